package zallavo.IDTE.liquidatori2006;

/** 
 *
 * <p>Description: Si controlla se sono valorizzati entrambi i campi
 * </p>
 */
public class CorrettivaIntegrativa extends Sezione
{
    private String correttiva;
    private String integrativa;
    public CorrettivaIntegrativa(ContenutoDocumento doc, String quadro, String correttiva, String integrativa)
    {
        super(doc,quadro);
        this.correttiva=correttiva;
        this.integrativa=integrativa;
    }

   protected void liquidaComponente()
   {
       // Raises the error only when both fields hold a non-zero value; one alone is accepted.
       if( I(correttiva) != 0 && I(integrativa) != 0)
       {
         DIA(Costanti.BLOCCANTE_NO_BP,"1314","XXB","","");
       }
   }
}
