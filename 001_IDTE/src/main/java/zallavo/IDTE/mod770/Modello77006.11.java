package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.ComuniProvincia;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld  implements Assistenza   
{

  private String cfDip = "";

  /**
   * Checks the compartment and qualification codes of one row and module. Each code is checked
   * only when its field is present, so a missing field raises nothing here. Diagnostic 6343 covers
   * the two 2-character codes and 6344 covers the 6-character one.
   */
  private int liquidaDCRGS(String quadro, String riga , String modulo) {
    int rc = 0;
   
    String quadroRiga = quadro + riga;
    String codComparto  = quadroRiga + "A37" +modulo;

    // The length is measured after trimming, so padding blanks don't count toward the 2
    // characters.
    if (dich.esisteCampo(codComparto)) { 
      if( S(codComparto).trim().length() != 2 )
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6343", quadroRiga + "A37" +modulo, S(quadroRiga + "A37" +modulo),"","",cfDip);
      }  
    }
    
    String      codSottoComp = quadroRiga + "B37" +modulo;
    if (dich.esisteCampo(codSottoComp))  {  
      if( S(codSottoComp ).trim().length() != 2 )
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6343", quadroRiga + "B37" +modulo, S(quadroRiga + "B37" +modulo),"","",cfDip);
      }

    }
     String codQual = quadroRiga + "C37" +modulo;
    if (dich.esisteCampo(codQual))  {  
        if( S(codQual.trim()).length() != 6 )
        {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                              "6344", quadroRiga + "C37" +modulo, S(quadroRiga + "C37" +modulo),"","",cfDip);
        }
     }      
    return rc;
  }  
  
  /**
   * Runs the row 001 consistency checks of quadro DD for one module. Every diagnostic is passed
   * the current rc and the result is stored back, so findings add up rather than replace each
   * other.
   */
  private int liquidaDD(String modulo){
    int rc = 0;
    String quadro = "DD";
    String riga = "001";
    String quadroRiga = quadro + riga ;
    int cb = 0;
        
    String  codMese = quadroRiga + "001" +modulo;
    boolean esisteMese = dich.esisteCampo(codMese);

    // The value of field 034 decides below whether the month may be missing (1016) and whether
    // field 072 is required (6041).
    String tipoCong = S(quadroRiga + "034" +modulo);
    
    String[] cols = new String [31];

    // Fills cols with the 31 column codes 002 to 032, in the same three-digit form as the literal
    // codes used below, for the "at least one field" checks.
    for(int i = 2; i<=32;i++) 
      cols[i-2] = Util.formNum(3,i);
    
    // A missing month field is reported when any column from 002 to 032 is filled, or when 034 is
    // "D".
    if (!esisteMese ) 
      if (dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo) ||
          tipoCong.equals("D")){
      rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                            "1016", codMese, "", "", "", cfDip);
    }
    
    if (L(quadroRiga + "005" +modulo) == 0 &&
      L(quadroRiga + "009" +modulo) == 0 &&
      L(quadroRiga + "013" +modulo) == 0 &&
      L(quadroRiga + "018" +modulo) == 0 &&
      L(quadroRiga + "023" +modulo) == 0 &&
      L(quadroRiga + "028" +modulo) == 0 &&
      L(quadroRiga + "028" +modulo) == 0 &&
      L(quadroRiga + "033" +modulo) == 0)
      cb = 0;
    
    if (esisteMese && !tipoCong.equals("D") &&  
       cb == 0 &&
       !dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo)){
      rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                            "6047", codMese, "", "", "", cfDip);
    }

     
    // The 6258 pair checks run only when neither 035 nor 036 is present.
    if (!dich.esisteCampo(quadroRiga + "036" +modulo) &&
        !dich.esisteCampo(quadroRiga + "035" +modulo)) {
      if (dich.esisteCampo(quadroRiga + "002" +modulo) &&
          dich.esisteCampo(quadroRiga + "003" +modulo)) {
        rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                              "6258", quadroRiga + "002" +modulo, "", "", "", cfDip);
      }

      String colRimb = "";
      String colImp = "";
      // j takes 11, 16, 21 and 26, each paired with the column before it (010, 015, 020, 025).
      // Both filled gives 6258.
      for(int j = 11;j<=26;j+=5 ) {
        colRimb = Util.formNum(3,j) ;
        colImp = Util.formNum(3,j-1) ;

        if (dich.esisteCampo(quadro,riga,colRimb,modulo) &&
            dich.esisteCampo(quadro,riga,colImp,modulo)) {
          rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                                "6258", quadroRiga + colRimb+modulo, "", "", "", cfDip);
        }
      }
    }

    String colInt = "";
    String colImp = "";
    // j takes 4 and 7, paired with 003 and 006. A filled column without the column before it gives
    // 6071.
    for(int j = 4;j<=7;j+=3 ) {
      colInt = Util.formNum(3,j);
      colImp =  Util.formNum(3,(j - 1));

      if (dich.esisteCampo(quadro,riga,colInt,modulo) &&
          !dich.esisteCampo(quadro,riga,colImp,modulo)) {
        rc = Diagnostici.DIA(rc,    codGravDatiIncoerenti,  codFiscDichiarante,          
                              "6071", quadroRiga + colInt+modulo, "", "", "", cfDip);
      }
    }
    
    // Same rule for 012, 017, 022 and 027 against 011, 016, 021 and 026.
    for(int j= 12;j<=27;j+=5) {
      colInt = Util.formNum(3,j) ;
      colImp = Util.formNum(3,j-1) ;
  
      if (dich.esisteCampo(quadro,riga,colInt,modulo) &&
          !dich.esisteCampo(quadro,riga,colImp,modulo)) {
        rc = Diagnostici.DIA(rc,    codGravDatiIncoerenti,  codFiscDichiarante,          
                              "6071", quadroRiga + colInt + modulo, "", "", "", cfDip);
      }
    }
  
    if (dich.esisteCampo(quadro,riga,"031",modulo) &&
        !dich.esisteCampo(quadro,riga,"030",modulo)) {
      rc = Diagnostici.DIA(rc,    codGravDatiIncoerenti,  codFiscDichiarante,          
                            "6071", quadroRiga + "031" + modulo, "", "", "", cfDip);
    }
    
    if (dich.esisteCampo(quadro,riga,"040",modulo) &&
        !dich.esisteCampo(quadro,riga,"039",modulo)) {
      rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                            "6071", quadroRiga + "040" + modulo, "", "", "", cfDip);
    }

    if (dich.esisteCampo(quadro,riga,"041",modulo) &&
        !dich.esisteCampo(quadro,riga,"035",modulo)) {
      rc = Diagnostici.DIA(rc,   codGravConferma,  codFiscDichiarante,          
                            "6259", quadroRiga + "041" + modulo, "", "", "", cfDip);
    }
    
    if (dich.esisteCampo(quadro,riga,"005",modulo) &&
        (dich.esisteCampo(quadro,riga,"002",modulo) ||
        dich.esisteCampo(quadro,riga,"003",modulo))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6070", quadroRiga + "005" + modulo, "", "", "", cfDip);
    }
    
    if (dich.esisteCampo(quadro,riga,"009",modulo) &&
        (dich.esisteCampo(quadro,riga,"006",modulo) ||
        dich.esisteCampo(quadro,riga,"008",modulo))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6072", quadroRiga + "009" + modulo, "", "", "", cfDip);
    }
  

    String colJ = "";
    String colC1 = "";
    String colC2 = "";
    // j takes 13 to 33 in steps of 5. It is paired with c1 (11 to 31) and c2 (10 to 30). For j =
    // 13 that means 013 against 011 and 010.
    for(int  j = 13,c1 = 11,c2 = 10;j<=33;j+=5,c1+=5,c2+=5 ) {
      colJ = Util.formNum(3,j) ;
      colC1 = Util.formNum(3,c1) ;
      colC2 = Util.formNum(3,c2) ;
      
      if (dich.esisteCampo(quadro,riga,colJ,modulo) &&
          (dich.esisteCampo(quadro,riga,colC1,modulo) ||
           dich.esisteCampo(quadro,riga,colC2,modulo))) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6073", quadroRiga + colJ + modulo, "", "", "", cfDip);
      }
    }

    // Column 033 is checked again here against 032 and 031, besides the 031/030 pair the loop
    // already used for it.
    if (dich.esisteCampo(quadro,riga,"033",modulo)&&
          (dich.esisteCampo(quadro,riga,"032",modulo) ||
           dich.esisteCampo(quadro,riga,"031",modulo))) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6073", quadroRiga + "033" + modulo, "", "", "", cfDip);
    }

    String colB = "";
    String colE1 = "";
    String colE2 = "";
    String colE3 = "";
    // b takes 14, 19, 24 and 29. When b is empty but any of b-4, b-3 or b-1 is filled, 1016 is
    // raised on b. For b = 14 that means 010, 011 and 013.
    for(int  b = 14,e1 = 10,e2 = 11,e3 = 13;b<=29;b+=5,e1+=5,e2+=5,e3+=5 ) {
      colB = Util.formNum(3,b) ;
      colE1 = Util.formNum(3,e1) ;
      colE2 = Util.formNum(3,e2) ;
      colE3 = Util.formNum(3,e3) ;
        
      if (!dich.esisteCampo(quadro,riga,colB,modulo)) {
        if (dich.esisteCampo(quadro,riga,colE1,modulo) ||
            dich.esisteCampo(quadro,riga,colE2,modulo) ||
            dich.esisteCampo(quadro,riga,colE3,modulo)) {
          rc = Diagnostici.DIA(rc,    codGravConferma,  codFiscDichiarante,          
                                "1016", quadroRiga + colB + modulo, "", "", "", cfDip);
        }
      }      
    }
  
    // * Errore 6202, CODICE CATASTALE
    
    if (dich.esisteCampo(quadroRiga + "024" +modulo)) {  
      // The cadastral code must be exactly 4 characters after trimming. It is looked up with
      // esisteCodCat only when the length is right, so a malformed code gets 6202 and never 6191.
      if (S(quadroRiga + "024" +modulo).trim().length() != 4 ) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6202", quadroRiga + "024" +modulo, S(quadroRiga + "024" +modulo), cfDip);
      } else if (!ComuniProvincia.esisteCodCat(S(quadroRiga + "024" +modulo))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                             "6191", quadroRiga + "024" + modulo, S(quadroRiga + "024" + modulo), cfDip);
      }
    }
     // * Errore 6202, CODICE CATASTALE
    if (dich.esisteCampo(quadroRiga + "029" +modulo)) {  
      // Same two-step check as field 024, applied to field 029.
      if (S(quadroRiga + "029" + modulo).trim().length() != 4 ) {    
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, 
                            "6202", quadroRiga + "029" + modulo, 
                             S(quadroRiga + "029" + modulo), cfDip);
      } else if (!ComuniProvincia.esisteCodCat(S(quadroRiga + "029" + modulo))) {      
        rc = Diagnostici.DIA(rc, 
                             codGravConferma, 
                             codFiscDichiarante, 
                             "6191", 
                             quadroRiga + "029" + modulo, S(quadroRiga + "029" + modulo), cfDip);
      }
    }

    if (dich.esisteCampo(quadroRiga + "032" + modulo) &&
        !dich.esisteCampo(quadroRiga + "035" + modulo) &&
        !dich.esisteCampo(quadroRiga + "036" + modulo)){
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, 
                           "1016", quadroRiga + "035" + modulo, "", "", "", cfDip);
    }
    
    // The month, flag and column names are reused for the second group: month 038 with columns
    // 039, 040 and 041. Their earlier values are not needed past this point.
    codMese = quadroRiga + "038" + modulo;
    esisteMese = dich.esisteCampo(codMese);
    cols = new String[]{"039","040","041"};
    
    if(!esisteMese && dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo)  ) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, 
                           "6045", codMese, "", "", "", cfDip);
    }
    
    String esito = S(quadroRiga + "042" + modulo);
    // Outcome codes "A" and "B" in field 042 exempt this row from 6044.
    if (esisteMese && !esito.equals("A") && !esito.equals("B") &&
      dich.esistenzaTuttiCampi(quadro,riga,cols,modulo,false)) {
      rc = Diagnostici.DIA(rc, codGravConferma ,codFiscDichiarante,"6044",
                            codMese,"","","",cfDip);
    }

    // Any of columns 044 to 050 filled requires field 043 (6206).
    cols = new String[]{"044","045","046","047","048","049","050"};
    
    if (!dich.esisteCampo(quadroRiga + "043" + modulo) &&
        dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo)) {
      rc = Diagnostici.DIA(rc, codGravConferma , codFiscDichiarante,
                            "6206", quadroRiga + "043" + modulo, "", "", "", cfDip);   
    }
    
    rc = Util.aggRc(rc, superioreA(quadroRiga + "044" + modulo, 
                                   quadroRiga + "003" + modulo, 
                                   cfDip,
                                   codGravConferma));
    
    String colS = "";
    String colS1= "";
    
    // s runs 45 to 49 while s1 runs 6 to 26 in steps of 5, giving the pairs 045/006, 046/011,
    // 047/016, 048/021 and 049/026, checked through superioreA.
    for(int  s = 45,s1 = 6; s <= 49; s++,s1+=5) {
      colS = Util.formNum(3,s) ;
      colS1 = Util.formNum(3,s1) ;
        
      rc = Util.aggRc(rc, superioreA(quadroRiga + colS + modulo, 
                                     quadroRiga + colS1 + modulo, 
                                     cfDip,
                                     codGravConferma));
    }   
    rc = Util.aggRc(rc, superioreA(quadroRiga + "050" + modulo, 
                                   quadroRiga + "030" + modulo, 
                                   cfDip,
                                   codGravConferma));
 
    rc = Util.aggRc(rc, superioreA(quadroRiga + "052" + modulo, 
                                   quadroRiga + "039" + modulo, 
                                   cfDip, 
                                   codGravConferma));
    
    if (!dich.esisteCampo(quadroRiga + "051" + modulo) &&  dich.esisteCampo(quadro,riga,"052",modulo)){
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6207", quadroRiga + "051" + modulo, "", "", "", cfDip);
    }
    
    boolean campo7273 = dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"072","073"},modulo);
    
    // When 072 or 073 is filled, both 070 and 071 must be present, and each missing one is
    // reported separately.
    if (campo7273) {
      if(!dich.esisteCampo(quadroRiga + "070" + modulo)) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6339", quadroRiga + "070" + modulo, "", "", "", cfDip);   
      }

      if(!dich.esisteCampo(quadroRiga + "071" + modulo)) {
        rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                              "6339", quadroRiga + "071" + modulo, "", "", "", cfDip);   
      }
    }

    String ret = S(quadroRiga + "035" + modulo);
    // 072 is required when 034 is "B" or "C", or when 035 is "D" or "E". 073 is required only for
    // 035 values "C", "D" and "E".
    if (!dich.esisteCampo(quadroRiga + "072" + modulo) &&
      (tipoCong.equals("B") || tipoCong.equals("C") || ret.equals("D") || ret.equals("E"))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6041", quadroRiga + "072" + modulo, "", "", "", cfDip);
    }
    
    if (!dich.esisteCampo(quadroRiga + "073" + modulo) &&
      (ret.equals("C") || ret.equals("D") || ret.equals("E"))) {
      rc = Diagnostici.DIA(rc,  codGravConferma,  codFiscDichiarante,          
                            "6340", quadroRiga + "073" + modulo, "", "", "", cfDip);
    }

    return rc;  
  }


  // Flags in record B (fields 187 onward) the presence of each substitute quadro
  public void liquidaImpostaCaselle()  {
     // The order of this array fixes the record B position of each quadro, so inserting or
     // reordering entries shifts every later flag.
     String[] quadriSostituti={"SF","SG","SH","SI","SK","SL","SM","SO",
                              "SP","SQ","SR","ST","SX"}; 
     int numeroCampo = 0;
     // i runs 1 to 13, so the flags land in fields 187 to 199. SF goes to 187 and SX to 199.
     for( int i=1; i <= quadriSostituti.length;i++){
       numeroCampo=i+186;
       if( dich.esisteQuadro(quadriSostituti[i-1]))
         recordB.impostaValore("1",numeroCampo);
        else
         recordB.impostaValore("0",numeroCampo);
     }
     // Field 210 is always set to "1". Field 214 is "1" only when field 212 is non-blank after
     // trimming.
     recordB.impostaValore("1", 210);
     if( BS(212).trim().length() > 0)
       recordB.impostaValore("1",214);
       else
       recordB.impostaValore("0",214);
  }
}
