/*
 * Request arguments: a target Buffer, a tagged union of table arguments and a pid, coded in that
 * order.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Table_Args {
 * 	Buffer target;
 * 	Table_Args_u args;
 * 	int pid;
 *  };
 */
public
class Table_Args implements xdr_upcall
{
	public Buffer target;
	public Table_Args_u args;
	public int pid;

	/**
	 * Unlike the decoding constructor, this one fills every field, so a caller can set args and
	 * encode without a null target or union.
	 */
	public
	Table_Args() {
		target = new Buffer();
		args = new Table_Args_u();
		pid = 0;
	}

	public
	Table_Args(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		target = new Buffer(xdrs);
		args = new Table_Args_u(xdrs);
		pid = xdrs.xdrin_int();
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		target.xdrout(xdrs);
		args.xdrout(xdrs);
		xdrs.xdrout_int(pid);
	}
}
