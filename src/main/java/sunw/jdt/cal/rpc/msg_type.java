/*
 * Message direction as an XDR enum; rpc_msg_u reads a call body for 0 and a reply body for 1.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  enum msg_type { CALL = 0, REPLY = 1 };
 */
public class msg_type implements xdr_upcall {
    public int value;

    public msg_type() {
    }
    public msg_type(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
