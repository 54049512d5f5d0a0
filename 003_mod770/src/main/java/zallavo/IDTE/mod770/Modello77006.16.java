/*
 * Runs formal checks on the ST, SQ, RZ and SR sections of a declaration and records each problem
 * through Diagnostici.DIA, folding results into a single return code with Util.aggRc. Field values
 * are read through S (text) and L (number) with keys built by joining section, row, column and
 * module codes. liquidaST and liquidaSR run once per module and walk its rows; for each ST row,
 * liquidaST passes an array of column codes to liquidaVersamentiSTSQRZ, which checks notes,
 * periods, tax codes, amounts and payment dates. The fields controlli, isBanchePoste and sostPNF
 * switch checks on or off. varGlob carries values from one module's call to the next.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld  implements Assistenza {

	/**
	 * Chooses which helper checks the SR perceiver data: liquidaAnaPercBanchePoste when true,
	 * liquidaAnaPerc otherwise.
	 */
	private boolean isBanchePoste=false;
	/**
	 * When true, SR amount comparisons go through superioreA, and liquidaST also runs the 77S
	 * module-sequence and operation-type checks.
	 */
	boolean controlli = false;
	/**
	 * Passed by liquidaST to liquidaVersamentiSTSQRZ; when false, a filled treasury column in
	 * those sections raises a diagnostic.
	 */
	boolean sostPNF=false;

	/* metodo incaricato di verificare formalmente : le date, i periodi, i tributi
	 * la presenza di informazioni sui versamenti, quelle sui crediti ecc.
	 * nei i quadri : ST, SQ,RZ  */

	public int liquidaVersamentiSTSQRZ(String quadro, String riga,String[] col,String modulo,boolean sostPNF,boolean secondaSez) {

		// The return code starts at zero and each check folds its outcome into it, so one failed
		// check does not stop the later ones.
		int rc=0;

		// The caller must pass at least twelve column codes in this fixed order. The first ST
		// section passes an empty code at index 1 because colPlus is read only for second
		// sections.
		final String colPer     =col[0],
		             colPlus    =col[1],
		             colRit     =col[2],
		             colScom    =col[3],
		             colCred    =col[4],
                     colVers    =col[5],
                     colInt     =col[6],
                     colNote    =col[7],
                     colEventi  =col[8],
                     colTrib    =col[9],
                     colTes     =col[10],
                     colData	=col[11];

		 String quadroRiga="";
		 boolean ST=false,RZ=false,RZsecSez=false,SQ=false,STsecSez=false;

		quadroRiga = quadro+riga;

		boolean esisteTotaleimporto= false,esisteInteressi=false, esisteDataversamento=false;
		boolean isSanzione = false;
	    boolean notaFdiST = false, notaPdiST = false;



	    String noteAll ="";
	   boolean modSemp=false,modOrd=false;

        // When TIPO_MODELLO is neither value, both flags stay false and an ST first-section row
        // gets no allowed-note list.
        if (TIPO_MODELLO.equals("770")) modOrd = true;
        if (TIPO_MODELLO.equals("77S")) modSemp = true;

       // The sostPNF parameter hides the field of the same name, so every check in this method
       // uses the caller's value.
       notaFdiST = verificaUguaglianza(S(quadro+riga+colNote+modulo),"F",true);
	   notaPdiST = verificaUguaglianza(S(quadro+riga+colNote+modulo),"P",true);

       if (quadro.equals("ST") && !secondaSez) ST = true;
       if (quadro.equals("ST") && secondaSez) STsecSez = true;
	   if (quadro.equals("RZ")&& !secondaSez) RZ = true;
       if (quadro.equals("RZ")&& secondaSez) RZsecSez = true;
       if (quadro.equals("SQ")) SQ= true;



  		// The letters allowed in the note column depend on the section, on whether it is the
  		// second section and, for the first ST section, on the model type. When several flags are
  		// set, the later assignment wins.
  		if (ST && modSemp) noteAll	   = "ABCDEFKLMNPS";
        if (ST && modOrd) noteAll     = "ABCDEFKLMNPSGHR";
        if (STsecSez) noteAll 		  = "CFGHKLR";
        if (SQ) noteAll				  = "CG";
        if (RZ) noteAll = "ABCDEFGHR";
        if (RZsecSez) noteAll = "CFGH";


		// A G note on an SQ row is passed to controllaPeriodo as the isSanzione flag.
		if (SQ && S(quadro+riga+colNote+modulo).equals("G"))  isSanzione = true;

		rc = Util.aggRc(rc,campoObbligatorio(quadro,riga,colPer,modulo,"",codGravDatiIncoerenti));

       	// The period is checked only when it is present; the line above already reports a missing
       	// period.
       	if (dich.esisteCampo(quadro+riga+colPer+modulo)) rc =	Util.aggRc(rc,controllaPeriodo(quadro,riga,modulo,colTrib,isSanzione,rc));

       	String note = S(quadro+riga+colNote+modulo);
       	   // Zero in the note or event column is accepted without checking it against the allowed
       	   // letters.
       	   if (!note.equals("0") && !verificaUguaglianza(note, noteAll, false)){
       		  rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",quadroRiga+colNote+modulo,note,"","","");
       	    }

       	String eventi = S(quadro+riga+colEventi+modulo);
       	   if (!eventi.equals("0") && !verificaUguaglianza(eventi, "ABCDZ", false)){
       		   rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",quadroRiga+colEventi+modulo,eventi,"","","");
       	    }



		boolean tesoreria = dich.esisteCampo(quadro, riga, colTes, modulo);

		// The tax code is required in every section except first-section ST rows noted P.
		if ((ST && !notaPdiST) || STsecSez || RZsecSez || RZ || SQ ){

		rc = Util.aggRc(rc,campoObbligatorio(quadro,riga,colTrib,modulo,"",codGravDatiIncoerenti));

		}

		if (dich.esisteCampo(quadro, riga, colTrib, modulo)) rc = Util.aggRc(rc,controlloFormaleCodiciTributo(quadro,riga,modulo,colTrib,tesoreria,secondaSez));


		if ((ST || STsecSez || SQ ) && !sostPNF && dich.esisteCampo(quadro, riga, colTes, modulo) ){

			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6241",quadroRiga+colTes+modulo,S(quadroRiga+colTes+modulo),"","","");

		}


       	if (RZ || RZsecSez ) {

       	  if (!sostPNF && dich.esisteCampo(quadro, riga, colTes, modulo) ){

              rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6179",quadroRiga+colTes+modulo,S(quadroRiga+colTes+modulo),"","","");

            }

       	 // The numeric test guards Integer.parseInt, which would throw on a non-numeric code. The
       	 // range checks run only when a treasury column is also present.
       	 if (Util.isNumericoAssoluto(S(quadro+riga+colTrib+modulo).trim()) && dich.esisteCampo(quadro, riga, colTes, modulo) ){
       		int tributo = Integer.parseInt(S(quadro+riga+colTrib+modulo).trim());
       		// Codice tributo non previsto in indice RZ
       		if(RZ && !Util.isInside(tributo, "1023-1200,")){
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6181",quadroRiga+colTes+modulo,S(quadroRiga+colTes+modulo),"","","");

       		}

       		// Codice tributo non previsto in indice RZ, seconda sezione
       		if(RZsecSez && !Util.isInside(tributo, "1031-1034,")){
				rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6182",quadroRiga+colTes+modulo,S(quadroRiga+colTes+modulo),"","","");

       		}
       	 }

       	}



		// Only second sections compare the withheld amount with the plus column. One unit of
		// tolerance is allowed: with plus 100, a value of 101 passes and 102 raises 6113.
		if ( RZsecSez || STsecSez ) {

			String codCampo = quadroRiga+colRit+modulo;
			long imposta = L(codCampo);
			if (imposta > L(quadroRiga+colPlus+modulo)+1) {
				rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6113",codCampo,S(codCampo),"","","");
			}

		}

       	// An L note (ST) or a G or H note (RZ) turns off the check below.
       	boolean isNotaLoGH = false;
       	if ((ST || STsecSez ) && verificaUguaglianza(note, "L", true)){

       		isNotaLoGH =  true;

       		}

       	if ((RZ || RZsecSez )&& verificaUguaglianza(note, "GH", true)) {

       		isNotaLoGH =  true;
       	  }

       	long ritenute = L(quadroRiga+colRit+modulo);
		long somma3e4 = L(quadroRiga+colScom+modulo)+L(quadroRiga+colCred+modulo);

		 // Withholdings must cover offsets plus credits, less one unit: offsets 50 and credits 30
		 // give 80, so 79 passes and 78 raises 6148.
		 if (!isNotaLoGH && ritenute<somma3e4-1){
		     rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6148",quadroRiga+colRit+modulo,S(quadroRiga+colRit+modulo),"","","");
	       }


		 if ( dich.esisteCampo(quadro, riga, colVers, modulo)) esisteTotaleimporto= true;
		 if ( dich.esisteCampo(quadro, riga, colInt, modulo) ) esisteInteressi=true;
		 if ( dich.esisteCampo(quadro, riga, colData, modulo) ) esisteDataversamento = true;

		// se esiste data del versamento senza importo versato ne' interessi
		if (( (SQ || RZ || RZsecSez || (ST && !notaFdiST) || (STsecSez && !notaFdiST)) && !esisteTotaleimporto && !esisteInteressi && esisteDataversamento ) )
		   rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6238",quadroRiga+colVers+modulo,S(quadroRiga+colVers+modulo),"","","");


		// se esistono sia il totale importo versato sia gli interessi
		if (( esisteTotaleimporto && esisteInteressi && L(quadro+riga+colVers+modulo)<L(quadro+riga+colInt+modulo) ) )
			rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6180",quadroRiga+colInt+modulo,S(quadroRiga+colInt+modulo),"","","");


		// se esiste totale importo versato o interessi
		if ((esisteTotaleimporto || esisteInteressi)  && !esisteDataversamento  )
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6239",quadroRiga+colData+modulo,S(quadroRiga+colData+modulo),"","","");


		// The RZ sections use their own diagnostic code and lower date bound; every other section
		// uses 6240 with its own bound.
		if (esisteDataversamento) {


			String codDgn="";
			String dataInferiore= "";

			if ((!RZ && !RZsecSez))  {
				codDgn = "6240";
				dataInferiore= "31122004";
				}

			else {

				codDgn = "6375";
				dataInferiore= "31122003";

				}


			if (Util.isData2maggioreData1( S(quadro+riga+colData+modulo),dataInferiore))  {

			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,codDgn,quadroRiga+colData+modulo,S(quadro+riga+colData+modulo),"","","");

			}

		}


		return rc;

	}



	/**
	 * Checks SR rows 2 to 14 of one module and counts the rows present.
	 */
	private int liquidaSR(String modulo) {

		int rc=0;
		final String quadro="SR";
		String riga = "", cfPerc = "", quadroRiga = "";

		int contatorePercSR = 0;

		// The CF checks run once per module, before the rows.
		rc = Util.aggRc(rc,confrontaCF("SR", modulo, "", "001001"));

		for (int indriga = 2; indriga <= 14; indriga++) {

			riga = Util.formNum(3, indriga);


			quadroRiga = "SR" + riga;
			cfPerc = S(quadroRiga + "001"+modulo);

			if (dich.esisteQuadroRigaModello("SR", riga, modulo)){
		     contatorePercSR++;

			if(isBanchePoste) rc = Util.aggRc(rc,liquidaAnaPercBanchePoste("SR", riga, modulo, cfPerc));
			else rc = Util.aggRc(rc,liquidaAnaPerc("SR", riga, modulo, cfPerc));

			// All four amounts are read up front, but each pair is compared only when its upper
			// column exists.
			long campo12=L(quadroRiga+"012"+modulo);
		    long campo11=L(quadroRiga+"011"+modulo);

			long campo14=L(quadroRiga+"014"+modulo);
			long campo13=L(quadroRiga+"013"+modulo);


		    if (dich.esisteCampo("SR", riga, "012", modulo ) ) {

		    	if (controlli) {

		          rc = Util.aggRc(rc,superioreA(quadroRiga+"012"+modulo,quadroRiga+"011"+modulo,cfPerc,codGravConferma));

		    		}
		    	else {

		               // Without controlli, the inline check allows one unit of tolerance: 011 at
		               // 500 lets 012 reach 501 before 6199 is raised.
		               if (campo12>campo11+1) rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6199",quadroRiga+"012"+modulo,S(quadroRiga+"012"+modulo),"","","");
		    	     }

		         }



		    if (dich.esisteCampo("SR", riga, "014", modulo ) ) {

		    	if (controlli) {

		           rc = Util.aggRc(rc,superioreA(quadroRiga+"014"+modulo,quadroRiga+"013"+modulo,cfPerc,codGravConferma));

		    		}

		    	else {
		       if (campo14>campo13+1) rc =  Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6200",quadroRiga+"014"+modulo,S(quadroRiga+"014"+modulo),"","","");
		    	  }
		        }

	    	}
	     }

		// The count of SR rows present in this module is passed to varGlob.addizionaImporto under
		// totRighiSR.
		varGlob.addizionaImporto("totRighiSR", contatorePercSR);

		return rc;

    }


	/* controlla il quadro ST: sequenza dei moduli, CF percettori,
	 * note e periodi dei righi e i versamenti tramite liquidaVersamentiSTSQRZ  */

	private int liquidaST(String modulo) {

		int rc=0;
	    final String quadro = "ST";
	    String riga="";
	    String quadroRiga = "" ;
        // parseInt throws if the module code is not numeric.
        int modCorrente = Integer.parseInt(modulo);

	if (controlli) {

        if (TIPO_MODELLO.equals("77S") ) {

        	 // il modulo corrente deve seguire il precedente
        	if (modCorrente-1 != varGlob.ricavaImporto("prevModST"))  {

          	rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6349","ST      "+modulo,modulo,"");

           	}


        	// In 77S mode, dich must be a Dichiarazione77S06, or this cast throws. A blank
        	// operazione is compared below with the values read through BL.
        	char tipoOp = ((Dichiarazione77S06)dich).operazione;
				if ( (BL(232)!=0 || BL(233)!=0) && tipoOp==' ' ) {
	       		    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100","ST "+modulo,"","");
				}
				else
				if ( (BL(232)==0 || BL(233)==0) && tipoOp!=' ' ) {
	       		    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040","ST "+modulo,"","");
				}
	    	}

          }


		// confronta ogni CF percettore con PIVA/CF Dichiarante
		rc = Util.aggRc(rc,confrontaCF(quadro, modulo, "", "001001"));

		for (int indriga = 2; indriga <= 13; indriga++) {

			riga = Util.formNum(3, indriga);
			quadroRiga = quadro+riga;

			if (dich.esisteQuadroRigaModello(quadro, riga, modulo)){

				String note = S(quadroRiga+"007"+modulo);
				long periodo = L(quadroRiga+"001"+modulo);

				boolean isNotaAoBoDoEoMoNoP = verificaUguaglianza(note,"ABDEMNP",true);
				// Rows whose note matches A, B, D, E, M, N or P must carry one fixed period value,
				// or 6002 is raised on the period column.
				if (isNotaAoBoDoEoMoNoP && (periodo != 122005)){
					rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6002",quadroRiga+"001"+modulo,S(quadroRiga+"001"+modulo),"","","");

			    }

				boolean isNotaKoMoNoP = verificaUguaglianza(note,"KMNP",true);
				if (isNotaKoMoNoP){

					// With a K, M, N or P note, nonzero 003 or 004 each raise a separate 6009.
					if (L(quadroRiga+"003"+modulo)!=0) rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6009",quadroRiga+"003"+modulo,S(quadroRiga+"003"+modulo),"","","");
					if (L(quadroRiga+"004"+modulo)!=0) rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6009",quadroRiga+"004"+modulo,S(quadroRiga+"004"+modulo),"","","");
				}

				// INIZIO ---------    Controllo Informazioni relative ai versamenti tipo Modello F24 (campi: 001,002...012) ------------------

				String[] colsVers = {"001","","002","003","004","005","006","007","008","009","010","012"};

				rc = Util.aggRc(rc, liquidaVersamentiSTSQRZ(quadro,riga,colsVers,modulo,sostPNF,false));


				// FINE ---------    Controllo Informazioni relative ai versamenti tipo Modello F24 (campi: 001,002...012) ------------------



			 }
		  }

		  // Solo per modello 770
		  if (TIPO_MODELLO.equals("770")){

			  // Row 014 holds an identifier in column 002. Any of 001, 003, 004 or 005 without it
			  // raises 6106; with it, columns 004 and 005 become required.
			  boolean codId = dich.esisteCampo(quadro, "014", "002", modulo);

			  if (!codId && dich.esisteAlmenoUnCampo(quadro,"014", new String[]{"001","003","004","005"}, modulo))
					rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6106",quadro+"014002"+modulo,"","","","");

			  if (codId) rc = Util.aggRc(rc,campoObbligatorio(quadro,"014","004",modulo,"",codGravDatiIncoerenti));
			  if (codId) rc = Util.aggRc(rc,campoObbligatorio(quadro,"014","005",modulo,"",codGravDatiIncoerenti));


			  // Second-section rows 15 to 27 use all twelve columns in order and set secondaSez to
			  // true.
			  for (int indriga = 15; indriga <= 27; indriga++) {

				riga = Util.formNum(3, indriga);
			    quadroRiga = quadro+riga;

			    if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {

				// INIZIO ---------    Controllo Informazioni relative ai versamenti tipo Modello F24 (campi: 001,002...012) ------------------
					String[] colsVers = {"001","002","003","004","005","006","007","008","009","010","011","012"};
					rc = Util.aggRc(rc,liquidaVersamentiSTSQRZ(quadro,riga,colsVers,modulo,sostPNF,true));

					  // FINE ---------    Controllo Informazioni relative ai versamenti tipo Modello F24 (campi: 001,002...012) ------------------

				    }
			    }
		  }


		  // Solo per modello 77S
		  if (TIPO_MODELLO.equals("77S")) {


				// prevModST must be written after the sequence check above, so that the next
				// module is compared with this one.
				varGlob.scriviImporto("prospST",1.0);
				// si memorizza nella var globale il modulo corrente, sara' usato per il controllo successivo
				varGlob.scriviImporto("prevModST",modCorrente);

		  }


		  return rc;

	   }


}
