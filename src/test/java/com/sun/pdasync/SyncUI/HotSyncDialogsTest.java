/*
 * Starts PDASync once in this JVM with a temporary home, its port set to a Cradle's PC port and
 * auto-close off. Each test then presses the cradle button and answers the dialogs the sync opens.
 * The program, the cradle and the home are shared by all tests. Each test therefore first writes
 * the stored association and the handheld's user, and counts syncs from the handheld's count at
 * its start. The static helpers for polling, finding dialogs and pressing buttons are reused by
 * ConduitsTabTest.
 */
package com.sun.pdasync.SyncUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;
import com.sun.pdasync.PDASync.PDASync;

import handheld.Cradle;
import handheld.PalmDB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dialogs a HotSync from the cradle button opens (PDA Name, PDA
 * Password, the different-handheld warning) and Cancel Synchronization,
 * with PDASync started in this JVM on the stand-in handheld's line.
 */
public class HotSyncDialogsTest {

    static File home, props;
    static Cradle cradle;

    @BeforeClass
    public static void start() throws Exception {
        // Without a display the whole class is skipped; cradle then stays null, which stop checks.
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        home = Files.createTempDirectory("dialogs-home").toFile();
        // Set before PDASync.main so the program's files go to the temporary home.
        System.setProperty("user.home", home.getPath());
        ChildJvm.registry(home, "0", "-1");
        props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        cradle = Cradle.start(new File(home, "handheld"), null);
        Files.write(new File(props, "PDASync.def").toPath(),
                    ("pdasync.port=" + cradle.pcPort() + "\npdasync.autoclose=false\n").getBytes());
        PDASync.main(new String[0]);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (cradle != null)
            cradle.close();
    }

    /** The association PDASync keeps (null: none yet). */
    static void associate(String name, long id) throws Exception {
        // Deleting first means a null name leaves no PPilot.def, so the next sync finds no
        // association.
        File def = new File(props, "PPilot.def");
        def.delete();
        if (name != null)
            Files.write(def.toPath(), ("palmpilot.name=" + name + "\npalmpilot.id=" + id + "\n").getBytes());
    }

    static Properties read(File f) throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(f);
        p.load(in);
        in.close();
        return p;
    }

    static String log() {
        try {
            return ChildJvm.read(new File(home, "PDASync/PalmPilot/log/PDA_Sync_Log.txt"));
        } catch (Exception e) {
            return "";
        }
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        // Polls every 50 ms and fails with the given description once 120 seconds pass without the
        // condition holding.
        for (long end = System.currentTimeMillis() + 120000; !done.getAsBoolean(); Thread.sleep(50))
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
    }

    /** The showing dialog with this title. */
    static Dialog dialog(String title) throws Exception {
        Dialog[] found = new Dialog[1];
        // If several showing dialogs have this title, the last one Window.getWindows lists is
        // returned.
        waitFor("dialog " + title, () -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
                    found[0] = (Dialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses the button with this text in c, on the event thread. */
    static void press(Container c, String text) {
        AbstractButton b = button(c, text);
        assertNotNull("no button " + text, b);
        // Queued with invokeLater because the click may open a modal dialog, which would block a
        // synchronous call until that dialog closed.
        SwingUtilities.invokeLater(b::doClick);
    }

    static AbstractButton button(Container c, String text) {
        // Depth-first search by exact button text; the first match in component order wins.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            AbstractButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    @Test
    public void newHandheldIsNamed() throws Exception {
        associate(null, 0);
        // An empty user name and id 0 on the handheld, with no association, lead to the PDA Name
        // dialog awaited below.
        cradle.handheld().setUser("", 0L, "");
        // Counting from the handheld's current sync count lets the test wait for exactly one more
        // sync, whatever earlier tests did.
        int n = cradle.handheld().syncCount();
        cradle.press();
        PilotNameDlg name = (PilotNameDlg) dialog("PDA Name");
        SwingUtilities.invokeAndWait(() -> name.pilotName.setText("Jane Doe"));
        press(name, "Continue");
        assertTrue(cradle.awaitSyncs(n + 1, 120000));

        // Both the association file and the handheld must end with the typed name and the same
        // user id.
        Properties assoc = read(new File(props, "PPilot.def"));
        Properties hh = read(new File(home, "handheld/handheld.properties"));
        assertEquals("Jane Doe", assoc.getProperty("palmpilot.name"));
        assertEquals("Jane Doe", hh.getProperty("user.name"));
        assertEquals(assoc.getProperty("palmpilot.id"), hh.getProperty("user.id"));
        // The new id must have a bit set above its low eight bits; for example, 4242 passes and
        // 200 fails.
        assertTrue((Long.parseLong(hh.getProperty("user.id")) & ~0xFF) != 0);
    }

    @Test
    public void wrongPasswordIsRefusedRightOneAccepted() throws Exception {
        associate("Pat", 4242);
        cradle.handheld().setUser("Pat", 4242L, "secret");
        int n = cradle.handheld().syncCount();
        cradle.press();
        PilotPdDlg pd = (PilotPdDlg) dialog("PDA Password");
        SwingUtilities.invokeAndWait(() -> pd.pilotPasswordText.setText("wrong"));
        press(pd, "Continue");
        // The wrong password brings up an error dialog, and after OK the same password dialog must
        // show again.
        press(dialog("Password Error"), "OK");
        waitFor("the password dialog again", pd::isShowing);
        SwingUtilities.invokeAndWait(() -> pd.pilotPasswordText.setText("secret"));
        press(pd, "Continue");
        assertTrue(cradle.awaitSyncs(n + 1, 120000));
        // The sync count alone does not show success, so the log line is awaited as well.
        waitFor("a successful sync in the log", () -> log().contains("Successfully synchronized data."));
    }

    @Test
    public void differentHandheldAborted() throws Exception {
        associate("Pat", 4242);
        // A user id different from the stored association brings up the warning dialog.
        cradle.handheld().setUser("Other", 9999L, "");
        int n = cradle.handheld().syncCount();
        cradle.press();
        press(dialog("PDA Synchronization Warning"), "Abort");
        assertTrue(cradle.awaitSyncs(n + 1, 120000));
        waitFor("the abort in the log", () -> log().contains("Synchronization aborted."));
        // Abort must leave the stored association's name unchanged.
        assertEquals("Pat", read(new File(props, "PPilot.def")).getProperty("palmpilot.name"));
    }

    @Test
    public void cancelSynchronizationStopsTheSync() throws Exception {
        associate("Pat", 4242);
        cradle.handheld().setUser("Pat", 4242L, "");
        PalmDB db = new PalmDB();                   // a large install keeps the sync busy
        db.name = "Big";
        db.type = 0x44415441;                       // 'DATA'
        db.creator = 0x42696721;
        db.created = db.modified = System.currentTimeMillis();
        // 1000 records of 1000 bytes each, about a megabyte, go into the install folder.
        for (int i = 1; i <= 1000; i++) {
            PalmDB.Rec r = new PalmDB.Rec();
            r.id = i;
            r.data = new byte[1000];
            db.records.add(r);
        }
        File install = new File(home, "PDASync/PalmPilot/install/Big.pdb");
        install.getParentFile().mkdirs();
        db.write(install);
        int n = cradle.handheld().syncCount();
        cradle.press();
        // Cancel is pressed only once the status text shows the install under way and the progress
        // bar has moved.
        waitFor("the install", () -> "Installing handheld applications.".equals(SyncTabs.cmdPane.userInfo.getText()));
        assertTrue("progress shows", SyncTabs.cmdPane.syncProgress.getValue() > 0);
        press(SyncTabs.cmdPane, "Cancel Synchronization");
        assertTrue(cradle.awaitSyncs(n + 1, 120000));
        waitFor("the cancel in the log", () -> log().contains("Synchronization aborted - canceled by user."));
        // Both the abort line and the cancel line must reach the log.
        assertTrue(log().contains("Synchronization cancelled by user."));
    }
}
