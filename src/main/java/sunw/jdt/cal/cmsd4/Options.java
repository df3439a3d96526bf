package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Options: scope of a change or delete of a repeating appointment
 *  (0 all instances, 1 this instance only)
 */
public
class Options implements xdr_upcall
{
	public int enum_;

	public
	Options() { }

	public
	Options(xdr_basic xdrs) throws java.io.IOException {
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
