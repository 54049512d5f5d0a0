/*
 * Drives assisted checking one quadro at a time on the DIV, 770 and IVA models. Each test builds a
 * record B with FileTelematico.diviso, loads fields into the model's Dichiarazione and calls
 * liquidaAssistenza. It then reads computed values back or searches the collected diagnostics.
 * BaseTelem.currentSystem and the Diagnostici list are static and shared, so both are reset before
 * each test and the system again after it.
 */
package zallavo.IDTE.generale2006;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import zallavo.IDTE.main.FileTelematico;
import zallavo.IDTE.mod770.Dichiarazione77S06;
import zallavo.IDTE.mod770.Modello77006;
import zallavo.IDTE.modDIV.ModelloDIV06;
import zallavo.IDTE.modIVA.ModelloIVA06;
import zallavo.IDTE.resources.RecordParser;

/** Il controllo assistito come lo usa un host: record B e dichiarazione caricati, sistema 0, un quadro alla volta. */
class AssistenzaTest {
	static final String CF = "VRDLGU75C12F205G";
	static final String M1 = "00000001";

	@BeforeEach
	void assistenza() {
		BaseTelem.currentSystem = 0;
		Diagnostici.azzera();
	}

	@AfterEach
	void fine() {
		BaseTelem.currentSystem = 0;
	}

	/**
	 * Positions 1, 2 and 3 always get "B", the CF and module 1, and each "n=value" argument then
	 * sets position n. The split limit of 2 keeps any "=" inside the value; for example,
	 * "28=01234567897" fills position 28.
	 */
	static RecordParser recordB(String tracciato, String... campi) throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, CF); b.put(3, M1);
		for (String c : campi) b.put(Integer.valueOf(c.split("=")[0]), c.split("=", 2)[1]);
		return FileTelematico.diviso(tracciato, b);
	}

	/**
	 * Each entry is QQRRRCCC=value: quadro at 0-2, row at 2-5, column at 5-8, and the value from
	 * index 9, past the "=". All entries go to module 1, so "AD002007=200" is quadro AD, row 002,
	 * column 007, value 200.
	 */
	static void carica(Modello m, String... campi) {
		for (String c : campi)
			m.getDichiarazione().addElementSort(new Campo(c.substring(0, 2), c.substring(2, 5), c.substring(5, 8), M1,
					c.substring(9)));
	}

	/**
	 * Each diagnostic is a String array with the message code at index 2 and the field key at
	 * index 3, and both must match on the same entry.
	 */
	static boolean segnalato(String codice, String campo) {
		Vector d = Diagnostici.elenco();
		for (int i = 0; i < d.size(); i++)
			if (((String[]) d.elementAt(i))[2].equals(codice) && ((String[]) d.elementAt(i))[3].equals(campo)) return true;
		return false;
	}

	@Test
	void div06() throws Exception {
		// The model is held as Assistenza, so reading values and record B needs a cast to Modello.
		Assistenza m = new ModelloDIV06();
		((Modello) m).setRecordB(recordB("RecBDIV06.res", "28=01234567897"));
		carica((Modello) m, "AD001001=2005", "AD002001=999999", "AD002002=1", "AD002003=1000", "AD002004=10",
				"AD002005=100", "AD002006=300", "AD002007=200");
		m.liquidaAssistenza("AR", M1);
		// AR021003 = AD002007, AR021002 = AD002006, AR043 = max(0, 200 - 300)
		assertEquals(200, ((Modello) m).L("AR02100300000001"));
		assertEquals(300, ((Modello) m).L("AR02100200000001"));
		m.liquidaAssistenza("AD", M1);
		assertTrue(segnalato("3514", "AD00200600000001"));
		m.liquidaAssistenza("AN", M1);
		assertEquals("1", ((Modello) m).getRecordB().prendiValore(120));
	}

	@Test
	void modello77S() throws Exception {
		Modello77006 m = new Modello77006(true);
		m.setRecordB(recordB("RecB77006.res"));
		carica(m, "TT001001=3", "TT001002=2", "TT002001=NONVALIDO");
		m.liquidaAssistenza("TT", M1);
		// Quadro TT writes TT001001 and TT001002 into record B positions 203 and 204 as eight
		// zero-padded digits, so 3 becomes "00000003".
		assertEquals("00000003", m.getRecordB().prendiValore(203));
		assertEquals("00000002", m.getRecordB().prendiValore(204));
		assertTrue(segnalato("1013", "TT00200100000001"));
	}

	/** Il 770 ha una Dichiarazione77S06 dalla costruzione: l'host ne imposta percipiente, operazione e lastModulo. */
	@Test
	void modello770QuadroDB() throws Exception {
		Modello77006 m = new Modello77006();
		m.setRecordB(recordB("RecB77006.res"));
		Dichiarazione77S06 d = (Dichiarazione77S06) m.getDichiarazione();
		d.percipiente = "BNCNNA82D45L219E";
		d.operazione = ' ';
		d.lastModulo = true;
		carica(m, "DA001001=BNCNNA82D45L219E", "DB001001=30000", "DB001019=20000");
		m.liquidaAssistenza("DB", M1);
		// DB19 fuori dall'intervallo di DB1 + DB2 - DB17 - DB18 - DB39
		assertArrayEquals(new String[] {"14", CF, "6298", "DB00101900000001", "20000", "29997", "30001", ""},
				(String[]) Diagnostici.elenco().lastElement());
	}

	/** Frontespizio del 770 ancora da compilare: senza data di nascita del dichiarante e del firmatario. */
	@Test
	void modello770AnSenzaDataDiNascita() throws Exception {
		Modello77006 m = new Modello77006();
		m.setRecordB(recordB("RecB77006.res", "25=VERDI", "26=LUIGI", "41=M", "93=BNCNNA82D45L219E", "98=BIANCHI",
				"99=ANNA", "100=F"));
		m.liquidaAssistenza("AN", M1);
		assertTrue(segnalato("1016", "XXB40"));
		assertTrue(segnalato("1016", "XXX01"));
	}

	@Test
	void iva06() throws Exception {
		ModelloIVA06 m = new ModelloIVA06();
		m.setRecordB(recordB("RecBIVA06.res", "28=01234567897"));
		carica(m, "VA001001=01234567897", "VA002001=999999");
		m.liquidaAssistenza("VA", M1);
		assertEquals("ATTIVITA' DI PROVA", m.S("VA0020A100000001"));
		assertTrue(segnalato("3203", "VA00100100000001"));

		// con VA005 il debito del quadro VX somma i due moduli VL
		ModelloIVA06 vx = new ModelloIVA06();
		vx.setRecordB(recordB("RecBIVA06.res", "28=01234567897"));
		carica(vx, "VA005001=1", "VL038001=100", "VX001001=150");
		// carica writes only module 1, so the second VL module is added by hand. VL038 of modules
		// 1 and 2 gives 100 + 50 = 150, equal to VX001001, hence no 1018 on that field.
		vx.getDichiarazione().addElementSort(new Campo("VL", "038", "001", "00000002", "50"));
		vx.liquidaAssistenza("VX", M1);
		assertTrue(segnalato("3310", "VA00500100000001"));
		assertFalse(segnalato("1018", "VX00100100000001"));
	}
}
