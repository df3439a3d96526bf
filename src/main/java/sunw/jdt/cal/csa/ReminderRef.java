package sunw.jdt.cal.csa;

import java.util.Date;

public class ReminderRef {
    Appointment mappt;
    Date mruntime;

    /**
     * tick is milliseconds since the epoch. The appointment stays null until setAppointment is
     * called.
     */
    ReminderRef(long tick) {
        mruntime = new Date(tick);
    }

    /**
     * Return the appointment for this reminder
     */
    public Appointment getAppointment() {
        return mappt;
    }

    /**
     * Get the time at which the reminder will get launched
     */
    public Date getRunTime() {
        // Returns a new Date so callers cannot change the stored run time.
        return new Date(mruntime.getTime());
    }

    void setAppointment(Appointment appt) {
        mappt = appt;
    }

}
