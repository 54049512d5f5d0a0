package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.liquidatori2006.AnagraficaPFContribuente;
import zallavo.IDTE.liquidatori2006.AnagraficaPNFContribuente;
import zallavo.IDTE.liquidatori2006.BanchePoste;
import zallavo.IDTE.liquidatori2006.ContenutoDocumento;
import zallavo.IDTE.liquidatori2006.CorrettivaIntegrativa;
import zallavo.IDTE.liquidatori2006.Costanti;
import zallavo.IDTE.liquidatori2006.FirmaDichiarante;
import zallavo.IDTE.liquidatori2006.Frontespizio;
import zallavo.IDTE.liquidatori2006.ImpegnoTrasmettere;
import zallavo.IDTE.liquidatori2006.Rappresentante;
import zallavo.IDTE.liquidatori2006.Residenza;
import zallavo.IDTE.liquidatori2006.ResidenzaPNFContribuente;
import zallavo.IDTE.liquidatori2006.Sezione;
import zallavo.IDTE.modUNICO2006.TelefonoFaxEmail;
import zallavo.IDTE.resources.RecordParser;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {
    boolean assistenza = false;
    public String part_Iva = "";

    /**
     * Validates record B field by field; every failing check goes through Diagnostici.DIA, which
     * receives the previous rc, and the final rc is returned.
     */
    public int liquidaTRecBAssistenzaOld() {
        int rc = 0;
        long anno = 0;

        String CF1 = BS(2).trim();
        String CF10 = "";
        // Natural-person status here comes from the code being non-numeric, not from its length as
        // in liquidaTRecB.
        boolean pf = !Util.isNumericoAssoluto(CF1);

        if (CF1.length() > 9) {
            CF10 = BS(2).substring(0, 10);
        }
        CF10.equals("PROG REC N");

        boolean isCFNumerico = false;
        boolean isCFerrato = true;
        boolean esisteIntermediario = false;
        boolean isPropria = false;

        codGravDatiIncoerenti = 16;


        if (BL(28) == 0) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1096", "XXB28", "", "");
        } else {
            if (BL(28) != 0 && !Util.controlloPI(BS(28))) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1096", "XXB28", "", "");
            }
        }
        //denominazione per PNF, cognome e nome per PF
        if (!pf) {
            if (BS(27).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1016", "XXB27", "", "");
            }
        } else {
            if (BS(25).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1016", "XXB25", "", "");
            }
            if (BS(26).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1016", "XXB26", "", "");
            }
        }

        // All three name fields filled at once is reported whatever the subject type, in addition
        // to the per-type checks above.
        if (BS(25).trim().length() != 0 && BS(26).trim().length() != 0 && BS(27).trim().length() != 0) {
            rc = Diagnostici.DIA(rc, 16, CF1, "1342", "XXB", "", "");
        }

        if (pf) {
            if (BS(38).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB38", "", "");
            }
            if (BL(40) == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB40", "", "");
            }
            if (BS(41).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB41", "", "");
            }

            // BS(40) is read as a DDMMYYYY date: characters 0-2 give the day, 2-4 the month and
            // 4-8 the year, so "15031970" yields day 15, month 3, year "1970". A value shorter
            // than 8 characters or with non-digit day or month throws here, before any diagnostic
            // for B40 is recorded.
            CF c = new CF(BS(2), BS(25), BS(26), BS(40).substring(4, 8), Integer.parseInt(BS(40).substring(2, 4)), Integer.parseInt(BS(40).substring(0, 2)), BS(41), BS(38), BS(39));
            // Return codes 1 to 4 all map to the same diagnostic on the fiscal code itself; 5 to
            // 11 each point at the single field that disagrees with it. Code 9 and values above 11
            // raise nothing.
            if (c.getCfCodiceRitorno() > 0 && c.getCfCodiceRitorno() < 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "1013", "XXB02", "", "");
            if (c.getCfCodiceRitorno() == 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4417", "XXB25", "", "");
            if (c.getCfCodiceRitorno() == 6)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4415", "XXB26", "", "");
            if (c.getCfCodiceRitorno() == 7)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXB40", "", "");
            if (c.getCfCodiceRitorno() == 8)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXB41", "", "");
            if (c.getCfCodiceRitorno() == 10)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4596", "XXB38", "", "");
            if (c.getCfCodiceRitorno() == 11)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4597", "XXB39", "", "");

            if (BS(45).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB45", "", "");
            }
            if (BS(46).trim().length() != 0) {
                if (!Util.esisteProvincia(BS(46))) {
                    rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXB46", "", "");
                }
                if (BS(47).trim().length() == 0) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB47", "", "");
                }
            }
            //check campi struttura PNF
            if (Util.esisteAlmenoUnCampo(recordB, 69, 89)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "3178", "XXB69", "", "");
            }
        } else {
            //Blocco approfondimenti CF per PNF
            if (BL(83) == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB83", "", "");
            }
            if (BS(69).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB69", "", "");
            }

            if (BS(70).trim().length() != 0) {
                if (!Util.esisteProvincia(BS(70))) {
                    rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXB70", "", "");
                }
                if (BS(71).trim().length() == 0) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB71", "", "");
                }

            }
            if (Util.esisteAlmenoUnCampo(recordB, 74, 77)) {
                if (BS(74).trim().length() == 0) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB74", "", "");
                }

                if (BS(75).trim().length() != 0) {
                    if (!Util.esisteProvincia(BS(75))) {
                        rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXB75", "", "");
                    }
                    if (BS(76).trim().length() == 0) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB76", "", "");
                    }
                }
            }
            //check campi struttura PF
            if (Util.esisteAlmenoUnCampo(recordB, 38, 48)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "3214", "XXB38", "", "");
            }


        }

        if (BI(9) == 1 && BI(10) == 1) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1314", "XXB09", "", "");
        }
        if (BL(60) != 0 && !Util.esisteCodicePaeseEstero(BS(60).trim())) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1012", "XXB60", BL(60), "");
        }
        if (BL(87) != 0 && !Util.esisteCodicePaeseEstero(BS(87).trim())) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1012", "XXB87", BL(87), "");
        }

        if ((BS(89)).trim().length() != 0)
            if (!Util.controlloCF(BS(89).trim()))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1013", "XXB89", BS(89), "");

        if (!BS(86).trim().equals("") && BL(87) == 0) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB87", "", "");
        }

        if (Util.esisteAlmenoUnCampo(recordB, 98, 114)) {
            if (BS(98).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB98", "", "");
            }
            // B101 values 1, 6 and 9 allow B99; any other non-zero value with B99 filled raises
            // 1300. Zero is reported as missing before that rule is considered.
            if (BI(101) == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX01", "", "");
            } else if (BI(101) != 1 && BI(101) != 6 && BI(101) != 9 && BL(99) != 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1300", "XXB99", "", "");
            }
            if (BS(105).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX05", "", "");
            }
            if (BS(106).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX06", "", "");
            }
            if (BS(107).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX07", "", "");
            }
            if (BL(108) == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX08", "", "");
            }
            if (BS(109).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX09", "", "");
            }
            if (BS(110).trim().length() != 0 && !Util.esisteProvincia(BS(110))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1012", "XXX10", "", "");
            }
            // Same date layout as the contributor's birth date, taken from BS(108): DDMMYYYY. This
            // runs whenever any field from 98 to 114 is filled, so a partly filled block with an
            // empty or short B108 throws here instead of only reporting XXX08.
            CF c = new CF(BS(98), BS(105), BS(106), BS(108).substring(4, 8), Integer.parseInt(BS(108).substring(2, 4)), Integer.parseInt(BS(108).substring(0, 2)), BS(107), BS(109), BS(110));
            if (c.getCfCodiceRitorno() > 0 && c.getCfCodiceRitorno() < 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "1013", "XXB98", "", "");
            if (c.getCfCodiceRitorno() == 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4417", "XXX05", "", "");
            if (c.getCfCodiceRitorno() == 6)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4415", "XXX06", "", "");
            if (c.getCfCodiceRitorno() == 7)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXX07", "", "");
            if (c.getCfCodiceRitorno() == 8)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXX08", "", "");
            if (c.getCfCodiceRitorno() == 10)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4596", "XXX09", "", "");
            if (c.getCfCodiceRitorno() == 11)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4597", "XXX10", "", "");

            if (BS(111).trim().length() == 0)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX11", "", "");

            if (BS(112).trim().length() != 0) {
                if (!Util.esisteProvincia(BS(112)))
                    rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXX12", "", "");
                if (BS(114).trim().length() == 0)
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX14", "", "");
                // A province of "EE" exempts B113 from being required.
                if (BL(113) == 0 && !BS(112).equals("EE"))
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX13", "", "");
            }
        } else if (!pf) {
            if (BS(98).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB98", "", "");
            }
        }

        return rc;
    }

    public int liquidaTRecB(boolean i, boolean t) {

        ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
        Frontespizio frontespizio;


        frontespizio = new Frontespizio(doc, "AN");//iva

        int prog_invio = 0;
        int num_invio = 0;
        int tipo_fornitore = 0;
        String cf_fornitore = "";

        valorizzaCostanti();

        boolean isPF = true;
        int rc = 0;


        if (BL(28) == 0) {
            rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB28", BS(28), ""));
        } else if (!Util.controlloPI(BS(28))) {
            rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1096", "XXB28", BS(28), ""));
        }


        // A declarant is treated as a natural person only when the fiscal code is exactly 16
        // characters after trimming; any other length, including 11, selects the PNF sections.
        if (codFiscDichiarante.trim().length() != 16) {
            isPF = false;
        }


        boolean presenteDatiPF = false;
        boolean presenteDatiPNF = false;
        // The PF range checked here stops at 47, unlike the 38 to 48 range used in
        // liquidaTRecBAssistenzaOld; the PNF presence test uses fields 58 to 66 plus B72.
        if (Util.esisteAlmenoUnCampo(recordB, 38, 47)) {
            presenteDatiPF = true;
        }
        if (Util.esisteAlmenoUnCampo(recordB, 58, 66) || BI(72) > 0) {
            presenteDatiPNF = true;
        }

//	  **************     ASSISTENTE   **************

        if (!assistenza) {
            prog_invio = AI(7);
            num_invio = AI(8);
            tipo_fornitore = AI(4);
            cf_fornitore = AS(5);
            //Sezione: Correttiva ed integrativa
            Sezione sezCorrInt = new CorrettivaIntegrativa(doc, frontespizio.getQuadro(), "B9", "B10");

            //Sezione: Banche, poste
            Sezione sezBBPP = new BanchePoste(doc, frontespizio.getQuadro(), tipo_fornitore, "IVA06","U06_BanchePoste");

            //Utenza impegnata alla trasmissione
            Sezione sezImp = new ImpegnoTrasmettere(doc, frontespizio.getQuadro(), "U06_ImpegnoTrasmettere", tipo_fornitore, cf_fornitore, "01012005");

            frontespizio.aggiungi(sezCorrInt);
            frontespizio.aggiungi(sezBBPP);
            frontespizio.aggiungi(sezImp);
        }

//	  **************     ASSISTENTE   **************

        if (isPF) {
            //Sezione: Anagrafica del contribuente
            Sezione sezPF = new AnagraficaPFContribuente(doc, frontespizio.getQuadro(), tipo_fornitore, "UNI06_AnagraficaPF");
            frontespizio.aggiungi(sezPF);

            //Domicilio fiscale
            Sezione sezRes = new Residenza(doc, frontespizio.getQuadro(), "B44", "B45", "B47", "B46", codGravDatiIncoerenti, true);
            frontespizio.aggiungi(sezRes);
            if (presenteDatiPNF) {
                //errore se presenti dati di una PNF
                rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1392", "XXB02", BS(2), ""));

            }
        } else {
            //Sezione: Anagrafica del contribuente
            Sezione sezPNF = new AnagraficaPNFContribuente(doc, frontespizio.getQuadro(), tipo_fornitore, "B2", "B27");
            frontespizio.aggiungi(sezPNF);
            // part_Iva must hold at least 10 characters or substring(7, 10) throws; with its
            // default empty value this line always fails for a non-PF declarant. Characters 7 to 9
            // equal to "999", or B95 equal to 6, replace the PNF residence section with a single
            // check that B58 is present.
            if (part_Iva.substring(7, 10).equals("999") || BI(95) == 6) {

                if (BS(58).length() == 0)
                    rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB58", "", ""));
            } else {
                Sezione sezRes = new ResidenzaPNFContribuente(doc, frontespizio.getQuadro(), "U06_ResidenzaPNFContribuente", false);
                frontespizio.aggiungi(sezRes);
            }
            if (presenteDatiPF) {
                //errore se presenti dati di una PF
                rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1393", "XXB02", BS(2), ""));
            }

        }

//	  **************     ASSISTENTE   **************

        //Sezione: Recapito
        Sezione sez = new TelefonoFaxEmail(doc, frontespizio.getQuadro(), "U06_TelefonoFaxEmail");
        frontespizio.aggiungi(sez);

        //Sezione: Rappresentante
        boolean obb = false;
        if (!isPF) {
            obb = true;
        }
        // Codes 3 and 4 in B95 require B96; this diagnostic replaces rc instead of merging it
        // through Util.aggRc.
        if ((BL(96) == 0) && ((BI(95) == 3) || (BI(95) == 4))) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB96", "", "");
        }

        // The representative section is built only when B105 is not exactly "EE"; it is mandatory
        // for non-PF declarants, as obb is true only then.
        if (!BS(105).equals("EE")) {
            Sezione sezRappr = new Rappresentante(doc, frontespizio.getQuadro(), tipo_fornitore, "U06_Rappresentante", obb, obb);
            frontespizio.aggiungi(sezRappr);
        }
//	  **************     ASSISTENTE   **************
        if (assistenza && BI(95) != 3 && BI(95) != 4 && BI(231) == 1) {
            //  	 errore bloccante B95 in posizione errata
            rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3267", "XXB95", "", ""));
        }

//	  **************     ASSISTENTE   **************
        //Firma del dichiarante
        if (!assistenza) {
            Sezione sezFirma = new FirmaDichiarante(doc, frontespizio.getQuadro(), "B210");
            frontespizio.aggiungi(sezFirma);

            // When the intermediary signs, a missing conformity flag or a B224 code not exactly 16
            // characters long gives a warning only, not a blocking error.
            if (BI(227) == 1) {
                //se firma intermediario
                if (BI(228) == 0) {
                    //No dichiarazione di conformità dati telematici - Y28
                    rc = Util.aggRc(rc, Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codFiscDichiarante, "1016", "XXY28", "", ""));
                }
                if (BS(224).length() != 16) {
                    //CF intermeadiario - Y24
                    rc = Util.aggRc(rc, Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codFiscDichiarante, "1016", "XXY24", "", ""));
                }
            }
        }


        // All sections must be added before liquida runs them; the final code merges the local
        // diagnostics with the code accumulated in Costanti.
        frontespizio.liquida();
        return Util.aggRc(rc, Costanti.restituisciRC());
    }


    /**
     * Runs the full record B checks but discards their return code, keeping only the fiscal code
     * check, then sets field 120 to "1" after liquidaTRecB has run.
     */
    public int liquidaTRecBAssistenza() {
        int rc = 0;
        int anno = 0;
        //cf dichiarante non valido
        if (!Util.controlloCF(codFiscDichiarante))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1013", "XXB02", codFiscDichiarante, "");
        liquidaTRecB(false, false);
        recordB.impostaValore("1", 120);
        return rc;
    }

    public void resetSezioneIntermediario(RecordParser record, String[] defImp) {
    }


    public boolean isDatiIncoerentiBanchePoste() {
        return false;
    }

    public String getVersione() {
        return null;
    }


}
