/*
 * Signed 32-bit XDR integer held in a Java int, read with xdrin_int and written with xdrout_int;
 * the no-argument constructor leaves it 0.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class int32 implements xdr_upcall
{
	public int data;

	public int32()
	{
	}

	public int32(int data)
	{
		this.data = data;
	}

	public int32(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		data = xdrs.xdrin_int();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_int(data);
	}
}
