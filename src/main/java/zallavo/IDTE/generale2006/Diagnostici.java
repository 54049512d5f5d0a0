package zallavo.IDTE.generale2006;

import java.util.Vector;

/** Raccoglie i diagnostici dei controlli. Ogni diagnostico &egrave; <br>
 *  {gravit&agrave;, codice fiscale, codice errore, campo, dichiarato, calcolato, calcolato2, cf percipiente}.
 */
public class Diagnostici {
	/**
	 * There is one list for the whole process, shared by every model; azzera must be called
	 * between two checks.
	 */
	private static Vector diagnostici = new Vector();

	/** Registra un diagnostico e restituisce il return code aggiornato con la sua gravit&agrave;. */
	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, String dichiarato, String calcolato) {
		// Short forms store "0" as calcolato2 and an empty percipient code.
		superDia(gravita, cfDichiarante, codiceErrore, codiceCampo, dichiarato, calcolato, "0", "");
		// Registering a diagnostic does not change rc: callers must keep the returned value.
		return Util.aggRc(rc, gravita);
	}

	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, double dichiarato, String calcolato) {
		// Numeric values are stored as text through Util.format, like the values written into the
		// declaration.
		return DIA(rc, gravita, cfDichiarante, codiceErrore, codiceCampo, Util.format(dichiarato), calcolato);
	}

	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, double dichiarato, double calcolato) {
		return DIA(rc, gravita, cfDichiarante, codiceErrore, codiceCampo, Util.format(dichiarato),
				Util.format(calcolato));
	}

	/**
	 * Forma del 770: registra anche calcolato2 (il limite superiore di un intervallo) e il codice
	 * fiscale del percipiente. Restituisce il return code aggiornato con la gravit&agrave;.
	 */
	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, String dichiarato, String calcolato, String calcolato2, String cfPercipiente) {
		superDia(gravita, cfDichiarante, codiceErrore, codiceCampo, dichiarato, calcolato, calcolato2,
				cfPercipiente);
		return Util.aggRc(rc, gravita);
	}

	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, String dichiarato, double calcolato, String calcolato2, String cfPercipiente) {
		return DIA(rc, gravita, cfDichiarante, codiceErrore, codiceCampo, dichiarato, Util.format(calcolato),
				calcolato2, cfPercipiente);
	}

	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, String dichiarato, double calcolato, double calcolato2, String cfPercipiente) {
		return DIA(rc, gravita, cfDichiarante, codiceErrore, codiceCampo, dichiarato, Util.format(calcolato),
				Util.format(calcolato2), cfPercipiente);
	}

	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, double dichiarato, String calcolato, String calcolato2, String cfPercipiente) {
		return DIA(rc, gravita, cfDichiarante, codiceErrore, codiceCampo, Util.format(dichiarato), calcolato,
				calcolato2, cfPercipiente);
	}

	public static int DIA(int rc, int gravita, String cfDichiarante, String codiceErrore,
			String codiceCampo, double dichiarato, double calcolato, String calcolato2, String cfPercipiente) {
		return DIA(rc, gravita, cfDichiarante, codiceErrore, codiceCampo, Util.format(dichiarato),
				Util.format(calcolato), calcolato2, cfPercipiente);
	}

	public static void superDia(int gravita, String cfDichiarante, String codiceErrore, String codiceCampo,
			String dichiarato, String calcolato, String calcolato2, String cfPercipiente) {
		// The gravity is stored as text, in the first position of the entry.
		diagnostici.addElement(new String[] {String.valueOf(gravita), cfDichiarante, codiceErrore,
				codiceCampo, dichiarato, calcolato, calcolato2, cfPercipiente});
	}

	/** I diagnostici raccolti dall'ultimo azzera, in ordine. */
	public static Vector elenco() {
		// This returns the live Vector, not a copy. Because azzera replaces the list instead of
		// clearing it, a Vector taken earlier keeps the old diagnostics.
		return diagnostici;
	}

	/** Toglie i diagnostici raccolti, prima di un nuovo controllo. */
	public static void azzera() {
		diagnostici = new Vector();
	}
}
