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
import javax.mail.Service;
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
* This is the manager for desktop mailbox,
* It provides methods to
* 	log in and out of desktop mailbox
*	get all messages in inbox
*	set message status as read
*	send mail to one or many persons
*	delete messages
*	convert messages
*/

public class MailSyncDesktopMgr implements ConnectionListener
{
    Session mailSession = null;
    Store mailStore = null;
    Folder mailFolder;
    Vector dtRecords;
    private MailSyncUI mailUI;
    private MailSyncProperties mailProps;

    /**
     * Connection listeners
     */
    Vector connectionListeners = null;

    /**
     * Mailbox disconnection flag
     */
    boolean mailboxInterrupt = false;


    /**
     * Mailbox close flag
     */
    boolean closeInboxFlag = false;


    /** Constructor
     * @param mailUI the UI that owns this mail manager
     * @param props the mail sync properties
     * @exception MailSyncException
     * 		  exception thrown out to the UI
     */
     
    public MailSyncDesktopMgr(MailSyncUI mailUI, MailSyncProperties props)
	throws MailSyncException {
        // The UI is kept so MailAuthenticator can ask it for credentials whenever a store
        // connects.
        this.mailUI = mailUI;
        mailProps = props;
        dtRecords = new Vector();

        // get a mail session
        if (mailSession == null) {
            try {
                MailAuthenticator mailAuthenticator = 
                    new MailAuthenticator(this);

                // The authenticator is bound to the session here, so each later connect with null
                // user and password gets its credentials through MailAuthenticator.
                mailSession = Session.getDefaultInstance(System.getProperties(),
                    mailAuthenticator);
            } catch (Exception e) {
                throw new MailSyncException(MailSyncException.OPEN_DT_MAIL_SESSION, e);
            } catch (Throwable e) {
                throw new MailSyncException(MailSyncException.OPEN_DT_MAIL_SESSION);
            }
        }
        // Recreated here; addMailboxConnectionListener also creates it lazily if it is null.
        connectionListeners = new Vector();
    }

    /** 
     * Add desktop Mailbox connection listener
     *
     * @param l the desktop mailbox connection listener to add
     */
    synchronized public void addMailboxConnectionListener(ConnectionListener l) {
        if (connectionListeners == null) {
            connectionListeners = new Vector();
        }

        connectionListeners.addElement(l);
    }

    /**
     * Close the inbox
     * @exception MailSyncException
     *      exception in closing the folder or store thrown to the UI
     */
     
    public void closeInbox ()
	throws MailSyncException {
        // Set before closing so the closed events fired by the folder and store below are not
        // treated as an unexpected interruption by handleConnectionEvent.
        closeInboxFlag = true;
        if (mailFolder != null) {
            try {
                // false leaves messages flagged DELETED by deleteMessage in the folder rather than
                // expunging them.
                mailFolder.close(false);
            } catch (MessagingException me) {
                // A folder that no longer exists counts as closed, and the reference is still
                // cleared.
                if (!(me instanceof FolderNotFoundException)) {
                    throw new MailSyncException(MailSyncException.ERR_CLOSE_FOLDER, me);
                }
            }
            mailFolder = null;
            MailSyncUtils.doDebug("closeInbox: close folder.");
        }

        if (mailStore != null) {
            try {
                mailStore.close();
            } catch (MessagingException me) {
                // On failure mailStore keeps its old reference.
                throw new MailSyncException(MailSyncException.ERR_CLOSE_STORE, me);
            }
            mailStore = null;
            MailSyncUtils.doDebug("closeInbox: close store");
        }
    }

    
    /**
     * Desktop Mailbox is closed
     *
     * @param ce the connection event
     */
    public void closed(ConnectionEvent ce) {
        handleConnectionEvent(ce);
    }


    /**
     * Convert a Handheld Mail Record to JAVA Mail Message
     * @param hhRecord the handheld mail record to convert to an
     * Java Mail Message
     * @return the converted JAVA Desktop Message
     * @exception MessagingException
     * 		  exception thrown out to the UI
     */
     
    public Message convertHHToMsg(MailRecord hhRecord) 
    	throws MessagingException  {
        String text;
        
        // Messages built here share the desktop session, so Transport.send uses its properties and
        // authenticator.
        Message msg = new MimeMessage(mailSession);
        msg.setSentDate(hhRecord.getDate());
        msg.setFlag(Flags.Flag.SEEN, hhRecord.getIsRead()); // read
        msg.setSubject(hhRecord.getSubject());
        msg.setFrom(new InternetAddress(hhRecord.getFrom()));
        msg.setRecipients(Message.RecipientType.TO,
						  InternetAddress.parse(hhRecord.getTo()));
        
        String cc;
        cc = hhRecord.getCc();
        // Cc, Bcc and Reply-To are set only when present; each may hold a comma-separated address
        // list.
        if (cc != null) {
        	msg.setRecipients(Message.RecipientType.CC,
							  InternetAddress.parse(cc));
        } 
        
        String bcc;
        bcc = hhRecord.getBcc();
        if (bcc != null) {
        	msg.setRecipients(Message.RecipientType.BCC,
							  InternetAddress.parse(bcc));
        } 

        String reply;
        reply = hhRecord.getReplyTo();
        if (reply != null) {
        	msg.setReplyTo(InternetAddress.parse(reply));
        }
        
        text = hhRecord.getBody();
        // The signature follows a blank line, e.g. body "Hi" becomes "Hi\n\n" followed by the
        // signature.
        if (hhRecord.getIsSignature()) {
        	text += "\n\n";
        	text += MailPref.getSignature();
        }
        
        msg.setText(text);

        return msg;
    }


    /**
     * Mark a message as deleted in the desktop folder
     * @param dtrecord the desktop local store record to
     * be deleted
     * @exception MailSyncException
     * 		  exception of deleting operation thrown to ui
     */
     
     public void deleteMessage(MailSyncLocalDBRec dtrecord)
     	throws MailSyncException {

        // This is a folder message number, so it is valid only for the folder opened by
        // readRecords.
        int msgnum = dtrecord.getDesktopID();
        MailSyncUtils.doDebug("deleteMessage: msgnum = " + msgnum);
    	Message message = null;

        try {
        	message = mailFolder.getMessage(msgnum);
            message.setFlag(Flags.Flag.DELETED, true);
        } catch (MessagingException me) {
	    // Failures are swallowed unless a disconnect event has arrived, so only a lost mailbox
	    // aborts the sync.
	    if (mailboxInterrupt) {
			// mailbox interrupted
			throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
	    } else {
	    	// may be already deleted
	        MailSyncUtils.doDebug("deleteMessage: error " + me.toString());
	    }
	}

	return;
    }


    /**
     * Desktop Mailbox is disconnected
     *
     * @param  ce the connection event 
     */
    public void disconnected(ConnectionEvent ce) {
        handleConnectionEvent(ce);
    }


    /**
     * Map a folder name to its category id, -1 if unknown
     */
    private int getCategoryID(String folderName) {
		// Names match case-insensitively; ids run from 0 to 4, and any other name maps to -1.
		int id;
		if (folderName.equalsIgnoreCase("INBOX")) {
	  	  	id = 0;
		} else if (folderName.equalsIgnoreCase("OUTBOX")) {
	  	  	id = 1;
		} else if (folderName.equalsIgnoreCase("DELETE")) {
	  	  	id = 2;
		} else if (folderName.equalsIgnoreCase("FILED")) {
	  	  	id = 3;
		} else if (folderName.equalsIgnoreCase("DRAFT")) {
	  	  	id = 4;
		} else {
	  	  	id = -1;
	    }
		return id;
    }


    /**
     * Handle connection event
     */
    private void handleConnectionEvent(ConnectionEvent ce) {
        // Events after closeInbox are ignored; otherwise the flag turns later message errors into
        // MAILBOX_DISCONNECT until resetMailboxInterruptFlag clears it.
        if (!closeInboxFlag) {
            mailboxInterrupt = true;
            notifyMailboxConnectionListeners(ce);
        }
    }


    /**
     * Check if a mailbox interrupted
     * @return the flag value
     */
    public boolean isMailboxInterrupted() {
	
        return mailboxInterrupt;
    }


    /**
     * Check if a record's desktop counter part exists in desktop mailbox
     * @param dtrecord the desktop local store record
     * @return a matched message
     * @exception MailSyncException if mailbox interrupted
     */
    public Message matchMessage(MailSyncLocalDBRec dtrecord) 
    	throws MailSyncException
    {
        String msgID = dtrecord.getDesktopMsgID();
        MailSyncUtils.doDebug("matchMessage: msgID = " + msgID);

        Message message = null;

        try {
	    	// search for messages with headers/envelope matching 
		    SearchTerm matchTerm = null;
            // A Message-ID identifies the message exactly; otherwise the search uses an AND of
            // whichever of sent date, subject, from and to are non-null.
            if (!(msgID == null)) {
            	matchTerm = new MessageIDTerm(msgID);
			} else {
		    	MailRecord record = dtrecord.getRecord();
		    	Date date = record.getDate();
		    	if (date != null) {
		    		matchTerm = new SentDateTerm(ComparisonTerm.EQ, date);
		    	}
            	
            	String subject = record.getSubject();
            	if (subject != null) {
            		if (matchTerm == null) {
						matchTerm = new SubjectTerm(subject);
		    		} else {
		    			matchTerm = new AndTerm(matchTerm, 
												new SubjectTerm(subject));
		    		}
				
				}

            	String from = record.getFrom();
            	if (from != null) {
            		if (matchTerm != null) {
						matchTerm = new AndTerm(matchTerm, 
												new FromStringTerm(from)); 		    
		    		} else {
						matchTerm = new FromStringTerm(from);
		    		}
            	}
				
            	String to = record.getTo();
            	if (to != null) {
            		if (matchTerm != null) {
						matchTerm = new AndTerm(matchTerm, 
												new RecipientStringTerm(Message.RecipientType.TO, to)); 		    
					} else {
						matchTerm = new RecipientStringTerm(Message.RecipientType.TO, to);
		    		}
            	}
			}				
            
            // Subject, from and to terms match substrings, so several messages can match and only
            // the first is returned.
            Message[] messages = mailFolder.search(matchTerm);

            if (messages.length > 0) {
            	message = messages[0];
            }
         } catch (MessagingException me) {
	    	// As in deleteMessage, a failed search yields null unless the mailbox was interrupted.
	    	if (mailboxInterrupt) {
				throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
	    	} else {
	        	MailSyncUtils.doDebug("matchMessage: error " + me.toString());
		    	message = null;
	    	}
        }

        return message;
    }


    /**
     * Notify all registered mailbox connection listeners
     * that mailbox interrupted
     *
     * @param ce the disconnection event
     */
    protected void notifyMailboxConnectionListeners(ConnectionEvent ce) {
        ConnectionListener connectionListener;
        for (int i = 0; i < connectionListeners.size(); i++) {
            connectionListener = 
                (ConnectionListener) connectionListeners.elementAt(i);
            // dispatch calls the listener method that matches the event type (opened, closed or
            // disconnected).
            ce.dispatch(connectionListener);
        }
    }


    /**
     * Desktop Mailbox is opened
     *
     * @param ce the connection event
     */
    public void opened(ConnectionEvent ce) {
        // do nothing
    }


    /**
     * Open the desktop folder and read the messages selected by the sync preferences
     * @param folderName the mailbox folder
     * @exception MailSyncException mailbox error 
     * 		  or mailbox interrupted
     */
     
    public Message[] readRecords(String folderName, MailPref mailPref)
    	throws MailSyncException {
        // Stays null when the folder holds no messages or no folder is found, so callers must
        // handle null as well as an empty array.
        Message[] mailMsgs = null;

	// use java mail
	if (mailProps.mailProtocol == 1) {
            // Get a Store object 
            try {
                // mailProtocol 1 selects IMAP; any other value uses the local mbox store.
                mailStore = mailSession.getStore("imap");
            }
            catch (NoSuchProviderException e) {
                throw new MailSyncException(MailSyncException.ERR_NO_IMAP_PROVIDER, e);
            }
            
            // Connect to IMAP server, as authentication 
            // is handled by Authenticator callback handler.
            String serverName = mailProps.serverText;
            try {
                // User and password are null so the session's MailAuthenticator supplies them.
                mailStore.connect(mailProps.serverText, null, null);
            }
            catch (MessagingException me) {
                if (serverName.equals(mailProps.serverText) ) {
					// retry fail because of user failure
                	if (me instanceof AuthenticationFailedException) {
                		throw new MailSyncException(MailSyncException.ERR_IMAP_AUTH, me);
                	} else {
                		throw new MailSyncException(MailSyncException.ERR_CONNECT_IMAP, me);
                    }
                } else {
					// retry for once, may chaged host/username/password
                	try {
                		mailStore.connect(mailProps.serverText, null, null);
                	} catch(MessagingException e) {
                		if (e instanceof AuthenticationFailedException) {
                			throw new MailSyncException(MailSyncException.ERR_IMAP_AUTH, e);
                		} else {
                			throw new MailSyncException(MailSyncException.ERR_CONNECT_IMAP, e);
                		}
                	}
                }
            }
        } else {
	    	// use mbox protocol
            try {
                mailStore = mailSession.getStore("mbox");
            }
            catch (NoSuchProviderException e) {
                throw new MailSyncException(MailSyncException.ERR_NO_MBOX_PROVIDER, e);
            }
            
            try {
                mailStore.connect();
            }
            catch (MessagingException me) {
                throw new MailSyncException(MailSyncException.ERR_CONNECT_MBOX, me);
            }
        }

        // Get a folder
        try {
            mailFolder = mailStore.getDefaultFolder();
        }
        catch (MessagingException me) {
            throw new MailSyncException(MailSyncException.ERR_CONNECT_STORE, me);
        }

        if (mailFolder != null) {
            try {
                mailFolder = mailFolder.getFolder(folderName);
            }
            catch (MessagingException me) {
                throw new MailSyncException(MailSyncException.ERR_GET_FOLDER, me);
            }
            
            if (mailFolder != null) {
                // Open the folder
                try {
                    // Opened read-write because setMessageRead and deleteMessage change flags on
                    // these messages.
                    mailFolder.open(Folder.READ_WRITE);
                }
                catch (MessagingException me) {
                    if (me instanceof FolderNotFoundException) {
                        throw new MailSyncException(MailSyncException.ERR_FOLDER_NOTFOUND, me);
                    } else {
                        throw new MailSyncException(MailSyncException.ERR_OPEN_FOLDER, me);
                    }
                }

                // Register for ConnectionEvent notification
                mailFolder.addConnectionListener(this);

            	try {
	    	    	int msgCount = mailFolder.getMessageCount();

                    if (msgCount != 0) {
                        SearchTerm srchTerm;
						Flags deleteFlag = new Flags(Flags.Flag.DELETED);
			            // Every search mode excludes messages already flagged DELETED.
			            SearchTerm deleteTerm = new FlagTerm(deleteFlag, false);

						// Sync type 3 takes only unread messages, 2 applies the To/From/Subject
						// filter, and any other value takes every non-deleted message.
						int mailSyncType = MailPref.getSyncType();
		
						if (mailSyncType == 3) {
			    			// only unread messages
			    			Flags readFlag = new Flags(Flags.Flag.SEEN);
			    			SearchTerm readTerm = new FlagTerm(readFlag, false);
			    			srchTerm = new AndTerm(deleteTerm, readTerm);
						} else if (mailSyncType == 2) {
		    				SearchTerm filterTerm;
							int filterType = MailPref.getFilterType();
							// Counts the non-empty filter fields so the term array is sized
							// exactly; empty strings are turned into null so they add no term.
							int nterm = 0;
							
							String filterTo = MailPref.getFilterTo();
							if (filterTo != null && filterTo.length() > 0) {
								nterm += 1;
							} else {
								filterTo = null;
							}
							
							String filterFrom = MailPref.getFilterFrom();
							if (filterFrom != null && filterFrom.length() > 0) {
								nterm += 1;
							} else  {
								filterFrom = null;
							}
							
							String filterSubject = MailPref.getFilterSubject();
							if (filterSubject != null && filterSubject.length() > 0) {
								nterm += 1;
							} else {
								filterSubject = null;
							}
							

							if (nterm > 0) {
								// construct filter search term
								SearchTerm[] terms = new SearchTerm[nterm];
								// Reused as the fill index; it ends equal to the array length.
								nterm = 0;
								
								if (filterTo != null) {
			    					terms[nterm++] = new RecipientStringTerm(Message.RecipientType.TO, filterTo);
								}
								
								if (filterFrom != null) {
									terms[nterm++] = new FromStringTerm(filterFrom);
								}

								if (filterSubject != null) {
			    					terms[nterm++] = new SubjectTerm(filterSubject);
								}
								filterTerm = new AndTerm(terms);
								
								// Filter type 0 drops messages matching all filter fields; any
								// other value keeps only those messages.
								if (filterType == 0) {
									// filter out match records
			        				srchTerm = new AndTerm(deleteTerm, new NotTerm(filterTerm));
								} else {
				    				// match filter
				    				srchTerm = new AndTerm(deleteTerm, filterTerm);
								}
							} else {
								// With every filter field empty the filter is skipped and all
								// non-deleted messages are read.
								srchTerm = deleteTerm; 
							}
						} else {
							srchTerm = deleteTerm;
						}
		    
		    			// Search for matched messages
		    			mailMsgs = mailFolder.search(srchTerm);
	    	    	}
	    		} catch (MessagingException me) {
						throw(new MailSyncException(MailSyncException.ERR_READ_DT_RECS, me));
	    		}
			}
		}

	int size = (mailMsgs == null ? 0: mailMsgs.length);
        MailSyncUtils.doDebug("MailSyncDesktopMgr.readRecords: read " + size + " messages.");
        return mailMsgs;
    }


    /**
     * Remove mailbox connection listener
     *
     * @param l the mailbox connection listener to remove
     */
	synchronized public void removeMailboxConnectionListener (ConnectionListener l) {
		if (connectionListeners != null) {
		    connectionListeners.removeElement(l);
		}
    }


    /**
     * Reset mailbox interrupt flag to false
     */
     
    public void resetMailboxInterruptFlag() {
        mailboxInterrupt = false;
    }
    
    /**
     * Send a handheld record as mail from the desktop
     * @param hhRecord the record to be sent
     * @exception MessagingException thrown out from mail API
     */
    public void sendMail(MailRecord hhRecord) throws MessagingException {
        // The caller's record is updated too, so it keeps the send date and sender set here.
        hhRecord.setDate(new Date());
		hhRecord.setFrom(SyncConstants.USER_NAME);
		Message msg = convertHHToMsg(hhRecord);

		// send out the message to everyone
		Transport.send(msg);
    }


    /**
     * Set the message read attribute
     * @param dtrecord the message record to set as read
     * @exception MailSyncException
     * 		  desktop mbox disconnected
     */
     
     public void setMessageRead(MailSyncLocalDBRec dtrecord)
     	throws MailSyncException {

        int msgnum = dtrecord.getDesktopID();
        MailSyncUtils.doDebug("setMessageRead: msgnum = " + msgnum);
    	Message message = null;

        try {
        	// Same rules as deleteMessage: a missing message is only logged unless the mailbox was
        	// interrupted.
        	message = mailFolder.getMessage(msgnum);
            message.setFlag(Flags.Flag.SEEN, true);
        } catch (MessagingException me) {
	    if (mailboxInterrupt) {
			// mailbox interrupted
			throw new MailSyncException(MailSyncException.MAILBOX_DISCONNECT);
	    } else {
	    	// may be already deleted or moved to another folder
	        MailSyncUtils.doDebug("setMessageRead: error " + me.toString());
	    }
	}

	return;
    }

    /**
     * Static, so it holds only the explicit manager reference it is given.
     */
    private static final class MailAuthenticator extends Authenticator {
        private final MailSyncDesktopMgr desktopMgr;

        public MailAuthenticator(MailSyncDesktopMgr desktopMgr) {
            this.desktopMgr = desktopMgr;
        }

        protected PasswordAuthentication getPasswordAuthentication() {
            PasswordAuthentication auth = desktopMgr.mailUI.getPasswordAuthentication();
            // With no stored credentials the login dialog is shown and the UI asked once more;
            // null can still be returned.
            if (auth == null) {
                desktopMgr.mailUI.showLogin();

                auth = desktopMgr.mailUI.getPasswordAuthentication();
            }

            return auth;
        }
    }
}
