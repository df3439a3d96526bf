/*
 * Carries one boolean over XDR: xdrin decodes it into val, and xdrout encodes val unchanged.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

// PMAPPROC_SET / PMAPPROC_UNSET result: bool.
class setport_outs implements xdr_upcall {
    boolean val;

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_bool();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_bool(val);
    }
}
