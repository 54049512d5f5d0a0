/*
 * Decides whether a record describes a natural person or another entity and hands it to the
 * matching checker. If the tax code is all digits and a company name is filled, every filled
 * personal field gets "1316" and AnagraficaPNF checks the code and name. Otherwise a filled
 * company name gets "1316" and AnagraficaPF, which rereads its fields from the same resource file,
 * checks the person data.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class AnagraficaPF_PNF extends Sezione {
    protected int tipoFornitore;
    protected String CF;
    private String cognome;
    private String nome;
    /**
     * Kept so liquidaPF can pass the resource file to AnagraficaPF.
     */
    protected String file;
    protected String denominazione;
    private String comuneNascita;
    private String provinciaNascita;
    private String dataNascita;
    private String sesso;
    private int rc;
    private int rcFinestra;
    
    public AnagraficaPF_PNF(ContenutoDocumento doc, String quadro, int tipoFornitore, String file, int rc) {
        this(doc, quadro, tipoFornitore, file, rc, rc);
    }
    
    protected AnagraficaPF_PNF(ContenutoDocumento doc, String quadro, int tipoFornitore, String file, int rc, int rcFinestra) {
        super(doc, quadro);
        inizializzaRisorse(file);         
        this.tipoFornitore=tipoFornitore;
        this.file=file;
        CF=leggiRisorse("CF");
        denominazione=leggiRisorse("denominazione");
        cognome=leggiRisorse("cognome");
        nome=leggiRisorse("nome");        
        comuneNascita=leggiRisorse("comuneNascita");
        provinciaNascita=leggiRisorse("provinciaNascita");
        dataNascita=leggiRisorse("dataNascita");
        sesso=leggiRisorse("sesso");        
        
        this.rc=rc;
        this.rcFinestra=rcFinestra;
    }
    
    protected void liquidaComponente() {
        // Controllo condizione di equivoco
        if (Util.isNumericoAssoluto(S(CF)) && S(denominazione).length()!=0) {
            String codice=cognome;
            if (S(codice).length()!=0)
                DIA(rcFinestra, "1316", restituisciCodiceCampo("XX"+codice), "");

            codice=nome;
            if (S(codice).length()!=0)
                DIA(rcFinestra, "1316", restituisciCodiceCampo("XX"+codice), "");

            codice=comuneNascita;
            if (S(codice).length()!=0)
                DIA(rc, "1316", restituisciCodiceCampo("XX"+codice), "");

            codice=dataNascita;
            if (L(codice)!=0)
                DIA(rc, "1316", restituisciCodiceCampo("XX"+codice), "");

            codice=sesso;
            if (S(codice).length()!=0)
                DIA(rc, "1316", restituisciCodiceCampo("XX"+codice), "");

            liquidaPNF();
        }
        else {
            String codice=denominazione;
            if (S(codice).length()!=0)
                DIA(rcFinestra, "1316", restituisciCodiceCampo("XX"+codice), "");

            liquidaPF();
        }
    }
    
    /**
     * The public constructor is used, so the delegate gets rc for both of its levels; the same
     * holds in liquidaPNF.
     */
    protected void liquidaPF() {
        Sezione sez = new AnagraficaPF(doc, quadro, tipoFornitore, file, rc);
        sez.liquida();        
    }
    
    protected void liquidaPNF() {
        Sezione sez = new AnagraficaPNF(doc, quadro, tipoFornitore, CF, denominazione, rc);
        sez.liquida();
    }
}
