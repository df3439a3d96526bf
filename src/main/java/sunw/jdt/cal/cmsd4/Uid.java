/*
 * Chain of appointment ids: each node holds one Id and an optional next Uid, and decoding recurses
 * once per node until a false presence flag.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Uid {
 * 	Id appt_id;
 * 	Uid * next;
 *  };
 */
public
class Uid implements xdr_upcall
{
	public Id appt_id;
	public Uid next;

	public
	Uid() {
		appt_id = new Id();
		next = null;
	}

	public
	Uid(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		appt_id = new Id(xdrs);
		next = xdrs.xdrin_pointer()?new Uid(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		appt_id.xdrout(xdrs);
		xdrs.xdrout_pointer(next);
	}
}
