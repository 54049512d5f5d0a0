/*
 * Tests the telephone, fax and e-mail section by building a 35-field B record, putting the three
 * values in fields 33 to 35, running liquida and reading the return code that Costanti holds
 * between calls; it also calls the static e-mail check directly.
 */
package zallavo.IDTE.modUNICO2006;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.liquidatori2006.ContenutoDocumento;
import zallavo.IDTE.liquidatori2006.Costanti;
import zallavo.IDTE.resources.RecordParser;

class TelefonoFaxEmailTest {

	/** rc della sezione su un record B con telefono (B33), fax (B34) ed e-mail (B35) dati. */
	private static int rc(String telefono, String fax, String email) {
		Vector b = new Vector();
		for (int i = 1; i <= 35; i++)
			b.add("");
		// The Vector is 0-based and field 1 sits at index 0, so index 32 is B33.
		b.set(32, telefono);
		b.set(33, fax);
		b.set(34, email);
		TelefonoFaxEmail sez = new TelefonoFaxEmail(new ContenutoDocumento(new RecordParser(b), new Dichiarazione()),
				"XX", "U06_TelefonoFaxEmail");
		// The return code lives in Costanti, not in the section, so it is cleared first; otherwise
		// a 16 from an earlier case would carry into this one.
		Costanti.azzeraRC();
		sez.liquida();
		return Costanti.restituisciRC();
	}

	@Test
	void recapitiDalleRisorse() {
		assertEquals(0, rc("", "", ""));
		assertEquals(0, rc("0612345678", "0612345679", "mario.rossi@esempio.it"));
		// A dash or a space in the telephone or fax number is enough to give 16.
		assertEquals(16, rc("06-1234", "", ""));
		assertEquals(16, rc("", "06 1234", ""));
		assertEquals(16, rc("", "", "mario.rossi"));
	}

	@Test
	void formaDellEmail() {
		assertTrue(TelefonoFaxEmail.isEmailPlausibile("a@b.it"));
		assertTrue(TelefonoFaxEmail.isEmailPlausibile("m.rossi@b.it"));
		assertFalse(TelefonoFaxEmail.isEmailPlausibile("a@b."));     // punto in coda
		assertFalse(TelefonoFaxEmail.isEmailPlausibile(".a@b.it"));  // punto in testa
		assertFalse(TelefonoFaxEmail.isEmailPlausibile("@ab.it"));   // @ in testa
		assertFalse(TelefonoFaxEmail.isEmailPlausibile("a@b@c.it")); // due @
		assertFalse(TelefonoFaxEmail.isEmailPlausibile("a.b@cit"));  // nessun punto dopo la @
		assertFalse(TelefonoFaxEmail.isEmailPlausibile("a@.i"));     // meno di 5 caratteri
	}
}
