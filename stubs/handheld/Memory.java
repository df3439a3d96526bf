/*
 * Stands in for a Palm handheld in its cradle: the handheld's memory, kept
 * in a folder. Its RAM databases are standard Palm .pdb/.prc files there;
 * the user info, clock offset, preferences and network sync settings are
 * in handheld.properties; the sync log the PC writes is appended to
 * synclog.txt. The built-in applications are in ROM (not in the folder).
 * An empty folder starts as a new handheld: the built-in applications and
 * their empty databases, no user.
 */
package handheld;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Memory {

    final File dir;
    final List<PalmDB> rom = new ArrayList<PalmDB>();
    final List<PalmDB> ram = new ArrayList<PalmDB>();
    final Properties props = new Properties();
    final File propsFile;

    /** Built-in applications: name, creator, the database each keeps its data in. */
    static final String[][] BUILT_IN = {
        { "Memo Pad", "memo", "MemoDB" },
        { "Address Book", "addr", "AddressDB" },
        { "Date Book", "date", "DatebookDB" },
        { "Mail", "mail", "MailDB" },
        { "To Do List", "todo", "ToDoDB" },
    };

    public Memory(File dir) throws IOException {
        this.dir = dir;
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException("cannot make " + dir);
        propsFile = new File(dir, "handheld.properties");
        long romDate = System.currentTimeMillis();
        for (String[] app : BUILT_IN) {
            PalmDB db = new PalmDB();
            db.name = app[0];
            db.type = PalmDB.fourCC("appl");
            db.creator = PalmDB.fourCC(app[1]);
            db.flags = PalmDB.RES_DB | PalmDB.READ_ONLY;
            db.version = 1;
            db.created = db.modified = romDate;
            db.rom = true;
            PalmDB.Res code = new PalmDB.Res();
            code.type = PalmDB.fourCC("code");
            code.id = 1;
            code.data = new byte[] { 0x4E, 0x75 };   // rts
            db.resources.add(code);
            rom.add(db);
        }
        boolean fresh = !propsFile.exists();
        if (!fresh) {
            InputStream in = new FileInputStream(propsFile);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        }
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (n.endsWith(".pdb") || n.endsWith(".prc"))
                ram.add(PalmDB.read(f));
        }
        if (fresh && ram.isEmpty()) {
            for (String[] app : BUILT_IN) {
                PalmDB db = create(app[2], PalmDB.fourCC(app[1]), PalmDB.fourCC("DATA"), PalmDB.BACKUP, 0);
                db.appInfo = defaultAppInfo(app[1]);
                save(db);
            }
        }
        if (fresh)
            saveProps();
    }

    // ------------------------------------------------------------ databases

    public PalmDB find(String name) {
        for (PalmDB db : ram)
            if (db.name.equals(name))
                return db;
        for (PalmDB db : rom)
            if (db.name.equals(name))
                return db;
        return null;
    }

    public PalmDB create(String name, int creator, int type, int flags, int version) {
        PalmDB db = new PalmDB();
        db.name = name;
        db.creator = creator;
        db.type = type;
        db.flags = flags & ~PalmDB.OPEN;
        db.version = version;
        db.created = db.modified = System.currentTimeMillis();
        db.dirty = true;
        ram.add(db);
        return db;
    }

    public void delete(PalmDB db) {
        ram.remove(db);
        if (db.file != null)
            db.file.delete();
    }

    public void save(PalmDB db) throws IOException {
        if (db.rom)
            return;
        File f = db.file;
        if (f == null) {
            String base = db.name.replaceAll("[^A-Za-z0-9 ._-]", "_");
            if (base.startsWith("."))
                base = "_" + base;
            String ext = db.isResource() ? ".prc" : ".pdb";
            f = new File(dir, base + ext);
            for (int i = 2; f.exists(); i++)
                f = new File(dir, base + "-" + i + ext);
        }
        db.write(f);
    }

    public void saveAll() throws IOException {
        for (PalmDB db : ram)
            if (db.dirty || db.file == null)
                save(db);
        saveProps();
    }

    /** The standard category block: renamed flags u16, 16 names of 16 bytes, 16 ids, last unique id, pad. */
    static byte[] categoryBlock(String... names) {
        byte[] b = new byte[2 + 16 * 16 + 16 + 2];
        for (int i = 0; i < names.length; i++) {
            byte[] n = names[i].getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(n, 0, b, 2 + i * 16, Math.min(15, n.length));
            b[2 + 256 + i] = (byte) i;
        }
        b[2 + 256 + 16] = (byte) 15;
        return b;
    }

    static byte[] defaultAppInfo(String creator) {
        byte[] cats, rest;
        if (creator.equals("memo")) {
            cats = categoryBlock("Unfiled", "Business", "Personal");
            rest = new byte[4];                              // reserved u16, sort order, pad
        } else if (creator.equals("addr")) {
            cats = categoryBlock("Unfiled", "Business", "Personal", "QuickList");
            String[] labels = { "Last name", "First name", "Company", "Work", "Home", "Fax", "Other",
                "E-mail", "Address", "City", "State", "Zip Code", "Country", "Title", "Custom 1",
                "Custom 2", "Custom 3", "Custom 4", "Note", "Main", "Pager", "Mobile" };
            rest = new byte[4 + 22 * 16 + 4];                 // dirty labels u32, labels, country, sort, pad
            for (int i = 0; i < labels.length; i++) {
                byte[] l = labels[i].getBytes(StandardCharsets.ISO_8859_1);
                System.arraycopy(l, 0, rest, 4 + i * 16, l.length);
            }
        } else if (creator.equals("date")) {
            cats = categoryBlock("Unfiled");
            rest = new byte[2];                              // start of week, pad
        } else if (creator.equals("mail")) {
            cats = categoryBlock("Inbox", "Outbox", "Deleted", "Filed", "Draft");
            rest = new byte[12];                             // dirty, sort, pad, unsent id, signature offset
        } else {
            cats = categoryBlock("Unfiled", "Business", "Personal");
            rest = new byte[4];                              // dirty u16, sort by priority, pad
        }
        byte[] b = new byte[cats.length + rest.length];
        System.arraycopy(cats, 0, b, 0, cats.length);
        System.arraycopy(rest, 0, b, cats.length, rest.length);
        return b;
    }

    // ---------------------------------------------------------- properties

    public String get(String key, String def) {
        return props.getProperty(key, def);
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(props.getProperty(key, Long.toString(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void set(String key, String value) {
        if (value == null)
            props.remove(key);
        else
            props.setProperty(key, value);
    }

    public void saveProps() throws IOException {
        OutputStream out = new FileOutputStream(propsFile);
        try {
            props.store(out, "Palm handheld stand-in: user info and settings");
        } finally {
            out.close();
        }
    }

    public void appendLog(String text) {
        try {
            FileWriter w = new FileWriter(new File(dir, "synclog.txt"), true);
            try {
                w.write(text);
                if (!text.endsWith("\n"))
                    w.write("\n");
            } finally {
                w.close();
            }
        } catch (IOException e) {
            // the log is only for show
        }
    }
}
