/*
 * Validates the fields of one declaration module and reports each inconsistency through
 * Diagnostici.DIA, folding every result into a running code rc that each method returns. liquidaDC
 * walks every row of quadro DC, finds which contribution column groups (INPS, INPDAP, IPOST,
 * INAIL) hold data, and passes the row to that group's checker. liquidaDBTfrRiepilogativi applies
 * a separate chain of cross-field checks to one row. Most field codes are built as quadro + riga +
 * column + modulo and read through S, D and L. The mancaRigo1 flags are shared state: liquidaDC
 * sets them from row 001 before its loop, and the INAIL checker clears its flag after its first
 * report.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.ComuniProvincia;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

	/**
	 * Passed as the last argument of every diagnostic raised here.
	 */
	private String cfDip = "";
	/**
	 * Set by liquidaDC once per module from row 001 and read by the block checkers during the row
	 * loop.
	 */
	boolean mancaRigo1INPS;
	boolean mancaRigo1INPDAP;
	boolean mancaRigo1IPOST;
	boolean mancaRigo1INAIL;

	/**
	 * Runs independent checks on one row; every failing check adds a diagnostic, so several codes
	 * can be reported for the same row.
	 */
	private int liquidaDBTfrRiepilogativi(String quadro, String riga, String modulo, String dataInizio, String dataFine
			, boolean isTitoloGHL) {
		int rc = 0;

		String dataVecchiIscritti = "29041993";
		
		// Needs column 073 to exist and dataInizio to pass the helper's comparison against the
		// fixed reference date; it gates the rate check further down.
		boolean isDataIscrittiMaggiore1993 = dich.esisteCampo(quadro+riga
				+ "073" + modulo) && Util.isData2maggioreData1(dataVecchiIscritti, dataInizio);
		
		
		// Columns 144 and 147 are each rejected with 6042 when isTitoloGHL is set.
		if ( dich.esisteCampo(quadro, riga, "144", modulo) && isTitoloGHL) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6042", quadro + riga + "144" +
					modulo, S(quadro + riga + "144" + modulo), "", "", cfDip);
		}
		
		if ( dich.esisteCampo(quadro, riga, "147", modulo) && isTitoloGHL) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6042", quadro + riga + "147" +
					modulo, S(quadro + riga + "147" + modulo), "", "", cfDip);
		}
		if (dich.esisteCampo(quadro+riga + "148" + modulo)) {
			double comodoA = 0;
			// Sums the listed columns, subtracts 147 and floors at zero; for example, columns
			// summing to 1000 with 147 at 200 give 800.
			comodoA = Math.max(0, D(quadro + riga + "083" + modulo) +
					D(quadro +  riga + "084" + modulo) +
					D(quadro +  riga + "086" + modulo) +
					D(quadro +  riga + "088" + modulo) +
					D(quadro +  riga + "096" + modulo) +
					D(quadro +  riga + "098" + modulo) +
					D(quadro +  riga + "102" + modulo) +
					D(quadro +  riga + "104" + modulo) +
					D(quadro +  riga + "106" + modulo) +
					D(quadro +  riga + "107" + modulo) +
					D(quadro +  riga + "114" + modulo) +
					D(quadro +  riga + "116" + modulo) +
					D(quadro +  riga + "119" + modulo) +
					D(quadro +  riga + "121" + modulo) +
					D(quadro +  riga + "123" + modulo) +
					D(quadro +  riga + "124" + modulo) +
					D(quadro +  riga + "126" + modulo) +
					D(quadro +  riga + "128" + modulo) +
					D(quadro +  riga + "135" + modulo) +
					D(quadro +  riga + "137" + modulo) -
					D(quadro +  riga + "147" + modulo));
			// Allows a tolerance of 8, so with comodoA at 800 a value of 808 passes and 809 raises
			// 6369.
			if (L(quadro+riga + "148" + modulo) > comodoA + 8.00) {
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6369", quadro + riga + 
						"148" + modulo, S(quadro + riga + "148" + modulo), comodoA, "", cfDip);
			}
		}
		
		// The rate check runs only when columns 131, 126 and 128 are all absent; the rate comes
		// from 145, or from 146 when 145 is absent.
		if (!dich.esisteCampo(quadro, riga, "131", modulo ) && 
				!dich.esisteCampo(quadro, riga, "126", modulo ) && 
				!dich.esisteCampo(quadro, riga, "128", modulo ) && isDataIscrittiMaggiore1993) {
			
			double aliquota = 0;
			if (dich.esisteCampo(quadro, riga, "145", modulo )) {
				aliquota = D(quadro+riga + "145" + modulo);
			} else {
				aliquota = D(quadro+riga + "146" + modulo);
			}
			
			String codCampo148 = quadro+riga + "148" + modulo;
			String codCampo149 = quadro+riga + "149" + modulo;
			
			// The cast truncates, so 999 at a rate of 23.5 gives 234.765 and then 234, and 149 is
			// compared with that value.
			long operaz = (long) ( L(codCampo148) * (aliquota/100));
			long campo149 = L(codCampo149);
			if (Util.isDiffMaggioreDi1(campo149, operaz)) { 
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6086", codCampo149, 
						campo149, operaz, "", cfDip);
			}			
		} 
		
		
		// Column 150 is flagged when neither 114 nor 116 is filled, or when 115 holds "A".
		if ( (!dich.esisteAlmenoUnCampo(quadro, riga, new String[] {"114", "116"}, modulo )|| 
				S(quadro + riga + "115" + modulo).equals("A")) && 
				dich.esisteCampo(quadro + riga + "150" + modulo)) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6085", quadro + riga + "150" + 
					modulo, S(quadro+riga + "150" + modulo), "", "", cfDip);
		}
		if (dich.esisteCampo(quadro+riga + "151" + modulo) && 
				!dich.esisteCampo(quadro+riga + "071" + modulo) && 
				!S(quadro+riga + "037" + modulo).equals("C")) {
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6087", quadro + riga + "151" + modulo, 
					S(quadro+riga + "151" + modulo), "", "", cfDip);
		}
		// Column 152 may not exceed 151; the same rule applies to 154 against 153 below.
		if ( L( quadro+riga + "152" + modulo) > L(quadro+riga + "151" + modulo)) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6091", quadro +
					riga + "152" + modulo, S(quadro+riga + "152" + modulo), "", "", cfDip);
		}
		if ( dich.esisteCampo(quadro +riga + "153" + modulo) && 
				!dich.esisteCampo(quadro+riga + "070" + modulo)) {
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6088", quadro 
					+ riga + "153" + modulo, S(quadro+riga + "153" + modulo), "", "", cfDip);
		}
		if ( L( quadro+riga + "154" + modulo) > L(quadro+riga
				+ "153" + modulo)) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6092",
					quadro + riga + "154" + modulo, S(quadro+riga + "154" + modulo), "", "", cfDip);
		}
		if (dich.esisteCampo(quadro+riga + "155" + modulo)) {
			if ( !S(quadro+riga + "037" + modulo).equals("C")  ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6099", quadro + riga 
						+ "155" + modulo, S(quadro + riga + "155" + modulo), "", "", cfDip);
			}
			// For example, 151 = 500, 153 = 300 and 149 = 200 give 600, so 155 at 602 raises 6084
			// and 601 does not.
			long diff = Math.max(0, L(quadro + riga + "151" + modulo) +
					L(quadro + riga + "153" + modulo) - L(quadro+riga + "149" + modulo)) ;
			long campo155 = L(quadro+riga + "155" + modulo);
			if ( campo155 > (diff + 1) ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6084", quadro + riga + "155" 
								+ modulo, campo155, diff, "", cfDip);
			}
		}
		String data2001 = "01012001";
		// Column 156 is rejected when dataFine passes the helper's comparison against the fixed
		// reference date.
		if (dich.esisteCampo(quadro+riga + "156" + modulo) && Util.isData2maggioreData1(dataFine, data2001) ) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6076", quadro + riga + "156" + 
					modulo, S(quadro+riga + "156" + modulo), "", "", cfDip);
		}
		return rc;
	}
	
	
	/**
	 * Builds the column lists of each block, records the row-001 flags, then checks every row up
	 * to the highest one present in this module.
	 */
	private int liquidaDC(String modulo) {
		int rc = 0;
		String quadro = "DC";
		String riga = "";

		// This cast requires dich to be a Dichiarazione77S06 at run time, or it throws
		// ClassCastException.
		int numMaxRighi = ((Dichiarazione77S06) dich).maxRigaDaQuadroModulo(quadro, modulo);


		String[] colINPSnocococo = new String[12];
		String[] colINPS = new String[18];
		
		// Both INPS lists start at index 1: colINPSnocococo holds columns 001–011 and colINPS
		// holds 001–017.
		for ( int i = 1; i <= 11; i++  ) {
			colINPSnocococo[i] = Util.formNum(3, i);
			colINPS[i] = Util.formNum(3, i);
		}
		for ( int i = 12; i <= 17; i++  ) {
			colINPS[i] = Util.formNum(3, i);
		}

		String[] colINPDAP = new String[20];

		// INPDAP uses 018–021, A22 and B22, and the loop below puts 023–036 at indices 6–19,
		// filling all 20 slots.
		colINPDAP[0] = "018";
		colINPDAP[1] = "019";
		colINPDAP[2] = "020";
		colINPDAP[3] = "021";
		colINPDAP[4] = "A22";
		colINPDAP[5] = "B22";
		for ( int i = 23; i <= 36; i++  ) {
			colINPDAP[i-17] = Util.formNum(3, i);
		}
		

		String[] colIPOST = new String[44];

		// IPOST stores columns 038–078 at indices 0–40, and A37, B37 and C37 take the last three
		// slots.
		for ( int i = 38; i <= 78; i++  ) {
			colIPOST[i-38] = Util.formNum(3, i);
		}
		colIPOST[41] = "A37" ;
		colIPOST[42] = "B37"; 
		colIPOST[43] = "C37"; 

		String[] colINAIL = new String[6];
		for ( int i = 79; i <= 84; i++  ) {
			colINAIL[i-79] = Util.formNum(3, i);
		}
		// Must run before the row loop, because the block checkers read and clear these flags.
		mancaRigo1INPS = dich.esistenzaTuttiCampi(quadro, "001", colINPS, modulo, false);
		mancaRigo1INPDAP = dich.esistenzaTuttiCampi(quadro, "001", colINPDAP, modulo, false);
		mancaRigo1IPOST = dich.esistenzaTuttiCampi(quadro, "001", colIPOST, modulo, false);
		mancaRigo1INAIL = dich.esistenzaTuttiCampi(quadro, "001", colINAIL, modulo, false);
		
		for (int indriga = 1; indriga <= numMaxRighi; indriga++) {
			riga = Util.formNum(3, indriga);

			// INPS rows are chosen by columns 001–011 only, while the flag above uses 001–017.
			if (dich.esisteAlmenoUnCampo(quadro, riga, colINPSnocococo, modulo)) {
				rc = Util.aggRc(rc, liquidaDCInps(quadro, riga, modulo));
			}
			if (dich.esisteAlmenoUnCampo(quadro, riga, colINPDAP, modulo)) {
				rc = Util.aggRc(rc, liquidaDCInpdapBlok(quadro, riga, modulo));
			}
			if (dich.esisteAlmenoUnCampo(quadro, riga, colIPOST, modulo)) {
				rc = Util.aggRc(rc, liquidaDCIpostBlok(quadro, riga, modulo));
			}
			if (dich.esisteAlmenoUnCampo(quadro, riga, colINAIL, modulo)) {
				rc = Util.aggRc(rc, liquidaDCInailBlok(quadro, riga, modulo));
			}				
		}		
		return rc;
	}
	/**
	 * Checks one INAIL row: the row-001 flag, the registration number, the period dates, and the
	 * rule that exactly one of columns 083 and 084 is filled.
	 */
	private int liquidaDCInailBlok(String quadro, String riga, String modulo) {
		int rc = 0;
		String quadroRiga = quadro + riga;
		String codCat = "";
		boolean datiINAIL = dich.esisteAlmenoUnCampo(quadro, riga,
				new String[] { "081", "082", "083", "084" }, modulo);

		// Clearing the flag keeps 6057 from being repeated on later INAIL rows of the same module.
		if (mancaRigo1INAIL) {
			rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6057", "DC      "
					+ modulo, "", "", "", cfDip);
			mancaRigo1INAIL = false;
		}
		
		if (datiINAIL) {
			if (!dich.esisteCampo(quadro, riga, "080", modulo)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codFiscDichiarante, "6288",
						quadroRiga + "080" + modulo, "", "", "", cfDip);
			}
			// The registration check runs whenever 081–084 hold data, even when 6288 has just
			// reported 080 as missing.
			rc = Util.aggRc(rc, controllaMatricolaINAIL(quadroRiga + "080" + modulo,
					cfDip));
		}
		
		if (dich.esisteAlmenoUnCampo(quadro, riga, new String[] { "079", "080",
				"081", "082", "083", "084" }, modulo)) {
			String codDataInizio = quadroRiga + "081" + modulo;
			String codDataFine = quadroRiga + "082" + modulo;
			// The day and month check needs both dates, so a row with only one of them skips it.
			if (dich.esisteCampo(quadro, riga, "081", modulo) && 
					dich.esisteCampo(quadro, riga, "082", modulo)) {
				rc = Util.aggRc(
						rc,
						congruenzaGiorniMesi(codDataInizio, codDataFine, cfDip, 
								codGravDatiIncoerenti));
			}
			String codiceComune = quadroRiga + "083" + modulo;
			String valComune = S(codiceComune);
			boolean isCodCom = dich.esisteCampo(quadro, riga, "083", modulo);
			boolean isPers = dich.esisteCampo(quadro, riga, "084", modulo);
			
			if (isCodCom) {
				// Codes starting with "Z" skip the municipality lookup; any other code must be
				// known to ComuniProvincia or 1012 is raised.
				codCat = valComune.substring(0, 1);
				if (!codCat.equals("Z") && !ComuniProvincia.esisteCodCat(valComune)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codFiscDichiarante, "1012", 
							codiceComune, valComune, "", "", cfDip);
				}
			}
			// Filling both 083 and 084 raises 6336 and filling neither raises 6337.
			if (isCodCom && isPers) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6336",
						quadroRiga + "083" + modulo, S(quadroRiga + "083" + modulo),
						"", "", cfDip);
			}
			if (!isCodCom && !isPers) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6337",
						quadroRiga + "083" + modulo, "", "", "", cfDip);	
			}
		}
		return rc;
	}
}
