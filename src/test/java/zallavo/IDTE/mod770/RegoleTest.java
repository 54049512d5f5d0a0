package zallavo.IDTE.mod770;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.resources.RecordParser;

/** Le regole su cui poggiano i controlli 770: righe per quadro/modulo, limiti di tronca, periodi ST/SQ/RZ. */
class RegoleTest {

	static final String CF = "VRDLGU75C12F205G";
	static final String M1 = "00000001";
	static final String M2 = "00000002";

	/** Un Modello77006 sulla dichiarazione data, con il dichiarante e un record B di due campi. */
	static class Modello extends Modello77006 {
		/**
		 * Record B holds only its first two fields: the record type and the declarant's fiscal
		 * code.
		 */
		Modello(Dichiarazione77S06 d) {
			dich = d;
			codFiscDichiarante = CF;
			Vector b = new Vector();
			b.addElement("B");
			b.addElement(CF);
			recordB = new RecordParser(b);
		}
	}

	static Dichiarazione77S06 dich(String[][] campi) {
		Dichiarazione77S06 d = new Dichiarazione77S06();
		// Fields are inserted with addElementSort, as the checks expect them kept in order.
		for (int i = 0; i < campi.length; i++)
			d.addElementSort(new Campo(campi[i][0], campi[i][1], campi[i][2], campi[i][3], campi[i][4]));
		return d;
	}

	@Test
	void righeMassimePerQuadroColonnaModulo() {
		Dichiarazione77S06 d = dich(new String[][] {
				{"SF", "001", "001", M1, "X"}, {"SF", "012", "003", M1, "5"}, {"SF", "007", "003", M1, "1"},
				{"SF", "020", "004", M1, "9"}, {"SF", "030", "003", M2, "2"}, {"SG", "040", "003", M1, "3"}});
		// solo la colonna data, solo nel modulo e nel quadro dati
		assertEquals(12, d.maxRigaDaQuadroColonnaModulo("SF", "003", M1));
		assertEquals(30, d.maxRigaDaQuadroColonnaModulo("SF", "003", M2));
		assertEquals(20, d.maxRigaDaQuadroColonnaModulo("SF", "004", M1));
		// The column is compared as text, so "3" does not match "003" and the result is 0.
		assertEquals(0, d.maxRigaDaQuadroColonnaModulo("SF", "3", M1));
		assertEquals(0, d.maxRigaDaQuadroColonnaModulo("SF", "004", M2));
		assertEquals(0, d.maxRigaDaQuadroColonnaModulo("SH", "003", M1));
		// tutte le colonne del modulo
		assertEquals(20, d.maxRigaDaQuadroModulo("SF", M1));
		assertEquals(30, d.maxRigaDaQuadroModulo("SF", M2));
		assertEquals(40, d.maxRigaDaQuadroModulo("SG", M1));
		assertEquals(0, d.maxRigaDaQuadroModulo("SF", "00000003"));
		assertEquals(0, d.maxRigaDaQuadroModulo("SH", M1));
		Dichiarazione77S06 vuota = new Dichiarazione77S06();
		assertEquals(0, vuota.maxRigaDaQuadroModulo("SF", M1));
		assertEquals(0, vuota.maxRigaDaQuadroColonnaModulo("SF", "003", M1));
	}

	/** liquida() su un solo percipiente AU, righe 19-23 date: AU22 deve stare in [AU19-AU20-AU21 - 2, AU19-AU20-AU21]. */
	static int liquidaAU(long au19, long au20, long au21, long au22) {
		String[][] anagrafica = {{"001", "BNCNNA82D45L219E"}, {"002", "BIANCHI"}, {"003", "ANNA"}, {"004", "F"},
				{"005", "05041982"}, {"006", "TORINO"}, {"007", "TO"}, {"008", "TORINO"}, {"009", "TO"}, {"016", "A"},
				{"017", "2005"}, {"019", "" + au19}, {"020", "" + au20}, {"021", "" + au21}, {"022", "" + au22},
				{"023", "200"}};
		Dichiarazione77S06 d = new Dichiarazione77S06();
		for (int i = 0; i < anagrafica.length; i++)
			d.addElementSort(new Campo("AU", "001", anagrafica[i][0], M1, anagrafica[i][1]));
		// currentSystem is static, so it is set to 0 only for this call and restored in finally,
		// even if liquida throws.
		int sistema = BaseTelem.currentSystem;
		BaseTelem.currentSystem = 0;
		try {
			return new Modello(d).liquida();
		} finally {
			BaseTelem.currentSystem = sistema;
		}
	}

	static long[] tronca(Dichiarazione d, String valore, String vincolo) throws Exception {
		// tronca is private and is reached by reflection. It returns null when the value is within
		// bounds, otherwise {lower, upper}.
		Method m = Modello77006.class.getDeclaredMethod("tronca", String.class, String.class, String.class,
				Dichiarazione.class);
		m.setAccessible(true);
		return (long[]) m.invoke(new Modello77006(), M1, valore, vincolo, d);
	}

	@Test
	void troncaLimiti() throws Exception {
		// AU22 = AU19 - AU20 - AU21 = 970: ogni "-" toglie un'unita' al limite inferiore, 968..970
		assertEquals(0, liquidaAU(1000, 10, 20, 970));
		assertEquals(0, liquidaAU(1000, 10, 20, 968));
		// 967 is one below the lower bound of 968: 970 minus two units for the two "-".
		assertEquals(14, liquidaAU(1000, 10, 20, 967)); // 6056, gravita' di conferma
		assertEquals(14, liquidaAU(1000, 10, 20, 971));

		Dichiarazione77S06 d = dich(new String[][] {{"SX", "005", "001", M1, "100"}, {"SX", "006", "001", M1, "50"},
				{"SX", "007", "001", M1, "30"}, {"SX", "008", "001", M1, "200"}});
		String vincolo = "SX005001-SX006001-SX007001";
		assertNull(tronca(d, "20", vincolo));
		assertNull(tronca(d, "18", vincolo));
		// 100 - 50 - 30 = 20 with two "-", so the accepted range is 18..20, and both 17 and 21 are
		// outside it.
		assertArrayEquals(new long[] {18, 20}, tronca(d, "17", vincolo));
		assertArrayEquals(new long[] {18, 20}, tronca(d, "21", vincolo));
		// ogni "+" oltre il primo campo aggiunge un'unita' al limite superiore: 350..352
		vincolo = "SX005001+SX006001+SX008001";
		assertNull(tronca(d, "352", vincolo));
		// 100 + 50 + 200 = 350 with two fields after the first, so the accepted range is 350..352.
		assertArrayEquals(new long[] {350, 352}, tronca(d, "353", vincolo));
		assertArrayEquals(new long[] {350, 352}, tronca(d, "349", vincolo));
		// 100 - 200 = -100: entrambi i limiti a zero, passa solo 0
		vincolo = "SX005001-SX008001";
		assertNull(tronca(d, "0", vincolo));
		assertArrayEquals(new long[] {0, 0}, tronca(d, "1", vincolo));
		// un campo assente vale 0
		assertNull(tronca(d, "100", "SX005001-SX009001"));
	}

	static int periodo(String quadro, String valore, boolean isSanzione) {
		Dichiarazione77S06 d = dich(new String[][] {{quadro, "001", "001", M1, valore}});
		return new Modello(d).controllaPeriodo(quadro, "001", M1, "002", isSanzione, 0);
	}

	@Test
	void periodoVersamentiSTsoloMeseAnno2005() {
		assertEquals(0, periodo("ST", "012005", false));
		assertEquals(0, periodo("ST", "122005", false));
		assertEquals(16, periodo("ST", "132005", false)); // mese oltre 12
		assertEquals(16, periodo("ST", "122004", false)); // anno diverso dal 2005
		assertEquals(16, periodo("ST", "122006", false));
		assertEquals(16, periodo("ST", "2005", false));   // solo anno: non ammesso fuori da SQ
		assertEquals(16, periodo("ST", "002005", false)); // mese 00 equivale al solo anno
		// "12005" has 5 characters.
		assertEquals(16, periodo("ST", "12005", false));  // lunghezza diversa da 4 e 6 (1016)
		// periodo assente: nessun controllo; il return code ricevuto e' conservato
		Modello vuoto = new Modello(dich(new String[][] {{"ST", "001", "002", M1, "1001"}}));
		assertEquals(0, vuoto.controllaPeriodo("ST", "001", M1, "002", false, 0));
		assertEquals(14, new Modello(dich(new String[][] {{"ST", "001", "001", M1, "062005"}}))
				.controllaPeriodo("ST", "001", M1, "002", false, 14));
	}

	@Test
	void periodoSQeRZ() {
		// SQ: mmaaaa del 2004 o 2005
		assertEquals(0, periodo("SQ", "122004", false));
		assertEquals(0, periodo("SQ", "012005", false));
		assertEquals(16, periodo("SQ", "122003", false));
		assertEquals(16, periodo("SQ", "132004", false));
		// SQ: solo anno (o mese 00) ammesso per le sanzioni (nota G), anno 2004 o 2005
		assertEquals(0, periodo("SQ", "2004", true));
		assertEquals(0, periodo("SQ", "002005", true));
		assertEquals(16, periodo("SQ", "2003", true));   // 6116
		assertEquals(16, periodo("SQ", "2005", false));  // 6246: solo anno senza sanzione
		// RZ: mmaaaa dal 2004 al 2006
		assertEquals(0, periodo("RZ", "012006", false));
		assertEquals(0, periodo("RZ", "122004", false));
		assertEquals(16, periodo("RZ", "012007", false));
		assertEquals(16, periodo("RZ", "002005", false));
	}
}
