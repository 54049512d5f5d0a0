/*
 * Runs consistency checks over a VAT return and merges every result into one return code through
 * Util.aggRc or Diagnostici.DIA. Both entry points, liquida and liquidaUnico, first set the header
 * state (fiscal code, VAT number, severity codes, module count). They then loop over modules
 * 1..max running the per-section checks inherited from LiquidatoreOld, and finish with
 * whole-return checks on VD, VT and section 2 of VL. Which section-2 routine runs depends on the
 * module count, on piuPart and on whether any module has field VA005001. The fields hold state
 * shared between calls, so liquidaControllanti relies on codiceFiscale and part_Iva having been
 * set earlier by liquida.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.resources.RecordParser;
import java.util.Hashtable;
import java.util.Vector;

public class ModelloIVA06	extends LiquidatoreOld
						implements Assistenza
{
	/**
	 * Module count that bounds every module loop; liquidaUnico sets it from maxModuliIVA(), and
	 * liquida sets it from dich.maxModuli().
	 */
	int max				= 0;
	/**
	 * True when the supplier type is 7 or 8; when BI(252) is 1 it lowers codGravDatiIncoerenti
	 * from 16 to 4, and it changes the empty-return check at the end of liquida.
	 */
	boolean pptt_bank    = false;
	/**
	 * Chooses the VL section-2 routine: 0 with one module runs the mono-module check, 0 with
	 * several modules runs the multi-activity check, and 1 with several modules runs the transfer
	 * check once per distinct VAT number.
	 */
	int piuPart 		= 0;
	public String tipo_ModUnico	= "";
	/**
	 * VAT number from the header; liquidaControllanti compares it with field VK001001 of module 1.
	 */
	public String part_Iva		= "";
	public String codiceFiscale="";



/**
 * Raises diagnostic 1013 when Util.controlloCF rejects the declarant's fiscal code, then runs
 * liquidaTRecB(false, false) and writes "1" at position 120 of recordB. The result of liquidaTRecB
 * is not merged, so rc reflects only the fiscal-code check.
 */
public int liquidaTRecBAssistenza()
{
 	int rc = 0;

	int anno = 0;
	
	if( !Util.controlloCF(codFiscDichiarante) )
		rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,
			"1013","XXB02",codFiscDichiarante,"");

	
		liquidaTRecB(false, false);

	recordB.impostaValore("1",120);
	return rc;
}

/** Versione.
* <p>Indica la versione del Liquidatore.*/

public String getVersione(){
	return null;
}
public void resetSezioneIntermediario(RecordParser recordB, String[] dichiarazioneAbbinata ){
}

public boolean isDatiIncoerentiBanchePoste(){
	return false;
}

public int liquidaUnico()
{
    int rc = 0;
    int mm = 0;


	piuPart = 0;

    max = maxModuliIVA();
    pptt_bank = false;
    
	codiceFiscale=BS(2);
	
	codGravDatiIncoerenti = 16;
	// Confirmation severity is 8 when BL(240) equals 1 and 14 otherwise; liquida makes the same
	// choice from BL(8).
	codGravConferma = (BL(240) == 1)? 8 : 14;
	
    part_Iva		= BS(28);

    int flagTrovatoVA5 = 0;

	// Controllo di coerenza sulla casella max moduli
	int numMaxModDic = dich.maxModuli();
	if(tipoFornitore == 7 || tipoFornitore == 8 )
		pptt_bank    = true;
	if(pptt_bank && BI(252) == 1) 
		codGravDatiIncoerenti = 4;
	
	// Above 10000 modules the method stops at once with diagnostic 1034, so no section is checked.
	if(numMaxModDic > 10000)
	{
	rc = Diagnostici.DIA(rc,16,codiceFiscale,
		"1034","XXD",numMaxModDic,"");
	return rc;
	}


	if(dich.esisteQuadro("VO") &&
	   !dich.esisteQuadro("VA") &&
	   !dich.esisteQuadro("VB") &&
	   !dich.esisteQuadro("VC") &&
	   !dich.esisteQuadro("VE") &&
	   !dich.esisteQuadro("VF") &&
	   !dich.esisteQuadro("VG") &&
	   !dich.esisteQuadro("VH") &&
	   !dich.esisteQuadro("VL"))
	{
			rc = Util.aggRc( rc, liquidaVO( "00000001" ) );
			if( BI(19)!=1 )
				rc = Diagnostici.DIA(rc,CODWARNING,codiceFiscale,
					"1019","XXB19",BI(19),1.0);
			if( BI(13)!=0 )
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
					"1019","XXB13",BI(13),0.0);
					
		return rc;
	}

	if( BI(19)!=0 )
		rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
			"1019","XXB19",BI(19),0.0);

	// Only a warning, and it is skipped for an empty return.
	if( BI(13)!=1 && dich.size() !=0)
		rc = Diagnostici.DIA(rc,CODWARNING,codiceFiscale,
			"1019","XXB13",BI(13),1.0);

	// Here the multi-activity check runs before the loop whenever there are several modules,
	// unlike liquida, where it also depends on VA005001.
	if(max > 1)
		rc = Util.aggRc( rc, controllaPiuAtt() );

	for( mm = 1; mm <=max; mm++ )
	{
		// Suffix appended to section and field codes to address this module.
		String nMod = Util.formNum( 8, mm );

        rc = Util.aggRc( rc, liquidaVA( nMod ) );

		// VA, VG and VL run for every module; the other sections run only when the module contains
		// them.
		if (dich.esisteQuadroModulo("VB"+nMod)) rc = Util.aggRc( rc, liquidaVB( nMod ) );
		if (dich.esisteQuadroModulo("VC"+nMod)) rc = Util.aggRc( rc, liquidaVC( nMod ) );
		if (dich.esisteQuadroModulo("VE"+nMod)) rc = Util.aggRc( rc, liquidaVE( nMod ) );
		if (dich.esisteQuadroModulo("VF"+nMod)) rc = Util.aggRc( rc, liquidaVF( nMod ) );
								rc = Util.aggRc( rc, liquidaVG( nMod ) );
		if (dich.esisteQuadroModulo("VH"+nMod)) rc = Util.aggRc( rc, liquidaVH( nMod ) );
		                        rc = Util.aggRc( rc, liquidaVL( nMod ) );
		if (dich.esisteQuadroModulo("VO"+nMod)) rc = Util.aggRc( rc, liquidaVO( nMod ) );

		// Counts the modules carrying VA005001. Any nonzero count sends section 2 of VL to
		// liquidaVLsez2Fall and skips the piuPart branches.
		if(getDichiarazione().esisteCampo("VA005001"+nMod))
		{
			flagTrovatoVA5++;
		}


	} // chiude il for (mm=1; mm<= max ..)
	
	
//		 liquidazione dei quadri in base alle particolari lavorazioni di Unico
	rc = Util.aggRc(rc, liquidaQuadriAutonoma());
	 
	if (dich.esisteQuadro("VD")) {
	rc = Util.aggRc( rc, liquidaVD());
	}
	
	rc = Util.aggRc( rc, liquidaVT());
	
	mm=1;
	String nMod = Util.formNum( 8, mm );
	
	if (flagTrovatoVA5 > 0) rc = Util.aggRc( rc, liquidaVLsez2Fall(flagTrovatoVA5));
	else {
		if ((piuPart == 0) && (max > 1)){
			// With several modules and piuPart 0, each of modules 2..max that fills any of VL020
			// to VL037 gets diagnostic 3291 at severity 4. Section 2 is then checked on module 1
			// alone.
			for (mm= 2; mm <=max; mm++){
				nMod = Util.formNum(8, mm);
				if( dich.contaValorizzati( new String[] {
					"VL020001"+nMod,
					"VL021001"+nMod,
					"VL022001"+nMod,
					"VL023001"+nMod,
					"VL024001"+nMod,
					"VL025001"+nMod,
					"VL026001"+nMod,
					"VL027001"+nMod,
					"VL028001"+nMod,
					"VL029001"+nMod,
					"VL030001"+nMod,
					"VL031001"+nMod,
					"VL032001"+nMod,
					"VL033001"+nMod,
					"VL034001"+nMod,
					"VL035001"+nMod,
					"VL036001"+nMod,
					"VL037001"+nMod }
				) > 0	)
				{
					rc = Diagnostici.DIA(rc,4,codiceFiscale,
						"3291","VL      "+nMod,"","");
				}
			} 
			nMod= "00000001";
			rc = Util.aggRc(rc, liquidaVLsez2PiuAtt(nMod));
		}
		
		if( (max==1) && (piuPart == 0) )
			rc = Util.aggRc(rc, liquidaVLsez2MonoModulo("00000001"));
		
		if( (max>1) && (piuPart == 1) )
		{	
			boolean flagTrovato = false;
			String nModJ;
			String appMod ="";
			
			Vector numeriPIva = new Vector(); 
			Hashtable nMod_pIva= new Hashtable();
			
			nModJ="";
			for (int i=1;i<=max;i++)
			{
				nModJ = Util.formNum(8, i);
				
				nMod_pIva.put(nModJ, dich.prendiValoreCampo("VA001001"+nModJ));
			}
			
			numeriPIva = dich.ricavaValoriDiversiDaQuadroRigaCol("VA","001","001");
			
			rc = Util.aggRc( rc, liquidaVLsez2Trasf("00000001"));
			
			//ora ripartiamo i moduli quadro VL tra le varie partite IVA
			for(int i=0; i<numeriPIva.size();i++)
			{
				nModJ="";
				appMod = (String) numeriPIva.elementAt(i);
				
				for (int j=1;(flagTrovato== false) && (j<=max);j++)
				{
					nModJ=Util.formNum(8, j);
					if(appMod.equals((String) nMod_pIva.get(nModJ)))
						{
							flagTrovato = true;
						}
				}
				
				rc = Util.aggRc( rc, liquidaVLsez2Trasf(nModJ));
				// Reset so the search for the next VAT number can start again from module 1.
				flagTrovato = false;
				
			}
		return rc;
		
		}
		
		}
	
	return rc;
}


/**
 * Raises a severity-16 diagnostic for each forbidden section present, without stopping at the
 * first one. VD is rejected only when tipo_ModUnico is "UNI" (code 3312); VX, VK, VS, VV, VW, VY
 * and VZ are always rejected (code 1024).
 */
public int liquidaQuadriAutonoma()
{
    int rc = 0;
    int mm = 0;

    codiceFiscale	= BS(2);

	// mm is 0 here, so every diagnostic key carries the suffix for module 0.
	String nMod = Util.formNum(8, mm);

	{
		if (dich.esisteQuadro("VD") && tipo_ModUnico.equals("UNI"))
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"3312","VD      "+nMod,"","");		
		}
		
		if (dich.esisteQuadro("VX")) 
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1024","VX      "+nMod,"","");		
		}
		
		if (dich.esisteQuadro("VK")) 
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1024","VK      "+nMod,"","");		
		}
		
		if (dich.esisteQuadro("VS"))
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1024","VS      "+nMod,"","");				
		}
		
		if (dich.esisteQuadro("VV"))
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1024","VV      "+nMod,"","");		
		}
		
		if (dich.esisteQuadro("VW"))
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1024","VW      "+nMod,"","");		
			}
		
		if (dich.esisteQuadro("VY"))
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1024","VY      "+nMod,"","");		
		}
		
		if (dich.esisteQuadro("VZ")) 
		{
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1024",	"VZ      "+nMod,"","");		
		}
	}


    return rc;
}



/**
 * Full check of a stand-alone return. It follows liquidaUnico but also runs liquidaTRecB,
 * liquidaCaselle, VJ, VK, VX, the controlling-company sections and the empty-return check.
 */
public int liquida()
{
	 codGravConferma = (BL(8) == 1)? 8 : 14;

	int rc = 0;
    int mm = 0;
	
    piuPart = 0;

	max = dich.maxModuli();

	if(max > 10000)
	{
		rc = Diagnostici.DIA(rc,16,codiceFiscale,
			"1034","XXD",max,"");
			return rc;
	}

	pptt_bank    = false;
    
     codiceFiscale= BS(2);
     codFiscDichiarante= BS(2);

	codGravDatiIncoerenti = 16;

     part_Iva		= BS(28);
		
    int flagTrovatoVA5 = 0;

	String[] quadri={"VK", "VS", "VV", "VW", "VY", "VZ"};
		
  	
	if( (AI(4) == 7) || (AI(4) == 8) )
		pptt_bank    = true;

	
	if( pptt_bank && (BI(252) == 1) )
		codGravDatiIncoerenti = 4;

	// The B record is checked once, before any module, and its result is merged.
	rc = Util.aggRc(rc, liquidaTRecB( false, false ));		

	for( mm = 1; mm <=max; mm++ )
	{
		String nMod = Util.formNum( 8, mm );

		 // Adds a per-module liquidaCaselle check, plus VJ and VK, to the sequence used in
		 // liquidaUnico.
		 rc = Util.aggRc(rc, liquidaCaselle( nMod ));
        rc = Util.aggRc( rc, liquidaVA( nMod ) );

		if (dich.esisteQuadroModulo("VB"+nMod)) rc = Util.aggRc( rc, liquidaVB( nMod ) );
		if (dich.esisteQuadroModulo("VC"+nMod)) rc = Util.aggRc( rc, liquidaVC( nMod ) );
		if (dich.esisteQuadroModulo("VE"+nMod)) rc = Util.aggRc( rc, liquidaVE( nMod ) );
		if (dich.esisteQuadroModulo("VF"+nMod)) rc = Util.aggRc( rc, liquidaVF( nMod ) );
								rc = Util.aggRc( rc, liquidaVG( nMod ) );
		if (dich.esisteQuadroModulo("VH"+nMod)) rc = Util.aggRc( rc, liquidaVH( nMod ) );
		if (dich.esisteQuadroModulo("VJ"+nMod)) rc = Util.aggRc( rc, liquidaVJ( nMod ) );
		if (dich.esisteQuadroModulo("VK"+nMod)) rc = Util.aggRc( rc, liquidaVK( nMod ) );
		                        rc = Util.aggRc( rc, liquidaVL( nMod ) );
		if (dich.esisteQuadroModulo("VO"+nMod)) rc = Util.aggRc( rc, liquidaVO( nMod ) );


		 if(dich.esisteCampo("VA005001"+nMod))
			flagTrovatoVA5++;

	} // chiude il for (mm=1; mm<= max ..)
	
	// The multi-activity check is skipped as soon as one module has VA005001.
	if (max > 1 && flagTrovatoVA5 == 0) 
		rc = Util.aggRc(rc, controllaPiuAtt());



    if (dich.esisteQuadro("VD"))
		rc = Util.aggRc( rc, liquidaVD());


//*****************************************************************************
//******************* Inizio controlli sezione 2 del quadro VL ****************
//*****************************************************************************

		mm=1;
		String nMod = Util.formNum( 8, mm );
		if (flagTrovatoVA5 > 0) rc = Util.aggRc( rc, liquidaVLsez2Fall(flagTrovatoVA5));
		else {
			
					if ((piuPart == 0) && (max > 1)){
						for (mm= 2; mm <=max; mm++){
							nMod = Util.formNum(8, mm);
							// This list also covers VL028002, VL038001 and VL039001, which are not
							// in the list in liquidaUnico.
							if( dich.contaValorizzati( new String[] {
								"VL020001"+nMod,
								"VL021001"+nMod,
								"VL022001"+nMod,
								"VL023001"+nMod,
								"VL024001"+nMod,
								"VL025001"+nMod,
								"VL026001"+nMod,
								"VL027001"+nMod,
								"VL028001"+nMod,
								"VL028002"+nMod,
								"VL029001"+nMod,
								"VL030001"+nMod,
								"VL031001"+nMod,
								"VL032001"+nMod,
								"VL033001"+nMod,
								"VL034001"+nMod,
								"VL035001"+nMod,
								"VL036001"+nMod,
								"VL037001"+nMod,
								"VL038001"+nMod,
								"VL039001"+nMod}
							) > 0	)
							{
								rc = Diagnostici.DIA(rc,4,codiceFiscale,
									"3291","VL      "+nMod,"","");
							}
						} 
						nMod= "00000001";
						rc = Util.aggRc(rc, liquidaVLsez2PiuAtt(nMod));
					}
					
					if( (max==1) && (piuPart == 0) )
						rc = Util.aggRc(rc, liquidaVLsez2MonoModulo("00000001"));
			
			if( (max > 1) && (piuPart == 1) )
			{	
	
				boolean flagTrovato = false;
				String appMod;
				String nModJ;
				
				Vector numeriPIva = new Vector(); 
				Hashtable nMod_pIva= new Hashtable();
				
				nModJ="";
				for (int i=1;i<=max;i++)
				{
					nModJ = Util.formNum(8, i);
					
					nMod_pIva.put(nModJ, dich.prendiValoreCampo("VA001001"+nModJ));
				}
				
				numeriPIva = dich.ricavaValoriDiversiDaQuadroRigaCol("VA","001","001");
					rc = Util.aggRc( rc, liquidaVLsez2Trasf("00000001"));

				//ora ripartiamo i moduli quadro VL tra le varie partite IVA
				for(int i=0; i<numeriPIva.size();i++)
				{
					nModJ="";
					appMod = (String) numeriPIva.elementAt(i);
					
					for (int j=1;(flagTrovato== false) && (j<=max);j++)
					{
						nModJ=Util.formNum(8, j);
						if(appMod.equals((String) nMod_pIva.get(nModJ)))
							{
								flagTrovato = true;
							}
					}
					
					rc = Util.aggRc( rc, liquidaVLsez2Trasf(nModJ));
					flagTrovato = false;
				}//numero di partite IVA che riguardano quadro VL

			} //max>1 piuPart=1
		}
//*****************************************************************************
//******************* Termine controlli sezione 2 del quadro VL ***************
//*****************************************************************************
		
    mm = 1;
	nMod = Util.formNum( 8, mm );
	
	rc = Util.aggRc( rc, liquidaVT());
	rc = Util.aggRc(rc, liquidaVX());
	
	// liquidaControllanti runs when at least one of VS, VV, VW, VY or VZ is present.
	if (dich.esisteQuadro("VS") || dich.esisteQuadro("VV")
			|| dich.esisteQuadro("VW") || dich.esisteQuadro("VY")
			|| dich.esisteQuadro("VZ"))
		rc = Util.aggRc(rc, liquidaControllanti());
		
	// An empty return gives diagnostic 1028. When pptt_bank is true, it is raised only if BI(209)
	// is nonzero and BI(255) is zero.
	if( dich.size() == 0 )
	{
		if(pptt_bank)
		{
			if(BI(209)!= 0 && BI(255) == 0 )
				rc = Diagnostici.DIA(rc,16,codiceFiscale,
					"1028","","","");	
		}
		else
			rc = Diagnostici.DIA(rc,16,codiceFiscale,
				"1028","","","");
	}
		
	return rc;
}//fine controlli




/**
 * Uses codiceFiscale and part_Iva as set by liquida. A non-blank fiscal code that is not all
 * digits gives 3246. If VK001001 of module 1 differs from part_Iva, each of VS, VV, VY and VZ that
 * is present gets 3271 (VW is not checked). VS, VV and VW are then checked when present, and
 * liquidaVY always runs.
 */
public int liquidaControllanti()
{
	String nMod = Util.formNum(8, 1);
	int rc = 0;

	if(codiceFiscale.trim().length() != 0)
		if( !Util.isNumericoAssoluto(codiceFiscale.trim()) )
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
				"3246","XXB02","","");	

	String partIVAVKA = S("VK001001"+nMod);
	if( !partIVAVKA.equals(part_Iva)  )
	{
		if(dich.esisteQuadro("VS"))
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
				"3271","VS","","");	
		if(dich.esisteQuadro("VV"))
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
				"3271","VV","","");	
		if(dich.esisteQuadro("VY"))
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
				"3271","VY","","");	
		if(dich.esisteQuadro("VZ"))
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
				"3271","VZ","","");	
	}
		
	if (dich.esisteQuadro("VS"))
		rc = Util.aggRc(rc, liquidaVS());

	if (dich.esisteQuadro("VV"))
		rc = Util.aggRc(rc, liquidaVV());

	if (dich.esisteQuadro("VW"))
		rc = Util.aggRc(rc, liquidaVW());


	rc = Util.aggRc(rc, liquidaVY());


	return rc;
}

}//fine controlli
