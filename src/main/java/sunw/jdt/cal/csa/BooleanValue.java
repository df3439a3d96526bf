/*
 * Wraps a boolean as an attribute value with internal type code 11, read from and written to wire
 * values that carry tag 0 and hold the flag as a number.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;

public class BooleanValue extends AttributeValue
{
    boolean mvalue;

    public BooleanValue(cms_attribute_value cmsValue)
        throws CalendarException
    {
        // Rejects any wire value whose tag is not 0.
        if (cmsValue.type.value != 0)
            throw new CalendarException(4,
                                        "wrong type");
	mtype = 11;
        // Any positive number counts as true, so 2 reads as true and 0 as false.
        mvalue = cmsValue.type__boolean_value.data > 0;
    }

    public BooleanValue(boolean value)
    {
        mtype = 11;
        mvalue = value;
    }

    public Object clone()
    {
	BooleanValue v = new BooleanValue(mvalue);
	return v;
    }

    public boolean getBoolean()
    {
        return mvalue;
    }

    public void print()
    {
        System.out.println(new StringBuffer("Boolean: ").append(String.valueOf(mvalue)).toString());
    }

    public cms_attribute_value toCmsValue()
    {
        cms_attribute_value cmsValue = new cms_attribute_value();
        cmsValue.type = new attr_value_type(0);

        // Always writes 1 or 0, so a round trip turns any positive input into 1.
        if (mvalue)
            cmsValue.type__boolean_value = new uint32((long)1);
        else
            cmsValue.type__boolean_value = new uint32((long)0);

        return cmsValue;
    }
}
