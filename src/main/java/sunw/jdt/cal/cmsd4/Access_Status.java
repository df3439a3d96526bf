package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Access_Status: result of table and access operations
 *  (0 ok, 3 no data; 4, 6, 7, 8: errors)
 */
public
class Access_Status implements xdr_upcall
{
	public int enum_;

	public
	Access_Status() { }

	public
	Access_Status(xdr_basic xdrs) throws java.io.IOException {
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
