/*
 * Holds one database's header values in Java fields and converts them to and from a CDbList
 * structure. copyFromCDbList reads every field, turning millisecond timestamps into whole seconds
 * and decoding the name bytes. copyToCDbList writes them back, turning seconds into milliseconds
 * and encoding the name. toString and dump give a one-line summary, and dumpFormatted gives an
 * indented listing with readable dates.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.util.Date;

public class DbList implements ObjDump
{

    public DbList()
    {
    }

    public void copyFromCDbList(CDbList conduitList)
    {
        cardNum = conduitList.m_CardNum;
        dbFlags = conduitList.m_DbFlags_u;
        dbType = conduitList.m_DbType_u;
        name = null;
        // Decodes the entire m_Name byte array with the platform default charset; no terminator is
        // looked for here.
        name = new String(conduitList.m_Name);
        creator = conduitList.m_Creator_u;
        version = conduitList.m_Version_u;
        modNumber = conduitList.m_ModNumber_u;
        index = conduitList.m_Index_u;
        // Divides milliseconds by 1000, truncates, keeps the low 32 bits and reinterprets them as
        // a signed int: 5999 ms becomes 5, while 3,000,000,000,000 ms gives 3,000,000,000 seconds,
        // which wraps to -1,294,967,296.
        createDate = (int)(0xffffffffL & (long)((double)conduitList.m_CreateDate / 1000D));
        modDate = (int)(0xffffffffL & (long)((double)conduitList.m_ModDate / 1000D));
        backupDate = (int)(0xffffffffL & (long)((double)conduitList.m_BackupDate / 1000D));
        miscFlags = conduitList.m_miscFlags;
        recCount = (int)conduitList.m_RecCount;
        reserved = (int)conduitList.m_dwReserved;
    }

    public void copyToCDbList(CDbList conduitList)
    {
        conduitList.m_CardNum = cardNum;
        conduitList.m_DbFlags_u = dbFlags;
        conduitList.m_DbType_u = dbType;
        // Overwrites only the first name.length() bytes of the existing m_Name array and leaves
        // the rest untouched; m_Name must be at least that long or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(name.getBytes(), 0, conduitList.m_Name, 0, name.length());
        conduitList.m_Creator_u = creator;
        conduitList.m_Version_u = version;
        conduitList.m_ModNumber_u = modNumber;
        conduitList.m_Index_u = index;
        // Seconds back to milliseconds: createDate 5 gives 5000.
        conduitList.m_CreateDate = (long)((double)createDate * 1000D);
        conduitList.m_ModDate = (long)((double)modDate * 1000D);
        conduitList.m_BackupDate = (long)((double)backupDate * 1000D);
        conduitList.m_miscFlags = miscFlags;
        conduitList.m_RecCount = recCount;
        conduitList.m_dwReserved = reserved;
    }

    public String dump()
    {
        return toString();
    }

    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }

    public String dumpFormatted(int numTabs)
    {
        String tabsStr = SyncUtils.makeTabsString(numTabs);
        String nameStr = new String(name);
        String createDateStr;
        // A zero date prints as the literal 0; any other value is taken as seconds, so createDate
        // 1 becomes new Date(1000).
        if(createDate != 0)
            createDateStr = (new Date((long)((double)createDate * 1000D))).toString();else
            createDateStr = "0";
        String modDateStr;
        if(modDate != 0)
            modDateStr = (new Date((long)((double)modDate * 1000D))).toString();else
            modDateStr = "0";
        String backupDateStr;
        if(backupDate != 0)
            backupDateStr = (new Date((long)((double)backupDate * 1000D))).toString();else
            backupDateStr = "0";
        return (new StringBuffer(String.valueOf(tabsStr))).append("DbList\n").append(tabsStr).append("  {\n").append(tabsStr).append("    cardNum:    ").append(cardNum).append("\n").append(tabsStr).append("    dbFlags:   ").append(dbFlags).append("\n").append(tabsStr).append("    dbType:     0x").append(Integer.toHexString(dbType)).append("\n").append(tabsStr).append("    name:     ").append(nameStr).append("\n").append(tabsStr).append("    creator:    0x").append(Integer.toHexString(creator)).append("\n").append(tabsStr).append("    version:  ").append(version).append("\n").append(tabsStr).append("    modNumber: ").append(modNumber).append("\n").append(tabsStr).append("    index:  ").append(index).append("\n").append(tabsStr).append("    createDate:  ").append(createDateStr).append("\n").append(tabsStr).append("    modDate:  ").append(modDateStr).append("\n").append(tabsStr).append("    backupDate:  ").append(backupDateStr).append("\n").append(tabsStr).append("    miscFlags:  0x").append(Integer.toHexString(miscFlags)).append("\n").append(tabsStr).append("    recCount:  ").append(recCount).append("\n").append(tabsStr).append("    reserved:  ").append(reserved).append("\n").append(tabsStr).append("  }\n").toString();
    }

    /**
     * Every slot gets a fresh empty DbList, ready for copyFromCDbList; a count of 0 gives an empty
     * array and a negative count throws NegativeArraySizeException.
     */
    public static DbList[] makeDbListArray(int numDbLists)
    {
        DbList dbLists[] = new DbList[numDbLists];
        for(int i = 0; i < numDbLists; i++)
            dbLists[i] = new DbList();

        return dbLists;
    }

    public String toString()
    {
        // dbFlags is a short, so a negative value sign-extends in hex: (short)0x8000 prints as
        // ffff8000.
        return (new StringBuffer(String.valueOf(name))).append(" flag: 0x").append(Integer.toHexString(dbFlags)).append(" type: 0x").append(Integer.toHexString(dbType)).append(" creator: 0x").append(Integer.toHexString(creator)).toString();
    }

    private int cardNum;
    private short dbFlags;
    private int dbType;
    private String name;
    private int creator;
    private short version;
    private int modNumber;
    private short index;
    private int createDate;
    private int modDate;
    private int backupDate;
    private int miscFlags;
    private int recCount;
    private int reserved;
    private static final int eMiscDbFlagExcludeFromSync = 128;
    private static final int eMiscDbFlagRamBased = 64;
    static final int YEAR_SHIFT_FACTOR = 25;
    static final int MONTH_SHIFT_FACTOR = 21;
    static final int DAY_SHIFT_FACTOR = 16;
    static final int HOUR_SHIFT_FACTOR = 8;
    static final int FIRST_YEAR = 1904;

    {
        // Runs before the constructor body, so a new DbList has an empty name and toString and
        // copyToCDbList work before any copyFromCDbList.
        name = "";
    }
}
