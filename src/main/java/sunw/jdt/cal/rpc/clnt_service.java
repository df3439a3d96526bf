/*
 * Holds the rpc_client that a subclass uses for its calls, and remembers whether this object owns
 * that connection. close() sets the field to null, so calls through conn after close fail.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.util.Debug;

/**
 * Base class for client services using an rpc_client connection.
 */

public abstract class clnt_service {
    static boolean trace_close = false;
    /**
     * True only when the connection was handed over with close_conn_arg set; otherwise close
     * leaves a shared connection open.
     */
    private boolean my_conn;
    protected rpc_client conn;

    private boolean close_called = false;
    boolean doConnect = false;

    protected clnt_service() {
	conninit(null, false);
    }
    protected clnt_service(rpc_client conn_arg) {
	conninit(conn_arg, false);
    }
    protected clnt_service(rpc_client conn_arg, boolean close_conn_arg) {
	conninit(conn_arg, close_conn_arg);
    }
    /**
     * Same as close but swallows the IOException, for callers that cannot handle it.
     */
    public void cleanup() {
	try {
	    close();
	} catch (IOException ignore) {
	}
    }

    public void close() throws IOException {
	close_called = true;
	if (my_conn && conn != null) {
	    if (trace_close || Debug.on) System.err.println("clnt_service: closing conn");
	    conn.close();
	}
	conn = null;
    }
    protected void conninit(rpc_client conn_arg, boolean close_conn_arg) {
	conn = conn_arg;
	my_conn = close_conn_arg;
    }
}
