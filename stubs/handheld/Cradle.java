/*
 * Stands in for a Palm handheld in its cradle: the cradle and its cable.
 * Makes a pseudo-terminal pair with Debian's socat, gives the PC program
 * one end (pcPort) and runs the stand-in handheld on the other, in this
 * JVM. For tests and tools that need a handheld on the line:
 *   Cradle c = Cradle.start(folder, "/dev/term/a");
 *   c.handheld().setUser("Test User", 4242L, null);
 *   c.press();  ... run the PC side on c.pcPort() ...  c.awaitSyncs(1, 60000);
 *   c.close();
 */
package handheld;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Cradle {

    private final Process socat;
    private final File ttyDir;
    private final String pcPort;
    private final Handheld handheld;
    private final Thread thread;

    private Cradle(Process socat, File ttyDir, String pcPort, Handheld handheld) {
        this.socat = socat;
        this.ttyDir = ttyDir;
        this.pcPort = pcPort;
        this.handheld = handheld;
        thread = new Thread(handheld, "handheld");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Starts the pair and the handheld with its memory in dir. pcPort is
     * the path of the PC's end (made with its parent folders); null makes
     * one in a temporary folder.
     */
    public static Cradle start(File dir, String pcPort) throws IOException, InterruptedException {
        File ttyDir = Files.createTempDirectory("handheld-tty").toFile();
        if (pcPort == null)
            pcPort = new File(ttyDir, "pc").getPath();
        File pc = new File(pcPort);
        if (pc.getParentFile() != null)
            pc.getParentFile().mkdirs();
        if (Files.isSymbolicLink(pc.toPath()) && !pc.exists())
            pc.delete();                        // left behind by a pair that is gone
        if (pc.exists())
            throw new IOException(pcPort + " is in use");
        File dev = new File(ttyDir, "handheld");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pc.getPath(),
            "pty,raw,echo=0,link=" + dev.getPath()).redirectErrorStream(true).start();
        long end = System.currentTimeMillis() + 10000;
        while (!(pc.exists() && dev.exists())) {
            if (System.currentTimeMillis() > end || !alive(socat)) {
                socat.destroy();
                throw new IOException("socat did not make the pseudo-terminal pair " + pcPort);
            }
            Thread.sleep(50);
        }
        try {
            return new Cradle(socat, ttyDir, pcPort, new Handheld(dir, dev.getPath(), false));
        } catch (IOException e) {
            socat.destroy();
            throw e;
        }
    }

    private static boolean alive(Process p) {
        try {
            p.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }

    /** The device the PC program opens. */
    public String pcPort() {
        return pcPort;
    }

    public Handheld handheld() {
        return handheld;
    }

    /** Presses the cradle's HotSync button. */
    public void press() {
        handheld.press();
    }

    /** Waits until n syncs have ended with EndOfSync. */
    public boolean awaitSyncs(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (handheld.syncCount() < n) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(50);
        }
        return true;
    }

    public void close() throws InterruptedException {
        handheld.stop();
        socat.destroy();
        socat.waitFor();
        thread.join(5000);
        File pc = new File(pcPort);
        if (Files.isSymbolicLink(pc.toPath()) && !pc.exists())
            pc.delete();
        File[] left = ttyDir.listFiles();
        if (left != null)
            for (File f : left)
                f.delete();
        ttyDir.delete();
    }
}
