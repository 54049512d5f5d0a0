package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/**
 * Liquida il blocco di scelte.
 */
public class Scelte extends Sezione {
	
	private String no_scelta;
	private String anomalia;
	private int firme;
	
	/**
	 * The first seven fields from primaRiga are signatures; the next two are the no-choice flag
	 * and the anomaly code.
	 */
	public Scelte(ContenutoDocumento doc, int scelta1) {
		super(doc,"AN", scelta1);
		no_scelta= "B" + String.valueOf(primaRiga+7);
		anomalia = "B" + String.valueOf(primaRiga+8);		
		firme = Util.contaCampiPresenti(doc.recB, primaRiga, primaRiga+6);
	}
	
	
	/**
	 * Only the one code returned is reported; 1346 and 1347 go on the no-choice field, the others
	 * on the anomaly field.
	 */
	protected void liquidaComponente() {		
		String diagnostico = liquidaScelte();	
		if (diagnostico.equals("1346") ||
			diagnostico.equals("1347"))
			/* Rictocca sul campo scelta*/
			DIA(Costanti.BLOCCANTE,diagnostico, restituisciCodiceCampo("XX"+no_scelta),"","");
		else
			if (diagnostico.equals("1348") ||
				diagnostico.equals("1349") ||
				diagnostico.equals("1350") )
				/* Rictocca sul campo anomalia*/
				DIA(Costanti.BLOCCANTE,diagnostico,restituisciCodiceCampo("XX"+anomalia),S(anomalia),"");
	}
	
    /**
     * Consente di verificare la presenza di scelte valide e coerenti in relazione al blocco
     * in esame 
     *
     * @return diagnostico rilevato
     */
    private String liquidaScelte(){
    	// Later cases overwrite earlier ones, so an anomaly error hides a missing-signature error;
    	// an empty string means no diagnostic.
    	String diagnostico="";

        /* Caso 1: nessuna scelta e non è stato specificato il non reperibile= 1*/
        if(firme==0 && I(no_scelta)==0)
        	/* Attenzione: occorre specificare una firma oppure il non reperibile=1 */
        	diagnostico="1346";
        
        /* Caso 2: presenza di scelte e reperibile. */
        if(firme!=0 && I(no_scelta)==1)
        	/*Attenzione: è presente almeno una firma per l'destinazione dell'8 per mille; occorre indicare se il contribuente è non reperibile*/
        	diagnostico="1347";

        /* Caso 3: nessuna firma per l'8 per mille. */        	
        if(firme==0)
            if(I(anomalia)!=0 && I(anomalia)!=4)
            	/* Attenzione: l'anomalia deve essere pari a zero oppure a 4*/
            	diagnostico="1348";
        
        /* Caso 4 sola firma per l'8 per mille. */
        if(firme==1)
            if(I(anomalia)!=0 && I(anomalia)!=3)
            	/* Attenzione: l'anomalia deve essere pari a zero oppure a 3*/
            	diagnostico="1349";
        
        /* Caso 5 piu' di una firma per l'8 per mille. */
        if(firme>1)
            if(I(anomalia)!=1 && I(anomalia)!=2 && I(anomalia)!=3)
            	/* Attenzione: l'anomalia deve essere pari a un'1, 2 oppure 3*/
            	diagnostico="1350";
        
		// With no signature and anomaly 0 or 4, or one signature and anomaly 0 or 3, the anomaly
		// check passes.
		return diagnostico;
    }

}
