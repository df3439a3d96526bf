/*
 * Runs AddressSyncTester's main twice in a child JVM against a handheld served by Cradle. record
 * builds AddressDB records from AddressSyncRecord bytes, and addresses reads the database back
 * into a sorted map for comparison. The first sync turns two handheld records into vCard files,
 * with the category as a folder. The desktop then edits one card, deletes one, and adds a new card
 * and a broken file; the second sync must carry the changes to the handheld and leave the broken
 * file on the desktop.
 */
package com.sun.pdasync.Conduits.AddressSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AddressSyncTester main against the stand-in handheld: the handheld's
 * addresses become vCards under ~/.dt/Addresses (categories as folders);
 * cards added, changed and deleted there reach the handheld at the next
 * sync; a card that is not a vCard stays on the desktop only.
 */
public class AddressSyncTesterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Serialises a record with writeData into a PalmDB record with a fresh id from the database;
     * AddressSyncDirectionTest uses it too.
     */
    static PalmDB.Rec record(PalmDB db, int cat, String last, String first, String work) throws Exception {
        AddressSyncRecord r = new AddressSyncRecord();
        r.setName(last);
        r.setFirstName(first);
        r.setPhone(0, work);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        r.writeData(new DataOutputStream(b));
        PalmDB.Rec rec = new PalmDB.Rec();
        rec.id = db.newRecordId();
        rec.attr = 0x40;                               // dirty
        rec.cat = cat;
        rec.data = b.toByteArray();
        return rec;
    }

    /** The handheld's addresses: "last,first" to "category work-phone". */
    static Map<String, String> addresses(File hh) throws Exception {
        // A TreeMap keeps keys sorted, so toString gives a stable string to compare.
        Map<String, String> m = new TreeMap<String, String>();
        for (PalmDB.Rec rec : PalmDB.read(new File(hh, "AddressDB.pdb")).records) {
            AddressSyncRecord r = new AddressSyncRecord();
            r.readData(new DataInputStream(new ByteArrayInputStream(rec.data)));
            // The key is last,first and the value is the category and phone 0, e.g. "Doe,Jane" to
            // "0 555-1111".
            m.put(r.getName() + "," + r.getFirstName(), rec.cat + " " + r.getPhone(0));
        }
        return m;
    }

    /**
     * Presses the button, runs the tester on the cradle's PC port, and waits up to 10000 ms for n
     * syncs in all; the tester's output becomes the failure message.
     */
    static String sync(Cradle cradle, File home, int n) throws Exception {
        cradle.press();
        String out = ChildJvm.run(home, 120, AddressSyncTester.class.getName(), "-port", cradle.pcPort());
        assertTrue(out, cradle.awaitSyncs(n, 10000));
        return out;
    }

    @Test(timeout = 300000)
    public void handheldToCardsAndBack() throws Exception {
        File home = tmp.newFolder("home");
        File hh = tmp.newFolder("handheld");
        new Memory(hh);                                // a new handheld: empty AddressDB
        File dbFile = new File(hh, "AddressDB.pdb");
        PalmDB db = PalmDB.read(dbFile);
        db.records.add(record(db, 1, "Smith", "John", "555-1234"));   // category 1: Business
        db.records.add(record(db, 0, "Doe", "Jane", "555-9999"));     // Unfiled
        db.write(dbFile);

        Cradle cradle = Cradle.start(hh, null);
        try {
            sync(cradle, home, 1);
            File cards = new File(home, ".dt/Addresses");
            File smith = new File(cards, "Business/Smith,John");
            File doe = new File(cards, "Doe,Jane");
            // The Business record lands in a Business folder, while the Unfiled one sits directly
            // under Addresses.
            String card = ChildJvm.read(smith);
            assertTrue(card, card.startsWith("BEGIN:VCARD\n") && card.contains("\nN:Smith;John\n")
                       && card.contains("\nTEL;WORK:555-1234\n"));
            assertTrue(doe.isFile());
            // The first sync also keeps its record of the sync in addresses.dat.
            assertTrue(new File(home, "PDASync/PalmPilot/addresses/addresses.dat").isFile());

            // the desktop changes one card, deletes one, adds one and a file that is no vCard
            long later = System.currentTimeMillis() + 5000;
            Files.write(doe.toPath(), ChildJvm.read(doe).replace("555-9999", "555-1111").getBytes("ISO-8859-1"));
            // The later time tells the next sync that the card changed.
            doe.setLastModified(later);
            assertTrue(smith.delete());
            // Written in the Business folder, so the new card should reach the handheld in
            // category 1.
            Files.write(new File(cards, "Business/Person,New").toPath(),
                        "BEGIN:VCARD\nN:Person;New\nTEL;WORK:111\nEND:VCARD\n".getBytes("ISO-8859-1"));
            File broken = new File(cards, "Broken");
            // No BEGIN:VCARD line, so the card is not read as a vCard.
            Files.write(broken.toPath(), "N:Broken;Card\n".getBytes("ISO-8859-1"));

            sync(cradle, home, 2);
            Map<String, String> onHandheld = addresses(hh);
            // Smith,John is gone, Doe,Jane has the new phone in category 0, Person,New is in
            // category 1, and Broken is absent.
            assertEquals("{Doe,Jane=0 555-1111, Person,New=1 111}", onHandheld.toString());
            assertTrue("an invalid card stays on the desktop", broken.isFile());
            // The deleted card is not recreated from the handheld.
            assertFalse(smith.exists());
        } finally {
            cradle.close();
        }
    }
}
