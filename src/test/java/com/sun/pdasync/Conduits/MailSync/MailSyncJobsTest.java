/*
 * Drives the mail conduit against GreenMail's IMAP and SMTP servers on dynamic loopback ports and
 * a handheld folder. Each test seeds mail on the desktop side, through GreenMail or an mbox file,
 * and records in the handheld's MailDB.pdb. It then runs MailSyncTester in a separate JVM against
 * a Cradle and compares compact "subject:flags" strings from both sides. user.home is set before
 * any test runs, and clean() checks that SyncConstants.HOME_DIR picked it up. Before every test,
 * clean() gives a fresh handheld folder, empties the server mailboxes and rewrites the conduit
 * settings. The child JVM gets the server ports as system properties and the cradle's PC port as
 * arguments.
 */
package com.sun.pdasync.Conduits.MailSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.pdasync.HotSync.ChildJvm;
import com.sun.pdasync.SyncUtils.SyncConstants;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MailSyncTester against the stand-in handheld and GreenMail's IMAP and
 * SMTP servers on loopback (the local mailbox through the mbox stand-in).
 */
public class MailSyncJobsTest {

    static File home;
    static GreenMail mail;
    static int imapPort, smtpPort;

    static {
        try {
            home = Files.createTempDirectory("mailhome").toFile();
            System.setProperty("user.home", home.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @BeforeClass
    public static void startServers() {
        // Dynamic ports avoid clashes with fixed ports. The chosen ports are read back below and
        // handed to the child JVM.
        mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
        mail.start();
        // This is the account the conduit logs into. The login bob and password secret must match
        // what props() saves.
        mail.setUser("bob@localhost", "bob", "secret");
        imapPort = mail.getImap().getPort();
        smtpPort = mail.getSmtp().getPort();
    }

    @AfterClass
    public static void stopServers() {
        mail.stop();
    }

    File hh;

    @Before
    public void clean() throws Exception {
        assertEquals(home.getPath(), SyncConstants.HOME_DIR);
        mail.purgeEmailFromAllMailboxes();
        // Removes the mail.dat left by an earlier test's sync, so each test starts from the same
        // desktop state.
        new File(MailSyncConstants.MAIL_DIR_PATH + "mail.dat").delete();
        // Each test gets a new handheld folder under the temporary home.
        hh = Files.createTempDirectory(home.toPath(), "hh").toFile();
        new Memory(hh);
        // IMAP is the default. The mbox tests call props again with MBOX and their own file.
        props("IMAP", "/var/mail/nobody");
    }

    /** The conduit's settings (IMAP server localhost, login bob) with the password saved. */
    static void props(String protocol, String local) throws Exception {
        new File(SyncConstants.USER_PROPS_DIR_PATH).mkdirs();
        String def = "mailconduit.mailprotocal=" + protocol + "\nmailconduit.servertext=localhost\n"
            + "mailconduit.logintext=bob\nmailconduit.savelogin=true\nmailconduit.localtext=" + local
            + "\nmailconduit.dtoverwritespda=false\n";
        Files.write(new File(SyncConstants.USER_PROPS_DIR_PATH, "MailSyncConduit.def").toPath(), def.getBytes());
        // The password is saved through the dialog's SavePassword runnable with the save box
        // checked, so the sync in the child JVM has "secret" available.
        MailSyncUI ui = new MailSyncUI(null, new MailSyncProperties());
        JCheckBox save = new JCheckBox();
        save.setSelected(true);
        ui.new SavePassword(new JPasswordField("secret"), save).run();
    }

    /** MailSyncTester [sync] on the stand-in handheld; its output. */
    String tester(String... args) throws Exception {
        Cradle cradle = Cradle.start(hh, null);
        try {
            // The child uses this JVM's java and classpath, the same temporary home, headless AWT,
            // and the GreenMail ports.
            List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home.getPath(), "-Djava.awt.headless=true",
                "-Dmail.imap.port=" + imapPort, "-Dmail.smtp.host=localhost", "-Dmail.smtp.port=" + smtpPort,
                "-cp", System.getProperty("java.class.path"), MailSyncTester.class.getName()));
            cmd.addAll(Arrays.asList(args));
            // The cradle's port is always appended after the caller's arguments.
            cmd.addAll(Arrays.asList("-port", cradle.pcPort()));
            File log = File.createTempFile("tester", ".log", home);
            // The cradle button is pressed before the tester process starts.
            cradle.press();
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
            // The wait is bounded to 90 seconds. On timeout the process is killed, and the
            // assertion below fails because ended is false.
            boolean ended = p.waitFor(90, TimeUnit.SECONDS);
            if (!ended)
                p.destroyForcibly();
            // ISO-8859-1 maps every byte to a char, so decoding the log cannot fail on odd output.
            String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(out, ended && out.contains("HotSync Complete"));
            // Besides the tester's own message, the cradle must report one completed sync.
            assertTrue(out, cradle.awaitSyncs(1, 10000));
            return out;
        } finally {
            cradle.close();
        }
    }

    // ---- the desktop mailbox ----

    static Session session() {
        Properties p = new Properties();
        p.put("mail.smtp.host", "localhost");
        p.put("mail.smtp.port", "" + smtpPort);
        return Session.getInstance(p);
    }

    static void send(String to, String subject, String body) throws Exception {
        MimeMessage m = new MimeMessage(session());
        m.setFrom("alice@example.org");
        m.setRecipients(Message.RecipientType.TO, to);
        m.setSubject(subject);
        m.setText(body);
        m.setSentDate(new Date());
        Transport.send(m);
    }

    /** "subject:flags" of each message in the INBOX (r read, d deleted); flag sets message n first. */
    static String inbox(String user, String password, int n, Flags.Flag flag) throws Exception {
        Store store = session().getStore("imap");
        store.connect("localhost", imapPort, user, password);
        Folder f = store.getFolder("INBOX");
        f.open(Folder.READ_WRITE);
        if (flag != null)
            f.getMessage(n).setFlag(flag, true);
        StringBuilder s = new StringBuilder();
        for (Message m : f.getMessages())
            s.append(m.getSubject()).append(':').append(m.isSet(Flags.Flag.SEEN) ? "r" : "")
             .append(m.isSet(Flags.Flag.DELETED) ? "d" : "").append(' ');
        // Closing with false does not expunge, so messages marked deleted stay listed with "d".
        f.close(false);
        store.close();
        return s.toString().trim();
    }

    // ---- the handheld's MailDB ----

    /** "subject:flags" of each MailDB record (r read, o in the Outbox); with the bodies when asked. */
    String handheld(boolean bodies) throws Exception {
        StringBuilder s = new StringBuilder();
        for (PalmDB.Rec r : PalmDB.read(new File(hh, "MailDB.pdb")).records) {
            MailRecord m = new MailRecord();
            m.readData(new DataInputStream(new ByteArrayInputStream(r.data)));
            // Category 1 is the Outbox, shown as "o".
            s.append(m.getSubject()).append(':').append(m.getIsRead() ? "r" : "").append(r.cat == 1 ? "o" : "")
             .append(bodies ? "=" + m.getBody() : "").append(' ');
        }
        return s.toString().trim();
    }

    /** "subject#id" of each MailDB record. */
    String ids() throws Exception {
        StringBuilder s = new StringBuilder();
        for (PalmDB.Rec r : PalmDB.read(new File(hh, "MailDB.pdb")).records) {
            MailRecord m = new MailRecord();
            m.readData(new DataInputStream(new ByteArrayInputStream(r.data)));
            s.append(m.getSubject()).append('#').append(r.id).append(' ');
        }
        return s.toString().trim();
    }

    /** Adds a record in category cat (0 Inbox, 1 Outbox), as made on the handheld. */
    void addRecord(int cat, String to, String subject, String body) throws Exception {
        File f = new File(hh, "MailDB.pdb");
        PalmDB db = PalmDB.read(f);
        MailRecord m = new MailRecord(new Date());
        m.setTo(to);
        m.setSubject(subject);
        m.setBody(body);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        m.writeData(new DataOutputStream(b));
        PalmDB.Rec r = new PalmDB.Rec();
        // newRecordId supplies the id, so the new record does not reuse an existing one.
        r.id = db.newRecordId();
        r.cat = cat;
        // 0x40 is the dirty bit, as on a record just made on the handheld, so the conduit picks it
        // up.
        r.attr = 0x40;
        r.data = b.toByteArray();
        db.records.add(r);
        db.write(f);
    }

    /** Reads record i on the handheld, or deletes it. */
    void mark(int i, boolean delete) throws Exception {
        File f = new File(hh, "MailDB.pdb");
        PalmDB db = PalmDB.read(f);
        PalmDB.Rec r = db.records.get(i);
        if (delete) {
            // 0xC0 sets the dirty bit together with 0x80, which these tests treat as deleted.
            r.attr |= 0xC0;
        } else {
            MailRecord m = new MailRecord();
            m.readData(new DataInputStream(new ByteArrayInputStream(r.data)));
            m.setIsRead(true);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            m.writeData(new DataOutputStream(b));
            r.data = b.toByteArray();
            // The rewritten record is marked dirty so the read flag reaches the desktop.
            r.attr |= 0x40;
        }
        db.write(f);
    }

    // ---- the jobs ----

    @Test(timeout = 180000)
    public void inboxReachesHandheldWithFilterAndLength() throws Exception {
        send("bob@localhost", "Hello 1", "A long body that the length preference cuts short.");
        send("bob@localhost", "Other", "Not retrieved: the subject filter wants Hello.");
        // the Mail application's HotSync options: filter, retrieve matching, 20 characters, subject "Hello"
        Memory m = new Memory(hh);
        m.set("pref.saved.6d61696c.1", "1:020001000014000048656c6c6f00");
        m.saveProps();

        tester("sync");
        // Only "Hello 1" arrives, with its body cut short by the length preference, and the
        // filtered "Other" is not retrieved.
        assertEquals("Hello 1:=A long body that th", handheld(true));
        // Neither message is marked read on the server by this sync.
        assertEquals("Hello 1: Other:", inbox("bob", "secret", 0, null));
    }

    @Test(timeout = 180000)
    public void readAndDeletedFollowAtNextSync() throws Exception {
        send("bob@localhost", "A", "a");
        send("bob@localhost", "B", "b");
        send("bob@localhost", "C", "c");
        tester("sync");
        assertEquals("A: B: C:", handheld(false));

        mark(0, false);                                  // A read on the handheld
        mark(1, true);                                   // B deleted on the handheld
        // Message 3 is C, since JavaMail counts from 1.
        inbox("bob", "secret", 3, Flags.Flag.SEEN);      // C read on the desktop
        tester("sync");
        // Both flags travel: A read and B deleted reach the server, and the server's read C
        // reaches the handheld.
        assertEquals("A:r B:d C:r", inbox("bob", "secret", 0, null));
        // B is dropped from the handheld.
        assertEquals("A:r C:r", handheld(false));
    }

    @Test(timeout = 180000)
    public void outboxIsSentAndLeavesOutbox() throws Exception {
        send("bob@localhost", "Hi", "hi");
        addRecord(1, "carol@localhost", "From the Palm", "Written on the handheld.");
        tester("sync");
        assertEquals(1, mail.getReceivedMessagesForDomain("carol@localhost").length);
        assertEquals("From the Palm", mail.getReceivedMessagesForDomain("carol@localhost")[0].getSubject());
        // The sent Outbox record leaves the handheld, and only the inbox message remains.
        assertEquals("Hi:", handheld(false));
    }

    @Test(timeout = 240000)
    public void draftAndFiledStaySentOutboxLeavesInboxIds() throws Exception {
        send("bob@localhost", "A", "a");
        send("bob@localhost", "B", "b");
        send("bob@localhost", "C \u20ac", "c");        // the handheld's charset has no euro: found by its id only
        tester("sync");
        String inboxIds = ids();
        addRecord(1, "carol@localhost", "Out", "sent");  // at position 3, the id of C
        addRecord(3, "carol@localhost", "Draft", "not yet");
        addRecord(4, "carol@localhost", "Filed", "kept");
        // The greedy match removes everything through the Out entry and its trailing space. For
        // example, "A#1 B#2 Out#7 Draft#8 Filed#9" becomes "Draft#8 Filed#9".
        String folders = ids().replaceAll(".*Out#\\S+ ", "");
        tester("sync");
        assertEquals(1, mail.getReceivedMessagesForDomain("carol@localhost").length);
        // The inbox records keep their ids, Out is gone, and Draft and Filed stay with theirs.
        assertEquals(inboxIds + " " + folders, ids());
        // A second sync must change nothing.
        tester("sync");
        assertEquals(inboxIds + " " + folders, ids());
    }

    @Test(timeout = 180000)
    public void localMailboxSyncsBothWays() throws Exception {
        File mbox = new File(home, "mbox");
        // The second message already has Status: RO, so it arrives read on the handheld.
        Files.write(mbox.toPath(), ("From dave@example.org Thu Dec 10 09:00:00 2026\nFrom: dave@example.org\nTo: bob@localhost\n"
            + "Subject: One\nMessage-ID: <1@example.org>\nDate: Thu, 10 Dec 2026 09:00:00 +0000\n\nfirst\n\n"
            + "From erin@example.org Thu Dec 10 09:30:00 2026\nFrom: erin@example.org\nTo: bob@localhost\nSubject: Two\n"
            + "Message-ID: <2@example.org>\nDate: Thu, 10 Dec 2026 09:30:00 +0000\nStatus: RO\n\nsecond\n\n")
            .getBytes(StandardCharsets.ISO_8859_1));
        props("MBOX", mbox.getPath());
        tester("sync");
        assertEquals("One: Two:r", handheld(false));

        mark(0, false);
        mark(1, true);
        tester("sync");
        String box = new String(Files.readAllBytes(mbox.toPath()), StandardCharsets.ISO_8859_1);
        // Reading One on the handheld adds Status: RO right after its headers.
        assertTrue(box, box.contains("Subject: One\nMessage-ID: <1@example.org>\nDate: Thu, 10 Dec 2026 09:00:00 +0000\nStatus: RO\n"));
        // Deleting Two on the handheld adds X-Status: D after its existing status line.
        assertTrue(box, box.contains("Status: RO\nX-Status: D\n\nsecond\n"));
        assertEquals("One:r", handheld(false));
    }

    @Test(timeout = 240000)
    public void hotSyncFromStartLogsNoNul() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        File mbox = new File(home, "start.mbox");
        Files.write(mbox.toPath(), ("From dave@example.org Thu Dec 10 09:00:00 2026\nFrom: dave@example.org\n"
            + "To: bob@localhost\nSubject: Start\nDate: Thu, 10 Dec 2026 09:00:00 +0000\n\nfrom the start\n\n").getBytes());
        props("MBOX", mbox.getPath());
        ChildJvm.registry(home, "0", "-1", "1835100524");
        File log = new File(home, "PDASync/PalmPilot/log/PDA_Sync_Log.txt");
        log.delete();
        Cradle cradle = Cradle.start(hh, null);
        try {
            // The handheld gets a user before the sync starts.
            cradle.handheld().setUser("Bob", 4242L, "");
            ChildJvm.hotSync(home, cradle, 1, 1);
        } finally {
            cradle.close();
        }
        assertEquals("Start:", handheld(false));
        String text = ChildJvm.read(log);
        // The log must show MailDB being opened and must contain no NUL character anywhere.
        assertTrue(text, text.contains("pilot database MailDB is opened.") && text.indexOf('\0') < 0);
    }

    @Test(timeout = 180000)
    public void desktopOverwritesHandheld() throws Exception {
        send("bob@localhost", "Desk", "on the desktop");
        addRecord(0, "bob@localhost", "Only on PDA", "not on the desktop");
        tester();                                        // no "sync": Desktop overwrites PDA
        // The record that existed only on the handheld is gone, and the desktop message replaces
        // it.
        assertEquals("Desk:", handheld(false));
    }
}
