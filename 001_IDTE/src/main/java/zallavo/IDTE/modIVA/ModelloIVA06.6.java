package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

/**
 * Computes quadri VE, VF and VG of one module, writing derived fields into the declaration and
 * returning the accumulated diagnostic code.
 */
public class ModelloIVA06 extends LiquidatoreOld implements Assistenza{

  //*****************************************************************************************
  //************************************ CAMPI **********************************************
  //*****************************************************************************************
  
  boolean assistenza = false;
  public String codiceFiscale = "";
  
  //*****************************************************************************************
  //********************************* QUADRO VE *********************************************
  //*****************************************************************************************
  public int liquidaVE(String mm){
    String  nMod             = Util.formNum(8,mm);
    String  nRiga            = "";
    // Rates for rows 1-7, indexed by row-1; the array length must match the loop bound.
    double percenEsez1[]    = new double [] {2,4,7,7.5,8.5,9,12.5};
  	// Rates for rows 20-22, indexed by row-20.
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
      // Imposta derived from imponibile at the row's rate, rounded half up: 1000 at 7.5% gives 75;
      // 333 at 2% gives 6.66, stored as 7.
      appoggioArr = Math.round(dichImpon * percenEsez1[rr-1] / 100);
      // The computed imposta is written before the declared one is read back, so the check below
      // compares against the value now in the field.
      inserisciCampo("VE"+nRiga+"002"+nMod, appoggioArr);
      dichImpos = L("VE"+nRiga+"002"+nMod);
      mioVE008001Calc +=dichImpon;
      mioVE008002Calc +=dichImpos;
      // A difference of one unit is tolerated as rounding; only larger gaps raise a confirmation
      // diagnostic.
      if((appoggioArr !=  dichImpos) && Math.abs(appoggioArr - dichImpos) > 1){
        rc = Diagnostici.DIA(rc,codGravConferma, codiceFiscale, "1018", "VE"+nRiga+"002"+nMod ,dichImpos, appoggioArr);
      }
    }
    //poso i totali
    inserisciCampo("VE008001"+nMod, mioVE008001Calc);
    inserisciCampo("VE008002"+nMod, mioVE008002Calc);

    //Calcolo il totale
    mioVE010001Calc = L("VE008002"+nMod) + L("VE009001"+nMod);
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
    for(int rr =20; rr < 23 ; rr++){
      nRiga = Util.formNum(3,rr);
      //leggo l'imponibile, calcolo l'imposta e verifico riga dichiarata
      dichImpon = L("VE"+nRiga+"001"+nMod);
      // Same rule as rows 1-7 with the second rate table: 500 at 10% gives 50.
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
    // Volume total: both imponibile totals plus rows 30-37, less rows 38 and 39.
    mioVE040001Calc = L("VE008001"+nMod) + L("VE023001"+nMod) + appoggioArr - L("VE038001"+nMod) - L("VE039001"+nMod);
  	
    mioVE041001Calc	= L("VE010001"+nMod) + L("VE025001"+nMod);
    
    //posso i dati calcolati
    inserisciCampo("VE040001"+nMod, mioVE040001Calc);
    inserisciCampo("VE041001"+nMod, mioVE041001Calc);
    
    // VG is filled from VE only under assistenza, and after VE040001/VE041001 are written so it
    // can use them.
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
  	// Rates for VF rows 1-9, indexed by row-1; must stay in step with the loop bound.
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
      // Imposta computed and tolerated within one unit as in VE: 200 at 12.5% gives 25.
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
    for (int rr = 10; rr <17 ; rr++) {
      nRiga = Util.formNum(3,rr);
      // These rows are summed with D rather than L, so the long result is a truncation of that
      // sum.
      appoggioArr += D("VF"+nRiga+"001"+nMod);
    }
    // Acquisition total for rows 10-16, less row 17.
    mioVF018001Calc = appoggioArr-L("VF017001"+nMod);
  	
    // Total imposta: computed VF010002 plus the declared VF019001.
    mioVF020001Calc = L("VF010002"+nMod) + L("VF019001"+nMod);
    
    //post dati calcolati
    inserisciCampo("VF018001"+nMod, mioVF018001Calc);
    inserisciCampo("VF020001"+nMod, mioVF020001Calc);
    
    // Under assistenza the VG quadro is filled from VF, before the final checks.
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
    int     caselleCompilate = 0;

    //caselle VG000001-VG000008 compilate: al massimo una
    caselleCompilate = dich.contaValorizzati(new String [] {"VG000001"+nMod, "VG000002"+nMod, "VG000003"+nMod, "VG000004"+nMod, "VG000005"+nMod, "VG000006"+nMod, "VG000007"+nMod, "VG000008"+nMod});

    //Inizializzo a 0 i campi calcolati
    inserisciCampo("VG035007"+nMod, 0.0);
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

    // More than one selector box: reported here, and again when section 6 is skipped below.
    if(caselleCompilate > 1){
      rc = Diagnostici.DIA(rc,codGravDatiIncoerenti, codiceFiscale, "3189","VG      "+nMod,"","");
    }

    //Verifica quali sezioni del quadro sono compilate
    if(dich.contaValorizzati(new String [] {"VG001001"+nMod, "VG002001"+nMod, "VG003001"+nMod})>0) sez1 = true;
    if(dich.contaValorizzati(new String [] {"VG020001"+nMod, "VG021001"+nMod, "VG022001"+nMod})>0) sez2 = true;
    // The list includes VG035007 and VG038001, already zeroed above, so whether sez3 is set
    // depends on how contaValorizzati treats a zero.
    if(dich.contaValorizzati(new String [] {
        "VG030001"+nMod, "VG031001"+nMod, "VG032001"+nMod, "VG032002"+nMod, "VG033001"+nMod,
        "VG034001"+nMod, "VG035001"+nMod, "VG035002"+nMod, "VG035003"+nMod, "VG035004"+nMod,
        "VG035005"+nMod, "VG035006"+nMod, "VG035007"+nMod, "VG036001"+nMod, "VG037001"+nMod,
        "VG038001"+nMod
        })>0) sez3 = true;
    // Every field listed here was zeroed above, so sez4 likewise depends on how contaValorizzati
    // treats a zero.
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
  
}
