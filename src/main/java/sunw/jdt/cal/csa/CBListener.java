package sunw.jdt.cal.csa;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import sunw.jdt.cal.rpc.rpc_server_dg;
import sunw.jdt.cal.util.Debug;

/**
 * Create an RPC server for callback.  This is used for the server
 * to communicate the appointment change notifications.  One server
 * is created per calendar protocol version.
 *
 * @see sunw.jdt.cal.csa.Connection
 */
public class CBListener {
    public static final int VERSION1 = 1;
    public static final int VERSION2 = 2;

    /* we provide just one procedure for callback */
    public static final int PROCNUM = 1;

    /**
     * One listener per protocol version, keyed by the Integer version. Every access synchronizes
     * on this table, in getListener and in cleanup.
     */
    static Hashtable servers = new Hashtable();

    /* initial RPC program number; incremented while registration
       with the portmapper fails */
    int mprognum = 0x48000000;

    rpc_server_dg mserver = null;

    /* create a listener for the specific version */
    public CBListener(int version, RpcCBHandler h) throws IOException {
        // Loops until a server starts or a non-retryable IOException is thrown. Each portmapper
        // registration failure raises the program number by one, so 0x48000000 becomes 0x48000001
        // on the first retry.
        while (true) {
            try {
                // Any version other than VERSION1 gets a version 2 server.
                if (version == VERSION1) {
                    mserver = new rpc_server_dg(
                        mprognum, VERSION1, new CBSvrV1(h));
                } else {
                    mserver = new rpc_server_dg(
                        mprognum, VERSION2, new CBSvrV2(h));
                }
                mserver.start();
                break;
            } catch (IOException e) {
                if (Debug.on) {
                    System.err.println("serv: got exception, " + e.toString());
                }
                // Only this exact message text triggers a retry with the next program number.
                if (e.getMessage().equals("pm_register.setport: failed")) {
                    if (Debug.on) {
                        System.err.println("retry with new program number");
                    }
                    mprognum++; // try a new program number
                } else {
                    if (Debug.on) {
                        System.err.println(
                            "no retry with new program number, throw exception");
                    }
                    throw e;
                }
            }
        }
        if (Debug.on) {
            System.out.println("CBListener: prog number = " + mprognum);
        }
    }

    /**
     * cleanup all listeners, sort of like a destructor
     */
    static void cleanup() {
        // Stops every listener before clearing the table, so no started server is dropped while
        // still running.
        synchronized (servers) {
            for (Enumeration e = servers.elements(); e.hasMoreElements();) {
                CBListener l = (CBListener)e.nextElement();
                l.done();
            }
            servers.clear();
        }
    }

    void done() {
        mserver.stop();
    }

    /**
     * Get a listener for a version of protocol.  If one is not
     * created before, a new one is created and put into the hashtable.
     */
    public static CBListener getListener(int version, RpcCBHandler h) {
        // Calls with the same version share one listener. The handler passed on later calls is not
        // used.
        Integer num = new Integer(version);
        CBListener l;
        synchronized(servers) {
            l = (CBListener)servers.get(num);
            if (l == null) {
                if (Debug.on) {
                    System.out.println("invoking CBListener for version " +
                                       version);
                }
                // A failed construction is printed and reported as null. Nothing is stored, so the
                // next call tries again.
                try {
                    l = new CBListener(version, h);
                    servers.put(num, l);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return l;
    }

    /**
     * get the RPC program number for this listener.  this is
     * an internal number and is not part of the protocol.
     */
    public int getProgNum() {
        // This is the number actually registered, after any retries.
        return mprognum;
    }
}
