/*
 * Runs DBListDef in a child JVM with a fresh home, twice: without DBList.def it must report the
 * missing file, and with a two-line name|id file it must print each pair as name and id.
 */
package com.sun.pdasync.HotSync;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DBListDefTest
{
    @Test
    public void printsDBListDef() throws Exception
    {
        File home = Files.createTempDirectory("pdasync-home").toFile();
        String out = ChildJvm.run(home, 60, "com.sun.pdasync.HotSync.DBListDef");
        // Only the leading No and the file name are fixed; the rest of the message may vary.
        assertTrue(out, out.startsWith("No ") && out.contains("DBList.def"));

        File props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        Files.write(new File(props, "DBList.def").toPath(),
                    "MemoDB|1835363695\nDatebookDB|1684108389\n".getBytes());
        out = ChildJvm.run(home, 60, "com.sun.pdasync.HotSync.DBListDef");
        assertTrue(out, out.contains("name = MemoDB, id = 1835363695"));
        assertTrue(out, out.contains("name = DatebookDB, id = 1684108389"));
    }
}
