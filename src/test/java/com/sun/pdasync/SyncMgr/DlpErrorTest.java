package com.sun.pdasync.SyncMgr;

import static org.junit.Assert.assertEquals;

import com.sun.pdasync.Transport.PtyHandheld;
import java.util.concurrent.FutureTask;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** DLP and transport error codes become SYNCERR_* codes. */
public class DlpErrorTest {

    static PtyHandheld hh;

    @BeforeClass
    public static void connect() throws Exception {
        hh = new PtyHandheld();
    }

    @AfterClass
    public static void close() throws Exception {
        if (hh != null)
            hh.close();
    }

    @Test
    public void dlpNotFoundBecomesSyncErrNotFound() throws Exception {
        final CCommunicator comm = new CCommunicator(hh.transport);
        FutureTask<Long> open = PtyHandheld.pc(() -> comm.OpenDB("MemoDB\0".getBytes(), (byte) 0, new byte[1], (byte) 0x80));
        byte[] req = hh.receiveTransaction();
        assertEquals(0x17, req[0]);                                   // OpenDB
        hh.sendTransaction(hh.lastXid, new byte[] {(byte) 0x97, 0, 0, 5}); // error 5: not found
        assertEquals(0x4003L, (long) open.get());
        assertEquals(CCommunicator.SYNCERR_NOT_FOUND, comm.MapDLError(CCommunicator.dlpRespErrNotFound));
    }

    @Test
    public void lostLinkBecomesSyncErrLostConnection() {
        CCommunicator comm = new CCommunicator(hh.transport);
        assertEquals(CCommunicator.SYNCERR_LOST_CONNECTION, comm.MapTransportError(CCommunicator.transErrNotConnected));
    }
}
