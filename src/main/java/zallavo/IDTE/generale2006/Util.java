package zallavo.IDTE.generale2006;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import zallavo.IDTE.resources.RecordParser;

/**
 * Funzioni di servizio dei liquidatori: codici di ritorno, controlli formali (codice fiscale,
 * partita IVA, date), formattazione a larghezza fissa e lettura dei campi del record B.
 * <p>
 * Date: ggmmaaaa (8 cifre); periodi: mmaaaa. Un campo e' "valorizzato" quando non e' vuoto e
 * non e' fatto di soli zeri (i campi numerici non impostati del record B valgono zero).
 */
public class Util {

	/**
	 * The resources are read from the classpath by tabella, not from the file system.
	 */
	private static final String RISORSA_COD_ATT = "/zallavo/IDTE/resources/codatt.txt";
	private static final String RISORSA_PAESI_ESTERI = "/zallavo/IDTE/resources/paesiesteri.txt";

	/** risorsa -> tabella codice -> descrizione, caricate al primo uso */
	private static Hashtable tabelle = new Hashtable();

	/** Il testo a capo ogni n caratteri, per la stampa: (3, "abcdefg") -> "abc\ndef\ng". */
	public static String accapo(int n, String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i += n) {
			if (i > 0) sb.append('\n');
			sb.append(s.substring(i, Math.min(i + n, s.length())));
		}
		return sb.toString();
	}

	/** Unisce due codici di ritorno tenendo il piu' grave (il maggiore). */
	public static int aggRc(int rc, int rcNuovo) {
		// A larger code means a more serious outcome.
		return Math.max(rc, rcNuovo);
	}

	/** Il valore arrotondato a n decimali, le meta' lontano da zero: (2.675, 2) -> 2.68. */
	public static double arrotondaDecimali(double valore, int n) {
		// BigDecimal.valueOf starts from the shortest decimal form of the double, so 2.675 rounds
		// to 2.68 and not to the binary value below it.
		return BigDecimal.valueOf(valore).setScale(n, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * L'indice del primo carattere diverso tra s1 e s2, -1 se sono uguali. Se una e' l'inizio
	 * dell'altra, la prima differenza e' alla lunghezza della piu' corta.
	 */
	public static int compare(String s1, String s2) {
		int n = Math.min(s1.length(), s2.length());
		for (int i = 0; i < n; i++)
			if (s1.charAt(i) != s2.charAt(i))
				return i;
		// ("abc", "abcd") gives 3; ("abc", "abc") gives -1.
		return s1.length() == s2.length() ? -1 : n;
	}

	/** Numero dei campi valorizzati del record, dalla posizione da alla posizione a comprese. */
	public static int contaCampiPresenti(RecordParser rec, int da, int a) {
		int n = 0;
		for (int i = da; i <= a; i++)
			if (!isNonValorizzato(rec.prendiValore(i)))
				n++;
		return n;
	}

	/** Quante volte c compare in s prima dell'indice fino; con fino < 0 in tutta la stringa. */
	public static int contaCaratteri(String s, char c, int fino) {
		// An index past the end is clamped, so the whole string is scanned.
		int fine = fino < 0 ? s.length() : Math.min(fino, s.length());
		int n = 0;
		for (int i = 0; i < fine; i++)
			if (s.charAt(i) == c)
				n++;
		return n;
	}

	/**
	 * Controllo formale del codice fiscale: 16 caratteri (anche omocodico) con il carattere di
	 * controllo giusto, mese e giorno possibili; oppure 11 cifre con la cifra di controllo.
	 */
	public static boolean controlloCF(String cf) {
		return CF.controlloFormale(cf) == 0;
	}

	/**
	 * Controllo formale dei codici fiscali dei beneficiari del cinque per mille (enti): 11 cifre
	 * con la cifra di controllo.
	 */
	public static boolean controlloCN(String cf) {
		return controlloPI(cf);
	}

	/** Data ggmmaaaa esistente nel calendario (anni bisestili compresi). */
	public static boolean controlloData(String data) {
		// There is no trim here, unlike aaaammgg. "29022008" is valid and "29022007" is not.
		if (data == null || data.length() != 8 || !isNumericoAssoluto(data))
			return false;
		int gg = Integer.parseInt(data.substring(0, 2));
		int mm = Integer.parseInt(data.substring(2, 4));
		int aaaa = Integer.parseInt(data.substring(4, 8));
		// aaaa > 0 rejects a year of "0000".
		return aaaa > 0 && mm >= 1 && mm <= 12 && gg >= 1 && gg <= giorniDelMese(mm, aaaa);
	}

	/** Periodo mmaaaa con mese da 01 a 12. */
	public static boolean controlloMeseAnno(String meseAnno) {
		if (meseAnno == null || meseAnno.length() != 6 || !isNumericoAssoluto(meseAnno))
			return false;
		int mm = Integer.parseInt(meseAnno.substring(0, 2));
		return mm >= 1 && mm <= 12 && Integer.parseInt(meseAnno.substring(2, 6)) > 0;
	}

	/** Partita IVA: 11 cifre, l'ultima di controllo (cifre pari raddoppiate, meno 9 se > 9). */
	public static boolean controlloPI(String pi) {
		if (pi == null || pi.length() != 11 || !isNumericoAssoluto(pi))
			return false;
		// The check digit is compared by its numeric value.
		return CF.cifraControlloNumerico(pi) == pi.charAt(10) - '0';
	}

	/** "15/10/2007" -> "15102007" */
	public static String dateWithoutSlash(String data) {
		return togli(data, '/');
	}

	/** true se almeno un campo del record, dalla posizione da alla posizione a, e' valorizzato. */
	public static boolean esisteAlmenoUnCampo(RecordParser rec, int da, int a) {
		return contaCampiPresenti(rec, da, a) > 0;
	}

	/** true se almeno uno dei campi del record alle posizioni date e' valorizzato. */
	public static boolean esisteAlmenoUnCampo(RecordParser rec, int[] posizioni) {
		for (int i = 0; i < posizioni.length; i++)
			if (!isNonValorizzato(rec.prendiValore(posizioni[i])))
				return true;
		return false;
	}

	/** presenti=true: tutti i campi alle posizioni date sono valorizzati; false: nessuno lo e'. */
	public static boolean esistenzaTuttiCampi(RecordParser rec, int[] posizioni, boolean presenti) {
		for (int i = 0; i < posizioni.length; i++)
			if (isNonValorizzato(rec.prendiValore(posizioni[i])) == presenti)
				return false;
		return true;
	}

	/** true se il codice attivita' e' nella tabella codatt.txt. */
	public static boolean esisteCodAtt(String codice) {
		// The table keys are trimmed on load, so the code is trimmed to match.
		return codice != null && tabella(RISORSA_COD_ATT).containsKey(codice.trim());
	}

	/** true se il codice (3 cifre) dello stato estero e' nella tabella paesiesteri.txt. */
	public static boolean esisteCodicePaeseEstero(String codice) {
		return codice != null && tabella(RISORSA_PAESI_ESTERI).containsKey(codice.trim());
	}

	/** true se la sigla e' quella di una provincia della tabella dei comuni, o EE (estero). */
	public static boolean esisteProvincia(String sigla) {
		return sigla != null && ComuniProvincia.esisteProvincia(sigla.trim());
	}

	/** La descrizione del codice attivita' dalla tabella codatt.txt; "" se il codice non c'e'. */
	public static String restituisciDescrizioneCodAtt(String codice) {
		String descrizione = codice == null ? null : (String) tabella(RISORSA_COD_ATT).get(codice.trim());
		return descrizione == null ? "" : descrizione;
	}

	/** Il valore con zeri a sinistra fino a lunghezza n; un valore piu' lungo resta intero. */
	public static String formNum(int n, int valore) {
		return formNum(n, String.valueOf(valore));
	}

	public static String formNum(int n, long valore) {
		return formNum(n, String.valueOf(valore));
	}

	/** Il valore trimmato, con zeri a sinistra fino a lunghezza n: "" da' n zeri. */
	public static String formNum(int n, String valore) {
		// A value longer than n is returned whole: (2, 123) gives "123".
		StringBuffer sb = new StringBuffer(valore.trim());
		while (sb.length() < n)
			sb.insert(0, '0');
		return sb.toString();
	}

	/**
	 * Testo a larghezza fissa n: 'R' aggiunge blank a destra (testo allineato a sinistra), 'L' a
	 * sinistra. Un testo piu' lungo di n e' troncato a n.
	 */
	public static String formStr(int n, String s, char allineamento) {
		if (s.length() >= n)
			return s.substring(0, n);
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < n) {
			// Any character other than 'L' pads on the right.
			if (allineamento == 'L')
				sb.insert(0, ' ');
			else
				sb.append(' ');
		}
		return sb.toString();
	}

	/** Numero in forma decimale semplice, senza esponente e senza zeri finali: 101.0 -> "101". */
	public static String format(double valore) {
		// BigDecimal.valueOf throws on NaN and infinities, so these are returned in Java's own
		// text form.
		if (Double.isNaN(valore) || Double.isInfinite(valore))
			return String.valueOf(valore);
		// 1.0E10 gives "10000000000" and 2.50 gives "2.5".
		return BigDecimal.valueOf(valore).stripTrailingZeros().toPlainString();
	}

	/** La data di oggi, ggmmaaaa. */
	public static String getDataCorrente() {
		return new SimpleDateFormat("ddMMyyyy").format(new Date());
	}

	/** true se la data1 cade tra data2 e data3, estremi compresi (tutte ggmmaaaa). */
	public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
		String d1 = aaaammgg(data1);
		String d2 = aaaammgg(data2);
		String d3 = aaaammgg(data3);
		if (d1 == null || d2 == null || d3 == null)
			return false;
		// aaaammgg strings have fixed length and run from year to day, so string order is date
		// order: "20070201" > "20070115".
		return d1.compareTo(d2) >= 0 && d1.compareTo(d3) <= 0;
	}

	/** true se la data2 e' successiva alla data1 (ggmmaaaa); false se una non e' di 8 cifre. */
	public static boolean isData2maggioreData1(String data1, String data2) {
		String d1 = aaaammgg(data1);
		String d2 = aaaammgg(data2);
		return d1 != null && d2 != null && d2.compareTo(d1) > 0;
	}

	/** true se |a - b| > 1: differenze fino a 1 sono arrotondamenti accettati. */
	public static boolean isDiffMaggioreDi1(long a, long b) {
		return Math.abs(a - b) > 1;
	}

	/**
	 * true se il valore e' nell'elenco: valori e intervalli con estremi compresi separati da
	 * virgole, anche con una virgola finale ("1024-1250,8906", "1001-8999,").
	 */
	public static boolean isInside(int valore, String elenco) {
		int inizio = 0;
		while (inizio < elenco.length()) {
			int fine = elenco.indexOf(',', inizio);
			if (fine < 0)
				fine = elenco.length();
			String voce = elenco.substring(inizio, fine).trim();
			inizio = fine + 1;
			// Empty entries, such as the one after a trailing comma, are skipped. Entries must be
			// non-negative integers: a leading '-' is read as a range separator.
			if (voce.length() == 0)
				continue;
			int trattino = voce.indexOf('-');
			if (trattino < 0) {
				if (valore == Integer.parseInt(voce))
					return true;
			}
			else if (valore >= Integer.parseInt(voce.substring(0, trattino).trim())
					&& valore <= Integer.parseInt(voce.substring(trattino + 1).trim()))
				return true;
		}
		return false;
	}

	/** true se il valore manca: null, vuoto, blank o soli zeri. */
	public static boolean isNonValorizzato(String s) {
		if (s == null)
			return true;
		String t = s.trim();
		// "000" and blanks count as unset, but "0.00" counts as set because '.' is not '0'.
		for (int i = 0; i < t.length(); i++)
			if (t.charAt(i) != '0')
				return false;
		return true;
	}

	/** true se s e' fatta solo di cifre 0-9 (la stringa vuota no); nessun trim. */
	public static boolean isNumericoAssoluto(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		return true;
	}

	/**
	 * true se s e' un numero: cifre con un segno iniziale facoltativo e al piu' un separatore
	 * decimale ('.' o ','); nessun trim, quindi blank e stringa vuota non sono numerici.
	 */
	public static boolean numerico(String s) {
		// "1." and ".5" are accepted; a sign alone is not.
		return s != null && s.matches("[+-]?([0-9]+([.,][0-9]*)?|[.,][0-9]+)");
	}

	/** s con ogni occorrenza di da sostituita da a (testo, non espressione regolare). */
	public static String replaceString(String s, String da, String a) {
		StringBuffer sb = new StringBuffer();
		int inizio = 0;
		// da must not be empty: an empty string is found at inizio every time, so the loop would
		// not advance.
		for (int i; (i = s.indexOf(da, inizio)) >= 0; inizio = i + da.length())
			sb.append(s.substring(inizio, i)).append(a);
		return sb.append(s.substring(inizio)).toString();
	}

	/**
	 * Valore dello scaglione che contiene x. Lo scaglione i (i >= 1) va da scaglioni[i-1] escluso
	 * a scaglioni[i] compreso e vale valori[i]; uno scaglioni[i] uguale a 0 chiude la tabella con
	 * uno scaglione senza limite superiore. x fino a scaglioni[0] vale valori[0]; oltre l'ultimo
	 * limite, senza scaglione aperto, vale 0.
	 */
	public static double restituisciValoreIntervallo(double x, double[] scaglioni, double[] valori) {
		// With scaglioni {100, 200, 0}, x = 150 gives valori[1] and x = 500 gives valori[2].
		// valori must be at least as long as scaglioni, and scaglioni must not be empty.
		if (x <= scaglioni[0])
			return valori[0];
		for (int i = 1; i < scaglioni.length; i++)
			if (scaglioni[i] == 0 || x <= scaglioni[i])
				return valori[i];
		// This is reached only when no limit equals 0 and x exceeds the last limit.
		return 0;
	}

	/** Valore numerico con '.' o ',' come separatore decimale; vuoto o non numerico vale 0. */
	public static double valoreDouble(String s) {
		if (s == null)
			return 0;
		String t = s.trim().replace(',', '.');
		// "1,5" becomes 1.5, while "1.2.3" does not match and gives 0.
		if (!t.matches("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)"))
			return 0;
		return Double.parseDouble(t);
	}

	/** Valore intero (per esempio un codice tributo); vuoto o non intero vale 0. */
	public static int valoreInt(String s) {
		if (s == null)
			return 0;
		try {
			// A decimal such as "12.0" is not truncated and gives 0.
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** "1.0.3" -> "103" */
	public static String versionWithoutPoint(String versione) {
		return togli(versione, '.');
	}

	private static String togli(String s, char c) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) != c)
				sb.append(s.charAt(i));
		return sb.toString();
	}

	private static int giorniDelMese(int mm, int aaaa) {
		if (mm == 2)
			return (aaaa % 4 == 0 && aaaa % 100 != 0) || aaaa % 400 == 0 ? 29 : 28;
		return (mm == 4 || mm == 6 || mm == 9 || mm == 11) ? 30 : 31;
	}

	/** ggmmaaaa -> aaaammgg, confrontabile come stringa; null se non sono 8 cifre. */
	private static String aaaammgg(String data) {
		if (data == null)
			return null;
		String d = data.trim();
		if (d.length() != 8 || !isNumericoAssoluto(d))
			return null;
		// "15102007" becomes "20071015".
		return d.substring(4, 8) + d.substring(2, 4) + d.substring(0, 2);
	}

	/** La tabella della risorsa (righe CODICE;DESCRIZIONE, '#' commento), letta al primo uso. */
	private static synchronized Hashtable tabella(String risorsa) {
		Hashtable t = (Hashtable) tabelle.get(risorsa);
		if (t == null) {
			t = new Hashtable();
			Vector righe = righe(risorsa);
			for (int i = 0; i < righe.size(); i++) {
				String riga = (String) righe.elementAt(i);
				int p = riga.indexOf(';');
				// Every data line must contain ';', or substring throws. Only the first ';'
				// splits, so a description may contain more.
				t.put(riga.substring(0, p).trim(), riga.substring(p + 1).trim());
			}
			// The table is cached only once fully built, so a failed load is retried on the next
			// call.
			tabelle.put(risorsa, t);
		}
		return t;
	}

	/** Le righe di dati di una tabella di testo UTF-8, senza i commenti ('#') e le righe vuote. */
	static Vector righe(String risorsa) {
		InputStream in = Util.class.getResourceAsStream(risorsa);
		// A missing table is a runtime error, never an empty table.
		if (in == null)
			throw new RuntimeException("Risorsa non trovata: " + risorsa);
		Vector righe = new Vector();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				for (String riga; (riga = r.readLine()) != null;) {
					// Only a '#' in the first column marks a comment; an indented '#' line is
					// kept.
					if (!riga.startsWith("#") && riga.trim().length() != 0)
						righe.addElement(riga);
				}
			}
			finally {
				// Closing the reader also closes the underlying stream.
				r.close();
			}
		}
		catch (IOException e) {
			throw new RuntimeException("Errore leggendo " + risorsa + ": " + e.getMessage());
		}
		return righe;
	}
}
