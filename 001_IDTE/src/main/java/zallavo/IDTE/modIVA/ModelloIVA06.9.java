package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Computes quadro VL of the VAT return, reading and writing fields through keys made of quadro,
 * row, column and an 8-digit module number, for example "VL001001"+"00000001".
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza
{
  int max=0;
  public String  codiceFiscale="";

  private boolean isIVAAutonoma;

//	controllo e riempimento quadro VL, sezione 1 - modulo singolo
  public int liquidaVLsez1Riempi()
  {
    long maggiore=0;
    String nMod="";
    int rc=0;

    // Every VL field of section 1 is zeroed first, so that a rerun leaves no stale value and the
    // later reads through L() find a field. The first call also sets nMod to module 1.
    inserisciCampo("VL001001"+(nMod="00000001"),(double)0);
    inserisciCampo("VL002001"+nMod,(double)0);
    inserisciCampo("VL003001"+nMod,(double)0);
    inserisciCampo("VL004001"+nMod,(double)0);
    inserisciCampo("VL005001"+nMod,(double)0);
    inserisciCampo("VL006001"+nMod,(double)0);
    inserisciCampo("VL007001"+nMod,(double)0);
    inserisciCampo("VL007002"+nMod,(double)0);
    if (!dich.esisteCampo("VA002001"+nMod))
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3298","VA002001"+nMod,"","");
    controllaCongrQuadri(nMod);
    if (L("VB004001"+nMod)>0)
      inserisciCampo("VL001001"+nMod,(double)L("VB004001"+nMod));
    else
      inserisciCampo("VL001001"+nMod,(double)L("VE041001"+nMod));
    inserisciCampo("VL002001"+nMod,(double)L("VJ013002"+nMod));
    // This reads VL001001 and VL002001, which were written just above, so those two steps must
    // stay before it.
    inserisciCampo("VL003001"+nMod,(double)L("VL001001"+nMod)+L("VL002001"+nMod));
    if (L("VG040001"+nMod)>0)
      if (!S("VA002001"+nMod).equals("55235"))
        rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3290","VL      "+nMod,"","");
    inserisciCampo("VL004001"+nMod,(double)L("VG071001"+nMod));
    // Half of VA007002, rounded half up by Math.round: 7 gives 3.5, stored as 4. A negative half
    // rounds toward zero, so -7 gives -3.
    inserisciCampo("VL005001"+nMod,(double)Math.round(L("VA007002"+nMod)/2.0));
    inserisciCampo("VL006001"+nMod,(double)L("VL004001"+nMod)+L("VL005001"+nMod));
    // The difference goes to exactly one of VL007001 (debt) or VL007002 (credit); the other stays
    // 0. Example: VL003001=1000 and VL006001=1200 give VL007001=0 and VL007002=200.
    maggiore=L("VL003001"+nMod)-L("VL006001"+nMod);
    if (maggiore==0)
    {
      inserisciCampo("VL007001"+nMod,(double)0);
      inserisciCampo("VL007002"+nMod,(double)0);
    }
    else if (maggiore>0)
    {
      inserisciCampo("VL007001"+nMod,(double)maggiore);
      inserisciCampo("VL007002"+nMod,(double)0);
    }
    else
    {
      inserisciCampo("VL007001"+nMod,(double)0);
      inserisciCampo("VL007002"+nMod,(double)Math.abs(maggiore));
    }
    // This runs after VL is filled, so the box string can list VL as present.
    compilaCaselleQuadri(nMod);
    return rc;
  }
  
  
  /**
   * Builds in V1000001 the list of quadri present in module nMod, as two-letter codes in a fixed
   * order.
   */
  public void compilaCaselleQuadri(String nMod)
  {
    String quadriCompilati="";

    if (!isIVAAutonoma)
    {
      if (dich.esisteQuadroModulo("VA"+nMod))
        quadriCompilati+="VA";
      if (dich.esisteQuadroModulo("VB"+nMod))
        quadriCompilati+="VB";
      if (dich.esisteQuadroModulo("VC"+nMod))
        quadriCompilati+="VC";
      if (dich.esisteQuadroModulo("VE"+nMod))
        quadriCompilati+="VE";
      if (dich.esisteQuadroModulo("VF"+nMod))
        quadriCompilati+="VF";
      if (dich.esisteQuadroModulo("VG"+nMod))
        quadriCompilati+="VG";
      if (dich.esisteQuadroModulo("VH"+nMod))
        quadriCompilati+="VH";
      if (dich.esisteQuadroModulo("VJ"+nMod))
        quadriCompilati+="VJ";
      if (dich.esisteQuadroModulo("VL"+nMod))
        quadriCompilati+="VL";
      if (dich.esisteQuadroModulo("VO"+nMod))
        quadriCompilati+="VO";
      if (dich.esisteQuadroModulo("VT"+nMod))
        quadriCompilati+="VT";
      // Strings shorter than 17 characters are padded to 16. Up to 11 codes (22 characters) can be
      // listed here, so a longer list keeps its full length.
      if (quadriCompilati.trim().length()<17)
        quadriCompilati=Util.formStr(16,quadriCompilati,'R');
      else
        quadriCompilati=Util.formStr(quadriCompilati.trim().length(),quadriCompilati,'R');
      inserisciCampo("V1000001"+nMod,quadriCompilati);
    }
    else// Iva autonoma
    {
      // In the autonomous VAT case, module 1 never gets a box string. The other modules may also
      // list VD and VX.
      if (!nMod.equals("00000001"))
      {
        if (dich.esisteQuadroModulo("VA"+nMod))
          quadriCompilati+="VA";
        if (dich.esisteQuadroModulo("VB"+nMod))
          quadriCompilati+="VB";
        if (dich.esisteQuadroModulo("VC"+nMod))
          quadriCompilati+="VC";
        if (dich.esisteQuadroModulo("VD"+nMod))
          quadriCompilati+="VD";
        if (dich.esisteQuadroModulo("VE"+nMod))
          quadriCompilati+="VE";
        if (dich.esisteQuadroModulo("VF"+nMod))
          quadriCompilati+="VF";
        if (dich.esisteQuadroModulo("VG"+nMod))
          quadriCompilati+="VG";
        if (dich.esisteQuadroModulo("VH"+nMod))
          quadriCompilati+="VH";
        if (dich.esisteQuadroModulo("VJ"+nMod))
          quadriCompilati+="VJ";
        if (dich.esisteQuadroModulo("VL"+nMod))
          quadriCompilati+="VL";
        if (dich.esisteQuadroModulo("VO"+nMod))
          quadriCompilati+="VO";
        if (dich.esisteQuadroModulo("VT"+nMod))
          quadriCompilati+="VT";
        if (dich.esisteQuadroModulo("VX"+nMod))
          quadriCompilati+="VX";
        if (quadriCompilati.trim().length()<17)
          quadriCompilati=Util.formStr(16,quadriCompilati,'R');
        else
          quadriCompilati=Util.formStr(quadriCompilati.trim().length(),quadriCompilati,'R');
        inserisciCampo("V1000001"+nMod,quadriCompilati);;
      }
    }
  }

  public int liquidaVLsez1RiempiPiuAtt()
  {
    long maggiore=0;
    long mioVL003kk=0;
    String nMod="";    
    int i,max;
    int rc=0;

    // The number of modules is taken from quadro VA. Each module 1..max is computed on its own, by
    // the same steps as the single-module version.
    max=dich.maxModuliDaQuadro("VA");
    for (i=1;i<=max;i++)
    {
      nMod=Util.formNum(8,i);
      inserisciCampo("VL001001"+nMod,(double)0);
      inserisciCampo("VL002001"+nMod,(double)0);
      inserisciCampo("VL003001"+nMod,(double)0);
      inserisciCampo("VL004001"+nMod,(double)0);
      inserisciCampo("VL005001"+nMod,(double)0);
      inserisciCampo("VL006001"+nMod,(double)0);
      inserisciCampo("VL007001"+nMod,(double)0);
      inserisciCampo("VL007002"+nMod,(double)0);
      if (!dich.esisteCampo("VA002001"+nMod))
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3298","VA002001"+nMod,"","");
      controllaCongrQuadri(nMod);
      if (L("VB004001"+nMod)>0)
        inserisciCampo("VL001001"+nMod,(double)L("VB004001"+nMod));
      else
        inserisciCampo("VL001001"+nMod,(double)L("VE041001"+nMod));
      inserisciCampo("VL002001"+nMod,(double)L("VJ013002"+nMod));
      inserisciCampo("VL003001"+nMod,(double)L("VL001001"+nMod)+L("VL002001"+nMod));
      if (L("VG040001"+nMod)>0)
        if (!S("VA002001"+nMod).equals("55235"))
          rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3290","VL      "+nMod,"","");
      inserisciCampo("VL004001"+nMod,(double)L("VG071001"+nMod));
      inserisciCampo("VL005001"+nMod,(double)Math.round(L("VA007002"+nMod)/2.0));
      inserisciCampo("VL006001"+nMod,(double)L("VL004001"+nMod)+L("VL005001"+nMod));
      maggiore=L("VL003001"+nMod)-L("VL006001"+nMod);
      if (maggiore==0)
      {
        inserisciCampo("VL007001"+nMod,(double)0);
        inserisciCampo("VL007002"+nMod,(double)0);
      }
      else if (maggiore>0)
      {
        inserisciCampo("VL007001"+nMod,(double)maggiore);
        inserisciCampo("VL007002"+nMod,0);
      }
      else
      {
        inserisciCampo("VL007001"+nMod,(double)0);
        inserisciCampo("VL007002"+nMod,(double)Math.abs(maggiore));
      }
      compilaCaselleQuadri(nMod);
    }// Fine modulo
    return rc;
  }



//	controllo dichiarazione con assistenza e caricamento dei dati sui quadri VL
  public int liquidaVLAssistenza()
  {    
    int max,rc=0;
    String modulo="";
    Vector numeri;

    // With a single module, only module 1 is computed. Otherwise every VA module is.
    max=maxModuliIVA();
    numeri=ricavaModuliDaLsez2();
    if (max==1)
      liquidaVLsez1Riempi();
    else
      liquidaVLsez1RiempiPiuAtt();
    for (Enumeration e=numeri.elements();e.hasMoreElements();)
    {
      // Module numbers from section 2 are padded on the left to 8 characters to build the field
      // keys.
      modulo=Util.formStr(8,(String)e.nextElement(),'L');
      liquidaVLsez2Ass(modulo);
    }
    return rc;
  }

//	controllo sezione 2 con assistenza
  public int liquidaVLsez2Ass(String mm)
  {
    int i,rr;
    String nMod=Util.formNum(8,mm);
    String nModI;
    String nRiga;
    String vaPart;
    String el;
    long sommaVL007001=0;
    long sommaVL007002=0;
    long sommaDeb=0;
    long sommaCred=0;
    long mioVL032001kk=0;
    long mioVL033001kk=0;
    long appoggio=0;
    long maggiore;
    long mioVL038001kk=0;
    long mioVL039001kk=0;
    int rc=0;
    Vector moduli=new Vector();

    vaPart=dich.prendiValoreCampo("VA001001"+nMod);
    // This writes the field max, not a local variable, so the value stays set after the call.
    max=maxModuliIVA();
    // Section 2 results are zeroed first, so they read 0 if the method returns early or a branch
    // below does not write them.
    inserisciCampo("VL032001"+nMod,(double)0);
    inserisciCampo("VL033001"+nMod,(double)0);
    inserisciCampo("VL038001"+nMod,(double)0);
    inserisciCampo("VL039001"+nMod,(double)0);
    // A VA005001 on module 1 sends every module to the other section 2 routine, and the sums below
    // are skipped. The diagnostic fires unless there are exactly 2 modules.
    if (dich.esisteCampo("VA00500100000001"))
    {
      if (max != 2)
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3311","VA005001"+nMod,"","");
      rc=liquidaVLsez2FallAssistenza(nMod);
      return rc;
    }
    Hashtable nMod_partIva=new Hashtable();
    if (dich.esisteCampo("VA001001"+nMod) && nMod.equals("00000001"))
      rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3247","VA001001"+nMod,"","");
    // Maps each module to its VA001001 value. The modules whose value equals this module's are
    // summed together. Hashtable order is unspecified, which does not change the sums.
    for (i=1;i<=max;i++)
    {
      nMod_partIva.put(nModI=Util.formNum(8,i),dich.prendiValoreCampo("VA001001"+nModI));
    }
    for (Enumeration e=nMod_partIva.keys();e.hasMoreElements();)
    {
      el=(String)e.nextElement();
      if (nMod_partIva.get(el).equals(vaPart))
        moduli.addElement(el);
    }
    // Prendo sommaVL007001
    for (i=0;i<moduli.size();i++)
    {
      sommaVL007001+=L("VL007001"+(String)moduli.elementAt(i));
    }
    // Prendo sommaVL007002
    for (i=0;i<moduli.size();i++)
    {
      sommaVL007002+=L("VL007002"+(String)moduli.elementAt(i));
    }
    // Calcolo sommaDeb
    for (rr=20;rr<=25;rr++)
    {
      nRiga=Util.formNum(3,rr);
      appoggio+=L("VL"+nRiga+"001"+nMod);
    }
    sommaDeb=appoggio+sommaVL007001;
    appoggio=0;
    // Calcolo sommaCred
    for (rr=26;rr<=31;rr++)
    {
      nRiga=Util.formNum(3,rr);
      appoggio+=L("VL"+nRiga+"001"+nMod);
    }
    sommaCred=appoggio+sommaVL007002;
    // VL028002<=VL028001
    if (L("VL028002"+nMod)>L("VL028001"+nMod))
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3263","VL028002"+nMod,"","");
    // VL031002<=VL031001
    if (L("VL031002"+nMod)>L("VL031001"+nMod))
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3265","VL031002"+nMod,"","");
    // On a tie the debt branch runs with a difference of 0, so both VL032001 and VL033001 stay 0.
    maggiore=Math.max(sommaDeb,sommaCred);
    if (maggiore==sommaDeb)
      mioVL033001kk=sommaDeb-sommaCred;
    else
      mioVL032001kk=sommaCred-sommaDeb;
    if (mioVL033001kk!=0)
      inserisciCampo("VL033001"+nMod,(double)mioVL033001kk);
    if (mioVL032001kk!=0)
      inserisciCampo("VL032001"+nMod,(double)mioVL032001kk);
    // Cond. su VL032 e VL034
    if (L("VL032001"+nMod)!=0&&L("VL034001"+nMod)!=0)
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3200","VL034001"+nMod,"","");
    // COnd.su VL032 e VL036
    if (L("VL032001"+nMod)!=0&&L("VL036001"+nMod)!=0)
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3229","VL036001"+nMod,"","");
    // Both results are floored at 0. Example: VL033001=500, VL034001=100, VL035001=50 and
    // VL036001=20 give VL038001=370.
    mioVL039001kk=Math.max(L("VL032001"+nMod)-L("VL037001"+nMod),0);
    mioVL038001kk=Math.max(L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+L("VL036001"+nMod),0);
    inserisciCampo("VL038001"+nMod,(double)mioVL038001kk);
    inserisciCampo("VL039001"+nMod,(double)mioVL039001kk);
    return rc;
  }// Fine liquidaVLsez2Ass

}
