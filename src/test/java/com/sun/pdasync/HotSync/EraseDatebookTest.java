/*
 * Puts three records into the handheld's DatebookDB, runs EraseDatebook against a cradle through
 * erase, then checks the output and the emptied database. It then deletes the database file and
 * runs it again. erase returns all the child wrote to its log, and closes the cradle however the
 * run ends.
 */
package com.sun.pdasync.HotSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * EraseDatebook against the stand-in handheld.
 */
public class EraseDatebookTest
{
    private static String erase(File hh, File home) throws Exception
    {
        Cradle cradle = Cradle.start(hh, null);
        try {
            File log = new File(home, "erase.log");
            // ChildJvm.start does not wait, so the button is pressed while the child runs; the log
            // is the failure message if no sync is counted in 90 seconds, and waitFor has no
            // limit.
            Process p = ChildJvm.start(home, log, "com.sun.pdasync.SyncUtils.EraseDatebook",
                                       "-port", cradle.pcPort());
            cradle.press();
            assertTrue(ChildJvm.read(log), cradle.awaitSyncs(1, 90000));
            p.waitFor();
            return ChildJvm.read(log);
        } finally {
            cradle.close();
        }
    }

    @Test
    public void erasesEveryDatebookRecord() throws Exception
    {
        File home = Files.createTempDirectory("pdasync-home").toFile();
        File hh = new File(home, "handheld");
        new Memory(hh);                        // a new handheld
        File dbFile = new File(hh, "DatebookDB.pdb");
        PalmDB db = PalmDB.read(dbFile);
        for (int i = 1; i <= 3; i++) {
            PalmDB.Rec r = new PalmDB.Rec();
            // Ids run from 0x1001 to 0x1003 with the same eight data bytes; only their removal is
            // checked.
            r.id = 0x1000 + i;
            r.data = new byte[] { (byte) 0xFF, (byte) 0xFF, 0, 0, (byte) 0xC5, 0x21, 0, 0 };
            db.records.add(r);
        }
        db.write(dbFile);

        String out = erase(hh, home);
        assertTrue(out, out.contains("Datebook erase Complete"));
        assertEquals(0, PalmDB.read(dbFile).records.size());

        // no DatebookDB at all
        dbFile.delete();
        // With the file gone, the program must report an empty datebook.
        out = erase(hh, home);
        assertTrue(out, out.contains("Datebook is empty."));
    }
}
