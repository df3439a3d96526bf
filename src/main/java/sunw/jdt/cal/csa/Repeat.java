package sunw.jdt.cal.csa;

/**
 * This class is responsible for maintaining the repeat information used
 * in CsaAppointment class.
 */
public class Repeat implements RepeatType {

    /**
     * As a times value, 0 means repeat with no end.
     */
    public static final int FOREVER = 0;

    int mtype;
    int mtimes;
    /**
     * Defaults to 1. Only types 7, 8 and 9 show it in getTypeString, and setFrequency does not
     * validate it.
     */
    int mfrequency = 1;

    boolean mlastWeek = false;

    /**
     * Constructor.  By default, a one time repeat type is set up.
     * @see #Repeat(int, int)
     */
    public Repeat() {
        // Type 0 is one time; getFrequency and getTimes throw for it.
        mtype = 0;
    }

    /**
     * Constructor.
     * @param type  the type of repeating.  need to use one of the
     *              RepeatType constants.
     * @param times the number of times to be repeated.  0 means forever.
     * @exception CalendarException if the type is invalid or times is
     *            less than zero.
     * @see #FOREVER
     */
    public Repeat(int type, int times) throws CalendarException {
        // Accepts 0 through 17. Type 14 has no case in getTypeString, so it prints as "Other".
        if (type < 0 || type > 17) {
            throw new
                CalendarException(19,
                                  "wrong type");
        }
        if (times < 0) {
            throw new
                CalendarException(19,
                                  "time to repeat cannot be negative");
        }
        mtype = type;
        mtimes = times;
    }

    
    /**
     * Copies all four fields, including frequency and the last-week flag.
     */
    public Repeat(Repeat r) {
        mtype = r.mtype;
        mtimes = r.mtimes;
        mfrequency = r.mfrequency;
        mlastWeek = r.mlastWeek;
    }

    /**
     * Return the frequency for this repeat.
     * @return the number of Days/weeks/months/years
     * @exception CalendarException if this type is one time.
     */
    public int getFrequency() throws CalendarException {
        if (mtype == 0) {
            throw new 
                CalendarException(18,
                                  "type is one time"); 
        }
        else {
            return mfrequency;
        }
    }

    public int getTimes() throws CalendarException {
        if (mtype == 0) {
            throw new 
                CalendarException(18, 
                                  "type is one time"); 
        }
        else {
            return mtimes;
        }
    }

    /**
     * Return the repeat type. If Frequency is available by the type, 
     * it can be accessed through getFrequency.
     */
    public int getType() {
        return mtype;
    }
    /**
     *
     * Returns the Type string for this repeat object.
     */
    public String getTypeString() {
        switch (mtype) {
          case 0: 
            return "One Time";
          case 1: 
            return "Daily";
          case 2: 
            return "Weekly";
          case 3: 
            return "Every Two Weeks";
          case 4: 
            return "Monthly by Weekday";
          case 5: 
            return "Monthly by Date";
          case 6: 
            return "Yearly";
          case 7: 
            return "Every " +mfrequency +" Days";
          case 8: 
            return "Every " +mfrequency +" Weeks";
          case 9: 
            return "Every " +mfrequency +" Months";
          case 10: 
            return "Monday thru Friday";
          case 11: 
            return "Mon, Wed, Fri";
          case 12: 
            return "Tuesday, Thursday";
          case 13: 
            return "Weekday Combo";
          case 15: 
            return "Other Weekly";
          case 16: 
            return "Other Monthly";
          case 17: 
            return "Other Yearly";
          default:
            return "Other";
        }
    }

    public boolean lastWeek() {
        return mlastWeek;
    }

    public void print() {
        System.out.println(getTypeString());
        if (mtype == 0) {
            return;
        }
        if (mtimes == FOREVER) {
            System.out.println(" forever");
        }
        else {
            System.out.println(" for " +mtimes +" times");
        }
    }

    public boolean repeats() {
        return mtype != 0;
    }

    public void setFrequency(int f) {
        mfrequency = f;
    }

    public void setLastWeek(boolean lastWeek) 
        throws CalendarException {
        // Only type 4, monthly by weekday, may carry the last-week flag.
        if (mtype != 4) {
            throw new 
                CalendarException(18, 
                                  "repeat type is not MONTHLY_BY_WEEKDAY"); 
        }
        mlastWeek = lastWeek;
    }

    /**
     * Returns a V4 type given a V5 type.
     */
    public static int toV4RepeatType( int type ) {
        // Types 0-3 and 7-9 keep their number, and 4, 5 and 6 become 6, 4 and 5. Types 10-13 move
        // up by one, and every other value, including 14-17, becomes 10.
        switch ( type ) {
          case 0:
            return 0;
          case 1:
            return 1;
          case 2:
            return 2;
          case 3:
            return 3;
          case 4:
            return 6;
          case 5:
            return 4;
          case 6:
            return 5;
          case 7:
            return 7;
          case 8:
            return 8;
          case 9:
            return 9;
          case 10:
            return 11;
          case 11:
            return 12;
          case 12:
            return 13;
          case 13:
            return 14;
          default:
            return 10;
        }
    }
    
}
