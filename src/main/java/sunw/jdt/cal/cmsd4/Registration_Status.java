/*
 * Wraps the result enum of a callback registration or deregistration in a field named value rather
 * than enum_; both directions pass that int through unchanged.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Registration_Status: result of (de)register_callback
 *  (0 registered, 2 deregistered)
 */
public
class Registration_Status implements xdr_upcall
{
	public int value;

	public
	Registration_Status() { }

	public
	Registration_Status(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		value = xdrs.xdrin_enum();
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		xdrs.xdrout_enum(value);
	}
}
