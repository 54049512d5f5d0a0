package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.resources.ResourceLoader;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * La classe Liquidatore è la base di tutte le componenti del motore di
 * controllo
 */
public class Liquidatore {
	/**
	 * La costante mod1 rappresenta il primo modulo sia in stampa che su
	 * telematico
	 */
	protected static final String mod1 = "00000001";
	/** La costante NOTFND indica che una risorsa non è stata trovata */
	static final int NOTFND = 0;
	/** La costante FOUND indica che una risorsa è stata trovata */
	static final int FOUND = 1;
	/** La costante ERROR indica che è insorta una condizione di errore */
	static final int ERROR = 2;

	/** Loader per le risorse fiscali */
	static class Loader extends ResourceLoader {
		/**
		 * Set at construction and never changed.
		 */
		final Liquidatore owner;

		/** Il costruttore della classe */
		protected Loader(Liquidatore owner, Object dest) {
			super(dest);
			this.owner = owner;
		}

		/** Crea l'oggetto da restituire */
		protected Object createValue(String value) {
			// Resources are kept as the raw string, so leggiRisorse can cast every value to
			// String.
			return value;
		}
	}

	/**
	 * La classe Calcolati gestisce la memorizzazione temporanea dei campi
	 * calcolati dai Liquidatori.
	 */
	protected static class Calcolati extends Hashtable {
		/**
		 * Set at construction and never changed.
		 */
		final Liquidatore owner;

		/** Il costruttore della classe */
		protected Calcolati(Liquidatore owner) {
			super();
			this.owner = owner;
		}

		/**
		 * Il metodo privato leggi(Object) legge il parametro memorizzato e lo
		 * restituisce come stringa
		 */
		private String leggi(Object chiave) {
			// A missing key reads as "0", so leggiBoolean gives false and leggiDouble gives 0.0
			// for keys never inserted.
			String valore;
			valore = (String) get(chiave);
			if (valore != null)
				return valore;
			return "0";
		}

		/**
		 * Il metodo leggiBoolean(Object) legge il parametro memorizzato e lo
		 * restituisce come booleano
		 */
		public boolean leggiBoolean(Object chiave) {
			// Only the exact text "true" counts as true; any other stored value is false.
			if (leggi(chiave).equals("true"))
				return true;
			return false;
		}

		/**
		 * Il metodo leggiDouble(Object) legge il parametro memorizzato e lo
		 * restituisce come double
		 */
		public double leggiDouble(Object chiave) {
			return Double.parseDouble(leggi(chiave));
		}

		/**
		 * Il metodo leggiLong(Object) legge il parametro memorizzato e lo
		 * restituisce come long
		 */
		public long leggiLong(Object chiave) {
			return Long.parseLong(leggi(chiave));
		}

		/**
		 * Il metodo inserisci(Object,boolean) memorizza il parametro calcolato
		 */
		public void inserisci(Object chiave, boolean valore) {
			// Values are stored as strings, so readers parse them back on every access.
			put(chiave, String.valueOf(valore));
		}

		/**
		 * Il metodo inserisci(Object,double) memorizza il parametro calcolato
		 */
		public void inserisci(Object chiave, double valore) {
			put(chiave, String.valueOf(valore));
		}

		/**
		 * Il metodo inserisci(Object,long) memorizza il parametro calcolato
		 */
		public void inserisci(Object chiave, long valore) {
			put(chiave, String.valueOf(valore));
		}

		/**
		 * Il metodo aggiorna(Object,double) accorda il parametro memorizzato
		 * sommando il valore ricevuto a quello già memorizzato
		 */
		public void aggiorna(Object chiave, double valore) {
			double oldValore;
			// A key not yet present starts from 0, so the first aggiorna behaves like inserisci.
			oldValore = leggiDouble(chiave);
			inserisci(chiave, oldValore + valore);
		}

		/**
		 * Il metodo aggiorna(Object,long) accorda il parametro memorizzato
		 * sommando il valore ricevuto a quello già memorizzato
		 */
		public void aggiorna(Object chiave, long valore) {
			long oldValore;
			oldValore = leggiLong(chiave);
			inserisci(chiave, oldValore + valore);
		}

		/**
		 * Il metodo azzera(Object) elimina il parametro memorizzato
		 */
		public void azzera(Object chiave) {
			remove(chiave);
		}
	}

	/**
	 * Il campo calcolati serve a memorizzare i reference ai dati calcolati
	 * durante la fase di "preliquidazione"
	 */
	private Map calcolati = new Calcolati(this);
	private final String CF_contribuente;

	/**
	 * Il metodo getCalcolati() restituisce l'oggetto contenente i
	 * parametri calcolati in fase di "preliquidazione"
	 */
	public Calcolati getCalcolati() {
		// A null map yields a fresh, detached Calcolati; writes to it are not kept on this object.
		if (calcolati == null)
			return new Calcolati(this);
		return (Calcolati) calcolati;
	}

	/**
	 * Il campo componenti consente di individuare le varie Parti in cui si
	 * suddivide il controllo del modello dichiarativo
	 */
	protected Vector componenti = new Vector();
	/**
	 * Il campo doc è il reference al blocco ContenutoDocumento generale ossia
	 * quello che contiene i dati della dichiarazione e di decodifica della
	 * stessa
	 */
	protected ContenutoDocumento doc;
	/**
	 * Il campo isAggiungibile consente di definire se la sezione è da
	 * considerarsi aggiunta alla struttura ad albero del doc
	 */
	public boolean isAggiungibile = true;
	/**
	 * Il campo risorse consente di memorizzare i vari dati inizializzati in
	 * fase di inizializzaRisorse
	 */
	protected Hashtable risorse = null;

	/**
	 * Il costruttore della classe è sufficiente per istanziare il blocco
	 * generale
	 */
	public Liquidatore(ContenutoDocumento doc) {
		// doc must be assigned before this line, because S("B2") reads through doc to obtain the
		// taxpayer code used by every DIA call.
		this.doc = doc;
		this.CF_contribuente = S("B2");
	}

	/**
	 * Il metodo aggiungi(Liquidatore) collega le componenti istanziate
	 * nell'albero del motore di controllo
	 */
	public void aggiungi(Liquidatore o) {
		if (o.isAggiungibile)
			componenti.addElement(o);
	}

	/**
	 * Il metodo controllaMoltiplicazione(String,double,int) controlla la
	 * moltiplicazione di due campi sostanzialmente
	 */
	protected void controllaMoltiplicazione(String codice_campo,
			double calcolato, int rcErrore) {
		controllaMoltiplicazione(codice_campo, calcolato, rcErrore, 1);
	}

	/**
	 * Il metodo controllaMoltiplicazione(String,double,int,int) controlla la
	 * moltiplicazione di due campi sostanzialmente controllando la differenza
	 * tra il valore dichiarato sul campo ed il calcolato
	 */
	protected void controllaMoltiplicazione(String codice_campo,
			double calcolato, int rcErrore, int tolleranza) {
		// The computed value is rounded to the unit before comparing. With the default tolerance
		// of 1, declared 100 and computed 101.4 round to 101, the difference is 1 and no
		// diagnostic is raised.
		calcolato = Math.round(calcolato);
		if (Math.abs(L(codice_campo) - calcolato) > tolleranza)
			DIA(rcErrore, "1018", codice_campo, S(codice_campo), calcolato);
	}

	/**
	 * Il metodo controllaUguaglianza(String,double,int) controlla la
	 * uguaglianza tra due diversi campi
	 */
	protected void controllaUguaglianza(String codice_campo, double calcolato,
			int rcErrore) {
		// This is an exact double comparison with no rounding or tolerance.
		if (D(codice_campo) != calcolato)
			DIA(rcErrore, "1018", codice_campo, S(codice_campo), calcolato);
	}

	/**
	 * Il metodo D(String) restituisce il valore decodificato dal campo
	 * specificato come double (1 viene restituito come 1.0)
	 */
	protected double D(String codice) {
		return Util.valoreDouble(S(codice));
	}

	/**
	 * Il metodo DIA(int,String,String,String) rimappa il metodo superDia di
	 * Diagnostici per segnalare un diagnostico
	 */
	protected void DIA(int rc, String coderr, String campo, String dichiarato) {
		// Each diagnostic also updates the global return code through Costanti.aggiornaRC.
		Diagnostici.superDia(rc, this.CF_contribuente, coderr, campo,
				dichiarato, "", "0", "");
		Costanti.aggiornaRC(rc);
	}

	/**
	 * Il metodo DIA(int,String,String,String,double) rimappa il metodo
	 * superDia di Diagnostici per segnalare un diagnostico inviando anche il
	 * valore calcolato
	 */
	protected void DIA(int rc, String coderr, String campo, String dichiarato,
			double calcolato) {
		Diagnostici.superDia(rc, this.CF_contribuente, coderr, campo,
				dichiarato, Util.format(calcolato), "0", "");
		Costanti.aggiornaRC(rc);
	}

	/**
	 * Il metodo DIA(int,String,String,String,long) rimappa il metodo superDia
	 * di Diagnostici per segnalare un diagnostico inviando anche il valore
	 * calcolato
	 */
	protected void DIA(int rc, String coderr, String campo, String dichiarato,
			long calcolato) {
		Diagnostici.superDia(rc, this.CF_contribuente, coderr, campo,
				dichiarato, String.valueOf(calcolato), "0", "");
		Costanti.aggiornaRC(rc);
	}

	/**
	 * Il metodo DIA(int,String,String,String,long,long) rimappa il metodo
	 * superDia di Diagnostici per segnalare un diagnostico inviando anche i due
	 * valori calcolati
	 */
	protected void DIA(int rc, String coderr, String campo, String dichiarato,
			long calcolato, long calcolato2) {
		Diagnostici.superDia(rc, this.CF_contribuente, coderr, campo,
				dichiarato, String.valueOf(calcolato), String
						.valueOf(calcolato2), "");
		Costanti.aggiornaRC(rc);
	}

	/**
	 * Il metodo DIA(int,String,String,String,String) rimappa il metodo
	 * superDia di Diagnostici per segnalare un diagnostico inviando anche una
	 * variabile stringa di supporto
	 */
	protected void DIA(int rc, String coderr, String campo, String dichiarato,
			String calcolato) {
		Diagnostici.superDia(rc, this.CF_contribuente, coderr, campo,
				dichiarato, calcolato, "0", "");
		Costanti.aggiornaRC(rc);
	}

	/**
	 * Il metodo I(String) restituisce il valore decodificato dal campo
	 * specificato come int
	 */
	protected int I(String codice) {
		// A value that cannot be parsed, including an empty one, reads as 0.
		String valore = this.S(codice);
		try {
			return Integer.parseInt(valore);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Il metodo inizializzaRisorse(String) inizializza le risorse memorizzate
	 * nel file passato come parametro
	 */
	protected int inizializzaRisorse(String file) {
		try {
			// Each call replaces the previous resource table.
			this.risorse = new Hashtable();
			Loader loader = new Loader(this, this.risorse);
			// The ".res" extension is appended, so callers pass the name without it.
			loader.load(file + ".res");
			return Liquidatore.FOUND;
		} catch (Exception e) {
			// Any load failure returns ERROR instead of throwing, and leaves risorse as a new,
			// possibly partial table.
			return Liquidatore.ERROR;
		}
	}

	/**
	 * Il metodo inserisciCampo(String,double) reinserisce nella struttura del
	 * doc il valore arrotondato all'unità
	 */
	protected void inserisciCampo(String codice, double valore) {
		// The value is rounded to the unit before it is written.
		valore = Math.round(valore);
		// On system 0 every field is written; otherwise only codes starting with X, Y or Z are
		// written.
		if (BaseTelem.currentSystem == 0)
			this.doc.dich.scriviValoreCampo(codice, valore);
		else if (codice.charAt(0) == 'X' || codice.charAt(0) == 'Y'
				|| codice.charAt(0) == 'Z')
			this.doc.dich.scriviValoreCampo(codice, valore);
	}

	/** Il metodo inserisciCampo(String,String) reinserisce il campo nel doc */
	protected void inserisciCampo(String codice, String valore) {
		// When the system is not 0, only codes starting with X, Y or Z get through this check.
		if (BaseTelem.currentSystem != 0
				&& codice.charAt(0) != 'X' && codice.charAt(0) != 'Y'
				&& codice.charAt(0) != 'Z')
			return;
		// 16-character codes are fields of dich; codes starting with B go to recB by number, and
		// -1 is used when the number cannot be parsed.
		if (codice.length() == 16) {
			this.doc.dich.scriviValoreCampo(codice, valore);
		} else if (codice.charAt(0) == 'B') {
			int indice = -1;
			try {
				indice = Integer.parseInt(codice.substring(1, codice.length()));
			} catch (Exception e) {
			}
			this.doc.recB.impostaValore(valore, indice);
		}
	}

	/**
	 * Il metodo L(String) restituisce il valore decodificato dal campo
	 * specificato come long
	 */
	protected long L(String codice) {
		// A value that cannot be parsed, including an empty one, reads as 0.
		String valore = this.S(codice);
		try {
			return Long.parseLong(valore);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Il metodo leggiRisorse(Object) restituisce il valore della risorsa
	 * caricata durante la fase di inizializzaRisorse
	 */
	protected String leggiRisorse(Object chiave) {
		// A missing key gives "". inizializzaRisorse must have run first, so that risorse is not
		// null.
		if (this.risorse.get(chiave) != null)
			return (String) this.risorse.get(chiave);
		else
			return "";
	}

	/**
	 * Il metodo liquida() effettua tutti i controlli di codifica relativamente
	 * al quadro dichiarazione
	 */
	public void liquida() {
		// con l'istruzione successiva andiamo ad effettuare la
		// preliquidazione.
		if (BaseTelem.currentSystem == 0)
			preliquidaComponente();
		// Preliquidation runs only on system 0. Child components are checked before this
		// component's own checks.
		for (int i = 0; i < this.componenti.size(); i++)
			((Liquidatore) this.componenti.elementAt(i)).liquida();
		liquidaComponente();
	}

	/**
	 * Il metodo liquidaComponente() consente di definire i controlli della
	 * singola Parte
	 */
	protected void liquidaComponente() {

	}

	/**
	 * Il metodo preliquidaComponente() consente di preliquidare i dati
	 * tipicamente in stampa, preliquidazione che andrà a alimentare i valori
	 * calcolati di Calcolati[]
	 */
	protected void preliquidaComponente() {
	}

	/**
	 * Il metodo restituisciCodiceCampo(String) restituisce la stringa che
	 * contiene il codice del campo nel tracciato telematico relativo a quello
	 * passato come parametro
	 */
	protected String restituisciCodiceCampo(String codiceCampo) {
		// The progressive number starts at the fourth character. For example, 12 gives "XXB" +
		// formNum(2,12), 105 gives "XXX" + formNum(2,5), and 210 gives "XXY" + formNum(2,10).
		int progressivoCampo = Integer.parseInt(codiceCampo.substring(3,
				codiceCampo.length()));
		if (progressivoCampo < 100)
			return "XXB" + Util.formNum(2, progressivoCampo);
		else if (progressivoCampo >= 100 && progressivoCampo < 200)
			return "XXX" + Util.formNum(2, progressivoCampo - 100);
		else
			return "XXY" + Util.formNum(2, progressivoCampo - 200);
	}

	/**
	 * Il metodo S(String) restituisce il valore decodificato dal campo
	 * specificato
	 */
	protected String S(String codice) {
		// 16-character codes read dich. B codes read recB by number, trimmed. Empty, unparsable or
		// other codes give "".
		if (codice.length() == 16) {
			return doc.dich.prendiValoreCampo(codice);
		} else if (codice.length() == 0) {
			return "";
		} else if (codice.charAt(0) == 'B') {
			int indice = -1;
			try {
				indice = Integer.parseInt(codice.substring(1, codice.length()));
			} catch (Exception e) {
				return "";
			}
			return doc.recB.prendiValore(indice).trim();
		} else {
			return "";
		}
	}

	/**
	 * Il metodo sommaTolleranza(String,String) individua la somma con segno
	 * (+ o -) dei campi elencati in addendi per il modulo specificato,
	 * restituendo la somma e la tolleranza (numero di addendi valorizzati).
	 */
	protected long[] sommaTolleranza(String addendi, String modello) {
		// addendi is an 8-character code followed by groups of a sign plus an 8-character code,
		// and modello is appended to each code. For a 26-character string, the groups start at 8
		// and 17.
		long calcolato = 0, parz = 0, tolleranza = 0;
		calcolato = L(addendi.substring(0, 8) + modello);
		// The tolerance counts the addends that have a value; zero addends add nothing to it.
		if (calcolato != 0)
			tolleranza += 1;
		for (int ind = 8; (ind + 9) <= addendi.length(); ind += 9) {
			parz = L(addendi.substring(ind + 1, ind + 9) + modello);
			// Any character other than '+' subtracts.
			if (addendi.charAt(ind) == '+')
				calcolato += parz;
			else
				calcolato -= parz;
			if (parz != 0)
				tolleranza += 1;
		}
		return new long[] { calcolato, tolleranza };
	}
}
