package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  struct call_body {
 *    unsigned int rpcvers;
 *    unsigned int prog;
 *    unsigned int vers;
 *    unsigned int proc;
 *    opaque_auth cred;
 *    opaque_auth verf;
 *    (procedure-specific parameters start here)
 *  };
 */
public class call_body implements xdr_upcall {
    public long cb_rpcvers;
    public long cb_prog;
    public long cb_vers;
    public long cb_proc;
    public opaque_auth cb_cred;
    public opaque_auth cb_verf;

    public call_body() {
    }
    public call_body(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	cb_rpcvers = xdrs.xdrin_u_int();
	cb_prog = xdrs.xdrin_u_int();
	cb_vers = xdrs.xdrin_u_int();
	cb_proc = xdrs.xdrin_u_int();
	cb_cred = new opaque_auth(xdrs);
	cb_verf = new opaque_auth(xdrs);
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_int(cb_rpcvers);
	xdrs.xdrout_u_int(cb_prog);
	xdrs.xdrout_u_int(cb_vers);
	xdrs.xdrout_u_int(cb_proc);
	cb_cred.xdrout(xdrs);
	cb_verf.xdrout(xdrs);
    }
}
