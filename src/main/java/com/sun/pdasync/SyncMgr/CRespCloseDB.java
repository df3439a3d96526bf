package com.sun.pdasync.SyncMgr;

/**
  * Represents response to a Close DB request.
*/

public class CRespCloseDB extends CDTResponseBase
{
    public CRespCloseDB()
    {
        // Code 25 is passed to CDTResponseBase; this class parses no payload.
        super( (byte)25 );
    }
}
