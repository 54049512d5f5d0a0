package zallavo.IDTE.liquidatori2006;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.main.FileTelematico;
import zallavo.IDTE.resources.RecordParser;

/** Le sezioni di liquidatori2006 che nessun modello del repository crea, unite come le unisce un host. */
class SezioniTest {
	/**
	 * Module number as the 8-digit suffix of every field key.
	 */
	static final String M1 = "00000001";

	@BeforeEach
	void prepara() {
		// The rc and the reference years in Costanti are static. Each test sets them first and
		// resets them afterwards, so other tests see zeros.
		Costanti.azzeraRC();
		Costanti.ANNO_RIFERIMENTO = 2005;
		Costanti.ANNO_PRESENTAZIONE = 2006;
		Diagnostici.azzera();
	}

	@AfterEach
	void ripristina() {
		BaseTelem.currentSystem = 0;
		Costanti.azzeraRC();
		Costanti.ANNO_RIFERIMENTO = 0;
		Costanti.ANNO_PRESENTAZIONE = 0;
		Diagnostici.azzera();
	}

	/** I diagnostici raccolti, ciascuno "gravita' codice campo". */
	static List<String> segnalati() {
		List<String> l = new ArrayList<>();
		for (Object o : Diagnostici.elenco()) {
			String[] d = (String[]) o;
			l.add(d[0] + " " + d[2] + " " + d[3]);
		}
		return l;
	}

	/** Un record B col tracciato del DIV06 dai campi numerati da 1, diviso nei suoi campi. */
	static RecordParser recordB(Map<Integer, String> campi) throws Exception {
		return FileTelematico.diviso("RecBDIV06.res", campi);
	}

	/** campi "QQRRRCCC=valore" del modulo 1. */
	static Dichiarazione dichiarazione(String... campi) {
		Dichiarazione d = new Dichiarazione();
		for (String c : campi) {
			// The limit 2 keeps any later '=' inside the value. The key must be exactly 8
			// characters.
			String[] kv = c.split("=", 2);
			d.addElementSort(new Campo(kv[0].substring(0, 2), kv[0].substring(2, 5), kv[0].substring(5, 8), M1, kv[1]));
		}
		return d;
	}

	/** La dichiarazione comune: una persona fisica, scelte, quadri compilati, firme, RN, FA, RP/MP, XN e CE. */
	static ContenutoDocumento documento() throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, "VRDLGU75C12F205G");
		b.put(25, "VERDI"); b.put(26, "LUIGI"); b.put(38, "MILANO"); b.put(39, "MI"); b.put(40, "12031975");
		b.put(41, "F");                                        // il CF e' di un uomo
		b.put(110, "1"); b.put(118, "2");                      // Scelte: una firma, anomalia 2
		b.put(131, "1"); b.put(132, "1");                      // quadri compilati RN, FA, RX: B130 vuoto
		b.put(93, "RSSMRA80A01H501"); b.put(72, "1");          // controllo contabile: CF di 15, firma B140 vuota
		b.put(7, "BNCNNA82D45L219X"); b.put(219, "00012");     // visto: responsabile e CAF, firma B141 vuota
		Dichiarazione d = dichiarazione(
				"RN001001=100", "RN001002=200", "RN001003=50", "RN001004=999",
				"RN002001=100", "RN002002=50", "RN002003=120",
				"RN005001=30000",
				"FA001001=1", "FA001005=12",                       // coniuge a carico 12 mesi
				"FA002001=F", "FA002005=12", "FA002A07=100",       // un figlio, 12 mesi, 100%
				"RP001001=2004", "RP001C07=2", "MP001008=60000",   // spesa 2004, rata 2 di 10
				"XN002001=100", "XN002002=50", "XN002003=80",     // nessuna imposta netta, residui
				"CE001001=5", "CE001002=2005", "CE001003=20000", "CE001004=3000",
				"CE001005=50000", "CE001006=12000", "CE001007=10000");
		return new ContenutoDocumento(recordB(b), d);
	}

	/** Il frontespizio e i quadri, come li unisce un host; restituisce il frontespizio da liquidare. */
	static Liquidatore albero(ContenutoDocumento doc) {
		Frontespizio an = new Frontespizio(doc, "");
		an.aggiungi(new AnagraficaPF_PNFContribuente(doc, "AN", 0, "UNI06_AnagraficaPF"));
		an.aggiungi(new Scelte(doc, 110));
		an.aggiungi(new QuadriCompilati(doc, "AN", new String[] {"RN", "FA", "RX"}, 130, 132, 0, 0));
		an.aggiungi(new ControlloContabile(doc, "AN", "B93", "B72", "B140"));
		an.aggiungi(new VistoConformita(doc, "AN", "B7", "B219", "B218", "B141", 0));
		an.aggiungi(new CertificazioneTributaria(doc, "AN", "B86", "B98", "B142", 143, 145, 0)); // vuota: non aggiunta
		an.aggiungi(new SezioneClausolaSalvaguardia(doc, "T06_ClausolaSalvaguardia"));

		Quadro rn = new QuadroRiepilogativo(doc, "RN", "");
		// Row 1, column 4 is the sum of columns 1 to 3: 100 + 200 + 50 = 350.
		rn.aggiungi(new SommaColonne(doc, "RN", 1, 4));
		// In row 2, column 3 may not be below columns 1 + 2: 120 < 150 gives 1402.
		rn.aggiungi(new MaggioreSommaColonne(doc, "RN", 2, 3));
		an.aggiungi(rn);

		Quadro fa = new Quadro(doc, "FA", "");
		fa.aggiungi(new DeduzioniFamiliari(doc, "FA", "RN004001" + M1, "RN005001" + M1, "", "", ""));
		an.aggiungi(fa);

		Quadro rp = new Quadro(doc, "RP", "");
		Sezione righe1_4 = new SezioneAggiungibile(doc, "RP", 1, 1, 4);
		righe1_4.aggiungi(new Ristrutturazione(doc, "RP", 1, 1, 60));
		rp.aggiungi(righe1_4);
		Sezione righe5_9 = new SezioneAggiungibile(doc, "RP", 1, 5, 9);   // righe assenti: non aggiunta
		righe5_9.aggiungi(new Ristrutturazione(doc, "RP", 5, 1, 60));
		rp.aggiungi(righe5_9);
		an.aggiungi(rp);

		Quadro ce = new Quadro(doc, "CE", "");
		ce.aggiungi(new SezioneRedditiEsteri(doc, "CE", 1, 1, 4, "T06_RedditiEsteri", 50000, 12000, 10000,
				new double[] {45}));
		an.aggiungi(ce);
		return an;
	}

	/** "B<n>" del record B, senza spazi. */
	static String b(ContenutoDocumento doc, int n) {
		return doc.recB.prendiValore(n).trim();
	}

	/** Campo del modulo 1. */
	static String v(ContenutoDocumento doc, String quadroRigaColonna) {
		return doc.dich.prendiValoreCampo(quadroRigaColonna + M1);
	}

	@Test
	void assistenzaScriveICalcolatiESegnala() throws Exception {
		// System 0: computed values are written into the declaration and record B.
		BaseTelem.currentSystem = 0;
		ContenutoDocumento doc = documento();
		albero(doc).liquida();

		assertEquals(List.of(
				"4 1384 XXB41",                   // sesso diverso da quello del CF
				"16 1349 XXX18",                  // una firma: anomalia 0 o 3
				"14 1312 XXB93",                  // CF del controllo contabile non di 16
				"4 1310 XXX41",                   // visto senza firma
				"14 1402 RN00200300000001",       // 120 < 100 + 50
				"14 1027 MP00100800000001"),      // 60000 oltre i 48000 del 2004
				segnalati());
		// 16 is the most severe gravity among the diagnostics above.
		assertEquals(16, Costanti.restituisciRC());

		// quadri compilati RN, FA, RX e firma del controllo contabile, scritti prima del controllo
		assertEquals("1", b(doc, 130));
		assertEquals("1", b(doc, 131));
		assertEquals("0", b(doc, 132));
		assertEquals("1", b(doc, 140));
		assertEquals("350", v(doc, "RN001004"));    // 100 + 200 + 50
		// (78000 + 3200 + 2900 - 30000) / 78000 = 0.69358.. troncato a 0.6935; 6100 * 0.6935 = 4230.35
		assertEquals("4230", v(doc, "RN004001"));
		assertEquals("2002", v(doc, "XN004001"));   // nessuna imposta netta: vince il residuo maggiore
		assertEquals("4800", v(doc, "CE001010"));   // 20000 / 50000 * 12000
		assertEquals("3000", v(doc, "CE001011"));   // min(4800, imposta estera 3000)
		assertEquals("2005", v(doc, "XR001001"));
		assertEquals("3000", v(doc, "XR001002"));
		assertEquals("10000", v(doc, "XR001003"));
		assertEquals("1", v(doc, "XR001005"));
	}

	@Test
	void controlloConfrontaIDichiaratiSenzaScriverli() throws Exception {
		// System 1: declared values are compared with the computed ones and left as they are. Each
		// difference is reported as 1018.
		BaseTelem.currentSystem = 1;
		ContenutoDocumento doc = documento();
		albero(doc).liquida();

		assertEquals(List.of(
				"4 1384 XXB41", "16 1349 XXX18",
				"16 1322 XXX30",                  // RN c'e', casella vuota
				"16 1321 XXX32",                  // casella barrata, RX manca
				"14 1312 XXB93",
				"16 1016 XXX40",                  // firma del controllo contabile vuota
				"4 1310 XXX41",
				"14 1018 RN00100400000001",       // 999 dichiarato, 350 calcolato
				"14 1402 RN00200300000001", "14 1027 MP00100800000001",
				"14 1018 CE00101000000001", "14 1018 CE00101100000001"),
				segnalati());
		// Nothing is written into record B in system 1.
		assertEquals("", b(doc, 130));
		assertEquals("999", v(doc, "RN001004"));
		assertEquals("0", v(doc, "RN004001"));
		assertEquals("2002", v(doc, "XN004001"));   // i campi X si scrivono anche in controllo
	}

	@Test
	void dateSegnalateSulCodiceDelCampo() throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, "VRDLGU75C12F205G");
		b.put(101, "31122005"); b.put(96, "01012005");
		ContenutoDocumento doc = new ContenutoDocumento(recordB(b), dichiarazione());
		Frontespizio an = new Frontespizio(doc, "");
		an.aggiungi(new Date(doc, "AN", "B101", "B96"));                     // inizio dopo la fine
		an.aggiungi(new DatePeriodoImposta(doc, "AN", "B222", "B101", 2004)); // inizio vuoto, fine dopo il 2004
		an.liquida();
		// Record B fields are named by hundreds: 1-99 as XXB, 100-199 as XXX and 200-299 as XXY,
		// each followed by the last two digits. So B101 is XXX01 and B222 is XXY22.
		assertEquals(List.of("16 1361 XXX01", "16 1016 XXY22", "16 1352 XXY22", "16 1367 XXX01"), segnalati());
	}

	@Test
	void certificazioneEVistoDiBancheEPoste() throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, "VRDLGU75C12F205G");
		b.put(86, "RSSMRA80A01H501U"); b.put(7, "BNCNNA82D45L219X");
		ContenutoDocumento doc = new ContenutoDocumento(recordB(b), dichiarazione());
		Frontespizio an = new Frontespizio(doc, "");
		an.aggiungi(new CertificazioneTributaria(doc, "AN", "B86", "B98", "B142", 143, 145, 0));
		an.aggiungi(new CertificazioneTributaria(doc, "AN", "B86", "B98", "B142", 143, 145, 7));
		an.aggiungi(new VistoConformita(doc, "AN", "B7", "B219", "B218", "B141", 8));
		an.liquida();
		assertEquals(List.of(
				"16 1366 XXB86", "16 1369 XXB86", "4 1016 XXX42",   // senza quadro RF, senza visto, senza firma
				"16 1302 XXB", "4 1398 XXB",                        // Poste: niente certificazione
				"16 1302 XXB", "4 1397 XXB"),                       // Banche: niente visto
				segnalati());
	}

	@Test
	void cinquePerMilleSceltaECodiceFiscale() throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, "VRDLGU75C12F205G");
		b.put(218, "12345678901");              // CF1 errato, scelta1 (B217) vuota
		b.put(221, "1"); b.put(223, "1");       // due scelte, anomalia (B225) 0
		ContenutoDocumento doc = new ContenutoDocumento(recordB(b), dichiarazione());
		Frontespizio an = new Frontespizio(doc, "");
		an.aggiungi(new ScelteCinque(doc, 217, 224, 225, 226));
		an.liquida();
		assertEquals(List.of("16 1421 XXY25", "16 1426 XXY25", "16 1429 XXY26"), segnalati());

		// The same tree is liquidated again after record B changes, so rc and diagnostics are
		// cleared first.
		Costanti.azzeraRC();
		Diagnostici.azzera();
		doc.recB.impostaValore("12345678903", 218);   // CF1 giusto
		doc.recB.impostaValore("1", 217);
		doc.recB.impostaValore("1", 225);
		an.liquida();
		assertEquals(List.of(), segnalati());
		assertEquals(0, Costanti.restituisciRC());
	}

	@Test
	void clausolaSalvaguardiaSceglieLImpostaNettaMinore() throws Exception {
		Map<Integer, String> b = new HashMap<>();
		b.put(1, "B"); b.put(2, "VRDLGU75C12F205G");
		ContenutoDocumento doc = new ContenutoDocumento(recordB(b),
				dichiarazione("XN001001=500", "XN001002=300", "XN001003=400"));
		// The smallest net tax gives the year: 300 in column 2 gives 2004.
		new SezioneClausolaSalvaguardia(doc, "T06_ClausolaSalvaguardia").liquida();
		assertEquals("2004", v(doc, "XN004001"));

		doc.dich.scriviValoreCampo("XN001002" + M1, "400");   // a parita' vince il 2005
		new SezioneClausolaSalvaguardia(doc, "T06_ClausolaSalvaguardia").liquida();
		assertEquals("2005", v(doc, "XN004001"));
	}
}
