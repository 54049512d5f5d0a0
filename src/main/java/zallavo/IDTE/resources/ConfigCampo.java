package zallavo.IDTE.resources;

/** Configurazione di un campo: lunghezza, formato e descrizione.
 * @see Configurazioni
 */
public class ConfigCampo {
	int lunghezza;
	int formato;
	String descrizione;

	/**
	 * Package-private, so only classes in this package can build one; the values are stored
	 * without checks.
	 */
	ConfigCampo(int lunghezza, int formato, String descrizione) {
		this.lunghezza = lunghezza;
		this.formato = formato;
		this.descrizione = descrizione;
	}

	public int getLunghezza() { return lunghezza; }

	public int getFormato() { return formato; }

	public String getDescrizione() { return descrizione; }
}
