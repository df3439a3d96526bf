/*
 * Callback payload listing attribute names as a counted array of Buffers.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cmcb_cal_attr_data {
 *    Buffer names<>;
 *  };
 */
public class cmcb_cal_attr_data implements xdr_upcall
{
	public Buffer[] names;

	public cmcb_cal_attr_data()
	{
	}

	public cmcb_cal_attr_data(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		// The count is read first to size the array, then xdrin_array_elements fills each slot; a
		// count of 0 yields an empty array.
		names = new Buffer[xdrs.xdrin_array_count()];
		xdrs.xdrin_array_elements(names);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		xdrs.xdrout_array(names);
	}
}
