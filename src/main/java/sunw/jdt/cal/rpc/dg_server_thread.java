/*
 * Handles one datagram RPC call and then closes the stream. The constructor prebuilds a reply
 * header once. run decodes the call header, then lets the service decode the arguments and compute
 * a result. It then sends the header with the call's xid, followed by any result, as one record.
 * EOF and I/O errors end the call quietly, and the stream is closed either way.
 */
package sunw.jdt.cal.rpc;

import java.io.EOFException;
import java.io.IOException;

class dg_server_thread extends Thread {
	xdr_dg xdrs;
	svc_upcall_priv svc;
	rpc_msg out_msg;
	boolean trace = false;

	public dg_server_thread(xdr_dg xdrs_arg, svc_upcall_priv svc_arg) {
		super("rpc_server_dg");
		xdrs = xdrs_arg;
		svc = svc_arg;
		out_msg = new rpc_msg();
		// Placeholder; run overwrites it with the xid of each incoming call.
		out_msg.rm_xid = (long) 0;

		out_msg.ru = new rpc_msg_u();
		out_msg.ru.rm_direction = new msg_type();
		// reply
		out_msg.ru.rm_direction.value = 1;

		out_msg.ru.rm_direction__rm_rmb = new reply_body_u();
		out_msg.ru.rm_direction__rm_rmb.rp_stat = new reply_stat();
		// message accepted
		out_msg.ru.rm_direction__rm_rmb.rp_stat.value =
		0;

		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar =
		new accepted_reply();
		// Reply verifier built with opaque_auth(0); the same verifier goes on every reply.
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_verf =
		new opaque_auth(0);
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u =
		new accept_reply_u();
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat =
		new accept_stat();
		// success
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat.value =
		0;

		if (trace) {
		System.out.println(this.getClass().getName() +
			": got connection from clnt");
		}
	}
	public void run() {
		try {
		  if (trace) System.out.println(this.getClass().getName() +
			  ".run: waiting for in_msg");
		  // Decoding the header leaves the stream positioned at the procedure arguments, which
		  // dispatch reads next.
		  rpc_msg in_msg = new rpc_msg(xdrs);
		  int procno =
			(int)in_msg.ru.rm_direction__rm_cmb.cb_proc;
		  if (trace) System.out.println(this.getClass().getName() +
			  ".run: got in_msg");

		  // hand the call to the service
		  xdrout_upcall obj = svc.dispatch(procno, xdrs);
		  // Checked after dispatch has consumed the arguments and before any reply bytes are
		  // written.
		  xdrs.assert_full_frame();

		  if (trace) System.out.println(this.getClass().getName() +
			  ".run: sending rply");

		  // send the reply header, then any results
		  out_msg.rm_xid = in_msg.rm_xid;
		  out_msg.xdrout(xdrs);
		  if (obj != null) {
		  if (trace) System.out.println(this.getClass().getName() +
			    ".run: sending results");
			obj.xdrout(xdrs);
		  } else {
			if (trace) System.out.println(this.getClass().getName() +
				".run: NO result to send");
		  }
		  // Clears the input record before the reply record is flushed.
		  xdrs.reset_inrecord();
		  xdrs.send_record();

		} catch (EOFException e) {
		if (trace) System.out.println(this.getClass().getName() +
			".run: got EOF");

		} catch (IOException e) {
		if (trace) System.out.println(this.getClass().getName() +
			".run: got exception");
		if (trace) e.printStackTrace();

		} finally {
		try {
			// Runs on success and on every caught error, so each thread closes its stream exactly
			// once.
			xdrs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
}
