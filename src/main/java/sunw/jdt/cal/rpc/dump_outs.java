/*
 * Decodes the portmapper dump reply, an XDR linked list where a boolean before each entry tells
 * whether another entry follows. The entries are gathered and then copied into pmlist at their
 * exact count.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class dump_outs implements xdrin_upcall {
    pmapent[] pmlist;

    public void xdrin(xdr_basic xdrs) throws IOException {
 	System.out.println(this.getClass().getName() +
			   ".xdrin: reading...");
	boolean more;
	more = xdrs.xdrin_bool();
 	System.out.print(this.getClass().getName() +
			   ".xdrin: first more is ");
	System.out.println(more);
	// Fixed capacity of 1000 entries for the list being read.
	pmapent[] tmplist = new pmapent[1000];
	int count = 0;
	// For example true, entry, true, entry, false gives count 2.
	while (more) {
	    tmplist[count] = pmapent.xdrin(xdrs);
	    more = xdrs.xdrin_bool();
	    count++;
	}
	pmlist = new pmapent[count];
	System.arraycopy(tmplist, 0, pmlist, 0, count);
 	System.out.println(this.getClass().getName() +
			   ".xdrin: got " + count + " nodes");
    }
}
