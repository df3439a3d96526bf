/*
 * Tests drive SyncManager through ScriptedTransport, which keeps a copy of each outgoing request
 * and returns a preset reply. Each test sets reply before the SyncManager call, then checks both
 * the decoded result and chosen request bytes. init must run first, since it installs the
 * transport through sunwSyncInit; a call made while reply is still null throws
 * NullPointerException at reply.length.
 */
package palm.conduit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.Transport.CTransportPAD;

import org.junit.Test;

/**
 * SyncManager over a transport that answers the DLP requests itself.
 */
public class SyncManagerTest
{
    /** Answers each request with the next reply; keeps the last request. */
    static class ScriptedTransport extends CTransportPAD
    {
        byte[] reply;
        byte[] request;

        ScriptedTransport()
        {
            super(false, 9600);
        }

        /**
         * Keeps only the first size bytes of cmd, so tests index request exactly as sent; the
         * reply array itself is handed back, not copied, and its full length is reported as the
         * response size.
         */
        public long SendCommand(byte[] cmd, int size, BufferedBytes rsp, int[] rspSize)
        {
            request = new byte[size];
            System.arraycopy(cmd, 0, request, 0, size);
            rsp.bytes = reply;
            rspSize[0] = reply.length;
            return 0;
        }
    }

    private static ScriptedTransport init() throws SyncException
    {
        ScriptedTransport t = new ScriptedTransport();
        SyncManager.sunwSyncInit(t);
        return t;
    }

    @Test
    public void missingRecordThrowsNotFound() throws Exception
    {
        ScriptedTransport t = init();
        t.reply = new byte[] { (byte) 0xA0, 0, 0, 5 };   // ReadRecord: not found
        MemoRecord rec = new MemoRecord();
        rec.setId(0x123456);
        try {
            SyncManager.readRecordById(3, rec);
            fail("no SyncException");
        } catch (SyncException e) {
            // The trailing 5 in the scripted reply must reach the caller as errorCode 0x4003.
            assertEquals(0x4003, e.errorCode);
        }
        // The request still goes out, with 0x20 as its first byte; the scripted reply's 0xA0 is
        // that byte with the high bit set.
        assertEquals(0x20, t.request[0]);
    }

    @Test
    public void recordAttributesMapBothWays() throws Exception
    {
        ScriptedTransport t = init();
        // ReadRecord reply: id 0x00ABCDEF, index 4, size 3, attributes
        // modified + private, category 3, data "hi\0"
        t.reply = new byte[] { (byte) 0xA0, 1, 0, 0, 0x20, 13,
                               0, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF, 0, 4, 0, 3,
                               0x50, 3, 'h', 'i', 0 };
        MemoRecord rec = new MemoRecord();
        rec.setIndex(4);
        SyncManager.readRecordByIndex(3, rec);
        assertEquals(0xABCDEF, rec.getId());
        assertEquals(3, rec.getCategoryIndex());
        assertTrue(rec.isModified());
        assertTrue(rec.isPrivate());
        assertFalse(rec.isDeleted());
        assertFalse(rec.isArchived());
        assertEquals("hi", rec.getMemo());

        // written back deleted and archived, not modified: attributes 0x98
        rec.setIsModified(false);
        rec.setIsDeleted(true);
        rec.setIsArchived(true);
        t.reply = new byte[] { (byte) 0xA1, 1, 0, 0, 0x20, 4, 0, 0x12, 0x34, 0x56 };
        SyncManager.writeRec(3, rec);
        assertEquals(0x21, t.request[0]);
        // Only modified is cleared and private is left set, so the byte at offset 12 keeps private
        // along with deleted and archived, and offset 13 keeps category 3 from the read.
        assertEquals((byte) 0x98, t.request[12]);
        assertEquals(3, t.request[13]);
        // The new id comes from the last three write-reply bytes 0x12, 0x34, 0x56 and replaces
        // 0xABCDEF.
        assertEquals(0x123456, rec.getId());
    }

    @Test
    public void systemInfoKeepsTheProductIdLength() throws Exception
    {
        ScriptedTransport t = init();
        // ReadSysInfo reply: ROM 3.0, localization 0, product id "palm"
        t.reply = new byte[] { (byte) 0x92, 1, 0, 0, 0x20, 14,
                               3, 0, 0x30, 0, 0, 0, 0, 0, 0, 4, 'p', 'a', 'l', 'm' };
        SystemInfo info = SyncManager.readSystemInfo();
        // The first four data bytes 3, 0, 0x30, 0, read big-endian, give 0x03003000.
        assertEquals(0x03003000, info.romSoftVersion);
        // The length byte 4 bounds the product id, so exactly "palm" comes back.
        assertEquals("palm", new String(info.getProductIdText(), "ISO-8859-1"));
    }
}
