/*
 * Runs an RPC service over UDP as a thread that owns one DatagramSocket. Its run loop receives
 * each packet, wraps it in an xdr_dg and hands it to a new dg_server_thread together with the
 * service, so calls are handled concurrently. The first constructor also registers the socket's
 * port with the portmapper.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class rpc_server_dg extends Thread {

        protected static boolean trace = false;   // turn off tracing

   public rpc_server_dg(long prog, long vers, svc_upcall_priv svc)
      throws IOException {

      super();
          msvc = svc;

      // No port is given, so the system picks one; pm_register then advertises it under prog and
      // vers for the datagram transport.
      anchor = new DatagramSocket();
      pm_register(prog, vers, anchor.getLocalPort());
   }

   // with DatagramSocket
   public rpc_server_dg(long prog, long vers, svc_upcall_priv svc, int port)
      throws IOException {

      super();
      if (trace) {
         System.out.println("rpc_server_dg constructor with port# called");
         System.out.println("port = " + port);
      }

          msvc = svc;

      // This constructor binds the given port and never calls pm_register.
      anchor = new DatagramSocket(port);
      
      if (trace)
         System.out.println("port with datagramsocket = " + (anchor.getLocalPort()));
   }

    protected DatagramSocket anchor;
    svc_upcall_priv msvc;

    private static void pm_register(long prog, long vers, int port)
      throws IOException {

   boolean reliable = false;

   if (trace) System.out.println("rpc_server_dg: registering on port " + port);

   portmapper pm = new portmapper();
   try {
      // Passing reliable as false registers the datagram transport. A false result becomes an
      // IOException from the constructor, and the finally block still closes pm.
      boolean ok = pm.setport(prog, vers, reliable, port);
      if (! ok) 
         throw new IOException("pm_register.setport: failed");
   }
   finally {
      pm.close();
   }

   }

   public void run() {
      for (;;) {
         try {
            // Each packet gets a new 4096-byte buffer because it is handed to its own thread;
            // DatagramSocket.receive truncates a longer datagram to 4096 bytes.
            DatagramPacket pkt = new DatagramPacket(new byte[4096], 4096);
            anchor.receive(pkt);
            if (trace) {
               System.out.println("rpc_server_dg: received packet");
               System.out.println("length: " + pkt.getLength()); 
            }

            xdr_dg xdrs = new xdr_dg(pkt);

           // spawn off a new thread to parse this packet
           Thread t = new dg_server_thread(xdrs, msvc);
           t.start();
         } // try
         catch(Exception e) {
          e.printStackTrace();
          // Errors are printed and the loop continues; it ends only once the socket is closed,
          // because that makes receive fail.
          if (anchor.isClosed())
             return;
         }
      }
    } // end run    

} // end class rpc_server_dg
