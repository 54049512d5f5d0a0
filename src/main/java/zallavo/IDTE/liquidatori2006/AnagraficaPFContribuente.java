package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/**
 * PF variant for the contributor: severities are Costanti.BLOCCANTE_NO_BP and 16, and the absent
 * CF is detected by a marker rather than by emptiness.
 */
public class AnagraficaPFContribuente extends AnagraficaPF {
    public AnagraficaPFContribuente(ContenutoDocumento doc, String quadro, int tipoFornitore, String file) {
        super(doc, quadro, tipoFornitore, file, Costanti.BLOCCANTE_NO_BP, Costanti.BLOCCANTE);
    }
    
    /**
     * The CF counts as absent only when it starts with "PROG REC N"; an empty CF is not absent
     * here.
     */
    protected void impostaCFAssente() {
        String CF10="";
        if (S(CF).length()>9)
            CF10=S(CF).substring(0,10);
        isCfAssente=CF10.equals("PROG REC N");
    }   
    
    /**
     * Both absent (1016) and invalid (1013) CF are reported at severity 16, unless Banche/Poste
     * filled both surname and name.
     */
    protected void liquidaCF() {
        String codice=CF;
        boolean isCFerrato=false;

        if (!isCfAssente)
            isCFerrato=!Util.controlloCF(S(CF));

        // Per Banche e Poste il CF non è segnalato se cognome e nome sono compilati
        boolean errore = true;
        if (banchePoste &&  S(cognome).length()!=0 && S(nome).length()!=0) {
            errore = false;
        }

        if (errore) {
            if (isCfAssente )
                DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+codice), ""); 
            if (isCFerrato )
                DIA(Costanti.BLOCCANTE, "1013", restituisciCodiceCampo("XX"+codice), S(codice)); 
        }
    }  
}
