package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/**
 * <p>Title: DatePeriodoImposta</p>
 *
 * <p>Description: classe che estendendo Date, controlla che la data inizio sia valorizzata,
 * che la data fine sia valorizzata e verifica che la data sia minore o uguale al 31/12 dell'anno di imposta
 * </p>
 */

public class DatePeriodoImposta extends Date {

  int anno_modello;
  public DatePeriodoImposta(ContenutoDocumento doc, String quadro, String dataInizio,String dataFine,int anno_modello) {
    super(doc, quadro, dataInizio, dataFine);
    this.anno_modello = anno_modello;
  }

  protected void liquidaComponente(){
    // Controlli di non vuotezza
    if(L(dataInizio) == 0){
        DIA(Costanti.BLOCCANTE_NO_BP, "1016",
                restituisciCodiceCampo("XX" + dataInizio), "");
    }
    if(L(dataFine) == 0){
        DIA(Costanti.BLOCCANTE_NO_BP, "1016",
                restituisciCodiceCampo("XX" + dataFine), "");
    }

    // The parent checks run after these ones, so an empty date is reported both here (1016) and by
    // the parent (1352) when the other date is filled in.
    super.liquidaComponente();
    // Controllo che la data fine non sia successiva al 31/12 dell'anno del modello
    if( L(dataFine) != 0 ){
      // The limit is built as "3112" plus the year, e.g. 2005 gives 31122005. This assumes a
      // four-digit year.
      if ( (Util.isData2maggioreData1("3112" + anno_modello  , S(dataFine)))){
        DIA(Costanti.BLOCCANTE_NO_BP,"1367",restituisciCodiceCampo("XX"+dataFine),S(dataFine),"");
      }
    }
  }
}
