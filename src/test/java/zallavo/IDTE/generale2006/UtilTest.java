/*
 * Covers the static helpers in Util: formal checks of codice fiscale, partita IVA and dates,
 * formatting and parsing, return-code merging, record B field presence, bracket lookups, code
 * lists with ranges, rounding and table lookups, plus DataSogei splitting. The record B tests wrap
 * a Vector of field strings, numbered from 1, in a RecordParser.
 */
package zallavo.IDTE.generale2006;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.resources.RecordParser;

class UtilTest {

	// Invented people; check characters worked out by hand with the odd/even tables.
	@Test
	void controlloFormaleCodiceFiscale() {
		assertTrue(Util.controlloCF("BRVTTV71H61A001T"));
		assertTrue(Util.controlloCF("FSCGBR58B03F205G"));
		assertFalse(Util.controlloCF("BRVTTV71H61A001U"));   // check character
		assertTrue(Util.controlloCF("FSCGBR58B03F20RB"));    // omocodia: 5 -> R, new check char
		assertFalse(Util.controlloCF("FSCGBR58B03F20RG"));   // omocodic code with the old check char
		assertFalse(Util.controlloCF("BRVTTV71H61A001"));    // length
		assertFalse(Util.controlloCF("BRVTTV71H61A0O1T"));   // O is not an omocodia letter
		assertFalse(Util.controlloCF("BRVTTV71F61A001T"));   // F is no month
		// An all-digit 11-character code is judged by the partita IVA check digit, so the pair
		// that controlloPI accepts and rejects is accepted and rejected here too.
		assertTrue(Util.controlloCF("12345678903"));         // numeric CF: partita IVA check digit
		assertFalse(Util.controlloCF("12345678904"));
	}

	@Test
	void partitaIva() {
		assertTrue(Util.controlloPI("12345678903"));
		assertFalse(Util.controlloPI("12345678904"));
		assertFalse(Util.controlloPI("1234567890"));
		assertFalse(Util.controlloPI("1234567890A"));
	}

	@Test
	void date() {
		// 29 February passes in 2004 and 2000 but not in 2006 or 1900; day 00, 31 April and a
		// 7-character string also fail.
		assertTrue(Util.controlloData("29022004"));
		assertTrue(Util.controlloData("29022000"));
		assertFalse(Util.controlloData("29022006"));
		assertFalse(Util.controlloData("29021900"));
		assertFalse(Util.controlloData("31042006"));
		assertFalse(Util.controlloData("00012006"));
		assertFalse(Util.controlloData("1502200"));
		assertTrue(Util.controlloMeseAnno("122005"));
		assertFalse(Util.controlloMeseAnno("132005"));

		assertTrue(Util.isData2maggioreData1("31122005", "01012006"));
		assertFalse(Util.isData2maggioreData1("01012006", "31122005"));
		assertFalse(Util.isData2maggioreData1("01012006", "01012006"));
		assertTrue(Util.isData1compresatraData2eData3("01022007", "01022007", "15032007"));
		assertTrue(Util.isData1compresatraData2eData3("15032007", "01022007", "15032007"));
		assertFalse(Util.isData1compresatraData2eData3("31012007", "01022007", "15032007"));
		assertTrue(Util.controlloData(Util.getDataCorrente()));
	}

	@Test
	void formattazione() {
		// formNum pads with zeros but never cuts, so 12345 stays whole at width 3, and it reads a
		// blank as 0. formStr pads on the side named by the flag and keeps the leftmost characters
		// of a longer string, so "ABCDE" becomes "ABC".
		assertEquals("00000003", Util.formNum(8, 3));
		assertEquals("140", Util.formNum(3, 140));
		assertEquals("12345", Util.formNum(3, 12345L));
		assertEquals("00", Util.formNum(2, " "));
		assertEquals("AB   ", Util.formStr(5, "AB", 'R'));
		assertEquals("   AB", Util.formStr(5, "AB", 'L'));
		assertEquals("ABC", Util.formStr(3, "ABCDE", 'R'));
		assertEquals("101", Util.format(101.0));
		assertEquals("12.5", Util.format(12.5));
		// valoreDouble trims, reads a comma as the decimal point and returns 0.0 for text it
		// cannot parse.
		assertEquals(12.5, Util.valoreDouble(" 12,5 "));
		assertEquals(0.0, Util.valoreDouble("abc"));
		assertEquals("a%20b%20c", Util.replaceString("a b c", " ", "%20"));
		// The search text is matched literally, not as a pattern, so only the dot in "5.0E-4" is
		// removed.
		assertEquals("50E-4", Util.replaceString("5.0E-4", ".", ""));
	}

	@Test
	void codiceDiRitornoTieneIlPiuGrave() {
		assertEquals(16, Util.aggRc(16, 4));
		assertEquals(16, Util.aggRc(4, 16));
		assertEquals(0, Util.aggRc(0, 0));
	}

	@Test
	void campiValorizzatiDelRecordB() {
		Vector v = new Vector();
		v.add("   ");      // 1
		v.add("0000");     // 2: numeric field not set
		v.add("1");        // 3
		v.add("ROMA ");    // 4
		RecordParser rec = new RecordParser(v);
		// Blank and all-zero fields count as empty. Positions 1 ("   ") and 2 ("0000") are empty
		// while 3 and 4 are filled, so the inclusive range 1-4 counts 2.
		assertFalse(Util.esisteAlmenoUnCampo(rec, 1, 2));
		assertTrue(Util.esisteAlmenoUnCampo(rec, 2, 3));
		assertEquals(2, Util.contaCampiPresenti(rec, 1, 4));
	}

	@Test
	void scaglioniApertiSottoChiusiSopra() {
		// A value equal to a bound stays in the lower bracket, so 15494 gives 546.18, and anything
		// above moves up, so 15494.5 gives 496.60. With the trailing 0 bound, 90000 still gives
		// 422.23, whereas {0, 4700} gives 0 for 5000.
		double[] scaglioni = {0, 15494, 30987, 0};
		double[] valori = {0, 546.18, 496.60, 422.23};
		assertEquals(546.18, Util.restituisciValoreIntervallo(15494, scaglioni, valori));
		assertEquals(496.60, Util.restituisciValoreIntervallo(15494.5, scaglioni, valori));
		assertEquals(422.23, Util.restituisciValoreIntervallo(90000, scaglioni, valori));
		double[] chiusa = {0, 4700};
		assertEquals(0, Util.restituisciValoreIntervallo(5000, chiusa, new double[] {0, 155}));
	}

	@Test
	void elenchiDiCodiciConIntervalli() {
		// Entries are comma-separated codes or inclusive a-b ranges. Both range ends match, their
		// neighbours do not, and a trailing comma is accepted.
		assertTrue(Util.isInside(1024, "1024-1250,8906"));
		assertTrue(Util.isInside(1250, "1024-1250,8906"));
		assertTrue(Util.isInside(8906, "1024-1250,8906"));
		assertFalse(Util.isInside(1251, "1024-1250,8906"));
		assertFalse(Util.isInside(1023, "1024-1250,8906"));
		assertTrue(Util.isInside(4330, "1001-1328,4201,4330,"));   // virgola finale
		assertFalse(Util.isInside(4331, "1001-1328,4201,4330,"));
	}

	@Test
	void differenzeDiArrotondamento() {
		// The gap is taken both ways and a gap of exactly 1 passes, so 100 and 101 give false and
		// 100 and 102 give true.
		assertFalse(Util.isDiffMaggioreDi1(100, 101));
		assertFalse(Util.isDiffMaggioreDi1(101, 100));
		assertTrue(Util.isDiffMaggioreDi1(100, 102));
		assertTrue(Util.isDiffMaggioreDi1(102, 100));
		// Halves round away from zero, 2.675 to 2.68 and -2.675 to -2.68, and 12.3049 rounds down
		// to 12.3.
		assertEquals(2.68, Util.arrotondaDecimali(2.675, 2));
		assertEquals(-2.68, Util.arrotondaDecimali(-2.675, 2));
		assertEquals(12.3, Util.arrotondaDecimali(12.3049, 2));
	}

	@Test
	void valoriNumerici() {
		assertTrue(Util.numerico("123"));
		assertTrue(Util.numerico("-12,5"));
		assertFalse(Util.numerico("RSSMRA"));
		assertFalse(Util.numerico(" 123"));   // nessun trim
		assertFalse(Util.numerico(""));
		assertEquals(1040, Util.valoreInt(" 1040 "));
		assertEquals(0, Util.valoreInt("10A0"));
	}

	@Test
	void campiDelRecordBPerPosizioni() {
		Vector v = new Vector();
		v.add("   ");      // 1
		v.add("0000");     // 2
		v.add("1");        // 3
		v.add("ROMA ");    // 4
		RecordParser rec = new RecordParser(v);
		// With true every listed position must be filled, so {2, 3} fails on "0000"; with false
		// every one must be empty.
		assertFalse(Util.esisteAlmenoUnCampo(rec, new int[] {1, 2}));
		assertTrue(Util.esisteAlmenoUnCampo(rec, new int[] {1, 4}));
		assertTrue(Util.esistenzaTuttiCampi(rec, new int[] {3, 4}, true));
		assertFalse(Util.esistenzaTuttiCampi(rec, new int[] {2, 3}, true));
		assertTrue(Util.esistenzaTuttiCampi(rec, new int[] {1, 2}, false));
		assertFalse(Util.esistenzaTuttiCampi(rec, new int[] {1, 3}, false));
	}

	@Test
	void tabelle() {
		assertTrue(Util.esisteProvincia("RM"));
		assertTrue(Util.esisteProvincia("EE"));   // estero
		assertFalse(Util.esisteProvincia("XY"));
		assertEquals("ATTIVITA' DI PROVA", Util.restituisciDescrizioneCodAtt("999999"));
		assertEquals("", Util.restituisciDescrizioneCodAtt("0"));
	}

	@Test
	void dataSogeiDivideGgmmaaaa() {
		DataSogei d = new DataSogei("07032006");
		assertEquals(7, d.getGiorno());
		assertEquals(3, d.getMese());
		assertEquals(2006, d.getAnno());
	}
}
