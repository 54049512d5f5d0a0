/*
 * Recomputes derived fields of the VG sections 3 to 6 for one form and checks the VH rows, each
 * method taking the form number mm. Every field key is an eight-character code followed by nMod,
 * the number formatted by Util.formNum. Values are read with L, D and S, presence is tested on the
 * inherited dich, and results are written with inserisciCampo. Each method starts rc at 0, passes
 * it through every Diagnostici.DIA call together with codiceFiscale, and returns the final value.
 * liquidaVGsezione6 reads VG038001, VG040001 to VG043001 and VG063001, which sections 3 to 5
 * write, so it should run after them for the same form.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {

    /**
     * When true, liquidaVGsezione4 writes VG040001, VG041001 and VG043001 instead of comparing
     * them with the declared values; no other method reads this flag.
     */
    boolean assistenza = false;

    /**
     * Passed unchanged to every diagnostic raised here, so it must be set before any liquida
     * method runs.
     */
    public String codiceFiscale = "";

    /**
     * Section 3 allows exactly one subsection, each marked by a 0/1 flag, and derives VG038001
     * from whichever one is filled.
     */
    public int liquidaVGsezione3(String mm) {
        String nMod = Util.formNum(8, mm);
        int rc = 0;
        int sezione3_1 = 0;
        int sezione3_2 = 0;
        int sezione3_3 = 0;
        int sezione3_4 = 0;
        int sezione3_5 = 0;
        double mioVG038001 = 0;

        double mioVG035007 = 0;
        double numeratore = 0;
        double denominatore = 0;

        if (!dich.esisteCampo("VG000003" + nMod)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3192", "VG000003" + nMod, "", "");
        }
        if (dich.esisteCampo("VA020001" + nMod)) {
            // A filled VA020001 raises 3241, reported against the VG000003 box.
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3241", "VG000003" + nMod, "", "");
        }
        if (dich.esisteCampo("VG030001" + nMod)) {
            sezione3_1 = 1;
        }
        if (dich.contaValorizzati(new String[]{"VG031001" + nMod, "VG032001" + nMod, "VG032002" + nMod}) > 0) {
            sezione3_2 = 1;
        }
        if (dich.esisteCampo("VG033001" + nMod)) {
            sezione3_3 = 1;
        }
        if (dich.esisteCampo("VG034001" + nMod)) {
            sezione3_4 = 1;
        }
        // Subsection 5 counts as chosen only when none of 1 to 4 is filled, so at least one flag
        // is always set.
        if (sezione3_1 + sezione3_2 + sezione3_3 + sezione3_4 == 0) {
            sezione3_5 = 1;
        }
        // With two or more flags set, diagnostic 3196 is raised and no value is computed, so
        // VG038001 is later written as 0.
        if (sezione3_1 + sezione3_2 + sezione3_3 + sezione3_4 + sezione3_5 > 1) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3196", "VG      " + nMod, "", "");
        } else {
            if (sezione3_1 == 1) {
                mioVG038001 = L("VF020001" + nMod);
            }
            if (sezione3_2 == 1) {
                mioVG038001 = L("VG032002" + nMod);
            }
            if (sezione3_3 == 1) {
                mioVG038001 = 0;
            }
            if (sezione3_4 == 1) {
                mioVG038001 = 0;
            }
            if (sezione3_5 == 1) {
                numeratore = D("VE040001" + nMod) + D("VG035001" + nMod) + D("VG035005" + nMod) + D("VG035006" + nMod)
                        - D("VE033001" + nMod) + D("VG035004" + nMod);
                denominatore = D("VE040001" + nMod) + D("VG035005" + nMod) + D("VG035006" + nMod)
                        - D("VG035002" + nMod) - D("VG035003" + nMod);
                // The ratio is rounded to a whole percentage and clamped to 0..100. For example,
                // 150 / 200 gives 75. A zero denominator gives NaN or infinity. Math.round turns NaN
                // into 0, and infinity ends up as 100 after the clamp.
                mioVG035007 = Math.max(0, Math.min(100, Math.round((numeratore / denominatore) * 100)));
                inserisciCampo("VG035007" + nMod, mioVG035007);
                // The check reads VG035007 back after the insert, and a difference of 1 is
                // tolerated as rounding.
                if (Math.abs(mioVG035007 - L("VG035007" + nMod)) > 1) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VG035007" + nMod, L("VG035007" + nMod), mioVG035007);
                }
                // The formula uses the percentage read back from VG035007, not mioVG035007.
                // Example: VF020001 1000, VG036001 100, VG037001 50 and percentage 80 give (1000 +
                // 100 − 50) × 80 / 100 − 100 + 50 = 790.
                mioVG038001 = Math.round((L("VF020001" + nMod) + L("VG036001" + nMod) - L("VG037001" + nMod)) * L("VG035007" + nMod) / 100.0 - L("VG036001" + nMod) + L("VG037001" + nMod));
            }
        }
        // Subsection 4 is left out, so a missing VE033001 raises 3288 only for subsections 1, 2, 3
        // and 5.
        if (!dich.esisteCampo("VE033001" + nMod) && (sezione3_1 == 1 || sezione3_2 == 1 || sezione3_3 == 1 || sezione3_5 == 1)) {
            rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3288", "VG      " + nMod, "", "");
        }
        // This runs even after the 3196 error, storing 0 in that case.
        inserisciCampo("VG038001" + nMod, mioVG038001);
        if (Math.abs(mioVG038001 - D("VG038001" + nMod)) > 1) {
            rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VG038001" + nMod, D("VG038001" + nMod), mioVG038001);
        }
        return rc;
    }

    public int liquidaVGsezione4(String mm) {
        String nMod = Util.formNum(8, mm);
        String VA002001 = S("VA002001" + nMod);
        int rc = 0;

        long mioVG040001Calc = 0;
        long mioVG041001Calc = 0;
        long mioVG042001Calc = 0;
        long mioVG042002Calc = 0;
        long mioVG043001Calc = 0;

        // Each filled amount needs its matching box among VG000004 to VG000007; otherwise a
        // data-inconsistency diagnostic is raised.
        if (dich.esisteCampo("VG040001" + nMod) && !dich.esisteCampo("VG000004" + nMod)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3193", "VG040001" + nMod, "", "");
        }
        if (dich.esisteCampo("VG041001" + nMod) && !dich.esisteCampo("VG000005" + nMod)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3194", "VG041001" + nMod, "", "");
        }

        if (dich.esisteQuadroRigaModello("VG042" + nMod) && !dich.esisteCampo("VG000006" + nMod)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3243", "VG042001" + nMod, "", "");
        }
        if (dich.esisteQuadroRigaModello("VG043" + nMod) && !dich.esisteCampo("VG000007" + nMod)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3266", "VG043001" + nMod, "", "");
        }

        // All three values derive from VE041001. For 1001 they are round(500.5) = 501,
        // round(333.67) = 334 and 501.
        mioVG040001Calc = Math.round(L("VE041001" + nMod) * 0.5);
        mioVG041001Calc = Math.round(L("VE041001" + nMod) / 3.0);
        mioVG043001Calc = Math.round(L("VE041001" + nMod) / 2.0);

        // in assistenza i dati vengono calcolati e inseriti invece di essere controllati
        if (assistenza) {
            if (dich.esisteCampo("VG000004" + nMod)) {
                inserisciCampo("VG040001" + nMod, mioVG040001Calc);
            }
            if (dich.esisteCampo("VG000005" + nMod)) {
                inserisciCampo("VG041001" + nMod, mioVG041001Calc);
            }
            if (dich.esisteCampo("VG000007" + nMod)) {
                inserisciCampo("VG043001" + nMod, mioVG043001Calc);
            }
        } else {
            // A check runs only when its box has a positive value, and differences of 1 pass as
            // rounding.
            if (Math.abs(mioVG040001Calc - L("VG040001" + nMod)) > 1 && L("VG000004" + nMod) > 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VG040001" + nMod, L("VG040001" + nMod), mioVG040001Calc);
            }
            if (Math.abs(mioVG041001Calc - L("VG041001" + nMod)) > 1 && L("VG000005" + nMod) > 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VG041001" + nMod, L("VG041001" + nMod), mioVG041001Calc);
            }
            if (Math.abs(mioVG043001Calc - L("VG043001" + nMod)) > 1 && L("VG000007" + nMod) > 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VG043001" + nMod, L("VG043001" + nMod), mioVG043001Calc);
            }
        }

        // A positive VG040001 is accepted only with this exact VA002001 code; any other code
        // raises 3290.
        if (L("VG040001" + nMod) > 0 && !VA002001.equals("55235")) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3290", "VG040001" + nMod, "", "");
        }

        // Unlike the other rows, VG042 is computed, inserted and checked whenever VG000006 exists,
        // whatever the assistenza flag.
        if (dich.esisteCampo("VG000006" + nMod)) {
            mioVG042001Calc = Math.round(L("VE023001" + nMod) * 0.5);
            mioVG042002Calc = Math.round(L("VE025001" + nMod) * 0.5);

            inserisciCampo("VG042001" + nMod, mioVG042001Calc);
            inserisciCampo("VG042002" + nMod, mioVG042002Calc);

            if (Math.abs(L("VG042001" + nMod) - mioVG042001Calc) > 1) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VG042001" + nMod, L("VG042001" + nMod), mioVG042001Calc);
            }
            if (Math.abs(L("VG042002" + nMod) - mioVG042002Calc) > 1) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VG042002" + nMod, L("VG042002" + nMod), mioVG042002Calc);
            }
        }
        return rc;
    }

    /**
     * Applies a fixed rate to each row VG052 to VG058, then builds the column totals VG060001 and
     * VG060002 and the overall VG063001.
     */
    public int liquidaVGsezione5(String mm) {
        String nMod = Util.formNum(8, mm);
        String nRiga = "";

        int rc = 0;

        double appoggioArr = 0;

        // percentuali applicate alle righe da VG052 a VG058
        double[] percenEsez = {2, 4, 7, 7.5, 8.5, 9, 12.5};

        long mioVG060001Calc = 0;
        long mioVG060002Calc = 0;
        long mioVG063001Calc = 0;

        long dichImpon = 0;
        long dichImpos = 0;

        if (!dich.esisteCampo("VG000008" + nMod)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3195", "VG      " + nMod, "", "");
        }

        // rr runs from 1 to 7, giving rows 052 to 058.
        for (int rr = 1; rr < 8; rr++) {
            nRiga = Util.formNum(3, rr + 51);

            dichImpon = L("VG" + nRiga + "001" + nMod);

            // The rate is a percentage. For example, 1000 taxable at 7.5 gives round(75.0) = 75.
            appoggioArr = Math.round((dichImpon * percenEsez[rr - 1]) / 100);
            inserisciCampo("VG" + nRiga + "002" + nMod, appoggioArr);

            // The tax added to the total is read back after the insert, so VG060002 sums the
            // stored values.
            dichImpos = L("VG" + nRiga + "002" + nMod);

            mioVG060001Calc = mioVG060001Calc + dichImpon;
            mioVG060002Calc = mioVG060002Calc + dichImpos;

            // Only differences greater than 1 raise 1018; the equality test adds nothing beyond
            // that.
            if (!(appoggioArr == dichImpos) && Math.abs(appoggioArr - dichImpos) > 1) {
                rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VG" + nRiga + "002" + nMod, dichImpos, appoggioArr);
            }
        }
        // VG059001 enters the tax total but not the taxable total.
        mioVG060002Calc = mioVG060002Calc + L("VG059001" + nMod);
        mioVG063001Calc = mioVG060002Calc + L("VG061001" + nMod) + L("VG062001" + nMod);

        inserisciCampo("VG060001" + nMod, mioVG060001Calc);
        inserisciCampo("VG060002" + nMod, mioVG060002Calc);
        inserisciCampo("VG063001" + nMod, mioVG063001Calc);

        if (Math.abs(mioVG060001Calc - L("VG060001" + nMod)) > 1) {
            rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VG060001" + nMod, L("VG060001" + nMod), mioVG060001Calc);
        }
        if (Math.abs(mioVG060002Calc - L("VG060002" + nMod)) > 1) {
            rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VG060002" + nMod, L("VG060002" + nMod), mioVG060002Calc);
        }
        if (Math.abs(L("VG063001" + nMod) - mioVG063001Calc) > 1) {
            rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VG063001" + nMod, L("VG063001" + nMod), mioVG063001Calc);
        }
        return rc;
    }

    /**
     * VG071001 depends on how many of the boxes VG000001 to VG000008 are filled.
     */
    public int liquidaVGsezione6(String mm) {
        String nMod = Util.formNum(8, mm);

        long mioVG071001Calc = 0;
        int rc = 0;
        int cont = dich.contaValorizzati(new String[]{"VG000001" + nMod, "VG000002" + nMod, "VG000003" + nMod, "VG000004" + nMod, "VG000005" + nMod, "VG000006" + nMod, "VG000007" + nMod, "VG000008" + nMod});

        // With two or more boxes filled, no case matches and VG071001 is written as 0.
        switch (cont) {
            case 0:
                // With no box filled, the VF020001 amount is used, as for boxes 1 and 2.
                mioVG071001Calc = L("VF020001" + nMod) + L("VG070001" + nMod);
                break;

            case 1:
                // cerca quale delle caselle VG000001..VG000008 è presente
                boolean appoggio = false;
                int num = 1;
                // num stops one past the first box found. For example, if only VG000005 exists,
                // boxes 1 to 5 are tested, num ends at 6, and num − 1 = 5 selects VG041001.
                while (!appoggio) {
                    appoggio = dich.esisteCampo("VG00000" + String.valueOf(num) + nMod);
                    num++;
                }
                switch (num - 1) {
                    case 8:
                        mioVG071001Calc = L("VG063001" + nMod) + L("VG070001" + nMod);
                        break;
                    case 7:
                        mioVG071001Calc = L("VG043001" + nMod) + L("VG070001" + nMod);
                        break;
                    case 6:
                        mioVG071001Calc = L("VG042002" + nMod) + L("VG070001" + nMod);
                        break;
                    case 5:
                        mioVG071001Calc = L("VG041001" + nMod) + L("VG070001" + nMod);
                        break;
                    case 4:
                        mioVG071001Calc = L("VG040001" + nMod) + L("VG070001" + nMod);
                        break;
                    case 3:
                        mioVG071001Calc = L("VG038001" + nMod) + L("VG070001" + nMod);
                        break;
                    // Boxes 1 and 2 have no amount of their own in this method and fall back to
                    // VF020001.
                    default:
                        mioVG071001Calc = L("VF020001" + nMod) + L("VG070001" + nMod);
                        break;
                }
                break;
        }
        inserisciCampo("VG071001" + nMod, mioVG071001Calc);

        // This comparison has no tolerance, unlike the other checks, so any difference raises
        // 1018.
        if (mioVG071001Calc != L("VG071001" + nMod)) {
            rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VG071001" + nMod, L("VG071001" + nMod), mioVG071001Calc);
        }

        return rc;
    }

    /**
     * Checks rows VH001 to VH012, raising 3197 for any row whose columns 001 and 002 are both
     * positive.
     */
    public int liquidaVH(String mm) {
        String nMod = Util.formNum(8, mm);
        int rc = 0;

        for (int rr = 1; rr < 13; rr++) {
            String nRiga = Util.formNum(3, rr);

            if (L("VH" + nRiga + "001" + nMod) > 0 && L("VH" + nRiga + "002" + nMod) > 0) {
                rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3197", "VH" + nRiga + "001" + nMod, "", "");
            }
        }
        return rc;
    }
}
