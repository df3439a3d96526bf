/*
 * Writes RPC messages with the library's XDR code and reads them back field by field. The first
 * test builds a call through rpc_client_dg and decodes it by hand in RFC 5531 order. It then opens
 * the AUTH_SYS credential body and parses the whole message again with rpc_msg. The second test
 * writes two mismatch replies through decode, which puts a marker word after each message to prove
 * rpc_msg reads exactly to the reply's last field.
 */
package sunw.jdt.cal.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

import sunw.jdt.cal.csa.AuthUser;

/** RFC 5531 layouts of the call and reply messages as the library writes and reads them. */
public class RpcMsgXdrTest {

    @Test
    public void callMessageCarriesAuthSysCredentials() throws IOException {
        AuthUser user = new AuthUser(System.getProperty("user.name"));
        // The client is built only for its call_msg. No call is made, and it is closed once the
        // bytes are taken.
        rpc_client_dg c = new rpc_client_dg("localhost", 9, 100068, 5, 1, user);
        c.call_msg.rm_xid = 0x12345678L;
        c.call_msg.ru.rm_direction__rm_cmb.cb_proc = 13;
        byte[] b = xdr_basic.xdrmem_xdrbytes(c.call_msg);
        c.close();

        xdr_membuf_priv in = new xdr_membuf_priv(b);
        assertEquals(0x12345678L, in.xdrin_u_int());    // xid
        assertEquals(0, in.xdrin_enum());                // CALL
        assertEquals(2, in.xdrin_u_int());               // rpcvers
        assertEquals(100068, in.xdrin_u_int());
        assertEquals(5, in.xdrin_u_int());
        assertEquals(13, in.xdrin_u_int());
        assertEquals(1, in.xdrin_enum());                // AUTH_SYS
        // The credential body is read here as opaque bytes and parsed on its own below.
        byte[] cred = in.xdrin_bytes();
        assertEquals(0, in.xdrin_enum());                // AUTH_NONE verifier
        assertEquals(0, in.xdrin_bytes().length);
        // Nothing may follow the verifier, so the message ends exactly at the buffer's end.
        assertEquals(b.length, in.inindex);

        xdr_membuf_priv sys = new xdr_membuf_priv(cred);
        // The stamp is skipped unchecked to reach the machine name.
        sys.xdrin_u_int();                               // stamp
        assertEquals(InetAddress.getLocalHost().getHostName(), sys.xdrin_string());
        // The uid and gid must be the ones AuthUser found for the local user.
        assertEquals(user.getUid(), sys.xdrin_u_int());
        assertEquals(user.getGid(), sys.xdrin_u_int());
        assertEquals(0, sys.xdrin_array_count());        // no extra gids
        assertEquals(cred.length, sys.inindex);

        // Parsing the same bytes with rpc_msg must give the same procedure and identical
        // credential bytes.
        rpc_msg m = new rpc_msg(new xdr_membuf_priv(b));
        assertEquals(13, m.ru.rm_direction__rm_cmb.cb_proc);
        assertEquals(1, m.ru.rm_direction__rm_cmb.cb_cred.auth_flavor.value);
        assertArrayEquals(cred, m.ru.rm_direction__rm_cmb.cb_cred.auth);
    }

    @Test
    public void mismatchRepliesAreReadUpToTheResults() throws IOException {
        reply_body_u denied = new reply_body_u();
        denied.rp_stat = new reply_stat();
        // Here rp_stat 1 goes with the rejected arm, whose version-mismatch part carries low 2 and
        // high 3.
        denied.rp_stat.value = 1;
        denied.rp_stat__rp_dr = new rejected_reply();
        denied.rp_stat__rp_dr.rj_stat = new reject_stat();
        denied.rp_stat__rp_dr.rj_stat__rj_version = new mismatch_info();
        denied.rp_stat__rp_dr.rj_stat__rj_version.low = 2;
        denied.rp_stat__rp_dr.rj_stat__rj_version.high = 3;
        rpc_msg m = decode(denied);
        assertEquals(3, m.ru.rm_direction__rm_rmb.rp_stat__rp_dr.rj_stat__rj_version.high);

        reply_body_u progMismatch = new reply_body_u();
        progMismatch.rp_stat = new reply_stat();
        // rp_stat keeps its constructed value and goes with the accepted arm. ar_stat 2 goes with
        // a mismatch_info left at its default fields.
        progMismatch.rp_stat__rp_ar = new accepted_reply();
        progMismatch.rp_stat__rp_ar.ar_verf = new opaque_auth(0);
        progMismatch.rp_stat__rp_ar.ar_u = new accept_reply_u();
        progMismatch.rp_stat__rp_ar.ar_u.ar_stat = new accept_stat();
        progMismatch.rp_stat__rp_ar.ar_u.ar_stat.value = 2;
        progMismatch.rp_stat__rp_ar.ar_u.ar_stat__mismatch_info = new mismatch_info();
        m = decode(progMismatch);
        assertEquals(2, m.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat.value);
    }

    // writes a reply with the given body and a trailing word; reads it back up to that word
    private static rpc_msg decode(reply_body_u body) throws IOException {
        rpc_msg reply = new rpc_msg();
        reply.rm_xid = 7;
        reply.ru = new rpc_msg_u();
        reply.ru.rm_direction = new msg_type();
        // Direction 1 marks a reply, which goes with rm_rmb.
        reply.ru.rm_direction.value = 1;
        reply.ru.rm_direction__rm_rmb = body;
        xdr_membuf_priv out = new xdr_membuf_priv();
        reply.xdrout(out);
        // 0xCAFE is read back right after the message. That proves rpc_msg consumed exactly the
        // reply, neither stopping short nor reading into the marker.
        out.xdrout_int(0xCAFE);

        // Only outindex bytes of outbuffer were written, so the copy is cut there.
        xdr_membuf_priv in = new xdr_membuf_priv(Arrays.copyOf(out.outbuffer, out.outindex));
        rpc_msg m = new rpc_msg(in);
        assertEquals(7, m.rm_xid);
        assertEquals(0xCAFE, in.xdrin_int());
        return m;
    }
}
