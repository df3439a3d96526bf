/*
 * Client for RPC program 100068, version 4, whose public methods each send one procedure number
 * with argument and result objects through the inherited connection conn. The constructor connects
 * at once: connect finds ports through the portmapper, checks the server with a null call over
 * UDP, then switches to a TCP client. A failed call sets reconnect, so the next call first
 * rebuilds the connection. Lookup, access and callback calls retry once that way, while insert,
 * change, delete and create are tried only once.
 */
package sunw.jdt.cal.cmsd4;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.rpc.clnt_service;
import sunw.jdt.cal.rpc.portmapper;
import sunw.jdt.cal.rpc.rpc_client;
import sunw.jdt.cal.rpc.rpc_client_dg;
import sunw.jdt.cal.rpc.rpc_client_vc;
import sunw.jdt.cal.rpc.xdrin_upcall;
import sunw.jdt.cal.rpc.xdrout_upcall;

/** 
 * This class is made to used for RPC calls.
 * 
 */
public
class Service extends clnt_service
{		
	public static final long TABLEPROG = 100068L;

	public static final long TABLEVERS = 4L;
	
        public static final int RTABLE_NULL_PROC = 0;

        public static final int RTABLE_LOOKUP_PROC = 1;

        public static final int RTABLE_LOOKUP_RANGE_PROC = 4;

        public static final int RTABLE_INSERT_PROC = 6;

        public static final int RTABLE_DELETE_PROC = 7;

        public static final int RTABLE_CHANGE_PROC = 9;

        public static final int RTABLE_LOOKUP_NEXT_REMINDER_PROC = 11;

        public static final int RTABLE_REGISTER_CALLBACK_PROC = 15;

        public static final int RTABLE_UNREGISTER_CALLBACK_PROC = 16;

        public static final int RTABLE_SET_ACCESS_PROC = 17;

        public static final int RTABLE_GET_ACCESS_PROC = 18;

        public static final int RTABLE_CREATE_PROC = 21;

        /**
         * mhost and authUser are kept because every connect, including a reconnect, uses them
         * again.
         */
        String mhost;
	AuthUser authUser;
	//set after a failed call so that the next call reconnects first
	boolean reconnect = false;
	
	/**
	 * creates an instance of this class
	 */
        public
	Service(String server) throws java.io.IOException {
	    // No user is passed, so connect builds its clients with a null AuthUser.
	    this(server, null);
	}

	public
	Service(String server, AuthUser user) throws java.io.IOException {
	    mhost = server;
	    authUser = user;
	    this.connect();
	}
	
	public void clnt_call(int procno, xdrout_upcall ins, xdrin_upcall outs) throws java.io.IOException {
	    try {
	    	// Reconnecting happens before the call; if it throws, the catch sets the flag again,
	    	// so the next call tries to reconnect once more.
	    	if (reconnect) {
		    this.reconnect();
		    reconnect =false;
		}
		conn.clnt_call(procno, ins, outs);
	    } catch (java.io.IOException ex) {
	    	// Any IOException from the call or from reconnecting marks the connection stale and is
	    	// rethrown unchanged.
	    	reconnect = true;
		throw ex;
	    }   
	}

	public boolean clnt_call_with_retry(int procno, xdrout_upcall ins, xdrin_upcall outs)
		 throws java.io.IOException 
		 {
	    try {
	    	// A first attempt that succeeds returns false. If it fails, reconnect is now set, so
	    	// the second attempt rebuilds the connection first; success then returns true, and a
	    	// second failure propagates.
	    	this.clnt_call(procno, ins, outs);
		return false;
	    } catch (java.io.IOException ex1) {
		this.clnt_call(procno, ins, outs);
		return true;
	    } 
	 }

	//create connection and try an NULL call 
	void connect() throws java.io.IOException {
		
		//connect using UDP
		portmapper pm = new portmapper(mhost, false);
		int dg_port = pm.getport(TABLEPROG, TABLEVERS, false);
		rpc_client dg = new rpc_client_dg(mhost, dg_port, 
					      TABLEPROG, TABLEVERS, 1, authUser);
		//try a null call
		dg.clnt_call(0, null, null);
		
		//now connect using TCP to the same host
		int stream_port = pm.getport(TABLEPROG, TABLEVERS, true);
	
		rpc_client stream = new rpc_client_vc(mhost, stream_port, 
					      TABLEPROG, TABLEVERS, 1, authUser);
		// Once both ports are known the portmapper is closed, the stream client becomes conn and
		// the datagram client is closed.
		pm.close();
		if (stream != null) {
			conn = stream;
			dg.close();
		} else
			conn = dg;
	}
	
	public boolean
	deregister_callback(Registration ins, 
			    Registration_Status outs)
		throws java.io.IOException {
		return clnt_call_with_retry(RTABLE_UNREGISTER_CALLBACK_PROC, ins, outs);
}

        public void reconnect() throws java.io.IOException {
	   // cleanup comes from clnt_service; connect then repeats the full UDP check and TCP setup.
	   this.cleanup();
	   this.connect();
	}

	public boolean
	register_callback(Registration ins, 
			  Registration_Status outs)
		throws java.io.IOException {			
		
			return clnt_call_with_retry(RTABLE_REGISTER_CALLBACK_PROC, ins, outs);
	}

	public boolean
	rtable_change(Table_Args ins, 
		      Table_Res outs)
		throws java.io.IOException {

		//no retry
		clnt_call(RTABLE_CHANGE_PROC, ins, outs);
		// Called once with no retry; a failure still sets reconnect for the next call, and the
		// result is always false.
		return false;

	}

	public boolean
	rtable_create(Table_Op_Args ins, 
		      Table_Status outs)
		throws java.io.IOException {

		//no retry
		clnt_call(RTABLE_CREATE_PROC, ins, outs);
		return false;

	}

	public boolean
	rtable_delete(Table_Args ins, 
		      Table_Res outs)
		throws java.io.IOException {

		//no retry
		clnt_call(RTABLE_DELETE_PROC, ins, outs);
		return false;
	}

	public boolean
	rtable_get_access(Access_Args ins, 
			  Access_Args outs)
		throws java.io.IOException {
			return clnt_call_with_retry(RTABLE_GET_ACCESS_PROC, ins, outs);
	}

	public boolean
	rtable_insert(Table_Args ins, 
		      Table_Res outs)
		throws java.io.IOException {
      			//no retry
			clnt_call(RTABLE_INSERT_PROC, ins, outs);
			return false;
	}

	public boolean
	rtable_lookup(Table_Args ins, 
		      Table_Res outs)
		throws java.io.IOException {

			return clnt_call_with_retry(RTABLE_LOOKUP_PROC, ins, outs);
	}

	public boolean
	rtable_lookup_next_reminder(Table_Args ins, 
		      Table_Res outs)
		throws java.io.IOException {

			return clnt_call_with_retry(RTABLE_LOOKUP_NEXT_REMINDER_PROC, ins, outs);
	}

	public boolean
	rtable_lookup_range(Table_Args ins, 
			    Table_Res outs)
		throws java.io.IOException {

			return clnt_call_with_retry(RTABLE_LOOKUP_RANGE_PROC, ins, outs);
	
	}

	public void
	rtable_null_4()
		throws java.io.IOException {
		
			// The null procedure sends no arguments, expects no result and is not retried.
			clnt_call(RTABLE_NULL_PROC, null, null);
	}

	public boolean
	rtable_set_access(Access_Args ins, 
			  Access_Status outs)
		throws java.io.IOException 	{

			return clnt_call_with_retry(RTABLE_SET_ACCESS_PROC, ins, outs);
	}
}
