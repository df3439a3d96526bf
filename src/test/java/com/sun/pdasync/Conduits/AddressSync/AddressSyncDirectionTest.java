/*
 * Drives the Address conduit's properties dialog and checks that the chosen direction is saved and
 * that the next HotSync follows it. The static block points user.home at a temp directory before
 * SyncConstants loads, so every file the test and the sync touch lands there. choose opens the
 * dialog through CConduitManager on its own thread and clicks on the Swing thread. The test seeds
 * one handheld record and one desktop card, picks desktop and syncs, then picks pda, adds a card
 * and syncs again.
 */
package com.sun.pdasync.Conduits.AddressSync;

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
 * The Address conduit's properties dialog, opened as the Conduits tab
 * opens it: the choice is saved and the next HotSync from PDASync's
 * start follows it (Desktop overwrites PDA, then PDA overwrites desktop).
 */
public class AddressSyncDirectionTest {

    /**
     * Temp home directory, set once when the class loads and shared by every test here.
     */
    static File home;

    static {
        try {
            home = Files.createTempDirectory("addrhome").toFile();
            // This has to run before SyncConstants is loaded; the test asserts HOME_DIR matches
            // it.
            System.setProperty("user.home", home.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Conduits tab, Address, Properties: picks a choice and presses OK. */
    static void choose(final String which) throws Exception {
        final CConduitManager conduits = new CConduitManager();
        conduits.DiscoverConduits();
        // configureConduit runs on its own thread while ChildJvm.showing waits for the dialog;
        // after OK the thread is joined for at most ten seconds.
        Thread tab = new Thread() {
            public void run() {
                conduits.configureConduit("Address");
            }
        };
        tab.start();
        AddressSyncPropsUI dialog = ChildJvm.showing(AddressSyncPropsUI.class);
        assertNotNull("no Address properties dialog (is AddressSync in dist's conduit_info?)", dialog);
        final AddressSyncPropsUI ui = dialog;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // "desktop" clicks addressModifies; any other string clicks pilotModifies.
                JRadioButton b = which.equals("desktop") ? ui.addressModifies : ui.pilotModifies;
                b.doClick();
                ui.ok.doClick();
            }
        });
        tab.join(10000);
    }

    /**
     * Builds a minimal vCard; N takes the last and first name separated by a semicolon.
     */
    static String card(String name, String work) {
        return "BEGIN:VCARD\nN:" + name + "\nTEL;WORK:" + work + "\nEND:VCARD\n";
    }

    @Test(timeout = 300000)
    public void choiceIsSavedAndFollowed() throws Exception {
        // Skipped, not failed, when no display is available.
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        assertEquals("SyncConstants was loaded before this test set user.home",
                     home.getPath(), SyncConstants.HOME_DIR);
        File lib = new File(home, "PDASync/PalmPilot/lib");
        lib.mkdirs();
        ChildJvm.registry(home, "0", "-1", "1633969266");
        File hh = new File(home, "handheld");
        new Memory(hh);
        File dbFile = new File(hh, "AddressDB.pdb");
        PalmDB db = PalmDB.read(dbFile);
        // Handheld-only record: category 0, name Hand Only, work phone 1.
        db.records.add(AddressSyncTesterTest.record(db, 0, "Hand", "Only", "1"));
        db.write(dbFile);
        File cards = new File(home, ".dt/Addresses");
        cards.mkdirs();
        // Desktop-only card Desk,Only with work phone 2.
        Files.write(new File(cards, "Desk,Only").toPath(), card("Desk;Only", "2").getBytes());

        choose("desktop");
        String reg = ChildJvm.read(new File(lib, "conduit_info"));
        // After the desktop choice, conduit_info holds the AddressDB line and the saved properties
        // read back with addressModifies set.
        assertTrue(reg, reg.contains("|AddressDB|Java|2|3|true"));
        assertTrue(new AddressSyncProperties().addressModifies);

        Cradle cradle = Cradle.start(hh, null);
        cradle.handheld().setUser("Test User", 4242L, null);
        try {
            ChildJvm.hotSync(home, cradle, 1, 1);
            // Desktop overwrote PDA: Hand,Only is gone, and the handheld holds only Desk,Only, in
            // category 0 with phone 2.
            assertEquals("{Desk,Only=0 2}", AddressSyncTesterTest.addresses(hh).toString());

            choose("pda");
            // Late,Card is written after pda is chosen, so the second sync, with PDA overwriting
            // desktop, should remove it.
            Files.write(new File(cards, "Late,Card").toPath(), card("Late;Card", "3").getBytes());
            ChildJvm.hotSync(home, cradle, 2, 2);
        } finally {
            cradle.close();
        }
        // The filter keeps regular files only, so category folders do not count; Desk,Only is the
        // only card left, and Late,Card was removed.
        assertEquals("[Desk,Only]", Arrays.toString(cards.list(
            (d, n) -> new File(d, n).isFile())));
    }
}
