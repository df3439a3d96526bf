package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.AbstractRecord;

/**
 * Class AddressSyncRecord represents the record in the PalmOS AddressBook database.
 * Various fields can be retrieved and modified. 
 * These same fields apply to handheld address records and vCard electronic business cards. 
 *
 * <p><b>Mapping of vCard fields to PalmOS handheld Address record:</b></p>
 *
 * <UL>
 * <LI>N (Name) - 				name and first name fields</LI>
 * <LI>ORG (Organization) - 	company field</LI>
 * <LI>TEL;WORK - 				work phone</LI>
 * <LI>TEL;HOME - 				home phone</LI>
 * <LI>TEL;FAX - 				fax phone</LI>
 * <LI>TEL;PAGER - 				pager phone</LI>
 * <LI>TEL;CELL - 				mobile phone</LI>
 * <LI>EMAIL - 					email</LI>
 * <LI>TITLE - 					title field</LI>
 * <LI>ADR;WORK - 				address, city, state, zip fields</LI>
 * <LI>NOTE - 					note</LI>
 * <LI>X-PalmPilot-Custom1 - 	custom1 field</LI>
 * <LI>X-PalmPilot-Custom2 - 	custom2 field</LI>
 * <LI>X-PalmPilot-Custom3 - 	custom3 field</LI>
 * <LI>X-PalmPilot-Custom4 - 	custom4 field</LI>
 * <LI>X-PalmPilot-Country - 	country</LI>
 * <LI>X-PalmPilot-Other - 		other phone</LI>
 * <LI>X-PalmPilot-MainPhone - 	main phone</LI>
 * </UL>
 *
 * <p>The following table lists permissible PalmOS phone labels and their
 * corresponding identifiers:</p>
 * <p><table border="0">
 *
 * <tr>
 * <td><i>Phone Label Text</i></td>
 * <td><i>Phone Label Id</i></td>
 * </tr>
 *
 * <tr>
 * <td>Work</td>
 * <td>{@link #WORK_LABEL_ID}</td>
 * </tr>
 *
 * <tr>
 * <td>Home</td>
 * <td>{@link #HOME_LABEL_ID}</td>
 * </tr>
 *
 * <tr>
 * <td>Fax</td>
 * <td>{@link #FAX_LABEL_ID}</td>
 * </tr>
 *
 * <tr>
 * <td>Other</td>
 * <td>{@link #OTHER_LABEL_ID}</td>
 * </tr>
 * 
 * <tr>
 * <td>E-mail</td>
 * <td>{@link #EMAIL_LABEL_ID}</td>
 * </tr>
 * 
 * <tr>
 * <td>Main</td>
 * <td>{@link #MAIN_LABEL_ID}</td>
 * </tr>
 * 
 * <tr>
 * <td>Pager</td>
 * <td>{@link #PAGER_LABEL_ID}</td>
 * </tr>
 * 
 * <tr>
 * <td>Mobile</td>
 * <td>{@link #MOBILE_LABEL_ID}</td>
 * </tr>
 * </table></p>
 *
 * <p>The record holds five primary phone slots, each associated with a
 * phone label through {@link #setPhoneLabelId} and holding a value set
 * with {@link #setPhone}.</p>
 *
 * <p><b>Display Phone:</b></p>
 *
 * <p>Call the method {@link #setDisplayPhone} to set which of 
 * the five phone numbers is to be displayed. When a record is populated
 * from a vCard, the first label with a non-null phone value is selected.</p>
 * 
 * <p><b>Tertiary Phone types:</b></p>
 *
 * <p>When a record is populated from a vCard, the values of the Main, Pager
 * and Mobile labels are "spilled over" into any free primary phone slots,
 * which then take that label.</p>
 * 
 * @see AddressSyncConduit 
 * @see AbstractRecord
 *
 */

public final class AddressSyncRecord extends AbstractRecord implements Serializable {
    
    /**
     * Maximum note size.
     */
	public static final int		MAX_NOTE_SIZE = 4096;
    
	/**
	 * Maximum vCard file size.
	 */
	public static final int		MAX_VCARDFILE_SIZE = 8192;
    
    /**
	 * Newline encoding scheme used within Address Manager.
     */
	public static final String 	NEWLINE_ENCODE = 	"=0A=";
    
	/*
     * Constants for possible phone labels.
     */
	public static final String 	WORK_LABEL = 		"Work";
    /** ID for the work phone number label. */
	public static final int 	WORK_LABEL_ID = 	0;
    
	public static final String 	HOME_LABEL = 		"Home";
    /** ID for the home phone number label. */
	public static final int 	HOME_LABEL_ID = 	1;
    
	public static final String 	FAX_LABEL = 		"Fax";
    /** ID for the fax phone number label. */
	public static final int 	FAX_LABEL_ID = 		2;
    
	public static final String 	OTHER_LABEL = 		"Other";
    /** ID for the other phone number label. */
	public static final int 	OTHER_LABEL_ID = 	3;
    
	public static final String 	EMAIL_LABEL = 		"E-mail";
    /** ID for the email address label. */
	public static final int		EMAIL_LABEL_ID = 	4;
    
	public static final String 	MAIN_LABEL = 		"Main";
    /** ID for the main phone number label. */
	public static final int 	MAIN_LABEL_ID = 	5;
    
	public static final String  PAGER_LABEL =		"Pager";
    /** ID for the pager phone number label. */
	public static final int 	PAGER_LABEL_ID =	6;

	public static final String  MOBILE_LABEL =		"Mobile";
    /** ID for the mobile phone number label. */
	public static final int 	MOBILE_LABEL_ID =	7;
    
    /**
     * Maximum number of phone labels (including email address label).
     */
	public static final int 	MAX_PHONES =		8;
    /**
     * Number of phone slots on the handheld.
     */
    public static final int 	MAX_HH_PHONES =		5;
    
	private int[] 				phoneLabelId;
	private int 				displayPhone;
   
	private String 				name;
	private String 				firstName;
	private String 				company;
	private String[] 			phones;
	private String 				address;
	private String 				city;
	private String 				state;
	private String 				zipCode;
	private String 				country;
	private String[] 			customs;
	private String 				note;
	  
    /**
     * Indexed by label id, so this order must match the *_LABEL_ID values.
     */
    private static String[] 	phoneLabelText =
    { WORK_LABEL, HOME_LABEL, FAX_LABEL, OTHER_LABEL, EMAIL_LABEL, MAIN_LABEL, PAGER_LABEL, MOBILE_LABEL };
    
   	private String[] 			phoneValues;
	
    /** 
	 * Modification time of the corresponding vCard file.
	 */
	long 						modTime;
    /** 
	 * Filename of corresponding vCard file.
	 */
   	public String 				cardFilename;
    
    static int 					count;

    /**
     * Constructor.
     */
    public AddressSyncRecord() {
	
		super();

	  	// initialize default phone label Ids
      	phoneLabelId = new int[5];
	  	// Slot 0 keeps the default 0, WORK_LABEL_ID, so the slots start as Work, Home, Fax, Other
	  	// and E-mail.
	  	phoneLabelId[1] = HOME_LABEL_ID;
	  	phoneLabelId[2] = FAX_LABEL_ID;
	  	phoneLabelId[3] = OTHER_LABEL_ID;
	  	phoneLabelId[4] = EMAIL_LABEL_ID;
      
		phones = new String[]{null, null, null, null, null};
	
		// Slot 0 holds the title; slots 1-4 hold Custom1 to Custom4.
		customs = new String[]{null, null, null, null, null};
	
		// One entry per label id, filled only while reading a vCard.
		phoneValues = new String[phoneLabelText.length];
    }

    /**
     * Returns the phone label text associated with the given ID.
     */
    public static String getPhoneLabelText(int labelId) {
		// Ids outside 0-7 fall back to Work rather than throwing.
		if (labelId < 0 || labelId > 7)
	    	labelId = 0;  // sensible default
		return phoneLabelText[labelId];
    }

    /**
     * Returns the phone label ID associated with the given index.
     */
    public int getPhoneLabelId(int idx) {
		// idx must be 0-4; there is no range check.
		return phoneLabelId[idx];
    }

    /**
     * Sets the phone label ID.
     */
    public void setPhoneLabelId(int idx, int id) {
		phoneLabelId[idx] = id;
    }
   
    /**
     * A display phone of 0 means that no display phone is set. Otherwise, only
     * the values 1 to 5 (inclusive) can be used to set the display phone
     * to the first, second, third, fourth, or fifth primary phone, respectively.
     */
    public int getDisplayPhone() {
    	return displayPhone;
    }
    
    /**
     * Sets the display phone.
	 *
	 * @see #getDisplayPhone
     */
    public void setDisplayPhone(int displayPhone) {
    	this.displayPhone = displayPhone;
    }
    
	/**
     * Retrieves the 'Name' field.
	 *
	 * @return The 'Name' field as a String.
	 */
	public String getName() {
		return name;
	}
    
	/**
	 * Sets the 'name' field.
	 */
	public void setName(String name) {
		this.name = sunwNullIfEmpty(name);
	}
    
	/**
	 * Retrieves the 'firstName' field.
	 *
	 * @return The 'firstName' field as a String.
	 */
	public String getFirstName() {
		return firstName;
	}
    
	/**
	 * Sets the 'firstName' field
	 */
	public void setFirstName(String firstName) {
		this.firstName = sunwNullIfEmpty(firstName);
	}
    
	/**
	 * Retrieves the 'company' field.
	 *
	 * @return The 'company' field as a String.
	 */
  	public String getCompany() {
		return company;
	}
    
	/**
	 * Sets the 'company' field.
	 */
	public void setCompany(String company) {
		this.company = sunwNullIfEmpty(company);
	}
    
	/**
	 * Retrieves the 'phone n' field - _Not_ the phone label.
	 *
	 * @return The 'phone n' field as a String
	 */
  	public String getPhone(int i) {
		return phones[i];
	}
    
	/**
	 * Sets the 'phone n' - _Not_ the phone label.
	 */
	public void setPhone(int i, String phone) {
    	phones[i] = sunwNullIfEmpty(phone);
    }
	
	/**
	 * Sets the value associated with a particular phone label. 
	 *
	 * <p>When the record is populated from a vCard, these values
	 * are transferred to the primary phone slots.
	 */
	public void setPhoneValue(int id, String value) {
		// Ids outside 0-7 are ignored without error. Unlike setPhone, an empty value is stored as
		// given.
		if ((id >= 0) && (id < 8)) {
			phoneValues[id] = value;
		}
	}
	
	/**
	 * Matches a phone label ID to the array of primary phone type IDs.
     *
     * @return  int corresponding to the index of the matched primary phone type
     *          or -1 if there is no match.
	 */
	public int matchPhoneLabelId(int id) {
		// With duplicate labels the first slot wins.
		for (int i = 0; i < phoneLabelId.length; i++)
			if (phoneLabelId[i] == id) return i;
		return -1;
	}

    /**
     * Retrieves the 'Address' field.
     *
     * @return The 'address' field as a String
     */
	public String getAddress() {
		return address;
	}
    
	/**
	 * Sets the 'address' field.
	 */
	public void setAddress(String address) {
		this.address = sunwNullIfEmpty(address);
	}
    
	/**
	 * Retrieves the 'city' field.
	 *
	 * @return The 'city' field as a String.
	 */
	public String getCity() {
		return city;
	}
    
	/**
	 * Sets the 'city' field.
	 */
	public void setCity(String city) {
		this.city = sunwNullIfEmpty(city);
	}
    
	/**
	 * Retrieves the 'state' field.
	 *
	 * @return The 'state' field as a String
	 */
	public String getState() {
		return state;
	}
    
	/**
	 * Sets the 'state' field.
	 */
	public void setState(String state) {
		this.state = sunwNullIfEmpty(state);
	}

	/**
	 * Retrieves the 'zipCode' field.
	 *
	 * @return The 'zipCode' field as a String
	 */
	public String getZipCode() {
		return zipCode;
	}
    
	/**
	 * Sets the 'zipCode' field.
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = sunwNullIfEmpty(zipCode);
	}
    
	/**
	 * Retrieves the 'country' field.
	 *
	 * @return The 'country' field as a String
	 */
  	public String getCountry() {
		return country;
	}
    
	/**
	 * Sets the 'country' field.
	 */
	public void setCountry(String country) {
		this.country = sunwNullIfEmpty(country);
	}
    
	/**
	 * Retrieves the 'custom n' field - _Not_ the phone label.
	 *
	 * @return The 'custom n' field as a String
	 */
  	public String getCustom(int i) {
		return customs[i];
	}
    
	/**
	 * Sets the 'custom n' - _Not_ the phone label.
	 */
	public void setCustom(int i, String custom) {
    	customs[i] = sunwNullIfEmpty(custom);
    }

	/**
	 * Retrieves the 'title' field.
	 * <p>The title is set as custom field.
	 *
	 * @return The 'title' field as a String
	 */
	public String getTitle() {
		return customs[0];
	}
    
	/**
	 * Sets the 'title' field.
	 * <p>The title is set as custom field.
	 */
	public void setTitle(String title) {
		setCustom(0, title);
	}

	/**
	 * Retrieves the 'note' field.
	 *
	 * @return The 'note' field as a String
	 */
	public String getNote() {
		return note;
	}
    
	/**
	 * Sets the 'note' field.
	 */
	public void setNote(String note) {
		this.note = sunwNullIfEmpty(note);
	}
    
	/**
	 * Sets the 'note' field.
	 */
	public void setNote(StringBuffer n) {
        // Mirrors setNote(String): an empty buffer clears the note.
        if (n.length() == 0) {
	    	note = null;
        } else
	    	note = n.toString();
    }

	/**
	 * Retrieves the 'modTime' field.
	 *
	 * @return The 'modTime' field as a long.
	 */
	public long getModTime() {
		return modTime;
	}
    
	/**
	 * Sets the 'modTime' field.
	 */
	public void setModTime(long modtime) {
		this.modTime=modtime;
	}
	
    /**
     * Sets the filename of the associated vCard file.
     */
    public void setCardFilename(String filename) {
		cardFilename=null;
		cardFilename=filename;
    }
    
    /**
     * Returns the filename of the associated vCard file.
     */
    public String getCardFilename() {
		return cardFilename;
    }
  
    /**
     * Write's the record data to the output stream passed in.
     *
     * @param out   data output stream
     *
     * @exception  IOException  Thrown if system i/o error occured.
     */
    public void writeData(DataOutputStream out) throws IOException {
		
		int t, i;
		
		// populate phone ids and display phone
		t = (displayPhone & 0x0F) -1;
		// The first int packs the display phone, stored minus one, into bits 20-23 above the five
		// slot label ids, with slot i in bits 4i to 4i+3. With the default labels 0-4 and
		// displayPhone 1 the value is 0x00043210. readData unpacks the same layout.
		for (i = 0; i < 5; i++) {
			t <<= 4;
			// Only the low 4 bits of each label id survive, which is enough for ids 0-7.
			t |= (phoneLabelId[4-i] & 0x0F);
		}
		out.writeInt(t);
	
		// write bits for string avail
		t = 0;
		// The availability bits are built from the top down, so name ends in bit 0, firstName in
		// bit 1, company in bit 2, phones 0-4 in bits 3-7, address 8, city 9, state 10, zipCode
		// 11, country 12, customs 0-4 in bits 13-17 and note in bit 18. readData tests them from
		// bit 0 upward and expects the strings in that same order.
		if (note != null)
			t |= 1;
		t <<= 1;
		// Counting down puts customs 4 in the higher bit and customs 0 in the lower one.
		for (i = 5; i-- > 0; ) {
			if (customs[i] != null)
			t |= 1;
		t <<= 1;
		}
		if (country != null)
			t |= 1;
		t <<= 1;
		if (zipCode != null)
			t |= 1;
		t <<= 1;
		if (state != null)
			t |= 1;
		t <<= 1;
		if (city != null)
			t |= 1;
		t <<= 1;
		if (address != null)
			t |= 1;
		t <<= 1;
		for (i = 5; i-- > 0; )  {
	    	if (phones[i] != null)
				t |= 1;
	  		t <<= 1;
		}
		if (company != null)
			t |= 1;
		t <<= 1;
		if (firstName != null)
			t |= 1;
		t <<= 1;
		if (name != null)
			t |= 1;
		out.writeInt(t);
	
         // write the byte length of secondary (not lastname) name fields
		if (company != null) {
			// This byte is the offset of company within the string block: 1 plus each present name
			// string and its terminator. For name "Smith" and firstName "Ann" it is 1 + 6 + 4 =
			// 11. It is 0 when there is no company, and only its low 8 bits are written.
			t = 1;
			if (name != null)
				t += (name.length() + 1);
			if (firstName != null)
				t += (firstName.length() + 1);
			out.write((byte)(t & 0xFF));
		} else out.write(0);

		// write string fields
		if (name != null) {
			// Strings follow in the order of the availability bits, each ended by a zero byte and
			// written only when present, so a null field takes no space.
			out.write(name.getBytes());
			out.write(0);
		}
		if (firstName != null) {
			out.write(firstName.getBytes());
			out.write(0);
		}
		if (company != null) {
			out.write(company.getBytes());
			out.write(0);
		}
		for (i = 0; i < 5; i++) {
			if (phones[i] != null) {
	    		out.write(phones[i].getBytes());
				out.write(0);
			}
		}
		if (address != null) {
			out.write(address.getBytes());
			out.write(0);
		}
		if (city != null) {
			out.write(city.getBytes());
			out.write(0);
		}
		if (state != null) {
			out.write(state.getBytes());
			out.write(0);
		}
		if (zipCode != null) {
			out.write(zipCode.getBytes());
			out.write(0);
		}
		if (country != null) {
			out.write(country.getBytes());
			out.write(0);
		}
		for (i = 0; i < 5; i++) {
			if (customs[i] != null) {
				out.write(customs[i].getBytes());
				out.write(0);
			}
		}
		if (note != null) {
	    	// The note alone goes through writeCString, with carriage returns removed first.
	    	writeCString(out, sunwStringWithoutCarriageReturns(note));
		}
    }
    
    /**
     * init the data of this object according to what's in the data input stream.
     *
     * @param dins   record input stream
     *
     * @exception  IOException  Thrown if system i/o error occured.
     * @exception  EOFException Thrown if EOF occured.
     */
    public void  readData(DataInputStream dins) throws IOException {
		int t, i;
		
		// This is the first int from writeData: five 4-bit label ids from the low end, then the
		// display phone stored minus one.
		t = dins.readInt();
		
		// get the displayPhone and phonelabels
		for (i = 0; i < 5; i++)	{
	    	phoneLabelId[i] = t & 0x0F;
	    	t >>>= 4;
      	}
		// Adding one restores the 1-5 range that writeData reduced by one.
		displayPhone = (t & 0x0F) +1;
	
		// read bitmap for string avail
		t = dins.readInt();
		// Skips the company offset byte; company is reached by reading the strings in order
		// instead.
		dins.read();
		// Each present field is read as a zero-terminated string in bit order, and each absent one
		// is set to null, so nothing from an earlier read survives.
		if ((t & 1) == 1)
	    	name = readCString(dins);
		else name = null;
		t >>>= 1;
		if ((t & 1) == 1)
	    	firstName = readCString(dins);
		else firstName = null;
		t >>>= 1;
		if ((t & 1) == 1)
	    	company = readCString(dins);
		else company = null;
		t >>>= 1;
		for (i = 0; i < 5; i++) {
			if ((t & 1) == 1)
				phones[i] = readCString(dins);
			else phones[i] = null;
			t >>>= 1;
		}
		if ((t & 1) == 1)
			address = readCString(dins);
		else address = null;
		t >>>= 1;
		if ((t & 1) == 1)
			city = readCString(dins);
		else city = null;
		t >>>= 1;
		if ((t & 1) == 1)
			state = readCString(dins);
		else state = null;
		t >>>= 1;
		if ((t & 1) == 1)
			zipCode = readCString(dins);
		else zipCode = null;
		t >>>= 1;
		if ((t & 1) == 1)
			country = readCString(dins);
		else country = null;
		t >>>= 1;
		for (i = 0; i < 5; i++) {
			if ((t & 1) == 1)
				customs[i] = readCString(dins);
			else customs[i] = null;
			t >>>= 1;
		}
		if ((t & 1) == 1)
	    	note = readCString(dins);
		else note = null;
		t >>>= 1;
    }
    
    /**
     * Creates the .vcf file that corresponds to this AddressSyncRecord object. 
     * 
     * @return corresponding vCard file
     */
    public File createAddrCardFile(Vector categoryNames, SunCardWriter scw) throws IOException {
		// A null or empty card name throws before the record is changed.
		String cardname = AddressSyncUtils.makeUniqueCardName(this, categoryNames);
		if (cardname == null || cardname.length() == 0) {
	    	throw new IOException();
		} else {
	    	this.setCardFilename(cardname);
	    	File file = scw.writeHardCoded(this);
            
	    	// The record takes the written file's own modification time.
	    	this.setModTime(file.lastModified());
	    	return file;
		}
    }
    
    /**
     * Deletes the .vcf file associated with this AddressSyncRecord object. 
     */
    public void deleteAddrCardFile() {
        
		File file;
		String cardfile = this.getCardFilename();
		// Without a filename nothing is deleted. The result of delete is ignored, and cardFilename
		// is kept.
		if (cardfile == null || cardfile.length() == 0)
	    	return;
		else {
		    file = new File(cardfile);
	    	file.delete();
		}
    }
    
    /*
     * Returns the phone number of the first primary phone slot whose label
     * matches the supplied phone label, or null if there is none.
     */
    public String getPhoneLabelValue(String phoneLabel) {
		
		String value = null;
		if (phoneLabel == null || phoneLabel.length() == 0)
			return value;
		else {
			for (int i = 0; i < 5; i++) {
		    	// Labels are compared by text, so an out-of-range id matches Work.
		    	if (phoneLabel.equals(getPhoneLabelText(this.getPhoneLabelId(i)))) {
					value = this.getPhone(i);
					break;
				}
			}
			return value;
		}
    }
    
    /**
     * Populates the Address record from a vcard
     */
    public void populateFromAddrCard() throws Exception {
        
		if (cardFilename == null || cardFilename.length() ==0) {
	    	throw new IOException();
		} else {
	    	File vcardfile = new File(cardFilename);
	    	if (!vcardfile.exists()) {
	      		throw new IOException();
	    	} else {
		  		// check size of file
	      		if (vcardfile.length() > MAX_VCARDFILE_SIZE) {
					throw new AddressSyncException(7);
				}
				
				FileReader fr;
				LineNumberReader lnr;
				
				try {
		  			fr = new FileReader(vcardfile);
		  			lnr = new LineNumberReader(fr);
				} catch (FileNotFoundException fne) {
		  			throw fne;
				} catch (IOException ioe) {
		  			throw ioe;
				}
				
				// check that the file has valid vcard beginning
				String fileLine = lnr.readLine();
				// Only an exact upper-case or all lower-case BEGIN:VCARD prefix on the first line
				// is accepted; anything else, including an empty file, throws
				// AddressSyncException(6).
				if (fileLine == null || !(fileLine.startsWith("BEGIN:VCARD") || fileLine.startsWith("BEGIN:VCARD".toLowerCase()))) {
		  			throw new AddressSyncException(6);
				}
				
				String prevField = null;
		  
				StringBuffer noteBuf = null;
				
		  		// declare and initialize outside while loop
				String field = null;
				StringTokenizer sToken = null;
                String value;
		
		  		// start reading fields
				while ((fileLine = lnr.readLine()) != null) {
					// The field name is the text before the first colon. A blank line, or one made
					// only of colons, has no tokens and is skipped.
					sToken = new StringTokenizer(fileLine, ":", false);
                    
		    		// check if entry is a blank line
	    	  		if (sToken.countTokens() == 0) {
                        continue;
		      		}
				
		      		field = sToken.nextToken();
		      
		      		// check if its a mapped field
		      		for (int i = 0; i < AddressSyncConstants.MAPPED_FIELDS.length; i++) {
		        		// Field names match by substring, in upper or all lower case only; mixed
		        		// case such as "Tel" is not recognised. The break statements below make
		        		// the first matching entry handle the line exactly once.
		        		if (field.indexOf(AddressSyncConstants.MAPPED_FIELDS[i]) != -1 || field.indexOf(AddressSyncConstants.MAPPED_FIELDS[i].toLowerCase()) != -1) {
			  				value = "";
			  			    // Colons come back as tokens so that a value holding colons is rebuilt
			  			    // whole.
			  			    StringTokenizer vToken = new StringTokenizer(fileLine, ":", true);
			  		
			  				// a line without a value continues the previous note, if any
			  				try {
							vToken.nextToken(); //toss the field name
							vToken.nextToken(); //toss the delimiter
			  				} catch (NoSuchElementException ne) {
                                // This branch is reached only when the line has no colon but its
                                // text still contains a mapped field name. The size check counts
                                // the whole line plus the newline to be added against
                                // MAX_NOTE_SIZE.
                                if (prevField != null && prevField.equals("NOTE") && noteBuf != null) {
									if ((noteBuf.length() + fileLine.length() + 1) < MAX_NOTE_SIZE) {
					  					noteBuf.append('\n');
					  					fileLine = removeNewLine(fileLine);
					  					if (fileLine != null) 
					  						noteBuf.append(fileLine);
					  					continue;
									} else {
					  					noteBuf = null;
					  					throw new AddressSyncException(8);
									}
			  					} else continue;
		    		  		}
		        
			  				// read in field (and multiline)
			  				while (vToken.hasMoreTokens()) {
								// Joins every remaining token, colons included, so "NOTE:a:b"
								// yields "a:b".
								value = new StringBuffer(new StringBuffer(String.valueOf(value)).append(vToken.nextToken())).toString();
			  				}

			  				// check if its a NOTE field
			  				if (isNote(field) && value != null && value.length() != 0 && !value.equals(";")) {
								if (noteBuf == null) {
									// Text from the first "=0A=" onward is dropped; a value that
									// is only "=0A=" gives an empty buffer rather than none.
									value = removeNewLine(value);
					  				if (value == null) {
				    		    		noteBuf = new StringBuffer(10);
					  				} else {
	    		  			    		noteBuf = new StringBuffer(value);
					  				}
								} else {
	    		  					// Checked before appending; once the limit would be reached,
	    		  					// the collected note is discarded and AddressSyncException(8)
	    		  					// is thrown.
	    		  					if (!((noteBuf.length() + fileLine.length() + 1) < MAX_NOTE_SIZE)) {
									noteBuf = null;
									throw new AddressSyncException(8);
									}
                                    
					  				noteBuf.append('\n');
                                    
									value = removeNewLine(value);
					  				if (value != null) noteBuf.append(value);
								}
								prevField = "NOTE";
								break;
			    	  		}
                            
			    	  		// set valid address fields
			    	  		setCorrespondingField(field, value);
			    	  		break;
		        		}
		      		}
				}
	      
		      	lnr.close();
		      	fr.close();
	      
			  	// set note field if not empty
			  	if (noteBuf != null) {
	    			// A card without a note leaves the existing note unchanged; likewise this
	    			// method never clears fields that the card does not mention.
	    			this.setNote(noteBuf);
			  	}

			  	// Need to shift over the phones:
			  	setHHphoneFields();
			  	// Must follow setHHphoneFields, which puts each label's value into its slot.
			  	setDefaultDisplayPhone();
			}
		}
    }

    /**
     * Returns the text before the first NEWLINE_ENCODE and discards the rest, so "abc=0A=def"
     * gives "abc". Returns null only when the string is exactly NEWLINE_ENCODE. s must not be
     * null.
     */
    private String removeNewLine(String s) {
        int index = s.indexOf(NEWLINE_ENCODE);
        if (index != -1) {
            if (s.equals(NEWLINE_ENCODE)) {
            	return null;
            } else {
				return s.substring(0, index);
			}
        } else {
            return s;
        }
    }
    
    /**
     * Sets the card filename and calls populateFromAddrCard().
     */
    public void populateFromAddrCard(String filename) throws Exception {
		
        setCardFilename(filename);
        populateFromAddrCard();
    }
    
	/**
	 * Rebuilds the five slots from phoneValues, which is indexed by label id: slot i gets label i
	 * and that label's value, replacing whatever the slot held. Main, Pager and Mobile then each
	 * take the first null slot, in that order, and are dropped when none is left. With Work, Home
	 * and Mobile set, slot 2 becomes Mobile.
	 */
	private void setHHphoneFields() {
		
		int j;
		
		for (int i = 0; i < 5; i++) {
			phoneLabelId[i] = i;
			phones[i] = phoneValues[i];
		}

		// spill the main, pager and mobile values into free primary slots
		for (int i = 5; i < 8; i++) {
			
			// check for non-null value
			if (phoneValues[i] != null) {	
		  		// find null slot for this value
		  		for (j = 0; j < 5; j++) {
					if (phones[j] == null) {
			    		phoneLabelId[j] = i;
			    		phones[j] = phoneValues[i];
			    		break;
					}
		  		}
			}
		}
	}
	
	/**
	 * Looks only at labels Work through E-mail, so Main, Pager and Mobile are never chosen. A
	 * non-null value under label i always sits in slot i, because spilling fills only null slots,
	 * so i + 1 is also the slot number. If no such label has a value, displayPhone keeps its
	 * earlier value.
	 */
	private void setDefaultDisplayPhone() {
        
		for (int i = 0; i < 5; i++)
	    	if (getPhoneLabelValue(phoneLabelText[i]) != null) {
				displayPhone = i + 1;
				break;
	    	}
	}

    /**
     * Any field name starting with NOTE or note counts, with or without parameters.
     */
    private boolean isNote(String field) {

		// Checks to see if field represents data stored in the note field
		if (!field.startsWith("NOTE;") 
			&& !field.startsWith("note;")
			&& !field.startsWith("NOTE")
			&& !field.startsWith("note"))
	    	return false;
		else
			return true;
    }
    
    /**
     * Most tests are substring matches, so their order matters and the first that fits wins. N
     * must match exactly, and the X-PalmPilot names match exactly and case-sensitively. Custom1-4
     * go to customs 1-4 because customs 0 holds the title. Empty and ";" values return early, so
     * they never clear a field.
     */
    private void setCorrespondingField(String addrField, String value) {
        	
        	// check if line is properly formatted
        	if (addrField == null || addrField.length() == 0 || value == null || value.length() == 0 || value.equals(";")) {
		  		return;
        	}
		
	        if (addrField.equals("N") || addrField.equals("N".toLowerCase())) {
				setCorrespondingFirstAndlastName(value);
	        } else if (addrField.indexOf("TITLE") != -1 || addrField.indexOf("TITLE".toLowerCase()) != -1) {
				setTitle(value);
	        } else if (addrField.indexOf("ORG") != -1 || addrField.indexOf("ORG".toLowerCase()) != -1) {
				setCompany(value);
	        } else if (addrField.indexOf("EMAIL") != -1 || addrField.indexOf("EMAIL".toLowerCase()) != -1) {
				setEmailValue(value);
	        } else if (addrField.indexOf("TEL") != -1 || addrField.indexOf("TEL".toLowerCase()) != -1) {
				setCorrespondingPhoneValue(addrField, value);
	        } else if (addrField.indexOf("ADR;WORK") != -1 || addrField.indexOf("ADR;WORK".toLowerCase()) != -1) {
				setCorrespondingAddressValue(value);
	        } else if (addrField.equals("X-PalmPilot-Custom1")) {
				setCustom(1, value);
        	} else if (addrField.equals("X-PalmPilot-Custom2")) {
				setCustom(2, value);
        	} else if (addrField.equals("X-PalmPilot-Custom3")) {
				setCustom(3, value);
	        } else if (addrField.equals("X-PalmPilot-Custom4")) {
				setCustom(4, value);
	        } else if (addrField.equals("X-PalmPilot-Country")) {
				setCountry(value);
	        } else if (addrField.equals("X-PalmPilot-Other")) {
				setOtherPhoneValue(value);
	        } else if (addrField.equals("X-PalmPilot-MainPhone")) {
				setMainPhoneValue(value);
	        }
    }

    /**
     * "Doe;John" gives name Doe and firstName John; a delimiter token is skipped to reach the next
     * value. If the tokens run out, fields already set stay set and the rest keep their old
     * values.
     */
    private void setCorrespondingFirstAndlastName(String nameField) {
        	
        	String curToken = "";
        	StringTokenizer tokenizer = new StringTokenizer(nameField, ";", true);
        	try {        
	        	curToken = tokenizer.nextToken();
	        	if (curToken.equals(";"))
	                curToken = tokenizer.nextToken();
                setName(AddressSyncUtils.nullIfSemicolon(curToken));
        	
	            curToken = tokenizer.nextToken();
	      
				if (curToken.equals(";")) 
					curToken = tokenizer.nextToken();
                
                setFirstName(AddressSyncUtils.nullIfSemicolon(curToken));
        	} catch (NoSuchElementException ne) {
	    		return;
        	}
    }

    /**
     * Only the second ;-separated part of the field name picks the label, in upper case:
     * "TEL;WORK;VOICE" sets Work. A TEL with no type, or with an unlisted type, is ignored. WORK
     * is tested before HOME, so a type naming both counts as Work.
     */
    private void setCorrespondingPhoneValue(String phoneField, String value) {
        	
        	value = AddressSyncUtils.nullIfSemicolon(value);
        	StringTokenizer tokenizer = new StringTokenizer(phoneField, ";", false);
        	try {           
	        	String typeToken = tokenizer.nextToken();
	        	typeToken = tokenizer.nextToken();
            
            	if (typeToken.indexOf("WORK") != -1) {
					this.setPhoneValue(WORK_LABEL_ID, value);
            	} else if (typeToken.indexOf("HOME") != -1) {
					this.setPhoneValue(HOME_LABEL_ID, value);
            	} else if (typeToken.indexOf("FAX") != -1) {
					this.setPhoneValue(FAX_LABEL_ID, value);
            	} else if (typeToken.indexOf("PAGER") != -1) {
					this.setPhoneValue(PAGER_LABEL_ID, value);
            	} else if (typeToken.indexOf("CELL") != -1) {
					this.setPhoneValue(MOBILE_LABEL_ID, value);
            	}
        	} catch (NoSuchElementException ne) {
            	return;
        	}
    }

    private void setEmailValue(String value) {
        	value = AddressSyncUtils.nullIfSemicolon(value);
        	this.setPhoneValue(EMAIL_LABEL_ID, value);
    }
    
    private void setOtherPhoneValue(String value) {
        	value = AddressSyncUtils.nullIfSemicolon(value);
        	this.setPhoneValue(OTHER_LABEL_ID, value);
    }

    private void setMainPhoneValue(String value) {
        	value = AddressSyncUtils.nullIfSemicolon(value);
        	this.setPhoneValue(MAIN_LABEL_ID, value);
    }

    /**
     * For the usual form ";;1 Main;Town;ST;12345;US" this sets address 1 Main, city Town, state ST
     * and zipCode 12345; the country part is not read here. When the tokens run out, the remaining
     * fields are left unchanged.
     */
    private void setCorrespondingAddressValue(String addressValue) {
        	
        	String curToken ="";
        	StringTokenizer tokenizer = new StringTokenizer(addressValue, ";", true);
        	try {
				curToken = tokenizer.nextToken();
                
				String nextToken = tokenizer.nextToken();
				if (!nextToken.equals(";"))
		  			curToken = tokenizer.nextToken();
                
                curToken=tokenizer.nextToken();
				if (curToken.equals(";"))
		  			curToken=tokenizer.nextToken();
				
				setAddress(AddressSyncUtils.nullIfSemicolon(curToken));
	
            	curToken=tokenizer.nextToken();
                
				if (curToken.equals(";"))
		  			curToken=tokenizer.nextToken();
				
				setCity(AddressSyncUtils.nullIfSemicolon(curToken));

            	curToken=tokenizer.nextToken();
                
				if (curToken.equals(";"))
		  			curToken=tokenizer.nextToken();
				
				setState(AddressSyncUtils.nullIfSemicolon(curToken));
	
				curToken=tokenizer.nextToken();
                
				if (curToken.equals(";"))
		  			curToken=tokenizer.nextToken();
				
				setZipCode(AddressSyncUtils.nullIfSemicolon(curToken));
	
        	} catch(NoSuchElementException ne) {
            	return;
        	}
    }

    /**
     * Retrieves the name of the category to which this record belongs,
     * taken from the name of the directory containing the card file. 
	 *
     * @return the category name. 
	 *  		Null if there is no card file, the card is in the user's own
	 *  		vCards directory, or the name is not properly formatted.
     */
    public String categoryNameFromCardName() {
        	
        	String category = null;
        	try {
				String file = this.getCardFilename();
				if (file == null || file.length() == 0) {
		  			return null;
				}
		        
				// For a card name .../Friends/x.vcf, with SEPARATOR shown as /, the result is
				// Friends. A name without a separator makes substring throw, which returns null.
				int firstIndex = file.lastIndexOf(SyncConstants.SEPARATOR);
				String firstPart = file.substring(0, firstIndex + 1);
				if (firstPart.equals(AddressSyncConstants.USER_OWN_VCARDS_DIR)) {
		  			return null;
				} 
                
				firstPart = file.substring(0, firstIndex);
				int secondIndex = firstPart.lastIndexOf(SyncConstants.SEPARATOR);
                
				category = file.substring(secondIndex + 1, firstIndex);
				return category;
	        } catch (StringIndexOutOfBoundsException e) {
				return null;
	        }
    }
    
    public String[] categoryInfoFromCardName() {
		
		String cardName = this.getCardFilename();
		if (cardName == null || cardName.length() ==0)
	    	return null;
		
		// Element 0 is the directory holding the card, without its trailing separator; element 1
		// is that directory's own name, as in categoryNameFromCardName.
		String[] catAndPath = new String[2];
        try {
		    int firstIndex = cardName.lastIndexOf(SyncConstants.SEPARATOR);
            
		    String firstPart = cardName.substring(0, firstIndex+1);

		    // check if own vcard was deleted
		    if (firstPart.equals(AddressSyncConstants.USER_OWN_VCARDS_DIR))
                return null;
		    else {
				firstPart = cardName.substring(0, firstIndex);
				int secondIndex = firstPart.lastIndexOf(SyncConstants.SEPARATOR);
				catAndPath[0] = firstPart;	// first part is full path
				catAndPath[1] = cardName.substring(secondIndex+1, firstIndex);
				return catAndPath;
		    }
        } catch (StringIndexOutOfBoundsException e){
			return null;
        }
    }

    /**
     * Tests whether two address records differ in any of their values.
     */
    public boolean isDifferentFrom(AddressSyncRecord aRec) {
        
    	String 	thisS;
		String	aRecS;
    	
    	// A null aRec is reported as different here, before any of its fields are read.
    	if (isNameDifferent(aRec)) return true;  	
    	thisS = this.getTitle(); 
    	aRecS = aRec.getTitle();
		if (diffString(thisS, aRecS)) 
			return true;   
		thisS = this.getCompany();
    	aRecS = aRec.getCompany();
		if (diffString(thisS, aRecS)) 
			return true;
		/*For phone a little more work is necessary */
		for(int i=0; i<5; i++) {  
			// Phones are matched by label, not by position. When aRec's slot i has another label,
			// the value comes from the first slot of aRec carrying this slot's label, and a
			// missing label counts as a difference.
			thisS = this.getPhone(i);
			if (this.getPhoneLabelId(i) == aRec.getPhoneLabelId(i)) {
				aRecS = aRec.getPhone(i);
			} else {
				int phoneId = aRec.matchPhoneLabelId(this.getPhoneLabelId(i));
				if (phoneId == -1) return true;
				aRecS = aRec.getPhone(phoneId);
			}
			if (diffString(thisS, aRecS)) return true; }
		thisS = this.getAddress();
		aRecS = aRec.getAddress();
		if (diffString(thisS, aRecS)) return true;
		thisS = this.getCity();            
		aRecS = aRec.getCity();
		if (diffString(thisS, aRecS)) return true;
		thisS = this.getState();
		aRecS = aRec.getState();
		if (diffString(thisS, aRecS)) return true;
		thisS = this.getZipCode();
		aRecS = aRec.getZipCode();
		if (diffString(thisS, aRecS)) return true;
		thisS = this.getCountry();
		aRecS = aRec.getCountry();
		if (diffString(thisS, aRecS)) return true;
		thisS= this.getNote();
		aRecS= aRec.getNote();
		if (diffString(thisS, aRecS)) return true;
		// Starts at 1 because custom 0 is the title, already compared above. displayPhone, modTime
		// and the card filename are not compared.
		for (int i=1; i<5; i++) {
			thisS= this.getCustom(i);
			aRecS= aRec.getCustom(i);
			if (diffString(thisS, aRecS)) return true;
		}    
	return false;
    	
    }
  
    
    private boolean isNameDifferent(AddressSyncRecord aRec) {
    
    	String thisS;
		String aRecS;
    	
		if (aRec == null) return true;
		thisS = this.getName();
		aRecS = aRec.getName();
		if (diffString(thisS, aRecS)) return true;
		thisS = this.getFirstName();
		aRecS = aRec.getFirstName();
		if (diffString(thisS, aRecS)) return true;  	
		return false;
    	
    }
   
    private boolean diffString(String s1,String s2) {
    	// Two nulls count as equal; null against any string counts as different.
    	if (s1 == null && s2 == null) return false;
		else if (s1 != null && s2 != null) {
    	if (s1.equals(s2)) return false;
		return true;
		} else return true;	
    	
    }
    
    public String toString() {
    	  	
		// Prefers the names, then the company, then the title.
		if (this.getFirstName() != null || this.getName() != null) {
	    	return new StringBuffer("Address record: ").append(this.getFirstName()).append(" ").append(this.getName()).append(" ").append(super.toString()).toString();  
		} else if (this.getCompany() != null) {
	    	return new StringBuffer("Address record: ").append(this.getCompany()).append(" ").append(super.toString()).toString();  
		} else if (this.getTitle() != null) {
	    	return new StringBuffer("Address record: ").append(this.getTitle()).append(" ").append(super.toString()).toString();
		}
		return new StringBuffer("Address record: ").append(super.toString()).toString();
    }
    
    /**
     * Creates a string that contains all the fields in this address record.
     *
     * @return String of this Address record.
     */
    public String toFormattedString() {

		// for formatting
		int id = this.getDisplayPhone();
		// 0 (no display phone) stays 0 rather than becoming -1.
		id = (id == 0) ? id : id - 1;
		
	  	StringBuffer sb = new StringBuffer("AddressSync record: ");
	  	sb.append("\n {");
	  	sb.append("\n   name:      ").append(this.getName());
	  	sb.append("\n   firstName: ").append(this.getFirstName());
	  	sb.append("\n   title:     ").append(this.getTitle());
	  	sb.append("\n   company:   ").append(this.getCompany());
	  	sb.append("\n   ").append(getPhoneLabelText(this.getPhoneLabelId(0)));
	  	sb.append(":      ").append(this.getPhone(0));
	  	sb.append("\n   ").append(getPhoneLabelText(this.getPhoneLabelId(1)));
	  	sb.append(":      ").append(this.getPhone(1));
	  	sb.append("\n   ").append(getPhoneLabelText(this.getPhoneLabelId(2)));
	  	sb.append(":       ").append(this.getPhone(2));
	  	sb.append("\n   ").append(getPhoneLabelText(this.getPhoneLabelId(3)));
	  	sb.append(":     ").append(this.getPhone(3));
	  	sb.append("\n   ").append(getPhoneLabelText(this.getPhoneLabelId(4)));
	  	sb.append(":    ").append(this.getPhone(4));
	  	sb.append("\n   dispPhone: ").append(getPhoneLabelText(id));
	  	sb.append("\n   address:   ").append(this.getAddress());
	  	sb.append("\n   city:      ").append(this.getCity());
	  	sb.append("\n   state:     ").append(this.getState());
	  	sb.append("\n   zipCode:   ").append(this.getZipCode());
	  	sb.append("\n   country:   ").append(this.getCountry());
	  	sb.append("\n   custom1:   ").append(this.getCustom(1));
	  	sb.append("\n   custom2:   ").append(this.getCustom(2));
	  	sb.append("\n   custom3:   ").append(this.getCustom(3));
	  	sb.append("\n   custom4:   ").append(this.getCustom(4));
	  	sb.append("\n   note:      ").append(this.getNote());
	  	sb.append("\n   card:      ").append(this.getCardFilename());
		sb.append("\n   modTime:   ").append(this.getModTime());
	  	sb.append("\n }");
	  	sb.append("\n").append(super.toFormattedString());
	  	return sb.toString();
    }

    /** Creates a short string of the names, display phone, card file and modification time.
     *
     * @return String of the main fields.
     */
    public String toShortFormatted() {

		// for formatting
		int id = this.getDisplayPhone();
		id = (id == 0) ? id : id - 1;
		
	  	StringBuffer sb = new StringBuffer("AddressSync record: ");
	  	sb.append("\n {");
	  	sb.append("\n   name:      ").append(this.getName());
	  	sb.append("\n   firstName: ").append(this.getFirstName());
	  	sb.append("\n   dispPhone: ").append(getPhoneLabelText(id));
	  	sb.append("\n   card:      ").append(this.getCardFilename());
		sb.append("\n   modTime:   ").append(this.getModTime());
	  	sb.append("\n }");
	  	sb.append("\n").append(super.toFormattedString());
	  	return sb.toString();
    }
}
