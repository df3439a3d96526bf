/*
 * Response that only passes byte 34 to the CDTResponseBase constructor.
 */
package com.sun.pdasync.SyncMgr;

public class CRespDeleteRecord extends CDTResponseBase
{
    public CRespDeleteRecord()
    {
        super( (byte)34 );
    }
}
