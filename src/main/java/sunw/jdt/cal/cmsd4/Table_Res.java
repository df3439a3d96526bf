/*
 * Result of a table call: an Access_Status followed by a tagged result union, decoded and encoded
 * in that order.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Table_Res {
 * 	Access_Status status;
 * 	Table_Res_u res;
 *  };
 */
public
class Table_Res implements xdr_upcall
{
	public Access_Status status;
	public Table_Res_u res;

	/**
	 * Both parts are allocated, so an untouched result encodes as status 0 with union tag 0.
	 */
	public
	Table_Res() {
		status = new Access_Status();
		res = new Table_Res_u();
	}

	public
	Table_Res(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		status = new Access_Status(xdrs);
		res = new Table_Res_u(xdrs);
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		status.xdrout(xdrs);
		res.xdrout(xdrs);
	}
}
