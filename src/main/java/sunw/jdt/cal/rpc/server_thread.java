/*
 * Serves one accepted stream connection on its own thread, answering calls in order until the
 * client disconnects. For each call it decodes the call header, lets the service's dispatch read
 * the arguments and return a result encoder, then sends the preset reply header with the call's
 * XID, followed by the results, as one record. Every reply is marked as accepted with success.
 */
package sunw.jdt.cal.rpc;

import java.io.EOFException;
import java.io.IOException;

class server_thread extends Thread {

   public server_thread(xdr_vc xdrs_arg, svc_upcall_priv svc_arg) {
      super("rpc_server");
      xdrs = xdrs_arg;
      svc = svc_arg;

      // preset the reply header: accepted, success, null verifier
      out_msg = new rpc_msg();
      // This XID is overwritten with each incoming call's XID before encoding, so this one header
      // object serves every reply on the connection.
      out_msg.rm_xid = 0;
      out_msg.ru = new rpc_msg_u();
      out_msg.ru.rm_direction = new msg_type();
      // Direction 1 (REPLY), rp_stat 0 (MSG_ACCEPTED) and ar_stat 0 are the values that get_rply
      // on the client takes as a successful reply.
      out_msg.ru.rm_direction.value = 1;
      out_msg.ru.rm_direction__rm_rmb = new reply_body_u();
      out_msg.ru.rm_direction__rm_rmb.rp_stat = new reply_stat();
      out_msg.ru.rm_direction__rm_rmb.rp_stat.value = 0;
      out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar = new accepted_reply();
      out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_verf = new opaque_auth(0);
      out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u = new accept_reply_u();
      out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat = new accept_stat();
      out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat.value = 0;
      if (trace)
         System.err.println(getClass().getName() + 
                            ": got connection from clnt");
   }

    xdr_vc xdrs;
    svc_upcall_priv svc;
    rpc_msg out_msg;
    boolean trace = false;

   public void run()
   {
      try {
	 for (;;) {
            if (trace)
               System.err.println(getClass().getName() + ".run: waiting for in_msg");
            rpc_msg in_msg = new rpc_msg(xdrs);
            // cb_proc is narrowed to int for dispatch; the call's program and version fields are
            // not checked here.
            int procno = (int) in_msg.ru.rm_direction__rm_cmb.cb_proc;
            if (trace)
               System.err.println(getClass().getName() + ".run: got in_msg");
        
	    // call server's dispatcher
            xdrout_upcall obj = svc.dispatch(procno, xdrs);
            // dispatch decodes the arguments from the same stream, so this check comes after it
            // and before any reply bytes are written.
            xdrs.assert_full_frame();
        
            if (trace)
               System.err.println(getClass().getName() + ".run: sending rply");
        
	    // send reply
            out_msg.rm_xid = in_msg.rm_xid;
            out_msg.xdrout(xdrs);
        
            // send the data
            if (obj != null) {
               if (trace)
                  System.err.println(getClass().getName() + ".run: sending results");
               obj.xdrout(xdrs);
	    }
            // The input record is reset only after the call has been fully read and answered, so
            // the next loop iteration reads the next call.
            xdrs.reset_inrecord();
            xdrs.send_record();
	}
      }
      catch (EOFException e) {
	 // EOF ends the loop when the client closes the connection, and the thread exits quietly.
	 if (trace) {
            System.err.println(getClass().getName() + ".run: got EOF");
	 }
      } 
      catch (IOException e) {
         if (trace) {
            System.err.println(getClass().getName() + ".run: got exception");
	 }
	 // Any other IOException, raised while reading a call or writing a reply, also ends this
	 // connection's thread, after printing the trace.
	 e.printStackTrace();
      }
   }

} // end class server_thread
