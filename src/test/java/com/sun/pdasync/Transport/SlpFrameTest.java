package com.sun.pdasync.Transport;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SLP frames: the PC's header checksum and CRC, and which frames it takes in. */
public class SlpFrameTest {

    static PtyHandheld hh;

    @BeforeClass
    public static void connect() throws Exception {
        hh = new PtyHandheld();  // the PC took our wakeup frame and acked it
    }

    @AfterClass
    public static void close() throws Exception {
        if (hh != null)
            hh.close();
    }

    @Test
    public void frameCarriesChecksumAndCrcAndBadFramesAreSkipped() throws Exception {
        hh.transport.TickleTimer();
        byte[] f = hh.readFrame();
        int sum = 0;
        for (int i = 0; i < 9; i++)
            sum += f[i] & 0xFF;
        assertEquals(sum & 0xFF, f[9] & 0xFF);
        int n = f.length;
        assertEquals(PtyHandheld.crc16(f, 0, n - 2), ((f[n - 2] & 0xFF) << 8) | (f[n - 1] & 0xFF));

        hh.write(f);
        assertEquals(0, hh.transport.ReadFramePacket(hh.transport.m_InFrame, (short) 200));

        byte[] badSum = f.clone();
        badSum[9]++;
        hh.write(badSum);
        assertEquals(0x2001, hh.transport.ReadFramePacket(hh.transport.m_InFrame, (short) 200));

        byte[] badCrc = f.clone();
        badCrc[n - 1]++;
        hh.write(badCrc);
        assertEquals(0x2001, hh.transport.ReadFramePacket(hh.transport.m_InFrame, (short) 200));
    }
}
