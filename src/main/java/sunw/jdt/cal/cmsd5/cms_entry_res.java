/*
 * XDR form of a reply with a return code and at most one optional entry; reading and writing
 * follow the same field order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_entry_res {
 *    cms_return_code stat;
 *    cms_entry * entry;
 *  };
 */
public class cms_entry_res implements xdr_upcall
{
	public cms_return_code stat;
	public cms_entry entry;

	public cms_entry_res()
	{
	}

	public cms_entry_res(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		stat = new cms_return_code(xdrs);
		// A false pointer flag leaves entry null; otherwise one cms_entry, with any chain after
		// it, is read.
		entry = (xdrs.xdrin_pointer() ? new cms_entry(xdrs) : null);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		stat.xdrout(xdrs);
		xdrs.xdrout_pointer(entry);
	}
}
