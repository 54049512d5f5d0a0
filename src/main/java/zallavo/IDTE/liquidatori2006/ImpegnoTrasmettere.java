package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/**
 *
 * <p>Description: Questa classe verifica che gli intermediari che si impegnano a trasmettere la dichiarazione
 * per conto del soggetto compilino i campi della sezione impegno alla trasmissione.
 * Per i soggetti non tenuti ad inviare la dichiarazione per conto del contribuente
 * la classe scatena un errore bloccante; controlla inoltre che la data impegno sia compresa
 * tra il primo giorno di impegno e la data corrente.
 * </p>
 */



public class ImpegnoTrasmettere extends Sezione  {

    private int tipoFornitore;
    private String CF;
    private String CF_fornitore;
    private String CF_rappresentante;

    private String invio_avviso_telematico;
    private String CF_intermediario;
    private String codice_carica;
    private String casella_impegno;
    private String ricezione_avviso_telematico;
    private String data_impegno;
    private String firma_intermediario;
    private String primo_giorno_impegno;

    /**
     * The field code selects the error prefix: 100–199 gives XXX plus (code-100), 200 and up gives
     * XXY plus (code-200), otherwise XXB plus the code. For example, 205 gives XXY05. The return
     * value is always 0.
     */
    private int verificaData(int codiceCampo, String dataInizio, String dataFine) {

        int rc = 0;
        String data=S("B"+codiceCampo);
        String codiceErrore="";

        if (codiceCampo>99 && codiceCampo<=199)
          codiceErrore="XXX"+Util.formNum(2,codiceCampo-100);
        else
          if (codiceCampo>199)
            codiceErrore="XXY"+Util.formNum(2,codiceCampo-200);
          else
            codiceErrore="XXB"+Util.formNum(2,codiceCampo);

        if (data.length()!=0){
          // An invalid date raises a blocking error. Only a valid date is then checked against the
          // range.
          if (!(Util.controlloData(data))){
            DIA(Costanti.BLOCCANTE,"1015",codiceErrore,data);
          }else{
                if (data.length()!=0 && ((Util.
                  isNumericoAssoluto(data)) && (Util.controlloData(data))))
             {
               if (!(Util.isData1compresatraData2eData3(data, dataInizio, dataFine)))
                 DIA(Costanti.BLOCCANTE_NO_BP,"1012",codiceErrore,data);
             }
          }
        }
        return rc;
    }
    /**
     * The field names are read from the resource file. CF_fornitore is trimmed, so it must not be
     * null.
     */
    public ImpegnoTrasmettere(ContenutoDocumento doc,String quadro,String file, int tipoFornitore,
                              String CF_fornitore,String primo_giorno_impegno) {
        super(doc,quadro);
        inizializzaRisorse(file);
        this.tipoFornitore=tipoFornitore;
        this.CF_fornitore=CF_fornitore.trim();
        CF=leggiRisorse("CF");
        invio_avviso_telematico=leggiRisorse("invio_avviso_telematico");
        CF_rappresentante=leggiRisorse("CF_rappresentante");
        CF_intermediario=leggiRisorse("CF_intermediario");
        codice_carica=leggiRisorse("codice_carica");
        casella_impegno=leggiRisorse("casella_impegno");

        ricezione_avviso_telematico=leggiRisorse("ricezione_avviso_telematico");

        data_impegno=leggiRisorse("data_impegno");

        firma_intermediario=leggiRisorse("firma_intermediario");
        this.primo_giorno_impegno = primo_giorno_impegno;
    }

   protected void liquidaComponente() {

           String codice;
           
           //verifica che il Cod. Carica sia uguale a :
           //2 = Genitori
           //3 = Tutori o Curatori
           //4 = Amministrazione di sostegno
           //5 = Eredi o Amminsitratore eredita'
           //7 = Amministratore eredita' giacente
           //11 = Liquidatori societa'

           // Caso in cui il rappresentante firma
           boolean rappresentantePersonale =
        		   L(codice_carica) == 2 || L(codice_carica) == 3 || L(codice_carica) == 4 || L(codice_carica) ==5 || L(codice_carica) ==7
                   || L(codice_carica) ==11;
           
           // The supplier sends for itself when it is the taxpayer, or when it is the
           // representative with one of the listed offices.
           boolean personale = (CF_fornitore.equals(S(CF))) || (CF_fornitore.equals(S(CF_rappresentante)) && rappresentantePersonale);
           
           // Presets the signature to 0 before the section's presence is tested.
           inserisciCampo(firma_intermediario,"0");
           // Field codes are expected to be one letter followed by digits; the number after the
           // letter bounds the range checked in record B. Non-numeric text throws.
           boolean esisteSezione=
               Util.esisteAlmenoUnCampo(doc.recB,Integer.parseInt(CF_intermediario.substring(1,CF_intermediario.length())),Integer.parseInt(firma_intermediario.substring(1,firma_intermediario.length())));
           // La sezione va controllata se il fornitore di tipo 10 non trasmette per se stesso
           // oppure se e' compilato almeno un campo della sezione
           if( (tipoFornitore==10 && !personale) || esisteSezione)
           { 
              // Soggetti che non sono tenuti ad inviare la dich per conto del contribuente
              if ((tipoFornitore==7)||(tipoFornitore==8))
              {
                 DIA(Costanti.BLOCCANTE,"1302","XXB","");
                 DIA(Costanti.WARNING,"1396","XXB","");
                 return;
              }
              // CF intermediario (non deve essere vuoto)
              codice=CF_intermediario;
              if(S(codice).length()==0){
                DIA(Costanti.BLOCCANTE,"1014",restituisciCodiceCampo("XX"+codice),"");
              }
              // casella impegnativa (non deve essere vuoto)
              codice=casella_impegno;
              if(L(codice)==0){
                DIA(Costanti.BLOCCANTE,"1016",restituisciCodiceCampo("XX"+codice),"");
              }

              // Prevede l'invio di un avviso telematico (dipende dalla compilazione di un altro campo: dunque non deve essere vuoto se sopra è
              // compilato)
              codice=ricezione_avviso_telematico;

              // Receipt of the notice requires the send-notice option to be filled in.
              if(L(codice)!=0){

                if(L(invio_avviso_telematico)==0){
                  // Errore bloccante no bp
                  DIA(Costanti.BLOCCANTE_NO_BP,"1389",restituisciCodiceCampo("XX"+codice),"");
                }
              }

              // Data impegno
              codice=data_impegno;
              if(L(codice)==0){
                DIA(Costanti.BLOCCANTE,"1016",restituisciCodiceCampo("XX"+codice),"");
              }else{

                  // Without a first commitment day the date range check is skipped; the range runs
                  // up to today's date.
                  if (primo_giorno_impegno.length() != 0){
                    verificaData(Integer.parseInt(data_impegno.substring(1,data_impegno.length())),primo_giorno_impegno,Util.getDataCorrente());
                  }
              }

              codice=firma_intermediario;

              //Memorizzo
              inserisciCampo(codice,"1");
              if(L(codice)==0){
                DIA(Costanti.WARNING,"1310",restituisciCodiceCampo("XX"+codice),"");
              }
           }

        // Campo opzione invio avviso telematico: non deve essere compilato se la sezione
        // non contiene alcun campo compilato
        codice=invio_avviso_telematico;
        // This check runs outside the section block, so it applies even when the section is not
        // checked.
        if(!esisteSezione && L(codice)!=0){
          // Errore bloccante no bp
          DIA(Costanti.BLOCCANTE_NO_BP,"1388",restituisciCodiceCampo("XX"+codice),"");
        }
   }  
	
}
