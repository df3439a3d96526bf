/*
 * Exercises AddressSyncRecord and its helpers without a handheld: the binary record round trip,
 * vCard writing and reading, rejection of bad cards, card file names, how desktop changes are
 * classed against the last sync, and content pairing in a slow sync. The static block sets
 * user.home before SyncConstants loads, because cardNames and cardChangesSinceLastSync check that
 * HOME_DIR equals it.
 */
package com.sun.pdasync.Conduits.AddressSync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import palm.conduit.Category;
import palm.conduit.SyncProperties;

/** Address records: the handheld's record layout, vCard files, card names and merge decisions. */
public class AddressSyncRulesTest {

    static {
        try {
            // Runs when the class loads, before any test touches SyncConstants.
            System.setProperty("user.home", Files.createTempDirectory("addrhome").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills every text field, five phones with the fifth an e-mail address, phone slot 3 labelled
     * mobile, custom fields 1 to 4 and a two-line note, so round trips compare every field.
     */
    static AddressSyncRecord everyField() {
        AddressSyncRecord r = new AddressSyncRecord();
        r.setName("Doe");
        r.setFirstName("Jane");
        r.setTitle("Boss");
        r.setCompany("Acme");
        String[] phones = { "111", "222", "333", "444", "jane@acme.example" };
        for (int i = 0; i < 5; i++)
            r.setPhone(i, phones[i]);
        r.setPhoneLabelId(3, AddressSyncRecord.MOBILE_LABEL_ID);
        r.setAddress("1 Main St");
        r.setCity("Springfield");
        r.setState("IL");
        r.setZipCode("62701");
        r.setCountry("USA");
        for (int i = 1; i <= 4; i++)
            r.setCustom(i, "c" + i);
        r.setNote("first line\nsecond line");
        return r;
    }

    /**
     * Compares the ten single string fields as one array, then phones, phone labels and custom
     * values at indexes 0 to 4.
     */
    static void assertSameFields(AddressSyncRecord a, AddressSyncRecord b) {
        String[] x = { a.getName(), a.getFirstName(), a.getTitle(), a.getCompany(), a.getAddress(), a.getCity(),
                       a.getState(), a.getZipCode(), a.getCountry(), a.getNote() };
        String[] y = { b.getName(), b.getFirstName(), b.getTitle(), b.getCompany(), b.getAddress(), b.getCity(),
                       b.getState(), b.getZipCode(), b.getCountry(), b.getNote() };
        assertArrayEquals(x, y);
        for (int i = 0; i < 5; i++) {
            assertEquals(a.getPhone(i), b.getPhone(i));
            assertEquals(a.getPhoneLabelId(i), b.getPhoneLabelId(i));
            assertEquals(a.getCustom(i), b.getCustom(i));
        }
    }

    /** The handheld's AddressDB record: options, field mask, company offset, NUL-terminated fields. */
    @Test
    public void handheldRecordLayout() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeInt(0x00347210);          // show phone 4; labels Work Home Fax Mobile E-mail
        out.writeInt(0x0006224F);          // name first company phone1 phone4 city title custom4 note
        out.write(10);                     // company offset: 1 + "Doe\0" + "Jane\0"
        // In Java "\0001" is the escape \000 followed by '1', so "Co\0001\0004\0" gives Co, NUL,
        // 1, NUL, 4, NUL. The nine strings follow the field order of the mask, and the offset of
        // 10 is 1 plus "Doe\0" (4) plus "Jane\0" (5).
        out.write("Doe\0Jane\0Co\0001\0004\0Springfield\0Boss\0c4\0a\nb\0".getBytes("ISO-8859-1"));
        byte[] palm = b.toByteArray();

        AddressSyncRecord r = new AddressSyncRecord();
        r.readData(new DataInputStream(new ByteArrayInputStream(palm)));
        assertEquals("Doe Jane Co Springfield Boss c4", r.getName() + " " + r.getFirstName() + " "
                     + r.getCompany() + " " + r.getCity() + " " + r.getTitle() + " " + r.getCustom(4));
        assertEquals("1", r.getPhone(0));
        // Phone 1 lands in slot 0 and phone 4 in slot 3, and slot 3 keeps its mobile label.
        assertEquals("4", r.getPhone(3));
        assertEquals(AddressSyncRecord.MOBILE_LABEL_ID, r.getPhoneLabelId(3));
        assertEquals(4, r.getDisplayPhone());
        assertEquals("a\nb", r.getNote());
        // Address has no bit in the mask, so it reads back as null.
        assertNull(r.getAddress());

        ByteArrayOutputStream again = new ByteArrayOutputStream();
        r.writeData(new DataOutputStream(again));
        // writeData must reproduce the input byte for byte, so the write layout is the exact
        // inverse of the read.
        assertArrayEquals(palm, again.toByteArray());
    }

    @Test
    public void vCardKeepsEveryField() throws Exception {
        AddressSyncRecord r = everyField();
        // Private, so the permission check below applies.
        r.setIsPrivate(true);
        // The Business folder does not exist yet; writeHardCoded has to create it for the read
        // below to succeed.
        File card = new File(tmp.getRoot(), "Business/Doe,Jane");
        r.setCardFilename(card.getPath());
        new SunCardWriter().writeHardCoded(r);
        String text = new String(Files.readAllBytes(card.toPath()), "ISO-8859-1");
        // ADR keeps two empty leading parts, the mobile label is written as TEL;CELL, and the
        // note's newline becomes =0A= followed by a soft line break.
        assertTrue(text, text.contains("\nADR;WORK:;;1 Main St;Springfield;IL;62701;USA\n")
                   && text.contains("\nTEL;CELL:444\n") && text.contains("\nNOTE;ENCODING=QUOTED-PRINTABLE:first line=0A=\n"));
        assertFalse("private card is readable by others",
                    Files.getPosixFilePermissions(card.toPath()).contains(PosixFilePermission.OTHERS_READ));

        AddressSyncRecord read = new AddressSyncRecord();
        read.populateFromAddrCard(card.getPath());
        assertSameFields(r, read);
        // The card read back matches field by field, and isDifferentFrom finds no change.
        assertFalse(read.isDifferentFrom(r));
    }

    /**
     * Writes the text as a card and returns the error code of the AddressSyncException that
     * reading it throws; the test fails if the card is read.
     */
    static int invalid(File card, String text) throws Exception {
        Files.write(card.toPath(), text.getBytes("ISO-8859-1"));
        try {
            new AddressSyncRecord().populateFromAddrCard(card.getPath());
        } catch (AddressSyncException e) {
            return e.errorCode;
        }
        fail(card + " was read");
        return 0;
    }

    @Test
    public void invalidCards() throws Exception {
        char[] big = new char[4100];
        java.util.Arrays.fill(big, 'x');
        // 4100 characters; two copies make a NOTE line of 8200, and one copy serves as a
        // quoted-printable continuation line.
        String longLine = new String(big);
        File card = tmp.newFile();
        // A card without BEGIN:VCARD is rejected as INVALID_VCARD.
        assertEquals(AddressSyncException.INVALID_VCARD, invalid(card, "N:Doe;Jane\nEND:VCARD\n"));
        assertEquals(AddressSyncException.VCARDFILE_SIZE,
                     invalid(card, "BEGIN:VCARD\nNOTE:" + longLine + longLine + "\nEND:VCARD\n"));
        assertEquals(AddressSyncException.NOTE_SIZE,
                     invalid(card, "BEGIN:VCARD\nNOTE;ENCODING=QUOTED-PRINTABLE:a=0A=\n" + longLine + "\nEND:VCARD\n"));
    }

    @Test
    public void cardNames() throws Exception {
        assertEquals(System.getProperty("user.home"), SyncConstants.HOME_DIR);
        Vector cats = new Vector();
        cats.addElement(new Category("Unfiled", 0, 0));
        cats.addElement(new Category("Business", 1, 1));
        String dir = AddressSyncConstants.USER_OWN_VCARDS_DIR;

        AddressSyncRecord r = everyField();
        r.setCategoryIndex(1);
        // Category index 1 maps to the Business folder, and the file name is last,first.
        assertEquals(dir + "Business/Doe,Jane", AddressSyncUtils.makeUniqueCardName(r, cats));
        new File(dir + "Business").mkdirs();
        new File(dir + "Business/Doe,Jane").createNewFile();
        // Once Doe,Jane exists, the next name gets the suffix ":1".
        assertEquals(dir + "Business/Doe,Jane:1", AddressSyncUtils.makeUniqueCardName(r, cats));

        AddressSyncRecord co = new AddressSyncRecord();
        co.setCompany("Smith/Jones");
        // With no name the company is used, its slash becomes an underscore, and with no category
        // set the card goes straight under the directory.
        assertEquals(dir + "Smith_Jones", AddressSyncUtils.makeUniqueCardName(co, cats));
        // A record with no name and no company gets "Unnamed-".
        assertEquals(dir + "Unnamed-", AddressSyncUtils.makeUniqueCardName(new AddressSyncRecord(), cats));
    }

    /**
     * Writes a card with a last name and work phone, and records the written file's modification
     * time as modTime, as the last sync would.
     */
    static AddressSyncRecord card(File dir, String name, String work) throws Exception {
        AddressSyncRecord r = new AddressSyncRecord();
        r.setName(name);
        r.setPhone(0, work);
        r.setCardFilename(new File(dir, name).getPath());
        r.setModTime(new SunCardWriter().writeHardCoded(r).lastModified());
        return r;
    }

    /** Desktop cards against the records of the last sync: changed, only touched, removed, new. */
    @Test
    public void cardChangesSinceLastSync() throws Exception {
        assertEquals(System.getProperty("user.home"), SyncConstants.HOME_DIR);
        File dir = tmp.newFolder("cards");
        Vector last = new Vector();
        int id = 1;
        // The last sync's records get ids 1, 2 and 3.
        for (String n : new String[] { "Changed", "Touched", "Removed" }) {
            AddressSyncRecord r = card(dir, n, "1");
            r.setId(id++);
            last.addElement(r);
        }
        // Five seconds ahead puts the new modification times past the modTime recorded for each
        // card.
        long later = System.currentTimeMillis() + 5000;
        File changed = new File(dir, "Changed");
        // Changed gets new content and a later time, Touched only a later time, Removed is
        // deleted, and Added is a new card with no id.
        Files.write(changed.toPath(), "BEGIN:VCARD\nN:Changed\nTEL;WORK:2\nEND:VCARD\n".getBytes());
        changed.setLastModified(later);
        new File(dir, "Touched").setLastModified(later);
        new File(dir, "Removed").delete();
        card(dir, "Added", "3");

        AddressSyncWriter writer = new AddressSyncWriter("test.dat");
        writer.setLocalRecords(last);
        Vector cards = new Vector();
        writer.makeRecordsOutOfCardFiles(cards, new Vector(), dir.getPath());
        // Cards read from the directory are merged into the local records, which are compared with
        // the last sync.
        writer.mergeDtVCardRecords(cards);

        StringBuilder s = new StringBuilder();
        for (Object o : writer.getLocalRecords()) {
            AddressSyncRecord r = (AddressSyncRecord) o;
            s.append(r.getName()).append(" id=").append(r.getId()).append(r.isNew() ? " new" : "")
             .append(r.isModified() ? " modified" : "").append(r.isDeleted() ? " deleted" : "")
             .append(" ").append(r.getPhone(0)).append("; ");
        }
        // Touched is not marked modified despite its newer time, since its content is unchanged;
        // Removed keeps its old phone and is marked deleted; Added comes last with id 0.
        assertEquals("Changed id=1 modified 2; Touched id=2 1; Removed id=3 deleted 1; Added id=0 new 3; ",
                     s.toString());
    }

    /** Slow sync pairs a handheld record with a desktop record of the same content and category. */
    @Test
    public void slowSyncPairsByContent() throws Exception {
        // The manager is built only to call getRecordByContent.
        AddressSyncRecMgr mgr = new AddressSyncRecMgr(new SyncProperties(), 0, AddressSyncRecord.class, null);
        AddressSyncRecord hh = everyField();
        hh.setId(7);
        AddressSyncRecord other = everyField();
        other.setPhone(2, "999");
        AddressSyncRecord paired = everyField();
        paired.setId(5);                    // already paired with another handheld record
        AddressSyncRecord same = everyField();
        Vector pc = new Vector();
        pc.addElement(other);
        pc.addElement(paired);
        pc.addElement(same);
        // other differs in phone 2 and paired already has an id, so only same matches.
        assertSame(same, mgr.getRecordByContent(hh, pc));
        same.setCategoryIndex(1);
        // Same content in another category no longer pairs, so nothing is returned.
        assertNull(mgr.getRecordByContent(hh, pc));
    }
}
