/*
 * Stands in for javax.comm.SerialPort of the Java Communications API (javax.comm),
 * which no registry serves. The port is a device file (a pty made by socat).
 * A reader thread moves arriving bytes into a buffer; read() serves the buffer,
 * honouring the receive timeout and threshold, and returns 0 (never -1) when
 * nothing came in time. DATA_AVAILABLE events are delivered from one
 * dispatcher thread. Only the members PDASync calls are here.
 */
package javax.comm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * A concrete port over a device file: a daemon reader thread polls the file into a growable buffer
 * under one shared lock, readBuffered serves that buffer using the receive timeout and threshold,
 * and a dispatcher thread turns pending data into DATA_AVAILABLE events, coalescing chunks that
 * arrive before it wakes. The real SerialPort is an abstract class backed by a platform driver.
 */
public class SerialPort extends CommPort {

    private final CommPortIdentifier id;
    private final FileInputStream device;
    private final FileOutputStream out;
    private final Object lock = new Object();

    private byte[] buf = new byte[4096];
    private int count;
    private boolean closed;
    private boolean pendingEvent;

    private int rcvTimeout = -1;    // -1: disabled
    private int rcvThreshold = -1;  // -1: disabled
    private int baudRate = 9600;
    private boolean notifyData;
    private SerialPortEventListener listener;

    private final InputStream in = new InputStream() {
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
        }

        public int read(byte[] b, int off, int len) {
            return readBuffered(b, off, len);
        }

        public int available() {
            synchronized (lock) {
                return count;
            }
        }
    };

    SerialPort(CommPortIdentifier id) throws IOException {
        this.id = id;
        device = new FileInputStream(id.getName());
        out = new FileOutputStream(id.getName());
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readDevice();
            }
        }, "SerialPort reader " + id.getName());
        reader.setDaemon(true);
        reader.start();
        Thread dispatcher = new Thread(new Runnable() {
            public void run() {
                dispatchEvents();
            }
        }, "SerialPort events " + id.getName());
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    // polls (FIONREAD) rather than blocking in read(), so close() stops it
    private void readDevice() {
        byte[] chunk = new byte[1024];
        try {
            while (!isClosed()) {
                int n = device.available();
                if (n <= 0) {
                    Thread.sleep(5);
                    continue;
                }
                n = device.read(chunk, 0, Math.min(n, chunk.length));
                if (n <= 0)
                    continue;
                synchronized (lock) {
                    if (count + n > buf.length) {
                        byte[] bigger = new byte[Math.max(buf.length * 2, count + n)];
                        System.arraycopy(buf, 0, bigger, 0, count);
                        buf = bigger;
                    }
                    System.arraycopy(chunk, 0, buf, count, n);
                    count += n;
                    pendingEvent = true;
                    lock.notifyAll();
                }
            }
        } catch (IOException e) {
            // the other end is gone; reads time out from now on
        } catch (InterruptedException e) {
        }
    }

    private void dispatchEvents() {
        for (;;) {
            synchronized (lock) {
                try {
                    while (!pendingEvent && !closed)
                        lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
                if (closed)
                    return;
                pendingEvent = false;
            }
            SerialPortEventListener l = listener;
            if (l != null && notifyData)
                l.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE, false, true));
        }
    }

    private int readBuffered(byte[] b, int off, int len) {
        if (len <= 0)
            return 0;
        synchronized (lock) {
            int want = rcvThreshold > 0 ? Math.min(rcvThreshold, len) : 1;
            long deadline = System.currentTimeMillis() + rcvTimeout;
            try {
                while (count < want && !closed) {
                    if (rcvTimeout < 0) {
                        lock.wait();
                    } else {
                        long left = deadline - System.currentTimeMillis();
                        if (left <= 0)
                            break;
                        lock.wait(left);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int n = Math.min(count, len);
            System.arraycopy(buf, 0, b, off, n);
            System.arraycopy(buf, n, buf, 0, count - n);
            count -= n;
            return n;
        }
    }

    private boolean isClosed() {
        synchronized (lock) {
            return closed;
        }
    }

    public InputStream getInputStream() throws IOException {
        return in;
    }

    public OutputStream getOutputStream() throws IOException {
        return out;
    }

    public void close() {
        synchronized (lock) {
            if (closed)
                return;
            closed = true;
            lock.notifyAll();
        }
        try {
            device.close();
        } catch (IOException e) {
        }
        try {
            out.close();
        } catch (IOException e) {
        }
        id.release(this);
    }

    public void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException {
        synchronized (lock) {
            this.rcvTimeout = rcvTimeout;
        }
    }

    public void enableReceiveThreshold(int thresh) throws UnsupportedCommOperationException {
        synchronized (lock) {
            this.rcvThreshold = thresh;
        }
    }

    /** A pty has no line settings: the values are only kept. */
    public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        // Only the baud rate is stored. dataBits, stopBits and parity are ignored and no argument
        // is checked here. The real port applies all four settings to the line and throws
        // UnsupportedCommOperationException for values it cannot set.
        baudRate = baudrate;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException {
        if (listener != null)
            throw new TooManyListenersException();
        listener = lsnr;
    }

    public void notifyOnDataAvailable(boolean enable) {
        notifyData = enable;
    }

    /** A pty carries no break signal, so there is nothing to report. */
    public void notifyOnBreakInterrupt(boolean enable) {
    }
}
