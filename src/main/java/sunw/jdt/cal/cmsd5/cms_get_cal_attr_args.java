/*
 * Arguments naming a calendar and the attribute names to fetch, moved in XDR as the calendar
 * buffer followed by the counted name array.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_get_cal_attr_args {
 *    Buffer cal;
 *    cms_attr_name names<>;
 *  };
 */
public class cms_get_cal_attr_args implements xdr_upcall
{
	public Buffer cal;
	public cms_attr_name[] names;

	public cms_get_cal_attr_args()
	{
	}

	public cms_get_cal_attr_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		cal = new Buffer(xdrs);
		// The element count precedes the elements and fixes the array length; a count of 0 gives
		// an empty array.
		names = new cms_attr_name[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(names);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		cal.xdrout(xdrs);
		xdrs.xdrout_array(names);
	}
}
