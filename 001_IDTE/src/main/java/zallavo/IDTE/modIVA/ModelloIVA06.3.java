package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import java.util.Hashtable;
import java.util.Vector;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza
{
  int max = 0;
  boolean pptt_bank = false;
  int piuPart = 0;
  public String tipo_ModUnico = "";
  public String part_Iva      = "";
  public String codiceFiscale = "";
  
  
  public int liquidaUnico() {
    int rc = 0;
    int mm = 0;
    piuPart = 0;
    max = maxModuliIVA();
    pptt_bank = false;
    codiceFiscale = BS(2);
    codGravDatiIncoerenti=16;
    // The confirmation gravity is 8 when BL(240) is 1 and 14 otherwise. liquida reads position 8
    // for the same setting.
    codGravConferma       = BL ( 240 ) == 1 ? 8 : 14;
    part_Iva = BS(28);
    int flagTrovatoVA5=0;// per determinare la presenza di assoggettamento/fallimento
    
    int numMaxModDic = dich.maxModuli();
    if ( tipoFornitore == 7 || tipoFornitore == 8 )
      pptt_bank= true;
    // Providers of type 7 or 8 that have BI(252)=1 have inconsistent-data diagnostics lowered from
    // 16 to 4. This applies to every later DIA call that uses codGravDatiIncoerenti.
    if (pptt_bank && BI(252) == 1 )
     codGravDatiIncoerenti=4;
      //controllo su on numero di moduli dichiarati
    if(numMaxModDic>10000){
          // Returns at once without checking any frame when more than 10000 modules are declared.
          // rc starts at 0 here, so the result carries only this diagnostic.
          return rc=Diagnostici.DIA(rc,16,codiceFiscale,"1034","XXD",numMaxModDic,"");
    //se solamente quadro VO presente
    }else if ( dich.esisteQuadro("VO") && !dich.esisteQuadro("VA") && !dich.esisteQuadro("VB") && !dich.esisteQuadro("VC") && !dich.esisteQuadro("VE") && !dich.esisteQuadro("VF") && !dich.esisteQuadro("VG") && !dich.esisteQuadro("VH") && !dich.esisteQuadro("VL")) {
      // The VO-only case is settled on module 00000001 alone. The flag checks below expect
      // BI(19)=1 and BI(13)=0, the reverse of what the general path expects.
      rc=Util.aggRc(rc,liquidaVO("00000001"));
      
      //il flag di mod.unico deve essere uguale a 1
      if( BI(19)!=1 )
        rc = Diagnostici.DIA ( rc, LiquidatoreOld.CODWARNING, codiceFiscale, "1019", "XXB19", BI(19), 1.0 );
      
      if( BI ( 13 ) != 0)
        rc = Diagnostici.DIA ( rc, codGravDatiIncoerenti, codiceFiscale, "1019", "XXB13", BI(13), 0.0 );
      return rc;
    }
    
    if( BI(19) != 0 )
      rc = Diagnostici.DIA ( rc, codGravDatiIncoerenti, codiceFiscale, "1019", "XXB19", BI(19), 0.0 );
    // An empty declaration (size 0) does not trigger the BI(13) warning.
    if( (BI(13)!=1)&&(dich.size()!=0))
      rc = Diagnostici.DIA ( rc,LiquidatoreOld.CODWARNING, codiceFiscale, "1019", "XXB13", BI(13), 1.0 );
    //a partire da > 1 erano presenti più di un modulo Unico
    if(max>1)
      rc=Util.aggRc(rc,controllaPiuAtt());
    
    // Modules are numbered from 1, and formNum(8, mm) gives the 8-digit suffix, for example 3
    // becomes "00000003". VA, VG and VL are always settled, even when that frame is absent in the
    // module, while the other frames are settled only when present.
    for ( mm =1; mm <= max; mm++ )
    {
      String nMod = Util.formNum ( 8, mm );
      
      rc=Util.aggRc(rc,liquidaVA(nMod));
      if ( dich.esisteQuadroModulo ( "VB" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVB ( nMod ) );                           // fine liquidazione VB
      if ( dich.esisteQuadroModulo ( "VC" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVC ( nMod ) );                           // fine liquidazione VC
      if ( dich.esisteQuadroModulo ( "VE" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVE ( nMod ) );                           // fine liquidazione VE
      if ( dich.esisteQuadroModulo ( "VF" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVF ( nMod ) );                           // fine liquidazione VF
      
      rc=Util.aggRc(rc,liquidaVG(nMod));                        // fine liquidazione VG
      if ( dich.esisteQuadroModulo ( "VH" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVH ( nMod ) );                           // fine liquidazione VH
      
      rc=Util.aggRc(rc,liquidaVL(nMod));                        // fine liquidazione VL
      if ( dich.esisteQuadroModulo ( "VO" + nMod ) )
        rc=Util.aggRc(rc,liquidaVO(nMod));                            // fine liquidazione VO
      
      
      // Counts the modules that carry VA005001, meaning subjection or bankruptcy. The count is
      // what liquidaVLsez2Fall receives.
      if(getDichiarazione().esisteCampo("VA005001"+nMod)){
        flagTrovatoVA5++;
      }
    }
    
    rc=Util.aggRc(rc,liquidaQuadriAutonoma());
    if ( dich.esisteQuadro ( "VD" ) ) {
      rc = Util.aggRc ( rc, liquidaVD ( ) );
    }
    
    rc=Util.aggRc(rc,liquidaVT());                 // fine liquidazione VT
    
    /*  inizio salvataggi transiti */
    mm=1;
    String nMod = Util.formNum ( 8, mm );
    // gestione assoggettamento e procedura fallimentare
    if ( flagTrovatoVA5>0){
      // Any module carrying VA005001 sends the whole return down the bankruptcy path. The
      // multi-module, single-module and transfer branches below are then skipped completely.
      rc = Util.aggRc ( rc, liquidaVLsez2Fall(flagTrovatoVA5));
      
    }else{//se non ci sono limitazioni alla richiesta a rimborso
      // piuPart is reset to 0 at the start and can only change inside the calls made above, such
      // as controllaPiuAtt, so this test must come after them.
      if ( piuPart == 0 && max > 1 )
      {
        for ( mm =2; mm <= max; mm++ )
        {
          nMod = Util.formNum ( 8, mm );
          // From module 2 onward, any filled VL020001..VL037001 field gets a gravity-4 diagnostic
          // 3291, because section 2 of VL is settled only on module 1 through liquidaVLsez2PiuAtt.
          if(dich.contaValorizzati(new String[] {"VL020001"+nMod,"VL021001"+nMod,"VL022001"+nMod,"VL023001"+nMod,"VL024001"+nMod,"VL025001"+nMod,"VL026001"+nMod,"VL027001"+nMod,"VL028001"+nMod,"VL029001"+nMod,"VL030001"+nMod,"VL031001"+nMod,"VL032001"+nMod,"VL033001"+nMod,"VL034001"+nMod,"VL035001"+nMod,"VL036001"+nMod,"VL037001"+nMod})>0)
            rc = Diagnostici.DIA ( rc, 4, codiceFiscale, "3291", "VL      "+nMod, "", "" );
        }
        nMod = "00000001";
        
        rc = Util.aggRc ( rc, liquidaVLsez2PiuAtt ( nMod ) );
      }
    
      // max == 0 matches none of the three branches, so no VL section-2 settlement takes place.
      if ( max == 1 && piuPart== 0)
        rc = Util.aggRc ( rc, liquidaVLsez2MonoModulo ( "00000001" ) );     // inizio salvataggi transiti
    
      if ( max > 1 && piuPart== 1 )
      {
        boolean flagTrovato=false;
        String appMod="";
        String nModJ="";
        Vector numeriPIva=new Vector();
        Hashtable nMod_pIva= new Hashtable();
        
        // partita IVA riportata in ogni modulo
        for ( int i = 1; i <= max; i++ )
        {
          String nModI = Util.formNum ( 8, i );
          
          nMod_pIva.put(nModI,dich.prendiValoreCampo("VA001001"+nModI));
        }
        numeriPIva = dich.ricavaValoriDiversiDaQuadroRigaCol ( "VA", "001", "001" );
        // Module 1 is always processed for transfer once on its own, before the loop, so it can be
        // processed again if it is also the first module for one of the distinct VAT numbers.
        rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( "00000001" ) );
        
        // per ogni partita IVA distinta si usa il primo modulo che la riporta
        for (int i=0; i<numeriPIva.size(); i++) {
          nModJ="";
          appMod=(String) numeriPIva.elementAt(i);
          
          for (int j=1; !flagTrovato && j<=max; j++) {
            nModJ=Util.formNum(8,j);
            // Only the first module whose VA001001 matches this distinct VAT number is used. If no
            // module matches, nModJ keeps the last module tried (the one numbered max) and that
            // module is passed to liquidaVLsez2Trasf.
            if (appMod.equals((String) nMod_pIva.get(nModJ))) {
              flagTrovato=true;
            };
          }
          
          rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( nModJ ) );
          
          // The flag has to be reset here, otherwise the inner search would be skipped for every
          // later VAT number and nModJ would stay empty.
          flagTrovato=false;
        }
        
        return rc;
      }
    }
    
    return rc;
  }
  
  public int liquidaQuadriAutonoma() {
    int rc=0;
    int mm=0;
    
    codiceFiscale = BS(2);
    
    // mm is 0, so every diagnostic here names module "00000000" rather than any real module.
    String nMod = Util.formNum(8,mm);
    
    
    // The VD frame is reported with gravity 16 only when tipo_ModUnico is "UNI".
    if (dich.esisteQuadro("VD") && tipo_ModUnico.equals("UNI")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"3312","VD      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VX")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VX      "+nMod,"","");
    };
    
    if ( dich.esisteQuadro("VK")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VK      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VS")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VS      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VV")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VV      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VW")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VW      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VY")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VY      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VZ")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VZ      "+nMod,"","");
    };
    
    return rc;
  }
  
  /**
   * This is the standalone entry point. Unlike liquidaUnico, it also runs liquidaCaselle, VJ, VK,
   * VX and the controlling-entity frames, and it reports an empty declaration.
   */
  public int liquida(){
    codGravConferma = BL ( 8 ) == 1 ? 8 : 14;
    int rc=0;
    int mm=0;
    piuPart=0;
    max=dich.maxModuli();
    
    if(max>10000){
      // When max is above 10000, codiceFiscale has not yet been reloaded in this call, so the
      // diagnostic uses whatever value the field already holds.
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1034","XXD",max,"");
      
    }
    else {
      pptt_bank = false;
      codiceFiscale = BS(2);
      codFiscDichiarante = BS(2);
      codGravDatiIncoerenti=16;
      part_Iva = BS(28);
      int flagTrovatoVA5=0;
      String quadri[] = {"VK","VS","VV","VW","VY","VZ"};
      if ( AI(4)  == 7 || AI(4)  == 8 )
        pptt_bank= true;
      
      if (pptt_bank && BI(252) == 1 )
        codGravDatiIncoerenti=4;
      
      rc=Util.aggRc(rc,liquidaTRecB(false,false));
      for (mm =1; mm <= max; mm++ ){
        
        String nMod = Util.formNum ( 8, mm );
        
        rc=Util.aggRc(rc,liquidaCaselle(nMod));
        
        rc=Util.aggRc(rc,liquidaVA(nMod));
        
        
        if ( dich.esisteQuadroModulo ( "VB" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVB ( nMod ) );                           // fine liquidazione VB
        if ( dich.esisteQuadroModulo ( "VC" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVC ( nMod ) );                           // fine liquidazione VC
        if ( dich.esisteQuadroModulo ( "VE" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVE ( nMod ) );                           // fine liquidazione VE
        if ( dich.esisteQuadroModulo ( "VF" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVF ( nMod ) );                           // fine liquidazione VF
        
        rc=Util.aggRc(rc,liquidaVG(nMod));                        // fine liquidazione VG
        if ( dich.esisteQuadroModulo ( "VH" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVH ( nMod ) );                           // fine liquidazione VH
        
        if ( dich.esisteQuadroModulo ( "VJ" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVJ ( nMod ) );                           // fine liquidazione VJ
        if ( dich.esisteQuadroModulo ( "VK" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVK ( nMod ) );                           // fine liquidazione VK
        
        rc=Util.aggRc(rc,liquidaVL(nMod));                        // fine liquidazione VL
        
        if ( dich.esisteQuadroModulo ( "VO" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVO ( nMod ) );                           // fine liquidazione VO
        
        if(dich.esisteCampo("VA005001"+nMod)){
          flagTrovatoVA5++;
        }
      }
      // Here the multi-activity check runs only after the module loop, and only when no module
      // carries VA005001.
      if(max>1&&flagTrovatoVA5==0)
        rc=Util.aggRc(rc,controllaPiuAtt());
      if ( dich.esisteQuadro ( "VD" ) )
        rc = Util.aggRc ( rc, liquidaVD ( ) );
      
      /*  inizio salvataggi transiti */
      mm=1;
      String nMod=Util.formNum(8,mm);
      
      // gestione assoggettamento e procedura fallimentare
      if ( flagTrovatoVA5>0){
        rc = Util.aggRc ( rc, liquidaVLsez2Fall(flagTrovatoVA5));
      }else{//se non ci sono limitazioni alla richiesta a rimborso da liquidazioni di gruppo
        
        if ( piuPart == 0 && max > 1 )
        {
          for ( mm =2; mm <= max; mm++ )
          {
            nMod = Util.formNum ( 8, mm );
            
            // This list also covers VL028002, VL038001 and VL039001, which the matching check in
            // liquidaUnico leaves out.
            if (dich.contaValorizzati(new String[] {"VL020001"+nMod,"VL021001"+nMod,"VL022001"+nMod,"VL023001"+nMod,"VL024001"+nMod,"VL025001"+nMod,"VL026001"+nMod,"VL027001"+nMod,"VL028001"+nMod,"VL028002"+nMod,"VL029001"+nMod,"VL030001"+nMod, "VL031001"+nMod, "VL032001"+nMod, "VL033001"+nMod, "VL034001"+nMod, "VL035001"+nMod, "VL036001"+nMod, "VL037001"+nMod, "VL038001"+nMod, "VL039001"+nMod })>0)
              rc = Diagnostici.DIA ( rc, 4, codiceFiscale, "3291", "VL      "+nMod, "", "" );
            
          }
          nMod = "00000001";
          rc = Util.aggRc ( rc, liquidaVLsez2PiuAtt ( nMod ) );
        }
      
        if ( max == 1 && piuPart== 0)
          rc = Util.aggRc ( rc, liquidaVLsez2MonoModulo ( "00000001" ) );     // inizio salvataggi transiti
        if ( max > 1 && piuPart== 1 )
        {
          boolean flagTrovato=false;
          String appMod="";
          String nModJ="";
          Vector numeriPIva=new Vector();
          Hashtable nMod_pIva= new Hashtable();
          
          // partita IVA riportata in ogni modulo
          for ( int i = 1; i <= max; i++ )
          {
            String nModI = Util.formNum ( 8, i );
            nMod_pIva.put(nModI,dich.prendiValoreCampo("VA001001"+nModI));
          }
          numeriPIva = dich.ricavaValoriDiversiDaQuadroRigaCol ( "VA", "001", "001" );
          rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( "00000001" ) );
          
          
          // per ogni partita IVA distinta si usa il primo modulo che la riporta
          for (int i=0; i<numeriPIva.size(); i++) {
            nModJ="";
            appMod=(String) numeriPIva.elementAt(i);
            for (int j=1; !flagTrovato&&j<=max; j++) {
              nModJ=Util.formNum(8,j);
              if (appMod.equals((String) nMod_pIva.get(nModJ))) {
                flagTrovato=true;
              };
            }
            rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( nModJ ) );
            
            flagTrovato=false;
          }
          
        }
      }
      
      mm=1;
      nMod = Util.formNum ( 8, mm );
      
      rc=Util.aggRc(rc,liquidaVT());                 // fine liquidazione VT
      
      rc = Util.aggRc ( rc, liquidaVX ( ) );
      
      if(dich.esisteQuadro("VS")||dich.esisteQuadro("VV")||dich.esisteQuadro("VW")||dich.esisteQuadro("VY")||dich.esisteQuadro("VZ"))
        rc=Util.aggRc(rc,liquidaControllanti());
      
      // An empty declaration raises diagnostic 1028. For provider types 7 and 8 this happens only
      // when BI(209) is nonzero and BI(255) is 0.
      if ( dich.size() == 0 ) {
        if ( pptt_bank ) {
          if ( BI(209) != 0 && BI(255) == 0 )
            rc=Diagnostici.DIA(rc,16,codiceFiscale,"1028","","","");
        }else{
          rc=Diagnostici.DIA(rc,16,codiceFiscale,"1028","","","");
        }
      }
    }
    return rc;
  }
  
  public int liquidaControllanti() {

    String nMod=Util.formNum(8,1);
    int rc = 0;

    // A fiscal code that is non-blank and not purely numeric gets diagnostic 3246.
    if ((codiceFiscale.trim().length()!=0)
         &&(!Util.isNumericoAssoluto(codiceFiscale.trim()))) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3246","XXB02","","");
    }

    // Compares VK001001 of module 1 with the VAT number in position 28. If they differ, each
    // controlling-entity frame that is present is flagged. VW is not part of this check.
    if (!S("VK001001"+nMod).equals(part_Iva)) {
      if (dich.esisteQuadro("VS")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VS","","");
      };
      if (dich.esisteQuadro("VV")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VV","","");
      };
      if (dich.esisteQuadro("VY")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VY","","");
      };
      if (dich.esisteQuadro("VZ")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VZ","","");
      }
    }
    
    if (dich.esisteQuadro("VS"))
      rc=Util.aggRc(rc,liquidaVS());
    
    if (dich.esisteQuadro("VV"))
      rc=Util.aggRc(rc,liquidaVV());
    
    if (dich.esisteQuadro("VW"))
      rc=Util.aggRc(rc,liquidaVW());
    
    // VY is settled unconditionally, while VS, VV and VW are settled only when their frame exists.
    rc=Util.aggRc(rc,liquidaVY());
    
    return rc;
  }
}
