package zallavo.IDTE.liquidatori2006;

import zallavo.IDTE.generale2006.Util;

public class ScelteCinque extends Sezione 
{

	/**
	 * Field codes are built before the constructor body runs, so primaRiga is still 0 here; the
	 * super call that sets it comes too late for these initializers, giving B0 to B6.
	 */
	private String scelta1 = "B"+String.valueOf(primaRiga);
	private String CF1 = "B"+String.valueOf(primaRiga+1);
	private String scelta2 = "B"+String.valueOf(primaRiga+2);
	private String CF2 = "B"+String.valueOf(primaRiga+3);
	private String scelta3 = "B"+String.valueOf(primaRiga+4);
	private String CF3 = "B"+String.valueOf(primaRiga+5);
	private String scelta4 = "B"+String.valueOf(primaRiga+6);
	private String no_scelta;
	private String anomalia;	
	private String flagCFErrato;
	private boolean CFConiugeOK;

	public ScelteCinque(ContenutoDocumento doc, int campo1, int flag_no_scelta, int flag_anomalia, int flag_CF) 
	{
		this(doc, campo1, flag_no_scelta, flag_anomalia, flag_CF, true);
	}
	
	public ScelteCinque(ContenutoDocumento doc, int campo1, int flag_no_scelta, int flag_anomalia, int flag_CF, boolean CFConiugeOK) 
	{
		super(doc, "AN",  campo1);
		no_scelta		= "B"+String.valueOf(flag_no_scelta);
		anomalia 		= "B"+String.valueOf(flag_anomalia);
		flagCFErrato	= "B"+String.valueOf(flag_CF);
		this.CFConiugeOK = CFConiugeOK;
	}

	protected void liquidaComponente()
	{
		int firme = I(scelta1) + I(scelta2) + I(scelta3) + I(scelta4);  // 0 nessuna scelta, 1 scelta unica, >1 scelte multiple
		
		// With more than one choice, the anomaly field must be 1, 2, 3 or 5.
		if (firme>1 && L(anomalia)!=1 && L(anomalia)!=2 && L(anomalia)!=3 && L(anomalia)!=5)
			DIA(Costanti.BLOCCANTE, "1421", restituisciCodiceCampo("XX"+anomalia), S(anomalia),"");
							
		if (firme==0 && L(no_scelta)==0)
			DIA(Costanti.BLOCCANTE, "1422", restituisciCodiceCampo("XX"+no_scelta), "", "");
									
		if (firme==0 && L(anomalia)!=0 && L(anomalia)!=4 )  // senza scelte il campo anomalia deve essere 0 o 4
			DIA(Costanti.BLOCCANTE, "1423", restituisciCodiceCampo("XX"+anomalia), S(anomalia), "");

		if (firme!=0 && L(no_scelta)==1)
			DIA(Costanti.BLOCCANTE, "1424", restituisciCodiceCampo("XX"+no_scelta), S(no_scelta), "");
							
		if (firme==1 && L(anomalia)!=0 && L(anomalia)!=3 && L(anomalia)!=4)  	// con firma unica il campo anomalia deve essere 0, 3 o 4
			DIA(Costanti.BLOCCANTE, "1425", restituisciCodiceCampo("XX"+anomalia), S(anomalia), "");
		
		/*
		 * per controllare le scelte: se c'e CF e non ho la scelta corrispondente segnalo errore.
		 * L'errore corrispondente dipende dalla scelta vicina al campo relativo al CF
		 */
		
		String diagn1 = "1426";
		String diagn2 = "1427";	
		String diagn3 = "1427";
		
		String codiceCampo1= scelta1;			
		String codiceCampo2= scelta2;
		String codiceCampo3= scelta3;
		
		// In the assistance build the missing-choice errors point at the choice field itself;
		// otherwise they all point at the anomaly field.
		if (Costanti.ASSISTENZA)		// assistenza
		{			
			diagn1 = "1433";
			diagn2 = "1433";	
			diagn3 = "1433";
		}
		else
		{
			codiceCampo1=anomalia;									
			codiceCampo2=anomalia;
			codiceCampo3=anomalia;				
		}


		// Anomaly values 4 and 5 suppress the check that a present CF needs its matching choice.
		if (L(scelta1) == 0 && L(CF1) > 0 &&  L(anomalia) != 4 && L(anomalia) != 5) // CF presente senza la scelta corrispondente
			DIA(Costanti.BLOCCANTE, diagn1, restituisciCodiceCampo("XX"+codiceCampo1), S(anomalia), "");

		if (L(scelta2) == 0 && L(CF2) > 0 &&  L(anomalia) != 4 && L(anomalia) != 5) // CF presente senza la scelta corrispondente
			DIA(Costanti.BLOCCANTE, diagn2, restituisciCodiceCampo("XX"+codiceCampo2), S(anomalia), "");

		if (L(scelta3) == 0 && L(CF3) > 0 &&  L(anomalia) != 4 && L(anomalia) != 5) // CF presente senza la scelta corrispondente
			DIA(Costanti.BLOCCANTE, diagn3, restituisciCodiceCampo("XX"+codiceCampo3), S(anomalia), "");


		// The same diagn and codiceCampo variables are reused for the format checks, so this
		// reassignment must come after the missing-choice checks above.
		if (!Costanti.ASSISTENZA)
		{
			diagn1 = "1429";
			diagn2 = "1430";
			diagn3 = "1431";
			codiceCampo1=flagCFErrato;
			codiceCampo2=flagCFErrato;
			codiceCampo3=flagCFErrato;				
		}
		else	// assistenza
		{			
			diagn1 = "1013";
			diagn2 = "1013";	
			diagn3 = "1013";
			codiceCampo1=CF1;			
			codiceCampo2=CF2;
			codiceCampo3=CF3;
		}


		if (L(CF1) > 0 && !Util.controlloCN(S(CF1)) &&	I(flagCFErrato)==0)  // CF formalmente errato senza il flag
				DIA(Costanti.BLOCCANTE, diagn1, restituisciCodiceCampo("XX"+codiceCampo1), S(flagCFErrato), "");
	

		if (L(CF2) > 0 && !Util.controlloCN(S(CF2)) &&	I(flagCFErrato)==0)  // CF formalmente errato senza il flag
				DIA(Costanti.BLOCCANTE, diagn2, restituisciCodiceCampo("XX"+codiceCampo2), S(flagCFErrato), "");
	

		if (L(CF3) > 0 && !Util.controlloCN(S(CF3)) &&	I(flagCFErrato)==0)  // CF formalmente errato senza il flag
			DIA(Costanti.BLOCCANTE, diagn3, restituisciCodiceCampo("XX"+codiceCampo3), S(flagCFErrato), "");
	

		// The flag set to 1 is an error only when every filled CF passes controlloCN and
		// CFConiugeOK is true; an empty CF counts as correct.
		if ( (L(CF1) == 0 || Util.controlloCN(S(CF1))) && (L(CF2) == 0 || Util.controlloCN(S(CF2))) && (L(CF3) == 0 || Util.controlloCN(S(CF3))) && CFConiugeOK && I(flagCFErrato)==1) // flag impostato con tutti i CF corretti
			DIA(Costanti.BLOCCANTE, "1432", restituisciCodiceCampo("XX"+flagCFErrato), S(flagCFErrato), "");

	}
	
}
