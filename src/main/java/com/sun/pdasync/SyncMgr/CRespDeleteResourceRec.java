/*
 * Response that only passes byte 37 to the CDTResponseBase constructor.
 */
package com.sun.pdasync.SyncMgr;

public class CRespDeleteResourceRec extends CDTResponseBase
{
    public CRespDeleteResourceRec()
    {
        super( (byte)37 );
    }
}
