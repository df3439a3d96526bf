/*
 * Checks CalendarSync's building blocks without a handheld. It covers the byte layout of a Date
 * Book record and of a data.cbk entry, and how CalendarSyncWriter turns handheld repeat rules into
 * calendar Repeat values and back through a calendar server started inside one test. It also
 * checks how CalendarSyncRecMgr keeps or drops records by the sync window. Dates are built with at
 * from fixed calendar days, so the expected bytes and repeat counts do not depend on the day the
 * test runs.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

import cmsd.CalendarServer;
import palm.conduit.SyncProperties;
import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.csa.Repeat;

/**
 * The rules CalendarSync's jobs rest on: the Date Book record layout, the
 * repeat rules from handheld to calendar and back, the window decision.
 */
public class CalendarSyncRulesTest {

    static File home;

    static {
        // These are set in the static initializer, before any test creates CalendarSyncProperties.
        Locale.setDefault(Locale.US);
        try {
            home = Files.createTempDirectory("calrules").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("user.home", home.getPath());
    }

    static Date at(int year, int month, int day, int hour, int minute) {
        // Months are written from 1 and passed as month - 1, since GregorianCalendar counts from
        // 0. For example, at(2026, 12, 15, 10, 30) is 15 December 2026 at 10:30 local time.
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
    }

    static byte[] bytes(CalendarSyncRecord r) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        r.writeData(new DataOutputStream(b));
        return b.toByteArray();
    }

    static CalendarSyncRecord read(byte[] data) throws IOException {
        CalendarSyncRecord r = new CalendarSyncRecord();
        r.readData(new DataInputStream(new ByteArrayInputStream(data)));
        return r;
    }

    @Test
    public void datebookRecordLayout() throws Exception {
        CalendarSyncRecord r = new CalendarSyncRecord();
        r.setStartDate(at(2026, 12, 15, 10, 30));               // a Tuesday
        r.setEndDate(at(2026, 12, 15, 11, 0));
        r.setAlarmAdvanceTime(10);
        r.setAlarmAdvanceUnit(CalendarSyncRecord.ALARM_UNIT_MINUTES);
        r.setRepeatType(CalendarSyncRecord.REPEAT_TYPE_WEEKLY);
        r.setRepeatOn(new int[] { CalendarSyncRecord.DAY_TUESDAY });
        r.setRepeatEndDate(at(2027, 1, 12, 0, 0));
        r.addDateException(at(2026, 12, 22, 0, 0));
        r.setDescription("Meet");
        r.setNote("Note");
        // The date word packs 2026-1904 = 122, month 12 and day 15 as 1111010 1100 01111, which is
        // 0xF5 0x8F. The repeat end 2027-01-12 gives 1111011 0001 01100 = 0xF6 0x2C the same way.
        // The frequency byte is 1 although setRepeatFrequency was never called. Exceptions are a
        // two-byte count followed by one date word each, and the description and note each end
        // with a 0 byte.
        byte[] data = {
            10, 30, 11, 0,                                      // start, end: hour, minute
            (byte) 0xF5, (byte) 0x8F,                           // date: year-1904 (7 bits), month (4), day (5)
            0x7C, 0,                                            // flags: alarm, repeat, note, exceptions, description
            10, 0,                                              // alarm 10 minutes before
            2, 0, (byte) 0xF6, 0x2C, 1, 4, 0, 0,                // weekly, until 2027-01-12, every week, on Tuesday
            0, 1, (byte) 0xF5, (byte) 0x96,                     // one exception: 2026-12-22
            'M', 'e', 'e', 't', 0, 'N', 'o', 't', 'e', 0 };
        assertArrayEquals(data, bytes(r));

        CalendarSyncRecord back = read(data);
        assertEquals(r.getStartDate(), back.getStartDate());
        assertEquals(r.getEndDate(), back.getEndDate());
        assertTrue(back.getIsAlarmed() && back.getIsRepeating());
        assertEquals(10, back.getAlarmAdvanceTime());
        assertEquals(at(2027, 1, 12, 0, 0), back.getRepeatEndDate());
        assertArrayEquals(new int[] { CalendarSyncRecord.DAY_TUESDAY }, back.getRepeatOn());
        assertEquals(r.getDateExceptions(), back.getDateExceptions());
        assertEquals("Meet", back.getDescription());
        assertEquals("Note", back.getNote());
        // equals treats the decoded record as the same appointment. The description change below
        // shows that it compares at least the description.
        assertEquals("the same appointment", r, back);

        // untimed, repeating for ever: no times, no end date
        CalendarSyncRecord u = new CalendarSyncRecord();
        u.setStartDate(at(2026, 12, 20, 0, 0));
        u.setEndDate(at(2026, 12, 20, 0, 0));
        u.setIsUntimed(true);
        u.setRepeatType(CalendarSyncRecord.REPEAT_TYPE_YEARLY_BY_DATE);
        u.setDescription("Birthday");
        byte[] ub = bytes(u);
        // Day 20 gives 10100, hence 0xF5 0x94. The flags byte 0x24 has two bits set against five
        // above, since this record has a repeat and a description but no alarm, note or
        // exceptions.
        assertArrayEquals(new byte[] { -1, -1, -1, -1, (byte) 0xF5, (byte) 0x94, 0x24, 0,
                                       5, 0, -1, -1, 1, 0, 0, 0, 'B', 'i', 'r', 't', 'h', 'd', 'a', 'y', 0 }, ub);
        CalendarSyncRecord ur = read(ub);
        assertTrue(ur.getIsUntimed());
        assertNull(ur.getRepeatEndDate());
        ur.setDescription("Anniversary");
        assertFalse(u.equals(ur));

        // data.cbk keeps the record id and the private flag in front of the record
        r.setId(0x1234);
        r.setIsPrivate(true);
        ByteArrayOutputStream cbk = new ByteArrayOutputStream();
        r.writeCbkData(new DataOutputStream(cbk));
        CalendarSyncRecord c = new CalendarSyncRecord();
        c.readCbkData(new DataInputStream(new ByteArrayInputStream(cbk.toByteArray())));
        assertEquals(0x1234, c.getId());
        assertTrue(c.isPrivate());
        assertEquals(r, c);
    }

    /**
     * This builds a one-hour repeating record. For weekly, days are the weekdays to repeat on. For
     * monthly by day, the start's weekday is used and days[0] is the week counted from 0, so 1
     * means the second such weekday of the month. Other types ignore days.
     */
    static CalendarSyncRecord appt(Date start, int type, int frequency, Date until, int... days) {
        CalendarSyncRecord r = new CalendarSyncRecord();
        r.setStartDate(start);
        r.setEndDate(new Date(start.getTime() + 3600000L));
        r.setDescription("r");
        r.setRepeatType(type);
        r.setRepeatFrequency(frequency);
        r.setRepeatEndDate(until);
        if (type == CalendarSyncRecord.REPEAT_TYPE_WEEKLY)
            r.setRepeatOn(days);
        else if (type == CalendarSyncRecord.REPEAT_TYPE_MONTHLY_BY_DAY) {
            r.setRepeatOnDay(start.getDay());
            r.setRepeatOnWeek(days[0]);
        }
        return r;
    }

    @Test(timeout = 120000)
    public void repeatRulesBothWays() throws Exception {
        // Only this test needs the server, so the probe skips it alone and the class's other tests
        // still run.
        try (Socket s = new Socket("localhost", 111)) {
        } catch (IOException e) {
            Assume.assumeNoException("no portmapper (rpcbind) on localhost:111", e);
        }
        CalendarServer server = new CalendarServer();
        // The calendar is created before start, and the server is stopped in finally whatever the
        // assertions do.
        server.create("rules");
        server.start(0);
        try {
            CalendarSyncProperties props = new CalendarSyncProperties();
            props.calLocation = "rules@localhost";
            CalendarSyncWriter writer = new CalendarSyncWriter(props);
            Date mon = at(2026, 12, 14, 9, 0);                  // a Monday

            // handheld -> calendar: repeat type, times, frequency, last week
            Object[][] toDesktop = {
                { appt(mon, 1, 1, at(2026, 12, 18, 0, 0)), 1, 5 },        // daily Mon..Fri
                { appt(mon, 1, 3, at(2026, 12, 26, 0, 0)), 7, 5 },        // every 3 days
                { appt(mon, 2, 1, at(2027, 1, 11, 0, 0), 1), 2, 5 },      // weekly
                { appt(mon, 2, 2, at(2027, 2, 8, 0, 0), 1), 3, 5 },       // every 2 weeks
                { appt(mon, 2, 1, null, 1, 2, 3, 4, 5), 10, 0 },          // Mon-Fri, for ever
                { appt(mon, 2, 1, at(2026, 12, 25, 0, 0), 1, 3, 5), 11, 2 },  // Mon, Wed, Fri
                { appt(mon, 2, 1, at(2026, 12, 25, 0, 0), 2, 4), 12, 2 },     // Tue, Thu
                { appt(mon, 3, 1, at(2027, 1, 11, 0, 0), 1), 4, 2 },      // second Monday of the month
                { appt(mon, 4, 1, at(2027, 3, 14, 0, 0)), 5, 4 },         // monthly on the 14th
                { appt(mon, 4, 2, at(2027, 4, 14, 0, 0)), 9, 3 },         // every other month
                { appt(mon, 5, 1, at(2028, 12, 14, 0, 0)), 6, 3 },        // yearly
            };
            // getTimes counts meetings up to and including the end date. For example, every 3 days
            // from Monday 14 December to the 26th meets on the 14th, 17th, 20th, 23rd and 26th,
            // which is 5, and every other month to 14 April meets in December, February and April,
            // which is 3. Rules on several weekdays count weeks instead: Mon, Wed, Fri up to
            // Friday 25 December spans 2 weeks. A rule with no end gives 0.
            for (Object[] t : toDesktop) {
                CalendarSyncRecord r = (CalendarSyncRecord) t[0];
                Repeat rep = writer.populateDtAppt(r, null).getRepeat();
                String what = r.toFormattedString();
                assertEquals(what, t[1], rep.getType());
                assertEquals(what, t[2], rep.getTimes());
            }
            CalendarSyncRecord last = appt(at(2026, 12, 28, 9, 0), 3, 1, null, CalendarSyncRecord.WEEK_LAST);
            // 28 December 2026 is a Monday with no further Monday in that month, so WEEK_LAST must
            // come out as the calendar's last-week flag.
            assertTrue(writer.populateDtAppt(last, null).getRepeat().lastWeek());

            // calendar -> handheld
            sunw.jdt.cal.csa.Calendar cal = new sunw.jdt.cal.csa.Calendar("rules", "localhost",
                                                                          new AuthUser(System.getProperty("user.name")));
            // Each row holds the calendar Repeat, the summary, the expected handheld type and
            // frequency, the weekday or week text, and the end date, where null skips the end
            // check. Weekly 4 times from 14 December ends on 4 January at the start's 9:00. The
            // monthly rule of 3 meetings ends in February, yet the expected handheld end is 28
            // February at 9:00, the month's last day.
            Object[][] toHandheld = {
                { new Repeat(2, 4), "r2", 2, 1, "[1]", at(2027, 1, 4, 9, 0) },       // weekly, 4 times
                { new Repeat(10, 2), "r10", 2, 1, "[1, 2, 3, 4, 5]", null },         // Mon-Fri, 2 weeks
                { new Repeat(4, 3), "r4", 3, 1, "week 1 day 1", at(2027, 2, 28, 9, 0) }, // 2nd Monday, to the end of Feb
                { new Repeat(6, 0), "r6", 5, 1, "", null },                          // yearly, for ever
            };
            for (Object[] t : toHandheld) {
                Appointment a = new Appointment(mon, new Date(mon.getTime() + 3600000L));
                a.setSummary((String) t[1]);
                a.setRepeat((Repeat) t[0]);
                cal.insertAppt(a);
            }
            // The range from 1 December to 31 January covers each first meeting. One record comes
            // back per appointment, not per meeting.
            Vector recs = writer.readRecordsFromDt(at(2026, 12, 1, 0, 0), at(2027, 1, 31, 0, 0));
            assertEquals(toHandheld.length, recs.size());
            for (Object[] t : toHandheld) {
                CalendarSyncRecord r = null;
                for (Object o : recs)
                    if (((CalendarSyncRecord) o).getDescription().equals(t[1]))
                        r = (CalendarSyncRecord) o;
                String what = r.toFormattedString();
                assertEquals(what, t[2], r.getRepeatType());
                assertEquals(what, t[3], r.getRepeatFrequency());
                // The fourth value is compared only for weekly and monthly-by-day results, so the
                // yearly row's empty string is never checked.
                if (r.getRepeatType() == 2)
                    assertEquals(what, t[4], java.util.Arrays.toString(r.getRepeatOn()));
                if (r.getRepeatType() == 3)
                    assertEquals(what, t[4], "week " + r.getRepeatOnWeek() + " day " + r.getRepeatOnDay());
                if (t[5] != null)
                    assertEquals(what, t[5], r.getRepeatEndDate());
            }
        } finally {
            server.stop();
        }
    }

    static CalendarSyncRecord span(Date start, Date end, int type, Date repeatEnd) {
        CalendarSyncRecord r = new CalendarSyncRecord();
        r.setStartDate(start);
        r.setEndDate(end);
        r.setRepeatType(type);
        r.setRepeatEndDate(repeatEnd);
        // The description joins every field, so each record's text differs, and the second loop
        // hashes it into the appointment id.
        r.setDescription(start + "-" + end + " " + type + " " + repeatEnd);
        return r;
    }

    @Test
    public void windowDecision() throws Exception {
        // The window covers six months, from 10 September 2026 to 10 March 2027.
        Date from = at(2026, 9, 10, 0, 0), to = at(2027, 3, 10, 0, 0);
        CalendarSyncRecord inside = span(at(2026, 12, 1, 9, 0), at(2026, 12, 1, 10, 0), 0, null);
        CalendarSyncRecord after = span(at(2027, 3, 11, 9, 0), at(2027, 3, 11, 10, 0), 0, null);
        CalendarSyncRecord before = span(at(2026, 9, 9, 9, 0), at(2026, 9, 9, 10, 0), 0, null);
        // The weekly record repeats from January until 5 October, crossing into the window, and
        // the yearly one from 2020 never ends. Both count as inside although they start long
        // before from, while repeatedBefore stops on 5 February and is out.
        CalendarSyncRecord repeatsInto = span(at(2026, 1, 5, 9, 0), at(2026, 1, 5, 10, 0), 2, at(2026, 10, 5, 0, 0));
        CalendarSyncRecord forEver = span(at(2020, 1, 5, 9, 0), at(2020, 1, 5, 10, 0), 5, null);
        CalendarSyncRecord repeatedBefore = span(at(2026, 1, 5, 9, 0), at(2026, 1, 5, 10, 0), 1, at(2026, 2, 5, 0, 0));
        CalendarSyncRecMgr mgr = new CalendarSyncRecMgr(new SyncProperties(), 0, CalendarSyncRecord.class, null);

        // the handheld's records a handheld-overwrites-desktop sync draws into the calendar
        Vector recs = new Vector();
        for (CalendarSyncRecord r : new CalendarSyncRecord[] { inside, after, before, repeatsInto, forEver, repeatedBefore })
            recs.addElement(r);
        // copyRecsInRange removes, in place, the records that do not reach into the window: after,
        // before and repeatedBefore.
        mgr.copyRecsInRange(recs, from, to);
        assertEquals(3, recs.size());
        assertTrue(recs.contains(inside) && recs.contains(repeatsInto) && recs.contains(forEver));

        // a record of the last sync missing from the calendar now: deleted there only inside the window
        for (CalendarSyncRecord r : new CalendarSyncRecord[] { inside, after, before, repeatsInto, forEver, repeatedBefore }) {
            // Each record is given an appointment id, here the hash of its description.
            r.setApptId(r.getDescription().hashCode());
            Vector pc = new Vector();
            mgr.addToPcRecords(r, pc, from, to);
            // A record counts as deleted only when addToPcRecords both added it to pc and marked
            // it deleted. Outside the window at least one of these two steps must be missing.
            boolean deleted = pc.size() == 1 && r.isDeleted();
            assertEquals(r.getDescription(), r == inside || r == repeatsInto || r == forEver, deleted);
        }
    }
}
