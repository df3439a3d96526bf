package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
 * Response to Read Card Info call.
 */

public class CRespReadCardInfo extends CDTResponseBase
{

    //          Public Constants

    /**
     * Length of Card Name
     */
    public static final int CARDNAME_LENGTH = 128;

    /**
     * Length of Manufacturer Name
     */
    public static final int MANUFACTUR_LENGTH = 128;

    //          Protected Members

    /**
     * Card number.
     */
    protected byte m_CardNo_u;

    /**
     * Card version
     */
    protected short m_CardVersion_u;

    /**
     * Creation date on the handheld
     */
    protected CDTDateTime m_CreateDate;

    /**
     * Rom size in bytes
     */
    protected int m_RomSize_u;

    /**
     * Ram size in bytes
     */
    protected int m_RamSize_u;

    /**
     * Free Ram in bytes
     */
    protected int m_FreeRam_u;

    /**
     * Length of Card Name String
     */
    protected byte m_CardNameLen_u;

    /**
     * Length of Manuf. Name String
     */
    protected byte m_ManufNameLen_u;

    /**
     * Card Name String
     */
    protected byte m_CardName[];

    /**
     * Manufacturer Name String
     */
    protected byte m_ManufName[];

    /**
     * Number of RomDB. -1 if not reported by the handheld.
     */
    protected short m_wRomDBCount_u;

    /**
     * Number of RamDB. -1 if not reported by the handheld.
     */
    protected short m_wRamDBCount_u;


    //          Constructor/Destructor

    /**
     * Constructor. Initializes all the fields to zero, the database counts
     * to -1.
     * 
     */
    public CRespReadCardInfo()
    {
        super((byte) 21);
        m_CreateDate = new CDTDateTime();
        m_CardName = new byte[CARDNAME_LENGTH];
        m_ManufName = new byte[MANUFACTUR_LENGTH];
        m_CardNo_u = 0;
        m_CardVersion_u = 0;
        m_RomSize_u = 0;
        m_RamSize_u = 0;
        m_FreeRam_u = 0;
        m_CardNameLen_u = 0;
        m_ManufNameLen_u = 0;
        m_wRomDBCount_u = -1;
        m_wRamDBCount_u = -1;
    }


    //          Public Methods

    /**
     * Retrieve the card name
     * 
     * @param buff
     *            Buffer to hold card name
     * @param nLen
     *            Size of Buffer.
     * @return -1 if buffer is null or too small, otherwise 0.
     */
    public int GetCardName(byte buff[], int nLen)
    {
        // The name length is read as unsigned, so a stored 0xC8 means 200. The copy takes
        // min(nLen, 128) bytes of the fixed name buffer, not just the name, so buff must be at
        // least that long or arraycopy throws. Bytes past the name come from whatever the fixed
        // buffer holds.
        int didCopy = -1;

        if (buff != null)
        {
            if (nLen >= (m_CardNameLen_u & 0xff))
            {
                System.arraycopy(m_CardName, 0, buff, 0, Math.min(nLen, m_CardName.length));
                didCopy = 0;
            }
        }
        return didCopy;
    }

    /**
     * Retrieves the Card Name String length
     * 
     * @return card name length
     */
    public byte GetCardNameLen()
    {
        return m_CardNameLen_u;
    }

    /**
     * Retrieves the card number. 
     * 
     * @return card number
     */
    public byte GetCardNo()
    {
        return (m_CardNo_u);
    }


    /**
     * Retrieves the card version
     * 
     * @return Card Version
     */
    public short GetCardVersion()
    {
        return (m_CardVersion_u);
    }


    /**
     * Retrieves card creation date.
     * 
     * @param rDate
     *            date object
     * @return Always 0
     */
    public int GetCreateDate(CDTDateTime rDate)
    {
        m_CreateDate.setObjFields(rDate);
        return (0);
    }

    /**
     * Retrieves the number of ROM and RAM databases on the handheld as read
     * by UnWrapYourself. Both are -1 if the handheld did not report them.
     * 
     * @return Always 0
     */
    public int GetDBCounts(short[] pwRomDBCount_u, short[] pwRamDBCount_u)
    {
        pwRomDBCount_u[0] = m_wRomDBCount_u;
        pwRamDBCount_u[0] = m_wRamDBCount_u;
        return (0);
    }


    /**
     * Retrieves free ram on the handheld
     * 
     * @return free ram
     */
    public int GetFreeRam()
    {
        return (m_FreeRam_u);
    }


    /**
     * Retrieves the manufacturer name
     * 
     * @param buff
     *            Buffer to hold Manuf Name String
     * @param nLen
     *            Length of Buffer
     * @return -1 if buffer is null or too small, otherwise 0.
     */
    public int GetManufName(byte buff[], int nLen)
    {
        // Same rules as GetCardName: the length check is unsigned, min(nLen, 128) bytes are
        // copied, and buff must hold that many.
        int didCopy = -1;

        if (buff != null)
        {
            if (nLen >= (m_ManufNameLen_u & 0xff))
            {
                System.arraycopy(m_ManufName, 0, buff, 0, Math.min(nLen, m_ManufName.length));
                didCopy = 0;
            }
        }
        return didCopy;
    }

    /**
     * Retrieves Manuf name String length
     * 
     * @return manufacturer name length
     */
    public byte GetManufNameLen()
    {
        return m_ManufNameLen_u;
    }


    /**
     * Retrieves the ram size
     * 
     * @return ram size
     */
    public int GetRamSize()
    {
        return (m_RamSize_u);
    }


    /**
     * Retrieves the rom size
     * 
     * @return rom size
     */
    public int GetRomSize()
    {
        return (m_RomSize_u);
    }


    /**
     * Decodes raw response data retrieved from base class. Calls base class
     * UnWrapYourself. Also reads the Rom and Ram DB Counts if the extended
     * argument is present.
     * 
     * @return Local ErrCode.
     */
    public long UnWrapYourself()
    {
        // A nonzero result from the base class is passed through unchanged. A remote error returns
        // 0 with the card fields left as they were, so the caller must check the remote error
        // code. A missing 0x20 argument returns 16401.
        long retval;
        short[] argSize_u =
        { 0 };
        BufferedBytes pBuff = new BufferedBytes();
        // Check for base errors
        if ((retval = super.UnWrapYourself()) == 0)
        {
            // locate and fill up the basic Response argument structure
            pBuff = ScanForRespArgId((byte) 32);
            // If remote error - return gracefully
            if (m_RemoteErr_u != 0)
            {
                retval = 0;
            } // End if Remote Error
            else
            {
                // if Arg found
                if (pBuff != null)
                {
                    byte respArgId_u = pBuff.getByte();
                    CalcArgContentsSize(respArgId_u, pBuff.bytes);
                    byte advance_u = (byte)CalcArgWrapperAdvance(respArgId_u);
                    // After the wrapper come 4 header bytes, skipped below with their values
                    // unused, and then the entry length byte.
                    pBuff.increment(advance_u);
                    // skip the response header
                    pBuff.getByte();
                    pBuff.increment();
                    pBuff.getByte();
                    pBuff.increment();
                    pBuff.increment();
                    pBuff.getByte();
                    pBuff.increment();
                    // entryLength minus 26 is the byte budget each name may use. An entry length
                    // of 40 allows names of up to 14 bytes each, with each name checked on its own
                    // against the same budget. A name that is empty or over budget is not read,
                    // and its buffer keeps its earlier contents.
                    byte entryFixed_u = 26; // fixed part of the entry
                    byte entryLength_u = pBuff.getByte();
                    pBuff.increment();
                    // Load card information
                    m_CardNo_u = pBuff.getByte();
                    pBuff.increment();
                    m_CardVersion_u = SyncUtils
                            .dtPilotToHostWord(pBuff.getShort());
                    pBuff.increment(2);
                    // Unlike the reads around it, no increment follows this call, so the next read
                    // starts wherever getObjAt leaves pBuff.
                    m_CreateDate.getObjAt(pBuff);
                    // Sizes are 4-byte values converted from handheld byte order, each followed by
                    // a 4-byte skip.
                    m_RomSize_u = SyncUtils
                            .dtPilotToHostDWord(pBuff.getInt());
                    pBuff.increment(4);
                    m_RamSize_u = SyncUtils
                            .dtPilotToHostDWord(pBuff.getInt());
                    pBuff.increment(4);
                    m_FreeRam_u = SyncUtils
                            .dtPilotToHostDWord(pBuff.getInt());
                    pBuff.increment(4);
                    m_CardNameLen_u = pBuff.getByte();
                    pBuff.increment();
                    m_ManufNameLen_u = pBuff.getByte();
                    pBuff.increment();
                    if (((m_CardNameLen_u & 0xff) > 0)
                            && ((m_CardNameLen_u & 0xff) <= (entryLength_u - entryFixed_u)))
                    {
                        pBuff.fillArrayOfBytes(m_CardName, m_CardNameLen_u);
                    }
                    if (((m_ManufNameLen_u & 0xff) > 0)
                            && ((m_ManufNameLen_u & 0xff) <= (entryLength_u - entryFixed_u)))
                    {
                        pBuff.fillArrayOfBytes(m_ManufName, m_ManufNameLen_u);
                    }
                    // Retrieve extended Card Info.
                    pBuff = FindRespArg((byte) 33,
                            argSize_u);
                    // Check whether the extended info is present.
                    if (pBuff != null)
                    {
                        // Present only when the handheld sends argument 0x21. Without it, both
                        // counts are set to -1.
                        DlpReadStorInfoExRespType pExResp = new DlpReadStorInfoExRespType();
                        pExResp.getObjAt(pBuff);
                        m_wRomDBCount_u = SyncUtils
                                .dtPilotToHostWord(pExResp.romDBCount_u);
                        m_wRamDBCount_u = SyncUtils
                                .dtPilotToHostWord(pExResp.ramDBCount_u);
                    }
                    else
                    {
                        // No extended info
                        m_wRamDBCount_u = -1;
                        m_wRomDBCount_u = -1;
                    }
                    retval = 0;
                } // End if Arg Found
                else
                {
                    retval = 16401L;
                }

            }

        } // End if no Base Errors.
        return (retval);
    }


} // End Class CRespReadCardInfo
