/*
 * Extends Dichiarazione with public fields and two lookups that find the highest row number stored
 * in a named module of a named quadro. Each key in the module is read as a three-digit row prefix
 * followed by a column name.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2006.DicModulo;
import zallavo.IDTE.generale2006.DicQuadro;
import zallavo.IDTE.generale2006.Dichiarazione;

import java.util.Enumeration;
import java.util.Hashtable;

public class Dichiarazione77S06 extends Dichiarazione
{

  public char operazione;
  public String percipiente;
  public boolean lastModulo;
  public Dichiarazione77S06 ()
  {
    super ();
  }

  public Dichiarazione77S06 (Hashtable subElements)
  {
    super (subElements);
  }
  /**
   * Returns 0 when there are no sub-elements, when the quadro or module is absent, or when no key
   * ends with the given column; for example, keys "001A", "004A" and "007B" with colonna "A" give
   * 4.
   */
  public int maxRigaDaQuadroColonnaModulo (String nomeQuadro, String colonna, String nomeModulo)
  {
    if (subElements.isEmpty ())
      return 0;
    int max = 0;
    DicQuadro q = (DicQuadro) getSubElement (nomeQuadro);
    if (q != null)
    {
      DicModulo m = (DicModulo) q.getSubElement (nomeModulo);
      if (m != null)
      {
        Enumeration e = m.subKeys ();
        while (e.hasMoreElements ())
        {
          // key: three-digit row followed by the column
          String key = (String) e.nextElement ();
          // A key shorter than three characters or with a non-numeric prefix makes this throw.
          int row = Integer.parseInt (key.substring (0, 3));
          if (row > max && key.substring (3).equals (colonna))
            max = row;
        }
        return max;
      }
    }
    return max;
  }
  /**
   * Runs the same scan as the column variant but ignores the column, so the keys above would give
   * 7.
   */
  public int maxRigaDaQuadroModulo (String nomeQuadro, String nomeModulo)
  {
    if (subElements.isEmpty ())
      return 0;
    int max = 0;
    DicQuadro q = (DicQuadro) getSubElement (nomeQuadro);
    if (q != null)
    {
      DicModulo m = (DicModulo) q.getSubElement (nomeModulo);
      if (m != null)
      {
        Enumeration e = m.subKeys ();
        while (e.hasMoreElements ())
        {
          String key = (String) e.nextElement ();
          int row = Integer.parseInt (key.substring (0, 3));
          if (row > max)
            max = row;
        }
        return max;
      }
    }
    return max;
  }

}
