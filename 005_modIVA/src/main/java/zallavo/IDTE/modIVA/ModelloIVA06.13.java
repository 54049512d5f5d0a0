/*
 * Checks an IVA return's summary sections against values recomputed from other sections and folds
 * each mismatch into a return code through Diagnostici.DIA. liquidaVXAssistenza rebuilds
 * VX001/VX002 from VL038/VL039, checks how the credit is split, writes module data into record B
 * and stores the list of sections present in module 1. liquidaVY does the same for VY against VW.
 * The helpers count modules per section and pick module numbers from VA001, and valorizzaCostanti
 * writes the static values in Costanti that this class shares with other code.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.liquidatori2006.Costanti;

import java.util.Enumeration;
import java.util.Vector;

public class ModelloIVA06 extends LiquidatoreOld
    implements Assistenza
{

    /**
     * Highest VL module number; it is overwritten at the start of every liquidaVXAssistenza call.
     */
    int max = 0;
    /**
     * When greater than zero, liquidaVXAssistenza sums VL038/VL039 over every module up to max
     * instead of reading single modules; this class only reads it.
     */
    int piuPart = 0;
    public String codiceFiscale = "";

    public int liquidaVXAssistenza()
    {
        // Field ids are section, row, column and this 8-digit module number; every VX check here
        // reads module 1.
        String nMod = Util.formNum(8, 1);
        int rc = 0;
        long mioCreditoTot = 0L;
        long mioCreditoRip = 0L;
        long mioVX001001Calc = 0L;
        long mioVX002001Calc = 0L;
        long mioSommaCredito = 0L;
        long mioSommaDebito = 0L;
        max = numeroModuliQuadro("VL");
        String quadriCompilati = "";
		// in presenza del VA005 i valori attesi di VX001 e VX002 sommano VL038 e VL039 dei moduli 1 e 2
		if(dich.esisteCampo("VA00500100000001")){
			// Diagnostic 3310 fires when VA005 exists unless position 95 of record B reads 3 or 4;
			// those same two values also skip the VX001 and VX002 checks below.
			if (BL(95) != 3L && BL(95) != 4L)
				rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3310", "VA00500100000001", "", "");
			mioVX001001Calc = L("VL03800100000001")+L("VL03800100000002");
			mioVX002001Calc = L("VL03900100000001")+L("VL03900100000002");
		}
        // This branch replaces any VA005 sums with the net balance. For example, debits of 500 and
        // credits of 800 give VX001 0 and VX002 300.
        if(piuPart>0){
			for (int i=1;i<=max;i++) {
				String nModI = Util.formNum(8, i);
				mioSommaCredito += L("VL039001"+nModI);
				mioSommaDebito += L("VL038001"+nModI);
			}
	        if ( mioSommaCredito>mioSommaDebito ) {
	        	mioVX001001Calc = 0;
	        	mioVX002001Calc = mioSommaCredito - mioSommaDebito;
			} else {
				mioVX001001Calc = mioSommaDebito - mioSommaCredito;
				mioVX002001Calc = 0;
			}
        } else if (!dich.esisteCampo("VA00500100000001")) {
			mioVX002001Calc = L("VL03900100000001");
        	mioVX001001Calc = L("VL03800100000001");
        }
        //Diagnostico 1018: VX001001>10 e diverso dal valore calcolato
		if ( BI(95) != 3 && BI(95) != 4 ) {
			// Above 10 any difference gives 1018. At 10 or less a declared zero is accepted and
			// any other mismatch gives 3277. For example, a computed value of 8 with 0 declared
			// passes, but with 5 declared it raises 3277.
			if (mioVX001001Calc > 10){
		        if (L("VX001001" + nMod) != mioVX001001Calc)
			        rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "1018", "VX001001" + nMod, L("VX001001"+nMod), mioVX001001Calc);
			}
			else if (L("VX001001" + nMod) != mioVX001001Calc  &&  L("VX001001" + nMod)!=0) {
				rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3277", "VX001001" + nMod, L("VX001001"+nMod), mioVX001001Calc);
			}
		}
        // VX002 is compared exactly, with no threshold and no tolerance for zero.
        if(mioVX002001Calc!=L("VX002001"+nMod) && BI(95)!=3 && BI(95)!=4)
            rc = Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"1017","VX002001"+nMod,L("VX002001"+nMod),mioVX002001Calc);
        // The split check uses only declared values: VX002 plus VX003 must equal VX004 plus VX005
        // plus VX006.
        mioCreditoTot = L("VX002001"+nMod)+L("VX003001"+nMod);
        mioCreditoRip = L("VX004001"+nMod)+L("VX005001"+nMod)+L("VX006001"+nMod);
        if(mioCreditoTot!=mioCreditoRip)
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3242","VX002001"+nMod,mioCreditoRip,mioCreditoTot);
		int numMaxMod = dich.maxModuliDaQuadro("VA");
		// Position 209 gets the VA module count as three digits, and position 210 is set to 1.
		recordB.impostaValore(Util.formNum(3,numMaxMod), 209);
		recordB.impostaValore("1", 210);
		
		// elenco dei quadri presenti nel modulo 1
		if ( dich.esisteQuadroModulo("VA"+nMod) ) quadriCompilati += "VA";
		if ( dich.esisteQuadroModulo("VB"+nMod) ) quadriCompilati += "VB";
		if ( dich.esisteQuadroModulo("VC"+nMod) ) quadriCompilati += "VC";
		if ( dich.esisteQuadroModulo("VD"+nMod) ) quadriCompilati += "VD";
		if ( dich.esisteQuadroModulo("VE"+nMod) ) quadriCompilati += "VE";
		if ( dich.esisteQuadroModulo("VF"+nMod) ) quadriCompilati += "VF";
		if ( dich.esisteQuadroModulo("VG"+nMod) ) quadriCompilati += "VG";
		if ( dich.esisteQuadroModulo("VJ"+nMod) ) quadriCompilati += "VJ";
		if ( dich.esisteQuadroModulo("VH"+nMod) ) quadriCompilati += "VH";
		if ( dich.esisteQuadroModulo("VL"+nMod) ) quadriCompilati += "VL";
		if ( dich.esisteQuadroModulo("VO"+nMod) ) quadriCompilati += "VO";
		if ( dich.esisteQuadroModulo("VT"+nMod) ) quadriCompilati += "VT";
		if ( dich.esisteQuadroModulo("VX"+nMod) ) quadriCompilati += "VX";
		// Thirteen two-letter codes give at most 26 characters. Lists of up to eight codes are
		// formatted to width 16, and longer lists keep their own length.
		if((quadriCompilati.trim()).length()<17)
	        quadriCompilati = Util.formStr(16,quadriCompilati,'R');
		else
			quadriCompilati = Util.formStr(quadriCompilati.trim().length(),quadriCompilati,'R');
	    inserisciCampo("V1000001"+nMod, quadriCompilati);
        return rc;
    }
        
    /**
     * VY001 follows the same above-10 rule against VW038. VY002 must equal VW039 exactly and is
     * reported as 1018. VY002 plus VY003 must match VY004 to VY006 (3295), and 3235 fires when
     * VY004002 exceeds VY004001.
     */
    public int liquidaVY()
    {
        String nMod = Util.formNum(8, 1);
        int rc = 0;
        long mioVY001001Calc = L("VW038001"+nMod);
        //Diagnostico 1018: VY001001>10 e diverso dal valore calcolato
		if (mioVY001001Calc > 10)
	        {if (L("VY001001" + nMod) != mioVY001001Calc)
	            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VY001001" + nMod, L("VY001001"+nMod), mioVY001001Calc);
	        }
		else if (L("VY001001" + nMod) != mioVY001001Calc  &&  L("VY001001" + nMod)!=0) {
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3277", "VY001001" + nMod, L("VY001001"+nMod), mioVY001001Calc);
		}
        long mioVY002001Calc = L("VW039001"+nMod);
        if (mioVY002001Calc != L("VY002001" + nMod)){
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "1018", "VY002001" + nMod, L("VY002001"+nMod), mioVY002001Calc);
		}
        long creditoDaRipartire = L("VY002001"+nMod)+L("VY003001"+nMod);
        long creditoRipartito = L("VY004001"+nMod)+L("VY005001"+nMod)+L("VY006001"+nMod);
        if(creditoDaRipartire != creditoRipartito)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codiceFiscale, "3295","VY002001"+nMod,creditoDaRipartire,creditoRipartito);
		if(L("VY004002"+nMod)>L("VY004001"+nMod))
			rc = Diagnostici.DIA(rc, codGravConferma, codiceFiscale, "3235", "VY004002"+nMod, L("VY004002"+nMod), "");
			
		return rc;
    }

    /**
     * Parses the last element of the section's module list, which is the highest number only if
     * the list is ascending. An absent section gives 1, not 0.
     */
    public int numeroModuliQuadro(String quadro)
    {
        int numMaxMod = 1;
        if (dich.esisteQuadro(quadro)) numMaxMod = Integer.parseInt((String)dich.ricavaModuliDaQuadro(quadro).lastElement());
        return numMaxMod;
    }
        
	/**
	 * Scans the eleven sections in the array, leaving out VT and VX. The result never drops below
	 * 1.
	 */
	public int maxModuliIVA() {
        int moduloMax = 1;
        String quadro = "";
        int modulo = 0;
        String quadri[] = {"VA","VB","VC","VD","VE","VF","VG","VH","VJ","VL","VO"};
        for(int rr=0;rr<11;rr++){
			quadro = quadri[rr];
	        if ( dich.esisteQuadro(quadro) ) modulo = Integer.parseInt((String)dich.ricavaModuliDaQuadro(quadro).lastElement());
	        else modulo = 0;
	        if ( modulo > moduloMax ) moduloMax = modulo;
		}
        return moduloMax;                    
	}

	/**
	 * With VA005 it returns modules 1 and 2 at once. Otherwise it keeps the module of each
	 * VA001001 value the first time that value appears. For example, values A, A and B in modules
	 * 1, 2 and 3 keep modules 1 and 3.
	 */
	public Vector ricavaModuliDaLsez2() {
		boolean flEsiste = false;
		Vector numeri = new Vector();
		Vector elementi = new Vector();
		String valoreMem;
		if (getDichiarazione().esisteCampo("VA00500100000001")){
			numeri.addElement("00000001");
			numeri.addElement("00000002");
			return numeri;
		}
		else if (!getDichiarazione().esisteCampo("VA00100100000001")){
			// senza VA001 nel modulo 1 si assegna direttamente il numero 00000001
			numeri.addElement("00000001");
		}

		Vector appoggioListaCampi = new Vector();
		appoggioListaCampi = getDichiarazione().ricavaCampi("VA","001","001",null,true);
		Enumeration listaCampi = appoggioListaCampi.elements();  
		while (listaCampi.hasMoreElements()) {
			Campo mioCampo = (Campo)listaCampi.nextElement();
			Enumeration listaElementi = elementi.elements();
			String valore = mioCampo.getValore();
			if (!listaElementi.hasMoreElements()){
				elementi.addElement(valore);
				numeri.addElement(mioCampo.getNumModello());
			}
			flEsiste = false;
			while (listaElementi.hasMoreElements()){
				// guardo in memoria
				valoreMem = (String)listaElementi.nextElement();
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
	
	public void valorizzaCostanti(){
		// These are static fields, so every later reader of Costanti sees these years and codes
		// until this method runs again.
		Costanti.ANNO_PRESENTAZIONE = 2006;
		Costanti.ANNO_RIFERIMENTO = Costanti.ANNO_PRESENTAZIONE-1;
		Costanti.azzeraRC();

		if (BI(8) == 1)
			Costanti.CONFERMA = 8;
		else 
			Costanti.CONFERMA = 14;

		// The code is 4 only when AI(4) is 7 or 8 and position 252 of record B is 1; otherwise it
		// is 16.
		if ((AI(4) == 7 || AI(4) == 8) && BI(252) == 1) {
			Costanti.BLOCCANTE_NO_BP = 4;
		} else
			Costanti.BLOCCANTE_NO_BP = 16;
	}

}
