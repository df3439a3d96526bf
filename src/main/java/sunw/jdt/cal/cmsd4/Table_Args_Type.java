package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Table_Args_Type: selects the arm of Table_Args.args
 *  (0 tick, 1 apptid, 2 key, 3 appt, 4 range, 6 uidopt)
 */
public
class Table_Args_Type implements xdr_upcall
{
	public int enum_;

	public
	Table_Args_Type() { }

	public
	Table_Args_Type(int val) {
		enum_ = val;
	}

	public
	Table_Args_Type(xdr_basic xdrs) throws java.io.IOException {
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
