/*
 * Stands in for JavaMail's "mbox" store provider (Sun's local mailbox
 * store, which no package registry serves). MailSync's local mailbox mode
 * asks the session for the "mbox" store and opens the folder named by the
 * configured path (default /var/mail/<user>). This store is registered in
 * META-INF/javamail.providers; it needs no login: a folder is a Unix mailbox
 * file (see MboxFolder).
 */
package mbox;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

public class MboxStore extends Store {

    public MboxStore(Session session, URLName url) {
        super(session, url);
    }

    /** A local file needs no server and no password. */
    protected boolean protocolConnect(String host, int port, String user, String password) {
        return true;
    }

    public Folder getDefaultFolder() throws MessagingException {
        checkConnected();
        return new MboxFolder(this, null);
    }

    public Folder getFolder(String name) throws MessagingException {
        checkConnected();
        return new MboxFolder(this, name);
    }

    public Folder getFolder(URLName url) throws MessagingException {
        return getFolder(url.getFile());
    }

    private void checkConnected() {
        if (!isConnected())
            throw new IllegalStateException("not connected");
    }
}
