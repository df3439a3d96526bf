/*
 * Builds DLP commands, wraps them and compares the shipped bytes with expected arrays. It also
 * unwraps write-record replies and reads the record id back.
 */
package com.sun.pdasync.SyncMgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** DLP requests and responses: small (id, u8 size) and big (id|0x80, 0, u16 size) arguments. */
public class DlpArgTest {

    /**
     * Besides returning the bytes, checks that the reported ship size equals the buffer length.
     */
    static byte[] ship(CDTCommandBase cmd) {
        assertEquals(0, cmd.WrapYourself());
        int[] size = new int[1];
        byte[] b = cmd.GetShipBuffer(size);
        assertEquals(b.length, size[0]);
        return b;
    }

    @Test
    public void readRecordByIndexWrapsOneSmallArg() {
        byte[] b = ship(new CCmdReadRecordIndex((byte) 5, (short) 7, (short) 100));
        // After the two header bytes come the small argument's id 0x21 and its size 8, then its
        // eight data bytes.
        assertArrayEquals(new byte[] {0x20, 1, 0x21, 8, 5, 0, 0, 7, 0, 0, 0, 100}, b);
    }

    @Test
    public void findDbByTypeCreatorShipsTypeAndCreator() {
        CSyncFindDbByTypeCreatorParams p = new CSyncFindDbByTypeCreatorParams();
        p.bSrchFlags_u = (byte) 0x80;
        p.dwType_u = 0x6874616C;     // 'htal'
        p.dwCreator_u = 0x68746370;  // 'htcp'
        assertArrayEquals(new byte[] {0x39, 1, 0x22, 10, 0, (byte) 0x80, 'h', 't', 'a', 'l', 'h', 't', 'c', 'p'},
            ship(new CCmdFindDbByTypeCreator(p)));
    }

    @Test
    public void writeRecordWrapsOneBigArg() {
        CDTWriteRecord rec = new CDTWriteRecord();
        rec.m_FileId_u = 5;
        rec.m_RecordId_u = 0x01020304;
        rec.m_Attrib_u = 0x40;
        rec.m_CatId_u = 2;
        rec.m_RecSize_u = 3;
        rec.m_pRecBytes_u = new byte[] {9, 8, 7};
        byte[] b = ship(new CCmdWriteRecordId(rec));
        // The big argument header is 0xA0 (0x20|0x80), a zero byte and a two-byte size of 11. The
        // 11 bytes are one file id byte, one more byte, a four-byte record id, the attribute, the
        // category and the three data bytes.
        assertArrayEquals(new byte[] {0x21, 1, (byte) 0xA0, 0, 0, 11, 5, (byte) 0x80, 1, 2, 3, 4, 0x40, 2, 9, 8, 7}, b);
    }

    static int recordId(byte[] reply) {
        CRespWriteRecord resp = new CRespWriteRecord();
        resp.SetRecvBuffer(reply, (short) reply.length);
        assertEquals(0, resp.UnWrapYourself());
        int[] id = new int[1];
        assertEquals(0, resp.GetRecordId(id));
        return id[0];
    }

    @Test
    public void writeRecordReplyIsReadFromSmallOrBigArg() {
        assertEquals(0x2A0042, recordId(new byte[] {(byte) 0xA1, 1, 0, 0, 0x20, 4, 0, 0x2A, 0, 0x42}));
        // Both replies carry the same four bytes 0x00 0x2A 0x00 0x42, read as 0x2A0042. One puts
        // them behind a small header (0x20, 4), the other behind a big one (0xA0, 0, 0, 4).
        assertEquals(0x2A0042, recordId(new byte[] {(byte) 0xA1, 1, 0, 0, (byte) 0xA0, 0, 0, 4, 0, 0x2A, 0, 0x42}));
    }
}
