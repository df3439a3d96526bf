/*
 * Wraps a calendar user attribute as a plain String, read from a wire value tagged 6 and written
 * back under that tag as a Buffer; unlike StringValue, no byte decoding or charset choice happens
 * here.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;

/**
 * It is treated pretty much same as StringValue.
 */
public class UserValue extends AttributeValue {

    String mvalue;

    public UserValue(String value) {
        mtype = 17;
        mvalue = value;
    }

    public UserValue(cms_attribute_value cms) throws CalendarException {
        // Any other tag fails with error code 4; the local type is always 17.
        if (cms.type.value != 6) {
            throw new CalendarException(4, 
                                        "wrong type");
        }
        mtype = 17;
        mvalue = cms.type__calendar_user_value.val;
    }

    public Object clone() {
        UserValue v = new UserValue(mvalue);
        return v;
    }

    public String getString() {
        return mvalue;
    }

    public void print() {
        System.out.println("User:" +mvalue);
    }

    public cms_attribute_value toCmsValue() {
        cms_attribute_value cms = new cms_attribute_value();
        cms.type = new attr_value_type(6);
        cms.type__calendar_user_value = new Buffer(mvalue);
        return cms;
    }
}
