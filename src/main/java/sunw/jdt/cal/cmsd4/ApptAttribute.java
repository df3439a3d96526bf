/*
 * Holds one named appointment attribute, such as a reminder kind from the BEEP, MAIL, FLASH or
 * POPUP codes, with its value and client data, chained through next. copy rebuilds a whole chain,
 * and xdrin and xdrout move a chain with the link handled before the node's own buffers.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 *  struct ApptAttribute {
 * 	ApptAttribute * next;
 * 	Buffer attr;
 * 	Buffer value;
 * 	Buffer clientdata;
 * };
 */
public
class ApptAttribute implements xdr_upcall
{
	public static final String BEEP = "bp";
	public static final String MAIL = "ml";
	public static final String FLASH = "fl";
	public static final String POPUP = "op";
	
	public ApptAttribute next;
	public Buffer attr;
	public Buffer value;
	public Buffer clientdata;
	
	public
	ApptAttribute(String att, int lead) {
		attr = new Buffer(att);
		// The lead is stored as decimal text, so a lead of 300 becomes "300"; client data starts
		// empty.
		value = new Buffer(Integer.toString(lead));
		clientdata = new Buffer();
		next = null;
	}

	public
	ApptAttribute(String att, String val, String clientdata) {
		attr = new Buffer(att);
		value = new Buffer(val);
		this.clientdata = new Buffer(clientdata);
		next = null;
	}
	
	public
	ApptAttribute(xdr_basic xdrs) throws java.io.IOException {
		xdrin(xdrs);
	}

	public static
	ApptAttribute copy(ApptAttribute att) {
		// Appends one fresh node per source node at tail, keeping the order; a null list yields
		// null.
		ApptAttribute head = null;
		ApptAttribute tail = null;
		while (att != null) {
			ApptAttribute ptr = 
				new ApptAttribute(att.attr.val, 
						  att.value.val, 
						  att.clientdata.val);
			if (head == null) {
				head = ptr;
			} else {
				tail.next = ptr;
			}
			tail = ptr;
			att = att.next;
		}
		
		return head;
	}
	
	public void
	xdrin(xdr_basic xdrs) throws java.io.IOException {
		// The link comes first in the stream, so the rest of the chain is read recursively before
		// this node's buffers.
		next = xdrs.xdrin_pointer()?new ApptAttribute(xdrs):null;
		attr = new Buffer(xdrs);
		value = new Buffer(xdrs);
		clientdata = new Buffer(xdrs);
	}

	public void
	xdrout(xdr_basic xdrs) throws java.io.IOException {
	        xdrs.xdrout_pointer(next);
		attr.xdrout(xdrs);
		value.xdrout(xdrs);
		clientdata.xdrout(xdrs);
	}
}
