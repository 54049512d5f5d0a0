package zallavo.IDTE.generale2006;

import java.util.Hashtable;

/** Base dei modelli che controllano una dichiarazione con i propri metodi liquida*. */
public abstract class LiquidatoreOld extends Modello {
	/** Codice fiscale del dichiarante, riportato in ogni diagnostico. */
	protected String codFiscDichiarante = "";
	/** Gravit&agrave; dei dati incoerenti. */
	protected int codGravDatiIncoerenti = 16;
	/** Tipo fornitore dal record A: 7 Poste, 8 Banche. */
	protected int tipoFornitore = 0;
	/** true quando il fornitore &egrave; Banche o Poste e il modello lo ammette. */
	protected boolean banchePoste = false;
	/** Gravit&agrave; dei warning; statica: un valore impostato da un modello vale per tutti. */
	protected static int CODWARNING = 4;
	/** Gravit&agrave; dei controlli da confermare: 8 con la casella di conferma, 14 senza. */
	protected int codGravConferma = 14;
	/** true se la casella di conferma del record B &egrave; barrata. */
	protected boolean flagConferma = false;
	/** "770", o "77S" per il modello semplificato: i controlli propri di ciascuno ne dipendono. */
	protected String TIPO_MODELLO = "770";
	/** Importi che restano da una chiamata di liquidaAssistenza all'altra (quadri e moduli successivi). */
	protected VarGlob varGlob = new VarGlob();

	/** Importi per chiave; una chiave mai scritta vale 0. */
	public static class VarGlob {
		private Hashtable importi = new Hashtable();

		public double ricavaImporto(String chiave) {
			Double d = (Double) importi.get(chiave);
			// A key never written reads 0, so addizionaImporto can start from nothing.
			return d == null ? 0 : d.doubleValue();
		}

		public void scriviImporto(String chiave, double importo) {
			// Each model has its own VarGlob, because varGlob is an instance field.
			importi.put(chiave, Double.valueOf(importo));
		}

		/** Somma l'importo a quello della chiave. */
		public void addizionaImporto(String chiave, double importo) {
			scriviImporto(chiave, ricavaImporto(chiave) + importo);
		}
	}

	/** Controlla la dichiarazione caricata; un modello senza controlli propri non segnala nulla. */
	public int liquida() {
		// Subclasses override this method; the return value is the code for the whole check.
		return 0;
	}

	/** Il suffisso di modulo di 8 cifre: mod(1) = "00000001". */
	protected String mod(int n) {
		return Util.formNum(8, n);
	}

	/** Il codice fiscale dell'intermediario, campo 218 del record B. */
	public String getCFintermediario() {
		return BS(218);
	}

	/** I modelli di questo tipo non hanno una lista di intermediari. */
	public int[] getListaIntermediari() {
		// This returns null rather than an empty array, so callers must test for null.
		return null;
	}

	/**
	 * Scrive il campo nella dichiarazione: con il sistema 0 (assistenza) ogni campo, altrimenti solo
	 * i campi il cui codice comincia per X, Y o Z. Il valore &egrave; scritto com'&egrave;: 0 toglie il
	 * campo; l'arrotondamento, se serve, lo fa il modello.
	 */
	public void inserisciCampo(String codice, double valore) {
		if (scrivibile(codice))
			dich.scriviValoreCampo(codice, valore);
	}

	/** Come inserisciCampo(String, double), con il valore testuale. */
	public void inserisciCampo(String codice, String valore) {
		if (scrivibile(codice))
			dich.scriviValoreCampo(codice, valore);
	}

	private static boolean scrivibile(String codice) {
		// The || short-circuits: in system 0, charAt is never evaluated. In system 1, writes to
		// other quadri are silently dropped.
		return BaseTelem.currentSystem == 0
				|| codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' || codice.charAt(0) == 'Z';
	}

	/**
	 * La funzione invocata ritorna il numero di moduli utilizzati 
	 * per la compilazione di un quadro.
	 * 
	 * @param quadro
	 * @return int numMaxMod  
	 */
	public int numeroModuliQuadro(String quadro){
	  // The default is 1 when the section is missing; otherwise the last module number listed is
	  // parsed as the count.
	  int numMaxMod = 1;
	  if(dich.esisteQuadro(quadro)) {
		  // The list is sorted, so this is the highest module number: with 00000001 and 00000003
		  // it gives 3.
		  String nElementi = (String)dich.ricavaModuliDaQuadro(quadro).lastElement();
		  numMaxMod = Integer.parseInt(nElementi);	  	  
	  }
	  return numMaxMod;
	}
}
