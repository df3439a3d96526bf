/*
 * Wraps a raw byte array as an XDR value, read from and written to an RPC stream through
 * xdrin_bytes and xdrout_bytes.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class ByteArray implements xdr_upcall
{
	public byte[] val;

	public ByteArray(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public ByteArray(byte[] buf)
	{
		val = buf;
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		val = xdrs.xdrin_bytes();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_bytes(val);
	}
}
