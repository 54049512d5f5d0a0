package zallavo.IDTE.resources;

import zallavo.IDTE.generale2006.CheckedBufferedReader;
import zallavo.IDTE.generale2006.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Definisce il comportamento di tutti i "ResourceLoader".
 */
public abstract class ResourceLoader implements Serializable {

	protected Object resourceData;
	protected boolean isKeyRequired;
	protected int numControlliRes;
	public static final String RES_EXT = ".res";

	private static Class resourceLoaderClass = null;

	/** Costruisce un oggetto ResourceLoader.
	 * @param resourceData tipo di contenitore nel quale
	 *                     vengono memorizzati i dati.
	 */
	protected ResourceLoader(Object resourceData) {
		if (resourceData instanceof Hashtable) {
			// A Hashtable container means each resource line is read as key=value and looked up by
			// key; a Vector container keeps values in file order and is read by index.
			isKeyRequired = true;
		}
		else if (resourceData instanceof Vector) {
			isKeyRequired = false;
		}
		else {
			// Any other container type is rejected here, so the casts in the other methods only
			// ever meet a Hashtable or a Vector.
			throw new IllegalArgumentException("Errore nel costruttore della classe '"
												+ getClass().getName()
												+ "': il tipo '"
												+ resourceData.getClass().getName()
												+ "' non \u00e8 un argomento valido");
		}
		this.resourceData = resourceData;
		this.numControlliRes = 0;
	}

	/** Costruisce un oggetto che rappresenta un dato valore.
	 * <b>Deve</b> essere ridefinito nelle classi derivate.
	 * @return l'oggetto costruito.
	 */
	protected abstract Object createValue(String value);

	/** Restituisce gli elementi.
	 * @return un oggetto di tipo Enumeration.
	 */
	public Enumeration elements() {
		return isKeyRequired ? ((Hashtable) resourceData).elements() : ((Vector) resourceData).elements();
	}

	/** Restituisce l'oggetto che corrisponde ad una data chiave.
	 * @param key chiave dell'oggetto richiesto.
	 * @return L'oggetto corrispondente a <TT>key</TT>, se estistente;
	 *         <TT>null</TT>, altrimenti.
	 */
	protected Object getValue(String key) {
		// Index-based loaders always give null here, so a lookup by key on them finds nothing.
		return isKeyRequired ? ((Hashtable) resourceData).get(key) : null;
	}

	/** Restituisce l'oggetto che si trova in una data posizione.
	 * @param dataIndex indice dell'elemento richiesto.
	 * @return L'oggetto posizionto in <TT>dataIndex</TT>, se estistente;
	 *         <TT>null</TT>, altrimenti.
	 */
	protected Object getValueAt(int dataIndex) {
		// Keyed loaders always give null here. Vector.elementAt throws when the index is out of
		// range, so an index past the end does not give null.
		return isKeyRequired ? null : ((Vector) resourceData).elementAt(dataIndex);
	}

	/** Restituisce tutte le chiave.
	 * @return chiavi dei dati presenti o <code>null</code>. <br>
	 * 		   se non sono necessarie chiavi.
	 */
	public Enumeration keys() {
		return isKeyRequired ? ((Hashtable) resourceData).keys() : null;
	}

	/** Carica i dati a partire da un file.
	 *
	 * @param fileName nome del file contenente le (eventuali) chiavi e i valori.
	 */
	public synchronized void load(String fileName) throws IOException, RuntimeException {

	    boolean firstLine = false;
		numControlliRes = 0;
		// The Class object is looked up once and kept in a static field. The resource name is then
		// resolved against this class, so relative names point into this package.
		Class c = resourceLoaderClass;
		if (c == null) {
			try { c = Class.forName("zallavo.IDTE.resources.ResourceLoader"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			resourceLoaderClass = c;
		}
		CheckedBufferedReader ckReader = new CheckedBufferedReader(
				c.getResourceAsStream(fileName));
		try {
			// The first line of the file must be a comment line that holds the check code. The
			// loop below only starts after that line has been read.
			long resCode = readResourceCheckCode(ckReader);
			for (String line; ((line=ckReader.readLine()) != null);) {
				if (ckReader.isCommentLine(line)) {
					continue;
				}
				else {
					if (!firstLine) {
						// The field count comes from the first non-comment line only: it is the
						// number of '*' delimiters plus one. Every later line is expected to have
						// the same shape.
						numControlliRes = (Util.contaCaratteri(line, '*', line.indexOf("=")) + 1);
						firstLine = true;
					}
					loadData(line);
				}
			}
			// The check value is compared only after every line has been read. A mismatch still
			// fails the whole load, even though the data is already in the container.
			if (resCode != ckReader.getCheckValue())
				throw new RuntimeException("caratteri di controllo errati");
		}
		catch (RuntimeException e) {
			// Every runtime error is wrapped with the file name, so format errors from createValue
			// show which resource failed.
			throw new RuntimeException("Errore nella struttura del file " + fileName + ":\n" + e.getMessage());
		}
		finally {
			ckReader.close();
		}
	}

	/** Carica i dati nel contenitore relativo <br>
	 *  attuale a partire da una data riga.
	 * @param line riga contenente i dati da caricare.
	 */
	protected void loadData(String line) {
		// A line whose '=' sits after the first character is stored by key. A line with no '=', or
		// with '=' in position 0, is added to the Vector as a whole.
		int pos = line.indexOf('=');
		if (pos > 0) {
			((Hashtable) resourceData).put(line.substring(0, pos).trim(), createValue(line.substring(pos + 1).trim()));
		}
		else {
			((Vector) resourceData).addElement(createValue(line.trim()));
		}
	}

	/** Restituisce il codice di controllo dal file
	 * dei dati del resource.
	 * @param ckReader lettore da controllare.
	 * @return il numero sul quale effetturare il controllo.
	 */
	private long readResourceCheckCode(CheckedBufferedReader ckReader) throws IOException {
		String line;
		if (ckReader.isCommentLine(line = ckReader.readLine()))
		     return Long.parseLong(line.substring(1).trim());
		else throw new RuntimeException("caratteri di controllo assenti");
	}

}
