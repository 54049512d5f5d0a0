/*
 * Tests LiquidatoreOld helpers through an empty anonymous subclass: VarGlob totals kept by name,
 * module formatting, inserisciCampo under each value of BaseTelem.currentSystem, and the rows and
 * running return code of Diagnostici.DIA. The static state is reset after each test.
 */
package zallavo.IDTE.generale2006;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LiquidatoreOldTest {

	private final LiquidatoreOld liq = new LiquidatoreOld() {};

	@AfterEach
	void ripristina() {
		BaseTelem.currentSystem = 0;
		Diagnostici.azzera();
	}

	@Test
	void varGlobSommaEScrivePerChiave() {
		LiquidatoreOld.VarGlob v = new LiquidatoreOld.VarGlob();
		assertEquals(0.0, v.ricavaImporto("prevModAU"));
		v.addizionaImporto("numCertLavoroAutonomo", 1);
		v.addizionaImporto("numCertLavoroAutonomo", 1);
		assertEquals(2.0, v.ricavaImporto("numCertLavoroAutonomo"));
		v.scriviImporto("numCertLavoroAutonomo", 5);
		assertEquals(5.0, v.ricavaImporto("numCertLavoroAutonomo"));
	}

	@Test
	void inserisciCampoFuoriAssistenzaSoloXYZ() {
		assertEquals("00000001", liq.mod(1));
		BaseTelem.currentSystem = 1;
		// With currentSystem 1 the VA write is dropped and the XA write kept; with 0, 12.5 is
		// stored and 0.0 removes the field.
		liq.inserisciCampo("VA001001" + liq.mod(1), 12.0);
		liq.inserisciCampo("XA001001" + liq.mod(1), "7");
		assertFalse(liq.getDichiarazione().esisteCampo("VA00100100000001"));
		assertEquals("7", liq.getDichiarazione().prendiValoreCampo("XA00100100000001"));

		BaseTelem.currentSystem = 0;
		liq.inserisciCampo("VA00100100000001", 12.5);
		assertEquals("12.5", liq.getDichiarazione().prendiValoreCampo("VA00100100000001"));
		liq.inserisciCampo("VA00100100000001", 0.0);
		assertFalse(liq.getDichiarazione().esisteCampo("VA00100100000001"));
	}

	@Test
	void diaA9ArgomentiAggiornaRcERegistraPercipiente() {
		Diagnostici.azzera();
		// DIA returns the larger of the incoming rc and the new severity, giving 14, then 14, then
		// 16. Each call appends one String array, with numbers turned to text, so 1500L becomes
		// "1500".
		int rc = Diagnostici.DIA(0, 14, "CFDICH", "6000", "SC00100200000001", "", 1500L, 1000L, "CFPERC");
		assertEquals(14, rc);
		rc = Diagnostici.DIA(rc, 4, "CFDICH", "6001", "SC", "A", "B", "C", "CFPERC");
		assertEquals(14, rc);   // resta il piu' grave
		assertEquals(16, Diagnostici.DIA(rc, 16, "CFDICH", "6002", "SC", 3L, "", "", ""));
		Vector v = Diagnostici.elenco();
		assertEquals(3, v.size());
		assertArrayEquals(new String[] {"14", "CFDICH", "6000", "SC00100200000001", "", "1500", "1000", "CFPERC"},
				(String[]) v.elementAt(0));
		assertEquals("3", ((String[]) v.elementAt(2))[4]);
	}
}
