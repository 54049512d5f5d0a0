/*
 * Runs coherence checks on the TFR fields of one row of a declaration. There are three sections:
 * TFR accrued from 1/1/2001, benefits up to 31/12/2000 and benefits from 1/1/2001. Each private
 * check builds field keys by joining quadro, riga, a field code and modulo, and reads them through
 * the inherited dich, L and S. Each starts its return code at zero and passes the running value
 * into Diagnostici.DIA for every rule that fails, keeping what DIA returns. Every diagnostic
 * carries the inherited codFiscDichiarante and the cfDip field, so both must be set before any
 * check runs.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;

/**
 * Inherits the declaration accessor dich, the severity codes and the declarant's tax code from its
 * superclasses, since none of them is declared here.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {

    /**
     * Passed as the last argument of every diagnostic raised below; it starts as an empty string.
     */
    private String cfDip = "";

    /**
     * Controlla la coerenza dei dati del TFR maturato dal 1/1/2001.
     * @return codice di ritorno aggiornato dai diagnostici
     */
    private int liquidaDBTfrDal1_1_2001(String quadro, String riga, String modulo,
       boolean isDataNoMin2005, boolean isTitoloGHL) {
        // Results do not carry over between sections, because each check starts from zero and
        // returns only its own accumulated code.
        int rc = 0;

        //A09 o B09 devono essere presenti, salvo titolo GHL
        if (!dich.esisteCampo(quadro, riga, "A09", modulo) &&
                !dich.esisteCampo(quadro, riga, "B09", modulo) && !isTitoloGHL) {
            // Raised when neither A09 nor B09 is filled in and the GHL title flag is false; when
            // isTitoloGHL is true, missing service years are tolerated.
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6355",
                quadro + riga + "A09" + modulo, "", "", "", cfDip);
        }

        // The A fields hold years and the B fields hold months, so the pairs A09/B09 and A10/B10
        // are read separately and turned into month totals.
        long mesiComm = L(quadro + riga + "B09" + modulo);
        long anniComm = L(quadro + riga + "A09" + modulo);
        long mesiConv = L(quadro + riga + "B10" + modulo);
        long anniConv = L(quadro + riga + "A10" + modulo);
        // Total length in months, for example A09 = 3 and B09 = 5 give 5 + 3*12 = 41.
        long periodoComm = (mesiComm) + (anniComm)*12;
        // With A10 = 3 and B10 = 5 the conventional period is also 41, so the check below raises
        // 6280: it must be strictly shorter than periodoComm whenever periodoComm is non-zero.
        long periodoConv = (mesiConv) + (anniConv)*12;

        //Il periodo indicato in A10/B10 deve essere inferiore al
        //periodo complessivo indicato nei campi A09 e B09
        if (periodoComm != 0 && periodoConv >= periodoComm)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6280",
                quadro  +  riga  +  "A10" + modulo, periodoConv, "", "", cfDip);

        //A11/B11 e 112 devono essere presenti insieme
        if (!(dich.esisteCampo(quadro, riga, "A11", modulo) ||
                dich.esisteCampo(quadro, riga, "B11", modulo)) &&
                dich.esisteCampo(quadro, riga, "112", modulo) ||
                (dich.esisteCampo(quadro, riga, "A11", modulo) ||
                dich.esisteCampo(quadro, riga, "B11", modulo))&&
                !dich.esisteCampo(quadro, riga, "112", modulo))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6161",
                quadro + riga + "A11" + modulo, "", "", "", cfDip);

        // The part-time period is compared only when A11 or B11 exists; 6161 above has already
        // flagged A11/B11 without 112 or 112 without A11/B11.
        if (dich.esisteCampo(quadro, riga, "A11", modulo) ||
                dich.esisteCampo(quadro, riga, "B11", modulo)) {
            long mesiParz =
                    L(quadro + riga + "B11" + modulo);
            long anniParz =
                    L(quadro + riga + "A11" + modulo);
            // Months plus years times twelve, the same conversion used for the service periods.
            long periodoParz = (mesiParz) + (anniParz)*12;
            // A part-time period longer than the service period raises 6300, with the computed
            // month total as the reported value.
            if (periodoParz > periodoComm)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6300",
                    quadro  +  riga  +  "A11" + modulo, periodoParz, "", "", cfDip);
        }

        // When field 115 holds exactly "A", the minimum on 113 is skipped altogether.
        if (!S(quadro + riga + "115" + modulo).equals("A")) {
            //il TFR maturato (113) non può essere inferiore alla somma di 114, 116 e 118
            long somma =
                L(quadro + riga + "114" + modulo) +
                L(quadro + riga + "116" + modulo) +
                L(quadro + riga + "118" + modulo);
            // For example, 114 = 100, 116 = 50 and 118 = 0 give somma = 150; a value of 120 in 113
            // raises 6356 with both 113 and 150 in the message.
            long tfrMaturato_1_1_2001 = L(quadro + riga + "113" +
                modulo);
            // Equality is allowed; only a 113 strictly below the sum is an error.
            if (tfrMaturato_1_1_2001 < somma)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6356", quadro + riga + "113" + modulo,
                    S(quadro + riga + "113" + modulo), somma, "", cfDip);
        }

        //115
        if ((dich.esisteCampo(quadro, riga, "115", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "114", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144",
                quadro + riga + "115" + modulo, S(quadro + riga + "115" + modulo), "", "", cfDip);
        // Together with the previous rule, this makes 114 and 115
        // present-together-or-absent-together; both directions report on field 115 but with
        // different codes, 6144 and 6146.
        if ((!(dich.esisteCampo(quadro, riga, "115", modulo))) &&
                (dich.esisteCampo(quadro, riga, "114", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146",
                quadro + riga + "115" + modulo, S(quadro + riga + "115" + modulo), "", "", cfDip);
        //116
        if ((dich.esisteCampo(quadro, riga, "116", modulo)) && isDataNoMin2005)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140",
                quadro + riga + "116" + modulo, S(quadro + riga + "116" + modulo), "", "", cfDip);
        //117
        if (L(quadro + riga + "117" + modulo) > 2004)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141",
                quadro + riga + "117" + modulo, S(quadro + riga + "117" + modulo), "", "", cfDip);
        // A year in 117 without a value in 116 uses codGravConferma rather than
        // codGravDatiIncoerenti, so it is reported with the confirmation severity instead of as an
        // inconsistency.
        if ((dich.esisteCampo(quadro, riga, "117", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "116", modulo)))
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", quadro + riga + "117" + modulo,
                S(quadro + riga + "117" + modulo), "", "", cfDip);
        //120
        if ((dich.esisteCampo(quadro, riga, "120", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "119", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144",
                quadro + riga + "120" + modulo, S(quadro + riga + "120" + modulo), "", "", cfDip);
        // The same paired presence rule as for 114/115, applied to 119 and 120, with 6146 when 119
        // is present without 120.
        if ((!(dich.esisteCampo(quadro, riga, "120", modulo))) &&
                (dich.esisteCampo(quadro, riga, "119", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146",
                quadro + riga + "120" + modulo, S(quadro + riga + "120" + modulo), "", "", cfDip);
        //121
        if ((dich.esisteCampo(quadro, riga, "121", modulo)) && isDataNoMin2005)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140",
                quadro + riga + "121" + modulo, S(quadro + riga + "121" + modulo), "", "", cfDip);
        //122
        if (L(quadro + riga + "122" + modulo) > 2004)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141",
                quadro + riga + "122" + modulo, S(quadro + riga + "122" + modulo), "", "", cfDip);
        // The same year-without-value rule as for 117/116, applied to 122 and 121, also at
        // confirmation severity.
        if ((dich.esisteCampo(quadro, riga, "122", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "121", modulo)))
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", quadro + riga + "122" + modulo,
                S(quadro + riga + "122" + modulo), "", "", cfDip);
        //124
        if ((dich.esisteCampo(quadro, riga, "124", modulo)) && isDataNoMin2005)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140",
                quadro + riga + "124" + modulo, S(quadro + riga + "124" + modulo), "", "", cfDip);
        // The code returned is whatever the last Diagnostici.DIA call produced, or zero if every
        // rule passed.
        return rc;
    }

    /**
     * Controlla la coerenza dei dati del TFR per prestazioni al 31/12/2000.
     * @return codice di ritorno aggiornato dai diagnostici
     */
    private int liquidaDBTfrPrestal31_12_2000(String quadro, String riga,
          String modulo, boolean isDataNoMin2005) {
        // The benefits check up to 31/12/2000 needs no GHL flag; a missing A25/B25 pair always
        // raises 6348.
        int rc = 0;

        //Controllo A25/B25
        if (!(dich.esisteCampo(quadro, riga, "A25", modulo) ||
            dich.esisteCampo(quadro, riga, "B25", modulo))) {
            // Reported on A25 even when only B25 might be expected, because one diagnostic covers
            // the missing pair.
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                        quadro + riga + "A25" + modulo, "", "", "", cfDip);
        }
        //127
        if ((dich.esisteCampo(quadro, riga, "127", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "126", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144",
                quadro + riga + "127" + modulo, S(quadro + riga + "127" + modulo), "", "", cfDip);
        // With the rule above, this makes 126 and 127 required together, using the same 6144/6146
        // pair as the other sections.
        if (!(dich.esisteCampo(quadro, riga, "127", modulo)) &&
                (dich.esisteCampo(quadro, riga, "126", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146",
                quadro + riga + "127" + modulo, S(quadro + riga + "127" + modulo), "", "", cfDip);
        //128
        if ((dich.esisteCampo(quadro, riga, "128", modulo)) && isDataNoMin2005)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140",
                quadro + riga + "128" + modulo, S(quadro + riga + "128" + modulo), "", "", cfDip);
        //129
        if (L(quadro + riga + "129" + modulo) > 2004)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141",
                quadro + riga + "129" + modulo, S(quadro + riga + "129" + modulo), "", "", cfDip);
        // A year in 129 with no amount in 128 is raised at confirmation severity, as in the other
        // sections.
        if ((dich.esisteCampo(quadro, riga, "129", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "128", modulo)))
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", quadro + riga + "129" + modulo,
                S(quadro + riga + "129" + modulo), "", "", cfDip);
        //130
        if (!(dich.esisteCampo(quadro, riga, "130", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "131", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6357",
                quadro + riga + "130" + modulo, S(quadro + riga + "130" + modulo), "", "", cfDip);
        //132
        if (!(dich.esisteCampo(quadro, riga, "132", modulo)) &&
                (dich.esisteCampo(quadro, riga, "133", modulo)) &&
                (dich.esisteCampo(quadro, riga, "134", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6358",
                quadro + riga + "132" + modulo, S(quadro + riga + "132" + modulo), "", "", cfDip);
        //133
        if (!(dich.esisteCampo(quadro, riga, "133", modulo)) &&
                (dich.esisteCampo(quadro, riga, "134", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6359",
                quadro + riga + "133" + modulo, S(quadro + riga + "133" + modulo), "", "", cfDip);
        //134
        if (!(dich.esisteCampo(quadro, riga, "134", modulo)) &&
                (dich.esisteCampo(quadro, riga, "133", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6360",
                quadro + riga + "134" + modulo, S(quadro + riga + "134" + modulo), "", "", cfDip);
        // The remaining rules require at least one of 130 and 131 (6357), and 132 whenever both
        // 133 and 134 are given (6358). They also require 133 and 134 together, reported as 6359
        // or 6360 depending on which one is missing.
        return rc;
    }

    /**
     * Controlla la coerenza dei dati del TFR per prestazioni dal 1/1/2001.
     * @return codice di ritorno aggiornato dai diagnostici
     */
    private int liquidaDBTfrPrestDal1_1_2001(String quadro, String riga,
                 String modulo, boolean isDataNoMin2005) {
        // Applies to the benefits from 1/1/2001 the same rule set used for 114–118 in the accrual
        // section, shifted to fields 135–138.
        int rc = 0;

        //136
        if (dich.esisteCampo(quadro, riga, "136", modulo) &&
                !(dich.esisteCampo(quadro, riga, "135", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144",
                quadro + riga + "136" + modulo, S(quadro + riga + "136" + modulo), "", "", cfDip);
        // Field 135 without 136 raises 6146, and 136 without 135 raises 6144 just above.
        if (!(dich.esisteCampo(quadro, riga, "136", modulo)) &&
                (dich.esisteCampo(quadro, riga, "135", modulo)))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146",
                quadro + riga + "136" + modulo, S(quadro + riga + "136" + modulo), "", "", cfDip);
        //137
        if ((dich.esisteCampo(quadro, riga, "137", modulo)) && isDataNoMin2005)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140",
                quadro + riga + "137" + modulo, S(quadro + riga + "137" + modulo), "", "", cfDip);
        //138
        if (L(quadro + riga + "138" + modulo) > 2004)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141",
                quadro + riga + "138" + modulo, S(quadro + riga + "138" + modulo), "", "", cfDip);
        // A value in 138 above 2004 has already raised 6141; this rule also raises 6142 when 138
        // is present and 137 is absent, so one field can produce two diagnostics.
        if ((dich.esisteCampo(quadro, riga, "138", modulo)) &&
                !(dich.esisteCampo(quadro, riga, "137", modulo)))
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", quadro + riga + "138" + modulo,
                S(quadro + riga + "138" + modulo), "", "", cfDip);
        // Returns only this section's code; combining the three sections is left to the caller.
        return rc;
    }

}
