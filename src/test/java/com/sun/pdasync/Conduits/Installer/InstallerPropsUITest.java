package com.sun.pdasync.Conduits.Installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * InstallerPropsUI main in the default locale: its dialog adds files chosen
 * in the file chooser to ~/PDASync/PalmPilot/install and removes them again;
 * the list shows the queue.
 */
public class InstallerPropsUITest {

    /**
     * Set in the static initializer so that user.home points here before any test code runs.
     */
    static File home;

    static {
        Locale.setDefault(Locale.US);                  // only the default bundles apply
        try {
            home = Files.createTempDirectory("pdahome").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("user.home", home.getPath());
    }

    /**
     * Polls every 50 ms with no limit of its own; the test's timeout ends a wait that never comes
     * true.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> c) throws Exception {
        while (!c.call())
            Thread.sleep(50);
    }

    static void add(final InstallerPropsUI ui, final File f) throws Exception {
        // invokeLater, because the modal chooser blocks the Add action until it closes;
        // invokeAndWait would wait on it forever.
        SwingUtilities.invokeLater(() -> ui.addButton.doClick());
        waitFor(() -> ui.addAppFileChooser.isShowing());
        // The file is selected and approved on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> {
            ui.addAppFileChooser.setSelectedFile(f);
            ui.addAppFileChooser.approveSelection();
        });
        waitFor(() -> !ui.addAppFileChooser.isShowing());
        SwingUtilities.invokeAndWait(() -> { });      // the Add button's action has ended
    }

    /**
     * Add and Remove through the dialog; adding a file that is already in
     * the install folder keeps it there, listed.
     */
    @Test(timeout = 60000)
    public void addAndRemoveThroughTheDialog() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        new File(home, "PDASync/PalmPilot").mkdirs();  // made by PDASync at start
        File src = new File(home, "downloads");
        src.mkdir();
        // The names use mixed-case extensions, so .prc, .pdb and .PDB must all be accepted.
        File[] files = { new File(src, "Game.prc"), new File(src, "Notes.pdb"), new File(src, "Other.PDB") };
        for (File f : files)
            Files.write(f.toPath(), ("content of " + f.getName()).getBytes());

        InstallerPropsUI.main(new String[0]);
        InstallerPropsUI ui = ChildJvm.showDialog("Installer Test", InstallerPropsUI.class);

        for (File f : files)
            add(ui, f);
        File install = new File(home, "PDASync/PalmPilot/install");
        assertEquals("content of Notes.pdb", new String(Files.readAllBytes(new File(install, "Notes.pdb").toPath())));
        assertArrayEquals(new String[] { "Game.prc", "Notes.pdb", "Other.PDB" }, ui.getInstallList());

        add(ui, new File(install, "Game.prc"));        // chosen in the install folder itself
        assertEquals("content of Game.prc", new String(Files.readAllBytes(new File(install, "Game.prc").toPath())));
        // Adding a file from the install folder itself must neither lose it nor list it twice.
        assertArrayEquals(new String[] { "Game.prc", "Notes.pdb", "Other.PDB" }, ui.getInstallList());

        final InstallerPropsUI dialog = ui;
        SwingUtilities.invokeAndWait(() -> {
            // false: the list is not scrolled to the selection.
            dialog.installList.setSelectedValue("Notes.pdb", false);
            dialog.removeButton.doClick();
        });
        assertArrayEquals(new String[] { "Game.prc", "Other.PDB" }, ui.getInstallList());
        String[] left = install.list();
        // File.list gives no fixed order, so the names are sorted before comparing.
        Arrays.sort(left);
        assertArrayEquals(new String[] { "Game.prc", "Other.PDB" }, left);
        assertTrue(files[1].isFile());                 // the chosen file itself stays

        SwingUtilities.invokeAndWait(() -> dialog.closeBtn.doClick());
    }
}
