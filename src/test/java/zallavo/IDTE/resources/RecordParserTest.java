/*
 * Checks that RecordParser cuts a 1900-character record by a layout file and rejects a layout
 * whose control characters are wrong.
 */
package zallavo.IDTE.resources;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RecordParserTest {

	@Test
	void divideIlRecordSecondoIlTracciato() throws Exception {
		StringBuilder rec = new StringBuilder("B" + "RSSMRA80A01H501U" + "00000001");
		while (rec.length() < 1900) rec.append(' ');
		// Offset 89 is character 90, which field 8 reads as "1".
		rec.replace(89, 90, "1");
		rec.replace(1897, 1900, "A\r\n");
		RecordParser p = new RecordParser(rec.toString());
		p.load("RecBDIV06.res");
		assertEquals("B", p.prendiValore(1));
		assertEquals("RSSMRA80A01H501U", p.prendiValore(2));
		assertEquals("1", p.prendiValore(8));
		// Field 255 is the last two characters, the "\r\n" that ends every record.
		assertEquals("\r\n", p.prendiValore(255));
	}

	@Test
	void codiceDiControlloErratoRifiutato() {
		RecordParser p = new RecordParser("1234567890");
		RuntimeException e = assertThrows(RuntimeException.class, () -> p.load("CodiceErrato.res"));
		assertTrue(e.getMessage().contains("caratteri di controllo errati"));
	}
}
