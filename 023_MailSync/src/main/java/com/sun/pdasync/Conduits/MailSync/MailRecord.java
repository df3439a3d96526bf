/*
 * Holds one mail message and converts it to and from handheld record bytes through
 * AbstractRecord's helpers. writeData and readData walk the same layout in the same order: the
 * date, the time of day as a short, the MailDBRecordFlags block, one padding byte, then eight
 * strings for subject, from, To, Cc, Bcc, replyTo, sentTo and body. A change to the order in one
 * method must be made in the other, or every later field is read from the wrong bytes. The flags
 * pass through a temporary MailDBRecordFlags, so that class owns their encoding.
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

public class MailRecord extends AbstractRecord implements Serializable {
	private Date date = null;
	private boolean isRead = false;
	private boolean isSignature = false;
	private boolean isConfirmRead = false;
	private boolean isConfirmDelivery = false;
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
		return this.date;
	}

	public boolean getIsRead() {
		return this.isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	public boolean getIsSignature() {
		return this.isSignature;
	}

	public void setIsSignature(boolean isSignature) {
		this.isSignature = isSignature;
	}
	
	public boolean getIsConfirmRead() {
		return this.isConfirmRead;
	}

	public void setIsConfirmRead(boolean isConfirmRead) {
		this.isConfirmRead = isConfirmRead;
	}
	
	public boolean getIsConfirmDelivery() {
		return this.isConfirmDelivery;
	}

	public void setIsConfirmDelivery(boolean isConfirmDelivery) {
		this.isConfirmDelivery = isConfirmDelivery;
	}
	
	public byte getPriority() {
		return this.priority;
	}

	public void setPriority(byte priority) {
		this.priority = priority;
	}
		
	public byte getAddressing() {
		return this.addressing;
	}

	public void setAddressing(byte addressing) {
		this.addressing = addressing;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return this.from;
	}

	public void setTo(String To) {
		this.To = To;
	}

	public String getTo() {
		return this.To;
	}

	public void setCc(String Cc) {
		this.Cc = Cc;
	}

	public String getCc() {
		return this.Cc;
	}

	public void setBcc(String Bcc) {
		this.Bcc = Bcc;
	}

	public String getBcc() {
		return this.Bcc;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String getReplyTo() {
		return this.replyTo;
	}

	public void setSentTo(String sentTo) {
		this.sentTo = sentTo;
	}

	public String getSentTo() {
		return this.sentTo;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return this.body;
	}

	/**
	 * Logs the whole record at debug level, then writes the date through writeDate, followed by
	 * the time of day in its own short.
	 */
	public void writeData(DataOutputStream out) throws IOException {
		// debug
		String debugMsg = "MailRecord.writeData: " + this.toFormattedString();
		Logger.doDebugLogging(debugMsg, 5, true);
		
		// write date
		writeDate(out, this.date);
		// write time
		Calendar cal = Calendar.getInstance();
		// date must be set before writeData runs, because Calendar.setTime with a null Date throws
		// NullPointerException.
		cal.setTime(date);
		// Minutes since midnight: 14:35 gives 14 * 60 + 35 = 875, which fromMinutes turns into the
		// stored short. Seconds are dropped.
		int time = cal.get(Calendar.HOUR_OF_DAY) * 60 +
			cal.get(Calendar.MINUTE);
		out.writeShort(AbstractRecord.fromMinutes(time));

		MailDBRecordFlags flags = new MailDBRecordFlags();
		flags.read = this.isRead;
		flags.signature = this.isSignature;
		flags.confirmread = this.isConfirmRead;
		flags.confirmdelivery = this.isConfirmDelivery;
		flags.priority = this.priority;
		flags.addressing = this.addressing;
		flags.writeData(out);

		// padding byte
		out.write(0);

		// A null field is written as a lone zero byte, an empty C string, so the next field still
		// starts in the right place. Text goes through sunwStringWithoutCarriageReturns first, and
		// readData stores what it reads without reversing that step.
		if (subject != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(subject));
		else
			out.write(0);

		if (from != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(from));
		else
			out.write(0);

		if (To != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(To));
		else
			out.write(0);

		if (Cc != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(Cc));
		else
			out.write(0);

		if (Bcc != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(Bcc));
		else
			out.write(0);

		if (replyTo != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(replyTo));
		else
			out.write(0);

		if (sentTo != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(sentTo));
		else
			out.write(0);

		if (body != null)
			writeCString(out,
					sunwStringWithoutCarriageReturns(body));
		else
			out.write(0);
	}

	/**
	 * Rebuilds the record from the layout writeData produces. The Calendar starts from the date
	 * returned by sunwReadDate and takes its hour and minute from the short that follows.
	 */
	public void readData(DataInputStream in) throws IOException {
		MailDBRecordFlags flags = new MailDBRecordFlags();
		Calendar cal = Calendar.getInstance();

		// read date
		date = sunwReadDate(in);
		cal.setTime(date);
		// read time
		int time = in.readShort();
		// A stored -1 is treated as midnight. Otherwise toMinutes gives minutes since midnight:
		// 875 sets the hour to 875 / 60 = 14 and the minute to 875 % 60 = 35, while the other
		// Calendar fields keep what sunwReadDate returned.
		int hrmin = (time == -1) ? 0 : AbstractRecord.toMinutes(time);
		cal.set(Calendar.HOUR_OF_DAY, hrmin / 60);
		cal.set(Calendar.MINUTE, hrmin % 60);
		date = cal.getTime();

		flags.readData(in);
		this.isRead = flags.read;
		this.isSignature = flags.signature;
		this.isConfirmRead = flags.confirmread;
		this.isConfirmDelivery = flags.confirmdelivery;
		this.priority = flags.priority;
		this.addressing = flags.addressing;

		// Consumes the padding byte that writeData writes after the flags; its value is ignored.
		in.read();    // skip padding byte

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
     * Shows only the date, read state, subject, from and To, followed by the superclass's own
     * formatted text.
     */
    public String toFormattedString() {
    	return "Mail record: {\r\n" +
    			"  date: " + getDate()+ "\r\n" +
				"  isRead: " + getIsRead() + "\r\n" +
				"  subject: " + getSubject() + "\r\n" +
				"  from: " + getFrom() + "\r\n" +
				"  to: " + getTo() + "\r\n" +
    			"}\r\n" + super.toFormattedString();
    }
}
