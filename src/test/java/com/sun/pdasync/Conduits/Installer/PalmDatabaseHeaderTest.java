/*
 * Builds a Palm database header by hand with DataOutputStream, which writes big-endian. It reads
 * the bytes back through DatabaseHdrType, RecordEntryType and RsrcEntryType from one stream, in
 * file-layout order. Each parsed field is checked, then the three objects are written back, and
 * the bytes must equal the input exactly. Last, it checks that record unique ids keep only 24
 * bits.
 */
package com.sun.pdasync.Conduits.Installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.pdasync.Conduits.Utils.DatabaseHdrType;
import com.sun.pdasync.Conduits.Utils.RecordEntryType;
import com.sun.pdasync.Conduits.Utils.RsrcEntryType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The Palm database header and its record and resource lists, as the
 * Installer reads them from a .pdb/.prc and the System conduit writes them:
 * big-endian fields at the file format's offsets, 3-byte unique ids.
 */
public class PalmDatabaseHeaderTest {

    @Test
    public void headerAndEntriesAreReadAndWrittenInPalmLayout() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        byte[] name = new byte[32];
        // The name field is a fixed 32 bytes, NUL-padded. The 7 is the length of "Test DB".
        System.arraycopy("Test DB".getBytes(), 0, name, 0, 7);
        d.write(name);
        d.writeShort(0x8009);                 // attributes (open, backup, resource)
        d.writeShort(2);                      // version
        // The dates have the top bit set, so they are negative as Java ints and must still
        // round-trip unchanged.
        d.writeInt(0xB1234567);               // creation date
        d.writeInt(0xB2345678);               // modification date
        d.writeInt(0);                        // last backup
        d.writeInt(7);                        // modification number
        d.writeInt(0x60);                     // app info
        d.writeInt(0x70);                     // sort info
        d.writeInt(0x44415441);               // 'DATA'
        d.writeInt(0x74457374);               // 'tEst'
        d.writeInt(9);                        // unique id seed
        d.writeInt(0);                        // next record list
        // Only one record entry and one resource entry follow. Each is read separately below, so
        // this count is checked only as a header field.
        d.writeShort(2);                      // records
        // A record entry is 8 bytes: a 4-byte offset, one attribute byte and a 3-byte unique id,
        // which getUniqueID should return as 0x0A0B0C.
        d.writeInt(0x80); d.writeByte(0xC1); d.write(new byte[] { 0x0A, 0x0B, 0x0C });
        // A resource entry is 10 bytes: a 4-byte type, a 2-byte id and a 4-byte offset.
        d.writeInt(0x636F6465); d.writeShort(1); d.writeInt(0x100);   // 'code' 1
        byte[] file = b.toByteArray();

        // All three readers share this one stream, so each must consume exactly its own bytes for
        // the next to start at the right offset.
        BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(file));
        DatabaseHdrType h = new DatabaseHdrType();
        h.readData(in);
        RecordEntryType rec = new RecordEntryType();
        rec.readData(in);
        RsrcEntryType res = new RsrcEntryType();
        res.readData(in);
        assertEquals("Test DB", new String(h.name, 0, 7));
        // The cast is needed because 0x8009 does not fit a signed short. The field holds it as a
        // negative short.
        assertEquals((short) 0x8009, h.attributes_u);
        assertEquals(2, h.version_u);
        assertEquals(0xB1234567, h.creationDate_u);
        assertEquals(0xB2345678, h.modificationDate_u);
        assertEquals(0x60, h.appInfoID_u);
        assertEquals(0x70, h.sortInfoID_u);
        assertEquals(0x44415441, h.type_u);
        assertEquals(0x74457374, h.creator_u);
        assertEquals(2, h.numRecords_u);
        assertEquals(0x80, rec.localChunkID_u);
        // 0xC1 is likewise negative as a byte, so the expected value is cast.
        assertEquals((byte) 0xC1, rec.attributes_u);
        assertEquals(0x0A0B0C, rec.getUniqueID());
        assertEquals(0x636F6465, res.type_u);
        assertEquals(1, res.id_u);
        assertEquals(0x100, res.localChunkID_u);

        ByteArrayOutputStream w = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(w);
        h.writeData(out);
        rec.writeData(out);
        res.writeData(out);
        // BufferedOutputStream keeps bytes until it is flushed. Without this line the byte array
        // could come back short or empty.
        out.flush();
        assertArrayEquals(file, w.toByteArray());

        // Only the low 24 bits are kept, so 0x12345678 is stored as 0x345678 and the 0x12 is
        // dropped.
        rec.setUniqueID(0x12345678);          // record ids have 24 bits
        assertEquals(0x345678, rec.getUniqueID());
    }
}
