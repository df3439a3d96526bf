package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.SyncConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import palm.conduit.AbstractRecord;

/**
 * The Java peer of the Address Book record format.
 *
 * An address sync record represents one record in the default Address Book
 * category in the Palm
 */

public final class AddressSyncRecord extends palm.conduit.AbstractRecord
                                        implements java.io.Serializable {

    /*
     * The maximum size of a note and of a vCard file.
     */
    public final static int MAX_NOTE_SIZE     = 4096;
    public final static int MAX_VCARDFILE_SIZE = 8192;

    public final static String WORK_LABEL    = "Work";
    public final static int WORK_LABEL_ID    = 0;
    public final static String HOME_LABEL    = "Home";
    public final static int HOME_LABEL_ID    = 1;
    public final static String FAX_LABEL     = "Fax";
    public final static int FAX_LABEL_ID     = 2;
    public final static String OTHER_LABEL   = "Other";
    public final static int OTHER_LABEL_ID   = 3;
    public final static String EMAIL_LABEL   = "E-mail";
    public final static int EMAIL_LABEL_ID   = 4;
    public final static String MAIN_LABEL    = "Main";
    public final static int MAIN_LABEL_ID    = 5;
    public final static String PAGER_LABEL   = "Pager";
    public final static int PAGER_LABEL_ID   = 6;
    public final static String MOBILE_LABEL  = "Mobile";
    public final static int MOBILE_LABEL_ID  = 7;
    public final static int MAX_PHONES       = 8;
    public final static int MAX_HH_PHONES    = 5;

    public final static String BEGIN_VCARD = "BEGIN:VCARD";
    public final static String END_VCARD = "END:VCARD";
 
    /**
     * Label id held by each of the five handheld phone slots; the same index in phones holds the
     * number.
     */
    private int phoneLabelId[] = {0, 1, 2, 3, 4};
    private int displayPhone   = AddressSyncRecord.WORK_LABEL_ID;

    /*
     * The various fields of the AddressSync record.
     */
    private String name      = null;
    private String firstName = null;
    private String company   = null; 
    private String phones[]  = {null, null, null, null, null};
    private String address   = null;
    private String city      = null;
    private String state     = null;
    private String zipCode   = null;
    private String country   = null;
    private String customs[] = {null, null, null, null, null}; // 0 - title, 1..4 - custom1..4
    private String note      = null;
    private StringBuffer valueBuffer = null;

    private static String phoneLabelText[] = {WORK_LABEL, HOME_LABEL, FAX_LABEL, OTHER_LABEL, EMAIL_LABEL, 
                                              MAIN_LABEL, PAGER_LABEL, MOBILE_LABEL};
    /**
     * Parsed phone values indexed by label id 0..7, copied into phones only by setHHphoneFields.
     */
    private String phoneValues[] = new String[phoneLabelText.length];

    // modification time of the card file, kept for the conduit
    long modTime;
    public String cardFilename;
    static int    count = 0;

    // Default null constructor
    public AddressSyncRecord() {

    }

    /**
     * Collects a value split across lines with "=0A=" marks. The size check runs before each
     * append and counts one for a newline: a 4000-character buffer plus a 95-character value
     * reaches 4096 and fails with code 8, dropping the buffer. The first value starts a buffer
     * without the check.
     */
    private void appendValueBuffer(String value, boolean hasLinebreak)
            throws AddressSyncException {

        if (valueBuffer != null &&
            (valueBuffer.length() + value.length() + 1) >= MAX_NOTE_SIZE) {
            // do not write a note that is too big to the Palm
            valueBuffer = null;
            throw new AddressSyncException(8);
        }
        if (hasLinebreak) {
            value = removeNewLine(value);
        }
        // A line that is exactly "=0A=" comes back null and adds only a newline. As the first
        // piece it starts an empty buffer, so no leading newline is added. Without hasLinebreak
        // the line is kept whole and no newline follows it.
        if (value == null) {
            if (valueBuffer == null) {
                valueBuffer = new StringBuffer(10);
            }
            else {
                valueBuffer.append('\n');
            }
        }
        else {
            if (valueBuffer == null) {
                valueBuffer = new StringBuffer(value);
            }
            else {
                valueBuffer.append(value);
            }
            if (hasLinebreak) {
                valueBuffer.append('\n');
            }
        }
    }

    /**
     *  Get a category name and parent from card name.
     */
    public String[] categoryInfoFromCardName() {

  	// Returns the card's parent directory path and that directory's own name: with "/" as
  	// separator, "a/Business/x.vcf" gives {"a/Business", "Business"}. Cards directly in
  	// USER_OWN_VCARDS_DIR, compared with the trailing separator, have no category. A name without
  	// any separator makes substring(0, -1) throw, which gives null.
  	String cardName = getCardFilename();
	String[] catInfo = null;
   
	if (cardName == null || cardName.length() == 0) 
	    return null;

	catInfo = new String[2];

	try {
	    // check if it is a root dir from outside or created by the conduit
	    int  posc = cardName.lastIndexOf( SyncConstants.SEPARATOR );
	    String currentDir = cardName.substring( 0, posc +1);
 	    if( currentDir.equals (AddressSyncConstants.USER_OWN_VCARDS_DIR) )
		return null;

	    // get parent 
	    currentDir = cardName.substring( 0, posc);
	    int pos = currentDir.lastIndexOf( SyncConstants.SEPARATOR );
			
	    catInfo[0] = new String(currentDir);
	    catInfo[1] = cardName.substring(pos +1, posc); 
        }  catch ( StringIndexOutOfBoundsException e){ 
	    return null;
       }

	return catInfo;
    }

    /**
     *  Get a category name from a card name.
     */
    public String categoryNameFromCardName() {
  	// Same rules as categoryInfoFromCardName, returning only the directory name.
  	String cardName = getCardFilename();
	String cat = null;
   
	if (cardName == null || cardName.length() == 0) 
	    return null;

	try {
	    // check if it is a root dir from outside or created by the conduit
	    int  posc = cardName.lastIndexOf( SyncConstants.SEPARATOR );
	    String currentDir = cardName.substring( 0, posc +1);
 	    if( currentDir.equals (AddressSyncConstants.USER_OWN_VCARDS_DIR) )
		return null;

	    // get parent 
	    currentDir = cardName.substring( 0, posc);
	    int pos = currentDir.lastIndexOf( SyncConstants.SEPARATOR );
	    cat = cardName.substring(pos +1, posc); 

        }  catch ( StringIndexOutOfBoundsException e){ 
	   return null;
        }

	return cat;
    }
   /* createAddrCardFile
    * Create an address card file from this record's data using
    * the Category name for the directory.
    * Need to get the card filename and pass in the filename.
    * @return File
    */ 

    public File createAddrCardFile(Vector categories, SunCardWriter scw) throws IOException {

        // The name is stored on the record before the writer runs, and modTime is taken from the
        // written file afterwards. A null or empty name fails with an IOException.
        String cardName = AddressSyncUtils.makeUniqueCardName(this, categories);

        if (cardName == null || cardName.length() == 0){
            throw new IOException();
        }

        setCardFilename(cardName);
        File file = scw.writeHardCoded(this);
        setModTime(file.lastModified());
        return file;
    }

    /**
     * Delete the  Address file (business card)
     */
    public void deleteAddrCardFile() {
        String cardName = getCardFilename();

        if (cardName == null || cardName.length() == 0) {
            return;
        }
        File file = new File(cardName);
        // The result of delete is ignored, and a record without a card name does nothing.
        file.delete();
        return;
    }

    /**
     * Two nulls count as equal, while null and any string, even an empty one, differ.
     */
    private boolean diffString(String str1, String str2) {
      if (str1 == null && str2 == null) {
        return false; 
      } 
      else if (str1 == null || str2 == null) {
        return true;
      } 
      else {
        if (str1.equals(str2)) {
          return false;
        } else {
          return true;
        }
      }
    }

    /**
     * Get the value of the address field.
     * @return address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Get the filename of the address record (business card).
     * @return card name.
     */
    public String getCardFilename() {
        return cardFilename;
    }

    /**
     * Get the value of the city field.
     * @return city
     */
    public String getCity() {
        return city;
    }

    /**
     * Get the value of the company field.
     * @return company
     */
    public String getCompany() {
        return company;
    }

    /**
     * Get the value of the country field.
     * @return country
     */
    public String getCountry() {
        return country;
    }

    /**
     * Get the value of the given custom field.
     * @return custom field
     */
    public String getCustom(int index) {
        return customs[index];
    }

    /**
     * Get the value of the displayPhone field.
     * @return displayPhone
     */
    public int getDisplayPhone() {
        return displayPhone;
    }

    /**
     * Get the value of the firstName field.
     * @return firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Get the value of the Modification Time field.
     * @return modification time
     */
    public long getModTime () { return modTime; }

    /**
     * Get the value of the name field.
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the value of the note field.
     * @return note
     */
    public String getNote() {
        return note;
    }

    /**
     * Get the given phone field.
     * @return phone
     */
    public String getPhone(int i) {
        return phones[i];
    }

    /**
     * Get the phone label IDs.
     * @return phone label ID 
     */
    public int getPhoneLabelId(int index) {
            return phoneLabelId[index];
    }

    /**
     * Indexes outside 0..7 fall back to Work.
     */
    public static String getPhoneLabelText(int i) {
        if ((i < 0) || (i > 7)) {
            i = 0;
        }
        return phoneLabelText[i];
    }

    public String getPhoneLabelValue(String label) {
      String value = null;
      if (label == null || label.length() == 0) {
        return value;
      }
      // Searches the five slots by label text and returns the first match, or null when no slot
      // has that label.
      for (int i = 0; i < 5; i++) {
        if (label.equals(getPhoneLabelText(getPhoneLabelId(i)))) {
          value = getPhone(i);
          break; 
        }
      }
      return value;
    }

    /**
     * Get the value of the state field.
     * @return state
     */
    public String getState() {
        return state;
    }

   /**
     * Get the value of the title field.
     * @return title
     */
    public String getTitle() {
        return customs[0];
    }

    /**
     * Get the value of the zipCode field.
     * @return zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    private boolean hasEncodedNewLine(String value) {
        if (value.indexOf("=0A=") != -1) {
            return true;
        }
        return false;
    }

    /**
     * Phones are compared by label, not slot. When the slot labels differ, rec is searched for a
     * slot with this record's label, and a missing label counts as a difference. The title is
     * customs[0], so the custom loop below starts at 1.
     */
    public boolean isDifferentFrom(AddressSyncRecord rec) {
        if (rec == null) {
            return true;
        }

        if (isNameDifferent(rec)) {
            return true;
        }

        String thisValue = getTitle();
        String recValue = rec.getTitle();
        if(diffString(thisValue, recValue)) {
            return true;
        }
        thisValue = getCompany();
        recValue = rec.getCompany();
        if(diffString(thisValue, recValue)) {
            return true;
        }

        for (int i = 0; i < MAX_HH_PHONES; i++) {
          thisValue = getPhone(i);
          if (getPhoneLabelId(i) == rec.getPhoneLabelId(i)) {
            recValue = rec.getPhone(i);
          }
          else {
            int label = rec.matchPhoneLabelId(getPhoneLabelId(i));
            if (label == -1) {
              return true;
            }
            recValue = rec.getPhone(label);
          }
          if(diffString(thisValue, recValue)) {
            return true;
          }
        }
        thisValue = getAddress();
        recValue = rec.getAddress(); 
        if(diffString(thisValue, recValue)) {
            return true;
        }
        thisValue = getCity();
        recValue = rec.getCity();
        if(diffString(thisValue, recValue)) {
            return true;
        }
        thisValue = getState();
        recValue = rec.getState();
        if(diffString(thisValue, recValue)) {
            return true;
        }
        thisValue = getZipCode();
        recValue = rec.getZipCode();
        if(diffString(thisValue, recValue)) {
            return true;
        }
        thisValue = getCountry();
        recValue = rec.getCountry();
        if(diffString(thisValue, recValue)) {
            return true;
        }
        thisValue = getNote();
        recValue = rec.getNote();
        if(diffString(thisValue, recValue)) {
            return true;
        }
        // custom fields 1..4; the title was compared above
        for (int i = 1; i < 5; i++) {
            thisValue = getCustom(i);
            recValue = rec.getCustom(i);
            if(diffString(thisValue, recValue)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNameDifferent(AddressSyncRecord rec) {

        if (rec == null) {
          return true;
        } 
        String thisName = getName();
        String recName = rec.getName();

        if(diffString(thisName, recName)) {
            return true;
        }
        thisName = getFirstName();
        recName = rec.getFirstName();
        if(diffString(thisName, recName)) {
            return true;
        }
        return false;
    }

    private boolean isNote(String field) {
        if (field.startsWith("NOTE") ||
            field.startsWith("NOTE".toLowerCase())) {
          return true; 
        }
        else {
          return false;
        }
    }

    public int matchPhoneLabelId(int labelId) {
      for (int i = 0; i < phoneLabelId.length; i++) {
        if (phoneLabelId[i] == labelId)
          return i;
      }
      return -1;
    }

   /**
     * Parse the vCard line and return the string containing
     * the field and value in an array.
     * @param line
     * @param parms
     * @return boolean validMapping - true if it has a valid mapping, false otherwise
     */
    private boolean parseLine(String line, String parms[]) {
        String field = null;
        String value = null;
    
        StringTokenizer fieldTokenizer = new StringTokenizer(line, ":", false);
        if (fieldTokenizer.countTokens() == 0) {
            return false;
        }

        // save off the field name
        field = fieldTokenizer.nextToken();
        StringTokenizer fieldNameTokenizer = new StringTokenizer(field, ";", false);
        if (fieldNameTokenizer.countTokens() == 0) {
            return false;
        }
        String fieldName = fieldNameTokenizer.nextToken();
        if (!AddressSyncUtils.isValidField(fieldName)) {
            // not a valid field mapping
            return false;
        }
        // get the value of the field
        int index = line.indexOf(':');
        if (index == -1) {
            return false;
        }
        value = line.substring(index + 1);
        for (index = 0; index < value.length(); index++) {
            if (value.charAt(index) != ' ' &&
                value.charAt(index) != '\t') {
                break;
            }
        }
        if (index != 0) {
            value = value.substring(index);
        }

        parms[0] = field;
        parms[1] = value;
        return true;
    }

    /**
     * Populate the AddressSyncRecord fields with the values from
     * the address record, done line by line
     */
    public void populateFromAddrCard() throws Exception {
        // do some sanity checks
        if (cardFilename == null || cardFilename.length() == 0) {
           throw new IOException();
        }
        File file = new File(cardFilename);
        if (!file.exists()) {
            throw new IOException();
        }
        // if the filesize is greater than MAX_VCARDFILE_SIZE
        // we don't want to waste any time.
        if (file.length() > MAX_VCARDFILE_SIZE) {
            throw new AddressSyncException(7);
        }

        LineNumberReader lnr = null;
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            lnr = new LineNumberReader(fr);
        }
        catch (FileNotFoundException fne) {
            throw fne;
        }
        catch (IOException ioe) {
            throw ioe;
        }
        // read the BEGIN:VCARD
        String line = lnr.readLine();
        // Only an upper-case or all-lower-case BEGIN:VCARD prefix is accepted; mixed case fails
        // with code 6.
        if (line == null ||
            (!line.startsWith(BEGIN_VCARD) &&
             !line.startsWith(BEGIN_VCARD.toLowerCase()))) {
             // we've got a corrupt vcard file
            throw new AddressSyncException(6);
        }
        valueBuffer = null;
        String parms[] = new String[2];
        String prevField = null;
        boolean newlineFlag = false;
        // A field whose value holds "=0A=" opens a multi-line value. Following lines that
        // parseLine rejects are appended until one lacks the mark, which ends the value and stores
        // it. A continuation line that parses as a known field starts a new field instead. Lines
        // after END:VCARD are never read.
        while ((line = lnr.readLine()) != null) {
           // check for vCard ending
          if (line.startsWith(END_VCARD) ||
              line.startsWith(END_VCARD.toLowerCase())) {
              break;
          }
          boolean validMapping = parseLine(line, parms);
          if (validMapping) {
            newlineFlag = hasEncodedNewLine(parms[1]);
            if (!newlineFlag) {
              setCorrespondingField(parms[0], parms[1]);
            }
            else {
              // the line has multi-line continuation value
              prevField = parms[0];
              valueBuffer = null;
              appendValueBuffer(parms[1], true);
            }
            continue;
          } 
          else {
            if (newlineFlag && prevField != null) {
              newlineFlag = hasEncodedNewLine(line);
              appendValueBuffer(line, newlineFlag);
              if (!newlineFlag) {
                // Notes are stored from the buffer directly, with an empty buffer giving null.
                // Other fields go through setCorrespondingField, which ignores empty values.
                if (isNote(prevField)) {  
                  setNote(valueBuffer);
                }
                else {
                  setCorrespondingField(prevField, valueBuffer.toString());
                }
                prevField = null;
              }
            }
          }
        }
        lnr.close();
        fr.close();

        // setHHphoneFields must run first, because setDefaultDisplayPhone looks the phones up
        // through the slot labels it assigns.
        setHHphoneFields();
        setDefaultDisplayPhone();
    }

   /**
     * reads the AddressSyncRecord from the given cardName and sets the fields
     * @param cardName
     * 
     */
    public void populateFromAddrCard(String cardName) throws Exception {
       setCardFilename(cardName);
       populateFromAddrCard();
    }

    /**
     * read the data into the AddressSyncRecord from the DataInputStream.
     * @param dins The stream to read from
     */
    public void readData(DataInputStream dins) throws IOException
    {
       int i;

       // Read back the phone labels.
       int options = dins.readInt();
 
       // Unpacks the layout built in writeData, lowest nibble first: bits 0-3 go to slot 0 and
       // bits 16-19 to slot 4. The next nibble becomes displayPhone - 1, so after a read
       // displayPhone is always between 1 and 16.
       for (i = 0; i < 5; i++) {
         phoneLabelId[i] = (options & 0xF);
         options >>>= 4;
       }
       displayPhone = (options & 0xF) + 1;
 
       int flags = dins.readInt();

       dins.read(); // skip the company offset byte

        // Read back the name, if present.
        if ((flags & 0x01) == 0x01) {
          name = AbstractRecord.readCString(dins);
        }
        else {
          name = null;
        }
        flags >>>= 1;

        // Read back the first name., if present.
        if ((flags & 0x01) == 0x01) {
          firstName = AbstractRecord.readCString(dins);
        }
        else {
          firstName = null;
        }
        flags >>>= 1;

        // Read back the company., if present.
        if ((flags & 0x01) == 0x01) {
          company = AbstractRecord.readCString(dins);
        }
        else {
          company = null;
        }
        flags >>>= 1;

        // Read back the phones, if present.
        for (i = 0; i < 5; i++) {
          if ((flags & 0x01) == 0x01) {
            phones[i] = AbstractRecord.readCString(dins);
          }
          else {
            phones[i] = null;
          }
          flags >>>= 1;
        }

        // Read back the address, if present.
        if ((flags & 0x01) == 0x01) {
          address = AbstractRecord.readCString(dins);
        }
        else {
          address = null;
        }
        flags >>>= 1;

        // Read back the city, if present.
        if ((flags & 0x01) == 0x01) {
          city = AbstractRecord.readCString(dins);
        }
        else {
          city = null;
        }
        flags >>>= 1;

        // Read back the state, if present.
        if ((flags & 0x01) == 0x01) {
          state = AbstractRecord.readCString(dins);
        }
        else {
          state = null;
        }
        flags >>>= 1;

        // Read back the zip code, if present.
        if ((flags & 0x01) == 0x01) {
          zipCode = AbstractRecord.readCString(dins);
        }
        else {
          zipCode = null;
        }
        flags >>>= 1;

        // Read back the country, if present.
        if ((flags & 0x01) == 0x01) {
          country = AbstractRecord.readCString(dins);
        }
        else {
          country = null;
        }
        flags >>>= 1;

        // Read back the custom fields, if present.
        for (i = 0; i < 5; i++) {
          if ((flags & 0x01) == 0x01) {
            customs[i] = AbstractRecord.readCString(dins);
          }
          else {
            customs[i] = null;
          }
          flags >>>= 1;
        }

       // Read back the note, if present.
       if ((flags & 0x01) == 0x01) {
        note = AbstractRecord.readCString(dins);
       }
       else {
         note = null;
       }
       flags >>>= 1;

    }

    /**
     * Cuts at the first "=0A=", so anything after the mark on the same line is discarded.
     */
    private String removeNewLine(String line) {
        int index = line.indexOf("=0A=");
        if (index != -1) {
          if (line.equals("=0A=")) {
              return null; // it is an empty line so just add the newline
          }
          else {
            return line.substring(0, index);
          }
        }
        return line;
    }

    /**
     * Set the value of the address field.
     * @param address
     */
    public void setAddress(String address) {
        this.address = sunwNullIfEmpty(address);
    }

    /**
     * Set the value of the card file name.
     * @param fileName
     */
    public void setCardFilename(String fileName) {
        cardFilename = null;
        cardFilename = fileName;
    }

    /**
     * Set the value of the city field.
     * @param city
     */
    public void setCity(String city) {
        this.city = sunwNullIfEmpty(city);
    }

    /**
     * Set the value of the company field.
     * @param company
     */
    public void setCompany(String company) {
        this.company = sunwNullIfEmpty(company);
    }

    /**
     * Tokens include the ";" delimiters. The first two ADR components are skipped, then street,
     * locality, region and postal code go to address, city, state and zip code. An empty component
     * reaches nullIfSemicolon as ";". The country component is not read here. When tokens run out,
     * fields already set stay and the rest keep their old values.
     */
    private void setCorrespondingAddressValue(String value) {
      String token = "";
      StringTokenizer trueTokenizer =
                        new StringTokenizer(value, ";", true);

      try {
        // we do have a postal address
        token = trueTokenizer.nextToken();
        String token2 = trueTokenizer.nextToken();
        if (!token2.equals(";")) {
          token = trueTokenizer.nextToken();
        }
        // address
        token = trueTokenizer.nextToken();
        if (token.equals(";")) {
          token = trueTokenizer.nextToken();
        }
        setAddress(AddressSyncUtils.nullIfSemicolon(token));
        // locality (city)
        token = trueTokenizer.nextToken();
        if (token.equals(";")) {
          token = trueTokenizer.nextToken();
        }
        setCity(AddressSyncUtils.nullIfSemicolon(token));
        // region (state)
        token = trueTokenizer.nextToken();
        if (token.equals(";")) {
          token = trueTokenizer.nextToken();
        }
        setState(AddressSyncUtils.nullIfSemicolon(token));
        // postalCode
        token = trueTokenizer.nextToken();
        if (token.equals(";")) {
          token = trueTokenizer.nextToken();
        }
        setZipCode(AddressSyncUtils.nullIfSemicolon(token));
      } catch(NoSuchElementException e) {}
    } 

    private void setCorrespondingField(String addrMgrField, String value) {
        if (addrMgrField == null || addrMgrField.length() == 0 ||
            value == null || value.length() == 0 || value.equals(";")) {
          return;
        }
        // N is matched exactly because NOTE also starts with N. The other names are matched by
        // prefix in upper or all-lower case, and X-PalmPilot names only in the exact case shown.
        // Empty values and a lone ";" were already skipped, so they never clear a field. Only
        // ADR;WORK sets the address.
        if (addrMgrField.equals("N") ||
            addrMgrField.equals("N".toLowerCase())) {
          // save away first and last name 
          setCorrespondingFirstAndlastName(value);
        }
        else if (addrMgrField.startsWith("TITLE") ||
            addrMgrField.startsWith("TITLE".toLowerCase())) {
          setTitle(value);
        }
        else if (addrMgrField.startsWith("ORG") ||
            addrMgrField.startsWith("ORG".toLowerCase())) {
          setCompany(value);
        }
        else if (addrMgrField.startsWith("EMAIL;INTERNET") ||
            addrMgrField.startsWith("EMAIL;INTERNET".toLowerCase())) {
          setEmailValue(value);
        }
        else if (addrMgrField.startsWith("TEL") ||
            addrMgrField.startsWith("TEL".toLowerCase())) {
          setCorrespondingPhoneValue(addrMgrField, value);
        }
        else if (addrMgrField.startsWith("ADR;WORK") ||
            addrMgrField.startsWith("ADR;WORK".toLowerCase())){
          setCorrespondingAddressValue(value);
        }
        else if (addrMgrField.startsWith("NOTE") || 
            addrMgrField.startsWith("NOTE".toLowerCase())) {
          // save away NOTEs for now
          setNote(value);
        }
        else {
          if (addrMgrField.startsWith("X-PalmPilot-Custom1")) {
            setCustom(1, value);
          }
          else if (addrMgrField.startsWith("X-PalmPilot-Custom2")) {
            setCustom(2, value);
          }
          else if (addrMgrField.startsWith("X-PalmPilot-Custom3")) {
            setCustom(3, value);
          }
          else if (addrMgrField.startsWith("X-PalmPilot-Custom4")) {
            setCustom(4, value);
          }
          else if (addrMgrField.startsWith("X-PalmPilot-Country")) {
            setCountry(value);
          }
          else if (addrMgrField.startsWith("X-PalmPilot-Other")) {
            setOtherPhoneValue(value);
          }
          else if (addrMgrField.startsWith("X-PalmPilot-MainPhone")) {
            setMainPhoneValue(value);
          }
        }
    }
    /**
     * The first component goes to name and the second to firstName, so "Smith;Jo" sets name
     * "Smith" and firstName "Jo". Missing tokens end the parse silently.
     */
    private void setCorrespondingFirstAndlastName(String value) {
      String token = "";
      StringTokenizer trueTokenizer = 
                        new StringTokenizer(value, ";", true);

      try {
        token = trueTokenizer.nextToken();
        if (token.equals(";")) {
          token = trueTokenizer.nextToken();
        }
        setName(AddressSyncUtils.nullIfSemicolon(token));
        token = trueTokenizer.nextToken();
        if (token.equals(";")) {
          token = trueTokenizer.nextToken();
        }
        setFirstName(AddressSyncUtils.nullIfSemicolon(token));
      } catch(java.util.NoSuchElementException e) {}
    }

    /**
     * Only the first parameter after TEL is examined, by substring, with WORK tested first, so
     * "TEL;WORK;FAX" counts as Work. A TEL field with no parameter sets nothing. Other, Main and
     * E-mail come from their own fields.
     */
    private void setCorrespondingPhoneValue(String field, String value) {
      String validValue = AddressSyncUtils.nullIfSemicolon(value);
      StringTokenizer falseTokenizer = 
                      new StringTokenizer(field, ";", false);

      try {
        String token = falseTokenizer.nextToken();
        token = falseTokenizer.nextToken();
        if (token.indexOf("WORK") != -1) {
          setPhoneValue(WORK_LABEL_ID, validValue);
        }
        else if (token.indexOf("HOME") != -1) {
          setPhoneValue(HOME_LABEL_ID, validValue);
        }
        else if (token.indexOf("FAX") != -1) {
          setPhoneValue(FAX_LABEL_ID, validValue);
        }
        else if (token.indexOf("PAGER") != -1) {
          setPhoneValue(PAGER_LABEL_ID, validValue);
        }
        else if (token.indexOf("CELL") != -1) {
          setPhoneValue(MOBILE_LABEL_ID, validValue);
        }
      } catch(java.util.NoSuchElementException e) {}
    }

    /**
     * Set the value of the country field.
     * @param country
     */
    public void setCountry(String country) {
        this.country = sunwNullIfEmpty(country);
    }

    /**
     * Set the value of the given custom field.
     * @param index
     * @param custom
     */
    public void setCustom(int index, String custom) {
        customs[index] = sunwNullIfEmpty(custom);
    }

    /**
     * Tries Work, Home, Fax, Other and E-mail in that order, since the length is 8 minus 3; Main,
     * Pager and Mobile are never picked. The first label with a value sets displayPhone to its id
     * plus one, the one-based form that writeData subtracts again. With no value found,
     * displayPhone keeps its previous value.
     */
    private void setDefaultDisplayPhone() {
      for (int i = 0; i < phoneLabelText.length - 3; i++) {
        if (getPhoneLabelValue(phoneLabelText[i]) != null) {
          displayPhone = i + 1;
          break;
        }
      }
    }

    /**
     * Set the value of the displayPhone field.
     * @param displayPhone
     */
    public void setDisplayPhone(int displayPhone) {
        this.displayPhone = displayPhone;
    }

    private void setEmailValue(String value) {
      String validValue = AddressSyncUtils.nullIfSemicolon(value);
      setPhoneValue(EMAIL_LABEL_ID, validValue);
    }

    /**
     * Set the value of the firstName field.
     * @param firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = sunwNullIfEmpty(firstName);
    }

    /**
     * The handheld has five phone slots, while parsing fills eight values indexed by label id.
     * Slots 0..4 first take labels Work through E-mail, even when empty. Each non-null Main, Pager
     * or Mobile value then takes the first empty slot and relabels it: with no Fax number but a
     * Mobile one, slot 2 gets label 7. Values left over when no slot is empty are dropped.
     */
    private void setHHphoneFields() { 
      int i;

      for (i = 0; i < MAX_HH_PHONES; i++) {
        phoneLabelId[i] = i;
        phones[i] = phoneValues[i];
      }  
      for (i = MAX_HH_PHONES; i < MAX_PHONES; i++) {
        if (phoneValues[i] != null) {
          for (int j = 0; j < MAX_HH_PHONES; j++) {
            if (phones[j] == null) {
              phoneLabelId[j] = i;
              phones[j] = phoneValues[i];
              break;
            }
          }
        }
      }  
    } 

    private void setMainPhoneValue(String value) {
      String validValue = AddressSyncUtils.nullIfSemicolon(value);
      setPhoneValue(MAIN_LABEL_ID, validValue);
    }

   /**
     * Set the value of the modification time field (in millisec) that is used by the conduit.
     * @param modtime
     */
    public void setModTime (long modtime) { modTime = modtime; }

    /**
     * Set the value of the name field.
     * @param name
     */
    public void setName(String name) {
        this.name = sunwNullIfEmpty(name);
    }

    /**
     * Set the value of the note field.
     * @param note
     */
    public void setNote(String note) {
        this.note = sunwNullIfEmpty(note);
    }

    /**
     * Unlike the other setters this keeps the text unchanged, and an empty buffer gives null. The
     * buffer must not be null.
     */
    public void setNote(StringBuffer buffer) {
          if (buffer.length() == 0) {
              note = null;
          }
          else {
              this.note = buffer.toString();
          }
    }

    private void setOtherPhoneValue(String value) {
      String validValue = AddressSyncUtils.nullIfSemicolon(value);
      setPhoneValue(OTHER_LABEL_ID, validValue);
    }

    /**
     * Set the given phone field.
     * @param phone
     */
    public void setPhone(int index, String phone) {
        phones[index] = sunwNullIfEmpty(phone);
    }

   /**
     * Set the PhoneLabel ID for the given index.
     * @param index, phone
     */
    public void setPhoneLabelId(int index, int phone) {
        phoneLabelId [ index ]  = phone;
    }

    /**
     * Values are stored by label id and only reach the phone slots in setHHphoneFields. Ids
     * outside 0..7 are ignored.
     */
    public void setPhoneValue(int labelId, String value) {
      if (labelId >= 0 && labelId < MAX_PHONES) {
        phoneValues[labelId] = value;
      }
    }
    /**
     * Set the value of the state field.
     * @param state
     */
    public void setState(String state) {
        this.state = sunwNullIfEmpty(state);
    }

    /**
     * Set the value of the title field.
     * @param title
     */
    public void setTitle(String title) {
      setCustom(0, title);
    }

    /**
     * Set the value of the zipCode field.
     * @param zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = sunwNullIfEmpty(zipCode);
    }

    /**
     * Convert this object to a string, for debugging purposes.
     *
     * @return The string representation of this object.
     */
     public String toFormattedString() {
      int id = getDisplayPhone();
      // displayPhone is one more than the label id; 0 stays 0 and prints as Work.
      id = (id == 0) ? id : id-1; // the id returned is off by one 
      String str = "AddressSync record: \n" +
                " {\n" +
                "   name:      " + getName() + "\n" +
                "   firstName: " + getFirstName() + "\n" +
                "   title:     " + getTitle() + "\n" +
                "   company:   " + getCompany() + "\n" +
                "   " + getPhoneLabelText (getPhoneLabelId(0)) + ":      " +
                getPhone(0) + "\n" +
                "   " + getPhoneLabelText(getPhoneLabelId(1)) + ":      " +
                getPhone(1) + "\n" +
                "   " + getPhoneLabelText(getPhoneLabelId(2)) + ":       " +
                getPhone(2) + "\n"+
                "   " + getPhoneLabelText(getPhoneLabelId(3)) + ":     " +
                getPhone(3) + "\n" +
                "   " + getPhoneLabelText(getPhoneLabelId(4)) + ":    " +
                getPhone(4) + "\n" +
                "   dispPhone: " +  getPhoneLabelText(id) + "\n" +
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

        return str;
    }
     public String toShortFormatted() {
      int id = getDisplayPhone();
      id = (id == 0) ? id : id-1;
      String str = "AddressSync record: \n" +
                " {\n" +
                "   name:      " + getName() + "\n" +
                "   firstName: " + getFirstName() + "\n" +
                "   dispPhone: " +  getPhoneLabelText(id) + "\n" +
                "   card:      " + getCardFilename() + "\n" +
                "   modTime:   " + getModTime() + "\n" + 
                " }\n" +
                super.toFormattedString();

        return str;
     }

     /**
      * Convert this object to a string, for debugging purposes.
      *
      * @return The string representation of this object.
      */
     public String toString() {

      if (getFirstName() != null || getName() != null) {
        return "Address record: " + 
            getFirstName() + " " + 
            getName() + " " +
            super.toString();
      }
      else if (getCompany() != null) {
        return "Address record: " + 
            getCompany() + " " +
            super.toString();
      }
      else if (getTitle() != null) {
        return "Address record: " + 
            getTitle() + " " +
            super.toString();
      }
      else {
        return "Address record: " +
          super.toString();
      }
    }

    /*
     * Write the data portion of this record to the stream.
     *
     * The Java DataOutputStream.writeInt() method outputs int's
     * in big endian order, so that the Palm will interpret them correctly.
     */
     public void writeData(DataOutputStream out) throws IOException
     {
        int flags;
        byte offset;

        // The first int packs the five slot labels and the display phone into nibbles. Slot 0's
        // label ends in bits 0-3 and slot 4's in bits 16-19, with displayPhone - 1 in bits 20-23.
        // With labels {0,1,2,3,4} and displayPhone 3 the value is 0x243210. A displayPhone of 0 is
        // also written as 0, so readData gives it back as 1.
        int options = (displayPhone == 0) ? 0 : (displayPhone & 0xF)  - 1; // displayPhone is off by 1
        for (int i = 0 ; i < 5 ; i++) {
          options <<= 4;
          options |= (phoneLabelId[4 - i] & 0xF);
        }
        out.writeInt(options);

        // Pack the flags for the note, custom, country, zipCode, state,
        // city, address, phone1..phone5, company, firstName
        // and name fields.
        flags = 0;
        if (note != null)
            flags |= 0x01;
        flags <<= 1;
        for (int i = 5 ; i-- > 0 ; ) {
            if (customs[i] != null)
                flags |= 0x01;
            flags <<= 1;
        }
        if (country != null)
            flags |= 0x01;
        flags <<= 1;
        if (zipCode != null)
            flags |= 0x01;
        flags <<= 1;
        if (state != null)
            flags |= 0x01;
        flags <<= 1;
        if (city != null)
            flags |= 0x01;
        flags <<= 1;
        if (address != null)
            flags |= 0x01;
        flags <<= 1;
        for (int i = 5 ; i-- > 0 ; ) {
            if (phones[i] != null)
                flags |= 0x01;
            flags <<= 1;
        }
        if (company != null)
            flags |= 0x01;
        flags <<= 1;
        if (firstName != null)   
            flags |= 0x01;
        flags <<= 1;
        if (name != null)   
            flags |= 0x01;
        out.writeInt (flags);
    
        // The offset counts one plus each present name and first name with its terminator, in
        // characters, masked to 8 bits. Name "Smith" and first name "Jo" give 1 + 6 + 3 = 10.
        // Without a company the byte is 0, and readData reads and discards it.
        if (company != null) { // 'len' is only defined if company field exists
            int len = 1 ; // 1 for oversized field
            if (name != null) {
                len += name.length() + 1;
            }

            if (firstName != null) {
                len += firstName.length() + 1;
            }
            offset = (byte)(len & 0xFF);
        }
        else 
            offset = 0;
    
        out.write(offset);
    
        // Strings follow in flag bit order, only for fields whose flag is set, each ending in a
        // zero byte. readData consumes them in the same order.
        if(name != null) {
            out.write(name.getBytes ());
            out.write(0);
        }
        if(firstName != null) {
            out.write(firstName.getBytes ());
            out.write(0);
        }
        if(company != null) {
            out.write(company.getBytes ());
            out.write(0);
        }
        for (int i = 0; i < 5 ; i++) {
          if (phones[i] != null) {
            out.write(phones[i].getBytes());
            out.write(0);
          }
        }
        if(address != null) {
            out.write(address.getBytes ());
            out.write(0);
        }
        if(city != null) {
            out.write(city.getBytes ());
            out.write(0);
        }
        if(state != null) {
            out.write(state.getBytes ());
            out.write(0);
        }
        if(zipCode != null) {
            out.write(zipCode.getBytes ());
            out.write(0);
        }
        if(country != null) {
            out.write(country.getBytes ());
            out.write(0);
        }
        for (int i = 0; i < 5; i++) {
          if(customs[i] != null) {
              out.write(customs[i].getBytes ());
              out.write(0);
          }
        }
        // Only the note goes through writeCString, after sunwStringWithoutCarriageReturns. The
        // other fields are written with getBytes and an explicit 0.
        if (note != null) {
            writeCString(out, sunwStringWithoutCarriageReturns(note));
        }
    }
}
