package zallavo.IDTE.liquidatori2006;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.main.FileTelematico;
import zallavo.IDTE.mod730.Modello73006;
import zallavo.IDTE.modUNICOPF.ModelloUNI06;

class PFTest {

	@Test
	void deduzioneProgressivitaUnico() {
		// The empty anonymous subclass gives a bare LiquidatoreOld whose declaration takes the
		// fields below.
		LiquidatoreOld modello = new LiquidatoreOld() {};
		modello.getDichiarazione().addElementSort(new Campo("RC", "006", "001", "00000001", "365")); // giorni di lavoro dipendente
		modello.getDichiarazione().addElementSort(new Campo("XC", "005", "005", "00000001", "1"));   // lavoro dipendente
		modello.getDichiarazione().addElementSort(new Campo("RN", "001", "002", "00000001", "8600")); // reddito complessivo

		// deduzione teorica 3000 + 4500 * 365/365 = 7500;
		// coefficiente (26000 + 7500 - 8600) / 26000 = 0.957692.. troncato a 0.9576;
		// 7500 * 0.9576 = 7182 (senza troncamento sarebbe 7182.69, cioe' 7183)
		assertEquals(7182.0, new PF(modello).liquidaDeduzioneProgressivita("UPF"));
	}

	@Test
	void campiDelRecordBDai730EUnico() throws Exception {
		// 730: nato nel 1925 (B20), provincia TO (B32), regione 13 con l'1,4% oltre 10672,82
		// record B diviso col tracciato del modello, come lo divide StampaDic
		Modello73006 m730 = new Modello73006();
		m730.setRecordB(FileTelematico.diviso("RecB73006.res", Map.of(1, "B", 20, "01011925", 32, "TO")));
		// 280 is 1.4% of the whole 20000, not only of the part above 10672.82.
		assertEquals(280.0, new PF(m730).liquidaAddizionaleRegionale("730001", 20000));
		// pensione di 5000 per tutto l'anno: la tabella dei nati fino al 1930 da' 185,92 (62 per i nati dopo)
		String[] campi = {"CD001001=1", "CD001003=5000", "CD004002=365", "PL006001=5000"};
		// Each entry is "QQRRRCCC=value". substring(9) skips the '=', and every field goes in
		// module 1.
		for (String c : campi)
			m730.getDichiarazione().addElementSort(new Campo(c.substring(0, 2), c.substring(2, 5), c.substring(5, 8),
					"00000001", c.substring(9)));
		// 185.92 is rounded to the whole 186.
		assertEquals(186.0, new PF(m730).liquidaDetrazionePensione2002("730001"));

		// UNICO: provincia del campo 54
		ModelloUNI06 uni = new ModelloUNI06();
		uni.setRecordB(FileTelematico.diviso("RecBUNI06.res", Map.of(1, "B", 40, "01011925", 54, "TO")));
		// The same 280 as the 730 shows that for UNICO the province is read from field 54 instead
		// of 32.
		assertEquals(280.0, new PF(uni).liquidaAddizionaleRegionale("UPF", 20000));
	}
}
