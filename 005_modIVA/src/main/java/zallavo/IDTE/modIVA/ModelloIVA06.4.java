/*
 * Runs consistency checks on one module of a VAT return held in the inherited dich object, with
 * one method each for the VA, VB and VC blocks. Each method takes a module number, formats it to
 * eight characters with Util.formNum and appends it to every field key. Each failed check passes
 * the running rc to Diagnostici.DIA with a severity, a message code and the field key, and the
 * method returns the final rc. The assistenza flag turns some checks off and others on, and
 * part_Iva and codiceFiscale should be set before any call.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

// Checks on the VA, VB and VC blocks of the VAT model, recording diagnostics.
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza{

/**
 * When true, liquidaVA fills the activity description, skips checks 3275, 3276 and 3206, and adds
 * checks 3308 and 3309; liquidaVB skips its checks for other blocks in the same module.
 */
boolean assistenza = false;
public String part_Iva = "";
public String codiceFiscale = "";

/** 
 * Liquidazione interquadro del quadro VA.
 */

public int liquidaVA(String mm){
  String nMod = Util.formNum(8,mm);
  int rc=0;
  boolean nonsoloVS = false;
  // nonsoloVS is set when any of nine other blocks exists in this module, so a secondary module
  // with only this block is not asked for an activity code.
  if (dich.esisteQuadroModulo("VB"+nMod) ||
      dich.esisteQuadroModulo("VC"+nMod) ||
      dich.esisteQuadroModulo("VE"+nMod) ||
      dich.esisteQuadroModulo("VF"+nMod) ||
      dich.esisteQuadroModulo("VG"+nMod) ||
      dich.esisteQuadroModulo("VH"+nMod) ||
      dich.esisteQuadroModulo("VJ"+nMod) ||
      dich.esisteQuadroModulo("VL"+nMod) ||
      dich.esisteQuadroModulo("VO"+nMod)){
    nonsoloVS=true;
  }

  // A missing activity code always gives 3180 on module 00000001, but on other modules only when
  // nonsoloVS is set.
  if (dich.esisteCampo("VA002001"+nMod) ) {
    if (!Util.esisteCodAtt(S("VA002001"+nMod) ) ) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1102","VA002001"+nMod,S("VA002001"+nMod),"");
    }
  } else {
    if (nMod.equals("00000001")) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3180","VA002001"+nMod,"","");
    }
    else if (nonsoloVS) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3180","VA002001"+nMod,"","");
    }
  }

if (assistenza ) {
  // The description field is written even when VA002001 is absent.
  inserisciCampo("VA0020A1"+nMod, Util.restituisciDescrizioneCodAtt(S("VA002001"+nMod) ) );
}

  // With VA001001 present, 3203 fires if it matches the filer's own part_Iva, 3299 if this is
  // module 00000001, and 3269 if VA001003 is also filled; VA001002 without VA001001 gives 3252.
  if (dich.esisteCampo("VA001001"+nMod) ) {
    if (S("VA001001"+nMod).equals(part_Iva) ) {
      rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3203","VA001001"+nMod,part_Iva,"");
    }
    if (nMod.equals("00000001") ) {
      rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3299","VA001001"+nMod,"","");
    }
    if (dich.esisteCampo("VA001003"+nMod) ) {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3269","VA001003"+nMod,"","");
    }
  } else if (dich.esisteCampo("VA001002"+nMod) ) {
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3252","VA001002"+nMod,"","");
  }
  // This runs whatever happened above, so filling both VA001003 and VA001002 always adds 3270.
  if (dich.esisteCampo("VA001003"+nMod) && dich.esisteCampo("VA001002"+nMod) ) {
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3270","VA001003"+nMod,"","");
  }


  // With VG000007 filled, VA007001 and VA007002 are each reported under 3254, so both being filled
  // gives two diagnostics.
  if (dich.esisteCampo("VG000007"+nMod) ) {
    if (dich.esisteCampo("VA007001"+nMod) ) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3254","VA007001"+nMod,"","");
    }
    if (dich.esisteCampo("VA007002"+nMod) ) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3254","VA007002"+nMod,"","");
    }
  }

  // VA020001 conflicts with VG000003 (3241); outside assistenza it also needs at least one of the
  // other VG000001–VG000008 fields, or 3275 is raised.
  if (dich.esisteCampo("VA020001"+nMod) ) {
    if (dich.esisteCampo("VG000003"+nMod) ) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3241","VA020001"+nMod,"","");
    }
    if ( !assistenza &&
        !dich.esisteCampo("VG000001"+nMod) &&
        !dich.esisteCampo("VG000002"+nMod) &&
        !dich.esisteCampo("VG000004"+nMod) &&
        !dich.esisteCampo("VG000005"+nMod) &&
        !dich.esisteCampo("VG000006"+nMod) &&
        !dich.esisteCampo("VG000007"+nMod) &&
        !dich.esisteCampo("VG000008"+nMod) ) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3275","VA020001"+nMod,"","");
    }
  }
  // Mirrors the VA020001 check: VG000002 is the conflicting field (3240), and the other seven VG
  // fields are the ones accepted (3276).
  if (dich.esisteCampo("VA021001"+nMod) ) {
    if (dich.esisteCampo("VG000002"+nMod) ) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3240","VA021001"+nMod,"","");
    }
    if ( !assistenza &&
         !dich.esisteCampo("VG000001"+nMod) &&
         !dich.esisteCampo("VG000003"+nMod) &&
         !dich.esisteCampo("VG000004"+nMod) &&
         !dich.esisteCampo("VG000005"+nMod) &&
         !dich.esisteCampo("VG000006"+nMod) &&
         !dich.esisteCampo("VG000007"+nMod) &&
         !dich.esisteCampo("VG000008"+nMod) ) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3276","VA021001"+nMod,"","");
    }
  }



  // Only when exactly one of the pair is filled, the side left empty decides the message: a filled
  // VA043001 gives warning 3204 on VA043002, otherwise 3205 on VA043001.
  if (dich.contaValorizzati(new String[]{"VA043001"+nMod, "VA043002"+nMod}) == 1 ) {

    if (dich.esisteCampo("VA043001"+nMod) ) {
      rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3204","VA043002"+nMod,"","");
    } else {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3205","VA043001"+nMod,"","");
    }
    if (L("VA043001"+nMod) > 2004) {
      rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"1012","VA043001"+nMod,"","");
    }
  }
/*****************************************************/
/* controllo incompatibile con cod. att.             */
/*****************************************************/


  long mioVA003=dich.sommaQuadroRigaModulo("VA","003",nMod);

  // The empty branch means the check runs only outside assistenza and when the sum of VA row 003
  // differs from VF018001.
  if (assistenza || mioVA003 == L("VF018001"+nMod) ){

  } else {
    String mioCodAtt=S("VA002001"+nMod);


    // 3206 fires when the sum is nonzero, or when the activity code is not in the list; for
    // example, a sum of 0 against VF018001 of 500 with code 01111 raises nothing.
    if ( mioVA003!=0 ||
    !(mioCodAtt.equals("01111") || mioCodAtt.equals("01112") || mioCodAtt.equals("01113") ||
       mioCodAtt.equals("01114") || mioCodAtt.equals("01115") || mioCodAtt.equals("01116") ||
       (mioCodAtt.equals("01121") || mioCodAtt.equals("01122") || mioCodAtt.equals("01123") ||
        mioCodAtt.equals("01124") || mioCodAtt.equals("01125") || mioCodAtt.equals("01126") ||
        mioCodAtt.equals("01127") || mioCodAtt.equals("01128") || mioCodAtt.equals("01131") ||
        mioCodAtt.equals("01132") || mioCodAtt.equals("01133") || mioCodAtt.equals("01134") ||
        mioCodAtt.equals("01135") ||
       (mioCodAtt.equals("01210") || mioCodAtt.equals("01221") || mioCodAtt.equals("01222") ||
        mioCodAtt.equals("01230") || mioCodAtt.equals("01240") ||
       (mioCodAtt.equals("01251") || mioCodAtt.equals("01252") || mioCodAtt.equals("01253") ||
        mioCodAtt.equals("01254") || mioCodAtt.equals("01255") || mioCodAtt.equals("01300") ||
       (mioCodAtt.equals("01411") || mioCodAtt.equals("01412") || mioCodAtt.equals("01413") ||
        mioCodAtt.equals("01420") ||
       (mioCodAtt.equals("01500") ||
       (mioCodAtt.equals("02011") || mioCodAtt.equals("02012") || mioCodAtt.equals("02013") ||
        mioCodAtt.equals("02020")))))))) ) {
      rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3206","VA003001"+nMod,mioVA003,L("VF018001"+nMod) );
    }
  }


  // In assistenza, VA005001 on a secondary module gives 3308; on module 00000001 it gives 3309
  // unless BL(95) is 3 or 4.
  if (assistenza ){
    if ( !nMod.equals("00000001")){
      if (dich.esisteCampo("VA005001"+nMod) ){
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3308","VA005001"+nMod,"","");
      }
    }
    else{ // modello principale
      if (dich.esisteCampo("VA005001"+nMod)  &&
          !(BL(95) == 3  ||
            BL(95) == 4) ) {
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3309","VA005001"+nMod,"","");
      }
    }
  }
  return rc;
}

/**
 * Liquidazione interquadro del quadro VB.
 */
public int liquidaVB(String mm){
  long comodo = 0;
  double perc=0.00;
  String nMod = Util.formNum(8,mm);
  int rc=0;
  if (!assistenza ) {
    if (dich.esisteQuadroModulo("VC"+nMod)) {
      // The key "VB" plus six spaces keeps the eight-character field prefix before the module
      // suffix.
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3181","VB      "+nMod,"","");
    }
    if (dich.esisteQuadroModulo("VD"+nMod)) {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3262","VB      "+nMod,"","");
    }
    if (dich.esisteQuadroModulo("VE"+nMod)) {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3182","VB      "+nMod,"","");
    }
    if (dich.esisteQuadroModulo("VF"+nMod)) {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3183","VB      "+nMod,"","");
    }
    if (dich.esisteQuadroModulo("VG"+nMod)) {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3184","VB      "+nMod,"","");
    }
  }

  // VB001001 and VB001002 must not both be filled.
  if (dich.contaValorizzati(new String[]{"VB001001"+nMod, "VB001002"+nMod}) > 1 ) {
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3185","VB001001"+nMod,"","");
  }
  // The count of filled VB003 boxes picks the branch: more than one is a conflict, none forbids
  // VB002001, and exactly one drives the computation.
  int campiVB03 = dich.contaValorizzati(new String[]{"VB003001"+nMod, "VB003002"+nMod, "VB003003"+nMod});
  if ( campiVB03 > 1) {
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3186","VB003001"+nMod,"","");
    if (dich.esisteCampo("VB004001"+nMod)){
      // VB004001 cannot be checked when the percentage is ambiguous, so any value there is
      // flagged.
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3231","VB004001"+nMod,"","");
    }
  }
  else if ( campiVB03 == 0){
    if (dich.esisteCampo("VB002001"+nMod)){
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3231","VB002001"+nMod,"","");
    }
  }
  else {
    // The one filled box must equal 1; otherwise perc stays 0.00 and the expected value is 0.
    if (D("VB003001"+nMod) == 1) {
      perc=0.73;
    }
    else if (D("VB003002"+nMod) == 1) {
      perc=0.60;
    }

    else if (D("VB003003"+nMod) == 1) {
      perc=0.84;
    }
    // Example: VB002001 = 1000 with VB003002 = 1 gives 1000 × 0.60 = 600.
    comodo = Math.round(L("VB002001" +nMod) * perc);

    inserisciCampo("VB004001"+nMod, comodo);
    // A difference of 1 is tolerated to absorb rounding.
    if (Math.abs(comodo - L("VB004001"+nMod)) > 1) {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VB004001"+nMod,L( "VB004001"+nMod),comodo);
    }
  }


  return rc;
}


/**
 * Requires exactly one of VC014002 and VC014003 (3188 if neither, 3187 if both), then rebuilds the
 * six totals of row 013 from rows 001–012.
 */
public int liquidaVC(String mm){
  int rc=0;
  String nMod = Util.formNum(8,mm);
  long[] rigo13calc = new long[6];

  if (!dich.esisteCampo("VC014002"+nMod) && !dich.esisteCampo("VC014003"+nMod) ) {
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3188","VC014002"+nMod,"","");
  }

  if (dich.contaValorizzati(new String[]{"VC014002"+nMod, "VC014003"+nMod}) > 1 ) {
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3187","VC014002"+nMod,"","");
  }

  // rr runs from 1 to 12, so row 013 itself never feeds its own total.
  for (int rr = 1; rr<13;rr++) {
  String nRiga = Util.formNum(3,rr);
    rigo13calc[0] += L("VC"+nRiga+"001"+nMod);
    rigo13calc[1] += L("VC"+nRiga+"002"+nMod);
    rigo13calc[2] += L("VC"+nRiga+"003"+nMod);
    rigo13calc[3] += L("VC"+nRiga+"004"+nMod);
    rigo13calc[4] += L("VC"+nRiga+"005"+nMod);
    rigo13calc[5] += L("VC"+nRiga+"006"+nMod);
  }

  // Column number i maps to array index i-1; for example, VC001001 = 100 and VC002001 = 250 with
  // the others empty give an expected VC013001 of 350.
  for (int i = 1; i<7;i++) {
    String col = Util.formNum(3,i);
    inserisciCampo("VC013"+col+nMod,rigo13calc[i -1]);

    // Unlike VB004001, these totals must match exactly, with no tolerance of 1.
    if (rigo13calc[i-1] != L("VC013"+col+nMod)) {
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VC013"+col+nMod,L( "VC013"+col+nMod),rigo13calc[i - 1]);
    }
  }
  return rc;
}

}
