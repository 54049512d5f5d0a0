/*
 * Holds one field of a return's variable part as five strings, with no checks. Dichiarazione
 * stores the object itself under quadro, numModello, then riga+colonna, so setValore changes the
 * stored value, while changing a key field leaves it filed under its old key.
 */
package zallavo.IDTE.generale2006;

/** Un campo della parte variabile (record C): quadro, riga, colonna, modulo e valore. */
public class Campo {

    private String quadro;
    private String riga;
    private String colonna;
    private String numModello;
    private String valore;

    public Campo() {
    }

    /**
     * Dichiarazione's field codes expect quadro of 2 characters, riga 3, colonna 3 and numModello
     * 8, as in "00000001".
     */
    public Campo(String quadro, String riga, String colonna, String numModello, String valore) {
        this.quadro = quadro;
        this.riga = riga;
        this.colonna = colonna;
        this.numModello = numModello;
        this.valore = valore;
    }

    public String getQuadro() { return quadro; }
    public void setQuadro(String quadro) { this.quadro = quadro; }

    public String getRiga() { return riga; }
    public void setRiga(String riga) { this.riga = riga; }

    public String getColonna() { return colonna; }
    public void setColonna(String colonna) { this.colonna = colonna; }

    public String getNumModello() { return numModello; }
    public void setNumModello(String numModello) { this.numModello = numModello; }

    public String getValore() { return valore; }
    public void setValore(String valore) { this.valore = valore; }
}
