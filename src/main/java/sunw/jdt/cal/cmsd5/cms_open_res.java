/*
 * Reply to an open: return code, two plain int version numbers, an unsigned access value and a
 * counted attribute array, in the one order both xdrin and xdrout use.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_open_res {
 *    cms_return_code stat;
 *    int svr_vers;
 *    int file_vers;
 *    uint32 user_access;
 *    cms_attribute attrs<>;
 *  };
 */
public class cms_open_res implements xdr_upcall
{
	public cms_return_code stat;
	public int svr_vers;
	public int file_vers;
	public uint32 user_access;
	public cms_attribute[] attrs;

	public cms_open_res()
	{
	}

	public cms_open_res(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		stat = new cms_return_code(xdrs);
		// The two versions are bare Java ints read with xdrin_int, not int32 wrappers like the
		// other fields.
		svr_vers = xdrs.xdrin_int();
		file_vers = xdrs.xdrin_int();
		user_access = new uint32(xdrs);
		attrs = new cms_attribute[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(attrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		stat.xdrout(xdrs);
		xdrs.xdrout_int(svr_vers);
		xdrs.xdrout_int(file_vers);
		user_access.xdrout(xdrs);
		xdrs.xdrout_array(attrs);
	}
}
