/*
 * Contribuente variant of the non-person check: the code counts as absent only when it starts with
 * "PROG REC N", and every diagnostic is blocking.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class AnagraficaPNFContribuente extends AnagraficaPNF {
    public AnagraficaPNFContribuente(ContenutoDocumento doc, String quadro, int tipoFornitore, String CF, String denominazione) {
        super(doc, quadro, tipoFornitore, CF, denominazione, Costanti.BLOCCANTE_NO_BP, Costanti.BLOCCANTE);
    }
    
    protected void impostaCFAssente() {
        String CF10="";
        // A code of 9 characters or fewer leaves CF10 empty, so it never counts as absent.
        if (S(CF).length()>9)
            CF10=S(CF).substring(0,10);        
        isCfAssente=(CF10.equals("PROG REC N"));        
    }    

    protected void liquidaCF() {
        String codice = CF;
        boolean errore = true;
        
        // Per Banche e Poste il CF assente non è segnalato se la denominazione è compilata
        if (banchePoste && S(denominazione).length()>0) {
            errore = false;
        }

        if (errore && isCfAssente) {
            DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+codice), "");
        }
        
        // A present code that is not all digits gets "1013" even under the Banche/Poste exemption;
        // only the Util.controlloCF test is skipped by it.
        if (!isCfAssente && (!Util.isNumericoAssoluto(S(codice)) || (errore && !Util.controlloCF(S(CF))))) {
            DIA(Costanti.BLOCCANTE, "1013", restituisciCodiceCampo("XX"+codice), S(codice));
        }
    }
}
