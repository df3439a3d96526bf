/*
 * Checks that SyncUtils.setFilePermission turns an octal mode string into the matching POSIX
 * permissions on a temporary file, read back through java.nio.
 */
package com.sun.pdasync.SyncUtils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import org.junit.Test;

public class SetFilePermissionTest {

    @Test
    public void octalModeIsApplied() throws Exception {
        File f = File.createTempFile("perm", ".pdb");
        f.deleteOnExit();
        // Each octal digit covers owner, group and others in turn, with 6 as rw-, 4 as r-- and 0
        // as ---, so 640 reads back as rw-r-----.
        SyncUtils.setFilePermission(f.getPath(), "640");
        assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
        // The group read bit is gone afterwards, so the new mode replaces the old one instead of
        // adding to it.
        SyncUtils.setFilePermission(f.getPath(), "400");
        assertEquals("r--------", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
    }
}
