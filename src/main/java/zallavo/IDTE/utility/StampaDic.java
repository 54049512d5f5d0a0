package zallavo.IDTE.utility;

import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.Util;
import zallavo.IDTE.mod730.Modello73006;
import zallavo.IDTE.mod770.Modello77006;
import zallavo.IDTE.modCNM.ModelloCNM06;
import zallavo.IDTE.modIVA.ModelloIVA06;
import zallavo.IDTE.modIVC.ModelloIVC06;
import zallavo.IDTE.modSCE.ModelloSCE06;
import zallavo.IDTE.modUNICOPF.ModelloUNI06;
import zallavo.IDTE.modUNICOSC.ModelloU6006;
import zallavo.IDTE.modUNICOSE.ModelloU6106;
import zallavo.IDTE.modUNICOSP.ModelloU5006;
import zallavo.IDTE.resources.RecordParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Object che esegue la stampa del Dichiarativo Scelto
 */
public class StampaDic
{
  // Lunghezza standard di tutti i record
  private static int lRec = 1900;
  /**
   * The static fields are shared by every instance. main reads the path, codice fiscale, quadro
   * and percipiente that the caller set beforehand through the static setters.
   */
  private static String fieldPercorsoNomeFile = new String();
  /**
   * Object che rappresenta il Record B di input; vuoto se nessun modello lo divide (FORDF)
   */
  private RecordParser fieldRecordBmain = new RecordParser(new Vector());
  /**
   * Object che rappresenta l'intera dichiarazione
   */
  private Dichiarazione fieldDichiarazione = new Dichiarazione();
  /**
   * Id identificativo del tipo del modello dichiarativo
   * ES: 77006
   */
  private static String fieldModello = new String();
  /**
   * Rappresenta l'id identificativo del Dichiarante
   */
  private static String fieldCodFisc = new String();
  /**
   * Rappresenta il Return Code se 0 allora non ci sono stati errori
   */
  private int fieldRc = 0;
  // numero di posizioni occupate in QUADROPERC, RIGOPERC e MODULOPERC
  private  int J2 = 0;
  /**
   * File di output della stampa
   */
  private FileOutputStream fieldFileOutput = null;
  /**
   * nome del file di stampa risultante
   */
  private String fieldNomeStampa = new String();
  /**
   * Contiene il Quadro Scelto.
   * EX: ::RC, AT::
   */
  private static String fieldQuadro = new String();
  /**
   * Codice Fiscale Percipiente del Quadro CertificazioniRedditi
   */
  private static String fieldCfPerc = new String();
  /**
   * Array in cui vengono memorizzati i quadri riferiti ad un particolare CfPerc(quadro CertificazioniRedditi)
   */
  private String[] QUADROPERC = new String[100];
  /**
   * Array in cui vengono memorizzati i righi riferiti ad un particolare CfPerc(quadro CertificazioniRedditi)
   */
  private String[] RIGOPERC = new String[100];
  /**
   * Array in cui vengono memorizzati i moduli riferiti ad un particolare CfPerc(quadro CertificazioniRedditi)
   */
  private String[] MODULOPERC = new String[100];
  /**
   * Parte Variabile relativa agli studi
   */
  private java.util.Vector descStudi = new java.util.Vector();
  protected RecordParser recordCFORDF;
  /**
   * Vettore che parametrizza i Record C(in caso di Modello FORDF)
   */
   private Vector listaRecordCFORDF = new Vector();

   // classi usate nelle chiamate via reflection, caricate alla prima richiesta
   static Class recordParserClass;
   static Class vectorClass;

  /**
   * Legge il file e carica il Record B e i Record C relativi al codice fiscale scelto.
   * @return 0 ok, 1 lunghezza file errata, 2 file non trovato, 3 errore in lettura,
   * 5 codice fiscale non presente nei Record B
   */
  public int caricaDichScelta(){
    // Il ciclo di Lettura Record B + C
    boolean cfInRecB = false;
    try{
      // Apro il Flusso
      byte[] rigabyte = new byte [lRec];
      String rigastring;
      int i= 0;
      FileInputStream fileIn = new FileInputStream(getPercorsoNomeFile());
      File x = new File(getPercorsoNomeFile());
      // Accepts a file whose length is an exact multiple of the 1900-byte record, or one byte
      // more; any other remainder returns 1 before anything is read.
      if (x.length()%lRec != 0 && x.length()%lRec != 1){ // lunghezza del file non multipla di quella del record
            fileIn.close();
            return 1;
      }else {
        i = fileIn.read(rigabyte);
        rigastring = new String(rigabyte);
        // Leggo riga per riga le informazioni del file (acquisite in 'rigastring') fino
        // a quando ci sono record completi da leggere
        while(i == lRec){
          switch(rigastring.charAt(0)){
            case'A':{
                  // Positions 15 to 19 of record A hold the model id, for example "77006". Record
                  // C handling below depends on it, so record A must come before the records it
                  // governs.
                  setModello(rigastring.substring(15,20));
                  break;
            }
            case 'B':{
                // The codice fiscale occupies positions 1 to 16. It is trimmed and compared with
                // the value set through setCodFisc, so that value must already be upper case and
                // trimmed.
                if(rigastring.substring(1,17).trim().equals(this.getCodFisc())){
                  riempiRecordB(rigastring);
                  cfInRecB = true;
                }
                break;
            }
            case 'C':
            case 'D':
            case 'I':
            case 'L':
            case 'M':
            {
                if(rigastring.substring(1,17).trim().equals(this.getCodFisc())){
                    // FORDF C records are parsed whole by a class loaded through reflection. Every
                    // other model splits them into 24-character fields that start after the
                    // 89-character fixed part.
                    if (getModello().equals("FORDF")){
                      riempiRecordCFORDF(rigastring);
                    } else {
                        riempiRecordC(rigastring,89);
                    }
                }
                break;
            }
          case 'E':
          case 'F':
          case 'G':
          case 'H':{
              if(rigastring.substring(1,17).trim().equals(this.getCodFisc())){
                // In this first pass E to H records only record where the chosen percipiente
                // appears. The fields themselves are added by the second pass in
                // caricaDichScelta770.
                riempiRecordC770(rigastring, 89);
              }
            break;
          }
          case 'Q': // Studi di Settore
          case 'R':
          case 'S':
          case 'T':
          case 'U':
          {
            // Records Q to U are kept whatever their codice fiscale, and later passed unchanged to
            // the studi di settore printer.
            this.descStudi.addElement(rigastring);
          }
          } // end select

        i = fileIn.read(rigabyte);
        rigastring = new String(rigabyte);
        }
        fileIn.close();
      }
    }
    catch(FileNotFoundException e){
      return 2;
    }catch(IOException e){
      return 3;
    }
    // The result is 5 whenever no B record matched, even if C records did; a read error returns 2
    // or 3 first.
    if(cfInRecB){
      return 0;
    }else{
      return 5;
    }
  }
  /**
   * Serve per i modelli 770, rilegge i Record C per le certificazioni redditi
   */
  public int caricaDichScelta770(){
      try{
        // Apro il Flusso
        byte[] rigabyte = new byte [lRec];
        String rigastring;
        int i= 0;
        FileInputStream fileIn = new FileInputStream(getPercorsoNomeFile());
        File x = new File(getPercorsoNomeFile());
        if (x.length()%lRec != 0 && x.length()%lRec != 1){ // lunghezza del file non multipla di quella del record
              fileIn.close();
              return 1;
        }else {
          i = fileIn.read(rigabyte);
          rigastring = new String(rigabyte);
          // Leggo riga per riga le informazioni del file (acquisite in 'rigastring') fino
          // a quando ci sono record completi da leggere
          while(i == lRec){
            switch(rigastring.charAt(0)){
            case 'E':
            case 'F':
            case 'G':
            case 'H':{
                if(rigastring.substring(1,17).trim().equals(this.getCodFisc())){
                  riempiRecordC770_2(rigastring, 89);
                }
                break;
              }
            } // end switch
            i = fileIn.read(rigabyte);
            rigastring = new String(rigabyte);
          }
          fileIn.close();
        }
      }
      catch(FileNotFoundException e){
        return 2;
      }catch(IOException e){
        return 3;
      }
      return 0;
    }


  /**
   * Return the CfPerc property value.
   * @return String
   */
  public static String getCfPerc() {
    return fieldCfPerc;
  }
  /**
   * Return the CodFisc property value.
   * @return String
   */
  public static String getCodFisc() {
    return fieldCodFisc;
  }

  /**
   * Funzione che ritorna la descrizione degli argomenti richiesti per il modello del file:
   * CodFisc ed eventualmente Quadro e CfPerc.
   * @return java.util.Vector
   */
  public  static java.util.Vector getDescrizioneArgomenti(String filein){
    // This reads only the first record, to find the model id. As a side effect it sets the static
    // model and path used by validaArgomenti and main. Any exception, such as a file shorter than
    // 20 characters, makes it return null.
    try{
    byte[] rigabyte = new byte [lRec];
    Vector v = new Vector();
    FileInputStream fileIn = new FileInputStream(filein);
    fileIn.read(rigabyte);
    fileIn.close();
    String rigastring = new String(rigabyte);
    String mod = rigastring.substring(15,20);
    setModello(mod);
    setPercorsoNomeFile(filein);
    if (mod.equals("SCE06") || mod.equals("SCS06")){
      v.addElement("Codice Fiscale Dichiarazione");
    }
    if (mod.equals("U5006")){
      v.addElement("Codice Fiscale Dichiarazione");
    }
    if (mod.equals("U6106")){
      v.addElement("Codice Fiscale Dichiarazione");
    }
    if (mod.equals("73006")){
      v.addElement("Codice Fiscale Dichiarazione");
    }
    if (mod.equals("UNI06")){
      v.addElement("Codice Fiscale Dichiarazione");
    }
    if (mod.equals("U6006")){
      v.addElement("Codice Fiscale Dichiarazione");
    }
    if (mod.equals("CNM06")){
        v.addElement("Codice Fiscale Dichiarazione");
      }
    if (mod.equals("IVC06")){
        v.addElement("Codice Fiscale Dichiarazione");
      }
    // This starts an if/else-if chain, so the 770 and FORDF tests run only when the model is not
    // IVA06. Unknown models give an empty vector.
    if (mod.equals("IVA06")){
      v.addElement("Codice Fiscale Dichiarazione");
    }
    else if (mod.equals("77006")){
      v.addElement("Codice Fiscale Dichiarazione");
      v.addElement("Quadro");
      v.addElement("Codice Fiscale Percipiente");
    }
    else if (mod.equals("77S06")){
        v.addElement("Codice Fiscale Dichiarazione");
        v.addElement("Quadro");
        v.addElement("Codice Fiscale Percipiente");
      }
    else if (mod.equals("FORDF")){
        v.addElement("Codice Fiscale Dichiarazione");
      }
    return v;
    } catch(Exception e){
      return null;
    }
  }
  /**
   * Return the Dichiarazione property value.
   * @return Dichiarazione
   */
  public Dichiarazione getDichiarazione() {
  return fieldDichiarazione;
  }
  /**
   * Return the FileOutput property value.
   * @return FileOutputStream
   */
  public FileOutputStream getFileOutput() {
    // The stream is created on first use from getNomeStampa, so setNomeStampa must be called
    // before the first write. If creation fails, only a message is printed and null is returned.
    if (fieldFileOutput == null) {
      try {
          fieldFileOutput  = new FileOutputStream( getNomeStampa() );
      }
      catch (Throwable ivjExc) {
        System.err.println("Exception creating fileOutput property.");
      }
    }
    return fieldFileOutput;
  }
  /**
   * Return the Modello property value.
   * @return String
   */
  public static String getModello() {
    return fieldModello;
  }
  /**
   * Return the NomeStampa property value.
   * @return String
   */
  public String getNomeStampa() {
    return fieldNomeStampa;
  }
  /**
   * Return the PercorsoNomeFile property value.
   * @return String
   */
  public static String getPercorsoNomeFile() {
    return fieldPercorsoNomeFile;
  }
  /**
   * Return the Quadro property value.
   * @return String
   */
  public static String getQuadro() {
    return fieldQuadro;
  }
  /**
   * Return the Rc property value.
   * @return int
   */
  public int getRc() {
    return fieldRc;
  }
  /**
   * Return the RecordBmain property value.
   * @return RecordParser
   */
  public RecordParser getRecordBmain() {
    return fieldRecordBmain;
  }
  /**
   * Return the RecordCFORDF property value.
   * @return Vector
   */
  public Vector getRecordCFORDFmain(){
    return this.listaRecordCFORDF;
  }
  /**
   * Return the RecordCFORDF property value.
   * @return RecordParser
   */
  public RecordParser getRecordCFORDFmain(int i){
    return (RecordParser)this.listaRecordCFORDF.elementAt(i);
  }

  /**
   * Carica la dichiarazione scelta e ne scrive la stampa su file.
   * @param args java.lang.String[]
   * @return codice di ritorno, 0 se non ci sono stati errori
   */
  public static int main(String[] args) {
    StampaDic sd = new StampaDic();
    // inizio il processo di riconoscimento della Dichiarazione e di sua parametrizzazione in oggetti
    sd.setRc(sd.caricaDichScelta());
    if (sd.getRc() != 0){
      return sd.getRc();
    }

    // Only these model ids get the second pass that adds E to H fields; every other model is
    // printed from the first pass alone.
    String[] dicTipo770 = new String[]{"77002","77S02","U6002","U6102","U5002","UNI02",
    							   "77003","77S03","U6003","U6103","U5003","UNI03",
    							   "77004","77S04","U6004","U6104","U5004","UNI04",
                   "77005","77S05","U6005","U6105","U5005","UNI05",
                   "77006","77S06","U6006","U6106","U5006","UNI06"};
    boolean esiste = false;
    for(int i = 0; i < dicTipo770.length ; i++){
      if(sd.fieldModello.equals(dicTipo770[i])){
      	esiste = true;
        break;
      }
    }
    if (esiste){
      sd.setRc(sd.caricaDichScelta770()); // carica i Record C per le certificazioni redditi
      if (sd.getRc() != 0){
        return sd.getRc();
      }
    }
    // The print file is written next to the input file as codicefiscale.wri, after its last
    // "\\" or "/". For example, a path of dir\in.txt gives dir\<codfisc>.wri. If the path has no
    // separator, the name alone is used, in the current directory; a separator at index 0 gives
    // the root directory.
    int i1 = Math.max(getPercorsoNomeFile().lastIndexOf("\\"), getPercorsoNomeFile().lastIndexOf("/"));
    sd.setNomeStampa(getPercorsoNomeFile().substring(0,i1 + 1) + getCodFisc() + ".wri");
    // Se no errore il file di origine e' stato correttamente caricato lo stampo
    if (sd.getRc() != 0){
     return sd.getRc();
    }
    sd.setRc(sd.stampaDichScelta());
    if (sd.getRc() != 0){
      return sd.getRc();
    }
    else{
        try{
          // The output stream is opened lazily by the first write and closed only on success. A
          // failure to close returns 7.
          sd.getFileOutput().close();
          return 0;
    }catch(Exception e){
       return 7; // errore in chiusura del file di stampa
       }
    }
  }
  /**
   *Riempie il recordB con le 'necessarie' informazioni in base al modello
   */
  public void riempiRecordB(String riga){
    // Each model builds its own parsed B record. An IOException while filling it only prints a
    // message, and the partly filled record is still stored.
    if(getModello().equals("77006") || getModello().equals("77S06")){
      Modello77006 m = new Modello77006();
      m.setRecordB(new RecordParser(riga));
      try{
        m.riempiRecordB();
      } catch (IOException e){
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("IVA06")){
      ModelloIVA06 m = new ModelloIVA06();
      m.setRecordB(new RecordParser(riga));
      try{
        m.riempiRecordB();
      } catch (IOException e){
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("UNI06")){
      ModelloUNI06 m = new  ModelloUNI06();
      m.setRecordB(new RecordParser(riga));
      try{
        m.riempiRecordB();
      } catch (IOException e){
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
   }
    if(getModello().equals("CNM06")){
      ModelloCNM06 m = new  ModelloCNM06();
      m.setRecordB(new RecordParser(riga));
      try {
        m.riempiRecordB();
      } catch (IOException e) {
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("73006")){
      Modello73006 m = new  Modello73006();
      m.setRecordB(new RecordParser(riga));
      try{
        m.riempiRecordB();
      } catch (IOException e){
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("U6006")){
      ModelloU6006 m = new  ModelloU6006();
      m.setRecordB(new RecordParser(riga));
      try {
        m.riempiRecordB();
      } catch (IOException e){
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("U6106")){
      ModelloU6106 m = new  ModelloU6106();
      m.setRecordB(new RecordParser(riga));
      try{
        m.riempiRecordB();
      } catch (IOException e){
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("U5006")){
      ModelloU5006 m = new  ModelloU5006();
      m.setRecordB(new RecordParser(riga));
      try {
        m.riempiRecordB();
      } catch (IOException e) {
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("SCE06") || getModello().equals("SCS06")){
      ModelloSCE06 m = new  ModelloSCE06();
      m.setRecordB(new RecordParser(riga));
      try {
        m.riempiRecordB();
      } catch (IOException e) {
        System.out.println("Errore nel riempimento Record B");
      }
      this.setRecordBmain(m.getRecordB());
      m = null;
    }
    if(getModello().equals("IVC06")){
        ModelloIVC06 m = new  ModelloIVC06();
        m.setRecordB(new RecordParser(riga));
        try {
          m.riempiRecordB();
        } catch (IOException e) {
          System.out.println("Errore nel riempimento Record B");
        }
        this.setRecordBmain(m.getRecordB());
        m = null;
      }
   	}
  /**
   *Riempie il recordC con le 'necessarie' informazioni in base al modello
   */
  public int riempiRecordC(String recordC, int lfissa){
    // Istanzia un Campo, sara' il campo di appoggio per la costruzione della
    // struttura dichiarativo basata sull'uso di campi.
    Campo mioCampo = new Campo();
    int rc = 0;
    int i = lfissa;
    // Each field takes 24 characters: 2 for quadro, 3 for rigo, 3 for colonna and 16 for valore.
    // With lfissa 89 the first field spans 89 to 112, and the 75th starts at 89+74*24 = 1865 and
    // ends at 1888, so the count of 75, not the 1901 bound, ends the loop.
    for(int j =0; i < 1901 && j < 75; j++, i+=24){ // al massimo 75 campi da 24 caratteri
      // The module number is positions 17 to 24 of the record and is the same for every field in
      // it.
      mioCampo.setNumModello(recordC.substring(17,25));
      mioCampo.setQuadro(recordC.substring(i, i+2));
      mioCampo.setRiga(recordC.substring(i+2, i+5));
      mioCampo.setColonna(recordC.substring(i+5, i+8));
      mioCampo.setValore(recordC.substring(i+8, i+24).trim());
      if(mioCampo.getQuadro().trim().length() != 0 ){
        getDichiarazione().addElementSort(mioCampo);
        // A new Campo is created only after one has been added, so the stored object is never
        // overwritten. Fields with a blank quadro reuse the same object.
        mioCampo = new Campo();
      }
    }
    return(rc);
  }
  /**
   *Memorizza quadro, rigo e modulo dei campi relativi al percipiente scelto
   *nelle certificazioni redditi
   */
  public int riempiRecordC770(String recordC, int lfissa){
    Campo mioCampo = new Campo();
    int rc = 0;
    int i = lfissa;
    for(int j =0; i <= 1901 && j < 75; j++, i+=24){

      mioCampo.setNumModello(recordC.substring(17,25));
      mioCampo.setQuadro(recordC.substring(i, i+2));
      mioCampo.setRiga(recordC.substring(i+2, i+5));
      mioCampo.setColonna(recordC.substring(i+5, i+8));
      mioCampo.setValore(recordC.substring(i+8, i+24).trim());

      // A field marks the percipiente when its colonna is 001, its rigo is not 001 and its value
      // equals the chosen CfPerc. Its quadro, rigo and module are then stored at position J2.
      if(!mioCampo.getRiga().equals("001") &&
         mioCampo.getColonna().equals("001") &&
         mioCampo.getValore().equals(getCfPerc()) && mioCampo.getValore().trim().length() != 0){
        // The arrays hold 100 positions, so a 101st matching field throws
        // ArrayIndexOutOfBoundsException.
        QUADROPERC[this.J2] = mioCampo.getQuadro();
        RIGOPERC[this.J2] = mioCampo.getRiga();
        MODULOPERC[this.J2] = mioCampo.getNumModello();
        this.J2=this.J2+1;
      }
    }
    return(rc);
  }
  /**
   *Aggiunge alla dichiarazione i campi del record C filtrati per quadro e/o percipiente scelti
   */
  public int riempiRecordC770_2(String recordC, int lfissa){
    Campo mioCampo = new Campo();
    int rc = 0;
    int i;
    int j = 0, j2 = 0;
    // 0 nessun filtro, 1 solo quadro, 2 solo percipiente, 3 quadro e percipiente
    int comb = 0;
    if(getQuadro().trim().length() != 0){
      comb += 1;
    }
    if(getCfPerc().trim().length() != 0){
      comb += 2;
    }
    boolean flaguscita = true;
    // For comb 0 and 1 the fields are scanned once. For comb 2 and 3 the scan is repeated once for
    // each stored percipiente position j2, until the first null entry in RIGOPERC.
    while(flaguscita){
      j = 0;
      for(i = lfissa; i <= 1901 && j < 75; j++){
      mioCampo.setNumModello(recordC.substring(17,25));
      mioCampo.setQuadro(recordC.substring(i, i+2));
      mioCampo.setRiga(recordC.substring(i+2, i+5));
      mioCampo.setColonna(recordC.substring(i+5, i+8));
      mioCampo.setValore(recordC.substring(i+8, i+24).trim());

      switch(comb){
      case 0: {
        if(mioCampo.getQuadro().trim().length() != 0){
          getDichiarazione().addElementSort(mioCampo);

          mioCampo = new Campo();
        }
        break;
      }
      case 1:{
        if(mioCampo.getQuadro().equals(getQuadro())){
          getDichiarazione().addElementSort(mioCampo);
          mioCampo = new Campo();
        }
        break;
      }
      case 2:{
        // A field is kept only if rigo, module and quadro all match the same stored position. If
        // no position was stored, equals(null) is false and nothing is added.
        if(mioCampo.getRiga().equals(this.RIGOPERC[j2]) &&
           mioCampo.getNumModello().equals(MODULOPERC[j2]) && mioCampo.getQuadro().equals(QUADROPERC[j2])
          ){

          getDichiarazione().addElementSort(mioCampo); // serve per quando CfPerc viene specificato da solo

          mioCampo = new Campo();
        }
        break;
      }
      case 3:{
        // Both filters apply here, so the field's quadro must equal the chosen quadro as well as
        // the stored one.
        if(mioCampo.getRiga().equals(this.RIGOPERC[j2]) &&
        mioCampo.getNumModello().equals(MODULOPERC[j2]) &&
        mioCampo.getQuadro().equals(getQuadro()) && mioCampo.getQuadro().equals(QUADROPERC[j2])
        ){
          getDichiarazione().addElementSort(mioCampo);
          mioCampo = new Campo();
        }
      }
      }
      // The index moves forward here, not in the for header, so each pass starts again from
      // lfissa.
      i+=24;
    }
    j2++;
      /*senza filtro sul percipiente si esce dopo il primo ciclo di ricerca
       (j2 e' la posizione negli array del percipiente).*/
    if(comb <= 1){
      flaguscita = false;
    }
    else if (this.RIGOPERC[j2] == null){ // non ci sono altre posizioni del percipiente da cercare
        flaguscita = false;
      }
    }
    return(rc);
  }
  /**
   *Riempie i vari Record C nel caso di modello 'FORDF'
   */
  public void riempiRecordCFORDF(String riga){
    try{
      Class forClass = Class.forName(   "zallavo.IDTE.modFOR.ModelloFOR04");
      Object forInstance = forClass.newInstance();
      Class[] cs = new Class[1];
      cs[0] = recordParserClass;
      // The RecordParser class is looked up once and cached in the static field for later calls.
      if (cs[0] == null) {
        try {
          cs[0] = Class.forName("zallavo.IDTE.resources.RecordParser");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        recordParserClass = cs[0];
      }
      Method met = forClass.getMethod("setRecordC", cs);
      // The FORDF model class must expose setRecordC, riempiRecordC and getRecordC. Any reflection
      // failure prints the stack trace, and the record is skipped.
      met.invoke(forInstance, new Object[]{new RecordParser(riga)});
      met = forClass.getMethod("riempiRecordC");
      met.invoke(forInstance, new Object[]{});
      met = forClass.getMethod("getRecordC");
      RecordParser rec = (RecordParser) met.invoke(forInstance, new Object[]{});
      setRecordCFORDFmain(rec);
    } catch(Exception e){
      System.out.println("Errore nel riempimento Record C");
      e.printStackTrace();
    }
  }
  /**
   * Scrive una riga, terminata da un a capo, sul file di stampa
   */
  public void scrivi(String record) throws IOException {
    // Each line gets "\n" and is encoded with the platform default charset.
    record += '\n';
    FileOutputStream out = getFileOutput();
    if (out == null) {
      throw new IOException("File di stampa non disponibile");
    }
    out.write(record.getBytes());
  }
  /**
   * Set the CfPerc property value.
   * @param cfPerc The new value for the property.
   * @see #getCfPerc
   */
  public static void setCfPerc(String cfPerc) {
    fieldCfPerc = cfPerc;
  }
  /**
   * Set the CodFisc property value.
   * @param codFisc The new value for the property.
   * @see #getCodFisc
   */
  public static void setCodFisc(String codFisc) {
    fieldCodFisc = codFisc;
  }
  /**
   * Set the Dichiarazione property value.
   * @param dichiarazione The new value for the property.
   * @see #getDichiarazione
   */
  public void setDichiarazione(Dichiarazione dichiarazione) {
    fieldDichiarazione = dichiarazione;
  }
  /**
   * Set the FileOutput property value.
   * @param fileOutput The new value for the property.
   * @see #getFileOutput
   */
  public void setFileOutput(FileOutputStream fileOutput) {
    fieldFileOutput = fileOutput;
  }
  /**
   * Set the Modello property value.
   * @param modello The new value for the property.
   * @see #getModello
   */
  public static void setModello(String modello) {
    fieldModello = modello;
  }
  /**
   * Set the NomeStampa property value.
   * @param nomeStampa The new value for the property.
   * @see #getNomeStampa
   */
  public void setNomeStampa(String nomeStampa) {
    fieldNomeStampa = nomeStampa;
  }
  /**
   * Set the PercorsoNomeFile property value.
   * @param percorsoNomeFile The new value for the property.
   * @see #getPercorsoNomeFile
   */
  public static void setPercorsoNomeFile(String percorsoNomeFile) {
    fieldPercorsoNomeFile = percorsoNomeFile;
  }
  /**
   * Set the Quadro property value.
   * @param quadro The new value for the property.
   * @see #getQuadro
   */
  public static void setQuadro(String quadro) {
    fieldQuadro = quadro;
  }
  /**
   * Set the Rc property value.
   * @param rc The new value for the property.
   * @see #getRc
   */
  public void setRc(int rc) {
    fieldRc = rc;
  }
  /**
   * Set the RecordBmain property value.
   */
  public void setRecordBmain(RecordParser recordBmain) {
    fieldRecordBmain = recordBmain;
  }
  public void setRecordCFORDFmain(RecordParser recordCFORDFmain){
    // Each call appends, so the FORDF C records are printed in file order.
    this.listaRecordCFORDF.addElement(recordCFORDFmain);
  }

  /**
   * Funzione di Stampa su file usata per i modelli tradizionali
   * @return rc codice errore,
   * 0 --> nessuno
   */
  public int stampaDichScelta(){
    try {
      int i = 1;
      // Stampa Record B
      Enumeration listaCampi = this.getRecordBmain().elements();
        scrivi("           ELENCO DEI CAMPI RELATIVI ALLA DICHIARAZIONE");
        scrivi("                     " + getCodFisc());
        // Passing "\n\n" to scrivi writes three line breaks, because scrivi adds one more.
        scrivi("\n\n");
        scrivi("***************************************************");
        scrivi("*    Parte Fissa Relativa ai Campi del Record B   *");
        scrivi("***************************************************");
        scrivi("\n\n");
        while (listaCampi.hasMoreElements()){
          String mioCampo = (String)(listaCampi.nextElement());
          scrivi(Util.accapo(80, "Record B (Campo " + i + ") --> valore: <" + mioCampo + ">"));
        i++;
      }
      // Stampa Record C
      if (getModello().equals("FORDF")){
        scrivi("\n\n");
        scrivi("***************************************************");
        scrivi("*    Parte Fissa Relativa ai Campi del Record C   *");
        scrivi("***************************************************");
        scrivi("\n\n");
        int j;
        for (int k=0; k<this.listaRecordCFORDF.size(); k++){
          int numRecord = k+1;
          scrivi("          *************** Record " + numRecord + " ***************");
          scrivi("\n");
          j = 1;
          Enumeration listaCampiDicFORDF = this.getRecordCFORDFmain(k).elements();
          while (listaCampiDicFORDF.hasMoreElements()){
            String mioCampo = (String)(listaCampiDicFORDF.nextElement());
            scrivi(Util.accapo(80, "Record C (Campo " + j + ") --> valore: <" + mioCampo + ">"));
            j++;
          }
          scrivi("\n");
        }
      }else{
        Vector listaCampiDic = getDichiarazione().ricavaCampi(null, null, null, null, true);
        scrivi("\n\n");
        scrivi("***************************************************");
        scrivi("*               Parte Variabile                   *");
        scrivi("***************************************************");
        scrivi("\n\n");
        String codice;
        scrivi("Quadro Rigo Colonna  Modulo               Valore\n");
        for(int indiceCampo = 0; indiceCampo < listaCampiDic.size(); indiceCampo++){
          // Costruisco la struttura    Quadro rigo colonna  Modulo
          Campo mioCampo = (Campo)listaCampiDic.elementAt(indiceCampo);
          codice = "  " + mioCampo.getQuadro() + "   " + mioCampo.getRiga() +"    " + mioCampo.getColonna() +"   " + mioCampo.getNumModello();
          scrivi (codice + "   ---------> <" + mioCampo.getValore() + ">");
        }
        scrivi("\n");
      }
      // Only models whose id starts with 'U' get the studi di settore section. A failure there
      // writes a notice and still returns 0.
      if  (getModello().charAt(0) == 'U'){
        scrivi("***************************************************");
        scrivi("*               Studi Settore                     *");
        scrivi("***************************************************");
        scrivi("\n");
        try {//Carica dinamicamente la classe per la visualizzazione degli studi di settore
        Class classeEstraiValori = Class.forName("zallavo.IDTE.studi2006.studi.EstraiValori");
        Class[] cs = new Class[1];
        cs[0] = vectorClass;
        if (cs[0] == null) {
          try {
            cs[0] = Class.forName("java.util.Vector");
          } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
          }
          vectorClass = cs[0];
        }
        Method met = classeEstraiValori.getMethod("visualizzaValori", cs);
        // visualizzaValori receives every Q to U record collected, not only those of the chosen
        // codice fiscale.
        StringBuffer result = (StringBuffer) met.invoke(classeEstraiValori.newInstance(), new Object[] {descStudi});
        scrivi(result.toString());
        return 0;
      }catch (Exception e) {
        scrivi("Impossibile visualizzare i dati relativi a Studi di Settore\n");
        return 0;
        }
      }
      return 0;
    }
    catch(IOException e){
      // Any write failure in the print returns 4, the code that stampaErrore describes as a write
      // problem.
      return 4;
    }
  }
  /**
   * Funzione di Stampa su file degli Errori
   * @return rc codice errore,
   * 0 --> nessuno
   */
  public int stampaErrore(){
    try {
      String errore = "";
      // Only codes 1 to 4 have a text; any other code prints an empty message line.
      if (getRc() == 1){
        errore = "Lunghezza File Errata";
      }
      if (getRc() == 2){
        errore = "File non trovato";
      }
      if (getRc() == 3){
        errore = "File con problemi in lettura";
      }
      if (getRc() == 4){
       errore = "Problemi di scrittura (controllare se disco pieno o protetto";
      }
      scrivi("           ATTENZIONE SONO STATI RISCONTRATI I SEGUENTI ERRORI");
      scrivi("\n\n");
      scrivi("********************************************************************");
      scrivi("*                    " + errore);
      scrivi("********************************************************************");
      scrivi("\n\n");
      return 0;
    }
    catch(IOException e){
      return 4;
    }
  }
  /**
   * Controlla gli argomenti e li memorizza in base al modello
   * @return Boolean
   * --> true in caso di successo
   * --> false in caso di codice fiscale mancante o errato
   */
  public static Boolean validaArgomenti(Vector arg){
    // The vector must hold at least one element, or elementAt(0) throws. The first element is the
    // codice fiscale.
    if(((String)arg.elementAt(0)).trim().length() == 0){
      System.out.println("Codice Fiscale non inserito");
      return new Boolean(false);
    }
    if(!(Util.controlloCF(((String)arg.elementAt(0)).toUpperCase()))){
      System.out.println("Codice Fiscale Dichiarante errato");
      return new Boolean(false);
    }
    // Quadro and percipiente apply to the 770 models only; they are cleared first, so that values
    // left by an earlier 770 print do not filter the E to H records of another model.
    setQuadro("");
    setCfPerc("");
    // The 770 models need exactly three arguments (codice fiscale, quadro, percipiente); the
    // others need exactly one.
    if(getModello().equals("77006") && arg.size() == 3){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      setQuadro(((String)arg.elementAt(1)).toUpperCase());
      setCfPerc(((String)arg.elementAt(2)).toUpperCase());
      return new Boolean(true);
      }
    if(getModello().equals("77S06") && arg.size() == 3){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      setQuadro(((String)arg.elementAt(1)).toUpperCase());
      setCfPerc(((String)arg.elementAt(2)).toUpperCase());
      return new Boolean(true);
      }
    if(getModello().equals("UNI06") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("73006") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("U5006") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if((getModello().equals("SCE06") || getModello().equals("SCS06")) && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("U6006") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("CNM06") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("U6106") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("IVA06") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("IVC06") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    if(getModello().equals("FORDF") && arg.size() == 1){
      setCodFisc( ((String)arg.elementAt(0)).toUpperCase());
      return new Boolean(true);
    }
    // When the model and argument count match no case, the result is still true, but the codice
    // fiscale is left unchanged.
    return new Boolean(true);

  }
}
