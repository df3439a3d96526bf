/*
 * Drives the mail conduit's Swing dialogs on a real display against a GreenMail server on dynamic
 * ports. One path is a full HotSync: a helper thread waits for the login dialog, fills it in and
 * presses Continue, while the test thread brings up the cradle transport and runs the conduit's
 * open. The other path opens the Conduits tab's Mail properties dialog, records what it shows,
 * changes the fields and presses OK. The test then reads MailSyncConduit.def, MailSyncConduit.pwd
 * and conduit_info under the temporary user.home. Both paths share those files, so each test
 * deletes the ones it depends on first.
 */
package com.sun.pdasync.Conduits.MailSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.pdasync.HotSync.CConduitManager;
import com.sun.pdasync.Logger.Logger;
import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.Transport.CTransportPAD;
import com.sun.pdasync.HotSync.ChildJvm;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import palm.conduit.Log;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * The mail conduit's dialogs under a display (xvfb-run): the login dialog
 * at sync time when no password is saved, and the properties dialog from
 * the Conduits tab, saved and read back with the password never in clear.
 */
public class MailSyncUITest {

    static File home;

    static {
        // This runs before SyncConstants is loaded, so SyncConstants.HOME_DIR is fixed to this
        // temporary directory; setUp checks that this happened.
        try {
            home = Files.createTempDirectory("mailuihome").toFile();
            System.setProperty("user.home", home.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registry entry for the mail conduit, added to conduit_info only when the copy under dist
     * does not already list MailSyncConduit.
     */
    static final String REGISTRY_LINE = "com.sun.pdasync.Conduits.MailSync.MailSyncConduit|pdasync.jar|pdasync.jar"
        + "|1835100524|mail|mail.dat|0|0|Mail|MailDB|Java|2|0|true";

    static File propsDir, defFile, pwdFile;

    @BeforeClass
    public static void setUp() {
        // Without DISPLAY the Swing dialogs cannot open, so the whole class is skipped instead of
        // failing.
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        // If SyncConstants had loaded before the static block, every path below would point at the
        // real home directory; this check stops that.
        assertEquals(home.getPath(), SyncConstants.HOME_DIR);
        propsDir = new File(SyncConstants.USER_PROPS_DIR_PATH);
        propsDir.mkdirs();
        defFile = new File(propsDir, "MailSyncConduit.def");
        pwdFile = new File(propsDir, "MailSyncConduit.pwd");
    }

    /** The button with the action command. */
    static AbstractButton button(Container c, String command) {
        // Searches the component tree depth-first and returns the first button whose action
        // command matches, or null if there is none.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && command.equals(((AbstractButton) k).getActionCommand()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, command);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** One HotSync of the mail conduit, as MailSyncTester does it; the login dialog gets the password. */
    static void syncWithLogin(Cradle cradle, final String password, final boolean save) throws Exception {
        // The conduit's open waits on the login dialog, so this thread is started first and fills
        // the dialog in once it appears.
        Thread login = new Thread() {
            public void run() {
                try {
                    final MailSyncUI.MailSyncLogin ui = ChildJvm.showing(MailSyncUI.MailSyncLogin.class);
                    // Fields are set and Continue is clicked on the Swing event thread, because
                    // the dialog's components belong to it.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            ui.passwdText.setText(password);
                            ui.saveLogin.setSelected(save);
                            button(ui, "Continue").doClick();
                        }
                    });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        login.start();
        CTransportPAD transport = new CTransportPAD(false);
        // 0 means the serial port to the cradle was opened; any other value stops the test here.
        assertEquals(0, transport.MakePlatformSerialPort(cradle.pcPort()));
        transport.m_padState = 16384;
        Log.sunwHookTheLogger(new Logger(0));
        cradle.press();
        // Polls for up to 600 × 100 ms, which is 60 seconds, until PollConnection returns 0 after
        // the button press.
        for (int i = 0; i < 600 && transport.PollConnection() != 0; i++)
            Thread.sleep(100);
        assertEquals(0, transport.EstablishConnection());
        SyncManager.sunwSyncInit(transport);
        // These properties describe a HotSync of the MailDB database that the conduit's open will
        // use.
        SyncProperties props = new SyncProperties();
        props.syncType = 1;
        props.userName = System.getProperty("user.name");
        props.remoteNames = new String[] { "MailDB" };
        props.creator = 1835100524;
        props.dbType = 1145132097;
        props.firstDevice = 1;
        // Runs the conduit in this JVM; the login thread answers its password prompt on the way.
        new MailSyncConduit().open(props);
        SyncManager.sunwSyncEndOfSync(0);
        // Waits up to 10 seconds for the cradle to report one finished sync, then up to 10 more
        // for the login thread.
        assertTrue(cradle.awaitSyncs(1, 10000));
        login.join(10000);
    }

    static int handheldRecords(File hh) throws Exception {
        // The number of records in the handheld's MailDB.pdb shows how many messages the sync
        // carried over.
        return PalmDB.read(new File(hh, "MailDB.pdb")).records.size();
    }

    @Test(timeout = 240000)
    public void loginDialogWhenNoPasswordSaved() throws Exception {
        // Dynamic ports keep the SMTP and IMAP listeners from clashing with other servers on the
        // machine.
        GreenMail mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
        mail.start();
        try {
            mail.setUser("bob@localhost", "bob", "secret");
            // The conduit takes the IMAP port from this system property, which points it at
            // GreenMail instead of the default port.
            System.setProperty("mail.imap.port", "" + mail.getImap().getPort());
            Properties p = new Properties();
            p.put("mail.smtp.host", "localhost");
            p.put("mail.smtp.port", "" + mail.getSmtp().getPort());
            MimeMessage m = new MimeMessage(Session.getInstance(p));
            m.setFrom("alice@example.org");
            m.setRecipients(Message.RecipientType.TO, "bob@localhost");
            m.setSubject("Hello");
            m.setText("hello");
            m.setSentDate(new Date());
            // Puts one message in bob's INBOX so that a successful sync has exactly one record to
            // deliver.
            Transport.send(m);
            // With no saved password file and savelogin=false, the conduit has to ask for the
            // password at sync time.
            pwdFile.delete();
            Files.write(defFile.toPath(), ("mailconduit.mailprotocal=IMAP\nmailconduit.servertext=localhost\n"
                + "mailconduit.logintext=bob\nmailconduit.savelogin=false\n").getBytes());
            File hh = new File(home, "hh");
            new Memory(hh);

            // a wrong password: the server refuses the login, nothing reaches the handheld
            Cradle cradle = Cradle.start(hh, null);
            try {
                // A refused login must leave the handheld with no records and must not create a
                // password file, even though the sync itself finishes.
                syncWithLogin(cradle, "wrong", false);
            } finally {
                cradle.close();
            }
            assertEquals(0, handheldRecords(hh));
            assertFalse(pwdFile.exists());

            // the right one, saved: the INBOX reaches the handheld, the password is kept obfuscated
            cradle = Cradle.start(hh, null);
            try {
                syncWithLogin(cradle, "secret", true);
            } finally {
                cradle.close();
            }
            assertEquals(1, handheldRecords(hh));
            // Checking "save" in the login dialog is written back to the .def file, not only kept
            // for this one sync.
            assertTrue(read(defFile), read(defFile).contains("mailconduit.savelogin=true"));
            assertTrue(pwdFile.exists());
            // The saved file must not contain the password as plain text.
            assertFalse(read(pwdFile).contains("secret"));
        } finally {
            mail.stop();
        }
    }

    /** Conduits tab, Mail, Properties: sets the dialog and presses OK. */
    static void configure(final boolean imap, final boolean dtOverwrites, final String check) throws Exception {
        // configureConduit waits until the dialog closes, so it runs on its own thread while this
        // one drives the dialog.
        final CConduitManager conduits = new CConduitManager();
        conduits.DiscoverConduits();
        Thread tab = new Thread() {
            public void run() {
                conduits.configureConduit("Mail");
            }
        };
        tab.start();
        final MailSyncUI.MailSyncPropsUI ui = ChildJvm.showing(MailSyncUI.MailSyncPropsUI.class);
        assertNotNull("no Mail properties dialog", ui);
        final String[] shown = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Records what the dialog shows before any change, so the caller can check which
                // saved values were loaded.
                shown[0] = (ui.imapServer.isSelected() ? "IMAP " : "Local ") + ui.serverPanel.serverText.getText()
                    + " " + ui.serverPanel.loginText.getText() + " " + new String(ui.passwdText.getPassword())
                    + " " + ui.saveLogin.isSelected() + " " + ui.localText.getText() + " " + ui.dtOverwritesPDA.isSelected();
                (imap ? ui.imapServer : ui.localMbox).doClick();
                ui.serverPanel.serverText.setText("localhost");
                ui.serverPanel.loginText.setText("bob");
                ui.passwdText.setText("secret");
                ui.saveLogin.setSelected(true);
                ui.localText.setText("/tmp/bob.mbox");
                ui.dtOverwritesPDA.setSelected(dtOverwrites);
                ui.ok.doClick();
            }
        });
        // After the dialog closes the tab thread ends; the password is then saved on its own
        // thread, which is joined so the file checks below see it written.
        tab.join(10000);
        if (ui.mailSyncUI.savePasswordThread != null)
            ui.mailSyncUI.savePasswordThread.join(10000);
        // Checked last, so the dialog is always closed and saved even when the shown values are
        // wrong.
        assertEquals(check, shown[0]);
    }

    @Test(timeout = 120000)
    public void propertiesDialogSavedAndReadBack() throws Exception {
        defFile.delete();
        pwdFile.delete();
        File lib = new File(home, "PDASync/PalmPilot/lib");
        lib.mkdirs();
        // Starts from the distributed conduit_info so the Conduits tab lists its usual conduits,
        // and adds the mail line if it is missing.
        String reg = read(new File("dist/usr/dt/appconfig/sdtpdasync/lib/conduit_info"));
        if (!reg.contains("MailSyncConduit"))
            reg += REGISTRY_LINE + "\n";
        Files.write(new File(lib, "conduit_info").toPath(), reg.getBytes(StandardCharsets.ISO_8859_1));

        // A first opening shows the defaults: IMAP, server.domain, the user's name, an empty
        // password (hence the double space), save off, /var/mail/<user> and overwrite off.
        configure(true, true, "IMAP server.domain " + SyncConstants.USER_NAME + "  false /var/mail/"
            + SyncConstants.USER_NAME + " false");
        String def = read(defFile);
        assertTrue(def, def.contains("mailconduit.mailprotocal=IMAP") && def.contains("mailconduit.servertext=localhost")
            && def.contains("mailconduit.logintext=bob") && def.contains("mailconduit.savelogin=true")
            && def.contains("mailconduit.dtoverwritespda=true"));
        // The field after "Java|2|" is 3 when Desktop overwrites PDA is chosen and 0 when it is
        // not, as the second run shows.
        assertTrue(read(new File(lib, "conduit_info")).contains("|MailDB|Java|2|3|true"));
        PasswordAuthentication auth = new MailSyncUI(null, new MailSyncProperties()).getPasswordAuthentication();
        assertEquals("bob secret", auth.getUserName() + " " + auth.getPassword());
        assertFalse(read(pwdFile).contains("secret") || def.contains("secret"));

        // opened again: it shows what was saved, the password too (masked)
        configure(false, false, "IMAP localhost bob secret true /tmp/bob.mbox true");
        def = read(defFile);
        assertTrue(def, def.contains("mailconduit.mailprotocal=MBOX") && def.contains("mailconduit.localtext=/tmp/bob.mbox")
            && def.contains("mailconduit.dtoverwritespda=false"));
        assertTrue(read(new File(lib, "conduit_info")).contains("|MailDB|Java|2|0|true"));
    }
}
