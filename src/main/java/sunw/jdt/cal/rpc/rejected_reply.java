/*
 * A denied RPC reply: the reject status picks which single arm follows, a version range for 0 or
 * an authentication status for 1.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  union rejected_reply switch (reject_stat stat) {
 *    case RPC_MISMATCH:
 *      mismatch_info mismatch_info;
 *    case AUTH_ERROR:
 *      auth_stat stat;
 *  };
 */
public class rejected_reply implements xdr_upcall {
    public reject_stat rj_stat;
    public mismatch_info rj_stat__rj_version;
    public auth_stat rj_stat__rj_why;

    public rejected_reply() {
    }
    public rejected_reply(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	rj_stat = new reject_stat(xdrs);
	// Any other status reads nothing more and leaves both arm fields null; xdrout switches on the
	// same value, so only the arm that was read is written.
	switch (rj_stat.value) {
	    case 0:	// RPC_MISMATCH
		rj_stat__rj_version = new mismatch_info(xdrs);
		break;
	    case 1:	// AUTH_ERROR
		rj_stat__rj_why = new auth_stat(xdrs);
		break;
	}
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	rj_stat.xdrout(xdrs);
	switch (rj_stat.value) {
	    case 0:	// RPC_MISMATCH
		rj_stat__rj_version.xdrout(xdrs);
		break;
	    case 1:	// AUTH_ERROR
		rj_stat__rj_why.xdrout(xdrs);
		break;
	}
    }
}
