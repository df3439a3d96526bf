/*
 * Translates CSA return codes into CalendarException objects for the rest of the package.
 * toCalendarException takes the error code from toErrorCode and the message from toString, and
 * both switch over the same set of constants; success yields null rather than an exception.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

public class CsaReturnCode
{
    public static final int     CSA_SUCCESS                     = 0;
    public static final int     CSA_E_CALENDAR_EXISTS           = 2;
    public static final int     CSA_E_CALENDAR_NOT_EXIST        = 3;
    public static final int     CSA_E_FAILURE                   = 6;
    public static final int     CSA_E_INSUFFICIENT_MEMORY       = 9;
    public static final int     CSA_E_INVALID_ATTRIBUTE         = 10;
    public static final int     CSA_E_INVALID_ATTRIBUTE_VALUE   = 11;
    public static final int     CSA_E_INVALID_DATE_TIME         = 15;
    public static final int     CSA_E_INVALID_PARAMETER         = 22;
    public static final int     CSA_E_NO_AUTHORITY              = 27;
    public static final int     CSA_X_DT_E_BACKING_STORE_PROBLEM= 0x900001F;

    // toCalendarException
    //
    // static conversion method, maps CSA_return_codes to
    // CalendarExceptions
    public static CalendarException toCalendarException(int rtnCode)
    {
        // Success returns null, so callers must test the result before throwing it.
        if (rtnCode == CsaReturnCode.CSA_SUCCESS)
            return null;

        // Example: CSA_E_NO_AUTHORITY (27) gives error code 3 with the message "no authority".
        int errCode = toErrorCode(rtnCode);
        return new CalendarException(errCode, toString(rtnCode)); 
    }

    private static int toErrorCode(int rtnCode)
    {
        int errCode;
        // CSA_E_FAILURE has no case here, so like any unlisted code it takes the default.
        switch (rtnCode)
        {
            case CSA_E_CALENDAR_EXISTS:
                errCode = 11;
                break;
            case CSA_E_CALENDAR_NOT_EXIST:
                errCode = 1;
                break;
            case CSA_E_INSUFFICIENT_MEMORY:
                errCode = 12;
                break;
            case CSA_E_INVALID_ATTRIBUTE:
                errCode = 13;
                break;
            case CSA_E_INVALID_ATTRIBUTE_VALUE:
                errCode = 14;
                break;
            case CSA_E_INVALID_DATE_TIME:
                errCode = 15;
                break;
            case CSA_E_INVALID_PARAMETER:
                errCode = 19;
                break;
            case CSA_E_NO_AUTHORITY:
                errCode = 3;
                break;
            case CSA_X_DT_E_BACKING_STORE_PROBLEM:
                errCode = 21;
                break;
            // Unrecognized codes give error code 0 and are logged only when Debug.on is set.
            default:
                errCode = 0;
                if (Debug.on)
                    System.out.println("CSA_return_code " + rtnCode +
                        " not recognized");
        }
        return errCode;
    }

    /**
     * Static and taking an int, so it overloads the name of Object.toString rather than overriding
     * it.
     */
    private static String toString(int rtnCode)
    {
        String str;
        // These cases should stay in step with toErrorCode; the order differs but the set of
        // constants is the same.
        switch (rtnCode)
        {
            case CSA_E_CALENDAR_EXISTS:
                str = "Calendar exists";
                break;
            case CSA_E_CALENDAR_NOT_EXIST:
                str = "Calendar not exist";
                break;
            case CSA_E_INSUFFICIENT_MEMORY:
                str = "no memory";
                break;
            case CSA_E_INVALID_ATTRIBUTE:
                str = "Invalid attribute";
                break;
            case CSA_E_INVALID_ATTRIBUTE_VALUE:
                str = "invalid attribute value";
                break;
            case CSA_E_INVALID_PARAMETER:
                str = "invalid parameter";
                break;
            case CSA_E_INVALID_DATE_TIME:
                str = "invalid date time";
                break;
            case CSA_E_NO_AUTHORITY:
                str = "no authority";
                break;
            case CSA_X_DT_E_BACKING_STORE_PROBLEM:
                str = "backing store problem";
                break;
            // Any code not listed, CSA_E_FAILURE included, gets "operation failed".
            default:
                str = "operation failed";
                if (Debug.on)
                    System.out.println("CSA_return_code " + rtnCode +
                        " not recognized");
        }
        return str;
    }
}
