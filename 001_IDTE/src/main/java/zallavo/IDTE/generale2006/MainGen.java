package zallavo.IDTE.generale2006;

import zallavo.IDTE.resources.RecordParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Controllo di un file telematico: record A, per ogni dichiarazione un record B e i record <br>
 *  della parte variabile, record Z. Ogni record &egrave; lungo 1900 caratteri.
 */
public abstract class MainGen {
	public static final int LREC = 1900;
	/** Numero delle dichiarazioni controllate dall'ultimo file. */
	public static int ctrDichiarazioni = 0;

	protected Modello modello;
	/** true se il modello ammette una fornitura divisa in pi&ugrave; invii. */
	protected Boolean multiDisk;
	/** Tipo dei record della parte variabile. */
	protected char TIPO_REC_VAR;
	protected boolean isBanchePosteAllowed;
	protected String campoUtente = "";

	public abstract String getData();
	public abstract String getVersione();
	/** Legge il campo utente dal record A del modello. */
	public abstract void setCampoUtente();

	/** Controlla il file args[0] e stampa i diagnostici e l'esito di ogni dichiarazione. */
	protected void elaboraFile(String[] args) throws MainException {
		if (args.length < 1)
			throw new MainException("Indicare il file da controllare");
		BaseTelem.currentSystem = 1;
		ctrDichiarazioni = 0;
		Diagnostici.azzera();
		Vector esiti = new Vector();
		InputStream in = null;
		try {
			in = apri(args[0]);
			byte[] buf = new byte[LREC];
			boolean inDichiarazione = false;
			while (in.readNBytes(buf, 0, LREC) == LREC) {
				String rec = new String(buf, "ISO-8859-1");
				char tipo = rec.charAt(0);
				if (tipo != 'A' && modello.recordA == null)
					throw new MainException("Record A mancante all'inizio del file " + args[0]);
				if (tipo == 'A') {
					leggiRecordA(rec);
				} else if (tipo == 'B') {
					if (inDichiarazione)
						esiti.addElement(liquida());
					modello.setRecordB(new RecordParser(rec));
					modello.riempiRecordB();
					modello.dich = new Dichiarazione();
					inDichiarazione = true;
				} else if (tipo == TIPO_REC_VAR && inDichiarazione) {
					leggiParteVariabile(rec);
				} else if (tipo == 'Z') {
					break;
				}
			}
			if (inDichiarazione)
				esiti.addElement(liquida());
		} catch (IOException e) {
			throw new MainException("Errore di lettura del file " + args[0] + ": " + e.getMessage());
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		Vector elenco = Diagnostici.elenco();
		for (int i = 0; i < elenco.size(); i++)
			System.out.println(riga((String[]) elenco.elementAt(i)));
		for (int i = 0; i < esiti.size(); i++)
			System.out.println(esiti.elementAt(i));
	}

	/** Apre il file dopo averne controllato la lunghezza: un multiplo di 1900, pi&ugrave; al pi&ugrave; un carattere. */
	private InputStream apri(String nomeFile) throws MainException, IOException {
		java.io.File f = new java.io.File(nomeFile);
		if (!f.isFile())
			throw new MainException("File non trovato: " + nomeFile);
		long lunghezza = f.length();
		if (lunghezza == 0 || (lunghezza % LREC != 0 && lunghezza % LREC != 1))
			throw new MainException("Lunghezza del file " + nomeFile + " errata: " + lunghezza
					+ " non e' un multiplo di " + LREC);
		return new FileInputStream(f);
	}

	private void leggiRecordA(String rec) throws IOException, MainException {
		modello.recordA = new RecordParser(rec);
		modello.recordA.load(Modello.TRACCIATO_A);
		setCampoUtente();
		System.out.println(modello.AS(3) + " versione " + getVersione() + " del " + getData() + " " + campoUtente);
		if (!multiDisk.booleanValue() && modello.AI(8) > 1)
			throw new MainException("Fornitura divisa in " + modello.AI(8) + " invii: riunirli prima in un file");
		if (modello instanceof LiquidatoreOld) {
			int tipoFornitore = modello.AI(4);
			((LiquidatoreOld) modello).tipoFornitore = tipoFornitore;
			((LiquidatoreOld) modello).banchePoste = isBanchePosteAllowed && (tipoFornitore == 7 || tipoFornitore == 8);
		}
	}

	/** Carica nella dichiarazione i campi del record: 75 posizioni di 24 caratteri dal carattere 89. */
	private void leggiParteVariabile(String rec) {
		String modulo = rec.substring(17, 25);
		for (int i = 89; i + 24 <= 89 + 75 * 24; i += 24) {
			String quadro = rec.substring(i, i + 2);
			if (quadro.trim().length() == 0)
				continue;
			modello.dich.addElementSort(new Campo(quadro, rec.substring(i + 2, i + 5), rec.substring(i + 5, i + 8),
					modulo, rec.substring(i + 8, i + 24).trim()));
		}
	}

	private String liquida() {
		ctrDichiarazioni++;
		int rc = ((LiquidatoreOld) modello).liquida();
		return "Dichiarazione " + ctrDichiarazioni + " " + modello.BS(2) + ": rc " + rc;
	}

	/** Un diagnostico su una riga: gravit&agrave;, codice fiscale, codice errore, campo, dichiarato e calcolato. */
	static String riga(String[] d) {
		return Util.formNum(2, Integer.parseInt(d[0])) + " " + Util.formStr(16, d[1], 'R') + " " + d[2] + " "
				+ Util.formStr(16, d[3], 'R') + " dichiarato <" + d[4] + "> calcolato <" + d[5] + ">";
	}
}
