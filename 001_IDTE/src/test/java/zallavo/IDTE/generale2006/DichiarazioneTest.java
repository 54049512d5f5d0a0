package zallavo.IDTE.generale2006;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DichiarazioneTest {

    private static final String M1 = "00000001";
    private static final String M3 = "00000003";

    /** AR: modulo 1 righe 004 (col 001, 002) e 010; modulo 3 riga 104. */
    private Dichiarazione dich() {
        Dichiarazione d = new Dichiarazione();
        d.addElementSort(new Campo("AR", "004", "001", M1, "01012003"));
        d.addElementSort(new Campo("AR", "004", "002", M1, "31122003"));
        d.addElementSort(new Campo("AR", "010", "004", M1, "500"));
        d.scriviValoreCampo("AR104001" + M3, "X");
        return d;
    }

    @Test
    void lookupsByFieldRowAndModule() {
        Dichiarazione d = dich();
        assertTrue(d.esisteCampo("AR004002" + M1));
        assertFalse(d.esisteCampo("AR004003" + M1));
        assertFalse(d.esisteCampo("AR004002" + M3));
        assertTrue(d.esisteQuadroRiga("AR104"));
        assertFalse(d.esisteQuadroRiga("AR005"));
        assertTrue(d.esisteQuadroRigaModello("AR010" + M1));
        assertFalse(d.esisteQuadroRigaModello("AR010" + M3));
        assertTrue(d.esisteQuadroRigaModello("AR", "104", M3));
        assertFalse(d.esisteQuadroRigaModello("AR", "104", M1));
        assertTrue(d.esisteQuadroModulo("AR", M3));
        assertFalse(d.esisteQuadroModulo("AR", "00000002"));
        assertEquals(3, d.maxModuliDaQuadro("AR"));
        assertEquals(0, d.maxModuliDaQuadro("AD"));
        assertEquals(1, d.size());
        assertEquals("31122003", d.prendiValoreCampo("AR004002" + M1));
        assertEquals("0", d.prendiValoreCampo("AR004003" + M1));
    }

    @Test
    void esistenzaTuttiCampiAllPresentOrAllAbsent() {
        Dichiarazione d = dich();
        assertTrue(d.esistenzaTuttiCampi("AR", "004", new String[] {"001", "002"}, M1, true));
        assertFalse(d.esistenzaTuttiCampi("AR", "004", new String[] {"001", "002", "003"}, M1, true));
        assertTrue(d.esistenzaTuttiCampi("AR", "004", new String[] {"003", "005"}, M1, false));
        assertFalse(d.esistenzaTuttiCampi("AR", "004", new String[] {"002", "003"}, M1, false));
    }

    @Test
    void writingAndRemoving() {
        Dichiarazione d = dich();
        d.scriviValoreCampo("AR010004" + M1, 123.0);
        assertEquals("123", d.prendiValoreCampo("AR010004" + M1));
        d.scriviValoreCampo("AX001001" + M1, 12.5);
        assertEquals("12.5", d.prendiValoreCampo("AX001001" + M1));

        // 0 removes the field, and the row with it when it was its only column
        d.scriviValoreCampo("AR010004" + M1, 0);
        assertFalse(d.esisteCampo("AR010004" + M1));
        assertFalse(d.esisteQuadroRigaModello("AR", "010", M1));

        // a column goes from every module; emptied modules and quadri go too
        d.scriviValoreCampo("AR104002" + M1, "Y");
        d.eliminaQuadroRigaColonna("AR", "104", "001");
        assertFalse(d.esisteCampo("AR104001" + M3));
        assertTrue(d.esisteCampo("AR104002" + M1));
        assertFalse(d.esisteQuadroModulo("AR", M3));
        assertEquals(1, d.maxModuliDaQuadro("AR"));

        d.eliminaQuadro("AR");
        d.scriviValoreCampo("AX001001" + M1, 0.0);
        assertFalse(d.esisteQuadro("AR"));
        assertFalse(d.esisteQuadro("AX"));
        assertEquals(0, d.size());
    }
}
