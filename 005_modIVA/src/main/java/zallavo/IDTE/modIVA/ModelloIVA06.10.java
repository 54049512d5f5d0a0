package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {
	int max = 0;
	public String codiceFiscale = "";
	
	
	/**
	 * Computes lines VL032, VL033, VL038 and VL039 for module mm, writes them back and returns the
	 * accumulated diagnostic code. mm is padded to 8 digits to form field suffixes, so 3 becomes
	 * "00000003".
	 */
	public int liquidaVLsez2Ass (String mm) {
		String nMod=Util.formNum(8,mm);
		int rc=0;
		Vector moduli = new Vector();

		//solo all'interno dei moduli della stessa partita iva posso compensare
		//l'iva a credito di un modulo con l'iva a debito di un modulo con la stessa partita iva del modulo in esame
		String appo =((Modello)this).dich.prendiValoreCampo("VA001001"+nMod);
		max = maxModuliIVA();
		long sommaVL007001=0, sommaVL007002=0;
		long sommaDeb=0,sommaCred=0;
		long mioVL032001=0,mioVL033001=0;
		long appoggio=0;
		long mioVL038001=0,mioVL039001=0;
					
	// The four result fields are zeroed first because lines 103 and 105 only write non-zero
	// values; without this reset a value left over from an earlier run would survive.
	inserisciCampo("VL032001"+nMod,0);
	inserisciCampo("VL033001"+nMod,0);
	inserisciCampo("VL038001"+nMod,0);
	inserisciCampo("VL039001"+nMod,0);

	// Any return in VA005001 of the first module moves the whole computation to
	// liquidaVLsez2FallAssistenza, and nothing below runs. A module count other than 2 is only
	// flagged with 3311 alongside that.
	if (((Modello)this).dich.esisteCampo("VA00500100000001")){
		//quadro di liquidazione e calcolo dell'acconto unico (assistenza) IVA CFISC
		boolean moduliDiversi = (max!=2);
		rc=liquidaVLsez2FallAssistenza(nMod);
		if (moduliDiversi){
			rc=Diagnostici.DIA(rc, codGravConferma,codiceFiscale, "3311", "VA005001"+nMod, "", "");
		}
		return rc;
	}
		
		
	
	Hashtable nMod_partIva = new Hashtable();
	if(((Modello)this).dich.esisteCampo("VA001001"+nMod)&& nMod.equals("00000001"))
		rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3247","VA001001"+nMod,"","");
				
	// Runs on max from maxModuliIVA(), modules 1 to max inclusive. A module without VA001001 is
	// still added, with whatever prendiValoreCampo returns for it.
	for (int i=1;i<=max;i++){
		String nModI=Util.formNum(8,i);
		nMod_partIva.put(nModI, ((Modello)this).dich.prendiValoreCampo("VA001001"+nModI));
	}
  	
  	// Hashtable key order is unspecified, so the module numbers collected into moduli come out in
  	// no fixed order; only their sums are used afterwards, so the order does not affect the
  	// result.
  	Enumeration codici = nMod_partIva.keys();
	while(codici.hasMoreElements()){
		String el = (String) codici.nextElement();
  		// Modules are grouped by string equality of VA001001. appo is read from the module under
  		// examination, so that module is always among the matches, and lines 7 of every module
  		// sharing its value are summed together.
  		if(nMod_partIva.get(el).equals(appo)) 
  			moduli.addElement(el);
  	}
  	 
  	for(int i=0;i<moduli.size();i++){
  		 sommaVL007001 += ((Modello)this).L("VL007001"+(String)moduli.elementAt(i));
  	}
  	
  	for(int i=0;i<moduli.size();i++){
	  	 sommaVL007002 += ((Modello)this).L("VL007002"+(String)moduli.elementAt(i));
	}
  	
  	// Rows 20 to 25 are debit rows and 26 to 31 credit rows. They are read only from the module
  	// under examination, while line 7 is summed across the whole group.
  	for(int rr=20; rr<=25; rr++){
		String nRiga = Util.formNum(3,rr);

		appoggio += ((Modello)this).L("VL"+nRiga+"001"+nMod);
   }
	sommaDeb = appoggio+sommaVL007001;
  	appoggio=0;
  	
  	for(int rr=26; rr<=31; rr++){
		String nRiga = Util.formNum(3,rr);

		appoggio += ((Modello)this).L("VL"+nRiga+"001"+nMod);
   }
	sommaCred = appoggio+sommaVL007002;
  	
	//Controlli di quadratura corretta tra rigo generale e rigo particolari IVA00
	if (((Modello)this).L("VL028002"+nMod) > ((Modello)this).L("VL028001"+nMod))
		rc=Diagnostici.DIA(rc, codGravConferma,codiceFiscale, "3263", "VL028002"+nMod, "", "");
	if (((Modello)this).L("VL031002"+nMod) > ((Modello)this).L("VL031001"+nMod))
		rc=Diagnostici.DIA(rc, codGravConferma,codiceFiscale, "3265", "VL031002"+nMod, "", "");
	
	long maggiore=Math.max(sommaDeb,sommaCred);
	
	//Ricerca del maggiore tra i totaliparziali VL0 e VL
    if(maggiore==sommaDeb)
			mioVL033001 = sommaDeb - sommaCred;
	   else mioVL032001 = sommaCred - sommaDeb;

	//Valorizza campi su modulo considerato
	if (mioVL033001!=0)
		inserisciCampo("VL033001"+nMod, mioVL033001);
	if (mioVL032001!=0)
		inserisciCampo("VL032001"+nMod, mioVL032001);
	
	//Controllo di coerenza tra VL032001e quanto esposto al rigo VL034001(acconto dei 12 mesi) 
	if (((Modello)this).L("VL032001"+nMod) != 0 &&  ((Modello)this).L("VL034001"+nMod) !=0 )
		rc = Diagnostici.DIA(rc, codGravConferma,  codiceFiscale, "3200", "VL034001"+nMod,"","");
		
	//Controllo di coerenza tra VL032001e quanto esposto al rigo VL036001(somma linea credito e acconto dei 12 mesi)
	if (((Modello)this).L("VL032001"+nMod) != 0 &&  ((Modello)this).L("VL036001"+nMod) !=0 )
		rc = Diagnostici.DIA(rc, codGravConferma,  codiceFiscale, "3229", "VL036001"+nMod,"","");
	
	// Unlike liquidaVLsez2Fall, both results here are clamped at zero, so a negative difference
	// never reaches VL038001 or VL039001. Example: VL032001 100 and VL037001 150 give 0, not -50.
	mioVL039001 = Math.max(((Modello)this).L("VL032001"+nMod)-((Modello)this).L("VL037001"+nMod),0);
    mioVL038001 = Math.max(((Modello)this).L("VL033001"+nMod)-((Modello)this).L("VL034001"+nMod)-((Modello)this).L("VL035001"+nMod)+((Modello)this).L("VL036001"+nMod),0);
	   
	//Valorizza campi su modulo considerato
	inserisciCampo("VL038001"+nMod, mioVL038001);
	inserisciCampo("VL039001"+nMod, mioVL039001);

   return rc;
	}
	/**
	 * Rechecks lines VL032, VL033, VL038 and VL039 against values recomputed from the form and
	 * reports each mismatch as 1018 with the filed and computed amounts. Here max comes from
	 * dich.maxModuli(), not maxModuliIVA().
	 */
	public int liquidaVLsez2Fall(int VA5){
		int rc = 0;
		max = dich.maxModuli();
		long mioVL032001Calc;
		long mioVL033001Calc;
		long mioVL038001Calc;
		long mioVL039001Calc;
 	
	
		// With VA5 equal to 1, every VL module is checked on its own totals; modules with no VL
		// frame are skipped.
		if (VA5==1){
		      for(int mod=1;mod<=max;mod++){
			      String modulo = Util.formNum(8,mod);
			      if (dich.esisteQuadroModulo("VL"+modulo)){
			      //Caso Quadro liquidazione IVA VL complessivo
				       //calcola i totali delle sezioni 1/2/3/4 su modulo considerato
				      long sommaLDeb =0;
				      long sommaLCred =0;
				      mioVL033001Calc=0;
				      mioVL032001Calc=0;
				      mioVL038001Calc=0;
				      mioVL039001Calc=0;
				      	
				      sommaLDeb = L("VL007001"+modulo)
				         +L("VL020001"+modulo)+L("VL021001"+modulo)+L("VL022001"+modulo)
				         +L("VL023001"+modulo)+L("VL024001"+modulo)+L("VL025001"+modulo);
				         
				      sommaLCred = L("VL007002"+modulo)
				         +L("VL026001"+modulo)+L("VL027001"+modulo)+L("VL028001"+modulo)
				         +L("VL029001"+modulo)+L("VL030001"+modulo)+L("VL031001"+modulo);
				         
				       //Totali parziali VL0 e VL
			 		if (sommaLCred > sommaLDeb)
				  		mioVL032001Calc = sommaLCred - sommaLDeb;
			      	else  
			         mioVL033001Calc = sommaLDeb - sommaLCred;
			    		 
				   
				   
				   //Controllo diagnostico in caso di differenza tra i rigi compilati e quelli calcolati 
			      if (mioVL032001Calc != L("VL032001"+modulo))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL032001"+modulo, L("VL032001"+modulo),mioVL032001Calc);
				   	
				   if (mioVL033001Calc != L("VL033001"+modulo))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL033001"+modulo, L("VL033001"+modulo),mioVL033001Calc);
				   
				   //Calcola totali sezione 2 (rigo VL038)	          
			     if (L("VL033001"+modulo)>0){
			       mioVL038001Calc = L("VL033001"+modulo)-L("VL034001"+modulo)-L("VL035001"+modulo)+L("VL036001"+modulo)  ;
			       mioVL039001Calc=0;
			      }	 
			     else {
			       mioVL038001Calc=0;
			       mioVL039001Calc = L("VL032001"+modulo)-L("VL037001"+modulo);   
			     }
				   
			     if (mioVL038001Calc != L("VL038001"+modulo))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL038001"+modulo, L("VL038001"+modulo),mioVL038001Calc);
				   		
			     if (mioVL039001Calc != L("VL039001"+modulo))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL039001"+modulo, L("VL039001"+modulo),mioVL039001Calc);
			      }
		      }
		}
		else {
		//Caso Quadro liquidazione IVA VL suddiviso
		//calcola i totali delle sezioni 1/2/3/4
		//quadri VL con assistenza e non allo stesso tempo
			
			 long sommaLDeb =0;
		     long sommaLCred =0;
		     long sommaLDeb2=0;
		     long sommaLCred2=0;
		     mioVL033001Calc=0;
		     mioVL032001Calc=0;
		     mioVL038001Calc=0;
		     mioVL039001Calc=0;
		     
		     long mioVL033001Calc2=0;
		     long mioVL032001Calc2=0;
		     long mioVL038001Calc2=0;
		     long mioVL039001Calc2=0;
		     
		     boolean primoVA5 = false;
		     boolean primoNonVA5 = false;
		     String modVA ="";
		     String modNonVA ="";
		     

		 //calcola i totali delle sezioni 1/2/3/4 con assistenza
		//calcola i totali delle sezioni 1/2/3/4 non con assistenza
		    for(int mod=1;mod<=max;mod++){
		    	String modulo = Util.formNum(8,mod);
		    	// Modules are split by whether VA005001 exists. Line 7 is summed over each group,
		    	// but rows 20 to 37 are read only from the first module of each group, recorded in
		    	// modVA and modNonVA.
		    	if(dich.esisteCampo("VA005001"+modulo)){
			    	sommaLDeb += L("VL007001"+modulo); 
			    			
				    sommaLCred += L("VL007002"+modulo); 
				    	if(primoVA5==false)
				    		{
				    		primoVA5=true;
				    		modVA = modulo;
				    		}
				    		
		    	}		
		    	else{
		    		sommaLDeb2 += L("VL007001"+modulo); 
	    			
				    sommaLCred2 += L("VL007002"+modulo); 
		    	
				    if(primoNonVA5==false)
		    		{
				    	primoNonVA5=true;
				    	modNonVA = modulo;
		    		}
		    	}
		     }//END FOR
		    
		      // If no module falls into a group, modVA or modNonVA stays empty and the fields are
		      // read with a bare "VL...001" key.
		      sommaLDeb = sommaLDeb+L("VL020001"+modVA)+L("VL021001"+modVA)+L("VL022001"+modVA)+
					 				L("VL023001"+modVA)+L("VL024001"+modVA)+L("VL025001"+modVA);
				         
			  sommaLCred = sommaLCred+L("VL026001"+modVA)+L("VL027001"+modVA)+L("VL028001"+modVA)+
			  							L("VL029001"+modVA)+L("VL030001"+modVA)+L("VL031001"+modVA);
			  
			  //Totali parziali VL0 e VL
				 if (sommaLCred > sommaLDeb)
				  	  mioVL032001Calc = sommaLCred - sommaLDeb;
			      else  
			         mioVL033001Calc = sommaLDeb - sommaLCred;
			       
				   //Controllo diagnostico in caso di differenza tra i rigi compilati e quelli calcolati 
			      if (mioVL032001Calc != L("VL032001"+modVA))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL032001"+modVA, L("VL032001"+modVA),mioVL032001Calc);
				   	
				   if (mioVL033001Calc != L("VL033001"+modVA))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL033001"+modVA, L("VL033001"+modVA),mioVL033001Calc);
				   
				   //Calcola totali sezione 2 (rigo VL038)	          
			     if (L("VL033001"+modVA)>0){
			       mioVL038001Calc = L("VL033001"+modVA)-L("VL034001"+modVA)-L("VL035001"+modVA)+L("VL036001"+modVA)  ;
			       mioVL039001Calc=0;
			      }	 
			     else {
			       mioVL038001Calc=0;
			       mioVL039001Calc = L("VL032001"+modVA)-L("VL037001"+modVA);   
			     }
				   
			     if (mioVL038001Calc != L("VL038001"+modVA))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL038001"+modVA, L("VL038001"+modVA),mioVL038001Calc);
				   		
			     if (mioVL039001Calc != L("VL039001"+modVA))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL039001"+modVA, L("VL039001"+modVA),mioVL039001Calc);
			     
			   //FINE CALCOLI VL CON ASSISTENZA
			   
			   
			   //INIZIO CALCOLI VL NON CON ASSISTENZA
			   
			   sommaLDeb2 = sommaLDeb2+L("VL020001"+modNonVA)+L("VL021001"+modNonVA)+L("VL022001"+modNonVA)+
			   				L("VL023001"+modNonVA)+L("VL024001"+modNonVA)+L("VL025001"+modNonVA);
				         
			   sommaLCred2 = sommaLCred2+L("VL026001"+modNonVA)+L("VL027001"+modNonVA)+L("VL028001"+modNonVA)+
			   				 L("VL029001"+modNonVA)+L("VL030001"+modNonVA)+L("VL031001"+modNonVA);
				    		 
				    //Totali parziali VL0 e VL
				    if (sommaLCred2 > sommaLDeb2)
				    	mioVL032001Calc2 = sommaLCred2 - sommaLDeb2;
				    else  
				        mioVL033001Calc2 = sommaLDeb2 - sommaLCred2;
				       
				   
				   
				    //Controllo diagnostico in caso di differenza tra i rigi compilati e quelli calcolati 
				    if (mioVL032001Calc2 != L("VL032001"+modNonVA))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL032001"+modNonVA, L("VL032001"+modNonVA),mioVL032001Calc2);
				   	
				    if (mioVL033001Calc2 != L("VL033001"+modNonVA))
				   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL033001"+modNonVA, L("VL033001"+modNonVA),mioVL033001Calc2);
				   
				   //Calcola totali sezione 2 (rigo VL038)	          
				    if (L("VL033001"+modNonVA)>0){
				    	mioVL038001Calc2 = L("VL033001"+modNonVA)-L("VL034001"+modNonVA)-L("VL035001"+modNonVA)+L("VL036001"+modNonVA)  ;
				    	mioVL039001Calc2=0;
				      }	 
				      else {
				    	  mioVL038001Calc2=0;
				    	  mioVL039001Calc2 = L("VL032001"+modNonVA)-L("VL037001"+modNonVA);   
				      }
					   
				     if (mioVL038001Calc2 != L("VL038001"+modNonVA))
					   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL038001"+modNonVA, L("VL038001"+modNonVA),mioVL038001Calc2);
					   		
				     if (mioVL039001Calc2 != L("VL039001"+modNonVA))
					   	  rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VL039001"+modNonVA, L("VL039001"+modNonVA),mioVL039001Calc2);
				      }
		return rc;
	}

}
