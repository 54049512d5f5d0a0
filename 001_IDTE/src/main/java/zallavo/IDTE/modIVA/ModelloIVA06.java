package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import java.util.Vector;

/**
 * IVA model checks: the assistance entry point that dispatches to the
 * liquidation of each quadro, and the checks that compare the quadri of the
 * IVA model against each other.
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {

//	variabili che comunicano con lo svolgimento del servizio di assistenza
	public String codiceFiscale = "";
	int max = 0;
	boolean pptt_bank = false;
	int piuPart = 0;
	public String tipo_ModUnico = "";
	boolean assistenza = false;
	public String part_Iva = "";
	public static int CTR_C_INDEX = 1;

		public void liquidaAssistenza(String quadro, String modulo) {
		liquidaAssistenza(quadro, modulo, false);
	}

		private boolean isIVAAutonoma;
		
	public void liquidaAssistenza(String quadro, String modulo, boolean isAutonoma) {
		int rc = 0;
		
			codiceFiscale = BS(2);
		
			codFiscDichiarante = BS(2);
			boolean nonSoloVO = false;
			part_Iva = BS(28);
			this.codGravConferma = 16;
			this.codGravDatiIncoerenti = 16;
			this.CODWARNING = 4;
			this.isIVAAutonoma = isAutonoma;
			
			// Assistance mode is on only when the current system is 0; inserisciCampo writes
			// fields by the same test.
			assistenza = (BaseTelem.currentSystem == 0) ? true  : false;
			// Tells whether this modulo has any quadro other than VO and AN. The checks on code
			// 3179 and 3298 apply only in that case.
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
			
			// The AN liquidation runs before the partita IVA check, and VA runs before the check
			// that VA002001 exists. The other quadri follow, and each runs only when its code
			// matches quadro.
			if (quadro.equals("AN")) {
				liquidaTRecBAssistenza();
			}
			// A partita IVA of "0" is reported only when quadri other than VO are present.
			if(BS(28).trim().equals("0") && nonSoloVO)  {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codiceFiscale,"3179",
						"XXB28",BS(28),"");
			}
			if (quadro.equals("VA")) {
				liquidaVA(modulo);
			}
			// This check is skipped for the AN quadro. Every other quadro, VA included, reports a
			// missing VA002001 for this modulo when quadri other than VO are present.
			if(!quadro.equals("AN") && !dich.esisteCampo("VA002001" + Util.formNum(8, modulo)) && nonSoloVO) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codiceFiscale,"3298",
						"VA002001" + Util.formNum(8, modulo),"","");
			}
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
	 * Checks that compare the quadri of one modulo against each other; mm is zero-padded to eight
	 * digits (for example "1" becomes "00000001") so it can be appended to quadro and field codes.
	 * Each failed check adds one diagnostic through rc, and rc is returned.
	 */
	public int controllaCongrQuadri(String mm) {
		String nMod = Util.formNum(8, mm);
		int rc = 0;
		// Runs before any of the checks, so the VG fill for this modulo is done before the VG
		// fields are tested below.
		liquidaVGriempi(nMod, "VL");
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
			if (dich.esisteQuadroModulo("VD" + nMod) &&
					dich.esisteQuadroModulo("VK" + nMod)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
						codiceFiscale, "3300",
						"VD      " + nMod, "",
						"");
			}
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
			if (dich.esisteCampo("VE033001" + nMod) &&
					!dich.esisteCampo("VA020001" + nMod) &&
					!dich.esisteCampo("VG000003" + nMod)) {
				rc = Diagnostici.DIA(rc, codGravConferma,
						codiceFiscale, "3253",
						"VE033001" + nMod, L("VE033001" + nMod),
						"");
			}
			
			if (dich.esisteCampo("VG000007" + nMod)) {
				if (dich.esisteCampo("VA007001" + nMod))
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3254",
							"VA07001" + nMod, "",
							"");
				if (dich.esisteCampo("VA007002" + nMod)) 
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
							codiceFiscale, "3254",
							"VA07002" + nMod, "",
							"");
			}
			if (dich.esisteCampo("VA005001" + nMod)) {
				if (BL(95) != 3 && BL(95) != 4) {
					rc = Diagnostici.DIA(rc, codGravConferma,
							codiceFiscale, "3310",
							"VA005001" + nMod, "",
							"");					
				}
				// The VA005001 field is accepted only on the first modulo; any other modulo that
				// has it is reported.
				if (!nMod.equals("00000001")){
					rc = Diagnostici.DIA(rc, codGravConferma,
							codiceFiscale, "3308",
							"VA005001" + nMod, "",
							"");
				}
			}
			// When the first modulo has VA005001, every later modulo's check reports it unless the
			// declaration has exactly two moduli.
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
	 * Reports a warning for each of the VO, VC, VK and VH quadri that has more moduli than the
	 * distinct VA001001 values plus one. For example, 2 distinct values allow up to 3 moduli.
	 * piuPart is set to 1 when at least one value is found.
	 */
	public int controllaPiuAtt(){
		int rc = 0;
		Vector partiteDiverse = null;
		// Gives the distinct values of VA001001 across the moduli. Its size is the limit used for
		// every quadro below.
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
	 * On system 0 the value is rounded to the nearest whole number before it is written. On any
	 * other system only codes starting with X, Y or Z are written, unrounded, and all other codes
	 * are dropped.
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

	@Override
	public void inserisciCampo(String codice, String valore) {
		// Uses the same write rule as the numeric form, without rounding.
		if (BaseTelem.currentSystem == 0)
			dich.scriviValoreCampo(codice, valore);
		else if ((codice.charAt(0) == 'X' ||
				codice.charAt(0) == 'Y' ||
				codice.charAt(0) == 'Z'))
			dich.scriviValoreCampo(codice, valore);	
	}
}
