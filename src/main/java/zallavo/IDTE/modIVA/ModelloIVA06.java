/*
 * Checks the quadri of an IVA declaration held in dich: it recomputes totals, taxes and balances,
 * writes them back through inserisciCampo, and reports each mismatch through Diagnostici.DIA,
 * passing an int return code from one call to the next. liquida and liquidaUnico walk the modules,
 * running the per-module quadro methods and then the quadri whose results sit on module 00000001,
 * such as VD, VT and VX, while liquidaAssistenza runs the checks of one named quadro. The entry
 * points first set shared fields such as codiceFiscale, part_Iva, max, piuPart and the severity
 * codes, and the quadro methods read them afterwards, so they depend on being called after that
 * setup. Field keys join a two-letter quadro, a three-digit row, a three-digit column and an
 * eight-digit module number.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.CF;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.liquidatori2006.AnagraficaPFContribuente;
import zallavo.IDTE.liquidatori2006.AnagraficaPNFContribuente;
import zallavo.IDTE.liquidatori2006.BanchePoste;
import zallavo.IDTE.liquidatori2006.ContenutoDocumento;
import zallavo.IDTE.liquidatori2006.CorrettivaIntegrativa;
import zallavo.IDTE.liquidatori2006.Costanti;
import zallavo.IDTE.liquidatori2006.FirmaDichiarante;
import zallavo.IDTE.liquidatori2006.Frontespizio;
import zallavo.IDTE.liquidatori2006.ImpegnoTrasmettere;
import zallavo.IDTE.liquidatori2006.Rappresentante;
import zallavo.IDTE.liquidatori2006.Residenza;
import zallavo.IDTE.liquidatori2006.ResidenzaPNFContribuente;
import zallavo.IDTE.liquidatori2006.Sezione;
import zallavo.IDTE.modUNICO2006.TelefonoFaxEmail;
import zallavo.IDTE.resources.RecordParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * IVA model checks: the assistance entry point that dispatches to the
 * liquidation of each quadro, and the checks that compare the quadri of the
 * IVA model against each other.
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {

//	variabili che comunicano con lo svolgimento del servizio di assistenza
	public String codiceFiscale = "";
	/**
	 * Module count shared by several methods. liquida and liquidaUnico fill it before their module
	 * loops. liquidaVS, liquidaVLsez2Trasf, liquidaVLsez2Fall, liquidaVLsez2Ass, liquidaVXPrepara
	 * and liquidaVXAssistenza overwrite it from their own source. liquidaVLsez2PiuAtt and
	 * liquidaVX read it as the caller left it, so calling them after a method that rewrites it
	 * changes how many modules they sum.
	 */
	int max = 0;
	/**
	 * Set true in liquida when AI(4) is 7 or 8, and in liquidaUnico when tipoFornitore is 7 or 8.
	 * Together with BI(252) equal to 1 it lowers codGravDatiIncoerenti from 16 to 4. In liquida it
	 * also limits the empty-declaration diagnostic 1028 to the case where BI(209) is nonzero and
	 * BI(255) is zero.
	 */
	boolean pptt_bank = false;
	/**
	 * Holds 0 or 1. liquida and liquidaUnico reset it to 0 before controllaPiuAtt, which sets it
	 * to 1 once VA001001 holds at least one distinct value. When no module has VA005001, it
	 * selects the VL section 2 routine: liquidaVLsez2PiuAtt when it is 0 with several modules,
	 * liquidaVLsez2Trasf when it is 1. It also decides whether liquidaVX nets VL038001 and
	 * VL039001 across modules or reads module 00000001 alone.
	 */
	int piuPart = 0;
	/**
	 * Read only in liquidaQuadriAutonoma, where the value UNI together with any VD quadro raises
	 * diagnostic 3312.
	 */
	public String tipo_ModUnico = "";
	/**
	 * True when BaseTelem.currentSystem is 0; liquidaAssistenza and liquidaVXPrepara assign it.
	 * Several quadro methods switch on it. liquidaVA drops the VA020/VA021 box checks and the
	 * VF018001 comparison and adds the VA005001 checks. liquidaVGsezione4 inserts computed rows
	 * instead of comparing them. liquidaVE and liquidaVF also fill the VG payment fields through
	 * liquidaVGriempi.
	 */
	boolean assistenza = false;
	/**
	 * Copy of BS(28) taken by liquida, liquidaUnico and liquidaAssistenza, and reloaded by
	 * liquidaVK. liquidaVA warns (3203) when a module's VA001001 equals it. liquidaControllanti
	 * compares it with VK001001 of module 00000001, and liquidaVK uses it to decide
	 * flagControllante.
	 */
	public String part_Iva = "";
	public static int CTR_C_INDEX = 1;

		/**
		 * Overload that treats the declaration as not autonomous, so compilaCaselleQuadri later
		 * fills V1000001 on every module it is called for.
		 */
		public void liquidaAssistenza(String quadro, String modulo) {
		liquidaAssistenza(quadro, modulo, false);
	}

		/**
		 * Stored by liquidaAssistenza and read only by compilaCaselleQuadri. When false, each
		 * module it is called for gets its V1000001 list. When true, module 00000001 is left alone
		 * and the lists of the other modules also include VD and VX.
		 */
		private boolean isIVAAutonoma;
		
	/**
	 * Runs the checks of the single quadro named by quadro for one module, after resetting
	 * codiceFiscale, codFiscDichiarante, part_Iva and the severity codes. The module string is
	 * appended unchanged to the quadro-existence keys but passed through Util.formNum(8, ...) for
	 * the VA002001 key, so callers pass it already in eight-digit form for the first group of
	 * checks. A quadro code with no branch below runs only the two shared checks.
	 */
	public void liquidaAssistenza(String quadro, String modulo, boolean isAutonoma) {
		int rc = 0;
		
			codiceFiscale = BS(2);
		
			codFiscDichiarante = BS(2);
			// True when the module holds any of the listed quadri other than VO. Only then do a
			// zero VAT number (3179) and a missing VA002001 (3298) count as errors, so a module
			// carrying only VO skips both.
			boolean nonSoloVO = false;
			part_Iva = BS(28);
			// Fixed severities for this path: incoherent data and confirmation both use 16 and
			// CODWARNING uses 4. liquidaUnico and liquida instead derive codGravConferma from
			// BL(240) or BL(8).
			this.codGravConferma = 16;
			this.codGravDatiIncoerenti = 16;
			this.CODWARNING = 4;
			this.isIVAAutonoma = isAutonoma;
			
			assistenza = (BaseTelem.currentSystem == 0) ? true  : false;
			if (dich.esisteQuadroModulo("VA" + modulo) || 
					dich.esisteQuadroModulo("VB" + modulo) || 
					dich.esisteQuadroModulo("VC" + modulo) ||
					dich.esisteQuadroModulo("VD" + modulo) ||
					dich.esisteQuadroModulo("VE" + modulo) ||
					dich.esisteQuadroModulo("VF" + modulo) ||
					dich.esisteQuadroModulo("VG" + modulo) ||
					dich.esisteQuadroModulo("VH" + modulo) ||
					dich.esisteQuadroModulo("VJ" + modulo) ||
					dich.esisteQuadroModulo("VL" + modulo))
				nonSoloVO = true;
			
			if (quadro.equals("AN")) {
				liquidaTRecBAssistenza();
			}
			// BS(28) trimmed to the single character 0 counts as a missing VAT number only when
			// nonSoloVO is true; a blank value does not match this test.
			if(BS(28).trim().equals("0") && nonSoloVO)  {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codiceFiscale,"3179",
						"XXB28",BS(28),"");
			}
			if (quadro.equals("VA")) {
				liquidaVA(modulo);
			}
			// Checked for every quadro except AN, so the same 3298 for a missing VA002001 can
			// appear on the calls for VB, VE and the other quadri of the same module.
			if(!quadro.equals("AN") && !dich.esisteCampo("VA002001" + Util.formNum(8, modulo)) && nonSoloVO) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codiceFiscale,"3298",
						"VA002001" + Util.formNum(8, modulo),"","");
			}
			// The quadro branches are independent ifs, but quadro holds one code, so at most one
			// of them runs. VD, VT, VL and VX ignore modulo: liquidaVD, liquidaVT and
			// liquidaVXAssistenza work on module 00000001, and liquidaVLAssistenza walks the
			// modules itself.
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
			if (quadro.equals("VG")) {
				liquidaVG(modulo);
			}
			if (quadro.equals("VJ")) {
				liquidaVJ(modulo);
			}
			if (quadro.equals("VH")) {
				liquidaVH(modulo);
			}
			if (quadro.equals("VT")) {
				liquidaVT();
			}
			if (quadro.equals("VO")) {
				liquidaVO(modulo);
			}
			if (quadro.equals("VL")) {
				liquidaVLAssistenza();
			}
			if (quadro.equals("VX")) {
				rc = liquidaVXAssistenza();
			}
	}

	/**
	 * Runs the cross-quadro checks of one module for liquidaVLsez1Riempi and
	 * liquidaVLsez1RiempiPiuAtt. It first fills the VG payment fields through liquidaVGriempi in
	 * VL mode, which covers both the VE and the VF branches. It then reports quadri that may not
	 * coexist, VA rows that need a VG box, and VA005001 placed outside module 00000001 or used
	 * with the wrong number of modules.
	 */
	public int controllaCongrQuadri(String mm) {
		String nMod = Util.formNum(8, mm);
		int rc = 0;
		liquidaVGriempi(nMod, "VL");
			// VB excludes VC, VD, VE, VF and VG in the same module. Each one found gives its own
			// code (3304, 3301, 3305, 3306, 3307), so a module holding VB, VC and VE raises two
			// diagnostics.
			if (dich.esisteQuadroModulo("VB" + nMod)) {
				if (dich.esisteQuadroModulo("VC" + nMod)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3304",
							"VB      " + nMod, "",
							"");
				}
				if (dich.esisteQuadroModulo("VD" + nMod)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3301",
							"VB      " + nMod, "",
							"");
				}
				if (dich.esisteQuadroModulo("VE" + nMod)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3305",
							"VB      " + nMod, "",
							"");
				}
				if (dich.esisteQuadroModulo("VF" + nMod)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3306",
							"VB      " + nMod, "",
							"");
				}
				if (dich.esisteQuadroModulo("VG" + nMod)) {
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3307",
							"VB      " + nMod, "",
							"");
				}
			}
			// VD and VK in the same module are reported once, with 3300 on the VD key.
			if (dich.esisteQuadroModulo("VD" + nMod) &&
					dich.esisteQuadroModulo("VK" + nMod)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codiceFiscale, "3300",
						"VD      " + nMod, "",
						"");
			}
			// VA020001 needs one of the VG boxes 1, 2, 4, 5, 6, 7 or 8. Box 3 is not in the list,
			// so a module with VA020001 and only VG000003 raises 3302 here as well as 3241 in
			// liquidaVA.
			if (dich.esisteCampo("VA020001" + nMod) &&
					!dich.esisteCampo("VG000001" + nMod) &&
					!dich.esisteCampo("VG000002" + nMod)&&
					!dich.esisteCampo("VG000004" + nMod)&&
					!dich.esisteCampo("VG000005" + nMod)&&						
					!dich.esisteCampo("VG000006" + nMod)&&						
					!dich.esisteCampo("VG000007" + nMod)&&
					!dich.esisteCampo("VG000008" + nMod)) {
//				VA20-VG
				rc = Diagnostici.DIA(rc, codGravConferma,
						codiceFiscale, "3302",
						"VA020001" + nMod, "",
						"");
			}
			// Mirrors the VA020001 rule above, with box 2 left out of the list instead of box 3,
			// giving 3303 with the confirmation severity.
			if (dich.esisteCampo("VA021001" + nMod) &&
					!dich.esisteCampo("VG000001" + nMod) &&
					!dich.esisteCampo("VG000003" + nMod) &&
					!dich.esisteCampo("VG000004" + nMod) &&
					!dich.esisteCampo("VG000005" + nMod) &&						
					!dich.esisteCampo("VG000006" + nMod) &&						
					!dich.esisteCampo("VG000007" + nMod) &&
					!dich.esisteCampo("VG000008" + nMod)) {
//				VA21-VG
				rc = Diagnostici.DIA(rc, codGravConferma,
						codiceFiscale, "3303",
						"VA021001" + nMod, "",
						"");
			}
			// VE033001 present with neither VA020001 nor VG000003 gives 3253; the L value of
			// VE033001 is passed as the reported value.
			if (dich.esisteCampo("VE033001" + nMod) &&
					!dich.esisteCampo("VA020001" + nMod) &&
					!dich.esisteCampo("VG000003" + nMod)) {
				rc = Diagnostici.DIA(rc, codGravConferma,
						codiceFiscale, "3253",
						"VE033001" + nMod, L("VE033001" + nMod),
						"");
			}
			
			// VG000007 excludes both columns of VA007. Each filled column raises its own 3254, the
			// same code liquidaVA uses for this case.
			if (dich.esisteCampo("VG000007" + nMod)) {
				if (dich.esisteCampo("VA007001" + nMod))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3254",
							"VA007001" + nMod, "",
							"");
				if (dich.esisteCampo("VA007002" + nMod)) 
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3254",
							"VA007002" + nMod, "",
							"");
			}
			// VA005001 is accepted only on module 00000001 and only when BL(95) is 3 or 4.
			// Otherwise 3310 or 3308 is raised, and both can fire for the same field.
			if (dich.esisteCampo("VA005001" + nMod)) {
				if (BL(95) != 3 && BL(95) != 4) {
					rc = Diagnostici.DIA(rc, codGravConferma,
							codiceFiscale, "3310",
							"VA005001" + nMod, "",
							"");					
				}
				if (!nMod.equals("00000001")){
					rc = Diagnostici.DIA(rc, codGravConferma,
							codiceFiscale, "3308",
							"VA005001" + nMod, "",
							"");
				}
			}
			// For a module after the first, VA005001 on module 00000001 requires dich.maxModuli()
			// to be exactly 2. With three modules, 3311 appears on the calls for modules 2 and 3.
			if (!nMod.equals("00000001")){
				if (dich.esisteCampo("VA00500100000001")) {
					int moduliTot = dich.maxModuli();
					if (moduliTot != 2)
						rc = Diagnostici.DIA(rc, this.codGravConferma,
								codiceFiscale, "3311",
								"VA00500100000001", "",
								"");
				}
			}
			return rc;
	}
	
	/**
	 * Compares the module counts of VO, VC, VK and VH with the number of distinct VA001001 values.
	 * More modules than that count plus one raises a warning (3216, 3217, 3218, 3219); for
	 * example, two distinct values allow three modules per quadro, and a fourth VO module raises
	 * 3216. It sets piuPart to 1 when any distinct value exists but never back to 0, so callers
	 * reset it first.
	 */
	public int controllaPiuAtt(){
		int rc = 0;
		Vector partiteDiverse = null;
		partiteDiverse = dich.ricavaValoriDiversiDaQuadroRigaCol("VA001001");
		
		Vector modulo = null;
		modulo = dich.ricavaModuliDaQuadro("VO");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING,
					codiceFiscale, "3216",
					"VO", "",
					"");
		
		modulo = dich.ricavaModuliDaQuadro("VC");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING,
					codiceFiscale, "3217",
					"VC", "",
					"");
		
		modulo = dich.ricavaModuliDaQuadro("VK");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING,
					codiceFiscale, "3218",
					"VK", "",
					"");
		
		modulo = dich.ricavaModuliDaQuadro("VH");
		if (modulo.size() > partiteDiverse.size() + 1)
			rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING,
					codiceFiscale, "3219",
					"VH", "",
					"");
		
		if (partiteDiverse.size() > 0)
			piuPart = 1;
		
		return rc;
	}

	@Override
	public String getCFintermediario() {
		return null;
	}

	@Override
	public int[] getListaIntermediari() {
		return null;
	}
	

	/**
	 * When BaseTelem.currentSystem is 0, the value is rounded with Math.round and written. On any
	 * other system only keys starting with X, Y or Z are written, unrounded, so an insert of a
	 * computed V-prefixed quadro field there leaves the declaration as declared.
	 */
	@Override
	public void inserisciCampo(String codice, double valore) {
		if (BaseTelem.currentSystem == 0)
			dich.scriviValoreCampo(codice, Math.round(valore));
		else if ((codice.charAt(0) == 'X' ||
				codice.charAt(0) == 'Y' ||
				codice.charAt(0) == 'Z'))
			dich.scriviValoreCampo(codice, valore);	
	}

	/**
	 * String counterpart with the same system and prefix rule, without rounding.
	 * compilaCaselleQuadri, liquidaVXAssistenza and liquidaVA use it for V1000001 and VA0020A1.
	 */
	@Override
	public void inserisciCampo(String codice, String valore) {
		if (BaseTelem.currentSystem == 0)
			dich.scriviValoreCampo(codice, valore);
		else if ((codice.charAt(0) == 'X' ||
				codice.charAt(0) == 'Y' ||
				codice.charAt(0) == 'Z'))
			dich.scriviValoreCampo(codice, valore);	
	}

    /**
     * Checks record B fields one by one for either a PF or a PNF subject, reporting each missing
     * or invalid field with an XXB key followed by the field number. PF data must not appear on a
     * PNF subject, nor the reverse (3178, 3214). It only accumulates and returns the code and
     * writes nothing.
     */
    public int liquidaTRecBAssistenzaOld() {
        int rc = 0;
        long anno = 0;

        String CF1 = BS(2).trim();
        String CF10 = "";
        // pf is true when Util.isNumericoAssoluto rejects the trimmed BS(2), so a numeric code
        // selects the PNF checks.
        boolean pf = !Util.isNumericoAssoluto(CF1);

        if (CF1.length() > 9) {
            CF10 = BS(2).substring(0, 10);
        }
        CF10.equals("PROG REC N");

        boolean isCFNumerico = false;
        boolean isCFerrato = true;
        boolean esisteIntermediario = false;
        boolean isPropria = false;

        codGravDatiIncoerenti = 16;


        // A zero BL(28) raises 1096 with codGravDatiIncoerenti; a nonzero value that fails
        // Util.controlloPI raises the same code with the fixed severity 16.
        if (BL(28) == 0) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1096", "XXB28", "", "");
        } else {
            if (BL(28) != 0 && !Util.controlloPI(BS(28))) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1096", "XXB28", "", "");
            }
        }
        //denominazione per PNF, cognome e nome per PF
        if (!pf) {
            if (BS(27).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1016", "XXB27", "", "");
            }
        } else {
            if (BS(25).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1016", "XXB25", "", "");
            }
            if (BS(26).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, 16, CF1, "1016", "XXB26", "", "");
            }
        }

        // Filling all three name fields B25, B26 and B27 together raises 1342, whatever pf is.
        if (BS(25).trim().length() != 0 && BS(26).trim().length() != 0 && BS(27).trim().length() != 0) {
            rc = Diagnostici.DIA(rc, 16, CF1, "1342", "XXB", "", "");
        }

        // PF path: B38, B40, B41 and B45 are required. B46, when present, must pass
        // Util.esisteProvincia and then brings B47. Any of the PNF fields B69 to B89 gives 3178.
        if (pf) {
            if (BS(38).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB38", "", "");
            }
            if (BL(40) == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB40", "", "");
            }
            if (BS(41).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB41", "", "");
            }

            // BS(40) is read as a DDMMYYYY date: characters 0-2 give the day, 2-4 the month and
            // 4-8 the year, so "15031970" yields day 15, month 3, year "1970". A value shorter
            // than 8 characters skips the fiscal code comparison; a non-digit day or month throws
            // here.
            if (BS(40).trim().length() >= 8) {
            CF c = new CF(BS(2), BS(25), BS(26), BS(40).substring(4, 8), Integer.parseInt(BS(40).substring(2, 4)), Integer.parseInt(BS(40).substring(0, 2)), BS(41), BS(38), BS(39));
            // The return code of CF selects one diagnostic: 1 to 4 give 1013 on B02, 5 gives 4417
            // on B25, 6 gives 4415 on B26, 7 and 8 give 4416 on B40 and B41, 10 gives 4596 on B38,
            // and 11 gives 4597 on B39. 0, 9 and other values add nothing. These diagnostics carry
            // codFiscDichiarante rather than CF1.
            if (c.getCfCodiceRitorno() > 0 && c.getCfCodiceRitorno() < 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "1013", "XXB02", "", "");
            if (c.getCfCodiceRitorno() == 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4417", "XXB25", "", "");
            if (c.getCfCodiceRitorno() == 6)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4415", "XXB26", "", "");
            if (c.getCfCodiceRitorno() == 7)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXB40", "", "");
            if (c.getCfCodiceRitorno() == 8)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXB41", "", "");
            if (c.getCfCodiceRitorno() == 10)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4596", "XXB38", "", "");
            if (c.getCfCodiceRitorno() == 11)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4597", "XXB39", "", "");
            }

            if (BS(45).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB45", "", "");
            }
            if (BS(46).trim().length() != 0) {
                if (!Util.esisteProvincia(BS(46))) {
                    rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXB46", "", "");
                }
                if (BS(47).trim().length() == 0) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB47", "", "");
                }
            }
            //check campi struttura PNF
            if (Util.esisteAlmenoUnCampo(recordB, 69, 89)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "3178", "XXB69", "", "");
            }
        } else {
            //Blocco approfondimenti CF per PNF
            if (BL(83) == 0) {
                // PNF path: B83 and B69 are required. B70, when present, must pass
                // Util.esisteProvincia and brings B71. The optional B74 to B77 group needs B74 and
                // applies the same province rule to B75 and B76. Any PF field from B38 to B48
                // gives 3214.
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB83", "", "");
            }
            if (BS(69).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB69", "", "");
            }

            if (BS(70).trim().length() != 0) {
                if (!Util.esisteProvincia(BS(70))) {
                    rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXB70", "", "");
                }
                if (BS(71).trim().length() == 0) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB71", "", "");
                }

            }
            if (Util.esisteAlmenoUnCampo(recordB, 74, 77)) {
                if (BS(74).trim().length() == 0) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB74", "", "");
                }

                if (BS(75).trim().length() != 0) {
                    if (!Util.esisteProvincia(BS(75))) {
                        rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXB75", "", "");
                    }
                    if (BS(76).trim().length() == 0) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB76", "", "");
                    }
                }
            }
            //check campi struttura PF
            if (Util.esisteAlmenoUnCampo(recordB, 38, 48)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "3214", "XXB38", "", "");
            }


        }

        // B9 and B10 both equal to 1 give 1314. A nonzero B60 or B87 must pass
        // Util.esisteCodicePaeseEstero, and the failing value is reported.
        if (BI(9) == 1 && BI(10) == 1) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1314", "XXB09", "", "");
        }
        if (BL(60) != 0 && !Util.esisteCodicePaeseEstero(BS(60).trim())) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1012", "XXB60", BL(60), "");
        }
        if (BL(87) != 0 && !Util.esisteCodicePaeseEstero(BS(87).trim())) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1012", "XXB87", BL(87), "");
        }

        // B89 is checked with Util.controlloCF only when it is not blank; a non-blank B86 with a
        // zero B87 raises 1016 on B87.
        if ((BS(89)).trim().length() != 0)
            if (!Util.controlloCF(BS(89).trim()))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1013", "XXB89", BS(89), "");

        if (!BS(86).trim().equals("") && BL(87) == 0) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB87", "", "");
        }

        // Once any field from B98 to B114 is present, the group needs B98, B101, B105 to B109 and
        // B111. B101 values other than 1, 6 and 9 clash with a nonzero B99 (1300). Fields above
        // 100 are reported with XXX keys, such as XXX05 for B105.
        if (Util.esisteAlmenoUnCampo(recordB, 98, 114)) {
            if (BS(98).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB98", "", "");
            }
            if (BI(101) == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX01", "", "");
            } else if (BI(101) != 1 && BI(101) != 6 && BI(101) != 9 && BL(99) != 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1300", "XXB99", "", "");
            }
            if (BS(105).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX05", "", "");
            }
            if (BS(106).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX06", "", "");
            }
            if (BS(107).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX07", "", "");
            }
            if (BL(108) == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX08", "", "");
            }
            if (BS(109).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX09", "", "");
            }
            if (BS(110).trim().length() != 0 && !Util.esisteProvincia(BS(110))) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1012", "XXX10", "", "");
            }
            // Same date layout as the contributor's birth date, taken from BS(108): DDMMYYYY. This
            // runs only when B108 holds at least 8 characters, so an empty or short B108 skips the
            // fiscal code comparison.
            if (BS(108).trim().length() >= 8) {
            CF c = new CF(BS(98), BS(105), BS(106), BS(108).substring(4, 8), Integer.parseInt(BS(108).substring(2, 4)), Integer.parseInt(BS(108).substring(0, 2)), BS(107), BS(109), BS(110));
            // Same return-code mapping as for the contributor, now reported on B98 and on the
            // XXX05 to XXX10 keys.
            if (c.getCfCodiceRitorno() > 0 && c.getCfCodiceRitorno() < 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "1013", "XXB98", "", "");
            if (c.getCfCodiceRitorno() == 5)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4417", "XXX05", "", "");
            if (c.getCfCodiceRitorno() == 6)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4415", "XXX06", "", "");
            if (c.getCfCodiceRitorno() == 7)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXX07", "", "");
            if (c.getCfCodiceRitorno() == 8)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4416", "XXX08", "", "");
            if (c.getCfCodiceRitorno() == 10)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4596", "XXX09", "", "");
            if (c.getCfCodiceRitorno() == 11)
                rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "4597", "XXX10", "", "");
            }

            if (BS(111).trim().length() == 0)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX11", "", "");

            if (BS(112).trim().length() != 0) {
                if (!Util.esisteProvincia(BS(112)))
                    rc = Diagnostici.DIA(rc, 16, CF1, "1012", "XXX12", "", "");
                if (BS(114).trim().length() == 0)
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX14", "", "");
                // B114 is required whenever B112 is present, and B113 may be zero only when B112
                // holds EE.
                if (BL(113) == 0 && !BS(112).equals("EE"))
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXX13", "", "");
            }
        } else if (!pf) {
            if (BS(98).trim().length() == 0) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, CF1, "1016", "XXB98", "", "");
            }
        }

        return rc;
    }

    /**
     * Builds the frontispiece checks from Sezione objects on a ContenutoDocumento that wraps
     * recordB and dich, adds them to a Frontespizio for AN, and lets frontespizio.liquida run
     * them. Checks not covered by a section (VAT number, PF/PNF data overlap, B96, B95, signature
     * fields) are done inline. Their code is merged through Util.aggRc with the one from
     * Costanti.restituisciRC.
     */
    public int liquidaTRecB(boolean i, boolean t) {

        ContenutoDocumento doc = new ContenutoDocumento(recordB, dich);
        Frontespizio frontespizio;


        frontespizio = new Frontespizio(doc, "AN");//iva

        int prog_invio = 0;
        int num_invio = 0;
        int tipo_fornitore = 0;
        String cf_fornitore = "";

        // Must run before the sections are built: it clears the Costanti return code with azzeraRC
        // and sets CONFERMA and BLOCCANTE_NO_BP, and restituisciRC is read at the end of this
        // method.
        valorizzaCostanti();

        boolean isPF = true;
        int rc = 0;


        // A zero BL(28) gives 1016 and a value failing Util.controlloPI gives 1096; both report
        // the raw BS(28).
        if (BL(28) == 0) {
            rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB28", BS(28), ""));
        } else if (!Util.controlloPI(BS(28))) {
            rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1096", "XXB28", BS(28), ""));
        }


        // A declarant code whose trimmed length is not 16 is handled as PNF; for example, an
        // 11-character numeric code selects the AnagraficaPNFContribuente section.
        if (codFiscDichiarante.trim().length() != 16) {
            isPF = false;
        }


        boolean presenteDatiPF = false;
        boolean presenteDatiPNF = false;
        // Presence flags for the overlap checks below: any of B38 to B47 marks PF data, and any of
        // B58 to B66 or a positive BI(72) marks PNF data.
        if (Util.esisteAlmenoUnCampo(recordB, 38, 47)) {
            presenteDatiPF = true;
        }
        if (Util.esisteAlmenoUnCampo(recordB, 58, 66) || BI(72) > 0) {
            presenteDatiPNF = true;
        }

//	  **************     ASSISTENTE   **************

        if (!assistenza) {
            // Outside assistenza, tipo_fornitore and cf_fornitore are read from AI(4) and AS(5)
            // and passed to the BanchePoste and ImpegnoTrasmettere sections. In assistenza they
            // stay 0 and empty, and that value of tipo_fornitore also reaches the anagrafica and
            // Rappresentante sections.
            prog_invio = AI(7);
            num_invio = AI(8);
            tipo_fornitore = AI(4);
            cf_fornitore = AS(5);
            //Sezione: Correttiva ed integrativa
            Sezione sezCorrInt = new CorrettivaIntegrativa(doc, frontespizio.getQuadro(), "B9", "B10");

            //Sezione: Banche, poste
            Sezione sezBBPP = new BanchePoste(doc, frontespizio.getQuadro(), tipo_fornitore, "IVA06","U06_BanchePoste");

            //Utenza impegnata alla trasmissione
            Sezione sezImp = new ImpegnoTrasmettere(doc, frontespizio.getQuadro(), "U06_ImpegnoTrasmettere", tipo_fornitore, cf_fornitore, "01012005");

            // Sections are added in this order, and frontespizio.liquida at the end runs whatever
            // has been added.
            frontespizio.aggiungi(sezCorrInt);
            frontespizio.aggiungi(sezBBPP);
            frontespizio.aggiungi(sezImp);
        }

//	  **************     ASSISTENTE   **************

        if (isPF) {
            //Sezione: Anagrafica del contribuente
            Sezione sezPF = new AnagraficaPFContribuente(doc, frontespizio.getQuadro(), tipo_fornitore, "UNI06_AnagraficaPF");
            // PF subjects get the PF anagrafica and the Residenza section on B44 to B47; any PNF
            // data then raises 1392 on B02.
            frontespizio.aggiungi(sezPF);

            //Domicilio fiscale
            Sezione sezRes = new Residenza(doc, frontespizio.getQuadro(), "B44", "B45", "B47", "B46", codGravDatiIncoerenti, true);
            frontespizio.aggiungi(sezRes);
            if (presenteDatiPNF) {
                //errore se presenti dati di una PNF
                rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1392", "XXB02", BS(2), ""));

            }
        } else {
            //Sezione: Anagrafica del contribuente
            Sezione sezPNF = new AnagraficaPNFContribuente(doc, frontespizio.getQuadro(), tipo_fornitore, "B2", "B27");
            frontespizio.aggiungi(sezPNF);
            // Characters 8 to 10 of part_Iva equal to "999" (false for a shorter value), or B95
            // equal to 6, replace the PNF residence section with a single check that B58 is present.
            if (part_Iva.startsWith("999", 7) || BI(95) == 6) {

                // BS(58) is tested untrimmed here, so a value made only of spaces counts as
                // present.
                if (BS(58).length() == 0)
                    rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB58", "", ""));
            } else {
                Sezione sezRes = new ResidenzaPNFContribuente(doc, frontespizio.getQuadro(), "U06_ResidenzaPNFContribuente", false);
                frontespizio.aggiungi(sezRes);
            }
            // A PNF with any PF field from B38 to B47 gets 1393 on B02.
            if (presenteDatiPF) {
                //errore se presenti dati di una PF
                rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1393", "XXB02", BS(2), ""));
            }

        }

//	  **************     ASSISTENTE   **************

        //Sezione: Recapito
        Sezione sez = new TelefonoFaxEmail(doc, frontespizio.getQuadro(), "U06_TelefonoFaxEmail");
        frontespizio.aggiungi(sez);

        //Sezione: Rappresentante
        boolean obb = false;
        // obb feeds both boolean flags of the Rappresentante section, so the representative data
        // are mandatory for a PNF and optional for a PF.
        if (!isPF) {
            obb = true;
        }
        // BI(95) equal to 3 or 4 requires a nonzero BL(96).
        if ((BL(96) == 0) && ((BI(95) == 3) || (BI(95) == 4))) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB96", "", "");
        }

        // The Rappresentante section is skipped entirely when BS(105) equals EE, so none of its
        // checks run then.
        if (!BS(105).equals("EE")) {
            Sezione sezRappr = new Rappresentante(doc, frontespizio.getQuadro(), tipo_fornitore, "U06_Rappresentante", obb, obb);
            frontespizio.aggiungi(sezRappr);
        }
//	  **************     ASSISTENTE   **************
        if (assistenza && BI(95) != 3 && BI(95) != 4 && BI(231) == 1) {
            //  	 errore bloccante B95 in posizione errata
            rc = Util.aggRc(rc, Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "3267", "XXB95", "", ""));
        }

//	  **************     ASSISTENTE   **************
        //Firma del dichiarante
        if (!assistenza) {
            // Outside assistenza the signature section on B210 is added. When BI(227) is 1, a zero
            // BI(228) and a BS(224) whose length is not 16 each raise a warning.
            Sezione sezFirma = new FirmaDichiarante(doc, frontespizio.getQuadro(), "B210");
            frontespizio.aggiungi(sezFirma);

            if (BI(227) == 1) {
                //se firma intermediario
                if (BI(228) == 0) {
                    //No dichiarazione di conformità dati telematici - Y28
                    rc = Util.aggRc(rc, Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codFiscDichiarante, "1016", "XXY28", "", ""));
                }
                if (BS(224).length() != 16) {
                    //CF intermeadiario - Y24
                    rc = Util.aggRc(rc, Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codFiscDichiarante, "1016", "XXY24", "", ""));
                }
            }
        }


        // Runs the added sections; the local rc is then merged with the code the sections left in
        // Costanti.
        frontespizio.liquida();
        return Util.aggRc(rc, Costanti.restituisciRC());
    }


    /**
     * Checks the declarant code with Util.controlloCF, runs liquidaTRecB for its diagnostics, and
     * then sets position 120 of recordB to 1.
     */
    public int liquidaTRecBAssistenza() {
        int rc = 0;
        int anno = 0;
        //cf dichiarante non valido
        if (!Util.controlloCF(codFiscDichiarante))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1013", "XXB02", codFiscDichiarante, "");
        liquidaTRecB(false, false);
        recordB.impostaValore("1", 120);
        return rc;
    }

    public void resetSezioneIntermediario(RecordParser record, String[] defImp) {
    }


    public boolean isDatiIncoerentiBanchePoste() {
        return false;
    }

    public String getVersione() {
        return null;
    }

  /**
   * Module-walking driver that counts modules with maxModuliIVA rather than dich.maxModuli. A
   * declaration holding only VO is handled apart and returns early. Otherwise each module runs VA,
   * VG and VL plus the quadri it holds; then come the autonomous-quadri check, VD and VT, and
   * finally one VL section 2 routine chosen by VA005001, piuPart and max.
   */
  public int liquidaUnico() {
    int rc = 0;
    int mm = 0;
    piuPart = 0;
    max = maxModuliIVA();
    pptt_bank = false;
    codiceFiscale = BS(2);
    codGravDatiIncoerenti=16;
    // BL(240) equal to 1 selects confirmation severity 8; any other value selects 14.
    codGravConferma       = BL ( 240 ) == 1 ? 8 : 14;
    part_Iva = BS(28);
    int numModuliVA5=0;// per determinare la presenza di assoggettamento/fallimento
    
    // dich.maxModuli() guards the size here, while max comes from maxModuliIVA over the V quadri.
    // More than 10000 modules returns at once with 1034.
    int numMaxModDic = dich.maxModuli();
    if ( tipoFornitore == 7 || tipoFornitore == 8 )
      pptt_bank= true;
    if (pptt_bank && BI(252) == 1 )
     codGravDatiIncoerenti=4;
      //controllo su on numero di moduli dichiarati
    if(numMaxModDic>10000){
          return rc=Diagnostici.DIA(rc,16,codiceFiscale,"1034","XXD",numMaxModDic,"");
    //se solamente quadro VO presente
    }else if ( dich.esisteQuadro("VO") && !dich.esisteQuadro("VA") && !dich.esisteQuadro("VB") && !dich.esisteQuadro("VC") && !dich.esisteQuadro("VE") && !dich.esisteQuadro("VF") && !dich.esisteQuadro("VG") && !dich.esisteQuadro("VH") && !dich.esisteQuadro("VL")) {
      // With VO and none of VA, VB, VC, VE, VF, VG, VH or VL, only module 00000001 of VO is
      // checked. B19 must then be 1 (warning) and B13 0, the opposite of the values required
      // below.
      rc=Util.aggRc(rc,liquidaVO("00000001"));
      
      //il flag di mod.unico deve essere uguale a 1
      if( BI(19)!=1 )
        rc = Diagnostici.DIA ( rc, LiquidatoreOld.CODWARNING, codiceFiscale, "1019", "XXB19", BI(19), 1.0 );
      
      if( BI ( 13 ) != 0)
        rc = Diagnostici.DIA ( rc, codGravDatiIncoerenti, codiceFiscale, "1019", "XXB13", BI(13), 0.0 );
      return rc;
    }
    
    // For a declaration with other quadri, B19 must be 0, and B13 must be 1 when dich is not
    // empty; the B13 mismatch is only a warning.
    if( BI(19) != 0 )
      rc = Diagnostici.DIA ( rc, codGravDatiIncoerenti, codiceFiscale, "1019", "XXB19", BI(19), 0.0 );
    if( (BI(13)!=1)&&(dich.size()!=0))
      rc = Diagnostici.DIA ( rc,LiquidatoreOld.CODWARNING, codiceFiscale, "1019", "XXB13", BI(13), 1.0 );
    //a partire da > 1 erano presenti più di un modulo Unico
    if(max>1)
      rc=Util.aggRc(rc,controllaPiuAtt());
    
    // VA, VG and VL run on every module up to max, even when the module lacks them, so their
    // computed fields and checks apply to all modules. The other quadri run only when the module
    // holds them.
    for ( mm =1; mm <= max; mm++ )
    {
      String nMod = Util.formNum ( 8, mm );
      
      rc=Util.aggRc(rc,liquidaVA(nMod));
      if ( dich.esisteQuadroModulo ( "VB" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVB ( nMod ) );                           // fine liquidazione VB
      if ( dich.esisteQuadroModulo ( "VC" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVC ( nMod ) );                           // fine liquidazione VC
      if ( dich.esisteQuadroModulo ( "VE" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVE ( nMod ) );                           // fine liquidazione VE
      if ( dich.esisteQuadroModulo ( "VF" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVF ( nMod ) );                           // fine liquidazione VF
      
      rc=Util.aggRc(rc,liquidaVG(nMod));                        // fine liquidazione VG
      if ( dich.esisteQuadroModulo ( "VH" + nMod ) )
        rc = Util.aggRc ( rc, liquidaVH ( nMod ) );                           // fine liquidazione VH
      
      rc=Util.aggRc(rc,liquidaVL(nMod));                        // fine liquidazione VL
      if ( dich.esisteQuadroModulo ( "VO" + nMod ) )
        rc=Util.aggRc(rc,liquidaVO(nMod));                            // fine liquidazione VO
      
      
      // Counts modules carrying VA005001; a nonzero count later sends section 2 to
      // liquidaVLsez2Fall instead of the other routines.
      if(getDichiarazione().esisteCampo("VA005001"+nMod)){
        numModuliVA5++;
      }
    }
    
    // liquidaQuadriAutonoma reports each present VX, VK, VS, VV, VW, VY or VZ, and VD when
    // tipo_ModUnico is UNI.
    rc=Util.aggRc(rc,liquidaQuadriAutonoma());
    if ( dich.esisteQuadro ( "VD" ) ) {
      rc = Util.aggRc ( rc, liquidaVD ( ) );
    }
    
    rc=Util.aggRc(rc,liquidaVT());                 // fine liquidazione VT
    
    /*  inizio salvataggi transiti */
    mm=1;
    String nMod = Util.formNum ( 8, mm );
    // gestione assoggettamento e procedura fallimentare
    if ( numModuliVA5>0){
      rc = Util.aggRc ( rc, liquidaVLsez2Fall(numModuliVA5));
      
    }else{//se non ci sono limitazioni alla richiesta a rimborso
      // piuPart 0 with several modules means no module declares a VA001001 value. Section 2 fields
      // on modules after the first then raise 3291 with severity 4, and section 2 is checked on
      // module 00000001 with VL007 summed across modules.
      if ( piuPart == 0 && max > 1 )
      {
        for ( mm =2; mm <= max; mm++ )
        {
          nMod = Util.formNum ( 8, mm );
          // Eighteen keys, VL020001 to VL037001 of the module; liquida checks a longer list that
          // also includes VL028002, VL038001 and VL039001.
          if(dich.contaValorizzati(new String[] {"VL020001"+nMod,"VL021001"+nMod,"VL022001"+nMod,"VL023001"+nMod,"VL024001"+nMod,"VL025001"+nMod,"VL026001"+nMod,"VL027001"+nMod,"VL028001"+nMod,"VL029001"+nMod,"VL030001"+nMod,"VL031001"+nMod,"VL032001"+nMod,"VL033001"+nMod,"VL034001"+nMod,"VL035001"+nMod,"VL036001"+nMod,"VL037001"+nMod})>0)
            rc = Diagnostici.DIA ( rc, 4, codiceFiscale, "3291", "VL      "+nMod, "", "" );
        }
        nMod = "00000001";
        
        rc = Util.aggRc ( rc, liquidaVLsez2PiuAtt ( nMod ) );
      }
    
      // A single module without VAT number values is checked with liquidaVLsez2MonoModulo.
      if ( max == 1 && piuPart== 0)
        rc = Util.aggRc ( rc, liquidaVLsez2MonoModulo ( "00000001" ) );     // inizio salvataggi transiti
    
      if ( max > 1 && piuPart== 1 )
      {
        // Several modules with distinct VA001001 values: module 00000001 goes through
        // liquidaVLsez2Trasf, then so does the first module carrying each distinct value, so
        // module 00000001 can be processed twice.
        boolean flagTrovato=false;
        String appMod="";
        String nModJ="";
        Vector numeriPIva=new Vector();
        Hashtable nMod_pIva= new Hashtable();
        
        // partita IVA riportata in ogni modulo
        for ( int i = 1; i <= max; i++ )
        {
          String nModI = Util.formNum ( 8, i );
          
          nMod_pIva.put(nModI,dich.prendiValoreCampo("VA001001"+nModI));
        }
        numeriPIva = dich.ricavaValoriDiversiDaQuadroRigaCol ( "VA", "001", "001" );
        rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( "00000001" ) );
        
        // per ogni partita IVA distinta si usa il primo modulo che la riporta
        for (int i=0; i<numeriPIva.size(); i++) {
          nModJ="";
          appMod=(String) numeriPIva.elementAt(i);
          
          // Stops at the first module whose VA001001 equals the value. For modules 1:A, 2:B and
          // 3:A, value A selects 00000001 and B selects 00000002. flagTrovato is cleared after
          // each value so the next search starts again from module 1.
          for (int j=1; !flagTrovato && j<=max; j++) {
            nModJ=Util.formNum(8,j);
            if (appMod.equals((String) nMod_pIva.get(nModJ))) {
              flagTrovato=true;
            };
          }
          
          rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( nModJ ) );
          
          flagTrovato=false;
        }
        
        return rc;
      }
    }
    
    return rc;
  }
  
  /**
   * Reports quadri that do not belong in this kind of declaration. nMod is built from 0 rather
   * than 1, so the reported keys carry the module part for 0. VD is an error only when
   * tipo_ModUnico is UNI; VX, VK, VS, VV, VW, VY and VZ each give 1024 with severity 16.
   */
  public int liquidaQuadriAutonoma() {
    int rc=0;
    int mm=0;
    
    codiceFiscale = BS(2);
    
    String nMod = Util.formNum(8,mm);
    
    
    if (dich.esisteQuadro("VD") && tipo_ModUnico.equals("UNI")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"3312","VD      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VX")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VX      "+nMod,"","");
    };
    
    if ( dich.esisteQuadro("VK")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VK      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VS")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VS      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VV")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VV      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VW")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VW      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VY")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VY      "+nMod,"","");
    };
    
    if (dich.esisteQuadro("VZ")) {
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1024","VZ      "+nMod,"","");
    };
    
    return rc;
  }
  
  /**
   * Full driver. It checks record B; then, for each module up to dich.maxModuli(), the V1000001
   * and V1000002 boxes and the per-module quadri; then VD, VL section 2, VT, VX and, when present,
   * the quadri handled by liquidaControllanti. Above 10000 modules only 1034 is raised and nothing
   * else runs.
   */
  public int liquida(){
    // BL(8) equal to 1 selects confirmation severity 8, otherwise 14. liquidaUnico reads BL(240)
    // for the same choice, and valorizzaCostanti applies the same rule to Costanti with BI(8).
    codGravConferma = BL ( 8 ) == 1 ? 8 : 14;
    int rc=0;
    int mm=0;
    piuPart=0;
    max=dich.maxModuli();
    
    if(max>10000){
      rc=Diagnostici.DIA(rc,16,codiceFiscale,"1034","XXD",max,"");
      
    }
    else {
      pptt_bank = false;
      codiceFiscale = BS(2);
      codFiscDichiarante = BS(2);
      codGravDatiIncoerenti=16;
      part_Iva = BS(28);
      int numModuliVA5=0;
      String quadri[] = {"VK","VS","VV","VW","VY","VZ"};
      if ( AI(4)  == 7 || AI(4)  == 8 )
        pptt_bank= true;
      
      if (pptt_bank && BI(252) == 1 )
        codGravDatiIncoerenti=4;
      
      // Record B is checked first, with the severities set just above.
      rc=Util.aggRc(rc,liquidaTRecB(false,false));
      for (mm =1; mm <= max; mm++ ){
        
        String nMod = Util.formNum ( 8, mm );
        
        // liquidaCaselle runs before the quadro checks of each module. Unlike liquidaUnico, this
        // loop also runs VJ and VK when present.
        rc=Util.aggRc(rc,liquidaCaselle(nMod));
        
        rc=Util.aggRc(rc,liquidaVA(nMod));
        
        
        if ( dich.esisteQuadroModulo ( "VB" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVB ( nMod ) );                           // fine liquidazione VB
        if ( dich.esisteQuadroModulo ( "VC" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVC ( nMod ) );                           // fine liquidazione VC
        if ( dich.esisteQuadroModulo ( "VE" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVE ( nMod ) );                           // fine liquidazione VE
        if ( dich.esisteQuadroModulo ( "VF" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVF ( nMod ) );                           // fine liquidazione VF
        
        rc=Util.aggRc(rc,liquidaVG(nMod));                        // fine liquidazione VG
        if ( dich.esisteQuadroModulo ( "VH" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVH ( nMod ) );                           // fine liquidazione VH
        
        if ( dich.esisteQuadroModulo ( "VJ" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVJ ( nMod ) );                           // fine liquidazione VJ
        if ( dich.esisteQuadroModulo ( "VK" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVK ( nMod ) );                           // fine liquidazione VK
        
        rc=Util.aggRc(rc,liquidaVL(nMod));                        // fine liquidazione VL
        
        if ( dich.esisteQuadroModulo ( "VO" + nMod ) )
          rc = Util.aggRc ( rc, liquidaVO ( nMod ) );                           // fine liquidazione VO
        
        if(dich.esisteCampo("VA005001"+nMod)){
          numModuliVA5++;
        }
      }
      // controllaPiuAtt, which can set piuPart, runs only with several modules and no VA005001;
      // otherwise piuPart keeps the 0 set above.
      if(max>1&&numModuliVA5==0)
        rc=Util.aggRc(rc,controllaPiuAtt());
      // VD runs once after the loop, because liquidaVD sums the VD modules into module 00000001.
      if ( dich.esisteQuadro ( "VD" ) )
        rc = Util.aggRc ( rc, liquidaVD ( ) );
      
      /*  inizio salvataggi transiti */
      mm=1;
      String nMod=Util.formNum(8,mm);
      
      // gestione assoggettamento e procedura fallimentare
      if ( numModuliVA5>0){
        rc = Util.aggRc ( rc, liquidaVLsez2Fall(numModuliVA5));
      }else{//se non ci sono limitazioni alla richiesta a rimborso da liquidazioni di gruppo
        
        if ( piuPart == 0 && max > 1 )
        {
          for ( mm =2; mm <= max; mm++ )
          {
            nMod = Util.formNum ( 8, mm );
            
            if (dich.contaValorizzati(new String[] {"VL020001"+nMod,"VL021001"+nMod,"VL022001"+nMod,"VL023001"+nMod,"VL024001"+nMod,"VL025001"+nMod,"VL026001"+nMod,"VL027001"+nMod,"VL028001"+nMod,"VL028002"+nMod,"VL029001"+nMod,"VL030001"+nMod, "VL031001"+nMod, "VL032001"+nMod, "VL033001"+nMod, "VL034001"+nMod, "VL035001"+nMod, "VL036001"+nMod, "VL037001"+nMod, "VL038001"+nMod, "VL039001"+nMod })>0)
              rc = Diagnostici.DIA ( rc, 4, codiceFiscale, "3291", "VL      "+nMod, "", "" );
            
          }
          nMod = "00000001";
          rc = Util.aggRc ( rc, liquidaVLsez2PiuAtt ( nMod ) );
        }
      
        if ( max == 1 && piuPart== 0)
          rc = Util.aggRc ( rc, liquidaVLsez2MonoModulo ( "00000001" ) );     // inizio salvataggi transiti
        if ( max > 1 && piuPart== 1 )
        {
          boolean flagTrovato=false;
          String appMod="";
          String nModJ="";
          Vector numeriPIva=new Vector();
          Hashtable nMod_pIva= new Hashtable();
          
          // partita IVA riportata in ogni modulo
          for ( int i = 1; i <= max; i++ )
          {
            String nModI = Util.formNum ( 8, i );
            nMod_pIva.put(nModI,dich.prendiValoreCampo("VA001001"+nModI));
          }
          numeriPIva = dich.ricavaValoriDiversiDaQuadroRigaCol ( "VA", "001", "001" );
          rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( "00000001" ) );
          
          
          // per ogni partita IVA distinta si usa il primo modulo che la riporta
          for (int i=0; i<numeriPIva.size(); i++) {
            nModJ="";
            appMod=(String) numeriPIva.elementAt(i);
            for (int j=1; !flagTrovato&&j<=max; j++) {
              nModJ=Util.formNum(8,j);
              if (appMod.equals((String) nMod_pIva.get(nModJ))) {
                flagTrovato=true;
              };
            }
            rc = Util.aggRc ( rc, liquidaVLsez2Trasf ( nModJ ) );
            
            flagTrovato=false;
          }
          
        }
      }
      
      mm=1;
      nMod = Util.formNum ( 8, mm );
      
      // VT and VX run after section 2. liquidaVX reads the piuPart and max left by this method to
      // net VL038001 and VL039001.
      rc=Util.aggRc(rc,liquidaVT());                 // fine liquidazione VT
      
      rc = Util.aggRc ( rc, liquidaVX ( ) );
      
      // liquidaControllanti runs when any of VS, VV, VW, VY or VZ exists; VK alone does not
      // trigger it.
      if(dich.esisteQuadro("VS")||dich.esisteQuadro("VV")||dich.esisteQuadro("VW")||dich.esisteQuadro("VY")||dich.esisteQuadro("VZ"))
        rc=Util.aggRc(rc,liquidaControllanti());
      
      // An empty declaration gives 1028. When pptt_bank is true, this happens only when BI(209) is
      // nonzero and BI(255) is zero.
      if ( dich.size() == 0 ) {
        if ( pptt_bank ) {
          if ( BI(209) != 0 && BI(255) == 0 )
            rc=Diagnostici.DIA(rc,16,codiceFiscale,"1028","","","");
        }else{
          rc=Diagnostici.DIA(rc,16,codiceFiscale,"1028","","","");
        }
      }
    }
    return rc;
  }
  
  /**
   * Checks the VS, VV, VW, VY and VZ group on module 00000001. codiceFiscale must be numeric when
   * not blank (3246). When VK001001 differs from part_Iva, each present VS, VV, VY or VZ gives
   * 3271. VS, VV and VW are then checked when present, and VY in every case.
   */
  public int liquidaControllanti() {

    String nMod=Util.formNum(8,1);
    int rc = 0;

    if ((codiceFiscale.trim().length()!=0)
         &&(!Util.isNumericoAssoluto(codiceFiscale.trim()))) {
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3246","XXB02","","");
    }

    if (!S("VK001001"+nMod).equals(part_Iva)) {
      if (dich.esisteQuadro("VS")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VS","","");
      };
      if (dich.esisteQuadro("VV")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VV","","");
      };
      if (dich.esisteQuadro("VY")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VY","","");
      };
      if (dich.esisteQuadro("VZ")) {
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3271","VZ","","");
      }
    }
    
    if (dich.esisteQuadro("VS"))
      rc=Util.aggRc(rc,liquidaVS());
    
    if (dich.esisteQuadro("VV"))
      rc=Util.aggRc(rc,liquidaVV());
    
    if (dich.esisteQuadro("VW"))
      rc=Util.aggRc(rc,liquidaVW());
    
    rc=Util.aggRc(rc,liquidaVY());
    
    return rc;
  }

  /*
   * When true, the assisted-entry path fills derived fields and swaps some cross-quadro checks for
   * the VA005001 checks.
   */
  // assistenza: declared once, above
  // ============================================================================================
  // CONTROLLO QUADRO VA
  // ============================================================================================
  public int liquidaVA(String mm) {
    // Checks VA of one module: the activity code, the VAT number fields, the rows tied to VG
    // boxes, the VA043 pair, and the VA row 003 total against VF018001.
    String nMod = Util.formNum(8, mm);
    int rc = 0;
    // True when the module holds any of VB, VC, VE, VF, VG, VH, VJ, VL or VO. A missing VA002001
    // is an error on module 00000001 in every case, and on later modules only when this is true.
    boolean nonsoloVS = false;
    if (dich.esisteQuadroModulo("VB".concat(nMod))
        || dich.esisteQuadroModulo("VC".concat(nMod))
        || dich.esisteQuadroModulo("VE".concat(nMod))
        || dich.esisteQuadroModulo("VF".concat(nMod))
        || dich.esisteQuadroModulo("VG".concat(nMod))
        || dich.esisteQuadroModulo("VH".concat(nMod))
        || dich.esisteQuadroModulo("VJ".concat(nMod))
        || dich.esisteQuadroModulo("VL".concat(nMod))
        || dich.esisteQuadroModulo("VO".concat(nMod))) {
      nonsoloVS = true;
    }
    // A present activity code must pass Util.esisteCodAtt, otherwise 1102 with severity 16.
    if (dich.esisteCampo("VA002001".concat(nMod))) {
      if (!Util.esisteCodAtt(S("VA002001".concat(nMod)))) {
        rc = Diagnostici.DIA(rc, 16, codiceFiscale, "1102",
          "VA002001".concat(nMod), S("VA002001".concat(nMod)), "");
      }
    } else {
      if (nMod.equals("00000001")) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3180",
          "VA002001".concat(nMod), "", "");
      } else {
        if (nonsoloVS) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3180",
            "VA002001".concat(nMod), "", "");
        }
      }
    }
    // In assistenza, VA0020A1 receives what Util.restituisciDescrizioneCodAtt returns for the
    // activity code, including when VA002001 is absent.
    if (assistenza) {
      inserisciCampo("VA0020A1".concat(nMod), Util.restituisciDescrizioneCodAtt(S("VA002001"
        .concat(nMod))));
    }
    // VA001001 equal to part_Iva is only a warning (3203). On module 00000001 any value gives
    // 3299, and VA001003 beside it gives 3269. Without VA001001, a VA001002 gives 3252. VA001003
    // together with VA001002 gives 3270 in either case.
    if (dich.esisteCampo("VA001001".concat(nMod))) {
      if (S("VA001001".concat(nMod)).equals(part_Iva)) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3203",
          "VA001001".concat(nMod), part_Iva, "");
      }
      if (nMod.equals("00000001")) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3299",
          "VA001001".concat(nMod), "", "");
      }
      if (dich.esisteCampo("VA001003".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3269",
          "VA001003".concat(nMod), "", "");
      }
    } else {
      if (dich.esisteCampo("VA001002".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3252",
          "VA001002".concat(nMod), "", "");
      }
    }
    if (dich.esisteCampo("VA001003".concat(nMod))
      && dich.esisteCampo("VA001002".concat(nMod))) {
      rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3270",
        "VA001003".concat(nMod), "", "");
    }
    if (dich.esisteCampo("VG000007".concat(nMod))) {
      if (dich.esisteCampo("VA007001".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3254",
          "VA007001".concat(nMod), "", "");
      }
      if (dich.esisteCampo("VA007002".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3254",
          "VA007002".concat(nMod), "", "");
      }
    }
    // VA020001 clashes with VG000003 (3241) and VA021001 with VG000002 (3240). Outside assistenza
    // each also needs one of the other VG boxes, giving 3275 or 3276 when none is set; the box
    // lists leave out 3 and 2 respectively.
    if (dich.esisteCampo("VA020001".concat(nMod))) {
      if (dich.esisteCampo("VG000003".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3241",
          "VA020001".concat(nMod), "", "");
      }
      if (!assistenza) {
        if (!(dich.esisteCampo("VG000001".concat(nMod))
          || dich.esisteCampo("VG000002".concat(nMod))
          || dich.esisteCampo("VG000004".concat(nMod))
          || dich.esisteCampo("VG000005".concat(nMod))
          || dich.esisteCampo("VG000006".concat(nMod))
          || dich.esisteCampo("VG000007".concat(nMod)) || dich
          .esisteCampo("VG000008".concat(nMod)))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3275",
            "VA020001".concat(nMod), "", "");
        }
      }
    }
    if (dich.esisteCampo("VA021001".concat(nMod))) {
      if (dich.esisteCampo("VG000002".concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3240",
          "VA021001".concat(nMod), "", "");
      }
      if (!assistenza) {
        if (!(dich.esisteCampo("VG000001".concat(nMod))
          || dich.esisteCampo("VG000003".concat(nMod))
          || dich.esisteCampo("VG000004".concat(nMod))
          || dich.esisteCampo("VG000005".concat(nMod))
          || dich.esisteCampo("VG000006".concat(nMod))
          || dich.esisteCampo("VG000007".concat(nMod)) || dich
          .esisteCampo("VG000008".concat(nMod)))) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3276",
            "VA021001".concat(nMod), "", "");
        }
      }
    }
    // Exactly one of the two VA043 columns filled: only column 1 gives a warning on column 2
    // (3204), only column 2 a confirmation on column 1 (3205). The limit test on VA043001 runs
    // only in this one-filled case, so filling both columns skips it.
    if (dich.contaValorizzati(new String[]{
      "VA043001".concat(nMod), "VA043002".concat(nMod)}) == 1) {
      if (dich.esisteCampo("VA043001".concat(nMod))) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3204",
          "VA043002".concat(nMod), "", "");
      } else {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3205",
          "VA043001".concat(nMod), "", "");
      }
      if (L("VA043001".concat(nMod)) > 2004) {
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "1012",
          "VA043001".concat(nMod), "", "");
      }
    }

    // mioVA003 is what sommaQuadroRigaModulo returns for VA row 003 of the module. Outside
    // assistenza it must equal VF018001; a mismatch gives warning 3206, unless the total is 0 and
    // the activity code is in the list below. In the drivers this reads VF018001 before liquidaVF
    // runs for the same module.
    long mioVA003 = dich.sommaQuadroRigaModulo("VA", "003", nMod);
    if (!assistenza) { 
      if (mioVA003 != L("VF018001".concat(nMod))) {
        String mioCodAtt = S("VA002001".concat(nMod));
        if (!(mioVA003 == 0
          && (mioCodAtt.equals("01111") || mioCodAtt.equals("01112")
            || mioCodAtt.equals("01113") || mioCodAtt.equals("01114")
            || mioCodAtt.equals("01115") || mioCodAtt.equals("01116")
            || mioCodAtt.equals("01121") || mioCodAtt.equals("01122")
            || mioCodAtt.equals("01123") || mioCodAtt.equals("01124")
            || mioCodAtt.equals("01125") || mioCodAtt.equals("01126")
            || mioCodAtt.equals("01127") || mioCodAtt.equals("01128")
            || mioCodAtt.equals("01131") || mioCodAtt.equals("01132")
            || mioCodAtt.equals("01133") || mioCodAtt.equals("01134")
            || mioCodAtt.equals("01135") || mioCodAtt.equals("01210")
            || mioCodAtt.equals("01221") || mioCodAtt.equals("01222")
            || mioCodAtt.equals("01230") || mioCodAtt.equals("01240")
            || mioCodAtt.equals("01251") || mioCodAtt.equals("01252")
            || mioCodAtt.equals("01253") || mioCodAtt.equals("01254")
            || mioCodAtt.equals("01255") || mioCodAtt.equals("01300")
            || mioCodAtt.equals("01411") || mioCodAtt.equals("01412")
            || mioCodAtt.equals("01413") || mioCodAtt.equals("01420")
            || mioCodAtt.equals("01500") || mioCodAtt.equals("02011")
            || mioCodAtt.equals("02012") || mioCodAtt.equals("02013") || mioCodAtt
            .equals("02020")))) {
          rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3206",
            "VA003001".concat(nMod), mioVA003, L("VF018001"
              .concat(nMod)));
        }
      }
    }
    // In assistenza, VA005001 is a confirmation on any module after the first (3308), and on
    // module 00000001 when BL(95) is neither 3 nor 4 (3309); controllaCongrQuadri raises 3310 for
    // that second case.
    if (assistenza) {
      if (!nMod.equals("00000001")) {
        if (dich.esisteCampo("VA005001".concat(nMod))) {
          rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3308",
            "VA005001".concat(nMod), "", "");
        }
      } else {
        if (dich.esisteCampo("VA005001".concat(nMod))
          && (BL(95) != 3 && BL(95) != 4)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3309",
            "VA005001".concat(nMod), "", "");
        }
      }
    }
    return rc;
  }
  // ============================================================================================
  // CONTROLLO QUADRO VB
  // ============================================================================================
  public int liquidaVB(String mm) {
    // Checks VB of one module. Outside assistenza it also rejects VC, VD, VE, VF and VG beside it,
    // with codes different from those of controllaCongrQuadri.
    long comodo = 0;
    double perc = 0;
    String nMod = Util.formNum(8, mm);
    int rc = 0;
    //	verifica assenza altri quadri incompatibili (VC, VD, VE, VF, VG)
    if (!assistenza) {
      if (dich.esisteQuadroModulo("VC".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3181",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VD".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3262",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VE".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3182",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VF".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3183",
          "VB      ".concat(nMod), "", "");
      if (dich.esisteQuadroModulo("VG".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3184",
          "VB      ".concat(nMod), "", "");
    }

    //	verifica alternatività VB001001 e VB001002
    if (dich.contaValorizzati(new String[]{
      "VB001001".concat(nMod), "VB001002".concat(nMod)}) > 1)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3185",
        "VB001001".concat(nMod), "", "");
    // verifica unicità codiceStatoProduzione (in VB003001, VB003002 e VB003003)
    int campiVB03 = dich.contaValorizzati(new String[]{
      "VB003001".concat(nMod), "VB003002".concat(nMod), "VB003003".concat(nMod)});
    // VB003001 to VB003003 take one value. More than one gives 3186, plus 3231 when VB004001 is
    // filled; none, with VB002001 filled, gives 3231 on VB002001. With exactly one filled, the
    // percentage is 0.73, 0.60 or 0.84 for the field whose D value equals 1. A filled field
    // holding another value leaves the percentage, and so the computed VB004001, at 0.
    if (campiVB03 > 1) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3186",
        "VB003001".concat(nMod), "", "");
      if (dich.esisteCampo("VB004001".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3231",
          "VB004001".concat(nMod), "", "");
    } else if (campiVB03 == 0) {
      // se nessun codiceStatoProduzione è valorizzato, non deve essere valorizzato VB002001
      if (dich.esisteCampo("VB002001".concat(nMod)))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3231",
          "VB002001".concat(nMod), "", "");
    } else {
      // controllo VB004001 rispetto alla percentuale del codiceStatoProduzione indicato
      if (D("VB003001".concat(nMod)) == 1)
        perc = 0.73;
      else if (D("VB003002".concat(nMod)) == 1)
        perc = 0.60;
      else if (D("VB003003".concat(nMod)) == 1)
        perc = 0.84;
      // Example: VB002001 1000 with VB003002 equal to 1 gives 600. A declared 601 passes the
      // tolerance of 1; 602 raises 1018.
      comodo = Math.round((L("VB002001".concat(nMod))) * perc);
      inserisciCampo("VB004001".concat(nMod), comodo);
      if (Math.abs(comodo - L("VB004001".concat(nMod))) > 1)
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018",
          "VB004001".concat(nMod), L("VB004001".concat(nMod)), comodo);
    }
    return rc;
  }
  // ============================================================================================
  // CONTROLLO QUADRO VC
  // ============================================================================================
  public int liquidaVC(String mm) {
    // Checks VC of one module. Exactly one of VC014002 and VC014003 must be present (3188 when
    // neither, 3187 when both), and row 13 must hold the column totals of rows 1 to 12 for columns
    // 1 to 6.
    int rc = 0;
    String nMod = Util.formNum(8, mm);
    long[] rigo13calc = new long[6];
    // verifica per ciascun modulo presenza di valore in VC014002 o VC014003
    if (!(dich.esisteCampo("VC014002".concat(nMod)) || dich.esisteCampo("VC014003"
      .concat(nMod)))) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3188",
        "VC014002".concat(nMod), "", "");
    }
    if (dich.contaValorizzati(new String[]{
      "VC014002".concat(nMod), "VC014003".concat(nMod)}) > 1) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3187",
        "VC014002".concat(nMod), "", "");
    }
    // CALCOLA TOTALI DEI RIGHI 1-12
    for (int rr = 1; rr < 13; rr++) {
      // Each of the six columns accumulates separately, with rigo13calc[0] holding column 001; for
      // example, 100 and 200 in column 2 give 300 in rigo13calc[1].
      String nRiga = Util.formNum(3, rr);
      rigo13calc[0] += L("VC".concat(nRiga).concat("001").concat(
        nMod));
      rigo13calc[1] += L("VC".concat(nRiga).concat("002").concat(
        nMod));
      rigo13calc[2] += L("VC".concat(nRiga).concat("003").concat(
        nMod));
      rigo13calc[3] += L("VC".concat(nRiga).concat("004").concat(
        nMod));
      rigo13calc[4] += L("VC".concat(nRiga).concat("005").concat(
        nMod));
      rigo13calc[5] += L("VC".concat(nRiga).concat("006").concat(
        nMod));
    }
    // VERIFICA I DATI DI CONTROLLO CON I TOTALI CALCOLATI
    for (int i = 1; i < 7; i++) {
      String col = Util.formNum(3, i);
      // Each total is inserted and then compared exactly, with no tolerance, under the
      // confirmation severity.
      inserisciCampo("VC013".concat(col).concat(nMod), rigo13calc[i - 1]);
      if (rigo13calc[i - 1] != L("VC013".concat(col).concat(nMod))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018",
          "VC013".concat(col).concat(nMod), L("VC013".concat(
            col).concat(nMod)), rigo13calc[i - 1]);
      }
    }
    return rc;
  }

	/*
	 * Compares the quadri flagged in fields V1000001 and V1000002 with the
	 * quadri actually present in the module and reports any mismatch.
	 */
	private int liquidaCaselle(String numModulo) {
		
		// Each quadro flag starts false and is set from the box strings. Below, a present quadro
		// without its flag is a warning (3224), and a flag without its quadro is incoherent data
		// (3233).
		int rc = 0;
		String appoggioQ = "";
		boolean casellaVA = false;
		boolean casellaVB = false;
		boolean casellaVC = false;
		boolean casellaVD = false;
		boolean casellaVE = false;
		boolean casellaVF = false;
		boolean casellaVG = false;
		boolean casellaVH = false;
		boolean casellaVJ = false;
		boolean casellaVK = false;
		boolean casellaVL = false;
		boolean casellaVX = false;
		boolean casellaVO = false;
		boolean casellaVT = false;
		boolean casellaVS = false;
		boolean casellaVV = false;
		boolean casellaVW = false;
		boolean casellaVY = false;
		boolean casellaVZ = false;
		
		if (dich.esisteCampo("V1000001" + numModulo )) {
			appoggioQ = S("V1000001" + numModulo ).trim();
			int i = 0;
			// The trimmed V1000001 is read two characters at a time, and an odd trailing character
			// is skipped; for example, VAVBVL sets the VA, VB and VL flags. Codes not listed are
			// ignored, and VS to VZ are taken only from V1000002.
			for (i=0;i<=appoggioQ.length()-2;i=i+2) {
				if (appoggioQ.substring(i, i+2).equals("VA")) casellaVA = true;
				else if (appoggioQ.substring(i, i+2).equals("VB")) casellaVB = true;
				else if (appoggioQ.substring(i, i+2).equals("VC")) casellaVC = true;
				else if (appoggioQ.substring(i, i+2).equals("VD")) casellaVD = true;
				else if (appoggioQ.substring(i, i+2).equals("VE")) casellaVE = true;
				else if (appoggioQ.substring(i, i+2).equals("VF")) casellaVF = true;
				else if (appoggioQ.substring(i, i+2).equals("VG")) casellaVG = true;
				else if (appoggioQ.substring(i, i+2).equals("VH")) casellaVH = true;
				else if (appoggioQ.substring(i, i+2).equals("VJ")) casellaVJ = true;
				else if (appoggioQ.substring(i, i+2).equals("VK")) casellaVK = true;
				else if (appoggioQ.substring(i, i+2).equals("VL")) casellaVL = true;
				else if (appoggioQ.substring(i, i+2).equals("VO")) casellaVO = true;
				else if (appoggioQ.substring(i, i+2).equals("VT")) casellaVT = true;
				else if (appoggioQ.substring(i, i+2).equals("VX")) casellaVX = true;
			}
		}
		if (dich.esisteCampo("V1000002" + numModulo )) {
			appoggioQ = S("V1000002" + numModulo ).trim();
			int i = 0;
			for (i=0;i<=appoggioQ.length()-2;i=i+2) {
				if (appoggioQ.substring(i, i+2).equals("VS")) casellaVS = true;
				else if (appoggioQ.substring(i, i+2).equals("VV")) casellaVV = true;
				else if (appoggioQ.substring(i, i+2).equals("VW")) casellaVW = true;
				else if (appoggioQ.substring(i, i+2).equals("VY")) casellaVY = true;
				else if (appoggioQ.substring(i, i+2).equals("VZ")) casellaVZ = true;
			}
		}
		if (dich.esisteQuadroModulo("VA" + numModulo )) {
			if( ! casellaVA ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VA      " + numModulo, "", "");
			}
		} else {
			if( casellaVA ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VA      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VB" + numModulo )) {
			if( ! casellaVB ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VB      " + numModulo, "", "");
			}
		} else {
			if( casellaVB ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VB      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VC" + numModulo )) {
			if( ! casellaVC ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VC      " + numModulo, "", "");
			}
		} else {
			if( casellaVC ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VC      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VD" + numModulo )) {
			if( ! casellaVD ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VD      " + numModulo, "", "");
			}
		} else {
			if( casellaVD ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VD      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VE" + numModulo )) {
			if( ! casellaVE ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VE      " + numModulo, "", "");
			}
		} else {
			if( casellaVE ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VE      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VF" + numModulo )) {
			if( ! casellaVF ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VF      " + numModulo, "", "");
			}
		} else {
			if( casellaVF ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VF      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VG" + numModulo )) {
			if( ! casellaVG ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VG      " + numModulo, "", "");
			}
		} else {
			if( casellaVG ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VG      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VJ" + numModulo )) {
			if( ! casellaVJ ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VJ      " + numModulo, "", "");
			}
		} else {
			if( casellaVJ ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VJ      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VK" + numModulo )) {
			if( ! casellaVK ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VK      " + numModulo, "", "");
			}
		} else {
			if( casellaVK ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VK      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VL" + numModulo )) {
			if( ! casellaVL ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VL      " + numModulo, "", "");
			}
		} else {
			if( casellaVL ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VL      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VO" + numModulo )) {
			if( ! casellaVO ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VO      " + numModulo, "", "");
			}
		} else {
			if( casellaVO ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VO      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VT" + numModulo )) {
			if( ! casellaVT ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VT      " + numModulo, "", "");
			}
		} else {
			if( casellaVT ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VT      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VS" + numModulo )) {
			if( ! casellaVS ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VS      " + numModulo, "", "");
			}
		} else {
			if( casellaVS ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VS      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VV" + numModulo )) {
			if( ! casellaVV ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VV      " + numModulo, "", "");
			}
		} else {
			if( casellaVV ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VV      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VW" + numModulo )) {
			if( ! casellaVW ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VW      " + numModulo, "", "");
			}
		} else {
			if( casellaVW ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VW      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VZ" + numModulo )) {
			if( ! casellaVZ ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VZ      " + numModulo, "", "");
			}
		} else {
			if( casellaVZ ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VZ      " + numModulo, "", "");
			}
		}
		if (dich.esisteQuadroModulo("VY" + numModulo )) {
			if( ! casellaVY ) {
				rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, "3224",
						"VY      " + numModulo, "", "");
			}
		} else {
			if( casellaVY ) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3233",
						"VY      " + numModulo, "", "");
			}
		}
		return rc;
	}

	public int liquidaVD() {
		// Totals VD over its modules into module 00000001. Only modules without VA001001
		// contribute: column 2 of rows 2 to 21 goes to VD001001, and column 2 of rows 31 to 50
		// goes to VD051001.
		int maxMod = dich.maxModuliDaQuadro("VD");
		int rc = 0;
		String nMod = "";
		String nRiga = "";
		long VD001001calc = 0;
		long VD051001calc = 0;
		long VD053001calc = 0;
		long VD056001calc = 0;

		for (int mm=1; mm<=maxMod; mm++) {
			nMod = Util.formNum(8, mm);
			if ( ! dich.esisteCampo("VA001001" + nMod)) {
				for (int rr=2; rr< 22; rr++) {
					nRiga = Util.formNum(3, rr);
					VD001001calc = VD001001calc + L("VD" + nRiga + "002" + nMod);
				}
				for (int rr=31; rr< 51; rr++) {
					nRiga = Util.formNum(3, rr);
					VD051001calc = VD051001calc + L("VD" + nRiga + "002" + nMod);
				}
			}
		}


		inserisciCampo("VD00100100000001", VD001001calc);
		// Controllo 1
		if (VD001001calc != L("VD00100100000001")) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VD00100100000001",
					L("VD00100100000001"), VD001001calc);
		}
		// Controllo 2
		inserisciCampo("VD05100100000001", VD051001calc);
		if (VD051001calc != L("VD05100100000001")) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VD05100100000001",
					L("VD05100100000001"), VD051001calc);
		}
		// Controllo 3
		VD053001calc = L("VD05100100000001") + L("VD05200100000001");
		// VD053001 is the sum of VD051001, read after it has been inserted, and VD052001. Then
		// VD054001 may not exceed VD053001 (3260), and VD055001 may not exceed what remains,
		// floored at 0 (3259).
		inserisciCampo("VD05300100000001", VD053001calc);
		if (L("VD05300100000001") != VD053001calc) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VD05300100000001",
					L("VD05300100000001"), VD053001calc);
		}
		// Controllo 4
		if ( L("VD05400100000001") > L("VD05300100000001")) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3260", "VD05400100000001",
					L("VD05400100000001"), "");
		}
		// Controllo 5
		if (L("VD05500100000001") > Math.max ( 0.0, L("VD05300100000001") - L("VD05400100000001"))) {
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3259", "VD05500100000001",
					L("VD05500100000001"), "");
		}
		// Controllo 6
		VD056001calc = Math.max(0, L("VD05300100000001") - L("VD05400100000001") - L("VD05500100000001"));
		// Example: VD053001 1000, VD054001 300 and VD055001 200 give 500; with VD055001 900 the
		// result is floored at 0. The comparison reads the declared value through D rather than L.
		inserisciCampo("VD05600100000001", VD056001calc);
		if (D("VD05600100000001") != VD056001calc)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018",
					"VD05600100000001", L("VD05600100000001"), VD056001calc);

		return rc;
	}

/*
 * Computes quadri VE, VF and VG of one module, writing derived fields into the declaration and
 * returning the accumulated diagnostic code.
 */
  //*****************************************************************************************
  //************************************ CAMPI **********************************************
  //*****************************************************************************************
  
  
  //*****************************************************************************************
  //********************************* QUADRO VE *********************************************
  //*****************************************************************************************
  public int liquidaVE(String mm){
    // Checks VE of one module. Each tax row holds a taxable amount in column 1 and, in column 2, a
    // tax computed at the rate of that row. The tax rows feed totals, and the totals feed VE040001
    // and VE041001, which liquidaVGriempi, liquidaVGsezione3, liquidaVGsezione4 and liquidaVL
    // read.
    String  nMod             = Util.formNum(8,mm);
    String  nRiga            = "";
    // Rates by row, as percentages: percenEsez1 covers rows 1 to 7 in order, and percenEsez2
    // covers rows 20 to 22.
    double percenEsez1[]    = new double [] {2,4,7,7.5,8.5,9,12.5};
  	double percenEsez2[]    = new double [] {4,10,20};
    long    mioVE008001Calc  = 0; //totale imponibile
    long    mioVE008002Calc  = 0; //totale imposta
  	long    mioVE010001Calc  = 0; 

  	long    mioVE023001Calc  = 0; //totale imponibile
  	long    mioVE023002Calc  = 0; //totale imposta
  	long    mioVE025001Calc  = 0;
    long    mioVE040001Calc  = 0;
    long    mioVE041001Calc  = 0;
  
    long    appoggioArr      = 0;
    
    long    dichImpon        = 0;
    long    dichImpos        = 0;
    
    int rc = 0; //diagnostici
    
    //righe 1-7: una aliquota per riga
    for(int rr = 1; rr < 8 ; rr++){
      nRiga = Util.formNum(3,rr);
      //leggo l'imponibile, calcolo l'imposta e verifico riga dichiarata
      dichImpon = L("VE"+nRiga+"001"+nMod);
      // The computed tax is rounded to whole units; for example, 1000 at 7.5 gives 75. A declared
      // tax that differs by more than 1 raises 1018 with the confirmation severity.
      appoggioArr = Math.round(dichImpon * percenEsez1[rr-1] / 100);
      inserisciCampo("VE"+nRiga+"002"+nMod, appoggioArr);
      dichImpos = L("VE"+nRiga+"002"+nMod);
      // The totals add the declared taxes, not the computed ones, so a tolerated difference of 1
      // carries into VE008002.
      mioVE008001Calc +=dichImpon;
      mioVE008002Calc +=dichImpos;
      if((appoggioArr !=  dichImpos) && Math.abs(appoggioArr - dichImpos) > 1){
        rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "1018", "VE"+nRiga+"002"+nMod ,dichImpos, appoggioArr);
      }
    }
    //poso i totali
    inserisciCampo("VE008001"+nMod, mioVE008001Calc);
    inserisciCampo("VE008002"+nMod, mioVE008002Calc);

    //Calcolo il totale
    mioVE010001Calc = L("VE008002"+nMod) + L("VE009001"+nMod);
    // VE010001 is the tax total plus VE009001, both read after the totals have been inserted.
    inserisciCampo("VE010001"+nMod, mioVE010001Calc);
    
    //diagnostici
    //totale imponibile
    if(mioVE008001Calc != L("VE008001"+nMod) ){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE008001"+nMod ,L("VE008001"+nMod), mioVE008001Calc);
    }
    //totale imposta
    if(mioVE008002Calc != L("VE008002"+nMod) ){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE008002"+nMod ,L("VE008002"+nMod), mioVE008002Calc);
    }
    //totale VE010001
    if(L("VE010001"+nMod) != mioVE010001Calc){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE010001"+nMod ,L("VE010001"+nMod), mioVE010001Calc);
    }    

  	//righe 20-22: una aliquota per riga
    appoggioArr = 0;
    // Rows 20 to 22 repeat the same scheme with rates 4, 10 and 20, totalling into VE023, and then
    // into VE025001 together with VE024001.
    for(int rr =20; rr < 23 ; rr++){
      nRiga = Util.formNum(3,rr);
      //leggo l'imponibile, calcolo l'imposta e verifico riga dichiarata
      dichImpon = L("VE"+nRiga+"001"+nMod);
      appoggioArr = Math.round(dichImpon * percenEsez2[rr-20] / 100);
      inserisciCampo("VE"+nRiga+"002"+nMod, appoggioArr);
      dichImpos = L("VE"+nRiga+"002"+nMod);
      mioVE023001Calc +=dichImpon;
      mioVE023002Calc +=dichImpos;
      if((appoggioArr !=  dichImpos) && Math.abs(appoggioArr - dichImpos) > 1){
        rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "1018", "VE"+nRiga+"002"+nMod ,dichImpos, appoggioArr);
      }      
    }
    //poso i totali
    inserisciCampo("VE023001"+nMod, mioVE023001Calc);
    inserisciCampo("VE023002"+nMod, mioVE023002Calc);
  	
    //Totale imposta
    mioVE025001Calc = L("VE023002"+nMod) + L("VE024001"+nMod);
    inserisciCampo("VE025001"+nMod, mioVE025001Calc);  	
  	
    //diagnostici
    //totale imponibile
    if(mioVE023001Calc != L("VE023001"+nMod) ){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE023001"+nMod ,L("VE023001"+nMod), mioVE023001Calc);
    }
    //totale imposta
    if(mioVE023002Calc != L("VE023002"+nMod) ){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE023002"+nMod ,L("VE023002"+nMod), mioVE023002Calc);
    }
    //totale VE025001
    if(L("VE025001"+nMod) != mioVE025001Calc){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE025001"+nMod ,L("VE025001"+nMod), mioVE025001Calc);
    }
  
  	//VE033001 presente senza VA020001 e senza VG000003
    if(dich.esisteCampo("VE033001"+nMod) && !dich.esisteCampo("VA020001"+nMod) && !dich.esisteCampo("VG000003"+nMod)){
      //assistenza non presente
      if(!assistenza){
        // VE033001 without VA020001 and without VG000003 gives 3258, as a confirmation outside
        // assistenza and as a warning in assistenza.
        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3258","VE033001"+nMod,L("VE033001"+nMod),"");
      }else{
        //solo avvertimento
        rc = Diagnostici.DIA(rc, CODWARNING, codiceFiscale, "3258","VE033001"+nMod,L("VE033001"+nMod),"");
      }
    }
    
    //somma delle righe 30-37
    appoggioArr = 0;
    for (int rr = 30;rr < 38 ;rr++) {
      nRiga = Util.formNum(3,rr);
      appoggioArr += L("VE"+nRiga+"001"+nMod);
    }
    // VE040001 adds the VE008001 and VE023001 taxable totals to column 1 of rows 30 to 37, which
    // include VE033001, and subtracts VE038001 and VE039001. Example: 10000 plus 2000 plus 500,
    // minus 300, gives 12200.
    mioVE040001Calc = L("VE008001"+nMod) + L("VE023001"+nMod) + appoggioArr - L("VE038001"+nMod) - L("VE039001"+nMod);
  	
    // VE041001 is the sum of the two tax totals, VE010001 and VE025001.
    mioVE041001Calc	= L("VE010001"+nMod) + L("VE025001"+nMod);
    
    //posso i dati calcolati
    inserisciCampo("VE040001"+nMod, mioVE040001Calc);
    inserisciCampo("VE041001"+nMod, mioVE041001Calc);
    
    // In assistenza, the VG payment rows are filled from the new VE041001 before the final
    // comparisons.
    if(assistenza){
      liquidaVGriempi(nMod, "VE");
    }
    
    //diagnostici
    if(L("VE040001"+nMod) != mioVE040001Calc){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE040001"+nMod ,L("VE040001"+nMod), mioVE040001Calc);
    }
    if(L("VE041001"+nMod) != mioVE041001Calc){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VE041001"+nMod ,L("VE041001"+nMod), mioVE041001Calc);
    }

    return rc;  
  }
  
  //*****************************************************************************************
  //********************************* QUADRO VF *********************************************
  //*****************************************************************************************
  public int liquidaVF(String mm){
    String  nMod            = Util.formNum(8,mm);
    String  nRiga           = "";
    int rc = 0; //diagnostici
  	// Rates for rows 1 to 9, in row order, as percentages.
  	double percenEsez1[] = new double [] { 2, 4, 7, 7.5, 8.5, 9, 10, 12.5, 20 };
  	//Contatori
    long mioVF010001Calc = 0;
    long mioVF010002Calc = 0;
    long mioVF018001Calc = 0;
    long mioVF020001Calc = 0;
    long dichImpon       = 0;
    long dichImpos       = 0;
    long appoggioArr     = 0;

    //righe 1-9: una aliquota per riga
    for(int rr = 1 ;rr < 10 ; rr++) {
      nRiga = Util.formNum(3,rr);
      //leggo l'imponibile, calcolo l'imposta e verifico riga dichiarata
      dichImpon = L("VF"+nRiga+"001"+nMod);
      appoggioArr = Math.round(dichImpon * percenEsez1[rr-1] / 100);
      inserisciCampo("VF"+nRiga+"002"+nMod, appoggioArr);
      dichImpos = L("VF"+nRiga+"002"+nMod);
      mioVF010001Calc +=dichImpon;
      mioVF010002Calc +=dichImpos;
      if((appoggioArr !=  dichImpos) && Math.abs(appoggioArr - dichImpos) > 1){
        rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "1018", "VF"+nRiga+"002"+nMod ,dichImpos, appoggioArr);
      }      
    } 

    //Poso totali
    inserisciCampo("VF010001"+nMod, mioVF010001Calc);
    inserisciCampo("VF010002"+nMod, mioVF010002Calc);
    
    //diagnostici
    if(mioVF010001Calc != L("VF010001"+nMod) ){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VF010001"+nMod ,L("VF010001"+nMod), mioVF010001Calc);
    }
   //diagnostico
    if(mioVF010002Calc != L("VF010002"+nMod) ){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VF010002"+nMod ,L("VF010002"+nMod), mioVF010002Calc);
    }

    //somma delle righe 10-16
    appoggioArr = 0;
    // Column 1 of rows 10 to 16 is added, as D values, into the long appoggioArr, so each addition
    // is cut to a whole number. VF018001 is that sum minus VF017001, and liquidaVA compares it
    // with the VA row 003 total.
    for (int rr = 10; rr <17 ; rr++) {
      nRiga = Util.formNum(3,rr);
      appoggioArr += D("VF"+nRiga+"001"+nMod);
    }
    mioVF018001Calc = appoggioArr-L("VF017001"+nMod);
  	
    // VF020001 is the declared tax total plus VF019001; liquidaVGriempi, liquidaVGsezione3 and
    // liquidaVGsezione6 start from it.
    mioVF020001Calc = L("VF010002"+nMod) + L("VF019001"+nMod);
    
    //post dati calcolati
    inserisciCampo("VF018001"+nMod, mioVF018001Calc);
    inserisciCampo("VF020001"+nMod, mioVF020001Calc);
    
    // With VF, liquidaVGriempi only fills VG038001 or VG071001.
    if(assistenza){
      liquidaVGriempi(nMod, "VF"); //riempie anche il quadro VG
    }
    
    //DIAGNOSTICI
    if(L("VF018001"+nMod) != mioVF018001Calc){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VF018001"+nMod ,L("VF018001"+nMod), mioVF018001Calc);
    }
    if(L("VF020001"+nMod) != mioVF020001Calc){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "1018", "VF020001"+nMod ,L("VF020001"+nMod), mioVF020001Calc);
    }
    return rc;
  }
  
  //*****************************************************************************************
  //********************************* QUADRO VG *********************************************
  //*****************************************************************************************
  public int liquidaVG(String mm){
    String   nMod             = Util.formNum(8, mm);
    int rc = 0;
    boolean sez1 = false;
    boolean sez2 = false;
  	boolean sez3 = false;
    boolean sez4 = false;
    boolean sez5 = false;
    // caselleCompilate counts the VG000001 to VG000008 boxes. More than one gives 3189 and
    // replaces section 6 with 3208.
    int     caselleCompilate = 0;

    //caselle VG000001-VG000008 compilate: al massimo una
    caselleCompilate = dich.contaValorizzati(new String [] {"VG000001"+nMod, "VG000002"+nMod, "VG000003"+nMod, "VG000004"+nMod, "VG000005"+nMod, "VG000006"+nMod, "VG000007"+nMod, "VG000008"+nMod});

    //Inizializzo a 0 i campi calcolati
    inserisciCampo("VG035007"+nMod, 0.0);
    // The computed VG fields are zeroed before any section writes them; through inserisciCampo
    // this takes effect only when BaseTelem.currentSystem is 0.
    inserisciCampo("VG038001"+nMod, 0.0);
    inserisciCampo("VG040001"+nMod, 0.0);
    inserisciCampo("VG041001"+nMod, 0.0);
    inserisciCampo("VG042001"+nMod, 0.0);
    inserisciCampo("VG042002"+nMod, 0.0);
    inserisciCampo("VG043001"+nMod, 0.0);
    inserisciCampo("VG052002"+nMod, 0.0);
    inserisciCampo("VG053002"+nMod, 0.0);
    inserisciCampo("VG054002"+nMod, 0.0);
    inserisciCampo("VG055002"+nMod, 0.0);
    inserisciCampo("VG056002"+nMod, 0.0);
    inserisciCampo("VG057002"+nMod, 0.0);
    inserisciCampo("VG058002"+nMod, 0.0);
    inserisciCampo("VG060001"+nMod, 0.0);
    inserisciCampo("VG060002"+nMod, 0.0);
    inserisciCampo("VG063001"+nMod, 0.0);
    inserisciCampo("VG071001"+nMod, 0.0);

    if(caselleCompilate > 1){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "3189","VG      "+nMod,"","");
    }

    //Verifica quali sezioni del quadro sono compilate
    if(dich.contaValorizzati(new String [] {"VG001001"+nMod, "VG002001"+nMod, "VG003001"+nMod})>0) sez1 = true;
    // Each section flag is true when any field of its rows is filled. A section then runs when it
    // is filled or its box is set, so a box without data still runs the section and its checks.
    if(dich.contaValorizzati(new String [] {"VG020001"+nMod, "VG021001"+nMod, "VG022001"+nMod})>0) sez2 = true;
    if(dich.contaValorizzati(new String [] {
        "VG030001"+nMod, "VG031001"+nMod, "VG032001"+nMod, "VG032002"+nMod, "VG033001"+nMod,
        "VG034001"+nMod, "VG035001"+nMod, "VG035002"+nMod, "VG035003"+nMod, "VG035004"+nMod,
        "VG035005"+nMod, "VG035006"+nMod, "VG035007"+nMod, "VG036001"+nMod, "VG037001"+nMod,
        "VG038001"+nMod
        })>0) sez3 = true;
    if(dich.contaValorizzati(new String [] {
        "VG040001"+nMod, "VG041001"+nMod, "VG042001"+nMod, "VG042002"+nMod, "VG043001"+nMod
        })>0) sez4 = true;
    if(dich.contaValorizzati(new String [] {
        "VG050001"+nMod, "VG050002"+nMod, "VG051001"+nMod, "VG052001"+nMod, "VG052002"+nMod,
        "VG053001"+nMod, "VG053002"+nMod, "VG054001"+nMod, "VG054002"+nMod, "VG055001"+nMod,
        "VG055002"+nMod, "VG056001"+nMod, "VG056002"+nMod, "VG057001"+nMod, "VG057002"+nMod,
        "VG058001"+nMod, "VG058002"+nMod, "VG059001"+nMod, "VG060001"+nMod, "VG060002"+nMod,
        "VG061001"+nMod, "VG062001"+nMod})>0) sez5 = true;


  	//LIQUIDAZIONE SEZIONI 1 E 2 ******************************************************
  	if(sez1 || dich.esisteCampo("VG000001"+nMod)) 			rc = Util.aggRc(rc, liquidaVGsezione1(mm)); 
  	// Section 4 serves boxes 4 to 7 together, and section 5 serves box 8.
  	if(sez2 || dich.esisteCampo("VG000002"+nMod)) 			rc = Util.aggRc(rc, liquidaVGsezione2(mm));

  	//LIQUIDAZIONE SEZIONE 3 ******************************************************
  	if(sez3 || dich.esisteCampo("VG000003"+nMod)) 			rc = Util.aggRc(rc, liquidaVGsezione3(mm));
  	
  	//LIQUIDAZIONE SEZIONE 4 ******************************************************
  	if(sez4 || dich.esisteCampo("VG000004"+nMod) ||
  	           dich.esisteCampo("VG000005"+nMod) ||
  	           dich.esisteCampo("VG000006"+nMod) ||
  	           dich.esisteCampo("VG000007"+nMod)) 	   rc = Util.aggRc(rc, liquidaVGsezione4(mm));

  	//LIQUIDAZIONE SEZIONE 5 ******************************************************
  	if(sez5 || dich.esisteCampo("VG000008"+nMod)) 			rc = Util.aggRc(rc, liquidaVGsezione5(mm)); 
  	
    //LIQUIDAZIONE SEZIONE 6 ******************************************************
  	if(caselleCompilate > 1) 
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "3208","VG071001"+nMod,"","");
    else
      rc = Util.aggRc(rc, liquidaVGsezione6(mm)); 	  

  	return rc;
  }

	/*
	 * Read only in liquidaVGsezione4, where it chooses between inserting calculated values and
	 * checking declared ones.
	 */
	// assistenza: declared once, above
	/*
	 * Passed to every diagnostic so that each message refers to this taxpayer.
	 */
	// codiceFiscale: declared once, above

	/** Compilazione assistita dei campi di versamento del quadro VG */
	public void liquidaVGriempi(String mm, String quadro)
	{
		// Fills the VG payment rows of the module from the VE or VF totals. VE fills the section 4
		// row for box 4, 5 or 7, VF fills VG038001 or VG071001, and VL does both.
		String nMod  = "";

		nMod = Util.formNum(8,mm);

		// quadro VE o VL
		if (quadro.equals("VE")||quadro.equals("VL"))
		{
			// Boxes are tried in the order 4, 5, 7, and only the first set one is used; box 6 is
			// not handled here. VG071001 becomes the filled row plus VG070001. Example: VE041001
			// 1001 gives 501 for boxes 4 and 7 (Math.round of 500.5) and 334 for box 5.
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
				inserisciCampo("VG041001" + nMod, Math.round( L("VE041001" + nMod) / 3.0 ));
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
	    	// Reached when at least one box is set and neither box 1 nor box 2 is. With no box, or
	    	// with box 1 or 2, the else branch uses VF020001 plus VG070001.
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

					// The four rules apply in sequence, and each later one overwrites the earlier.
					// The percentage rule therefore wins over VG033/VG034, which win over
					// VG031/VG032, which win over VG030.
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
						// Example: VF020001 1000, VG036001 100, VG037001 0 and VG035007 60 give
						// 1100 x 60 / 100 - 100 = 560.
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
				// Also covers a module with no box set at all.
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
		// Runs when liquidaVG finds section 1 data or box 1; the code is merged there with
		// Util.aggRc.
		int rc = 0;

		String nMod  = Util.formNum(8,mm);
		// 3190: manca la casella della sezione 1
		if ( ! dich.esisteCampo("VG000001" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3190", "VG000001" + nMod,"","");
		}
	/*
	I righi VG002 e VG003 non possono essere compilati insieme
	*/
		if ( dich.esisteCampo("VG002001" + nMod) && dich.esisteCampo("VG003001" + nMod) )
		{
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
		// The 3240 raised here is the same code liquidaVA uses for VA021001 with box 2, so both
		// can appear for one module.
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
		// Section 3 holds five alternative groups. sezione3_1 to sezione3_4 mark VG030,
		// VG031-VG032, VG033 and VG034, and sezione3_5 marks the percentage group, used when none
		// of those is filled.
		int rc = 0, sezione3_1 = 0, sezione3_2 = 0, sezione3_3 = 0, sezione3_4 = 0, sezione3_5 = 0;
		double mioVG038001 = 0.0, mioVG035007 = 0.0, numeratore = 0.0, denominatore = 0.0;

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

   		// sezione3_5 is set only when the other four are all 0, so the sum exceeds 1 only when two
   		// or more of the first four groups are filled; then 3196 is raised and mioVG038001 stays
   		// 0.
   		if ( ( sezione3_1 + sezione3_2 + sezione3_3 + sezione3_4) == 0 )
  		{
				sezione3_5 = 1;
  		}
    // 	Se il numero di gruppi compilati della sezione 3 e' maggiore di 1 allora errore
    if ( sezione3_1 + sezione3_2 + sezione3_3 + sezione3_4 + sezione3_5 > 1 )
    {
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
				percentuale VG035007 = numeratore / denominatore * 100, limitata tra 0 e 100
				(VE r40 + VG035 r01 + VG035 r05 + VG035 r06 - VE r33 + VG035 r04) / (VE r40 + VG035 r05 + VG035 r06 - VG035 r02 - VG035 r03)
				*/
				numeratore =
					D("VE040001" + nMod) +
					D("VG035001" + nMod) +
					D("VG035005" + nMod) +
					D("VG035006" + nMod) -
					D("VE033001" + nMod) +
					D("VG035004" + nMod);
				// Both sums use D values. Example: VE040001 10000, VE033001 1000 and the VG035
				// columns at 0 give a numerator of 9000 and a denominator of 10000, so 90.
				denominatore =
						D("VE040001" + nMod) +
						D("VG035005" + nMod) +
						D("VG035006" + nMod) -
						D("VG035002" + nMod) -
						D("VG035003" + nMod);
				// Clamped to 0..100 after rounding; a zero "denominatore" yields infinity or NaN,
				// and Math.round turns them into Long.MAX_VALUE or 0, so the result becomes 100 or
				// 0. Example: 9000/12000 gives 75.
				mioVG035007 = Math.max( 0 , Math.min( 100 , Math.round(numeratore / denominatore * 100) ) );

					// The percentage is inserted and compared with a tolerance of 1. VG038001 is
					// then derived from VG035007 as read after the insert.
					inserisciCampo("VG035007" + nMod, mioVG035007);
					// controlla con tolleranza di 1
					if ( Math.abs(mioVG035007 - L("VG035007" + nMod)) > 1 )
					{
						rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG035007" + nMod ,L("VG035007" + nMod),mioVG035007);
					}

				mioVG038001  = Math.round( ( L("VF020001" + nMod) + L("VG036001" + nMod) - L("VG037001" + nMod)) * L("VG035007" + nMod) / 100.0 - L("VG036001" + nMod) + L("VG037001" + nMod)  );
			}
		}

			/*
			Con i gruppi VG030, VG031-VG032, VG033 o con il calcolo a percentuale deve essere compilato il rigo VE033
			*/
			if ( ! dich.esisteCampo("VE033001" + nMod) && ( sezione3_1 == 1 || sezione3_2 == 1 || sezione3_3 == 1  || sezione3_5 == 1 ) )
			{
				// The VE033001 requirement covers groups 1, 2, 3 and 5; VG034 alone does not need
				// it.
				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"3288","VG      " + nMod,"","");
	  	}
			// controlla VG038001
			inserisciCampo("VG038001" + nMod, mioVG038001);
			// VG038001 is written and compared with a tolerance of 1, including when two groups
			// were filled and the computed value is 0.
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
		// Checks the section 4 rows VG040 to VG043 against their boxes 4 to 7, and their amounts
		// against VE041001, VE023001 and VE025001.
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
			// esisteQuadroRigaModello takes quadro, row and module with no column, so a value in
			// any column of VG042 or VG043 counts here.
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3243", "VG042001" + nMod,"","");
		}
		if ( dich.esisteQuadroRigaModello("VG043" + nMod ) && ! dich.esisteCampo("VG000007" + nMod) )
		{
			rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3266", "VG043001" + nMod,"","");
		}

		// controlla VG040 / 41 / 43
		mioVG040001Calc = Math.round( L("VE041001" + nMod) * 0.50 );
		// The divisions are done in floating point before Math.round: 100 gives 33 and 101 gives
		// 34 for VG041, and 101 gives 51 for VG043, as 0.50 does in VG040.
		mioVG041001Calc = Math.round( L("VE041001" + nMod) / 3.0 );
		mioVG043001Calc = Math.round( L("VE041001" + nMod) / 2.0 );
	  // In assistenza, the computed values are inserted for each set box. Otherwise each row is
	  // compared with a tolerance of 1, and only when the L value of its box is positive.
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

	  // A positive VG040001 is allowed only with activity code 55235; liquidaVLsez1Riempi raises
	  // the same 3290 as a warning.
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

			// Box 6 is filled and compared in both modes: the two VG042 columns get half of
			// VE023001 and half of VE025001, so 1001 gives 501.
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
		String nRiga = "";
		int rc = 0;
		double appoggio = 0.0d;
		double appoggioArr = 0.0d;
		// Rates for rows 52 to 58 in order: row 52 uses 2 and row 58 uses 12.5.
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
			// rr + 51 maps loop steps 1 to 7 onto rows 52 to 58; for example, 2000 in VG055001
			// (rate 7.5) gives 150 in VG055002.
			nRiga = Util.formNum(3,rr + 51 );
			dichImpon  = L("VG" + nRiga + "001" + nMod);
			appoggio   = dichImpon * percenEsez[rr - 1] / 100;
			// Arrotondamento
			appoggioArr = Math.round(appoggio);

			inserisciCampo("VG" + nRiga + "002" + nMod, appoggioArr);
			dichImpos  = L("VG" + nRiga + "002" + nMod);
			mioVG060001Calc+= dichImpon;
			mioVG060002Calc+= dichImpos;
			if ( appoggioArr != dichImpos && Math.abs(appoggioArr - dichImpos) > 1 )
			{
				rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale,"1018","VG" + nRiga + "002" + nMod, dichImpos, appoggioArr );
			}
		}

		// VG060002 adds VG059001 to the sum of declared taxes, and VG063001 adds VG061001 and
		// VG062001 to it. All three totals are compared with a tolerance of 1.
		mioVG060002Calc += L("VG059001" + nMod);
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

//-------------------------------------------------- liquida VG sez. 6
public int liquidaVGsezione6(String mm)
{
	String nMod = Util.formNum(8,mm);
	long mioVG071001Calc=0;
	// cont picks the source of VG071001. No box uses VF020001. One box uses its row: 3 VG038001, 4
	// VG040001, 5 VG041001, 6 VG042002, 7 VG043001, 8 VG063001, and boxes 1 and 2 VF020001; each
	// is added to VG070001. With more than one box the value stays 0, but liquidaVG does not call
	// this method then.
	int cont = dich.contaValorizzati( new String[] {
		"VG000001"+nMod,"VG000002"+nMod,"VG000003"+nMod,
		"VG000004"+nMod,"VG000005"+nMod,"VG000006"+nMod,
		"VG000007"+nMod,"VG000008"+nMod });
	int rc=0;
	switch (cont)
	{
		case 0 :
			mioVG071001Calc = L("VF020001"+nMod) + L("VG070001"+nMod);
			break;
		case 1 :
			// cerca il primo campo VG00000x valorizzato
			int num=1;boolean trovato=false;
			// Scans VG000001 upward until a set box is found. The loop ends because cont is 1,
			// which relies on esisteCampo agreeing with contaValorizzati. num is incremented once
			// past the box, hence num-1 below.
			while (!trovato)
			{
				trovato = dich.esisteCampo("VG00000"+String.valueOf(num)+nMod);
				num++;
			}
			switch (num-1)
			{
			case 3 :
				mioVG071001Calc = L("VG038001"+nMod) + L("VG070001"+nMod);
					break;
			case 4 :
				mioVG071001Calc = L("VG040001"+nMod) + L("VG070001"+nMod);
					break;
			case 5 :
				mioVG071001Calc = L("VG041001"+nMod) + L("VG070001"+nMod);
					break;
			case 6 :
				mioVG071001Calc = L("VG042002"+nMod) + L("VG070001"+nMod);
					break;
			case 7 :
				mioVG071001Calc = L("VG043001"+nMod) + L("VG070001"+nMod);
					break;
			case 8 :
				mioVG071001Calc = L("VG063001"+nMod) + L("VG070001"+nMod);
					break;
			default :
				mioVG071001Calc = L("VF020001"+nMod) + L("VG070001"+nMod);
					break;
			}
			break;
		default : 
			break;
	}

	
	// Compared exactly, without the tolerance of 1 used in the other sections.
	inserisciCampo("VG071001"+nMod,mioVG071001Calc);
	// conferma (1018): VG071001
	if (mioVG071001Calc != L("VG071001"+nMod))
		rc = Diagnostici.DIA(rc, codGravConferma,
		codiceFiscale, "1018","VG071001"+nMod,L("VG071001"+nMod),mioVG071001Calc);	
	
	return rc;
	
}

//-------------------------------------------------- liquida VH sez. 6
public int liquidaVH(String mm)
{
	// Each of rows 1 to 12 may carry a positive amount in only one of its two columns; both
	// positive gives 3197 on column 1, the code liquidaVV uses too.
	String nMod = Util.formNum(8,mm);
	int rc=0;

	for(int rr=1;rr<13;rr++)
	{
		String nRiga = Util.formNum(3,rr);
		
		if( L("VH"+nRiga+"001"+nMod) > 0 && 
			L("VH"+nRiga+"002"+nMod) > 0  )
		{
			rc = Diagnostici.DIA(rc, codGravConferma, 
				codiceFiscale,"3197","VH"+nRiga+"001"+nMod,"","");
	
		}
		

	}

	return rc;

}
//-------------------------------------------------- liquida VJ sez. 6
public int liquidaVJ(String mod)
{
	// Row 13, column 2, must equal the sum of column 2 over rows 1 to 12; liquidaVL copies it into
	// VL002001.
	int rc=0;
	String nMod = Util.formNum(8,mod);
	long VJ013002calc = 0 ;
	for(int rr=1;rr<13;rr++)
	{
		String nRiga = Util.formNum(3,rr);
		VJ013002calc += L("VJ"+nRiga+"002"+nMod);
	}

	inserisciCampo("VJ013002"+nMod,VJ013002calc);		
	// dai qd. VJ
	// datiIncoerenti (1018): VJ013002
	if( L("VJ013002"+nMod) != VJ013002calc )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
			codiceFiscale, "1018","VJ013002"+nMod,L("VJ013002"+nMod),VJ013002calc);	

	return rc;
}


//-------------------------------------------------- liquida VK sez. 6
public int liquidaVK(String mm)
{
	// Checks VK of one module: required fields, whether the subject counts as controlling, the
	// debit or credit balance of VK020001 minus VK021001, and the rows that must stay empty when
	// control covers 12 months.
	String nMod = Util.formNum(8,mm);
	int rc=0;
	int flagControllante=0;
	int mesiDiControllo=0;
	// campi di input
	long mioVK020001Dich =
		L("VK020001"+nMod);
	long mioVK021001Dich =
		L("VK021001"+nMod);
	long mioVK022001Dich =
		L("VK022001"+nMod);
	long mioVK023001Dich =
		L("VK023001"+nMod);
	// campi di output
	long mioVK022001Calc = 0;
	long mioVK023001Calc = 0;

	// mesiDiControllo comes from VK001002. Values below 12 make VK000001 required (warning 3227),
	// and 0 or 13 and above are later treated as 12.
	mesiDiControllo = I("VK001002"+nMod);
	// part_Iva is reloaded here, so the field holds BS(28) after this call in either driver.
	part_Iva = BS(28);


//----------------------------------------- Controlli bloccanti
	// 3227 obbligatorio VK000001 
	if( !dich.esisteCampo("VK000001"+nMod) &&
		mesiDiControllo < 12  // liquid.mensile 
		)
		rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, 
			"3227","VK000001"+nMod,"","");	

	// 1096 obbligatorio VK001001
	if( !dich.esisteCampo("VK001001"+nMod) )

		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1096","VK001001"+nMod,"","");
	
	// solo controllante 
	// Se VK001001 è diverso da part_Iva, oppure VA001001 è valorizzato
	// e diverso da VK001001, allora è legale controllante.
	flagControllante = 1;
	// flagControllante is 2 when VK001001 differs from part_Iva, or when it matches but the
	// module's VA001001 is present and differs from VK001001; otherwise it is 1. Both sides are
	// trimmed. Flag 2 with 13 months gives 3294 below.
	if( !part_Iva.trim().equals(S("VK001001"+nMod).trim()) )
		flagControllante = 2;

	if(part_Iva.trim().equals(S("VK001001"+nMod).trim()))
	{
		if (dich.esisteCampo("VA001001"+nMod))
		{
			if (!S("VA001001"+nMod).trim().equals(S("VK001001"+nMod).trim()))
				flagControllante = 2;
		}
	}

	// 1016 obbligatorio VK001002
	if( !dich.esisteCampo("VK001002"+nMod) )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1016","VK001002"+nMod,"","");
	// 3294 conferma
	if( mesiDiControllo == 13 && flagControllante == 2 ) // legale controllante
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale,
			"3294","VK001002"+nMod,String.valueOf(mesiDiControllo),"");



//----------------------------------------- Controlli bloccanti + calcoli
	// Se outOfRange forza a 12
	if( mesiDiControllo == 0 || mesiDiControllo >= 13 )
		mesiDiControllo = 12;
	// calcola: debito, credito  
	long mioDebCred = mioVK020001Dich - mioVK021001Dich;
	// Example: VK020001 500 and VK021001 800 give -300, so VK022001 must be 300 and VK023001 0; a
	// difference of 0 expects both at 0.
	if( mioDebCred < 0 )
		mioVK022001Calc = Math.abs(mioDebCred);
	else
		mioVK023001Calc = mioDebCred;
	// datiIncoerenti (1018): Credito dichiarato
	if( mioVK022001Calc != mioVK022001Dich )
	{
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1018","VK022001"+nMod,mioVK022001Dich,mioVK022001Calc);
	}
	// datiIncoerenti (1018): Debito dichiarato
	if( mioVK023001Calc != mioVK023001Dich ) {
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
			"1018","VK023001"+nMod,mioVK023001Dich,mioVK023001Calc);
	}
	// conferma (3215): Eccedenza detraibile
	// vds  se eccedenza detraibile VK024001 > dicebito VK023001
	if( L("VK024001"+nMod) > L("VK023001"+nMod)	)
	{
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, 
			"3215","VK024001"+nMod,L("VK024001"+nMod),mioVK023001Dich );
	}
	// VK025001:  eccedenza d detrarre > debito-eccedenza detraibile
	// conferma (3222): Eccedenza detraibile
	if( L("VK025001"+nMod) > L("VK023001"+nMod) - L("VK024001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, 
			"3222","VK025001"+nMod,L("VK025001"+nMod),L("VK023001"+nMod) - L("VK024001"+nMod) );

	// interessi, acconti ecc. erroneamente dichiarati
	if( mesiDiControllo == 12 ) // 12 mesi
	{
		//per VKxx001
		//dal 30 al 39
		String riga ="";
		// With 12 months, including values forced to 12, any of rows 30 to 39 in column 1 gives
		// 3223, and so does VK000001, as a confirmation. After this block, VK039001 is a warning
		// (3255) whenever the months are not 11.
		for(int i= 30 ; i<40; i++)
		{
			riga = Util.formNum(3,i);
			if( dich.esisteCampo("VK"+riga+"001"+nMod) )
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, 
					"3223","VK"+riga+"001"+nMod,"","");
		}
		// per VK000001 
		if( dich.esisteCampo("VK000001"+nMod) )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, 
				"3223","VK000001"+nMod,"","");
	}

	// 3255
	if( dich.esisteCampo("VK039001"+nMod) && 
		mesiDiControllo != 11 )
		rc = Diagnostici.DIA(rc, LiquidatoreOld.CODWARNING, codiceFiscale, 
			"3255","VK039001"+nMod,"","");	

	return rc;
}

//-------------------------------------------------- liquida VL sez. esoneri
public int liquidaVL(String mm)
{
	// Checks section 1 of VL for one module, where each row copies or combines values from other
	// quadri, then the section 2 consistency rules between rows.
	String nMod = Util.formNum(8,mm);
	String nRiga = "";
	int rc=0;
	
	long mioVL001001Calc=0;
	long mioVL002001Calc=0;
	long mioVL003001Calc=0;
	long mioVL004001Calc=0;
	long mioVL005001Calc=0;
	long mioVL006001Calc=0;
	long mioVL007001Calc=0;
	long mioVL007002Calc=0;

	if( L("VL007001"+nMod) != 0 && L("VL007002"+nMod) != 0 )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, 	 
			codiceFiscale,"3198","VL007001"+nMod,"","");

	// VB004001 and VE041001 may not both be positive (3232). Otherwise VL001001 takes VB004001
	// when it is positive and VE041001 otherwise.
	if( L("VB004001"+nMod) > 0  && L("VE041001"+nMod) > 0 )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, 
			codiceFiscale,"3232","VL001001"+nMod,"","");
	else
	{
		if( L("VB004001"+nMod) > 0 )
			mioVL001001Calc = L("VB004001"+nMod);
		else
			mioVL001001Calc = L("VE041001"+nMod);

		if( mioVL001001Calc != L("VL001001"+nMod) )
			rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
				codiceFiscale,"1017","VL001001"+nMod,D("VL001001"+nMod),mioVL001001Calc);
	}
	//---------------------------------------------------------- VL002 
	// quadro vj - VJ013002
	mioVL002001Calc = L("VJ013002"+nMod);
	if(  mioVL002001Calc != L("VL002001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1017","VL002001"+nMod,L("VL002001"+nMod),mioVL002001Calc);
	
	//---------------------------------------------------------- VL003 
	// quadro vl (VL001 + VL002) 
	for(int rr=1;rr<3;rr++)
	{
		// VL003001 is checked against the declared VL001001 and VL002001, not against the values
		// computed above.
		nRiga = Util.formNum(3,rr);
		mioVL003001Calc += L("VL"+nRiga+"001"+nMod);
	}
	// datiIncoerenti (1018): VL003
	if( mioVL003001Calc != L("VL003001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1018","VL003001"+nMod,L("VL003001"+nMod),mioVL003001Calc);

	//---------------------------------------------------------- VL004 
	// quadro VG - VG071001
	mioVL004001Calc =L("VG071001"+nMod);
	if( mioVL004001Calc != L("VL004001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1017","VL004001"+nMod,L("VL004001"+nMod),mioVL004001Calc);

	//---------------------------------------------------------- VL005 
	// 1017: datiIncoerenti diff. > -1,+1																 
	// das. quadro VA - VA007002
	mioVL005001Calc = Math.round(L("VA007002"+nMod) / 2.0);
	// VL005001 is half of VA007002, rounded, with a tolerance of 1; 301 gives 151.
	if( Math.abs(mioVL005001Calc - L("VL005001"+nMod)) > 1 )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1017","VL005001"+nMod,L("VL005001"+nMod),mioVL005001Calc);

	//---------------------------------------------------------- VL006 
	// quadro vl (VL004 + VL005) 
	for(int rr=4;rr<6;rr++)
	{
		nRiga = Util.formNum(3,rr);
		mioVL006001Calc += L("VL"+nRiga+"001"+nMod);
	}
	// datiIncoerenti (1018): VL006
	if( mioVL006001Calc != L("VL006001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1018","VL006001"+nMod,L("VL006001"+nMod),mioVL006001Calc);

	//---------------------------------------------------------- VL007 
	long differenza =	L("VL003001"+nMod) - L("VL006001"+nMod);
	// VL007 splits VL003001 minus VL006001: a positive difference goes to column 1, any other to
	// column 2. Example: 1000 against 1200 gives 0 and 200.
	if( differenza > 0 )
	{
		mioVL007001Calc = differenza;
		mioVL007002Calc = 0;
	}
	else
	{
		mioVL007001Calc = 0;
		mioVL007002Calc = Math.abs(differenza);
	}
	// datiIncoerenti (1018): VL007001
	if( mioVL007001Calc != L("VL007001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1018","VL007001"+nMod,L("VL007001"+nMod),mioVL007001Calc);
	// datiIncoerenti (1018): VL007002
	if( mioVL007002Calc != L("VL007002"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"1018","VL007002"+nMod,L("VL007002"+nMod),mioVL007002Calc);

//-------------------------------- Quadro VL seconda parte
	// conferma: 3209	Manca il quadro VK	  
	if( dich.esisteCampo("VL021001"+nMod) &&
		!dich.esisteQuadroModulo("VK"+nMod) )
		rc= Diagnostici.DIA(rc,codGravConferma, 
			codiceFiscale,"3209","VL021001"+nMod,"","");

	// conferma: 3210	Manca il quadro VK	  
	if( dich.esisteCampo("VL030001"+nMod) &&
		!dich.esisteQuadroModulo("VK"+nMod) )
		rc= Diagnostici.DIA(rc,codGravConferma, 
			codiceFiscale,"3210","VL030001"+nMod,"","");

	// 3263
	if( L("VL028002"+nMod) > L("VL028001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"3263","VL028002"+nMod,"","");

	// 3265
	if( L("VL031002"+nMod) > L("VL031001"+nMod) )
		rc= Diagnostici.DIA(rc,codGravDatiIncoerenti, 
			codiceFiscale,"3265","VL031002"+nMod,"","");

	// 3199	Il VL032001 e il VL033001 non possono essere insieme valorizzati 
	if( L("VL032001"+nMod) != 0 && L("VL033001"+nMod) != 0 )
		rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, 	 
			codiceFiscale,"3199","VL032001"+nMod,"","");

	// conferma: 3200
	if( L("VL032001"+nMod) != 0 )
	{
		// 3200
		if( L("VL034001"+nMod) != 0 )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3200",
				"VL034001"+nMod,"","");	
		// 3201
		if( L("VL035001"+nMod) != 0 )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3201",
				"VL035001"+nMod,"","");	
    // 3229
		if( L("VL036001"+nMod) != 0 )
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3229",
				"VL036001"+nMod,"","");	
	}

	// conferma: 3211 
	if( L("VL034001"+nMod) > L("VL033001"+nMod) - L("VL035001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3211",
			"VL034001"+nMod,"","");	
	// conferma: 3212
	if( L("VL035001"+nMod) > L("VL033001"+nMod) - L("VL034001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3212",
			"VL035001"+nMod,"","");

	// 3230  
	if( dich.esisteCampo("VL035001"+nMod) && !dich.esisteQuadro("VD") ) 
		rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3230",
			"VL035001"+nMod,"","");

	// conferma (3248): VL037001 > 0 e VL033001 valorizzato
	if( L("VL037001"+nMod) > 0 && dich.esisteCampo("VL033001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, 
			codiceFiscale,"3248","VL037001"+nMod,"","");

	// 3249
	if( L("VL037001"+nMod) > D("VL032001"+nMod) )
		rc = Diagnostici.DIA(rc, codGravConferma, 
			codiceFiscale,"3249","VL037001"+nMod,"","");

  return rc;
  
}

/*
 * Computes quadro VL of the VAT return, reading and writing fields through keys made of quadro,
 * row, column and an 8-digit module number, for example "VL001001"+"00000001".
 */
//	controllo e riempimento quadro VL, sezione 1 - modulo singolo
  public int liquidaVLsez1Riempi()
  {
    long differenza=0;
    String nMod="";
    int rc=0;

    // Fills section 1 of VL on module 00000001. All eight fields are zeroed first and then rebuilt
    // in order, each row reading the rows inserted before it, so the order of the inserts matters.
    inserisciCampo("VL001001"+(nMod="00000001"),(double)0);
    inserisciCampo("VL002001"+nMod,(double)0);
    inserisciCampo("VL003001"+nMod,(double)0);
    inserisciCampo("VL004001"+nMod,(double)0);
    inserisciCampo("VL005001"+nMod,(double)0);
    inserisciCampo("VL006001"+nMod,(double)0);
    inserisciCampo("VL007001"+nMod,(double)0);
    inserisciCampo("VL007002"+nMod,(double)0);
    if (!dich.esisteCampo("VA002001"+nMod))
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3298","VA002001"+nMod,"","");
    // controllaCongrQuadri runs before VL004001 is taken from VG071001, because it fills VG071001
    // through liquidaVGriempi.
    controllaCongrQuadri(nMod);
    if (L("VB004001"+nMod)>0)
      inserisciCampo("VL001001"+nMod,(double)L("VB004001"+nMod));
    else
      inserisciCampo("VL001001"+nMod,(double)L("VE041001"+nMod));
    inserisciCampo("VL002001"+nMod,(double)L("VJ013002"+nMod));
    // VL003001 sums VL001001 and VL002001 as just inserted; VE041001 800 and VJ013002 200 give
    // 1000.
    inserisciCampo("VL003001"+nMod,(double)L("VL001001"+nMod)+L("VL002001"+nMod));
    if (L("VG040001"+nMod)>0)
      if (!S("VA002001"+nMod).equals("55235"))
        rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3290","VL      "+nMod,"","");
    inserisciCampo("VL004001"+nMod,(double)L("VG071001"+nMod));
    inserisciCampo("VL005001"+nMod,(double)Math.round(L("VA007002"+nMod)/2.0));
    inserisciCampo("VL006001"+nMod,(double)L("VL004001"+nMod)+L("VL005001"+nMod));
    // Example: VL003001 1000 and VL006001 1200 give VL007001 0 and VL007002 200; equal values give
    // 0 in both.
    differenza=L("VL003001"+nMod)-L("VL006001"+nMod);
    if (differenza==0)
    {
      inserisciCampo("VL007001"+nMod,(double)0);
      inserisciCampo("VL007002"+nMod,(double)0);
    }
    else if (differenza>0)
    {
      inserisciCampo("VL007001"+nMod,(double)differenza);
      inserisciCampo("VL007002"+nMod,(double)0);
    }
    else
    {
      inserisciCampo("VL007001"+nMod,(double)0);
      inserisciCampo("VL007002"+nMod,(double)Math.abs(differenza));
    }
    // The V1000001 list is built last, after the quadri of the module have been checked and
    // filled.
    compilaCaselleQuadri(nMod);
    return rc;
  }
  
  
  /**
   * Writes into V1000001 of the module the codes of its present quadri, joined in a fixed order,
   * such as VAVEVGVL. A list shorter than 17 characters goes through Util.formStr with width 16, a
   * longer one with its own length, both with 'R'.
   */
  public void compilaCaselleQuadri(String nMod)
  {
    String quadriCompilati="";

    // When not autonomous, VD and VX are not listed. When autonomous, module 00000001 is skipped
    // and VD and VX are listed.
    if (!isIVAAutonoma)
    {
      if (dich.esisteQuadroModulo("VA"+nMod))
        quadriCompilati+="VA";
      if (dich.esisteQuadroModulo("VB"+nMod))
        quadriCompilati+="VB";
      if (dich.esisteQuadroModulo("VC"+nMod))
        quadriCompilati+="VC";
      if (dich.esisteQuadroModulo("VE"+nMod))
        quadriCompilati+="VE";
      if (dich.esisteQuadroModulo("VF"+nMod))
        quadriCompilati+="VF";
      if (dich.esisteQuadroModulo("VG"+nMod))
        quadriCompilati+="VG";
      if (dich.esisteQuadroModulo("VH"+nMod))
        quadriCompilati+="VH";
      if (dich.esisteQuadroModulo("VJ"+nMod))
        quadriCompilati+="VJ";
      if (dich.esisteQuadroModulo("VL"+nMod))
        quadriCompilati+="VL";
      if (dich.esisteQuadroModulo("VO"+nMod))
        quadriCompilati+="VO";
      if (dich.esisteQuadroModulo("VT"+nMod))
        quadriCompilati+="VT";
      if (quadriCompilati.trim().length()<17)
        quadriCompilati=Util.formStr(16,quadriCompilati,'R');
      else
        quadriCompilati=Util.formStr(quadriCompilati.trim().length(),quadriCompilati,'R');
      inserisciCampo("V1000001"+nMod,quadriCompilati);
    }
    else// Iva autonoma
    {
      if (!nMod.equals("00000001"))
      {
        if (dich.esisteQuadroModulo("VA"+nMod))
          quadriCompilati+="VA";
        if (dich.esisteQuadroModulo("VB"+nMod))
          quadriCompilati+="VB";
        if (dich.esisteQuadroModulo("VC"+nMod))
          quadriCompilati+="VC";
        if (dich.esisteQuadroModulo("VD"+nMod))
          quadriCompilati+="VD";
        if (dich.esisteQuadroModulo("VE"+nMod))
          quadriCompilati+="VE";
        if (dich.esisteQuadroModulo("VF"+nMod))
          quadriCompilati+="VF";
        if (dich.esisteQuadroModulo("VG"+nMod))
          quadriCompilati+="VG";
        if (dich.esisteQuadroModulo("VH"+nMod))
          quadriCompilati+="VH";
        if (dich.esisteQuadroModulo("VJ"+nMod))
          quadriCompilati+="VJ";
        if (dich.esisteQuadroModulo("VL"+nMod))
          quadriCompilati+="VL";
        if (dich.esisteQuadroModulo("VO"+nMod))
          quadriCompilati+="VO";
        if (dich.esisteQuadroModulo("VT"+nMod))
          quadriCompilati+="VT";
        if (dich.esisteQuadroModulo("VX"+nMod))
          quadriCompilati+="VX";
        if (quadriCompilati.trim().length()<17)
          quadriCompilati=Util.formStr(16,quadriCompilati,'R');
        else
          quadriCompilati=Util.formStr(quadriCompilati.trim().length(),quadriCompilati,'R');
        inserisciCampo("V1000001"+nMod,quadriCompilati);;
      }
    }
  }

  /**
   * Multi-module version of liquidaVLsez1Riempi, running the same sequence on each module up to
   * the highest VA module.
   */
  public int liquidaVLsez1RiempiPiuAtt()
  {
    long differenza=0;
    long mioVL003kk=0;
    String nMod="";    
    int i,max;
    int rc=0;

    max=dich.maxModuliDaQuadro("VA");
    for (i=1;i<=max;i++)
    {
      nMod=Util.formNum(8,i);
      inserisciCampo("VL001001"+nMod,(double)0);
      inserisciCampo("VL002001"+nMod,(double)0);
      inserisciCampo("VL003001"+nMod,(double)0);
      inserisciCampo("VL004001"+nMod,(double)0);
      inserisciCampo("VL005001"+nMod,(double)0);
      inserisciCampo("VL006001"+nMod,(double)0);
      inserisciCampo("VL007001"+nMod,(double)0);
      inserisciCampo("VL007002"+nMod,(double)0);
      if (!dich.esisteCampo("VA002001"+nMod))
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3298","VA002001"+nMod,"","");
      controllaCongrQuadri(nMod);
      if (L("VB004001"+nMod)>0)
        inserisciCampo("VL001001"+nMod,(double)L("VB004001"+nMod));
      else
        inserisciCampo("VL001001"+nMod,(double)L("VE041001"+nMod));
      inserisciCampo("VL002001"+nMod,(double)L("VJ013002"+nMod));
      inserisciCampo("VL003001"+nMod,(double)L("VL001001"+nMod)+L("VL002001"+nMod));
      if (L("VG040001"+nMod)>0)
        if (!S("VA002001"+nMod).equals("55235"))
          rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3290","VL      "+nMod,"","");
      inserisciCampo("VL004001"+nMod,(double)L("VG071001"+nMod));
      inserisciCampo("VL005001"+nMod,(double)Math.round(L("VA007002"+nMod)/2.0));
      inserisciCampo("VL006001"+nMod,(double)L("VL004001"+nMod)+L("VL005001"+nMod));
      differenza=L("VL003001"+nMod)-L("VL006001"+nMod);
      if (differenza==0)
      {
        inserisciCampo("VL007001"+nMod,(double)0);
        inserisciCampo("VL007002"+nMod,(double)0);
      }
      else if (differenza>0)
      {
        inserisciCampo("VL007001"+nMod,(double)differenza);
        inserisciCampo("VL007002"+nMod,0);
      }
      else
      {
        inserisciCampo("VL007001"+nMod,(double)0);
        inserisciCampo("VL007002"+nMod,(double)Math.abs(differenza));
      }
      compilaCaselleQuadri(nMod);
    }// Fine modulo
    return rc;
  }



//	controllo dichiarazione con assistenza e caricamento dei dati sui quadri VL
  public int liquidaVLAssistenza()
  {    
    // The local max hides the field; maxModuliIVA chooses between the single-module and the
    // multi-module section 1 fill.
    int max,rc=0;
    String modulo="";
    Vector numeri;

    max=maxModuliIVA();
    // ricavaModuliDaLsez2 gives one module per distinct VAT number, and section 2 is computed on
    // each of them.
    numeri=ricavaModuliDaLsez2();
    if (max==1)
      liquidaVLsez1Riempi();
    else
      liquidaVLsez1RiempiPiuAtt();
    for (Enumeration e=numeri.elements();e.hasMoreElements();)
    {
      // Util.formStr with width 8 and 'L' is applied to each module string before use.
      modulo=Util.formStr(8,(String)e.nextElement(),'L');
      liquidaVLsez2Ass(modulo);
    }
    return rc;
  }

//	controllo sezione 2 con assistenza
  public int liquidaVLsez2Ass(String mm)
  {
    // Fills section 2 of VL for one module in assistenza. It zeroes the four result fields, then
    // either hands over to liquidaVLsez2FallAssistenza when module 00000001 has VA005001, or
    // computes debit and credit from rows 20 to 31 plus the VL007 columns of the modules sharing
    // this module's VA001001.
    int i,rr;
    String nMod=Util.formNum(8,mm);
    String nModI;
    String nRiga;
    String vaPart;
    String el;
    long sommaVL007001=0;
    long sommaVL007002=0;
    long sommaDeb=0;
    long sommaCred=0;
    long mioVL032001kk=0;
    long mioVL033001kk=0;
    long appoggio=0;
    long maggiore;
    long mioVL038001kk=0;
    long mioVL039001kk=0;
    int rc=0;
    Vector moduli=new Vector();

    vaPart=dich.prendiValoreCampo("VA001001"+nMod);
    // Assigns the field max, which later methods such as liquidaVLsez2PiuAtt read.
    max=maxModuliIVA();
    inserisciCampo("VL032001"+nMod,(double)0);
    inserisciCampo("VL033001"+nMod,(double)0);
    inserisciCampo("VL038001"+nMod,(double)0);
    inserisciCampo("VL039001"+nMod,(double)0);
    // With VA005001 on module 00000001, max must be 2 (3311), and the method returns after the
    // assistenza fall calculation.
    if (dich.esisteCampo("VA00500100000001"))
    {
      if (max != 2)
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3311","VA005001"+nMod,"","");
      rc=Util.aggRc(rc,liquidaVLsez2FallAssistenza(nMod));
      return rc;
    }
    Hashtable nMod_partIva=new Hashtable();
    if (dich.esisteCampo("VA001001"+nMod) && nMod.equals("00000001"))
      rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale,"3247","VA001001"+nMod,"","");
    for (i=1;i<=max;i++)
    {
      nMod_partIva.put(nModI=Util.formNum(8,i),dich.prendiValoreCampo("VA001001"+nModI));
    }
    // Collects the modules whose VA001001 equals vaPart. The Hashtable returns them in no fixed
    // order, which the sums below do not depend on.
    for (Enumeration e=nMod_partIva.keys();e.hasMoreElements();)
    {
      el=(String)e.nextElement();
      if (nMod_partIva.get(el).equals(vaPart))
        moduli.addElement(el);
    }
    // Prendo sommaVL007001
    for (i=0;i<moduli.size();i++)
    {
      sommaVL007001+=L("VL007001"+(String)moduli.elementAt(i));
    }
    // Prendo sommaVL007002
    for (i=0;i<moduli.size();i++)
    {
      sommaVL007002+=L("VL007002"+(String)moduli.elementAt(i));
    }
    // Calcolo sommaDeb
    for (rr=20;rr<=25;rr++)
    {
      nRiga=Util.formNum(3,rr);
      appoggio+=L("VL"+nRiga+"001"+nMod);
    }
    sommaDeb=appoggio+sommaVL007001;
    appoggio=0;
    // Calcolo sommaCred
    for (rr=26;rr<=31;rr++)
    {
      nRiga=Util.formNum(3,rr);
      appoggio+=L("VL"+nRiga+"001"+nMod);
    }
    sommaCred=appoggio+sommaVL007002;
    // VL028002<=VL028001
    if (L("VL028002"+nMod)>L("VL028001"+nMod))
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3263","VL028002"+nMod,"","");
    // VL031002<=VL031001
    if (L("VL031002"+nMod)>L("VL031001"+nMod))
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3265","VL031002"+nMod,"","");
    // The larger of debit and credit decides: debit 1500 and credit 1000 give VL033001 500, and
    // equal sums give 0 in both. Only a nonzero result is inserted, the zero having been written
    // above.
    maggiore=Math.max(sommaDeb,sommaCred);
    if (maggiore==sommaDeb)
      mioVL033001kk=sommaDeb-sommaCred;
    else
      mioVL032001kk=sommaCred-sommaDeb;
    if (mioVL033001kk!=0)
      inserisciCampo("VL033001"+nMod,(double)mioVL033001kk);
    if (mioVL032001kk!=0)
      inserisciCampo("VL032001"+nMod,(double)mioVL032001kk);
    // Cond. su VL032 e VL034
    if (L("VL032001"+nMod)!=0&&L("VL034001"+nMod)!=0)
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3200","VL034001"+nMod,"","");
    // COnd.su VL032 e VL036
    if (L("VL032001"+nMod)!=0&&L("VL036001"+nMod)!=0)
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3229","VL036001"+nMod,"","");
    // VL038001 and VL039001 are floored at 0 here: VL033001 500 with VL034001 100 gives 400, and
    // VL032001 200 with VL037001 300 gives 0.
    mioVL039001kk=Math.max(L("VL032001"+nMod)-L("VL037001"+nMod),0);
    mioVL038001kk=Math.max(L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+L("VL036001"+nMod),0);
    inserisciCampo("VL038001"+nMod,(double)mioVL038001kk);
    inserisciCampo("VL039001"+nMod,(double)mioVL039001kk);
    return rc;
  }// Fine liquidaVLsez2Ass

	/**
	 * Checks section 2 of VL when VA005001 is used. With one such module, each module with a VL
	 * quadro is balanced on its own values. With more, modules split into those with VA005001 and
	 * those without; each group sums VL007 across its modules and takes rows 20 to 37 from its
	 * first module.
	 */
	public int liquidaVLsez2Fall(int VA5) {
		long sommaLDeb;
		long sommaLCred;
  	
		long mioVL033001Calc;
		long mioVL032001Calc;
		long mioVL038001Calc;
		long mioVL039001Calc;

		int rc = 0;
		// Resets the field max to dich.maxModuli().
		max = dich.maxModuli();
		if (VA5 == 1){
      	for (int mod = 1; mod <= max; mod++) {
	        String modulo = Util.formNum(8,mod); 
	        if (dich.esisteQuadroModulo(new StringBuffer("VL").append(modulo).toString())) { 
	        	sommaLDeb = 0;  
	        	sommaLCred = 0;  
	        	mioVL033001Calc = 0; 
	        	mioVL032001Calc = 0; 
	        	mioVL038001Calc = 0; 
	        	mioVL039001Calc = 0;
	        	
	        	
	        	// Debit adds VL007001 and rows 20 to 25; credit adds VL007002 and rows 26 to 31.
	        	sommaLDeb =L(new StringBuffer("VL007001").append(modulo).toString())+
            L(new StringBuffer("VL020001").append(modulo).toString())+
            L(new StringBuffer("VL021001").append(modulo).toString())+
            L(new StringBuffer("VL022001").append(modulo).toString())+
            L(new StringBuffer("VL023001").append(modulo).toString())+
            L(new StringBuffer("VL024001").append(modulo).toString())+
            L(new StringBuffer("VL025001").append(modulo).toString());
            
	    		sommaLCred =L(new StringBuffer("VL007002").append(modulo).toString())+
		    		L(new StringBuffer("VL026001").append(modulo).toString())+
		    		L(new StringBuffer("VL027001").append(modulo).toString())+
		    		L(new StringBuffer("VL028001").append(modulo).toString())+
		    		L(new StringBuffer("VL029001").append(modulo).toString())+
		    		L(new StringBuffer("VL030001").append(modulo).toString())+
		    		L(new StringBuffer("VL031001").append(modulo).toString());
	    		
          if(sommaLCred > sommaLDeb) {
            mioVL032001Calc = sommaLCred - sommaLDeb;    
          } else {
          	mioVL033001Calc = sommaLDeb - sommaLCred;        
          }          
          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(modulo).toString(),L(new StringBuffer("VL032001").append(modulo).toString()),mioVL032001Calc);
          }              
          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(modulo).toString(),L(new StringBuffer("VL033001").append(modulo).toString()),mioVL033001Calc);
          }              
          // The residual comes from declared values and is not floored, unlike in
          // liquidaVLsez2Ass: VL033001 300 with VL034001 500 gives -200.
          if ( L(new StringBuffer("VL033001").append(modulo).toString()) > 0) {
            mioVL038001Calc = L(new StringBuffer("VL033001").append(modulo).toString()) - L(new StringBuffer("VL034001").append(modulo).toString()) - L(new StringBuffer("VL035001").append(modulo).toString())+ L(new StringBuffer("VL036001").append(modulo).toString());              
            mioVL039001Calc = 0;
          } else {
          	mioVL038001Calc = 0;
          	mioVL039001Calc = L(new StringBuffer("VL032001").append(modulo).toString()) - L(new StringBuffer("VL037001").append(modulo).toString());             
          }          
          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(modulo).toString(),L(new StringBuffer("VL038001").append(modulo).toString()),mioVL038001Calc);
          }              
          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(modulo).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(modulo).toString(),L(new StringBuffer("VL039001").append(modulo).toString()),mioVL039001Calc);
          }
           
        	
	     }//ifesiste
      }// for modulo
      return rc;
    } else {
      // Sezione 2 - Tipologia fallimento
      sommaLDeb = 0; 
      sommaLCred = 0; 
      long sommaLDeb2 = 0; 
      long sommaLCred2 = 0;
      mioVL033001Calc = 0; 
      mioVL032001Calc = 0; 
      mioVL038001Calc = 0; 
      mioVL039001Calc = 0;
      long mioVL033001Calc2 = 0; 
      long mioVL032001Calc2 = 0; 
      long mioVL038001Calc2 = 0;
      long mioVL039001Calc2 = 0;
      boolean primoVA5 = false;
      boolean primoNonVA5 = false;
      String modulo;
      String modVA = "";
      String modNonVA ="";
      
      // --------------------------
      // Scansione moduli - IVA
      // --------------------------
      
      for (int mod = 1; mod <= max; mod++) {
        modulo = Util.formNum(8,mod); 
        // modVA and modNonVA record the first module of each group, and that group's rows 20 to 39
        // are read from that module alone.
        if (dich.esisteCampo(new StringBuffer("VA005001").append(modulo).toString())) { // esiste VA5

            sommaLDeb += L(new StringBuffer("VL007001").append(modulo).toString());
            sommaLCred += L(new StringBuffer("VL007002").append(modulo).toString());
            
        		if (!primoVA5) { 
        			primoVA5 = true;
        			modVA = modulo;
        		}
        }else{  // non esiste VA5
        	sommaLDeb2 += L(new StringBuffer("VL007001").append(modulo).toString());
      		sommaLCred2 += L(new StringBuffer("VL007002").append(modulo).toString());
      		
      		if (!primoNonVA5) {
    				primoNonVA5 = true;
    				modNonVA = modulo;
    			}
        }
  		}// === for modulo

      // ----------------------------------
      // Controllo importi dati correlati 
      // ----------------------------------
  		
			sommaLDeb =sommaLDeb+ L(new StringBuffer("VL020001").append(modVA).toString())+
                   L(new StringBuffer("VL021001").append(modVA).toString())+
                   L(new StringBuffer("VL022001").append(modVA).toString())+
                   L(new StringBuffer("VL023001").append(modVA).toString())+
                   L(new StringBuffer("VL024001").append(modVA).toString())+
                   L(new StringBuffer("VL025001").append(modVA).toString());
				  
				  sommaLCred =sommaLCred+ L(new StringBuffer("VL026001").append(modVA).toString())+
                   L(new StringBuffer("VL027001").append(modVA).toString())+
                   L(new StringBuffer("VL028001").append(modVA).toString())+
                   L(new StringBuffer("VL029001").append(modVA).toString())+
                   L(new StringBuffer("VL030001").append(modVA).toString())+
                   L(new StringBuffer("VL031001").append(modVA).toString());
				  
		          if(sommaLCred > sommaLDeb) {
		            mioVL032001Calc = sommaLCred - sommaLDeb;    
		          } else {
		          	mioVL033001Calc = sommaLDeb - sommaLCred;        
		          }          
		          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(modVA).toString())) {
		              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(modVA).toString(),L(new StringBuffer("VL032001").append(modVA).toString()),mioVL032001Calc);
		          }            
		          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(modVA).toString())) {
		              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(modVA).toString(),L(new StringBuffer("VL033001").append(modVA).toString()),mioVL033001Calc);
		          }          
		          if ( L(new StringBuffer("VL033001").append(modVA).toString()) > 0) {
	            mioVL038001Calc = L(new StringBuffer("VL033001").append(modVA).toString()) - L(new StringBuffer("VL034001").append(modVA).toString()) - L(new StringBuffer("VL035001").append(modVA).toString())+ L(new StringBuffer("VL036001").append(modVA).toString());              
	            mioVL039001Calc = 0;
	          } else {
	          	mioVL038001Calc = 0;
	          	mioVL039001Calc = L(new StringBuffer("VL032001").append(modVA).toString()) - L(new StringBuffer("VL037001").append(modVA).toString());             
	          }          
	          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(modVA).toString())) {
	              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(modVA).toString(),L(new StringBuffer("VL038001").append(modVA).toString()),mioVL038001Calc);
	          }              
	          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(modVA).toString())) {
	              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(modVA).toString(),L(new StringBuffer("VL039001").append(modVA).toString()),mioVL039001Calc);
	          }               
                     
      // --------------------------
      // Controllo importi - NO IVA
      // --------------------------
      sommaLDeb2 =sommaLDeb2+ L(new StringBuffer("VL020001").append(modNonVA).toString())+
                   L(new StringBuffer("VL021001").append(modNonVA).toString())+
                   L(new StringBuffer("VL022001").append(modNonVA).toString())+
                   L(new StringBuffer("VL023001").append(modNonVA).toString())+
                   L(new StringBuffer("VL024001").append(modNonVA).toString())+
                   L(new StringBuffer("VL025001").append(modNonVA).toString());
				  
		  // modNonVA stays empty when every module has VA005001, and these keys then carry no
		  // module number.
		  sommaLCred2 =sommaLCred2+ L(new StringBuffer("VL026001").append(modNonVA).toString())+
                   L(new StringBuffer("VL027001").append(modNonVA).toString())+
                   L(new StringBuffer("VL028001").append(modNonVA).toString())+
                   L(new StringBuffer("VL029001").append(modNonVA).toString())+
                   L(new StringBuffer("VL030001").append(modNonVA).toString())+
                   L(new StringBuffer("VL031001").append(modNonVA).toString());
				  
        if(sommaLCred2 > sommaLDeb2) {
          mioVL032001Calc2 = sommaLCred2 - sommaLDeb2;    
        } else {
        	mioVL033001Calc2 = sommaLDeb2 - sommaLCred2;        
        }          
        if(mioVL032001Calc2 != L(new StringBuffer("VL032001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(modNonVA).toString(),L(new StringBuffer("VL032001").append(modNonVA).toString()),mioVL032001Calc2);
        }              
        if (mioVL033001Calc2 != L(new StringBuffer("VL033001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(modNonVA).toString(),L(new StringBuffer("VL033001").append(modNonVA).toString()),mioVL033001Calc2);
        }                
        if ( L(new StringBuffer("VL033001").append(modNonVA).toString()) > 0) {
          mioVL038001Calc2 = L(new StringBuffer("VL033001").append(modNonVA).toString()) - L(new StringBuffer("VL034001").append(modNonVA).toString()) - L(new StringBuffer("VL035001").append(modNonVA).toString())+ L(new StringBuffer("VL036001").append(modNonVA).toString());              
          mioVL039001Calc2 = 0;
        } else {
        	mioVL038001Calc2 = 0;
        	mioVL039001Calc2 = L(new StringBuffer("VL032001").append(modNonVA).toString()) - L(new StringBuffer("VL037001").append(modNonVA).toString());             
        }          
        if (mioVL038001Calc2 != L(new StringBuffer("VL038001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(modNonVA).toString(),L(new StringBuffer("VL038001").append(modNonVA).toString()),mioVL038001Calc2);
        }              
        if ( mioVL039001Calc2 != L(new StringBuffer("VL039001").append(modNonVA).toString())) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(modNonVA).toString(),L(new StringBuffer("VL039001").append(modNonVA).toString()),mioVL039001Calc2);
        }      
     }//fine else per VA5
    return rc;
  }


	/**
	 * Assistenza version of the single-module fall balance. It makes the same sums as
	 * liquidaVLsez2Fall, inserts VL032/VL033 and VL038/VL039 before comparing them, and uses the
	 * confirmation severity.
	 */
	public int liquidaVLsez2FallAssistenza(String mm) {		
		long sommaLDeb;
  	long sommaLCred;
  	long mioVL033001Calc;
  	long mioVL032001Calc;
  	long mioVL038001Calc;
  	long mioVL039001Calc;
		
		int rc = 0;
	  String nMod=Util.formNum(8,mm);
	  
  	sommaLDeb = 0;  
  	sommaLCred = 0;  
  	mioVL033001Calc = 0; 
  	mioVL032001Calc = 0; 
  	mioVL038001Calc = 0; 
  	mioVL039001Calc = 0;
  	
  	sommaLDeb =L(new StringBuffer("VL007001").append(nMod).toString())+
	            L(new StringBuffer("VL020001").append(nMod).toString())+
	            L(new StringBuffer("VL021001").append(nMod).toString())+
	            L(new StringBuffer("VL022001").append(nMod).toString())+
	            L(new StringBuffer("VL023001").append(nMod).toString())+
	            L(new StringBuffer("VL024001").append(nMod).toString())+
	            L(new StringBuffer("VL025001").append(nMod).toString());
	            
    		sommaLCred =L(new StringBuffer("VL007002").append(nMod).toString())+
	    		L(new StringBuffer("VL026001").append(nMod).toString())+
	    		L(new StringBuffer("VL027001").append(nMod).toString())+
	    		L(new StringBuffer("VL028001").append(nMod).toString())+
	    		L(new StringBuffer("VL029001").append(nMod).toString())+
	    		L(new StringBuffer("VL030001").append(nMod).toString())+
	    		L(new StringBuffer("VL031001").append(nMod).toString());
    		
          if(sommaLCred > sommaLDeb) {
            mioVL032001Calc = sommaLCred - sommaLDeb;    
          } else {
          	mioVL033001Calc = sommaLDeb - sommaLCred;        
          }          
          // The computed VL032001 and VL033001 are stored before the comparisons and before the
          // VL033001 test below. Moving these calls would change what those later reads see.
          inserisciCampo(new StringBuffer("VL032001").append(nMod).toString(),mioVL032001Calc);
          inserisciCampo(new StringBuffer("VL033001").append(nMod).toString(),mioVL033001Calc);
          
          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL032001").append(nMod).toString(),L(new StringBuffer("VL032001").append(nMod).toString()),mioVL032001Calc);
          }              
          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL033001").append(nMod).toString(),L(new StringBuffer("VL033001").append(nMod).toString()),mioVL033001Calc);
          }                    	
          
          if ( L(new StringBuffer("VL033001").append(nMod).toString()) > 0) {
            mioVL038001Calc = L(new StringBuffer("VL033001").append(nMod).toString()) - L(new StringBuffer("VL034001").append(nMod).toString()) - L(new StringBuffer("VL035001").append(nMod).toString())+ L(new StringBuffer("VL036001").append(nMod).toString());              
            mioVL039001Calc = 0;            
          } else {
          	mioVL038001Calc = 0;
          	mioVL039001Calc = L(new StringBuffer("VL032001").append(nMod).toString()) - L(new StringBuffer("VL037001").append(nMod).toString());             
          }          
          
          inserisciCampo(new StringBuffer("VL038001").append(nMod).toString(),mioVL038001Calc);
          inserisciCampo(new StringBuffer("VL039001").append(nMod).toString(),mioVL039001Calc);
          
          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL038001").append(nMod).toString(),L(new StringBuffer("VL038001").append(nMod).toString()),mioVL038001Calc);
          }              
          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018",new StringBuffer("VL039001").append(nMod).toString(),L(new StringBuffer("VL039001").append(nMod).toString()),mioVL039001Calc);
          }
		  return rc;
  }

	

	/**
	 * Balances section 2 of one module from its own VL007 and rows 20 to 31, comparing VL032001,
	 * VL033001, VL038001 and VL039001 without writing them.
	 */
	public int liquidaVLsez2MonoModulo(String mm) {		
		long sommaLDeb ;
  	long sommaLCred;
  	long mioVL033001Calc;
  	long mioVL032001Calc;
  	long mioVL038001Calc;
  	long mioVL039001Calc;
		
		int rc = 0;
	  String nMod=Util.formNum(8,mm);
  	sommaLDeb = 0;  
  	sommaLCred = 0;  
  	mioVL033001Calc = 0; 
  	mioVL032001Calc = 0; 
  	mioVL038001Calc = 0; 
  	mioVL039001Calc = 0;
  	
  	sommaLDeb =L(new StringBuffer("VL007001").append(nMod).toString())+
	            L(new StringBuffer("VL020001").append(nMod).toString())+
	            L(new StringBuffer("VL021001").append(nMod).toString())+
	            L(new StringBuffer("VL022001").append(nMod).toString())+
	            L(new StringBuffer("VL023001").append(nMod).toString())+
	            L(new StringBuffer("VL024001").append(nMod).toString())+
	            L(new StringBuffer("VL025001").append(nMod).toString());
	            
    		sommaLCred =L(new StringBuffer("VL007002").append(nMod).toString())+
	    		L(new StringBuffer("VL026001").append(nMod).toString())+
	    		L(new StringBuffer("VL027001").append(nMod).toString())+
	    		L(new StringBuffer("VL028001").append(nMod).toString())+
	    		L(new StringBuffer("VL029001").append(nMod).toString())+
	    		L(new StringBuffer("VL030001").append(nMod).toString())+
	    		L(new StringBuffer("VL031001").append(nMod).toString());
    		
          if(sommaLCred > sommaLDeb) {
            mioVL032001Calc = sommaLCred - sommaLDeb;    
          } else {
          	mioVL033001Calc = sommaLDeb - sommaLCred;        
          }          
          
          if(mioVL032001Calc != L(new StringBuffer("VL032001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL032001").append(nMod).toString(),L(new StringBuffer("VL032001").append(nMod).toString()),mioVL032001Calc);
          }              
          if (mioVL033001Calc != L(new StringBuffer("VL033001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL033001").append(nMod).toString(),L(new StringBuffer("VL033001").append(nMod).toString()),mioVL033001Calc);
          }              
          if ( L(new StringBuffer("VL033001").append(nMod).toString()) > 0) {
            mioVL038001Calc = L(new StringBuffer("VL033001").append(nMod).toString()) - L(new StringBuffer("VL034001").append(nMod).toString()) - L(new StringBuffer("VL035001").append(nMod).toString())+ L(new StringBuffer("VL036001").append(nMod).toString());              
            mioVL039001Calc = 0;
          } else {
          	mioVL038001Calc = 0;
          	mioVL039001Calc = L(new StringBuffer("VL032001").append(nMod).toString()) - L(new StringBuffer("VL037001").append(nMod).toString());             
          }          
          if (mioVL038001Calc != L(new StringBuffer("VL038001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL038001").append(nMod).toString(),L(new StringBuffer("VL038001").append(nMod).toString()),mioVL038001Calc);
          }              
          if ( mioVL039001Calc != L(new StringBuffer("VL039001").append(nMod).toString())) {
              rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018",new StringBuffer("VL039001").append(nMod).toString(),L(new StringBuffer("VL039001").append(nMod).toString()),mioVL039001Calc);
          }         
		  return rc;
  }	

	  /*
	   * Module count reused by several methods; each method resets it from its own source before
	   * use.
	   */
	  // max: declared once, above // numero massimo dei moduli
	  // piuPart: declared once, above	// numero di attivita diverse per il contribuente
	  // assistenza: declared once, above  // indicatore di operativita` dell'assistenza guidata
	 
	    // codiceFiscale: declared once, above  // serve per la stampa del diagnostico
	

	    /**
	     * Liquida il campo se ci sono piu' di un'attivita`
	     * @param mm non utilizzato
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVLsez2PiuAtt(String mm)    {
	    	int rc=0;	// ritorno
	    	// The section rows are read from module 00000001, and VL007 is summed over modules 1
	    	// to the field max as the caller left it.
	    	String nMod = Util.formNum(8, 1);
	    	long sommaLDeb = 0, sommaLCred = 0;
	    	long mioVL033001Calc = 0;
	    	long mioVL032001Calc = 0;
	    	long mioVL038001Calc = 0;
	    	long mioVL039001Calc = 0;
	    	long sommaVL007001 = 0;
	    	long sommaVL007002 = 0;

	    	// somme di controllo
	        for (int i = 1; i <= max; i++) {
	        	String nModI = Util.formNum(8, i);
	        	sommaVL007001 += L("VL007001"+nModI);
	        	sommaVL007002 += L("VL007002"+nModI);
	        }
	        sommaLDeb = sommaVL007001
	        	+ L("VL020001"+nMod)
				+ L("VL021001"+nMod)
				+ L("VL022001"+nMod)
				+ L("VL023001"+nMod)
				+ L("VL024001"+nMod)
				+ L("VL025001"+nMod);
	        			
	        sommaLCred = sommaVL007002
	        	+ L("VL026001"+nMod) 
	    		+ L("VL027001"+nMod)
				+ L("VL028001"+nMod)
				+ L("VL029001"+nMod)
				+ L("VL030001"+nMod)
				+ L("VL031001"+nMod);
	
	    	// Example: VL007 sums of 800 debit and 300 credit with no other rows give VL033001 500
	    	// and VL032001 0.
	    	if (sommaLCred > sommaLDeb) mioVL032001Calc	= sommaLCred - sommaLDeb;
	    	else                        mioVL033001Calc	= sommaLDeb - sommaLCred;
	    	
	    	if (mioVL032001Calc != L("VL032001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL032001"+nMod,L("VL032001"+nMod),mioVL032001Calc);
	    	if (mioVL033001Calc != L("VL033001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL033001"+nMod,L("VL033001"+nMod),mioVL033001Calc);
	    	if (L("VL033001"+nMod) > 0) {
	    		mioVL038001Calc = 
	    			L("VL033001"+nMod)
	    			- L("VL034001"+nMod)
	    			- L("VL035001"+nMod)
					+ L("VL036001"+nMod);
	    		mioVL039001Calc = 0;
	    	} else {
	   			mioVL038001Calc = 0;
	    		mioVL039001Calc = L("VL032001"+nMod) - L("VL037001"+nMod);
	    	}
	    	if (mioVL038001Calc != L("VL038001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL038001"+nMod,L("VL038001"+nMod),mioVL038001Calc);
	    	if (mioVL039001Calc != L("VL039001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VL039001"+nMod,L("VL039001"+nMod),mioVL039001Calc);
	        return rc;
	    }

	    /**
	     * Calcola le somme della sezione II del quadro VL sui moduli con la stessa partita IVA
	     * @param mm numero del modulo
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVLsez2Trasf(String mm)
	    {
	    	String nMod=Util.formNum(8,mm);
	    	// appo is the module's VA001001 value. The modules sharing it are collected below,
	    	// after the field max has been reset to dich.maxModuli(), and their VL007 columns are
	    	// summed with rows 20 to 31 of this module.
	    	String appo=dich.prendiValoreCampo("VA001001"+nMod);
	    	int rc=0;	// ritorno
	    	long 	sommaVL007001=0, sommaVL007002=0,
	    		sommaDeb=0, sommaCred=0,
	    		mioVL033001=0, mioVL032001=0,
	    		mioVL038001=0, mioVL039001=0,
	    		appoggio=0;
	    	String nRiga="";
	    	// Vettori utilizzati per il controllo
	    	Vector moduli=new Vector();
	    	int i;
	    	// 'max' indica il numero di moduli con i quali si costruiscono le varie somme nei quadri VA/VF
	    	max=dich.maxModuli();
	    	/* Popola una hashtable le cui chiavi (i codici dei moduli) sono associate alla partita iva
	    	 * corrispondente. Le chiavi vengono estratte e messe nel vettore 'moduli' */
	    	Hashtable nMod_partIva=new Hashtable();
	    	for (i=1; i<=max; i++)
	    	{
	    		String nModI=Util.formNum(8,i);
	    		nMod_partIva.put(nModI,dich.prendiValoreCampo("VA001001"+nModI));
	    	}
	    	Enumeration codici=nMod_partIva.keys();
	    	while(codici.hasMoreElements())
	    	{
	    		String el=(String)codici.nextElement();
	    		if(nMod_partIva.get(el).equals(appo)) moduli.addElement(el);
	    	}
	    	// Qui fa le somme su tutti gli elementi trovati nel vettore
	    	for (i=0; i<moduli.size(); i++)
			{
				sommaVL007001+=L("VL007001"+(String)moduli.elementAt(i));
			}
	        
	        for (i=0; i<moduli.size(); i++)
			{
	        	sommaVL007002+=L("VL007002"+(String)moduli.elementAt(i));
			}
	        for (int rr=20; rr<26; rr++)
	        {
	        	nRiga=Util.formNum(3,rr);
	        	appoggio+=L("VL"+nRiga+"001"+nMod);
	        }
	        sommaDeb=appoggio+sommaVL007001;
	        appoggio=0;
	        for (int rr=26; rr<32; rr++)
	        {
	        	nRiga=Util.formNum(3,rr);
	        	appoggio+=L("VL"+nRiga+"001"+nMod);
	        }
	        sommaCred=appoggio+sommaVL007002;
	        double maggiore=Math.max(sommaDeb,sommaCred); 
	        if (maggiore==sommaDeb) mioVL033001=sommaDeb-sommaCred;
	        else mioVL032001=sommaCred-sommaDeb;
	        
	        // tengo conto che non puo` essere presente la sezione II con piu` attivita`
	        mioVL038001=L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+L("VL036001"+nMod);
	        mioVL039001=L("VL033001"+nMod) - L("VL037001"+nMod);
	    	
	    	return rc;
	    }

	    /**
	     * Liquida il quadro VO.
	     * @param mm numero del modulo
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVO(String mm)
	    {
	    	String	nMod=Util.formNum(8,mm);
	    	String riga;
	        int rc=0;	// ritorno
	        int cc;
	        
	        // Rows in which columns 1 and 2 may not both be filled; each breach gives warning 3239
	        // on column 1.
	        int[] nRighe=new int[]{2,4,5,6,7,8,12,20,21,30,31,32,33,40,50};
        	for (int i=0; i<nRighe.length; i++)
	        {
	        	riga=Util.formNum(3,nRighe[i]);
	        	if (dich.esisteCampo("VO"+riga+"001"+nMod)  && dich.esisteCampo("VO"+riga+"002"+nMod)) 
	        		rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3239",
	        				"VO"+riga+"001"+nMod,"","");
	        }
        	// Movimentazioni su periodi diversi
            if (dich.esisteCampo("VO003001"+nMod) && dich.esisteCampo("VO003002"+nMod) || 
					dich.esisteCampo("VO003003"+nMod)  && dich.esisteCampo("VO003004"+nMod))
					rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3245","VO003   "+nMod,"","");
            // && binds before ||, so either pair filled gives 3245: columns 1 and 2, or 3 and 4,
            // of VO003, and columns 1 and 4, or 3 and 5, of VO009.
            if (dich.esisteCampo("VO009001"+nMod) && dich.esisteCampo("VO009004"+nMod) || 
					dich.esisteCampo("VO009003"+nMod)  && dich.esisteCampo("VO009005"+nMod))
					rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3245","VO009   "+nMod,"","");
            // Deduzioni su periodi diversi
            for (cc=1; cc<16; cc++)
            {
	            // For columns 1 to 15, a value in the same column of both VO010 and VO011 gives
	            // warning 3244.
	            if	(dich.esisteCampo("VO010"+Util.formNum(3,cc)+nMod) && dich.esisteCampo("VO011"+Util.formNum(3,cc)+nMod) ) 
	            	rc=Diagnostici.DIA(rc,CODWARNING,codiceFiscale,"3244","VO010"+Util.formNum(3,cc)+nMod,"","");
            }
	        return rc;
	    }

	    /**
	     * Liquida il quadro VS. 
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVS()  {
	    	
	    	// Resets the field max to the VS module count.
	    	max=dich.maxModuliDaQuadro("VS");
	    	int rc=0;	// ritorno
	    	long  sommaColonna4=0;
	    	int mod, rr;
	    	String nRiga="", modulo;
	    	for (mod=1; mod<=max; mod++)	{
	    		modulo=Util.formNum(8,mod);
		    	for (rr=1; rr<46; rr++) {
				    nRiga=Util.formNum(3,rr);
			    	// Only rows that exist are checked: columns 1, 2 and 3 are required (3272,
			    	// 3273, 3274), and column 4 requires column 5 (3278).
			    	if (dich.esisteQuadroRigaModello("VS"+nRiga+modulo)){
			    		// Se la riga è presente, devono esserci le colonne 1, 2 e 3, e la 5 se c'è la 4
						if (!dich.esisteCampo("VS"+nRiga+"001"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3272",
									"VS"+nRiga+"001"+modulo,"","");
						if (!dich.esisteCampo("VS"+nRiga+"002"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3273",
									"VS"+nRiga+"002"+modulo,"","");
						if (!dich.esisteCampo("VS"+nRiga+"003"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3274",
									"VS"+nRiga+"003"+modulo,"","");
						if (!dich.esisteCampo("VS"+nRiga+"005"+modulo) && dich.esisteCampo("VS"+nRiga+"004"+modulo))
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3278",
									"VS"+nRiga+"005"+modulo,"","");
  						// Column 4 is summed across rows and modules. VS050001 of module 00000001
  						// must equal the total, and VS051001 must exceed 1 (3250).
  						sommaColonna4+=L("VS"+nRiga+"004"+modulo);
					}
				}
			}
			if (L("VS05000100000001")!=sommaColonna4)
					 rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VS05000100000001",
					 		L("VS05000100000001"),sommaColonna4);
			if (L("VS05100100000001")<=1)
							rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3250","VS05100100000001",
									L("VS05100100000001"),"");
			
	        return rc;
	    }

	    /**
	     * Liquida il quadro VV.
	     * @return codice di ritorno dei diagnostici
	     */
	    public int liquidaVV()
	    {
	    	int rc=0;	// ritorno
	    	String nRiga="";
	    	for (int rr=1; rr<13; rr++)
	    	{
	        	nRiga=Util.formNum(3,rr);
	            // Keys join row, column and module directly, as VV + 001 + 001 + 00000001. Rows 1
	            // to 12 may not have both columns positive (3197).
	            if (L("VV"+nRiga+"00100000001")>0 && L("VV"+nRiga+"00200000001")>0)
	            {
					rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3197","VV"+nRiga+"00100000001","","");
	        	}
	        }
	    	return rc;
	    }

	    /**
	     * Computes and inserts VX001001 and VX002001, then moves the whole credit into VX005001
	     * when VX004 to VX006 do not add up to VX002001 plus VX003001.
	     */
	    public int liquidaVXPrepara()
	    {
	    	String	mod1=Util.formNum(8,1);
	    	int rc=0;	// ritorno
	    	long mioVX001001Calc=0;	// debito
	    	long mioVX002001Calc=0;	// credito
	    	long mioSommaCredito=0;
	    	long mioSommaDebito=0;
	    	long comodo=0;
	    
	    	int i;
	    	// Inizializzazioni
	    	max=numeroModuliQuadro("VL");
	    	// Forces the severities to 16, 16 and 4, and refreshes piuPart through controllaPiuAtt
	    	// before it is tested below.
	    	codGravConferma=16;
	    	codGravDatiIncoerenti=16;
	    	CODWARNING=4;
	    	controllaPiuAtt();
	    	
	    	// With VA005001 on module 00000001, the VX debit and credit are the sums of VL038001
	    	// and VL039001 of modules 1 and 2; 3310 is raised when BL(95) is neither 3 nor 4.
	    	if  (dich.esisteCampo("VA00500100000001"))	   	
	    	{
				if (BL(95)!=3 && BL(95)!=4) // controllo sui forfettari
	        		rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3310",
	        				"VA00500100000001","","");
				// somma dei valori dei primi due moduli
				mioVX001001Calc = L("VL03800100000001")+L("VL03800100000002");
				mioVX002001Calc = L("VL03900100000001")+L("VL03900100000002");
			} else if (piuPart>0)
		    {	// nella dichiarazione esistono piu` contribuenti
		   		// With several VAT numbers, VL039001 and VL038001 are summed over modules up to
		   		// max and netted; credits 500 and debits 200 give VX002001 300 and VX001001 0.
		   		for (i=1; i<=max; i++)
				{
					String nModI=Util.formNum(8,i);
			        mioSommaCredito+=L("VL039001"+nModI);
			        mioSommaDebito+=L("VL038001"+nModI);
				}
				if (mioSommaCredito>mioSommaDebito) 
				{
					mioVX001001Calc=0;
					mioVX002001Calc=mioSommaCredito-mioSommaDebito;
				} else
				{
					mioVX001001Calc=mioSommaDebito-mioSommaCredito;
					mioVX002001Calc=0;
				}        		    		
		    } else {	// 	quadro VA non compilato o compilato con una sola attivita`
		    	mioVX002001Calc = L("VL039001"+mod1);
				mioVX001001Calc = L("VL038001"+mod1);
		    }
	    	assistenza=BaseTelem.currentSystem==0;
	    	// Both fields are zeroed before the computed values are inserted.
	    	inserisciCampo("VX001001"+mod(1),0);
	    	inserisciCampo("VX002001"+mod(1),0);
			inserisciCampo("VX001001"+mod1,mioVX001001Calc);
			inserisciCampo("VX002001"+mod1,mioVX002001Calc);
	    	comodo=L("VX002001"+mod1)+L("VX003001"+mod1);
	        // Example: VX002001 700 and VX003001 100 against VX004001 300 give VX004001 0,
	        // VX005001 800 and VX006001 0.
	        if (L("VX004001"+mod1)+
	        	L("VX005001"+mod1)+
	        	L("VX006001"+mod1)!=comodo)
	        {
	        	inserisciCampo(("VX004001"+mod1),0);
	        	inserisciCampo(("VX005001"+mod1),comodo);
	        	inserisciCampo(("VX006001"+mod1),0);
	        }
	    	return rc;
	    }

	    /**
	     * Liquida il quadro VW
	     * @return tipo di errore calcolato
	     */
	    public int liquidaVW()
	    {
	    	// VW is checked on module 00000001 alone.
	    	String nMod=Util.formNum(8,1);	// e' sempre uno in questo modulo
	    	int rc=0;	// ritorno
	    	long mioVW003001Calc=0;
	    	long mioVW006001Calc=0;
	    	long mioVW007001Calc=0;
	    	long mioVW007002Calc=0;
	    	long mioDeb=0;
	    	long mioCred=0;
	    	long mioVW032001Calc=0;
	    	long mioVW033001Calc=0;
	    	long mioVW038001Calc=0;
	    	long mioVW039001Calc=0;
	    	// Both VW007 columns positive gives 3285, reported on VW005001; VW032001 and VW033001
	    	// both nonzero gives 3286.
	    	if(L("VW007001"+nMod)>0 && L("VW007002"+nMod)>0)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3285","VW005001"+nMod,"","");
	    	if(L("VW032001"+nMod)!=0 && L("VW033001"+nMod)!=0)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
					"3286", "VW032001"+nMod,"","");
	    	// Controlli del quadro
	 		// sezione 1
	    	mioVW003001Calc=L("VW001001"+nMod)+L("VW002001"+nMod);
	    	if (L("VW003001"+nMod)!=mioVW003001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW003001"+nMod,L("VW003001"+nMod),mioVW003001Calc);
			// sezione 2
	    	mioVW006001Calc=L("VW004001"+nMod)+L("VW005001"+nMod);
	    	if (L("VW006001"+nMod)!=mioVW006001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW006001"+nMod,L("VW006001"+nMod),mioVW006001Calc);
	    	// VW007 splits the difference between VW003001 and VW006001, each side floored at 0,
	    	// so equal totals give 0 in both.
	    	mioVW007001Calc=Math.max(0,L("VW003001"+nMod)-L("VW006001"+nMod));
	    	mioVW007002Calc=Math.max(0,L("VW006001"+nMod)-L("VW003001"+nMod));
	    	if (mioVW007001Calc!=L("VW007001"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW007001"+nMod,L("VW007001"+nMod),mioVW007001Calc);
	    	if (mioVW007002Calc!=L("VW007002"+nMod))
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW007002"+nMod,L("VW007002"+nMod),mioVW007002Calc);
	    	
			// sezione 3
	    	// calcolo la somma della colonna 1
	    	mioDeb=L("VW007001"+nMod)
				+L("VW020001"+nMod)
				+L("VW022001"+nMod)
				+L("VW023001"+nMod)
				+L("VW024001"+nMod)
				+L("VW025001"+nMod);
	    	// calcolo la somma della colonna 2
	    	mioCred=L("VW007002"+nMod) 
				+L("VW026001"+nMod)
				+L("VW027001"+nMod)
				+L("VW028001"+nMod)
				+L("VW029001"+nMod)
				+L("VW031001"+nMod);
			// The debit column adds VW007001, VW020001 and VW022001 to VW025001; the credit column
			// adds VW007002, VW026001 to VW029001 and VW031001. Debit strictly above credit fills
			// VW033001, otherwise VW032001, so a tie gives 0 in both.
			if (mioDeb>mioCred) mioVW033001Calc=mioDeb-mioCred;
	    	else mioVW032001Calc=mioCred-mioDeb;
	    	
	    	if (L("VW032001"+nMod)!=mioVW032001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW032001"+nMod,L("VW032001"+nMod),mioVW032001Calc);
	    	if (L("VW033001"+nMod)!=mioVW033001Calc)
	    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW033001"+nMod,L("VW033001"+nMod),mioVW033001Calc);
	    	// sezione 4
	    	mioVW038001Calc=
				Math.max(0,
				 + L("VW033001"+nMod)
				 + L("VW036001"+nMod)
				 - (L("VW032001"+nMod)
				 + L("VW034001"+nMod))
				);
	    	// VW038001 and VW039001 take the positive side of VW033001 plus VW036001 against
	    	// VW032001 plus VW034001; 500 plus 0 against 100 plus 50 gives 350 and 0.
	    	if (L("VW038001"+nMod)!=mioVW038001Calc)
		    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW038001"+nMod,L("VW038001"+nMod),mioVW038001Calc);
			mioVW039001Calc=
				Math.max(0,
				 + L("VW032001"+nMod)
				 + L("VW034001"+nMod)
				 - (L("VW033001"+nMod)
				 + L("VW036001"+nMod))
				);
	    	if (L("VW039001"+nMod)!=mioVW039001Calc)
		    		rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VW039001"+nMod,L("VW039001"+nMod),mioVW039001Calc);
	    	return rc;
	    }

/**
 * Il quadro VX è unico per tutti i moduli.
 */
public int liquidaVX(){
  // Checks VX on module 00000001, netting across modules with the piuPart and max set by the
  // caller.
  String nMod = Util.formNum(8,1);
  int rc=0;
  long mioVX001001Calc = 0;
  long mioVX002001Calc = 0;
  long mioSommaCredito = 0;
  long mioSommaDebito = 0;
  long mioCreditoDaRipartire = 0;
  long mioCreditoRipartito = 0;
 
  if (piuPart>0){
    for (int i=1;i<=max;i++){
      String nModI = Util.formNum(8,i);
      mioSommaCredito = mioSommaCredito + L("VL039001"+nModI);
      mioSommaDebito = mioSommaDebito + L("VL038001"+nModI);
    }
    if (mioSommaCredito > mioSommaDebito){
      mioVX001001Calc = 0;
      mioVX002001Calc = mioSommaCredito - mioSommaDebito;
    }else{
      mioVX001001Calc = mioSommaDebito - mioSommaCredito;
      mioVX002001Calc = 0;
    }
  }else{
    mioVX002001Calc = L("VL039001"+nMod);
    mioVX001001Calc = L("VL038001"+nMod);
  }
  if (BI(95)!=3&&BI(95)!=4){
    // Above 10, a computed debit must match exactly (1018). At 10 or below, a declared nonzero
    // value that differs gives 3277: computed 8 with declared 0 or 8 passes, declared 5 raises
    // 3277. Both tests are skipped when BI(95) is 3 or 4.
    if (mioVX001001Calc>10){
      if (L("VX001001"+nMod)!=mioVX001001Calc)
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VX001001"+nMod,L("VX001001"+nMod),mioVX001001Calc);
    }else{ 
      if (L("VX001001"+nMod)!=mioVX001001Calc && L("VX001001"+nMod)!=0)
        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3277","VX001001"+nMod,L("VX001001"+nMod),mioVX001001Calc);
    }
  }
  if (mioVX002001Calc!=L("VX002001"+nMod)){
    if (BI(95)!=3 && BI(95)!=4)
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1017","VX002001"+nMod,L("VX002001"+nMod),mioVX002001Calc);
  }
  // When VK001002 of module 00000001 is neither 12 nor 13, VX002001 plus VX003001 must equal
  // VX004001 to VX006001 (3242); with 12 or 13, those three must be zero (3237, 3236, 3264).
  if (L("VK00100200000001")!=12&&L("VK00100200000001")!=13){
    mioCreditoDaRipartire = L("VX002001"+nMod)+L("VX003001"+nMod);
    mioCreditoRipartito = L("VX004001"+nMod)+ L("VX005001"+nMod)+L("VX006001"+nMod);
    if (mioCreditoDaRipartire!=mioCreditoRipartito){
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3242","VX002001"+nMod,mioCreditoDaRipartire,mioCreditoRipartito);
    }
  }else{
    if (L("VX004001"+nMod)!=0) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3237","VX004001"+nMod,"","");
    if (L("VX005001"+nMod)!=0) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3236","VX005001"+nMod,"","");
    if (L("VX006001"+nMod)!=0) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3264","VX006001"+nMod,"","");
  }
  return rc;
}
/**
 * Il quadro VT è unico per tutti i moduli.
 */
public int liquidaVT(){
  String nMod = Util.formNum(8,1);
  int rc=0;
  long mioVT001001 =0;
  long mioVT001002 =0;
  // VT001001 is column 3 plus column 5, and VT001002 is column 4 plus column 6; both are inserted
  // and then compared exactly.
  mioVT001001 = L("VT001003"+nMod) + L("VT001005"+nMod); 
  mioVT001002 = L("VT001004"+nMod) + L("VT001006"+nMod);  
  inserisciCampo("VT001001"+nMod,mioVT001001);
  inserisciCampo("VT001002"+nMod,mioVT001002);
  
  if (mioVT001001!=L("VT001001"+nMod))
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VT001001"+nMod,L("VT001001"+nMod),mioVT001001);
  
  if (mioVT001002!=L("VT001002"+nMod))
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VT001002"+nMod,L("VT001002"+nMod),mioVT001002);
  
  return rc;
}

/**
 * Il quadro VX è unico per tutti i moduli.
 */
public int liquidaVXAssistenza(){
  // Assistenza counterpart of liquidaVX, with the confirmation severity and the credit split
  // checked without the VK001002 test. It then writes the highest VA module number into recordB
  // position 209, sets position 210 to 1, and rebuilds V1000001 of module 00000001 including VD
  // and VX.
  String nMod = Util.formNum(8,1);
  int rc=0;
  long mioCreditoTot = 0;
  long mioCreditoRip = 0;
  long mioVX001001Calc = 0;
  long mioVX002001Calc = 0;
  long mioSommaCredito = 0;
  long mioSommaDebito = 0;
  
  // The field max becomes the VL module count, used when piuPart is positive.
  max=numeroModuliQuadro("VL");

  String quadriCompilati="";
  
  if (dich.esisteCampo("VA00500100000001")){
    if (BL(95)!=3&&BL(95)!=4){
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3310","VA00500100000001","","");
    }
    mioVX001001Calc = L("VL03800100000001") + L("VL03800100000002");
    mioVX002001Calc = L("VL03900100000001") + L("VL03900100000002");

  }
  
  else if (piuPart>0){
    for (int i=1;i<=max;i++){
      String nModI = Util.formNum(8,i);
      mioSommaCredito = mioSommaCredito + L("VL039001"+nModI);
      mioSommaDebito = mioSommaDebito + L("VL038001"+nModI);
    }
    if (mioSommaCredito > mioSommaDebito){
      mioVX001001Calc = 0;
      mioVX002001Calc = mioSommaCredito - mioSommaDebito;
    }else{
      mioVX001001Calc = mioSommaDebito - mioSommaCredito;
      mioVX002001Calc = 0;
    }
  }else{
    mioVX002001Calc = L("VL03900100000001");
    mioVX001001Calc = L("VL03800100000001");
  }
  if (BI(95)!=3&&BI(95)!=4){
    if (mioVX001001Calc>10){
      if (L("VX001001"+nMod)!=mioVX001001Calc)
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1018","VX001001"+nMod,L("VX001001"+nMod),mioVX001001Calc);
    }else{ 
      if (L("VX001001"+nMod)!=mioVX001001Calc && L("VX001001"+nMod)!=0)
        rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3277","VX001001"+nMod,L("VX001001"+nMod),mioVX001001Calc);
    }
  }
  if (mioVX002001Calc!=L("VX002001"+nMod)){
    if (BI(95)!=3 && BI(95)!=4)
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1017","VX002001"+nMod,L("VX002001"+nMod),mioVX002001Calc);
  }
  mioCreditoTot = L("VX002001"+nMod)+ L("VX003001"+nMod);
  mioCreditoRip = L("VX004001"+nMod)+ L("VX005001"+nMod) + L("VX006001"+nMod);
  if (mioCreditoTot!=mioCreditoRip){
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3242","VX002001"+nMod,mioCreditoRip,mioCreditoTot);
  }
  
  int numMaxMod = dich.maxModuliDaQuadro("VA");
  // Util.formNum(3, ...) formats the highest VA module number for position 209.
  recordB.impostaValore(Util.formNum(3,numMaxMod),209);
  recordB.impostaValore("1",210);
  if (dich.esisteQuadroModulo("VA"+nMod)) quadriCompilati = quadriCompilati+"VA";
  if (dich.esisteQuadroModulo("VB"+nMod)) quadriCompilati = quadriCompilati+"VB";
  if (dich.esisteQuadroModulo("VC"+nMod)) quadriCompilati = quadriCompilati+"VC";
  if (dich.esisteQuadroModulo("VD"+nMod)) quadriCompilati = quadriCompilati+"VD";
  if (dich.esisteQuadroModulo("VE"+nMod)) quadriCompilati = quadriCompilati+"VE";
  if (dich.esisteQuadroModulo("VF"+nMod)) quadriCompilati = quadriCompilati+"VF";
  if (dich.esisteQuadroModulo("VG"+nMod)) quadriCompilati = quadriCompilati+"VG";
  if (dich.esisteQuadroModulo("VJ"+nMod)) quadriCompilati = quadriCompilati+"VJ";
  if (dich.esisteQuadroModulo("VH"+nMod)) quadriCompilati = quadriCompilati+"VH";
  if (dich.esisteQuadroModulo("VL"+nMod)) quadriCompilati = quadriCompilati+"VL";
  if (dich.esisteQuadroModulo("VO"+nMod)) quadriCompilati = quadriCompilati+"VO";
  if (dich.esisteQuadroModulo("VT"+nMod)) quadriCompilati = quadriCompilati+"VT";
  if (dich.esisteQuadroModulo("VX"+nMod)) quadriCompilati = quadriCompilati+"VX";
  //trattiamo il campo V1000001 a parte
  
  if (quadriCompilati.trim().length()<17){    
    quadriCompilati=Util.formStr(16,quadriCompilati,'R');
  }else{
    quadriCompilati=Util.formStr(quadriCompilati.trim().length(),quadriCompilati,'R');
  }  
  
  inserisciCampo("V1000001"+nMod,quadriCompilati);
  
  return rc;
}

/**
 * Il quadro VY è unico per tutti i moduli.
 */
public int liquidaVY(){
  String nMod = Util.formNum(8,1);
  int rc=0;
  
  // VY001001 mirrors VW038001 with the same over-10 rule as liquidaVX, and VY002001 must equal
  // VW039001 exactly.
  long mioVY001001Calc = L("VW038001"+nMod);
  if (mioVY001001Calc>10){
    if (mioVY001001Calc!=L("VY001001"+nMod))
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VY001001"+nMod,L("VY001001"+nMod),mioVY001001Calc);
    }else{ 
    if (L("VY001001"+nMod)!=mioVY001001Calc && L("VY001001"+nMod)!=0)
      rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3277","VY001001"+nMod,L("VY001001"+nMod),mioVY001001Calc);
  }
  long mioVY002001Calc = L("VW039001"+nMod);
  if (mioVY002001Calc != L("VY002001"+nMod))
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"1018","VY002001"+nMod,L("VY002001"+nMod),mioVY002001Calc);
  long creditoDaRipartire = 0;
  long creditoRipartito = 0;
  // VY002001 plus VY003001 must equal VY004001 to VY006001 (3295), and VY004002 may not exceed
  // VY004001 (3235).
  creditoDaRipartire = L("VY002001"+nMod)+L("VY003001"+nMod);
  creditoRipartito = L("VY004001"+nMod)+ L("VY005001"+nMod)+L("VY006001"+nMod);
  if (creditoDaRipartire!=creditoRipartito){
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3295","VY002001"+nMod, creditoDaRipartire, creditoRipartito);
  }  
  if (L("VY004002"+nMod) > L("VY004001"+nMod)){
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3235","VY004002"+nMod,L("VY004002"+nMod),"");    
  }
  return rc;
}


/**
 * La funzione invocata ritorna il numero massimo di moduli utilizzati 
 * per la compilazione dei quadri IVA (almeno 1).
 * 
 * @return int moduloMax  
 */
public int maxModuliIVA(){
  // Starts at 1, so a declaration without any of these quadri gives 1.
  int moduloMax = 1;
  String quadro = "";
  int modulo = 0;
  String[] quadri = {
      "VA","VB","VC","VD","VE","VF","VG","VH","VJ","VL","VO"
  };
  for(int rr=0;rr< 11;rr++){ 
    quadro=quadri[rr]; 
    if (dich.esisteQuadro(quadro)){
      // Takes the last module number returned for the quadro and parses it with Integer.parseInt,
      // so 00000003 gives 3; a non-numeric module string would throw NumberFormatException.
      String nElementi = (String)dich.ricavaModuliDaQuadro(quadro).lastElement();
      modulo = Integer.parseInt(nElementi);
    }else
      modulo = 0;
    if (modulo > moduloMax)
      moduloMax=modulo;
  }
  return moduloMax;

}

/**
 * Ricava la lista dei moduli alla LSEZ2: un numero di modulo per ciascun
 * valore distinto del campo VA001001.
 * Resituisce la lista dei numeri di modulo, di 8 caratteri ciascuno.
 */

public Vector ricavaModuliDaLsez2(){
  boolean flEsiste = false;
  Vector numeri = new Vector();
  Vector elementi = new Vector();
  // VA005001 on module 00000001 short-circuits the search to modules 1 and 2.
  if (getDichiarazione().esisteCampo("VA00500100000001")){
    numeri.addElement("00000001");  
    numeri.addElement("00000002");
    return numeri;
  }else{
    // Module 00000001 without VA001001 is listed first.
    if (! getDichiarazione().esisteCampo("VA00100100000001"))
      numeri.addElement("00000001");
  }
  Vector appoggioListaCampi = getDichiarazione().ricavaCampi("VA","001","001",null,true);

  Enumeration listaCampi = appoggioListaCampi.elements();
  while(listaCampi.hasMoreElements()){
    Campo mioCampo=(Campo)listaCampi.nextElement();
    Enumeration listaElementi = elementi.elements();
    String valore = mioCampo.getValore();
    // Vector.elements enumerates live, so after the first value is added here the loop below finds
    // it and does not add it again. Example: A on module 2, B on 3 and A on 4 add modules 2 and 3.
    if(!listaElementi.hasMoreElements()){
      elementi.addElement(valore);
      numeri.addElement(mioCampo.getNumModello());
    }
    flEsiste = false;
    while(listaElementi.hasMoreElements()){
      String valoreMem =(String) listaElementi.nextElement();
      if (valore.equals(valoreMem)){
	      flEsiste = true;
      }
    }
    if (!flEsiste){
	    elementi.addElement(valore);
	    numeri.addElement(mioCampo.getNumModello());
    }
  }  
  return numeri;
}

/**
 * In questo metodo devono essere caricati i valori per le costanti.
 */
public void valorizzaCostanti(){
  // ANNO_RIFERIMENTO is one less than ANNO_PRESENTAZIONE. azzeraRC clears the code that
  // liquidaTRecB later reads through restituisciRC.
  Costanti.ANNO_PRESENTAZIONE = 2006; 
  Costanti.ANNO_RIFERIMENTO = Costanti.ANNO_PRESENTAZIONE - 1;
  Costanti.azzeraRC();
  if (BI(8) == 1)  
    Costanti.CONFERMA = 8;    
   else
    Costanti.CONFERMA = 14;

  // BLOCCANTE_NO_BP drops to WARNING only when AI(4) is 7 or 8 and BI(252) is 1, the same
  // condition under which liquida lowers codGravDatiIncoerenti.
  if (AI(4)==7 || AI(4)==8){
	  if (BI(252) == 1)
      Costanti.BLOCCANTE_NO_BP = Costanti.WARNING;  	  
    else
      Costanti.BLOCCANTE_NO_BP = Costanti.BLOCCANTE;  	  
  }else
    Costanti.BLOCCANTE_NO_BP = Costanti.BLOCCANTE;
}
}
