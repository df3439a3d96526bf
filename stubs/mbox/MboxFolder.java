/*
 * Stands in for JavaMail's "mbox" store provider: one folder is one Unix
 * mailbox file (messages each start with a "From " line after a blank line;
 * body lines starting with ">*From " carry one more '>'). Flags are kept in
 * the usual Status: (R = seen, O = old) and X-Status: (D = deleted,
 * A = answered, F = flagged) headers. Flag changes are written back to the
 * file when a folder opened READ_WRITE is closed; deleted messages are
 * removed from it by expunge() or close(true). A relative name is taken
 * from the user's home directory. The default folder ("") only holds
 * folders.
 */
package mbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderNotFoundException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.mail.event.ConnectionEvent;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MboxFolder extends Folder {

    private final String name;      // null for the default folder
    private final File file;
    private boolean open = false;
    private List<MboxMessage> messages;
    boolean changed = false;

    MboxFolder(Store store, String name) {
        super(store);
        this.name = name;
        if (name == null)
            file = null;
        else if (new File(name).isAbsolute())
            file = new File(name);
        else
            file = new File(System.getProperty("user.home"), name);
    }

    public String getName() {
        return name == null ? "" : file.getName();
    }

    public String getFullName() {
        return name == null ? "" : name;
    }

    public Folder getParent() throws MessagingException {
        return name == null ? null : new MboxFolder(store, null);
    }

    public boolean exists() {
        return name == null || file.isFile();
    }

    /**
     * This stub always returns no folders, unlike the mbox provider, which lists the mailbox files
     * and directories under the folder's directory.
     */
    public Folder[] list(String pattern) throws MessagingException {
        return new Folder[0];
    }

    public char getSeparator() {
        return '/';
    }

    public int getType() {
        return name == null ? HOLDS_FOLDERS : HOLDS_MESSAGES;
    }

    public boolean create(int type) throws MessagingException {
        if (name == null || (type & HOLDS_MESSAGES) == 0)
            return false;
        try {
            return file.isFile() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean hasNewMessages() {
        return false;
    }

    public Folder getFolder(String sub) throws MessagingException {
        return new MboxFolder(store, name == null ? sub : name + "/" + sub);
    }

    public boolean delete(boolean recurse) {
        return name != null && !open && file.delete();
    }

    public boolean renameTo(Folder f) {
        return name != null && !open && file.renameTo(new File(f.getFullName()));
    }

    public void open(int mode) throws MessagingException {
        if (open)
            throw new IllegalStateException("folder is open");
        if (name == null || !file.isFile())
            throw new FolderNotFoundException(this);
        if (mode == READ_WRITE && !file.canWrite())
            throw new MessagingException("cannot write " + file);
        messages = read();
        this.mode = mode;
        open = true;
        changed = false;
        notifyConnectionListeners(ConnectionEvent.OPENED);
    }

    public void close(boolean expunge) throws MessagingException {
        checkOpen();
        if (mode == READ_WRITE) {
            if (expunge)
                expunge();
            if (changed)
                write();
        }
        open = false;
        messages = null;
        notifyConnectionListeners(ConnectionEvent.CLOSED);
    }

    public boolean isOpen() {
        return open;
    }

    public Flags getPermanentFlags() {
        Flags f = new Flags();
        f.add(Flags.Flag.SEEN);
        f.add(Flags.Flag.DELETED);
        f.add(Flags.Flag.ANSWERED);
        f.add(Flags.Flag.FLAGGED);
        return f;
    }

    /** The number of messages; -1 while closed. */
    public int getMessageCount() {
        return open ? messages.size() : -1;
    }

    public Message getMessage(int msgnum) throws MessagingException {
        checkOpen();
        return messages.get(msgnum - 1);
    }

    /** Adds the messages at the end of the file. */
    public void appendMessages(Message[] msgs) throws MessagingException {
        if (!exists())
            throw new FolderNotFoundException(this);
        try {
            OutputStream out = new FileOutputStream(file, true);
            try {
                for (Message m : msgs) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    m.writeTo(data);
                    byte[] raw = data.toString("ISO-8859-1").replace("\r\n", "\n").getBytes(StandardCharsets.ISO_8859_1);
                    int split = headerEnd(raw, 0, raw.length);
                    StringBuilder head = new StringBuilder(new String(raw, 0, split < raw.length ? split - 1 : split, StandardCharsets.ISO_8859_1));
                    head.append(statusLines(m.getFlags())).append('\n');
                    writeMessage(out, envelope(m), head.toString(), raw, split, raw.length);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new MessagingException("cannot append to " + file, e);
        }
    }

    public Message[] expunge() throws MessagingException {
        checkOpen();
        List<MboxMessage> removed = new ArrayList<MboxMessage>();
        List<MboxMessage> kept = new ArrayList<MboxMessage>();
        for (MboxMessage m : messages) {
            if (m.isSet(Flags.Flag.DELETED)) {
                m.expunged();
                removed.add(m);
            } else {
                kept.add(m);
                m.renumber(kept.size());
            }
        }
        if (removed.isEmpty())
            return new Message[0];
        messages = kept;
        changed = true;
        Message[] gone = removed.toArray(new Message[removed.size()]);
        notifyMessageRemovedListeners(true, gone);
        return gone;
    }

    private void checkOpen() {
        if (!open)
            throw new IllegalStateException("folder is not open");
    }

    // ---- the file ----------------------------------------------------

    private static boolean isFromLine(byte[] b, int i) {
        return i + 5 <= b.length && b[i] == 'F' && b[i + 1] == 'r' && b[i + 2] == 'o'
            && b[i + 3] == 'm' && b[i + 4] == ' ';
    }

    private List<MboxMessage> read() throws MessagingException {
        byte[] b;
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0)
                    all.write(buf, 0, n);
                b = all.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new MessagingException("cannot read " + file, e);
        }
        // message starts: a "From " line at the start or after a blank line
        List<Integer> starts = new ArrayList<Integer>();
        for (int i = 0; i < b.length; i++) {
            if ((i == 0 || (i >= 2 && b[i - 1] == '\n' && b[i - 2] == '\n')) && isFromLine(b, i))
                starts.add(i);
        }
        List<MboxMessage> list = new ArrayList<MboxMessage>();
        for (int k = 0; k < starts.size(); k++) {
            int start = starts.get(k);
            int end = k + 1 < starts.size() ? starts.get(k + 1) - 1 : b.length;  // drop the blank separator line
            if (k + 1 == starts.size() && end >= 2 && b[end - 1] == '\n' && b[end - 2] == '\n')
                end--;
            int eol = start;
            while (eol < end && b[eol] != '\n')
                eol++;
            String envelope = new String(b, start, eol - start, StandardCharsets.ISO_8859_1);
            byte[] text = unescape(b, Math.min(eol + 1, end), end);
            MboxMessage m = new MboxMessage(this, envelope, new ByteArrayInputStream(text), list.size() + 1);
            list.add(m);
        }
        return list;
    }

    /** Removes one '>' from body lines that start with ">*From ". */
    private static byte[] unescape(byte[] b, int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(to - from);
        int i = from;
        while (i < to) {
            int j = i;
            while (j < to && b[j] == '>')
                j++;
            int skip = (j > i && isFromLine(b, j)) ? 1 : 0;
            int eol = i;
            while (eol < to && b[eol] != '\n')
                eol++;
            if (eol < to)
                eol++;
            out.write(b, i + skip, eol - i - skip);
            i = eol;
        }
        return out.toByteArray();
    }

    /** Offset just past the blank line that ends the header of a message. */
    private static int headerEnd(byte[] b, int from, int to) {
        for (int i = from; i < to; i++) {
            if (b[i] == '\n' && (i == from || b[i - 1] == '\n'))
                return i + 1;
        }
        return to;
    }

    private void write() throws MessagingException {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                for (MboxMessage m : messages) {
                    StringBuilder head = new StringBuilder();
                    Enumeration<?> lines = m.getAllHeaderLines();
                    while (lines.hasMoreElements()) {
                        String line = (String) lines.nextElement();
                        String lower = line.toLowerCase(Locale.ENGLISH);
                        if (lower.startsWith("status:") || lower.startsWith("x-status:"))
                            continue;
                        head.append(line.replace("\r\n", "\n")).append('\n');
                    }
                    head.append(statusLines(m.getFlags())).append('\n');
                    byte[] body = m.body();
                    writeMessage(out, m.envelope, head.toString(), body, 0, body.length);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new MessagingException("cannot write " + file, e);
        }
        changed = false;
    }

    private static String statusLines(Flags f) {
        String s = "Status: " + (f.contains(Flags.Flag.SEEN) ? "RO" : "O") + "\n";
        String x = (f.contains(Flags.Flag.DELETED) ? "D" : "")
            + (f.contains(Flags.Flag.ANSWERED) ? "A" : "")
            + (f.contains(Flags.Flag.FLAGGED) ? "F" : "");
        return x.length() > 0 ? s + "X-Status: " + x + "\n" : s;
    }

    /** Envelope line, header (ending with its blank line), escaped body, blank line. */
    private static void writeMessage(OutputStream out, String envelope, String head, byte[] body, int from, int to)
        throws IOException {
        out.write((envelope + "\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        int i = from;
        while (i < to) {
            int j = i;
            while (j < to && body[j] == '>')
                j++;
            if (isFromLine(body, j) && j + 5 <= to)
                out.write('>');
            int eol = i;
            while (eol < to && body[eol] != '\n')
                eol++;
            if (eol < to)
                eol++;
            out.write(body, i, eol - i);
            i = eol;
        }
        if (to > from && body[to - 1] != '\n')
            out.write('\n');
        out.write('\n');
    }

    private static String envelope(Message m) throws MessagingException {
        String sender = "MAILER-DAEMON";
        Address[] from = m.getFrom();
        if (from != null && from.length > 0 && from[0] instanceof InternetAddress)
            sender = ((InternetAddress) from[0]).getAddress();
        Date d = m.getSentDate() != null ? m.getSentDate() : new Date();
        return "From " + sender + " " + new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US).format(d);
    }
}
