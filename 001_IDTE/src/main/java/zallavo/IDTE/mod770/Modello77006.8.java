package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;

/**
 * Controlli per il modello 770 (sostituti d'imposta)
 */

public class Modello77006 extends LiquidatoreOld implements Assistenza {
   
   /**
    * Codice fiscale del dipendente riportato nelle segnalazioni
    */
   private String cfDip = "";

   /**
    * Controllo tfr da DB: dal 1.1.2001
    */
   private int liquidaDBTfrDal1_1_2001(String quadro, String riga, String modulo, boolean isDataNoMin2005, boolean isTitoloGHL) {
       // rc accumulates every diagnostic through Diagnostici.DIA; all checks run in sequence, none
       // returns early, so one call may report several problems for the same row.
       int rc = 0;

       // When isTitoloGHL is true, a missing total period is not reported here, but the later
       // checks still use periodoComm, which is then 0.
       if (!dich.esisteCampo(quadro, riga, "A09", modulo) 
             && !dich.esisteCampo(quadro, riga, "B09", modulo)
             && !isTitoloGHL) {
          // Deve essere indicato il periodo di riferimento in anni o mesi
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6355", quadro + riga + "A09" + modulo, "", "", "", cfDip);
       }
       
       // Each period is stored split into years (A column) and months (B column); they are
       // combined into total months before any comparison.
       long mesiComm = L(quadro + riga + "B09" + modulo);
       long anniComm = L(quadro + riga + "A09" + modulo);
       long mesiConv = L(quadro + riga + "B10" + modulo);
       long anniConv = L(quadro + riga + "A10" + modulo);
       
       // Total months, e.g. 3 years and 5 months gives 5 + 3*12 = 41; the same conversion is used
       // for the period to be adjusted, so both sides of the check below are in months.
       long periodoComm = mesiComm + anniComm * 12;
       long periodoConv = mesiConv + anniConv * 12;
       // si controlla se è valorizzato e se il secondo è minore del primo
       if (periodoComm != 0 && periodoConv >= periodoComm) {
          // Il periodo del TFR da conguagliare non può essere maggiore
          // o uguale al periodo complessivo maturato
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6280", quadro + riga + "A10" + modulo, periodoConv, "", "", cfDip);
       }
       
       // Il periodo A11/B11 e il campo 112 devono essere presenti
       // entrambi o nessuno dei due
       if ((!dich.esisteCampo(quadro, riga, "A11", modulo) && !dich.esisteCampo(quadro, riga, "B11", modulo)
             && dich.esisteCampo(quadro, riga, "112", modulo)) 
             || ((dich.esisteCampo(quadro, riga, "A11", modulo) 
                   || dich.esisteCampo(quadro, riga, "B11", modulo)) && !dich.esisteCampo(quadro, riga,"112", modulo))) {
          // Fires when exactly one side is present: no A11/B11 period but 112 filled, or a period
          // filled but no 112.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6161", quadro + riga + "A11" + modulo, "", "", "", cfDip);
       }
       
       // Controllo contenuto dei campi
       // Il periodo di lavoro a tempo parziale deve essere minore o uguale
       // al periodo complessivo maturato
       if (dich.esisteCampo(quadro, riga, "A11", modulo) 
             || dich.esisteCampo(quadro, riga, "B11", modulo)) {
          long mesiParz = L(quadro + riga + "B11" + modulo);
          long anniParz = L(quadro + riga + "A11" + modulo);
          // Part-time period in months, compared with periodoComm; an absent part-time field
          // counts through L, and the comparison runs only when at least one of A11/B11 exists.
          long periodoParz = mesiParz + anniParz * 12;
          
          // If A09/B09 are both absent, periodoComm is 0, so any non-zero part-time period
          // triggers 6300 as well as 6355.
          if (periodoParz > periodoComm) { 
             // Il periodo di lavoro a tempo parziale non può essere maggiore
             // del periodo complessivo maturato
             rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                   "6300", quadro + riga + "A11" + modulo, periodoParz, "", "", cfDip);
          }
       }
       
       // Se il campo 115 non vale "A", la somma dei campi 114, 116 e 118
       // non può superare il TFR maturato dal 1.1.2001 (campo 113)
       if (!S(quadro + riga + "115" + modulo).equals("A")) {
          // The three amounts are summed only when 115 is not "A"; with "A" the cap against field
          // 113 is skipped entirely.
          long somma = L(quadro + riga + "114" + modulo)
                       + L(quadro + riga + "116" + modulo)
                       + L(quadro + riga + "118" + modulo);
          long tfrMaturato_1_1_2001 = L(quadro + riga + "113" + modulo);
          
          // Error 6356 shows the raw text of 113 alongside the computed sum, so both values appear
          // in the report.
          if (tfrMaturato_1_1_2001 < somma) {
             rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                   "6356", quadro + riga + "113" + modulo, 
                   S(quadro + riga + "113" + modulo), 
                   somma, "", cfDip);
          }
       }
      
       // Il campo 115 richiede il campo 114
       if (dich.esisteCampo(quadro, riga, "115", modulo) 
             && !dich.esisteCampo(quadro, riga, "114", modulo)) {
          // 6144 and 6146 form a pair: 6144 when the second field is present without the first,
          // 6146 for the reverse. Both point at the same field code, here 115.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6144", quadro + riga + "115" + modulo,
                S(quadro + riga + "115" + modulo), "", "", cfDip);
       }
       
       // Il campo 114 richiede il campo 115
       if (!dich.esisteCampo(quadro, riga, "115", modulo) 
             && dich.esisteCampo(quadro, riga, "114", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6146", quadro + riga + "115" + modulo,
                S(quadro + riga + "115" + modulo), "", "", cfDip);
       }
       
       // Il campo 116 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "116", modulo) 
             && isDataNoMin2005) {
          // 6140 is raised for fields 116, 121, 124 and (in the other methods) 128 and 137
          // whenever isDataNoMin2005 is true, whatever their value.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "116" + modulo, 
                S(quadro + riga + "116" + modulo), "", "", cfDip);
       }
       
       // anno is read through L, so an absent field gives whatever L returns for it and only years
       // above 2004 trigger 6141.
       long anno = L(quadro + riga + "117" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6141", quadro + riga + "117" + modulo, 
                S(quadro + riga + "117" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "117", modulo) 
             && !dich.esisteCampo(quadro, riga, "116", modulo)) {
          // Uses codGravConferma instead of codGravDatiIncoerenti: a year without its amount is
          // reported at a different severity from the other checks.
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                "6142", quadro + riga + "117" + modulo, 
                S(quadro + riga + "117" + modulo), "", "", cfDip);
       }
       
       // Il campo 120 richiede il campo 119
       if (dich.esisteCampo(quadro, riga, "120", modulo) 
             && !dich.esisteCampo(quadro, riga, "119", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6144", quadro + riga + "120" + modulo,
                S(quadro + riga + "120" + modulo), "", "", cfDip);
       }
       
       // Il campo 119 richiede il campo 120
       if (!dich.esisteCampo(quadro, riga, "120", modulo) 
             && dich.esisteCampo(quadro, riga, "119", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6146", quadro + riga + "120" + modulo,
                S(quadro + riga + "120" + modulo), "", "", cfDip);
       }
       
       // Il campo 121 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "121", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "121" + modulo, 
                S(quadro + riga + "121" + modulo), "", "", cfDip);
       }
       
       // anno is reused for field 122; the same year rule and severity as 117 apply.
       anno = L(quadro + riga + "122" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6141", quadro + riga + "122" + modulo, 
                S(quadro + riga + "122" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "122", modulo) 
             && !dich.esisteCampo(quadro, riga, "121", modulo)) {
          // Same confirmation-level check as for 117/116, applied to 122/121.
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                "6142", quadro + riga + "122" + modulo, 
                S(quadro + riga + "122" + modulo), "", "", cfDip);
       }
       
       // Il campo 124 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "124", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "124" + modulo, 
                S(quadro + riga + "124" + modulo), "", "", cfDip);
       }
       
       // Non-zero only through Diagnostici.DIA; the caller receives the combined result of every
       // check in this method.
       return rc;
   }
   
   /**
    * Controllo tfr da DB: prest al 31.12.2000
    */
   private int liquidaDBTfrPrestal31_12_2000(String quadro, String riga, 
         String modulo, boolean isDataNoMin2005) {
       // Same accumulating pattern as the 2001 method: each check adds to rc and all checks always
       // run.
       int rc = 0; 
       
       //Quote di TFR maturate al 31.12.2000
       if (!dich.esisteCampo(quadro, riga, "A25", modulo) 
             && !dich.esisteCampo(quadro, riga, "B25", modulo)) {
          // Deve essere indicato il periodo di riferimento in anni o mesi
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6348", quadro + riga + "A25" + modulo, "", "", "", cfDip);
       }
       
       // Il campo 127 richiede il campo 126
       if (dich.esisteCampo(quadro, riga, "127", modulo) 
             && !dich.esisteCampo(quadro, riga, "126", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6144", quadro + riga + "127" + modulo,
                S(quadro + riga + "127" + modulo), "", "", cfDip);
       }
       
       // Il campo 126 richiede il campo 127
       if (!dich.esisteCampo(quadro, riga, "127", modulo) 
             && dich.esisteCampo(quadro, riga, "126", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6146", quadro + riga + "127" + modulo,
                S(quadro + riga + "127" + modulo), "", "", cfDip);
       }
       
       // Il campo 128 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "128", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6140", quadro + riga + "128" + modulo, 
                S(quadro + riga + "128" + modulo), "", "", cfDip);
       }
       
       // Field 129 follows the same year-of-competence rule (not above 2004) as 117, 122 and 138.
       long anno = L(quadro + riga + "129" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6141", quadro + riga + "129" + modulo, 
                S(quadro + riga + "129" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "129", modulo) 
             && !dich.esisteCampo(quadro, riga, "128", modulo)) {
          // Confirmation severity, matching the year-without-amount checks in the other methods.
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
                "6142", quadro + riga + "129" + modulo, 
                S(quadro + riga + "129" + modulo), "", "", cfDip);
       }
       
       // Deve essere presente almeno uno dei campi 130 e 131
       if (!dich.esisteCampo(quadro, riga, "130", modulo) 
             && !dich.esisteCampo(quadro, riga, "131", modulo)) {
          // At least one of 130 and 131 must exist; both together are accepted.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6357", quadro + riga + "130" + modulo, 
                S(quadro + riga + "130" + modulo), 
                "",
                "", cfDip);
       }
       
       // Il campo 132 è richiesto se sono presenti i campi 133 e 134
       if (!dich.esisteCampo(quadro, riga, "132", modulo) 
             && dich.esisteCampo(quadro, riga, "133", modulo) 
             && dich.esisteCampo(quadro, riga, "134", modulo)) {
          // 132 is required only when both 133 and 134 are present; with just one of them the pair
          // checks below report instead.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6358",
                quadro + riga + "132" + modulo, 
                S(quadro + riga + "132" + modulo), "", "", cfDip);
       }
       
       // Il campo 133 è richiesto se è presente il campo 134
       if (!dich.esisteCampo(quadro, riga, "133", modulo) 
             && dich.esisteCampo(quadro, riga, "134", modulo)) {
          // 6359 and 6360 are symmetric: 133 and 134 must be present together.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6359", quadro + riga + "133" + modulo, 
                S(quadro + riga + "133" + modulo), "", "", cfDip);
       }
       
       // Il campo 134 è richiesto se è presente il campo 133
       if (!dich.esisteCampo(quadro, riga, "134", modulo) 
             && dich.esisteCampo(quadro, riga, "133", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                "6360", 
                quadro + riga + "134" + modulo, 
                S(quadro + riga + "134" + modulo), 
                "", 
                "", cfDip);
       }
       
       // rc combines every diagnostic raised for this row.
       return rc;
   }
   
   /**
    * Controllo tfr da DB: prest dal 1.1.2001
    */
   private int liquidaDBTfrPrestDal1_1_2001(String quadro, String riga, 
         String modulo, boolean isDataNoMin2005) {
       // Only pair, isDataNoMin2005 and year-of-competence checks apply here; no period fields are
       // checked.
       int rc = 0; 

       // Il campo 136 richiede il campo 135
       if (dich.esisteCampo(quadro, riga, "136", modulo) 
             && !dich.esisteCampo(quadro, riga, "135", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6144", 
                quadro + riga + "136" + modulo, 
                S(quadro + riga + "136" + modulo), "", "", cfDip);
       }
       
       // Il campo 135 richiede il campo 136
       if (!dich.esisteCampo(quadro, riga, "136", modulo) 
             && dich.esisteCampo(quadro, riga, "135", modulo)) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6146", 
                quadro + riga + "136" + modulo, 
                S(quadro + riga + "136" + modulo), "", "", cfDip);
       }
       
       // Il campo 137 non è ammesso se isDataNoMin2005
       if (dich.esisteCampo(quadro, riga, "137", modulo) 
             && isDataNoMin2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6140", 
                quadro + riga + "137" + modulo, 
                S(quadro + riga + "137" + modulo), "", "", cfDip);
       }
       
       long anno = L(quadro + riga + "138" + modulo);
       // Anno competenza deve essere <= 2004
       if (anno > 2004) {
          // Same upper bound 2004 on the year of competence as the other methods.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6141", 
                quadro + riga + "138" + modulo, 
                S(quadro + riga + "138" + modulo), "", "", cfDip);
       }
       
       // Se indicato anno di competenza, indicare l'importo corrispondente
       if (dich.esisteCampo(quadro, riga, "138", modulo) 
             && !dich.esisteCampo(quadro, riga, "137", modulo)) {
          // Confirmation severity when 138 has a year but 137 has no amount.
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6142", 
                quadro + riga + "138" + modulo, 
                S(quadro + riga + "138" + modulo), "", "", cfDip);
       }
       
       // rc combines every diagnostic raised for this row.
       return rc;
   }
}
