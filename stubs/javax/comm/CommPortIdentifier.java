/*
 * Stands in for javax.comm.CommPortIdentifier of the Java Communications API
 * (javax.comm), which no registry serves. A port name is the path of a device
 * file, e.g. /dev/term/a, a link to one end of a pseudo-terminal pair made by
 * socat. Only the members PDASync calls are here.
 */
package javax.comm;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;

    /** Where getPortIdentifiers() looks for ports. */
    static final String PORT_DIR = "/dev/term";

    private static final Hashtable<String, CommPortIdentifier> ports = new Hashtable<String, CommPortIdentifier>();

    private final String name;
    CommPort owner;
    private final Vector<CommPortOwnershipListener> ownershipListeners = new Vector<CommPortOwnershipListener>();

    private CommPortIdentifier(String name) {
        this.name = name;
    }

    /** Answers for any existing file. */
    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        if (portName == null || !new File(portName).exists())
            throw new NoSuchPortException("no such port: " + portName);
        synchronized (ports) {
            CommPortIdentifier id = ports.get(portName);
            if (id == null) {
                id = new CommPortIdentifier(portName);
                ports.put(portName, id);
            }
            return id;
        }
    }

    /** The entries of /dev/term. */
    public static Enumeration getPortIdentifiers() {
        Vector<CommPortIdentifier> found = new Vector<CommPortIdentifier>();
        String[] entries = new File(PORT_DIR).list();
        if (entries != null) {
            Arrays.sort(entries);
            for (String entry : entries) {
                try {
                    found.addElement(getPortIdentifier(PORT_DIR + "/" + entry));
                } catch (NoSuchPortException e) {
                    // a dangling link: its pty is gone
                }
            }
        }
        return found.elements();
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return PORT_SERIAL;
    }

    /**
     * Opens the device file. A port already open in this JVM tells its owner's
     * listeners that ownership is requested (3) and stays with its owner.
     */
    public CommPort open(String appName, int timeout) throws PortInUseException {
        synchronized (this) {
            if (owner == null) {
                try {
                    owner = new SerialPort(this);
                    return owner;
                } catch (IOException e) {
                    throw new PortInUseException(name + ": " + e.getMessage());
                }
            }
        }
        Vector<CommPortOwnershipListener> list = new Vector<CommPortOwnershipListener>(ownershipListeners);
        for (CommPortOwnershipListener l : list)
            l.ownershipChange(3);
        throw new PortInUseException(name + " is in use");
    }

    synchronized void release(CommPort port) {
        if (owner == port)
            owner = null;
    }

    public void addPortOwnershipListener(CommPortOwnershipListener listener) {
        if (!ownershipListeners.contains(listener))
            ownershipListeners.addElement(listener);
    }

    public void removePortOwnershipListener(CommPortOwnershipListener listener) {
        ownershipListeners.removeElement(listener);
    }
}
