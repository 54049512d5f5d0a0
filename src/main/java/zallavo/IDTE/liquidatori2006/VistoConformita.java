/*
 * Checks the compliance-visa fields of a section only when at least one of them is filled, raising
 * diagnostics through DIA. For supplier types 7 and 8, any filled field gives the fixed
 * diagnostics 1302 and 1397. Otherwise the checks cross-validate the responsible CF, the CAF code,
 * the professional CF and the signature.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class VistoConformita extends Sezione
{
	private String CF_resp_CAF;
	private String CF_CAF;
	private String CF_prof;
	private String firma;
	
	boolean banchePoste = false;

	public VistoConformita(ContenutoDocumento doc, String quadro, String CF_resp_CAF, String CF_CAF, String CF_prof, String firma, int tipoFornitore) 
	{
		super(doc, quadro);
		this.CF_resp_CAF = CF_resp_CAF;
		this.CF_CAF = CF_CAF;
		this.CF_prof = CF_prof;
		this.firma = firma;
		if (tipoFornitore==7 || tipoFornitore==8)
			banchePoste = true;
	}

	protected void liquidaComponente() 
	{
		// il CF_CAF e il CF_prof sono alternativi
		// e si escludono a vicenda l'uno con l'altro
		
		if ( !S(CF_resp_CAF).equals("") || L(CF_CAF)!=0 || !S(CF_prof).equals("") || L(firma)!=0 )
		{
			// Both DIA calls here target the fixed code XXB, whatever field was filled.
			if (banchePoste)
			{
            	DIA(Costanti.BLOCCANTE, "1302", "XXB", "");

            	String diagn = "1397";
            	String codice = "XXB";
                DIA(Costanti.WARNING, diagn, codice, "");
			}
			else
			{
                // codice is set to the field under check at the start of each block below.
                String codice = CF_resp_CAF;
                if (L(CF_CAF)!=0 && S(codice).length()==0)
                	DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+codice), "");
                else if (Util.isNumericoAssoluto(S(codice)))
                	DIA(Costanti.BLOCCANTE, "1013", restituisciCodiceCampo("XX"+codice), S(codice));

                
                codice = firma;
                // A missing signature is only a warning, while a signature with neither the
                // responsible CF nor the professional CF blocks on the responsible CF field.
                if (L(codice)==0)
                	DIA(Costanti.WARNING, "1310", restituisciCodiceCampo("XX"+codice), "");
                else if (S(CF_resp_CAF).length()==0 && S(CF_prof).length()==0)
                	DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+CF_resp_CAF), "");
                
                codice = CF_CAF;
                if (S(CF_resp_CAF).length()!=0 && L(codice)==0)
                	DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+codice), "");
    
                codice = CF_prof;
                // The professional CF must stand alone: with the responsible CF or the CAF code
                // also set, 1365 is raised.
                if ((S(CF_resp_CAF).length()!=0||L(CF_CAF)!=0) && S(CF_prof).length()!=0)
                	DIA(Costanti.BLOCCANTE, "1365", restituisciCodiceCampo("XX"+codice), "");
			}           
		}
	}
}
