/*
 * Builds small Palm databases in memory, writes them into the desktop's install or backup folder
 * under a temporary home, runs one HotSync against a handheld folder, then reads the handheld's
 * files back and compares them. The rec, res and db helpers fill PalmDB objects. records renders
 * every record and resource as one string, so two databases compare by id, attributes, category
 * and payload in list order. hotSync skips the test when there is no X display, starts a Cradle on
 * the handheld folder, optionally gives the handheld a user, and always closes the cradle.
 */
package com.sun.pdasync.Conduits.Installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HotSyncs from PDASync's start with the built-in Installer and System
 * conduits: queued databases are created on the handheld; a hard-reset
 * handheld gets its databases back from the backup folder.
 */
public class InstallerHotSyncTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One HotSync of the handheld in hh (user set when userName is not null) from PDASync's start. */
    public static void hotSync(File home, File hh, String userName) throws Exception {
        // Assume makes JUnit skip the test instead of failing it when DISPLAY is unset, as in a
        // headless build without xvfb-run.
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        ChildJvm.registry(home, "0", "-1");

        Cradle cradle = Cradle.start(hh, null);
        // With a null userName the handheld is left without a user, which is what the restore test
        // needs to look like a hard reset.
        if (userName != null)
            cradle.handheld().setUser(userName, 4242L, null);
        try {
            ChildJvm.hotSync(home, cradle, 1, 1);
        } finally {
            cradle.close();
        }
    }

    static PalmDB.Rec rec(int id, int attr, int cat, String text) {
        PalmDB.Rec r = new PalmDB.Rec();
        r.id = id;
        r.attr = attr;
        r.cat = cat;
        // A NUL is appended, so "first" becomes 6 bytes. records renders the NUL back through new
        // String, so both sides of a comparison carry it.
        r.data = (text + "\0").getBytes();
        return r;
    }

    static PalmDB.Res res(String type, int id, String data) {
        PalmDB.Res r = new PalmDB.Res();
        // Packs the first four chars big-endian into one int, with the first char in the top byte.
        // For example, "code" gives 0x636F6465. Fewer than four chars makes charAt throw.
        r.type = type.charAt(0) << 24 | type.charAt(1) << 16 | type.charAt(2) << 8 | type.charAt(3);
        r.id = id;
        r.data = data.getBytes();
        return r;
    }

    static PalmDB db(String name, String type, String creator, int flags) {
        PalmDB db = new PalmDB();
        db.name = name;
        // res is reused only to pack the four-char type and creator codes. The throwaway Res and
        // its empty data are discarded.
        db.type = res(type, 0, "").type;
        db.creator = res(creator, 0, "").type;
        db.flags = flags;
        db.version = 3;
        // Both dates are set to one day (86400000 ms) before now.
        db.created = db.modified = System.currentTimeMillis() - 86400000L;
        return db;
    }

    /**
     * The string keeps list order. For example, rec(0x101, 0, 0, "first") renders as
     * "101/0/0/first\0 ", so a reordered or changed record makes the assertEquals on two
     * renderings fail.
     */
    static String records(PalmDB db) {
        StringBuilder sb = new StringBuilder();
        for (PalmDB.Rec r : db.records)
            sb.append(Integer.toHexString(r.id)).append('/').append(r.attr).append('/').append(r.cat)
              .append('/').append(new String(r.data)).append(' ');
        for (PalmDB.Res r : db.resources)
            sb.append(Integer.toHexString(r.type)).append('/').append(r.id).append('/').append(new String(r.data)).append(' ');
        return sb.toString();
    }

    @Test(timeout = 180000)
    public void queuedDatabasesAreInstalled() throws Exception {
        File home = tmp.newFolder("home");
        File install = new File(home, "PDASync/PalmPilot/install");
        // mkdirs also creates the install folder itself. The "more" subfolder checks that queued
        // files inside subfolders are installed too.
        new File(install, "more").mkdirs();
        PalmDB notes = db("NotesDB", "DATA", "nOte", PalmDB.BACKUP);
        notes.appInfo = "APP-INFO\0\1\2".getBytes();
        notes.sortInfo = "SORT".getBytes();
        notes.records.add(rec(0x101, 0, 0, "first"));
        // The non-zero attribute and category values must survive the install unchanged, because
        // the comparison at the end covers attr and cat.
        notes.records.add(rec(0x102, 0x40, 1, "second, dirty"));
        notes.records.add(rec(0x103, 0x10, 2, "third, private"));
        notes.write(new File(install, "Notes.pdb"));
        PalmDB app = db("Hello World", "appl", "hLlo", PalmDB.RES_DB);
        app.resources.add(res("code", 0, "\0\0\0\1"));
        app.resources.add(res("code", 1, "NuNu"));
        app.resources.add(res("tFRM", 1000, "form"));
        app.write(new File(install, "more/Hello.PRC"));
        // The file has a .pdb name but is not a database. The final assertion expects it to be the
        // only entry left in the install folder.
        Files.write(new File(install, "readme.pdb").toPath(), "not a Palm database\n".getBytes());

        File hh = tmp.newFolder("handheld");
        new Memory(hh);
        hotSync(home, hh, "Test User");

        PalmDB n = PalmDB.read(new File(hh, "NotesDB.pdb"));
        assertEquals(notes.type, n.type);
        assertEquals(notes.creator, n.creator);
        assertEquals(3, n.version);
        assertEquals(PalmDB.BACKUP, n.flags);
        assertEquals("APP-INFO\0\1\2", new String(n.appInfo));
        assertEquals("SORT", new String(n.sortInfo));
        assertEquals(records(notes), records(n));
        // The handheld file is named after the database name with a lower-case .prc, not after the
        // queued file's name Hello.PRC.
        PalmDB a = PalmDB.read(new File(hh, "Hello World.prc"));
        assertEquals(app.creator, a.creator);
        assertTrue(a.isResource());
        assertEquals(records(app), records(a));
        // Only one entry is expected, so the unsorted order of list() does not matter. The emptied
        // "more" subfolder must be gone as well.
        assertArrayEquals("installed files leave the folder; the one that is no database stays",
                          new String[] { "readme.pdb" }, install.list());
    }

    @Test(timeout = 180000)
    public void hardResetHandheldIsRestoredFromBackup() throws Exception {
        File home = tmp.newFolder("home");
        File props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        // The name and id written here are the ones the handheld must carry after the sync,
        // checked against handheld.properties below.
        Files.write(new File(props, "PPilot.def").toPath(),            // the handheld synced here before
                    "palmpilot.name=Test User\npalmpilot.id=4242\n".getBytes());
        File backup = new File(home, "PDASync/PalmPilot/backup");
        backup.mkdirs();
        PalmDB memos = db("MemoDB", "DATA", "memo", PalmDB.BACKUP);
        // A 280-byte app info with a single non-zero byte is compared byte for byte after the
        // restore.
        memos.appInfo = new byte[280];
        memos.appInfo[2] = 'U';
        memos.records.add(rec(0x2001, 0, 0, "kept memo"));
        memos.records.add(rec(0x2002, 0, 1, "another"));
        memos.write(new File(backup, "MemoDB.pdb"));
        PalmDB app = db("Hello World", "appl", "hLlo", PalmDB.RES_DB);
        app.resources.add(res("code", 1, "NuNu"));
        app.write(new File(backup, "Hello World.prc"));

        // Unlike the install test, no Memory is created and hotSync gets no user name.
        File hh = tmp.newFolder("handheld");                           // hard reset: empty, no user
        hotSync(home, hh, null);

        PalmDB m = PalmDB.read(new File(hh, "MemoDB.pdb"));
        assertEquals(records(memos), records(m));
        assertArrayEquals(memos.appInfo, m.appInfo);
        assertEquals(records(app), records(PalmDB.read(new File(hh, "Hello World.prc"))));
        Properties user = new Properties();
        user.load(new java.io.FileInputStream(new File(hh, "handheld.properties")));
        assertEquals("Test User", user.getProperty("user.name"));
        assertEquals("4242", user.getProperty("user.id"));
        // The restore must copy the backup to the handheld, not move it.
        assertTrue("restore keeps the backup", new File(backup, "MemoDB.pdb").isFile());
    }
}
