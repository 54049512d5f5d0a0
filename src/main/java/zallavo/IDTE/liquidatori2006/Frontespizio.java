/*
 * Binds a Quadro to code AN and overrides setIsAggiungibile, so this section always counts as
 * addable, whatever it holds.
 */
package zallavo.IDTE.liquidatori2006;

/**
 * <p>Title: FRONTESPIZIO</p>
 */

public class Frontespizio extends Quadro {

   public Frontespizio(ContenutoDocumento doc, String quadroDaLiquidare)
   {
      super(doc, "AN", quadroDaLiquidare);
   }
       
   /**
    * Il frontespizio e' sempre aggiungibile
    */
   protected void setIsAggiungibile()
   {
      isAggiungibile = true;
   }

    
}
