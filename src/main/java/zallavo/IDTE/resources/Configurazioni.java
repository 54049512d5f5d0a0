package zallavo.IDTE.resources;

import zallavo.IDTE.generale2006.Util;

import java.util.Vector;

/** Permette di leggere le configurazioni dei record dai file .txt  <br>
 *  facendo uso di un oggetto di tipo "ConfigCampo".
 * @see ResourceLoader
 * @see ConfigCampo
 */
public class Configurazioni extends ResourceLoader {

	public final static char DELIMITER = '*';

    public final static int FORMATO_AN = 1;
    public final static int FORMATO_CF = 2;
    public final static int FORMATO_PI = 3;
    public final static int FORMATO_PR = 4;
    public final static int FORMATO_DA = 5;
    public final static int FORMATO_PC = 6;
    public final static int FORMATO_QU = 7;
    public final static int FORMATO_FA = 8;
    public final static int FORMATO_FN = 9;
    public final static int FORMATO_NP = 10;
    public final static int FORMATO_NU = 100;
    public final static int FORMATO_DT = 200;
    public final static int FORMATO_CB = 300;
    public final static int INT_NOT_FOUND = -1;
	public final static String STRING_NOT_FOUND = new String();

	/** Costruisce un oggetto Configurazioni.
	 * @param resourceData tipo di contenitore nel quale
	 *                     vengono memorizzati i dati sulle configurazioni.
	 */
	public Configurazioni(Object resourceData) {
		super(resourceData);
	}

	/** Restituisce il numero di "ConfigCampo" contenute  <br>
	 *  in questo oggetto, o -1  <br>
	 *  se il numero non pu&ograve; essere determinato.
	 */
	public int configCount() {
		// A keyed container has no position order, so it reports -1 instead of a size.
		return isKeyRequired ? -1 : ((Vector)resourceData).size();
	}

	/** Costruisce un oggetto ConfigCampo a partire da un dato valore.
	 * @param value valore del quale costruire l'elemento (ConfigCampo). <br>
	 *        Deve contenere i 3 parametri (lunghezza, formato, descrizione)  <br>
	 *        separati l'uno dall'altro dal carattere delimitatore  <br>
	 *        (tutti eccetto la descrizione devono essere numerici).
	 * @see ConfigCampo
	 * @return l'oggetto ConfigCampo costruito.
	 */
	protected Object createValue(String value) {
		String valTkns[] = new String[3];
		int i, j, currIndex;
		// The value is split on '*' into at most 3 tokens. The loop stops early when no delimiter
		// is left, and i then counts the tokens actually found.
		for (i=0, currIndex=0, j=0; i<3 && j>=0; i++) {
			j = value.indexOf(DELIMITER, currIndex);
			// With no delimiter left, the last token takes the rest of the string. A description
			// that contains '*' is cut at that point, and anything after it is dropped.
			valTkns[i] = (j == -1) ? value.substring(currIndex) : value.substring(currIndex, j);
			currIndex = j+1;
		}
		if (i<3) throw new RuntimeException("Impossibile costruire l'oggetto\tConfigCampo: parametri insufficienti");

		int lunghezza = -1;
		if (Util.isNumericoAssoluto(valTkns[0])) lunghezza = Integer.parseInt(valTkns[0]);
		int formato = -1;
		if (Util.isNumericoAssoluto(valTkns[1])) formato = Integer.parseInt(valTkns[1]);
		// Example: "16*1*Codice" gives ConfigCampo(16, 1, "Codice"). A length or format that is
		// missing or not numeric stays -1 and is rejected.
		if (formato >= 0 && lunghezza >= 0) {
			return new ConfigCampo(lunghezza, formato, valTkns[2]);
		}
		else {
			throw new RuntimeException("Impossibile costruire l'oggetto ConfigCampo: parametri non numerici");
		}
	}

	/** Restituisce il "ConfigCampo" situato alla posizione indicata.
	 * @param index indice dell'elemento richiesto.
	 */
	public ConfigCampo getConfigAt(int index) {
		return (ConfigCampo) getValueAt(index);
	}

}
