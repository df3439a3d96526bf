/*
 * Mirrors a CPositionInfo structure in Java fields, copying values and a byte buffer in both
 * directions; getBytes trims the buffer to the entries actually read.
 */
package palm.conduit;

import com.sun.pdasync.SyncMgr.CPositionInfo;

class PositionInfo
{

    PositionInfo(byte fileHandle, short firstPos, short maxEntries)
    {
        this.fileHandle = fileHandle;
        this.firstPos = firstPos;
        this.maxEntries = maxEntries;
    }

    public void copyFromCPositionInfo(CPositionInfo posInfo)
    {
        fileHandle = posInfo.m_FileHandle_u;
        firstPos = posInfo.m_FirstPos_u;
        maxEntries = posInfo.m_MaxEntries_u;
        numReadIn = posInfo.m_NumReadIn_u;
        totalBytes = posInfo.m_TotalBytes_u;
        setBytes(posInfo.m_pBytes_u);
    }

    public void copyToCPositionInfo(CPositionInfo posInfo)
    {
        posInfo.m_FileHandle_u = fileHandle;
        posInfo.m_FirstPos_u = firstPos;
        posInfo.m_MaxEntries_u = maxEntries;
        posInfo.m_NumReadIn_u = numReadIn;
        posInfo.m_TotalBytes_u = totalBytes;
        // Copies the full stored buffer, not the trimmed getBytes view, into a fresh array.
        posInfo.m_pBytes_u = new byte[bytes.length];
        System.arraycopy(bytes, 0, posInfo.m_pBytes_u, 0, bytes.length);
    }

    byte[] getBytes()
    {
        // Trims the buffer to the entries actually read, four bytes each
        int bytesInUse = numReadIn * 4;
        // Example: numReadIn 3 with a 40-byte buffer yields a new 12-byte array; totalBytes stays
        // 40, so a later call copies the same 12 bytes again.
        if(bytesInUse < totalBytes)
        {
            byte tmpArray[] = new byte[bytesInUse];
            System.arraycopy(bytes, 0, tmpArray, 0, bytesInUse);
            bytes = tmpArray;
        }
        return bytes;
    }

    void setBytes(byte bytes[])
    {
        // The length is kept as a short, so lengths above 32767 wrap: 40000 becomes -25536.
        totalBytes = (short)bytes.length;
        this.bytes = bytes;
    }

    byte fileHandle;
    short firstPos;
    short maxEntries;
    short numReadIn;
    short totalBytes;
    private int nativeBytes;
    private byte bytes[];
}
