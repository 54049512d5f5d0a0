/*
 * Checks the personal-data columns of percipient and representative rows in the declaration held
 * by the inherited dich object, and records each failed rule through Diagnostici.DIA with the
 * declarant's code and the percipient's code. Every field is addressed by a key built from the
 * quadro code, the row, a three-character column and the module s. It is read back with S for text
 * or L for a number. Each method starts its own rc at 0, folds every campoObbligatorio result and
 * diagnostic into it, and returns it. Two instance flags steer the rules: assistenza sets the
 * severity of code-consistency failures, and isBanchePoste selects the representative rule set.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/**
 * Inherits dich, S, L, campoObbligatorio, the severity codes and codFiscDichiarante from
 * LiquidatoreOld; the three private methods below read that inherited state.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {
    /**
     * When true, liquidaAnaRapr takes its bank-and-post branch instead of the general rules.
     */
    private boolean isBanchePoste = false;
    /**
     * When true, CF consistency failures are reported with codGravDatiIncoerenti instead of
     * codGravConferma for percipients or CODWARNING for representatives.
     */
    boolean assistenza = false;

    /**
     * <br>"ANAGRAFICA DEI PERCIPIENTI"
     * @param quadro String
     * @param riga String
	 * @param s Modulo
	 * @param codFiscPerc Codice fiscale del percipiente
	 * @return int rc
	 */
	private int liquidaAnaPerc(String quadro, String riga, String s, String codFiscPerc) {
		int rc = 0;
		String codStato = "";
		// Key of column 001 for this row and module, for example quadro "SF", riga "001", s "01"
		// gives "SF00100101"; the 6220 check near the end reuses it.
		String qr = new StringBuffer(String.valueOf(quadro)).append(riga).append("001").append(s).toString();
		// Only SG and SR make column 001 mandatory outright; the other quadri handle it through
		// the state-code test below.
		if(quadro.equals("SG") || quadro.equals("SR"))
			rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "001", s, codFiscPerc, codGravDatiIncoerenti));
		// codStato names the column whose presence exempts the row from several checks: 011 for
		// SF, SK, SL and SO, 015 for AU; for any other quadro it stays empty and no later test
		// reads it.
		if(quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO"))
			codStato = "011";
		else if(quadro.equals("AU"))
			codStato = "015";
		if(quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("AU")) {
			boolean esisteCodStato = dich.esisteCampo(quadro, riga, codStato, s);
			String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("001").append(s).toString();
			// Diagnostic 6024 on column 001 fires only when both column 001 and the codStato
			// column are missing.
			if(! esisteCodStato && ! dich.esisteCampo(qr1))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6024", qr1, S(qr1), "", "", codFiscPerc);
		}
		// These seven quadri always require column 002, and only they reach the CF check below.
		if(quadro.equals("AU") || quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK")
				|| quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR")) {
			rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "002", s, codFiscPerc, codGravDatiIncoerenti));
			// Columns 003 to 006 and the CF check apply only when a percipient code is given and
			// is not purely numeric; an empty or all-digit code skips them.
			if(! codFiscPerc.equals("") && ! Util.isNumericoAssoluto(codFiscPerc)) {
				String col = "";
				// Util.formNum turns 3..6 into the column codes, each checked at the same
				// severity.
				for (int i = 3; i <= 6; i++) {
					col = Util.formNum(3, i);
					rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col, s, codFiscPerc, codGravDatiIncoerenti));
				}		
				String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("007").append(s).toString();
				String qr2 = new StringBuffer(String.valueOf(quadro)).append(riga).append("005").append(s).toString();
				int codErrore = 0;
				if(assistenza)
					codErrore = codGravDatiIncoerenti;
				else
					codErrore = codGravConferma;	
				// The CF check runs only if column 007, trimmed, is neither "EE" nor "0" and
				// column 005 reads as a positive number through L.
				if(! S(qr1).trim().equals("EE") && ! S(qr1).trim().equals("0") && L(qr2) > 0) {
					// Column 005 is split by position: characters 0-1 and 2-3 are parsed as
					// integers and 4-7 passed as text, so "15031970" yields 15, 3 and "1970"; the
					// value must therefore have at least eight characters with digits in the first
					// four.
					CF cfPerc = new CF(S(new StringBuffer(String.valueOf(quadro)).append(riga).append("001").append(s).toString()), S(new StringBuffer(String.valueOf(quadro)).append(riga).append("002").append(s).toString()), 
							S(new StringBuffer(String.valueOf(quadro)).append(riga).append("003").append(s).toString()), S(new StringBuffer(String.valueOf(quadro)).append(riga).append("005").append(s).toString()).substring(4, 8), 
							Integer.parseInt(S(new StringBuffer(String.valueOf(quadro)).append(riga).append("005").append(s).toString()).substring(2, 4)), 
							Integer.parseInt(S(new StringBuffer(String.valueOf(quadro)).append(riga).append("005").append(s).toString()).substring(0, 2)), S(new StringBuffer(String.valueOf(quadro)).append(riga).append("004").append(s).toString()));
					// Return codes 5, 6 and 7 each aim the diagnostic at a different column (002,
					// 003, 005) with that column's current value; any other return code raises
					// nothing here.
					if(cfPerc.getCfCodiceRitorno() == 5)
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6119", new StringBuffer(String.valueOf(quadro)).append(riga).append("002").append(s).toString(), S(new StringBuffer(String.valueOf(quadro)).append(riga).append("002").append(s).toString()), "", "", codFiscPerc);
					if(cfPerc.getCfCodiceRitorno() == 6)
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6120", new StringBuffer(String.valueOf(quadro)).append(riga).append("003").append(s).toString(), S(new StringBuffer(String.valueOf(quadro)).append(riga).append("003").append(s).toString()), "", "", codFiscPerc);
					if(cfPerc.getCfCodiceRitorno() == 7)
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6121", new StringBuffer(String.valueOf(quadro)).append(riga).append("005").append(s).toString(), S(new StringBuffer(String.valueOf(quadro)).append(riga).append("005").append(s).toString()), "", "", codFiscPerc);
				}
			}
			// 6220 is a row-level diagnostic (three spaces stand in for the column) for a row
			// without column 001 that holds at least one of columns 003-006 while
			// esistenzaTuttiCampi reports that 002-006 are not all present.
			if(! dich.esisteCampo(qr) && dich.esisteAlmenoUnCampo(quadro, riga, new String[] { "003", "004", "005", "006" }, s) && 
					! dich.esistenzaTuttiCampi(quadro, riga, new String[] { "002", "003", "004", "005", "006" }, s, true))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6220", new StringBuffer(String.valueOf(quadro)).append(riga).append("   ").append(s).toString(), "", "", "", codFiscPerc);
		}
		// For these five quadri column 008 is always mandatory at the confirmation severity.
		if(quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR"))
			rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "008", s, codFiscPerc, codGravConferma));
		// AU and SF require column 008 only when their codStato column is absent.
		if(quadro.equals("AU") || quadro.equals("SF")) {
			boolean esisteCodStato = dich.esisteCampo(quadro, riga, codStato, s);
			if(! esisteCodStato)
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "008", s, codFiscPerc, codGravConferma));
		}
		if(quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			boolean esisteCodStato = dich.esisteCampo(quadro, riga, codStato, s);
			String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("009").append(s).toString();
			// Column 009 counts as missing here when absent or equal to "EE", giving 6029 if there
			// is no state code.
			if(! esisteCodStato && (! dich.esisteCampo(qr1) || S(qr1).trim().equals("EE")))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6029", qr1, S(qr1), "", "", codFiscPerc);
			// With a state code present, any column 009 other than "EE" or "0" gives 6025 instead.
			if(esisteCodStato && dich.esisteCampo(qr1) && ! S(qr1).trim().equals("EE") && ! S(qr1).trim().equals("0"))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6025", qr1, S(qr1), "", "", codFiscPerc);
			qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("010").append(s).toString();
			// Column 010 must be present whenever there is no state code.
			if(! esisteCodStato && ! dich.esisteCampo(qr1))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6024", qr1, S(qr1), "", "", codFiscPerc);
		}
		if(quadro.equals("SG") || quadro.equals("SR")) {
			String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("009").append(s).toString();
			// These comparisons use the untrimmed value, so " EE" would still make column 010
			// mandatory.
			if(dich.esisteCampo(qr1) && ! S(qr1).equals("EE") && ! S(qr1).equals("PL") && ! S(qr1).equals("ZA") && ! S(qr1).equals("FU"))
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "010", s, codFiscPerc, codGravConferma));
		}
		// For a quadro outside AU, SF, SG, SK, SL, SO and SR no branch matches and rc stays 0.
		return rc;
	}

    /**
     * <br>"ANAGRAFICA DEI PERCIPIENTI" per banche e poste
     * @param quadro String
     * @param riga String
	 * @param s Modulo
	 * @param codFiscPerc Codice fiscale del percipiente
	 * @return int rc
	 */
	private int liquidaAnaPercBanchePoste(String quadro, String riga, String s, String codFiscPerc) {
		int rc = 0;
		// Trimming first makes a padded code count as blank for isNonValorizzato and keeps the
		// spaces out of controlloCF and every diagnostic.
		codFiscPerc = codFiscPerc.trim();
		// The checks below depend on this test: column 002 is checked only when the code is
		// blank or fails controlloCF.
		if(Util.isNonValorizzato(codFiscPerc) || ! Util.controlloCF(codFiscPerc)) {
			// AU appears in no list of this method, so an AU row gets no check and returns rc 0;
			// severity here is always codGravConferma whatever assistenza holds.
			if(quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR")) {
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "002", s, codFiscPerc, codGravConferma));
			}
			if((quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO") || quadro.equals("SR"))
					     && ! Util.isNumericoAssoluto(codFiscPerc)) {
				String col = "";
				for (int i = 3; i <= 6; i++) {
					col = Util.formNum(3, i);
					rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col, s, codFiscPerc, codGravConferma));
				}
			}
		}
		// Column 008 is required for all six quadri regardless of the state code.
		if(quadro.equals("SF") || quadro.equals("SG") || quadro.equals("SK") || quadro.equals("SL")
				|| quadro.equals("SO") || quadro.equals("SR"))
			rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "008", s, codFiscPerc, codGravConferma));
		// The state-code column is fixed at 011 here.
		if(quadro.equals("SF") || quadro.equals("SK") || quadro.equals("SL") || quadro.equals("SO")) {
			boolean esisteCodStato = dich.esisteCampo(quadro, riga, "011", s);
			String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("009").append(s).toString();
			// Unlike liquidaAnaPerc, "EE" in column 009 is not treated as missing, the diagnostic
			// is 6024 rather than 6029, and field values are passed as empty strings.
			if(! esisteCodStato && ! dich.esisteCampo(qr1))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6024", qr1, "", "", "", codFiscPerc);
			if(esisteCodStato && dich.esisteCampo(qr1) && ! S(qr1).trim().equals("EE") && ! S(qr1).trim().equals("0"))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6025", qr1, "", "", "", codFiscPerc);
			qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("010").append(s).toString();
			if(! esisteCodStato && ! dich.esisteCampo(qr1))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6024", qr1, "", "", "", codFiscPerc);
		}
		// Same rule as the general version: column 010 becomes mandatory unless column 009 is
		// absent or exactly EE, PL, ZA or FU.
		if(quadro.equals("SG") || quadro.equals("SR")) {
			String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append("009").append(s).toString();
			if(dich.esisteCampo(qr1) && ! S(qr1).equals("EE") && ! S(qr1).equals("PL") && ! S(qr1).equals("ZA") && ! S(qr1).equals("FU"))
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, "010", s, codFiscPerc, codGravConferma));
		}
		return rc;
	}

	/**
     * <br>"ANAGRAFICA DEL RAPPRESENTANTE"
     * @param quadro String
     * @param riga String
	 * @param col String[] contenente le colonne da analizzare
	 * @param s Modulo
	 * @param codFiscPerc Codice fiscale del percipiente
	 * @return int rc
	 */
	private int liquidaAnaRapr(String quadro, String riga, String[] col, String s, String codFiscPerc) {
		int rc = 0;
		// col must hold at least 11 column codes (indices 0 to 10); col[0] holds the value checked
		// with controlloCF and col[1] the one whose presence sets cognomeEsiste.
		String qr = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[0]).append(s).toString();
		String qr2 = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[1]).append(s).toString();
		boolean cognomeEsiste = dich.esisteCampo(qr2);
		if(isBanchePoste) {
			// In the bank-and-post branch, the 1016 checks run only when col[0] is present and its
			// trimmed value fails controlloCF; a missing col[0] skips them.
			if(dich.esisteCampo(qr) && ! Util.controlloCF(S(qr).trim())){
				if(! dich.esisteCampo(qr2))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", qr2, "", "", "", codFiscPerc);
				// A purely numeric code needs only col[1]; otherwise each missing column among
				// col[2]..col[5] gets its own 1016.
				if(! Util.isNumericoAssoluto(S(qr).trim()))
					for (int i = 2; i <= 5; i++) {
						if(! dich.esisteCampo(quadro, riga, col[i], s)) {
							String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[i]).append(s).toString();
							rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", qr1, "", "", "", codFiscPerc);
						}
					}
			}
			// When either col[0] or col[1] is filled, col[7] and col[9] become mandatory, and 6048
			// is reported on col[7] if col[8] and col[10] are both missing.
			if(dich.esisteCampo(qr) || dich.esisteCampo(qr2)) {
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[7], s, codFiscPerc, codGravConferma));
				if(! dich.esisteCampo(quadro, riga, col[8], s) && ! dich.esisteCampo(quadro, riga, col[10], s)) {
					String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[7]).append(s).toString();
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6048", qr1, "", "", "", codFiscPerc);
				}
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[9], s, codFiscPerc, codGravConferma));
			}
		} else {
			// In the general branch a missing col[1] always yields 1016 at codGravDatiIncoerenti,
			// even on an otherwise empty row.
			if(! dich.esisteCampo(qr2))
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", qr2, "", "", "", codFiscPerc);
			if(cognomeEsiste) {
				// Row-level 6049 is raised when Util.numerico rejects col[0] and
				// esistenzaTuttiCampi does not report col[2]..col[5] all present.
				if(! (Util.numerico(S(qr)) || dich.esistenzaTuttiCampi(quadro, riga, new String[] { col[2], col[3], col[4], col[5] }, s, true)))
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6049", new StringBuffer(String.valueOf(quadro)).append(riga).append("   ").append(s).toString(), "", "", "", codFiscPerc);
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[7], s, codFiscPerc, codGravConferma));
				String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[8]).append(s).toString();
				// col[8] counts as missing when absent or "EE"; 6029 follows only if col[10] is
				// missing too.
				if((! dich.esisteCampo(qr1) || S(qr1).trim().equals("EE")) && ! dich.esisteCampo(quadro, riga, col[10], s)) {
					qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[8]).append(s).toString();
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6029", qr1, "", "", "", codFiscPerc);
				}
				rc = Util.aggRc(rc, campoObbligatorio(quadro, riga, col[9], s, codFiscPerc, codGravConferma));
			}
			// The else part, and so the CF check, runs only when col[2]..col[5] are all absent or
			// col[1]..col[5] are all reported present.
			if(dich.esisteAlmenoUnCampo(quadro, riga, new String[] { col[2], col[3], col[4], col[5] }, s) && 
					! dich.esistenzaTuttiCampi(quadro, riga, new String[] { col[1], col[2], col[3], col[4], col[5] }, s, true))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6219", new StringBuffer(String.valueOf(quadro)).append(riga).append("   ").append(s).toString(), "", "", "", codFiscPerc);
			else {
				String qr1 = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[6]).append(s).toString();
				String qr2bis = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[4]).append(s).toString();
				String qr3 = new StringBuffer(String.valueOf(quadro)).append(riga).append(col[0]).append(s).toString();
				// Without assistenza the CF mismatch here is CODWARNING, not the confirmation
				// severity used for percipients.
				int codErrore = 0;
				if(assistenza)
					codErrore = codGravDatiIncoerenti;
				else
					codErrore = CODWARNING;	
				// Same gate as for percipients, plus col[0] must exist; col[6] takes the role of
				// column 007 and col[4] that of column 005.
				if(! S(qr1).trim().equals("EE") && ! S(qr1).trim().equals("0") && L(qr2bis) > 0 && dich.esisteCampo(qr3)) {
					// Argument order mirrors liquidaAnaPerc with col[i] in place of column i+1, so
					// col[4] also needs at least eight characters with digits in the first four.
					CF cfRapr = new CF(S(new StringBuffer(String.valueOf(quadro)).append(riga).append(col[0]).append(s).toString()), S(new StringBuffer(String.valueOf(quadro)).append(riga).append(col[1]).append(s).toString()), 
							S(new StringBuffer(String.valueOf(quadro)).append(riga).append(col[2]).append(s).toString()), S(new StringBuffer(String.valueOf(quadro)).append(riga).append(col[4]).append(s).toString()).substring(4, 8), 
							Integer.parseInt(S(new StringBuffer(String.valueOf(quadro)).append(riga).append(col[4]).append(s).toString()).substring(2, 4)), 
							Integer.parseInt(S(new StringBuffer(String.valueOf(quadro)).append(riga).append(col[4]).append(s).toString()).substring(0, 2)), S(new StringBuffer(String.valueOf(quadro)).append(riga).append(col[3]).append(s).toString()));
					// Return codes 1 to 4, which the percipient check ignores, give 1013 on
					// col[0]; 5, 6 and 7 map to 6119, 6120 and 6121 on col[1], col[2] and col[4].
					if(cfRapr.getCfCodiceRitorno() > 0 && cfRapr.getCfCodiceRitorno() < 5)
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "1013", new StringBuffer(String.valueOf(quadro)).append(riga).append(col[0]).append(s).toString(), "", "", "", codFiscPerc);
					if(cfRapr.getCfCodiceRitorno() == 5) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6119", new StringBuffer(String.valueOf(quadro)).append(riga).append(col[1]).append(s).toString(), "", "", "", codFiscPerc);
					}
					if(cfRapr.getCfCodiceRitorno() == 6) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6120", new StringBuffer(String.valueOf(quadro)).append(riga).append(col[2]).append(s).toString(), "", "", "", codFiscPerc);
					}
					if(cfRapr.getCfCodiceRitorno() == 7) {
						rc = Diagnostici.DIA(rc, codErrore, codFiscDichiarante, "6121", new StringBuffer(String.valueOf(quadro)).append(riga).append(col[4]).append(s).toString(), "", "", "", codFiscPerc);
					}
				}
			}
		}
		return rc;
	}

}
