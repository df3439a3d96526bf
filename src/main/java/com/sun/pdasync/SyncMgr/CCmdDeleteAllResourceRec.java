/*
 * Holds a database handle for function 37; WrapYourself builds no buffer and always returns 0.
 */
package com.sun.pdasync.SyncMgr;

public class CCmdDeleteAllResourceRec extends CDTCommandBase {
    protected byte m_fHandle_u;

    public CCmdDeleteAllResourceRec(byte fHandle_u) {
       super((byte) 37);

        m_fHandle_u = fHandle_u;
    }

    public long WrapYourself() {
        return 0L;
    }
}
