package com.sun.pdasync.HotSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.Registry.ConduitRegInfo;
import com.sun.pdasync.Registry.ConduitStateInfo;
import com.sun.pdasync.SyncUI.ConduitsTabTest;

import java.io.File;

import org.junit.Test;

/**
 * A registered conduit whose jar is not on the launch class path loads
 * from the jar named in the registry.
 */
public class ConduitJarLoadTest
{
    @Test
    public void loadsConduitFromRegisteredJar() throws Exception
    {
        File jar = ConduitsTabTest.conduitJar();

        ConduitRegInfo reg = new ConduitRegInfo();
        // The registry line needs 14 fields. Field 1 names the jar to load from and field 8 is the
        // display name.
        assertTrue(reg.parseLine("tiny.TinyConduit|" + jar.getPath()
            + "|TinyConduit.jar|1163416692|tiny|tiny.dat|0|0|Tiny|ExtDB|Java|2|0|true"));
        // The jar is not on the class path, so Load succeeds only if the registered path is used.
        CConduitJar conduit = new CConduitJar(new ConduitStateInfo(reg));
        assertTrue(conduit.Load());
        assertEquals("Tiny", conduit.GetDisplayName());
    }
}
