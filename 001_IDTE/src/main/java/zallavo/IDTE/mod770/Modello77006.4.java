package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.ComuniProvincia;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;


public class Modello77006  extends LiquidatoreOld implements Assistenza {

private String cfDip = "";
boolean assistenza = false;
boolean controlli = false;


//				Quadro DA  -  soggetto percipiente

private int liquidaDA(String modulo) {

   int rc=0;

   // Throws NumberFormatException if the module string is not numeric; a module of "0003" becomes
   // 3.
   int modCorrente = Integer.parseInt(modulo);
   String colonna= "";
   String quadro = "DA";

   String cf = S("DA001001"+modulo);  
   // A tax code read as "0" is treated as absent, so every diagnostic below reports an empty code
   // instead.
   cfDip = (cf.equals("0")) ? "" : cf;
   
   if (controlli) {
 
      Dichiarazione77S06 dichS = (Dichiarazione77S06) dich;

      // moduli non consecutivi rispetto al precedente modulo dipendente
      long $F232 = BL(232);
      long $F233 = BL(233);

      // Raises 6347 when this module is not exactly one past the previous one, but only when AI(7)
      // is at most 1 and both fields 232 and 233 are zero.
      if (
         (AI(7) <= 1 && $F232==0 && $F233==0 &&  
          modCorrente-1 != varGlob.ricavaImporto("prevModDip"))
          ) {

         rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
                   "6347","DX      "+modulo,modulo,"","",cfDip);
      }

      char operaz = dichS.operazione;

      // Fields 232 and 233 must agree with the operation code: either one set with a blank
      // operation gives 6100, and either one zero with a non-blank operation gives 6040.
      if (($F232!=0 || $F233!=0) && operaz == ' ')
         rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100", "DX      "+modulo,"","","",cfDip);
      if (($F232==0 || $F233==0) && operaz != ' ')
        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040", "DX      "+modulo,"","","",cfDip);

      String cfParteFissa = dichS.percipiente;

      if (!cfParteFissa.equals("")) {
        if (!cfParteFissa.equals(cfDip))
          rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6346", "DX      "+modulo,cfParteFissa,"","",cfDip);
      }
      else
        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6149", "DX      "+modulo,"","","",cfDip);
   }

   // confronto codice fiscale percipiente
   rc = Util.aggRc(rc,confrontaCF(quadro,modulo,cfDip,"000000"));

   if (controlli) {
      rc = Util.aggRc(rc,campoObbligatorio("DA","001","001",modulo,cfDip,codGravDatiIncoerenti));
  }
  else
     if (! dich.esisteCampo("DA","001","001",modulo))
        rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6348", "DA001001"+modulo,"","","",cfDip);




   // obbligatorieta' colonne 2-6

   if (! Util.isNumericoAssoluto(cfDip) ||    
       ( Util.isNumericoAssoluto(cfDip) && ! S("DA001009"+modulo).equals("Z")) ) {


      for (int k=2;k<=6;k++) {
         colonna = Util.formNum(3,k);
         rc = Util.aggRc(rc,campoObbligatorio("DA","001",colonna,modulo,cfDip,codGravDatiIncoerenti));
      }


      // controllo del codice fiscale
 
      String riga  = "001";
 
      String campo  = quadro+riga+"007"+modulo;
      String campo1 = quadro+riga+"005"+modulo;
      int codErrore =0;
 
      // The same tax code mismatch is graded as inconsistent data in assistance mode, otherwise it
      // only asks for confirmation.
      if (assistenza)
         codErrore = codGravDatiIncoerenti;
      else 
         codErrore = codGravConferma; 



      // Foreign ("EE") or empty birthplace codes, or no birth date, skip the tax code check.
      if (!S(campo).trim().equals("EE") && !S(campo).trim().equals("0") &&  
           L(campo1)> 0) {

         // Column 5 is read as DDMMYYYY: for "15031980", day is 15, month is 3 and year is "1980";
         // a shorter value throws StringIndexOutOfBoundsException.
         CF c = new CF(   S(quadro+riga+"001"+modulo),   //   codice fiscale
                          S(quadro+riga+"002"+modulo),
                          S(quadro+riga+"003"+modulo),
                          S(quadro+riga+"005"+modulo).substring(4,8),// anno nascita
                          (int) Integer.parseInt(S(quadro+riga + "005" + modulo).substring(2,4)), // mese nascita  
                          (int) Integer.parseInt(S(quadro+riga + "005" + modulo).substring(0,2)), // giorno nascita  
                          S(quadro+riga + "004" + modulo));
      
         // Return codes 5, 6 and 7 are reported against surname, first name and birth date
         // respectively.
         if (c.getCfCodiceRitorno() == 5)
            rc = Diagnostici.DIA(rc,codErrore,codFiscDichiarante,
               "6119", quadro+riga+"002"+modulo,S(quadro+riga+"002"+modulo),"","",cfDip);

         if (c.getCfCodiceRitorno() == 6)
            rc = Diagnostici.DIA(rc,codErrore,codFiscDichiarante,
               "6120", quadro+riga+"003"+modulo,S(quadro+riga+"003"+modulo),"","",cfDip);


         if (c.getCfCodiceRitorno() == 7)
            rc = Diagnostici.DIA(rc,codErrore,codFiscDichiarante,
               "6121", quadro+riga+"005"+modulo,S(quadro+riga+"004"+modulo),"","",cfDip);


      }

   }


   // obbligatorieta' colonne 10-12 se presenti quadri DB o DD
    
   boolean esisteDB = dich.esisteQuadroModulo("DB",modulo); 
   boolean esisteDD = dich.esisteQuadroModulo("DD",modulo); 

   if (! S("DA001009"+modulo).equals("Z")    &&
          (esisteDB || esisteDD)) {

      for (int k=10;k<=12;k++) {
         colonna = Util.formNum(3,k);
         rc = Util.aggRc(rc,campoObbligatorio("DA","001",colonna,modulo,cfDip,codGravConferma));
      }

   }



   // segnalazione colonne 10 e 11 assenti

   if (assistenza && ! S("DA001009"+modulo).equals("Z")) {

      if (! dich.esisteCampo("DA","001","010",modulo))
         rc = Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codFiscDichiarante,"6305","DA001010"+modulo,"","","",cfDip);

      if (! dich.esisteCampo("DA","001","011",modulo))
         rc = Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codFiscDichiarante,"6305","DA001011"+modulo,"","","",cfDip);

   }


    if (dich.esisteCampo("DA001012"+modulo)) {
       // A code in column 12 must be 4 characters after trimming before it is looked up.
       if (S("DA001012"+modulo).trim().length()!=4)   
           rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6202","DA001012"+modulo,
                S("DA001012"+modulo),"","",cfDip);
       else {
           if (!ComuniProvincia.esisteCodCat(S("DA001012"+modulo)))
               rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6191","DA001012"+modulo,
                  S("DA001012"+modulo),"","",cfDip);
       }
    }

//                             ----- fine quadro DA

   // dipendente quadro corrente
   varGlob.addizionaImporto("numCertLavoroDipendente",1);
   // Records this module number so the next DA module can check it follows on directly; without
   // it, error 6347 would compare against a stale value.
   varGlob.scriviImporto("prevModDip",modCorrente);

   return rc;

}

                                 

}
