package zallavo.IDTE.resources;

/** Controlli di un campo, letti da <code>Controlli</code>.
 * @see Controlli
 */
public class ControlliCampo {
	int formato;
	String vincoli;
	int rcVincoli;
	/** true se non &egrave; ammessa la doppia gestione su telematici distinti. */
	boolean monomodulo;

	/**
	 * Controlli.createValue passes formato and rcVincoli only when both are 0 or more.
	 */
	ControlliCampo(int formato, String vincoli, int rcVincoli, boolean monomodulo) {
		this.formato = formato;
		this.vincoli = vincoli;
		this.rcVincoli = rcVincoli;
		this.monomodulo = monomodulo;
	}
}
