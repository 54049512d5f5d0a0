/*
 * Checks and prepares the data of a 770 declaration, working through the shared `dich` document
 * and the `varGlob` totals inherited from `LiquidatoreOld`. `liquidaPreparaCaselle` and
 * `liquidaPreparaFirma` write derived fields. The private `liquida*` methods validate record B and
 * the SF and SG sections, row by row for one module. Each check threads the running return code
 * through `Diagnostici.DIA` or `Util.aggRc`, so a diagnostic raised anywhere is kept in the value
 * returned. The record B check reads `varGlob` amounts it does not store itself, so they must
 * already be set before it runs, while SF and SG add their counts of present rows to `varGlob`.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

/**
 * Classe per il controllo del modello 770.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza
{
   /**
    * When true, SF and SG rows use `liquidaAnaPercBanchePoste` instead of `liquidaAnaPerc` to
    * check the payee's personal data.
    */
   private boolean isBanchePoste = false;
   /**
    * Chooses between two sets of diagnostic codes and field references in
    * `verificaTipoDichiarazione`; it is false unless set from outside.
    */
   boolean controlli = false;

   /**
    * Imposta le caselle YS a 1 per i quadri sostituti presenti, a 0 per quelli assenti.
    */
   public void liquidaPreparaCaselle()
   {
      // The code at index i-1 matches loop value i, so i=3 gives "SH" and field
      // "YS00000300000001", while i=11 gives "SR" and "YS00001100000001".
      String[] quadriSostituti = {"SF", "SG", "SH", "SI", "SK", "SL", "SM",
                                  "SO", "SP", "SQ", "SR", "ST", "SX"};

      for (int i = 1; i <= 13 ; i++)
      {
         if (dich.esisteQuadro(quadriSostituti[i-1]))
         {
            // The extra zero in the one-digit branch keeps the number in two digits, so every YS
            // key is 16 characters long.
            if (i < 10)
            {
               dich.scriviValoreCampo("YS00000" + i + "00000001", 1.0);
            }
            else
            {
               dich.scriviValoreCampo("YS0000" + i + "00000001", 1.0);
            }
         }
         else
         {
            if (i < 10)
            {
               dich.scriviValoreCampo("YS00000" + i + "00000001", 0.0);
            }
            else
            {
               dich.scriviValoreCampo("YS0000" + i + "00000001", 0.0);
            }
         }
      }
   }

   /**
    * Scrive i massimi numeri di certificazioni e, per i tipi 1 e 2 del campo 202, il campo TT002001.
    * @param maxCertDip Massimo numero certificazioni per i dipendenti
    * @param maxCertAut Massimo numero certificazioni per gli autonomi
    * @return 1 se il campo 202 non vale 1 o 2, altrimenti 0
    */
   public int liquidaPreparaFirma(String maxCertDip,String maxCertAut)
   {
      // Both maxima are written before the test on field 202, so they are stored even when the
      // method returns 1.
      dich.scriviValoreCampo("TT00100100000001", maxCertDip);
      dich.scriviValoreCampo("TT00100200000001", maxCertAut);
      // Only types 1 and 2 of field 202 reach the write of a blank into TT002001; any other value
      // leaves that field untouched and returns 1.
      if ((BI(202) != 1) && (BI(202) != 2))
      {
         return 1;
      }
      dich.scriviValoreCampo("TT00200100000001"," ");
      return 0;
   }

   /**
    * Runs the record B checks, including `verificaTipoDichiarazione`, and returns the combined
    * code of every diagnostic raised.
    */
   private int liquidaRecBSezFirma()
   {
      int rc = 0;
      // These totals act as presence flags: 1.0 means the ST or SX section was found and 0.0 means
      // it was not, and each is compared with a yes/no box.
      double prospST = varGlob.ricavaImporto("prospST");
      double prospSX = varGlob.ricavaImporto("prospSX");
		
      // These certificate counts must equal fields 203/204, or 236/237 when the second block
      // applies.
      double numCertDip = varGlob.ricavaImporto("numCertLavoroDipendente");
      double numCertAut = varGlob.ricavaImporto("numCertLavoroAutonomo");

      int ST = 0, SX = 0;
      long LavDip = 0, LavAut = 0;

      if (BI(210) == 0)
         rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codFiscDichiarante, "1016", "XXY10", "", "");

      if (BI(202) == 0)
         rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6184",
                  "XXY02", "", "");

      rc = Util.aggRc(rc, verificaTipoDichiarazione());

      //Controllo il prospetto dei sostituti
      ST = BI(205);
      SX = BI(206);
      LavDip = BI(203);
      LavAut = BI(204);

      // This condition and the one at the next `if` are exact opposites, so exactly one block
      // runs. All four fields zero selects boxes 203–206; any nonzero selects boxes 234–237.
      if ((AI(7) == 0) && (AI(8) == 0) && (BL(232) == 0) && (BL(233) == 0))
      {
         if ((ST == 1) && (prospST == 0.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102",
                     "XXB", ST, "");
         if ((ST == 0) && (prospST == 1.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103",
                     "XXB", ST, "");

         if ((SX == 1) && (prospSX == 0.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6186",
                     "XXB", SX, "");
         if ((SX == 0) && (prospSX == 1.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6187",
                     "XXB", SX, "");

         // `LavDip` is promoted to double for the comparison, so 5 and 5.0 count as equal.
         if (LavDip != numCertDip)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6104",
                     "XXB", LavDip, numCertDip);

         if (LavAut != numCertAut)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6105",
                     "XXB", LavAut, numCertAut);
      }
      if (((AI(7) != 0) || (AI(8) != 0)) ||
          ((BL(232) != 0) || (BL(233) != 0)))
      {
         int B234 = BI(234);
         if ((B234 == 1) && (prospST == 0.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102",
                     "XXY34", B234, "");
         if ((B234 == 0) && (prospST == 1.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103",
                     "XXY34", B234, "");

         int B235 = BI(235);
         if ((B235 == 1) && (prospSX == 0.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6102",
                     "XXY35", B235, "");
         if ((B235 == 0) && (prospSX == 1.0))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6103",
                     "XXY35", B235, "");

         long B236 = BL(236);
         if (B236 != numCertDip)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6104",
                     "XXY36", B236, numCertDip);

         long B237 = BL(237);
         if (B237 != numCertAut)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6105",
                     "XXY37", B237, numCertAut);

      }
      // Repeats the first condition: when the four fields are all zero, any value found in fields
      // 234 to 237 is inconsistent and raises 6101.
      if ((AI(7) == 0) && (AI(8) == 0) && (BL(232) == 0) && (BL(233) == 0))
      {
         if (Util.esisteAlmenoUnCampo(recordB, 234, 237))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6101",
                     "XXB", "", "");
      }
      return rc;
   }

   /**
    * For each value of field 202, it checks which of fields 203–208 may be filled. Each check
    * reports either the detailed code with the field value (`controlli` true) or a code referring
    * to "TT".
    */
   private int verificaTipoDichiarazione()
   {
      int rc = 0;

      if (BI(202) == 4 && (BI(203) != 0))
      {
         if (controlli)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6294", "XXY03", BI(203), "");
         else
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6301", "TT", "", "");
      }

      if (BI(202) == 3 && (BI(204) != 0))
      {
         if (controlli)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6295", "XXY04", BI(204), "");
         else
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6302", "TT", "", "");
      }

      if (BI(202) == 2 && (BI(205) != 0))
      {
         if (controlli)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY05", BI(205), "");
         else
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6303", "TT", "", "");
      }

      if (BI(202) == 2 && (BI(206) != 0))
      {
         if (controlli)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY06", BI(206), "");
         else
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6303", "TT", "", "");
      }

      // Field 207 raises 6296 whatever the value of `controlli`.
      if (BI(202) == 2 && (BI(207) != 0))
         rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY07", BI(207), "");

      // Field 208 must be filled for types 3 and 4 of field 202 and left blank for any other type;
      // a value of spaces counts as blank after `trim`.
      if ((BI(202) == 3 || BI(202) == 4) && (BS(208).trim().length() == 0))
      {
         if (controlli)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6304", "XXY08", "", "");
         else
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6304", "XXY08", "", "");
      }

      if ((BI(202) !=3 && BI(202)!= 4) && (BS(208).trim().length() != 0))
      {
         if (controlli)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1300", "XXY08", BS(208), "");
         else
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6306", "XXY08", "", "");
      }

      return rc;
   }

   /**
    * Field keys are built as section + three-digit row + three-digit column + module, e.g. "SF003"
    * + "014" + modulo.
    */
   private int liquidaSF(String modulo)
   {
      int rc = 0;
      long operaz, campo14, campo17, campo15, campo18;
      String quadro = "SF", riga = "", cfPerc = "", quadroRiga = "", causale;
      int indriga, contatore = 0;
      String[] colsRappr = { "020", "021", "022", "023", "024", "025", "026",
                             "027", "028", "029", "030" };
      boolean esisteStato, causaleEstera;

      //Se sono presenti percipienti verifica del CF
      rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

      // Rows 002 to 006 are checked. Rows missing from this module are skipped and do not count
      // toward `totRighiSF`.
      for (indriga = 2; indriga <= 6; indriga++)
      {
         riga = Util.formNum(3, indriga);
         quadroRiga = quadro + riga;
         // The fiscal code is read before the existence test, and only rows that pass that test
         // use it.
         cfPerc = S(quadroRiga + "001" + modulo);
         if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
            continue;

         contatore++;

         causale = "";
         causale = S(quadroRiga + "013" + modulo);

         //Liquido le informazioni anag. relative al percepiente
         rc = Util.aggRc(rc, (isBanchePoste)
               ?liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc)
               :liquidaAnaPerc(quadro, riga, modulo, cfPerc));

         //Con causale estera il campo 011 deve essere presente
         esisteStato = dich.esisteCampo(quadroRiga + "011" + modulo);
         causaleEstera = false;
         // Foreign reasons Q, R, S, U, V, W and X require field 011 to be present.
         if (causale.equals("Q") || causale.equals("R") || causale.equals("S")
            || causale.equals("U") || causale.equals("V") || causale.equals("W")
            || causale.equals("X"))
            causaleEstera = true;

         if (!esisteStato && causaleEstera)
         {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6176",
                     quadroRiga + "011" + modulo, "", "", "", cfPerc);
         }

         //controlli su 014 e 015
         String codCampo14 = quadroRiga + "014" + modulo;
         String codCampo15 = quadroRiga + "015" + modulo;
         campo14 = L(codCampo14);
         campo15 = L(codCampo15);
         // A tolerance of 1 applies: with 014 = 1000, a value of 1001 in 015 passes but 1002
         // raises 6197.
         if (campo15 > campo14 + 1)
         {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6197",
                     codCampo15, campo15, "", "", cfPerc);
         }

         boolean causaleWX = false;
         if (causale.equals("W") || causale.equals("X"))
            causaleWX = true;

         // Field 019 is allowed only for reasons W and X; for those it is expected, and field 017
         // must then be empty.
         if (!causaleWX && dich.esisteCampo("SF", riga, "019", modulo))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6172",
                     quadroRiga + "019" + modulo, S(quadroRiga + "019" + modulo),
                     "", "", cfPerc);

         if (causaleWX)
         {
            if (!dich.esisteCampo("SF", riga, "019", modulo))
               rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6173",
                        quadroRiga + "019" + modulo, "", "", "", cfPerc);

            if (dich.esisteCampo("SF", riga, "017", modulo))
               rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6174",
                        quadroRiga + "017" + modulo, S(quadroRiga + "017" + modulo),
                        "", "", cfPerc);
         }
         else
         {
            String codCampo17 = quadroRiga + "017" + modulo;
            // The expected value of 017 is (014 − 015) × 016 / 100, truncated by the long cast.
            // For example, (1000 − 200) × 20 / 100 = 160, and 1018 is raised when
            // `Util.isDiffMaggioreDi1` rejects the stored 017 against it.
            operaz = (long) (((L(codCampo14) - L(codCampo15))
              * D(quadroRiga + "016" + modulo)) / 100.0);
            campo17 = L(codCampo17);
            if (Util.isDiffMaggioreDi1(campo17, operaz))
            {
               rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
                        codCampo17, campo17, operaz, "", cfPerc);
            }
         }

         //Il campo 18 deve essere minore o uguale al campo 17, con tolleranza di 1
         campo18 = L(quadroRiga + "018" + modulo);
         // Field 018 is compared with the stored value of 017, not the computed one, so it is
         // checked even for reasons W and X.
         if (campo18 > (L(quadroRiga + "017" + modulo) + 1))
         {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6198",
                     quadroRiga + "018"+ modulo, S(quadroRiga + "018" + modulo),
                     "", "", cfPerc);
         }

         //Se trovo almeno un campo rappresentante la liquido
         if (dich.esisteAlmenoUnCampo(quadro, riga, colsRappr, modulo))
            rc = Util.aggRc(rc, liquidaAnaRapr(quadro, riga, colsRappr,
                                               modulo, cfPerc));
      }
      // `contatore` counts only the rows that passed the existence test.
      varGlob.addizionaImporto("totRighiSF", contatore);
      return rc;
   }

   /**
    * Rows 002–011 are payees, rows 012–014 and 016–018 go to `liquidaSGSezioniMassa`, and row 015
    * is visited by neither loop. Columns 001–003 of rows 019–021 are then compared.
    */
   private int liquidaSG(String modulo)
   {
      int rc = 0;
      String quadro = "SG", riga = "", cfPerc = "", quadroRiga = "";
      int indriga, contatorePercSG = 0;
      int indCol;
      String colonna;
      long[] limiti;

      //Se sono presenti percipienti verifichiamo il CF
      rc = Util.aggRc(rc, confrontaCF(quadro, modulo, "", "001001"));

      //Sezione persone fisiche
      for (indriga = 2; indriga <= 11; indriga++)
      {
         riga = Util.formNum(3, indriga);
         quadroRiga = quadro + riga;
         cfPerc = S(quadroRiga + "001" + modulo);

         //Se manca qualcosa non serve proseguire
         if (!dich.esisteQuadroRigaModello(quadro, riga, modulo))
            continue;

         contatorePercSG++;

         //Liquido le informazioni anag. relative al percepiente
         rc = Util.aggRc(rc, (isBanchePoste)
               ?liquidaAnaPercBanchePoste(quadro, riga, modulo, cfPerc)
               :liquidaAnaPerc(quadro, riga, modulo, cfPerc));

         //I campi 011 e 012 devono essere presenti
         if (!dich.esisteCampo("SG", riga, "011", modulo))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                     "SG" + riga + "011" + modulo, "", "", "", cfPerc);

         // Fields 011 and 012 are each checked on their own, so a row missing both raises 6348
         // twice.
         if (!dich.esisteCampo("SG", riga, "012", modulo))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6348",
                     "SG" + riga + "012" + modulo, "", "", "", cfPerc);

         //controlli su campi 13 e 15
         String codCampo13 = quadroRiga + "013" + modulo;
         String codCampo15 = quadroRiga + "015" + modulo;
         long campo13 = L(codCampo13);
         long campo15 = L(codCampo15);
         // The same tolerance of 1 as in SF applies: 015 may exceed 013 by at most 1.
         if (campo15 > campo13 + 1)
         {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6229",
                     codCampo15, campo15, "", "", cfPerc);
         }

         //Controllo sulla validità dell'aliquota
         String codCampo14 = quadroRiga + "014" + modulo;
         double aliquota = D(codCampo14);
         // Only the rates 0, 12.5, 18 and 23 pass; the test uses exact double equality, so 12.50
         // passes and 12.49 raises 6034.
         if (aliquota != 0 && aliquota != 12.5 && aliquota != 18 && aliquota != 23)
         {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6034",
                     codCampo14, aliquota, "", "", cfPerc);
         }
      }

      //Sezioni di controllo massa
      for (indriga = 12; indriga <= 14; indriga++)
      {
         riga = Util.formNum(3, indriga);
         quadroRiga = quadro + riga;
         if (dich.esisteQuadroRigaModello(quadro, riga, modulo))
         {
            rc = Util.aggRc(rc, liquidaSGSezioniMassa(quadro, riga, modulo));
         }
      }

      for (indriga = 16; indriga <= 18 ; indriga++)
      {
        riga = Util.formNum(3, indriga);
        if (dich.esisteQuadroRigaModello(quadro, riga, modulo))
        {
           rc = Util.aggRc(rc, liquidaSGSezioniMassa(quadro, riga, modulo));
        }
      }

      //Controllo del rigo 021 rispetto alla differenza tra i righi 019 e 020
      for (indCol = 1; indCol <= 3; indCol++)
      {
         colonna = Util.formNum(3, indCol);
         // A negative 019 − 020 allows no positive amount in 021. A difference of 0 or 1 skips the
         // check entirely, and a larger one goes to `tronca`.
         if (L("SG019" + colonna + modulo) - L("SG020" + colonna + modulo) < 0)
         {
            if (L("SG021" + colonna + modulo) > 0)
            {
               rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6244",
                        "SG021" + colonna + modulo,
                        S("SG021" + colonna + modulo), "", "", "");
            }
         }
         else if (Math.abs(L("SG019"+colonna+modulo)-L("SG020"+colonna+modulo)) > 1)
         {
            // utilizzare metodo tronca
            String op2="";
            // The expression has no module suffix, e.g. "SG019001-SG020001"; the module is passed
            // to `tronca` separately.
            op2 = "SG019" + colonna + "-" + "SG020" + colonna;
            limiti =  tronca(modulo, S("SG021" + colonna + modulo), op2, dich);
            // A null result from `tronca` raises no diagnostic; otherwise 6245 reports the
            // accepted range for 021.
            if (limiti != null)
            {
               // When both bounds are equal, only one value is reported; otherwise both appear in
               // the diagnostic.
               if (limiti[0] == limiti[1])
                  rc = Diagnostici.DIA(rc, codGravConferma , codFiscDichiarante, "6245",  "SG021" + colonna + modulo, S("SG021" + colonna + modulo), limiti[0], "", "");
               else
                  rc = Diagnostici.DIA(rc, codGravConferma , codFiscDichiarante, "6245",  "SG021" + colonna + modulo, S("SG021" + colonna + modulo), limiti[0], limiti[1], "");
            }
         }
      }

      // Only payee rows 002–011 found in this module are added to `totRighiSG`; the mass-section
      // rows are not counted.
      varGlob.addizionaImporto("totRighiSG", contatorePercSG);
      return rc;
   }

}
