/*
 * Stands in for a Palm handheld in its cradle: the handheld's DLP server,
 * which answers the Desktop Link Protocol requests of a HotSync.
 * Request: function id, argc, arguments (small: id 0x20.., size u8;
 * big: id|0x80, 0, size u16). Reply: function id|0x80, argc, error u16,
 * arguments in the same form. All big-endian.
 */
package handheld;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dlp {

    // DLP error codes
    static final int ERR_SYSTEM = 1, ERR_ILLEGAL_REQ = 2, ERR_MEMORY = 3, ERR_PARAM = 4, ERR_NOT_FOUND = 5,
        ERR_NONE_OPEN = 6, ERR_DB_OPEN = 7, ERR_TOO_MANY_OPEN = 8, ERR_EXISTS = 9, ERR_CANT_OPEN = 10,
        ERR_READ_ONLY = 15;

    static final int ROM_VERSION = 0x03003000;     // Palm OS 3.0 release
    static final int MAX_REC_SIZE = 0xFFE1;
    static final int MAX_OPEN = 12;

    /** Thrown to answer a request with a DLP error. */
    static class DlpError extends Exception {
        final int code;
        DlpError(int code) {
            super("DLP error " + code);
            this.code = code;
        }
    }

    static class OpenDb {
        PalmDB db;
        int mode;
        int cursor;          // record index for the "read next" calls
    }

    final Memory mem;
    final Map<Integer, OpenDb> open = new HashMap<Integer, OpenDb>();
    boolean endOfSync;
    boolean resetRequested;
    List<PalmDB> tcSearch;   // FindDB by type/creator: the matches not yet returned
    final boolean trace;

    public Dlp(Memory mem, boolean trace) {
        this.mem = mem;
        this.trace = trace;
    }

    // ------------------------------------------------------------ framing

    /** Arguments of a request, by id (the big-arg flag taken off). */
    static Map<Integer, byte[]> parseArgs(byte[] req) throws DlpError {
        Map<Integer, byte[]> args = new HashMap<Integer, byte[]>();
        if (req.length < 2)
            throw new DlpError(ERR_PARAM);
        int argc = req[1] & 0xFF;
        int p = 2;
        for (int i = 0; i < argc && p < req.length; i++) {
            int id = req[p] & 0xFF;
            int size, start;
            if ((id & 0x80) != 0) {
                if (p + 4 > req.length)
                    throw new DlpError(ERR_PARAM);
                size = ((req[p + 2] & 0xFF) << 8) | (req[p + 3] & 0xFF);
                start = p + 4;
                id &= 0x7F;
            } else {
                if (p + 2 > req.length)
                    throw new DlpError(ERR_PARAM);
                size = req[p + 1] & 0xFF;
                start = p + 2;
            }
            size = Math.max(0, Math.min(size, req.length - start));
            byte[] d = new byte[size];
            System.arraycopy(req, start, d, 0, size);
            args.put(id, d);
            p = start + size;
        }
        return args;
    }

    static class Reply {
        final ByteArrayOutputStream args = new ByteArrayOutputStream();
        int argc;

        Reply arg(int id, byte[] data) {
            if (data.length > 0xFF) {
                args.write(id | 0x80);
                args.write(0);
                args.write(data.length >> 8);
                args.write(data.length);
            } else {
                args.write(id);
                args.write(data.length);
            }
            args.write(data, 0, data.length);
            argc++;
            return this;
        }

        byte[] bytes(int func, int err) {
            byte[] a = err == 0 ? args.toByteArray() : new byte[0];
            byte[] r = new byte[4 + a.length];
            r[0] = (byte) (func | 0x80);
            r[1] = (byte) (err == 0 ? argc : 0);
            r[2] = (byte) (err >> 8);
            r[3] = (byte) err;
            System.arraycopy(a, 0, r, 4, a.length);
            return r;
        }
    }

    /** Builds argument data big-endian. */
    static class Out {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        Out u8(int v) { b.write(v); return this; }
        Out u16(int v) { b.write(v >> 8); b.write(v); return this; }
        Out u32(long v) { u16((int) (v >> 16)); u16((int) v); return this; }
        Out bytes(byte[] d) { b.write(d, 0, d.length); return this; }
        Out bytes(byte[] d, int off, int len) { b.write(d, off, len); return this; }
        Out cstr(String s) { bytes(s.getBytes(StandardCharsets.ISO_8859_1)); return u8(0); }
        Out date(long millis) {
            if (millis == 0)
                return u32(0).u32(0);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            return u16(c.get(Calendar.YEAR)).u8(c.get(Calendar.MONTH) + 1).u8(c.get(Calendar.DAY_OF_MONTH))
                .u8(c.get(Calendar.HOUR_OF_DAY)).u8(c.get(Calendar.MINUTE)).u8(c.get(Calendar.SECOND)).u8(0);
        }
        byte[] done() { return b.toByteArray(); }
        int size() { return b.size(); }
    }

    static int u8(byte[] b, int p) { return p < b.length ? b[p] & 0xFF : 0; }
    static int u16(byte[] b, int p) { return (u8(b, p) << 8) | u8(b, p + 1); }
    static int u32(byte[] b, int p) { return (u16(b, p) << 16) | u16(b, p + 2); }

    static String cstr(byte[] b, int p) {
        int e = p;
        while (e < b.length && b[e] != 0)
            e++;
        return p >= b.length ? "" : new String(b, p, e - p, StandardCharsets.ISO_8859_1);
    }

    static byte[] rest(byte[] b, int p, int max) {
        int n = Math.max(0, Math.min(max, b.length - p));
        byte[] d = new byte[n];
        if (n > 0)
            System.arraycopy(b, p, d, 0, n);
        return d;
    }

    static long readDate(byte[] b, int p) {
        int year = u16(b, p);
        if (year == 0)
            return 0;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, u8(b, p + 2) - 1, u8(b, p + 3), u8(b, p + 4), u8(b, p + 5), u8(b, p + 6));
        return c.getTimeInMillis();
    }

    static byte[] need(Map<Integer, byte[]> args, int id) throws DlpError {
        byte[] a = args.get(id);
        if (a == null)
            throw new DlpError(ERR_PARAM);
        return a;
    }

    // ------------------------------------------------------------ dispatch

    /** Answers one request. */
    public byte[] handle(byte[] req) {
        int func = req.length > 0 ? req[0] & 0x7F : 0;
        Reply r = new Reply();
        int err = 0;
        try {
            Map<Integer, byte[]> args;
            if (func == 0x14 && req.length >= 10 && (req[2] & 0x7F) != 0x20) {
                // date sent right after the header, with no argument wrapper
                args = new HashMap<Integer, byte[]>();
                args.put(0x20, rest(req, 2, 8));
            } else
                args = parseArgs(req);
            dispatch(func, args, r);
        } catch (DlpError e) {
            err = e.code;
        } catch (IOException e) {
            err = ERR_SYSTEM;
        } catch (RuntimeException e) {
            e.printStackTrace();
            err = ERR_PARAM;
        }
        if (trace)
            System.err.println("[handheld] DLP 0x" + Integer.toHexString(func) + " -> error " + err);
        return r.bytes(func, err);
    }

    void dispatch(int func, Map<Integer, byte[]> a, Reply r) throws DlpError, IOException {
        switch (func) {
        case 0x10: readUserInfo(r); break;
        case 0x11: writeUserInfo(need(a, 0x20)); break;
        case 0x12: readSysInfo(a, r); break;
        case 0x13: r.arg(0x20, new Out().date(now()).done()); break;
        case 0x14: setSysDateTime(need(a, 0x20)); break;
        case 0x15: readStorageInfo(need(a, 0x20), r); break;
        case 0x16: readDBList(need(a, 0x20), r); break;
        case 0x17: openDB(need(a, 0x20), r); break;
        case 0x18: createDB(need(a, 0x20), r); break;
        case 0x19: closeDB(a); break;
        case 0x1A: deleteDB(need(a, 0x20)); break;
        case 0x1B: readBlock(need(a, 0x20), r, true); break;
        case 0x1C: writeBlock(need(a, 0x20), true); break;
        case 0x1D: readBlock(need(a, 0x20), r, false); break;
        case 0x1E: writeBlock(need(a, 0x20), false); break;
        case 0x1F: readNext(need(a, 0x20), r, -1, true); break;
        case 0x20: readRecord(a, r); break;
        case 0x21: writeRecord(need(a, 0x20), r); break;
        case 0x22: deleteRecord(need(a, 0x20)); break;
        case 0x23: readResource(a, r); break;
        case 0x24: writeResource(need(a, 0x20)); break;
        case 0x25: deleteResource(need(a, 0x20)); break;
        case 0x26: cleanUp(need(a, 0x20)); break;
        case 0x27: resetSyncFlags(need(a, 0x20)); break;
        case 0x28: callApplication(a, r); break;
        case 0x29: resetRequested = true; break;
        case 0x2A: addLogEntry(need(a, 0x20)); break;
        case 0x2B: r.arg(0x20, new Out().u16(db(need(a, 0x20)[0]).db.count()).done()); break;
        case 0x2C: moveCategory(need(a, 0x20)); break;
        case 0x2E: break;                                        // OpenConduit
        case 0x2F: endOfSync(a); break;
        case 0x30: db(need(a, 0x20)[0]).cursor = 0; break;        // ResetRecordIndex
        case 0x31: readRecordIDList(need(a, 0x20), r); break;
        case 0x32: { byte[] b = need(a, 0x20); readNext(b, r, u8(b, 1), false); break; }
        case 0x33: { byte[] b = need(a, 0x20); readNext(b, r, u8(b, 1), true); break; }
        case 0x34: readAppPreference(need(a, 0x20), r); break;
        case 0x35: writeAppPreference(need(a, 0x20)); break;
        case 0x36: readNetSyncInfo(r); break;
        case 0x37: writeNetSyncInfo(need(a, 0x20)); break;
        case 0x38: readFeature(need(a, 0x20), r); break;
        case 0x39: findDB(a, r); break;
        default: throw new DlpError(ERR_ILLEGAL_REQ);
        }
    }

    long now() {
        return System.currentTimeMillis() + mem.getLong("clock.offset", 0);
    }

    OpenDb db(byte handle) throws DlpError {
        OpenDb o = open.get(handle & 0xFF);
        if (o == null)
            throw new DlpError(open.isEmpty() ? ERR_NONE_OPEN : ERR_PARAM);
        return o;
    }

    boolean isOpen(PalmDB db) {
        for (OpenDb o : open.values())
            if (o.db == db)
                return true;
        return false;
    }

    int handleOf(PalmDB db) {
        for (Map.Entry<Integer, OpenDb> e : open.entrySet())
            if (e.getValue().db == db)
                return e.getKey();
        return 0;
    }

    PalmDB writable(OpenDb o) throws DlpError {
        if (o.db.rom)
            throw new DlpError(ERR_READ_ONLY);
        return o.db;
    }

    // ------------------------------------------------------- system / user

    void readUserInfo(Reply r) {
        String name = mem.get("user.name", "");
        byte[] pw = mem.get("user.password", "").getBytes(StandardCharsets.ISO_8859_1);
        byte[] nm = name.getBytes(StandardCharsets.ISO_8859_1);
        Out o = new Out().u32(mem.getLong("user.id", 0)).u32(mem.getLong("user.viewerId", 0))
            .u32(mem.getLong("user.lastSyncPC", 0))
            .date(mem.getLong("user.successfulSyncDate", 0)).date(mem.getLong("user.lastSyncDate", 0))
            .u8(nm.length == 0 ? 0 : nm.length + 1).u8(pw.length);
        if (nm.length > 0)
            o.bytes(nm).u8(0);
        o.bytes(pw);
        r.arg(0x20, o.done());
    }

    void writeUserInfo(byte[] b) throws IOException {
        int mod = u8(b, 20);
        if ((mod & 0x80) != 0)
            mem.set("user.id", Long.toString(u32(b, 0) & 0xFFFFFFFFL));
        if ((mod & 0x08) != 0)
            mem.set("user.viewerId", Long.toString(u32(b, 4) & 0xFFFFFFFFL));
        if ((mod & 0x40) != 0)
            mem.set("user.lastSyncPC", Long.toString(u32(b, 8) & 0xFFFFFFFFL));
        if ((mod & 0x20) != 0)
            mem.set("user.lastSyncDate", Long.toString(readDate(b, 12)));
        if ((mod & 0x10) != 0) {
            int len = u8(b, 21);
            mem.set("user.name", cstr(rest(b, 22, len), 0));
        }
        mem.saveProps();
    }

    void readSysInfo(Map<Integer, byte[]> a, Reply r) {
        r.arg(0x20, new Out().u32(ROM_VERSION).u32(0).u8(0).u8(4)
            .bytes("palm".getBytes(StandardCharsets.ISO_8859_1)).done());
        if (a.containsKey(0x20))    // the PC told its DLP version: answer with ours
            r.arg(0x21, new Out().u16(1).u16(2).u16(1).u16(1).u32(MAX_REC_SIZE).done());
    }

    void setSysDateTime(byte[] b) throws IOException {
        long t = readDate(b, 0);
        mem.set("clock.offset", Long.toString(t == 0 ? 0 : t - System.currentTimeMillis()));
        mem.saveProps();
    }

    void readStorageInfo(byte[] b, Reply r) throws DlpError {
        if (u8(b, 0) != 0)
            throw new DlpError(ERR_NOT_FOUND);
        // The card name, maker, 2 MB ROM size and 4 MB RAM size are fixed, and used RAM is only an
        // estimate of record data plus 100 bytes per database, unlike a real handheld, which
        // reports its card's actual values.
        byte[] name = "PalmCard".getBytes(StandardCharsets.ISO_8859_1);
        byte[] manuf = "Palm Computing".getBytes(StandardCharsets.ISO_8859_1);
        int used = 0;
        for (PalmDB db : mem.ram)
            used += db.dataBytes() + 100;
        int ramSize = 4 * 1024 * 1024;
        Out e = new Out().u8(26 + name.length + manuf.length).u8(0).u16(1).date(mem.rom.get(0).created)
            .u32(2 * 1024 * 1024).u32(ramSize).u32(Math.max(0, ramSize - used))
            .u8(name.length).u8(manuf.length).bytes(name).bytes(manuf);
        r.arg(0x20, new Out().u8(0).u8(0).u8(0).u8(1).bytes(e.done()).done());
        r.arg(0x21, new Out().u16(mem.rom.size()).u16(mem.ram.size()).u32(0).u32(0).u32(0).u32(0).done());
    }

    /** The 44-byte fixed part of a database entry plus its name. */
    Out dbInfo(PalmDB db, int index) {
        byte[] nm = db.name.getBytes(StandardCharsets.ISO_8859_1);
        int size = 44 + nm.length + 1;
        size += size & 1;
        int flags = db.flags | (isOpen(db) ? PalmDB.OPEN : 0);
        Out o = new Out().u8(size).u8(db.rom ? 0 : 0x40).u16(flags).u32(db.type).u32(db.creator)
            .u16(db.version).u32(db.modNum).date(db.created).date(db.modified).date(db.backedUp)
            .u16(index).bytes(nm).u8(0);
        if ((nm.length + 1) % 2 != 0)
            o.u8(0);
        return o;
    }

    void readDBList(byte[] b, Reply r) throws DlpError {
        int flags = u8(b, 0);
        int start = u16(b, 2);
        if (u8(b, 1) != 0)
            throw new DlpError(ERR_NOT_FOUND);
        List<PalmDB> list = new ArrayList<PalmDB>();
        if ((flags & 0x80) != 0)
            list.addAll(mem.ram);
        if ((flags & 0x40) != 0)
            list.addAll(mem.rom);
        if (start >= list.size())
            throw new DlpError(ERR_NOT_FOUND);
        int max = (flags & 0x20) != 0 ? 20 : 1;
        Out entries = new Out();
        int n = 0, last = start;
        for (int i = start; i < list.size() && n < max; i++, n++) {
            PalmDB db = list.get(i);
            int index = db.rom ? mem.rom.indexOf(db) : mem.ram.indexOf(db);
            entries.bytes(dbInfo(db, index).done());
            last = i;
        }
        boolean more = last + 1 < list.size();
        r.arg(0x20, new Out().u16(last).u8(more ? 0x80 : 0).u8(n).bytes(entries.done()).done());
    }

    void findDB(Map<Integer, byte[]> a, Reply r) throws DlpError {
        PalmDB found;
        int opt;
        if (a.containsKey(0x20)) {
            byte[] b = a.get(0x20);
            opt = u8(b, 0);
            if (u8(b, 1) != 0)
                throw new DlpError(ERR_NOT_FOUND);
            found = mem.find(cstr(b, 2));
        } else if (a.containsKey(0x21)) {
            byte[] b = a.get(0x21);
            opt = u8(b, 0);
            found = db(b[1]).db;
        } else if (a.containsKey(0x22)) {
            byte[] b = a.get(0x22);
            opt = u8(b, 0);
            int srch = u8(b, 1);
            int type = u32(b, 2), creator = u32(b, 6);      // 0 matches any
            if ((srch & 0x80) != 0 || tcSearch == null) {
                tcSearch = new ArrayList<PalmDB>();
                List<PalmDB> all = new ArrayList<PalmDB>(mem.ram);
                all.addAll(mem.rom);
                for (PalmDB db : all)
                    if ((type == 0 || db.type == type) && (creator == 0 || db.creator == creator))
                        tcSearch.add(db);
            }
            found = tcSearch.isEmpty() ? null : tcSearch.remove(0);
        } else
            throw new DlpError(ERR_PARAM);
        if (found == null)
            throw new DlpError(ERR_NOT_FOUND);
        int index = found.rom ? mem.rom.indexOf(found) : mem.ram.indexOf(found);
        r.arg(0x20, new Out().u8(0).u8(0).u32((found.rom ? 0x10000 : 0x20000) + index)
            .u32(handleOf(found)).bytes(dbInfo(found, index).done()).done());
        if ((opt & 0x40) != 0) {
            int app = found.appInfo == null ? 0 : found.appInfo.length;
            int sort = found.sortInfo == null ? 0 : found.sortInfo.length;
            int data = found.dataBytes();
            r.arg(0x21, new Out().u32(found.count()).u32(78 + found.count() * 10 + app + sort + data)
                .u32(data).u32(app).u32(sort).u32(found.maxRecSize()).done());
        }
    }

    // ---------------------------------------------------------- databases

    int newHandle(PalmDB db, int mode) throws DlpError {
        if (open.size() >= MAX_OPEN)
            throw new DlpError(ERR_TOO_MANY_OPEN);
        int h = 1;
        while (open.containsKey(h))
            h++;
        OpenDb o = new OpenDb();
        o.db = db;
        o.mode = mode;
        open.put(h, o);
        return h;
    }

    void openDB(byte[] b, Reply r) throws DlpError {
        if (u8(b, 0) != 0)
            throw new DlpError(ERR_NOT_FOUND);
        PalmDB db = mem.find(cstr(b, 2));
        if (db == null)
            throw new DlpError(ERR_NOT_FOUND);
        r.arg(0x20, new byte[] { (byte) newHandle(db, u8(b, 1)) });
    }

    void createDB(byte[] b, Reply r) throws DlpError, IOException {
        String name = cstr(b, 14);
        if (name.length() == 0 || name.length() > 31)
            throw new DlpError(ERR_PARAM);
        if (u8(b, 8) != 0)
            throw new DlpError(ERR_NOT_FOUND);
        if (mem.find(name) != null)
            throw new DlpError(ERR_EXISTS);
        PalmDB db = mem.create(name, u32(b, 0), u32(b, 4), u16(b, 10), u16(b, 12));
        mem.save(db);
        r.arg(0x20, new byte[] { (byte) newHandle(db, 0xC0) });
    }

    void close(int h, int opt) throws IOException {
        OpenDb o = open.remove(h);
        if (o == null)
            return;
        if ((opt & 0x80) != 0 && !o.db.rom) {
            o.db.backedUp = now();
            o.db.dirty = true;
        }
        if (o.db.dirty)
            mem.save(o.db);
    }

    void closeDB(Map<Integer, byte[]> a) throws DlpError, IOException {
        if (a.containsKey(0x20)) {
            db(a.get(0x20)[0]);
            close(u8(a.get(0x20), 0), 0);
        } else if (a.containsKey(0x21) && a.get(0x21).length > 0) {
            byte[] b = a.get(0x21);
            db(b[0]);
            close(u8(b, 0), u8(b, 1));
        } else if (a.containsKey(0x21)) {
            for (Integer h : new ArrayList<Integer>(open.keySet()))
                close(h, 0);
        } else
            throw new DlpError(ERR_PARAM);
    }

    void deleteDB(byte[] b) throws DlpError {
        if (u8(b, 0) != 0)
            throw new DlpError(ERR_NOT_FOUND);
        PalmDB db = mem.find(cstr(b, 2));
        if (db == null)
            throw new DlpError(ERR_NOT_FOUND);
        if (db.rom)
            throw new DlpError(ERR_READ_ONLY);
        if (isOpen(db))
            throw new DlpError(ERR_DB_OPEN);
        mem.delete(db);
    }

    /** Requested byte count: 0xFFFF (or more than there is) means to the end. */
    static int span(int size, int offset, int max) {
        return Math.max(0, Math.min(size - offset, max));
    }

    void readBlock(byte[] b, Reply r, boolean app) throws DlpError {
        PalmDB db = db(b[0]).db;
        byte[] block = app ? db.appInfo : db.sortInfo;
        if (block == null || block.length == 0)
            throw new DlpError(ERR_NOT_FOUND);
        int offset = u16(b, 2);
        int n = span(block.length, offset, u16(b, 4));
        r.arg(0x20, new Out().u16(n).bytes(block, Math.min(offset, block.length), n).done());
    }

    void writeBlock(byte[] b, boolean app) throws DlpError {
        PalmDB db = writable(db(b[0]));
        int size = u16(b, 2);
        byte[] block = size == 0 ? null : rest(b, 4, size);
        if (app)
            db.appInfo = block;
        else
            db.sortInfo = block;
        db.touch();
    }

    // ------------------------------------------------------------ records

    static int wireAttr(PalmDB.Rec rec) {
        return rec.attr & 0xF8;
    }

    void recordReply(Reply r, PalmDB.Rec rec, int index, int offset, int max) {
        int n = span(rec.data.length, offset, max);
        r.arg(0x20, new Out().u32(rec.id).u16(index).u16(rec.data.length).u8(wireAttr(rec)).u8(rec.cat)
            .bytes(rec.data, Math.min(offset, rec.data.length), n).done());
    }

    PalmDB recordDb(OpenDb o) throws DlpError {
        if (o.db.isResource())
            throw new DlpError(ERR_NOT_FOUND);
        return o.db;
    }

    void readRecord(Map<Integer, byte[]> a, Reply r) throws DlpError {
        if (a.containsKey(0x21)) {              // by index
            byte[] b = a.get(0x21);
            PalmDB db = recordDb(db(b[0]));
            int index = u16(b, 2);
            if (index >= db.records.size())
                throw new DlpError(ERR_NOT_FOUND);
            recordReply(r, db.records.get(index), index, u16(b, 4), u16(b, 6));
        } else {                                // by id
            byte[] b = need(a, 0x20);
            PalmDB db = recordDb(db(b[0]));
            PalmDB.Rec rec = db.findRecord(u32(b, 2));
            if (rec == null)
                throw new DlpError(ERR_NOT_FOUND);
            recordReply(r, rec, db.records.indexOf(rec), u16(b, 6), u16(b, 8));
        }
    }

    /** ReadNextModifiedRec (category -1), ReadNextRecInCategory, ReadNextModifiedRecInCategory. */
    void readNext(byte[] b, Reply r, int category, boolean modifiedOnly) throws DlpError {
        OpenDb o = db(b[0]);
        PalmDB db = recordDb(o);
        while (o.cursor < db.records.size()) {
            int index = o.cursor++;
            PalmDB.Rec rec = db.records.get(index);
            if (modifiedOnly && (rec.attr & 0x40) == 0)
                continue;
            if (category >= 0 && (rec.cat != category || (rec.attr & 0x80) != 0))
                continue;
            recordReply(r, rec, index, 0, 0xFFFF);
            return;
        }
        throw new DlpError(ERR_NOT_FOUND);
    }

    void writeRecord(byte[] b, Reply r) throws DlpError {
        PalmDB db = writable(db(b[0]));
        if (db.isResource())
            throw new DlpError(ERR_PARAM);
        int id = u32(b, 2) & 0xFFFFFF;
        PalmDB.Rec rec = id == 0 ? null : db.findRecord(id);
        if (rec == null) {
            rec = new PalmDB.Rec();
            rec.id = id == 0 ? db.newRecordId() : id;
            db.records.add(rec);
        }
        rec.attr = u8(b, 6) & 0xD8;
        rec.cat = u8(b, 7) & 0x0F;
        rec.data = rest(b, 8, b.length);
        if ((rec.attr & 0x80) != 0 && rec.data.length > 0)
            rec.attr |= 0x08;           // deleted but keeping its data: archived
        db.touch();
        r.arg(0x20, new Out().u32(rec.id).done());
    }

    void deleteRecord(byte[] b) throws DlpError {
        PalmDB db = writable(db(b[0]));
        int flags = u8(b, 1);
        if ((flags & 0x80) != 0)
            db.records.clear();
        else if ((flags & 0x40) != 0) {
            int cat = u32(b, 2) & 0x0F;
            for (int i = db.records.size() - 1; i >= 0; i--)
                if (db.records.get(i).cat == cat)
                    db.records.remove(i);
        } else {
            PalmDB.Rec rec = db.findRecord(u32(b, 2));
            if (rec == null)
                throw new DlpError(ERR_NOT_FOUND);
            db.records.remove(rec);
        }
        db.touch();
    }

    void cleanUp(byte[] b) throws DlpError {
        PalmDB db = writable(db(b[0]));
        for (int i = db.records.size() - 1; i >= 0; i--)
            if ((db.records.get(i).attr & 0x80) != 0)
                db.records.remove(i);
        db.touch();
    }

    void resetSyncFlags(byte[] b) throws DlpError {
        PalmDB db = writable(db(b[0]));
        for (PalmDB.Rec rec : db.records)
            rec.attr &= ~0x40;
        db.flags &= ~0x0004;
        db.backedUp = now();
        db.dirty = true;
    }

    void moveCategory(byte[] b) throws DlpError {
        PalmDB db = writable(db(b[0]));
        int from = u8(b, 1) & 0x0F, to = u8(b, 2) & 0x0F;
        for (PalmDB.Rec rec : db.records)
            if (rec.cat == from) {
                rec.cat = to;
                rec.attr |= 0x40;
            }
        db.touch();
    }

    void readRecordIDList(byte[] b, Reply r) throws DlpError {
        PalmDB db = recordDb(db(b[0]));
        int start = u16(b, 2), max = u16(b, 4);
        Out ids = new Out();
        int n = 0;
        for (int i = start; i < db.records.size() && n < max && n < 500; i++, n++)
            ids.u32(db.records.get(i).id);
        if (n == 0 && start >= db.records.size() && start > 0)
            throw new DlpError(ERR_NOT_FOUND);
        r.arg(0x20, new Out().u16(n).bytes(ids.done()).done());
    }

    // ---------------------------------------------------------- resources

    void readResource(Map<Integer, byte[]> a, Reply r) throws DlpError {
        PalmDB db;
        int index, offset, max;
        if (a.containsKey(0x20)) {              // by index
            byte[] b = a.get(0x20);
            db = db(b[0]).db;
            index = u16(b, 2);
            offset = u16(b, 4);
            max = u16(b, 6);
        } else {                                // by type and id
            byte[] b = need(a, 0x21);
            db = db(b[0]).db;
            int type = u32(b, 2), id = u16(b, 6);
            index = -1;
            for (int i = 0; i < db.resources.size(); i++)
                if (db.resources.get(i).type == type && db.resources.get(i).id == id)
                    index = i;
            offset = u16(b, 8);
            max = u16(b, 10);
        }
        if (!db.isResource() || index < 0 || index >= db.resources.size())
            throw new DlpError(ERR_NOT_FOUND);
        PalmDB.Res res = db.resources.get(index);
        int n = span(res.data.length, offset, max);
        r.arg(0x20, new Out().u32(res.type).u16(res.id).u16(index).u16(res.data.length)
            .bytes(res.data, Math.min(offset, res.data.length), n).done());
    }

    void writeResource(byte[] b) throws DlpError {
        PalmDB db = writable(db(b[0]));
        if (!db.isResource())
            throw new DlpError(ERR_PARAM);
        int type = u32(b, 2), id = u16(b, 6), size = u16(b, 8);
        PalmDB.Res res = null;
        for (PalmDB.Res x : db.resources)
            if (x.type == type && x.id == id)
                res = x;
        if (res == null) {
            res = new PalmDB.Res();
            res.type = type;
            res.id = id;
            db.resources.add(res);
        }
        res.data = rest(b, 10, size);
        db.touch();
    }

    void deleteResource(byte[] b) throws DlpError {
        PalmDB db = writable(db(b[0]));
        if ((u8(b, 1) & 0x80) != 0)
            db.resources.clear();
        else {
            int type = u32(b, 2), id = u16(b, 6);
            PalmDB.Res res = null;
            for (PalmDB.Res x : db.resources)
                if (x.type == type && x.id == id)
                    res = x;
            if (res == null)
                throw new DlpError(ERR_NOT_FOUND);
            db.resources.remove(res);
        }
        db.touch();
    }

    // -------------------------------------------------------------- other

    boolean hasApplication(int creator) {
        for (PalmDB db : mem.rom)
            if (db.creator == creator)
                return true;
        for (PalmDB db : mem.ram)
            if (db.creator == creator && db.type == PalmDB.fourCC("appl"))
                return true;
        return false;
    }

    /** No application here runs: a known one is called and returns result 0 with no data. */
    void callApplication(Map<Integer, byte[]> a, Reply r) throws DlpError {
        if (a.containsKey(0x20)) {              // old form: creator, action, param size, params
            byte[] b = a.get(0x20);
            if (!hasApplication(u32(b, 0)))
                throw new DlpError(ERR_NOT_FOUND);
            // The reply always gives result 0 and no data, unlike a real handheld, which launches
            // the application with the action code and returns that application's own result and
            // reply data.
            r.arg(0x20, new Out().u16(u16(b, 4)).u16(0).u16(0).done());
        } else {                                // new form: creator, type, action, param size ...
            byte[] b = need(a, 0x21);
            if (!hasApplication(u32(b, 0)))
                throw new DlpError(ERR_NOT_FOUND);
            r.arg(0x20, new Out().u32(0).u32(0).u32(0).u32(0).done());
        }
    }

    void addLogEntry(byte[] b) {
        mem.appendLog(cstr(b, 0));
    }

    void endOfSync(Map<Integer, byte[]> a) throws IOException {
        int status = a.containsKey(0x20) ? u16(a.get(0x20), 0) : 0;
        if (status == 0)
            mem.set("user.successfulSyncDate", Long.toString(now()));
        for (Integer h : new ArrayList<Integer>(open.keySet()))
            close(h, 0);
        mem.saveAll();
        endOfSync = true;
    }

    String prefKey(int creator, int id, boolean saved) {
        return "pref." + (saved ? "saved." : "unsaved.") + Integer.toHexString(creator) + "." + id;
    }

    void readAppPreference(byte[] b, Reply r) throws DlpError {
        int creator = u32(b, 0), id = u16(b, 4), req = u16(b, 6);
        String v = mem.get(prefKey(creator, id, (u8(b, 8) & 0x80) != 0), null);
        if (v == null)
            throw new DlpError(ERR_NOT_FOUND);
        int colon = v.indexOf(':');
        int version = Integer.parseInt(v.substring(0, colon));
        byte[] data = unhex(v.substring(colon + 1));
        int n = Math.min(req, data.length);
        r.arg(0x20, new Out().u16(version).u16(data.length).u16(n).bytes(data, 0, n).done());
    }

    void writeAppPreference(byte[] b) throws IOException {
        int creator = u32(b, 0), id = u16(b, 4), version = u16(b, 6), size = u16(b, 8);
        byte[] data = rest(b, 12, size);
        mem.set(prefKey(creator, id, (u8(b, 10) & 0x80) != 0), version + ":" + hex(data));
        mem.saveProps();
    }

    void readNetSyncInfo(Reply r) {
        byte[] name = (mem.get("netsync.hostName", "") + "\0").getBytes(StandardCharsets.ISO_8859_1);
        byte[] addr = (mem.get("netsync.hostAddress", "") + "\0").getBytes(StandardCharsets.ISO_8859_1);
        byte[] mask = (mem.get("netsync.hostMask", "") + "\0").getBytes(StandardCharsets.ISO_8859_1);
        r.arg(0x20, new Out().u8((int) mem.getLong("netsync.lanSync", 0)).u8(0).u32(0).u32(0).u32(0).u32(0)
            .u16(name.length).u16(addr.length).u16(mask.length).bytes(name).bytes(addr).bytes(mask).done());
    }

    void writeNetSyncInfo(byte[] b) throws IOException {
        int mod = u8(b, 0);
        int nameLen = u16(b, 18), addrLen = u16(b, 20), maskLen = u16(b, 22);
        if ((mod & 0x80) != 0)
            mem.set("netsync.lanSync", Integer.toString(u8(b, 1)));
        if ((mod & 0x40) != 0)
            mem.set("netsync.hostName", cstr(rest(b, 24, nameLen), 0));
        if ((mod & 0x20) != 0)
            mem.set("netsync.hostAddress", cstr(rest(b, 24 + nameLen, addrLen), 0));
        if ((mod & 0x10) != 0)
            mem.set("netsync.hostMask", cstr(rest(b, 24 + nameLen + addrLen, maskLen), 0));
        mem.saveProps();
    }

    void readFeature(byte[] b, Reply r) throws DlpError {
        int creator = u32(b, 0), num = u16(b, 4);
        // This stub knows only the ROM version feature, unlike a real handheld, which answers for
        // any feature registered with its Feature Manager.
        if (creator == PalmDB.fourCC("psys") && num == 1)       // sysFtrNumROMVersion
            r.arg(0x20, new Out().u32(ROM_VERSION).done());
        else
            throw new DlpError(ERR_NOT_FOUND);
    }

    static String hex(byte[] d) {
        StringBuilder s = new StringBuilder();
        for (byte x : d)
            s.append(String.format("%02x", x & 0xFF));
        return s.toString();
    }

    static byte[] unhex(String s) {
        byte[] d = new byte[s.length() / 2];
        for (int i = 0; i < d.length; i++)
            d[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return d;
    }

    /** Closes what is left open (the PC went away) and saves. */
    public void abandon() {
        try {
            for (Integer h : new ArrayList<Integer>(open.keySet()))
                close(h, 0);
            mem.saveAll();
        } catch (IOException e) {
            System.err.println("[handheld] cannot save: " + e);
        }
    }
}
