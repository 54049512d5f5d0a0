/*
 * Same person or non-person dispatch as AnagraficaPF_PNF, but each branch uses a Contribuente
 * checker, and all levels are fixed to Costanti.BLOCCANTE_NO_BP and Costanti.BLOCCANTE.
 */
package zallavo.IDTE.liquidatori2006;

public class AnagraficaPF_PNFContribuente extends AnagraficaPF_PNF {
    public AnagraficaPF_PNFContribuente(ContenutoDocumento doc, String quadro, int tipoFornitore, String file) {
        super(doc, quadro, tipoFornitore, file, Costanti.BLOCCANTE_NO_BP, Costanti.BLOCCANTE);
    }
    
    protected void liquidaPF() {
        Sezione sez = new AnagraficaPFContribuente(doc, quadro, tipoFornitore, file);
        sez.liquida(); 
    }
    
    protected void liquidaPNF() {
        Sezione sez = new AnagraficaPNFContribuente(doc, quadro, tipoFornitore, CF, denominazione);
        sez.liquida();
    }
}
