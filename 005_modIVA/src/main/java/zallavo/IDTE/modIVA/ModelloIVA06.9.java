/*
 * Checks the VJ, VK and VL sections of one module of a VAT return. Each method recomputes totals
 * and balances from the declared fields, compares them with the declared values, and reports each
 * mismatch or forbidden combination through Diagnostici.DIA, which folds every finding into the
 * running return code rc. Field keys are built as two section letters, a three-digit row, a
 * three-digit column and the module number formatted to eight positions by Util.formNum. All reads
 * go through a cast of this to Modello, so the object must also be a Modello at run time.
 * liquidaVK sets part_Iva, and the checks share codiceFiscale.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 extends LiquidatoreOld  implements Assistenza
{
  /**
   * Overwritten by liquidaVK with BS(28), then compared with the VAT number declared in VK001001.
   */
  public String part_Iva = "";
  /**
   * Passed to every diagnostic. It is not assigned in this class, so it stays empty unless set
   * elsewhere.
   */
  public String codiceFiscale = "";

  /**
   * Sums column 002 of rows 001 to 012 into the total VJ013002, stores it with inserisciCampo,
   * then reports code 1018 if the value read back for VJ013002 differs from the sum.
   */
  public int liquidaVJ(String mod)
  {
    int rc = 0;
    String nMod = Util.formNum(8,mod);
    long VJ013002calc = 0;
    for(int rr=1;rr<13;rr++)
    {
      String nRiga = Util.formNum(3,rr);
      VJ013002calc += ((Modello) this).L("VJ"+nRiga+"002"+nMod);
    }
    // liquidazione
    inserisciCampo("VJ013002"+nMod,VJ013002calc);
    // coerenza
    if(((Modello) this).L("VJ013002"+nMod) != VJ013002calc)
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VJ013002"+nMod,((Modello) this).L("VJ013002"+nMod),VJ013002calc);
    return rc;
  }

  public int liquidaVK(String mm)
  {
    String nMod = Util.formNum(8,mm);
    int rc = 0, flagControllante=0, g_mesiDiControllo=0;
    // Declared amounts are read before any check, so the balance checks below compare against the
    // values as filed.
    long mioVK020001Dich = ((Modello) this).L("VK020001"+nMod);
    long mioVK021001Dich = ((Modello) this).L("VK021001"+nMod);
    long mioVK022001Dich = ((Modello) this).L("VK022001"+nMod);
    long mioVK023001Dich = ((Modello) this).L("VK023001"+nMod);
    long mioVK022001Calc = 0;
    long mioVK023001Calc = 0;
    g_mesiDiControllo= ((Modello) this).I("VK001002"+nMod); part_Iva =((Modello) this).BS(28);
    // Warning 3227 is raised when row VK000001 is absent and fewer than 12 months are declared.
    if( !   ((Modello) this).dich.esisteCampo("VK000001"+nMod) && (g_mesiDiControllo<12)) rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3227","VK000001"+nMod,"","");

    if(!((Modello) this).dich.esisteCampo("VK001001"+nMod))
    {
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1096","VK001001"+nMod,"","");
    }
    // flagControllante becomes 2 when VK001001 differs from part_Iva. It also becomes 2 when they
    // match but VA001001 is present and differs from VK001001. Otherwise it stays 1.
    flagControllante=1;
    if( !  part_Iva.	trim().equals(
    ((Modello) this).S("VK001001"+nMod).trim() ))
    	flagControllante = 2;
    if( part_Iva.trim().equals(
    ((Modello) this).S("VK001001"+nMod).trim() ) && ((Modello) this).dich.esisteCampo("VA001001"+nMod) && !
    ((Modello) this).S("VA001001"+nMod).trim().equals(
    ((Modello) this).S("VK001001"+nMod).trim() ) )
    	flagControllante=2;
    if(!((Modello) this).dich.esisteCampo("VK001002"+nMod))
    {
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1016","VK001002"+nMod,"","");
    }
    // This check must run before the normalisation below, because afterwards 13 is no longer
    // visible.
    if( g_mesiDiControllo == 13 ) if(flagControllante==2) rc=Diagnostici.DIA(rc, codGravConferma,codiceFiscale,"3294","VK001002"+nMod,String.valueOf(g_mesiDiControllo),"");

    // Months of 0 or 13 and above are treated as 12, so the full-year checks further down also
    // apply to them.
    if(g_mesiDiControllo==0 || g_mesiDiControllo>=13)g_mesiDiControllo=12;

    // liquidazione calcolata
    long mioDebCred = mioVK020001Dich - mioVK021001Dich;
    if(mioDebCred<0)
      mioVK022001Calc = Math.abs(mioDebCred);
    else
      mioVK023001Calc = mioDebCred;
    // coerenza
    if(mioVK022001Calc != mioVK022001Dich)
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VK022001"+nMod,mioVK022001Dich,mioVK022001Calc);
    if(mioVK023001Calc != mioVK023001Dich)
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VK023001"+nMod,mioVK023001Dich,mioVK023001Calc);
    // These limits use the declared VK023001, not the computed one. VK025001 may not exceed what
    // remains after VK024001.
    if(((Modello) this).L("VK024001"+nMod)>((Modello) this).L("VK023001"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3215","VK024001"+nMod,((Modello) this).L("VK024001"+nMod),mioVK023001Dich);
    if(((Modello) this).L("VK025001"+nMod)>((Modello) this).L("VK023001"+nMod)-((Modello) this).L("VK024001"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3222","VK025001"+nMod,((Modello) this).L("VK025001"+nMod),((Modello) this).L("VK023001"+nMod)-((Modello) this).L("VK024001"+nMod));
    // For a full year, rows 030 to 039 and VK000001 must all be absent. Each one present adds its
    // own diagnostic 3223.
    if(g_mesiDiControllo==12)
     { String riga="";
       for(int i=30;i<40;i++){ riga=Util.formNum(3,i);  if( ((Modello) this).dich.esisteCampo("VK"+riga+"001"+nMod)) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3223","VK"+riga+"001"+nMod,"","");}
       if(((Modello) this).dich.esisteCampo("VK000001"+nMod)) rc=Diagnostici.DIA(rc, codGravConferma,codiceFiscale,"3223","VK000001"+nMod,"","");
       }
    // VK039001 is allowed only when 11 months are declared. Any other count gives warning 3255.
    if(((Modello) this).dich.esisteCampo("VK039001"+nMod) && g_mesiDiControllo!= 11 )  rc=Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING,codiceFiscale,"3255","VK039001"+nMod,"","");
    return rc;
  }

  public int liquidaVL(String mm)
  {
    String nMod = Util.formNum(8,mm);
    String nRiga = "";
    int rc = 0;
    long mioVL001001Calc = 0;
    long mioVL002001Calc = 0;
    long mioVL003001Calc = 0;
    long mioVL004001Calc = 0;
    long mioVL005001Calc = 0;
    long mioVL006001Calc = 0;
    long mioVL007001Calc = 0;
    long mioVL007002Calc = 0;
    // VL007001 and VL007002 are alternatives, so both being nonzero is an inconsistency.
    if(((Modello) this).L("VL007001"+nMod)!=0 && ((Modello) this).L("VL007002"+nMod)!=0)rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3198","VL007001"+nMod,"","");
    // VL001001 da VB004001 oppure da VE041001, non da entrambi
    if(((Modello) this).L("VB004001"+nMod)>0 && ((Modello) this).L("VE041001"+nMod)>0)
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3232","VL001001"+nMod,"","");
    else
    {
      // VB004001 wins when positive. Otherwise VE041001 is taken as is, including zero.
      if(((Modello) this).L("VB004001"+nMod)>0)
        mioVL001001Calc = ((Modello) this).L("VB004001"+nMod);
      else
        mioVL001001Calc = ((Modello) this).L("VE041001"+nMod);
      if(mioVL001001Calc != ((Modello) this).L("VL001001"+nMod))
        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1017","VL001001"+nMod,((Modello) this).D("VL001001"+nMod),mioVL001001Calc);
    }
    // totale corrispettivi del quadro VJ
    mioVL002001Calc = ((Modello) this).L("VJ013002"+nMod);
    if(mioVL002001Calc != ((Modello) this).L("VL002001"+nMod))
    {
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1017","VL002001"+nMod,((Modello) this).L("VL002001"+nMod),mioVL002001Calc);

    }
    // somma VL01 e VL02
    for(int rr=1;rr<3;rr++)
    {
      nRiga = Util.formNum(3,rr);
      mioVL003001Calc += ((Modello) this).L("VL"+nRiga+"001"+nMod);
    }
    if(mioVL003001Calc != ((Modello) this).L("VL003001"+nMod))
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL003001"+nMod,((Modello) this).L("VL003001"+nMod),mioVL003001Calc);
    // valore dal quadro VG
    mioVL004001Calc = ((Modello) this).L("VG071001"+nMod);
    if(mioVL004001Calc != ((Modello) this).L("VL004001"+nMod))
    {
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1017","VL004001"+nMod,((Modello) this).L("VL004001"+nMod),mioVL004001Calc);
    }
    // metà di VA007002, con tolleranza di 1
    mioVL005001Calc = Math.round(((Modello) this).L("VA007002"+nMod)/2);
    if(Math.abs(mioVL005001Calc-((Modello) this).L("VL005001"+nMod))>1)
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1017","VL005001"+nMod,((Modello) this).L("VL005001"+nMod),mioVL005001Calc);

    // somma VL04 e VL05
    for(int rr=4;rr<6;rr++)
    {
      nRiga = Util.formNum(3,rr);
      mioVL006001Calc += ((Modello) this).L("VL"+nRiga+"001"+nMod);
    }
    if(mioVL006001Calc != ((Modello) this).L("VL006001"+nMod))
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL006001"+nMod,((Modello) this).L("VL006001"+nMod),mioVL006001Calc);

    // The difference uses the declared VL003001 and VL006001, so an error in those totals is
    // reported above and not propagated here. For example, 300 minus 500 gives -200, so VL007002
    // is expected to be 200 and VL007001 to be 0. A zero difference expects both to be 0.
    long maggiore = ((Modello) this).L("VL003001"+nMod) - ((Modello) this).L("VL006001"+nMod);
    if(maggiore>0)
    {
      mioVL007001Calc = maggiore;
      mioVL007002Calc = 0;
    }
    else
    {
      mioVL007001Calc = 0;
      mioVL007002Calc = Math.abs(maggiore);
    }
    if(mioVL007001Calc != ((Modello) this).L("VL007001"+nMod))
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL007001"+nMod,((Modello) this).L("VL007001"+nMod),mioVL007001Calc);
    if(mioVL007002Calc != ((Modello) this).L("VL007002"+nMod))
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL007002"+nMod,((Modello) this).L("VL007002"+nMod),mioVL007002Calc);
    // Rows VL021001 and VL030001 require a VK section for this same module.
    if(((Modello) this).dich.esisteCampo("VL021001"+nMod) && !((Modello) this).dich.esisteQuadroModulo("VK"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3209","VL021001"+nMod,"","");
    if(((Modello) this).dich.esisteCampo("VL030001"+nMod) && !((Modello) this).dich.esisteQuadroModulo("VK"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3210","VL030001"+nMod,"","");
    if(((Modello) this).L("VL028002"+nMod)> ((Modello) this).L("VL028001"+nMod))
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3263","VL028002"+nMod,"","");
    if(((Modello) this).L("VL031002"+nMod)>((Modello) this).L("VL031001"+nMod))
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3265","VL031002"+nMod,"","");
    // VL032001 and VL033001 exclude each other. When VL032001 is nonzero, each of VL034001,
    // VL035001 and VL036001 that is nonzero is flagged separately.
    if(((Modello) this).L("VL032001"+nMod)!= 0 && ((Modello) this).L("VL033001"+nMod)!= 0)
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3199","VL032001"+nMod,"","");
    if(((Modello) this).L("VL032001"+nMod) != 0 )
    {
      if(((Modello) this).L("VL034001"+nMod) != 0)rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3200","VL034001"+nMod,"","");
      if(((Modello) this).L("VL035001"+nMod)!= 0 )rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3201","VL035001"+nMod,"","");
      if(((Modello) this).L("VL036001"+nMod) != 0)rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3229","VL036001"+nMod,"","");
    }
    // Together the two checks require that VL034001 plus VL035001 does not exceed VL033001. Each
    // check names the row it blames.
    if(((Modello) this).L("VL034001"+nMod)>((Modello) this).L("VL033001"+nMod)-((Modello) this).L("VL035001"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3211","VL034001"+nMod,"","");
    if(((Modello) this).L("VL035001"+nMod)>((Modello) this).L("VL033001"+nMod)-((Modello) this).L("VL034001"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3212","VL035001"+nMod,"","");
    // esisteQuadro takes no module suffix, so a VD section in any module satisfies this check.
    if(((Modello) this).dich.esisteCampo("VL035001"+nMod) && !((Modello) this).dich.esisteQuadro("VD"))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3230","VL035001"+nMod,"","");

    // VL037001 may not be positive while VL033001 is present, and may not exceed VL032001. The
    // second comparison reads VL032001 with D.
    if(((Modello) this).L("VL037001"+nMod)>0 && ((Modello) this).dich.esisteCampo("VL033001"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3248","VL037001"+nMod,"","");
    if(((Modello) this).L("VL037001"+nMod)>((Modello) this).D("VL032001"+nMod))
      rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3249","VL037001"+nMod,"","");
    return rc;
  }

}
