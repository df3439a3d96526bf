/*
 * Converts a reminder attribute between the wire form cms_attribute_value and a Reminder. The wire
 * constructor turns ISO 8601 duration strings into ints through Iso8601 and maps empty parts to 0
 * or null, while toCmsValue formats the ints back and fills every field, using an empty byte array
 * when there is no data.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_opaque_data;
import sunw.jdt.cal.cmsd5.cms_reminder;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

public class ReminderValue extends AttributeValue {

    Reminder mvalue;
    
    /**
     * Rejects any wire value whose tag is not 13 with error code 4, before any reminder field is
     * read.
     */
    public ReminderValue(cms_attribute_value cms) throws CalendarException {
        if (cms.type.value != 13) {
            throw new CalendarException(4, 
                                        "wrong type");
        }
        int leadTime =
            Iso8601.toDuration(cms.type__reminder_value.lead_time.val);
        int snoozeTime;
        // A null or empty snooze string means no snooze, so 0 is used instead of parsing.
        if (cms.type__reminder_value.snooze_time.val == null ||
            cms.type__reminder_value.snooze_time.val.length() <= 0) {
            snoozeTime = 0;
        }
        else {
            snoozeTime =
                Iso8601.toDuration(cms.type__reminder_value.snooze_time.val);
        }
        int snoozeCount = 
            (int) cms.type__reminder_value.repeat_count.data;
        OpaqueData data;
        // A null holder, null array or zero-length array all become null data, so a reminder
        // written out with an empty array reads back with getData() returning null.
        if (cms.type__reminder_value.reminder_data == null 
            || cms.type__reminder_value.reminder_data.data == null
            || cms.type__reminder_value.reminder_data.data.length <= 0) {
            
            data = null;
        }
        else {
            data = new OpaqueData(cms.type__reminder_value.reminder_data.data);
        }
        mvalue = new Reminder(leadTime, snoozeTime, snoozeCount, data);
        mtype = 24;
    }
    
    public ReminderValue(Reminder value) {
        mtype = 24;
        mvalue = value;
    }

    /**
     * Goes through the Reminder copy constructor, so the clone does not share its Reminder object
     * with this value.
     */
    public Object clone() {
        ReminderValue v = new ReminderValue(new Reminder(mvalue));
        return v;
    }
    
    public Reminder getReminder() {
        return mvalue;
    }

    public void print() {
        System.out.print("Reminder:lead=" +mvalue.getLeadTime()
                         +", snooze=" +mvalue.getSnoozeTime()
                         +", count=" +mvalue.getSnoozeCount()
                         +", data=");
        // With no data nothing follows "data=", and no newline is printed either way.
        if (mvalue.getData() != null) {
            mvalue.getData().print();
        }
    }

    public cms_attribute_value toCmsValue() {
        cms_reminder r = new cms_reminder();
        r.lead_time = new Buffer(Iso8601.toIsoDuration(mvalue.getLeadTime()));
        r.snooze_time = 
            new Buffer(Iso8601.toIsoDuration(mvalue.getSnoozeTime()));
        r.repeat_count = new uint32(mvalue.getSnoozeCount());
        r.reminder_data = new cms_opaque_data();
        if (mvalue.getData() != null) {
            r.reminder_data.data = mvalue.getData().getBytes();
        }
        else {
            // Missing data is sent as a zero-length array rather than null.
            r.reminder_data.data = new byte[0];
        }
        
        cms_attribute_value cms = new cms_attribute_value();
        cms.type = new attr_value_type(13);
        cms.type__reminder_value = r;

        return cms;
    }
}
