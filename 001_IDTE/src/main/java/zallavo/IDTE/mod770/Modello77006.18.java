package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
    boolean assistenza = false;

    boolean controlli = false;

    /**
     * For a BI(202) value of 4, the SX001002, SX001003 and SX036002 fields are diagnosed whenever
     * present; for a value of 3 only SX037002 is. With controlli set, each field gets its own 6256
     * or 6257 diagnostic; otherwise a generic 6299 on SX is raised for each.
     */
    private int verificaSXRedazioneDichiarazione(String modulo) {
        int rc = 0;
        if (BI(202) == 4) {
            if ((dich.esisteCampo("SX001002" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX001002" + modulo, S("SX001002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
            if ((dich.esisteCampo("SX001003" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX001003" + modulo, S("SX001003" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
            if ((dich.esisteCampo("SX036002" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX036002" + modulo, S("SX001002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
        }
        if (BI(202) == 3) {
            if ((dich.esisteCampo("SX037002" + modulo)) == true) {
                if (controlli == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6257", "SX037002" + modulo, S("SX001002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
        }
        return rc;
    }

    private int verificaSTRedazioneDichiarazione(String quadro) {
        int rc = 0;
        int numMinMod = 0;
        int numMaxMod = 0;
        String modulo = "";
        String riga = "";
        String codTrib = "";
        numMinMod = dich.firstModulo();
        numMaxMod = maxModuli();
        // Scans every module from the first present up to maxModuli(), and ST rows 002 to 013 that
        // exist in each.
        for (int indmod = numMinMod; indmod <= numMaxMod; indmod++) {
            modulo = Util.formNum(8, indmod);
            for (int indriga = 2; indriga <= 13; indriga++) {
                riga = Util.formNum(3, indriga);
                if (dich.esisteQuadroRigaModello("ST", riga, modulo) == true) {
                    // codTrib is always empty here, so the diagnostics raised below carry no
                    // tax-code value when reached this way.
                    rc = Util.aggRc(rc, verificaSTCodiciTributoSempl(quadro, riga, modulo, codTrib));
                }
            }
        }
        return rc;
    }

    private int verificaSTCodiciTributoSempl(String quadro, String riga, String modulo, String codTrib) {
        int rc = 0;
        String quadroRiga = quadro + riga;
        String codCampo = S(quadro + riga + "009" + modulo);
        codCampo = quadro + riga + "009" + modulo;
        // Only a code in column 009 with column 010 empty is matched against the lists for the
        // BI(202) category: 1 accepts either list, 3 only the Dip list, 4 only the Aut list.
        if (dich.esisteCampo("ST", riga, "009", modulo) && !dich.esisteCampo("ST", riga, "010", modulo)) {
            int[] codiciTributoDip = new int[]{1001, 1002, 1004, 1012, 1013, 1250, 1301, 1302, 1304, 1312, 1601, 1602, 1612, 1613, 1614, 1668, 1685, 1686, 1687, 1688, 1689, 1690, 1691, 1692, 1693, 1694, 1712, 1713, 1802, 1804, 1901, 1902, 1912, 1913, 1914, 1916, 1920, 1921, 1962, 1963, 3802, 3803, 3804, 3805, 3815, 3816, 3818, 3840, 3841, 4201, 4330, 4331, 4630, 4631, 4730, 4731, 4732, 4733, 4930, 4931, 4932, 4933, 5004, 5005, 5006, 5007, 5008, 5019, 5024, 1803};
            int[] codiciTributoAut = new int[]{1038, 1040, 1051, 3802, 3815, 3840, 5004, 5005, 5006, 5007, 5024};
            if (BI(202) == 1) {
                if ((controllaCodici("ST", riga, "009", modulo, codiciTributoDip) == false) && (controllaCodici("ST", riga, "009", modulo, codiciTributoAut) == false)) {
                    if (quadro.equals("ST")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6260", quadroRiga + "009" + modulo, codTrib, "", "", "");
                    } else {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                    }
                }
            }
            if (BI(202) == 3) {
                if (controllaCodici("ST", riga, "009", modulo, codiciTributoDip) == false) {
                    if (quadro.equals("ST")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6261", quadroRiga + "009" + modulo, codTrib, "", "", "");
                    } else {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                    }
                }
            }
            if (BI(202) == 4) {
                if (controllaCodici("ST", riga, "009", modulo, codiciTributoAut) == false) {
                    if (quadro.equals("ST")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6262", quadroRiga + "009" + modulo, codTrib, "", "", "");
                    } else {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                    }
                }
            }
        }
        // When column 010 is also filled, any four-digit code from 1001 to 9999 is accepted
        // instead of the lists.
        if (dich.esisteCampo("ST", riga, "009", modulo) && dich.esisteCampo("ST", riga, "010", modulo)) {
            int tributo = Util.valoreInt(S("ST" + riga + "009" + modulo));
            if (!Util.isInside(tributo, "1001-9999,")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
            }
        }

        return rc;
    }

    public int controlloFormaleCodiciTributo(String quadro, String riga, String modulo, String colCodTrib, boolean tesoreria, boolean secSez) {
        int rc = 0;
        // An absent code field is not an error, so nothing is reported.
        if (!dich.esisteCampo(quadro + riga + colCodTrib + modulo)) {
            return rc;
        }
        String codTrib = S(quadro + riga + colCodTrib + modulo);
        String codCampo = quadro + riga + colCodTrib + modulo;
        if (!Util.isNumericoAssoluto(codTrib)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6011", codCampo, codTrib, "");
        } else {
            // Range checks apply only to four-character numeric codes; any other length falls
            // through to 6006 or 6010.
            if (codTrib.trim().length() == 4) {
                int tributo = Util.valoreInt(codTrib);
                if (quadro.equals("SQ") == true) {
                    if ((tesoreria == false && !Util.isInside(tributo, "1024-1250,8906") || (tesoreria == true && !Util.isInside(tributo, "1001-8999,")))) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                }
                if (quadro.equals("RZ") == true) {
                    if (!Util.isInside(tributo, "1023-1928,")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                    if (tesoreria == false) {
                        // The out-of-range diagnostics for RZ are raised at the confirmation
                        // severity, codGravConferma, not as incoherent data.
                        if (secSez == false && !Util.isInside(tributo, "1024-1058,1102-1104,1239-1249,1672,1928,")) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                        }
                        if (secSez == true && !Util.isInside(tributo, "1102-1105,")) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                        }
                    } else {
                        if (secSez == true && !Util.isInside(tributo, "1031-1034,1102-1105")) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                        }
                    }
                }
                // With tesoreria set, any four-digit code from 1001 to 9999 is accepted; otherwise
                // only the listed ranges are.
                if (TIPO_MODELLO.equals("770") && quadro.equals("ST") == true) {
                    if ((tesoreria == false && !Util.isInside(tributo, "1001-1328,1601-1964,3802-3841,4201,4330,4331,4630,4631,4730-4733,4930-4933,5004-5024,")) || (tesoreria == true && !Util.isInside(tributo, "1001-9999,"))) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                }

                if (TIPO_MODELLO.equals("77S")) {
                    rc = Util.aggRc(rc, verificaSTCodiciTributoSempl(quadro, riga, modulo, codTrib));
                }
            } else {
                // A five-character ST code under tesoreria has its own diagnostic, 6006; every
                // other bad length gets 6010.
                if (quadro.equals("ST") == true && codTrib.trim().length() == 5 && tesoreria == true) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6006", codCampo, codTrib, "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6010", codCampo, codTrib, "");
                }
            }
        }
        return rc;
    }

    private int liquidaTT() {
        int rc = 0;
        String modulo = "00000001";
        String quadro = "TT";
        String prospSt = "", prospSx = "";
        if (TIPO_MODELLO.equals("770")) {
            // A 770 return must contain at least one of these sections.
            if (!dich.esisteQuadro("SF") && !dich.esisteQuadro("SR") && !dich.esisteQuadro("SG") && !dich.esisteQuadro("SH") && !dich.esisteQuadro("SI") && !dich.esisteQuadro("SK") && !dich.esisteQuadro("SL") && !dich.esisteQuadro("SM") && !dich.esisteQuadro("SO") && !dich.esisteQuadro("SP") && !dich.esisteQuadro("SQ") && !dich.esisteQuadro("ST") && !dich.esisteQuadro("SX")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6227", "TT", "", "");
            }
            // Fields 82 to 85 of recordB require section SG.
            if (!dich.esisteQuadro("SG") && Util.esisteAlmenoUnCampo(recordB, 82, 85)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6234", "XXB82", "", "");
            }

            liquidaImpostaCaselle();
        }
        if (tipoFornitore == 6) {
            if (assistenza == true) {
                if (TIPO_MODELLO.equals("770")) {
                    if (dich.esisteQuadro("SG") || dich.esisteQuadro("SH") || dich.esisteQuadro("SI") || dich.esisteQuadro("SK") || dich.esisteQuadro("SL") || dich.esisteQuadro("SM") || dich.esisteQuadro("SO") || dich.esisteQuadro("SP") || dich.esisteQuadro("SQ") || dich.esisteQuadro("ST") || dich.esisteQuadro("SX")) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6130", "TT", "", "");
                    }
                }
            }
        }
        if (TIPO_MODELLO.equals("77S")) {
            if ((L("TT00100100000001") == 0 && L("TT00100200000001") == 0 && !dich.esisteQuadro("SX"))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6374", "TT", "", "");
            }
            // Both return codes are discarded here, so their diagnostics do not reach this
            // method's rc.
            verificaSTRedazioneDichiarazione("TT");

            verificaSXRedazioneDichiarazione("00000001");
            if (dich.esisteQuadro("SX")) {
                prospSx = "1";
            } else {
                prospSx = "0";
            }
            if (dich.esisteQuadro("ST")) {
                prospSt = "1";
            } else {
                prospSt = "0";
            }
            // Output fields are reset to zero or blank before being filled, so fields that are not
            // recomputed do not keep earlier values.
            recordB.impostaValore(Util.formNum(8, 0), 203);
            recordB.impostaValore(Util.formNum(8, 0), 204);
            recordB.impostaValore("0", 205);
            recordB.impostaValore("0", 206);
            recordB.impostaValore("0", 210);
            recordB.impostaValore("0", 214);
            recordB.impostaValore(Util.formStr(16, " ", 'R'), 208);
            recordB.impostaValore(Util.formNum(17, 0), 232);
            recordB.impostaValore(Util.formNum(6, 0), 233);
            recordB.impostaValore("0", 234);
            recordB.impostaValore("0", 235);
            recordB.impostaValore(Util.formNum(8, 0), 236);
            recordB.impostaValore(Util.formNum(8, 0), 237);
            if (dich.esisteCampo("TT00200100000001")) {
                String cf = S("TT00200100000001").trim();
                // An invalid tax code leaves field 208 blank and reports 1013.
                if (Util.controlloCF(cf) == false) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1013", "SX", "", "");
                } else {
                    recordB.impostaValore(Util.formStr(16, cf, 'R'), 208);
                }
            }
            recordB.impostaValore(Util.formNum(8, ((L("TT00100100000001")))), 203);
            recordB.impostaValore(Util.formNum(8, ((L("TT00100200000001")))), 204);
            recordB.impostaValore(prospSt, 205);
            recordB.impostaValore(prospSx, 206);
            recordB.impostaValore("1", 210);
            // Field 214 is set only when field 212 holds non-blank text.
            if (BS(212).trim().length() > 0) {
                recordB.impostaValore("1", 214);
            }
        }

        if (TIPO_MODELLO.equals("77S")) {
            verificaTipoDichiarazione();
        }

        return rc;
    }

    private int superioreA(String codCampo1, String codCampo2, String cfPerc, int codErrore) {
        int rc = 0;
        long valCampo1 = Long.parseLong(dich.prendiValoreCampo(codCampo1));
        long valCampo2 = Long.parseLong(dich.prendiValoreCampo(codCampo2));

        // A one-unit margin absorbs rounding: the diagnostic fires only when the first field
        // exceeds the second by 2 or more. Both fields must hold values that parse as long.
        if (valCampo1 > (valCampo2 + 1)) {
            rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "1083", codCampo1, codCampo1, codCampo2, "", cfPerc);
        }
        return rc;
    }

    // Returns null when valore lies within the rounding tolerance of the constraint, otherwise the accepted bounds
    private long[] tronca(String modulo, String valore, String vincolo, Dichiarazione dic) {
        long calcolato;
        long numPiu = 0;
        long numMeno = 0;
        long limSup;
        long limInf;
        long parz = 0;
        long[] ritorno;
        // The first 8 characters of vincolo name the starting field; each later 9-character group
        // is a '+' or '-' sign followed by an 8-character field code, all read in the same modulo.
        // Example: "AA001001+AA001002-AA001003" gives AA001001 + AA001002 - AA001003.
        calcolato = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        numPiu++;
        // Stops before an incomplete trailing group, so leftover characters shorter than 9 are
        // ignored; a sign other than '+' or '-' reads the field but adds nothing.
        for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
            parz = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(i + 1, i + 9) + modulo));
            if (vincolo.charAt(i) == '+') {
                calcolato += parz;
                numPiu++;
            }
            if (vincolo.charAt(i) == '-') {
                calcolato -= parz;
                numMeno++;
            }
        }
        // Each subtracted term may have lost up to one unit to rounding, so the lower bound drops
        // by one per '-' term. Example: 100 + 50 - 30 with one minus gives limInf 119, and two
        // plus terms give limSup 121.
        limInf = calcolato - numMeno;
        if (limInf < 0) {
            limInf = 0;
        }
        if (numPiu == 0) {
            limSup = calcolato;
        } else {
            // numPiu is at least 1 here because the first field is always counted, so this branch
            // always runs; n added terms widen the upper bound by n - 1.
            limSup = (calcolato + (numPiu - 1));
        }
        // Both bounds are floored at zero, so a negative computed total only accepts a value of
        // zero.
        if (limSup < 0) {
            limSup = 0;
        }
        // valore and every referenced field must parse as long, otherwise NumberFormatException
        // propagates to the caller.
        if ((limInf <= Long.parseLong(valore) && Long.parseLong(valore) <= limSup)) {
            ritorno = null;
        } else {
            ritorno = new long[]{limInf, limSup};
        }
        return ritorno;
    }

    /**
     * Like tronca, but compares valore against the absolute value of the total, counts only terms
     * that are strictly positive, and widens both bounds by ulterioreTolleranza. Returns null when
     * valore is inside the bounds, otherwise {limInf, limSup}.
     */
    private long[] troncaXImportiNegativi(String modulo, String valore, String vincolo, Dichiarazione dic, int ulterioreTolleranza) {
        long calcolato;
        long calc;
        long numPiu = 0;
        long numMeno = 0;
        long limSup;
        long limInf;
        long parz = 0;
        long[] ritorno;
        calcolato = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        // Zero or negative terms add no rounding slack, so they are left out of the counts.
        if (calcolato > 0) {
            numPiu++;
        }
        for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
            parz = Long.parseLong(dic.prendiValoreCampo(vincolo.substring(i + 1, i + 9) + modulo));
            if (vincolo.charAt(i) == '+') {
                calcolato += parz;
                if (parz > 0) {
                    numPiu++;
                }
            }
            if (vincolo.charAt(i) == '-') {
                calcolato -= parz;
                if (parz > 0) {
                    numMeno++;
                }
            }
        }
        calc = Math.abs(calcolato);
        // A zero total accepts only zero below, so the tolerance cannot push limInf negative in
        // that case; a nonzero total can still give a negative limInf.
        if (calc == 0) {
            limInf = 0;
        } else {
            limInf = calc - numMeno - ulterioreTolleranza;
        }
        // When no term is positive, limSup is the bare absolute total with no extra tolerance.
        // Example: -40 - 10 with no positive terms gives calc 50, limInf 49 - ulterioreTolleranza,
        // limSup 50.
        if (numPiu == 0) {
            limSup = calc;
        } else {
            limSup = (calc + (numPiu - 1) + ulterioreTolleranza);
        }
        if ((limInf <= Long.parseLong(valore) && Long.parseLong(valore) <= limSup)) {
            ritorno = null;
        } else {
            ritorno = new long[]{limInf, limSup};
        }
        return ritorno;
    }
}
