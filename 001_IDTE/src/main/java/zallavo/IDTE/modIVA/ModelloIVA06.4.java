package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/**
 * Each liquidaXX method checks one quadro of a single module and returns the running rc that
 * Diagnostici.DIA accumulates, starting from 0.
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {
  /**
   * When true, the assisted-entry path fills derived fields and swaps some cross-quadro checks for
   * the VA005001 checks.
   */
  boolean assistenza = false;
  public String part_Iva = "";
  public String codiceFiscale = "";
  // ============================================================================================
  // CONTROLLO QUADRO VA
  // ============================================================================================
  public int liquidaVA(String mm) {
    // Every field key is an eight-character code followed by this eight-digit module number, so
    // the first module is "00000001".
    String nMod = Util.formNum(8, mm);
    int rc = 0;
    boolean nonsoloVS = false;
    if (dich.esisteQuadroModulo("VB".concat(nMod))
        || dich.esisteQuadroModulo("VC".concat(nMod))
        || dich.esisteQuadroModulo("VE".concat(nMod))
        || dich.esisteQuadroModulo("VF".concat(nMod))
        || dich.esisteQuadroModulo("VG".concat(nMod))
        || dich.esisteQuadroModulo("VH".concat(nMod))
        || dich.esisteQuadroModulo("VJ".concat(nMod))
        || dich.esisteQuadroModulo("VL".concat(nMod))
        || dich.esisteQuadroModulo("VO".concat(nMod))) {
      nonsoloVS = true;
    }
    if (dich.esisteCampo("VA002001".concat(nMod))) {
      if (!Util.esisteCodAtt(S("VA002001".concat(nMod)))) {
        rc = Diagnostici.DIA(rc, 16, codiceFiscale, "1102",
          "VA002001".concat(nMod), S("VA002001".concat(nMod)), "");
      }
    } else {
      // A missing activity code is always an error in the first module, but in later modules only
      // when the module also has a quadro other than VS.
      if (nMod.equals("00000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3180",
          "VA002001".concat(nMod), "", "");
      } else {
        if (nonsoloVS) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3180",
            "VA002001".concat(nMod), "", "");
        }
      }
    }
    // Fills the description field from the activity code, including when VA002001 is absent.
    if (assistenza) {
      inserisciCampo("VA0020A1".concat(nMod), Util.restituisciDescrizioneCodAtt(S("VA002001"
        .concat(nMod))));
    }
    if (dich.esisteCampo("VA001001".concat(nMod))) {
      // Warning 3203 is raised when VA001001 equals the declarant's own part_Iva.
      if (S("VA001001".concat(nMod)).equals(part_Iva)) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3203",
          "VA001001".concat(nMod), part_Iva, "");
      }
      if (nMod.equals("00000001")) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3299",
          "VA001001".concat(nMod), "", "");
      }
      if (dich.esisteCampo("VA001003".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3269",
          "VA001003".concat(nMod), "", "");
      }
    } else {
      if (dich.esisteCampo("VA001002".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3252",
          "VA001002".concat(nMod), "", "");
      }
    }
    // VA001003 and VA001002 may not both be set, whether or not VA001001 is present.
    if (dich.esisteCampo("VA001003".concat(nMod))
      && dich.esisteCampo("VA001002".concat(nMod))) {
      rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3270",
        "VA001003".concat(nMod), "", "");
    }
    if (dich.esisteCampo("VG000007".concat(nMod))) {
      if (dich.esisteCampo("VA007001".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3254",
          "VA007001".concat(nMod), "", "");
      }
      if (dich.esisteCampo("VA007002".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3254",
          "VA007002".concat(nMod), "", "");
      }
    }
    if (dich.esisteCampo("VA020001".concat(nMod))) {
      if (dich.esisteCampo("VG000003".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3241",
          "VA020001".concat(nMod), "", "");
      }
      // In assisted mode the requirement that VA020001 be backed by some VG field other than
      // VG000003 is skipped.
      if (!assistenza) {
        if (!(dich.esisteCampo("VG000001".concat(nMod))
          || dich.esisteCampo("VG000002".concat(nMod))
          || dich.esisteCampo("VG000004".concat(nMod))
          || dich.esisteCampo("VG000005".concat(nMod))
          || dich.esisteCampo("VG000006".concat(nMod))
          || dich.esisteCampo("VG000007".concat(nMod)) || dich
          .esisteCampo("VG000008".concat(nMod)))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3275",
            "VA020001".concat(nMod), "", "");
        }
      }
    }
    if (dich.esisteCampo("VA021001".concat(nMod))) {
      if (dich.esisteCampo("VG000002".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3240",
          "VA021001".concat(nMod), "", "");
      }
      // Like the VA020001 rule above, VA021001 needs a VG field other than VG000002 outside
      // assisted mode.
      if (!assistenza) {
        if (!(dich.esisteCampo("VG000001".concat(nMod))
          || dich.esisteCampo("VG000003".concat(nMod))
          || dich.esisteCampo("VG000004".concat(nMod))
          || dich.esisteCampo("VG000005".concat(nMod))
          || dich.esisteCampo("VG000006".concat(nMod))
          || dich.esisteCampo("VG000007".concat(nMod)) || dich
          .esisteCampo("VG000008".concat(nMod)))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3276",
            "VA021001".concat(nMod), "", "");
        }
      }
    }
    // When only one of VA043001 and VA043002 is filled, the missing one is flagged: a missing
    // VA043002 gives a warning, a missing VA043001 needs confirmation.
    if (dich.contaValorizzati(new String[]{
      "VA043001".concat(nMod), "VA043002".concat(nMod)}) == 1) {
      if (dich.esisteCampo("VA043001".concat(nMod))) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3204",
          "VA043002".concat(nMod), "", "");
      } else {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3205",
          "VA043001".concat(nMod), "", "");
      }
      // A value above 2004 in VA043001 gives warning 1012; this runs only when exactly one of the
      // two fields is filled.
      if (L("VA043001".concat(nMod)) > 2004) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "1012",
          "VA043001".concat(nMod), "", "");
      }
    }

    // The VA003 total is summed over every column of row 003 in this module and is compared with
    // the single field VF018001.
    long mioVA003 = dich.sommaQuadroRigaModulo("VA", "003", nMod);
    if (!assistenza) { 
      if (mioVA003 != L("VF018001".concat(nMod))) {
        String mioCodAtt = S("VA002001".concat(nMod));
        // A zero VA003 total is accepted even when VF018001 differs, but only for the activity
        // codes listed here; any other code, or a nonzero total, raises warning 3206.
        if (!(mioVA003 == 0
          && (mioCodAtt.equals("01111") || mioCodAtt.equals("01112")
            || mioCodAtt.equals("01113") || mioCodAtt.equals("01114")
            || mioCodAtt.equals("01115") || mioCodAtt.equals("01116")
            || mioCodAtt.equals("01121") || mioCodAtt.equals("01122")
            || mioCodAtt.equals("01123") || mioCodAtt.equals("01124")
            || mioCodAtt.equals("01125") || mioCodAtt.equals("01126")
            || mioCodAtt.equals("01127") || mioCodAtt.equals("01128")
            || mioCodAtt.equals("01131") || mioCodAtt.equals("01132")
            || mioCodAtt.equals("01133") || mioCodAtt.equals("01134")
            || mioCodAtt.equals("01135") || mioCodAtt.equals("01210")
            || mioCodAtt.equals("01221") || mioCodAtt.equals("01222")
            || mioCodAtt.equals("01230") || mioCodAtt.equals("01240")
            || mioCodAtt.equals("01251") || mioCodAtt.equals("01252")
            || mioCodAtt.equals("01253") || mioCodAtt.equals("01254")
            || mioCodAtt.equals("01255") || mioCodAtt.equals("01300")
            || mioCodAtt.equals("01411") || mioCodAtt.equals("01412")
            || mioCodAtt.equals("01413") || mioCodAtt.equals("01420")
            || mioCodAtt.equals("01500") || mioCodAtt.equals("02011")
            || mioCodAtt.equals("02012") || mioCodAtt.equals("02013") || mioCodAtt
            .equals("02020")))) {
          rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3206",
            "VA003001".concat(nMod), mioVA003, L("VF018001"
              .concat(nMod)));
        }
      }
    }
    if (assistenza) {
      if (!nMod.equals("00000001")) {
        if (dich.esisteCampo("VA005001".concat(nMod))) {
          rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3308",
            "VA005001".concat(nMod), "", "");
        }
      } else {
        // In the first module VA005001 is accepted only when BL(95) is 3 or 4; in any other module
        // its presence always needs confirmation.
        if (dich.esisteCampo("VA005001".concat(nMod))
          && (BL(95) != 3 && BL(95) != 4)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3309",
            "VA005001".concat(nMod), "", "");
        }
      }
    }
    return rc;
  }
  // ============================================================================================
  // CONTROLLO QUADRO VB
  // ============================================================================================
  public int liquidaVB(String mm) {
    long comodo = 0;
    double perc = 0;
    String nMod = Util.formNum(8, mm);
    int rc = 0;
    //	verifica assenza altri quadri incompatibili (VC, VD, VE, VF, VG)
    if (!assistenza) {
      if (dich.esisteQuadroModulo("VC".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3181",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VD".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3262",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VE".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3182",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VF".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3183",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VG".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3184",
          "VB      ".concat(nMod), "", "");
    }

    //	verifica alternatività VB001001 e VB001002
    if (dich.contaValorizzati(new String[]{
      "VB001001".concat(nMod), "VB001002".concat(nMod)}) > 1)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3185",
        "VB001001".concat(nMod), "", "");
    // verifica unicità codiceStatoProduzione (in VB003001, VB003002 e VB003003)
    int campiVB03 = dich.contaValorizzati(new String[]{
      "VB003001".concat(nMod), "VB003002".concat(nMod), "VB003003".concat(nMod)});
    // With more than one state code set, no rate can be chosen, so a declared VB004001 is flagged
    // as well.
    if (campiVB03 > 1) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3186",
        "VB003001".concat(nMod), "", "");
      if (dich.esisteCampo("VB004001".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3231",
          "VB004001".concat(nMod), "", "");
    } else if (campiVB03 == 0) {
      // se nessun codiceStatoProduzione è valorizzato, non deve essere valorizzato VB002001
      if (dich.esisteCampo("VB002001".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3231",
          "VB002001".concat(nMod), "", "");
    } else {
      // controllo VB004001 rispetto alla percentuale del codiceStatoProduzione indicato
      if (D("VB003001".concat(nMod)) == 1)
        perc = 0.73;
      else if (D("VB003002".concat(nMod)) == 1)
        perc = 0.60;
      else if (D("VB003003".concat(nMod)) == 1)
        perc = 0.84;
      // The share is rounded to whole units: 1000 at 0.73 gives 730, and a declared 731 or 729
      // passes while 728 is flagged.
      comodo = Math.round((L("VB002001".concat(nMod))) * perc);
      // The computed value is written back before the declared VB004001 is read for the
      // comparison, so the check relies on inserisciCampo leaving an existing declared value in
      // place.
      inserisciCampo("VB004001".concat(nMod), comodo);
      // A difference of one unit is tolerated to absorb rounding, and only a larger gap raises
      // diagnostic 1018.
      if (Math.abs(comodo - L("VB004001".concat(nMod))) > 1)
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018",
          "VB004001".concat(nMod), L("VB004001".concat(nMod)), comodo);
    }
    return rc;
  }
  // ============================================================================================
  // CONTROLLO QUADRO VC
  // ============================================================================================
  public int liquidaVC(String mm) {
    int rc = 0;
    String nMod = Util.formNum(8, mm);
    long[] rigo13calc = new long[6];
    // verifica per ciascun modulo presenza di valore in VC014002 o VC014003
    if (!(dich.esisteCampo("VC014002".concat(nMod)) || dich.esisteCampo("VC014003"
      .concat(nMod)))) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3188",
        "VC014002".concat(nMod), "", "");
    }
    if (dich.contaValorizzati(new String[]{
      "VC014002".concat(nMod), "VC014003".concat(nMod)}) > 1) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3187",
        "VC014002".concat(nMod), "", "");
    }
    // CALCOLA TOTALI DEI RIGHI 1-12
    for (int rr = 1; rr < 13; rr++) {
      String nRiga = Util.formNum(3, rr);
      rigo13calc[0] += L("VC".concat(nRiga).concat("001").concat(
        nMod));
      rigo13calc[1] += L("VC".concat(nRiga).concat("002").concat(
        nMod));
      rigo13calc[2] += L("VC".concat(nRiga).concat("003").concat(
        nMod));
      rigo13calc[3] += L("VC".concat(nRiga).concat("004").concat(
        nMod));
      rigo13calc[4] += L("VC".concat(nRiga).concat("005").concat(
        nMod));
      rigo13calc[5] += L("VC".concat(nRiga).concat("006").concat(
        nMod));
    }
    // VERIFICA I DATI DI CONTROLLO CON I TOTALI CALCOLATI
    for (int i = 1; i < 7; i++) {
      String col = Util.formNum(3, i);
      // The computed totals are written into row 13 before the comparison, so any mismatch with
      // the declared row-13 value is reported with both values.
      inserisciCampo("VC013".concat(col).concat(nMod), rigo13calc[i - 1]);
      if (rigo13calc[i - 1] != L("VC013".concat(col).concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018",
          "VC013".concat(col).concat(nMod), L("VC013".concat(
            col).concat(nMod)), rigo13calc[i - 1]);
      }
    }
    return rc;
  }
}
