package zallavo.IDTE.generale2006;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import zallavo.IDTE.mod770.Modello77006;
import zallavo.IDTE.modIVA.ModelloIVA06;
import zallavo.IDTE.resources.RecordParser;

/** I quadri S e IVA di una dichiarazione unica, che il modello UNICO ha gia' caricato. */
class UnicoTest {

	/**
	 * Each test starts in system 1, with no diagnostics left over from earlier tests.
	 */
	@BeforeEach
	void controllo() {
		BaseTelem.currentSystem = 1;
		Diagnostici.azzera();
	}

	/**
	 * Both the 770 and the IVA model get a record B built with the UNICO layout.
	 */
	static RecordParser recordBUnico(String... campi) throws Exception {
		return AssistenzaTest.recordB("RecBUNI06.res", campi);
	}

	@Test
	void quadriS() throws Exception {
		Modello77006 m = new Modello77006();
		m.setRecordB(recordBUnico());
		m.getDichiarazione().addElementSort(new Campo("SX", "001", "001", "00000002", "100"));
		assertEquals(16, m.liquidaUnico());
		assertTrue(AssistenzaTest.segnalato("1053", "SX"));
	}

	@Test
	void quadriIVA() throws Exception {
		ModelloIVA06 m = new ModelloIVA06();
		m.tipo_ModUnico = "UPF";
		// solo il quadro VO: la casella 19 del record B UNICO va barrata e la 13 no
		m.setRecordB(recordBUnico("13=1", "28=01234567897"));
		m.getDichiarazione().addElementSort(new Campo("VO", "001", "001", "00000001", "1"));
		assertEquals(16, m.liquidaUnico());
		assertTrue(AssistenzaTest.segnalato("1019", "XXB19"));
		assertTrue(AssistenzaTest.segnalato("1019", "XXB13"));
	}
}
