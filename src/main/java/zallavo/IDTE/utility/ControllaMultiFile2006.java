package zallavo.IDTE.utility;

import zallavo.IDTE.generale2006.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
* Classe per il controllo del file multidisco in Input
* Function:
* 	scriviMulti(String Filein, String Fileout)
*/
public class ControllaMultiFile2006
{
	// Variabili di memorizzazione dati
	private static String MEM_C_Progressivo = "";
	private static int contaComunicazioniC = 0;
	private static int numeroComunicazioniC = 0;

	private static String fieldFileIn="";
	private static String fieldFileOut="";
	private static String MEM_A="";
	private static String MEM_B="";
	private static String MEM_G_Progressivo="";
	private static String MEM_H_Progressivo="";
	private static String MOD="";
	private static String modello = "";
	private static int lRec=1900;
	private static int PROGREC=1;
	private static int TOT=1;
	private static int A=0;
	private static int B=0;
	private static int C=0;
	private static int D=0;
	private static int E=0;
	private static int F=0;
	private static int G=0;
	private static int H=0;
	private static int I=0;
	private static int S=0;
	private static int Z=0;
	private static String Cfinale = "";
	private static int zB = 0;
	private static int zC = 0;
	private static int zD = 0;
	private static int zE = 0;
	private static int zF = 0;
	private static int zG = 0;
	private static int zH = 0;
	private static int zCtot = 0;
	private static int zBtot = 0;
	private static int zDtot = 0;
	private static int zEtot = 0;
	private static int zFtot = 0;
	private static int zGtot = 0;
	private static int zHtot = 0;
	private static int zI = 0;
	private static int RC = 0;
	private static FileOutputStream fieldFileOutput = null;
	private static int flagQuadroST = 0;
	private static int flagQuadroSX = 0;
	private static int numeroComunicazioniG = 0;
	private static int numeroComunicazioniH = 0;
	private static int contaComunicazioniG = 0;
	private static int contaComunicazioniH = 0;
	private static int comunicazioniCparziali = 0;
	private static int comunicazioniZ1parziali = 0;
	private static int comunicazioniZ2parziali = 0;
	private static int comunicazioniZ3parziali = 0;
	private static int comunicazioniCtot = 0;
	private static int comunicazioniZ1tot = 0;
	private static int comunicazioniZ2tot = 0;
	private static int comunicazioniZ3tot = 0;

	//funzione per la reinizializzazione delle variabili
	private static void azzera()
	{
		A=0;
		B=0;
		C=0;
		D=0;
		E=0;
		F=0;
		G=0;
		H=0;
		I=0;
		S=0;
		Z=0;
		zB = 0;
		zC = 0;
		zD = 0;
		zE = 0;
		zF = 0;
		zG = 0;
		zH = 0;
		zCtot = 0;
		zBtot = 0;
		zDtot = 0;
		zEtot = 0;
		zFtot = 0;
		zGtot = 0;
		zHtot = 0;
		zI = 0;
		numeroComunicazioniG = 0;
		numeroComunicazioniH = 0;
		numeroComunicazioniC = 0;
		contaComunicazioniG = 0;
		contaComunicazioniH = 0;
		contaComunicazioniC = 0;
		flagQuadroST = 0;
		flagQuadroSX = 0;
		PROGREC=1;
		TOT=1;
		RC=0;
		MEM_A="";
		MEM_B="";
		MOD="";
		fieldFileOut="";
		comunicazioniCparziali = 0;
		comunicazioniZ1parziali = 0;
		comunicazioniZ2parziali = 0;
		comunicazioniZ3parziali = 0;
		comunicazioniCtot = 0;
		comunicazioniZ1tot = 0;
		comunicazioniZ2tot = 0;
		comunicazioniZ3tot = 0;
	}

	//reinizializza le variabili e chiude il file di output
	private static void chiudiTutto()
	{
		try
		{
			azzera();
			// If no output was opened, close throws NullPointerException, which is ignored, but
			// azzera has already run first.
			fieldFileOutput.close();
			fieldFileOutput = null;
		}
		catch(Exception e){
		}
	}

	//funzione per il controllo delle somme contenute nel record Z
	private static boolean controllaZ(String recZ)
	{
		try
		{
			String z1 = ""; //memorizza i dati contenuti nel recordZ
			String z2 = ""; //memorizza i dati contenuti nel recordZ
			String z3 = ""; //memorizza i dati contenuti nel recordZ
			String z4 = ""; //memorizza i dati contenuti nel recordZ
			String z5 = ""; //memorizza i dati contenuti nel recordZ
			//Caso Modello 770
			if (MOD.substring(0, 3).equals("770"))
			{
				// Each Z counter is nine digits starting at position 15; a non-numeric field makes
				// parseInt throw, which is reported as false.
				z1 = recZ.substring(15, 24);
				z2 = recZ.substring(24, 33);
				zB = Integer.parseInt(z1);
				zE = Integer.parseInt(z2);
				// The totals add this disk's counts, so they gather across disks until azzera
				// clears them.
				zEtot = zEtot + E;

				if (Integer.parseInt(z1) != B || Integer.parseInt(z2) != E)
					return false;
			}
			//Caso Modello 77S
			if (MOD.substring(0, 3).equals("77S"))
			{
				z1 = recZ.substring(15, 24);
				z2 = recZ.substring(24, 33);
				z3 = recZ.substring(33, 42);
				z4 = recZ.substring(42, 51);
				z5 = recZ.substring(51, 60);
				zB = Integer.parseInt(z1);
				zE = Integer.parseInt(z2);
				zF = Integer.parseInt(z3);
				zG = Integer.parseInt(z4);
				zH = Integer.parseInt(z5);
				zEtot = zEtot + E;
				zFtot = zFtot + F;
				zGtot = zGtot + G;
				zHtot = zHtot + H;
				if ((Integer.parseInt(z1) != B) || (Integer.parseInt(z2) != E) || (Integer.parseInt(z3) != F) || (Integer.parseInt(z4) != G) || (Integer.parseInt(z5) != H))
					return false;
			}
			//Caso Modello INP
			if (MOD.substring(0, 3).equals("INP"))
			{
				z1 = recZ.substring(15, 24);
				z2 = recZ.substring(24, 33);
				z3 = recZ.substring(33, 42);
				zB = Integer.parseInt(z1);
				zC = Integer.parseInt(z2);
				zD = Integer.parseInt(z3);
				zBtot = zBtot + B;
				zCtot = zCtot + C;
				zDtot = zDtot + D;
				if ((Integer.parseInt(z1) != B) || (Integer.parseInt(z2) != C) || (Integer.parseInt(z3) != D))
					return false;
			}
			//Modelli U: contatori del tracciato 77S per recordZeta, senza controllo
			if (MOD.charAt(0) == 'U')
			{
				zB = B;
				zEtot = zEtot + E;
				zFtot = zFtot + F;
				zGtot = zGtot + G;
				zHtot = zHtot + H;
			}
		}
		catch (Exception e){
			return false;
		}
		return true;
	}

	/**
	 * stringa contenente il file di input */
	public static String getFileIn() {
		return fieldFileIn;
	}

	/**
	* stringa contenente il file di output
	*/
	public static String getFileOut() {
		return fieldFileOut;
	}

	/**
	 * Getter for the fileOutput property.
	 * @return java.io.FileOutputStream
	 */
	public static java.io.FileOutputStream getFileOutput() {
		// The output file opens lazily on first write; on failure null is returned and the next
		// write throws IOException.
		if (fieldFileOutput == null) {
			try {
				fieldFileOutput = new FileOutputStream(getFileOut());
			} catch (java.lang.Throwable exception) {
				System.err.println("Exception creating fileOutput property.");
			}
		}
		return fieldFileOutput;
	}

	/** questa funzione è utilizzata per reinizializzare i dati da verificare
	* @see azzera() */
	public static void inizializzaMulti(){
		ControllaMultiFile2006.azzera();
		try
		{
			ControllaMultiFile2006.fieldFileOutput.close();
			ControllaMultiFile2006.fieldFileOutput = null;
		}
		catch(Exception e){
		}
	}

	// out: funzione utilizzata per comunicare all'applicativo
	// il risultato del controllo eseguito
	private static Vector out(int rc,int progFor,int tot,String Mes)
	{
		// The result holds the return code (0 OK, 4 Z counter error, 8 or 16 other errors), the
		// disk number, the total disk count and the message.
		Vector v = new Vector(4);
		v.addElement(new Integer(rc));
		v.addElement(new Integer(progFor));
		v.addElement(new Integer(tot));
		v.addElement(Mes);
		return v;
	}

	// pulisciZ è utilizzata per
	// impostare la variabile Cfinale dando la stringa di
	// MEM_C_Progressivo e per azzerare i contatori
	// utilizzati per i controlli all'interno del singolo disco
	// della fornitura.
	private static void pulisciZ()
	{
		// Cfinale keeps the last C number of the finished disk for the sequence check on the next
		// disk; cumulative totals and PROGREC/TOT survive here, unlike in azzera.
		Cfinale = MEM_C_Progressivo;
		A = 0;
		B = 0;
		C = 0;
		D = 0;
		E = 0;
		F = 0;
		G = 0;
		H = 0;
		I = 0;
		S = 0;
		Z = 0;
		flagQuadroST = 0;
		flagQuadroSX = 0;
		numeroComunicazioniC = 0;
		numeroComunicazioniG = 0;
		numeroComunicazioniH = 0;
		contaComunicazioniG = 0;
		contaComunicazioniH = 0;
		contaComunicazioniC = 0;
	}

	//recordZeta(String recZ):
	//costruisce il record Z con i totali della fornitura
	//per ogni modello utilizzato
	private static String recordZeta(String recZ)
	{
		if (MOD.substring(0, 3).equals("770"))
		{
			String out = "";
			out = out + recZ.substring(0, 15);
			// zB is written from the last disk only, whereas the E through H fields use totals
			// summed over every disk.
			out = out + Util.formNum(9, zB);
			out = out + Util.formNum(9, zEtot);
			out = out + recZ.substring(33, recZ.length());
			return out;
		}
		if (MOD.substring(0, 3).equals("77S"))
		{
			String out = "";
			out = out + recZ.substring(0, 15);
			out = out + Util.formNum(9, zB);
			out = out + Util.formNum(9, zEtot);
			out = out + Util.formNum(9, zFtot);
			out = out + Util.formNum(9, zGtot);
			out = out + Util.formNum(9, zHtot);
			out = out + recZ.substring(60, recZ.length());
			return out;
		}
		if (MOD.substring(0, 3).equals("INP"))
		{
			String out = "";
			out = out + recZ.substring(0, 15);
			out = out + Util.formNum(9, zBtot);
			out = out + Util.formNum(9, zCtot);
			out = out + Util.formNum(9, zDtot);
			out = out + recZ.substring(42, recZ.length());
			return out;
		}
		// Models starting with U reuse the 77S layout; controllaZ fills these fields for them
		// without checking the part's Z record.
		if (MOD.charAt(0) == 'U')
		{
			String out = "";
			out = out + recZ.substring(0, 15);
			out = out + Util.formNum(9, zB);
			out = out + Util.formNum(9, zEtot);
			out = out + Util.formNum(9, zFtot);
			out = out + Util.formNum(9, zGtot);
			out = out + Util.formNum(9, zHtot);
			out = out + recZ.substring(60, recZ.length());
			return out;
		}
		// For any other model the Z record is passed through unchanged.
		return recZ;
	}

	//scriviFile(String rec): funzione usata per la scrittura della fornitura
	//nel file sequenziale di output
	private static void scriviFile(String rec) throws IOException{
		FileOutputStream fo = getFileOutput();
		if (fo == null)
			throw new IOException("File output non disponibile");
		fo.write(rec.getBytes());
	}

	/**
	 * Legge il file di input indicato e scrive i record nel file di output
	 * (impostato a fileout se non già valorizzato), controllando la fornitura
	 * divisa in uno o più dischi.
	 * Se sono presenti errori vengono restituiti codice e messaggio che
	 * descrivono il problema.
	 * Effettua il controllo sequenziale dei dischi se sono presenti più dischi.
	 * Controlla che A/B siano presenti una volta così come Z e controlla che il
	 * progressivo di tutta la fornitura sia sequenziale.
	 */
	public static Vector scriviMulti(String filein, String fileout)
	{
		int pr = 0;
		FileInputStream fileIn = null;
		try
		{
			// Input iniziale
			ControllaMultiFile2006.setFileIn(filein);
			if (ControllaMultiFile2006.getFileIn().trim().length() == 0)
				return out(8, PROGREC, TOT, "File input non presente");
			// The output name is taken only when none is set, so later disks keep writing to the
			// file chosen by the first call.
			if (ControllaMultiFile2006.getFileOut().trim().length() == 0)
				ControllaMultiFile2006.setFileOut(fileout);
			// Variabili
			byte[] rigabyte = new byte[lRec];
			String rigastring = "";
			int i=0;
			boolean fl_Z=false;
			fileIn = new FileInputStream(getFileIn());
			// Controllo Iniziale lunghezza File
			File x = new File(getFileIn());
			// The file must be non-empty and a whole number of 1900-byte records, optionally
			// followed by one extra byte; for example 3800 or 3801 bytes pass, while 3802 fails
			// with code 16.
			if (x.length() == 0L || !(x.length() % lRec == 0L || x.length() % lRec == 1L))
			{
				x = null;
				FileOutputStream fo = ControllaMultiFile2006.getFileOutput();
				if (fo != null)
					fo.close();
				return out(16, 0, 0, "Lunghezza File Errata");
			}
			i = fileIn.read(rigabyte);
			rigastring = new String(rigabyte);
			// This value is not used afterward; dispatch uses the first character of each record.
			char tipoRec = rigastring.charAt(0);
			// A block is handled only when read() fills all 1900 bytes; a short final read (the
			// optional trailing byte allowed by the length check) ends the loop without being
			// processed.
			while(i == lRec)
			{
				switch(rigastring.charAt(0))
				{
					case 'A':
						//Controllo Presenza Unico record A
						if (A >= 1)
							return out(16, pr, TOT, "Presenza di più Record A nella fornitura");
						// Positions 521-525 hold this disk's number and 525-529 the total disk
						// count; both are parsed as integers, so a non-numeric value ends the
						// merge with rc 16.
						pr = Integer.parseInt(rigastring.substring(521, 525));
						int tot = Integer.parseInt(rigastring.substring(525, 529));
						//Controllo/inserisco sequenza disco
						if (pr == PROGREC)
						{
							//Controllo eguaglianza fornitura fornita eccetto Numero Disco/Totale Dischi
							if (pr != 1)
							{
								if (TOT != tot)
									return out(8, pr, TOT, "Fornitura diversa");
								// Disks after the first must carry an A record identical to the
								// first disk's, except for the disk number and total in 521-529.
								String s1 = MEM_A.substring(0, 521) + MEM_A.substring(529, MEM_A.length());
								String s2 = rigastring.substring(0, 521) + rigastring.substring(529, rigastring.length());
								if (!s1.equals(s2))
									return out(8, pr, TOT, "Fornitura diversa");
								MEM_A = rigastring;
							}
							if (pr == 1)
							{
								// MOD and modello are set only from the first disk's A record and
								// drive model-specific handling for all later disks; the substring
								// calls assume at least three characters.
								MOD = rigastring.substring(15, 20);
								modello = ControllaMultiFile2006.MOD.substring(0, 3);
								//INP: imposta a "1" il carattere 530; altri modelli: azzera numero disco/totale dischi
								if (modello.equals("INP"))
								{
									try {
										// For INP, position 529 is forced to "1" and 521-529 are
										// copied unchanged.
										scriviFile(rigastring.substring(0, 529) + "1" + rigastring.substring(530, rigastring.length()));
									}
									catch (IOException e){
										return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
									}
								}
								else {
									try {
										// On the first disk the eight characters of disk number
										// and total are written as zeros, so the merged output
										// reads as a single disk.
										scriviFile(rigastring.substring(0, 521) + "00000000" + rigastring.substring(529, rigastring.length()));
									}
									catch (IOException e){
										return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
									}
								}
								MEM_A = rigastring;
								TOT = tot;
							}
							// A is counted only for an accepted part: after an rc 8 refusal the
							// same call can be repeated with the right part.
							A ++;
							PROGREC ++;
						}
						else
							return out(8, pr, TOT, "Sequenza fornitura errata");
						break ;
					case 'B':
						//Controllo presenza Record A
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						//Controllo Presenza Unico record B
						if (B >= 1)
							return out(16, pr, TOT, "Presenza di più Record B nella fornitura");
						if (ControllaMultiFile2006.MOD.substring(0, 3).equals("77S"))
						{
							// Util.formNum pads the trimmed field to a fixed width before parsing,
							// so these 77S counters expect digits in 1629-1647.
							flagQuadroST = Integer.parseInt(Util.formNum(1, rigastring.substring(1629, 1630).trim()));
							flagQuadroSX = Integer.parseInt(Util.formNum(1, rigastring.substring(1630, 1631).trim()));
							numeroComunicazioniG = Integer.parseInt(Util.formNum(8, rigastring.substring(1631, 1639).trim()));
							numeroComunicazioniH = Integer.parseInt(Util.formNum(8, rigastring.substring(1639, 1647).trim()));
						}
						if (ControllaMultiFile2006.MOD.substring(0, 3).equals("INP"))
						{
							numeroComunicazioniC =
								Integer.parseInt(Util.formNum(8, rigastring.substring(1028, 1036).trim()));
							comunicazioniCtot = Integer.parseInt(Util.formNum(8, rigastring.substring(967, 975).trim()));
							comunicazioniZ1tot =
								Integer.parseInt(Util.formNum(8, rigastring.substring(975, 983).trim()));
							comunicazioniZ2tot =
								Integer.parseInt(Util.formNum(8, rigastring.substring(983, 991).trim()));
							comunicazioniZ3tot =
								Integer.parseInt(Util.formNum(8, rigastring.substring(991, 999).trim()));
							// Partial INP counts accumulate across disks, while the *tot fields
							// are overwritten by each B record.
							comunicazioniCparziali =
								comunicazioniCparziali
									+ Integer.parseInt(Util.formNum(8, rigastring.substring(1028, 1036).trim()));
							comunicazioniZ1parziali =
								comunicazioniZ1parziali
									+ Integer.parseInt(Util.formNum(8, rigastring.substring(1036, 1044).trim()));
							comunicazioniZ2parziali =
								comunicazioniZ2parziali
									+ Integer.parseInt(Util.formNum(8, rigastring.substring(1044, 1052).trim()));
							comunicazioniZ3parziali =
								comunicazioniZ3parziali
									+ Integer.parseInt(Util.formNum(8, rigastring.substring(1052, 1060).trim()));
						}
						//Controllo eguaglianza del record B con quello del disco precedente, esclusi i contatori
						if (pr != 1)
						{
							int dif1;
							int dif2;
							if (modello.equals("77S"))
							{
								// For 77S, bytes 1606-1647 are counters that may differ between
								// disks and are excluded from the comparison; Util.compare returns
								// the index of the first difference, or a negative value when the
								// strings match.
								dif1 = Util.compare(MEM_B.substring(0, 1606), rigastring.substring(0, 1606));
								dif2 = Util.compare(MEM_B.substring(1647, MEM_B.length()), rigastring.substring(1647, rigastring.length()));
							}
							else if (modello.equals("INP"))
							{
								dif1 = Util.compare(MEM_B.substring(0, 1028), rigastring.substring(0, 1028));
								dif2 = Util.compare(MEM_B.substring(1060, MEM_B.length()), rigastring.substring(1060, rigastring.length()));
							}
							else
							{
								// Other models compare the whole record; dif2 = -1 makes the check
								// below accept the record when dif1 is negative.
								dif1 = Util.compare(MEM_B, rigastring);
								dif2 = -1;
							}
							if (dif1 >= 0)
								return out(16, pr, TOT, "Record B diverso al carattere :" + (dif1 + 1));
							if (dif2 < 0)
								MEM_B = rigastring;
							else if (modello.equals("77S"))
								return out(16, pr, TOT, "Record B diverso al carattere :" + (dif2 + 1648));
							else if (modello.equals("INP"))
								return out(16, pr, TOT, "Record B diverso al carattere :" + (dif2 + 1061));
						}
						if (modello.equals("INP"))
						{
							try {
								scriviFile(rigastring);
							}
							catch (IOException e){
								return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
							}
							MEM_B = rigastring;
						}
						else
						{
							// For models other than INP, only the first disk's B record is
							// written; later B records are only compared.
							if (pr == 1)
							{
								try {
									if (modello.equals("77S"))
										rigastring = rigastring.substring(0, 1606) + Util.formNum(41, 0) + rigastring.substring(1647, rigastring.length());
									scriviFile(rigastring);
								}
								catch (IOException e){
									return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
								}
								MEM_B = rigastring;
							}
						}
						B++;
						break ;
					case 'C':
						C++;
						//Controllo presenza Record A
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						//Controllo presenza Record B
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						//Conteggio comunicazioni C e controllo sequenza tra dischi per Modello INP
						if (modello.equals("INP"))
						{
							if (C == 1)
							{
								// Positions 17-25 hold the communication number. A new one is
								// counted whenever it differs from the previous C record, so equal
								// numbers must be contiguous to be counted once.
								MEM_C_Progressivo = rigastring.substring(17, 25);
								contaComunicazioniC += 1;
								if (pr != 1)
								{
									// The first C on a later disk must have a number greater than
									// the last C of the previous disk, which pulisciZ saved in
									// Cfinale.
									int modulo = Integer.parseInt(MEM_C_Progressivo);
									int modulo1 = Integer.parseInt(Cfinale);
									if (modulo <= modulo1)
									{
										return out(16, pr, TOT, "Sequenza Record C errata");
									}
								}
							}
							else
							{
								if (!(rigastring.substring(17, 25).equals(MEM_C_Progressivo)))
								{
									MEM_C_Progressivo = rigastring.substring(17, 25);
									contaComunicazioniC = contaComunicazioniC + 1;
								}
							}
						}
						try {
							scriviFile(rigastring);
						}
						catch (IOException e){
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'D':
						D++;
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						try {
							scriviFile(rigastring);
						}
						catch (IOException e) {
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'E':
						E++;
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						try {
							scriviFile(rigastring);
						}
						catch (IOException e) {
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'F':
						F++;
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						try {
							scriviFile(rigastring);
						}
						catch (IOException e) {
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'G':
						G++;
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						//Conteggio comunicazioni G
						if (G == 1)
						{
							MEM_G_Progressivo = rigastring.substring(17, 25);
							contaComunicazioniG = contaComunicazioniG + 1;
						}
						else
						{
							// G and H communications are counted the same way, and the Z record
							// checks the totals against the numbers declared in the B record.
							if (!(rigastring.substring(17, 25).equals(MEM_G_Progressivo)))
							{
								MEM_G_Progressivo = rigastring.substring(17, 25);
								contaComunicazioniG = contaComunicazioniG + 1;
							}
						}
						try {
							scriviFile(rigastring);
						}
						catch (IOException e) {
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'H':
						H++;
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						//Conteggio comunicazioni H
						if (H == 1)
						{
							MEM_H_Progressivo = rigastring.substring(17, 25);
							contaComunicazioniH = contaComunicazioniH + 1;
						}
						else
						{
							if (!(rigastring.substring(17, 25).equals(MEM_H_Progressivo)))
							{
								MEM_H_Progressivo = rigastring.substring(17, 25);
								contaComunicazioniH = contaComunicazioniH + 1;
							}
						}
						try {
							scriviFile(rigastring);
						}
						catch (IOException e) {
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'I':
						I++;
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						try {
							scriviFile(rigastring);
						}
						catch (IOException e) {
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'S':
						S++;
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						try {
							scriviFile(rigastring);
						}
						catch (IOException e) {
							return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
						}
						break ;
					case 'Z':
						Z = Z + 1;
						// Controllo presenza unico record Z
						if (Z > 1)
							return out(16, pr, TOT, "Presenza di più Record Z nella fornitura");
						// Controllo presenza Record A
						if (A == 0)
							return out(16, pr, TOT, "Mancanza Record A nella fornitura");
						//Controllo presenza Record B
						if (B == 0)
							return out(16, pr, TOT, "Mancanza Record B nella fornitura");
						//Controllo numero comunicazioni Lav.Dipend. e Autonomo per Modello 77S
						if (ControllaMultiFile2006.MOD.substring(0, 3).equals("77S"))
						{
							if (ControllaMultiFile2006.contaComunicazioniG != ControllaMultiFile2006.numeroComunicazioniG)
								return out(16, pr, TOT, "Numero comunicazioni lavoro dipendente errato");
							if (ControllaMultiFile2006.contaComunicazioniH != ControllaMultiFile2006.numeroComunicazioniH)
								return out(16, pr, TOT, "Numero comunicazioni lavoro autonomo errato");
						}
						//Controllo numero Sogg. INPDAP per Modello INP
						if (ControllaMultiFile2006.MOD.substring(0, 3).equals("INP"))
						{
							if (ControllaMultiFile2006.contaComunicazioniC != ControllaMultiFile2006.numeroComunicazioniC)
								return out(16, pr, TOT, "Numero soggetti iscritti all'INPDAP errato");
						}
						//Modelli U: almeno un record contabile C, D, E, I o S
						if (modello.charAt(0) == 'U' && C == 0 && D == 0 && E == 0 && I == 0 && S == 0)
							return out(16, pr, TOT, "Mancanza Record Contabili nella fornitura");
						// 770: almeno record E
						if (modello.equals("770") && E == 0)
							return out(16, pr, TOT, "Mancanza Record Contabili nella fornitura");
						// 77S almeno E o F o G o H
						if (modello.equals("77S") && E == 0 && F == 0 && G == 0 && H == 0)
							return out(16, pr, TOT, "Mancanza Record Contabili nella fornitura");
						// INP almeno C o D
						if (modello.equals("INP") && C == 0 && D == 0)
							return out(16, pr, TOT, "Mancanza Record Contabili nella fornitura");
						// TOT and the disk number are captured before pulisciZ and chiudiTutto
						// reset the shared state, so the returned Vector keeps this disk's values.
						int t = TOT;
						int p = PROGREC - 1;
						if (!ControllaMultiFile2006.controllaZ(rigastring))
						{
							pulisciZ();
							// On a wrong Z, the last disk still writes the totals record and
							// closes the output before code 4 is returned.
							if (PROGREC - 1 == TOT)
							{
								//Ultimo disco: scrittura del record Z con i totali
								try {
									scriviFile(recordZeta(rigastring));
								}
								catch (IOException y) {
									return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
								}
								chiudiTutto();
							}
							return out(4, pr, t, "Contatori record Z errati");
						}
						pulisciZ();
						if (PROGREC - 1 == TOT)
						{
							//Ultimo disco: scrittura del record Z con i totali
							try {
								if (!isContatoriTotaliCorretti())
									return out(16, 0, TOT, "Contatori Totali non corretti\n ComCparziali:" + ControllaMultiFile2006.comunicazioniCparziali + " ComCtot:" + ControllaMultiFile2006.comunicazioniCtot);
								scriviFile(recordZeta(rigastring));
							}
							catch (IOException y) {
								return out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto");
							}
							chiudiTutto();
							return out(0, pr, t, "OK");
						}
						else {
							// Every Z record ends the call, so any records after it in the same
							// file are never read, and further disks need further calls.
							return out(0, pr, t, "Contatori record Z corretti");
						}
					default :
						x = null;
						ControllaMultiFile2006.getFileOutput().close();
						return out(16, pr, TOT, "Tipo Record: " + rigastring.charAt(0) + " non corretto");
				}
				//Lettura record successivo
				i = fileIn.read(rigabyte);
				rigastring = new String(rigabyte);
			}
			//Controllo presenza Record A
			if (A == 0)
				return out(16, pr, TOT, "Mancanza Record A nella fornitura");
			//Controllo presenza Record B
			if (B == 0)
				return out(16, pr, TOT, "Mancanza Record B nella fornitura");
			//Controllo presenza almeno un rec.dic.contab
			if (C == 0 && D == 0 && E == 0 && F == 0 && G == 0 && H == 0 && I == 0 && S == 0)
				return out(16, pr, TOT, "Mancanza Record Contabili nella fornitura");
			//Controllo presenza record Z
			if (Z == 0)
				return out(16, pr, TOT, "Mancanza Record Z nella fornitura");
			x = null;
		}
		catch (FileNotFoundException e) {
			return out(16, 0, TOT, "Fornitura non trovata (FileNotFoundException)");
		}
		catch (IOException e) {
			return out(16, 0, TOT, "Lettura non possibile (IOException)");
		}
		catch (NumberFormatException e) {
			return out(16, pr, TOT, "Campo numerico non valido nella fornitura");
		}
		finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				}
				catch (IOException e) {
				}
			}
		}
		//Il file è corretto
		return out(0, pr, TOT, "OK");
	}
	private static boolean isContatoriTotaliCorretti(){
		return comunicazioniCparziali == comunicazioniCtot && comunicazioniZ1parziali == comunicazioniZ1tot
			&& comunicazioniZ2parziali == comunicazioniZ2tot && comunicazioniZ3parziali == comunicazioniZ3tot;
	}

	// Setters
	public static void setFileIn(String filein) {
		fieldFileIn = filein;
	}
	public static void setFileOut(String fileout) {
		fieldFileOut = fileout;
	}
	public static void setFileOutput(FileOutputStream newFileOutput) {
		fieldFileOutput = newFileOutput;
	}
}
