/*
 * Linked list of key pairs: each node holds key1 and key2, and decoding reads both ints before the
 * next flag, recursing once per further node.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Range {
 * 	int key1;
 * 	int key2;
 * 	Range * next;
 *  };
 */
public
class Range implements xdr_upcall
{
	public int key1;
	public int key2;
	public Range next;

	public
	Range() { }

	public
	Range(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		key1 = xdrs.xdrin_int();
		key2 = xdrs.xdrin_int();
		// A false flag ends the chain with next null.
		next = xdrs.xdrin_pointer()?new Range(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		xdrs.xdrout_int(key1);
		xdrs.xdrout_int(key2);
		xdrs.xdrout_pointer(next);
	}
}
