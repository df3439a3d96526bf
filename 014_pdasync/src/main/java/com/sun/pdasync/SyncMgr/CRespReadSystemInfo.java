package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.SyncUtils;

/* CRespReadSystemInfo is a class for handling the responses to read system info request */
public class CRespReadSystemInfo extends CDTResponseBase {
    protected int m_RomSoftVersion_u;
    protected int m_LocalId_u;
    protected byte /* Char*/ m_ProdIdSize_u;
    protected byte[] /* Char **/ m_ProductId_u;
    protected SyncVersionType m_DlpVer = new SyncVersionType();
    protected SyncVersionType m_CompVer = new SyncVersionType();
    protected boolean /**Bool*/ m_bGotVerInfo;
    protected int /* UInt32 */ m_dwMaxRecSize_u;

    /**
     * Every field starts at zero or null, and m_bGotVerInfo starts false, until UnWrapYourself
     * parses a response.
     */
    public CRespReadSystemInfo() {
        super((byte) 18);
        m_RomSoftVersion_u = 0;
        m_LocalId_u = 0;
        m_ProdIdSize_u = 0;
        m_ProductId_u = (byte[]) null;
        m_bGotVerInfo = false;
        m_dwMaxRecSize_u = 0;

    }

    /* override the CDTResponseBase Unwrap method, so that we call our own method,
     * which will call the base class implementation UnWrapYourSelf() anyway first,
     * but then builds on the information, elements carried in the response argument id = 0x20
     * So we look for arg with id = 0x20, which contains our information
     * argument id = 0x21 carries version info of the rom
     */
    @Override
    public long UnWrapYourself(){
        long retval;
        BufferedBytes pArg = new BufferedBytes();
        short[] dataSize_u = new short[1];

        dataSize_u[0] = 0;
        if ((retval = super.UnWrapYourself()) == 0){
            // A remote error returns 0 without parsing, so all fields keep their defaults.
            if (m_RemoteErr_u != 0)
                retval = 0;
            else {
                // The 0x20 argument is required; without it 16401 is returned. The 0x21 argument
                // is optional.
                pArg = FindRespArg((byte) 32, dataSize_u);
                if (pArg != null) {
                    DlpReadSysInfoRespType pResp = new DlpReadSysInfoRespType();
                    pResp.getObjAt(pArg);
                    m_RomSoftVersion_u = (int) SyncUtils.dtPilotToHostDWord((int) pResp.romSWVersion_u);
                    m_LocalId_u = (int) SyncUtils.dtPilotToHostDWord((int) pResp.localizationID_u);
                    m_ProdIdSize_u = (byte) pResp.prodIDSize_u;
                    // The product id buffer is always 4 bytes, filled from the 32-bit prodID
                    // field. m_ProdIdSize_u is kept separately and does not size this buffer.
                    m_ProductId_u = new byte[4];
                    BufferedBytes productId = new BufferedBytes(m_ProductId_u);
                    productId.copyIntBytes(pResp.prodID_u);
                    pArg = FindRespArg(((byte) 33), dataSize_u);
                    // Version info is taken only when the unsigned argument size equals the fixed
                    // struct size exactly. Otherwise m_bGotVerInfo stays false and the version
                    // fields keep their defaults.
                    if (pArg != null && (dataSize_u[0] & 0x0FFFF) == DlpReadSysInfoVerRespType.sizeOf) {
                        DlpReadSysInfoVerRespType pResp1 = new DlpReadSysInfoVerRespType();
                        pResp1.getObjAt(pArg);
                        m_bGotVerInfo = true;
                        m_DlpVer.wMajor_u = (short) SyncUtils.dtPilotToHostWord((short) pResp1.dlpVer.wMajor_u);
                        m_DlpVer.wMinor_u = (short) SyncUtils.dtPilotToHostWord((short) pResp1.dlpVer.wMinor_u);
                        m_CompVer.wMajor_u = (short) SyncUtils.dtPilotToHostWord((short) pResp1.compVer.wMajor_u);
                        m_CompVer.wMinor_u = (short) SyncUtils.dtPilotToHostWord((short) pResp1.compVer.wMinor_u);
                        m_dwMaxRecSize_u = (int) SyncUtils.dtPilotToHostDWord((int) pResp1.dwMaxRecSize_u);
                    }
                } else
                    retval = 16401L;
            }
        }
        return retval;
    }

    public int /*UInt32*/ GetRomVersion(){
        return m_RomSoftVersion_u;
    }

    public int /*UInt32*/ GetLocalId(){
        return m_LocalId_u ;
    }

    public byte /* Char*/ GetProductIdLength(){
        return m_ProdIdSize_u;
    }

    public byte[] /* Char **/ GetProductIdText(){
        return m_ProductId_u;
    }

    /* API for getting DLP and companion version info */
    public boolean GetProdCompInfo (SyncProdCompInfoType dlpVer_CompVer,int[] rdwMaxRecSize) {
        // When no 0x21 argument was parsed, this returns false and leaves both outputs untouched.
        // On success the caller's object gets references to this response's own version objects.
        if (!m_bGotVerInfo)
            return false;
        dlpVer_CompVer.dlpVer = m_DlpVer;
        dlpVer_CompVer.compVer = m_CompVer;
        rdwMaxRecSize[0] = m_dwMaxRecSize_u;
        return true;
    }
}
