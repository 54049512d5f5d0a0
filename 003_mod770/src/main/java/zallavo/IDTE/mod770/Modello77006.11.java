/*
 * Validates one module of the DD quadro, row 001, by testing which fields exist in dich and how
 * their values relate, and raises each inconsistency through Diagnostici.DIA with a numeric code
 * and a severity. Each DIA call takes the running rc and its result replaces rc, so the check
 * methods return the combined outcome. liquidaImpostaCaselle writes 0/1 presence flags for the
 * substitute quadri into recordB. liquidaDCRGS checks the lengths of the A37, B37 and C37 fields
 * of a given quadro, row and face. Field codes are built by concatenating quadro, row, a
 * three-character column and the module, e.g. "DD" + "001" + "034" + modulo.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.ComuniProvincia;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

/**
 * Controlli di coerenza del quadro DD e impostazione delle caselle dei quadri sostituti.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza{
	/**
	 * Every field code ends with modulo, so the checks look only at the module passed in. The
	 * blocks run in sequence and none returns early, so one module can collect many diagnostics.
	 */
	private int liquidaDD (String modulo){
		int rc=0;
		String quadro="DD";
		String riga="001";
		String quadroRiga = quadro+riga;
		boolean esisteMese=false;
		int cb=0;
		// DD001 is the anchor field; the first checks depend on whether it is filled.
		String codCampo=quadroRiga + "001" + modulo;

		esisteMese = dich.esisteCampo(codCampo);//DD001

		String MODALITA_CONGUAGLIO =S(quadroRiga + "034" + modulo);//DD034

		String[] colonne1 = new String[31];
		// Fills colonne1 with Util.formNum(3, i) for i = 2..32 at index i-2, so index 0 holds
		// column 2 and index 30 holds column 32.
		for (int i=2; i<=32; i++) {colonne1[i-2]=Util.formNum(3,i);}

		// Without DD001, diagnostic 1016 is raised on DD001 if any of columns 2..32 is filled or
		// DD034 is "D".
		if (!esisteMese) {
			if (dich.esisteAlmenoUnCampo(quadro,riga,colonne1,modulo)|| MODALITA_CONGUAGLIO.equals("D")){
				rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1016",codCampo,"","","",cfDip);
			}
		}

		if (L(quadroRiga + "005" + modulo)==0 //DD005
				&& L(quadroRiga + "009" + modulo)==0 //DD009
				&& L(quadroRiga + "013" + modulo)==0 //DD013
				&& L(quadroRiga + "018" + modulo)==0 //DD018
				&& L(quadroRiga + "023" + modulo)==0 //DD023
				&& L(quadroRiga + "028" + modulo)==0 //DD028
				&& L(quadroRiga + "028" + modulo)==0 //DD028
				&& L(quadroRiga + "033" + modulo)==0){cb=0;} //DD033


		// With DD001 filled, 6047 is raised when DD034 is not "D", cb is 0 and none of columns
		// 2..32 is filled.
		if (esisteMese) {
			if (!MODALITA_CONGUAGLIO.equals("D")&&cb==0) {
				if (!dich.esisteAlmenoUnCampo(quadro,riga,colonne1,modulo)) {
					rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6047",codCampo,"","","",cfDip);
				}
			}
		}

		// ANNUALI
		if (!dich.esisteCampo(quadroRiga + "036" + modulo)&&!dich.esisteCampo(quadroRiga + "035"+modulo)){ //DD036,DD035

		// This block runs only when neither DD036 nor DD035 is filled; filling both DD002 and
		// DD003 raises 6258 on DD002.
		if (dich.esisteCampo(quadroRiga+"002"+modulo)&&dich.esisteCampo(quadroRiga + "003"+ modulo)){//DD002,DD003
			rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6258", quadroRiga+"002"+ modulo,"","","",cfDip);
		}
		String colReddImp="";
		String colNum="";
		// j takes 11, 16, 21 and 26, and each is paired with the column just before it (10, 15,
		// 20, 25); 6258 is raised on column j when both columns of a pair are filled.
		for(int j=11;j<=26;j+=5) {
			 colReddImp = Util.formNum(3, j);          //colonne 11,16,21,26
			 colNum=Util.formNum(3, j - 1);           //colonne 10,15,20,25
				// segnalazione se sono compilate entrambe le colonne
				if(dich.esisteCampo(quadro,riga,colReddImp, modulo)){
					if(dich.esisteCampo(quadro,riga,colNum,modulo)){
						rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6258", quadroRiga+colReddImp+modulo,"","","",cfDip);
					}
				}
		 }


	}
	 String red="";
	 String reddImp="";
	 // j takes 4 and 7, so column 4 needs column 3 and column 7 needs column 6; a filled column
	 // without its predecessor raises 6071 with codGravDatiIncoerenti.
	 for(int j=4;j<=7;j+=3) {
	 red = Util.formNum(3, j);
	 reddImp = Util.formNum(3, j - 1);

		if (dich.esisteCampo(quadro, riga, red, modulo) && !dich.esisteCampo(quadro, riga, reddImp, modulo)) {
		                 //ERRORE BLOCCANTE quadroRiga+red
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6071", quadroRiga + red + modulo, "", "", "", cfDip);
		                 }
	 }

	 // Same rule for the pairs 12/11, 17/16, 22/21 and 27/26.
	 for(int j=12;j<=27;j+=5) {
	   red = Util.formNum(3, j);
	   reddImp = Util.formNum(3, j - 1);

		if (dich.esisteCampo(quadro, riga, red, modulo) && !dich.esisteCampo(quadro, riga, reddImp, modulo)) {
		//ERRORE BLOCCANTE
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6071", quadroRiga + red+ modulo, "", "", "", cfDip);
		                 }
	 }

	 // Column 31 likewise needs column 30.
	 if (//DD031
	 dich.esisteCampo(quadro,riga,"031",modulo)) {
		    if(!dich.esisteCampo(quadro,riga,"030",modulo)){
		    	//ERRORE BLOCCANTE
		        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6071", quadroRiga + "031" + modulo, "", "", "", cfDip);
	                 }
			 }

	 // Column 40 needs column 39, but this 6071 is raised with codGravConferma instead of
	 // codGravDatiIncoerenti.
	 if (//DD040
	    dich.esisteCampo(quadro,riga,"040",modulo)) {
		    if(!dich.esisteCampo(quadro,riga,"039",modulo)){
		        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6071", quadroRiga + "040" + modulo, "", "", "", cfDip);
	         }
		    }

	 if (//DD041 senza DD035
		        dich.esisteCampo(quadro,riga,"041",modulo)) {
		    if(!dich.esisteCampo(quadro,riga,"035",modulo)){
		        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6259", quadroRiga + "041" + modulo, "", "", "", cfDip);
	         }
		    }

	 // Column 5 may not coexist with column 2 or column 3; either one raises 6070 on column 5.
	 if (//DD005
		        dich.esisteCampo(quadro,riga,"005",modulo)) {
		    if(dich.esisteCampo(quadro,riga,"002",modulo)||dich.esisteCampo(quadro,riga,"003",modulo)){
		    	//ERRORE NON BLOCCANTE
		        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6070", quadroRiga + "005" + modulo, "", "", "", cfDip);
	         }
		    }

	 // Column 9 may not coexist with column 6 or column 8; either one raises 6072 on column 9.
	 if (//DD009
		        dich.esisteCampo(quadro,riga,"009",modulo)) {
		    if(dich.esisteCampo(quadro,riga,"006",modulo)||dich.esisteCampo(quadro,riga,"008",modulo)){
		    	//ERRORE NON BLOCCANTE
		        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6072", quadroRiga + "009" + modulo, "", "", "", cfDip);
	         }
		    }

	 String J="";
	 String red1="";
	 String red2="";
	 // Five passes, k = 1..5: j runs 13, 18, 23, 28, 33, m runs 11 to 31 and n runs 10 to 30 in
	 // steps of 5. For example, the first pass raises 6073 on column 13 when column 11 or column
	 // 10 is filled.
	 for(int j=13,m=11,n=10,k=1;k<=5;j+=5,m+=5,n+=5,k++) {
		 J=Util.formNum(3,j);
		 red1=Util.formNum(3,m);
		 red2=Util.formNum(3,n);
	 if (dich.esisteCampo(quadro,riga,J,modulo)) {
		    if((dich.esisteCampo(quadro,riga,red1, modulo))||(dich.esisteCampo(quadro,riga,red2,modulo)) ){
		    	//ERRORE NON BLOCCANTE
		        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6073", quadroRiga + J + modulo, "", "", "", cfDip);
	         }
		    }
	 }
	 // Column 33 is also excluded by column 32 or column 31, with the same code 6073.
	 if (//DD033
	 dich.esisteCampo(quadro,riga,"033",modulo)) {
		    if((dich.esisteCampo(quadro,riga,"032", modulo))||(dich.esisteCampo(quadro,riga,"031",modulo)) ){
		    	//ERRORE NON BLOCCANTE
		        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6073", quadroRiga + "033" + modulo, "", "", "", cfDip);
	         }
		    }

	 String B="";
	 String B1="";
	 String B2="";
	 String B3="";
	 // Four passes: column j = 14, 19, 24, 29 is required when any of m = 10, 15, 20, 25, n = 11,
	 // 16, 21, 26 or t = 13, 18, 23, 28 of the same pass is filled; a missing column j raises 1016
	 // on it.
	 for(int j=14,m=10,n=11,t=13,k=1;k<=4;j+=5,m+=5,n+=5,t+=5,k++) {
		 B=Util.formNum(3,j);
		 B1=Util.formNum(3,m);
		 B2=Util.formNum(3,n);
		 B3=Util.formNum(3,t);
	 if (!dich.esisteCampo(quadro,riga,B,modulo)) {
		    if((dich.esisteCampo(quadro,riga,B1,modulo))||(dich.esisteCampo(quadro,riga,B2,modulo))||(dich.esisteCampo(quadro,riga,B3,modulo))){
		        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", quadroRiga + B + modulo, "", "", "", cfDip);
	         }
		    }
	 }

	 // Two-step check: a trimmed length other than 4 raises 6202 with codGravDatiIncoerenti and
	 // passes the value along. Only a 4-character value is then looked up with
	 // ComuniProvincia.esisteCodCat, and a failed lookup raises 6191.
	 if(dich.esisteCampo(quadroRiga+"024"+modulo)){//DD024
		   	     if (S(quadroRiga+"024"+modulo).trim().length()!=4){//DD024
		   	    	 rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6202", quadroRiga + "024" + modulo, S(quadroRiga+"024"+modulo), cfDip);
		   	     }
		   	     else if (!ComuniProvincia.esisteCodCat(S(quadroRiga+"024"+modulo))){
		   	    	 rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6191", quadroRiga + "024" + modulo, S(quadroRiga+"024"+modulo), cfDip);
		 	  		 }
	 }

	 // Same two-step check as DD024, applied to DD029.
	 if(dich.esisteCampo(quadroRiga+"029"+modulo)){//DD029
	   	     if (S(quadroRiga+"029"+modulo).trim().length()!=4){//DD029
	   	    	 rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6202", quadroRiga + "029" + modulo, S(quadroRiga+"029"+modulo), cfDip);
	   	     }
	   	     else if (!ComuniProvincia.esisteCodCat(S(quadroRiga+"029"+modulo))){
	   	    	 rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6191", quadroRiga + "029" + modulo, S(quadroRiga+"029"+modulo), cfDip);
	 	  		 }
	 }

	 // A filled DD032 requires DD035 or DD036; the 1016 diagnostic is reported on DD035, not on
	 // DD032.
	 if(dich.esisteCampo(quadroRiga+"032"+modulo)){//DD032
	   	     if (!dich.esisteCampo(quadroRiga+"035"+modulo)&&!dich.esisteCampo(quadroRiga+"036"+modulo)){//DD035,DD036
	   	    	 rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1016", quadroRiga + "035" + modulo, "", "", "", cfDip);
	   	     }
	 }

	 // esisteMese and colonne1 are reused here for DD038 and columns 39 to 41.
	 String codCampoA1 = quadroRiga + "038" + modulo;
	 esisteMese = dich.esisteCampo(codCampoA1);

	 colonne1 = new String[]{"039","040","041"};
	 // Without DD038, any of columns 39 to 41 raises 6045 on DD038.
	 if (!esisteMese) {//DD038
	 if (dich.esisteAlmenoUnCampo(quadro,riga,colonne1,modulo)) {
	 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6045",codCampoA1,"","","",cfDip);
	 }
	 }

	 String esigEffet = S(quadroRiga + "042" + modulo);
	 // With DD038 filled and DD042 neither "A" nor "B", 6044 is raised according to
	 // esistenzaTuttiCampi over columns 39 to 41, called with false as its last argument.
	 if (esisteMese) {//DD038
	 if (!esigEffet.equals("A")&&!esigEffet.equals("B")) {
	 if (dich.esistenzaTuttiCampi(quadro,riga,colonne1,modulo, false)) {
	 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6044",codCampoA1,"","","", cfDip);
	 }
	 }
	 }

	// Any of columns 44 to 50 without DD043 raises 6206 on DD043.
	colonne1 = new String[]{"044","045","046","047","048","049","050"}; //DD044.... DD050
	 if (!dich.esisteCampo(quadroRiga + "043" + modulo)) {//DD043
	 if (dich.esisteAlmenoUnCampo(quadro,riga,colonne1,modulo)) {
	 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6206",quadroRiga + "043" + modulo,"","","",cfDip);
	 }
	 }



	// superioreA results are merged into rc with Util.aggRc instead of going through DIA; this
	// first call compares DD044 with DD003.
	rc=Util.aggRc(rc, superioreA(quadroRiga+"044"+modulo, quadroRiga+"003"+ modulo, cfDip, codGravConferma)); //superioreA("DD044", "DD003")
	String f = "";
	String d = "";
	// Five comparisons: j = 45..49 is paired with m = 6, 11, 16, 21, 26, e.g. DD045 with DD006 and
	// DD049 with DD026.
	for (int j=45,m=6,k=1;k<=5;j++,m+=5,k++) {      //da DD045 a DD049
			 f= Util.formNum(3, j);
			 d= Util.formNum(3, m);
	rc = Util.aggRc(rc,  superioreA(quadroRiga + f + modulo, quadroRiga + d + modulo, cfDip, codGravConferma));
	   }
	rc=Util.aggRc(rc, superioreA(quadroRiga+"050"+modulo, quadroRiga+"030"+modulo, cfDip, codGravConferma)); //superioreA("DD050", "DD030")

	rc=Util.aggRc(rc, superioreA(quadroRiga+"052"+modulo, quadroRiga+"039"+modulo, cfDip, codGravConferma)); //superioreA("DD052", "DD039")

	// Column 52 without DD051 raises 6207 on DD051.
	if (!dich.esisteCampo(quadroRiga+"051"+modulo)) {//DD051
		if (dich.esisteCampo(quadro, riga, "052", modulo)) {//DD052
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6207", quadroRiga + "051" + modulo, "", "", "", cfDip);
		}
	}

	// If column 72 or column 73 is filled, each missing field among DD070 and DD071 raises its own
	// 6339, so this block can add up to two diagnostics.
	boolean campo7273=dich.esisteAlmenoUnCampo(quadro,riga,new String[]{"072","073"},modulo); //esiste almeno un campo tra la DD072 e la DD073
	if(campo7273) {
		if (!dich.esisteCampo(quadroRiga+"070"+modulo)) {//DD070
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6339", quadroRiga + "070" + modulo, "", "", "", cfDip);
		}
		if (!dich.esisteCampo(quadroRiga+"071"+modulo)) {//DD071
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6339", quadroRiga + "071" + modulo, "", "", "", cfDip);
		}
	}

	// DD035's value drives the next two checks, together with DD034.
	String ESITO_VERIF=S(quadroRiga+"035"+modulo);

	// A missing DD072 raises 6041 when DD034 is "B" or "C", or when DD035 is "D" or "E".
	if (!dich.esisteCampo(quadroRiga + "072" + modulo)) {
		if (MODALITA_CONGUAGLIO.equals("B")||MODALITA_CONGUAGLIO.equals("C")||ESITO_VERIF.equals("D")||ESITO_VERIF.equals("E")) {
		rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6041",quadroRiga + "072" + modulo,"","","",cfDip);
		}
	}

	// A missing DD073 raises 6340 when DD035 is "C", "D" or "E"; "C" appears here but not in the
	// DD072 rule.
	if (!dich.esisteCampo(quadroRiga + "073" + modulo)) {//DD073 // SELEZIONATA  IN ESITOVERIF(DD035) C  D  E
		if (ESITO_VERIF.equals("C")||ESITO_VERIF.equals("D")||ESITO_VERIF.equals("E")) {
		rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6340",quadroRiga + "073" + modulo,"","","",cfDip);
			}
	    }

	// rc carries every diagnostic raised above, whether through DIA or aggRc.
	return rc;
  }
	
/**
 * cfDip is passed as the last argument of every DIA call in this file; it starts empty.
 */
private String cfDip = "";
 
/**
 * For each of the 13 substitute quadri, index i from 1 gives recordB field i+186, so SF maps to
 * 187 and SX to 199. The field is set to "1" if dich has the quadro and "0" otherwise, so every
 * flag is rewritten on each call.
 */
public void liquidaImpostaCaselle(){
	// impostazione delle caselle di presenza dei quadri sostituti
	String[] quadriSostituti = {"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};
	int numeroCampo=0;
	for(int i=1;i<=quadriSostituti.length ;i++){
		numeroCampo=i+186;
		if(dich.esisteQuadro(quadriSostituti[i-1])){ //esiste il quadro sostituto
			recordB.impostaValore("1",numeroCampo);
		}else{
			recordB.impostaValore("0",numeroCampo);
                                              }
																		}
    recordB.impostaValore("1",210); //casella sempre impostata
	// Field 214 is set to "1" only when BS(212), trimmed, is not empty, and to "0" otherwise.
	if (BS(212).trim().length()>0) {
		recordB.impostaValore("1",214);
	}
	else {
	recordB.impostaValore("0",214);
	}
}
/**
 * Checks three fields of quadro+riga with suffix face; absent fields are skipped. A37 and B37 must
 * trim to 2 characters, otherwise 6343 is raised; C37 must have length 6, otherwise 6344 is
 * raised. Each diagnostic carries the offending value.
 */
private  int liquidaDCRGS (String quadro,String riga, String face){
	   String codQuadroRiga="";
	   String codCampo="";
	   int rc=0;
	   codQuadroRiga=quadro+riga;
	   codCampo=codQuadroRiga+"A37"+face; 
	  if(dich.esisteCampo(codCampo)){
		  if(S(codCampo).trim().length()!=2){
			  rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6343",codQuadroRiga+"A37"+face, S(codQuadroRiga+"A37"+face), "","", cfDip);
		  }
	  }
	  codCampo=codQuadroRiga+"B37"+face; 
	  if(dich.esisteCampo(codCampo)){
		  if(S(codCampo).trim().length()!=2){
			  rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6343",codQuadroRiga+"B37"+face, S(codQuadroRiga+"B37"+face), "","", cfDip);
		  }
	  }
	  codCampo=codQuadroRiga+"C37"+face; 
	  if(dich.esisteCampo(codCampo)){
		  if(S(codCampo.trim()).length()!=6){
			 rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6344",codQuadroRiga+"C37"+face, S(codQuadroRiga+"C37"+face), "","", cfDip);
		  }
	  }
	   
	   return rc ;
 }

    }
