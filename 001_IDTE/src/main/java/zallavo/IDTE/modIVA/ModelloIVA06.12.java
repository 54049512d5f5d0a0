package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.liquidatori2006.Costanti;

import java.util.Enumeration;
import java.util.Vector;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza{

  int max=0;
  int piuPart=0;
  public String codiceFiscale = "";
  
  
/**
 * Il quadro VX è unico per tutti i moduli.
 */
public int liquidaVX(){
  String nMod = Util.formNum(8,1);
  int rc=0;
  long mioVX001001Calc = 0;
  long mioVX002001Calc = 0;
  long mioSommaCredito = 0;
  long mioSommaDebito = 0;
  long mioCreditoDaRipartire = 0;
  long mioCreditoRipartito = 0;
 
  // With piuPart above zero the VL credits and debits of modules 1..max are netted, and only the
  // difference goes to one side: e.g. credits 500 and debits 200 give VX002001=300 and VX001001=0.
  // Equal sums give 0 on both sides.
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
  // The check is skipped when BI(95) is 3 or 4. Above 10 any mismatch is flagged; at 10 or less a
  // declared zero is accepted, and only a different non-zero value raises 3277.
  if (BI(95)!=3&&BI(95)!=4){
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
  // For VK001002 equal to 12 or 13 no credit may be split, so VX004..VX006 must be zero; otherwise
  // VX002+VX003 must equal VX004+VX005+VX006.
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
  // The totals are written before the comparison, so the checks below compare the field with the
  // value just stored.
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
  String nMod = Util.formNum(8,1);
  int rc=0;
  long mioCreditoTot = 0;
  long mioCreditoRip = 0;
  long mioVX001001Calc = 0;
  long mioVX002001Calc = 0;
  long mioSommaCredito = 0;
  long mioSommaDebito = 0;
  
  // max must be set here before the piuPart loop, which runs over modules 1..max; liquidaVX relies
  // on a value already set by this method.
  max=numeroModuliQuadro("VL");

  String quadriCompilati="";
  
  if (dich.esisteCampo("VA00500100000001")){
    if (BL(95)!=3&&BL(95)!=4){
      rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3310","VA00500100000001","","");
    }
    // These sums over VL modules 1 and 2 are overwritten below in both branches, so only
    // diagnostic 3310 comes from this block.
    mioVX001001Calc = L("VL03800100000001") + L("VL03800100000002");
    mioVX002001Calc = L("VL03900100000001") + L("VL03900100000002");

  }
  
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
    // Unlike liquidaVX this runs with no VK001002 condition, and the two totals are passed to the
    // diagnostic in the opposite order.
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3242","VX002001"+nMod,mioCreditoRip,mioCreditoTot);
  }
  
  int numMaxMod = dich.maxModuliDaQuadro("VA");
  // Positions 209 and 210 of record B get the VA module count as 3 digits and a fixed "1".
  recordB.impostaValore(Util.formNum(3,numMaxMod),209);
  recordB.impostaValore("1",210);
  // The order of these checks fixes the order of the codes in V1000001, two characters per filled
  // section.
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
  
  long mioVY001001Calc = L("VW038001"+nMod);
  // As in VX, a value of 10 or less may be declared as zero without error 3277.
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
  creditoDaRipartire = L("VY002001"+nMod)+L("VY003001"+nMod);
  creditoRipartito = L("VY004001"+nMod)+ L("VY005001"+nMod)+L("VY006001"+nMod);
  if (creditoDaRipartire!=creditoRipartito){
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,"3295","VY002001"+nMod, creditoDaRipartire, creditoRipartito);
  }  
  // VY004002 is only a part of VY004001, so a larger value raises a confirmation diagnostic.
  if (L("VY004002"+nMod) > L("VY004001"+nMod)){
    rc=Diagnostici.DIA(rc,codGravConferma,codiceFiscale,"3235","VY004002"+nMod,L("VY004002"+nMod),"");    
  }
  return rc;
}


/**
 * La funzione invocata ritorna il numero di moduli utilizzati 
 * per la compilazione di un quadro.
 * 
 * @param quadro
 * @return int numMaxMod  
 */
public int numeroModuliQuadro(String quadro){
  // The default is 1 when the section is missing; otherwise the last module number listed is
  // parsed as the count.
  int numMaxMod = 1;
  if(dich.esisteQuadro(quadro)) {
	  String nElementi = (String)dich.ricavaModuliDaQuadro(quadro).lastElement();
	  numMaxMod = Integer.parseInt(nElementi);	  	  
  }
  return numMaxMod;
}

/**
 * La funzione invocata ritorna il numero massimo di moduli utilizzati 
 * per la compilazione dei quadri IVA (almeno 1).
 * 
 * @return int moduloMax  
 */
public int maxModuliIVA(){
  int moduloMax = 1;
  String quadro = "";
  int modulo = 0;
  String[] quadri = {
      "VA","VB","VC","VD","VE","VF","VG","VH","VJ","VL","VO"
  };
  // The bound 11 must follow the length of quadri. VT and VX are left out, and the result is never
  // below 1.
  for(int rr=0;rr< 11;rr++){ 
    quadro=quadri[rr]; 
    if (dich.esisteQuadro(quadro)){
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
  // When VA005001 is present the list is always exactly modules 00000001 and 00000002, whatever
  // VA001001 holds.
  if (getDichiarazione().esisteCampo("VA00500100000001")){
    numeri.addElement("00000001");  
    numeri.addElement("00000002");
    return numeri;
  }else{
    // Module 00000001 is listed even when VA001001 is absent from module 1, so the result is never
    // empty.
    if (! getDichiarazione().esisteCampo("VA00100100000001"))
      numeri.addElement("00000001");
  }
  Vector appoggioListaCampi = new Vector();
  appoggioListaCampi = getDichiarazione().ricavaCampi("VA","001","001",null,true);

  Enumeration listaCampi = appoggioListaCampi.elements();
  while(listaCampi.hasMoreElements()){
    Campo mioCampo=(Campo)listaCampi.nextElement();
    Enumeration listaElementi = elementi.elements();
    String valore = mioCampo.getValore();
    // The first field is added here and then compared with itself in the loop below, so flEsiste
    // turns true and it is not added twice.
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
  // The reference year is always the filing year minus one, so it is 2005 here.
  Costanti.ANNO_PRESENTAZIONE = 2006; 
  Costanti.ANNO_RIFERIMENTO = Costanti.ANNO_PRESENTAZIONE - 1;
  Costanti.azzeraRC();
  // CONFERMA depends only on BI(8); BLOCCANTE_NO_BP takes 4 only when AI(4) is 7 or 8 and BI(252)
  // is 1, and 16 in every other case.
  if (BI(8) == 1)  
    Costanti.CONFERMA = 8;    
   else
    Costanti.CONFERMA = 14;

  if (AI(4)==7 || AI(4)==8){
	  if (BI(252) == 1)
      Costanti.BLOCCANTE_NO_BP = 4;  	  
    else
      Costanti.BLOCCANTE_NO_BP = 16;  	  
  }else
    Costanti.BLOCCANTE_NO_BP = 16;
}

}
