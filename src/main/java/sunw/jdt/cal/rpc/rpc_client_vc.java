/*
 * Makes RPC calls over a stream connection (xdr_vc). Each call writes the shared call header with
 * a fresh XID and the procedure number, sends the arguments with it as one record, then blocks in
 * get_rply until a reply carrying that XID arrives and its results are decoded. Every constructor
 * runs conninit before any call can be made.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;

public class rpc_client_vc extends rpc_client {

   public rpc_client_vc(String server, int port, long prog, long vers, 
                        int secu) throws IOException {
      this(server, port, prog, vers, secu, null);                  
   }
   public rpc_client_vc(String server, int port, long prog, long vers, 
                        int secu, AuthUser authUser) throws IOException {
      super(secu, authUser);
      // Passing true marks the connection as owned, so close() in rpc_client closes it; the
      // xdr_basic constructor below passes false and leaves closing to the caller.
      conninit(new xdr_vc(server, port), true, prog, vers);
      if (trace) 
         System.out.println(getClass().getName() + ": initialized");
   } // end rpc_client_vc() constructor #1

   public rpc_client_vc(xdr_basic xdrs, long prog, long vers, int secu)
      throws IOException {
   
      super(secu);
      conninit(xdrs, false, prog, vers);
      if (trace) 
         System.out.println(getClass().getName() + ": initialized");
   }

   // blocks
   public synchronized void clnt_call(int procno, xdrout_upcall ins, xdrin_upcall outs) 
      throws IOException
   {
      // set up the call message
   
      xdrs.reset_outrecord();
      // get_rply skips any reply whose XID differs, so each call takes a fresh one from the shared
      // counter, which wraps at 32 bits.
      call_msg.rm_xid = next_xid();
      call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;
      call_msg.xdrout(xdrs);
   
      if (trace) 
         System.out.println(getClass().getName() + ".clnt_call: sending call hdr");
   
      // do the stuff
      if (ins != null)  {
         if (trace) 
            System.out.println(getClass().getName() + ".clnt_call: sending args");
         ins.xdrout(xdrs);
      }
      xdrs.send_record();
   
      /* wait until we get a reply with a matching xid */
   
      if (trace) 
         System.out.println(getClass().getName() + ".clnt_call: waiting for reply");
      // The input side is reset after the call is sent and before get_rply starts decoding, so the
      // reply is read from a fresh input record.
      xdrs.reset_inrecord();
      
      rpc_msg reply = get_rply(xdrs, call_msg.rm_xid);
      if (trace) 
         System.out.println(getClass().getName() + ".clnt_call: got XID " +
                reply.rm_xid);
   
      // get the stuff
      if (trace) 
         System.out.println(getClass().getName() + ".clnt_call: getting outs");
      if (outs != null)
         outs.xdrin(xdrs);
      // This runs after outs has decoded, so it checks what the reply record holds beyond the
      // results; set_assert_full_frame switches this checking on or off.
      xdrs.assert_full_frame();
      if (trace) 
         System.out.println(getClass().getName() + ".clnt_call: done");
   } // end clnt_call
   	
} // end class rpc_client_vc
