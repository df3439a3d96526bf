/*
 * Drives CCommunicator through a CTransportBase whose SendCommand hands back a fixed reply and a
 * fixed transport error code. Each test checks how that reply or error becomes the caller's
 * result.
 */
package com.sun.pdasync.SyncMgr;

import static org.junit.Assert.assertEquals;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.Transport.CTransportBase;
import java.util.GregorianCalendar;
import org.junit.Test;

/** CCommunicator over a transport with a canned reply: the handheld's answer, or its error, reaches the caller. */
public class CCommunicatorTest {

    /**
     * Holds the last command bytes the fake transport received; it is null until a call sends
     * something.
     */
    byte[] request;

    CCommunicator comm(final byte[] reply, final long transportErr) {
        return new CCommunicator(new CTransportBase() {
            public long SendCommand(byte[] cmd, int size, BufferedBytes rsp, int[] rspSize) {
                request = cmd;
                // The fixed bytes become the response and their length becomes the response size,
                // so the communicator parses exactly this reply.
                rsp.bytes = reply;
                rspSize[0] = reply.length;
                return transportErr;
            }
        });
    }

    @Test
    public void readUserIdKeepsAnAfternoonLastSyncDate() {
        byte[] reply = {(byte) 0x90, 1, 0, 0, 0x20, 33, 0, 0, 0x10, (byte) 0x92, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,                     // successful sync date
            0x07, (byte) 0xEA, 12, 10, 21, 33, 0, 0,    // last sync date 2026-12-10 21:33:00
            3, 0, 'J', 'o', 0};
        CUserIDInfo info = new CUserIDInfo();
        assertEquals(0, comm(reply, 0).ReadUserID(info));
        assertEquals(4242, info.m_Id_u);
        // Times are compared in whole seconds. GregorianCalendar months start at zero, so 11 here
        // matches the reply's month byte 12.
        assertEquals(new GregorianCalendar(2026, 11, 10, 21, 33, 0).getTimeInMillis() / 1000, info.m_LastSyncDate / 1000);
    }

    @Test
    public void dlpNotFoundBecomesSyncErrNotFound() {
        CCommunicator c = comm(new byte[] {(byte) 0x97, 0, 0, 5}, 0);    // error 5: not found
        assertEquals(CCommunicator.SYNCERR_NOT_FOUND, c.OpenDB("MemoDB\0".getBytes(), (byte) 0, new byte[1], (byte) CCommunicator.dlpOpenDBModeRead));
        // The first byte of the request must be the OpenDB command id.
        assertEquals(SyncDefs.dlpOpenDB, request[0]);
    }

    @Test
    public void lostLinkBecomesSyncErrLostConnection() {
        CCommunicator c = comm(new byte[0], CCommunicator.transErrNotConnected);
        assertEquals(CCommunicator.SYNCERR_LOST_CONNECTION, c.OpenDB("MemoDB\0".getBytes(), (byte) 0, new byte[1], (byte) CCommunicator.dlpOpenDBModeRead));
    }
}
