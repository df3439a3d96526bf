package palm.conduit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Base of the handheld records: the record id, index, category and the
 * attribute flags, plus helpers that read and write the Palm data types
 * (C strings in ISO-8859-1, DateType and TimeType words).
 */
public abstract class AbstractRecord implements Record, Serializable
{
    private int id;
    private int index;
    private int categoryIndex;
    private boolean isArchived;
    private boolean isDeleted;
    private boolean isModified;
    private boolean isNew;
    private boolean isPrivate;

    /** Palm text is always ISO-8859-1. */
    static final String PALM_ENCODING = "ISO-8859-1";

    public AbstractRecord()
    {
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

    public int getCategoryIndex()
    {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex)
    {
        this.categoryIndex = categoryIndex;
    }

    public boolean isArchived()
    {
        return isArchived;
    }

    public void setIsArchived(boolean flag)
    {
        isArchived = flag;
    }

    public boolean isDeleted()
    {
        return isDeleted;
    }

    public void setIsDeleted(boolean flag)
    {
        isDeleted = flag;
    }

    public boolean isModified()
    {
        return isModified;
    }

    public void setIsModified(boolean flag)
    {
        isModified = flag;
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setIsNew(boolean flag)
    {
        isNew = flag;
    }

    public boolean isPrivate()
    {
        return isPrivate;
    }

    public void setIsPrivate(boolean flag)
    {
        isPrivate = flag;
    }

    public String toString()
    {
        return "id: 0x" + Integer.toHexString(id) + " index: " + index +
               " category: " + categoryIndex + " attributes:" +
               (isDeleted ? " deleted" : "") + (isModified ? " modified" : "") +
               (isNew ? " new" : "") + (isPrivate ? " private" : "") +
               (isArchived ? " archived" : "");
    }

    public String toFormattedString()
    {
        return "Record attributes: {\r\n" +
               "  id: 0x" + Integer.toHexString(id) + "\r\n" +
               "  index: " + index + "\r\n" +
               "  categoryIndex: " + categoryIndex + "\r\n" +
               "  isArchived: " + isArchived + "\r\n" +
               "  isDeleted: " + isDeleted + "\r\n" +
               "  isModified: " + isModified + "\r\n" +
               "  isNew: " + isNew + "\r\n" +
               "  isPrivate: " + isPrivate + "\r\n" +
               "}\r\n";
    }

    /**
     * Reads a NUL terminated string (or the rest of the stream).
     */
    public static String readCString(DataInputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        // "> 0" stops both at the NUL, which is consumed, and at end of stream (-1).
        while ((b = in.read()) > 0)
            bytes.write(b);
        return bytes.toString(PALM_ENCODING);
    }

    /**
     * Writes a string and its terminating NUL; null is written as "".
     */
    public static void writeCString(DataOutputStream out, String s) throws IOException
    {
        // The NUL is written even for null, so readCString reads it back as "".
        if (s != null)
            out.write(s.getBytes(PALM_ENCODING));
        out.write(0);
    }

    /**
     * Reads a Palm DateType word (years since 1904 in bits 9-15, month
     * in bits 5-8, day in bits 0-4).
     * @return the date at midnight, or null for "no date" (0xFFFF)
     */
    public static Date readDate(DataInputStream in) throws IOException
    {
        // The mask undoes readShort's sign extension. Without it, the "no date" word 0xFFFF would
        // read as -1.
        int date = in.readShort() & 0xFFFF;
        if (date == 0xFFFF)
            return null;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() zeroes the time fields, so the result is local midnight. The month is 1-based on
        // the wire and 0-based in Calendar. For example, 0xC02F gives 96+1904 = 2000, month 1, day
        // 15, which is 15 January 2000.
        cal.set(((date >> 9) & 0x7F) + 1904, ((date >> 5) & 0x0F) - 1, date & 0x1F);
        return cal.getTime();
    }

    /**
     * Like readDate, but never null: a record without a date
     * (0 or 0xFFFF) gets today's date.
     */
    public static Date sunwReadDate(DataInputStream in) throws IOException
    {
        int date = in.readShort() & 0xFFFF;
        Calendar cal = Calendar.getInstance();
        // Both 0 and 0xFFFF count as no date here. The result is today at midnight in the default
        // time zone.
        if (date == 0 || date == 0xFFFF)
        {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTime();
        }
        cal.clear();
        cal.set(((date >> 9) & 0x7F) + 1904, ((date >> 5) & 0x0F) - 1, date & 0x1F);
        return cal.getTime();
    }

    /**
     * Writes a Palm DateType word; null is written as "no date" (0xFFFF).
     */
    public static void writeDate(DataOutputStream out, Date date) throws IOException
    {
        if (date == null)
        {
            out.writeShort(0xFFFF);
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // This is the inverse of readDate. Only years 1904 through 2031 fit in the 7 year bits.
        out.writeShort(((cal.get(Calendar.YEAR) - 1904) << 9) |
                       ((cal.get(Calendar.MONTH) + 1) << 5) |
                       cal.get(Calendar.DAY_OF_MONTH));
    }

    /** Converts a Palm TimeType word (hours, minutes) to minutes. */
    public static int toMinutes(int time)
    {
        // Hours are in the high byte and minutes in the low byte. For example, 0x0A1E gives
        // 10*60+30 = 630.
        return ((time >> 8) & 0xFF) * 60 + (time & 0xFF);
    }

    /** Converts a Palm TimeType word (hours, minutes) to minutes. */
    public static int toMinutes(short time)
    {
        // Sign extension from the cast is masked off, so -1 gives 255*60+255 = 15555.
        return toMinutes((int) time);
    }

    /** Converts minutes to a Palm TimeType word (hours, minutes). */
    public static int fromMinutes(int minutes)
    {
        // For example, 630 gives (10<<8)|30 = 0x0A1E. Minutes must be non-negative.
        return ((minutes / 60) << 8) | (minutes % 60);
    }

    /** Removes every carriage return. */
    public static String stringWithoutCarriageReturns(String s)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) != '\r')
                sb.append(s.charAt(i));
        return sb.toString();
    }

    /**
     * Turns desktop line ends (CR LF or a lone CR) into the handheld's LF.
     */
    public static String sunwStringWithoutCarriageReturns(String s)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\r')
            {
                // A CR LF pair keeps only the LF; a lone CR becomes LF.
                if (i + 1 < s.length() && s.charAt(i + 1) == '\n')
                    continue;
                c = '\n';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** @return null for a null or empty string, else the string. */
    public static String sunwNullIfEmpty(String s)
    {
        if (s == null || s.length() == 0)
            return null;
        return s;
    }
}
