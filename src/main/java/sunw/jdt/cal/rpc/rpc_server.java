package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.net.ServerSocket;

public class rpc_server {

   protected static boolean trace = false;    // turn off tracing

   // Does not return
   public rpc_server(long prog, long vers, svc_upcall_priv svc)
      throws IOException {
      // By default the port is registered with the portmapper.
      this(prog, vers, svc, true);
   }

   // Does not return
   public rpc_server(long prog, long vers, svc_upcall_priv svc, ServerSocket io)
      throws IOException {
      // A caller-supplied socket is never registered, and it is not closed here if init throws.
      init(prog, vers, svc, io, false);
   } 

   // Does not return - just accept
   public rpc_server(long prog, long vers, svc_upcall_priv svc, boolean register)
      throws IOException
   {
      // Port 0 lets the system pick a free port, and get_local_port reports which one.
      ServerSocket io = new ServerSocket(0);
      try {
         init(prog, vers, svc, io, register);
      } catch (IOException e) {
            // Closes the socket opened above before rethrowing the first error, including one from
            // accept.
            try {
               io.close();   // ignore io exception
            } 
		    catch (IOException e1) {
            }
         throw e;
      }
   }

   /* returns the port on which this server is accepting RPCs */
   public synchronized long get_local_port()
   {
  
	 // anchor is null until init assigns it.
	 return anchor.getLocalPort();
   }

    protected ServerSocket anchor;


   // does not return!
   protected void init(long prog, long vers, svc_upcall_priv svc, ServerSocket io, boolean register)
      throws IOException {
         boolean reliable = true;
         anchor = io;
         if (register) {
            pm_register(prog, vers, anchor.getLocalPort(), reliable);
         }
         // Loops until accept throws, with one thread per connection.
         for (;;) {
            xdr_vc xdrs = new xdr_vc(anchor.accept());

            // spawn off a new thread to service this new connection
            server_thread t = new server_thread(xdrs, svc);
            t.start();
         }
   }

         private static void pm_register(long prog, long vers, 
         int port, boolean reliable) 
         throws IOException {
   if (trace)
      System.err.println("registering on port " + port);

   portmapper pm = new portmapper();
   try {
      // Clears any existing mapping for prog and vers before setting the new port.
      pm.unsetport(prog, vers, reliable);
      boolean ok = pm.setport(prog, vers, reliable, port);
      if (! ok) 
         throw new IOException("register.setport: failed");
   } 
   finally {
      // The portmapper is closed even when setport fails.
      pm.close();
   }
   }

} // end class rpc_server
