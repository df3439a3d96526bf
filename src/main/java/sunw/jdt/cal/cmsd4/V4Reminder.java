/*
 * Linked list of reminders: each node codes an Id, a tick int, an ApptAttribute and then a
 * presence flag for the next reminder, decoding recursively per node.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct V4Reminder {
 * 	Id appt_id;
 * 	int tick;
 * 	ApptAttribute attr;
 * 	V4Reminder * next;
 *  };
 */
public
class V4Reminder implements xdr_upcall
{
	public Id appt_id;
	public int tick;
	public ApptAttribute attr;
	public V4Reminder next;

	/**
	 * Leaves every field null or 0; appt_id and attr must be set before xdrout.
	 */
	public
	V4Reminder() { }

	public
	V4Reminder(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		appt_id = new Id(xdrs);
		tick = xdrs.xdrin_int();
		attr = new ApptAttribute(xdrs);
		next = xdrs.xdrin_pointer()?new V4Reminder(xdrs):null;
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
		appt_id.xdrout(xdrs);
		xdrs.xdrout_int(tick);
		attr.xdrout(xdrs);
		xdrs.xdrout_pointer(next);
	}
}
