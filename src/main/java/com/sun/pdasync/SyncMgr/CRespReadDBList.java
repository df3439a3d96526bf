package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Response to Retrieve DB list call.
 */

public class CRespReadDBList extends CDTResponseBase
{

    //          Protected Members

    /**
     * Last index reported by the handheld
     */
    protected short m_LastIx_u;

    /**
     * True if the more bit is set
     */
    protected boolean m_bMore = false;

    /**
     * Number of total response structures
     */
    protected byte m_TotalStructs_u;

    /**
     * List of database entries.
     */
    protected CDBListEntry m_DbList[];

    //          Constructor/Destructor

    /**
     * Constructor. Initializes the protected members.
     * 
     */
    public CRespReadDBList()
    {
        super((byte) 22);
        m_LastIx_u = 0;
        m_TotalStructs_u = 0;
        m_DbList = null;
    }


    //          Protected Methods

    /**
     * This helper function extracts all DBEntries from a raw data stream into
     * the list of entries.
     * 
     * @param pStart
     *            pointer to top of DBList data in raw stream
     * @return 0 on success
     * */
    protected long ExtractRawDbEntries(BufferedBytes pStart)
    {
        long retval = 16406L;

        // Remove previous list if any
        if (m_DbList != null)
        {
            m_DbList = null;
        }
        // setup the fixed size constant
        byte fixedSize_u = 44;
        // The count is masked so the array holds 0 to 255 entries rather than a negative size.
        m_DbList = new CDBListEntry[(m_TotalStructs_u & 0xff)];

        // Iterate over the list entries
        if (m_DbList != null)
        {
            for (short x = 0; x < (m_TotalStructs_u & 0xff); x++)
            {
                CDBListEntry OneEnt = new CDBListEntry();
                byte singleSize_u = pStart.getByte();
                pStart.increment(1);
                OneEnt.m_miscFlags = pStart.getByte() & 0xff;
                pStart.increment(1);
                // Multi-byte fields arrive in handheld byte order and are converted before being
                // stored.
                OneEnt.m_DbFlags_u = SyncUtils.dtPilotToHostWord(pStart
                        .getShort());
                pStart.increment(2);
                OneEnt.m_DbType_u = SyncUtils.dtPilotToHostDWord(pStart
                        .getInt());
                pStart.increment(4);
                OneEnt.m_Creator_u = SyncUtils.dtPilotToHostDWord(pStart
                        .getInt());
                pStart.increment(4);
                OneEnt.m_Version_u = SyncUtils
                        .dtPilotToHostWord(pStart.getShort());
                pStart.increment(2);
                OneEnt.m_ModNumber_u = SyncUtils.dtPilotToHostDWord(pStart
                        .getInt());
                pStart.increment(4);
                OneEnt.m_CreateDate.getObjAt(pStart);
                OneEnt.m_ModDate.getObjAt(pStart);
                OneEnt.m_BackupDate.getObjAt(pStart);
                OneEnt.m_Index_u = SyncUtils
                        .dtPilotToHostWord(pStart.getShort());
                pStart.increment(2);
                // The entry's size byte covers the 44 fixed bytes plus the name, so the name
                // length is what remains; for example, a size byte of 80 leaves 36 name bytes. The
                // mask reads the size as unsigned, 0 to 255.
                int nameLen = (singleSize_u & 0xff) - fixedSize_u;
                if (nameLen > 0)
                {
                    // The copy is capped by the name buffer and by Byte.MAX_VALUE, because the
                    // length is passed as a byte and a value above 127 would turn negative in that
                    // cast.
                    int copyLen = Math.min(nameLen, Math.min(
                            OneEnt.m_Name.length, Byte.MAX_VALUE));
                    if (copyLen > 0)
                    {
                        byte nameLen_u = (byte) copyLen;
                        pStart.fillArrayOfBytes(OneEnt.m_Name, nameLen_u);
                    }
                    // Skipping the truncated tail keeps the cursor on the start of the next entry.
                    if (nameLen > copyLen)
                    {
                        // skip the part of the name that does not fit
                        pStart.increment(nameLen - copyLen);
                    }
                }
                m_DbList[x] = OneEnt;

            } // End for all entities

            retval = 0;
        }
        return retval;
    }

    //          Public Methods

    /**
     * Retrieves the last index found in the response.
     * 
     * @return last accessed db list entry number
     */
    public short GetLastIndex()
    {
        return m_LastIx_u;
    }


    /**
     * Returns total number of db entries found.
     * 
     * @return number of db entries
     */
    public byte GetTotalEntries()
    {
        return m_TotalStructs_u;
    }


    /**
     * True if more db entries exist.
     * 
     * @return True if more db entries exist.
     */
    public boolean IsMore()
    {
        return (m_bMore);
    }


    /**
     * Retrieve individual entry in Response.
     * 
     * @param offSet
     *            offset from 0
     * @param pEnt
     *            object that will be filled.
     * @return Non zero of offset exceeds number of entries in message or called
     *         before UnWrapYourself call.
     */
    public long RetrieveEntry(int offSet, CDBListEntry pEnt)
    {
        int retval = -1;

        // Offsets at or beyond the unsigned count, or calls made before a list exists, return -1.
        if ((offSet < (m_TotalStructs_u & 0xff)) && (m_DbList != null))
        {
            m_DbList[offSet].setObjFields(pEnt);
            retval = 0;
        }
        return (retval);
    }

    /**
     * Upzips the received data. Checks remote error returned.
     * 
     * @return Local error code.
     */
    public long UnWrapYourself()
    {
        long retval;

        // Validate base hand shake
        if ((retval = super.UnWrapYourself()) == 0)
        {
            BufferedBytes pBuff = new BufferedBytes();
            pBuff = ScanForRespArgId((byte) 32);
            // If remote error - return gracefully
            if (m_RemoteErr_u != 0)
            {
                // A remote error is reported through m_RemoteErr_u, so the local result is 0 and
                // the list fields are left unchanged.
                retval = 0;
            } // End if Remote Error
            // if it contains arg
            else if (pBuff != null)
            {
                byte respArgId_u = pBuff.getByte();
                CalcArgContentsSize(respArgId_u, pBuff.bytes);
                byte advance_u = (byte)CalcArgWrapperAdvance(respArgId_u);
                pBuff.increment(advance_u & 0xff);
                // After the argument wrapper the header holds a 2-byte last index, a 1-byte flag
                // set and a 1-byte entry count, and the entries follow.
                short lastIx_u = SyncUtils
                        .dtPilotToHostWord(pBuff.getShort());
                pBuff.increment(2);
                byte flags_u = pBuff.getByte();
                pBuff.increment(1);
                m_bMore = false;
                // Only the high bit of the flags marks that more entries remain.
                if ((flags_u & 0x80) != 0)
                {
                    m_bMore = true;
                }
                byte totalEntries_u = pBuff.getByte();
                pBuff.increment(1);
                // encode that value to local int var
                m_LastIx_u = lastIx_u;
                m_TotalStructs_u = totalEntries_u;
                // Explode the list data in this object
                if ((m_TotalStructs_u & 0xff) > 0)
                {
                    retval = ExtractRawDbEntries(pBuff);
                } // End if there are Entries
                else
                {
                    retval = 0;
                }
            } // End if contains Arg
            else
            {
                // The response carried no list argument.
                retval = 16401L;
            }
        } // End if we have Base Comm Errors

        return (retval);
    }


} // End Class CRespReadDBList
