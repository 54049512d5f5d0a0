package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

/*
 * Validation routines for the DC declaration blocks: INPDAP, INPS and IPOST
 * checks on the contribution codes, matriculation numbers, dates and related fields.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {

	/**
	 * Starts empty and is never reassigned in this class.
	 */
	private String 	cfDip = "";
	/**
	 * One-shot flags: when a flag is true, the matching block method raises its severity-16
	 * diagnostic on the block itself and then clears the flag, so later calls do not repeat it.
	 */
	boolean 			mancaRigo1INPS, mancaRigo1INPDAP, mancaRigo1IPOST;
	
	private int liquidaDCInpdapBlok(String quadro, String riga, String modulo) {
		
		int rc = 0;
		// Field keys are quadro + riga + field code + modulo, so "019" in this block is looked up
		// as qR+"019"+modulo.
		String qR = quadro+riga; // per brevità
		
		if(this.mancaRigo1INPDAP) { rc = Diagnostici.DIA(rc, 16, this.codFiscDichiarante, "6054", "DC      "+modulo, "", "", "",cfDip); this.mancaRigo1INPDAP = false;}
		
		// Field 018 is required, but a missing 018 does not stop the checks below, unlike a
		// missing 019.
		if( ! this.dich.esisteCampo(quadro,riga,"018",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6348", qR+"018"+modulo, "", "", "", cfDip);}
		// All remaining checks sit in the else branch, so they run only when field 019 is present.
		if( ! this.dich.esisteCampo(quadro,riga,"019",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6348", qR+"019"+modulo, "", "", "", cfDip);}
		else {
		   String val = this.S(quadro+riga+"019"+modulo);
			// After trimming, 019 must be exactly five characters and all digits, so "1234" or
			// "12A45" raises 6201.
			if(val.trim().length()!=5 || !Util.isNumericoAssoluto(val)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6201", qR+"019"+modulo, val, "", "", cfDip); }
			// A22 and B22 must be present together: 6189 flags a missing B22 and 6190 flags a B22
			// present without A22.
			if(  this.dich.esisteCampo(quadro,riga,"A22",modulo) &&  ! this.dich.esisteCampo(quadro,riga,"B22",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6189", qR+"B22"+modulo, "", "", "", cfDip);}
			if( ! this.dich.esisteCampo(quadro,riga,"A22",modulo) &&  this.dich.esisteCampo(quadro,riga,"B22",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6190", qR+"B22"+modulo, this.S(qR+"B22"+modulo),  "", "", cfDip);}
			if( ! this.dich.esisteCampo(quadro,riga,"025",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6348", qR+"025"+modulo, "", "", "", cfDip);}
			else
		    if( this.I(quadro+riga+"025"+modulo)>2005) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6351", qR+"025"+modulo, S(qR+"025"+modulo), "", "", cfDip); }
		    // From here on, the tests run independently of the 025 result but still only inside
		    // the 019 branch.
		    if( ! this.dich.esisteCampo(quadro,riga,"021",modulo) && (this.dich.esisteCampo(quadro,riga,"026",modulo) || this.dich.esisteCampo(quadro,riga,"027",modulo)) ) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6370", qR+"021"+modulo, "", "", "", cfDip);}
		    // Field 026 is demanded only when 021 is present and year 025 is exactly 2005.
		    if( ! this.dich.esisteCampo(quadro,riga,"026",modulo) &&  this.dich.esisteCampo(quadro,riga,"021",modulo) && this.I(quadro+riga+"025"+modulo)==2005) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6335", qR+"026"+modulo, "", "", "", cfDip);}
			if(  this.dich.esisteCampo(quadro,riga,"026",modulo) && ! this.dich.esisteCampo(quadro,riga,"027",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6334", qR+"027"+modulo, "", "", "", cfDip);}
		    if( ! this.dich.esisteCampo(quadro,riga,"A22",modulo) &&  (this.dich.esisteCampo(quadro,riga,"028",modulo) || this.dich.esisteCampo(quadro,riga,"030",modulo) || this.dich.esisteCampo(quadro,riga,"029",modulo) || this.dich.esisteCampo(quadro,riga,"031",modulo)) ) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6371", qR+"A22"+modulo, "", "", "", cfDip);}
			if(  this.dich.esisteCampo(quadro,riga,"A22",modulo) && ! this.dich.esisteCampo(quadro,riga,"028",modulo) && ! this.dich.esisteCampo(quadro,riga,"030",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6331", qR+"028"+modulo, "", "", "", cfDip);}
			// 029 may be absent after 028 only when B22 reads as 2.
			if( this.dich.esisteCampo(quadro,riga,"028",modulo) && ! this.dich.esisteCampo(quadro,riga,"029",modulo) && this.I(quadro+riga+"B22"+modulo)!=2) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6334", qR+"029"+modulo, "", "", "", cfDip);}
			if( this.dich.esisteCampo(quadro,riga,"030",modulo) && ! this.dich.esisteCampo(quadro,riga,"031",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6334", qR+"031"+modulo, "", "", "", cfDip);}
			// 023 governs 032 and 033, and 024 governs 034 and 035, in the same chained way: the
			// head is needed if a dependant exists, and each field needs the next one.
			if( ! this.dich.esisteCampo(quadro,riga,"023",modulo) && (this.dich.esisteCampo(quadro,riga,"032",modulo) || this.dich.esisteCampo(quadro,riga,"033",modulo)) ) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6372", qR+"023"+modulo, "", "", "", cfDip);}
			if( this.dich.esisteCampo(quadro,riga,"023",modulo) && ! this.dich.esisteCampo(quadro,riga,"032",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6332", qR+"032"+modulo, "", "", "", cfDip);}
			if( this.dich.esisteCampo(quadro,riga,"032",modulo) && ! this.dich.esisteCampo(quadro,riga,"033",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6334", qR+"033"+modulo, "", "", "", cfDip);}
			if( ! this.dich.esisteCampo(quadro,riga,"024",modulo) &&  (this.dich.esisteCampo(quadro,riga,"034",modulo) || this.dich.esisteCampo(quadro,riga,"035",modulo))) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6373", qR+"024"+modulo, "", "", "", cfDip);}
			if( this.dich.esisteCampo(quadro,riga,"024",modulo) && ! this.dich.esisteCampo(quadro,riga,"034",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6333", qR+"034"+modulo, "", "", "", cfDip);}
			if( this.dich.esisteCampo(quadro,riga,"034",modulo) && ! this.dich.esisteCampo(quadro,riga,"035",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6334", qR+"035"+modulo, "", "", "", cfDip);}
		}  
		return rc;
	}//eof liquidaDCInpdapBlok()

	private int liquidaDCInps(String quadro, String Riga, String modulo) {
		int rc = 0;
		double	comodo=0.0;
		boolean	matricolaErrata=false;
		String 	M1="", M2="", M3="", M4="", M5="", M6="", M7="", M8="", M9="", M10="", M1_2="", M3_8="";
		String qR = quadro+Riga; // per brevità
		if(this.mancaRigo1INPS) { rc = Diagnostici.DIA(rc, 16, this.codFiscDichiarante, "6053", "DC      "+modulo, "", "", "", cfDip); this.mancaRigo1INPS = false;}
		String codCampoCorrente = qR+"001"+modulo;
		String matricolaINPS = this.S(codCampoCorrente);
		// A matricola of exactly "0" raises 6018 and skips every structural check below.
		if ( matricolaINPS.equals("0")) { rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6018", codCampoCorrente, "", "", "", cfDip); } 
		matricolaErrata = false;
		if (! matricolaINPS.equals("0")){
			if (Util.isNumericoAssoluto(matricolaINPS)) {
				// A short numeric matricola is passed through Util.formNum(10, ...) before
				// slicing, so the substrings below can read ten positions; for a longer value,
				// only its first ten characters are checked.
				if (matricolaINPS.length() <10) { matricolaINPS = Util.formNum(10, matricolaINPS);}
				M1_2=matricolaINPS.substring(0,2);
				M3_8=matricolaINPS.substring(2,8);
				M1=matricolaINPS.substring(0,1); 
				M2=matricolaINPS.substring(1,2);	
				M3=matricolaINPS.substring(2,3); 
				M4=matricolaINPS.substring(3,4);	
				M5=matricolaINPS.substring(4,5); 
				M6=matricolaINPS.substring(5,6);	
				M7=matricolaINPS.substring(6,7); 
				M8=matricolaINPS.substring(7,8); 
				M9=matricolaINPS.substring(8,9); 
				M10=matricolaINPS.substring(9,10); 
				// The first two digits must read as 01 to 95.
				if(Util.valoreDouble(M1_2)>95 || Util.valoreDouble(M1_2)==0) {matricolaErrata =true;}
				// Digits three to eight must not all be zero.
				if(Util.valoreDouble(M3_8)==0) {matricolaErrata =true;}
				// la 9a cifra deve essere la somma modulo 10 delle cifre dispari, la 10a quella delle cifre pari
				comodo = (Util.valoreDouble(M1)+Util.valoreDouble(M3) +Util.valoreDouble(M5)+Util.valoreDouble(M7));
				// Four digits sum to at most 36, so the reduction equals sum % 10; for example,
				// 1+3+5+7 = 16 gives 6.
				if(comodo>9) {comodo = comodo%10;} 
				if ( comodo!=Util.valoreDouble(M9)){matricolaErrata =true;}
				comodo=(Util.valoreDouble(M2)+ Util.valoreDouble(M4)+Util.valoreDouble(M6)+Util.valoreDouble(M8));
				if(comodo>9) {comodo = comodo%10;} 
				// Worked example: 1234567860 has odd sum 16 → 6 = ninth digit and even sum 2+4+6+8
				// = 20 → 0 = tenth digit, so it passes.
				if (comodo!=Util.valoreDouble(M10)){matricolaErrata =true;}
				// All structural faults collapse into a single 6019 that carries the sliced
				// ten-character value.
				if (matricolaErrata){ rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6019", codCampoCorrente, (matricolaINPS), "", "", cfDip);}
			}else { rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "1011", codCampoCorrente, (matricolaINPS), "", "", cfDip);}
		}

		return rc;
	}//eof liquidaDCInps()
	
	private int liquidaDCIpostBlok(String quadro, String riga, String modulo) {
		int rc = 0;
		String qR = quadro+riga; // per brevità
		// This reuses the same code 6054 as the INPDAP block but is gated by its own flag.
		if(this.mancaRigo1IPOST) {rc = Diagnostici.DIA(rc, 16, this.codFiscDichiarante, "6054", "DC      "+modulo, "", "", "", cfDip); this.mancaRigo1IPOST = false;}
		// A37, B37 e C37 sono richiesti solo per il codice fiscale 80017390586 nel campo 038
		if(this.S(qR+"038"+modulo).trim().equals("80017390586")) {
		   // Only when all three are present does liquidaDCRGS run, and its result is merged into
		   // rc through Util.aggRc; otherwise each missing field gets its own 6221.
		   if( this.dich.esisteCampo(qR+"A37"+modulo) && this.dich.esisteCampo(qR+"B37"+modulo) && this.dich.esisteCampo(qR+"C37"+modulo)) rc = Util.aggRc(rc, this.liquidaDCRGS(quadro, riga, modulo));
		   else {
			if( ! this.dich.esisteCampo(qR+"A37"+modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6221", qR+"A37"+modulo, "", "", "", cfDip);}
			if( ! this.dich.esisteCampo(qR+"B37"+modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6221", qR+"B37"+modulo, "", "", "", cfDip);}
			if( ! this.dich.esisteCampo(qR+"C37"+modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6221", qR+"C37"+modulo, "", "", "", cfDip);}
		   }
		}else {
			// For any other 038, each of A37, B37 and C37 that is present is rejected with 6228,
			// and its value is reported.
			if( this.dich.esisteCampo(qR+"A37"+modulo) ) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6228", qR+"A37"+modulo, this.S(qR+"A37"+modulo), "", "", cfDip);}
			if( this.dich.esisteCampo(qR+"B37"+modulo) ) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6228", qR+"B37"+modulo, this.S(qR+"B37"+modulo), "", "", cfDip);}
			if( this.dich.esisteCampo(qR+"C37"+modulo) ) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6228", qR+"C37"+modulo, this.S(qR+"C37"+modulo), "", "", cfDip);}
		}
		
		// The presence check on 038 comes after the branch above, which has already read its value
		// through S.
		if( ! this.dich.esisteCampo(quadro,riga,"038",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6348", qR+"038"+modulo, "", "", "", cfDip);}
		if( this.dich.esisteCampo(quadro,riga,"039",modulo)) { String dataDecor = this.S(qR+"039"+modulo);
		   	String dataIni    = this.S(qR+"040"+modulo);
		   	// Both 039 and 040 must be eight characters before Util.isData2maggioreData1 is
		   	// consulted; a missing or short date skips the 6224 check.
		   	if(dataIni.length()==8 && dataDecor.length()==8 && ! Util.isData2maggioreData1(dataDecor,dataIni)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6224", qR+"039"+modulo, "", "", "", cfDip);}
		}
		String dataInizio = this.S(qR+"040"+modulo);
		String dataFine   = this.S(qR+"041"+modulo);
		// Both years start as "0", so if either date is not eight characters long they stay equal
		// and 6324 is not raised.
		String annoInizio ="0", annoFine ="0";
		if(dataInizio.length()==8 && dataFine.length()==8){
			// The year is taken from characters five to eight; for example, 01012005 and 31122005
			// both give "2005", so they match.
			annoInizio = dataInizio.substring(4,8);
			annoFine   = dataFine.substring(4,8);
		}
		if( ! annoInizio.equals(annoFine)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6324", qR+"040"+modulo, "", "", "", cfDip);}
		// isDateCongruenti is called on the raw strings even when they are short, and a failure is
		// raised with codGravConferma rather than codGravDatiIncoerenti.
		if( ! isDateCongruenti(dataInizio, dataFine)) {rc = Diagnostici.DIA(rc, this.codGravConferma, this.codFiscDichiarante, "6338", qR+"041"+modulo, S(qR+"041"+modulo), "", "", cfDip);}
		   
		if( ! this.dich.esisteCampo(quadro,riga,"046",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6348", qR+"046"+modulo, "", "", "", cfDip);}
		// Each even field from 048 to 054 requires the odd field after it, with 6090 raised on the
		// missing partner.
		if( this.dich.esisteCampo(quadro,riga,"048",modulo)  && ! this.dich.esisteCampo(quadro,riga,"049",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6090", qR+"049"+modulo, "", "", "", cfDip);}
		if( this.dich.esisteCampo(quadro,riga,"050",modulo)  && ! this.dich.esisteCampo(quadro,riga,"051",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6090", qR+"051"+modulo, "", "", "", cfDip);}
		if( this.dich.esisteCampo(quadro,riga,"052",modulo)  && ! this.dich.esisteCampo(quadro,riga,"053",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6090", qR+"053"+modulo, "", "", "", cfDip);}
		if( this.dich.esisteCampo(quadro,riga,"054",modulo)  && ! this.dich.esisteCampo(quadro,riga,"055",modulo)) {rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, this.codFiscDichiarante, "6090", qR+"055"+modulo, "", "", "", cfDip);}
		return rc;
	}//eof liquidaDCIpostBlok()

} //eof
