/*
 * Holds an ordered list of date-time values as an attribute value and converts between an array of
 * DateTimeValue and the linked cms_date_time_entry list used by cmsd5. Both constructors store an
 * empty list as null, and each accessor then returns null rather than an empty array or vector.
 * toCmsValue rebuilds the linked list in the same order it was read.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_date_time_entry;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

public class DateTimeListValue
    extends AttributeValue
{
    /**
     * Null when the list is empty; otherwise holds at least one element.
     */
    DateTimeValue[] mvalue  = null;

    public DateTimeListValue(cms_attribute_value cms)
        throws CalendarException
    {
        // Only type 12, the same tag toCmsValue writes, is accepted; anything else raises
        // CalendarException code 4.
        if (cms.type.value != 12)
        {
            throw new CalendarException(4, "wrong type");
        }
        mtype   = 23;

        Vector  v = new Vector();
        // Follows next until null, keeping the wire order; each entry's string is stored without
        // being parsed.
        for (cms_date_time_entry entry = cms.type__date_time_list_value;
            entry != null;
            entry = entry.next)
        {
            DateTimeValue   item =
                new DateTimeValue(entry.date_time.val);
            v.addElement(item);
        }
        if (v.size() > 0)
        {
            mvalue = new DateTimeValue[v.size()];
            v.copyInto(mvalue);
        }
        else
            mvalue    = null;
    }

    public DateTimeListValue(DateTimeValue[] dateTimeArray)
    {
        mtype   = 23;

        // an empty list is held as null
        int len = (dateTimeArray == null) ? 0 : dateTimeArray.length;
        if (len > 0)
        {
            mvalue = new DateTimeValue[len];
            // Only references are copied, so the DateTimeValue elements are shared with the
            // caller's array.
            System.arraycopy(dateTimeArray, 0, mvalue, 0, len);
        }
    }

    public Object clone()
    {
        try
        {
            // The copy gets a new array but shares the element objects with this one.
            DateTimeListValue v = new DateTimeListValue(mvalue);
            return (Object)v;
        }
        catch (Exception e)
        { Debug.dumpException(e); }
        return null;
    }

    public Date[] getDateList()
    {
        Date[]  dates = null;
        if (mvalue != null)
        {
            dates = new Date[mvalue.length];
            for (int i = 0; i < mvalue.length; i++)
            {
                // getDate returns null when an ISO string fails to parse, so entries here may be
                // null.
                dates[i] = mvalue[i].getDate();
            }
            return dates;
        }
        return dates;
    }

    public DateTimeValue[] getDateTimeEntries()
    {
        return mvalue;
    }

    public Vector getDateVector()
    {
        // Same conversion as getDateList, but into a Vector sized to the list.
        Vector  dates = null;
        if (mvalue != null)
        {
            dates = new Vector(mvalue.length);
            for (int i = 0; i < mvalue.length; i++)
            {
                dates.addElement(mvalue[i].getDate());
            }
            return dates;
        }
        return dates;
    }

    public void print()
    {
        System.out.print("DateTimeList: ");
        if (mvalue != null)
        {
            for (int i = 0; i < mvalue.length; i++)
            {
                System.out.print("\n" + mvalue[i].getIso8601());
            }
            System.out.println(" ");
        }
        else
            System.out.println("null");
    }

    public cms_attribute_value toCmsValue()
    {
        cms_attribute_value cms = new cms_attribute_value();
        cms.type =
            new attr_value_type(12);
        if (mvalue != null)
        {
            cms_date_time_entry entry   = null;
            cms_date_time_entry prev    = null;
            // Builds the list back to front so each new entry points to the one after it: for [A,
            // B, C], C is made first, then B to C, then A to B to C.
            for (int i = mvalue.length - 1; i >= 0; i--)
            {
                entry               = new cms_date_time_entry();
                entry.date_time     = new Buffer(mvalue[i].getIso8601());
                entry.next          = prev;
                prev                = entry;
            }
            // After the loop, entry is the node for the first element, the head of the list.
            cms.type__date_time_list_value = entry;
        }
        else
        {
            cms.type__date_time_list_value = null;
        }
        return cms;
    }
}
