/*
 * Lowest and highest versions of a mismatch, each unsigned and kept in a long; accept_reply_u and
 * rejected_reply read it for their mismatch statuses.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  struct mismatch_info {
 *    unsigned int low;
 *    unsigned int high;
 *  };
 */
public class mismatch_info implements xdr_upcall {
    public long low;
    public long high;

    public mismatch_info() {
    }
    public mismatch_info(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	low = xdrs.xdrin_u_int();
	high = xdrs.xdrin_u_int();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_int(low);
	xdrs.xdrout_u_int(high);
    }
}
