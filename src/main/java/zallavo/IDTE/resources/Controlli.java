package zallavo.IDTE.resources;

import zallavo.IDTE.generale2006.Util;

/** Permette di leggere i controlli da effettuare sui campi contenuti nei record dai file .txt
 * facendo uso di un oggetto di tipo "ControlliCampo".
 * @see ResourceLoader
 * @see ControlliCampo
 */
public class Controlli extends ResourceLoader {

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
    public final static int FORMATO_DN = 11;
    public final static int FORMATO_CN = 12;
    public final static int FORMATO_NU = 100;
    public final static int FORMATO_NN = 199;
    public final static int FORMATO_DT = 200;
    public final static int FORMATO_D4 = 204;
    public final static int FORMATO_D6 = 206;
    public final static int FORMATO_CB = 300;
    
    public final static boolean BOOLEAN_NOT_FOUND = false;
    public final static int INT_NOT_FOUND = -1;
    public final static int QUADRO_POS = 0;
    public final static int RIGA_POS = 2;
    public final static int COLONNA_POS = 5;
    /**
     * Callers can test for "not found" by identity with this instance, because it is distinct from
     * the literal "".
     */
    public final static String STRING_NOT_FOUND = new String();
    /**
     * Placeholder row used by the lookups to find controls that apply to every row of a column.
     */
    public final static String GENERIC_ROW = "XXX";


	/** Costruisce un oggetto Controlli.
	 * @param resourceData tipo di contenitore nel quale
	 *                     vengono memorizzati i dati sui Controlli.
	 */
	public Controlli(Object resourceData) {
		super(resourceData);
	}

	/** Costruisce un oggetto ControlliCampo a partire da un dato valore.
	 * @param value valore del quale costruire l'elemento (ControlliCampo). <br>
	 *        Deve contenere 3 oppure 4 parametri (formato, vincoli, <br>
	 *        rcVincoli ed eventualmente monomodulo) separati l&#146;uno dall&#146;altro dal <br>
	 *        carattere delimitatore (formato e rcVincoli devono <br>
	 *        essere numerici).
	 * @see ControlliCampo
	 * @return l'oggetto ControlliCampo costruito.
	 */
	protected Object createValue(String value) {
		String valTkns[] = new String[4];
		int i, j, currIndex;
		// The value is split into at most 4 tokens. Any text after a fourth '*' is ignored.
		for (i=0, currIndex=0, j=0; i<4 && j>=0; i++) {
			j = value.indexOf(DELIMITER, currIndex);
			valTkns[i] = (j == -1) ? value.substring(currIndex) : value.substring(currIndex, j);
			currIndex = j+1;
		}
		// Only 3 tokens are required. With exactly 3, valTkns[3] stays null and monomodulo becomes
		// false.
		if (i<3) throw new RuntimeException("Impossibile costruire l'oggetto\tControlliCampo: parametri insufficienti");

		int formato = -1;
		if (Util.isNumericoAssoluto(valTkns[0])) formato = Integer.parseInt(valTkns[0]);
		// An empty vincoli count is read as 0. A non-empty, non-numeric one becomes -1 so that the
		// check below rejects it.
		int rcVincoli = 0;
		if (Util.isNumericoAssoluto(valTkns[2])) 
			rcVincoli = Integer.parseInt(valTkns[2]);
		else if (valTkns[2].length() > 0)
				 rcVincoli = -1;
		// Only "Y" turns monomodulo on. Any other text, or no fourth token, means false.
		boolean monomodulo = valTkns[3] == null ? false : valTkns[3].trim().equals("Y");
		if (formato >= 0 && rcVincoli >= 0) {
			// Example: "1*ABC*2*Y" gives formato 1, vincoli "ABC", rcVincoli 2 and monomodulo
			// true.
			return new ControlliCampo(formato, valTkns[1], rcVincoli, monomodulo);
		}
		else {
			throw new RuntimeException("Impossibile costruire l'oggetto ControlliCampo: parametri non numerici");
		}
	}

	/** Restituisce l'oggetto ControlliCampo relativo al campo richiesto.
	 * @param codCampo indice dell'elemento richiesto; indica il codice <br>
	 *        del campo (o del quadro).
	 * @return L'oggetto ControlliCampo corrispondente a <TT>codCampo</TT>, se estistente;  <br>
	 *         <TT>null</TT>, altrimenti.
	 */
	public ControlliCampo getCampo(String codCampo) {
		if (getValue(codCampo) != null) return (ControlliCampo) getValue(codCampo);
		// If the exact code is missing, the lookup falls back to a generic row. Characters 2 to 4,
		// the row, are replaced by "XXX", so "RF012003" becomes "RFXXX003". Codes shorter than 5
		// characters throw StringIndexOutOfBoundsException.
		String key2 = codCampo.substring(QUADRO_POS, RIGA_POS) + GENERIC_ROW +
					  codCampo.substring(COLONNA_POS, codCampo.length());
		return (ControlliCampo) getValue(key2);
	}

	/** Restituisce il formato relativo al campo richiesto.
	 * @param key indice dell'elemento richiesto; indica il  <br>
	 *                          codice del campo (o del quadro).
	 * @return Il formato corrispondente a <TT>key</TT>.
	 */
	public int getFormato(String key) {
		Object retObj = getValue(key);
		if (retObj != null) {
			return ((ControlliCampo)retObj).formato;
		}
		else {
			// This is the same generic-row fallback as in getCampo. If neither key is found, the
			// result is INT_NOT_FOUND.
			key = key.substring(QUADRO_POS, RIGA_POS) + GENERIC_ROW +
				  key.substring(COLONNA_POS, key.length());
			retObj = getValue(key);
			if (retObj != null) {
				return ((ControlliCampo)retObj).formato;
			}
			else return INT_NOT_FOUND;
		}
	}

	/** Restituisce il formato relativo al campo situato  <br>
	 *  alla posizione indicata.
	 * @param dataIndex indice dell'elemento richiesto.
	 */
	public int getFormatoAt(int dataIndex) {
		// An index past the end throws instead of returning INT_NOT_FOUND.
		return (getValueAt(dataIndex) != null) ? ((ControlliCampo) getValueAt(dataIndex)).formato : INT_NOT_FOUND;
	}

	/** Restituisce il monomodulo relativo al campo richiesto.
	 * @param key indice dell'elemento richiesto; indica il <br>
	 *                       codice del campo (o del quadro).
	 * @return true se non &egrave; ammessa la doppia gestione su telematici distinti,
	 *         false altrimenti - corrispondente a <TT>key</TT>.
	 */
	public boolean getMonomodulo(String key) {
		Object retObj = getValue(key);
		if (retObj != null) {
			return ((ControlliCampo)retObj).monomodulo;
		}
		else {
			// Same generic-row fallback. If neither key is found, the result is false.
			key = key.substring(QUADRO_POS, RIGA_POS) + GENERIC_ROW +
				  key.substring(COLONNA_POS, key.length());
			retObj = getValue(key);
			if (retObj != null) {
				return ((ControlliCampo)retObj).monomodulo;
			}
			else return BOOLEAN_NOT_FOUND;
		}
	}

	/** Restituisce il monomodulo relativo al campo
	 * situato alla posizione indicata.
	 * @param dataIndex indice dell'elemento richiesto.
	 */
	public boolean getMonomoduloAt(int dataIndex) {
		return (getValueAt(dataIndex) != null) ? ((ControlliCampo) getValueAt(dataIndex)).monomodulo : BOOLEAN_NOT_FOUND;
	}

	/** Restituisce i rcVincoli relativi al campo richiesto.
	 * @param key indice dell'elemento richiesto; indica il <br>
	 *                       codice del campo (o del quadro).
	 * @return i rcVincoli corrispondenti a <TT>key</TT>.
	 */
	public int getRcVincoli(String key) {
		Object retObj = getValue(key);
		if (retObj != null) {
			return ((ControlliCampo)retObj).rcVincoli;
		}
		else {
			// Same generic-row fallback. If neither key is found, the result is -1.
			key = key.substring(QUADRO_POS, RIGA_POS) + GENERIC_ROW +
				  key.substring(COLONNA_POS, key.length());
			retObj = getValue(key);
			if (retObj != null) {
				return ((ControlliCampo)retObj).rcVincoli;
			}
			else return INT_NOT_FOUND;
		}
	}

	/** Restituisce i rcVincoli relativi al campo
	 * situato alla posizione indicata.
	 * @param dataIndex indice dell'elemento richiesto.
	 */
	public int getRcVincoliAt(int dataIndex) {
		return (getValueAt(dataIndex) != null) ? ((ControlliCampo) getValueAt(dataIndex)).rcVincoli : INT_NOT_FOUND;
	}

	/** Restituisce i vincoli relativi al campo richiesto.
	 * @param key indice dell'elemento richiesto; indica il <br>
	 *                       codice del campo (o del quadro).
	 * @return i vincoli corrispondenti a <TT>key</TT>.
	 */
	public String getVincoli(String key) {
		Object retObj = getValue(key);
		if (retObj != null) {
			return ((ControlliCampo)retObj).vincoli;
		}
		else {
			// Same generic-row fallback. If neither key is found, the result is the shared empty
			// STRING_NOT_FOUND instance.
			key = key.substring(QUADRO_POS, RIGA_POS) + GENERIC_ROW +
				  key.substring(COLONNA_POS, key.length());
			retObj = getValue(key);
			if (retObj != null) {
				return ((ControlliCampo)retObj).vincoli;
			}
			else return STRING_NOT_FOUND;
		}
	}

	/** Restituisce i vincoli relativi al campo situato
	 * alla posizione indicata.
	 * @param dataIndex indice dell'elemento richiesto.
	 */
	public String getVincoliAt(int dataIndex) {
		return (getValueAt(dataIndex) != null) ? ((ControlliCampo) getValueAt(dataIndex)).vincoli : STRING_NOT_FOUND;
	}

}
