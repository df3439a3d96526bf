/*
 * Node of an access list pairing a user Buffer with a uint32 rights value; the next field links
 * further entries, each decoded by a nested constructor call.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_access_entry {
 *    Buffer user;
 *    uint32 rights;
 *    cms_access_entry * next;
 *  };
 */
public class cms_access_entry implements xdr_upcall
{
	public Buffer user;
	public uint32 rights;
	public cms_access_entry next;

	public cms_access_entry()
	{
	}

	public cms_access_entry(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		user = new Buffer(xdrs);
		rights = new uint32(xdrs);
		// A false presence flag ends the list with next null.
		next = (xdrs.xdrin_pointer() ? new cms_access_entry(xdrs) : null);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		user.xdrout(xdrs);
		rights.xdrout(xdrs);
		xdrs.xdrout_pointer(next);
	}
}
