package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza{

	boolean assistenza=false;

	private boolean isBanchePoste = false;  

	private int liquidaAnaPerc (String quadro, String riga, String modulo, String cfPerc){
		int rc = 0;
		String colStatoEstero = "";
		String cfcampo = quadro + riga +  "001" + modulo;
		

		if (quadro.equals("SG") || quadro.equals("SR") ) {
		    rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "001", modulo, cfPerc,codGravDatiIncoerenti));
		}
		// nel quadro SF, SK, SL, SO la colonna 011 è destinata allo stato estero, nel quadro AU la colonna 015
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			colStatoEstero = "011";
		}
		else {
			if (quadro.equals("AU")) {
				colStatoEstero = "015";
			}
		}
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")|| quadro.equals("AU")) {
			boolean esisteStatoEstero = dich.esisteCampo(quadro, riga, colStatoEstero, modulo);
			String campo = quadro + riga +  "001" + modulo;
			if (!esisteStatoEstero && !dich.esisteCampo(campo)) {
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"6024", campo,S(campo),"","",cfPerc);
			}
		}
		if (quadro.equals("AU")|| quadro.equals("SF")  || quadro.equals("SG")  || 
				quadro.equals("SK")  || quadro.equals("SL")  || quadro.equals("SO") 
				|| quadro.equals("SR") ) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "002", modulo, cfPerc, codGravDatiIncoerenti)); 
			// Columns 003-006 and the tax code consistency check apply only to a non-empty,
			// non-numeric cfPerc. A purely numeric identifier skips them.
			if (!cfPerc.equals("") && !Util.isNumericoAssoluto(cfPerc)) {
				String colonna = "";
				for (int col=3;col<=6;col++) {
					colonna = Util.formNum(3, col);
					rc = Util.aggRc(rc,campoObbligatorio(quadro, riga, colonna, modulo, cfPerc, codGravDatiIncoerenti));
				}
				// controllo correttezza codice fiscale solo se la colonna 007 non è EE né 0 e la data (005) è presente
				String campo = quadro + riga +  "007" + modulo;
				String campo1 = quadro + riga +  "005" + modulo;
				int codErrore = 0;
				// In assistance mode a mismatch between the tax code and the personal data is
				// treated as incoherent data; otherwise it is only reported at the confirmation
				// level.
				if (this.assistenza){
					codErrore = codGravDatiIncoerenti;
				}
				else{
					codErrore = this.codGravConferma;
				}
				if (!S(campo).trim().equals("EE") && !S(campo).trim().equals("0") && L(campo1)>0){
					// Column 005 is read as a DDMMYYYY date: substring(0,2) is the day, (2,4) the
					// month and (4,8) the year, so "15031970" gives day 15, month 3 and year
					// "1970". A value shorter than eight characters or with non-digits in the
					// first four positions makes these calls throw before CF is built.
					CF c = new CF(S(quadro + riga +  "001" + modulo),S(quadro + riga +  "002" + modulo),S(quadro + riga +  "003" + modulo),S(quadro + riga +  "005" + modulo).substring(4,8),
						       Integer.parseInt(S(quadro + riga +  "005" + modulo).substring(2,4)),Integer.parseInt(S(quadro + riga +  "005" + modulo).substring(0,2)),
								   S(quadro + riga +  "004"+ modulo));
					// Return codes 5, 6 and 7 each blame a different column (002, 003 and 005).
					// Any other return code raises no diagnostic in this method.
					if (c.getCfCodiceRitorno()==5) {
						rc = Diagnostici.DIA (rc,codErrore,codFiscDichiarante,"6119", quadro + riga +  "002" + modulo,S(quadro + riga +  "002" + modulo),"","",cfPerc);
					}
					if (c.getCfCodiceRitorno()==6) { 
	 				    rc = Diagnostici.DIA (rc,codErrore,codFiscDichiarante,"6120", quadro + riga +  "003" + modulo,S(quadro + riga +  "003" + modulo),"","",cfPerc);
	 					
					}
					if (c.getCfCodiceRitorno()==7) {
						rc = Diagnostici.DIA (rc, codErrore, codFiscDichiarante, "6121", quadro + riga + "005" + modulo, S(quadro + riga + "005" + modulo), "", "", cfPerc);
					}
				}
			}			
			// Raised when column 001 is empty and at least one of columns 003-006 is filled, but
			// not all of 002-006 are present. A partly filled personal data block with no value in
			// column 001 is therefore rejected.
			if (!dich.esisteCampo(cfcampo) && dich.esisteAlmenoUnCampo(quadro, riga,new String[] {"003","004","005","006"}, modulo) &&
					!dich.esistenzaTuttiCampi(quadro, riga,new String[] {"002","003","004","005","006"}, modulo, true)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6220", quadro + riga + "   " + modulo, "", "", "", cfPerc);
			

			}

 
		}
		
		if (quadro.equals("SG")  || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")|| quadro.equals("SR") ) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "008", modulo, cfPerc,codGravConferma));
		} 
		// For AU and SF, column 008 is required only when the foreign state column is empty. For
		// SG, SK, SL, SO and SR it is always required.
		if (( quadro.equals("AU")|| quadro.equals("SF") ) && !dich.esisteCampo(quadro, riga, colStatoEstero, modulo)) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "008", modulo, cfPerc,codGravConferma));
		}
		// quando la colonna 011 non è valorizzata la colonna 009 deve essere presente e diversa da EE
		// quando la colonna 011 è valorizzata la colonna 009, se presente, deve essere EE o 0
		// questo va fatto solo per SF - SK - SL - SO
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			boolean trovato = dich.esisteCampo(quadro, riga, colStatoEstero, modulo);
			String campoPR = quadro + riga + "009" + modulo;
			// With no foreign state, column 009 must be present and must not be EE. With a foreign
			// state, column 009 may be absent, EE or 0.
			if (!trovato && (!dich.esisteCampo(campoPR) || this.S(campoPR).trim().equals("EE"))) {
			rc = Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,"6029", campoPR ,S(campoPR),"","",cfPerc);
			}
			if (trovato && dich.esisteCampo(campoPR) && !this.S(campoPR).trim().equals("EE") && !this.S(campoPR).trim().equals("0")){
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6025",campoPR,S(campoPR),"","",cfPerc);
			}
			String campoIndirizzo = quadro + riga + "010" + modulo;
			if (!trovato && !dich.esisteCampo(campoIndirizzo)) {
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6024",campoIndirizzo,S(campoIndirizzo),"","",cfPerc);
			}

		}	
		if (quadro.equals("SG")|| quadro.equals("SR") ){
			String campo = quadro +riga +"009" + modulo;
			// Column 010 becomes mandatory for any value in column 009 other than EE, PL, ZA or
			// FU. Unlike the SF branch, this comparison does not trim the value.
			if (dich.esisteCampo(campo) && !S(campo).equals("EE") && !S(campo).equals("PL") && !S(campo).equals("ZA") && !S(campo).equals("FU")){
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "010", modulo, cfPerc,codGravConferma));
			}
		}
		
		return rc;
	}
	
	
	private int liquidaAnaPercBanchePoste (String quadro, String riga, String modulo, String cfPerc){
		int rc = 0;

		// cfPerc is trimmed here, so the checks below and every diagnostic record the trimmed
		// value.
		cfPerc = cfPerc.trim();
		// Column 002 is checked only when the tax code is missing or fails the format check. The
		// else branch repeats the panel test of the if, so it can never run for these panels.
		if (Util.isNonValorizzato(cfPerc) || !Util.controlloCF(cfPerc)) {
			if (quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR") ) {
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "002", modulo, cfPerc, codGravConferma));
			}
			else {
				if (quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR") ) {
					if (!Util.isNumericoAssoluto(cfPerc)) {
						String colonna = "";
						for (int col=3;col<=6;col++) {
							colonna =  Util.formNum(3, col);
							rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, colonna, modulo, cfPerc, codGravConferma));
						}
					}
				}
			}
		}
		if (quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR") ) {
			rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "008", modulo, cfPerc,codGravConferma));
		}
		if (quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			// Unlike liquidaAnaPerc, this method always uses column 011 as the foreign state, AU
			// included.
			boolean trovato = dich.esisteCampo(quadro, riga, "011", modulo);
			String campo = quadro + riga +  "009" + modulo;
			if (!trovato && !dich.esisteCampo(campo)) {
				rc = Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,"6024", campo,"","","",cfPerc);
			}
			if (trovato && dich.esisteCampo(campo) && !this.S(campo).trim().equals("EE") && !this.S(campo).trim().equals("0")) {
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6025",campo,"","","",cfPerc);
			}
			campo = quadro + riga +  "010" + modulo;
			if (!trovato && !dich.esisteCampo(campo)) {
				rc = Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,"6024", campo,"","","",cfPerc);
			}
		}
		if (quadro.equals("SG") || quadro.equals("SR")) {
			String campo = quadro + riga +  "009" + modulo;
			if (dich.esisteCampo(campo) && !S(campo).equals("EE") && !S(campo).equals("PL") && !S(campo).equals("ZA") && !S(campo).equals("FU")) {
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, "010", modulo, cfPerc, codGravConferma));
			}
		}
		return rc;
	}
	
	/**
	 * @param quadro
	 * @param riga
	 * @param col
	 *            le colonne del quadro
	 * @param modulo
	 * @param cfPerc
	 * @return rc esito del controllo
	 */
	private int liquidaAnaRapr(String quadro, String riga, String[] col, String modulo, String cfPerc) {
		int rc = 0;
		// col must hold at least 11 column codes. Indices 0 and 1 are the tax code and the surname
		// or company name, 2-5 the personal data, 6 and 8 the province columns, 7 and 9 further
		// mandatory columns, and 10 the foreign state.
		String cf = quadro + riga + col[0] + modulo;
		String cognDenom = quadro + riga + col[1] + modulo;
		boolean esisteCognDenom = dich.esisteCampo(cognDenom);

		if (isBanchePoste) {
			// Personal data is required here only when a tax code is present and fails the format
			// check; columns 2-5 are additionally skipped when the code is entirely numeric.
			if (dich.esisteCampo(cf) && !Util.controlloCF(S(cf).trim())) {
				if (!dich.esisteCampo(cognDenom)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", cognDenom, "", "", "", cfPerc);
				}
				if (!Util.isNumericoAssoluto(S(cf).trim())) {
					for (int i = 2; i <= 5; i++) {
						if (!dich.esisteCampo(quadro, riga, col[i], modulo)) {
							rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", quadro + riga + col[i] + modulo, "", "", "", cfPerc);
						}
					}

				}
			}
			if (dich.esisteCampo(cf) || dich.esisteCampo(cognDenom)) {
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[7], modulo, cfPerc, codGravConferma));

				// Diagnostic 6048 is raised on col[7] when both col[8] and col[10] are missing.
				if (!dich.esisteCampo(quadro, riga, col[8], modulo) && !dich.esisteCampo(quadro, riga, col[10], modulo)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6048", quadro + riga + col[7] + modulo, "", "", "", cfPerc);
				}
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[9], modulo, cfPerc, codGravConferma));
			}
		} else {

			// colonna 002
			if (!dich.esisteCampo(cognDenom)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", cognDenom, "", "", "", cfPerc);
			}

			if (esisteCognDenom) {
				// dati anagrafici obbligatori se il codice fiscale non è numerico
				String checkNumerico = this.S(cf);
				// The check uses Util.numerico on the raw, untrimmed value, unlike the trimmed
				// checks in the other branch.
				if (!Util.numerico(checkNumerico)) {
					if (!dich.esistenzaTuttiCampi(quadro, riga, new String[] { col[2], col[3], col[4], col[5] }, modulo, true)) {
						rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6049", quadro + riga + "   " + modulo, "", "", "", cfPerc);
					}

				}

				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[7], modulo, cfPerc, codGravConferma));

				String prov = quadro + riga + col[8] + modulo;
				if ( (!dich.esisteCampo(prov) || this.S(prov).trim().equals("EE")) && !dich.esisteCampo(quadro, riga, col[10], modulo)) {
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6029", quadro + riga + col[8] + modulo, "", "", "", cfPerc);
				}
				rc = Util.aggRc (rc,campoObbligatorio(quadro, riga, col[9], modulo, cfPerc, codGravConferma));

			}
			// The tax code consistency check runs only when the personal data is either entirely
			// absent or fully present. A partial block raises 6219 instead.
			if (dich.esisteAlmenoUnCampo(quadro, riga, new String[] { col[2], col[3], col[4], col[5] }, modulo) && !dich.esistenzaTuttiCampi(quadro, riga, new String[] { col[1], col[2], col[3], col[4], col[5] },
					modulo, true)) {
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6219", quadro + riga + "   " + modulo, "", "", "", cfPerc);
			} else {

			String prov = quadro + riga + col[6] + modulo;
			String data = quadro + riga + col[4] + modulo;
			String codFisc = quadro + riga + col[0] + modulo;
			int codErrore = 0;
			
			if (this.assistenza) {
				codErrore = codGravDatiIncoerenti;
			} else {
				// Outside assistance mode a consistency mismatch is only a warning. Return codes
				// 1-4 point at the tax code itself.
				codErrore = LiquidatoreOld.CODWARNING;
			}
			// The date is parsed as DDMMYYYY, as above. A foreign province (EE) or 0 skips the
			// check, and so does a zero date or a missing tax code.
			if (!this.S(prov).trim().equals("EE") && !this.S(prov).trim().equals("0") && L(data) > 0 && dich.esisteCampo(codFisc)) {
					CF c = new CF(S(quadro + riga + col[0] + modulo), S(quadro + riga + col[1] + modulo), S(quadro + riga + col[2] + modulo), S(quadro + riga + col[4] + modulo).substring(4, 8), Integer
							.parseInt(S(quadro + riga + col[4] + modulo).substring(2, 4)), Integer.parseInt(S(quadro + riga + col[4] + modulo).substring(0, 2)), S(quadro + riga + col[3] + modulo));
					if (c.getCfCodiceRitorno() > 0 && c.getCfCodiceRitorno() < 5) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "1013", quadro + riga + col[0] + modulo, "", "", "", cfPerc);
					}
					if (c.getCfCodiceRitorno() == 5) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6119", quadro + riga + col[1] + modulo, "", "", "", cfPerc);
					}
					if (c.getCfCodiceRitorno() == 6) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6120", quadro + riga + col[2] + modulo, "", "", "", cfPerc);
					}
					if (c.getCfCodiceRitorno() == 7) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6121", quadro + riga + col[4] + modulo, "", "", "", cfPerc);
					}
				}
			}
		}

		return rc;
	}

}
