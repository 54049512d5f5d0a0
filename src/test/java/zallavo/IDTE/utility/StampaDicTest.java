package zallavo.IDTE.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.main.FileTelematico;

/** La stampa di una dichiarazione con le tre chiamate di un host. */
class StampaDicTest {
	@TempDir
	File dir;

	static final String CF = "VRDLGU75C12F205G";
	static final String CF2 = "BNCNNA82D45L219E";
	static final String P1 = "BNCNNA82D45L219E";
	static final String P2 = "RSSPLA70B10H501S";

	/** StampaDic tiene modello, file, CF, quadro e percipiente in campi statici. */
	@BeforeEach
	void azzera() {
		StampaDic.setModello("");
		StampaDic.setPercorsoNomeFile("");
		StampaDic.setCodFisc("");
		StampaDic.setQuadro("");
		StampaDic.setCfPerc("");
	}

	private static String record(String tracciato, Map<Integer, String> campi) throws Exception {
		return FileTelematico.record(FileTelematico.tracciato(tracciato), campi);
	}

	private static String recordA(String modello) throws Exception {
		Map<Integer, String> a = new HashMap<>();
		a.put(1, "A"); a.put(3, modello); a.put(4, "01"); a.put(7, "0001"); a.put(8, "0001");
		return record("RecA.res", a);
	}

	private static String recordB(String tracciato, String cf, String cognome) throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, cf); b.put(3, "00000001"); b.put(25, cognome);
		return record(tracciato, b);
	}

	private static String fine() {
		return String.format("%-1897s", "Z") + "A\r\n";
	}

	/** Un 770 con i percipienti P1 e P2 nei quadri SF e SG (la riga 001 e' il CF del sostituto). */
	private File file770() throws Exception {
		return new FileTelematico().add(recordA("77006")).add(recordB("RecB77006.res", CF, "VERDI"))
				.variabile('E', CF, 1, "", "SF001001=" + CF, "SF002001=" + P1, "SF002002=1000",
						"SF003001=" + P2, "SF003002=2000", "SG002001=" + P1, "SG002002=50")
				.variabile('E', CF, 2, "", "SF002001=" + P1, "SF002002=300")
				.add(fine()).scrivi(new File(dir, "770.dat"));
	}

	/** Le tre chiamate dell'host; la stampa va nel file <CF>.wri accanto all'input. */
	private static int stampa(File f, String... argomenti) {
		assertNotNull(StampaDic.getDescrizioneArgomenti(f.getPath()));
		assertTrue(StampaDic.validaArgomenti(new Vector<>(Arrays.asList(argomenti))));
		return StampaDic.main(new String[0]);
	}

	private List<String> righe(String cf) throws Exception {
		return Files.readAllLines(new File(dir, cf + ".wri").toPath());
	}

	@Test
	void stampa770PerQuadroEPercipienteEIVA06() throws Exception {
		File f = file770();
		assertEquals(Arrays.asList("Codice Fiscale Dichiarazione", "Quadro", "Codice Fiscale Percipiente"),
				StampaDic.getDescrizioneArgomenti(f.getPath()));
		assertEquals(0, stampa(f, CF.toLowerCase(), "sf", P1));
		List<String> r = righe(CF);
		assertEquals("                     " + CF, r.get(1));
		assertTrue(r.contains("Record B (Campo 2) --> valore: <" + CF + ">"), r.toString());
		assertTrue(r.contains("Record B (Campo 25) --> valore: <VERDI                   >"), r.toString());
		// solo le righe del quadro SF dove c'e' P1, nei due moduli
		int i = r.indexOf("Quadro Rigo Colonna  Modulo               Valore");
		assertEquals(Arrays.asList(
				"  SF   002    001   00000001   ---------> <" + P1 + ">",
				"  SF   002    002   00000001   ---------> <1000>",
				"  SF   002    001   00000002   ---------> <" + P1 + ">",
				"  SF   002    002   00000002   ---------> <300>", ""), r.subList(i + 2, i + 7));

		// IVA06: la seconda dichiarazione del file
		File iva = new FileTelematico().add(recordA("IVA06")).add(recordB("RecBIVA06.res", CF, "VERDI"))
				.variabile('C', CF, 1, "", "VA002001=111111")
				.add(recordB("RecBIVA06.res", CF2, "BIANCHI"))
				.variabile('C', CF2, 1, "", "VA002001=999999", "VG000007=1")
				.variabile('C', CF2, 2, "", "VA002001=5")
				.add(fine()).scrivi(new File(dir, "iva.dat"));
		assertEquals(Arrays.asList("Codice Fiscale Dichiarazione"), StampaDic.getDescrizioneArgomenti(iva.getPath()));
		assertEquals(0, stampa(iva, CF2));
		r = righe(CF2);
		assertTrue(r.contains("Record B (Campo 25) --> valore: <BIANCHI                 >"), r.toString());
		i = r.indexOf("Quadro Rigo Colonna  Modulo               Valore");
		assertEquals(Arrays.asList(
				"  VA   002    001   00000001   ---------> <999999>",
				"  VA   002    001   00000002   ---------> <5>",
				"  VG   000    007   00000001   ---------> <1>", ""), r.subList(i + 2, i + 6));
	}

	/** Un UNI06 dopo un 770: quadro e percipiente del 770 non ne filtrano i record E; IVC06 chiede il CF. */
	@Test
	void altriModelli() throws Exception {
		assertEquals(0, stampa(file770(), CF, "SF", P1));
		File uni = new FileTelematico().add(recordA("UNI06")).add(recordB("RecBUNI06.res", CF, ""))
				.variabile('E', CF, 1, "", "SF001001=" + CF, "SF002001=" + P1, "SF003001=" + P2)
				.add(fine()).scrivi(new File(dir, "uni.dat"));
		assertEquals(0, stampa(uni, CF));
		List<String> r = righe(CF);
		assertTrue(r.contains("  SF   003    001   00000001   ---------> <" + P2 + ">"), r.toString());
		assertTrue(r.contains("Record B (Campo 3) --> valore: <00000001>"), r.toString());

		File ivc = new FileTelematico().add(recordA("IVC06")).add(recordB("RecBIVC06.res", CF, ""))
				.variabile('C', CF, 1, "", "VA001001=1").add(fine()).scrivi(new File(dir, "ivc.dat"));
		assertEquals(Arrays.asList("Codice Fiscale Dichiarazione"), StampaDic.getDescrizioneArgomenti(ivc.getPath()));
		assertEquals(0, stampa(ivc, CF));
		assertTrue(righe(CF).contains("  VA   001    001   00000001   ---------> <1>"));

		// FORDF: nessun modello divide il suo record B; la stampa elenca solo i record C
		File fordf = new FileTelematico().add(recordA("FORDF")).add(recordB("RecBIVC06.res", CF, ""))
				.add(fine()).scrivi(new File(dir, "fordf.dat"));
		assertEquals(0, stampa(fordf, CF));
		assertTrue(righe(CF).contains("*    Parte Fissa Relativa ai Campi del Record C   *"));
	}

	@Test
	void codiciDiErrore() throws Exception {
		File f = file770();
		// 5: il CF non e' in nessun record B
		assertEquals(5, stampa(f, "RSSMRA80A01H501U", "", ""));

		// 4: la stampa non si puo' creare (al suo posto c'e' una cartella)
		assertTrue(new File(dir, CF + ".wri").mkdir());
		assertEquals(4, stampa(f, CF, "", ""));

		// 1: lunghezza non multipla di 1900 (ne' 1900 + 1)
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			raf.setLength(raf.length() + 2);
		}
		assertEquals(1, stampa(f, CF, "", ""));

		// 2: file non trovato
		StampaDic.getDescrizioneArgomenti(f.getPath());
		assertTrue(f.delete());
		assertEquals(2, StampaDic.main(new String[0]));
		assertNull(StampaDic.getDescrizioneArgomenti(f.getPath()));
	}
}
