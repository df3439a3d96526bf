/*
 * Wraps one XDR enum value for an appointment status; xdrin and xdrout move only that integer,
 * with no check that it is a known value.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Appt_Status: status of an appointment
 */
public
class Appt_Status implements xdr_upcall
{
	public int enum_;

	public
	Appt_Status() { }

	public
	Appt_Status(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		enum_ = xdrs.xdrin_enum();
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		xdrs.xdrout_enum(enum_);
	}
}
