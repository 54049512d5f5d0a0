/*
 * Runs assistance-mode liquidation for the VAT quadri of the declaration held in dich.
 * liquidaAssistenza first loads the fiscal code and VAT number from BS fields and sets the
 * diagnostic severities, then calls the single liquidation routine that matches the quadro code.
 * controllaCongrQuadri and controllaPiuAtt raise diagnostics through Diagnostici.DIA and fold each
 * result into a running return code. The check methods use codiceFiscale and the severity codes
 * that liquidaAssistenza assigns, so those values reach their diagnostics only after it has run.
 * The inserisciCampo overloads write values into dich according to BaseTelem.currentSystem.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;
import java.util.Vector;

/*
 * Handles the VAT (IVA) section of the model: drives the assistance liquidation flow,
 * dispatches each quadro to its own liquidation routine, and runs cross-checks between the quadri.
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {
    int max = 0;
    boolean pptt_bank = false;
    /**
     * Set to 1 by controllaPiuAtt when at least one VA001001 value is found, and never reset here.
     */
    int piuPart = 0;
    public String tipo_ModUnico = "";
    boolean assistenza = false;
    public String part_Iva = "";
    public String codiceFiscale = "";
    public static int CTR_C_INDEX = 1;
    /**
     * Stores the flag passed to the three-argument liquidaAssistenza.
     */
    private boolean isIVAAutonoma;

    /**
     * Same flow with isAutonoma set to false.
     */
    public void liquidaAssistenza(String quadro, String modulo) {
        liquidaAssistenza(quadro, modulo, false);
    }

    public void liquidaAssistenza(String quadro, String modulo, boolean isAutonoma) {		
        int rc = 0;
        codiceFiscale = BS(2);
        codFiscDichiarante = BS(2);
        boolean nonSoloVO = false;
        part_Iva = BS(28);
        // These severities are used by the diagnostics below and by the check methods, so they
        // must be set before either runs.
        codGravConferma = 16;
        codGravDatiIncoerenti = 16;
		CODWARNING = 4;
        isIVAAutonoma = isAutonoma;
				
		// Assistance mode means currentSystem is 0, the same test the inserisciCampo overloads
		// use.
		assistenza = BaseTelem.currentSystem == 0;
		// nonSoloVO becomes true when any of these ten quadri exists for the module. VK, VO, VT
		// and VX do not count, so a declaration holding only those skips the 3179 and 3298 checks.
		if (dich.esisteQuadroModulo("VA"+modulo) ||
			dich.esisteQuadroModulo("VB"+modulo) ||
			dich.esisteQuadroModulo("VC"+modulo) ||
			dich.esisteQuadroModulo("VD"+modulo) ||
			dich.esisteQuadroModulo("VE"+modulo) ||
			dich.esisteQuadroModulo("VF"+modulo) ||
			dich.esisteQuadroModulo("VG"+modulo) ||
			dich.esisteQuadroModulo("VH"+modulo) ||
			dich.esisteQuadroModulo("VJ"+modulo) ||
			dich.esisteQuadroModulo("VL"+modulo))			
			nonSoloVO = true;
		// For AN, the TRecB liquidation runs before the VAT-number check that follows.
		if (quadro.equals("AN"))
			liquidaTRecBAssistenza();
        // Diagnostic 3179 fires when field 28, once trimmed, is exactly "0" and quadri other than
        // VO are present.
        if (BS(28).trim().equals("0") && nonSoloVO)
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "3179", "XXB28", BS(28), "");
        
        if (quadro.equals("VA")) {
            liquidaVA(modulo);
        }
        // VA002001 is looked up with the module padded to eight digits, for example "00000001" for
        // the first module. The check is skipped for AN.
        if (!quadro.equals("AN") && !dich.esisteCampo("VA002001"+Util.formNum(8,modulo)) && nonSoloVO)
        		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3298",
        							 "VA002001"+Util.formNum(8,modulo), "", "");
        // Each later test matches one quadro code, so an unlisted code runs no routine. VD, VT, VL
        // and VX take no module argument.
        if (quadro.equals("VB")) {
            liquidaVB(modulo);
        }
        if (quadro.equals("VC")) {
            liquidaVC(modulo);
        }
        if (quadro.equals("VD")) {
            liquidaVD();
        }
        if (quadro.equals("VE")) {
            liquidaVE(modulo);
        }
        if (quadro.equals("VF")) {
            liquidaVF(modulo);
        }
        if (quadro.equals("VG"))
            liquidaVG(modulo);
        if (quadro.equals("VJ"))
            liquidaVJ(modulo);
        if (quadro.equals("VH"))
            liquidaVH(modulo);
        if (quadro.equals("VT"))
            liquidaVT();
        if (quadro.equals("VO"))
            liquidaVO(modulo);
        if (quadro.equals("VL"))
            liquidaVLAssistenza();
        if (quadro.equals("VX"))
            rc = liquidaVXAssistenza();
    }

    public int controllaCongrQuadri(String mm) {
        // The padded module number nMod is appended to every quadro and field key below.
        String nMod = Util.formNum(8, mm);
        int rc = 0;
        
        // liquidaVGriempi runs for VL before any presence check reads the quadri.
        liquidaVGriempi(nMod, "VL");
        // VB cannot coexist with VC, VD, VE, VF or VG in the same module. Each conflict is
        // reported separately, keyed on VB padded with spaces.
        if (dich.esisteQuadroModulo("VB" + nMod)) {
            if (dich.esisteQuadroModulo("VC" + nMod))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3304",
                        "VB      " + nMod, "", "");
            if (dich.esisteQuadroModulo("VD" + nMod))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3301",
                        "VB      " + nMod, "", "");
            if (dich.esisteQuadroModulo("VE" + nMod))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3305",
                        "VB      " + nMod, "", "");
            if (dich.esisteQuadroModulo("VF" + nMod))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3306",
                        "VB      " + nMod, "", "");
            if (dich.esisteQuadroModulo("VG" + nMod))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3307",
                        "VB      " + nMod, "", "");
        }
        if (dich.esisteQuadroModulo("VD" + nMod) && dich.esisteQuadroModulo("VK" + nMod))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3300",
                    "VD      " + nMod, "", "");
        // Confirm-level diagnostic 3302 fires if VA020001 is set but none of VG000001, 2, 4, 5, 6,
        // 7 or 8 exist. The next block is the same test with VG000003 in place of VG000002.
        if (dich.esisteCampo("VA020001" + nMod)  
            && !dich.esisteCampo("VG000001" + nMod) 
            && !dich.esisteCampo("VG000002" + nMod) 
            && !dich.esisteCampo("VG000004" + nMod) 
            && !dich.esisteCampo("VG000005" + nMod) 
            && !dich.esisteCampo("VG000006" + nMod) 
            && !dich.esisteCampo("VG000007" + nMod) 
            && !dich.esisteCampo("VG000008" + nMod))
            rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "3302",
                    "VA020001" + nMod, "", "");
        if (dich.esisteCampo("VA021001" + nMod)  && 
                !dich.esisteCampo("VG000001" + nMod) && 
                !dich.esisteCampo("VG000003" + nMod) && 
                !dich.esisteCampo("VG000004" + nMod) && 
                !dich.esisteCampo("VG000005" + nMod) && 
                !dich.esisteCampo("VG000006" + nMod) && 
                !dich.esisteCampo("VG000007" + nMod) && 
                !dich.esisteCampo("VG000008" + nMod))
            rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"3303"  ,
                    "VA021001" + nMod, "", "");
        // Diagnostic 3253 passes the value of VE033001 along with its key.
        if (dich.esisteCampo("VE033001" + nMod) 
            && !dich.esisteCampo("VA020001" + nMod) 
            && !dich.esisteCampo("VG000003" + nMod))
            rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "3253",
                    "VE033001" + nMod, L("VE033001" + nMod), "");
        
        // With VG000007 present, each of VA007001 and VA007002 raises its own 3254.
        if (dich.esisteCampo("VG000007" + nMod)) {
            if (dich.esisteCampo("VA007001" + nMod))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3254",                                               	 "VA007001" + nMod, "", "");
            if (dich.esisteCampo("VA007002" + nMod))
            		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3254", "VA007002" + nMod, "", "");            
        }
        // VA005001 is accepted only when BL(95) is 3 or 4, and only in module 00000001. Otherwise
        // 3310 or 3308 is raised, or both.
        if (dich.esisteCampo("VA005001" + nMod)  ) {
        		if (BL(95) != 3 && BL(95) != 4)
        				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "3310", "VA005001" + nMod, "", "");
        		if (!nMod.equals("00000001"))
        				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "3308", "VA005001" + nMod, "", "");
        }
        // If the first module carries VA005001, the declaration must have exactly two modules. The
        // test runs on every call for a module other than the first, so with three modules it
        // fires twice.
        if (!nMod.equals("00000001")  && dich.esisteCampo("VA00500100000001")){        		
        		int moduliTot = dich.maxModuli(); 
        		if (moduliTot != 2)
        				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "3311", "VA00500100000001", "", "");       		
        }        
        return rc;
    }

    /**
     * A module count above the number of distinct VA001001 values plus one gives a warning for
     * each quadro. For example, two distinct VAT numbers allow up to three VO modules, and a
     * fourth raises 3216.
     */
    public int controllaPiuAtt() {
		// se ci sono piu' partite iva stampa un warning se ci sono quadri in piu'
		int rc=0;
		Vector partiteDiverse = new Vector();
		partiteDiverse = dich.ricavaValoriDiversiDaQuadroRigaCol("VA001001");
		Vector modulo = new Vector();
		modulo = dich.ricavaModuliDaQuadro("VO");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc,CODWARNING, codiceFiscale, "3216", "VO", "", "");
		modulo = dich.ricavaModuliDaQuadro("VC");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc,CODWARNING, codiceFiscale, "3217", "VC", "", "");
		modulo = dich.ricavaModuliDaQuadro("VK");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc,CODWARNING, codiceFiscale, "3218", "VK", "", "");
		modulo = dich.ricavaModuliDaQuadro("VH");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc,CODWARNING, codiceFiscale, "3219", "VH", "", "");
		
		if (partiteDiverse.size() > 0)
			piuPart = 1;
		return rc;
    }
    
    // Implement Assistenza
    public String getCFintermediario() { return null; }
	public int[] getListaIntermediari() { return null; }
    /**
     * In system 0 the value is rounded with Math.round before it is written. Otherwise only codes
     * starting with X, Y or Z are written, unrounded, and all other codes are dropped. In that
     * branch an empty code throws StringIndexOutOfBoundsException from charAt.
     */
    public void inserisciCampo(String codice, double valore) { 
  	  if (BaseTelem.currentSystem == 0) 
            dich.scriviValoreCampo(codice, Math.round(valore));
  	  else
  		  if ( (codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' ||
                      codice.charAt(0) == 'Z' ) )
              dich.scriviValoreCampo(codice, valore);
    }
    /**
     * Same routing as the numeric overload, with the text written unchanged.
     */
    public void inserisciCampo(String codice, String valore) {
    	if (BaseTelem.currentSystem == 0) 
           dich.scriviValoreCampo(codice, valore);
    	else
    		if ( (codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' ||
                  codice.charAt(0) == 'Z' ) )
           dich.scriviValoreCampo(codice, valore);
    }
}
