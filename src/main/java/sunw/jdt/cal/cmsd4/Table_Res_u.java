/*
 * Tagged union of table results: the tag is coded first, and its enum_ selects one
 * presence-flagged pointer field, a, r or i; any other tag value carries no body.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  union switch (Table_Res_Type tag) {
 * 	case 0: Appt * a;
 * 	case 1: V4Reminder * r;
 * 	case 3: Uid * i;
 * 	default: void;
 *  } res;
 */
public
class Table_Res_u implements xdr_upcall
{
	public Table_Res_Type tag;
	public Appt a;
	public V4Reminder r;
	public Uid i;

	/**
	 * The fresh tag has enum_ 0, so encoding an untouched instance takes the a arm.
	 */
	public
	Table_Res_u() {
		tag = new Table_Res_Type();
	}

	public
	Table_Res_u(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		tag = new Table_Res_Type(xdrs);
		// Fields of unselected arms are not cleared, so a reused object may keep older values.
		switch (tag.enum_) {
		case 0:
			a = xdrs.xdrin_pointer()?new Appt(xdrs):null;
			break;
		case 1:
			r = xdrs.xdrin_pointer()?new V4Reminder(xdrs):null;
			break;
		case 3:
			i = xdrs.xdrin_pointer()?new Uid(xdrs):null;
			break;
		}
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		tag.xdrout(xdrs);
		switch (tag.enum_) {
		case 0:
			xdrs.xdrout_pointer(a);
			break;
		case 1:
			xdrs.xdrout_pointer(r);
			break;
		case 3:
			xdrs.xdrout_pointer(i);
			break;
		}
	}
}
