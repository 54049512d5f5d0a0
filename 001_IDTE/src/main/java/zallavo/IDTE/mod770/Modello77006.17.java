package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

  boolean assistenza = false;
  boolean controlli = false;

  // ================================ METODO CHE GESTISCE IL QUADRO SX
  // ORDINARIO E SEMPLIFICATO
  private int liquidaSX() {

    int rc = 0;

    String modulo = "00000001";
    String quadro = "SX";

    String riga = "";
    String codCampoCorrente = "";
    String valoreCampoCorrente = "";
    String sommatoriaCampi = "";

    boolean isRighi5_34 = false;

    boolean m770Ord = false;
    boolean m770Sem = false;

    if (TIPO_MODELLO.equals("770"))
      m770Ord = true;
    if (TIPO_MODELLO.equals("77S"))
      m770Sem = true;

    // For provider type 6 with assistance on the ordinary model, the presence of each listed frame
    // is itself reported as incoherent data, including SX itself (6226).
    if (tipoFornitore == 6 && assistenza && m770Ord) {

      if (dich.esisteQuadro("SG"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6130",
            "SX", "", "");
      if (dich.esisteQuadro("SH"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6131",
            "SX", "", "");
      if (dich.esisteQuadro("SI"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6132",
            "SX", "", "");
      if (dich.esisteQuadro("SK"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6133",
            "SX", "", "");
      if (dich.esisteQuadro("SL"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6134",
            "SX", "", "");
      if (dich.esisteQuadro("SM"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6135",
            "SX", "", "");
      if (dich.esisteQuadro("SO"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6136",
            "SX", "", "");
      if (dich.esisteQuadro("SP"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6137",
            "SX", "", "");
      if (dich.esisteQuadro("SQ"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6138",
            "SX", "", "");
      if (dich.esisteQuadro("ST"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6139",
            "SX", "", "");
      if (dich.esisteQuadro("SX"))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6226",
            "SX", "", "");
    }

    if (controlli) {
      if (m770Sem) {
        char tipoOp = ((Dichiarazione77S06) dich).operazione;
        // Compares the two BL values against the operation code: a non-zero amount with a blank
        // operation raises 6100, and a zero amount with an operation set raises 6040.
        if (((BL(232) != 0) || (BL(233) != 0)) && (tipoOp == ' '))
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6100",
              "SX" + "      " + "00000001", "", "");
        if (((BL(232) == 0) || (BL(233) == 0)) && (tipoOp != ' '))
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6040",
              "SX" + "      " + "00000001", "", "");
      }
    }

    // ******************************************************************************************
    // *****************************CONTROLLI SULLA REDAZIONE DELLA DICHIARAZIONE
    // **********************************
    // ******************************************************************************************

    if (m770Sem)
      rc = Util.aggRc(rc, verificaSXRedazioneDichiarazione("00000001"));

    long campo1col1 = L("SX" + "001" + "001" + "00000001");
    long campo1col2 = L("SX" + "001" + "002" + "00000001");
    long campo1col3 = L("SX" + "001" + "003" + "00000001");
    long campo4col3 = L("SX" + "004" + "003" + "00000001");
    // Tolerance of one unit: a sum of 10 against a total of 9 passes, against 8 it raises 6242.
    if ((campo4col3 + 1) < (campo1col1 + campo1col2 + campo1col3))
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6242",
          "SX" + "004" + "003" + "00000001", "", "", "", "");

    if (m770Ord) {

      long campo2col1 = L("SX" + "002" + "001" + "00000001");
      long campo4col4 = L("SX" + "004" + "004" + "00000001");

      // With controls on, the check is delegated to superioreA; otherwise the same comparison is
      // done here with a one-unit tolerance.
      if (controlli)
        rc = Util.aggRc(rc, superioreA("SX" + "002" + "001" + "00000001",
            "SX" + "004" + "004" + "00000001", "", codGravDatiIncoerenti));
      else if (campo2col1 > (campo4col4 + 1))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6196",
            "SX" + "002" + "001" + "00000001", "", "", "", "");
    }

    // Scans rows 5 to 34 and sets the flag if any one of them is present; the per-column totals of
    // row 4 are checked against those rows only when at least one exists.
    for (int indriga = 5; indriga <= 34; indriga++) {
      riga = Util.formNum(3, indriga);
      if (dich.esisteQuadroRigaModello("SX", riga, "00000001"))
        isRighi5_34 = true;
    }

    codCampoCorrente = "SX004001" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      sommatoriaCampi = "SX005001+SX006001+SX007001+SX008001+SX009001+"
          + "SX010001+SX011001+SX012001+SX013001+SX014001+"
          + "SX015001+SX016001+SX017001+SX018001+SX019001+"
          + "SX020001+SX021001+SX022001+SX023001+SX024001+"
          + "SX025001+SX026001+SX027001+SX028001+SX029001+"
          + "SX030001+SX031001+SX032001+SX033001+SX034001";
      // tronca returns null when the total matches the sum of the rows; otherwise it returns the
      // acceptable bounds, which go into the diagnostic as one value when both bounds are equal,
      // or as a range when they differ.
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004002" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      sommatoriaCampi = "SX005002+SX006002+SX007002+SX008002+SX009002+"
          + "SX010002+SX011002+SX012002+SX013002+SX014002+"
          + "SX015002+SX016002+SX017002+SX018002+SX019002+"
          + "SX020002+SX021002+SX022002+SX023002+SX024002+"
          + "SX025002+SX026002+SX027002+SX028002+SX029002+"
          + "SX030002+SX031002+SX032002+SX033002+SX034002";
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004003" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      sommatoriaCampi = "SX005003+SX006003+SX007003+SX008003+SX009003+"
          + "SX010003+SX011003+SX012003+SX013003+SX014003+"
          + "SX015003+SX016003+SX017003+SX018003+SX019003+"
          + "SX020003+SX021003+SX022003+SX023003+SX024003+"
          + "SX025003+SX026003+SX027003+SX028003+SX029003+"
          + "SX030003+SX031003+SX032003+SX033003+SX034003";
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004004" + "00000001";

    if (isRighi5_34) {

      valoreCampoCorrente = S(codCampoCorrente);
      sommatoriaCampi = "SX005004+SX006004+SX007004+SX008004+SX009004+"
          + "SX010004+SX011004+SX012004+SX013004+SX014004+"
          + "SX015004+SX016004+SX017004+SX018004+SX019004+"
          + "SX020004+SX021004+SX022004+SX023004+SX024004+"
          + "SX025004+SX026004+SX027004+SX028004+SX029004+"
          + "SX030004+SX031004+SX032004+SX033004+SX034004";
      long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi,
          dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004005" + "00000001";

    valoreCampoCorrente = S(codCampoCorrente);
    // Column 5 and column 6 are each checked against the balance of the other row-4 columns, so
    // each excludes itself from its own formula; this check runs even when rows 5 to 34 are absent
    // and is only a confirmation warning (1018).
    sommatoriaCampi = "SX004001-SX004002+SX004003-SX004004-SX004006";
    long limiti[] = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

    if (limiti != null) {

      if (limiti[0] == limiti[1])
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
      else
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

    }

    if (isRighi5_34) {

      sommatoriaCampi = "SX005005+SX006005+SX007005+SX008005+SX009005+"
          + "SX010005+SX011005+SX012005+SX013005+SX014005+"
          + "SX015005+SX016005+SX017005+SX018005+SX019005+"
          + "SX020005+SX021005+SX022005+SX023005+SX024005+"
          + "SX025005+SX026005+SX027005+SX028005+SX029005+"
          + "SX030005+SX031005+SX032005+SX033005+SX034005";
      // Column 5 is checked a second time, against the sum of rows 5 to 34, reusing the value
      // already read; a mismatch here is an incoherence (6251), not a warning.
      limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    codCampoCorrente = "SX004006" + "00000001";

    valoreCampoCorrente = S(codCampoCorrente);
    sommatoriaCampi = "SX004001-SX004002+SX004003-SX004004-SX004005";
    limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

    if (limiti != null) {

      if (limiti[0] == limiti[1])
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
      else
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

    }

    if (isRighi5_34) {

      sommatoriaCampi = "SX005006+SX006006+SX007006+SX008006+SX009006+"
          + "SX010006+SX011006+SX012006+SX013006+SX014006+"
          + "SX015006+SX016006+SX017006+SX018006+SX019006+"
          + "SX020006+SX021006+SX022006+SX023006+SX024006+"
          + "SX025006+SX026006+SX027006+SX028006+SX029006+"
          + "SX030006+SX031006+SX032006+SX033006+SX034006";
      limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

      if (limiti != null) {

        if (limiti[0] == limiti[1])
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], "", "");
        else
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6251",
              codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

      }

    }

    // Serve per controllare se e' stata inserita una sezione per la
    // compensazione
    boolean esisteSezioneCompensazione = false;
    // The compensation section is rows 36 to 37 for the simplified model and 36 to 38 for the
    // ordinary one; with neither model recognised maxRiga stays 0 and the loop does not run.
    int maxRiga = 0;
    if (m770Sem)
      maxRiga = 37;
    if (m770Ord)
      maxRiga = 38;
    for (int indriga = 36; indriga <= maxRiga; indriga++) {
      riga = Util.formNum(3, indriga);
      if (dich.esisteQuadroRigaModello("SX", riga, "00000001"))
        esisteSezioneCompensazione = true;
    }

    // Column 5 of row 4 and the compensation section must be present together: 6247 reports the
    // amount without a section, 6248 reports a section without the amount.
    if (dich.esisteCampo("SX" + "004" + "005" + "00000001")
        && (!esisteSezioneCompensazione))
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6247",
          "SX" + "036" + "001" + "00000001", "", "", "", "");

    if (!dich.esisteCampo("SX" + "004" + "005" + "00000001")
        && esisteSezioneCompensazione)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6248",
          "SX" + "004" + "005" + "00000001", S("SX" + "004" + "005"
              + "00000001"), "", "", "");

    long campo36col1 = L("SX" + "036" + "001" + "00000001");
    long campo36col2 = L("SX" + "036" + "002" + "00000001");
    long campo37col1 = L("SX" + "037" + "001" + "00000001");
    long campo37col2 = L("SX" + "037" + "002" + "00000001");
    // Row 38 stays at zero unless the model is ordinary, so the checks that follow never read it
    // for the simplified model.
    long campo38col1 = 0;
    long campo38col2 = 0;

    // In each compensation row, column 1 may not exceed column 2.
    if (campo36col1 > campo36col2)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6249",
          "SX" + "036" + "001" + "00000001", S("SX" + "036" + "001"
              + "00000001"), "", "", "");
    if (campo37col1 > campo37col2)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6249",
          "SX" + "037" + "001" + "00000001", S("SX" + "037" + "001"
              + "00000001"), "", "", "");

    if (m770Ord) {

      campo38col1 = L("SX" + "038" + "001" + "00000001");
      campo38col2 = L("SX" + "038" + "002" + "00000001");
      if (campo38col1 > campo38col2)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6249",
            "SX" + "038" + "001" + "00000001", S("SX" + "038" + "001"
                + "00000001"), "", "", "");

    }

    codCampoCorrente = "SX004005" + "00000001";
    valoreCampoCorrente = S("SX" + "004" + "005" + "00000001");
    // Row 38 is named in this sum for both models; for the simplified one it reads whatever the
    // declaration holds there.
    sommatoriaCampi = "SX036002+SX037002+SX038002";
    limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);

    if (limiti != null) {

      if (limiti[0] == limiti[1])
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6250",
            codCampoCorrente, valoreCampoCorrente, limiti[0],
            "", "");
      else
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6250",
            codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], "");

    }

    // Rows 39 and 40: when column 1 minus column 2 is negative, column 3 must be zero (6216);
    // otherwise column 3 must match the difference, checked only when the difference exceeds one
    // unit.
    for (int indRiga = 39; indRiga <= 40; indRiga++) {
      riga = Util.formNum(3, indRiga);

      if (L("SX" + riga + "001" + "00000001")
          - L("SX" + riga + "002" + "00000001") < 0) {
        if (L("SX" + riga + "003" + "00000001") > 0)

          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6216", "SX"
              + riga + "003" + "00000001", S("SX" + riga + "003" + "00000001"),
              "", "", "");

      } else {

        // Differences of 0 or 1 skip the check, so for example 100 minus 99 leaves column 3
        // unverified.
        if (Math.abs(L("SX" + riga + "001" + "00000001")
            - L("SX" + riga + "002" + "00000001")) > 1) {

          String op2 = "";
          op2 = "SX" + riga + "001" + "-" + "SX" + riga + "002";
          long limiti1[];
          limiti1 = tronca(modulo, S("SX" + riga + "003" + "00000001"), op2,
              dich);
          if (limiti1 != null) {
            if (limiti1[0] == limiti1[1]) {
              rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                  "SX" + riga + "003" + "00000001", S("SX" + riga + "003"
                      + "00000001"), limiti1[0], "", "");
            } else {
              rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                  "SX" + riga + "003" + "00000001", S("SX" + riga + "003"
                      + "00000001"), limiti1[0], limiti1[1], "");
            }
          }

        }

      }

    }

    // Row 41 follows the same rule with three terms: column 1 minus columns 2 and 3. A negative
    // result requires column 4 to be zero (6215); otherwise a difference above one unit has column
    // 4 checked against it.
    if ((L("SX" + "041" + "001" + "00000001")
        - L("SX" + "041" + "002" + "00000001") - L("SX" + "041" + "003"
        + "00000001")) < 0) {
      if (L("SX" + "041" + "004" + "00000001") > 0)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6215",
            "SX" + "041" + "004" + "00000001", S("SX" + "041" + "004"
                + "00000001"), "", "", "");

    } else {

      if (Math.abs(L("SX" + "041" + "001" + "00000001")
          - L("SX" + "041" + "002" + "00000001") - L("SX" + "041" + "003"
          + "00000001")) > 1) {

        String op3 = "";
        op3 = "SX" + "041" + "001" + "-" + "SX" + "041" + "002" + "-"
            + "SX" + "041" + "003";
        long limiti2[];
        limiti2 = tronca(modulo, S("SX" + "041" + "004" + "00000001"), op3,
            dich);
        if (limiti2 != null) {
          if (limiti2[0] == limiti2[1]) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                "SX" + "041" + "004" + "00000001", S("SX" + "041" + "004"
                    + "00000001"), limiti2[0], "", "");
          } else {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1018",
                "SX" + "041" + "004" + "00000001", S("SX" + "041" + "004"
                    + "00000001"), limiti2[0], limiti2[1], "");
          }
        }

      }

    }

    // Only the simplified model records the SX summary amount in the global variables.
    if (m770Sem)
      varGlob.scriviImporto("prospSX", 1.0);

    // rc collects every diagnostic raised above; no check returns early.
    return rc;

  }

}
