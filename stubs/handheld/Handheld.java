/*
 * Stands in for a Palm handheld in its cradle (not a Palm OS: a plain
 * program that behaves like one on the serial line). It opens one end of a
 * pseudo-terminal pair made by socat, e.g.
 *   socat -d -d pty,raw,echo=0,link=/dev/term/a pty,raw,echo=0,link=/dev/term/hh &
 *   java -cp target/classes handheld.Handheld -dir <folder> -tty /dev/term/hh [-press]
 * and the PC program opens the other end (/dev/term/a).
 *
 * Pressing the cradle's HotSync button (-press at start, or a line on
 * standard input) starts a sync: the handheld sends the CMP wakeup, acks
 * the PC's CMP init, then answers each DLP request until EndOfSync, and
 * waits for the next press. Its memory lives in the -dir folder (see Memory).
 *
 * Options: -dir <folder> (required), -tty <device> (default /dev/term/hh),
 * -user <name> -id <number> (set the handheld's user), -password <text>
 * (empty text: none), -press (press the button at start), -trace (log the
 * packets on standard error). Standard input: an empty line or "press"
 * presses the button, "quit" ends the program.
 */
package handheld;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Handheld implements Runnable {

    static final int WAKEUP_TRIES = 60;         // a wakeup a second for about a minute
    static final long WAKEUP_INTERVAL_MS = 1000;
    static final long INIT_WAIT_MS = 15000;
    static final long REQUEST_WAIT_MS = 60000;  // silence that ends a sync (the PC tickles every 7 s)

    final Memory mem;
    final Link link;
    final boolean trace;
    final LinkedBlockingQueue<Boolean> presses = new LinkedBlockingQueue<Boolean>();
    volatile boolean quit;
    volatile int syncs;                          // syncs finished by EndOfSync

    public Handheld(File dir, String tty, boolean trace) throws IOException {
        this.mem = new Memory(dir);
        this.trace = trace;
        File dev = new File(tty);
        this.link = new Link(new FileInputStream(dev), new FileOutputStream(dev), trace);
    }

    /** Sets the handheld's user (as the handheld's owner would, on the handheld). */
    public void setUser(String name, Long id, String password) throws IOException {
        if (name != null)
            mem.set("user.name", name);
        if (id != null)
            mem.set("user.id", Long.toString(id));
        if (password != null)
            mem.set("user.password", password.length() == 0 ? null : password);
        mem.saveProps();
    }

    /** Presses the cradle's HotSync button. */
    public void press() {
        presses.offer(Boolean.TRUE);
    }

    public void stop() {
        quit = true;
        presses.offer(Boolean.FALSE);
    }

    public int syncCount() {
        return syncs;
    }

    public void run() {
        try {
            while (!quit && !link.isClosed()) {
                Boolean p = presses.poll(500, TimeUnit.MILLISECONDS);
                if (p == null || !p)
                    continue;
                sync();
            }
        } catch (InterruptedException e) {
            // ends the handheld
        } catch (IOException e) {
            System.err.println("[handheld] " + e);
        }
    }

    void say(String s) {
        System.out.println("[handheld] " + s);
        System.out.flush();
    }

    /** One HotSync, from the button press to EndOfSync (or a lost connection). */
    void sync() throws IOException, InterruptedException {
        link.drain();
        say("HotSync button pressed: connecting");
        byte[] wakeup = { 1, 0, 1, 1, 0, 0, 0, 0, (byte) 0xE1, 0 };   // CMP wakeup, version 1.1, 57600 baud
        if (!link.sendTransaction(0xFF, wakeup, WAKEUP_TRIES, WAKEUP_INTERVAL_MS)) {
            say("no answer from the PC");
            return;
        }
        Link.Packet init = link.receiveTransaction(INIT_WAIT_MS);
        if (init == null || init.type != 1 || init.data.length < 10 || init.data[0] != 2) {
            say("the PC did not start the sync");
            return;
        }
        say("connected");
        Dlp dlp = new Dlp(mem, trace);
        while (!dlp.endOfSync) {
            Link.Packet req;
            do      // the PC tickles while a conduit works: that keeps the line up
                req = link.receiveTransaction(1000);
            while (req == null && System.currentTimeMillis() - link.lastHeard() < REQUEST_WAIT_MS);
            if (req == null || req.type != 1) {
                say(req == null ? "connection lost" : "the PC ended the connection");
                dlp.abandon();
                return;
            }
            byte[] reply = dlp.handle(req.data);
            if (!link.sendTransaction(req.xid, reply)) {
                say("connection lost");
                dlp.abandon();
                return;
            }
        }
        syncs++;
        say("HotSync complete" + (dlp.resetRequested ? " (reset)" : ""));
    }

    static void usage() {
        System.err.println("usage: handheld.Handheld -dir <folder> [-tty <device>] [-user <name>] [-id <n>]"
            + " [-password <text>] [-press] [-trace]");
        System.exit(1);
    }

    public static void main(String[] args) throws Exception {
        String dir = null, tty = "/dev/term/hh", user = null, password = null;
        Long id = null;
        boolean press = false, trace = false;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            boolean hasValue = i + 1 < args.length;
            if (a.equals("-dir") && hasValue)
                dir = args[++i];
            else if (a.equals("-tty") && hasValue)
                tty = args[++i];
            else if (a.equals("-user") && hasValue)
                user = args[++i];
            else if (a.equals("-id") && hasValue)
                id = Long.valueOf(args[++i]);
            else if (a.equals("-password") && hasValue)
                password = args[++i];
            else if (a.equals("-press"))
                press = true;
            else if (a.equals("-trace"))
                trace = true;
            else
                usage();
        }
        if (dir == null)
            usage();
        final Handheld hh = new Handheld(new File(dir), tty, trace);
        hh.setUser(user, id, password);
        Thread button = new Thread(new Runnable() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    String line;
                    while ((line = in.readLine()) != null) {
                        line = line.trim();
                        if (line.equals("quit") || line.equals("q")) {
                            hh.stop();
                            return;
                        }
                        hh.press();
                    }
                } catch (IOException e) {
                    // no more presses from standard input
                }
            }
        }, "handheld-button");
        button.setDaemon(true);
        button.start();
        hh.say("ready on " + tty + " with memory in " + dir);
        if (press)
            hh.press();
        hh.run();
        System.exit(0);
    }
}
