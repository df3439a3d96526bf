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
 * Record maintained for every record on the Pilot.<br>
 * Contains a <code>MailRecord</code> to store record from Pilot.
 * Provides methods to convert a desktop <code>Message</code>
 * to the format for a record to be stored on the Pilot.<br>
 * <br>
 */


public class MailSyncLocalDBRec implements Serializable {
    /**
     * Marker appended after the first body part of a multipart message. It is added after the
     * maxLen check, so a body can end up longer than maxLen.
     */
    private final String ATTACHMENT_STRING = "\nATTACHMENT IGNORED.\n";

    private int pilotID;                // local database record ID on pilot
    private int desktopID;              // local database record ID on desktop
    private String desktopMsgID = null; // e-mail message ID -- if there is one
    private boolean hhReadFlag;         // read attribute
    private boolean dtReadFlag;         // read attribute
    private boolean isOnPilot;          // if record resides on pilot
    private boolean isOnDesktop;        // if record resides on desktop
    private boolean hhDeleteFlag;       // hh delete attribute
    private boolean dtDeleteFlag;       // dt delete attribute

    private MailRecord record;

    /**
     * Scratch buffer that getMsgBody appends into. It is transient, so it is not serialized with
     * the record.
     */
    transient String msgBody;

    /**
     *	Constructor.
     */
    public MailSyncLocalDBRec() {
    }

    /**
     *	Set the local database record id on pilot.
     */
    public void setPilotID(int hhID) {
        this.pilotID = hhID;
    }

    /**
     *	Get the local database record id on pilot.
     */
    public int getPilotID() {
        return pilotID;
    }

    /**
     *	Set the local database record id on desktop.
     */
    public void setDesktopID(int dtIndex) {
        desktopID = dtIndex;
    }

    /**
     *	Get the local database record id on desktop.
     */
    public int getDesktopID() {
        return desktopID;
    }

    /**
     *	Set the desktop message id
     */
    public void setDesktopMsgID(String msgID) {
        this.desktopMsgID = msgID;
    }

    /**
     *	Get the desktop message id
     */
    public String getDesktopMsgID() {
        return desktopMsgID;
    }

    /**
     *	Set whether the record has been read on pilot.
     */
    public void setHHreadFlag(boolean hhReadFlag) {
        this.hhReadFlag = hhReadFlag;
    }

    /**
     *	Get whether the record has been read on pilot.
     */
    public boolean getHHreadFlag() {
        return hhReadFlag;
    }

    /**
     *	Set whether the record has been read on desktop.
     */
    public void setDTreadFlag(boolean dtReadFlag) {
        this.dtReadFlag = dtReadFlag;
    }

    /**
     *	Get whether the record has been read on desktop.
     */
    public boolean getDTreadFlag() {
        return dtReadFlag;
    }

    /**
     *	Set whether the record is on pilot.
     */
    public void setIsOnPilot(boolean isOnPilot) {
        this.isOnPilot = isOnPilot;
    }

    /**
     *	Get whether the record is on pilot.
     */
    public boolean getIsOnPilot() {
        return isOnPilot;
    }

    /**
     *	Set whether the record is on desktop.
     */
    public void setIsOnDesktop(boolean isOnDesktop) {
        this.isOnDesktop = isOnDesktop;
    }

    /**
     *	Get whether the record is on desktop.
     */
    public boolean getIsOnDesktop() {
        return isOnDesktop;
    }

    /**
     *	Set whether the record is set for deletion on pilot.
     */
    public void setHHdeleteFlag(boolean hhDeleteFlag) {
        this.hhDeleteFlag = hhDeleteFlag;
    }

    /**
     *	Get whether the record is set for deletion on pilot.
     */
    public boolean getHHdeleteFlag() {
        return hhDeleteFlag;
    }

    /**
     *	Set whether the record is set for deletion on desktop.
     */
    public void setDTdeleteFlag(boolean dtDeleteFlag) {
        this.dtDeleteFlag = dtDeleteFlag;
    }

    /**
     *	Get whether the record is set for deletion on desktop.
     */
    public boolean getDTdeleteFlag() {
        return dtDeleteFlag;
    }

    /**
     *	Set the local database record from HH
     *	@param hhRec <code>MailRecord</code> record from pilot
     */
    public void setRecFromHH(MailRecord hhRec) {
        // hhRec must not be null. The pilot ID and both handheld flags are copied from it, so they
        // always match the stored record.
        this.record = hhRec;
        isOnPilot = true;
        pilotID = hhRec.getId();
        hhDeleteFlag = record.isDeleted();
        hhReadFlag = record.getIsRead();
    }

    /**
     *	Set the local database record from desktop header and Pilot record fields
     *	@param dtMsg <code>Message</code> the message header information from desktop
     */
    public void setRecHdrFromDT(Message dtMsg) throws IOException, MessagingException {
        // This snapshot is taken before the message is read. Clearing the current flags and
        // re-adding the snapshot undoes any flag that reading turned on, such as SEEN, so syncing
        // does not mark desktop mail as read.
        Flags dtMsgFlags = dtMsg.getFlags();

        record = convertMsgHdrToHH(dtMsg);

        Flags tmpFlags = dtMsg.getFlags();
        dtMsg.setFlags(tmpFlags, false);        // reset it to unSEEN

        dtMsg.setFlags(dtMsgFlags, true);       // and set it back to original

        // Read state comes from the snapshot, not from the flags after reading.
        dtReadFlag = dtMsgFlags.contains(Flags.Flag.SEEN);
        record.setIsRead(dtReadFlag);

        // Deleted messages go to category index 2 and all others to index 0.
        if (dtMsgFlags.contains(Flags.Flag.DELETED)) {
            dtDeleteFlag = true;
            record.setIsDeleted(true);
            record.setCategoryIndex(2);
        } else {
            dtDeleteFlag = false;
            record.setIsDeleted(false);
            record.setCategoryIndex(0);
        }

        isOnDesktop = true;
        // This is the message's position in its folder, not the Message-ID.
        desktopID = dtMsg.getMessageNumber();
        // Message-ID is only available from a MimeMessage. For any other type, desktopMsgID keeps
        // its previous value, which is null by default.
        if (dtMsg instanceof MimeMessage) {
            MimeMessage mm = (MimeMessage)dtMsg;
            desktopMsgID = mm.getMessageID();
        }
    }

    /**
     * Add the msg body information from dt msg to the hhRec.
     *
     * @param dtMsg <code>Message</code> the desktop message
     * @param maxLen <code>int</code> max length of the message body to be copied
     */
    public void setRecBodyFromDT(Message dtMsg, int maxLen) throws IOException, MessagingException {
        // Same flag save, clear and restore sequence as in setRecHdrFromDT. record must already be
        // set by setRecHdrFromDT or setRecFromHH.
        Flags dtMsgFlags = dtMsg.getFlags();

        addMsgBodyToHH(dtMsg, record, maxLen);

        Flags tmpFlags = dtMsg.getFlags();
        dtMsg.setFlags(tmpFlags, false);        // reset it to unSEEN

        dtMsg.setFlags(dtMsgFlags, true);       // and set it back to original
    }

    /**
     *	Get local database record.
     */
    public MailRecord getRecord() {
        return record;
    }

    /**
     * Construct a MailRecord to be stored on the Pilot by extracting
     * the header data (date, subject, from, to) from the Message.<br>
     *
     * @param mailMsg Message to get data from.
     * @return a new MailRecord.
     * @see javax.mail.internet.MimeMessage
     * @see com.sun.pdasync.Conduits.MailSync.MailRecord
     */
    public MailRecord convertMsgHdrToHH(Message mailMsg) throws MessagingException, IOException {
        MailRecord hhRec = new MailRecord();

        // May be null. verifyDate counts two null dates as equal.
        Date date = mailMsg.getSentDate();
        hhRec.setDate(date);
        MailSyncUtils.doDebug("convertMsgHdrToHH: date -- " + date);

        String subjStr = mailMsg.getSubject();
        MailSyncUtils.doDebug("subject -- " + subjStr);
        hhRec.setSubject(subjStr);

        Address[] addrs = mailMsg.getFrom();
        String tmpStr = null;
        // From and To stay unset when the header is missing or has no addresses.
        if (addrs != null) {
            if ((tmpStr = addrsToString(addrs)) != null) {
                MailSyncUtils.doDebug("addrs, tmpStr -- " + tmpStr);
                hhRec.setFrom(tmpStr);
            }
        }

        addrs = mailMsg.getRecipients(Message.RecipientType.TO);
        tmpStr = null;
        if (addrs != null) {
            if ((tmpStr = addrsToString(addrs)) != null) {
                hhRec.setTo(tmpStr);
            }
        }
        return hhRec;
    }

    /**
     * Add the cc, bcc, reply-to and body data of the Message to the
     * given MailRecord, limiting the body to maxLen.<br>
     *
     * @param mailMsg Message to get data from.
     * @param hhRec MailRecord to fill in.
     * @param maxLen max length of the message body to be copied.
     * @see javax.mail.internet.MimeMessage
     * @see com.sun.pdasync.Conduits.MailSync.MailRecord
     */
    public void addMsgBodyToHH(Message mailMsg, MailRecord hhRec, int maxLen) throws MessagingException, IOException {

        Address[] addrs = mailMsg.getRecipients(Message.RecipientType.CC);
        String tmpStr = null;
        if (addrs != null) {
            if ((tmpStr = addrsToString(addrs)) != null) {
                hhRec.setCc(tmpStr);
            }
        }

        addrs = mailMsg.getRecipients(Message.RecipientType.BCC);
        tmpStr = null;
        if (addrs != null) {
            if ((tmpStr = addrsToString(addrs)) != null) {
                hhRec.setBcc(tmpStr);
            }
        }

        addrs = mailMsg.getReplyTo();
        tmpStr = null;
        if (addrs != null) {
            if ((tmpStr = addrsToString(addrs)) != null) {
                hhRec.setReplyTo(tmpStr);
            }
        }

        // Must be reset here because getMsgBody appends to any existing text.
        msgBody = null;

        getMsgBody(mailMsg, maxLen);

        if (msgBody != null) {
            hhRec.setBody(msgBody);
        }
    }

    /**
     *	Verify that the content of two LocalDBRecs are the same.
     */
    public boolean verify(MailSyncLocalDBRec inRec) {
        // Only date, subject, from and to are compared. Body, cc, bcc, reply-to and flags are
        // ignored.
        return verify(inRec.getRecord());
    }

    /**
     *	Verify that the content of two LocalDBRecs are the same.
     */
    public boolean verify(Record inRec) {
        // Throws ClassCastException unless inRec is a MailRecord. record must be non-null.
        MailRecord mailRec = (MailRecord)inRec;
        if (verifyDate(mailRec) && verifyString(record.getSubject(), mailRec.getSubject()) && verifyString(record.getFrom(), mailRec.getFrom()) && verifyString(record.getTo(), mailRec.getTo())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *	Determine if two strings contain the same content.
     */
    private boolean verifyString(String str1, String str2) {
        // A null string and an empty string count as different.
        if (str1 == null && str2 == null) return true;
        else if (str1 != null && str2 != null) {
            if (str1.equals(str2)) return true;
            else return false;
        } else {          // an attribute is null
            return false;
        }
    }

    /**
     *	Determine if two MailRecords contain the same date, ignoring seconds.
     */
    private boolean verifyDate(MailRecord mailRec) {
        Date locDate = record.getDate();
        Date hhDate = mailRec.getDate();
        if (locDate == null && hhDate == null) {
            return true;
        } else if (locDate != null && hhDate != null) {
            // Seconds and milliseconds are zeroed before comparing. 10:15:42 and 10:15:07 match,
            // but 10:15:59 and 10:16:00 do not.
            Calendar cal = Calendar.getInstance();
            cal.setTime(locDate);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Calendar inCal = Calendar.getInstance();
            inCal.setTime(hhDate);
            inCal.set(Calendar.SECOND, 0);
            inCal.set(Calendar.MILLISECOND, 0);
            if (cal.equals(inCal)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     *	Convert an Address[] type to a String type.
     */
    private String addrsToString(Address[] addrs) {
        // Returns null for an empty array so callers skip the setter. Addresses are joined with ",
        // ", e.g. "a@x, b@y".
        String tmpStr = null;
        if (addrs.length > 0) {
            for (int i = 0; i < addrs.length; i++) {
                if (i == 0) {
                    tmpStr = addrs[i].toString();
                } else {
                    tmpStr = tmpStr + ", " + addrs[i].toString();
                }
            }
        }
        return tmpStr;
    }

    /**
     *	Get the content of a message as a String type based on the maxLen specified.
     *	@param msgPart the Part of the message to retreive content.
     *	@param maxLen the maxinum length of data to store in the record.
     */

    private void getMsgBody(Part msgPart, int maxLen) throws IOException, MessagingException {

        // Walks text, multipart and nested-message content and builds msgBody. InputStream content
        // adds nothing.
        Object content = msgPart.getContent();
        if (content instanceof String) {
            String msg = (String)content;

            if (msgBody == null) {
                // At or over the limit, only maxLen - 1 characters are kept. With maxLen 100, 150
                // characters become 99. maxLen must be at least 1 or substring throws.
                if (msg.length() >= maxLen) {
                    msgBody = msg.substring(0, maxLen - 1);
                    return;
                } else msgBody = msg;
            } else {
                // Appending stops at maxLen - 1 characters in total. With 60 characters held, a
                // 50-character part and maxLen 100: len is 40 and 39 are appended, giving 99.
                if (msgBody.length() + msg.length() >= maxLen) {
                    // append only the first so many chars and return
                    int len = maxLen - msgBody.length();
                    msgBody = msgBody + msg.substring(0, len - 1);
                    return;
                } else {
                    msgBody = msgBody + msg;
                }
            }
        } else if (content instanceof Multipart) {
            Multipart mp = (Multipart)content;

            // Only the first body part is read. The remaining parts are represented by the marker.
            // A return inside the recursion does not skip the marker.
            getMsgBody(mp.getBodyPart(0), maxLen);
            msgBody = msgBody + ATTACHMENT_STRING;

        } else if (content instanceof Message) {
            // A forwarded or attached message is flattened into the same body.
            getMsgBody((Part)content, maxLen);
        } else if (content instanceof InputStream) {
            //handled ignored
        }
    }

    /**
     *	Return a formatted String representing the MailSyncLocalDBRec.
     *	@return formatted String of MailSyncLocalDBRec.
     */
    public String toFormattedString() {
        StringBuffer sb = new StringBuffer();

        sb.append("MailSyncLocalDBRec: {\r\n");
        sb.append("  pilotID: " + pilotID + "\r\n");
        sb.append("  desktopID: " + desktopID + "\r\n");
        sb.append("  desktopMsgID: " + desktopMsgID + "\r\n");
        sb.append("  hhReadFlag: " + hhReadFlag + "\r\n");
        sb.append("  dtReadFlag: " + dtReadFlag + "\r\n");
        sb.append("  isOnPilot: " + isOnPilot + "\r\n");
        sb.append("  isOnDesktop: " + isOnDesktop + "\r\n");
        sb.append("  hhDeleteFlag: " + hhDeleteFlag + "\r\n");
        sb.append("  dtDeleteFlag: " + dtDeleteFlag + "\r\n");
        // record must be set first, or this throws NullPointerException.
        sb.append(" record: " + record.toFormattedString() + "\r\n");
        sb.append("}\r\n");

        return sb.toString();
    }
}
