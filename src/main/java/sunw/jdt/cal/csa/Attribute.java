/*
 * Holds a named attribute with an optional value and converts it to and from the cms_attribute
 * wire structures. On the way in, toAttributes passes each array element to toAttribute, which
 * reads the name from cmsAttribute.name.name.val and lets toAttributeValue choose the value
 * subclass from the numeric type tag. On the way out, toCmsAttribute builds the wire form from the
 * name string and the value's own toCmsValue.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cms_attr_name;
import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

public class Attribute implements Cloneable
{
    protected String mname;
    protected AttributeValue mvalue;

    public Attribute(String name)
    {
        mname = name;
    }

    public Attribute(String name, AttributeValue value)
    {
        mname = name;
        mvalue = value;
    }

    /**
     * Deep copy: the value is cloned by its own clone, so changing the copy's value leaves this
     * attribute untouched; a null value stays null.
     */
    public Object clone()
    {
	Attribute v = new Attribute(mname, mvalue == null ? null :
				    (AttributeValue)mvalue.clone());
	return v;
    }

    public String getName()
    {
        return mname;
    }

    public AttributeValue getValue()
    {
        return mvalue;
    }

    public void print()
    {
        System.out.println(new StringBuffer("name = ").append(mname).toString());
        if (mvalue == null) {
            System.out.println("null value");
        }else
            mvalue.print();
    }

    /**
     * Swaps in the new value (null allowed) and returns the one it replaced, which callers use to
     * report the previous setting.
     */
    public AttributeValue setValue(AttributeValue value)
    throws CalendarException
    {
        AttributeValue old = mvalue;
	mvalue = value;
	return old;
    }

    protected static Attribute toAttribute(cms_attribute cmsAttribute)
        throws CalendarException
    {
        Attribute attr = new Attribute(cmsAttribute.name.name.val);
	attr.setValue(toAttributeValue(cmsAttribute.value));
	return attr;
    }

    protected static AttributeValue
        toAttributeValue(cms_attribute_value cmsValue)
        throws CalendarException
    {
        // A missing wire value gives a null value, leaving the attribute valueless instead of
        // failing.
        if (cmsValue == null)
	    return null;

	AttributeValue value = null;
	// Each case passes the whole wire value to the matching subclass constructor, which reads the
	// field that belongs to that tag.
	switch (cmsValue.type.value)
        {
            case 10:
                value = new AccessListValue(cmsValue);
                break;
            case 0:
                value = new BooleanValue(cmsValue);
                break;
	    case 12:
                value = new DateTimeListValue(cmsValue);
                break;
            case 7:
                value = new DateTimeValue(cmsValue);
                break;
            case 4:
                value = new Uint32Value(cmsValue);
                break;
            case 5:
                value = new StringValue(cmsValue);
                break;
            case 3:
                value = new Sint32Value(cmsValue);
                break;
            case 6:
                value = new UserValue(cmsValue);
                break;
	    case 13:
                value = new ReminderValue(cmsValue);
		break;
	    case 14:
                value = new OpaqueDataValue(cmsValue);
                break;
            // An unknown tag yields a null value, not an exception; the message is printed only
            // when Debug.on is set.
            default:
                if (Debug.on)
                    System.out.println(new StringBuffer(String.valueOf(cmsValue.type.value)).append(
                        " not supported yet").toString());
        }
	return value;
    }

    public static Attribute []toAttributes(cms_attribute cmsAttrs[])
    throws CalendarException
    {
        if(cmsAttrs == null){
	    return null;
	}
	Attribute []attrs = new Attribute[cmsAttrs.length];
	for (int i = 0; i < cmsAttrs.length; i++) {
            // Null input slots stay null in the result, so indexes still line up with the input
            // array.
            if (cmsAttrs[i] != null)
                attrs[i] = toAttribute(cmsAttrs[i]);
        }
	return attrs;
    }

    public cms_attribute toCmsAttribute()
    {
	cms_attribute cmsAttr = new cms_attribute();
	cmsAttr.name = new cms_attr_name();
	// The attribute is sent by its name alone, with the number field left at 0.
	cmsAttr.name.num = 0;
	cmsAttr.name.name = new Buffer(mname);
	// With no value, cmsAttr.value is left unset.
	if (mvalue != null)
	    cmsAttr.value = mvalue.toCmsValue();
	return cmsAttr;
    }
}
