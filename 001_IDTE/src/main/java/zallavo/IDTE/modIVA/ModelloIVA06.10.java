package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {

	int max = 0;
	public String codiceFiscale = "";
	
	/**
	 * Checks the section 2 totals against the amounts declared in each module. When VA5 is 1,
	 * every module that has a VL frame is checked on its own. Otherwise the VL007001 and VL007002
	 * amounts are summed across all modules, split into two groups by whether the module has field
	 * VA005001. The remaining lines are then checked only once per group, on the first module of
	 * that group. Each diagnostic is passed through DIA, which receives the running rc, and the
	 * final rc is returned.
	 */
	public int liquidaVLsez2Fall(int VA5) {
		long sommaLDeb;
		long sommaLCred;
  	
		long mioVL033001Calc;
		long mioVL032001Calc;
		long mioVL038001Calc;
		long mioVL039001Calc;

		int rc = 0;
		// This is refreshed on every call, so the loops follow the current number of modules in
		// dich.
		max = dich.maxModuli();
		if (VA5 == 1){
      	for (int mod = 1; mod <= max; mod++) {
	        String modulo = Util.formNum(8,mod); 
	        if (dich.esisteQuadroModulo(new StringBuffer("VL").append(modulo).toString())) { 
	        	// These are reset per module so that one module's results never carry into the
	        	// next.
	        	sommaLDeb = 0;  
	        	sommaLCred = 0;  
	        	mioVL033001Calc = 0; 
	        	mioVL032001Calc = 0; 
	        	mioVL038001Calc = 0; 
	        	mioVL039001Calc = 0;
	        	
	        	
	        	sommaLDeb =L(new StringBuffer("VL007001").append(modulo).toString())+
            L(new StringBuffer("VL020001").append(modulo).toString())+
            L(new StringBuffer("VL021001").append(modulo).toString())+
            L(new StringBuffer("VL022001").append(modulo).toString())+
            L(new StringBuffer("VL023001").append(modulo).toString())+
            L(new StringBuffer("VL024001").append(modulo).toString())+
            L(new StringBuffer("VL025001").append(modulo).toString());
            
	    		sommaLCred =L(new StringBuffer("VL007002").append(modulo).toString())+
		    		L(new StringBuffer("VL026001").append(modulo).toString())+
		    		L(new StringBuffer("VL027001").append(modulo).toString())+
		    		L(new StringBuffer("VL028001").append(modulo).toString())+
		    		L(new StringBuffer("VL029001").append(modulo).toString())+
		    		L(new StringBuffer("VL030001").append(modulo).toString())+
		    		L(new StringBuffer("VL031001").append(modulo).toString());
	    		
          // A tie falls into the else branch, so both computed results stay zero. Only one of
          // VL032001 and VL033001 can ever be non-zero. For example, debits of 1500 against
          // credits of 1000 give VL033001 = 500 and VL032001 = 0.
          if(sommaLCred > sommaLDeb) {
            mioVL032001Calc = sommaLCred - sommaLDeb;    
          } else {
          	mioVL033001Calc = sommaLDeb - sommaLCred;        
          }          
          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(modulo).toString(),L(new StringBuffer("VL032001").append(modulo).toString()),mioVL032001Calc);
          }              
          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(modulo).toString(),L(new StringBuffer("VL033001").append(modulo).toString()),mioVL033001Calc);
          }              
          // The branch tests the declared VL033001, not the computed one. A wrong VL033001 is
          // already reported above, and the 38/39 checks still follow what was declared. Changing
          // this to the computed value would change which of the two fields is expected to be
          // zero.
          if ( L(new StringBuffer("VL033001").append(modulo).toString()) > 0) {
            // Example: VL033001 = 500, VL034001 = 100, VL035001 = 50 and VL036001 = 20 give an
            // expected VL038001 of 370. VL039001 must then be zero. The result is not floored, so
            // it can come out negative.
            mioVL038001Calc = L(new StringBuffer("VL033001").append(modulo).toString()) - L(new StringBuffer("VL034001").append(modulo).toString()) - L(new StringBuffer("VL035001").append(modulo).toString())+ L(new StringBuffer("VL036001").append(modulo).toString());              
            mioVL039001Calc = 0;
          } else {
          	mioVL038001Calc = 0;
          	// This takes the declared VL032001 minus VL037001. It can be negative when VL037001 is
          	// larger, and VL038001 is then expected to be zero.
          	mioVL039001Calc = L(new StringBuffer("VL032001").append(modulo).toString()) - L(new StringBuffer("VL037001").append(modulo).toString());             
          }          
          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(modulo).toString(),L(new StringBuffer("VL038001").append(modulo).toString()),mioVL038001Calc);
          }              
          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(modulo).toString(),L(new StringBuffer("VL039001").append(modulo).toString()),mioVL039001Calc);
          }
           
        	
	     }//ifesiste
      }// for modulo
      return rc;
    } else {
      // Sezione 2 - Tipologia fallimento
      sommaLDeb = 0; 
      sommaLCred = 0; 
      // Second set of accumulators for modules without VA005001. They are kept apart so the two
      // groups never mix.
      long sommaLDeb2 = 0; 
      long sommaLCred2 = 0;
      mioVL033001Calc = 0; 
      mioVL032001Calc = 0; 
      mioVL038001Calc = 0; 
      mioVL039001Calc = 0;
      long mioVL033001Calc2 = 0; 
      long mioVL032001Calc2 = 0; 
      long mioVL038001Calc2 = 0;
      long mioVL039001Calc2 = 0;
      boolean primoVA5 = false;
      boolean primoNonVA5 = false;
      String modulo;
      String modVA = "";
      String modNonVA ="";
      
      // --------------------------
      // Scansione moduli - IVA
      // --------------------------
      
      for (int mod = 1; mod <= max; mod++) {
        modulo = Util.formNum(8,mod); 
        // This branch tests field VA005001 per module, whereas the VA5 == 1 branch tests for the
        // VL frame.
        if (dich.esisteCampo(new StringBuffer("VA005001").append(modulo).toString())) { // esiste VA5

            // Only the VL007 debit and credit lines are accumulated over every module of the
            // group. The lines from 020 to 031 are added later, from a single module.
            sommaLDeb += L(new StringBuffer("VL007001").append(modulo).toString());
            sommaLCred += L(new StringBuffer("VL007002").append(modulo).toString());
            
        		// Only the first module found with VA005001 is remembered. The remaining lines are
        		// read from it, and it holds the totals being checked for this group.
        		if (!primoVA5) { 
        			primoVA5 = true;
        			modVA = modulo;
        		}
        }else{  // non esiste VA5
        	sommaLDeb2 += L(new StringBuffer("VL007001").append(modulo).toString());
      		sommaLCred2 += L(new StringBuffer("VL007002").append(modulo).toString());
      		
      		// Likewise, the first module without VA005001 carries the lines and totals of the
      		// second group.
      		if (!primoNonVA5) {
    				primoNonVA5 = true;
    				modNonVA = modulo;
    			}
        }
  		}// === for modulo

      // ----------------------------------
      // Controllo importi dati correlati 
      // ----------------------------------
  		
			sommaLDeb =sommaLDeb+ L(new StringBuffer("VL020001").append(modVA).toString())+
                   L(new StringBuffer("VL021001").append(modVA).toString())+
                   L(new StringBuffer("VL022001").append(modVA).toString())+
                   L(new StringBuffer("VL023001").append(modVA).toString())+
                   L(new StringBuffer("VL024001").append(modVA).toString())+
                   L(new StringBuffer("VL025001").append(modVA).toString());
				  
				  // Credits for the group: the summed VL007002 plus lines 026 to 031 of modVA.
				  sommaLCred =sommaLCred+ L(new StringBuffer("VL026001").append(modVA).toString())+
                   L(new StringBuffer("VL027001").append(modVA).toString())+
                   L(new StringBuffer("VL028001").append(modVA).toString())+
                   L(new StringBuffer("VL029001").append(modVA).toString())+
                   L(new StringBuffer("VL030001").append(modVA).toString())+
                   L(new StringBuffer("VL031001").append(modVA).toString());
				  
		          // This mirrors the per-module rule on the aggregated sums. A tie leaves both
		          // calculated fields at zero.
		          if(sommaLCred > sommaLDeb) {
		            mioVL032001Calc = sommaLCred - sommaLDeb;    
		          } else {
		          	mioVL033001Calc = sommaLDeb - sommaLCred;        
		          }          
		          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(modVA).toString())) {
		              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(modVA).toString(),L(new StringBuffer("VL032001").append(modVA).toString()),mioVL032001Calc);
		          }            
		          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(modVA).toString())) {
		              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(modVA).toString(),L(new StringBuffer("VL033001").append(modVA).toString()),mioVL033001Calc);
		          }          
		          // Again the declared VL033001 of modVA chooses between the 38 and 39 checks.
		          if ( L(new StringBuffer("VL033001").append(modVA).toString()) > 0) {
	            mioVL038001Calc = L(new StringBuffer("VL033001").append(modVA).toString()) - L(new StringBuffer("VL034001").append(modVA).toString()) - L(new StringBuffer("VL035001").append(modVA).toString())+ L(new StringBuffer("VL036001").append(modVA).toString());              
	            mioVL039001Calc = 0;
	          } else {
	          	mioVL038001Calc = 0;
	          	mioVL039001Calc = L(new StringBuffer("VL032001").append(modVA).toString()) - L(new StringBuffer("VL037001").append(modVA).toString());             
	          }          
	          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(modVA).toString())) {
	              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(modVA).toString(),L(new StringBuffer("VL038001").append(modVA).toString()),mioVL038001Calc);
	          }              
	          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(modVA).toString())) {
	              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(modVA).toString(),L(new StringBuffer("VL039001").append(modVA).toString()),mioVL039001Calc);
	          }               
                     
      // --------------------------
      // Controllo importi - NO IVA
      // --------------------------
      sommaLDeb2 =sommaLDeb2+ L(new StringBuffer("VL020001").append(modNonVA).toString())+
                   L(new StringBuffer("VL021001").append(modNonVA).toString())+
                   L(new StringBuffer("VL022001").append(modNonVA).toString())+
                   L(new StringBuffer("VL023001").append(modNonVA).toString())+
                   L(new StringBuffer("VL024001").append(modNonVA).toString())+
                   L(new StringBuffer("VL025001").append(modNonVA).toString());
				  
		  // Credits for the group without VA005001: the summed VL007002 plus lines 026 to 031 of
		  // modNonVA.
		  sommaLCred2 =sommaLCred2+ L(new StringBuffer("VL026001").append(modNonVA).toString())+
                   L(new StringBuffer("VL027001").append(modNonVA).toString())+
                   L(new StringBuffer("VL028001").append(modNonVA).toString())+
                   L(new StringBuffer("VL029001").append(modNonVA).toString())+
                   L(new StringBuffer("VL030001").append(modNonVA).toString())+
                   L(new StringBuffer("VL031001").append(modNonVA).toString());
				  
        // Same split as above, kept in the separate *2 variables for the second group.
        if(sommaLCred2 > sommaLDeb2) {
          mioVL032001Calc2 = sommaLCred2 - sommaLDeb2;    
        } else {
        	mioVL033001Calc2 = sommaLDeb2 - sommaLCred2;        
        }          
        if(mioVL032001Calc2 != L(new StringBuffer("VL032001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(modNonVA).toString(),L(new StringBuffer("VL032001").append(modNonVA).toString()),mioVL032001Calc2);
        }              
        if (mioVL033001Calc2 != L(new StringBuffer("VL033001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(modNonVA).toString(),L(new StringBuffer("VL033001").append(modNonVA).toString()),mioVL033001Calc2);
        }                
        // The declared VL033001 of modNonVA decides which of VL038001 and VL039001 is expected to
        // be zero.
        if ( L(new StringBuffer("VL033001").append(modNonVA).toString()) > 0) {
          mioVL038001Calc2 = L(new StringBuffer("VL033001").append(modNonVA).toString()) - L(new StringBuffer("VL034001").append(modNonVA).toString()) - L(new StringBuffer("VL035001").append(modNonVA).toString())+ L(new StringBuffer("VL036001").append(modNonVA).toString());              
          mioVL039001Calc2 = 0;
        } else {
        	mioVL038001Calc2 = 0;
        	mioVL039001Calc2 = L(new StringBuffer("VL032001").append(modNonVA).toString()) - L(new StringBuffer("VL037001").append(modNonVA).toString());             
        }          
        if (mioVL038001Calc2 != L(new StringBuffer("VL038001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(modNonVA).toString(),L(new StringBuffer("VL038001").append(modNonVA).toString()),mioVL038001Calc2);
        }              
        if ( mioVL039001Calc2 != L(new StringBuffer("VL039001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(modNonVA).toString(),L(new StringBuffer("VL039001").append(modNonVA).toString()),mioVL039001Calc2);
        }      
     }//fine else per VA5
    return rc;
  }


	/**
	 * Assistenza variant for the single module mm. It computes the same totals and also stores
	 * them with inserisciCampo. Mismatches are reported with codGravConferma instead of
	 * codGravDatiIncoerenti.
	 */
	public int liquidaVLsez2FallAssistenza(String mm) {		
		long sommaLDeb;
  	long sommaLCred;
  	long mioVL033001Calc;
  	long mioVL032001Calc;
  	long mioVL038001Calc;
  	long mioVL039001Calc;
		
		int rc = 0;
	  // mm is formatted through Util.formNum(8, ...), the same way module numbers are formatted in
	  // the loops, so the field names built below have the same shape.
	  String nMod=Util.formNum(8,mm);
	  
  	sommaLDeb = 0;  
  	sommaLCred = 0;  
  	mioVL033001Calc = 0; 
  	mioVL032001Calc = 0; 
  	mioVL038001Calc = 0; 
  	mioVL039001Calc = 0;
  	
  	sommaLDeb =L(new StringBuffer("VL007001").append(nMod).toString())+
	            L(new StringBuffer("VL020001").append(nMod).toString())+
	            L(new StringBuffer("VL021001").append(nMod).toString())+
	            L(new StringBuffer("VL022001").append(nMod).toString())+
	            L(new StringBuffer("VL023001").append(nMod).toString())+
	            L(new StringBuffer("VL024001").append(nMod).toString())+
	            L(new StringBuffer("VL025001").append(nMod).toString());
	            
    		sommaLCred =L(new StringBuffer("VL007002").append(nMod).toString())+
	    		L(new StringBuffer("VL026001").append(nMod).toString())+
	    		L(new StringBuffer("VL027001").append(nMod).toString())+
	    		L(new StringBuffer("VL028001").append(nMod).toString())+
	    		L(new StringBuffer("VL029001").append(nMod).toString())+
	    		L(new StringBuffer("VL030001").append(nMod).toString())+
	    		L(new StringBuffer("VL031001").append(nMod).toString());
    		
          if(sommaLCred > sommaLDeb) {
            mioVL032001Calc = sommaLCred - sommaLDeb;    
          } else {
          	mioVL033001Calc = sommaLDeb - sommaLCred;        
          }          
          // The computed VL032001 and VL033001 are stored before the comparisons and before the
          // VL033001 test at 266. Moving these calls would change what those later reads see.
          inserisciCampo(new StringBuffer("VL032001").append(nMod).toString(),mioVL032001Calc);
          inserisciCampo(new StringBuffer("VL033001").append(nMod).toString(),mioVL033001Calc);
          
          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL032001").append(nMod).toString(),L(new StringBuffer("VL032001").append(nMod).toString()),mioVL032001Calc);
          }              
          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL033001").append(nMod).toString(),L(new StringBuffer("VL033001").append(nMod).toString()),mioVL033001Calc);
          }                    	
          
          if ( L(new StringBuffer("VL033001").append(nMod).toString()) > 0) {
            mioVL038001Calc = L(new StringBuffer("VL033001").append(nMod).toString()) - L(new StringBuffer("VL034001").append(nMod).toString()) - L(new StringBuffer("VL035001").append(nMod).toString())+ L(new StringBuffer("VL036001").append(nMod).toString());              
            mioVL039001Calc = 0;            
          } else {
          	mioVL038001Calc = 0;
          	mioVL039001Calc = L(new StringBuffer("VL032001").append(nMod).toString()) - L(new StringBuffer("VL037001").append(nMod).toString());             
          }          
          
          // VL038001 and VL039001 are stored only after both have been worked out from the
          // VL033001 branch above.
          inserisciCampo(new StringBuffer("VL038001").append(nMod).toString(),mioVL038001Calc);
          inserisciCampo(new StringBuffer("VL039001").append(nMod).toString(),mioVL039001Calc);
          
          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL038001").append(nMod).toString(),L(new StringBuffer("VL038001").append(nMod).toString()),mioVL038001Calc);
          }              
          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL039001").append(nMod).toString(),L(new StringBuffer("VL039001").append(nMod).toString()),mioVL039001Calc);
          }
		  return rc;
  }

	

	/**
	 * Single-module check for mm, the same rules as one pass of the VA5 == 1 loop. It does not
	 * first check whether a VL frame exists for that module. Mismatches are reported as incoherent
	 * data, and nothing is written back.
	 */
	public int liquidaVLsez2MonoModulo(String mm) {		
		long sommaLDeb ;
  	long sommaLCred;
  	long mioVL033001Calc;
  	long mioVL032001Calc;
  	long mioVL038001Calc;
  	long mioVL039001Calc;
		
		int rc = 0;
	  String nMod=Util.formNum(8,mm);
  	sommaLDeb = 0;  
  	sommaLCred = 0;  
  	mioVL033001Calc = 0; 
  	mioVL032001Calc = 0; 
  	mioVL038001Calc = 0; 
  	mioVL039001Calc = 0;
  	
  	sommaLDeb =L(new StringBuffer("VL007001").append(nMod).toString())+
	            L(new StringBuffer("VL020001").append(nMod).toString())+
	            L(new StringBuffer("VL021001").append(nMod).toString())+
	            L(new StringBuffer("VL022001").append(nMod).toString())+
	            L(new StringBuffer("VL023001").append(nMod).toString())+
	            L(new StringBuffer("VL024001").append(nMod).toString())+
	            L(new StringBuffer("VL025001").append(nMod).toString());
	            
    		sommaLCred =L(new StringBuffer("VL007002").append(nMod).toString())+
	    		L(new StringBuffer("VL026001").append(nMod).toString())+
	    		L(new StringBuffer("VL027001").append(nMod).toString())+
	    		L(new StringBuffer("VL028001").append(nMod).toString())+
	    		L(new StringBuffer("VL029001").append(nMod).toString())+
	    		L(new StringBuffer("VL030001").append(nMod).toString())+
	    		L(new StringBuffer("VL031001").append(nMod).toString());
    		
          // A tie keeps both calculated results at zero, as in the other methods.
          if(sommaLCred > sommaLDeb) {
            mioVL032001Calc = sommaLCred - sommaLDeb;    
          } else {
          	mioVL033001Calc = sommaLDeb - sommaLCred;        
          }          
          
          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(nMod).toString(),L(new StringBuffer("VL032001").append(nMod).toString()),mioVL032001Calc);
          }              
          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(nMod).toString(),L(new StringBuffer("VL033001").append(nMod).toString()),mioVL033001Calc);
          }              
          // The declared VL033001 selects the branch, as in liquidaVLsez2Fall.
          if ( L(new StringBuffer("VL033001").append(nMod).toString()) > 0) {
            mioVL038001Calc = L(new StringBuffer("VL033001").append(nMod).toString()) - L(new StringBuffer("VL034001").append(nMod).toString()) - L(new StringBuffer("VL035001").append(nMod).toString())+ L(new StringBuffer("VL036001").append(nMod).toString());              
            mioVL039001Calc = 0;
          } else {
          	mioVL038001Calc = 0;
          	mioVL039001Calc = L(new StringBuffer("VL032001").append(nMod).toString()) - L(new StringBuffer("VL037001").append(nMod).toString());             
          }          
          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(nMod).toString(),L(new StringBuffer("VL038001").append(nMod).toString()),mioVL038001Calc);
          }              
          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(nMod).toString(),L(new StringBuffer("VL039001").append(nMod).toString()),mioVL039001Calc);
          }         
		  return rc;
  }	


	
}
