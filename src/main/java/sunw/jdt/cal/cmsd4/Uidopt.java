/*
 * Pairs an appointment Id with an Options value, both coded inline without presence flags, so
 * neither field may be null when encoding.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Uidopt {
 * 	Id appt_id;
 * 	Options option;
 *  };
 */
public
class Uidopt implements xdr_upcall
{
	public Id appt_id;
	public Options option;

	public
	Uidopt() {
		appt_id = new Id();
		option = new Options();
	}

	public
	Uidopt(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		// The Id comes before the option on the wire.
		appt_id = new Id(xdrs);
		option = new Options(xdrs);
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		appt_id.xdrout(xdrs);
		option.xdrout(xdrs);
	}
}
