package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

public abstract class rpc_client {

   static final int RPC_MSG_VERSION = 2;
   static boolean trace = false;
   static boolean trace_close = false;

   private boolean close_called = false;
   static { 
      // seed the XID counter from the current time
      long val = System.currentTimeMillis();
      // next_xid masks every XID to 32 bits, so only the low half of this seed matters.
      xid_seed = val | (val * 1000L);
   }
   private static long xid_seed;
   protected rpc_msg call_msg = null;
   protected opaque_auth cred;
   protected opaque_auth verf;
   protected int security;

   /**
    * Creates an rpc_client with the given security level and no user.
    */
   protected rpc_client(int sec)
      throws IOException
   {
      this(sec, null);
   } // end constructor(sec)
   
   /**
    * Creates an rpc_client with the given security level:
    * 0 for no authentication, 1 for system authentication of authUser.
    */
   protected rpc_client(int sec, AuthUser authUser)
      throws IOException
   {
             // Level 1 encodes authUser into the credential; level 0 sends empty credentials. The
             // verifier is flavor 0 in both cases.
             switch (sec) {
		case 1:
		   cred = new opaque_auth(1);
		   cred.auth = xdr_basic.xdrmem_xdrbytes(new authsys_params(authUser));
		   verf = new opaque_auth(0);
		break;
		case 0:
		   cred = new opaque_auth(0);
		   verf = new opaque_auth(0);
		break;
		default:
		   throw new IOException(getClass().getName() + ": bad security level");
	   }
	   security = sec;
	   if (Debug.on || trace)
		   System.err.println("security set to " + sec);
    // xdrs stays null until conninit, so get/set_assert_full_frame need conninit first and fail
    // after close.
    my_xdrs = false;
    xdrs = null;
   } // end constructor

   /**
   * Release network resources.  This closes connection to server.
   * This should be done as soon as the client is no longer needed.
   * After this, the client may not be used.
   */
   public synchronized void cleanup() {
      try {
         close();
      } 
	  catch (IOException e) {
         // ignore close exptn
      }
   }

   /**
    * Method to call a remote procedure.
    */
   public abstract void
   clnt_call(int procno, xdrout_upcall ins, xdrin_upcall outs)
      throws IOException;

   /**
    * Tells client to close connection.  After this, client cannot commence
    * any more calls.
    */
   public synchronized void close() throws IOException {
      close_called = true;
      // The stream is closed only when this client owns it, but the reference is dropped either
      // way.
      if (my_xdrs && xdrs != null) {
         if (Debug.on || trace_close)
            System.err.println("rpc_client: closing xdrs");
         xdrs.close();
       }
      xdrs = null;
   }


   // Common initialization
   protected void conninit(xdr_basic xdrs_arg, boolean my_xdrs_arg, 
                           long prog, long vers) {
      // cred and verf are taken from the constructor here, so they must be set before conninit
      // runs.
      call_msg = new rpc_msg();

      // set the various fields in the call message
      call_msg.ru = new rpc_msg_u();
      call_msg.ru.rm_direction = new msg_type();
      call_msg.ru.rm_direction.value = 0;   // CALL
      call_msg.ru.rm_direction__rm_cmb = new call_body();
      call_msg.ru.rm_direction__rm_cmb.cb_rpcvers = RPC_MSG_VERSION;
      call_msg.ru.rm_direction__rm_cmb.cb_prog = prog;
      call_msg.ru.rm_direction__rm_cmb.cb_vers = vers;
      call_msg.ru.rm_direction__rm_cmb.cb_cred = cred;
      call_msg.ru.rm_direction__rm_cmb.cb_verf = verf;
      xdrs = xdrs_arg;
      my_xdrs = my_xdrs_arg;
	}

   /** Answers the xdr_basic checking boolean.  <p>See <code>xdr_basic</code> for an explanation of this method's behavior.*/
   public synchronized boolean get_assert_full_frame() {
      return xdrs.get_assert_full_frame();
   }
   
   // Get reply to msg with the given XID.
   protected static rpc_msg get_rply(xdr_basic xdrs, long call_xid)
      throws IOException
   {
      /*
	   * Wait for reply
	   */
		for (;;) {
		    // Each pass reads one whole message from the stream.
		    rpc_msg msg = new rpc_msg(xdrs);
		    if (trace) {
		       System.err.println("rpc_msg.xdrin: [0] got XID " + msg.rm_xid);
			   System.err.println("rpc_msg.xdrin: [1] got direction " + msg.ru.rm_direction.value);
			   System.err.println("rpc_msg.xdrin: [2] got rp_stat " + msg.ru.rm_direction__rm_rmb.rp_stat.value);
		    }
		    switch (msg.ru.rm_direction.value) {
		       // A CALL only leaves the switch and still reaches the XID check. Only an unknown
		       // direction skips the message directly.
		       case 0:   // CALL
			   System.err.println("clnt_call: callback not supported");
		       break;
		       case 1:   // REPLY
			   break;
		       default:
			   System.err.println("clnt_call: bogus rm_directon");
			   continue;
	       }
	       // Replies for other XIDs are discarded, and the loop keeps reading until the matching
	       // one arrives or the read throws.
	       if (msg.rm_xid != call_xid) {
				continue;
		   }
	           reply_body_u rmb = msg.ru.rm_direction__rm_rmb;
		   switch (rmb.rp_stat.value) {
		      case 0:   // MSG_ACCEPTED
			  if (trace)
			     System.err.println("rpc_msg.xdrin: [3] got auth_flavor " + rmb.rp_stat__rp_ar.ar_verf.auth_flavor.value);
			  // Only ar_stat 0 returns. Every other value throws HardErrorException.
			  switch (rmb.rp_stat__rp_ar.ar_u.ar_stat.value) {
			     case 0:
			        if (trace) 
				System.err.println("get_rply: got XID " + msg.rm_xid);
		    	     return msg;
			        case 1:
			        throw new HardErrorException("PROG_UNAVAIL");
			        case 2:
			        throw new HardErrorException("PROG_MISMATCH");
			        case 4:
			        throw new HardErrorException("GARBAGE_ARGS");
				default:
				System.err.println("rpc_msg.xdrin: ar_stat " + rmb.rp_stat__rp_ar.ar_u.ar_stat);
				throw new HardErrorException("unknown ar_stat");
			  }
			case 1:   // MSG_DENIED
			  // A denied reply always throws; tracing only adds the detail.
			  if (trace) {
			     System.err.println("rj_stat = " + rmb.rp_stat__rp_dr.rj_stat.value);
			     switch (rmb.rp_stat__rp_dr.rj_stat.value) {
				case 0:
				System.err.println("RPC_MISMATCH: vers = " +
					rmb.rp_stat__rp_dr.rj_stat__rj_version.low + ".." + rmb.rp_stat__rp_dr.rj_stat__rj_version.high);
				break;
				case 1:
				System.err.println("AUTH_ERROR: why = " +
					rmb.rp_stat__rp_dr.rj_stat__rj_why.value);
				break;
			     }
			  } // end if (trace)
			  throw new MsgDeniedException("rj_stat = " + rmb.rp_stat__rp_dr.rj_stat.value);
			default:
			throw new HardErrorException("unknown rp_stat");
		   } // end switch
		} // end for(;;)
   } // end get_rply

   // lock us during XID access
   protected static synchronized long next_xid(){
       // Wraps as an unsigned 32-bit value, e.g. 0xffffffff is followed by 0.
       xid_seed = (xid_seed + 1);
       xid_seed &= 0xffffffffL;
       return xid_seed;
   }
   /** Sets xdr_basic checking behaviour.  <p>See <code>xdr_basic</code> for an explanation of this method's behavior.*/
   public synchronized void set_assert_full_frame(boolean tf) {
      xdrs.set_assert_full_frame(tf);
   }

    protected xdr_basic xdrs;
    private boolean my_xdrs;

} // end class rpc_client
