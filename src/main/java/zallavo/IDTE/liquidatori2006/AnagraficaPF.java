/*
 * Checks a natural person's identity data read from a resource file. The constructor loads the tax
 * code, surname, name and birth data through leggiRisorse, flags Banche and Poste suppliers, and
 * calls the overridable impostaCFAssente. liquidaComponente first reports a missing tax code
 * through liquidaCF. It then checks every personal field and cross-checks them against the tax
 * code with the CF class, but skips this for Banche or Poste with a present code that passes
 * Util.controlloCF. Subclasses change the absence rule and the tax code check by overriding
 * impostaCFAssente and liquidaCF.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.Util;

public class AnagraficaPF extends Sezione {
    int tipoFornitore;
    protected String CF;
    protected String cognome;
    protected String nome;
    private String comuneNascita;
    private String provinciaNascita;
    private String dataNascita;
    private String sesso;
    /**
     * Diagnostic level for the tax code and birth fields; rcFinestra is used for surname and name,
     * and the public constructor sets both to the same value.
     */
    protected int rc;
    protected int rcFinestra;
    protected boolean isCfAssente=false;
    protected boolean banchePoste=false;
    
    public AnagraficaPF(ContenutoDocumento doc, String quadro, int tipoFornitore, String file, int rc) {
        this(doc, quadro, tipoFornitore, file, rc, rc);
    }
    
    protected AnagraficaPF(ContenutoDocumento doc, String quadro, int tipoFornitore, String file, int rc, int rcFinestra) {
        super(doc, quadro);
        inizializzaRisorse(file);         
        this.tipoFornitore=tipoFornitore;
        CF=leggiRisorse("CF");
        cognome=leggiRisorse("cognome");
        nome=leggiRisorse("nome");        
        comuneNascita=leggiRisorse("comuneNascita");
        provinciaNascita=leggiRisorse("provinciaNascita");
        dataNascita=leggiRisorse("dataNascita");
        sesso=leggiRisorse("sesso");        
        
        this.rc=rc;        
        this.rcFinestra=rcFinestra;
        
        // 7 = Poste, 8 = Banche
        if (tipoFornitore==7 || tipoFornitore==8)
            banchePoste=true;
        
        // Called last so CF is already read; an override in a subclass is dispatched here too,
        // before that subclass's constructor body runs.
        impostaCFAssente();
    }
    
    protected void liquidaComponente() {
        // True for every supplier except Banche or Poste whose code is present and valid: type 8
        // with a valid code skips the field checks, while type 8 with an empty code still gets
        // them.
        boolean controlloDaFare = controlloDaFare();
        
        liquidaCF();

        // Liquidazione opzionale (da check su controlloDaFare)
        if (controlloDaFare) {
            String codice=cognome;
            // Surname and name are reported at rcFinestra and the birth fields at rc, so the
            // Contribuente variant can give them different levels.
            if (S(codice).length()==0)
                DIA(rcFinestra, "1016", restituisciCodiceCampo("XX"+codice), "");

            codice=nome;
            if (S(codice).length()==0)
                DIA(rcFinestra, "1016", restituisciCodiceCampo("XX"+codice), "");

            codice=comuneNascita;
            if (S(codice).length()==0)
                DIA(rc, "1016", restituisciCodiceCampo("XX"+codice), "");

            codice=dataNascita;
            if (L(codice)==0)
                DIA(rc, "1016", restituisciCodiceCampo("XX"+codice), "");

            codice=sesso;
            if (S(codice).length()==0)
                DIA(rc, "1016", restituisciCodiceCampo("XX"+codice), "");
            controllaCongruenzaCFDatiAnagrafici();
        }
    }

    /**
     * Verifica se sono da fare i controlli sul CF o sui Dati Anagrafici
     */
    private boolean controlloDaFare() {
        boolean errore=true;

        // Stiamo liquidando i dati ANAGRAFICI !!
        if (banchePoste && !isCfAssente && Util.controlloCF(S(CF))) 
            errore = false;

        return errore;
    }    
    
    protected void impostaCFAssente() {
        if (S(CF).length()==0)
            isCfAssente=true;
    }

    protected void liquidaCF() {
        String codice=CF;
        // An absent code is reported unless the supplier is Banche or Poste and surname, name,
        // birth town, birth date and sex are all filled; the birth province is not part of this
        // condition.
        boolean errore = true;

        // Per Banche e Poste il CF assente non è segnalato se tutti i restanti dati anagrafici sono compilati
        if (banchePoste &&
                S(cognome).length()>0 && S(nome).length()>0 && S(comuneNascita).length()>0 && L(dataNascita)>0 && 
                S(sesso).length()>0) {
            errore = false;
        }

        if (errore && isCfAssente )
            DIA(rc, "1016", restituisciCodiceCampo("XX"+codice), "");
    }
    
    /**
     * Builds a CF object from the code and personal data and maps its return code to warnings: 5,
     * 6, 7 and 8 point at surname, name, birth date and sex, while 10 and 11 (birth town and
     * province) are reported only when Costanti.ASSISTENZA is set. The field references get an
     * "XX" prefix only when the code starts with 'B'.
     */
    private void controllaCongruenzaCFDatiAnagrafici(){
        String appoggio="";
        if(CF.charAt(0)=='B')
            appoggio="XX";
        
        String diagn_cognome = appoggio + cognome;
        String diagn_nome = appoggio + nome;
        String diagn_data = appoggio + dataNascita;
        String diagn_sesso = appoggio + sesso;
        String diagn_comune = appoggio + comuneNascita;
        String diagn_prov = appoggio + provinciaNascita;
        
        // An empty birth date, or one shorter than 8 characters, becomes "00000000", so the parse
        // below yields day 0, month 0, year "0000" instead of throwing.
        String data="00000000";
        
        if(L(dataNascita)!=0 && S(dataNascita).length()>=8){
            data = S(dataNascita);
        }
        
        // The date is split by position: for "15031980" the year passed is "1980", the month 3
        // (chars 2-4) and the day 15 (chars 0-2).
        CF c = new CF(S(CF), 
                S(cognome), 
                S(nome), 
                data.substring(4,8), 
                Integer.parseInt(data.substring(2,4)), 
                Integer.parseInt(data.substring(0,2)), 
                S(sesso), 
                S(comuneNascita), 
                S(provinciaNascita));
        
        if(c.getCfCodiceRitorno() == 5)
            DIA(Costanti.WARNING_CONTROLLI, "1385", restituisciCodiceCampo(diagn_cognome) ,"","");
        if(c.getCfCodiceRitorno() == 6)
            DIA(Costanti.WARNING_CONTROLLI, "1383", restituisciCodiceCampo(diagn_nome) ,"",""); 
        if(c.getCfCodiceRitorno() == 7)
            DIA(Costanti.WARNING_CONTROLLI, "1384", restituisciCodiceCampo(diagn_data) ,"","");
        if(c.getCfCodiceRitorno() == 8)
            DIA(Costanti.WARNING_CONTROLLI, "1384", restituisciCodiceCampo(diagn_sesso) ,"","");
        if(Costanti.ASSISTENZA){
            if(c.getCfCodiceRitorno() == 10)
                DIA(Costanti.WARNING_CONTROLLI, "1386", restituisciCodiceCampo(diagn_comune) ,"","");
            if(c.getCfCodiceRitorno() == 11)
                DIA(Costanti.WARNING_CONTROLLI, "1387", restituisciCodiceCampo(diagn_prov) ,"","");
        }
    }    
}
