package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza{

public String part_Iva = "";

public String codiceFiscale = "";

//-------------------------------------------------- liquida VG sez. 6
public int liquidaVGsezione6(String mm)
{
	String nMod = Util.formNum(8,mm);
	long mioVG071001Calc=0;
	int cont = dich.contaValorizzati( new String[] {
		"VG000001"+nMod,"VG000002"+nMod,"VG000003"+nMod,
		"VG000004"+nMod,"VG000005"+nMod,"VG000006"+nMod,
		"VG000007"+nMod,"VG000008"+nMod });
	int rc=0;
	switch (cont)
	{
		case 0 :
			// With none of VG000001..VG000008 set, VG071001 is VF020001 plus VG070001.
			mioVG071001Calc = L("VF020001"+nMod) + L("VG070001"+nMod);
			break;
		case 1 :
			// cerca il primo campo VG00000x valorizzato
			int num=1;boolean appoggio=false;
			// Exactly one VG000001..VG000008 field is set here, so the loop stops at it; num has
			// already been advanced once past that field, hence the switch on num-1.
			while (!appoggio)
			{
				appoggio = dich.esisteCampo("VG00000"+String.valueOf(num)+nMod);
				num++;
			}
			// Fields 1 and 2 have no row of their own and fall to the default, which is the same
			// VF020001 + VG070001 sum used when none of the fields is set.
			switch (num-1)
			{
			case 3 :
				mioVG071001Calc = L("VG038001"+nMod) + L("VG070001"+nMod);
					break;
			case 4 :
				mioVG071001Calc = L("VG040001"+nMod) + L("VG070001"+nMod);
					break;
			case 5 :
				mioVG071001Calc = L("VG041001"+nMod) + L("VG070001"+nMod);
					break;
			case 6 :
				mioVG071001Calc = L("VG042002"+nMod) + L("VG070001"+nMod);
					break;
			case 7 :
				mioVG071001Calc = L("VG043001"+nMod) + L("VG070001"+nMod);
					break;
			case 8 :
				mioVG071001Calc = L("VG063001"+nMod) + L("VG070001"+nMod);
					break;
			default :
				mioVG071001Calc = L("VF020001"+nMod) + L("VG070001"+nMod);
					break;
			}
			break;
		// With two or more of VG000001..VG000008 set, the computed value stays 0, so VG071001 is
		// written as 0 and any declared non-zero amount triggers 1018.
		default : 
			break;
	}

	
	// The computed value is written before the comparison, so the following check reads back the
	// stored field; it flags 1018 only if that store does not hold.
	inserisciCampo("VG071001"+nMod,mioVG071001Calc);
	// conferma (1018): VG071001
	if (mioVG071001Calc != L("VG071001"+nMod))
		rc = Diagnostici.DIA(rc, codGravConferma,
		codiceFiscale, "1018","VG071001"+nMod,L("VG071001"+nMod),mioVG071001Calc);	
	
	return rc;
	
}

//-------------------------------------------------- liquida VH sez. 6
public int liquidaVH(String mm)
{
	String nMod = Util.formNum(8,mm);
	int rc=0;

	// Rows 1 to 12, formatted as three digits, e.g. 1 -> "001".
	for(int rr=1;rr<13;rr++)
	{
		String nRiga = Util.formNum(3,rr);
		
		// Within a row, both columns 001 and 002 may not be positive at the same time.
		if( L("VH"+nRiga+"001"+nMod) > 0 && 
			L("VH"+nRiga+"002"+nMod) > 0  )
		{
			rc = Diagnostici.DIA(rc, codGravConferma, 
				codiceFiscale,"3197","VH"+nRiga+"001"+nMod,"","");
	
		}
		

	}

	return rc;

}
//-------------------------------------------------- liquida VJ sez. 6
public int liquidaVJ(String mod)
{
	int rc=0;
	String nMod = Util.formNum(8,mod);
	long VJ013002calc = 0 ;
	// VJ013002 is the sum of column 002 over rows 001..012.
	for(int rr=1;rr<13;rr++)
	{
		String nRiga = Util.formNum(3,rr);
		VJ013002calc += L("VJ"+nRiga+"002"+nMod);
	}

	inserisciCampo("VJ013002"+nMod,VJ013002calc);		
	// dai qd. VJ
	// datiIncoerenti (1018): VJ013002
	if( L("VJ013002"+nMod) != VJ013002calc )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
			codiceFiscale, "1018","VJ013002"+nMod,L("VJ013002"+nMod),VJ013002calc);	

	return rc;
}


//-------------------------------------------------- liquida VK sez. 6
public int liquidaVK(String mm)
{
	String nMod = Util.formNum(8,mm);
	int rc=0;
	int flagControllante=0;
	int g_mesiDiControllo=0;
	// campi di input
	long mioVK020001Dich =
		L("VK020001"+nMod);
	long mioVK021001Dich =
		L("VK021001"+nMod);
	long mioVK022001Dich =
		L("VK022001"+nMod);
	long mioVK023001Dich =
		L("VK023001"+nMod);
	// campi di output
	long mioVK022001Calc = 0;
	long mioVK023001Calc = 0;

	// The months field is read before the range check below, so 3227 and 3294 see the declared
	// value, including 0 or 13 and above.
	g_mesiDiControllo = I("VK001002"+nMod);
	part_Iva = BS(28);


//----------------------------------------- Controlli bloccanti
	// 3227 obbligatorio VK000001 
	if( !dich.esisteCampo("VK000001"+nMod) &&
		g_mesiDiControllo < 12  // liquid.mensile 
		)
		rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, 
			"3227","VK000001"+nMod,"","");	

	// 1096 obbligatorio VK001001
	if( !dich.esisteCampo("VK001001"+nMod) )

		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1096","VK001001"+nMod,"","");
	
	// solo controllante 
	// Se VK001001 è diverso da part_Iva, oppure VA001001 è valorizzato
	// e diverso da VK001001, allora è legale controllante.
	flagControllante = 1;
	// flagControllante becomes 2 when the VAT number BS(28) differs from VK001001, or when they
	// match but VA001001 is set and differs from VK001001; comparison ignores surrounding blanks.
	if( !part_Iva.trim().equals(S("VK001001"+nMod).trim()) )
		flagControllante = 2;

	if(part_Iva.trim().equals(S("VK001001"+nMod).trim()))
	{
		if (dich.esisteCampo("VA001001"+nMod))
		{
			if (!S("VA001001"+nMod).trim().equals(S("VK001001"+nMod).trim()))
				flagControllante = 2;
		}
	}

	// 1016 obbligatorio VK001002
	if( !dich.esisteCampo("VK001002"+nMod) )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1016","VK001002"+nMod,"","");
	// 3294 conferma
	if( g_mesiDiControllo == 13 && flagControllante == 2 ) // legale controllante
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale,
			"3294","VK001002"+nMod,String.valueOf(g_mesiDiControllo),"");



//----------------------------------------- Controlli bloccanti + calcoli
	// Se outOfRange forza a 12
	if( g_mesiDiControllo == 0 || g_mesiDiControllo >= 13 )
		g_mesiDiControllo = 12;
	// calcola: debito, credito  
	long mioDebCred = mioVK020001Dich - mioVK021001Dich;
	// Only one of credit VK022001 and debt VK023001 can be non-zero: e.g. 100 - 250 gives credit
	// 150 and debt 0; 250 - 100 gives debt 150.
	if( mioDebCred < 0 )
		mioVK022001Calc = Math.abs(mioDebCred);
	else
		mioVK023001Calc = mioDebCred;
	// datiIncoerenti (1018): Credito dichiarato
	if( mioVK022001Calc != mioVK022001Dich )
	{
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1018","VK022001"+nMod,mioVK022001Dich,mioVK022001Calc);
	}
	// datiIncoerenti (1018): Debito dichiarato
	if( mioVK023001Calc != mioVK023001Dich ) {
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1018","VK023001"+nMod,mioVK023001Dich,mioVK023001Calc);
	}
	// conferma (3215): Eccedenza detraibile
	// vds  se eccedenza detraibile VK024001 > dicebito VK023001
	if( L("VK024001"+nMod) > L("VK023001"+nMod)	)
	{
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, 
			"3215","VK024001"+nMod,L("VK024001"+nMod),mioVK023001Dich );
	}
	// VK025001:  eccedenza d detrarre > debito-eccedenza detraibile
	// conferma (3222): Eccedenza detraibile
	if( L("VK025001"+nMod) > L("VK023001"+nMod) - L("VK024001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, 
			"3222","VK025001"+nMod,L("VK025001"+nMod),L("VK023001"+nMod) - L("VK024001"+nMod) );

	// interessi, acconti ecc. erroneamente dichiarati
	if( g_mesiDiControllo == 12 ) // 12 mesi
	{
		//per VKxx001
		//dal 30 al 39
		String riga ="";
		// Rows 030..039 must be empty for a 12-month period.
		for(int i= 30 ; i<40; i++)
		{
			riga = Util.formNum(3,i);
			if( dich.esisteCampo("VK"+riga+"001"+nMod) )
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
					"3223","VK"+riga+"001"+nMod,"","");
		}
		// per VK000001 
		if( dich.esisteCampo("VK000001"+nMod) )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, 
				"3223","VK000001"+nMod,"","");
	}

	// 3255
	if( dich.esisteCampo("VK039001"+nMod) && 
		g_mesiDiControllo != 11 )
		rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, 
			"3255","VK039001"+nMod,"","");	

	return rc;
}

//-------------------------------------------------- liquida VL sez. esoneri
public int liquidaVL(String mm)
{
	String nMod = Util.formNum(8,mm);
	String nRiga = "";
	int rc=0;
	
	long mioVL001001Calc=0;
	long mioVL002001Calc=0;
	long mioVL003001Calc=0;
	long mioVL004001Calc=0;
	long mioVL005001Calc=0;
	long mioVL006001Calc=0;
	long mioVL007001Calc=0;
	long mioVL007002Calc=0;

	if( L("VL007001"+nMod) != 0 && L("VL007002"+nMod) != 0 )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, 	 
			codiceFiscale,"3198","VL007001"+nMod,"","");

	// VB004001 and VE041001 are mutually exclusive; when both are positive, 1017 is not checked
	// for VL001001.
	if( L("VB004001"+nMod) > 0  && L("VE041001"+nMod) > 0 )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, 
			codiceFiscale,"3232","VL001001"+nMod,"","");
	else
	{
		if( L("VB004001"+nMod) > 0 )
			mioVL001001Calc = L("VB004001"+nMod);
		else
			mioVL001001Calc = L("VE041001"+nMod);

		// The declared value is passed through D(), while the other mismatches pass L().
		if( mioVL001001Calc != L("VL001001"+nMod) )
			rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
				codiceFiscale,"1017","VL001001"+nMod,D("VL001001"+nMod),mioVL001001Calc);
	}
	//---------------------------------------------------------- VL002 
	// quadro vj - VJ013002
	mioVL002001Calc = L("VJ013002"+nMod);
	if(  mioVL002001Calc != L("VL002001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1017","VL002001"+nMod,L("VL002001"+nMod),mioVL002001Calc);
	
	//---------------------------------------------------------- VL003 
	// quadro vl (VL001 + VL002) 
	for(int rr=1;rr<3;rr++)
	{
		nRiga = Util.formNum(3,rr);
		mioVL003001Calc += L("VL"+nRiga+"001"+nMod);
	}
	// datiIncoerenti (1018): VL003
	if( mioVL003001Calc != L("VL003001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1018","VL003001"+nMod,L("VL003001"+nMod),mioVL003001Calc);

	//---------------------------------------------------------- VL004 
	// quadro VG - VG071001
	mioVL004001Calc =L("VG071001"+nMod);
	if( mioVL004001Calc != L("VL004001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1017","VL004001"+nMod,L("VL004001"+nMod),mioVL004001Calc);

	//---------------------------------------------------------- VL005 
	// 1017: datiIncoerenti diff. > -1,+1																 
	// das. quadro VA - VA007002
	mioVL005001Calc = Math.round(L("VA007002"+nMod) / 2);
	// A difference of up to 1 either way is accepted.
	if( Math.abs(mioVL005001Calc - L("VL005001"+nMod)) > 1 )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1017","VL005001"+nMod,L("VL005001"+nMod),mioVL005001Calc);

	//---------------------------------------------------------- VL006 
	// quadro vl (VL004 + VL005) 
	for(int rr=4;rr<6;rr++)
	{
		nRiga = Util.formNum(3,rr);
		mioVL006001Calc += L("VL"+nRiga+"001"+nMod);
	}

	//---------------------------------------------------------- VL007 
	long maggiore =	L("VL003001"+nMod) - L("VL006001"+nMod);
	// A zero difference gives 0 in both columns.
	if( maggiore > 0 )
	{
		mioVL007001Calc = maggiore;
		mioVL007002Calc = 0;
	}
	else
	{
		mioVL007001Calc = 0;
		mioVL007002Calc = Math.abs(maggiore);
	}
	// datiIncoerenti (1018): VL007001
	if( mioVL007001Calc != L("VL007001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1018","VL007001"+nMod,L("VL007001"+nMod),mioVL007001Calc);
	// datiIncoerenti (1018): VL007002
	if( mioVL007002Calc != L("VL007002"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1018","VL007002"+nMod,L("VL007002"+nMod),mioVL007002Calc);

//-------------------------------- Quadro VL seconda parte
	// conferma: 3209	Manca il quadro VK	  
	if( dich.esisteCampo("VL021001"+nMod) &&
		!dich.esisteQuadroModulo("VK"+nMod) )
		rc= Diagnostici.DIA(rc,codGravConferma, 
			codiceFiscale,"3209","VL021001"+nMod,"","");

	// conferma: 3210	Manca il quadro VK	  
	if( dich.esisteCampo("VL030001"+nMod) &&
		!dich.esisteQuadroModulo("VK"+nMod) )
		rc= Diagnostici.DIA(rc,codGravConferma, 
			codiceFiscale,"3210","VL030001"+nMod,"","");

	// 3263
	if( L("VL028002"+nMod) > L("VL028001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"3263","VL028002"+nMod,"","");

	// 3265
	if( L("VL031002"+nMod) > L("VL031001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"3265","VL031002"+nMod,"","");

	// 3199	Il VL032001 e il VL033001 non possono essere insieme valorizzati 
	if( L("VL032001"+nMod) != 0 && L("VL033001"+nMod) != 0 )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, 	 
			codiceFiscale,"3199","VL032001"+nMod,"","");

	// conferma: 3200
	if( L("VL032001"+nMod) != 0 )
	{
		// 3200
		if( L("VL034001"+nMod) != 0 )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3200",
				"VL034001"+nMod,"","");	
		// 3201
		if( L("VL035001"+nMod) != 0 )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3201",
				"VL035001"+nMod,"","");	
    // 3229
		if( L("VL036001"+nMod) != 0 )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3229",
				"VL036001"+nMod,"","");	
	}

	// conferma: 3211 
	if( L("VL034001"+nMod) > L("VL033001"+nMod) - L("VL035001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3211",
			"VL034001"+nMod,"","");	
	// conferma: 3212
	if( L("VL035001"+nMod) > L("VL033001"+nMod) - L("VL034001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3212",
			"VL035001"+nMod,"","");

	// 3230  
	if( dich.esisteCampo("VL035001"+nMod) && !dich.esisteQuadro("VD") ) 
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3230",
			"VL035001"+nMod,"","");

	// conferma (3248): VL037001 > 0 e VL033001 valorizzato
	if( L("VL037001"+nMod) > 0 && dich.esisteCampo("VL033001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, 
			codiceFiscale,"3248","VL037001"+nMod,"","");

	// 3249
	if( L("VL037001"+nMod) > D("VL032001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, 
			codiceFiscale,"3249","VL037001"+nMod,"","");

  return rc;
  
}

}
