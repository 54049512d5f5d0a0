package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006
	extends LiquidatoreOld
	implements Assistenza {

	private boolean isBanchePoste = false;

	// flag per controlli particolari
	boolean controlli = false;

//************INIZIO SK*************
	private int liquidaSK(String modulo) {

		int rc = 0;
		int contatorePercSK = 0;
		String quadro = "SK";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		String[] colsEmittente;
		boolean esisteSezioneEmittente;
		String tipoComunicazione =
			S(quadro + "002" + "001" + modulo);
		String CFemittente;
		String[] colsRappr = { "013", "014", "015", "016", "017", "018", "019",
			"020", "021", "022", "023" };
		String codCampo = "";

		boolean emittenteisA;
		boolean codBICSWIFT;

		// confronto del codice fiscale (SK001001), eseguito in ogni caso
		rc =
			Util.aggRc(
				rc,
				confrontaCF(quadro, modulo, "", "001" + "001"));

		//verifica che sia compilate almeno un riga della SEZIONE PERCIPIENTE
		boolean esistePercipiente = false;
		// Rows 005 to 007 form the recipient section; any one of them makes SK002001 required.
		for (int indriga = 5; indriga <= 7; indriga++) {
			riga = Util.formNum(3, indriga);
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo))
				esistePercipiente = true;
		}
		// controllo il campo SK002001
		if (esistePercipiente
			&& !dich.esisteCampo(quadro + "002" + "001" + modulo)) {
			rc =
				Diagnostici.DIA(
					rc,
					codGravDatiIncoerenti,
					codFiscDichiarante,
					"6232",
					quadro + "002" + "001" + modulo,
					"",
					"",
					"",
					"");
		}

		emittenteisA = false;
		if (tipoComunicazione.equals("A"))
			emittenteisA = true;
		//caso in cui almeno un campo sia diverso da blank
		colsEmittente =
			new String[] {
				"001",
				"002",
				"003",
				"004",
				"005",
				"006",
				"007" };
		esisteSezioneEmittente = false;
		if (dich.esisteAlmenoUnCampo(quadro, "003", colsEmittente, modulo)) {
			esisteSezioneEmittente = true;
		}
		//CASO 1: Sezione Emittente compilata
		if (esisteSezioneEmittente) {
			if (!dich.esisteCampo(quadro + "003" + "001" + modulo)) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6348",
						quadro + "003" + "001" + modulo,
						"",
						"",
						"",
						"");
			} else {
				CFemittente =
					S(quadro + "003" + "001" + modulo);
				// The tax code is validated only when no foreign code is given in 004.
				if (!dich.esisteCampo(quadro + "003" + "004" + modulo)
					&& !(Util.controlloCF(CFemittente))) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravDatiIncoerenti,
							codFiscDichiarante,
							"1013",
							quadro + "003" + "001" + modulo,
							"",
							"",
							"",
							"");
				}
			}
			if (!dich.esisteCampo(quadro + "003" + "003" + modulo)) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6348",
						quadro + "003" + "003" + modulo,
						"",
						"",
						"",
						"");
			}
			if (dich.esisteCampo(quadro + "003" + "002" + modulo)
				&& !dich.esisteCampo(quadro + "003" + "004" + modulo)) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6177",
						quadro + "003" + "004" + modulo,
						"",
						"",
						"",
						"");
			}
			// Without a foreign code in 004, all of 005, 006 and 007 are expected; the flag only
			// changes whether the diagnostic targets the whole row or column 005.
			if (!dich.esisteCampo(quadro + "003" + "004" + modulo)
				&& (!dich.esisteCampo(quadro + "003" + "005" + modulo)
					|| !dich.esisteCampo(quadro + "003" + "006" + modulo)
					|| !dich.esisteCampo(quadro + "003" + "007" + modulo))) {
				if (controlli) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6171",
							quadro + "003" + "   " + modulo,
							"",
							"",
							"",
							"");
				} else {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6171",
							quadro + "003" + "005" + modulo,
							"",
							"",
							"",
							"");
				}
			}
		}
		// Sezione EMITTENTE VUOTA
		else {

			// An empty issuer section is accepted only for communication type A or when no
			// recipient row exists.
			if (!emittenteisA && esistePercipiente) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravDatiIncoerenti,
						codFiscDichiarante,
						"6233",
						quadro + "003" + "001" + modulo,
						"",
						"",
						"",
						"");
			}
		}

		// Controllo co compilazione BIC e SWIFT
		//verifica esistenza del campo codice BIC SWIFT
		codBICSWIFT =
			dich.esisteCampo(quadro, "004", "002", modulo);
		// Any of columns 001, 003, 004 or 005 in row 004 without 002 is reported; when 002 is
		// present, 004 and 005 become required.
		if (!(codBICSWIFT)
			&& dich.esisteAlmenoUnCampo(
				quadro,
				"004",
				new String[] { "001", "003", "004", "005" },
				modulo)) {
			rc =
				Diagnostici.DIA(
					rc,
					codGravConferma,
					codFiscDichiarante,
					"6106",
					quadro + "004" + "002" + modulo,
					"",
					"",
					"",
					"");
		}
		if (codBICSWIFT) {
			rc =
				Util.aggRc(
					rc,
					campoObbligatorio(
						quadro,
						"004",
						"004",
						modulo,
						"",
						codGravDatiIncoerenti));
		}
		if (codBICSWIFT) {
			rc =
				Util.aggRc(
					rc,
					campoObbligatorio(
						quadro,
						"004",
						"005",
						modulo,
						"",
						codGravDatiIncoerenti));
		}

 // Controllo SEZIONE PERCIPIENTE RIGHI SK005 e seguenti

		codCampo = quadroRiga + "030" + modulo;

		for (int indriga = 5; indriga <= 7; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);

			// verifica esistenza quadro e riga
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatorePercSK++;

				//  Controllo Anagrafiche PERCIPIENTI
				rc =
					Util.aggRc(
						rc,
						isBanchePoste
							? liquidaAnaPercBanchePoste(
								quadro,
								riga,
								modulo,
								cfPerc)
							: liquidaAnaPerc(quadro, riga, modulo, cfPerc));

				//verifico esistenza almeno un campo nelle colonne dei rappresentanti legali
				if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo)) {
					//Controllo Anagrafiche RAPPRESENTANTI
					rc =
						Util.aggRc(
							rc,
							liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
				}

				int tipoRitenuta =
					I(quadroRiga + "026" + modulo);
				codCampo = quadroRiga + "031" + modulo;
				long dividendo = L(codCampo);
				long op1 = 0;
				boolean isComunicazC = tipoComunicazione.equals("C");

				double numAzioni =
					D(quadroRiga + "028" + modulo);
				double percContit =
					D(quadroRiga + "029" + modulo);
				double divUni =
					D(quadroRiga + "030" + modulo);

				double campo29 = 0;
				long campo37 = 0;
				// A zero percentage means full ownership, so the factor falls back to 1 instead of
				// zeroing the expected dividend; 50 becomes 0.5.
				campo29 = ((percContit == 0) ? 1 : percContit / 100);
				campo37 =
					L(quadroRiga + "037" + modulo);
				// Expected dividend is shares times unit dividend times ownership share, less
				// column 037; 1000 shares at 0.5 with 50% and 037 = 100 give 1000*0.5*0.5-100 =
				// 150. The cast truncates toward zero.
				op1 =
					(long) ((numAzioni * divUni * campo29) - campo37);
				// A negative expected amount is reported on its own, so the difference check below
				// runs only when the formula gives a usable value.
				if (op1 < 0) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6362",
							codCampo,
							S(codCampo),
							"",
							"",
							cfPerc);
				} else if (
					divUni != 0
						&& !isComunicazC
						&& Util.isDiffMaggioreDi1(dividendo, op1)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6314",
							codCampo,
							dividendo,
							op1,
							"",
							cfPerc);
				}

				long campo32 = 0;
				long campo36 = 0;
				campo32 =
					L(quadroRiga + "032" + modulo);
				campo36 =
					L(quadroRiga + "036" + modulo);

				long op2 = 0;

				if (campo32 > 0) {
					// Column 032 is checked against the dividend less column 036, only when 032 is
					// positive; a negative remainder is reported on 036 instead.
					op2 = dividendo - campo36;
					if (op2 < 0) {
						rc =
							Diagnostici.DIA(
								rc,
								codGravConferma,
								codFiscDichiarante,
								"6361",
								quadroRiga + "036" + modulo,
								campo36,
								"",
								"",
								cfPerc);
					} else if (Util.isDiffMaggioreDi1(campo32, op2)) {
						rc =
							Diagnostici.DIA(
								rc,
								codGravConferma,
								codFiscDichiarante,
								"6313",
								quadroRiga + "032" + modulo,
								campo32,
								op2,
								"",
								cfPerc);
					}
				}

				if (dich
					.esistenzaTuttiCampi(
						quadro,
						riga,
						new String[] { "034", "035" },
						modulo,
						true)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravDatiIncoerenti,
							codFiscDichiarante,
							"6021",
							quadroRiga + "034" + modulo,
							"",
							"",
							"",
							cfPerc);
				}

				long campo35 = 0;
				long campo34 = 0;
				campo35 =
					L(quadroRiga + "035" + modulo);
				campo34 =
					L(quadroRiga + "034" + modulo);

				String colRit = "";
				long ritenutaImposta = 0;
				// A non-zero column 034 takes precedence over 035 as the withheld amount, and the
				// diagnostic points to whichever column was used.
				if (campo34 != 0) {
					colRit = "034";
					ritenutaImposta = campo34;
				} else {
					colRit = "035";
					ritenutaImposta = campo35;
				}

				long imponibile = 0;
				// Column 032 replaces the dividend as taxable amount when filled; the choice also
				// selects which of the paired diagnostic codes is raised.
				if (campo32 != 0) {
					imponibile = campo32;
				} else {
					imponibile = dividendo;
				}

				long baseImponibile = 0;
				String codDgn = "";

				// Type 1 taxes 5% of the taxable amount, type 2 40%, types 0 and 3 all of it;
				// 10000 gives 500, 4000 and 10000. Integer division truncates, so 99 at 5% gives
				// 4. Any other type leaves the base at zero and the code empty.
				if (tipoRitenuta == 1) {
					baseImponibile = (imponibile * 5) / 100;
					if (campo32 == 0)
						{
						codDgn = "6308";
					} else {
						codDgn = "6307";
					}

				}

				if (tipoRitenuta == 2) {
					baseImponibile = (imponibile * 40) / 100;
					if (campo32 == 0) {
						codDgn = "6310";
					} else {
						codDgn = "6309";
					}

				}

				if (tipoRitenuta == 3 || tipoRitenuta == 0) {
					baseImponibile = imponibile;
					if (campo32 == 0) {
						codDgn = "6312";
					} else {
						codDgn = "6311";
					}
				}

				double campo33 = 0.0;
				campo33 =
					D(quadroRiga + "033" + modulo);

				long op = 0;

				// Expected withholding is the base times the rate in column 033 as a percentage,
				// truncated; base 4000 at 12.5 gives 500.
				op = (long) ((baseImponibile * campo33) / 100);

				// A zero withholding is not compared, so an empty 034 and 035 raise no mismatch.
				if (ritenutaImposta != 0
					&& Util.isDiffMaggioreDi1(ritenutaImposta, op)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							codDgn,
							quadroRiga + colRit + modulo,
							ritenutaImposta,
							op,
							"",
							cfPerc);
				}

				if (isComunicazC && campo35 != 0) {

					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6020",
							quadroRiga + "035" + modulo,
							"",
							"",
							"",
							cfPerc);
				}

				// Column 036 may exceed 032 by at most 1 before being reported.
				if (campo36 > (1 + campo32)) {

					rc =
						Diagnostici.DIA(
						rc,
						codGravConferma,
						codFiscDichiarante,
						"6315",
						quadroRiga + "036" + modulo,
						campo36,
						"",
						"",
						cfPerc);

				}

				// Column 041 must not exceed 038 + 039 + 040 less 044, with a tolerance of 1; a
				// negative total is reported on 038 instead.
				if (L(quadroRiga + "041" + modulo) > 0) {
					long operazione =
						L(quadroRiga + "038" + modulo)
							+ L(quadroRiga + "039" + modulo)
							+ L(quadroRiga + "040" + modulo)
							- L(quadroRiga + "044" + modulo);

					if (operazione < 0) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6363",
							quadroRiga + "038" + modulo, S(quadroRiga + "038" + modulo), "", "", cfPerc);
					} else if (L(quadroRiga + "041" + modulo) > operazione + 1) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6364", quadroRiga + "041" + modulo,
							operazione, "", "", cfPerc);
					}
				}


				String codDgn1 = "";
				long imponibile1 = 0;
				long baseImponibile1 = 0;
				double campo42 = 0;
				long campo41 = L(quadroRiga + "041" + modulo);
				long campo43 = L(quadroRiga + "043" + modulo);

				// Same scheme as the 032/034 check: 041 replaces the sum of 038 to 040 when
				// filled, and the same type percentages apply.
				if (campo41 != 0) {
					imponibile1 = campo41;
				} else {
					imponibile1 =
						L(quadroRiga + "038" + modulo)
							+ L(quadroRiga + "039" + modulo)
							+ L(quadroRiga + "040" + modulo);
				}

				if (tipoRitenuta == 1) {
					baseImponibile1 = (imponibile1 * 5) / 100;
					if (campo41 == 0) {
						codDgn1 = "6317";
					} else {
						codDgn1 = "6316";
					}
				}

				if (tipoRitenuta == 2) {
					baseImponibile1 = (imponibile1 * 40) / 100;
					if (campo41 == 0) {
						codDgn1 = "6319";
					} else {
						codDgn1 = "6318";
					}
				}

				if (tipoRitenuta == 3 || tipoRitenuta == 0) {
					baseImponibile1 = imponibile1;
					if (campo41 == 0) {
						codDgn1 = "6321";
					} else {
						codDgn1 = "6320";
					}
				}

				campo42 =
					D(quadroRiga + "042" + modulo);

				long op4 = 0;

				op4 = (long) ((baseImponibile1 * campo42) / 100);

				// An empty 043 is not compared against the expected amount.
				if (campo43 != 0 && Util.isDiffMaggioreDi1(campo43, op4)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							codDgn1,
							quadroRiga + "043" + modulo,
							campo43,
							op4,
							"",
							cfPerc);
				}

			}
		}

 // Controllo SEZIONE SOMME AZIONI ASSEGNATE DI SPETTANZA DI ALTRI CONTRIBUENTI RIGHI SK008 e seguenti
		for (int indriga = 8; indriga <= 9; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				//VERIFICA che siano valorizzati i campi
				for (int indcol = 1; indcol <= 3; indcol++) {
					String col = Util.formNum(3, indcol);
					rc =
						Util.aggRc(
							rc,
							campoObbligatorio(
								quadro,
								riga,
								col,
								modulo,
								"",
								codGravDatiIncoerenti));
				}
			}

			// Column 005 is reported when column 004 is zero or positive, column 006 when it is
			// zero or negative, so each is expected only with the matching sign of 004.
			if (dich.esisteCampo(quadro, riga, "005", modulo)
				&& L(quadroRiga + "004" + modulo) >= 0) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravConferma,
						codFiscDichiarante,
						"6235",
						quadroRiga + "005" + modulo,
						S(quadroRiga + "005" + modulo),
						"",
						"",
						cfPerc);
			}

			if (dich.esisteCampo(quadro, riga, "006", modulo)
				&& L(quadroRiga + "004" + modulo) <= 0) {
				rc =
					Diagnostici.DIA(
						rc,
						codGravConferma,
						codFiscDichiarante,
						"6236",
						quadroRiga + "006" + modulo,
						S(quadro+riga+"006"+modulo),
						"",
						"",
						cfPerc);
			}
			if (dich.esisteCampo(quadro, riga, "006", modulo)) {
				long campo4 = 0;
				long campo6 = 0;
				campo4 = L(quadroRiga + "004" + modulo);
				campo6 = L(quadroRiga + "006" + modulo);

				// Column 006 may exceed 004 by at most 1.
				if (campo6 > (campo4 + 1)) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma,
							codFiscDichiarante,
							"6237",
							quadroRiga + "006" + modulo,
							campo6,
							"",
							"",
							cfPerc);
				}
			}
		}
		// Counts only the existing rows 005 to 007, added to a running total across modules.
		varGlob.addizionaImporto("totRighiSK", contatorePercSK);
		return rc;
	} // FINE CONTROLLO SK

//**********INIZIO SL*************
	private int liquidaSL(String modulo) {

		int rc = 0;
		String quadro = "SL";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		String codCampo = "";

		int contatorePercSL = 0;

		rc =
			Util.aggRc(
				rc,
				confrontaCF(quadro, modulo, "", "001" + "001"));
		// ANAGRAFICA
		// CONTROLLO PERCIPIENTE RIGHI SL002 e seguenti

		for (int indriga = 2; indriga <= 11; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);

			// verifica esistenza quadro e riga
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatorePercSL++;

				// Controllo Anagrafiche PERCIPIENTI
				rc =
					Util.aggRc(
					rc,
					isBanchePoste
					? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc)
					: liquidaAnaPerc(quadro, riga, modulo, cfPerc));

				//CONTROLLO ALIQUOTA EFFETTIVA di prelievo se diversa da (12,50,5)
				double aliquota = D(quadroRiga + "015" + modulo);
				// Rates other than 12.5 and 5 only ask for confirmation; a zero rate is not
				// reported here but still yields an expected amount of zero below.
				if (aliquota != 0 && aliquota != 12.5 && aliquota != 5) {
					rc =
						Diagnostici.DIA(
							rc,
							codGravConferma, 
							codFiscDichiarante,
							"1012",
							quadroRiga + "015" + modulo,
							"",
							"",
							"",
							cfPerc);
				}

				// Expected column 016 is column 014 times the rate, truncated; 1000 at 12.5 gives
				// 125, with a tolerance of 1.
				long op = (long) (L(quadroRiga + "014" + modulo) * aliquota / 100);
				codCampo = quadroRiga + "016" + modulo;
				long valCampo16 = L(codCampo);
				if (Util.isDiffMaggioreDi1(valCampo16, op)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampo, valCampo16, op, "",
							cfPerc);
				}

			}

		} //fine controllo righi percipiente

		// Counts existing rows 002 to 011 across modules.
		varGlob.addizionaImporto("totRighiSL", contatorePercSL);

		return rc;
	} // FINE CONTROLLO SL

} // public class 770
