package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza
{
	/**
	 * Read only in liquidaVGsezione4, where it chooses between inserting calculated values and
	 * checking declared ones.
	 */
	boolean assistenza  = false;
	/**
	 * Passed to every diagnostic so that each message refers to this taxpayer.
	 */
	public String codiceFiscale = "";

	/** Compilazione assistita dei campi di versamento del quadro VG */
	public void liquidaVGriempi(String mm, String quadro)
	{
		String nMod  = "";

		// Module number padded to 8 characters; every field key is an 8-character row/column code
		// followed by this suffix.
		nMod = Util.formNum(8,mm);

		// quadro VE o VL
		if (quadro.equals("VE")||quadro.equals("VL"))
		{
			// The sections are checked in the order 4, 5, 7 and only the first box found is used,
			// so with several boxes set only one VG04x row is filled.
			if ( dich.esisteCampo("VG000004" + nMod) )
			{
				/*
				 Compilazione assistita della sezione 4 di versamento:
				 Compila la colonna 1 della riga VG040
				 a) uguale al 50% della colonna 1 del rigo VE041.
				 Compila la colonna "Da Versare" (rigo VG071..)
				 a) con l'importo della colonna 1 del rigo VG040 piu' il rigo VG070.
				*/
				inserisciCampo("VG040001" + nMod, Math.round(D("VE041001" + nMod) * 0.50 ));
				/* "Da Versare" */
				inserisciCampo("VG071001" + nMod, L("VG040001" + nMod) + L("VG070001" + nMod) );
			}
			else if ( dich.esisteCampo("VG000005" + nMod) )
			{
				/*
				Compilazione assistita della sezione 4 di versamento:
				Compila VG041 colonna 1 uguale a 1/3 della colonna 1 del rigo VE041.
				Compila la colonna "Da Versare" (rigo VG071..)
				a) con l'importo della colonna 1 del rigo VG041 piu' il rigo VG070.
				*/
				inserisciCampo("VG041001" + nMod, Math.round( L("VE041001" + nMod) / 3 ));
				/* "Da Versare" */
				inserisciCampo("VG071001" + nMod, L("VG041001" + nMod) + L("VG070001" + nMod) );
			}
			else
			if ( dich.esisteCampo("VG000007" + nMod) )
			{
				/*
				Compilazione assistita della sezione 4 di versamento:
				Compila la colonna 1 della riga VG043
				a) uguale al 50% della colonna 1 del rigo VE041.
				Compila la colonna "Da Versare" (rigo VG071..)
				a) con l'importo della colonna 1 del rigo VG043 piu' il rigo VG070.
				*/
				inserisciCampo("VG043001" + nMod, Math.round( L("VE041001" + nMod) * 0.50 ));
				/* "Da Versare" */
				inserisciCampo("VG071001" + nMod, L("VG043001" + nMod) + L("VG070001" + nMod) );
			}
		}

		// quadro VF o VL
		if (quadro.equals("VF")||quadro.equals("VL"))
		{
		  /* Compilazione assistita della colonna "Da Versare" (rigo VG071..), sommata al rigo VG070:
			a) con la colonna 1 del rigo VG038 se e' stata selezionata la sezione 3,
			b) con la colonna 1 del rigo VG063 se e' stata selezionata la sezione 5,
			c) altrimenti con la colonna 1 del rigo VF020
			*/
			if ( dich.contaValorizzati( new String[]{ "VG000001" + nMod , "VG000002" + nMod , "VG000003" + nMod , "VG000004" + nMod ,
																								"VG000005" + nMod , "VG000006" + nMod , "VG000007" + nMod , "VG000008" + nMod }  ) != 0
			&&  ! dich.esisteCampo("VG000001" + nMod)
			&&  ! dich.esisteCampo("VG000002" + nMod)	 )
			{
	    	if ( dich.esisteCampo( "VG000003" + nMod ) )
				{
					/*
					Compila la colonna 1 del rigo VG038:
					a) 	uguale alla colonna 1 del rigo VF020 se e' compilato il rigo VG030;
					b) 	uguale alla colonna 2 del rigo VG032 se sono compilati i righi VG031 o VG032;
					c) 	a 0 se sono compilati i righi VG033 o VG034;
					d) 	se sono compilati i righi VG035, VG036 o VG037 con il calcolo sulla percentuale VG035007.
					*/
					double mioVG038001  = 0;

					// The four assignments below run in sequence with no else, so the last
					// matching group wins: percentage rows over VG033/VG034 over VG031-VG032 over
					// VG030.
					if (  dich.esisteCampo("VG030001" + nMod) )
					{
						mioVG038001  = L("VF020001" + nMod);
				  	}
				  	if ( dich.contaValorizzati( new String[]{ "VG031001" + nMod , "VG032001" + nMod , "VG032002" + nMod } ) > 0 )
				  	{
						mioVG038001  = L("VG032002" + nMod);
				  	}
	    		if (  dich.esisteCampo("VG033001" + nMod) || dich.esisteCampo("VG034001" + nMod) )
					{
						mioVG038001  = 0;
				  	}
				  /* Calcolo automatico per la sola sezione 3 */
		    		if (  dich.contaValorizzati( new String[]{ "VG035001" + nMod , "VG035002" + nMod , "VG035003" + nMod , "VG035004" + nMod ,
		    																					"VG035006" + nMod , "VG035007" + nMod , "VG036001" + nMod , "VG037001" + nMod }  ) > 0 )
					{
						// Overwrites any value set above whenever a percentage field is filled. (F
						// + VG036 - VG037) times VG035007 percent, minus VG036 plus VG037: e.g.
						// F=10000, VG036=200, VG037=0 at 80% gives round(10200*0.8) - 200 = 8160 -
						// 200 = 7960.
						mioVG038001  = Math.round( ( L("VF020001" + nMod) + L("VG036001" + nMod) - L("VG037001" + nMod)) * L("VG035007" + nMod) / 100.0 - L("VG036001" + nMod) + L("VG037001" + nMod)  );
					}

					inserisciCampo("VG038001" + nMod, mioVG038001);
					/* "Da Versare" */
					inserisciCampo("VG071001" + nMod, L("VG038001" + nMod) + L("VG070001" + nMod) );
		    	}
					else
					if ( dich.esisteCampo( "VG000008" + nMod ) )
					{
							/*
							Compila la colonna riga 71
							a) con la colonna 1 del rigo VG063 se e' stata selezionata la sezione 5
							*/
							inserisciCampo("VG071001" + nMod, L("VG063001" + nMod) + L("VG070001" + nMod) );
					}
			}
			else
			{
				// Reached when no section box is set or when box 1 or 2 is set: "Da Versare" then
				// takes VF020 directly.
				inserisciCampo("VG071001" + nMod, L("VF020001" + nMod) + L("VG070001" + nMod) );
			}
		}
	}

	/**
	* liquidaVGsezione1
	* Controlli formali x VG sezione 1
	*/
	public int liquidaVGsezione1(String mm)
	{
		int rc = 0;

		String nMod  = Util.formNum(8,mm);
		// 3190: manca la casella della sezione 1
		if ( ! dich.esisteCampo("VG000001" + nMod) )
		{
			// rc is passed through each Diagnostici.DIA call so that every check can update the
			// returned code; the method keeps going after each error.
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3190", "VG000001" + nMod,"","");
		}
	/*
	I righi VG002 e VG003 non possono essere compilati insieme
	*/
		if ( dich.esisteCampo("VG002001" + nMod) && dich.esisteCampo("VG003001" + nMod) )
		{
			// Reported against VG002001 only, though both rows are involved.
			rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"3207","VG002001" + nMod,"","");
		}
		return rc;
	}

	/**
	* liquidaVGsezione2
	* Controlli formali x VG sezione 2
	*/
	public int liquidaVGsezione2(String mm)
		{
		int rc = 0;
		String nMod  = Util.formNum(8,mm);
		// 3191: manca la casella della sezione 2
		if ( ! dich.esisteCampo("VG000002" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3191", "VG000002" + nMod,"","");
		}
	/*
	Con la sezione 2 non deve essere compilato il rigo VA021
	*/
		if ( dich.esisteCampo("VA021001" + nMod) )
		{
			// The error is attached to the section 2 box, not to VA021.
			rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"3240","VG000002" + nMod,"","");
		}
		return rc;
		}

	/**
	* liquidaVGsezione3
	* Controlli formali x VG sezione 3
	*/
	public int liquidaVGsezione3(String mm)
		{
		int rc = 0, sezione3_1 = 0, sezione3_2 = 0, sezione3_3 = 0, sezione3_4 = 0, sezione3_5 = 0;
		double mioVG038001 = 0.0, mioVG035007 = 0.0, denominatore = 0.0, numeratore = 0.0;

		String nMod  = Util.formNum(8,mm);

		// 3192: manca la casella della sezione 3
		if ( ! dich.esisteCampo("VG000003" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3192", "VG000003" + nMod,"","");
		}

	/*
	Con la sezione 3 non deve essere compilato il rigo VA020
	*/
		if ( dich.esisteCampo("VA020001" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"3241","VG000003" + nMod,"","");
		}

	/*
	Nella sezione 3 va compilato uno solo dei gruppi VG030, VG031-VG032, VG033 o VG034;
	se nessuno e' compilato si usa il calcolo a percentuale (VG035-VG037)
	*/
		if (  dich.esisteCampo("VG030001" + nMod) )
		{
			sezione3_1 = 1;
	  	}
		if ( dich.contaValorizzati( new String[]{ "VG031001" + nMod , "VG032001" + nMod , "VG032002" + nMod } ) > 0 )
		{
			sezione3_2 = 1;
	  }
		if (  dich.esisteCampo("VG033001" + nMod) )
		{
			sezione3_3 = 1;
	  }
		if (  dich.esisteCampo("VG034001" + nMod) )
		{
			sezione3_4 = 1;
	  }

   		// The percentage group counts as chosen only when none of the four explicit groups is
   		// filled, so sezione3_5 can never add to a count above 1 on its own.
   		if ( ( sezione3_1 + sezione3_2 + sezione3_3 + sezione3_4) == 0 )
  		{
				sezione3_5 = 1;
  		}
    // 	Se il numero di gruppi compilati della sezione 3 e' maggiore di 1 allora errore
    if ( sezione3_1 + sezione3_2 + sezione3_3 + sezione3_4 + sezione3_5 > 1 )
    {
			// When more than one group is filled, no VG038 value is computed and 0 is inserted and
			// compared further down.
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"3196","VG      " + nMod,"","");
	  }
		else
  	{
  			/*
  			Compila la colonna 1 del rigo VG038:
  			a) 	uguale alla colonna 1 del rigo VF020 per il rigo VG030;
  			b) 	uguale alla colonna 2 del rigo VG032 per i righi VG031-VG032;
  			c) 	a 0 per i righi VG033 e VG034;
  			d) 	altrimenti con il calcolo sulla percentuale VG035007.
  			*/
			if ( sezione3_1 == 1 )
			{
				mioVG038001 = L("VF020001" + nMod);
			}
			if ( sezione3_2 == 1 )
			{
				mioVG038001 = L("VG032002" + nMod);
			}
			if ( sezione3_3 == 1 )
			{
				mioVG038001 = 0;
			}
			if ( sezione3_4 == 1 )
			{
				mioVG038001 = 0;
			}
			if ( sezione3_5 == 1 )
			{
				/*
				percentuale VG035007 = denominatore / numeratore * 100, limitata tra 0 e 100
				(VE r40 + VG035 r01 + VG035 r05 + VG035 r06 - VE r33 + VG035 r04) / (VE r40 + VG035 r05 + VG035 r06 - VG035 r02 - VG035 r03)
				*/
				denominatore =
					D("VE040001" + nMod) +
					D("VG035001" + nMod) +
					D("VG035005" + nMod) +
					D("VG035006" + nMod) -
					D("VE033001" + nMod) +
					D("VG035004" + nMod);
				numeratore =
						D("VE040001" + nMod) +
						D("VG035005" + nMod) +
						D("VG035006" + nMod) -
						D("VG035002" + nMod) -
						D("VG035003" + nMod);
				// Clamped to 0..100 after rounding; a zero "numeratore" yields infinity or NaN,
				// and Math.round turns them into Long.MAX_VALUE or 0, so the result becomes 100 or
				// 0. Example: 9000/12000 gives 75.
				mioVG035007 = Math.max( 0 , Math.min( 100 , Math.round(denominatore / numeratore * 100) ) );

					// The computed percentage is written before the check, so the comparison and
					// the VG038 formula below read the field after insertion; the tolerance test
					// only differs if inserisciCampo keeps a declared value.
					inserisciCampo("VG035007" + nMod, mioVG035007);
					// controlla con tolleranza di 1
					if ( Math.abs(mioVG035007 - L("VG035007" + nMod)) > 1 )
					{
						rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG035007" + nMod ,L("VG035007" + nMod),mioVG035007);
					}

				// Same formula as in liquidaVGriempi; it uses the percentage as stored in
				// VG035007, not the local value.
				mioVG038001  = Math.round( ( L("VF020001" + nMod) + L("VG036001" + nMod) - L("VG037001" + nMod)) * L("VG035007" + nMod) / 100.0 - L("VG036001" + nMod) + L("VG037001" + nMod)  );
			}
		}

			/*
			Con i gruppi VG030, VG031-VG032, VG033 o con il calcolo a percentuale deve essere compilato il rigo VE033
			*/
			if ( ! dich.esisteCampo("VE033001" + nMod) && ( sezione3_1 == 1 || sezione3_2 == 1 || sezione3_3 == 1  || sezione3_5 == 1 ) )
			{
				// VG034 alone is exempt from needing VE033.
				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"3288","VG      " + nMod,"","");
	  	}
			// controlla VG038001
			inserisciCampo("VG038001" + nMod, mioVG038001);
			if ( Math.abs( mioVG038001 - D("VG038001" + nMod ) ) > 1 )
			{
				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG038001" + nMod, D("VG038001" + nMod), mioVG038001);
			}
		return rc;
		}

	/**
	* liquidaVGsezione4
	* Controlli formali x VG sezione 4
	*/
	public int liquidaVGsezione4(String mm)
		{
		int rc = 0;
		String nMod  = Util.formNum(8,mm);
		String VA002001 = S("VA002001" + nMod);
		long mioVG040001Calc = 0, mioVG041001Calc = 0, mioVG042001Calc = 0, mioVG042002Calc = 0, mioVG043001Calc = 0;

		/* 3193: rigo VG040 compilato senza la relativa casella */
	 	if (  dich.esisteCampo("VG040001" + nMod ) && ! dich.esisteCampo("VG000004" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3193", "VG040001" + nMod,"","");
	  	}
		/* 3194: rigo VG041 compilato senza la relativa casella */

	  	if (  dich.esisteCampo("VG041001" + nMod ) && ! dich.esisteCampo("VG000005" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3194", "VG041001" + nMod,"","");
		}

		/*
	   Se sono inseriti dati nei righi VG042 o VG043
	   allora va compilata la relativa casella.
	    */
		if ( dich.esisteQuadroRigaModello("VG042" + nMod ) &&  ! dich.esisteCampo("VG000006" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3243", "VG042001" + nMod,"","");
		}
		if ( dich.esisteQuadroRigaModello("VG043" + nMod ) && ! dich.esisteCampo("VG000007" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3266", "VG043001" + nMod,"","");
		}

		// controlla VG040 / 41 / 43
		mioVG040001Calc = Math.round( L("VE041001" + nMod) * 0.50 );
		// L returns an integer type here, so the division by 3 truncates before Math.round; e.g.
		// 100 gives 33, not 33.33. The same holds for /2 below, where 101 gives 50 while 0.50 in
		// VG040 gives 51.
		mioVG041001Calc = Math.round( L("VE041001" + nMod) / 3 );
		mioVG043001Calc = Math.round( L("VE041001" + nMod) / 2 );
	  // In assisted mode values are inserted and not checked; otherwise each row is checked only
	  // when its section box holds a positive value, with a tolerance of 1.
	  if ( assistenza )
	  {
		  // inserisci
		  if ( dich.esisteCampo("VG000004" + nMod) )
		  {
			  inserisciCampo("VG040001" + nMod, mioVG040001Calc);
		  }
		  if ( dich.esisteCampo("VG000005" + nMod) )
		  {
		  inserisciCampo("VG041001" + nMod, mioVG041001Calc);
		  }
		  if ( dich.esisteCampo("VG000007" + nMod) )
		  {
		 	inserisciCampo("VG043001" + nMod, mioVG043001Calc);
		  }
	  }
	  else
	  {
	    // controlla
	    if ( Math.abs(mioVG040001Calc - L("VG040001" + nMod)) > 1 && L("VG000004" + nMod) > 0 )
			{
			  rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"1018","VG040001" + nMod,L("VG040001" + nMod),mioVG040001Calc);
			}
	    if ( Math.abs(mioVG041001Calc - L("VG041001" + nMod)) > 1 && L("VG000005" + nMod) > 0 )
			{
			  rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"1018","VG041001" + nMod,L("VG041001" + nMod),mioVG041001Calc);
			}
	    if ( Math.abs(mioVG043001Calc - L("VG043001" + nMod)) > 1 && L("VG000007" + nMod) > 0 )
			{
			  rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"1018","VG043001" + nMod,L("VG043001" + nMod),mioVG043001Calc);
			}
	  }

	  // VG040 is accepted only when VA002001 equals "55235".
	  if  ( L("VG040001" + nMod) > 0 && ! VA002001.equals("55235") )
	  {
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"3290","VG040001" + nMod,"","");
	  }
	  /*
    Compilazione assistita della sezione 4 :
           • 	Compila la riga 42.1 con 1/2 della riga VE023,
           • 	Compila la riga 42.2 con 1/2 della riga VE025
		*/

		if ( dich.esisteCampo("VG000006" + nMod ) )
		{

			// VG042 is always inserted and then checked whenever its box is set, in both assisted
			// and plain mode.
			mioVG042001Calc = Math.round( L("VE023001" + nMod) * 0.5 );
			mioVG042002Calc = Math.round( L("VE025001" + nMod) * 0.5 );
			// inserisci
			inserisciCampo("VG042001" + nMod, mioVG042001Calc);
			inserisciCampo("VG042002" + nMod, mioVG042002Calc);
			// controlla
			if ( Math.abs(L("VG042001" + nMod) - mioVG042001Calc) > 1 )
			{
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"1018","VG042001" + nMod, L("VG042001" + nMod),mioVG042001Calc);
			}
			if ( Math.abs(L("VG042002" + nMod) - mioVG042002Calc) > 1 )
			{
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale,"1018","VG042002" + nMod, L("VG042002" + nMod),mioVG042002Calc);
			}
		}
		return rc;
		}

	/**
	* liquidaVGsezione5
	* Controlli formali x VG sezione 5
	*/
	public int liquidaVGsezione5(String mm)
		{
		String nMod  = Util.formNum(8,mm);
		// Three-digit row number built on each pass of the loop below.
		String nRiga = "";
		int rc = 0;
		double appoggio = 0.0d;
		double appoggioArr = 0.0d;
		// The seven rates match rows VG052..VG058 in order; the table length bounds the loop
		// below.
		double [] percenEsez = { 2.0D , 4.0D , 7.0D , 7.5D , 8.5D , 9.0D , 12.5D };
		long mioVG060001Calc = 0 , mioVG060002Calc = 0 , mioVG063001Calc = 0;
		long dichImpon = 0, dichImpos = 0 ;

		// 3195: manca la casella della sezione 5
		if ( ! dich.esisteCampo("VG000008" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3195", "VG      " + nMod,"","");
		}

	/*                      	Controllo assistito
	·  	Compila la colonna 2 delle righe da 52 a 58 con l'importo della colonna 1 moltiplicato per la relativa percentuale,
	arrotondato
	*/

		for ( int rr = 1 ; rr < 8 ; rr++ )
		{
			// Rows VG052..VG058, one per rate in percenEsez at index rr - 1; e.g. rr=1 gives row
			// "052" at 2%, so 1000 gives 20.
			nRiga = Util.formNum(3,rr + 51 );
			dichImpon  = L("VG" + nRiga + "001" + nMod);
			appoggio   = dichImpon * percenEsez[rr - 1] / 100;
			// Arrotondamento
			appoggioArr = Math.round(appoggio);

			inserisciCampo("VG" + nRiga + "002" + nMod, appoggioArr);
			dichImpos  = L("VG" + nRiga + "002" + nMod);
			mioVG060001Calc+= dichImpon;
			mioVG060002Calc+= dichImpos;
			// The inequality test is redundant with the tolerance; a difference of 1 is accepted.
			if ( appoggioArr != dichImpos && Math.abs(appoggioArr - dichImpos) > 1 )
			{
				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG" + nRiga + "002" + nMod, dichImpos, appoggioArr );
			}
		}

		// VG059 adds only to the tax column 2 of VG060, not to the taxable column 1.
		mioVG060002Calc += L("VG059001" + nMod);
		// VG063 = total tax plus VG061 plus VG062; in liquidaVGriempi it feeds "Da Versare" for
		// section 5.
		mioVG063001Calc =  mioVG060002Calc + L("VG061001" + nMod) + L("VG062001" + nMod);

		//inserisci
		inserisciCampo("VG060001" + nMod, mioVG060001Calc);
		inserisciCampo("VG060002" + nMod, mioVG060002Calc);
		inserisciCampo("VG063001" + nMod, mioVG063001Calc);

		// controlla VG060 / 63
		if ( Math.abs(mioVG060001Calc - L("VG060001" + nMod)) > 1 )
		{
			rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG060001" + nMod ,L("VG060001" + nMod),mioVG060001Calc);
		}
		if ( Math.abs(mioVG060002Calc - L("VG060002" + nMod)) > 1 )
		{
			rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG060002" + nMod ,L("VG060002" + nMod),mioVG060002Calc);
		}
		if ( Math.abs( L("VG063001" + nMod) - mioVG063001Calc) > 1 )
		{
			rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG063001" + nMod ,L("VG063001" + nMod),mioVG063001Calc);
		}
		return rc;
		}


}
