/*
 * One reminder reference: two buffers, an entry key, a signed runtime and an optional pointer to
 * the next reference.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_reminder_ref {
 *    Buffer reminder_name;
 *    Buffer entryid;
 *    cms_key key;
 *    int32 runtime;
 *    cms_reminder_ref * next;
 *  };
 */
public class cms_reminder_ref implements xdr_upcall
{
	public Buffer reminder_name;
	public Buffer entryid;
	public cms_key key;
	public int32 runtime;
	public cms_reminder_ref next;

	public cms_reminder_ref()
	{
	}

	public cms_reminder_ref(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		reminder_name = new Buffer(xdrs);
		entryid = new Buffer(xdrs);
		key = new cms_key(xdrs);
		runtime = new int32(xdrs);
		// A true pointer flag makes the constructor read the next reference and, through it, the
		// rest of the chain; a false flag ends the list with null.
		next = (xdrs.xdrin_pointer() ? new cms_reminder_ref(xdrs) : null);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		reminder_name.xdrout(xdrs);
		entryid.xdrout(xdrs);
		key.xdrout(xdrs);
		runtime.xdrout(xdrs);
		xdrs.xdrout_pointer(next);
	}
}
