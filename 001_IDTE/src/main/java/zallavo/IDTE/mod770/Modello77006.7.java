package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
	/**
	 * Employee tax code passed to every diagnostic. It starts empty, so diagnostics carry "" until
	 * it is assigned.
	 */
	private String cfDip = "";

	/**
	 * Checks one DBT row in the indemnity block and returns the combined diagnostic code. rc
	 * starts at 0 and is threaded through every Diagnostici.DIA call, so later findings are merged
	 * with earlier ones rather than replacing them. The bQuadroG block covers the period fields
	 * 079 to 085, and the bQuadroH block covers 087 to 090. The check on 086/083 always runs.
	 */
	private int liquidaDBTfrIndennita(String idQuadroDBT, String idRigoDBT, String modulo, boolean bPrima2005, boolean bQuadroG, boolean bQuadroH) {
	int rc = 0;

		if (bQuadroG) {
			if (!dich.esisteCampo(idQuadroDBT, idRigoDBT, "A79", modulo) && !dich.esisteCampo(idQuadroDBT, idRigoDBT, "B79", modulo))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348", idQuadroDBT + idRigoDBT + "A79" + modulo, "", "", "", cfDip);
			// periodi espressi in mesi
			long lMesiCommissionali = L(idQuadroDBT + idRigoDBT + "B79" + modulo);
			long lAnniCommissionali = L(idQuadroDBT + idRigoDBT + "A79" + modulo);
			long lMesiConv = L(idQuadroDBT + idRigoDBT + "B80" + modulo);
			long lAnniConv = L(idQuadroDBT + idRigoDBT + "A80" + modulo);
			// Each period is normalised to months so the two can be compared. For example, 3 years
			// and 5 months gives 5 + 3*12 = 41.
			long lPeriodoCommissionale = lMesiCommissionali + lAnniCommissionali * 12;
			long lPeriodoConv = lMesiConv + lAnniConv * 12;
			// A zero service period skips the check, so an empty A79/B79 (already reported as
			// 6348) does not also raise 6280 for any converted period.
			if (lPeriodoCommissionale != 0 && lPeriodoConv >= lPeriodoCommissionale)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6280", idQuadroDBT + idRigoDBT + "A80" + modulo, lPeriodoConv, "", "", cfDip);
			// The && binds tighter than ||, so this flags either case where the A81/B81 liquidated
			// period and field 082 disagree: a period with no 082, or 082 with no period. It is an
			// exclusive-or on presence, not on values.
			if ((!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "A81", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "B81", modulo))) && (dich.esisteCampo(idQuadroDBT, idRigoDBT, "082", modulo)) || ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A81", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B81", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "082", modulo))))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6161", idQuadroDBT + idRigoDBT + "B81" + modulo, "", "", "", cfDip);
			if ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A81", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B81", modulo))) {
				long lMesiCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "B81" + modulo);
				long lAnniCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "A81" + modulo);
				long lPeriodoCommissionaleLiquidato = lMesiCommissionaliLiquidati + lAnniCommissionaliLiquidati * 12;
				// An empty service period counts as 0, so any liquidated period above zero is
				// reported here when A79/B79 are both missing.
				if (lPeriodoCommissionaleLiquidato > lPeriodoCommissionale)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6300", idQuadroDBT + idRigoDBT + "A81" + modulo, lPeriodoCommissionaleLiquidato, "", "", cfDip);
			}
			// With bPrima2005 set, any value in this field is an error, whatever it holds.
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "084", modulo) && bPrima2005)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "084" + modulo, S(idQuadroDBT + idRigoDBT + "084" + modulo), "", "", cfDip);
			// The field is read as a number, so an empty field gives no error. Any year after 2004
			// is out of range.
			if (L(idQuadroDBT + idRigoDBT + "085" + modulo) > 2004)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "085" + modulo, S(idQuadroDBT + idRigoDBT + "085" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "085", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "084", modulo)))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "085" + modulo, S(idQuadroDBT + idRigoDBT + "085" + modulo), "", "", cfDip);
		}

		// This runs whether or not either flag is set, and it is only a confirmation-level
		// warning.
		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "083", modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6143", idQuadroDBT + idRigoDBT + "086" + modulo, "", "", "", cfDip);

		if (bQuadroH) {
			// Lines 47 and 49 together require 087 and 086 to be filled or empty together. Each
			// direction has its own code.
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "087", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo)))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "087" + modulo, S(idQuadroDBT + idRigoDBT + "087" + modulo), "", "", cfDip);
			if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "087", modulo)) && dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", idQuadroDBT + idRigoDBT + "087" + modulo, S(idQuadroDBT + idRigoDBT + "087" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "088", modulo) && bPrima2005)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "088" + modulo, S(idQuadroDBT + idRigoDBT + "088" + modulo), "", "", cfDip);
			if (L(idQuadroDBT + idRigoDBT + "089" + modulo) > 2004)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "089" + modulo, S(idQuadroDBT + idRigoDBT + "089" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "089", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "088", modulo)))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "089" + modulo, S(idQuadroDBT + idRigoDBT + "089" + modulo), "", "", cfDip);
			if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "090", modulo)) {
				// A code in 090 equal to the declarant's own tax code is flagged.
				if (S(idQuadroDBT + idRigoDBT + "090" + modulo).equals(codFiscDichiarante)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6001", idQuadroDBT + idRigoDBT + "090" + modulo, S(idQuadroDBT + idRigoDBT + "090" + modulo), "", "", cfDip);
				}
				// The && binds tighter than ||, so this fires if neither 086 nor 088 is filled, or
				// if 083 or 084 is filled, whatever the others hold.
				if ((!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "086", modulo))) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "088", modulo)) || (dich.esisteCampo(idQuadroDBT, idRigoDBT, "083", modulo)) || (dich.esisteCampo(idQuadroDBT, idRigoDBT, "084", modulo))) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6012", idQuadroDBT + idRigoDBT + "090" + modulo, S(idQuadroDBT + idRigoDBT + "090" + modulo), "", "", cfDip);
				}
			}
		}

		return rc;

	}

	/**
	 * Checks one DBT row in the block for amounts accrued up to 31/12/2000, accumulating
	 * diagnostics in rc the same way. It mirrors the indemnity checks but on fields 091 to 108,
	 * and adds the check that the parts do not exceed the accrued total.
	 */
	private int liquidaDBTfrAl31_12_2000(String idQuadroDBT, String idRigoDBT, String modulo, boolean bPrima2005) {
		int rc = 0;

		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "A91", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "B91", modulo)))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348", idQuadroDBT + idRigoDBT + "A91" + modulo, "", "", "", cfDip);
		// periodi espressi in mesi
		long lMesiCommissionali = L(idQuadroDBT + idRigoDBT + "B91" + modulo);
		long lAnniCommissionali = L(idQuadroDBT + idRigoDBT + "A91" + modulo);
		long lMesiConv = L(idQuadroDBT + idRigoDBT + "B92" + modulo);
		long lAnniConv = L(idQuadroDBT + idRigoDBT + "A92" + modulo);
		long lPeriodoCommissionale = lMesiCommissionali + lAnniCommissionali * 12;
		long lPeriodoConv = lMesiConv + lAnniConv * 12;
		if (lPeriodoCommissionale != 0 && lPeriodoConv >= lPeriodoCommissionale)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6280", idQuadroDBT + idRigoDBT + "A92" + modulo, lPeriodoConv, "", "", cfDip);
		// Same exclusive-or on presence as in the indemnity check: A93/B93 and field 094 must be
		// both filled or both empty.
		if ((!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "A93", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "B93", modulo))) && (dich.esisteCampo(idQuadroDBT, idRigoDBT, "094", modulo)) || ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A93", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B93", modulo)) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "094", modulo))))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6161", idQuadroDBT + idRigoDBT + "A93" + modulo, "", "", "", cfDip);
		if ((dich.esisteCampo(idQuadroDBT, idRigoDBT, "A93", modulo) || dich.esisteCampo(idQuadroDBT, idRigoDBT, "B93", modulo))) {
			long lMesiCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "B93" + modulo);
			long lAnniCommissionaliLiquidati = L(idQuadroDBT + idRigoDBT + "A93" + modulo);
			long lPeriodoCommissionaleLiquidato = lMesiCommissionaliLiquidati + lAnniCommissionaliLiquidati * 12;
			if (lPeriodoCommissionaleLiquidato > lPeriodoCommissionale)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6300", idQuadroDBT + idRigoDBT + "A93" + modulo, lPeriodoCommissionaleLiquidato, "", "", cfDip);
		}
		// The three amounts in 096, 098 and 100 together must not exceed the accrued amount in
		// 095. Empty fields count as zero, so an empty 095 with any positive part fails.
		long lSomma = (L(idQuadroDBT + idRigoDBT + "096" + modulo) + L(idQuadroDBT + idRigoDBT + "098" + modulo) + L(idQuadroDBT + idRigoDBT + "100" + modulo));
		long lTfrMaturato = L(idQuadroDBT + idRigoDBT + "095" + modulo);
		if (lTfrMaturato < lSomma)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6354", idQuadroDBT + idRigoDBT + "095" + modulo, S(idQuadroDBT + idRigoDBT + "095" + modulo), lSomma, "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "097", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "096", modulo)))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "097" + modulo, S(idQuadroDBT + idRigoDBT + "097" + modulo), "", "", cfDip);
		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "097", modulo)) && dich.esisteCampo(idQuadroDBT, idRigoDBT, "096", modulo))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", idQuadroDBT + idRigoDBT + "097" + modulo, S(idQuadroDBT + idRigoDBT + "097" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "098", modulo) && bPrima2005)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "098" + modulo, S(idQuadroDBT + idRigoDBT + "098" + modulo), "", "", cfDip);
		if (L(idQuadroDBT + idRigoDBT + "099" + modulo) > 2004)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "099" + modulo, S(idQuadroDBT + idRigoDBT + "099" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "099", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "098", modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "099" + modulo, S(idQuadroDBT + idRigoDBT + "099" + modulo), "", "", cfDip);
		// The only check here that uses the single-key form of esisteCampo. It reports on 100 with
		// a confirmation-level code, not the incoherent-data code used by the sibling pairs.
		if (dich.esisteCampo(idQuadroDBT + idRigoDBT + "101" + modulo) && !(dich.esisteCampo(idQuadroDBT + idRigoDBT + "100" + modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "100" + modulo, S(idQuadroDBT + idRigoDBT + "100" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "103", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "102", modulo)))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", idQuadroDBT + idRigoDBT + "103" + modulo, S(idQuadroDBT + idRigoDBT + "103" + modulo), "", "", cfDip);
		if (!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "103", modulo)) && dich.esisteCampo(idQuadroDBT, idRigoDBT, "102", modulo))
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", idQuadroDBT + idRigoDBT + "103" + modulo, S(idQuadroDBT + idRigoDBT + "103" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "104", modulo) && bPrima2005)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "104" + modulo, S(idQuadroDBT + idRigoDBT + "104" + modulo), "", "", cfDip);
		if (L(idQuadroDBT + idRigoDBT + "105" + modulo) > 2004)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", idQuadroDBT + idRigoDBT + "105" + modulo, S(idQuadroDBT + idRigoDBT + "105" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "105", modulo) && !(dich.esisteCampo(idQuadroDBT, idRigoDBT, "104", modulo)))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", idQuadroDBT + idRigoDBT + "105" + modulo, S(idQuadroDBT + idRigoDBT + "105" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "107", modulo) && bPrima2005)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", idQuadroDBT + idRigoDBT + "107" + modulo, S(idQuadroDBT + idRigoDBT + "107" + modulo), "", "", cfDip);
		if (dich.esisteCampo(idQuadroDBT, idRigoDBT, "108", modulo)) {
			if (S(idQuadroDBT + idRigoDBT + "108" + modulo).equals(codFiscDichiarante)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6001", idQuadroDBT + idRigoDBT + "108" + modulo, S(idQuadroDBT + idRigoDBT + "108" + modulo), "", "", cfDip);
			}

			// The && group fires only when 102, 104, 107 and 106 are all empty. It is OR-ed with
			// the presence of 096 or 098, either of which alone raises 6368.
			if (
				(
					(
						!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "102", modulo)) && 
						!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "104", modulo))
					) && 
					!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "107", modulo)) && 
					!(dich.esisteCampo(idQuadroDBT, idRigoDBT, "106", modulo))
				) || 
				(dich.esisteCampo(idQuadroDBT, idRigoDBT, "096", modulo)) ||
				(dich.esisteCampo(idQuadroDBT, idRigoDBT, "098", modulo))
				)
			 {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6368", idQuadroDBT + idRigoDBT + "108" + modulo, S(idQuadroDBT + idRigoDBT + "108" + modulo), "", "", cfDip);
			 }
		}
		return rc;
	}

}
