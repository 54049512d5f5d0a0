package zallavo.IDTE.liquidatori2006;

public class Quadro extends Liquidatore{
	/**
	 * Il campo quadro contiene il riferimento al quadro trattato 
	 */
	protected String quadro;
	/**
	 * Il campo numMaxMod rappresenta il numero massimo di moduli per quadro 
	 * alla data di redazione dei controlli software 
	 */  
	protected long numMaxMod;
	/**
	 * Il costruttore della classe risulta definito come una estrazione del 
	 * manager per il singolo quadro dichiarativo.
	 * Con l'istruzione 
	 *  			numMaxMod = doc.dich.maxModuliDaQuadro(quadro)
	 * si ottiene l'informazione relativa al numero massimo di moduli contenuti 
	 * in ogni quadro. Tale parametro si rivela di fondamenta per esempio 
	 * nell'implementazione dei Liquidatore.
	 * 
	 */
	public Quadro(ContenutoDocumento doc, String quadro, String quadroDaLiquidare) {
		// The base constructor runs first, so doc is available here.
		super(doc);
		this.quadro = quadro;
		numMaxMod = doc.dich.maxModuliDaQuadro(quadro);
		// Reset after super; the object is added only when one of the rules below sets it back to
		// true.
		isAggiungibile = false;
		// With no target quadro, presence in the document decides; otherwise only the matching
		// quadro is added. setIsAggiungibile is overridable and is called during construction.
		if (quadroDaLiquidare.equals(""))
			setIsAggiungibile();
		else
			if (quadro.equals(quadroDaLiquidare))
				isAggiungibile = true;		
	}
	/**
	 * Il metodo setIsAggiungibile consente di impostare la validità dell'oggetto.
	 * Nel caso specifico tale oggetto si definirà aggiungibile quando ci 
	 * sarà presenza del quadro nella dichiarazione.
	 */
	protected void setIsAggiungibile(){
		if(doc.esisteQuadro(quadro))
			isAggiungibile = true;
	}
	/**
	 * Il metodo che restituisce il numero massimo di moduli per quadro  
	 * alla data di redazione dei controlli software
	 */
	public long getNumMaxMod() {
		return numMaxMod;
	}
	/**
	 * Il metodo che restituisce il quadro
	 */
	public String getQuadro() {
		return quadro;
	}

}
