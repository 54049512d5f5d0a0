/*
 * Recalculates the VE and VF sections of one module of a VAT return held by the inherited
 * LiquidatoreOld machinery, reading fields with L or D and writing them back with inserisciCampo.
 * Each field key is built from the section letters, a row formatted by Util.formNum(3, ...), a
 * column, and the module suffix. Each method applies fixed rates row by row, stores the taxes and
 * totals, compares them with the stored values, and raises diagnostics through Diagnostici.DIA,
 * threading rc through every call. The assistenza flag lowers the severity of diagnostic 3258 and
 * makes both methods fill the VG section after their totals are written.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {

	// true in assistenza: il diagnostico 3258 diventa warning e si riempie il quadro VG
	boolean assistenza=false;
	
	// codice fiscale usato nei diagnostici
	public  String codiceFiscale = "";
	
	
	/**
	 * in quadVE
	 * @param mm  numero modulo
	 */

	public int liquidaVE ( String mm ) {
	   // The module suffix built here ends every key, so all reads and writes in this method
	   // address the same module.
	   String nMod=Util .formNum (8, mm); 
	   String nRiga = "";
	   
	   // The rates are indexed by row minus one: row 1 uses 2 percent and row 7 uses 12.5 percent.
	   // The second array serves rows 20 to 22.
	   double percenEsez1 [] = {2,4,7,7.5,8.5,9,12.5};
	   double percenEsez2 [] = {4,10,20};
	   long mioVE008001Calc = 0;
	   long mioVE008002Calc = 0;
	   long mioVE010001Calc = 0;
	   long mioVE023001Calc = 0;
	   long mioVE023002Calc = 0;
	   long mioVE025001Calc = 0;
	   long mioVE040001Calc = 0;
	   long mioVE041001Calc = 0;
	   long appoggioArr = 0;
	   long dichImpon = 0;
	   long dichImpos = 0;
	   int rc = 0;
	   
	   
	   
	   //calcolo l'esezione 2  e riempio la imposta calcolata
	   
	   for (int rr = 1;rr<8;rr++){
		   nRiga = Util .formNum (3, rr);
		   dichImpon = L ( "VE" + nRiga + "001" + nMod );
		   // Math.round on the double gives a long, rounding half up, so a taxable amount of 333
		   // at 8.5 percent yields 28.305, which becomes 28.
		   appoggioArr = Math . round ( (dichImpon * percenEsez1[rr-1])/100 );
		   inserisciCampo ( "VE" + nRiga + "002" +  nMod , appoggioArr);
		   dichImpos = L ( "VE" + nRiga + "002" + nMod );
		   mioVE008001Calc = mioVE008001Calc + dichImpon;
		   mioVE008002Calc = mioVE008002Calc + dichImpos;
		   
		  /* IMPOSTA DICHIARATA E L’IMPOSTA IN BASE ALLA PERCENTUALE DI ALIQUOTA (DIAGNOSTICO 1018)*/
		   if ( appoggioArr != dichImpos  ) {
			   // A gap of exactly 1 between the rounded tax and the declared tax is tolerated as
			   // rounding, so only larger gaps raise diagnostic 1018.
			   if (Math . abs ( appoggioArr - dichImpos ) > 1  ) {
				   // DIA receives the previous rc and returns the updated one, so the value this
				   // method returns reflects every diagnostic raised along the way.
				   rc = Diagnostici.DIA (rc ,
					   super .codGravConferma ,
					   codiceFiscale ,
					   "1018" ,
					   "VE" + nRiga + "002" + nMod ,
					   dichImpos ,
					   appoggioArr );
			  }
			}
		  
	   } 
	   
	   inserisciCampo ( "VE008001" + nMod,  mioVE008001Calc);
	   inserisciCampo ( "VE008002" + nMod,  mioVE008002Calc);
	   
	   // This line reads back the VE008002 total just written and adds VE009001 to give VE010001.
	   mioVE010001Calc = L("VE008002" + nMod) + L( "VE009001" + nMod);
	   inserisciCampo ( "VE010001" + nMod,  mioVE010001Calc);
	   
	   // Each check compares a computed total with the value the field holds after the write,
	   // using the stricter severity codGravDatiIncoerenti instead of the per-row codGravConferma.
	   if (mioVE008001Calc != L ( "VE008001" + nMod )){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE008001" + nMod ,
					   L ( "VE008001" + nMod ),
					   mioVE008001Calc );
	   }
	   
	   if (mioVE008002Calc != L ( "VE008002" + nMod )){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE008002" + nMod ,
					   L ( "VE008002" + nMod ),
					   mioVE008002Calc );
	   }
	   
	   if (L("VE010001" + nMod) != mioVE010001Calc){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE010001" + nMod ,
					   L ("VE010001" + nMod),
					   mioVE010001Calc );
	   }
	  //calcolo l'esezione 3  e riempio la imposta calcolata
	   
	   appoggioArr = 0;
	   // Rows 20 to 22 are handled the same way as rows 1 to 7. The index rr - 20 maps row 20 to 4
	   // percent, row 21 to 10 percent and row 22 to 20 percent.
	   for (int rr = 20;rr<23;rr++){
		   nRiga = Util .formNum (3, rr);
		   dichImpon = L ( "VE" + nRiga + "001" + nMod );
		   appoggioArr = Math . round ( (dichImpon * percenEsez2[rr - 20])/100 );
		   inserisciCampo ( "VE" + nRiga + "002" +  nMod , appoggioArr);
		   dichImpos = L ( "VE" + nRiga + "002" + nMod );
		   mioVE023001Calc = mioVE023001Calc + dichImpon;
		   mioVE023002Calc = mioVE023002Calc + dichImpos;
		   
		  /* IMPOSTA DICHIARATA E L’IMPOSTA IN BASE ALLA PERCENTUALE DI ALIQUOTA (DIAGNOSTICO 1018)*/
		   if ( appoggioArr != dichImpos  ) {
			   if (Math . abs ( appoggioArr - dichImpos ) > 1  ) {
				   rc = Diagnostici.DIA (rc ,
					   super .codGravConferma ,
					   codiceFiscale ,
					   "1018" ,
					   "VE" + nRiga + "002" + nMod ,
					   dichImpos ,
					   appoggioArr);
			  }
			}
		  
	   } 
	   
	   inserisciCampo ( "VE023001" + nMod,  mioVE023001Calc);
	   inserisciCampo ( "VE023002" + nMod,  mioVE023002Calc);
	   
	   // VE025001 is the sum of VE023002 and VE024001, the same pattern that VE010001 follows.
	   mioVE025001Calc = L("VE023002" + nMod) + L( "VE024001" + nMod);
	   inserisciCampo ( "VE025001" + nMod,  mioVE025001Calc);
	   
	   if (mioVE023001Calc != L ( "VE023001" + nMod )){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE023001" + nMod ,
					   L ( "VE023001" + nMod ),
					   mioVE023001Calc );
	   }
	   
	   if (mioVE023002Calc != L ( "VE023002" + nMod )){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE023002" + nMod ,
					   L ( "VE023002" + nMod ),
					   mioVE023002Calc );
	   }
	   
	   if (L("VE025001" + nMod) != mioVE025001Calc){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE025001" + nMod ,
					   L ("VE025001" + nMod),
					   mioVE025001Calc );
	   }
	   
	  //DIAGNOSTICO 3258
	   if( (dich .esisteCampo ( "VE033001" + nMod )
			   && !dich.esisteCampo("VA020001" + nMod) 
			   && !dich.esisteCampo("VG000003" + nMod)
			   )
			){
		   
		    // The diagnostic is raised only when VE033001 is present and both VA020001 and
		    // VG000003 are absent. The branch only picks the severity, so the field and the values
		    // passed are the same either way.
		    if (!assistenza) {
		    	rc = Diagnostici.DIA(rc, super .codGravConferma , codiceFiscale ,"3258",
						 "VE033001" + nMod ,
						 L("VE033001" + nMod) ,
						 "" );
		    	
		    }else {
		    	rc = Diagnostici.DIA(rc, CODWARNING , codiceFiscale ,"3258",
						 "VE033001" + nMod ,
						 L("VE033001" + nMod),
						 "" );
		    
		    }
	   }
		  
	   //CALCOLO ESEZIONE 4
	   appoggioArr = 0;
	   
	   // Rows 30 to 37 are summed, and row 38 is left out because VE038001 is subtracted
	   // separately below.
	   for (int rr = 30;rr<38;rr++){
		   nRiga = Util .formNum (3, rr); 
		   appoggioArr = appoggioArr + L("VE"+ nRiga + "001" + nMod);
	   }
	  
	   // For example, totals of 1000 and 500, a row sum of 200, and deductions of 100 and 50 give
	   // 1000 + 500 + 200 - 100 - 50 = 1550.
	   mioVE040001Calc = ((L ( "VE008001" + nMod )+L("VE023001" + nMod)+appoggioArr)
			   - L( "VE038001" + nMod ))-L("VE039001" + nMod);
	   
	   mioVE041001Calc = L("VE010001"+nMod) + L("VE025001" + nMod);
	   
	   inserisciCampo ( "VE040001" + nMod,  mioVE040001Calc);
	   inserisciCampo ( "VE041001" + nMod,  mioVE041001Calc);
	   
	   // This runs after VE040001 and VE041001 are stored, so the VG filling runs with the final
	   // totals already in place.
	   if (assistenza) this.liquidaVGriempi(nMod,"VE");
	   
	   if (L("VE040001" + nMod) != mioVE040001Calc){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE040001" + nMod ,
					   L ("VE040001" + nMod),
					   mioVE040001Calc );
	   }
	   
	   if (L("VE041001" + nMod) != mioVE041001Calc){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VE041001" + nMod ,
					   L ("VE041001" + nMod),
					   mioVE041001Calc );
	   }
	   return rc;
	}
	
	

	   



	/**
	 * Handles the VF section of one module in the same way as liquidaVE. It computes and stores
	 * nine rate rows, their totals and two derived fields, then raises diagnostic 1018 on
	 * mismatches and returns the accumulated rc.
	 */
	public int liquidaVF ( String mm ) { 
		String nMod=Util .formNum (8, mm); 
		 String nRiga = "";
		 int rc = 0;
		 // There are nine rates for rows 1 to 9, indexed by row minus one, so row 7 uses 10
		 // percent and row 9 uses 20 percent.
		 double percenEsez1  [] = {2,4,7,7.5,8.5,9,10,12.5,20};
		 long mioVF010001Calc = 0;//totale imponibile
		 long mioVF010002Calc = 0;// totale imposta
		 long mioVF018001Calc = 0;
		 long mioVF020001Calc = 0;
		 long dichImpon = 0;
		 long dichImpos = 0;
		 long appoggioArr = 0;
		 
		 //CALCOLO LIVELLO 1
		 
		 for (int rr = 1;rr<10;rr++){
			   nRiga = Util .formNum (3, rr);
			   dichImpon = L ( "VF" + nRiga + "001" + nMod );
			   appoggioArr = Math . round ( (dichImpon * percenEsez1[rr-1])/100 );
			   inserisciCampo ( "VF" + nRiga + "002" +  nMod , appoggioArr);
			   dichImpos = L ( "VF" + nRiga + "002" + nMod );
			   mioVF010001Calc += dichImpon;
			   mioVF010002Calc += dichImpos;
			   
			  /* IMPOSTA DICHIARATA E L’IMPOSTA IN BASE ALLA PERCENTUALE DI ALIQUOTA (DIAGNOSTICO 1018)*/
			   if ( appoggioArr != dichImpos  ) {
				   // As in the VE section, a difference of exactly 1 is accepted as rounding and
				   // raises no diagnostic.
				   if (Math . abs ( appoggioArr - dichImpos ) > 1  ) {
					   rc = Diagnostici.DIA (rc ,
						   super .codGravConferma ,
						   codiceFiscale ,
						   "1018" ,
						   "VF" + nRiga + "002" + nMod ,
						   dichImpos ,
						   appoggioArr );
				  }
				}
			  
		   } 
		 

		 inserisciCampo ( "VF010001" + nMod, mioVF010001Calc);
		 inserisciCampo ( "VF010002" + nMod, mioVF010002Calc);
		// DIAGNOSTICI 1018
		 
		 if (mioVF010001Calc != L ( "VF010001" + nMod )){
			   	   rc = Diagnostici.DIA (rc ,
						   super .codGravDatiIncoerenti ,
						   codiceFiscale ,
						   "1018" ,
						   "VF010001" + nMod ,
						   L ( "VF010001" + nMod ),
						   mioVF010001Calc );
		   }
		   
		 if (mioVF010002Calc != L ( "VF010002" + nMod )){
			   	   rc = Diagnostici.DIA (rc ,
						   super .codGravDatiIncoerenti ,
						   codiceFiscale ,
						   "1018" ,
						   "VF010002" + nMod ,
						   L ( "VF010002" + nMod ),
						   mioVF010002Calc );
		   }
		   
		 //CALCOLO VF018001
		 appoggioArr = 0;
		 
		 // Rows 10 to 16 are read as doubles with D. The running sum is cast to long on every
		 // iteration, which truncates each step: 100 plus 10.7 gives 110, not 110.7.
		 for (int rr=10;rr<17;rr++){
			 nRiga = Util .formNum (3, rr);
			 appoggioArr = (long)(appoggioArr + D("VF" + nRiga + "001" + nMod)); 
		 } 
		 // VF017001 is not part of the summed rows and is subtracted from their total to give
		 // VF018001.
		 mioVF018001Calc = appoggioArr - L( "VF017001" + nMod );
		 
		 //calcoloVF020001
		 
		 mioVF020001Calc = L("VF010002" + nMod) + L("VF019001" + nMod);
		 
		 inserisciCampo ( "VF018001" + nMod, mioVF018001Calc);
		 inserisciCampo ( "VF020001" + nMod, mioVF020001Calc);
		 
		 // As in liquidaVE, VG filling under assistenza happens after the derived fields are
		 // written and before their diagnostics are checked.
		 if (assistenza) this.liquidaVGriempi(nMod,"VF");

		 // DIAGNOSTICI 1018
		 if (L("VF018001" + nMod) != mioVF018001Calc){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VF018001" + nMod ,
					   L ("VF018001" + nMod),
					   mioVF018001Calc );
		 }
		 
		 if (L("VF020001" + nMod) != mioVF020001Calc){
		   	   rc = Diagnostici.DIA (rc ,
					   super .codGravDatiIncoerenti ,
					   codiceFiscale ,
					   "1018" ,
					   "VF020001" + nMod ,
					   L ("VF020001" + nMod),
					   mioVF020001Calc );
		 } 
		 
		// The returned rc is the value left by the last DIA call, or 0 if no diagnostic was
		// raised.
		return rc;
	}

	
}
