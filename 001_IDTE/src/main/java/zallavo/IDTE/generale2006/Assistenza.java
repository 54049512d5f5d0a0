package zallavo.IDTE.generale2006;

/** Controllo assistito di un modello, un quadro alla volta. */
public interface Assistenza {
	/** Controlla il record B e imposta il codice fiscale e le gravit&agrave; dei diagnostici. */
	int liquidaTRecBAssistenza();
}
