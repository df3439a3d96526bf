package com.sun.pdasync.Transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import java.util.concurrent.FutureTask;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** PADP: transactions over 1024 bytes go in fragments, both ways. */
public class PadpTest {

    static PtyHandheld hh;

    @BeforeClass
    public static void connect() throws Exception {
        hh = new PtyHandheld();
    }

    @AfterClass
    public static void close() throws Exception {
        if (hh != null)
            hh.close();
    }

    static byte[] data(int n) {
        byte[] d = new byte[n];
        for (int i = 0; i < n; i++)
            d[i] = (byte) (i * 7);
        return d;
    }

    static int size(byte[] frame) {
        return ((frame[12] & 0xFF) << 8) | (frame[13] & 0xFF);
    }

    @Test
    public void sendSplitsIntoFirstAndLastFragments() throws Exception {
        final byte[] sent = data(1500);
        FutureTask<Long> send = PtyHandheld.pc(() -> hh.transport.SendTransaction((byte) 3, sent, (short) 1500, (byte) 9));
        byte[][] frags = hh.receiveFragments();
        assertEquals(0L, (long) send.get());

        assertEquals(2, frags.length);
        assertEquals(0x80, frags[0][11] & 0xFF);     // first: flag 0x80, size = total
        assertEquals(1500, size(frags[0]));
        assertEquals(4 + 1024, frags[0].length - 12);
        assertEquals(0x40, frags[1][11] & 0xFF);     // last: flag 0x40, size = offset
        assertEquals(1024, size(frags[1]));
        assertEquals(4 + 476, frags[1].length - 12);
        assertEquals(9, frags[1][8]);
    }

    @Test
    public void receiveJoinsFragments() throws Exception {
        final BufferedBytes resp = new BufferedBytes();
        final int[] respSize = new int[1];
        final byte[] xid = {7};
        FutureTask<Long> recv = PtyHandheld.pc(() -> hh.transport.ReceiveTransactionResp(resp, respSize, xid));
        byte[] sent = data(2100);
        hh.sendTransaction(7, sent);
        assertEquals(0L, (long) recv.get());
        assertEquals(2100, respSize[0]);
        assertArrayEquals(sent, resp.bytes);
    }
}
