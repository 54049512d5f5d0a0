/*
 * Chooses which of three rule sets, labelled 2005, 2004 and 2002, goes into the normativa field.
 * The constructor resolves field codes and summed residues from a resource file. liquidaComponente
 * then picks a case by which net tax fields are zero and writes the chosen year with
 * inserisciCampo.
 */
package zallavo.IDTE.liquidatori2006;

public class SezioneClausolaSalvaguardia extends Sezione 
{
	String impostaNetta2002;
	String impostaNetta2004;
	String impostaNetta2005;
	String codiceCampoNormativa;
	long residuo2002;
	long residuo2004;
	long residuo2005;

	public SezioneClausolaSalvaguardia(ContenutoDocumento doc, String file) 
	{
		super(doc, "XN");		
		inizializzaRisorse(file);		
		impostaNetta2002 	= leggiRisorse("impostaNetta2002")+mod1;
		impostaNetta2004 	= leggiRisorse("impostaNetta2004")+mod1;
		impostaNetta2005 	= leggiRisorse("impostaNetta2005")+mod1;
		codiceCampoNormativa = leggiRisorse("codiceCampoNormativa")+mod1;
		// Each residue is the sum of two fields, prima casa and occupazione, read once when the
		// object is built.
		residuo2002 		= L(leggiRisorse("residuoPrimaCasa2002")+mod1) +
		                      L(leggiRisorse("residuoOccupazione2002")+mod1);
		residuo2004 		= L(leggiRisorse("residuoPrimaCasa2004")+mod1) +
		                      L(leggiRisorse("residuoOccupazione2004")+mod1);
		residuo2005 		= L(leggiRisorse("residuoPrimaCasa2005")+mod1) +
		                      L(leggiRisorse("residuoOccupazione2005")+mod1);
	}

	protected void liquidaComponente()
	{
		// Cases 1 to 4 cover all three net taxes being zero or exactly one being positive; any
		// other mix, including two positive and one zero, goes to the general case.
		if ( L(impostaNetta2005) == 0 && L(impostaNetta2004) == 0 && L(impostaNetta2002) == 0 )
			liquidaCaso1();
		else if ( L(impostaNetta2005) == 0 && L(impostaNetta2004) == 0 && L(impostaNetta2002) > 0 )
			liquidaCaso2();
		else if ( L(impostaNetta2005) == 0 && L(impostaNetta2004) > 0 && L(impostaNetta2002) == 0 )
			liquidaCaso3();
		else if ( L(impostaNetta2005) > 0 && L(impostaNetta2004) == 0 && L(impostaNetta2002) == 0 )
			liquidaCaso4();
		else
			liquidaCasoGenerale();

	}

	private void liquidaCaso1() 
	{
		long normativaPiuFavorevole = 0;
		
		// Picks the largest residue, with ties going to 2005 and then 2004: residues 100, 100 and
		// 50 for 2005, 2004 and 2002 give 2005, because the 2004 test needs a strict win over
		// 2005.
		if ( (residuo2005 >= residuo2004) && (residuo2005 >= residuo2002) )
			normativaPiuFavorevole = 2005; 
		if ( (residuo2004 > residuo2005) && (residuo2004 >= residuo2002) )
			normativaPiuFavorevole = 2004;
		if ( (residuo2002 > residuo2005) && (residuo2002 > residuo2004) )
			normativaPiuFavorevole = 2002;
		 		
		inserisciCampo(codiceCampoNormativa, normativaPiuFavorevole);
	}

	/**
	 * Here only the 2002 net tax is positive, and the larger of the 2005 and 2004 residues wins,
	 * with 2005 winning a tie.
	 */
	private void liquidaCaso2() 
	{
		long normativaPiuFavorevole = 0; 
		
		if ( residuo2005 >= residuo2004 )
			normativaPiuFavorevole = 2005; 
		else 
			normativaPiuFavorevole = 2004;
		
		inserisciCampo(codiceCampoNormativa, normativaPiuFavorevole);
	}
	
	private void liquidaCaso3() 
	{
		long normativaPiuFavorevole = 0; 
		
		if ( residuo2005 >= residuo2002 )
			normativaPiuFavorevole = 2005; 
		else 
			normativaPiuFavorevole = 2002;
		
		inserisciCampo(codiceCampoNormativa, normativaPiuFavorevole);
	}
	
	private void liquidaCaso4() 
	{
		long normativaPiuFavorevole = 0; 
		
		if ( residuo2004 >= residuo2002 )
			normativaPiuFavorevole = 2004; 
		else 
			normativaPiuFavorevole = 2002;
		
		inserisciCampo(codiceCampoNormativa, normativaPiuFavorevole);
	}
	
	/**
	 * Picks the smallest net tax with the same tie order: 300, 200 and 200 for 2005, 2004 and 2002
	 * give 2004, and a zero next to two positive values wins as the smallest.
	 */
	private void liquidaCasoGenerale() 
	{
		long normativaPiuFavorevole = 0;
		
		if ( (L(impostaNetta2005) <= L(impostaNetta2004)) && 
			 (L(impostaNetta2005) <= L(impostaNetta2002)) )
			normativaPiuFavorevole = 2005; 
		if ( (L(impostaNetta2004) < L(impostaNetta2005)) && 
			 (L(impostaNetta2004) <= L(impostaNetta2002)) )
			normativaPiuFavorevole = 2004;
		if ( (L(impostaNetta2002) < L(impostaNetta2005)) && 
			 (L(impostaNetta2002) < L(impostaNetta2004)) )
			normativaPiuFavorevole = 2002;
		 		
		inserisciCampo(codiceCampoNormativa, normativaPiuFavorevole);
	}
	
}
