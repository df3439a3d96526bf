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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import handheld.Cradle;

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
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + System.getProperty("user.home"),
                "-cp", System.getProperty("java.class.path"),
                PDASync.class.getName(), "-debug", "abc").redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        for (int c; (c = in.read()) >= 0; )
            out.write(c);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, p.exitValue());
        assertTrue(out.toString(), out.toString().contains("Debug Level should be between 1-5"));
    }

    @Test
    public void startShowsTheMainWindow() throws Exception {
        assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        assertEquals("SyncConstants was loaded before this test set user.home",
                     System.getProperty("user.home"), SyncConstants.HOME_DIR);

        // a saved port that doesn't exist keeps HotSync off the ports other tests use
        File def = new File(SyncConstants.USER_PROPS_DIR_PATH, "PDASync.def");
        def.getParentFile().mkdirs();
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
        ChildJvm.registry(home, "0", "-1");
        Cradle cradle = Cradle.start(new File(home, "handheld"), null);
        try {
            cradle.handheld().setUser("Pat", 4242L, "");
            ChildJvm.hotSync(home, cradle, 1, 1, "-connect");
        } finally {
            cradle.close();
        }
        String log = ChildJvm.read(new File(home, "PDASync/PalmPilot/log/PDA_Sync_Log.txt"));
        assertTrue(log, log.contains("Start/End Sync initiated."));
        String[] backup = new File(home, "PDASync/PalmPilot/backup").list();
        assertTrue("no conduit ran (no System backup)", backup == null || backup.length == 0);
    }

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
