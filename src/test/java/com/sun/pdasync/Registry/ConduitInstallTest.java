/*
 * Runs ConduitInstall twice in a child JVM with a fresh home and an empty MemoSync.jar. The first
 * run passes only -creator and must print the usage text. The second passes every option and the
 * jar path, after which the last line of the personal conduit_info must hold the given values in
 * their fields.
 */
package com.sun.pdasync.Registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class ConduitInstallTest
{
    @Test
    public void registersConduitInPersonalRegistry() throws Exception
    {
        File home = Files.createTempDirectory("pdasync-home").toFile();
        File jar = new File(home, "MemoSync.jar");
        // The jar only has to exist here; it stays empty.
        jar.createNewFile();

        String out = ChildJvm.run(home, 60, "com.sun.pdasync.Registry.ConduitInstall",
                                  "-creator", "1835363695");
        assertTrue(out, out.startsWith("Usage: java ConduitInstall"));

        out = ChildJvm.run(home, 60, "com.sun.pdasync.Registry.ConduitInstall",
            "-registry", "personal", "-creator", "1835363695", "-remote", "MemoDB",
            "-classname", "com.sun.pdasync.Conduits.MemoSync.MemoSyncConduit",
            "-name", "Memo Pad", "-priority", "3", jar.getPath());
        assertTrue(out, out.contains("successfully installed"));

        List<String> lines = Files.readAllLines(
            new File(home, "PDASync/PalmPilot/lib/conduit_info").toPath());
        // A limit of -1 keeps empty trailing fields, so they still count toward the 14.
        String[] f = lines.get(lines.size() - 1).split("\\|", -1);
        assertEquals(14, f.length);
        assertEquals("com.sun.pdasync.Conduits.MemoSync.MemoSyncConduit", f[0]);
        // The jar path is stored absolute, and its bare file name goes in the next field.
        assertEquals(jar.getAbsolutePath(), f[1]);
        assertEquals("MemoSync.jar", f[2]);
        assertEquals("1835363695", f[3]);
        // No data file is passed, so it is the class name with .dat added.
        assertEquals("com.sun.pdasync.Conduits.MemoSync.MemoSyncConduit.dat", f[5]);
        assertEquals("Memo Pad", f[8]);
        assertEquals("MemoDB", f[9]);
        assertEquals("3", f[11]);
        // The last field is false for a conduit installed this way.
        assertEquals("false", f[13]);
    }
}
