/*
 * Client for the standard portmapper, program 100000 version 2, reached on port 111 over either
 * stream or datagram transport. Each query builds a gsport_ins or dump_ins, sends it with
 * clnt_call under the matching procedure number, and decodes into the matching result object. The
 * connection is created here and marked as owned, so close() on this object also closes it.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class portmapper extends clnt_service {

    static final int PMAPPORT = 111;
    static final int PROC_NULL = 0;
    static final int PROC_SETPORT = 1;
    static final int PROC_UNSETPORT = 2;
    static final int PROC_GETPORT = 3;
    static final int PROC_DUMP = 4;
    /**
     * IP protocol numbers, 6 for TCP and 17 for UDP, chosen from the reliable flag.
     */
    static final int PMAP_IPPROTO_TCP=6;
    static final int PMAP_IPPROTO_UDP=17;

    static final boolean trace = false;
    static final int PMAP_PROG = 100000;
    static final int PMAP_VERS = 2;

    // default constructor for portmapper
    public portmapper() throws IOException {
	this("localhost", false);
	try {
		new PMapSvc(); // start a local portmapper service; failures are ignored
	} catch (Exception e ) {
	}
    }
    public portmapper(String hostname, boolean stream) throws IOException {
	rpc_client c;
	// A stream request uses the connection-oriented client; otherwise the datagram client.
	if (stream) {
	    c = new rpc_client_vc(hostname, PMAPPORT, PMAP_PROG, PMAP_VERS, 0);
	} else {
	    c = new rpc_client_dg(hostname, PMAPPORT, PMAP_PROG, PMAP_VERS,0, null);
	}
	// true hands ownership to clnt_service so close releases the connection.
	conninit(c, true);
    }
    /**
     * Returns every registered mapping as decoded by dump_outs.
     */
    public pmapent[] dump() throws IOException {
	dump_ins ins = new dump_ins();
	dump_outs outs = new dump_outs();
	conn.clnt_call(PROC_DUMP, ins, outs);
	return outs.pmlist;
    }
    public int getport(long prog, long vers, boolean reliable)
			throws IOException{
	int proto = (reliable) ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
	// Port 0 in the request, since only the reply carries the port.
	gsport_ins ins = new gsport_ins(prog, vers, proto, 0);
	getport_outs outs = new getport_outs();
	conn.clnt_call(PROC_GETPORT, ins, outs);
	// A zero port in the reply means no mapping; it becomes ProgNotRegException instead of a
	// usable port.
	if (outs.val == 0) {
	    throw new ProgNotRegException("" +
		"program " + prog + "." + vers + " not registered");
	}
	// Narrowed to int; port numbers fit well within that range.
	return (int)outs.val;
    }
    public boolean setport(long prog, long vers, boolean reliable, long port)
			throws IOException{
	int proto = (reliable) ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
	gsport_ins ins = new gsport_ins(prog, vers, proto, port);
	setport_outs outs = new setport_outs();
	conn.clnt_call(PROC_SETPORT, ins, outs);
	return outs.val;
    }
    public boolean unsetport(long prog, long vers, boolean reliable)
			throws IOException{
	int proto = (reliable) ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
	// Sent with port 0, so the server decides what to match by its own rules.
	gsport_ins ins = new gsport_ins(prog, vers, proto, 0);
	setport_outs outs = new setport_outs();
	conn.clnt_call(PROC_UNSETPORT, ins, outs);
	return outs.val;
    }
}
