package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/**
  * Represents a response to a DLP Read Application Block request.
*/

public class CRespReadAppBlock extends CDTResponseBase
{
    public CRespReadAppBlock()
    {
        super( (byte)27 );
    }

    protected short m_AppBlockSize_u;

    public short GetAppBlockSize()
    {
        return m_AppBlockSize_u;
    }

    /**
     * Writes the byte count to rdwSize_u[0] and returns the block. Returns null with a count of 0
     * when no block was reported or the argument is 2 bytes or less.
     */
    public byte[] GetRawBlockData(int[] rdwSize_u )
    {
        byte[]              pRawBlock_u = null; // pointer to block data
        short[]             wArgSize_u = new short[1];
        DlpReadBlockRespType        pArg;
        DlpReadBlockRespHdrType header;
        int                 wTempSize;

        wArgSize_u[0] = 0;
        pArg = new DlpReadBlockRespType ();

        rdwSize_u[0] = 0;

        // This test is signed, so a size of 0x8000 or more reads as negative and is treated as no
        // block.
        if (m_AppBlockSize_u > 0) {
            BufferedBytes p_u = FindRespArg ((byte)32 , wArgSize_u);
            pArg.getObjAt (p_u);
            // argument size as an unsigned value
            wTempSize = wArgSize_u[0] & 0x0000FFFF; 
    
            if (pArg != null) {
                header = pArg.header;
                if (wTempSize > 2) {
                    // The count is the unsigned argument size minus the header size, not
                    // m_AppBlockSize_u.
                    rdwSize_u[0] = wTempSize - pArg.header.sizeOf ();
                    pRawBlock_u = pArg.data_u;
                }
            }
        }
        return (pRawBlock_u);
    }

    /**
     * Base errors pass through. A remote error returns 0 with the block size unchanged, and 16401
     * means arg 0x20 was absent.
     */
    public long UnWrapYourself()
    {
        BufferedBytes   pBuff = null; // working pointer
        long            retval;
                        
        /**
         call base class behavior, which fills in response parameter structure in 'struct'.
         this may give us errors, normal or inapplicable, mostly normal.
        */
        if ((retval = super.UnWrapYourself()) != 0L)
            return retval; 

        // Search for response argument wrapping argID 0x20
        pBuff = ScanForRespArgId ((byte)32);

        // The caller will have to decide what to do with this. 
        if ((m_RemoteErr_u ) != 0) {
            return 0L;
        }
        // if we found an arg
        else if ( pBuff != null ) {
            byte respArgId_u = pBuff.getByte();
            CalcArgContentsSize (respArgId_u, pBuff.bytes);

            // calc number of bytes preceding data section
            byte temp = (byte)CalcArgWrapperAdvance (respArgId_u);
            // skip past arg wrapper
            pBuff.increment(temp);
            // get the size of the Application info content block from current buffer pos
            m_AppBlockSize_u = SyncUtils.dtPilotToHostWord (pBuff.getShort());
        } else {
            return 16401L;  // no arg-id found
        }

        return 0L;
    }
}
