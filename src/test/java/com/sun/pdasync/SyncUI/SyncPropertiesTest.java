/*
 * Saves changed sync settings through PDASyncProperties and checks that a new instance reads them
 * back from PDASync.def. The port speed is checked in both its number form and its comma-formatted
 * string form.
 */
package com.sun.pdasync.SyncUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Synchronization Properties: what OK saves to PDASync.def is what the next start reads. */
public class SyncPropertiesTest {

    static {
        try {
            // Runs when the class loads, before any test method, so user.home points at a fresh
            // temporary folder.
            System.setProperty("user.home", Files.createTempDirectory("pdahome").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void savedSettingsAreReadBack() throws Exception {
        // SyncConstants takes its home when it loads, so this fails if another test in this JVM
        // loaded it first.
        assertEquals("SyncConstants was loaded before this test set user.home",
                     System.getProperty("user.home"), SyncConstants.HOME_DIR);
        // at start the Registry makes ~/.dt/appconfig; UserProps adds sdtpdasync/
        new File(SyncConstants.USER_PROPS_DIR_PATH).getParentFile().mkdirs();

        PDASyncProperties props = new PDASyncProperties();
        // These are the defaults for a home with no PDASync.def.
        assertEquals(0, props.pdasyncPortSpeed);          // as fast as possible
        assertTrue(props.pdasyncAutoClose);
        props.pdasyncPort = "/dev/ttyS1";
        props.setPortSpeed("38,400");
        props.pdasyncAutoClose = false;
        props.saveProperties();

        assertTrue(new File(SyncConstants.USER_PROPS_DIR_PATH, "PDASync.def").isFile());
        PDASyncProperties read = new PDASyncProperties();
        assertEquals("/dev/ttyS1", read.pdasyncPort);
        assertEquals(38400, read.pdasyncPortSpeed);
        assertEquals("38,400", read.getPortSpeedString());
        assertFalse(read.pdasyncAutoClose);
    }
}
