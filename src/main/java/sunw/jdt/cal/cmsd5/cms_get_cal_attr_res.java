/*
 * Reply carrying a return code and a counted array of calendar attributes; xdrin and xdrout handle
 * the code before the array, matching the wire order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_get_cal_attr_res {
 *    cms_return_code stat;
 *    cms_attribute attrs<>;
 *  };
 */
public class cms_get_cal_attr_res implements xdr_upcall
{
	public cms_return_code stat;
	public cms_attribute[] attrs;

	public cms_get_cal_attr_res()
	{
	}

	public cms_get_cal_attr_res(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		stat = new cms_return_code(xdrs);
		// The count read here sizes the array before its elements are read into it.
		attrs = new cms_attribute[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(attrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		stat.xdrout(xdrs);
		xdrs.xdrout_array(attrs);
	}
}
