/*
 * Validates an IVA declaration held in the inherited dich object. One routine matches the section
 * codes ticked in two header fields against the sections present in a given module. The other
 * recomputes the VD totals and checks them against the declared values. Both read fields through
 * the inherited S, L and D accessors, and liquidaVD also writes recomputed values back with
 * inserisciCampo. Each check that fails calls Diagnostici.DIA, which takes the running return code
 * and returns the new one, and that code is what each method returns.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

/**
 * Declaration check for the 2006 IVA model, built on LiquidatoreOld, which supplies dich, the
 * field accessors, inserisciCampo and the severity codes used in the diagnostics.
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza

  {

  /**
   * Passed unchanged to every diagnostic these checks raise; it starts as an empty string, so it
   * is empty in those diagnostics unless assigned beforehand.
   */
  public String codiceFiscale = "";



  // Compares the boxes ticked in V1000001/V1000002 with the sections actually present in the module
  private int liquidaCaselle(String numModulo)
  {  int rc=0;
     // Holds the trimmed content of each header field in turn; it is reused for both fields
     // because they are parsed one after the other.
     String appoggioQ = "";

     // One flag per section code, all false until the matching two-letter code is found in a
     // header field.
     boolean casellaVA=false;
     boolean casellaVB=false;
     boolean casellaVC=false;
     boolean casellaVD=false;
     boolean casellaVE=false;
     boolean casellaVF=false;
     boolean casellaVG=false;
     boolean casellaVH=false;
     boolean casellaVJ=false;
     boolean casellaVK=false;
     boolean casellaVL=false;
     boolean casellaVX=false;
     boolean casellaVO=false;
     boolean casellaVT=false;
     boolean casellaVS=false;
     boolean casellaVV=false;
     boolean casellaVW=false;
     boolean casellaVY=false;
     boolean casellaVZ=false;

     // V1000001 carries the codes from VA to VX, and V1000002 is read separately below for VS to
     // VZ; a code found in the wrong field is simply not recognised.
     if (this.dich.esisteCampo("V1000001"+numModulo))
     {  appoggioQ = this.S("V1000001"+numModulo).trim();
        int i=0;
        // The field is read as back-to-back two-letter codes: for "VAVBVD" the loop visits
        // positions 0, 2 and 4. An empty field runs no iteration, and a trailing odd character is
        // skipped because the last start is length minus two.
        for (i=0;i<=appoggioQ.length()-2;i+=2)
        {  if (appoggioQ.substring(i,i+2).equals("VA"))
              casellaVA = true;
           else if (appoggioQ.substring(i,i+2).equals("VB"))
              casellaVB = true;
           else if (appoggioQ.substring(i,i+2).equals("VC"))
              casellaVC = true;
           else if (appoggioQ.substring(i,i+2).equals("VD"))
              casellaVD = true;
           else if (appoggioQ.substring(i,i+2).equals("VE"))
              casellaVE = true;
           else if (appoggioQ.substring(i,i+2).equals("VF"))
              casellaVF = true;
           else if (appoggioQ.substring(i,i+2).equals("VG"))
              casellaVG = true;
           else if (appoggioQ.substring(i,i+2).equals("VH"))
              casellaVH = true;
           else if (appoggioQ.substring(i,i+2).equals("VJ"))
              casellaVJ = true;
           else if (appoggioQ.substring(i,i+2).equals("VK"))
              casellaVK = true;
           else if (appoggioQ.substring(i,i+2).equals("VL"))
              casellaVL = true;
           else if (appoggioQ.substring(i,i+2).equals("VO"))
              casellaVO = true;
           else if (appoggioQ.substring(i,i+2).equals("VT"))
              casellaVT = true;
           else if (appoggioQ.substring(i,i+2).equals("VX"))
              casellaVX = true;
        }
     }

     // Same two-character scan as above, applied to the second header field and its own set of
     // codes.
     if (this.dich.esisteCampo("V1000002"+numModulo))
     {  appoggioQ = this.S("V1000002"+numModulo).trim();
        int i=0;
        for (i=0;i<=appoggioQ.length()-2;i+=2)
        {  if (appoggioQ.substring(i,i+2).equals("VS"))
              casellaVS = true;
           else if (appoggioQ.substring(i,i+2).equals("VV"))
              casellaVV = true;
           else if (appoggioQ.substring(i,i+2).equals("VW"))
              casellaVW = true;
           else if (appoggioQ.substring(i,i+2).equals("VY"))
              casellaVY = true;
           else if (appoggioQ.substring(i,i+2).equals("VZ"))
              casellaVZ = true;
        }
     }

     // Each section gets the same two-way test: a section present in the module without its box
     // ticked raises warning 3224, and a ticked box with no matching section raises
     // incoherent-data 3233. The section code is padded to eight characters before the module
     // number in the diagnostic label.
     if (this.dich.esisteQuadroModulo("VA"+numModulo))
     {   if (!casellaVA)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VA      "+numModulo,"","");
     }
     else
     {   if (casellaVA)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VA      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VB"+numModulo))
     {   if (!casellaVB)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VB      "+numModulo,"","");
     }
     else
     {   if (casellaVB)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VB      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VC"+numModulo))
     {   if (!casellaVC)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VC      "+numModulo,"","");
     }
     else
     {   if (casellaVC)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VC      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VD"+numModulo))
     {   if (!casellaVD)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VD      "+numModulo,"","");
     }
     else
     {   if (casellaVD)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VD      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VE"+numModulo))
     {   if (!casellaVE)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VE      "+numModulo,"","");
     }
     else
     {   if (casellaVE)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VE      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VF"+numModulo))
     {   if (!casellaVF)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VF      "+numModulo,"","");
     }
     else
     {   if (casellaVF)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VF      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VG"+numModulo))
     {   if (!casellaVG)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VG      "+numModulo,"","");
     }
     else
     {   if (casellaVG)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VG      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VJ"+numModulo))
     {   if (!casellaVJ)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VJ      "+numModulo,"","");
     }
     else
     {   if (casellaVJ)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VJ      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VK"+numModulo))
     {   if (!casellaVK)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VK      "+numModulo,"","");
     }
     else
     {   if (casellaVK)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VK      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VL"+numModulo))
     {   if (!casellaVL)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VL      "+numModulo,"","");
     }
     else
     {   if (casellaVL)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VL      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VO"+numModulo))
     {   if (!casellaVO)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VO      "+numModulo,"","");
     }
     else
     {   if (casellaVO)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VO      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VT"+numModulo))
     {   if (!casellaVT)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VT      "+numModulo,"","");
     }
     else
     {   if (casellaVT)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VT      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VS"+numModulo))
     {   if (!casellaVS)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VS      "+numModulo,"","");
     }
     else
     {   if (casellaVS)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VS      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VV"+numModulo))
     {   if (!casellaVV)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VV      "+numModulo,"","");
     }
     else
     {   if (casellaVV)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VV      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VW"+numModulo))
     {   if (!casellaVW)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VW      "+numModulo,"","");
     }
     else
     {   if (casellaVW)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VW      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VZ"+numModulo))
     {   if (!casellaVZ)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VZ      "+numModulo,"","");
     }
     else
     {   if (casellaVZ)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VZ      "+numModulo,"","");
     }

     if (this.dich.esisteQuadroModulo("VY"+numModulo))
     {   if (!casellaVY)
            rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3224","VY      "+numModulo,"","");
     }
     else
     {   if (casellaVY)
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3233","VY      "+numModulo,"","");
     }


     return rc;
  }


  // Recomputes the VD section totals and reports the differences as diagnostics
  public int liquidaVD()
  {  int maxMod = this.dich.maxModuliDaQuadro("VD");
     // rc is passed into every DIA call and replaced by its result, so the method returns whatever
     // DIA has accumulated over all the checks.
     int rc = 0;
     int rr;
     String nMod = new String("");
     String nRiga = new String("");
     // These accumulators are declared outside the module loop, so the row sums add up across all
     // VD modules into one grand total.
     long VD001001calc=0;
     long VD051001calc=0;
     long VD053001calc=0;
     long VD056001calc=0;

     // Modules are numbered from 1 to the highest VD module found; the 8 given to Util.formNum
     // sets the width of the module suffix appended to every field key.
     for (int mm=1;mm<=maxMod;mm++)
      { nMod=Util.formNum(8,mm);
        // A module is left out of both sums when it contains field VA001001.
        if (!this.dich.esisteCampo("VA001001"+nMod))
        {  for (rr=2;rr<22;rr++)
           { nRiga=Util.formNum(3,rr);
             VD001001calc+= this.L("VD"+nRiga+"002"+nMod);
           }
           // Rows 31 to 50, column 002, feed VD051, again with an exclusive upper bound.
           for (rr=31;rr<51;rr++)
           { nRiga=Util.formNum(3,rr);
             VD051001calc+= this.L("VD"+nRiga+"002"+nMod);
           }
        }
      }
      // The totals are written to module 1, which holds the section summary fields, and a 1018
      // diagnostic passes the value read back alongside the computed one.
      this.inserisciCampo("VD00100100000001",VD001001calc);
      if (VD001001calc!=this.L("VD00100100000001"))
         rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VD00100100000001",this.L("VD00100100000001"),VD001001calc);

     this.inserisciCampo("VD05100100000001",VD051001calc);
      if (VD051001calc!=this.L("VD05100100000001"))
         rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VD05100100000001",this.L("VD05100100000001"),VD051001calc);

     // VD053 is the sum of the VD051 and VD052 values stored in the declaration, so it uses the
     // VD051 value just written back.
     VD053001calc = L("VD05100100000001")+L("VD05200100000001");
     this.inserisciCampo("VD05300100000001",VD053001calc);
     if (this.L("VD05300100000001")!=VD053001calc)
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VD05300100000001",this.L("VD05300100000001"),VD053001calc);

     // Warning 3260 when VD054 is larger than VD053.
     if (this.L("VD05400100000001")>this.L("VD05300100000001"))
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3260","VD05400100000001",this.L("VD05400100000001"),"");

     // VD055 may not exceed what is left of VD053 after VD054, floored at zero. For example, with
     // VD053 = 1000 and VD054 = 300 the limit is 700, so a VD055 of 800 raises 3259.
     if (this.L("VD05500100000001")>Math.max(0.0,this.L("VD05300100000001")-this.L("VD05400100000001")))
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3259","VD05500100000001",this.L("VD05500100000001"),"");

     // The VD056 balance is floored at zero. With 1000, 300 and 200 it is 500; with 1000, 300 and
     // 800 it becomes 0 rather than -100.
     VD056001calc = Math.max(0,this.L("VD05300100000001")-this.L("VD05400100000001")-this.L("VD05500100000001"));
     this.inserisciCampo("VD05600100000001",VD056001calc);
     if (this.D("VD05600100000001")!=VD056001calc)
          rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VD05600100000001",this.L("VD05600100000001"),VD056001calc);


     // The return code accumulated by the DIA calls above.
     return rc;
  }




}
