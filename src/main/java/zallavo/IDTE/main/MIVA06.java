/*
 * Checks a VAT supply file through MainGen.elaboraFile with the settings set in the constructor.
 */
package zallavo.IDTE.main;

import zallavo.IDTE.generale2006.MainException;
import zallavo.IDTE.generale2006.MainGen;
import zallavo.IDTE.modIVA.ModelloIVA06;

/** mod.IVA 2006.
 */
public class MIVA06 extends MainGen {

	public MIVA06() {
		modello           = new ModelloIVA06();
		// false makes elaboraFile stop on a supply split into more than one send.
		multiDisk         = new Boolean(false);
		TIPO_REC_VAR      = 'C';
		isBanchePosteAllowed = true;
	}

	public static void main(String args[]) throws MainException {
		new MIVA06().elaboraFile(args);
	}

	public void setCampoUtente(){
		campoUtente = modello.AS(9);
	}
}
