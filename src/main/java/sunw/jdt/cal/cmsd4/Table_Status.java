/*
 * Holds the raw status enum in value; xdrin overwrites it from the stream and xdrout writes it
 * back, with no validation of the integer received.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Table_Status: result of rtable_create (0 ok)
 */
public
class Table_Status implements xdr_upcall
{
	public int value;

	public
	Table_Status() { }

	public
	Table_Status(xdr_basic xdrs) throws java.io.IOException {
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
