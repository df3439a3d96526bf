package com.sun.pdasync.HotSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

/**
 * A HotSync from PDASync's start with the built-in conduits: the Installer
 * installs a database from ~/PDASync/PalmPilot/install, the System conduit
 * backs up the handheld's databases.
 */
public class HotSyncTest
{
    @Test
    public void hotSyncInstallsAndBacksUp() throws Exception
    {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        File home = Files.createTempDirectory("pdasync-home").toFile();
        File pilot = new File(home, "PDASync/PalmPilot");
        ChildJvm.registry(home, "0", "-1");

        File install = new File(pilot, "install/InstTest.pdb");
        install.getParentFile().mkdirs();
        PalmDB db = new PalmDB();
        db.name = "InstTest";
        db.type = 0x44415441;                   // 'DATA'
        db.creator = 0x74457374;                // 'tEst'
        db.version = 1;
        db.created = db.modified = System.currentTimeMillis();
        for (int i = 1; i <= 2; i++) {
            PalmDB.Rec r = new PalmDB.Rec();
            r.id = i;
            r.data = ("record " + i + "\0").getBytes();
            db.records.add(r);
        }
        db.write(install);

        File hh = new File(home, "handheld");
        new Memory(hh);                         // a new handheld, with a memo
        File memoDB = new File(hh, "MemoDB.pdb");
        PalmDB memos = PalmDB.read(memoDB);
        PalmDB.Rec memo = new PalmDB.Rec();
        memo.id = 0x2001;
        memo.data = "a memo\0".getBytes();
        memos.records.add(memo);
        memos.write(memoDB);

        Cradle cradle = Cradle.start(hh, null);
        File props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        Files.write(new File(props, "PDASync.def").toPath(),
                    ("pdasync.port=" + cradle.pcPort() + "\npdasync.portspeed=0\n").getBytes());
        cradle.handheld().setUser("Test User", 4242L, null);

        File log = new File(home, "pdasync.log");
        Process p = ChildJvm.start(home, log, "com.sun.pdasync.PDASync.PDASync");
        try {
            cradle.press();
            assertTrue(ChildJvm.read(log), cradle.awaitSyncs(1, 120000));
        } finally {
            p.destroy();
            p.waitFor();
            cradle.close();
        }

        PalmDB installed = PalmDB.read(new File(hh, "InstTest.pdb"));
        assertEquals(2, installed.records.size());
        assertFalse("installed file is removed", install.exists());
        PalmDB backup = PalmDB.read(new File(pilot, "backup/MemoDB.pdb"));
        assertEquals(1, backup.records.size());
        assertEquals("a memo\0", new String(backup.records.get(0).data));
        assertTrue(new File(pilot, "backup/DatebookDB.pdb").isFile());
        String assoc = ChildJvm.read(new File(props, "PPilot.def"));
        assertTrue(assoc, assoc.contains("palmpilot.id=4242"));
        String dbList = ChildJvm.read(new File(props, "DBList.def"));
        assertTrue(dbList, dbList.contains("MemoDB|1835363695"));
    }
}
