/*
 * Response that only passes byte 47 to the CDTResponseBase constructor.
 */
package com.sun.pdasync.SyncMgr;

public class CRespEndOfSync extends CDTResponseBase
{
    public CRespEndOfSync()
    {
        super( (byte)47 );
    }
}
