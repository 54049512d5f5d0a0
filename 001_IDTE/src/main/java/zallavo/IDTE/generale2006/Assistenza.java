package zallavo.IDTE.generale2006;

/** Controllo assistito di un modello, un quadro alla volta. */
public interface Assistenza {
}
