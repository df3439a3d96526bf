package com.sun.pdasync.HotSync;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import handheld.Cradle;

/**
 * Runs a main() of the program in its own JVM, with user.home pointed at
 * a test folder (the program keeps its paths in static fields).
 */
public class ChildJvm
{
    /**
     * Uses the same java binary and class path as the test. Stderr is merged into the log.
     */
    public static Process start(File home, File log, String mainClass, String... args)
        throws Exception
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Duser.home=" + home.getPath(),
            "-cp", System.getProperty("java.class.path"), mainClass));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(log).start();
    }

    /** Runs to the end (at most timeoutSec) and returns the output. */
    public static String run(File home, long timeoutSec, String mainClass, String... args)
        throws Exception
    {
        // The log lives inside home, so it is removed along with the test folder.
        File log = File.createTempFile("child", ".log", home);
        Process p = start(home, log, mainClass, args);
        if (!p.waitFor(timeoutSec, TimeUnit.SECONDS)) {
            // A child that hangs is killed, and its output goes into the failure message.
            p.destroyForcibly();
            throw new AssertionError(mainClass + " did not end:\n" + read(log));
        }
        return read(log);
    }

    /** Writes the user's registry: the shipped conduit_info lines of the given creator ids. */
    public static void registry(File home, String... creators) throws Exception
    {
        File lib = new File(home, "PDASync/PalmPilot/lib");
        lib.mkdirs();
        StringBuilder reg = new StringBuilder();
        // The path is relative, so tests must run from the project root.
        for (String line : Files.readAllLines(new File("dist/usr/dt/appconfig/sdtpdasync/lib/conduit_info").toPath())) {
            String[] f = line.split("\\|");
            // split drops trailing empty fields, so a line whose last fields are empty counts
            // fewer than 14 and is skipped. f[3] is the creator id.
            if (f.length == 14 && Arrays.asList(creators).contains(f[3]))
                reg.append(line).append('\n');
        }
        Files.write(new File(lib, "conduit_info").toPath(), reg.toString().getBytes());
    }

    /**
     * Starts PDASync on the cradle's port, presses the HotSync button for the
     * cradle's syncs first..last (waiting for each), then ends PDASync.
     */
    public static void hotSync(File home, Cradle cradle, int first, int last, String... args) throws Exception
    {
        File props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        // Replaces any PDASync.def already there.
        Files.write(new File(props, "PDASync.def").toPath(),
                    ("pdasync.port=" + cradle.pcPort() + "\npdasync.portspeed=0\n").getBytes());
        File log = File.createTempFile("pdasync", ".log", home);
        Process p = start(home, log, "com.sun.pdasync.PDASync.PDASync", args);
        try {
            for (int i = first; i <= last; i++) {
                cradle.press();
                // The counts are cumulative: i is the cradle's total syncs so far, so first must
                // be one more than the syncs already done.
                if (!cradle.awaitSyncs(i, 120000))
                    throw new AssertionError("no HotSync " + i + ":\n" + read(log));
            }
        } finally {
            // Waiting for the process to end makes sure it has let go of the port before the
            // caller goes on.
            p.destroy();
            p.waitFor();
        }
    }

    /** Waits (30 s at most) for a shown window of the class; null when none comes. */
    public static <T extends Window> T showing(Class<T> type) throws InterruptedException
    {
        // 600 tries 50 ms apart, i.e. 30 s.
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(50);
        }
        return null;
    }

    /** Presses "Show Dialog" in the frame a dialog's test main opens, and waits for the dialog. */
    public static <T extends Window> T showDialog(String frameTitle, Class<T> type) throws InterruptedException
    {
        for (Frame f : Frame.getFrames())
            if (frameTitle.equals(f.getTitle())) {
                // The frame's first content component must be the button.
                final JButton show = (JButton) ((JFrame) f).getContentPane().getComponent(0);
                SwingUtilities.invokeLater(() -> show.doClick());
            }
        // If no frame has the title, nothing is clicked and this returns null after 30 s.
        return showing(type);
    }

    public static String read(File f) throws Exception
    {
        // ISO-8859-1 maps every byte to one char, so any output decodes.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }
}
