/*
 * Cross-field consistency checks for one row of a declaration: each method takes a section
 * (quadro), a row (riga) and a module (modulo), and builds every field key as quadro + riga +
 * field code + modulo. Each failed check calls Diagnostici.DIA with the running err, a severity
 * (codGravDatiIncoerenti or codGravConferma), the declarant's fiscal code, a diagnostic code, the
 * field key, up to three extra values and cfDip, then keeps the returned value. valSoglia turns on
 * the checks that fire just because certain fields are present, and the two flags of the second
 * method choose which field groups it examines.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;

// The methods below check the severance (TFR) fields: they build the field
// keys, read their values and record diagnostics for inconsistent or missing
// entries.
public class Modello77006 extends LiquidatoreOld implements Assistenza {
    /**
     * Starts empty and is passed as the last argument of every diagnostic raised here, so whatever
     * it holds when a check runs goes with that diagnostic.
     */
    private String cfDip = "";

    /**
     * Controlla i dati del TFR maturato al 31/12/2000
     */
    private int liquidaDBTfrAl31_12_2000(String quadro, String riga, String modulo, boolean valSoglia) {
        // err starts at zero and goes through every Diagnostici.DIA call in turn, so the value
        // returned carries the combined result of all checks that fired.
        int err = 0;
        long imp1 = 0;
        long imp2 = 0;
        long imp3 = 0;
        long imp4 = 0;
        String key = "";

        // Only the 6348 diagnostic uses this prebuilt key; the later checks build their keys
        // inline.
        key = quadro + riga + "A91" + modulo;
        if (!dich.esisteCampo(quadro, riga, "A91", modulo) &&
                !dich.esisteCampo(quadro, riga, "B91", modulo)) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6348", key, "", "", "", cfDip);
        }

        // Each period is held as an A field and a B field; the A value is multiplied by 12 and
        // added to the B value to give one total.
        imp1 = L(quadro + riga + "B91" + modulo);
        imp2 = L(quadro + riga + "A91" + modulo);
        imp3 = L(quadro + riga + "B92" + modulo);
        imp4 = L(quadro + riga + "A92" + modulo);

        // periods in months
        imp1 = imp1 + (imp2 * 12);
        // Example: A91=2 and B91=3 give imp1=27; A92=2 and B92=3 give imp3=27, and since 27 >= 27
        // diagnostic 6280 is raised.
        imp3 = imp3 + (imp4 * 12);

        // When the A91/B91 total is zero the comparison is skipped, so an empty first period never
        // triggers 6280.
        if ((imp1 != 0) && (imp3 >= imp1)) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                    "6280", quadro + riga + "A92" + modulo, imp3, "", "", cfDip);
        }

        // Raises 6161 when the presence of A93/B93 and the presence of 094 disagree: 094 without
        // either of them, or either of them without 094.
        if ((!dich.esisteCampo(quadro, riga, "A93", modulo) &&
                !dich.esisteCampo(quadro, riga, "B93", modulo) &&
                dich.esisteCampo(quadro, riga, "094", modulo)) ||
                ((dich.esisteCampo(quadro, riga, "A93", modulo) ||
                dich.esisteCampo(quadro, riga, "B93", modulo)) &&
                !dich.esisteCampo(quadro, riga, "094", modulo))) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6161", quadro + riga + "A93" + modulo, "", "", "", cfDip);
        }

        // imp1 still holds the A91/B91 total from above, because it is not reassigned until the
        // 096 read; moving this block below that read would compare against the wrong sum.
        // Example: A93=3 gives 36, which exceeds 27 and raises 6300.
        if (dich.esisteCampo(quadro, riga, "A93", modulo) ||
                dich.esisteCampo(quadro, riga, "B93", modulo)) {
            imp3 = L(quadro + riga + "B93" + modulo);
            imp2 = L(quadro + riga + "A93" + modulo);
            imp3 = imp3 + (imp2 * 12);

            if (imp3 > imp1) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6300", quadro + riga + "A93" + modulo, imp3, "", "", cfDip);
            }
        }

        // imp1 to imp4 are reused here for unrelated fields; the period totals are no longer
        // needed.
        imp1 = L(quadro + riga + "096" + modulo);
        imp2 = L(quadro + riga + "098" + modulo);
        imp3 = L(quadro + riga + "100" + modulo);
        imp4 = L(quadro + riga + "095" + modulo);

        imp1 = (imp1 + imp2 + imp3);

        // Field 095 must be at least the sum of 096, 098 and 100. Example: 096=100, 098=50, 100=0
        // gives 150; a 095 of 120 raises 6354, reporting both 095 and the sum.
        if (imp4 < imp1) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6354", quadro + riga + "095" + modulo, S(quadro + riga + "095" + modulo), imp1, "", cfDip);
        }

        // 097 and 096 must appear together: 097 alone raises 6144, and 096 alone raises 6146 in
        // the next check.
        if (dich.esisteCampo(quadro, riga, "097", modulo) &&
                !dich.esisteCampo(quadro, riga, "096", modulo)) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6144", quadro + riga + "097" + modulo, S(quadro + riga + "097" + modulo), "", "", cfDip);
        }

        if (!dich.esisteCampo(quadro, riga, "097", modulo) &&
                dich.esisteCampo(quadro, riga, "096", modulo)) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6146", quadro + riga + "097" + modulo, S(quadro + riga + "097" + modulo), "", "", cfDip);
        }

        // With valSoglia set, the mere presence of 098 raises 6140; the same rule is repeated
        // below for 104 and 107.
        if (dich.esisteCampo(quadro, riga, "098", modulo) && valSoglia) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                    "6140", quadro + riga + "098" + modulo, S(quadro + riga + "098" + modulo), "", "", cfDip);
        }

        imp1 = L(quadro + riga + "099" + modulo);

        // Only a value strictly above 2004 raises 6141.
        if (imp1 > 2004) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                    "6141", quadro + riga + "099" + modulo, S(quadro + riga + "099" + modulo), "", "", cfDip);
        }

        if (dich.esisteCampo(quadro, riga, "099", modulo) &&
                !dich.esisteCampo(quadro, riga, "098", modulo)) {
            // This check uses codGravConferma instead of codGravDatiIncoerenti, so it is raised at
            // a different severity from its neighbours.
            err = Diagnostici.DIA(err, this.codGravConferma, codFiscDichiarante, "6142", quadro + riga + "099" + modulo, S(quadro + riga + "099" + modulo), "", "", cfDip);
        }

        // Same pairing as 097/096 but in one direction only: 101 without 100 raises 6144. Here
        // esisteCampo is given the joined key instead of the four separate parts.
        if (dich.esisteCampo(quadro + riga + "101" + modulo) &&
                !dich.esisteCampo(quadro + riga + "100" + modulo)) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6144", quadro + riga + "101" + modulo, S(quadro + riga + "101" + modulo), "", "", cfDip);
        }

        // 103 and 102 are paired both ways, like 097 and 096: 103 alone gives 6144, 102 alone
        // gives 6146.
        if (dich.esisteCampo(quadro, riga, "103", modulo) &&
                !dich.esisteCampo(quadro, riga, "102", modulo)) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6144", quadro + riga + "103" + modulo, S(quadro + riga + "103" + modulo), "", "", cfDip);
        }

        if (!dich.esisteCampo(quadro, riga, "103", modulo) &&
                dich.esisteCampo(quadro, riga, "102", modulo)) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6146", quadro + riga + "103" + modulo, S(quadro + riga + "103" + modulo), "", "", cfDip);
        }

        if (dich.esisteCampo(quadro, riga, "104", modulo) && valSoglia) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                    "6140", quadro + riga + "104" + modulo, S(quadro + riga + "104" + modulo), "", "", cfDip);
        }

        imp1 = L(quadro + riga + "105" + modulo);

        if (imp1 > 2004) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                    "6141", quadro + riga + "105" + modulo, S(quadro + riga + "105" + modulo), "", "", cfDip);
        }

        if (dich.esisteCampo(quadro, riga, "105", modulo) &&
                !dich.esisteCampo(quadro, riga, "104", modulo)) {
            err = Diagnostici.DIA(err, this.codGravConferma, codFiscDichiarante, "6142", quadro + riga + "105" + modulo, S(quadro + riga + "105" + modulo), "", "", cfDip);
        }

        if (dich.esisteCampo(quadro, riga, "107", modulo) && valSoglia) {
            err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                    "6140", quadro + riga + "107" + modulo, S(quadro + riga + "107" + modulo), "", "", cfDip);
        }

        // Field 108 gets two checks: it must not equal the declarant's own fiscal code, and it
        // must fit the other fields of the row.
        if (dich.esisteCampo(quadro, riga, "108", modulo)) {
            if (S(quadro + riga + "108" + modulo).equals(codFiscDichiarante)) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6001", quadro + riga + "108" + modulo, S(quadro + riga + "108" + modulo), "", "", cfDip);
            }

            // Raises 6368 when 108 is present but none of 102, 104, 107 or 106 is present, or when
            // 096 or 098 is present.
            if ((!dich.esisteCampo(quadro, riga, "102", modulo) &&
                    !dich.esisteCampo(quadro, riga, "104", modulo) &&
                    !dich.esisteCampo(quadro, riga, "107", modulo) &&
                    !dich.esisteCampo(quadro, riga, "106", modulo)) ||
                    dich.esisteCampo(quadro, riga, "096", modulo) ||
                    dich.esisteCampo(quadro, riga, "098", modulo)) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6368", quadro + riga + "108" + modulo, S(quadro + riga + "108" + modulo), "", "", cfDip);
            }
        }

        // Every diagnostic raised above is reflected in this value; the method stops no check
        // early.
        return err;
    }

    /**
     * isIndennita enables the A79 to 085 period checks and isAltre enables the 087 to 090 checks,
     * while the 6143 check between them runs on every call. With both flags false, only 6143 can
     * be raised.
     */
    private int liquidaDBTfrIndennita(String quadro, String riga, String modulo, boolean valSoglia, boolean isIndennita, boolean isAltre) {
        int err = 0;
        long imp1 = 0;
        long imp2 = 0;
        long imp3 = 0;
        long imp4 = 0;
        String key = "";

        if (isIndennita) {
            key = quadro + riga + "A79" + modulo;
            if (!dich.esisteCampo(quadro, riga, "A79", modulo) &&
                    !dich.esisteCampo(quadro, riga, "B79", modulo)) {
                // Same rule as for A91/B91: neither A79 nor B79 present raises 6348.
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6348", key, "", "", "", cfDip);
            }

            imp1 = L(quadro + riga + "B79" + modulo);
            imp2 = L(quadro + riga + "A79" + modulo);
            imp3 = L(quadro + riga + "B80" + modulo);
            imp4 = L(quadro + riga + "A80" + modulo);

            // periods in months
            imp1 = imp1 + (imp2 * 12);
            imp3 = imp3 + (imp4 * 12);

            // Example: A79=1 and B79=6 give 18 months; A80=1 and B80=6 also give 18, so 6280 is
            // raised. A zero total skips the check.
            if ((imp1 != 0) && (imp3 >= imp1)) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6280", quadro + riga + "A80" + modulo, imp3, "", "", cfDip);
            }

            // Raises 6161 when the presence of A81/B81 and of 082 disagree; unlike the A93 case,
            // the diagnostic is keyed on B81.
            if ((!dich.esisteCampo(quadro, riga, "A81", modulo) && !dich.esisteCampo(quadro, riga, "B81", modulo) && dich.esisteCampo(quadro, riga, "082", modulo)) ||
                    ((dich.esisteCampo(quadro, riga, "A81", modulo) || dich.esisteCampo(quadro, riga, "B81", modulo)) && !dich.esisteCampo(quadro, riga, "082", modulo))) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6161", quadro + riga + "B81" + modulo, "", "", "", cfDip);
            }

            if (dich.esisteCampo(quadro, riga, "A81", modulo) ||
                    dich.esisteCampo(quadro, riga, "B81", modulo)) {
                imp3 = L(quadro + riga + "B81" + modulo);
                imp2 = L(quadro + riga + "A81" + modulo);
                imp3 = imp3 + (imp2 * 12);

                // imp1 still holds the A79/B79 total, because it is reassigned only at the 085
                // read below.
                if (imp3 > imp1) {
                    err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                            "6300", quadro + riga + "A81" + modulo, imp3, "", "", cfDip);
                }
            }

            if (dich.esisteCampo(quadro, riga, "084", modulo) && valSoglia) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6140", quadro + riga + "084" + modulo, S(quadro + riga + "084" + modulo), "", "", cfDip);
            }

            imp1 = L(quadro + riga + "085" + modulo);

            if (imp1 > 2004) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6141", quadro + riga + "085" + modulo, S(quadro + riga + "085" + modulo), "", "", cfDip);
            }

            // Raised at codGravConferma severity, as for 099 and 105.
            if (dich.esisteCampo(quadro, riga, "085", modulo) &&
                    !dich.esisteCampo(quadro, riga, "084", modulo)) {
                err = Diagnostici.DIA(err, this.codGravConferma, codFiscDichiarante, "6142", quadro + riga + "085" + modulo, S(quadro + riga + "085" + modulo), "", "", cfDip);
            }
        }

        // Raised when neither 086 nor 083 is present, with codGravConferma severity.
        if (!dich.esisteCampo(quadro, riga, "086", modulo) &&
                !dich.esisteCampo(quadro, riga, "083", modulo)) {
            err = Diagnostici.DIA(err, this.codGravConferma, codFiscDichiarante, "6143", quadro + riga + "086" + modulo, "", "", "", cfDip);
        }

        if (isAltre) {
            // 087 and 086 must appear together: 087 alone gives 6144, and 086 alone gives 6146.
            if (dich.esisteCampo(quadro, riga, "087", modulo) &&
                    !dich.esisteCampo(quadro, riga, "086", modulo)) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6144", quadro + riga + "087" + modulo, S(quadro + riga + "087" + modulo), "", "", cfDip);
            }

            if (!dich.esisteCampo(quadro, riga, "087", modulo) &&
                    dich.esisteCampo(quadro, riga, "086", modulo)) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6146", quadro + riga + "087" + modulo, S(quadro + riga + "087" + modulo), "", "", cfDip);
            }

            if (dich.esisteCampo(quadro, riga, "088", modulo) && valSoglia) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6140", quadro + riga + "088" + modulo, S(quadro + riga + "088" + modulo), "", "", cfDip);
            }

            imp1 = L(quadro + riga + "089" + modulo);

            // As with 085, only a value above 2004 raises 6141.
            if (imp1 > 2004) {
                err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                        "6141", quadro + riga + "089" + modulo, S(quadro + riga + "089" + modulo), "", "", cfDip);
            }

            if (dich.esisteCampo(quadro, riga, "089", modulo) &&
                    !dich.esisteCampo(quadro, riga, "088", modulo)) {
                err = Diagnostici.DIA(err, this.codGravConferma, codFiscDichiarante, "6142", quadro + riga + "089" + modulo, S(quadro + riga + "089" + modulo), "", "", cfDip);
            }

            if (dich.esisteCampo(quadro, riga, "090", modulo)) {
                // Field 090 must not equal the declarant's own fiscal code, otherwise 6001 is
                // raised.
                if (S(quadro + riga + "090" + modulo).equals(codFiscDichiarante)) {
                    err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante,
                            "6001", quadro + riga + "090" + modulo, S(quadro + riga + "090" + modulo), "", "", cfDip);
                }

                // Raises 6012 when 090 is present but neither 086 nor 088 is present, or when 083
                // or 084 is present.
                if ((!dich.esisteCampo(quadro, riga, "086", modulo) &&
                        !dich.esisteCampo(quadro, riga, "088", modulo)) ||
                        dich.esisteCampo(quadro, riga, "083", modulo) ||
                        dich.esisteCampo(quadro, riga, "084", modulo)) {
                    err = Diagnostici.DIA(err, this.codGravDatiIncoerenti, codFiscDichiarante, "6012", quadro + riga + "090" + modulo, S(quadro + riga + "090" + modulo), "", "", cfDip);
                }
            }
        }

        // Returns the err built up over whichever field groups the flags enabled.
        return err;
    }

}
