/*
 * Reads and updates the desktop mailbox through JavaMail for the handheld mail sync, and sends
 * handheld-composed mail from the desktop. The constructor builds one Session whose authenticator
 * asks the UI for credentials. readRecords then connects a Store (IMAP or local mbox) and opens
 * the named folder read-write, keeping both in fields. setMessageRead, deleteMessage and
 * matchMessage work on that open folder, so they need a prior readRecords, and closeInbox releases
 * folder and store at the end. The class also listens to the folder's connection events: an
 * unexpected close sets mailboxInterrupt, which turns later folder errors into MAILBOX_DISCONNECT,
 * and the event is forwarded to registered listeners.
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

/**
 * Registers itself as a ConnectionListener on the opened folder so that closure or disconnection
 * reaches handleConnectionEvent.
 */
public class MailSyncDesktopMgr
                implements ConnectionListener {

    /**
     * Session, store and folder are shared state: readRecords sets them, the message methods use
     * mailFolder, and closeInbox clears folder and store back to null.
     */
    Session                    mailSession = null;
    Store                      mailStore   = null;
    Folder                     mailFolder;
    Vector                     dtRecords;

    private MailSyncUI         mailUI;
    private MailSyncProperties mailProps;
    
    /**
     * Receivers of forwarded mailbox connection events; created in the constructor and also lazily
     * in addMailboxConnectionListener.
     */
    Vector
        connectionListeners = null;

    /**
     * mailboxInterrupt records an unexpected folder close or disconnect; closeInboxFlag is raised
     * by closeInbox so that the close it causes is not mistaken for one.
     */
    boolean
        mailboxInterrupt    = false,
        closeInboxFlag      = false;
	

    //----------------------------------------------------------------------
    public
    MailSyncDesktopMgr(MailSyncUI ui, MailSyncProperties props) 
        throws MailSyncException
    {
        mailUI    = ui;
        mailProps = props;
        dtRecords    = new Vector();

        if (mailSession == null) {
            try {
                MailAuthenticator auth = new MailAuthenticator();
                // Session properties come from the JVM system properties. The authenticator is
                // consulted only when a service needs credentials, e.g. an IMAP connect made with
                // null user and password.
                mailSession = Session.getInstance(System.getProperties(), auth);
            }
            catch(Exception ex) {
                throw new MailSyncException(MailSyncException.OPEN_DT_MAIL_SESSION, ex);
            }
            catch (Throwable ex) {
                // Errors that are not Exceptions cannot be stored in the error field, so they are
                // reported with the code alone.
                throw new MailSyncException(MailSyncException.OPEN_DT_MAIL_SESSION);
            }
        } 
        
        connectionListeners = new Vector();
    }


    //======================================================================
    public void
    resetMailboxInterruptFlag() 
    {
        // Clears the interrupt state so that a later sync is not failed by an earlier
        // disconnection.
        mailboxInterrupt = false;
    }


    //----------------------------------------------------------------------
    public boolean
    isMailboxInterrupted()
    {
        return mailboxInterrupt;
    }
    

    //----------------------------------------------------------------------
    public synchronized void 
    addMailboxConnectionListener(ConnectionListener listener) 
    {
        if (connectionListeners == null) {
            connectionListeners = new Vector();
        }
        // Duplicates are not filtered, so a listener added twice is notified twice per event.
        connectionListeners.addElement(listener);
    }  


    //----------------------------------------------------------------------
    public synchronized void 
    removeMailboxConnectionListener(ConnectionListener listener) 
    {
        if (connectionListeners != null) {
            connectionListeners.removeElement(listener);
        }
    }  


    //----------------------------------------------------------------------
    protected void 
    notifyMailboxConnectionListeners(ConnectionEvent e) 
    {
        ConnectionListener listener = null;

        for (int i=0; i<connectionListeners.size(); i++) {
            listener = (ConnectionListener)connectionListeners.elementAt(i);
            // ConnectionEvent.dispatch calls opened, disconnected or closed on each listener
            // according to the event type.
            e.dispatch(listener);
         }
    }


    //----------------------------------------------------------------------
    public Message[]
    readRecords(String folderName, MailPref mailPref)
        throws MailSyncException
    {
        Message[]
            mailMsgs = null;
        
        // Protocol value 1 selects an IMAP store on the configured server; any other value uses
        // the local "mbox" provider, connected with its default settings.
        if (mailProps.mailProtocol == 1) {
            try {
                mailStore = mailSession.getStore("imap");
            }
            catch (NoSuchProviderException ex) {
                throw new MailSyncException(MailSyncException.ERR_NO_IMAP_PROVIDER, ex);
            }
            String serverName = mailProps.serverText;
            try {
                // User and password are passed as null, so credentials come from the session's
                // authenticator, which may show the login dialog.
                mailStore.connect(mailProps.serverText, null, null);
            }
            catch (MessagingException ex) {
                // The second attempt happens only when serverText no longer equals the value read
                // before the first connect. Otherwise the first failure is mapped straight away:
                // AuthenticationFailedException becomes ERR_IMAP_AUTH and anything else
                // ERR_CONNECT_IMAP.
                if (serverName.equals(mailProps.serverText) == false) {
                    try {
                        mailStore.connect(mailProps.serverText, null, null);
                    }
                    catch (MessagingException rex) {
                        if (rex instanceof AuthenticationFailedException) {
                            throw new MailSyncException(MailSyncException.ERR_IMAP_AUTH, rex);
                        }
                        else {
                            throw new MailSyncException(MailSyncException.ERR_CONNECT_IMAP, rex);
                        }
                    }
                }
                else {
                    if (ex instanceof AuthenticationFailedException) {
                        throw new MailSyncException(MailSyncException.ERR_IMAP_AUTH, ex);
                    }
                    else {
                        throw new MailSyncException(MailSyncException.ERR_CONNECT_IMAP, ex);
                    }
                }
            }
        }
        else {
            try {
                mailStore = mailSession.getStore("mbox");
            }
            catch (NoSuchProviderException ex) {
                throw new MailSyncException(MailSyncException.ERR_NO_MBOX_PROVIDER, ex);
            }
            try {
                mailStore.connect();
            }
            catch (MessagingException ex) {
                throw new MailSyncException(MailSyncException.ERR_CONNECT_MBOX, ex);
            }
        }

        try {
            // The folder name is resolved relative to the store's default folder; if either lookup
            // yields null, the method returns null without opening anything.
            mailFolder = mailStore.getDefaultFolder();
        }
        catch (MessagingException ex) {
            throw new MailSyncException(MailSyncException.ERR_CONNECT_STORE, ex);
        }
        if (mailFolder != null) {
            try {
                mailFolder = mailFolder.getFolder(folderName);
            }
            catch (MessagingException ex) {
                throw new MailSyncException(MailSyncException.ERR_GET_FOLDER, ex);
            }
            if (mailFolder != null) {
                try {
                    // Read-write mode is required because setMessageRead and deleteMessage later
                    // change flags on messages in this folder. A missing folder is told apart from
                    // other open failures.
                    mailFolder.open(Folder.READ_WRITE);
                }
                catch (MessagingException mex) {
                    if (mex instanceof FolderNotFoundException) {
                        throw new MailSyncException(MailSyncException.ERR_FOLDER_NOTFOUND, mex);
                    }
                    throw new MailSyncException(MailSyncException.ERR_OPEN_FOLDER, mex);
                }
                // Registered only after a successful open, so the listener sees only closures of
                // the folder actually in use.
                mailFolder.addConnectionListener(this);
                
                // search for messages not marked for deletion
                try {
                    int msgCount = mailFolder.getMessageCount();
                    // An empty folder skips the search and leaves mailMsgs null, so callers get
                    // null rather than an empty array.
                    if (msgCount != 0) {
                        Flags deleteFlag = 
                            new Flags(Flags.Flag.DELETED);
                        FlagTerm deleteTerm = 
                            new FlagTerm(deleteFlag, false);
                        SearchTerm folderSearchTerm = null;
                        
                        // Sync type 3 returns unread, not-deleted messages; type 2 applies the
                        // to/from/subject filter; any other type returns every message not flagged
                        // deleted.
                        int mailSyncType = MailPref.getSyncType();
                        if (mailSyncType == 3) {
                            // find all unread
                            Flags readFlag = new Flags(Flags.Flag.SEEN);
                            FlagTerm readTerm = new FlagTerm(readFlag, false);
                            folderSearchTerm = new AndTerm(deleteTerm, readTerm);
                        } 
                        else if (mailSyncType == 2) {
                            int filterType =   MailPref.getFilterType();
                            // nterm counts the non-empty filter strings so that the term array has
                            // exactly that many slots; blank strings are set to null so they are
                            // skipped below.
                            int nterm = 0;
                            String filterTo = MailPref.getFilterTo();
                            if ((filterTo == null) || (filterTo.length() <= 0)) {
                                filterTo = null;
                            } 
                            else { nterm += 1; }
                            
                            String filterFrom = MailPref.getFilterFrom();
                            if ((filterFrom == null) || (filterFrom.length() <= 0)) {
                                filterFrom = null;
                            } else { nterm += 1; }
                            
                            String filterSubject = MailPref.getFilterSubject();
                            if ((filterSubject == null) || (filterSubject.length() <= 0)) {
                                filterSubject = null;
                            } 
                            else { nterm += 1; }
                            
                            if (nterm > 0) {
                                // Slots are filled in a fixed order, To then From then Subject,
                                // using only the present strings. Example: To empty, From and
                                // Subject set gives nterm 2 and the array [FromStringTerm,
                                // SubjectTerm].
                                SearchTerm[] searchTerms = new SearchTerm[nterm];
                                int i = 0;
                                if (filterTo != null) {
                                    searchTerms[i] = 
                                        new RecipientStringTerm(Message.RecipientType.TO, filterTo);
                                    i += 1;
                                }
                                if (filterFrom != null) {
                                    searchTerms[i] = 
                                        new FromStringTerm(filterFrom);
                                    i += 1;
                                }
                                if (filterSubject != null) {
                                    searchTerms[i] = 
                                        new SubjectTerm(filterSubject);
                                    i += 1;
                                }
                                AndTerm fromToSubjectTerm = 
                                    new AndTerm(searchTerms);
                                // Filter type 0 excludes messages matching all the given strings,
                                // and any other value keeps only those messages; the not-deleted
                                // condition applies in both cases.
                                if (filterType == 0) {
                                    NotTerm excludeTerm = 
                                        new NotTerm(fromToSubjectTerm);
                                    folderSearchTerm = 
                                        new AndTerm(deleteTerm, excludeTerm);
                                } 
                                else {
                                    folderSearchTerm = 
                                        new AndTerm(deleteTerm, fromToSubjectTerm);
                                }
                            } else {
                                // do not filter when every filter string is empty
                                folderSearchTerm = deleteTerm;
                            }
                        }
                        else {
                            // Sync types other than 2 and 3 still exclude messages already flagged
                            // deleted.
                            folderSearchTerm = deleteTerm;
                        }
                        // Every failure while counting or searching is reported as
                        // ERR_READ_DT_RECS; the returned messages belong to the still-open
                        // mailFolder.
                        mailMsgs = mailFolder.search(folderSearchTerm);
                    }
                }
                catch (MessagingException ex) {
                    throw new MailSyncException(MailSyncException.ERR_READ_DT_RECS, ex);
                }
                
            }
        }
        // A null result is logged as 0 messages.
        int length = (mailMsgs == null) ? 0 : mailMsgs.length;
        MailSyncUtils.doDebug("MailSyncDesktopMgr.readRecords: read " 
				  			  + length + " messages.");        
        return mailMsgs;
    }


    //----------------------------------------------------------------------
    public void
    setMessageRead(MailSyncLocalDBRec hhLocalRec) 
        throws MailSyncException
    {
        // The stored desktop ID is used as the folder message number, so it must refer to the
        // folder as opened by readRecords.
        int msgnum = hhLocalRec.getDesktopID();
        MailSyncUtils.doDebug("setMessageRead: msgnum = " + msgnum);

        Message message = null;
        try {
            message = mailFolder.getMessage(msgnum);
            message.setFlag(Flags.Flag.SEEN, true);
        }
        catch (MessagingException ex) {
            // A folder error becomes MAILBOX_DISCONNECT only after a connection event has set
            // mailboxInterrupt; otherwise it is logged and the message is left as it was.
            if (mailboxInterrupt) {
                throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
            } 
            else {
                MailSyncUtils.doDebug("setMessageRead: error " + ex.toString());
            }
        }        
    }


    //----------------------------------------------------------------------
    public void
    deleteMessage(MailSyncLocalDBRec hhLocalRec) 
        throws MailSyncException
    {
        int msgnum = hhLocalRec.getDesktopID();
        MailSyncUtils.doDebug("deleteMessage: msgnum = " + msgnum);
        
        Message message = null;
        try {
            message = mailFolder.getMessage(msgnum);
            // Only the DELETED flag is set. closeInbox closes the folder without expunging, so the
            // message stays in the mailbox with that flag.
            message.setFlag(Flags.Flag.DELETED, true);
        }
        catch (MessagingException ex) {
            if (mailboxInterrupt) {
                throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
            } 
            else {
                MailSyncUtils.doDebug("deleteMessage: error " + ex.toString());
            }
        }        
    }


    //----------------------------------------------------------------------
    public Message
    matchMessage(MailSyncLocalDBRec hhLocalRec) throws MailSyncException 
    {
        String msgID = hhLocalRec.getDesktopMsgID();
        MailSyncUtils.doDebug("matchMessage: msgID = " + msgID);
        
        Message[] matchingMessages;
        Message message = null;
        try {
            SearchTerm term = null;
            // A stored Message-ID is the only criterion used when present. Otherwise every
            // non-null field of the handheld record is ANDed in the order date, subject, from, to;
            // e.g. a record with no date but with subject and from gives AndTerm(SubjectTerm,
            // FromStringTerm).
            if (msgID != null) {
                term = new MessageIDTerm(msgID);
            } 
            else {
                MailRecord hhRecord = hhLocalRec.getRecord();
                // search for all of the criteria the record has

                Date date = hhRecord.getDate();
                if (date != null) {
                    // The date must equal the message's sent date exactly.
                    term = new SentDateTerm(ComparisonTerm.EQ, date);
                }
                String subject = hhRecord.getSubject();
                if (subject != null) {
                    if (term == null) {
                        term = new SubjectTerm(subject);                    
                    } else {
                        SearchTerm subjTerm = new SubjectTerm(subject);
                        term = new AndTerm(term, subjTerm);
                    }
                }
                String from = hhRecord.getFrom();
                if (from != null) {
                    if (term != null) {
                        SearchTerm fromTerm = new FromStringTerm(from);
                        term = new AndTerm(term, fromTerm);
                    } else {
                        term = new FromStringTerm(from);
                    }
                }
                String to = hhRecord.getTo();
                if (to != null) {
                    if (term != null) {
                        SearchTerm toTerm = 
                            new RecipientStringTerm(Message.RecipientType.TO, to);
                        term = new AndTerm(term, toTerm);
                    } 
                    else {
                        term = 
                            new RecipientStringTerm(Message.RecipientType.TO, to);
                    }
                }
            }
            matchingMessages = mailFolder.search(term);
            // When several messages match, only the first in the search result is returned; no
            // match returns null.
            if (matchingMessages.length > 0) {
                message = matchingMessages[0];
            }
        }
        catch (MessagingException ex) {
            // Search errors return null unless the mailbox was interrupted, in which case
            // MAILBOX_DISCONNECT is thrown.
            if (mailboxInterrupt) {
                throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
            } else {
                message = null;
                MailSyncUtils.doDebug("matchMessage: error " + ex.toString());
            }
        }        
        return message;
    }


    //----------------------------------------------------------------------
    public void
    closeInbox()
        throws MailSyncException 
    {
        // Set before closing so that the closed event this triggers is not recorded as an
        // interruption in handleConnectionEvent.
        closeInboxFlag = true;
        if (mailFolder != null) {
            try {
                if (mailFolder.isOpen()) {
                    // false means messages flagged deleted are not expunged.
                    mailFolder.close(false);
                }
            }
            catch (MessagingException ex) {
                // A folder that no longer exists is treated as already closed. Any other close
                // failure throws here, before the store is closed.
                if ((ex instanceof FolderNotFoundException) == false) {
                    throw new MailSyncException(MailSyncException.ERR_CLOSE_FOLDER, ex);
                }
            }
            mailFolder = null;
            MailSyncUtils.doDebug("closeInbox: close folder.");
        }
        // The store is closed only after the folder handling above completes, and both references
        // are nulled so a repeated call skips them.
        if (mailStore != null) {
            try {
                mailStore.close();

            }
            catch (MessagingException ex) {
                throw new MailSyncException(MailSyncException.ERR_CLOSE_STORE, ex);
            }
            mailStore = null;
            MailSyncUtils.doDebug("closeInbox: close store");
        }
    }


    //----------------------------------------------------------------------
    public void
    sendMail(MailRecord hhRecord)
        throws MessagingException 
    {
        // fill in the from and date fields
        hhRecord.setDate(new Date());           
        // The caller's record is changed in place: its date becomes now and its sender becomes the
        // configured user name before conversion.
        hhRecord.setFrom(SyncConstants.USER_NAME);
        
        Message msg = convertHHToMsg(hhRecord);
        Transport.send(msg);
    }

    
    //----------------------------------------------------------------------
    public Message
    convertHHToMsg(MailRecord hhRecord) 
        throws MessagingException
    {
        MimeMessage msg = new MimeMessage(mailSession);
        // The same character set is applied to the subject and the body text.
        String encoding = "ISO-8859-1";

        msg.setSentDate(hhRecord.getDate());

        // set the SEEN state from the record
        msg.setFlag(Flags.Flag.SEEN, hhRecord.getIsRead());

        // set the subject of the message
        msg.setSubject(hhRecord.getSubject(), encoding);
    
        // fill in the from address
        msg.setFrom(new InternetAddress(hhRecord.getFrom()));
    
        // set the to recipient
        String to = hhRecord.getTo();
        // InternetAddress.parse accepts a comma-separated list, so To, Cc, Bcc and Reply-To may
        // each hold several addresses.
        msg.setRecipients(Message.RecipientType.TO, 
                          InternetAddress.parse(to));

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

        // set the message content
        String text = hhRecord.getBody();
        // if the signature checkbox is selected, add the signature string
        if (hhRecord.getIsSignature()) {
            // The signature is separated from the body by one blank line.
            text += "\n\n";
            text += MailPref.getSignature();
        }
      
        // set text with the specified encoding
        msg.setText(text, encoding);
        return msg;
    }


    //----------------------------------------------------------------------
    private int 
    getCategoryID(String folderName)    
    {
        int folderID;
        // Matching ignores case, e.g. "Filed" gives 3; any name other than the five listed gives
        // -1.
        if (folderName.equalsIgnoreCase("INBOX")) {
            folderID =  0;
        }
        else if (folderName.equalsIgnoreCase("OUTBOX")) {
            folderID =  1;
        }
        else if (folderName.equalsIgnoreCase("DELETE")) {
            folderID =  2;
        }
        else if (folderName.equalsIgnoreCase("FILED")) {
            folderID =  3;
        }
        else if (folderName.equalsIgnoreCase("DRAFT")) {
            folderID =  4;
        }
        else {
            folderID = -1;
        }
        return folderID;
    }


    //======================================================================    
    public void 
    opened(ConnectionEvent e)
    {
    }
      

    //----------------------------------------------------------------------
    public void
    disconnected(ConnectionEvent e) 
    {
        handleConnectionEvent(e);
    } 


    //----------------------------------------------------------------------
    public void
    closed(ConnectionEvent e) 
    {
        handleConnectionEvent(e);
    }


    //----------------------------------------------------------------------
    private void
    handleConnectionEvent(ConnectionEvent e) 
    {
        // Only events arriving while closeInbox is not in progress mark the mailbox as interrupted
        // and are passed on to listeners.
        if ( closeInboxFlag == false) {
            mailboxInterrupt = true;
            notifyMailboxConnectionListeners(e);
        }
    }




    //----------------------------------------------------------------------
    private final class 
    MailAuthenticator extends Authenticator {

        public
        MailAuthenticator() 
        {
        }
    
    
        //-----------------------------------------------------------------
        protected PasswordAuthentication
        getPasswordAuthentication() 
        {
            // Uses credentials the UI already holds; if there are none, it shows the login dialog
            // and asks once more, and the result may still be null.
            PasswordAuthentication auth = mailUI.getPasswordAuthentication();
            if (auth == null) {
                mailUI.showLogin();
                auth = mailUI.getPasswordAuthentication();
            }
            return auth;
        }
    }


}
