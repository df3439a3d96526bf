/*
 * Tagged union: the Table_Args_Type tag is coded first, and its enum_ picks which one field
 * follows; fields of the other arms are neither read nor written.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  union switch (Table_Args_Type tag) {
 * 	case 0: int tick;
 * 	case 1: Apptid apptid;
 * 	case 2: Uid * key;
 * 	case 3: Appt * appt;
 * 	case 4: Range * range;
 * 	case 6: Uidopt * uidopt;
 * 	default: void;
 *  } args;
 */
public
class Table_Args_u implements xdr_upcall
{
	public Table_Args_Type tag;
	public int tick;
	public Apptid apptid;
	public Uid key;
	public Appt appt;
	public Range range;
	public Uidopt uidopt;

	/**
	 * tag stays null here, so it must be set before xdrout.
	 */
	public
	Table_Args_u() { }

	public
	Table_Args_u(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		tag = new Table_Args_Type(xdrs);
		// An unlisted tag, such as 5, reads nothing more; reusing an object keeps any stale values
		// in the other arm fields.
		switch (tag.enum_) {
		case 0:
			tick = xdrs.xdrin_int();
			break;
		// Apptid is embedded directly, so unlike arms 2, 3, 4 and 6 it has no presence flag.
		case 1:
			apptid = new Apptid(xdrs);
			break;
		case 2:
			key = xdrs.xdrin_pointer()?new Uid(xdrs):null;
			break;
		case 3:
			appt = xdrs.xdrin_pointer()?new Appt(xdrs):null;
			break;
		case 4:
			range = xdrs.xdrin_pointer()?new Range(xdrs):null;
			break;
		case 6:
			uidopt = xdrs.xdrin_pointer()?new Uidopt(xdrs):null;
			break;
		}
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		tag.xdrout(xdrs);
		switch (tag.enum_) {
		case 0:
			xdrs.xdrout_int(tick);
			break;
		case 1:
			apptid.xdrout(xdrs);
			break;
		case 2:
			xdrs.xdrout_pointer(key);
			break;
		case 3:
			xdrs.xdrout_pointer(appt);
			break;
		case 4:
			xdrs.xdrout_pointer(range);
			break;
		case 6:
			xdrs.xdrout_pointer(uidopt);
			break;
		}
	}
}
