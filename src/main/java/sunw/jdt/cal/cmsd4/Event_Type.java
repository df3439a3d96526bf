/*
 * Holds the raw enum of an event type; a freshly built instance has enum_ 0, and decoding simply
 * overwrites it with whatever integer the stream carries.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum Event_Type: type of an appointment (0 appointment)
 */
public
class Event_Type implements xdr_upcall
{
	public int enum_;

	public
	Event_Type() { }

	public
	Event_Type(xdr_basic xdrs) throws java.io.IOException {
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
