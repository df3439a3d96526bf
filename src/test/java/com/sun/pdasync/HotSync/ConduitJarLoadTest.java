package com.sun.pdasync.HotSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.Registry.ConduitRegInfo;
import com.sun.pdasync.Registry.ConduitStateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Assume;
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
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        Assume.assumeTrue("needs a JDK", javac != null);
        File dir = Files.createTempDirectory("conduit-jar").toFile();
        File src = new File(dir, "ext/ExtConduit.java");
        src.getParentFile().mkdirs();
        Files.write(src.toPath(), ("package ext;\n"
            + "public class ExtConduit implements palm.conduit.Conduit {\n"
            + "  public String name() { return \"Ext\"; }\n"
            + "  public void open(palm.conduit.SyncProperties sp) { }\n"
            + "  public int configure(palm.conduit.ConfigureConduitInfo i) { return 0; }\n"
            + "}\n").getBytes());
        assertEquals(0, javac.run(null, null, null, "-cp", System.getProperty("java.class.path"),
                                  "-d", dir.getPath(), src.getPath()));
        File jar = new File(dir, "ExtConduit.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("ext/ExtConduit.class"));
        out.write(Files.readAllBytes(new File(dir, "ext/ExtConduit.class").toPath()));
        out.close();

        ConduitRegInfo reg = new ConduitRegInfo();
        assertTrue(reg.parseLine("ext.ExtConduit|" + jar.getPath()
            + "|ExtConduit.jar|1163416692|ext|ext.dat|0|0|Ext|ExtDB|Java|2|0|true"));
        CConduitJar conduit = new CConduitJar(new ConduitStateInfo(reg));
        assertTrue(conduit.Load());
        assertEquals("Ext", conduit.GetDisplayName());
    }
}
