/*
 * Writes one address record to disk as a vCard 2.1 text file and returns that File. writeHardCoded
 * picks the path (the record's own card filename, or a numbered "Unnamed" name in the user's vCard
 * directory) and has createCardPath make the parent directory. It then prints BEGIN and VERSION,
 * one property line per non-empty field, and END. Every value goes through semicolonIfEmpty, which
 * hands off to AddressSyncUtils, and a note goes through replaceNewLine first. Private records
 * have their file permissions narrowed after the file is closed, and the static suffix counter is
 * shared by all instances.
 */
package com.sun.pdasync.Conduits.AddressSync;

import com.sun.pdasync.SyncUtils.SyncConstants;
import com.sun.pdasync.SyncUtils.SyncUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/*
 * Writes the VCard String of a AddressSyncRecord. 
 * It uses a hardcoded method to write the file . 
 */

public class SunCardWriter
{
    /**
     * Static, so one counter serves every SunCardWriter in the JVM; it is bumped before use, so
     * the first unnamed record becomes Unnamed1 and the next Unnamed2.
     */
    private static  int             suffix = 0;
    
    /**
     * A failed directory creation surfaces as an IOException with no message, and a file that
     * cannot be opened surfaces as FileNotFoundException; an existing file at the path is
     * truncated and rewritten.
     */
    public File writeHardCoded(AddressSyncRecord addrRec) throws IOException
    {
        String cardName = addrRec.getCardFilename();
        // A null filename and a zero-length filename both fall back to a generated name.
        if ( cardName == null || cardName.length() == 0 ){
            suffix++;
            cardName = 
                new StringBuffer(AddressSyncConstants.USER_OWN_VCARDS_DIR)
                    .append("Unnamed").append(suffix).toString();
        }
        // The parent directory must exist before the FileOutputStream is opened, or the open
        // fails.
        boolean canCreateCard = createCardPath(cardName);
        if ( ! canCreateCard ){
            throw new IOException();
        }
        File file = null;
        FileOutputStream fos = null;
        PrintWriter pw = null;
        try {
            file = new File(cardName);
            fos = new FileOutputStream(file);
        }catch ( FileNotFoundException fne ){ 
            throw fne; 
        }

        // The PrintWriter encodes with the platform default charset, and println ends each line
        // with the platform line separator.
        pw = new PrintWriter(fos);
        pw.println("BEGIN:VCARD"); //$NON-NLS-0$
        pw.println("VERSION:2.1"); //$NON-NLS-0$


        String tmpStr   = addrRec.getName();
        String tmpStr1  = addrRec.getFirstName();

        // N is written when either part is present, keeping last;first order; for example, last
        // "Lee" and first "Ann" give N:Lee;Ann.
        if ( !AddressSyncUtils.isEmptyField(tmpStr) || 
             !AddressSyncUtils.isEmptyField(tmpStr1) ){ 
            pw.println("N:" +  //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr) + //$NON-NLS-0$
                         ";" + //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr1) );
        }

        tmpStr = firstAndLastname(addrRec);
        // When both names are absent, firstAndLastname returns an empty string and no FN line is
        // written.
        if ( !AddressSyncUtils.isEmptyField(tmpStr)) {
            pw.println("FN:" +  //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr) );
        }
                    
        tmpStr = addrRec.getTitle();
        if ( !AddressSyncUtils.isEmptyField(tmpStr)) {
            pw.println("TITLE:" +  //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr));
        }

        tmpStr = addrRec.getCompany();
        if ( !AddressSyncUtils.isEmptyField(tmpStr) ) {  
            pw.println("ORG:" + //$NON-NLS-0$
                        semicolonIfEmpty(addrRec.getCompany()) );
        }

        //Work Email
        tmpStr = addrRec.getPhoneLabelValue("E-mail");
        // Each phone-style value is looked up by its handheld label text, and a label with no
        // value produces no line.
        if ( !AddressSyncUtils.isEmptyField(tmpStr) ) {
            pw.println("EMAIL;INTERNET:" +  //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr)  );
        }

        //Work Phone
        tmpStr = addrRec.getPhoneLabelValue("Work");
        if ( !AddressSyncUtils.isEmptyField(tmpStr) ) {
            pw.println("TEL;WORK:"+  //$NON-NLS-0$
                        semicolonIfEmpty(tmpStr)  );
        }
        //Fax 
        tmpStr = addrRec.getPhoneLabelValue("Fax");
        if ( !AddressSyncUtils.isEmptyField(tmpStr) ) {
            pw.println("TEL;FAX;WORK:" +  //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr)  );
        }

        //Home Phone
        tmpStr = addrRec.getPhoneLabelValue("Home");
        if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
            pw.println("TEL;HOME:" +  //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr) );
        }

        //Cellular
        tmpStr = addrRec.getPhoneLabelValue("Mobile");
        if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
            pw.println("TEL;CELL:" + //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr));
        }

        //Pager
        tmpStr = addrRec.getPhoneLabelValue("Pager");
        if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
            pw.println("TEL;PAGER:" +  //$NON-NLS-0$
                        semicolonIfEmpty(tmpStr) );
        }

        String tmpStr4  = addrRec.getAddress();
        String tmpStr5  = addrRec.getCity();
        String tmpStr6  = addrRec.getState();
        String tmpStr7  = addrRec.getZipCode();

        // The line is written if any one of street, city, state or zip is present; the two empty
        // leading components stand for the vCard post office box and extended address, and country
        // goes out separately below.
        if ( !AddressSyncUtils.isEmptyField(tmpStr4) || 
             !AddressSyncUtils.isEmptyField(tmpStr5) ||
             !AddressSyncUtils.isEmptyField(tmpStr6) ||
             !AddressSyncUtils.isEmptyField(tmpStr7)){
            pw.println("ADR;WORK:;;" +  //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr4) +";" + //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr5)+";" + //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr6)+";" + //$NON-NLS-0$
                         semicolonIfEmpty(tmpStr7));
        }
        tmpStr = addrRec.getNote();
        if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
            // The LF characters stay in the text; only a marker is inserted before each one.
            tmpStr = replaceNewLine(tmpStr);
            pw.println("NOTE;ENCODING=QUOTED-PRINTABLE:" +  //$NON-NLS-0$
                    semicolonIfEmpty(tmpStr));
        }
        // Custom fields 1 to 4 take their property names from rows 0 to 3 of
        // EXTRA_PALMPILOT_FIELDS, and rows 4, 5 and 6 serve country, Main and Other below, so that
        // table needs at least seven rows.
        for ( int i=0; i < 4; i++ ){
            tmpStr = addrRec.getCustom(i+1);
            if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
                pw.println(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[i][0] + 
                                ":" + //$NON-NLS-0$
                                semicolonIfEmpty(tmpStr));
            }
        }
        tmpStr = addrRec.getCountry();
        if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
            pw.println(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[4][0] + 
                            ":" + //$NON-NLS-0$
                        semicolonIfEmpty(tmpStr));
        }
        // Main
        tmpStr = addrRec.getPhoneLabelValue("Main");
        if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
            pw.println(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[5][0] + 
                            ":" + //$NON-NLS-0$
                        semicolonIfEmpty(tmpStr));
        }
        
        // Other
        tmpStr = addrRec.getPhoneLabelValue("Other");
        if ( !AddressSyncUtils.isEmptyField(tmpStr)  ) {
            pw.println(AddressSyncConstants.EXTRA_PALMPILOT_FIELDS[6][0] + 
                            ":" + //$NON-NLS-0$
                        semicolonIfEmpty(tmpStr));
        }
        
        //Close Card  
        pw.println("END:VCARD"); //$NON-NLS-0$

        fos.flush();
        // pw.flush must come before fos.close, because the PrintWriter holds the card text in its
        // own buffer and closing the raw stream first would lose it; the later pw.close meets an
        // already-closed stream, which PrintWriter does not report as an exception.
        pw.flush();
        fos.close();
        pw.close();


        // Set only after the file is closed and only for private records; 600 is the Unix-style
        // mode for owner read and write only.
        if ( addrRec.isPrivate() ) {
            SyncUtils.setFilePermission(cardName, "600");     //$NON-NLS-0$
        } 
        return file;
        
    }
    
    // replace the newline character in the vcard note field with "=0A="
    private String replaceNewLine(String note){
        // A note with no LF is returned as the same string.
        if  (note.indexOf('\n') != -1 ) {
            int size = 256;
            int[] newlineIndex = new int[size];
            StringBuffer strBuffer = new StringBuffer(note);
            int n = 0;
            for (int i=0; i< strBuffer.length(); i++){
                if ( strBuffer.charAt(i) == 0x0A){
                    // The index array grows in steps of 256, copying the old entries; for example,
                    // the 257th newline (n = 256) grows it to 512.
                    if ( n >= size ){
                        int[] tempArray = newlineIndex;
                        size += 256;
                        newlineIndex = new int[size];
                        for ( int j=0; j< tempArray.length; j++){
                            newlineIndex[j] = tempArray[j];
                        }
                        newlineIndex[n] = i;
                    } else {  
                        newlineIndex[n] = i;
                    }
                    n++;
                }
            }
            for ( int i=0; i<n; i++){
                // Each earlier insert lengthens the buffer by 4, so stored indexes shift by 4*i;
                // for "a\nb\nc" the LFs at 1 and 3 get markers at 1 and 3 + 4 = 7.
                int offset = newlineIndex[i] + i * "=0A=".length();
                strBuffer.insert(offset, "=0A=");
            }

            return strBuffer.toString();
        }
        return note;

    }
            

    /**
     * Joins the first name, a space and the last name, treating null as empty and trimming; first
     * "Ann" with a null last name gives "Ann", and both null give "".
     */
    private String firstAndLastname(AddressSyncRecord addrRecord){
        
        String firstName = addrRecord.getFirstName();
        String lastName  = addrRecord.getName();
        String name = new StringBuffer((firstName != null ?
                            new StringBuffer(firstName).append(" ").toString() : ""))
                            .append((lastName != null ? lastName : "")).toString();    

        name = name.trim();

        return name;

    }
    
    /**
     * Returns false for a null or empty name; otherwise returns whatever SyncUtils.mkdirIfNotExist
     * reports for the directory part.
     */
    private static boolean createCardPath(String cardName){
        if ( cardName == null || cardName.length() == 0 ){ 
            return false;
        }
        // The directory is the text before the last SyncConstants.SEPARATOR, so the name is
        // expected to contain that separator.
        int index = cardName.lastIndexOf(SyncConstants.SEPARATOR);
        String dir = cardName.substring(0, index);
        return SyncUtils.mkdirIfNotExist(dir);
    }

    /**
     * This is a public pass-through, so AddressSyncUtils alone decides how every card value is
     * formatted.
     */
    public static String semicolonIfEmpty(String field) {
        return AddressSyncUtils.semicolonIfEmpty(field);
    }
}
