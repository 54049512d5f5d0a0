/*
 * Validates tax-code columns and the SX/ST/TT sections of a declaration (`dich`), and fills
 * summary fields of `recordB`. Each check takes the running `rc`, passes it to `Diagnostici.DIA`
 * or merges a sub-result with `Util.aggRc`, and returns the combined value to the caller.
 * `controlloFormaleCodiciTributo` checks one code cell and, for model `77S`, hands it to the same
 * per-row check that `liquidaTT` reaches through `verificaSTRedazioneDichiarazione`. Which codes
 * are accepted depends on `BI(202)`, on `TIPO_MODELLO` and on the `tesoreria`/`secSez` flags.
 * `tronca` and `troncaXImportiNegativi` compare a value against a sum of other fields, allowing
 * for rounding.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

    /**
     * Read only in `liquidaTT`, and only when `tipoFornitore` is 6 and the model is `770`; there
     * it enables diagnostic 6130.
     */
    boolean assistenza = false;
    /**
     * When true, the SX checks report each offending field with its name and value (6256/6257);
     * when false, every hit produces the same generic 6299 on quadro `SX`.
     */
    boolean controlli = false;

    /**
     * Reports SX fields that must be absent for the current `BI(202)` value; `modulo` is the
     * 8-digit module suffix appended to each field code.
     */
    private int verificaSXRedazioneDichiarazione(String modulo) {
        int rc = 0;
        // With `BI(202)` equal to 4, three SX fields are checked independently, so up to three
        // diagnostics can be added.
        if (BI(202) == 4) {
            if (dich.esisteCampo("SX001002" + modulo)) {
                if (controlli) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX001002" + modulo, S("SX001002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
            if (dich.esisteCampo("SX001003" + modulo)) {
                if (controlli) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX001003" + modulo, S("SX001003" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
            if (dich.esisteCampo("SX036002" + modulo)) {
                if (controlli) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6256", "SX036002" + modulo, S("SX001002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
        }
        // With `BI(202)` equal to 3, only `SX037002` is checked, and its detailed code is 6257
        // instead of 6256.
        if (BI(202) == 3) {
            if (dich.esisteCampo("SX037002" + modulo)) {
                if (controlli) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6257", "SX037002" + modulo, S("SX001002" + modulo), "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "SX", "", "");
                }
            }
        }
        return rc;
    }

    /**
     * Walks every module from `firstModulo()` to `maxModuli()` and rows 002–013, sending each
     * existing ST row to the per-row code check; `codTrib` stays empty, so diagnostics carry an
     * empty value.
     */
    private int verificaSTRedazioneDichiarazione(String quadro) { // quadro = { ST, TT }
        int rc = 0;
        int numMinMod = 0;
        int numMaxMod = 0;
        String modulo = "";
        String riga = "";
        String codTrib = ""; // viene solo passato
        numMinMod = dich.firstModulo();
        numMaxMod = maxModuli();
        for (int indmod = numMinMod; indmod <= numMaxMod; indmod++) {
            modulo = Util.formNum(8, indmod);
            for (int indriga = 2; indriga <= 13; indriga++) {
                riga = Util.formNum(3, indriga);
                // Existence is always tested on quadro `ST`; the `quadro` argument only decides
                // whether a failure is reported per field or as a single 6299 on `TT`.
                if (dich.esisteQuadroRigaModello("ST", riga, modulo)) {
                    rc = Util.aggRc(rc, verificaSTCodiciTributoSempl(quadro, riga, modulo, codTrib));
                }
            }
        }
        return rc;
    }

    /**
     * Checks the column-009 code of one ST row against the lists allowed for `BI(202)`; when
     * column 010 is also filled, it checks only that the code lies between 1001 and 9999.
     */
    private int verificaSTCodiciTributoSempl(String quadro, String riga, String modulo, String codTrib) {

        int rc = 0;
        String quadroRiga = quadro + riga;
        S(quadro + riga + "009" + modulo);
        String codCampo = (quadro + riga + "009" + modulo);


        // The list checks apply only when column 009 is filled and column 010 is empty.
        if (dich.esisteCampo("ST", riga, "009", modulo) && !dich.esisteCampo("ST", riga, "010", modulo)) {

            // Solo i seguenti cod. trib. possono essere redatti nel presente modello semplificato
            final int[] codiciTributoDip = {1001, 1002, 1004, 1012, 1013, 1250, 1301, 1302, 1304, 1312, 1601, 1602,
                    1612, 1613, 1614, 1668, 1685, 1686, 1687, 1688, 1689, 1690, 1691, 1692, 1693, 1694, 1712, 1713,
                    1802, 1804, 1901, 1902, 1912, 1913, 1914, 1916, 1920, 1921, 1962, 1963, 3802, 3803, 3804,
                    3805, 3815, 3816, 3818, 3840, 3841, 4201, 4330, 4331, 4630, 4631, 4730, 4731, 4732, 4733,
                    4930, 4931, 4932, 4933, 5004, 5005, 5006, 5007, 5008, 5019, 5024, 1803};
            final int[] codiciTributoAut = {1038, 1040, 1051, 3802, 3815, 3840, 5004, 5005, 5006, 5007, 5024};

            // With `BI(202)` equal to 1, a code is accepted if it is in either list; for example,
            // 1038 passes through `codiciTributoAut` and 1001 through `codiciTributoDip`.
            if (BI(202) == 1 && !controllaCodici("ST", riga, "009", modulo, codiciTributoDip) && !controllaCodici("ST", riga, "009", modulo, codiciTributoAut)) {
                if (quadro.equals("ST")) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6260", quadroRiga + "009" + modulo, codTrib, "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                }
            }
            // With `BI(202)` equal to 3 only `codiciTributoDip` counts, so 1038 raises 6261 (or
            // 6299 on `TT`).
            if (BI(202) == 3 && !controllaCodici("ST", riga, "009", modulo, codiciTributoDip)) {
                if (quadro.equals("ST")) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6261", quadroRiga + "009" + modulo, codTrib, "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                }
            }
            // With `BI(202)` equal to 4 only `codiciTributoAut` counts; other `BI(202)` values
            // skip every list check.
            if (BI(202) == 4 && !controllaCodici("ST", riga, "009", modulo, codiciTributoAut)) {
                if (quadro.equals("ST")) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6262", quadroRiga + "009" + modulo, codTrib, "", "", "");
                } else {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6299", "TT", "", "");
                }
            }
        }


        // Here the field is read from `ST` but reported under `codCampo`, which is built from
        // `quadro`.
        if (dich.esisteCampo("ST", riga, "009", modulo) && dich.esisteCampo("ST", riga, "010", modulo)) {
            final int codiciErrati = 6005; // codici sconosciuti
            int tributo = Util.valoreInt(S("ST" + riga + "009" + modulo));
            if (!Util.isInside(tributo, "1001-9999,")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "" + codiciErrati, codCampo, codTrib, "");
            }

        }


        return rc;
    }

    /**
     * Formal check of one tax-code cell. It tests numeric form, then the length of the trimmed
     * value, and for a four-digit value the ranges that apply to the quadro and flags.
     */
    public int controlloFormaleCodiciTributo(String quadro, String riga, String modulo, String colCodTrib, boolean tesoreria, boolean secSez) {
        int rc = 0;
        int tributo;
        // A missing cell is not an error, so 0 is returned before any diagnostic.
        if (!dich.esisteCampo(quadro + riga + colCodTrib + modulo)) {
            return rc;
        }
        final int cifreRichieste = 4;
        String codTrib = S(quadro + riga + colCodTrib + modulo);
        String codCampo = (quadro + riga + colCodTrib + modulo);
        // Non-numeric content is reported as 6011, and none of the later checks run.
        if (!Util.isNumericoAssoluto(codTrib)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6011", codCampo, codTrib, "");
        } else if (codTrib.trim().length() == cifreRichieste) {
            tributo = Util.valoreInt(codTrib);
            if (quadro.equals("SQ")) {
                // Because `&&` binds tighter than `||`, this reads `(!tesoreria && not in
                // 1024-1250/8906) || (tesoreria && not in 1001-8999)`; for example, 1001 fails
                // without `tesoreria` and passes with it.
                if (!tesoreria && !Util.isInside(tributo, "1024-1250,8906") || tesoreria && !Util.isInside(tributo, "1001-8999,")) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                }
            }
            // RZ first applies an overall range (severity `codGravDatiIncoerenti`), then narrower
            // per-section lists at `codGravConferma`, so one value can produce two diagnostics.
            if (quadro.equals("RZ")) {
                if (!Util.isInside(tributo, "1023-1928,")) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                }
                if (!tesoreria) {
                    if (!secSez && !Util.isInside(tributo, "1024-1058,1102-1104,1239-1249,1672,1928,")) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                    if (secSez && !Util.isInside(tributo, "1102-1105,")) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                } else {
                    if (secSez && !(Util.isInside(tributo, "1031-1034,1102-1105"))) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6005", codCampo, codTrib, "");
                    }
                }
            }

            // ST codes for model `770` are checked against the listed ranges, or against 1001-9999
            // when `tesoreria` is set.
            if (((Modello) this).TIPO_MODELLO.equals("770") && quadro.equals("ST")) {
                if (!tesoreria && !Util.isInside(tributo, "1001-1328,1601-1964,3802-3841,4201,4330,4331,4630,4631,4730-4733,4930-4933,5004-5024,") || tesoreria && !Util.isInside(tributo, "1001-9999,")) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6005", codCampo, codTrib, "");
                }
            }

            // For model `77S`, every four-digit code is also passed to the simplified-model check,
            // whatever the quadro.
            if (((Modello) this).TIPO_MODELLO.equals("77S")) {
                rc = Util.aggRc(rc, verificaSTCodiciTributoSempl(quadro, riga, modulo, codTrib));
            }


        } else if (quadro.equals("ST") && codTrib.trim().length() == 5 && tesoreria) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6006", codCampo, codTrib, "");
        } else {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6010", codCampo, codTrib, "");
        }
        return rc;
    }

    /**
     * Checks the TT summary and, for model `77S`, rewrites the `recordB` summary fields from the
     * TT values and from which quadri are present.
     */
    private int liquidaTT() {
        int rc = 0;
        String modulo = "00000001";
        String quadro = "TT";
        String prospSt = ""; // 0 o 1
        String prospSx = ""; // 0 o 1

        if (((Modello) this).TIPO_MODELLO.equals("770")) {
            // Raises 6227 when none of the thirteen listed quadri is present.
            if (!dich.esisteQuadro("SF") && !dich.esisteQuadro("SR") && !dich.esisteQuadro("SG") && !dich.esisteQuadro("SH") && !dich.esisteQuadro("SI") && !dich.esisteQuadro("SK") && !dich.esisteQuadro("SL") && !dich.esisteQuadro("SM") && !dich.esisteQuadro("SO") && !dich.esisteQuadro("SP") && !dich.esisteQuadro("SQ") && !dich.esisteQuadro("ST") && !dich.esisteQuadro("SX")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6227", "TT", "", "");
            }
            // Fields 82–85 of `recordB` may be filled only when quadro SG exists; otherwise 6234
            // is raised.
            if (!dich.esisteQuadro("SG"))
            {
                if (Util.esisteAlmenoUnCampo(recordB, 82, 85)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6234", "XXB82", "", "");
                }
            }

            liquidaImpostaCaselle();
        }
        // Each of the eleven listed quadri triggers the same 6130, but `rc` records it only
        // through successive `DIA` calls.
        if (super.tipoFornitore == 6 && (assistenza && ((Modello) this).TIPO_MODELLO.equals("770"))) {
            if (dich.esisteQuadro("SG") || dich.esisteQuadro("SH") || dich.esisteQuadro("SI") || dich.esisteQuadro("SK") || dich.esisteQuadro("SL") || dich.esisteQuadro("SM") || dich.esisteQuadro("SO") || dich.esisteQuadro("SP") || dich.esisteQuadro("SQ") || dich.esisteQuadro("ST") || dich.esisteQuadro("SX")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6130", "TT", "", "");
            }
        }

        if (((Modello) this).TIPO_MODELLO.equals("77S")) {
            // 6374 is raised when both TT counters, `TT001001` and `TT001002`, are zero and no SX
            // quadro exists.
            if (L("TT00100100000001") == 0 && L("TT00100200000001") == 0 && !dich.esisteQuadro("SX")) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6374", "TT", "", "");
            }

            // Passing `"TT"` makes every ST code failure surface as the generic 6299 on `TT`.
            rc = Util.aggRc(rc, verificaSTRedazioneDichiarazione("TT"));

            rc = Util.aggRc(rc, verificaSXRedazioneDichiarazione("00000001"));

            // The flags are `"1"` or `"0"` strings because they are written directly into record
            // positions 205 and 206.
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

            // fix di tutti i valori a 0 o spazi
            recordB.impostaValore(Util.formNum(8, 0), 203);
            // All summary positions are first reset, so that any position not rewritten below
            // keeps zeros or blanks from this run rather than earlier content.
            recordB.impostaValore(Util.formNum(8, 0), 204);
            recordB.impostaValore("0", 205); // quadro ST in prospetto
            recordB.impostaValore("0", 206); // quadro SX in prospetto
            recordB.impostaValore("0", 210);
            recordB.impostaValore("0", 214);
            // Position 208 is blanked to 16 spaces and stays blank when the CF is missing or fails
            // `controlloCF`.
            recordB.impostaValore(Util.formStr(16, " ", 'R'), 208);
            recordB.impostaValore(Util.formNum(17, 0), 232);
            recordB.impostaValore(Util.formNum(6, 0), 233);
            recordB.impostaValore("0", 234);
            recordB.impostaValore("0", 235);
            recordB.impostaValore(Util.formNum(8, 0), 236);
            recordB.impostaValore(Util.formNum(8, 0), 237);

            // A valid CF is written right-padded to 16 characters; an invalid one raises 1013 and
            // leaves 208 blank.
            if (dich.esisteCampo("TT00200100000001")) {
                String cf = S("TT00200100000001").trim(); // Verifica CF
                if (!Util.controlloCF(cf)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1013", "SX", "", "");
                } else {
                    recordB.impostaValore(Util.formStr(16, cf, 'R'), 208);
                }
            }
            // The two TT counters are stored as 8-digit zero-padded numbers in 203 and 204.
            recordB.impostaValore(Util.formNum(8, L("TT00100100000001")), 203);
            recordB.impostaValore(Util.formNum(8, L("TT00100200000001")), 204);
            recordB.impostaValore(prospSt, 205); // quadro ST in prospetto
            recordB.impostaValore(prospSx, 206); // quadro SX in prospetto
            recordB.impostaValore("1", 210);
            // Position 214 becomes `"1"` only when `BS(212)` is non-blank after trimming;
            // otherwise it stays at the `"0"` set by the reset.
            if (BS(212).trim().length() > 0) {
                recordB.impostaValore("1", 214);
            }
        }

        // Runs after all `recordB` writes; its return value is not merged into `rc`.
        if (((Modello) this).TIPO_MODELLO.equals("77S")) {
            verificaTipoDichiarazione();
        }

        return rc;
    }

    /**
     * Raises 1083 with the caller's severity `Err` when `campo1` exceeds `campo2` by more than 1.
     * For example, 101 against 100 passes and 102 fails. A non-numeric value makes
     * `Long.parseLong` throw `NumberFormatException`.
     */
    private int superioreA(String campo1, String campo2, String cf, int Err) {
        long valCampo1, valCampo2;
        int rc = 0;
        valCampo1 = Long.parseLong(dich.prendiValoreCampo(campo1));
        valCampo2 = Long.parseLong(dich.prendiValoreCampo(campo2));
        if (valCampo1 > valCampo2 + 1) {
            rc = Diagnostici.DIA(rc, Err, codFiscDichiarante, "1083", campo1, campo1, campo2, "", cf);
        }
        return rc;
    }

    // Verifica che il valore rientri nella tolleranza di troncamento della somma descritta da lista;
    // restituisce null se rientra, altrimenti i limiti ammessi
    private long[] tronca(String modulo, String campo, String lista, Dichiarazione dic) {
        // `lista` is an 8-character field code followed by 9-character groups of a sign plus a
        // code, for example `AA001001+AA001002-AA001003`; each code gets `modulo` appended before
        // being read from `dic`.
        long limInf, limSup, parz, calcolato;
        long numPiu = 0, numMeno = 0;
        calcolato = Long.parseLong(dic.prendiValoreCampo(lista.substring(0, 8) + modulo));
        numPiu++;
        // A trailing group shorter than 9 characters is ignored, and a group whose sign is neither
        // `+` nor `-` is skipped without changing `calcolato` or the counters.
        for (int i = 8; i + 9 <= lista.length(); i += 9) {
            parz = Long.parseLong(dic.prendiValoreCampo(lista.substring(i + 1, i + 9) + modulo));
            if (lista.charAt(i) == '+') {
                calcolato += parz;
                numPiu++;
            }
            if (lista.charAt(i) == '-') {
                calcolato -= parz;
                numMeno++;
            }
        }
        // Each subtracted term can lower the truncated total by one and each added term beyond the
        // first can raise it by one. With values 10 + 5 − 3: `calcolato` is 12, `numPiu` 2,
        // `numMeno` 1, so the range is 11–13; both bounds are clamped at 0.
        limInf = calcolato - numMeno;
        if (limInf < 0) {
            limInf = 0;
        }
        limSup = 0;
        if (numPiu == 0) {
            limSup = calcolato;
        } else {
            limSup = calcolato + numPiu - 1;
        }
        if (limSup < 0) {
            limSup = 0;
        }
        // `campo` is the value itself, not a field code; a value of 14 in the example returns
        // `{11, 13}`.
        if (limInf <= Long.parseLong(campo) && Long.parseLong(campo) <= limSup) {
            return null;
        }
        return new long[]{
                    limInf, limSup
                };
    }

    /**
     * Variant of `tronca` for totals that may be negative. It counts only terms greater than zero,
     * compares against the absolute sum, and widens both bounds by `allargaTolleranza`.
     */
    private long[] troncaXImportiNegativi(String modulo, String campo, String lista, Dichiarazione dic, int allargaTolleranza // posizioni in più
    ) {
        long limInf, limSup, parz, calcolato, calc = 0;
        long numPiu = 0, numMeno = 0;
        calcolato = Long.parseLong(dic.prendiValoreCampo(lista.substring(0, 8) + modulo));
        // The first term counts toward `numPiu` only when it is positive, so zero or negative
        // leading values add no tolerance.
        if (calcolato > 0) {
            numPiu++;
        }

        for (int i = 8; i + 9 <= lista.length(); i += 9) {
            parz = Long.parseLong(dic.prendiValoreCampo(lista.substring(i + 1, i + 9) + modulo));
            if (lista.charAt(i) == '+') {
                calcolato += parz;
                if (parz > 0) {
                    numPiu++;
                }
            }
            if (lista.charAt(i) == '-') {
                calcolato -= parz;
                if (parz > 0) {
                    numMeno++;
                }
            }
        }

        // Example with values 3, +0, −8 and `allargaTolleranza` 1: `calcolato` is −5, `numPiu` 1,
        // `numMeno` 1, and `calc` is 5.
        calc = Math.abs(calcolato);
        // A zero total keeps the lower bound at 0. Otherwise no clamping is done, so the lower
        // bound can drop below zero; in the example it is 5 − 1 − 1 = 3.
        limInf = calc == 0 ? 0 : calc - numMeno - allargaTolleranza;
        limSup = 0;

        // With no positive term the upper bound is exactly `calc`, without the widening; in the
        // example it is 5 + 1 − 1 + 1 = 6.
        if (numPiu == 0) {
            limSup = calc;
        } else {
            limSup = calc + numPiu - 1 + allargaTolleranza;
        }
        if (limInf <= Long.parseLong(campo) && Long.parseLong(campo) <= limSup) {
            return null;
        }
        return new long[]{
                    limInf, limSup
                };
    }
}
