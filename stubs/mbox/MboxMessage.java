/*
 * Stands in for JavaMail's "mbox" store provider: one message of a Unix
 * mailbox file (see MboxFolder), parsed as a MIME message. Its flags come
 * from the Status:/X-Status: headers; changing them marks the folder for
 * writing back when it is closed.
 */
package mbox;

import java.io.InputStream;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

public class MboxMessage extends MimeMessage {

    final String envelope;      // the "From sender date" line

    MboxMessage(MboxFolder folder, String envelope, InputStream text, int msgnum) throws MessagingException {
        super(folder, text, msgnum);
        this.envelope = envelope;
        String status = getHeader("Status", "");
        String xstatus = getHeader("X-Status", "");
        if (status != null && status.indexOf('R') >= 0)
            flags.add(Flags.Flag.SEEN);
        if (status == null || status.indexOf('O') < 0)
            flags.add(Flags.Flag.RECENT);
        if (xstatus != null) {
            if (xstatus.indexOf('D') >= 0)
                flags.add(Flags.Flag.DELETED);
            if (xstatus.indexOf('A') >= 0)
                flags.add(Flags.Flag.ANSWERED);
            if (xstatus.indexOf('F') >= 0)
                flags.add(Flags.Flag.FLAGGED);
        }
    }

    public synchronized void setFlags(Flags flag, boolean set) throws MessagingException {
        super.setFlags(flag, set);
        ((MboxFolder) folder).changed = true;
    }

    byte[] body() {
        return content == null ? new byte[0] : content;
    }

    void renumber(int msgnum) {
        setMessageNumber(msgnum);
    }

    void expunged() {
        setExpunged(true);
    }
}
