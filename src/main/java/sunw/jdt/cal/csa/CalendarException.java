package sunw.jdt.cal.csa;

/**
 * Exception thrown by the calendar API.  Carries the error code
 * of the failed operation (see CsaReturnCode for the mapping of
 * the server's CSA return codes).
 */
public class CalendarException extends Exception {

    int mcode;

    public CalendarException(int code) {
        super();
        mcode = code;
    }

    public CalendarException(int code, String msg) {
        super(msg);
        mcode = code;
    }

    /**
     * Return the error code.
     */
    public int getErrorCode() {
        return mcode;
    }

    public String toString() {
        String msg = getMessage();
        return getClass().getName() + ": error " + mcode +
            (msg != null ? ": " + msg : "");
    }
}
