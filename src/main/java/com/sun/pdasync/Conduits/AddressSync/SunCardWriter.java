/*
 * Turns one AddressSyncRecord into a vCard 2.1 text file on disk and returns that File.
 * writeHardCoded builds a card path, opens a stream, and writes BEGIN and VERSION. It then writes
 * N and FN from the name parts, then TITLE, ORG, EMAIL and TEL lines, ADR;WORK, NOTE and extra
 * palm fields, and closes with END:VCARD. Most single-value properties go through writeField,
 * which skips empty values and switches to a quoted-printable parameter when a value holds a
 * newline. Every write encodes as ISO-8859-1 and falls back to the platform default encoding if
 * that charset is missing.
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
     * Shared by all instances and never reset, so successive unnamed cards in one run get names
     * ending in 1, 2, 3 and so on.
     */
    private static int suffix = 0; // for untitled cards

    /*
     *   write the record as a vCard 2.1 file
     */
    public File writeHardCoded(AddressSyncRecord addrRec) throws IOException {
       String cardName = null;
       String value = null;
       String value1 = null;
       String value2 = null;
       // The file.encoding property is swapped to ISO-8859-1 for the length of the write and put
       // back from previousEncoding just before the method returns.
       String previousEncoding = System.getProperty("file.encoding");
       System.setProperty("file.encoding", "ISO-8859-1");
       cardName = addrRec.getCardFilename();
       // A record with no card file name gets a generated path under the user's own vCards
       // directory, such as the directory followed by Unnamed1 on first use.
       if (cardName == null || cardName.length() == 0) {
         suffix++;
         cardName = AddressSyncConstants.USER_OWN_VCARDS_DIR + "Unnamed" + suffix;
       }
       // createCardPath makes the parent directory; if it reports false, an IOException with no
       // message is thrown before any file is opened.
       if (!createCardPath(cardName)) {
           throw new IOException();
       }
       File file = null;
       FileOutputStream fos = null;
       
       try {
         file = new File(cardName);
         // Opening the stream creates or truncates the card file, and a FileNotFoundException from
         // this step is passed on to the caller unchanged.
         fos = new FileOutputStream(file);
       } catch(FileNotFoundException ex) {
         throw ex;
       }
       try {
        // Every property line follows this pattern: encode as ISO-8859-1, and if that charset is
        // unsupported, write platform-default bytes and log the exception to stderr.
        fos.write("BEGIN:VCARD\n".getBytes("ISO-8859-1"));
       } catch (UnsupportedEncodingException e) {
        //--just use default encoding
        fos.write("BEGIN:VCARD\n".getBytes());
        System.err.println("UnsupportedEncodingException thrown:" + e.toString());
       }
       try {
        fos.write("VERSION:2.1\n".getBytes("ISO-8859-1"));
       } catch (UnsupportedEncodingException e) {
        //--just use default encoding
        fos.write("VERSION:2.1\n".getBytes());
        System.err.println("UnsupportedEncodingException thrown:" + e.toString());
       }
       
       value = addrRec.getName();
       value1 = addrRec.getFirstName();
       // N is written when either the last name or the first name is non-empty, with last name
       // first and a semicolon between them, so last Lee and first Ann give N:Lee;Ann.
       if (!AddressSyncUtils.isEmptyField(value) || !AddressSyncUtils.isEmptyField(value1)) {
         //--N field: last name;first name
         try {
          fos.write("N:".getBytes("ISO-8859-1")); 
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write("N:".getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
         // Each empty part is passed through semicolonIfEmpty so the N line keeps its two-part
         // structure when one part is missing.
         value = semicolonIfEmpty(value);   //last name, family name
         value1 = semicolonIfEmpty(value1); //first name, given name
         try {
          fos.write(value.getBytes("ISO-8859-1"));
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write(value.getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
         try {
          fos.write(";".getBytes("ISO-8859-1"));
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write(";".getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
         try {
          fos.write(value1.getBytes("ISO-8859-1")); 
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write(value1.getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
         try {
          fos.write("\n".getBytes("ISO-8859-1"));
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write("\n".getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
       }
       
       // FN gets a space-joined first and last name, or a company, title or e-mail fallback when
       // both names are absent.
       value = firstAndLastname(addrRec);
       if (!AddressSyncUtils.isEmptyField(value)) {
         //--FN field of the vCard
         try {
          fos.write("FN:".getBytes("ISO-8859-1"));
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write("FN:".getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
         value = semicolonIfEmpty(value);   //formatted name
         try {
          fos.write(value.getBytes("ISO-8859-1"));
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write(value.getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
         try {
          fos.write("\n".getBytes("ISO-8859-1"));
         } catch (UnsupportedEncodingException e) {
          //--just use default encoding
          fos.write("\n".getBytes());
          System.err.println("UnsupportedEncodingException thrown:" + e.toString());
         }
       }

       // writeField handles isEmptyField for the caller
       value = addrRec.getTitle();
       writeField(fos, "TITLE", value);

       value = addrRec.getCompany();
       writeField(fos, "ORG", value);

       // Phone entries are looked up by their label text, and each label maps to one vCard TEL or
       // EMAIL property type.
       value = addrRec.getPhoneLabelValue("E-mail");
       writeField(fos, "EMAIL;INTERNET", value);
       value = addrRec.getPhoneLabelValue("Work");
       writeField(fos, "TEL;WORK", value);
       value = addrRec.getPhoneLabelValue("Fax");
       writeField(fos, "TEL;FAX;WORK", value);
       value = addrRec.getPhoneLabelValue("Home");
       writeField(fos, "TEL;HOME", value);
       value = addrRec.getPhoneLabelValue("Mobile");
       writeField(fos, "TEL;CELL", value);
       value = addrRec.getPhoneLabelValue("Pager");
       writeField(fos, "TEL;PAGER", value);

       // compute ADR;WORK in one pass
       value = addrRec.getAddress();
       value1 = addrRec.getCity();
       value2 = addrRec.getState();
       String zip = addrRec.getZipCode();
       String country = addrRec.getCountry();
       // ADR;WORK is written only if at least one of address, city, state, zip or country is
       // non-empty.
       if(!AddressSyncUtils.isEmptyField(value)||
               !AddressSyncUtils.isEmptyField(value1)||
               !AddressSyncUtils.isEmptyField(value2)||
               !AddressSyncUtils.isEmptyField(zip)||
               !AddressSyncUtils.isEmptyField(country)) {

           // The two leading semicolons leave the first two ADR components empty, so street, city,
           // state, zip and country fill the remaining five slots in that order.
           value = ";;"
               + semicolonIfEmpty(value)
               + ";"
               + semicolonIfEmpty(value1)
               + ";"
               + semicolonIfEmpty(value2)
               + ";"
               + semicolonIfEmpty(zip)
               + ";"
               + semicolonIfEmpty(country);

           writeField(fos, "ADR;WORK",value);
       }

       value = addrRec.getNote();
       writeField(fos, "NOTE", value);

       // use x-palmpilot properties for everything else not considered above
       for (int i = 0; i < 4; i++) {
         // getCustom is one-based, so custom fields 1 to 4 are written under the names in rows 0
         // to 3 of EXTRA_PALMPILOT_FIELDS.
         value = addrRec.getCustom(i + 1); //1-base
         writeField(fos,
             AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][0],
              value);
       }
       // Country is written here under an extra palm property as well as inside ADR;WORK above.
       value = addrRec.getCountry();
       writeField(fos, AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[4][0], value);

       // The Main and Other phone labels have no standard TEL type in this mapping, so they go to
       // extra palm properties in rows 5 and 6.
       value = addrRec.getPhoneLabelValue("Main");
       writeField(fos, AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[5][0], value);
       value = addrRec.getPhoneLabelValue("Other");
       writeField(fos, AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[6][0], value);

       try {
        fos.write("END:VCARD\n".getBytes("ISO-8859-1"));
       } catch (UnsupportedEncodingException e) {
        //--just use default encoding
        fos.write("END:VCARD\n".getBytes());
        System.err.println("UnsupportedEncodingException thrown:" + e.toString());
       }

       // The stream is flushed and closed before permissions change, so the restriction applies to
       // the finished file.
       fos.flush();
       fos.close();
       // Private records get owner-only read/write permission, given as the mode string 600.
       if (addrRec.isPrivate())
         SyncUtils.setFilePermission(cardName, "600");
       System.setProperty("file.encoding", previousEncoding);
       return file;
    }

    /*
     * write the requested label and value if value is not empty
     */
    private void writeField(FileOutputStream fos, String field, String value) throws IOException {
       // Nothing is written for an empty value, so absent fields leave no property line at all.
       if (!AddressSyncUtils.isEmptyField(value)) {
          // A value without newlines is written as FIELD:value followed by a newline, for example
          // TITLE:Manager.
          if (!AddressSyncUtils.hasNewline(value)) {
              try {
               fos.write(field.getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e) {
               //--just use default encoding
               fos.write(field.getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              try {
               fos.write(":".getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e) {
               //--just use default encoding
               fos.write(":".getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              try {
               fos.write(value.getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e){
               //--just use default encoding
               fos.write(value.getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              try {
               fos.write("\n".getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e) {
               //--just use default encoding
               fos.write("\n".getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
          } else {
            // for values that contain a newline,
            // add a vCard encoding parameter
              try {
               // A value with a newline becomes FIELD;ENCODING=QUOTED-PRINTABLE:, followed by the
               // value after replaceNewline, on a single output line.
               fos.write(field.getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e){
               //--just use default encoding
               fos.write(field.getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              try {
               fos.write(";".getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e){
               //--just use default encoding
               fos.write(";".getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              try {
               fos.write("ENCODING=QUOTED-PRINTABLE".getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e) {
               //--just use default encoding
               fos.write("ENCODING=QUOTED-PRINTABLE".getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              try {
               fos.write(":".getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e){
               //--just use default encoding
               fos.write(":".getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              // the newlines in the value are replaced before writing
              try {
               fos.write(AddressSyncUtils.replaceNewline(value).getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e){
               //--just use default encoding
               fos.write(AddressSyncUtils.replaceNewline(value).getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
              try {
               fos.write("\n".getBytes("ISO-8859-1"));
              } catch (UnsupportedEncodingException e){
               //--just use default encoding
               fos.write("\n".getBytes());
               System.err.println("UnsupportedEncodingException thrown:" + e.toString());
              }
          }
       }
    }

    /*
     * use company, title or e-mail
     * prevent any null values for FN
     */
    private String getSomeValueForFN(AddressSyncRecord addrRecord) {
       String value;
       // Each fallback is tried only when the previous getter returns null: company first, then
       // title, then the E-mail phone label, and finally an empty string, so the result is never
       // null.
       if((value = addrRecord.getCompany())==null) {
           if((value = addrRecord.getTitle())==null)
               if((value = addrRecord.getPhoneLabelValue(
                    "E-mail"))==null)
                 //...then no value at all
                 value = "";
       }
       return value;
    }

    /*
     * append the last to first names for FN
     * don't use semicolon spacing
     * automatically omit null components
     */
    private String firstAndLastname(AddressSyncRecord addrRecord) {
       String first = addrRecord.getFirstName();
       String last = addrRecord.getName();
       /*
        * here, don't write "null" if no first name...
        */
       first = (first == null) ? "" : first + " ";
       last = (last == null) ? "" : last;

       String comparisonString = first + last;
       // Trimming removes the joined space when only the first name exists, so first Ann with a
       // null last name gives Ann, and both names present give Ann Lee.
       String rval = comparisonString.trim();
       /*
        * ...and here, if both names are absent,
        * map null FN to company name, and then to the
        * title or e-mail if no company.
        */
       if(AddressSyncUtils.isEmptyField(rval))
         rval = getSomeValueForFN(addrRecord);
       return rval;
    }

    /*
     *  false if cardName==null or cardName.length()==0,
     *  otherwise creates the parent directory of the card
     */
    private static boolean createCardPath(String cardName) {
      // A null or empty name is rejected before any directory work is done.
      if (cardName == null || cardName.length() == 0)
         return false;
      // The parent directory is everything before the last SyncConstants.SEPARATOR, and
      // mkdirIfNotExist decides the boolean result.
      int idx = cardName.lastIndexOf(SyncConstants.SEPARATOR);
      String str = cardName.substring(0, idx);
      return SyncUtils.mkdirIfNotExist(str);
    }

    public static String semicolonIfEmpty(String str){
      // A public wrapper that hands the string straight to the AddressSyncUtils helper of the same
      // name.
      return AddressSyncUtils.semicolonIfEmpty(str);
    }
}
