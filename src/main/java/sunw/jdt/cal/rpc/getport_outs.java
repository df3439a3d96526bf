package sunw.jdt.cal.rpc;

import java.io.IOException;

// PMAPPROC_GETPORT result: unsigned int port (0 if not registered).
class getport_outs implements xdr_upcall {
    long val;

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_u_long();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(val);
    }
}
