/*
 * Checks that SerialPortCommunicator's main can read from the port the Cradle serves. A listener
 * on a fresh Logger collects every message it is sent, and the test passes only if no message
 * arrives while main reads.
 */
package com.sun.pdasync.CommPort;

import static org.junit.Assert.assertEquals;

import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.ViewNotifierEvent;
import com.sun.pdasync.SyncUtils.ViewNotifierListener;

import handheld.Cradle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SerialPortCommunicator main opens /dev/term/a and reads 100 bytes: the
 * wakeups of the stand-in handheld, whose HotSync button is pressed.
 */
public class SerialPortCommunicatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void readsTheHandheldsBytes() throws Exception {
        // Collects the message of each event the logger sends to its listeners.
        final List<Object> logged = new ArrayList<Object>();
        Logger logger = new Logger(1);
        logger.addViewNotifierListener(new ViewNotifierListener() {
            public void updateViewer(ViewNotifierEvent e) {
                logged.add(e.message);
            }
        });
        Cradle cradle = Cradle.start(tmp.newFolder("handheld"), "/dev/term/a");
        try {
            // The button is pressed before main opens the port, so the handheld's wakeups are
            // there to be read.
            cradle.press();
            SerialPortCommunicator.main(new String[0]);
        } finally {
            // Logger's debug level and its static logger instance are reset, so later tests in the
            // same JVM do not inherit this logger or its listener.
            cradle.close();
            Logger.setDebugLevel(0);
            Logger.logger = null;
        }
        // An empty list means main logged nothing while it read.
        assertEquals("read errors logged", new ArrayList<Object>(), logged);
    }
}
