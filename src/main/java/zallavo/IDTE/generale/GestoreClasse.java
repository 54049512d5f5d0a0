/*
 * Maps a declaration code and a processing type to the name of a handler class and a RawData
 * length, both fixed once by the constructor and then read through the getters. The code is
 * normalised first, checked against the accepted list, and then resolved by type: "C" builds the
 * class name from the code, "D" and "MULTI" choose a class by the code's two-digit year suffix,
 * and "CERCA" gives one fixed class. If the code or type is not recognised, owner stays the empty
 * string and the length stays 0.
 */
package zallavo.IDTE.generale;

/*
 * La classe GestoreClasse serve a dato un codice dichiarativo
 * a restituire la classe gestore e la lunghezza del campo rawdata
 * a seconda se trattasi di dichiarazione
 * di un file con tracciato a dia o con rawdata
 *
 */
public class GestoreClasse{
/* Attributo lunghezza che identifica la lunghezza del campo RawData */
private int lunghezza = 0;
/* Nome della classe owner che offre strumenti per la gestione del RawData */
private String owner="";
/* Matrice che contiene i codici identificativi delle dichiarazioni ammesse */
private String[] codici = {"73099","UNI99","U5099","U6099","U6199","77099","IVA99","SCE99",
                           "IVP99","IVP00","IVA00","77000","73000","UNI00","U5000","U6000",
                           "U6100","SCE00","UNR00","IVP01","IVA01","77001","UNI01","73001",
                           "U6001","U6101","U5001","SCE01","ELI01","IVA02","77002","73002",
                           "77S02","ELI02","ELP02","UNI02","U5002","U6002","U6102","SCE02",
                           "FOR02",
                           "IVC03","DEF03","73003","UNI03","77S03","IVA03","77003","U5003",
                           "U6003","U6103","SCE03","DEP03","IVC04","DEF04",
                           "73004","UNI04","77S04","IVA04","77004","U5004","U6004","U6104",
                           "SCE04","FOR04","CAP04","CCN04","CTR04","CAF04",
                           "IVC05","INP05","IVD05","73005","UNI05","77S05","IVA05","77005",
                           "U5005","U6005","U6105","SCE05","CNM05",
                           "DIV06","IVC06","IVF06","UNI06","73006","IVA06","77006","77S06",
                           "SCE06","CNM06","U5006","U6006","U6106","CAF06",
                           "IVC07","IVA07","IVT07","IVF07","UNI07","73007","77007","77S07",
                           "SCE07","CNM07","U5007","U6007","U6107"};

/* Costruttore della classe che inizializza owner e lunghezza */
public GestoreClasse(String cod, String tipo) {
   
   // Both cod and tipo must be non-null and cod must have at least three characters, or substring
   // and equals throw before anything is set.
   if (cod.substring(0,3).equals("SCS")) {
                 // Codes with the SCS prefix are handled as SCE with the same suffix, so "SCS05"
                 // is resolved as "SCE05".
                 cod = new StringBuffer("SCE")
                             .append(cod.substring(3))
                             .toString();
                 
   } else if (cod.equals("FORDF")) {
                 // FORDF is treated as the 2004 FOR declaration, so it resolves like "FOR04".
                 cod = "FOR04";
   }
   
   // The match is exact and case-sensitive, so "uni05" or a code with trailing spaces leaves owner
   // empty and length 0.
   if (codIsAllowed(cod)) {
       if (tipo.equals("C")) {
         if (cod.startsWith("IVF")) {
            // IVF codes get length 0 under type "C", unlike every other accepted code.
            setLunghezza(0);
        } else {
            setLunghezza(1900);
        }
        // The owner class name is built from the code itself, so "UNI05" gives
        // zallavo.IDTE.main.MUNI05.
        setOwner(new StringBuffer("zallavo.IDTE.main.M")
                             .append(cod)
                             .toString());
       } else if (tipo.equals("D")) {
           // 100 is the default length, and the years 02 to 07 raise it to 106. For example,
           // "73001" gives year "01", so the owner is generale2001.Visual and the length stays
           // 100.
           setLunghezza(100);
          String anno = cod.substring(3);
          if (anno.equals("99")) {
              setOwner("zallavo.IDTE.generale.Visual");
          } else if (anno.equals("00")) {
              setOwner("zallavo.IDTE.generale2000.Visual");
          } else if (anno.equals("01")) {
               setOwner("zallavo.IDTE.generale2001.Visual");
          } else if (anno.equals("02")) {
               setOwner("zallavo.IDTE.generale2002.Visual");
               setLunghezza(106);
          } else if (anno.equals("03")) {
               setOwner("zallavo.IDTE.generale2003.Visual");
               setLunghezza(106);
          } else if (anno.equals("04")) {
               setOwner("zallavo.IDTE.generale2004.Visual");
               setLunghezza(106);
          } else if (anno.equals("05")) {
               setOwner("zallavo.IDTE.generale2005.Visual");
               setLunghezza(106);
          } else if (anno.equals("06")) {
                 // IVF06 and IVF07 go to the shared engine Visual instead of that year's package.
                 if (cod.equals("IVF06")) {
                     setOwner("zallavo.IDTE.engine.Visual");
                     setLunghezza(106);
                 } else{
                     setOwner("zallavo.IDTE.generale2006.Visual");
                     setLunghezza(106);
                 }
          } else if (anno.equals("07")) {
                 if (cod.equals("IVF07")) {
                     setOwner("zallavo.IDTE.engine.Visual");
                     setLunghezza(106);
                 } else{
                     setOwner("zallavo.IDTE.generale2007.Visual");
                     setLunghezza(106);
                 }
          }
       } else if (tipo.equals("MULTI")) {
           // The MULTI branch sets only the owner, so getLunghezza returns 0 for this type.
           String anno = cod.substring(3);
           if (anno.equals("99")) {
              setOwner("zallavo.IDTE.utility.ControllaMultiFile");
           } else if (anno.equals("00")) {
              setOwner("zallavo.IDTE.utility.ControllaMultiFile2000");
           } else if (anno.equals("01")) {
               setOwner("zallavo.IDTE.utility.ControllaMultiFile2001");
           } else if (anno.equals("02")) {
               setOwner("zallavo.IDTE.utility.ControllaMultiFile2002");     
          } else if (anno.equals("03")) {
               setOwner("zallavo.IDTE.utility.ControllaMultiFile2003");      
          } else if (anno.equals("04")) {
               setOwner("zallavo.IDTE.utility.ControllaMultiFile2004");
          } else if (anno.equals("05")) {
               setOwner("zallavo.IDTE.utility.ControllaMultiFile2005");
          } else if (anno.equals("06")) {
                 setOwner("zallavo.IDTE.utility.ControllaMultiFile2006");
          } else if (anno.equals("07")) {
                 setOwner("zallavo.IDTE.utility.ControllaMultiFile2007");
          }
       } else if (tipo.equals("CERCA")) {
             // For CERCA the owner does not depend on the code's year, but the code must still be
             // accepted, and the length stays 0.
             setOwner("zallavo.IDTE.utility.StampaDic");
       }
    }
}

//Medoto ausiliario privato che controlla il valore di cod se corrisponde
//all'interno della lista delle dichiarazioni ammesse
private boolean codIsAllowed(String cod) {
   
   // Linear scan over the whole list, returning on the first equal entry.
   for (int i=0;i<codici.length;i++) {
      if (cod.equals(codici[i])){
          return true;
      }
   }
   return false;
}

/* Metodi access */
public int getLunghezza() {
   return lunghezza;
}
public String getOwner() {
    // The field starts as the empty string, so it is null only after setOwner(null). In that case
    // it is replaced with an empty string, so callers never receive null.
    if (owner == null) {
        try {
            owner = new String();
        } catch (Throwable exception) {
            System.err.println("Exception creating owner property.");
        }
    }
    return owner;
}
public void setLunghezza(int lunghezza) {
    this.lunghezza = lunghezza;
}
public void setOwner(String owner) {
    this.owner = owner;
}
}
