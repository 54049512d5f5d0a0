package zallavo.IDTE.liquidatori2006;

/** 
 *
 * <p>Title: Sezione firma dichiarante "CAMPI OBBLIGATORI"</p>
 *
 * <p>Description: Si controlla se e' presente la firma del dichiarante</p>
 */
public class FirmaDichiarante extends Sezione
{
    private String firma;
    public FirmaDichiarante(ContenutoDocumento doc, String quadro, String firma)
    {
        super(doc,quadro);
        this.firma=firma;
    }

   protected void liquidaComponente()
   {

        // Stored as 1 before the check; an empty signature raises only a warning.
        inserisciCampo(firma,"1");
        if( L(firma) == 0)
        {
          DIA(Costanti.WARNING,"1310",restituisciCodiceCampo("XX"+firma),"");
        }
   }
}
