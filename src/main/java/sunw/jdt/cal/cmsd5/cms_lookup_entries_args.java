/*
 * Arguments of an entry lookup: calendar and character-set buffers, a counted attribute array and
 * a counted int32 array, kept in the same order by xdrin and xdrout.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_lookup_entries_args {
 *    Buffer cal;
 *    Buffer char_set;
 *    cms_attribute attrs<>;
 *    int32 ops<>;
 *  };
 */
public class cms_lookup_entries_args implements xdr_upcall
{
	public Buffer cal;
	public Buffer char_set;
	public cms_attribute[] attrs;
	public int32[] ops;

	public cms_lookup_entries_args()
	{
	}

	public cms_lookup_entries_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		cal = new Buffer(xdrs);
		char_set = new Buffer(xdrs);
		attrs = new cms_attribute[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(attrs);
		// Each array carries its own count on the wire, so the ops count is read only after every
		// attribute has been consumed.
		ops = new int32[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(ops);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		cal.xdrout(xdrs);
		char_set.xdrout(xdrs);
		xdrs.xdrout_array(attrs);
		xdrs.xdrout_array(ops);
	}
}
