package zallavo.IDTE.generale2006;

import java.util.Vector;

/**
 * Controllo di congruenza del codice fiscale di una persona fisica con i suoi dati anagrafici.
 * <p>
 * Il risultato e' in getCfCodiceRitorno(); si riporta il primo errore trovato, in quest'ordine:
 * <ul>
 * <li>0: codice fiscale congruente (anche un codice numerico di 11 cifre formalmente corretto,
 *     che non contiene dati anagrafici)</li>
 * <li>1: lunghezza diversa da 16 e da 11</li>
 * <li>2: carattere non ammesso nella sua posizione</li>
 * <li>3: carattere (o cifra) di controllo errato</li>
 * <li>4: lettera del mese o giorno di nascita impossibili</li>
 * <li>5: cognome; 6: nome; 7: anno, mese o giorno di nascita; 8: sesso</li>
 * <li>10: comune di nascita (il codice catastale del codice fiscale, tolta l'omocodia, non e'
 *     di un comune con quel nome); 11: provincia di nascita (il comune del codice non e' mai
 *     stato in quella provincia). Ciascuno e' controllato solo se valorizzato.</li>
 * </ul>
 */
public class CF {

	/** Lettere che sostituiscono le cifre 0-9 nei codici omocodici. */
	private static final String OMOCODIA = "LMNPQRSTUV";
	/** Lettere dei mesi da gennaio a dicembre. */
	private static final String MESI = "ABCDEHLMPRST";
	/** Valori dei caratteri in posizione dispari (1a, 3a, ...) per 0-9 e poi A-Z. */
	private static final int[] DISPARI_CIFRE = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21};
	/**
	 * Values for letters A-Z, indexed by c - 'A'. Changing any entry changes every check character
	 * computed by carattereControllo.
	 */
	private static final int[] DISPARI_LETTERE = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18,
		20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23};
	/** Posizioni (da 0) che contengono cifre, o le lettere di omocodia. */
	private static final int[] POS_CIFRE = {6, 7, 9, 10, 12, 13, 14};

	private int cfCodiceRitorno;

	public CF(String cf, String cognome, String nome, String annoNascita, int meseNascita,
			int giornoNascita, String sesso) {
		// Empty comune and provincia are not valorizzati, so codes 10 and 11 are never returned
		// through this constructor.
		this(cf, cognome, nome, annoNascita, meseNascita, giornoNascita, sesso, "", "");
	}

	/**
	 * Only cf is trimmed here; controlla trims or normalizes the other fields itself.
	 */
	public CF(String cf, String cognome, String nome, String annoNascita, int meseNascita,
			int giornoNascita, String sesso, String comuneNascita, String provinciaNascita) {
		// I campi del record B arrivano anche non trimmati (BS).
		cfCodiceRitorno = controlla(cf == null ? null : cf.trim(), cognome, nome, annoNascita,
				meseNascita, giornoNascita, sesso, comuneNascita, provinciaNascita);
	}

	public int getCfCodiceRitorno() {
		return cfCodiceRitorno;
	}

	private static int controlla(String cf, String cognome, String nome, String anno, int mese,
			int giorno, String sesso, String comune, String provincia) {
		int rc = controlloFormale(cf);
		// A null cf returns 1 first, so cf is never null past this point. A formally correct
		// 11-digit code has no personal data and returns 0 without the other checks.
		if (rc != 0 || cf.length() == 11)
			return rc;
		// Digits must be restored before comparing year, day and cadastral code: an omocodic year
		// "8L" becomes "80".
		String cod = decodificaOmocodia(cf);

		if (!cod.substring(0, 3).equals(codiceCognome(cognome)))
			return 5;
		if (!cod.substring(3, 6).equals(codiceNome(nome)))
			return 6;

		anno = anno == null ? "" : anno.trim();
		// Only the last two digits are compared: "1985" gives "85". A null, empty or one-character
		// year never matches, so it returns 7.
		String aa = anno.length() >= 2 ? anno.substring(anno.length() - 2) : anno;
		// Positions 9 and 10 were checked by controlloFormale and are digits after decoding, so
		// this parse cannot fail.
		int gg = Integer.parseInt(cod.substring(9, 11));
		// Women's days are stored plus 40: 45 means a woman born on day 5.
		String sessoCF = gg > 40 ? "F" : "M";
		if (gg > 40)
			gg -= 40;
		// controlloFormale already rejected unknown month letters, so indexOf + 1 is in 1-12 and
		// mese must be 1-based.
		if (!cod.substring(6, 8).equals(aa) || MESI.indexOf(cod.charAt(8)) + 1 != mese
				|| gg != giorno)
			return 7;
		// The comparison trims and ignores case; a null sesso gives 8.
		if (sesso == null || !sesso.trim().toUpperCase().equals(sessoCF))
			return 8;

		// Positions 12-14 are already decoded, so an omocodic cadastral code is looked up with its
		// digits.
		Vector voci = ComuniProvincia.vociCodCat(cod.substring(11, 15));
		if (isValorizzato(comune)) {
			// Restano le sole voci del codice che hanno quel nome.
			String nomeComune = ComuniProvincia.normalizzaNome(comune);
			Vector stessoNome = new Vector();
			for (int i = 0; voci != null && i < voci.size(); i++) {
				String[] voce = (String[]) voci.elementAt(i);
				if (ComuniProvincia.normalizzaNome(voce[0]).equals(nomeComune))
					stessoNome.addElement(voce);
			}
			// This also covers a code missing from the table (voci null).
			if (stessoNome.isEmpty())
				return 10;
			voci = stessoNome;
		}
		if (isValorizzato(provincia)) {
			String pr = provincia.trim().toUpperCase();
			// The sigla is compared exactly with the table entry. Any remaining entry is enough,
			// because one code can have entries in several provinces.
			for (int i = 0; voci != null && i < voci.size(); i++)
				if (((String[]) voci.elementAt(i))[1].equals(pr))
					return 0;
			return 11;
		}
		return 0;
	}

	/**
	 * Controllo formale: 0 se corretto, altrimenti 1-4 come descritto nella classe. Un codice di
	 * 11 caratteri e' numerico con la cifra di controllo della partita IVA.
	 */
	static int controlloFormale(String cf) {
		if (cf == null || (cf.length() != 16 && cf.length() != 11))
			return 1;
		if (cf.length() == 11) {
			for (int i = 0; i < 11; i++)
				if (!isCifra(cf.charAt(i)))
					return 2;
			return cifraControlloNumerico(cf) == cf.charAt(10) - '0' ? 0 : 3;
		}
		for (int i = 0; i < 16; i++) {
			char c = cf.charAt(i);
			// Positions in POS_CIFRE accept a digit or an omocodia letter. All others accept only
			// uppercase A-Z, so a lowercase code gives 2.
			if (isPosCifra(i) ? !isCifra(c) && OMOCODIA.indexOf(c) < 0 : !isLettera(c))
				return 2;
		}
		// The check character is computed on the code as written, before decoding, so omocodia
		// letters count with their letter values.
		if (carattereControllo(cf) != cf.charAt(15))
			return 3;
		String cod = decodificaOmocodia(cf);
		int gg = Integer.parseInt(cod.substring(9, 11));
		// Valid days are 1-31 for men and 41-71 for women. 32-40 and anything above 71 give 4.
		if (MESI.indexOf(cod.charAt(8)) < 0 || gg < 1 || gg > 71 || (gg > 31 && gg < 41))
			return 4;
		return 0;
	}

	/** Cifra di controllo di un codice numerico di 11 cifre (partita IVA). */
	static int cifraControlloNumerico(String num) {
		int somma = 0;
		for (int i = 0; i < 10; i++) {
			int c = num.charAt(i) - '0';
			// Digits at odd indexes (the 2nd, 4th, ...) are doubled, and 9 is subtracted when the
			// result exceeds 9.
			if (i % 2 == 1) {
				c *= 2;
				if (c > 9)
					c -= 9;
			}
			somma += c;
		}
		// For "1234567890": the doubled digits give 4+8+3+7+0=22, the others 1+3+5+7+9=25. The
		// total is 47, so the check digit is (10-7)%10 = 3.
		return (10 - somma % 10) % 10;
	}

	/** Carattere di controllo calcolato sui primi 15 caratteri, cosi' come sono scritti. */
	static char carattereControllo(String cf) {
		int somma = 0;
		for (int i = 0; i < 15; i++) {
			char c = cf.charAt(i);
			// Index 0, 2, ... are the 1st, 3rd, ... characters and use the odd tables. The other
			// positions count digits at face value and letters from A=0.
			if (i % 2 == 0)
				somma += isCifra(c) ? DISPARI_CIFRE[c - '0'] : DISPARI_LETTERE[c - 'A'];
			else
				somma += isCifra(c) ? c - '0' : c - 'A';
		}
		// The remainder 0-25 maps onto A-Z.
		return (char) ('A' + somma % 26);
	}

	/** Rimette le cifre al posto delle lettere di omocodia. */
	static String decodificaOmocodia(String cf) {
		char[] c = cf.toCharArray();
		for (int k = 0; k < POS_CIFRE.length; k++) {
			int j = OMOCODIA.indexOf(c[POS_CIFRE[k]]);
			if (j >= 0)
				c[POS_CIFRE[k]] = (char) ('0' + j);
		}
		return new String(c);
	}

	/** Consonanti, poi vocali, poi X, le prime tre. */
	static String codiceCognome(String cognome) {
		String[] cv = consonantiVocali(cognome);
		// Short names are padded with X: "FO" has consonant F and vowel O, giving "FOX".
		return (cv[0] + cv[1] + "XXX").substring(0, 3);
	}

	/** Come il cognome, ma con 4 o piu' consonanti si prendono la 1a, la 3a e la 4a. */
	static String codiceNome(String nome) {
		String[] cv = consonantiVocali(nome);
		// "GIANFRANCO" has the consonants GNFRNC, so the code is GFR.
		if (cv[0].length() >= 4)
			return "" + cv[0].charAt(0) + cv[0].charAt(2) + cv[0].charAt(3);
		return (cv[0] + cv[1] + "XXX").substring(0, 3);
	}

	/** Consonanti e vocali del testo, maiuscole e senza accenti; gli altri caratteri si ignorano. */
	private static String[] consonantiVocali(String s) {
		String t = ComuniProvincia.normalizzaNome(s);
		StringBuffer cons = new StringBuffer();
		StringBuffer voc = new StringBuffer();
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			// Only A, E, I, O, U are vowels; Y counts as a consonant. Digits and any other
			// character are dropped.
			if ("AEIOU".indexOf(c) >= 0)
				voc.append(c);
			else if (isLettera(c))
				cons.append(c);
		}
		return new String[] {cons.toString(), voc.toString()};
	}

	private static boolean isPosCifra(int i) {
		for (int k = 0; k < POS_CIFRE.length; k++)
			if (POS_CIFRE[k] == i)
				return true;
		return false;
	}

	private static boolean isValorizzato(String s) {
		return s != null && s.trim().length() > 0;
	}

	private static boolean isCifra(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isLettera(char c) {
		return c >= 'A' && c <= 'Z';
	}
}
