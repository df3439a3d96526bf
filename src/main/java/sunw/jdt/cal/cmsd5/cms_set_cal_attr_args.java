/*
 * Arguments for setting calendar attributes: calendar buffer, signed pid and counted attribute
 * array, handled in that order by both xdrin and xdrout.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_set_cal_attr_args {
 *    Buffer cal;
 *    int32 pid;
 *    cms_attribute attrs<>;
 *  };
 */
public class cms_set_cal_attr_args implements xdr_upcall
{
	public Buffer cal;
	public int32 pid;
	public cms_attribute[] attrs;

	public cms_set_cal_attr_args()
	{
	}

	public cms_set_cal_attr_args(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		cal = new Buffer(xdrs);
		pid = new int32(xdrs);
		// The count read here sizes the array before xdrin_array_elements fills it; the pid must
		// already be consumed.
		attrs = new cms_attribute[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(attrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		cal.xdrout(xdrs);
		pid.xdrout(xdrs);
		xdrs.xdrout_array(attrs);
	}
}
