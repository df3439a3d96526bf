package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.AbstractRecord;

/**
 * AddressSyncRecord holds a handheld address record and maps it to
 * and from a vCard file.
 */

public final class AddressSyncRecord extends AbstractRecord implements Serializable {

	/**
	 * Limit for a multi-line value collected by appendValueBuffer, which throws once the buffer,
	 * the new line and one more character reach 4096. It applies to any continued field, not only
	 * notes.
	 */
	public static final int MAX_NOTE_SIZE = 4096;

	// A vCard File cannot be larger than MAX_VCARDFILE_SIZE
	public static final int MAX_VCARDFILE_SIZE = 8192;  // in Bytes

    // Phone label names
    public static final String WORK_LABEL = "Work";
    public static final int WORK_LABEL_ID = 0;
    public static final String HOME_LABEL = "Home";
    public static final int HOME_LABEL_ID = 1;
    public static final String FAX_LABEL = "Fax";
    public static final int FAX_LABEL_ID = 2;
    public static final String OTHER_LABEL = "Other";
    public static final int OTHER_LABEL_ID = 3;
    public static final String EMAIL_LABEL = "E-mail";
    public static final int EMAIL_LABEL_ID = 4;
    public static final String MAIN_LABEL = "Main";
    public static final int MAIN_LABEL_ID = 5;
    public static final String PAGER_LABEL = "Pager";
    public static final int PAGER_LABEL_ID = 6;
    public static final String MOBILE_LABEL = "Mobile";
    public static final int MOBILE_LABEL_ID = 7;

    /**
     * Number of phone label ids (0 to 7), and the length of phoneLabelText and phoneValues.
     * writeData and readData use MAX_PHONES - 3, which is 5, as the count of customs and label
     * nibbles, so changing this value moves those loop bounds too.
     */
    public static final int MAX_PHONES = 8;

    /**
     * Number of handheld phone slots, and the length of phones and of the phoneLabelId list.
     */
    public static final int MAX_HH_PHONES = 5;

        // Used to indicate which phone label ids are being displayed in the
        // Address list in the Palm Handheld address view
    private int[] phoneLabelId = {
            WORK_LABEL_ID,
            HOME_LABEL_ID,
            FAX_LABEL_ID,
            OTHER_LABEL_ID,
            EMAIL_LABEL_ID};

    public static final String BEGIN_VCARD  = "BEGIN:VCARD";
    public static final String END_VCARD    = "END:VCARD";

    /**
     * writeData stores displayPhone - 1 in four bits, and readData adds 1 back. So 0 and 1 both
     * encode as 0, and a record that has been read always holds at least 1.
     */
    private int displayPhone;       // store the label of the phone. ie. work,
                                                                    // home, fax, etc. This is what Palm calls the
                                                                    // "Show in List" phone label.

    private String name;
    private String firstName;
    private String company;
    private String[] phones;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String country;
    private String[] customs;
    private String note;

    /**
     * Holds a value spread over several lines while populateFromAddrCard collects it.
     */
    private StringBuffer valueBuffer;

    /**
     * Indexed by label id. getPhoneLabelText clamps ids outside 0..7 to 0.
     */
    private static String[] phoneLabelText = {      // index based upon phone label ids
            "Work", "Home", "Fax", "Other", "E-mail",
            "Main", "Pager", "Mobile"
    };

        // Holds the phone values, one entry per phone label id.
    private String[] phoneValues;

    /**
     * Taken from the file after createAddrCardFile writes the card.
     */
    long modTime;                                           // store the modification time of the vCard file

    public String cardFilename;     // absolute filename for a vCard file including dirs

    static int count = 0;


    /**
     * Constructor
     */
    public AddressSyncRecord () {
        displayPhone = 0;
        name = null;
        firstName = null;
        company = null;
        // Five slots, one per MAX_HH_PHONES. customs below also has five entries: index 0 holds
        // the title, and 1 to 4 the custom fields.
        phones = new String[] {null, null, null, null, null};

        address = null;
        city = null;
        state = null;
        zipCode = null;
        country = null;

        customs = (String[]) new String[] {null, null, null, null, null};

        note = null;
        valueBuffer = null;

        // One entry per label id. Filled while a card is parsed, then moved into phones by
        // setHHphoneFields.
        phoneValues = new String[phoneLabelText.length];
    }

    public static String getPhoneLabelText(int index) {
	// An out-of-range index falls back to label 0, "Work", instead of failing.
	if(index < 0 || index >= MAX_PHONES) {
	    index = 0;
	}
        return phoneLabelText[index];
    }

    /**
     * No range check is made; index must be 0 to 4.
     */
    public int getPhoneLabelId(int index) {
       return phoneLabelId[index];
    }

    public void setPhoneLabelId(int index, int phone) {
       phoneLabelId[index] = phone;
    }

    public int getDisplayPhone() {
       return displayPhone;
    }

    public void setDisplayPhone(int displayPhone) {
       this.displayPhone = displayPhone;
    }

    public String getName() {
       return name;
    }

    public void setName(String name) {
       this.name = sunwNullIfEmpty(name);
    }

    public String getFirstName() {
       return firstName;
    }

    public void setFirstName(String firstName) {
       this.firstName = sunwNullIfEmpty(firstName);
    }

    public String getCompany() {
       return company;
    }

    public void setCompany(String company) {
       this.company = sunwNullIfEmpty(company);
    }

    public String getPhone(int index) {
       return phones[index];
    }

    public void setPhone(int index, String phone) {
       phones[index] = sunwNullIfEmpty(phone);
    }

        /**
         * Stores the phone value for all phone labels
         *
         * param:   labelId - phone label id
         *          value - phone value to store
         */
    public void setPhoneValue(int labelId, String value) {
        // Ids outside 0 to 7 are dropped silently. A null value clears the entry.
        if(labelId >=0 && labelId < MAX_PHONES) {
            phoneValues[labelId] = value;
        }
    }

    /**
     * Searches the Palm phone label ids for a matching one and returns its
     * index.
     * 
     * param:   labelId       label id being compared to the label list
     *
     * return:  -1 if a matching label id is not founds, otherwise the
     *              index of the matching label id
     */
    public int matchPhoneLabelId(int labelId) {
        // Returns the first slot holding the id.
        for(int i=0; i<phoneLabelId.length; i++) {
            if(phoneLabelId[i] == labelId) {
                return i;
            }
        }
        return -1;
    }

    public String getAddress() {
       return address;
    }

    public void setAddress(String address) {
       this.address = sunwNullIfEmpty(address);
    }

    public String getCity() {
       return city;
    }

    public void setCity(String city) {
       this.city = sunwNullIfEmpty(city);
    }

    public String getState() {
       return state;
    }

    public void setState(String state) {
       this.state = sunwNullIfEmpty(state);
    }

    public String getZipCode() {
       return zipCode;
    }

    public void setZipCode(String zipCode) {
       this.zipCode = sunwNullIfEmpty(zipCode);
    }

    public String getCountry() {
       return country;
    }

    public void setCountry(String country) {
       this.country = sunwNullIfEmpty(country);
    }

    public String getCustom(int index) {
        // Index 0 holds the title, 1 to 4 the custom fields
        return customs[index];
    }

    public void setCustom(int index, String custom) {
       customs[index] = sunwNullIfEmpty(custom);
    }

    public String getTitle() {
       return customs[0];
    }

    public void setTitle(String title) {
       setCustom(0, title);
    }

    public String getNote() {
       return note;
    }

    public void setNote(String note) {
        this.note = sunwNullIfEmpty(note);
    }

        /**
         * Sets the note field from the contents of a StringBuffer.
         * An empty buffer clears the note.
         *
         * param:   heapNote -- StringBuffer holding the note string
         */
    public void setNote(StringBuffer heapNote) {
        // Unlike setNote(String), this stores the buffer contents as they are. Only an empty
        // buffer becomes null.
        if(heapNote.length() == 0) {
            this.note = null;
        } else {
            this.note = heapNote.toString();
        }
    }

    public long getModTime() {
       return modTime;
    }

    public void setModTime(long modtime) {
       this.modTime = modtime;
    }

        /**
         * Sets the vCard filename into the object.
         *
         * param:   fileName -- file name and directories to
         *                      a vCard file.
         */
    public void setCardFilename(String fileName) {
        cardFilename = null;
        cardFilename = fileName;
    }

        /**
         * Gets vCard filename associated with this object and
         * returns the file name including any directories.
         *
         * return:  String containing the path and file name to
         *                  a vCard file
         */
    public String getCardFilename() {
        return cardFilename;
    }

    /**
     * Method writes Address information fields into the given
     * output stream.
     *
     * param:       dous -- DataOutputStream where data is written too
     */
    public void writeData(DataOutputStream dous) throws IOException
    {

            // Store which phone field is chosen to be displayed in the
            // address list and the phone label ordering as well.
        int value = (displayPhone == 0) ? 0 : (displayPhone&0xf)-1;
        int i = MAX_PHONES-3;
        // Packs one int: bits 0-3 hold phoneLabelId[0], bits 4-7 phoneLabelId[1], and so on up to
        // bits 16-19 for phoneLabelId[4]. Bits 20-23 hold displayPhone - 1. Example: ids 0,1,2,3,4
        // with displayPhone 2 give 0x143210. readData unpacks the same layout, so both loops must
        // change together.
        for(i=0; i<(MAX_PHONES-3); i++) {
            value <<= 4;
            value |=(phoneLabelId[MAX_HH_PHONES-1-i]&0xf);
        }
        dous.writeInt(value);


        // Store filled in fields using a bitmask
        value = 0;
        // Only the OR depends on each if; the shift always runs, so every field keeps its bit
        // whether set or not. Resulting bits, from bit 0: name, firstName, company, phones 0-4 at
        // bits 3-7, address 8, city 9, state 10, zipCode 11, country 12, customs 0-4 at bits
        // 13-17, note 18. The strings below are written in this same order.
        if(note!=null)      value |= 0x1;   value <<= 1;
        if(MAX_PHONES-3 > 0) {
            for(i=MAX_PHONES-3; i>0; i--) {
                                                        if(customs[i-1]!=null) value |= 0x1;      value <<= 1;
            }
        }
        if(country!=null)   value |= 0x1;   value <<= 1;
        if(zipCode!=null)   value |= 0x1;   value <<= 1;
        if(state!=null)     value |= 0x1;   value <<= 1;
        if(city!=null)      value |= 0x1;   value <<= 1;
        if(address!=null)   value |= 0x1;   value <<= 1;
        if(MAX_HH_PHONES > 0) {
            for(i=MAX_HH_PHONES; i>0; i--) {
                if(phones[i-1]!=null)   value |= 0x1;   value <<= 1;
            }
        }
        if(company!=null)   value |= 0x1;   value <<= 1;
        if(firstName!=null) value |= 0x1;   value <<= 1;
        if(name!=null)      value |= 0x1;
        dous.writeInt(value);



        // Store the offset of the company field
        byte customLength;

        // Stored as a single byte: 1, plus each present name and first name with its terminator.
        // Example: "Smith" and "Ann" give 1 + 6 + 4 = 11. The byte arithmetic wraps, so only the
        // value modulo 256 survives. With no company the byte is 0.
        if(company!=null) {
            customLength = 1;
            if(name!=null)                                              customLength += name.length()+1;
            if(firstName!=null)                                 customLength += firstName.length()+1;
            customLength = (byte) (customLength & 0xff);
        } else  customLength = 0;

        dous.write(customLength);
        

        // Store in all fields
        if(name != null) {
            try {
                // Each present field is written as ISO-8859-1 bytes plus a 0 terminator. Absent
                // fields write nothing, so the mask alone tells the reader which strings follow.
                dous.write(name.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(name.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
                       uee.toString());
            }
            dous.write(0);
        }
        if(firstName != null) {
	  try {
                dous.write(firstName.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(firstName.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
                       uee.toString());
            }
            dous.write(0);
        }
        if(company != null) {
            try {
                dous.write(company.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(company.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
		   uee.toString());
            }
            dous.write(0);
        }
        // Only the MAX_HH_PHONES slots are written; phoneValues entries never reach the stream.
        for(i=0; i<MAX_HH_PHONES; i++) {
            if(phones[i] !=null) {
                // All phone numbers expected to be ascii
                try {
                    dous.write(phones[i].getBytes("ISO-8859-1"));
                } catch(UnsupportedEncodingException uee) {
                    dous.write(phones[i].getBytes());
                    System.err.println("UnsupportedEncodingException thrown:" +
	           uee.toString());
                }
                dous.write(0);
            }
        }

        if(address != null)     {
            try {
                dous.write(address.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(address.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
			 uee.toString());
            }
            dous.write(0);
        }
        if(city != null)        {
            try {
                dous.write(city.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(city.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
			uee.toString());
            }
            dous.write(0);
        }
        if(state != null)       {
            try {
                dous.write(state.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(state.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
			uee.toString());
            }
            dous.write(0);
        }
        if(zipCode != null)     {
            try {
                dous.write(zipCode.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(zipCode.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
			uee.toString());
            }
            dous.write(0);
        }
        if(country != null)     {
            try {
                dous.write(country.getBytes("ISO-8859-1"));
            } catch(UnsupportedEncodingException uee) {
                dous.write(country.getBytes());
                System.err.println("UnsupportedEncodingException thrown:" +
			uee.toString());
            }
            dous.write(0);
        }

        for(i=0; i<MAX_PHONES-3; i++) {
            if(customs[i] != null)      {
                try {
                    dous.write(customs[i].getBytes("ISO-8859-1"));
                } catch(UnsupportedEncodingException uee) {
                    dous.write(customs[i].getBytes());
                    System.err.println("UnsupportedEncodingException thrown:" +
			   uee.toString());
                }
                dous.write(0);
            }
        }

        if(note != null)        {
            // The note goes last, through writeCString rather than the inline pattern used above.
            AbstractRecord.writeCString(dous,
                AbstractRecord.sunwStringWithoutCarriageReturns(note));
        }
    }

    /**
     * Method reads Address information fields from the given
     * input stream.
     *
     * param: dins  -- DataInputStream containing data
     */

    public void readData(DataInputStream dins) throws IOException
    {

        // Retrieve the phone labels, the field ordering and which label to display
        int value = dins.readInt();
        int i = 0;
            // Slot i's label id comes from bits 4i to 4i+3. The nibble left above them is
            // displayPhone - 1.
            if((MAX_PHONES-3) > 0) {
                for(i=0; i<(MAX_PHONES-3); i++) {
                    phoneLabelId[i] = (value & 0xf);
                    value >>>= 4;
                }
            }

            // Always at least 1 after a read, even if the stored value was 0.
            displayPhone = (value&0xf) + 1;


        // Read the bitmask of filled in fields
        int mask = dins.readInt();


        // Skip the company offset byte
        dins.read();

        // Read in all fields
            if((mask&0x1)==0x1) name = AbstractRecord.readCString(dins);
            else                name = null;
            // Bits are consumed from bit 0 upward, matching the order in which writeData set them
            // and wrote the strings. A field whose bit is clear reads nothing and becomes null.
            mask >>>= 1;
            if((mask&0x1)==0x1) firstName = AbstractRecord.readCString(dins);
            else                firstName = null;
            mask >>>= 1;
            if((mask&0x1)==0x1) company = AbstractRecord.readCString(dins);
            else                company = null;
            mask >>>= 1;
            // Read out the MAX_HH_PHONES phone fields
        if(MAX_HH_PHONES > 0) {
            for(i=0; i<MAX_HH_PHONES; i++) {
                if((mask&0x1)==0x1) phones[i] = AbstractRecord.readCString(dins);
                else                phones[i] = null;
                mask >>>= 1;
            }
        }
            if((mask&0x1)==0x1) address = AbstractRecord.readCString(dins);
            else                address = null;
            mask >>>= 1;
            if((mask&0x1)==0x1) city = AbstractRecord.readCString(dins);
            else                city = null;
            mask >>>= 1;
            if((mask&0x1)==0x1) state = AbstractRecord.readCString(dins);
            else                state = null;
            mask >>>= 1;
            if((mask&0x1)==0x1) zipCode = AbstractRecord.readCString(dins);
            else                zipCode = null;
            mask >>>= 1;
            if((mask&0x1)==0x1) country = AbstractRecord.readCString(dins);
            else                country = null;
            mask >>>= 1;
        if((MAX_PHONES-3) > 0) {
            for(i=0; i<(MAX_PHONES-3); i++) {
                if((mask&0x1)==0x1) customs[i] = AbstractRecord.readCString(dins);
                else                customs[i] = null;
                mask >>>= 1;
            }
        }
            if((mask&0x1)==0x1) note = AbstractRecord.readCString(dins);
            else                note = null;
            mask >>>= 1;
    }


    /**
     * Creates a vCard for the current address instance.
     *
     * return:  File object which is the newly created card
     *                  in the vCard format
     *
     * throws:  IOException -- thrown if there is an error
     *                                              accessing the vCard directory or
     *                                              the current object vCard file
     */
    public File createAddrCardFile(Vector dirInfo, SunCardWriter scw)
        throws IOException {

        // The local cardFilename below shadows the field, and setCardFilename stores it there.
        File addrCard;

            // Create a unique vCard name
        String cardFilename = AddressSyncUtils.makeUniqueCardName(this, dirInfo);

        // A null or empty name throws an IOException with no message.
        if(cardFilename == null || cardFilename.length() == 0) {
            throw new IOException();
        }

        this.setCardFilename(cardFilename);
        // modTime is taken from the written file after the write.
        addrCard = scw.writeHardCoded(this);

            // Remember the modification time of the created address card.
        this.setModTime(addrCard.lastModified());

        return addrCard;
    }


    /**
     * Method deletes the vCard file whose name is the object
     * vCard filename. No exceptions are thrown and a failed
     * deletion is ignored.
     */
    public void deleteAddrCardFile() {

        String cardFilename = getCardFilename();

        if(cardFilename == null || cardFilename.length() == 0) {
            // No card, so just return - no need to say anything or throw
            // an exception
            return;
        }

        File addrCard = new File(cardFilename);

        addrCard.delete();
    }


    /**
     * Returns the phone value pointed to by the label
     * value. If the label is not present in the current
     * record or if the label value is an empty string,
     * a null is returned.
     *
     * param:   label       label value of the desired phone
     *                              number.
     *
     * return:  null if the desired label is not present,
     *                  the phone value of the label
     */
    public String getPhoneLabelValue(String label) {
        String value = null;

        if(label == null || label.length() == 0) {
            return value;
        }

        // Only the five handheld slots are searched, and the first slot whose label text equals
        // label, case-sensitively, wins. Because getPhoneLabelText clamps, a slot with an id
        // outside 0..7 matches "Work".
        for(int j=0; j<5; j++) {
            if(label.equals(AddressSyncRecord.getPhoneLabelText(getPhoneLabelId(j)))) {
                value = getPhone(j);
                break;
            }
        }

        return value;
    }


    /**
     * Populates the Handeld Pim Record instance fields after parsing
     * the current setting of the 'this.cardFilename' filename of the
     * AddrBook record instance you are operating on.
     * This method assumes the 'cardFilename' has already been set.
     *
     * throws:  IOException -- thrown if there is an error reading
     *                                              the vCard file or 'cardFilename' is
     *                                              null
     *              FileNotFoundException -- thrown if the vCard file is
     *                                                               not present
     *              AddressSyncException -- thrown if user data that
     *                                                              represents a problem
     *                                                              (i.e. vCard file greater
     *                                                              than max allowed for the
     *                                                              Palm Device) or a corrupt
     *                                                              vCard file to the user
     */
    public void populateFromAddrCard()
        throws Exception {

            // Parse the input vCard file and send the content
            // to the record fields. 'valueBuffer' collects
            // contiguous values that contain encoded new lines.
            // 'prevLineField' stores the field of the valid line
            // that started such a value.
            // The 'hasPrevLine' variable is set to true when the current line
            // has an encoded new line string and will continue to be true until
            // the current line contains no encoded new line string. The
            // corresponding 'prevLineField' is then set since we then have a
            // complete string of field values.


            // Check for valid 'cardFilename' that is not greater than the
            // max file size allowed
        if(cardFilename == null || cardFilename.length() == 0) {
            throw new IOException();
        }
        File vCard = new File(cardFilename);
        if(!vCard.exists()) {
            throw new IOException();
        }
        // The size check runs before the file is opened. A card over 8192 bytes throws code 7.
        if(vCard.length() > MAX_VCARDFILE_SIZE) {
            throw new AddressSyncException(7);
        }

            // Open the vCard file for this record instance
        InputStreamReader fr = null;
        LineNumberReader lnr = null;

        try {
            fr = new InputStreamReader(new FileInputStream(vCard), "ISO-8859-1");
            lnr = new LineNumberReader(fr);
        } catch(FileNotFoundException fne) {
            throw fne;
        } catch(IOException ioe) {
            throw ioe;
        }

            // Ensure vCard header delimiter is present
        String line = lnr.readLine();
        // The header must be the first line and start with BEGIN:VCARD in all upper or all lower
        // case. Mixed case such as Begin:vCard is rejected with code 6.
        if (line == null || (!line.startsWith(BEGIN_VCARD) &&
                !line.startsWith(BEGIN_VCARD.toLowerCase()))) {
            throw new AddressSyncException(6);
        }

        valueBuffer = null;

     // parms is the result of parseLine();     
        String[] parms = new String[2];
        boolean validMapping, hasPrevLine;
        String prevLineField = null;
        hasPrevLine = false;

        // Reads until END:VCARD (same case rule) or end of file. Lines after the end marker are
        // never read.
        while((line = lnr.readLine()) != null) {

                // File header has been parsed correctly, so proceed with the parsing
            if(line.startsWith(END_VCARD) ||
                line.startsWith(END_VCARD.toLowerCase())) {
                break;
            }

            validMapping = parseLine(line, parms);
        
            // Example of a continued value: "NOTE:one=0A=", then "two=0A=", then "three" leave
            // valueBuffer as "one\ntwo\nthree". It is stored as the note when the last line, which
            // has no marker, arrives. A continuation line is one that parseLine rejects; a line it
            // accepts starts a new field.
            if(validMapping) {
                // The current line has a valid field and
                // 'parms' contains the field and value

                hasPrevLine = hasEncodedNewLine(parms[1]);

                // If there is a new line string, begin
                // valueBuffer processing, else put data into
                // correct field
                if(!hasPrevLine) {
                    // Put the value in the appropriate field
                    setCorrespondingField(parms[0], parms[1]);
                } else {
                    // Initialize 'valueBuffer' to remove any previous
                    // data, then update the 'prevLineField'
                    prevLineField = parms[0];
                    valueBuffer = null;
                    appendValueBuffer(parms[1], true);
                }
            } else {
                // A line that parseLine rejects while no value is in progress is skipped.
                if(hasPrevLine && prevLineField!=null) {
                    hasPrevLine = hasEncodedNewLine(line);
                    appendValueBuffer(line, hasPrevLine);

                    // if hasPrevLine is false, set data to
                    // correct field
                    if(!hasPrevLine) {
                        // Notes go through setNote(StringBuffer), so the collected newlines are
                        // kept. Other fields get the text as a String.
                        if(isNote(prevLineField)) {
                            setNote(valueBuffer);
                        } else {
                            setCorrespondingField(prevLineField,
                                valueBuffer.toString());
                        }
                        prevLineField = null;
                    }
                }
            }
        }

        lnr.close();
        fr.close();

            // Now that the phone values are filled, set the
            // appropriate hH fields
        setHHphoneFields();

            // Set the default 'displayPhone' field
        setDefaultDisplayPhone();

    }


    /**
     * Converts the passed vCard line into 'parms', a string array
     * containing the appropriate address manager field at
     * parms[0] and its corresponding value at parms[1].
     *
     * param:   line -- line to parse
     *              parms -- string array to fill with field
     *                               mapped to address manager value
     *                               which is at array index 0 and corresponding
     *                               value at array index 1
     *
     * return:  true if the current line contains a valid field,
     *                      false otherwise
     */
    private boolean parseLine(String line, String[] parms) {

        String field;
        String fieldName;
        String value = null;


        // Example: "TEL;WORK: 555-1234" gives parms ["TEL;WORK", "555-1234"]. parms[1] is
        // everything after the first ':', so later colons stay in the value. Only leading spaces
        // and tabs are stripped; trailing ones stay.
        StringTokenizer fieldTokenizer = new StringTokenizer(line, ":", false);

        // Return false if line has no field
        if (fieldTokenizer.countTokens() == 0)
            return false;

        field = fieldTokenizer.nextToken();

        StringTokenizer fieldNameTokenizer = new StringTokenizer(field, ";", false);

        if (fieldNameTokenizer.countTokens() == 0)
            return false;
        
        // Validity is judged only on the part before the first ';'. parms[0] still keeps the
        // parameters.
        fieldName = fieldNameTokenizer.nextToken();


        // Return false if field name is invalid
        if(!AddressSyncUtils.isValidField(fieldName))
            return false;

        int index = line.indexOf(':');

        if(index == -1)
            return false;

        value = line.substring(index+1);

        // Strip leading whitespace (tab(09Hex) or space(20Hex))
        // from the value field
        for(index=0; index<value.length(); index++) {
          if(!(value.charAt(index) == 0x20 || value.charAt(index) == 0x9))
            break;
        }

        if(index != 0) value = value.substring(index);

        parms[0] = field;
        parms[1] = value;

        return true;
    }


    /**
     * Checks whether the string has PalmPilot encoded newline
     * (0A) string: "=0A=".
     *
     * param:   value  - value to check
     *
     * return   true if the value contains "=0A=", false otherwise
     */
    private boolean hasEncodedNewLine(String value) {
        // Note, exact case is needed.
        if(value.indexOf("=0A=") != -1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Appends the passed String to the 'valueBuffer' StringBuffer.
     * The 'hasLinebreak' variable indicates whether the encoded
     * newline is removed from the String and a newline appended
     * after the String is appended to 'valueBuffer'.
     *
     * param:   value -- String to append to 'valueBuffer'
     *              hasLinebreak -- true if the value ends with an
     *                               encoded newline which is replaced by
     *                               a newline in 'valueBuffer'
     *
     * exception!:  AddressSyncException -- thrown if maximum of 4096
     *                                                                              characters is reached
     */
    private void appendValueBuffer(String value,
        boolean hasLinebreak)
        throws AddressSyncException {

        // The limit is checked only once a buffer exists, so a first value of any length is
        // accepted. The length counted still includes the "=0A=" marker. Example: 4000 buffered
        // plus a 95-character line gives 4096, which throws code 8 and drops the buffer.
        if(valueBuffer != null &&
                (valueBuffer.length() + value.length() + 1) >= MAX_NOTE_SIZE) {
            valueBuffer = null;
            throw new AddressSyncException(8);
        }

        // Remove the trailing line break, if there is one.
        // Note that we don't care whether there is a following line
        // break; that will be taken care of the next time
        // appendValueBuffer is called.
        if (hasLinebreak) {
            value = removeNewLine(value);
        }

        if(value == null) {
            // The value held only the encoded new line: create
            // 'valueBuffer' or append a new line to it
            if(valueBuffer == null)
                valueBuffer = new StringBuffer(10);
            else
                valueBuffer.append('\n');
        } else {
            if(valueBuffer == null) {
                // Instantiate 'valueBuffer' with first call
                valueBuffer = new StringBuffer(value);
            } else {
                valueBuffer.append(value);
            }

            // Only add a linebreak when there will be a
            // following line break.
            if(hasLinebreak)
                valueBuffer.append('\n');

        }

    }


    /**
     * Parses the passed String and checks whether it contains an
     * "=0A=" substring. If so, it returns the part before it, or null
     * if the String is just "=0A=". Otherwise the same
     * String is returned.
     *
     * param:   line  String to parse
     *
     * return:  String containing the passed String up to the
     *                  substring "=0A="
     */
    private String removeNewLine(String line) {
        
        // Everything from the first marker on is dropped, including text after it: "ab=0A=cd"
        // gives "ab". Only the bare marker gives null.
        int index = line.indexOf("=0A=");
        if(index != -1) {
            if(line.equals("=0A="))
                return null;
            else
                return line.substring(0, index);
        } else {
            return line;
        }
    }
    

    /**
     * Populates the Handeld Pim Record instance fields after parsing
     * the current setting of 'cardFilename' For the passed vCard
     * file and setting its value to the current AddrBook record instance.
     *
     * param:    vCardFilename  -- name of the card source to copy and set
     *                                          to current record instance
     *
     * throws:  IOException -- thrown if there is an error reading
     *                                               the vCard file
     *              FileNotFoundException -- thrown if the vCard file is
     *                                                               not present
     *              AddressSyncException -- thrown if user data that
     *                                                              represents a problem
     *                                                              (i.e. vCard file greater
     *                                                              than max allowed for the
     *                                                              Palm Device) or a corrupt
     *                                                              vCard file to the user
     */
    public void populateFromAddrCard(String vCardFilename)
        throws Exception {

        setCardFilename(vCardFilename);
        populateFromAddrCard();

    }


    /**
     * This method correctly initializes the 'phones[]' AddrRecord
     * fields and the 'phoneLabelId[]' using the physical card fields
     * stored in 'phoneValues[]' array instance.
     */
    private void setHHphoneFields() {
        int i=0, j=0;

            // 'phoneValues' is indexed by phone label id. Here we
            // port the first MAX_HH_PHONES values to the
            // handheld phone fields
        for(i=0; i<MAX_HH_PHONES; i++) {
            // Slot i first takes label id i, so Work, Home, Fax, Other and E-mail keep fixed
            // slots, empty or not.
            phoneLabelId[i] = i;
            phones[i] = phoneValues[i];
        }


            // We have to take any phone fields passed this point
            // and move them to any empty fields in 'phones'.
        for(i=MAX_HH_PHONES; i<MAX_PHONES; i++) {
                // Ids 5 to 7 (Main, Pager, Mobile) take the first empty slot and relabel it.
                // Example: with Home empty and Mobile set, slot 1 becomes id 7. A value with no
                // empty slot left is dropped.
                if(phoneValues[i] != null) {

                // Insert value in the first hH available phone
                // field in the 'phones[]' array
                    for(j=0; j<MAX_HH_PHONES; j++) {
                        if(phones[j] == null) {
                        phoneLabelId[j] = i;
                        phones[j] = phoneValues[i];
                            break;
                        }
                    }
                }
        }
    }


    /**
     * Sets 'displayPhone' to the first of the first MAX_HH_PHONES
     * phone labels that has a value. If there is none,
     * 'displayPhone' is left unchanged.
     *
     */
    private void setDefaultDisplayPhone() {
        // Looks labels up by text through the slots, so it must run after setHHphoneFields. Only
        // Work through E-mail are tried. A card whose only phone is Main, Pager or Mobile keeps
        // the current displayPhone, which is 0 on a new record.
        for(int i=0; i<MAX_HH_PHONES; i++) {
            if(getPhoneLabelValue(phoneLabelText[i]) != null) {
                    // 'displayPhone' is one-based
                displayPhone = i+1;
                break;
            }
        }
    }


    /**
     * Checks if the given argument is a "Note" field in
     * the address manager scheme.
     *
     * param: field -- address manager field to check
     *
     * return:  true if the passed field is a "Note" field,
     *              false otherwise
     */
    private boolean isNote(String field) {

        // Only the all-upper or all-lower prefix counts.
        if(!(field.startsWith("NOTE") ||
                field.startsWith("note"))) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Places the passed value in the appropriate AddrRecord
     * field. Phone fields are handled in the
     * 'setCorrespondingPhoneValue()' method.
     *
     * param:   addrMgrField   field to map to appropriate AddrRecord field
     *                                      and set its value
     *              value                       value to store in the AddrRecord field
     *                                      pointed to by addr manager field
     */
    private void setCorrespondingField(String addrMgrField,
        String value) {

            // NOTE: variable 'value' may be null
        if(addrMgrField==null ||
                addrMgrField.length()==0 ||
                value==null ||
                value.length()==0 ||
                value.equals(";"))
            return;

        // "N" must match the whole field, so "N;CHARSET=..." is ignored. The other standard fields
        // match by prefix, in all upper or all lower case. The X-PalmPilot fields match only in
        // the exact case shown.
        if ((addrMgrField.equals("N") ||
                addrMgrField.equals("N".toLowerCase()))) {
            setCorrespondingFirstAndlastName(value);
        } else
            if(addrMgrField.startsWith("TITLE") ||
                addrMgrField.startsWith("TITLE".toLowerCase())) {
            setTitle(value);
        } else
            if(addrMgrField.startsWith("ORG") ||
                    addrMgrField.startsWith("ORG".toLowerCase())) {
            setCompany(value);
        } else
            // Only INTERNET e-mail addresses are handled
            if(addrMgrField.startsWith("EMAIL;INTERNET") ||
                    addrMgrField.startsWith("EMAIL;INTERNET".toLowerCase())) {
            setEmailValue(value);
        } else
            if(addrMgrField.startsWith("TEL") ||
                    addrMgrField.startsWith("TEL".toLowerCase())) {
            setCorrespondingPhoneValue(addrMgrField, value);
        } else
            if(addrMgrField.startsWith("ADR;WORK") ||
                    addrMgrField.startsWith("ADR;WORK".toLowerCase())) {
            setCorrespondingAddressValue(value);
        } else
            if(addrMgrField.startsWith("NOTE") ||
                    addrMgrField.startsWith("NOTE".toLowerCase())) {
            setNote(value);
        } else
            if(addrMgrField.startsWith("X-PalmPilot-Custom1")) {
            setCustom(1,value);
        } else
            if(addrMgrField.startsWith("X-PalmPilot-Custom2")) {
            setCustom(2,value);
        } else
            if (addrMgrField.startsWith("X-PalmPilot-Custom3")) {
            setCustom(3, value);
        } else
            if (addrMgrField.startsWith("X-PalmPilot-Custom4")) {
            setCustom(4, value);
        } else
            if (addrMgrField.startsWith("X-PalmPilot-Country") &&
                        (getCountry() == null)) {
            // X-PalmPilot-Country is used only while no country is set. An ADR;WORK line read
            // later still overwrites it.
            setCountry(value);
        } else if (addrMgrField.startsWith("X-PalmPilot-Other")) {
            setOtherPhoneValue(value);
        } else
            if (addrMgrField.startsWith("X-PalmPilot-MainPhone")) {
            setMainPhoneValue(value);
        }
    }


    /**
     * Places the two names found in the passed value argument
     * in the 'name' and 'firstName' fields. Each of the first
     * two names found in the ';' separated value are parsed and
     * set to the current record instance.
     *
     * param:   value -- value to parse
     */
    private void setCorrespondingFirstAndlastName(String value) {
        String token = "";
        // The tokenizer returns each ';' as a token, so a ';' is skipped before reading an
        // element. Example: "Smith;Ann" sets name "Smith" and firstName "Ann". A value with one
        // element sets name and leaves firstName as it was.
        StringTokenizer trueTokenizer =
            new StringTokenizer(value, ";", true);

        try {
            // Place the first element in the 'name' field
            token = trueTokenizer.nextToken();
            if(token.equals(";")) {
                token = trueTokenizer.nextToken();
            }

            setName(AddressSyncUtils.nullIfSemicolon(token));

            // Retrieve the second element
            token = trueTokenizer.nextToken();
            if(token.equals(";")) {
                token = trueTokenizer.nextToken();
            }

            // Place the second element in the 'firstName' field
            setFirstName(AddressSyncUtils.nullIfSemicolon(token));

        } catch(NoSuchElementException nsee) {
            // Return to exit, name string not formated in
            // expected vCard format
            return;
        }
    }


    /**
     * Sets the passed phone value in the appropriate phone field.
     *
     * param:   field -- phone field
     *                      value -- value to set the phone field to
     */
    private void setCorrespondingPhoneValue(String field, String value) {
        String phoneType;
        String validValue;


        validValue = AddressSyncUtils.nullIfSemicolon(value);
        // Only the first parameter after TEL is checked. Example: "TEL;WORK" sets Work, but
        // "TEL;PREF;WORK" matches nothing. A bare "TEL" ends in NoSuchElementException and is
        // ignored.
        StringTokenizer falseTokenizer = new StringTokenizer(field, ";", false);

        try {
            // Advance past the "TEL" field that got us here
            phoneType = falseTokenizer.nextToken();

            // Retrieve the phone type
            phoneType = falseTokenizer.nextToken();

            // Substring tests run in this order, so "WORK,FAX" counts as Work. Types that match
            // none, such as VOICE, are dropped.
            if(phoneType.indexOf("WORK") != -1) {
                setPhoneValue(WORK_LABEL_ID, validValue);
            } else
                if(phoneType.indexOf("HOME") != -1) {
                    setPhoneValue(HOME_LABEL_ID, validValue);
            } else
                if(phoneType.indexOf("FAX") != -1) {
                    setPhoneValue(FAX_LABEL_ID, validValue);
            } else
                if(phoneType.indexOf("PAGER") != -1) {
                    setPhoneValue(PAGER_LABEL_ID, validValue);
            } else
                if(phoneType.indexOf("CELL") != -1) {
                    setPhoneValue(MOBILE_LABEL_ID, validValue);
                }

        } catch(NoSuchElementException nsee) {
            // Return to exit, phone type not found in string
            return;
        }
    }

    /**
     * Sets the e-mail value
     */
    private void setEmailValue(String value) {
        String validValue;
        validValue = AddressSyncUtils.nullIfSemicolon(value);
        setPhoneValue(EMAIL_LABEL_ID, validValue);
    }

    /**
     * Sets the other phone value
     */
    private void setOtherPhoneValue(String value) {
        String validValue;
        validValue = AddressSyncUtils.nullIfSemicolon(value);
        setPhoneValue(OTHER_LABEL_ID, validValue);
    }

    /**
     * Sets the main phone value
     */
    private void setMainPhoneValue(String value) {
        String validValue;
        validValue = AddressSyncUtils.nullIfSemicolon(value);
        setPhoneValue(MAIN_LABEL_ID, validValue);
    }

    /**
     * Sets the address fields to the passed address value. The parsed
     * fields are then assigned to the corresponding Address instance fields
     * for the current record instance. Parsing stops when the value
     * runs out of fields.
     * NOTE: the address format passed in is the following:
     * ";;street;locality;region;zip;country ".
     *
     * param:   value   value to be parsed
     */
    private void setCorrespondingAddressValue(String value) {
        String token = "";
        // Example: ";;Main St;Town;ST;12345;US" sets address, city, state, zipCode and country in
        // turn. Fields set before the value runs out stay set.
        StringTokenizer trueTokenizer =
            new StringTokenizer(value, ";", true);

        try {

            // Skip the leading sub-fields
            token = trueTokenizer.nextToken();
            // When the value starts with ';' and the second sub-field has text, one more token is
            // consumed, so the street comes next either way.
            String token2 = trueTokenizer.nextToken();
            if(!token2.equals(";"))
                token = trueTokenizer.nextToken();


            // Retrieve the street sub-field
            token = trueTokenizer.nextToken();
            if(token.equals(";")) {
                token = trueTokenizer.nextToken();
            }

            // Set 'address' field
            setAddress(AddressSyncUtils.nullIfSemicolon(token));


            // Set 'city' field
            token = trueTokenizer.nextToken();
            if(token.equals(";")) {
                token = trueTokenizer.nextToken();
            }

            setCity(AddressSyncUtils.nullIfSemicolon(token));


            // Set 'state' field
            token = trueTokenizer.nextToken();
            if(token.equals(";")) {
                token = trueTokenizer.nextToken();
            }

            setState(AddressSyncUtils.nullIfSemicolon(token));


            // Set 'zipCode' field
            token = trueTokenizer.nextToken();
            if(token.equals(";")) {
                token = trueTokenizer.nextToken();
            }

            setZipCode(AddressSyncUtils.nullIfSemicolon(token));

            // Set 'country' field -- country field may not be
            // present, in which case a NoSuchElementException
            // ends the parsing
            token = trueTokenizer.nextToken();
            if(token.equals(";")) {
                token = trueTokenizer.nextToken();
            }

            setCountry(AddressSyncUtils.nullIfSemicolon(token));

        } catch(NoSuchElementException nsee) {
            // Return to exit, address string not formated in
            // expected vCard format
            return;
        }
    }

        /**
         * Creates a category name using category of the current record
         * instance using its pathname.
         *
         * return:  String containing the category name,
         *                      null if the record is not in any
         *                      category
         */
        public String categoryNameFromCardName() {


                // Retrieve the record's card filename and use this to determine
                // the category it belongs to
                String cardName = this.getCardFilename();

                if(cardName == null || cardName.length() == 0) {
                    return null;
                }

                String cat = null;

        // Find the file separator characters
                int lastIndex;  // index of the last separator
                int firstIndex; // index of the separator before the last one

                try {
                    // The category is the name of the directory directly holding the card; deeper
                    // paths use only the last directory. A name with no separator throws
                    // StringIndexOutOfBoundsException below and returns null.
                    lastIndex = cardName.lastIndexOf(SyncConstants.SEPARATOR);
                    // dirPath keeps its trailing separator here, so the root test matches only if
                    // USER_OWN_VCARDS_DIR is written with one.
                    String dirPath =
                        cardName.substring(0,
                            lastIndex+1);

                    // Check if this file is directly under the
                    // address book root (i.e. under AddressSyncConstants.USER_OWN_VCARDS_DIR). If
                    // so, this file "cardName" does not belong to any category.
                    if(dirPath.equals(AddressSyncConstants.USER_OWN_VCARDS_DIR)) {
                        return null;
                    }

                    // Retreieve the folder name. This is the name of the category
                    dirPath =
                        cardName.substring(0, lastIndex);
                    firstIndex = dirPath.lastIndexOf(SyncConstants.SEPARATOR);
                    cat =
                        cardName.substring(firstIndex+1,
                    	    lastIndex);
		} catch(StringIndexOutOfBoundsException sioobe) {
                    return null;
		}

        return cat;
        }

        /**
         * Returns the category path at index 0 and the category name
         * at index 1, or null if the record is not in any category.
         */
        public String[] categoryInfoFromCardName() {

            String cardName = this.getCardFilename();

            if(cardName == null || cardName.length() == 0) {
                return null;
            }
            
            String[] catInfo = new String[2];
            
                // Find the file separator characters
            int lastIndex;  // index of the last separator
            int firstIndex; // index of the separator before the last one
            try {            
                // Same rules as categoryNameFromCardName. catInfo[0] is the directory path without
                // its trailing separator.
                lastIndex = cardName.lastIndexOf(SyncConstants.SEPARATOR);
                    
                String dirPath =
                    cardName.substring(0,lastIndex+1);
                
            
                // Check if the file "cardName" directly under root address book
                if (dirPath.equals(AddressSyncConstants.USER_OWN_VCARDS_DIR)) {
                // The file "cardName" belongs to no category
                    return null;
                }

                // Retreieve the folder name. This is the name of the category
                dirPath = cardName.substring(0, lastIndex);
                firstIndex = dirPath.lastIndexOf(SyncConstants.SEPARATOR);
            
                // Save the cat path
                catInfo[0] = dirPath;
            
                // Save the cat name
                catInfo[1] = cardName.substring(firstIndex+1, lastIndex);
            } catch(StringIndexOutOfBoundsException sioobe) {
                return null;
	    }

            return catInfo;
        }


    /**
     * Compares the 'rec' record with the callee object.
     *
     * param:       rec -- AddressSyncRecord instance to be compared to the current
     *                              record instance
     * return:  true if the two record instances are different,
     *              false otherwise
     */
    public boolean isDifferentFrom(AddressSyncRecord rec) {

        String thisValue, recValue;

        if(rec == null)
            return true;

        // Card filename, modTime and displayPhone are not compared.
        if(isNameDifferent(rec))
            return true;

        // Compare titles
        thisValue = getTitle();
        recValue = rec.getTitle();
        
        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare companies
        thisValue = getCompany();
        recValue = rec.getCompany();

        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare phones
        for(int i=0; i<MAX_HH_PHONES; i++) {

                // check for exact label match between the corresponding
                // (same index position) phoneLabelId entries
            thisValue = getPhone(i);
            // Phones are compared by label, not by slot. If the labels in slot i differ, the other
            // record's slot with the same label is used, and a label missing there counts as a
            // difference.
            if(getPhoneLabelId(i) == rec.getPhoneLabelId(i)) {
                recValue = rec.getPhone(i);
            } else {
                    // Labels differ -- look for the same phone label
                    // in the other record via matchPhoneLabelId()
                int label = rec.matchPhoneLabelId(getPhoneLabelId(i));

                    if(label == -1) {
                return true;
                } else {
                        recValue = rec.getPhone(label);
                    }
            }

            if(diffString(thisValue, recValue)) {
                return true;
            }
        }   

        // Compare addresses
        thisValue = getAddress();
        recValue = rec.getAddress();
        
        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare cities
        thisValue = getCity();
        recValue = rec.getCity();
        
        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare states
        thisValue = getState();
        recValue = rec.getState();
        
        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare zipcodes
        thisValue = getZipCode();
        recValue = rec.getZipCode();
        
        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare countries
        thisValue = getCountry();
        recValue = rec.getCountry();
        
        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare notes
        thisValue = getNote();
        recValue = rec.getNote();
        
        if(diffString(thisValue, recValue)) {
            return true;
        }

        // Compare custom Palm fields
        for(int i=1; i<MAX_HH_PHONES; i++) {
            // The title (custom 0) was compared above, so only customs 1 to 4 are checked here;
            // the bound reuses MAX_HH_PHONES.
            thisValue = getCustom(i);
            recValue = rec.getCustom(i);

            if(diffString(thisValue, recValue)) {
                return true;
            }
        }

        // Records are all equal
        return false;

    }


    /**
     * Compares 'name' and 'firstName' fields in the current AddrRecord
     * against the corresponding fields in the passed record.
     * The first field with a difference stops the comparison and the
     * 'true' boolean value is returned.
     *
     * param:   rec -- AddrRecord instance to compare to current
     *                      hh record instance
     *
     * return   true if the 'name' or 'firstName' fields
     *              differ, false otherwise
     */
    private boolean isNameDifferent(AddressSyncRecord rec) {

        String thisName, recName;

        if(rec == null)
            return true;

        // Compare the 'name' fields
        thisName = getName();
        recName = rec.getName();
        if(diffString(thisName, recName)) {
            return true;
        }

        // Compare the 'firstName' fields
        thisName = getFirstName();
        recName = rec.getFirstName();

        if(diffString(thisName, recName)) {
            return true;
        }

        // Names are equal
        return false;
    }


    /**
     * Compares the two passed string values for equality.
     * When Strings are null, they are equal. A null is
     * compared with a non-null string is unequal.
     *
     * return   True if the two string are different
     */
    private boolean diffString(String first, String second) {

        // The comparison is case-sensitive, and null differs from any string, including "".
        if(first==null && second==null)
            return false;
        else
            if(first==null || second==null) {
            return true;
        } else {
            if(!first.equals(second))
                return true;
            else
                return false;
        }
    }


    /**
     * Performs a simple 'toString()' with the record name and its unique id.
     * The result should be used only for debug purposes due to the limited
     * information found in the resulting String.
     *
     * return   String representation of the current object.
     */
    public String toString() {
        if(getFirstName() != null || getName() != null)
            return "Address record: " + getFirstName() + " " + getName() + " " + super.toString();
        else if(getCompany() != null)
            return "Address record: " + getCompany() + " " + super.toString();
        else if(getTitle() != null)
            return "Address record: " + getTitle() + " " + super.toString();
        else
            return "Address record: " + super.toString();
    }


    /**
     * Returns a multi-line String with all fields of the record,
     * for debug purposes.
     *
     * return   String representation of the current object.
     */
    public String toFormattedString() {

        // Account for displayPhoneField on hh correctly
        int id = getDisplayPhone();
        // displayPhone is one-based. 0 stays 0 and is shown as "Work".
        if(id!=0)
            id -=1;
        return
            "AddressSync record: \n {\n" +
            "   name:      " + getName() + "\n" +
            "   firstName: " + getFirstName() + "\n" +
            "   title:     " + getTitle() + "\n" +
            "   company:   " + getCompany() + "\n" +
            "   " + getPhoneLabelText(getPhoneLabelId(0)) + ":      " + getPhone(0) + "\n" +
            "   " + getPhoneLabelText(getPhoneLabelId(1)) + ":      " + getPhone(1) + "\n" +
            "   " + getPhoneLabelText(getPhoneLabelId(2)) + ":       " + getPhone(2) + "\n" +
            "   " + getPhoneLabelText(getPhoneLabelId(3)) + ":     " + getPhone(3) + "\n" +
                "   " + getPhoneLabelText(getPhoneLabelId(4)) + ":    " + getPhone(4) + "\n" +
            "   dispPhone: " + getPhoneLabelText(id) + "\n" +
            "   address:   " + getAddress() + "\n" +
            "   city:      " + getCity() + "\n" +
            "   state:     " + getState() + "\n" +
            "   zipCode:   " + getZipCode() + "\n" +
            "   country:   " + getCountry() + "\n" +
            "   custom1:   " + getCustom(1) + "\n" +
            "   custom2:   " + getCustom(2) + "\n" +
            "   custom3:   " + getCustom(3) + "\n" +
            "   custom4:   " + getCustom(4) + "\n" +
            "   note:      " + getNote() + "\n" +
            "   card:      " + getCardFilename() + "\n" +
            "   modTime:   " + getModTime() + "\n" +
            " }\n" +
            super.toFormattedString();
    }


    public String toShortFormatted() {

        // Account for displayPhoneField on hh correctly
        int id = getDisplayPhone();
        if(id!=0)
            id -=1;
        return
            "AddressSync record: \n {\n" +
            "   name:      " + getName() + "\n" +
            "   firstName: " + getFirstName() + "\n" +
            "   dispPhone: " + getPhoneLabelText(id) + "\n" +
            "   card:      " + getCardFilename() + "\n" +
            "   modTime:   " + getModTime() + "\n" +
            " }\n" +
            super.toFormattedString();
    }

}
