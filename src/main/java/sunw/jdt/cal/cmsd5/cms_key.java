/*
 * Key of an entry as two signed 32-bit integers, time then id, read and written in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_key {
 *    int32 time;
 *    int32 id;
 *  };
 */
public class cms_key implements xdr_upcall
{
	public int32 time;
	public int32 id;

	/**
	 * Wraps each plain int in an int32 so xdrout can write both fields.
	 */
	public cms_key(int time, int id)
	{
		this.time = new int32(time);
		this.id = new int32(id);
	}

	public cms_key(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		time = new int32(xdrs);
		id = new int32(xdrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		time.xdrout(xdrs);
		id.xdrout(xdrs);
	}
}
