/*
 * Reply body union: the reply status decides whether an accepted or a rejected reply follows, and
 * xdrout writes back only that same arm.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 *  union reply_body switch (reply_stat stat) {
 *    case MSG_ACCEPTED:
 *      accepted_reply areply;
 *    case MSG_DENIED:
 *      rejected_reply rreply;
 *  } reply;
 */
public class reply_body_u implements xdr_upcall {
    public reply_stat rp_stat;
    public accepted_reply rp_stat__rp_ar;
    public rejected_reply rp_stat__rp_dr;

    public reply_body_u() {
    }
    public reply_body_u(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	rp_stat = new reply_stat(xdrs);
	// A status other than 0 or 1 reads no arm and leaves both reply fields null, so either field
	// may be null after reading.
	switch (rp_stat.value) {
	    case 0:	// MSG_ACCEPTED
		rp_stat__rp_ar = new accepted_reply(xdrs);
		break;
	    case 1:	// MSG_DENIED
		rp_stat__rp_dr = new rejected_reply(xdrs);
		break;
	}
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	rp_stat.xdrout(xdrs);
	switch (rp_stat.value) {
	    case 0:	// MSG_ACCEPTED
		rp_stat__rp_ar.xdrout(xdrs);
		break;
	    case 1:	// MSG_DENIED
		rp_stat__rp_dr.xdrout(xdrs);
		break;
	}
    }
}
