/*
 * Builds a fixed registry of 37 calendar entry attributes, pairing each attribute's name string
 * with an int position and a numeric type code. A static initializer fills three parallel
 * structures in declaration order: mnames and mtypes are vectors read by position, and mindexes is
 * a hashtable from name to position. It also fills four boolean flag arrays of the same length.
 * The lookup methods map name to index, index to name, and index or name to type code, returning
 * -1, null or 10 when the input is not found. All state is static and is filled once when the
 * class is first used, so callers need no setup call.
 */
package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.cal.util.Debug;

/**
 * Entry attribute names.
 * Each attribute is assigned with a type. And the following types are defined:
 * <br>Boolean type attributes:       CSAConstants.CSA_TYPE_BOOLEAN
 * <br>Date time type attributes:     CSAConstants.CSA_TYPE_DATETIME
 * <br>Duration type attributes:      CSAConstants.CSA_TYPE_DURATION
 * <br>Float type attributes:         CSAConstants.CSA_TYPE_FLOAT
 * <br>Integer types attributes:      CSAConstants.CSA_TYPE_INTEGER32
 * <br>Text list type attributes:     CSAConstants.CSA_TYPE_LIST_TEXT
 * <br>opaque type attributes:        CSAConstants.CSA_TYPE_OPAQUE
 * <br>text type attributes:          CSAConstants.CSA_TYPE_TEXT
 */
public class EntryAttributeNames {

	/**
	 * Each _I constant must equal the position at which the static block appends the matching
	 * name, so the constants, the block's order and the tables stay in step; ATTENDEE_LIST_I is 0
	 * because ATTENDEE_LIST is appended first.
	 */
	public static final int                      ATTENDEE_LIST_I = 0;
    public static final String							  ATTENDEE_LIST =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Attendee List//EN";

	public static final int                      AUDIO_REMINDER_I = 1;
    public static final String							  AUDIO_REMINDER =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Audio Reminder//EN";

	public static final int                      CLASSIFICATION_I = 2;
    public static final String							  CLASSIFICATION =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Classification//EN";

	public static final int                      DATE_COMPLETED_I = 3;
    public static final String							  DATE_COMPLETED =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Date Completed//EN";

	public static final int                      DATE_CREATED_I = 4;
    public static final String							  DATE_CREATED =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Date Created//EN";

	public static final int                      DESCRITPION_I = 5;
    public static final String							  DESCRITPION =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Description//EN";

	public static final int                      DUE_DATE_I = 6;
    public static final String							  DUE_DATE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Due Date//EN";

	public static final int                      END_DATE_I = 7;
    public static final String							  END_DATE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML End Date//EN";

	public static final int                      EXCEPTION_DATES_I = 8;
    public static final String							  EXCEPTION_DATES =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Exception Dates//EN";

	public static final int                      EXCEPTION_RULE_I = 9;
    public static final String							  EXCEPTION_RULE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Exception Rule//EN";

	public static final int                      FLASHING_REMINDER_I = 10;
    public static final String							  FLASHING_REMINDER =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Flashing Reminder//EN";

	public static final int                      LAST_UPDATE_I = 11;
    public static final String							  LAST_UPDATE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Last Update//EN";

	public static final int                      MAIL_REMINDER_I = 12;
    public static final String							  MAIL_REMINDER =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Mail Reminder//EN";

	public static final int                      NUMBER_OF_RECURRENCES_I = 13;
    public static final String							  NUMBER_OF_RECURRENCES =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Number Recurrences//EN";

	public static final int                      ORGANIZER_I = 14;
    public static final String							  ORGANIZER =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Organizer//EN";

	public static final int                      POPUP_REMINDER_I = 15;
    public static final String							  POPUP_REMINDER =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Popup Reminder//EN";

	public static final int                      PRIORITY_I = 16;
    public static final String							  PRIORITY =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Priority//EN";

	public static final int                      RECURRENCE_RULE_I = 17;
    public static final String							  RECURRENCE_RULE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Recurrence Rule//EN";

	public static final int                      RECURRING_DATES_I = 18;
    public static final String							  RECURRING_DATES =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Recurring Dates//EN";

	public static final int                      REFERENCE_IDENTIFIER_I = 19;
    public static final String							  REFERENCE_IDENTIFIER =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN";

	public static final int                      SEQUENCE_NUMBER_I = 20;
    public static final String							  SEQUENCE_NUMBER =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Sequence Number//EN";

	public static final int                      SPONSOR_I = 21;
    public static final String							  SPONSOR =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Sponsor//EN";

	public static final int                      START_DATE_I = 22;
    public static final String							  START_DATE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN";

	public static final int                      STATUS_I = 23;
    public static final String							  STATUS =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Status//EN";

	public static final int                      SUBTYPE_I = 24;
    public static final String							  SUBTYPE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Subtype//EN";

	public static final int                      SUMMARY_I = 25;
    public static final String							  SUMMARY =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN";

	public static final int                      TIME_TRANSPARENCY_I = 26;
    public static final String							  TIME_TRANSPARENCY =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Time Transparency//EN";

	public static final int                      TYPE_I = 27;
    public static final String							  TYPE =
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN";
		
	// CDE Extension	
	public static final int                      SHOW_TIME_I = 28;
    /**
     * The names from index 28 to 36 carry a different prefix from the earlier ones, but the static
     * block and the lookups treat them exactly like the others.
     */
    public static final String							  SHOW_TIME =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Show Time//EN";

	public static final int                      REPEAT_TYPE_I = 29;
    public static final String							  REPEAT_TYPE =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Type//EN";

	public static final int                      REPEAT_TIMES_I = 30;
    public static final String							  REPEAT_TIMES =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Times//EN";

	public static final int                      REPEAT_INTERVAL_I = 31;
    public static final String							  REPEAT_INTERVAL =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Interval//EN";

	public static final int                      REPEAT_OCCURRENCE_I = 32;
    public static final String							  REPEAT_OCCURRENCE =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Occurrence Number//EN";

	public static final int                      SEQUENCE_END_DATE_I = 33;
    public static final String							  SEQUENCE_END_DATE =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Sequence End Date//EN";

    /**
     * An attribute whose value gives a string which could be used as the
     * entry delimiter.
     */
	public static final int                      ENTRY_DELIMITER_I = 34;
    /**
     * Like every other name here, this string is only a lookup key; the class itself never reads
     * or splits on a delimiter value.
     */
    public static final String							  ENTRY_DELIMITER =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Entry Delimiter//EN";
	/**
	 * An attribute which indicates a character set string.
	*/
	public static final int						  CHARACTER_SET_I = 35;
    public static final String							  CHARACTER_SET =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Character Set//EN";
	/**
	 * An attribute which is used to record the mail message ID.
	 */
	public static final int						  MAIL_ID_I = 36;
    public static final String							  MAIL_ID =
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Mail Identifier//EN";	

    /**
     * Number of predefined attributes.
     */
	static final int DEFINED_ATTRS = 37; 
	
	/**
	 * Upper bound checked by getName and getType(int); it starts at 37, one past the last filled
	 * position 36, so index 36 passes and 37 is rejected.
	 */
	protected static int nextIndex = 37;
	
	/**
	 * Flag tables sized by DEFINED_ATTRS, so only slots 0 to 36 exist; slot k belongs to the
	 * attribute whose _I constant is k, and the static block writes every slot.
	 */
	static boolean[] v4new    = new boolean[DEFINED_ATTRS];
	static boolean[] v4update = new boolean[DEFINED_ATTRS];

	/**
	 * Same layout as the two arrays above, with a separate pair of values set per attribute in the
	 * static block.
	 */
	static boolean[] v3new     = new boolean[DEFINED_ATTRS];
	static boolean[] v3update  = new boolean[DEFINED_ATTRS];
	
	/**
	 * Maps each name string to a boxed Integer position; lookups use String equality, so any
	 * string with the same characters finds the entry.
	 */
	static Hashtable  mindexes;
	/**
	 * Position to name, read by getName; element k is the name whose _I constant is k.
	 */
	static Vector mnames;
	/**
	 * Position to boxed type code, read by both getType methods and by print; element k is the
	 * type of the attribute at position k.
	 */
	static Vector mtypes;

	static {

		// The capacities are only sizing hints; correctness rests on appending exactly one element
		// per attribute to each vector.
		mtypes = new Vector(DEFINED_ATTRS);
		mnames = new Vector(DEFINED_ATTRS);
		mindexes = new Hashtable(DEFINED_ATTRS);
		
		// Position counter: each block appends to both vectors, records i in mindexes, sets the
		// four flags at i, then increments, so the next block writes the next position.
		int i = 0;
	    // Worked example: this first block runs with i equal to 0, so getIndex(ATTENDEE_LIST)
	    // returns 0, getName(0) returns ATTENDEE_LIST, and getType(0) returns 22.
	    mtypes.addElement(new Integer(22)); /* Attendee List             */
	    mnames.addElement(ATTENDEE_LIST);
	    mindexes.put(ATTENDEE_LIST, new Integer(i));
    	// These false assignments repeat the default of a new boolean array; they keep each block
    	// listing all four flags explicitly.
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    // First entry whose four flags are all true; the same all-true pattern repeats for
	    // Classification, End Date, the reminders, Start Date, Status, Subtype, Summary and Show
	    // Time.
	    mtypes.addElement(new Integer(24));    /* Audio Reminder            */
	    mnames.addElement(AUDIO_REMINDER);
	    mindexes.put(AUDIO_REMINDER, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(15));      /* Classification      */
	    mnames.addElement(CLASSIFICATION);
	    mindexes.put(CLASSIFICATION, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    // Mixed pattern: the first pair of flags is true and the second pair false; Description,
	    // Exception Dates, Priority, Recurrence Rule, Sponsor, Time Transparency, Character Set
	    // and Mail ID follow the same shape.
	    mtypes.addElement(new Integer(18));  /* Date Completed       */
	    mnames.addElement(DATE_COMPLETED);
	    mindexes.put(DATE_COMPLETED, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(18));    /* Date Created      */
	    mnames.addElement(DATE_CREATED);
	    mindexes.put(DATE_CREATED, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(16));    /* Description           */
	    mnames.addElement(DESCRITPION);
	    mindexes.put(DESCRITPION, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(18));    /* Due Date          */
	    mnames.addElement(DUE_DATE);
	    mindexes.put(DUE_DATE, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i-1]     = false;
    	v3update[i-1]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(18));   /* End Date     */
	    mnames.addElement(END_DATE);
	    mindexes.put(END_DATE, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(23));    /* Exception Dates     */
	    mnames.addElement(EXCEPTION_DATES);
	    mindexes.put(EXCEPTION_DATES, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(16));  /* Exception Rule      */
	    mnames.addElement(EXCEPTION_RULE);
	    mindexes.put(EXCEPTION_RULE, new Integer(i));
    	// All four flags are false here, as they are for Attendee List, Date Created, Last Update,
    	// Organizer and the other fixed bookkeeping attributes in this block.
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(24));  /* Flashing Reminder   */
	    mnames.addElement(FLASHING_REMINDER);
	    mindexes.put(FLASHING_REMINDER, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(18)); /* Last Update      */
	    mnames.addElement(LAST_UPDATE);
	    mindexes.put(LAST_UPDATE, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(24));  /* Mail Reminder    */
	    mnames.addElement(MAIL_REMINDER);
	    mindexes.put(MAIL_REMINDER, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(15));  /* Number of Recurrences  */
	    mnames.addElement(NUMBER_OF_RECURRENCES);
	    mindexes.put(NUMBER_OF_RECURRENCES, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(17));/* Organizer   */
	    mnames.addElement(ORGANIZER);
	    mindexes.put(ORGANIZER, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(24)); /* Popup Reminder */
	    mnames.addElement(POPUP_REMINDER);
	    mindexes.put(POPUP_REMINDER, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(15));  /* Priority   */
	    mnames.addElement(PRIORITY);
	    mindexes.put(PRIORITY, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(16));    /* Recurrence Rule    */
	    mnames.addElement(RECURRENCE_RULE);
	    mindexes.put(RECURRENCE_RULE, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(23));      /* Recurring Dates     */
	    mnames.addElement(RECURRING_DATES);
	    mindexes.put(RECURRING_DATES, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(25));    /* Reference Identifier     */
	    mnames.addElement(REFERENCE_IDENTIFIER);
	    mindexes.put(REFERENCE_IDENTIFIER, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(15));        /* Sequence Number      */
	    mnames.addElement(SEQUENCE_NUMBER);
	    mindexes.put(SEQUENCE_NUMBER, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(17));/* Sponsor      */
	    mnames.addElement(SPONSOR);
	    mindexes.put(SPONSOR, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    // Start Date lands at position 22 with type code 18, so getType(22) and
	    // getType(START_DATE) both return 18.
	    mtypes.addElement(new Integer(18));   /* Start Date        */
	    mnames.addElement(START_DATE);
	    mindexes.put(START_DATE, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(15));      /* Status               */
	    mnames.addElement(STATUS);
	    mindexes.put(STATUS, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(16));        /*   Subtype      */
	    mnames.addElement(SUBTYPE);
	    mindexes.put(SUBTYPE, new Integer(i));			
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(16));      /* Summary   */
	    mnames.addElement(SUMMARY);
	    mindexes.put(SUMMARY, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++;
	    
	    mtypes.addElement(new Integer(14));     /* Time Transparency   */
	    mnames.addElement(TIME_TRANSPARENCY);
	    mindexes.put(TIME_TRANSPARENCY, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    // Among the rows written in this block, Type is the only attribute whose new flag differs
	    // from its update flag; both new flags are true and both update flags are false.
	    mtypes.addElement(new Integer(15));       /* Type   */
	    mnames.addElement(TYPE);
	    mindexes.put(TYPE, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = false;
    	v3new[i]     = true;
    	v3update[i]  = false;
	    i++;

	    // The entries from position 28 onward are appended in the same order as their constants,
	    // so SHOW_TIME receives position 28 and matches SHOW_TIME_I.
	    mtypes.addElement(new Integer(14));   /* CDE Provider  Show Time   */
	    mnames.addElement(SHOW_TIME);
	    mindexes.put(SHOW_TIME, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++; 	
	    // The Repeat Type, Repeat Times, Repeat Interval, Repeat Occurrence and Sequence End Date
	    // rows use the reverse of the mixed shape: the first pair of flags is false and the second
	    // pair true.
	    mtypes.addElement(new Integer(14));   /* CDE Provider  RepeatType   */
	    mnames.addElement(REPEAT_TYPE);
	    mindexes.put(REPEAT_TYPE, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++; 	
	    mtypes.addElement(new Integer(15));   /* CDE Provider  Repeat Times   */
	    mnames.addElement(REPEAT_TIMES);
	    mindexes.put(REPEAT_TIMES, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++; 
	    mtypes.addElement(new Integer(15));   /* CDE Provider  Repeat Interval   */
	    mnames.addElement(REPEAT_INTERVAL);
	    mindexes.put(REPEAT_INTERVAL, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++; 
	    mtypes.addElement(new Integer(14));   /* CDE Provider   Repeat Occurrence    */
	    mnames.addElement(REPEAT_OCCURRENCE);
	    mindexes.put(REPEAT_OCCURRENCE, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++; 
	    mtypes.addElement(new Integer(18));  /* CDE Provider   Sequence End Date   */
	    mnames.addElement(SEQUENCE_END_DATE);
	    mindexes.put(SEQUENCE_END_DATE, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = true;
    	v3update[i]  = true;
	    i++; 

	    // Entry Delimiter has all four flags false, unlike the Character Set and Mail ID rows that
	    // follow it.
	    mtypes.addElement(new Integer(16));    /* Entry Delimiter */
	    mnames.addElement(ENTRY_DELIMITER);
	    mindexes.put(ENTRY_DELIMITER, new Integer(i));
    	v4new[i]     = false;
    	v4update[i]  = false;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;

	    mtypes.addElement(new Integer(16));    /* Character Set   */
	    mnames.addElement(CHARACTER_SET);
	    mindexes.put(CHARACTER_SET, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    i++;
	    
	    mtypes.addElement(new Integer(16));  /* Mail ID   */
	    mnames.addElement(MAIL_ID);
	    mindexes.put(MAIL_ID, new Integer(i));
    	v4new[i]     = true;
    	v4update[i]  = true;
    	v3new[i]     = false;
    	v3update[i]  = false;
	    // After this last increment i is 37, matching DEFINED_ATTRS and nextIndex. Adding an
	    // attribute means adding its constants, appending a block here in the same order, and
	    // raising both counts together; otherwise its flag writes fall outside the arrays and
	    // throw ArrayIndexOutOfBoundsException during class initialization.
	    i++;
	}

	/**
	 * NOTE: This method is for CSA internal. Not for CSA user.
	 */	
	public static int getIndex(String key) {
		// Hashtable.get throws NullPointerException on a null key, so callers must pass a non-null
		// name. For example, getIndex(STATUS) returns 23, while an unregistered string such as
		// "Status" returns -1.
		Integer entryIndex = (Integer) mindexes.get(key);
		if (entryIndex != null) {
			int index = entryIndex.intValue();
			return index;
		}
		// -1 marks an unknown name and can never be confused with a real position, since positions
		// run from 0 to 36.
		return -1;
	}
	
	/**
	 * NOTE: This method is for CSA internal. Not for CSA user.
	 */
	public static String getName(int index) {
		// Only the upper bound is checked, so the index must be zero or more; a negative value
		// passes this test and Vector.elementAt throws ArrayIndexOutOfBoundsException. For
		// example, getName(25) returns SUMMARY, and getName(37) returns null.
		if (index < nextIndex) {
			return (String)mnames.elementAt(index);
		}
		return null;
	}	

	/**
	 * NOTE: This method is for CSA internal. Not for CSA user.
	 */
	public static int getType(int index) {
		// Uses the same upper-bound check as getName, and a negative index reaches elementAt and
		// throws in the same way. For example, getType(22) unboxes the 18 stored for Start Date.
		if (index < nextIndex) {
			int t = ((Integer) mtypes.elementAt(index)).intValue();
			return t;
		}
		// Same fallback value as getType(String), so a caller cannot tell an out-of-range index
		// from an unknown name by the result alone.
		return 10;
	}

	/**
	 * NOTE: This method is for CSA internal. Not for CSA user.
	 */
	public static int getType(String key) {
		// Goes from name to position and then to type without a range check, relying on the
		// positions stored by the static block, which run from 0 to 36 and all lie inside mtypes.
		// For example, getType(SUMMARY) returns 16. As with getIndex, a null key throws
		// NullPointerException.
		Integer entryIndex = (Integer) mindexes.get(key);
		if (entryIndex != null) {
			int index = entryIndex.intValue();
			return ((Integer) mtypes.elementAt(index)).intValue();
		}
		return 10;
	}

	public static void print() {
		// Returns immediately unless the Debug.on flag is set, so in normal runs this method
		// writes nothing.
		if (Debug.on == false) return;
		// Hashtable enumeration order is not insertion order, so the attributes are not printed
		// sorted by index.
		Enumeration keys = mindexes.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Integer entryIndex = (Integer) mindexes.get(key);
			System.out.println("Name=" + key);
			// Looks up the type through the stored position and prints two lines per attribute, 74
			// lines in all for the 37 entries.
			System.out.println("Index=" + entryIndex.intValue() + ", type=" + ((Integer) mtypes.elementAt(entryIndex.intValue())).intValue());
		}
	}
}
