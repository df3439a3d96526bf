/*
 * Attribute name record coding an int num before a name Buffer; xdrin and xdrout keep that order,
 * and name must be non-null before encoding.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_attr_name {
 *    int num;
 *    Buffer name;
 *  };
 */
public class cms_attr_name implements xdr_upcall
{
	public int num;
	public Buffer name;

	public cms_attr_name()
	{
	}

	public cms_attr_name(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		num = xdrs.xdrin_int();
		name = new Buffer(xdrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_int(num);
		name.xdrout(xdrs);
	}
}
