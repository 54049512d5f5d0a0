/*
 * Reads a file of fixed 1900-byte records, picks out the records of one codice fiscale and writes
 * their fields as a text report to a .wri file. The static fields (modello, file path, codFisc,
 * quadro, cfPerc) are shared state: getDescrizioneArgomenti sets the path and modello from the
 * first record, validaArgomenti then sets codFisc and the optional filters, and only after that
 * can main run. main calls caricaDichScelta, which decodes B records through the modello class and
 * loads the other record types into dichiarazione or raw lists. For the 770-type and UNICO modelli
 * a second pass, caricaDichScelta770, loads E–H fields using the quadro and percipiente positions
 * found in the first pass. stampaDichScelta then writes everything through scrivi, which opens the
 * output file lazily.
 */
package zallavo.IDTE.utility;

import zallavo.IDTE.generale2006.Campo;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.Modello;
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

public class StampaDic{
	
	/**
	 * Every record is exactly this many bytes; the file length must be a multiple of it, or a
	 * multiple plus one stray byte.
	 */
	private static int lunghezzaRecord=1900;
	/**
	 * The static fields are set through the static setters before main creates its instance, so
	 * every StampaDic shares them.
	 */
	private static String percorsoNomeFile=new String();
	private Dichiarazione dichiarazione=new Dichiarazione();
    /**
     * Holds the decoded B record; if no B record matches codFisc it stays an empty parser and the
     * report's B section is empty.
     */
    private RecordParser recordBmain=new RecordParser(new Vector());
    /**
     * One RecordParser per matching C record of a FORDF file, in file order.
     */
    private Vector listaRecordCFORDF=new Vector();
	private static String modello=new String();
	private static String codFisc=new String();
	private int rc=0;
	private int indiceRigoPerc=0;
	private FileOutputStream fileOutput = null;
	private String nomeStampa=new String();
	private static String quadro=new String();
	private static String cfPerc=new String();
	/**
	 * quadroPerc, rigoPerc and moduloPerc are parallel arrays filled together at index
	 * indiceRigoPerc, one slot per place where cfPerc was found; riempiRecordC770_2 stops at the
	 * first null rigoPerc entry.
	 */
	private String[] quadroPerc=new String[100];
	private String[] rigoPerc=new String[100];
	private String[] moduloPerc=new String[100];
    /**
     * Raw Q–U records are kept whole, without a codice fiscale filter, and passed to the studi di
     * settore printer.
     */
    private Vector descStudi=new Vector();

    protected RecordParser recordCFORDF;

	

public StampaDic() {
	super();
}


/**
 * Returns 0 when a B record for codFisc was found, 1 for a bad file length, 2 if the file is
 * missing, 3 on a read error, and 5 when no B record matched.
 */
public int caricaDichScelta(){
	boolean cfInRecB=false;
	try {
		byte[] rigabyte= new byte[lunghezzaRecord];
		int i=0;
		FileInputStream fileIn = new FileInputStream(getPercorsoNomeFile());
		File file =new File(getPercorsoNomeFile());
		// Example: a 3801-byte file gives remainder 1 and is accepted, while 3802 gives 2 and
		// returns 1.
		if ((file.length()%lunghezzaRecord!=0)&&(file.length()%lunghezzaRecord!=1)){
			return 1;
		}
		// read returns the number of bytes read; the loop only goes on for full 1900-byte reads,
		// so a trailing single byte or end of file ends it.
		i=fileIn.read(rigabyte);	
		String rigastring=new String(rigabyte);
		//la prima riga del file indica il modello
		while (i==lunghezzaRecord){
			// The first character is the record type; types not listed here are skipped.
			switch (rigastring.charAt(0)){
				case 'A' :
					// The modello code is taken from positions 15–19 of the A record, so the A
					// record has to come before the B and C records that depend on it.
					setModello(rigastring.substring(15,20)); 
					break;
					
				case 'B' :
					// The codice fiscale is at positions 1–16, trimmed and compared exactly with
					// codFisc, which validaArgomenti stores in upper case.
					if (rigastring.substring(1,17).trim().equals(getCodFisc())){
						riempiRecordB(rigastring);
						cfInRecB=true;
					}
					break;
				case 'D' :
				case 'L' :
				case 'M' : 
				case 'I' :
					if (rigastring.substring(1,17).trim().equals(getCodFisc())){
						if (getModello().equals("FORDF")){
							riempiRecordCFORDF(rigastring);
						}else{
							// Field blocks start at offset 89 in these records.
							riempiRecordC(rigastring,89);
						}
					}
					break;
				case 'C' : 
					if (rigastring.substring(1,17).trim().equals(getCodFisc())){
						if (getModello().equals("FORDF")){
							riempiRecordCFORDF(rigastring);
						}else{
							riempiRecordC(rigastring,89);
						}
					}
					break;
				case 'E' :
				case 'F' :
				case 'G' :
				case 'H' :
					if (rigastring.substring(1,17).trim().equals(getCodFisc())){
						// This first pass only notes where the percipiente appears and adds
						// nothing to dichiarazione; the fields themselves are loaded by
						// caricaDichScelta770.
						riempiRecordC770(rigastring,89);
					}
					break;
				case 'Q' :
				case 'R' :
				case 'S' :
				case 'T' :
				case 'U' :
					descStudi.addElement(rigastring);
			}		
			i=fileIn.read(rigabyte);
			rigastring=new String(rigabyte);
		}
		fileIn.close();
	}catch (FileNotFoundException e){
		return 2;
	}catch (IOException e){
		return 3;
	}
	if (cfInRecB){
		return 0;
	}else{
		return 5;
	}
}

/**
 * Second pass over the same file for E–H records only, run by main after caricaDichScelta has
 * filled the percipiente arrays. It returns 0, 1, 2 or 3 with the same meaning as in
 * caricaDichScelta.
 */
public int caricaDichScelta770(){
	try {
		byte[] rigabyte= new byte[lunghezzaRecord];
		int i=0;
		FileInputStream fileIn = new FileInputStream(getPercorsoNomeFile());
		File file =new File(getPercorsoNomeFile());
		if ((file.length()%lunghezzaRecord!=0)&&(file.length()%lunghezzaRecord!=1)){
			return 1;
		}
		i=fileIn.read(rigabyte);	
		String rigastring=new String(rigabyte);
		//la prima riga del file indica il modello
		while (i==lunghezzaRecord){
			switch (rigastring.charAt(0)){
				case 'E' :
				case 'F' :
				case 'G' :
				case 'H' :
					if (rigastring.substring(1,17).trim().equals(getCodFisc())){
						riempiRecordC770_2(rigastring,89);
					}
					break;
			}		
			i=fileIn.read(rigabyte);
			rigastring=new String(rigabyte);
		}
		fileIn.close();
	}catch (FileNotFoundException e){
		return 2;
	}catch (IOException e){
		return 3;
	}
	return 0;
}
public static String getCfPerc() {
	return cfPerc;
}

public static String getCodFisc() {
	return codFisc;
}

/**
 * Reads only the first record, stores its modello and the path in the static fields, and returns
 * the labels of the arguments the caller must supply. That is three labels for 77006/77S06, one
 * for the other listed modelli and an empty Vector for any other modello; any exception returns
 * null.
 */
public static Vector getDescrizioneArgomenti(String filein){
	try {
		byte[] rigabyte= new byte[lunghezzaRecord];
		Vector v= new Vector();
		FileInputStream fileIn = new FileInputStream(filein);
		fileIn.read(rigabyte);	
		String rigastring=new String(rigabyte);
		String mod=rigastring.substring(15,20);
		setModello(mod);
		setPercorsoNomeFile(filein);
		if (mod.equals("SCE06")||mod.equals("SCS06"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("U5006"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("U6106"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("73006"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("UNI06"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("U6006"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("CNM06"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("IVA06"))
			v.addElement("Codice Fiscale Dichiarazione");
		if (mod.equals("77006")) {
			v.addElement("Codice Fiscale Dichiarazione");
			v.addElement("Quadro");
			v.addElement("Codice Fiscale Percipiente");
		}
		if (mod.equals("77S06")) {
			v.addElement("Codice Fiscale Dichiarazione");
			v.addElement("Quadro");
			v.addElement("Codice Fiscale Percipiente");
		}
		if (mod.equals("FORDF")) {
			v.addElement("Codice Fiscale Dichiarazione");
		}
		return v;
	}catch (Exception e){
		return null;
	}
}


public Dichiarazione getDichiarazione() {
	return dichiarazione;
}


/**
 * Return the fileOutput property value.
 * @return FileOutputStream
 */
public FileOutputStream getFileOutput() {
	// The stream is created on first use with the current nomeStampa, so setNomeStampa must be
	// called before the first write. If creation fails, null is returned and scrivi turns that
	// into an IOException.
	if (fileOutput == null) {
		try {
			fileOutput = new FileOutputStream (getNomeStampa());
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception creating fileOutput property.");
		}
	}
	return fileOutput;
}


public static String getModello() {
	return modello;
}


public String getNomeStampa() {
	return nomeStampa;
}


public static String getPercorsoNomeFile() {
	return percorsoNomeFile;
}


public static String getQuadro() {
	return quadro;
}


public int getRc() {
	return rc;
}


public RecordParser getRecordBmain()
{
	return recordBmain;
}

/**
 * @return java.util.Vector
 */
public Vector getRecordCFORDFmain() {
	return listaRecordCFORDF;
}


public RecordParser getRecordCFORDFmain(int i) {
	return (RecordParser)listaRecordCFORDF.elementAt(i);
}


/**
 * Runs the whole load-and-print sequence and returns the codes listed below rather than exiting.
 * The static fields must already be set through getDescrizioneArgomenti and validaArgomenti.
 */
public static int main (String args[]){
	//il programma restituisce i seguenti codici di ritorno al chiamante
	//0 --> OK
	//1 --> Lunghezza dei record errata
	//2 --> File non trovato 
	//3 --> Errore in lettura del File
	//4 --> Errore scrittura file di output (disco pieno o protetto)
	//5 --> Dichiarante non presente all'interno del file
	//7 --> Errore in chiusura del file di output
	StampaDic sd=new StampaDic();
	sd.setRc(sd.caricaDichScelta());
	if (sd.getRc()!=0){
		return sd.getRc();
	}
	// Modelli for which the second E–H pass is run; for any other modello, E–H fields never reach
	// dichiarazione.
	String dicTipo770[]=new String[30];
	dicTipo770[0]="77002";
	dicTipo770[1]="77S02";
	dicTipo770[2]="U6002";
	dicTipo770[3]="U6102";
	dicTipo770[4]="U5002";
	dicTipo770[5]="UNI02";
	dicTipo770[6]="77003";
	dicTipo770[7]="77S03";
	dicTipo770[8]="U6003";
	dicTipo770[9]="U6103";
	dicTipo770[10]="U5003";
	dicTipo770[11]="UNI03";
	dicTipo770[12]="77004";
	dicTipo770[13]="77S04";
	dicTipo770[14]="U6004";
	dicTipo770[15]="U6104";
	dicTipo770[16]="U5004";
	dicTipo770[17]="UNI04";
	dicTipo770[18]="77005";
	dicTipo770[19]="77S05";
	dicTipo770[20]="U6005";
	dicTipo770[21]="U6105";
	dicTipo770[22]="U5005";
	dicTipo770[23]="UNI05";
	dicTipo770[24]="77006";
	dicTipo770[25]="77S06";
	dicTipo770[26]="U6006";
	dicTipo770[27]="U6106";
	dicTipo770[28]="U5006";
	dicTipo770[29]="UNI06";
	boolean esiste=false;
	for (int i=0; i<dicTipo770.length;i++){
		if (modello.equals(dicTipo770[i])){
			esiste=true;
		}
	}
	if (esiste==true){
		// The result of the second pass overwrites rc and is checked only after the output name is
		// set.
		sd.setRc(sd.caricaDichScelta770());
	}
	// The report is written next to the input file as <codice fiscale>.wri. When the path has no
	// backslash, the report is written in the current directory. When the backslash is at index 0,
	// nomeStampa keeps its empty initial value.
	int indiceBarra=getPercorsoNomeFile().lastIndexOf("\\");
	if (indiceBarra>0){
		sd.setNomeStampa(getPercorsoNomeFile().substring(0,indiceBarra)+
			"\\"+getCodFisc()+".wri");
	}
	if (indiceBarra<0){
		sd.setNomeStampa(getCodFisc()+".wri");
	}
	// Only after this check is the output file created, by the first write in stampaDichScelta, so
	// load errors leave no report file.
	if (sd.getRc()!=0){
		return sd.getRc(); 
	}
	sd.setRc(sd.stampaDichScelta());
	if (sd.getRc()!=0){
		return sd.getRc()	;	
	}
	try {
		// If the stream was never created, getFileOutput returns null here and the resulting
		// exception is reported as 7.
		sd.getFileOutput().close();
	}catch (Exception e){
		return 7;
	}
	return 0;
}


/**
 * The modello-specific class decodes the B record. For a modello not listed here, recordBmain
 * stays empty.
 */
public void riempiRecordB(String riga){
	//il record B viene interpretato dal modello corrispondente alla dichiarazione
	if (getModello().equals("77006")||getModello().equals("77S06")){
		// Each branch follows the same steps: wrap the line in a RecordParser, let the modello
		// decode it, then keep its parsed B record. An IOException is only logged, and whatever
		// getRecordB then holds is kept.
		Modello m=new Modello77006();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("IVA06")){
		Modello m=new ModelloIVA06();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("UNI06")){
		Modello m=new ModelloUNI06();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("CNM06")){
		Modello m=new ModelloCNM06();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("73006")){
		Modello m=new Modello73006();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("U6006")){
		Modello m=new ModelloU6006();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("U6106")){
		Modello m=new ModelloU6106();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("U5006")){
		Modello m=new ModelloU5006();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("SCE06")||getModello().equals("SCS06")){
		Modello m=new ModelloSCE06();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
	if (getModello().equals("IVC06")){
		Modello m=new ModelloIVC06();
		m.setRecordB(new RecordParser(riga));
		try {
			m.riempiRecordB();
		}catch (IOException e){
			System.out.println("Errore nel riempimento Record B");
		}
		setRecordBmain(m.getRecordB());
	}
}


/**
 * Splits the record into 24-character blocks: 2 for quadro, 3 for rigo, 3 for colonna and 16 for
 * the trimmed valore. The modulo number is read from positions 17–24.
 */
public int riempiRecordC(String recordC,int inizio){
	Campo mioCampo= new Campo();
	int rc=0;
	int i=inizio;
	int j=0;
	// The j<75 limit is the real bound: starting at 89, the last block begins at 89+74*24=1865 and
	// ends at 1889, inside the 1900-byte record.
	while (((i<1901))&&(j<75)){
		j=j+1;
		mioCampo.setNumModello(recordC.substring(17,25));
		mioCampo.setQuadro(recordC.substring(i,i+2));
		mioCampo.setRiga(recordC.substring(i+2,i+5));
		mioCampo.setColonna(recordC.substring(i+5,i+8));
		mioCampo.setValore((recordC.substring(i+8,i+24)).trim());
		// Blocks with a blank quadro are empty slots and are skipped; the same Campo is then
		// overwritten by the next block.
		if (0!=(mioCampo.getQuadro()).trim().length()){
			getDichiarazione().addElementSort(mioCampo);
			// A fresh Campo is created after each add so the next block doesn't write into the
			// object just passed to dichiarazione.
			mioCampo=new Campo();
		}
		i=i+24;
	}
	return rc;
}

/**
 * Uses the same block layout as riempiRecordC but only records positions, never adding fields.
 * Each block in column 001 of a rigo other than 001 whose value equals a non-blank cfPerc stores
 * its quadro, rigo and modulo in the next slot of the parallel arrays.
 */
public int riempiRecordC770(String recordC,int inizio){
	Campo mioCampo= new Campo();
	int rc=0;
	int i=inizio;
	int j=0;
	while (((i<=1901))&&(j<75)){
		j=j+1;
		mioCampo.setNumModello(recordC.substring(17,25));
		mioCampo.setQuadro(recordC.substring(i,i+2));
		mioCampo.setRiga(recordC.substring(i+2,i+5));
		mioCampo.setColonna(recordC.substring(i+5,i+8));
		mioCampo.setValore((recordC.substring(i+8,i+24)).trim());
		//memorizzo quadro, rigo e modulo dove compare il codice fiscale del percipiente
		//in colonna 001 (righe diverse da 001)
		if ((!mioCampo.getRiga().equals("001"))&&
			(mioCampo.getColonna().equals("001"))&&
			(mioCampo.getValore().equals(getCfPerc()))&&
			(0!=(mioCampo.getValore()).trim().length())) {
				quadroPerc[indiceRigoPerc]=mioCampo.getQuadro();
				rigoPerc[indiceRigoPerc]=mioCampo.getRiga();
				moduloPerc[indiceRigoPerc]=mioCampo.getNumModello();
				indiceRigoPerc=indiceRigoPerc+1;
		}
		i=i+24;
	}
	return rc;
}

public int riempiRecordC770_2(String recordC,int inizio){
	//carico i campi filtrando per quadro e/o per i righi del percipiente memorizzati in precedenza
	Campo mioCampo= new Campo();
	int rc=0;
	int i;
	int j=0;
	int j2=0;
	int comb=0;
	// comb is a bit mask: 1 when a quadro filter was given, 2 when a percipiente was given.
	// Example: quadro "ST" with no cfPerc gives comb 1, so only ST fields are kept.
	if (0!=(getQuadro()).trim().length()){
		comb=comb+1;
	}
	if (0!=(getCfPerc()).trim().length()){
		comb=comb+2;
	}
	boolean continua = true;
	// With comb 2 or 3 the whole record is scanned once for each stored percipiente position j2,
	// keeping fields on that rigo, modulo and quadro. With comb 0 or 1 a single scan is made.
	while (continua){
		j=0;
		// The block index and counter are reset on every pass because each pass rescans the whole
		// record.
		i=inizio;
		while (((i<=1901))&&(j<75)){
			j=j+1;
			mioCampo.setNumModello(recordC.substring(17,25));
			mioCampo.setQuadro(recordC.substring(i,i+2));
			mioCampo.setRiga(recordC.substring(i+2,i+5));
			mioCampo.setColonna(recordC.substring(i+5,i+8));
			mioCampo.setValore((recordC.substring(i+8,i+24)).trim());
			switch (comb){
				case 0 : 
					if (0!=(mioCampo.getQuadro()).trim().length()){
						getDichiarazione().addElementSort(mioCampo);
						mioCampo=new Campo();
					}
				break;
				case 1 :
					if (mioCampo.getQuadro().equals(getQuadro())){
						getDichiarazione().addElementSort(mioCampo);
						mioCampo=new Campo();
					}
				break;
				case 2 :
					if ((mioCampo.getRiga().equals(rigoPerc[j2]))&&
						(mioCampo.getNumModello().equals(moduloPerc[j2]))&&
						(mioCampo.getQuadro().equals(quadroPerc[j2]))) {
							getDichiarazione().addElementSort(mioCampo);
							mioCampo=new Campo();
						}
				break;
				case 3 :
					if ((mioCampo.getRiga().equals(rigoPerc[j2]))&&
						(mioCampo.getNumModello().equals(moduloPerc[j2]))&&
						(mioCampo.getQuadro().equals(getQuadro()))&&
						(mioCampo.getQuadro().equals(quadroPerc[j2]))) {
							getDichiarazione().addElementSort(mioCampo);
							mioCampo=new Campo();
						}
				break;
			}
			i=i+24;
		}
		j2=j2+1;
		if (comb<=1){
			continua=false;
		}else{
			// If no position was stored, the first pass matches nothing because rigoPerc[0] is
			// null, and the loop stops when rigoPerc[1] is also null.
			if (rigoPerc[j2]==null){
				continua=false;
			}
		}
	}
	return rc;
}

/**
 * Loads the modello class by name and calls setRecordC, riempiRecordC and getRecordC in that
 * order, appending the parsed record to listaRecordCFORDF. Any failure is printed and that record
 * is left out of the report.
 */
public void riempiRecordCFORDF(String riga){
	try{
				
		// Instantiate a ModelloFOR04
		Class forClass = Class.forName("zallavo.IDTE.modFOR.ModelloFOR04");
		Object forInstance = forClass.newInstance();
		// Get the Method object for setRecordC, passing in
		// a class object representing RecordParser as the argument
		Class[] cs = new Class[1];
		cs[0]=RecordParser.class;
		Method met = forClass.getMethod("setRecordC", cs);
		// Invoke setRecordC on the ModelloFOR04 Object passing a recordParser
		met.invoke(forInstance, new Object [] {new RecordParser(riga)});
		// Get the Method object for riempiRecordC, which takes no arguments
		met = forClass.getMethod("riempiRecordC");
		// Invoke riempiRecordC on the ModelloFOR04 Object passing no object
		met.invoke(forInstance);
		// Get the Method object for getRecordC, which takes no arguments
		met = forClass.getMethod("getRecordC");
		// Invoke getRecordC on the ModelloFOR04 Object passing no object
		RecordParser rec=(RecordParser)met.invoke(forInstance);
		setRecordCFORDFmain(rec);
	}catch (Exception e){
		System.out.println("Errore nel riempimento Record C");
		e.printStackTrace();
	}
}


/**
 * Every record ends with a newline and is written as bytes in the platform default charset.
 */
public void scrivi(String record) throws IOException{
	//scrive il record seguito dal carattere di 'a capo'
	record=record+"\n";
	FileOutputStream out=getFileOutput();
	if (out==null){
		throw new IOException("Impossibile creare il file di stampa");
	}
	out.write(record.getBytes());
}


public static void setCfPerc(String cfPerc) {
	StampaDic.cfPerc = cfPerc;
}


public static void setCodFisc(String codFisc) {
	StampaDic.codFisc = codFisc;
}


public void setDichiarazione(Dichiarazione dichiarazione) {
	this.dichiarazione = dichiarazione;
}


/**
 * Set the fileOutput property value.
 * @param newFileOutput FileOutputStream
 */
public void setFileOutput(FileOutputStream newFileOutput) {
	fileOutput = newFileOutput;
}


public static void setModello(String modello) {
	StampaDic.modello = modello;
}


public void setNomeStampa(String nomeStampa) {
	this.nomeStampa = nomeStampa;
}


public static void setPercorsoNomeFile(String percorsoNomeFile) {
	StampaDic.percorsoNomeFile = percorsoNomeFile;
}


public static void setQuadro(String quadro) {
	StampaDic.quadro = quadro;
}


public void setRc(int rc) {
	this.rc = rc;
}


public void setRecordBmain(RecordParser parser)
{
	recordBmain = parser;
}

/**
 * Aggiunge un record C alla lista dei record C del modello FORDF.
 * @param newRecordCFORDFmain RecordParser
 */
public void setRecordCFORDFmain(RecordParser newRecordCFORDFmain) {
	listaRecordCFORDF.addElement(newRecordCFORDFmain);
}


/**
 * Returns 0 on success or 4 when any write fails. It writes the B fields numbered from 1, then
 * either the FORDF C records or the dichiarazione fields in the order ricavaCampi returns them.
 * Modelli starting with 'U' also get a studi di settore section.
 */
public int stampaDichScelta() {
	try {
		int i=1;
		//dati record B
		Enumeration listaCampi =getRecordBmain().elements();
		scrivi("           ELENCO DEI CAMPI RELATIVI ALLA DICHIARAZIONE");
		scrivi("                     "+getCodFisc());
		scrivi("\n\n");
		scrivi("***************************************************");
		scrivi("*    Parte Fissa Relativa ai Campi del Record B   *");
		scrivi("***************************************************");
		scrivi("\n\n");
		while (listaCampi.hasMoreElements()){
			String mioCampo=(String)listaCampi.nextElement();
			scrivi(Util.accapo(80,"Record B (Campo "+i+") --> valore: <"+mioCampo+">"));
			i++;
		}
		//se e' stato selezionato un CFORDF stampo i campi relativi
		if (getModello().equals("FORDF")){
			scrivi("\n\n");
			scrivi("***************************************************");
			scrivi("*    Parte Fissa Relativa ai Campi del Record C   *");
			scrivi("***************************************************");
			scrivi("\n\n");
			for (int k=0;k<listaRecordCFORDF.size();k++){
				int numRecord=k+1;
				scrivi("          *************** Record "+numRecord+" ***************");
				scrivi("\n");
				int j=1;
				Enumeration listaCampiDicFORDF =getRecordCFORDFmain(k).elements();
				while (listaCampiDicFORDF.hasMoreElements()){
					String mioCampo=(String)listaCampiDicFORDF.nextElement();
					scrivi(Util.accapo(80,"Record C (Campo "+j+") --> valore: <"+mioCampo+">"));
					j=j+1;
				}
				scrivi("\n");
			}
			
		}else{
			// FORDF data is kept only in listaRecordCFORDF, so this branch is the only one that
			// prints dichiarazione.
			Vector listaCampiDic = getDichiarazione().ricavaCampi(null,null,null,null,true);
			scrivi("\n\n");
			scrivi("***************************************************");
			scrivi("*               Parte Variabile                   *");
			scrivi("***************************************************");
			scrivi("\n\n");
			scrivi("Quadro Rigo Colonna  Modulo               Valore\n");
			for (int i2=0;i2<listaCampiDic.size();i2++){
				Campo mioCampo=(Campo)listaCampiDic.elementAt(i2);
				String codice="  "+mioCampo.getQuadro()+"   "+mioCampo.getRiga()+"    "+mioCampo.getColonna()+"   "+mioCampo.getNumModello();
				scrivi(codice+"   ---------> <"+mioCampo.getValore()+">");
			}
			scrivi("\n");
		}
		//stampo dati relativi a studi di settore se richiamato modello U
		if (getModello().charAt(0)=='U'){
			scrivi("***************************************************");
			scrivi("*               Studi Settore                     *");
			scrivi("***************************************************");
			scrivi("\n");
			try {
				// The studi class is loaded by name and visualizzaValori is called with the raw
				// Q–U records. Any failure writes a notice line instead of failing the report.
				Class EstraiValori = Class.forName("zallavo.IDTE.studi2006.studi.EstraiValori");
				Class[] cs = new Class[1];
				cs[0]=Vector.class;
				Method met = EstraiValori.getMethod("visualizzaValori", cs);
				StringBuffer result = (StringBuffer) met.invoke(EstraiValori.newInstance(), new Object [] {descStudi});
				scrivi(result.toString());
			}catch (Exception e){
				scrivi("Impossibile visualizzare i dati relativi a Studi di Settore\n");
			}
		}
	} catch (IOException e) {
		return 4;
	}

	return 0;
}


/**
 * Maps rc 1–4 to a message; for any other rc the message line is left blank.
 */
public int stampaErrore() {
	try {
		String errore="";
		if (getRc()==1) {
			errore="Lunghezza File Errata";
		}
		if (getRc()==2) {
			errore="File non trovato";
		}
		if (getRc()==3) {
			errore="File con problemi in lettura";
		}
		if (getRc()==4) {
			errore="Problemi di scrittura (controllare se disco pieno o protetto";
		}
		scrivi("           ATTENZIONE SONO STATI RISCONTRATI I SEGUENTI ERRORI");
		scrivi("\n\n");
		scrivi("********************************************************************");
		scrivi("*                    "+errore);
		scrivi("********************************************************************");
		scrivi("\n\n");
	} catch (IOException e) {
		return 4;
	}

	return 0;
}


/**
 * The first argument must be a non-blank codice fiscale that passes Util.controlloCF in upper
 * case, or false is returned. Each listed modello then needs a set argument count: three for
 * 77006/77S06, one for the others. A modello or count not listed still returns true but leaves
 * codFisc, quadro and cfPerc at their previous values.
 */
public static Boolean validaArgomenti(Vector args) {
	if (((String)args.elementAt(0)).trim().length()==0){
		System.out.println("Codice Fiscale non inserito");
		return new Boolean(false);
	}
	if (zallavo.IDTE.generale2006.Util.controlloCF(((String)args.elementAt(0)).toUpperCase())==false){
		System.out.println("Codice Fiscale Dichiarante errato");
		return new Boolean(false);
	}
	// getModello must already have been set by getDescrizioneArgomenti, otherwise no branch
	// matches.
	if ((getModello().equals("77006"))&&
		(args.size()==3)) {
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		setQuadro(((String)args.elementAt(1)).toUpperCase());
		setCfPerc(((String)args.elementAt(2)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("77S06"))&&
		(args.size()==3)) {
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		setQuadro(((String)args.elementAt(1)).toUpperCase());
		setCfPerc(((String)args.elementAt(2)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("UNI06"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("73006"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("U5006"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("SCE06")||getModello().equals("SCS06"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("U6006"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("CNM06"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("U6106"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("IVA06"))&& 
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("IVC06"))&& 
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
	if ((getModello().equals("FORDF"))&&
		(args.size()==1)){
		setCodFisc(((String)args.elementAt(0)).toUpperCase());
		return new Boolean(true);
	}
		return new Boolean(true);
}
}
