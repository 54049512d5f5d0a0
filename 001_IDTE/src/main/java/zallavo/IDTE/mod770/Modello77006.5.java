package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza
{
  private String cfDip="";
  boolean assistenza=false;
  boolean controlli=false;
  
   
  /**
   * This checks quadro DB of one module and returns the accumulated result code. Every diagnostic
   * is merged into rc through Diagnostici.DIA or Util.aggRc, so later checks never overwrite
   * earlier ones. The method assumes dich is a Dichiarazione77S06 and fails with a
   * ClassCastException otherwise.
   */
  private int liquidaDBFiscali(String modulo)
   { int rc=0;String quadro="DB";

     // These buffers collect the field codes, without the modulo suffix, of every row that has the
     // column. The resulting expressions are evaluated by tronca against the declared totals on
     // row 1.
     StringBuffer sommatoria50=new StringBuffer(90);
     StringBuffer sommatoria50b=new StringBuffer(90);
     StringBuffer sommatoria61=new StringBuffer(90); 
     StringBuffer sommatoria62=new StringBuffer(90);
     StringBuffer sommatoria63=new StringBuffer(90); 
     StringBuffer sommatoria64=new StringBuffer(90);
     
     boolean esisteRigo1=false;
     
     boolean conguagli=false;
     boolean tassazioneSeparata=false;
     boolean redditoEstero=false;
     boolean conguagliAll=false;
     boolean tassazioneSeparataAll=false;
     boolean redditoEsteroAll=false;
     
     // These are running numeric sums of the same columns. They are compared directly with the
     // row-1 totals before the more expensive tronca evaluation runs.
     double somma61=0,somma62=0,somma63=0,somma64=0,somma50=0; 
     
     Dichiarazione77S06 dichS=(Dichiarazione77S06)dich;
     
     
     int numMaxRighi=dichS.maxRigaDaQuadroModulo(quadro,modulo);
     int indriga=0;String riga="";
     int tolleranza=0;
     int numMaxRighiCol50=dichS.maxRigaDaQuadroColonnaModulo(quadro,"050",modulo);
     int numMaxRighiCol61=dichS.maxRigaDaQuadroColonnaModulo(quadro,"061",modulo);
     int numMaxRighiCol62=dichS.maxRigaDaQuadroColonnaModulo(quadro,"062",modulo);
     int numMaxRighiCol63=dichS.maxRigaDaQuadroColonnaModulo(quadro,"063",modulo);
     int numMaxRighiCol64=dichS.maxRigaDaQuadroColonnaModulo(quadro,"064",modulo);
     
       // The two day counts on row 1 together may not exceed 365. Missing fields count as zero
       // through L.
       long sommaGG=(L("DB001003"+modulo)+L("DB001004"+modulo));
       if ( sommaGG>365L )
         rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
               "6208","DB001003"+modulo,"","","",cfDip);

        // The presence of field 031 on row 1 allows field 032 on any row. Without it, every row
        // that has 032 produces diagnostic 6350.
        boolean prevCompl=false; 
        if ( dich.esisteCampo(quadro,"001","031",modulo) )
           prevCompl=true; 
          
        // Row codes are three-digit, zero-padded strings, for example 1 -> "001". Rows absent from
        // the module still update the section flags but skip every field check.
        for ( indriga=1 ; indriga<=numMaxRighi; indriga++ )
        {riga=Util.formNum(3,indriga);

              String quadroRiga=quadro+riga;
              if ( ( ! prevCompl ) && (dich.esisteCampo(quadro,riga,"032",modulo)) )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                       "6350","DB"+riga+"032"+modulo,S("DB"+riga+"032"+modulo),
                       "","",cfDip);

              // Each per-row flag is reset for every row. Its "All" counterpart stays true once
              // any row sets it, and the error checks after the loop use the "All" flags.
              if ( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"023","024","025"},modulo) )
              { redditoEsteroAll=true; redditoEstero=true; }
              else redditoEstero=false;
              if ( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"047","048","049","050","051","052","053","054","055","056"},modulo) )
               { conguagliAll=true; conguagli=true; }
              else conguagli=false;
              if ( dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"061","062","063","064","065","066","067"},modulo) )
               { tassazioneSeparataAll=true; tassazioneSeparata=true; }
              else tassazioneSeparata=false;
              
              // Only row 1 can set esisteRigo1. If later rows use a section while row 1 has none
              // of its columns, diagnostics 6061, 6062 and 6063 are raised.
              if ( indriga==1 && 
                   ( conguagli || tassazioneSeparata || redditoEstero ) )
                 esisteRigo1=true;
                  
              if ( dich.esisteQuadroRigaModello(quadro,riga,modulo) )
              {
                //verifiche reddito estero
                if ( L(quadro+riga+"023"+modulo)>2005L )
                 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                       "6351","DB"+riga+"023"+modulo,S("DB"+riga+"023"+modulo),"","",cfDip);
                
                rc=Util.aggRc(rc,superioreA(quadroRiga+"025"+modulo,
                                    quadroRiga+"024"+modulo,cfDip,codGravConferma));
                
                //riporto al rigo 1 l'imposta calcolata sul rigo Sezione I
                if ( dich.esisteCampo(quadro,riga,"050",modulo) )
                {sommatoria50.append(quadro).append(riga).append("050"); 
                 // Both buffers receive the same terms in the same order. They diverge only after
                 // the loop, when each gets a different subtracted field.
                 sommatoria50b.append(quadro).append(riga).append("050"); 
                 // A "+" separator is added only while rows carrying column 050 remain, so the
                 // expression does not end in an operator.
                 if ( indriga<numMaxRighiCol50 ) {sommatoria50.append("+");sommatoria50b.append("+");   
                 somma50+=D("DB"+riga+"050"+modulo);}}

                //conguagli
                if ( (conguagli) && (!dich.esisteCampo(quadro,riga,"047",modulo)) &&
                     (I(quadro+riga+"048"+modulo)!=8) )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                       "6269","DB"+riga+"047"+modulo,"","","",cfDip);
                
                if ( ( dich.esisteCampo(quadro,riga,"047",modulo)) &&
                     ( S(quadro+riga+"047"+modulo)).equals(codFiscDichiarante) )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                       "6272","DB"+riga+"047"+modulo,S("DB"+riga+"047"+modulo),
                       "","",cfDip); 
                 
                rc=Util.aggRc(rc,superioreA(quadroRiga+"052"+modulo,
                                 quadroRiga+"051"+modulo,cfDip,codGravConferma));
                rc=Util.aggRc(rc,superioreA(quadroRiga+"054"+modulo,
                                 quadroRiga+"053"+modulo,cfDip,codGravConferma));
                rc=Util.aggRc(rc,superioreA(quadroRiga+"056"+modulo,
                                 quadroRiga+"055"+modulo,cfDip,codGravConferma));
           
                //detrazione tassazione separata
                if ( dich.esisteCampo(quadro,riga,"061",modulo) )
                {sommatoria61.append(quadro).append(riga).append("061");
                 if ( indriga<=numMaxRighiCol61 ) sommatoria61.append("+");
                 somma61+=D("DB"+riga+"061"+modulo);}
                if ( dich.esisteCampo(quadro,riga,"062",modulo) )
                {sommatoria62.append(quadro).append(riga).append("062");
                 if ( indriga<numMaxRighiCol62 ) sommatoria62.append("+");
                 somma62+=D("DB"+riga+"062"+modulo);}
                if ( dich.esisteCampo(quadro,riga,"063",modulo) )
                {sommatoria63.append(quadro).append(riga).append("063");
                 if ( indriga<numMaxRighiCol63 ) sommatoria63.append("+");
                 somma63+=D("DB"+riga+"063"+modulo);}
                if ( dich.esisteCampo(quadro,riga,"064",modulo) )
                {sommatoria64.append(quadro).append(riga).append("064");
                 if ( indriga<numMaxRighiCol64 ) sommatoria64.append("+");
                 somma64+=D("DB"+riga+"064"+modulo);}
                
                rc=Util.aggRc(rc,superioreA(quadroRiga+"064"+modulo,
                      quadroRiga+"063"+modulo,cfDip,codGravDatiIncoerenti));
                
                // Only the one declarant code compared here is exempt from the requirement that
                // rows with separate-taxation data carry field 066.
                if ( (!codFiscDichiarante.equals("80078750587")) && (tassazioneSeparata) && (!dich.esisteCampo(quadro,riga,"066",modulo)) )
                 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                       "6274","DB"+riga+"066"+modulo,"","","",cfDip);

                 if ( (dich.esisteCampo(quadro,riga,"066",modulo)) &&
                     (D("DB"+riga+"066"+modulo)>2004D) )
                 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                       "6353","DB"+riga+"066"+modulo,S("DB"+riga+"066"+modulo),
                       "","",cfDip);

                 if ( (dich.esisteCampo(quadro,riga,"067",modulo)) &&
                      ( S(quadro+riga+"067"+modulo)).equals(codFiscDichiarante) )
                  rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                        "6272","DB"+riga+"067"+modulo,S("DB"+riga+"067"+modulo),
                        "","",cfDip); 
               
                // This compares the row-1 totals: 065 may exceed 061 + 062 by at most one unit.
                // The check sits inside the row loop, so it is evaluated once for every row
                // present in the module.
                long sommaDetr=L("DB001061"+modulo)+L("DB001062"+modulo);
                if ( (L("DB001065"+modulo))>(sommaDetr+1L) )
                  rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                     "6275","DB001065"+modulo,S("DB001065"+modulo),
                      sommaDetr,"",cfDip);
              }
        }
        // Diagnostic 16 is passed as a literal severity, unlike the named gravity codes used
        // elsewhere. The field code is the quadro padded with blanks, so the error points at the
        // module rather than at a field.
        if ( ! esisteRigo1 )
        {if ( conguagliAll )
           rc=Diagnostici.DIA(rc,16,codFiscDichiarante,
                 "6061","DB      "+modulo,
                 "","","",cfDip);
         if ( tassazioneSeparataAll )
           rc=Diagnostici.DIA(rc,16,codFiscDichiarante,
                 "6062","DB      "+modulo,
                 "","","",cfDip);
         if ( redditoEsteroAll )
           rc=Diagnostici.DIA(rc,16,codFiscDichiarante,
                 "6063","DB      "+modulo,
                 "","","",cfDip);
        }

        if ( ( dich.esisteCampo("DB001022"+modulo) ) && 
               (( !dich.esisteCampo("DB001023"+modulo) ) ||
                (!dich.esisteCampo("DB001024"+modulo)) ||
                (!dich.esisteCampo("DB001025"+modulo))) )
          rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                "6083","DB001022"+modulo,
                "","","",cfDip);
          
          //Reddito complessivo - 001
          rc=Util.aggRc(rc,
             superioreA("DB001008"+modulo,"DB001005"+modulo,cfDip,codGravConferma));
          rc=Util.aggRc(rc,
             superioreA("DB001009"+modulo,"DB001006"+modulo,cfDip,codGravConferma));
          rc=Util.aggRc(rc,
             superioreA("DB001010"+modulo,"DB001007"+modulo,cfDip,codGravConferma));
          
          // Field 013 may exceed the sum of 011 and 012 by one unit, as rounding slack. The same
          // one-unit slack applies to the 017, 059 and 065 checks.
          long somma=L("DB001011"+modulo)+
                     L("DB001012"+modulo);
          if ( L("DB001013"+modulo)>(somma+1L) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6008","DB001013"+modulo,S("DB001013"+modulo),
                  "","",cfDip);
          
          if ( ( dich.esisteCampo("DB001036"+modulo) ) &&
               ( dich.esisteCampo("DB001017"+modulo) ))
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                  "6222","DB001017"+modulo,S("DB001017"+modulo),
                  "","",cfDip);
          
          
          if ( ( dich.esisteCampo("DB001017"+modulo) ) && 
               L("DB001017"+modulo)>7500L )
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                  "6209","DB001017"+modulo,S("DB001017"+modulo),
                  "","",cfDip);

          long sommaRedditi=(L("DB001001"+modulo)+
                             L("DB001002"+modulo));
          if ( ( L("DB001017"+modulo)>(sommaRedditi+1L) ) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6270","DB001017"+modulo,S("DB001017"+modulo),
                  sommaRedditi,"",cfDip);
            
           // The 019 range check is skipped when DA field 009 holds "Z". The expression is built
           // from the base field codes, and tronca is given the modulo separately.
           if ( ! S("DA001009"+modulo).equals("Z")  )
           {
            String codCampoCorrente="DB001019"+modulo;
            String valoreCampoCorrente=S(codCampoCorrente);
            
            String DB001 ="DB001001";
            String DB002 ="DB001002";
            String DB017 ="DB001017";
            String DB018 ="DB001018";
            String DB039 ="DB001039";

            String sommatoriaCampi =DB001+"+"+DB002+"-"+DB017+"-"+DB018+"-"+DB039;

            long[] limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
            // A null result from tronca means the value is accepted. Equal limits are reported as
            // a single expected value, and different limits as a range.
            if ( limiti!=null )
            { if ( limiti[0]==limiti[1] )
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                      "6298",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],"",cfDip);
              else 
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                      "6298",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],limiti[1],cfDip);
            }
           }
            
          // Field 020 requires field 019. When 019 is present, 020 is instead bounded by the
          // percentage of 019 computed below.
          if ( ! dich.esisteCampo("DB001019"+modulo) )
          {if ( dich.esisteCampo("DB001020"+modulo) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6271","DB001020"+modulo,S("DB001020"+modulo),
                  "","",cfDip);
          }
          else
          {String codCampo19= new StringBuffer().append(quadro).append("001").append("019").append(modulo).toString();
           String codCampo20=new StringBuffer().append(quadro).append("001").append("020").append(modulo).toString();
           // Integer arithmetic truncates before the one-unit tolerance is added. For example,
           // field 019 = 1000 gives 1000*43/100 = 430, so field 020 is flagged only above 431.
           long operaz=((L(codCampo19)*43L)/100L);
           long campo20 = L(codCampo20);
           if ( campo20>(operaz+1L) )
             rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                   "6255",codCampo20,campo20,operaz,"",cfDip);
          }
 
          //se credito di imposta A esiste un interesse passivo
          if ( S("DB001037"+modulo).equals("A") )
          {if ( dich.esisteCampo("DB001005"+modulo) )
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                 "6211","DB001005"+modulo,
                 S("DB001005"+modulo),
                 "","",cfDip);
           if ( dich.esisteCampo("DB001020"+modulo) )
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                 "6211","DB001020"+modulo,
                 S("DB001020"+modulo),
                 "","",cfDip);
          }
          
          String codCampoCorrente="DB001041"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001040"+modulo,cfDip,codGravConferma));

          codCampoCorrente="DB001043"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001005"+modulo,cfDip,codGravConferma));
            
          codCampoCorrente="DB001044"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001005"+modulo,cfDip,codGravConferma));
          
          // Field 044 is reported when the declarant code is not purely numeric.
          if ( ( !Util.isNumericoAssoluto(codFiscDichiarante) ) && 
                  dich.esisteCampo("DB001044"+modulo) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6004","DB001044"+modulo,
                  S("DB001044"+modulo),
                  "","",cfDip);
              
          codCampoCorrente="DB001045"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001001"+modulo,cfDip,codGravConferma));
          boolean isSomm50=(sommatoria50.length()>0);
          String valoreCampoCorrente=S(codCampoCorrente);

          // append mutates sommatoria50 in place, so the same buffer cannot also serve the 046
          // check. sommatoria50b holds an identical copy of the row terms for that second
          // expression.
          String sommatoriaCampi = (isSomm50)?
          sommatoria50.append("-DB001046").toString():
          sommatoria50.append("DB001050-DB001046").toString();

          long[] limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
          if ( limiti!=null )
          { if ( limiti[0]==limiti[1] )
              rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],"",cfDip);
            else rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],limiti[1],cfDip);
          }

          codCampoCorrente="DB001046"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001002"+modulo,cfDip,codGravConferma));

          boolean isSomm50b=(sommatoria50b.length()>0);

          valoreCampoCorrente=S(codCampoCorrente);       
          sommatoriaCampi = (isSomm50b)?
          sommatoria50b.append("-DB001045").toString():
          sommatoria50b.append("DB001050-DB001045").toString();

          limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
          if ( limiti!=null )
          { if ( limiti[0]==limiti[1] )
              rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],"",cfDip);
            else rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                    "1018",codCampoCorrente,valoreCampoCorrente,
                    limiti[0],limiti[1],cfDip);
          }
            
          int coderr = 0;
            
          // This check is active only when controlli is set. It requires at least one of the 057
          // and 058 totals whenever any row carries separate-taxation columns.
          if ( (controlli)&&(tassazioneSeparataAll) &&
               ( ! dich.esisteCampo("DB001057"+modulo) ) &&
               ( ! dich.esisteCampo("DB001058"+modulo) ) )
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                 "6273","DB001057"+modulo,"","","",cfDip);
          
          // The severity of the four total checks below depends on assistenza. In assistance mode
          // a mismatch only asks for confirmation, otherwise it marks the data as inconsistent.
          if ( assistenza ) coderr=codGravConferma;
          else coderr=codGravDatiIncoerenti;
          codCampoCorrente="DB001057"+modulo;
          // When no row contributed a value, the expression falls back to the row-1 field alone,
          // so tronca always receives a non-empty expression.
          sommatoriaCampi = (sommatoria61.length()>0)?
        	 sommatoria61.toString():sommatoria61.append("DB001061").toString();
          valoreCampoCorrente=S(codCampoCorrente);
          tolleranza=(numMaxRighiCol61+1);
          // The allowed gap grows with the number of rows that carry column 061: the highest such
          // row number plus one. If column 061 reaches row 3, the declared total may differ from
          // the row sum by up to 4 before tronca is consulted.
          if ( Math.abs(D("DB001057"+modulo)-somma61)>tolleranza )
          {
            
          	  limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
              if ( limiti!=null )
              { if ( limiti[0]==limiti[1] )
                  rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],"",cfDip);
                else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],limiti[1],cfDip);
              }
          }
          
          codCampoCorrente="DB001058"+modulo;valoreCampoCorrente=S(codCampoCorrente);
          sommatoriaCampi = (sommatoria62.length()>0)?
        		  sommatoria62.toString():sommatoria62.append("DB001062").toString();
          tolleranza=(numMaxRighiCol62+1);
          if ( Math.abs(D("DB001058"+modulo)-somma62)>tolleranza )
      	  {
	        limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
      	    if ( limiti!=null )
            { if ( limiti[0]==limiti[1] )
                rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                      "1018",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],"",cfDip);
              else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                      "1018",codCampoCorrente,valoreCampoCorrente,
                      limiti[0],limiti[1],cfDip);
            }
      	  }
          
          codCampoCorrente="DB001059"+modulo;valoreCampoCorrente=S(codCampoCorrente);
          sommatoriaCampi = (sommatoria63.length()>0)?
        		  sommatoria63.toString():sommatoria63.append("DB001063").toString();
          tolleranza=(numMaxRighiCol63+1);
          if ( Math.abs(D("DB001059"+modulo)-somma63)>tolleranza )
          {
        	  limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
        	  if ( limiti!=null )
              { if ( limiti[0]==limiti[1] )
                  rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],"",cfDip);
                else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],limiti[1],cfDip);
              }
          }

          codCampoCorrente="DB001060"+modulo;valoreCampoCorrente=S(codCampoCorrente);
          sommatoriaCampi = (sommatoria64.length()>0)?
        		  sommatoria64.toString():sommatoria64.append("DB001064").toString();
          tolleranza=(numMaxRighiCol64+1);
          if ( Math.abs(D("DB001060"+modulo)-somma64)>tolleranza )
          {
        	  limiti=tronca(modulo,valoreCampoCorrente,sommatoriaCampi,dich);
      	      if ( limiti!=null )
              { if ( limiti[0]==limiti[1] )
                  rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],"",cfDip);
                else rc=Diagnostici.DIA(rc,coderr,codFiscDichiarante,
                        "1018",codCampoCorrente,valoreCampoCorrente,
                        limiti[0],limiti[1],cfDip);
              }
          }
          
          long sommaCompensi=L("DB001057"+modulo)+
                             L("DB001058"+modulo);
          if ( L("DB001059"+modulo)>(sommaCompensi+1L) )
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                  "6297","DB001059"+modulo,S("DB001059"+modulo),
                  sommaCompensi,"",cfDip);

          codCampoCorrente="DB001060"+modulo;
          rc=Util.aggRc(rc,superioreA(codCampoCorrente,
                  "DB001059"+modulo,cfDip,codGravDatiIncoerenti));  
          
      return(rc);
   }
}
