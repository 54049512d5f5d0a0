package zallavo.IDTE.liquidatori2006;

/** 
 *
 * <p>Title: Classe Costanti</p>
 *
 * <p>Description: questa classe contiene le costanti usate all'interno del
 * progetto.
 * </p>
 */

public class Costanti
{
    public static boolean ASSISTENZA = false;
    //Return code dei warning
    public static final int WARNING = 4;
    public static int WARNING_CONTROLLI = Costanti.WARNING;

    //Return code degli errori che non bloccano la creazione del pacchetto
    //per il modem
    public static final int BLOCCANTE = 16;
    /**
     * Non-final, so callers can lower the severity of these errors at run time; it starts equal to
     * BLOCCANTE.
     */
    public static int BLOCCANTE_NO_BP = Costanti.BLOCCANTE;

    //Return code degli errori che non bloccano la liquidazione
    public static int CONFERMA = 14;
    
    // Anno di presentazione
    public static int ANNO_PRESENTAZIONE;
    
    // Anno di riferimento
    public static int ANNO_RIFERIMENTO;
    
    // Return code dell'operazione complessiva
    private static int RC;
    
    public static void azzeraRC()
    {
       RC = 0;
    }
    /**
     * Keeps the most severe code seen, e.g. 4 then 16 then 14 leaves 16. Call azzeraRC before each
     * run.
     */
    public static void aggiornaRC(int rcNew)
    {
      if(RC < rcNew)
        RC = rcNew;
    }
    public static int restituisciRC()
    {
      return RC;
    }

    
    
    
}
