/*
 * Carries one raw record between Java code and a CRawRecordInfo structure: header values such as
 * record id, index, attributes and category, plus the record bytes. Constructors set the handle
 * and identifiers and optionally the data; setBytes stores the length in both recSize and
 * totalBytes, and getBytes trims the buffer down to recSize. copyToCRawRecordInfo writes the
 * trimmed bytes into a fresh array, while copyFromCRawRecordInfo copies into the buffer already
 * held, so a buffer must be set first.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CRawRecordInfo;

public class RawRecordInfo
{

    RawRecordInfo(int fileHandle, int recId, int recIndex)
    {
        // Narrowing casts keep only the low bits: fileHandle 300 becomes 44 and recIndex 70000
        // becomes 4464.
        this.fileHandle = (byte)fileHandle;
        this.recId = recId;
        this.recIndex = (short)recIndex;
    }

    RawRecordInfo(int fileHandle, int recId, int recIndex, short catId, byte bytes[])
    {
        this(fileHandle, recId, recIndex);
        this.catId = catId;
        setBytes(bytes);
    }

    RawRecordInfo(int fileHandle, int recId, int recIndex, byte bytes[])
    {
        this(fileHandle, recId, recIndex);
        setBytes(bytes);
    }

    public void copyFromCRawRecordInfo(CRawRecordInfo rawRecInfo)
    {
        fileHandle = rawRecInfo.m_FileHandle_u;
        recId = (int)rawRecInfo.m_RecId;
        recIndex = rawRecInfo.m_RecIndex_u;
        attribs = rawRecInfo.m_Attribs_u;
        catId = rawRecInfo.m_CatId;
        conduitId = rawRecInfo.m_ConduitId;
        recSize = rawRecInfo.m_RecSize_u;
        totalBytes = (short)(int)rawRecInfo.m_TotalBytes;
        // Needs bytes already set and at least as long as m_pBytes_u, or arraycopy throws; recSize
        // and totalBytes come from the structure, not from the copied length.
        System.arraycopy(rawRecInfo.m_pBytes_u, 0, bytes, 0, rawRecInfo.m_pBytes_u.length);
    }

    public void copyToCRawRecordInfo(CRawRecordInfo rawRecInfo)
    {
        rawRecInfo.m_FileHandle_u = fileHandle;
        rawRecInfo.m_RecId = recId;
        rawRecInfo.m_RecIndex_u = recIndex;
        rawRecInfo.m_Attribs_u = attribs;
        rawRecInfo.m_CatId = catId;
        rawRecInfo.m_ConduitId = conduitId;
        rawRecInfo.m_RecSize_u = recSize;
        rawRecInfo.m_TotalBytes = totalBytes;
        // The first getBytes call already trims, so all three calls here see the same array.
        rawRecInfo.m_pBytes_u = new byte[getBytes().length];
        System.arraycopy(getBytes(), 0, rawRecInfo.m_pBytes_u, 0, getBytes().length);
    }

    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }

    byte[] getBytes()
    {
        // Example: recSize 10 with totalBytes 64 replaces the buffer with its first 10 bytes.
        if(recSize < totalBytes)
        {
            byte tmpArray[] = new byte[recSize];
            System.arraycopy(bytes, 0, tmpArray, 0, recSize);
            bytes = tmpArray;
        }
        return bytes;
    }

    void setBytes(byte bytes[])
    {
        recSize = bytes.length;
        totalBytes = (short)bytes.length;
        this.bytes = bytes;
    }

    public String toString()
    {
        // Integer.toHexString widens signed fields, so a fileHandle of (byte)0xF0 prints as
        // fffffff0.
        String s = (new StringBuffer("fileHandle: ")).append(Integer.toHexString(fileHandle)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append("recId: ").append(Integer.toHexString(recId)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append("recIndex: ").append(Integer.toHexString(recIndex)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append("attribs: ").append(Integer.toHexString(attribs)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append("catId: ").append(Integer.toHexString(catId)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append("conduitId: ").append(Integer.toHexString(conduitId)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append("recSize: ").append(Integer.toHexString(recSize)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append("totalBytes: ").append(Integer.toHexString(totalBytes)).append("\r\n").toString();
        s = (new StringBuffer(String.valueOf(s))).append(Log.formatBytes(getBytes())).toString();
        return s;
    }

    byte fileHandle;
    int recId;
    short recIndex;
    byte attribs;
    short catId;
    int conduitId;
    int recSize;
    short totalBytes;
    private int nativeBytes;
    int reserved;
    private byte bytes[];
}
