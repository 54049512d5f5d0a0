/*
 * Checks the VS, VV, VW, VX and VT sections of the form data held in the inherited dich object.
 * Amounts are read through L, and each failed rule is reported through Diagnostici.DIA with a
 * code, the field key and, for computed totals, the declared and the expected value. Each liquida
 * method passes its return code rc through every DIA call and returns what the last call left, or
 * 0 if none fired. Keys are built from a two-letter section, a three-digit row, a three-digit
 * column and an eight-digit module number. liquidaVXPrepara sets the severity codes, fills the VX
 * fields and sets max; liquidaVX then reads max and piuPart, so it relies on state left by earlier
 * calls.
 */
package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.BaseTelem;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

public class ModelloIVA06 extends LiquidatoreOld implements Assistenza {
   
    /**
     * Module count shared between methods. liquidaVS sets it from the VS section and
     * liquidaVXPrepara sets it from VL. liquidaVX loops up to it without setting it, so a
     * liquidaVS call between those two would change the VL loop bound.
     */
    int max=0;
    /**
     * Chooses between netting all VL modules and using module 1 alone. Nothing in this class
     * assigns it, and while it stays 0 only module 1 is used.
     */
    int piuPart=0;
    /**
     * Set in liquidaVXPrepara to whether BaseTelem.currentSystem is 0.
     */
    boolean assistenza =  false;
    
    /**
     * Passed to every Diagnostici.DIA call so that each diagnostic carries it; it is empty until a
     * caller assigns it.
     */
    public String codiceFiscale = "";

    
    /**
     * Checks every existing VS row of every VS module for required columns, then matches the
     * column 4 grand total and a minimum value, all at codGravConferma severity.
     */
    public int liquidaVS() {
        // Overwrites the shared max, which liquidaVX also reads.
        max = dich.maxModuliDaQuadro("VS");
        int rc = 0;
        long sommaColonna4=0;
        
         for (int mod=1; mod<=max; mod++) {
             String modulo = Util.formNum(8, (Integer)mod);
             String nRiga = "";
             
             // Rows 1 to 45 only; row 50 holds the total and row 51 is checked separately below.
             for (int rr=1; rr <46; rr++) {
                 nRiga = Util.formNum(3, (Integer)rr);
                 
                 // Rows that do not exist are skipped entirely, so they neither raise diagnostics
                 // nor add to the total.
                 if (dich.esisteQuadroRigaModello(new StringBuffer("VS").append(nRiga).append(modulo).toString())) {
                     if (!dich.esisteCampo(new StringBuffer("VS").append(nRiga).append("001").append(modulo).toString()))
                         rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                                 "3272",new StringBuffer("VS").append(nRiga).append("001").append(modulo).toString(), "", "");
                     
                     if (!dich.esisteCampo(new StringBuffer("VS").append(nRiga).append("002").append(modulo).toString()))
                         rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                                 "3273",new StringBuffer("VS").append(nRiga).append("002").append(modulo).toString(), "", "");
                     
                     if (!dich.esisteCampo(new StringBuffer("VS").append(nRiga).append("003").append(modulo).toString()))
                         rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                                 "3274",new StringBuffer("VS").append(nRiga).append("003").append(modulo).toString(), "", "");
                     
                     // Column 5 is demanded only when column 4 is present; a row with neither
                     // passes this check.
                     if (!dich.esisteCampo(new StringBuffer("VS").append(nRiga).append("005").append(modulo).toString())
                     && dich.esisteCampo(new StringBuffer("VS").append(nRiga).append("004").append(modulo).toString()))
                         rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                                 "3278",new StringBuffer("VS").append(nRiga).append("005").append(modulo).toString(), "", "");
                     
                     // Accumulates across all modules, not per module, and uses long so that large
                     // totals do not overflow.
                     sommaColonna4 += L(new StringBuffer("VS").append(nRiga).append("004").append(modulo).toString());
                 }
             }
         }
         // The total in row 50, column 1 of module 1 must equal the sum of column 4 over every
         // module. For example, modules with 300 and 200 require 500, and any other value reports
         // 1018 with declared and expected.
         if (L("VS05000100000001") != sommaColonna4)
             rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                     "1018","VS05000100000001",L("VS05000100000001"),sommaColonna4);
         
         // A value of 1 or less reports 3250, so this field must hold at least 2.
         if (L("VS05100100000001") <= 1)
             rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                     "3250","VS05100100000001",L("VS05100100000001"), "");
        
        return rc;
    }
    
    /**
     * For rows 1 to 12 of module 1, columns 1 and 2 may not both be positive; each offending row
     * reports 3197 on its column 1 key.
     */
    public int liquidaVV() {
        String nRiga = "";
        int rc = 0;
        for (int rr=1; rr<13; rr++) {
            nRiga = Util.formNum(3, (Integer)rr);
            // Zero or negative in either column passes; only two strictly positive values fail.
            if (L(new StringBuffer("VV").append(nRiga).append("00100000001").toString()) > 0
            && L(new StringBuffer("VV").append(nRiga).append("00200000001").toString()) > 0)
                rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                    "3197",new StringBuffer("VV").append(nRiga).append("00100000001").toString(), "", "");
            
        }
        
        return rc;
    }
    
    /**
     * Sets the severity codes, derives the VX debit and credit from VL and writes them into the VX
     * fields, and rebalances the split of VX credit when its parts do not add up.
     */
    public int liquidaVXPrepara() {
        int rc=0;
        long comodo = 0;
        String mod1 = Util.formNum(8, (Integer)1);
        long mioVX001001Calc=0, mioVX002001Calc=0, mioSommaCredito=0, mioSommaDebito=0;

        max = numeroModuliQuadro("VL");
        // Gravita' dei controlli
        codGravConferma=16;
        codGravDatiIncoerenti=16;
        CODWARNING=4;

        // Runs before the piuPart test below.
        controllaPiuAtt();

        // When VA row 5 is present, the VX values come from modules 1 and 2 of VL rather than from
        // the piuPart logic.
        if(dich.esisteCampo("VA00500100000001")) {
            // In this branch BL(95) must be 3 or 4, otherwise 3310 is reported, but the values are
            // still computed.
            if(BL(95) != 3 && BL(95) != 4)
                rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                    "3310","VA00500100000001", "", "");
            // Only modules 1 and 2 are added, whatever max holds.
            mioVX001001Calc=L("VL03800100000001")+L("VL03800100000002");
            mioVX002001Calc=L("VL03900100000001")+L("VL03900100000002");
        }
        else {
            // Nets credit (VL row 39) against debit (VL row 38) over modules 1 to max, and only
            // the positive side survives.
            if(piuPart > 0) {
                for(int i=1; i <= max; i++) {
                    String nModI = Util.formNum(8, (Integer)i);
                    mioSommaCredito+=L(new StringBuffer("VL039001").append(nModI).toString());
                    mioSommaDebito+=L(new StringBuffer("VL038001").append(nModI).toString());
                }
                // For example, credit 1200 and debit 800 give VX001=0 and VX002=400. Equal sums
                // fall to the else branch and give 0 for both.
                if(mioSommaCredito > mioSommaDebito) {
                    mioVX001001Calc=0;
                    mioVX002001Calc=mioSommaCredito-mioSommaDebito;
                }
                else {
                    mioVX001001Calc=mioSommaDebito-mioSommaCredito;
                    mioVX002001Calc=0;
                }
            }
            else {
                // Single module: both values are copied as they stand with no netting, so both may
                // be non-zero.
                mioVX002001Calc=L(new StringBuffer("VL039001").append(mod1).toString());
                mioVX001001Calc=L(new StringBuffer("VL038001").append(mod1).toString());
            }
        }

        assistenza = (BaseTelem.currentSystem == 0);

        // The keys built with mod(1) are zeroed first, then the mod1 keys receive the computed
        // values.
        inserisciCampo("VX001001" + mod(1), 0.0);
        inserisciCampo("VX002001" + mod(1), 0.0);
        inserisciCampo("VX001001" + mod1, mioVX001001Calc);
        inserisciCampo("VX002001" + mod1, mioVX002001Calc);

        // This step runs after the inserts above, so it reads VX002 as just written. The amount to
        // split is VX002 plus VX003.
        comodo = L("VX002001" + mod1)+L("VX003001" + mod1);
        // If VX004+VX005+VX006 differs, the whole amount is moved to VX005. For example, VX002=500
        // and VX003=200 with parts 100, 0, 0 become 0, 700, 0.
        if(L("VX004001" + mod1)+L("VX005001" + mod1)+L("VX006001" + mod1) != comodo) {
            inserisciCampo("VX004001" + mod1,0.0);
            inserisciCampo("VX005001" + mod1, comodo );
            inserisciCampo("VX006001" + mod1,0.0);
        }
        return rc;
    }

    /**
     * Recomputes the VW totals of module 1 from their components and reports 1018 for each
     * declared value that differs, plus two checks on mutually exclusive fields.
     */
    public int liquidaVW() {
        String nMod = Util.formNum(8, (Integer)1);
        int rc = 0;
        long mioVW003001Calc=0, mioVW006001Calc=0, mioVW007001Calc=0, mioVW007002Calc=0, mioDeb=0, mioCred=0;
        long mioVW032001Calc=0, mioVW033001Calc=0, mioVW038001Calc=0, mioVW039001Calc=0;

        //controllo coerenza dati: non devo avere contemporaneamente valorizzati 7-01 e 7-02 per lo stesso modulo
        if (L(new StringBuffer("VW007001").append(nMod).toString()) > 0
        && L(new StringBuffer("VW007002").append(nMod).toString()) > 0) {
            // Diagnostic 3285 is attached to the VW005001 key even though the test is on VW007.
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
                    "3285",new StringBuffer("VW005001").append(nMod).toString(), "", "");
        }
        //controllo coerenza dati: non devo avere contemporaneamente valorizzati 32-01 e 33-01 per lo stesso modulo
        if (L(new StringBuffer("VW032001").append(nMod).toString()) != 0
        && L(new StringBuffer("VW033001").append(nMod).toString()) != 0) {
            rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codiceFiscale,
                    "3286",new StringBuffer("VW032001").append(nMod).toString(), "", "");
        }
            
        //fine controllo  32-01 33-01

        mioVW003001Calc=L(new StringBuffer("VW001001").append(nMod).toString())+L(new StringBuffer("VW002001").append(nMod).toString());
        // The expected VW003 is VW001 plus VW002; VW006 below is VW004 plus VW005.
        if (L(new StringBuffer("VW003001").append(nMod).toString()) != mioVW003001Calc) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW003001").append(nMod).toString(),
                    L(new StringBuffer("VW003001").append(nMod).toString()),mioVW003001Calc);
        }
        mioVW006001Calc=L(new StringBuffer("VW004001").append(nMod).toString())+L(new StringBuffer("VW005001").append(nMod).toString());
        if (L(new StringBuffer("VW006001").append(nMod).toString()) != mioVW006001Calc) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW006001").append(nMod).toString(),
                    L(new StringBuffer("VW006001").append(nMod).toString()),mioVW006001Calc);
        }
        // Built from the declared VW003 and VW006, not from the recomputed sums, so one wrong
        // total does not cascade. For example, 1000 and 400 give 600 in column 1 and 0 in column
        // 2.
        mioVW007001Calc=Math.max(0,L(new StringBuffer("VW003001").append(nMod).toString())-
            L(new StringBuffer("VW006001").append(nMod).toString()));
        mioVW007002Calc=Math.max(0,L(new StringBuffer("VW006001").append(nMod).toString())-
            L(new StringBuffer("VW003001").append(nMod).toString()));

        if (mioVW007001Calc != L(new StringBuffer("VW007001").append(nMod).toString())) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW007001").append(nMod).toString(),
                    L(new StringBuffer("VW007001").append(nMod).toString()),mioVW007001Calc);
        }
        if (mioVW007002Calc != L(new StringBuffer("VW007002").append(nMod).toString())) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW007002").append(nMod).toString(),
                    L(new StringBuffer("VW007002").append(nMod).toString()),mioVW007002Calc);
        }
        // The debit side adds VW007 column 1 to rows 20 and 22 to 25; the credit side adds column
        // 2 to rows 26 to 29 and 31.
        mioDeb=L(new StringBuffer("VW007001").append(nMod).toString())+L(new StringBuffer("VW020001").append(nMod).toString())+
               L(new StringBuffer("VW022001").append(nMod).toString())+L(new StringBuffer("VW023001").append(nMod).toString())+
               L(new StringBuffer("VW024001").append(nMod).toString())+L(new StringBuffer("VW025001").append(nMod).toString());

        mioCred=L(new StringBuffer("VW007002").append(nMod).toString())+L(new StringBuffer("VW026001").append(nMod).toString())+
                L(new StringBuffer("VW027001").append(nMod).toString())+L(new StringBuffer("VW028001").append(nMod).toString())+
                L(new StringBuffer("VW029001").append(nMod).toString())+L(new StringBuffer("VW031001").append(nMod).toString());

        // Only one of VW033 and VW032 gets the difference; when debit equals credit both
        // expectations stay 0.
        if(mioDeb > mioCred)
            mioVW033001Calc=mioDeb-mioCred;
        else
            mioVW032001Calc=mioCred-mioDeb;

        if (L(new StringBuffer("VW032001").append(nMod).toString()) != mioVW032001Calc) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW032001").append(nMod).toString(),
                    L(new StringBuffer("VW032001").append(nMod).toString()),mioVW032001Calc);
        }
        if (L(new StringBuffer("VW033001").append(nMod).toString()) != mioVW033001Calc) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW033001").append(nMod).toString(),
                    L(new StringBuffer("VW033001").append(nMod).toString()),mioVW033001Calc);
        }

        // VW038 and VW039 net declared VW033+VW036 against VW032+VW034, each floored at 0. For
        // example, 500+100 against 200+0 expects VW038=400 and VW039=0.
        mioVW038001Calc=Math.max(0,L(new StringBuffer("VW033001").append(nMod).toString())+
                         L(new StringBuffer("VW036001").append(nMod).toString())-
                         (L(new StringBuffer("VW032001").append(nMod).toString())+L(new StringBuffer("VW034001").append(nMod).toString())));

        if(L(new StringBuffer("VW038001").append(nMod).toString()) != mioVW038001Calc) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW038001").append(nMod).toString(),
                    L(new StringBuffer("VW038001").append(nMod).toString()),mioVW038001Calc);
        }
        mioVW039001Calc=Math.max(0,L(new StringBuffer("VW032001").append(nMod).toString())+
                         L(new StringBuffer("VW034001").append(nMod).toString())-
                        (L(new StringBuffer("VW033001").append(nMod).toString())+L(new StringBuffer("VW036001").append(nMod).toString())));
        if(L(new StringBuffer("VW039001").append(nMod).toString()) != mioVW039001Calc) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1018",new StringBuffer("VW039001").append(nMod).toString(),
                    L(new StringBuffer("VW039001").append(nMod).toString()),mioVW039001Calc);
        }
        return rc;
    }

    /**
     * Rechecks the declared VX values against VL using max and piuPart as left by earlier calls,
     * then checks how the VX credit is split.
     */
    public int liquidaVX() {
        String nModI = "";
        String nMod = Util.formNum(8, (Integer)1);
        int rc = 0;
        long mioVX001001Calc=0, mioVX002001Calc=0, mioSommaCredito=0, mioSommaDebito=0,
             mioCreditoDaRipartire=0, mioCreditoRipartito=0;
        //controllo quanto riportato in VL
        if(piuPart > 0) {
            // Same netting as in liquidaVXPrepara, but with no VA row 5 branch.
            for(int i=1; i <= max; i++) {
                nModI = Util.formNum(8, (Integer)i);
                mioSommaCredito+=L(new StringBuffer("VL039001").append(nModI).toString());
                mioSommaDebito+=L(new StringBuffer("VL038001").append(nModI).toString());
            }
            if(mioSommaCredito > mioSommaDebito) {
                mioVX001001Calc=0;
                mioVX002001Calc=mioSommaCredito-mioSommaDebito;
            }
            else {
                mioVX001001Calc=mioSommaDebito-mioSommaCredito;
                mioVX002001Calc=0;
            }
        }
        else {
            // Without piuPart only module 1 of VL is used, with no netting.
            mioVX002001Calc=L(new StringBuffer("VL039001").append(nMod).toString());
            mioVX001001Calc=L(new StringBuffer("VL038001").append(nMod).toString());
        }
        //fine controllo VL
        if(BI(95) != 3 && BI(95) != 4) {
        //il controllo sui 1018 è sostituito dal 3277
            if (mioVX001001Calc > 10) {
                // Above 10 any mismatch reports 1018. At 10 or less, a declared 0 is accepted and
                // only another differing value reports 3277; for example, expected 8 with 0
                // declared passes and with 5 declared fails.
                if (L(new StringBuffer("VX001001").append(nMod).toString()) != mioVX001001Calc) {
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                            "1018",new StringBuffer("VX001001").append(nMod).toString(),
                            L(new StringBuffer("VX001001").append(nMod).toString()),mioVX001001Calc);
                }
            }
            else
                if(L(new StringBuffer("VX001001").append(nMod).toString()) != mioVX001001Calc &&
                    L(new StringBuffer("VX001001").append(nMod).toString()) != 0) {
                    // Same field, declared and expected as 1018, but under code 3277.
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                        "3277",new StringBuffer("VX001001").append(nMod).toString(),
                        L(new StringBuffer("VX001001").append(nMod).toString()),mioVX001001Calc);
                }
        }

        // VX002 has no tolerance: any mismatch reports 1017 unless BI(95) is 3 or 4.
        if(mioVX002001Calc != L(new StringBuffer("VX002001").append(nMod).toString()) &&
            BI(95) != 3 && BI(95) != 4) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "1017",new StringBuffer("VX002001").append(nMod).toString(),
                    L(new StringBuffer("VX002001").append(nMod).toString()),mioVX002001Calc);
        }
        // When VK row 1, column 2 is 12 or 13, none of VX004, VX005 or VX006 may be non-zero, and
        // each one is reported separately.
        if(L("VK00100200000001") == 12 || L("VK00100200000001") == 13) {
            if(L(new StringBuffer("VX004001").append(nMod).toString()) != 0)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "3237",new StringBuffer("VX004001").append(nMod).toString(), "", "");
            if(L(new StringBuffer("VX005001").append(nMod).toString()) != 0)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "3236",new StringBuffer("VX005001").append(nMod).toString(), "", "");
            if (L(new StringBuffer("VX006001").append(nMod).toString()) != 0)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "3264",new StringBuffer("VX006001").append(nMod).toString(), "", "");
        }
        else {
            // Otherwise VX002+VX003 must equal VX004+VX005+VX006. For example, 700 against 100+0+0
            // reports 3242 with both sums.
            mioCreditoDaRipartire=L(new StringBuffer("VX002001").append(nMod).toString())+L(new StringBuffer("VX003001").append(nMod).toString());
            mioCreditoRipartito=L(new StringBuffer("VX004001").append(nMod).toString())+L(new StringBuffer("VX005001").append(nMod).toString())
                +L(new StringBuffer("VX006001").append(nMod).toString());
            if(mioCreditoDaRipartire != mioCreditoRipartito)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,codiceFiscale,
                    "3242",new StringBuffer("VX002001").append(nMod).toString(),mioCreditoDaRipartire,mioCreditoRipartito);
        }
        return rc;
    }

    /**
     * Derives VT row 1, columns 1 and 2, of module 1 from columns 3+5 and 4+6, writes them, then
     * compares them with the stored fields.
     */
    public int liquidaVT() {
        String nMod = Util.formNum(8, (Integer)1);
        int rc = 0;
        long mioVT001001 = 0, mioVT001002 = 0;
        
        // Column 1 sums columns 3 and 5; column 2 sums columns 4 and 6. For example, 120 and 30
        // give 150.
        mioVT001001=L(new StringBuffer("VT001003").append(nMod).toString())+L(new StringBuffer("VT001005").append(nMod).toString());
        mioVT001002=L(new StringBuffer("VT001004").append(nMod).toString())+L(new StringBuffer("VT001006").append(nMod).toString());

        // The sums are cast to double because inserisciCampo is called with double values
        // throughout this class.
        inserisciCampo(new StringBuffer("VT001001").append(nMod).toString(),(double)mioVT001001);
        inserisciCampo(new StringBuffer("VT001002").append(nMod).toString(),(double)mioVT001002);

        // The comparisons read the fields after the inserts above and report 1018 at
        // codGravConferma severity.
        if (mioVT001001 != L(new StringBuffer("VT001001").append(nMod).toString()))
            rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                    "1018",new StringBuffer("VT001001").append(nMod).toString(),
                    L(new StringBuffer("VT001001").append(nMod).toString()),mioVT001001);
        if (mioVT001002 != L(new StringBuffer("VT001002").append(nMod).toString()))
            rc = Diagnostici.DIA(rc, codGravConferma,codiceFiscale,
                    "1018",new StringBuffer("VT001002").append(nMod).toString(),
                    L(new StringBuffer("VT001002").append(nMod).toString()),mioVT001002);
        return rc;
    }
    
}
