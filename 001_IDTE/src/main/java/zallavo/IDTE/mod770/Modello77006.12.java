package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
    
    public void liquidaPreparaCaselle() {
        // imposta le caselle YS di presenza di ciascun quadro (1 presente, 0 assente)

        String[] quadriSostituti = {"SF", "SG", "SH", "SI", "SK", "SL", "SM", "SO", "SP", "SQ", "SR", "ST", "SX"};
        // The YS field code keeps the index at a fixed width. Indices below 10 get one extra
        // leading zero, so 3 gives "YS00000300000001" and 11 gives "YS00001100000001". The loop
        // runs 1..13 and reads quadriSostituti[i - 1], so it must stay in step with the array
        // length.
        for (int i = 1; i <= 13; i++) {
            // Every one of the 13 YS fields is always written, either 1.0 or 0.0, so no stale
            // presence flag survives from an earlier pass.
            if (dich.esisteQuadro(quadriSostituti[i - 1])) {
                if (i < 10) {
                    dich.scriviValoreCampo(new StringBuffer("YS00000").append(i).append("00000001").toString(), 1.0);
                } else {
                    dich.scriviValoreCampo(new StringBuffer("YS0000").append(i).append("00000001").toString(), 1.0);
                }
            } else {
                if (i < 10) {
                    dich.scriviValoreCampo(new StringBuffer("YS00000").append(i).append("00000001").toString(), 0.0);
                } else {
                    dich.scriviValoreCampo(new StringBuffer("YS0000").append(i).append("00000001").toString(), 0.0);
                }
            }
        }
    }

    public int liquidaPreparaFirma(String maxCertDip, String maxCertAut) {
        dich.scriviValoreCampo("TT00100100000001", maxCertDip);
        dich.scriviValoreCampo("TT00100200000001", maxCertAut);

        // For type values 1 and 2 the TT002001 field is blanked and 0 is returned. Any other
        // value, including 0, leaves it untouched and returns 1.
        if ((BI(202) == 1) || (BI(202) == 2)) {
            dich.scriviValoreCampo("TT00200100000001", " ");
            return 0;
        }
        return 1;
    }

    private boolean isBanchePoste=false;
    boolean controlli=false;
    
    private int liquidaRecBSezFirma() {
        int rc = 0;
        double prospST = varGlob.ricavaImporto("prospST");
        double prospSX = varGlob.ricavaImporto("prospSX");
        double numCertDip = varGlob.ricavaImporto("numCertLavoroDipendente");
        double numCertAut = varGlob.ricavaImporto("numCertLavoroAutonomo");
        int ST = 0, SX = 0;
        long LavDip = 0, LavAut = 0;

        // A zero in box 210 only raises a warning. The remaining checks still run.
        if(BI(210)==0)     // Tipo soggetto incaricato della trasmissione
            rc=Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codFiscDichiarante, "1016", "XXY10","","");

        if(BI(202)==0) { //E' stata cancellata la casella relativa al quadro di competenza della dichiarazione
            rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6184", "XXY02","","");
        }

        // The type-consistency result is merged into rc before the cross-checks below, so its
        // diagnostics come first.
        rc=Util.aggRc(rc,verificaTipoDichiarazione());

        ST = BI(205);
        SX = BI(206);
        LavDip = BI(203);
        LavAut = BI(204);
        // This block runs only when AI(7), AI(8), BL(232) and BL(233) are all zero. In that case
        // the ST/SX flags and certificate counts come from fields 203-206.
        if ((AI(7) == 0) && (AI(8) == 0) && (BL(232) == 0) && (BL(233) == 0)) {
            // Box ST (205) must agree with the prospST amount in both directions. A flag without
            // the amount gives 6102, and the amount without the flag gives 6103.
            if ((ST == 1) && (prospST == 0.0)) {
                // Segnalo solo se è presente il quadro ST
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXB",ST,"");
            }
            if ((ST == 0) && (prospST == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103", "XXB",ST,"");
            }
            if ((SX == 1) && (prospSX == 0.0)) {
                // Segnalo solo se è presente il quadro SX
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6186", "XXB",SX,"");
            }
            if ((SX == 0) && (prospSX == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6187", "XXB",SX,"");
            }

            // LavDip is a long and numCertDip is a double, so the comparison is done in double.
            // Any fractional part in the global amount makes them unequal.
            if (LavDip != numCertDip) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXB",LavDip,numCertDip);
            }
            if (LavAut != numCertAut) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXB",LavAut,numCertAut);
            }
        }

        // && binds tighter than ||, so this reads (AI(7) != 0 && AI(8) != 0) || BL(232) != 0 ||
        // BL(233) != 0. It is not the exact negation of the condition at line 68. When only one of
        // AI(7)/AI(8) is nonzero and both BL fields are zero, neither block runs.
        if ((AI(7) != 0) && (AI(8) != 0) || (BL(232) != 0) || (BL(233) != 0)) {
            int B234 = BI(234);
            // In this branch the same ST/SX/count checks use fields 234-237 in place of 203-206.
            // The same message codes are reported against the XXY34..XXY37 fields.
            if ((B234 == 1) && (prospST == 0.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXY34",B234,"");
            }
            if ((B234 == 0) && (prospST == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103", "XXY34",B234,"");
            }

            int B235 = BI(235);
            if ((B235 == 1) && (prospSX == 0.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXY35",B235,"");
            }
            if ((B235 == 0) && (prospSX == 1.0)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103", "XXY35",B235,"");
            }

            long B236 = BL(236);
            if (B236 != numCertDip) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXY36",B236,numCertDip);
            }

            long B237 = BL(237);
            if (B237 != numCertAut) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXY37",B237,numCertAut);
            }
        }

        // This runs under the same condition as line 68. Filling any of fields 234-237 there is
        // reported as 6101.
        if ((AI(7) == 0) && (AI(8) == 0) && (BL(232) == 0) && (BL(233) == 0) && Util.esisteAlmenoUnCampo(recordB, 234, 237)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6101", "XXB","","");
        }
        return rc;
    }

    /**
     * Verifica la presenza di dati incompatibili con il tipo di dichiarazione.
     */
    private int verificaTipoDichiarazione() {
        int rc = 0;

        // Each rule pairs a declaration type in 202 with a field that must be empty or filled. The
        // controlli flag only chooses between the field-specific codes (XXY0n with the value) and
        // the generic TT codes.
        if ((BI(202) == 4) && (BI(203) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6294", "XXY03",BI(203),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6301", "TT","","");
        }

        if ((BI(202) == 3) && (BI(204) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6295", "XXY04",BI(204),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6302", "TT","","");
        }

        if ((BI(202) == 2) && (BI(205) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY05",BI(205),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6303", "TT","","");
        }

        if ((BI(202) == 2) && (BI(206) != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY06",BI(206),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6303", "TT","","");
        }

        // Field 207 has no controlli variant. It always reports 6296 on XXY07.
        if ((BI(202) == 2) && (BI(207) != 0)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY07",BI(207),"");
        }

        // Both branches are identical here, so controlli has no effect on the empty-208 check.
        if (((BI(202) == 3) || (BI(202) == 4)) && (BS(208).trim().length() == 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6304", "XXY08","","");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6304", "XXY08","","");
        }

        // A non-blank 208 is accepted only for types 3 and 4. Blank means empty after trim.
        if ((BI(202) != 3) && (BI(202) != 4) && (BS(208).trim().length() != 0)) {
            if(controlli)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1300", "XXY08",BS(208),"");
            else
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6306", "XXY08","","");
        }
        return rc;
    }

    private int liquidaSF(String modulo) {
        int rc = 0;
        String quadro = "SF";
        String riga = "";
        String cfPerc = "", quadroRiga = "";
        int indriga = 0, contatore = 0;

        // Row 001 holds the withholding agent's tax code and is checked against the declarant.
        // Percipient rows start at 002.
        rc = Util.aggRc(rc,confrontaCF("SF", modulo, "", "001001"));

        // Rows 002-006 only. Each counted row adds 1 to totRighiSF at the end.
        for (indriga = 2; indriga <= 6; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = new StringBuffer("SF").append(riga).toString();
            // cfPerc is read before the presence test so every diagnostic on the row can quote the
            // percipient.
            cfPerc = S(new StringBuffer(quadroRiga).append("001").append(modulo).toString());

            if (dich.esisteQuadroRigaModello("SF", riga, modulo)) {
                // riga di sostituto fiscale compilata
                contatore += 1;
                String causale = "";

                causale = S(new StringBuffer(quadroRiga).append("013").append(modulo).toString());

                // controlli sull'anagrafica del percipiente
                rc = Util.aggRc(rc,isBanchePoste? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc):
                (liquidaAnaPerc(quadro, riga, modulo, cfPerc)));
                boolean esisteStato = dich.esisteCampo(new StringBuffer(quadroRiga).append("011").append(modulo).toString());
                boolean causaleEstera = false;
                // Causals Q, R, S, U, V, W and X require the state field 011. Its absence is a
                // data inconsistency (6176).
                if (causale.equals("Q") || causale.equals("R") || causale.equals("S") || causale.equals("U") || causale.equals("V") || causale.equals("W") || causale.equals("X")) {
                    causaleEstera = true;
                }
                if (!esisteStato && causaleEstera) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6176",
                            new StringBuffer(quadroRiga).append("011").append(modulo).toString(), "", "", "", cfPerc);
                }
                // controlli su imponibile assoggettato a ritenuta
                String codCampo14 = new StringBuffer(quadroRiga).append("014").append(modulo).toString();
                String codCampo15 = new StringBuffer(quadroRiga).append("015").append(modulo).toString();
                long campo14 = L(codCampo14);
                long campo15 = L(codCampo15);
                // A tolerance of one unit applies. With 014 = 100, a 015 of 101 passes and 102
                // raises 6197.
                if (campo15 > campo14 + 1) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6197",
                            codCampo15, campo15, "", "", cfPerc);
                }
                boolean causaleWX = false;
                // W and X switch the rule around. For them, 019 is expected and 017 should be
                // empty. For every other causal, 019 must be empty and 017 is checked against the
                // computed withholding.
                if (causale.equals("W") || causale.equals("X")) {
                    causaleWX = true;
                }
                if (!causaleWX && dich.esisteCampo("SF", riga, "019", modulo)) {
                    // errore, la colonna 019 non deve essere compilata
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6172",
                            new StringBuffer(quadroRiga).append("019").append(modulo).toString(),
                            S(new StringBuffer(quadroRiga).append("019").append(modulo).toString()), "", "", cfPerc);
                }
                if (causaleWX) {
                    if (!dich.esisteCampo("SF", riga, "019", modulo)) {
                        // anomalia, la colonna 019 deve essere compilata
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6173",
                                new StringBuffer(quadroRiga).append("019").append(modulo).toString(), "", "", "", cfPerc);
                    }
                    if (dich.esisteCampo("SF", riga, "017", modulo)) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6174",
                                new StringBuffer(quadroRiga).append("017").append(modulo).toString(),
                                S(new StringBuffer(quadroRiga).append("017").append(modulo).toString()), "", "", cfPerc);
                    }
                } else {
                    String codCampo17 = new StringBuffer(quadroRiga).append("017").append(modulo).toString();
                    // The withholding is (014 - 015) * rate(016) / 100, truncated toward zero by
                    // the cast. For example, (1000 - 200) * 23 / 100 = 184. A 017 differing by
                    // more than 1 raises 1018.
                    long operaz = (long) (((L(codCampo14) - L(codCampo15))
                            * D(new StringBuffer(quadroRiga).append("016").append(modulo).toString())) / 100.00);
                    long campo17 = L(codCampo17);
                    if (Util.isDiffMaggioreDi1(campo17, operaz)) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampo17,
                                campo17, operaz, "", cfPerc);
                    }
                }
                // la colonna 018 non puo' superare la colonna 017
                if (L(new StringBuffer(quadroRiga).append("018").append(modulo).toString()) > L(new StringBuffer(quadroRiga).append("017").append(modulo).toString()) + 1) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6198",
                            new StringBuffer(quadroRiga).append("018").append(modulo).toString(),
                            S(new StringBuffer(quadroRiga).append("018").append(modulo).toString()), "", "", cfPerc);
                }
                String[] colsRappr = {"020", "021", "022", "023", "024", "025", "026", "027", "028", "029", "030"};
                // The representative checks run only if at least one of columns 020-030 is filled.
                if (dich.esisteAlmenoUnCampo("SF", riga, colsRappr, modulo)) {
                    rc = Util.aggRc(rc,liquidaAnaRapr("SF", riga, colsRappr, modulo, cfPerc));
                }
            }
        }
        // The count is added to, not stored, so totals accumulate across every module processed.
        varGlob.addizionaImporto("totRighiSF", contatore);
        return rc;
    }

    private int liquidaSG(String modulo) {
        int rc = 0;
        String quadro = "SG";
        String riga = "";
        String cfPerc = "", quadroRiga = "";
        int indriga = 0, contatorePercSG = 0;

        rc = Util.aggRc(rc,confrontaCF("SG", modulo, "", "001001"));

        // righi dei percipienti
        for (indriga = 2; indriga <= 11; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = new StringBuffer("SG").append(riga).toString();
            cfPerc = S(new StringBuffer(quadroRiga).append("001").append(modulo).toString());
            if (dich.esisteQuadroRigaModello("SG", riga, modulo)) {
                // riga compilata
                contatorePercSG += 1;
                // controlli sull'anagrafica del percipiente
                rc = Util.aggRc(rc,isBanchePoste? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc):
                    (liquidaAnaPerc(quadro, riga, modulo, cfPerc)));

                // Both 011 and 012 are mandatory on a filled percipient row. Each missing one
                // raises its own 6348.
                if (!dich.esisteCampo("SG", riga, "011", modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                            new StringBuffer("SG").append(riga).append("011").append(modulo).toString(), "", "", "", cfPerc);
                }

                if (!dich.esisteCampo("SG", riga, "012", modulo)) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                            new StringBuffer("SG").append(riga).append("012").append(modulo).toString(), "", "", "", cfPerc);
                }

                //  controlli su imponibile assoggettato a ritenuta
                String codCampo13 = new StringBuffer(quadroRiga).append("013").append(modulo).toString();
                String codCampo15 = new StringBuffer(quadroRiga).append("015").append(modulo).toString();
                long campo13 = L(codCampo13);
                long campo15 = L(codCampo15);
                // Same one-unit tolerance as in SF: 015 may exceed 013 by at most 1.
                if (campo15 > campo13 + 1) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6229", codCampo15, campo15, "", "", cfPerc);
                }
                // controllo aliquota ritenuta
                String codCampo14 = new StringBuffer(quadroRiga).append("014").append(modulo).toString();
                double aliquota = D(codCampo14);
                // Only rates 0, 12.50, 18 and 23 are accepted. The test uses exact double
                // equality, so 18.0001 is flagged.
                if (aliquota != 0 && aliquota != 12.50 && aliquota != 18.00 && aliquota != 23) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6034", codCampo14, aliquota, "", "", cfPerc);
                }
            }
        }

        // liquida le sezioni a massa, righi 012-014
        for (indriga = 12; indriga <= 14; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = new StringBuffer("SG").append(riga).toString();
            if (dich.esisteQuadroRigaModello("SG", riga, modulo)) {
                rc = Util.aggRc(rc,liquidaSGSezioniMassa(quadro, riga, modulo));
            }
        }
        // liquida le sezioni a massa, righi 016-018
        for (indriga = 16; indriga <= 18; indriga++) {
            riga = Util.formNum(3, indriga);
            if (dich.esisteQuadroRigaModello("SG", riga, modulo)) {
                rc = Util.aggRc(rc,liquidaSGSezioniMassa(quadro, riga, modulo));
            }
        }

        // This is done once per column 001-003 on rows 019, 020 and 021. When 019 - 020 is
        // negative, 021 must not be positive.
        for (int indCol = 1; indCol <= 3; indCol++) {
            String colonna = Util.formNum(3, indCol);
            if ((L("SG019" + colonna + modulo) - L("SG020" + colonna + modulo)) < 0) {
                if (L("SG021" + colonna + modulo) > 0) {
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6244",
                            new StringBuffer("SG021").append(colonna).append(modulo).toString(),
                            S("SG021" + colonna + modulo), "", "", "");
                }
            } else {
                // A difference of 0 or 1 skips the check entirely. Only larger differences are
                // checked through tronca.
                if (Math.abs(L("SG019" + colonna + modulo) - L("SG020" + colonna + modulo)) > 1) {
                    String op2 = "";
                    op2 = "SG019" + colonna + "-" + "SG020" + colonna;
                    long[] limiti = tronca(modulo, S("SG021" + colonna + modulo), op2, dich);
                    // A null from tronca means no diagnostic. When both limits are equal, only one
                    // bound is reported.
                    if (limiti != null) {
                        if (limiti[0] == limiti[1]) {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6245",
                                    new StringBuffer("SG021").append(colonna).append(modulo).toString(),
                                    S("SG021" + colonna + modulo), limiti[0], "", "");
                        } else {
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6245",
                                    new StringBuffer("SG021").append(colonna).append(modulo).toString(),
                                    S("SG021" + colonna + modulo), limiti[0], limiti[1], "");
                        }
                    }
                }
            }
        }
        varGlob.addizionaImporto("totRighiSG", contatorePercSG);
        return rc;
    }
    // liquida le sezioni a massa

    private int liquidaSGSezioniMassa(String quadro, String riga, String modulo) {
        int rc = 0;
        String quadroRiga = "";
        String codCampo2 = "", codCampo3 = "", codCampo4 = "";

        quadroRiga = new StringBuffer(String.valueOf(quadro)).append(riga).toString();
        // Column 001 is mandatory on every bulk row.
        if (!dich.esisteCampo(quadro, riga, "001", modulo)) {
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6348",
                    new StringBuffer(quadroRiga).append("001").append(modulo).toString(), "", "", "", "");
        }
        // controlli su imponibile
        codCampo2 = new StringBuffer(quadroRiga).append("002").append(modulo).toString();
        codCampo3 = new StringBuffer(quadroRiga).append("003").append(modulo).toString();
        codCampo4 = new StringBuffer(quadroRiga).append("004").append(modulo).toString();
        long campo2 = L(codCampo2);
        long campo3 = L(codCampo3);
        long campo4 = L(codCampo4);

        // Rows 012-014 check the chain 003 <= 002 + 1 and 004 <= 003 + 1. Rows 016-018 check only
        // 004 against 003, using the separate code 6217.
        if (riga.equals("012") || riga.equals("013") || riga.equals("014")) {
            if (campo3 > campo2 + 1) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6230", codCampo3, campo3, "", "", "");
            }
            if (campo4 > campo3 + 1) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6231", codCampo4, campo4, "", "", "");
            }
        }
        if ((riga.equals("016") || riga.equals("017") || riga.equals("018")) && campo4 > campo3 + 1) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6217", codCampo4, campo4, "", "", "");
        }
        return rc;
    }

}
