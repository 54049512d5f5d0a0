package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/** La classe MaggioreSommaColonne contiene controlli di nomina su riga */
public class MaggioreSommaColonne extends Riga {
	/** Il campo colonna contiene il riferimento alla colonna oggetto da controllare */
	private int colonna;
	/** Il campo primaColonna contiene il riferimento alla prima colonna da prendere in considerazione */
	private int primaColonna;
	/** Il campo rc contiene il riferimento al tipo di diagnostico da impostare */
	private int rc;
	/** Il campo ultimaColonna contiene il riferimento all'ultima colonna da prendere in considerazione */
	private int ultimaColonna;
	
	/** Il costruttore della classe con primaColonna = 1, ultimaColonna = colonna - 1 e rc = Costanti.CONFERMA */
	public MaggioreSommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna) {
		// The default range is columns 1 to colonna-1, reported with Costanti.CONFERMA.
		this(doc,quadro,nRiga,colonna,1,colonna - 1,Costanti.CONFERMA);
	}
	
	/** Il costruttore della classe con primaColonna = 1, ed ultimaColonna = colonna - 1 */
	public MaggioreSommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna, int rc) {
		this(doc,quadro,nRiga,colonna,1,colonna - 1,rc);
	}
	
	/** Il costruttore della classe con rc = Costanti.CONFERMA */
	public MaggioreSommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna, int primaColonna, int ultimaColonna) {
		this(doc,quadro,nRiga,colonna,primaColonna,ultimaColonna,Costanti.CONFERMA);
	}
	
	/** Il costruttore della classe invocato da tutti gli altri */
	public MaggioreSommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna, int primaColonna, int ultimaColonna, int rc) {
		// Field codes are built as quadro + 3-digit row + 3-digit column + 8-digit module.
		super(doc,quadro,nRiga);
		this.colonna = colonna;
		this.primaColonna = primaColonna;
		this.ultimaColonna = ultimaColonna;
		this.rc = rc;
	}
	
	/** Il metodo liquidaComponente() verifica che la colonna non sia minore della somma delle colonne indicate */
	protected void liquidaComponente() {
		for (int indMod = 1;indMod <= this.nMod; indMod += 1) {
			long calcolato = 0;
			// The error code is "140" followed by ultimaColonna capped at 5. For example,
			// ultimaColonna 3 gives "1403" and 8 gives "1405".
			int appoggio = this.ultimaColonna;
			if (appoggio > 5)
				appoggio = 5;
			String codiceErrore = "140" + appoggio;
			String codice = this.quadro + Util.formNum(3,this.nRiga) + Util.formNum(3,this.colonna) + Util.formNum(8,indMod);
			for (int indcol = this.primaColonna;indcol <= this.ultimaColonna;indcol += 1)
				calcolato += L(this.quadro + Util.formNum(3,this.nRiga) + Util.formNum(3,indcol) + Util.formNum(8,indMod));
			// Raised only when the column is smaller than the sum; equal or larger passes.
			if (L(codice) < calcolato)
				DIA(rc,codiceErrore,codice,S(codice),calcolato);
		}
	}
}
