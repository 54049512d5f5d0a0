/*
 * Checks a 770 declaration, either the complete model or 77S when TIPO_MODELLO is set to it,
 * quadro by quadro and module by module. Each inconsistency is reported through Diagnostici.DIA,
 * and every sub-check's int result is folded into a running rc with Util.aggRc. The entry points
 * are liquida for a full run, liquidaUnico for the S quadri alone, liquidaAssistenza for one
 * quadro at a time and liquidaTRecBAssistenza for record B; before checking, each sets part of the
 * shared state (controlli, assistenza, isBanchePoste, sostPNF, the declarant code and the
 * severities codGravDatiIncoerenti and codGravConferma). Within a module liquidaDA must run before
 * DB, DC and DD, because it sets cfDip, which they pass to every diagnostic. The module checks
 * also accumulate counters in varGlob (certificates, rows per quadro, previous module numbers,
 * prospST, prospSX), which the continuity checks, liquidaRecBSezFirma and isInternetFile read
 * afterwards.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.ComuniProvincia;
import zallavo.IDTE.generale2006.DataSogei;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.MainGen;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.resources.RecordParser;

/**
 * Classe Modello77006
 * Questa classe e' una specializzazione della classe LiquidatoreOld che esegue
 * la liquidazione e i controlli dei quadri della dichiarazione.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {
	/**
	 * Assigned only in liquidaUnico, true for tipoFornitore 7 or 8. When true, the S quadri send
	 * percipient rows to liquidaAnaPercBanchePoste instead of liquidaAnaPerc, and liquidaAnaRapr
	 * takes its lighter branch. liquidaTRecBAssistenza and liquidaUnico also lower
	 * codGravDatiIncoerenti from 16 to 4 when this is set and BI(252) returns 1.
	 */
	private boolean isBanchePoste = false;       // indica se il modello e' banche/poste
	final private String PIU = "+";
	final private String MENO = "-";
	/**
	 * Percipient tax code of the DA row of the module being checked. liquidaDA writes it, and the
	 * DB, DC and DD checks pass it as the last argument of every diagnostic. It becomes "" when
	 * DA001001 reads "0". A DB, DC or DD check that runs without liquidaDA first for the same
	 * module reports the code left by an earlier module.
	 */
	private String cfDip = "";    
	/**
	 * Set only by liquidaAssistenza, true when BaseTelem.currentSystem is 0 or 3. It raises
	 * tax-code mismatches at codGravDatiIncoerenti instead of codGravConferma, and it enables the
	 * 6305 warnings in DA, the 003-without-004 check in SI and the 6130 series in SX and TT.
	 * isInternetFile also accepts the declaration when it is set.
	 */
	boolean assistenza = false;       // indica se e' stata richiesta l'assistenza
	/**
	 * Set only by liquida, true when currentSystem is 1. The other entry points see whatever value
	 * it already holds, which is false on a new instance. It enables the module-continuity and
	 * operation-type checks and decides whether several diagnostics are anchored on a field or on
	 * the whole quadro.
	 */
	boolean controlli = false;        // controllo/conferma
	
    /**
     * variabili:
     * mancaRigo1??: indica se non c'e' il rigo dei dipendenti della tipologia specificata
     */
    
    boolean mancaRigo1INPS;
    /**
     * liquidaDC recomputes the INPS, INPDAP, IPOST and INAIL flags for each DC module from row
     * 001. Each block resets its flag to false right after reporting it, so a module gets at most
     * one missing-row-1 diagnostic per group however many rows fill that group.
     */
    boolean mancaRigo1INPDAP;
    boolean mancaRigo1IPOST;
    boolean mancaRigo1INAIL;
    boolean mancaRigo1TFR;
		
	public boolean flagModSer = false;
	/**
	 * True when the declarant tax code is all digits and BS(27) is not blank; liquida,
	 * liquidaAssistenza and liquidaUnico each recompute it. It gates the 6276 and 6277 TFR checks
	 * in liquidaDBTfr and the treasury-column checks in liquidaVersamentiSTSQRZ.
	 */
	boolean  sostPNF = false; 

/**
 * Same as Modello77006(false, false): a complete model with flagModSer false.
 */
public Modello77006 () {
		this(false, false);

	}
/**
 * Costruttore
 * @param isSemplificato true se si sta processando un modello 77/S, false se si sta processando
 * un modello completo (default)
 */	
public Modello77006 (boolean isSemplificato) {
		// Delegates with flagModSer false; isSemplificato alone decides whether TIPO_MODELLO
		// becomes 77S.
		this(false, isSemplificato);
	}

/**
 * Only the semplificato flag changes TIPO_MODELLO. Otherwise the inherited value is left as it is.
 * The declaration is a Dichiarazione77S06: the host sets its percipiente, operazione and lastModulo.
 */
public Modello77006 (boolean flagModSer, boolean isSemplificato) {
	this.flagModSer = flagModSer;
	// dich is replaced here. Every later cast of dich to Dichiarazione77S06 in this class, for
	// operazione, percipiente, lastModulo and maxRigaDaQuadroModulo, depends on this constructor
	// having run.
	dich = new Dichiarazione77S06();
	if (isSemplificato == true)
		TIPO_MODELLO="77S";
}
	
	public String getVersione(){
		return "0.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		// Reads the inherited banchePoste flag, not isBanchePoste. The method returns true only
		// when that flag is set and BI(252) returns 1, otherwise false.
		if (banchePoste && BI(252) == 1)
			return true;

		return false;
	}

	/** Resetta la sezione "intermediario" del CA
	 *  
	 */
	public void resetSezioneIntermediario(RecordParser recB, String datiIntermediario[]) {
		// Fields 211, 219, 220 and 221 are set to "0" and 224 is blanked before the branch, so
		// they end cleared whichever branch runs. datiIntermediario needs at least two elements,
		// and its first element must not be null, because equals is called on it.
		String cfDichiarante = "";
		// azzera i rimanenti dati del CA relativi all'intermediario
		recB.impostaValore("0", 219);
		recB.impostaValore("0", 220);
		recB.impostaValore("0", 221);
	  recB.impostaValore("0", 211);
		recB.impostaValore("", 224);
		// The declarant code compared below is field 2 of recB, trimmed.
		cfDichiarante = recB.prendiValore(2).trim();;

		// intermediario di tipo 06 diverso dal dichiarante: ne riporta il CF,
		// la data corrente e il flag; altrimenti azzera i campi

		if (datiIntermediario[0].equals("06") && !datiIntermediario[1].equals(cfDichiarante)) {
			// Example: {"06", X} with X different from field 2 writes X to 218, the date from
			// Util.getDataCorrente to 222 and "1" to 223. Type 06 with X equal to the declarant,
			// or any other type, blanks 218 and zeroes 222 and 223.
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
		// Spaces and commas in s1 are skipped, so "A, B" is tested as A and B. With almenoUno true
		// the method returns true on the first hit and false if nothing matches; with false it
		// returns false on the first miss and true otherwise. Example: ("FP", "ABCDEFKLMNPS",
		// false) is true, while ("FX", same, false) stops at X and returns false. An s1 that is
		// empty or holds only separators gives false for almenoUno true and true for false.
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
					// indexOf from position 0 gives -1 only when the character occurs nowhere in
					// s2.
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
		// Starts at 1, so the result is at least 1 even when none of these quadri exists. For each
		// present quadro, the last module number listed by ricavaModuliDaQuadro is parsed as an
		// int, and the largest one wins. Example: SF up to 00000003 and ST up to 00000005 give 5.
		// D quadri and AU are not counted here.
		int moduloMax = 1;
		String quadro = "";
		int modulo = 0;

		String[] quadri = {"SF","SG","SH",	
				"SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};

		// conteggio di tutti i moduli
		for (int rr=0; rr< 13; rr++){
			quadro = quadri[rr];

			if (dich.esisteQuadro(quadro)){ 
				// Integer.parseInt throws NumberFormatException if that last element is not a
				// plain number. The loop bound of 13 equals the length of quadri.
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
		// Returns 0 when the field exists. Otherwise it builds the field code
		// quadro+riga+colonna+modulo, for example SG plus 002 plus 001 plus 00000003, and raises
		// 6348 with the severity passed in codErr, tagged with cfPerc.
		int rc = 0;
		if (!dich.esisteCampo(quadro, riga, colonna, modulo)) {
			String codCampo = (new StringBuffer(quadro)).append(riga).append(colonna).append(modulo).toString();

			rc = Diagnostici.DIA(rc, codErr, codFiscDichiarante,	"6348", codCampo ,"", "", "", cfPerc);
		}

		return rc;     

	}      

	private int confrontaCF(String quadro, String modulo, String cfperc, String rigacols){
		int rc = 0;
		// rigacols is the six-character row-plus-column part, so ("SF", m, "", "001001") checks
		// SF001001 followed by m. A value equal to the declarant's own tax code raises 6000 at
		// codGravDatiIncoerenti. AU and DA pass "000000" here.
		String codCampo = (new StringBuffer(String.valueOf(quadro)).append(rigacols).append(modulo)).toString();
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
		// Both dates are ggmm. Swapping them to mmgg makes integer order match calendar order
		// within one year. Example: start 3112 becomes 1231 and end 0102 becomes 201, so 1231 >
		// 201 raises 6338 on the end field. A value that is not exactly four characters stays 0,
		// and the check is skipped when either value reads "0".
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
		// Long.parseLong throws NumberFormatException if the stored value is not a plain integer.
		// A value of 0 always gives false; otherwise the method returns true only on an exact
		// match with an element of codici. Example: 1001 against {1001, 1002} gives true, and 1003
		// gives false.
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
		// Only a field that exists and is all digits is checked; anything else returns 0 without a
		// diagnostic. The last two of the ten digits must equal a pair computed from the first
		// eight, and a mismatch raises 6352 with the field's value.
		int rc=0;

		boolean esisteCampo = dich.esisteCampo(codCampoInail);
		String matINAIL,controC,controcodiceDic;	
		int sp,prU,secU, primaCifra;
		String valoreCampo = S(codCampoInail); 
		if (esisteCampo && Util.isNumericoAssoluto(valoreCampo)){

			// Riporto il numero a 10 cifre
			matINAIL = Util.formNum(10, valoreCampo);
			// substring(8) of the ten-character form gives the declared pair of check digits, for
			// example 05 for 1234567805.
			controcodiceDic = matINAIL.substring(8);	
			// calcolo il primo codice di controllo sommando come da tracciato
			sp=(Integer.parseInt(matINAIL.substring(0,1))*7)+Integer.parseInt(matINAIL.substring(1,2))+
			(Integer.parseInt(matINAIL.substring(2,3))*3)+(Integer.parseInt(matINAIL.substring(3,4))*5)+
			(Integer.parseInt(matINAIL.substring(4,5))*7)+Integer.parseInt(matINAIL.substring(5,6))+
			(Integer.parseInt(matINAIL.substring(6,7))*3)+(Integer.parseInt(matINAIL.substring(7,8))*5);
			// Worked example for 1234567805: the weights 7,1,3,5,7,1,3,5 on the first eight digits
			// give 7+2+9+20+35+6+21+40 = 140. spU2 is then 40, controC is 100-40 = 60, primaCifra
			// is 0 and secU is 60 % 11 = 5. The expected pair is 05, which matches, so nothing is
			// reported.
			String spString = String.valueOf(sp);
			// Prendo prima le due cifre di destra da spString, poi le sottraggo
			// da 100 per ottenere controC
			int spLength = spString.length();
			// spU2 takes the last one or two digits of sp. sp is a sum of non-negative products,
			// so spString is never empty and the -1 start value is always replaced.
			int spU2 =-1;
			if (spLength==1)
				spU2 = Integer.parseInt(spString.substring(spLength-1));
			else if (spLength>1)
				spU2 = Integer.parseInt(spString.substring(spLength-2));
			controC = String.valueOf(100-spU2);
			// Prendo l'ultima cifra di destra di controC
			primaCifra = Integer.parseInt(controC.substring(controC.length()-1));
			prU = Integer.parseInt(controC);
			secU = prU % 11;
			// A remainder of 10 does not fit in one digit, so 1 is used instead.
			if (secU == 10)
				secU=1;
			String controCodice = Integer.toString(primaCifra) + Integer.toString(secU);
			// When spU2 is 0, controC is 100, primaCifra is 0 and secU is 100 % 11 = 1, which
			// would give 01. If the declared pair is 00 or 01, the expected pair becomes 00, so in
			// this case only a declared 00 matches.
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
		// Checks column 001 of a payment row as a period: either a four-digit year or mmaaaa. The
		// rc argument is added to by further DIA calls and returned, and callers also fold the
		// result into their own rc with Util.aggRc.
		int len;
		double mesi;
		String codCampoCorrente = (new StringBuffer(quadro)).append(riga).append("001").append(modulo).toString();
		String valoreCampoCorrente = S(codCampoCorrente);
		String anno, annoCorr;
		int lengthValCampoCorrente = valoreCampoCorrente.length();
		boolean quadroSQ = quadro.equals("SQ");
		boolean quadroST = quadro.equals("ST");
		boolean quadroRZ = quadro.equals("RZ");
		// A non-zero value whose length is neither 4 nor 6 raises 1016, passing BS(2) as the
		// declarant argument.
		if (!valoreCampoCorrente.equals("0")) {
			// controllo la lunghezza della stringa
			if (lengthValCampoCorrente != 4 && lengthValCampoCorrente != 6)   
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2), "1016", codCampoCorrente,
						valoreCampoCorrente, "", "", "");
		}
		// periodo con solo l'anno (4 cifre) o con mese "00"
		if (valoreCampoCorrente.length() == 6 && valoreCampoCorrente.substring(0, 2).equals("00")
				|| valoreCampoCorrente.length() == 4) {
			// Reached for a four-character year, or for a six-character value whose month is 00.
			// The year is taken from the last four characters, so 002005 and 2005 both give anno
			// 2005.
			len= 0;
			anno = "";
			if (valoreCampoCorrente.length()==6) {
				len = valoreCampoCorrente.length() - 4;
				anno = valoreCampoCorrente.substring(len);
			}
			if (valoreCampoCorrente.length()==4) {
				anno = valoreCampoCorrente;
			}
			// isProroga is the negation of isSanzione. On SQ a sanction row, which
			// liquidaVersamentiSTSQRZ flags for note G, needs year 2004 or 2005 or gets 6116, and
			// every other SQ row reaching here gets 6246. On any other quadro a year-only period
			// always gets 1015.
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
			// Example: 132005 has mesi 13 and raises 1015 on RZ, SQ and ST alike. 052005 passes on
			// all three, 052006 passes only on RZ, and 052004 fails only on ST. A 00-month value
			// also passes through here, with mesi 0.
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
		// With currentSystem 0 every code is written. Otherwise only codes starting with X, Y or Z
		// are written, and any other code is dropped without notice. charAt(0) needs a non-empty
		// codice.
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
		// Writes only when currentSystem is 0. A non-zero value is rounded to two decimals by
		// Util.arrotondaDecimali and formatted by Util.format before writing; zero is written as
		// 0.0.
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
		// Both ddmmyyyy strings are rebuilt as yyyymmdd integers, so numeric order matches
		// calendar order. Example: 15032005 becomes 20050315, and with end 01042005 (20050401) the
		// result is true. A string that is not eight characters stays 0, so a malformed end date
		// after a good start gives false, and two malformed dates compare 0 with 0 and give true.
		int dataInizio = 0, dataFine = 0;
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
		// Runs the full check. For every module from dich.firstModulo to dich.maxModuli it checks
		// DA before DB, DC and DD, so cfDip is set for them, and then AU and the S quadri in a
		// fixed order. For a 77S declaration whose lastModulo flag is set, it finally checks the
		// record B signature section, which reads counters the module checks have built in
		// varGlob.
		int rc = 0;
		String modulo = "";     // numero del modulo in formato stringa
		int numMinMod = 0;      // numero del primo modulo
		int numMaxMod = 0;      // numero dell'ultimo modulo

		// controlli is fixed here for the whole run and is read by most of the checks below.
		controlli = (BaseTelem.currentSystem == 1); // controllo/conferma
		
		// Controllo che la dichiarazione non sia vuota
		if(dich.size() == 0)
			return rc;

		// Suppliers of type 7 or 8 get no checks from this entry point and rc stays 0;
		// liquidaUnico is the entry point that sets isBanchePoste for them.
		if (tipoFornitore == 7 || tipoFornitore == 8)
			return rc;

		numMinMod = dich.firstModulo();
		// This calls dich.maxModuli. liquidaUnico and verificaSTRedazioneDichiarazione use this
		// class's maxModuli instead, which looks only at the S quadri.
		numMaxMod = dich.maxModuli();

		// sostPNF is recomputed here because liquidaDBTfr and liquidaVersamentiSTSQRZ read it
		// during the loop.
		if (Util.isNumericoAssoluto(codFiscDichiarante) && BS(27).trim().length()!=0  )
			sostPNF = true;
		else 
			sostPNF =false;
		// ciclo dei controlli sui moduli
		for(int indmod = numMinMod; indmod <= numMaxMod; indmod++){
			// Each module number is formatted to the eight-character key part used in field codes,
			// for example the 00000003 at the end of DA00100100000003.
			modulo = Util.formNum(8, indmod);
			boolean esisteDA = dich.esisteQuadroModulo("DA", modulo);
			boolean esisteDB = dich.esisteQuadroModulo("DB", modulo);
			boolean esisteDC = dich.esisteQuadroModulo("DC", modulo);
			boolean esisteDD = dich.esisteQuadroModulo("DD", modulo);			
			// esisteLavDip is true when DB, DC or DD exists in this module. It makes the DA checks
			// run even when DA itself is absent, after 6013 has been raised for that absence.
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
				// SX is checked once, on module 1, and always with module key 00000001. An SX
				// present in any later module raises 1053 instead of being checked.
				rc = Util.aggRc(rc,liquidaSX());
			}

//			19) se esiste quadro SX per moduli diversi dal primo  
			if(dich.esisteQuadroModulo("SX", modulo) && indmod != 1){
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2),"1053", "SX", "",	"");
			}

		} // fine blocco FOR

			// This runs after all modules, so numCertLavoroDipendente, numCertLavoroAutonomo,
			// prospST and prospSX in varGlob hold totals for the whole declaration. The cast needs
			// dich to be a Dichiarazione77S06, as the constructors set it.
			if (TIPO_MODELLO.equals("77S") && ((Dichiarazione77S06) dich).lastModulo)
				rc = Util.aggRc (rc, liquidaRecBSezFirma());
		    return rc;        
	}

	private int liquidaAnaPerc (String quadro, String riga, String modulo, String cfPerc){
		// Checks the percipient's personal data on one row of AU, SF, SG, SK, SL, SO or SR. The
		// set of required columns depends on the quadro, on whether a foreign state is given, and
		// on whether the tax code is numeric. Each quadro-specific block below tests the quadro
		// name, so a quadro outside these lists gets no diagnostics.
		int rc = 0;
		String colStatoEstero = "";
		String cfcampo = quadro + riga +  "001" + modulo;
		

		// Only SG and SR require column 001 outright. The other quadri accept a foreign-state
		// column instead of the tax code.
		if (quadro.equals("SG") || quadro.equals("SR") ) {
		    rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "001", modulo, cfPerc,codGravDatiIncoerenti));
		}
		// nel quadro SF, SK, SL, SO la colonna 011 è destinata allo stato estero, nel quadro AU la colonna 015
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			colStatoEstero = "011";
		}
		else {
			if (quadro.equals("AU")) {
				colStatoEstero = "015";
			}
		}
		// 6024 is raised on column 001 when neither the tax code nor the foreign-state column is
		// filled. colStatoEstero is 011 for SF, SK, SL and SO, and 015 for AU.
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")|| quadro.equals("AU")) {
			boolean esisteStatoEstero = dich.esisteCampo(quadro, riga, colStatoEstero, modulo);
			String campo = quadro + riga +  "001" + modulo;
			if (!esisteStatoEstero && !dich.esisteCampo(campo)) {
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"6024", campo,S(campo),"","",cfPerc);
			}
		}
		if (quadro.equals("AU")|| quadro.equals("SF")  || quadro.equals("SG")  || 
				quadro.equals("SK")  || quadro.equals("SL")  || quadro.equals("SO") 
				|| quadro.equals("SR") ) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "002", modulo, cfPerc, codGravDatiIncoerenti)); 
			// Columns 003 to 006 are required only for a non-empty tax code that is not all
			// digits, so a numeric code for a non-natural person skips them.
			if (!cfPerc.equals("") && !Util.isNumericoAssoluto(cfPerc)) {
				String colonna = "";
				for (int col=3;col<=6;col++) {
					colonna = Util.formNum(3, col);
					rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, colonna, modulo, cfPerc, codGravDatiIncoerenti));
				}
				// controllo correttezza codice fiscale solo se la colonna 007 non è EE né 0 e la data (005) è presente
				String campo = quadro + riga +  "007" + modulo;
				String campo1 = quadro + riga +  "005" + modulo;
				int codErrore = 0;
				// In assistenza a tax-code mismatch is raised at codGravDatiIncoerenti, otherwise
				// at codGravConferma.
				if (this.assistenza){
					codErrore = codGravDatiIncoerenti;
				}
				else{
					codErrore = this.codGravConferma;
				}
				// The cross-check runs only when column 007 is neither EE nor 0 and column 005 is
				// greater than 0. Column 005 is split as ddmmyyyy, so 15031970 passes year 1970,
				// month 3 and day 15, with column 004 as the last argument.
				if (!S(campo).trim().equals("EE") && !S(campo).trim().equals("0") && L(campo1)>0){
					CF c = new CF(S(quadro + riga +  "001" + modulo),S(quadro + riga +  "002" + modulo),S(quadro + riga +  "003" + modulo),S(quadro + riga +  "005" + modulo).substring(4,8),
						       Integer.parseInt(S(quadro + riga +  "005" + modulo).substring(2,4)),Integer.parseInt(S(quadro + riga +  "005" + modulo).substring(0,2)),
								   S(quadro + riga +  "004"+ modulo));
					// Return codes 5, 6 and 7 are reported on columns 002, 003 and 005 as 6119,
					// 6120 and 6121. Any other return code raises nothing here.
					if (c.getCfCodiceRitorno()==5) {
						rc = Diagnostici.DIA (rc,codErrore,codFiscDichiarante,"6119", quadro + riga +  "002" + modulo,S(quadro + riga +  "002" + modulo),"","",cfPerc);
					}
					if (c.getCfCodiceRitorno()==6) { 
	 				    rc = Diagnostici.DIA (rc,codErrore,codFiscDichiarante,"6120", quadro + riga +  "003" + modulo,S(quadro + riga +  "003" + modulo),"","",cfPerc);
	 					
					}
					if (c.getCfCodiceRitorno()==7) {
						rc = Diagnostici.DIA (rc, codErrore, codFiscDichiarante, "6121", quadro + riga + "005" + modulo, S(quadro + riga + "005" + modulo), "", "", cfPerc);
					}
				}
			}			
			// 6220 is raised when the tax code is absent, at least one of 003 to 006 is present,
			// and 002 to 006 are not all filled. It is anchored on the row with a blank column
			// part.
			if (!dich.esisteCampo(cfcampo) && dich.esisteAlmenoUnCampo(quadro, riga,new String[] {"003","004","005","006"}, modulo) &&
					!dich.esistenzaTuttiCampi(quadro, riga,new String[] {"002","003","004","005","006"}, modulo, true)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6220", quadro + riga + "   " + modulo, "", "", "", cfPerc);
			

			}

 
		}
		
		// Column 008 is required at codGravConferma for SG, SK, SL, SO and SR.
		if (quadro.equals("SG")  || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")|| quadro.equals("SR") ) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "008", modulo, cfPerc,codGravConferma));
		} 
		// For AU and SF, 008 is required only when the foreign-state column is empty.
		if (( quadro.equals("AU")|| quadro.equals("SF") ) && !dich.esisteCampo(quadro, riga, colStatoEstero, modulo)) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "008", modulo, cfPerc,codGravConferma));
		}
		// quando la colonna 011 non è valorizzata la colonna 009 deve essere presente e diversa da EE
		// quando la colonna 011 è valorizzata la colonna 009, se presente, deve essere EE o 0
		// questo va fatto solo per SF - SK - SL - SO
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			boolean trovato = dich.esisteCampo(quadro, riga, colStatoEstero, modulo);
			String campoPR = quadro + riga + "009" + modulo;
			// 6029 is raised when there is no foreign state and column 009 is absent or EE. 6025
			// is raised when a foreign state is present and 009 holds something other than EE or
			// 0.
			if (!trovato && (!dich.esisteCampo(campoPR) || this.S(campoPR).trim().equals("EE"))) {
			rc = Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,"6029", campoPR ,S(campoPR),"","",cfPerc);
			}
			if (trovato && dich.esisteCampo(campoPR) && !this.S(campoPR).trim().equals("EE") && !this.S(campoPR).trim().equals("0")){
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6025",campoPR,S(campoPR),"","",cfPerc);
			}
			String campoIndirizzo = quadro + riga + "010" + modulo;
			// Without a foreign state the address column 010 is also required, raised as 6024.
			if (!trovato && !dich.esisteCampo(campoIndirizzo)) {
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6024",campoIndirizzo,S(campoIndirizzo),"","",cfPerc);
			}

		}	
		if (quadro.equals("SG")|| quadro.equals("SR") ){
			String campo = quadro +riga +"009" + modulo;
			// For SG and SR, column 010 becomes required when 009 is present and is not EE, PL, ZA
			// or FU.
			if (dich.esisteCampo(campo) && !S(campo).equals("EE") && !S(campo).equals("PL") && !S(campo).equals("ZA") && !S(campo).equals("FU")){
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "010", modulo, cfPerc,codGravConferma));
			}
		}
		
		return rc;
	}
	
	
	private int liquidaAnaPercBanchePoste (String quadro, String riga, String modulo, String cfPerc){
		// A lighter variant used when isBanchePoste is set. Every diagnostic uses codGravConferma,
		// there is no tax-code cross-check, AU is not handled, and column 001 is never required on
		// its own.
		int rc = 0;

		// cfPerc is trimmed before the emptiness and format tests, so a blank-padded code counts
		// as missing.
		cfPerc = cfPerc.trim();
		// Columns 002 to 006 are checked only when the tax code is missing or fails the format
		// check; 003 to 006 only for a code that is not all digits.
		if (Util.isNonValorizzato(cfPerc) || !Util.controlloCF(cfPerc)) {
			if (quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR") ) {
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "002", modulo, cfPerc, codGravConferma));
				if (!Util.isNumericoAssoluto(cfPerc)) {
					String colonna = "";
					for (int col=3;col<=6;col++) {
						colonna =  Util.formNum(3, col);
						rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, colonna, modulo, cfPerc, codGravConferma));
					}
				}
			}
		}
		if (quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR") ) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "008", modulo, cfPerc,codGravConferma));
		}
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			// Unlike liquidaAnaPerc, a missing 009 without a foreign state raises 6024 here, and
			// an EE value in 009 is accepted.
			boolean trovato = dich.esisteCampo(quadro, riga, "011", modulo);
			String campo = quadro + riga +  "009" + modulo;
			if (!trovato && !dich.esisteCampo(campo)) {
				rc = Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,"6024", campo,"","","",cfPerc);
			}
			if (trovato && dich.esisteCampo(campo) && !this.S(campo).trim().equals("EE") && !this.S(campo).trim().equals("0")) {
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6025",campo,"","","",cfPerc);
			}
			campo = quadro + riga +  "010" + modulo;
			if (!trovato && !dich.esisteCampo(campo)) {
				rc = Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,"6024", campo,"","","",cfPerc);
			}
		}
		if (quadro.equals("SG") || quadro.equals("SR")) {
			String campo = quadro + riga +  "009" + modulo;
			// Same rule as in liquidaAnaPerc: a 009 present and not EE, PL, ZA or FU makes 010
			// required.
			if (dich.esisteCampo(campo) && !S(campo).equals("EE") && !S(campo).equals("PL") && !S(campo).equals("ZA") && !S(campo).equals("FU")) {
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "010", modulo, cfPerc, codGravConferma));
			}
		}
		return rc;
	}
	
	/**
	 * @param quadro
	 * @param riga
	 * @param col
	 *            le colonne del quadro
	 * @param modulo
	 * @param cfPerc
	 * @return rc esito del controllo
	 */
	private int liquidaAnaRapr(String quadro, String riga, String[] col, String modulo, String cfPerc) {
		// Checks a legal representative's columns, passed by position. col[0] is the tax code,
		// col[1] the surname or name of the entity, col[2] to col[5] the personal data, and col[6]
		// to col[10] the further columns tested below. SF, SK and SO pass eleven consecutive
		// columns, so for SF col[0] is 020 and col[10] is 030.
		int rc = 0;
		String cf = quadro + riga + col[0] + modulo;
		String cognDenom = quadro + riga + col[1] + modulo;
		boolean esisteCognDenom = dich.esisteCampo(cognDenom);

		if (isBanchePoste) {
			// In the banche/poste branch the personal data are required only when a present tax
			// code fails Util.controlloCF. col[2] to col[5] are required only when that code is
			// not all digits.
			if (dich.esisteCampo(cf) && !Util.controlloCF(S(cf).trim())) {
				if (!dich.esisteCampo(cognDenom)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", cognDenom, "", "", "", cfPerc);
				}
				if (!Util.isNumericoAssoluto(S(cf).trim())) {
					for (int i = 2; i <= 5; i++) {
						if (!dich.esisteCampo(quadro, riga, col[i], modulo)) {
							rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", quadro + riga + col[i] + modulo, "", "", "", cfPerc);
						}
					}

				}
			}
			// When the tax code or col[1] is present, col[7] and col[9] are required. 6048 is
			// raised on col[7] when col[8] and col[10] are both empty.
			if (dich.esisteCampo(cf) || dich.esisteCampo(cognDenom)) {
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[7], modulo, cfPerc, codGravConferma));

				if (!dich.esisteCampo(quadro, riga, col[8], modulo) && !dich.esisteCampo(quadro, riga, col[10], modulo)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6048", quadro + riga + col[7] + modulo, "", "", "", cfPerc);
				}
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[9], modulo, cfPerc, codGravConferma));
			}
		} else {

			// colonna 002
			if (!dich.esisteCampo(cognDenom)) {
				// In the ordinary branch col[1] is always required at codGravDatiIncoerenti, even
				// when the tax code is given.
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", cognDenom, "", "", "", cfPerc);
			}

			if (esisteCognDenom) {
				// dati anagrafici obbligatori se il codice fiscale non è numerico
				String checkNumerico = this.S(cf);
				// Here Util.numerico, not isNumericoAssoluto, decides whether col[2] to col[5]
				// must all be present; their absence raises 6049 on the row.
				if (!Util.numerico(checkNumerico)) {
					if (!dich.esistenzaTuttiCampi(quadro, riga, new String[] { col[2], col[3], col[4], col[5] }, modulo, true)) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6049", quadro + riga + "   " + modulo, "", "", "", cfPerc);
					}

				}

				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[7], modulo, cfPerc, codGravConferma));

				String prov = quadro + riga + col[8] + modulo;
				// 6029 is raised when col[8] is absent or EE and col[10] is also empty.
				if ( (!dich.esisteCampo(prov) || this.S(prov).trim().equals("EE")) && !dich.esisteCampo(quadro, riga, col[10], modulo)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6029", quadro + riga + col[8] + modulo, "", "", "", cfPerc);
				}
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, col[9], modulo, cfPerc, codGravConferma));

			}
			// 6219 and the tax-code cross-check are alternatives: the cross-check runs only when
			// the personal data are not partly filled.
			if (dich.esisteAlmenoUnCampo(quadro, riga, new String[] { col[2], col[3], col[4], col[5] }, modulo) && !dich.esistenzaTuttiCampi(quadro, riga, new String[] { col[1], col[2], col[3], col[4], col[5] },
					modulo, true)) {
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6219", quadro + riga + "   " + modulo, "", "", "", cfPerc);
			} else {

			String prov = quadro + riga + col[6] + modulo;
			String data = quadro + riga + col[4] + modulo;
			String codFisc = quadro + riga + col[0] + modulo;
			int codErrore = 0;
			
			// Outside assistenza the cross-check reports at CODWARNING, which the entry points set
			// to 4.
			if (this.assistenza) {
				codErrore = codGravDatiIncoerenti;
			} else {
				codErrore = LiquidatoreOld.CODWARNING;
			}
			// The cross-check needs col[6] to be neither EE nor 0, col[4] greater than 0 and the
			// tax code present. col[4] is split as ddmmyyyy into year, month and day.
			if (!this.S(prov).trim().equals("EE") && !this.S(prov).trim().equals("0") && L(data) > 0 && dich.esisteCampo(codFisc)) {
					CF c = new CF(S(quadro + riga + col[0] + modulo), S(quadro + riga + col[1] + modulo), S(quadro + riga + col[2] + modulo), S(quadro + riga + col[4] + modulo).substring(4, 8), Integer
							.parseInt(S(quadro + riga + col[4] + modulo).substring(2, 4)), Integer.parseInt(S(quadro + riga + col[4] + modulo).substring(0, 2)), S(quadro + riga + col[3] + modulo));
					// Return codes 1 to 4 raise 1013 on the tax code. Codes 5, 6 and 7 raise 6119,
					// 6120 and 6121 on col[1], col[2] and col[4].
					if (c.getCfCodiceRitorno() > 0 && c.getCfCodiceRitorno() < 5) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "1013", quadro + riga + col[0] + modulo, "", "", "", cfPerc);
					}
					if (c.getCfCodiceRitorno() == 5) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6119", quadro + riga + col[1] + modulo, "", "", "", cfPerc);
					}
					if (c.getCfCodiceRitorno() == 6) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6120", quadro + riga + col[2] + modulo, "", "", "", cfPerc);
					}
					if (c.getCfCodiceRitorno() == 7) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6121", quadro + riga + col[4] + modulo, "", "", "", cfPerc);
					}
				}
			}
		}

		return rc;
	}

  public void liquidaAssistenza(String quadro, String modulo) {

    // Checks one quadro of one module, named by quadro. It sets the declarant code and the
    // severities itself, so it can run without liquida, but controlli keeps whatever value it had.
    // AN runs the record B checks and TT the totals, and SX always uses module 00000001. The int
    // results of the called checks are not kept, because this method returns nothing.
    assistenza = BaseTelem.currentSystem == 0 || BaseTelem.currentSystem == 3;

    /**
     * Inizializza - codFiscDichiarante: codice fiscale del dichiarante -
     * codGravDatiIncoerenti: 16 - codGravConferma: 8 se siè attivo il check box
     * di conferma 14 se non si è attivo
     */
    codFiscDichiarante = BS(2).trim();
    // CODWARNING is assigned through the class name, so the value 4 is seen by every reader of
    // LiquidatoreOld.CODWARNING.
    LiquidatoreOld.CODWARNING = 4;

    codGravDatiIncoerenti = 16;
    // codGravConferma is 8 when flagConferma is set and 14 otherwise; codGravDatiIncoerenti is
    // always 16 on this path.
    codGravConferma = (flagConferma ? 8 : 14);

    if (Util.isNumericoAssoluto(codFiscDichiarante) && (BS(27).trim()).length() != 0)
      sostPNF = true;
    else
      sostPNF = false;

    if (quadro.equals("AN"))
      liquidaTRecBAssistenza();

    if (quadro.equals("DA") && dich.esisteQuadroModulo("DA", modulo))
      liquidaDA(modulo);

    // DB runs both the fiscal and the TFR checks. cfDip is whatever an earlier liquidaDA call
    // left, because this path does not run DA first.
    if (quadro.equals("DB") && dich.esisteQuadroModulo("DB", modulo)) {
      liquidaDBFiscali(modulo);
      liquidaDBTfr(modulo);
    }

    if (quadro.equals("DC") && dich.esisteQuadroModulo("DC", modulo))
      liquidaDC(modulo);

    if (quadro.equals("DD") && dich.esisteQuadroModulo("DD", modulo))
      liquidaDD(modulo);

    if (quadro.equals("AU") && dich.esisteQuadroModulo("AU", modulo))
      liquidaAU(modulo);

    if (quadro.equals("SF") && dich.esisteQuadroModulo("SF", modulo))
      liquidaSF(modulo);

    if (quadro.equals("SG") && dich.esisteQuadroModulo("SG", modulo))
      liquidaSG(modulo);

    if (quadro.equals("SH") && dich.esisteQuadroModulo("SH", modulo))
      liquidaSH(modulo);

    if (quadro.equals("SI") && dich.esisteQuadroModulo("SI", modulo))
      liquidaSI(modulo);

    if (quadro.equals("SK") && dich.esisteQuadroModulo("SK", modulo))
      liquidaSK(modulo);

    if (quadro.equals("SL") && dich.esisteQuadroModulo("SL", modulo))
      liquidaSL(modulo);

    if (quadro.equals("SM") && dich.esisteQuadroModulo("SM", modulo))
      liquidaSM(modulo);

    if (quadro.equals("SO") && dich.esisteQuadroModulo("SO", modulo))
      liquidaSO(modulo);

    if (quadro.equals("SP") && dich.esisteQuadroModulo("SP", modulo))
      liquidaSP(modulo);

    if (quadro.equals("SQ") && dich.esisteQuadroModulo("SQ", modulo))
      liquidaSQ(modulo);

    if (quadro.equals("SR") && dich.esisteQuadroModulo("SR", modulo))
      liquidaSR(modulo);

    if (quadro.equals("ST") && dich.esisteQuadroModulo("ST", modulo))
      liquidaST(modulo);

    if (quadro.equals("SX") && dich.esisteQuadroModulo("SX", "00000001"))
      liquidaSX();

    if (quadro.equals("TT"))
      liquidaTT();

  }

  /**
   * liquida Quadro AU
   */
  private int liquidaAU(String modulo) {
    // Checks one AU module: the continuity and operation checks when controlli is set, the
    // percipient's data on row 001, then every row up to the highest one present. At the end it
    // counts one self-employment certificate and records this module number in varGlob prevModAU
    // for the next AU module.
    int rc = 0;
    String quadro = "AU";
    String riga = "";
    String quadroRiga = "";
    String cf = S("AU001001" + modulo);
    // A tax code read as "0" is treated as absent, so diagnostics carry "" as the percipient.
    String cfPerc = (cf.equals("0") ? "" : cf);

    String valCausale = "";
    boolean esisteRigo1 = false;
    boolean sommeErogate = false;
    boolean trovato16 = false;

    // anni
    long valoreAnno = 0L;

    Dichiarazione77S06 dichS = (Dichiarazione77S06) dich;
    int modCorrente = Integer.parseInt(modulo);
    int numMaxRighi = dichS.maxRigaDaQuadroModulo(quadro, modulo);

    // controlli
    if (controlli) {
      // 6345 is raised when this module does not follow the previous AU module, with AI(7) at most
      // 1 and fields 232 and 233 both 0. Example: module 00000004 after prevModAU 3 passes, and
      // after 2 it raises 6345.
      long B232 = BL(232);
      long B233 = BL(233);

      // 6345
      if (AI(7) <= 1 && B232 == 0 && B233 == 0 && (modCorrente - 1) != varGlob.ricavaImporto("prevModAU"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6345", "AU" + "      " + modulo, modulo, "", "", cfPerc);

      // 6100
      char tipoOp = dichS.operazione;
      // 6100 is raised when field 232 or 233 is non-zero but operazione is blank. 6040 is raised
      // when either is zero while operazione is set.
      if ((B232 != 0 || B233 != 0) && tipoOp == ' ')
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6100", "AU" + "      " + modulo, "", "", "", cfPerc);
      // 6040
      if (((B232 == 0) || (B233 == 0)) && tipoOp != ' ')
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6040", "AU" + "      " + modulo, "", "", "", cfPerc);
      // 6343
      String cfParteFissa = dichS.percipiente;
      // 6343 is raised only when the declaration carries a percipiente that differs from this
      // module's code; an empty percipiente skips it.
      if (!dichS.percipiente.equals("") && !dichS.percipiente.equals(cfPerc))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6343", "AU" + "      " + modulo, cfParteFissa, "", "", cfPerc);
    } // if controlli

    rc = Util.aggRc(rc, confrontaCF(quadro, modulo, cfPerc, "000000"));
    /**
     * anagrafica del percipiente: AU8 obbligatorio se non residente all'estero
     */
    boolean isEstero = dich.esisteCampo(quadro, "001", "015", modulo);
    String codCampoCorrente = "AU001001" + modulo;
    // The shared personal-data checks run first. Then 008 is required whenever column 015, the
    // foreign state for AU, is empty.
    rc = Util.aggRc(rc, liquidaAnaPerc(quadro, "001", modulo, cfPerc));
    if (!isEstero && !dich.esisteCampo("AU", "001", "008", modulo))
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6024", "AU001008" + modulo, "", "", "", cfPerc);

    // 6252 is raised when 014 is filled without 013. 6267 is raised when any of 012 to 014 is
    // filled but 014 is not.
    if (dich.esisteCampo("AU", "001", "014", modulo) && !dich.esisteCampo("AU", "001", "013", modulo))
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6252", "AU001014" + modulo, S("AU001014" + modulo), "", "", cfPerc);

    if (dich.esisteAlmenoUnCampo(quadro, "001", new String[] { "012", "013", "014" }, modulo) && !dich.esisteCampo("AU", "001",
        "014", modulo))
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6267", "AU001014" + modulo, "", "", "", cfPerc);

    // Rows run from 001 to the highest row found in this AU module, and empty rows in between are
    // visited too.
    for (int indriga = 1; indriga <= numMaxRighi; indriga++) {
      riga = Util.formNum(3, indriga);

      quadroRiga = quadro + riga;

      // sommeErogate stays true once any row fills a column from 016 to 034. esisteRigo1 becomes
      // true only when row 001 itself is the first to do so. Example: an empty row 001 with a
      // filled row 002 leaves esisteRigo1 false and raises 6065 after the loop.
      if (dich.esisteAlmenoUnCampo(quadro, riga, new String[] { "016", "017", "018", "019", "020", "021", "022", "023", "024", "025", "026", "027",
          "028", "029", "030", "031", "032", "033", "034" }, modulo))
        sommeErogate = true;

      if ((indriga == 1) && (sommeErogate))
        esisteRigo1 = true;
      /**
       * cerca un N tra le righe
       */
      valCausale = S(quadroRiga + "016" + modulo);
      // trovato16 records that at least one row has causale N, which makes AU001010 required after
      // the loop.
      if (valCausale.equals("N"))
        trovato16 = true;
      /**
       * AU17: anno non superiore a 2005
       */
      codCampoCorrente = quadroRiga + "017" + modulo;
      // The year in 017 must not exceed 2005 (6023). A year of 0 with causale G, H or I, or with
      // 018 present, raises 6341.
      valoreAnno = L(codCampoCorrente);
      if (valoreAnno > 2005)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6023", codCampoCorrente, valoreAnno, "", "", cfPerc);
      /**
       * AU17 obbligatorio se la causale è G, H, I o se è presente AU18
       */
      if (valoreAnno == 0 && (valCausale.equals("G") || valCausale.equals("H") || valCausale.equals("I") || dich.esisteCampo(quadro, riga, "018", modulo)))

        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6341", codCampoCorrente, "", "", "", cfPerc);

      /**
       * AU19 non obbligatorio se contributi 2004
       */
      boolean contributi2004 = valoreAnno == 2004 && valCausale.equals("C") && (dich.esisteCampo(quadroRiga + "031" + modulo) || dich.esisteCampo(quadroRiga + "032" + modulo));

      /**
       * AU19 non obbligatorio se rimborsi 2004
       */
      boolean rimborsi = valoreAnno == 2004 && (valCausale.equals("X") || valCausale.equals("Y")) && dich.esisteCampo(quadroRiga + "034" + modulo);

      /**
       * AU19 obbligatorio
       */
      if (!dich.esisteCampo(quadroRiga + "019" + modulo) && !contributi2004 && !rimborsi)
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6348", quadroRiga + "019" + modulo, "", "", "", cfPerc);

      /**
       * AU20 + AU21 non superiore ad AU19 + 1
       */
      codCampoCorrente = quadroRiga + "019" + modulo;
      // 6078 is raised when 020 plus 021 exceeds 019 plus 1. Example: 019 = 1000 with 020 = 600
      // and 021 = 402 gives 1002 > 1001.
      long valoreAU19 = L(codCampoCorrente);

      long valoreAU20 = L(quadroRiga + "020" + modulo);
      long valoreAU21 = L(quadroRiga + "021" + modulo);

      long somma = valoreAU20 + valoreAU21;

      if (somma > valoreAU19 + 1)
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6078", quadroRiga + "019" + modulo, S(quadroRiga + "019" + modulo), "", "", cfPerc);

      /**
       * AU22: controllo dei limiti di troncatura su AU19 - AU20 - AU21
       */
      codCampoCorrente = quadroRiga + "022" + modulo;
      String valoreCampoCorrente = S(codCampoCorrente);
      String AU019 = quadroRiga + "019";
      String AU020 = quadroRiga + "020";
      String AU021 = quadroRiga + "021";
      String sommatoriaCampi = AU019 + "-" + AU020 + "-" + AU021;
      // tronca checks 022 against 019-020-021. Example: 1000, 100 and 50 give 850 with one plus
      // and two minus terms, so 848 to 850 is accepted. Outside that range limiti holds both
      // bounds.
      long[] limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);
      if (limiti != null) {
        // When both bounds are equal, only one bound is passed to the diagnostic.
        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6056", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfPerc);
        else
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6056", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfPerc);
      }
      /**
       * letture per seguenti controlli
       */
      long valoreAU22 = L(quadroRiga + "022" + modulo);
      // 023 and 024 may not exceed 022 (6253). 025, when present, may exceed 023 plus 024 by at
      // most 1 (6077).
      long valoreAU23 = L(quadroRiga + "023" + modulo);
      long valoreAU24 = L(quadroRiga + "024" + modulo);
      long valoreAU25 = L(quadroRiga + "025" + modulo);

      /**
       * AU23 minore AU22
       */
      if (valoreAU23 > valoreAU22)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6253", quadroRiga + "023" + modulo, S(quadroRiga + "023" + modulo), "", "", cfPerc);

      /**
       * AU24 minore AU22
       */
      if (valoreAU24 > valoreAU22)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6253", quadroRiga + "024" + modulo, S(quadroRiga + "024" + modulo), "", "", cfPerc);

      /**
       * AU25 minore (AU23+AU24)+1
       */
      if (dich.esisteCampo(quadro, riga, "025", modulo)) {
        long somma25 = valoreAU23 + valoreAU24;

        if (valoreAU25 > somma25 + 1)
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6077", quadroRiga + "025" + modulo, S(quadroRiga + "025" + modulo), "", "", cfPerc);
      }

      /**
       * AU26 ammesso solo con causale N
       */
      codCampoCorrente = quadroRiga + "026" + modulo;
      // 026 and 027 are accepted only with causale N; with any other causale each raises 6342.
      if (dich.esisteCampo(quadro, riga, "026", modulo)) {
        if (!valCausale.equals("N"))
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6342", codCampoCorrente, S(codCampoCorrente), "", "", cfPerc);

      }

      /**
       * AU27 ammesso solo con causale N
       */
      codCampoCorrente = quadroRiga + "027" + modulo;
      if (dich.esisteCampo(quadro, riga, "027", modulo)) {
        if (!valCausale.equals("N"))
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6342", codCampoCorrente, S(codCampoCorrente), "", "", cfPerc);

      }

      /**
       * AU30 non superiore ad AU29
       */

      long valoreAU29 = L(quadroRiga + "029" + modulo);
      // 030 may not exceed 029 (6253). 028, when present, may exceed 026 plus 027 by at most 1
      // (6075).
      long valoreAU30 = L(quadroRiga + "030" + modulo);
      if (valoreAU30 > valoreAU29)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6253", quadroRiga + "030" + modulo, S(quadroRiga + "030" + modulo), "", "", cfPerc);

      /**
       * AU28 non superiore ad (AU26+AU27)+1
       */
      if (dich.esisteCampo(quadro, riga, "028", modulo)) {
        long valoreAU26 = L(quadroRiga + "026" + modulo);
        long valoreAU27 = L(quadroRiga + "027" + modulo);
        long valoreAU28 = L(quadroRiga + "028" + modulo);
        long somma28 = valoreAU26 + valoreAU27;
        if (valoreAU28 > somma28 + 1)
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6075", quadroRiga + "028" + modulo, S(quadroRiga + "028" + modulo), "", "", cfPerc);
      }

      /**
       * 6254: AU31 e AU32 ammessi solo con causale M, V o C
       */

      if (!valCausale.equals("M") && !valCausale.equals("V") && !valCausale.equals("C")) {
        // 031 and 032 are accepted only with causale M, V or C; with any other causale each raises
        // 6254.
        if (dich.esisteCampo(quadro, riga, "031", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6254", quadroRiga + "031" + modulo, S(quadroRiga + "031" + modulo), "", "", cfPerc);
        }
        if (dich.esisteCampo(quadro, riga, "032", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6254", quadroRiga + "032" + modulo, S(quadroRiga + "032" + modulo), "", "", cfPerc);
        }
      }
      /**
       * 6205: AU31 e AU32 obbligatori con causale M se AU22 - AU33 supera 5000
       */
      boolean esisteContributo = false;
      long valoreAU33 = L(quadroRiga + "033" + modulo);
      // The difference is floored at 0. Example: with causale M, 022 = 8000 and 033 = 2000 give
      // 6000 > 5000, so 031 and 032 become required (6205). 033 = 4000 gives 4000 and nothing is
      // required.
      long diff = Math.max(valoreAU22 - valoreAU33, 0);
      if (valCausale.equals("M") && diff > 5000)
        esisteContributo = true;

      if (esisteContributo && !dich.esisteCampo(quadro, riga, "031", modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6205", quadroRiga + "031" + modulo, "", "", "", cfPerc);
      }

      if (esisteContributo && !dich.esisteCampo(quadro, riga, "032", modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6205", quadroRiga + "032" + modulo, "", "", "", cfPerc);
      }

      /**
       * 6204: AU34 ammesso solo con causale X o Y
       */

      if (!valCausale.equals("X") && !valCausale.equals("Y")) {
        // 034 is accepted only with causale X or Y (6204).
        if (dich.esisteCampo(quadro, riga, "034", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6204", quadroRiga + "034" + modulo, S(quadroRiga + "034" + modulo), "", "", cfPerc);
        }
      }

    } // end for

    if (!esisteRigo1 && sommeErogate) {
      // 6065 uses the fixed severity 16 instead of one of the shared severity fields.
      rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6065", "AU" + "      " + modulo, "", "", "", cfPerc);
    }

    /**
     * causale N: AU10 obbligatorio
     */
    if (trovato16) {
      if (!dich.esisteCampo(quadro, "001", "010", modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6007", "AU001010" + modulo, "", "", "", cfPerc);
      }
    }
    // Counted once per AU module, whatever its rows hold. prevModAU feeds the 6345 continuity
    // check of the next AU module.
    varGlob.addizionaImporto("numCertLavoroAutonomo", 1.0);
    varGlob.scriviImporto("prevModAU", modCorrente);
    return rc;
  }

//				Quadro DA  -  soggetto percipiente

private int liquidaDA(String modulo) {

   // Checks the DA row of one module and sets cfDip for the DB, DC and DD checks of the same
   // module. At the end it counts one employee certificate and records the module in varGlob
   // prevModDip.
   int rc=0;

   int modCorrente = Integer.parseInt(modulo);
   String colonna= "";
   String quadro = "DA";

   String cf = S("DA001001"+modulo);  
   // cfDip is reset on every call, so a module whose DA001001 reads "0" reports "" instead of the
   // previous module's code.
   cfDip = (cf.equals("0")) ? "" : cf;
   
   if (controlli) {
 
      Dichiarazione77S06 dichS = (Dichiarazione77S06) dich;

      // moduli non consecutivi rispetto al precedente modulo dipendente
      long B232 = BL(232);
      long B233 = BL(233);

      // The continuity test uses prevModDip as AU uses prevModAU, and it is anchored on the quadro
      // with the DX prefix.
      if (
         (AI(7) <= 1 && B232==0 && B233==0 &&  
          modCorrente-1 != varGlob.ricavaImporto("prevModDip"))
          ) {

         rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                   "6347","DX      "+modulo,modulo,"","",cfDip);
      }

      char operaz = dichS.operazione;

      if ((B232!=0 || B233!=0) && operaz == ' ')
         rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100", "DX      "+modulo,"","","",cfDip);
      if ((B232==0 || B233==0) && operaz != ' ')
        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040", "DX      "+modulo,"","","",cfDip);

      String cfParteFissa = dichS.percipiente;

      // 6346 is raised when the declaration's percipiente differs from cfDip. 6149 is raised when
      // that percipiente is empty.
      if (!cfParteFissa.equals("")) {
        if (!cfParteFissa.equals(cfDip))
          rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6346", "DX      "+modulo,cfParteFissa,"","",cfDip);
      }
      else
        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6149", "DX      "+modulo,"","","",cfDip);
   }

   // confronto codice fiscale percipiente
   rc = Util.aggRc(rc,confrontaCF(quadro,modulo,cfDip,"000000"));

   // With controlli the required-code check goes through campoObbligatorio at
   // codGravDatiIncoerenti; otherwise 6348 is raised directly at the fixed severity 16.
   if (controlli) {
      rc = Util.aggRc(rc,campoObbligatorio("DA","001","001",modulo,cfDip,codGravDatiIncoerenti));
  }
  else
     if (! dich.esisteCampo("DA","001","001",modulo))
        rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6348", "DA001001"+modulo,"","","",cfDip);




   // obbligatorieta' colonne 2-6

   if (! Util.isNumericoAssoluto(cfDip) ||    
       ( Util.isNumericoAssoluto(cfDip) && ! S("DA001009"+modulo).equals("Z")) ) {


      // Columns 002 to 006 are required unless the tax code is all digits and 009 is Z; a
      // non-numeric code always requires them.
      for (int k=2;k<=6;k++) {
         colonna = Util.formNum(3,k);
         rc = Util.aggRc(rc,campoObbligatorio("DA","001",colonna,modulo,cfDip,codGravDatiIncoerenti));
      }


      // controllo del codice fiscale
 
      String riga  = "001";
 
      String campo  = quadro+riga+"007"+modulo;
      String campo1 = quadro+riga+"005"+modulo;
      int codErrore =0;
 
      if (assistenza)
         codErrore = codGravDatiIncoerenti;
      else 
         codErrore = codGravConferma; 



      // The cross-check follows the same rules as liquidaAnaPerc: 007 must be neither EE nor 0,
      // and 005 must be positive and is split as ddmmyyyy.
      if (!S(campo).trim().equals("EE") && !S(campo).trim().equals("0") &&  
           L(campo1)> 0) {

         CF c = new CF(   S(quadro+riga+"001"+modulo),   //   codice fiscale
                          S(quadro+riga+"002"+modulo),
                          S(quadro+riga+"003"+modulo),
                          S(quadro+riga+"005"+modulo).substring(4,8),// anno nascita
                          Integer.parseInt(S(quadro+riga + "005" + modulo).substring(2,4)), // mese nascita  
                          Integer.parseInt(S(quadro+riga + "005" + modulo).substring(0,2)), // giorno nascita  
                          S(quadro+riga + "004" + modulo));
      
         if (c.getCfCodiceRitorno() == 5)
            rc = Diagnostici.DIA(rc,codErrore,codFiscDichiarante,
               "6119", quadro+riga+"002"+modulo,S(quadro+riga+"002"+modulo),"","",cfDip);

         if (c.getCfCodiceRitorno() == 6)
            rc = Diagnostici.DIA(rc,codErrore,codFiscDichiarante,
               "6120", quadro+riga+"003"+modulo,S(quadro+riga+"003"+modulo),"","",cfDip);


         if (c.getCfCodiceRitorno() == 7)
            rc = Diagnostici.DIA(rc,codErrore,codFiscDichiarante,
               "6121", quadro+riga+"005"+modulo,S(quadro+riga+"005"+modulo),"","",cfDip);


      }

   }


   // obbligatorieta' colonne 10-12 se presenti quadri DB o DD
    
   boolean esisteDB = dich.esisteQuadroModulo("DB",modulo); 
   boolean esisteDD = dich.esisteQuadroModulo("DD",modulo); 

   // Columns 010 to 012 are required at codGravConferma when 009 is not Z and the module has DB or
   // DD.
   if (! S("DA001009"+modulo).equals("Z")    &&
          (esisteDB || esisteDD)) {

      for (int k=10;k<=12;k++) {
         colonna = Util.formNum(3,k);
         rc = Util.aggRc(rc,campoObbligatorio("DA","001",colonna,modulo,cfDip,codGravConferma));
      }

   }



   // segnalazione colonne 10 e 11 assenti

   if (assistenza && ! S("DA001009"+modulo).equals("Z")) {

      // In assistenza, a missing 010 or 011 also raises a 6305 warning at CODWARNING when 009 is
      // not Z.
      if (! dich.esisteCampo("DA","001","010",modulo))
         rc = Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codFiscDichiarante,"6305","DA001010"+modulo,"","","",cfDip);

      if (! dich.esisteCampo("DA","001","011",modulo))
         rc = Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codFiscDichiarante,"6305","DA001011"+modulo,"","","",cfDip);

   }


    if (dich.esisteCampo("DA001012"+modulo)) {
       // 012 must be four characters after trimming (6202). A four-character value must also be a
       // known catastal code per ComuniProvincia.esisteCodCat (6191).
       if (S("DA001012"+modulo).trim().length()!=4)   
           rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6202","DA001012"+modulo,
                S("DA001012"+modulo),"","",cfDip);
       else {
           if (!ComuniProvincia.esisteCodCat(S("DA001012"+modulo)))
               rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6191","DA001012"+modulo,
                  S("DA001012"+modulo),"","",cfDip);
       }
    }

//                             ----- fine quadro DA

   // dipendente quadro corrente
   varGlob.addizionaImporto("numCertLavoroDipendente",1);
   // prevModDip feeds the 6347 continuity check of the next module.
   varGlob.scriviImporto("prevModDip",modCorrente);

   return rc;

}

  /**
   * Checks the fiscal part of DB: per-row checks on foreign income, adjustments and separate
   * taxation, then row-001 totals. Several totals are compared through tronca against sum
   * expressions that are built while scanning the rows, so the loop must finish before those
   * comparisons run.
   */
  private int liquidaDBFiscali(String modulo)
   { int rc=0;String quadro="DB";

     // Each buffer collects a tronca expression such as DB001050+DB003050 for column 050 or 061 to
     // 064; the module key is appended later by tronca.
     StringBuffer sommatoria50=new StringBuffer(90);
     StringBuffer sommatoria50b=new StringBuffer(90);
     StringBuffer sommatoria61=new StringBuffer(90); 
     StringBuffer sommatoria62=new StringBuffer(90);
     StringBuffer sommatoria63=new StringBuffer(90); 
     StringBuffer sommatoria64=new StringBuffer(90);
     
     boolean esisteRigo1=false;
     
     boolean conguagli=false;
     boolean tassazioneSeparata=false;
     boolean redditoEstero=false;
     boolean conguagliAll=false;
     boolean tassazioneSeparataAll=false;
     boolean redditoEsteroAll=false;
     
     double somma61=0,somma62=0,somma63=0,somma64=0,somma50=0; 
     
     Dichiarazione77S06 dichS=(Dichiarazione77S06)dich;
     
     
     int numMaxRighi=dichS.maxRigaDaQuadroModulo(quadro,modulo);
     int indriga=0;String riga="";
     int tolleranza=0;
     // These are the highest rows holding each column. The loops use them so that a + is appended
     // after every term except the last one.
     int numMaxRighiCol50=dichS.maxRigaDaQuadroColonnaModulo(quadro,"050",modulo);
     int numMaxRighiCol61=dichS.maxRigaDaQuadroColonnaModulo(quadro,"061",modulo);
     int numMaxRighiCol62=dichS.maxRigaDaQuadroColonnaModulo(quadro,"062",modulo);
     int numMaxRighiCol63=dichS.maxRigaDaQuadroColonnaModulo(quadro,"063",modulo);
     int numMaxRighiCol64=dichS.maxRigaDaQuadroColonnaModulo(quadro,"064",modulo);
     
       // 003 plus 004 above 365 raises 6208; for example 200 and 180 give 380.
       long sommaGG=(L("DB001003"+modulo)+L("DB001004"+modulo));
       if ( sommaGG>365L )
         rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
               "6208","DB001003"+modulo,"","","",cfDip);

        // prevCompl is true when DB001031 is filled. Without it, column 032 on any row raises
        // 6350.
        boolean prevCompl=false; 
        if ( dich.esisteCampo(quadro,"001","031",modulo) )
           prevCompl=true; 
          
        for ( indriga=1 ; indriga<=numMaxRighi; indriga++ )
        {riga=Util.formNum(3,indriga);

              String quadroRiga=quadro+riga;
              if ( ( ! prevCompl ) && (dich.esisteCampo(quadro,riga,"032",modulo)) )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                       "6350","DB"+riga+"032"+modulo,S("DB"+riga+"032"+modulo),
                       "","",cfDip);

              // The per-row flags are reset on each row, while the matching All flags stay true
              // once any row sets them. A group found only on later rows then raises 6061, 6062 or
              // 6063 after the loop.
              if ( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"023","024","025"},modulo) )
              { redditoEsteroAll=true; redditoEstero=true; }
              else redditoEstero=false;
              if ( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"047","048","049","050","051","052","053","054","055","056"},modulo) )
               { conguagliAll=true; conguagli=true; }
              else conguagli=false;
              if ( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"061","062","063","064","065","066","067"},modulo) )
               { tassazioneSeparataAll=true; tassazioneSeparata=true; }
              else tassazioneSeparata=false;
              
              if ( indriga==1 && 
                   ( conguagli || tassazioneSeparata || redditoEstero ) )
                 esisteRigo1=true;
                  
              // The row checks run only for rows that exist in this module.
              if ( dich.esisteQuadroRigaModello(quadro,riga,modulo) )
              {
                //verifiche reddito estero
                if ( L(quadro+riga+"023"+modulo)>2005L )
                 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                       "6351","DB"+riga+"023"+modulo,S("DB"+riga+"023"+modulo),"","",cfDip);
                
                // superioreA raises 1083 when the first field exceeds the second by more than 1,
                // here 025 against 024.
                rc=Util.aggRc(rc,superioreA(quadroRiga+"025"+modulo,
                                    quadroRiga+"024"+modulo,cfDip,codGravConferma));
                
                //riporto al rigo 1 l'imposta calcolata sul rigo Sezione I
                if ( dich.esisteCampo(quadro,riga,"050",modulo) )
                {sommatoria50.append(quadro).append(riga).append("050"); 
                 // Example: rows 001 and 003 fill 050 and the highest such row is 003. Row 001
                 // appends DB001050+ and row 003 appends DB003050 without a plus, which later
                 // gives DB001050+DB003050-DB001046.
                 sommatoria50b.append(quadro).append(riga).append("050"); 
                 if ( indriga<numMaxRighiCol50 ) {sommatoria50.append("+");sommatoria50b.append("+");   
                 somma50+=D("DB"+riga+"050"+modulo);}}

                //conguagli
                if ( (conguagli) && (!dich.esisteCampo(quadro,riga,"047",modulo)) &&
                     (I(quadro+riga+"048"+modulo)!=8) )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                       "6269","DB"+riga+"047"+modulo,"","","",cfDip);
                
                // A 047 equal to the declarant's tax code raises 6272. A 047 missing on a row with
                // adjustments raises 6269, unless 048 reads 8.
                if ( ( dich.esisteCampo(quadro,riga,"047",modulo)) &&
                     ( S(quadro+riga+"047"+modulo)).equals(codFiscDichiarante) )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                       "6272","DB"+riga+"047"+modulo,S("DB"+riga+"047"+modulo),
                       "","",cfDip); 
                 
                rc=Util.aggRc(rc,superioreA(quadroRiga+"052"+modulo,
                                 quadroRiga+"051"+modulo,cfDip,codGravConferma));
                rc=Util.aggRc(rc,superioreA(quadroRiga+"054"+modulo,
                                 quadroRiga+"053"+modulo,cfDip,codGravConferma));
                rc=Util.aggRc(rc,superioreA(quadroRiga+"056"+modulo,
                                 quadroRiga+"055"+modulo,cfDip,codGravConferma));
           
                //detrazione tassazione separata
                if ( dich.esisteCampo(quadro,riga,"061",modulo) )
                {sommatoria61.append(quadro).append(riga).append("061");
                 // The plus is skipped on the last row holding the column. somma61 to somma64 keep
                 // the numeric sums for the tolerance tests further down.
                 if ( indriga<numMaxRighiCol61 ) sommatoria61.append("+");
                 somma61+=D("DB"+riga+"061"+modulo);}
                if ( dich.esisteCampo(quadro,riga,"062",modulo) )
                {sommatoria62.append(quadro).append(riga).append("062");
                 if ( indriga<numMaxRighiCol62 ) sommatoria62.append("+");
                 somma62+=D("DB"+riga+"062"+modulo);}
                if ( dich.esisteCampo(quadro,riga,"063",modulo) )
                {sommatoria63.append(quadro).append(riga).append("063");
                 if ( indriga<numMaxRighiCol63 ) sommatoria63.append("+");
                 somma63+=D("DB"+riga+"063"+modulo);}
                if ( dich.esisteCampo(quadro,riga,"064",modulo) )
                {sommatoria64.append(quadro).append(riga).append("064");
                 if ( indriga<numMaxRighiCol64 ) sommatoria64.append("+");
                 somma64+=D("DB"+riga+"064"+modulo);}
                
                // 064 may exceed 063 by at most 1, checked at codGravDatiIncoerenti.
                rc=Util.aggRc(rc,superioreA(quadroRiga+"064"+modulo,
                      quadroRiga+"063"+modulo,cfDip,codGravDatiIncoerenti));
                
                // 066 is required on rows with separate taxation, except when the declarant tax
                // code equals the literal in the condition.
                if ( (!codFiscDichiarante.equals("80078750587")) && (tassazioneSeparata) && (!dich.esisteCampo(quadro,riga,"066",modulo)) )
                 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                       "6274","DB"+riga+"066"+modulo,"","","",cfDip);

                 // 066 above 2004 raises 6353. 067 equal to the declarant's tax code raises 6272.
                 if ( (dich.esisteCampo(quadro,riga,"066",modulo)) &&
                     (D("DB"+riga+"066"+modulo)>2004D) )
                 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                       "6353","DB"+riga+"066"+modulo,S("DB"+riga+"066"+modulo),
                       "","",cfDip);

                 if ( (dich.esisteCampo(quadro,riga,"067",modulo)) &&
                      ( S(quadro+riga+"067"+modulo)).equals(codFiscDichiarante) )
                  rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                        "6272","DB"+riga+"067"+modulo,S("DB"+riga+"067"+modulo),
                        "","",cfDip); 
               
                // 065 of row 001 may exceed 061 plus 062 of row 001 by at most 1 (6275). The test
                // reads row 001, whichever row is being scanned.
                long sommaDetr=L("DB001061"+modulo)+L("DB001062"+modulo);
                if ( (L("DB001065"+modulo))>(sommaDetr+1L) )
                  rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                     "6275","DB001065"+modulo,S("DB001065"+modulo),
                      sommaDetr,"",cfDip);
              }
        }
        // esisteRigo1 is true only when row 001 itself holds adjustments, separate taxation or
        // foreign income. Otherwise each group present on any row raises its own diagnostic at the
        // fixed severity 16.
        if ( ! esisteRigo1 )
        {if ( conguagliAll )
           rc=Diagnostici.DIA(rc,16,codFiscDichiarante,
                 "6061","DB      "+modulo,
                 "","","",cfDip);
         if ( tassazioneSeparataAll )
           rc=Diagnostici.DIA(rc,16,codFiscDichiarante,
                 "6062","DB      "+modulo,
                 "","","",cfDip);
         if ( redditoEsteroAll )
           rc=Diagnostici.DIA(rc,16,codFiscDichiarante,
                 "6063","DB      "+modulo,
                 "","","",cfDip);
        }

        // 022 requires all of 023, 024 and 025 (6083).
        if ( ( dich.esisteCampo("DB001022"+modulo) ) && 
               (( !dich.esisteCampo("DB001023"+modulo) ) ||
                (!dich.esisteCampo("DB001024"+modulo)) ||
                (!dich.esisteCampo("DB001025"+modulo))) )
          rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                "6083","DB001022"+modulo,
                "","","",cfDip);
          
          //Reddito complessivo - 001
          rc=Util.aggRc(rc,
             superioreA("DB001008"+modulo,"DB001005"+modulo,cfDip,codGravConferma));
          rc=Util.aggRc(rc,
             superioreA("DB001009"+modulo,"DB001006"+modulo,cfDip,codGravConferma));
          rc=Util.aggRc(rc,
             superioreA("DB001010"+modulo,"DB001007"+modulo,cfDip,codGravConferma));
          
          // 013 may exceed 011 plus 012 by at most 1. Example: 500 and 300 allow up to 801.
          long somma=L("DB001011"+modulo)+
                     L("DB001012"+modulo);
          if ( L("DB001013"+modulo)>(somma+1L) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6008","DB001013"+modulo,S("DB001013"+modulo),
                  "","",cfDip);
          
          // 6222 is raised when 036 and 017 are both filled. 6209 is raised when 017 exceeds 7500.
          if ( ( dich.esisteCampo("DB001036"+modulo) ) &&
               ( dich.esisteCampo("DB001017"+modulo) ))
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                  "6222","DB001017"+modulo,S("DB001017"+modulo),
                  "","",cfDip);
          
          
          if ( ( dich.esisteCampo("DB001017"+modulo) ) && 
               L("DB001017"+modulo)>7500L )
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                  "6209","DB001017"+modulo,S("DB001017"+modulo),
                  "","",cfDip);

          // 017 may exceed 001 plus 002 by at most 1 (6270).
          long sommaRedditi=(L("DB001001"+modulo)+
                             L("DB001002"+modulo));
          if ( ( L("DB001017"+modulo)>(sommaRedditi+1L) ) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6270","DB001017"+modulo,S("DB001017"+modulo),
                  sommaRedditi,"",cfDip);
            
           // 019 is compared with 001+002-017-018-039 through tronca only when DA001009 of this
           // module is not Z.
           if ( ! S("DA001009"+modulo).equals("Z")  )
           {
            String codCampoCorrente="DB001019"+modulo;
            String valoreCampoCorrente=S(codCampoCorrente);
            
            String DB001 ="DB001001";
            String DB002 ="DB001002";
            String DB017 ="DB001017";
            String DB018 ="DB001018";
            String DB039 ="DB001039";

            // Example with 001 = 30000, 002 = 0, 017 = 2000, 018 = 1000 and 039 = 0: the result is
            // 27000 with two plus and three minus terms, so 26997 to 27001 is accepted.
            String sommatoriaCampi =DB001+"+"+DB002+"-"+DB017+"-"+DB018+"-"+DB039;

            long[] limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
            if ( limiti!=null )
            { if ( limiti[0]==limiti[1] )
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                      "6298",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],"",cfDip);
              else 
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                      "6298",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],limiti[1],cfDip);
            }
           }
            
          // 020 without 019 raises 6271. With 019 present, 020 may exceed 43 percent of 019,
          // truncated to a whole number, by at most 1.
          if ( ! dich.esisteCampo("DB001019"+modulo) )
          {if ( dich.esisteCampo("DB001020"+modulo) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6271","DB001020"+modulo,S("DB001020"+modulo),
                  "","",cfDip);
          }
          else
          {String codCampo19= new StringBuffer().append(quadro).append("001").append("019").append(modulo).toString();
           String codCampo20=new StringBuffer().append(quadro).append("001").append("020").append(modulo).toString();
           // Example: 019 = 1000 gives operaz 430, so an 020 of 432 or more raises 6255.
           long operaz=((L(codCampo19)*43L)/100L);
           long campo20 = L(codCampo20);
           if ( campo20>(operaz+1L) )
             rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                   "6255",codCampo20,campo20,operaz,"",cfDip);
          }
 
          //se credito di imposta A esiste un interesse passivo
          if ( S("DB001037"+modulo).equals("A") )
          {if ( dich.esisteCampo("DB001005"+modulo) )
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                 "6211","DB001005"+modulo,
                 S("DB001005"+modulo),
                 "","",cfDip);
           // With DB001037 equal to A, each of 005 and 020 raises 6211 when present.
           if ( dich.esisteCampo("DB001020"+modulo) )
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                 "6211","DB001020"+modulo,
                 S("DB001020"+modulo),
                 "","",cfDip);
          }
          
          String codCampoCorrente="DB001041"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001040"+modulo,cfDip,codGravConferma));

          codCampoCorrente="DB001043"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001005"+modulo,cfDip,codGravConferma));
            
          codCampoCorrente="DB001044"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001005"+modulo,cfDip,codGravConferma));
          
          // 044 may not exceed 005, and it raises 6004 when the declarant tax code is not all
          // digits.
          if ( ( !Util.isNumericoAssoluto(codFiscDichiarante) ) && 
                  dich.esisteCampo("DB001044"+modulo) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6004","DB001044"+modulo,
                  S("DB001044"+modulo),
                  "","",cfDip);
              
          codCampoCorrente="DB001045"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001001"+modulo,cfDip,codGravConferma));
          boolean isSomm50=(sommatoria50.length()>0);
          String valoreCampoCorrente=S(codCampoCorrente);

          // isSomm50 is read before appending. Without any 050 row the expression falls back to
          // DB001050-DB001046; otherwise the collected sum is used minus DB001046. The tronca
          // range is reported as 1018.
          String sommatoriaCampi = (isSomm50)?
          sommatoria50.append("-DB001046").toString():
          sommatoria50.append("DB001050-DB001046").toString();

          long[] limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
          if ( limiti!=null )
          { if ( limiti[0]==limiti[1] )
              rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],"",cfDip);
            else rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],limiti[1],cfDip);
          }

          codCampoCorrente="DB001046"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001002"+modulo,cfDip,codGravConferma));

          boolean isSomm50b=(sommatoria50b.length()>0);

          valoreCampoCorrente=S(codCampoCorrente);       
          // The same scheme for 046 uses the second buffer, minus DB001045, so the two expressions
          // do not share appended text.
          sommatoriaCampi = (isSomm50b)?
          sommatoria50b.append("-DB001045").toString():
          sommatoria50b.append("DB001050-DB001045").toString();

          limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
          if ( limiti!=null )
          { if ( limiti[0]==limiti[1] )
              rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],"",cfDip);
            else rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],limiti[1],cfDip);
          }
            
          int coderr = 0;
            
          // 6273 is raised when controlli is set, some row has separate taxation, and neither 057
          // nor 058 is filled.
          if ( (controlli)&&(tassazioneSeparataAll) &&
               ( ! dich.esisteCampo("DB001057"+modulo) ) &&
               ( ! dich.esisteCampo("DB001058"+modulo) ) )
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                 "6273","DB001057"+modulo,"","","",cfDip);
          
          // The severity is codGravConferma in assistenza and codGravDatiIncoerenti otherwise,
          // which is the reverse of the cross-check severity choice in liquidaAnaPerc.
          if ( assistenza ) coderr=codGravConferma;
          else coderr=codGravDatiIncoerenti;
          codCampoCorrente="DB001057"+modulo;
          sommatoriaCampi = (sommatoria61.length()>0)?
        	 sommatoria61.toString():sommatoria61.append("DB001061").toString();
          valoreCampoCorrente=S(codCampoCorrente);
          // The tolerance is the highest row with 061, plus 1. Example: rows up to 003 give 4, so
          // tronca runs only when 057 differs from the row sum by more than 4.
          tolleranza=(numMaxRighiCol61+1);
          if ( Math.abs(D("DB001057"+modulo)-somma61)>tolleranza )
          {
            
          	  limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
              if ( limiti!=null )
              { if ( limiti[0]==limiti[1] )
                  rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],"",cfDip);
                else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],limiti[1],cfDip);
              }
          }
          
          codCampoCorrente="DB001058"+modulo;valoreCampoCorrente=S(codCampoCorrente);
          // 058, 059 and 060 follow the same pattern against columns 062, 063 and 064. Each falls
          // back to that column of row 001 when no row fills it.
          sommatoriaCampi = (sommatoria62.length()>0)?
        		  sommatoria62.toString():sommatoria62.append("DB001062").toString();
          tolleranza=(numMaxRighiCol62+1);
          if ( Math.abs(D("DB001058"+modulo)-somma62)>tolleranza )
      	  {
	        limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
      	    if ( limiti!=null )
            { if ( limiti[0]==limiti[1] )
                rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                      "1018",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],"",cfDip);
              else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                      "1018",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],limiti[1],cfDip);
            }
      	  }
          
          codCampoCorrente="DB001059"+modulo;valoreCampoCorrente=S(codCampoCorrente);
          sommatoriaCampi = (sommatoria63.length()>0)?
        		  sommatoria63.toString():sommatoria63.append("DB001063").toString();
          tolleranza=(numMaxRighiCol63+1);
          if ( Math.abs(D("DB001059"+modulo)-somma63)>tolleranza )
          {
        	  limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
        	  if ( limiti!=null )
              { if ( limiti[0]==limiti[1] )
                  rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],"",cfDip);
                else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],limiti[1],cfDip);
              }
          }

          codCampoCorrente="DB001060"+modulo;valoreCampoCorrente=S(codCampoCorrente);
          sommatoriaCampi = (sommatoria64.length()>0)?
        		  sommatoria64.toString():sommatoria64.append("DB001064").toString();
          tolleranza=(numMaxRighiCol64+1);
          if ( Math.abs(D("DB001060"+modulo)-somma64)>tolleranza )
          {
        	  limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
      	      if ( limiti!=null )
              { if ( limiti[0]==limiti[1] )
                  rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],"",cfDip);
                else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],limiti[1],cfDip);
              }
          }
          
          long sommaCompensi=L("DB001057"+modulo)+
                             L("DB001058"+modulo);
          // 059 may exceed 057 plus 058 by at most 1 (6297), and 060 may not exceed 059 by more
          // than 1.
          if ( L("DB001059"+modulo)>(sommaCompensi+1L) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6297","DB001059"+modulo,S("DB001059"+modulo),
                  sommaCompensi,"",cfDip);

          codCampoCorrente="DB001060"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001059"+modulo,cfDip,codGravDatiIncoerenti));  
          
      return(rc);
   }

    // cfDip: declared once, above.     //CodiceFiscale del dipendente 770 ordinario

/*****************************************************************************
Descrizione							Quadro DB
- controlli e liquidazione dei righi TFR del modulo
*****************************************************************************/
    private int liquidaDBTfr(String modulo) {
        // Checks the TFR columns of every DB row. It first sorts a row's filled columns into
        // groups, then applies checks that exclude each other between groups and checks on dates
        // and pairs, and it calls one helper per group present. The closing fields 157 to 159 are
        // checked on every row, whatever the groups.
        int rc=0;
        String quadro = "DB";
        String riga = "";
        int num = 3;
        boolean isCausa37C = false;

        int numMaxRighi = ((Dichiarazione77S06)dich).maxRigaDaQuadroModulo(quadro, modulo);

        // isCausa37C comes from DB001037 and is applied to every row. It waives the 068
        // requirement and the 128-based trigger of 6323.
        if (dich.esisteCampo(quadro+"001037"+modulo)) {
            if (S(quadro+"001037"+modulo).equals("C"))
                isCausa37C = true;
            else isCausa37C = false;
        }

        for (int indriga = 1; indriga <= numMaxRighi; indriga ++){
            riga = Util.formNum(num,indriga);

            // Each String array names one group of columns, and a group counts as present when at
            // least one of its columns is filled on the row.
            String[] cols = {"068","069","070","071","072"};
            boolean isTfr = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"073","074","075","076","077","078"};
            boolean isRappLavoro = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A79","B79","A80","B80","A81","B81","082","083","084","085"};
            boolean isIndennita = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"086","087","088","089","090"};
            boolean isAltre = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A91","B91","A92","B92","A93","B93",
                "094","095","096","097","098","099","100","101","102","103","104","105","106","107","108"};
            boolean isTfrAl31_12_2000 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A09","B09","A10","B10","A11","B11",
                "112","113","114","115","116","117","118","119","120","121","122","123","124"};
            boolean isTfrDal1_1_2001 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A25","B25","126","127","128","129","130","131","132","133","134"};
            boolean isPrestazioni31_12_2000 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"135","136","137","138","139"};
            boolean isPrestazioni1_1_2001 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            String[] colResto;
            // colResto covers 140 to 156, formatted to three digits.
            colResto = new String[17];
            for(int i=140;i<=156;i++)
                colResto[i-140]= Util.formNum(num,i);
            boolean isResto = dich.esisteAlmenoUnCampo(quadro,riga,colResto,modulo);

            boolean isTfrAll = false;
            // isTfrAll leaves out columns 068 to 072 (isTfr) and 086 to 090 (isAltre).
            // isTfrCompleto adds 068 to 072 back.
            isTfrAll = (isIndennita || isPrestazioni1_1_2001 || isPrestazioni31_12_2000||
                        isRappLavoro || isTfrAl31_12_2000 || isTfrDal1_1_2001 || isResto);

            boolean isTfrCompleto = (isTfrAll || isTfr);

            // Indemnities, TFR up to or from the cut-off dates and benefits are exclusive: any two
            // of them together raise 6014, 6151 or 6015.
            if ( (isIndennita) && (isTfrAl31_12_2000 || isTfrDal1_1_2001 ||
                  isPrestazioni31_12_2000 || isPrestazioni1_1_2001) )
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6014",quadro+riga+"   "+modulo,"","","",cfDip);

            if ((isPrestazioni31_12_2000 || isPrestazioni1_1_2001) &&
                (isTfrAl31_12_2000 || isTfrDal1_1_2001 || isIndennita))
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6151",quadro+riga+"   "+modulo,"","","",cfDip);

            if ( (isTfrDal1_1_2001 || isTfrAl31_12_2000) &&
                  (isPrestazioni31_12_2000 || isPrestazioni1_1_2001|| isIndennita) )
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6015",quadro+riga+"   "+modulo,"","","",cfDip);


            //--campo 78 con almeno uno tra 98, 116 e 151 e senza gli altri campi TFR: op.straordinaria

            boolean opStra = false;
            String[] colsTfr2000OpStr = {"A91","B91","A92","B92","A93","B93",
                "094","095","096","097","099","100","101","102","103","104","105","106","107","108"};
            String[] colsTfr2001OpStr = {"A09","B09","A10","B10","A11","B11",
                "112","113","114","115","117","118","119","120","121","122","123","124"};

            // The row counts as an extraordinary operation when 078 and one of 098, 116 or 151 are
            // filled and esistenzaTuttiCampi returns true with false for both lists of remaining
            // TFR columns. Such a row skips the main block.
            if(dich.esisteCampo(quadro, riga, "078", modulo) && 
               dich.esisteAlmenoUnCampo(quadro, riga, new String[] {"098", "116", "151"}, modulo) &&
               dich.esistenzaTuttiCampi(quadro, riga, colsTfr2000OpStr, modulo, false) &&
               dich.esistenzaTuttiCampi(quadro, riga, colsTfr2001OpStr, modulo, false))
                opStra = true;

            // The main block runs for rows with TFR data, no 158 and no extraordinary operation.
            if ( (isTfrCompleto) && (! dich.esisteCampo(quadro,riga,"158",modulo)) && (!opStra)){

                if ( (isTfrCompleto) && (! dich.esisteCampo(quadro,riga,"068",modulo)) && (!isCausa37C) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6278",quadro+riga+"068"+modulo,"","","",cfDip);

                // 069 becomes required when any listed amount column is filled; 128 triggers it
                // only when DB001037 is not C.
                if ( (! dich.esisteCampo(quadro,riga,"069",modulo)) && ( (dich.esisteCampo(quadro,riga,"084",modulo))||
                      (dich.esisteCampo(quadro,riga,"088",modulo))||(dich.esisteCampo(quadro,riga,"098",modulo))||
                      (dich.esisteCampo(quadro,riga,"104",modulo))||(dich.esisteCampo(quadro,riga,"107",modulo))||
                      (dich.esisteCampo(quadro,riga,"116",modulo))||(dich.esisteCampo(quadro,riga,"121",modulo))||
                      (dich.esisteCampo(quadro,riga,"124",modulo))||(dich.esisteCampo(quadro,riga,"128",modulo) && !isCausa37C)||
                       (dich.esisteCampo(quadro,riga,"137",modulo))||(dich.esisteCampo(quadro,riga,"142",modulo)) ) )
                    rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6323",quadro+riga+"069"+modulo,"","","",cfDip);

                // 070 needs 068 (6068), 071 needs 069 (6051), and 072 needs 068 or 069 (6043).
                if (dich.esisteCampo(quadro,riga,"070",modulo) && (! dich.esisteCampo(quadro,riga,"068",modulo)) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6068",quadro+riga+"070"+modulo,S(quadro+riga+"070"+modulo),"","",cfDip);

                if (dich.esisteCampo(quadro,riga,"071",modulo) && (! dich.esisteCampo(quadro,riga,"069",modulo)) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6051",quadro+riga+"071"+modulo,S(quadro+riga+"071"+modulo),"","",cfDip);

                if (dich.esisteCampo(quadro,riga,"072",modulo) && ((! dich.esisteCampo(quadro,riga,"069",modulo)) &&
                   (! dich.esisteCampo(quadro,riga,"068",modulo))))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6043",quadro+riga+"072"+modulo,S(quadro+riga+"072"+modulo),"","",cfDip);

                String dataMax = "01012006";
                String dataMax1 = "18122005";
                String dataInizio =S(quadro+riga+"073"+modulo);

               // Start 073 and end 074 are required, except when the declarant tax code equals the
               // literal in the condition.
               if(!codFiscDichiarante.equals("80078750587")){
                  if (! dich.esisteCampo(quadro,riga,"073",modulo))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6348",quadro+riga+"073"+modulo,S(quadro+riga+"073"+modulo),"","",cfDip);

                  if (! dich.esisteCampo(quadro,riga,"074",modulo))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1016",quadro+riga+"074"+modulo,S(quadro+riga+"074"+modulo),"","",cfDip);
               }

                if (dich.esisteCampo(quadro,riga,"073",modulo)){

                   // The start date is tested against dataMax first (6192) and then against
                   // dataMax1 (6193 at codGravConferma), so at most one of the two is raised.
                   if (Util.isData2maggioreData1(dataMax,dataInizio)) //la data di inizio rapporto di lavoro è oltre il limite
                     rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6192",quadro+riga+"073"+modulo,dataInizio,"","",cfDip);
                   else
                     if ( (Util.isData2maggioreData1(dataMax1,dataInizio)) )
                       rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6193",quadro+riga+"073"+modulo,dataInizio,"","",cfDip);

                }

                String dataFine = S(quadro+riga+"074"+modulo);

                if(dich.esisteCampo(quadro,riga,"074",modulo)){
                   // 6203 is raised unless Util.isData2maggioreData1(dataInizio, dataFine) holds.
                   // Otherwise the end date is tested against dataMax (6192).
                   if (! Util.isData2maggioreData1(dataInizio,dataFine))
                     rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6203",quadro+riga+"074"+modulo,dataFine,"","",cfDip);
                   else
                     if ( (Util.isData2maggioreData1(dataMax,dataFine))   )
                       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6192",quadro+riga+"074"+modulo,dataFine,"","",cfDip);
                }

                long quotaEcc = L(quadro+riga+"075"+modulo);
                long tfrMaturato = L(quadro+riga+"095"+modulo);

                // 075 may not exceed 095 (6178).
                if (quotaEcc>tfrMaturato)
                   rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6178",quadro+riga+"075"+modulo,S(quadro+riga+"075"+modulo),"","",cfDip);

                String data2001="31122000";

                // 077 is tested against the end date and 31122000 (6064). 078 equal to BS(2),
                // trimmed, raises 6080.
                if ( dich.esisteCampo(quadro,riga,"077",modulo) &&
                         (Util.isData2maggioreData1(dataFine,data2001)) == true)
                    rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6064",quadro+riga+"077"+modulo,S(quadro+riga+"077"+modulo),"","",cfDip);

                if ( (dich.esisteCampo(quadro,riga,"078",modulo)) &&
                     (( S(quadro+riga+"078"+modulo)).equals((BS(2)).trim())))
                     rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6080",quadro+riga+"078"+modulo,S(quadro+riga+"078"+modulo),"","",cfDip);

                String data74 = "01011974";

                // isDataMin1974 needs an end date, and it forbids every indemnity, other, TFR and
                // benefit group, each with its own diagnostic.
                boolean isDataMin1974 = (dich.esisteCampo(quadro+riga+"074"+modulo)) &&
                                        (Util.isData2maggioreData1(dataFine,data74));

                String dataMin = "01012005";
                // isDataNoMin2005 compares 01012005 with the start date. It is passed to the
                // helpers, which then reject the 084-type amount columns (6140).
                boolean isDataNoMin2005 = Util.isData2maggioreData1(dataMin,dataInizio);
                boolean isTitoloGHL = false;

                String titolo =S(quadro+riga+"120"+modulo);
                // isTitoloGHL is set for 120 equal to G, H or L. It waives the A09/B09 requirement
                // and forbids 144 and 147.
                if ( (titolo.equals("G")) || (titolo.equals("H")) || (titolo.equals("L")) )
                    isTitoloGHL = true;

                if (isDataMin1974){
                    if (isIndennita)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6016",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isAltre)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6031",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isTfrAl31_12_2000)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6030",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isTfrDal1_1_2001)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6079",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isPrestazioni31_12_2000)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6026",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isPrestazioni1_1_2001)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6035",quadro+riga+"   "+modulo,"","","",cfDip);
                }

                // When sostPNF is false, indemnity or other rows raise 6276 and benefit rows raise
                // 6277.
                if (!sostPNF){
                  if ( (isIndennita) || (isAltre))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6276",quadro+riga+"   "+modulo,"","","",cfDip);

                  if ((isPrestazioni1_1_2001)|| (isPrestazioni31_12_2000))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6277",quadro+riga+"   "+modulo,"","","",cfDip);
                }

                // The helpers run only for the groups present on the row, each folded into rc.
                if ( (isIndennita) || (isAltre))
                    rc = Util.aggRc(rc,liquidaDBTfrIndennita(quadro, riga, modulo, isDataNoMin2005, isIndennita, isAltre));

                if ( (isTfrAl31_12_2000) )
                    rc = Util.aggRc(rc,liquidaDBTfrAl31_12_2000(quadro, riga, modulo, isDataNoMin2005));

                if ( (isTfrDal1_1_2001) )
                    rc = Util.aggRc(rc,liquidaDBTfrDal1_1_2001(quadro, riga, modulo, isDataNoMin2005, isTitoloGHL));

                if ( (isPrestazioni31_12_2000) )
                    rc = Util.aggRc(rc,liquidaDBTfrPrestal31_12_2000(quadro, riga, modulo, isDataNoMin2005));

                if ( (isPrestazioni1_1_2001) )
                    rc = Util.aggRc(rc,liquidaDBTfrPrestDal1_1_2001(quadro, riga, modulo, isDataNoMin2005));

                boolean retribMedia = dich.esisteCampo(quadro,riga,"140",modulo);
                boolean aliquota = dich.esisteCampo(quadro,riga,"141",modulo);

                // dataCongruente is true when 074 exists and the end date is on or after 01101985
                // by isDateCongruenti. 140 or 141 without it raises 6094, and exactly one of the
                // two raises 6095.
                boolean dataCongruente = dich.esisteCampo(quadro,riga,"074",modulo) &&
                                         (isDateCongruenti(dataFine, "01101985"));

                if ( (retribMedia) && (!dataCongruente) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6094",quadro+riga+"140"+modulo,
                                         S(quadro+riga+"140"+modulo),"","",cfDip);

                if ( (aliquota) && (!dataCongruente) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6094",quadro+riga+"141"+modulo,
                                         S(quadro+riga+"141"+modulo),"","",cfDip);

                if((retribMedia) && (!aliquota) || (aliquota) && (!retribMedia))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6095",quadro+riga+"140"+modulo,
                                         S(quadro+riga+"140"+modulo),"","",cfDip);

                // 142 or 143 without isDataMin1974 raise 6089. 142 needs 143 (6097), and 143 below
                // 142 raises 6096.
                if( (!isDataMin1974) && ((dich.esisteCampo(quadro, riga, "142", modulo)) ||
                    (dich.esisteCampo(quadro, riga, "143", modulo))))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6089",quadro+riga+"142"+modulo,"","","",cfDip);


                if (dich.esisteCampo(quadro, riga, "142", modulo))
                   if (!dich.esisteCampo(quadro, riga, "143", modulo))
                       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6097",quadro+riga+"143"+modulo,S(quadro+riga+"143"+modulo),"","",cfDip);
                   else if(L(quadro+riga+"143"+modulo)<L(quadro+riga+"142"+modulo))
                       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6096",quadro+riga+"143"+modulo,S(quadro+riga+"143"+modulo),"","",cfDip);

 
                // The summary columns 144 to 156 are checked last in the main block, using the
                // dates read above.
                rc = Util.aggRc(rc,liquidaDBTfrRiepilogativi(quadro, riga, modulo, dataInizio, dataFine, isTitoloGHL));

            } //-- fine controlli

            /********************************gestione 157-158-159******************************************/

            if (dich.esisteCampo(quadro, riga, "157" , modulo))
               if ((dich.esisteCampo(quadro, riga, "158" , modulo)) || (dich.esisteCampo(quadro, riga, "159" , modulo)) )
                 rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6329",quadro+riga+"157"+modulo,S(quadro+riga+"157"+modulo),"","",cfDip);

            // 131 equal to 2 requires 157 (6214). 157 together with 158 or 159 raises 6329.
            if(!dich.esisteCampo(quadro, riga, "157" , modulo) && (S(quadro+riga+"131"+modulo)).equals("2"))
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6214",quadro+riga+"157"+modulo,S(quadro+riga+"157"+modulo),"","",cfDip);

            // 158 is not allowed with any TFR group other than 068 to 072 (6194), and it requires
            // 159 (6117).
            if ((dich.esisteCampo(quadro, riga, "158" , modulo))){
                if (isTfrAll)
                  rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6194",quadro+riga+"158"+modulo,S(quadro+riga+"158"+modulo),"","",cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "158", modulo))
               if (!dich.esisteCampo(quadro, riga, "159" , modulo))
                   rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6117",quadro+riga+"159"+modulo,S(quadro+riga+"159"+modulo),"","",cfDip);
        }//--fine riga

        return rc;
    }

	/*
	 * Employee tax code passed to every diagnostic. It starts empty, so diagnostics carry "" until
	 * it is assigned.
	 */
	// cfDip: declared once, above

	private int liquidaDBTfrIndennita(String idQuadroDBT, String idRigoDBT, String modulo, boolean bPrima2005, boolean bQuadroG, boolean bQuadroH) {
	// bQuadroG and bQuadroH receive isIndennita and isAltre from liquidaDBTfr, so the first block
	// checks the indemnity columns 079 to 085 and the second the other columns 086 to 090.
	int rc = 0;

		if (bQuadroG) {
			if (!dich.esisteCampo(idQuadroDBT, idRigoDBT, "A79", modulo) && !dich.esisteCampo(idQuadroDBT, idRigoDBT, "B79", modulo))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348", idQuadroDBT + idRigoDBT + "A79" + modulo, "", "", "", cfDip);
			// periodi espressi in mesi
			long lMesiCommissionali = L(idQuadroDBT + idRigoDBT + "B79" + modulo);
			long lAnniCommissionali = L(idQuadroDBT + idRigoDBT + "A79" + modulo);
			long lMesiConv = L(idQuadroDBT + idRigoDBT + "B80" + modulo);
			long lAnniConv = L(idQuadroDBT + idRigoDBT + "A80" + modulo);
			// Periods are compared in months, as years times 12 plus months. Example: A79 = 3 and
			// B79 = 6 give 42, so an A80/B80 period of 42 or more raises 6280. A total of 0 skips
			// the test.
			long lPeriodoCommissionale = lMesiCommissionali + lAnniCommissionali * 12;
			long lPeriodoConv = lMesiConv + lAnniConv * 12;
			if (lPeriodoCommissionale != 0 && lPeriodoConv >= lPeriodoCommissionale)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6280", idQuadroDBT + idRigoDBT + "A80" + modulo, lPeriodoConv, "", "", cfDip);
			// 6161 is raised when exactly one side is present: A81 or B81 without 082, or 082
			// without both.
			if ((!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "A81", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "B81", modulo))) && (dich.esisteCampo(idQuadroDBT, idRigoDBT, "082", modulo)) || ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A81", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B81", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "082", modulo))))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6161", idQuadroDBT + idRigoDBT + "B81" + modulo, "", "", "", cfDip);
			if ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A81", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B81", modulo))) {
				long lMesiCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "B81" + modulo);
				long lAnniCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "A81" + modulo);
				long lPeriodoCommissionaleLiquidato = lMesiCommissionaliLiquidati + lAnniCommissionaliLiquidati * 12;
				// The liquidated period A81/B81 may not exceed the total period (6300), using the
				// same months arithmetic.
				if (lPeriodoCommissionaleLiquidato > lPeriodoCommissionale)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6300", idQuadroDBT + idRigoDBT + "A81" + modulo, lPeriodoCommissionaleLiquidato, "", "", cfDip);
			}
			// 084 is rejected when bPrima2005 (6140). 085 above 2004 raises 6141, and 085 without
			// 084 raises 6142.
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "084", modulo) && bPrima2005)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "084" + modulo, S(idQuadroDBT + idRigoDBT + "084" + modulo), "", "", cfDip);
			if (L(idQuadroDBT + idRigoDBT + "085" + modulo) > 2004)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "085" + modulo, S(idQuadroDBT + idRigoDBT + "085" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "085", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "084", modulo)))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "085" + modulo, S(idQuadroDBT + idRigoDBT + "085" + modulo), "", "", cfDip);
		}

		// This runs for every call, in either group: neither 086 nor 083 raises 6143.
		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "083", modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6143", idQuadroDBT + idRigoDBT + "086" + modulo, "", "", "", cfDip);

		if (bQuadroH) {
			// 087 and 086 must be filled together (6144 and 6146). 088 and 089 follow the same
			// rules as 084 and 085.
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "087", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo)))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "087" + modulo, S(idQuadroDBT + idRigoDBT + "087" + modulo), "", "", cfDip);
			if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "087", modulo)) && dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", idQuadroDBT + idRigoDBT + "087" + modulo, S(idQuadroDBT + idRigoDBT + "087" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "088", modulo) && bPrima2005)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "088" + modulo, S(idQuadroDBT + idRigoDBT + "088" + modulo), "", "", cfDip);
			if (L(idQuadroDBT + idRigoDBT + "089" + modulo) > 2004)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "089" + modulo, S(idQuadroDBT + idRigoDBT + "089" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "089", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "088", modulo)))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "089" + modulo, S(idQuadroDBT + idRigoDBT + "089" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "090", modulo)) {
				if (S(idQuadroDBT + idRigoDBT + "090" + modulo).equals(codFiscDichiarante)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6001", idQuadroDBT + idRigoDBT + "090" + modulo, S(idQuadroDBT + idRigoDBT + "090" + modulo), "", "", cfDip);
				}
				// 6012 is raised when 090 is present and either 086 and 088 are both absent, or
				// 083 or 084 is present.
				if ((!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo))) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "088", modulo)) || (dich.esisteCampo(idQuadroDBT, idRigoDBT, "083", modulo)) || (dich.esisteCampo(idQuadroDBT, idRigoDBT, "084", modulo))) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6012", idQuadroDBT + idRigoDBT + "090" + modulo, S(idQuadroDBT + idRigoDBT + "090" + modulo), "", "", cfDip);
				}
			}
		}

		return rc;

	}

	private int liquidaDBTfrAl31_12_2000(String idQuadroDBT, String idRigoDBT, String modulo, boolean bPrima2005) {
		// Applies the indemnity scheme to TFR accrued up to the 2000 cut-off, on columns A91 to
		// 108: a required period, conventional period against total, liquidated period against
		// total, and pairs and years for each amount.
		int rc = 0;

		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "A91", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "B91", modulo)))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348", idQuadroDBT + idRigoDBT + "A91" + modulo, "", "", "", cfDip);
		// periodi espressi in mesi
		long lMesiCommissionali = L(idQuadroDBT + idRigoDBT + "B91" + modulo);
		long lAnniCommissionali = L(idQuadroDBT + idRigoDBT + "A91" + modulo);
		long lMesiConv = L(idQuadroDBT + idRigoDBT + "B92" + modulo);
		long lAnniConv = L(idQuadroDBT + idRigoDBT + "A92" + modulo);
		long lPeriodoCommissionale = lMesiCommissionali + lAnniCommissionali * 12;
		long lPeriodoConv = lMesiConv + lAnniConv * 12;
		if (lPeriodoCommissionale != 0 && lPeriodoConv >= lPeriodoCommissionale)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6280", idQuadroDBT + idRigoDBT + "A92" + modulo, lPeriodoConv, "", "", cfDip);
		if ((!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "A93", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "B93", modulo))) && (dich.esisteCampo(idQuadroDBT, idRigoDBT, "094", modulo)) || ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A93", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B93", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "094", modulo))))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6161", idQuadroDBT + idRigoDBT + "A93" + modulo, "", "", "", cfDip);
		if ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A93", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B93", modulo))) {
			long lMesiCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "B93" + modulo);
			long lAnniCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "A93" + modulo);
			long lPeriodoCommissionaleLiquidato = lMesiCommissionaliLiquidati + lAnniCommissionaliLiquidati * 12;
			if (lPeriodoCommissionaleLiquidato > lPeriodoCommissionale)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6300", idQuadroDBT + idRigoDBT + "A93" + modulo, lPeriodoCommissionaleLiquidato, "", "", cfDip);
		}
		// 095 must be at least 096 plus 098 plus 100. Example: 1000, 300 and 200 sum to 500, so an
		// 095 of 400 raises 6354 with 500 as the bound.
		long lSomma = (L(idQuadroDBT + idRigoDBT + "096" + modulo) + L(idQuadroDBT + idRigoDBT + "098" + modulo) + L(idQuadroDBT + idRigoDBT + "100" + modulo));
		long lTfrMaturato = L(idQuadroDBT + idRigoDBT + "095" + modulo);
		if (lTfrMaturato < lSomma)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6354", idQuadroDBT + idRigoDBT + "095" + modulo, S(idQuadroDBT + idRigoDBT + "095" + modulo), lSomma, "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "097", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "096", modulo)))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "097" + modulo, S(idQuadroDBT + idRigoDBT + "097" + modulo), "", "", cfDip);
		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "097", modulo)) && dich.esisteCampo(idQuadroDBT, idRigoDBT, "096", modulo))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", idQuadroDBT + idRigoDBT + "097" + modulo, S(idQuadroDBT + idRigoDBT + "097" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "098", modulo) && bPrima2005)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "098" + modulo, S(idQuadroDBT + idRigoDBT + "098" + modulo), "", "", cfDip);
		if (L(idQuadroDBT + idRigoDBT + "099" + modulo) > 2004)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "099" + modulo, S(idQuadroDBT + idRigoDBT + "099" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "099", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "098", modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "099" + modulo, S(idQuadroDBT + idRigoDBT + "099" + modulo), "", "", cfDip);
		// The only check here that uses the single-key form of esisteCampo.
		if (dich.esisteCampo(idQuadroDBT + idRigoDBT + "101" + modulo) && !(dich.esisteCampo(idQuadroDBT + idRigoDBT + "100" + modulo)))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "101" + modulo, S(idQuadroDBT + idRigoDBT + "101" + modulo), "", "", cfDip);
		// 102 and 103 must be filled together. 104 and 107 are rejected when bPrima2005, and 105
		// above 2004 or without 104 is reported.
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "103", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "102", modulo)))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "103" + modulo, S(idQuadroDBT + idRigoDBT + "103" + modulo), "", "", cfDip);
		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "103", modulo)) && dich.esisteCampo(idQuadroDBT, idRigoDBT, "102", modulo))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", idQuadroDBT + idRigoDBT + "103" + modulo, S(idQuadroDBT + idRigoDBT + "103" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "104", modulo) && bPrima2005)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "104" + modulo, S(idQuadroDBT + idRigoDBT + "104" + modulo), "", "", cfDip);
		if (L(idQuadroDBT + idRigoDBT + "105" + modulo) > 2004)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "105" + modulo, S(idQuadroDBT + idRigoDBT + "105" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "105", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "104", modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "105" + modulo, S(idQuadroDBT + idRigoDBT + "105" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "107", modulo) && bPrima2005)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "107" + modulo, S(idQuadroDBT + idRigoDBT + "107" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "108", modulo)) {
			if (S(idQuadroDBT + idRigoDBT + "108" + modulo).equals(codFiscDichiarante)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6001", idQuadroDBT + idRigoDBT + "108" + modulo, S(idQuadroDBT + idRigoDBT + "108" + modulo), "", "", cfDip);
			}

			// 6368 is raised when 108 is present and 102, 104, 107 and 106 are all absent, or when
			// 096 or 098 is present.
			if (
				(
					(
						!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "102", modulo)) && 
						!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "104", modulo))
					) && 
					!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "107", modulo)) && 
					!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "106", modulo))
				) || 
				(dich.esisteCampo(idQuadroDBT, idRigoDBT, "096", modulo)) ||
				(dich.esisteCampo(idQuadroDBT, idRigoDBT, "098", modulo))
				)
			 {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6368", idQuadroDBT + idRigoDBT + "108" + modulo, S(idQuadroDBT + idRigoDBT + "108" + modulo), "", "", cfDip);
			 }
		}
		return rc;
	}

/*
 * Controlli per il modello 770 (sostituti d'imposta)
 */
   /*
    * Codice fiscale del dipendente riportato nelle segnalazioni
    */
   // cfDip: declared once, above

   /**
    * Controllo tfr da DB: dal 1.1.2001
    */
   private int liquidaDBTfrDal1_1_2001(String quadro, String riga, String modulo, boolean isDataNoMin2005, boolean isTitoloGHL) {
       // Checks TFR accrued from 2001 on columns A09 to 124. It uses the same months arithmetic
       // and pairing rules as the other helpers, plus a cap on 113 that depends on 115.
       int rc = 0;

       // With isTitoloGHL, the A09/B09 period is not required.
       if (!dich.esisteCampo(quadro, riga, "A09", modulo) 
             && !dich.esisteCampo(quadro, riga, "B09", modulo)
             && !isTitoloGHL) {
          // Deve essere indicato il periodo di riferimento in anni o mesi
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6355", quadro + riga + "A09" + modulo, "", "", "", cfDip);
       }
       
       long mesiComm = L(quadro + riga + "B09" + modulo);
       long anniComm = L(quadro + riga + "A09" + modulo);
       long mesiConv = L(quadro + riga + "B10" + modulo);
       long anniConv = L(quadro + riga + "A10" + modulo);
       
       // Example: A09 = 2 and B09 = 4 give 28 months, so an A10/B10 of 2 years 4 months or more
       // raises 6280. A part-time A11/B11 above 28 raises 6300.
       long periodoComm = mesiComm + anniComm * 12;
       long periodoConv = mesiConv + anniConv * 12;
       // si controlla se è valorizzato e se il secondo è minore del primo
       if (periodoComm != 0 && periodoConv >= periodoComm) {
          // Il periodo del TFR da conguagliare non può essere maggiore
          // o uguale al periodo complessivo maturato
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6280", quadro + riga + "A10" + modulo, periodoConv, "", "", cfDip);
       }
       
       // Il periodo A11/B11 e il campo 112 devono essere presenti
       // entrambi o nessuno dei due
       if ((!dich.esisteCampo(quadro, riga, "A11", modulo) && !dich.esisteCampo(quadro, riga, "B11", modulo)
             && dich.esisteCampo(quadro, riga, "112", modulo)) 
             || ((dich.esisteCampo(quadro, riga, "A11", modulo) 
                   || dich.esisteCampo(quadro, riga, "B11", modulo)) && !dich.esisteCampo(quadro, riga,"112", modulo))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6161", quadro + riga + "A11" + modulo, "", "", "", cfDip);
       }
       
       // Controllo contenuto dei campi
       // Il periodo di lavoro a tempo parziale deve essere minore o uguale
       // al periodo complessivo maturato
       if (dich.esisteCampo(quadro, riga, "A11", modulo) 
             || dich.esisteCampo(quadro, riga, "B11", modulo)) {
          long mesiParz = L(quadro + riga + "B11" + modulo);
          long anniParz = L(quadro + riga + "A11" + modulo);
          long periodoParz = mesiParz + anniParz * 12;
          
          if (periodoParz > periodoComm) { 
             // Il periodo di lavoro a tempo parziale non può essere maggiore
             // del periodo complessivo maturato
             rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                   "6300", quadro + riga + "A11" + modulo, periodoParz, "", "", cfDip);
          }
       }
       
       // Se il campo 115 non vale "A", la somma dei campi 114, 116 e 118
       // non può superare il TFR maturato dal 1.1.2001 (campo 113)
       if (!S(quadro + riga + "115" + modulo).equals("A")) {
          // Example: 114 = 200, 116 = 100 and 118 = 50 sum to 350, so an 113 of 300 raises 6356. A
          // 115 of A skips the test.
          long somma = L(quadro + riga + "114" + modulo)
                       + L(quadro + riga + "116" + modulo)
                       + L(quadro + riga + "118" + modulo);
          long tfrMaturato_1_1_2001 = L(quadro + riga + "113" + modulo);
          
          if (tfrMaturato_1_1_2001 < somma) {
             rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                   "6356", quadro + riga + "113" + modulo, 
                   S(quadro + riga + "113" + modulo), 
                   somma, "", cfDip);
          }
       }
      
       // Il campo 115 richiede il campo 114
       if (dich.esisteCampo(quadro, riga, "115", modulo) 
             && !dich.esisteCampo(quadro, riga, "114", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6144", quadro + riga + "115" + modulo,
                S(quadro + riga + "115" + modulo), "", "", cfDip);
       }
       
       // Il campo 114 richiede il campo 115
       if (!dich.esisteCampo(quadro, riga, "115", modulo) 
             && dich.esisteCampo(quadro, riga, "114", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6146", quadro + riga + "115" + modulo,
                S(quadro + riga + "115" + modulo), "", "", cfDip);
       }
       
       // Il campo 116 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "116", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "116" + modulo, 
                S(quadro + riga + "116" + modulo), "", "", cfDip);
       }
       
       long anno = L(quadro + riga + "117" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6141", quadro + riga + "117" + modulo, 
                S(quadro + riga + "117" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "117", modulo) 
             && !dich.esisteCampo(quadro, riga, "116", modulo)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                "6142", quadro + riga + "117" + modulo, 
                S(quadro + riga + "117" + modulo), "", "", cfDip);
       }
       
       // Il campo 120 richiede il campo 119
       if (dich.esisteCampo(quadro, riga, "120", modulo) 
             && !dich.esisteCampo(quadro, riga, "119", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6144", quadro + riga + "120" + modulo,
                S(quadro + riga + "120" + modulo), "", "", cfDip);
       }
       
       // Il campo 119 richiede il campo 120
       if (!dich.esisteCampo(quadro, riga, "120", modulo) 
             && dich.esisteCampo(quadro, riga, "119", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6146", quadro + riga + "120" + modulo,
                S(quadro + riga + "120" + modulo), "", "", cfDip);
       }
       
       // Il campo 121 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "121", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "121" + modulo, 
                S(quadro + riga + "121" + modulo), "", "", cfDip);
       }
       
       anno = L(quadro + riga + "122" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6141", quadro + riga + "122" + modulo, 
                S(quadro + riga + "122" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "122", modulo) 
             && !dich.esisteCampo(quadro, riga, "121", modulo)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                "6142", quadro + riga + "122" + modulo, 
                S(quadro + riga + "122" + modulo), "", "", cfDip);
       }
       
       // Il campo 124 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "124", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "124" + modulo, 
                S(quadro + riga + "124" + modulo), "", "", cfDip);
       }
       
       return rc;
   }
   
   /**
    * Controllo tfr da DB: prest al 31.12.2000
    */
   private int liquidaDBTfrPrestal31_12_2000(String quadro, String riga, 
         String modulo, boolean isDataNoMin2005) {
       // Checks benefits accrued up to the 2000 cut-off, columns A25 to 134, with the pairing,
       // year and presence rules stated in the comments beside each test.
       int rc = 0; 
       
       //Quote di TFR maturate al 31.12.2000
       if (!dich.esisteCampo(quadro, riga, "A25", modulo) 
             && !dich.esisteCampo(quadro, riga, "B25", modulo)) {
          // Deve essere indicato il periodo di riferimento in anni o mesi
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6348", quadro + riga + "A25" + modulo, "", "", "", cfDip);
       }
       
       // Il campo 127 richiede il campo 126
       if (dich.esisteCampo(quadro, riga, "127", modulo) 
             && !dich.esisteCampo(quadro, riga, "126", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6144", quadro + riga + "127" + modulo,
                S(quadro + riga + "127" + modulo), "", "", cfDip);
       }
       
       // Il campo 126 richiede il campo 127
       if (!dich.esisteCampo(quadro, riga, "127", modulo) 
             && dich.esisteCampo(quadro, riga, "126", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6146", quadro + riga + "127" + modulo,
                S(quadro + riga + "127" + modulo), "", "", cfDip);
       }
       
       // Il campo 128 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "128", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "128" + modulo, 
                S(quadro + riga + "128" + modulo), "", "", cfDip);
       }
       
       long anno = L(quadro + riga + "129" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6141", quadro + riga + "129" + modulo, 
                S(quadro + riga + "129" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "129", modulo) 
             && !dich.esisteCampo(quadro, riga, "128", modulo)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                "6142", quadro + riga + "129" + modulo, 
                S(quadro + riga + "129" + modulo), "", "", cfDip);
       }
       
       // Deve essere presente almeno uno dei campi 130 e 131
       if (!dich.esisteCampo(quadro, riga, "130", modulo) 
             && !dich.esisteCampo(quadro, riga, "131", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6357", quadro + riga + "130" + modulo, 
                S(quadro + riga + "130" + modulo), 
                "",
                "", cfDip);
       }
       
       // Il campo 132 è richiesto se sono presenti i campi 133 e 134
       if (!dich.esisteCampo(quadro, riga, "132", modulo) 
             && dich.esisteCampo(quadro, riga, "133", modulo) 
             && dich.esisteCampo(quadro, riga, "134", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6358",
                quadro + riga + "132" + modulo, 
                S(quadro + riga + "132" + modulo), "", "", cfDip);
       }
       
       // Il campo 133 è richiesto se è presente il campo 134
       if (!dich.esisteCampo(quadro, riga, "133", modulo) 
             && dich.esisteCampo(quadro, riga, "134", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6359", quadro + riga + "133" + modulo, 
                S(quadro + riga + "133" + modulo), "", "", cfDip);
       }
       
       // Il campo 134 è richiesto se è presente il campo 133
       if (!dich.esisteCampo(quadro, riga, "134", modulo) 
             && dich.esisteCampo(quadro, riga, "133", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6360", 
                quadro + riga + "134" + modulo, 
                S(quadro + riga + "134" + modulo), 
                "", 
                "", cfDip);
       }
       
       return rc;
   }
   
   /**
    * Controllo tfr da DB: prest dal 1.1.2001
    */
   private int liquidaDBTfrPrestDal1_1_2001(String quadro, String riga, 
         String modulo, boolean isDataNoMin2005) {
       // Checks benefits from 2001, columns 135 to 138: 135 and 136 must be filled together, 137
       // is rejected when isDataNoMin2005, and 138 is capped at 2004 and requires 137.
       int rc = 0; 

       // Il campo 136 richiede il campo 135
       if (dich.esisteCampo(quadro, riga, "136", modulo) 
             && !dich.esisteCampo(quadro, riga, "135", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", 
                quadro + riga + "136" + modulo, 
                S(quadro + riga + "136" + modulo), "", "", cfDip);
       }
       
       // Il campo 135 richiede il campo 136
       if (!dich.esisteCampo(quadro, riga, "136", modulo) 
             && dich.esisteCampo(quadro, riga, "135", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", 
                quadro + riga + "136" + modulo, 
                S(quadro + riga + "136" + modulo), "", "", cfDip);
       }
       
       // Il campo 137 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "137", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", 
                quadro + riga + "137" + modulo, 
                S(quadro + riga + "137" + modulo), "", "", cfDip);
       }
       
       long anno = L(quadro + riga + "138" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", 
                quadro + riga + "138" + modulo, 
                S(quadro + riga + "138" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "138", modulo) 
             && !dich.esisteCampo(quadro, riga, "137", modulo)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", 
                quadro + riga + "138" + modulo, 
                S(quadro + riga + "138" + modulo), "", "", cfDip);
       }
       
       return rc;
   }

  private int liquidaDBTfrRiepilogativi(String quadro,String riga,String modulo
          ,String dataInizio,String dataFine,boolean isTitoloGHL)
  {int rc=0;

  // Checks the summary columns 144 to 156 of one TFR row. 148 is checked against a sum of amount
  // columns, 149 against a rate applied to 148, and several amounts need a companion column or
  // must stay within another.
  double comodoA=0;
  long comodoB=0,comodoC=0,comodoL=0;
  String dataVecchiIscritti="29041993";
  String codCampo="";

  // Starts after 29041993 count only when 073 exists. They enable the 149 rate test below,
  // together with the absence of 131, 126 and 128.
  boolean isDataIscrittiMaggiore1993= dich.esisteCampo(quadro+riga+"073"+modulo) &&
                                 Util.isData2maggioreData1(dataVecchiIscritti,dataInizio);

  // With 120 equal to G, H or L, both 144 and 147 raise 6042.
  if(dich.esisteCampo(quadro,riga,"144",modulo)&&
     isTitoloGHL) //GHL
  { rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6042",quadro+riga+"144"+modulo, S(quadro+riga+"144"+modulo),"","",cfDip);
  }
  if(dich.esisteCampo(quadro,riga,"147",modulo)&&
     isTitoloGHL) //GHL
  { rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6042",quadro+riga+"147"+modulo, S(quadro+riga+"147"+modulo),"","",cfDip);
   }
  // TOT. IMPON. PREVIDENZIALE
  if( dich.esisteCampo(quadro+riga+"148"+modulo) )
  {comodoA=Math.max(0,
                    D(quadro+riga+"083"+modulo)
                   +D(quadro+riga+"084"+modulo)
                   +D(quadro+riga+"086"+modulo)
                   +D(quadro+riga+"088"+modulo)
                   +D(quadro+riga+"096"+modulo)
                   +D(quadro+riga+"098"+modulo)
                   +D(quadro+riga+"102"+modulo)
                   +D(quadro+riga+"104"+modulo)
                   +D(quadro+riga+"106"+modulo)
                   +D(quadro+riga+"107"+modulo)
                   +D(quadro+riga+"114"+modulo)
                   +D(quadro+riga+"116"+modulo)
                   +D(quadro+riga+"119"+modulo)
                   +D(quadro+riga+"121"+modulo)
                   +D(quadro+riga+"123"+modulo)
                   +D(quadro+riga+"124"+modulo)
                   +D(quadro+riga+"126"+modulo)
                   +D(quadro+riga+"128"+modulo)
                   +D(quadro+riga+"135"+modulo)
                   +D(quadro+riga+"137"+modulo)
                   -D(quadro+riga+"147"+modulo));

              // 148 may exceed the floored sum by at most 8. Example: amounts of 5000 minus a 147
              // of 1000 give 4000, so a 148 above 4008 raises 6369.
              if(L(quadro+riga+"148"+modulo)>comodoA+8)
              {rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6369",quadro+riga+"148"+modulo,S(quadro+riga+"148"+modulo),comodoA,"",cfDip);
               }
              }

  // TFR
  if( !dich.esisteCampo(quadro,riga,"131",modulo) &&
      !dich.esisteCampo(quadro,riga,"126",modulo) &&
      !dich.esisteCampo(quadro,riga,"128",modulo) &&
      isDataIscrittiMaggiore1993)
      {comodoA=0;
      // The rate comes from 145 when present and from 146 otherwise.
      if( dich.esisteCampo(quadro,riga,"145",modulo) )
        comodoA=D(quadro+riga+"145"+modulo);
      else
        comodoA=D(quadro+riga+"146"+modulo);
      codCampo=quadro+riga+"148"+modulo;
      // The product is truncated to a long. Example: 148 = 10000 with rate 7 gives 700, and 149 is
      // then checked against it with Util.isDiffMaggioreDi1 (6086).
      comodoB=(long)(L(codCampo)*(comodoA/100));
      comodoC=L(quadro+riga+"149"+modulo);
      if( Util.isDiffMaggioreDi1(comodoC, comodoB) )
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6086",quadro+riga+"149"+modulo,comodoC,comodoB,"",cfDip);
      }

  // FONDO TESORERIA
  if( ( !dich.esisteAlmenoUnCampo(quadro,riga,new String[] {"114", "116"},modulo) ||
        S(quadro+riga+"115"+modulo).equals("A"))
       && dich.esisteCampo(quadro+riga+"150"+modulo) )
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6085",quadro+riga+"150"+modulo,S(quadro+riga+"150"+modulo),"","",cfDip);
   }

  // 151 needs 071 unless this row's 037 is C (6087), and 152 may not exceed 151 (6091).
  if( dich.esisteCampo(quadro+riga+"151"+modulo)   &&
      !dich.esisteCampo(quadro+riga+"071"+modulo) &&
      !(S(quadro+riga+"037"+modulo).equals("C")) )
  {rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6087",quadro+riga+"151"+modulo,S(quadro+riga+"151"+modulo),"","",cfDip);
   }
  if( L(quadro+riga+"152"+modulo)>L(quadro+riga+"151"+modulo) )
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6091",quadro+riga+"152"+modulo,S(quadro+riga+"152"+modulo),"","",cfDip);
   }

  // 153 needs 070 (6088), and 154 may not exceed 153 (6092).
  if( dich.esisteCampo(quadro+riga+"153"+modulo)   &&
      !dich.esisteCampo(quadro+riga+"070"+modulo)
    )
  {rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6088",quadro+riga+"153"+modulo,S(quadro+riga+"153"+modulo),"","",cfDip);
   }

  if( L(quadro+riga+"154"+modulo)>L(quadro+riga+"153"+modulo) )
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6092",quadro+riga+"154"+modulo,S(quadro+riga+"154"+modulo),"","",cfDip);
   }


  if( dich.esisteCampo(quadro+riga+"155"+modulo)  )
  {if(!S(quadro+riga+"037"+modulo).equals("C"))
   {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6099",quadro+riga+"155"+modulo,S(quadro+riga+"155"+modulo),"","",cfDip);
   }
   // 155 needs this row's 037 to be C (6099). It may exceed the floored 151+153-149 by at most 1.
   // Example: 500, 300 and 600 give 200, so 202 or more raises 6084.
   comodoL=Math.max(0
                    ,L(quadro+riga+"151"+modulo)
                    +L(quadro+riga+"153"+modulo)
                    -L(quadro+riga+"149"+modulo));
   comodoC=L(quadro+riga+"155"+modulo);
   if(comodoC>comodoL+1 )
   {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6084",quadro+riga+"155"+modulo,comodoC,comodoL,"",cfDip);
   }

  }

  //FONDO CRMP
  String data2001="01012001";
  // 156 is tested against the end date and 01012001 (6076).
  if( dich.esisteCampo(quadro+riga+"156"+modulo)&&
     Util.isData2maggioreData1(dataFine,data2001))
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6076", quadro+riga+"156"+modulo, S(quadro+riga+"156"+modulo),"","",cfDip);
     }

  return rc;
  }

  private int liquidaDC(String modulo)
  {int rc=0;
   // Checks every DC row of one module. The row-001 flags are computed first, then each row is
   // sent to the block checks for the column groups it fills.
   String quadro="DC";
   String riga="";
   int indriga=0;
   // l'indice 0 resta vuoto
   String[] colINPSnocococo=new String[] {null, "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011" };
   String[] colINPS=new String[] {null, "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012", "013", "014", "015", "016", "017"};

   String[] colINPDAP= new String[] {"018","019","020","021","A22","B22","023","024","025","026","027","028","029","030","031","032","033","034","035","036"};
   String[] colIPOST=new String[]{"038","039","040","041","042","043","044","045","046","047","048","049","050","051","052","053","054","055","056","057","058","059","060","061","062","063","064","065","066","067","068","069","070","071","072","073","074","075","076","077","078","A37","B37","C37"};
   String[] colINAIL= new String[]{"079","080","081","082","083","084"};
   int numMaxRighi=((Dichiarazione77S06)dich).maxRigaDaQuadroModulo(quadro,modulo);

   // Each flag is true when esistenzaTuttiCampi(..., false) holds for row 001 and that group. It
   // is cleared by the block that first reports it.
   mancaRigo1INPS    =dich.esistenzaTuttiCampi(quadro,"001",colINPS,modulo,false);
   mancaRigo1INPDAP  =dich.esistenzaTuttiCampi(quadro,"001",colINPDAP,modulo,false);
   mancaRigo1IPOST   =dich.esistenzaTuttiCampi(quadro,"001",colIPOST,modulo,false);
   mancaRigo1INAIL   =dich.esistenzaTuttiCampi(quadro,"001",colINAIL,modulo,false);

   for(indriga=1;indriga<=numMaxRighi;indriga++)
   {riga=Util.formNum(3,indriga);
    // One row may fill several groups, and each group present is checked on its own.
    if( dich.esisteAlmenoUnCampo(quadro,riga,colINPSnocococo,modulo))
      rc=Util.aggRc(rc,liquidaDCInps(quadro, riga, modulo));
    if( dich.esisteAlmenoUnCampo(quadro,riga,colINPDAP,modulo))
      rc=Util.aggRc(rc,liquidaDCInpdapBlok(quadro, riga, modulo));
    if( dich.esisteAlmenoUnCampo(quadro,riga,colIPOST,modulo))
      rc=Util.aggRc(rc,liquidaDCIpostBlok(quadro, riga, modulo));
    if( dich.esisteAlmenoUnCampo(quadro,riga,colINAIL,modulo))
      rc=Util.aggRc(rc,liquidaDCInailBlok(quadro, riga, modulo));
    }

   return rc;
   }

  private int liquidaDCInailBlok(String quadro, String riga,String modulo)
  {int rc=0;
   // Checks the INAIL columns 079 to 084 of one DC row.
   String quadroRiga=quadro+riga;
   String codCat="";
   boolean datiINAIL=dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"081","082","083","084"},modulo);
   // 6057 is reported once per module, at the fixed severity 16, and only on a call reached
   // through a row that fills the INAIL group.
   if (mancaRigo1INAIL)  {rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"6057","DC      "+modulo,"","","",cfDip);mancaRigo1INAIL=false;}

   if (datiINAIL)
   {if (!dich.esisteCampo(quadro,riga,"080",modulo))
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6288",quadroRiga+"080"+modulo,"","","",cfDip);
    // Once any of 081 to 084 is filled, 080 is required (6288) and goes through the check-digit
    // test of controllaMatricolaINAIL.
    rc=Util.aggRc(rc,controllaMatricolaINAIL(quadroRiga+"080"+modulo,cfDip));
    }

   if( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"079","080","081","082","083","084"},modulo) )
   {String codDataInizio=quadroRiga+"081"+modulo;
    String codDataFine=quadroRiga+"082"+modulo;
    // 081 and 082 are compared as ggmm dates when both are present.
    if( dich.esisteCampo(quadro,riga,"081",modulo) &&
        dich.esisteCampo(quadro,riga,"082",modulo))
    {rc=Util.aggRc(rc,congruenzaGiorniMesi(codDataInizio,codDataFine,cfDip,codGravDatiIncoerenti));
     }

    String codiceComune=quadroRiga+"083"+modulo;String valComune=S(codiceComune);
    boolean isCodCom=dich.esisteCampo(quadro,riga,"083",modulo) ;
    boolean isPers=dich.esisteCampo(quadro,riga,"084",modulo) ;
    if(isCodCom)
    {codCat=valComune.substring(0,1);
     if( !codCat.equals("Z") &&
          !ComuniProvincia.esisteCodCat(valComune) )
      {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",codiceComune,valComune,"","",cfDip);
       }
      }

    // Exactly one of 083 and 084 must be present: both raise 6336, and neither raises 6337.
    if( isCodCom && isPers  )
      {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6336",quadroRiga+"083"+modulo,S(quadroRiga+"083"+modulo),"","",cfDip);
       }
    if( !isCodCom  && !isPers )
      {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6337",quadroRiga+"083"+modulo,"","","",cfDip);
       }

    }

   return rc;
  }

    /*
     * The three mancaRigo1 flags are cleared by the first block that reports them, so each missing
     * row 1 gets only one message per instance.
     */
    // mancaRigo1INPS, mancaRigo1INPDAP, mancaRigo1IPOST: declared once, above

    // inpdap.azienda/comparto * * * * * * * * * * * * * * * * * * * * * * * * *
    private int liquidaDCInpdapBlok(String quadro, String riga, String modulo) {
        // Checks the INPDAP columns 018 to 036 of one DC row. The pair and period rules run only
        // when 019 is present.
        int rc = 0;

        String quadroRiga = quadro + riga;

        /* rigo 1 mancante: segnalato una sola volta */
        if (mancaRigo1INPDAP) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6054",
                    "DC      " + modulo, "", "", "", cfDip);
            mancaRigo1INPDAP = false;
        }

        /* 018 obbligatorio */
        if (!dich.esisteCampo(quadro, riga, "018", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6348", quadroRiga + "018" + modulo, "", "", "", cfDip);
        }

        /* 019 obbligatorio, numerico di 5 cifre; i controlli seguenti solo se presente */
        if (!dich.esisteCampo(quadro, riga, "019", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6348", quadroRiga + "019" + modulo, "", "", "", cfDip);
        } else {
            String codInpdap = S(quadro + riga + "019" + modulo);
            // 019 must be five characters after trimming and all digits (6201).
            if (codInpdap.trim().length() != 5 || !Util.isNumericoAssoluto(codInpdap)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6201", quadroRiga + "019" + modulo, codInpdap, "", "", cfDip);
            }
            // A22 and B22 must be filled together: A22 alone raises 6189, and B22 alone raises
            // 6190.
            if (dich.esisteCampo(quadro, riga, "A22", modulo) && !dich.esisteCampo(quadro, riga, "B22", modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6189", quadroRiga + "B22" + modulo, "", "", "", cfDip);
            }

            if (!dich.esisteCampo(quadro, riga, "A22", modulo) && dich.esisteCampo(quadro, riga, "B22", modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6190", quadroRiga + "B22" + modulo, S(quadroRiga + "B22" + modulo), "", "", cfDip);
            }

            /* 025 obbligatorio, al massimo 2005 */
            if (!dich.esisteCampo(quadro, riga, "025", modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6348", quadroRiga + "025" + modulo, "", "", "", cfDip);
            } else if (I(quadro + riga + "025" + modulo) > 2005) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6351", quadroRiga + "025" + modulo, S(quadroRiga + "025" + modulo), "", "", cfDip);
            }

            /* 021/026/027 */
            if (dich.esisteCampo(quadro, riga, "021", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "026", modulo)
                    || dich.esisteCampo(quadro, riga, "027", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6370", quadroRiga + "021" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "026", modulo) == false
                    && dich.esisteCampo(quadro, riga, "021", modulo)) {
                // 026 is required after 021 only when 025 is 2005 (6335).
                if (I(quadro + riga + "025" + modulo) == (2005)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6335", quadroRiga + "026" + modulo, "", "", "", cfDip);
                }
            }
            if (dich.esisteCampo(quadro, riga, "026", modulo) && dich.esisteCampo(quadro, riga,
                    "027", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", quadroRiga + "027" + modulo, "", "", "", cfDip);
            }

            /* A22 e 028/029/030/031 */
            if (dich.esisteCampo(quadro, riga, "A22", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "028", modulo)
                    || dich.esisteCampo(quadro, riga, "030", modulo)
                    || dich.esisteCampo(quadro, riga, "029", modulo)
                    || dich.esisteCampo(quadro, riga, "031", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6371", quadroRiga + "A22" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "A22", modulo)
                    && dich.esisteCampo(quadro, riga, "028", modulo) == false
                    && dich.esisteCampo(quadro, riga, "030", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6331", quadroRiga + "028" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "028", modulo)
                    && dich.esisteCampo(quadro, riga, "029", modulo) == false) {
                // 028 without 029 raises 6334, except when B22 reads 2.
                if (I(quadro + riga + "B22" + modulo) != 2) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6334", quadroRiga + "029" + modulo, "", "", "", cfDip);
                }
            }
            if (dich.esisteCampo(quadro, riga, "030", modulo)
                    && dich.esisteCampo(quadro, riga, "031", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", quadroRiga + "031" + modulo, "", "", "", cfDip);
            }

            /* 023/032/033 */
            if (dich.esisteCampo(quadro, riga, "023", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "032", modulo)
                    || dich.esisteCampo(quadro, riga, "033", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6372", quadroRiga + "023" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "023", modulo)
                    && dich.esisteCampo(quadro, riga, "032", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6332", quadroRiga + "032" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "032", modulo)
                    && dich.esisteCampo(quadro, riga, "033", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", quadroRiga + "033" + modulo, "", "", "", cfDip);
            }

            /* 024/034/035 */
            if (dich.esisteCampo(quadro, riga, "024", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "034", modulo)
                    || dich.esisteCampo(quadro, riga, "035", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6373", quadroRiga + "024" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "024", modulo)
                    && dich.esisteCampo(quadro, riga, "034", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6333", quadroRiga + "034" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "034", modulo)
                    && dich.esisteCampo(quadro, riga, "035", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", quadroRiga + "035" + modulo, "", "", "", cfDip);
            }
        }
        return rc;
    }

    /* -------------------------------------------------------------------- */
 /* inps.matricola  * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private int liquidaDCInps(String quadro, String Riga, String modulo) {
        // Checks the INPS registration number in column 001 of one DC row: its range and two check
        // digits when it is all digits, and 1011 when it is not.
        int rc = 0;
        double comodo = 0;
        boolean matricolaErrata = false;
        String M1 = "";
        String M2 = "";
        String M3 = "";
        String M4 = "";
        String M5 = "";
        String M6 = "";
        String M7 = "";
        String M8 = "";
        String M9 = "";
        String M10 = "";
        String M1_2 = "";
        String M3_8 = "";
        String quadroRiga = quadro + Riga;

        /* rigo 1 mancante: segnalato una sola volta */
        if (mancaRigo1INPS) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6053",
                    "DC      " + modulo, "", "", "", cfDip);
            mancaRigo1INPS = false;
        }

        String codCampoCorrente = quadroRiga + "001" + modulo;
        String matricolaINPS = S(codCampoCorrente);
        // A value of "0" raises 6018 and skips the digit checks.
        if (matricolaINPS.equals("0")) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6018",
                    codCampoCorrente, "", "", "", cfDip);
        }
        matricolaErrata = false;
        if (!matricolaINPS.equals("0")) {
            if (Util.isNumericoAssoluto(matricolaINPS)) {
                if (matricolaINPS.length() < 10) {
                    // Shorter numbers are brought to ten digits first. substring(0,10) and the
                    // other substrings read only the first ten characters of a longer value.
                    matricolaINPS = Util.formNum(10, matricolaINPS);
                }
                M1_2 = matricolaINPS.substring(0, 2);
                M3_8 = matricolaINPS.substring(2, 8);
                M1 = matricolaINPS.substring(0, 1);
                M2 = matricolaINPS.substring(1, 2);
                M3 = matricolaINPS.substring(2, 3);
                M4 = matricolaINPS.substring(3, 4);
                M5 = matricolaINPS.substring(4, 5);
                M6 = matricolaINPS.substring(5, 6);
                M7 = matricolaINPS.substring(6, 7);
                M8 = matricolaINPS.substring(7, 8);
                M9 = matricolaINPS.substring(8, 9);
                M10 = matricolaINPS.substring(9, 10);
                // The first two digits must lie between 01 and 95, and digits three to eight must
                // not all be 0.
                if (Util.valoreDouble(M1_2) > 95 || Util.valoreDouble(M1_2) == 0) {
                    matricolaErrata = true;
                }
                if (Util.valoreDouble(M3_8) == 0) {
                    matricolaErrata = true;
                }
                // cifre di controllo: la 9a e' la somma modulo 10 delle cifre dispari 1-7,
                // la 10a quella delle cifre pari 2-8
                comodo = Util.valoreDouble(M1)
                        + Util.valoreDouble(M3)
                        + Util.valoreDouble(M5)
                        + Util.valoreDouble(M7);
                // Since the sum is at most 36, taking % 10 when it exceeds 9 equals a plain % 10.
                // Example: 1234567860 has odd digits 1+3+5+7 = 16, giving 6, which must be digit
                // nine, and even digits 2+4+6+8 = 20, giving 0, which must be digit ten, so it
                // passes.
                if (comodo > 9) {
                    comodo = comodo % 10;
                }
                if (comodo != Util.valoreDouble(M9)) {
                    matricolaErrata = true;
                }
                comodo = Util.valoreDouble(M2)
                        + Util.valoreDouble(M4)
                        + Util.valoreDouble(M6)
                        + Util.valoreDouble(M8);
                if (comodo > 9) {
                    comodo = comodo % 10;
                }
                if (comodo != Util.valoreDouble(M10)) {
                    matricolaErrata = true;
                }
                if (matricolaErrata) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6019", codCampoCorrente, matricolaINPS, "", "", cfDip);
                }
            } else {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1011",
                        codCampoCorrente, matricolaINPS, "", "", cfDip);
            }
        }
        return rc;
    }

    // Controlli sul blocco IPOST
    private int liquidaDCIpostBlok(String quadro, String riga, String modulo) {
        // Checks the IPOST columns 038 to 078 and A37 to C37 of one DC row. The A37 to C37 columns
        // depend on the value of 038.
        int rc = 0;
        String quadroRiga = quadro + riga;
        // rigo 1 mancante: segnalato una sola volta
        if (mancaRigo1IPOST) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6054",
                    "DC      " + modulo, "", "", "", cfDip);
            mancaRigo1IPOST = false;
        }
        // Con 038 uguale a 80017390586 i campi A37/B37/C37 sono obbligatori, altrimenti non ammessi
        if (S(quadroRiga + "038" + modulo).trim().equals("80017390586")) {

            if (dich.esisteCampo(quadroRiga + "A37" + modulo)
                    && dich.esisteCampo(quadroRiga + "B37" + modulo)
                    && dich.esisteCampo(quadroRiga + "C37" + modulo)) {

                rc = Util.aggRc(rc, liquidaDCRGS(quadro, riga, modulo));

            } else {
                if (!dich.esisteCampo(quadroRiga + "A37" + modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6221",
                            quadroRiga + "A37" + modulo, "", "", "", cfDip);
                }
                if (!dich.esisteCampo(quadroRiga + "B37" + modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6221",
                            quadroRiga + "B37" + modulo, "", "", "", cfDip);
                }
                if (!dich.esisteCampo(quadroRiga + "C37" + modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6221",
                            quadroRiga + "C37" + modulo, "", "", "", cfDip);
                }
            }

        } else {
            if (dich.esisteCampo(quadroRiga + "A37" + modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6228",
                        quadroRiga + "A37" + modulo, S(quadroRiga + "A37" + modulo), "", "", cfDip);
            }
            if (dich.esisteCampo(quadroRiga + "B37" + modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6228",
                        quadroRiga + "B37" + modulo, S(quadroRiga + "B37" + modulo), "", "", cfDip);
            }
            if (dich.esisteCampo(quadroRiga + "C37" + modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6228",
                        quadroRiga + "C37" + modulo, S(quadroRiga + "C37" + modulo), "", "", cfDip);
            }
        }
        // 038 obbligatorio
        if (!dich.esisteCampo(quadro, riga, "038", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                    quadroRiga + "038" + modulo, "", "", "", cfDip);
        }
        // 039/040: la data 040 deve essere successiva alla 039
        if (dich.esisteCampo(quadro, riga, "039", modulo)) {
            String dataDecor = S(quadroRiga + "039" + modulo);
            String dataIni = S(quadroRiga + "040" + modulo);
            // The 039 and 040 dates are compared only when both are eight characters.
            if (dataIni.length() == 8 && dataDecor.length() == 8) {
                if (!Util.isData2maggioreData1(dataDecor, dataIni)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6224", quadroRiga + "039" + modulo, "", "", "", cfDip);
                }
            }
        }
        // 040/041: stesso anno e date congruenti
        String dataInizio = S(quadroRiga + "040" + modulo);
        String dataFine = S(quadroRiga + "041" + modulo);
        String annoInizio = "0";
        String annoFine = "0";
        // Example: 01012005 and 31122005 share year 2005. If either date is not eight characters
        // both years stay "0" and the 6324 test passes, but isDateCongruenti then handles the
        // lengths its own way.
        if (dataInizio.length() == 8 && dataFine.length() == 8) {
            annoInizio = dataInizio.substring(4, 8);
            annoFine = dataFine.substring(4, 8);
        }
        if (!annoInizio.equals(annoFine)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6324",
                    quadroRiga + "040" + modulo, "", "", "", cfDip);
        }
        // 6338 is raised at codGravConferma when the 041 end date precedes the 040 start date.
        if (!isDateCongruenti(dataInizio, dataFine)) {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6338",
                    quadroRiga + "041" + modulo, S(quadroRiga + "041" + modulo), "", "", cfDip);
        }
        // 046 obbligatorio
        if (!dich.esisteCampo(quadro, riga, "046", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                    quadroRiga + "046" + modulo, "", "", "", cfDip);
        }
        // 048/49
        if (dich.esisteCampo(quadro, riga, "048", modulo)) {
            // Each filled amount among 048, 050, 052 and 054 requires the next column (6090).
            if (dich.esisteCampo(quadro, riga, "049", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", quadroRiga + "049" + modulo, "", "", "", cfDip);
            }
        }
        // 050/51
        if (dich.esisteCampo(quadro, riga, "050", modulo)) {
            if (dich.esisteCampo(quadro, riga, "051", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", quadroRiga + "051" + modulo, "", "", "", cfDip);
            }
        }
        // 052/53
        if (dich.esisteCampo(quadro, riga, "052", modulo)) {
            if (dich.esisteCampo(quadro, riga, "053", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", quadroRiga + "053" + modulo, "", "", "", cfDip);
            }
        }
        // 054/55
        if (dich.esisteCampo(quadro, riga, "054", modulo)) {
            if (dich.esisteCampo(quadro, riga, "055", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", quadroRiga + "055" + modulo, "", "", "", cfDip);
            }
        }
        return rc;
    }

  private int liquidaDCRGS(String quadro, String riga , String modulo) {
    // Checks the lengths of the A37 to C37 codes: the first two must be two characters after
    // trimming (6343) and the third six characters (6344).
    int rc = 0;
   
    String quadroRiga = quadro + riga;
    String codComparto  = quadroRiga + "A37" +modulo;

    if (dich.esisteCampo(codComparto)) { 
      if( S(codComparto).trim().length() != 2 )
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6343", quadroRiga + "A37" +modulo, S(quadroRiga + "A37" +modulo),"","",cfDip);
      }  
    }
    
    String      codSottoComp = quadroRiga + "B37" +modulo;
    if (dich.esisteCampo(codSottoComp))  {  
      if( S(codSottoComp ).trim().length() != 2 )
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6343", quadroRiga + "B37" +modulo, S(quadroRiga + "B37" +modulo),"","",cfDip);
      }

    }
     String codQual = quadroRiga + "C37" +modulo;
    if (dich.esisteCampo(codQual))  {  
        if( S(codQual.trim()).length() != 6 )
        {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                              "6344", quadroRiga + "C37" +modulo, S(quadroRiga + "C37" +modulo),"","",cfDip);
        }
     }      
    return rc;
  }  
  
  private int liquidaDD(String modulo){
    // Checks the single DD row 001: months against the columns that depend on them, companion
    // columns for each amount, catastal codes in 024 and 029, and caps of later columns against
    // earlier ones.
    int rc = 0;
    String quadro = "DD";
    String riga = "001";
    String quadroRiga = quadro + riga ;
    int cb = 0;
        
    String  codMese = quadroRiga + "001" +modulo;
    boolean esisteMese = dich.esisteCampo(codMese);

    String tipoCong = S(quadroRiga + "034" +modulo);
    
    // cols is 002 to 032, built as formNum(3, i) for i from 2 to 32.
    String[] cols = new String [31];

    for(int i = 2; i<=32;i++) 
      cols[i-2] = Util.formNum(3,i);
    
    // A missing month 001 raises 1016 when any of 002 to 032 is filled or 034 reads D.
    if (!esisteMese ) 
      if (dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo) ||
          tipoCong.equals("D")){
      rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                            "1016", codMese, "", "", "", cfDip);
    }
    
    if (L(quadroRiga + "005" +modulo) == 0 &&
      L(quadroRiga + "009" +modulo) == 0 &&
      L(quadroRiga + "013" +modulo) == 0 &&
      L(quadroRiga + "018" +modulo) == 0 &&
      L(quadroRiga + "023" +modulo) == 0 &&
      L(quadroRiga + "028" +modulo) == 0 &&
      L(quadroRiga + "028" +modulo) == 0 &&
      L(quadroRiga + "033" +modulo) == 0)
      cb = 0;
    
    // 6047 is raised when the month is present, 034 is not D, and none of 002 to 032 is filled.
    if (esisteMese && !tipoCong.equals("D") &&  
       cb == 0 &&
       !dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo)){
      rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                            "6047", codMese, "", "", "", cfDip);
    }

     
    // When neither 035 nor 036 is filled, 6258 is raised for 002 with 003, and for each of 011,
    // 016, 021 and 026 paired with 010, 015, 020 and 025.
    if (!dich.esisteCampo(quadroRiga + "036" +modulo) &&
        !dich.esisteCampo(quadroRiga + "035" +modulo)) {
      if (dich.esisteCampo(quadroRiga + "002" +modulo) &&
          dich.esisteCampo(quadroRiga + "003" +modulo)) {
        rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                              "6258", quadroRiga + "002" +modulo, "", "", "", cfDip);
      }

      String colRimb = "";
      String colImp = "";
      for(int j = 11;j<=26;j+=5 ) {
        colRimb = Util.formNum(3,j) ;
        colImp = Util.formNum(3,j-1) ;

        if (dich.esisteCampo(quadro,riga,colRimb,modulo) &&
            dich.esisteCampo(quadro,riga,colImp,modulo)) {
          rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                                "6258", quadroRiga + colRimb+modulo, "", "", "", cfDip);
        }
      }
    }

    String colInt = "";
    String colImp = "";
    // Interest columns need their amount: 004 needs 003 and 007 needs 006, with 6071.
    for(int j = 4;j<=7;j+=3 ) {
      colInt = Util.formNum(3,j);
      colImp =  Util.formNum(3,(j - 1));

      if (dich.esisteCampo(quadro,riga,colInt,modulo) &&
          !dich.esisteCampo(quadro,riga,colImp,modulo)) {
        rc = Diagnostici.DIA(rc,    codGravDatiIncoerenti,  codFiscDichiarante,          
                              "6071", quadroRiga + colInt+modulo, "", "", "", cfDip);
      }
    }
    
    // The same rule applies to 012, 017, 022 and 027, each needing 011, 016, 021 and 026, and to
    // 031 with 030.
    for(int j= 12;j<=27;j+=5) {
      colInt = Util.formNum(3,j) ;
      colImp = Util.formNum(3,j-1) ;
  
      if (dich.esisteCampo(quadro,riga,colInt,modulo) &&
          !dich.esisteCampo(quadro,riga,colImp,modulo)) {
        rc = Diagnostici.DIA(rc,    codGravDatiIncoerenti,  codFiscDichiarante,          
                              "6071", quadroRiga + colInt + modulo, "", "", "", cfDip);
      }
    }
  
    if (dich.esisteCampo(quadro,riga,"031",modulo) &&
        !dich.esisteCampo(quadro,riga,"030",modulo)) {
      rc = Diagnostici.DIA(rc,    codGravDatiIncoerenti,  codFiscDichiarante,          
                            "6071", quadroRiga + "031" + modulo, "", "", "", cfDip);
    }
    
    // 040 needs 039 (6071 at codGravConferma), and 041 needs 035 (6259).
    if (dich.esisteCampo(quadro,riga,"040",modulo) &&
        !dich.esisteCampo(quadro,riga,"039",modulo)) {
      rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                            "6071", quadroRiga + "040" + modulo, "", "", "", cfDip);
    }

    if (dich.esisteCampo(quadro,riga,"041",modulo) &&
        !dich.esisteCampo(quadro,riga,"035",modulo)) {
      rc = Diagnostici.DIA(rc,   codGravConferma,  codFiscDichiarante,          
                            "6259", quadroRiga + "041" + modulo, "", "", "", cfDip);
    }
    
    // 005 may not be filled together with 002 or 003 (6070), and 009 not with 006 or 008 (6072).
    if (dich.esisteCampo(quadro,riga,"005",modulo) &&
        (dich.esisteCampo(quadro,riga,"002",modulo) ||
        dich.esisteCampo(quadro,riga,"003",modulo))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6070", quadroRiga + "005" + modulo, "", "", "", cfDip);
    }
    
    if (dich.esisteCampo(quadro,riga,"009",modulo) &&
        (dich.esisteCampo(quadro,riga,"006",modulo) ||
        dich.esisteCampo(quadro,riga,"008",modulo))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6072", quadroRiga + "009" + modulo, "", "", "", cfDip);
    }
  

    String colJ = "";
    String colC1 = "";
    String colC2 = "";
    // Each step pairs 013, 018, 023 and 028 with 011 and 010, 016 and 015, 021 and 020, and 026
    // and 025. 033 is tested against 032 and 031 separately below.
    for(int  j = 13,c1 = 11,c2 = 10;j<=33;j+=5,c1+=5,c2+=5 ) {
      colJ = Util.formNum(3,j) ;
      colC1 = Util.formNum(3,c1) ;
      colC2 = Util.formNum(3,c2) ;
      
      if (dich.esisteCampo(quadro,riga,colJ,modulo) &&
          (dich.esisteCampo(quadro,riga,colC1,modulo) ||
           dich.esisteCampo(quadro,riga,colC2,modulo))) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6073", quadroRiga + colJ + modulo, "", "", "", cfDip);
      }
    }

    if (dich.esisteCampo(quadro,riga,"033",modulo)&&
          (dich.esisteCampo(quadro,riga,"032",modulo) ||
           dich.esisteCampo(quadro,riga,"031",modulo))) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6073", quadroRiga + "033" + modulo, "", "", "", cfDip);
    }

    String colB = "";
    String colE1 = "";
    String colE2 = "";
    String colE3 = "";
    // The steps pair b = 014, 019, 024 and 029 with 010, 011, 013, then 015, 016, 018, and so on.
    // The b column is required when any of its three is filled.
    for(int  b = 14,e1 = 10,e2 = 11,e3 = 13;b<=29;b+=5,e1+=5,e2+=5,e3+=5 ) {
      colB = Util.formNum(3,b) ;
      colE1 = Util.formNum(3,e1) ;
      colE2 = Util.formNum(3,e2) ;
      colE3 = Util.formNum(3,e3) ;
        
      if (!dich.esisteCampo(quadro,riga,colB,modulo)) {
        if (dich.esisteCampo(quadro,riga,colE1,modulo) ||
            dich.esisteCampo(quadro,riga,colE2,modulo) ||
            dich.esisteCampo(quadro,riga,colE3,modulo)) {
          rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                                "1016", quadroRiga + colB + modulo, "", "", "", cfDip);
        }
      }      
    }
  
    // * Errore 6202, CODICE CATASTALE
    
    if (dich.esisteCampo(quadroRiga + "024" +modulo)) {  
      // 024 and 029 must be four characters after trimming (6202). A four-character value must
      // pass ComuniProvincia.esisteCodCat (6191).
      if (S(quadroRiga + "024" +modulo).trim().length() != 4 ) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6202", quadroRiga + "024" +modulo, S(quadroRiga + "024" +modulo), cfDip);
      } else if (!ComuniProvincia.esisteCodCat(S(quadroRiga + "024" +modulo))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                             "6191", quadroRiga + "024" + modulo, S(quadroRiga + "024" + modulo), cfDip);
      }
    }
     // * Errore 6202, CODICE CATASTALE
    if (dich.esisteCampo(quadroRiga + "029" +modulo)) {  
      if (S(quadroRiga + "029" + modulo).trim().length() != 4 ) {    
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6202", quadroRiga + "029" + modulo, 
                             S(quadroRiga + "029" + modulo), cfDip);
      } else if (!ComuniProvincia.esisteCodCat(S(quadroRiga + "029" + modulo))) {      
        rc = Diagnostici.DIA(rc, 
                             codGravConferma, 
                             codFiscDichiarante, 
                             "6191", 
                             quadroRiga + "029" + modulo, S(quadroRiga + "029" + modulo), cfDip);
      }
    }

    // 032 needs 035 or 036, and is reported on 035 with 1016.
    if (dich.esisteCampo(quadroRiga + "032" + modulo) &&
        !dich.esisteCampo(quadroRiga + "035" + modulo) &&
        !dich.esisteCampo(quadroRiga + "036" + modulo)){
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, 
                           "1016", quadroRiga + "035" + modulo, "", "", "", cfDip);
    }
    
    codMese = quadroRiga + "038" + modulo;
    esisteMese = dich.esisteCampo(codMese);
    cols = new String[]{"039","040","041"};
    
    // The second month 038 is required when any of 039 to 041 is filled (6045).
    if(!esisteMese && dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo)  ) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, 
                           "6045", codMese, "", "", "", cfDip);
    }
    
    String esito = S(quadroRiga + "042" + modulo);
    // 6044 is raised when 038 is present, 042 is neither A nor B, and esistenzaTuttiCampi(...,
    // false) holds for 039 to 041.
    if (esisteMese && !esito.equals("A") && !esito.equals("B") &&
      dich.esistenzaTuttiCampi(quadro,riga,cols,modulo,false)) {
      rc = Diagnostici.DIA(rc, codGravConferma ,codFiscDichiarante,"6044",
                            codMese,"","","",cfDip);
    }

    cols = new String[]{"044","045","046","047","048","049","050"};
    
    // 043 is required when any of 044 to 050 is filled (6206).
    if (!dich.esisteCampo(quadroRiga + "043" + modulo) &&
        dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo)) {
      rc = Diagnostici.DIA(rc, codGravConferma , codFiscDichiarante,
                            "6206", quadroRiga + "043" + modulo, "", "", "", cfDip);   
    }
    
    rc = Util.aggRc(rc, superioreA(quadroRiga + "044" + modulo, 
                                   quadroRiga + "003" + modulo, 
                                   cfDip,
                                   codGravConferma));
    
    String colS = "";
    String colS1= "";
    
    // s runs from 045 to 049 with s1 = 006, 011, 016, 021 and 026, so 045 may not exceed 006, 046
    // may not exceed 011, and so on, each with the tolerance of superioreA.
    for(int  s = 45,s1 = 6; s <= 49; s++,s1+=5) {
      colS = Util.formNum(3,s) ;
      colS1 = Util.formNum(3,s1) ;
        
      rc = Util.aggRc(rc, superioreA(quadroRiga + colS + modulo, 
                                     quadroRiga + colS1 + modulo, 
                                     cfDip,
                                     codGravConferma));
    }   
    rc = Util.aggRc(rc, superioreA(quadroRiga + "050" + modulo, 
                                   quadroRiga + "030" + modulo, 
                                   cfDip,
                                   codGravConferma));
 
    rc = Util.aggRc(rc, superioreA(quadroRiga + "052" + modulo, 
                                   quadroRiga + "039" + modulo, 
                                   cfDip, 
                                   codGravConferma));
    
    // 052 may not exceed 039, and it requires 051 (6207).
    if (!dich.esisteCampo(quadroRiga + "051" + modulo) &&  dich.esisteCampo(quadro,riga,"052",modulo)){
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6207", quadroRiga + "051" + modulo, "", "", "", cfDip);
    }
    
    boolean campo7273 = dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"072","073"},modulo);
    
    // 072 or 073 makes both 070 and 071 required (6339).
    if (campo7273) {
      if(!dich.esisteCampo(quadroRiga + "070" + modulo)) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6339", quadroRiga + "070" + modulo, "", "", "", cfDip);   
      }

      if(!dich.esisteCampo(quadroRiga + "071" + modulo)) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6339", quadroRiga + "071" + modulo, "", "", "", cfDip);   
      }
    }

    String ret = S(quadroRiga + "035" + modulo);
    // 072 is required for 034 equal to B or C, or 035 equal to D or E (6041). 073 is required for
    // 035 equal to C, D or E (6340).
    if (!dich.esisteCampo(quadroRiga + "072" + modulo) &&
      (tipoCong.equals("B") || tipoCong.equals("C") || ret.equals("D") || ret.equals("E"))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6041", quadroRiga + "072" + modulo, "", "", "", cfDip);
    }
    
    if (!dich.esisteCampo(quadroRiga + "073" + modulo) &&
      (ret.equals("C") || ret.equals("D") || ret.equals("E"))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6340", quadroRiga + "073" + modulo, "", "", "", cfDip);
    }

    return rc;  
  }


  // Flags in record B (fields 187 onward) the presence of each substitute quadro
  public void liquidaImpostaCaselle()  {
     // Record B fields 187 to 199 receive 1 or 0 for the thirteen quadri in list order, so SF goes
     // to 187 and SX to 199. Field 210 is always set to 1, and 214 is 1 only when field 212 is not
     // blank.
     String[] quadriSostituti={"SF","SG","SH","SI","SK","SL","SM","SO",
                              "SP","SQ","SR","ST","SX"}; 
     int numeroCampo = 0;
     for( int i=1; i <= quadriSostituti.length;i++){
       numeroCampo=i+186;
       if( dich.esisteQuadro(quadriSostituti[i-1]))
         recordB.impostaValore("1",numeroCampo);
        else
         recordB.impostaValore("0",numeroCampo);
     }
     recordB.impostaValore("1", 210);
     if( BS(212).trim().length() > 0)
       recordB.impostaValore("1",214);
       else
       recordB.impostaValore("0",214);
  }

    public void liquidaPreparaCaselle() {
        // imposta le caselle YS di presenza di ciascun quadro (1 presente, 0 assente)

        String[] quadriSostituti = {"SF", "SG", "SH", "SI", "SK", "SL", "SM", "SO", "SP", "SQ", "SR", "ST", "SX"};
        // Builds eight-character keys followed by 00000001: i = 3 gives YS00000300000001 and i =
        // 12 gives YS00001200000001. The two branches differ only in the padding needed to keep
        // the prefix eight characters long.
        for (int i = 1; i <= 13; i++) {
            if (dich.esisteQuadro(quadriSostituti[i - 1])) {
                if (i < 10) {
                    dich.scriviValoreCampo(new StringBuffer("YS00000").append(i).append("00000001").toString(), 1.0);
                } else {
                    dich.scriviValoreCampo(new StringBuffer("YS0000").append(i).append("00000001").toString(), 1.0);
                }
            } else {
                if (i < 10) {
                    dich.scriviValoreCampo(new StringBuffer("YS00000").append(i).append("00000001").toString(), 0.0);
                } else {
                    dich.scriviValoreCampo(new StringBuffer("YS0000").append(i).append("00000001").toString(), 0.0);
                }
            }
        }
    }

    public int liquidaPreparaFirma(String maxCertDip, String maxCertAut) {
        // Both counts are written unchanged as strings. When BI(202) returns 1 or 2, TT002001 is
        // blanked and 0 is returned; any other value returns 1 and leaves TT002001 as it is.
        dich.scriviValoreCampo("TT00100100000001", maxCertDip);
        dich.scriviValoreCampo("TT00100200000001", maxCertAut);

        if ((BI(202) == 1) || (BI(202) == 2)) {
            dich.scriviValoreCampo("TT00200100000001", " ");
            return 0;
        }
        return 1;
    }

    
    private int liquidaRecBSezFirma() {
        // Checks record B against the counters the module checks left in varGlob, so it must run
        // after the module loop of liquida. Two mutually exclusive branches compare either fields
        // 203 to 206 or fields 234 to 237 with the same counters.
        int rc = 0;
        double prospST = varGlob.ricavaImporto("prospST");
        double prospSX = varGlob.ricavaImporto("prospSX");
        double numCertDip = varGlob.ricavaImporto("numCertLavoroDipendente");
        double numCertAut = varGlob.ricavaImporto("numCertLavoroAutonomo");
        int ST = 0, SX = 0;
        long LavDip = 0, LavAut = 0;

        // 1016 is raised at CODWARNING when field 210 is 0. 6184 is raised when field 202 is 0.
        if(BI(210)==0)     // Tipo soggetto incaricato della trasmissione
            rc=Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codFiscDichiarante, "1016", "XXY10","","");

        if(BI(202)==0) { //E' stata cancellata la casella relativa al quadro di competenza della dichiarazione
            rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6184", "XXY02","","");
        }

        // verificaTipoDichiarazione runs with the controlli value set by liquida, which chooses
        // its field-level diagnostics.
        rc=Util.aggRc(rc,verificaTipoDichiarazione());

        ST = BI(205);
        SX = BI(206);
        LavDip = BI(203);
        LavAut = BI(204);
        // With AI(7), AI(8) and fields 232 and 233 all 0, fields 205 and 206 must match prospST
        // and prospSX, which liquidaST and liquidaSX set to 1.0 for 77S.
        if ((AI(7) == 0) && (AI(8) == 0) && (BL(232) == 0) && (BL(233) == 0)) {
            if ((ST == 1) && (prospST == 0.0)) {
                // Segnalo solo se è presente il quadro ST
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXB",ST,"");
            }
            if ((ST == 0) && (prospST == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103", "XXB",ST,"");
            }
            if ((SX == 1) && (prospSX == 0.0)) {
                // Segnalo solo se è presente il quadro SX
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6186", "XXB",SX,"");
            }
            if ((SX == 0) && (prospSX == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6187", "XXB",SX,"");
            }

            // The certificate counts in 203 and 204 must equal the totals of liquidaDA and
            // liquidaAU. Example: 203 = 3 with two DA modules raises 6104.
            if (LavDip != numCertDip) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXB",LavDip,numCertDip);
            }
            if (LavAut != numCertAut) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXB",LavAut,numCertAut);
            }
        }

        // This is the exact negation of the condition above, so one of the two blocks always runs.
        if ((AI(7) != 0) || (AI(8) != 0) || (BL(232) != 0) || (BL(233) != 0)) {
            int B234 = BI(234);
            // In this branch the same ST/SX/count checks use fields 234-237 in place of 203-206,
            // reported against the XXY34..XXY37 fields.
            if ((B234 == 1) && (prospST == 0.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXY34",B234,"");
            }
            if ((B234 == 0) && (prospST == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103", "XXY34",B234,"");
            }

            int B235 = BI(235);
            if ((B235 == 1) && (prospSX == 0.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6186", "XXY35",B235,"");
            }
            if ((B235 == 0) && (prospSX == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6187", "XXY35",B235,"");
            }

            long B236 = BL(236);
            if (B236 != numCertDip) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXY36",B236,numCertDip);
            }

            long B237 = BL(237);
            if (B237 != numCertAut) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXY37",B237,numCertAut);
            }
        }

        // This runs under the same condition as the first block above. Filling any of fields
        // 234-237 there is reported as 6101.
        if ((AI(7) == 0) && (AI(8) == 0) && (BL(232) == 0) && (BL(233) == 0) && Util.esisteAlmenoUnCampo(recordB, 234, 237)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6101", "XXB","","");
        }
        return rc;
    }

    /**
     * Verifica la presenza di dati incompatibili con il tipo di dichiarazione.
     */
    private int verificaTipoDichiarazione() {
        // Each fill that is incompatible with field 202 raises one diagnostic. With controlli it
        // is anchored on the record B field that is filled; otherwise it is anchored on TT.
        int rc = 0;

        if ((BI(202) == 4) && (BI(203) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6294", "XXY03",BI(203),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6301", "TT","","");
        }

        if ((BI(202) == 3) && (BI(204) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6295", "XXY04",BI(204),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6302", "TT","","");
        }

        if ((BI(202) == 2) && (BI(205) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY05",BI(205),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6303", "TT","","");
        }

        if ((BI(202) == 2) && (BI(206) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY06",BI(206),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6303", "TT","","");
        }

        if ((BI(202) == 2) && (BI(207) != 0)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY07",BI(207),"");
        }

        // Field 208 is required for 202 equal to 3 or 4, and forbidden for any other value (1300
        // or 6306).
        if (((BI(202) == 3) || (BI(202) == 4)) && (BS(208).trim().length() == 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6304", "XXY08","","");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6304", "XXY08","","");
        }

        if ((BI(202) != 3) && (BI(202) != 4) && (BS(208).trim().length() != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1300", "XXY08",BS(208),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6306", "XXY08","","");
        }
        return rc;
    }

    private int liquidaSF(String modulo) {
        // Checks percipient rows 002 to 006 of one SF module. For each filled row it checks the
        // personal data, the causale against the foreign state, the withholding arithmetic and any
        // representative, and it adds the number of filled rows to varGlob totRighiSF.
        int rc = 0;
        String quadro = "SF";
        String riga = "";
        String cfPerc = "", quadroRiga = "";
        int indriga = 0, contatore = 0;

        rc = Util.aggRc(rc,confrontaCF("SF", modulo, "", "001001"));

        for (indriga = 2; indriga <= 6; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = new StringBuffer("SF").append(riga).toString();
            cfPerc = S(new StringBuffer(quadroRiga).append("001").append(modulo).toString());

            if (dich.esisteQuadroRigaModello("SF", riga, modulo)) {
                // riga di sostituto fiscale compilata
                contatore += 1;
                String causale = "";

                causale = S(new StringBuffer(quadroRiga).append("013").append(modulo).toString());

                // controlli sull'anagrafica del percipiente
                rc = Util.aggRc(rc,isBanchePoste? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc):
                (liquidaAnaPerc(quadro, riga, modulo, cfPerc)));
                boolean esisteStato = dich.esisteCampo(new StringBuffer(quadroRiga).append("011").append(modulo).toString());
                boolean causaleEstera = false;
                // Causali Q, R, S, U, V, W and X need the foreign-state column 011 (6176).
                if (causale.equals("Q") || causale.equals("R") || causale.equals("S") || causale.equals("U") || causale.equals("V") || causale.equals("W") || causale.equals("X")) {
                    causaleEstera = true;
                }
                if (!esisteStato && causaleEstera) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6176",
                            new StringBuffer(quadroRiga).append("011").append(modulo).toString(), "", "", "", cfPerc);
                }
                // controlli su imponibile assoggettato a ritenuta
                String codCampo14 = new StringBuffer(quadroRiga).append("014").append(modulo).toString();
                String codCampo15 = new StringBuffer(quadroRiga).append("015").append(modulo).toString();
                long campo14 = L(codCampo14);
                long campo15 = L(codCampo15);
                // 015 may exceed 014 by at most 1 (6197).
                if (campo15 > campo14 + 1) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6197",
                            codCampo15, campo15, "", "", cfPerc);
                }
                boolean causaleWX = false;
                if (causale.equals("W") || causale.equals("X")) {
                    causaleWX = true;
                }
                // 019 belongs only to causali W and X. With W or X it is required (6173) and 017
                // is reported if filled (6174).
                if (!causaleWX && dich.esisteCampo("SF", riga, "019", modulo)) {
                    // errore, la colonna 019 non deve essere compilata
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6172",
                            new StringBuffer(quadroRiga).append("019").append(modulo).toString(),
                            S(new StringBuffer(quadroRiga).append("019").append(modulo).toString()), "", "", cfPerc);
                }
                if (causaleWX) {
                    if (!dich.esisteCampo("SF", riga, "019", modulo)) {
                        // anomalia, la colonna 019 deve essere compilata
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6173",
                                new StringBuffer(quadroRiga).append("019").append(modulo).toString(), "", "", "", cfPerc);
                    }
                    if (dich.esisteCampo("SF", riga, "017", modulo)) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6174",
                                new StringBuffer(quadroRiga).append("017").append(modulo).toString(),
                                S(new StringBuffer(quadroRiga).append("017").append(modulo).toString()), "", "", cfPerc);
                    }
                } else {
                    String codCampo17 = new StringBuffer(quadroRiga).append("017").append(modulo).toString();
                    // For other causali, 017 is checked against (014 - 015) times the rate in 016
                    // over 100, truncated. Example: 1000, 200 and 20 give 160.
                    long operaz = (long) (((L(codCampo14) - L(codCampo15))
                            * D(new StringBuffer(quadroRiga).append("016").append(modulo).toString())) / 100.00);
                    long campo17 = L(codCampo17);
                    if (Util.isDiffMaggioreDi1(campo17, operaz)) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampo17,
                                campo17, operaz, "", cfPerc);
                    }
                }
                // la colonna 018 non puo' superare la colonna 017
                if (L(new StringBuffer(quadroRiga).append("018").append(modulo).toString()) > L(new StringBuffer(quadroRiga).append("017").append(modulo).toString()) + 1) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6198",
                            new StringBuffer(quadroRiga).append("018").append(modulo).toString(),
                            S(new StringBuffer(quadroRiga).append("018").append(modulo).toString()), "", "", cfPerc);
                }
                String[] colsRappr = {"020", "021", "022", "023", "024", "025", "026", "027", "028", "029", "030"};
                // The representative columns 020 to 030 are checked only when at least one of them
                // is filled.
                if (dich.esisteAlmenoUnCampo("SF", riga, colsRappr, modulo)) {
                    rc = Util.aggRc(rc,liquidaAnaRapr("SF", riga, colsRappr, modulo, cfPerc));
                }
            }
        }
        varGlob.addizionaImporto("totRighiSF", contatore);
        return rc;
    }

    private int liquidaSG(String modulo) {
        // Checks SG: percipient rows 002 to 011, the summary rows 012 to 014 and 016 to 018, and
        // the result rows 019 to 021 by column. It adds the number of percipient rows to varGlob
        // totRighiSG.
        int rc = 0;
        String quadro = "SG";
        String riga = "";
        String cfPerc = "", quadroRiga = "";
        int indriga = 0, contatorePercSG = 0;

        rc = Util.aggRc(rc,confrontaCF("SG", modulo, "", "001001"));

        // righi dei percipienti
        for (indriga = 2; indriga <= 11; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = new StringBuffer("SG").append(riga).toString();
            cfPerc = S(new StringBuffer(quadroRiga).append("001").append(modulo).toString());
            if (dich.esisteQuadroRigaModello("SG", riga, modulo)) {
                // riga compilata
                contatorePercSG += 1;
                // controlli sull'anagrafica del percipiente
                rc = Util.aggRc(rc,isBanchePoste? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc):
                    (liquidaAnaPerc(quadro, riga, modulo, cfPerc)));

                // 011 and 012 are required on each filled percipient row, at
                // codGravDatiIncoerenti.
                if (!dich.esisteCampo("SG", riga, "011", modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                            new StringBuffer("SG").append(riga).append("011").append(modulo).toString(), "", "", "", cfPerc);
                }

                if (!dich.esisteCampo("SG", riga, "012", modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                            new StringBuffer("SG").append(riga).append("012").append(modulo).toString(), "", "", "", cfPerc);
                }

                //  controlli su imponibile assoggettato a ritenuta
                String codCampo13 = new StringBuffer(quadroRiga).append("013").append(modulo).toString();
                String codCampo15 = new StringBuffer(quadroRiga).append("015").append(modulo).toString();
                long campo13 = L(codCampo13);
                long campo15 = L(codCampo15);
                // 015 may exceed 013 by at most 1 (6229).
                if (campo15 > campo13 + 1) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6229", codCampo15, campo15, "", "", cfPerc);
                }
                // controllo aliquota ritenuta
                String codCampo14 = new StringBuffer(quadroRiga).append("014").append(modulo).toString();
                double aliquota = D(codCampo14);
                // The rate in 014 must be 0, 12.5, 18 or 23; any other value raises 6034.
                if (aliquota != 0 && aliquota != 12.50 && aliquota != 18.00 && aliquota != 23) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6034", codCampo14, aliquota, "", "", cfPerc);
                }
            }
        }

        // liquida le sezioni a massa, righi 012-014
        for (indriga = 12; indriga <= 14; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = new StringBuffer("SG").append(riga).toString();
            if (dich.esisteQuadroRigaModello("SG", riga, modulo)) {
                rc = Util.aggRc(rc,liquidaSGSezioniMassa(quadro, riga, modulo));
            }
        }
        // liquida le sezioni a massa, righi 016-018
        for (indriga = 16; indriga <= 18; indriga++) {
            riga = Util.formNum(3, indriga);
            if (dich.esisteQuadroRigaModello("SG", riga, modulo)) {
                rc = Util.aggRc(rc,liquidaSGSezioniMassa(quadro, riga, modulo));
            }
        }

        for (int indCol = 1; indCol <= 3; indCol++) {
            String colonna = Util.formNum(3, indCol);
            // For each column 001 to 003: when 019 is below 020, a positive 021 raises 6244. When
            // 019 exceeds 020 by more than 1, 021 is checked through tronca.
            if ((L("SG019" + colonna + modulo) - L("SG020" + colonna + modulo)) < 0) {
                if (L("SG021" + colonna + modulo) > 0) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6244",
                            new StringBuffer("SG021").append(colonna).append(modulo).toString(),
                            S("SG021" + colonna + modulo), "", "", "");
                }
            } else {
                if (Math.abs(L("SG019" + colonna + modulo) - L("SG020" + colonna + modulo)) > 1) {
                    String op2 = "";
                    // Example: 019 = 1000 and 020 = 300 give SG019001-SG020001 = 700 with one
                    // minus term, so 699 to 700 is accepted for 021. A difference of 0 or 1 skips
                    // the test.
                    op2 = "SG019" + colonna + "-" + "SG020" + colonna;
                    long[] limiti = tronca(modulo, S("SG021" + colonna + modulo), op2, dich);
                    if (limiti != null) {
                        if (limiti[0] == limiti[1]) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6245",
                                    new StringBuffer("SG021").append(colonna).append(modulo).toString(),
                                    S("SG021" + colonna + modulo), limiti[0], "", "");
                        } else {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6245",
                                    new StringBuffer("SG021").append(colonna).append(modulo).toString(),
                                    S("SG021" + colonna + modulo), limiti[0], limiti[1], "");
                        }
                    }
                }
            }
        }
        varGlob.addizionaImporto("totRighiSG", contatorePercSG);
        return rc;
    }
    // liquida le sezioni a massa

    private int liquidaSGSezioniMassa(String quadro, String riga, String modulo) {
        // Checks one summary row. Column 001 is required at the fixed severity 16, and the caps
        // between 002, 003 and 004 depend on the row.
        int rc = 0;
        String quadroRiga = "";
        String codCampo2 = "", codCampo3 = "", codCampo4 = "";

        quadroRiga = new StringBuffer(String.valueOf(quadro)).append(riga).toString();
        if (!dich.esisteCampo(quadro, riga, "001", modulo)) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6348",
                    new StringBuffer(quadroRiga).append("001").append(modulo).toString(), "", "", "", "");
        }
        // controlli su imponibile
        codCampo2 = new StringBuffer(quadroRiga).append("002").append(modulo).toString();
        codCampo3 = new StringBuffer(quadroRiga).append("003").append(modulo).toString();
        codCampo4 = new StringBuffer(quadroRiga).append("004").append(modulo).toString();
        long campo2 = L(codCampo2);
        long campo3 = L(codCampo3);
        long campo4 = L(codCampo4);

        // On rows 012 to 014, 003 may not exceed 002 by more than 1 (6230), and 004 may not exceed
        // 003 by more than 1 (6231).
        if (riga.equals("012") || riga.equals("013") || riga.equals("014")) {
            if (campo3 > campo2 + 1) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6230", codCampo3, campo3, "", "", "");
            }
            if (campo4 > campo3 + 1) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6231", codCampo4, campo4, "", "", "");
            }
        }
        // On rows 016 to 018 only the 004-to-003 cap applies, reported as 6217.
        if ((riga.equals("016") || riga.equals("017") || riga.equals("018")) && campo4 > campo3 + 1) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6217", codCampo4, campo4, "", "", "");
        }
        return rc;
    }

    /*
     * When true, liquidaSI also reports rows that fill field 004 but leave field 003 empty.
     */
    // assistenza: declared once, above

    private int liquidaSH(String modulo) {
        // Checks SH tax amounts: each row's 003 must match 001 times a rate with
        // Util.isDiffMaggioreDi1, reported as 1018. Some rows also restrict the rate.
        int rc = 0;
        String quadro = "SH";
        String riga = "";
        String quadroRiga = "";
        String codCampo = "";
        long op = 0;
        long valCampo = 0;

        // Liquidazione del campo 1 (codice fiscale)
        rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

        // Liquidazione rigo SH002 (aliquota 27%)
        op = (long) (L(quadro + "002001" + modulo) * 0.27);
        codCampo = quadro + "002003" + modulo;
        valCampo = L(codCampo);
        if (Util.isDiffMaggioreDi1(valCampo, op))
            rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");

        // Liquidazione imposte sostitutive (da rigo SH003 a rigo SH004)
        for (int indriga = 3; indriga <= 4; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                // Rows 003 and 004 take the rate from their own column 002 without restricting it.
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        // Liquidazione imposte sostitutive (da rigo SH005 a rigo SH010)
        for (int indriga = 5; indriga <= 10; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                // Controllo aliquota
                if (D(quadroRiga + "002" + modulo) != 12.5 && D(quadroRiga + "002" + modulo) != 27.00) {
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "6033", quadroRiga + "002" + modulo,
                            S(quadroRiga + "002" + modulo), "", "", "");
                }
                // Liquidazione imposta
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        // Liquidazione imposte sostitutive (da rigo SH011 a rigo SH012)
        for (int indriga = 11; indriga <= 12; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

                // Controllo aliquota
                if (D(quadroRiga + "002" + modulo) != 10.00 && D(quadroRiga + "002" + modulo) != 20.00 && D(quadroRiga + "002" + modulo) != 25.00)
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "6032", quadroRiga + "002" + modulo,
                            S(quadroRiga + "002" + modulo), "", "", "");

                // Liquidazione imposta
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        // Liquidazione rigo SH013 (aliquota 12,5%)
        op = (long) (L(quadro + "013001" + modulo) * 0.125);
        codCampo = quadro + "013003" + modulo;
        valCampo = L(codCampo);
        if (Util.isDiffMaggioreDi1(valCampo, op))
            rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");

        // Liquidazione rigo SH014 (aliquota 20%)
        op = (long) (L(quadro + "014001" + modulo) * 0.2);
        codCampo = quadro + "014003" + modulo;
        valCampo = L(codCampo);
        if (Util.isDiffMaggioreDi1(valCampo, op))
            rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");

        // Liquidazione imposte sostitutive (da rigo SH015 a rigo SH017)
        for (int indriga = 15; indriga <= 17; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                // Liquidazione imposta
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        return rc;
    }

    private int liquidaSI(String modulo) {
        // Checks rows 004 to 008 and 012 to 021 of SI. In each filled row, 004 is compared with
        // 001 times the rate in 002 over 100, only when that rate is at least 10, and the result
        // is reported at CODWARNING.
        int rc = 0;
        String quadro = "SI";
        String riga = "";
        String quadroRiga = "";

        // Liquidazione del campo 1 (codice fiscale)
        rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

        for (int indriga = 4; indriga <= 8; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga=quadro+riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

                // Controllo dei modelli assistenza: campo 004 presente senza campo 003
                if (assistenza && dich.esisteCampo(quadro, riga, "004", modulo) && !dich.esisteCampo(quadro, riga, "003", modulo))
                    rc=Diagnostici.DIA(rc, 16, this.codFiscDichiarante, "6348",quadroRiga+"003"+modulo, "", "", "", "");

                double aliquota = D(quadroRiga + "002" + modulo);
                long ritenute = L(quadroRiga + "004" + modulo);
                // Example: 001 = 2000 at rate 12.5 gives 250. A rate below 10 skips the
                // comparison.
                long op = (long) (L(quadroRiga + "001" + modulo) * aliquota / 100);

                if (aliquota >= 10 && Util.isDiffMaggioreDi1(ritenute, op))
                    rc = Diagnostici.DIA(rc, CODWARNING, this.codFiscDichiarante, "1018", quadroRiga + "004" + modulo, ritenute, op, "", "");

            }
        }

        for (int indriga = 12; indriga <= 21; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga=quadro+riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

                // Controllo dei modelli assistenza: campo 004 presente senza campo 003
                if (assistenza && dich.esisteCampo(quadro, riga, "004", modulo) && !dich.esisteCampo(quadro, riga, "003", modulo))
                    rc=Diagnostici.DIA(rc, 16, this.codFiscDichiarante, "6348",quadroRiga+"003"+modulo, "", "", "", "");

                double aliquota = D(quadroRiga + "002" + modulo);
                long ritenute = L(quadroRiga + "004" + modulo);
                long op = (long) (L(quadroRiga + "001" + modulo) * aliquota / 100);

                if (aliquota >= 10 && Util.isDiffMaggioreDi1(ritenute, op))
                    rc = Diagnostici.DIA(rc, CODWARNING, this.codFiscDichiarante, "1018", quadroRiga + "004" + modulo, ritenute, op, "", "");

            }
        }

        return rc;

    }

	// flag per controlli particolari
	// controlli: declared once, above

//************INIZIO SK*************
	private int liquidaSK(String modulo) {

		// Checks SK: the issuer section on row 003, the BIC/SWIFT row 004, percipient rows 005 to
		// 007 with dividend and withholding arithmetic, and rows 008 and 009. It adds the number
		// of percipient rows to varGlob totRighiSK.
		int rc = 0;
		int contatorePercSK = 0;
		String quadro = "SK";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		String[] colsEmittente;
		boolean esisteSezioneEmittente;
		// tipoComunicazione is SK002001. A means no issuer section is needed, and C turns off the
		// dividend comparison and forbids 035.
		String tipoComunicazione =
			S(quadro + "002" + "001" + modulo);
		String CFemittente;
		String[] colsRappr = { "013", "014", "015", "016", "017", "018", "019",
			"020", "021", "022", "023" };
		String codCampo = "";

		boolean emittenteisA;
		boolean codBICSWIFT;

		// confronto del codice fiscale (SK001001), eseguito in ogni caso
		rc =
			Util.aggRc(
				rc,
				confrontaCF(quadro, modulo, "", "001" + "001"));

		//verifica che sia compilate almeno un riga della SEZIONE PERCIPIENTE
		boolean esistePercipiente = false;
		// A filled percipient row makes SK002001 required (6232).
		for (int indriga = 5; indriga <= 7; indriga++) {
			riga = Util.formNum(3, indriga);
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo))
				esistePercipiente = true;
		}
		// controllo il campo SK002001
		if (esistePercipiente
			&& !dich.esisteCampo(quadro + "002" + "001" + modulo)) {
			rc =
				Diagnostici.DIA(
					rc,
					codGravDatiIncoerenti,
					codFiscDichiarante,
					"6232",
					quadro + "002" + "001" + modulo,
					"",
					"",
					"",
					"");
		}

		emittenteisA = false;
		if (tipoComunicazione.equals("A"))
			emittenteisA = true;
		//caso in cui almeno un campo sia diverso da blank
		colsEmittente =
			new String[] {
				"001",
				"002",
				"003",
				"004",
				"005",
				"006",
				"007" };
		esisteSezioneEmittente = false;
		// The issuer section counts as filled when any of 001 to 007 on row 003 is filled.
		if (dich.esisteAlmenoUnCampo(quadro, "003", colsEmittente, modulo)) {
			esisteSezioneEmittente = true;
		}
		//CASO 1: Sezione Emittente compilata
		if (esisteSezioneEmittente) {
			if (!dich.esisteCampo(quadro + "003" + "001" + modulo)) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6348",
						quadro + "003" + "001" + modulo,
						"",
						"",
						"",
						"");
			} else {
				CFemittente =
					S(quadro + "003" + "001" + modulo);
				// A present issuer code is validated with Util.controlloCF only when 004 is empty.
				if (!dich.esisteCampo(quadro + "003" + "004" + modulo)
					&& !(Util.controlloCF(CFemittente))) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravDatiIncoerenti,
							codFiscDichiarante,
							"1013",
							quadro + "003" + "001" + modulo,
							"",
							"",
							"",
							"");
				}
			}
			if (!dich.esisteCampo(quadro + "003" + "003" + modulo)) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6348",
						quadro + "003" + "003" + modulo,
						"",
						"",
						"",
						"");
			}
			if (dich.esisteCampo(quadro + "003" + "002" + modulo)
				&& !dich.esisteCampo(quadro + "003" + "004" + modulo)) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6177",
						quadro + "003" + "004" + modulo,
						"",
						"",
						"",
						"");
			}
			// Without 004, all of 005, 006 and 007 are required. With controlli 6171 is anchored
			// on the row, otherwise on 005.
			if (!dich.esisteCampo(quadro + "003" + "004" + modulo)
				&& (!dich.esisteCampo(quadro + "003" + "005" + modulo)
					|| !dich.esisteCampo(quadro + "003" + "006" + modulo)
					|| !dich.esisteCampo(quadro + "003" + "007" + modulo))) {
				if (controlli) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6171",
							quadro + "003" + "   " + modulo,
							"",
							"",
							"",
							"");
				} else {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6171",
							quadro + "003" + "005" + modulo,
							"",
							"",
							"",
							"");
				}
			}
		}
		// Sezione EMITTENTE VUOTA
		else {

			// With an empty issuer section, percipient rows raise 6233 unless the communication
			// type is A.
			if (!emittenteisA && esistePercipiente) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6233",
						quadro + "003" + "001" + modulo,
						"",
						"",
						"",
						"");
			}
		}

		// Controllo co compilazione BIC e SWIFT
		//verifica esistenza del campo codice BIC SWIFT
		codBICSWIFT =
			dich.esisteCampo(quadro, "004", "002", modulo);
		// Any of 001, 003, 004 or 005 on row 004 without the code in 002 raises 6106. With 002
		// present, 004 and 005 are required.
		if (!(codBICSWIFT)
			&& dich.esisteAlmenoUnCampo(
				quadro,
				"004",
				new String[] { "001", "003", "004", "005" },
				modulo)) {
			rc =
				Diagnostici.DIA(
					rc,
					codGravConferma,
					codFiscDichiarante,
					"6106",
					quadro + "004" + "002" + modulo,
					"",
					"",
					"",
					"");
		}
		if (codBICSWIFT) {
			rc =
				Util.aggRc(
					rc,
					campoObbligatorio(
						quadro,
						"004",
						"004",
						modulo,
						"",
						codGravDatiIncoerenti));
		}
		if (codBICSWIFT) {
			rc =
				Util.aggRc(
					rc,
					campoObbligatorio(
						quadro,
						"004",
						"005",
						modulo,
						"",
						codGravDatiIncoerenti));
		}

 // Controllo SEZIONE PERCIPIENTE RIGHI SK005 e seguenti

		codCampo = quadroRiga + "030" + modulo;

		for (int indriga = 5; indriga <= 7; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);

			// verifica esistenza quadro e riga
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatorePercSK++;

				//  Controllo Anagrafiche PERCIPIENTI
				rc =
					Util.aggRc(
						rc,
						isBanchePoste
							? liquidaAnaPercBanchePoste(
								quadro,
								riga,
								modulo,
								cfPerc)
							: liquidaAnaPerc(quadro, riga, modulo, cfPerc));

				//verifico esistenza almeno un campo nelle colonne dei rappresentanti legali
				if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo)) {
					//Controllo Anagrafiche RAPPRESENTANTI
					rc =
						Util.aggRc(
							rc,
							liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
				}

				int tipoRitenuta =
					I(quadroRiga + "026" + modulo);
				codCampo = quadroRiga + "031" + modulo;
				long dividendo = L(codCampo);
				long op1 = 0;
				boolean isComunicazC = tipoComunicazione.equals("C");

				// Expected dividend: shares in 028 times the unit dividend in 030 times 029 over
				// 100, or times 1 when 029 is 0, minus 037, truncated. Example: 100 shares at 2.5
				// with 037 = 50 give 200.
				double numAzioni =
					D(quadroRiga + "028" + modulo);
				double percContit =
					D(quadroRiga + "029" + modulo);
				double divUni =
					D(quadroRiga + "030" + modulo);

				double campo29 = 0;
				long campo37 = 0;
				campo29 = ((percContit == 0) ? 1 : percContit / 100);
				campo37 =
					L(quadroRiga + "037" + modulo);
				op1 =
					(long) ((numAzioni * divUni * campo29) - campo37);
				// A negative result raises 6362. Otherwise 031 is compared with it only when 030
				// is non-zero and the type is not C (6314).
				if (op1 < 0) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6362",
							codCampo,
							S(codCampo),
							"",
							"",
							cfPerc);
				} else if (
					divUni != 0
						&& !isComunicazC
						&& Util.isDiffMaggioreDi1(dividendo, op1)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6314",
							codCampo,
							dividendo,
							op1,
							"",
							cfPerc);
				}

				long campo32 = 0;
				long campo36 = 0;
				campo32 =
					L(quadroRiga + "032" + modulo);
				campo36 =
					L(quadroRiga + "036" + modulo);

				long op2 = 0;

				// When 032 is positive, it is compared with 031 minus 036. A negative difference
				// raises 6361 on 036, and a mismatch raises 6313.
				if (campo32 > 0) {
					op2 = dividendo - campo36;
					if (op2 < 0) {
						rc =
							Diagnostici.DIA(
								rc,
								codGravConferma,
								codFiscDichiarante,
								"6361",
								quadroRiga + "036" + modulo,
								campo36,
								"",
								"",
								cfPerc);
					} else if (Util.isDiffMaggioreDi1(campo32, op2)) {
						rc =
							Diagnostici.DIA(
								rc,
								codGravConferma,
								codFiscDichiarante,
								"6313",
								quadroRiga + "032" + modulo,
								campo32,
								op2,
								"",
								cfPerc);
					}
				}

				// 034 and 035 together raise 6021. The withholding tested below is 034 when it is
				// non-zero, otherwise 035.
				if (dich
					.esistenzaTuttiCampi(
						quadro,
						riga,
						new String[] { "034", "035" },
						modulo,
						true)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravDatiIncoerenti,
							codFiscDichiarante,
							"6021",
							quadroRiga + "034" + modulo,
							"",
							"",
							"",
							cfPerc);
				}

				long campo35 = 0;
				long campo34 = 0;
				campo35 =
					L(quadroRiga + "035" + modulo);
				campo34 =
					L(quadroRiga + "034" + modulo);

				String colRit = "";
				long ritenutaImposta = 0;
				if (campo34 != 0) {
					colRit = "034";
					ritenutaImposta = campo34;
				} else {
					colRit = "035";
					ritenutaImposta = campo35;
				}

				long imponibile = 0;
				if (campo32 != 0) {
					imponibile = campo32;
				} else {
					imponibile = dividendo;
				}

				long baseImponibile = 0;
				String codDgn = "";

				// The base is 032 when non-zero, otherwise 031, scaled by the withholding type in
				// 026: 5 percent for 1, 40 percent for 2, and all of it for 3 or 0. Example: 1000
				// with type 2 gives 400, and at a 12.5 rate in 033 the expected amount is 50.
				if (tipoRitenuta == 1) {
					baseImponibile = (imponibile * 5) / 100;
					if (campo32 == 0)
						{
						codDgn = "6308";
					} else {
						codDgn = "6307";
					}

				}

				if (tipoRitenuta == 2) {
					baseImponibile = (imponibile * 40) / 100;
					if (campo32 == 0) {
						codDgn = "6310";
					} else {
						codDgn = "6309";
					}

				}

				if (tipoRitenuta == 3 || tipoRitenuta == 0) {
					baseImponibile = imponibile;
					if (campo32 == 0) {
						codDgn = "6312";
					} else {
						codDgn = "6311";
					}
				}

				double campo33 = 0.0;
				campo33 =
					D(quadroRiga + "033" + modulo);

				long op = 0;

				op = (long) ((baseImponibile * campo33) / 100);

				// A zero withholding skips the comparison. The diagnostic code depends on the type
				// and on whether 032 was used.
				if (ritenutaImposta != 0
					&& Util.isDiffMaggioreDi1(ritenutaImposta, op)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							codDgn,
							quadroRiga + colRit + modulo,
							ritenutaImposta,
							op,
							"",
							cfPerc);
				}

				// With type C, a non-zero 035 raises 6020. 036 may exceed 032 by at most 1 (6315).
				if (isComunicazC && campo35 != 0) {

					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6020",
							quadroRiga + "035" + modulo,
							"",
							"",
							"",
							cfPerc);
				}

				if (campo36 > (1 + campo32)) {

					rc =
						Diagnostici.DIA(
						rc,
						codGravConferma,
						codFiscDichiarante,
						"6315",
						quadroRiga + "036" + modulo,
						campo36,
						"",
						"",
						cfPerc);

				}

				// When 041 is positive, 038+039+040-044 must not be negative (6363), and 041 may
				// exceed it by at most 1 (6364).
				if (L(quadroRiga + "041" + modulo) > 0) {
					long operazione =
						L(quadroRiga + "038" + modulo)
							+ L(quadroRiga + "039" + modulo)
							+ L(quadroRiga + "040" + modulo)
							- L(quadroRiga + "044" + modulo);

					if (operazione < 0) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6363",
							quadroRiga + "038" + modulo, S(quadroRiga + "038" + modulo), "", "", cfPerc);
					} else if (L(quadroRiga + "041" + modulo) > operazione + 1) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6364", quadroRiga + "041" + modulo,
							operazione, "", "", cfPerc);
					}
				}


				String codDgn1 = "";
				long imponibile1 = 0;
				long baseImponibile1 = 0;
				double campo42 = 0;
				long campo41 = L(quadroRiga + "041" + modulo);
				long campo43 = L(quadroRiga + "043" + modulo);

				// The second base is 041 when non-zero, otherwise 038+039+040, scaled by the same
				// withholding-type rule. 043 is checked against the base times 042 over 100, each
				// type and source with its own code.
				if (campo41 != 0) {
					imponibile1 = campo41;
				} else {
					imponibile1 =
						L(quadroRiga + "038" + modulo)
							+ L(quadroRiga + "039" + modulo)
							+ L(quadroRiga + "040" + modulo);
				}

				if (tipoRitenuta == 1) {
					baseImponibile1 = (imponibile1 * 5) / 100;
					if (campo41 == 0) {
						codDgn1 = "6317";
					} else {
						codDgn1 = "6316";
					}
				}

				if (tipoRitenuta == 2) {
					baseImponibile1 = (imponibile1 * 40) / 100;
					if (campo41 == 0) {
						codDgn1 = "6319";
					} else {
						codDgn1 = "6318";
					}
				}

				if (tipoRitenuta == 3 || tipoRitenuta == 0) {
					baseImponibile1 = imponibile1;
					if (campo41 == 0) {
						codDgn1 = "6321";
					} else {
						codDgn1 = "6320";
					}
				}

				campo42 =
					D(quadroRiga + "042" + modulo);

				long op4 = 0;

				op4 = (long) ((baseImponibile1 * campo42) / 100);

				if (campo43 != 0 && Util.isDiffMaggioreDi1(campo43, op4)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							codDgn1,
							quadroRiga + "043" + modulo,
							campo43,
							op4,
							"",
							cfPerc);
				}

			}
		}

 // Controllo SEZIONE SOMME AZIONI ASSEGNATE DI SPETTANZA DI ALTRI CONTRIBUENTI RIGHI SK008 e seguenti
		for (int indriga = 8; indriga <= 9; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				//VERIFICA che siano valorizzati i campi
				for (int indcol = 1; indcol <= 3; indcol++) {
					String col = Util.formNum(3, indcol);
					rc =
						Util.aggRc(
							rc,
							campoObbligatorio(
								quadro,
								riga,
								col,
								modulo,
								"",
								codGravDatiIncoerenti));
				}
			}

			// 005 is accepted only with 004 negative (6235), and 006 only with 004 positive
			// (6236). 006 may exceed 004 by at most 1 (6237).
			if (dich.esisteCampo(quadro, riga, "005", modulo)
				&& L(quadroRiga + "004" + modulo) >= 0) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravConferma,
						codFiscDichiarante,
						"6235",
						quadroRiga + "005" + modulo,
						S(quadroRiga + "005" + modulo),
						"",
						"",
						cfPerc);
			}

			if (dich.esisteCampo(quadro, riga, "006", modulo)
				&& L(quadroRiga + "004" + modulo) <= 0) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravConferma,
						codFiscDichiarante,
						"6236",
						quadroRiga + "006" + modulo,
						S(quadro+riga+"006"+modulo),
						"",
						"",
						cfPerc);
			}
			if (dich.esisteCampo(quadro, riga, "006", modulo)) {
				long campo4 = 0;
				long campo6 = 0;
				campo4 = L(quadroRiga + "004" + modulo);
				campo6 = L(quadroRiga + "006" + modulo);

				if (campo6 > (campo4 + 1)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6237",
							quadroRiga + "006" + modulo,
							campo6,
							"",
							"",
							cfPerc);
				}
			}
		}
		varGlob.addizionaImporto("totRighiSK", contatorePercSK);
		return rc;
	} // FINE CONTROLLO SK

//**********INIZIO SL*************
	private int liquidaSL(String modulo) {

		// Checks percipient rows 002 to 011 of SL: personal data, a rate of 0, 12.5 or 5 in 015,
		// and 016 against 014 times that rate. It adds the number of rows to varGlob totRighiSL.
		int rc = 0;
		String quadro = "SL";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		String codCampo = "";

		int contatorePercSL = 0;

		rc =
			Util.aggRc(
				rc,
				confrontaCF(quadro, modulo, "", "001" + "001"));
		// ANAGRAFICA
		// CONTROLLO PERCIPIENTE RIGHI SL002 e seguenti

		for (int indriga = 2; indriga <= 11; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);

			// verifica esistenza quadro e riga
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatorePercSL++;

				// Controllo Anagrafiche PERCIPIENTI
				rc =
					Util.aggRc(
					rc,
					isBanchePoste
					? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc)
					: liquidaAnaPerc(quadro, riga, modulo, cfPerc));

				//CONTROLLO ALIQUOTA EFFETTIVA di prelievo se diversa da (12,50,5)
				double aliquota = D(quadroRiga + "015" + modulo);
				if (aliquota != 0 && aliquota != 12.5 && aliquota != 5) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma, 
							codFiscDichiarante,
							"1012",
							quadroRiga + "015" + modulo,
							"",
							"",
							"",
							cfPerc);
				}

				// Example: 014 = 1000 at 12.5 gives 125, and 016 is compared with it through
				// Util.isDiffMaggioreDi1 (1018).
				long op = (long) (L(quadroRiga + "014" + modulo) * aliquota / 100);
				codCampo = quadroRiga + "016" + modulo;
				long valCampo16 = L(codCampo);
				if (Util.isDiffMaggioreDi1(valCampo16, op)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampo, valCampo16, op, "",
							cfPerc);
				}

			}

		} //fine controllo righi percipiente

		varGlob.addizionaImporto("totRighiSL", contatorePercSL);

		return rc;
	} // FINE CONTROLLO SL

	/*
	 * When true, the 6059 diagnostic in SO is anchored on the row rather than on field 018.
	 */
	// controlli: declared once, above


	private int liquidaSM(String modulo) {
		// Checks rows 002 to 025 of SM: the rate in 003 must be 0, 12.5 or 5, and 004 is compared
		// with 002 times that rate over 100. This quadro has no percipient data and no row
		// counter.
		int rc = 0;
		String quadro = "SM";
		String riga = "";
		String quadroRiga = "";


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		for (int indriga = 2; indriga <= 25; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { //
																				// riga
																				// esiste


				double aliquota = D(new StringBuffer(quadroRiga).append("003").append(modulo).toString());

				if ((aliquota != 0) && (aliquota != 12.5) && (aliquota != 5)) {// ...003
					// aliquota
					// non ammessa
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1012",
							new StringBuffer(quadroRiga).append("003").append(modulo).toString(), "", "", "", "");
				}


				// Dividing by 100d keeps the product in double until the final truncation.
				// Example: 800 at 5 gives 40.
				long op = (long) (L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) * aliquota
						/ 100d);
				String codCampo = new StringBuffer(quadroRiga).append("004").append(modulo).toString();

				long valCampo4 = L(codCampo);
				if (Util.isDiffMaggioreDi1(valCampo4, op)) {// ...004
															// non
															// coerente
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampo, valCampo4, op, "",
							"");
				}
			}
		}

		return rc;
	}

	private int liquidaSO(String modulo) {
		// Checks SO: the identifier row 002, then percipient rows 003 to 007 with personal data,
		// causale rules, the 018 to 020 group and any representative. It adds the number of rows
		// to varGlob totRighiSO.
		int rc = 0;

		String quadro = "SO";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		int contatore = 0;
		int indriga;


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		// 1. controlli campi codice fiscale richiedente e quote
		// assegnatario
		boolean codId = dich.esisteCampo(quadro, "002", "002", modulo);
		// Any of 001, 003, 004 or 005 on row 002 without the code in 002 raises 6106. With the
		// code present, 004 and 005 are required.
		if ((codId == false)
				&& (dich.esisteAlmenoUnCampo(quadro, "002", new String[] { "001", "003", "004", "005" }, modulo) == true)) {// ...002
																															// non
																															// valorizzato
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106",
					new StringBuffer(quadro).append("002002").append(modulo).toString(), "", "", "", "");
		}

		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "004", modulo, "", codGravDatiIncoerenti));
		}// ...004
			// non
			// valorizzato
		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "005", modulo, "", codGravDatiIncoerenti));
		}// ...005
			// non
			// valorizzato


		for (indriga = 3; indriga <= 7; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();

			// CF percipiente corrente
			cfPerc = S(new StringBuffer(quadroRiga).append("001").append(modulo).toString());

			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { // riga
																				// esiste
				rc = Util.aggRc(rc,
						isBanchePoste
								? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc)
								: liquidaAnaPerc(quadro, riga, modulo, cfPerc));


				// Columns 013 to 016 are required at codGravConferma on every filled row.
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "013", modulo, cfPerc, codGravConferma));
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "014", modulo, cfPerc, codGravConferma));
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "015", modulo, cfPerc, codGravConferma));


				// With causale L, 015 must read 0101 (6055) and 017 must be zero (6058).
				boolean isCausaleL = S(new StringBuffer(quadroRiga).append("013").append(modulo).toString()).equals("L");
				if (isCausaleL
						&& !S(new StringBuffer(quadroRiga).append("015").append(modulo).toString()).equals("0101")) {// ...015,
																														// il
																														// tipo
																														// di
																														// imposta
																														// non
																														// è
																														// consentito
																														// dalla
																														// causale
																														// indicata
																														// al
																														// campo
																														// 13
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6055",
							new StringBuffer(quadroRiga).append("015").append(modulo).toString(), "", "", "",
							cfPerc);
				}


				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "016", modulo, cfPerc, codGravConferma));
				if (isCausaleL && D(new StringBuffer(quadroRiga).append("017").append(modulo).toString()) != 0) {// le
																													// ritenute
																													// operate
																													// non
																													// sono
																													// consentite
																													// per
																													// la
																													// causale
																													// indicata
																													// al
																													// campo
																													// 13
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6058",
							new StringBuffer(quadroRiga).append("017").append(modulo).toString(), "", "", "",
							cfPerc);
				}


				if (dich.esisteCampo(quadro, riga, "018", modulo) == true) {// 018
																			// valorizzato
					if (dich.esisteCampo(quadro, riga, "019", modulo) == false) {// ...019
																					// non
																					// valorizzato
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016",
								new StringBuffer(quadroRiga).append("019").append(modulo).toString(), "", "", "",
								cfPerc);
					}
				}
				String[] cols = new String[] { "018", "019", "020" };
				// 6059 is raised when both esistenzaTuttiCampi calls, with true and with false,
				// return false for 018 to 020. With controlli it is anchored on the row, otherwise
				// on 018.
				if ((dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, true) == false)
						&& (dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, false) == false)) {// 018
																									// o
																									// 019
																									// o
																									// 020
																									// non
																									// valorizzato
					if (controlli == false) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6059",
								new StringBuffer(quadroRiga).append("018").append(modulo).toString(), "", "", "", cfPerc);

					} else {

						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6059",
								new StringBuffer(quadroRiga).append("   ").append(modulo).toString(), "", "", "", cfPerc);
					}
				}
				String[] colsRappr = new String[] { "021", "022", "023", "024", "025", "026", "027", "028", "029", "030", "031" };
				if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo) == true) {
					rc = Util.aggRc(rc, liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
				}
				contatore++;
			}
		}
		varGlob.addizionaImporto("totRighiSO", contatore);

		return rc;
	}

	private int liquidaSP(String modulo) {
		// Checks SP. Rows 002 to 006 accept a rate of 0 or 27 and compare 004 with 002 times the
		// rate. Rows 007 to 011 do the comparison without restricting the rate, and row 025 has
		// its own presence rules.
		int rc = 0;
		String quadro = "SP";
		String riga = "";
		String quadroRiga = "";
		int indriga;
		double aliquota;
		long op, ritenute;
		boolean quadrato;


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		for (indriga = 2; indriga <= 6; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { //
																				// riga
																				// esiste


				aliquota = D(new StringBuffer(quadroRiga).append("003").append(modulo).toString());

				if ((aliquota != 0) && (aliquota != 27)) {// ...003 aliquota
															// non ammessa
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6108",
							new StringBuffer(quadroRiga).append("003").append(modulo).toString(), aliquota, "", "", "");
				}


				// Example: 002 = 1000 at 27 gives 270, and an 004 of 272 raises 1018 through
				// Util.isDiffMaggioreDi1.
				op = (long) (L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) * aliquota / 100d);

				ritenute = L(new StringBuffer(quadroRiga).append("004").append(modulo).toString());
				if (Util.isDiffMaggioreDi1(ritenute, op)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
							new StringBuffer(quadroRiga).append("004").append(modulo).toString(), ritenute, op, "", "");
				}

			}
		}
		// Sezione II (5 righe)
		for (indriga = 7; indriga <= 11; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { // riga
																				// esiste


				aliquota = D(new StringBuffer(quadroRiga).append("003").append(modulo).toString());

				op = (long) (L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) * aliquota / 100d);

				ritenute = L(new StringBuffer(quadroRiga).append("004").append(modulo).toString());
				if (Util.isDiffMaggioreDi1(ritenute, op)) { // se
															// differiscono di
															// più di un euro...
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
							new StringBuffer(quadroRiga).append("004").append(modulo).toString(), ritenute, op, "", "");
				}

			}
		}
		// SP025 presenza eccedenze
		if (dich.esisteCampo(quadro, "025", "001", modulo)) {

			// When 025/001 is filled, 002 to 005 must all be filled (6060). A filled row 025
			// without 001 raises 6348.
			quadrato = dich.esistenzaTuttiCampi(quadro, "025", new String[] { "002", "003", "004", "005" }, modulo, true);
			if (quadrato == false)// vanno inseriti valori a partire da 002, 003,
									// 004, 005
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6060", new StringBuffer("SP025   ").append(modulo).toString(), "", "", "", "");

		}

		// SP025 presenza rigo senza 001
		if (dich.esisteQuadroRigaModello(quadro, "025", modulo) == true) {
			if (dich.esisteCampo(quadro, "025", "001", modulo) == false)// 001 non valorizzato
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6348", new StringBuffer("SP025001").append(modulo).toString(), "", "", "", "");
		}

		return rc;
	}

	private int liquidaSQ(String modulo) {
		// Checks SQ: the identifier row 002, payment rows 003 to 043 through
		// liquidaVersamentiSTSQRZ, and the carry rows 044 to 055, where each row's 003 must equal
		// the previous row's 007 and the balance goes to 006 or 007.
		int rc = 0;
		String quadro = "SQ";
		String riga = "";
		String quadroRiga = "";


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		// 1. controlli campi codice fiscale richiedente e quote
		// assegnatario
		boolean codId = dich.esisteCampo(quadro, "002", "002", modulo);
		if ((codId == false) && (dich.esisteAlmenoUnCampo(quadro, "002", new String[] { "001", "003", "004", "005" }, modulo) == true)) {// ...002
																																		// non
																																		// valorizzato
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106", new StringBuffer(quadro).append("002002").append(modulo).toString(), "", "", "", "");
		}

		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "004", modulo, "", codGravDatiIncoerenti));
		}

		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "005", modulo, "", codGravDatiIncoerenti));
		}


		// Versamenti
		for (int indriga = 3; indriga <= 43; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (this.dich.esisteQuadroRigaModello(quadro, riga, modulo)) {// riga
				// esiste

				String[] colsVers = new String[] { "001", "", "", "", "", "002", "003", "006", "", "004", "005", "007" };


				rc = Util.aggRc(rc, liquidaVersamentiSTSQRZ("SQ", riga, colsVers, modulo, this.sostPNF, false));
			}
		}


		// Sezione 2: righe SQ044..SQ055
		for (int indriga = 44; indriga <= 55; indriga++) {

			long[] limiti;

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { // riga
																				// esiste

				// il 003 della riga deve coincidere con il 007 della riga precedente
				if (indriga > 44) {
					// Row 044 has no predecessor. On later rows, 003 must equal 007 of the row
					// above (6111).
					String prevQuadroRiga = new StringBuffer(quadro).append(Util.formNum(3, indriga - 1)).toString();
					if (L(new StringBuffer(quadroRiga).append("003").append(modulo).toString()) != L(new StringBuffer(prevQuadroRiga).append("007").append(modulo).toString())) {// ERRORE!	
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6111", new StringBuffer(quadroRiga).append("003").append(modulo).toString(), "", "", "", "");
																																													
					}
				}

				// (001+002-003-004-005) confrontato con 006 se positivo,
				// altrimenti con 007
				long risultatoImporto = L(new StringBuffer(quadroRiga).append("001").append(modulo).toString()) + 
				L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) - 
				L(new StringBuffer(quadroRiga).append("003").append(modulo).toString()) - 
				L(new StringBuffer(quadroRiga).append("004").append(modulo).toString()) - 
				L(new StringBuffer(quadroRiga).append("005").append(modulo).toString());
																																													
				// The codes omit the module key, which tronca appends. Each term is nine
				// characters, an operator plus eight characters, as tronca expects.
				String campo_1 = new StringBuffer(quadroRiga).append("001").toString();
				String campo_2 = new StringBuffer(quadroRiga).append("002").toString();
				String campo_3 = new StringBuffer(quadroRiga).append("003").toString();
				String campo_4 = new StringBuffer(quadroRiga).append("004").toString();
				String campo_5 = new StringBuffer(quadroRiga).append("005").toString();
				String sommatoriaCampi = new StringBuffer(campo_1).append("+").append(campo_2).append("-").append(campo_3).append("-").append(campo_4).append("-").append(campo_5).toString();
																																														
				String codCampo_6 = new StringBuffer(quadroRiga).append("006").append(modulo).toString();
				String valoreCampo_6 = S(codCampo_6);
				String codCampo_7 = new StringBuffer(quadroRiga).append("007").append(modulo).toString();
				String valoreCampo_7 = S(codCampo_7);
																						
				// A positive balance is checked on 006 through tronca. A zero or negative balance
				// is checked on 007 through troncaXImportiNegativi with one extra unit of
				// tolerance.
				if (risultatoImporto > 0) {
					limiti = tronca(modulo, valoreCampo_6, sommatoriaCampi, dich); // maxlim
					if (limiti != null) {
						if (limiti[0] == limiti[1]) {// min o max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_6, valoreCampo_6, limiti[0], "", "");
						} else {// min e max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_6, valoreCampo_6, limiti[0], limiti[1], "");
						}
					}
				}
				// deve essere maggiore o uguale a 007
				else {

					limiti = troncaXImportiNegativi(modulo, valoreCampo_7, sommatoriaCampi, dich, 1); // minlim
																																											
					if (limiti != null) {
						if (limiti[0] == limiti[1]) { // min o max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_7, valoreCampo_7, limiti[0], "", "");
						} else {// min e max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_7, valoreCampo_7, limiti[0], limiti[1], "");
						}
					}
				}

			}
		}
		return rc;
	}

	/**
	 * Controlli sui versamenti di una riga dei quadri ST, SQ e RZ (prima o seconda sezione).
	 * L'array col contiene, nell'ordine, le colonne di periodo, imponibile, ritenute, importi scomputati,
	 * credito compensato, importo versato, interessi, note, eventi, codice tributo, tesoreria e data versamento.
	 */
	public int liquidaVersamentiSTSQRZ(String quadro, String riga, String[] col,
			String modulo, boolean sostPNF, boolean secondaSez) {
		// Checks one payment row of ST, SQ or RZ. col gives the columns by position, and an empty
		// string means the quadro has no such column. The flags derived from quadro and secondaSez
		// pick the allowed notes, the tribute and treasury rules and the date limit.
		int rc = 0;

		String colPer = col[0];
		String colPlus = col[1];
		String colRit = col[2];
		String colScom = col[3];
		String colCred = col[4];
		String colVers = col[5];
		String colInt = col[6];
		String colNote = col[7];
		String colEventi = col[8];
		String colTrib = col[9];
		String colTes = col[10];
		String colData = col[11];
		String quadroRiga = "";

		boolean ST= false;
		boolean RZ= false;
		boolean RZsecSez= false;
		boolean SQ= false;
		boolean STsecSez= false;
		quadroRiga = quadro + riga;
		boolean esisteTotaleimporto = false;
		boolean esisteInteressi = false;
		boolean esisteDataversamento = false;
		boolean isSanzione = false;
		boolean notaFdiST = false;
		boolean notaPdiST = false;
		String noteAll = "";
		boolean modSemp = false;
		boolean modOrd = false;
		if (TIPO_MODELLO.equals("770"))
			modOrd = true;
		if (TIPO_MODELLO.equals("77S"))
			modSemp = true;
		// notaFdiST and notaPdiST are true when the note contains F or P anywhere, since
		// verificaUguaglianza matches any single character.
		notaFdiST = verificaUguaglianza(S(quadro + riga + colNote + modulo), "F", true);
		notaPdiST = verificaUguaglianza(S(quadro + riga + colNote + modulo), "P", true);
		if (quadro.equals("ST") && !secondaSez)
			ST = true;
		if (quadro.equals("ST") && secondaSez)
			STsecSez = true;
		if (quadro.equals("RZ") && !secondaSez)
			RZ = true;
		if (quadro.equals("RZ") && secondaSez)
			RZsecSez = true;
		if (quadro.equals("SQ"))
			SQ = true;
		// The allowed note letters depend on quadro and section: ST on 77S allows ABCDEFKLMNPS, ST
		// on 770 adds GHR, the ST second section allows CFGHKLR, SQ allows CG, RZ allows ABCDEFGHR
		// and the RZ second section allows CFGH.
		if (ST && modSemp)
			noteAll = "ABCDEFKLMNPS";
		if (ST && modOrd)
			noteAll = "ABCDEFKLMNPSGHR";
		if (STsecSez)
			noteAll = "CFGHKLR";
		if (SQ)
			noteAll = "CG";
		if (RZ) noteAll = "ABCDEFGHR";
		if (RZsecSez) noteAll = "CFGH";
		// isSanzione is set only for an SQ note exactly equal to G. It reaches controllaPeriodo,
		// where it decides between 6116 and 6246.
		if (SQ && S(quadro + riga + colNote + modulo).equals("G"))
			isSanzione = true;
		//------------------------------------------------------
		//Controllo Periodo; se c'è il periodo, controllo la compatibilità con tributo e nota
		//------------------------------------------------------
		rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, colPer, modulo, "", codGravDatiIncoerenti));
		if (dich.esisteCampo(quadro + riga + colPer + modulo))
			rc = Util.aggRc(rc, controllaPeriodo(quadro, riga, modulo, colTrib, isSanzione, rc));
		//------------------------------------------------------
		// controllo nota
		//------------------------------------------------------
		String note = S(quadro + riga + colNote + modulo);
		// Every letter of a non-zero note must be in the allowed set. Example: on SQ, CG passes
		// and CF raises 1012.
		if (!note.equals("0") && !verificaUguaglianza(note,noteAll,false))
			rc = Diagnostici.DIA(rc ,codGravDatiIncoerenti,codFiscDichiarante,"1012",quadroRiga+colNote + modulo,note,"","","");
		//------------------------------------------------------
		// controllo Eventi
		//------------------------------------------------------		
		String eventi = S(quadro + riga + colEventi + modulo);
		// Event letters must come from ABCDZ.
		if (!eventi.equals("0") && !verificaUguaglianza(eventi,"ABCDZ",false))
			rc = Diagnostici.DIA(rc ,codGravDatiIncoerenti,codFiscDichiarante,"1012",quadroRiga + colEventi + modulo,eventi,"","","");
		boolean tesoreria = dich.esisteCampo(quadro, riga, colTes, modulo);
		//------------------------------------------------------
		//Controllo Tributo
		//------------------------------------------------------
		if (ST && !notaPdiST || STsecSez  || RZsecSez || RZ || SQ)
			rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, colTrib, modulo, "", codGravDatiIncoerenti));
		if (dich.esisteCampo(quadro, riga, colTrib, modulo))
			rc = Util.aggRc(rc, controlloFormaleCodiciTributo(quadro, riga, modulo, colTrib, tesoreria, secondaSez));

		//------------------------------------------------------
		//Controllo Tesoreria; se c'è il tipo tesoreria e non c'è sostituzione del pers non fis, errore
		//------------------------------------------------------
		if ((ST || STsecSez || SQ) && !sostPNF)
		{
			if (dich.esisteCampo(quadro, riga, colTes, modulo))
				rc = Diagnostici.DIA(rc ,codGravDatiIncoerenti,codFiscDichiarante,"6241",quadroRiga + colTes + modulo,S(quadroRiga + colTes + modulo),"","","");
		}

		if (RZ || RZsecSez) {
			//------------------------------------------------------
			//Controllo coerenza della Tesoreria con la Sostituzione persona non fisica
			//------------------------------------------------------
			if (!sostPNF) {
				if (dich.esisteCampo(quadro, riga, colTes, modulo))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6179", quadroRiga + colTes + modulo, S(quadroRiga + colTes + modulo), "", "", "");
			}
			// Se c'è la tesoreria, il codice tributo deve rientrare nell'intervallo ammesso per la sezione
			if (Util.isNumericoAssoluto(S(quadro + riga + colTrib + modulo).trim()))
				if (dich.esisteCampo(quadro, riga, colTes, modulo)) {
					int tributo = Integer.parseInt((S(quadro + riga + colTrib + modulo).trim()));
					if (RZ && !Util.isInside(tributo, "1023-1200,"))
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6181", quadroRiga + colTes + modulo, S(quadroRiga + colTes + modulo), "", "", "");
					if (RZsecSez && !Util.isInside(tributo, "1031-1034,"))
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6182", quadroRiga + colTes + modulo, S(quadroRiga + colTes + modulo), "", "", "");
				}
		}
		if (RZsecSez || STsecSez) {
			// In second sections the withholding may exceed the plus column by at most 1 (6113).
			String codCampo = quadroRiga + colRit + modulo;
			long imposta = L(codCampo);
			if (imposta > L(quadroRiga + colPlus + modulo) + 1)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6113", codCampo, S(codCampo), "", "", "");
		}
		//------------------------------------------------------
		//Controllo Ritenute; ritenute >= scomputate + credito compensato
		//------------------------------------------------------
		boolean isNotaLoGH = false;
		// Notes containing L on ST, or G or H on RZ, waive the rule that withholdings must cover
		// deductions plus credit within 1. Example: 100 against 60 and 42 raises 6148.
		if ((ST || STsecSez) && verificaUguaglianza(note, "L", true))
			isNotaLoGH = true;
		if ((RZ || RZsecSez) && verificaUguaglianza(note, "GH", true))
			isNotaLoGH = true;
		long ritenute = L(quadroRiga + colRit + modulo);
		long somma3e4 = L(quadroRiga + colScom + modulo) + L(quadroRiga + colCred + modulo);
		if (!isNotaLoGH && ritenute < somma3e4 - 1)
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6148", quadroRiga + colRit + modulo, S(quadroRiga + colRit + modulo), "", "", "");
		if (dich.esisteCampo(quadro, riga, colVers, modulo))
			esisteTotaleimporto = true;
		if (dich.esisteCampo(quadro, riga, colInt, modulo))
			esisteInteressi = true;
		if (dich.esisteCampo(quadro, riga, colData, modulo))
			esisteDataversamento = true;
		// A date without amount or interest raises 6238 for SQ, RZ, and ST rows whose note has no
		// F.
		if ((SQ || RZ || RZsecSez || ST && !notaFdiST || STsecSez && !notaFdiST) && !esisteTotaleimporto && !esisteInteressi && esisteDataversamento)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6238", quadroRiga + colVers + modulo, S(quadroRiga + colVers + modulo), "", "", "");
		// Interest above the amount paid raises 6180. An amount or interest without a date raises
		// 6239.
		if (esisteTotaleimporto && esisteInteressi && (L(quadro + riga + colVers + modulo) < L(quadro + riga + colInt + modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6180", quadroRiga + colInt + modulo, S(quadroRiga + colInt + modulo), "", "", "");
		if ((esisteTotaleimporto || esisteInteressi) && (!esisteDataversamento))
			//data versamento obbligatoria
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6239", quadroRiga + colData + modulo, S(quadroRiga + colData + modulo), "", "", "");
		if (esisteDataversamento) {
			String codDgn = "";
			String dataInferiore = "";
			// RZ rows are tested against 31122003 with 6375, all others against 31122004 with
			// 6240.
			if (!RZ && !RZsecSez)
			{
				codDgn = "6240";
				dataInferiore = "31122004";
			}
			else
			{
				codDgn = "6375";
				dataInferiore = "31122003";
			}
			if (Util.isData2maggioreData1(S(quadro + riga + colData + modulo), dataInferiore))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, codDgn, quadroRiga + colData + modulo, S(quadro + riga + colData + modulo), "", "", "");
		}

		return rc;
	}

	private int liquidaSR(String modulo) {

		// Checks percipient rows 002 to 014 of SR: personal data, and 012 against 011 and 014
		// against 013. It adds the number of rows to varGlob totRighiSR.
		int rc = 0;
		String quadro = "SR";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		int indriga;

		int contatorePercSR = 0; // Campo che conta i percipienti in SR


		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		for (indriga = 2; indriga <= 14; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);
			// Percipiente CF
			// Anagrafico del percipiente: quello di banche e poste oppure quello ordinario
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatorePercSR++;
				rc = Util.aggRc(rc, isBanchePoste ? liquidaAnaPercBanchePoste(quadro, riga,
						modulo, cfPerc) : liquidaAnaPerc(quadro, riga, modulo, cfPerc));
				long campo12 = L(quadroRiga + "012" + modulo);
				long campo11 = L(quadroRiga + "011" + modulo);
				long campo14 = L(quadroRiga + "014" + modulo);
				long campo13 = L(quadroRiga + "013" + modulo);
				if (dich.esisteCampo(quadro, riga, "012", modulo)) {
					// With controlli the cap goes through superioreA as 1083. Otherwise 6199 or
					// 6200 is raised directly, with the same tolerance of 1.
					if (controlli) {
							rc = Util.aggRc(rc, superioreA(
									quadroRiga + "012" + modulo,
									quadroRiga + "011" + modulo,
									cfPerc, codGravConferma));
						}
					else if (campo12 > campo11 + 1)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
								"6199", quadroRiga + "012" + modulo, S(quadroRiga + "012" + modulo), "", "", "");
				}
				if (dich.esisteCampo(quadro, riga, "014", modulo)) {
					if (controlli) {
							rc = Util.aggRc(rc, superioreA(
									quadroRiga + "014" + modulo,
									quadroRiga + "013" + modulo,
									cfPerc, codGravConferma));
						}
					else if (campo14 > campo13 + 1)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
								"6200", quadroRiga + "014" + modulo, S(quadroRiga + "014" + modulo), "", "", "");
				}
			}
		}
		// In questa POSIZIONE SI ALIMENTA il totRighi
		varGlob.addizionaImporto("totRighiSR", contatorePercSR);

		return rc;
	}

	private int liquidaST(String modulo) {

		// Checks ST: continuity and operation type on 77S when controlli is set, notes and
		// payments on first-section rows 002 to 013, and on 770 the identifier row 014 and
		// second-section rows 015 to 027.
		int rc = 0;
		String quadro = "ST";
		String riga = "";
		String quadroRiga = "";

		int indriga;
		int modCorrente = Integer.parseInt(modulo);
		// controllo che il prospetto segua il prospetto ST precedente nella numerazione
		if (controlli) {
			if (TIPO_MODELLO.equals("77S"))
			{
				// On 77S each ST module must follow the one recorded in varGlob prevModST, which
				// is written at the end of this method.
				if (modCorrente - 1 != varGlob.ricavaImporto("prevModST")) rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6349","ST      "+modulo,
						modulo,"");
				char tipoOp = ((Dichiarazione77S06)dich).operazione;
				if ((BL(232) != 0 || BL(233) != 0) && tipoOp == ' ') rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100","ST      "+modulo,"","");
				if ((BL(232) == 0 || BL(233) == 0) && tipoOp != ' ') rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040","ST      "+modulo,"","");
			}
		}



		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		for (indriga = 2; indriga <= 13; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				String note = S(quadroRiga + "007" + modulo);
				long periodo = L(quadroRiga + "001" + modulo);
				boolean isNotaAoBoDoEoMoNoP = verificaUguaglianza(note, "ABDEMNP", true);
				// A note containing any of A, B, D, E, M, N or P needs period 122005 (6002).
				if (isNotaAoBoDoEoMoNoP && periodo != 122005) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6002", quadroRiga + "001" + modulo, S(quadroRiga + "001" + modulo), "", "", "");
				}
				boolean isNotaKoMoNoP = verificaUguaglianza(note, "KMNP", true);
				// A note containing K, M, N or P forbids non-zero 003 and 004 (6009).
				if (isNotaKoMoNoP){
					if  (L(quadroRiga + "003" + modulo) != 0)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6009", quadroRiga + "003" + modulo, S(quadroRiga + "003" + modulo), "", "", "");
					if  (L(quadroRiga + "004" + modulo) != 0)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6009", quadroRiga + "004" + modulo, S(quadroRiga + "004" + modulo), "", "", "");
				}
				// Versamenti della prima sezione
				String[] colsVers = {"001","","002","003","004","005","006","007","008","009","010","012"};
				rc = Util.aggRc(rc, liquidaVersamentiSTSQRZ(quadro, riga, colsVers, modulo,
						sostPNF,false));
			}
		}
		if (TIPO_MODELLO.equals("770")) {
			// Riga 014: codice identificativo richiesto se compilati gli altri campi della riga
			boolean codId = dich.esisteCampo(quadro, "014", "002", modulo);
			if (!codId)
				if (dich.esisteAlmenoUnCampo(quadro, "014", new String[]{"001","003", "004","005"}, modulo))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106", quadro + "014" + "002" + modulo, "", "", "", "");
			if (codId)
				rc = Util.aggRc(rc, campoObbligatorio(quadro, "014", "004", modulo, "", codGravDatiIncoerenti));
			if (codId)
				rc = Util.aggRc(rc, campoObbligatorio(quadro, "014", "005", modulo, "", codGravDatiIncoerenti));

			for (indriga = 15; indriga <= 27; indriga++) {
				riga = Util.formNum(3, indriga);
				quadroRiga = quadro + riga;
				if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
					// In the second section every position maps to its own column from 001 to 012
					// in order, including the plus column 002.
					String[] colsVers = {"001","002","003","004","005","006","007","008","009","010","011","012"};
					int rcloc = liquidaVersamentiSTSQRZ(quadro, riga, colsVers, modulo, sostPNF, true);
					rc = Util.aggRc(rc,rcloc);
				}
			}

		}
		if (TIPO_MODELLO.equals("77S")) {
			// Si registra il prospetto ST e il suo numero di modulo
			varGlob.scriviImporto("prospST",1.0);
			varGlob.scriviImporto("prevModST",modCorrente);
		}
		return rc;
	}

  // ================================ METODO CHE GESTISCE IL QUADRO SX
  // ORDINARIO E SEMPLIFICATO
  private int liquidaSX() {

    // Checks the single SX module 00000001: presence rules for assistenza suppliers, operation
    // type, redaction rules on 77S, totals of rows 005 to 034 against row 004, the compensation
    // rows and the balance rows 039 to 041.
    int rc = 0;

    String modulo = "00000001";
    String quadro = "SX";

    String riga = "";
    String codCampoCorrente = "";
    String valoreCampoCorrente = "";
    String sommatoriaCampi = "";

    boolean isRighi5_34 = false;

    boolean m770Ord = false;
    boolean m770Sem = false;

    if (TIPO_MODELLO.equals("770"))
      m770Ord = true;
    if (TIPO_MODELLO.equals("77S"))
      m770Sem = true;

    // For supplier type 6 in assistenza on 770, each S quadro present raises its own diagnostic,
    // SX itself included (6226).
    if (tipoFornitore == 6 && assistenza && m770Ord) {

      if (dich.esisteQuadro("SG"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6130",
            "SX", "", "");
      if (dich.esisteQuadro("SH"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6131",
            "SX", "", "");
      if (dich.esisteQuadro("SI"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6132",
            "SX", "", "");
      if (dich.esisteQuadro("SK"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6133",
            "SX", "", "");
      if (dich.esisteQuadro("SL"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6134",
            "SX", "", "");
      if (dich.esisteQuadro("SM"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6135",
            "SX", "", "");
      if (dich.esisteQuadro("SO"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6136",
            "SX", "", "");
      if (dich.esisteQuadro("SP"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6137",
            "SX", "", "");
      if (dich.esisteQuadro("SQ"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6138",
            "SX", "", "");
      if (dich.esisteQuadro("ST"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6139",
            "SX", "", "");
      if (dich.esisteQuadro("SX"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6226",
            "SX", "", "");
    }

    if (controlli) {
      if (m770Sem) {
        char tipoOp = ((Dichiarazione77S06) dich).operazione;
        if (((BL(232) != 0) || (BL(233) != 0)) && (tipoOp == ' '))
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6100",
              "SX" + "      " + "00000001", "", "");
        if (((BL(232) == 0) || (BL(233) == 0)) && (tipoOp != ' '))
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6040",
              "SX" + "      " + "00000001", "", "");
      }
    }

    // ******************************************************************************************
    // *****************************CONTROLLI SULLA REDAZIONE DELLA DICHIARAZIONE
    // **********************************
    // ******************************************************************************************

    if (m770Sem)
      rc = Util.aggRc(rc, verificaSXRedazioneDichiarazione("00000001"));

    // 004/003 plus 1 must reach the sum of 001/001, 001/002 and 001/003 (6242).
    long campo1col1 = L("SX" + "001" + "001" + "00000001");
    long campo1col2 = L("SX" + "001" + "002" + "00000001");
    long campo1col3 = L("SX" + "001" + "003" + "00000001");
    long campo4col3 = L("SX" + "004" + "003" + "00000001");
    if ((campo4col3 + 1) < (campo1col1 + campo1col2 + campo1col3))
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6242",
          "SX" + "004" + "003" + "00000001", "", "", "", "");

    // On 770, 002/001 may exceed 004/004 by at most 1. With controlli this goes through
    // superioreA; otherwise 6196 is raised directly.
    if (m770Ord) {

      long campo2col1 = L("SX" + "002" + "001" + "00000001");
      long campo4col4 = L("SX" + "004" + "004" + "00000001");

      if (controlli)
        rc = Util.aggRc(rc, superioreA("SX" + "002" + "001" + "00000001",
            "SX" + "004" + "004" + "00000001", "", codGravDatiIncoerenti));
      else if (campo2col1 > (campo4col4 + 1))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6196",
            "SX" + "002" + "001" + "00000001", "", "", "", "");
    }

    // isRighi5_34 is true when any row from 005 to 034 exists, and only then are the column totals
    // of row 004 compared.
    for (int indriga = 5; indriga <= 34; indriga++) {
      riga = Util.formNum(3, indriga);
      if (dich.esisteQuadroRigaModello("SX", riga, "00000001"))
        isRighi5_34 = true;
    }

    codCampoCorrente = "SX004001" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      // Thirty terms each add one to numPiu, so 004/001 may exceed the exact column sum by up to
      // 29.
      sommatoriaCampi = "SX005001+SX006001+SX007001+SX008001+SX009001+"
          + "SX010001+SX011001+SX012001+SX013001+SX014001+"
          + "SX015001+SX016001+SX017001+SX018001+SX019001+"
          + "SX020001+SX021001+SX022001+SX023001+SX024001+"
          + "SX025001+SX026001+SX027001+SX028001+SX029001+"
          + "SX030001+SX031001+SX032001+SX033001+SX034001";
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004002" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      sommatoriaCampi = "SX005002+SX006002+SX007002+SX008002+SX009002+"
          + "SX010002+SX011002+SX012002+SX013002+SX014002+"
          + "SX015002+SX016002+SX017002+SX018002+SX019002+"
          + "SX020002+SX021002+SX022002+SX023002+SX024002+"
          + "SX025002+SX026002+SX027002+SX028002+SX029002+"
          + "SX030002+SX031002+SX032002+SX033002+SX034002";
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004003" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      sommatoriaCampi = "SX005003+SX006003+SX007003+SX008003+SX009003+"
          + "SX010003+SX011003+SX012003+SX013003+SX014003+"
          + "SX015003+SX016003+SX017003+SX018003+SX019003+"
          + "SX020003+SX021003+SX022003+SX023003+SX024003+"
          + "SX025003+SX026003+SX027003+SX028003+SX029003+"
          + "SX030003+SX031003+SX032003+SX033003+SX034003";
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004004" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      sommatoriaCampi = "SX005004+SX006004+SX007004+SX008004+SX009004+"
          + "SX010004+SX011004+SX012004+SX013004+SX014004+"
          + "SX015004+SX016004+SX017004+SX018004+SX019004+"
          + "SX020004+SX021004+SX022004+SX023004+SX024004+"
          + "SX025004+SX026004+SX027004+SX028004+SX029004+"
          + "SX030004+SX031004+SX032004+SX033004+SX034004";
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004005" + "00000001";

    valoreCampoCorrente = S(codCampoCorrente);
    // Example: 1000 - 200 + 100 - 300 - 0 gives 600 with two plus and three minus terms, so
    // 004/005 is accepted from 597 to 601.
    sommatoriaCampi = "SX004001-SX004002+SX004003-SX004004-SX004006";
    long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

    if (limiti != null) {

      if (limiti[0] == limiti[1])
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
      else
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

    }

    // 004/005 is also compared with the column-005 total of rows 005 to 034, using the value read
    // just above.
    if (isRighi5_34) {

      sommatoriaCampi = "SX005005+SX006005+SX007005+SX008005+SX009005+"
          + "SX010005+SX011005+SX012005+SX013005+SX014005+"
          + "SX015005+SX016005+SX017005+SX018005+SX019005+"
          + "SX020005+SX021005+SX022005+SX023005+SX024005+"
          + "SX025005+SX026005+SX027005+SX028005+SX029005+"
          + "SX030005+SX031005+SX032005+SX033005+SX034005";
      limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004006" + "00000001";

    valoreCampoCorrente = S(codCampoCorrente);
    // 004/006 is the mirror of 004/005: the same expression with 004/005 subtracted instead.
    sommatoriaCampi = "SX004001-SX004002+SX004003-SX004004-SX004005";
    limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

    if (limiti != null) {

      if (limiti[0] == limiti[1])
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
      else
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

    }

    if (isRighi5_34) {

      sommatoriaCampi = "SX005006+SX006006+SX007006+SX008006+SX009006+"
          + "SX010006+SX011006+SX012006+SX013006+SX014006+"
          + "SX015006+SX016006+SX017006+SX018006+SX019006+"
          + "SX020006+SX021006+SX022006+SX023006+SX024006+"
          + "SX025006+SX026006+SX027006+SX028006+SX029006+"
          + "SX030006+SX031006+SX032006+SX033006+SX034006";
      limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    // Serve per controllare se e' stata inserita una sezione per la
    // compensazione
    boolean esisteSezioneCompensazione = false;
    int maxRiga = 0;
    // Compensation rows run from 036 to 037 on 77S and up to 038 on 770. On any other model
    // maxRiga stays 0 and the loop does not run.
    if (m770Sem)
      maxRiga = 37;
    if (m770Ord)
      maxRiga = 38;
    for (int indriga = 36; indriga <= maxRiga; indriga++) {
      riga = Util.formNum(3, indriga);
      if (dich.esisteQuadroRigaModello("SX", riga, "00000001"))
        esisteSezioneCompensazione = true;
    }

    // 004/005 requires a compensation row (6247), and a compensation row requires 004/005 (6248).
    if (dich.esisteCampo("SX" + "004" + "005" + "00000001")
        && (!esisteSezioneCompensazione))
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6247",
          "SX" + "036" + "001" + "00000001", "", "", "", "");

    if (!dich.esisteCampo("SX" + "004" + "005" + "00000001")
        && esisteSezioneCompensazione)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6248",
          "SX" + "004" + "005" + "00000001", S("SX" + "004" + "005"
              + "00000001"), "", "", "");

    long campo36col1 = L("SX" + "036" + "001" + "00000001");
    long campo36col2 = L("SX" + "036" + "002" + "00000001");
    long campo37col1 = L("SX" + "037" + "001" + "00000001");
    long campo37col2 = L("SX" + "037" + "002" + "00000001");
    long campo38col1 = 0;
    long campo38col2 = 0;

    // In each compensation row column 001 may not exceed column 002 (6249).
    if (campo36col1 > campo36col2)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6249",
          "SX" + "036" + "001" + "00000001", S("SX" + "036" + "001"
              + "00000001"), "", "", "");
    if (campo37col1 > campo37col2)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6249",
          "SX" + "037" + "001" + "00000001", S("SX" + "037" + "001"
              + "00000001"), "", "", "");

    if (m770Ord) {

      campo38col1 = L("SX" + "038" + "001" + "00000001");
      campo38col2 = L("SX" + "038" + "002" + "00000001");
      if (campo38col1 > campo38col2)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6249",
            "SX" + "038" + "001" + "00000001", S("SX" + "038" + "001"
                + "00000001"), "", "", "");

    }

    codCampoCorrente = "SX004005" + "00000001";
    valoreCampoCorrente = S("SX" + "004" + "005" + "00000001");
    // 004/005 is compared with the sum of column 002 of rows 036 to 038.
    sommatoriaCampi = "SX036002+SX037002+SX038002";
    limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

    if (limiti != null) {

      if (limiti[0] == limiti[1])
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6250",
            codCampoCorrente, valoreCampoCorrente, limiti[0],
            "", "");
      else
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6250",
            codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

    }

    // Rows 039 and 040 follow the SG rule: 001 below 002 forbids a positive 003, and a difference
    // above 1 is checked through tronca.
    for (int indRiga = 39; indRiga <= 40; indRiga++) {
      riga = Util.formNum(3, indRiga);

      if (L("SX" + riga + "001" + "00000001")
          - L("SX" + riga + "002" + "00000001") < 0) {
        if (L("SX" + riga + "003" + "00000001") > 0)

          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6216", "SX"
              + riga + "003" + "00000001", S("SX" + riga + "003" + "00000001"),
              "", "", "");

      } else {

        if (Math.abs(L("SX" + riga + "001" + "00000001")
            - L("SX" + riga + "002" + "00000001")) > 1) {

          String op2 = "";
          op2 = "SX" + riga + "001" + "-" + "SX" + riga + "002";
          long limiti1[];
          limiti1 = tronca(modulo, S("SX" + riga + "003" + "00000001"), op2,
              dich);
          if (limiti1 != null) {
            if (limiti1[0] == limiti1[1]) {
              rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                  "SX" + riga + "003" + "00000001", S("SX" + riga + "003"
                      + "00000001"), limiti1[0], "", "");
            } else {
              rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                  "SX" + riga + "003" + "00000001", S("SX" + riga + "003"
                      + "00000001"), limiti1[0], limiti1[1], "");
            }
          }

        }

      }

    }

    // Row 041 applies the same rule to 001-002-003 against 004.
    if ((L("SX" + "041" + "001" + "00000001")
        - L("SX" + "041" + "002" + "00000001") - L("SX" + "041" + "003"
        + "00000001")) < 0) {
      if (L("SX" + "041" + "004" + "00000001") > 0)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6215",
            "SX" + "041" + "004" + "00000001", S("SX" + "041" + "004"
                + "00000001"), "", "", "");

    } else {

      if (Math.abs(L("SX" + "041" + "001" + "00000001")
          - L("SX" + "041" + "002" + "00000001") - L("SX" + "041" + "003"
          + "00000001")) > 1) {

        String op3 = "";
        op3 = "SX" + "041" + "001" + "-" + "SX" + "041" + "002" + "-"
            + "SX" + "041" + "003";
        long limiti2[];
        limiti2 = tronca(modulo, S("SX" + "041" + "004" + "00000001"), op3,
            dich);
        if (limiti2 != null) {
          if (limiti2[0] == limiti2[1]) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                "SX" + "041" + "004" + "00000001", S("SX" + "041" + "004"
                    + "00000001"), limiti2[0], "", "");
          } else {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                "SX" + "041" + "004" + "00000001", S("SX" + "041" + "004"
                    + "00000001"), limiti2[0], limiti2[1], "");
          }
        }

      }

    }

    // Only 77S records prospSX, which liquidaRecBSezFirma compares with field 206 or 235.
    if (m770Sem)
      varGlob.scriviImporto("prospSX", 1.0);

    return rc;

  }

    private int verificaSXRedazioneDichiarazione(String modulo) {
        // Applies the redaction restrictions of SX for field 202: 4 forbids 001/002, 001/003 and
        // 036/002, and 3 forbids 037/002. With controlli the diagnostic names the field, otherwise
        // 6299 is anchored on SX.
        int rc = 0;
        if (BI(202) == 4) {
            if ((dich.esisteCampo("SX001002" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX001002" + modulo, S("SX001002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
            if ((dich.esisteCampo("SX001003" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX001003" + modulo, S("SX001003" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
            if ((dich.esisteCampo("SX036002" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX036002" + modulo, S("SX036002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
        }
        if (BI(202) == 3) {
            if ((dich.esisteCampo("SX037002" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6257", "SX037002" + modulo, S("SX037002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
        }
        return rc;
    }

    private int verificaSTRedazioneDichiarazione(String quadro) {
        // Runs the 77S tribute-list checks over rows 002 to 013 of every ST module, from
        // dich.firstModulo to this class's maxModuli. codTrib stays "", so that is the value the
        // diagnostics report.
        int rc = 0;
        int numMinMod = 0;
        int numMaxMod = 0;
        String modulo = "";
        String riga = "";
        String codTrib = "";
        numMinMod = dich.firstModulo();
        numMaxMod = maxModuli();
        for (int indmod = numMinMod; indmod <= numMaxMod; indmod++) {
            modulo = Util.formNum(8, indmod);
            for (int indriga = 2; indriga <= 13; indriga++) {
                riga = Util.formNum(3, indriga);
                if (dich.esisteQuadroRigaModello("ST", riga, modulo) == true) {
                    rc = Util.aggRc(rc, verificaSTCodiciTributoSempl(quadro, riga, modulo, codTrib));
                }
            }
        }
        return rc;
    }

    private int verificaSTCodiciTributoSempl(String quadro, String riga, String modulo, String codTrib) {
        // Without 010, the tribute code in 009 must come from the list allowed for field 202: 1
        // allows either list, 3 the first list and 4 the second list. When quadro is not ST the
        // diagnostic is 6299 on TT.
        int rc = 0;
        String quadroRiga = quadro + riga;
        String codCampo = quadro + riga + "009" + modulo;
        if (dich.esisteCampo("ST", riga, "009", modulo) && !dich.esisteCampo("ST", riga, "010", modulo)) {
            int[] codiciTributoDip = new int[]{1001, 1002, 1004, 1012, 1013, 1250, 1301, 1302, 1304, 1312, 1601, 1602, 1612, 1613, 1614, 1668, 1685, 1686, 1687, 1688, 1689, 1690, 1691, 1692, 1693, 1694, 1712, 1713, 1802, 1804, 1901, 1902, 1912, 1913, 1914, 1916, 1920, 1921, 1962, 1963, 3802, 3803, 3804, 3805, 3815, 3816, 3818, 3840, 3841, 4201, 4330, 4331, 4630, 4631, 4730, 4731, 4732, 4733, 4930, 4931, 4932, 4933, 5004, 5005, 5006, 5007, 5008, 5019, 5024, 1803};
            int[] codiciTributoAut = new int[]{1038, 1040, 1051, 3802, 3815, 3840, 5004, 5005, 5006, 5007, 5024};
            if (BI(202) == 1) {
                if ((controllaCodici("ST", riga, "009", modulo, codiciTributoDip) == false) && (controllaCodici("ST", riga, "009", modulo, codiciTributoAut) == false)) {
                    if (quadro.equals("ST")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6260", quadroRiga + "009" + modulo, codTrib, "", "", "");
                    } else {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                    }
                }
            }
            if (BI(202) == 3) {
                if (controllaCodici("ST", riga, "009", modulo, codiciTributoDip) == false) {
                    if (quadro.equals("ST")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6261", quadroRiga + "009" + modulo, codTrib, "", "", "");
                    } else {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                    }
                }
            }
            if (BI(202) == 4) {
                if (controllaCodici("ST", riga, "009", modulo, codiciTributoAut) == false) {
                    if (quadro.equals("ST")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6262", quadroRiga + "009" + modulo, codTrib, "", "", "");
                    } else {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                    }
                }
            }
        }
        if (dich.esisteCampo("ST", riga, "009", modulo) && dich.esisteCampo("ST", riga, "010", modulo)) {
            // With 010 present, the tribute code must lie within 1001 to 9999 (6005).
            int tributo = Util.valoreInt(S("ST" + riga + "009" + modulo));
            if (!Util.isInside(tributo, "1001-9999,")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
            }
        }

        return rc;
    }

    public int controlloFormaleCodiciTributo(String quadro, String riga, String modulo, String colCodTrib, boolean tesoreria, boolean secSez) {
        // Returns 0 when the tribute column is empty. A non-numeric code raises 6011. A
        // four-character code is checked against the ranges of its quadro and model, a
        // five-character ST code with treasury raises 6006, and any other length raises 6010.
        int rc = 0;
        if (!dich.esisteCampo(quadro + riga + colCodTrib + modulo)) {
            return rc;
        }
        String codTrib = S(quadro + riga + colCodTrib + modulo);
        String codCampo = quadro + riga + colCodTrib + modulo;
        if (!Util.isNumericoAssoluto(codTrib)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6011", codCampo, codTrib, "");
        } else {
            if (codTrib.trim().length() == 4) {
                int tributo = Util.valoreInt(codTrib);
                if (quadro.equals("SQ") == true) {
                    // Util.isInside takes comma-separated values and ranges such as
                    // "1024-1250,8906". SQ without treasury accepts only those, and with treasury
                    // 1001 to 8999.
                    if ((tesoreria == false && !Util.isInside(tributo, "1024-1250,8906") || (tesoreria == true && !Util.isInside(tributo, "1001-8999,")))) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                }
                if (quadro.equals("RZ") == true) {
                    if (!Util.isInside(tributo, "1023-1928,")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                    if (tesoreria == false) {
                        // RZ without treasury accepts a narrower list in each section, at
                        // codGravConferma. With treasury only the second section is narrowed.
                        if (secSez == false && !Util.isInside(tributo, "1024-1058,1102-1104,1239-1249,1672,1928,")) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                        }
                        if (secSez == true && !Util.isInside(tributo, "1102-1105,")) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                        }
                    } else {
                        if (secSez == true && !Util.isInside(tributo, "1031-1034,1102-1105")) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                        }
                    }
                }
                if (TIPO_MODELLO.equals("770") && quadro.equals("ST") == true) {
                    if ((tesoreria == false && !Util.isInside(tributo, "1001-1328,1601-1964,3802-3841,4201,4330,4331,4630,4631,4730-4733,4930-4933,5004-5024,")) || (tesoreria == true && !Util.isInside(tributo, "1001-9999,"))) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                }

                // On 77S the code also goes through verificaSTCodiciTributoSempl, which applies
                // the list for field 202.
                if (TIPO_MODELLO.equals("77S")) {
                    rc = Util.aggRc(rc, verificaSTCodiciTributoSempl(quadro, riga, modulo, codTrib));
                }
            } else {
                if (quadro.equals("ST") == true && codTrib.trim().length() == 5 && tesoreria == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6006", codCampo, codTrib, "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6010", codCampo, codTrib, "");
                }
            }
        }
        return rc;
    }

    private int liquidaTT() {
        // Checks totals across the declaration. On 770 it checks that some S quadro exists and
        // sets the record B presence fields. On 77S it checks the redaction rules and rewrites
        // record B fields 203 to 237 from the TT fields and the presence of ST and SX.
        int rc = 0;
        String modulo = "00000001";
        String quadro = "TT";
        String prospSt = "", prospSx = "";
        if (TIPO_MODELLO.equals("770")) {
            if (!dich.esisteQuadro("SF") && !dich.esisteQuadro("SR") && !dich.esisteQuadro("SG") && !dich.esisteQuadro("SH") && !dich.esisteQuadro("SI") && !dich.esisteQuadro("SK") && !dich.esisteQuadro("SL") && !dich.esisteQuadro("SM") && !dich.esisteQuadro("SO") && !dich.esisteQuadro("SP") && !dich.esisteQuadro("SQ") && !dich.esisteQuadro("ST") && !dich.esisteQuadro("SX")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6227", "TT", "", "");
            }
            // Record B fields 82 to 85 without SG raise 6234.
            if (!dich.esisteQuadro("SG") && Util.esisteAlmenoUnCampo(recordB, 82, 85)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6234", "XXB82", "", "");
            }

            liquidaImpostaCaselle();
        }
        if (tipoFornitore == 6) {
            if (assistenza == true) {
                if (TIPO_MODELLO.equals("770")) {
                    if (dich.esisteQuadro("SG") || dich.esisteQuadro("SH") || dich.esisteQuadro("SI") || dich.esisteQuadro("SK") || dich.esisteQuadro("SL") || dich.esisteQuadro("SM") || dich.esisteQuadro("SO") || dich.esisteQuadro("SP") || dich.esisteQuadro("SQ") || dich.esisteQuadro("ST") || dich.esisteQuadro("SX")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6130", "TT", "", "");
                    }
                }
            }
        }
        if (TIPO_MODELLO.equals("77S")) {
            // On 77S a declaration with zero counts in both TT001001 and TT001002 and no SX raises
            // 6374.
            if ((L("TT00100100000001") == 0 && L("TT00100200000001") == 0 && !dich.esisteQuadro("SX"))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6374", "TT", "", "");
            }
            rc = Util.aggRc(rc, verificaSTRedazioneDichiarazione("TT"));

            rc = Util.aggRc(rc, verificaSXRedazioneDichiarazione("00000001"));
            if (dich.esisteQuadro("SX")) {
                prospSx = "1";
            } else {
                prospSx = "0";
            }
            if (dich.esisteQuadro("ST")) {
                prospSt = "1";
            } else {
                prospSt = "0";
            }
            // The record B fields are cleared first, so values left by an earlier run do not
            // survive when TT002001 is absent or fails Util.controlloCF.
            recordB.impostaValore(Util.formNum(8, 0), 203);
            recordB.impostaValore(Util.formNum(8, 0), 204);
            recordB.impostaValore("0", 205);
            recordB.impostaValore("0", 206);
            recordB.impostaValore("0", 210);
            recordB.impostaValore("0", 214);
            recordB.impostaValore(Util.formStr(16, " ", 'R'), 208);
            recordB.impostaValore(Util.formNum(17, 0), 232);
            recordB.impostaValore(Util.formNum(6, 0), 233);
            recordB.impostaValore("0", 234);
            recordB.impostaValore("0", 235);
            recordB.impostaValore(Util.formNum(8, 0), 236);
            recordB.impostaValore(Util.formNum(8, 0), 237);
            if (dich.esisteCampo("TT00200100000001")) {
                String cf = S("TT00200100000001").trim();
                if (Util.controlloCF(cf) == false) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1013", "TT00200100000001", "", "");
                } else {
                    recordB.impostaValore(Util.formStr(16, cf, 'R'), 208);
                }
            }
            // The counts are written padded to eight digits. Fields 205 and 206 take 1 when ST or
            // SX exists, and field 214 follows field 212 as in liquidaImpostaCaselle.
            recordB.impostaValore(Util.formNum(8, ((L("TT00100100000001")))), 203);
            recordB.impostaValore(Util.formNum(8, ((L("TT00100200000001")))), 204);
            recordB.impostaValore(prospSt, 205);
            recordB.impostaValore(prospSx, 206);
            recordB.impostaValore("1", 210);
            if (BS(212).trim().length() > 0) {
                recordB.impostaValore("1", 214);
            }
        }

        if (TIPO_MODELLO.equals("77S")) {
            // The rc of this call is not folded into the result returned here.
            verificaTipoDichiarazione();
        }

        return rc;
    }

    private int superioreA(String codCampo1, String codCampo2, String cfPerc, int codErrore) {
        // Long.parseLong throws NumberFormatException if either stored value is not a plain
        // integer. 1083 is raised when the first value exceeds the second by more than 1; for
        // example 102 against 100 raises it and 101 does not.
        int rc = 0;
        long valCampo1 = Long.parseLong(dich.prendiValoreCampo(codCampo1));
        long valCampo2 = Long.parseLong(dich.prendiValoreCampo(codCampo2));

        if (valCampo1 > (valCampo2 + 1)) {
            rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "1083", codCampo1, codCampo1, codCampo2, "", cfPerc);
        }
        return rc;
    }

    // Returns null when valore lies within the rounding tolerance of the constraint, otherwise the accepted bounds
    private long[] tronca(String modulo, String valore, String vincolo, Dichiarazione dic) {
        // vincolo is an eight-character code followed by nine-character terms, each an operator
        // and a code, and the module key is appended to each code. The range allows one unit down
        // per minus term and one unit up per plus term after the first, with both bounds floored
        // at 0. Example: A+B-C with 500, 300 and 100 gives 700 and accepts 699 to 701.
        long calcolato;
        long numPiu = 0;
        long numMeno = 0;
        long limSup;
        long limInf;
        long parz = 0;
        long[] ritorno;
        calcolato = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        numPiu++;
        for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
            parz = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(i + 1, i + 9) + modulo));
            if (vincolo.charAt(i) == '+') {
                calcolato += parz;
                numPiu++;
            }
            if (vincolo.charAt(i) == '-') {
                calcolato -= parz;
                numMeno++;
            }
        }
        limInf = calcolato - numMeno;
        if (limInf < 0) {
            limInf = 0;
        }
        // numPiu is at least 1 after the first term, so this branch is never taken and limSup is
        // always calcolato plus numPiu minus 1.
        if (numPiu == 0) {
            limSup = calcolato;
        } else {
            limSup = (calcolato + (numPiu - 1));
        }
        if (limSup < 0) {
            limSup = 0;
        }
        // Long.parseLong(valore) throws NumberFormatException for a non-numeric valore, which
        // callers pass as read from the field.
        if ((limInf <= Long.parseLong(valore) && Long.parseLong(valore) <= limSup)) {
            ritorno = null;
        } else {
            ritorno = new long[]{limInf, limSup};
        }
        return ritorno;
    }

    private long[] troncaXImportiNegativi(String modulo, String valore, String vincolo, Dichiarazione dic, int ulterioreTolleranza) {
        // Used for results that are zero or negative. The absolute value is compared, only
        // non-zero terms are counted, and ulterioreTolleranza widens both ends. Example:
        // 100+0-300-0-0 gives -200 with one counted plus and one counted minus, so with tolerance
        // 1 the range is 198 to 201.
        long calcolato;
        long calc;
        long numPiu = 0;
        long numMeno = 0;
        long limSup;
        long limInf;
        long parz = 0;
        long[] ritorno;
        calcolato = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        if (calcolato > 0) {
            numPiu++;
        }
        for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
            parz = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(i + 1, i + 9) + modulo));
            if (vincolo.charAt(i) == '+') {
                calcolato += parz;
                if (parz > 0) {
                    numPiu++;
                }
            }
            if (vincolo.charAt(i) == '-') {
                calcolato -= parz;
                if (parz > 0) {
                    numMeno++;
                }
            }
        }
        calc = Math.abs(calcolato);
        // An exact zero keeps limInf at 0, so only the upper bound grows with the counted terms.
        if (calc == 0) {
            limInf = 0;
        } else {
            limInf = calc - numMeno - ulterioreTolleranza;
        }
        if (numPiu == 0) {
            limSup = calc;
        } else {
            limSup = (calc + (numPiu - 1) + ulterioreTolleranza);
        }
        if ((limInf <= Long.parseLong(valore) && Long.parseLong(valore) <= limSup)) {
            ritorno = null;
        } else {
            ritorno = new long[]{limInf, limSup};
        }
        return ritorno;
    }

	public int liquidaTRecBAssistenza()
	{
		// Checks record B on its own, setting the declarant code and the severities itself. It
		// covers the declarant's identity and contact fields, the natural-person and other-entity
		// sections, the signing representative, the intermediary commitment and the 212/213 pair,
		// and reports mostly at the fixed severity 16.
		int rc = 0;

		LiquidatoreOld.CODWARNING = 4;
		codGravDatiIncoerenti = isBanchePoste && BI(252) == 1 ? 4:16;
		codGravConferma = flagConferma?8:14;
		codFiscDichiarante = BS(2).trim();


		////////////////////////////////////////
		//Controlli sulla data e relative varie
		////////////////////////////////////////
		DataSogei	dataCorrente	= new DataSogei(Util.getDataCorrente());
		// The current date is built as a yyyymmdd int, for example 20060415, so it can be compared
		// directly with the commitment date further down.
		int dataCorr				= Integer.parseInt(
				new StringBuffer(Util.formNum(4,dataCorrente.getAnno()))
				.append(Util.formNum(2,dataCorrente.getMese()))
				.append(Util.formNum(2,dataCorrente.getGiorno())).toString());


		int  annoCorr = Integer.parseInt(Util.formNum(4,dataCorrente.getAnno()));




		String cogn = BS(25).trim();
		String nome = BS(26).trim();
		String denom= BS(27).trim();
		String dataNascita = BS(40).trim();
		String sesso       = BS(41).trim();


		///////////////////////////////////////////////////////////
		//Controlli sulle sezioni "SEZIONE B - SEZ. I PERSONA FISICA"
		//"SEZIONE B - SEZ. II - ALTRI SOGGETTI"
		///////////////////////////////////////////////////////////

		//Controllo campo Codice Fiscale (B2)
		if (codFiscDichiarante.length() == 0) {
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXB02","","");
		} else {
			if (!Util.controlloCF(codFiscDichiarante)) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB02","","");				
			}
		}

		boolean isPNF = false;
		//Controllo valorizzazione Cognome (B25)+Nome (B26) Persona Fisica e Denominazione (B27) Non Persona Fisica
		if (Util.isNumericoAssoluto(codFiscDichiarante)&&denom.length() != 0) {
			isPNF = true; 

		}
		if (isPNF)
		{
			if (cogn.length()!=0 || nome.length()!=0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6118","XXB25","","");
			}
			if (denom.length() != 0 && BS(58).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB58","","");
			}
		}
		else
		{
			// A natural person needs surname, name, a valid birth date in 40, sex in 41 and field
			// 38.
			if (cogn.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB25","","");
			}
			if (nome.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB26","","");
			}
			if (BI(40) == 0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB40","","");
			}
			else
			{
				if (!Util.controlloData(dataNascita)) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB40","","");
			}
			if (sesso.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB41","","");
			}
			if (BS(38).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB38","","");
			}
			//Controlli sul CodiceFiscale secondo l'algoritmo di Sogei
			if (!Util.isNumericoAssoluto(codFiscDichiarante) && BI(40) > 0)
			{
				// The birth date is read as ddmmyyyy: day from 0-2, month from 2-4, year from 4-8.
				// An empty field 40 skips the check; a date that failed controlloData can still
				// throw here.
				CF c = new CF(	codFiscDichiarante,
						cogn,
						nome,
						dataNascita.substring(4,8),
						Integer.parseInt(dataNascita.substring(2,4)),
						Integer.parseInt(dataNascita.substring(0,2)),
						sesso
				);
				if (c.getCfCodiceRitorno() == 5 ) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6119","XXB25","","");
				}
				if (c.getCfCodiceRitorno() == 6 ) {		  
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6120","XXB26","","");
				}
				if (c.getCfCodiceRitorno() == 7 ) {		  
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6121","XXB40","","");
				}
			} //Fine if esiste Cf 
		} //Fine if esiste Persona Fisica


		// Controllo Cod. Att. Economica
		String codAttiv = BS(32).trim();
		// A filled activity code must pass Util.esisteCodAtt (6125). Telephone and fax, when
		// filled, must be all digits (6066).
		if (codAttiv.length()!=0 && !Util.esisteCodAtt(codAttiv)) {
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6125","XXB32","","");
		}

		// Controllo Telefono
		String tel = BS(33).trim();
		if (tel.length() != 0) {
			if (!Util.isNumericoAssoluto(tel)) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXB33","","");
			}
		}

		// Controllo Fax
		String fax = BS(34).trim();
		if (fax.length() != 0) {
			if (!Util.isNumericoAssoluto(fax)) { 
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXB34","","");
			}
		}

		//**Controllo su l'indirizzo email inserito che è obbligatorio rispettare
		// le seguenti condizioni:
		//1. contiene almeno un punto '.' e @
		//2. l'indirizzo email contiene una sola @
		//3. la @ non è il primo carattere della stringa
		//4. la @ non è l'ultimo carattere della stringa
		//5. il punto '.' non è il primo carattere della stringa
		//6. il punto '.' non è l'ultimo carattere della stringa
		//7. il punto deve essere dopo la @

		String email = BS(35).trim();
		if (email.length()!=0)
		{
			char []	mail 		= email.toCharArray();
			char 	chiocciola 	= '@';
			char    punto		= '.';

			//Controllo che la lunghezza sia minima

			if (email.length()<5)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			//controlli 3,4
			if (mail[0] == chiocciola || mail[mail.length-1] == chiocciola)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			// controlli 5,6
			if (mail[0] == punto || mail[mail.length-1] == punto)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}

			//controllo 1,2,7
			int numChiocciole = 0;
			int numPunti      = 0;

			int indexOfChiocciola = 0;
			int indexOfPunto = 0;
			for (int i=0;i<mail.length;i++)
			{
				if (mail[i] == chiocciola)
				{
					numChiocciole++;
					indexOfChiocciola = i;
				}
				// The test sits inside the loop, so it runs again for every character after the
				// second @ and raises 1019 each time.
				if (numChiocciole>1)
				{
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
				}

				if (mail[i] == punto)
				{
					numPunti++;
					indexOfPunto = i;
				}
			}
			//controllo 1,2
			if (numChiocciole == 0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			if (numPunti == 0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			//controllo 7
			if (indexOfChiocciola>indexOfPunto)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}



		}



		//**************************************************
		//** Controlli FORMALE su SEZIONE I B             **
		//**************************************************
		boolean sezPersFisica = Util.esisteAlmenoUnCampo(recordB,
				new int[]{38,39,40,41,44,45,46,47,49});
		// Filling both the natural-person section and the other-entity section raises 6122.
		boolean sezAltriSogg= Util.esisteAlmenoUnCampo(recordB,
				new int[]{57,58,59,60,61,62,63,64,65,66,71,72,73,82,84,85,79});

		if ( sezPersFisica && sezAltriSogg)
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6122","XXB","","");
		}
		
		
		
		
		if (sezPersFisica)
		{
			//Controllo mancanza B44
			if (BS(44).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB44","","");

			//Controllo compilazione B46 se presente B45
			if (BS(45).trim().length() != 0 && BS(46).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB46","","");

			//Controllo compilazione B47 se presente B45
			if (BS(45).trim().length() != 0 && BI(47) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB47","","");

			//Controllo Lunghezza di 5 caratteri (B47)
			if (BL(47) != 0 && BS(47).trim().length() != 5) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB47",BL(47),"");

			//Controllo data (B49): mm 1..12, aaaa 2003..anno corr.
			String data = BS(49).trim();
			// Field 49 is split with month at positions 2 to 4 and year from position 4, and it
			// must give a month of 1 to 12 and a year from 2003 up to the current year.
			if ( BL(49) != 0 && data.length() >= 6)
			{
				int mm   = Integer.parseInt(data.substring(2,4));
				int aaaa = Integer.parseInt(data.substring(4));
				if(mm<1 || mm>12 || aaaa< 2003 || aaaa>annoCorr)
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB49",data,"");
			}
		}// FINE IF ESISTE PERSONA FISICA


		// A filled field 85 must be a foreign country code known to Util.esisteCodicePaeseEstero.
		if (BL(85) != 0 && !Util.esisteCodicePaeseEstero(BS(85).trim()))
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB85",BL(85),"");
		}

		if (sezAltriSogg)
		{
			//passa il controllo se il campo è a zero oppure se è presente allora deve avere:
			// mm 1..12
			// aaaa 2003..anno corr.
			String data = BS(57).trim();
			if (BL(57) != 0 && data.length() >= 6)
			{
				// Fields 57 and 62 are read as mmaaaa from the start. 57 accepts years up to the
				// current year, while 62 caps the year at 2006.
				int mm   = Integer.parseInt(data.substring(0,2));
				int aaaa = Integer.parseInt(data.substring(2,6));
				if(mm<1 || mm>12 || aaaa < 2003 || aaaa>annoCorr)
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB57",data,"");
			}

			if (BS(59).trim().length() != 0 && BS(60).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB60","","");

			//Controllo compilazione B61 se presente B59
			if (BS(59).trim().length() != 0 && BI(61) == 0)	rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB61","","");

			//Controllo Lunghezza di 5 caratteri (B61)
			if (BL(61) != 0 && BS(61).trim().length() != 5) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB61",BL(61),"");

			data = BS(62).trim();
			if ( BL(62) != 0 && data.length() >= 6)
			{
				int mm   = Integer.parseInt(data.substring(0,2));
				int aaaa = Integer.parseInt(data.substring(2,6));
				if(mm<1 || mm>12 || aaaa< 2003 || aaaa > 2006)
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB62",data,"");
			}

			//Controllo compilazione B75, se compilato almeno uno dei campi B74,B76,B77.
			if (Util.esisteAlmenoUnCampo(recordB,new int[]{74,76,77}))
			{
				if (BS(75).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB75","","");
			}

			//Controllo compilazione B63 se presente almeno uno dei campi da B64 a B66
			if (Util.esisteAlmenoUnCampo(recordB,64,66) && BS(63).trim().length() == 0)
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB63","","");

			//Controllo compilazione B65 se presente almeno uno dei campi B63,B64,B66.
			if (Util.esisteAlmenoUnCampo(recordB,new int[]{63,64,66}) && BS(65).trim().length() == 0)
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB65","","");

			//Controllo compilazione B66 se presente almeno uno dei campi B63,B64,B65.
			if (Util.esisteAlmenoUnCampo(recordB,new int[]{63,64,65}) && BI(66) == 0)
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB66","","");

			//Controllo Lunghezza di 5 caratteri (B66)
			if (BL(66) != 0 && BS(66).trim().length() != 5) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB66",BL(66),"");

			//Controllo compilazione B71
			if (BI(71) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB71","","");
			//Controllo compilazione B72
			if (BI(72) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB72","","");
			//Controllo compilazione B73
			if (BI(73) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB73","","");



			//Controllo CF (B79)
			long			   cfDicastero     = BL(79);
			// A non-zero field 79 must pass Util.controlloCF.
			if (cfDicastero != 0 && !Util.controlloCF(BS(79).trim())) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB79","","");
		}

		//Controllo se il campo XXY38 inizia con 1
		if (!Util.isNumericoAssoluto(codFiscDichiarante) && BS(238).trim().length() > 0 && BS(238).substring(0,1).equals("1"))
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6022","XXY38","","");
		}

		// sezRappFirmDichVuota is true when every listed signer field is empty, so the negated branch
		// below runs whenever any of them is filled.
		boolean sezRappFirmDichVuota = Util.esistenzaTuttiCampi(recordB,
				new int[] {93,95,96,97,98,99,100,101,102,103,104,105,106,107,108},false);	

		// An other-entity section with an empty signer section raises 6126.
		if ( sezAltriSogg && sezRappFirmDichVuota)
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6126","XXB93","","");
		}

		if (!sezRappFirmDichVuota)
		{
			String 	cfRapp					  = BS(93).trim();
			int     codCarica 		        = BI(95);
			String  denom_Rapp     	  = BS(97).trim();
			String  cogn_Rapp          = BS(98).trim();
			String  nomeRapp           = BS(99).trim();
			String  sessoRapp          = BS(100).trim();
			String  dataNascitaRapp   = BS(101).trim();
			if (cfRapp.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXB93","","");
			} else {
				if (!Util.controlloCF(cfRapp)) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB93","","");
				} 
			}
			if (codCarica == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB95","","");
			} else {
				// A non-natural declarant may not have carica 2, 7 or 11 (6367).
				if (isPNF && (codCarica == 2 || codCarica ==  7 || codCarica == 11)) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6367","XXB95","","");  
				}
			}

			// A numeric representative code needs denomination 97 and no personal fields 98 to 103
			// (6123). A non-numeric one needs 98 to 101 and 104, and forbids 97.
			if (Util.isNumericoAssoluto(cfRapp))
			{
				if (Util.esisteAlmenoUnCampo(recordB,98,103))  {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6123","XXB","","");
				}
				if ( denom_Rapp.length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB97","","");
				}
			}
			else  //Se Rappresentante Persona Fisica
			{
				if (denom_Rapp.length()!=0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1300","XXB97","","");
				}

				if ( cogn_Rapp.length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB98","","");
				}
				if (nomeRapp.length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB99","","");
				}
				if (sessoRapp.length()==0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX00","","");
				}
				if (BL(101) == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX01","","");
				}else {
					if (!Util.controlloData(dataNascitaRapp)) {
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXX01","","");
					}
				}
				if (BS(104).trim().length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX04","","");
				}



				// As for the declarant, an empty B101 skips the check.
				if (BL(101) > 0) {
				// As for the declarant, 101 is split as ddmmyyyy. Return codes 5, 6 and 7 map to
				// 98, 99 and 101 (XXX01).
				CF c = new CF(	cfRapp,
						cogn_Rapp,
						nomeRapp,
						dataNascitaRapp.substring(4,8),
						Integer.parseInt(dataNascitaRapp.substring(2,4)),
						Integer.parseInt(dataNascitaRapp.substring(0,2)),
						sessoRapp
				);
				if (c.getCfCodiceRitorno() == 5) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6119","XXB98","","");
				}
				if (c.getCfCodiceRitorno() == 6) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6120","XXB99","","");  
				}
				if (c.getCfCodiceRitorno() == 7) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6121","XXX01","",""); 
				}
				}

			}
			// Controllo valorizzazione Provincia
			if (BS(105).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX05","","");
			}
			// Controllo comune di nascita di RAPPRESENTANTE FIRMATARIO
			if (BS(104).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX04","","");
			}

			boolean isProvIta = false;
			// isProvIta holds for a province that is filled and not EE. An Italian province
			// requires field 106, and a non-zero 106 must be five characters.
			if(!BS(105).trim().equals("EE") && !Util.isNonValorizzato(BS(105).trim()))
				isProvIta = true;

			if (isProvIta && BI(106)==0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX06","","");
			}
			if(BL(106) != 0 && BS(106).trim().length() != 5){
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXX06",BL(106),"");
			}

			if (BS(107).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6127","XXX07","","");
			}
			String  telRapp           = BS(108).trim();
			if (telRapp.length() != 0) {
				if (!Util.isNumericoAssoluto(telRapp)) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXX08","","");
				}
			}
		}



		//Controllo i campi
		//XXY02 = 0 allora DIA 6184;
		//XXY02 = 2 e XXY07 presente allora DIA 6296;
		if (TIPO_MODELLO.equals("77S"))
		{
			if (BI(202) == 0) {
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6184","XXY02","","");
			}
			if (BI(202) == 2 && BI(207) != 0) {
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6296","XXY07","","");
			}
		}

		// Controllo congruenza tra XXY12 e XXY13.
		//Se XXY12 mancante e compilato XXY13 allora DIA
		if (BS(212).trim().length() == 0 && BI(213) != 0) {
			// Fields 212 and 213 must be filled together (6365 and 6366).
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6365","XXY12","","");
		}
		//Se XXY13 mancante e compilato XXY12 allora DIA
		if (BI(213) == 0 && BS(212).trim().length() != 0) {
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6366","XXY13","","");
		}
		boolean sezPresDich = Util.esisteAlmenoUnCampo(recordB, 218, 222);
		String  codFiscAmm  = BS(218).trim();
		String  dataImpegno = BS(222).trim();
		// The intermediary section 218 to 222 forbids the natural-person field 38 (6124) and
		// requires a valid CF in 218, a valid date in 222 and field 220.
		if (sezPresDich)
		{
			if (sezPersFisica) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6124","XXB38","","");
			if (codFiscAmm.length()==0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXY18","","");

			}
			else
			{
				if (!Util.controlloCF(codFiscAmm))
				{
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXY18","","");
				}
			}

			if (BI(222)==0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXY22","","");

			}
			else
			{
				if (!Util.controlloData(dataImpegno))
				{
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXY22","","");
				}
				else
				{
					if (dataImpegno.length() != 0 )
					{
						if(Util.isNumericoAssoluto(dataImpegno) && Util.controlloData(dataImpegno))
						{
							DataSogei dataInserita = new DataSogei(dataImpegno);
							int dataIns = Integer.parseInt(
									new StringBuffer(Util.formNum(4,dataInserita.getAnno())).
									append(Util.formNum(2,dataInserita.getMese())).
									append(Util.formNum(2,dataInserita.getGiorno())).toString());
							// Example: a commitment date of 01052006 becomes 20060501 and raises
							// 6129 when the current date is 20060415.
							if (dataIns > dataCorr)
							{
								rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6129","XXY22","","");
							}
						}
					}
				}
			}//else
			if (BI(220)==0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXY20","","");
			}
		}
		return rc;
	}

//verifica se il 770 è trasmissibile via internet
	public boolean isInternetFile() {
		// si possono inviare via internet solo quelle dichiarazioni per le quali:
		// 	a) il numero di certificazioni di lavoro dipendente e autonomo non supera 20
		//	b) il numero di righi compilati non supera 20

		//	c) si tratti di una dichiarazione di Assistenza oppure
		//	   di una dichiarazione unica

		//  a)
		double lavDip = varGlob.ricavaImporto("numCertLavoroDipendente");
		// Reads the totals built by liquidaDA, liquidaAU and the S quadri, so it gives meaningful
		// results only after a full run. Example: 12 employee and 9 self-employed certificates
		// give 21, which is above 20, and the method returns false.
		double lavAut = varGlob.ricavaImporto("numCertLavoroAutonomo");
		boolean isNSoggXInternet = (lavDip+lavAut)<=20;

		if (!isNSoggXInternet) return false;


		//	b)
		double sommatoriaRighi =
			varGlob.ricavaImporto("totRighiSF")+
			varGlob.ricavaImporto("totRighiSG")+
			varGlob.ricavaImporto("totRighiSK")+
			varGlob.ricavaImporto("totRighiSL")+
			varGlob.ricavaImporto("totRighiSO")+
			varGlob.ricavaImporto("totRighiSR");

		// Row totals cover SF, SG, SK, SL, SO and SR only. A sum above 20 returns false.
		boolean isNRighiXInternet = sommatoriaRighi<=20;

		if (!isNRighiXInternet) return false;

		//	c)
		return isNSoggXInternet && isNRighiXInternet
			&& (assistenza || MainGen.ctrDichiarazioni==1);

	}



	public int liquidaUnico() {

		// Checks only the S quadri of every module, for suppliers including banche/poste. It sets
		// isBanchePoste from tipoFornitore 7 or 8, and then the declarant code, the severities and
		// sostPNF, before the module loop.
		int rc=0;
		String modulo="";
		int numMinMod=0,numMaxMod=0;

		if (dich.size() == 0) return rc;

		isBanchePoste = (tipoFornitore == 7 || tipoFornitore == 8);

		codFiscDichiarante = BS(2).trim();

		CODWARNING = 4;
		codGravDatiIncoerenti = (isBanchePoste && (BI(252) == 1)) ? 4 : 16;
		// codGravConferma here depends on BL(242) rather than on flagConferma.
		codGravConferma = (BL(242) == 1) ? 8 : 14;

		if (Util.isNumericoAssoluto(codFiscDichiarante) &&
			BS(27).trim().length()!=0) {
			sostPNF=true;
		} else {
			sostPNF=false;
		}

		numMinMod=dich.firstModulo();
		// maxModuli here is this class's version, which looks only at the S quadri and is at least
		// 1.
		numMaxMod=maxModuli();

		for (int indmod = numMinMod;
			 indmod <= numMaxMod;
			 indmod++) {
			modulo = Util.formNum(8, indmod);

			{
				// The single-argument esisteQuadroModulo takes quadro plus module key, for example
				// SF00000002.
				if (dich.esisteQuadroModulo("SF"+modulo))
					rc = Util.aggRc(rc, liquidaSF(modulo));
				if (dich.esisteQuadroModulo("SG"+modulo))
					rc = Util.aggRc(rc, liquidaSG(modulo));
				if (dich.esisteQuadroModulo("SH"+modulo))
					rc = Util.aggRc(rc, liquidaSH(modulo));
				if (dich.esisteQuadroModulo("SI"+modulo))
					rc = Util.aggRc(rc, liquidaSI(modulo));
				if (dich.esisteQuadroModulo("SK"+modulo))
					rc = Util.aggRc(rc, liquidaSK(modulo));
				if (dich.esisteQuadroModulo("SL"+modulo))
					rc = Util.aggRc(rc, liquidaSL(modulo));
				if (dich.esisteQuadroModulo("SM"+modulo))
					rc = Util.aggRc(rc, liquidaSM(modulo));
				if (dich.esisteQuadroModulo("SO"+modulo))
					rc = Util.aggRc(rc, liquidaSO(modulo));
				if (dich.esisteQuadroModulo("SP"+modulo))
					rc = Util.aggRc(rc, liquidaSP(modulo));
				if (dich.esisteQuadroModulo("SQ"+modulo))
					rc = Util.aggRc(rc, liquidaSQ(modulo));
				if (dich.esisteQuadroModulo("SR"+modulo))
					rc = Util.aggRc(rc, liquidaSR(modulo));
				if (dich.esisteQuadroModulo("ST"+modulo))
					rc = Util.aggRc(rc, liquidaST(modulo));
				// il quadro SX è ammesso solo nel primo modulo
				if (dich.esisteQuadroModulo("SX00000001") && indmod == 1)
					rc = Util.aggRc(rc, liquidaSX());
				if (dich.esisteQuadroModulo("SX"+modulo) && indmod != 1)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1053", "SX", "", "");
			}

		}

		return rc;
	}

}
