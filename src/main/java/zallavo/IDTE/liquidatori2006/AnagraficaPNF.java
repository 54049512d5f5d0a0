/*
 * Checks a non-person record whose tax code and company name are passed in by the caller instead
 * of read from resources. liquidaCF reports a missing code unless the supplier is Banche or Poste
 * and the company name is filled. A missing company name is reported at rcFinestra unless the
 * supplier is Banche or Poste with a present code that passes Util.controlloCF.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class AnagraficaPNF extends Sezione {     
    int tipoFornitore;
    protected String CF;
    protected String denominazione;
    protected int rc;
    protected int rcFinestra;
    protected boolean isCfAssente=false;
    protected boolean banchePoste=false;
    
    public AnagraficaPNF(ContenutoDocumento doc, String quadro, int tipoFornitore, String CF, String denominazione, int rc) {
        this(doc, quadro, tipoFornitore, CF, denominazione, rc, rc);
    }    

    protected AnagraficaPNF(ContenutoDocumento doc, String quadro, int tipoFornitore, String CF, String denominazione, int rc, int rcFinestra) {
        super(doc, quadro);        
        this.tipoFornitore=tipoFornitore;
        this.CF=CF;
        this.denominazione=denominazione;        

        this.rc=rc;
        this.rcFinestra = rcFinestra;
        
        // 7 = Poste, 8 = Banche
        if (tipoFornitore==7 || tipoFornitore==8)
            banchePoste=true;
        
        // Runs after CF is stored, so an override dispatched from here already sees it.
        impostaCFAssente();
    }
    
    protected void liquidaComponente() {
        boolean controlloDaFare = controlloDaFare();
        
        liquidaCF();
        
        String codice = denominazione;
        // Example: type 7 with a valid code and an empty company name gets no "1016".
        if (S(codice).length()==0 && controlloDaFare)
            DIA(rcFinestra, "1016", restituisciCodiceCampo("XX"+codice), "");
    }    
    
    private boolean controlloDaFare() {
        boolean errore=true;
        
        // Stiamo liquidando le SOLE ANAGRAFICHE !!
        if (banchePoste && !isCfAssente && Util.controlloCF(S(CF))) 
            errore = false;

        return errore;
    }
    
    protected void impostaCFAssente() {
        isCfAssente=(S(CF).length()==0);        
    }

    // Segnala il CF assente, salvo per Banche e Poste con denominazione compilata
    protected void liquidaCF() {
        String codice=CF;
        boolean errore = true;
        
        if (banchePoste && S(denominazione).length()>0) {
            errore = false;
        }
        
        if (isCfAssente && errore )
            DIA(rc, "1016", restituisciCodiceCampo("XX"+codice), "");
    }
}
