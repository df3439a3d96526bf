/*
 * Starts PDASync in this JVM with a temporary home and a port that does not exist, then drives the
 * Conduits tab through Swing. It activates a conduit, adds one from a freshly compiled jar and
 * associates it with a database, re-imports that jar from its own folder, and deletes it. Each
 * step is checked through the conduit list and through the conduit_state and conduit_info files
 * under the home. Clicks that open a modal dialog are queued with invokeLater, so the test thread
 * can go on to find and fill that dialog.
 */
package com.sun.pdasync.SyncUI;

import static com.sun.pdasync.SyncUI.HotSyncDialogsTest.dialog;
import static com.sun.pdasync.SyncUI.HotSyncDialogsTest.press;
import static com.sun.pdasync.SyncUI.HotSyncDialogsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;
import com.sun.pdasync.PDASync.PDASync;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Assume;
import org.junit.Test;

/**
 * Conduits tab from PDASync's start: Activate, Add (Add Conduit dialog,
 * Import Conduit..., Associate Conduit dialog) and Delete.
 */
public class ConduitsTabTest {

    static String file(File f) {
        try {
            // Any read failure, such as a file not yet written, gives an empty string, so the
            // result can serve in assertion messages.
            return ChildJvm.read(f);
        } catch (Exception e) {
            return "";
        }
    }

    static boolean listed(String name) {
        // Reads the static list's model from the test thread. Callers poll it through waitFor
        // until a name appears or disappears.
        JList list = ConduitListObjects.conduitList;
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (name.equals(list.getModel().getElementAt(i)))
                return true;
        return false;
    }

    static void select(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> ConduitListObjects.conduitList.setSelectedValue(name, false));
    }

    static ConduitButtons buttons(Container c) {
        // Depth-first search that returns the first ConduitButtons found, or null.
        for (Component k : c.getComponents()) {
            ConduitButtons b = k instanceof ConduitButtons ? (ConduitButtons) k
                : k instanceof Container ? buttons((Container) k) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    /** A conduit jar built in a temporary folder, off the class path. */
    public static File conduitJar() throws Exception {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // A runtime without the JDK compiler makes this null, and the test is then skipped, not
        // failed.
        Assume.assumeTrue("needs a JDK", javac != null);
        File dir = Files.createTempDirectory("tiny-conduit").toFile();
        File src = new File(dir, "tiny/TinyConduit.java");
        src.getParentFile().mkdirs();
        Files.write(src.toPath(), ("package tiny;\n"
            + "public class TinyConduit implements palm.conduit.Conduit {\n"
            + "  public String name() { return \"Tiny\"; }\n"
            + "  public void open(palm.conduit.SyncProperties sp) { }\n"
            + "  public int configure(palm.conduit.ConfigureConduitInfo i) { return 0; }\n"
            + "}\n").getBytes());
        // Compiles against the test's own class path so the conduit interface resolves. A non-zero
        // exit fails the test.
        assertEquals(0, javac.run(null, null, null, "-cp", System.getProperty("java.class.path"),
                                  "-d", dir.getPath(), src.getPath()));
        // Only the class file goes into the jar. The jar stays in a temporary folder off the class
        // path, so the conduit is reached only through import.
        File jar = new File(dir, "TinyConduit.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("tiny/TinyConduit.class"));
        out.write(Files.readAllBytes(new File(dir, "tiny/TinyConduit.class").toPath()));
        out.close();
        return jar;
    }

    /**
     * Activate, Add (importing a jar, then importing the jar that is already
     * in the conduits folder, which keeps it) and Delete.
     */
    @Test(timeout = 300000)
    public void activateAddDelete() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        File home = Files.createTempDirectory("conduits-home").toFile();
        // Set before PDASync.main, so the program works under the temporary home.
        System.setProperty("user.home", home.getPath());
        ChildJvm.registry(home, "0", "-1");
        File props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        // a port that doesn't exist: no HotSync here
        Files.write(new File(props, "PDASync.def").toPath(), ("pdasync.port=" + new File(home, "no-port") + "\n").getBytes());
        File jar = conduitJar();
        PDASync.main(new String[0]);
        // The Installer entry showing means the main window and its list are built.
        waitFor("the conduit list", () -> listed("Installer"));
        // the DB list a sync writes after the start
        Files.write(new File(props, "DBList.def").toPath(), "MemoDB|1835363695\nToDoDB|1953457263\n".getBytes());
        ConduitButtons btns = null;
        for (Frame f : Frame.getFrames())
            if ("PDA Synchronization".equals(f.getTitle()))
                btns = buttons(f);
        File state = new File(props, "conduit_state");

        select("Installer");                                    // Activate
        // invokeAndWait returns after the click's handler has run on the event thread, so the
        // state file can be checked right away.
        SwingUtilities.invokeAndWait(btns.activateBtn::doClick);
        // Activate on the Installer conduit must leave its second flag false.
        assertTrue(file(state), file(state).contains("InstallerConduit|false|false"));

        // Add opens a modal dialog, so the click is queued and dialog then waits for the window to
        // show.
        SwingUtilities.invokeLater(btns.addBtn::doClick);       // Add
        ConduitAddDlg add = (ConduitAddDlg) dialog("Add Conduit");
        SwingUtilities.invokeAndWait(() -> add.locationCB.setSelectedIndex(0));   // Personal Conduits
        SwingUtilities.invokeLater(add.importBtn::doClick);
        dialog("Import Conduit");
        SwingUtilities.invokeLater(() -> {
            add.fileChooser.setSelectedFile(jar);
            add.fileChooser.approveSelection();
        });
        waitFor("the imported jar in the list", () -> add.conduitList.getModel().getSize() == 1);
        press(add, "Add to Conduit List");
        ConduitAssDlg assocDlg = (ConduitAssDlg) dialog("Associate Conduit");
        SwingUtilities.invokeAndWait(() -> assocDlg.dataDBList.setSelectedValue("ToDoDB", false));
        SwingUtilities.invokeLater(assocDlg.okBtn::doClick);
        waitFor("Tiny in the conduit list", () -> listed("Tiny"));
        assertTrue(file(new File(home, "PDASync/PalmPilot/lib/conduit_info")).contains("|Tiny|ToDoDB|"));
        File imported = new File(home, "PDASync/PalmPilot/conduits/TinyConduit.jar");
        assertTrue(imported.isFile());

        byte[] bytes = Files.readAllBytes(imported.toPath());   // Import of the jar already in the folder
        SwingUtilities.invokeLater(btns.addBtn::doClick);
        // The same ConduitAddDlg instance is expected to show again, since add's buttons and
        // chooser are used once more.
        dialog("Add Conduit");
        SwingUtilities.invokeLater(add.importBtn::doClick);
        Dialog chooser = dialog("Import Conduit");
        SwingUtilities.invokeAndWait(() -> {
            add.fileChooser.setSelectedFile(imported);
            add.fileChooser.approveSelection();
        });
        waitFor("the import", () -> !chooser.isShowing());
        SwingUtilities.invokeAndWait(() -> { });                // the import action has ended
        // Importing the jar onto itself must leave its bytes unchanged.
        assertArrayEquals(bytes, Files.readAllBytes(imported.toPath()));
        press(add, "Cancel");
        waitFor("Add Conduit closed", () -> !add.isShowing());

        select("Tiny");                                         // Delete
        // Delete is found by position, as the fourth child of the button panel.
        SwingUtilities.invokeLater(((JButton) btns.getComponent(3))::doClick);   // props, activate, add, delete
        press(dialog("Remove Conduit"), "Remove Conduit");
        waitFor("Tiny removed", () -> !listed("Tiny"));
        // Delete must leave the Tiny conduit's third flag true.
        assertTrue(file(state), file(state).contains("TinyConduit|false|true"));
    }
}
