/*
 * Seeds a fresh handheld's MemoDB with one record, starts it in a Cradle, presses the cradle
 * button and runs SyncMgrTester's main on the cradle's PC port. The captured output must show the
 * memo text, the card name and completion. The handheld must also count one finished sync.
 */
package com.sun.pdasync.SyncMgr;

import static org.junit.Assert.assertTrue;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SyncMgrTester main against the stand-in handheld holding one memo: it
 * reads MemoDB's first record and the card info, then ends the sync.
 */
public class SyncMgrTesterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void readsMemoAndEndsSync() throws Exception {
        // Set before main runs, so AWT starts headless.
        System.setProperty("java.awt.headless", "true");
        File dir = tmp.newFolder("handheld");
        new Memory(dir);                                  // a new handheld: empty MemoDB
        File memoFile = new File(dir, "MemoDB.pdb");
        PalmDB memos = PalmDB.read(memoFile);
        PalmDB.Rec memo = new PalmDB.Rec();
        memo.id = memos.newRecordId();
        // The record data is the text plus a trailing NUL byte, encoded one byte per character.
        memo.data = "Buy milk\0".getBytes("ISO-8859-1");
        memos.records.add(memo);
        memos.write(memoFile);

        Cradle cradle = Cradle.start(dir, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        boolean ended;
        try {
            cradle.press();
            System.setOut(new PrintStream(out, true));
            SyncMgrTester.main(new String[] { "-port", cradle.pcPort() });
            // The wait result is only stored here. It is asserted after the finally block has
            // restored stdout and closed the cradle, so a failure message prints normally.
            ended = cradle.awaitSyncs(1, 10000);
        } finally {
            System.setOut(stdout);
            cradle.close();
        }
        String s = out.toString();
        assertTrue(s, s.contains("ReadRecordByIndex - index is = 0 Buy milk"));
        assertTrue(s, s.contains("CardName is = 'PalmCard"));
        assertTrue(s, s.contains("HotSync complete."));
        assertTrue("the handheld did not see EndOfSync", ended);
    }
}
