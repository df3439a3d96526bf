/*
 * Builds a SystemConduit by hand, without a sync, and calls isBackupNeeded and createLocalFileName
 * directly. conduit fills sysInfo and remoteDB with the given name, flags and ROM version, creator
 * memo, and dates fixed from T. The first test writes a matching backup header to the conduit's
 * localFileName and then changes one remoteDB field at a time. user.home points at a new temporary
 * folder before the tests use any program class.
 */
package com.sun.pdasync.Conduits.System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.Conduits.Utils.DatabaseHdrType;
import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.Test;

import palm.conduit.SystemInfo;

/**
 * The System conduit's decision to back up a handheld database: when it has
 * no backup yet, when creator, name or creation date differ, when it was
 * modified since, or was never backed up; always on a 1.x ROM. Backups stay
 * in the backup folder whatever the database's name.
 */
public class BackupNeededTest {

    static {
        try {
            System.setProperty("user.home", Files.createTempDirectory("pdahome").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A whole number of seconds in milliseconds, and every offset below is also whole seconds, so
     * the header's seconds compare exactly.
     */
    static final long T = 1700000000000L;

    static SystemConduit conduit(String name, int flags, int romMajor) throws Exception {
        SystemConduit c = new SystemConduit();
        Constructor<SystemInfo> ctor = SystemInfo.class.getDeclaredConstructor(byte[].class);
        ctor.setAccessible(true);
        c.sysInfo = ctor.newInstance(new byte[0]);
        // The ROM major version goes in the top byte: romMajor 3 gives 0x03000000.
        c.sysInfo.romSoftVersion = romMajor << 24;
        c.remoteDB = new CDbList();
        byte[] n = name.getBytes("ISO-8859-1");
        // The copy assumes the name fits in m_Name.
        System.arraycopy(n, 0, c.remoteDB.m_Name, 0, n.length);
        c.remoteDB.m_Creator_u = SyncUtils.creatorStringToInt("memo");
        // In these tests, flags 0x08 lead to a .pdb name and 0x01 to a .prc name.
        c.remoteDB.m_DbFlags_u = (short) flags;
        c.remoteDB.m_CreateDate = T;
        c.remoteDB.m_ModDate = T + 5000;
        c.remoteDB.m_BackupDate = T + 6000;
        return c;
    }

    @Test
    public void backupWhenNewChangedOrNeverBackedUp() throws Exception {
        SystemConduit c = conduit("MemoDB", 0x08, 3);
        // Nothing exists at localFileName yet.
        assertTrue("no backup yet", c.isBackupNeeded());

        DatabaseHdrType h = new DatabaseHdrType();             // the backup of the last sync
        System.arraycopy(c.remoteDB.m_Name, 0, h.name, 0, 32);
        h.creator_u = c.remoteDB.m_Creator_u;
        // The header keeps seconds, so the same SyncUtils conversion is applied to remoteDB's
        // creation and modification dates.
        h.creationDate_u = SyncUtils.millisecToSecond(T);
        h.modificationDate_u = SyncUtils.millisecToSecond(T + 5000);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(c.localFileName));
        h.writeData(out);
        out.close();
        assertFalse("unchanged", c.isBackupNeeded());

        // Each case changes one field and the following line restores it, so each assertion tests
        // one difference only.
        c.remoteDB.m_ModDate = T + 7000;
        assertTrue("modified since", c.isBackupNeeded());
        c.remoteDB.m_ModDate = T + 5000;
        // A backup date of 0 forces a backup even though the header matches.
        c.remoteDB.m_BackupDate = 0;
        assertTrue("never backed up", c.isBackupNeeded());
        c.remoteDB.m_BackupDate = T + 6000;
        c.remoteDB.m_CreateDate = T + 1000;
        assertTrue("another database of that name", c.isBackupNeeded());
        c.remoteDB.m_CreateDate = T;
        c.remoteDB.m_Creator_u = SyncUtils.creatorStringToInt("addr");
        assertTrue("another creator", c.isBackupNeeded());
        c.remoteDB.m_Creator_u = SyncUtils.creatorStringToInt("memo");
        assertFalse(c.isBackupNeeded());
        // With everything else matching, ROM major version 1 alone makes a backup needed.
        c.sysInfo.romSoftVersion = 1 << 24;
        assertTrue("1.x ROM: always", c.isBackupNeeded());
    }

    @Test
    public void backupFileNameStaysInTheBackupFolder() throws Exception {
        // Slashes and the backslash become underscores while the dots stay, and the file's parent,
        // compared canonically, must be the backup folder itself.
        SystemConduit c = conduit("../a/b\\c", 0x01, 3);
        c.createLocalFileName();
        File f = new File(c.localFileName);
        assertEquals(new File(SyncConstants.BACKUP_DIR_PATH).getCanonicalFile(), f.getParentFile().getCanonicalFile());
        assertEquals(".._a_b_c.prc", f.getName());
        // The trailing space is dropped and the inner one kept.
        c = conduit("Memo DB ", 0x08, 3);
        c.createLocalFileName();
        assertEquals("Memo DB.pdb", new File(c.localFileName).getName());
    }
}
