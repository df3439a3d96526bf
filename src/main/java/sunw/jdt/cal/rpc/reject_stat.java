/*
 * Reject status as an XDR enum; rejected_reply reads a version range after 0 and an authentication
 * status after 1.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  enum reject_stat { RPC_MISMATCH = 0, AUTH_ERROR = 1 };
 */
public class reject_stat implements xdr_upcall {
    public int value;

    public reject_stat() {
    }
    public reject_stat(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
