/*
 * Carries a target Buffer plus an optional chain of Access_Entry records, and decodes and encodes
 * them in one fixed order: the buffer first, then the presence-flagged list head.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Access_Args {
 * 	Buffer target;
 * 	Access_Entry * access_list;
 *  };
 */
public
class Access_Args implements xdr_upcall
{
	public Buffer target;
	public Access_Entry access_list;

	public
	Access_Args() { }

	public
	Access_Args(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		target = new Buffer(xdrs);
		// A false flag leaves the list null; otherwise the Access_Entry constructor reads the
		// whole chain.
		access_list = xdrs.xdrin_pointer()?new Access_Entry(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		target.xdrout(xdrs);
		xdrs.xdrout_pointer(access_list);
	}
}
