/*
 * Reply to a reminder query: a return code and an optional linked list of reminder references,
 * read and written in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_reminder_res {
 *    cms_return_code stat;
 *    cms_reminder_ref * rems;
 *  };
 */
public class cms_reminder_res implements xdr_upcall
{
	public cms_return_code stat;
	public cms_reminder_ref rems;

	public cms_reminder_res()
	{
	}

	public cms_reminder_res(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		stat = new cms_return_code(xdrs);
		// A false flag leaves rems null; otherwise cms_reminder_ref reads the whole chain.
		rems = (xdrs.xdrin_pointer() ? new cms_reminder_ref(xdrs) : null);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		stat.xdrout(xdrs);
		xdrs.xdrout_pointer(rems);
	}
}
