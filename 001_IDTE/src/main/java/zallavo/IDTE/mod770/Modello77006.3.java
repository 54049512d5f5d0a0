package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

  boolean assistenza = false;
  boolean controlli = false;
  boolean sostPNF = false;

  public void liquidaAssistenza(String quadro, String modulo) {

    // Assistance mode is on only when BaseTelem.currentSystem is 0 or 3. It is recomputed on every
    // call, so a change of system takes effect at the next quadro.
    assistenza = BaseTelem.currentSystem == 0 || BaseTelem.currentSystem == 3;

    /**
     * Inizializza - codFiscDichiarante: codice fiscale del dichiarante -
     * codGravDatiIncoerenti: 16 - codGravConferma: 8 se siè attivo il check box
     * di conferma 14 se non si è attivo
     */
    codFiscDichiarante = BS(2).trim();
    // CODWARNING is static on LiquidatoreOld, so this value is seen by every liquidator instance,
    // not only this one.
    LiquidatoreOld.CODWARNING = 4;

    codGravDatiIncoerenti = 16;
    // The confirmation severity depends on flagConferma: 8 when confirmation is active, 14
    // otherwise. All checks below that use codGravConferma inherit this choice.
    codGravConferma = (flagConferma ? 8 : 14);

    // sostPNF is true only when the declarant code is entirely numeric and field 27 is non-blank.
    // It is reset on each call, so no value carries over from the previous quadro.
    if (Util.isNumericoAssoluto(codFiscDichiarante) && (BS(27).trim()).length() != 0)
      sostPNF = true;
    else
      sostPNF = false;

    // The branches are independent tests on quadro, not an else-chain. AN and TT run without
    // checking that the quadro exists in the declaration.
    if (quadro.equals("AN"))
      liquidaTRecBAssistenza();

    if (quadro.equals("DA") && dich.esisteQuadroModulo("DA", modulo))
      liquidaDA(modulo);

    // The fiscal part of DB runs before the TFR part for the same module.
    if (quadro.equals("DB") && dich.esisteQuadroModulo("DB", modulo)) {
      liquidaDBFiscali(modulo);
      liquidaDBTfr(modulo);
    }

    if (quadro.equals("DC") && dich.esisteQuadroModulo("DC", modulo))
      liquidaDC(modulo);

    if (quadro.equals("DD") && dich.esisteQuadroModulo("DD", modulo))
      liquidaDD(modulo);

    if (quadro.equals("AU") && dich.esisteQuadroModulo("AU", modulo))
      liquidaAU(modulo);

    if (quadro.equals("SF") && dich.esisteQuadroModulo("SF", modulo))
      liquidaSF(modulo);

    if (quadro.equals("SG") && dich.esisteQuadroModulo("SG", modulo))
      liquidaSG(modulo);

    if (quadro.equals("SH") && dich.esisteQuadroModulo("SH", modulo))
      liquidaSH(modulo);

    if (quadro.equals("SI") && dich.esisteQuadroModulo("SI", modulo))
      liquidaSI(modulo);

    if (quadro.equals("SK") && dich.esisteQuadroModulo("SK", modulo))
      liquidaSK(modulo);

    if (quadro.equals("SL") && dich.esisteQuadroModulo("SL", modulo))
      liquidaSL(modulo);

    if (quadro.equals("SM") && dich.esisteQuadroModulo("SM", modulo))
      liquidaSM(modulo);

    if (quadro.equals("SO") && dich.esisteQuadroModulo("SO", modulo))
      liquidaSO(modulo);

    if (quadro.equals("SP") && dich.esisteQuadroModulo("SP", modulo))
      liquidaSP(modulo);

    if (quadro.equals("SQ") && dich.esisteQuadroModulo("SQ", modulo))
      liquidaSQ(modulo);

    if (quadro.equals("SR") && dich.esisteQuadroModulo("SR", modulo))
      liquidaSR(modulo);

    if (quadro.equals("ST") && dich.esisteQuadroModulo("ST", modulo))
      liquidaST(modulo);

    // SX is checked and processed only on module "00000001", whatever module was passed in.
    if (quadro.equals("SX") && dich.esisteQuadroModulo("SX", "00000001"))
      liquidaSX();

    if (quadro.equals("TT"))
      liquidaTT();

  }

  /**
   * liquida Quadro AU
   */
  private int liquidaAU(String modulo) {
    int rc = 0;
    String quadro = "AU";
    String riga = "";
    String quadroRiga = "";
    String cf = S("AU001001" + modulo);
    // A value of "0" from S means no tax code, so the percipient code passed to every diagnostic
    // becomes the empty string.
    String cfPerc = (cf.equals("0") ? "" : cf);

    String valCausale = "";
    boolean esisteRigo1 = false;
    boolean sommeErogate = false;
    boolean trovato16 = false;

    // anni
    long valoreAnno = 0L;

    Dichiarazione77S06 dichS = (Dichiarazione77S06) dich;
    // modulo must be numeric, otherwise parseInt throws NumberFormatException before any check
    // runs.
    int modCorrente = Integer.parseInt(modulo);
    int numMaxRighi = dichS.maxRigaDaQuadroModulo(quadro, modulo);

    // controlli
    if (controlli) {
      long B232 = BL(232);
      long B233 = BL(233);

      // 6345
      if (AI(7) <= 1 && B232 == 0 && B233 == 0 && (modCorrente - 1) != varGlob.ricavaImporto("prevModAU"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6345", "AU" + "      " + modulo, modulo, "", "", cfPerc);

      // 6100
      char tipoOp = dichS.operazione;
      if ((B232 != 0 || B233 != 0) && tipoOp == ' ')
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6100", "AU" + "      " + modulo, "", "", "", cfPerc);
      // 6040
      if (((B232 == 0) || (B233 == 0)) && tipoOp != ' ')
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6040", "AU" + "      " + modulo, "", "", "", cfPerc);
      // 6343
      String cfParteFissa = dichS.percipiente;
      // The percipient in the fixed part, when present, must match this module's code. An empty
      // fixed-part value skips the check.
      if (!dichS.percipiente.equals("") && !dichS.percipiente.equals(cfPerc))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6343", "AU" + "      " + modulo, cfParteFissa, "", "", cfPerc);
    } // if controlli

    rc = Util.aggRc(rc, confrontaCF(quadro, modulo, cfPerc, "000000"));
    /**
     * anagrafica del percipiente: AU8 obbligatorio se non residente all'estero
     */
    boolean isEstero = dich.esisteCampo(quadro, "001", "015", modulo);
    String codCampoCorrente = "AU001001" + modulo;
    rc = Util.aggRc(rc, liquidaAnaPerc(quadro, "001", modulo, cfPerc));
    if (!isEstero && !dich.esisteCampo("AU", "001", "008", modulo))
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6024", "AU001008" + modulo, "", "", "", cfPerc);

    if (dich.esisteCampo("AU", "001", "014", modulo) && !dich.esisteCampo("AU", "001", "013", modulo))
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6252", "AU001014" + modulo, S("AU001014" + modulo), "", "", cfPerc);

    // riga is still "" here because the row loop has not started.
    if (dich.esisteAlmenoUnCampo(quadro, riga, new String[] { "012", "013", "014" }, modulo) && !dich.esisteCampo("AU", "001",
        "014", modulo))
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6267", "AU001014" + modulo, "", "", "", cfPerc);

    for (int indriga = 1; indriga <= numMaxRighi; indriga++) {
      riga = Util.formNum(3, indriga);

      quadroRiga = quadro + riga;

      // sommeErogate is never reset inside the loop, so once any row has amounts it stays true for
      // all later rows.
      if (dich.esisteAlmenoUnCampo(quadro, riga, new String[] { "016", "017", "018", "019", "020", "021", "022", "023", "024", "025", "026", "027",
          "028", "029", "030", "031", "032", "033", "034" }, modulo))
        sommeErogate = true;

      // esisteRigo1 can only become true on row 1. If the amounts start on a later row, error 6065
      // is raised after the loop.
      if ((indriga == 1) && (sommeErogate))
        esisteRigo1 = true;
      /**
       * cerca un N tra le righe
       */
      valCausale = S(quadroRiga + "016" + modulo);
      if (valCausale.equals("N"))
        trovato16 = true;
      /**
       * AU17: anno non superiore a 2005
       */
      codCampoCorrente = quadroRiga + "017" + modulo;
      valoreAnno = L(codCampoCorrente);
      // The reference year may not exceed 2005.
      if (valoreAnno > 2005)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6023", codCampoCorrente, valoreAnno, "", "", cfPerc);
      /**
       * AU17 obbligatorio se la causale è G, H, I o se è presente AU18
       */
      if (valoreAnno == 0 && (valCausale.equals("G") || valCausale.equals("H") || valCausale.equals("I") || dich.esisteCampo(quadro, riga, "018", modulo)))

        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6341", codCampoCorrente, "", "", "", cfPerc);

      /**
       * AU19 non obbligatorio se contributi 2004
       */
      boolean contributi2004 = valoreAnno == 2004 && valCausale.equals("C") && (dich.esisteCampo(quadroRiga + "031" + modulo) || dich.esisteCampo(quadroRiga + "032" + modulo));

      /**
       * AU19 non obbligatorio se rimborsi 2004
       */
      boolean rimborsi = valoreAnno == 2004 && (valCausale.equals("X") || valCausale.equals("Y")) && dich.esisteCampo(quadroRiga + "034" + modulo);

      /**
       * AU19 obbligatorio
       */
      if (!dich.esisteCampo(quadroRiga + "019" + modulo) && !contributi2004 && !rimborsi)
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6348", quadroRiga + "019" + modulo, "", "", "", cfPerc);

      /**
       * AU20 + AU21 non superiore ad AU19 + 1
       */
      codCampoCorrente = quadroRiga + "019" + modulo;
      long valoreAU19 = L(codCampoCorrente);

      long valoreAU20 = L(quadroRiga + "020" + modulo);
      long valoreAU21 = L(quadroRiga + "021" + modulo);

      // A tolerance of one unit allows for rounding. For example, with AU19 = 100, an AU20 + AU21
      // total of 101 passes but 102 is flagged.
      long somma = valoreAU20 + valoreAU21;

      if (somma > valoreAU19 + 1)
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6078", quadroRiga + "019" + modulo, S(quadroRiga + "019" + modulo), "", "", cfPerc);

      /**
       * AU22: controllo dei limiti di troncatura su AU19 - AU20 - AU21
       */
      codCampoCorrente = quadroRiga + "022" + modulo;
      String valoreCampoCorrente = S(codCampoCorrente);
      String AU019 = quadroRiga + "019";
      String AU020 = quadroRiga + "020";
      String AU021 = quadroRiga + "021";
      String sommatoriaCampi = AU019 + "-" + AU020 + "-" + AU021;
      // tronca returns null when AU22 is within the truncation bounds. Otherwise it returns the
      // lower and upper bounds, and equal bounds are reported as a single value.
      long[] limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);
      if (limiti != null) {
        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6056", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfPerc);
        else
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6056", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfPerc);
      }
      /**
       * letture per seguenti controlli
       */
      long valoreAU22 = L(quadroRiga + "022" + modulo);
      long valoreAU23 = L(quadroRiga + "023" + modulo);
      long valoreAU24 = L(quadroRiga + "024" + modulo);
      long valoreAU25 = L(quadroRiga + "025" + modulo);

      /**
       * AU23 minore AU22
       */
      if (valoreAU23 > valoreAU22)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6253", quadroRiga + "023" + modulo, S(quadroRiga + "023" + modulo), "", "", cfPerc);

      /**
       * AU24 minore AU22
       */
      if (valoreAU24 > valoreAU22)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6253", quadroRiga + "024" + modulo, S(quadroRiga + "024" + modulo), "", "", cfPerc);

      /**
       * AU25 minore (AU23+AU24)+1
       */
      if (dich.esisteCampo(quadro, riga, "025", modulo)) {
        // The same one-unit tolerance applies here. For example, AU23 + AU24 = 50 allows AU25 up
        // to 51.
        long somma25 = valoreAU23 + valoreAU24;

        if (valoreAU25 > somma25 + 1)
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6077", quadroRiga + "025" + modulo, S(quadroRiga + "025" + modulo), "", "", cfPerc);
      }

      /**
       * AU26 ammesso solo con causale N
       */
      codCampoCorrente = quadroRiga + "026" + modulo;
      if (dich.esisteCampo(quadro, riga, "026", modulo)) {
        if (!valCausale.equals("N"))
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6342", codCampoCorrente, S(codCampoCorrente), "", "", cfPerc);

      }

      /**
       * AU27 ammesso solo con causale N
       */
      codCampoCorrente = quadroRiga + "027" + modulo;
      if (dich.esisteCampo(quadro, riga, "027", modulo)) {
        if (!valCausale.equals("N"))
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6342", codCampoCorrente, S(codCampoCorrente), "", "", cfPerc);

      }

      /**
       * AU30 non superiore ad AU29
       */

      long valoreAU29 = L(quadroRiga + "029" + modulo);
      long valoreAU30 = L(quadroRiga + "030" + modulo);
      if (valoreAU30 > valoreAU29)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6253", quadroRiga + "030" + modulo, S(quadroRiga + "030" + modulo), "", "", cfPerc);

      /**
       * AU28 non superiore ad (AU26+AU27)+1
       */
      if (dich.esisteCampo(quadro, riga, "028", modulo)) {
        long valoreAU26 = L(quadroRiga + "026" + modulo);
        long valoreAU27 = L(quadroRiga + "027" + modulo);
        long valoreAU28 = L(quadroRiga + "028" + modulo);
        // The same one-unit tolerance applies to AU28 against AU26 + AU27.
        long somma28 = valoreAU26 + valoreAU27;
        if (valoreAU28 > somma28 + 1)
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6075", quadroRiga + "028" + modulo, S(quadroRiga + "028" + modulo), "", "", cfPerc);
      }

      /**
       * 6254: AU31 e AU32 ammessi solo con causale M, V o C
       */

      if (!valCausale.equals("M") && !valCausale.equals("V") && !valCausale.equals("C")) {
        if (dich.esisteCampo(quadro, riga, "031", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6254", quadroRiga + "031" + modulo, S(quadroRiga + "031" + modulo), "", "", cfPerc);
        }
        if (dich.esisteCampo(quadro, riga, "032", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6254", quadroRiga + "032" + modulo, S(quadroRiga + "032" + modulo), "", "", cfPerc);
        }
      }
      /**
       * 6205: AU31 e AU32 obbligatori con causale M se AU22 - AU33 supera 5000
       */
      boolean esisteContributo = false;
      long valoreAU33 = L(quadroRiga + "033" + modulo);
      // The difference is clamped at zero so that an AU33 larger than AU22 never counts. For
      // example, AU22 = 7000 and AU33 = 1500 give 5500, which exceeds 5000, so with causale M both
      // AU31 and AU32 become mandatory.
      long diff = Math.max(valoreAU22 - valoreAU33, 0);
      if (valCausale.equals("M") && diff > 5000)
        esisteContributo = true;

      if (esisteContributo && !dich.esisteCampo(quadro, riga, "031", modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6205", quadroRiga + "031" + modulo, "", "", "", cfPerc);
      }

      if (esisteContributo && !dich.esisteCampo(quadro, riga, "032", modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6205", quadroRiga + "032" + modulo, "", "", "", cfPerc);
      }

      /**
       * 6204: AU34 ammesso solo con causale X o Y
       */

      if (!valCausale.equals("X") && !valCausale.equals("Y")) {
        if (dich.esisteCampo(quadro, riga, "034", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6204", quadroRiga + "034" + modulo, S(quadroRiga + "034" + modulo), "", "", cfPerc);
        }
      }

    } // end for

    if (!esisteRigo1 && sommeErogate) {
      // The severity 16 is a literal here and matches codGravDatiIncoerenti.
      rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6065", "AU" + "      " + modulo, "", "", "", cfPerc);
    }

    /**
     * causale N: AU10 obbligatorio
     */
    if (trovato16) {
      if (!dich.esisteCampo(quadro, "001", "010", modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6007", "AU001010" + modulo, "", "", "", cfPerc);
      }
    }
    // The certificate count grows by one on every AU call, including calls that returned errors.
    varGlob.addizionaImporto("numCertLavoroAutonomo", 1.0);
    // prevModAU is written only after all checks, so the 6345 test on the next module compares
    // against this module's number.
    varGlob.scriviImporto("prevModAU", modCorrente);
    return rc;
  }

}
