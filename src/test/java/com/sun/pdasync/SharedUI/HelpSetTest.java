/*
 * Checks that the JavaHelp set loads and that every help ID in use maps to a page with content.
 * The IDs are the home ID plus every quoted "pda_..." literal in the main sources, so an ID built
 * at run time is not checked. Failures are collected rather than asserted one at a time, so a
 * single run reports every broken ID.
 */
package com.sun.pdasync.SharedUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.help.HelpSet;
import javax.help.Map.ID;

import org.junit.Test;

/** The help set the code opens (help/PDA.hs) loads, and every help ID the code uses opens a page. */
public class HelpSetTest {

    @Test
    public void everyHelpIdTheCodeUsesOpensAPage() throws Exception {
        assertNotNull("help/PDA.hs not found", PDASyncHelp.getHelpBroker());
        HelpSet hs = PDASyncHelp.getHelpBroker().getHelpSet();

        Set<String> ids = new TreeSet<String>();
        ids.add(hs.getHomeID().id);
        Pattern p = Pattern.compile("\"(pda_\\w+)\"");
        // The path is relative, so the test must run with the project root as its working
        // directory.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                // ISO-8859-1 maps every byte to a character, so no source file fails to decode.
                Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1));
                while (m.find())
                    ids.add(m.group(1));
            }
        }
        StringBuilder bad = new StringBuilder();
        for (String id : ids) {
            URL url = hs.getCombinedMap().getURLFromID(ID.create(id, hs));
            if (url == null) {
                bad.append(id).append(' ');
                continue;
            }
            try (InputStream in = url.openStream()) {
                // A URL that opens but gives no first byte counts as a missing page.
                if (in.read() < 0)
                    bad.append(id).append(' ');
            }
        }
        assertEquals("help IDs without a page", "", bad.toString());
    }
}
