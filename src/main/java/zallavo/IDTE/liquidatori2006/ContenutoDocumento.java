package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.resources.RecordParser;

/**
 * <p>
 * Title: CONTENITORE DEL DOCUMENTO
 * </p>
 * <p>
 * Description: Questa classe contiene il record B e la struttura dati del
 * documento da liquidare.
 * </p>
 */

public class ContenutoDocumento
{
    public RecordParser recB;
    // struttura dati del documento da liquidare
    public Dichiarazione dich;

    /**
     * Holds the B record and the declaration together so that each section sees the same document;
     * neither reference is checked for null here.
     */
    public ContenutoDocumento(RecordParser recB, Dichiarazione dich)
    {
        this.recB = recB;
        this.dich = dich;
    }

    /**
     * Delegates straight to the declaration, so calling it with a null declaration throws.
     */
    public boolean esisteQuadro(String quadro)
    {
        return dich.esisteQuadro(quadro);
    }
}
