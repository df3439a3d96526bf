/*
 * Encodes cmsd v5 structures with xdr_basic.xdrmem_xdrbytes, decodes them into fresh objects
 * through In, and requires every byte to be consumed. The tests cover an entry list carrying each
 * attribute value kind, lookup arguments with parallel attribute and operator arrays, and an
 * update callback whose reason picks the union arm. A byte left over fails the test, and so does a
 * read past the end. So a field that is written but not read, or read but not written, shows up.
 */
package sunw.jdt.cal.cmsd5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/** The v5 structs read back what they write, to the last byte (client and stand-in server share them). */
public class Cmsd5XdrTest {

    /** Reads bytes written by xdr_basic.xdrmem_xdrbytes. */
    static class In extends xdr_basic {
        /**
         * In reads straight from the given array and never writes.
         */
        In(byte[] b) { inbuffer = b; }
        public void close() {}
        /**
         * The whole frame is already in inbuffer, so a request for more input means the decoder
         * read past the end, which surfaces as EOFException.
         */
        protected void fillbuf() throws IOException { throw new EOFException(); }
        /**
         * In only reads, so any flush of output fails.
         */
        protected void flushbuf(boolean end) throws IOException { throw new IOException(); }
        protected void reset_inrecord() {}
        public void reset_outrecord() {}
        public void send_record() {}
        public void assert_full_frame() throws IOException {
            // This passes only if decoding stopped exactly at the end. A 40-byte frame read only
            // to index 36 fails with "4 bytes left".
            if (inindex != inbuffer.length) throw new IOException((inbuffer.length - inindex) + " bytes left");
        }
    }

    /**
     * Returns the same object passed as in, now filled, typed as the caller's class so its fields
     * can be read without a cast.
     */
    static <T extends xdr_upcall> T roundTrip(xdr_upcall out, T in) throws IOException {
        In xdrs = new In(xdr_basic.xdrmem_xdrbytes(out));
        in.xdrin(xdrs);
        xdrs.assert_full_frame();
        return in;
    }

    /**
     * Builds a named attribute. v may be null, as it is for attribute h in the entry test.
     */
    static cms_attribute attr(String name, cms_attribute_value v) {
        cms_attribute a = new cms_attribute();
        a.name = new cms_attr_name();
        a.name.name = new Buffer(name);
        a.value = v;
        return a;
    }

    /**
     * Sets only the type tag; the caller fills the matching type__ field.
     */
    static cms_attribute_value value(int type) {
        cms_attribute_value v = new cms_attribute_value();
        v.type = new attr_value_type(type);
        return v;
    }

    @Test
    public void entryListWithEveryValueKind() throws IOException {
        cms_attribute_value s = value(3), u = value(4), str = value(5), dt = value(7), dl = value(12), rem = value(13), op = value(14);
        s.type__sint32_value = new int32(-1);
        // 0xFFFFFFFF is held as a long so the full unsigned value comes back without a sign
        // change.
        u.type__uint32_value = new uint32(0xFFFFFFFFL);
        str.type__bytearray_value = new ByteArray("summary".getBytes());
        dt.type__date_time_value = new Buffer("20260105T090000Z");
        // This is a two-element date-time list linked through next.
        dl.type__date_time_list_value = new cms_date_time_entry();
        dl.type__date_time_list_value.date_time = new Buffer("20260120T100000Z");
        dl.type__date_time_list_value.next = new cms_date_time_entry();
        dl.type__date_time_list_value.next.date_time = new Buffer("20260127T100000Z");
        rem.type__reminder_value = new cms_reminder();
        rem.type__reminder_value.lead_time = new Buffer("+PT300S");
        rem.type__reminder_value.snooze_time = new Buffer("");
        rem.type__reminder_value.repeat_count = new uint32(2);
        rem.type__reminder_value.reminder_data = new cms_opaque_data();
        rem.type__reminder_value.reminder_data.data = new byte[] { 1, 2, 3 };
        op.type__opaque_data_value = new cms_opaque_data();
        op.type__opaque_data_value.data = "7:alice@host".getBytes();

        cms_entries_res res = new cms_entries_res();
        res.stat = new cms_return_code();
        res.entries = new cms_entry();
        res.entries.key = new cms_key(1767603600, 7);
        // Attribute h has no value, which checks that a null value round-trips as null.
        res.entries.attrs = new cms_attribute[] { attr("a", s), attr("b", u), attr("c", str), attr("d", dt),
                                                  attr("e", dl), attr("f", rem), attr("g", op), attr("h", null) };
        // A second entry, with a negative time and no attributes, ends the list with its next left
        // null.
        res.entries.next = new cms_entry();
        res.entries.next.key = new cms_key(-5, 8);
        res.entries.next.attrs = new cms_attribute[0];

        // stat is left as constructed and reads back as 0.
        cms_entries_res r = roundTrip(res, new cms_entries_res());
        assertEquals(0L, r.stat.data);
        cms_attribute[] a = r.entries.attrs;
        assertEquals(1767603600, r.entries.key.time.data);
        assertEquals(7, r.entries.key.id.data);
        assertEquals(-1, a[0].value.type__sint32_value.data);
        assertEquals(0xFFFFFFFFL, a[1].value.type__uint32_value.data);
        assertEquals("summary", new String(a[2].value.type__bytearray_value.val));
        assertEquals("20260105T090000Z", a[3].value.type__date_time_value.val);
        // Reading the second list element shows the list was followed past its head.
        assertEquals("20260127T100000Z", a[4].value.type__date_time_list_value.next.date_time.val);
        assertEquals("+PT300S", a[5].value.type__reminder_value.lead_time.val);
        assertEquals(2L, a[5].value.type__reminder_value.repeat_count.data);
        assertArrayEquals(new byte[] { 1, 2, 3 }, a[5].value.type__reminder_value.reminder_data.data);
        assertEquals("7:alice@host", new String(a[6].value.type__opaque_data_value.data));
        assertEquals("h", a[7].name.name.val);
        assertNull(a[7].value);
        assertEquals(-5, r.entries.next.key.time.data);
        assertEquals(0, r.entries.next.attrs.length);
        assertNull(r.entries.next.next);
    }

    @Test
    public void lookupArgumentsKeepOperatorsInOrder() throws IOException {
        cms_lookup_entries_args args = new cms_lookup_entries_args();
        args.cal = new Buffer("alice");
        args.char_set = new Buffer("");
        args.attrs = new cms_attribute[] { attr("start", null), attr("end", null) };
        // ops pairs with attrs position by position, so their order must survive the round trip.
        args.ops = new int32[] { new int32(5), new int32(6) };

        cms_lookup_entries_args r = roundTrip(args, new cms_lookup_entries_args());
        assertEquals("alice", r.cal.val);
        assertEquals("end", r.attrs[1].name.name.val);
        assertEquals(5, r.ops[0].data);
        assertEquals(6, r.ops[1].data);
    }

    @Test
    public void callbackCarriesTheArmOfItsReason() throws IOException {
        cmcb_update_callback_args cb = new cmcb_update_callback_args();
        cb.calendar = "alice@host";
        cb.user = "bob";
        cb.data = new cmcb_update_data();
        cb.data.reason = new cmcb_reason();
        // Reason 32 goes with the udata arm.
        cb.data.reason.value = 32;
        cb.data.reason__udata = new cmcb_update_entry_data();
        cb.data.reason__udata.oldid = "3:alice@host";
        cb.data.reason__udata.newid = "9:alice@host";
        cb.data.reason__udata.scope = 1;
        cb.data.reason__udata.time = 1767603600;

        cmcb_update_callback_args r = roundTrip(cb, new cmcb_update_callback_args());
        assertEquals("bob", r.user);
        assertEquals(32, r.data.reason.value);
        assertEquals("9:alice@host", r.data.reason__udata.newid);
        assertEquals(1767603600, r.data.reason__udata.time);
        // The other arm stays null after decoding.
        assertNull(r.data.reason__ddata);

        // udata is still set on cb, but reason 4 now goes with cdata. Without bytes left over,
        // roundTrip's full-frame check shows that udata is no longer written.
        cb.data.reason.value = 4;
        cb.data.reason__cdata = new cmcb_cal_attr_data();
        cb.data.reason__cdata.names = new Buffer[] { new Buffer("x"), new Buffer("y") };
        assertEquals("y", roundTrip(cb, new cmcb_update_callback_args()).data.reason__cdata.names[1].val);
    }
}
