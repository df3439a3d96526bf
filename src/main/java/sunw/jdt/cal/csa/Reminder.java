/*
 * Holds one reminder's lead time, snooze time, snooze count and optional opaque data, set only at
 * construction and read back through getters; no setters exist.
 */
package sunw.jdt.cal.csa;

public class Reminder {
    int mleadTime;
    int msnoozeTime;
    int msnoozeCount;
    OpaqueData mdata;

    public Reminder(int leadTime) {
        mdata = null;
        mleadTime = leadTime;
    }

    /**
     * Stores data as given, so the caller and this reminder share the same OpaqueData object.
     */
    public Reminder(int leadTime, int snoozeTime, 
                    int snoozeCount, OpaqueData data) {
        mdata = null;
        mleadTime = leadTime;
        msnoozeTime = snoozeTime;
        msnoozeCount = snoozeCount;
        mdata = data;
    }

    /**
     * Snooze time and count stay 0 here; a non-null data argument is rewrapped in a new OpaqueData
     * built from its bytes.
     */
    public Reminder(int leadTime, OpaqueData data) {
        mdata = null;
        mleadTime = leadTime;
        if (data != null) {
            mdata = new OpaqueData(data.mbytes);
        }
    }

    /**
     * Takes every field from r, but the data, when present, goes into a new OpaqueData instead of
     * sharing r's object.
     */
    public Reminder(Reminder r) {
        mdata = null;
        mleadTime = r.mleadTime;
        msnoozeTime = r.msnoozeTime;
        msnoozeCount = r.msnoozeCount;
        if (r.mdata != null) {
            mdata = new OpaqueData(r.mdata.mbytes);
        }
    }

    public OpaqueData getData() {
        return mdata;
    }

    /**
     * Get the lead time for this reminder
     */
    public int getLeadTime() {
        return mleadTime;
    }

    public int getSnoozeCount() {
        return msnoozeCount;
    }

    public int getSnoozeTime() {
        return msnoozeTime;
    }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("mleadTime = " +mleadTime +"\n");
        ret.append("msnoozeTime = " +msnoozeTime +"\n");
        ret.append("msnoozeCount = " +msnoozeCount +"\n");
        ret.append("mdata = " +mdata +"\n");
        return ret.toString();
    }
}
