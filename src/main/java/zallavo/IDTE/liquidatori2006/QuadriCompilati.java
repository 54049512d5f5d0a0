/*
 * Sets each row's box B<row> to 1 or 0 by whether the matching quadro exists in the document, then
 * raises a blocking diagnostic if the stored box disagrees.
 */
package zallavo.IDTE.liquidatori2006;

/**
 * Controlli sulla sezione Quadri compilati
 *
 */
public class QuadriCompilati extends Sezione{
	
	String[] quadri;
	private int prog_invio;
	private int num_invio;
		
	public QuadriCompilati(ContenutoDocumento doc, String quadro, String[] quadri, int primoCampo, int ultimoCampo, int prog_invio, int num_invio) {
		super(doc,quadro, primoCampo, ultimoCampo);
		this.quadri = quadri;
		this.prog_invio = prog_invio;
		this.num_invio = num_invio;
	}

protected void liquidaComponente(){
	
	// The checks run only when prog_invio and num_invio are both 0, or prog_invio is 1.
	if ((prog_invio == 0 && num_invio == 0) || prog_invio == 1){
		
	for (int ind = this.primaRiga;ind <= this.ultimaRiga; ind++){
			String codice = "B" + ind;
			boolean casella_barrata;
			// quadri needs one entry per row from primaRiga onward.
			if (doc.esisteQuadro(quadri[ind-this.primaRiga]))
				casella_barrata = true;
			else
				casella_barrata = false;
			// Writes happen only when BaseTelem.currentSystem is 0, so otherwise the checks below
			// test the value already stored.
			if (casella_barrata)
				this.inserisciCampo(codice,"1");
			else
				this.inserisciCampo(codice,"0");
			if ((L(codice) != 1) && (casella_barrata == true))
				DIA(Costanti.BLOCCANTE_NO_BP,"1322",this.restituisciCodiceCampo("XX" + codice),this.S(codice),"1");
			if ((L(codice) == 1) && (casella_barrata != true))
				DIA(Costanti.BLOCCANTE_NO_BP,"1321",this.restituisciCodiceCampo("XX" + codice),this.S(codice));
		}

	}
	
}
	
}
