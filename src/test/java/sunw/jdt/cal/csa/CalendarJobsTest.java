/*
 * Runs Calendar's open, insert, lookup, update and delete calls against a CalendarServer started
 * once for the class. startServer first probes the portmapper port and skips every test when
 * nothing answers there. Each test opens its own calendar name with create set, so tests share the
 * server but not data, and their order does not matter. check inserts one repeating appointment,
 * then compares the Repeat read back and the instance start dates the server returns.
 */
package sunw.jdt.cal.csa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import cmsd.CalendarServer;

/**
 * The calendar jobs of CalendarSync through Calendar, over ONC RPC to the stand-in
 * rpc.cmsd (in this JVM, registered with rpcbind for UDP and TCP).
 */
public class CalendarJobsTest {
    /**
     * This is the local user name, used to build AuthUser when opening existing calendars.
     */
    static final String USER = System.getProperty("user.name");
    static CalendarServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The socket only checks that something accepts on port 111, and it is closed at once.
        try (Socket s = new Socket("localhost", 111)) {
        } catch (IOException e) {
            // The tests are then marked skipped rather than failed.
            Assume.assumeNoException("no portmapper (rpcbind) on localhost:111", e);
        }
        server = new CalendarServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() throws IOException {
        // server stays null when the assumption skipped startup.
        if (server != null)
            server.stop();
    }

    /**
     * GregorianCalendar months start at 0, so at(0, 5, 9) is day 5 of the first month at 09:00
     * local time, in a fixed year.
     */
    static Date at(int month, int day, int hour) {
        return new GregorianCalendar(2026, month, day, hour, 0).getTime();
    }

    @Test
    public void openCreatesCalendarAndReportsMissingOne() throws Exception {
        Calendar cal = new Calendar("olive", "localhost", true);
        assertTrue(cal.justCreated());
        assertTrue(cal.canWrite());
        assertTrue(cal.getDataVersion() >= 4);        // CalendarSync gives up below 4
        // Opening the same name again without create finds it, so justCreated is false.
        assertFalse(new Calendar("olive", "localhost", new AuthUser(USER)).justCreated());
        try {
            new Calendar("nobody", "localhost", new AuthUser(USER));
            fail();
        } catch (CalendarException e) {
            assertEquals(1, e.getErrorCode());        // calendar does not exist
        }
    }

    @Test
    public void insertLookupUpdateDelete() throws Exception {
        Calendar cal = new Calendar("ivan", "localhost", true);
        Appointment one = new Appointment(at(0, 5, 9), at(0, 5, 10));
        one.setSummary("dentist");
        one = cal.insertAppt(one);
        Appointment weekly = new Appointment(at(0, 6, 10));
        weekly.setSummary("meeting");
        // From at(0, 6, 10), the asserted dates show instances 7 days apart: days 6, 13, 20 and
        // 27, then one in the second month. The exception date removes day 20.
        weekly.setRepeat(new Repeat(2, 5));
        weekly.setExceptionDates(new Date[] { at(0, 20, 10) });
        weekly = cal.insertAppt(weekly);

        Appointment[] r = cal.lookupAppointments(at(0, 1, 0), at(1, 28, 0));
        // Sorted by start, the dentist comes first, then meetings on days 6, 13 and 27 and the one
        // in the second month. So index 3 is day 27 and index 4 belongs to the weekly series.
        assertEquals(5, r.length);                    // dentist and 4 of 5 meetings
        assertEquals(at(0, 5, 9), r[0].getStartDate());
        assertEquals(at(0, 27, 10), r[3].getStartDate());
        assertEquals(weekly.getIdentifier(), r[4].getIdentifier());
        // Lookup by identifier gives the series with its first start date, not an instance.
        Appointment w = cal.lookupApptById(weekly.getIdentifier());
        assertEquals("meeting", w.getSummary());
        assertEquals(at(0, 6, 10), w.getStartDate());
        assertEquals(2, w.getRepeat().getType());

        one.setSummary("dentist, moved");
        one.setStartAndEndDate(at(0, 7, 11), at(0, 7, 12));
        // updateAppt keeps the identifier, so the same id finds the changed entry.
        cal.updateAppt(one);
        Appointment u = cal.lookupApptById(one.getIdentifier());
        assertEquals("dentist, moved", u.getSummary());
        assertEquals(at(0, 7, 12), u.getEndDate());

        cal.deleteAppt(u);
        // After the delete, lookup returns null rather than throwing; a second delete throws.
        assertNull(cal.lookupApptById(one.getIdentifier()));
        try {
            cal.deleteAppt(u);
            fail();
        } catch (CalendarException e) {
            assertEquals(19, e.getErrorCode());       // no such entry
        }
    }

    /** Repeat -> recurrence rule on the wire -> repeat attributes and instances from the server. */
    @Test
    public void recurrenceRules() throws Exception {
        Calendar cal = new Calendar("rita", "localhost", true);
        Repeat lastFriday = new Repeat(4, 3);
        lastFriday.setLastWeek(true);
        Repeat every3Days = new Repeat(7, 4);
        every3Days.setFrequency(3);
        Repeat fortnightly = new Repeat(3, 0);
        fortnightly.setFrequency(2);
        // With lastWeek set and 3 times, the instances fall on days 30, 27 and 27 of the first
        // three months.
        check(cal, lastFriday, at(5, 1, 0), at(0, 30, 9), at(1, 27, 9), at(2, 27, 9));
        // Frequency 3 with 4 times gives days 1, 4, 7 and 10 of the first month.
        check(cal, every3Days, at(5, 1, 0), at(0, 1, 8), at(0, 4, 8), at(0, 7, 8), at(0, 10, 8));
        check(cal, new Repeat(10, 3), at(5, 1, 0), at(0, 2, 7), at(0, 5, 7), at(0, 6, 7));   // Mon-Fri from a Friday
        check(cal, new Repeat(5, 3), at(5, 1, 0), at(0, 31, 6), at(2, 31, 6), at(4, 31, 6)); // 31st: months without one skipped
        check(cal, fortnightly, at(1, 1, 0), at(0, 6, 5), at(0, 20, 5));                    // forever
    }

    /**
     * instances[0] is both the appointment's start and the lookup's lower bound. instances must
     * list every start date expected before until, in order.
     */
    static void check(Calendar cal, Repeat rep, Date until, Date... instances) throws CalendarException {
        Appointment a = new Appointment(instances[0]);
        a.setSummary("repeating");
        a.setRepeat(rep);
        int id = cal.insertAppt(a).getIdentifier();
        Repeat back = cal.lookupApptById(id).getRepeat();
        assertEquals(rep.getType(), back.getType());
        assertEquals(rep.getTimes(), back.getTimes());
        assertEquals(rep.getFrequency(), back.getFrequency());
        assertEquals(rep.lastWeek(), back.lastWeek());
        List<Date> got = new ArrayList<Date>();
        // Filtering by id leaves out the other series that earlier check calls put in the same
        // calendar.
        for (Appointment x : cal.lookupAppointments(instances[0], until))
            if (x.getIdentifier() == id)
                got.add(x.getStartDate());
        assertEquals(Arrays.asList(instances), got);
    }
}
