package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {


	private boolean isBanchePoste=false;
	
	/**
	 * When true, the 6059 diagnostic in SO is anchored on the row rather than on field 018.
	 */
	boolean controlli=false;
	boolean sostPNF = false;


	private int liquidaSM(String modulo) {
		int rc = 0;
		String quadro = "SM";
		String riga = "";
		String quadroRiga = "";


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		// Rows 002..025 are scanned. Row codes are zero-padded to three digits, so 2 becomes
		// "002".
		for (int indriga = 2; indriga <= 25; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { //
																				// riga
																				// esiste


				double aliquota = D(new StringBuffer(quadroRiga).append("003").append(modulo).toString());

				// Only the rates 0, 12.5 and 5 are accepted here. Exact double comparison works
				// because the values are read as plain decimals. A rejected rate still feeds the
				// 004 check below.
				if ((aliquota != 0) && (aliquota != 12.5) && (aliquota != 5)) {// ...003
					// aliquota
					// non ammessa
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1012",
							new StringBuffer(quadroRiga).append("003").append(modulo).toString(), "", "", "", "");
				}


				// The expected withholding is amount times rate over 100, truncated toward zero by
				// the cast. With 1000 at 12.5 it is 125, and 004 may differ from it by up to the
				// tolerance of isDiffMaggioreDi1.
				long op = (long) (L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) * aliquota
						/ 100d);
				String codCampo = new StringBuffer(quadroRiga).append("004").append(modulo).toString();

				long valCampo4 = L(codCampo);
				if (Util.isDiffMaggioreDi1(valCampo4, op)) {// ...004
															// non
															// coerente
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampo, valCampo4, op, "",
							"");
				}
			}
		}

		return rc;
	}

	private int liquidaSO(String modulo) {
		int rc = 0;

		String quadro = "SO";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		int contatore = 0;
		int indriga;


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		// 1. controlli campi codice fiscale richiedente e quote
		// assegnatario
		boolean codId = dich.esisteCampo(quadro, "002", "002", modulo);
		// An identification code (002002) is required as soon as any other field of row 002 is
		// filled. An entirely empty row 002 raises nothing.
		if ((codId == false)
				&& (dich.esisteAlmenoUnCampo(quadro, "002", new String[] { "001", "003", "004", "005" }, modulo) == true)) {// ...002
																															// non
																															// valorizzato
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106",
					new StringBuffer(quadro).append("002002").append(modulo).toString(), "", "", "", "");
		}

		// Fields 004 and 005 become mandatory only when the code in 002 is present.
		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "004", modulo, "", codGravDatiIncoerenti));
		}// ...004
			// non
			// valorizzato
		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "005", modulo, "", codGravDatiIncoerenti));
		}// ...005
			// non
			// valorizzato


		for (indriga = 3; indriga <= 7; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();

			// CF percipiente corrente
			cfPerc = S(new StringBuffer(quadroRiga).append("001").append(modulo).toString());

			// cfPerc is read before the existence check, so rows that are absent are skipped
			// without any diagnostic.
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { // riga
																				// esiste
				rc = Util.aggRc(rc,
						isBanchePoste
								? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc)
								: liquidaAnaPerc(quadro, riga, modulo, cfPerc));


				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "013", modulo, cfPerc, codGravConferma));
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "014", modulo, cfPerc, codGravConferma));
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "015", modulo, cfPerc, codGravConferma));


				// Causale L restricts the row: field 015 must be "0101" and field 017 must be
				// zero.
				boolean isCausaleL = S(new StringBuffer(quadroRiga).append("013").append(modulo).toString()).equals("L");
				if (isCausaleL
						&& !S(new StringBuffer(quadroRiga).append("015").append(modulo).toString()).equals("0101")) {// ...015,
																														// il
																														// tipo
																														// di
																														// imposta
																														// non
																														// è
																														// consentito
																														// dalla
																														// causale
																														// indicata
																														// al
																														// campo
																														// 13
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6055",
							new StringBuffer(quadroRiga).append("015").append(modulo).toString(), "", "", "",
							cfPerc);
				}


				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "016", modulo, cfPerc, codGravConferma));
				if (isCausaleL && D(new StringBuffer(quadroRiga).append("017").append(modulo).toString()) != 0) {// le
																													// ritenute
																													// operate
																													// non
																													// sono
																													// consentite
																													// per
																													// la
																													// causale
																													// indicata
																													// al
																													// campo
																													// 13
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6058",
							new StringBuffer(quadroRiga).append("017").append(modulo).toString(), "", "", "",
							cfPerc);
				}


				if (dich.esisteCampo(quadro, riga, "018", modulo) == true) {// 018
																			// valorizzato
					if (dich.esisteCampo(quadro, riga, "019", modulo) == false) {// ...019
																					// non
																					// valorizzato
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016",
								new StringBuffer(quadroRiga).append("019").append(modulo).toString(), "", "", "",
								cfPerc);
					}
				}
				String[] cols = new String[] { "018", "019", "020" };
				// Fields 018..020 must be all filled or all empty. A mix raises 6059, anchored on
				// field 018, or on a blank field code when controlli is set.
				if ((dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, true) == false)
						&& (dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, false) == false)) {// 018
																									// o
																									// 019
																									// o
																									// 020
																									// non
																									// valorizzato
					if (controlli == false) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6059",
								new StringBuffer(quadroRiga).append("018").append(modulo).toString(), "", "", "", cfPerc);

					} else {

						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6059",
								new StringBuffer(quadroRiga).append("   ").append(modulo).toString(), "", "", "", cfPerc);
					}
				}
				String[] colsRappr = new String[] { "021", "022", "023", "024", "025", "026", "027", "028", "029", "030", "031" };
				// Representative checks run only when at least one of fields 021..031 is filled.
				if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo) == true) {
					rc = Util.aggRc(rc, liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
				}
				// Only rows that exist are counted, so totRighiSO ranges from 0 to 5 for each
				// module.
				contatore++;
			}
		}
		// The total adds to a global accumulator, so repeated modules sum up.
		varGlob.addizionaImporto("totRighiSO", contatore);

		return rc;
	}

	private int liquidaSP(String modulo) {
		int rc = 0;
		String quadro = "SP";
		String riga = "";
		String quadroRiga = "";
		int indriga;
		double aliquota;
		long op, ritenute;
		boolean quadrato;


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));
		for (indriga = 2; indriga <= 6; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { //
																				// riga
																				// esiste


				aliquota = D(new StringBuffer(quadroRiga).append("003").append(modulo).toString());

				if ((aliquota != 0) && (aliquota != 27)) {// ...003 aliquota
															// non ammessa
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6108",
							new StringBuffer(quadroRiga).append("003").append(modulo).toString(), aliquota, "", "", "");
				}


				op = (long) (L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) * aliquota / 100d);

				ritenute = L(new StringBuffer(quadroRiga).append("004").append(modulo).toString());
				if (Util.isDiffMaggioreDi1(ritenute, op)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
							new StringBuffer(quadroRiga).append("004").append(modulo).toString(), ritenute, op, "", "");
				}

			}
		}
		// Sezione II (5 righe)
		for (indriga = 7; indriga <= 11; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { // riga
																				// esiste


				aliquota = D(new StringBuffer(quadroRiga).append("003").append(modulo).toString());

				// Section II uses the same truncated amount times rate over 100 as section I.
				op = (long) (L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) * aliquota / 100d);

				ritenute = L(new StringBuffer(quadroRiga).append("004").append(modulo).toString());
				if (Util.isDiffMaggioreDi1(ritenute, op)) { // se
															// differiscono di
															// più di un euro...
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
							new StringBuffer(quadroRiga).append("004").append(modulo).toString(), ritenute, op, "", "");
				}

			}
		}
		// SP025 presenza eccedenze
		if (dich.esisteCampo(quadro, "025", "001", modulo)) {

			// Once 001 is filled, all of 002..005 must be filled as well.
			quadrato = dich.esistenzaTuttiCampi(quadro, "025", new String[] { "002", "003", "004", "005" }, modulo, true);
			if (quadrato == false)// vanno inseriti valori a partire da 002, 003,
									// 004, 005
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6060", new StringBuffer("SP025   ").append(modulo).toString(), "", "", "", "");

		}

		// SP025 presenza rigo senza 001
		if (dich.esisteQuadroRigaModello(quadro, "025", modulo) == true) {
			// If row SP025 exists with 001 empty, 6348 is raised. The check above then did not
			// fire, so only one of 6060 or 6348 can be raised.
			if (dich.esisteCampo(quadro, "025", "001", modulo) == false)// 001 non valorizzato
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6348", new StringBuffer("SP025001").append(modulo).toString(), "", "", "", "");
		}

		return rc;
	}

	private int liquidaSQ(String modulo) {
		int rc = 0;
		String quadro = "SQ";
		String riga = "";
		String quadroRiga = "";


		// Confronto codice fiscale
		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		// 1. controlli campi codice fiscale richiedente e quote
		// assegnatario
		boolean codId = dich.esisteCampo(quadro, "002", "002", modulo);
		if ((codId == false) && (dich.esisteAlmenoUnCampo(quadro, "002", new String[] { "001", "003", "004", "005" }, modulo) == true)) {// ...002
																																		// non
																																		// valorizzato
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106", new StringBuffer(quadro).append("002002").append(modulo).toString(), "", "", "", "");
		}

		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "004", modulo, "", codGravDatiIncoerenti));
		}

		if (codId == true) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "005", modulo, "", codGravDatiIncoerenti));
		}


		// Versamenti
		for (int indriga = 3; indriga <= 43; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (this.dich.esisteQuadroRigaModello(quadro, riga, modulo)) {// riga
				// esiste

				String[] colsVers = new String[] { "001", "", "", "", "", "002", "003", "006", "", "004", "005", "007" };


				// sostPNF is passed through unchanged, and the last flag is always false for SQ.
				rc = Util.aggRc(rc, liquidaVersamentiSTSQRZ("SQ", riga, colsVers, modulo, this.sostPNF, false));
			}
		}


		// Sezione 2: righe SQ044..SQ055
		for (int indriga = 44; indriga <= 55; indriga++) {

			long[] limiti;

			riga = Util.formNum(3, indriga);
			quadroRiga = new StringBuffer(quadro).append(riga).toString();
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo) == true) { // riga
																				// esiste

				// il 003 della riga deve coincidere con il 007 della riga precedente
				if (indriga > 44) {
					// Each row from SQ045 on compares its 003 with the 007 of the row just above,
					// so a gap in the rows makes the compared 007 read as missing. SQ044 has no
					// predecessor and skips the check.
					String prevQuadroRiga = new StringBuffer(quadro).append(Util.formNum(3, indriga - 1)).toString();
					if (L(new StringBuffer(quadroRiga).append("003").append(modulo).toString()) != L(new StringBuffer(prevQuadroRiga).append("007").append(modulo).toString())) {// ERRORE!	
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6111", new StringBuffer(quadroRiga).append("003").append(modulo).toString(), "", "", "", "");
																																													
					}
				}

				// (001+002-003-004-005) confrontato con 006 se positivo,
				// altrimenti con 007
				long risultatoImporto = L(new StringBuffer(quadroRiga).append("001").append(modulo).toString()) + 
				L(new StringBuffer(quadroRiga).append("002").append(modulo).toString()) - 
				L(new StringBuffer(quadroRiga).append("003").append(modulo).toString()) - 
				L(new StringBuffer(quadroRiga).append("004").append(modulo).toString()) - 
				L(new StringBuffer(quadroRiga).append("005").append(modulo).toString());
																																													
				String campo_1 = new StringBuffer(quadroRiga).append("001").toString();
				String campo_2 = new StringBuffer(quadroRiga).append("002").toString();
				String campo_3 = new StringBuffer(quadroRiga).append("003").toString();
				String campo_4 = new StringBuffer(quadroRiga).append("004").toString();
				String campo_5 = new StringBuffer(quadroRiga).append("005").toString();
				// This is a readable formula of field codes, without the modulo suffix, passed to
				// the tronca helpers. Only the long balance above decides which branch runs.
				String sommatoriaCampi = new StringBuffer(campo_1).append("+").append(campo_2).append("-").append(campo_3).append("-").append(campo_4).append("-").append(campo_5).toString();
																																														
				String codCampo_6 = new StringBuffer(quadroRiga).append("006").append(modulo).toString();
				String valoreCampo_6 = S(codCampo_6);
				String codCampo_7 = new StringBuffer(quadroRiga).append("007").append(modulo).toString();
				String valoreCampo_7 = S(codCampo_7);
																						
				// A positive balance of 001+002-003-004-005 is checked against 006 and zero or
				// negative against 007. With 001=1000, 002=200, 003=500, 004=0 and 005=100 the
				// balance is 600, so 006 is checked.
				if (risultatoImporto > 0) {
					limiti = tronca(modulo, valoreCampo_6, sommatoriaCampi, dich); // maxlim
					if (limiti != null) {
						// When both limits are equal, a single bound is reported; otherwise the
						// diagnostic carries both the minimum and the maximum.
						if (limiti[0] == limiti[1]) {// min o max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_6, valoreCampo_6, limiti[0], "", "");
						} else {// min e max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_6, valoreCampo_6, limiti[0], limiti[1], "");
						}
					}
				}
				// deve essere maggiore o uguale a 007
				else {

					limiti = troncaXImportiNegativi(modulo, valoreCampo_7, sommatoriaCampi, dich, 1); // minlim
																																											
					if (limiti != null) {
						if (limiti[0] == limiti[1]) { // min o max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_7, valoreCampo_7, limiti[0], "", "");
						} else {// min e max
							rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018", codCampo_7, valoreCampo_7, limiti[0], limiti[1], "");
						}
					}
				}

			}
		}
		return rc;
	}


}
