/*
 * Has a file-backed transport write one frame, then checks its header checksum and trailing CRC
 * byte by byte. It then appends copies with one damaged byte and checks that ReadFramePacket no
 * longer returns 0 for them. loopback is shared with PadpTest, which needs the same readable port.
 */
package com.sun.pdasync.Transport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SLP frames: the PC's header checksum and CRC, and which frames it takes in. */
public class SlpFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A connected transport on a plain file as its port: it reads back what it writes, and what a test appends. */
    static CTransportPAD loopback(File port) {
        CTransportPAD t = new CTransportPAD(false);
        // A result of 0 means the port opened; anything else fails here rather than in a later
        // read.
        assertEquals(0, t.MakePlatformSerialPort(port.getPath()));
        // The state is set directly rather than reached through a handshake with a device.
        t.m_padState = (short) CTransportPAD.PAD_STATE_CONNECTED;
        return t;
    }

    /**
     * Computes a bitwise CRC over the first n bytes, most significant bit first, with polynomial
     * 0x1021 and start value 0. The mask keeps the value at 16 bits after each shift, and n of 0
     * gives 0.
     */
    static int crc16(byte[] b, int n) {  // CRC-16/XMODEM
        int crc = 0;
        for (int i = 0; i < n; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++)
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        return crc;
    }

    @Test(timeout = 60000)
    public void frameCarriesChecksumAndCrcAndBadFramesAreSkipped() throws Exception {
        File port = tmp.newFile("port");
        CTransportPAD t = loopback(port);
        try {
            // TickleTimer is used here only for the frame it writes to the port.
            t.TickleTimer();
            byte[] f = Files.readAllBytes(port.toPath());
            int sum = 0;
            // The header checksum is the low byte of the sum of bytes 0-8, so a sum of 0x1A3 puts
            // 0xA3 at byte 9.
            for (int i = 0; i < 9; i++)
                sum += f[i] & 0xFF;
            assertEquals(sum & 0xFF, f[9] & 0xFF);
            int n = f.length;
            // The CRC covers every byte before it and is stored high byte first in the last two
            // bytes.
            assertEquals(crc16(f, n - 2), ((f[n - 2] & 0xFF) << 8) | (f[n - 1] & 0xFF));
            // The good frame just written is read back and accepted.
            assertEquals(0, t.ReadFramePacket(t.m_InFrame, (short) 200));

            byte[] badSum = f.clone();
            badSum[9]++;
            Files.write(port.toPath(), badSum, StandardOpenOption.APPEND);
            // Only the checksum byte differs from the good frame, so the changed result comes from
            // the checksum test alone.
            assertEquals(0x2001, t.ReadFramePacket(t.m_InFrame, (short) 200));

            byte[] badCrc = f.clone();
            badCrc[n - 1]++;
            Files.write(port.toPath(), badCrc, StandardOpenOption.APPEND);
            // This time only the CRC's low byte differs, so the CRC test alone rejects the frame.
            assertEquals(0x2001, t.ReadFramePacket(t.m_InFrame, (short) 200));
        } finally {
            t.getSerialPort().ClosePort();
        }
    }
}
