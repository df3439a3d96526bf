package com.sun.pdasync.HotSync;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main() of the program in its own JVM, with user.home pointed at
 * a test folder (the program keeps its paths in static fields).
 */
public class ChildJvm
{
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
        File log = File.createTempFile("child", ".log", home);
        Process p = start(home, log, mainClass, args);
        if (!p.waitFor(timeoutSec, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError(mainClass + " did not end:\n" + read(log));
        }
        return read(log);
    }

    public static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }
}
