package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/* CRespReadResourceRecord is class for handling resource record read response */
class CRespReadResourceRecord extends CRespReadRecord {
    protected short /* UInt16 */ m_ResId_u;

    public CRespReadResourceRecord() {
        super();
        m_FuncId_u = (byte) 35;
    }

    /* returns the resource id */
    public short GetResourceId() { return (short) m_ResId_u; }

    @Override
    public BufferedBytes GetRawRecordData ( int[] rdwSize_u) {
        BufferedBytes pRawRec = new BufferedBytes();
        BufferedBytes pBuff = null;
        DlpReadResourceRespType pArg = new DlpReadResourceRespType();
        short[] wArgSize_u = new short[1];

        wArgSize_u[0] = 0;
        rdwSize_u[0] = 0;
        int tmpSize = 0;

        // The size is masked to unsigned 16 bits, so sizes of 0x8000 and above still count as
        // positive. With a zero size no argument is looked up, and an empty buffer with size 0 is
        // returned.
        if ((long) (m_RecSize_u & 0x0FFFF) > 0) {
            pBuff = FindRespArg (((byte) 32),wArgSize_u);
            pArg.getObjAt(pBuff);
            tmpSize = (int)(wArgSize_u[0] & 0xFFFF);
            if ((pBuff != null) && tmpSize  > 10) {
                // The raw size leaves out the 10 fixed bytes that UnWrapYourself reads. For
                // example, an argument of 74 bytes gives 64 bytes of resource data. An argument of
                // 10 bytes or fewer leaves the size at 0.
                rdwSize_u[0] = (int) (tmpSize - 10);
                pRawRec.bytes = (byte[]) pArg.resData;
            }
        }
        return pRawRec;
    }

    /* override the base Unwrap method, so that we call our own method,
     * which will call the base unwrapping via SuperUnWrapYourself() first,
     * but then builds on the information, elements carried in the response argument id = 0x20
     * So we look for arg with id = 0x20, which contains our information
     */
    @Override
    public long UnWrapYourself(){
        long retval = SuperUnWrapYourself();
        BufferedBytes pBuff;

        if (retval ==  0) {
            pBuff = ScanForRespArgId((byte) 32);
            // A remote error still returns 0 with no fields parsed, so callers must check
            // m_RemoteErr_u themselves.
            if (m_RemoteErr_u != 0)
                retval = 0;
            else if (pBuff != null) {
                byte respArgId_u = (byte) pBuff.getByte();
                byte advance_u = (byte) CalcArgWrapperAdvance(respArgId_u);
                pBuff.increment(advance_u &0xFF);
                // The fields are read in wire order: record id (4), resource id (2), index (2),
                // size (2). Each read is followed by an advance of its own width.
                m_RecordId_u = (int) SyncUtils.dtPilotToHostDWord((int) pBuff.getInt());
                pBuff.increment(4);
                m_ResId_u = (short) SyncUtils.dtPilotToHostWord((short) pBuff.getShort());
                pBuff.increment(2);
                m_Index_u = (short) SyncUtils.dtPilotToHostWord((short) pBuff.getShort());
                pBuff.increment(2);
                m_RecSize_u = (short) SyncUtils.dtPilotToHostWord((short) pBuff.getShort());
                pBuff.increment(2);
                retval = 0;
            } else
                retval = 16401L;
        }
        return retval;
    }
}
