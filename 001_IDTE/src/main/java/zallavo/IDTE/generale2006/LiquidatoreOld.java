package zallavo.IDTE.generale2006;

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

	/** Controlla la dichiarazione caricata; un modello senza controlli propri non segnala nulla. */
	public int liquida() {
		return 0;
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
		  String nElementi = (String)dich.ricavaModuliDaQuadro(quadro).lastElement();
		  numMaxMod = Integer.parseInt(nElementi);	  	  
	  }
	  return numMaxMod;
	}
}
