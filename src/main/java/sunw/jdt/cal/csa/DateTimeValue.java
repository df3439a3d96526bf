package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.TimeZone;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

/**
 * Internal class for handling date attribute values.
 */
public class DateTimeValue
    extends AttributeValue
{
    String      misoString;
    Date        mdate   = null;

    /**
     * Construct a new date value from an ISO 8601 date string
     */
    public
    DateTimeValue(String value)
        throws CalendarException
    {
        // Every constructor sets type 18; the cms side uses variant 7 for date-time, both when
        // reading and when writing.
        mtype = 18;
        fromString(value);
    }

    /**
     * Constructs a new date value from a Date
     * in the default timezone.
     */
    public
    DateTimeValue(Date value)
    {
        this(value, TimeZone.getDefault());
    }

    /**
     * Constructs a new date value from a Date
     * in the given timezone.
     */
    public
    DateTimeValue(Date value, TimeZone tz)
    {
        mtype = 18;
        fromDate(value, tz);
    }

    /**
     * Constructs a new value from a cms_attribute_value.
     */
    public
    DateTimeValue(cms_attribute_value cms)
        throws CalendarException
    {
        // Any other cms variant is rejected with code 4 before its date-time field is read.
        if (cms.type.value != 7)
        {
            throw new CalendarException(4, "wrong type");
        }
        mtype   = 18;
        fromString(cms.type__date_time_value.val);
    }

    public Object clone()
    {
        try
        {
            // Only the ISO string is copied; the clone parses its own Date on demand.
            DateTimeValue v = new DateTimeValue(misoString);
            return (Object)v;
        }
        catch (Exception e)
        { Debug.dumpException(e); }
        return null;
    }

    /**
     * Initialize from a Date.
     */
    void fromDate(Date value, TimeZone tz)
    {
        // Copying the Date keeps later changes to the caller's object out of this value.
        mdate       = new Date(value.getTime());
        misoString  = Iso8601.toIsoDate(value, tz);
    }

    /**
     * Initialize from an iso date string.
     */
    void fromString(String value)
        throws CalendarException
    {
        // The string is stored unparsed and unchecked; a bad string surfaces only when getDate
        // returns null.
        misoString = value;
    }

    /**
     * Get Date for this value.
     */
    public Date
    getDate()
    {
        // The Date is parsed on first use and cached. A failed parse is not cached, so each later
        // call tries again.
        if (mdate == null)
        {
            try
            {
                mdate = Iso8601.toDate(misoString);
            }
            catch (Exception e)
            { Debug.dumpException(e); return null; }
        }
        // A copy is returned so callers cannot alter the cached Date.
        return new Date(mdate.getTime());
    }

    /**
     * Get ISO8601 Date format as a string.
     */
    public String
    getIso8601()
    {
        return misoString;
    }

    public void
    print()
    {
       // mdate prints null when the value was built from a string and getDate has not yet run.
       System.out.println("Date(" + misoString + "): " +
                             mdate);
    }

    /**
     * Get this value as a cms_attribute_value holding its
     * ISO8601 string representation.
     */
    public cms_attribute_value
    toCmsValue()
    {
        cms_attribute_value cms     = new cms_attribute_value();

        cms.type                    = new attr_value_type(7);
        cms.type__date_time_value   = new Buffer(misoString);

        return cms;
    }
}
