/*
 * Drives the calendar conduit's settings dialog through its main method with user.home pointed at
 * a temporary folder, changes every setting on the Swing event thread, and presses OK. It then
 * checks that the saved file, a freshly read CalendarSyncProperties and a second dialog built from
 * it all agree.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * CalendarSyncPropsUI main: calendar user@host, window, privacy and
 * behaviour chosen in its dialog are saved to
 * ~/.dt/appconfig/sdtpdasync/CalSyncConduit.def and read back by the next
 * CalendarSyncProperties and dialog.
 */
public class CalendarSyncPropsUITest {

    static File home;

    static {
        // These are set in the static initializer, so the locale and user.home are in place before
        // the test touches any conduit class.
        Locale.setDefault(Locale.US);
        try {
            home = Files.createTempDirectory("pdahome").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("user.home", home.getPath());
    }

    @Test(timeout = 60000)
    public void settingsAreSavedAndReadBack() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        new File(home, ".dt/appconfig").mkdirs();      // made by PDASync at start

        CalendarSyncPropsUI.main(new String[0]);
        CalendarSyncPropsUI ui = ChildJvm.showDialog("Calendar Test", CalendarSyncPropsUI.class);
        assertTrue("default behaviour", ui.mergeAndDelDup.isSelected());
        // The saved windowSize is the index plus one, as index 5 saving 6 shows below, so the
        // default index 2 is a window of 3 months.
        assertEquals("default window", 2, ui.monthComboBox.getSelectedIndex());
        assertTrue(ui.calLocation.getText(), ui.calLocation.getText().startsWith(System.getProperty("user.name") + "@"));
        final CalendarSyncPropsUI dialog = ui;
        // invokeAndWait returns only after the OK click was handled on the event thread. The
        // dialog can therefore be checked as hidden right after.
        SwingUtilities.invokeAndWait(() -> {
            dialog.calLocation.setText("olive@calhost");
            dialog.monthComboBox.setSelectedIndex(5);
            dialog.seeNothing.doClick();
            dialog.pdaModDtCal.doClick();
            dialog.ok.doClick();
        });
        assertFalse(ui.isShowing());

        String def = new String(Files.readAllBytes(
            new File(home, ".dt/appconfig/sdtpdasync/CalSyncConduit.def").toPath()));
        // seeNothing saves privacyShowTime=false, and pdaModDtCal saves syncBehavior=pda.
        assertTrue(def, def.contains("calconduit.location=olive@calhost") && def.contains("calconduit.windowSize=6")
                   && def.contains("calconduit.privacyShowTime=false") && def.contains("calconduit.syncBehavior=pda"));
        CalendarSyncProperties read = new CalendarSyncProperties();
        assertEquals("olive@calhost", read.calLocation);
        assertEquals(6, read.windowSize);
        assertFalse(read.privacyShowTime);
        final CalendarSyncPropsUI[] again = new CalendarSyncPropsUI[1];
        // The second dialog is built on the event thread from the properties just read. The
        // one-element array carries it out of the lambda.
        SwingUtilities.invokeAndWait(() -> again[0] = new CalendarSyncPropsUI(null, read));
        assertTrue(again[0].pdaModDtCal.isSelected());
        assertTrue(again[0].seeNothing.isSelected());
        assertEquals(5, again[0].monthComboBox.getSelectedIndex());
    }
}
