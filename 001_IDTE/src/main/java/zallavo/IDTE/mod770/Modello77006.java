package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.resources.RecordParser;

/**
 * Classe Modello77006
 * Questa classe e' una specializzazione della classe LiquidatoreOld che esegue
 * la liquidazione e i controlli dei quadri della dichiarazione.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {
	private boolean isBanchePoste = false;       // indica se il modello e' banche/poste
	final private String PIU = "+";
	final private String MENO = "-";
	private String cfDip = "";    
	boolean assistenza = false;       // indica se e' stata richiesta l'assistenza
	boolean controlli = false;        // controllo/conferma
	
    /**
     * variabili:
     * mancaRigo1??: indica se non c'e' il rigo dei dipendenti della tipologia specificata
     */
    
    boolean mancaRigo1INPS;
    boolean mancaRigo1INPDAP;
    boolean mancaRigo1IPOST;
    boolean mancaRigo1INAIL;
    boolean mancaRigo1TFR;
		
	public boolean flagModSer = false;
	boolean  sostPNF = false; 

public Modello77006 () {
		this(false, false);

	}
/**
 * Costruttore
 * @param isSemplificato true se si sta processando un modello 77/S, false se si sta processando
 * un modello completo (default)
 */	
public Modello77006 (boolean isSemplificato) {
		this(false, isSemplificato);
	}

/**
 * Only the semplificato flag changes TIPO_MODELLO. Otherwise the inherited value is left as it is.
 */
public Modello77006 (boolean flagModSer, boolean isSemplificato) {
	this.flagModSer = flagModSer;
	if (isSemplificato == true)
		TIPO_MODELLO="77S";
}
	
	public String getVersione(){
		return "0.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		// Reads the inherited banchePoste flag, not the local isBanchePoste field.
		if (banchePoste && BI(252) == 1)
			return true;

		return false;
	}

	/** Resetta la sezione "intermediario" del CA
	 *  
	 */
	public void resetSezioneIntermediario(RecordParser recB, String datiIntermediario[]) {
		String cfDichiarante = "";
		// azzera i rimanenti dati del CA relativi all'intermediario
		recB.impostaValore("0", 219);
		recB.impostaValore("0", 220);
		recB.impostaValore("0", 221);
	  recB.impostaValore("0", 211);
		recB.impostaValore("", 224);
		cfDichiarante = recB.prendiValore(2).trim();;

		// intermediario di tipo 06 diverso dal dichiarante: ne riporta il CF,
		// la data corrente e il flag; altrimenti azzera i campi

		if (datiIntermediario[0].equals("06") && !datiIntermediario[1].equals(cfDichiarante)) {
			recB.impostaValore(datiIntermediario[1], 218);
			recB.impostaValore(Util.getDataCorrente(), 222);
			recB.impostaValore("1", 223);
		}
		else {
			recB.impostaValore("", 218);
			recB.impostaValore("0", 222);
			recB.impostaValore("0", 223);
		}

	}
	/**
	 * Funzione che verifica se gli elementi di una stringa    
	 * sono contenuti in una seconda stringa.   
	 * <p>       
	 * <b>Nota:</b>        
	 * <br>        
	 * uso "almenoUno" a true se basta che almeno un elemento di s1 sia contenuto nella s2    
	 * uso  "almenoUno" = false se significativo che ogni elemento di s1 deve essere contenuto nella s2   
	 * <p>           
	 * @param s1, String, stringa dei caratteri da cercare   
	 * @param s2, String, stringa in cui cercare   
	 * @param almenoUno, boolean    
	 * @return boolean 
	 */ 
	public static boolean verificaUguaglianza(String s1, String s2, boolean almenoUno) {
		// Blanks and commas in s1 are separators and are skipped. With an s1 that has only
		// separators or is empty, the loop checks nothing, so the result is false when almenoUno
		// is true and true when it is false.
		int lenS1 = s1.length();
		int lenS2 = s2.length();
		for (int el1i = 0; el1i < lenS1; el1i++) {
			char c = s1.charAt(el1i);
			if (c != ' ' && c != ',') {
				if (almenoUno) {
					for (int el2i = 0; el2i < lenS2; el2i++) {
						if (c == s2.charAt(el2i))
							return true;
					}
				}
				else {
					if (s2.indexOf(c, 0) == -1)
						return false;
				}
			}
		}
		if (almenoUno)
			return false;
		else
			return true;      
	}

	/**
	 * Funzione che calcola il max moduli inseriti nella dichiarazione      
	 * per i quadri SF, SG, SH, SI, SK, SL, SM, SO, SP, SQ, SR, ST, SX.     
	 * @return int  
	 */ 
	public int maxModuli(){
		// Starts at 1, so the result is at least 1 even when none of the quadri exist. The last
		// element of each module list is taken as that quadro's highest module and must parse as
		// an integer.
		int moduloMax = 1;
		String quadro = "";
		int modulo = 0;

		String[] quadri = {"SF","SG","SH",	
				"SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};

		// conteggio di tutti i moduli
		for (int rr=0; rr< 13; rr++){
			quadro = (String)quadri[rr];

			if (dich.esisteQuadro(quadro)){ 
				modulo = Integer.parseInt((String)dich.ricavaModuliDaQuadro(quadro).lastElement());
			}	
			else
				modulo = 0;

			if(modulo > moduloMax)
				moduloMax = modulo;
		}

		return moduloMax;	
	}
	
	
	/*----------------------------------------
	 * blocco delle funzioni utilizzate nei controlli dei dati
	 ---------------------------------------*/

	private int campoObbligatorio(String quadro, String riga, String colonna, String modulo, String cfPerc,
			int codErr){
		int rc = 0;
		// The field code is quadro + riga + colonna + modulo, and it is reported with message
		// 6348.
		if (!dich.esisteCampo(quadro, riga, colonna, modulo)) {
			String codCampo = (new StringBuffer(quadro)).append(riga).append(colonna).append(modulo).toString();

			rc = Diagnostici.DIA(rc, codErr, codFiscDichiarante,	"6348", codCampo ,"", "", "", cfPerc);
		}

		return rc;     

	}      

	private int confrontaCF(String quadro, String modulo, String cfperc, String rigacols){
		int rc = 0;
		String codCampo = (new StringBuffer(String.valueOf(quadro)).append(rigacols).append(modulo)).toString();
		// Flags a percipient whose tax code is the same as the filer's.
		if (S(codCampo).equals(codFiscDichiarante)) {

			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,	"6000", codCampo,
					S(codCampo), "", "", cfperc);
		}
		return rc;
	}

	/**
	 * Verifica la congruenza tra due date
	 * @param codDataInizio Stringa - codice del campo data inizio nel formato ggmm
	 * @param codDataFine   Stringa - codice del campo data fine nel formato ggmm
	 * @param cfPerc, Stringa che rappresenta il cf del percipiente
	 * @param codGrav int, gravita' della segnalazione
	 * @return int, rc che indica il risultato del controllo
	 */
	private int congruenzaGiorniMesi(String codDataInizio, String codDataFine, String cfPerc, int codGrav) {
		int rc = 0;
		int dataInizio = 0, dataFine = 0;
		String valDataInizio = dich.prendiValoreCampo(codDataInizio);
		String valDataFine = dich.prendiValoreCampo(codDataFine);
		// il controllo si esegue solo se entrambe le date sono valorizzate
		if (!valDataInizio.equals("0") && !valDataFine.equals("0")) {
			// le date ggmm sono convertite in mmgg per il confronto
			if (valDataInizio.length() == 4) {
				String gg = valDataInizio.substring(0,2);
				String mm = valDataInizio.substring(2,4);
				dataInizio = Integer.parseInt(mm + gg);			
			}
			if (valDataFine.length() == 4) {
				String gg = valDataFine.substring(0,2);
				String mm = valDataFine.substring(2,4);
				dataFine = Integer.parseInt(mm + gg);			
			}
			if (dataInizio > dataFine) {
				rc = Diagnostici.DIA(rc, codGrav, codFiscDichiarante, "6338", codDataFine, "", "", "", cfPerc);
			}
		}
		return rc;

	}

	private boolean controllaCodici(String quadro, String riga, String colonna, String modulo, int[] codici) {
		// The field must be numeric or parseLong throws. A value of 0 never matches, even when 0
		// is in codici.
		long valCampo = Long.parseLong(dich.prendiValoreCampo(new Campo(quadro, riga, colonna, modulo, null)));
		if(valCampo != 0){
			for (int i=0; i<codici.length; i++)
				if(valCampo == codici[i])
					return true;
		}
		else return false;
		return false;
	}        

	/**
	 * Verifica la matricola Inail
	 */ 
	private int controllaMatricolaINAIL(String codCampoInail,String cfPerc) {
		int rc=0;

		boolean esisteCampo = dich.esisteCampo(codCampoInail);
		String matINAIL,controC,controcodiceDic;	
		int sp,prU,secU, primaCifra;
		String valoreCampo = S(codCampoInail); 
		if (esisteCampo && Util.isNumericoAssoluto(valoreCampo)){

			// Riporto il numero a 10 cifre
			matINAIL = Util.formNum(10, valoreCampo);
			controcodiceDic = matINAIL.substring(8);	
			// calcolo il primo codice di controllo sommando come da tracciato
			sp=(Integer.parseInt(matINAIL.substring(0,1))*7)+Integer.parseInt(matINAIL.substring(1,2))+
			(Integer.parseInt(matINAIL.substring(2,3))*3)+(Integer.parseInt(matINAIL.substring(3,4))*5)+
			(Integer.parseInt(matINAIL.substring(4,5))*7)+Integer.parseInt(matINAIL.substring(5,6))+
			(Integer.parseInt(matINAIL.substring(6,7))*3)+(Integer.parseInt(matINAIL.substring(7,8))*5);
			String spString = String.valueOf(sp);
			// Prendo prima le due cifre di destra da spString, poi le sottraggo
			// da 100 per ottenere controC
			int spLength = spString.length();
			int spU2 =-1;
			if (spLength==1)
				spU2 = Integer.parseInt(spString.substring(spLength-1));
			else if (spLength>1)
				spU2 = Integer.parseInt(spString.substring(spLength-2));
			// When the last two digits of sp are 00, controC is "100". Its last digit is 0 and 100
			// % 11 = 1, which gives "01".
			controC = String.valueOf(100-spU2);
			// Prendo l'ultima cifra di destra di controC
			primaCifra = Integer.parseInt(controC.substring(controC.length()-1));
			prU = Integer.parseInt(controC);
			secU = prU % 11;
			// A remainder of 10 does not fit in one digit, so it is written as 1.
			if (secU == 10)
				secU=1;
			String controCodice = Integer.toString(primaCifra) + Integer.toString(secU);
			// With controC equal to "100", both "00" and "01" are accepted as the declared code.
			if (controC.equals("100") && (controcodiceDic.equals("00") || controcodiceDic.equals("01")))
				controCodice="00";
			if (!controCodice.equals(controcodiceDic)) 	
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante, "6352",
						codCampoInail, valoreCampo, "", "", cfPerc);
		}
		return 	rc;
	}

	// controllo del periodo (mese e anno) valutando l'anno in base al quadro (SQ, ST, RZ)
	public int controllaPeriodo(String quadro, String riga, String modulo, String colonnaTributo, boolean isSanzione, int rc ) {  
		// rc comes in from the caller and every diagnostic is added to it, so earlier results are
		// kept.
		int len;
		double mesi;
		String codCampoCorrente = (new StringBuffer(quadro)).append(riga).append("001").append(modulo).toString();
		String valoreCampoCorrente = S(codCampoCorrente);
		String anno, annoCorr;
		int lengthValCampoCorrente = valoreCampoCorrente.length();
		boolean quadroSQ = quadro.equals("SQ");
		boolean quadroST = quadro.equals("ST");
		boolean quadroRZ = quadro.equals("RZ");
		if (!valoreCampoCorrente.equals("0")) {
			// controllo la lunghezza della stringa
			if (lengthValCampoCorrente != 4 && lengthValCampoCorrente != 6)   
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2), "1016", codCampoCorrente,
						valoreCampoCorrente, "", "", "");
		}
		// periodo con solo l'anno (4 cifre) o con mese "00"
		if (valoreCampoCorrente.length() == 6 && valoreCampoCorrente.substring(0, 2).equals("00")
				|| valoreCampoCorrente.length() == 4) {
			len= 0;
			anno = "";
			if (valoreCampoCorrente.length()==6) {
				len = valoreCampoCorrente.length() - 4;
				anno = valoreCampoCorrente.substring(len);
			}
			if (valoreCampoCorrente.length()==4) {
				anno = valoreCampoCorrente;
			}
			boolean isProroga = isSanzione == false;
			if (quadroSQ) { 
				if (isProroga == false && !anno.equals("2004") && !anno.equals("2005")) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6116", codCampoCorrente,
							valoreCampoCorrente, "", "", "");
				}
				if (isProroga) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6246", codCampoCorrente,
							valoreCampoCorrente, "", "", "");
				}
			}
		    else {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1015", codCampoCorrente,
						valoreCampoCorrente, "", "", "");
		    }
		}
		// periodo nel formato mmaaaa: controllo del mese e dell'anno per quadro
		if (valoreCampoCorrente.length() == 6) {
			mesi = Util.valoreDouble(valoreCampoCorrente.substring(0, 2));
			annoCorr = valoreCampoCorrente.substring(2, 6);
			if (quadroRZ && (mesi > 12 || !annoCorr.equals("2004") &&  !annoCorr.equals("2005") && !annoCorr.equals("2006"))) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1015", codCampoCorrente,
						valoreCampoCorrente, "", "", "");
			}
			if (quadroSQ && (mesi > 12 || !annoCorr.equals("2004") &&  !annoCorr.equals("2005"))) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1015", codCampoCorrente,
						valoreCampoCorrente, "", "", "");
			}
			if (quadroST && (mesi > 12 || !annoCorr.equals("2005"))) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1015", codCampoCorrente,
						valoreCampoCorrente, "", "", "");
			}
		}    
		return rc;
	}

	public void inserisciCampo(String codice, String valore) {
		// System 0 writes every field. Any other system writes only fields whose code starts with
		// X, Y or Z, and codice must not be empty.
		if (BaseTelem.currentSystem == 0) {
			dich.scriviValoreCampo(codice, valore);
		} else {
			if (codice.charAt(0) == 'X' || codice.charAt(0) == 'Y'
				|| codice.charAt(0) == 'Z')
				dich.scriviValoreCampo(codice, valore);
		}
	}
	/* arrotonda il valore del campo e avvalora il campo*/
	public void inserisciCampo(String codice, double valore) {
		String valoreNum = "";
		// Only system 0 writes here. The value is rounded to 2 decimals before it is formatted,
		// and zero is written as 0.0.
		if (BaseTelem.currentSystem == 0) {
			if (valore != 0) {
				valoreNum = Util.format(Util.arrotondaDecimali(valore, 2));
				dich.scriviValoreCampo(codice, valoreNum);
			} else {
				dich.scriviValoreCampo(codice,0.0);
			}
		}
	}

	/* verifica la congruenza tra le date */
	private boolean isDateCongruenti(String data1, String data2) {
		int dataInizio = 0, dataFine = 0;
		// ggmmaaaa is turned into aaaammgg, so "31122005" becomes 20051231. A string not 8
		// characters long counts as 0: a missing data2 with a valid data1 gives false, and two
		// missing dates give true.
		if (data1.length() == 8)
			dataInizio = Integer.parseInt((new StringBuffer(
					data1.substring(4, 8))).append(data1.substring(2, 4))
					.append(data1.substring(0, 2)).toString());
		if (data2.length() == 8)
			dataFine = Integer.parseInt((new StringBuffer(
					data2.substring(4, 8))).append(data2.substring(2, 4))
					.append(data2.substring(0, 2)).toString());
		if (dataFine >= dataInizio) {
			return true;
		}
		return false;
	}
	
/**
 * Liquida la dichiarazione  	
 * @return rc, intero che indica il risultato dei controlli 
 */	
	public int liquida() {
		int rc = 0;
		String modulo = "";     // numero del modulo in formato stringa
		int numMinMod = 0;      // numero del primo modulo
		int numMaxMod = 0;      // numero dell'ultimo modulo

		// Only system 1 sets controlli to true.
		controlli = (BaseTelem.currentSystem == 1); // controllo/conferma
		
		// Controllo che la dichiarazione non sia vuota
		if(dich.size() == 0)
			return rc;

		// Suppliers of type 7 or 8 skip every check and return rc unchanged.
		if (tipoFornitore == 7 || tipoFornitore == 8)
			return rc;

		numMinMod = dich.firstModulo();
		numMaxMod = dich.maxModuli();

		// sostPNF is set when the filer's tax code is all digits and field 27 is not blank.
		if (Util.isNumericoAssoluto(codFiscDichiarante) && BS(27).trim().length()!=0  )
			sostPNF = true;
		else 
			sostPNF =false;
		// ciclo dei controlli sui moduli
		for(int indmod = numMinMod; indmod <= numMaxMod; indmod++){
			modulo = Util.formNum(8, indmod);
			boolean esisteDA = dich.esisteQuadroModulo("DA", modulo);
			boolean esisteDB = dich.esisteQuadroModulo("DB", modulo);
			boolean esisteDC = dich.esisteQuadroModulo("DC", modulo);
			boolean esisteDD = dich.esisteQuadroModulo("DD", modulo);			
			boolean esisteLavDip = esisteDB || esisteDC || esisteDD;
			
			
			// Regole Generali di controllo
			//1) DA assente e DB, DC o DD presenti: segnalazione
			if (!esisteDA && esisteLavDip)  
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,"6013", "DA", "", "");
			
			//2) DA presente oppure DB, DC o DD presenti: liquida DA
			if(esisteDA || esisteLavDip) 
				rc = Util.aggRc(rc, liquidaDA(modulo));
			
			//3) liquida DB (dati fiscali e TFR) per ogni modulo presente
			if(esisteDB){
				rc = Util.aggRc(rc, liquidaDBFiscali(modulo));
				rc = Util.aggRc(rc, liquidaDBTfr(modulo));
			}
			
			//4) liquidaDC per ogni modulo presente
			if(esisteDC) 
				rc = Util.aggRc(rc, liquidaDC(modulo));

			//5) liquidaDD per ogni modulo presente
			if(esisteDD) 
				rc = Util.aggRc(rc, liquidaDD(modulo));

//			se esiste quadro AU
			if(dich.esisteQuadroModulo("AU", modulo))
				rc = Util.aggRc(rc, liquidaAU(modulo));

//			6) se esiste quadro SF
			if(dich.esisteQuadroModulo("SF", modulo))
				rc = Util.aggRc(rc,liquidaSF(modulo));
			
			
//			7) se esiste quadro SG			
			if(dich.esisteQuadroModulo("SG", modulo))
				rc = Util.aggRc(rc,liquidaSG(modulo));
		
//			8) se esiste quadro SH			
			if(dich.esisteQuadroModulo("SH", modulo))
				rc = Util.aggRc(rc,liquidaSH(modulo));

//			9) se esiste quadro SI			
			if(dich.esisteQuadroModulo("SI", modulo))
				rc = Util.aggRc(rc,liquidaSI(modulo));
			
//			10) se esiste quadro SK			
			if(dich.esisteQuadroModulo("SK", modulo))
				rc = Util.aggRc(rc,liquidaSK(modulo));
  		
//			11) se esiste quadro SL			
			if(dich.esisteQuadroModulo("SL", modulo))
				rc = Util.aggRc(rc,liquidaSL(modulo));
    		
//			12) se esiste quadro SM			
			if(dich.esisteQuadroModulo("SM", modulo))
				rc = Util.aggRc(rc,liquidaSM(modulo));

//			13) se esiste quadro SO			
			if(dich.esisteQuadroModulo("SO", modulo))
				rc = Util.aggRc(rc,liquidaSO(modulo));
    	
//			14) se esiste quadro SP			
			if(dich.esisteQuadroModulo("SP", modulo))
				rc = Util.aggRc(rc,liquidaSP(modulo));

//			15) se esiste quadro SQ			
			if(dich.esisteQuadroModulo("SQ", modulo))
				rc = Util.aggRc(rc,liquidaSQ(modulo));
	    	
//			16) se esiste quadro SR			
			if(dich.esisteQuadroModulo("SR", modulo))
				rc = Util.aggRc(rc,liquidaSR(modulo));

//			17) se esiste quadro ST			
			if(dich.esisteQuadroModulo("ST", modulo))
				rc = Util.aggRc(rc,liquidaST(modulo));
		    	
//			18) se esiste quadro SX           
			if(dich.esisteQuadroModulo("SX", "00000001") && indmod == 1){
				rc = Util.aggRc(rc,liquidaSX());
			}

//			19) se esiste quadro SX per moduli diversi dal primo  
			if(dich.esisteQuadroModulo("SX", modulo) && indmod != 1){
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2),"1053", "SX", "",	"");
			}

		} // fine blocco FOR

			// The signature section is liquidated once, after all modules, and only for 77S. The
			// cast needs dich to be a Dichiarazione77S06 whenever TIPO_MODELLO is "77S".
			if (TIPO_MODELLO.equals("77S") && ((Dichiarazione77S06) dich).lastModulo)
				rc = Util.aggRc (rc, liquidaRecBSezFirma());
		    return rc;        
	}

	

	
}
