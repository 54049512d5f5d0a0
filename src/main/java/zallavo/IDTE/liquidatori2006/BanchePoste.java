/*
 * Validates a record's shipment data: the protocol number, and for Poste (type 7) and Banche (type
 * 8) also the parcel fields and operating centre code. The constructor reads every field from a
 * resource file and takes the model code from the supply code. liquidaComponente picks the
 * protocol layout by supplier type: 18 characters for Poste and 25 for Banche. Any other supplier
 * must leave the protocol empty or gets blocking "1300". Format faults give "1020" and missing
 * fields "1016".
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class BanchePoste extends Sezione {
    private int tipoFornitore;    
    /**
     * First three characters of the supply code, compared with the type segment of a Banche
     * protocol; a supply code shorter than three characters makes substring throw in the
     * constructor.
     */
    private String modello;
    private String protocollo_fuori_termini;
    private String protocollo;
    private String prog_pacco;    
    private String seq_pacco;
    private String cab_pacco;
    private String protocollo_modello_errato; 
    private String codice_centro_operativo;
    
    protected void liquidaComponente() {
        // 7 = Poste, 8 = Banche
        if (tipoFornitore==7)
            controlloProtocolloPoste();
        else if (tipoFornitore==8)
            controlloProtocolloBanche(protocollo, true);
        else if (S(protocollo).length()!=0) // Se non Banche nè Poste
            DIA(Costanti.BLOCCANTE, "1300", restituisciCodiceCampo("XX"+protocollo), S(protocollo), "");
        
        // Non è Poste nè Banche
        if(!banchePoste)
            return;
        
        // Poste's out-of-term protocol is checked with the 25-character Banche layout, but without
        // the model comparison.
        if (tipoFornitore==7 && S(protocollo_fuori_termini).length()!=0)
            controlloProtocolloBanche(protocollo_fuori_termini, false);
        
        // Solo le spedizioni di Poste e Banche hanno obbligo del pacco
        if(L(prog_pacco)==0)
            DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+prog_pacco), S(prog_pacco), "");
        else if (tipoFornitore==7 && (Integer.parseInt(S(prog_pacco).substring(0,2))==0 || Integer.parseInt(S(prog_pacco).substring(0,2))>12))
            DIA(Costanti.BLOCCANTE, "1020", restituisciCodiceCampo("XX"+prog_pacco), S(prog_pacco), "");
        
        if(L(seq_pacco)==0)
            DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+seq_pacco), S(seq_pacco), "");
        // A zero value gives "1016" above, and values over 100 give "1020", so 1 to 100 pass; 101
        // fails.
        if(L(seq_pacco)>100)
            DIA(Costanti.BLOCCANTE, "1020", restituisciCodiceCampo("XX"+seq_pacco), S(seq_pacco), "");
        
        if(tipoFornitore==8 && (L(cab_pacco)==0))
            DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+cab_pacco), "", "");
        
        if(S(codice_centro_operativo).length()==0)
            DIA(Costanti.BLOCCANTE, "1016", restituisciCodiceCampo("XX"+codice_centro_operativo), "", "");           
    }
    
    /**
     * Set in the constructor for types 7 and 8; the field initializer runs before the constructor
     * body, so it stays false for other types.
     */
    private boolean banchePoste=false;

    public BanchePoste(ContenutoDocumento doc, String quadro, int tipoFornitore, String codice_fornitura, String file) {
        super(doc, quadro);
        this.tipoFornitore=tipoFornitore;
        modello=codice_fornitura.substring(0,3);
        inizializzaRisorse(file);
        protocollo_fuori_termini=leggiRisorse("protocollo_fuori_termini");
        protocollo = leggiRisorse("protocollo");
        prog_pacco=leggiRisorse("prog_pacco");
        seq_pacco=leggiRisorse("seq_pacco");
        cab_pacco=leggiRisorse("cab_pacco");
        protocollo_modello_errato=leggiRisorse("protocollo_modello_errato");
        codice_centro_operativo=leggiRisorse("codice_centro_operativo");
        
        if (tipoFornitore==7 || tipoFornitore==8)
            banchePoste=true;
    }
    
    /**
     * Splits a 25-character protocol into abi (0-5), cab (5-10), a three-character type (10-13), a
     * date (13-21) and a progressive (21-25): 5+5+3+8+4 = 25. Any other length is an error with no
     * further checks. With controlloModello set, a type different from modello is only a warning
     * when I(protocollo_modello_errato)==1. Errore is tested first, so any other fault keeps the
     * result blocking.
     */
    private void controlloProtocolloBanche(String codice_protocollo, boolean controlloModello) {
        boolean errore=false;
        boolean warning=false;
        if (S(codice_protocollo).length()!=25)
            errore=true;
        else {
            String abi=S(codice_protocollo).substring(0,5);
            String cab=S(codice_protocollo).substring(5,10);
            String tipo=S(codice_protocollo).substring(10,13);
            String data8=S(codice_protocollo).substring(13, 21);
            String progr=S(codice_protocollo).substring(21,25);
            
            if (!Util.isNumericoAssoluto(abi) || abi.equals("00000"))
                errore=true;
            
            if (!Util.isNumericoAssoluto(cab) || cab.equals("00000"))
                errore=true;
            
            if (!tipo.equals("UNI") && !tipo.equals("SCE") && !tipo.equals("SCS") && !tipo.equals("IVA") && !tipo.equals("730") && 
                !tipo.equals("U50") && !tipo.equals("U60") && !tipo.equals("U61") && !tipo.equals("770") && !tipo.equals("77S"))
                errore=true;

            if(controlloModello && !tipo.equals(modello)){
                if(I(protocollo_modello_errato)==1)
                    warning=true;
                else
                    errore=true;
            }
            
            // The date must be all digits, pass Util.controlloData and not be all zeros, and its
            // year (chars 4-8) must lie from ANNO_RIFERIMENTO-1 to ANNO_RIFERIMENTO+4; with
            // reference year R, R-2 or R+5 is an error.
            if(Util.isNumericoAssoluto(data8) && Util.controlloData(data8) && !data8.equals("00000000")) {
                if(
                        Util.valoreDouble(data8.substring(4,8))!=Costanti.ANNO_RIFERIMENTO &&
                        Util.valoreDouble(data8.substring(4,8))!=Costanti.ANNO_RIFERIMENTO-1 &&
                        Util.valoreDouble(data8.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+1 &&
                        Util.valoreDouble(data8.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+2 &&
                        Util.valoreDouble(data8.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+3 &&
                        Util.valoreDouble(data8.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+4 
                        )
                    errore=true;
            }
            else
                errore=true;            
            
            if (!Util.isNumericoAssoluto(progr))
                errore=true;
        }
        
        if (errore)
            DIA(Costanti.BLOCCANTE, "1020", restituisciCodiceCampo("XX"+codice_protocollo), S(codice_protocollo), "");
        else if(warning)
            DIA(Costanti.WARNING, "1020", restituisciCodiceCampo("XX"+codice_protocollo), S(codice_protocollo), "");
            
    }
    
    /**
     * Splits an 18-character protocol into agency (0-5), progressive (5-10) and date (10-18):
     * 5+5+8 = 18. The date and year window rule is the same as for Banche, and there is no model
     * check.
     */
    private void controlloProtocolloPoste() {
        boolean errore=false;
        if (S(protocollo).length()!=18)
            errore=true;
        else {
            String agenzia=S(protocollo).substring(0,5);
            String progr=S(protocollo).substring(5,10);
            String dataPoste=S(protocollo).substring(10,18);
            
            if (!Util.isNumericoAssoluto(agenzia) || agenzia.equals("00000"))
                errore=true;
            
            if (!Util.isNumericoAssoluto(progr))
                errore=true;
            
            if(Util.isNumericoAssoluto(dataPoste) && Util.controlloData(dataPoste) && !dataPoste.equals("00000000")) {
                if( Util.valoreDouble(dataPoste.substring(4,8))!=Costanti.ANNO_RIFERIMENTO &&
                    Util.valoreDouble(dataPoste.substring(4,8))!=Costanti.ANNO_RIFERIMENTO-1 &&
                    Util.valoreDouble(dataPoste.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+1 &&
                    Util.valoreDouble(dataPoste.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+2 &&
                    Util.valoreDouble(dataPoste.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+3 &&
                    Util.valoreDouble(dataPoste.substring(4,8))!=Costanti.ANNO_RIFERIMENTO+4
                )
                    errore=true;
            }
            else
                errore=true;            
        }
        if (errore)
            DIA(Costanti.BLOCCANTE, "1020", restituisciCodiceCampo("XX"+protocollo), S(protocollo), "");
    }
}
