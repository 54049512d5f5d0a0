/*
 * Checks the SK and SL sections of one module of a declaration and returns a single diagnostic
 * code. Each field is addressed by a string made of section, row, column and module, for example
 * "SK" + "005" + "031" + modulo. liquidaSK first checks the header rows: communication type,
 * emitter and paying bank. It then recomputes the withholding amounts of each percipient row 5 to
 * 7 and checks rows 8 and 9. liquidaSL recomputes the withholding of rows 2 to 11. Both methods
 * fold every result into rc through Util.aggRc or Diagnostici.DIA, and both add the number of rows
 * they found to varGlob.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

/**
 * Holds the SK and SL checks. The two flags below change which percipient check runs and which
 * field a diagnostic is attached to.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {

    /**
     * When true, each percipient row is checked with liquidaAnaPercBanchePoste instead of
     * liquidaAnaPerc, in both SK and SL. It starts as false.
     */
    private boolean isBanchePoste = false;
    /**
     * Only changes the field code attached to diagnostic 6171. When true it is row 003 with the
     * column left blank; otherwise it is column 005.
     */
    boolean controlli = false;


    /**
     * Liquidazione sezione SK
     *
     * @return codice diagnostico
     */
    private int liquidaSK(String modulo) {
        // rc starts at 0 and is passed into every DIA call and aggRc call, so every diagnostic
        // raised below accumulates in it. The modulo suffix is appended to every field code, so
        // all reads stay within the same module.
        int rc = 0;
        //CONTATORE DEI PERCIPIENTI COMPILATI
        int contatorePercSK = 0;
        String quadro = "SK";
        String riga = "";
        String cfPerc = "";
        String quadroRiga = "";


        //IDENTIFICO IL TIPO DI COMUNICAZIONE <A> O <C>
        String tipoComunicazione = S(quadro + "002001" + modulo);

        //verifico CF dichiarante e percipiente
        rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

        // The loop does not stop at the first match. The flag is true if any of rows 5, 6 or 7
        // exists, and it later makes the operation-type field and the emitter section mandatory.
        boolean esistePercipiente = false;
        for (int indriga = 5; indriga <= 7; indriga++) {
            riga = Util.formNum(3, indriga);
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo))
                esistePercipiente = true;
        }


        // Field 002001 holds the communication type that is read above. It must be present once at
        // least one percipient row exists, otherwise 6232 is raised.
        if (esistePercipiente) {
            if (!dich.esisteCampo(quadro + "002001" + modulo)) {
                //DATI OPERAZIONE obligatorio
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6232",
                        quadro + "002001" + modulo, "", "", "", "");
            }
        }

        //flag a "false" per il controllo asteriscki
        boolean emittenteisA = false;

        // Only type "A" exempts a module with percipients from having an emitter section (6233
        // below). Type "C" is tested separately for each row further down.
        if (tipoComunicazione.equals("A"))
            emittenteisA = true;

        //SOSTITUITO EMITTENTE , obligatorio solo se esiste almeno un percipiente
        String[] colsEmittente = {"001", "002", "003", "004", "005", "006", "007"};
        //booleano sezione emittente
        boolean esisteSezioneEmittente = false;
        // The emitter section counts as present if any of columns 001 to 007 of row 003 is filled.
        // When it is absent, only the else branch below applies.
        if (dich.esisteAlmenoUnCampo(quadro, "003", colsEmittente, modulo)) {
            esisteSezioneEmittente = true;
        }
        if (esisteSezioneEmittente) {
            if (!dich.esisteCampo(quadro + "003001" + modulo)) {
                //CODICE FISCALE EMITTENTE (obligatorio)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                        quadro + "003001" + modulo, "", "", "", "");
            } else {

                // The emitter tax code is validated with Util.controlloCF only when no foreign
                // identifier is in column 004. With a foreign identifier, a tax code in a
                // non-domestic format is accepted.
                String CFemittente = S(quadro + "003001" + modulo);
                if (!dich.esisteCampo(quadro + "003004" + modulo)) {
                    if (!Util.controlloCF(CFemittente))
                        //CODICE FISCALE EMITTENTE (dgn 1013)
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1013",
                                quadro + "003001" + modulo, "", "", "", "");
                }
            }
            if (!dich.esisteCampo(quadro + "003003" + modulo)) {
                //DENOMINAZIONE EMITTENTE (obligatorio)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                        quadro + "003003" + modulo, "", "", "", "");
            }

            // Filling column 002 makes the foreign identifier in column 004 mandatory (6177).
            if (dich.esisteCampo(quadro + "003002" + modulo)) {
                if (!dich.esisteCampo(quadro + "003004" + modulo)) {
                    //IDENTIFICATIVO FISCALE ESTERO EMITTENTE (dgn 6177)
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6177",
                            quadro + "003004" + modulo, "", "", "", "");
                }
            }
            // Without a foreign identifier, all three address columns 005, 006 and 007 must be
            // filled. Any one of them missing raises 6171.
            if (!dich.esisteCampo(quadro + "003004" + modulo)) {
                if (!dich.esisteCampo(quadro + "003005" + modulo) ||
                        !dich.esisteCampo(quadro + "003006" + modulo) || !dich.esisteCampo(quadro + "003007" + modulo)) {
                    // Both branches raise the same code with the same severity and differ only in
                    // the field reported.
                    if (controlli)
                        //DATI SEDE (obligatorio in assenza di CF estero) (dgn 6171)
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6171",
                                quadro + "003   " + modulo, "", "", "", "");
                    else
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6171",
                                quadro + "003005" + modulo, "", "", "", "");

                }
            }
        } else {
            //se assente sezione emittente && comunicazione diversa da A
            if (!emittenteisA) {
                //SEZIONE EMITTENTE OBBLIGATORIA (dgn 6233)
                if (esistePercipiente)
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6233",
                            quadro + "003001" + modulo, "", "", "", "");
            }
        }

        //BANCA DI APPOGGIO
        boolean codBICSWIFT = dich.esisteCampo(quadro, "004", "002", modulo);
        // With no BIC/SWIFT code in column 002 of row 004, filling any other bank column (001,
        // 003, 004, 005) raises 6106 on the missing column 002. With the code present, columns 004
        // and 005 become mandatory instead.
        if (!codBICSWIFT) {
            String[] colsBanca = {"001", "003", "004", "005"};
            if (dich.esisteAlmenoUnCampo(quadro, "004", colsBanca, modulo)) {
                //flag 6106
                rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106",
                        quadro + "004002" + modulo, "", "", "", "");
            }
        }

        // Columns 004 and 005 are checked in two separate blocks with the same condition, so the
        // results of both are folded into rc.
        if (codBICSWIFT) {
            //CAUSALE DI PAGAMENTO (obligatorio se valorizzato SWIFT) (update rc)
            rc = Util.aggRc(rc, campoObbligatorio(quadro, "004", "004", modulo, "", codGravDatiIncoerenti));
        }

        if (codBICSWIFT) {
            //ADDEBITO SPESE (obligatorio se valorizzato SWIFT)
            rc = Util.aggRc(rc, campoObbligatorio(quadro, "004", "005", modulo, "", codGravDatiIncoerenti));
        }


        //percipienti righe SK05-SK07
        String codCampo = quadroRiga + "030" + modulo;
        // Percipient rows are 5 to 7, the same range used to set esistePercipiente. quadroRiga is
        // rebuilt on each pass, and every field code in the body depends on it.
        for (int indriga = 5; indriga <= 7; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;
            // cfPerc is read before the existence check and passed to every diagnostic of the row,
            // so each message carries that percipient's value.
            cfPerc = S(quadroRiga + "001" + modulo);
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                //incremento il contatore SK
                contatorePercSK++;
                // The row counter is increased only for rows that exist, so totRighiSK counts
                // filled rows, not the three possible ones.
                rc = Util.aggRc(rc, (isBanchePoste ? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc) : liquidaAnaPerc(quadro, riga, modulo, cfPerc)));
                String[] colsRappr = {"013", "014", "015", "016", "017", "018", "019", "020", "021", "022", "023"};
                // The representative check runs only when at least one of columns 013 to 023 is
                // filled.
                if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo)) {
                    rc = Util.aggRc(rc, liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
                }
                //TIPO DI DETASSAZIONE
                int tipoRitenuta = I(quadroRiga + "026" + modulo);

                //RITENUTA IMPOSTA
                codCampo = quadroRiga + "031" + modulo;
                long dividendo = L(codCampo);

                //RITENUTA DETASSABILE
                long op1 = 0;


                //TIPO DI COMUNICAZIONE= C
                boolean isComunicazC = tipoComunicazione.equals("C");
                //NUMERO DI AZIONI
                double numAzioni = D(quadroRiga + "028" + modulo);

                //PERC. POSSESSO
                double percContit = D(quadroRiga + "029" + modulo);

                // Column 029 as 0 is treated as full ownership. For example, 1000 shares × unit
                // dividend 0.5 × 1 − adjustment 0 gives op1 = 500. With 50 in column 029 the
                // factor is 0.5, so op1 = 250. The cast to long drops any fraction.
                double divUni = D(quadroRiga + "030" + modulo);
                //se percContit==0 allora campo29=1 altrimenti percContit/100
                double campo29 = percContit == 0 ? 1 : percContit / 100;

                //IMPORTO A CONGUAGLIO
                long campo37 = L(quadroRiga + "037" + modulo);
                //RITENUTA DETASSABILE = NUMERO DI AZIONI * AMMONTARE DIVIDENDI UNITARI *(PERC-POSSESSO/100) - CONGUAGLIO
                op1 = (long) (numAzioni * divUni * campo29 - campo37);

                // A negative result raises 6362 and skips the 6314 comparison. The diagnostic
                // reports the value of column 031, because codCampo points there.
                if (op1 < 0) {
                    //IMPORTO negativo (diagn 6362)
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6362", codCampo,
                            S(codCampo), "", "", cfPerc);
                } else {
                    // Column 031 is compared with op1 only when a unit dividend is given and the
                    // communication is not type C.
                    if ((divUni != 0) && !isComunicazC && Util.isDiffMaggioreDi1(dividendo, op1))
                        //RITENUTA FISCALE (dgn 6314)
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6314", codCampo,
                                dividendo, op1, "", cfPerc);
                }


                //PROVENTI DISTRIBUITI
                long campo32 = L(quadroRiga + "032" + modulo);
                //RIT. ATTRIBUITA
                long campo36 = L(quadroRiga + "036" + modulo);
                long op2 = 0;
                // These checks run only when distributed income (column 032) is positive. For
                // example, withholding 500 − attributed withholding 100 gives op2 = 400. If op2
                // were below zero, 6361 is raised on column 036 instead of comparing.
                if (campo32 > 0) {
                    //verifica corrispondenza tra proventi distribuiti e ritenuta imposta meno ritenuta attribuita (diagn 6313)
                    op2 = dividendo - campo36;
                    if (op2 < 0) {
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6361",
                                quadroRiga + "036" + modulo, campo36, "", "", cfPerc);
                    } else {
                        if (Util.isDiffMaggioreDi1(campo32, op2))
                            //RITENUTA FISCALE (dgn 6313)
                            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6313", quadroRiga + "032" + modulo, campo32, op2,
                                    "", cfPerc);
                    }
                }


                //VALORI DA CONTROLLARE TUTTI
                String codDgn = "";
                long imponibile = 0;
                long op = 0;
                long baseImponibile = 0;
                //verifico dichiarati entrambi i campi 034 e 035
                if (dich.esistenzaTuttiCampi(quadro, riga, new String[]{"034", "035"}, modulo, true)) {
                    //campi 034 e 035 non possono coesistere (diagn 6021)
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6021",
                            quadroRiga + "034" + modulo, "", "", "", cfPerc);
                }

                long campo35 = L(quadroRiga + "035" + modulo);
                long campo34 = L(quadroRiga + "034" + modulo);
                //RITENUTA IMPOSTA GIA INDIVIDUATA
                String colRit = "";
                long ritenutaImposta = 0;
                // A nonzero column 034 wins. Otherwise column 035 is used, and its diagnostic is
                // attached to the chosen column through colRit.
                if (campo34 != 0) {
                    colRit = "034";
                    ritenutaImposta = campo34;
                } else {
                    colRit = "035";
                    ritenutaImposta = campo35;
                }

                //IMPONIBILE
                if (campo32 != 0)
                    imponibile = campo32;
                else
                    //IMPONIBILE = RITENUTA ALL'ATTO DEL PAG.
                    imponibile = dividendo;

                //sulla sola base del tipo detassazione
                if (tipoRitenuta == 1) {
                    //BASE IMPONIBILE 5%
                    baseImponibile = (imponibile * 5) / 100;

                    // Each detaxation type has a pair of codes. The even code (6308, 6310, 6312)
                    // means the base came from column 031 because column 032 was zero. The odd
                    // code means it came from column 032.
                    if (campo32 == 0)
                        codDgn = "6308";
                    else
                        codDgn = "6307";
                }
                if (tipoRitenuta == 2) {
                    //BASE IMPONIBILE 40%
                    baseImponibile = (imponibile * 40) / 100;

                    if (campo32 == 0)
                        codDgn = "6310";
                    else
                        codDgn = "6309";
                }
                if ((tipoRitenuta == 3) || (tipoRitenuta == 0)) {
                    //BASE IMPONIBILE 100%
                    baseImponibile = imponibile;

                    if (campo32 == 0)
                        codDgn = "6312";
                    else
                        codDgn = "6311";
                }
                // Integer division truncates the base first: with type 1 and income 999 the base
                // is 49. Then, for example, a base of 50 and a rate of 12.5 in column 033 give op
                // = (long)(625 / 100) = 6.
                double campo33 = D(quadroRiga + "033" + modulo);
                //op=imponibile*%/100
                op = (long) ((baseImponibile * campo33) / 100);

                if (ritenutaImposta != 0 && Util.isDiffMaggioreDi1(ritenutaImposta, op))
                    //RITENUTA IMPOSTA (diagn 6307-6312)
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, codDgn,
                            quadroRiga + colRit + modulo, ritenutaImposta, op, "", cfPerc);

                // Column 035 must stay empty in type C communications. 6020 is raised whenever it
                // is nonzero.
                if (isComunicazC && campo35 != 0) {
                    //campo 035 da non indicare per comunicazioni C (dgn 6020)
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6020", quadroRiga + "035"
                            + modulo, "", "", "", cfPerc);
                }


                //ritenuta attribuita non superiore ai proventi distribuiti (dgn 6315)
                if (campo36 > campo32 + 1)
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6315",
                            quadroRiga + "036" + modulo, campo36, "", "", cfPerc);

                // This runs only when column 041 is positive. For example, columns 038 = 100, 039
                // = 50, 040 = 0 and 044 = 30 give 120. Column 041 = 122 raises 6364 and 121 does
                // not, which allows one unit of slack. A negative sum raises 6363 on column 038
                // instead.
                if (L(quadroRiga + "041" + modulo) > 0) {
                    long operazione = L(quadroRiga + "038" + modulo) + L(quadroRiga + "039" + modulo)
                            + L(quadroRiga + "040" + modulo) - L(quadroRiga + "044" + modulo);
                    if (operazione < 0)
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6363",
                                quadroRiga + "038" + modulo, S(quadroRiga + "038" + modulo), "", "", cfPerc);
                    else if (L(quadroRiga + "041" + modulo) > operazione + 1)
                        /* controllare che la colonna 41 non sia superiore a 38+39+40-44,
                         * diagn6364 */
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6364",
                                quadroRiga + "041" + modulo, operazione, "", "", cfPerc);
                }

                //CODICE DIAGNOSTICO
                String codDgn1 = "";
                //IMPONIBILE
                long imponibile1 = 0;
                //BASE IMPONIBILE
                long baseImponibile1 = 0;
                long campo41 = L(quadroRiga + "041" + modulo);
                long campo43 = L(quadroRiga + "043" + modulo);

                // Unlike the sum above, this fallback base does not subtract column 044. It is
                // used only when column 041 is zero.
                if (campo41 != 0)
                    imponibile1 = campo41;
                else
                    imponibile1 = L(quadroRiga + "038" + modulo) + L(quadroRiga + "039" + modulo)
                            + L(quadroRiga + "040" + modulo);

                //sulla sola base del tipo detassazione
                if (tipoRitenuta == 1) {
                    //BASE IMPONIBILE 5%
                    baseImponibile1 = (imponibile1 * 5) / 100;

                    if (campo41 == 0)
                        codDgn1 = "6317";
                    else
                        codDgn1 = "6316";
                }
                if (tipoRitenuta == 2) {
                    //BASE IMPONIBILE 40%
                    baseImponibile1 = (imponibile1 * 40) / 100;

                    if (campo41 == 0)
                        codDgn1 = "6319";
                    else
                        codDgn1 = "6318";
                }
                if ((tipoRitenuta == 3) || (tipoRitenuta == 0)) {
                    //BASE IMPONIBILE 100%
                    baseImponibile1 = imponibile1;

                    if (campo41 == 0)
                        codDgn1 = "6321";
                    else
                        codDgn1 = "6320";
                }
                double campo42 = D(quadroRiga + "042" + modulo);
                //op=imponibile*%/100
                long op4 = 0;
                // The rate in column 042 is applied the same way as column 033 above, with
                // truncation. Column 043 is compared only when nonzero, and the code chosen above
                // (6316 to 6321) tells which base was used.
                op4 = (long) ((baseImponibile1 * campo42) / 100);

                if (campo43 != 0)
                    if (Util.isDiffMaggioreDi1(campo43, op4))
                        //colonna 43 (diagn 6316-6321)
                        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, codDgn1,
                                quadroRiga + "043" + modulo, campo43, op4, "", cfPerc);
            }
        }

        //////////////////////////////SK08 e SK09/////////////////////////////////////////////////////////////////
        for (int indriga = 8; indriga <= 9; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro + riga;

            // In rows 8 and 9, columns 001 to 003 are mandatory only if the row exists. The checks
            // on columns 005 and 006 below run whether or not it exists.
            if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {
                //colonne 001-003 obbligatorie
                for (int indcol = 1; indcol <= 3; indcol++) {
                    String col = Util.formNum(3, indcol);
                    //obligatorio
                    rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col, modulo, "", codGravDatiIncoerenti));
                }
            }
            //se valorizzato campo 005-> diagn 6235
            if (dich.esisteCampo(quadro, riga, "005", modulo)) {
                //DIFFERENZA NEGATIVA
                if (L(quadroRiga + "004" + modulo) >= 0) {
                    // Column 005 is for a negative difference. It raises 6235 when column 004 is
                    // zero or positive.
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6235",
                            quadroRiga + "005" + modulo, S(quadroRiga + "005" + modulo), "", "", cfPerc);
                }
            }
            if (dich.esisteCampo(quadro, riga, "006", modulo)) {
                //IMPOSTA SOSTITUTIVA ACC.
                //DIFFERENZA POSITIVA
                if (L(quadroRiga + "004" + modulo) <= 0) {
                    // Column 006 is the mirror case. It requires column 004 to be strictly
                    // positive, otherwise 6236 is raised.
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6236",
                            quadroRiga + "006" + modulo, S(quadro + riga + "006" + modulo), "", "", cfPerc);
                }
            }
            //campo006 valorizzato->memorizza
            if (dich.esisteCampo(quadro, riga, "006", modulo)) {
                // Column 006 may not exceed the difference by more than one unit. For example,
                // with column 004 = 100, a value of 102 raises 6237 and 101 passes.
                long campo4 = 0;
                long campo6 = 0;
                //DIFFERENZA
                campo4 = L(quadroRiga + "004" + modulo);
                //IMPOSTA SOSTITUTIVA ACC.
                campo6 = L(quadroRiga + "006" + modulo);

                //flag 6237
                //IMPOSTA SOSTITUTIVA ACC
                if (campo6 > campo4 + 1)
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6237",
                            quadroRiga + "006" + modulo, campo6, "", "", cfPerc);
            }

        }


        // This adds the number of SK percipient rows (0 to 3) to the running total kept under
        // "totRighiSK".
        varGlob.addizionaImporto("totRighiSK", contatorePercSK);
        return rc;
    }

    /**
     * Liquidazione sezione SL
     *
     * @return codice diagnostico
     */
    private int liquidaSL(String modulo) {
        // Same structure as liquidaSK: the tax code comparison is done first, then each existing
        // row is checked and counted, and rc collects every diagnostic through Util.aggRc or DIA.
        int rc = 0;
        String quadro = "SL";
        String riga = "";
        String cfPerc = "";
        String quadroRiga = "";
        String codCampo = "";
        int contatorePercSL = 0;


        //verifico CF dichiarante e percipiente
        rc = Util.aggRc(rc, confrontaCF("SL", modulo, "", "001001"));


        // riga SL02-SL11
        for (int indriga = 2; indriga <= 11; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = "SL" + riga;
            cfPerc = S(quadroRiga + "001" + modulo);

            // Rows 2 to 11 give up to ten percipients. Only existing rows are counted and checked.
            if (dich.esisteQuadroRigaModello("SL", riga, modulo)) {
                //incremento il contatore SL
                contatorePercSL++;
                rc = Util.aggRc(rc, (isBanchePoste ? liquidaAnaPercBanchePoste("SL", riga, modulo, cfPerc) : liquidaAnaPerc("SL", riga, modulo, cfPerc)));

                //ALIQUOTA ;ammesse 12,5 e 5 (dgn 1012)
                double aliquota = D(quadroRiga + "015" + modulo);

                // Only 12.5 and 5 are accepted, and 0 means not filled. Any other rate raises
                // 1012, but it is still used in the computation below.
                if (aliquota != 0 && aliquota != 12.5 && aliquota != 5.0)
                    //ALIQUOTA (dgn 1012)
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1012",
                            quadroRiga + "015" + modulo, "", "", "", cfPerc);


                //RITENUTA FISCALE
                long op = (long) ((L(quadroRiga + "014" + modulo) * aliquota) / 100);
                // The expected withholding is column 014 × rate / 100, truncated. For example,
                // 1000 at 12.5 gives 125. A rate of 0 makes the expected value 0.
                codCampo = quadroRiga + "016" + modulo;
                //importo errato 1018
                long valCampo16 = L(codCampo);

                // Column 016 is compared with that computed withholding, and 1018 is raised when
                // Util.isDiffMaggioreDi1 reports a mismatch.
                if (Util.isDiffMaggioreDi1(valCampo16, op)) {
                    //RITENUTA FISCALE (dgn 1018)
                    rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
                            codCampo, valCampo16, op, "", cfPerc);
                }
            }
        }

        // This adds the number of SL rows found (0 to 10) to the total kept under "totRighiSL".
        varGlob.addizionaImporto("totRighiSL", contatorePercSL);
        return rc;
    }
}
