package zallavo.IDTE.generale2006;

import zallavo.IDTE.mod770.Dichiarazione77S06;
import zallavo.IDTE.resources.RecordParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Controllo di un file telematico: record A, per ogni dichiarazione un record B e i record <br>
 *  della parte variabile, record Z. Ogni record &egrave; lungo 1900 caratteri.
 */
public abstract class MainGen {
	/**
	 * The file length check in apri and the read loop both rely on this record size.
	 */
	public static final int LREC = 1900;
	/** Numero delle dichiarazioni controllate dall'ultimo file. */
	public static int ctrDichiarazioni = 0;

	/**
	 * leggiRecordA and liquida cast this to LiquidatoreOld, and the percipienti path also casts it
	 * to Assistenza.
	 */
	protected Modello modello;
	/** true se il modello ammette una fornitura divisa in pi&ugrave; invii. */
	protected Boolean multiDisk;
	/** Tipo dei record della parte variabile. 'E' indica i record dei percipienti, da E a H, <br>
	 *  controllati un modulo alla volta (modelli 770 e 77S). */
	protected char TIPO_REC_VAR;
	protected boolean isBanchePosteAllowed;
	protected String campoUtente = "";

	/** Legge il campo utente dal record A del modello. */
	public abstract void setCampoUtente();

	/** Controlla il file args[0] e stampa i diagnostici e l'esito di ogni dichiarazione. */
	protected void elaboraFile(String[] args) throws MainException {
		if (args.length < 1)
			throw new MainException("Indicare il file da controllare");
		// These statics are reset on every file, so counters and diagnostics never carry over from
		// the previous file.
		BaseTelem.currentSystem = 1;
		ctrDichiarazioni = 0;
		Diagnostici.azzera();
		Vector esiti = new Vector();
		Vector righe = null;
		InputStream in = null;
		try {
			in = apri(args[0]);
			byte[] buf = new byte[LREC];
			// A short read ends the loop, so the one extra trailing character that apri accepts is
			// never treated as a record.
			while (in.readNBytes(buf, 0, LREC) == LREC) {
				// ISO-8859-1 maps each byte to exactly one char, so string positions match record
				// offsets.
				String rec = new String(buf, "ISO-8859-1");
				char tipo = rec.charAt(0);
				// A record read before any A record aborts the whole file.
				if (tipo != 'A' && modello.recordA == null)
					throw new MainException("Record A mancante all'inizio del file " + args[0]);
				if (tipo == 'A') {
					leggiRecordA(rec);
				} else if (tipo == 'B') {
					// The previous declaration must be checked before setRecordB, because liquida
					// reads the current record B.
					if (righe != null)
						esiti.addElement(liquida(righe));
					modello.setRecordB(new RecordParser(rec));
					modello.riempiRecordB();
					righe = new Vector();
				} else if (righe != null && (tipo == TIPO_REC_VAR || (percipienti() && tipo >= 'E' && tipo <= 'H'))) {
					righe.addElement(rec);
				} else if (tipo == 'Z') {
					break;
				}
			}
			// The last declaration has no following B to close it, so it is checked here.
			if (righe != null)
				esiti.addElement(liquida(righe));
		} catch (IOException e) {
			throw new MainException("Errore di lettura del file " + args[0] + ": " + e.getMessage());
		} finally {
			// A failure on close is ignored so it cannot replace the outcome already reached.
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
		File f = new File(nomeFile);
		if (!f.isFile())
			throw new MainException("File non trovato: " + nomeFile);
		long lunghezza = f.length();
		// With 1900-char records, 3800 and 3801 bytes pass, while 3802 or 0 bytes are rejected.
		if (lunghezza == 0 || (lunghezza % LREC != 0 && lunghezza % LREC != 1))
			throw new MainException("Lunghezza del file " + nomeFile + " errata: " + lunghezza
					+ " non e' un multiplo di " + LREC);
		return new FileInputStream(f);
	}

	private void leggiRecordA(String rec) throws IOException, MainException {
		modello.recordA = new RecordParser(rec);
		modello.recordA.load(Modello.TRACCIATO_A);
		setCampoUtente();
		System.out.println(modello.AS(3) + " " + campoUtente);
		// multiDisk must be set before this point, because a null Boolean throws here.
		if (!multiDisk.booleanValue() && modello.AI(8) > 1)
			throw new MainException("Fornitura divisa in " + modello.AI(8) + " invii: riunirli prima in un file");
		LiquidatoreOld liquidatore = (LiquidatoreOld) modello;
		liquidatore.tipoFornitore = modello.AI(4);
		// 7 and 8 are the same supplier types that AnagraficaPF treats as Banche/Poste.
		liquidatore.banchePoste = isBanchePosteAllowed
				&& (liquidatore.tipoFornitore == 7 || liquidatore.tipoFornitore == 8);
	}

	private boolean percipienti() {
		return TIPO_REC_VAR == 'E';
	}

	/** Carica nella dichiarazione i campi del record: 75 posizioni di 24 caratteri dal carattere 89. */
	private static void leggiParteVariabile(Dichiarazione dich, String rec) {
		String modulo = rec.substring(17, 25);
		// There are 75 slots of 24 characters. The last slot starts at 89+74*24=1865 and ends at
		// 1889, inside the 1900-char record.
		for (int i = 89; i + 24 <= 89 + 75 * 24; i += 24) {
			String quadro = rec.substring(i, i + 2);
			if (quadro.trim().length() == 0)
				continue;
			// A slot holds 2 chars of quadro, 3 + 3 chars of code and 16 chars of value. The
			// module number comes from [17,25) of the record.
			dich.addElementSort(new Campo(quadro, rec.substring(i + 2, i + 5), rec.substring(i + 5, i + 8),
					modulo, rec.substring(i + 8, i + 24).trim()));
		}
	}

	/** Controlla una dichiarazione: il record B e i record della parte variabile. Per i percipienti <br>
	 *  ogni modulo (un tipo di record e un numero di modulo) &egrave; una dichiarazione a s&eacute;, con il <br>
	 *  percipiente [25,41) e il tipo di operazione [41] della parte fissa dei suoi record; il record B <br>
	 *  &egrave; controllato prima dei moduli.
	 */
	private String liquida(Vector righe) {
		// This counts B records, not the percipienti modules inside one declaration.
		ctrDichiarazioni++;
		LiquidatoreOld liquidatore = (LiquidatoreOld) modello;
		liquidatore.codFiscDichiarante = modello.BS(2);
		liquidatore.flagConferma = modello.BI(8) == 1;
		// Global variables are reset so that no value leaks from one declaration into the next.
		liquidatore.varGlob = new LiquidatoreOld.VarGlob();
		int rc = 0;
		if (!percipienti()) {
			modello.dich = new Dichiarazione();
			for (int i = 0; i < righe.size(); i++)
				leggiParteVariabile(modello.dich, (String) righe.elementAt(i));
			rc = liquidatore.liquida();
		} else {
			// The B record's return code is the starting value that the module codes are merged
			// into.
			rc = ((Assistenza) modello).liquidaTRecBAssistenza();
			for (int i = 0; i < righe.size();) {
				Dichiarazione77S06 dich = new Dichiarazione77S06();
				String rec = (String) righe.elementAt(i);
				dich.percipiente = rec.substring(25, 41).trim();
				dich.operazione = rec.charAt(41);
				// A group is a run of adjacent records with the same type and module number. Equal
				// modules that are not adjacent become separate declarations. The first record
				// always matches itself, so i always advances.
				for (; i < righe.size() && ((String) righe.elementAt(i)).startsWith(rec.substring(17, 25), 17)
						&& ((String) righe.elementAt(i)).charAt(0) == rec.charAt(0); i++)
					leggiParteVariabile(dich, (String) righe.elementAt(i));
				// lastModulo is true only for the group that ends the list.
				dich.lastModulo = i == righe.size();
				modello.dich = dich;
				rc = Util.aggRc(rc, liquidatore.liquida());
			}
		}
		return "Dichiarazione " + ctrDichiarazioni + " " + modello.BS(2) + ": rc " + rc;
	}

	/** Un diagnostico su una riga: gravit&agrave;, codice fiscale, codice errore, campo, dichiarato e calcolato, <br>
	 *  e calcolato2 (il limite superiore di un intervallo) e il percipiente quando ci sono. */
	static String riga(String[] d) {
		// d needs at least 8 elements, and d[0] must be an integer. A calcolato2 of "0" or "" is
		// not printed.
		return Util.formNum(2, Integer.parseInt(d[0])) + " " + Util.formStr(16, d[1], 'R') + " " + d[2] + " "
				+ Util.formStr(16, d[3], 'R') + " dichiarato <" + d[4] + "> calcolato <" + d[5] + ">"
				+ (d[6].length() > 0 && !d[6].equals("0") ? " calcolato2 <" + d[6] + ">" : "")
				+ (d[7].length() > 0 ? " percipiente <" + d[7] + ">" : "");
	}
}
