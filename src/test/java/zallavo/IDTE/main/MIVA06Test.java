/*
 * Runs the MIVA06 entry point through M77006Test.esegui on files of IVA06 declarations and checks
 * the diagnostics it prints. Each file holds record A, one or more record B with their C records,
 * and the Z record from MDIV06Test. The tests cover a blocking error in one declaration and record
 * B faults that still let the next declaration be checked. They also cover the form of the
 * out-of-terms protocol in a file whose supplier type is 07.
 */
package zallavo.IDTE.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MIVA06Test {
	@TempDir
	File dir;

	static final String CF1 = "VRDLGU75C12F205G";
	static final String CF2 = "BNCNNA82D45L219E";

	/**
	 * Works like MDIV06Test.recordB but for RecBIVA06.res, and also sets fields 33, 209 and 210.
	 * Each extra argument 'N=value' sets field N and overrides any default. Only the first '='
	 * splits the argument, so a value may itself contain '='.
	 */
	static String recordB(String cf, String cognome, String nome, String comune, String pr, String data,
			String sesso, String partitaIva, String... altri) throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, cf); b.put(3, "00000001"); b.put(25, cognome); b.put(26, nome);
		b.put(28, partitaIva); b.put(33, "0212345678"); b.put(38, comune); b.put(39, pr); b.put(40, data);
		b.put(41, sesso); b.put(44, "ROMA"); b.put(45, "RM"); b.put(46, "VIA ROMA 1"); b.put(47, "00100");
		b.put(49, "01012005"); b.put(209, "001"); b.put(210, "1");
		for (String c : altri) b.put(Integer.valueOf(c.split("=")[0]), c.split("=", 2)[1]);
		return FileTelematico.record(FileTelematico.tracciato("RecBIVA06.res"), b);
	}

	/**
	 * tipoFornitore goes into field 4; the tests use 01 and 07.
	 */
	static String recordA(String tipoFornitore) throws Exception {
		Map<Integer, String> a = new HashMap<>();
		a.put(1, "A"); a.put(3, "IVA06"); a.put(4, tipoFornitore); a.put(7, "0001"); a.put(8, "0001");
		return FileTelematico.record(FileTelematico.tracciato("RecA.res"), a);
	}

	/**
	 * MainException and any other checked exception arrive wrapped in a RuntimeException, unlike
	 * in MDIV06Test.esegui.
	 */
	static String esegui(File f) {
		return M77006Test.esegui(() -> {
			try {
				MIVA06.main(new String[] {f.getPath()});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void controllaOgniDichiarazioneDelFile() throws Exception {
		File f = new FileTelematico().add(recordA("01"))
				.add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M", "01234567897"))
				.variabile('C', CF1, 1, "", "V1000001=VA", "VA002001=999999")
				// VA e VG compilati con l'operazione del rigo VA007 che il quadro VG esclude
				.add(recordB(CF2, "BIANCHI", "ANNA", "TORINO", "TO", "05041982", "F", "09876543217"))
				.variabile('C', CF2, 1, "", "V1000001=VAVG", "VA002001=999999", "VA007001=100", "VG000007=1")
				.add(MDIV06Test.fine()).scrivi(new File(dir, "iva.dat"));
		String out = esegui(f);
		assertTrue(out.contains("Dichiarazione 1 " + CF1 + ": rc 0"), out);
		// The code is reported on VA007001 of module 1, not on the VG field.
		assertTrue(out.contains("16 " + CF2 + " 3254 VA00700100000001"), out);
		assertTrue(out.contains("Dichiarazione 2 " + CF2 + ": rc 16"), out);
	}

	/** Un non PF senza partita IVA: 1016 XXB28, e la dichiarazione dopo e' controllata. */
	@Test
	void pnfSenzaPartitaIva() throws Exception {
		File f = new FileTelematico().add(recordA("01"))
				.add(recordB("07654321095", "", "", "", "", "", "", ""))
				.add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M", "01234567897"))
				.variabile('C', CF1, 1, "", "V1000001=VA", "VA002001=999999")
				.add(MDIV06Test.fine()).scrivi(new File(dir, "pnf.dat"));
		String out = esegui(f);
		// This is the same record B fault as in MDIV06Test, with the same code and the same
		// padding of the 11-digit code.
		assertTrue(out.contains("16 07654321095      1016 XXB28"), out);
		assertTrue(out.contains("Dichiarazione 2 " + CF1 + ": rc 0"), out);
	}

	/** Un PF con la data di nascita di 7 cifre: 1384 XXB40, e la dichiarazione dopo e' controllata. */
	@Test
	void dataDiNascitaCorta() throws Exception {
		File f = new FileTelematico().add(recordA("01"))
				.add(recordB(CF2, "BIANCHI", "ANNA", "TORINO", "TO", "5041982", "F", "09876543217"))
				.add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M", "01234567897"))
				.variabile('C', CF1, 1, "", "V1000001=VA", "VA002001=999999")
				.add(MDIV06Test.fine()).scrivi(new File(dir, "data.dat"));
		String out = esegui(f);
		// Only the code and the field are matched, so the gravity is not pinned down here.
		assertTrue(out.contains(" " + CF2 + " 1384 XXB40"), out);
		assertTrue(out.contains("Dichiarazione 2 " + CF1 + ": rc 0"), out);
	}

	/** Un file di Poste (fornitore 7) col protocollo fuori termini B240 dato. */
	private String poste(String protocollo) throws Exception {
		// Supplier type 07 goes in record A, and record B fills fields 241 to 246 alongside the
		// protocol in field 240.
		File f = new FileTelematico().add(recordA("07"))
				.add(recordB(CF1, "VERDI", "LUIGI", "MILANO", "MI", "12031975", "M", "01234567897",
						"240=" + protocollo, "241=123450000115032006", "242=010001", "243=000001", "246=12345"))
				.variabile('C', CF1, 1, "", "V1000001=VA", "VA002001=999999")
				.add(MDIV06Test.fine()).scrivi(new File(dir, "poste.dat"));
		return esegui(f);
	}

	/** Il protocollo fuori termini ha la forma di quello delle banche: ABI, CAB, tipo, data, progressivo (25 caratteri). */
	@Test
	void protocolloFuoriTerminiDellePoste() throws Exception {
		// 25 characters: 01234 and 05678 as ABI and CAB, IVA as the type, 15032006 as the date and
		// 0001 as the progressive.
		String out = poste("0123405678IVA150320060001");
		assertTrue(out.contains("Dichiarazione 1 " + CF1 + ": rc 0"), out);
		// Only the type changes; the error is reported under key XXY40 together with the whole
		// declared protocol.
		out = poste("0123405678XYZ150320060001"); // tipo sconosciuto
		assertTrue(out.contains("16 " + CF1 + " 1020 XXY40            dichiarato <0123405678XYZ150320060001>"), out);
	}
}
