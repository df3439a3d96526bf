/*
 * Arguments of a reminder query: calendar buffer, signed tick value and counted array of attribute
 * names, in the order xdrin and xdrout share.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_reminder_args {
 *    Buffer cal;
 *    int32 tick;
 *    cms_attr_name names<>;
 *  };
 */
public class cms_reminder_args implements xdr_upcall
{
	public Buffer cal;
	public int32 tick;
	public cms_attr_name[] names;

	public cms_reminder_args()
	{
	}

	public cms_reminder_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		cal = new Buffer(xdrs);
		tick = new int32(xdrs);
		// The count precedes the names and fixes the array length before the elements are read.
		names = new cms_attr_name[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(names);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		cal.xdrout(xdrs);
		tick.xdrout(xdrs);
		xdrs.xdrout_array(names);
	}
}
