/*
 * Starts PDASync four ways: in a headless child JVM with a bad option, in this JVM with options
 * and its main window, and in child JVMs that HotSync with a cradle or with a handheld reached
 * through a socat pseudo-terminal pair. The static block points user.home at a temporary folder,
 * and startShowsTheMainWindow checks that SyncConstants took it; the two sync tests use their own
 * homes and read PDASync's log from them. The tests that need a display are skipped without one.
 */
package com.sun.pdasync.PDASync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.sun.pdasync.HotSync.ChildJvm;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import handheld.Cradle;
import handheld.Handheld;
import handheld.Link;

import javax.swing.JTabbedPane;

import org.junit.Test;

/** The program's start: PDASync.main with its options. */
public class PDASyncStartTest {

    static {
        try {
            System.setProperty("user.home", Files.createTempDirectory("pdahome").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void debugLevelThatIsNoNumberEndsTheProgram() throws Exception {
        // Started directly so it runs headless; the whole output is read before waitFor, so the
        // child cannot block on a full pipe.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + System.getProperty("user.home"),
                "-cp", System.getProperty("java.class.path"),
                PDASync.class.getName(), "-debug", "abc").redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        for (int c; (c = in.read()) >= 0; )
            out.write(c);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // Exit code 1 together with the range message: a debug level that is not a number ends the
        // program.
        assertEquals(1, p.exitValue());
        assertTrue(out.toString(), out.toString().contains("Debug Level should be between 1-5"));
    }

    @Test
    public void startShowsTheMainWindow() throws Exception {
        assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        // HOME_DIR is a static value: had SyncConstants loaded before the static block ran, every
        // path below would point outside the test home, so this fails early instead.
        assertEquals("SyncConstants was loaded before this test set user.home",
                     System.getProperty("user.home"), SyncConstants.HOME_DIR);

        // a saved port that doesn't exist keeps HotSync off the ports other tests use
        File def = new File(SyncConstants.USER_PROPS_DIR_PATH, "PDASync.def");
        def.getParentFile().mkdirs();
        // The port is a path inside the test home that is never created.
        Files.write(def.toPath(), ("pdasync.port=" + new File(SyncConstants.HOME_DIR, "no-port") + "\n").getBytes());

        PDASync.main(new String[] {"-debug", "9", "-connect", "-res_cmd", "x"});

        assertEquals(5, Logger.getDebugLevel());          // clamped to 1..5
        assertTrue(Logger.getDebugCmdLineLevel());
        Frame main = null;
        for (Frame f : Frame.getFrames())
            if ("PDA Synchronization".equals(f.getTitle()))
                main = f;
        assertTrue(main != null && main.isVisible());
        assertEquals(3, findTabs(main).getTabCount());   // Synchronization, Conduits, Log
        assertTrue(new File(SyncConstants.LOG_DIR_PATH, "PDA_Sync_Log.txt").isFile());
        main.dispose();
    }

    @Test(timeout = 300000)
    public void connectGivesStartEndSyncOnly() throws Exception {
        assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        File home = Files.createTempDirectory("connecthome").toFile();
        // Only the shipped conduit_info lines with creator id 0 or -1 are registered.
        ChildJvm.registry(home, "0", "-1");
        Cradle cradle = Cradle.start(new File(home, "handheld"), null);
        try {
            cradle.handheld().setUser("Pat", 4242L, "");
            // One press with -connect; ChildJvm.hotSync ends PDASync after that sync.
            ChildJvm.hotSync(home, cradle, 1, 1, "-connect");
        } finally {
            cradle.close();
        }
        String log = ChildJvm.read(new File(home, "PDASync/PalmPilot/log/PDA_Sync_Log.txt"));
        assertTrue(log, log.contains("Start/End Sync initiated."));
        String[] backup = new File(home, "PDASync/PalmPilot/backup").list();
        // A missing or empty backup folder shows that no conduit ran during the -connect sync.
        assertTrue("no conduit ran (no System backup)", backup == null || backup.length == 0);
    }

    /**
     * A HotSync whose handshake fails (the handheld answers PDASync's CMP
     * init with an out-of-memory ack) leaves PDASync listening on its port:
     * the next press of the HotSync button syncs.
     */
    @Test(timeout = 300000)
    public void hotSyncRunsAfterAFailedHandshake() throws Exception {
        assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        File home = Files.createTempDirectory("retryhome").toFile();
        ChildJvm.registry(home, "0", "-1");
        File pc = new File(home, "pc"), dev = new File(home, "hh");
        // socat links two raw pseudo-terminals: PDASync opens pc as its port, and the test writes
        // and reads dev.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc, "pty,raw,echo=0,link=" + dev).start();
        File props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        Files.write(new File(props, "PDASync.def").toPath(), ("pdasync.port=" + pc + "\n").getBytes());
        // The links appear only after socat has started, so the test waits for both before PDASync
        // opens its port.
        while (!(pc.exists() && dev.exists()))
            Thread.sleep(50);
        Process p = ChildJvm.start(home, new File(home, "pdasync.out"), PDASync.class.getName());
        Handheld hh = null;
        try {
            try (DataInputStream fromPc = new DataInputStream(new FileInputStream(dev));
                 FileOutputStream toPc = new FileOutputStream(dev)) {
                // With an empty input, the Link only frames and sends; PDASync's replies are read
                // raw through fromPc.
                Link wire = new Link(new ByteArrayInputStream(new byte[0]), toPc, false);  // sends only
                byte[] wakeup = { 1, 0, 1, 1, 0, 0, 0, 0, (byte) 0xE1, 0 };
                // The wakeup is sent again on each pass until PDASync writes anything back.
                while (fromPc.available() == 0)
                    wire.sendTransaction(0xFF, wakeup, 1, 1000);
                byte[] f = new byte[10], data;
                // Each frame has a 10-byte header whose bytes 6 and 7 hold the body length
                // big-endian, and two more bytes are read after the body; for example 0x00 0x0A
                // reads 12 bytes. Frames are skipped until a body starts with 1.
                do {                                   // PDASync's frames up to its CMP init (PADP data)
                    fromPc.readFully(f);
                    data = new byte[((f[6] & 0xFF) << 8 | (f[7] & 0xFF)) + 2];
                    fromPc.readFully(data);
                } while (data[0] != 1);
                // PADP ack of the init with the out-of-memory flag (0x20)
                wire.sendPadp(f[8] & 0xFF, 2, 0xE0, 10, new byte[0], 0, 0);   // 10: the init's size
                // The pause comes before the streams close and the device passes to the Handheld.
                Thread.sleep(2000);
            }
            // A Handheld on the same device path then makes the second attempt, with the same user
            // set.
            hh = new Handheld(new File(home, "handheld"), dev.getPath(), false);
            hh.setUser("Pat", 4242L, "");
            new Thread(hh).start();
            hh.press();
            // Waits up to 2400 times 50 ms, two minutes, for the first finished sync.
            for (int i = 0; i < 2400 && hh.syncCount() == 0; i++)
                Thread.sleep(50);
            assertEquals("HotSyncs after the failed handshake", 1, hh.syncCount());
        } finally {
            if (hh != null)
                hh.stop();
            p.destroy();
            p.waitFor();
            socat.destroy();
        }
        String log = ChildJvm.read(new File(home, "PDASync/PalmPilot/log/PDA_Sync_Log.txt"));
        // Besides the handheld's count, the log must report a successful sync.
        assertTrue(log, log.contains("Successfully synchronized data."));
    }

    /**
     * Depth-first search for the first JTabbedPane under c; returns null when there is none.
     */
    private static JTabbedPane findTabs(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTabbedPane)
                return (JTabbedPane) k;
            if (k instanceof Container) {
                JTabbedPane t = findTabs((Container) k);
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
