/*
 * Keeps one repeat-type enum as a plain int; the decode and encode steps each move that single
 * value without range checking.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Interval: repeat type of an appointment (0 single)
 */
public
class Interval implements xdr_upcall
{
	public int enum_;

	public
	Interval() { }

	public
	Interval(xdr_basic xdrs) throws java.io.IOException {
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
