/*
 * XDR form of a reply pairing a return code with an optional linked list of entries; xdrin and
 * xdrout handle the two fields in the same order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_entries_res {
 *    cms_return_code stat;
 *    cms_entry * entries;
 *  };
 */
public class cms_entries_res implements xdr_upcall
{
	public cms_return_code stat;
	public cms_entry entries;

	public cms_entries_res()
	{
	}

	public cms_entries_res(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		stat = new cms_return_code(xdrs);
		// A false pointer flag leaves entries null; otherwise the cms_entry constructor reads the
		// first entry and, through it, the whole chain.
		entries = (xdrs.xdrin_pointer() ? new cms_entry(xdrs) : null);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		stat.xdrout(xdrs);
		xdrs.xdrout_pointer(entries);
	}
}
