package zallavo.IDTE.liquidatori2006;

/**
 * 
 * <p>
 * Description: "CONTROLLI TABELLE CONTABILI RAPPRESENTANTE FIRMATARIO"
 * 
 * </p>
 */

public class ControlloContabile extends Sezione
{

    private String CF;
    private String tipo_soggetto;
    private String firma;

    /**
     * The signature field is preset to 0 when the tax code and subject type are both empty, so it
     * is never left unset.
     */
    public ControlloContabile(ContenutoDocumento doc, String quadro,
        String CF, String tipo_soggetto, String firma)
    {
        super(doc, quadro);
        this.CF = CF;
        this.tipo_soggetto = tipo_soggetto;
        this.firma = firma;
        // Se non sono presenti (CF) e (tipocf)
        // (la presenza dipende dal modello presentato, controllato a livello di
        // DTD) la sezione non viene più considerata
        // aggiungibile
        if (S(CF).length() == 0 && L(tipo_soggetto) == 0)
        {
            inserisciCampo(firma, "0");
        }
        // Only when all three fields are empty is the section dropped, so a lone signature still
        // keeps it checked.
        if (S(CF).length() == 0 && L(tipo_soggetto) == 0
            && L(firma) == 0)
        {
            isAggiungibile = false;
        }
    }

    protected void liquidaComponente()
    {
        String codice;

        // Controllo sul campo (CF), che non deve essere vuoto
        codice = CF;
        if (S(codice).length() == 0)

        {
            DIA(Costanti.BLOCCANTE_NO_BP, "1014", restituisciCodiceCampo("XX" + codice), "");

            // Controllo sul campo (CF), che deve essere pari a 16
            //
        }
        else
        {
            // A non-empty tax code that isn't 16 characters long only asks for confirmation; it
            // does not block.
            if (S(codice).length() != 16)

            {
                DIA(Costanti.CONFERMA, "1312", restituisciCodiceCampo("XX" + codice), S(codice));

            }
        }

        // Controllo sul campo (tipo_soggetto)
        codice = tipo_soggetto;
        if (L(codice) == 0)

        {
            DIA(Costanti.BLOCCANTE_NO_BP, "1016", restituisciCodiceCampo("XX" + codice), "");
        }

        // Controllo sul campo (firma), che non deve essere vuoto
        codice = firma;

        // Memorizzo il campo firma pari ad 1
        inserisciCampo(firma, "1");
        if (L(codice) == 0)
        {
            DIA(Costanti.BLOCCANTE_NO_BP, "1016", restituisciCodiceCampo("XX" + codice), "");
        }
    }
}
