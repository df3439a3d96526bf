/*
 * Holds the settings of one sync operation as plain Java fields and converts them to and from a
 * CSyncProperties, whose text fields are byte arrays. Strings are decoded with new String(byte[])
 * and encoded with getBytes(), both using the platform default charset. The remote database list
 * is converted element by element through DbList by copyFromCDbList and copyToCDbList.
 * copyFromCSyncProperties and copyToCSyncProperties carry null remote names, remote databases and
 * registry across as null. dump and dumpFormatted render the same fields as one line or as an
 * indented block.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CSyncProperties;
import com.sun.pdasync.SyncUtils.ObjDump;
import com.sun.pdasync.SyncUtils.SyncUtils;

public class SyncProperties implements ObjDump
{
    /**
     * Sync type codes held in syncType; these numbers are copied unchanged to and from m_SyncType.
     */
    static public final int SYNC_FAST                   = 0;
    static public final int SYNC_SLOW                   = 1;
    static public final int SYNC_HH_TO_PC               = 2;
    static public final int SYNC_PC_TO_HH               = 3;
    static public final int SYNC_INSTALL                = 4;
    static public final int SYNC_BACKUP                 = 5;
    static public final int SYNC_DO_NOTHING             = 6;
    static public final int SYNC_PROFILE_INSTALL        = 7;
    /**
     * These bounds sit one step outside each end of the codes 0 to 7 defined above.
     */
    static public final int SYNC_TYPE_MIN_RANGE         = -1;
    static public final int SYNC_TYPE_MAX_RANGE         = 8;

    public int syncType;
    public String pathName = "";
    public String localName = "";
    public String userName = "";
    public String[] remoteNames;
    public int creator;
    public short cardNo;
    public int dbType;
    public int appInfoSize;
    public int sortInfoSize;
    public int firstDevice;
    public int connType;
    public String registry = "";
    public int hKey;
    /**
     * Java-side copy of the remote database list; null when the source list was null.
     */
    private DbList[] remoteDb;

    /** A no-arg constructor. */
    public
    SyncProperties()
    {
    }

    /**
     * This constructor creates a SyncProperties from a CSyncProperties.
     */
    SyncProperties(CSyncProperties cProps)
    {
        // Unlike copyFromCSyncProperties, this constructor keeps the decoded strings untrimmed and
        // sizes remoteNames from m_RemoteCount rather than from the length of the m_RemoteName
        // array.
        syncType = cProps.m_SyncType;
        // new String(byte[]) decodes with the platform default charset.
        pathName = new String(cProps.m_PathName);
        localName = new String(cProps.m_LocalName);
        userName = new String(cProps.m_UserName);
        creator = cProps.m_Creator_u;
        cardNo = cProps.m_CardNo_u;
        dbType = cProps.m_DbType_u;
        appInfoSize = cProps.m_AppInfoSize_u;
        sortInfoSize = cProps.m_SortInfoSize_u;
        firstDevice = cProps.m_FirstDevice;
        connType = cProps.m_Connection;
        registry = new String(cProps.m_Registry);
        hKey = cProps.m_hKey;

        remoteNames = new String[cProps.m_RemoteCount];
        for (int i = 0; i < remoteNames.length; ++i)
            remoteNames[i] = new String(cProps.m_RemoteName[i]);
        // A null m_RemoteDbList leaves remoteDb null, since copyFromCDbList returns null for null
        // input.
        remoteDb = copyFromCDbList(cProps.m_RemoteDbList);
    }

    /** 
     * Converts an array of CDbList objects to an array of DbList objects.
     */
    public DbList[] copyFromCDbList(CDbList[] cdbList)
    {
        // Stays null when cdbList is null, so null input gives null rather than an empty array.
        DbList[] retDb = null;
        if (cdbList != null)
        {
            retDb = DbList.makeDbListArray(cdbList.length);

            for (int i = 0; i < cdbList.length; ++i)
            {
                // Each slot gets a new DbList, which its copyFromCDbList then fills from the
                // CDbList at the same index, keeping the two arrays aligned.
                retDb[i] = new DbList();
                retDb[i].copyFromCDbList(cdbList[i]);
            }
        }
        return retDb;
    }

    /**
     * Copies the data in a CSyncProperties into this SyncProperties.
     */
    public void copyFromCSyncProperties(CSyncProperties cprops)
    {
        syncType = cprops.m_SyncType;
        // trim() removes leading and trailing characters at or below space, NUL characters
        // included.
        pathName = new String(cprops.m_PathName).trim();
        localName = new String(cprops.m_LocalName).trim();
        userName = new String(cprops.m_UserName).trim();

        if (cprops.m_RemoteName != null)
        {
            // Sized from the array itself, so m_RemoteCount is not consulted here.
            remoteNames = new String[cprops.m_RemoteName.length];
            for (int i = 0; i < cprops.m_RemoteName.length; ++i)
                remoteNames[i] = new String(cprops.m_RemoteName[i]).trim();
        }
        else
            remoteNames = null;
        if (cprops.m_RemoteDbList != null)
            remoteDb = copyFromCDbList(cprops.m_RemoteDbList);
        else
            remoteDb = null;
        creator = cprops.m_Creator_u;
        cardNo = cprops.m_CardNo_u;
        dbType = cprops.m_DbType_u;
        appInfoSize = cprops.m_AppInfoSize_u;
        sortInfoSize = cprops.m_SortInfoSize_u;
        firstDevice = cprops.m_FirstDevice;
        connType = cprops.m_Connection;
        // A null registry is carried over as null; copyToCSyncProperties does the same in the
        // other direction.
        if (cprops.m_Registry != null)
            registry = new String(cprops.m_Registry);
        else
            registry = null;
        hKey = cprops.m_hKey;
    }
    
    /** 
     * Converts an array of DbList objects to an array of CDbList objects.
     */
    public CDbList[] copyToCDbList(DbList[] dbList)
    {
        CDbList[] retCDb = null;
        if (dbList != null)
        {
            retCDb = CDbList.makeCDbListArray(dbList.length);

            for (int i = 0; i < dbList.length; ++i)
            {
                // Each slot gets a new CDbList that the DbList at the same index fills through its
                // own copyToCDbList.
                retCDb[i] = new CDbList();
                dbList[i].copyToCDbList(retCDb[i]);
            }
        }
        return retCDb;
    }

    /**
     * Copies the data in this SyncProperties into a CSyncProperties.
     */
    public void copyToCSyncProperties(CSyncProperties cprops)
    {
        cprops.m_SyncType = syncType;
        // getBytes() encodes with the platform default charset, the same charset new
        // String(byte[]) decodes with on the way in.
        cprops.m_PathName = pathName.getBytes();
        cprops.m_LocalName = localName.getBytes();
        cprops.m_UserName = userName.getBytes();

        // m_RemoteCount is set to the array length, or 0 when there are no names, so count and
        // array always agree after this method.
        if (remoteNames != null)
        {
            cprops.m_RemoteName = new byte[remoteNames.length][];
            for (int i = 0; i < remoteNames.length; ++i)
                cprops.m_RemoteName[i] = remoteNames[i].getBytes();
            cprops.m_RemoteCount = remoteNames.length;
        }
        else
        {
            cprops.m_RemoteName = null;
            cprops.m_RemoteCount = 0;
        }
        if (remoteDb != null)
            cprops.m_RemoteDbList = copyToCDbList(remoteDb);
        else
            cprops.m_RemoteDbList = null;
        cprops.m_Creator_u = creator;
        cprops.m_CardNo_u = cardNo;
        cprops.m_DbType_u = dbType;
        cprops.m_AppInfoSize_u = appInfoSize;
        cprops.m_SortInfoSize_u = sortInfoSize;
        cprops.m_FirstDevice = firstDevice;
        cprops.m_Connection = connType;
        if (registry != null)
            cprops.m_Registry = registry.getBytes();
        else
            cprops.m_Registry = null;
        cprops.m_hKey = hKey;
    }

    /**
     * Display the contents of a SyncProperties to a String.
     */
    public String dump()
    {
        int     i;

        // Starts with "> " to close the User Name field, because this text is spliced directly
        // after userName in the result.
        String remNames = new String("> <Remote Names: ");
        String remDbs = new String("> <Remote Databases: ");

        if (remoteNames != null)
        {
            // Joins all but the last name with ", " and the check below appends the last; for
            // {"a","b","c"} the loop adds "a, b, " and the check adds "c", while an empty array
            // leaves i at 0 and appends nothing.
            for (i=0; i<remoteNames.length - 1; i++) 
                remNames = remNames + remoteNames[i] + ", "; 
            if (i < remoteNames.length)
                remNames = remNames + remoteNames[i];
        }
        else
            remNames = remNames + "null";

        if (remoteDb != null)
        {
            // Same joining as for the names, using each DbList's one-line dump.
            for (i=0; i<remoteDb.length - 1; i++) 
                remDbs = remDbs + remoteDb[i].dump() + ", "; 
            if (i < remoteDb.length)
                remDbs = remDbs + remoteDb[i].dump();
        }
        else
            remDbs = remDbs + "null";

        // Each field is written as "<Label: value>"; creator and dbType are shown in hex, so a
        // creator of 255 prints as ff.
        return
        (
            "<Sync Type: "      + syncType                      + 
            "> <Path Name: "    + pathName                      + 
            "> <Local Name: "   + localName                     + 
            "> <User Name: "    + userName                      + 
            remNames                                            + 
            "> <Creator: "      + Integer.toHexString(creator)  + 
            "> <Card Number: "  + cardNo                        + 
            "> <DB Type: "      + Integer.toHexString(dbType)   + 
            "> <App Info Size: "+ appInfoSize                   + 
            "> <First Device: "	+ firstDevice                   +
            "> <Connection Type: "	+ connType				 	+
            "> <Registry Key: "	+ hKey				 		    +

            remDbs                                              +
            ">\n"
        );
    }

    /**
     * This is just a call to dumpFormatted(0).
     */
    public String dumpFormatted()
    {
        return dumpFormatted(0);
    }

    /**
     * Displays the contents of a SyncProperties to a formatted String.
     */
    public String dumpFormatted(int numTabs)
    {
        int     i;
        // tabs prefixes every line so the block can be nested; remote databases are dumped one
        // level deeper with numTabs+1.
        String  tabs = SyncUtils.makeTabsString(numTabs);

        String remNames = new String(tabs + "    Remote Names:\n");
        String remDbs = new String(tabs + "    Remote Databases:\n");

        if (remoteNames != null)
        {
            // Each name goes on its own line, nine spaces past tabs; an empty array leaves only
            // the heading.
            for (i=0; i<remoteNames.length; i++) 
                remNames = remNames + tabs + "         " + remoteNames[i] + "\n"; 
        }
        else
            remNames = remNames + tabs + "         null\n";

        if (remoteDb != null)
        {
            for (i=0; i<remoteDb.length; i++) 
                remDbs = remDbs + remoteDb[i].dumpFormatted(numTabs+1) + "\n"; 
        }
        else
            remDbs = remDbs + tabs + "         null\n";

        return
        tabs + "SyncProperties:\n" +
        tabs + "  {\n"             +
        tabs + "    Sync Type        : "      + syncType                      + "\n" +
        tabs + "    Path Name        : "      + pathName                      + "\n" +
        tabs + "    Local Name       : "      + localName                     + "\n" +
        tabs + "    User Name        : "      + userName                      + "\n" +
                                                remNames                             +
        tabs + "    Creator          : "      + Integer.toHexString(creator)  + "\n" +
        tabs + "    Card Number      : "      + cardNo                        + "\n" +
        tabs + "    DB Type          : "      + Integer.toHexString(dbType)   + "\n" +
        tabs + "    App Info Size    : "      + appInfoSize                   + "\n" +
        tabs + "    First Device     : "	    + firstDevice                   + "\n" +
        tabs + "    Connection Type  : "	    + connType				 	    + "\n" +
        tabs + "    Registry Key     : "	    + hKey				 		    + "\n" +
                                                remDbs                               +
        tabs + "  }\n";
    }

    /**
     * Returns a String containing the Sync Type, the Path name, the Local name,
     * and the User name.
     */
    public String toString()
    {
        return	("Type: "      + syncType  + 
                " path: "    + pathName  + 
                " local: "   + localName + 
                " user: "    + userName);
    }
}
