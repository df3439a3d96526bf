/*
 * Scans the main sources for the bundle names and the literal getString keys in each file. It
 * checks that each key exists in at least one default bundle that file loads. A key is matched
 * against all of its file's bundles, not only the one it is called on, and keys passed as
 * non-literal expressions are not seen. Problems from every file collect in one string, so a run
 * lists them all.
 */
package com.sun.pdasync.SyncUI;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every getString("...") key a source file asks of the bundles it loads exists in the
 * default (English) bundle: a missing one throws MissingResourceException under en/C.
 */
public class BundleKeysTest {

    private static final String PKG = "com.sun.pdasync.ListResourceBundle.";

    @Test
    public void defaultBundlesHoldEveryKeyTheCodeAsks() throws Exception {
        Pattern bundle = Pattern.compile("\"com\\.sun\\.pdasync\\.ListResourceBundle\\.(\\w+)\"");
        // Captures the contents of a string literal, escapes included, passed directly as the only
        // argument of getString.
        Pattern key = Pattern.compile("\\.getString\\s*\\(\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*\\)");
        StringBuilder missing = new StringBuilder();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/com/sun/pdasync"))) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                String src = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                List<ResourceBundle> loaded = new ArrayList<ResourceBundle>();
                Matcher b = bundle.matcher(src);
                while (b.find())
                    loaded.add(defaultBundle(b.group(1), f, missing));
                // A file that calls through resourceReader is checked against that reader's two
                // bundles.
                if (src.contains("resourceReader.")) {   // SyncTabsResourceReader's bundles
                    loaded.add(defaultBundle("SyncUIMessages", f, missing));
                    loaded.add(defaultBundle("PDASyncTips", f, missing));
                }
                // A file that loads no bundle has no keys to check.
                if (loaded.isEmpty())
                    continue;
                Matcher k = key.matcher(src);
                while (k.find()) {
                    // Undoes the \n, \" and \\ escapes so the key equals the string the bundle
                    // holds at run time.
                    String s = k.group(1).replace("\\n", "\n").replace("\\\"", "\"").replace("\\\\", "\\");
                    if (!inAny(loaded, s))
                        missing.append(f.getFileName()).append(": \"").append(s).append("\"\n");
                }
            }
        }
        assertEquals("", missing.toString());
    }

    private static ResourceBundle defaultBundle(String name, Path f, StringBuilder missing) {
        try {
            // The default bundle is the class with no locale suffix, created through its
            // no-argument constructor. A failure is reported and yields null, which inAny skips.
            return (ResourceBundle) Class.forName(PKG + name).newInstance();
        } catch (Exception e) {
            missing.append(f.getFileName()).append(": no default bundle ").append(name).append('\n');
            return null;
        }
    }

    private static boolean inAny(List<ResourceBundle> bundles, String key) {
        for (ResourceBundle r : bundles) {
            try {
                if (r != null && r.getString(key) != null)
                    return true;
            } catch (MissingResourceException e) {
                // try the next one
            }
        }
        return false;
    }
}
