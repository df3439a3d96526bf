/*
 * A reminder as two time buffers, an unsigned repeat count and a block of opaque data, read and
 * written field by field in the same order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct cms_reminder {
 *    Buffer lead_time;
 *    Buffer snooze_time;
 *    uint32 repeat_count;
 *    cms_opaque_data reminder_data;
 *  };
 */
public class cms_reminder implements xdr_upcall
{
	public Buffer lead_time;
	public Buffer snooze_time;
	public uint32 repeat_count;
	public cms_opaque_data reminder_data;

	public cms_reminder()
	{
	}

	public cms_reminder(xdr_basic xdrs) throws IOException
	{
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException
	{
		lead_time = new Buffer(xdrs);
		snooze_time = new Buffer(xdrs);
		repeat_count = new uint32(xdrs);
		// The opaque data is read last and through its own constructor, which takes the bytes with
		// xdrin_bytes.
		reminder_data = new cms_opaque_data(xdrs);
	}

	public void xdrout(xdr_basic xdrs) throws IOException
	{
		lead_time.xdrout(xdrs);
		snooze_time.xdrout(xdrs);
		repeat_count.xdrout(xdrs);
		reminder_data.xdrout(xdrs);
	}
}
