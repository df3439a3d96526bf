/*
 * Makes a NULL call with rpc_client_dg to a one-shot UDP server thread that answers with a chosen
 * reply body, then checks which exception clnt_call raises. An accepted reply with ar_stat 1 must
 * raise HardErrorException with message PROG_UNAVAIL. A rejected reply with an auth error must
 * raise MsgDeniedException.
 */
package sunw.jdt.cal.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

import org.junit.Test;

/** Error replies to a UDP call come out of the client as the matching exceptions. */
public class RpcReplyErrorTest {

    @Test
    public void progUnavailRaisesHardError() throws IOException {
        reply_body_u body = new reply_body_u();
        body.rp_stat = new reply_stat();
        body.rp_stat__rp_ar = new accepted_reply();
        body.rp_stat__rp_ar.ar_verf = new opaque_auth(0);
        body.rp_stat__rp_ar.ar_u = new accept_reply_u();
        body.rp_stat__rp_ar.ar_u.ar_stat = new accept_stat();
        body.rp_stat__rp_ar.ar_u.ar_stat.value = 1;
        try {
            call(body);
            fail("no exception");
        } catch (HardErrorException e) {
            assertEquals("PROG_UNAVAIL", e.getMessage());
        }
    }

    @Test(expected = MsgDeniedException.class)
    public void authErrorRaisesMsgDenied() throws IOException {
        reply_body_u body = new reply_body_u();
        body.rp_stat = new reply_stat();
        body.rp_stat.value = 1;
        body.rp_stat__rp_dr = new rejected_reply();
        body.rp_stat__rp_dr.rj_stat = new reject_stat();
        body.rp_stat__rp_dr.rj_stat.value = 1;
        body.rp_stat__rp_dr.rj_stat__rj_why = new auth_stat();
        body.rp_stat__rp_dr.rj_stat__rj_why.value = 1;
        call(body);
    }

    // makes a NULL call to a server that answers it with the given reply body
    private static void call(final reply_body_u body) throws IOException {
        // Port 0 lets the system pick the port, which getLocalPort then gives to the client.
        final DatagramSocket s = new DatagramSocket(0);
        Thread server = new Thread() {
            public void run() {
                try {
                    DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
                    // Only one call is received, and the thread ends after one answer.
                    s.receive(p);
                    // The reply is built from the decoded call so it keeps the call's xid; only
                    // the direction and body are replaced.
                    rpc_msg reply = new rpc_msg(new xdr_membuf_priv(Arrays.copyOf(p.getData(), p.getLength())));
                    reply.ru.rm_direction.value = 1;
                    reply.ru.rm_direction__rm_rmb = body;
                    byte[] b = xdr_basic.xdrmem_xdrbytes(reply);
                    // The reply goes back to the address the call came from.
                    s.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
                } catch (IOException e) {
                } finally {
                    // Closing in finally frees the port even if receive or send fails.
                    s.close();
                }
            }
        };
        server.start();
        rpc_client_dg c = new rpc_client_dg("localhost", s.getLocalPort(), 100068, 5, 0);
        try {
            // Procedure 0 is called with no arguments and no results, so the exception can only
            // come from the reply body.
            c.clnt_call(0, null, null);
        } finally {
            // cleanup runs whether clnt_call returns or throws.
            c.cleanup();
        }
    }
}
