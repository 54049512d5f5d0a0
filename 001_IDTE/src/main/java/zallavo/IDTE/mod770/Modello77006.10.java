package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/**
 * Field-level checks on the DC rows of the model; every check adds its diagnostic through
 * Diagnostici.DIA and hands back the running return code, so a failure never stops the later
 * checks.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {

    private String cfDip = "";
    /**
     * The three mancaRigo1 flags are cleared by the first block that reports them, so each missing
     * row 1 gets only one message per instance.
     */
    boolean mancaRigo1INPS;
    boolean mancaRigo1INPDAP;
    boolean mancaRigo1IPOST;

    // inpdap.azienda/comparto * * * * * * * * * * * * * * * * * * * * * * * * *
    private int liquidaDCInpdapBlok(String quadro, String riga, String modulo) {
        int rc = 0;

        String rru = quadro + riga;

        /* rigo 1 mancante: segnalato una sola volta */
        if (mancaRigo1INPDAP) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6054",
                    "DC      " + modulo, "", "", "", cfDip);
            mancaRigo1INPDAP = false;
        }

        /* 018 obbligatorio */
        if (!dich.esisteCampo(quadro, riga, "018", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6348", rru + "018" + modulo, "", "", "", cfDip);
        }

        /* 019 obbligatorio, numerico di 5 cifre; i controlli seguenti solo se presente */
        if (!dich.esisteCampo(quadro, riga, "019", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6348", rru + "019" + modulo, "", "", "", cfDip);
        } else {
            String codInpdap = S(quadro + riga + "019" + modulo);
            // The length test uses the trimmed value but the numeric test uses the untrimmed one,
            // so padded values are judged by Util.isNumericoAssoluto as they stand.
            if (codInpdap.trim().length() != 5 || !Util.isNumericoAssoluto(codInpdap)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6201", rru + "019" + modulo, codInpdap, "", "", cfDip);
            }
            // A22 and B22 must appear together; each direction has its own code, 6189 or 6190.
            if (dich.esisteCampo(quadro, riga, "A22", modulo) && !dich.esisteCampo(quadro, riga, "B22", modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6189", rru + "B22" + modulo, "", "", "", cfDip);
            }

            if (!dich.esisteCampo(quadro, riga, "A22", modulo) && dich.esisteCampo(quadro, riga, "B22", modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6190", rru + "B22" + modulo, S(rru + "B22" + modulo), "", "", cfDip);
            }

            /* 025 obbligatorio, al massimo 2005 */
            if (!dich.esisteCampo(quadro, riga, "025", modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6348", rru + "025" + modulo, "", "", "", cfDip);
            } else if (I(quadro + riga + "025" + modulo) > 2005) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6351", rru + "025" + modulo, S(rru + "025" + modulo), "", "", cfDip);
            }

            /* 021/026/027 */
            if (dich.esisteCampo(quadro, riga, "021", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "026", modulo)
                    || dich.esisteCampo(quadro, riga, "027", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6370", rru + "021" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "026", modulo) == false
                    && dich.esisteCampo(quadro, riga, "021", modulo)) {
                // A missing 026 beside a present 021 is flagged only when 025 is exactly 2005.
                if (I(quadro + riga + "025" + modulo) == (2005)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6335", rru + "026" + modulo, "", "", "", cfDip);
                }
            }
            if (dich.esisteCampo(quadro, riga, "026", modulo) && dich.esisteCampo(quadro, riga,
                    "027", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", rru + "027" + modulo, "", "", "", cfDip);
            }

            /* A22 e 028/029/030/031 */
            if (dich.esisteCampo(quadro, riga, "A22", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "028", modulo)
                    || dich.esisteCampo(quadro, riga, "030", modulo)
                    || dich.esisteCampo(quadro, riga, "029", modulo)
                    || dich.esisteCampo(quadro, riga, "031", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6371", rru + "A22" + modulo, "", "", "", cfDip);
            }
            // With A22 present, at least one of 028 or 030 is needed.
            if (dich.esisteCampo(quadro, riga, "A22", modulo)
                    && dich.esisteCampo(quadro, riga, "028", modulo) == false
                    && dich.esisteCampo(quadro, riga, "030", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6331", rru + "028" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "028", modulo)
                    && dich.esisteCampo(quadro, riga, "029", modulo) == false) {
                // A missing 029 is tolerated when B22 equals 2.
                if (I(quadro + riga + "B22" + modulo) != 2) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6334", rru + "029" + modulo, "", "", "", cfDip);
                }
            }
            if (dich.esisteCampo(quadro, riga, "030", modulo)
                    && dich.esisteCampo(quadro, riga, "031", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", rru + "031" + modulo, "", "", "", cfDip);
            }

            /* 023/032/033 */
            if (dich.esisteCampo(quadro, riga, "023", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "032", modulo)
                    || dich.esisteCampo(quadro, riga, "033", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6372", rru + "023" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "023", modulo)
                    && dich.esisteCampo(quadro, riga, "032", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6332", rru + "032" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "032", modulo)
                    && dich.esisteCampo(quadro, riga, "033", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", rru + "033" + modulo, "", "", "", cfDip);
            }

            /* 024/034/035 */
            if (dich.esisteCampo(quadro, riga, "024", modulo) == false
                    && (dich.esisteCampo(quadro, riga, "034", modulo)
                    || dich.esisteCampo(quadro, riga, "035", modulo))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6373", rru + "024" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "024", modulo)
                    && dich.esisteCampo(quadro, riga, "034", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6333", rru + "034" + modulo, "", "", "", cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "034", modulo)
                    && dich.esisteCampo(quadro, riga, "035", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6334", rru + "035" + modulo, "", "", "", cfDip);
            }
        }
        return rc;
    }

    /* -------------------------------------------------------------------- */
 /* inps.matricola  * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    private int liquidaDCInps(String quadro, String Riga, String modulo) {
        int rc = 0;
        double comodo = 0;
        boolean matricolaErrata = false;
        String M1 = "";
        String M2 = "";
        String M3 = "";
        String M4 = "";
        String M5 = "";
        String M6 = "";
        String M7 = "";
        String M8 = "";
        String M9 = "";
        String M10 = "";
        String M1_2 = "";
        String M3_8 = "";
        String rru = quadro + Riga;

        /* rigo 1 mancante: segnalato una sola volta */
        if (mancaRigo1INPS) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6053",
                    "DC      " + modulo, "", "", "", cfDip);
            mancaRigo1INPS = false;
        }

        String codCampoCorrente = rru + "001" + modulo;
        String matricolaINPS = S(codCampoCorrente);
        // Only the exact string "0" counts as a zero matricola; "00" or " 0" go on to the numeric
        // and check-digit tests.
        if (matricolaINPS.equals("0")) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6018",
                    codCampoCorrente, "", "", "", cfDip);
        }
        matricolaErrata = false;
        if (!matricolaINPS.equals("0")) {
            // Only an all-digit value is split into digits; anything else, including an empty
            // field, gets diagnostic 1011 and no check-digit test.
            if (Util.isNumericoAssoluto(matricolaINPS)) {
                // A numeric value shorter than 10 is widened to 10 characters by Util.formNum
                // before the substrings; a value longer than 10 is not cut, so its digits after
                // the tenth are never looked at.
                if (matricolaINPS.length() < 10) {
                    matricolaINPS = Util.formNum(10, matricolaINPS);
                }
                M1_2 = matricolaINPS.substring(0, 2);
                M3_8 = matricolaINPS.substring(2, 8);
                M1 = matricolaINPS.substring(0, 1);
                M2 = matricolaINPS.substring(1, 2);
                M3 = matricolaINPS.substring(2, 3);
                M4 = matricolaINPS.substring(3, 4);
                M5 = matricolaINPS.substring(4, 5);
                M6 = matricolaINPS.substring(5, 6);
                M7 = matricolaINPS.substring(6, 7);
                M8 = matricolaINPS.substring(7, 8);
                M9 = matricolaINPS.substring(8, 9);
                M10 = matricolaINPS.substring(9, 10);
                // The first two digits must lie between 01 and 95, and positions 3 to 8 must not
                // all be zero.
                if (Util.valoreDouble(M1_2) > 95 || Util.valoreDouble(M1_2) == 0) {
                    matricolaErrata = true;
                }
                if (Util.valoreDouble(M3_8) == 0) {
                    matricolaErrata = true;
                }
                // cifre di controllo: la 9a e' la somma modulo 10 delle cifre dispari 1-7,
                // la 10a quella delle cifre pari 2-8
                comodo = Util.valoreDouble(M1)
                        + Util.valoreDouble(M3)
                        + Util.valoreDouble(M5)
                        + Util.valoreDouble(M7);
                // A sum of four digits is at most 36, so this keeps only the last digit; a sum of
                // 9 or less is already its own last digit, which makes the guard equivalent to a
                // plain modulo 10.
                if (comodo > 9) {
                    comodo = comodo % 10;
                }
                if (comodo != Util.valoreDouble(M9)) {
                    matricolaErrata = true;
                }
                comodo = Util.valoreDouble(M2)
                        + Util.valoreDouble(M4)
                        + Util.valoreDouble(M6)
                        + Util.valoreDouble(M8);
                if (comodo > 9) {
                    comodo = comodo % 10;
                }
                if (comodo != Util.valoreDouble(M10)) {
                    matricolaErrata = true;
                }
                if (matricolaErrata) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6019", codCampoCorrente, matricolaINPS, "", "", cfDip);
                }
            } else {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1011",
                        codCampoCorrente, matricolaINPS, "", "", cfDip);
            }
        }
        return rc;
    }

    // Controlli sul blocco IPOST
    private int liquidaDCIpostBlok(String quadro, String riga, String modulo) {
        int rc = 0;
        String rru = quadro + riga;
        // rigo 1 mancante: segnalato una sola volta
        if (mancaRigo1IPOST) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6054",
                    "DC      " + modulo, "", "", "", cfDip);
            mancaRigo1IPOST = false;
        }
        // Con 038 uguale a 80017390586 i campi A37/B37/C37 sono obbligatori, altrimenti non ammessi
        if (S(rru + "038" + modulo).trim().equals("80017390586")) {

            if (dich.esisteCampo(rru + "A37" + modulo)
                    && dich.esisteCampo(rru + "B37" + modulo)
                    && dich.esisteCampo(rru + "C37" + modulo)) {

                rc = Util.aggRc(rc, liquidaDCRGS(quadro, riga, modulo));

            } else {
                // Each missing field gets its own 6221 entry, so one to three messages may be
                // produced.
                if (!dich.esisteCampo(rru + "A37" + modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6221",
                            rru + "A37" + modulo, "", "", "", cfDip);
                }
                if (!dich.esisteCampo(rru + "B37" + modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6221",
                            rru + "B37" + modulo, "", "", "", cfDip);
                }
                if (!dich.esisteCampo(rru + "C37" + modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6221",
                            rru + "C37" + modulo, "", "", "", cfDip);
                }
            }

        } else {
            // For any other 038, including a missing one, each of A37, B37 or C37 that is filled
            // in is reported with its value under 6228.
            if (dich.esisteCampo(rru + "A37" + modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6228",
                        rru + "A37" + modulo, S(rru + "A37" + modulo), "", "", cfDip);
            }
            if (dich.esisteCampo(rru + "B37" + modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6228",
                        rru + "B37" + modulo, S(rru + "B37" + modulo), "", "", cfDip);
            }
            if (dich.esisteCampo(rru + "C37" + modulo)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6228",
                        rru + "C37" + modulo, S(rru + "C37" + modulo), "", "", cfDip);
            }
        }
        // 038 obbligatorio
        if (!dich.esisteCampo(quadro, riga, "038", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                    rru + "038" + modulo, "", "", "", cfDip);
        }
        // 039/040: la data 040 deve essere successiva alla 039
        if (dich.esisteCampo(quadro, riga, "039", modulo)) {
            String dataDecor = S(rru + "039" + modulo);
            String dataIni = S(rru + "040" + modulo);
            // The order test runs only when both 039 and 040 are 8 characters long; any other
            // length is skipped silently.
            if (dataIni.length() == 8 && dataDecor.length() == 8) {
                if (!Util.isData2maggioreData1(dataDecor, dataIni)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6224", rru + "039" + modulo, "", "", "", cfDip);
                }
            }
        }
        // 040/041: stesso anno e date congruenti
        String dataInizio = S(rru + "040" + modulo);
        String dataFine = S(rru + "041" + modulo);
        String annoInizio = "0";
        String annoFine = "0";
        // The year is taken from the last four characters of an 8-character date; if either date
        // has another length both years stay "0" and the 6324 check passes.
        if (dataInizio.length() == 8 && dataFine.length() == 8) {
            annoInizio = dataInizio.substring(4, 8);
            annoFine = dataFine.substring(4, 8);
        }
        if (!annoInizio.equals(annoFine)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6324",
                    rru + "040" + modulo, "", "", "", cfDip);
        }
        // 6338 is raised at codGravConferma level, unlike the other checks in this block, and runs
        // even when the dates are not 8 characters long.
        if (!isDateCongruenti(dataInizio, dataFine)) {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6338",
                    rru + "041" + modulo, S(rru + "041" + modulo), "", "", cfDip);
        }
        // 046 obbligatorio
        if (!dich.esisteCampo(quadro, riga, "046", modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                    rru + "046" + modulo, "", "", "", cfDip);
        }
        // 048/49
        if (dich.esisteCampo(quadro, riga, "048", modulo)) {
            if (dich.esisteCampo(quadro, riga, "049", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", rru + "049" + modulo, "", "", "", cfDip);
            }
        }
        // 050/51
        if (dich.esisteCampo(quadro, riga, "050", modulo)) {
            if (dich.esisteCampo(quadro, riga, "051", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", rru + "051" + modulo, "", "", "", cfDip);
            }
        }
        // 052/53
        if (dich.esisteCampo(quadro, riga, "052", modulo)) {
            if (dich.esisteCampo(quadro, riga, "053", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", rru + "053" + modulo, "", "", "", cfDip);
            }
        }
        // 054/55
        if (dich.esisteCampo(quadro, riga, "054", modulo)) {
            if (dich.esisteCampo(quadro, riga, "055", modulo) == false) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6090", rru + "055" + modulo, "", "", "", cfDip);
            }
        }
        return rc;
    }
}
