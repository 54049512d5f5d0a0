package zallavo.IDTE.generale2006;

/** Un modulo di un quadro: i suoi Campo per chiave riga+colonna ("rrrccc"). */
public class DicModulo extends DicElement {
}
