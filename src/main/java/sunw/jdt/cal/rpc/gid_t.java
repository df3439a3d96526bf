/*
 * Write-only group id: an int sent with xdrout_u_int, there being no xdrin.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  typedef unsigned int gid_t;
 */
class gid_t implements xdrout_upcall {
    int value;

    gid_t(int value) {
	this.value = value;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_int(value);
    }
}
