/*
 * Debugging helpers that write diagnostics to standard error or output. Assertion, exception and
 * message printing happen only when the shared static switch on is true, and it starts false.
 * Thread listing, the collector-thread lookup and gc run regardless of that switch.
 */
package sunw.jdt.cal.util;

public class Debug {
    public static boolean on = false;
    public static final boolean dumpStack = false;

    /**
     * When on is set and boo is false, prints a banner and the calling thread's stack trace to
     * standard error; otherwise it does nothing.
     */
    public static void assert_(boolean boo) {
        if (on)
            if (!boo) {
                System.err.println("#### ASSERTION FAILED #####");
                Thread.currentThread();
                Thread.dumpStack();
                System.err.println("###########################");
            }
    }

    public static void assertPrint(boolean boo, String msg) {
        if (on)
            if (!boo) {
                System.err.println("#### ASSERTION FAILED: " + msg);
            }
    }

    public static void dumpException(Exception e) {
        if (!on)
            return;
        dumpException(e, "Unspecified Exception");
    }
    
    public static void dumpException(Exception e, String msg) {
        if (!on)
            return;
        System.err.println("####### Exception Caught #######");
        System.err.println(msg);
        e.printStackTrace();
        System.err.println("###########################");
    }

    /**
     * Prints one line per thread with its name, priority, group, stack frame count, daemon or user
     * status, interrupted flag and liveness, to standard output.
     */
    public static void dumpThread(Thread next) {
        System.out.println(next.getName() + "  P" 
                            + next.getPriority() + "  G("
                            + next.getThreadGroup().getName() + ")  ["
                            + next.countStackFrames() + "]  "
                            + (next.isDaemon()? "Daemon" : "User") + "  "
                            + (next.isInterrupted()? "Interrupted" : "Executing") + "  "
                            + (next.isAlive()? "Alive" : "NotAlive"));
    }
    
    public static void dumpThreads(boolean currentGroupOnly) {
        ThreadGroup grp = Thread.currentThread().getThreadGroup();
        // Climbs to the root group so every thread in the VM is listed, not only those in the
        // caller's group.
        if (!currentGroupOnly)
            while (grp.getParent() != null)
                grp = grp.getParent();
        Thread[] threads = new Thread[grp.activeCount()];
        // enumerate returns how many threads it actually copied, which can be fewer than the array
        // length, so the loop stops at count.
        int count = grp.enumerate(threads, true);
        for (int i=0; i<count; ++i) {
            Thread next = threads[i];
            dumpThread(next);
        }
    }

    public static Thread findGC() {
        ThreadGroup grp = Thread.currentThread().getThreadGroup();
        while (grp.getParent() != null)
            grp = grp.getParent();
        Thread[] threads = new Thread[grp.activeCount()];
        int count = grp.enumerate(threads, true);
        for (int i=0; i<count; ++i) {
            Thread next = threads[i];
            if (next.getName().equals("Async Garbage Collector"))
                return next;
        }
        return null;
    }

    public static long gc() {
        Runtime rt = Runtime.getRuntime();
        long amt = rt.freeMemory();
        // Seeded beyond the 100-byte tolerance so at least one collection runs; for example free
        // 5,000,000 then 5,400,000 gives dif -400,000 and another pass, then 5,400,050 gives -50,
        // so the loop ends and returns 5,400,050.
        long dif = 10000;
        // collect repeatedly until free memory settles
        while (dif > 100 || dif < -100) {
            rt.gc();
            long newamt = rt.freeMemory();
            dif = amt - newamt;
            amt = newamt;
        }
        return (amt);
    }

    public static void print(String msg) {
        if (on)
            System.err.println(msg);
    }
}
