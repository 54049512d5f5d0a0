package zallavo.IDTE.resources;

import zallavo.IDTE.generale2006.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/** Permette di estrarre i dati contenuti in una data riga  <br>
 *  in base alle lunghezze di questi ultimi.
 * @see ResourceLoader
 */
public class RecordParser extends ResourceLoader implements Cloneable, Serializable {

    /** Contiene il record da parsare. */
	private String recordToParse;
	/** Posizione all&#146;interno di <code>recordToParse</code>  <br>
	 *  dalla quale iniziare l&#146;estrazione dei dati.
	 */
	private int pos = 0;

	/** Costruisce un RecordParser dato un certo record.
	 * @param recordToParse record che si vuole estrarre.
	 */
	public RecordParser(String recordToParse) {
		// The record must be set before load, because createValue reads slices of it during
		// loading.
		super(new Vector());
		this.recordToParse = recordToParse;
	}

	/** Costruisce un RecordParser vuoto.
	 * @param resourceData tipo di contenitore nel quale
	 *                     vengono memorizzati i dati relativi <br>
	 *                     al record da estrarre.
	 */
	public RecordParser(Vector resourceData) {
		super(resourceData);
	}

	/** Clona questo RecordParser.
	 * @return il nuovo RecordParser.
	 */
	public Object clone() {
		Object newRecParser;
		if (recordToParse != null) {
			newRecParser = new RecordParser(recordToParse);
		}
		else {
			// Only the Vector is copied; the String elements themselves are shared.
			newRecParser = new RecordParser((Vector)((Vector)resourceData).clone());
		}
		return newRecParser;
	}

	/** Costruisce un oggetto RecordParser a partire da un dato valore.
	 * @param value valore del quale costruire l'elemento (RecordParser). <br>
	 *        Deve contenere il formato atteso dei dati (un valore numerico corrispondente  <br>
	 *        alla lunghezza del dato).
	 * @return l'oggetto RecordParser costruito.
	 */
	protected Object createValue(String value) {
		// Each length line takes the next slice and moves pos forward, so fields must be listed in
		// record order. Example: lengths 3 and 5 on "ABCDEFGHIJ" give "ABC" and "DEFGH".
		int length = 0;
		if (Util.isNumericoAssoluto(value)) {
			length = Integer.parseInt(value);
		}
		else {
			throw new RuntimeException("Impossibile creare l'elemento a posizione " + pos +
										": lunghezza non numerica");
		}
		// If the lengths add up to more than the record length, substring throws.
		String retString = recordToParse.substring(pos, pos+length);
		pos += length;
		return retString;
	}

	/** Inserisce un nuovo valore in una data posizione.
	 * @param valore dato da inserire.
	 * @param posizione posizione alla quale inserire <code>valore</code>.
	 */
	public void impostaValore(String valore, int posizione) {
		((Vector)resourceData).setElementAt(valore, posizione-1);
	}

	public synchronized void load(String fileName) throws FileNotFoundException, IOException {
		super.load(fileName);
		// The record is dropped once parsing is done. After that, clone copies the parsed values
		// instead of reparsing.
		recordToParse = null;
	}

	/** Restituisce il valore situato alla posizione richiesta.
	 * @param posizione posizione dell'elemento richiesto.
	 */
	public String prendiValore(int posizione) {
		// Positions are 1-based: posizione 1 reads element 0.
		return (String) getValueAt(posizione-1);	
	}

}
