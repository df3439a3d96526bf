/*
 * Holds one mail message and converts it to and from the handheld's record bytes. writeData emits,
 * in order, the date, a minute-of-day time word, one flags byte via MailDBRecordFlags, a padding
 * byte and eight C strings (subject, from, to, cc, bcc, reply-to, sent-to, body). readData
 * consumes the same sequence and folds the time back into the date. The getters and setters just
 * hold the values between those two conversions.
 */
package com.sun.pdasync.Conduits.MailSync;

import com.sun.pdasync.Logger.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import palm.conduit.AbstractRecord;

/**
 * This is a record for mailSync package.
 *
 */

public class MailRecord extends AbstractRecord implements Serializable {

    // Record data fields.
    private Date date = null;
    private boolean isRead = false;
    private boolean isSignature = false;
    private boolean isConfirmRead = false;
    private boolean isConfirmDelivery = false;
    /**
     * Only the low two bits of priority and addressing survive a writeData and readData round
     * trip, since MailDBRecordFlags masks each of them with 3.
     */
    private byte priority = 0;
    private byte addressing = 0;
    private String subject = null;
    private String from = null;
    private String To = null;
    private String Cc = null;
    private String Bcc = null;
    private String replyTo = null;
    private String sentTo = null;
    private String body = null;

    public MailRecord() {
	super();
    }

    public MailRecord(Date date) {
	super();
	this.date = date;
    }

    public void setDate(Date date) {
	this.date = date;
    }

    public Date getDate() {
	return date;
    }

    public boolean getIsRead() {
	return isRead;
    }

    public void setIsRead(boolean isRead) {
	this.isRead = isRead;
    }

    public boolean getIsSignature() {
	return isSignature;
    }

    public void setIsSignature(boolean isSignature) {
	this.isSignature = isSignature;
    }

    public boolean getIsConfirmRead() {
	return isConfirmRead;
    }

    public void setIsConfirmRead(boolean isConfirmRead) {
	this.isConfirmRead = isConfirmRead;
    }

    public boolean getIsConfirmDelivery() {
	return isConfirmDelivery;
    }

    public void setIsConfirmDelivery(boolean isConfirmDelivery) {
	this.isConfirmDelivery = isConfirmDelivery;
    }

    public byte getPriority() {
	return priority;
    }

    public void setPriority(byte priority) {
	this.priority = priority;
    }

    public byte getAddressing() {
	return addressing;
    }

    public void setAddressing(byte addressing) {
	this.addressing = addressing;
    }

    public void setSubject(String subject) {
	this.subject = subject;
    }

    public String getSubject() {
	return subject;
    }

    public void setFrom(String from) {
	this.from = from;
    }

    public String getFrom() {
	return from;
    }

    public void setTo(String To) {
	this.To = To;
    }

    public String getTo() {
	return To;
    }

    public void setCc(String Cc) {
	this.Cc = Cc;
    }

    public String getCc() {
	return Cc;
    }

    public void setBcc(String Bcc) {
	this.Bcc = Bcc;
    }

    public String getBcc() {
	return Bcc;
    }

    public void setReplyTo(String replyTo) {
	this.replyTo = replyTo;
    }

    public String getReplyTo() {
	return replyTo;
    }

    public void setSentTo(String sentTo) {
	this.sentTo = sentTo;
    }

    public String getSentTo() {
	return sentTo;
    }

    public void setBody(String body) {
	this.body = body;
    }

    public String getBody() {
	return body;
    }

    /**
     * This method overides the AbstractRecord.writeData
     * and writes out the mail record fields to a data stream.
     *
     * @param out - the data out stream
     * @exception IOException on error
     *
     */
    public void writeData(DataOutputStream out) throws IOException {

	// The whole record is formatted into the debug message, logged at level 5, before anything is
	// written.
	String debugMsg = "MailRecord.writeData: " + toFormattedString();
	Logger.doDebugLogging(debugMsg, 5, true);

        // date must be non-null here, because cal.setTime(date) below dereferences it to get the
        // time of day.
        writeDate(out, date);
        Calendar cal = Calendar.getInstance();
	cal.setTime(date);
       	// This is minutes since midnight: 14:35 gives 14 * 60 + 35 = 875, which fromMinutes turns
       	// into the short stored after the date.
       	int time = (cal.get(Calendar.HOUR_OF_DAY) * 60) +
       	    cal.get(Calendar.MINUTE);
	out.writeShort(fromMinutes(time));

	MailDBRecordFlags flags = new MailDBRecordFlags();
	flags.read = isRead;
	flags.signature = isSignature;
	flags.confirmread = isConfirmRead;
	flags.confirmdelivery = isConfirmDelivery;
	flags.priority = priority;
	flags.addressing = addressing;
	flags.writeData(out);
	// readData skips this byte with in.read(), so the two must stay paired.
	out.write(0); // padding
	
	// Subject
	if (subject != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(subject));
	else
	    out.write(0);
	
	// From
	if (from != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(from));
	else
	    out.write(0);

	// A null field is written as one zero byte so that every string slot is still present;
	// readData reads all eight back with readCString in this same order.
	if (To != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(To));
	else
	    out.write(0);

	if (Cc != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(Cc));
	else
	    out.write(0);

	if (Bcc != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(Bcc));
	else
	    out.write(0);

	if (replyTo != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(replyTo));
	else
	    out.write(0);

	if (sentTo != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(sentTo));
	else
	    out.write(0);

	if (body != null)
	    writeCString(out, sunwStringWithoutCarriageReturns(body));
	else
	    out.write(0);

    }

    /**
     * This method overides the AbstractRecord.readData
     * and reads mail record fields from a data stream.
     *
     * @param in - the data in stream
     * @exception IOException on error
     *
     */
    public void readData(DataInputStream in) throws IOException {
	MailDBRecordFlags flags = new MailDBRecordFlags();
        Calendar cal = Calendar.getInstance();

        // sunwReadDate supplies the day, and only the hour and minute are then overwritten, so the
        // other fields of that date are kept.
        date = sunwReadDate(in);
        cal.setTime(date);
        int time = in.readShort();
	int hrmin;
	// A stored time of -1 is not passed to toMinutes, and the hour and minute both become 0.
	if (time == -1) {
	    hrmin = 0;
	} else {
	    hrmin = toMinutes(time);
	}
        // 875 minutes splits back into hour 875 / 60 = 14 and minute 875 % 60 = 35.
        cal.set(Calendar.HOUR_OF_DAY, hrmin / 60);
        cal.set(Calendar.MINUTE, hrmin % 60);
        date = cal.getTime();

	// The flags are read before the padding byte and the strings, matching the order in writeData.
	flags.readData(in);
	isRead = flags.read;
	isSignature = flags.signature;
	isConfirmRead = flags.confirmread;
	isConfirmDelivery = flags.confirmdelivery;
	priority = flags.priority;
	addressing = flags.addressing;
	// Skips the padding byte that writeData puts after the flags.
	in.read();
	// This order must match writeData's eight string writes exactly, or every later field shifts.
	subject = readCString(in);
	from = readCString(in);
	To = readCString(in);
	Cc = readCString(in);
	Bcc = readCString(in);
	replyTo = readCString(in);
	sentTo = readCString(in);
	body = readCString(in);

    }

    public String toString() {
	return "Mail record: " + super.toString();
    }

    /**
     * Lists only the date, read flag, subject, from and to, then appends AbstractRecord's own
     * formatted text.
     */
    public String toFormattedString() {
	StringBuffer b = new StringBuffer();
	b.append("Mail record: {\r\n");
	b.append("  date: ").append(getDate()).append("\r\n");
	b.append("  isRead: ").append(getIsRead()).append("\r\n");
	b.append("  subject: ").append(getSubject()).append("\r\n");
	b.append("  from: ").append(getFrom()).append("\r\n");
	b.append("  to: ").append(getTo()).append("\r\n");
	b.append("}\r\n");
	b.append(super.toFormattedString());
	return b.toString();
    }
}
