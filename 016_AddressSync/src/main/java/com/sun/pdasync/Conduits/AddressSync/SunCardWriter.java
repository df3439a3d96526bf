/*
 * Writes one address record to disk as a vCard 2.1 text file and returns that file. writeHardCoded
 * picks the file name, creates the parent directory through createCardPath and opens the stream.
 * It then writes BEGIN and VERSION, the N and FN name lines, and each remaining property through
 * writeField, ending with END. writeField leaves out empty values and switches to a
 * quoted-printable property when a value spans lines. Shared state is the static suffix counter
 * and the JVM-wide file.encoding property, which is set to ISO-8859-1 while writing and set back
 * before the file is returned.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SunCardWriter {
	
	/**
	 * Static, so it is shared by every writer in the JVM: the first record without a card file
	 * name becomes "Unnamed1", the next "Unnamed2", and so on.
	 */
	private static int suffix = 0;	
	
 	/**
 	 * Throws IOException when the card directory cannot be made or the file cannot be opened.
 	 * Records marked private get mode 600 only after the stream is closed.
 	 */
 	public File writeHardCoded(AddressSyncRecord addrRec) throws IOException
	{
		String cardName = null;
		// The previous encoding is kept so that it can be put back just before returning.
		String temprop = System.getProperty("file.encoding");
		System.setProperty("file.encoding", "ISO-8859-1");

 		cardName = addrRec.getCardFilename();	
		if(cardName == null || cardName.length() == 0)
		{
			suffix++;
			cardName = AddressSyncConstants.USER_OWN_VCARDS_DIR + "Unnamed" + suffix;
		} 
		
		// createCardPath returns false for an empty name or when the directory cannot be created,
		// and that becomes an IOException with no message.
		if(!createCardPath(cardName)) throw new IOException();
			
		File file = null;
		FileOutputStream fos = null;
 		try {
			file = new File (cardName);
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException fne) {
			throw (fne);
		}
		
		// Every literal and value is encoded explicitly as ISO-8859-1. If that charset is
		// unsupported, the platform default is used and the exception is logged, so writing
		// continues. The same pattern repeats for each write below.
		try{
			fos.write("BEGIN:VCARD\n".getBytes("ISO-8859-1"));
		}catch(UnsupportedEncodingException e){
			fos.write("BEGIN:VCARD\n".getBytes()); 
			System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
		}
		try{
			fos.write("VERSION:2.1\n".getBytes("ISO-8859-1"));
		}catch(UnsupportedEncodingException e){
			fos.write("VERSION:2.1\n".getBytes());
			System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
		}
		String tmpStr = addrRec.getName();	
		String tmpStr1 = addrRec.getFirstName();
		// N is written when either the last name or the first name is non-empty, as "N:" then last
		// name, ";" and first name. Empty parts pass through semicolonIfEmpty.
		if(!(AddressSyncUtils.isEmptyField(tmpStr))||
		   !(AddressSyncUtils.isEmptyField(tmpStr1))){
			try{
				fos.write("N:".getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				fos.write("N:".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}
			tmpStr = semicolonIfEmpty(tmpStr);
			tmpStr1 = semicolonIfEmpty(tmpStr1);
			
			try{
				fos.write(tmpStr.getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){ 
				fos.write(tmpStr.getBytes()); 
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}
			try{
				fos.write(";".getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				fos.write(";".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}
			try{
				fos.write(tmpStr1.getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				fos.write(tmpStr1.getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}
			try{
				fos.write("\n".getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				fos.write("\n".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}
		} 
		// FN is first name plus a space plus last name, trimmed. For example, "Ann" and "Lee" give
		// "Ann Lee", and a null first name with "Lee" gives "Lee". If both are empty,
		// firstAndLastname falls back to company, title or e-mail.
		tmpStr = firstAndLastname(addrRec);
		if(!(AddressSyncUtils.isEmptyField(tmpStr))){
			try{			
				fos.write("FN:".getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				fos.write("FN:".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}

			tmpStr = semicolonIfEmpty(tmpStr);
			try{			
				fos.write(tmpStr.getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				fos.write(tmpStr.getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}
			try{
				fos.write("\n".getBytes("ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				fos.write("\n".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}
		}		
		// From here on, writeField leaves a property out entirely when its value is empty.
		tmpStr = addrRec.getTitle();
		writeField(fos, "TITLE", tmpStr);
		
		tmpStr = addrRec.getCompany();		
		writeField(fos, "ORG", tmpStr);
				  
		// E-mail and phone numbers are looked up by their phone label and mapped to vCard type
		// parameters, for example Mobile to TEL;CELL.
		tmpStr = addrRec.getPhoneLabelValue("E-mail");		
		writeField(fos, "EMAIL;INTERNET", tmpStr);

		tmpStr = addrRec.getPhoneLabelValue("Work");		
		writeField(fos, "TEL;WORK", tmpStr);		
		
		tmpStr = addrRec.getPhoneLabelValue("Fax");		
		writeField(fos, "TEL;FAX;WORK", tmpStr);				

		tmpStr = addrRec.getPhoneLabelValue("Home");		
		writeField(fos, "TEL;HOME", tmpStr);

		tmpStr = addrRec.getPhoneLabelValue("Mobile");		
		writeField(fos, "TEL;CELL", tmpStr);

		tmpStr = addrRec.getPhoneLabelValue("Pager");		
		writeField(fos, "TEL;PAGER", tmpStr);
 
		tmpStr  = addrRec.getAddress();	
		tmpStr1 = addrRec.getCity();	
		String tmpStr2 = addrRec.getState();	
		String tmpStr3 = addrRec.getZipCode();	
		String tmpStr4 = addrRec.getCountry();	
		// ADR is written when any of the five address parts is non-empty. The leading ";;" fills
		// the vCard post-office-box and extended-address slots, so street, city, state, postal
		// code and country land in the following five slots.
		if(!(AddressSyncUtils.isEmptyField(tmpStr))||
		   !(AddressSyncUtils.isEmptyField(tmpStr1))||
		   !(AddressSyncUtils.isEmptyField(tmpStr2))||
		   !(AddressSyncUtils.isEmptyField(tmpStr3))||
		   !(AddressSyncUtils.isEmptyField(tmpStr4))){
			String addr = ";;" + semicolonIfEmpty(tmpStr) + ";" +
			semicolonIfEmpty(tmpStr1) + ";" +
			semicolonIfEmpty(tmpStr2) + ";" +
			semicolonIfEmpty(tmpStr3) + ";" +
			semicolonIfEmpty(tmpStr4);
			
			// Going through writeField means a street with line breaks makes the ADR line
			// quoted-printable.
			writeField(fos, "ADR;WORK", addr);	
		} 
		tmpStr = addrRec.getNote();	
		writeField(fos, "NOTE", tmpStr);
		
		// Custom fields 1 to 4 are written under the labels in column 0 of rows 0 to 3 of
		// EXTRA_PALMPILOT_FIELDS.
		for(int i = 0; i < 4; i++){
			tmpStr = addrRec.getCustom(i+1);	
			writeField(fos, AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][0], tmpStr);

		}
		// The country is written again here under row 4's label, in addition to its slot inside
		// ADR.
		tmpStr = addrRec.getCountry();	
		writeField(fos, AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[4][0], tmpStr);	

		tmpStr = addrRec.getPhoneLabelValue("Main");		
		writeField(fos, AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[5][0], tmpStr);

		tmpStr = addrRec.getPhoneLabelValue("Other");		
		writeField(fos, AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[6][0], tmpStr);		

		try{
			fos.write("END:VCARD\n".getBytes("ISO-8859-1"));
		}catch(UnsupportedEncodingException e){
			fos.write("END:VCARD\n".getBytes());
			System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
		}
		
		
		// The file is flushed and closed before permissions are set, so the mode applies to the
		// finished card.
		fos.flush();
		fos.close();
		
		if(addrRec.isPrivate()){
			SyncUtils.setFilePermission(cardName, "600"); 
		}
		System.setProperty("file.encoding", temprop);			
		return file;
	} 


  /**
   * Writes "LABEL:value" and a newline. When the value contains a newline, it writes
   * "LABEL;ENCODING=QUOTED-PRINTABLE:" instead, followed by the value passed through
   * replaceNewline.
   */
  private void writeField(FileOutputStream fos, String label, String value) 
												 throws IOException {
	
											
	// Empty values produce no output at all, not even the label.
	if(!(AddressSyncUtils.isEmptyField(value))){
		if (!(AddressSyncUtils.hasNewline(value))) {
			try{
				fos.write(label.getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){
				fos.write(label.getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}
	
			try{
				fos.write(":".getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){
				fos.write(":".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 
			}

			try{
				fos.write(value.getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){
				fos.write(value.getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}
			try{
				fos.write("\n".getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){					
				fos.write("\n".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}
		 	
		}else {//Newlines present
			try{
				fos.write(label.getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){
				fos.write(label.getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}

			try{
				fos.write(";".getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){					
				fos.write(";".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}
			try{
				fos.write("ENCODING=QUOTED-PRINTABLE".getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){					
				fos.write("ENCODING=QUOTED-PRINTABLE".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}
			try{
				fos.write(":".getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){					
				fos.write(":".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}

			try{
				fos.write(AddressSyncUtils.replaceNewline(
											  value).getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){
				fos.write(AddressSyncUtils.replaceNewline(
											  value).getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}

			try{
				fos.write("\n".getBytes("ISO-8859-1"));
			} catch(UnsupportedEncodingException e){					
				fos.write("\n".getBytes());
				System.err.println("UnsupportedEncodingException thrown:" + e.toString()); 			
			}
		}
	} 
   }//writeField

	/**
	 * Returns the first non-null of company, title and e-mail, or "" when all three are null. Only
	 * null is tested, so an empty company is returned even when a title is set.
	 */
	private String  getSomeValueForFN(AddressSyncRecord addrRecord) {
		String fn;

		if ((fn = addrRecord.getCompany()) == null &&
				(fn = addrRecord.getTitle()) == null &&
				(fn = addrRecord.getPhoneLabelValue("E-mail")) == null)
				fn = "";

		return fn;
	}
			
	/**
	 * Builds the display name for FN. A null first name adds no leading space, and trim removes
	 * the trailing space left when the last name is null.
	 */
	private String firstAndLastname(AddressSyncRecord      addrRecord)
	{
		String firstName = addrRecord.getFirstName();
		String lastName = addrRecord.getName();
		String name = (firstName != null?firstName + " ":"") +
					  (lastName != null? lastName:"");
		name = name.trim();
		if (AddressSyncUtils.isEmptyField(name))
			name = getSomeValueForFN(addrRecord);
		return name;
	}
	
	/**
	 * The name must contain SyncConstants.SEPARATOR. Otherwise lastIndexOf gives -1 and substring
	 * throws instead of returning false.
	 */
	private static boolean createCardPath(String cardName)
	{
		if (cardName == null || cardName.length() == 0)
			return false;

		int index = cardName.lastIndexOf(SyncConstants.SEPARATOR);
		String dir = cardName.substring(0,index);
		return SyncUtils.mkdirIfNotExist(dir);
	}

 	/**
 	 * Public static pass-through to AddressSyncUtils.semicolonIfEmpty, used for the N, FN and ADR
 	 * parts.
 	 */
 	public static String semicolonIfEmpty(String field) 
 	{
 		return AddressSyncUtils.semicolonIfEmpty(field);
 	} 
	
}
