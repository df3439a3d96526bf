/*
 * Stands in for javax.comm.SerialPortEvent of the Java Communications API
 * (javax.comm), which no registry serves. Only the members PDASync calls are here.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {

    public static final int DATA_AVAILABLE = 1;

    private final int eventType;

    public SerialPortEvent(SerialPort srcport, int eventtype, boolean oldvalue, boolean newvalue) {
        super(srcport);
        eventType = eventtype;
    }

    public int getEventType() {
        return eventType;
    }
}
