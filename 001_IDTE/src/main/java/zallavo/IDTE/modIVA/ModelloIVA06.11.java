package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {


	  /**
	   * Module count reused by several methods; each method resets it from its own source before
	   * use.
	   */
	  int max=0; // numero massimo dei moduli
	  int   piuPart=0;	// numero di attivita diverse per il contribuente
	  boolean assistenza=false;  // indicatore di operativita` dell'assistenza guidata
	 
	    public String codiceFiscale="";  // serve per la stampa del diagnostico
	

	    /**
	     * Liquida il campo se ci sono piu' di un'attivita`
	     * @param mm non utilizzato
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVLsez2PiuAtt(String mm)    {
	    	int rc=0;	// ritorno
	    	String nMod = Util.formNum(8, 1);
	    	long sommaLDeb = 0, sommaLCred = 0;
	    	long mioVL033001Calc = 0;
	    	long mioVL032001Calc = 0;
	    	long mioVL038001Calc = 0;
	    	long mioVL039001Calc = 0;
	    	long sommaVL007001 = 0;
	    	long sommaVL007002 = 0;

	    	// somme di controllo
	        for (int i = 1; i <= max; i++) {
	        	String nModI = Util.formNum(8, i);
	        	sommaVL007001 += L("VL007001"+nModI);
	        	sommaVL007002 += L("VL007002"+nModI);
	        }
	        sommaLDeb = sommaVL007001
	        	+ L("VL020001"+nMod)
				+ L("VL021001"+nMod)
				+ L("VL022001"+nMod)
				+ L("VL023001"+nMod)
				+ L("VL024001"+nMod)
				+ L("VL025001"+nMod);
	        			
	        sommaLCred = sommaVL007002
	        	+ L("VL026001"+nMod) 
	    		+ L("VL027001"+nMod)
				+ L("VL028001"+nMod)
				+ L("VL029001"+nMod)
				+ L("VL030001"+nMod)
				+ L("VL031001"+nMod);
	
	    	// Exactly one of VL032 (credit) and VL033 (debit) is nonzero; on a tie both are
	    	// expected to be 0. Example: debit 1000, credit 1500 gives VL032=500, VL033=0.
	    	if (sommaLCred > sommaLDeb) mioVL032001Calc	= sommaLCred - sommaLDeb;
	    	else                        mioVL033001Calc	= sommaLDeb - sommaLCred;
	    	
	    	if (mioVL032001Calc != L("VL032001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL032001"+nMod,L("VL032001"+nMod),mioVL032001Calc);
	    	if (mioVL033001Calc != L("VL033001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL033001"+nMod,L("VL033001"+nMod),mioVL033001Calc);
	    	// The branch depends on the declared VL033, not the computed one, so a wrong VL033 is
	    	// reported above and still drives VL038/VL039.
	    	if (L("VL033001"+nMod) > 0) {
	    		mioVL038001Calc = 
	    			L("VL033001"+nMod)
	    			- L("VL034001"+nMod)
	    			- L("VL035001"+nMod)
					+ L("VL036001"+nMod);
	    		mioVL039001Calc = 0;
	    	} else {
	   			mioVL038001Calc = 0;
	    		mioVL039001Calc = L("VL032001"+nMod) - L("VL037001"+nMod);
	    	}
	    	if (mioVL038001Calc != L("VL038001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL038001"+nMod,L("VL038001"+nMod),mioVL038001Calc);
	    	if (mioVL039001Calc != L("VL039001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL039001"+nMod,L("VL039001"+nMod),mioVL039001Calc);
	        return rc;
	    }

	    /**
	     * Calcola le somme della sezione II del quadro VL sui moduli con la stessa partita IVA
	     * @param mm numero del modulo
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVLsez2Trasf(String mm)
	    {
	    	String nMod=Util.formNum(8,mm);
	    	String appo=dich.prendiValoreCampo("VA001001"+nMod);
	    	int rc=0;	// ritorno
	    	long 	sommaVL007001=0, sommaVL007002=0,
	    		sommaDeb=0, sommaCred=0,
	    		mioVL033001=0, mioVL032001=0,
	    		mioVL038001=0, mioVL039001=0,
	    		appoggio=0;
	    	String nRiga="";
	    	// Vettori utilizzati per il controllo
	    	Vector moduli=new Vector();
	    	int i;
	    	// 'max' indica il numero di moduli con i quali si costruiscono le varie somme nei quadri VA/VF
	    	max=dich.maxModuli();
	    	/* Popola una hashtable le cui chiavi (i codici dei moduli) sono associate alla partita iva
	    	 * corrispondente. Le chiavi vengono estratte e messe nel vettore 'moduli' */
	    	Hashtable nMod_partIva=new Hashtable();
	    	for (i=1; i<=max; i++)
	    	{
	    		String nModI=Util.formNum(8,i);
	    		nMod_partIva.put(nModI,dich.prendiValoreCampo("VA001001"+nModI));
	    	}
	    	// Hashtable enumeration order is unspecified, so the modules in 'moduli' are in no
	    	// fixed order; only their sums are used, so order does not matter.
	    	Enumeration codici=nMod_partIva.keys();
	    	while(codici.hasMoreElements())
	    	{
	    		String el=(String)codici.nextElement();
	    		// A module is kept when its VA001001 value equals that of module mm, so module mm
	    		// always takes part in the sums.
	    		if(nMod_partIva.get(el).equals(appo)) moduli.addElement(el);
	    	}
	    	// Qui fa le somme su tutti gli elementi trovati nel vettore
	    	for (i=0; i<moduli.size(); i++)
			{
				sommaVL007001+=L("VL007001"+(String)moduli.elementAt(i));
			}
	        
	        for (i=0; i<moduli.size(); i++)
			{
	        	sommaVL007002+=L("VL007002"+(String)moduli.elementAt(i));
			}
	        for (int rr=20; rr<26; rr++)
	        {
	        	nRiga=Util.formNum(3,rr);
	        	appoggio+=L("VL"+nRiga+"001"+nMod);
	        }
	        sommaDeb=appoggio+sommaVL007001;
	        appoggio=0;
	        for (int rr=26; rr<32; rr++)
	        {
	        	nRiga=Util.formNum(3,rr);
	        	appoggio+=L("VL"+nRiga+"001"+nMod);
	        }
	        sommaCred=appoggio+sommaVL007002;
	        // Only the larger of the two sums yields a result: on a tie both stay 0, because the
	        // equality picks the debit branch with a zero difference.
	        double maggiore=Math.max(sommaDeb,sommaCred); 
	        if (maggiore==sommaDeb) mioVL033001=sommaDeb-sommaCred;
	        else mioVL032001=sommaCred-sommaDeb;
	        
	        // tengo conto che non puo` essere presente la sezione II con piu` attivita`
	        mioVL038001=L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+L("VL036001"+nMod);
	        // Both values here are computed but never compared or returned; the method always
	        // returns 0.
	        mioVL039001=L("VL033001"+nMod) - L("VL037001"+nMod);
	    	
	    	return rc;
	    }

	    /**
	     * Liquida il quadro VO.
	     * @param mm numero del modulo
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVO(String mm)
	    {
	    	String	nMod=Util.formNum(8,mm);
	    	String riga;
	        int rc=0;	// ritorno
	        int cc;
	        
	        int[] nRighe=new int[]{2,4,5,6,7,8,12,20,21,30,31,32,33,40,50};
        	for (int i=0; i<nRighe.length; i++)
	        {
	        	riga=Util.formNum(3,nRighe[i]);
	        	// Columns 1 and 2 of these VO rows are alternatives for different periods; filling
	        	// both raises warning 3239.
	        	if (dich.esisteCampo("VO"+riga+"001"+nMod)  && dich.esisteCampo("VO"+riga+"002"+nMod)) 
	        		rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3239",
	        				"VO"+riga+"001"+nMod,"","");
	        }
        	// Movimentazioni su periodi diversi
            if (dich.esisteCampo("VO003001"+nMod) && dich.esisteCampo("VO003002"+nMod) || 
					dich.esisteCampo("VO003003"+nMod)  && dich.esisteCampo("VO003004"+nMod))
					rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3245","VO003   "+nMod,"","");
            if (dich.esisteCampo("VO009001"+nMod) && dich.esisteCampo("VO009004"+nMod) || 
					dich.esisteCampo("VO009003"+nMod)  && dich.esisteCampo("VO009005"+nMod))
					rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3245","VO009   "+nMod,"","");
            // Deduzioni su periodi diversi
            for (cc=1; cc<16; cc++)
            {
	            // Columns 1 to 15 of VO010 and VO011 are checked pairwise; the same column filled
	            // in both rows raises warning 3244.
	            if	(dich.esisteCampo("VO010"+Util.formNum(3,cc)+nMod) && dich.esisteCampo("VO011"+Util.formNum(3,cc)+nMod) ) 
	            	rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3244","VO010"+Util.formNum(3,cc)+nMod,"","");
            }
	        return rc;
	    }

	    /**
	     * Liquida il quadro VS. 
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVS()  {
	    	
	    	max=dich.maxModuliDaQuadro("VS");
	    	int rc=0;	// ritorno
	    	long  sommaColonna4=0;
	    	int mod, rr;
	    	String nRiga="", modulo;
	    	for (mod=1; mod<=max; mod++)	{
	    		modulo=Util.formNum(8,mod);
		    	// VS rows 1 to 45 hold detail entries; rows 50 and 51 hold totals checked only on
		    	// module 1.
		    	for (rr=1; rr<46; rr++) {
				    nRiga=Util.formNum(3,rr);
			    	if (dich.esisteQuadroRigaModello("VS"+nRiga+modulo)){
			    		// Se la riga è presente, devono esserci le colonne 1, 2 e 3, e la 5 se c'è la 4
						if (!dich.esisteCampo("VS"+nRiga+"001"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3272",
									"VS"+nRiga+"001"+modulo,"","");
						if (!dich.esisteCampo("VS"+nRiga+"002"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3273",
									"VS"+nRiga+"002"+modulo,"","");
						if (!dich.esisteCampo("VS"+nRiga+"003"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3274",
									"VS"+nRiga+"003"+modulo,"","");
						// Column 5 is required only when column 4 is present; column 4 alone is
						// never required.
						if (!dich.esisteCampo("VS"+nRiga+"005"+modulo) && dich.esisteCampo("VS"+nRiga+"004"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3278",
									"VS"+nRiga+"005"+modulo,"","");
  						sommaColonna4+=L("VS"+nRiga+"004"+modulo);
					}
				}
			}
			// The grand total in VS050 column 1 of module 1 must equal column 4 summed over every
			// VS row 1 to 45 of every module; a row is counted only when present in the module,
			// and an absent column 4 adds nothing.
			if (L("VS05000100000001")!=sommaColonna4)
					 rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VS05000100000001",
					 		L("VS05000100000001"),sommaColonna4);
			// A value of 1 or less in VS051, including an absent field read as 0, raises
			// diagnostic 3250.
			if (L("VS05100100000001")<=1)
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3250","VS05100100000001",
									L("VS05100100000001"),"");
			
	        return rc;
	    }

	    /**
	     * Liquida il quadro VV.
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVV()
	    {
	    	int rc=0;	// ritorno
	    	String nRiga="";
	    	for (int rr=1; rr<13; rr++)
	    	{
	        	nRiga=Util.formNum(3,rr);
	            // Columns 1 and 2 of the same VV row must not both be positive; only module 1 is
	            // checked.
	            if (L("VV"+nRiga+"00100000001")>0 && L("VV"+nRiga+"00200000001")>0)
	            {
					rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3197","VV"+nRiga+"00100000001","","");
	        	}
	        }
	    	return rc;
	    }

	    public int liquidaVXPrepara()
	    {
	    	String	mod1=Util.formNum(8,1);
	    	int rc=0;	// ritorno
	    	long mioVX001001Calc=0;	// debito
	    	long mioVX002001Calc=0;	// credito
	    	long mioSommaCredito=0;
	    	long mioSommaDebito=0;
	    	long comodo=0;
	    
	    	int i;
	    	// Inizializzazioni
	    	max=numeroModuliQuadro("VL");
	    	// These severity codes are set here, so the VL and VW checks give these severities
	    	// only when this method has run first.
	    	codGravConferma=16;
	    	codGravDatiIncoerenti=16;
	    	CODWARNING=4;
	    	controllaPiuAtt();
	    	
	    	if  (dich.esisteCampo("VA00500100000001"))	   	
	    	{
				// When VA005 is present, a code in BL(95) other than 3 or 4 is flagged; the result
				// adds VL038/VL039 from modules 1 and 2 only.
				if (BL(95)!=3 && BL(95)!=4) // controllo sui forfettari
	        		rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3310",
	        				"VA00500100000001","","");
				// somma dei valori dei primi due moduli
				mioVX001001Calc = L("VL03800100000001")+L("VL03800100000002");
				mioVX002001Calc = L("VL03900100000001")+L("VL03900100000002");
			} else if (piuPart>0)
		    {	// nella dichiarazione esistono piu` contribuenti
		   		// With several activities the per-module VL038 debits and VL039 credits are netted
		   		// into a single VX001 or VX002; on a tie both are 0.
		   		for (i=1; i<=max; i++)
				{
					String nModI=Util.formNum(8,i);
			        mioSommaCredito+=L("VL039001"+nModI);
			        mioSommaDebito+=L("VL038001"+nModI);
				}
				if (mioSommaCredito>mioSommaDebito) 
				{
					mioVX001001Calc=0;
					mioVX002001Calc=mioSommaCredito-mioSommaDebito;
				} else
				{
					mioVX001001Calc=mioSommaDebito-mioSommaCredito;
					mioVX002001Calc=0;
				}        		    		
		    } else {	// 	quadro VA non compilato o compilato con una sola attivita`
		    	// With a single activity module 1's values are copied, so both VX001 and VX002 can
		    	// be nonzero.
		    	mioVX002001Calc = L("VL039001"+mod1);
				mioVX001001Calc = L("VL038001"+mod1);
		    }
	    	assistenza=BaseTelem.currentSystem==0;
	    	// Both VX result fields are zeroed before the computed values are written, so a stale
	    	// value cannot remain if the insert below keeps an earlier entry.
	    	inserisciCampo("VX001001"+mod(1),0);
	    	inserisciCampo("VX002001"+mod(1),0);
			inserisciCampo("VX001001"+mod1,mioVX001001Calc);
			inserisciCampo("VX002001"+mod1,mioVX002001Calc);
	    	// The amount to allocate is credit VX002 plus VX003; if VX004+VX005+VX006 do not add
	    	// up to it, all of it is moved to VX005 and the other two are zeroed. Example:
	    	// VX002=500, VX003=100, entered 200+0+0 gives 0, 600, 0.
	    	comodo=L("VX002001"+mod1)+L("VX003001"+mod1);
	        if (L("VX004001"+mod1)+
	        	L("VX005001"+mod1)+
	        	L("VX006001"+mod1)!=comodo)
	        {
	        	inserisciCampo(("VX004001"+mod1),0);
	        	inserisciCampo(("VX005001"+mod1),comodo);
	        	inserisciCampo(("VX006001"+mod1),0);
	        }
	    	return rc;
	    }

	    /**
	     * Liquida il quadro VW
	     * @return tipo di errore calcolato
	     */
	    public int liquidaVW()
	    {
	    	String nMod=Util.formNum(8,1);	// e' sempre uno in questo modulo
	    	int rc=0;	// ritorno
	    	long mioVW003001Calc=0;
	    	long mioVW006001Calc=0;
	    	long mioVW007001Calc=0;
	    	long mioVW007002Calc=0;
	    	long mioDeb=0;
	    	long mioCred=0;
	    	long mioVW032001Calc=0;
	    	long mioVW033001Calc=0;
	    	long mioVW038001Calc=0;
	    	long mioVW039001Calc=0;
	    	// The diagnostic for debit and credit both present in VW007 is reported against field
	    	// VW005001.
	    	if(L("VW007001"+nMod)>0 && L("VW007002"+nMod)>0)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3285","VW005001"+nMod,"","");
	    	if(L("VW032001"+nMod)!=0 && L("VW033001"+nMod)!=0)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
					"3286", "VW032001"+nMod,"","");
	    	// Controlli del quadro
	 		// sezione 1
	    	mioVW003001Calc=L("VW001001"+nMod)+L("VW002001"+nMod);
	    	if (L("VW003001"+nMod)!=mioVW003001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW003001"+nMod,L("VW003001"+nMod),mioVW003001Calc);
			// sezione 2
	    	mioVW006001Calc=L("VW004001"+nMod)+L("VW005001"+nMod);
	    	if (L("VW006001"+nMod)!=mioVW006001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW006001"+nMod,L("VW006001"+nMod),mioVW006001Calc);
	    	// VW007 column 1 is the positive part of VW003 minus VW006, column 2 the reverse, so
	    	// at most one is nonzero. Example: 800 and 300 gives 500 and 0.
	    	mioVW007001Calc=Math.max(0,L("VW003001"+nMod)-L("VW006001"+nMod));
	    	mioVW007002Calc=Math.max(0,L("VW006001"+nMod)-L("VW003001"+nMod));
	    	if (mioVW007001Calc!=L("VW007001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW007001"+nMod,L("VW007001"+nMod),mioVW007001Calc);
	    	if (mioVW007002Calc!=L("VW007002"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW007002"+nMod,L("VW007002"+nMod),mioVW007002Calc);
	    	
			// sezione 3
	    	// calcolo la somma della colonna 1
	    	mioDeb=L("VW007001"+nMod)
				+L("VW020001"+nMod)
				+L("VW022001"+nMod)
				+L("VW023001"+nMod)
				+L("VW024001"+nMod)
				+L("VW025001"+nMod);
	    	// calcolo la somma della colonna 2
	    	mioCred=L("VW007002"+nMod) 
				+L("VW026001"+nMod)
				+L("VW027001"+nMod)
				+L("VW028001"+nMod)
				+L("VW029001"+nMod)
				+L("VW031001"+nMod);
			if (mioDeb>mioCred) mioVW033001Calc=mioDeb-mioCred;
	    	else mioVW032001Calc=mioCred-mioDeb;
	    	
	    	if (L("VW032001"+nMod)!=mioVW032001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW032001"+nMod,L("VW032001"+nMod),mioVW032001Calc);
	    	if (L("VW033001"+nMod)!=mioVW033001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW033001"+nMod,L("VW033001"+nMod),mioVW033001Calc);
	    	// sezione 4
	    	mioVW038001Calc=
				Math.max(0,
				 + L("VW033001"+nMod)
				 + L("VW036001"+nMod)
				 - (L("VW032001"+nMod)
				 + L("VW034001"+nMod))
				);
	    	if (L("VW038001"+nMod)!=mioVW038001Calc)
		    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW038001"+nMod,L("VW038001"+nMod),mioVW038001Calc);
			mioVW039001Calc=
				Math.max(0,
				 + L("VW032001"+nMod)
				 + L("VW034001"+nMod)
				 - (L("VW033001"+nMod)
				 + L("VW036001"+nMod))
				);
	    	if (L("VW039001"+nMod)!=mioVW039001Calc)
		    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW039001"+nMod,L("VW039001"+nMod),mioVW039001Calc);
	    	return rc;
	    }

  }
