/*
 * Checks the DB section of one module of a declaration and returns a combined return code; each
 * failed check adds a coded diagnostic through Diagnostici.DIA. The single method first scans
 * every row of the section, collecting presence flags, per-column totals and "+"-joined field-code
 * expressions. It then runs whole-module checks on row 001 fields. Some of these reuse the
 * collected totals and expressions, passing them to the inherited tronca to bound a total field.
 * The instance fields assistenza and controlli change which checks run and how severe they are, so
 * they must be set before the method is called.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

/**
 * Runs the DB-section checks on the declaration held in the inherited dich, which the method casts
 * to Dichiarazione77S06.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza {

  /**
   * Passed as the last argument of every diagnostic raised here; it stays empty unless something
   * else assigns it.
   */
  private String cfDip="";

  /**
   * When true, the four total-versus-rows checks near the end report at codGravConferma instead of
   * codGravDatiIncoerenti.
   */
  boolean assistenza=false;

  /**
   * Gates the check that raises 6273 when separate-taxation rows exist but neither DB001057 nor
   * DB001058 is filled in.
   */
  boolean controlli=false;

  /**
   * liquidaDBFiscali - liquida controlli su DB (Fiscali)
   *
   * @param modulo 3 cifre di modulo (001, 002 ...)
   * @return return code
   */
  private int liquidaDBFiscali(String modulo) {

    int rc = 0;
    String quadro = "DB";
    int indriga = 1;
    // Each buffer collects an expression of field codes such as "DB001050+DB002050", without the
    // module suffix, that is later handed to tronca as the constraint for a total field.
    StringBuffer sommatoria50 = new StringBuffer(90);
    StringBuffer sommatoria50b = new StringBuffer(90);
    StringBuffer sommatoria61 = new StringBuffer(90);
    StringBuffer sommatoria62 = new StringBuffer(90);
    StringBuffer sommatoria63 = new StringBuffer(90);
    StringBuffer sommatoria64 = new StringBuffer(90);
    String DB001 = "";
    String DB002 = "";
    String DB017 = "";
    String DB018 = "";
    String DB039 = "";
    String riga = "";
    String quadroRiga= "";
    boolean esisteRigo1 = false;
    boolean conguagli = false;
    boolean tassazioneSeparata = false;
    boolean redditoEstero = false;
    boolean conguagliAll = false;
    boolean tassazioneSeparataAll = false;
    boolean redditoEsteroAll = false;
    // Running sums of columns 061 to 064 and 050 over the rows; each of the first four is compared
    // with its total field after the loop.
    double somma61 = 0;
    double somma62 = 0;
    double somma63 = 0;
    double somma64 = 0;
    double somma50 = 0;
    int tolleranza = 0;

    Dichiarazione77S06 dichS = (Dichiarazione77S06) dich;

    // Highest row present in the section, and the highest row holding each of columns 050 and 061
    // to 064. The loop stops at the first value, and the others decide when a "+" separator is
    // appended.
    int numMaxRighi = dichS.maxRigaDaQuadroModulo(quadro, modulo);
    int numMaxRighiCol50 = dichS.maxRigaDaQuadroColonnaModulo(quadro, "050", modulo);
    int numMaxRighiCol61 = dichS.maxRigaDaQuadroColonnaModulo(quadro, "061", modulo);
    int numMaxRighiCol62 = dichS.maxRigaDaQuadroColonnaModulo(quadro, "062", modulo);
    int numMaxRighiCol63 = dichS.maxRigaDaQuadroColonnaModulo(quadro, "063", modulo);
    int numMaxRighiCol64 = dichS.maxRigaDaQuadroColonnaModulo(quadro, "064", modulo);

    // Flags the module when the two day counts together exceed a year. For example, 200 + 170 =
    // 370 raises 6208, while 200 + 165 = 365 does not.
    long sommaGG0221 = L("DB001003"+modulo)+L("DB001004"+modulo);
    if (sommaGG0221>365){
      // "6208", totale giorni DB001003 + DB001004 superiore a 365
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6208", "DB001003"+modulo, "","","",cfDip);
    }

    // Column 032 is accepted on any row only when DB001031 exists; this flag is tested inside the
    // loop.
    boolean prevCompl = false;
    if (dich.esisteCampo(quadro, "001", "031", modulo)){
      prevCompl = true;
    }

    // Field codes are quadro + row + column + modulo, for example "DB" + "002" + "050" + "001".
    // Rows are visited from 1 up to the highest one present.
    for (indriga = 1; indriga <= numMaxRighi; indriga++) {
      riga = Util.formNum(3, indriga);
      quadroRiga = quadro + riga;

      // La casella 032 e' ammessa solo se presente DB001031
      if (!prevCompl) {
        if (dich.esisteCampo(quadro,riga,"032",modulo)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6350", quadroRiga+"032"+modulo, S(quadroRiga+"032"+modulo), "", "", cfDip);
        }
      }

      // Each per-row flag is also latched into an "All" flag, so the checks after the loop know
      // whether any row had foreign income, adjustments or separate taxation.
      redditoEstero = dich.esisteAlmenoUnCampo(quadro, riga, new String[]{"023","024","025"}, modulo);
      if (redditoEstero) {
        redditoEsteroAll = true;
      }

      conguagli = dich.esisteAlmenoUnCampo(quadro, riga, new String[]{"047","048","049","050","051","052","053","054","055","056"}, modulo);     
      if (conguagli) {
        conguagliAll = true;
      }

      tassazioneSeparata = dich.esisteAlmenoUnCampo(quadro, riga, new String[]{"061","062","063","064","065","066","067"}, modulo);
      if (tassazioneSeparata) {
        tassazioneSeparataAll = true;
      }

      // Only row 1 sets esisteRigo1. If rows 2 and later carry data but row 1 has none of these
      // groups, diagnostics 6061 to 6063 follow after the loop.
      if (indriga == 1) {
        if (conguagli || tassazioneSeparata || redditoEstero) {
          esisteRigo1 = true;
        }
      }

      // The field checks below run only for rows that actually exist in this module; the presence
      // flags above are computed for every row number.
      if (dich.esisteQuadroRigaModello(quadro, riga, modulo)) {


        if (L(quadro+riga+"023"+modulo)>2005) {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6351", quadroRiga+"023"+modulo, S(quadroRiga+"023"+modulo), "", "", cfDip);
        }

        // The file's own comments describe superioreA as flagging when the first field exceeds the
        // second; here 025 is compared against 024. Util.aggRc merges that result into rc.
        rc = Util.aggRc(rc, superioreA(quadroRiga + "025" + modulo, quadroRiga + "024" + modulo, cfDip, codGravConferma));

        // The same code is appended to both 050 buffers because each later gets a different field
        // subtracted: DB001046 for the check on 045, DB001045 for the check on 046.
        if (dich.esisteCampo(quadro, riga, "050", modulo)){
          sommatoria50.append(quadro).append(riga).append("050");
          sommatoria50b.append(quadro).append(riga).append("050");
          // No "+" is added on the last row holding column 050, so the expression does not end in
          // an operator.
          if (indriga<numMaxRighiCol50) {
            sommatoria50.append("+");
            sommatoria50b.append("+");
            somma50 = somma50 + D(quadro+riga+"050"+modulo);
          }
        }

        // 047 obbligatorio in presenza di conguagli se 048 diverso da 8
        
        if (conguagli) {
          if (!dich.esisteCampo(quadro, riga, "047", modulo)) {
            if (I(quadro+riga+"048"+modulo)!=8) {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6269", quadro+riga+"047"+modulo, "","","", cfDip);
            }
          }
        }
        
        // Errore formale se codice fiscale conguagliato è uguale al codice fiscale presentatore 
        if (dich.esisteCampo(quadro, riga, "047", modulo)) {
          if (S(quadro+riga+"047"+modulo).equals(codFiscDichiarante)) {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6272", quadro+riga+"047"+modulo, S(quadro+riga+"047"+modulo), "","", cfDip);
          }
        }

        rc = Util.aggRc(rc, superioreA(quadroRiga + "052" + modulo, quadroRiga + "051" + modulo, cfDip, codGravConferma));
        rc = Util.aggRc(rc, superioreA(quadroRiga + "054" + modulo, quadroRiga + "053" + modulo, cfDip, codGravConferma));
        rc = Util.aggRc(rc, superioreA(quadroRiga + "056" + modulo, quadroRiga + "055" + modulo, cfDip, codGravConferma));

        // The same pattern is repeated for columns 061 to 064: append the field code, add "+"
        // unless this is the last row holding that column, and add its value to the running sum.
        if (dich.esisteCampo(quadro, riga, "061", modulo)){
          sommatoria61.append(quadro).append(riga).append("061");
          if (indriga<numMaxRighiCol61) {
            sommatoria61.append("+");
          }
          somma61 = somma61 + D(quadro+riga+"061"+modulo);
        }
        if (dich.esisteCampo(quadro, riga, "062", modulo)){
          sommatoria62.append(quadro).append(riga).append("062");
          if (indriga<numMaxRighiCol62) {
            sommatoria62.append("+");
          }
          somma62 = somma62 + D(quadro+riga+"062"+modulo);
        }
        if (dich.esisteCampo(quadro, riga, "063", modulo)){
          sommatoria63.append(quadro).append(riga).append("063");
          if (indriga<numMaxRighiCol63) {
            sommatoria63.append("+");
          }
          somma63 = somma63 + D(quadro+riga+"063"+modulo);
        }
        if (dich.esisteCampo(quadro, riga, "064", modulo)){
          sommatoria64.append(quadro).append(riga).append("064");
          if (indriga<numMaxRighiCol64) {
            sommatoria64.append("+");
          }
          somma64 = somma64 + D(quadro+riga+"064"+modulo);
        }

        // Unlike the adjustment pairs above, the 064 versus 063 comparison reports at
        // codGravDatiIncoerenti.
        rc = Util.aggRc(rc, superioreA(quadroRiga + "064" + modulo, quadroRiga + "063" + modulo, cfDip, codGravDatiIncoerenti));

        // 066 obbligatorio in presenza di tassazione separata
        if (!codFiscDichiarante.equals("80078750587")) {
          if (tassazioneSeparata) {
            if (!dich.esisteCampo(quadro, riga, "066", modulo)) {
              rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6274", quadroRiga+"066"+modulo, "","","", cfDip);
            }
          }
        }

        // A year in 066 above 2004 raises 6353; 023 above 2005 raised 6351 earlier.
        if (dich.esisteCampo(quadro, riga, "066", modulo)) {
          if (D(quadro+riga+"066"+modulo) > 2004) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6353", quadro+riga+"066"+modulo, S(quadro+riga+"066"+modulo),"","", cfDip);
          }
        }

        // Controllo ID sostituto
        if (dich.esisteCampo(quadro,riga,"067",modulo)){
          if (S(quadro +riga+ "067"+modulo).equals(codFiscDichiarante)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6272", quadro +riga+ "067"+modulo,S(quadro +riga+ "067"+modulo),"","", cfDip);
          }
        }

        // Compares row 001 fields with a tolerance of 1, so 061 + 062 = 1000 allows 065 up to
        // 1001. The check sits inside the row loop, so it is evaluated once per existing row.
        long sommaDetr = L("DB001061"+modulo)+L("DB001062"+modulo);
        if (L("DB001065"+modulo) > sommaDetr + 1){
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6275", "DB001065"+modulo, S("DB001065"+modulo), sommaDetr, "", cfDip);
        }




      }
    }

    // Gravity 16 is used directly here instead of one of the named severity codes.
    if (!esisteRigo1) {
      if (conguagliAll) {
        rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6061", "DB      "+modulo,"","","", cfDip);
      }
      if (tassazioneSeparataAll) {
        rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6062", "DB      "+modulo,"","","", cfDip);
      }
      if (redditoEsteroAll) {
        rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6063", "DB      "+modulo,"","","", cfDip);
      }
    }

    // Filling in 022 requires all three of 023, 024 and 025; if any one is missing, 6083 is
    // raised.
    if (dich.esisteCampo("DB001022"+modulo)) {
      if (!dich.esisteCampo("DB001023"+modulo) || !dich.esisteCampo("DB001024"+modulo) || !dich.esisteCampo("DB001025"+modulo)) {
        // 6083 ("Campo DB001022 presente: occorre compilare DB001023, DB001024 e DB001025");
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6083", "DB001022"+modulo, "", "", "", cfDip);
      }
    }

    rc = Util.aggRc(rc, superioreA("DB001008" + modulo, "DB001005" + modulo, cfDip, codGravConferma));
    rc = Util.aggRc(rc, superioreA("DB001009" + modulo, "DB001006" + modulo, cfDip, codGravConferma));
    rc = Util.aggRc(rc, superioreA("DB001010" + modulo, "DB001007" + modulo, cfDip, codGravConferma));

    // The tolerance of 1 appears again: with 011 + 012 = 500, a value of 501 in 013 passes and 502
    // raises 6008.
    long somma = L("DB001011"+modulo)+L("DB001012"+modulo);
    long compensi = L("DB001013"+modulo);
    if (compensi > somma+1) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6008", "DB001013"+modulo, S("DB001013"+modulo), "", "", cfDip);
    }

    // DB001017 must not appear together with DB001036. Independently, its value is capped at 7500
    // and must not exceed 001 + 002 by more than 1.
    if (dich.esisteCampo("DB001036"+modulo) && dich.esisteCampo("DB001017"+modulo)) {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6222", "DB001017"+modulo, S("DB001017"+modulo), "", "", cfDip);
    }
    if (dich.esisteCampo("DB001017"+modulo)) {
      long detrazioni = L("DB001017" + modulo);
      if (detrazioni > 7500) {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6209", "DB001017"+modulo, S("DB001017"+modulo), "", "", cfDip);
      }
    }
    // errore formale se DB001017 > DB001001 + DB001002
    long sommaRedditi = L("DB001001" + modulo)+L("DB001002"+modulo);
    if (L("DB001017" + modulo) > sommaRedditi+1) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6270", "DB001017"+modulo, S("DB001017"+modulo), sommaRedditi, "", cfDip);
    }
    // DB001019 controllato solo se DA001009 diverso da Z
    String fv = S("DA001009"+modulo);
    // tronca receives the expression 001 + 002 - 017 - 018 - 039, together with the module and the
    // current value of 019. A non-null result is treated as a violation. When the two bounds are
    // equal, a single limit is reported; otherwise both are reported.
    if (!fv.equals("Z")) {
      String codCampoCorrente = "DB001019" + modulo;
      String valoreCampoCorrente = S(codCampoCorrente);
      DB001 = "DB001001";
      DB002 = "DB001002";
      DB017 = "DB001017";
      DB018 = "DB001018";
      DB039 = "DB001039";
      String sommatoria = DB001+"+"+DB002+"-"+DB017+"-"+DB018+"-"+DB039;
      long[] limiti = tronca(modulo, valoreCampoCorrente, sommatoria, dich);
      if (limiti != null) {
        if (limiti[0] == limiti[1]) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6298", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfDip);
        } else {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6298", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfDip);
        }
      }
    }

    // Without 019, any value in 020 raises 6271. With 019, 020 is limited to 43% of it.
    if (!dich.esisteCampo("DB001019" + modulo)) {
      if (dich.esisteCampo("DB001020" + modulo)){
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6271", "DB001020"+modulo, S("DB001020"+modulo), "", "", cfDip);
      }
    } else {
      String codCampo19 = "DB001019"+modulo;
      String codCampo20 = "DB001020"+modulo;
      // DB001020 non puo' superare il 43% di DB001019
      long operaz = L(codCampo19)*43/100;
      long campo20 = L(codCampo20);
      if (campo20 > operaz+1) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6255", codCampo20, campo20, operaz, "", cfDip);
      }
    }

    // When DB001037 holds "A", fields 005 and 020 must both be empty; each one that is present
    // raises 6211.
    if(S("DB001037"+modulo).equals("A")) {
      if (dich.esisteCampo("DB001005" + modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6211", "DB001005"+modulo, S("DB001005"+modulo),"","", cfDip);
      }
      if (dich.esisteCampo("DB001020" + modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6211", "DB001020"+modulo, S("DB001020"+modulo),"","", cfDip);
      }
    }

    String codCampoCorrente = "DB001041" + modulo;
    // Errore formale se campo DB001041 è superiore a DB001040
    rc = Util.aggRc(rc, superioreA(codCampoCorrente, "DB001040" + modulo, cfDip, codGravConferma));

    codCampoCorrente = "DB001043" + modulo;
    // Errore formale se campo DB001043 è superiore a DB001005
    rc = Util.aggRc(rc, superioreA(codCampoCorrente, "DB001005" + modulo, cfDip, codGravConferma));

    codCampoCorrente = "DB001044" + modulo;
    // Errore formale se campo DB001044 è superiore a DB001005
    rc = Util.aggRc(rc, superioreA(codCampoCorrente, "DB001005" + modulo, cfDip, codGravConferma));

    // 044 is accepted only when the declarant's fiscal code is entirely numeric, as judged by
    // Util.isNumericoAssoluto.
    if (!Util.isNumericoAssoluto(codFiscDichiarante)) {
      if (dich.esisteCampo("DB001044" + modulo)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6004", "DB001044"+modulo, S("DB001044"+modulo), "", "", cfDip);
      }
    }

    codCampoCorrente = "DB001045" + modulo;
    // Errore formale se campo DB001045 è superiore a DB001001
    rc = Util.aggRc(rc, superioreA(codCampoCorrente, "DB001001" + modulo, cfDip, codGravConferma));

    // At this point codCampoCorrente still names DB001045, so the value read on the next lines is
    // that of 045.
    boolean isSomm50 = sommatoria50.length()>0;
    String vincolo =null;
    String valoreCampoCorrente = S(codCampoCorrente);

    // If any row held column 050, the constraint is the sum of those fields minus 046, for example
    // "DB001050+DB002050-DB001046". If no row held it, the constraint falls back to
    // "DB001050-DB001046".
    vincolo = (isSomm50)? sommatoria50.append("-DB001046").toString() : sommatoria50.append("DB001050-DB001046").toString();
    long[] limiti = tronca(modulo, valoreCampoCorrente, vincolo, dich);
    if (limiti != null) {
      if (limiti[0] == limiti[1]) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfDip);
      } else {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfDip);
      }
    }

    codCampoCorrente = "DB001046" + modulo;
    // Errore formale se campo DB001046 è superiore a DB001002
    rc = Util.aggRc(rc, superioreA(codCampoCorrente, "DB001002" + modulo, cfDip, codGravConferma));

    // This mirrors the check on 045, this time for 046 against the 050 sum minus 045, and uses the
    // second buffer because the first was already extended.
    boolean isSomm50b = sommatoria50b.length()>0;
    valoreCampoCorrente = S(codCampoCorrente);

    vincolo = (isSomm50b)? sommatoria50b.append("-DB001045").toString() : sommatoria50b.append("DB001050-DB001045").toString();
    limiti = tronca(modulo, valoreCampoCorrente, vincolo, dich);
    if (limiti != null) {
      if (limiti[0] == limiti[1]) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfDip);
      } else {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfDip);
      }

    }

    // The rule that 057 or 058 must exist after separate-taxation rows applies only when controlli
    // is true.
    if (controlli) {
      if (tassazioneSeparataAll && (!dich.esisteCampo("DB001057" + modulo) && !dich.esisteCampo("DB001058" + modulo))) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6273", "DB001057"+modulo, "", "", "", cfDip);
      }
    }

    // The severity chosen here applies only to the four 1018 checks of 057 to 060 below.
    int coderr = 0;
    if(this.assistenza){
      coderr = codGravConferma;
    }else{
      coderr = codGravDatiIncoerenti;
    }

    codCampoCorrente = "DB001057" + modulo;
    // With no 061 rows, the constraint is the single field DB001061.
    vincolo = (sommatoria61.length()>0)? sommatoria61.toString() : sommatoria61.append("DB001061").toString();
    valoreCampoCorrente = S(codCampoCorrente);
    // The tolerance grows with the number of rows involved, allowing one unit per row plus one.
    // For example, with 061 present up to row 3, tronca is consulted only if 057 differs from the
    // row sum by more than 4.
    tolleranza = numMaxRighiCol61 + 1;

    // tronca is called only when this gap is exceeded; it then decides whether a 1018 diagnostic
    // is raised and with which bounds.
    if (Math.abs(D("DB001057"+modulo)-somma61)>tolleranza) {
      limiti = tronca(modulo, valoreCampoCorrente, vincolo, dich);
      if (limiti != null) {
        if (limiti[0] == limiti[1]) {
          rc = Diagnostici.DIA(rc, coderr , codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfDip);
        } else {
          rc = Diagnostici.DIA(rc, coderr, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfDip);
        }

      }
    }

    // The same gap test is repeated for 058 against the rows' 062 fields, then 059 against 063 and
    // 060 against 064, each with its own row-count tolerance.
    codCampoCorrente = "DB001058" + modulo;
    valoreCampoCorrente = S(codCampoCorrente);
    vincolo = (sommatoria62.length()>0)? sommatoria62.toString() : sommatoria62.append("DB001062").toString();
    tolleranza = numMaxRighiCol62 + 1;
    if (Math.abs(D("DB001058"+modulo)-somma62)>tolleranza) {
      limiti = tronca(modulo, valoreCampoCorrente, vincolo, dich);
      if (limiti != null) {
        if (limiti[0] == limiti[1]) {
          rc = Diagnostici.DIA(rc, coderr, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfDip);
        } else {
          rc = Diagnostici.DIA(rc, coderr, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfDip);
        }

      }
    }

    codCampoCorrente = "DB001059" + modulo;
    valoreCampoCorrente = S(codCampoCorrente);
    vincolo = (sommatoria63.length()>0)? sommatoria63.toString() : sommatoria63.append("DB001063").toString();
    tolleranza = numMaxRighiCol63 + 1;
    if (Math.abs(D("DB001059"+modulo)-somma63)>tolleranza) {
      limiti = tronca(modulo, valoreCampoCorrente, vincolo, dich);
      if (limiti != null) {
        if (limiti[0] == limiti[1]) {
          rc = Diagnostici.DIA(rc, coderr, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfDip);
        } else {
          rc = Diagnostici.DIA(rc, coderr, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfDip);
        }

      }
    }

    codCampoCorrente = "DB001060" + modulo;
    valoreCampoCorrente = S(codCampoCorrente);
    vincolo = (sommatoria64.length()>0)? sommatoria64.toString() : sommatoria64.append("DB001064").toString();
    tolleranza = numMaxRighiCol64 + 1;
    if (Math.abs(D("DB001060"+modulo)-somma64)>tolleranza) {
      limiti = tronca(modulo, valoreCampoCorrente, vincolo, dich);
      if (limiti != null) {
        if (limiti[0] == limiti[1]) {
          rc = Diagnostici.DIA(rc, coderr, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], "", cfDip);
        } else {
          rc = Diagnostici.DIA(rc, coderr, codFiscDichiarante, "1018", codCampoCorrente, valoreCampoCorrente, limiti[0], limiti[1], cfDip);
        }

      }
    }

    // 059 may exceed 057 + 058 by at most 1 before 6297 is raised. That combined sum is passed as
    // the limit.
    long sommaCompensi = L("DB001057"+modulo)+L("DB001058"+modulo);
    long compensiF = L("DB001059"+modulo);
    if (compensiF > sommaCompensi+1) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6297", "DB001059"+modulo, S("DB001059"+modulo), sommaCompensi, "", cfDip);
    }

    // Unlike the earlier superioreA pairs on row 001, this one reports at codGravDatiIncoerenti.
    codCampoCorrente = "DB001060" + modulo;
    // Errore formale se campo DB******060 è superiore a DB******059
    rc = Util.aggRc(rc, superioreA(codCampoCorrente, "DB001059" + modulo, cfDip, codGravDatiIncoerenti));

    // rc holds every result that was merged in through Diagnostici.DIA or Util.aggRc; it is still
    // 0 only if no check changed it.
    return rc;

  }
}
