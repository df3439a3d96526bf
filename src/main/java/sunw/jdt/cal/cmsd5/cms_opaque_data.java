/*
 * Wraps a variable-length byte array as XDR opaque data, with xdrin replacing data by the bytes
 * read and xdrout writing the array as it stands.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_opaque_data {
 *    opaque data<>;
 *  };
 */
public class cms_opaque_data implements xdr_upcall
{
	public byte[] data;

	public cms_opaque_data()
	{
	}

	public cms_opaque_data(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		data = xdrs.xdrin_bytes();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_bytes(data);
	}
}
