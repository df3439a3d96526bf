package palm.conduit;

import com.sun.pdasync.SyncMgr.CCardInfo;
import com.sun.pdasync.SyncMgr.CCommunicator;
import com.sun.pdasync.SyncMgr.CDbCreateDB;
import com.sun.pdasync.SyncMgr.CDbGenInfo;
import com.sun.pdasync.SyncMgr.CDbList;
import com.sun.pdasync.SyncMgr.CPositionInfo;
import com.sun.pdasync.SyncMgr.CRawPreferenceInfo;
import com.sun.pdasync.SyncMgr.CRawRecordInfo;
import com.sun.pdasync.SyncMgr.CSyncFindDbByNameParams;
import com.sun.pdasync.SyncMgr.CSyncFindDbByTypeCreatorParams;
import com.sun.pdasync.SyncMgr.CSystemInfo;
import com.sun.pdasync.SyncMgr.CUserIDInfo;
import com.sun.pdasync.SyncMgr.SyncDatabaseInfoType;
import com.sun.pdasync.SyncMgr.SyncProdCompInfoType;
import com.sun.pdasync.Transport.CTransportPAD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The Sync Manager API: the calls the HotSync engine and the conduits make
 * to the handheld during a HotSync. All calls go through one
 * <code>CCommunicator</code> over the transport given to sunwSyncInit().
 * <p>
 * The sunwSync* engine calls return the sync manager error code (0 = no
 * error); all the other calls throw a <code>SyncException</code> carrying
 * that code.
 */
public class SyncManager
{
    /** Version of this Sync Manager API, checked by HotSync (2.2 or later). */
    private static final int API_VERSION_MAJOR = 2;
    private static final int API_VERSION_MINOR = 2;

    /** Largest record read from the handheld. */
    private static final int MAX_RECORD_SIZE = 0xFFFF;
    /** Largest AppInfo/SortInfo block read from the handheld. */
    private static final int MAX_BLOCK_SIZE = Short.MAX_VALUE;

    /** The communicator of the current sync session. */
    private static CCommunicator communicator;

    //-------------------------------------------------------------------
    //                       Engine calls
    //-------------------------------------------------------------------

    /**
     * Starts a sync session over the given transport.
     */
    public static void sunwSyncInit(CTransportPAD transport) throws SyncException
    {
        if (transport == null)
            throw newException("sunwSyncInit", CCommunicator.SYNCERR_COMM_NOT_INIT);
        communicator = new CCommunicator(transport);
    }

    /**
     * @return the major and minor version of this Sync Manager API
     */
    public static int[] getAPIVersion() throws SyncException
    {
        return new int[] { API_VERSION_MAJOR, API_VERSION_MINOR };
    }

    /**
     * Tells the handheld a conduit starts.
     */
    public static long sunwOpenConduit() throws SyncException
    {
        check("sunwOpenConduit", comm("sunwOpenConduit").RegisterConduit(0));
        return 0;
    }

    /**
     * Ends the sync session with the given status (0 normal, 1 low
     * memory, 2 user cancel, 3 other, 4 incompatible products).
     */
    public static long sunwSyncEndOfSync(int status) throws SyncException
    {
        return comm("sunwSyncEndOfSync").EndSyncSessionWithHH(status);
    }

    public static long sunwSyncReadSystemInfo(CSystemInfo info)
    {
        if (communicator == null)
            return CCommunicator.SYNCERR_COMM_NOT_INIT;
        return communicator.ReadSystemInfo(info);
    }

    public static long sunwSyncReadSingleCardInfo(Card card)
    {
        if (communicator == null)
            return CCommunicator.SYNCERR_COMM_NOT_INIT;
        CCardInfo cardInfo = new CCardInfo();
        long err = communicator.ReadSingleCardInfo(cardInfo);
        if (err == 0)
        {
            card.romDbCount = cardInfo.m_romDbCount_u[0] & 0xFFFF;
            card.ramDbCount = cardInfo.m_ramDbCount_u[0] & 0xFFFF;
        }
        return err;
    }

    public static long sunwSyncReadDBList(int cardNo, int startIndex, boolean ram,
                                          CDbList[] list, int[] count)
    {
        if (communicator == null)
            return CCommunicator.SYNCERR_COMM_NOT_INIT;
        return communicator.ReadDBList((byte) cardNo, (short) startIndex, ram, list, count);
    }

    public static long sunwSyncFindDbByName(CSyncFindDbByNameParams params,
                                            SyncDatabaseInfoType info)
    {
        if (communicator == null)
            return CCommunicator.SYNCERR_COMM_NOT_INIT;
        return communicator.FindDbByName(params, info);
    }

    public static long sunwSyncFindDbByTypeCreator(CSyncFindDbByTypeCreatorParams params,
                                                   SyncDatabaseInfoType info)
    {
        if (communicator == null)
            return CCommunicator.SYNCERR_COMM_NOT_INIT;
        return communicator.FindDbByTypeCreator(params, info);
    }

    /**
     * @param minor if not null, receives the minor ROM version
     * @return the major ROM version of the handheld (0 if unknown)
     */
    public static int sunwSyncGetHHOSVersion(int[] minor)
    {
        int[] major = new int[1];
        if (communicator != null)
            communicator.GetHHOSVersion(major, minor);
        return major[0];
    }

    public static long sunwSyncOpenDB(String name, int cardNo, int[] handle, int mode)
    {
        if (communicator == null)
            return CCommunicator.SYNCERR_COMM_NOT_INIT;
        byte[] h = new byte[1];
        long err = communicator.OpenDB(nameBytes(name), (byte) cardNo, h, (byte) mode);
        if (err == 0)
            handle[0] = h[0] & 0xFF;
        return err;
    }

    public static long sunwSyncCloseDB(int handle)
    {
        if (communicator == null)
            return CCommunicator.SYNCERR_COMM_NOT_INIT;
        return communicator.CloseDBEx((byte) handle, (byte) 0);
    }

    /**
     * Reads the user information of the handheld into <code>info</code>.
     */
    public static long sunwSyncReadUserID(UserInfo info) throws SyncException
    {
        CUserIDInfo userInfo = new CUserIDInfo();
        // name and password are only filled in when the handheld has them
        userInfo.m_pName = new byte[0];
        userInfo.m_Password = new byte[0];
        long err = comm("sunwSyncReadUserID").ReadUserID(userInfo);
        if (err == 0)
            info.copyFromCUserIDInfo(userInfo);
        return err;
    }

    public static int writeUserID(UserInfo info) throws SyncException
    {
        CUserIDInfo userInfo = new CUserIDInfo();
        info.copyToCUserIDInfo(userInfo);
        check("writeUserID", comm("writeUserID").WriteUserID(userInfo));
        return 0;
    }

    public static SyncProdCompInfo readProdCompInfo() throws SyncException
    {
        SyncProdCompInfoType info = new SyncProdCompInfoType();
        check("readProdCompInfo", comm("readProdCompInfo").ReadProdCompInfo(info));
        return new SyncProdCompInfo(info);
    }

    /**
     * Adds a line to the HotSync log of the handheld.
     */
    public static void addLogEntry(String entry) throws SyncException
    {
        CCommunicator c = comm("addLogEntry");
        byte[] text = toPalmBytes(entry);
        byte[] bytes = new byte[text.length + 1];
        System.arraycopy(text, 0, bytes, 0, text.length);
        check("addLogEntry", c.AddLogEntry(bytes, (short) text.length));
    }

    /**
     * Reads a raw record by index; when the caller gave no buffer, one
     * big enough for any record is used.
     */
    public static void sunwReadRawRecordByIndex(int db, CRawRecordInfo raw) throws SyncException
    {
        CCommunicator c = comm("sunwReadRawRecordByIndex");
        prepareRead(db, raw);
        check("sunwReadRawRecordByIndex", c.ReadRecordByIndex(raw));
    }

    public static void sunwReadResRawRecordByIndex(int db, CRawRecordInfo raw, boolean body)
        throws SyncException
    {
        CCommunicator c = comm("sunwReadResRawRecordByIndex");
        prepareRead(db, raw);
        check("sunwReadResRawRecordByIndex", c.ReadResRecordByIndex(raw, body));
    }

    public static void sunwWriteRawRec(CRawRecordInfo raw) throws SyncException
    {
        check("sunwWriteRawRec", comm("sunwWriteRawRec").WriteRecord(raw));
    }

    public static void sunwWriteRawResourceRec(CRawRecordInfo raw) throws SyncException
    {
        check("sunwWriteRawResourceRec", comm("sunwWriteRawResourceRec").WriteResourceRecord(raw));
    }

    //-------------------------------------------------------------------
    //                       Conduit calls
    //-------------------------------------------------------------------

    /**
     * Opens a handheld database.
     * @param mode open mode: 0x80 read, 0x40 write, 0x20 exclusive,
     *             0x10 show secret records
     * @return the database handle
     */
    public static int openDB(String name, int cardNo, int mode) throws SyncException
    {
        byte[] handle = new byte[1];
        check("openDB " + dbName(name),
              comm("openDB").OpenDB(nameBytes(name), (byte) cardNo, handle, (byte) mode));
        return handle[0] & 0xFF;
    }

    public static void closeDB(int db) throws SyncException
    {
        check("closeDB", comm("closeDB").CloseDBEx((byte) db, (byte) 0));
    }

    /**
     * Closes a database; flags 0x80 also update its backup date.
     */
    public static void closeDBEx(byte db, byte flags) throws SyncException
    {
        check("closeDBEx", comm("closeDBEx").CloseDBEx(db, flags));
    }

    /**
     * Creates a database and opens it.
     * @return the database handle
     */
    public static int createDB(int creator, int flags, int cardNo, String name, int type)
        throws SyncException
    {
        return createDB(creator, flags, cardNo, name, type, 0);
    }

    public static int createDB(int creator, int flags, int cardNo, String name, int type,
                               int version) throws SyncException
    {
        dbCreateDB create = new dbCreateDB(creator, flags, cardNo, dbName(name), type);
        create.version = (short) version;
        CDbCreateDB cCreate = new CDbCreateDB();
        create.copyToCDbCreateDB(cCreate);
        check("createDB " + dbName(name), comm("createDB").CreateDB(cCreate));
        return cCreate.m_FileHandle_u & 0xFF;
    }

    public static void deleteDB(String name, int cardNo) throws SyncException
    {
        check("deleteDB " + dbName(name), comm("deleteDB").DeleteDB(nameBytes(name), cardNo));
    }

    public static int getDBRecordCount(int db) throws SyncException
    {
        int[] count = new int[1];
        check("getDBRecordCount", comm("getDBRecordCount").GetDBRecordCount((byte) db, count));
        return count[0];
    }

    /** Deletes every record of the database. */
    public static void purgeAllRecs(int db) throws SyncException
    {
        check("purgeAllRecs", comm("purgeAllRecs").PurgeAllRecs((byte) db, false, (short) 0));
    }

    /** Deletes every record of the given category. */
    public static void purgeAllRecsInCategory(int db, int category) throws SyncException
    {
        check("purgeAllRecsInCategory",
              comm("purgeAllRecsInCategory").PurgeAllRecs((byte) db, true, (short) category));
    }

    /** Removes the records marked deleted or archived. */
    public static void purgeDeletedRecs(int db) throws SyncException
    {
        check("purgeDeletedRecs", comm("purgeDeletedRecs").PurgeDeletedRecs((byte) db));
    }

    /** Clears the modified flags of the records. */
    public static void resetSyncFlags(int db) throws SyncException
    {
        check("resetSyncFlags", comm("resetSyncFlags").ResetSyncFlags((byte) db));
    }

    /** Restarts readNextModifiedRec() at the first record. */
    public static void resetRecordIndex(int db) throws SyncException
    {
        check("resetRecordIndex", comm("resetRecordIndex").ResetRecordIndex((byte) db));
    }

    /** Reads the record at <code>rec.getIndex()</code>. */
    public static void readRecordByIndex(int db, Record rec) throws SyncException
    {
        CCommunicator c = comm("readRecordByIndex");
        CRawRecordInfo raw = rawForRead(db);
        raw.m_RecIndex_u = (short) rec.getIndex();
        check("readRecordByIndex", c.ReadRecordByIndex(raw));
        fillRecord(raw, rec);
    }

    /** Reads the record with the id <code>rec.getId()</code>. */
    public static void readRecordById(int db, Record rec) throws SyncException
    {
        CCommunicator c = comm("readRecordById");
        CRawRecordInfo raw = rawForRead(db);
        raw.m_RecId = rec.getId();
        check("readRecordById", c.ReadRecordById(raw));
        fillRecord(raw, rec);
    }

    /**
     * Reads the next modified record; throws a SyncException with the
     * error code 0x4003 when there are no more.
     */
    public static void readNextModifiedRec(int db, Record rec) throws SyncException
    {
        CCommunicator c = comm("readNextModifiedRec");
        CRawRecordInfo raw = rawForRead(db);
        check("readNextModifiedRec", c.ReadNextModRecord(raw));
        fillRecord(raw, rec);
    }

    /**
     * Reads the next record of the category <code>rec.getCategoryIndex()</code>;
     * throws a SyncException with the error code 0x4003 when there are no more.
     */
    public static void readNextRecInCategory(int db, Record rec) throws SyncException
    {
        CCommunicator c = comm("readNextRecInCategory");
        CRawRecordInfo raw = rawForRead(db);
        raw.m_CatId = (short) rec.getCategoryIndex();
        check("readNextRecInCategory", c.ReadNextRecInCategory(raw, false));
        fillRecord(raw, rec);
    }

    /**
     * Writes a record; a record with id 0 is added and gets the id the
     * handheld gives it.
     */
    public static void writeRec(int db, Record rec) throws SyncException
    {
        CCommunicator c = comm("writeRec");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            rec.writeData(out);
            out.flush();
        } catch (IOException e) {
            throw newException("writeRec: " + e, CCommunicator.SYNCERR_BAD_ARG);
        }
        byte[] data = bytes.toByteArray();

        CRawRecordInfo raw = new CRawRecordInfo();
        raw.m_FileHandle_u = (byte) db;
        raw.m_RecId = rec.getId();
        raw.m_CatId = (short) rec.getCategoryIndex();
        raw.m_Attribs_u = (byte) toAttributes(rec);
        raw.m_pBytes_u = data;
        raw.m_RecSize_u = data.length;
        raw.m_TotalBytes = data.length;
        check("writeRec", c.WriteRecord(raw));
        rec.setId((int) raw.m_RecId);
    }

    /** Deletes the record with the id <code>rec.getId()</code>. */
    public static void deleteRecord(int db, Record rec) throws SyncException
    {
        CCommunicator c = comm("deleteRecord");
        CRawRecordInfo raw = new CRawRecordInfo();
        raw.m_FileHandle_u = (byte) db;
        raw.m_RecId = rec.getId();
        check("deleteRecord", c.DeleteRecord(raw, 0));
    }

    public static byte[] readDBAppInfoBlock(int db, String name) throws SyncException
    {
        CCommunicator c = comm("readDBAppInfoBlock");
        DbGenInfo info = new DbGenInfo(dbName(name), new byte[MAX_BLOCK_SIZE]);
        CDbGenInfo cInfo = new CDbGenInfo();
        info.copyToCDbGenInfo(cInfo);
        check("readDBAppInfoBlock " + dbName(name), c.ReadDBAppInfoBlock((byte) db, cInfo));
        info.copyFromCDbGenInfo(cInfo);
        return info.getBytes();
    }

    public static void writeDBAppInfoBlock(int db, String name, byte[] bytes) throws SyncException
    {
        CCommunicator c = comm("writeDBAppInfoBlock");
        DbGenInfo info = new DbGenInfo(dbName(name), bytes);
        CDbGenInfo cInfo = new CDbGenInfo();
        info.copyToCDbGenInfo(cInfo);
        check("writeDBAppInfoBlock " + dbName(name), c.WriteDBAppInfoBlock((byte) db, cInfo));
    }

    public static byte[] readDBSortInfoBlock(int db, String name) throws SyncException
    {
        CCommunicator c = comm("readDBSortInfoBlock");
        DbGenInfo info = new DbGenInfo(dbName(name), new byte[MAX_BLOCK_SIZE]);
        CDbGenInfo cInfo = new CDbGenInfo();
        info.copyToCDbGenInfo(cInfo);
        check("readDBSortInfoBlock " + dbName(name), c.ReadDBSortInfoBlock((byte) db, cInfo));
        info.copyFromCDbGenInfo(cInfo);
        return info.getBytes();
    }

    public static void writeDBSortInfoBlock(int db, String name, byte[] bytes) throws SyncException
    {
        CCommunicator c = comm("writeDBSortInfoBlock");
        DbGenInfo info = new DbGenInfo(dbName(name), bytes);
        CDbGenInfo cInfo = new CDbGenInfo();
        info.copyToCDbGenInfo(cInfo);
        check("writeDBSortInfoBlock " + dbName(name), c.WriteDBSortInfoBlock((byte) db, cInfo));
    }

    /**
     * Reads the ids of the records in index order, 4 bytes each.
     */
    public static byte[] readPositionXMap(byte db, short firstPos, short maxEntries)
        throws SyncException
    {
        CCommunicator c = comm("readPositionXMap");
        PositionInfo info = new PositionInfo(db, firstPos, maxEntries);
        info.setBytes(new byte[(maxEntries & 0xFFFF) * 4]);
        CPositionInfo cInfo = new CPositionInfo();
        info.copyToCPositionInfo(cInfo);
        check("readPositionXMap", c.ReadPositionXMap(cInfo));
        info.copyFromCPositionInfo(cInfo);
        return info.getBytes();
    }

    public static SystemInfo readSystemInfo() throws SyncException
    {
        CCommunicator c = comm("readSystemInfo");
        SystemInfo info = new SystemInfo(new byte[32]);
        CSystemInfo cInfo = new CSystemInfo();
        info.copyToCSystemInfo(cInfo);
        check("readSystemInfo", c.ReadSystemInfo(cInfo));
        info.copyFromCSystemInfo(cInfo);
        return info;
    }

    /** Resets the handheld at the end of the sync. */
    public static void rebootSystem() throws SyncException
    {
        check("rebootSystem", comm("rebootSystem").ResetSystem());
    }

    /**
     * Reads an application preference of the handheld.
     * @param bytes buffer for the preference; its length is the most read
     * @return the preference, holding the bytes read
     */
    public static AppPreferenceInfo readAppPreference(int creator, short prefId, short reqBytes,
                                                      short retBytes, boolean backedUp,
                                                      byte[] bytes) throws SyncException
    {
        CCommunicator c = comm("readAppPreference");
        CRawPreferenceInfo pref = new CRawPreferenceInfo();
        pref.m_creator_u = creator;
        pref.m_prefId_u = prefId;
        pref.m_reqBytes_u = reqBytes;
        pref.m_backedUp = backedUp;
        pref.m_pBytes = bytes;
        pref.m_nBytes = bytes.length;
        check("readAppPreference", c.ReadAppPreference(pref));

        int size = Math.min(pref.m_retBytes_u[0] & 0xFFFF, pref.m_pBytes.length);
        byte[] read = new byte[size];
        System.arraycopy(pref.m_pBytes, 0, read, 0, size);
        return new AppPreferenceInfo(read);
    }

    //-------------------------------------------------------------------
    //                       Helpers
    //-------------------------------------------------------------------

    private static CCommunicator comm(String what) throws SyncException
    {
        if (communicator == null)
            throw newException(what, CCommunicator.SYNCERR_COMM_NOT_INIT);
        return communicator;
    }

    private static void check(String what, long err) throws SyncException
    {
        if (err != 0)
            throw newException(what, err);
    }

    private static SyncException newException(String what, long err)
    {
        String text;
        if (err == CCommunicator.SYNCERR_NOT_FOUND)
            text = "Not Found";
        else if (err == CCommunicator.SYNCERR_LOCAL_CANCEL_SYNC
                 || err == CCommunicator.SYNCERR_REMOTE_CANCEL_SYNC)
            text = "User Canceled";
        else if (err == CCommunicator.SYNCERR_REMOTE_MEM
                 || err == CCommunicator.SYNCERR_REMOTE_NO_SPACE)
            text = "Handheld Out Of Memory";
        else if (err == CCommunicator.SYNCERR_LOST_CONNECTION)
            text = "Connection Lost";
        else if (err == CCommunicator.SYNCERR_COMM_NOT_INIT)
            text = "Sync Manager Not Initialized";
        else
            text = "Sync Manager Error";
        return new SyncException(what + " failed (0x" + Long.toHexString(err) + "): " + text,
                                 (int) err);
    }

    /** A Palm name ends at its first NUL. */
    private static String dbName(String name)
    {
        int nul = name.indexOf('\0');
        return (nul < 0) ? name : name.substring(0, nul);
    }

    private static byte[] nameBytes(String name)
    {
        return toPalmBytes(dbName(name));
    }

    private static byte[] toPalmBytes(String s)
    {
        try {
            return s.getBytes(AbstractRecord.PALM_ENCODING);
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    private static void prepareRead(int db, CRawRecordInfo raw)
    {
        raw.m_FileHandle_u = (byte) db;
        if (raw.m_pBytes_u == null || raw.m_TotalBytes == 0)
        {
            raw.m_pBytes_u = new byte[MAX_RECORD_SIZE];
            raw.m_TotalBytes = MAX_RECORD_SIZE;
        }
    }

    private static CRawRecordInfo rawForRead(int db)
    {
        CRawRecordInfo raw = new CRawRecordInfo();
        prepareRead(db, raw);
        return raw;
    }

    /** Record attribute bits, as the handheld sends them. */
    static int toAttributes(Record rec)
    {
        int attr = 0;
        if (rec.isDeleted())
            attr |= Record.DELETE;
        if (rec.isModified())
            attr |= Record.DIRTY;
        if (rec.isPrivate())
            attr |= Record.PRIVATE;
        if (rec.isArchived())
            attr |= Record.ARCHIVE;
        return attr;
    }

    /** Sets id, index, category, attribute flags and data of a record read. */
    static void fillRecord(CRawRecordInfo raw, Record rec) throws SyncException
    {
        int attr = raw.m_Attribs_u & 0xFF;
        rec.setId((int) raw.m_RecId);
        rec.setIndex(raw.m_RecIndex_u & 0xFFFF);
        rec.setCategoryIndex(raw.m_CatId & 0xFF);
        rec.setIsDeleted((attr & Record.DELETE) != 0);
        rec.setIsModified((attr & Record.DIRTY) != 0);
        rec.setIsPrivate((attr & Record.PRIVATE) != 0);
        rec.setIsArchived((attr & Record.ARCHIVE) != 0);
        rec.setIsNew(false);
        // a deleted record comes without data
        if (raw.m_RecSize_u <= 0)
            return;
        try {
            rec.readData(new DataInputStream(
                new ByteArrayInputStream(raw.m_pBytes_u, 0, raw.m_RecSize_u)));
        } catch (IOException e) {
            throw newException("readData of record 0x" + Integer.toHexString(rec.getId())
                               + ": " + e, CCommunicator.SYNCERR_UNKNOWN);
        }
    }
}
