package zallavo.IDTE.liquidatori2006;

/**
 * La classe è utilizzata per tutti i quadri che hanno più modali e che hanno o
 * righe multiple o sequenze di righe multiple
 * 
 */
public class Sezione extends Liquidatore {
	protected String quadro;
	protected int primaRiga;
	protected int ultimaRiga;
	/**
	 * Set to 1 by the constructors that take no module count.
	 */
	private long numMaxMod;

	public Sezione(ContenutoDocumento doc, String quadro) {
		this(doc, quadro, 0, 0);
	}

	public Sezione(ContenutoDocumento doc, String quadro, int primaRiga) {
		this(doc, quadro, primaRiga, 0);
	}

	/**
	 * With no module count given, one module is assumed.
	 */
	public Sezione(ContenutoDocumento doc, String quadro, int primaRiga,
			int ultimaRiga) {
		this(doc, quadro, 1L, primaRiga, ultimaRiga);
	}

	public Sezione(ContenutoDocumento doc, String quadro, long numMaxMod) {
		this(doc, quadro, numMaxMod, 0, 0);
	}

	public Sezione(ContenutoDocumento doc, String quadro, long numMaxMod,
			int primaRiga) {
		this(doc, quadro, numMaxMod, primaRiga, 0);
	}

	/**
	 * All other constructors delegate here; missing row bounds default to 0.
	 */
	public Sezione(ContenutoDocumento doc, String quadro, long numMaxMod,
			int primaRiga, int ultimaRiga) {
		super(doc);
		this.quadro = quadro;
		this.numMaxMod = numMaxMod;
		this.primaRiga = primaRiga;
		this.ultimaRiga = ultimaRiga;
	}

	public long getNumMaxMod() {
		return numMaxMod;
	}

}
