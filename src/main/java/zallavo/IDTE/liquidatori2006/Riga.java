/*
 * Holds the section code, row number and module number for row-level checks; the three-argument
 * constructor sets the module to 1.
 */
package zallavo.IDTE.liquidatori2006;

public class Riga extends Liquidatore {

	protected String quadro;
	protected int nRiga;
	protected int nMod;
	
	public Riga(ContenutoDocumento doc, String quadro, int nRiga){
		this(doc,quadro,nRiga,1);
	}

	public Riga(ContenutoDocumento doc, String quadro, int nRiga,int nMod) {
		super(doc);
		this.quadro=quadro;
		this.nRiga=nRiga;
		this.nMod=nMod;
	}
}
