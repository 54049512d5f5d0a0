/*
 * Starts the "Rimborso IVA auto" processing. main builds an instance and passes the command-line
 * arguments to the inherited elaboraFile. The constructor must run first: it sets the inherited
 * fields that processing reads, namely the model (ModelloDIV06), multiDisk false, record type 'C'
 * and banks/post offices not allowed.
 */
package zallavo.IDTE.main;

import zallavo.IDTE.generale2006.MainException;
import zallavo.IDTE.generale2006.MainGen;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.modDIV.ModelloDIV06;

/** mod.DIV06 Rimborso Iva auto.
 */
public class MDIV06  extends MainGen {

	private final static String descrizione = "Rimborso IVA auto";
	
	private final static String data        = "15/10/2007";
	private final static String versione    = "1.0.3";

	public MDIV06() {
		System.out.println("Main");
		modello           = new ModelloDIV06();
		multiDisk         = new Boolean(false);
		TIPO_REC_VAR      = 'C';
        isBanchePosteAllowed = false;
	}

	public static String descrizione() {
		System.out.println("Descrizione"+Util.formStr(35,descrizione,'R')+Util.formStr(8,versione,'R')+Util.formStr(10,data,'R'));
		// Joins description, version and date, passed to Util.formStr with widths 35, 8 and 10,
		// and prints the same text before returning it.
		return Util.formStr(35,descrizione,'R')+Util.formStr(8,versione,'R')+Util.formStr(10,data,'R');
	}

	public String getData() { return data; }
	public String getVersione() { return versione; }

	public static void main(String args[]) throws MainException {

		MDIV06 main = new MDIV06();
		main.elaboraFile(args);
		System.out.println("Main dopo elaboraFile");

	}
 
    /** Restituisce la stringa rapprensentante versione e data della classe
     */
    public static String restituisciVerData() {
       	return Util.versionWithoutPoint(versione) + Util.dateWithoutSlash(data);
    } 

    public void setCampoUtente(){
        campoUtente = modello.AS(9);
    }
 
}
