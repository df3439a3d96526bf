/*
 * Response that only passes byte 46 to the CDTResponseBase constructor.
 */
package com.sun.pdasync.SyncMgr;

public class CRespOpenConduit extends CDTResponseBase
{
    public CRespOpenConduit()
    {
        super( (byte)46 );
    }
}
