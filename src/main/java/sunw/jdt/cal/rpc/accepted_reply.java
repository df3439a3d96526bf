/*
 * An accepted RPC reply: the verifier, then the status union; xdrin and xdrout keep this order.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  struct accepted_reply {
 *    opaque_auth verf;
 *    union switch (accept_stat stat) { ... } reply_data;
 *  };
 */
public class accepted_reply implements xdr_upcall {
    public opaque_auth ar_verf;
    public accept_reply_u ar_u;

    public accepted_reply() {
    }
    public accepted_reply(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	ar_verf = new opaque_auth(xdrs);
	// accept_reply_u reads the status and, for status 2, the version range.
	ar_u = new accept_reply_u(xdrs);
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	ar_verf.xdrout(xdrs);
	ar_u.xdrout(xdrs);
    }
}
