/*
 * Parses a hand-built 276-byte category block, edits two categories, and writes them back with
 * Category.toBytes over a fresh block. The result is then parsed again. appInfo and put fix the
 * layout, so parseCategories and toBytes must agree on those same offsets.
 */
package palm.conduit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class CategoryTest
{
    /** An AppInfo block: renamed bits 0 and 2, three categories, lastUniqueID 17. */
    private static byte[] appInfo()
    {
        // Layout: 2 bytes of renamed flags, then 16 names of 16 bytes from offset 2, then 16 ids
        // from offset 258, with lastUniqueID at 274.
        byte[] b = new byte[276];
        // 0x05 sets bits 0 and 2, so index 2 reads as modified and index 1 does not.
        b[1] = 0x05;
        put(b, 0, "Unfiled", 0);
        put(b, 1, "Business", 1);
        put(b, 2, "Priv\u00e9", 17);
        b[274] = 17;
        return b;
    }

    private static void put(byte[] b, int slot, String name, int id)
    {
        // ISO-8859-1 keeps é to one byte. Slot 2's name lands at 2 + 2 * 16 = 34 and its id at
        // 260.
        byte[] n = name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        System.arraycopy(n, 0, b, 2 + slot * 16, n.length);
        b[258 + slot] = (byte) id;
    }

    @Test
    public void categoryBlockRoundTrip()
    {
        Vector cats = Category.parseCategories(appInfo());
        // All 16 slots come back, empty ones included, as slot 15's empty name shows.
        assertEquals(16, cats.size());
        Category c2 = (Category) cats.elementAt(2);
        assertEquals("Priv\u00e9", c2.getName());
        assertEquals(17, c2.getId());
        assertEquals(2, c2.getIndex());
        assertTrue(c2.isModified());
        assertFalse(((Category) cats.elementAt(1)).isModified());
        assertEquals("", ((Category) cats.elementAt(15)).getName());

        // a new category in a free slot; its name is cut to 15 characters
        Category c5 = (Category) cats.elementAt(5);
        c5.setName("A very long category");
        c5.setId(5);
        c5.setIsModified(true);
        c2.setIsModified(false);

        byte[] block = appInfo();
        byte[] bytes = Category.toBytes(cats);
        // The toBytes output is laid over a fresh block, so any byte it does not cover keeps the
        // appInfo value.
        System.arraycopy(bytes, 0, block, 0, bytes.length);
        assertEquals("lastUniqueID is left alone", 17, block[274]);

        Vector again = Category.parseCategories(block);
        // Fifteen characters are kept, leaving one byte of the 16-byte slot.
        assertEquals("A very long cat", ((Category) again.elementAt(5)).getName());
        assertEquals(5, ((Category) again.elementAt(5)).getId());
        assertTrue(((Category) again.elementAt(5)).isModified());
        // Clearing slot 2's flag survives the round trip while its name stays as it was.
        assertFalse(((Category) again.elementAt(2)).isModified());
        assertEquals("Priv\u00e9", ((Category) again.elementAt(2)).getName());
        assertEquals("Business", ((Category) again.elementAt(1)).getName());
    }
}
