/*
 * Runs CalendarSync end to end against a calendar server started once for the class and a handheld
 * kept as files in a temporary folder. Each test seeds DatebookDB.pdb with putOnHandheld and a
 * named calendar with onServer, then writes the conduit's settings into a fresh user folder with
 * home. It then runs either CalendarSyncTester through tester or full HotSyncs through hotSyncs in
 * a child JVM. The helpers handheld and calendar read the results back as maps keyed by
 * description, so the sorted key lists in the assertions show which appointments each side ends
 * with. Each test uses its own calendar name, so appointments on the shared server never mix
 * between tests.
 */
package com.sun.pdasync.Conduits.CalendarSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.pdasync.HotSync.ChildJvm;

import handheld.Cradle;
import handheld.Memory;
import handheld.PalmDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cmsd.CalendarServer;
import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.csa.Repeat;

/**
 * CalendarSync jobs with the stand-in handheld and the stand-in calendar
 * server (in this JVM, registered with rpcbind): CalendarSyncTester merges
 * the Date Book and the calendar inside the window of +-3 months and
 * carries changes and deletions over at the next sync; HotSyncs from
 * PDASync's start with the desktop or the handheld overwriting the other
 * and a reset handheld restored from data.cbk; a calendar host without a
 * calendar server ends the conduit with a log entry.
 */
public class CalendarSyncJobsTest {

    /**
     * This is the owner of every calendar that onServer and calendar open, and the user part of
     * the calendar location in the bad-host test.
     */
    static final String USER = System.getProperty("user.name");
    /**
     * One server is shared by all tests. It is created in startServer and stopped in stopServer.
     */
    static CalendarServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws IOException {
        // The socket only probes the portmapper port and is closed at once. A refused connection
        // turns every test of the class into a skipped one instead of a failure.
        try (Socket s = new Socket("localhost", 111)) {
        } catch (IOException e) {
            Assume.assumeNoException("no portmapper (rpcbind) on localhost:111", e);
        }
        server = new CalendarServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() throws IOException {
        // The server is null when the portmapper probe skipped the class before it was made.
        if (server != null)
            server.stop();
    }

    /** hour o'clock, days from today */
    static Date day(int days, int hour) {
        // The day is moved first, in local time. The clock is then set to the whole hour with all
        // smaller fields cleared, so two calls with the same arguments give equal Dates.
        // Assertions such as the repeat end date of server daily depend on that equality.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * This builds a one-hour appointment. For example, days 5 and hour 10 give 10:00 to 11:00 five
     * days from today.
     */
    static CalendarSyncRecord appt(int days, int hour, String desc) {
        CalendarSyncRecord r = new CalendarSyncRecord();
        r.setStartDate(day(days, hour));
        r.setEndDate(day(days, hour + 1));
        r.setDescription(desc);
        return r;
    }

    /** Puts the records on the handheld as new ones (dirty). */
    static void putOnHandheld(File hh, CalendarSyncRecord... recs) throws Exception {
        new Memory(hh);
        File f = new File(hh, "DatebookDB.pdb");
        PalmDB db = PalmDB.read(f);
        for (CalendarSyncRecord r : recs) {
            PalmDB.Rec rec = new PalmDB.Rec();
            rec.id = db.newRecordId();
            // 0x40 marks the record as new or dirty, so the conduit picks it up. 0x10 carries the
            // private flag that handheld reads back.
            rec.attr = 0x40 | (r.isPrivate() ? 0x10 : 0);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            r.writeData(new DataOutputStream(b));
            rec.data = b.toByteArray();
            db.records.add(rec);
        }
        // The whole database is written back once, after every record has been added.
        db.write(f);
    }

    /** The handheld's appointments by description (a second one with the same description fails). */
    static TreeMap<String, CalendarSyncRecord> handheld(File hh) throws Exception {
        TreeMap<String, CalendarSyncRecord> m = new TreeMap<String, CalendarSyncRecord>();
        for (PalmDB.Rec rec : PalmDB.read(new File(hh, "DatebookDB.pdb")).records) {
            // Records with the 0x80 bit, such as the one the first test marks with 0xC0, are left
            // out. A deletion still pending on the handheld therefore already counts as gone.
            if ((rec.attr & 0x80) != 0)
                continue;
            CalendarSyncRecord r = new CalendarSyncRecord();
            r.readData(new DataInputStream(new ByteArrayInputStream(rec.data)));
            // The private flag lives in the record attributes, not in the record data, so it has
            // to be copied over here.
            r.setIsPrivate((rec.attr & 0x10) != 0);
            // TreeMap.put returns the earlier value for the key, so a second record with the same
            // description fails the test. This is what shows that a sync did not copy an
            // appointment twice.
            assertEquals("duplicate " + r.getDescription(), null, m.put(r.getDescription(), r));
        }
        return m;
    }

    /** The calendar's appointments by summary (without the note file part), a year around today. */
    static TreeMap<String, Appointment> calendar(String cal) throws Exception {
        TreeMap<String, Appointment> m = new TreeMap<String, Appointment>();
        // Keying by identifier makes lookup entries that share an identifier collapse into one
        // before the summaries are checked for duplicates.
        TreeMap<Integer, Appointment> byId = new TreeMap<Integer, Appointment>();
        sunw.jdt.cal.csa.Calendar c = new sunw.jdt.cal.csa.Calendar(cal, "localhost", new AuthUser(USER));
        for (Appointment a : c.lookupAppointments(day(-365, 0), day(365, 0)))
            byId.put(a.getIdentifier(), a);
        for (Appointment a : byId.values()) {
            String s = a.getSummary();
            // The regex cuts off a trailing line starting with <***, which the first test shows
            // carries the note file's path. The key is then the bare description.
            assertEquals("duplicate " + s, null, m.put(s.replaceAll("\n<\\*\\*\\* .*", ""), a));
        }
        return m;
    }

    static Appointment onServer(String cal, int days, int hour, String summary, Repeat repeat) throws Exception {
        server.create(cal);
        sunw.jdt.cal.csa.Calendar c = new sunw.jdt.cal.csa.Calendar(cal, "localhost", new AuthUser(USER));
        Appointment a = new Appointment(day(days, hour), day(days, hour + 1));
        a.setSummary(summary);
        if (repeat != null)
            a.setRepeat(repeat);
        return c.insertAppt(a);
    }

    /** A user folder with the conduit's properties: calendar location and behaviour. */
    File home(String location, String behaviour) throws Exception {
        // Each call makes a new folder, so a test that calls home twice starts its second run
        // without the first run's log or data.
        File home = tmp.newFolder();
        File props = new File(home, ".dt/appconfig/sdtpdasync");
        props.mkdirs();
        // Only the location and the sync behaviour are written. The conduit's other settings are
        // left out of the file.
        Files.write(new File(props, "CalSyncConduit.def").toPath(),
                    ("calconduit.location=" + location + "\ncalconduit.syncBehavior=" + behaviour + "\n").getBytes());
        return home;
    }

    static String tester(File hh, File home) throws Exception {
        // The handheld's button is pressed before the tester starts in the child JVM with the
        // cradle's port. awaitSyncs then checks that one sync finished, using the child's output
        // as the failure message.
        Cradle cradle = Cradle.start(hh, null);
        try {
            cradle.press();
            String out = ChildJvm.run(home, 120, CalendarSyncTester.class.getName(), "-port", cradle.pcPort());
            assertTrue(out, cradle.awaitSyncs(1, 10000));
            return out;
        } finally {
            // The cradle is closed in finally, including when the child run or the assertion
            // fails.
            cradle.close();
        }
    }

    /** HotSyncs from PDASync's start, the calendar conduit registered with the default sync type given. */
    static void hotSyncs(File home, File hh, int syncType, boolean user, int n) throws Exception {
        // Without DISPLAY these tests are skipped rather than failed.
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        ChildJvm.registry(home, "0", "-1");                        // Installer and System
        // The conduit line is appended to the conduit_info that registry wrote. It names
        // CalendarSyncConduit for the Calendar conduit of DatebookDB, with data.cbk as its file
        // and syncType in the place of the default sync type.
        Files.write(new File(home, "PDASync/PalmPilot/lib/conduit_info").toPath(),
                    ("com.sun.pdasync.Conduits.CalendarSync.CalendarSyncConduit|pdasync.jar|pdasync.jar|1684108389"
                     + "|calendar|data.cbk|0|0|Calendar|DatebookDB|Java|2|" + syncType + "|true\n").getBytes(),
                    java.nio.file.StandardOpenOption.APPEND);

        Cradle cradle = Cradle.start(hh, null);
        // These are the name and id that the restore test writes to PPilot.def. With user false
        // the handheld has no user, as after a hard reset.
        if (user)
            cradle.handheld().setUser("Test User", 4242L, null);
        try {
            // n is the number of HotSyncs run on one PDASync start. The restore test needs two.
            ChildJvm.hotSync(home, cradle, 1, n);
        } finally {
            cradle.close();
        }
    }

    @Test(timeout = 300000)
    public void testerMergesInsideTheWindowAndCarriesChangesOver() throws Exception {
        File hh = tmp.newFolder("handheld");
        CalendarSyncRecord untimed = appt(6, 0, "untimed");
        untimed.setIsUntimed(true);
        CalendarSyncRecord weekly = appt(7, 9, "weekly");
        weekly.setRepeatType(CalendarSyncRecord.REPEAT_TYPE_WEEKLY);
        // Date.getDay gives the weekday of the first meeting, so the appointment repeats on that
        // same weekday.
        weekly.setRepeatOn(new int[] { day(7, 9).getDay() });
        // The end date counts as a whole day. Meetings fall on days 7, 14, 21, 28 and 35, the last
        // at 9:00 after the end date's midnight, which is why getTimes is expected to be 5.
        weekly.setRepeatEndDate(day(35, 0));                   // 5 meetings
        CalendarSyncRecord noted = appt(8, 14, "noted");
        noted.setNote("Bring the slides\nand the projector");
        CalendarSyncRecord secret = appt(9, 12, "private");
        secret.setIsPrivate(true);
        // Every handheld appointment except far lies inside the window of +-3 months. Likewise
        // every calendar one except server far, and each far one must stay only on its own side.
        putOnHandheld(hh, appt(5, 10, "timed"), untimed, weekly, noted, secret, appt(250, 10, "far"));
        onServer("merge", 10, 14, "server timed", null);
        // Repeat(1, 5) starting on day 11 covers days 11 to 15. That is why the handheld's copy
        // must end on day(15, 0).
        onServer("merge", 11, 8, "server daily", new Repeat(1, 5));
        onServer("merge", 260, 10, "server far", null);
        File home = home("merge@localhost", "merge");

        tester(hh, home);
        TreeMap<String, Appointment> cal = calendar("merge");
        // far and server far stay where they were, since they lie outside the window.
        assertEquals("[noted, private, server daily, server far, server timed, timed, untimed, weekly]",
                     cal.keySet().toString());
        assertFalse(cal.get("untimed").getShowTime());
        assertEquals(2, cal.get("weekly").getRepeat().getType());
        assertEquals(5, cal.get("weekly").getRepeat().getTimes());
        assertEquals("private, others see the time", 2, cal.get("private").getClassification().getValue());
        String summary = cal.get("noted").getSummary();
        // The note file's path sits between <*** and ***> in the summary. Its folder must be the
        // notes folder under this run's home.
        File note = new File(summary.substring(summary.indexOf("<*** ") + 5, summary.indexOf(" ***>")));
        assertEquals(new File(home, "PDASync/PalmPilot/calendar/notes").getCanonicalPath(),
                     note.getParentFile().getCanonicalPath());
        assertEquals("Bring the slides\nand the projector", ChildJvm.read(note));
        TreeMap<String, CalendarSyncRecord> onHh = handheld(hh);
        assertEquals("[far, noted, private, server daily, server timed, timed, untimed, weekly]",
                     onHh.keySet().toString());
        assertEquals(CalendarSyncRecord.REPEAT_TYPE_DAILY, onHh.get("server daily").getRepeatType());
        assertEquals(day(15, 0), onHh.get("server daily").getRepeatEndDate());
        assertTrue(new File(home, "PDASync/PalmPilot/calendar/data.cbk").isFile());

        // the handheld changes one and deletes one, the calendar deletes one
        File f = new File(hh, "DatebookDB.pdb");
        // The handheld file is edited directly. The changed record gets the 0x40 bit again so the
        // next sync sees it, and the deleted one gets 0xC0, which handheld already skips.
        PalmDB db = PalmDB.read(f);
        for (PalmDB.Rec rec : db.records) {
            CalendarSyncRecord r = new CalendarSyncRecord();
            r.readData(new DataInputStream(new ByteArrayInputStream(rec.data)));
            if (r.getDescription().equals("timed")) {
                r.setDescription("timed moved");
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                r.writeData(new DataOutputStream(b));
                rec.data = b.toByteArray();
                rec.attr |= 0x40;
            } else if (r.getDescription().equals("untimed")) {
                rec.attr |= 0xC0;                              // deleted
            }
        }
        db.write(f);
        sunw.jdt.cal.csa.Calendar c = new sunw.jdt.cal.csa.Calendar("merge", "localhost", new AuthUser(USER));
        c.deleteAppt(c.lookupApptById(cal.get("server timed").getIdentifier()));
        Thread.sleep(1100);                                    // a second after the last sync, the calendar
        Appointment changed = c.lookupApptById(cal.get("private").getIdentifier());   // changes one
        changed.setSummary("private moved");
        c.updateAppt(changed);

        // In the second sync each side's change and deletion reach the other, while far and server
        // far still stay on their own side.
        tester(hh, home);
        assertEquals("[noted, private moved, server daily, server far, timed moved, weekly]",
                     calendar("merge").keySet().toString());
        assertEquals("[far, noted, private moved, server daily, timed moved, weekly]", handheld(hh).keySet().toString());
    }

    /**
     * A handheld appointment weekly on two days of the week (not Tuesday and
     * Thursday) reaches the calendar as a weekly repeating one that ends on
     * its repeat end date.
     */
    @Test(timeout = 300000)
    public void testerWritesWeeklyOnTwoDaysAsWeeklyUpToItsEndDate() throws Exception {
        File hh = tmp.newFolder("handheld");
        // The search starts five days ahead and steps forward until Date.getDay gives 1, the first
        // Monday from there. That puts the first meeting at most eleven days away.
        int monday = 5;
        while (day(monday, 9).getDay() != 1)
            monday++;
        CalendarSyncRecord r = appt(monday, 9, "mon wed");
        r.setRepeatType(CalendarSyncRecord.REPEAT_TYPE_WEEKLY);
        r.setRepeatOn(new int[] { 1, 3 });                    // Monday and Wednesday
        // Three weeks after the first Monday, the meetings fall on four Mondays and the Wednesdays
        // between. The last one is the Monday on the end date, since that week's Wednesday falls
        // after it.
        r.setRepeatEndDate(day(monday + 21, 0));
        putOnHandheld(hh, r);
        server.create("twodays");

        tester(hh, home("twodays@localhost", "merge"));
        Appointment a = calendar("twodays").get("mon wed");
        assertEquals("weekly", 2, a.getRepeat().getType());
        // The count is four, not seven meetings: for this rule the calendar counts weeks, here the
        // weeks of monday, +7, +14 and +21.
        assertEquals(4, a.getRepeat().getTimes());
        Date last = null;
        sunw.jdt.cal.csa.Calendar c = new sunw.jdt.cal.csa.Calendar("twodays", "localhost", new AuthUser(USER));
        for (Appointment i : c.lookupAppointments(day(-365, 0), day(365, 0)))
            last = i.getStartDate();
        assertEquals("last meeting", day(monday + 21, 9), last);
    }

    @Test(timeout = 120000)
    public void calendarHostWithoutServerOrBadLocationEndsTheConduit() throws Exception {
        File hh = tmp.newFolder("handheld");
        putOnHandheld(hh, appt(5, 10, "timed"));
        // nosuchhost.invalid can never resolve, so the conduit cannot reach a calendar there.
        File home = home(USER + "@nosuchhost.invalid", "merge");

        String out = tester(hh, home);
        // The tester still ends normally. The failure shows only in the conduit's log.
        assertTrue(out, out.contains("Calendar Sync Complete"));
        String log = ChildJvm.read(new File(home, "PDASync/PalmPilot/log/CalendarTestLog.txt"));
        assertTrue(log, log.contains("CalendarSync Conduit: Error creating/accessing desktop calendar")
                   && log.contains("*** Sync aborted ***"));
        // The record still carries the 0x40 that putOnHandheld set, so the aborted sync changed
        // nothing on the handheld.
        assertEquals("left as it was", 0x40, PalmDB.read(new File(hh, "DatebookDB.pdb")).records.get(0).attr);

        // A fresh home is used, so the log read next holds only this second run.
        home = home(USER, "merge");                               // no host at all
        tester(hh, home);
        log = ChildJvm.read(new File(home, "PDASync/PalmPilot/log/CalendarTestLog.txt"));
        assertTrue(log, log.contains("CalendarSync Conduit: Invalid calendar configured.")
                   && log.contains("*** Sync aborted ***"));
    }

    @Test(timeout = 300000)
    public void hotSyncDesktopOverwritesHandheldInsideTheWindow() throws Exception {
        File hh = tmp.newFolder("handheld");
        putOnHandheld(hh, appt(6, 10, "handheld only"), appt(250, 10, "handheld far"));
        onServer("desk", 5, 10, "desktop", null);
        File home = home("desk@localhost", "desktop");

        // Inside the window the handheld is left with only the desktop's appointment. handheld
        // far, beyond the window, is kept and is not copied to the calendar.
        hotSyncs(home, hh, 3, true, 1);
        assertEquals("[desktop, handheld far]", handheld(hh).keySet().toString());
        assertEquals("[desktop]", calendar("desk").keySet().toString());
    }

    @Test(timeout = 300000)
    public void hotSyncHandheldOverwritesDesktopInsideTheWindow() throws Exception {
        File hh = tmp.newFolder("handheld");
        putOnHandheld(hh, appt(6, 10, "handheld"), appt(250, 10, "handheld far"));
        onServer("pda", 5, 10, "desktop only", null);
        onServer("pda", 260, 10, "desktop far", null);
        File home = home("pda@localhost", "pda");

        // The calendar loses desktop only, inside the window, but keeps desktop far and gains
        // handheld. The handheld keeps both of its own appointments.
        hotSyncs(home, hh, 2, true, 1);
        assertEquals("[desktop far, handheld]", calendar("pda").keySet().toString());
        assertEquals("[handheld, handheld far]", handheld(hh).keySet().toString());
        assertTrue(new File(home, "PDASync/PalmPilot/calendar/data.cbk").isFile());
    }

    @Test(timeout = 300000)
    public void hotSyncRestoresResetHandheldFromDataCbk() throws Exception {
        File home = home("restore@localhost", "merge");
        // The name and id match those hotSyncs gives a handheld with a user. This handheld gets
        // none, as after a reset.
        Files.write(new File(home, ".dt/appconfig/sdtpdasync/PPilot.def").toPath(),   // synced here before
                    "palmpilot.name=Test User\npalmpilot.id=4242\n".getBytes());
        File cbk = new File(home, "PDASync/PalmPilot/calendar/data.cbk");
        cbk.getParentFile().mkdirs();
        CalendarSyncRecord secret = appt(6, 12, "kept private");
        secret.setIsPrivate(true);
        // The three records are written in the data.cbk format, each with its private flag.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(cbk))) {
            for (CalendarSyncRecord r : new CalendarSyncRecord[] { appt(5, 10, "kept"), secret, appt(250, 10, "kept far") })
                r.writeCbkData(out);
        }
        onServer("restore", 5, 10, "kept", null);                 // the calendar has one of them
        File hh = tmp.newFolder("handheld");                      // hard reset: empty, no user

        // There are two syncs. The first refills the empty handheld from data.cbk, and the second
        // merges it with the calendar.
        hotSyncs(home, hh, 0, false, 2);                                 // restore, then a merge
        TreeMap<String, CalendarSyncRecord> onHh = handheld(hh);
        // kept far comes back from data.cbk even though it lies outside the window.
        assertEquals("[kept, kept far, kept private]", onHh.keySet().toString());
        assertTrue(onHh.get("kept private").isPrivate());
        // kept appears once although it was both in data.cbk and on the calendar; otherwise
        // calendar would have failed on a duplicate. kept far stays off the calendar, being
        // outside the window.
        assertEquals("[kept, kept private]", calendar("restore").keySet().toString());
    }
}
