package com.sun.pdasync.Transport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * For tests: the handheld end of a socat pty pair, speaking SLP/PADP/CMP by
 * hand, with a CTransportPAD on the other end that has been through the
 * wakeup handshake.
 */
public class PtyHandheld {

    public final CTransportPAD transport;
    public int lastXid;
    private final Process socat;
    private final RandomAccessFile dev;
    private final FileInputStream in;

    public PtyHandheld() throws Exception {
        File dir = Files.createTempDirectory("pty").toFile();
        File pc = new File(dir, "pc"), hh = new File(dir, "hh");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc, "pty,raw,echo=0,link=" + hh).start();
        try {
            for (int i = 0; i < 100 && !(pc.exists() && hh.exists()); i++)
                Thread.sleep(50);
            dev = new RandomAccessFile(hh, "rw");
            in = new FileInputStream(dev.getFD());
            transport = new CTransportPAD(false);
            if (transport.MakePlatformSerialPort(pc.getPath()) != 0)
                throw new IOException("cannot open " + pc);

            // wakeup (CMP 1.1, 38400 baud); the PC acks it and sends a CMP init, which we ack
            writeFrame(0xFF, new byte[] {1, (byte) 0xC0, 0, 10, 1, 0, 1, 1, 0, 0, 0, 0, (byte) 0x96, 0});
            transport.m_padState = CTransportPAD.PAD_STATE_LISTENNING;
            long end = System.currentTimeMillis() + 5000;
            while (transport.PollConnection() != 0 && System.currentTimeMillis() < end)
                Thread.sleep(50);
            FutureTask<Long> establish = pc(() -> transport.EstablishConnection());
            receiveTransaction();
            if (establish.get() != 0)
                throw new IOException("no connection");
        } catch (Exception e) {
            socat.destroy();
            throw e;
        }
    }

    /** Runs a PC-side call in its own thread. */
    public static <T> FutureTask<T> pc(Callable<T> call) {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        return task;
    }

    public static int crc16(byte[] b, int off, int n) {  // CRC-16/XMODEM
        int crc = 0;
        for (int i = off; i < off + n; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++)
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        return crc;
    }

    public void write(byte[] bytes) throws IOException {
        dev.write(bytes);
    }

    public void writeFrame(int xid, byte[] padp) throws IOException {
        byte[] f = new byte[12 + padp.length];
        f[0] = (byte) 0xBE; f[1] = (byte) 0xEF; f[2] = (byte) 0xED;
        f[3] = 3; f[4] = 3; f[5] = 2;
        f[6] = (byte) (padp.length >> 8); f[7] = (byte) padp.length; f[8] = (byte) xid;
        for (int i = 0; i < 9; i++)
            f[9] += f[i];
        System.arraycopy(padp, 0, f, 10, padp.length);
        int crc = crc16(f, 0, 10 + padp.length);
        f[10 + padp.length] = (byte) (crc >> 8);
        f[11 + padp.length] = (byte) crc;
        write(f);
    }

    private int readByte(long deadline) throws Exception {
        while (in.available() == 0) {
            if (System.currentTimeMillis() > deadline)
                throw new IOException("nothing from the PC");
            Thread.sleep(2);
        }
        return in.read();
    }

    /** The next whole SLP frame the PC sent: header, data, CRC. */
    public byte[] readFrame() throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        int[] sig = {0xBE, 0xEF, 0xED};
        for (int s = 0; s < 3; ) {
            int b = readByte(deadline);
            s = b == sig[s] ? s + 1 : (b == 0xBE ? 1 : 0);
        }
        byte[] f = new byte[10];
        f[0] = (byte) 0xBE; f[1] = (byte) 0xEF; f[2] = (byte) 0xED;
        for (int i = 3; i < 10; i++)
            f[i] = (byte) readByte(deadline);
        f = Arrays.copyOf(f, 12 + (((f[6] & 0xFF) << 8) | (f[7] & 0xFF)));
        for (int i = 10; i < f.length; i++)
            f[i] = (byte) readByte(deadline);
        return f;
    }

    /** Reads the PADP fragments of the PC's next transaction, acking each; returns them (whole frames). */
    public byte[][] receiveFragments() throws Exception {
        byte[][] frags = new byte[0][];
        byte[] f;
        do {
            do {
                f = readFrame();
            } while (f[10] != 1);  // skip tickles and acks
            writeFrame(f[8] & 0xFF, new byte[] {2, f[11], f[12], f[13]});
            frags = Arrays.copyOf(frags, frags.length + 1);
            frags[frags.length - 1] = f;
            lastXid = f[8] & 0xFF;
        } while ((f[11] & 0x40) == 0);
        return frags;
    }

    /** The data of the PC's next transaction. */
    public byte[] receiveTransaction() throws Exception {
        byte[] data = new byte[0];
        for (byte[] f : receiveFragments()) {
            int n = data.length;
            data = Arrays.copyOf(data, n + f.length - 16);
            System.arraycopy(f, 14, data, n, f.length - 16);
        }
        return data;
    }

    /** Sends a transaction in fragments of at most 1024 bytes, waiting for the PC's ack of each. */
    public void sendTransaction(int xid, byte[] data) throws Exception {
        int off = 0;
        do {
            int n = Math.min(1024, data.length - off);
            int size = off == 0 ? data.length : off;
            byte[] p = new byte[4 + n];
            p[0] = 1;
            p[1] = (byte) ((off == 0 ? 0x80 : 0) | (off + n == data.length ? 0x40 : 0));
            p[2] = (byte) (size >> 8);
            p[3] = (byte) size;
            System.arraycopy(data, off, p, 4, n);
            writeFrame(xid, p);
            byte[] ack;
            do {
                ack = readFrame();
            } while (ack[10] != 2);
            off += n;
        } while (off < data.length);
    }

    public void close() throws IOException {
        transport.stopTheTimer();
        transport.getSerialPort().ClosePort();
        dev.close();
        socat.destroy();
    }
}
