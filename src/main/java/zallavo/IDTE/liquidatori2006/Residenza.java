package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/** La classe Residenza() contiene il controllo sull'indirizzo di residenza quando obbligatorio o con provincia italiana */
public class Residenza extends Sezione {
	/** Il campo che riporta il codice del campo del comune */
	private String comune;
	/** Il campo che riporta il codice del campo della provincia */
	private String provincia;
	/** Il campo che riporta il codice del campo del Cap */
	private String cap;
	/** Il campo che riporta il codice del campo dell'indirizzo */
	private String indirizzo;
	/** Il campo che riporta il tipo di rc necessario */
	private int rc;
	/** Campo in cui viene memorizzata l'obbligatorietà della residenza */
	private boolean residenzaObbligatoria = false;
	/** Campo che indica se almeno uno tra comune, cap e indirizzo è compilato */
	private boolean esisteSezione = false;
	
	/** Il costruttore della classe */
	public Residenza(ContenutoDocumento doc, String quadro, String comune, String provincia, String cap, String indirizzo, int rc, boolean residenzaObbligatoria) {
		super(doc,quadro);
		this.comune = comune;
		this.provincia = provincia;
		this.cap = cap;
		this.indirizzo = indirizzo;
		this.rc = rc;
		this.residenzaObbligatoria = residenzaObbligatoria;	
		// Evaluated once at construction from the values present then.
		if (S(comune).length() != 0 || L(cap) != 0 || S(indirizzo).length() != 0)
			esisteSezione = true;
	}
	
	/** Il costruttore della classe */
	public Residenza(ContenutoDocumento doc, String quadro, String comune, String provincia, String cap, String indirizzo, int rc) {
		this(doc,quadro,comune,provincia,cap,indirizzo,rc,false);
	}
	
	/** Il metodo liquidaComponente() controlla la presenza di comune, cap e indirizzo */
	protected void liquidaComponente() {
		boolean isProvIta = false;
		// A province counts as Italian when it has a value and is not "EE".
		if (!this.S(this.provincia).equals("EE") && !Util.isNonValorizzato(this.S(this.provincia)))
			isProvIta = true;
		
		if (residenzaObbligatoria || isProvIta) {
			String codice = comune;
			if (this.S(codice).length() == 0)
				this.DIA(this.rc,"1016",this.restituisciCodiceCampo("XX" + codice),"");
			codice = cap;
			// A missing CAP is only a warning, and only for an Italian province.
			if (isProvIta && L(codice) == 0)
				this.DIA(Costanti.WARNING_CONTROLLI,"1016",this.restituisciCodiceCampo("XX" + codice),"");
			codice = indirizzo;
			if (this.S(codice).length() == 0)
				this.DIA(this.rc,"1016",this.restituisciCodiceCampo("XX" + codice),"");
		}
	}

}
