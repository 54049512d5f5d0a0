/*
 * Builds fixed-width 770 and 77S files with FileTelematico in a temporary directory, runs the
 * M77006 or M77S06 entry point on them and checks what it prints to standard output. Each test
 * first runs a coherent file and expects the 'rc 0' summary, then runs a variant that changes one
 * value and looks for the expected code, field key and values in the captured text. The static
 * helper esegui is also reused by MIVA06Test.
 */
package zallavo.IDTE.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** I controlli 770 e 77S dai loro avvii, su un sostituto con due percipienti di lavoro autonomo (AU). */
class M77006Test {
	/**
	 * JUnit creates a fresh directory for each test and removes the files written there
	 * afterwards.
	 */
	@TempDir
	File dir;

	/**
	 * The declarant's code, written into record B and into the fixed part of every variable
	 * record.
	 */
	static final String CF = "VRDLGU75C12F205G";
	static final String P1 = "BNCNNA82D45L219E";
	static final String P2 = "RSSPLA70B10H501S";

	/**
	 * Writes record A, record B, two H records for modules 1 and 2, and a closing Z record, each
	 * 1900 characters long. Only module 2 varies: percipiente2 is the recipient in its fixed part
	 * while its AU001001 stays P2, so passing P1 makes the two disagree; anno2 and au22 go into
	 * AU001017 and AU001022, and numeroE is fixed at eight zeros.
	 */
	private File file(String modello, String numeroH, String percipiente2, String anno2, String au22) throws Exception {
		return recordAB(modello, "00000000", numeroH)
				.variabile('H', CF, 1, P1, "AU001001=" + P1, "AU001002=BIANCHI", "AU001003=ANNA", "AU001004=F",
						"AU001005=05041982", "AU001006=TORINO", "AU001007=TO", "AU001008=TORINO", "AU001009=TO",
						"AU001016=A", "AU001017=2005", "AU001019=1000", "AU001022=1000", "AU001023=200")
				.variabile('H', CF, 2, percipiente2, "AU001001=" + P2, "AU001002=ROSSI", "AU001003=PAOLO",
						"AU001004=M", "AU001005=10021970", "AU001006=ROMA", "AU001007=RM", "AU001008=ROMA",
						"AU001009=RM", "AU001016=A", "AU001017=" + anno2, "AU001019=2000", "AU001022=" + au22,
						"AU001023=400")
				.add(String.format("%-1897s", "Z") + "A\r\n").scrivi(new File(dir, modello + ".dat"));
	}

	/** Record A e record B di un sostituto; numeroE e numeroH contano le certificazioni (campi 236 e 237). */
	private static FileTelematico recordAB(String modello, String numeroE, String numeroH) throws Exception {
		// Keys are 1-based field numbers of RecA.res; fields left unset become blanks of the
		// field's width.
		Map<Integer, String> a = new HashMap<>();
		a.put(1, "A"); a.put(3, modello); a.put(4, "01"); a.put(7, "0001"); a.put(8, "0001");
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, CF); b.put(3, "00000001"); b.put(8, "0"); b.put(25, "VERDI"); b.put(26, "LUIGI");
		b.put(38, "MILANO"); b.put(39, "MI"); b.put(40, "12031975"); b.put(41, "M"); b.put(44, "ROMA");
		b.put(45, "RM"); b.put(46, "VIA ROMA 1"); b.put(47, "00100"); b.put(202, "1"); b.put(210, "1");
		b.put(236, numeroE); b.put(237, numeroH);
		// add rejects any record that is not exactly 1900 characters, so a tracciato whose lengths
		// do not add up to that fails here.
		return new FileTelematico().add(FileTelematico.record(FileTelematico.tracciato("RecA.res"), a))
				.add(FileTelematico.record(FileTelematico.tracciato("RecB77006.res"), b));
	}

	/**
	 * Swaps System.out for an autoflushing buffer while the entry point runs. The finally block
	 * restores the real stream even when the run throws, so later tests still print normally. The
	 * text is decoded with the platform default charset.
	 */
	static String esegui(Runnable avvio) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			avvio.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	/**
	 * Wraps checked exceptions so that the call fits inside the Runnable that esegui expects.
	 */
	private static void avvia(boolean semplificato, File f) {
		try {
			if (semplificato) M77S06.main(new String[] {f.getPath()});
			else M77006.main(new String[] {f.getPath()});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	void ordinario() throws Exception {
		// Module 2 has AU19 2000 and AU22 2000 with no AU20 or AU21, so AU22 falls inside [1998,
		// 2000].
		File coerente = file("77006", "", P2, "2005", "2000");
		String out = esegui(() -> avvia(false, coerente));
		assertTrue(out.contains("Dichiarazione 1 " + CF + ": rc 0"), out);

		// anno 2007 e AU22 fuori dall'intervallo [AU19-AU20-AU21 - 2, AU19-AU20-AU21] nel secondo percipiente
		File errato = file("77006", "", P2, "2007", "1990");
		out = esegui(() -> avvia(false, errato));
		// Only module 2 is reported: the key ends in 00000002 and the recipient is P2.
		assertTrue(out.contains("16 " + CF + " 6023 AU00101700000002 dichiarato <2007> calcolato <> percipiente <" + P2 + ">"), out);
		// Splitting on the code and subtracting one counts its occurrences, so exactly one 6023
		// line means module 1, with year 2005, passes.
		assertEquals(1, out.split("6023").length - 1, out);
		// AU22 is 1990 against AU19 2000, and the bounds printed are 2000 - 2 = 1998 and 2000.
		assertTrue(out.contains("14 " + CF + " 6056 AU00102200000002 dichiarato <1990> calcolato <1998> calcolato2 <2000>"), out);
	}

	@Test
	void semplificato() throws Exception {
		// numeroH is 00000002 here, matching the two H records, whereas the ordinary test leaves
		// field 237 blank.
		File coerente = file("77S06", "00000002", P2, "2005", "2000");
		String out = esegui(() -> avvia(true, coerente));
		assertTrue(out.contains("Dichiarazione 1 " + CF + ": rc 0"), out);

		// il percipiente della parte fissa del secondo modulo non e' quello del quadro AU
		File errato = file("77S06", "00000002", P1, "2005", "2000");
		out = esegui(() -> avvia(true, errato));
		// The key has blanks where the row and column would go, because the mismatch concerns the
		// module's fixed part rather than an AU field.
		assertTrue(out.contains(" 6343 AU      00000002 dichiarato <" + P1 + ">"), out);
	}

	/** Ogni tipo di certificazione numera i suoi moduli da 1: il DA del record E e l'AU del record H sono due moduli 1. */
	@Test
	void semplificatoDipendenteEAutonomo() throws Exception {
		// One E record and one H record, each counted as 1 in fields 236 and 237 and each numbered
		// module 1.
		File f = recordAB("77S06", "00000001", "00000001")
				.variabile('E', CF, 1, P2, "DA001001=" + P2, "DA001002=ROSSI", "DA001003=PAOLO", "DA001004=M",
						"DA001005=10021970", "DA001006=ROMA", "DA001007=RM")
				.variabile('H', CF, 1, P1, "AU001001=" + P1, "AU001002=BIANCHI", "AU001003=ANNA", "AU001004=F",
						"AU001005=05041982", "AU001006=TORINO", "AU001007=TO", "AU001008=TORINO", "AU001009=TO",
						"AU001016=A", "AU001017=2005", "AU001019=1000", "AU001022=1000", "AU001023=200")
				.add(String.format("%-1897s", "Z") + "A\r\n").scrivi(new File(dir, "77S06.dat"));
		String out = esegui(() -> avvia(true, f));
		// The E module carries P2 and the H module carries P1, both as module 1, and sharing that
		// number must not raise 6343 or 6345.
		assertFalse(out.contains("6343") || out.contains("6345"), out);
		assertTrue(out.contains("Dichiarazione 1 " + CF + ": rc 0"), out);
	}
}
