package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Table_Res_Type: selects the arm of Table_Res.res
 *  (0 appointments, 1 reminders, 3 appointment ids)
 */
public
class Table_Res_Type implements xdr_upcall
{
	public int enum_;

	public
	Table_Res_Type() { }

	public
	Table_Res_Type(xdr_basic xdrs) throws java.io.IOException {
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
