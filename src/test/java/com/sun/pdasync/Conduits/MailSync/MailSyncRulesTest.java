/*
 * Checks three things the mail conduit depends on. First, a MailRecord written with writeData
 * gives a fixed byte layout, and readData turns those bytes back into the same fields. Second,
 * mergeDesktopDB updates the records saved in mail.dat from a desktop message list. Third,
 * MailPasswdProtector output hides the password and can only be read back with the same key and
 * unchanged bytes. The static block points user.home at a fresh temporary directory, so mail.dat
 * and the other home-based paths are written there.
 */
package com.sun.pdasync.Conduits.MailSync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * The rules the mail jobs rest on: the handheld's mail record layout, the
 * merge of the desktop mailbox into the local database, and the saved
 * password's obfuscation.
 */
public class MailSyncRulesTest {

    static {
        // This runs when the test class loads, before any test method touches the mail classes, so
        // paths built from user.home already point into the temporary directory.
        try {
            System.setProperty("user.home", Files.createTempDirectory("mailrules").toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void recordLayoutReadWrite() throws Exception {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the date can be compared exactly after the
        // round trip even though the record only stores the minute.
        cal.clear();
        cal.set(2026, Calendar.DECEMBER, 10, 14, 35);
        MailRecord r = new MailRecord(cal.getTime());
        r.setIsRead(true);
        r.setIsSignature(true);
        r.setPriority((byte) 2);
        r.setAddressing((byte) 1);
        r.setSubject("Hi");
        r.setFrom("a@b");
        r.setTo("c@d");
        // The body holds a CRLF pair; the expected bytes below have a single '\n' in its place, so
        // writing turns CRLF into LF.
        r.setBody("Line 1\r\nLine 2");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Expected strings: subject, from and to, then four empty strings, then the body, each
        // ending in NUL, which makes eight.
        r.writeData(new DataOutputStream(b));
        // date (years since 1904, month, day), time (hour, minute), flags, pad, 8 NUL-ended strings
        assertArrayEquals(new byte[] { (byte) 0xF5, (byte) 0x8A, 14, 35, (byte) 0xC9, 0,
            'H', 'i', 0, 'a', '@', 'b', 0, 'c', '@', 'd', 0, 0, 0, 0, 0,
            'L', 'i', 'n', 'e', ' ', '1', '\n', 'L', 'i', 'n', 'e', ' ', '2', 0 }, b.toByteArray());

        MailRecord back = new MailRecord();
        // Reads the same bytes back, so this half checks that readData undoes writeData field by
        // field.
        back.readData(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
        assertEquals(cal.getTime(), back.getDate());
        // ConfirmRead was never set, so it must come back false while the two flags that were set
        // come back true.
        assertTrue(back.getIsRead() && back.getIsSignature() && !back.getIsConfirmRead());
        assertEquals(2, back.getPriority());
        assertEquals(1, back.getAddressing());
        assertEquals("Hi c@d Line 1\nLine 2", back.getSubject() + " " + back.getTo() + " " + back.getBody());
    }

    /**
     * Builds a complete in-memory message, with no server, so the merge can use its Message-ID,
     * SEEN flag and 16-character body.
     */
    static MimeMessage message(String id, String subject, boolean seen) throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom("alice@example.org");
        m.setRecipients(Message.RecipientType.TO, "bob@localhost");
        m.setSubject(subject);
        m.setSentDate(new java.util.Date(1765000000000L));
        m.setText("0123456789abcdef");
        m.setHeader("Message-ID", id);
        m.setFlag(Flags.Flag.SEEN, seen);
        return m;
    }

    /**
     * Makes a record as if it were already on the handheld under the given pilot ID, built from an
     * unread copy of the message.
     */
    static MailSyncLocalDBRec onHandheld(String id, String subject, int pilotId) throws Exception {
        MailSyncLocalDBRec r = new MailSyncLocalDBRec();
        r.setRecHdrFromDT(message(id, subject, false));
        r.setIsOnPilot(true);
        r.setPilotID(pilotId);
        return r;
    }

    @Test
    public void mergeDesktopMailboxIntoLocalDB() throws Exception {
        // The manager reads its message texts from this static field, so the bundle has to be set
        // before the manager is built.
        MailSyncLocalDBMgr.mailRes = ResourceBundle.getBundle("com.sun.pdasync.ListResourceBundle.MailSyncConduitMessages");
        Vector<MailSyncLocalDBRec> known = new Vector<MailSyncLocalDBRec>();
        known.add(onHandheld("<a@x>", "A", 1));          // gone from the desktop since
        known.add(onHandheld("<b@x>", "B", 2));          // read on the desktop since
        // mail.dat holds an int followed by a serialized Vector of records; the test writes it by
        // hand and reads it back the same way.
        File dat = new File(MailSyncConstants.MAIL_DIR_PATH + "mail.dat");
        dat.getParentFile().mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dat));
        out.writeInt(0);
        out.writeObject(known);
        out.close();

        MailSyncLocalDBMgr mgr = new MailSyncLocalDBMgr(new MailSyncDesktopMgr(null, new MailSyncProperties()));
        mgr.open();
        // The desktop list has B, now marked seen, and a new message C, but not A; the last
        // argument is the body-length limit.
        mgr.mergeDesktopDB(new Message[] { message("<b@x>", "B", true), message("<c@x>", "C", false) }, 10);
        mgr.close();

        ObjectInputStream in = new ObjectInputStream(new FileInputStream(dat));
        in.readInt();
        Vector<?> recs = (Vector<?>) in.readObject();
        in.close();
        // Stored records come first in their old order and the new message is added after them, so
        // A, B, C sit at indexes 0, 1, 2.
        assertEquals(3, recs.size());
        MailSyncLocalDBRec a = (MailSyncLocalDBRec) recs.get(0);
        MailSyncLocalDBRec b = (MailSyncLocalDBRec) recs.get(1);
        MailSyncLocalDBRec c = (MailSyncLocalDBRec) recs.get(2);
        assertTrue("A is to be deleted from the handheld", a.getDTdeleteFlag() && !a.getIsOnDesktop());
        assertTrue("B is read", b.getDTreadFlag() && !b.getDTdeleteFlag() && b.getIsOnDesktop() && b.getIsOnPilot());
        assertTrue("C is new", c.getIsOnDesktop() && !c.getIsOnPilot() && !c.getDTreadFlag());
        // With 10 passed as the limit, the 16-character body "0123456789abcdef" is stored as its
        // first 9 characters.
        assertEquals("C body cut to the length preference", "012345678", c.getRecord().getBody());
    }

    @Test
    public void passwordObfuscationRoundTrip() throws Exception {
        // Each protect call gets a new key object built from the same number, so the tests show
        // that the result depends only on that number and the password.
        byte[] saved = new MailPasswdProtector(new MailPasswdKey(1000)).protect("s3cret".toCharArray());
        assertFalse(new String(saved, "ISO-8859-1").contains("s3cret"));
        // For the 6-character "s3cret" the output is 46 bytes: 20 before the password-sized part
        // and 20 after it.
        assertEquals(20 + 6 + 20, saved.length);
        byte[] again = new MailPasswdProtector(new MailPasswdKey(1000)).protect("s3cret".toCharArray());
        // Two runs with the same key and password give different bytes, so something in each run
        // changes from call to call.
        assertFalse("salted", java.util.Arrays.equals(saved, again));

        assertEquals("s3cret", new String(new MailPasswdProtector(new MailPasswdKey(1000)).recover(saved), "ISO-8859-1"));
        try {
            // A key built from a different number must fail with UnrecoverablePasswdException and
            // must not return wrong text.
            new MailPasswdProtector(new MailPasswdKey(1001)).recover(saved);
            fail("recovered with another user's key");
        } catch (UnrecoverablePasswdException e) {
        }
        // Index 25 is the last byte of the 6-byte part (bytes 20 to 25); flipping one bit there
        // must make recover fail.
        saved[25] ^= 1;
        try {
            new MailPasswdProtector(new MailPasswdKey(1000)).recover(saved);
            fail("recovered a damaged password");
        } catch (UnrecoverablePasswdException e) {
        }
    }
}
