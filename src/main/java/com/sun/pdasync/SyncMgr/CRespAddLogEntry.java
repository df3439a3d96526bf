/*
 * Response that only passes byte 42 to the CDTResponseBase constructor.
 */
package com.sun.pdasync.SyncMgr;

public class CRespAddLogEntry extends CDTResponseBase
{
    public CRespAddLogEntry()
    {
        super( (byte)42 );
    }
}
