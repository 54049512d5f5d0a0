/*
 * Runs the form checks for one section and module of a declaration and records each problem found
 * through Diagnostici.DIA. liquidaAssistenza first sets the declarant code and the severity codes
 * that every check reuses, then hands off to the handler for the requested section. Most handlers
 * run only when the declaration holds that section and module. liquidaAU, the only handler shown
 * here, checks one AU module row by row and folds every outcome into one return code. It also
 * keeps a running count and the previous module number in varGlob, so AU modules are expected to
 * be processed one after another in ascending order.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld	implements Assistenza	{
    


    
    boolean assistenza = false;
    boolean controlli = false;

    boolean sostPNF = false;

    public void liquidaAssistenza(String quadro, String modulo)	{
        // True only when BaseTelem.currentSystem is 0 or 3.
        assistenza = (BaseTelem.currentSystem == 0 || BaseTelem.currentSystem == 3);
        super.codFiscDichiarante = BS(2).trim();
        // These fields must be set before any handler runs, because the handlers pass them to
        // every DIA call; codGravConferma is 8 when flagConferma is set and 14 otherwise.
        LiquidatoreOld.CODWARNING = 4;
        super.codGravDatiIncoerenti = 16;
        super.codGravConferma = (flagConferma) ? 8 : 14;

		// Set only when the declarant code passes Util.isNumericoAssoluto and BS(27) is non-blank
		// after trimming; otherwise it is reset to false on each call, so no earlier value carries
		// over.
		if (Util.isNumericoAssoluto(codFiscDichiarante) &&
		BS(27).trim().length() != 0) {
			sostPNF = true;
		}
		else {
			sostPNF = false;
		}

        // The section checks are independent ifs, but since quadro equals a single string at most
        // one of them matches. AN and TT run without checking that the section exists; all the
        // others are skipped when the declaration lacks that section and module.
        if (quadro.equals("AN"))
                liquidaTRecBAssistenza();

        if (quadro.equals("DA") && dich.esisteQuadroModulo("DA", modulo))
                liquidaDA(modulo);

        // For DB, both handlers run in this order on the same module.
        if (quadro.equals("DB") && dich.esisteQuadroModulo("DB", modulo))   {
                liquidaDBFiscali(modulo);
                liquidaDBTfr(modulo);
        }

        if (quadro.equals("DC") && dich.esisteQuadroModulo("DC", modulo))
                liquidaDC(modulo);

        if (quadro.equals("DD") && dich.esisteQuadroModulo("DD", modulo))
                liquidaDD(modulo);

        if (quadro.equals("AU") && dich.esisteQuadroModulo("AU", modulo))
            liquidaAU(modulo);


        if (quadro.equals("SF") && dich.esisteQuadroModulo("SF", modulo))
                liquidaSF(modulo);

        if (quadro.equals("SG") && dich.esisteQuadroModulo("SG", modulo))
                liquidaSG(modulo);

        if (quadro.equals("SH") && dich.esisteQuadroModulo("SH", modulo))
                liquidaSH(modulo);

        if (quadro.equals("SI") && dich.esisteQuadroModulo("SI", modulo))
                liquidaSI(modulo);

        if (quadro.equals("SK") && dich.esisteQuadroModulo("SK", modulo))
                liquidaSK(modulo);

        if (quadro.equals("SL") && dich.esisteQuadroModulo("SL", modulo))
                liquidaSL(modulo);

        if (quadro.equals("SM") && dich.esisteQuadroModulo("SM", modulo))
                liquidaSM(modulo);

        if (quadro.equals("SO") && dich.esisteQuadroModulo("SO", modulo))
                liquidaSO(modulo);

        if (quadro.equals("SP") && dich.esisteQuadroModulo("SP", modulo))
                liquidaSP(modulo);

        if (quadro.equals("SQ") && dich.esisteQuadroModulo("SQ", modulo))
                liquidaSQ(modulo);

        if (quadro.equals("SR") && dich.esisteQuadroModulo("SR", modulo))
                liquidaSR(modulo);

        if (quadro.equals("ST") && dich.esisteQuadroModulo("ST", modulo))
                liquidaST(modulo);

        // Unlike the other sections, SX is checked against the fixed module "00000001" whatever
        // modulo was passed, and liquidaSX takes no module.
        if (quadro.equals("SX") && dich.esisteQuadroModulo("SX","00000001" ))
                liquidaSX();

        if (quadro.equals("TT"))
                liquidaTT();



    }

    /**
     * Returns the accumulated return code for one AU module. Each DIA or Util.aggRc call receives
     * the previous rc and returns the updated one, so no check overwrites an earlier result.
     */
    private int liquidaAU(String modulo) {
        int rc = 0;
        String quadro = "AU";
        String riga = "";
        String quadroRiga = "";

        String cf = S("AU" + "001" + "001" + modulo);
        // A code field holding "0" is treated as empty, and the resulting cfPerc is attached to
        // every diagnostic below.
        String cfPerc = (cf.equals("0")) ? "" : cf;
        String valCausale = "";
        long val33 = 0L;

        boolean esisteRigo1 = false;
        boolean sommeErogate = false;

        boolean trovato16 = false;
        long valoreAnno = 0L;
        // The cast throws ClassCastException if dich is any other type, and parseInt throws
        // NumberFormatException if modulo is not a decimal number.
        Dichiarazione77S06 dichS = (Dichiarazione77S06)dich;
        int modCorrente = Integer.parseInt(modulo);
        int numMaxRighi = dichS.maxRigaDaQuadroModulo(quadro, modulo);

        if (controlli) {
	        long B232 = BL(232);
	        long B233 = BL(233);
	        if (AI(7) <= 1 &&
	        		B232 == 0 && B233 == 0) {
				// Checks module order against the value written to varGlob at the end of the
				// previous call: module 3 expects prevModAU to be 2. This check only applies when
				// AI(7) is at most 1 and BL(232) and BL(233) are both zero.
				if (modCorrente-1 != varGlob.ricavaImporto("prevModAU"))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
				    	codFiscDichiarante, "6345",
				        new StringBuffer("AU      ").append(modulo).toString(),
				        modulo, "", "", cfPerc);
            }
            char tipoOp = dichS.operazione;
            // Flags non-zero B232 or B233 when the operation type is blank; the next check flags
            // the case where either value is zero and the operation type is not blank.
            if ((B232 != 0 || B233 != 0) && tipoOp == ' ') {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
            			codFiscDichiarante, "6100",
            			new StringBuffer("AU      ").append(modulo).toString(),
                        "", "", "", cfPerc);
            }
            if ((B232 == 0 || B233 == 0) && tipoOp != ' ') {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
            			codFiscDichiarante, "6040",
            			new StringBuffer("AU      ").append(modulo).toString(),
                        "", "", "", cfPerc);
            }
            String cfParteFissa = dichS.percipiente;
            // An empty percipiente on the declaration skips this comparison; any other value must
            // equal this module's code.
            if (!dichS.percipiente.equals("") &&
                !dichS.percipiente.equals(cfPerc)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
            			codFiscDichiarante, "6343",
            			new StringBuffer("AU      ").append(modulo).toString(),
                        cfParteFissa, "", "", cfPerc);
            }
        }



   	    rc = Util.aggRc(rc, confrontaCF(quadro, modulo, cfPerc, "000000"));
        // Presence of field 015 in row 001 exempts the module from the 6024 check, which requires
        // field 008.
        boolean isEstero = dich.esisteCampo(quadro, "001", "015", modulo);

        String codCampoCorrente = new StringBuffer("AU" + "001" + "001" + modulo).toString();
        rc = Util.aggRc(rc, liquidaAnaPerc(quadro, "001", modulo, cfPerc));

		if (!isEstero &&
			!dich.esisteCampo("AU", "001", "008", modulo))
			rc = Diagnostici.DIA(rc, codGravConferma,
				    			 codFiscDichiarante, "6024",
            						new StringBuffer("AU001008" +
                                    modulo).toString(),
                                    "", "", "", cfPerc);

		// Field 014 requires field 013 (6252). Separately, if any of 012, 013 or 014 is present,
		// 014 itself must be present (6267).
		if (dich.esisteCampo("AU", "001", "014", modulo) &&
			    !dich.esisteCampo("AU", "001", "013", modulo)) {
				rc = Diagnostici.DIA(rc, codGravConferma,
				    			 codFiscDichiarante, "6252",
            						new StringBuffer("AU001014" +
                                    modulo).toString(),
                                    S("AU001014" + modulo), "", "", cfPerc);
		}

		if (dich.esisteAlmenoUnCampo(quadro, "001", new String [] {"012", "013", "014"}, modulo) &&
			!dich.esisteCampo("AU", "001", "014", modulo))
			rc = Diagnostici.DIA(rc, codGravConferma,
						    			codFiscDichiarante, "6267",
					            		new StringBuffer("AU001014" +
			                                   modulo).toString(),
			                                   "", "", "", cfPerc);

		// Rows run from 1 to the highest row found for this section and module. If that is 0 the
		// loop is skipped, sommeErogate stays false, and neither 6065 nor 6007 can fire.
		for (int indriga=1; indriga<=numMaxRighi; indriga++) {
            riga = Util.formNum(3, indriga);
            quadroRiga = quadro+riga;

			// sommeErogate turns true as soon as any row has one of fields 016 to 034 and stays
			// true for later rows.
			if (dich.esisteAlmenoUnCampo(quadro, riga, new String [] {"016", "017", "018", "019", "020", "021", "022", "023", "024", "025", "026", "027", "028", "029", "030", "031", "032", "033", "034"}, modulo))
 				sommeErogate = true;

			// At row 1, sommeErogate reflects only row 1, so esisteRigo1 records whether the first
			// row itself has amounts.
			if (indriga == 1 && sommeErogate) {
				esisteRigo1 = true;
			}
			valCausale = S(quadroRiga+"016"+modulo);
			if (valCausale.equals("N")) {
				trovato16 = true;
			}
				

			codCampoCorrente = quadroRiga+"017"+modulo;
			valoreAnno = L(codCampoCorrente);
			if (valoreAnno > 2005) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
				    			 codFiscDichiarante, "6023",
                            	codCampoCorrente, valoreAnno, "", "", cfPerc);
			}
            if (valoreAnno == 0) {
			    if (valCausale.equals("G") || valCausale.equals("H") || valCausale.equals("I") || dich.esisteCampo(quadro, riga, "018", modulo)) {
                    rc = Diagnostici.DIA(rc, codGravConferma,
                    						codFiscDichiarante, "6341",
                    						codCampoCorrente, "", "", "", cfPerc);
                }
            }

            // Rows with year 2004 and causale C plus field 031 or 032 are exempt from the 6348
            // rule that field 019 must be present. So are rows with year 2004, causale X or Y and
            // field 034.
            boolean contributi2004 = (valoreAnno == 2004 &&
            					(valCausale.equals("C") &&
            					(dich.esisteCampo(quadroRiga+"031"+modulo) ||
                                 dich.esisteCampo(quadroRiga+"032"+modulo))));

            boolean rimborsi = (valoreAnno == 2004 &&
                				(valCausale.equals("X") || valCausale.equals("Y")) &&
						    	 dich.esisteCampo(quadroRiga+"034"+modulo));

            if (!dich.esisteCampo(quadroRiga+"019"+modulo)  &&
            	!contributi2004 &&
                !rimborsi) {
                rc = Diagnostici.DIA(rc, codGravConferma,
	                						codFiscDichiarante, "6348",
	                						quadroRiga+"019"+modulo, "", "", "",
                     						 cfPerc);
            }
            codCampoCorrente = quadroRiga+"019"+modulo;
            long valoreAU19 = L(codCampoCorrente);
            long valoreAU20 = L(quadroRiga+"020"+modulo);
            long valoreAU21 = L(quadroRiga+"021"+modulo);
            long somma = valoreAU20 + valoreAU21;
			// A tolerance of 1 is allowed: with 019 = 100 and 020 = 60, a value of 41 in 021 gives
			// 101, which passes, while 42 gives 102 > 101, which raises 6078.
			if (somma > (valoreAU19 + 1)) {
				rc = Diagnostici.DIA(rc, codGravConferma,
			    		            	codFiscDichiarante, "6078",
			        				    new StringBuffer(quadroRiga +
			                                    	 "019" + modulo).toString(),
			            				S(quadroRiga + "019" + modulo), "", "", cfPerc);

			}
            codCampoCorrente = quadroRiga+"022"+modulo;
			String valoreCampoCorrente = S(codCampoCorrente);
            	 
            String AU019 = quadroRiga+"019";
            String AU020 = quadroRiga+"020";
            String AU021 = quadroRiga+"021";
            
            // The field codes, without the module, are joined with "-" and passed to tronca
            // together with the value of field 022.
            String sommatoriaCampi = AU019 + "-" + AU020 + "-" + AU021;

            long[] limiti = tronca(modulo, valoreCampoCorrente, sommatoriaCampi, dich);
            // A null result means no diagnostic. Otherwise 6056 reports one limit when both
            // returned limits are equal, and both limits when they differ.
            if (limiti != null) {
            		if(limiti[0] == limiti[1])
						rc = Diagnostici.DIA(rc, codGravConferma,
    		            	codFiscDichiarante, "6056",
					                codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfPerc);
					else
						rc = Diagnostici.DIA(rc, codGravConferma,
					        codFiscDichiarante, "6056",
					            codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfPerc);
            }

			long valoreAU22 = L(quadroRiga+"022"+modulo);
			long valoreAU23 = L(quadroRiga+"023"+modulo);
            long valoreAU24 = L(quadroRiga+"024"+modulo);
            long valoreAU25 = L(quadroRiga+"025"+modulo);

            // Fields 023 and 024 may not individually exceed 022; each excess raises its own 6253.
            if (valoreAU23 > valoreAU22) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							    		codFiscDichiarante, "6253",
            					    	quadroRiga+"023"+modulo,
            							S(quadroRiga+"023"+modulo),
                                        "", "", cfPerc);
            }
            if (valoreAU24 > valoreAU22) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
            				        codFiscDichiarante, "6253",
            							quadroRiga+"024"+modulo,
            			                S(quadroRiga+"024"+modulo),
                                        "", "", cfPerc);
            }

        	// Applied only when 025 is present: 025 may exceed 023 + 024 by at most 1.
        	if (dich.esisteCampo(quadro, riga, "025", modulo)) {
                long somma25 = valoreAU23 + valoreAU24;
                if (valoreAU25 > (somma25 + 1)) {
                    rc = Diagnostici.DIA(rc, codGravConferma,
				                			codFiscDichiarante, "6077",
				                			quadroRiga+"025"+modulo,
			                				S(quadroRiga+"025"+modulo),
                                            "","", cfPerc);
                }
            }

            codCampoCorrente = quadroRiga+"026"+modulo;
			// Fields 026 and 027 are accepted only on rows whose causale is N.
			if (dich.esisteCampo(quadro, riga, "026", modulo) && !valCausale.equals("N")) {
				rc = Diagnostici.DIA(rc, codGravConferma,
						    			codFiscDichiarante, "6342",
					                    codCampoCorrente,
    				                    S(codCampoCorrente), "", "", cfPerc);
            }
            codCampoCorrente = quadroRiga+"027"+modulo;
            if (dich.esisteCampo(quadro, riga, "027", modulo) && !valCausale.equals("N")) {
				rc = Diagnostici.DIA(rc, codGravConferma,
					    				codFiscDichiarante, "6342",
						                codCampoCorrente,
    			                        S(codCampoCorrente), "", "", cfPerc);
            }

			long valoreAU29 = L(quadroRiga+"029"+modulo);
			long valoreAU30 = L(quadroRiga+"030"+modulo);

            if (valoreAU30 > valoreAU29) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							    		codFiscDichiarante, "6253",
            					    	quadroRiga+"030"+modulo,
            							S(quadroRiga+"030"+modulo),
                                        "", "", cfPerc);
            }

            // Applied only when 028 is present: 028 may exceed 026 + 027 by at most 1, the same
            // tolerance used for 6078 and 6077.
            if (dich.esisteCampo(quadro, riga, "028", modulo)) {
                long valoreAU26 = L(quadroRiga+"026"+modulo);
                long valoreAU27 = L(quadroRiga+"027"+modulo);
                long valoreAU28 = L(quadroRiga+"028"+modulo);

                long somma28 = valoreAU26 + valoreAU27;
                if (valoreAU28 > (somma28 + 1)) {
                    rc = Diagnostici.DIA(rc, codGravConferma,
			                                codFiscDichiarante, "6075",
 		               						quadroRiga+"028"+modulo,
        				                	S(quadroRiga+"028"+modulo),
                                            "", "", cfPerc);
                }
            }

			// Fields 031 and 032 are allowed only with causale M, V or C.
			if (!valCausale.equals("M") && !valCausale.equals("V") && !valCausale.equals("C")) {
				if (dich.esisteCampo(quadro, riga, "031", modulo))
	   				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								    		codFiscDichiarante, "6254",
						    			    quadroRiga+"031"+modulo,
						                    S(quadroRiga+"031"+modulo),
		                                    "", "", cfPerc);

				if (dich.esisteCampo(quadro, riga, "032", modulo))
		               rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
								    			codFiscDichiarante, "6254",
		            				    		quadroRiga+"032"+modulo,
		                        				S(quadroRiga+"032"+modulo),
		                                        "", "", cfPerc);
            }

			boolean esisteContributo = false;
			val33 = L(quadroRiga+"033"+modulo);
			// The difference is clamped at zero. Example: 022 = 12000 and 033 = 6000 give diff =
			// 6000, so a causale M row must then hold both 031 and 032, each missing field raising
			// 6205; with 033 = 8000, diff = 4000 and nothing is required.
			long diff = Math.max((valoreAU22 - val33), 0);

			if (valCausale.equals("M") && diff > 5000) {
				esisteContributo = true;

			}
			if (esisteContributo && !dich.esisteCampo(quadro, riga, "031", modulo))
       				rc = Diagnostici.DIA(rc, codGravConferma,
                            					codFiscDichiarante, "6205",
            						            quadroRiga+"031"+modulo, "", "", "",
                                                cfPerc);
        	if (esisteContributo && !dich.esisteCampo(quadro, riga, "032", modulo))
  				rc = Diagnostici.DIA(rc, codGravConferma,
						    			codFiscDichiarante, "6205",
		            					quadroRiga+"032"+modulo, "", "", "",
		                                cfPerc);

			// Field 034 is allowed only with causale X or Y.
			if (!valCausale.equals("X") && !valCausale.equals("Y") && dich.esisteCampo(quadro, riga, "034", modulo))
        			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						    				codFiscDichiarante, "6204",
            						        quadroRiga+"034"+modulo,
            									S(quadroRiga+"034"+modulo),
                                                "", "", cfPerc);
		}

		// Fires when some row has amounts but row 1 has none. The severity is the literal 16, not
		// codGravDatiIncoerenti.
		if (!esisteRigo1 && sommeErogate) {
			rc = Diagnostici.DIA(rc, 16,
								codFiscDichiarante, "6065",
					       		new StringBuffer("AU      ").append(modulo).toString(),
					              "", "", "", cfPerc);
		}

		// If any row used causale N, field 010 of row 001 becomes mandatory.
		if (trovato16 && !dich.esisteCampo(quadro, "001", "010", modulo)) {
       		rc = Diagnostici.DIA(rc, codGravConferma,
		            					codFiscDichiarante, "6007",
		            					"AU001010" + modulo, "", "", "",
		                                cfPerc);
        }

		// Runs on every call, whatever diagnostics were raised. The counter grows by 1 per AU
		// module, and prevModAU is stored so that the next module's order check can compare
		// against it.
		varGlob.addizionaImporto("numCertLavoroAutonomo", 1.0);
		varGlob.scriviImporto("prevModAU", modCorrente);
		return rc;

    }

}
