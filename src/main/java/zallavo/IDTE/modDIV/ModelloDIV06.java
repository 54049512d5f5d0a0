/*
 * Validates and recomputes a declaration held in dich, made of a front record and the AD, AR and
 * AX sections. Each problem is passed to Diagnostici.DIA, which also threads the int return code.
 * liquida is the batch path: it runs section-level checks, then liquidaTRecB for the front record,
 * liquidaAD for the per-module rows, and liquidaAR. liquidaAR first fills AR base rows from AD
 * totals through liquidaARPrepara and calcolaIVA, then derives AR41 to AR43 and the AX summary
 * fields. liquidaAssistenza instead runs one section per call and sets the assistenza flag, which
 * changes how AR handles its extra year block. The flags and AX values that liquidaAR leaves on
 * the instance are read by liquidaAX, so AR must be processed before AX on the same object, and
 * every value write goes through inserisciCampo, which depends on BaseTelem.currentSystem.
 */
package zallavo.IDTE.modDIV;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.liquidatori2006.AnagraficaPFContribuente;
import zallavo.IDTE.liquidatori2006.AnagraficaPNFContribuente;
import zallavo.IDTE.liquidatori2006.ContenutoDocumento;
import zallavo.IDTE.liquidatori2006.CorrettivaIntegrativa;
import zallavo.IDTE.liquidatori2006.Costanti;
import zallavo.IDTE.liquidatori2006.Frontespizio;
import zallavo.IDTE.liquidatori2006.Rappresentante;
import zallavo.IDTE.liquidatori2006.Residenza;
import zallavo.IDTE.liquidatori2006.ResidenzaPNFContribuente;
import zallavo.IDTE.resources.RecordParser;

public class ModelloDIV06
    extends LiquidatoreOld
    implements Assistenza {
  /**
   * Set only by liquidaAssistenza, to true exactly when BaseTelem.currentSystem is 0; liquida
   * never changes it, so a batch run keeps false unless an earlier liquidaAssistenza call on this
   * instance set it. In liquidaAR it selects rows 104-110 of module 1 instead of the second AR
   * module for the extra block, and it turns off diagnostic 3518 there.
   */
  boolean assistenza = false;
  /**
   * True when liquidaAR found any of rows 4-10, 14-20, 24-30 or 34-40 on module 1; it gates the
   * AR42 consistency checks in both liquidaAR and liquidaAX.
   */
  boolean esisteDettaglioRedditi = false;
  /**
   * True when liquidaAR found row 2, 12, 22 or 32 on module 1; it gates the AR41 consistency
   * checks in liquidaAR and liquidaAX. Both flags are cleared at the start of liquida and of
   * liquidaAR.
   */
  boolean esisteVariazioneIva = false;

  /**
   * getVersione
   *
   * @return String
   */
  public String getVersione() {
    return "1.0";
  }

  public boolean isDatiIncoerentiBanchePoste() {
    return false;
  }

  /**
   * liquidaAssistenza
   *
   * @param quadro String
   * @param modulo String
   */
  public void liquidaAssistenza(String quadro, String modulo) {
    // Re-read on every entry so that every DIA call made by the section methods below reports
    // against the current declaration's identifier, trimmed.
    codFiscDichiarante = BS(2).trim();
    // Severity passed to every DIA call in this class; both entry points set it before any check
    // runs, so a section method called directly without either would use whatever value the field
    // already holds.
    codGravDatiIncoerenti = 16;
    // The flag must be set before the dispatch because liquidaAR reads it. A quadro other than AN,
    // AD, AR or AX does nothing, and the codes the section methods return are discarded here.
    assistenza = (BaseTelem.currentSystem == 0);
    if (quadro.equals("AN")) {
      liquidaTRecBAssistenza();
    }
    if (quadro.equals("AD")) {
      liquidaAD();
    }
    if (quadro.equals("AR")) {
      liquidaAR();
    }
    if (quadro.equals("AX")) {
      liquidaAX();
    }
  }

  /**
   * liquida
   *
   * @return int
   */
  public int liquida() {
    int rc = 0;
    codFiscDichiarante = BS(2).trim();
    codGravDatiIncoerenti = 16;
    // Cleared so that flags from a previous declaration on the same instance do not reach later
    // checks; liquidaAR sets them again from the current data.
    esisteDettaglioRedditi = false;
    esisteVariazioneIva = false;

    // More than two AR modules raises 3515; liquidaAR itself reads only modules 1 and 2.
    if (dich.maxModuliDaQuadro("AR") > 2) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                           "3515", "AR", "", "");
    }
    // A declaration with neither AD nor AR raises 1028, but all three section methods still run
    // below.
    if (!dich.esisteQuadro("AD") && !dich.esisteQuadro("AR")) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                           "1028", "", "", "");
    }

    // Util.aggRc folds each section's code into rc. liquidaAX is not called on this path, so the
    // AX values liquidaAR writes are not compared here.
    rc = Util.aggRc(rc, liquidaTRecB(false, false));
    rc = Util.aggRc(rc, liquidaAD());
    rc = Util.aggRc(rc, liquidaAR());
    return rc;
  }

  /**
   * liquidaTRecBAssistenza
   *
   * @return int
   */
  public int liquidaTRecBAssistenza() {
    int rc = 0;
    // The identifier's format is checked only on the assistance path; liquidaTRecB uses it only
    // for its length and as the reported identifier.
    if (!Util.controlloCF(codFiscDichiarante)) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                           "1013", "XXB02", codFiscDichiarante, "");
    }
    liquidaTRecB(false, false);
    // Position 120 of recordB is always set to "1", and position 223 only when BS(218) has
    // non-blank content; both writes follow liquidaTRecB, so its checks see the values from before
    // them.
    recordB.impostaValore("1", 120);
    if (BS(218).trim().length() > 0) {
      recordB.impostaValore("1", 223);
    }

    return rc;
  }

  /**
   * liquidaTRecB
   *
   * @param esisteCFminore boolean
   * @param obbProfessionista boolean
   * @return int
   */
  public int liquidaTRecB(boolean esisteCFminore, boolean obbProfessionista) {
    // Sub-sections are collected on frontespizio and frontespizio.liquida() is called only after
    // all have been added, so the inline checks below run first and the sub-sections' outcome is
    // merged from Costanti.restituisciRC() at the end.
    ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
    Frontespizio frontespizio = new Frontespizio(doc, "AN");
    // Every sub-section built here receives supplier type 0.
    int tipo_fornitore = 0;
    String cf_fornitore = "";
    // Must run before the checks: it clears the static return code in Costanti that restituisciRC
    // reports at the end, and sets the static constants for this run.
    valorizzaCostanti();
    boolean isPF = true;
    int rc = 0;
    // A zero BL(28) raises 1016 and only otherwise is Util.controlloPI tried (1096), so at most
    // one of the two codes is raised for this value.
    if (BL(28) == 0) {
      rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                          codFiscDichiarante,
                                          "1016", "XXB28", BS(28), ""));
    }
    else if (!Util.controlloPI(BS(28))) {
      rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                          codFiscDichiarante,
                                          "1096", "XXB28", BS(28), ""));
    }
    // Any identifier whose trimmed length is not 16, including an empty one, is handled by the
    // non-PF branch.
    if (codFiscDichiarante.trim().length() != 16) {
      isPF = false;
    }
    boolean presenteDatiPF = false;
    boolean presenteDatiPNF = false;
    // Content in the range 38 to 47 marks PF data, and content in 58 to 66 or BI(72) above 0 marks
    // PNF data. Each only becomes an error when found in the other branch: PNF data with a PF
    // identifier raises 1392, PF data with a non-PF identifier raises 1393.
    if (Util.esisteAlmenoUnCampo(recordB, 38, 47)) {
      presenteDatiPF = true;
    }
    if (Util.esisteAlmenoUnCampo(recordB, 58, 66) || (BI(72) > 0)) {
      presenteDatiPNF = true;
    }

    frontespizio.aggiungi(new CorrettivaIntegrativa(doc,
        frontespizio.getQuadro(),
        "B9", "B10"));

    if (isPF) {
      frontespizio.aggiungi(new AnagraficaPFContribuente(doc,
          frontespizio.getQuadro(),
          tipo_fornitore, "UNI06_AnagraficaPF"));
      // If any of BS(46), BS(49), BS(50) or BS(51) is non-empty, 46 and 49 become required, while
      // 50 and 51 only trigger the check. Lengths are tested here without trim(), unlike
      // codFiscDichiarante.
      if (BS(46).length() != 0 || BS(49).length() != 0 ||
          BS(50).length() != 0 ||
          BS(51).length() != 0) {
        if (BS(46).length() == 0) {
          rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                              codFiscDichiarante,
                                              "1016", "XXB46", "", ""));
        }
        if (BS(49).length() == 0) {
          rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                              codFiscDichiarante,
                                              "1016", "XXB49", "", ""));
        }
      }
      frontespizio.aggiungi(new Residenza(doc, frontespizio.getQuadro(),
                                          "B44", "B45",
                                          "B47", "B46", codGravDatiIncoerenti,
                                          true));
      if (presenteDatiPNF) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1392", "XXB02", BS(2), ""));
      }
    }
    else {
      // For a non-PF declaration a zero BL(72) raises 1016.
      if (BL(72) == 0) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1016", "XXB72", "", ""));
      }
      frontespizio.aggiungi(new AnagraficaPNFContribuente(doc,
          frontespizio.getQuadro(), tipo_fornitore,
          "B2", "B27"));

      // Two more trigger groups follow the same pattern: any of 60, 68, 69 or 73 makes 60 and 68
      // required, and any of 65, 75, 87 or 88 makes 65 and 87 required.
      if (BS(60).length() != 0 || BS(68).length() != 0 ||
          BS(69).length() != 0 ||
          BS(73).length() != 0) {
        if (BS(60).length() == 0) {
          rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                              codFiscDichiarante,
                                              "1016", "XXB60", "", ""));
        }
        if (BS(68).length() == 0) {
          rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                              codFiscDichiarante,
                                              "1016", "XXB68", "", ""));
        }
      }
      if (BS(65).length() != 0 || BS(75).length() != 0 ||
          BS(87).length() != 0 ||
          BS(88).length() != 0) {
        if (BS(65).length() == 0) {
          rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                              codFiscDichiarante,
                                              "1016", "XXB65", "", ""));
        }
        if (BS(87).length() == 0) {
          rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                              codFiscDichiarante,
                                              "1016", "XXB87", "", ""));
        }
      }
      // "999" in characters 8 to 10 of field 28 (false for a shorter value) or field 95 equal to
      // 6 skips the residence section and requires only field 58.
      if (! (BS(28).startsWith("999", 7) || BI(95) == 6)) {
        frontespizio.aggiungi(new ResidenzaPNFContribuente(doc,
            frontespizio.getQuadro(),
            "U06_ResidenzaPNFContribuente", false));
      }
      else {
        if (BS(58).length() == 0) {
          rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                              codFiscDichiarante,
                                              "1016", "XXB58", "", ""));
        }
      }
      if (presenteDatiPF) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1393", "XXB02", BS(2), ""));
      }
    }
    // obb is true exactly for non-PF declarations and is passed as both boolean arguments of
    // Rappresentante.
    boolean obb = false;
    if (!isPF) {
      obb = true;
    }

    // The representative section is skipped entirely when BS(105) equals "EE"; the comparison is
    // case-sensitive and not trimmed.
    if (! (BS(105).equals("EE"))) {
      frontespizio.aggiungi(new Rappresentante(doc,
          frontespizio.getQuadro(),
          tipo_fornitore, "U06_Rappresentante", obb, obb));
    }

    // When any of 218 to 223 has content, 218, 220 and 222 are required. The checks on 222 form
    // one else-if chain, so only the first failure is reported: missing (1016), not a valid date
    // by Util.controlloData (1015), later than Util.getDataCorrente() by Util.isData2maggioreData1
    // (1077), and finally outside the range from a fixed literal to the current date (1015).
    if (Util.esisteAlmenoUnCampo(recordB, 218, 223)) {
      if (BS(218).length() == 0) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1016", "XXY18", "", ""));
      }
      if (BI(220) == 0) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1016", "XXY20", "", ""));
      }
      if (BL(222) == 0L) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1016", "XXY22", "", ""));
      }
      else if (!Util.controlloData(BS(222))) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1015", "XXY22", "", ""));
      }
      else if (!Util.getDataCorrente().equals(BS(222)) &&
               Util.isData2maggioreData1(Util.getDataCorrente(), BS(222))) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1077", "XXY22", "", ""));
      }
      else if (! (Util.isData1compresatraData2eData3(BS(222), "01022007",
          Util.getDataCorrente()))) {
        rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                            codFiscDichiarante,
                                            "1015", "XXY22", "", ""));
      }
    }
    // Evaluates the added sub-sections; their code is then read from Costanti.restituisciRC(),
    // which valorizzaCostanti cleared at the start of this method.
    frontespizio.liquida();
    return Util.aggRc(rc, Costanti.restituisciRC());
  }

  /**
   * liquidaAD
   *
   * @return int
   */
  public int liquidaAD() {
    int rc = 0;
    int indmod = 0;
    String quadro = "AD";
    int indRiga = 0;
    // Modules are visited from 1 to the count numeroModuliQuadro returns. Keys follow the layout
    // of the literals used elsewhere: section, three-digit row, three-digit column, eight-digit
    // module, so row 2 column 1 of module 3 is AD + 002 + 001 + the formatted module number.
    int numMaxMod = numeroModuliQuadro(quadro);
    String rigaCorrente = "";
    String modulo = "";
    final String[] colda3a7 = {
        "003", "004", "005", "006", "007"};
    final String[] colda8a10 = {
        "008", "009", "010"};
    final String[] colda11a13 = {
        "011", "012", "013"};
    final String[] colda14a17 = {
        "014", "015", "016", "017"};
    for (indmod = 1; indmod <= numMaxMod; indmod++) {
      modulo = Util.formNum(8, indmod);
      // Row 1 column 1 is required in every module (1016); calcolaIVA later matches that value
      // against the year it totals.
      if (!dich.esisteCampo(quadro + "001001" + modulo)) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "1016", quadro + "001001" + modulo, "", "");
      }
      // Rows 2 to 5 are checked only when present in the module; an absent row is skipped without
      // any diagnostic.
      for (indRiga = 2; indRiga < 6; indRiga++) {
        rigaCorrente = Util.formNum(3, indRiga);
        if (dich.esisteQuadroRigaModello(quadro, rigaCorrente, modulo)) {
          // Column 1 must exist (1016) and, when it does, must pass Util.esisteCodAtt (3501);
          // column 2 is only required to exist.
          if (!dich.esisteCampo(quadro + rigaCorrente + "001" + modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "1016",
                                 quadro + rigaCorrente + "001" + modulo, "", "");
          }
          else if (!Util.esisteCodAtt(S(quadro + rigaCorrente + "001" + modulo))) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3501", quadro + rigaCorrente + "001" + modulo,
                                 "", "");
          }
          if (!dich.esisteCampo(quadro + rigaCorrente + "002" + modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "1016",
                                 quadro + rigaCorrente + "002" + modulo, "", "");
          }

          // Column groups 3-7, 8-10, 11-13 and 14-17 are each accepted only when
          // esistenzaTuttiCampi holds with the flag true or with the flag false; otherwise 3500 is
          // raised on the group's first column.
          if (!dich.esistenzaTuttiCampi("AD", rigaCorrente, colda3a7, modulo, true) &&
              !dich.esistenzaTuttiCampi("AD", rigaCorrente, colda3a7, modulo, false)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3500", quadro + rigaCorrente + "003" + modulo, "", "");
          }

          // Column 6 must not exceed column 7, and column 16 must not exceed column 17 below; a
          // breach raises 3514 with the first value. Example: 150 in column 6 and 100 in column 7
          // reports 150.
          if (D("AD" + rigaCorrente + "006" + modulo) > D("AD" + rigaCorrente + "007" + modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3514", quadro + rigaCorrente + "006" + modulo,
                                 D(quadro + rigaCorrente + "006" + modulo), "");
          }

          if (!dich.esistenzaTuttiCampi("AD", rigaCorrente, colda8a10, modulo, true) &&
              !dich.esistenzaTuttiCampi("AD", rigaCorrente, colda8a10, modulo, false)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3500", quadro + rigaCorrente + "008" + modulo, "", "");
          }

          if (!dich.esistenzaTuttiCampi("AD", rigaCorrente, colda11a13, modulo, true) &&
              !dich.esistenzaTuttiCampi("AD", rigaCorrente, colda11a13, modulo, false)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3500", quadro + rigaCorrente + "011" + modulo, "", "");
          }

          if (!dich.esistenzaTuttiCampi("AD", rigaCorrente, colda14a17, modulo, true) &&
              !dich.esistenzaTuttiCampi("AD", rigaCorrente, colda14a17, modulo, false)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3500", quadro + rigaCorrente + "014" + modulo, "", "");
          }

          if (D("AD" + rigaCorrente + "016" + modulo) > D("AD" + rigaCorrente + "017" + modulo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3514", quadro + rigaCorrente + "016" + modulo,
                                 D(quadro + rigaCorrente + "016" + modulo), "");
          }
        }
      }
    }
    return rc;
  }

  /**
   * Recomputes the AR section in a fixed order: base rows through liquidaARPrepara, presence
   * flags, date checks per year block, per-block totals on module 1, the extra block from rows
   * 104-110 or module 2, and finally AR41-43 with the AX copy. Each derived field is written and
   * then read back; when inserisciCampo skips the write, the read-back returns the declared value,
   * so a mismatch raises 1018 with both values.
   */
  public int liquidaAR() {
    int rc = 0;
    int anno = 0;
    int riga = 1;
    long AR41calc = 0L , AR42calc = 0L, AR43calc = 0L;
    String quadro = "AR", rigaCorrente = "";
    boolean esiste2003 = false, esiste2004 = false, esiste2005 = false, esiste2006 = false,
        esisteTipologia = false;
    esisteDettaglioRedditi = false;
    esisteVariazioneIva = false;
    String annoRif = "", dataFin = "";
    int codiceAppoggio = 0;

    // azzera i totali dei righi 10-20-30-40 prima dei calcoli
    inserisciCampo("AR01000400000001", 0L);
    inserisciCampo("AR02000400000001", 0L);
    inserisciCampo("AR03000400000001", 0L);
    inserisciCampo("AR04000400000001", 0L);

    // Must run after the zeroing above and before the per-block loop below, which reads the row
    // values liquidaARPrepara fills.
    rc = Util.aggRc(rc, liquidaARPrepara());

    // Each year block owns ten rows (1-10, 11-20, 21-30, 31-40); any of a block's rows 4 to 10 on
    // module 1 marks the block as present.
    if (dich.esisteQuadroRigaModello("AR", "004", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "005", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "006", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "007", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "008", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "009", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "010", "00000001")) {
      esiste2003 = true;
    }
    if (dich.esisteQuadroRigaModello("AR", "014", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "015", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "016", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "017", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "018", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "019", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "020", "00000001")) {
      esiste2004 = true;
    }
    if (dich.esisteQuadroRigaModello("AR", "024", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "025", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "026", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "027", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "028", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "029", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "030", "00000001")) {
      esiste2005 = true;
    }
    if (dich.esisteQuadroRigaModello("AR", "034", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "035", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "036", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "037", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "038", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "039", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "040", "00000001")) {
      esiste2006 = true;
    }

    if (esiste2003 || esiste2004 || esiste2005 || esiste2006) {
      esisteDettaglioRedditi = true;
    }

    if (dich.esisteQuadroRigaModello("AR", "002", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "012", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "022", "00000001") ||
        dich.esisteQuadroRigaModello("AR", "032", "00000001")) {
      esisteVariazioneIva = true;
    }

    // For a present block, row 4 columns 1 and 2 are required (3503, 3504). Characters 5 to 8 of
    // column 2 must equal the block's year string, with codes 3505 to 3508 by block, and 3510 is
    // raised when Util.isData2maggioreData1(column 2, column 1) holds. A column 2 value shorter
    // than eight characters makes substring throw StringIndexOutOfBoundsException.
    if (esiste2003) {
      if (!dich.esisteCampo("AR00400100000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3503", "AR00400100000001", "", "");
      }
      if (!dich.esisteCampo("AR00400200000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3504", "AR00400200000001", "", "");
      }
      else {
        if (!S("AR00400200000001").substring(4, 8).equals("2003")) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3505", "AR00400200000001",
                               S("AR00400200000001").substring(4, 8), "");
        }
        if (Util.isData2maggioreData1(S("AR00400200000001"),
                                      S("AR00400100000001"))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3510", "AR00400100000001", "", "");
        }
      }
      // When the block's row 4 column 000 value equals 1, a column 2 equal to that block's fixed
      // literal raises 3511.
      if (I("AR00400000000001") == 1) {
        if (S("AR00400200000001").equals("31122003")){
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3511",
                               "AR00400000000001", "", "");
        }
      }
    }
    if (esiste2004) {
      if (!dich.esisteCampo("AR01400100000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3503", "AR01400100000001", "", "");
      }
      if (!dich.esisteCampo("AR01400200000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3504", "AR01400200000001", "", "");
      }
      else {
        if (!S("AR01400200000001").substring(4, 8).equals("2004")) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3506", "AR01400200000001",
                               S("AR01400200000001").substring(4, 8), "");
        }
        if (Util.isData2maggioreData1(S("AR01400200000001"),
                                      S("AR01400100000001"))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3510", "AR01400100000001", "", "");
        }
      }
      if (I("AR01400000000001") == 1) {
        if (S("AR01400200000001").equals("31122004")){
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3511",
                               "AR01400000000001", "", "");
        }
      }
    }
    if (esiste2005) {
      if (!dich.esisteCampo("AR02400100000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3503", "AR02400100000001", "", "");
      }
      if (!dich.esisteCampo("AR02400200000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3504", "AR02400200000001", "", "");
      }
      else {
        if (!S("AR02400200000001").substring(4, 8).equals("2005")) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3507", "AR02400200000001",
                               S("AR02400200000001").substring(4, 8), "");
        }
        if (Util.isData2maggioreData1(S("AR02400200000001"),
                                      S("AR02400100000001"))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3510", "AR02400100000001", "", "");
        }
      }
      if (I("AR02400000000001") == 1) {
        if (S("AR02400200000001").equals("31122005")){
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3511",
                               "AR02400000000001", "", "");
        }
      }
    }
    if (esiste2006) {
      if (!dich.esisteCampo("AR03400100000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3503", "AR03400100000001", "", "");
      }
      if (!dich.esisteCampo("AR03400200000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "3504", "AR03400200000001", "", "");
      }
      else {
        if (!S("AR03400200000001").substring(4, 8).equals("2006")) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3508", "AR03400200000001",
                               S("AR03400200000001").substring(4, 8), "");
        }
        if (Util.isData2maggioreData1(S("AR03400200000001"),
                                      S("AR03400100000001"))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3510", "AR03400100000001", "", "");
        }
      }
      if (I("AR03400000000001") == 1) {
        if (S("AR03400200000001").equals("31122006")){
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3511",
                               "AR03400000000001", "", "");
        }
      }
    }
    // anno is used only as a year counter; riga steps 1, 11, 21, 31. Example: row 3 values 500
    // and 200 for columns 003 and 002 give 300 in row 4, and a row 2 variation of 50 gives 250 in
    // row 3.
    for (anno = 2003; anno <= 2006; anno++) {
      // Reset for each block. A column 3 entry on row riga+3 waives the column 5 requirement on
      // rows riga+5 and riga+6, but row riga+7 still needs column 5 regardless.
      esisteTipologia = false;
      rigaCorrente = Util.formNum(3, riga);
      //R4 = max(0, R3 - R2)
      long differenza = Math.max(0, L(quadro + rigaCorrente + "003" + "00000001") -
                                 L(quadro + rigaCorrente + "002" + "00000001"));
      inserisciCampo(quadro + rigaCorrente + "004" + "00000001", differenza);
      rigaCorrente = Util.formNum(3, riga + 1);
      long variazione = L(quadro + rigaCorrente + "001" + "00000001");
      rigaCorrente = Util.formNum(3, riga + 2);
      inserisciCampo(quadro + rigaCorrente + "001" + "00000001",
                     differenza - variazione);
      rigaCorrente = Util.formNum(3, riga + 3);
      if (dich.esisteCampo(quadro + rigaCorrente + "003" + "00000001")) {
          esisteTipologia = true;
      }
      rigaCorrente = Util.formNum(3, riga + 4);
      long maggioreIRPEF = L(quadro + rigaCorrente + "004" + "00000001");
      rigaCorrente = Util.formNum(3, riga + 5);

      if (dich.esisteQuadroRigaModello(quadro, rigaCorrente, "00000001") &&
          ! (dich.esisteCampo(quadro + rigaCorrente + "005" + "00000001")) &&
          !esisteTipologia
          ) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "1016", quadro + rigaCorrente + "005" + "00000001", "", "");
      }
      long maggioreAddReg = L(quadro + rigaCorrente + "004" + "00000001");

      rigaCorrente = Util.formNum(3, riga + 6);
      if (dich.esisteQuadroRigaModello(quadro, rigaCorrente, "00000001") &&
          ! (dich.esisteCampo(quadro + rigaCorrente + "005" + "00000001")) &&
          !esisteTipologia
          ) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "1016", quadro + rigaCorrente + "005" + "00000001", "", "");
      }
      long maggioreAddCom = L(quadro + rigaCorrente + "004" + "00000001");
      rigaCorrente = Util.formNum(3, riga + 7);
      if (dich.esisteQuadroRigaModello(quadro, rigaCorrente, "00000001") &&
          ! (dich.esisteCampo(quadro + rigaCorrente + "005" + "00000001"))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "1016", quadro + rigaCorrente + "005" + "00000001", "", "");
      }
      long maggioreIRAP = L(quadro + rigaCorrente + "004" + "00000001");
      rigaCorrente = Util.formNum(3, riga + 8);
      long ridetermAgev = L(quadro + rigaCorrente + "004" + "00000001");
      rigaCorrente = Util.formNum(3, riga + 9);
      // Example for the first block: rows 5 to 9 column 4 holding 100, 20, 10, 30 and 0 give 160
      // for row 10 column 4; a declared 150 there is reported as 1018 with 150 and 160.
      long maggioriImposte = maggioreIRPEF + maggioreAddReg + maggioreAddCom +
          maggioreIRAP + ridetermAgev;
      inserisciCampo(quadro + rigaCorrente + "004" + "00000001",
                     maggioriImposte);

      if (L(quadro + rigaCorrente + "004" + "00000001") != maggioriImposte) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "1018",
                             quadro + rigaCorrente + "004" + "00000001",
                             L(quadro + rigaCorrente + "004" + "00000001"),
                             maggioriImposte
                             );
      }
      // riga takes the values 1, 11, 21 and 31, so the totals land on rows 10, 20, 30 and 40.
      riga += 10;
    }

    // righi 104-110 (in assistenza) o secondo modulo
    boolean esisteCasella = false;

    // caselle counts how many year blocks claim the extra section. In assistance mode it sums the
    // four row 4 column 000 values; otherwise it counts blocks with any row on module 2, and the
    // last such block sets codiceAppoggio, annoRif and dataFin. Example: blocks two and four both
    // present on module 2 give caselle 2, which raises 3516 and skips the extra block.
    int caselle = 0;
    if (assistenza) {
      caselle = (I("AR00400000000001") + I("AR01400000000001") + I("AR02400000000001") + I(
          "AR03400000000001"));
    }
    else {
      if (dich.esisteQuadroRigaModello("AR00400000002") ||
          dich.esisteQuadroRigaModello("AR00500000002") ||
          dich.esisteQuadroRigaModello("AR00600000002") ||
          dich.esisteQuadroRigaModello("AR00700000002") ||
          dich.esisteQuadroRigaModello("AR00800000002") ||
          dich.esisteQuadroRigaModello("AR00900000002") ||
          dich.esisteQuadroRigaModello("AR01000000002")) {
        caselle = 1; codiceAppoggio = 4;
        annoRif = "2003"; dataFin = S ("AR00400200000001");
      }
      if (dich.esisteQuadroRigaModello("AR01400000002") ||
          dich.esisteQuadroRigaModello("AR01500000002") ||
          dich.esisteQuadroRigaModello("AR01600000002") ||
          dich.esisteQuadroRigaModello("AR01700000002") ||
          dich.esisteQuadroRigaModello("AR01800000002") ||
          dich.esisteQuadroRigaModello("AR01900000002") ||
          dich.esisteQuadroRigaModello("AR02000000002")) {
        caselle++; codiceAppoggio = 14;
        annoRif = "2004"; dataFin = S ("AR01400200000001");
      }
      if (dich.esisteQuadroRigaModello("AR02400000002") ||
          dich.esisteQuadroRigaModello("AR02500000002") ||
          dich.esisteQuadroRigaModello("AR02600000002") ||
          dich.esisteQuadroRigaModello("AR02700000002") ||
          dich.esisteQuadroRigaModello("AR02800000002") ||
          dich.esisteQuadroRigaModello("AR02900000002") ||
          dich.esisteQuadroRigaModello("AR03000000002")) {
        caselle++; codiceAppoggio = 24;
        annoRif = "2005"; dataFin = S ("AR02400200000001");
      }
      if (dich.esisteQuadroRigaModello("AR03400000002") ||
          dich.esisteQuadroRigaModello("AR03500000002") ||
          dich.esisteQuadroRigaModello("AR03600000002") ||
          dich.esisteQuadroRigaModello("AR03700000002") ||
          dich.esisteQuadroRigaModello("AR03800000002") ||
          dich.esisteQuadroRigaModello("AR03900000002") ||
          dich.esisteQuadroRigaModello("AR04000000002")) {
        caselle++; codiceAppoggio = 34;
        annoRif = "2006"; dataFin = S ("AR03400200000001");
      }
    }

    if (caselle > 1) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3516",
                           "AR00400100000001", "", "");
    }
    else if (caselle == 1) {
      esisteCasella = true;
    }

    if (esisteCasella) {
      if (assistenza) {
        // Picks the first flag equal to 1. If the flags sum to 1 without any of them being 1,
        // codiceAppoggio stays 0 and the whole block below is skipped.
        if (I("AR00400000000001")==1) { codiceAppoggio = 4;
          annoRif = "2003"; dataFin = S("AR00400200000001");
        }
        else if (I("AR01400000000001")==1) { codiceAppoggio = 14;
          annoRif = "2004"; dataFin = S("AR01400200000001");
        }
        else if (I("AR02400000000001")==1) { codiceAppoggio = 24;
          annoRif = "2005"; dataFin = S("AR02400200000001");
        }
        else if (I("AR03400000000001")==1) { codiceAppoggio = 34;
          annoRif = "2006"; dataFin = S("AR03400200000001");
        }
      }
      // In assistance mode the checked fields are row 104 columns 1 to 3 of module 1; otherwise
      // they are the chosen block's first row on module 2, for example row 014 when codiceAppoggio
      // is 14.
      if (codiceAppoggio != 0) {
        String codiceCampo = "";
        if (assistenza) {
          codiceCampo = "AR10400100000001";
        }
        else {
          codiceCampo = quadro + Util.formNum(3, codiceAppoggio) + "00100000002";
        }
        if (!dich.esisteCampo(codiceCampo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "3503", codiceCampo, "", "");
        }
        else if (!dataFin.trim().equals("0")) {
          if (Util.isData2maggioreData1(S(codiceCampo), dataFin)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                                 "3512", codiceCampo, "", "");
          }
        }
        else {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3517",
                               codiceCampo, "", "");
        }
        if (assistenza) {
          codiceCampo = "AR10400200000001";
        }
        else {
          codiceCampo = quadro + Util.formNum(3, codiceAppoggio) + "00200000002";
        }
        // Column 2 must exist (3504) and its characters 5 to 8 must equal annoRif; a mismatch
        // always uses 3505, whichever block was chosen.
        if (!dich.esisteCampo(codiceCampo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3504",
                               codiceCampo, "", "");
        }
        else if (!S(codiceCampo).substring(4, 8).equals(annoRif)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3505",
                               codiceCampo, S(codiceCampo).substring(4, 8), annoRif);
        }

        esisteTipologia = false;
        String modulo = "";

        if ( assistenza )
        {
          codiceCampo = "AR10400300000001";
        }
        else
        {
          codiceCampo = quadro + Util.formNum(3, codiceAppoggio) + "00300000002";
        }

        if (dich.esisteCampo( codiceCampo )) {
            esisteTipologia = true;
        }

        // riga is placed so that riga+4 to riga+9 reach the data rows: 101 gives rows 105-110 on
        // module 1, and codiceAppoggio 14 gives riga 11 and rows 15-20 on module 2.
        if ( assistenza ) {
          riga = 101; modulo = "00000001";
        }
        else {
          riga = codiceAppoggio-3; modulo = "00000002";
        }
        rigaCorrente = Util.formNum(3, riga + 4);
        long maggioreIRPEF = L(quadro + rigaCorrente + "004" + modulo);

        rigaCorrente = Util.formNum(3, riga + 5);
        if (dich.esisteQuadroRigaModello(quadro, rigaCorrente, modulo) &&
            ! (dich.esisteCampo(quadro + rigaCorrente + "005" + modulo)) &&
            !esisteTipologia
            ) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "1016", quadro + rigaCorrente + "005" + modulo, "", "");
        }
        long maggioreAddReg = L(quadro + rigaCorrente + "004" + modulo);

        rigaCorrente = Util.formNum(3, riga + 6);
        if (dich.esisteQuadroRigaModello(quadro, rigaCorrente, modulo) &&
            ! (dich.esisteCampo(quadro + rigaCorrente + "005" + modulo)) &&
            !esisteTipologia
            ) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "1016", quadro + rigaCorrente + "005" + modulo, "", "");
        }
        long maggioreAddCom = L(quadro + rigaCorrente + "004" + modulo);

        rigaCorrente = Util.formNum(3, riga + 7);
        if (dich.esisteQuadroRigaModello(quadro, rigaCorrente, modulo) &&
            ! (dich.esisteCampo(quadro + rigaCorrente + "005" + modulo))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "1016", quadro + rigaCorrente + "005" + modulo, "", "");
        }
        long maggioreIRAP = L(quadro + rigaCorrente + "004" + modulo);

        rigaCorrente = Util.formNum(3, riga + 8);
        long ridetermAgev = L(quadro + rigaCorrente + "004" + modulo);

        rigaCorrente = Util.formNum(3, riga + 9);
        long maggioriImposte = maggioreIRPEF + maggioreAddReg + maggioreAddCom +
            maggioreIRAP + ridetermAgev;
        inserisciCampo(quadro + rigaCorrente + "004" + modulo,
                       maggioriImposte);

        if (L(quadro + rigaCorrente + "004" + modulo) != maggioriImposte) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "1018",
                               quadro + rigaCorrente + "004" + modulo,
                               L(quadro + rigaCorrente + "004" + modulo),
                               maggioriImposte
                               );
        }
        // riporta i righi 104-110 sul modulo 2 a partire dal rigo dell'anno scelto
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio) + "00100000002",
                       S("AR10400100000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio) + "00200000002",
                       S("AR10400200000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio) + "00300000002",
                       S("AR10400300000001"));
        // Each ++codiceAppoggio moves one row down, so with codiceAppoggio 24 the values of rows
        // 104-110 land on rows 024-030 of module 2. Row 108 copies columns 1, 2, 4 and 5 only, and
        // rows 109 and 110 only column 4; the pre-increments leave codiceAppoggio six above its
        // starting value.
        inserisciCampo(quadro + Util.formNum(3, ++codiceAppoggio) + "00100000002",
                       S("AR10500100000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00200000002",
                       S("AR10500200000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00300000002",
                       S("AR10500300000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00400000002",
                       S("AR10500400000001"));
        inserisciCampo(quadro + Util.formNum(3, ++codiceAppoggio) + "00100000002",
                       S("AR10600100000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00200000002",
                       S("AR10600200000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00300000002",
                       S("AR10600300000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00400000002",
                       S("AR10600400000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00500000002",
                       S("AR10600500000001"));
        inserisciCampo(quadro + Util.formNum(3, ++codiceAppoggio) + "00100000002",
                       S("AR10700100000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00200000002",
                       S("AR10700200000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00300000002",
                       S("AR10700300000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00400000002",
                       S("AR10700400000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00500000002",
                       S("AR10700500000001"));
        inserisciCampo(quadro + Util.formNum(3, ++codiceAppoggio) + "00100000002",
                       S("AR10800100000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00200000002",
                       S("AR10800200000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00400000002",
                       S("AR10800400000001"));
        inserisciCampo(quadro + Util.formNum(3, codiceAppoggio    ) + "00500000002",
                       S("AR10800500000001"));
        inserisciCampo(quadro + Util.formNum(3, ++codiceAppoggio) + "00400000002",
                       S("AR10900400000001"));
        inserisciCampo(quadro + Util.formNum(3, ++codiceAppoggio) + "00400000002",
                       S("AR11000400000001"));
      }
    }
    else {
      // Reached when caselle is 0 or above 1, so a case that raised 3516 can also raise 3509 for
      // any of rows 104-110 and 1053 when a second AR module exists.
      if (dich.esisteQuadroRiga("AR104") ||
          dich.esisteQuadroRiga("AR105") ||
          dich.esisteQuadroRiga("AR106") ||
          dich.esisteQuadroRiga("AR107") ||
          dich.esisteQuadroRiga("AR108") ||
          dich.esisteQuadroRiga("AR109") ||
          dich.esisteQuadroRiga("AR110")
          ) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3509",
                             "AR10400100000001", "", "");
      }

      if (dich.esisteQuadroModulo(quadro, "00000002")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1053",
                             quadro + "      " + "00000002", "", "");
      }
    }

    // AR41 sums column 1 of rows 3, 13, 23 and 33, floored at 0; AR42 sums column 4 of rows 10,
    // 20, 30 and 40 on both modules, with no floor. Example: row 3 values 400, -100, 0 and 0 give
    // 300; totals 120 and 80 give 200, so AR43 becomes 100.
    AR41calc = Math.max(0,
        L(quadro + "003" + "00100000001") +
        L(quadro + "013" + "00100000001") +
        L(quadro + "023" + "00100000001") +
        L(quadro + "033" + "00100000001")
        );

    AR42calc =
        L(quadro + "010" + "00400000001") +
        L(quadro + "020" + "00400000001") +
        L(quadro + "030" + "00400000001") +
        L(quadro + "040" + "00400000001") +
        L(quadro + "010" + "00400000002") +
        L(quadro + "020" + "00400000002") +
        L(quadro + "030" + "00400000002") +
        L(quadro + "040" + "00400000002");

    inserisciCampo(quadro + "041" + "00100000001", AR41calc);
    // The declared AR41 is compared only when esisteVariazioneIva is set, and AR42 only when
    // esisteDettaglioRedditi is set, while AR43 is always compared.
    if (esisteVariazioneIva) {
      if (L(quadro + "041" + "00100000001") != AR41calc) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                             quadro + "041" + "00100000001",
                             L(quadro + "041" + "00100000001"), AR41calc);
      }
    }
    inserisciCampo(quadro + "042" + "00100000001", AR42calc);
    if (esisteDettaglioRedditi) {
      if (L(quadro + "042" + "00100000001") != AR42calc) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                             quadro + "042" + "00100000001",
                             L(quadro + "042" + "00100000001"), AR42calc);
      }
    }
    // AR43 is built from the stored AR41 and AR42, so when the writes above were skipped it uses
    // the declared values.
    AR43calc = Math.max(0, L(quadro + "041" + "00100000001") -
                        L(quadro + "042" + "00100000001"));
    inserisciCampo(quadro + "043" + "00100000001", AR43calc);
    if (L(quadro + "043" + "00100000001") != AR43calc) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                           quadro + "043" + "00100000001",
                           L(quadro + "043" + "00100000001"), AR43calc);
    }

    // Outside assistance mode a stored AR43 of zero or less raises 3518.
    if (!assistenza && L(quadro + "043" + "00100000001") <= 0) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3518",
                           quadro + "043" + "00100000001", L(quadro + "043" +
                                                             "00100000001"),
                           "");
    }

    // The AX fields receive the computed values, not the stored ones; liquidaAX later compares
    // AR41 and AR42 against them.
    inserisciCampo("AX00100100000001", codFiscDichiarante);
    inserisciCampo("AX00200100000001", AR41calc);
    inserisciCampo("AX00300100000001", AR42calc);
    inserisciCampo("AX00400100000001", AR43calc);

    return rc;
  }

  /**
   * Sums AD values over rows 2 to 5 of every module whose row 1 column 1 equals anno. tipo "1"
   * adds columns 5, 9, 12 and 15; "2" adds 6 and 16; "3" adds 7, 10, 13 and 17; any other tipo
   * adds 0. Example: one matching module with row 2 column 6 at 40, column 16 at 10, and row 3
   * column 6 at 5 gives 55 for tipo "2".
   */
  public long calcolaIVA(int anno, String tipo) {
    String quadro = "AD", modulo = "", rigaCorrente = "";
    long totale = 0, appoggio = 0;
    int numMaxMod = numeroModuliQuadro(quadro);
    for (int indmod = 1; indmod <= numMaxMod; indmod++) {
      modulo = Util.formNum(8, indmod);
      if (I(quadro + "001001" + modulo) == anno) {
        for (int indRiga = 2; indRiga < 6; indRiga++) {
          rigaCorrente = Util.formNum(3, indRiga);
          appoggio = 0;
          if (tipo.equals("1")) {
            appoggio = L(quadro + rigaCorrente + "005" + modulo) +
                L(quadro + rigaCorrente + "009" + modulo) +
                L(quadro + rigaCorrente + "012" + modulo) +
                L(quadro + rigaCorrente + "015" + modulo);
          }
          if (tipo.equals("2")) {
            appoggio = L(quadro + rigaCorrente + "006" + modulo) +
                L(quadro + rigaCorrente + "016" + modulo);
          }
          if (tipo.equals("3")) {
            appoggio = L(quadro + rigaCorrente + "007" + modulo) +
                L(quadro + rigaCorrente + "010" + modulo) +
                L(quadro + rigaCorrente + "013" + modulo) +
                L(quadro + rigaCorrente + "017" + modulo);
          }
          totale += appoggio;
        }
      }
    }
    return totale;
  }

  /**
   * liquidaARPrepara
   *
   * @return int
   */
  public int liquidaARPrepara() {
    int rc = 0;
    int anno = 0;
    int riga = 1;
    String quadro = "AR", rigaCorrente = "";
    // AR41 to AR43 are cleared here and recomputed by liquidaAR after this method returns.
    inserisciCampo("AR04100100000001", 0L);
    inserisciCampo("AR04200100000001", 0L);
    inserisciCampo("AR04300100000001", 0L);
    for (anno = 2003; anno <= 2006; anno++) {
      rigaCorrente = Util.formNum(3, riga);
      // Row riga columns 1 to 4 are zeroed and then overwritten: columns 1, 2 and 3 from
      // calcolaIVA types "1", "2" and "3" for the block's year, column 4 as max(0, column 3 -
      // column 2). Example: column 3 at 300 and column 2 at 500 give 0.
      inserisciCampo(quadro + rigaCorrente + "001"+ "00000001", 0L);
      inserisciCampo(quadro + rigaCorrente + "002"+ "00000001", 0L);
      inserisciCampo(quadro + rigaCorrente + "003"+ "00000001", 0L);
      inserisciCampo(quadro + rigaCorrente + "004"+ "00000001", 0L);

      inserisciCampo(quadro + rigaCorrente + "001"+ "00000001", calcolaIVA(anno, "1"));
      // Each derived value is read back and compared; a mismatch raises 1018 with the stored value
      // and the freshly computed one.
      if (L(quadro + rigaCorrente + "001"+ "00000001") != calcolaIVA(anno, "1")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                             quadro + rigaCorrente + "00100000001",
                             L(quadro + rigaCorrente + "001"+ "00000001"), calcolaIVA(anno, "1"));
      }
      inserisciCampo(quadro + rigaCorrente + "002"+ "00000001", calcolaIVA(anno, "2"));
      if (L(quadro + rigaCorrente + "002"+ "00000001") != calcolaIVA(anno, "2")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                             quadro + rigaCorrente + "00200000001",
                             L(quadro + rigaCorrente + "002"+ "00000001"), calcolaIVA(anno, "2"));
      }
      inserisciCampo(quadro + rigaCorrente + "003"+ "00000001", calcolaIVA(anno, "3"));
      if (L(quadro + rigaCorrente + "003"+ "00000001") != calcolaIVA(anno, "3")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                             quadro + rigaCorrente + "00300000001",
                             L(quadro + rigaCorrente + "003"+ "00000001"), calcolaIVA(anno, "3"));
      }
      long differenza = Math.max(0, L(quadro + rigaCorrente + "003" + "00000001") -
                                 L(quadro + rigaCorrente + "002" + "00000001"));
      inserisciCampo(quadro + rigaCorrente + "004" + "00000001", differenza);
      if (L(quadro + rigaCorrente + "004"+ "00000001") != differenza) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                             quadro + rigaCorrente + "00400000001",
                             L(quadro + rigaCorrente + "004"+ "00000001"), differenza);
      }
      // Row riga+2 column 1 is column 4 minus row riga+1 column 1, with no floor, so it can go
      // negative: 300 minus a variation of 350 gives -50.
      rigaCorrente = Util.formNum(3, riga + 1);
      long variazione = L(quadro + rigaCorrente + "001"+ "00000001");
      rigaCorrente = Util.formNum(3, riga + 2);
      inserisciCampo(quadro + rigaCorrente + "001"+ "00000001",
                     differenza - variazione);
      if (L(quadro + rigaCorrente + "001"+ "00000001") != differenza - variazione) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                             quadro + rigaCorrente + "00100000001",
                             L(quadro + rigaCorrente + "001"+ "00000001"), differenza - variazione);
      }
      riga += 10;
    }
    return rc;
  }

  /**
   * Only sets position 210 of recordB to "1", as liquidaAX also does first, and always returns 0.
   */
  public int liquidaAXPrepara() {
    int rc = 0;
    recordB.impostaValore("1", 210);
    return rc;
  }

  /**
   * Checks AR41 to AR43 against the AX values written by liquidaAR, then rewrites AR41 to AR43
   * from AX. It depends on the flags and AX fields left by an earlier liquidaAR on this instance;
   * without that call both flags stay false and only the AR43 and 3518 checks run.
   */
  public int liquidaAX() {
    int rc = 0;
    recordB.impostaValore("1", 210);

    if (esisteVariazioneIva) {
      if (L("AR04100100000001") != L("AX00200100000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "1018",
                             "AR04100100000001", L("AR04100100000001"),
                             L("AX00200100000001"));
      }
    }
    if (esisteDettaglioRedditi) {
      if (L("AR04200100000001") != L("AX00300100000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                             "1018", "AR04200100000001",
                             L("AR04200100000001"), L("AX00300100000001"));
      }
    }
    // Unlike liquidaAR, no floor at 0 is applied here: stored 300 and 200 expect 100, and 100 and
    // 250 expect -150.
    if (L("AR04300100000001") !=
        L("AR04100100000001") -
        L("AR04200100000001")) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                           "1018",
                           "AR04300100000001", L("AR04300100000001"),
                           L("AR04100100000001") -
                           L("AR04200100000001"));
    }

    // 3518 is raised whenever AX002 minus AX003 is zero or negative, whatever the assistenza flag,
    // and is attached to AR43's key.
    if (L("AX00200100000001") - L("AX00300100000001") <= 0) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                           "3518",
                           "AR04300100000001", L("AX00200100000001") -
                           L("AX00300100000001"),
                           "");
    }

    // The AR writes precede the AR43 recomputation, which reads them back; when currentSystem is
    // not 0 these writes are skipped, so AR43 is rebuilt from the stored values.
    inserisciCampo("AR04100100000001", L("AX00200100000001"));
    inserisciCampo("AR04200100000001", L("AX00300100000001"));
    inserisciCampo("AR04300100000001", L("AR04100100000001") -
                   L("AR04200100000001"));
    inserisciCampo("AX00400100000001", L("AR04300100000001"));
    inserisciCampo("AX00100100000001", codFiscDichiarante);

    return rc;
  }

  /**
   * Writes when BaseTelem.currentSystem is 0, and otherwise only for codes starting with X, Y or
   * Z. Every code this class passes starts with A, so in other systems all its writes are dropped
   * without notice. An empty codice throws StringIndexOutOfBoundsException when currentSystem is
   * not 0.
   */
  public void inserisciCampo(String codice, String valore) {
    if (BaseTelem.currentSystem == 0) {
      dich.scriviValoreCampo(codice, valore);
    }
    else if (codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' ||
             codice.charAt(0) == 'Z') {
      dich.scriviValoreCampo(codice, valore);
    }
  }

  /**
   * Same rule as the String overload, for long values.
   */
  public void inserisciCampo(String codice, long valore) {
    if (BaseTelem.currentSystem == 0) {
      dich.scriviValoreCampo(codice, valore);
    }
    else if (codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' ||
             codice.charAt(0) == 'Z') {
      dich.scriviValoreCampo(codice, valore);
    }
  }

  /**
   * resetSezioneIntermediario
   *
   * @param recB RecordParser
   * @param datiIntermediario String[]
   */
  public void resetSezioneIntermediario(RecordParser recB,
                                        String[] datiIntermediario) {
    // datiIntermediario needs at least three entries: entries 1 and 2 go to positions 218 and 219.
    // An entry 0 of "13" stores 1 at 220 and the current date at 222, the date liquidaTRecB
    // validates; any other value stores 0 at 220 and an empty 222. A null entry 0 throws
    // NullPointerException.
    recB.impostaValore(datiIntermediario[1], 218);
    recB.impostaValore(datiIntermediario[2], 219);
    if (datiIntermediario[0].equals("13")) {
      recB.impostaValore("1", 220);
      recB.impostaValore("0", 221);
      recB.impostaValore(Util.getDataCorrente(), 222);
    }
    else {
      recB.impostaValore("0", 220);
      recB.impostaValore("0", 221);
      recB.impostaValore("", 222);
    }
  }

  /**
   * valorizzaCostanti
   */
  public void valorizzaCostanti() {
    // Costanti fields are static, so these values are shared by every caller until the next call;
    // ANNO_RIFERIMENTO is always one less than ANNO_PRESENTAZIONE.
    Costanti.ANNO_PRESENTAZIONE = 2006;
    Costanti.ANNO_RIFERIMENTO = Costanti.ANNO_PRESENTAZIONE - 1;
    // Clears the static return code that liquidaTRecB later reads through
    // Costanti.restituisciRC().
    Costanti.azzeraRC();
    // CONFERMA is 8 only when BI(8) is 1; 0 or any other value gives 14.
    if (BI(8) == 1) {
      Costanti.CONFERMA = 8;
    }
    else {
      Costanti.CONFERMA = 14;
    }
    // The warning level applies only when AI(4) is 7 or 8 and BI(252) is 1; every other
    // combination keeps the blocking level.
    if ( ( (AI(4) == 7) || (AI(4) == 8)) && (BI(252) == 1)) {
      Costanti.BLOCCANTE_NO_BP = Costanti.WARNING;
    }
    else {
      Costanti.BLOCCANTE_NO_BP = Costanti.BLOCCANTE;
    }
  }
}
