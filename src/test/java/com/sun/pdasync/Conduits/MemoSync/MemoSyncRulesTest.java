/*
 * Unit-level checks of MemoSync's merge and file rules, with the memos folder under a temporary
 * user.home. freshMemos deletes that folder before every test and builds a MemoSyncWriter with the
 * categories Unfiled (index 0) and Business (index 1). Later lookups through
 * MemoSyncWriter.getCategories return this same list. The memopad.dat index file written by one
 * writer is read by a new writer in the next test step, which is how successive syncs see earlier
 * results.
 */
package com.sun.pdasync.Conduits.MemoSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.Conduits.Utils.SUNWCategory;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import palm.conduit.SyncProperties;

/**
 * The rules MemoSync's jobs rest on: record merge decisions, categories
 * from folders, the memo index file, file names made from memo text.
 */
public class MemoSyncRulesTest {

    static File memos;

    static {
        // user.home is set before any MemoSync class loads, so memo paths point into the temporary
        // directory.
        try {
            File home = Files.createTempDirectory("memorules").toFile();
            System.setProperty("user.home", home.getPath());
            memos = new File(home, "PDASync/PalmPilot/memos");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    MemoSyncWriter writer;

    @Before
    public void freshMemos() throws Exception {
        if (memos.exists())
            Files.walk(memos.toPath()).sorted(Comparator.reverseOrder())
                .forEach(p -> p.toFile().delete());
        memos.mkdirs();
        writer = new MemoSyncWriter("memopad.dat");
        Vector cats = new Vector();
        // Unfiled is added first, so it gets index 0; the tests expect records with no category to
        // file there.
        writer.populateCategoryList(cats, "Unfiled");
        writer.populateCategoryList(cats, "Business");
        writer.setCategories(cats);
    }

    static MemoSyncRecord record(int id, String text, boolean modified) {
        MemoSyncRecord r = new MemoSyncRecord();
        r.setId(id);
        r.setMemo(text);
        r.setIsModified(modified);
        return r;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    @Test
    public void recordMergeDecisions() throws Exception {
        MemoSyncRecMgr mgr = new MemoSyncRecMgr(new SyncProperties(), 0, MemoSyncRecord.class, writer);
        // Starts with an empty desktop record list; each case adds its own desktop record before
        // handleModified runs.
        mgr.pcRecords = new Vector();

        // changed on the handheld only: the memo file gets the handheld's text
        MemoSyncRecord pc = record(7, "Old text", false);
        // Only this record gets a file on disk, because the first case checks that the old file is
        // replaced.
        pc.createMemoFile(MemoSyncWriter.getCategories());
        mgr.pcRecords.add(pc);
        // Desktop unchanged and handheld changed: the handheld text wins, so Old_text.txt is
        // removed and New_text.txt holds the new text.
        mgr.handleModified(record(7, "New text", true), pc);
        assertFalse(new File(memos, "Unfiled/Old_text.txt").exists());
        assertEquals("New text", read(new File(memos, "Unfiled/New_text.txt")));

        // changed on both sides alike: one memo, nothing to write
        pc = record(8, "Same", true);
        mgr.pcRecords.add(pc);
        // Both changed to the same text: the desktop record keeps ID 8, its modified and new flags
        // are cleared, and no file is written.
        mgr.handleModified(record(8, "Same", true), pc);
        assertEquals(8, pc.getId());
        assertFalse(pc.isModified() || pc.isNew());
        assertFalse(new File(memos, "Unfiled/Same.txt").exists());

        // changed on both sides differently: both kept, the desktop's goes to the handheld as new
        pc = record(9, "Desk version", true);
        mgr.pcRecords.add(pc);
        // Both changed to different texts: the handheld text gets a file, and the desktop record
        // becomes new with ID 0, so it goes back to the handheld as a separate memo.
        mgr.handleModified(record(9, "Hand version", true), pc);
        assertTrue(pc.isNew());
        assertEquals(0, pc.getId());
        assertEquals("Hand version", read(new File(memos, "Unfiled/Hand_version.txt")));
    }

    @Test
    public void categoriesFromFolders() throws Exception {
        Vector cats = MemoSyncWriter.getCategories();
        // populateCategoryList returns false when the name is already listed or when it is added;
        // Travel is added at index 2.
        assertFalse(writer.populateCategoryList(cats, "Business"));   // already there
        assertFalse(writer.populateCategoryList(cats, "Travel"));
        SUNWCategory travel = (SUNWCategory) cats.elementAt(2);
        assertEquals("Travel", travel.getName());
        assertEquals(2, travel.getIndex());
        // C3 to C15 fill indexes 3 to 15, which makes 16 categories; the next name, More, cannot
        // be added, so the call returns true.
        for (int i = 3; i < 16; i++)
            assertFalse(writer.populateCategoryList(cats, "C" + i));
        assertTrue("a 17th folder goes to Unfiled", writer.populateCategoryList(cats, "More"));

        // a 17th folder's memos are moved to Unfiled when the desktop is read
        for (int i = 3; i < 16; i++)
            new File(memos, "C" + i).mkdirs();
        new File(memos, "Travel").mkdirs();
        // Zz is not one of the 16 categories, so its memo has nowhere to go but Unfiled.
        File more = new File(memos, "Zz/more.txt");
        more.getParentFile().mkdirs();
        Files.write(more.toPath(), "More memo".getBytes());
        Vector recs = new Vector();
        writer.readRecords();
        writer.createAndUpdateRecords(recs, cats);
        writer.printWriter.close();
        // Only more.txt exists as a memo file, so there is one record, moved into Unfiled and
        // renamed from its text; the empty Zz folder is removed.
        assertEquals(1, recs.size());
        assertEquals(new File(memos, "Unfiled/More_memo.txt").getPath(),
                     ((MemoSyncRecord) recs.elementAt(0)).getMemoFile());
        assertFalse(more.getParentFile().exists());
    }

    @Test
    public void indexFileRoundTrip() throws Exception {
        Vector recs = new Vector();
        MemoSyncRecord a = record(11, "Kept memo", false), b = record(12, "Gone memo", false);
        b.setCategoryIndex(1);
        b.setIsPrivate(true);
        recs.add(a);
        recs.add(b);
        writer.setRecords(recs);
        // Writes each memo to a file in its category's folder and saves the index file, so a new
        // writer can rebuild the records.
        writer.writeData(false, true);
        File kept = new File(memos, "Unfiled/Kept_memo.txt");
        assertEquals("Kept memo", read(kept));
        // Business is category 1, so b's file is under Business; deleting it lets the next read
        // mark b as deleted.
        assertTrue(new File(memos, "Business/Gone_memo.txt").delete());
        Files.write(kept.toPath(), "Kept memo, edited".getBytes());
        // Moving the modification time 5 seconds ahead makes the edited file newer than what the
        // index recorded.
        kept.setLastModified(System.currentTimeMillis() + 5000);

        MemoSyncWriter next = new MemoSyncWriter("memopad.dat");
        // Categories have to be read before records, so each record's category index matches a
        // folder name.
        Vector cats = next.readCategories();
        assertEquals("Business", ((SUNWCategory) cats.elementAt(1)).getName());
        Vector back = next.readRecords();
        MemoSyncRecord a2 = (MemoSyncRecord) back.elementAt(0), b2 = (MemoSyncRecord) back.elementAt(1);
        assertEquals(12, b2.getId());
        assertEquals(1, b2.getCategoryIndex());
        assertTrue(b2.isPrivate());
        assertTrue("its file is gone", b2.isDeleted());
        next.createAndUpdateRecords(new Vector(), new Vector(cats));
        assertTrue(a2.isModified());
        assertEquals("Kept memo, edited", a2.getMemo());
        // The first line "Kept memo, edited" is cut to 16 characters, "Kept memo, edite", and
        // spaces become underscores.
        assertEquals(new File(memos, "Unfiled/Kept_memo,_edite.txt").getPath(), a2.getMemoFile());
        // Saves the new state of the edited file, which is why the third writer finds nothing
        // changed.
        next.writeData(false, false);

        // the edit is taken once: the sync after it sees the memo unchanged
        MemoSyncWriter third = new MemoSyncWriter("memopad.dat");
        third.readCategories();
        // A third writer reads the index saved after the edit, as the following sync would.
        MemoSyncRecord a3 = (MemoSyncRecord) third.readRecords().elementAt(0);
        third.createAndUpdateRecords(new Vector(), new Vector(MemoSyncWriter.getCategories()));
        third.printWriter.close();
        assertFalse(a3.isModified());
    }

    /** A handheld memo whose title has a non-ASCII letter keeps its file through the memo index file. */
    @Test
    public void accentedTitleThroughIndexFile() throws Exception {
        Vector recs = new Vector();
        // Only the first line, "Café list", gives the file name; the accented letter is kept as it
        // is.
        recs.add(record(21, "Caf\u00e9 list\nbeans", false));
        writer.setRecords(recs);
        writer.writeData(false, true);
        File cafe = new File(memos, "Unfiled/Caf\u00e9_list.txt");
        assertTrue(cafe.isFile());

        MemoSyncWriter next = new MemoSyncWriter("memopad.dat");
        next.readCategories();
        MemoSyncRecord back = (MemoSyncRecord) next.readRecords().elementAt(0);
        // After the index round trip the record must point at the same accented file name, or the
        // memo would look deleted.
        assertEquals(cafe.getPath(), back.getMemoFile());
        assertFalse("its file is still there", back.isDeleted());
    }

    /** A memo file made on the desktop is renamed after its first line, a "/" in it becoming "_". */
    @Test
    public void desktopMemoWithSlashInTitle() throws Exception {
        File made = new File(memos, "Unfiled/note.txt");
        made.getParentFile().mkdirs();
        Files.write(made.toPath(), "Fish/chips\nfriday".getBytes());
        Vector recs = new Vector();
        writer.readRecords();
        // A file not in the index is read as a new memo and renamed from its first line,
        // "Fish/chips" becoming Fish_chips.txt.
        writer.createAndUpdateRecords(recs, MemoSyncWriter.getCategories());
        writer.printWriter.close();
        File renamed = new File(memos, "Unfiled/Fish_chips.txt");
        assertEquals(renamed.getPath(), ((MemoSyncRecord) recs.elementAt(0)).getMemoFile());
        assertTrue(renamed.isFile());
        // The rename changes only the file's name; its full text, both lines, stays the same.
        assertEquals("Fish/chips\nfriday", read(renamed));
    }

    @Test
    public void fileNamesFromMemoText() throws Exception {
        Vector cats = MemoSyncWriter.getCategories();
        // Names come from the first line only; "Shopping list" is 13 characters, so all of it is
        // kept.
        assertEquals(new File(memos, "Unfiled/Shopping_list.txt").getPath(),
                     record(1, "Shopping list\nmilk", false).createMemoName(cats));
        // "A very long memo text" is cut to 16 characters, "A very long memo".
        assertEquals(new File(memos, "Unfiled/A_very_long_memo.txt").getPath(),
                     record(1, "A very long memo text", false).createMemoName(cats));
        // "/", "#", "&", "*" and "(" each become "_", so the file name has no path separators or
        // shell characters.
        assertEquals(new File(memos, "Unfiled/a_b_c_d_e_f.txt").getPath(),
                     record(1, "a/b#c&d*e(f", false).createMemoName(cats));

        ((SUNWCategory) cats.elementAt(1)).setName("..");
        MemoSyncRecord up = record(1, "x", false);
        up.setCategoryIndex(1);
        assertEquals(new File(memos, "__/x.txt").getPath(), up.createMemoName(cats));

        MemoSyncRecord first = record(1, "Twice", false), second = record(2, "Twice", false);
        first.createMemoFile(cats);
        second.createMemoFile(cats);
        // A second memo with the same first line gets a different file, so it does not overwrite
        // the first one.
        assertFalse(first.getMemoFile().equals(second.getMemoFile()));
        assertEquals("Twice", read(new File(second.getMemoFile())));
    }
}
