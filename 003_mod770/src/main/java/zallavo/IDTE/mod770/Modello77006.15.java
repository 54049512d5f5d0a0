/*
 * Validates the SM, SO, SP and SQ sections of one declaration module. Each method compares the
 * section's tax code, walks a fixed range of rows and skips rows that are absent. Field values are
 * read through D, L and S with keys built from section, row, column and module. Every issue goes
 * through Diagnostici.DIA, and results are folded into a return code with Util.aggRc. SO adds its
 * row count to a shared global total, and SQ checks that each row carries over from the one before
 * it.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
  /**
   * When true, liquidaSO checks each row's personal data with liquidaAnaPercBanchePoste instead of
   * liquidaAnaPerc.
   */
  private boolean isBanchePoste = false;
  /**
   * When true, diagnostic 6059 in liquidaSO points at the whole row (blank column) rather than at
   * column 018.
   */
  boolean controlli = false;
  /**
   * Passed unchanged to liquidaVersamentiSTSQRZ for every SQ payment row.
   */
  boolean sostPNF = false;

  /**
   * Checks rows 002 to 025: the rate must be allowed, and column 004 must match the withholding
   * recomputed from the amount and the rate.
   */
  private int liquidaSM(String modulo) {
    int rc = 0; // return code

    String quadro = "SM";

    rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

    for (int indriga = 2; indriga <= 25; indriga++) {
      // The row number is formatted to width 3, so it fits field keys such as
      // quadroRiga+"003"+modulo.
      String riga = Util.formNum(3, indriga);
      StringBuffer sb = new StringBuffer(quadro).append(riga);
      String quadroRiga = sb.toString();

      if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
        continue;


      // Controllo aliquota
      double aliquota = D(quadroRiga+"003"+modulo);

      // Only rates 0, 12.5 and 5 pass; any other value raises 1012 on column 003.
      if (aliquota != 0 && aliquota != 12.5 && aliquota != 5) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "1012",
            quadroRiga+"003"+modulo,
            "",
            "",
            "",
            "");
      }

      // Ritenute = Importo * Aliquota / 100
      long op = (long)(L(quadroRiga+"002"+modulo) * aliquota / 100);

      String codCampo = quadroRiga+"004"+modulo;
      long valCampo4 = L(codCampo);

      // Column 004 is compared with the truncated product through Util.isDiffMaggioreDi1.
      // Diagnostic 1018 reports both the declared and the computed value. For example, an amount
      // of 1001 at 12.5 gives 125.125, which the long cast truncates to 125.
      if (Util.isDiffMaggioreDi1(valCampo4, op)) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "1018",
            codCampo,
            valCampo4,
            op,
            "",
            "");
      }

    }

    return rc;
  }

  /**
   * Checks the SO header row 002, then each present row 003 to 007. It counts the rows it checks
   * and adds that count to the global total totRighiSO.
   */
  private int liquidaSO(String modulo) {
    int rc = 0; // return code
    String quadro = "SO";
    String riga = "";
    // Codice Fiscale percipiente
    String cfPerc = "";

    String quadroRiga = "";

    // Contatore righe caricate
    int contatore = 0;

    rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

    // codId records whether row 002 column 002 exists, and the header checks that follow depend on
    // it.
    boolean codId = dich.esisteCampo(quadro, "002", "002", modulo);

    // Other header columns filled while column 002 is missing raise 6106 on column 002.
    if (!codId && dich.esisteAlmenoUnCampo(quadro, "002", new String[] {"001", "003", "004", "005"}, modulo)) {
      rc = Diagnostici.DIA(rc,
          codGravConferma,
          codFiscDichiarante,
          "6106",
          quadro+"002002"+modulo,
          "",
          "",
          "",
          "");

    }

    // With column 002 present, columns 004 and 005 become mandatory at the codGravDatiIncoerenti
    // severity.
    if (codId)
      rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "004", modulo, "", codGravDatiIncoerenti));

    if (codId)
      rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "005", modulo, "", codGravDatiIncoerenti));

    for (int indriga = 3; indriga <= 7; indriga++) {
      riga = Util.formNum(3, indriga);
      quadroRiga = quadro+riga;

      // The percipient's code is read before the existence test and is passed to every row
      // diagnostic so each message names the person.
      cfPerc = S(quadroRiga+"001"+modulo);

      if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
        continue;

      rc = Util.aggRc(rc, isBanchePoste ? liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc) : liquidaAnaPerc(quadro, riga, modulo, cfPerc));

      // Columns 013, 014 and 015 are mandatory on every present row.
      rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "013", modulo, cfPerc, codGravConferma));
      rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "014", modulo, cfPerc, codGravConferma));
      rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "015", modulo, cfPerc, codGravConferma));

      boolean isCausaleL = S(quadroRiga+"013"+modulo).equals("L");

      // Causale "L" requires column 015 to be exactly "0101"; otherwise 6055 is raised.
      if (isCausaleL && !S(quadroRiga+"015"+modulo).equals("0101")) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "6055",
            quadroRiga+"015"+modulo,
            "",
            "",
            "",
            cfPerc);
      }

      rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "016", modulo, cfPerc, codGravConferma));

      // Causale "L" with a nonzero column 017 raises 6058.
      if (isCausaleL && D(quadroRiga+"017"+modulo) != 0) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "6058",
            quadroRiga+"017"+modulo,
            "",
            "",
            "",
            cfPerc);
      }

      // Column 018 filled without column 019 raises 1016 on column 019.
      if (dich.esisteCampo(quadro, riga, "018", modulo) && !dich.esisteCampo(quadro, riga, "019", modulo)) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "1016",
            quadroRiga+"019"+modulo,
            "",
            "",
            "",
            cfPerc);
      }

      String[] cols = {"018", "019", "020"};

      // Columns 018 to 020 fail only when neither the true nor the false form of
      // esistenzaTuttiCampi holds; this raises 6059.
      if (!dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, true) && !dich.esistenzaTuttiCampi(quadro, riga, cols, modulo, false)) {
        if (controlli) {
          rc = Diagnostici.DIA(rc,
              codGravConferma,
              codFiscDichiarante,
              "6059",
              quadroRiga+"   "+modulo,
              "",
              "",
              "",
              cfPerc);
        } else {
          rc = Diagnostici.DIA(rc,
              codGravConferma,
              codFiscDichiarante,
              "6059",
              quadroRiga+"018"+modulo,
              "",
              "",
              "",
              cfPerc);
        }

      }

      String[] colsRappr = {"021", "022", "023", "024", "025", "026", "027", "028", "029", "030", "031"};

      // The representative's data in columns 021 to 031 is checked only when at least one of those
      // columns is filled.
      if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo)) {
        rc = Util.aggRc(rc, liquidaAnaRapr(quadro, riga, colsRappr, modulo, cfPerc));
      }

      // Rows skipped by the continue are not counted, so contatore holds the number of present
      // rows.
      contatore++;

    } // fine for

    varGlob.addizionaImporto("totRighiSO", contatore);

    return rc;
  }

  /**
   * Rows 002 to 006 get a rate check plus the recomputed withholding check. Rows 007 to 011 get
   * only the recomputed check. Row 025 then has its column-completeness rules applied.
   */
  private int liquidaSP(String modulo) {
    int rc = 0; // return code
    String quadro = "SP";
    String riga = "";

    String quadroRiga = "";

    rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

    for (int indriga = 2; indriga <= 6; indriga++) {
      riga = Util.formNum(3, indriga);
      quadroRiga = "SP"+riga;

      if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
        continue;


      // Controllo aliquota
      double aliquota = D(quadroRiga+"003"+modulo);

      // Only rates 0 and 27 pass; any other value raises 6108 and reports the rate found.
      if (aliquota != 0 && aliquota != 27) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "6108",
            quadroRiga+"003"+modulo,
            aliquota,
            "",
            "",
            "");
      }

      // Ritenute = Importo * Aliquota / 100
      long op = (long)(L(quadroRiga+"002"+modulo) * aliquota / 100);

      long ritenute = L(quadroRiga+"004"+modulo);

      if (Util.isDiffMaggioreDi1(ritenute, op)) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "1018",
            quadroRiga+"004"+modulo,
            ritenute,
            op,
            "",
            "");
      }

    }

    // These rows accept any rate, so only the withholding of column 004 is compared with the
    // amount times the rate over 100.
    for (int indriga = 7; indriga <= 11; indriga++) {
      riga = Util.formNum(3, indriga);
      quadroRiga = "SP"+riga;

      if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
        continue;


      double aliquota = D(quadroRiga+"003"+modulo);

      // Ritenute = Importo * Aliquota / 100
      long op = (long)(L(quadroRiga+"002"+modulo) * aliquota / 100);

      long ritenute = L(quadroRiga+"004"+modulo);

      if (Util.isDiffMaggioreDi1(ritenute, op)) {
        rc = Diagnostici.DIA(rc,
            codGravConferma,
            codFiscDichiarante,
            "1018",
            quadroRiga+"004"+modulo,
            ritenute,
            op,
            "",
            "");
      }

    }

    // Se la colonna 1 della riga SP025 e' indicata, devono esserlo anche le colonne 2-5
    if (dich.esisteCampo("SP", "025", "001", modulo) && !dich.esistenzaTuttiCampi("SP", "025", new String[] {"002", "003", "004", "005"}, modulo, true)) {
      // The diagnostic uses a blank column, so it refers to the whole SP025 row when column 001 is
      // filled but columns 002 to 005 are not all present.
      rc = Diagnostici.DIA(rc,
          codGravConferma,
          codFiscDichiarante,
          "6060",
          "SP025"+"   "+modulo,
          "",
          "",
          "",
          "");
    }
    // An SP025 row that exists without column 001 raises 6348.
    if (dich.esisteQuadroRigaModello("SP", "025", modulo) && !dich.esisteCampo("SP", "025", "001", modulo)) {
      rc = Diagnostici.DIA(rc,
          codGravConferma,
          codFiscDichiarante,
          "6348",
          "SP025001"+modulo,
          "",
          "",
          "",
          "");
    }

    return rc;
  }

  /**
   * Checks the SQ header row 002, passes rows 003 to 043 to the shared payment check, and tests
   * rows 044 to 055 for balance and carry-over.
   */
  private int liquidaSQ(String modulo) {
    int rc = 0; // return code
    String quadro = "SQ";
    String riga = "";
    String quadroRiga = "";

    rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

    boolean codId = dich.esisteCampo(quadro, "002", "002", modulo);

    if (!codId && dich.esisteAlmenoUnCampo(quadro, "002", new String[] {"001", "003", "004", "005"}, modulo)) {

      rc = Diagnostici.DIA(rc,
          codGravConferma,
          codFiscDichiarante,
          "6106",
          quadro+"002002"+modulo,
          "",
          "",
          "",
          "");

    }

    if (codId)
      rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "004", modulo, "", codGravDatiIncoerenti));

    if (codId)
      rc = Util.aggRc(rc, campoObbligatorio(quadro, "002", "005", modulo, "", codGravDatiIncoerenti));

    for (int indriga = 3; indriga <= 43; indriga++) {
      riga = Util.formNum(3, indriga);
      quadroRiga = quadro+riga;

      if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
        continue;


      // Positions are mapped to this section's columns, and empty strings mark positions that SQ
      // does not have.
      String[] colsVers = {"001", "", "", "", "", "002", "003", "006", "", "004", "005", "007"}; // colonne versamenti

      rc = Util.aggRc(rc, liquidaVersamentiSTSQRZ(quadro, riga, colsVers, modulo, sostPNF, false));

    }

    for (int indriga = 44; indriga <= 55; indriga++) {
      riga = Util.formNum(3, indriga);
      quadroRiga = quadro+riga;

      if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
        continue;


      // From row 045 on, column 003 must equal column 007 of the row before it. For example, if
      // SQ044007 is 500, SQ045003 must also be 500, or 6111 is raised.
      if (indriga > 44) {
        String prevQuadroRiga = quadro+Util.formNum(3, indriga - 1);

        if (L(quadroRiga+"003"+modulo) != L(prevQuadroRiga+"007"+modulo)) {
          rc = Diagnostici.DIA(rc,
              codGravDatiIncoerenti,
              codFiscDichiarante,
              "6111",
              quadroRiga+"003"+modulo,
              "",
              "",
              "",
              "");
        }

      }

      // quadrature
      long risultato = L(quadroRiga+"001"+modulo) + L(quadroRiga+"002"+modulo) - L(quadroRiga+"003"+modulo) - L(quadroRiga+"004"+modulo) - L(quadroRiga+"005"+modulo);

      // These codes have no module suffix because they are only used to build the expression text
      // passed to tronca.
      String campo_1 = quadroRiga+"001";
      String campo_2 = quadroRiga+"002";
      String campo_3 = quadroRiga+"003";
      String campo_4 = quadroRiga+"004";
      String campo_5 = quadroRiga+"005";

      // totale di riga: campo_1+campo_2-campo_3-campo_4-campo_5

      String sommatoriaCampi = campo_1+"+"+campo_2+"-"+campo_3+"-"+campo_4+"-"+campo_5;

      // The raw strings of columns 006 and 007 are passed on and also quoted in the diagnostics.
      String codCampo_6 = quadroRiga+"006"+modulo;
      String valoreCampo_6 = S(codCampo_6);

      String codCampo_7 = quadroRiga+"007"+modulo;
      String valoreCampo_7 = S(codCampo_7);

      // A positive balance is checked against column 006; zero or a negative one is checked
      // against column 007. For example, 1000+200-300-0-0 = 900 leads to column 006.
      if (risultato > 0) {
        long[] limiti = tronca(modulo, valoreCampo_6, sommatoriaCampi, dich);

        // A non-null array signals a mismatch. Equal bounds report a single expected value;
        // different bounds report a range.
        if (limiti != null) {
          if (limiti[0] == limiti[1])
            rc = Diagnostici.DIA(rc,
                codGravDatiIncoerenti,
                codFiscDichiarante,
                "1018",
                codCampo_6,
                valoreCampo_6,
                limiti[0],
                "",
                "");
          else
            rc = Diagnostici.DIA(rc,
                codGravDatiIncoerenti,
                codFiscDichiarante,
                "1018",
                codCampo_6,
                valoreCampo_6,
                limiti[0],
                limiti[1],
                "");

        }

      } else {
        // The final argument 1 is passed to troncaXImportiNegativi together with the expression,
        // the module and dich.
        long[] limiti = troncaXImportiNegativi(modulo, valoreCampo_7, sommatoriaCampi, dich, 1);

        if (limiti != null) {
          if (limiti[0] == limiti[1])
            rc = Diagnostici.DIA(rc,
                codGravDatiIncoerenti,
                codFiscDichiarante,
                "1018",
                codCampo_7,
                valoreCampo_7,
                limiti[0],
                "",
                "");
          else
            rc = Diagnostici.DIA(rc,
                codGravDatiIncoerenti,
                codFiscDichiarante,
                "1018",
                codCampo_7,
                valoreCampo_7,
                limiti[0],
                limiti[1],
                "");

        }

      }

    }

    return rc;
  }

}
