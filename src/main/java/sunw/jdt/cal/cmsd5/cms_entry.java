/*
 * One calendar entry in XDR form: a key, a counted attribute array and an optional pointer to the
 * next entry, so a chain is read recursively.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_entry {
 *    cms_key key;
 *    cms_attribute attrs<>;
 *    cms_entry * next;
 *  };
 */
public class cms_entry implements xdr_upcall
{
	public cms_key key;
	public cms_attribute[] attrs;
	public cms_entry next;

	public cms_entry()
	{
	}

	public cms_entry(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		key = new cms_key(xdrs);
		// The count is read first and sizes the array that xdrin_array_elements then fills.
		attrs = new cms_attribute[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(attrs);
		next = (xdrs.xdrin_pointer() ? new cms_entry(xdrs) : null);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		key.xdrout(xdrs);
		xdrs.xdrout_array(attrs);
		xdrs.xdrout_pointer(next);
	}
}
