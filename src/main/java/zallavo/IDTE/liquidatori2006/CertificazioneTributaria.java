/*
 * Checks the tax certification section. Banche and Poste must not fill it. Others must give the
 * tax code, have the RF quadro and have at least one field filled between primoCampoVisto and
 * ultimoCampoVisto of the B record.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class CertificazioneTributaria extends Sezione {
    private String CF, CF_altro, firma;
    private int primoCampoVisto; 
    private int ultimoCampoVisto;
    private boolean banchePoste=false;
    
    public CertificazioneTributaria(ContenutoDocumento doc, String quadro, String CF, String CF_altro, String firma, int primoCampoVisto, int ultimoCampoVisto, int tipoFornitore) {
        super(doc, quadro);
        this.CF=CF;
        this.CF_altro=CF_altro;
        this.firma = firma;
        this.primoCampoVisto = primoCampoVisto;
        this.ultimoCampoVisto = ultimoCampoVisto;
        
        // The section is marked not addable when the tax code, the other tax code and the
        // signature are all empty.
        if (S(CF).length()==0 && S(CF_altro).length()==0 && L(firma)==0) 
            isAggiungibile=false;
        
        // 7 = Poste, 8 = Banche
        if (tipoFornitore==7 || tipoFornitore==8)
            banchePoste=true;
    }
    
    protected void liquidaComponente() {
        // Banche e Poste non devono compilare la Certificazione
        if(banchePoste){
            // Both diagnostics use the fixed reference "XXB", and the method returns before any
            // field check.
            DIA(Costanti.BLOCCANTE, "1302", "XXB", "");
            DIA(Costanti.WARNING, "1398", "XXB", "");
            return;
        }
        
        String codice = CF;
        if (S(codice).length()==0)
            DIA(Costanti.BLOCCANTE, "1014", restituisciCodiceCampo("XX"+codice), "");
        // Still keyed on the tax code, since codice is only reassigned further down.
        if (!doc.dich.esisteQuadro("RF")){
            DIA(Costanti.BLOCCANTE, "1366", restituisciCodiceCampo("XX"+codice), "");
        }    
        if (!Util.esisteAlmenoUnCampo(doc.recB, primoCampoVisto, ultimoCampoVisto)){
            DIA(Costanti.BLOCCANTE, "1369", restituisciCodiceCampo("XX"+codice), "");
        }
        codice = firma;
        if (L(codice)==0)
            DIA(Costanti.WARNING, "1016", restituisciCodiceCampo("XX"+codice), "");
        codice = CF_altro;
        // Warning only when both codes are filled and equal.
        if (S(CF).length()!=0 && S(CF_altro).length()!=0 && S(CF).equals(S(CF_altro))) 
            DIA(Costanti.WARNING, "1351", restituisciCodiceCampo("XX"+codice), "");
    }
}
