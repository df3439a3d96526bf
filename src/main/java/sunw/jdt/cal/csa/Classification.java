package sunw.jdt.cal.csa;

/**
 * Classification of an appointment:
 * 0 public, 1 private, 2 confidential.
 */
public class Classification {

    int mvalue;

    /**
     * Constructor.  By default, the classification is public.
     */
    public Classification() {
        mvalue = 0;
    }

    /**
     * Constructor.
     * @exception CalendarException if the value is not 0, 1 or 2.
     */
    public Classification(int value) throws CalendarException {
        if (value < 0 || value > 2) {
            throw new
                CalendarException(19,
                                  "wrong classification");
        }
        mvalue = value;
    }

    public int getValue() {
        return mvalue;
    }
}
