package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.DataSogei;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/**
 * Formal checks on record B of the 770 model; each failed rule is reported through
 * Diagnostici.DIA, which folds its severity into the running return code.
 */
public class Modello77006 extends LiquidatoreOld  implements Assistenza
{
	private boolean isBanchePoste = false;

	/**
	 * Returns the accumulated code; every check runs even after an earlier one fails, so one call
	 * reports all field errors at once.
	 */
	public int liquidaTRecBAssistenza()
	{
		int rc = 0;

		LiquidatoreOld.CODWARNING = 4;
		// Incoherent-data diagnostics drop from severity 16 to 4 only when isBanchePoste is set
		// and field 252 equals 1; every other case stays at 16.
		codGravDatiIncoerenti = isBanchePoste && BI(252) == 1 ? 4:16;
		codGravConferma = flagConferma?8:14;
		codFiscDichiarante = BS(2).trim();


		////////////////////////////////////////
		//Controlli sulla data e relative varie
		////////////////////////////////////////
		DataSogei	dataCorrente	= new DataSogei(Util.getDataCorrente());
		// Today's date packed as yyyymmdd, for example 2006-03-07 gives 20060307, so dates can be
		// compared as plain integers further down.
		int dataCorr				= Integer.parseInt(
				new StringBuffer(Util.formNum(4,dataCorrente.getAnno()))
				.append(Util.formNum(2,dataCorrente.getMese()))
				.append(Util.formNum(2,dataCorrente.getGiorno())).toString());


		int  annoCorr = Integer.parseInt(Util.formNum(4,dataCorrente.getAnno()));




		String cogn = BS(25).trim();
		String nome = BS(26).trim();
		String denom= BS(27).trim();
		String dataNascita = BS(40).trim();
		String sesso       = BS(41).trim();


		///////////////////////////////////////////////////////////
		//Controlli sulle sezioni "SEZIONE B - SEZ. I PERSONA FISICA"
		//"SEZIONE B - SEZ. II - ALTRI SOGGETTI"
		///////////////////////////////////////////////////////////

		//Controllo campo Codice Fiscale (B2)
		if (codFiscDichiarante.length() == 0) {
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXB02","","");
		} else {
			if (!Util.controlloCF(codFiscDichiarante)) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB02","","");				
			}
		}

		// A numeric fiscal code with a denomination marks a non-natural person; a numeric code
		// with no denomination still falls into the natural-person checks below.
		boolean isPNF = false;
		//Controllo valorizzazione Cognome (B25)+Nome (B26) Persona Fisica e Denominazione (B27) Non Persona Fisica
		if (Util.isNumericoAssoluto(codFiscDichiarante)&&denom.length() != 0) {
			isPNF = true; 

		}
		if (isPNF)
		{
			if (cogn.length()!=0 || nome.length()!=0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6118","XXB25","","");
			}
			if (denom.length() != 0 && BS(58).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB58","","");
			}
		}
		else
		{
			if (cogn.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB25","","");
			}
			if (nome.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB26","","");
			}
			if (BI(40) == 0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB40","","");
			}
			else
			{
				if (!Util.controlloData(dataNascita)) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB40","","");
			}
			if (sesso.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB41","","");
			}
			if (BS(38).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB38","","");
			}
			//Controlli sul CodiceFiscale secondo l'algoritmo di Sogei
			if (!Util.isNumericoAssoluto(codFiscDichiarante))
			{
				// The birth date is read as ddmmyyyy: day from 0-2, month from 2-4, year from 4-8.
				// This runs even when field 40 was empty or failed controlloData, so a short or
				// non-numeric date can throw here.
				CF c = new CF(	codFiscDichiarante,
						cogn,
						nome,
						dataNascita.substring(4,8),
						Integer.parseInt(dataNascita.substring(2,4)),
						Integer.parseInt(dataNascita.substring(0,2)),
						sesso
				);
				// CF return codes 5, 6 and 7 map to mismatches on surname, first name and birth
				// date respectively; any other code raises nothing here.
				if (c.getCfCodiceRitorno() == 5 ) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6119","XXB25","","");
				}
				if (c.getCfCodiceRitorno() == 6 ) {		  
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6120","XXB26","","");
				}
				if (c.getCfCodiceRitorno() == 7 ) {		  
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6121","XXB40","","");
				}
			} //Fine if esiste Cf 
		} //Fine if esiste Persona Fisica


		// Controllo Cod. Att. Economica
		String codAttiv = BS(32).trim();
		if (codAttiv.length()!=0 && !Util.esisteCodAtt(codAttiv)) {
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6125","XXB32","","");
		}

		// Controllo Telefono
		String tel = BS(33).trim();
		if (tel.length() != 0) {
			if (!Util.isNumericoAssoluto(tel)) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXB33","","");
			}
		}

		// Controllo Fax
		String fax = BS(34).trim();
		if (fax.length() != 0) {
			if (!Util.isNumericoAssoluto(fax)) { 
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXB34","","");
			}
		}

		//**Controllo su l'indirizzo email inserito che è obbligatorio rispettare
		// le seguenti condizioni:
		//1. contiene almeno un punto '.' e @
		//2. l'indirizzo email contiene una sola @
		//3. la @ non è il primo carattere della stringa
		//4. la @ non è l'ultimo carattere della stringa
		//5. il punto '.' non è il primo carattere della stringa
		//6. il punto '.' non è l'ultimo carattere della stringa
		//7. il punto deve essere dopo la @

		String email = BS(35).trim();
		// Only a non-empty email is checked, and every broken rule raises its own 1019, so one bad
		// address can produce several diagnostics.
		if (email.length()!=0)
		{
			char []	mail 		= email.toCharArray();
			char 	chiocciola 	= '@';
			char    punto		= '.';

			//Controllo che la lunghezza sia minima

			if (email.length()<5)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			//controlli 3,4
			if (mail[0] == chiocciola || mail[mail.length-1] == chiocciola)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			// controlli 5,6
			if (mail[0] == punto || mail[mail.length-1] == punto)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}

			//controllo 1,2,7
			int numChiocciole = 0;
			int numPunti      = 0;

			int indexOfChiocciola = 0;
			int indexOfPunto = 0;
			// The count test sits inside the loop, so each character after the second @ raises
			// another 1019, not just one.
			for (int i=0;i<mail.length;i++)
			{
				if (mail[i] == chiocciola)
				{
					numChiocciole++;
					indexOfChiocciola = i;
				}
				if (numChiocciole>1)
				{
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
				}

				if (mail[i] == punto)
				{
					numPunti++;
					// Only the last '.' and the last '@' are kept, so rule 7 compares the final
					// dot with the final @; a dot before the @ passes as long as a later dot
					// follows it.
					indexOfPunto = i;
				}
			}
			//controllo 1,2
			if (numChiocciole == 0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			if (numPunti == 0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}
			//controllo 7
			if (indexOfChiocciola>indexOfPunto)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			}



		}



		//**************************************************
		//** Controlli FORMALE su SEZIONE I B             **
		//**************************************************
		boolean sezPersFisica = Util.esisteAlmenoUnCampo(recordB,
				new int[]{38,39,40,41,44,45,46,47,49});
		boolean sezAltriSogg= Util.esisteAlmenoUnCampo(recordB,
				new int[]{57,58,59,60,61,62,63,64,65,66,71,72,73,82,84,85,79});

		// The natural-person block and the other-subjects block are mutually exclusive; filling
		// both raises 6122.
		if ( sezPersFisica && sezAltriSogg)
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6122","XXB","","");
		}
		
		
		
		
		if (sezPersFisica)
		{
			//Controllo mancanza B44
			if (BS(44).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB44","","");

			//Controllo compilazione B46 se presente B45
			if (BS(45).trim().length() != 0 && BS(46).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB46","","");

			//Controllo compilazione B47 se presente B45
			if (BS(45).trim().length() != 0 && BI(47) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB47","","");

			//Controllo Lunghezza di 5 caratteri (B47)
			if (BL(47) != 0 && BS(47).trim().length() != 5) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB47",BL(47),"");

			//Controllo data (B49): mm 1..12, aaaa 2003..anno corr.
			String data = BS(49).trim();
			// B49 is read as ddmmyyyy, month at 2-4 and year from 4 onward. Anything shorter than
			// 6 characters skips the range check silently.
			if ( BL(49) != 0 && data.length() >= 6)
			{
				int mm   = Integer.parseInt(data.substring(2,4));
				int aaaa = Integer.parseInt(data.substring(4));
				if(mm<1 || mm>12 || aaaa< 2003 || aaaa>annoCorr)
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB49",data,"");
			}
		}// FINE IF ESISTE PERSONA FISICA


		// The foreign country code is checked whatever section is filled in.
		if (BL(85) != 0 && !Util.esisteCodicePaeseEstero(BS(85).trim()))
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB85",BL(85),"");
		}

		if (sezAltriSogg)
		{
			//passa il controllo se il campo è a zero oppure se è presente allora deve avere:
			// mm 1..12
			// aaaa 2003..anno corr.
			String data = BS(57).trim();
			// Unlike B49, B57 and B62 are read as mmyyyy, month at 0-2 and year at 2-6.
			if (BL(57) != 0 && data.length() >= 6)
			{
				int mm   = Integer.parseInt(data.substring(0,2));
				int aaaa = Integer.parseInt(data.substring(2,6));
				if(mm<1 || mm>12 || aaaa < 2003 || aaaa>annoCorr)
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB57",data,"");
			}

			if (BS(59).trim().length() != 0 && BS(60).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB60","","");

			//Controllo compilazione B61 se presente B59
			if (BS(59).trim().length() != 0 && BI(61) == 0)	rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB61","","");

			//Controllo Lunghezza di 5 caratteri (B61)
			if (BL(61) != 0 && BS(61).trim().length() != 5) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB61",BL(61),"");

			data = BS(62).trim();
			if ( BL(62) != 0 && data.length() >= 6)
			{
				int mm   = Integer.parseInt(data.substring(0,2));
				int aaaa = Integer.parseInt(data.substring(2,6));
				// The upper year bound here is the fixed 2006, not the current year used for B49
				// and B57.
				if(mm<1 || mm>12 || aaaa< 2003 || aaaa > 2006)
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB62",data,"");
			}

			//Controllo compilazione B75, se compilato almeno uno dei campi B74,B76,B77.
			if (Util.esisteAlmenoUnCampo(recordB,new int[]{74,76,77}))
			{
				if (BS(75).trim().length() == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB75","","");
			}

			//Controllo compilazione B63 se presente almeno uno dei campi da B64 a B66
			if (Util.esisteAlmenoUnCampo(recordB,64,66) && BS(63).trim().length() == 0)
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB63","","");

			//Controllo compilazione B65 se presente almeno uno dei campi B63,B64,B66.
			if (Util.esisteAlmenoUnCampo(recordB,new int[]{63,64,66}) && BS(65).trim().length() == 0)
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB65","","");

			//Controllo compilazione B66 se presente almeno uno dei campi B63,B64,B65.
			if (Util.esisteAlmenoUnCampo(recordB,new int[]{63,64,65}) && BI(66) == 0)
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB66","","");

			//Controllo Lunghezza di 5 caratteri (B66)
			if (BL(66) != 0 && BS(66).trim().length() != 5) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB66",BL(66),"");

			//Controllo compilazione B71
			if (BI(71) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB71","","");
			//Controllo compilazione B72
			if (BI(72) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB72","","");
			//Controllo compilazione B73
			if (BI(73) == 0) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB73","","");



			//Controllo CF (B79)
			long			   cfDicastero     = BL(79);
			// B79 is checked only when its numeric value is non-zero.
			if (cfDicastero != 0 && !Util.controlloCF(BS(79).trim())) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB79","","");
		}

		//Controllo se il campo XXY38 inizia con 1
		if (!Util.isNumericoAssoluto(codFiscDichiarante) && BS(238).trim().length() > 0 && BS(238).substring(0,1).equals("1"))
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6022","XXY38","","");
		}

		// sezRappFirmDich is true when every listed signer field is empty, so the negated branch
		// below runs whenever any of them is filled.
		boolean sezRappFirmDich = Util.esistenzaTuttiCampi(recordB,
				new int[] {93,95,96,97,98,99,100,101,102,103,104,105,106,107,108},false);	

		// Filling the other-subjects section together with any signer field raises 6126.
		if ( sezAltriSogg && sezRappFirmDich)
		{
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6126","XXB93","","");
		}

		if (!sezRappFirmDich)
		{
			String 	cfRapp					  = BS(93).trim();
			int     codCarica 		        = BI(95);
			String  denom_Rapp     	  = BS(97).trim();
			String  cogn_Rapp          = BS(98).trim();
			String  nomeRapp           = BS(99).trim();
			String  sessoRapp          = BS(100).trim();
			String  dataNascitaRapp   = BS(101).trim();
			if (cfRapp.length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXB93","","");
			} else {
				if (!Util.controlloCF(cfRapp)) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB93","","");
				} 
			}
			if (codCarica == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB95","","");
			} else {
				// With a non-natural-person declarant, signer role codes 2, 7 and 11 are refused.
				if (isPNF && (codCarica == 2 || codCarica ==  7 || codCarica == 11)) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6367","XXB95","","");  
				}
			}

			// A numeric signer code means an entity: personal fields B98 to B103 must be empty and
			// the denomination is required.
			if (Util.isNumericoAssoluto(cfRapp))
			{
				if (Util.esisteAlmenoUnCampo(recordB,98,103))  {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6123","XXB","","");
				}
				if ( denom_Rapp.length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB97","","");
				}
			}
			else  //Se Rappresentante Persona Fisica
			{
				if (denom_Rapp.length()!=0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1300","XXB97","","");
				}

				if ( cogn_Rapp.length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB98","","");
				}
				if (nomeRapp.length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB99","","");
				}
				if (sessoRapp.length()==0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX00","","");
				}
				if (BL(101) == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX01","","");
				}else {
					if (!Util.controlloData(dataNascitaRapp)) {
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXX01","","");
					}
				}
				if (BS(104).trim().length() == 0) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX04","","");
				}



				// As for the declarant, the birth-date substrings are taken even when B101 is
				// empty or invalid.
				CF c = new CF(	cfRapp,
						cogn_Rapp,
						nomeRapp,
						dataNascitaRapp.substring(4,8),
						Integer.parseInt(dataNascitaRapp.substring(2,4)),
						Integer.parseInt(dataNascitaRapp.substring(0,2)),
						sessoRapp
				);
				if (c.getCfCodiceRitorno() == 5) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6119","XXB98","","");
				}
				if (c.getCfCodiceRitorno() == 6) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6120","XXB99","","");  
				}
				if (c.getCfCodiceRitorno() == 7) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6121","XXX01","",""); 
				}

			}
			// Controllo valorizzazione Provincia
			if (BS(105).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX05","","");
			}
			// Controllo comune di nascita di RAPPRESENTANTE FIRMATARIO
			if (BS(104).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX04","","");
			}

			boolean isProvIta = false;
			// A province counts as Italian when it is set and is not "EE"; only then is B106
			// required.
			if(!BS(105).trim().equals("EE") && !Util.isNonValorizzato(BS(105).trim()))
				isProvIta = true;

			if (isProvIta && BI(106)==0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX06","","");
			}
			if(BL(106) != 0 && BS(106).trim().length() != 5){
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXX06",BL(106),"");
			}

			if (BS(107).trim().length() == 0) {
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6127","XXX07","","");
			}
			String  telRapp           = BS(108).trim();
			if (telRapp.length() != 0) {
				if (!Util.isNumericoAssoluto(telRapp)) {
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXX08","","");
				}
			}
		}



		//Controllo i campi
		//XXY02 = 0 allora DIA 6184;
		//XXY02 = 2 e XXY07 presente allora DIA 6296;
		if (TIPO_MODELLO.equals("77S"))
		{
			if (BI(202) == 0) {
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6184","XXY02","","");
			}
			if (BI(202) == 2 && BI(207) != 0) {
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6296","XXY07","","");
			}
		}

		// Controllo congruenza tra XXY12 e XXY13.
		//Se XXY12 mancante e compilato XXY13 allora DIA
		if (BS(212).trim().length() == 0 && BI(213) != 0) {
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6365","XXY12","","");
		}
		//Se XXY13 mancante e compilato XXY12 allora DIA
		if (BI(213) == 0 && BS(212).trim().length() != 0) {
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6366","XXY13","","");
		}
		// Any value in fields 218 to 222 opens the intermediary section; it cannot coexist with
		// the natural-person section.
		boolean sezPresDich = Util.esisteAlmenoUnCampo(recordB, 218, 222);
		String  codFiscAmm  = BS(218).trim();
		String  dataImpegno = BS(222).trim();
		if (sezPresDich)
		{
			if (sezPersFisica) rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6124","XXB38","","");
			if (codFiscAmm.length()==0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXY18","","");

			}
			else
			{
				if (!Util.controlloCF(codFiscAmm))
				{
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXY18","","");
				}
			}

			if (BI(222)==0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXY22","","");

			}
			else
			{
				if (!Util.controlloData(dataImpegno))
				{
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXY22","","");
				}
				else
				{
					// This test can never be false here because controlloData already passed; the
					// date is only compared when it is purely numeric.
					if (dataImpegno.length() != 0 )
					{
						if(Util.isNumericoAssoluto(dataImpegno) && Util.controlloData(dataImpegno))
						{
							DataSogei dataInserita = new DataSogei(dataImpegno);
							int dataIns = Integer.parseInt(
									new StringBuffer(Util.formNum(4,dataInserita.getAnno())).
									append(Util.formNum(2,dataInserita.getMese())).
									append(Util.formNum(2,dataInserita.getGiorno())).toString());
							// A commitment date later than today raises 6129, comparing yyyymmdd
							// integers.
							if (dataIns > dataCorr)
							{
								rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6129","XXY02","","");
							}
						}
					}
				}
			}//else
			if (BI(220)==0)
			{
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXY20","","");
			}
		}
		return rc;
	}
}
