/*
 * For each module of one row, adds the values of a range of columns and writes the total into a
 * target column. It then passes the same total and the rc code to controllaUguaglianza.
 */
package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

/**
 * Somma i valori di un intervallo di colonne di una riga in una colonna di totale
 *
 */
public class SommaColonne extends Riga 
{
	private int colonna;

	private int primaColonna;
	private int ultimaColonna;
	private int rc;

	public SommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna) 
	{
		// The default range is columns 1 to colonna-1: with colonna 5, columns 1 to 4 are summed
		// into column 5.
		this(doc, quadro, nRiga, colonna, 1, colonna-1, Costanti.CONFERMA);
	}


	public SommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna, int rc) 
	{
		this(doc, quadro, nRiga, colonna, 1, colonna-1, rc);
	}

	public SommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna, int primaColonna, int ultimaColonna) 
	{
		this(doc, quadro, nRiga, colonna, primaColonna, ultimaColonna, Costanti.CONFERMA);
	}
	
	public SommaColonne(ContenutoDocumento doc, String quadro, int nRiga, int colonna, int primaColonna, int ultimaColonna, int rc) 
	{
		super(doc, quadro, nRiga);

		this.colonna = colonna;

		this.primaColonna =	primaColonna;
		this.ultimaColonna = ultimaColonna;
		
		this.rc = rc;

	}
	
	protected void liquidaComponente() 
	{
		long calcolato = 0;
				
		for (int indMod = 1; indMod <= nMod; indMod++) 
		{
			// The total is reset for each module, so values never carry over between modules.
			calcolato = 0;
			// Field codes join quadro, row, column and module, formatted with Util.formNum at
			// widths 3, 3 and 8.
			String codice = quadro + Util.formNum(3, nRiga) +
                                     Util.formNum(3, colonna) +
                                     Util.formNum(8, indMod);
										
			// If primaColonna exceeds ultimaColonna the loop is skipped and 0 is still written.
			for ( int indcol = primaColonna; indcol <= ultimaColonna; indcol++ )
			{
				calcolato += L(quadro + Util.formNum(3, nRiga) +
                                        Util.formNum(3, indcol) +
                                        Util.formNum(8, indMod));
			}

			inserisciCampo(codice, calcolato);
			
			controllaUguaglianza(codice, calcolato, rc);
		}
	}

}
