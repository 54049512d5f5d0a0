package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/**
 * Checks for the VA..VZ quadri of the IVA model, working on fields read from dich and reporting
 * through Diagnostici; rc accumulates the result of every DIA call.
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {

	public String codiceFiscale = "";

	/*
	 * Compares the quadri flagged in fields V1000001 and V1000002 with the
	 * quadri actually present in the module and reports any mismatch.
	 */
	private int liquidaCaselle(String numModulo) {
		
		int rc = 0;
		String appoggioQ = "";
		boolean casellaVA = false;
		boolean casellaVB = false;
		boolean casellaVC = false;
		boolean casellaVD = false;
		boolean casellaVE = false;
		boolean casellaVF = false;
		boolean casellaVG = false;
		boolean casellaVH = false;
		boolean casellaVJ = false;
		boolean casellaVK = false;
		boolean casellaVL = false;
		boolean casellaVX = false;
		boolean casellaVO = false;
		boolean casellaVT = false;
		boolean casellaVS = false;
		boolean casellaVV = false;
		boolean casellaVW = false;
		boolean casellaVY = false;
		boolean casellaVZ = false;
		
		if (dich.esisteCampo("V1000001" + numModulo )) {
			appoggioQ = S("V1000001" + numModulo ).trim();
			int i = 0;
			// The field is read as a run of two-character quadro codes; the loop stops at
			// length-2, so a trailing odd character is ignored, and unknown pairs are skipped.
			for (i=0;i<=appoggioQ.length()-2;i=i+2) {
				if (appoggioQ.substring(i, i+2).equals("VA")) casellaVA = true;
				else if (appoggioQ.substring(i, i+2).equals("VB")) casellaVB = true;
				else if (appoggioQ.substring(i, i+2).equals("VC")) casellaVC = true;
				else if (appoggioQ.substring(i, i+2).equals("VD")) casellaVD = true;
				else if (appoggioQ.substring(i, i+2).equals("VE")) casellaVE = true;
				else if (appoggioQ.substring(i, i+2).equals("VF")) casellaVF = true;
				else if (appoggioQ.substring(i, i+2).equals("VG")) casellaVG = true;
				else if (appoggioQ.substring(i, i+2).equals("VH")) casellaVH = true;
				else if (appoggioQ.substring(i, i+2).equals("VJ")) casellaVJ = true;
				else if (appoggioQ.substring(i, i+2).equals("VK")) casellaVK = true;
				else if (appoggioQ.substring(i, i+2).equals("VL")) casellaVL = true;
				else if (appoggioQ.substring(i, i+2).equals("VO")) casellaVO = true;
				else if (appoggioQ.substring(i, i+2).equals("VT")) casellaVT = true;
				else if (appoggioQ.substring(i, i+2).equals("VX")) casellaVX = true;
			}
		}
		// The second flag field lists only VS, VV, VW, VY and VZ, so a code placed in the wrong
		// field is never matched.
		if (dich.esisteCampo("V1000002" + numModulo )) {
			appoggioQ = S("V1000002" + numModulo ).trim();
			int i = 0;
			for (i=0;i<=appoggioQ.length()-2;i=i+2) {
				if (appoggioQ.substring(i, i+2).equals("VS")) casellaVS = true;
				else if (appoggioQ.substring(i, i+2).equals("VV")) casellaVV = true;
				else if (appoggioQ.substring(i, i+2).equals("VW")) casellaVW = true;
				else if (appoggioQ.substring(i, i+2).equals("VY")) casellaVY = true;
				else if (appoggioQ.substring(i, i+2).equals("VZ")) casellaVZ = true;
			}
		}
		// A quadro present but not flagged gives the warning 3224; a quadro flagged but absent
		// gives 3233 at codGravDatiIncoerenti severity. VH and VX are parsed but never checked
		// below.
		if (dich.esisteQuadroModulo("VA" + numModulo )) {
			if( ! casellaVA ) {
				// The quadro code is padded to eight characters before numModulo, so the reported
				// name has the same width as a field key prefix.
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VA      " + numModulo, "", "");
			}
		} else {
			if( casellaVA ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VA      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VB" + numModulo )) {
			if( ! casellaVB ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VB      " + numModulo, "", "");
			}
		} else {
			if( casellaVB ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VB      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VC" + numModulo )) {
			if( ! casellaVC ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VC      " + numModulo, "", "");
			}
		} else {
			if( casellaVC ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VC      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VD" + numModulo )) {
			if( ! casellaVD ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VD      " + numModulo, "", "");
			}
		} else {
			if( casellaVD ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VD      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VE" + numModulo )) {
			if( ! casellaVE ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VE      " + numModulo, "", "");
			}
		} else {
			if( casellaVE ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VE      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VF" + numModulo )) {
			if( ! casellaVF ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VF      " + numModulo, "", "");
			}
		} else {
			if( casellaVF ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VF      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VG" + numModulo )) {
			if( ! casellaVG ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VG      " + numModulo, "", "");
			}
		} else {
			if( casellaVG ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VG      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VJ" + numModulo )) {
			if( ! casellaVJ ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VJ      " + numModulo, "", "");
			}
		} else {
			if( casellaVJ ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VJ      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VK" + numModulo )) {
			if( ! casellaVK ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VK      " + numModulo, "", "");
			}
		} else {
			if( casellaVK ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VK      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VL" + numModulo )) {
			if( ! casellaVL ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VL      " + numModulo, "", "");
			}
		} else {
			if( casellaVL ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VL      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VO" + numModulo )) {
			if( ! casellaVO ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VO      " + numModulo, "", "");
			}
		} else {
			if( casellaVO ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VO      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VT" + numModulo )) {
			if( ! casellaVT ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VT      " + numModulo, "", "");
			}
		} else {
			if( casellaVT ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VT      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VS" + numModulo )) {
			if( ! casellaVS ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VS      " + numModulo, "", "");
			}
		} else {
			if( casellaVS ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VS      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VV" + numModulo )) {
			if( ! casellaVV ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VV      " + numModulo, "", "");
			}
		} else {
			if( casellaVV ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VV      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VW" + numModulo )) {
			if( ! casellaVW ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VW      " + numModulo, "", "");
			}
		} else {
			if( casellaVW ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VW      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VZ" + numModulo )) {
			if( ! casellaVZ ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VZ      " + numModulo, "", "");
			}
		} else {
			if( casellaVZ ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VZ      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VY" + numModulo )) {
			if( ! casellaVY ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VY      " + numModulo, "", "");
			}
		} else {
			if( casellaVY ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VY      " + numModulo, "", "");
			}
		}
		return rc;
	}

	/**
	 * Rebuilds the VD totals from the VD rows of every module and checks them against the values
	 * in the declaration; returns the accumulated diagnostic code.
	 */
	public int liquidaVD() {
		int maxMod = dich.maxModuliDaQuadro("VD");
		int rc = 0;
		String nMod = "";
		String nRiga = "";
		long VD001001calc = 0;
		long VD051001calc = 0;
		long VD053001calc = 0;
		long VD056001calc = 0;

		for (int mm=1; mm<=maxMod; mm++) {
			// Module numbers are zero-padded to eight digits, e.g. 1 becomes "00000001", which
			// matches the suffix of the totals fields.
			nMod = Util.formNum(8, mm);
			// Only modules without field VA001001 add to the totals; a module with that field
			// contributes nothing to either sum.
			if ( ! dich.esisteCampo("VA001001" + nMod)) {
				// Column 002 of rows 2 to 21 feeds VD001; rows 31 to 50 feed VD051.
				for (int rr=2; rr< 22; rr++) {
					nRiga = Util.formNum(3, rr);
					VD001001calc = VD001001calc + L("VD" + nRiga + "002" + nMod);
				}
				for (int rr=31; rr< 51; rr++) {
					nRiga = Util.formNum(3, rr);
					VD051001calc = VD051001calc + L("VD" + nRiga + "002" + nMod);
				}
			}
		}


		// The computed value is inserted before the declared value is read back for comparison, so
		// whether these checks can fire depends on how inserisciCampo treats an existing value.
		inserisciCampo("VD00100100000001", VD001001calc);
		// Controllo 1
		if (VD001001calc != L("VD00100100000001")) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VD00100100000001",
					L("VD00100100000001"), VD001001calc);
		}
		// Controllo 2
		inserisciCampo("VD05100100000001", VD051001calc);
		if (VD051001calc != L("VD05100100000001")) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VD05100100000001",
					L("VD05100100000001"), VD051001calc);
		}
		// Controllo 3
		VD053001calc = L("VD05100100000001") + L("VD05200100000001");
		inserisciCampo("VD05300100000001", VD053001calc);
		if (L("VD05300100000001") != VD053001calc) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VD05300100000001",
					L("VD05300100000001"), VD053001calc);
		}
		// Controllo 4
		if ( L("VD05400100000001") > L("VD05300100000001")) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3260", "VD05400100000001",
					L("VD05400100000001"), "");
		}
		// Controllo 5
		if (L("VD05500100000001") > Math.max ( 0.0, L("VD05300100000001") - L("VD05400100000001"))) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3259", "VD05500100000001",
					L("VD05500100000001"), "");
		}
		// Controllo 6
		VD056001calc = Math.max(0, L("VD05300100000001") - L("VD05400100000001") - L("VD05500100000001"));
		inserisciCampo("VD05600100000001", VD056001calc);
		// D reads the field as a floating value while the other checks use L, so this comparison
		// is between a double and a long.
		if (D("VD05600100000001") != VD056001calc)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018",
					"VD05600100000001", L("VD05600100000001"), VD056001calc);

		return rc;
	}

}
