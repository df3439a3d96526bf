/*
 * Stands in for a Palm handheld in its cradle: the handheld's serial link.
 * Speaks SLP frames carrying PADP packets on one end of a pseudo-terminal
 * pair (made by socat); the PC program sits on the other end.
 *
 * SLP frame: BE EF ED, dest, src, type (2 = PADP), size u16, xid, checksum
 * (sum of the 9 bytes before it), data, CRC-16 (0x1021, seed 0) of header
 * and data, all big-endian.  PADP: type (1 data, 2 ack, 4 tickle, 8 abort),
 * flags (0x80 first, 0x40 last), size u16 (first fragment: total size,
 * later ones: offset), data of at most 1024 bytes.
 */
package handheld;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Link {

    public static final int MAX_FRAGMENT = 1024;
    static final int ACK_WAIT_MS = 2000;
    static final int SEND_TRIES = 6;

    /** One PADP packet as received. */
    public static class Packet {
        public int xid, type, flags, size;
        public byte[] data;
    }

    private final InputStream in;
    private final OutputStream out;
    private final LinkedBlockingQueue<Packet> dataQueue = new LinkedBlockingQueue<Packet>();
    private final LinkedBlockingQueue<Packet> ackQueue = new LinkedBlockingQueue<Packet>();
    private volatile boolean closed;
    private volatile long lastHeard = System.currentTimeMillis();
    private boolean trace;

    public Link(InputStream in, OutputStream out, boolean trace) {
        this.in = in;
        this.out = out;
        this.trace = trace;
        Thread reader = new Thread(new Runnable() {
            public void run() { readLoop(); }
        }, "handheld-link-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public boolean isClosed() { return closed; }

    /** When the last good frame (of any kind, tickles too) came in. */
    public long lastHeard() { return lastHeard; }

    // ------------------------------------------------------------- receive

    private int next() throws IOException {
        int b = in.read();
        if (b < 0)
            throw new EOFException();
        return b;
    }

    private void readLoop() {
        try {
            int s0 = 0, s1 = 0;
            for (;;) {
                int b = next();
                if (!(s0 == 0xBE && s1 == 0xEF && b == 0xED)) {
                    s0 = s1;
                    s1 = b;
                    continue;
                }
                s0 = s1 = 0;
                byte[] frame = new byte[10];
                frame[0] = (byte) 0xBE;
                frame[1] = (byte) 0xEF;
                frame[2] = (byte) 0xED;
                for (int i = 3; i < 10; i++)
                    frame[i] = (byte) next();
                int sum = 0;
                for (int i = 0; i < 9; i++)
                    sum += frame[i] & 0xFF;
                if ((sum & 0xFF) != (frame[9] & 0xFF))
                    continue;                       // bad header: look for the next frame
                int size = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
                if (size > MAX_FRAGMENT + 4)
                    continue;
                byte[] all = new byte[10 + size];
                System.arraycopy(frame, 0, all, 0, 10);
                for (int i = 0; i < size; i++)
                    all[10 + i] = (byte) next();
                int crc = (next() << 8) | next();
                if (crc != crc16(all, all.length) || frame[5] != 2 || size < 4)
                    continue;                       // bad CRC or not PADP: dropped
                lastHeard = System.currentTimeMillis();
                Packet p = new Packet();
                p.xid = frame[8] & 0xFF;
                p.type = all[10] & 0xFF;
                p.flags = all[11] & 0xFF;
                p.size = ((all[12] & 0xFF) << 8) | (all[13] & 0xFF);
                p.data = new byte[size - 4];
                System.arraycopy(all, 14, p.data, 0, size - 4);
                log("in  xid=" + p.xid + " type=" + p.type + " flags=0x" + Integer.toHexString(p.flags)
                    + " size=" + p.size + " bytes=" + p.data.length);
                switch (p.type) {
                case 1:
                    // every data fragment is acknowledged at once, before any reply
                    sendPadp(p.xid, 2, p.flags, p.size, new byte[0], 0, 0);
                    dataQueue.put(p);
                    break;
                case 2:
                    ackQueue.put(p);
                    break;
                case 8:
                    dataQueue.put(p);           // abort: the session sees it
                    break;
                default:
                    break;                      // tickles are ignored
                }
            }
        } catch (Exception e) {
            log("link closed: " + e);
        } finally {
            closed = true;
            Packet eof = new Packet();
            eof.type = -1;
            dataQueue.offer(eof);
        }
    }

    /** Next data (or abort) packet, or null after the timeout. Type -1 means the line is gone. */
    public Packet receive(long timeoutMs) throws InterruptedException {
        Packet p = dataQueue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        if (p != null && p.type == -1)
            dataQueue.offer(p);                 // keep telling every later caller
        return p;
    }

    public void drain() {
        Packet p;
        while ((p = dataQueue.peek()) != null && p.type != -1)
            dataQueue.poll();
        ackQueue.clear();
    }

    /**
     * Receives one whole transaction (all its fragments) with any xid.
     * Returns null on timeout or when the line is gone; packet.type 8 on abort.
     */
    public Packet receiveTransaction(long timeoutMs) throws InterruptedException {
        Packet first;
        do {
            first = receive(timeoutMs);
            if (first == null || first.type != 1)
                return first;
        } while ((first.flags & 0x80) == 0);    // a stray later fragment: skip it
        if ((first.flags & 0x40) != 0 && first.data.length >= first.size) {
            if (first.data.length > first.size) {
                byte[] d = new byte[first.size];
                System.arraycopy(first.data, 0, d, 0, first.size);
                first.data = d;
            }
            return first;
        }
        byte[] whole = new byte[first.size];
        int got = Math.min(first.data.length, whole.length);
        System.arraycopy(first.data, 0, whole, 0, got);
        while (got < whole.length) {
            Packet p = receive(Math.max(timeoutMs, 10000));     // the rest follows at once
            if (p == null || p.type != 1)
                return p;
            if (p.xid != first.xid || (p.flags & 0x80) != 0 || p.size != got)
                continue;                       // repeated or foreign fragment
            int n = Math.min(p.data.length, whole.length - got);
            System.arraycopy(p.data, 0, whole, got, n);
            got += n;
        }
        first.data = whole;
        first.size = whole.length;
        return first;
    }

    // ---------------------------------------------------------------- send

    /**
     * Sends a transaction with the given xid, in fragments of at most 1024
     * bytes, each resent until the PC acknowledges it. Returns false when
     * a fragment stays unacknowledged.
     */
    public boolean sendTransaction(int xid, byte[] data) throws IOException, InterruptedException {
        return sendTransaction(xid, data, SEND_TRIES, ACK_WAIT_MS);
    }

    public boolean sendTransaction(int xid, byte[] data, int tries, long ackWaitMs)
            throws IOException, InterruptedException {
        int sent = 0;
        do {
            int n = Math.min(MAX_FRAGMENT, data.length - sent);
            int flags = (sent == 0 ? 0x80 : 0) | (sent + n == data.length ? 0x40 : 0);
            int size = sent == 0 ? data.length : sent;
            boolean acked = false;
            for (int t = 0; t < tries && !acked; t++) {
                ackQueue.clear();
                sendPadp(xid, 1, flags, size, data, sent, n);
                long end = System.currentTimeMillis() + ackWaitMs;
                long left;
                while (!acked && (left = end - System.currentTimeMillis()) > 0) {
                    Packet a = ackQueue.poll(left, TimeUnit.MILLISECONDS);
                    if (closed)
                        return false;
                    if (a != null && a.xid == xid)
                        acked = true;
                }
            }
            if (!acked)
                return false;
            sent += n;
        } while (sent < data.length);
        return true;
    }

    public synchronized void sendPadp(int xid, int type, int flags, int size,
                                       byte[] data, int off, int len) throws IOException {
        byte[] f = new byte[10 + 4 + len + 2];
        f[0] = (byte) 0xBE;
        f[1] = (byte) 0xEF;
        f[2] = (byte) 0xED;
        f[3] = 3;                               // dest: DLP socket
        f[4] = 3;                               // src
        f[5] = 2;                               // PADP
        f[6] = (byte) ((4 + len) >> 8);
        f[7] = (byte) (4 + len);
        f[8] = (byte) xid;
        int sum = 0;
        for (int i = 0; i < 9; i++)
            sum += f[i] & 0xFF;
        f[9] = (byte) sum;
        f[10] = (byte) type;
        f[11] = (byte) flags;
        f[12] = (byte) (size >> 8);
        f[13] = (byte) size;
        System.arraycopy(data, off, f, 14, len);
        int crc = crc16(f, 14 + len);
        f[14 + len] = (byte) (crc >> 8);
        f[15 + len] = (byte) crc;
        log("out xid=" + xid + " type=" + type + " flags=0x" + Integer.toHexString(flags)
            + " size=" + size + " bytes=" + len);
        out.write(f);
        out.flush();
    }

    static int crc16(byte[] b, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++)
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }

    void log(String s) {
        if (trace)
            System.err.println("[handheld] " + s);
    }
}
