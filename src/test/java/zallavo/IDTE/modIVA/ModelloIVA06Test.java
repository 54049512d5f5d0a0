package zallavo.IDTE.modIVA;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.resources.RecordParser;

/** Le regole su cui poggiano i controlli IVA06: i totali del quadro VL, il caso di piu' attivita' <br>
 *  e la partita IVA del record B. */
class ModelloIVA06Test {

	static final String CF = "VRDLGU75C12F205G";
	static final String M2 = "00000002";

	/** Una dichiarazione: record A, record B (campi numerati da 1) e campi "QQRRRCCC[MMMMMMMM]=valore" <br>
	 *  (senza modulo: il modulo 1). */
	static class Prova extends ModelloIVA06 {
		Prova(String partitaIva, String... campi) {
			// RecA.res has 12 fields. Only positions 1, 3, 4, 7 and 8 get values; the rest stay
			// empty.
			recordA = record(12, Map.of(1, "A", 3, "IVA06", 4, "01", 7, "0001", 8, "0001"));
			Map<Integer, String> b = new HashMap<>();
			b.put(1, "B"); b.put(2, CF); b.put(3, "00000001"); b.put(25, "VERDI"); b.put(26, "LUIGI");
			b.put(28, partitaIva); b.put(33, "0212345678"); b.put(38, "MILANO"); b.put(39, "MI");
			b.put(40, "12031975"); b.put(41, "M"); b.put(44, "ROMA"); b.put(45, "RM"); b.put(46, "VIA ROMA 1");
			b.put(47, "00100"); b.put(49, "01012005"); b.put(209, "001"); b.put(210, "1");
			recordB = record(258, b);
			codFiscDichiarante = CF;
			for (String c : campi) {
				String[] kv = c.split("=", 2);
				// An 8-character key gets module 00000001 appended, so "VE041001" splits into VE,
				// 041, 001, 00000001.
				String k = kv[0].length() == 8 ? kv[0] + "00000001" : kv[0];
				dich.addElementSort(new Campo(k.substring(0, 2), k.substring(2, 5), k.substring(5, 8), k.substring(8), kv[1]));
			}
		}

		/** Un record gia' diviso nei suoi n campi (il tracciato RecA.res ne ha 12, RecBIVA06.res 258). */
		private static RecordParser record(int n, Map<Integer, String> campi) {
			Vector v = new Vector();
			for (int i = 1; i <= n; i++)
				v.addElement(campi.getOrDefault(i, ""));
			return new RecordParser(v);
		}
	}

	static String[] campi(String[]... gruppi) {
		List<String> l = new ArrayList<>();
		for (String[] g : gruppi)
			l.addAll(List.of(g));
		return l.toArray(new String[0]);
	}

	/** Modulo 1: attivita' 999999 (codatt.txt di test), quadro VE con 10000 al 7% = 700 d'imposta (VE041001). */
	static final String[] VA_VE = {"V1000001=VAVEVL", "VA002001=999999", "VE003001=10000", "VE003002=700",
			"VE008001=10000", "VE008002=700", "VE010001=700", "VE040001=10000", "VE041001=700"};

	/** Modulo 2, seconda attivita' con la stessa partita IVA (niente VA001001): 5000 al 2% = 100 <br>
	 *  d'imposta, a debito nel suo VL007001. */
	static final String[] MODULO_2 = {"V1000001" + M2 + "=VAVEVL", "VA002001" + M2 + "=999999",
			"VE001001" + M2 + "=5000", "VE001002" + M2 + "=100", "VE008001" + M2 + "=5000", "VE008002" + M2 + "=100",
			"VE010001" + M2 + "=100", "VE040001" + M2 + "=5000", "VE041001" + M2 + "=100",
			"VL001001" + M2 + "=100", "VL003001" + M2 + "=100", "VL007001" + M2 + "=100"};

	/** Il VL del modulo 1 con VL001001 (e i totali che ne seguono) e VL033001/VL038001 dati; VX001001 = VL038001. */
	static String[] vl(int vl001, int vl033) {
		return new String[] {"VL001001=" + vl001, "VL003001=" + vl001, "VL007001=" + vl001, "VL033001=" + vl033,
				"VL038001=" + vl033, "VX001001=" + vl033};
	}

	private int segnati;

	@BeforeEach
	void segna() {
		// Diagnostici.elenco() is shared and keeps growing across tests. Its size is recorded so
		// only entries added by this test are read.
		segnati = Diagnostici.elenco().size();
	}

	@AfterEach
	void ripristina() {
		// Tests switch currentSystem to 1. Resetting it after each test keeps it from leaking into
		// other test classes.
		BaseTelem.currentSystem = 0;
	}

	/** I diagnostici registrati dall'inizio del test, come "codice campo dichiarato calcolato". */
	private List<String> nuovi() {
		Vector v = Diagnostici.elenco();
		List<String> l = new ArrayList<>();
		for (int i = segnati; i < v.size(); i++) {
			String[] d = (String[]) v.elementAt(i);
			// Elements 2 to 5 of each entry are joined into the "codice campo dichiarato
			// calcolato" form described above.
			l.add(d[2] + " " + d[3] + " " + d[4] + " " + d[5]);
		}
		// The mark moves forward, so each call returns only what was added since the previous
		// call.
		segnati = v.size();
		return l;
	}

	@Test
	void totaliDelQuadroVL() throws Exception {
		BaseTelem.currentSystem = 1;
		// VL001001 = VE041001 (700), e VL003/VL007/VL033/VL038/VX che ne discendono.
		assertEquals(0, new Prova("01234567897", campi(VA_VE, vl(700, 700))).liquida());
		assertEquals(List.of(), nuovi());
		// VL001001 dichiarato 600 contro i 700 del VE, con i totali successivi coerenti con 600.
		assertEquals(16, new Prova("01234567897", campi(VA_VE, vl(600, 600))).liquida());
		assertEquals(List.of("1017 VL00100100000001 600 700"), nuovi());
		// VL006001 dichiarato senza VL004 e VL005.
		assertEquals(16, new Prova("01234567897", campi(VA_VE, vl(700, 700), new String[] {"VL006001=50"})).liquida());
		assertTrue(nuovi().contains("1018 VL00600100000001 50 0"));

		// In assistenza (sistema 0) il VL si compila dal VE, e il controllo poi lo accetta.
		BaseTelem.currentSystem = 0;
		Prova p = new Prova("01234567897", VA_VE);
		p.liquidaAssistenza("VL", "00000001");
		assertEquals("700", p.S("VL00100100000001"));
		assertEquals("700", p.S("VL00300100000001"));
		assertEquals("700", p.S("VL00700100000001"));
		assertEquals("700", p.S("VL03800100000001"));
		p.inserisciCampo("VX00100100000001", "700");
		BaseTelem.currentSystem = 1;
		// Clears the diagnostics produced while filling VL, so the next check sees only those from
		// liquida.
		nuovi();
		assertEquals(0, p.liquida());
		assertEquals(List.of(), nuovi());
	}

	@Test
	void piuAttivitaConUnaPartitaIva() throws Exception {
		BaseTelem.currentSystem = 1;
		// Due moduli senza VA001001: la sezione 2 del VL (modulo 1) somma i VL007001 dei due moduli, 700 + 100.
		assertEquals(0, new Prova("01234567897", campi(VA_VE, vl(700, 800), MODULO_2)).liquida());
		assertEquals(List.of(), nuovi());
		// VL033001 col solo debito del modulo 1.
		assertEquals(16, new Prova("01234567897", campi(VA_VE, vl(700, 700), MODULO_2)).liquida());
		assertEquals(List.of("1018 VL03300100000001 700 800"), nuovi());

		// Il quadro VO sta in un modulo solo, piu' uno per ogni partita IVA diversa nei VA001001.
		Prova p = new Prova("01234567897", "VO001001=1", "VO001001" + M2 + "=1");
		// VO appears in two modules with no different VA001001, so the result is 4 with diagnostic
		// 3216, and piuPart stays 0.
		assertEquals(4, p.controllaPiuAtt());
		assertEquals(List.of("3216 VO  "), nuovi());
		assertEquals(0, p.piuPart);
		p = new Prova("01234567897", "VO001001=1", "VO001001" + M2 + "=1", "VA001001" + M2 + "=09876543217");
		assertEquals(0, p.controllaPiuAtt());
		assertEquals(1, p.piuPart);
	}

	@Test
	void partitaIvaDelRecordB() throws Exception {
		BaseTelem.currentSystem = 1;
		assertEquals(0, new Prova("01234567897").liquidaTRecB(false, false));
		assertEquals(List.of(), nuovi());
		// An all-zero VAT number gets the same 1016 code as an empty one. The calculated column is
		// empty, hence the trailing space.
		assertEquals(16, new Prova("00000000000").liquidaTRecB(false, false));
		assertEquals(List.of("1016 XXB28 00000000000 "), nuovi());
		assertEquals(16, new Prova("").liquidaTRecB(false, false));
		assertEquals(List.of("1016 XXB28  "), nuovi());
		// Cifra di controllo errata.
		assertEquals(16, new Prova("01234567890").liquidaTRecB(false, false));
		// A wrong check digit gets its own code, 1096, not 1016.
		assertEquals(List.of("1096 XXB28 01234567890 "), nuovi());
	}
}
