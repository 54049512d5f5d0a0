/*
 * Checks and fills the VG section of one return module, picked by mm. liquidaVG resets the
 * computed VG fields and counts how many of the eight selector boxes VG000001–VG000008 are filled.
 * It then runs the check for each section that has data or whose selector is set, and merges the
 * return codes with Util.aggRc. liquidaVGriempi takes the name of a related quadro (VE, VF or VL)
 * and writes derived amounts, ending in the total VG071001, from that quadro's fields. Every field
 * key is a fixed prefix plus nMod, so each call reads and writes only the fields of module mm.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 
  extends LiquidatoreOld
  implements Assistenza
{
  /**
   * Passed to every diagnostic raised in this class; it stays empty unless a caller sets it before
   * liquidating.
   */
  public String codiceFiscale = "";

  /**
   * Returns the merged diagnostic code for module mm, built by threading rc through each
   * Diagnostici.DIA call and each section result.
   */
  public int liquidaVG(String mm) 
  {
    int rc = 0;
    String nMod = Util.formNum(8, mm);
    boolean sez1 = false; // c'e' almeno un campo della prima sezione?
    boolean sez2 = false;
    boolean sez3 = false;
    boolean sez4 = false;
    boolean sez5 = false;

    // The count of filled selectors drives both the 3189 check and, at the end, the choice between
    // code 3208 and section 6.
    int caselleCompilate = dich.contaValorizzati(new String[]{
                                                    "VG000001" + nMod,
                                                    "VG000002" + nMod,
                                                    "VG000003" + nMod,
                                                    "VG000004" + nMod,
                                                    "VG000005" + nMod,
                                                    "VG000006" + nMod,
                                                    "VG000007" + nMod,
                                                    "VG000008" + nMod});

    // azzera i campi calcolati prima della liquidazione
    inserisciCampo("VG035007" + nMod, 0);
    // Several reset fields are also in the sez3, sez4 and sez5 lists below, so those tests see the
    // values after the reset.
    inserisciCampo("VG038001" + nMod, 0);
    inserisciCampo("VG040001" + nMod, 0);
    inserisciCampo("VG041001" + nMod, 0);
    inserisciCampo("VG042001" + nMod, 0);
    inserisciCampo("VG042002" + nMod, 0);
    inserisciCampo("VG043001" + nMod, 0);
    inserisciCampo("VG052002" + nMod, 0);
    inserisciCampo("VG053002" + nMod, 0);
    inserisciCampo("VG054002" + nMod, 0);
    inserisciCampo("VG055002" + nMod, 0);
    inserisciCampo("VG056002" + nMod, 0);
    inserisciCampo("VG057002" + nMod, 0);
    inserisciCampo("VG058002" + nMod, 0);
    inserisciCampo("VG060001" + nMod, 0);
    inserisciCampo("VG060002" + nMod, 0);
    inserisciCampo("VG063001" + nMod, 0);
    inserisciCampo("VG071001" + nMod, 0);

    // With two or more selectors filled, say VG000001 and VG000003, code 3189 is raised but the
    // section checks still run.
    if (caselleCompilate > 1) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3189", "VG      " + nMod, "", "");
    }

    if (dich.contaValorizzati(new String[]{
                                  "VG001001" + nMod,
                                  "VG002001" + nMod,
	                              "VG003001" + nMod}) > 0) {
      sez1 = true;
    }
    if (dich.contaValorizzati(new String[]{
                                  "VG020001" + nMod,
                                  "VG021001" + nMod,
                                  "VG022001" + nMod}) > 0) {
      sez2 = true;
    }

    if (dich.contaValorizzati(new String[]{
                                  "VG030001" + nMod,
                                  "VG031001" + nMod,
                                  "VG032001" + nMod,
                                  "VG032002" + nMod,
                                  "VG033001" + nMod,
                                  "VG034001" + nMod,
                                  "VG035001" + nMod,
                                  "VG035002" + nMod,
                                  "VG035003" + nMod,
                                  "VG035004" + nMod,
                                  "VG035005" + nMod,
                                  "VG035006" + nMod,
                                  "VG035007" + nMod,
                                  "VG036001" + nMod,
                                  "VG037001" + nMod,
                                  "VG038001" + nMod}) > 0
                                                   ) { sez3 = true; }
    if (dich.contaValorizzati(new String[]{
                                  "VG040001" + nMod,
                                  "VG041001" + nMod,
                                  "VG042001" + nMod,
                                  "VG042002" + nMod,
                                  "VG043001" + nMod}) > 0) {
      sez4 = true;
    }
    if (dich.contaValorizzati(new String[]{
                                  "VG050001" + nMod,
                                  "VG050002" + nMod,
                                  "VG051001" + nMod,
                                  "VG052001" + nMod,
                                  "VG052002" + nMod,
                                  "VG053001" + nMod,
                                  "VG053002" + nMod,
                                  "VG054001" + nMod,
                                  "VG054002" + nMod,
                                  "VG055001" + nMod,
                                  "VG055002" + nMod,
                                  "VG056001" + nMod,
                                  "VG056002" + nMod,
                                  "VG057001" + nMod,
                                  "VG057002" + nMod,
                                  "VG058001" + nMod,
                                  "VG058002" + nMod,
                                  "VG059001" + nMod,
                                  "VG060001" + nMod,
                                  "VG060002" + nMod,
                                  "VG061001" + nMod,
                                  "VG062001" + nMod}) > 0) {
      sez5 = true;
    }

    // A section runs when it has data even with no selector, and liquidaVGsezione1 then reports
    // the missing selector as 3190.
    if (sez1 || dich.esisteCampo("VG000001" + nMod)) {
      rc = Util.aggRc(rc, liquidaVGsezione1(mm));
    }
    if (sez2 || dich.esisteCampo("VG000002" + nMod)) {
      rc = Util.aggRc(rc, liquidaVGsezione2(mm));
    }
    if (sez3 || dich.esisteCampo("VG000003" + nMod)) {
      rc = Util.aggRc(rc, liquidaVGsezione3(mm));
    }
    // Any of the four selectors VG000004–VG000007 leads to the section 4 check.
    if (sez4 || dich.esisteCampo("VG000004" + nMod)
      || dich.esisteCampo("VG000005" + nMod)
      || dich.esisteCampo("VG000006" + nMod)
      || dich.esisteCampo("VG000007" + nMod)) {
      rc = Util.aggRc(rc, liquidaVGsezione4(mm));
    }
    if (sez5 || dich.esisteCampo("VG000008" + nMod)) {
      rc = Util.aggRc(rc, liquidaVGsezione5(mm));
    }

    // Section 6 runs only when at most one selector is filled; with more, code 3208 is raised on
    // VG071001 instead.
    if (caselleCompilate > 1) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3208", "VG071001" + nMod, "", "");
    } else {
      rc = Util.aggRc(rc, liquidaVGsezione6(mm));
    }

    return rc;
  }

  /**
   * Quadro "VL" passes both tests below, so for VL any VG071001 written by the VE block can be
   * overwritten by the VF block.
   */
  public void liquidaVGriempi(String mm, String quadro) 
  {
    String nMod = Util.formNum(8, mm);

    // The else-if chain makes selector 4 win over 5 and 5 over 7, and selector 6 has no branch, so
    // with only VG000006 this block writes nothing. With a VE041001 of 1000, selector 4 gives
    // VG040001 = 500.
    if (quadro.equals("VE") || quadro.equals("VL")) {
      if (dich.esisteCampo("VG000004" + nMod)) {
        inserisciCampo("VG040001" + nMod, Math.round(D("VE041001" + nMod) * .5));
        inserisciCampo("VG071001" + nMod, L("VG040001" + nMod) + L("VG070001" + nMod));
      } else if (dich.esisteCampo("VG000005" + nMod)) {
        // The division is done in floating point before Math.round: a VE041001 of 100 gives
        // 33, and 101 gives 34.
        inserisciCampo("VG041001" + nMod, Math.round(L("VE041001" + nMod) / 3.0));
        inserisciCampo("VG071001" + nMod, L("VG041001" + nMod) + L("VG070001" + nMod));
      } else if (dich.esisteCampo("VG000007" + nMod)) {
        inserisciCampo("VG043001" + nMod, Math.round(L("VE041001" + nMod) * 0.5));
        inserisciCampo("VG071001" + nMod, L("VG043001" + nMod) + L("VG070001" + nMod));
      }
    }

    if (quadro.equals("VF") || quadro.equals("VL")) {
      // The detailed path runs only when some selector is filled and neither VG000001 nor VG000002
      // exists. With no selector, or with selector 1 or 2, the else branch sets the total from
      // VF020001. With a selector from 4 to 7, this block writes nothing.
      if (dich.contaValorizzati(new String[]{
                                    "VG000001" + nMod,
                                    "VG000002" + nMod,
                                    "VG000003" + nMod,
                                    "VG000004" + nMod,
                                    "VG000005" + nMod,
                                    "VG000006" + nMod,
                                    "VG000007" + nMod,
                                    "VG000008" + nMod}) != 0
         && !dich.esisteCampo("VG000001" + nMod)
         && !dich.esisteCampo("VG000002" + nMod)) {
        if (dich.esisteCampo("VG000003" + nMod)) {
          // Each later test overrides the earlier ones. VG030001 takes VF020001, a filled 031 or
          // 032 field takes VG032002, VG033001 or VG034001 forces 0, and any filled
          // percentage-group field replaces everything with the formula below.
          double mioVG038001 = 0;
          if (dich.esisteCampo("VG030001" + nMod)) {
            mioVG038001 = L("VF020001" + nMod);
          }
          if (dich.contaValorizzati(new String[]{
                                        "VG031001" + nMod,
                                        "VG032001" + nMod,
                                        "VG032002" + nMod}) > 0) {
            mioVG038001 = L("VG032002" + nMod);
          }
          if (dich.esisteCampo("VG033001" + nMod) || dich.esisteCampo("VG034001" + nMod)) {
            mioVG038001 = 0;
          }
          if (dich.contaValorizzati(new String[]{
                                        "VG035001" + nMod,
                                        "VG035002" + nMod,
                                        "VG035003" + nMod,
                                        "VG035004" + nMod,
                                        "VG035006" + nMod,
                                        "VG035007" + nMod,
                                        "VG036001" + nMod,
                                        "VG037001" + nMod}) > 0) {
            // Worked case: VF020001 1000, VG036001 200, VG037001 50 and VG035007 40 give (1000 +
            // 200 − 50) × 40 / 100 − 200 + 50 = 460 − 150 = 310.
            mioVG038001 = Math.round((L("VF020001" + nMod) + L("VG036001" + nMod) -  L("VG037001" + nMod)) * L("VG035007" + nMod) / 100.0 - L("VG036001" + nMod) + L("VG037001" + nMod));
          }
          inserisciCampo("VG038001" + nMod, mioVG038001);
          // The total is read back from the stored VG038001 plus VG070001, as in the VE branches
          // above.
          inserisciCampo("VG071001" + nMod, L("VG038001" + nMod) + L("VG070001" + nMod));
        } else if (dich.esisteCampo("VG000008" + nMod)) {
          // Under selector 8 the total takes VG063001, which liquidaVG zeroes before the section
          // checks.
          inserisciCampo("VG071001" + nMod, L("VG063001" + nMod) + L("VG070001" + nMod));
        }
      } else {
        inserisciCampo("VG071001" + nMod, L("VF020001" + nMod) + L("VG070001" + nMod));
      }
    }
  }

  /**
   * Raises 3190 when section 1 data is present without selector VG000001, and 3207, with
   * confirmation severity, when both VG002001 and VG003001 exist. It returns only the code from
   * these checks, which liquidaVG merges.
   */
  public int liquidaVGsezione1(String mm) 
  {
    int rc = 0;
    String nMod = Util.formNum(8, mm);

    if (!dich.esisteCampo("VG000001" + nMod)) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3190", "VG000001" + nMod, "", "");
    }
    // Both checks can fire in the same call, because rc is passed into the second DIA call.
    if (dich.esisteCampo("VG002001" + nMod) && dich.esisteCampo("VG003001" + nMod)) {
      rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3207", "VG002001" + nMod, "", "");
    }

    return rc;
  }

  /**
   * Follows the same pattern as section 1: 3191 when section 2 data lacks selector VG000002.
   */
  public int liquidaVGsezione2(String mm) 
  {
    int rc = 0;
    String nMod = Util.formNum(8, mm);

    if (!dich.esisteCampo("VG000002" + nMod)) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3191", "VG000002" + nMod, "", "");
    }

    // This check reads VA021001 from another quadro but reports code 3240 on VG000002, with
    // confirmation severity.
    if (dich.esisteCampo("VA021001" + nMod)) {
      rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3240", "VG000002" + nMod, "", "");
    }

    return rc;
  }

}
