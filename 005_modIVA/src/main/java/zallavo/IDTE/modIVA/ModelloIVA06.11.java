/*
 * Checks the VL section balances and the VO field combinations of a declaration split into
 * numbered modules, and reports each discrepancy through Diagnostici.DIA. Each reporting method
 * formats its module argument with Util.formNum and appends it to field codes. It reads values
 * with L or dich and passes rc through successive DIA calls, returning the last code. Three VL
 * methods weigh debits (VL007001 plus VL020001 to VL025001) against credits (VL007002 plus
 * VL026001 to VL031001) and put the surplus in VL032001 or VL033001. Two fields are shared:
 * codiceFiscale labels every diagnostic, and max is written by liquidaVLsez2Trasf and read by
 * liquidaVLsez2PiuAtt.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {
	
	/**
	 * Module count, assigned in this class only by liquidaVLsez2Trasf from dich.maxModuli(); while
	 * it is still 0 the module loop in liquidaVLsez2PiuAtt adds nothing, so call order matters.
	 */
	int max = 0;
	/**
	 * Tax code passed to every DIA call here; nothing in this class assigns it, so it stays empty
	 * unless set from outside.
	 */
	public String codiceFiscale = "";

	/**
	 * Recomputes the balances, stores them with inserisciCampo before comparing, and reports
	 * mismatches at codGravConferma severity. Example: debits 1000 and credits 300 give VL033001 =
	 * 700 and VL032001 = 0.
	 */
	public int liquidaVLsez2FallAssistenza(String mm) {
		int rc = 0;
		String nMod = Util.formNum(8,mm);

		long sommaLDeb = 0;
		long sommaLCred = 0;
		long mioVL033001Calc = 0;
		long mioVL032001Calc = 0;
		long mioVL038001Calc = 0;
		long mioVL039001Calc = 0;

		sommaLDeb = L("VL007001"+nMod)+L("VL020001"+nMod)+L("VL021001"+nMod)+L("VL022001"+nMod)+L("VL023001"+nMod)+L("VL024001"+nMod)+L("VL025001"+nMod);
		sommaLCred = L("VL007002"+nMod)+L("VL026001"+nMod)+L("VL027001"+nMod)+L("VL028001"+nMod)+L("VL029001"+nMod)+L("VL030001"+nMod)+L("VL031001"+nMod);
		// The comparison is strict, so equal debits and credits leave both results at 0, because
		// the else branch writes 0 into VL033001.
		if(sommaLCred>sommaLDeb) mioVL032001Calc=(sommaLCred-sommaLDeb);
		else mioVL033001Calc=(sommaLDeb-sommaLCred);
		inserisciCampo("VL032001"+nMod,mioVL032001Calc);
		inserisciCampo("VL033001"+nMod,mioVL033001Calc);
		// L reads the field after inserisciCampo has stored the computed value in it.
		if (mioVL032001Calc!=L("VL032001"+nMod)) rc = Diagnostici.DIA(
			rc, super.codGravConferma, codiceFiscale, "1018", "VL032001"+nMod,
			L("VL032001"+nMod), mioVL032001Calc);
		if (mioVL033001Calc!=L("VL033001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravConferma, codiceFiscale, "1018", "VL033001"+nMod,
			L("VL033001"+nMod), mioVL033001Calc);

		// The test uses the stored VL033001, not the local value. A debit balance gives VL038001 =
		// VL033001 - VL034001 - VL035001 + VL036001, for example 700 - 100 - 0 + 50 = 650.
		// Otherwise VL039001 = VL032001 - VL037001.
		if (L("VL033001"+nMod)>0) {
			mioVL038001Calc = (L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+L("VL036001"+nMod));
			mioVL039001Calc = 0;
		} else {
			mioVL038001Calc = 0;
			mioVL039001Calc = L("VL032001"+nMod)-L("VL037001"+nMod);
		}

		inserisciCampo("VL038001"+nMod,mioVL038001Calc);
		inserisciCampo("VL039001"+nMod,mioVL039001Calc);
		if (mioVL038001Calc!=L("VL038001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravConferma, codiceFiscale, "1018", "VL038001"+nMod,
			L("VL038001"+nMod), mioVL038001Calc);
		if (mioVL039001Calc!=L("VL039001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravConferma, codiceFiscale, "1018", "VL039001"+nMod,
			L("VL039001"+nMod), mioVL039001Calc);
		return rc;
    }


	/**
	 * Uses the same arithmetic as liquidaVLsez2FallAssistenza but writes no field. Every
	 * difference from the declared values is reported at codGravDatiIncoerenti severity.
	 */
	public int liquidaVLsez2MonoModulo(String mm) {
		int rc = 0;
		String nMod = Util.formNum(8,mm);

		long sommaLDeb = 0;
		long sommaLCred = 0;
		long mioVL033001Calc = 0;
		long mioVL032001Calc = 0;
		long mioVL038001Calc = 0;
		long mioVL039001Calc = 0;

		sommaLDeb = L("VL007001"+nMod)+L("VL020001"+nMod)+L("VL021001"+nMod)+L("VL022001"+nMod)+
			L("VL023001"+nMod)+L("VL024001"+nMod)+L("VL025001"+nMod);
		sommaLCred = L("VL007002"+nMod)+L("VL026001"+nMod)+L("VL027001"+nMod)+L("VL028001"+nMod)+
			L("VL029001"+nMod)+L("VL030001"+nMod)+L("VL031001"+nMod);
		if(sommaLCred>sommaLDeb) mioVL032001Calc=(sommaLCred-sommaLDeb);
		else mioVL033001Calc=(sommaLDeb-sommaLCred);

		if (mioVL032001Calc!=L("VL032001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL032001"+nMod,
			L("VL032001"+nMod), mioVL032001Calc);
		if (mioVL033001Calc!=L("VL033001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL033001"+nMod,
			L("VL033001"+nMod), mioVL033001Calc);

		// The branch depends on the declared VL033001, so a wrong declared value also decides
		// which of VL038001 and VL039001 is expected to be nonzero.
		if (L("VL033001"+nMod)>0) {
			mioVL038001Calc = (L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+
				L("VL036001"+nMod));
			mioVL039001Calc = 0;
		} else {
			mioVL038001Calc = 0;
			mioVL039001Calc = L("VL032001"+nMod)-L("VL037001"+nMod);
		}

		if (mioVL038001Calc!=L("VL038001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL038001"+nMod,
			L("VL038001"+nMod), mioVL038001Calc);
		if (mioVL039001Calc!=L("VL039001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL039001"+nMod,
			L("VL039001"+nMod), mioVL039001Calc);

		return rc;
	}


	/**
	 * The argument mm is not used: the row totals come from module 1, while VL007001 and VL007002
	 * are summed over modules 1 to max. Example: two modules with VL007001 of 400 and 600 add 1000
	 * to the debits.
	 */
	public int liquidaVLsez2PiuAtt(String mm) {
		int rc = 0;
		String nMod = Util.formNum(8, 1);

		long sommaLDeb = 0;
		long sommaLCred = 0;
		long mioVL033001Calc = 0;
		long mioVL032001Calc = 0;
		long mioVL038001Calc = 0;
		long mioVL039001Calc = 0;
		long sommaVL007001 = 0;
		long sommaVL007002 = 0;

			for(int i=1; i<=max; i++){
				String nModI = Util.formNum(8, i);
				sommaVL007001 = sommaVL007001+L("VL007001"+nModI);
				sommaVL007002 = sommaVL007002+L("VL007002"+nModI);
			}
		sommaLDeb = sommaVL007001+L("VL020001"+nMod)+L("VL021001"+nMod)+L("VL022001"+nMod)+
			L("VL023001"+nMod)+L("VL024001"+nMod)+L("VL025001"+nMod);
		sommaLCred = sommaVL007002+L("VL026001"+nMod)+L("VL027001"+nMod)+L("VL028001"+nMod)+
			L("VL029001"+nMod)+L("VL030001"+nMod)+L("VL031001"+nMod);
		if(sommaLCred>sommaLDeb) mioVL032001Calc=(sommaLCred-sommaLDeb);
		else mioVL033001Calc=(sommaLDeb-sommaLCred);

		if (mioVL032001Calc!=L("VL032001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL032001"+nMod,
			L("VL032001"+nMod), mioVL032001Calc);
		if (mioVL033001Calc!=L("VL033001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL033001"+nMod,
			L("VL033001"+nMod), mioVL033001Calc);

		if (L("VL033001"+nMod)>0) {
			mioVL038001Calc = (L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+L("VL036001"+nMod));
			mioVL039001Calc = 0;
		} else {
			mioVL038001Calc = 0;
			mioVL039001Calc = L("VL032001"+nMod)-L("VL037001"+nMod);
		}

		if (mioVL038001Calc!=L("VL038001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL038001"+nMod,
			L("VL038001"+nMod), mioVL038001Calc);
		if (mioVL039001Calc!=L("VL039001"+nMod)) rc=Diagnostici.DIA(
			rc, super.codGravDatiIncoerenti, codiceFiscale, "1018", "VL039001"+nMod,
			L("VL039001"+nMod), mioVL039001Calc);

		return rc;
    }

	/**
	 * Collects the modules whose VA001001 value equals that of module mm, sums their VL007 fields,
	 * and adds the rows of module mm to rebuild the debit and credit balance.
	 */
	public int liquidaVLsez2Trasf(String mm) {
		String nMod = Util.formNum(8,mm);
		String appo = "";
		int rc = 0;

		long sommaVL007001=0;
		long sommaVL007002=0;
		long sommaDeb=0;
		long sommaCred=0;
		long mioVL033001=0;
		long mioVL032001=0;
		long mioVL038001=0;
		long mioVL039001=0;

		long appoggio=0;
		String nRiga="";
		String nModI="";
		// Module numbers whose VA001001 matches; module mm itself is always among them.
		Vector moduli = new Vector();


		appo = dich.prendiValoreCampo("VA001001"+nMod);

		max = dich.maxModuli();
		Hashtable nMod_partIva = new Hashtable();
		for (int i=1;i<=max;i++){
			nModI = Util.formNum(8,i);
			nMod_partIva.put(nModI, dich.prendiValoreCampo("VA001001"+nModI));
		}

		// moduli con lo stesso VA001001 del modulo corrente
		Enumeration codici = nMod_partIva.keys();
		// Hashtable enumeration order is unspecified, but the matches are only summed, so order
		// does not change the totals.
		while (codici.hasMoreElements()){
			String el = (String) codici.nextElement();
			if (nMod_partIva.get(el).equals(appo)) {
				moduli.addElement(el);
			}
		}

		for (int i=0;i<moduli.size();i++){
			sommaVL007001 = sommaVL007001+L("VL007001"+(String) moduli.elementAt(i));
		}
		for (int i=0;i<moduli.size();i++){
			sommaVL007002 = sommaVL007002+L("VL007002"+(String) moduli.elementAt(i));
		}

		// Adds rows 20 to 25 of module mm to the debits; the next loop adds rows 26 to 31 to the
		// credits.
		for (int rr=20;rr<26;rr++){
			nRiga = Util.formNum(3,rr);
			appoggio = appoggio+L("VL"+nRiga+"001"+nMod);
		}

		sommaDeb = appoggio+sommaVL007001;

		appoggio=0;
		for (int rr=26;rr<32;rr++){
		 	nRiga = Util.formNum(3,rr);
		 	appoggio = appoggio+L("VL"+nRiga+"001"+nMod);
		}

		sommaCred=appoggio+sommaVL007002;

		// Ties take the debit branch and leave both balances at 0, as in the other VL methods.
		double maggiore = Math.max(sommaDeb,sommaCred);
		if(maggiore == sommaDeb){
			mioVL033001 = sommaDeb-sommaCred;
		}else{
			mioVL032001 = sommaCred - sommaDeb;
		}

		mioVL038001=L("VL033001"+nMod)-L("VL034001"+nMod)-L("VL035001"+nMod)+L("VL036001"+nMod);

		mioVL039001=L("VL033001"+nMod)-L("VL037001"+nMod);

		return rc;
	}

	/**
	 * Raises CODWARNING diagnostics for VO fields of module mm that are present together. It tests
	 * only presence with dich.esisteCampo and never reads values.
	 */
	public int liquidaVO(String mm) {
		int rc = 0;
		String nMod = Util.formNum(8,mm);
		String riga="";
		String vo = "VO";
		String atto001;
		String atto002;
		String atto003;
		String atto004;
		int cc=0;
		// For each listed row, the presence of both column 001 and column 002 raises 3239 on the
		// 001 field.
		int nRighe[] = { 2, 4, 5, 6, 7, 8,12,20,21,30,31,32,33,40,50};
		for (int i=0;i<nRighe.length;i++){
			riga = Util.formNum(3,nRighe[i]);
			atto001 = vo+riga+"001"+nMod;
			atto002 = vo+riga+"002"+nMod;
			if (dich.esisteCampo(atto001) && dich.esisteCampo(atto002)) {
				rc=Diagnostici.DIA(rc,LiquidatoreOld.CODWARNING,codiceFiscale, "3239",atto001,"","");
			}
		}

		atto001 = "VO003001"+nMod;
		atto002 = "VO003002"+nMod;
		atto003 = "VO003003"+nMod;
		atto004 = "VO003004"+nMod;
		// Row 3 pairs column 001 with 002 and 003 with 004. Either pair raises one 3245, reported
		// on the padded row code rather than on a single field.
		if((dich.esisteCampo(atto001) && dich.esisteCampo(atto002)) ||
			(dich.esisteCampo(atto003) && dich.esisteCampo(atto004))){
			rc=Diagnostici.DIA(
				rc,LiquidatoreOld.CODWARNING,codiceFiscale, "3245","VO003   "+nMod,"","");
		}

		atto001 = "VO009001"+nMod;
		atto002 = "VO009004"+nMod;
		atto003 = "VO009003"+nMod;
		atto004 = "VO009005"+nMod;
		// Row 9 pairs columns differently: 001 with 004 and 003 with 005.
		if((dich.esisteCampo(atto001) && dich.esisteCampo(atto002)) ||
			(dich.esisteCampo(atto003) && dich.esisteCampo(atto004))){
			rc=Diagnostici.DIA(
				rc,LiquidatoreOld.CODWARNING,codiceFiscale, "3245","VO009   "+nMod,"","");
		}

		// Compares columns 1 to 15 of row 10 with the same column of row 11. Each clash raises its
		// own 3244 on the row 10 field.
		for(cc=1; cc<16;cc++){
 			atto001 = "VO010"+Util.formNum(3,cc)+nMod;
			atto002 = "VO011"+Util.formNum(3,cc)+nMod;
			if (dich.esisteCampo(atto001) && dich.esisteCampo(atto002) ) {
				rc=Diagnostici.DIA(
					rc,LiquidatoreOld.CODWARNING,codiceFiscale, "3244",atto001,"","");
			}
		}

		return rc;
	}

	
}
