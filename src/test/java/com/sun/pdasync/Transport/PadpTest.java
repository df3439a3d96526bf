/*
 * Sends a 2100-byte transaction over a file-backed transport and checks the three fragments it
 * writes. Then it appends the same fragments to the port and checks that receiving joins them back
 * into the original bytes. The loopback port from SlpFrameTest makes every written frame readable
 * again, so one file serves both directions.
 */
package com.sun.pdasync.Transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** PADP: transactions over 1024 bytes go in fragments, both ways. */
public class PadpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads a big-endian unsigned 16-bit value at index i, so the bytes 0x08 0x34 give 2048 + 52 =
     * 2100.
     */
    static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    @Test(timeout = 60000)
    public void sendSplitsAndReceiveJoinsFragments() throws Exception {
        File port = tmp.newFile("port");
        CTransportPAD t = SlpFrameTest.loopback(port);
        try {
            byte[] sent = new byte[2100];
            for (int i = 0; i < sent.length; i++)
                sent[i] = (byte) (i * 7);
            // each fragment comes back on the port: a data packet with its id counts as its ack
            assertEquals(0, t.SendTransaction((byte) 3, sent, (short) sent.length, (byte) 9));
            byte[] wire = Files.readAllBytes(port.toPath());
            // 2100 bytes split as 1024 + 1024 + 52. The first fragment carries the total 2100, and
            // the later ones carry their offsets 1024 and 2048.
            int[][] frags = {{0x80, 2100, 1024}, {0, 1024, 1024}, {0x40, 2048, 52}};  // flags, total or offset, bytes
            int off = 0;
            for (int[] frag : frags) {
                assertEquals(9, wire[off + 8]);
                assertEquals(frag[0], wire[off + 11] & 0xFF);
                assertEquals(frag[1], u16(wire, off + 12));
                // The length at bytes 6-7 counts four bytes of fragment header plus the payload,
                // so a full fragment shows 1028.
                assertEquals(4 + frag[2], u16(wire, off + 6));
                // Each frame adds 12 bytes around that length, so the frames take 1040, 1040 and
                // 68 bytes, 2148 in all, and that must be the whole file.
                off += 12 + u16(wire, off + 6);
            }
            assertEquals(wire.length, off);

            Files.write(port.toPath(), wire, StandardOpenOption.APPEND);  // the same fragments, now to receive
            BufferedBytes resp = new BufferedBytes();
            int[] respSize = new int[1];
            // The one-byte array passes 9, the same value every fragment carries at byte 8.
            assertEquals(0, t.ReceiveTransactionResp(resp, respSize, new byte[] {9}));
            assertEquals(2100, respSize[0]);
            assertArrayEquals(sent, resp.bytes);
        } finally {
            // Closing in finally releases the port file even when an assertion fails.
            t.getSerialPort().ClosePort();
        }
    }
}
