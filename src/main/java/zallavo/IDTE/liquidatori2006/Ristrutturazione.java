package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class Ristrutturazione extends Riga{
	private int eta;
	
	private String anno;							/* Anno di pagamento*/
	private String casella;							/* Casella*/
	private String codice;							/* Codice sostenitore*/
	private String annoRideterminazione;			/* Anno di rideterminazione*/
	private String rideterminazione;				/* Rideterminazione rate residue*/
	private String rate3;							/* Rate -- 3*/
	private String rate5;							/* Rate -- 5*/
	private String rate10;							/* Rate -- 10*/
	private String totaleImporto;					/* Totale*/
	
	/**
	 * Field codes are quadro + 3-digit row + column + 8-digit module, e.g. quadro "RP", row 1,
	 * module 1 gives "RP001001" + "00000001" for anno.
	 */
	public Ristrutturazione(ContenutoDocumento doc, String quadro, int indriga,int indmod,int eta) {
		super(doc, quadro, indriga, indmod);
		String riga = Util.formNum(3, nRiga);
		String mod = Util.formNum(8, nMod);
		
		this.eta=eta;
		anno = quadro + riga + "001" + mod;
		casella = quadro + riga + "003" + mod;
		codice = quadro + riga + "004" + mod;
		annoRideterminazione = quadro + riga + "005" + mod;
		rideterminazione = quadro + riga + "006" + mod;		
		rate3 = quadro + riga + "A07" + mod;
		rate5 = quadro + riga + "B07" + mod;
		rate10 = quadro + riga + "C07" + mod;
		
		// For quadro RP the total is read from quadro MP, same row and module.
		if (!quadro.equals("RP"))
			totaleImporto = quadro + riga + "008" + mod;
		else
			totaleImporto = "MP"+riga+"008"+mod;
	}

	
	
	protected void liquidaComponente() {
		String codiceCampo;
		
		
		/*
		 * Valori di default, modificati per il quadro RP
		 */
		int rcAppo = Costanti.WARNING_CONTROLLI;
		int rcAppoConf = Costanti.CONFERMA;
		
		// For RP the default severities are raised one level: warnings become confirmations and
		// confirmations become blocking.
		if(quadro.equals("RP")){
			rcAppo = Costanti.CONFERMA;
			rcAppoConf = Costanti.BLOCCANTE_NO_BP;
		}
		
		
		/*
		 **************************************************************************************************
		 **************************************************************************************************
		 **                                                                                              **
		 **                                    I N I Z I O    C O N T R O L L I
		 **                                                                                              **
		 **************************************************************************************************
		 **************************************************************************************************
		 */		
		
		if(L(anno) == 0)DIA(rcAppoConf,"1016",anno,"","");
		// A casella value is only allowed from 2002 on.
		if(L(anno)<2002)if(L(casella)!=0)DIA(rcAppo,"1605",casella,S(casella),"");
		if(L(anno)==2002 && L(casella)==4)DIA(Costanti.CONFERMA,"1012",casella,S(casella),"");
		if(L(anno)==2004 && L(casella)==2)DIA(Costanti.CONFERMA,"1012",casella,S(casella),"");
		if(L(anno)==2005 && L(casella)==2)DIA(Costanti.CONFERMA,"1012",casella,S(casella),"");
		if(L(codice)==1 && L(anno)==2005)DIA(Costanti.CONFERMA,"1629",codice,S(codice),"");
			
		/*
		 *   Valori ammessi per rateizzazione =10
		 */
		boolean casoAmmesso=true;		
		// Codice sostenitore 2 needs age at least 80, rideterminazione in 2003 or 2004 with 10
		// residual rates, and a payment year and rata3 matching that year.
		if(L(codice)==2){
			if (eta<80) casoAmmesso=false;
			if (!(L(annoRideterminazione)==2003 || L(annoRideterminazione)==2004)) casoAmmesso=false;
			if (L(annoRideterminazione)==2003){
				    if (!(L(anno)==1998 || L(anno)==1999 || L(anno)==2000 || L(anno)==2001 || L(anno)==2002))casoAmmesso=false;
			}
			if (L(annoRideterminazione)==2004){
				    if (!(L(anno)==1999 || L(anno)==2000 || L(anno)==2001 || L(anno)==2002 || L(anno)==2003))casoAmmesso=false;
			}
			if (L(rideterminazione)!=10) casoAmmesso=false;
			if (L(annoRideterminazione)==2004 && L(rate3)!=1) casoAmmesso=false;
			if (L(annoRideterminazione)==2003 && L(rate3)!=2) casoAmmesso=false;	
			
		    if(!casoAmmesso)DIA(Costanti.CONFERMA,"1606",codice,S(codice),"");	
		}
		
		/*
		 *   Valori ammessi per rateizzazione =10
		 */
		else 
		if (L(codice)==3){
		  if (!(L(annoRideterminazione)==2003)) casoAmmesso=false;
		  	if (!(L(anno)==1998 || L(anno)==1999 || L(anno)==2000 || L(anno)==2001 || L(anno)==2002))casoAmmesso=false;
		  if (L(rideterminazione)!=10) casoAmmesso=false;
		  if (L(rate3)!=2) casoAmmesso=false;
		  
		  if(!casoAmmesso)DIA(Costanti.CONFERMA,"1628",codice,S(codice),"");	
		}
		
		if(L(annoRideterminazione)>0 && L(rideterminazione)==0) DIA(Costanti.CONFERMA,"1600",annoRideterminazione,S(annoRideterminazione),"");
		
		
		
		// For codice 0 or 1 the current rata must match the rideterminazione year: 3 for 2003, 2
		// for 2004, 1 for 2005.
		if(L(codice)==0 || L(codice)==1){
			if(L(annoRideterminazione)==2003){
				if(L(rate3)!=3 && L(rate5)!=3)DIA(Costanti.CONFERMA,"1599",annoRideterminazione,S(annoRideterminazione),"");
			}
			if(L(annoRideterminazione)==2004){
				if(L(rate3)!=2 && L(rate5)!=2)DIA(Costanti.CONFERMA,"1599",annoRideterminazione,S(annoRideterminazione),"");
			}
			if(L(annoRideterminazione)==2005){
				if(L(rate3)!=1 && L(rate5)!=1)DIA(Costanti.CONFERMA,"1599",annoRideterminazione,S(annoRideterminazione),"");
			}
		}
		
		
		/*
		 * La rideterminazione e' ammessa solo per anni precedenti a quello di riferimento e
		 * per soggetti con almeno 75 anni o con codice sostenitore 1 o 3 e rata compatibile
		 */
		casoAmmesso=false;long rate=0;
		if (L(rate3)>0) rate=L(rate3);
		else rate=L(rate5);
		
		if(L(anno)<Costanti.ANNO_RIFERIMENTO)
			if((eta>=75) || (L(codice)==1 && (rate==2 || rate==3)) || (L(codice)==3 && rate==2)) casoAmmesso=true;
        if(L(rideterminazione)!=0 && casoAmmesso==false)DIA(Costanti.CONFERMA,"1607",rideterminazione,S(rideterminazione),"");
        // At most one of the 3, 5 and 10 rate columns may be filled.
        if((L(rate3)>0&&L(rate5)>0)||(L(rate3)>0&&L(rate10)>0)||(L(rate5)>0&&L(rate10)>0))DIA(Costanti.BLOCCANTE_NO_BP,"1608",codice,"","");
        /*
		 * Nessun importo indicato per le rate
		 */
        
        if(quadro.equals("RP"))rcAppo = Costanti.BLOCCANTE_NO_BP;
        if(L(rate3)==0 && L(rate5)==0 && L(rate10)==0){
        	codiceCampo = quadro + Util.formNum(3, nRiga)+ "   " + Util.formNum(8, nMod);
        	DIA(rcAppo,"1609",codiceCampo,"","");
        }
        
		
		/*
		 * Determino l'opzione prescelta e l'ammontare della rata dell'anno corrente
		 */
		long opzioneRateizzazione = 0;
		long rataCorrente = 0;
		if(L(rate10) > 0){
			opzioneRateizzazione = 10;
			rataCorrente = L(rate10);
		}else if(L(rate5) > 0){
			opzioneRateizzazione = 5;
			rataCorrente = L(rate5);
		}else if(L(rate3) > 0){			
			opzioneRateizzazione = 3;
			rataCorrente = L(rate3);
		}
        
        boolean rideterminazione_rate = false;
        if(L(rideterminazione) != 0)
        	rideterminazione_rate = true;
        
        /* Se è variata la modalità di rateizzazione, deve essere indicato il numero delle rate residue compreso tra 2 e 3.*/
        		        		        
        if(quadro.equals("RP"))rcAppo = Costanti.CONFERMA;
        if(rideterminazione_rate && L(codice)==1 && ((rataCorrente!=2)&(rataCorrente!=3)))
        	DIA(rcAppo,"1610",codice,S(codice),"");
        
        
        
        /* Correttezza della rata indicata in relazione alla rideterminazione */        
        if(rideterminazione_rate && L(codice)==0 && (L(rate3)==1 || L(rate5)==1)){
        	if(quadro.equals("RP"))rcAppo = Costanti.WARNING_CONTROLLI;
        	else rcAppo = Costanti.CONFERMA;
        	// Residual rates after the years elapsed, e.g. 10 - (reference year - anno); a
        	// negative result is clamped to 0 and compared with the chosen option.
        	long rateResidue = L(rideterminazione) - (Costanti.ANNO_RIFERIMENTO - L(anno));        	
            if(rateResidue<0) rateResidue = 0;            
            if(rateResidue < opzioneRateizzazione)
                DIA(rcAppo,"1612",codice,"","");
            rcAppo = Costanti.WARNING_CONTROLLI;            
        }
        
        /* Controllo congruenza anno di fruizione e rate */
        if(rideterminazione_rate){
			/*
			 * Rata 1 ammessa solo fino al 2004
			 */
			if(rataCorrente == 1 && L(anno) > 2004){
				DIA(Costanti.CONFERMA,"1601",anno,S(anno),"");
			}
			/*
			 * Rata 2 ammessa solo fino al 2003
			 */
			if(rataCorrente == 2 && L(anno) > 2003){
				DIA(Costanti.CONFERMA,"1601",anno,S(anno),"");
			}
			/*
			 * Rata 3 ammessa solo fino al 2002
			 */
			if(rataCorrente == 3 && L(anno) > 2002){
				DIA(Costanti.CONFERMA,"1601",anno,S(anno),"");
			}
        }else{
        	// Without rideterminazione the rata must equal the years since payment, e.g. anno two
        	// years before ANNO_PRESENTAZIONE requires rata 2.
        	double comodo = Costanti.ANNO_PRESENTAZIONE - L(anno);
        	/*
        	 *  Se non c'è rideterminazione, l'anno deve corrispondere alla rata
        	 */
        	if (rataCorrente != comodo)
        		DIA(Costanti.CONFERMA,"1611",codice,"","");
        }

		/*
		 * - Lavori su beni tutelati
		 */
		int rate_ammesse=0;
		boolean beniTutelati;
		// Casella 3 marks works on protected buildings, which widens the allowed options and
		// raises the ceiling.
		if(L(casella)==3)
			beniTutelati=true;
		else beniTutelati = false;
			
		// For codice 1 or 3 in earlier years eta is forced to 80, so the over-80 options below
		// apply.
		if(L(codice)==1 || L(codice)==3){
		    if(L(anno)==Costanti.ANNO_RIFERIMENTO)
		    	DIA(Costanti.CONFERMA,"1604",codice,S(codice),"");
		    else
		    	eta=80;
		}

		boolean rateizzazione3 = false;
		boolean rateizzazione5 = false;
		boolean rateizzazione10 = false;
		if(eta < 75){
		  /* 
		   *  I contribuenti con meno di 75 anni possono fruire della rateazione in 5-10
		   *  fino al 2001 e solo della rateazione in 10 rate dal 2002, salvo
		   *  i lavori su beni tutelati
		   */
		  if(L(anno) < 2002){
		     rateizzazione5 = true;
		     rateizzazione10 = true;
		  }else
		  	 if(beniTutelati){
		  	 	rateizzazione5 = true;
		  	 	rateizzazione10 = true;
		  	 }else
		  	 	rateizzazione10 = true;
		}else{
			if(eta < 80){
			  /*
			   * I contribuenti tra 75 e 80 anni possono fruire della rateazione in 5-10
			   * in base all'anno e alla rideterminazione
			   */
			  if(L(anno) < 2002){
			  	/*
			  	 * fino al 2001 con rideterminazione solo 5 rate, altrimenti 5-10
			  	 */
			  	if(rideterminazione_rate)
				    rateizzazione5 = true;
				else{
				    rateizzazione5 = true;
				    rateizzazione10 = true;
				}
			  }else
			  	if(L(anno) == 2002){
			  		/*
			  		 *  nel 2002 con rideterminazione solo 5 rate, altrimenti 10 rate
			  		 */
			  		if(rideterminazione_rate)rateizzazione5 = true;
			  	     else{
				  		 rateizzazione10 = true;
				  		 /* Per i lavori su beni tutelati e' ammessa anche la modalità in 5 rate
				  		  */
				  		 if(beniTutelati)rateizzazione5 = true;
			  	     }
			  	}else{
			  		/*
			  		 * dal 2003 può fruire delle modalità 5-10 rate, se rideterminazione invece solo 5 rate
			  		 */
			  		rateizzazione5 = true;
			  	     if(!rideterminazione_rate)
				  		rateizzazione10 = true;
			  	}
			}else{
				/*
				 * I contribuenti con almeno 80 anni con rideterminazione possono fruire
				 * della rateazione in 3-5; altrimenti in 10, oltre a 5 fino al 2001
				 * e a 3-5 dal 2003
				 */
				if(rideterminazione_rate){
					rateizzazione3 = true;
					rateizzazione5 = true;
				}else{
					rateizzazione10 = true;
					if(L(anno)<2002)
						rateizzazione5 = true; 
					else if(L(anno)>2002){
						rateizzazione3 = true;
						rateizzazione5 = true; 
					  }else if(beniTutelati)
						  rateizzazione5 = true;
				}	
			}
		}

		// Each filled rate column must be among the options allowed by age, year and
		// rideterminazione.
		if(L(rate3)>0 && !rateizzazione3)DIA(Costanti.CONFERMA,"1603",codice,"","");
		if(L(rate5)>0 && !rateizzazione5)DIA(Costanti.CONFERMA,"1603",codice,"","");
		if(L(rate10)>0 && !rateizzazione10)DIA(Costanti.CONFERMA,"1603",codice,"","");
		
		
		/*
		 **************************************************************************************************
		 **************************************************************************************************
		 **                                                                                              **
		 **                                    F I N E   C O N T R O L L I
		 **                                                                                              **
		 **************************************************************************************************
		 **************************************************************************************************
		 */
		// Controllo: totale maggiore del massimo ammissibile
        double comodo = 48000;
        // From here codice holds the total's field code, no longer the sostenitore code.
        codice=totaleImporto;
        
        if(!quadro.equals("RP")){		
		if(L(codice)==0)DIA(Costanti.WARNING,"1016",codice,"","");
        }
        // Above 100000 is blocking regardless of year; smaller excesses over the year ceiling only
        // ask for confirmation.
        if(L(codice)>100000)
            DIA(Costanti.BLOCCANTE_NO_BP,"1027",codice,S(codice),100000L);
        else{
            /* Fino al 2002 il limite ammissibile e' di 77.469 euro.
             * Dal 2003 il limite e' di 48.000 euro, elevabile a 100.000
             * euro per il recupero di beni tutelati.
             */

            if(L(anno) <= 2002)
                comodo = 77469;
            else if(L(anno) == 2003){
                /*
                 * nel 2003 l'importo massimo detraibile era di 77469
                 * per la casella 2, altrimenti 48000
                 */
                if(L(casella)==2)                    
                    comodo = 77469;
                // In 2003 any other casella value keeps the initial 48000.
                if(L(casella)==0 || L(casella)==1 || L(casella)==4)
                    comodo = 48000;
				/*
				 *  nel 2003 l'importo massimo detraibile era di 100.000
				 *   se riguardante recupero beni tutelati
				 */
                if(L(casella)==3)
                    comodo = 100000;

            }else if(L(anno) > 2003){
                /*
                 * dal 2004 l'importo massimo detraibile è di 48000 per qualsiasi casella
                 */
                comodo = 48000;
                /*
                 * L'importo massimo può salire fino a 100000 euro se la ristrutturazione è fatta su beni tutelati
                 */
                if(L(casella)==3)
                    comodo = 100000;
            }

            if(L(codice) > comodo)
                DIA(Costanti.CONFERMA,"1027",codice,S(codice),comodo);
        }

	}
}
