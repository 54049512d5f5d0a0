/*
 * Checks and settles a declaration held in the inherited dich, reporting each problem through
 * Diagnostici.DIA. liquida is the entry point: it walks module numbers from dich.firstModulo() to
 * dich.maxModuli(), finds which sections each module contains, and runs the matching liquida
 * routine for each one, merging every return code with Util.aggRc. The private helpers check
 * tax-code repeats, day/month order, INAIL register check digits and period formats, and each
 * returns a code that callers fold in. Apart from that flow, resetSezioneIntermediario rewrites a
 * RecordParser record, and the inserisciCampo overloads write values depending on
 * BaseTelem.currentSystem.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.DicElement;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.resources.RecordParser;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

  private boolean isBanchePoste = false;
  
  private final String PIU = "+";
  private final String MENO = "-";
  private String cfDip = "";
  boolean assistenza = false;
  /**
   * Set by liquida to true only when BaseTelem.currentSystem is 1.
   */
  boolean controlli = false;
  boolean mancaRigo1INPS;
  boolean mancaRigo1INPDAP;
  boolean mancaRigo1IPOST;
  boolean mancaRigo1INAIL;
  boolean mancaRigo1TFR;

  /**
   * Holds the first constructor argument; the other constructors pass false.
   */
  public boolean flagModSer = false;
  
  /**
   * Set at the start of liquida from the declarant's tax code and BS(27).
   */
  boolean sostPNF = false;

  public Modello77006() {
    this(false,false);
  }

  public Modello77006(boolean isSemplificato) {
    this(false,isSemplificato);
  }

  /**
   * isSemplificato switches TIPO_MODELLO to "77S", which makes liquida cast dich to
   * Dichiarazione77S06 and possibly add the signature-section pass.
   */
  public Modello77006(boolean flagModSer, boolean isSemplificato) {
    this.flagModSer = flagModSer; 
    if(isSemplificato) {
          TIPO_MODELLO = "77S";
    }
  }

  public String getVersione() {
    return "0.0";
  }
  
  
  /**
   * True only when the inherited banchePoste flag is set and BI(252) equals 1.
   */
  public boolean isDatiIncoerentiBanchePoste() {
  	if(super.banchePoste) {
  		if(BI(252) == 1)
  			return true;
  	}
  	
  	return false;
  }

  
  /**
   * datiIntermediario must hold at least two non-null entries: [0] is compared with "06" and [1]
   * is the intermediary's code.
   */
  public void resetSezioneIntermediario(RecordParser recB,String[] datiIntermediario){

  	String cfDichiarante = "";

  	// resetta la sezione intermediario
  	recB.impostaValore("0", 219);
  	recB.impostaValore("0", 220);
  	recB.impostaValore("0", 221);
  	recB.impostaValore("0", 211);
  	recB.impostaValore("" , 224);

  	// calcola il CF del dichiarante
  	cfDichiarante = recB.prendiValore(2).trim();

  	// Intermediary data is written only for type "06" and only when its code differs from the
  	// declarant's code read from field 2; otherwise 218 is blanked and 222 and 223 are zeroed.
  	if(datiIntermediario[0].equals("06") && !datiIntermediario[1].equals(cfDichiarante)) {
         recB.impostaValore(datiIntermediario[1], 218);
         recB.impostaValore(Util.getDataCorrente(), 222);
         recB.impostaValore("1",223);  // Impostare sempre 1
  	} else {
  		recB.impostaValore("", 218);
  		recB.impostaValore("0", 222);
  		recB.impostaValore("0", 223);
  	}
  }

  /**
   * Ritorna true se i caratteri della stringa s sono presenti almeno uno (almenoUno true) / tutti (almenoUno false)
   * anche nella stringa s1.

   * @param s stringa esaminata
   * @param s1 stringa di riferimento
   * @param almenoUno true / false
   */
  public static boolean verificaUguaglianza(String s, String s1, boolean almenoUno) {

    int lenS = s.length();
    int lenS1 = s1.length();

    // Blanks and commas in s are skipped, so a string made only of them yields false in
    // at-least-one mode and true in all mode. Example: s = "A, B", s1 = "AC" gives true with
    // almenoUno (A matches) and false without it (B is absent).
    for (int i = 0 ; i < lenS ; i++) {

      char c = s.charAt(i);
      if(c == ' ' || c == ',')
      	continue;  // ignorare blank e virgole

      if (almenoUno) {
        for (int j= 0; j < lenS1 ; j++)
          if (c == s1.charAt(j))
            return true;
      }
      else {
        if (s1.indexOf(c,0) == -1)
            return false;
      }
    }
    return almenoUno? false: true;
  }
  
  
	/**
	 * Returns the highest module number across thirteen fixed sections, never below 1. The last
	 * element of each existing section's module list is parsed as an integer, so "00000005" counts
	 * as 5.
	 */
	public int maxModuli() {
		int moduloMax = 1;
		String quadro = "";
		int modulo = 0;

		String[] quadri = {"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};

		for(int rr=0; rr < quadri.length; rr++) {
			quadro = quadri[rr];

      if(dich.esisteQuadro(quadro))
		    modulo = Integer.parseInt((String)dich.ricavaModuliDaQuadro(quadro).lastElement());
                else
                    modulo = 0;

      if(modulo > moduloMax)
				moduloMax = modulo;
		}

		return moduloMax;
	}
  
  
  	/**
  	 * Returns 0 when the field exists. Otherwise it reports 6348 at the given severity against the
  	 * code built from quadro, riga, colonna and modulo.
  	 */
  	private int campoObbligatorio(String quadro,String riga,String colonna,String modulo,String cfPerc,int codErr) {
  		int rc = 0;
  		
  		if(!dich.esisteCampo(quadro,riga,colonna,modulo)) {
  			String codCampo = new StringBuffer(quadro).append(riga).append(colonna).append(modulo).toString();
  			rc = Diagnostici.DIA(rc,codErr,codFiscDichiarante,"6348",codCampo,"","","",cfPerc);
  		}
  		
  		return rc;
  	}
  
  
  /**
   * The field code is quadro + rigacols + modulo, and 6000 is reported when that field holds the
   * declarant's own tax code.
   */
  private int confrontaCF(String quadro,String modulo,String cfperc,String rigacols) {

    int rc = 0;
    String codCampo = new StringBuffer(String.valueOf(quadro)).append(rigacols).append(modulo).toString();

    if (S(codCampo).equals(codFiscDichiarante))
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6000",codCampo,S(codCampo),"","",cfperc);

    return rc;
  }


  /**
   * Segnala se la data di inizio (ggmm) e' successiva alla data di fine (ggmm).
   */
  private int congruenzaGiorniMesi(String codDataInizio,String codDataFine,String cfPerc,int codGrav) {

    int rc = 0;
    int dataInizio = 0;
    int dataFine = 0;

    String valDataInizio = dich.prendiValoreCampo(codDataInizio);
    String valDataFine = dich.prendiValoreCampo(codDataFine);

    // "0" marks an absent value, so a date pair is checked only when both dates are present.
    if(valDataInizio.equals("0") || valDataFine.equals("0"))
      return rc;

    // ggmm is rearranged to mmgg so that integer order follows the calendar: start 1503 becomes
    // 315 and end 2801 becomes 128, and 315 > 128 reports 6338 on the end field. A value of any
    // other length counts as 0.
    if(valDataInizio.length() == 4) {
       String gg = valDataInizio.substring(0,2);
       String mm = valDataInizio.substring(2,4);
       dataInizio = Integer.parseInt(new StringBuffer(String.valueOf(mm)).append(gg).toString());
    }

    if(valDataFine.length() == 4) {
      String gg = valDataFine.substring(0,2);
      String mm = valDataFine.substring(2,4);
      dataFine = Integer.parseInt(new StringBuffer(String.valueOf(mm)).append(gg).toString());
    }

    if(dataInizio > dataFine)
       rc = Diagnostici.DIA(rc,codGrav,codFiscDichiarante,"6338",codDataFine,"","","",cfPerc);

    return rc;
  }

  /**
   * Controlla se il valore del campo e' tra i codici indicati
   */
  private boolean controllaCodici(String quadro, String riga, String colonna, String modulo, int[] codici) {

    // The field value must be numeric or parseLong throws. A zero value never matches, even if
    // codici contains 0.
    long valCampo = Long.parseLong(dich.prendiValoreCampo(new Campo(quadro, riga, colonna, modulo, null)));

    if(valCampo != 0) {
     for(int i = 0; i < codici.length; i++) {
       if(valCampo == (long)codici[i])
            return true;
     }
    }

    return false;
  }


  /**
   * Verifica il controcodice (ultime due cifre) della matricola INAIL.
   */
  private int controllaMatricolaINAIL(String codCampoInail,String cfPerc) {

    int rc = 0;

    boolean esisteCampo = dich.esisteCampo(codCampoInail);
    String valoreCampo = S(codCampoInail);

    // Missing or non-numeric values are not checked and return 0.
    if(!esisteCampo || !Util.isNumericoAssoluto(valoreCampo))
       return rc;

    // Left-padded to ten digits; the first eight are weighted 7,1,3,5,7,1,3,5 and the last two are
    // the declared check code.
    String matINAIL = Util.formNum(10,valoreCampo);
    String controcodiceDic = matINAIL.substring(8);
    int sp = Integer.parseInt(matINAIL.substring(0,1)) * 7 + Integer.parseInt(matINAIL.substring(1,2))
             + Integer.parseInt(matINAIL.substring(2,3)) * 3 + Integer.parseInt(matINAIL.substring(3,4)) * 5
    		     + Integer.parseInt(matINAIL.substring(4,5)) * 7 + Integer.parseInt(matINAIL.substring(5,6))
    		     + Integer.parseInt(matINAIL.substring(6,7)) * 3 + Integer.parseInt(matINAIL.substring(7,8)) * 5;

    String spString = String.valueOf(sp);
    int spLength = spString.length();
    int spU2 = -1;

    // Takes the last two digits of the weighted sum, or the whole sum when it is a single digit.
    if(spLength == 1)
       spU2 = Integer.parseInt(spString.substring(spLength - 1));
    else if (spLength > 1)
       spU2 = Integer.parseInt(spString.substring(spLength - 2));

    // Worked example: 12345678 gives the sum 140, last two digits 40 and complement 60. The first
    // digit is 0 and the second is 60 % 11 = 5, so "05" is expected and 1234567805 passes.
    String complemento = String.valueOf(100 - spU2);
    int primaCifra = Integer.parseInt(complemento.substring(complemento.length()-1));
    int secondaCifra = Integer.parseInt(complemento) % 11;

    if(secondaCifra == 10)
 	    secondaCifra = 1;

    String controCodice = new StringBuffer(String.valueOf(Integer.toString(primaCifra))).append(Integer.toString(secondaCifra)).toString();

    // A complement of 100 would compute "01". When the declared code is "00" or "01", the expected
    // code is forced to "00", so in that case only "00" passes.
    if(complemento.equals("100") && (controcodiceDic.equals("00") || controcodiceDic.equals("01")))
       controCodice = "00";

    if(!controCodice.equals(controcodiceDic))
       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6352",codCampoInail,valoreCampo,"","",cfPerc);

    return rc;
  }


  /**
   * rc comes in from the caller and is returned with any new diagnostics merged, so several calls
   * can chain one code. The period is read from column 001 of the given row.
   */
  public int controllaPeriodo(String quadro,String riga,String modulo,String colonnaTributo,boolean isSanzione,int rc) {

    String codCampoCorrente = new StringBuffer(String.valueOf(quadro)).append(riga).append("001").append(modulo).toString();
    String valoreCampoCorrente = S(codCampoCorrente);
    int lengthValCampoCorrente = valoreCampoCorrente.length();

    // SQ
    boolean quadroSQ = quadro.equals("SQ");
    // ST
    boolean quadroST = quadro.equals("ST");

    // RZ
    boolean quadroRZ = quadro.equals("RZ");

    // Non-zero periods must have four (year) or six (month plus year) characters, or 1016 is
    // reported against BS(2).
    if(!valoreCampoCorrente.equals("0") && lengthValCampoCorrente != 4 && lengthValCampoCorrente != 6)
       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,BS(2),"1016",codCampoCorrente,valoreCampoCorrente,"","","");

    // Four-character values, and six-character ones with month "00", count as a bare year. SQ
    // reports 6116 for sanction rows outside 2004–2005 and 6246 for every non-sanction row; every
    // other section reports 1015.
    if((valoreCampoCorrente.length() == 6 && valoreCampoCorrente.substring(0,2).equals("00")) || valoreCampoCorrente.length() == 4) {

       String anno = "";
       // estrarre l'anno
  	   if(valoreCampoCorrente.length() == 6) {
  	  	    // For six characters, the last four are the year.
  	  	    int len = valoreCampoCorrente.length() - 4;
  	  	    anno = valoreCampoCorrente.substring(len);
  	   }

  	   if (valoreCampoCorrente.length() == 4)
  	  	    anno = valoreCampoCorrente;

  	   if(quadroSQ) {
         if(isSanzione && !anno.equals("2004") && !anno.equals("2005"))
  	  	    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6116",codCampoCorrente,valoreCampoCorrente,"","","");
           if(!isSanzione)
  	  	    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6246",codCampoCorrente,valoreCampoCorrente,"","","");
  	  	}
  	  	else {
  	  	   	rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1015",codCampoCorrente,valoreCampoCorrente,"","","");
        }
    }

    // Six-character values are split into mmyyyy. A month over 12 or a year outside the section's
    // set (RZ 2004–2006, SQ 2004–2005, ST only 2005) reports 1015, so ST "132005" fails on month
    // 13. Month "00" also reaches this block and is checked only on the year.
    if(valoreCampoCorrente.length() == 6) {
    	   double mesi = Util.valoreDouble(valoreCampoCorrente.substring(0,2));
         String annoCorr = valoreCampoCorrente.substring(2,6);

      		if(quadroRZ && (mesi > 12 || (!annoCorr.equals("2004") && !annoCorr.equals("2005") && !annoCorr.equals("2006"))))
     	  	    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1015",codCampoCorrente,valoreCampoCorrente,"","","");

      		if(quadroSQ && (mesi > 12 || (!annoCorr.equals("2004") && !annoCorr.equals("2005"))))
       	  	    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1015",codCampoCorrente,valoreCampoCorrente,"","","");

      		if(quadroST && (mesi > 12 || !annoCorr.equals("2005")))
       	  	    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1015",codCampoCorrente,valoreCampoCorrente,"","","");


     }

    return rc;

  }
  
  /**
   * In system 0 any code is written. Elsewhere only codes starting with X, Y or Z are written, and
   * codice must be non-empty because charAt(0) is read.
   */
  public void inserisciCampo(String codice, String valore) {
	    
	    if(BaseTelem.currentSystem == 0 ) {
	      dich.scriviValoreCampo(codice, valore);
	    } else {
	      if(codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' || codice.charAt(0) == 'Z')
	      dich.scriviValoreCampo(codice, valore);
	    }
	}
  
  /**
   * Writes only in system 0. Non-zero values are rounded to two decimals and formatted, while zero
   * goes through the double overload of scriviValoreCampo.
   */
  public void inserisciCampo(String codice, double valore) {
	    
	    String valoreNum = "";
	    
	    if(BaseTelem.currentSystem == 0 ) {
	    
	    	if(valore != 0) {
	    		valoreNum = Util.format(Util.arrotondaDecimali(valore, 2));   		
	    		dich.scriviValoreCampo(codice, valoreNum);
	    	}
	    	else
	      		dich.scriviValoreCampo(codice, 0.0);
	    }
	}
	
	private boolean isDateCongruenti(String data1, String data2) {
		
		int dataInizio = 0;
		int dataFine = 0;

		// ddmmyyyy is rearranged to yyyymmdd, so "31122005" becomes 20051231. A value of any other
		// length counts as 0, so two malformed dates compare as congruent.
		if(data1.length() == 8)
			dataInizio = Integer.parseInt(new StringBuffer(String.valueOf(data1.substring(4,8))).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		
		if(data2.length() == 8)
			dataFine = Integer.parseInt(new StringBuffer(String.valueOf(data2.substring(4,8))).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		
		if(dataFine >= dataInizio)
			return true;
		else
			return false;
		
	}
  
  public int liquida() {

    int rc = 0;
    String modulo = "";
    int  numMinMod = 0;
    int numMaxMod = 0;

    controlli = (BaseTelem.currentSystem == 1) ? true : false;

    // An empty declaration and supplier types 7 and 8 return 0 without any checks.
    if(((DicElement) dich).size() == 0){
       return rc;
    }

    if(super.tipoFornitore == 7 || super.tipoFornitore == 8){
       return rc;
    }

    numMinMod = dich.firstModulo();
		numMaxMod = dich.maxModuli();
		
		// sostPNF is true only when the declarant's tax code is all digits and BS(27) is not
		// blank.
		if(Util.isNumericoAssoluto(codFiscDichiarante) && BS(27).trim().length() != 0)
			sostPNF = true;
		else
			sostPNF = false;

    for(int indmod = numMinMod;indmod <= numMaxMod;indmod++){
      // Module numbers are padded to eight digits, such as "00000001", to match the keys used by
      // esisteQuadroModulo.
      modulo = Util.formNum(8,indmod);
      
      boolean esisteDA = dich.esisteQuadroModulo("DA",modulo);
			boolean esisteDB = dich.esisteQuadroModulo("DB",modulo);
			boolean esisteDC = dich.esisteQuadroModulo("DC",modulo);
			boolean esisteDD = dich.esisteQuadroModulo("DD",modulo);
			boolean esisteLavDip = esisteDB || esisteDC|| esisteDD;
			
			// DB, DC or DD without DA in the same module reports 6013 at confirm severity, but DA
			// processing still runs below.
			if(!esisteDA && esisteLavDip)
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6013","DA","","");

	   if(esisteDA || esisteLavDip)
	  	  rc = Util.aggRc(rc,liquidaDA(modulo));
	   
	   // For DB, the fiscal pass runs before the TFR pass.
	   if(esisteDB) {
		 	rc = Util.aggRc(rc,liquidaDBFiscali(modulo));
		 	rc = Util.aggRc(rc,liquidaDBTfr(modulo));
	   }
	   
			if(esisteDC) {
				rc = Util.aggRc(rc,liquidaDC(modulo));
			}
			if(esisteDD) {
	  		rc = Util.aggRc(rc,liquidaDD(modulo));
			}
			
	   if(dich.esisteQuadroModulo("AU",modulo))
			rc = Util.aggRc(rc,liquidaAU(modulo));
	   
      if(dich.esisteQuadroModulo("SF",modulo))
    	rc = Util.aggRc(rc,liquidaSF(modulo));

      if(dich.esisteQuadroModulo("SG",modulo))
        rc = Util.aggRc(rc,liquidaSG(modulo));

      if(dich.esisteQuadroModulo("SH",modulo))
        rc = Util.aggRc(rc,liquidaSH(modulo));

      if(dich.esisteQuadroModulo("SI",modulo))
        rc = Util.aggRc(rc,liquidaSI(modulo));

      if(dich.esisteQuadroModulo("SK",modulo))
        rc = Util.aggRc(rc,liquidaSK(modulo));

      if(dich.esisteQuadroModulo("SL",modulo))
        rc = Util.aggRc(rc,liquidaSL(modulo));

      if(dich.esisteQuadroModulo("SM",modulo))
        rc = Util.aggRc(rc,liquidaSM(modulo));

      if(dich.esisteQuadroModulo("SO",modulo))
        rc = Util.aggRc(rc,liquidaSO(modulo));

      if(dich.esisteQuadroModulo("SP",modulo))
        rc = Util.aggRc(rc,liquidaSP(modulo));

      if(dich.esisteQuadroModulo("SQ",modulo))
        rc = Util.aggRc(rc,liquidaSQ(modulo));

      if(dich.esisteQuadroModulo("SR",modulo))
        rc = Util.aggRc(rc,liquidaSR(modulo));

      if(dich.esisteQuadroModulo("ST",modulo))
        rc = Util.aggRc(rc,liquidaST(modulo));

      // prendere il primo modulo del quadro SX solo se esiste
      if(dich.esisteQuadroModulo("SX","00000001") && indmod == 1)
         rc = Util.aggRc(rc,liquidaSX());

      // segnalare l'errore se il quadro SX e' presente in altri moduli che non siano il primo
      if(dich.esisteQuadroModulo("SX",modulo) && indmod != 1)
         rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,BS(2),"1053","SX","","");

    }
    
    // In the simplified model the signature section is processed once, only when the
    // Dichiarazione77S06 reports its last module.
    if(this.TIPO_MODELLO.equals("77S")) {
			  Dichiarazione77S06 dich77S = (Dichiarazione77S06)this.dich;
			  if(dich77S.lastModulo) {        
			    rc = Util.aggRc(rc,liquidaRecBSezFirma());
			  }
    }
    
    return rc;
  }

}
