package com.sun.pdasync.Conduits.MailSync;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import palm.conduit.Record;

/**
 * Class that represents a record in the local database.
 * 
 */
public class MailSyncLocalDBRec implements Serializable {

	private final String ATTACHMENT_STRING = "\nATTACHMENT IGNORED.\n";
	private int pilotID;
	private int desktopID;
    private String desktopMsgID = null;
	private boolean hhReadFlag;
	private boolean dtReadFlag;
	private boolean isOnPilot;
	private boolean isOnDesktop;
	private boolean hhDeleteFlag;
	private boolean dtDeleteFlag;
	private MailRecord record;


	/**
	 * The plain-text body being built up by getMsgBody. It is transient, so it is not serialized
	 * with the record.
	 */
	transient String msgBody;


	/**
	 * sets the record ID on handheld.
     */
	public void setPilotID(int hhID) {
		pilotID = hhID;
	}

	/**
	 * gets the record ID on handheld.
     */
	public int getPilotID() {
		return pilotID;
	}

	/**
	 * sets the record ID on desktop.
     */
	public void setDesktopID(int dtIndex) {
		desktopID = dtIndex;
	}

	/**
	 * gets the record ID on desktop.
     */
	public int getDesktopID() {
		return desktopID;
	}

	/**
	 * sets the message ID of the desktop message.
     */
    public void setDesktopMsgID(String msgID) {
        desktopMsgID = msgID;
    }
    
	/**
	 * gets the message ID of the desktop message.
     */
    public String getDesktopMsgID() {
        return desktopMsgID;
    }

	/**
	 * sets the mail read flag of the record on the handheld.
     */
	public void setHHreadFlag(boolean hhReadFlag) {
		this.hhReadFlag = hhReadFlag;
	}

	/**
	 * gets the mail read flag of the record on the handheld.
     */
	public boolean getHHreadFlag() {
		return hhReadFlag;
	}

	/**
	 * sets the mail read flag of the record on the desktop.
     */
	public void setDTreadFlag(boolean dtReadFlag) {
		this.dtReadFlag = dtReadFlag;
	}

	/**
	 * gets the mail read flag of the record on the desktop.
     */
	public boolean getDTreadFlag() {
		return dtReadFlag;
	}

	/**
	 * sets the mail presence flag of the record on the handheld.
     */
	public void setIsOnPilot(boolean isOnPilot) {
		this.isOnPilot = isOnPilot;
	}

	/**
	 * gets the mail presence flag of the record on the handheld.
     */
	public boolean getIsOnPilot() {
		return isOnPilot;
	}

	/**
	 * sets the mail presence flag of the record on the desktop.
     */
	public void setIsOnDesktop(boolean isOnDesktop) {
		this.isOnDesktop = isOnDesktop;
	}

	/**
	 * gets the mail presence flag of the record on the desktop.
     */
	public boolean getIsOnDesktop() {
		return isOnDesktop;
	}

	/**
	 * sets the mail delete flag of the record on the handheld.
     */
	public void setHHdeleteFlag(boolean hhDeleteFlag) {
		this.hhDeleteFlag = hhDeleteFlag;
	}

	/**
	 * gets the mail delete flag of the record on the handheld.
     */
	public boolean getHHdeleteFlag() {
		return hhDeleteFlag;
	}

	/**
	 * sets the mail delete flag of the record on the desktop.
     */
	public void setDTdeleteFlag(boolean dtDeleteFlag) {
		this.dtDeleteFlag = dtDeleteFlag;
	}

	/**
	 * gets the mail delete flag of the record on the desktop.
     */
	public boolean getDTdeleteFlag() {
		return dtDeleteFlag;
	}
	
	/**
	 * sets whole mail record from handheld and sets related variables.
     */
	public void setRecFromHH(MailRecord hhRecord) {
		// Taking a handheld record marks the entry as present on the handheld and copies its id,
		// delete flag and read flag.
		this.record = hhRecord;
		this.isOnPilot = true;
		this.pilotID = hhRecord.getId();
		this.hhDeleteFlag = record.isDeleted();
		this.hhReadFlag = record.getIsRead();
	}

	/**
	 * sets the mail header from a desktop message and sets related variables.
     */
	public void setRecHdrFromDT(Message message)
			throws IOException, MessagingException {

           
		// Flags are saved before the body is read because reading a message can mark it SEEN on
		// the server. The read and delete state below comes from this saved copy.
		Flags flags = message.getFlags();
		record = convertMsgHdrToHH(message);
        // put the desktop flags back as they were before reading the message
        Flags flags1 = message.getFlags();
        message.setFlags(flags1, false);
        message.setFlags(flags, true);

		dtReadFlag = flags.contains(Flags.Flag.SEEN);
		record.setIsRead(dtReadFlag);
		if (flags.contains(Flags.Flag.DELETED)) {
			dtDeleteFlag = true;
			record.setIsDeleted(true);
			// Deleted desktop messages go to category 2 and all others to category 0, so the
			// category always follows the DELETED flag.
			record.setCategoryIndex(2);
		}
		else {
			dtDeleteFlag = false;
			record.setIsDeleted(false);
			record.setCategoryIndex(0);
		}

		isOnDesktop = true;
		// This is the message's number within its open folder, not a lasting key. The Message-ID
		// below is kept alongside it.
		desktopID = message.getMessageNumber();
        // Only a MimeMessage has a Message-ID, so for other types desktopMsgID keeps whatever
        // value it held before.
        if (message instanceof MimeMessage) {
            
            MimeMessage mimeMsg = (MimeMessage) message;
            
            desktopMsgID = mimeMsg.getMessageID();
        }

	}

	/**
	 * adds the mail body from a desktop message to the record.
     */
	public void setRecBodyFromDT(Message message, int msgLength)
			throws IOException, MessagingException {

        // Same save-and-restore of flags as in setRecHdrFromDT, because getting the body can set
        // SEEN.
        Flags flags = message.getFlags();

        addMsgBodyToHH(message, record, msgLength);

        // put the desktop flags back as they were before reading the message
        Flags flags1 = message.getFlags();
        message.setFlags(flags1, false);

        message.setFlags(flags, true);
        

    }

	/**
	 * gets mail record.
     */
	public MailRecord getRecord() {
		return record;
	}

	/**
	 * converts Javamail Message header to palmos mail record format.
     */
	public MailRecord convertMsgHdrToHH(Message mailMsg)
			throws MessagingException, IOException {

		MailRecord hhRecord = new MailRecord();

		/**
		 * parse and set the date.
		 */
		Date date = mailMsg.getSentDate();
		hhRecord.setDate(date);
		MailSyncUtils.doDebug("convertMsgHdrToHH: date -- " + date);
		/**
		 * parse and set the subject.
		 */
		String subject = mailMsg.getSubject();
		MailSyncUtils.doDebug("subject -- " + subject);
		hhRecord.setSubject(subject);
		/**
		 * parse and set from.
		 */
		Address[] addrs = mailMsg.getFrom();
		String from;
		if (addrs != null) {
			from = addrsToString(addrs);
			if (from != null) {
				MailSyncUtils.doDebug("addrs, tmpStr -- " + from);
				hhRecord.setFrom(from);
			}
		}

		/**
		 * parse and set to.
		 */
		addrs = mailMsg.getRecipients(Message.RecipientType.TO);
		String to;
		if (addrs != null) {
			to = addrsToString(addrs);
			if (to != null) {
				hhRecord.setTo(to);
			}
		}


 		return hhRecord;

	} // convertMsgHdrToHH

	/**
	 * adds mail body to palmos mail record format.
     */
	public void addMsgBodyToHH(Message mailMsg, MailRecord hhRecord,
			int msgLength) throws MessagingException, IOException {

		Address[] addrs = mailMsg.getRecipients(Message.RecipientType.CC);
		String tmpStr;
		if (addrs != null) {
			tmpStr = addrsToString(addrs);
			if (tmpStr != null)
				hhRecord.setCc(tmpStr);
		}

		addrs = mailMsg.getRecipients(Message.RecipientType.BCC);
		if (addrs != null) {
			tmpStr = addrsToString(addrs);
			if (tmpStr != null)
				hhRecord.setBcc(tmpStr);
		}

		addrs = mailMsg.getReplyTo();
		if (addrs != null) {
			tmpStr = addrsToString(addrs);
			if (tmpStr != null)
				hhRecord.setReplyTo(tmpStr);
		}

		// msgBody is reset first because getMsgBody appends to it. Without the reset, the text of
		// an earlier message would carry over.
		msgBody = null;
		getMsgBody(mailMsg, msgLength);
        if (msgBody != null) {
			hhRecord.setBody(msgBody);
        }

 	}

	/**
	 * Verifies that the values in this record are equal to the specified record.
     * Only the date, subject, from and to fields are compared.
     */
	public boolean verify(MailSyncLocalDBRec localRec) {
		return verify(localRec.getRecord());
	} 

	/**
	 * Verifies that the values in this record are equal to the specified record.
     * Only the date, subject, from and to fields are compared.
     */
	public boolean verify(Record hhRecord) {
		MailRecord inRec = (MailRecord) hhRecord;
		if (!verifyDate(inRec))
			return false;

		if (!verifyString(record.getSubject(), inRec.getSubject()))
			return false;

		if (!verifyString(record.getFrom(), inRec.getFrom()))
			return false;

		if (!verifyString(record.getTo(), inRec.getTo()))
			return false;


 		return true;
	}

	/**
	 * Verifies that the specified strings contain equivalent values.
     */
	private boolean verifyString(String str1, String str2) {

		if (str1 == null && str2 == null)
			return true;
		if (str1 == null || str2 == null)
			return false;
		if (!str1.equals(str2)) {
			return false;
		}
		return true;
	}

	/**
	 * Verifies that the dates match.  We only check the date down to minutes level.
     */
	private boolean verifyDate(MailRecord hhRecord) {

		Date locDate = record.getDate();
		Date hhDate = hhRecord.getDate();
		/* check null dates */
		if (locDate == null && hhDate == null)
			return true;
		if (locDate == null || hhDate == null)
			return false;
		/**
		 * compare the dates.
		 * remove the unused seconds so that it won't mess up the comparison.
		 */
		Calendar cal = Calendar.getInstance();
		cal.setTime(locDate);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Calendar inCal = Calendar.getInstance();
		inCal.setTime(hhDate);
		inCal.set(Calendar.SECOND, 0);
		inCal.set(Calendar.MILLISECOND, 0);

		if (!cal.equals(inCal)) {
			return false;
		}

		return true;
	}

	/**
	 * Joins the addresses as "a, b, c". Returns null for an empty array, and callers then leave
	 * the field unset.
	 */
	private String addrsToString(Address[] addrs) {
		String tmpStr = null;

		if (addrs.length > 0) {
			for (int i = 0; i < addrs.length; i++) {
				if (i == 0)
					tmpStr = addrs[i].toString();
				else
					tmpStr = tmpStr + ", " + addrs[i].toString();
			}
			return tmpStr;
		}

		return null;

	}

	/**
	 * Recursive method to get message body information from javamail message.
     */
	private void getMsgBody(Part msgPart, int maxLength) throws IOException,
			MessagingException {

		Object content = msgPart.getContent();

		if (content instanceof String) {
			String msg = (String) content;
			if (msgBody == null) {
				// The body is capped at maxLength - 1 characters. For example, with a maxLength of
				// 100, a 150-character text keeps 99 characters.
				if (msg.length() >= maxLength)
					msgBody = msg.substring(0, maxLength - 1);
				else
					msgBody = msg;
			} else {
				// When appending, only as much text is added as keeps the total at maxLength - 1.
				// For example, a 60-character body plus 50 characters with a maxLength of 100
				// gives len = 40, so 39 characters are added, for 99 in total.
				if (msgBody.length() + msg.length() >= maxLength) {
					int len = maxLength - msgBody.length();
					msgBody += msg.substring(0, len - 1);
				} else {
					msgBody += msg;
				}
			}
		} else if (content instanceof Multipart) {
			// only the first part is used, the rest is ignored
			Multipart mp = (Multipart) content;
			// Recursion follows only the first body part. The marker is then appended after the
			// length check, so it is not counted in maxLength.
			getMsgBody(mp.getBodyPart(0), maxLength);
			msgBody += ATTACHMENT_STRING;

		} else if (content instanceof Message) {
			getMsgBody((Part) content, maxLength);
		} else if (content instanceof InputStream) {
			// not handled
		}

	}

	/**
	 * Returns the record in a human-readable format.
     */
	public String toFormattedString() {

		return "MailSyncLocalDBRec: {\r\n"
				+ "  pilotID: " + pilotID + "\r\n"
				+ "  desktopID: " + desktopID + "\r\n"
				+ "  desktopMsgID: " + desktopMsgID + "\r\n"
				+ "  hhReadFlag: " + hhReadFlag + "\r\n"
				+ "  dtReadFlag: " + dtReadFlag + "\r\n"
				+ "  isOnPilot: " + isOnPilot + "\r\n"
				+ "  isOnDesktop: " + isOnDesktop + "\r\n"
				+ "  hhDeleteFlag: " + hhDeleteFlag + "\r\n"
				+ "  dtDeleteFlag: " + dtDeleteFlag + "\r\n"
				+ " record: " + record.toFormattedString() + "\r\n"
				+ "}\r\n";


	}

}
