package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

	private boolean isBanchePoste = false;

	boolean controlli = false;


	boolean sostPNF = false;


	/**
	 * Controlli sui versamenti di una riga dei quadri ST, SQ e RZ (prima o seconda sezione).
	 * L'array col contiene, nell'ordine, le colonne di periodo, imponibile, ritenute, importi scomputati,
	 * credito compensato, importo versato, interessi, note, eventi, codice tributo, tesoreria e data versamento.
	 */
	public int liquidaVersamentiSTSQRZ(String quadro, String riga, String[] col,
			String modulo, boolean sostPNF, boolean secondaSez) {
		int rc = 0;

		String colPer = col[0];
		String colPlus = col[1];
		String colRit = col[2];
		String colScom = col[3];
		String colCred = col[4];
		String colVers = col[5];
		String colInt = col[6];
		String colNote = col[7];
		String colEventi = col[8];
		String colTrib = col[9];
		String colTes = col[10];
		String colData = col[11];
		String quadroRiga = "";

		boolean ST= false;
		boolean RZ= false;
		boolean RZsecSez= false;
		boolean SQ= false;
		boolean STsecSez= false;
		quadroRiga = quadro + riga;
		boolean esisteTotaleimporto = false;
		boolean esisteInteressi = false;
		boolean esisteDataversamento = false;
		boolean isSanzione = false;
		boolean notaFdiST = false;
		boolean notaPdiST = false;
		String noteAll = "";
		boolean modSemp = false;
		boolean modOrd = false;
		if (TIPO_MODELLO.equals("770"))
			modOrd = true;
		if (TIPO_MODELLO.equals("77S"))
			modSemp = true;
		// Both flags are taken from the same note field. The third argument of verificaUguaglianza
		// is true here and false in the membership checks on noteAll below.
		notaFdiST = verificaUguaglianza(S(quadro + riga + colNote + modulo), "F", true);
		notaPdiST = verificaUguaglianza(S(quadro + riga + colNote + modulo), "P", true);
		if (quadro.equals("ST") && !secondaSez)
			ST = true;
		if (quadro.equals("ST") && secondaSez)
			STsecSez = true;
		if (quadro.equals("RZ") && !secondaSez)
			RZ = true;
		if (quadro.equals("RZ") && secondaSez)
			RZsecSez = true;
		if (quadro.equals("SQ"))
			SQ = true;
		// If no branch below matches (for example ST with a model type other than 770 or 77S),
		// noteAll stays empty and any non-empty note is rejected.
		if (ST && modSemp)
			noteAll = "ABCDEFKLMNPS";
		if (ST && modOrd)
			noteAll = "ABCDEFKLMNPSGHR";
		if (STsecSez)
			noteAll = "CFGHKLR";
		if (SQ)
			noteAll = "CG";
		if (RZ) noteAll = "ABCDEFGHR";
		if (RZsecSez) noteAll = "CFGH";
		if (SQ && S(quadro + riga + colNote + modulo).equals("G"))
			isSanzione = true;
		//------------------------------------------------------
		//Controllo Periodo; se c'è il periodo, controllo la compatibilità con tributo e nota
		//------------------------------------------------------
		rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, colPer, modulo, "", codGravDatiIncoerenti));
		// The period is checked against tax code and note only if it exists; its absence has
		// already been reported by campoObbligatorio.
		if (dich.esisteCampo(quadro + riga + colPer + modulo))
			rc = Util.aggRc(rc, controllaPeriodo(quadro, riga, modulo, colTrib, isSanzione, rc));
		//------------------------------------------------------
		// controllo nota
		//------------------------------------------------------
		String note = S(quadro + riga + colNote + modulo);
		// A value of "0" means the field is empty, so no note code is checked. Otherwise each
		// character must belong to the codes allowed for this quadro, section and model type.
		if (!note.equals("0") && !verificaUguaglianza(note,noteAll,false))
			rc = Diagnostici.DIA(rc ,codGravDatiIncoerenti,codFiscDichiarante,"1012",quadroRiga+colNote + modulo,note,"","","");
		//------------------------------------------------------
		// controllo Eventi
		//------------------------------------------------------		
		String eventi = S(quadro + riga + colEventi + modulo);
		if (!eventi.equals("0") && !verificaUguaglianza(eventi,"ABCDZ",false))
			rc = Diagnostici.DIA(rc ,codGravDatiIncoerenti,codFiscDichiarante,"1012",quadroRiga + colEventi + modulo,eventi,"","","");
		boolean tesoreria = dich.esisteCampo(quadro, riga, colTes, modulo);
		//------------------------------------------------------
		//Controllo Tributo
		//------------------------------------------------------
		if (ST && !notaPdiST || STsecSez  || RZsecSez || RZ || SQ)
			rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, colTrib, modulo, "", codGravDatiIncoerenti));
		if (dich.esisteCampo(quadro, riga, colTrib, modulo))
			rc = Util.aggRc(rc, controlloFormaleCodiciTributo(quadro, riga, modulo, colTrib, tesoreria, secondaSez));

		//------------------------------------------------------
		//Controllo Tesoreria; se c'è il tipo tesoreria e non c'è sostituzione del pers non fis, errore
		//------------------------------------------------------
		if ((ST || STsecSez || SQ) && !sostPNF)
		{
			if (dich.esisteCampo(quadro, riga, colTes, modulo))
				rc = Diagnostici.DIA(rc ,codGravDatiIncoerenti,codFiscDichiarante,"6241",quadroRiga + colTes + modulo,S(quadroRiga + colTes + modulo),"","","");
		}

		if (RZ || RZsecSez) {
			//------------------------------------------------------
			//Controllo coerenza della Tesoreria con la Sostituzione persona non fisica
			//------------------------------------------------------
			if (!sostPNF) {
				if (dich.esisteCampo(quadro, riga, colTes, modulo))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6179", quadroRiga + colTes + modulo, S(quadroRiga + colTes + modulo), "", "", "");
			}
			// Se c'è la tesoreria, il codice tributo deve rientrare nell'intervallo ammesso per la sezione
			if (Util.isNumericoAssoluto(S(quadro + riga + colTrib + modulo).trim()))
				if (dich.esisteCampo(quadro, riga, colTes, modulo)) {
					int tributo = Integer.parseInt((S(quadro + riga + colTrib + modulo).trim()));
					if (RZ && !Util.isInside(tributo, "1023-1200,"))
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6181", quadroRiga + colTes + modulo, S(quadroRiga + colTes + modulo), "", "", "");
					if (RZsecSez && !Util.isInside(tributo, "1031-1034,"))
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6182", quadroRiga + colTes + modulo, S(quadroRiga + colTes + modulo), "", "", "");
				}
		}
		if (RZsecSez || STsecSez) {
			String codCampo = quadroRiga + colRit + modulo;
			long imposta = L(codCampo);
			// The +1 tolerance allows rounding differences of one unit: with taxable 100, a tax of
			// 101 passes and 102 is flagged.
			if (imposta > L(quadroRiga + colPlus + modulo) + 1)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6113", codCampo, S(codCampo), "", "", "");
		}
		//------------------------------------------------------
		//Controllo Ritenute; ritenute >= scomputate + credito compensato
		//------------------------------------------------------
		boolean isNotaLoGH = false;
		if ((ST || STsecSez) && verificaUguaglianza(note, "L", true))
			isNotaLoGH = true;
		if ((RZ || RZsecSez) && verificaUguaglianza(note, "GH", true))
			isNotaLoGH = true;
		long ritenute = L(quadroRiga + colRit + modulo);
		long somma3e4 = L(quadroRiga + colScom + modulo) + L(quadroRiga + colCred + modulo);
		// The -1 tolerance works the same way: withheld 99 against 60 deducted plus 40 credit
		// passes, while 98 is flagged. Notes L (ST) or G/H (RZ) skip this check entirely.
		if (!isNotaLoGH && ritenute < somma3e4 - 1)
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6148", quadroRiga + colRit + modulo, S(quadroRiga + colRit + modulo), "", "", "");
		if (dich.esisteCampo(quadro, riga, colVers, modulo))
			esisteTotaleimporto = true;
		if (dich.esisteCampo(quadro, riga, colInt, modulo))
			esisteInteressi = true;
		if (dich.esisteCampo(quadro, riga, colData, modulo))
			esisteDataversamento = true;
		// If only the payment date is present, with no amount and no interest, it is an
		// inconsistency. ST rows with note F are exempt.
		if ((SQ || RZ || RZsecSez || ST && !notaFdiST || STsecSez && !notaFdiST) && !esisteTotaleimporto && !esisteInteressi && esisteDataversamento)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6238", quadroRiga + colVers + modulo, S(quadroRiga + colVers + modulo), "", "", "");
		if (esisteTotaleimporto && esisteInteressi && (L(quadro + riga + colVers + modulo) < L(quadro + riga + colInt + modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6180", quadroRiga + colInt + modulo, S(quadroRiga + colInt + modulo), "", "", "");
		if ((esisteTotaleimporto || esisteInteressi) && (!esisteDataversamento))
			//data versamento obbligatoria
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6239", quadroRiga + colData + modulo, S(quadroRiga + colData + modulo), "", "", "");
		if (esisteDataversamento) {
			String codDgn = "";
			String dataInferiore = "";
			// Payment dates must be later than the lower bound, which is a year earlier for RZ
			// than for ST and SQ. Each quadro has its own diagnostic code.
			if (!RZ && !RZsecSez)
			{
				codDgn = "6240";
				dataInferiore = "31122004";
			}
			else
			{
				codDgn = "6375";
				dataInferiore = "31122003";
			}
			// Every check appends to rc through Diagnostics or aggRc and never returns early, so
			// one row can raise several diagnostics.
			if (Util.isData2maggioreData1(S(quadro + riga + colData + modulo), dataInferiore))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, codDgn, quadroRiga + colData + modulo, S(quadro + riga + colData + modulo), "", "", "");
		}

		return rc;
	}

	private int liquidaSR(String modulo) {

		int rc = 0;
		String quadro = "SR";
		String riga = "";
		String cfPerc = "";
		String quadroRiga = "";
		int indriga;

		int contatorePercSR = 0; // Campo che conta i percipienti in SR


		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		// Rows 002 to 014 hold the recipients; row 001 is the heading, checked by confrontaCF.
		for (indriga = 2; indriga <= 14; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			cfPerc = S(quadroRiga + "001" + modulo);
			// Percipiente CF
			// Anagrafico del percipiente: quello di banche e poste oppure quello ordinario
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				contatorePercSR++;
				// With isBanchePoste, which is false by default in this class, the bank and
				// post-office personal-data checks replace the ordinary ones.
				rc = Util.aggRc(rc, isBanchePoste ? liquidaAnaPercBanchePoste(quadro, riga,
						modulo, cfPerc) : liquidaAnaPerc(quadro, riga, modulo, cfPerc));
				long campo12 = L(quadroRiga + "012" + modulo);
				long campo11 = L(quadroRiga + "011" + modulo);
				long campo14 = L(quadroRiga + "014" + modulo);
				long campo13 = L(quadroRiga + "013" + modulo);
				if (dich.esisteCampo(quadro, riga, "012", modulo)) {
					// With controlli enabled, the check is delegated to superioreA; otherwise it
					// is done inline with the same +1 tolerance.
					if (controlli) {
							rc = Util.aggRc(rc, superioreA(
									quadroRiga + "012" + modulo,
									quadroRiga + "011" + modulo,
									cfPerc, codGravConferma));
						}
					else if (campo12 > campo11 + 1)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
								"6199", quadroRiga + "012" + modulo, S(quadroRiga + "012" + modulo), "", "", "");
				}
				if (dich.esisteCampo(quadro, riga, "014", modulo)) {
					if (controlli) {
							rc = Util.aggRc(rc, superioreA(
									quadroRiga + "014" + modulo,
									quadroRiga + "013" + modulo,
									cfPerc, codGravConferma));
						}
					else if (campo14 > campo13 + 1)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
								"6200", quadroRiga + "014" + modulo, S(quadroRiga + "014" + modulo), "", "", "");
				}
			}
		}
		// In questa POSIZIONE SI ALIMENTA il totRighi
		varGlob.addizionaImporto("totRighiSR", contatorePercSR);

		return rc;
	}

	private int liquidaST(String modulo) {

		int rc = 0;
		String quadro = "ST";
		String riga = "";
		String quadroRiga = "";

		int indriga;
		int modCorrente = Integer.parseInt(modulo);
		// controllo che il prospetto segua il prospetto ST precedente nella numerazione
		if (controlli) {
			if (TIPO_MODELLO.equals("77S"))
			{
				if (modCorrente - 1 != varGlob.ricavaImporto("prevModST")) rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6349","ST      "+modulo,
						modulo,"");
				// This cast assumes that dich is a Dichiarazione77S06 whenever the model type is
				// 77S.
				char tipoOp = ((Dichiarazione77S06)dich).operazione;
				if ((BL(232) != 0 || BL(233) != 0) && tipoOp == ' ') rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100","ST "+modulo,"","");
				if ((BL(232) == 0 || BL(233) == 0) && tipoOp != ' ') rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040","ST "+modulo,"","");
			}
		}



		rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));


		for (indriga = 2; indriga <= 13; indriga++) {
			riga = Util.formNum(3, indriga);
			quadroRiga = quadro + riga;
			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
				String note = S(quadroRiga + "007" + modulo);
				long periodo = L(quadroRiga + "001" + modulo);
				boolean isNotaAoBoDoEoMoNoP = verificaUguaglianza(note, "ABDEMNP", true);
				// For notes A, B, D, E, M, N and P, the period is required to be exactly 122005.
				if (isNotaAoBoDoEoMoNoP && periodo != 122005) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6002", quadroRiga + "001" + modulo, S(quadroRiga + "001" + modulo), "", "", "");
				}
				boolean isNotaKoMoNoP = verificaUguaglianza(note, "KMNP", true);
				if (isNotaKoMoNoP){
					if  (L(quadroRiga + "003" + modulo) != 0)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6009", quadroRiga + "003" + modulo, S(quadroRiga + "003" + modulo), "", "", "");
					if  (L(quadroRiga + "004" + modulo) != 0)
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6009", quadroRiga + "004" + modulo, S(quadroRiga + "004" + modulo), "", "", "");
				}
				// Versamenti della prima sezione
				String[] colsVers = {"001","","002","003","004","005","006","007","008","009","010","012"};
				rc = Util.aggRc(rc, liquidaVersamentiSTSQRZ(quadro, riga, colsVers, modulo,
						sostPNF,false));
			}
		}
		// Row 014 and the second section (rows 015 to 027) exist only in the 770 model. The second
		// section passes the real taxable-amount column and secondaSez=true.
		if (TIPO_MODELLO.equals("770")) {
			// Riga 014: codice identificativo richiesto se compilati gli altri campi della riga
			boolean codId = dich.esisteCampo(quadro, "014", "002", modulo);
			if (!codId)
				if (dich.esisteAlmenoUnCampo(quadro, "014", new String[]{"001","003", "004","005"}, modulo))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106", quadro + "014" + "002" + modulo, "", "", "", "");
			if (codId)
				rc = Util.aggRc(rc, campoObbligatorio(quadro, "014", "004", modulo, "", codGravDatiIncoerenti));
			if (codId)
				rc = Util.aggRc(rc, campoObbligatorio(quadro, "014", "005", modulo, "", codGravDatiIncoerenti));

			for (indriga = 15; indriga <= 27; indriga++) {
				riga = Util.formNum(3, indriga);
				quadroRiga = quadro + riga;
				if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
					String[] colsVers = {"001","002","003","004","005","006","007","008","009","010","011","012"};
					int rcloc = liquidaVersamentiSTSQRZ(quadro, riga, colsVers, modulo, sostPNF, true);
					rc = Util.aggRc(rc,rcloc);
				}
			}

		}
		if (TIPO_MODELLO.equals("77S")) {
			// Si registra il prospetto ST e il suo numero di modulo
			varGlob.scriviImporto("prospST",1.0);
			varGlob.scriviImporto("prevModST",modCorrente);
		}
		return rc;
	}
}
