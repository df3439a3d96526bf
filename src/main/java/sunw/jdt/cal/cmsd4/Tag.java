/*
 * Linked list of event-type tags, each with a showtime int; decoding reads the Event_Type, the
 * int, then a presence flag that decides whether another Tag follows.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct Tag {
 * 	Event_Type tag;
 * 	int showtime;
 * 	Tag * next;
 *  };
 */
public
class Tag implements xdr_upcall
{
	public Event_Type tag;
	public int showtime;
	public Tag next;

	/**
	 * Defaults give an Event_Type of 0, showtime 0 and no next node.
	 */
	public
	Tag() {
		tag = new Event_Type();
		showtime = 0;
		next = null;
	}

	public
	Tag(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		tag = new Event_Type(xdrs);
		showtime = xdrs.xdrin_int();
		next = xdrs.xdrin_pointer()?new Tag(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		tag.xdrout(xdrs);
		xdrs.xdrout_int(showtime);
		xdrs.xdrout_pointer(next);
	}
}
