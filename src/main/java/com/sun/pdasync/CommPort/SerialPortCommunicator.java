package com.sun.pdasync.CommPort;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * A SerialPortCommunicator is used to provide an interface between 
 * any transport class that requires serial I/O capabilities 
 * 
 * 
 * 
 */
public final class SerialPortCommunicator implements SerialPortEventListener, CommPortOwnershipListener {

    /**
     * Defaults for the one-argument constructor. In this file maxRetries only bounds the read loop
     * in main, which makes maxRetries + 1 attempts, 11 with the default of 10.
     */
    public static final int defaultRetries = 10;
    /**
     * 4 * 1000 = 4000. The one-argument constructor stores it in retryInterval.
     */
    public static final int defaultRetryInterval = 4 * 1000;

    private String portName;
    int maxRetries;
    int retryInterval;
    /**
     * Set by serialEvent when the port reports data, cleared by ReadBytes after every read, and
     * recomputed by ReadBytePresent.
     */
    public boolean dataAvailable;
    
    public CommPortIdentifier portId;
    private InputStream ins;
    private BufferedInputStream buffedIns;
    private OutputStream outs;
    private BufferedOutputStream buffedOuts;
    private SerialPort serialPort;
    
    /**
     * Becomes true only after every step of OpenPort succeeds. Any failure leaves it false.
     */
    boolean isOpen = false;
    
        /**
     * A list of listeners for this item.
     */
    protected Vector listeners;
    
    public SerialPortCommunicator (String portName) {
        
        this(portName, defaultRetries, defaultRetryInterval);
    }
    
    /**
     * Only stores settings. Nothing touches the device until OpenPort.
     */
    public SerialPortCommunicator (String portName, int maxRetries, int retryInterval) {
        this.portName = portName;
        this.maxRetries = maxRetries;
        this.retryInterval = retryInterval;
        dataAvailable = false;

        listeners = new Vector(2,1);
    }
    
    /**
     * Closes the port for the target item.
     * 
     * @return long Always zero
     */
    public long ClosePort () {
        if (!isOpen)
            return 0L;

        // The output stream is closed before the input stream. An IOException from the first close
        // skips the second, but the port itself is still closed below.
        if (serialPort != null) {
            try {
                outs.close();
                ins.close();
            } catch (IOException e) {
                Logger.doDebugLogging(e.toString(), 1, true);
            }
            ((CommPort) serialPort).close();        
            isOpen = false;
            
            // Pairs with addPortOwnershipListener at the end of OpenPort.
            portId.removePortOwnershipListener(this);
            
        }

        return 0L;
    }
    
    /**
     * Configures the target item.
     * 
     * @param dwBaud
     *            the value for the baud rate
     * @param DataBits
     *      the value for the number of data bits
     * @param stopBits
     *      the value for the number of stop bits
     * @param parity
     *      the value for the type of parity
     * @param bHardHand
     *      not used
     * @return long Always zero
     * @throws UnsupportedCommOperationException 
     */
    public long ConfigPortStats (int dwBaud, byte DataBits, byte stopBits, byte parity, boolean bHardHand) throws UnsupportedCommOperationException {
        // Needs a prior successful OpenPort, since serialPort is null until then. The byte
        // arguments widen to int, and bHardHand is ignored.
        serialPort.setSerialPortParams (dwBaud, DataBits, stopBits, parity);
        return 0L; 
    }
    
    /**
     * Purges any outstanding data in the incomming queue 
     * @param dwTimeOutMilliSec  Not used
     * @return true if successful, false otherwise
     */
    public boolean FlushOutputQueue (int dwTimeOutMilliSec) {
        try {
            // Any IOException from reset is reported as false rather than thrown.
            ins.reset();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    
    /** 
     * Returns the current baud rate of the serial port.
     * 
     * @return int The current baud rate
     */

    public int GetCurrentBaudRate() {
        return serialPort.getBaudRate();
    }
    
    /** 
     * Returns the maximum supported baud rate.
     * 
     * @param rOsInfo   Not used
     * @return int Always returns 57600 
     */
    public int GetMaxBaudRate (int rOsInfo) {
       return 57600;
    }
    
 
    /** 
     * Not used.
     * This function always returns zero.
     * 
     * @return long Always returns zero
     */

    public long GetPortStats () {
        return 0;
    }
 
    /**
     * This function does nothing. 
     * @param pcbInQue
     * @param pcbOutQue
     * @return Always true
     */
    public boolean GetQueueStats (int pcbInQue, int pcbOutQue) {
        return true;
    }
 
    /**
     * Returns isOpen, a boolean value that indicates whether the port is open.
     *  
     * @return boolean  <code>true</code> if the port is open, <code>false</code>
     * if it is not.
     */
    public boolean IsOpen () {
        return isOpen;

    }
    
    /**
     * Opens the port for the target item.
     * 
     * @return long The error code returned, one of the CommPortConst values
     * @throws PortInUseException 
     */
    public long OpenPort () throws PortInUseException {
        // A port whose type is not serial skips the block below. The result is then serErrNoError
        // while isOpen stays false.
        long err = CommPortConst.serErrNoError;

        try {
            portId = CommPortIdentifier.getPortIdentifier(portName);
        
        } catch (NoSuchPortException e2) {
            Logger.doDebugLogging(e2.toString(), 1, true);
            err = CommPortConst.serErrNoSuchPort;
            return err;
        }
        
        if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
            try {
                
                // Waits up to 20000 ms for another owner to release the port. "pdasync" is the
                // owner name other applications see.
                serialPort = (SerialPort) portId.open("pdasync", 20000);
            } catch (PortInUseException ee) {
                Logger.doDebugLogging(ee.toString(), 1, true);
                // A port in use reports the same code as a missing port, so callers cannot tell
                // the two apart. PortInUseException never leaves this method from here.
                err = CommPortConst.serErrNoSuchPort;
                return err;

            }
            
            try {
                // Default settings: 9600 baud, 8 data bits, 1 stop bit, no parity
                serialPort.setSerialPortParams (9600 ,8 ,1, 0);
            } catch (UnsupportedCommOperationException e1) {
                Logger.doDebugLogging(e1.toString(), 1, true);
                err =  CommPortConst.serErrUnsupportedOp;
                isOpen = false;
                return err;
            }

            try {
                ins = ((CommPort) serialPort).getInputStream();
            } catch (IOException e) {
                Logger.doDebugLogging(e.toString(), 1, true);
                err = CommPortConst.serErrIOError;
                isOpen = false;
                return err;
            }
            // Only ReadBytePresent uses the buffered input, and reads go to the raw stream. The
            // buffer therefore never fills, and its available() reflects the port.
            buffedIns = new BufferedInputStream(ins);

            try {
                outs = ((CommPort) serialPort).getOutputStream();
            } catch (IOException e) {
                Logger.doDebugLogging(e.toString(), 1, true);
                err = CommPortConst.serErrIOError;
                isOpen = false;
                return err;
            }
            buffedOuts = new BufferedOutputStream(outs);

            try {
                // javax.comm allows one event listener per port. A second registration throws
                // TooManyListenersException.
                serialPort.addEventListener(this);
            } catch (TooManyListenersException ee) {
                Logger.doDebugLogging(ee.toString(), 1, true);
                err = CommPortConst.serErrIOError;
                isOpen = false;
                return err;
            }
            // serialEvent handles only DATA_AVAILABLE, so break interrupts land in its default
            // branch.
            serialPort.notifyOnDataAvailable (true);
            serialPort.notifyOnBreakInterrupt (true);
            // With a 2000 ms receive timeout and a threshold of 1 byte, a read returns as soon as
            // any data arrives, or after 2 seconds with nothing. ReadBytes relies on this to stop
            // looping.
            try {
                ((CommPort) serialPort).enableReceiveTimeout(2000);
            } catch (UnsupportedCommOperationException ee) {
                Logger.doDebugLogging(ee.toString(), 1, true);
                err = CommPortConst.serErrUnsupportedOp;
                isOpen = false;
                return err;
            }
            try {
                ((CommPort) serialPort).enableReceiveThreshold(1);
                
            } catch (UnsupportedCommOperationException ee) {
                Logger.doDebugLogging(ee.toString(), 1, true);
                err = CommPortConst.serErrUnsupportedOp;
                isOpen = false;
                return err;
            }
            
            // Registered last, so a failed open never leaves a listener behind.
            portId.addPortOwnershipListener(this);
            
            isOpen = true;
        }

        return err;

    }
    
    /**
     * Closes the port, discarding the queues 
     * @param eQueueId Not used
     * @return long Always zero
     */
    public long PurgeCommQueues (int eQueueId) {
        // The port is closed, not just drained. Callers must call OpenPort again before further
        // I/O.
        ClosePort();
        return 0L;
    }
    
    
    public boolean ReadBytePresent () 
    throws java.io.IOException
    {
        try {
            // An IOException from available() is swallowed, and the previous flag is returned.
            if (buffedIns.available() <= 0) {
                dataAvailable = false;
            }
            else {
                dataAvailable = true;
            }
        }
        catch (java.io.IOException e) {
        }
        return dataAvailable;
    }
 
   
    /**
     * Reads bytes from the incoming buffer  
     * @param readBytes The buffer where the data is placed
     * @param numberOfBytes the desired number of bytes to read
     * @param rActual  A pointer to the number of bytes actually read
     * @return long  If successful, zero (0), otherwise an error code from CommPortConst.
     */
    public long ReadBytes (byte[] readBytes, long numberOfBytes, long[] rActual) {
        
        // Loops until exactly numberOfBytes have arrived, or until a read returns 0 or less after
        // the receive timeout. Example: asking for 100 and getting 60 then a timeout returns
        // serErrRecvTimedOut, with the 60 bytes in readBytes[0..59] and rActual unchanged. A
        // request for 0 succeeds at once. The count is cast to int, and readBytes must hold that
        // many bytes.
        long retval = 0;
        
        long len = numberOfBytes;
        int numRead = 0, total_read = 0;
        //  Safety net: these objects can be null when the serial port
        //  connection is broken suddenly
        if (serialPort == null ||
                ins == null || buffedIns == null) {
            return CommPortConst.serErrIOError;
        }

            try {
                while (total_read != len) {
                    numRead = ins.read(readBytes, total_read, (int)(len - total_read));
                    if (numRead <= 0) break;
                    total_read += numRead;
                }
            }
            catch (java.io.IOException e) {
            }
            
            // rActual is written only on a complete read. An IOException mid-read is treated like
            // a timeout.
            if (total_read == len) {
                rActual[0] = total_read;
            }
            else {
                retval = CommPortConst.serErrRecvTimedOut;
            }
    
            // Cleared whatever the outcome, including a failed read.
            dataAvailable = false;

        return retval;
    }
    
    /**
     * Reads a single byte from the incoming buffer  
     * @param readBytes The buffer where the data is placed
     * @return long  If successful, zero (0).  
     */
    public long ReadSingleByte (byte[] readBytes) {
        // readBytes needs room for at least one byte. The count read is discarded.
        long actual[] = new long[1];
        actual[0]=0;
        return ReadBytes(readBytes, 1, actual); 
        
    }
    
  
    /**
     * Writes data to the port  
     * @param writeBytes The buffer where the data is to write
     * @param numberOfBytes the desired number of bytes to write
     * @param rActual  None used
     * @return long  Always zero (0).  
     */
    public long WriteBytes (byte[] writeBytes, long numberOfBytes, long[] rActual) {
        try {
            // Writes the raw stream, not buffedOuts, so nothing waits for a flush. A failed write
            // is only logged; the result is still 0 and rActual is never set.
            outs.write(writeBytes, 0, (int)numberOfBytes);
        } catch (IOException e) {
            Logger.doDebugLogging("OutputStream write error: "+e.toString(), 
                            1, true);
        }
        
        return 0L;
    }

    /** 
     * Add a listener for the syncing item 
     * 
     * @param l A DataAvailableListener object
     */

    public void addDataAvailableListener(DataAvailableListener l) {
        // Duplicates, as judged by Vector.contains, are ignored.
        if (listeners != null && !listeners.contains(l)) 
            listeners.addElement(l);
    }
        
    /** 
     * Signal all data available listeners with the given event 
     * 
     * @param e A DataAvailableEvent object
     */


    public void fireEvent (DataAvailableEvent e) {
        // Iterates over a copy, so a listener may add or remove listeners during dispatch without
        // disturbing this loop. An event ID outside the three cases reaches no listener.
        Vector list = (Vector)listeners.clone();
        for (int i = 0; i < list.size(); i++) {
            DataAvailableListener listener = (DataAvailableListener)list.elementAt(i);
            switch (e.getID()) {
                
                case DataAvailableEvent.GOOD_DATA:
                    listener.pollConnection(e);
                    break;
                case DataAvailableEvent.IGNORE_DATA:
                    listener.ignoreConnection(e);
                    break;
                case DataAvailableEvent.BAD_DATA:
                    listener.abortConnection(e);
                    break;
            }
        }
    }

    /**
     * Static and needs no open port. Only serial ports are listed.
     */
    public static Vector getNamesOfPorts () {
        Vector portNames = new Vector();
        
        Enumeration portList = CommPortIdentifier.getPortIdentifiers();
        
        CommPortIdentifier aPort;
        while (portList.hasMoreElements ()) {
            aPort = (CommPortIdentifier) portList.nextElement();
            if (aPort.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                portNames.addElement(aPort.getName());
            }
        }
        
        return portNames;
        
    }
    
        /**
         * Logs the given bytes as hex, with a header telling whether they
         * were read from or written to the serial port.
         */
    public void logDebugReadWriteBytes (byte[]readWriteBytes, int numBytes, boolean readWrite) {
        
        String header, str; 
        // true means the bytes were read from the port, false that they were written. numBytes
        // counts from offset 0 of readWriteBytes.
        if (readWrite) {
            header = "READ from Serial Port:   ( " + numBytes + " Bytes )\n";
        }
        else {
            header = "WRITTEN to Serial Port:   ( " + numBytes + " Bytes )\n";
        }

        str = SyncUtils.convertToStringOfHex(readWriteBytes, 0, numBytes);
                    
        Logger.doDebugLogging(header+str+"\n", 1, true);
    }
    
    
    public static void main(String[] args) {
        
        // The return code of OpenPort is ignored. If the open failed, ins is null, and each
        // ReadBytes returns serErrIOError until the loop ends.
        SerialPortCommunicator rw = new SerialPortCommunicator("/dev/term/a");
        try {
            rw.OpenPort();
        } catch (PortInUseException e) {
            Logger.doDebugLogging("Port is in use", 1, true);
        }
        byte someBytes[] = new byte[1200];
        long actual[] = new long[1];
        actual[0]=0;
        long retVal=0;
        
        for (int i = 0; i <= rw.maxRetries; i++) {
            retVal = rw.ReadBytes(someBytes, 100, actual);
            if (retVal == CommPortConst.serErrNoError) break;
            else Logger.doDebugLogging((new Long(retVal)).toString(), 1, true);
        }
    }

    public void ownershipChange(int type) {
        // Every ownership event, type 3 included, returns without action, so the port is never
        // released in response.
        if (type == 3) {
            return;
        }
    }
    
    /** 
     * Remove a listener for the syncing item 
     * 
     * @param l A DataAvailableListener object
     */
    public void removeDataAvailableListener(DataAvailableListener l) {
        if (listeners != null && listeners.contains(l)) 
            listeners.removeElement(l);
    }
   
    
    /**
     * Listeners run synchronously inside this call, before it returns.
     */
    public void serialEvent(SerialPortEvent se) {
        switch (se.getEventType()) {
            case SerialPortEvent.DATA_AVAILABLE:
                // Set a flag to see that data is ready to read.
                dataAvailable = true;
                DataAvailableEvent dae = new DataAvailableEvent(this, dataAvailable, 
                        DataAvailableEvent.GOOD_DATA, se);
                fireEvent(dae);
                break;
            default:
                break;
        }
    }
    
}
