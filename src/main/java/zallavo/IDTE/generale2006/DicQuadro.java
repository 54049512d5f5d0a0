package zallavo.IDTE.generale2006;

/** Un quadro: i suoi moduli per numero di 8 cifre ("00000001"). */
public class DicQuadro extends DicElement {
}
