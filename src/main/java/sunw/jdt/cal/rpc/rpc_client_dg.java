package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

public class rpc_client_dg extends rpc_client {

    private static final int MAXRESENDS = 4;

   public rpc_client_dg(String server, int port, long prog, long vers, int sec) throws IOException {
      this(server, port, prog, vers, sec, null);
   }
   public rpc_client_dg(String server, int port, long prog, long vers, int sec, AuthUser authUser) throws IOException {
      super(sec, authUser);
      conninit(new xdr_dg(server, port), true, prog, vers);
   } // end rpc_client_dg() constructor #1

   public rpc_client_dg(xdr_basic xdrs, long prog, long vers, int sec) throws IOException
   {
      super(sec);    // throws IOException
      conninit(xdrs, false, prog, vers);
   }

   public synchronized void clnt_call(int procno, xdrout_upcall ins, xdrin_upcall outs) 
      throws IOException
   {
	  // Calls need an xdr_dg transport for recv with a timeout. An xdrs of another type given to
	  // the third constructor fails here with ClassCastException.
	  xdr_dg dg = (xdr_dg ) xdrs;   // for using extra dg methods
      // set up the call message
   
      xdrs.reset_outrecord();
      // Each call takes a new xid, and get_rply is given it to match the reply.
      call_msg.rm_xid = next_xid();
      call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;
      call_msg.xdrout(xdrs);
   
      // do the parameters serially
      if (Debug.on || trace)
         System.err.println(getClass().getName() + ".clnt_call: sending args");
      if (ins != null)
         ins.xdrout(xdrs);
      xdrs.send_record();
   
      /* wait until we get a reply with a matching xid
         or we timeout, and resend */
   
      if (Debug.on || trace)
         System.err.println(getClass().getName() + ".clnt_call: waiting for reply");
      int resends = 0;
   
      // Each wait lasts 5000 ms, so the call gives up after four silent waits, about 20 seconds.
      while (resends < MAXRESENDS)
	     {
   	     if (!dg.recv(5000L)) {
            // timed out: resend the last message sent
            xdrs.send_record();
            ++resends;
            continue;
         }
		 if (Debug.on || trace)
            System.err.println(getClass().getName() + ".clnt_call: got rply msg");
         rpc_msg reply = get_rply(xdrs, call_msg.rm_xid);
         if (Debug.on || trace)
            System.err.println(getClass().getName() + ".clnt_call: got XID " +
                   reply.rm_xid + " instead of " + call_msg.rm_xid);
         break;
      }
      // A break leaves resends below the limit, so equality here means every wait timed out.
      if (resends == MAXRESENDS)
         throw new MaxResendException("reached maximum number of resend");

      // get the stuff
      if (Debug.on || trace) 
         System.err.println(getClass().getName() + ".clnt_call: getting outs");
      if (outs != null)
         outs.xdrin(xdrs);
      // This runs after outs so the check covers the whole decoded reply.
      xdrs.assert_full_frame();
      if (Debug.on || trace) 
         System.err.println(getClass().getName() + ".clnt_call: done");
   } // end clnt_call

} // end class rpc_client_dg
