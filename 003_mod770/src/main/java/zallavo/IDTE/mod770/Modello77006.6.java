/*
 * Checks quadro DB rows of one module of the declaration. For each row up to the highest row
 * number, it works out which groups of columns are filled and raises diagnostics for groups that
 * cannot appear together. It also flags missing, inconsistent or out-of-range fields and dates,
 * and hands each filled group to its own check. Every diagnostic goes through Diagnostici.DIA,
 * which takes the running rc and returns the new one, so rc builds up across all rows. Helper
 * results are merged with Util.aggRc. The fields cfDip and sostPNF are read here but never
 * assigned by this method.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
	/**
	 * Passed as the last argument of every diagnostic raised below. In this class body it is only
	 * initialised to the empty string.
	 */
	private String cfDip = "";
	/**
	 * When false, a row that enters the main block and has indemnity, other or benefit columns
	 * gets diagnostic 6276 or 6277.
	 */
	boolean sostPNF;

	/**
	 * Returns the accumulated code. If the module has no DB rows the loop never runs and 0 is
	 * returned.
	 */
	private int liquidaDBTfr(String modulo) {
		int indriga;
		String quadro = "DB";
		int rc = 0;
		String riga = "";
		boolean isCausa37C = false;

		// This is the upper bound of the row loop, so rows are visited from 1 to this value
		// inclusive.
		int numMaxRighi = ((Dichiarazione77S06) dich).maxRigaDaQuadroModulo(quadro, modulo);

		// isCausa37C becomes true only when this module-level field exists and holds "C". It
		// relaxes the 6278 check and the column-128 part of 6323.
		if (dich.esisteCampo("DB001037" + modulo)) {
			if (S("DB001037" + modulo).equals("C"))
				isCausa37C = true;
			else
				isCausa37C = false;
		}
		for (indriga = 1; indriga <= numMaxRighi; indriga++) {
			// The row number is formatted to width 3 by Util.formNum and used as the row part of
			// every field key for this iteration.
			riga = Util.formNum(3, indriga);

			// Verifica presenza patrimonio tfr
			String[] cols = { "068", "069", "070", "071", "072" };

			// Each group flag is true when at least one listed column of the group is filled in
			// this row. The cols array is replaced before each group.
			boolean isTfr = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			cols = new String[] { "073", "074", "075", "076", "077", "078" };
			boolean isRappLavoro = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			cols = new String[] { "A79", "B79", "A80", "B80", "A81", "B81", "082", "083", "084", "085" };

			boolean isIndennita = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			cols = new String[] { "086", "087", "088", "089", "090" };

			boolean isAltre = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			cols = new String[] { "A91", "B91", "A92", "B92", "A93", "B93", "094", "095", "096", "097", "098", "099",
					"100", "101", "102", "103", "104", "105", "106", "107", "108" };

			boolean isTfrAl31_12_2000 = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			cols = new String[] { "A09", "B09", "A10", "B10", "A11", "B11", "112", "113", "114", "115", "116", "117",
					"118", "119", "120", "121", "122", "123", "124" };

			boolean isTfrDal1_1_2001 = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			cols = new String[] { "A25", "B25", "126", "127", "128", "129", "130", "131", "132", "133", "134" };

			boolean isPrestazioni31_12_2000 = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			cols = new String[] { "135", "136", "137", "138", "139" };

			boolean isPrestazioni1_1_2001 = dich.esisteAlmenoUnCampo(quadro, riga, cols, modulo);

			String[] colResto = new String[17];

			// Builds the 17 column codes 140 to 156, each stored at index i minus 140.
			for (int i = 140; i <= 156; i++)
				colResto[i - 140] = Util.formNum(3, i);

			boolean isResto = dich.esisteAlmenoUnCampo(quadro, riga, colResto, modulo);

			boolean isTfrAll = false;
			// isTfrAll leaves out both isTfr (068 to 072) and isAltre (086 to 090). isTfrCompleto
			// adds only isTfr, so a row filled only in 086 to 090 skips the main block.
			isTfrAll = isIndennita || isPrestazioni1_1_2001 || isPrestazioni31_12_2000 || isRappLavoro
					|| isTfrAl31_12_2000 || isTfrDal1_1_2001 || isResto;

			boolean isTfrCompleto = isTfrAll || isTfr;
			// The three checks below overlap. For example, a row with indemnity columns and
			// pre-2001 TFR columns raises both 6014 and 6015.
			if (isIndennita && (isTfrAl31_12_2000 || isTfrDal1_1_2001 || isPrestazioni31_12_2000 || isPrestazioni1_1_2001)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6014", quadro + riga + "   " + modulo, "", "", "",
						cfDip);
			}

			if ((isPrestazioni31_12_2000 || isPrestazioni1_1_2001) && (isTfrAl31_12_2000 || isTfrDal1_1_2001 || isIndennita)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6151", quadro + riga + "   " + modulo, "", "", "",
						cfDip);
			}

			if ((isTfrDal1_1_2001 || isTfrAl31_12_2000) && (isPrestazioni31_12_2000 || isPrestazioni1_1_2001 || isIndennita)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6015", quadro + riga + "   " + modulo, "", "", "",
						cfDip);
			}

			// Operazioni straordinari
			boolean opStra = false;
			// These lists repeat the two TFR group lists, minus column 098 in the first and column
			// 116 in the second.
			String[] colsTfr2000OpStr = { "A91", "B91", "A92", "B92", "A93", "B93", "094", "095", "096", "097", "099", "100", "101",
					"102", "103", "104", "105", "106", "107", "108" };

			String[] colsTfr2001OpStr = { "A09", "B09", "A10", "B10", "A11", "B11", "112", "113", "114", "115", "117", "118", "119",
					"120", "121", "122", "123", "124" };

			// opStra needs four things: column 078 filled, at least one of 098, 116 or 151 filled,
			// and the esistenzaTuttiCampi test passed with the false flag on both reduced lists.
			if (dich.esisteCampo(quadro, riga, "078", modulo)
					&& dich.esisteAlmenoUnCampo(quadro, riga, new String[] { "098", "116", "151"}, modulo)
					&& dich.esistenzaTuttiCampi(quadro, riga, colsTfr2000OpStr, modulo, false)
					&& dich.esistenzaTuttiCampi(quadro, riga, colsTfr2001OpStr, modulo, false)) {
				opStra = true;
			}

			// The main block runs only for rows holding some TFR data, with column 158 empty and
			// not marked as an extraordinary operation.
			if (isTfrCompleto && !dich.esisteCampo(quadro, riga, "158", modulo) && !opStra) {
				if ((isTfrCompleto && !dich.esisteCampo(quadro, riga, "068", modulo) && !isCausa37C))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6278", quadro + riga + "068" + modulo, "",
							"", "", cfDip);

				// This is the one check in this block raised with codGravConferma: column 069 is
				// empty while any of the listed amounts is filled.
				if (!dich.esisteCampo(quadro, riga, "069", modulo)
						&& (dich.esisteCampo(quadro, riga, "084", modulo) || dich.esisteCampo(quadro, riga, "088", modulo)
								|| dich.esisteCampo(quadro, riga, "098", modulo) || dich.esisteCampo(quadro, riga, "104", modulo)
								|| dich.esisteCampo(quadro, riga, "107", modulo) || dich.esisteCampo(quadro, riga, "116", modulo)
								|| dich.esisteCampo(quadro, riga, "121", modulo) || dich.esisteCampo(quadro, riga, "124", modulo)
								|| (dich.esisteCampo(quadro, riga, "128", modulo) && !isCausa37C)
								|| dich.esisteCampo(quadro, riga, "137", modulo) || dich.esisteCampo(quadro, riga, "142", modulo)))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6323", quadro + riga + "069" + modulo, "", "", "",
							cfDip);

				if (dich.esisteCampo(quadro, riga, "070", modulo) && !dich.esisteCampo(quadro, riga, "068", modulo))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6068", quadro + riga + "070" + modulo,
							S(quadro + riga + "070" + modulo), "", "", cfDip);

				if (dich.esisteCampo(quadro, riga, "071", modulo) && !dich.esisteCampo(quadro, riga, "069", modulo))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6051", quadro + riga + "071" + modulo,
							S(quadro + riga + "071" + modulo), "", "", cfDip);

				if (dich.esisteCampo(quadro, riga, "072", modulo) && (!dich.esisteCampo(quadro, riga, "069", modulo)
						&& !dich.esisteCampo(quadro, riga, "068", modulo)))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6043", quadro + riga + "072" + modulo,
							S(quadro + riga + "072" + modulo), "", "", cfDip);

				String dataMax = "01012006";
				String dataMax1 = "18122005";
				String dataInizio = S(quadro + riga + "073" + modulo);

				// For one fixed declarant code the presence checks on 073 and 074 are skipped. The
				// date checks below still run.
				if (!codFiscDichiarante.equals("80078750587")) {
					if (!dich.esisteCampo(quadro, riga, "073", modulo))
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348", quadro + riga + "073" + modulo,
								S(quadro + riga + "073" + modulo), "", "", cfDip);
					if (!dich.esisteCampo(quadro, riga, "074", modulo))
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", quadro + riga + "074" + modulo,
								S(quadro + riga + "074" + modulo), "", "", cfDip);
				}
				// Because of the else-if, a start date that fails the dataMax test raises 6192 and
				// never reaches the 6193 test against dataMax1.
				if (dich.esisteCampo(quadro, riga, "073", modulo)) {
					if (Util.isData2maggioreData1(dataMax, dataInizio))
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6192", quadro + riga + "073" + modulo,
								dataInizio, "", "", cfDip);
					else if (Util.isData2maggioreData1(dataMax1, dataInizio))
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6193", quadro + riga + "073" + modulo,
								dataInizio, "", "", cfDip);

				}

				String dataFine = S(quadro + riga + "074" + modulo);
				if (dich.esisteCampo(quadro, riga, "074", modulo)) {
					// Error 6203 fires when Util.isData2maggioreData1(dataInizio, dataFine) is
					// false. Only when that test passes is the end date compared with dataMax for
					// 6192.
					if (!Util.isData2maggioreData1(dataInizio, dataFine))
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6203", quadro + riga + "074" + modulo,
								dataFine, "", "", cfDip);
					else if (Util.isData2maggioreData1(dataMax, dataFine))
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6192", quadro + riga + "074" + modulo,
								dataFine, "", "", cfDip);
				}

				// Column 075 is compared with column 095 from the pre-2001 group. If 075 is
				// larger, 6178 is raised on 075.
				long quotaEcc = L(quadro + riga + "075" + modulo);
				long tfrMaturato = L(quadro + riga + "095" + modulo);

				if (quotaEcc > tfrMaturato)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6178", quadro + riga + "075" + modulo,
							S(quadro + riga + "075" + modulo), "", "", cfDip);

				String data2001 = "31122000";

				if (dich.esisteCampo(quadro, riga, "077", modulo) && Util.isData2maggioreData1(dataFine, data2001))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6064", quadro + riga + "077" + modulo,
							S(quadro + riga + "077" + modulo), "", "", cfDip);

				if (dich.esisteCampo(quadro, riga, "078", modulo) && S(quadro + riga + "078" + modulo).equals(this.BS(2).trim())) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6080", quadro + riga + "078" + modulo,
							S(quadro + riga + "078" + modulo), "", "", cfDip);
				}

				String data74 = "01011974";

				// This flag is true only when column 074 is filled. It also drives the 6089 check
				// further down.
				boolean isDataMin1974 = dich.esisteCampo(quadro + riga + "074" + modulo) && Util.isData2maggioreData1(dataFine, data74);

				String dataMin = "01012005";
				// isDataNoMin2005 is computed even when 073 is empty. It is passed to every group
				// check below.
				boolean isDataNoMin2005 = Util.isData2maggioreData1(dataMin, dataInizio);

				boolean isTitoloGHL = false;
				// Column 120 holds the title code. Only G, H or L set the flag, which goes to the
				// post-2001 check and the summary check.
				String titolo = S(quadro + riga + "120" + modulo);
				if (titolo.equals("G") || titolo.equals("H") || titolo.equals("L"))
					isTitoloGHL = true;

				// Under this date condition each filled group raises its own code, so a row with
				// several groups gets several diagnostics.
				if (isDataMin1974) {
					if (isIndennita)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6016", quadro + riga + "   " + modulo, "", "", "",
								cfDip);

					if (isAltre)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6031", quadro + riga + "   " + modulo, "", "", "",
								cfDip);

					if (isTfrAl31_12_2000)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6030", quadro + riga + "   " + modulo, "", "", "",
								cfDip);

					if (isTfrDal1_1_2001)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6079", quadro + riga + "   " + modulo, "", "", "",
								cfDip);
					if (isPrestazioni31_12_2000)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6026", quadro + riga + "   " + modulo, "", "", "",
								cfDip);
					if (isPrestazioni1_1_2001)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6035", quadro + riga + "   " + modulo, "", "", "",
								cfDip);
				}

				// 6276,6277
				if (!sostPNF) {
					if (isIndennita || isAltre)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6276", quadro + riga + "   " + modulo, "", "", "",
								cfDip);
					if (isPrestazioni1_1_2001 || isPrestazioni31_12_2000)
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6277", quadro + riga + "   " + modulo, "", "", "",
								cfDip);
				}

				// Blocchi di codici

				if (isIndennita || isAltre) {
					// The indemnity check runs for either flag and receives both to tell them
					// apart. Each helper result is merged into rc rather than replacing it.
					rc = Util.aggRc(rc, liquidaDBTfrIndennita(quadro, riga, modulo, isDataNoMin2005, isIndennita, isAltre));
				}
				if (isTfrAl31_12_2000) {
					rc = Util.aggRc(rc, liquidaDBTfrAl31_12_2000(quadro, riga, modulo, isDataNoMin2005));
				}

				if (isTfrDal1_1_2001) {
					rc = Util.aggRc(rc, liquidaDBTfrDal1_1_2001(quadro, riga, modulo, isDataNoMin2005, isTitoloGHL));
				}
				if (isPrestazioni31_12_2000) {
					rc = Util.aggRc(rc, liquidaDBTfrPrestal31_12_2000(quadro, riga, modulo, isDataNoMin2005));
				}
				if (isPrestazioni1_1_2001) {
					rc = Util.aggRc(rc, liquidaDBTfrPrestDal1_1_2001(quadro, riga, modulo, isDataNoMin2005));
				}

				// RetribMedia = 140, Aliq = 141

				boolean retribMedia = dich.esisteCampo(quadro, riga, "140", modulo);
				boolean aliquota = dich.esisteCampo(quadro, riga, "141", modulo);
				// dataCongruente needs column 074 and isDateCongruenti on the end date. If it is
				// false, 6094 is raised separately for 140 and for 141.
				boolean dataCongruente = dich.esisteCampo(quadro, riga, "074", modulo) && isDateCongruenti(dataFine, "01101985");

				if (retribMedia && !dataCongruente)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6094", quadro + riga + "140" + modulo,
							S(quadro + riga + "140" + modulo), "", "", cfDip);

				if (aliquota && !dataCongruente)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6094", quadro + riga + "141" + modulo,
							S(quadro + riga + "141" + modulo), "", "", cfDip);

				// Columns 140 and 141 must be filled together. Exactly one being present raises
				// 6095 on 140.
				if ((retribMedia && !aliquota) || (aliquota && !retribMedia))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6095", quadro + riga + "140" + modulo,
							S(quadro + riga + "140" + modulo), "", "", cfDip);

				if (!isDataMin1974
						&& (dich.esisteCampo(quadro, riga, "142", modulo) || dich.esisteCampo(quadro, riga, "143", modulo)))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6089", quadro + riga + "142" + modulo, "", "", "",
							cfDip);

				// Column 143 must be present and not below 142. For example, 142 = 500 and 143 =
				// 300 raises 6096.
				if (dich.esisteCampo(quadro, riga, "142", modulo)) {
					if (!dich.esisteCampo(quadro, riga, "143", modulo))
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6097", quadro + riga + "143" + modulo,
								S(quadro + riga + "143" + modulo), "", "", cfDip);
					else if (L(quadro + riga + "143" + modulo) < L(quadro + riga + "142" + modulo))
						rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6096", quadro + riga + "143" + modulo,
								S(quadro + riga + "143" + modulo), "", "", cfDip);
				}

				// The summary check runs last, after all group checks, and receives both dates and
				// the title flag.
				rc = Util.aggRc(rc, liquidaDBTfrRiepilogativi(quadro, riga, modulo, dataInizio, dataFine, isTitoloGHL));

			}

			// The checks from here on run for every row, whether or not the main block ran.
			if (dich.esisteCampo(quadro, riga, "157", modulo)
					&& (dich.esisteCampo(quadro, riga, "158", modulo) || dich.esisteCampo(quadro, riga, "159", modulo)))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6329", quadro + riga + "157" + modulo,
						S(quadro + riga + "157" + modulo), "", "", cfDip);

			if (!dich.esisteCampo(quadro, riga, "157", modulo) && S(quadro + riga + "131" + modulo).equals("2"))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6214", quadro + riga + "157" + modulo,
						S(quadro + riga + "157" + modulo), "", "", cfDip);

			// A row with column 158 skips the main block, but here any TFR group filled with it
			// raises 6194.
			if (dich.esisteCampo(quadro, riga, "158", modulo) && isTfrAll)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6194", quadro + riga + "158" + modulo,
						S(quadro + riga + "158" + modulo), "", "", cfDip);

			if (dich.esisteCampo(quadro, riga, "158", modulo) && !dich.esisteCampo(quadro, riga, "159", modulo))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6117", quadro + riga + "159" + modulo,
						S(quadro + riga + "159" + modulo), "", "", cfDip);
		}
		// rc holds every diagnostic and helper result merged across all rows of this module.
		return rc;
	}
}
