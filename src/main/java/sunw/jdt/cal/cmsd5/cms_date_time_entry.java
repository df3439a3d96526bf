/*
 * Linked list of date-time values held as Buffers; decoding reads one Buffer, then a presence flag
 * that decides whether another entry is built recursively.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_date_time_entry {
 *    Buffer date_time;
 *    cms_date_time_entry * next;
 *  };
 */
public class cms_date_time_entry implements xdr_upcall
{
	public Buffer date_time;
	public cms_date_time_entry next;

	public cms_date_time_entry()
	{
	}

	public cms_date_time_entry(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		date_time = new Buffer(xdrs);
		next = (xdrs.xdrin_pointer() ? new cms_date_time_entry(xdrs) : null);
	}

	/**
	 * date_time is encoded directly, so it must be set first.
	 */
	public void xdrout(xdr_basic xdrs) throws IOException
	{
		date_time.xdrout(xdrs);
		xdrs.xdrout_pointer(next);
	}
}
