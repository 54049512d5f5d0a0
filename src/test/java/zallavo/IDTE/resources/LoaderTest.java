/*
 * Checks that the loaders read their .res files. Configurazioni keeps its entries in file order.
 * Controlli looks codes up by key and falls back to a generic row.
 */
package zallavo.IDTE.resources;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class LoaderTest {

	@Test
	void configurazioniPerPosizione() throws Exception {
		Configurazioni c = new Configurazioni(new Vector());
		c.load("Configurazioni.res");
		assertEquals(2, c.configCount());
		// Index 1 is the second entry read, which holds the 11-character PI format.
		assertEquals(11, c.getConfigAt(1).getLunghezza());
		assertEquals(Configurazioni.FORMATO_PI, c.getConfigAt(1).getFormato());
		assertEquals("Codice fiscale", c.getConfigAt(0).getDescrizione());
	}

	@Test
	void controlliPerCodiceConRigaGenerica() throws Exception {
		Controlli c = new Controlli(new Hashtable());
		c.load("Controlli.res");
		assertEquals(1, c.getFormato("AR001001"));
		assertEquals(2, c.getRcVincoli("AR001001"));
		assertTrue(c.getMonomodulo("AR001001"));
		// AR010004 non c'e': vale la riga generica ARXXX004
		assertEquals(Controlli.FORMATO_NU, c.getFormato("AR010004"));
		assertEquals(0, c.getRcVincoli("AR010004"));
		// Neither AR010005 nor a generic row for it exists, so the lookup gives the INT_NOT_FOUND
		// marker instead of a format.
		assertEquals(Controlli.INT_NOT_FOUND, c.getFormato("AR010005"));
	}
}
