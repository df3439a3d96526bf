package com.sun.pdasync.CommPort;

import java.util.EventListener;

/**
 * Implemented by classes that need to know when data is ready to be read 
 * from the serial port
 * 
 * 
 */
public interface DataAvailableListener extends EventListener {
    /**
     * All three callbacks take the same event type; its id and availability flag carry the detail.
     */
    void abortConnection(DataAvailableEvent e);
    void ignoreConnection(DataAvailableEvent e);
    void pollConnection(DataAvailableEvent e);
}
