package zallavo.IDTE.generale2006;

import zallavo.IDTE.resources.RecordParser;

/** Controllo assistito di un modello, un quadro alla volta: l'host carica la dichiarazione e il <br>
 *  record B, imposta <code>BaseTelem.currentSystem</code> e chiama i controlli di un quadro.
 */
public interface Assistenza {
	/** Controlla un quadro ("AN" il record B) di un modulo. */
	void liquidaAssistenza(String quadro, String modulo);

	/** Controlla il record B e imposta il codice fiscale e le gravit&agrave; dei diagnostici. */
	int liquidaTRecBAssistenza();

	/** Riporta nel record B i dati dell'intermediario: tipo, codice fiscale e altro secondo il modello. */
	void resetSezioneIntermediario(RecordParser recB, String[] datiIntermediario);

	/** true se i dati incoerenti non bloccano, per banche e poste. */
	boolean isDatiIncoerentiBanchePoste();

	String getVersione();
}
