package zallavo.IDTE.liquidatori2006;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.LiquidatoreOld;

class PFTest {

	@Test
	void deduzioneProgressivitaUnico() {
		LiquidatoreOld modello = new LiquidatoreOld() {};
		modello.getDichiarazione().addElementSort(new Campo("RC", "006", "001", "00000001", "365")); // giorni di lavoro dipendente
		modello.getDichiarazione().addElementSort(new Campo("XC", "005", "005", "00000001", "1"));   // lavoro dipendente
		modello.getDichiarazione().addElementSort(new Campo("RN", "001", "002", "00000001", "8600")); // reddito complessivo

		// deduzione teorica 3000 + 4500 * 365/365 = 7500;
		// coefficiente (26000 + 7500 - 8600) / 26000 = 0.957692.. troncato a 0.9576;
		// 7500 * 0.9576 = 7182 (senza troncamento sarebbe 7182.69, cioe' 7183)
		assertEquals(7182.0, new PF(modello).liquidaDeduzioneProgressivita("UPF"));
	}
}
