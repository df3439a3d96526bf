/*
 * Runs three HotSyncs in a row over one handheld folder and one home folder, changing the
 * handheld's MemoDB.pdb directly and the desktop's memo files through write between syncs, then
 * checking both sides with memos and read. sync runs MemoSyncTester in a child JVM on a cradle's
 * port and waits for one finished sync. Each sync works on the files the one before left, so the
 * steps must stay in this order.
 */
package com.sun.pdasync.Conduits.MemoSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MemoSyncTester main against the stand-in handheld: the handheld's memos
 * become .txt files under ~/PDASync/PalmPilot/memos/<category>/; files
 * added, changed and deleted there, a new category folder and a file over
 * 4096 bytes reach the handheld at the next sync; a memo changed on both
 * sides is kept in both versions on both sides.
 */
public class MemoSyncTesterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a record with a new id from the database, the given category index, and the text
     * NUL-terminated in ISO-8859-1; the caller adds it to the database and writes the file.
     */
    static PalmDB.Rec memo(PalmDB db, int cat, String text) {
        PalmDB.Rec r = new PalmDB.Rec();
        r.id = db.newRecordId();
        r.attr = 0x40;                                 // dirty
        r.cat = cat;
        r.data = (text + "\0").getBytes(StandardCharsets.ISO_8859_1);
        return r;
    }

    /** The handheld's memos as "category name:text", sorted. */
    static List<String> memos(File hh) throws Exception {
        PalmDB db = PalmDB.read(new File(hh, "MemoDB.pdb"));
        List<String> m = new ArrayList<String>();
        for (PalmDB.Rec r : db.records) {
            // Category names are 16-byte slots in the app info block starting at offset 2, so
            // index 1 reads bytes 18 to 33; the name and the text are both cut at their first NUL.
            String name = new String(db.appInfo, 2 + 16 * r.cat, 16, StandardCharsets.ISO_8859_1);
            String text = new String(r.data, StandardCharsets.ISO_8859_1);
            m.add(name.substring(0, name.indexOf('\0')) + ":" + text.substring(0, text.indexOf('\0')));
        }
        // Sorting lets the checks below use fixed positions: the Personal diary parts come before
        // Travel and Unfiled.
        Collections.sort(m);
        return m;
    }

    /** One sync: a cradle on the handheld's memory, MemoSyncTester on its port. */
    static void sync(File hh, File home) throws Exception {
        Cradle cradle = Cradle.start(hh, null);
        try {
            cradle.press();
            // The child gets 120 seconds to end; its output becomes the failure message if the
            // cradle has not counted a sync within 10 seconds after that.
            String out = ChildJvm.run(home, 120, MemoSyncTester.class.getName(), "-port", cradle.pcPort());
            assertTrue(out, cradle.awaitSyncs(1, 10000));
        } finally {
            cradle.close();
        }
    }

    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        // Five seconds ahead, so the file counts as newer than the sync even when it is written
        // right after it.
        f.setLastModified(System.currentTimeMillis() + 5000);  // later than the last sync
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test(timeout = 300000)
    public void memosToFilesAndBack() throws Exception {
        File home = tmp.newFolder("home");
        File hh = tmp.newFolder("handheld");
        new Memory(hh);                                // a new handheld: Unfiled, Business, Personal
        File dbFile = new File(hh, "MemoDB.pdb");
        PalmDB db = PalmDB.read(dbFile);
        db.records.add(memo(db, 0, "Shopping list\nmilk"));
        db.records.add(memo(db, 1, "Budget meeting"));
        db.write(dbFile);

        sync(hh, home);
        File memos = new File(home, "PDASync/PalmPilot/memos");
        File shopping = new File(memos, "Unfiled/Shopping_list.txt");
        File budget = new File(memos, "Business/Budget_meeting.txt");
        // File names come from the memo's first line with spaces turned to underscores, and
        // folders from the category: 0 is Unfiled, 1 is Business.
        assertEquals("Shopping list\nmilk", read(shopping));
        assertEquals("Budget meeting", read(budget));
        assertTrue(read(new File(memos, "memopad.dat")).contains("&&MEMBEG&&"));

        // the desktop changes one memo, deletes one, adds one, a category and a long one
        write(shopping, "Shopping list\nmilk\nbread");
        assertTrue(budget.delete());
        write(new File(memos, "Unfiled/new.txt"), "Call the plumber");
        write(new File(memos, "Travel/pack.txt"), "Packing: passport");
        StringBuilder diary = new StringBuilder();
        // 320 lines of 29 to 31 characters make 9810 characters, which is over 4096, so the diary
        // reaches the handheld as three memos.
        for (int i = 0; i < 320; i++)
            diary.append("Diary line ").append(i).append(" of a long text.\n");
        write(new File(memos, "Personal/diary.txt"), diary.toString());

        sync(hh, home);
        List<String> onHandheld = memos(hh);
        assertEquals(6, onHandheld.size());
        // Each diary part begins with an added line, Diary_line_00, _01 or _02; the join below
        // drops that line, and what is left must add up to the diary's length.
        assertEquals("[Personal:Diary_line_00, Personal:Diary_line_01, Personal:Diary_line_02]",
                     firstLines(onHandheld.subList(0, 3)));
        assertEquals("[Travel:Packing: passport, Unfiled:Call the plumber, Unfiled:Shopping list\nmilk\nbread]",
                     onHandheld.subList(3, 6).toString());
        StringBuilder joined = new StringBuilder();
        for (String m : onHandheld.subList(0, 3))
            joined.append(m.substring(m.indexOf('\n') + 1));
        assertEquals(diary.length(), joined.length());

        // both sides change the same memo: both versions are kept, on both sides
        db = PalmDB.read(dbFile);
        for (PalmDB.Rec r : db.records)
            if (new String(r.data, StandardCharsets.ISO_8859_1).startsWith("Call the")) {
                r.data = "Call the plumber at 9\0".getBytes(StandardCharsets.ISO_8859_1);
                r.attr = 0x40;
            }
        db.write(dbFile);
        write(new File(memos, "Unfiled/Call_the_plumber.txt"), "Call the plumber tomorrow");

        sync(hh, home);
        assertTrue(memos(hh).containsAll(Arrays.asList(
            "Unfiled:Call the plumber at 9", "Unfiled:Call the plumber tomorrow")));
        assertEquals("Call the plumber tomorrow", read(new File(memos, "Unfiled/Call_the_plumber.txt")));
        // The desktop's version keeps the file name, and the handheld's version gets 0 appended to
        // it.
        assertEquals("Call the plumber at 9", read(new File(memos, "Unfiled/Call_the_plumber0.txt")));
        assertFalse(budget.exists());
    }

    /**
     * Each memo's text up to its first newline; every memo passed in must contain one.
     */
    static String firstLines(List<String> memos) {
        List<String> l = new ArrayList<String>();
        for (String m : memos)
            l.add(m.substring(0, m.indexOf('\n')));
        return l.toString();
    }
}
