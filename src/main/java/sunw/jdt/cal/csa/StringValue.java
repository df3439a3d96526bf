/*
 * Holds a string attribute either as a String or as raw bytes and converts between them lazily. A
 * value read from the wire keeps only the bytes until getString decodes and caches them;
 * toCmsValue encodes the current string afresh, using the charset from setEncoding if one was set,
 * else the platform default.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.ByteArray;
import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;

public class StringValue extends AttributeValue {

    byte[] buf = null;
    String encoding = null;
    String string = null;

    public StringValue(String value) {
        mtype = 16;
        string = value;
    }

    StringValue(cms_attribute_value cms) throws CalendarException {
        if (cms.type.value != 5) {
            throw new CalendarException(4, 
                                        "wrong type");
        }
        mtype = 16;
        // Only the raw bytes are kept; decoding waits until getString is called.
        buf = cms.type__bytearray_value.val;
    }

    public Object clone() {
        StringValue v = new StringValue(string);
        // The byte array is shared by reference with the clone, not copied.
        v.buf = buf;
        v.encoding = encoding;
        return v;
    }

    /**
     * returns  the string representation of this object.
     */
    public String getString() {
        // Once decoded the string is cached, so a later setEncoding does not change what this
        // returns.
        if (string == null) {
            if (encoding == null) {
                string = new String(buf);
            }
            else {
                try {
                    string = new String(buf, encoding);
                }
                catch (Exception e) {
                    string = new String(buf);
                }
            }
        }
        return string;
    }

    public void print() {
        System.out.println("String:" +getString());
    }

    /**
     * Calling toCmsValue will reset byte array of the object.  The 
     * platform default encoding is used if encoding is not set.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public cms_attribute_value toCmsValue() {
        if (encoding == null) {
            buf = getString().getBytes();
        }
        else {
            try {
                buf = getString().getBytes(encoding);
            }
            catch (Exception e) {
                buf = getString().getBytes(); // default
            }
        }
        cms_attribute_value cms = new cms_attribute_value();
        cms.type = new attr_value_type(5);
        cms.type__bytearray_value = new ByteArray(buf);
        return cms;
    }
}
