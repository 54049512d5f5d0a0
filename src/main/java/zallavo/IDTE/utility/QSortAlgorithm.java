/*
 * Sorts an array of CollationKey into ascending order with a recursive quicksort and applies every
 * swap to a parallel Vector too, so the Vector ends up ordered by the keys. sort returns the same
 * Vector it was given.
 */
package zallavo.IDTE.utility;

import java.text.CollationKey;
import java.util.Vector;

public class QSortAlgorithm {

	void QuickSort(CollationKey a[], Vector dich,  int lo0, int hi0) throws Exception
	{
	    int lo = lo0;
	    int hi = hi0;
	    CollationKey mid;
	    if (hi0 > lo0) {
	        // The middle element is the pivot; for keys c,a,b the pivot is a, one swap gives
	        // a,c,b, and the right part 1..2 then swaps to a,b,c.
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

	  public Vector sort( CollationKey a[], Vector dich) throws Exception {
	    // An empty array gives hi0 of -1, so nothing moves; dich needs at least a.length elements.
	    QuickSort( a, dich, 0, a.length-1 );
	    return dich;
	  }

	  private void swap(CollationKey a[], Vector dich, int i, int j) {
	    CollationKey T;
	    T = a[i];
	    a[i] = a[j];
	    a[j] = T;
     // Elements of dich are cast to String, so each one must be a String.
     String appo = (String) dich.elementAt(i);
	    dich.setElementAt(dich.elementAt(j),i);
	    dich.setElementAt(appo,j);
}
}
