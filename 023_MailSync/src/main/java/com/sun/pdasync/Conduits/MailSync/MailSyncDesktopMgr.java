/*
 * Connects through JavaMail to a desktop mail store, either IMAP or a local mbox, reads the
 * messages of one folder as filtered by the sync preferences, and then marks, deletes or looks up
 * single messages. It also builds outgoing messages from handheld records and sends them.
 * readRecords must run first, because it sets mailStore and mailFolder, which setMessageRead,
 * deleteMessage, matchMessage and closeInbox all use. The manager listens on the open folder: a
 * close or disconnect that closeInbox did not start sets mailboxInterrupt and is passed on to the
 * registered listeners, and the per-message methods then throw MAILBOX_DISCONNECT instead of only
 * logging. Failures reach callers as MailSyncException carrying one of its codes.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.util.Date;
import java.util.Vector;

import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderNotFoundException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.AndTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.NotTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SentDateTerm;
import javax.mail.search.SubjectTerm;

public class MailSyncDesktopMgr implements ConnectionListener {
    Session mailSession = null;
    Store mailStore = null;
    Folder mailFolder;
    Vector dtRecords;

    private MailSyncUI mailUI;
    private MailSyncProperties mailProps;
	
    Vector connectionListeners = null;
    /**
     * Set by handleConnectionEvent and cleared only by resetMailboxInterruptFlag; it decides
     * whether a failed per-message operation throws or is only logged.
     */
    boolean mailboxInterrupt = false;
    /**
     * Set by closeInbox and never cleared here, so once closeInbox has run, later connection
     * events no longer count as interruptions.
     */
    boolean closeInboxFlag = false;

    public MailSyncDesktopMgr(MailSyncUI mailUI, MailSyncProperties props) throws MailSyncException {
	this.mailUI = mailUI;
	this.mailProps = props;
        dtRecords = new Vector();

        // The session reads the system properties and gets an authenticator, so credentials are
        // asked for only when a store connects and not here.
        if (mailSession == null) {
            try {
		MailAuthenticator mailAuthenticator = new MailAuthenticator(this);
                mailSession =
                    Session.getDefaultInstance(System.getProperties(), mailAuthenticator);
            } catch (Exception e) {
                throw new MailSyncException(MailSyncException.OPEN_DT_MAIL_SESSION, e);
            } catch (Throwable t) {
                // A Throwable that is not an Exception cannot be passed to the constructor, so it
                // is wrapped without a cause.
                throw new MailSyncException(MailSyncException.OPEN_DT_MAIL_SESSION);
            }
        }

	connectionListeners = new Vector();
    }

    public void resetMailboxInterruptFlag() {
        mailboxInterrupt = false;
    }


    public boolean isMailboxInterrupted() {
	return mailboxInterrupt;
    }

    public synchronized void addMailboxConnectionListener(ConnectionListener l) {
	if (connectionListeners == null) {
	    connectionListeners = new Vector();
	}
	connectionListeners.addElement(l);
    }
    
    public synchronized void removeMailboxConnectionListener(ConnectionListener l) {
	if (connectionListeners != null) {
	    connectionListeners.removeElement(l);
	}
    }

    /**
     * Dispatches the event to each registered listener in the order they were added.
     */
    protected void notifyMailboxConnectionListeners(ConnectionEvent ce) {
	for (int i = 0; i < connectionListeners.size(); i++) {
	    ConnectionListener connectionListener = (ConnectionListener) (connectionListeners.elementAt(i));
	    ce.dispatch(connectionListener);
	}
    }
    
    public Message[] readRecords(String folderName, MailPref mailPref) throws MailSyncException {
	Message[] mailMsgs = null;

	// protocol 1: IMAP, otherwise local mbox
	if (mailProps.mailProtocol == 1) {
	    try {
		mailStore = mailSession.getStore("imap");
	    } catch (NoSuchProviderException e) {
		throw new MailSyncException(MailSyncException.ERR_NO_IMAP_PROVIDER, e);
	    }

            String serverName = mailProps.serverText;
            try {
                // User and password are null, so JavaMail gets the credentials from the session's
                // MailAuthenticator.
                mailStore.connect(mailProps.serverText, null, null);
            } catch (MessagingException me) {
                // retry only if the server changed during the failed attempt
                if (serverName.equals(mailProps.serverText)) {
                    // Authentication failures map to ERR_IMAP_AUTH and all other failures to
                    // ERR_CONNECT_IMAP; the retry below uses the same mapping and is attempted
                    // only once.
                    if (me instanceof AuthenticationFailedException) {
                        throw new MailSyncException(MailSyncException.ERR_IMAP_AUTH, me);
                    } else {
                        throw new MailSyncException(MailSyncException.ERR_CONNECT_IMAP, me);
                    }
                } else {
                    try {
                        mailStore.connect(mailProps.serverText, null, null);
                    } catch (MessagingException e) {
                        if (e instanceof AuthenticationFailedException) {
                            throw new MailSyncException(MailSyncException.ERR_IMAP_AUTH, e);
                        } else {
                            throw new MailSyncException(MailSyncException.ERR_CONNECT_IMAP, e);
                        }
                    }
                }
            }
	} else {
	    try {
		mailStore = mailSession.getStore("mbox");
	    } catch (NoSuchProviderException e) {
		throw new MailSyncException(MailSyncException.ERR_NO_MBOX_PROVIDER, e);
	    }

	    try {
		mailStore.connect();
	    } catch (MessagingException me) {
		throw new MailSyncException(MailSyncException.ERR_CONNECT_MBOX, me);
	    }
	}

	try {
	    // The default folder is the store root, and the named folder is looked up from it.
	    mailFolder = mailStore.getDefaultFolder();
	} catch (MessagingException me) {
	    throw new MailSyncException(MailSyncException.ERR_CONNECT_STORE, me);
	}

	if (mailFolder != null) {
	    try {
		mailFolder = mailFolder.getFolder(folderName);
	    } catch (MessagingException me) {
		throw new MailSyncException(MailSyncException.ERR_GET_FOLDER, me);
	    }

	    if (mailFolder != null) {
		try {
		    // Read-write access is needed because setMessageRead and deleteMessage change message
		    // flags.
		    mailFolder.open(Folder.READ_WRITE);
		} catch (MessagingException me) {
		    if (me instanceof FolderNotFoundException) {
			throw new MailSyncException(MailSyncException.ERR_FOLDER_NOTFOUND, me);
		    } else {
			throw new MailSyncException(MailSyncException.ERR_OPEN_FOLDER, me);
		    }
		}

		// The listener is added only after the open succeeds, so a failed open produces no
		// interruption events.
		mailFolder.addConnectionListener(this);

		try {
		    int msgCount = mailFolder.getMessageCount();

		    // For an empty folder mailMsgs stays null rather than an empty array, and callers get
		    // null.
		    if (msgCount != 0) {
			Flags deleteFlag = new Flags(Flags.Flag.DELETED);			
			// Every branch either uses this term or ANDs with it, so messages already flagged
			// DELETED are never returned.
			FlagTerm deleteTerm = new FlagTerm(deleteFlag, false);		    
			
			SearchTerm folderSearchTerm;
			
			// Sync type 3 returns only unread messages, type 2 applies the To/From/Subject
			// filters, and any other value returns all non-deleted messages.
			int mailSyncType = MailPref.getSyncType();
			if (mailSyncType == 3) {
			    // retrieve unread messages only
			    Flags readFlag = new Flags(Flags.Flag.SEEN);			    
			    FlagTerm readTerm = new FlagTerm(readFlag, false);
			    
			    folderSearchTerm = new AndTerm(deleteTerm, readTerm);
			} else if (mailSyncType == 2) {
			    // retrieve messages based on filters
			    
			    // first, determine if filters should be applied
			    // (include or exclude), then create multiple term
			    // search 
			    int filterType = MailPref.getFilterType();
			    // nterm counts the non-empty filters so the array is sized exactly, and empty
			    // strings become null so the fill loop tests only for null; for example, To "",
			    // From "bob" and Subject "x" give nterm 2 and the array {FromStringTerm,
			    // SubjectTerm}.
			    int nterm = 0;
			    String filterTo = MailPref.getFilterTo();
			    if (filterTo != null && filterTo.length() > 0) {
				nterm++;
			    } else { 
				filterTo = null;
			    }

			    String filterFrom = MailPref.getFilterFrom();
			    if (filterFrom != null && filterFrom.length() > 0) {
				nterm++;
			    } else {
				filterFrom = null;
			    }
    
			    String filterSubject = MailPref.getFilterSubject();
			    if (filterSubject != null && filterSubject.length() > 0) {
				nterm++;
			    } else {
				filterSubject = null;
			    }
			    
			    if (nterm > 0) {
				SearchTerm[] searchTerms = new SearchTerm[nterm];
				int i = 0;
				if (filterTo != null) {
				    searchTerms[i] = new RecipientStringTerm(Message.RecipientType.TO, filterTo);
				    i++;
				}

				if (filterFrom != null) {
				    searchTerms[i] = new FromStringTerm(filterFrom);
				    i++;
				}

				if (filterSubject != null) {
				    searchTerms[i] = new SubjectTerm(filterSubject);
				    i++;
				}
				
				// All filters must match together; in exclude mode a message that matches only
				// some of them is still returned.
				AndTerm filterTerm = new AndTerm(searchTerms);
				
				if (filterType == 0) {
				    // exclude filtered messages
				    folderSearchTerm = new AndTerm(deleteTerm, new NotTerm(filterTerm));
				} else {
				    // include only filtered messages
				    folderSearchTerm = new AndTerm(deleteTerm, filterTerm);
				}
			    } else {
				// use original search term
				folderSearchTerm = deleteTerm;
			    }
			} else {
			    // retrieve all messages, original search term
			    folderSearchTerm = deleteTerm;
			}
			mailMsgs = mailFolder.search(folderSearchTerm);
		    }    
		} catch (MessagingException me) {
		    throw new MailSyncException(MailSyncException.ERR_READ_DT_RECS, me);
		}
	    }
	}

	int length = (mailMsgs == null) ? 0 : mailMsgs.length;
	MailSyncUtils.doDebug ("MailSyncDesktopMgr.readRecords: read "+length+" messages.");
	return mailMsgs; // null if the folder is empty or unavailable
    }

    public void setMessageRead(MailSyncLocalDBRec dtRecord) throws MailSyncException {
	// The desktop ID is used as the folder's message number, so it must refer to the folder opened
	// by the latest readRecords.
	int msgnum = dtRecord.getDesktopID();

	MailSyncUtils.doDebug ("setMessageRead: msgnum = "+msgnum);
    
	Message message = null;
	try {
	    message = mailFolder.getMessage(msgnum);
	    message.setFlag(Flags.Flag.SEEN, true);
	} catch (MessagingException me) {
	    // A failure after the folder connection dropped becomes MAILBOX_DISCONNECT; any other
	    // failure is only logged and the method returns normally.
	    if (mailboxInterrupt) {
		throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
	    } else {
		MailSyncUtils.doDebug ("setMessageRead: error "+me.toString());
	    }
	}
    }

    public void deleteMessage(MailSyncLocalDBRec dtRecord) throws MailSyncException {
	int msgnum = dtRecord.getDesktopID();

	MailSyncUtils.doDebug ("deleteMessage: msgnum = "+msgnum);
    
	Message message = null;
	try {
	    message = mailFolder.getMessage(msgnum);
	    // Only the DELETED flag is set; closeInbox closes the folder without expunging.
	    message.setFlag(Flags.Flag.DELETED, true);
	} catch (MessagingException me) {
	    if (mailboxInterrupt) {
		throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
            } else {
		MailSyncUtils.doDebug ("deleteMessage: error "+me.toString());	
	    }
        }
    }

    public Message matchMessage(MailSyncLocalDBRec dtRecord) throws MailSyncException {
	String msgID = dtRecord.getDesktopMsgID();

	MailSyncUtils.doDebug("matchMessage: msgID = "+msgID);
	Message message = null;
	try {
	    SearchTerm term = null;

	    // A stored Message-ID is used when present; otherwise the search ANDs together whichever
	    // of date, subject, sender and recipient are non-null.
	    if (msgID != null) {
		term = new MessageIDTerm(msgID);
	    } else {
		// no message id: match on date, subject, sender and recipient
		MailRecord hhRecord = dtRecord.getRecord();
		
		Date date = hhRecord.getDate();
		if (date != null) {
		    term = new SentDateTerm(ComparisonTerm.EQ, date);
		}
		
		String subject = hhRecord.getSubject();
		if (subject != null) {
		    if (term == null) {
			term = new SubjectTerm(subject);
		    } else {
			term = new AndTerm(term, new SubjectTerm(subject));
		    }
		}

		String from = hhRecord.getFrom();
		if (from != null) {
		    if (term != null) {
			term = new AndTerm(term, new FromStringTerm(from));
		    } else {
			term = new FromStringTerm(from);
		    }
		}

		String to = hhRecord.getTo();
		if (to != null) {
		    if (term != null) {
			term = new AndTerm(term, new RecipientStringTerm(Message.RecipientType.TO, to));
		    } else {
			term = new RecipientStringTerm(Message.RecipientType.TO, to);
		    }
		}
	    }

	    Message[] messages = mailFolder.search(term);
	    // Only the first match is returned, and the result is null when nothing matches or when a
	    // non-disconnect error occurs.
	    if (messages.length > 0) {
		message = messages[0];
	    }
		
	} catch (MessagingException me) {
	    if (mailboxInterrupt) {
	        throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
	    } else {
		MailSyncUtils.doDebug ("matchMessage: error "+me.toString());
		message = null;
	    }
	}

	return message;
    }

    public void closeInbox() throws MailSyncException {
	// Set before closing so that the closed event fired by our own folder close is not treated as
	// an interruption.
	closeInboxFlag = true;

	if (mailFolder != null) {
	    try {
		mailFolder.close(false);
	    } catch (MessagingException me) {
		// A folder that no longer exists is ignored here, so the store still gets closed.
		if (!(me instanceof FolderNotFoundException)) {
		    throw new MailSyncException(MailSyncException.ERR_CLOSE_FOLDER, me);
		} 
	    }

	    // The fields are cleared so that a second closeInbox call skips both closes.
	    mailFolder = null;
	    MailSyncUtils.doDebug("closeInbox: close folder.");
	}

	if (mailStore != null) {
	    try {
		mailStore.close();
	    } catch (MessagingException me) {
		throw new MailSyncException(MailSyncException.ERR_CLOSE_STORE, me);
	    }

	    mailStore = null;
	    MailSyncUtils.doDebug("closeInbox: close store");
	}
    }
    
    /**
     * Overwrites the record's own date and sender before converting it, so the caller's record is
     * changed.
     */
    public void sendMail(MailRecord hhRecord) throws MessagingException {
	// set date & from fields
	hhRecord.setDate(new Date());
	hhRecord.setFrom(SyncConstants.USER_NAME);	

	Message msg = convertHHToMsg(hhRecord);
	Transport.send(msg);
    }

    public Message convertHHToMsg(MailRecord hhRecord) throws MessagingException {
	MimeMessage msg = new MimeMessage(mailSession);
	msg.setSentDate(hhRecord.getDate());
	msg.setFlag(Flags.Flag.SEEN, hhRecord.getIsRead());
    // Both the subject and the body are encoded as ISO-8859-1.
    msg.setSubject(hhRecord.getSubject(), "ISO-8859-1");
    msg.setFrom(new InternetAddress(hhRecord.getFrom()));
	// InternetAddress.parse accepts a comma-separated list, so one To string can hold several
	// recipients; CC, BCC and Reply-To are set only when present.
	msg.setRecipients(Message.RecipientType.TO,
			  InternetAddress.parse(hhRecord.getTo()));

	String cc = hhRecord.getCc();
	if (cc != null) {
	    msg.setRecipients(Message.RecipientType.CC,
			     InternetAddress.parse(cc));
	}

	String bcc = hhRecord.getBcc();
	if (bcc != null) {
	    msg.setRecipients(Message.RecipientType.BCC,
			     InternetAddress.parse(bcc));
	}		
	
	String reply = hhRecord.getReplyTo();
	if (reply != null) {
	    msg.setReplyTo(InternetAddress.parse(reply));
	} 

	String text = hhRecord.getBody();
	// When the record asks for a signature, it is appended after one blank line.
	if (hhRecord.getIsSignature()) {
	    text = text + "\n\n";
	    text = text + MailPref.getSignature();
	}

	msg.setText(text, "ISO-8859-1");
	return msg;
    }

    /**
     * Matches the name case-insensitively: INBOX, OUTBOX, DELETE, FILED and DRAFT give 0 to 4, and
     * any other name gives -1 (for example, "Inbox" gives 0).
     */
    private int getCategoryID(String folderName) {
	int id;

	if (folderName.equalsIgnoreCase ("INBOX")) {
	    id = 0;
	} else if (folderName.equalsIgnoreCase ("OUTBOX")) {
	    id = 1;
	} else if (folderName.equalsIgnoreCase ("DELETE")) {
	    id = 2;
	} else if (folderName.equalsIgnoreCase ("FILED")) {
	    id = 3;
	} else if (folderName.equalsIgnoreCase("DRAFT")) {
	    id = 4;
	} else {
	    id = -1;
	}

	return id;
    }

    /**
     * Open events are ignored; only closes and disconnects can interrupt a sync.
     */
    public void opened(ConnectionEvent ce) {
    }

    public void disconnected(ConnectionEvent ce) {
	handleConnectionEvent(ce);
    }

    public void closed(ConnectionEvent ce) {
	handleConnectionEvent(ce);
    }

    private void handleConnectionEvent(ConnectionEvent ce) {
	if (!closeInboxFlag) {
	    mailboxInterrupt = true;
	    notifyMailboxConnectionListeners(ce);
	}
    }

    /**
     * Supplies credentials from the UI; if the UI holds none, it shows the login dialog and asks
     * once more, so the result can still be null.
     */
    private static final class MailAuthenticator extends Authenticator {
	private final MailSyncDesktopMgr mgr;

	public MailAuthenticator(MailSyncDesktopMgr mgr) {
	    this.mgr = mgr;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
	    PasswordAuthentication auth =
		mgr.mailUI.getPasswordAuthentication();
	    if (auth == null) {
		mgr.mailUI.showLogin();
		auth = mgr.mailUI.getPasswordAuthentication();
	    }
	    return auth;
	}
    }
	
}
