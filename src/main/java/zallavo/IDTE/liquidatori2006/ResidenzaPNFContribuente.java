/*
 * Validates the registered-office and tax-domicile fields of a taxpayer residence section, and
 * reports each problem found through DIA with a severity and a message code. The constructor loads
 * the field codes from the named resource file. liquidaComponente then checks the office date,
 * municipality and province, and for an Italian province also the address and postal code.
 * Domicile fields are checked when any field in their range of doc.recB is filled, or when the
 * office is foreign. Foreign-state fields are required for a foreign office and rejected for an
 * Italian province.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class ResidenzaPNFContribuente extends Sezione {
	/**
	 * Supplied by the caller; when true, a province that is empty or "EE" raises 1016.
	 */
	private boolean sedeLegaleItaliana;
    /**
     * This and the following fields hold field codes read by leggiRisorse, not values; values are
     * fetched through S, L and I.
     */
    private String dataSedeLegale;
    private String comuneSedeLegale;
    private String provinciaSedeLegale;
    private String indirizzoSedeLegale;
    private String capSedeLegale;
    private String dataDomicilioFiscale;
    private String comuneDomicilioFiscale;
    private String provinciaDomicilioFiscale;
    private String indirizzoDomicilioFiscale;
    private String capDomicilioFiscale;
    private String statoEstero;
    private String codiceStatoEstero;
    
    public ResidenzaPNFContribuente(ContenutoDocumento doc, String quadro, String file, boolean sedeLegaleItaliana){
	    super(doc,quadro);
	    this.sedeLegaleItaliana = sedeLegaleItaliana;
	    // Must run before the leggiRisorse calls below, which read from the resources it loads.
	    inizializzaRisorse(file);
	    dataSedeLegale=(leggiRisorse("dataSedeLegale"));
	    comuneSedeLegale=(leggiRisorse("comuneSedeLegale"));
	    provinciaSedeLegale=(leggiRisorse("provinciaSedeLegale"));
	    indirizzoSedeLegale=(leggiRisorse("indirizzoSedeLegale"));
	    capSedeLegale=(leggiRisorse("capSedeLegale"));
	    dataDomicilioFiscale=(leggiRisorse("dataDomicilioFiscale"));
	    comuneDomicilioFiscale=(leggiRisorse("comuneDomicilioFiscale"));
	    provinciaDomicilioFiscale=(leggiRisorse("provinciaDomicilioFiscale"));
	    indirizzoDomicilioFiscale=(leggiRisorse("indirizzoDomicilioFiscale"));
	    capDomicilioFiscale=(leggiRisorse("capDomicilioFiscale"));
	    statoEstero=(leggiRisorse("statoEstero"));
	    codiceStatoEstero=(leggiRisorse("codiceStatoEstero"));
    }

    protected void liquidaComponente(){
	    String codice;
	    boolean isProvIta;
	    int primoCampo;
	    
	    codice = dataSedeLegale;
	    // An empty date is accepted; a filled one must pass Util.controlloMeseAnno, otherwise 1015
	    // reports the value.
	    if(!S(codice).equals("") && !Util.controlloMeseAnno(S(codice)))
	    	DIA(Costanti.BLOCCANTE_NO_BP,"1015" ,restituisciCodiceCampo("XX"+codice), S(codice),"");
	    
	    codice = comuneSedeLegale;
	    if(S(codice).length()==0)
		    DIA(Costanti.BLOCCANTE_NO_BP,"1016",restituisciCodiceCampo("XX"+codice),"","");
	    
	    isProvIta=false;
	    codice = provinciaSedeLegale;
	    // isProvIta is true only for a filled province other than "EE"; it decides the address,
	    // domicile and foreign-state checks below.
	    if(!S(codice).equals("EE") && !Util.isNonValorizzato(S(codice)))
	    	isProvIta=true;
	    	
	    if(sedeLegaleItaliana && !isProvIta){
		    DIA(Costanti.BLOCCANTE_NO_BP,"1016",restituisciCodiceCampo("XX"+codice),"","");
	    }
	    
	    if(isProvIta){
		    codice = indirizzoSedeLegale;
		    if(S(codice).length()==0)
			    DIA(Costanti.BLOCCANTE_NO_BP,"1016",restituisciCodiceCampo("XX"+codice),"","");
		    
		    codice = capSedeLegale;
		    // A missing postal code is only a warning, unlike the address, which blocks.
		    if(L(codice)==0)
			    DIA(Costanti.WARNING_CONTROLLI,"1016",restituisciCodiceCampo("XX"+codice),"","");
	    }
		    
	    codice = dataDomicilioFiscale;
	    if(!S(codice).equals("") && !Util.controlloMeseAnno(S(codice)))
	    	DIA(Costanti.BLOCCANTE_NO_BP,"1015" ,restituisciCodiceCampo("XX"+codice), S(codice),"");
	    
	    // The number after the first character of a field code marks where the domicile range
	    // starts, e.g. a code "B12" gives 12; without a date the municipality code is used, and
	    // the postal code number ends the range.
	    if(!S(dataDomicilioFiscale).equals(""))
	    	primoCampo = Integer.parseInt(dataDomicilioFiscale.substring(1,dataDomicilioFiscale.length()));
	    else
	    	primoCampo = Integer.parseInt(comuneDomicilioFiscale.substring(1,comuneDomicilioFiscale.length()));
	    // The domicile block is skipped only when no domicile field is filled and the office is
	    // not a foreign one without an Italian province.
	    if(Util.esisteAlmenoUnCampo(doc.recB, primoCampo, Integer.parseInt(capDomicilioFiscale.substring(1,capDomicilioFiscale.length()))) || (!sedeLegaleItaliana && !isProvIta)){		    
	    	codice = comuneDomicilioFiscale;
	    	if(S(codice).length()==0)
	    		DIA(Costanti.BLOCCANTE_NO_BP,"1016",restituisciCodiceCampo("XX"+codice),"","");
	    	
	    	codice = provinciaDomicilioFiscale;
	    	if(S(codice).length()==0)
	    		DIA(Costanti.BLOCCANTE_NO_BP,"1016",restituisciCodiceCampo("XX"+codice),"","");
	    	else
	    		if(S(codice).equals("EE"))
	    			DIA(Costanti.BLOCCANTE_NO_BP,"1354",restituisciCodiceCampo("XX"+codice),S(codice),"");
	    		    	
	    	codice = indirizzoDomicilioFiscale;
	    	if(S(codice).length()==0)
	    		DIA(Costanti.BLOCCANTE_NO_BP,"1016",restituisciCodiceCampo("XX"+codice),"","");
	    	
	    	codice = capDomicilioFiscale;
	    	if(L(codice)==0)
	    		DIA(Costanti.WARNING_CONTROLLI,"1016",restituisciCodiceCampo("XX"+codice),"","");
	    }
	    
	    // A foreign office needs both the state name and a nonzero state code, else 1355.
	    if(!sedeLegaleItaliana && !isProvIta){		        	
	    	codice = statoEstero;
	    	if(S(codice).length()==0)
	    		DIA(Costanti.BLOCCANTE_NO_BP,"1355",restituisciCodiceCampo("XX"+codice),"","");
	    	    	
	    	codice = codiceStatoEstero;
	    	if(I(codice)==0)
	    		DIA(Costanti.BLOCCANTE_NO_BP,"1355",restituisciCodiceCampo("XX"+codice),"","");
	    }
	    
	    // With an Italian province any foreign-state data raises 1368.
	    if(isProvIta){
	    	codice = statoEstero;
	    	if(S(codice).length()!=0)
	    		DIA(Costanti.BLOCCANTE_NO_BP,"1368",restituisciCodiceCampo("XX"+codice),"","");
	    	codice = codiceStatoEstero;
	    	if(I(codice)!=0)
	    		DIA(Costanti.BLOCCANTE_NO_BP,"1368",restituisciCodiceCampo("XX"+codice),"","");    	
	    }

    }

}
