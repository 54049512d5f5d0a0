package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.MainGen;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {

	private boolean isBanchePoste=false;
	boolean assistenza=false;

	boolean sostPNF=false;


//verifica se il 770 è trasmissibile via internet
	public boolean isInternetFile() {
		// si possono inviare via internet solo quelle dichiarazioni per le quali:
		// 	a) il numero di certificazioni di lavoro dipendente e autonomo non supera 20
		//	b) il numero di righi compilati non supera 20

		//	c) si tratti di una dichiarazione di Assistenza oppure
		//	   di una dichiarazione unica

		//  a)
		double lavDip = varGlob.ricavaImporto("numCertLavoroDipendente");
		double lavAut = varGlob.ricavaImporto("numCertLavoroAutonomo");
		// With 12 employee and 8 self-employed certificates the sum is 20, which still qualifies.
		boolean isNSoggXInternet = (lavDip+lavAut)<=20;

		if (!isNSoggXInternet) return false;


		//	b)
		double sommatoriaRighi =
			varGlob.ricavaImporto("totRighiSF")+
			varGlob.ricavaImporto("totRighiSG")+
			varGlob.ricavaImporto("totRighiSK")+
			varGlob.ricavaImporto("totRighiSL")+
			varGlob.ricavaImporto("totRighiSO")+
			varGlob.ricavaImporto("totRighiSR");

		boolean isNRighiXInternet = sommatoriaRighi<=20;

		if (!isNRighiXInternet) return false;

		//	c)
		return isNSoggXInternet && isNRighiXInternet
			&& (assistenza || MainGen.ctrDichiarazioni==1);

	}



	public int liquidaUnico() {

		int rc=0;
		String modulo="";
		int numMinMod=0,numMaxMod=0;

		// An empty declaration returns 0 without computing any severity or flag.
		if (dich.size() == 0) return rc;

		isBanchePoste = (tipoFornitore == 7 || tipoFornitore == 8);

		codFiscDichiarante = BS(2).trim();

		CODWARNING = 4;
		// Supplier types 7 and 8 with BI(252) set to 1 get severity 4 for incoherent data instead
		// of 16.
		codGravDatiIncoerenti = (isBanchePoste && (BI(252) == 1)) ? 4 : 16;
		codGravConferma = (BL(242) == 1) ? 8 : 14;

		// sostPNF holds only when the declarant code is all digits and BS(27) is non-blank; it is
		// reset on every call.
		if (Util.isNumericoAssoluto(codFiscDichiarante) &&
			BS(27).trim().length()!=0) {
			sostPNF=true;
		} else {
			sostPNF=false;
		}

		numMinMod=dich.firstModulo();
		numMaxMod=maxModuli();

		// Modules are scanned from the first to the highest index inclusive, and gaps are skipped
		// because each block is checked for existence.
		for (int indmod = numMinMod;
			 indmod <= numMaxMod;
			 indmod++) {
			// The module number becomes an 8-digit suffix, so module 1 gives the key "SF00000001".
			modulo = Util.formNum(8, indmod);

			{
				if (dich.esisteQuadroModulo("SF"+modulo))
					rc = Util.aggRc(rc, liquidaSF(modulo));
				if (dich.esisteQuadroModulo("SG"+modulo))
					rc = Util.aggRc(rc, liquidaSG(modulo));
				if (dich.esisteQuadroModulo("SH"+modulo))
					rc = Util.aggRc(rc, liquidaSH(modulo));
				if (dich.esisteQuadroModulo("SI"+modulo))
					rc = Util.aggRc(rc, liquidaSI(modulo));
				if (dich.esisteQuadroModulo("SK"+modulo))
					rc = Util.aggRc(rc, liquidaSK(modulo));
				if (dich.esisteQuadroModulo("SL"+modulo))
					rc = Util.aggRc(rc, liquidaSL(modulo));
				if (dich.esisteQuadroModulo("SM"+modulo))
					rc = Util.aggRc(rc, liquidaSM(modulo));
				if (dich.esisteQuadroModulo("SO"+modulo))
					rc = Util.aggRc(rc, liquidaSO(modulo));
				if (dich.esisteQuadroModulo("SP"+modulo))
					rc = Util.aggRc(rc, liquidaSP(modulo));
				if (dich.esisteQuadroModulo("SQ"+modulo))
					rc = Util.aggRc(rc, liquidaSQ(modulo));
				if (dich.esisteQuadroModulo("SR"+modulo))
					rc = Util.aggRc(rc, liquidaSR(modulo));
				if (dich.esisteQuadroModulo("ST"+modulo))
					rc = Util.aggRc(rc, liquidaST(modulo));
				// il quadro SX è ammesso solo nel primo modulo
				if (dich.esisteQuadroModulo("SX00000001") && indmod == 1)
					rc = Util.aggRc(rc, liquidaSX());
				// An SX block in any later module is not liquidated; it raises diagnostic 1053 at
				// the incoherent-data severity.
				if (dich.esisteQuadroModulo("SX"+modulo) && indmod != 1)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1053", "SX", "", "");
			}

		}

		return rc;
	}
}
