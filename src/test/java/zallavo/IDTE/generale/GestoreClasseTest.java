/*
 * Checks that GestoreClasse maps each served code and mode, MULTI and CERCA included, to an owner
 * class name that Class.forName can load, and that an unknown code yields an empty owner.
 */
package zallavo.IDTE.generale;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GestoreClasseTest {

	@Test
	void proprietarioDiOgniCodiceServito() throws Exception {
		String[][] casi = {{"DIV06", "C"}, {"77006", "C"}, {"77S06", "C"}, {"IVA06", "C"}, {"IVA06", "MULTI"},
				{"77S06", "CERCA"}};
		for (String[] c : casi) {
			GestoreClasse g = new GestoreClasse(c[0], c[1]);
			assertNotNull(Class.forName(g.getOwner()), g.getOwner());
		}
		assertEquals("zallavo.IDTE.main.M77S06", new GestoreClasse("77S06", "C").getOwner());
		assertEquals(1900, new GestoreClasse("DIV06", "C").getLunghezza());
		assertEquals("", new GestoreClasse("XYZ06", "C").getOwner());
	}
}
