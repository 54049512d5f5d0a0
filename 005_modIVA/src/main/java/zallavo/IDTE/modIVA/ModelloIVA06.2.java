/*
 * Validates section B of an IVA06 declaration record and collects the results as diagnostics
 * folded into an int return code. Fields are read by number through inherited accessors: BS for
 * text, BL and BI for numbers, AS and AI for record A. Each broken rule calls Diagnostici.DIA with
 * a severity, the taxpayer code, a message code and a field tag. liquidaTRecBAssistenzaOld runs
 * all its checks inline. liquidaTRecB hands most checks to components added to a Frontespizio,
 * runs them through its liquida call and adds a few cross-field checks itself; the assistenza flag
 * decides which components and checks it uses.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.liquidatori2006.AnagraficaPFContribuente;
import zallavo.IDTE.liquidatori2006.AnagraficaPNFContribuente;
import zallavo.IDTE.liquidatori2006.BanchePoste;
import zallavo.IDTE.liquidatori2006.ContenutoDocumento;
import zallavo.IDTE.liquidatori2006.CorrettivaIntegrativa;
import zallavo.IDTE.liquidatori2006.Costanti;
import zallavo.IDTE.liquidatori2006.FirmaDichiarante;
import zallavo.IDTE.liquidatori2006.Frontespizio;
import zallavo.IDTE.liquidatori2006.ImpegnoTrasmettere;
import zallavo.IDTE.liquidatori2006.Rappresentante;
import zallavo.IDTE.liquidatori2006.Residenza;
import zallavo.IDTE.liquidatori2006.ResidenzaPNFContribuente;
import zallavo.IDTE.modUNICO2006.TelefonoFaxEmail;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {

	/**
	 * When false, liquidaTRecB reads supplier data from record A and adds the correction, bank,
	 * commitment and signature components; when true it skips them and applies the B231 check
	 * instead.
	 */
	boolean assistenza = false;
	/**
	 * Read in liquidaTRecB for non-natural persons through substring(7,10), so it must hold at
	 * least ten characters by then; the empty default would throw there.
	 */
	public String part_Iva = "";

	/**
	 * Checks record B field by field and returns the return code built up by successive DIA calls,
	 * each fed the previous rc.
	 */
	public int liquidaTRecBAssistenzaOld() {
		int rc=0;
		long anno=0;
		String CF1=BS(2).trim();
		String CF10="";
		
//		codice fiscale non numerico: contribuente PF
		boolean pf=!Util.isNumericoAssoluto(CF1); 
		if (CF1.length()>9)
			CF10=BS(2).substring(0,10);
		CF10.equals("PROG REC N");
		
		boolean isCFNumerico=false;
		boolean isCFerrato=true;
		boolean esisteIntermediario=false;
		boolean isPropria=false;
		// Sets the inherited severity to 16, so checks passing the field and checks passing the
		// literal 16 report alike; the value stays on the object for later calls such as
		// liquidaTRecB.
		codGravDatiIncoerenti=16;

		// Here a missing B28 and an invalid one both report code 1096, while liquidaTRecB reports
		// a missing B28 as 1016.
		if (BL(28)==0) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1096","XXB28","","");
		else if(BL(28)!=0 && !Util.controlloPI(BS(28)) )		// presenza e valore partita iva
			rc=Diagnostici.DIA(rc,16,CF1,"1096","XXB28","","");
		
//		  controlli analitici pf e pnf 		
		if (!pf){										//soggetto non fisico
	      if (BS(27).trim().length()==0)   			  	//obbligatorieta' del campo	
	    	  rc=Diagnostici.DIA(rc,16,CF1,"1016","XXB27","","");
		} else {										// soggetto fisico
		  if (BS(25).trim().length()==0)    			//controllo cognome
		  	rc=Diagnostici.DIA(rc,16,CF1,"1016","XXB25","","");
		  if (BS(26).trim().length()==0)    			//controllo nome
		    rc=Diagnostici.DIA(rc,16,CF1,"1016","XXB26","","");
			
		}
//		controllo che i campi B25, B26 e B27 non siano presenti contemporaneamente
		if (BS(25).trim().length()!=0 && BS(26).trim().length()!=0
			&& BS(27).trim().length()!=0)
			rc=Diagnostici.DIA(rc,16,CF1,"1342","XXB","","");		
		
		
//		controlli per soggetto PF
		if (pf){ 
	      if (BS(38).trim().length()==0)  				// obbligatorieta' del comune di nascita
	    	 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB38","","");
	      if (BL(40)==0)  						// obbligatorieta' della data di nascita                
	    	 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB40","","");
	      if (BS(41).trim().length()==0)  				// obbligatorieta' del sesso
	    	 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB41","","");
//	      controllo coerenza codice fiscale con i dati anagrafici
	      if (BS(40).trim().length()>=8) {
	      CF c=new CF(BS(2),
	  				  BS(25),
	  				  BS(26),
	  				  BS(40).substring(4,8),
	  				  Integer.parseInt(BS(40).substring(2,4)),
	  				  Integer.parseInt(BS(40).substring(0,2)),
	  				  BS(41),
	  				  BS(38),
	  				  BS(39));

	  	  // Return codes 1 to 4 flag the code in B2 itself, and 5 to 11 point at the single
	  	  // personal field that disagrees with it; other values raise nothing.
	  	  if (c.getCfCodiceRitorno()>0 && c.getCfCodiceRitorno()<5)
	  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB02","","");
	  	  if (c.getCfCodiceRitorno()==5) 
	  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4417","XXB25","","");
	  	  if (c.getCfCodiceRitorno()==6) 
	  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4415","XXB26","","");
	  	  if (c.getCfCodiceRitorno()==7) 
	  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4416","XXB40","","");
	  	  if (c.getCfCodiceRitorno()==8) 
	  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4416","XXB41","","");
	  	  if (c.getCfCodiceRitorno()==10) 
	  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4596","XXB38","","");
	  	  if (c.getCfCodiceRitorno()==11) 
	  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4597","XXB39","","");
	      }
	  	  
//	      controllo obbligatorieta' del campo B45    
	      if (BS(45).trim().length()==0) 
	        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB45","","");
	      // The municipality B47 is required only once a province is given in B46.
	      if (BS(46).trim().length()!=0) { 		//controllo provincia e comune
	        if (!Util.esisteProvincia(BS(46))) 
	          rc=Diagnostici.DIA(rc,16,CF1,"1012","XXB46","","");                                         
			if (BS(47).trim().length()==0) 
	          rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB47","",""); 
		  }
		  // A natural person may not fill any field in the B69–B89 block.
		  if (Util.esisteAlmenoUnCampo(recordB,69,89))	//presenza di dati non previsti per il soggetto fisico
	  	  		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"3178","XXB69","","");
		} else {										// soggetto non fisico  
	      if (BL(83)==0)  				// obbligatorieta' del campo                
		    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB83","","");
	      if (BS(69).trim().length()==0)  				// obbligatorieta' del campo  
	    	 rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB69","","");
	      if (BS(70).trim().length()!=0) { 		//controllo provincia e comune
	        if (!Util.esisteProvincia(BS(70))) 
	          rc=Diagnostici.DIA(rc,16,CF1,"1012","XXB70","","");                                         
			if (BS(71).trim().length()==0) 
	          rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB71","",""); 
		  }
	      // The B74–B77 block is optional as a whole, but once any of it is filled, B74 becomes
	      // required and a province in B75 requires B76.
	      if (Util.esisteAlmenoUnCampo(recordB,74,77)) {  	//controllo se esiste almeno un dato fra B74 e B77
		     if (BS(74).trim().length()==0)	//obbligatorieta' del campo
		         rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB74","","");
		     if (BS(75).trim().length()!=0){    		//controllo provincia e comune
		          if (!Util.esisteProvincia(BS(75))) 
		             rc=Diagnostici.DIA(rc,16,CF1,"1012","XXB75","","");                                         
		          if (BS(76).trim().length()==0) 
		             rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB76","",""); 
		    }
	      }
	      
	      // A non-natural person may not carry personal data in the B38–B48 range.
	      if (Util.esisteAlmenoUnCampo(recordB,38,48)) {  	//controllo se sono presenti informazioni su un soggetto fisico
	    	  rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"3214","XXB38","","");
	      }
			
		}

		
//		controllo che le caselle B9 e B10 non siano barrate contemporaneamente     
		if (BI(9)==1 && BI(10)==1)
	  	  		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1314","XXB09","","");

//			controllo correttezza codice stato estero  	
		if (BL(60)!=0) 
			if (!Util.esisteCodicePaeseEstero(BS(60).trim()) )  		
				rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1012","XXB60",BL(60),"");    
//			controllo correttezza codice stato estero
			if (BL(87)!=0) 
				if (!Util.esisteCodicePaeseEstero(BS(87).trim()) )  		
					rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1012","XXB87",BL(87),"");
//			controllo correttezza codice fiscale		
		if (BS(89).trim().length()!=0)  { 
			if (!Util.controlloCF(BS(89).trim()) )  		
				rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1013","XXB89",BS(89),"");
		}
				
		// A value in B86 requires the country code in B87.
		if (BS(86).trim().length()!=0)  	{   
			if (BL(87)==0)
 				rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB87","","");
		} 

		
	// Fields above 99 are reported with an XXX tag plus their last two digits, so B101 appears as
	// XXX01.
	if (Util.esisteAlmenoUnCampo(recordB,98,114))	  {// i controlli sul rappresentante fiscale si fanno solo se esiste almeno un campo indicato nel record
	    if (BS(98).trim().length()==0) 				// obligatorieta' codice fiscale rappresentante fiscale
			rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB98","","");  							     		   
		
	    if (BI(101)==0) 				// obligatorieta' tipo rappresentanza               
			rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX01","","");
		else {
			// B99 may be filled only with representation type 1, 6 or 9; any other type with B99
			// set gives 1300.
			if (BI(101)!=1 && BI(101)!=6 && BI(101) != 9 && BL(99)!=0)                         
				rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1300","XXB99","",""); 
		}         
	
	if (BS(105).trim().length()==0)				// obligatorieta' cognome rappresentante fiscale               
		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX05","",""); 
			
	if (BS(106).trim().length()==0) 				// obligatorieta' nome rappresentante fiscale               
		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX06","",""); 
			
	if (BS(107).trim().length()==0) 	 		// obligatorieta' sesso rappresentante fiscale          			
		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX07","","");       			
			
	if (BL(108)==0) 				// obligatorieta' data di nascita rappresentante fiscale               
		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX08","","");     			
			
	if (BS(109).trim().length()==0) 				// obligatorieta' comune di nascita rappresentante fiscale               
		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX09","","");     			
			
	if (BS(110).trim().length()!=0)		//controllo provincia di nascita
		if (!Util.esisteProvincia(BS(110)))                            
			rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1012","XXX10","","");
			
	// Same consistency check as for the taxpayer, but on the representative's code B98 with the
	// date from B108 and the personal data from B105–B110.
	if (BS(108).trim().length()>=8) {
	CF c=new CF(BS(98),
				  BS(105),
				  BS(106),
				  BS(108).substring(4,8),
				  Integer.parseInt(BS(108).substring(2,4)),
				  Integer.parseInt(BS(108).substring(0,2)),
				  BS(107),
				  BS(109),
				  BS(110));

		if (c.getCfCodiceRitorno()>0 && c.getCfCodiceRitorno()<5)
  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB98","","");
		if (c.getCfCodiceRitorno()==5) 
  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4417","XXX05","","");
		if (c.getCfCodiceRitorno()==6) 
  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4415","XXX06","","");
		if (c.getCfCodiceRitorno()==7) 
  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4416","XXX07","","");
		if (c.getCfCodiceRitorno()==8) 
  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4416","XXX08","","");
		if (c.getCfCodiceRitorno()==10) 
  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4596","XXX09","","");
		if (c.getCfCodiceRitorno()==11) 
  	  		rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"4597","XXX10","","");
	}
		
//			obbligatorieta' dati residenza rappresentante fiscale
	      if (BS(111).trim().length()==0) 
		        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX11","","");
		  if (BS(112).trim().length()!=0) { 		//controllo provincia e comune
		        if (!Util.esisteProvincia(BS(112))) 
		          rc=Diagnostici.DIA(rc,16,CF1,"1012","XXX12","","");                                         
				if (BS(114).trim().length()==0) 
		          rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX14","",""); 
				// B113 may be left at zero only when the province in B112 is EE.
				if (BL(113)==0) {
					if (!BS(112).equals("EE"))
						rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXX13","",""); 
				}
			  }
	}
	else{  //per il soggetto non fisico il codice fiscale del rappresentante e' obbligatorio
		// When no representative field is filled, a non-natural person still gets the missing-B98
		// diagnostic.
		if (!pf&& BS(98).trim().length()==0) 					// obligatorieta' codice fiscale rappresentante fiscale
			rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,CF1,"1016","XXB98","","");
	}
		
	return rc;
	}

	
/**
 * <p>
 * metodo per la generazione del TRecord del quadro B
 * </p>
 * @return int il valore di ritorno della procedura
 */		
	public int liquidaTRecB(boolean i,boolean t) {
		// All components share this document over recordB, so they read the same record the inline
		// checks below read.
		ContenutoDocumento doc=new ContenutoDocumento(recordB,super.dich);	
		Frontespizio frontespizio=new Frontespizio(doc,"AN");
		
		
		int prog_invio=0,num_invio=0,tipo_fornitore=0;
		String cf_fornitore="";
		
		valorizzaCostanti();
		boolean isPF=true;
		
		int rc=0;
		
		// Unlike the first method, results are merged through Util.aggRc instead of being taken
		// straight from DIA.
		if (BL(28)==0) 
			rc=Util.aggRc(rc, Diagnostici.DIA(rc,codGravDatiIncoerenti,super.codFiscDichiarante,"1016","XXB28",BS(28),""));
		else if(!Util.controlloPI(BS(28)) )
			rc=Util.aggRc(rc, Diagnostici.DIA(rc,codGravDatiIncoerenti,super.codFiscDichiarante,"1096","XXB28",BS(28),""));
		
		if (super.codFiscDichiarante.trim().length()!=16)
			isPF=false;
		
		boolean presenteDatiPF=false;
		boolean presenteDatiPNF=false;
		// Personal data (B38–B47) and company data (B58–B66 or a positive B72) are noted now, so
		// each can be rejected later for the wrong kind of taxpayer.
		if (Util.esisteAlmenoUnCampo(recordB,38,47))
			presenteDatiPF=true;
		if (Util.esisteAlmenoUnCampo(recordB,58,66) || BI(72)>0)
			presenteDatiPNF=true;
		
		// In assistenza mode the supplier values stay 0 and empty and are passed that way to the
		// registry and representative components.
		if (!assistenza){ 			
			prog_invio=AI(7);
			num_invio=AI(8);
			tipo_fornitore=AI(4);
			cf_fornitore=AS(5);
			
			CorrettivaIntegrativa integrativa=new CorrettivaIntegrativa(doc,frontespizio.getQuadro(),"B9","B10");
			BanchePoste poste=new BanchePoste(doc, frontespizio.getQuadro(), tipo_fornitore,"IVA06","U06_BanchePoste");
			ImpegnoTrasmettere trasmettere=new ImpegnoTrasmettere(doc,frontespizio.getQuadro(),"U06_ImpegnoTrasmettere",tipo_fornitore,cf_fornitore, "01012005");
			frontespizio.aggiungi(integrativa);
			frontespizio.aggiungi(poste);
			frontespizio.aggiungi(trasmettere);
		}
		if (isPF) {
			frontespizio.aggiungi(new AnagraficaPFContribuente
					(doc,frontespizio.getQuadro(),tipo_fornitore,"UNI06_AnagraficaPF"));
			frontespizio.aggiungi(new Residenza
					(doc, frontespizio.getQuadro(), "B44","B45","B47","B46",codGravDatiIncoerenti,true));
			// A natural person carrying company data is reported with code 1392 on B2; the mirror
			// case below uses 1393.
			if (presenteDatiPNF)
				rc=Util.aggRc(rc, Diagnostici.DIA(rc,codGravDatiIncoerenti,super.codFiscDichiarante,"1392","XXB02",BS(2),""));
				
		}
		else {
			frontespizio.aggiungi(new AnagraficaPNFContribuente
					(doc,frontespizio.getQuadro(),tipo_fornitore,"B2","B27"));
			// The non-natural-person residence component is added unless characters 7–9 of
			// part_Iva are "999" or B95 is 6; for example, "12345679991" yields "999", so B58 is
			// required instead.
			if (!part_Iva.substring(7,10).equals("999") && BI(95)!=6)
				frontespizio.aggiungi(new ResidenzaPNFContribuente
						(doc, frontespizio.getQuadro(), "U06_ResidenzaPNFContribuente", false));
			else {
				// The length is taken without trimming, so a B58 holding only spaces passes as
				// filled.
				if (BS(58).length()==0)
					rc=Util.aggRc(rc, Diagnostici.DIA(rc,codGravDatiIncoerenti,super.codFiscDichiarante,"1016","XXB58","",""));	
			}
			if (presenteDatiPF)
				rc=Util.aggRc(rc,Diagnostici.DIA(rc,codGravDatiIncoerenti,super.codFiscDichiarante,"1393","XXB02",BS(2),""));
		}
		frontespizio.aggiungi(new TelefonoFaxEmail
				(doc,frontespizio.getQuadro(),"U06_TelefonoFaxEmail"));
		// Non-natural persons get obb true, and it is passed twice to the representative
		// component.
		boolean obb=false;

		if (!isPF)
			obb=true;
		// B96 is required only when B95 is 3 or 4; this rc comes straight from DIA rather than
		// through aggRc.
		if (BL(96)==0 && (BI(95)==3 || BI(95)==4))
			rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,super.codFiscDichiarante,"1016","XXB96","","");

		// The exact string EE in B105, compared without trimming, leaves out the representative
		// component.
		if (!BS(105).equals("EE"))
			frontespizio.aggiungi(new Rappresentante
					(doc,frontespizio.getQuadro(),tipo_fornitore,"U06_Rappresentante",obb,obb));
		// In assistenza mode, B231 set to 1 is reported with code 3267 unless B95 is 3 or 4.
		if (assistenza)
			if (BI(95)!=3 && BI(95)!=4){
				if(BI(231)==1)
					rc=Util.aggRc(rc, Diagnostici.DIA(rc,codGravDatiIncoerenti,super.codFiscDichiarante,"3267","XXB95","","")); 
		}
		
//			firma del dichiarante
		if (!assistenza){
			frontespizio.aggiungi(new FirmaDichiarante(doc,frontespizio.getQuadro(),"B210"));
			// When B227 is 1, a zero B228 or a B224 not exactly sixteen characters long raises
			// only a warning, not the data-inconsistency severity.
			if (BI(227)==1) {
				if (BI(228)==0)
					rc=Util.aggRc(rc, Diagnostici.DIA(rc,CODWARNING,super.codFiscDichiarante,"1016","XXY28","",""));
				if (BS(224).length()!=16)
					rc=Util.aggRc(rc, Diagnostici.DIA(rc,CODWARNING,super.codFiscDichiarante,"1016","XXY24","",""));
			} 
		}
		// Must come after every aggiungi call, since only the components added by now take part in
		// the run.
		frontespizio.liquida();
		// The final code merges the inline diagnostics with whatever Costanti.restituisciRC
		// reports after liquida has run.
		return Util.aggRc(rc, Costanti.restituisciRC()); 
		
 	}	
}
