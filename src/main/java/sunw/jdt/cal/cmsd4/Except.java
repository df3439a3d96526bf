/*
 * Holds a linked list of appointment exceptions, each an int ordinal, with copy to rebuild a list
 * and xdrin and xdrout to move it through XDR.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Except {
 * 	int  ordinal;
 * 	Except * next;
 * };
 */
public
class Except implements xdr_upcall
{
	public int ordinal;
	public Except next;
	
	public
	Except(int ord) {
		ordinal = ord;
		next = null;
	}
	
	public
	Except(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public static
	Except copy(Except ex) {
		// Builds one new node per source ordinal in the same order; a null list returns null.
		Except head = null;
		Except tail = null;
		while (ex != null) {
			Except ptr = 
				new Except(ex.ordinal); 
			if (head == null) {
				head = ptr;
			} else {
				tail.next = ptr;
			}
			tail = ptr;
			ex = ex.next;
		}
		
		return head;
	}
	
	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		ordinal = xdrs.xdrin_int();
		// The ordinal comes before the presence flag for the next node, the reverse of
		// ApptAttribute's order.
		next = xdrs.xdrin_pointer()?new Except(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		xdrs.xdrout_int(ordinal);
	        xdrs.xdrout_pointer(next);
	}
}
