/*
 * Checks an ordinary 770 supply file through MainGen.elaboraFile, with the model and record rules
 * set in the constructor.
 */
package zallavo.IDTE.main;

import zallavo.IDTE.generale2006.MainException;
import zallavo.IDTE.generale2006.MainGen;
import zallavo.IDTE.mod770.Modello77006;

/** mod.770 ordinario 2006.
 */
public class M77006 extends MainGen {

	public M77006() {
		modello           = new Modello77006();
		multiDisk         = new Boolean(true);
		// 'E' accepts records E to H, checked one module at a time.
		TIPO_REC_VAR      = 'E';
		isBanchePosteAllowed = true;
	}

	public static void main(String args[]) throws MainException {
		new M77006().elaboraFile(args);
	}

	public void setCampoUtente(){
		campoUtente = modello.AS(9);
	}
}
