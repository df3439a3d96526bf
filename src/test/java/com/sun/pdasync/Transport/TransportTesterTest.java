/*
 * Runs TransportTester.main against a Cradle handheld kept in a temporary folder, capturing
 * standard output and timing the run. After main returns, the test waits up to 10 s for the
 * handheld to count one sync. It then checks the printed connection message, that sync and the
 * elapsed time.
 */
package com.sun.pdasync.Transport;

import static org.junit.Assert.assertTrue;

import handheld.Cradle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TransportTester main against the stand-in handheld: CMP handshake, then
 * an EndOfSync request that the handheld answers; the reply is taken at
 * once, not after the 30 s receive timeout.
 */
public class TransportTesterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void handshakeThenEndOfSync() throws Exception {
        // This is set before the Cradle starts so that no display is needed.
        System.setProperty("java.awt.headless", "true");
        Cradle cradle = Cradle.start(tmp.newFolder("handheld"), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        boolean ended;
        long took;
        try {
            cradle.press();
            // Output is captured only from here on, so the buffer holds main's lines. Autoflush
            // keeps them from waiting in the PrintStream.
            System.setOut(new PrintStream(out, true));
            long start = System.currentTimeMillis();
            TransportTester.main(new String[] { "-port", cradle.pcPort() });
            took = System.currentTimeMillis() - start;
            ended = cradle.awaitSyncs(1, 10000);
        } finally {
            // Standard output is restored in finally, before close, so later output prints
            // normally even if main throws.
            System.setOut(stdout);
            cradle.close();
        }
        assertTrue(out.toString(), out.toString().contains("Connection Established"));
        assertTrue("the handheld did not see EndOfSync", ended);
        // 20 s lies below the 30 s receive timeout, so a reply taken only at the timeout fails
        // here.
        assertTrue("reply waited out the timeout: " + took + " ms", took < 20000);
    }
}
