package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  enum attr_value_type: 0 BOOLEAN, 1 ENUM, 2 FLAGS, 3 SINT32, 4 UINT32,
 *  5 STRING, 6 USER, 7 DATE_TIME, 8 DATE_TIME_RANGE, 9 TIME_DURATION,
 *  10 ACCESS_LIST, 12 DATE_TIME_LIST, 13 REMINDER, 14 OPAQUE_DATA
 */
public class attr_value_type implements xdr_upcall
{
	public int value;

	public attr_value_type(int value)
	{
		this.value = value;
	}

	public attr_value_type(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		value = xdrs.xdrin_enum();
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_enum(value);
	}
}
