/*
 * Opens the System conduit's dialog in this JVM through SystemPropsUI.main and
 * ChildJvm.showDialog, selects the other choice and presses OK on the Swing event thread. It then
 * reads the saved .def file as text and through a new SystemProperties, and builds a new dialog
 * from those properties. The static block sets the US locale and user.home before the test uses
 * any program class.
 */
package com.sun.pdasync.Conduits.System;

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
 * SystemPropsUI main: the choice made in its dialog is saved to
 * ~/.dt/appconfig/sdtpdasync/SystemConduit.def and read back by the
 * next SystemProperties and dialog.
 */
public class SystemPropsUITest {

    static File home;

    static {
        Locale.setDefault(Locale.US);
        try {
            home = Files.createTempDirectory("pdahome").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("user.home", home.getPath());
    }

    @Test(timeout = 60000)
    public void choiceIsSavedAndReadBack() throws Exception {
        // Without DISPLAY the test is skipped instead of failing.
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        new File(home, ".dt/appconfig").mkdirs();      // made by PDASync at start

        SystemPropsUI.main(new String[0]);
        SystemPropsUI ui = ChildJvm.showDialog("System Test", SystemPropsUI.class);
        assertTrue("default", ui.pdaOverwriteDT.isSelected());
        final SystemPropsUI dialog = ui;
        // invokeAndWait returns only after both clicks are handled on the event thread, so the
        // checks after it see the dialog after OK.
        SwingUtilities.invokeAndWait(() -> {
            dialog.dtOverwritePDA.doClick();
            dialog.ok.doClick();
        });
        assertFalse(ui.isShowing());

        String def = new String(Files.readAllBytes(
            new File(home, ".dt/appconfig/sdtpdasync/SystemConduit.def").toPath()));
        assertTrue(def, def.contains("systemconduit.dtoverwritespda=true"));
        SystemProperties read = new SystemProperties();
        assertTrue(read.dtOverwritePDA);
        assertFalse(read.pdaOverwriteDT);
        final boolean[] selected = new boolean[1];
        // The new dialog is built on the event thread, and the lambda passes its selection out
        // through the one-element array.
        SwingUtilities.invokeAndWait(() -> selected[0] = new SystemPropsUI(null, read).dtOverwritePDA.isSelected());
        assertTrue(selected[0]);
    }
}
