/*
 * Runs the MDIV06 entry point on files assembled from record A, record B, C records and a closing
 * Z record, and checks the diagnostics it prints. One file can hold several declarations, each
 * opened by its own record B. The tests check that an error in one declaration does not stop the
 * next from being checked. They also check that structural faults in the file raise MainException
 * instead of producing diagnostics.
 */
package zallavo.IDTE.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.generale2006.MainException;

class MDIV06Test {
	@TempDir
	File dir;

	static final String CF1 = "VRDLGU75C12F205G"; // Verdi Luigi, Milano 12/03/1975
	static final String CF2 = "BNCNNA82D45L219X"; // Bianchi Anna, Torino 05/04/1982: il controllo e' E

	static String recordA() throws Exception {
		Map<Integer, String> a = new HashMap<>();
		a.put(1, "A"); a.put(3, "DIV06"); a.put(4, "01"); a.put(7, "0001"); a.put(8, "0001");
		// Fields 11 and 12 close the record with A and CRLF, the same ending that the Z record and
		// variabile use.
		a.put(11, "A"); a.put(12, "\r\n");
		return FileTelematico.record(FileTelematico.tracciato("RecA.res"), a);
	}

	static String recordB(String cf, String cognome, String nome, String comune, String pr, String data,
			String sesso, String partitaIva) throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, cf); b.put(3, "00000001"); b.put(25, cognome); b.put(26, nome);
		b.put(28, partitaIva); b.put(38, comune); b.put(39, pr); b.put(40, data); b.put(41, sesso);
		b.put(44, "ROMA"); b.put(45, "RM"); b.put(46, "VIA ROMA 1"); b.put(47, "00100"); b.put(49, "01012005");
		// Fields 254 and 255 are the same closing pair, placed at the end of RecBDIV06.res.
		b.put(254, "A"); b.put(255, "\r\n");
		return FileTelematico.record(FileTelematico.tracciato("RecBDIV06.res"), b);
	}

	static String fine() {
		// Z left-aligned in 1897 characters, followed by A and CRLF, gives the 1900 characters
		// that add requires.
		return String.format("%-1897s", "Z") + "A\r\n";
	}

	/** AD 2005 con un'attivita' e l'AR che ne segue, ma AR021001 dato. */
	static String[] adAr(String ar021001) {
		// With AR021001 set to 100 the file is coherent, since arDiversoDaAD shows that 100 is the
		// value the checker derives from these AD fields.
		return new String[] {"AD001001=2005", "AD002001=999999", "AD002002=1", "AD002003=1000", "AD002004=10",
				"AD002005=100", "AD002006=50", "AD002007=200", "AR021001=" + ar021001, "AR021002=50", "AR021003=200",
				"AR021004=150", "AR023001=150", "AR041001=150", "AR043001=150"};
	}

	/**
	 * Unlike M77006Test.esegui, checked exceptions from MDIV06.main propagate unwrapped, so
	 * assertThrows can match MainException directly; any output captured before a throw is
	 * discarded.
	 */
	private String esegui(File f) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			MDIV06.main(new String[] {f.getPath()});
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	void controllaOgniDichiarazioneDelFile() throws Exception {
		File f = new FileTelematico().add(recordA())
				// coerente: AD 2005 con un'attivita', AR ricalcolato da AD
				.add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M", "01234567897"))
				.variabile('C', CF1, 1, "", adAr("100"))
				// senza AD e AR, e con il carattere di controllo del codice fiscale errato
				.add(recordB(CF2, "BIANCHI", "ANNA", "TORINO", "TO", "05041982", "F", "09876543217"))
				.add(fine()).scrivi(new File(dir, "div.dat"));
		String out = esegui(f);
		assertTrue(out.contains("Dichiarazione 1 " + CF1 + ": rc 0"), out);
		// Diagnostic lines put the fiscal code between spaces, while the summary line follows it
		// with a colon, so this assertion rules out every diagnostic for the first declaration.
		assertFalse(out.contains(" " + CF1 + " "), out);
		// The second declaration has no C records at all.
		assertTrue(out.contains("16 " + CF2 + " 1028"), out);
		assertTrue(out.contains("16 " + CF2 + " 1013 XXB02"), out);
		assertTrue(out.contains("Dichiarazione 2 " + CF2 + ": rc 16"), out);
	}

	/** Un non PF senza partita IVA: 1016 XXB28, e la dichiarazione dopo e' controllata. */
	@Test
	void pnfSenzaPartitaIva() throws Exception {
		// An 11-digit code with blank name, birth data and VAT number. In the output it is padded
		// to 16 characters, which is why six spaces come before 1016.
		File f = new FileTelematico().add(recordA())
				.add(recordB("07654321095", "", "", "", "", "", "", ""))
				.add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M", "01234567897"))
				.variabile('C', CF1, 1, "", adAr("100"))
				.add(fine()).scrivi(new File(dir, "pnf.dat"));
		String out = esegui(f);
		assertTrue(out.contains("16 07654321095      1016 XXB28"), out);
		// The Dichiarazione number counts declarations in file order, so CF1 is number 2 here.
		assertTrue(out.contains("Dichiarazione 2 " + CF1 + ": rc 0"), out);
	}

	/** Un AR021001 diverso da quello che AR ricava da AD blocca la dichiarazione. */
	@Test
	void arDiversoDaAD() throws Exception {
		File f = new FileTelematico().add(recordA())
				.add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M", "01234567897"))
				.variabile('C', CF1, 1, "", adAr("6000"))
				.add(fine()).scrivi(new File(dir, "ar.dat"));
		String out = esegui(f);
		// The key is AR021001 in module 00000001: 6000 was declared, against the 100 derived from
		// AD.
		assertTrue(out.contains("16 " + CF1 + " 1018 AR02100100000001 dichiarato <6000> calcolato <100>"), out);
		assertTrue(out.contains("Dichiarazione 1 " + CF1 + ": rc 16"), out);
	}

	@Test
	void fileErratoFermaIlControllo() throws Exception {
		File corto = new File(dir, "corto.dat");
		// recordA is 1900 characters, so this file is 1902 characters long and cannot be split
		// into whole records.
		Files.write(corto.toPath(), (recordA() + "B2").getBytes("ISO-8859-1"));
		assertTrue(assertThrows(MainException.class, () -> esegui(corto)).getMessage().contains("Lunghezza"));

		// The records are well formed, but the file starts with record B.
		File senzaA = new FileTelematico().add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M",
				"01234567897")).add(fine()).scrivi(new File(dir, "senzaA.dat"));
		assertTrue(assertThrows(MainException.class, () -> esegui(senzaA)).getMessage().contains("Record A"));

		// The file is never created, and the missing input also ends in MainException.
		assertThrows(MainException.class, () -> esegui(new File(dir, "manca.dat")));
	}
}
