package zallavo.IDTE.generale2006;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Nodo della struttura dichiarativa: Dichiarazione (chiave quadro) -> DicQuadro (chiave modulo
 * "mmmmmmmm") -> DicModulo (chiave "rrrccc", valore Campo).
 */
public class DicElement {

    /**
     * The field is protected so that Dichiarazione can edit the tables of quadri and moduli
     * directly.
     */
    protected Hashtable subElements;

    public DicElement() {
        subElements = new Hashtable();
    }

    public DicElement(Hashtable subElements) {
        // The table is used as given, not copied: changes show through both references.
        this.subElements = subElements;
    }

    /** Il sottoelemento con la chiave data, null se assente. */
    public Object getSubElement(String key) {
        return subElements.get(key);
    }

    public Enumeration subKeys() {
        // Hashtable gives keys in no fixed order.
        return subElements.keys();
    }

    public int size() {
        return subElements.size();
    }
}
