package zallavo.IDTE.generale2006;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CFTest {

	// Invented: Ottavia Bruvelli, F, 21/06/1971, Abano Terme (A001, PD).
	private static int ottavia(String cognome, String nome, String anno, int mese, int giorno,
			String sesso, String comune, String prov) {
		return new CF("BRVTTV71H61A001T", cognome, nome, anno, mese, giorno, sesso, comune, prov)
				.getCfCodiceRitorno();
	}

	@Test
	void datiCongruenti() {
		assertEquals(0, ottavia("Bruvelli", "Ottavia", "1971", 6, 21, "F", "Abano Terme", "PD"));
		// former name of the same comune
		assertEquals(0, ottavia("BRUVELLI", "OTTAVIA", "1971", 6, 21, "F", "ABANO BAGNI", "PD"));
		// Empty comune and province leave the place check out.
		assertEquals(0, ottavia("BRUVELLI", "OTTAVIA", "1971", 6, 21, "F", "", ""));
		// 4+ consonants in the name: 1st, 3rd, 4th (GUALBERTO -> GBR); omocodia decoded in the
		// cadastral code (F20R = F205) and in the day (S1 = 61).
		assertEquals(0, new CF("FSCGBR58B03F20RB", "FOSCHIANI", "GUALBERTO", "1958", 2, 3, "M",
				"MILANO", "MI").getCfCodiceRitorno());
		assertEquals(0, new CF("BRVTTV71HS1A001F", "BRUVELLI", "OTTAVIA", "1971", 6, 21, "F")
				.getCfCodiceRitorno());
		// A comune that changed province: the old province is still accepted.
		assertEquals(0, new CF("FSCGBR58B03F704O", "FOSCHIANI", "GUALBERTO", "1958", 2, 3, "M",
				"MONZA", "MI").getCfCodiceRitorno());
	}

	@Test
	void codiciDiRitorno() {
		// As these cases show: 1 for a 15-character code, 3 for a changed last character, 5 for
		// surname, 6 for name, 7 for any part of the birth date, 8 for sex, 10 for comune, 11 for
		// province.
		assertEquals(1, new CF("BRVTTV71H61A001", "", "", "1971", 6, 21, "F").getCfCodiceRitorno());
		assertEquals(3, new CF("BRVTTV71H61A001U", "", "", "1971", 6, 21, "F").getCfCodiceRitorno());
		assertEquals(5, ottavia("BRUNELLI", "OTTAVIA", "1971", 6, 21, "F", "", ""));
		assertEquals(6, new CF("FSCGBR58B03F205G", "FOSCHIANI", "ROBERTO", "1958", 2, 3, "M")
				.getCfCodiceRitorno());
		assertEquals(7, ottavia("BRUVELLI", "OTTAVIA", "1972", 6, 21, "F", "", ""));
		assertEquals(7, ottavia("BRUVELLI", "OTTAVIA", "1971", 7, 21, "F", "", ""));
		assertEquals(7, ottavia("BRUVELLI", "OTTAVIA", "1971", 6, 22, "F", "", ""));
		assertEquals(8, ottavia("BRUVELLI", "OTTAVIA", "1971", 6, 21, "M", "", ""));
		assertEquals(10, ottavia("BRUVELLI", "OTTAVIA", "1971", 6, 21, "F", "PADOVA", "PD"));
		assertEquals(11, ottavia("BRUVELLI", "OTTAVIA", "1971", 6, 21, "F", "ABANO TERME", "VI"));
	}
}
