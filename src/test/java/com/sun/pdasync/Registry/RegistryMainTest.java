/*
 * Runs the Registry class through ChildJvm.run against a temporary home that ChildJvm.registry has
 * prepared, then checks the conduit_state file the run leaves under that home.
 */
package com.sun.pdasync.Registry;

import static org.junit.Assert.assertEquals;

import com.sun.pdasync.HotSync.ChildJvm;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RegistryMainTest
{
    /** The shipped registry of the built-in conduits, as a user's registry. */
    @Test
    public void readsShippedRegistryAndWritesState() throws Exception
    {
        File home = Files.createTempDirectory("pdasync-home").toFile();
        ChildJvm.registry(home, "0", "-1");

        ChildJvm.run(home, 60, "com.sun.pdasync.Registry.Registry");

        List<String> state = Files.readAllLines(
            new File(home, ".dt/appconfig/sdtpdasync/conduit_state").toPath());
        // Each expected line is a conduit class name and two flags. The list comparison depends on
        // order, so a change in the order Registry writes its conduits fails this test.
        assertEquals(Arrays.asList(
            "com.sun.pdasync.Conduits.Installer.InstallerConduit|true|false",
            "com.sun.pdasync.Conduits.System.SystemConduit|true|false",
            "MyConduitClass|true|false"), state);
    }
}
