/*
 * Runs the M77006 check with the simplified 770 model.
 */
package zallavo.IDTE.main;

import zallavo.IDTE.generale2006.MainException;
import zallavo.IDTE.mod770.Modello77006;

/** mod.770 semplificato 2006.
 */
public class M77S06 extends M77006 {

	public M77S06() {
		// Replaces the model the M77006 constructor set; the other settings stay.
		modello           = new Modello77006(true);
	}

	public static void main(String args[]) throws MainException {
		new M77S06().elaboraFile(args);
	}
}
