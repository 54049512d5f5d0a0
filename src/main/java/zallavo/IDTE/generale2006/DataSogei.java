package zallavo.IDTE.generale2006;

/** Una data ggmmaaaa (per esempio Util.getDataCorrente()) divisa in giorno, mese e anno. */
public class DataSogei {
	private int giorno;
	private int mese;
	private int anno;

	/** La data deve essere di 8 cifre ggmmaaaa, gia' controllata (Util.controlloData). */
	public DataSogei(String data) {
		// There is no range check. A string shorter than 8 characters throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		giorno = Integer.parseInt(data.substring(0, 2));
		mese = Integer.parseInt(data.substring(2, 4));
		anno = Integer.parseInt(data.substring(4, 8));
	}

	public int getAnno() { return anno; }

	public int getMese() { return mese; }

	public int getGiorno() { return giorno; }
}
