/*
 * Carries the four fields of a port-mapping request, program, version, protocol and port. Each is
 * encoded as an XDR unsigned long in that order, and xdrin reads them back in the same order.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class gsport_ins implements xdr_upcall {
    /**
     * Held as Java long so unsigned 32-bit values above the int range keep their value.
     */
    long pm_prog, pm_vers, pm_prot, pm_port;

    public gsport_ins(long prog, long vers, long prot, long port) {
	pm_prog = prog;
	pm_vers = vers;
	pm_prot = prot;
	pm_port = port;
    }
    public gsport_ins(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	pm_prog = xdrs.xdrin_u_long();
	pm_vers = xdrs.xdrin_u_long();
	pm_prot = xdrs.xdrin_u_long();
	pm_port = xdrs.xdrin_u_long();
	}

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(pm_prog);
	xdrs.xdrout_u_long(pm_vers);
	xdrs.xdrout_u_long(pm_prot);
	xdrs.xdrout_u_long(pm_port);
    }
}
