/*
 * Runs the same in-place quicksort but on String values compared with compareTo, so the order
 * follows UTF-16 code units and not locale rules. Each swap is mirrored in the parallel Vector,
 * which sort returns.
 */
package zallavo.IDTE.utility;

import java.util.Vector;

public class QSortAlgorithm2 {

	void QuickSort(String a[], Vector dich,  int lo0, int hi0) throws Exception
	{
	    int lo = lo0;
	    int hi = hi0;
	    String mid;
	    if (hi0 > lo0) {
	        // Equal values stop both scans and are swapped, so equal keys may change their
	        // relative order.
	        mid = a[ ( lo0 + hi0 ) / 2 ];
	        while( lo <= hi ) {
	            while( ( lo < hi0 ) && ( a[lo].compareTo(mid) < 0 )) {
	                ++lo;
	            }
	            while( ( hi > lo0 ) && ( a[hi].compareTo(mid) > 0 )) {
	                --hi;
	            }
	            if( lo <= hi ) {
	                swap(a, dich, lo, hi);
	                ++lo;
	                --hi;
	            }
	        }
	        if( lo0 < hi )
	            QuickSort( a, dich, lo0, hi );
	        if( lo < hi0 )
	            QuickSort( a, dich, lo, hi0 );
	    }
	}

	  public Vector sort( String a[], Vector dich) throws Exception {
	    // The array and the Vector are both reordered in place; an empty array leaves them
	    // unchanged.
	    QuickSort( a, dich, 0, a.length-1 );
	    return dich;
	  }

	  private void swap(String a[], Vector dich, int i, int j) {
	    String T;
	    T = a[i];
	    a[i] = a[j];
	    a[j] = T;
     String appo = (String) dich.elementAt(i);
	    dich.setElementAt(dich.elementAt(j),i);
	    dich.setElementAt(appo,j);
}
}
