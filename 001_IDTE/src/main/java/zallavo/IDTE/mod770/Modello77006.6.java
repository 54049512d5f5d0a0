package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Util;

public class Modello77006 extends LiquidatoreOld implements Assistenza {
    private String cfDip="";     //CodiceFiscale del dipendente 770 ordinario
    boolean sostPNF = false;

/*****************************************************************************
Descrizione							Quadro DB
- controlli e liquidazione dei righi TFR del modulo
*****************************************************************************/
    private int liquidaDBTfr(String modulo) {
        int rc=0;
        String quadro = "DB";
        String riga = "";
        int num = 3;
        boolean isCausa37C = false;

        // Only rows 1 to this maximum are checked; if it returns zero or less, the loop does not
        // run and rc stays 0.
        int numMaxRighi = ((Dichiarazione77S06)dich).maxRigaDaQuadroModulo(quadro, modulo);

        // Field 037 of row 001 applies to the whole module. When it is absent, isCausa37C keeps
        // its initial false.
        if (dich.esisteCampo(quadro+"001037"+modulo)) {
            if (S(quadro+"001037"+modulo).equals("C"))
                isCausa37C = true;
            else isCausa37C = false;
        }

        for (int indriga = 1; indriga <= numMaxRighi; indriga ++){
            // The row number is padded to three digits, e.g. 7 becomes "007", so it matches the
            // field keys built as quadro+riga+column+modulo.
            riga = Util.formNum(num,indriga);

            String[] cols = {"068","069","070","071","072"};
            boolean isTfr = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"073","074","075","076","077","078"};
            boolean isRappLavoro = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A79","B79","A80","B80","A81","B81","082","083","084","085"};
            boolean isIndennita = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"086","087","088","089","090"};
            boolean isAltre = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A91","B91","A92","B92","A93","B93",
                "094","095","096","097","098","099","100","101","102","103","104","105","106","107","108"};
            boolean isTfrAl31_12_2000 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A09","B09","A10","B10","A11","B11",
                "112","113","114","115","116","117","118","119","120","121","122","123","124"};
            boolean isTfrDal1_1_2001 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"A25","B25","126","127","128","129","130","131","132","133","134"};
            boolean isPrestazioni31_12_2000 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            cols = new String[]{"135","136","137","138","139"};
            boolean isPrestazioni1_1_2001 = dich.esisteAlmenoUnCampo(quadro,riga,cols,modulo);

            String[] colResto;
            // The 17 columns 140 through 156 are built in a loop instead of listed; formNum(3,140)
            // gives "140".
            colResto = new String[17];
            for(int i=140;i<=156;i++)
                colResto[i-140]= Util.formNum(num,i);
            boolean isResto = dich.esisteAlmenoUnCampo(quadro,riga,colResto,modulo);

            boolean isTfrAll = false;
            // isTfrAll leaves out the 068-072 group and the 086-090 group. isTfr is added on the
            // next line, but isAltre never counts towards isTfrCompleto.
            isTfrAll = (isIndennita || isPrestazioni1_1_2001 || isPrestazioni31_12_2000||
                        isRappLavoro || isTfrAl31_12_2000 || isTfrDal1_1_2001 || isResto);

            boolean isTfrCompleto = (isTfrAll || isTfr);

            // The three checks below overlap. A row can collect 6014, 6151 and 6015 at once, and
            // each one adds to rc.
            if ( (isIndennita) && (isTfrAl31_12_2000 || isTfrDal1_1_2001 ||
                  isPrestazioni31_12_2000 || isPrestazioni1_1_2001) )
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6014",quadro+riga+"   "+modulo,"","","",cfDip);

            if ((isPrestazioni31_12_2000 || isPrestazioni1_1_2001) &&
                (isTfrAl31_12_2000 || isTfrDal1_1_2001 || isIndennita))
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6151",quadro+riga+"   "+modulo,"","","",cfDip);

            if ( (isTfrDal1_1_2001 || isTfrAl31_12_2000) &&
                  (isPrestazioni31_12_2000 || isPrestazioni1_1_2001|| isIndennita) )
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6015",quadro+riga+"   "+modulo,"","","",cfDip);


            //--campo 78 con almeno uno tra 98, 116 e 151 e senza gli altri campi TFR: op.straordinaria

            boolean opStra = false;
            // These lists repeat the 2000 and 2001 groups without 098 and 116. Those two fields,
            // with 151, are the ones allowed to accompany 078 in an extraordinary operation.
            String[] colsTfr2000OpStr = {"A91","B91","A92","B92","A93","B93",
                "094","095","096","097","099","100","101","102","103","104","105","106","107","108"};
            String[] colsTfr2001OpStr = {"A09","B09","A10","B10","A11","B11",
                "112","113","114","115","117","118","119","120","121","122","123","124"};

            // Per the comment above, the row counts as an extraordinary operation only when 078 is
            // present, at least one of 098, 116 or 151 is present, and all the other listed TFR
            // fields are absent. In that case the whole block of checks below is skipped.
            if(dich.esisteCampo(quadro, riga, "078", modulo) && 
               dich.esisteAlmenoUnCampo(quadro, riga, new String[] {"098", "116", "151"}, modulo) &&
               dich.esistenzaTuttiCampi(quadro, riga, colsTfr2000OpStr, modulo, false) &&
               dich.esistenzaTuttiCampi(quadro, riga, colsTfr2001OpStr, modulo, false))
                opStra = true;

            // Row checks and settlement run only for a row with TFR data that has no 158 and is
            // not an extraordinary operation. The 157-159 checks after this block run for every
            // row.
            if ( (isTfrCompleto) && (! dich.esisteCampo(quadro,riga,"158",modulo)) && (!opStra)){

                // The isTfrCompleto test here repeats the outer condition. What matters is the
                // missing 068 outside cause C.
                if ( (isTfrCompleto) && (! dich.esisteCampo(quadro,riga,"068",modulo)) && (!isCausa37C) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6278",quadro+riga+"068"+modulo,"","","",cfDip);

                // 6323 is raised with confirmation severity, not as incoherent data. Field 128
                // triggers it only when the module is not cause C.
                if ( (! dich.esisteCampo(quadro,riga,"069",modulo)) && ( (dich.esisteCampo(quadro,riga,"084",modulo))||
                      (dich.esisteCampo(quadro,riga,"088",modulo))||(dich.esisteCampo(quadro,riga,"098",modulo))||
                      (dich.esisteCampo(quadro,riga,"104",modulo))||(dich.esisteCampo(quadro,riga,"107",modulo))||
                      (dich.esisteCampo(quadro,riga,"116",modulo))||(dich.esisteCampo(quadro,riga,"121",modulo))||
                      (dich.esisteCampo(quadro,riga,"124",modulo))||(dich.esisteCampo(quadro,riga,"128",modulo) && !isCausa37C)||
                       (dich.esisteCampo(quadro,riga,"137",modulo))||(dich.esisteCampo(quadro,riga,"142",modulo)) ) )
                    rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6323",quadro+riga+"069"+modulo,"","","",cfDip);

                if (dich.esisteCampo(quadro,riga,"070",modulo) && (! dich.esisteCampo(quadro,riga,"068",modulo)) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6068",quadro+riga+"070"+modulo,S(quadro+riga+"070"+modulo),"","",cfDip);

                if (dich.esisteCampo(quadro,riga,"071",modulo) && (! dich.esisteCampo(quadro,riga,"069",modulo)) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6051",quadro+riga+"071"+modulo,S(quadro+riga+"071"+modulo),"","",cfDip);

                if (dich.esisteCampo(quadro,riga,"072",modulo) && ((! dich.esisteCampo(quadro,riga,"069",modulo)) &&
                   (! dich.esisteCampo(quadro,riga,"068",modulo))))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6043",quadro+riga+"072"+modulo,S(quadro+riga+"072"+modulo),"","",cfDip);

                // Dates are compared as ddmmyyyy strings through Util.isData2maggioreData1.
                // dataInizio and dataFine are read even when their fields are absent.
                String dataMax = "01012006";
                String dataMax1 = "18122005";
                String dataInizio =S(quadro+riga+"073"+modulo);

               // The declarant with this tax code is exempt from the mandatory start and end
               // dates. The later date checks still run if those fields are filled.
               if(!codFiscDichiarante.equals("80078750587")){
                  if (! dich.esisteCampo(quadro,riga,"073",modulo))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6348",quadro+riga+"073"+modulo,S(quadro+riga+"073"+modulo),"","",cfDip);

                  if (! dich.esisteCampo(quadro,riga,"074",modulo))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1016",quadro+riga+"074"+modulo,S(quadro+riga+"074"+modulo),"","",cfDip);
               }

                if (dich.esisteCampo(quadro,riga,"073",modulo)){

                   // A start date past dataMax is incoherent (6192). A start date only past
                   // dataMax1 needs confirmation (6193). The else keeps a row from getting both
                   // codes.
                   if (Util.isData2maggioreData1(dataMax,dataInizio)) //la data di inizio rapporto di lavoro è oltre il limite
                     rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6192",quadro+riga+"073"+modulo,dataInizio,"","",cfDip);
                   else
                     if ( (Util.isData2maggioreData1(dataMax1,dataInizio)) )
                       rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6193",quadro+riga+"073"+modulo,dataInizio,"","",cfDip);

                }

                String dataFine = S(quadro+riga+"074"+modulo);

                if(dich.esisteCampo(quadro,riga,"074",modulo)){
                   // The end date must come after the start date, otherwise 6203. Only when the
                   // order is right is it also checked against dataMax.
                   if (! Util.isData2maggioreData1(dataInizio,dataFine))
                     rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6203",quadro+riga+"074"+modulo,dataFine,"","",cfDip);
                   else
                     if ( (Util.isData2maggioreData1(dataMax,dataFine))   )
                       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6192",quadro+riga+"074"+modulo,dataFine,"","",cfDip);
                }

                long quotaEcc = L(quadro+riga+"075"+modulo);
                long tfrMaturato = L(quadro+riga+"095"+modulo);

                // Absent amounts are compared as read by L. Field 075 may not exceed the TFR
                // matured in 095.
                if (quotaEcc>tfrMaturato)
                   rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6178",quadro+riga+"075"+modulo,S(quadro+riga+"075"+modulo),"","",cfDip);

                String data2001="31122000";

                // dataFine is whatever S returned when 074 is absent, so this date test does not
                // require 074.
                if ( dich.esisteCampo(quadro,riga,"077",modulo) &&
                         (Util.isData2maggioreData1(dataFine,data2001)) == true)
                    rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6064",quadro+riga+"077"+modulo,S(quadro+riga+"077"+modulo),"","",cfDip);

                // 6080 is raised when 078 holds the same value as BS(2) trimmed.
                if ( (dich.esisteCampo(quadro,riga,"078",modulo)) &&
                     (( S(quadro+riga+"078"+modulo)).equals((BS(2)).trim())))
                     rc = Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6080",quadro+riga+"078"+modulo,S(quadro+riga+"078"+modulo),"","",cfDip);

                String data74 = "01011974";

                // This needs 074 to be present and the end date to be after 01/01/1974. Each
                // section filled on such a row gets its own code.
                boolean isDataMin1974 = (dich.esisteCampo(quadro+riga+"074"+modulo)) &&
                                        (Util.isData2maggioreData1(dataFine,data74));

                String dataMin = "01012005";
                // The flag is computed on dataInizio even without 073 and is handed to every
                // settlement routine below.
                boolean isDataNoMin2005 = Util.isData2maggioreData1(dataMin,dataInizio);
                boolean isTitoloGHL = false;

                String titolo =S(quadro+riga+"120"+modulo);
                // Only titles G, H and L in field 120 set the flag used by the 2001 settlement and
                // the summary.
                if ( (titolo.equals("G")) || (titolo.equals("H")) || (titolo.equals("L")) )
                    isTitoloGHL = true;

                if (isDataMin1974){
                    if (isIndennita)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6016",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isAltre)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6031",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isTfrAl31_12_2000)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6030",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isTfrDal1_1_2001)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6079",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isPrestazioni31_12_2000)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6026",quadro+riga+"   "+modulo,"","","",cfDip);
                    if (isPrestazioni1_1_2001)
                        rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6035",quadro+riga+"   "+modulo,"","","",cfDip);
                }

                // When sostPNF is false, indemnity and benefit sections are incoherent here. The
                // settlement calls below still run for them.
                if (!sostPNF){
                  if ( (isIndennita) || (isAltre))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6276",quadro+riga+"   "+modulo,"","","",cfDip);

                  if ((isPrestazioni1_1_2001)|| (isPrestazioni31_12_2000))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6277",quadro+riga+"   "+modulo,"","","",cfDip);
                }

                // Each section present is settled separately, and the return codes are merged into
                // rc through Util.aggRc.
                if ( (isIndennita) || (isAltre))
                    rc = Util.aggRc(rc,liquidaDBTfrIndennita(quadro, riga, modulo, isDataNoMin2005, isIndennita, isAltre));

                if ( (isTfrAl31_12_2000) )
                    rc = Util.aggRc(rc,liquidaDBTfrAl31_12_2000(quadro, riga, modulo, isDataNoMin2005));

                if ( (isTfrDal1_1_2001) )
                    rc = Util.aggRc(rc,liquidaDBTfrDal1_1_2001(quadro, riga, modulo, isDataNoMin2005, isTitoloGHL));

                if ( (isPrestazioni31_12_2000) )
                    rc = Util.aggRc(rc,liquidaDBTfrPrestal31_12_2000(quadro, riga, modulo, isDataNoMin2005));

                if ( (isPrestazioni1_1_2001) )
                    rc = Util.aggRc(rc,liquidaDBTfrPrestDal1_1_2001(quadro, riga, modulo, isDataNoMin2005));

                boolean retribMedia = dich.esisteCampo(quadro,riga,"140",modulo);
                boolean aliquota = dich.esisteCampo(quadro,riga,"141",modulo);

                // Fields 140 and 141 are only allowed when 074 is present and isDateCongruenti
                // accepts it against 01/10/1985.
                boolean dataCongruente = dich.esisteCampo(quadro,riga,"074",modulo) &&
                                         (isDateCongruenti(dataFine, "01101985"));

                if ( (retribMedia) && (!dataCongruente) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6094",quadro+riga+"140"+modulo,
                                         S(quadro+riga+"140"+modulo),"","",cfDip);

                if ( (aliquota) && (!dataCongruente) )
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6094",quadro+riga+"141"+modulo,
                                         S(quadro+riga+"141"+modulo),"","",cfDip);

                // Fields 140 and 141 must be filled together. If only one of them is filled, 6095
                // is raised on 140.
                if((retribMedia) && (!aliquota) || (aliquota) && (!retribMedia))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6095",quadro+riga+"140"+modulo,
                                         S(quadro+riga+"140"+modulo),"","",cfDip);

                if( (!isDataMin1974) && ((dich.esisteCampo(quadro, riga, "142", modulo)) ||
                    (dich.esisteCampo(quadro, riga, "143", modulo))))
                    rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6089",quadro+riga+"142"+modulo,"","","",cfDip);


                // The else belongs to the inner if. 143 is compared with 142 only when both are
                // present, and a smaller 143 gives 6096.
                if (dich.esisteCampo(quadro, riga, "142", modulo))
                   if (!dich.esisteCampo(quadro, riga, "143", modulo))
                       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6097",quadro+riga+"143"+modulo,S(quadro+riga+"143"+modulo),"","",cfDip);
                   else if(L(quadro+riga+"143"+modulo)<L(quadro+riga+"142"+modulo))
                       rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6096",quadro+riga+"143"+modulo,S(quadro+riga+"143"+modulo),"","",cfDip);

 
                // The summary settlement runs last, after every section of the row has been
                // checked and settled.
                rc = Util.aggRc(rc,liquidaDBTfrRiepilogativi(quadro, riga, modulo, dataInizio, dataFine, isTitoloGHL));

            } //-- fine controlli

            /********************************gestione 157-158-159******************************************/

            if (dich.esisteCampo(quadro, riga, "157" , modulo))
               if ((dich.esisteCampo(quadro, riga, "158" , modulo)) || (dich.esisteCampo(quadro, riga, "159" , modulo)) )
                 rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6329",quadro+riga+"157"+modulo,S(quadro+riga+"157"+modulo),"","",cfDip);

            // A benefit with 131 equal to "2" requires 157, whether or not the row passed the
            // check block.
            if(!dich.esisteCampo(quadro, riga, "157" , modulo) && (S(quadro+riga+"131"+modulo)).equals("2"))
               rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6214",quadro+riga+"157"+modulo,S(quadro+riga+"157"+modulo),"","",cfDip);

            // 158 excludes every TFR section counted in isTfrAll, and it always requires 159.
            if ((dich.esisteCampo(quadro, riga, "158" , modulo))){
                if (isTfrAll)
                  rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6194",quadro+riga+"158"+modulo,S(quadro+riga+"158"+modulo),"","",cfDip);
            }
            if (dich.esisteCampo(quadro, riga, "158", modulo))
               if (!dich.esisteCampo(quadro, riga, "159" , modulo))
                   rc = Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6117",quadro+riga+"159"+modulo,S(quadro+riga+"159"+modulo),"","",cfDip);
        }//--fine riga

        // rc is accumulated across all rows and modules' diagnostics. It is never reset between
        // rows.
        return rc;
    }

}
