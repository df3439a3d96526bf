/*
 * Checks from start to finish that the Memo conduit's sync-direction choice is saved and then
 * followed. choose opens the Memo properties dialog through the Conduits tab on its own thread,
 * clicks a direction and OK on the Swing event thread. hotSync puts a file-backed handheld in a
 * cradle and runs one HotSync through ChildJvm. The handheld's MemoDB.pdb and the desktop memos
 * folder are changed between syncs, so after each sync the side that is meant to win can be seen.
 */
package com.sun.pdasync.Conduits.MemoSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.CConduitManager;
import com.sun.pdasync.HotSync.ChildJvm;
import com.sun.pdasync.SyncUtils.SyncConstants;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The Memo conduit's properties dialog, opened as the Conduits tab opens
 * it: the choice is saved and the next HotSync from PDASync's start
 * follows it (Desktop overwrites PDA, then PDA overwrites desktop).
 */
public class MemoSyncDirectionTest {

    static File home;

    static {
        // Sets user.home before SyncConstants loads; choiceIsSavedAndFollowed checks that this
        // happened.
        try {
            home = Files.createTempDirectory("memohome").toFile();
            System.setProperty("user.home", home.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Conduits tab, Memo, Properties: picks a choice and presses OK. */
    static void choose(final String which) throws Exception {
        final CConduitManager conduits = new CConduitManager();
        conduits.DiscoverConduits();
        Thread tab = new Thread() {
            public void run() {
                // configureConduit does not return until the dialog closes, so it runs on its own
                // thread while the test finds and drives the dialog.
                conduits.configureConduit("Memo");
            }
        };
        tab.start();
        MemoSyncPropsUI dialog = ChildJvm.showing(MemoSyncPropsUI.class);
        assertNotNull("no Memo properties dialog (is MemoSync in dist's conduit_info?)", dialog);
        final MemoSyncPropsUI ui = dialog;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // "desktop" picks Desktop overwrites PDA; any other value picks PDA overwrites
                // desktop.
                JRadioButton b = which.equals("desktop") ? ui.dtMemoModPda : ui.pdaModDt;
                b.doClick();
                ui.ok.doClick();
            }
        });
        // Waits up to 10 seconds for the tab thread to see the dialog close, so the choice is
        // saved before the caller reads it.
        tab.join(10000);
    }

    /** The handheld adds a memo while it is out of its cradle. */
    static void addOnHandheld(File hh, String text) throws Exception {
        File dbFile = new File(hh, "MemoDB.pdb");
        // Writes a memo straight into the handheld's MemoDB.pdb file, as if it had been added on
        // the device between syncs.
        PalmDB db = PalmDB.read(dbFile);
        db.records.add(MemoSyncTesterTest.memo(db, 0, text));
        db.write(dbFile);
    }

    /** Puts the handheld in its cradle, starts PDASync, presses the button, waits for the sync. */
    static void hotSync(File hh, int n) throws Exception {
        Cradle cradle = Cradle.start(hh, null);
        // Gives the handheld a user so the sync sees the same user each time.
        cradle.handheld().setUser("Test User", 4242L, null);
        try {
            ChildJvm.hotSync(home, cradle, 1, 1);
        } finally {
            // The cradle is closed even when the sync fails, so the next test gets a fresh one.
            cradle.close();
        }
    }

    @Test(timeout = 300000)
    public void choiceIsSavedAndFollowed() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        assertEquals("SyncConstants was loaded before this test set user.home",
                     home.getPath(), SyncConstants.HOME_DIR);
        File lib = new File(home, "PDASync/PalmPilot/lib");
        lib.mkdirs();
        ChildJvm.registry(home, "0", "-1", "1835363695");
        new File(home, ".dt/appconfig/sdtpdasync").mkdirs();
        File hh = new File(home, "handheld");
        new Memory(hh);
        addOnHandheld(hh, "Hand one");
        // The first sync uses the default direction, which copies the handheld memo to the desktop
        // as Hand_one.txt.
        hotSync(hh, 1);                               // Synchronize the files
        File unfiled = new File(home, "PDASync/PalmPilot/memos/Unfiled");
        assertEquals("[Hand_one.txt]", Arrays.toString(unfiled.list()));

        choose("desktop");
        String saved = ChildJvm.read(new File(lib, "conduit_info"));
        // Choosing Desktop overwrites PDA stores 3 in the field after "Java|2|" of the MemoDB line
        // in conduit_info.
        assertTrue(saved, saved.contains("|MemoDB|Java|2|3|true"));
        assertTrue(new MemoSyncProperties().dtModifiesPDA);
        addOnHandheld(hh, "Hand two");
        MemoSyncTesterTest.write(new File(unfiled, "d.txt"), "Desk one");
        hotSync(hh, 2);
        // Desktop overwrites PDA: Hand two, added only on the handheld, is gone, and the desktop's
        // new d.txt reaches the handheld as "Desk one".
        assertEquals("[Unfiled:Desk one, Unfiled:Hand one]", MemoSyncTesterTest.memos(hh).toString());

        choose("pda");
        assertTrue(new MemoSyncProperties().pdaModifiesDt);
        addOnHandheld(hh, "Hand three");
        MemoSyncTesterTest.write(new File(unfiled, "e.txt"), "Desk two");
        hotSync(hh, 3);
        String[] files = unfiled.list();
        Arrays.sort(files);
        // PDA overwrites desktop: e.txt (Desk two) is gone and Hand_three.txt appears; d.txt
        // already became Desk_one.txt, named from its first line, in the sync before.
        assertEquals("[Desk_one.txt, Hand_one.txt, Hand_three.txt]", Arrays.toString(files));
    }

    @Test(timeout = 60000)
    public void propsUIMainOpensDialog() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        // main opens a test window titled "MemoSync Test", from which showDialog brings up the
        // properties dialog.
        MemoSyncPropsUI.main(new String[0]);
        MemoSyncPropsUI dialog = ChildJvm.showDialog("MemoSync Test", MemoSyncPropsUI.class);
        assertNotNull("Show Dialog opens the Memo properties", dialog);
        assertEquals("Configure Memo Conduit", dialog.getTitle());
        assertEquals(MemoSyncConstants.MEMOS_DIR_PATH, dialog.memoLocation.getText());
        final MemoSyncPropsUI ui = dialog;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Cancel closes the dialog without saving, so this test leaves no settings behind.
                ui.cancel.doClick();
            }
        });
    }
}
