package zallavo.IDTE.liquidatori2006;

/**
 *
 * <p>Title: Date</p>
 *
 * <p>Description: Elabora le Date: se le date sono entrambe valorizzate,
 * controlla che la data inizio sia minore o uguale alla data fine
 * </p>
 */

public class Date extends Sezione {

  protected String dataInizio;
  protected String dataFine;

  public Date(ContenutoDocumento doc, String quadro, String dataInizio,
              String dataFine) {
      super(doc,quadro);
      this.dataInizio=dataInizio;
      this.dataFine=dataFine;
  }

  protected void liquidaComponente() {
      // Se almeno una delle date è valorizzata, devono esserlo entrambe
      if( (L(dataInizio) != 0) || (L(dataFine) != 0) )
      {
        // Each missing date is reported on its own field, so both can fail in one pass.
        if((L(dataInizio) == 0))
        {
          DIA(Costanti.BLOCCANTE_NO_BP,"1352",restituisciCodiceCampo("XX"+dataInizio),"","");
        }
        if((L(dataFine) == 0))
        {
          DIA(Costanti.BLOCCANTE_NO_BP,"1352",restituisciCodiceCampo("XX"+dataFine),"","");
        }
      }

      // Se anche una sola delle date (data inizio,data fine) è vuota, non si procede al controllo
      //  sulla data inizio e data fine
      if( (L(dataInizio) != 0) && (L(dataFine) != 0) )
      {
        if( !isDateCongruenti(S(dataInizio),S(dataFine)) )
        {
          // La Data Inizio non deve essere maggiore della Data Fine
          DIA(Costanti.BLOCCANTE_NO_BP,"1361",restituisciCodiceCampo("XX"+dataInizio),"","");
        }
      }
}
/**
 * A date that isn't 8 characters long counts as 0. If only the start date is malformed, the check
 * passes; if only the end date is malformed, it fails.
 */
private boolean isDateCongruenti(String data1,String data2)
{
  int dataInizio=0;
    int dataFine=0;

  // Converto le date da GGMMAAAA in AAAAMMGG per poterle confrontare
    if (data1.length() == 8)
        dataInizio = Integer.parseInt(
                data1.substring(4,8)+
                data1.substring(2,4)+
                data1.substring(0,2));
    if (data2.length() == 8)
        dataFine = Integer.parseInt(
                data2.substring(4,8)+
                data2.substring(2,4)+
                data2.substring(0,2));
    if(dataFine >= dataInizio)
      return true;
    else
      return false;
}
}
