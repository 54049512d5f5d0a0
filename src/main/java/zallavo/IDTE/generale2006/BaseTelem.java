package zallavo.IDTE.generale2006;

/** Dati comuni a tutti i controlli del telematico. */
public class BaseTelem {
	/** Sistema corrente: 0 assistenza (i campi calcolati sono scritti nella dichiarazione),
	 *  1 controllo/conferma di un file. */
	public static int currentSystem = 0;
}
