/*
 * Works out, once at construction, whether a section of a form has content for one module. The
 * inherited isAggiungibile flag starts from the caller's sezione_obbligatoria. Otherwise it
 * becomes true when any row from primaRiga to ultimaRiga that is not listed in righe_da_saltare is
 * found in doc.dich for this quadro and module.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class SezioneAggiungibile extends Sezione 
{

	int[] righe_da_saltare;

	public SezioneAggiungibile(ContenutoDocumento doc, String quadro, long numMod, int primaRiga, int ultimaRiga) 
	{
		this(doc, quadro, numMod, primaRiga, ultimaRiga, false);  // il booleano a false indica che la sezione non è obbligatoria > ci possono essere sezioni senza dati
	}
	
	public SezioneAggiungibile(ContenutoDocumento doc, String quadro, long numMod, int primaRiga, int ultimaRiga, boolean sezione_obbligatoria) 
	{
		// The default one-element array holds 0, so only a row numbered 0 would be skipped.
		this(doc, quadro, numMod, primaRiga, ultimaRiga, sezione_obbligatoria, new int [1]);
	}

	public SezioneAggiungibile(ContenutoDocumento doc, String quadro, long numMod, int primaRiga, int ultimaRiga,int [] righe_da_saltare) 
	{
		this(doc, quadro, numMod, primaRiga, ultimaRiga, false, righe_da_saltare);
	}

	public SezioneAggiungibile(ContenutoDocumento doc, String quadro, long numMod, int primaRiga, int ultimaRiga, boolean sezione_obbligatoria, int [] righe_da_saltare) 
	{
		super(doc, quadro, numMod, primaRiga, ultimaRiga);
	
		this.righe_da_saltare = righe_da_saltare;
	
		// Variabile utilizzata per modello corrente
		String modulo = Util.formNum(8, numMod); 
		
		isAggiungibile = sezione_obbligatoria;
		
		// The loop stops at the first matching row, and with sezione_obbligatoria true it never
		// runs; for example, rows 1 to 3 with righe_da_saltare {2} check rows 1 and 3 only.
		for (int indriga = primaRiga;	indriga <= ultimaRiga && !isAggiungibile;	indriga++) 			
		{
			if ( !rigaDaSaltare(indriga) && doc.dich.esisteQuadroRigaModello(quadro, Util.formNum(3, indriga), modulo) ) 
			{
				isAggiungibile = true;
			}
		}
	}
	
	/**
	 * A linear scan, so an empty array skips no row.
	 */
	private boolean rigaDaSaltare(int r) {
		for (int i=0; i< righe_da_saltare.length; i++)
			if (righe_da_saltare[i] == r)
				return true;
		return false;
	}

}
