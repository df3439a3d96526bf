/*
 * Defines an attribute tied to an index in the entry attribute name table, and checks that any
 * value it holds has the type the table records for that index. An instance can be built from an
 * index, where an invalid index throws code 22. It can be built from a name, where the index is
 * resolved on the first type check. It can be built from a server record, where a conversion error
 * is printed and the value is left null. setValue and clone keep both the index and the type rule.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cms_attribute;

public class EntryAttribute extends Attribute {
    /**
     * Stays -1 when the name is not in the table, and Entry.setAttribute ignores such attributes.
     */
    int mindex = -1;

    public EntryAttribute(int nameIndex, AttributeValue value)
        throws CalendarException {
        
        super(EntryAttributeNames.getName(nameIndex));
        // getName yields null for an index the table does not know.
        if (mname == null) {
            throw new CalendarException(
                22,
                "the name index is not valid");
        }

        mindex = nameIndex;
        if (value != null)
            checkType(value.getType());
        mvalue = value;
    }

    public EntryAttribute(String name) {
        super(name);
    }

    public EntryAttribute(String name, AttributeValue value)
        throws CalendarException {
 
        super(name);
        if (value != null)  // allow a null (empty) value for some types
            checkType(value.getType());
        mvalue = value;
    }

    protected EntryAttribute(cms_attribute cms) {
        super(cms.name.name.val);
        mindex = EntryAttributeNames.getIndex(mname);
        try {
            // A conversion failure leaves mvalue null instead of passing the exception on.
            mvalue = toAttributeValue(cms.value);
        } catch (CalendarException e) {
            System.out.print("EntryAttribute(cms_attribute cms): " +
                e.toString());
        }
    }

    /**
     * Names that are not in the table skip the check, so any value type is accepted for them.
     */
    private void checkType(int atype) throws CalendarException {
        if (mindex < 0) {
            mindex = EntryAttributeNames.getIndex(mname);
        }

        if (mindex >= 0) {
            if (EntryAttributeNames.getType(mindex) != atype) {
                throw new CalendarException(
                    4,
                    "wrong attribute type");
            }
        }
    }

    /**
     * Get a clone
     */

    public Object clone() {
        // Deep-copies the value and carries the index over; if anything throws, the method returns
        // null.
        EntryAttribute copy = null;
        try {
            copy = new EntryAttribute(mname, (mvalue == null) ? null :
                (AttributeValue)(mvalue.clone()));
            copy.mindex = mindex;
        } catch (Exception e) {
        }
        return copy;
    }

    public static EntryAttribute[] fromCmsAttrs(cms_attribute[] cmsAttrs) {
        if (cmsAttrs == null)
            return null;
        // The result has the same length as the input, and null input elements leave null entries.
        EntryAttribute[] attrs = new EntryAttribute[cmsAttrs.length];
        for (int i = 0; i < cmsAttrs.length; i++) {
            if (cmsAttrs[i] != null)
                attrs[i] = new EntryAttribute(cmsAttrs[i]);
        }
        return attrs;
    }

    protected int getIndex() {
        return mindex;
    }

    public AttributeValue setValue(AttributeValue value) 
        throws CalendarException {

        // A null value clears the attribute without checks. Otherwise the value must match both
        // the current value's type and the type in the table, and the previous value is returned.
        if (value != null) {
            if (mvalue != null && (mvalue.getType() != value.getType())) {
                throw new CalendarException(
                    4,
                    "wrong attribute type");
            }
            checkType(value.getType());
        }
        AttributeValue old = mvalue;
        mvalue = value;
        return old;
    }
}
