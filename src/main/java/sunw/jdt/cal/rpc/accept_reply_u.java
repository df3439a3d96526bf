package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  union switch (accept_stat stat) {
 *    case SUCCESS:
 *      opaque results[0];     (procedure-specific results start here)
 *    case PROG_MISMATCH:
 *      mismatch_info mismatch_info;
 *    default:
 *      void;
 *  } reply_data;
 */
public class accept_reply_u implements xdr_upcall {
    public accept_stat ar_stat;
    public mismatch_info ar_stat__mismatch_info;

    public accept_reply_u() {
    }
    public accept_reply_u(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	ar_stat = new accept_stat(xdrs);
	if (ar_stat.value == 2)		// PROG_MISMATCH
	    ar_stat__mismatch_info = new mismatch_info(xdrs);
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	ar_stat.xdrout(xdrs);
	if (ar_stat.value == 2)		// PROG_MISMATCH
	    ar_stat__mismatch_info.xdrout(xdrs);
    }
}
