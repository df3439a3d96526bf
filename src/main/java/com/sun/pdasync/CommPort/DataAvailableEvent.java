/*
 * Carries a serial-port notification to DataAvailableListener objects: the id chooses which
 * listener method SerialPortCommunicator.fireEvent calls, and the event also holds the raw
 * SerialPortEvent and a data-ready flag.
 */
package com.sun.pdasync.CommPort;

import java.util.EventObject;

import javax.comm.SerialPortEvent;

/**
 * Allow Event to be fired if data is available.
 * 
 */
public final class DataAvailableEvent extends EventObject {

    protected boolean dataAvailable;
    protected int id;
    protected SerialPortEvent serialEvent;
    
    /**
     * fireEvent sends GOOD_DATA to pollConnection, IGNORE_DATA to ignoreConnection and BAD_DATA to
     * abortConnection; any other id reaches no listener method.
     */
    public static final int GOOD_DATA   = 0;
    public static final int IGNORE_DATA = 1;
    public static final int BAD_DATA    = 2;

    public DataAvailableEvent(Object source, boolean available, int id, SerialPortEvent se) {
        super(source);
        this.dataAvailable = available;
        this.id = id;
        this.serialEvent = se;
    }
    
    public int getID() {
        return this.id;
    }
    
    public SerialPortEvent getSerialEvent() {
        return this.serialEvent;
    }
    
    public boolean isDataAvailable() {
        return dataAvailable;
    }
}
