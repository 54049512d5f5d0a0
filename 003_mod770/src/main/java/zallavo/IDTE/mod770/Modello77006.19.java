/*
 * Validates one record by reading numbered fields through BS, BI and BL and passing each failed
 * rule to Diagnostici.DIA, which feeds rc forward. The method sets the severity codes first. It
 * then checks, in order, the declarant identity, the contact fields, the natural-person and
 * other-subject sections, the signing representative, and finally the fields tied to TIPO_MODELLO
 * and the presenter section. Flags computed early (isPNF, sezPersFisica and sezAltriSogg) decide
 * which later blocks run, so they must be computed before the sections that read them. No check
 * stops the run; each one only adds to the chain of DIA calls.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.DataSogei;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/**
 * Takes recordB, TIPO_MODELLO, flagConferma, CODWARNING and the BS, BI and BL accessors from its
 * supertypes, and adds one validation method.
 */
public class Modello77006 extends LiquidatoreOld  implements Assistenza {

	/**
	 * Private and read only at the severity choice below; while it is false, codGravDatiIncoerenti
	 * comes out as 16.
	 */
	private boolean isBanchePoste = false;

	/**
	 * Returns rc, which starts at 0 and is replaced by the result of every Diagnostici.DIA call.
	 * Each call receives the previous rc, a severity, the declarant code, a message code and a
	 * field tag, so the order of the checks fixes the order of the calls.
	 */
	public int liquidaTRecBAssistenza() {
		int rc=0;
		CODWARNING = 4;// warning
		// Severity used by the incoherent-data checks near the end: 4 only when isBanchePoste is
		// set and BI(252) equals 1, otherwise 16.
		codGravDatiIncoerenti = 	(isBanchePoste && BI(252) == 1 )?4:16;
		// 8 when flagConferma is true, else 14.
		codGravConferma = (flagConferma == true )?8:14;
		String cogn, nome, sesso, data, denom;
		boolean isPNF = false;  // persona NON fisica

		// The trimmed declarant code is passed to every DIA call below, even when it is empty.
		codFiscDichiarante = BS(2).trim();  // 2 max 16
		DataSogei dataCorrente = new DataSogei(Util.getDataCorrente());
		// Year, month and day are concatenated into one integer laid out as yyyymmdd, with widths
		// 4, 2 and 2. A plain integer comparison with dataIns further down then orders dates by
		// year, then month, then day.
		int dataCorr = Integer.parseInt(  Util.formNum(4, dataCorrente.getAnno()) + Util.formNum(2, dataCorrente.getMese() )  + Util.formNum(2,dataCorrente.getGiorno()  ) );
		// Upper year bound for the dates in fields 49 and 57.
		int annoCorr = Integer.parseInt( Util.formNum(4,dataCorrente.getAnno()) );

		cogn = BS(25).trim();     //max  24
		nome = BS(26).trim();     //max  20
		denom = BS(27).trim();     // max 60
		String dataNascita = BS(40).trim();  // 40 ggmmaaaa

		sesso = BS(41).trim();     // 41

		// An empty code raises 1014, and only a non-empty code goes to controlloCF, so field 2
		// gets at most one message.
		if( codFiscDichiarante.length() == 0 )
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXB02","","");
		else {
			if( !Util.controlloCF(codFiscDichiarante) )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB02","","");
		}

		// The declarant counts as a non-natural person only when the code is all digits and a
		// denomination is present. An all-digit code with an empty denomination falls into the
		// natural-person branch.
		if( Util.isNumericoAssoluto(codFiscDichiarante) && denom.length() != 0)
			isPNF = true;
		if( isPNF ) {
			if( cogn.length() != 0 || nome.length() != 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6118","XXB25","","");
			// Inside this branch denom is non-empty, so field 58 is required for every
			// non-natural-person declarant.
			if( denom.length() != 0 ) {
				if( BS(58).trim().length() == 0 )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB58","","");
			}
		}
		else { // dichiarante PF
			if( cogn.length() == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB25","","");  // cognome
			if( nome.length() == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB26","","");  // nome

			// A zero BI(40) raises 1016, and only a nonzero value gets the controlloData check, so
			// at most one of the two messages fires.
			if( BI(40) == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB40","","");
			// data di nascita errata
			else if( !Util.controlloData(dataNascita))
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB40","","");

			if( sesso.length() == 0 )  // sesso dichiarante
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB41","","");

			if( BS(38).trim().length() == 0 )   // codice catastale DI NASCITA
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB38","","");

			// The cross-check needs at least eight characters, read as ggmmaaaa: characters 4-7
			// give the year, 2-3 the month and 0-1 the day. Return codes 5, 6 and 7 pick the
			// messages for fields 25, 26 and 40. Integer.parseInt throws NumberFormatException if
			// those characters are not digits.
			if( !Util.isNumericoAssoluto(codFiscDichiarante) && dataNascita.length() >= 8 ) {
				CF c = new CF(codFiscDichiarante,cogn,nome,dataNascita.substring(4,8),
								Integer.parseInt(dataNascita.substring(2,4)),
								Integer.parseInt(dataNascita.substring(0,2)),sesso);
				if( c.getCfCodiceRitorno() == 5 ) // cognome
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6119","XXB25","","");
				if( c.getCfCodiceRitorno() == 6 ) // nome
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6120","XXB26","","");
				if( c.getCfCodiceRitorno() == 7 ) // data di nascita
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6121","XXB40","","");

			}
		}

		// attivita' economica
		String codAttiv = BS(32).trim();
		// An empty activity code is accepted; only a non-empty one is looked up with esisteCodAtt.
		if( codAttiv.length() != 0 && !Util.esisteCodAtt(codAttiv)  ) //  codice errato
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6125","XXB32","","");

		String	tel = BS(33).trim();
		// The same rule applies to fields 33 and 34: a blank value passes, otherwise the value
		// must pass isNumericoAssoluto. Both report 6066.
		if( tel.length() != 0 && !Util.isNumericoAssoluto(tel ))
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXB33","","");

		String	fax = BS(34).trim();
		if( fax.length() != 0 && !Util.isNumericoAssoluto(fax ))
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXB34","","");

		String	email = BS(35).trim();
		// A blank e-mail skips this block. Each rule below reports 1019 on field 35 on its own, so
		// one bad address can produce several calls.
		if( email.length() != 0  ) {
			char[] mail = email.toCharArray();
			char chiocciola = '@';
			char punto = '.';
			int numChiocciole = 0;
			int numPunti = 0;
			int indexOfChiocciola = 0;
			int indexOfPunto = 0;

			// The length check does not return early, so mail[0] and mail[mail.length-1] are still
			// read; both exist because the trimmed string is non-empty here.
			if( email.length() < 5)
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			if( mail[0] == chiocciola || mail[mail.length-1] == chiocciola )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			if( mail[0] == punto || mail[mail.length-1] == punto )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");

			// Counts '@' and '.' and remembers the last index of each. Once a second '@' has been
			// seen, every later character triggers the 1019 call again.
			for( int i = 0; i < mail.length; i++) {
				if( mail[i] == chiocciola) {
					numChiocciole ++;
					indexOfChiocciola = i;
				}
				if( numChiocciole > 1 )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
				if( mail[i] == punto) {
					numPunti ++;
					indexOfPunto = i;
				}
			}

			if( numChiocciole == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			if( numPunti == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
			if( indexOfChiocciola > indexOfPunto )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1019","XXB35","","");
		} // e-mail


		//-------------- persone fisiche------------------------------
		boolean sezPersFisica = false;
		// Any listed field being present marks a section as filled; if both sections are filled,
		// 6122 is raised against the whole record.
		sezPersFisica = Util.esisteAlmenoUnCampo(recordB, new int[]{38,39,40,41,44,45,46,47,49});

		boolean sezAltriSogg = false;
		sezAltriSogg = Util.esisteAlmenoUnCampo(recordB, new int[]{57,58,59,60,61,62,63,64,65,66,71,72,73,82,84,85,79 });
		if( sezPersFisica && sezAltriSogg )
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6122","XXB","","");

		// Field 44 is required in the natural-person section; fields 46 and 47 become required
		// only once field 45 is filled.
		if( sezPersFisica ) {
			if( BS(44).trim().length() == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB44","","");

			if( BS(45).trim().length() != 0 && BS(46).trim().length() == 0  )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB46","","");
			if( BS(45).trim().length() != 0 && BI(47) == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB47","","");
			// A nonzero municipality code must be exactly five characters long; BL(47) is passed
			// along with message 1012.
			if( BL(47) != 0 && BS(47).trim().length() != 5 )  // codice comune
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB47",BL(47),"");

			// 2003 max anno corrente
			data = BS(49).trim();
			// Field 49 is read as ggmmaaaa: characters 2-3 give mm and the rest gives aaaa. The
			// value is accepted when mm is 1 to 12 and aaaa is between 2003 and annoCorr. Values
			// shorter than six characters skip the check.
			if( BL(49) != 0 ) {// data errata non nulla
				if( data.length() >= 6 ) {   // formato ggmmaaaa
					int mm = Integer.parseInt(data.substring(2,4));
					int aaaa = Integer.parseInt(data.substring(4));

					if( mm < 1 || mm > 12 || (aaaa < 2003 || aaaa > annoCorr)   ) // N.B. max anno corrente
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB49",data,"");
				}
			}
		} // sezione persone fisiche
		// Runs whichever section is filled: a nonzero field 85 must be a code known to
		// esisteCodicePaeseEstero.
		if( BL(85) != 0  && !Util.esisteCodicePaeseEstero(BS(85).trim()) )
		                    rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB85",BL(85),"");

		//--------------- altri soggetti ------------------------------------------------------------------
		// data e' valida ?
		if( sezAltriSogg ) {
			// Field 57 is read as mmaaaa, so the month comes from the first two characters and the
			// year from characters 2-5, with the same range of 2003 to annoCorr.
			data = BS(57).trim();
			if( BL(57) != 0 ) {// data errata non nulla
				if( data.length() >= 6 ) {   // formato mmaaaa
					int mm = Integer.parseInt(data.substring(0,2));
					int aaaa = Integer.parseInt(data.substring(2,6));

					if( mm < 1 || mm > 12 || (aaaa < 2003 || aaaa > annoCorr)   ) // N.B. max anno corrente
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB57",data,"");
				}
			}

			// As with fields 45 to 47, fields 60 and 61 become required once field 59 is filled.
			if( BS(59).trim().length() != 0 && BS(60).trim().length() == 0 ) // prov. residenza
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB60","","");
			if( BS(59).trim().length() != 0 && BI(61) == 0 ) // comune resedenza
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB61","","");
			if( BL(61) != 0 && BS(61).trim().length() != 5 ) // comune resedenza
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB61",BL(61),"");

			data = BS(62).trim();  // data validita' residenza
			if( BL(62) != 0 ) {// data errata non nulla
				if( data.length() >= 6 ) {   // formato mmaaaa
					int mm = Integer.parseInt(data.substring(0,2));
					int aaaa = Integer.parseInt(data.substring(2,6));

					// Field 62 uses the same mmaaaa layout, checked against the fixed year range
					// 2003 to 2006 instead of annoCorr.
					if( mm < 1 || mm > 12 || (aaaa < 2003 || aaaa > 2006)   )
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXB62",data,"");
				}
			}

			// Se presente almeno uno dei campi n. 74,76,77 presente anche codice richiedente

			if( Util.esisteAlmenoUnCampo(recordB,new int[]{74,76,77}) ) {
				// Field 75 is required whenever any of fields 74, 76 or 77 is present.
				if( BS(75).trim().length() == 0 )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB75","","");
			}
			// Se presente almeno uno dei campi n. 64,66 presente anche codice carica
			if( Util.esisteAlmenoUnCampo(recordB,64,66) ) {
				if( BS(63).trim().length() == 0 )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB63","","");
			}

			// Se presente almeno uno dei campi n. 63,64,66 presente anche cognome
			if( Util.esisteAlmenoUnCampo(recordB,new int[]{63,64,66}) ) {
				if( BS(65).trim().length() == 0 )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB65","","");
			}

			// Se presente almeno uno dei campi n. 63,64,65 presente anche comune
			if( Util.esisteAlmenoUnCampo(recordB,new int[]{63,64,65}) ) {
				if( BI(66) == 0 )       // comune
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB66","","");
			}

			if( BL(66) != 0 && BS(66).trim().length() != 5 ) // codice comune
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXB66",BL(66),"");

			// Fields 71, 72 and 73 are required in every filled other-subject section, with no
			// further condition.
			if( BI(71) == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB71","","");

			if( BI(72) == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB72","","");

			if( BI(73) == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB73","","");

			// dicastero di riferimento
			long cfDicastero = BL(79);
			// A zero BL(79) skips the check, so only a filled field 79 goes through controlloCF.
			if( cfDicastero != 0 ) {
				if( !Util.controlloCF(BS(79).trim()) )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB79","","");
			}

		} // altri sogg.

		// il primo carattere del campo 238 non trimmato deve essere diverso da "1"
		if( !Util.isNumericoAssoluto(codFiscDichiarante) ) {
			// Applies only to declarants whose code is not all digits. A non-blank field 238 whose
			// untrimmed first character is "1" raises 6022; a value such as " 1" is not flagged
			// because its first character is a space.
			String codCaricaTutore = BS(238).trim();
			String flagFamiliari = "1";
			if(codCaricaTutore.length() > 0 )
				if( BS(238).substring(0,1).equals(flagFamiliari) )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6022","XXY38","","");
		}
		//--------------- rappresentate firmatario------------------------
		boolean sezRappFirmDichVuota = Util.esistenzaTuttiCampi(recordB,new int[]{93,95,96,97,98,99,100,101,102,103,104,105,106,107,108},false);

		// A filled other-subject section needs the signer block; 6126 on field 93 is reported when
		// sezRappFirmDichVuota is set, and the block below runs only when it is not.
		if( sezAltriSogg &&  sezRappFirmDichVuota)
			rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6126","XXB93","","");
		if( !sezRappFirmDichVuota ) {
				String cfRapp = "";
				int codCarica = 0;
				String denom_Rapp = "";
				String cogn_Rapp = "";
				String nomeRapp = "";
				String sessoRapp ="";
				String dataNascitaRapp = "";

				cfRapp = BS(93).trim();
				codCarica = BI(95);
				denom_Rapp = BS(97).trim();
				cogn_Rapp = BS(98).trim();
				nomeRapp = BS(99).trim();
				sessoRapp = BS(100).trim();  // 100
				dataNascitaRapp = BS(101).trim();

				if( cfRapp.length() == 0 )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXB93","","");
				else {
					if( !Util.controlloCF(cfRapp) )
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXB93","","");
				}

				// A missing role code raises 1016. Otherwise, for a non-natural-person declarant,
				// role codes 2, 7 and 11 raise 6367.
				if( codCarica == 0 )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB95","","");
				else if( isPNF && (codCarica == 2 || codCarica == 7 || codCarica == 11) )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6367","XXB95","","");

				// The representative's kind depends on cfRapp, not on isPNF. An all-digit code
				// requires denomination 97 and reports 6123 if fields 98 and 103 show presence.
				// Any other code forbids field 97 and requires surname, name, sex and birth data.
				if( Util.isNumericoAssoluto(cfRapp) ) {  // persona non fisica
					if( Util.esisteAlmenoUnCampo(recordB, 98,103 ) )
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6123","XXB","","");
					if( denom_Rapp.length() == 0 )
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB97","","");
				}
				else {
					if( denom_Rapp.length() != 0 )  // con cf fisico NON c'e' la denominazione
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1300","XXB97","","");
					if( cogn_Rapp.length() == 0 )
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB98","","");
					if( nomeRapp.length() == 0 )
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXB99","","");
					 // 100
					if( sessoRapp.length() == 0)
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX00","","");

					// Works like field 40: zero raises 1016, otherwise controlloData decides
					// whether 1015 is raised.
					if( BL(101) == 0)
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX01","","");
					// data di nascita errata
					else if( !Util.controlloData(dataNascitaRapp))
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXX01","","");

					if( BS(104).trim().length() == 0 )   // comune nascita
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX04","","");

						// codice fiscale confrontato con i dati anagrafici
					if( dataNascitaRapp.length() >= 8 ) {
					// Uses the same ggmmaaaa slicing as the declarant check; return codes 5, 6 and
					// 7 map to the tags XXB98, XXB99 and XXX01.
					CF c = new CF( cfRapp,cogn_Rapp,nomeRapp,dataNascitaRapp.substring(4,8),
									Integer.parseInt(dataNascitaRapp.substring(2,4)),
									Integer.parseInt(dataNascitaRapp.substring(0,2)),sessoRapp  );
					if( c.getCfCodiceRitorno() == 5 ) // cognome
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6119","XXB98","","");
					if( c.getCfCodiceRitorno() == 6 ) // nome
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6120","XXB99","","");
					if( c.getCfCodiceRitorno() == 7 ) // data di nascita
						rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6121","XXX01","","");
					}

				}

				// Birth province and municipality are required for every representative, whatever
				// kind of code it has.
				if( BS(105).trim().length() == 0 )  // provincia nascita
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX05","","");
				if( BS(104).trim().length() == 0 )  // comune nascita
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX04","","");

				boolean isProvIta = false;
				// A province counts as Italian when it is neither "EE" nor reported as unset by
				// isNonValorizzato; only then is field 106 required.
				if( !BS(105).trim().equals("EE") ) {
					if( !Util.isNonValorizzato(BS(105).trim()) )
						isProvIta = true;
				}

				if( isProvIta&& BI(106) == 0 ) // comune nascita
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXX06","","");

				if( BL(106) != 0 && BS(106).trim().length() != 5 ) // comune nascita
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1012","XXX06",BL(106),"");

				// An empty field 107 reports 6127 for every representative.
				if( BS(107).trim().length() == 0  )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6127","XXX07","","");


				String telRapp = BS(108).trim();
				if( telRapp.length() != 0 && !Util.isNumericoAssoluto(telRapp ))
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6066","XXX08","","");

		} // codice rappresentate firmatario

		// Runs only for model type "77S": a zero BI(202) raises 6184, and the value 2 forbids a
		// nonzero BI(207). Both checks use codGravDatiIncoerenti as their severity.
		if (TIPO_MODELLO.equals("77S")) {
			if (BI(202) == 0)
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6184", "XXY02", "", "");
			if (BI(202) == 2) {
				if (BI(207) != 0)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6296", "XXY07", "", "");
			}
		}

		// campi 212 e 213 presenti insieme
		if( BS(212).trim().length() == 0 && BI(213) != 0 )
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6365","XXY12","","");
		// Fields 212 and 213 must be filled together; each one-sided case has its own message,
		// 6365 or 6366.
		if( BI(213) == 0 && BS(212).trim().length() != 0 )
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6366","XXY13","","");

		String codFiscAmm;
		// Presenter section: codFiscAmm and dataImpegno are read even when the section is absent,
		// but they are used only inside it.
		boolean sezPresDich = Util.esisteAlmenoUnCampo(recordB, 218 ,222 );
		codFiscAmm = BS(218).trim();
		String dataImpegno = BS(222).trim();
		if( sezPresDich ) {
			// A filled presenter section together with a filled natural-person section reports
			// 6124.
			if( sezPersFisica )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"6124","XXB38","","");

			if( codFiscAmm.length() == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1014","XXY18","","");
			else {
				if( !Util.controlloCF(codFiscAmm) )
					rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1013","XXY18","","");
			}

			// Three-way chain: zero gives 1016, a failing controlloData gives 1015, and only a
			// valid date reaches the future-date comparison.
			if( BI(222) == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXY22","","");
			// data impegno errata
			else if( !Util.controlloData(dataImpegno))
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1015","XXY22","","");
			else if (dataImpegno.length() != 0 && Util.isNumericoAssoluto(dataImpegno) && Util.controlloData(dataImpegno)) {
					// data impegno successiva alla data corrente
					DataSogei dataInserita = new DataSogei(dataImpegno);
					// Built the same way as dataCorr, so both are yyyymmdd integers; any
					// dataImpegno greater than dataCorr, meaning later than the current date,
					// reports 6129.
					int dataIns = Integer.parseInt(Util.formNum(4, dataInserita.getAnno()) + Util.formNum(2, dataInserita.getMese())
							+ Util.formNum(2, dataInserita.getGiorno()));
					if (dataIns > dataCorr)
						rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6129", "XXY02", "", "");
			}

			// Field 220 is required in the presenter section.
			if( BI(220) == 0 )
				rc = Diagnostici.DIA(rc,16,codFiscDichiarante,"1016","XXY20","","");
		}


		// Holds whatever the last DIA call returned, or 0 if no check fired.
		return rc;

	}

}
