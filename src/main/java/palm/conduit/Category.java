package palm.conduit;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A handheld category. The categories of a database are kept at the
 * start of its AppInfo block:
 * <pre>
 *   UInt16 renamedCategories        bit i set: category i was renamed
 *   char   categoryLabels[16][16]   NUL terminated names, ISO-8859-1
 *   UInt8  categoryUniqIDs[16]
 * </pre>
 * followed by lastUniqueID and a pad byte, which are left as they are.
 */
public class Category implements Serializable
{
    /** Number of categories in a category block. */
    static final int CATEGORY_COUNT = 16;
    /** Size of a category label, its NUL included. */
    static final int LABEL_LENGTH = 16;
    /** Bytes of the category block read and written here. */
    static final int BLOCK_LENGTH = 2 + CATEGORY_COUNT * LABEL_LENGTH + CATEGORY_COUNT;

    protected String name;
    protected int id;
    protected int index;
    protected boolean isModified;

    public Category()
    {
        this("");
    }

    public Category(String name)
    {
        this(name, 0, 0);
    }

    public Category(String name, int id, int index)
    {
        this(name, id, index, false);
    }

    public Category(String name, int id, int index, boolean isModified)
    {
        this.name = name;
        this.id = id;
        this.index = index;
        this.isModified = isModified;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public boolean isModified()
    {
        return isModified;
    }

    public void setIsModified(boolean isModified)
    {
        this.isModified = isModified;
    }

    /**
     * Deletes this category: the name becomes empty, id and index 0
     * and the modified flag is cleared.
     */
    public void delete()
    {
        name = "";
        id = 0;
        index = 0;
        isModified = false;
    }

    public String toFormattedString()
    {
        return "Category: {\n" +
               "  name: " + name + "\n" +
               "  id: " + id + "\n" +
               "  index: " + index + "\n" +
               "  isModified: " + isModified + "\n" +
               "}";
    }

    /**
     * Reads the 16 categories at the start of an AppInfo block.
     *
     * @param appInfo the AppInfo block of the database
     * @return a Vector of 16 Category objects, in index order; unused
     *         slots have an empty name
     */
    public static Vector parseCategories(byte[] appInfo)
    {
        byte[] block = new byte[BLOCK_LENGTH];
        if (appInfo != null)
            System.arraycopy(appInfo, 0, block, 0, Math.min(appInfo.length, BLOCK_LENGTH));

        int renamed = ((block[0] & 0xFF) << 8) | (block[1] & 0xFF);
        Vector categories = new Vector(CATEGORY_COUNT);
        for (int i = 0; i < CATEGORY_COUNT; i++)
        {
            int start = 2 + i * LABEL_LENGTH;
            int len = 0;
            while (len < LABEL_LENGTH && block[start + len] != 0)
                len++;
            String name;
            try {
                name = new String(block, start, len, AbstractRecord.PALM_ENCODING);
            } catch (UnsupportedEncodingException e) {
                name = new String(block, start, len);
            }
            int id = block[2 + CATEGORY_COUNT * LABEL_LENGTH + i] & 0xFF;
            categories.addElement(new Category(name, id, i, (renamed & (1 << i)) != 0));
        }
        return categories;
    }

    /**
     * Writes categories as the start of an AppInfo block (renamed flags,
     * labels and ids; the caller keeps lastUniqueID). The i-th category
     * goes to slot i; names are cut to 15 characters.
     *
     * @param categories a Vector of Category objects
     * @return the category block
     */
    public static byte[] toBytes(Vector categories)
    {
        byte[] block = new byte[BLOCK_LENGTH];
        int renamed = 0;
        for (int slot = 0; slot < categories.size() && slot < CATEGORY_COUNT; slot++)
        {
            Category cat = (Category) categories.elementAt(slot);
            byte[] label;
            String catName = (cat.getName() == null) ? "" : cat.getName();
            try {
                label = catName.getBytes(AbstractRecord.PALM_ENCODING);
            } catch (UnsupportedEncodingException e) {
                label = catName.getBytes();
            }
            System.arraycopy(label, 0, block, 2 + slot * LABEL_LENGTH,
                             Math.min(label.length, LABEL_LENGTH - 1));
            block[2 + CATEGORY_COUNT * LABEL_LENGTH + slot] = (byte) cat.getId();
            if (cat.isModified())
                renamed |= 1 << slot;
        }
        block[0] = (byte) (renamed >> 8);
        block[1] = (byte) renamed;
        return block;
    }
}
