/*
 * Runs two full HotSyncs through InstallerHotSyncTest.hotSync over the same handheld and home
 * folders, the first with user name Test User, the second with null. Between them it adds a dirty
 * memo to the handheld's MemoDB and touches it, then checks the backup folder: the memo backup
 * must hold the new record, while the AddressDB backup keeps both its bytes and its file time.
 */
package com.sun.pdasync.Conduits.System;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.Conduits.Installer.InstallerHotSyncTest;

import handheld.Memory;
import handheld.PalmDB;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HotSyncs from PDASync's start: the System conduit writes a .pdb/.prc of
 * each handheld database into ~/PDASync/PalmPilot/backup, and at the next
 * sync rewrites only the database changed since.
 */
public class SystemBackupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 300000)
    public void changedDatabasesAreBackedUpUnchangedSkipped() throws Exception {
        File home = tmp.newFolder("home");
        File hh = tmp.newFolder("handheld");
        new Memory(hh);                                 // a new handheld: empty built-in databases
        InstallerHotSyncTest.hotSync(home, hh, "Test User");

        File backup = new File(home, "PDASync/PalmPilot/backup");
        // The listing order is not fixed, so it is sorted; there is one .pdb per database on the
        // new handheld.
        String[] files = backup.list();
        java.util.Arrays.sort(files);
        assertArrayEquals(new String[] { "AddressDB.pdb", "DatebookDB.pdb", "MailDB.pdb", "MemoDB.pdb", "ToDoDB.pdb" },
                          files);
        File addrBackup = new File(backup, "AddressDB.pdb");
        byte[] addr = Files.readAllBytes(addrBackup.toPath());
        // The AddressDB backup's bytes and time are kept so the second sync can be shown to leave
        // it alone.
        long addrTime = addrBackup.lastModified();
        assertEquals(0, PalmDB.read(new File(backup, "MemoDB.pdb")).records.size());

        // A pause of over a second makes the memo database's new modification date differ from the
        // backed-up one.
        Thread.sleep(1100);                             // dates are kept in seconds
        File memoDB = new File(hh, "MemoDB.pdb");       // a memo written on the handheld
        PalmDB memos = PalmDB.read(memoDB);
        PalmDB.Rec memo = new PalmDB.Rec();
        memo.id = memos.newRecordId();
        memo.attr = 0x40;
        memo.data = "new memo\0".getBytes();
        memos.records.add(memo);
        memos.touch();
        memos.write(memoDB);
        InstallerHotSyncTest.hotSync(home, hh, null);

        PalmDB saved = PalmDB.read(new File(backup, "MemoDB.pdb"));
        assertEquals(1, saved.records.size());
        assertEquals("new memo\0", new String(saved.records.get(0).data));
        assertEquals(memos.appInfo.length, saved.appInfo.length);
        // Same file time and same bytes: the AddressDB backup was not rewritten.
        assertTrue("unchanged database not rewritten", addrTime == addrBackup.lastModified());
        assertArrayEquals(addr, Files.readAllBytes(addrBackup.toPath()));
    }
}
