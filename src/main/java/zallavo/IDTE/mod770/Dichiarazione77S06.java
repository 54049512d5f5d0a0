/*
 * Adds row lookups to a declaration tree of quadri, each holding moduli whose sub-keys begin with
 * a three-digit row number followed by a column code. Both methods walk quadro, then modulo, and
 * scan every key of that modulo for the highest row. One of them counts only keys with the given
 * column.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.DicModulo;
import zallavo.IDTE.generale2006.DicQuadro;
import zallavo.IDTE.generale2006.Dichiarazione;

import java.util.Enumeration;
import java.util.Hashtable;

public class Dichiarazione77S06 extends Dichiarazione{

    public char       operazione;
    public String     percipiente;
    public boolean    lastModulo;

    public Dichiarazione77S06(){
    	super();
    }
    
    public Dichiarazione77S06(Hashtable subElements){
    	super(subElements);
    }

	// ritorna il max numero riga partendo dal quadro sostituti qq, modulo mmmmmmmm
	// e colonna ccc   
    public int maxRigaDaQuadroColonnaModulo(String qq, String ccc, String mmmmmmmm){
       	// An empty declaration returns 0, the same result as a missing quadro or modulo or a
       	// modulo with no matching key.
       	if (subElements.isEmpty()){
       		return 0;
       	}

       	int rigaMax = 0;
       	String rrrccc;
      	DicQuadro        elemQ;
     	DicModulo        elemM;
       	Enumeration      keysRC;

       	elemQ = (DicQuadro) this.getSubElement(qq);
       	if (elemQ != null){
            elemM = (DicModulo) elemQ.getSubElement(mmmmmmmm);
            if (elemM != null){
            	for(keysRC=elemM.subKeys();keysRC.hasMoreElements();){
            		rrrccc = (String) keysRC.nextElement();
                    // The first three characters of every key must be digits. A shorter or
                    // non-numeric key makes substring or parseInt throw.
                    int riga = Integer.parseInt(rrrccc.substring(0, 3));
            		// The column is everything after the third character and must equal ccc
            		// exactly. Example: keys "005001", "012002" and "009001" with ccc "001" give
            		// 9.
            		if (riga>rigaMax && rrrccc.substring(3).equals(ccc)) {
                  	   rigaMax = riga;
            		}	
            	}
            }
        }
    	
		return rigaMax;
    }

	// ritorna il max numero riga partendo dal quadro sostituti qq e modulo mmmmmmmm
    public int maxRigaDaQuadroModulo(String qq, String mmmmmmmm){
       	if (subElements.isEmpty()){
       		return 0;
       	}

       	int rigaMax = 0;
       	String rrrccc;
      	DicQuadro        elemQ;
     	DicModulo        elemM;
       	Enumeration      keysRC;

       	elemQ = (DicQuadro) this.getSubElement(qq);
       	if (elemQ != null){
            elemM = (DicModulo) elemQ.getSubElement(mmmmmmmm);
            if (elemM != null){
            	for(keysRC=elemM.subKeys();keysRC.hasMoreElements();){
            		rrrccc = (String) keysRC.nextElement();
                    int riga = Integer.parseInt(rrrccc.substring(0, 3));
            		// Here the column is ignored, so the same keys "005001", "012002" and "009001"
            		// give 12.
            		if (riga>rigaMax) {
                  	   rigaMax = riga;
            		}	
            	}
            }
        }
    	
		return rigaMax;
    }

}
