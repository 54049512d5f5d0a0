/*
 * Computes the liquidation of a whole declaration and decides whether it may be sent over the
 * internet, reading counters from the shared varGlob store. liquidaUnico first sets the supplier
 * flag, the severity codes, the declarant fiscal code and sostPNF. It then walks each module index
 * from the first to the highest. For every quadro present in that module it calls the matching
 * liquidate method and merges the returned codes into a single result.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.MainGen;
import zallavo.IDTE.generale2006.Util;


public class Modello77006 extends LiquidatoreOld  implements Assistenza {
    /**
     * Set by liquidaUnico when tipoFornitore is 7 or 8; it feeds the severity chosen for
     * incoherent data.
     */
    private boolean isBanchePoste=false; 
    /**
     * When true, it lets isInternetFile accept the declaration even if ctrDichiarazioni is not 1.
     */
    boolean assistenza=false;
    boolean sostPNF = false;

    
  /** 
    Verifica se è possibile effettuare l'invio via internet (solo per piccoli dichiaranti)
    */
  public boolean isInternetFile(){
    //Conteggio totali nel fine
    double lavDip=varGlob.ricavaImporto("numCertLavoroDipendente");
    double lavAut=varGlob.ricavaImporto("numCertLavoroAutonomo");
    // The limit is inclusive: 12 employee plus 8 self-employed certificates (20) passes, while 21
    // fails.
    boolean isNSoggXInternet=(lavDip+lavAut<=20);
    if(!isNSoggXInternet){
	  return false;
    } 
    double sommatoriaRighi=(varGlob.ricavaImporto("totRighiSF")+
	    varGlob.ricavaImporto("totRighiSG")+varGlob.ricavaImporto("totRighiSK")+
	    varGlob.ricavaImporto("totRighiSL")+varGlob.ricavaImporto("totRighiSO")+
	    varGlob.ricavaImporto("totRighiSR"));
    
    boolean isNRighiXInternet=(sommatoriaRighi<=20);
    if(!isNRighiXInternet){
      return false;
    }
    // Both count checks already returned false if exceeded, so only assistenza or a single
    // declaration decides here.
    if(isNSoggXInternet && isNRighiXInternet && (assistenza || 
            MainGen.ctrDichiarazioni==1)) {
        return true;
    }
    return false;

  }



/**
 * Unifica tutte le liquidazioni dei quadri presenti in ciascun modulo.
 * @return codice di liquidazione.
 */

  public int liquidaUnico() {
    int rc=0;
    String modulo="";
    int numMinMod=0;
    int numMaxMod=0;
    // An empty declaration returns 0 without setting any fields or running diagnostics.
    if (dich.size() == 0)
      return rc;
    //Fornitori di tipo 7 e 8
    isBanchePoste=(this.tipoFornitore==7 || this.tipoFornitore==8);
    codFiscDichiarante=BS(2).trim();
      // Severity 4 applies only to type 7/8 suppliers with BI(252) equal to 1; every other case
      // uses 16.
      codGravDatiIncoerenti = (isBanchePoste&&BI(252) == 1) ? 4 : 16;
      codGravConferma = (BL(242) == 1) ? 8 : 14;
      //se non ho un dichiarante è una sostitutiva dl PNF
      this.sostPNF =(Util.isNumericoAssoluto(codFiscDichiarante) && 
	                (BS(27).trim().length()!=0));
      //Trovo il range delle pagine di ciascun modulo
      numMinMod=dich.firstModulo();
      numMaxMod=maxModuli();
      
      
      // Both bounds are included, so the highest module is also liquidated.
      for (int indmod= numMinMod; indmod<=numMaxMod; indmod++) {
	modulo=Util.formNum(8,indmod);
	if (dich.esisteQuadroModulo("SF" + modulo)) {
	  rc=Util.aggRc(rc, liquidaSF(modulo));
	}
	if (dich.esisteQuadroModulo("SG" + modulo))
	  rc=Util.aggRc(rc, liquidaSG(modulo));
	if (dich.esisteQuadroModulo("SH" + modulo))
	  rc=Util.aggRc(rc, liquidaSH(modulo));
	if (dich.esisteQuadroModulo("SI" + modulo))
	  rc=Util.aggRc(rc, liquidaSI(modulo));
	if (dich.esisteQuadroModulo("SK" + modulo))
	  rc=Util.aggRc(rc, liquidaSK(modulo));
	if (dich.esisteQuadroModulo("SL" + modulo))
	  rc=Util.aggRc(rc, liquidaSL(modulo));
	if (dich.esisteQuadroModulo("SM" + modulo))
	  rc=Util.aggRc(rc, liquidaSM(modulo));
	if (dich.esisteQuadroModulo("SO" + modulo))
	  rc=Util.aggRc(rc, liquidaSO(modulo));
	if (dich.esisteQuadroModulo("SP" + modulo))
	  rc=Util.aggRc(rc, liquidaSP(modulo));
	if (dich.esisteQuadroModulo("SQ" + modulo))
	  rc=Util.aggRc(rc, liquidaSQ(modulo));
	if (dich.esisteQuadroModulo("SR" + modulo))
	  rc=Util.aggRc(rc, liquidaSR(modulo));
	if (dich.esisteQuadroModulo("ST" + modulo))
	  rc=Util.aggRc(rc, liquidaST(modulo));
	// SX is liquidated once, only on module 1, and only when its key is exactly "SX00000001".
	if (dich.esisteQuadroModulo("SX00000001") && indmod == 1 ) 
	     rc=Util.aggRc(rc, liquidaSX ());
        // An SX quadro in any module other than 1 is not liquidated; it adds diagnostic 1053 at
        // the incoherent-data severity.
        if (dich.esisteQuadroModulo("SX" + modulo) && indmod != 1) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                               "1053", "SX", "", "");
	    }
      }
      return rc;
    
  }

}
