package zallavo.IDTE.generale2006;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * La parte variabile di una dichiarazione in memoria: quadro -> modulo -> "rrrccc" -> Campo.
 * Il codice di un campo e' quadro(2) + riga(3) + colonna(3) + modulo(8), 16 caratteri.
 * Un campo esiste finche' e' nella struttura; moduli e quadri rimasti vuoti vengono tolti.
 */
public class Dichiarazione extends DicElement {

    public Dichiarazione() {
        super();
    }

    protected Dichiarazione(Hashtable subElements) {
        super(subElements);
    }

    /** Inserisce il Campo stesso (non una copia) sotto quadro/modulo/riga+colonna, sostituendo l'eventuale precedente. */
    public void addElementSort(Campo campo) {
        // Hashtable rejects null keys, so a Campo with a null quadro or modulo throws
        // NullPointerException.
        DicQuadro q = (DicQuadro) subElements.get(campo.getQuadro());
        if (q == null) {
            q = new DicQuadro();
            subElements.put(campo.getQuadro(), q);
        }
        DicModulo m = (DicModulo) q.subElements.get(campo.getNumModello());
        if (m == null) {
            m = new DicModulo();
            q.subElements.put(campo.getNumModello(), m);
        }
        // The Campo object itself is stored, so a later setValore on it changes the declaration.
        // The key must be 3+3 characters for campo(codice) to find it.
        m.subElements.put(campo.getRiga() + campo.getColonna(), campo);
    }

    /** Il modulo mod del quadro q, null se assente. */
    private DicModulo modulo(String q, String mod) {
        DicQuadro quadro = (DicQuadro) subElements.get(q);
        return quadro == null ? null : (DicModulo) quadro.subElements.get(mod);
    }

    /** Il Campo con codice di 16 caratteri, null se assente. */
    private Campo campo(String codice) {
        // codice needs at least 16 characters: quadro is 0-2, rrrccc is 2-8, modulo is 8-16.
        DicModulo m = modulo(codice.substring(0, 2), codice.substring(8, 16));
        return m == null ? null : (Campo) m.subElements.get(codice.substring(2, 8));
    }

    /** Toglie la chiave rrrccc dal modulo e poi modulo e quadro se restano vuoti. */
    private void elimina(String q, String mod, String rrrccc) {
        DicQuadro quadro = (DicQuadro) subElements.get(q);
        if (quadro == null) return;
        DicModulo m = (DicModulo) quadro.subElements.get(mod);
        if (m == null) return;
        // Empty nodes are removed from the bottom up. This keeps the rule that any quadro or
        // modulo present holds at least one field.
        m.subElements.remove(rrrccc);
        if (m.subElements.isEmpty()) quadro.subElements.remove(mod);
        if (quadro.subElements.isEmpty()) subElements.remove(q);
    }

    /** true se il modulo ha almeno una colonna della riga. */
    private static boolean haRiga(DicModulo m, String riga) {
        for (Enumeration e = m.subKeys(); e.hasMoreElements();) {
            // This is a prefix match, so riga must be exactly 3 characters; "00" would match rows
            // 001 through 009.
            if (((String) e.nextElement()).startsWith(riga)) return true;
        }
        return false;
    }

    public boolean esisteCampo(String codice) {
        return campo(codice) != null;
    }

    public boolean esisteCampo(String q, String riga, String colonna, String mod) {
        return esisteCampo(q + riga + colonna + mod);
    }

    /** true se almeno una delle colonne della riga c'e' nel modulo. */
    public boolean esisteAlmenoUnCampo(String q, String riga, String[] colonne, String mod) {
        for (int i = 0; i < colonne.length; i++) {
            // With an empty array this returns false.
            if (esisteCampo(q + riga + colonne[i] + mod)) return true;
        }
        return false;
    }

    public boolean esisteQuadro(String q) {
        return subElements.containsKey(q);
    }

    public boolean esisteQuadroModulo(String q, String mod) {
        return modulo(q, mod) != null;
    }

    /** quadroModulo = quadro(2) + modulo(8). */
    public boolean esisteQuadroModulo(String quadroModulo) {
        return esisteQuadroModulo(quadroModulo.substring(0, 2), quadroModulo.substring(2, 10));
    }

    /** quadroRiga = quadro(2) + riga(3): la riga esiste in almeno un modulo. */
    public boolean esisteQuadroRiga(String quadroRiga) {
        DicQuadro quadro = (DicQuadro) subElements.get(quadroRiga.substring(0, 2));
        if (quadro == null) return false;
        for (Enumeration e = quadro.subElements.elements(); e.hasMoreElements();) {
            if (haRiga((DicModulo) e.nextElement(), quadroRiga.substring(2, 5))) return true;
        }
        return false;
    }

    /** codice = quadro(2) + riga(3) + modulo(8). */
    public boolean esisteQuadroRigaModello(String codice) {
        return esisteQuadroRigaModello(codice.substring(0, 2), codice.substring(2, 5), codice.substring(5, 13));
    }

    public boolean esisteQuadroRigaModello(String q, String riga, String mod) {
        DicModulo m = modulo(q, mod);
        return m != null && haRiga(m, riga);
    }

    /** presenti=true: tutte le colonne sono presenti; false: nessuna e' presente. */
    public boolean esistenzaTuttiCampi(String q, String riga, String[] colonne, String mod, boolean presenti) {
        for (int i = 0; i < colonne.length; i++) {
            // With an empty array this returns true for either value of presenti.
            if (esisteCampo(q + riga + colonne[i] + mod) != presenti) return false;
        }
        return true;
    }

    /** Il numero del modulo piu' alto del quadro, 0 se il quadro manca. */
    public int maxModuliDaQuadro(String q) {
        int max = 0;
        DicQuadro quadro = (DicQuadro) subElements.get(q);
        if (quadro == null) return 0;
        for (Enumeration e = quadro.subKeys(); e.hasMoreElements();) {
            // Module keys must be numeric, otherwise parseInt throws.
            max = Math.max(max, Integer.parseInt((String) e.nextElement()));
        }
        return max;
    }

    /** Il numero del modulo piu' basso di tutta la dichiarazione, 0 se e' vuota. */
    public int firstModulo() {
        int min = 0;
        for (Enumeration q = subElements.elements(); q.hasMoreElements();) {
            for (Enumeration m = ((DicQuadro) q.nextElement()).subKeys(); m.hasMoreElements();) {
                int n = Integer.parseInt((String) m.nextElement());
                // 0 marks "none found yet".
                if (min == 0 || n < min) min = n;
            }
        }
        return min;
    }

    /** Il numero del modulo piu' alto di tutta la dichiarazione, 0 se e' vuota. */
    public int maxModuli() {
        int max = 0;
        for (Enumeration q = subKeys(); q.hasMoreElements();) {
            max = Math.max(max, maxModuliDaQuadro((String) q.nextElement()));
        }
        return max;
    }

    /** I moduli del quadro ("00000001", ...) in ordine crescente; vuoto se il quadro manca. */
    public Vector ricavaModuliDaQuadro(String q) {
        DicQuadro quadro = (DicQuadro) subElements.get(q);
        // The keys are copied, so sorting does not touch the table. They are 8 fixed-width digits,
        // so string order equals numeric order.
        Vector moduli = quadro == null ? new Vector() : new Vector(quadro.subElements.keySet());
        Collections.sort(moduli);
        return moduli;
    }

    /** Il valore del campo, "0" se il campo manca. */
    public String prendiValoreCampo(String codice) {
        Campo c = campo(codice);
        // Callers cannot tell a missing field from one written as "0".
        return c == null ? "0" : c.getValore();
    }

    /** Il valore del campo indicato da quadro, riga, colonna e modulo del Campo; "0" se manca. */
    public String prendiValoreCampo(Campo campo) {
        return prendiValoreCampo(campo.getQuadro() + campo.getRiga() + campo.getColonna() + campo.getNumModello());
    }

    /**
     * I Campo (gli oggetti stessi) con quadro, riga, colonna e modulo dati; null vale "qualsiasi".
     * Con ordinati=true sono in ordine di quadro, modulo, riga e colonna; altrimenti nell'ordine
     * in cui la struttura li restituisce.
     */
    public Vector ricavaCampi(String q, String riga, String colonna, String mod, boolean ordinati) {
        Vector campi = new Vector();
        for (Enumeration eq = subElements.elements(); eq.hasMoreElements();) {
            for (Enumeration em = ((DicQuadro) eq.nextElement()).subElements.elements(); em.hasMoreElements();) {
                for (Enumeration ec = ((DicModulo) em.nextElement()).subElements.elements(); ec.hasMoreElements();) {
                    Campo c = (Campo) ec.nextElement();
                    if ((q == null || q.equals(c.getQuadro())) && (riga == null || riga.equals(c.getRiga()))
                            && (colonna == null || colonna.equals(c.getColonna()))
                            && (mod == null || mod.equals(c.getNumModello())))
                        campi.addElement(c);
                }
            }
        }
        // Without sorting, the order follows the Hashtables and can change between runs.
        if (ordinati) Collections.sort(campi, ORDINE_CAMPI);
        return campi;
    }

    /** quadro, modulo, riga, colonna */
    private static final Comparator ORDINE_CAMPI = new Comparator() {
        public int compare(Object o1, Object o2) {
            Campo c1 = (Campo) o1;
            Campo c2 = (Campo) o2;
            // The concatenated comparison works only because every part has a fixed width; quadro
            // comes before modulo, so all of a module's rows stay together.
            return (c1.getQuadro() + c1.getNumModello() + c1.getRiga() + c1.getColonna())
                    .compareTo(c2.getQuadro() + c2.getNumModello() + c2.getRiga() + c2.getColonna());
        }
    };

    /** quadroRigaCol = quadro(2) + riga(3) + colonna(3). */
    public Vector ricavaValoriDiversiDaQuadroRigaCol(String quadroRigaCol) {
        return ricavaValoriDiversiDaQuadroRigaCol(quadroRigaCol.substring(0, 2), quadroRigaCol.substring(2, 5),
                quadroRigaCol.substring(5, 8));
    }

    /** I valori diversi del campo nei moduli del quadro, nell'ordine del primo modulo che li riporta. */
    public Vector ricavaValoriDiversiDaQuadroRigaCol(String q, String riga, String colonna) {
        Vector valori = new Vector();
        Vector moduli = ricavaModuliDaQuadro(q);
        for (int i = 0; i < moduli.size(); i++) {
            Campo c = campo(q + riga + colonna + moduli.elementAt(i));
            // Values are compared as strings, so "1" and "01" are kept as two different values.
            if (c != null && !valori.contains(c.getValore())) valori.addElement(c.getValore());
        }
        return valori;
    }

    /**
     * Quanti dei campi ci sono. Un campo scritto a zero con scriviValoreCampo(codice, 0) e' tolto
     * dalla struttura, quindi non conta.
     */
    public int contaValorizzati(String[] codici) {
        int n = 0;
        for (int i = 0; i < codici.length; i++) {
            // A field written as the string "0" with scriviValoreCampo(String, String) is still
            // present and counts.
            if (esisteCampo(codici[i])) n++;
        }
        return n;
    }

    /** La somma dei valori di tutte le colonne della riga nel modulo; un valore non intero vale 0. */
    public long sommaQuadroRigaModulo(String q, String riga, String mod) {
        long somma = 0;
        DicModulo m = modulo(q, mod);
        if (m == null) return 0;
        for (Enumeration e = m.subElements.keys(); e.hasMoreElements();) {
            String rrrccc = (String) e.nextElement();
            if (rrrccc.startsWith(riga)) {
                try {
                    // With values "100", " 25 " and "12.5" the sum is 125: the value is trimmed,
                    // and "12.5" fails parseLong.
                    somma += Long.parseLong(((Campo) m.subElements.get(rrrccc)).getValore().trim());
                } catch (NumberFormatException ex) {
                    // come L(): un valore non numerico vale 0
                }
            }
        }
        return somma;
    }

    /** Crea o sovrascrive il campo con il valore dato, cosi' com'e'. */
    public void scriviValoreCampo(String codice, String valore) {
        addElementSort(new Campo(codice.substring(0, 2), codice.substring(2, 5), codice.substring(5, 8),
                codice.substring(8, 16), valore));
    }

    /**
     * Scrive un valore numerico: 0 toglie il campo; gli altri come Util.format ("123", "12.5").
     */
    public void scriviValoreCampo(String codice, double valore) {
        // -0.0 also compares equal to 0, so it removes the field.
        if (valore == 0) {
            // elimina takes quadro, modulo and then rrrccc, an order that differs from the layout
            // of codice.
            elimina(codice.substring(0, 2), codice.substring(8, 16), codice.substring(2, 8));
        } else {
            scriviValoreCampo(codice, Util.format(valore));
        }
    }

    public void eliminaQuadro(String q) {
        // This removes every module of the quadro at once.
        subElements.remove(q);
    }

    /** Toglie la colonna della riga in tutti i moduli del quadro. */
    public void eliminaQuadroRigaColonna(String q, String riga, String colonna) {
        DicQuadro quadro = (DicQuadro) subElements.get(q);
        if (quadro == null) return;
        // The keys are copied first because elimina can remove a module from this same table while
        // the loop runs.
        Object[] moduli = quadro.subElements.keySet().toArray();
        for (int i = 0; i < moduli.length; i++) {
            elimina(q, (String) moduli[i], riga + colonna);
        }
    }
}
