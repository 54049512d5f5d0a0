package zallavo.IDTE.generale2006;

/** Errore che interrompe l'elaborazione di un file. */
public class MainException extends Exception {
	/**
	 * Only the message is kept; no cause exception is attached.
	 */
	public MainException(String messaggio) {
		super(messaggio);
	}
}
