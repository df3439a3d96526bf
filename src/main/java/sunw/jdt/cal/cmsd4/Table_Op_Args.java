/*
 * Wraps only a target Buffer; decoding builds a new Buffer from the stream and encoding delegates
 * to it, so target must be non-null first.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Table_Op_Args {
 * 	Buffer target;
 *  };
 */
public
class Table_Op_Args implements xdr_upcall
{
	public Buffer target;

	public
	Table_Op_Args() { }

	public
	Table_Op_Args(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		target = new Buffer(xdrs);
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		target.xdrout(xdrs);
	}
}
