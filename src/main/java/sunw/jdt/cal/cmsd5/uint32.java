/*
 * Unsigned 32-bit XDR integer held in a long, moved by xdrin_u_int and xdrout_u_int; construction
 * needs either a value or a stream.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class uint32 implements xdr_upcall
{
	public long data;

	public uint32(long data)
	{
		this.data = data;
	}

	public uint32(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		data = xdrs.xdrin_u_int();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_u_int(data);
	}
}
