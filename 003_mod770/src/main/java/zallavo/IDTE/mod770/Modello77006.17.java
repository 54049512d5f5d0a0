/*
 * Runs the consistency checks on the SX section (quadro) of the model, for the ordinary variant
 * ("770") or the simplified variant ("77S") picked by TIPO_MODELLO. Its one method reads values
 * from the inherited dich through L and S and compares totals, row sums and paired columns. Each
 * mismatch passes the running result code rc through Diagnostici.DIA, together with a diagnostic
 * code and the field key concerned. Sum checks go through the inherited tronca: when its array
 * result is not null, it supplies the expected value or range shown in the diagnostic. The
 * assistenza and controlli flags switch on extra blocks, and the simplified variant also writes a
 * prospSX amount into varGlob at the end.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.Assistenza;
import zallavo.IDTE.generale2006.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2006.Util;

/**
 * Adds the SX checks on top of the inherited liquidation support; the two flags below decide which
 * optional checks liquidaSX runs.
 */
public class Modello77006 extends LiquidatoreOld implements Assistenza
{
  /**
   * Starts false. When true, and only for the ordinary variant with tipoFornitore 6, liquidaSX
   * reports each other section found in the return.
   */
  boolean assistenza = false;
  /**
   * When true, enables the operazione checks on the simplified variant, and makes the ordinary
   * SX002001 check go through superioreA instead of the inline comparison with a tolerance of 1.
   */
  boolean controlli = false;

  /**
   * Controlli del quadro SX.
   */
  private int
  liquidaSX()
  {
    // Every diagnostic call receives rc and its return replaces rc, so this one value carries the
    // outcome of all checks back to the caller.
    int rc = 0; /* Risultato del metodo.*/
    // All SX checks work on module 00000001. Field keys are built as SX, then row, then column,
    // then this module, so SX004001 plus modulo gives SX00400100000001, the form used literally
    // further down.
    String modulo = "00000001";
    String quadro = "SX";
    String riga = "";
    // codCampoCorrente and valoreCampoCorrente are overwritten by each sum block, and in two
    // places they are read by the block that follows, so their values depend on the order of the
    // checks below.
    String codCampoCorrente = "";
    String valoreCampoCorrente = "";
    String sommatoriaCampi = "";
    // Set when at least one row from 5 to 34 exists. The column totals of row 4 are compared with
    // the row sums of rows 5 to 34 only when this is true.
    boolean isRighi5_34 = false;
    // Holds the result of tronca and is reused by every sum check. Null means no diagnostic;
    // otherwise elements 0 and 1 give the expected value or range placed in the diagnostic.
    long limiti[] = null ;
    boolean m770Ord = false;
    boolean m770Sem = false;

    // If TIPO_MODELLO is neither 770 nor 77S, both flags stay false. The variant-specific blocks
    // are then skipped, and maxRiga stays 0, so the compensation row scan does not run.
    if ( TIPO_MODELLO.equals ( "770" ) )
    {
      m770Ord = true;
    }
    if ( TIPO_MODELLO.equals ( "77S" ) )
    {
      m770Sem = true;
    }

    // Each section found among SG, SH, SI, SK, SL, SM, SO, SP, SQ and ST adds its own diagnostic,
    // numbered 6130 to 6139 in that order, and a present SX adds 6226. The tests are independent,
    // so several can be reported in one call.
    if ( super.tipoFornitore == 6 && assistenza && m770Ord )
    {
      if ( dich.esisteQuadro( "SG" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6130",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SH" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6131",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SI" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6132",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SK" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6133",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SL" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6134",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SM" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6135",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SO" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6136",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SP" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6137",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SQ" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6138",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "ST" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6139",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
      if ( dich.esisteQuadro( "SX" ) )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6226",
                           "SX",
                           "",
                           "" );
      } /* Fine if.*/
    } /* Fine if.*/

    if ( controlli && m770Sem )
    {
      // The cast requires dich to be a Dichiarazione77S06 whenever the simplified variant runs
      // with controlli on; any other object type makes this line throw ClassCastException.
      char tipoOp
      = ((Dichiarazione77S06) dich).operazione;
      // The two checks cannot both fire, because one needs a blank operazione and the other a
      // non-blank one. A nonzero BL at 232 or 233 with a blank operazione gives 6100; a zero at
      // either position with an operazione set gives 6040.
      if (    ( BL( 232 ) != 0
                || BL( 233 ) != 0 )
           && tipoOp == ' ' )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6100",
                           "SX      00000001",
                           "",
                           "" );
      } /* Fine if.*/
      if (    ( BL( 232 ) == 0
                || BL( 233 ) == 0 )
           && tipoOp != ' ' )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6040",
                           "SX      00000001",
                           "",
                           "" );
      } /* Fine if.*/
    } /* Fine if.*/

    // Controllo redazione quadro
    if ( m770Sem ) rc = Util.aggRc( rc,
                                    verificaSXRedazioneDichiarazione( modulo ) );

    // SX.004.003 + 1 < SX.001.001 + SX.001.002 + SX.001.003
    long campo1col1
    = L( "SX001001" + modulo );
    long campo1col2
    = L( "SX001002" + modulo );
    long campo1col3
    = L( "SX001003" + modulo );
    long campo4col3
    = L( "SX004003" + modulo );
    // The row 4 column 3 total may fall short of the sum of the three row 1 columns by at most 1.
    // With row 1 at 100, 200 and 300, a total of 599 passes (600 < 600 is false), but 598 raises
    // 6242.
    if ( campo4col3 + 1
         < campo1col1 + campo1col2 + campo1col3 )
    {
      rc
      = Diagnostici.DIA( rc,
                         super.codGravDatiIncoerenti,
                         super.codFiscDichiarante,
                         "6242",
                         "SX004003" + modulo,
                         "",
                         "",
                         "",
                         "" );
    } /* Fine if.*/

    // Ordinary variant only: SX002001 must not exceed SX004004. With controlli on, the comparison
    // is delegated to superioreA and its outcome is merged through Util.aggRc.
    if ( m770Ord )
    {
      //Controllo campo 2 colonna 1 <= SX004004
      long campo2col1
      = L( "SX002001" + modulo );
      long campo4col4
      = L( "SX004004" + modulo );
      if ( controlli )
      {
        rc
        = Util.aggRc( rc,
                      superioreA( "SX002001" + modulo,
                                  "SX004004" + modulo,
                                  "",
                                  super.codGravDatiIncoerenti ) );
      }
      else
      {
        // The inline check allows a slack of 1: with SX004004 at 100, a value of 101 passes and
        // 102 raises 6196.
        if ( campo2col1 > campo4col4 + 1 )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6196",
                             "SX002001" + modulo,
                             "",
                             "",
                             "",
                             "" );
        } /* Fine if.*/
      } /* Fine if.*/
    } /* Fine if.*/

    //Controllo : presenza righe dalla 5 alla 34
    for ( int indriga = 5;
          indriga <= 34;
          indriga++ )
    {
      // The row passed to the existence test comes from Util.formNum with width 3. The loop keeps
      // scanning after a hit, but the flag only ever turns true, so one existing row is enough.
      riga = Util.formNum( 3, indriga );
      if ( dich.esisteQuadroRigaModello( "SX", riga, "00000001" ) )
      {
        isRighi5_34 = true;
      }
    } /* Fine for.*/

    // SX.004.001 > Somma SX.005.001 .... SX.034.001
    codCampoCorrente
    = "SX004001" + modulo;
    // Columns 1 to 4 of row 4 are each checked against the sum of the same column over rows 5 to
    // 34. The four blocks differ only in the column suffix of the key and of the formula terms.
    if ( isRighi5_34 )
    {
      valoreCampoCorrente = S( codCampoCorrente );
      /*Crea la stringa contenente le varie componenti che bisogna sommare*/
      sommatoriaCampi = "SX005001+SX006001+SX007001+SX008001+SX009001+"
                        +"SX010001+SX011001+SX012001+SX013001+SX014001+"
                        +"SX015001+SX016001+SX017001+SX018001+SX019001+"
                        +"SX020001+SX021001+SX022001+SX023001+SX024001+"
                        +"SX025001+SX026001+SX027001+SX028001+SX029001+"
                        +"SX030001+SX031001+SX032001+SX033001+SX034001";
      // The formula lists eight-character codes without the module. tronca receives the module
      // separately, plus the declared value read as a string and the dichiarazione to read the
      // terms from.
      limiti
      = tronca( modulo,
                valoreCampoCorrente,
                sommatoriaCampi,
                dich );
      if ( limiti != null )
      {
        // Equal limits mean tronca produced one expected value, so only element 0 is reported;
        // otherwise both ends of the range go into the diagnostic.
        if ( limiti[ 0 ] == limiti[ 1 ] )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             "",
                             ""
            );
        }
        else
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             limiti[ 1 ],
                             ""
            );
        } /* Fine if.*/
      } /* Fine if.*/
    } /* Fine if.*/

    // SX.004.002 > Somma SX.005.002 .... SX.034.002
    codCampoCorrente
    = "SX004002" + modulo;
    if ( isRighi5_34 )
    {
      valoreCampoCorrente = S( codCampoCorrente );
      /*Crea la stringa contenente le varie componenti che bisogna sommare*/
      sommatoriaCampi = "SX005002+SX006002+SX007002+SX008002+SX009002+"
                        +"SX010002+SX011002+SX012002+SX013002+SX014002+"
                        +"SX015002+SX016002+SX017002+SX018002+SX019002+"
                        +"SX020002+SX021002+SX022002+SX023002+SX024002+"
                        +"SX025002+SX026002+SX027002+SX028002+SX029002+"
                        +"SX030002+SX031002+SX032002+SX033002+SX034002";
      limiti
      = tronca( modulo,
                valoreCampoCorrente,
                sommatoriaCampi,
                dich );
      if ( limiti != null )
      {
        if ( limiti[ 0 ] == limiti[ 1 ] )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             "",
                             ""
            );
        }
        else
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             limiti[ 1 ],
                             ""
            );
        } /* Fine if.*/
      } /* Fine if.*/
    } /* Fine if.*/

    // SX.004.003 > Somma SX.005.003 .... SX.034.003
    codCampoCorrente
    = "SX004003" + modulo;
    if ( isRighi5_34 )
    {
      valoreCampoCorrente = S( codCampoCorrente );
      /*Crea la stringa contenente le varie componenti che bisogna sommare*/
      sommatoriaCampi = "SX005003+SX006003+SX007003+SX008003+SX009003+"
                        +"SX010003+SX011003+SX012003+SX013003+SX014003+"
                        +"SX015003+SX016003+SX017003+SX018003+SX019003+"
                        +"SX020003+SX021003+SX022003+SX023003+SX024003+"
                        +"SX025003+SX026003+SX027003+SX028003+SX029003+"
                        +"SX030003+SX031003+SX032003+SX033003+SX034003";
      limiti
      = tronca( modulo,
                valoreCampoCorrente,
                sommatoriaCampi,
                dich );
      if ( limiti != null )
      {
        if ( limiti[ 0 ] == limiti[ 1 ] )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             "",
                             ""
            );
        }
        else
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             limiti[ 1 ],
                             ""
            );
        } /* Fine if.*/
      } /* Fine if.*/
    } /* Fine if.*/

    // SX.004.004 > Somma SX.005.004 .... SX.034.004
    codCampoCorrente
    = "SX004004" + modulo;
    if ( isRighi5_34 )
    {
      valoreCampoCorrente = S( codCampoCorrente );
      /*Crea la stringa contenente le varie componenti che bisogna sommare*/
      sommatoriaCampi = "SX005004+SX006004+SX007004+SX008004+SX009004+"
                        +"SX010004+SX011004+SX012004+SX013004+SX014004+"
                        +"SX015004+SX016004+SX017004+SX018004+SX019004+"
                        +"SX020004+SX021004+SX022004+SX023004+SX024004+"
                        +"SX025004+SX026004+SX027004+SX028004+SX029004+"
                        +"SX030004+SX031004+SX032004+SX033004+SX034004";
      limiti
      = tronca( modulo,
                valoreCampoCorrente,
                sommatoriaCampi,
                dich );
      if ( limiti != null )
      {
        if ( limiti[ 0 ] == limiti[ 1 ] )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             "",
                             ""
            );
        }
        else
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             limiti[ 1 ],
                             ""
            );
        } /* Fine if.*/
      } /* Fine if.*/
    } /* Fine if.*/

    // SX.004.005 > SX.004.001 - SX.004.002 + SX.004.003 - SX.004.004 - SX.004.006
    codCampoCorrente
    = "SX004005" + modulo;
    valoreCampoCorrente = S( codCampoCorrente );
    // SX004005 is checked against a signed formula of the other row 4 columns, and SX004006 later
    // against the same formula with 005 and 006 swapped. These two mismatches use codGravConferma
    // and code 1018, not the incoherent-data grade used by the row sums.
    sommatoriaCampi = "SX004001-SX004002+SX004003-SX004004-SX004006";
    limiti
    = tronca( modulo,
              valoreCampoCorrente,
              sommatoriaCampi,
              dich );
    if ( limiti != null )
    {
      if ( limiti[ 0 ] == limiti[ 1 ] )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravConferma,
                           super.codFiscDichiarante,
                           "1018",
                           codCampoCorrente,
                           valoreCampoCorrente,
                           limiti[ 0 ],
                           "",
                           ""
          );
      }
      else
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravConferma,
                           super.codFiscDichiarante,
                           "1018",
                           codCampoCorrente,
                           valoreCampoCorrente,
                           limiti[ 0 ],
                           limiti[ 1 ],
                           ""
          );
      } /* Fine if.*/
    } /* Fine if.*/

    // SX.004.005 > Somma SX.005.005 .... SX.034.005
    if ( isRighi5_34 )
    {
      /*Crea la stringa contenente le varie componenti che bisogna sommare*/
      sommatoriaCampi = "SX005005+SX006005+SX007005+SX008005+SX009005+"
                        +"SX010005+SX011005+SX012005+SX013005+SX014005+"
                        +"SX015005+SX016005+SX017005+SX018005+SX019005+"
                        +"SX020005+SX021005+SX022005+SX023005+SX024005+"
                        +"SX025005+SX026005+SX027005+SX028005+SX029005+"
                        +"SX030005+SX031005+SX032005+SX033005+SX034005";
      // No new key or value is read here. codCampoCorrente and valoreCampoCorrente still hold
      // SX004005 from the formula check just above, so moving or dropping that step would make
      // this row-sum check report on the wrong field.
      limiti = tronca( modulo,
                       valoreCampoCorrente,
                       sommatoriaCampi,
                       dich );
      if ( limiti != null )
      {
        if ( limiti[ 0 ] == limiti[ 1 ] )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             "",
                             ""
            );
        }
        else
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             limiti[ 1 ],
                             ""
            );
        } /* Fine if.*/
      }  /* Fine if.*/
    } /* Fine if.*/

    // SX.004.006 > SX.004.001 - SX.004.002 + SX.004.003 - SX.004.004 - SX.004.005
    codCampoCorrente
    = "SX004006" + modulo;
    valoreCampoCorrente = S( codCampoCorrente );
    sommatoriaCampi = "SX004001-SX004002+SX004003-SX004004-SX004005";
    limiti
    = tronca( modulo,
              valoreCampoCorrente,
              sommatoriaCampi,
              dich );
    if ( limiti != null )
    {
      if ( limiti[ 0 ] == limiti[ 1 ] )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravConferma,
                           super.codFiscDichiarante,
                           "1018",
                           codCampoCorrente,
                           valoreCampoCorrente,
                           limiti[ 0 ],
                           "",
                           ""
          );
      }
      else
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravConferma,
                           super.codFiscDichiarante,
                           "1018",
                           codCampoCorrente,
                           valoreCampoCorrente,
                           limiti[ 0 ],
                           limiti[ 1 ],
                           ""
          );
      } /* Fine if.*/
    } /* Fine if.*/

    // SX.004.006 > Somma SX.005.006 .... SX.034.006
    if ( isRighi5_34 )
    {
      /*Crea la stringa contenente le varie componenti che bisogna sommare*/
      sommatoriaCampi = "SX005006+SX006006+SX007006+SX008006+SX009006+"
                        +"SX010006+SX011006+SX012006+SX013006+SX014006+"
                        +"SX015006+SX016006+SX017006+SX018006+SX019006+"
                        +"SX020006+SX021006+SX022006+SX023006+SX024006+"
                        +"SX025006+SX026006+SX027006+SX028006+SX029006+"
                        +"SX030006+SX031006+SX032006+SX033006+SX034006";
      // Relies on the same carry-over as for SX004005: the current key and value are those of
      // SX004006 set just above, now checked against column 6 of rows 5 to 34.
      limiti = tronca( modulo,
                       valoreCampoCorrente,
                       sommatoriaCampi,
                       dich );
      if ( limiti != null )
      {
        if ( limiti[ 0 ] == limiti[ 1 ] )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             "",
                             ""
            );
        }
        else
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6251",
                             codCampoCorrente,
                             valoreCampoCorrente,
                             limiti[ 0 ],
                             limiti[ 1 ],
                             ""
            );
        } /* Fine if.*/
      } /* Fine if.*/
    } /* Fine if.*/

    //inizio sezione unica compensazione
    //grigliato dalla 36 alla 37 (alla 38 per il 770 ordinario)
    boolean esisteSezioneCompensazione
    = false;

    // Last row of the compensation block: 37 for the simplified variant, 38 for the ordinary one,
    // 0 otherwise, which leaves the scan below empty.
    int maxRiga
    = 0;
    if ( m770Sem )
    {
      maxRiga = 37;
    } /* Fine if.*/
    if ( m770Ord )
    {
      maxRiga = 38;
    } /* Fine if.*/
    for ( int indriga = 36;
          indriga <= maxRiga;
          indriga++ )
    {
      riga = Util.formNum( 3, indriga );
      // Same scan pattern as for rows 5 to 34: the flag only records whether any compensation row
      // exists, not how many.
      if ( dich.esisteQuadroRigaModello( "SX", riga, "00000001" ) )
      {
        esisteSezioneCompensazione = true;
      }
    } /* Fine for.*/

    //SX004005 e sezione compensazione vanno compilati insieme
    if ( dich.esisteCampo( "SX00400500000001" )
         && ! esisteSezioneCompensazione )
    {
      // SX004005 and the compensation rows must appear together. A present total with no rows
      // reports 6247 against SX036001; rows without the total report 6248 against SX004005 with
      // its value.
      rc
      = Diagnostici.DIA( rc,
                         super.codGravDatiIncoerenti,
                         super.codFiscDichiarante,
                         "6247",
                         "SX03600100000001",
                         "",
                         "",
                         "",
                         "" );
    } /* Fine if.*/
    if ( ! dich.esisteCampo( "SX00400500000001" )
         && esisteSezioneCompensazione )
    {
      rc
      = Diagnostici.DIA( rc,
                         super.codGravDatiIncoerenti,
                         super.codFiscDichiarante,
                         "6248",
                         "SX00400500000001",
                         S( "SX00400500000001" ),
                         "",
                         "",
                         "" );
    } /* Fine if.*/
    long campo36col1
    = L( "SX036001" + modulo );
    long campo36col2
    = L( "SX036002" + modulo );
    long campo37col1
    = L( "SX037001" + modulo );
    long campo37col2
    = L( "SX037002" + modulo );
    // Row 38 defaults to 0 and is read only for the ordinary variant, since the simplified layout
    // stops at row 37.
    long campo38col1
    = 0;
    long campo38col2
    = 0;

    // In each compensation row, column 1 may not exceed column 2, with no tolerance. An excess of
    // even 1 raises 6249 against column 1, together with its value.
    if ( campo36col1 > campo36col2 )
    {
      rc
      = Diagnostici.DIA( rc,
                         super.codGravDatiIncoerenti,
                         super.codFiscDichiarante,
                         "6249",
                         "SX036001" + modulo,
                         S( "SX036001" + modulo ),
                         "",
                         "",
                         "" );
    } /* Fine if.*/
    if ( campo37col1 > campo37col2 )
    {
      rc
      = Diagnostici.DIA( rc,
                         super.codGravDatiIncoerenti,
                         super.codFiscDichiarante,
                         "6249",
                         "SX037001" + modulo,
                         S( "SX037001" + modulo ),
                         "",
                         "",
                         "" );
    } /* Fine if.*/

    if ( m770Ord )
    {
      //Grigliato dalla riga 36 alla 38
      campo38col1 = L( "SX038001" + modulo );
      campo38col2 = L( "SX038002" + modulo );
      if ( campo38col1 > campo38col2 )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6249",
                           "SX038001" + modulo,
                           S( "SX038001" + modulo ),
                           "",
                           "",
                           "" );
      } /* Fine if.*/
    } /* Fine if.*/

    // SX.004.005 = SX.036.002 +SX.037.002 +SX.038.002
    codCampoCorrente
    = "SX004005" + modulo;
    valoreCampoCorrente = S( codCampoCorrente );
    // The formula always includes SX038002, for the simplified variant too. The total is compared
    // through tronca with the column 2 amounts of the compensation rows, and a mismatch is
    // reported as 6250.
    sommatoriaCampi = "SX036002+SX037002+SX038002";
    limiti = tronca( modulo,
                     valoreCampoCorrente,
                     sommatoriaCampi,
                     dich );
    if ( limiti != null )
    {
      if ( limiti[ 0 ] == limiti[ 1 ] )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6250",
                           codCampoCorrente,
                           valoreCampoCorrente,
                           limiti[ 0 ],
                           "",
                           ""
          );
      }
      else
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6250",
                           codCampoCorrente,
                           valoreCampoCorrente,
                           limiti[ 0 ],
                           limiti[ 1 ],
                           ""
          );
      } /* Fine if.*/
    }  /* Fine if.*/

    // Rows 39 and 40 share one rule on columns 1 to 3. Each key is built from the formatted row,
    // then the column, then the module.
    for ( int indRiga = 39;
          indRiga <= 40;
          indRiga++ )
    {
      riga = Util.formNum( 3, indRiga );

      //Se campo 1 < campo 2 il campo 3 non va compilato
      if ( L( "SX" + riga + "001" + modulo )
           - L( "SX" + riga + "002" + modulo )
           < 0 )
      {
        // A negative column 1 minus column 2 leaves no room for column 3. For example, 5 and 8
        // give -3, and then any positive column 3 raises 6216.
        if ( L( "SX" + riga + "003" + modulo )
             > 0 )
        {
          rc
          = Diagnostici.DIA( rc,
                             super.codGravDatiIncoerenti,
                             super.codFiscDichiarante,
                             "6216",
                             "SX" + riga + "003" + modulo,
                             S( "SX" + riga + "003" + modulo ),
                             "",
                             "",
                             "" );
        } /* Fine if.*/
      }
      else
      { //Controllo (C.COL1-C.COL2) +/-1 = C.COL3
        // Differences of 0 or 1 skip the column 3 check entirely. From 2 upward, column 3 goes to
        // tronca: for example, with 10 and 3 it is compared with column 1 minus column 2, which is
        // 7.
        if ( Math.abs( L( "SX" + riga + "001" + modulo )
                       - L( "SX" + riga + "002" + modulo ) )
             > 1 )
        {
          String op2
          = "";
          op2
          = "SX" + riga + "001"
            + "-" + "SX" + riga + "002";

          // The formula is built per row without the module. Here a 1018 mismatch is graded as
          // incoherent data, unlike the 1018 checks on row 4, which use codGravConferma.
          limiti
          = tronca( modulo,
                    S( "SX" + riga + "003" + modulo ),
                    op2,
                    dich );
          if ( limiti != null )
          {
            if ( limiti[ 0 ] == limiti[ 1 ] )
            {
              rc
              = Diagnostici.DIA( rc,
                                 super.codGravDatiIncoerenti,
                                 super.codFiscDichiarante,
                                 "1018",
                                 "SX" + riga + "003" + modulo,
                                 S( "SX" + riga + "003" + modulo ),
                                 limiti[ 0 ],
                                 "",
                                 ""
                );
            }
            else
            {
              rc
              = Diagnostici.DIA( rc,
                                 super.codGravDatiIncoerenti,
                                 super.codFiscDichiarante,
                                 "1018",
                                 "SX" + riga + "003" + modulo,
                                 S( "SX" + riga + "003" + modulo ),
                                 limiti[ 0 ],
                                 limiti[ 1 ],
                                 ""
                );
            } /* Fine if.*/
          }  /* Fine if.*/
        } /* Fine if.*/
      } /* Fine if.*/
    } /* Fine for.*/

    //Crediti di imposta
    //Se campo 1 < campo 2 + campo 3 il campo 4 non va compilato
    if ( L( "SX04100100000001" )
         - L( "SX04100200000001" )
         - L( "SX04100300000001" )
         < 0 )
    {
      // Row 41 follows the row 39 rule with three columns: when column 1 minus columns 2 and 3 is
      // negative, any positive column 4 raises 6215.
      if ( L( "SX04100400000001" )
           > 0 )
      {
        rc
        = Diagnostici.DIA( rc,
                           super.codGravDatiIncoerenti,
                           super.codFiscDichiarante,
                           "6215",
                           "SX04100400000001",
                           S( "SX04100400000001" ),
                           "",
                           "",
                           "" );
      } /* Fine if.*/
    }
    else
    { //Controllo (C.COL1-C.COL2-C.COL3) +/-1 = C.COL4
      // An absolute difference of at most 1 skips the check. Otherwise column 4 is compared
      // through tronca with SX041001-SX041002-SX041003; for example, 50, 20 and 10 give 20.
      if ( Math.abs( L( "SX04100100000001" )
                     - L( "SX04100200000001" )
                     - L( "SX04100300000001" ) )
           > 1 )
      {
        String op3
        = "";
        op3
        = "SX041001-SX041002-SX041003";

        limiti
        = tronca( "00000001",
                  S( "SX04100400000001" ),
                  op3,
                  dich );
        if ( limiti != null )
        {
          if ( limiti[ 0 ] == limiti[ 1 ] )
          {
            rc
            = Diagnostici.DIA( rc,
                               super.codGravDatiIncoerenti,
                               super.codFiscDichiarante,
                               "1018",
                               "SX04100400000001",
                               S( "SX04100400000001" ),
                               limiti[ 0 ],
                               "",
                               ""
              );
          }
          else
          {
            rc
            = Diagnostici.DIA( rc,
                               super.codGravDatiIncoerenti,
                               super.codFiscDichiarante,
                               "1018",
                               "SX04100400000001",
                               S( "SX04100400000001" ),
                               limiti[ 0 ],
                               limiti[ 1 ],
                               ""
              );
          } /* Fine if.*/
        }  /* Fine if.*/
      } /* Fine if.*/
    } /* Fine if.*/

    //Scrittura per prospetto
    if ( m770Sem )
    {
      // Only the simplified variant records the prospSX entry, with amount 1.0, in varGlob, after
      // every check above has run.
      varGlob.scriviImporto( "prospSX",
                             1.0 );
    }

    // The caller receives the accumulated result code. There is no early return, so every
    // applicable check runs and mismatches are reported only through the DIA calls.
    return rc;
  } /* Fine liquidaSX.*/
} /* Fine class Modello77006.*/
