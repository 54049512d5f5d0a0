package zallavo.IDTE.generale2006;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tabella dei codici catastali (risorsa comuni.txt, righe CODCAT;NOME;PR, '#' commento):
 * comuni italiani, anche soppressi o passati ad altra provincia, e stati esteri con PR = EE.
 * Caricata una volta, al primo uso.
 */
public class ComuniProvincia {

	private static final String RISORSA = "/zallavo/IDTE/resources/comuni.txt";

	/**
	 * ACCENTATE and SENZA_ACCENTO correspond position by position and must keep the same length.
	 */
	private static final String ACCENTATE = "\u00C0\u00C1\u00C2\u00C4\u00C8\u00C9\u00CA\u00CB"
			+ "\u00CC\u00CD\u00CE\u00CF\u00D2\u00D3\u00D4\u00D6\u00D9\u00DA\u00DB\u00DC\u00C7";
	private static final String SENZA_ACCENTO = "AAAAEEEEIIIIOOOOUUUUC";

	/** codice catastale -> Vector di String[]{nome, provincia} */
	private static Hashtable comuni;
	/** sigla -> sigla, le province della tabella (EE compresa) */
	private static Hashtable province;

	/** true se il codice e' quello di un comune italiano (gli stati esteri, Z..., non contano). */
	public static boolean esisteCodCat(String codiceCatastale) {
		if (codiceCatastale == null)
			return false;
		Vector voci = vociCodCat(codiceCatastale.trim());
		if (voci == null)
			return false;
		for (int i = 0; i < voci.size(); i++)
			if (!((String[]) voci.elementAt(i))[1].equals("EE"))
				return true;
		return false;
	}

	/** true se la sigla e' la provincia di almeno una voce della tabella; EE (estero) compresa. */
	static synchronized boolean esisteProvincia(String sigla) {
		// The set of provinces is built once from the loaded table. Lookups are exact, so the
		// sigla must already be uppercase.
		if (province == null) {
			Hashtable p = new Hashtable();
			for (Enumeration e = tabella().elements(); e.hasMoreElements();) {
				Vector voci = (Vector) e.nextElement();
				for (int i = 0; i < voci.size(); i++) {
					String pr = ((String[]) voci.elementAt(i))[1];
					p.put(pr, pr);
				}
			}
			province = p;
		}
		return province.containsKey(sigla);
	}

	/** Le voci {nome, provincia} del codice, o null se il codice non e' in tabella. */
	static Vector vociCodCat(String codiceCatastale) {
		return (Vector) tabella().get(codiceCatastale);
	}

	/**
	 * Forma di confronto di un nome: maiuscolo, lettere accentate senza accento, solo lettere e
	 * cifre ("Aglie'", "Agli&egrave;" e "AGLIE" danno "AGLIE").
	 */
	static String normalizzaNome(String s) {
		if (s == null)
			return "";
		String t = s.toUpperCase();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			int j = ACCENTATE.indexOf(c);
			if (j >= 0)
				c = SENZA_ACCENTO.charAt(j);
			// Apostrophes, spaces and hyphens are dropped, so "D'Angelo" and "DANGELO" compare
			// equal.
			if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The method is synchronized and comuni is assigned only after the whole table is built, so
	 * callers never see a partial table.
	 */
	private static synchronized Hashtable tabella() {
		if (comuni == null) {
			Hashtable t = new Hashtable();
			Vector righe = Util.righe(RISORSA);
			for (int i = 0; i < righe.size(); i++) {
				// CODCAT;NOME;PR
				String riga = (String) righe.elementAt(i);
				int p1 = riga.indexOf(';');
				// The name lies between the first and the last ';'. A line without ';' makes
				// substring throw.
				int p2 = riga.lastIndexOf(';');
				String cod = riga.substring(0, p1);
				// One code can have several entries (renamed comuni, changes of province); they
				// are collected in order under the same key.
				Vector voci = (Vector) t.get(cod);
				if (voci == null) {
					voci = new Vector();
					t.put(cod, voci);
				}
				voci.addElement(new String[] {riga.substring(p1 + 1, p2), riga.substring(p2 + 1)});
			}
			comuni = t;
		}
		return comuni;
	}
}
