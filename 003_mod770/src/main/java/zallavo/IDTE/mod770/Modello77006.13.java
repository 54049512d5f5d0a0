/*
 * Checks figures entered in three sections of the Modello 770/2006 return (the SG mass sections,
 * SH and SI) and records a diagnostic code for each inconsistency it finds. Each method builds
 * field codes as section + three-digit row + three-digit field + module, reads the values through
 * the inherited L, D and S helpers, and recomputes the expected amounts. Each finding goes through
 * Diagnostici.DIA, which takes the running return code and yields the new one, so a method's
 * result is the accumulated outcome of every check it ran. The assistenza flag is read only by
 * liquidaSI, where it enables an extra presence check.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/*
******************************************************************************
******************************************************************************
******************************************************************************
******************************************************************************
												Modello 770/2006
******************************************************************************
******************************************************************************
******************************************************************************
******************************************************************************
******************************************************************************
*/
public class Modello77006 extends LiquidatoreOld implements Assistenza {

     
  /**
   * When true, liquidaSI also reports code 6348 on field 003 of any row that has field 004 filled
   * in but field 003 empty.
   */
  boolean assistenza = false;

	/*
  *****************************************************************************
  *****************************************************************************
  *
  *  Quadro SG, sezioni di massa
  *
  * righe 012 - 013 - 014: campo 003 non superiore al 002, campo 004 non superiore al 003
  * righe 016 - 017 - 018: campo 004 non superiore al 003
  *
  *****************************************************************************
  *****************************************************************************
  */


  private int liquidaSGSezioniMassa(String quadro, String riga, String modulo) {

  String quadroRiga = "";
  int rc = 0;

  String codCampo2 = "";
  String codCampo3 = "";
  String codCampo4 = "";

  long campo2 = 0;
  long campo3 = 0;
  long campo4 = 0;

  // Every field code below is this prefix plus a field number plus the module, so riga must
  // already be the three-character row code, such as "012".
  quadroRiga = quadro + riga;

  // riga01 tipo operazione
  if (! dich.esisteCampo(quadro,riga,"001",modulo)) {
    // Severity 16 is passed directly, not through a named constant, and rc keeps accumulating, so
    // the checks below still run when field 001 is missing.
    rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6348",quadroRiga+"001"+modulo,"","","","");
  }

  // Fields 002 to 004 are read whether or not the row belongs to either group below; for any other
  // row they are read but never tested.
  codCampo2 = quadroRiga+"002"+modulo;
  codCampo3 = quadroRiga+"003"+modulo;
  codCampo4 = quadroRiga+"004"+modulo;

  campo2 = L(codCampo2);
  campo3 = L(codCampo3);
  campo4 = L(codCampo4);

  // Each comparison allows one unit of slack: with campo2 = 100, campo3 = 101 passes while 102
  // raises 6230.
  if (riga.equals("012") || riga.equals("013") || riga.equals("014")) {

    //cod 6230
    if (campo3 > campo2 + 1) {
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6230",codCampo3,campo3,"","","");
    }

    //cod 6231
    if (campo4 > campo3 + 1) {
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6231",codCampo4,campo4,"","","");
    }

  } // fine if

  // Rows 016 to 018 only check field 004 against field 003, with the same one-unit slack, under
  // code 6217.
  if (riga.equals("016") || riga.equals("017") || riga.equals("018")) {

    //cod 6217
    if (campo4 > campo3 + 1) {
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6217",codCampo4,campo4,"","","");
    }
  }

  // Zero means that no diagnostic was recorded for this row.
  return rc;

  } // fine liquidaSGSezioniMassa

	/*
  ******************************************************************************
  ******************************************************************************
  *
  *  QUADRO SH
  *
  ******************************************************************************
  ******************************************************************************
  */

  private int liquidaSH(String modulo) {
  
  // Checks the SH section of one module: the CF comparison on field 001001 first, then every tax
  // row's field 003 against field 001 times a rate, using Util.isDiffMaggioreDi1 to decide whether
  // the gap is reported as code 1018.
  int rc = 0;

  String quadro = "SH";
  String riga = "";

  String quadroRiga = "";
  String codCampo = "";

  long op = 0;
  long valCampo = 0;

  // cod cf coob
  rc = Util.aggRc(rc,confrontaCF(quadro,modulo,"","001001"));

  // riga 002: aliquota 27%
  op = (long) (L(quadro+"002001"+modulo)*0.27);
  // The cast truncates toward zero: 1001 * 0.27 = 270.27 gives an expected 270.
  codCampo = quadro+"002003"+modulo;
  valCampo = L(codCampo);
  if (Util.isDiffMaggioreDi1(valCampo,op)) {
    rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,valCampo,op,"","");
  }


  //003001 Imposta lorda
  //004001 Imposta lorda
  for (int indriga = 3; indriga <= 4; indriga++) {
    // Rows 003 and 004 take their rate as a percentage from field 002, so 1000 at 12.5 gives 125.
    riga = Util.formNum(3,indriga);
    quadroRiga = quadro+riga;

    if (dich.esisteQuadroRigaModello(quadro,riga,modulo)) {

      op = (long) (L(quadroRiga+"001"+modulo)*D(quadroRiga+"002"+modulo)/100);
      codCampo = quadroRiga+"003"+modulo;
      valCampo = L(codCampo);

      //cod 1018
      if (Util.isDiffMaggioreDi1(valCampo,op)) {
        rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,valCampo,op,"","");
      }
    }
  }

 // righe da 005 a 010: aliquota 12,5% o 27%
  for (int indriga = 5; indriga <= 10; indriga++) {
    riga = Util.formNum(3,indriga);
    quadroRiga = quadro+riga;
  
    if (dich.esisteQuadroRigaModello(quadro,riga,modulo)) {

      //cod 6033
      if (D(quadroRiga + "002" + modulo) != 12.5 &&
          D(quadroRiga + "002" + modulo) != 27.0) {
        // The rate is compared for exact double equality, and the expected tax below is still
        // computed with the rejected rate.
        rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6033",
                 quadroRiga+"002"+modulo,S(quadroRiga+"002"+modulo),"","","");
      }

      op = (long) (L(quadroRiga+"001"+modulo)*D(quadroRiga+"002"+modulo)/100);
      codCampo = quadroRiga+"003"+modulo;
      valCampo = L(codCampo);

      //cod 1018
      if (Util.isDiffMaggioreDi1(valCampo,op)) {
        rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,valCampo,op,"","");
      }

    } // fine if
  

  } // fine for

 // righe 011 e 012: aliquota 10%, 20% o 25%
  for (int indriga = 11; indriga <= 12; indriga++) {
    riga = Util.formNum(3,indriga);
    quadroRiga = quadro+riga;
  
    if (dich.esisteQuadroRigaModello(quadro,riga,modulo)) {

      //cod 6032
      if (D(quadroRiga + "002" + modulo) != 10.0 &&
          D(quadroRiga + "002" + modulo) != 20.0 &&
          D(quadroRiga + "002" + modulo) != 25.0) {
        // Same pattern as rows 005 to 010, but the only accepted rates are 10, 20 and 25.
        rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6032",
                 quadroRiga+"002"+modulo,S(quadroRiga+"002"+modulo),"","","");
      }

      op = (long) (L(quadroRiga+"001"+modulo)*D(quadroRiga+"002"+modulo)/100);
      codCampo = quadroRiga+"003"+modulo;
      valCampo = L(codCampo);

      //cod 1018
      if (Util.isDiffMaggioreDi1(valCampo,op)) {
        rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,valCampo,op,"","");
      }

    } // fine if

  } // fine for
		
 // riga 013: aliquota 12,5%
  op = (long) (L(quadro+"013001"+modulo)*0.125);
  // Rows 013 and 014 use fixed rates and have no row-existence test, so they are checked even when
  // the row is absent from the module.
  codCampo = quadro+"013003"+modulo;
  valCampo = L(codCampo);

  //1018
  if (Util.isDiffMaggioreDi1(valCampo,op)) {
    rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,valCampo,op,"","");
  }

 // riga 014: aliquota 20%
  op = (long) (L(quadro+"014001"+modulo)*0.2);
  // 1000 * 0.2 gives an expected 200.
  codCampo = quadro+"014003"+modulo;
  valCampo = L(codCampo);

  //1018
  if (Util.isDiffMaggioreDi1(valCampo,op)) {
    rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,valCampo,op,"","");
  }

 // righe da 015 a 017
  for (int indriga = 15; indriga <= 17; indriga++) {
    // Rows 015 to 017 accept whatever rate field 002 holds, with no check on its value.
    riga = Util.formNum(3,indriga);
    quadroRiga = quadro+riga;
  
    if (dich.esisteQuadroRigaModello(quadro,riga,modulo)) {

      op = (long) (L(quadroRiga+"001"+modulo)*D(quadroRiga+"002"+modulo)/100);
      codCampo = quadroRiga+"003"+modulo;
      valCampo = L(codCampo);

      //1018
      if (Util.isDiffMaggioreDi1(valCampo,op)) {
        rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,valCampo,op,"","");
      }
    } // fine if


  } // fine for

  // The code from the CF comparison is merged first, then refined by each DIA call in row order.
  return rc;

  } // fine liquidaSH

	/*
  ******************************************************************************
  ******************************************************************************
  *
  *  QUADRO SI
  *
  ******************************************************************************
  ******************************************************************************
  */

  private int liquidaSI(String modulo) {
  
  // Checks the SI section of one module: the CF comparison, then rows 004 to 008 and 012 to 021.
  // Rows 009 to 011 are never examined.
  int rc = 0;

  String quadro = "SI";
  String riga = "";

  String quadroRiga = "";

  // cod cf coob
  rc = Util.aggRc(rc,confrontaCF(quadro,modulo,"","001001"));

  //da riga 004 a riga 008
  for (int indriga = 4; indriga <= 8; indriga++) {
    // Only rows that exist in this module are examined; missing rows add nothing to rc.
    riga = Util.formNum(3,indriga);
    quadroRiga = quadro+riga;

    if (dich.esisteQuadroRigaModello(quadro,riga,modulo)) {

      // For an entry such as 004 filled and 003 empty, code 6348 is raised with severity 16.
      if (assistenza == true) {
        if (dich.esisteCampo(quadro,riga,"004",modulo) && !dich.esisteCampo(quadro,riga,"003",modulo)) {
          rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6348",quadroRiga+"003"+modulo,"","","","");
        }
      }
      double aliquota = 0;
      long ritenute = 0;
      long op = 0;

      // cod campo 002
      aliquota = D(quadroRiga+"002"+modulo);

      ritenute = L(quadroRiga+"004"+modulo);

      // Expected withholding is field 001 times the percentage: 1500 at 20 gives 300, and the cast
      // drops any fraction.
      op = (long) (L(quadroRiga+"001"+modulo)*aliquota/100);

      //cod 1018
      if (aliquota >= 10) {
        if (Util.isDiffMaggioreDi1(ritenute,op)) {
          // The comparison runs only when the rate is at least 10, so rows with a lower or empty
          // rate are never flagged here, and a gap is reported at CODWARNING severity.
          rc = Diagnostici.DIA(rc,CODWARNING,codFiscDichiarante,"1018",quadroRiga+"004"+modulo,ritenute,op,"","");
        }
      }

    } // fine if

  } // fine for

  //da riga 012 a riga 021
  for (int indriga = 12; indriga <= 21; indriga++) {
    // This loop repeats the rows 004 to 008 logic for rows 012 to 021.
    riga = Util.formNum(3,indriga);
    quadroRiga = quadro+riga;

    if (dich.esisteQuadroRigaModello(quadro,riga,modulo)) {

      // The braceless if covers only the DIA call; the following closing brace ends the assistenza
      // block.
      if (assistenza == true) {
        if (dich.esisteCampo(quadro,riga,"004",modulo) && !dich.esisteCampo(quadro,riga,"003",modulo)) 
          rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6348",quadroRiga+"003"+modulo,"","","","");
        }

      double aliquota = 0;
      long ritenute = 0;
      long op = 0;

      // cod campo 002
      aliquota = D(quadroRiga+"002"+modulo);

      ritenute = L(quadroRiga+"004"+modulo);

      // Rate and withholding come from fields 002 and 004 of the same row, as in the first loop.
      op = (long) (L(quadroRiga+"001"+modulo)*aliquota/100);

      //cod 1018
      if (aliquota >= 10) {
        if (Util.isDiffMaggioreDi1(ritenute,op)) {
          rc = Diagnostici.DIA(rc,CODWARNING,codFiscDichiarante,"1018",quadroRiga+"004"+modulo,ritenute,op,"","");
        }
      }

    } // fine if

  } // fine for

  // Carries the merged CF result together with any 6348 and 1018 diagnostics from both loops.
  return rc;

  } // fine liquidaSI

} // fine classe
