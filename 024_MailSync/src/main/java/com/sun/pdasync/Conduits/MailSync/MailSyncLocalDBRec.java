package com.sun.pdasync.Conduits.MailSync;

import java.io.IOException;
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

import palm.conduit.AbstractRecord;
import palm.conduit.Record;

/**
 * A local database record pairing a handheld MailRecord with the state of
 * its message on the desktop.
 */
public class MailSyncLocalDBRec
    implements Serializable {
    /**
     * Marker appended to the body whenever the message is multipart, because only the first body
     * part is copied.
     */
    private final String ATTACHMENT_STRING = "\nATTACHMENT IGNORED.\n";
    private int pilotID;
    private int desktopID;
    private String desktopMsgID = null;
    private boolean hhReadFlag,
        dtReadFlag,
        isOnPilot,
        isOnDesktop,
        hhDeleteFlag,
        dtDeleteFlag;
    private MailRecord record;
    /**
     * Scratch buffer for getMsgBody. It is transient, so it is not serialized with the record.
     */
    transient String msgBody;

    /**
     * add the cc, bcc and reply-to addresses and the message body of the
     * JavaMail Message to the mail record.
     */
    public void addMsgBodyToHH(Message mailMsg, MailRecord hhRecord,
        int msgLength) throws MessagingException, IOException {
        Address[] addrs;
        String tmpStr = null;

        addrs = mailMsg.getRecipients(Message.RecipientType.CC);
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

        // getMsgBody appends when msgBody is non-null, so text from an earlier message would
        // otherwise be prefixed to this one.
        msgBody = null; // clear out the old msgBody from a possible recycled 
                        // MailsyncLocalDBRec
        getMsgBody(mailMsg, msgLength);
        if (msgBody != null)
            hhRecord.setBody(msgBody);
    }

    /**
     * Joins addresses with ", ", so two addresses give "a, b". Returns null for an empty array,
     * and callers then leave the field unset.
     */
    private String addrsToString(Address[] addrs) {
        String tmpStr = null;

        if (addrs.length > 0) {
            for (int i=0; i < addrs.length; i++) {
                if (i==0) 
                    tmpStr = addrs[i].toString();
                else 
                    tmpStr += ", " + addrs[i].toString();
            }
        }
        return tmpStr;
    }

    /**
     * convert JavaMail Message header to mail record header.
     */
     public MailRecord convertMsgHdrToHH(Message mailMsg) 
         throws MessagingException, IOException {
        // A missing From or To header leaves that field unset. A missing sent date stores null,
        // which verifyDate accepts only when both sides are null.
        MailRecord hhRecord = new MailRecord();
        Date date;
        String subject;
        Address[] addrs;
        String tmpStr = null;

        date = mailMsg.getSentDate();
        hhRecord.setDate(date);
        MailSyncUtils.doDebug("convertMsgHdrToHH: date -- " + date);
        subject = mailMsg.getSubject();
        MailSyncUtils.doDebug("subject -- " + subject);
        hhRecord.setSubject(subject);
        addrs = mailMsg.getFrom();
        if (addrs != null) {
            tmpStr = addrsToString(addrs);
            if (tmpStr != null) { 
                MailSyncUtils.doDebug("addrs, tmpStr -- " + tmpStr);
                hhRecord.setFrom(tmpStr);
            }
        } else {
            tmpStr = null;
        }
        addrs = mailMsg.getRecipients(Message.RecipientType.TO);
        if (addrs != null) {
            tmpStr = addrsToString(addrs);
            if (tmpStr != null) 
                hhRecord.setTo(tmpStr);
        } else {
            tmpStr = null;
        }

        return hhRecord;
    }

    /**
     * get the delete flag on the desktop.
     */
    public boolean getDTdeleteFlag() {
        return dtDeleteFlag;
    }

    /**
     * get the read message status on the desktop.
     */
    public boolean getDTreadFlag() {
        return dtReadFlag;
    }

    /**
     * get the record's index in the desktop store.
     */
    public int getDesktopID() {
        return desktopID;
    }

    /**
     * get the message's unique ID from the desktop side.
     */
    public String getDesktopMsgID() {
        return desktopMsgID;
    }

    /**
     * get the delete flag on the handheld.
     */
    public boolean getHHdeleteFlag() {
        return hhDeleteFlag;
    }

    /**
     * get the read message status on the handheld.
     */
    public boolean getHHreadFlag() {
        return hhReadFlag;
    }


    /**
     * Flag to indicate whther the record is on the desktop.
     */
    public boolean getIsOnDesktop() {
        return isOnDesktop;
    }

    /**
     * Flag to indicate whether the record is on the handheld.
     */
    public boolean getIsOnPilot() {
        return isOnPilot;
    }

    /**
     * collect the text of the message part into msgBody, limited to
     * maxLength characters; only the first part of a multipart is used.
     */
    private void getMsgBody(Part msgPart, int maxLength) 
        throws IOException, MessagingException {
        Object o;
        Multipart mp;
        String msg;
        int len;

        o = msgPart.getContent();
        if (o instanceof String) {
            msg = (String)o;
            if (msgBody == null) {
                // Text of maxLength characters or more is cut to maxLength-1, so 150 characters
                // with maxLength 100 gives 99. maxLength must be at least 1, because substring(0,
                // -1) throws.
                if (msg.length() >= maxLength) {
                    msgBody = msg.substring(0, maxLength-1);
                    return;
                } else msgBody = msg;
            } 
            // disable multiple parts message, so the msgBody should be null
            // so we won't go here
            else {
                if ((msgBody.length() + msg.length()) >= maxLength) {
                    // The body ends at maxLength-1 in total. With 80 characters stored, maxLength
                    // 100 and 40 new characters: len = 20, 19 are added, 99 in all.
                    len = maxLength - msgBody.length();
                    msgBody += msg.substring(0, len-1);
                    return;
                } else msgBody += msg;
            }
        } else if (o instanceof Multipart) {
            mp = (Multipart)o;
            // Only part 0 is read. The marker is added after this call returns, so a truncated
            // body can exceed maxLength-1 by the marker's length.
            getMsgBody(mp.getBodyPart(0), maxLength);
            // include an ATTACHMENT IGNORED string in the message body.
            msgBody += ATTACHMENT_STRING;
        } else if (o instanceof Message) {
            // An embedded message is read by recursing into its content.
            getMsgBody((Part)o, maxLength);
        }
    }

    /**
     * get the record's index in pilot database.
     */
    public int getPilotID() {
        return pilotID;
    }

    /**
     * get the MailRecord.
     */
    public MailRecord getRecord() {
        return record;
    }

    /**
     * set the delete flag on desktop side.
     */
    public void setDTdeleteFlag(boolean dtDeleteFlag){
        this.dtDeleteFlag = dtDeleteFlag;
    }

    /**
     * set the read message status on the desktop.
     */
    public void setDTreadFlag(boolean dtReadFlag) {
        this.dtReadFlag = dtReadFlag;
    }

    /**
     * set the record's index in the desktop.
     */
    public void setDesktopID(int dtIndex) {
        desktopID = dtIndex;
    }

    /**
     * set the unique message ID in the message header.
     */
    public void setDesktopMsgID(String msgID) {
        desktopMsgID = msgID;
    }

    /**
     * set the delete flag on the handheld side.
     */
    public void setHHdeleteFlag(boolean hhDeleteFlag){
        this.hhDeleteFlag = hhDeleteFlag;
    }

    /**
     * set whether hh mail is already read.
     */
    public void setHHreadFlag(boolean hhReadFlag) {
        this.hhReadFlag = hhReadFlag;
    }

    /**
     * set whether the record is on the desktop.
     */
    public void setIsOnDesktop(boolean isOnDesktop) {
        this.isOnDesktop = isOnDesktop;
    }

    /**
     * set whether the record is on the handheld.
     */
    public void setIsOnPilot(boolean isOnPilot) {
        this.isOnPilot = isOnPilot;
    }

    /**
     * set the record's index in the pilot database.
     */
    public void setPilotID(int hhID) {
        pilotID = hhID;
    }

    /**
     * set the message body part from the desktop and set the record field
     * to the MailRecord.
     */
    public void setRecBodyFromDT(Message message, int msgLength) 
        throws IOException, MessagingException {
        // Flags are saved before the body is read. The restore below clears every flag now set and
        // then sets the saved ones, in that order. This drops any flag, such as SEEN, that reading
        // the content may have added.
        Flags flags = message.getFlags();

        addMsgBodyToHH(message, record, msgLength);

        // resume the message flag
        Flags flags1 = message.getFlags();
        message.setFlags(flags1, false);
        message.setFlags(flags, true);
    }

    /**
     * set the MailRecord from Palm.
     */
    public void setRecFromHH(MailRecord hhRecord) {
        record = hhRecord;
        isOnPilot = true;
        pilotID = hhRecord.getId();
        hhDeleteFlag = record.isDeleted();
        hhReadFlag = record.getIsRead();
    }

    /**
     * set the MailRecord header information from desktop, no body information.
     * @throws java.io.IOException
     */
    public void setRecHdrFromDT(Message message)
        throws IOException, MessagingException  {

        // Same flag save and restore as setRecBodyFromDT. dtReadFlag and dtDeleteFlag below come
        // from the saved flags, so they reflect the state before this read.
        Flags flags = message.getFlags();
        record = convertMsgHdrToHH(message);

        // reset message flag
        Flags flags1 = message.getFlags();
        message.setFlags(flags1, false);
        message.setFlags(flags, true);

        dtReadFlag = flags.contains(Flags.Flag.SEEN);
        record.setIsRead(dtReadFlag);

        // Messages deleted on the desktop are still converted and marked deleted in the record,
        // not skipped.
        if (flags.contains(Flags.Flag.DELETED)) {
            dtDeleteFlag = true;
            record.setIsDeleted(true);
            //UNFILED category index
            record.setCategoryIndex(2);
        } else {
            dtDeleteFlag = false;
            record.setIsDeleted(false);
            //INBOX category index 
            record.setCategoryIndex(0);
        }

        isOnDesktop = true;
        // JavaMail message numbers are positions within the open folder, so this ID only holds
        // while that folder state lasts.
        desktopID = message.getMessageNumber();

        //NOTE: This unique id from the server is no longer used to associate
        // a header that has changed on the device with record on the desktop.
        //  We now use header information (from, to, date, and subject) to
        //determine if a record header being created
        // on the device is the same as one on the desktop.  
        if (message instanceof MimeMessage) {
            MimeMessage mimeMsg = (MimeMessage) message;
            desktopMsgID = mimeMsg.getMessageID(); 
        }
    }

    /**
     * print out the syncRecord with format for debugging purpose.
     */
    public String toFormattedString() {
        // Requires record to be set; a null record throws here.
        return "MailSyncLocalDBRec: {\r\n" +
            "  pilotID: " + pilotID + "\r\n" +
            "  desktopID: " + desktopID + "\r\n" +
            "  desktopMsgID: " + desktopMsgID + "\r\n" +
            "  hhReadFlag: " + hhReadFlag + "\r\n" +
            "  dtReadFlag: " + dtReadFlag + "\r\n" +
            "  isOnPilot: " + isOnPilot + "\r\n" +
            "  isOnDesktop: " + isOnDesktop + "\r\n" +
            "  hhDeleteFlag: " + hhDeleteFlag + "\r\n" +
            "  dtDeleteFlag: " + dtDeleteFlag + "\r\n" +
            " record: " + record.toFormattedString() + "\r\n" +
            "}\r\n";
    }

    /**
     * verify if the MailRecord of localRec is the same as the one
     * in this record.
     */
    public boolean verify(MailSyncLocalDBRec localRec) {
        return verify(localRec.getRecord());
    }

    /**
     * verify if the MailRecord in this record is the same as
     * the inRec.
     */
    public boolean verify(Record hhRecord) {
        // A Record that is not a MailRecord throws ClassCastException. Records match on date to
        // the minute, subject, from and to only; cc, bcc and body are not compared.
        MailRecord inRec = (MailRecord)hhRecord;

        if (!verifyDate(inRec)) return false;
        if (!verifyString(record.getSubject(), inRec.getSubject())) return false;
        if (!verifyString(record.getFrom(), inRec.getFrom())) return false;
        if (!verifyString(record.getTo(), inRec.getTo())) return false;
        return true;
    }

    /**
     * Both null counts as a match, and only one null does not. 10:15:30 and 10:15:59 match;
     * 10:15:59 and 10:16:00 do not.
     */
    private boolean verifyDate(MailRecord hhRecord) {
        java.util.Date locDate, hhDate;

        locDate = record.getDate();
        hhDate = hhRecord.getDate();
        if (locDate == null && hhDate == null) return true;
        if (locDate != null && hhDate != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(locDate);
            // ignore the seconds and millisecond
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(hhDate);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);
            if (cal1.equals(cal2)) return true;
        }
        return false;
    }

    /**
     * Null-safe equality: null and "" are different.
     */
    private boolean verifyString(String str1, String str2) {
        if (str1 == null && str2 == null) return true;
        if (str1 != null && str2 != null) {
            if (str1.equals(str2)) return true;
        }
        return false;
    }
}
