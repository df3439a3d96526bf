/*
 * Holds one calendar entry as a fixed array of 37 attribute slots, where slot i holds the
 * attribute whose index is i, plus change flags that are created on first use. Entries read from a
 * server record also keep the record's key id and time and the calendar they came from. The public
 * setters mark slots as changed, and getCmsAttrsForUpdate sends only slots that are both changed
 * and allowed by the version's update table. Before an insert or update list is built, the repeat
 * attributes are translated for the server version. Version 4 and later get a recurrence rule
 * string in slot 17. Earlier versions get scaled repeat times, with the original value kept in mrt
 * and put back by unfixV3RepeatTimes once the list is built.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_entry;
import sunw.jdt.cal.util.Debug;

public class Entry {
    // entry-center context information
    Calendar            mcal;
    /**
     * Key id and time copied from the server record; they stay 0 for entries built any other way.
     */
    int                 mid;
    int                 mtime;

    /**
     * A null slot means the attribute is absent.
     */
    EntryAttribute[]    mattrs;
    /**
     * Null until the first setChanged call, and then the same length as mattrs; null means nothing
     * is waiting to be updated.
     */
    boolean[]            changed;
    /**
     * Non-null only while slot 30 holds a translated repeat count; it holds the original count
     * that unfixV3RepeatTimes puts back.
     */
    Uint32Value         mrt = null; 
    String      charset = null;

    /**
     * Leaves changed null, so a new entry reports nothing to update until a setter marks a slot.
     */
    public Entry() {
        super();
        mattrs = new EntryAttribute[37];
    }

    /**
     * The attributes are placed first through the array constructor, which does not mark them
     * changed, so an entry just read from the server has nothing to update.
     */
    Entry(Calendar cal, cms_entry cmsEntry) {
        this(EntryAttribute.fromCmsAttrs(cmsEntry.attrs));
        mid = cmsEntry.key.id.data;
        mtime = cmsEntry.key.time.data;
        mcal = cal;
        // the entry's own language attribute wins over the calendar locale
        if (mattrs[35] != null) {
            charset =
                ((StringValue)mattrs[35].getValue()).getString();
        } else {
            charset = mcal.mcalLocale;
        }
        String encoding = null;
        if (charset != null) {
            encoding = LocaleXlateTable.getEncoding(charset,true);
        }
        // When the locale table yields an encoding, it is applied to the string value in slot 25
        // so that its text is read with that encoding.
        if (encoding != null)
            ((StringValue)mattrs[25].
                getValue()).setEncoding(encoding);
    }

    /**
     * Each attribute is deep-cloned. Change flags, key, calendar and charset are not copied, so
     * the copy starts with nothing marked changed.
     */
    public Entry(Entry other) {
        this();
        for (int i = 0; i < other.mattrs.length; i++)
            if (other.mattrs[i] != null)
                mattrs[i] = (EntryAttribute)other.mattrs[i].clone();
    }

    Entry(EntryAttribute[] attrs) {
        this();
        if (attrs == null)
            return;
        // Each attribute goes to the slot named by its own index, not to position i, and
        // attributes with a negative index are dropped by setAttribute.
        for (int i = 0; i < attrs.length; i++) {
            setAttribute(attrs[i], false); // don't call setChanged()
        }
    }

    /**
     * Reached only from the update path after changed has been checked for null.
     */
    void fixAttrsForV3() throws CalendarException {
        // a changed start time also marks the end time as changed
        if (changed[22]) 
            changed[7] = true;

        // if repeat related attribute are changed
        if (changed[30] || 
            changed[31])
            fixV3RepeatTimes();
    }

    void fixAttrsForV4() throws CalendarException {
        // mark the reccurence rule attribute as changed if any of its 
        // parts are changed
        if (changed[29] ||
            changed[30] ||
            changed[31] ||
            changed[32]) {
                // Rebuilding slot 17 may create it, so the presence check runs after the rebuild.
                setRecurrenceRule();
                if (mattrs[17] != null) {
                    setChanged(17);
                }
        }
    }

    /**
     * Example: with repeat type 8, interval 2 and times 5, slot 30 becomes 10 and mrt keeps 5.
     * With times 0, slot 30 becomes 999999999. For other types slot 30 is left unchanged and mrt
     * is cleared.
     */
    void fixV3RepeatTimes() throws CalendarException {
        // update the repeat times according to V3 behavior:
        // if custom daily|weekly|monthly, times = interval * times
        // otherwise, times = times
        if (mattrs[30] == null) {
            return;
        }
        Uint32Value rt = (Uint32Value)mattrs[30].getValue();
        if (rt.getLong() == 0) { // 0 indicates repeat forever
            mrt = rt;
            mattrs[30].setValue(
                new Uint32Value(999999999L));
        } else {
            int type = ((Sint32Value)mattrs[29].getValue()).getInt();
            if ((type == 7) ||
                (type == 8) ||
                (type == 9)) {
                mrt = rt;
                int interval = (int)((Uint32Value)mattrs[31].
                    getValue()).getLong();
                int count = (int)rt.getLong();
                mattrs[30].setValue(
                    new Uint32Value(interval * count));
            } else {
                mrt = null;
            }
        }
    }

    /**
     * Returns null both for an index outside 0..36 and for an empty slot.
     */
    public EntryAttribute getAttribute(int nameIndex) {
        if (nameIndex < 0 || nameIndex >= 37) {
            System.out.println("can't get attribute for index " + nameIndex);
            return null;
        }
        return mattrs[nameIndex];
    }

    public EntryAttribute getAttribute(String name) {
        int index;
        // A negative index means the name is not in the attribute name table.
        if ((index = EntryAttributeNames.getIndex(name)) >= 0)
            return mattrs[index];
        else {
            System.out.println("can't get index for " + name);
            return null;
        }
    }

    public AttributeValue getAttributeValue(int nameIndex) {
        EntryAttribute attr = getAttribute(nameIndex);
        // Null when the index or name is unknown or the slot is empty.
        return ((attr != null) ? attr.getValue() : null);
    }

    public AttributeValue getAttributeValue(String name) {
        EntryAttribute attr = getAttribute(name);
        return ((attr != null) ? attr.getValue() : null);
    }

    protected String getCharset() {
    	return charset;
    }

    /**
     * Uses the version's insert table instead of the change flags, so every present attribute that
     * the table allows is sent, changed or not.
     */
    cms_attribute[] getCmsAttrsForInsert(int version)
        throws CalendarException {

        boolean insert;

        // translate the repeat attributes for the server version
        if (version >= 4) {
            setRecurrenceRule();
        } else {
            fixV3RepeatTimes();
        }

        Vector va = new Vector(10);

        for (int i = 0; i < mattrs.length; i++) {
            if (version >=4)
                insert = EntryAttributeNames.v4new[i];
            else 
                insert = EntryAttributeNames.v3new[i];

            if (insert && (mattrs[i] != null)) {
                va.addElement(mattrs[i].toCmsAttribute());
            }
        }

        // Puts back the repeat count that fixV3RepeatTimes replaced, so the entry keeps its own
        // value after the list is built.
        unfixV3RepeatTimes();

        int size = va.size();
        if (size > 0) {
            cms_attribute[] cms = new cms_attribute[size];
            va.copyInto(cms);
            return cms;
        } else {
            if (Debug.on)
                System.out.println("getCmsAttrsForInsert: no attrs");
            // Callers get null rather than an empty array when there is nothing to send.
            return null;
        }
    }

    /**
     * Synchronized together with setChanged, since both read or write the changed array.
     */
    synchronized cms_attribute[] getCmsAttrsForUpdate(
        int version, Scope scope) throws CalendarException {

        boolean update;

        if (changed == null) // nothing to be updated
            return null;

        if (version >= 4) {
            fixAttrsForV4();
        } else {
            fixAttrsForV3();
        }

        // if there are only singal CM caledar objects selected, and
        // repeat type/times/interval/week are not changed, also set
        // the repeat attribute to non-recurring because otherwise
        // the whole series would be updated.
        // UnsetRepeatType later for V3 only.

        Vector va = new Vector(10);

        for (int i = 0; i < mattrs.length; i++) {
            if (version >= 4)
                update = EntryAttributeNames.v4update[i];
            else
                update = EntryAttributeNames.v3update[i];
            if (changed[i] && update) {
                va.addElement(mattrs[i].toCmsAttribute());
            }
        }

        // for V3, always send the start time and, if present, the end time
        if (version < 4) { 
            // Slot 22 is read without a null check, so version 3 updates need a start time to be
            // present.
            va.addElement(mattrs[22].toCmsAttribute());
            if (mattrs[7] != null)
                va.addElement(mattrs[7].toCmsAttribute());

            // The non-recurring attribute is built on the fly and never stored in mattrs, so the
            // entry's own repeat type is left as it was.
            if (scope.mvalue == 1 &&
                changed[29] != true &&
                changed[30] != true &&
                changed[31] != true &&
                changed[32] != true)
                va.addElement(new EntryAttribute (
                    29,
                    new Sint32Value (
                        0)).toCmsAttribute());
        }

        // The change flags are not cleared here, so calling this again sends the same slots.
        unfixV3RepeatTimes();

        int size = va.size();
        if (size > 0) {
            cms_attribute[] cms = new cms_attribute[size];
            va.copyInto(cms);
            return cms;
        } else {
            if (Debug.on)
                System.out.println("no attrs changed");
            return null;
        }
    }

    /**
     * Gives the two-letter day codes used in rule strings, or null for any other day value.
     */
    private String getWeekDay(java.util.Calendar cal) {
        switch (cal.get(java.util.Calendar.DAY_OF_WEEK)) {
        case java.util.Calendar.SUNDAY:
            return "SU";
        case java.util.Calendar.MONDAY:
            return "MO";
        case java.util.Calendar.TUESDAY:
            return "TU";
        case java.util.Calendar.WEDNESDAY:
            return "WE";
        case java.util.Calendar.THURSDAY:
            return "TH";
        case java.util.Calendar.FRIDAY:
            return "FR";
        case java.util.Calendar.SATURDAY:
            return "SA";
        default:
            return null;
        }
    }

    public void print() {
        System.out.println("Entry information:");
        for (int i = 0; i < mattrs.length; i++) {
            if (mattrs[i] != null) {
                System.out.println("index " + i + ":");
                mattrs[i].print();
            }
        }
    }
    
    /**
     * The public path always marks the slot changed.
     */
    public EntryAttribute setAttribute(EntryAttribute attr) {
        return setAttribute(attr, true);
    }

    /**
     * The slot comes from the attribute's own index. A negative index leaves the entry untouched
     * and returns null. Otherwise the previous occupant is returned.
     */
    EntryAttribute setAttribute(EntryAttribute attr, boolean update) {
        EntryAttribute old;
        int index = attr.getIndex();
        if (index < 0) {
            return null;
        } else {
            if (update) {
                setChanged(index);
            }
            old = mattrs[index];
            mattrs[index] = attr;
            return old;
        }
    }

    /**
     * An index outside 0..36 returns null without marking anything. The slot is marked changed
     * before the type check in EntryAttribute, so a call that throws still leaves the flag set.
     */
    public AttributeValue setAttributeValue(int nameIndex, AttributeValue value)
        throws CalendarException {

        AttributeValue old = null;

        if (nameIndex < 0 || nameIndex >= 37) {
            return null;
        } else {
            setChanged(nameIndex);
            if (mattrs[nameIndex] == null) {
                mattrs[nameIndex] = new EntryAttribute(nameIndex, value);
            } else {
                old = mattrs[nameIndex].setValue(value);
            }
            // Null when the slot was empty before.
            return old;
        }
    }

    synchronized void setChanged(int index) {
        // Created lazily with one flag per attribute slot.
        if (changed == null)
            changed = new boolean[mattrs.length];
        changed[index] = true;
        if (Debug.on)
            System.out.println(
                "Entry.setChanged() called for index " + index);
    }

    protected void setCharset(String charset) {
    	this.charset = charset;
    }

    /**
     * Example: type 8, interval 2, times 5 and a nonzero end date give "W2 #5 " followed by the
     * ISO end date. Type 4 with slot 32 equal to -1 and a start date on a Friday gives "MP1 1- FR
     * #3" when times is 3. Any type outside 0..12 throws error 23.
     */
    private void setRecurrenceRule() throws CalendarException {
        int type = ((Sint32Value)mattrs[29].getValue()).getInt();
        if (type == 0) { // not repeating: clear the rule
            // Only the value is cleared; the attribute object stays in slot 17.
            if (mattrs[17] != null)
                mattrs[17].setValue(null);
            return;
        }
        int times = (int)((Uint32Value)mattrs[30].
                getValue()).getLong();
        StringBuffer sb = new StringBuffer(20);
        switch (type) {
            case 1:
                sb.append("D1");
                break;
            case 2:
                sb.append("W1");
                break;
            case 3:
                sb.append("W2");
                break;
            case 4:
                java.util.Calendar cal = java.util.Calendar.getInstance();
                Date sdate = ((DateTimeValue)mattrs[22].getValue()).getDate();
                cal.setTime(sdate);
                sb.append("MP1");
                if (mattrs[32] != null &&
                    ((Sint32Value)mattrs[32].
                        getValue()).getInt() == -1) {
                    sb.append(" 1- ").append(getWeekDay(cal));
                }
                break;
            case 5:
                sb.append("MD1");
                break;
            case 6:
                sb.append("YM1");
                break;
            case 7:
                sb.append("D");
                break;
            case 8:
                sb.append ("W");
                break;
            case 9:
                sb.append("MD");
                break;
            case 10:
                sb.append("W1").append(" ").append("MO").append(" ").
                    append("TU").append(" ").append("WE").append(" ").
                    append("TH").append(" ").append("FR");
                break;
            case 11:
                sb.append("W1").append(" ").append("MO").append(" ").
                    append("WE").append(" ").append("FR");
                break;
            case 12:
                sb.append("W1").append(" ").append("TU").append(" ").
                    append("TH");
                break;
            default:
                throw new CalendarException(
                    23,
                    "repeat type not support");
        }

        // custom rules carry their interval right after the frequency
        if (type == 7 ||
            type == 8 ||
            type == 9)
            sb.append(((Uint32Value)mattrs[31].getValue()).getLong());

        sb.append(" ").append("#").append(times);
        EntryAttribute endAttr = mattrs[33];
        if (endAttr != null) {
            Date enddate = ((DateTimeValue)endAttr.getValue()).getDate();
            // An end date at time 0 means no end, so no date is appended.
            if (enddate.getTime() != 0) { // not forever, append enddate
                sb.append(" ").append(Iso8601.toIsoDate(enddate));
            }
        }

        if (Debug.on)
            System.out.println(sb.toString());

        // Replaces whatever attribute object slot 17 held before.
        mattrs[17] = 
            new EntryAttribute(
                17, 
                new StringValue(sb.toString()));
    }

    /**
     * Clearing mrt afterwards makes a second call do nothing.
     */
    void unfixV3RepeatTimes() throws CalendarException {
        if (mrt != null) {
            mattrs[30].setValue(mrt);
            mrt = null;
        }
    }
}
