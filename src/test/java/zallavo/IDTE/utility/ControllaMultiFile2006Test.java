/*
 * Tests ControllaMultiFile2006.scriviMulti, which joins the numbered sends of one supply into a
 * single output file. It keeps its progress in static state from one call to the next, so
 * inizializzaMulti must run before each new merge. Each call returns a Vector of return code, two
 * counts and a message. Inputs are built from fixed 1900-character records with FileTelematico.
 * Every case feeds send 1 before send 2 unless it is testing the order check.
 */
package zallavo.IDTE.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.main.FileTelematico;

class ControllaMultiFile2006Test {
	/**
	 * JUnit gives each test a new empty folder, so output files never carry over between tests.
	 */
	@TempDir
	File dir;

	static final String CF = "VRDLGU75C12F205G";

	/** Un record di 1900 caratteri: tipo, poi coppie offset, valore; chiude con "A\r\n". */
	static String rec(char tipo, Object... offsetValore) {
		char[] r = new char[1900];
		Arrays.fill(r, ' ');
		r[0] = tipo;
		for (int i = 0; i < offsetValore.length; i += 2) {
			String v = (String) offsetValore[i + 1];
			// Offsets are 0-based character positions, and a value that runs past 1900 makes
			// getChars throw.
			v.getChars(0, v.length(), r, (Integer) offsetValore[i]);
		}
		"A\r\n".getChars(0, 3, r, 1897);
		return new String(r);
	}

	/** Record A: modello [15,20), CF fornitore [22,38), invio [521,525) di [525,529). */
	static String recA(String modello, String fornitore, int invio, int totale) {
		// For example, send 1 of 2 writes "00010002" at [521,529).
		return rec('A', 15, modello, 22, fornitore, 521, String.format("%04d%04d", invio, totale));
	}

	/** Record B 77S: [1606,1629) diverso per ogni invio, comunicazioni G [1631,1639) e H [1639,1647). */
	static String recB(int invio, int nG, int nH) {
		// "INVIO" plus the number makes each send's B differ inside [1606,1629), a range the B
		// comparison between sends must let through.
		return rec('B', 1, CF, 17, "00000001", 89, "VERDI LUIGI", 1606, "INVIO" + invio,
				1631, String.format("%08d%08d", nG, nH));
	}

	/** Record Z: contatori di 9 cifre da 15. */
	static String recZ(int... n) {
		StringBuilder s = new StringBuilder();
		for (int x : n)
			s.append(String.format("%09d", x));
		// Each counter takes 9 digits, so recZ(1, 2) writes "000000001000000002" from offset 15.
		return rec('Z', 15, s.toString());
	}

	/** Invio 1 di 2: un E, due G della comunicazione 1; B dichiara 1 comunicazione G. */
	static FileTelematico invio1(String fornitore, int zE) {
		// The Z counters are B, E, F, G, H, as the comment on the merged Z shows, so zE = 1
		// matches the single E record and any other value breaks the count.
		return new FileTelematico().add(recA("77S06", fornitore, 1, 2)).add(recB(1, 1, 0))
				.variabile('E', CF, 1, "", "DA001001=RSSMRA80A01H501U")
				.variabile('G', CF, 1, "", "SF001001=RSSMRA80A01H501U")
				.variabile('G', CF, 1, "", "SF002001=100")
				.add(recZ(1, zE, 0, 2, 0));
	}

	/** Invio 2 di 2: un H della comunicazione 2 e un F; B dichiara 1 comunicazione H. */
	static FileTelematico invio2(String fornitore) {
		// Z declares B 1, E 0, F 1, G 0, H 1, which matches the one H and one F added here.
		return new FileTelematico().add(recA("77S06", fornitore, 2, 2)).add(recB(2, 0, 1))
				.variabile('H', CF, 2, "", "SH001001=BNCNNA82D45L219X")
				.variabile('F', CF, 1, "", "SG001001=200")
				.add(recZ(1, 0, 1, 0, 1));
	}

	File scrivi(FileTelematico f, String nome) throws Exception {
		return f.scrivi(new File(dir, nome));
	}

	Vector multi(File in, File out) {
		return ControllaMultiFile2006.scriviMulti(in.getPath(), out.getPath());
	}

	static List<String> records(File f) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the string length equals the file length.
		String s = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		assertEquals(0, s.length() % 1900);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < s.length(); i += 1900)
			l.add(s.substring(i, i + 1900));
		return l;
	}

	@BeforeEach
	void host() {
		// Clears the static merge state left by any earlier test.
		ControllaMultiFile2006.inizializzaMulti();
	}

	@Test
	void accorpaGliInviiInUnaFornitura() throws Exception {
		File p1 = scrivi(invio1("FRNTRS70A01H501X", 1), "p1.dat");
		File p2 = scrivi(invio2("FRNTRS70A01H501X"), "p2.dat");
		File out = new File(dir, "Multitot.dat");

		// After send 1 only the Z counters are confirmed; the supply stays open and waits for send
		// 2.
		assertEquals(List.of(0, 1, 2, "Contatori record Z corretti"), multi(p1, out));
		assertEquals(List.of(0, 2, 2, "OK"), multi(p2, out));

		List<String> r1 = records(p1), r2 = records(p2), m = records(out);
		// The 41 zeros fill [1606,1647): the per-send text plus the G and H counts.
		String zeri = "0".repeat(41);
		// The merged file keeps one A and one B from send 1, then the detail records of both sends
		// in order and a single Z. Its B count stays 1 although two B records were read, while E,
		// F, G and H are summed across the sends.
		assertEquals(List.of(
				r1.get(0).substring(0, 521) + "00000000" + r1.get(0).substring(529),  // A senza invio/totale
				r1.get(1).substring(0, 1606) + zeri + r1.get(1).substring(1647),     // B del primo invio, contatori a zero
				r1.get(2), r1.get(3), r1.get(4), r2.get(2), r2.get(3),
				// Z dell'ultimo invio con i totali: B 1, E 1, F 1, G 2, H 1
				rec('Z', 15, "000000001000000001000000001000000002000000001")), m);
	}

	/** Una seconda fornitura nella stessa JVM va nel file che le si indica, non in quello della prima. */
	@Test
	void ogniAccorpamentoScriveNelProprioFile() throws Exception {
		File p1 = scrivi(invio1("FRNTRS70A01H501X", 1), "p1.dat");
		File p2 = scrivi(invio2("FRNTRS70A01H501X"), "p2.dat");
		File primo = new File(dir, "primo.dat"), secondo = new File(dir, "secondo.dat");
		multi(p1, primo);
		multi(p2, primo);

		// Without this reset, the second merge would pick up the first merge's state.
		ControllaMultiFile2006.inizializzaMulti();
		multi(p1, secondo);
		assertEquals(List.of(0, 2, 2, "OK"), multi(p2, secondo));
		// Both merges read the same inputs, so the two outputs must match record for record.
		assertEquals(records(primo), records(secondo));
	}

	/** I modelli U usano il record Z del 77S: il record Z accorpato porta i conteggi di tutti gli invii. */
	@Test
	void modelliURiportanoIContatoriNelRecordZ() throws Exception {
		// The U model's Z has only B and E counters, but the merged Z is laid out with all five
		// counters of the 77S.
		File p1 = new FileTelematico().add(recA("U6006", "", 1, 2)).add(rec('B', 1, CF))
				.variabile('E', CF, 1, "", "RE001001=100").variabile('E', CF, 2, "", "RE001001=100")
				.add(recZ(1, 2)).scrivi(new File(dir, "u1.dat"));
		File p2 = new FileTelematico().add(recA("U6006", "", 2, 2)).add(rec('B', 1, CF))
				.variabile('E', CF, 3, "", "RE001001=100").variabile('C', CF, 1, "", "RG001001=1")
				.add(recZ(1, 1)).scrivi(new File(dir, "u2.dat"));
		File out = new File(dir, "u.dat");
		multi(p1, out);
		assertEquals(List.of(0, 2, 2, "OK"), multi(p2, out));
		List<String> m = records(out);
		// E adds up to 1 + 2 = 3 across the sends, while the C record of send 2 adds to no
		// counter.
		assertEquals(rec('Z', 15, "000000001000000003000000000000000000000000000"), m.get(m.size() - 1));
	}

	@Test
	void rifiutaInviFuoriSequenzaODiAltreForniture() throws Exception {
		File p1 = scrivi(invio1("FRNTRS70A01H501X", 1), "p1.dat");
		File p2 = scrivi(invio2("FRNTRS70A01H501X"), "p2.dat");
		File altro = scrivi(invio2("BNCNNA82D45L219X"), "altro.dat");
		File out = new File(dir, "out.dat");

		// Send 2 arrives before send 1, so the code rejects it with rc 8.
		assertEquals(List.of(8, 2, 1, "Sequenza fornitura errata"), multi(p2, out));

		ControllaMultiFile2006.inizializzaMulti();
		multi(p1, out);
		// The supplier code in A at [22,38) differs from the one in send 1.
		assertEquals(List.of(8, 2, 2, "Fornitura diversa"), multi(altro, out));
		assertEquals(List.of(8, 1, 2, "Sequenza fornitura errata"), multi(p1, out));
		// dopo un rc 8 si ripropone l'invio giusto, come fa Multi
		assertEquals(List.of(0, 2, 2, "OK"), multi(p2, out));
		// The output holds 8 records: A, B, E, G, G, H, F and Z.
		assertEquals(8, records(out).size());
	}

	@Test
	void rifiutaUnRecordBDiversoTraGliInvii() throws Exception {
		File p1 = scrivi(invio1("FRNTRS70A01H501X", 1), "p1.dat");
		String b = recB(2, 0, 1);
		File nome = new FileTelematico().add(recA("77S06", "FRNTRS70A01H501X", 2, 2))
				.add(b.substring(0, 89) + "R" + b.substring(90)).scrivi(new File(dir, "b1.dat"));
		File coda = new FileTelematico().add(recA("77S06", "FRNTRS70A01H501X", 2, 2))
				.add(b.substring(0, 1700) + "X" + b.substring(1701)).scrivi(new File(dir, "b2.dat"));
		File out = new File(dir, "out.dat");

		multi(p1, out);
		assertEquals(List.of(16, 2, 2, "Record B diverso al carattere :90"), multi(nome, out));
		ControllaMultiFile2006.inizializzaMulti();
		multi(p1, out);
		assertEquals(List.of(16, 2, 2, "Record B diverso al carattere :1701"), multi(coda, out));
	}

	/** Invio INP: il record B porta il totale dei C della fornitura [967,975) e i C dell'invio [1028,1036). */
	File inp(String nome, int invio, int totaleC, int... comunicazioni) throws Exception {
		// The B record carries the supply's total of C records at [967,975) and this send's own C
		// count at [1028,1036).
		FileTelematico f = new FileTelematico().add(recA("INP06", "FRNTRS70A01H501X", invio, 2)).add(rec('B', 1, CF,
				17, "00000001", 967, String.format("%08d", totaleC), 1028, String.format("%08d", comunicazioni.length)));
		// One C record per number given, so their count equals the partial written in B.
		for (int c : comunicazioni)
			f.variabile('C', CF, c, "");
		return scrivi(f.add(recZ(1, comunicazioni.length, 0)), nome);
	}

	@Test
	void inpConfrontaIContatoriDegliInviiConITotali() throws Exception {
		File out = new File(dir, "inp.dat");
		multi(inp("i1.dat", 1, 5, 1, 2), out);
		// Two C records in send 1 and one in send 2 make 3 against a declared 5, so the closing
		// send fails with 16.
		assertEquals(List.of(16, 0, 2, "Contatori Totali non corretti\n ComCparziali:3 ComCtot:5"),
				multi(inp("i2.dat", 2, 5, 3), out));

		ControllaMultiFile2006.inizializzaMulti();
		multi(inp("i1.dat", 1, 3, 1, 2), out);
		// With a declared total of 3, the partial counts add up and the supply closes.
		assertEquals(List.of(0, 2, 2, "OK"), multi(inp("i2.dat", 2, 3, 3), out));
	}

	@Test
	void segnalaContatoriZErrati() throws Exception {
		File p1 = scrivi(invio1("FRNTRS70A01H501X", 5), "p1.dat");
		// Z declares 5 E records, but the file has 1, which gives rc 4 on send 1.
		assertEquals(List.of(4, 1, 2, "Contatori record Z errati"), multi(p1, new File(dir, "out.dat")));
	}

	@Test
	void rifiutaUnFileDiLunghezzaErrata() throws Exception {
		File p1 = scrivi(invio1("FRNTRS70A01H501X", 1), "p1.dat");
		byte[] b = Files.readAllBytes(p1.toPath());
		File f = new File(dir, "lungo.dat");
		// copyOf pads with zero bytes, so the file is two bytes longer than a whole number of
		// records.
		Files.write(f.toPath(), Arrays.copyOf(b, b.length + 2));
		assertEquals(List.of(16, 0, 0, "Lunghezza File Errata"), multi(f, new File(dir, "out.dat")));

		ControllaMultiFile2006.inizializzaMulti();
		Files.write(f.toPath(), Arrays.copyOf(b, b.length + 1));  // un byte in piu' e' ammesso
		assertEquals(List.of(0, 1, 2, "Contatori record Z corretti"), multi(f, new File(dir, "out.dat")));
	}

	/** Un numero d'invio non numerico e un file d'uscita che non si puo' creare finiscono con rc 16. */
	@Test
	void invioNonNumericoEUscitaNonScrivibile() throws Exception {
		File p1 = scrivi(invio1("FRNTRS70A01H501X", 1), "p1.dat");
		String a = records(p1).get(0);
		// Only the A record is written, with the letters "UNO " in the 4-digit send field.
		File f = new FileTelematico().add(a.substring(0, 521) + "UNO " + a.substring(525)).scrivi(new File(dir, "a.dat"));
		assertEquals(List.of(16, 0, 1, "Campo numerico non valido nella fornitura"), multi(f, new File(dir, "out.dat")));

		// The folder "manca" does not exist, so the output file cannot be created.
		File manca = new File(dir, "manca/out.dat");
		ControllaMultiFile2006.inizializzaMulti();
		assertEquals(List.of(16, 0, 1, "Scrittura non possibile disco pieno o protetto"), multi(p1, manca));
		ControllaMultiFile2006.inizializzaMulti();
		// 1902 bytes is one record plus two, so the length check fails before the output is opened
		// and both counts stay 0.
		Files.write(f.toPath(), Arrays.copyOf(Files.readAllBytes(p1.toPath()), 1902));
		assertEquals(List.of(16, 0, 0, "Lunghezza File Errata"), multi(f, manca));
	}

	@Test
	void qSortOrdinaSecondoLaCollazione() throws Exception {
		// The Italian collator puts case after letters, so the order is alfa, Beta, Delta, eta,
		// zeta.
		Collator c = Collator.getInstance(Locale.ITALIAN);
		String[] s = {"zeta", "Beta", "alfa", "Delta", "eta"};
		CollationKey[] k = new CollationKey[s.length];
		for (int i = 0; i < s.length; i++)
			k[i] = c.getCollationKey(s[i]);
		Vector dich = new Vector(List.of("z", "B", "a", "D", "e"));
		// The sort reorders the keys and moves the Vector's items in step, then returns that same
		// Vector.
		assertSame(dich, new QSortAlgorithm().sort(k, dich));
		assertEquals(List.of("a", "B", "D", "e", "z"), dich);
		assertEquals("Delta", k[2].getSourceString());
	}

	@Test
	void qSort2OrdinaPerCodiceCarattere() throws Exception {
		// QSortAlgorithm2 compares raw character codes, so the capitals B and D come before any
		// lowercase letter.
		String[] s = {"zeta", "Beta", "alfa", "Delta", "eta"};
		Vector dich = new Vector(List.of("z", "B", "a", "D", "e"));
		assertSame(dich, new QSortAlgorithm2().sort(s, dich));
		assertEquals(List.of("B", "D", "a", "e", "z"), dich);
		assertArrayEquals(new String[] {"Beta", "Delta", "alfa", "eta", "zeta"}, s);
	}
}
