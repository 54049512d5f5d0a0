package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

    /**
     * When true, liquidaSI also reports rows that fill field 004 but leave field 003 empty.
     */
    boolean assistenza=false;

    /**
     * Checks one SH module: the tax field 003 of each row must match amount 001 times the rate.
     * Each mismatch is added to rc, which is returned.
     */
    private int liquidaSH(String modulo) {
        int rc = 0;
        String quadro = "SH";
        String riga = "";
        String quadroRiga = "";
        String codCampo = "";
        long op = 0;
        long valCampo = 0;

        // Liquidazione del campo 1 (codice fiscale)
        rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

        // Liquidazione rigo SH002 (aliquota 27%)
        op = (long) (L(quadro + "002001" + modulo) * 0.27);
        codCampo = quadro + "002003" + modulo;
        valCampo = L(codCampo);
        // A declared value is accepted if it is within one unit of the computed tax, which absorbs
        // the truncation of the cast above.
        if (Util.isDiffMaggioreDi1(valCampo, op))
            rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");

        // Liquidazione imposte sostitutive (da rigo SH003 a rigo SH004)
        for (int indriga = 3; indriga <= 4; indriga++) {
            // Rows are zero-padded to three digits, so 3 becomes "003" and the key is quadro +
            // "003" + field + modulo.
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                // The product is truncated toward zero by the long cast, not rounded. For example
                // 1234 at 12.5 gives 154.25, so 154 is expected.
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        // Liquidazione imposte sostitutive (da rigo SH005 a rigo SH010)
        for (int indriga = 5; indriga <= 10; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                // Controllo aliquota
                if (D(quadroRiga + "002" + modulo) != 12.5 && D(quadroRiga + "002" + modulo) != 27.00) {
                    // A rate other than 12.5 or 27 is reported, but the tax is still recomputed
                    // with the declared rate. The exact double comparison relies on D returning
                    // these values exactly.
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "6033", quadroRiga + "002" + modulo,
                            S(quadroRiga + "002" + modulo), "", "", "");
                }
                // Liquidazione imposta
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        // Liquidazione imposte sostitutive (da rigo SH011 a rigo SH012)
        for (int indriga = 11; indriga <= 12; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

                // Controllo aliquota
                if (D(quadroRiga + "002" + modulo) != 10.00 && D(quadroRiga + "002" + modulo) != 20.00 && D(quadroRiga + "002" + modulo) != 25.00)
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "6032", quadroRiga + "002" + modulo,
                            S(quadroRiga + "002" + modulo), "", "", "");

                // Liquidazione imposta
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        // Liquidazione rigo SH013 (aliquota 12,5%)
        op = (long) (L(quadro + "013001" + modulo) * 0.125);
        codCampo = quadro + "013003" + modulo;
        valCampo = L(codCampo);
        if (Util.isDiffMaggioreDi1(valCampo, op))
            rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");

        // Liquidazione rigo SH014 (aliquota 20%)
        op = (long) (L(quadro + "014001" + modulo) * 0.2);
        codCampo = quadro + "014003" + modulo;
        valCampo = L(codCampo);
        if (Util.isDiffMaggioreDi1(valCampo, op))
            rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");

        // Liquidazione imposte sostitutive (da rigo SH015 a rigo SH017)
        for (int indriga = 15; indriga <= 17; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                // Liquidazione imposta
                op = (long) (L(quadroRiga + "001" + modulo) * D(quadroRiga + "002" + modulo) / 100);
                codCampo = quadroRiga + "003" + modulo;
                valCampo = L(codCampo);
                if (Util.isDiffMaggioreDi1(valCampo, op))
                    rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "1018", codCampo, valCampo, op, "", "");
            }
        }

        return rc;
    }

    /**
     * Checks rows 004 to 008 and 012 to 021 of one SI module, where field 004 holds the
     * withholding to compare with amount times rate. Rows 009 to 011 are not checked.
     */
    private int liquidaSI(String modulo) {
        int rc = 0;
        String quadro = "SI";
        String riga = "";
        String quadroRiga = "";

        // Liquidazione del campo 1 (codice fiscale)
        rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

        // Rows missing from the module are skipped entirely, including the assistenza check.
        for (int indriga = 4; indriga <= 8; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga=quadro+riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

                // Controllo dei modelli assistenza: campo 004 presente senza campo 003
                if (assistenza && dich.esisteCampo(quadro, riga, "004", modulo) && !dich.esisteCampo(quadro, riga, "003", modulo))
                    rc=Diagnostici.DIA(rc, 16, this.codFiscDichiarante, "6348",quadroRiga+"003"+modulo, "", "", "", "");

                double aliquota = D(quadroRiga + "002" + modulo);
                long ritenute = L(quadroRiga + "004" + modulo);
                long op = (long) (L(quadroRiga + "001" + modulo) * aliquota / 100);

                // Only rates of 10% or more have their withholding checked against amount times
                // rate; a lower or missing rate skips the check, and the mismatch is reported with
                // the warning code rather than the confirmation code.
                if (aliquota >= 10 && Util.isDiffMaggioreDi1(ritenute, op))
                    rc = Diagnostici.DIA(rc, CODWARNING, this.codFiscDichiarante, "1018", quadroRiga + "004" + modulo, ritenute, op, "", "");

            }
        }

        for (int indriga = 12; indriga <= 21; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga=quadro+riga;
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

                // Controllo dei modelli assistenza: campo 004 presente senza campo 003
                if (assistenza && dich.esisteCampo(quadro, riga, "004", modulo) && !dich.esisteCampo(quadro, riga, "003", modulo))
                    rc=Diagnostici.DIA(rc, 16, this.codFiscDichiarante, "6348",quadroRiga+"003"+modulo, "", "", "", "");

                double aliquota = D(quadroRiga + "002" + modulo);
                long ritenute = L(quadroRiga + "004" + modulo);
                long op = (long) (L(quadroRiga + "001" + modulo) * aliquota / 100);

                if (aliquota >= 10 && Util.isDiffMaggioreDi1(ritenute, op))
                    rc = Diagnostici.DIA(rc, CODWARNING, this.codFiscDichiarante, "1018", quadroRiga + "004" + modulo, ritenute, op, "", "");

            }
        }

        return rc;

    }
}
