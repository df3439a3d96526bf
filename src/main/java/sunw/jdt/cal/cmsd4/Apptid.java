/*
 * Bundles an optional appointment id, an optional new appointment and an Options value, and reads
 * and writes them in that order.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Apptid {
 * 	Id * oid;
 * 	Appt * new_appt;
 * 	Options option;
 *  };
 */
public
class Apptid implements xdr_upcall
{
	public Id oid;
	public Appt new_appt;
	public Options option;

	public
	Apptid() { }

	public
	Apptid(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		oid = xdrs.xdrin_pointer()?new Id(xdrs):null;
		new_appt = xdrs.xdrin_pointer()?new Appt(xdrs):null;
		// Options has no presence flag, so option must be non-null before xdrout.
		option = new Options(xdrs);
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		xdrs.xdrout_pointer(oid);
		xdrs.xdrout_pointer(new_appt);
		option.xdrout(xdrs);
	}
}
