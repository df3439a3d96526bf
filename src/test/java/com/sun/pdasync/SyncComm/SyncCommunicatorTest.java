/*
 * Starts a handheld in a Cradle on the fixed device path and runs SyncCommunicator's main with
 * stdout captured. The test passes if main never prints the serial-port error.
 */
package com.sun.pdasync.SyncComm;

import static org.junit.Assert.assertFalse;

import handheld.Cradle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SyncCommunicator main opens its direct transport on /dev/term/b, where
 * the stand-in handheld sits in its cradle.
 */
public class SyncCommunicatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void opensTheCradlePort() throws Exception {
        Cradle cradle = Cradle.start(tmp.newFolder("handheld"), "/dev/term/b");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        try {
            // Output goes to the buffer only while main runs. The finally block restores stdout
            // and closes the cradle even if main throws.
            System.setOut(new PrintStream(out, true));
            SyncCommunicator.main(new String[0]);
        } finally {
            System.setOut(stdout);
            cradle.close();
        }
        assertFalse(out.toString(), out.toString().contains("Error Making Platform Serial Port"));
    }
}
