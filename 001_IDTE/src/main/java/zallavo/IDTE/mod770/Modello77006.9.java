package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.ComuniProvincia;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
  private String cfDip="";
  boolean mancaRigo1INPS;
  boolean mancaRigo1INPDAP;
  boolean mancaRigo1IPOST;
  boolean mancaRigo1INAIL;

  /**
   * Checks one row of a riepilogative TFR block; field codes are the row's column numbers, keyed
   * as quadro+riga+column+modulo. Each failed check adds a diagnostic to rc and the checks go on,
   * so one call can report several problems.
   */
  private int liquidaDBTfrRiepilogativi(String quadro,String riga,String modulo
          ,String dataInizio,String dataFine,boolean isTitoloGHL)
  {int rc=0;

  double comodoA=0;
  long comodoB=0,comodoC=0,comodoL=0;
  String dataVecchiIscritti="29041993";
  String codCampo="";

  // Date-based TFR checks apply only when column 073 is present and dataInizio falls after
  // 29041993 by Util.isData2maggioreData1.
  boolean isDataIscrittiMaggiore1993= dich.esisteCampo(quadro+riga+"073"+modulo) &&
                                 Util.isData2maggioreData1(dataVecchiIscritti,dataInizio);

  if(dich.esisteCampo(quadro,riga,"144",modulo)&&
     isTitoloGHL) //GHL
  { rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6042",quadro+riga+"144"+modulo, S(quadro+riga+"144"+modulo),"","",cfDip);
  }
  if(dich.esisteCampo(quadro,riga,"147",modulo)&&
     isTitoloGHL) //GHL
  { rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6042",quadro+riga+"147"+modulo, S(quadro+riga+"147"+modulo),"","",cfDip);
   }
  // TOT. IMPON. PREVIDENZIALE
  if( dich.esisteCampo(quadro+riga+"148"+modulo) )
  {comodoA=Math.max(0,
                    D(quadro+riga+"083"+modulo)
                   +D(quadro+riga+"084"+modulo)
                   +D(quadro+riga+"086"+modulo)
                   +D(quadro+riga+"088"+modulo)
                   +D(quadro+riga+"096"+modulo)
                   +D(quadro+riga+"098"+modulo)
                   +D(quadro+riga+"102"+modulo)
                   +D(quadro+riga+"104"+modulo)
                   +D(quadro+riga+"106"+modulo)
                   +D(quadro+riga+"107"+modulo)
                   +D(quadro+riga+"114"+modulo)
                   +D(quadro+riga+"116"+modulo)
                   +D(quadro+riga+"119"+modulo)
                   +D(quadro+riga+"121"+modulo)
                   +D(quadro+riga+"123"+modulo)
                   +D(quadro+riga+"124"+modulo)
                   +D(quadro+riga+"126"+modulo)
                   +D(quadro+riga+"128"+modulo)
                   +D(quadro+riga+"135"+modulo)
                   +D(quadro+riga+"137"+modulo)
                   -D(quadro+riga+"147"+modulo));

              // A tolerance of 8 absorbs rounding across the twenty summed amounts; only a
              // declared 148 above the computed total plus 8 is reported, never one below it.
              if(L(quadro+riga+"148"+modulo)>comodoA+8)
              {rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6369",quadro+riga+"148"+modulo,S(quadro+riga+"148"+modulo),comodoA,"",cfDip);
               }
              }

  // TFR
  if( !dich.esisteCampo(quadro,riga,"131",modulo) &&
      !dich.esisteCampo(quadro,riga,"126",modulo) &&
      !dich.esisteCampo(quadro,riga,"128",modulo) &&
      isDataIscrittiMaggiore1993)
      {comodoA=0;
      // The rate comes from column 145 when present, otherwise from 146; an empty 146 yields 0 and
      // so an expected 149 of 0.
      if( dich.esisteCampo(quadro,riga,"145",modulo) )
        comodoA=D(quadro+riga+"145"+modulo);
      else
        comodoA=D(quadro+riga+"146"+modulo);
      codCampo=quadro+riga+"148"+modulo;
      // The rate is a percentage and the cast truncates toward zero: 148 = 10000 with rate 6.91
      // gives comodoB = 691.
      comodoB=(long)(L(codCampo)*(comodoA/100));
      comodoC=L(quadro+riga+"149"+modulo);
      // Differences of up to 1 between declared and computed 149 are accepted as rounding.
      if( Util.isDiffMaggioreDi1(comodoC, comodoB) )
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6086",quadro+riga+"149"+modulo,comodoC,comodoB,"",cfDip);
      }

  // FONDO TESORERIA
  if( ( !dich.esisteAlmenoUnCampo(quadro,riga,new String[] {"114", "116"},modulo) ||
        S(quadro+riga+"115"+modulo).equals("A"))
       && dich.esisteCampo(quadro+riga+"150"+modulo) )
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6085",quadro+riga+"150"+modulo,S(quadro+riga+"150"+modulo),"","",cfDip);
   }

  // Column 151 without 071 is reported unless column 037 holds "C".
  if( dich.esisteCampo(quadro+riga+"151"+modulo)   &&
      !dich.esisteCampo(quadro+riga+"071"+modulo) &&
      !(S(quadro+riga+"037"+modulo).equals("C")) )
  {rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6087",quadro+riga+"151"+modulo,S(quadro+riga+"151"+modulo),"","",cfDip);
   }
  // These compare without checking presence, so an absent 152 must read as a value no larger than
  // 151 to stay quiet.
  if( L(quadro+riga+"152"+modulo)>L(quadro+riga+"151"+modulo) )
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6091",quadro+riga+"152"+modulo,S(quadro+riga+"152"+modulo),"","",cfDip);
   }

  if( dich.esisteCampo(quadro+riga+"153"+modulo)   &&
      !dich.esisteCampo(quadro+riga+"070"+modulo)
    )
  {rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6088",quadro+riga+"153"+modulo,S(quadro+riga+"153"+modulo),"","",cfDip);
   }

  if( L(quadro+riga+"154"+modulo)>L(quadro+riga+"153"+modulo) )
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6092",quadro+riga+"154"+modulo,S(quadro+riga+"154"+modulo),"","",cfDip);
   }


  if( dich.esisteCampo(quadro+riga+"155"+modulo)  )
  {if(!S(quadro+riga+"037"+modulo).equals("C"))
   {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6099",quadro+riga+"155"+modulo,S(quadro+riga+"155"+modulo),"","",cfDip);
   }
   // The upper bound for 155 is 151 + 153 - 149, floored at 0: 500 + 300 - 200 = 600, so 155 may
   // be at most 601.
   comodoL=Math.max(0
                    ,L(quadro+riga+"151"+modulo)
                    +L(quadro+riga+"153"+modulo)
                    -L(quadro+riga+"149"+modulo));
   comodoC=L(quadro+riga+"155"+modulo);
   if(comodoC>comodoL+1 )
   {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6084",quadro+riga+"155"+modulo,comodoC,comodoL,"",cfDip);
   }

  }

  //FONDO CRMP
  String data2001="01012001";
  // Column 156 is reported only when dataFine is after 01012001.
  if( dich.esisteCampo(quadro+riga+"156"+modulo)&&
     Util.isData2maggioreData1(dataFine,data2001))
  {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6076", quadro+riga+"156"+modulo, S(quadro+riga+"156"+modulo),"","",cfDip);
     }

  return rc;
  }

  /**
   * Loops over every row of quadro DC up to the highest row present in this modulo, checking each
   * group of columns independently, so one row may trigger several blocks.
   */
  private int liquidaDC(String modulo)
  {int rc=0;
   String quadro="DC";
   String riga="";
   int indriga=0;
   // l'indice 0 resta vuoto
   String[] colINPSnocococo=new String[] {null, "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011" };
   String[] colINPS=new String[] {null, "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012", "013", "014", "015", "016", "017"};

   String[] colINPDAP= new String[] {"018","019","020","021","A22","B22","023","024","025","026","027","028","029","030","031","032","033","034","035","036"};
   String[] colIPOST=new String[]{"038","039","040","041","042","043","044","045","046","047","048","049","050","051","052","053","054","055","056","057","058","059","060","061","062","063","064","065","066","067","068","069","070","071","072","073","074","075","076","077","078","A37","B37","C37"};
   String[] colINAIL= new String[]{"079","080","081","082","083","084"};
   // The cast requires dich to be a Dichiarazione77S06 at run time; any other type throws
   // ClassCastException.
   int numMaxRighi=((Dichiarazione77S06)dich).maxRigaDaQuadroModulo(quadro,modulo);

   // These flags are set once per modulo from row 001 and read by the per-row block checks.
   mancaRigo1INPS    =dich.esistenzaTuttiCampi(quadro,"001",colINPS,modulo,false);
   mancaRigo1INPDAP  =dich.esistenzaTuttiCampi(quadro,"001",colINPDAP,modulo,false);
   mancaRigo1IPOST   =dich.esistenzaTuttiCampi(quadro,"001",colIPOST,modulo,false);
   mancaRigo1INAIL   =dich.esistenzaTuttiCampi(quadro,"001",colINAIL,modulo,false);

   for(indriga=1;indriga<=numMaxRighi;indriga++)
   {riga=Util.formNum(3,indriga);
    if( dich.esisteAlmenoUnCampo(quadro,riga,colINPSnocococo,modulo))
      rc=Util.aggRc(rc,liquidaDCInps(quadro, riga, modulo));
    if( dich.esisteAlmenoUnCampo(quadro,riga,colINPDAP,modulo))
      rc=Util.aggRc(rc,liquidaDCInpdapBlok(quadro, riga, modulo));
    if( dich.esisteAlmenoUnCampo(quadro,riga,colIPOST,modulo))
      rc=Util.aggRc(rc,liquidaDCIpostBlok(quadro, riga, modulo));
    if( dich.esisteAlmenoUnCampo(quadro,riga,colINAIL,modulo))
      rc=Util.aggRc(rc,liquidaDCInailBlok(quadro, riga, modulo));
    }

   return rc;
   }

  private int liquidaDCInailBlok(String quadro, String riga,String modulo)
  {int rc=0;
   String quadroRiga=quadro+riga;
   String s="";
   String codCat="";
   boolean datiINAIL=dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"081","082","083","084"},modulo);
   // When mancaRigo1INAIL is set, diagnostic 6057 is issued at most once per modulo: the flag is
   // cleared right after the first report.
   if (mancaRigo1INAIL)  {rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"6057","DC      "+modulo,"","","",cfDip);mancaRigo1INAIL=false;}

   if (datiINAIL)
   {if (!dich.esisteCampo(quadro,riga,"080",modulo))
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6288",quadroRiga+"080"+modulo,"","","",cfDip);
    // The INAIL matricola is checked whenever any of 081-084 is present, even if 080 is missing
    // and has just been reported.
    rc=Util.aggRc(rc,controllaMatricolaINAIL(quadroRiga+"080"+modulo,cfDip));
    }

   if( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"079","080","081","082","083","084"},modulo) )
   {s=quadroRiga+"081"+modulo ;String codDataInizio=(s);
    s=quadroRiga+"082"+modulo ;String codDataFine=(s);
    // Day/month congruence is checked only when both dates exist, so a lone start or end date
    // passes this step.
    if( dich.esisteCampo(quadro,riga,"081",modulo) &&
        dich.esisteCampo(quadro,riga,"082",modulo))
    {rc=Util.aggRc(rc,congruenzaGiorniMesi(codDataInizio,codDataFine,cfDip,codGravDatiIncoerenti));
     }

    s=quadroRiga+"083"+modulo ;String codiceComune=(s);s=S(s);String valComune=(s);
    boolean isCodCom=dich.esisteCampo(quadro,riga,"083",modulo) ;
    boolean isPers=dich.esisteCampo(quadro,riga,"084",modulo) ;
    if(isCodCom)
    {codCat=valComune.substring(0,1);
     if( !codCat.equals("Z") &&
          !ComuniProvincia.esisteCodCat(valComune) )
      {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",codiceComune,valComune,"","",cfDip);
       }
      }

    // Columns 083 and 084 are mutually exclusive and one of them is required: both present gives
    // 6336, neither present gives 6337.
    if( isCodCom && isPers  )
      {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6336",quadroRiga+"083"+modulo,S(quadroRiga+"083"+modulo),"","",cfDip);
       }
    if( !isCodCom  && !isPers )
      {rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6337",quadroRiga+"083"+modulo,"","","",cfDip);
       }

    }

   return rc;
  }

  }
