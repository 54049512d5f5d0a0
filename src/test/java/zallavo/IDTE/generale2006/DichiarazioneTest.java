/*
 * Exercises Dichiarazione as a collection of Campo entries addressed by quadro, row, column and an
 * eight-digit module. It covers presence queries at each level, writes where zero removes the
 * field along with any emptied row, module or quadro, column and quadro removal, distinct values
 * across modules, counts and sums, and filtered sorted extraction. Each test builds its own data,
 * so no state passes between tests.
 */
package zallavo.IDTE.generale2006;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DichiarazioneTest {

    private static final String M1 = "00000001";
    private static final String M3 = "00000003";

    /** AR: modulo 1 righe 004 (col 001, 002) e 010; modulo 3 riga 104. */
    private Dichiarazione dich() {
        // String keys join quadro, row, column and module, 2+3+3+8 characters. The module 3 field
        // goes in by key rather than as a Campo, and the lookups below find it either way.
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
        // The highest module number present in AR is 3 even though module 2 is empty, and a quadro
        // with no fields gives 0.
        assertEquals(3, d.maxModuliDaQuadro("AR"));
        assertEquals(0, d.maxModuliDaQuadro("AD"));
        // Four fields in one quadro give a size() of 1, so size() does not count fields.
        assertEquals(1, d.size());
        assertEquals("31122003", d.prendiValoreCampo("AR004002" + M1));
        assertEquals("0", d.prendiValoreCampo("AR004003" + M1));
    }

    @Test
    void esistenzaTuttiCampiAllPresentOrAllAbsent() {
        Dichiarazione d = dich();
        // With true every listed column must be present in that row and module, with false every
        // one must be absent, so the mixed "002","003" list fails.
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

    @Test
    void moduliDellaDichiarazione() {
        Dichiarazione d = new Dichiarazione();
        assertEquals(0, d.firstModulo());
        assertEquals(0, d.maxModuli());
        d.scriviValoreCampo("VA001001" + "00000002", "1");
        d.scriviValoreCampo("VB001001" + "00000005", "1");
        d.scriviValoreCampo("VC001001" + M3, "1");
        // Modules 2, 5 and 3 are in use across three quadri, so the lowest is 2 and the highest 5
        // whatever the write order.
        assertEquals(2, d.firstModulo());
        assertEquals(5, d.maxModuli());
        assertTrue(d.esisteQuadroModulo("VB00000005"));
        assertFalse(d.esisteQuadroModulo("VB" + M3));
    }

    @Test
    void valoriDiversiDiUnCampoNeiModuli() {
        Dichiarazione d = new Dichiarazione();
        d.scriviValoreCampo("VA001001" + M3, "222");
        d.scriviValoreCampo("VA001001" + M1, "111");
        d.scriviValoreCampo("VA001001" + "00000002", "222");
        d.scriviValoreCampo("VA001001" + "00000004", "111");
        d.scriviValoreCampo("VA001002" + "00000005", "333");   // altra colonna
        // Column 001 of row 001 is read across modules 1 to 4. Module 1's "111" is listed before
        // "222" although "222" was written first, and the module 5 value in column 002 is left
        // out.
        java.util.Vector v = d.ricavaValoriDiversiDaQuadroRigaCol("VA001001");
        assertEquals(2, v.size());
        assertEquals("111", v.elementAt(0));   // nell'ordine del primo modulo che lo riporta
        assertEquals("222", v.elementAt(1));
        assertEquals(v, d.ricavaValoriDiversiDaQuadroRigaCol("VA", "001", "001"));
        assertEquals(0, d.ricavaValoriDiversiDaQuadroRigaCol("VB", "001", "001").size());
    }

    @Test
    void contaESommaCampi() {
        Dichiarazione d = dich();
        d.scriviValoreCampo("AR010001" + M1, 250.0);
        d.scriviValoreCampo("AR010002" + M1, 0.0);     // zero: il campo non c'e'
        d.scriviValoreCampo("AR011001" + M1, 999.0);   // altra riga
        d.scriviValoreCampo("AR010001" + M3, 7.0);     // altro modulo
        // AR010001 (250) and AR010004 (500) exist. AR010002 was never stored because it was
        // written as 0.0, and AR010005 was never written, so the count is 2.
        assertEquals(2, d.contaValorizzati(new String[] {
                "AR010001" + M1, "AR010002" + M1, "AR010004" + M1, "AR010005" + M1}));
        // Only row 010 of module 1 is summed, 250 + 500 = 750, leaving out the 999 of row 011 and
        // the 7 of module 3; a row with no fields sums to 0.
        assertEquals(750, d.sommaQuadroRigaModulo("AR", "010", M1));
        assertEquals(0, d.sommaQuadroRigaModulo("AR", "020", M1));
        assertTrue(d.esisteCampo("AR", "010", "001", M3));
        assertTrue(d.esisteAlmenoUnCampo("AR", "004", new String[] {"003", "002"}, M1));
        assertFalse(d.esisteAlmenoUnCampo("AR", "004", new String[] {"003", "005"}, M1));
        assertEquals("500", d.prendiValoreCampo(new Campo("AR", "010", "004", M1, null)));
        assertEquals("0", d.prendiValoreCampo(new Campo("AR", "010", "003", M1, null)));
    }

    @Test
    void ricavaCampiFiltraEOrdina() {
        Dichiarazione d = dich();
        d.scriviValoreCampo("AD001001" + M3, "A");
        d.scriviValoreCampo("AD001001" + M1, "B");
        // Null arguments filter nothing. Each token joins quadro, the module's last digit, row and
        // column, so AD in module 1 comes first although it was written after module 3.
        java.util.Vector tutti = d.ricavaCampi(null, null, null, null, true);
        String ordine = "";
        for (int i = 0; i < tutti.size(); i++) {
            Campo c = (Campo) tutti.elementAt(i);
            ordine += c.getQuadro() + c.getNumModello().substring(7) + c.getRiga() + c.getColonna() + " ";
        }
        // quadro, modulo, riga, colonna
        assertEquals("AD1001001 AD3001001 AR1004001 AR1004002 AR1010004 AR3104001 ", ordine);
        // Filtering by quadro, row and column keeps both AD modules, module 1 first, while
        // filtering by quadro and module 3 leaves only AR104001.
        java.util.Vector col001 = d.ricavaCampi("AD", "001", "001", null, true);
        assertEquals(2, col001.size());
        assertEquals(M1, ((Campo) col001.elementAt(0)).getNumModello());
        assertEquals("B", ((Campo) col001.elementAt(0)).getValore());
        assertEquals(1, d.ricavaCampi("AR", null, null, M3, true).size());
    }
}
