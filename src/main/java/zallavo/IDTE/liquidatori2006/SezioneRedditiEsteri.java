/*
 * Checks and liquidates the rows of a foreign-income section, across every model and every row
 * from primaRiga to ultimaRiga. The constructor reads the section's column codes from a resource
 * file. liquidaComponente can first clear the credits table, then runs verificaDatiRigo on each
 * existing row and only works on rows that pass. For those rows it may cap the foreign tax,
 * computes the share of gross tax and the lower of foreign and Italian tax, and sums that figure
 * into XR/YR and, for FD and FC, into XE/YE. Every write goes through inserisciCampo, which rounds
 * outside the 730 flow.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Util;

/**
  <p> Componente di liquidazione per i redditi prodotti all'estero:
    controlla i dati di ogni rigo della sezione, calcola la quota di
    imposta lorda e l'imposta estera detraibile e aggiorna il quadro
    crediti (XR o YR) e, nel 730, il riepilogo (XE o YE).
*/

public class SezioneRedditiEsteri extends zallavo.IDTE.liquidatori2006.Sezione {

    /**
     * Column codes of the section, each read from the resource file in the constructor and joined
     * as quadro + riga + code + modello to address a field; an empty stato_estero or
     * codice_fiscale turns off the checks that test for it.
     */
    protected String codice_fiscale;
    protected String codice_identificativo_estero;
    protected String stato_estero;
    protected String anno;
    protected String reddito_estero;
    protected String imposta_estera;

    /**
     * Further column codes from the same resource file; an empty imposta_netta or art_165_comma5
     * skips the write or check that tests for it.
     */
    String reddito_complessivo;
    String imposta_lorda;
    String imposta_netta;
    String credito_precedenti_dichiarazioni;
    String dicui_credito_utilizzato_prec_dich;
    String quota_imposta_lorda;
    String minore_estera_italiana;
    String art_165_comma5;
    String altri_redditi;

    /**
     * Totals passed in by the caller, used in place of a row's own figures when the row's year
     * equals Costanti.ANNO_RIFERIMENTO; the constructor stores a non-positive reddito complessivo
     * as 0.
     */
    double riepilogativo_reddito_complessivo;

    double riepilogativo_imposta_lorda;
    double riepilogativo_imposta_netta;
    /**
     * Percentage rates indexed by year minus 1996, clamped to the first and last entry, used in
     * verificaDatiRigo to bound the foreign tax.
     */
    double aliquote[];
    /**
     * Rounds the value to a whole number except in the 730 flow, so 1234.6 is stored as 1235
     * outside FD and FC. When BaseTelem.currentSystem is not 0, only codes starting with X, Y or Z
     * are written and every other write is dropped without notice.
     */
    protected void inserisciCampo(String codice, double valore){
	if(!is730)
	    valore = Math.round(valore);

	if(BaseTelem.currentSystem == 0)
      doc.dich.scriviValoreCampo(codice, valore);
	else if(codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' || codice.charAt(0) == 'Z')
      doc.dich.scriviValoreCampo(codice, valore);
    }

    /**
       Consente alla sottoclasse specifica di aggiungere dei 
       propri controlli "a mano", cioè con controlli di interdipendenza
       non facilmente ricostruibili dai file xml utilizzati per i
       controlli sintetici
    */
    protected boolean altriControlli(String quadro, String riga, String modello, boolean  rigoOK) {
        // The default adds no checks and hands back the verdict of verificaDatiRigo unchanged.
        return rigoOK;
    }

    /** 
     * inserisce o aggiorna una riga del quadro crediti (XR o YR): anno,
     * minore estera italiana, imposta netta, credito precedenti
     * dichiarazioni e numero di righe sommate
     */
    private void inserisciCredito(
        double l_anno, 
        double l_minore_estera_italiana,
        double l_imposta_netta,
        double l_credito_precedenti_dichiarazioni
        ){
        // FC writes to YR and every other section to XR, the same choice liquidaComponente makes
        // when it clears the table.
        String quadro_crediti = "XR";
        if (quadro.equals("FC"))
            quadro_crediti = "YR";
        String r = "";
        // Rows of model mod1 are scanned from 001 upward and the first missing row ends the scan,
        // so the table is taken to be filled without gaps; r then names the free row used below.
        int indriga = 1;
        while (true){
            // quadro crediti pieno: nessun inserimento
            if (indriga > 99)
                return;
            r = Util.formNum(3, indriga);
            if (!doc.dich.esisteQuadroRigaModello(quadro_crediti+r+mod1))
                break;
            // Entries are merged by year alone: a later row of the same year adds its amount to
            // column 002 and increments the counter in 005, while columns 003 and 004 keep the
            // values of the row that created the entry.
            if (l_anno == D(quadro_crediti+r+"001"+mod1)){
                // sommo a quello esistente
                inserisciCampo(quadro_crediti+r+"002"+mod1, 
                               D(quadro_crediti+r+"002"+mod1) + l_minore_estera_italiana
                               );
                inserisciCampo(quadro_crediti+r+"005"+mod1, 
                               D(quadro_crediti+r+"005"+mod1) + 1.0
                               );
                return;
            }
            indriga++;
        }
        // non l'ho trovato: creo una nuova riga del quadro crediti
        inserisciCampo(quadro_crediti+r+"001"+mod1, l_anno);
        inserisciCampo(quadro_crediti+r+"002"+mod1, l_minore_estera_italiana);
        inserisciCampo(quadro_crediti+r+"003"+mod1, l_imposta_netta);
        inserisciCampo(quadro_crediti+r+"004"+mod1, l_credito_precedenti_dichiarazioni);
        // Column 005 counts how many section rows were summed into this entry, starting from 1
        // here.
        inserisciCampo(quadro_crediti+r+"005"+mod1, 1.0);        
    }

    /** 
     * verifica i dati del rigo appena inseriti 
     */
    private boolean verificaDatiRigo(String riga, String  modello) {
	
        boolean rigoOK = true;
	
        // This is the severity for the 1622 messages below: WARNING outside the 730 and
        // Costanti.CONFERMA inside it.
        int rcAppo = Costanti.WARNING;
        if (is730)
            rcAppo = Costanti.CONFERMA;

        // stato estero indicato?
        if (!stato_estero.equals("") && D(quadro + riga + stato_estero  + modello) == 0.0) {
            DIA(Costanti.BLOCCANTE_NO_BP, "1016", quadro + riga + stato_estero + modello, "");
            rigoOK = false;
        }		

        // anno indicato?
        if (D(quadro + riga + anno + modello) == 0.0) {
            DIA(Costanti.BLOCCANTE_NO_BP, "1016", quadro + riga + anno + modello, "");
            rigoOK = false;
        }		

        // Anno non e' superiore all'anno d'imposta?
        if (D(quadro + riga + anno  + modello) > Costanti.ANNO_RIFERIMENTO) {
            DIA(Costanti.BLOCCANTE_NO_BP, "1015", quadro + riga + anno +  modello, "");
            rigoOK = false;
        }		
	
        // esiste il reddito?
        if (D(quadro + riga + reddito_estero  + modello) == 0.0){
            DIA(Costanti.BLOCCANTE_NO_BP, "1016", quadro + riga + reddito_estero  + modello, "");
            rigoOK = false;
        }

	
        // imposta estera <= reddito estero per l'aliquota dell'anno d'imposta
        int annoImposta = (int) L(quadro + riga + anno  + modello) - 1996;
        if (annoImposta<0) annoImposta = 0;
        if (annoImposta >= aliquote.length)
            annoImposta = aliquote.length- 1;
				
        // Example: reddito estero 10000 at a 45 percent rate gives a bound of 4500; imposta estera
        // 4501 passes because of the one-unit tolerance, while 4502 raises 1627.
        double comodo = Math.round(
            D(quadro + riga + reddito_estero  + modello) * 
            aliquote[annoImposta] / 100
            );
        if (D(quadro + riga + imposta_estera  + modello) > comodo + 1.0){
            DIA(Costanti.BLOCCANTE_NO_BP, "1627", quadro + riga + imposta_estera + modello, 
                S(quadro + riga + imposta_estera  + modello), comodo);
            rigoOK = false;
        }		
	
        // in assistenza, per l'anno di riferimento riporto i valori del riepilogo
        if (Costanti.ASSISTENZA && D(quadro + riga + anno + modello) == Costanti.ANNO_RIFERIMENTO){
            // These writes come before the comparisons below, so in assistance those checks see
            // the summary totals once they are written.
            inserisciCampo(quadro + riga + reddito_complessivo + modello, riepilogativo_reddito_complessivo);
            inserisciCampo(quadro + riga + imposta_lorda + modello, riepilogativo_imposta_lorda);
            // An empty imposta_netta code means the section has no net-tax column, so nothing is
            // written for it.
            if (!imposta_netta.equals(""))
                inserisciCampo(quadro + riga + imposta_netta + modello, riepilogativo_imposta_netta);
        }
	    	
        // reddito complessivo >= imposta lorda
        if (D(quadro + riga + imposta_lorda + modello) > 
            D(quadro + riga + reddito_complessivo + modello)){
            DIA(Costanti.BLOCCANTE_NO_BP, "1614", quadro + riga + imposta_lorda + modello, 
                S(quadro + riga + imposta_lorda  + modello));
            rigoOK = false;
        }

        // imposta lorda  >= imposta netta
        if (verificaNettaMinoreLorda &&
            D(quadro + riga + imposta_netta + modello) > 
            D(quadro + riga + imposta_lorda + modello)){
            DIA(Costanti.BLOCCANTE_NO_BP, "1615", quadro + riga + imposta_netta + modello, 
                S(quadro + riga + imposta_netta + modello));
            rigoOK = false;
        }
	
	
        // Imposta dicui_credito_utilizzato_prec_dich <= credito_precedenti_dichiarazioni?
        if (D(quadro + riga + dicui_credito_utilizzato_prec_dich + modello) > 
            D(quadro + riga + credito_precedenti_dichiarazioni + modello)){
            DIA(Costanti.BLOCCANTE_NO_BP, "1626", quadro + riga + dicui_credito_utilizzato_prec_dich + modello, 
                S(quadro + riga + dicui_credito_utilizzato_prec_dich + modello));
            rigoOK = false;
        }
	
        // anno di riferimento: credito_precedenti_dichiarazioni non deve risultare valorizzato
        if (D(quadro + riga + anno + modello) == Costanti.ANNO_RIFERIMENTO
            && D(quadro + riga + credito_precedenti_dichiarazioni + modello) != 0.0){
            // Raised with rcAppo and without clearing rigoOK, so the row is still liquidated.
            DIA(rcAppo, "1622", quadro + riga + credito_precedenti_dichiarazioni + modello, 
                S(quadro + riga + credito_precedenti_dichiarazioni + modello));
        }

        // anno di riferimento: dicui_credito_utilizzato_prec_dich non deve risultare valorizzato
        if (D(quadro + riga + anno + modello) == Costanti.ANNO_RIFERIMENTO
            && D(quadro + riga + dicui_credito_utilizzato_prec_dich + modello) != 0.0){
            DIA(rcAppo, "1622", quadro + riga + dicui_credito_utilizzato_prec_dich + modello, 
                S(quadro + riga + dicui_credito_utilizzato_prec_dich + modello));
        }

        // Per l'anno di riferimento reddito complessivo, imposta lorda e imposta netta
        // sono uguali al riepilogativo
        if (!Costanti.ASSISTENZA && D(quadro + riga + anno + modello) == Costanti.ANNO_RIFERIMENTO){
            // In the 730 a zero field is not compared, so a blank field raises nothing; outside
            // the 730 even a zero must match. Example: riepilogativo 30000 against a field of 0
            // gives 1618 only outside FD and FC.
            if ((!is730 || D(quadro + riga + reddito_complessivo  + modello) != 0.0) && 
                D(quadro + riga + reddito_complessivo  + modello) != riepilogativo_reddito_complessivo){
                DIA(Costanti.CONFERMA, "1618", quadro + riga + reddito_complessivo + modello, 
                    S(quadro + riga + reddito_complessivo + modello), riepilogativo_reddito_complessivo);
                rigoOK = false;
            }
            if ((!is730 || D(quadro + riga + imposta_lorda + modello) != 0.0) && 
                D(quadro + riga + imposta_lorda + modello) != riepilogativo_imposta_lorda){
                DIA(Costanti.CONFERMA, "1619", quadro + riga + imposta_lorda + modello, 
                    S(quadro + riga + imposta_lorda + modello), riepilogativo_imposta_lorda);
                rigoOK = false;
            }
            if ((!is730 || D(quadro + riga + imposta_netta + modello) != 0.0) && 
                D(quadro + riga + imposta_netta + modello) != riepilogativo_imposta_netta){
                DIA(Costanti.CONFERMA, "1620", quadro + riga + imposta_netta + modello, 
                    S(quadro + riga + imposta_netta + modello), riepilogativo_imposta_netta);
                rigoOK = false;
            }
        }
	
        // importo art. 165 comma 5 non superiore all'imposta estera
        if (!art_165_comma5.equals("")
            && D(quadro + riga + art_165_comma5 + modello) > 
            D(quadro + riga + imposta_estera + modello)){
            // This message leaves rigoOK unchanged.
            DIA(Costanti.BLOCCANTE_NO_BP, "1621", quadro + riga + art_165_comma5 + modello, 
                S(quadro + riga + art_165_comma5 + modello));
        }

        // Subclass checks receive the current verdict and may change it before the early return
        // below.
        rigoOK = altriControlli(quadro, riga, modello, rigoOK);

        if (!rigoOK)
            return rigoOK;
	
        /*****************************************
         * Controllo i duplicati fra i vari rigo
        *****************************************/
        String m ="";
        String r ="";
        // Compares this row with every other row of every model in the range; only the pair made
        // of this same row and model is skipped.
        for (int indmod=1; indmod<=getNumMaxMod(); indmod++){
            m = Util.formNum(8, indmod);
            for (int indriga=this.primaRiga; indriga<=this.ultimaRiga; indriga++){
                r = Util.formNum(3, indriga);
                if (m.equals(modello) && r.equals(riga))
                    continue;
                // Only rows with the same year are compared, and in assistance rows of the
                // reference year are exempt.
                if (D(quadro + riga + anno  +  modello) != D(quadro + r + anno  +  m))
                    continue;
                else if (Costanti.ASSISTENZA && D(quadro + riga + anno  +  modello) == Costanti.ANNO_RIFERIMENTO)
                    continue;
		
                // Rows of the same year must carry the same reddito complessivo, imposta lorda,
                // imposta netta and credit from earlier returns; the first mismatch raises 1616
                // and rejects this row.
                if (D(quadro + riga + reddito_complessivo  + modello) != D(quadro + r + reddito_complessivo  + m)
                    || D(quadro + riga + imposta_lorda + modello) != D(quadro + r + imposta_lorda + m)
                    || D(quadro + riga + imposta_netta + modello) != D(quadro + r + imposta_netta + m)
                    || D(quadro + riga + credito_precedenti_dichiarazioni + modello) != D(quadro + r + credito_precedenti_dichiarazioni + m)
                    ){
                    DIA(Costanti.CONFERMA, "1616", quadro + riga + "   " + modello, "");
                    return false;
                }
                // Without a codice_fiscale column, two rows of the same year and state are
                // duplicates only when neither has altri_redditi; with that column, the same
                // codice fiscale and state is enough. Either case rejects the row with 1617.
                if (!stato_estero.equals("")){
                    if (codice_fiscale.equals("")){
                        if (D(quadro + riga + stato_estero + modello) == D(quadro + r + stato_estero + m)
                            && D(quadro + riga + altri_redditi + modello) == 0.0
                            && D(quadro + r + altri_redditi + m) == 0.0){
                            DIA(Costanti.CONFERMA, "1617", quadro + riga + stato_estero + modello, 
                                S(quadro + riga + stato_estero + modello));
                            return false;
                        }
                    } else if (D(quadro + riga + codice_fiscale + modello) == D(quadro + r + codice_fiscale + m)
                        && D(quadro + riga + stato_estero + modello) == D(quadro + r + stato_estero + m)){
                        DIA(Costanti.CONFERMA, "1617", quadro + riga + stato_estero + modello, 
                            S(quadro + riga + stato_estero + modello));
                        return false;
                    }
                } //end if stato_estero
            } // end for riga
        } // end for modello
	
        return true;
    }

    /**
     * Set to true by the constructor for sections FD and FC; it selects unrounded writes, the
     * XE/YE summary and the 730 severity of message 1622.
     */
    boolean is730= false; 
    /**
     * When true, liquidaComponente deletes the credits table before filling it;
     * setAzzera_quadro_crediti changes it.
     */
    private boolean azzera_quadro_crediti = true;
    private boolean verificaNettaMinoreLorda;

    /**
     * Delegates to the second constructor with verificaNettaMinoreLorda set to true.
     */
    public SezioneRedditiEsteri(
        ContenutoDocumento doc, String quadro,  long numMaxMod,
        int primaRiga,
        int ultimaRiga, String file,
        double riepilogativo_reddito_complessivo,
        double riepilogativo_imposta_lorda,
        double riepilogativo_imposta_netta,
        double aliquote[]
        ) {
        this(doc, quadro,  numMaxMod,
            primaRiga,
            ultimaRiga, file,
            riepilogativo_reddito_complessivo,
            riepilogativo_imposta_lorda,
            riepilogativo_imposta_netta,
            aliquote, true
	    );
    }

    /**
     * Loads the column codes from the resource named by file. Every field address built later
     * depends on these codes, and aliquote is kept as the same array reference the caller passed.
     */
    public SezioneRedditiEsteri(
        ContenutoDocumento doc, String quadro,  long numMaxMod,
        int primaRiga,
        int ultimaRiga, String file,
        double riepilogativo_reddito_complessivo,
        double riepilogativo_imposta_lorda,
        double riepilogativo_imposta_netta,
        double aliquote[],
        boolean verificaNettaMinoreLorda
        ) {
        super(doc, quadro, numMaxMod, primaRiga, ultimaRiga);

        inizializzaRisorse(file);

        codice_fiscale = leggiRisorse("codice_fiscale");
        codice_identificativo_estero = leggiRisorse("codice_identificativo_estero");
        stato_estero = leggiRisorse("stato_estero");
        anno = leggiRisorse("anno");
        reddito_estero = leggiRisorse("reddito_estero");
        imposta_estera = leggiRisorse("imposta_estera");
        reddito_complessivo = leggiRisorse("reddito_complessivo");
        imposta_lorda = leggiRisorse("imposta_lorda");
        imposta_netta = leggiRisorse("imposta_netta");
        credito_precedenti_dichiarazioni = leggiRisorse("credito_precedenti_dichiarazioni");
        minore_estera_italiana = leggiRisorse("minore_estera_italiana");
        art_165_comma5 = leggiRisorse("art_165_comma5");

        dicui_credito_utilizzato_prec_dich = leggiRisorse("dicui_credito_utilizzato_prec_dich");
        quota_imposta_lorda = leggiRisorse("quota_imposta_lorda");
	

        // A zero or negative total is stored as 0, which gives reference-year rows a zero quota in
        // liquidaComponente.
        if (riepilogativo_reddito_complessivo > 0)
            this.riepilogativo_reddito_complessivo = riepilogativo_reddito_complessivo;
        else
            this.riepilogativo_reddito_complessivo = 0;

        this.riepilogativo_imposta_lorda = riepilogativo_imposta_lorda;
        this.riepilogativo_imposta_netta = riepilogativo_imposta_netta;
        this.aliquote = aliquote;

        if (quadro.equals("FD") || quadro.equals("FC"))
            is730 = true; 

        this.verificaNettaMinoreLorda = verificaNettaMinoreLorda;

        altri_redditi = leggiRisorse("altri_redditi");
    }

    /**
     * Only rows that exist and pass verificaDatiRigo contribute. Results build up in XR/YR and, in
     * the 730, in XE/YE, so rows that share a year (and a state, for XE/YE) are summed into one
     * entry.
     */
    protected void liquidaComponente() {
        String modello = "", riga="";
        String quadro_crediti = "XR";
        if (quadro.equals("FC"))
            quadro_crediti = "YR";

        // Clearing first stops amounts from an earlier run being summed again, because
        // inserisciCredito adds onto an existing entry of the same year.
        if (azzera_quadro_crediti)
            doc.dich.eliminaQuadro(quadro_crediti);
        for (int indmod=1; indmod<=getNumMaxMod(); indmod++){
            modello = Util.formNum(8, indmod);
            for (int indriga=this.primaRiga; indriga<=this.ultimaRiga; indriga++){
                riga = Util.formNum(3, indriga);	
                if (!doc.dich.esisteQuadroRigaModello(quadro + riga + modello)) continue;
                if (!verificaDatiRigo(riga, modello)) continue;
				
                double comodo = 0.0;	
	
                double l_reddito_complessivo = D(quadro + riga + reddito_complessivo + modello);
                double l_imposta_lorda = D(quadro + riga + imposta_lorda + modello);
                double l_imposta_netta = D(quadro + riga + imposta_netta + modello);

                // se in KR e' indicata una percentuale, l'imposta estera
                // non supera tale percentuale del reddito estero
                if (D("KR"+riga+"003"+modello)> 0){
                    // Example: reddito estero 1000 with 20 in KR column 003 gives a cap of 200, so
                    // an imposta estera of 300 is rewritten as 200; later steps read imposta
                    // estera from the field again.
                    double l_imposta_estera = 
                        Math.min(
                            D(quadro + riga + imposta_estera + modello),
                            Math.round(D(quadro + riga + reddito_estero  + modello)*
                                       D("KR"+riga+"003"+modello)/100
                                       )
                            );
                    inserisciCampo(quadro + riga + imposta_estera + modello, 
                                   l_imposta_estera);
                }
	    
                // per l'anno di riferimento si usano i valori del riepilogativo
                if (D(quadro + riga + anno + modello) == Costanti.ANNO_RIFERIMENTO){
                    l_reddito_complessivo = riepilogativo_reddito_complessivo;
                    l_imposta_lorda = riepilogativo_imposta_lorda;
                    l_imposta_netta = riepilogativo_imposta_netta;
                }

                String codice = "";
	    
                // quota imposta lorda = 
                //	min(reddito estero/reddito complessivo, 1) * imposta lorda 
				
                double l_quota_imposta_lorda;
                // Example: reddito estero 5000, reddito complessivo 20000 and imposta lorda 6000
                // give 0.25 * 6000 = 1500; a foreign income above the total is capped at ratio 1,
                // and a non-positive total gives 0.
                if (l_reddito_complessivo > 0){
                    l_quota_imposta_lorda = D(quadro + riga + reddito_estero  + modello) /
                        l_reddito_complessivo;
                    if (l_quota_imposta_lorda > 1) 
                        l_quota_imposta_lorda = 1.0;
                    l_quota_imposta_lorda = l_quota_imposta_lorda  * l_imposta_lorda;
                } else
                    l_quota_imposta_lorda = 0;

                // la quota imposta lorda si scrive solo fuori dal 730
                if (!is730){	
                    codice = quadro + riga + quota_imposta_lorda + modello;
                    inserisciCampo( codice , l_quota_imposta_lorda);
                    controllaMoltiplicazione(codice, l_quota_imposta_lorda, Costanti.CONFERMA); 
                }

                double l_minore_estera_italiana = 0;
                // Example: a quota of 1500 less 300 of credit already used leaves 1200, and with
                // imposta estera 1000 the lower figure, 1000, is kept; a negative difference
                // becomes 0.
                comodo = l_quota_imposta_lorda -  D(quadro + riga + dicui_credito_utilizzato_prec_dich + modello);
                if (comodo < 0)	 comodo = 0;
                l_minore_estera_italiana = 
                    Math.min(comodo, 
                             D(quadro + riga + imposta_estera + modello));
		
                // inserimento minore estera italiana
                if (is730)
                    inserisciDatiPL_Riepilogo(
                        D(quadro + riga + anno + modello),
                        D(quadro + riga + stato_estero  + modello), 
                        l_minore_estera_italiana, 
                        D(quadro + riga + dicui_credito_utilizzato_prec_dich + modello));
                else {
                    // Outside the 730 the figure is stored in the row itself rather than in a
                    // summary table.
                    codice = quadro + riga + minore_estera_italiana + modello;
                    inserisciCampo(codice, l_minore_estera_italiana);
                    controllaMoltiplicazione(codice, l_minore_estera_italiana, Costanti.CONFERMA); 	
                }
		
                double l_capienza_imposta_netta=0;
                l_capienza_imposta_netta =
                    l_imposta_netta - 
                    D(quadro + riga + credito_precedenti_dichiarazioni + modello);
                if (l_capienza_imposta_netta < 0)
                    l_capienza_imposta_netta=0;
	    
                // inserimento nel quadro crediti
                if (is730){
                    // In the 730 the unrounded local figure is passed straight through.
                    inserisciCredito( 
                        D(quadro + riga + anno + modello),
                        l_minore_estera_italiana,
                        l_imposta_netta, 
                        D(quadro + riga + credito_precedenti_dichiarazioni + modello)
                        );
                }
                else {
                    // Outside the 730 the amount is read from the row's field, so the credits
                    // table gets the stored figure and not the local value.
                    inserisciCredito( 
                        D(quadro + riga + anno + modello),
                        D(quadro + riga + minore_estera_italiana + modello),
                        l_imposta_netta, 
                        D(quadro + riga + credito_precedenti_dichiarazioni + modello)
                        );
                }

            } // end per riga
        } // end per modello
    } 

    /**
     * Passing false makes liquidaComponente keep the XR/YR rows already present, so this section's
     * amounts are added onto entries of the same year.
     */
    protected void setAzzera_quadro_crediti(boolean azzera_quadro_crediti){
        this.azzera_quadro_crediti = azzera_quadro_crediti;
    }

    /** 
     * inserisce o aggiorna una quadrupla di campi all'interno dell'XE (YE per FC)
     */
    private void inserisciDatiPL_Riepilogo(double l_anno, 
                                           double l_stato_estero, 
                                           double l_minore_estera_italiana, 
                                           double l_dicui_credito_utilizzato_prec_dich
                                           ){
        // Same scan as inserisciCredito, on XE for FC's counterpart and YE for FC, but entries
        // match on both year and state.
        String quadro_crediti = "XE";
        if (quadro.equals("FC"))
            quadro_crediti = "YE";
        String r = "";
        int indriga = 1;
        while (true){
            // riepilogo pieno: nessun inserimento
            if (indriga > 99)
                return;
            r = Util.formNum(3, indriga);
            if (!doc.dich.esisteQuadroRigaModello(quadro_crediti+r+mod1))
                break;
            // A match only adds to column 003, so column 004 keeps the credit-used value of the
            // row that created the entry; once 99 entries exist, new combinations are dropped.
            if (l_anno == D(quadro_crediti+r+"001"+mod1)
                && l_stato_estero == D(quadro_crediti + r + "002" + mod1)){
                inserisciCampo(quadro_crediti+r+"003"+mod1, 
                               D(quadro_crediti+r+"003"+mod1) + l_minore_estera_italiana);
                return;
            }
            indriga++;
        }
        // non l'ho trovato: creo una nuova riga dell'XE
        inserisciCampo(quadro_crediti+r+"001"+mod1,l_anno);
        inserisciCampo(quadro_crediti+r+"002"+mod1, l_stato_estero);
        inserisciCampo(quadro_crediti+r+"003"+mod1, l_minore_estera_italiana);
        inserisciCampo(quadro_crediti+r+"004"+mod1, l_dicui_credito_utilizzato_prec_dich);
    }

    /**
     * Removes columns 010 and 011 from each row between primaRiga and ultimaRiga of this section.
     */
    protected void preliquidaComponente(){
        for (int r = primaRiga; r<=ultimaRiga; r++) {
            doc.dich.eliminaQuadroRigaColonna(this.quadro, Util.formNum(3, r), "010");
            doc.dich.eliminaQuadroRigaColonna(this.quadro, Util.formNum(3, r), "011");
        }
    }
}
