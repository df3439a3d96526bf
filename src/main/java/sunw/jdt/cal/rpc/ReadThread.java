package sunw.jdt.cal.rpc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import sunw.jdt.cal.util.Debug;

/**
 * A thread that manages reading input from an InputStream
 * or a DatagramSocket.
 */

class ReadThread extends Thread {
    protected static boolean trace = false;

    /**
     * Object supplied by the creator.
     */
    private Object waiting;
    /**
     * The data read from istream by the producer.
     * The consumer takes it leaving null.
     * Synchronize on this.
     */
    private byte[] inbuffer;
    /**
     * Input source to read from.
     */
    private InputStream istream = null;
    private DatagramSocket msocket = null;
    /**
     * Maximum amount of data produced.
     */
    private byte[] inbuf;
    /**
     * If hangup is true, consumer wants producer to
     * close istream and hang up.  Otherwise,
     * hangup is false and the consumer is waiting for data.
     */
    private boolean hangup = false;
    /**
     * First exception the producer has seen.  All others are
     * ignored.
     */
    private IOException read_exception = null;

    /**
     * read_lock protects the rest of these fields.
     */
    private Object read_lock = new Object();
    private boolean producer_waiting = false;
    private boolean consumer_waiting = false;

    ReadThread(Object waiting_arg, InputStream istream_arg ) {
	super("xdr_dg.ReadThread");
	istream = istream_arg;
	init(waiting_arg);
    }

    ReadThread(Object waiting_arg, DatagramSocket msocket_arg ) {
	super("xdr_dg.ReadThread");
	msocket = msocket_arg;
	init(waiting_arg);
    }
    /**
     * Consumer is closing the stream.
     */
    public synchronized void closeit() {
	if (trace || Debug.on) {
	    System.out.println(this.getClass().getName() + ".closeit: call");
	}
	// hangup is set before the notify so the woken producer sees it on its next check.
	hangup = true;
	synchronized (read_lock) {
	    if (producer_waiting) {
		if (trace || Debug.on) {
		    System.out.println(this.getClass().getName() +
				       ".close: notify producer");
		}
		read_lock.notify();
	    }
	}
    }
    /**
     * Cleanup the thread.  If someone is waiting, unblock them.
     */
    protected synchronized void do_hangup() {
	if (trace) {
	    System.out.println(this.getClass().getName() +
			       ".do_hangup: closing fd");
	}
	if (istream != null) {
	    try {
		istream.close();
		istream = null;
	    } catch (IOException ignore) {}
	}
	// notify reader that stream closed
	synchronized (read_lock) {
	    if (consumer_waiting) {
		if (trace) System.out.println("NOTIFY consumer (from do_hangup)");
		read_lock.notify();
	    }
	}
	// When called from run, stop() throws out of this thread, so code after a do_hangup call in
	// run is not reached.
	stop();
    }

    /**
     * Return any data recieved.
     */
    protected synchronized byte[] get() {
	// Hands the buffer over once, so a second call without new data returns null.
	byte[] retval = inbuffer;
	inbuffer = null;
	return retval;
    }

    /**
     * Wakes a parked producer first, then waits up to timeout ms (0 means no limit). A timeout
     * with no data returns null.
     */
    public byte[] get_or_wait(long timeout) throws IOException {
	synchronized (read_lock) {
	    if (producer_waiting) {
		if (trace || Debug.on)
		    System.out.println("NOTIFY reader (producer) by consumer");
		read_lock.notify();
	    }

	    consumer_waiting = true;
	    try {
		if (trace || Debug.on)
		    System.out.println("WAIT on read_lock (producer) by consumer -- wait for data");
		read_lock.wait(timeout);
	    } catch (InterruptedException e) {
		if (trace || Debug.on) System.out.println("WAIT interrupted (consumer)");
	    }
	    if (trace || Debug.on) System.out.println("WAIT complete (consumer)");
	    consumer_waiting = false;
	}

	// read_exception is never cleared, so every later call throws it again.
	if (read_exception != null)
	    throw read_exception;
	return get();
    }

    /**
     * Initialize.
     */
    void init(Object waiting_arg) {
	setDaemon(true);
	this.waiting = waiting_arg;
	inbuffer = null;
	// One read is capped at 9000 bytes.
	inbuf = new byte[9000];
    }
    /**
     * Main loop.  wait to be notified that data can be read.
     * read and notify the consumer.
     */
    public void run() {
	if (trace || Debug.on) {
	    System.out.println(this.getClass().getName() + ".run: call");
	}
	int payload;
	while (true) {	// infinite loop
	    // wait until woken up by consumer
	    synchronized (read_lock) {
		// The producer waits only when no consumer is already waiting; otherwise it reads at once.
		if (!consumer_waiting) {
		    producer_waiting = true;
		    try {
			if (trace || Debug.on) System.out.println("WAIT on read_lock (producer) -- no consumer");
			read_lock.wait();
		    } catch (InterruptedException e) {
			producer_waiting = false;
			do_hangup();
		    }
		    producer_waiting = false;
		}
	    }

	    // should we quit now?
	    synchronized (this) {
		if (hangup) {
		    do_hangup();
		}
	    }

	    // read more data
	    try {
		// In datagram mode each packet is wrapped in a fresh stream that is closed after one read,
		// so the next loop receives a new packet. Packets over 4096 bytes are truncated by
		// receive.
		if (istream == null && msocket != null  ) {
		   Debug.print( "xdr_dg:ReadThread:istream is null, get one from msocket"); 
		   DatagramPacket  inp = new DatagramPacket(new byte[4096],4096);
		   msocket.receive(inp);
		   istream = new ByteArrayInputStream(inp.getData(),0, inp.getLength());
		   if(Debug.on)
			System.err.println("Data Length = " + inp.getLength());
		}
		if( istream == null )
		   Debug.print( "xdr_dg:ReadThread:istream is null before read");
		payload = istream.read(inbuf);
		if (msocket != null) {
		try {
			istream.close();
		}catch( IOException e) {}
		istream = null;
		}
	    } catch (IOException e) {
		if (trace) {
		    System.out.println(this.getClass().getName() +
				       ".run: read error");
		    e.printStackTrace();
		}
		synchronized (this) {
		    read_exception = e;
		    payload = 0;
		    do_hangup();
		}
	    }

	    if (trace) System.out.println(this.getClass().getName() +
					  ".run: read " + payload + " bytes");

	    // should we quit now?
	    synchronized (this) {
		if (hangup) {
		    do_hangup();
		}
	    }

	    // EOF and zero-byte reads both end the thread through do_hangup.
	    if (payload < 0) {
		System.out.println(this.getClass().getName() +
				   ".run: read EOF");
		do_hangup();
	    }
	    if (payload == 0) {
		System.out.println(this.getClass().getName() +
				   ".run: read 0 bytes");
		do_hangup();
	    }
	    /*
	     * Buffer not completely filled --
	     * create appropriately sized buffer & copy.
	     */
	    byte[] tbuf = new byte[payload];
	    // Trims to the bytes actually read, e.g. a 120-byte read gives a 120-element array.
	    System.arraycopy(inbuf, 0, tbuf, 0, tbuf.length);

	    /*
	     * Message was successfully read.
	     */
	    if (trace || Debug.on) {
		System.out.print(this.getClass().getName() +
				 ".run: read ");
		System.out.println(tbuf.length + " data bytes:");
		int unsignedByte = 0;
		// Masking prints each byte as 0..255, e.g. -1 prints as 255.
		for (int i = 0; i < payload ; i++) {
		    // paranoid masking
		    unsignedByte = ((int)tbuf[i]) & 0x000000ff;
		    System.out.print(unsignedByte + " ");
		}
		System.out.println("");
	    }

	    synchronized (this) {
		// Replaces any earlier buffer the consumer has not taken yet.
		inbuffer = tbuf;
	    }
	    // notify reader that data has been read
	    synchronized(read_lock) {
		if (trace || Debug.on) System.out.println("NOTIFY read_lock (consumer) by producer -- data read");
		read_lock.notify();
	    }
	}
    }
}
