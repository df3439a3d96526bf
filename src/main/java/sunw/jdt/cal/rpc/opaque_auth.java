/*
 * Credential or verifier: a flavor enum followed by a byte body of at most MAX_AUTH_BYTES, read
 * and written in that order.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  struct opaque_auth {
 *    auth_flavor flavor;
 *    opaque body<400>;
 *  };
 */
public class opaque_auth implements xdr_upcall {
    static final int MAX_AUTH_BYTES = 400;

    public auth_flavor auth_flavor;
    public byte[] auth;

    public opaque_auth(int flavor) {
	auth_flavor = new auth_flavor();
	auth_flavor.value = flavor;
	// An empty body rather than null gives xdrout an array to write for a flavor-only credential.
	auth = new byte[0];
    }
    public opaque_auth(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	auth_flavor = new auth_flavor(xdrs);
	auth = xdrs.xdrin_bytes(MAX_AUTH_BYTES);
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	auth_flavor.xdrout(xdrs);
	xdrs.xdrout_bytes(auth, MAX_AUTH_BYTES);
    }
}
