package palm.conduit;

import com.sun.pdasync.SyncMgr.SyncProdCompInfoType;

/**
 * Product compatibility information of the handheld: its DLP
 * protocol version and its product compatibility version.
 */
public class SyncProdCompInfo
{
    short dlpVerMajor;
    short dlpVerMinor;
    short compVerMajor;
    short compVerMinor;

    SyncProdCompInfo(SyncProdCompInfoType info)
    {
        dlpVerMajor = info.dlpVer.wMajor_u;
        dlpVerMinor = info.dlpVer.wMinor_u;
        compVerMajor = info.compVer.wMajor_u;
        compVerMinor = info.compVer.wMinor_u;
    }

    /** Copies this information into a SyncProdCompInfoType. */
    public void copyToSyncProdCompInfoType(SyncProdCompInfoType info)
    {
        info.dlpVer.wMajor_u = dlpVerMajor;
        info.dlpVer.wMinor_u = dlpVerMinor;
        info.compVer.wMajor_u = compVerMajor;
        info.compVer.wMinor_u = compVerMinor;
    }
}
