/*
 * Builds the RPC credential fields (time in seconds, local host name, uid, gid and an empty
 * extra-group list) once at construction, then writes them through xdrout; decoding is refused
 * with an IOException.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.net.InetAddress;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

class authsys_params implements xdr_upcall {
    long aup_time;
    String aup_machname;
    uid_t aup_uid;
    gid_t aup_gid;
    gid_t aup_gids[];

    boolean trace = false;

    authsys_params() { this(new AuthUser(null)); }

    authsys_params(int uid, int gid) {
        init( uid, gid );
    }

    authsys_params(AuthUser u)  {
	init(u.getUid(), u.getGid()); }
	
    private void init(int uid, int gid) {
	if( Debug.on ) {
	    System.err.println("+++KLM: uid = " + uid);
	    System.err.println("+++KLM: gid = " + gid);
	}
	String host;
	try {
	    host =
		InetAddress.getLocalHost().getHostName();
	    if(trace || Debug.on) System.err.println("**** got host name " + host);
	} catch (Exception e) {
	    System.err.println("**** can't get host name");
	    System.err.println(e);
	    // A failed host lookup falls back to a fixed name, so construction still completes.
	    host = "bogus";
	}
	// Integer division truncates milliseconds to whole seconds, e.g. 5999 ms becomes 5.
	aup_time = System.currentTimeMillis() / 1000L;
	aup_machname = host;
	aup_uid = new uid_t(uid);
	aup_gid = new gid_t(gid);
	// An empty array means no extra group entries are written.
	aup_gids = new gid_t[0];
    }
    public void xdrin(xdr_basic xdrs)
		throws IOException {
	throw new IOException(this.getClass().getName() + ".xdrin: unimplemented");
    }
    public void xdrout(xdr_basic xdrs)
		throws IOException {
	// The write order fixes the wire layout; reordering these calls changes what the peer decodes.
	xdrs.xdrout_u_long(aup_time);
	xdrs.xdrout_string(aup_machname);
	aup_uid.xdrout(xdrs);
	aup_gid.xdrout(xdrs);
	xdrs.xdrout_array(aup_gids);
    }
};
