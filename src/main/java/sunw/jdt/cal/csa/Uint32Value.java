/*
 * Wraps an unsigned 32-bit attribute held in a long, read from a wire value tagged 4 and written
 * back under that tag by toCmsValue; the local type is always 15.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;

public class Uint32Value extends AttributeValue {

    long mvalue;

    public Uint32Value(long value) {
        mtype = 15;
        mvalue = value;
    }

    public Uint32Value(cms_attribute_value cms) throws CalendarException {
        // Any other tag fails with error code 4.
        if (cms.type.value != 4) {
            throw new CalendarException(4, 
                                        "wrong type");
        }
        mtype = 15;
        mvalue = cms.type__uint32_value.data;
    }

    public Object clone() {
        Uint32Value v = new Uint32Value(mvalue);
        return v;
    }

    public long getLong() {
        return mvalue;
    }

    public void print() {
        System.out.println("Uint32:" +mvalue);
    }

    public cms_attribute_value toCmsValue() {
        cms_attribute_value cms = new cms_attribute_value();
        cms.type = new attr_value_type(4);
        // The long goes to the uint32 wrapper unchanged; no range check happens here.
        cms.type__uint32_value = new uint32(mvalue);
        return cms;
    }
}
