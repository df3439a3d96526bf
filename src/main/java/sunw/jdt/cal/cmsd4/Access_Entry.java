/*
 * One node of a singly linked access list; decoding a node also decodes every later node, because
 * each presence-flagged next is built by a nested constructor call.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Access_Entry {
 * 	Buffer who;
 * 	int access_type;
 * 	Access_Entry * next;
 *  };
 */
public
class Access_Entry implements xdr_upcall
{
	public Buffer who;
	public int access_type;
	public Access_Entry next;

	public
	Access_Entry() { }

	public
	Access_Entry(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		who = new Buffer(xdrs);
		access_type = xdrs.xdrin_int();
		// Recursion depth grows by one per node, so a long list means a deep call stack.
		next = xdrs.xdrin_pointer()?new Access_Entry(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		who.xdrout(xdrs);
		xdrs.xdrout_int(access_type);
		xdrs.xdrout_pointer(next);
	}
}
