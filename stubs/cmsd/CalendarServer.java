/*
 * Stand-in for the CDE calendar server rpc.cmsd (ONC RPC program 100068,
 * protocol version 5), which no package provides here.  It is built on the
 * calendar library's own RPC server classes (sunw.jdt.cal.rpc) and XDR
 * structs (sunw.jdt.cal.cmsd5), answers on one port for UDP and TCP and is
 * registered for both with the local portmapper (Debian's rpcbind).
 * Calendars and entries are held in memory.
 *
 *   java -cp target/classes:<deps> cmsd.CalendarServer [-create name]... [port]
 *
 * -create makes an empty calendar at start (a client opening without the
 * create flag needs one).  Callbacks are not sent: the library's server
 * classes do not tell dispatch() who called.
 */
package cmsd;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.*;
import sunw.jdt.cal.csa.EntryAttributeNames;
import sunw.jdt.cal.csa.Iso8601;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.portmapper;
import sunw.jdt.cal.rpc.rpc_server;
import sunw.jdt.cal.rpc.rpc_server_dg;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdrout_upcall;

public class CalendarServer implements svc_upcall
{
	static final long PROG = 100068, VERS = 5;

	// CSA return codes
	static final int NOT_EXIST = 3, EXISTS = 2, BAD_VALUE = 11, BAD_PARAM = 22;

	static final String START = EntryAttributeNames.START_DATE, END = EntryAttributeNames.END_DATE,
		RULE = EntryAttributeNames.RECURRENCE_RULE, EXCEPTIONS = EntryAttributeNames.EXCEPTION_DATES,
		REFID = EntryAttributeNames.REFERENCE_IDENTIFIER;
	static final String CHARSET = "-//XAPIA/CSA/CALATTR//NONSGML Character Set//EN";

	static class Fail extends Exception
	{
		int code;
		Fail(int code) { this.code = code; }
	}

	static class Item
	{
		int id;
		Map<String, cms_attribute_value> attrs = new LinkedHashMap<String, cms_attribute_value>();
	}

	static class Cal
	{
		Map<String, cms_attribute_value> attrs = new LinkedHashMap<String, cms_attribute_value>();
		List<Item> items = new ArrayList<Item>();
	}

	Hashtable<String, Cal> cals = new Hashtable<String, Cal>();
	int lastId = 0;
	String host;
	ServerSocket tcp;
	Udp udp;
	Thread tcpThread;

	static class Udp extends rpc_server_dg
	{
		Udp(svc_upcall svc, int port) throws IOException { super(PROG, VERS, svc, port); }
		void close() { anchor.close(); }
	}

	public CalendarServer()
	{
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			host = "localhost";
		}
	}

	public synchronized void create(String name)
	{
		if (cals.get(name) == null)
			cals.put(name, new Cal());
	}

	/** Serves on port (0: any free one) for TCP and UDP, registers both; returns the port. */
	public int start(int port) throws IOException
	{
		tcp = new ServerSocket(port);
		final int p = tcp.getLocalPort();
		udp = new Udp(this, p);
		udp.setDaemon(true);
		udp.start();
		Thread t = tcpThread = new Thread("cmsd tcp") {
			public void run() {
				try {
					new rpc_server(PROG, VERS, CalendarServer.this, tcp);
				} catch (IOException e) {
					// socket closed by stop()
				}
			}
		};
		t.setDaemon(true);
		t.start();
		portmapper pm = new portmapper();
		try {
			pm.unsetport(PROG, VERS, false);
			if (!pm.setport(PROG, VERS, false, p) || !pm.setport(PROG, VERS, true, p))
				throw new IOException("portmapper refused program " + PROG + "." + VERS);
		} finally {
			pm.close();
		}
		return p;
	}

	public void stop() throws IOException
	{
		portmapper pm = new portmapper();
		try {
			pm.unsetport(PROG, VERS, false);	// rpcbind drops the TCP mapping with it
		} finally {
			pm.close();
		}
		tcp.close();
		udp.close();
	}

	public synchronized xdrout_upcall dispatch(int procno, xdr_basic xdrs) throws IOException
	{
		cms_return_code stat = new cms_return_code();
		switch (procno) {
		case 0:		// ping
			return null;
		case 2: {	// open
			cms_open_args a = new cms_open_args(xdrs);
			cms_open_res r = new cms_open_res();
			r.stat = stat;
			r.svr_vers = 5;
			r.file_vers = 4;
			// Every caller gets this same fixed access value, unlike rpc.cmsd, which gives each
			// caller the rights its user holds in the calendar's access list.
			r.user_access = new uint32(0x8000);	// owner: callers' ids are not passed to dispatch
			Cal c = cals.get(a.cal.val);
			if (c == null)
				stat.data = NOT_EXIST;
			r.attrs = toAttrs(c == null ? new LinkedHashMap<String, cms_attribute_value>() : c.attrs);
			return r;
		}
		case 3: {	// create
			cms_create_args a = new cms_create_args(xdrs);
			if (cals.get(a.cal.val) != null) {
				stat.data = EXISTS;
			} else {
				Cal c = new Cal();
				c.attrs.put(CHARSET, str(a.char_set.val));
				merge(c.attrs, a.attrs);
				cals.put(a.cal.val, c);
			}
			return stat;
		}
		case 5:		// register
		case 6: {	// unregister
			// This stub only checks that the calendar exists and keeps nothing about the client,
			// unlike rpc.cmsd, which records a registered client so it can send that client update
			// callbacks until it unregisters.
			cms_register_args a = new cms_register_args(xdrs);
			if (cals.get(a.cal.val) == null)
				stat.data = NOT_EXIST;
			return stat;
		}
		case 8: {	// get calendar attributes
			cms_get_cal_attr_args a = new cms_get_cal_attr_args(xdrs);
			cms_get_cal_attr_res r = new cms_get_cal_attr_res();
			r.stat = stat;
			Map<String, cms_attribute_value> m = new LinkedHashMap<String, cms_attribute_value>();
			Cal c = cals.get(a.cal.val);
			if (c == null)
				stat.data = NOT_EXIST;
			else
				for (int i = 0; i < a.names.length; i++)
					if (c.attrs.get(a.names[i].name.val) != null)
						m.put(a.names[i].name.val, c.attrs.get(a.names[i].name.val));
			r.attrs = toAttrs(m);
			return r;
		}
		case 9: {	// set calendar attributes
			cms_set_cal_attr_args a = new cms_set_cal_attr_args(xdrs);
			Cal c = cals.get(a.cal.val);
			if (c == null)
				stat.data = NOT_EXIST;
			else
				merge(c.attrs, a.attrs);
			return stat;
		}
		case 12: {	// lookup reminder
			cms_reminder_args a = new cms_reminder_args(xdrs);
			cms_reminder_res r = new cms_reminder_res();
			r.stat = stat;
			try {
				r.rems = reminders(cal(a.cal.val), a.cal.val, a.tick.data, a.names);
			} catch (Fail f) {
				stat.data = f.code;
			}
			return r;
		}
		case 13: {	// lookup entries
			cms_lookup_entries_args a = new cms_lookup_entries_args(xdrs);
			cms_entries_res r = new cms_entries_res();
			r.stat = stat;
			try {
				r.entries = lookup(cal(a.cal.val), a.cal.val, a.attrs, a.ops);
			} catch (Fail f) {
				stat.data = f.code;
			}
			return r;
		}
		case 16: {	// insert
			cms_insert_args a = new cms_insert_args(xdrs);
			cms_entry_res r = new cms_entry_res();
			r.stat = stat;
			try {
				Cal c = cal(a.cal.val);
				Item it = new Item();
				merge(it.attrs, a.attrs);
				it.attrs.put(EntryAttributeNames.DATE_CREATED, date(new Date()));
				it.attrs.put(EntryAttributeNames.LAST_UPDATE, date(new Date()));
				rule(it);
				long time = start(it);
				it.id = ++lastId;
				c.items.add(it);
				r.entry = toEntry(it, a.cal.val, time);
			} catch (Fail f) {
				stat.data = f.code;
			}
			return r;
		}
		case 17: {	// update
			cms_update_args a = new cms_update_args(xdrs);
			cms_entry_res r = new cms_entry_res();
			r.stat = stat;
			try {
				Cal c = cal(a.cal.val);
				Item old = item(c, a.entry.id.data);
				Item it = new Item();
				it.attrs.putAll(old.attrs);
				it.attrs.put(EntryAttributeNames.LAST_UPDATE, date(new Date()));
				long time = a.entry.time.data * 1000L;
				if (a.scope.data == 1 && rule(old) != null) {
					// this instance only: a single entry of its own, the series gets an exception
					it.attrs.remove(RULE);
					it.attrs.remove(EXCEPTIONS);
					it.attrs.put(START, date(new Date(time)));
					if (old.attrs.get(END) != null)
						it.attrs.put(END, date(new Date(time + millis(old.attrs.get(END)) - start(old))));
					merge(it.attrs, a.attrs);
					rule(it);
					start(it);
					addException(old, new Date(time));
					it.id = ++lastId;
					c.items.add(it);
				} else {
					merge(it.attrs, a.attrs);
					rule(it);
					start(it);
					it.id = old.id;
					c.items.set(c.items.indexOf(old), it);
				}
				r.entry = toEntry(it, a.cal.val, start(it));
			} catch (Fail f) {
				stat.data = f.code;
			}
			return r;
		}
		case 18: {	// delete
			cms_delete_args a = new cms_delete_args(xdrs);
			try {
				Cal c = cal(a.cal.val);
				Item it = item(c, a.entry.id.data);
				if (a.scope.data == 1 && rule(it) != null)
					addException(it, new Date(a.entry.time.data * 1000L));
				else
					c.items.remove(it);
			} catch (Fail f) {
				stat.data = f.code;
			}
			return stat;
		}
		default:
			return null;
		}
	}

	Cal cal(String name) throws Fail
	{
		Cal c = cals.get(name);
		if (c == null)
			throw new Fail(NOT_EXIST);
		return c;
	}

	Item item(Cal c, int id) throws Fail
	{
		for (Item it : c.items)
			if (it.id == id)
				return it;
		throw new Fail(BAD_PARAM);
	}

	/** Sent attributes replace those of the same name; one without a value removes it. */
	static void merge(Map<String, cms_attribute_value> m, cms_attribute[] attrs)
	{
		for (int i = 0; i < attrs.length; i++) {
			if (attrs[i].value == null)
				m.remove(attrs[i].name.name.val);
			else
				m.put(attrs[i].name.name.val, attrs[i].value);
		}
	}

	static cms_attribute[] toAttrs(Map<String, cms_attribute_value> m)
	{
		cms_attribute[] r = new cms_attribute[m.size()];
		int i = 0;
		for (Map.Entry<String, cms_attribute_value> e : m.entrySet()) {
			r[i] = new cms_attribute();
			r[i].name = new cms_attr_name();
			r[i].name.name = new Buffer(e.getKey());
			r[i++].value = e.getValue();
		}
		return r;
	}

	/** The entry as one instance starting at time (ms), with the attributes the server keeps. */
	cms_entry toEntry(Item it, String cal, long time) throws Fail
	{
		Map<String, cms_attribute_value> m = new LinkedHashMap<String, cms_attribute_value>(it.attrs);
		long start = start(it);
		m.put(START, date(new Date(time)));
		if (m.get(END) != null)
			m.put(END, date(new Date(time + millis(m.get(END)) - start)));
		cms_attribute_value ref = new cms_attribute_value();
		ref.type = new attr_value_type(14);
		ref.type__opaque_data_value = new cms_opaque_data();
		ref.type__opaque_data_value.data = (it.id + ":" + cal + "@" + host).getBytes();
		m.put(REFID, ref);
		Rule r = rule(it);
		m.put(EntryAttributeNames.REPEAT_TYPE, sint(r == null ? 0 : r.type));
		if (r != null) {
			m.put(EntryAttributeNames.REPEAT_TIMES, uint(r.times));
			m.put(EntryAttributeNames.REPEAT_INTERVAL, uint(r.interval));
			if (r.type == 4)
				m.put(EntryAttributeNames.REPEAT_OCCURRENCE, sint(r.week(start)));
			if (r.end != null)
				m.put(EntryAttributeNames.SEQUENCE_END_DATE, date(r.end));
			// the number of recurrences leaves out the exception dates
			int n = 0;
			if (r.times > 0)
				n = r.expand(start, exceptions(it), Long.MIN_VALUE, Long.MAX_VALUE).size();
			m.put(EntryAttributeNames.NUMBER_OF_RECURRENCES, uint(n));
		}
		cms_entry e = new cms_entry();
		e.key = new cms_key((int) (time / 1000), it.id);
		e.attrs = toAttrs(m);
		return e;
	}

	static class Hit
	{
		Item it;
		long time;
		Hit(Item it, long time) { this.it = it; this.time = time; }
	}

	cms_entry lookup(Cal c, String cal, cms_attribute[] attrs, int32[] ops) throws Fail
	{
		// bounds of the Start Date criteria, to expand repeating entries within
		long from = Long.MIN_VALUE, to = Long.MAX_VALUE;
		boolean byDate = false;
		for (int i = 0; i < attrs.length; i++) {
			if (!attrs[i].name.name.val.equals(START))
				continue;
			long t = millis(attrs[i].value);
			byDate = true;
			switch (ops[i].data) {
			case 1: from = Math.max(from, t); to = Math.min(to, t); break;
			case 3: case 5: from = Math.max(from, t); break;
			case 4: case 6: to = Math.min(to, t); break;
			}
		}
		List<Hit> hits = new ArrayList<Hit>();
		for (Item it : c.items) {
			Rule r = rule(it);
			List<Long> times = new ArrayList<Long>();
			if (r != null && byDate)
				times = r.expand(start(it), exceptions(it), from, to);
			else
				times.add(start(it));
			for (long t : times)
				if (matches(it, t, attrs, ops))
					hits.add(new Hit(it, t));
		}
		hits.sort((x, y) -> Long.compare(x.time, y.time));
		cms_entry first = null, last = null;
		for (Hit h : hits) {
			cms_entry e = toEntry(h.it, cal, h.time);
			if (first == null)
				first = e;
			else
				last.next = e;
			last = e;
		}
		return first;
	}

	boolean matches(Item it, long time, cms_attribute[] attrs, int32[] ops) throws Fail
	{
		for (int i = 0; i < attrs.length; i++) {
			String name = attrs[i].name.name.val;
			int op = ops[i].data;
			int cmp;
			if (name.equals(START)) {
				cmp = Long.compare(time, millis(attrs[i].value));
			} else if (name.equals(REFID)) {
				cmp = leadingNumber(attrs[i].value.type__opaque_data_value.data) == it.id ? 0 : 1;
			} else {
				cms_attribute_value v = it.attrs.get(name);
				if (v == null || v.type.value != attrs[i].value.type.value)
					return false;
				Comparable<Object> x = key(v), y = key(attrs[i].value);
				if (op == 7) {
					if (!x.toString().contains(y.toString()))
						return false;
					continue;
				}
				cmp = x.compareTo(y);
			}
			boolean ok;
			switch (op) {
			case 0: ok = true; break;
			case 1: ok = cmp == 0; break;
			case 2: ok = cmp != 0; break;
			case 3: ok = cmp > 0; break;
			case 4: ok = cmp < 0; break;
			case 5: ok = cmp >= 0; break;
			case 6: ok = cmp <= 0; break;
			default: ok = false;
			}
			if (!ok)
				return false;
		}
		return true;
	}

	/** Comparable form of a simple value. */
	@SuppressWarnings("unchecked")
	static Comparable<Object> key(cms_attribute_value v) throws Fail
	{
		Comparable<?> k;
		switch (v.type.value) {
		case 0: k = v.type__boolean_value.data; break;
		case 1: k = (long) v.type__enumerated_value.data; break;
		case 2: k = v.type__flags_value.data; break;
		case 3: k = (long) v.type__sint32_value.data; break;
		case 4: k = v.type__uint32_value.data; break;
		case 5: k = new String(v.type__bytearray_value.val); break;
		case 6: k = v.type__calendar_user_value.val; break;
		case 7: k = millis(v); break;
		case 8: k = v.type__date_time_range_value.val; break;
		case 9: k = v.type__time_duration_value.val; break;
		case 14: k = new String(v.type__opaque_data_value.data); break;
		default: throw new Fail(BAD_VALUE);
		}
		return (Comparable<Object>) k;
	}

	static int leadingNumber(byte[] b)
	{
		int n = 0;
		for (int i = 0; i < b.length && b[i] >= '0' && b[i] <= '9'; i++)
			n = n * 10 + (b[i] - '0');
		return n;
	}

	cms_reminder_ref reminders(Cal c, String cal, int tick, cms_attr_name[] names) throws Fail
	{
		List<cms_reminder_ref> refs = new ArrayList<cms_reminder_ref>();
		long next = Long.MAX_VALUE;
		for (Item it : c.items) {
			for (Map.Entry<String, cms_attribute_value> e : it.attrs.entrySet()) {
				if (e.getValue().type.value != 13 || !named(e.getKey(), names))
					continue;
				long lead = lead(e.getValue());
				long after = tick * 1000L + lead + 1000;
				Rule r = rule(it);
				List<Long> times = new ArrayList<Long>();
				if (r == null) {
					if (start(it) >= after)
						times.add(start(it));
				} else {
					times = r.expand(start(it), exceptions(it), after, Long.MAX_VALUE, 1);
				}
				if (times.isEmpty())
					continue;
				long run = times.get(0) - lead;
				if (run > next)
					continue;
				if (run < next)
					refs.clear();
				next = run;
				cms_reminder_ref ref = new cms_reminder_ref();
				ref.reminder_name = new Buffer(e.getKey());
				ref.entryid = new Buffer(it.id + ":" + cal + "@" + host);
				ref.key = new cms_key((int) (times.get(0) / 1000), it.id);
				ref.runtime = new int32((int) (run / 1000));
				refs.add(ref);
			}
		}
		for (int i = refs.size() - 1; i > 0; i--)
			refs.get(i - 1).next = refs.get(i);
		return refs.isEmpty() ? null : refs.get(0);
	}

	static boolean named(String name, cms_attr_name[] names)
	{
		if (names == null || names.length == 0)
			return true;
		for (int i = 0; i < names.length; i++)
			if (names[i].name.val.equals(name))
				return true;
		return false;
	}

	static long lead(cms_attribute_value v) throws Fail
	{
		try {
			return Iso8601.toDuration(v.type__reminder_value.lead_time.val) * 1000L;
		} catch (Exception e) {
			throw new Fail(BAD_VALUE);
		}
	}

	static long start(Item it) throws Fail
	{
		cms_attribute_value v = it.attrs.get(START);
		if (v == null)
			throw new Fail(BAD_PARAM);
		return millis(v);
	}

	static long millis(cms_attribute_value v) throws Fail
	{
		try {
			return Iso8601.toDate(v.type__date_time_value.val).getTime();
		} catch (Exception e) {
			throw new Fail(BAD_VALUE);
		}
	}

	static List<Long> exceptions(Item it) throws Fail
	{
		List<Long> l = new ArrayList<Long>();
		cms_attribute_value v = it.attrs.get(EXCEPTIONS);
		for (cms_date_time_entry d = v == null ? null : v.type__date_time_list_value; d != null; d = d.next) {
			try {
				l.add(Iso8601.toDate(d.date_time.val).getTime());
			} catch (Exception e) {
				throw new Fail(BAD_VALUE);
			}
		}
		return l;
	}

	static void addException(Item it, Date d)
	{
		cms_attribute_value v = it.attrs.get(EXCEPTIONS);
		if (v == null) {
			v = new cms_attribute_value();
			v.type = new attr_value_type(12);
			it.attrs.put(EXCEPTIONS, v);
		}
		cms_date_time_entry e = new cms_date_time_entry();
		e.date_time = new Buffer(Iso8601.toIsoDate(d, TimeZone.getTimeZone("GMT")));
		e.next = v.type__date_time_list_value;
		v.type__date_time_list_value = e;
	}

	/** The entry's recurrence rule (attribute 17), null if it does not repeat. */
	static Rule rule(Item it) throws Fail
	{
		cms_attribute_value v = it.attrs.get(RULE);
		if (v == null || v.type.value != 5 || v.type__bytearray_value.val.length == 0)
			return null;
		return Rule.parse(new String(v.type__bytearray_value.val));
	}

	static cms_attribute_value sint(int i)
	{
		cms_attribute_value v = new cms_attribute_value();
		v.type = new attr_value_type(3);
		v.type__sint32_value = new int32(i);
		return v;
	}

	static cms_attribute_value uint(long l)
	{
		cms_attribute_value v = new cms_attribute_value();
		v.type = new attr_value_type(4);
		v.type__uint32_value = new uint32(l);
		return v;
	}

	static cms_attribute_value str(String s)
	{
		cms_attribute_value v = new cms_attribute_value();
		v.type = new attr_value_type(5);
		v.type__bytearray_value = new ByteArray(s.getBytes());
		return v;
	}

	static cms_attribute_value date(Date d)
	{
		cms_attribute_value v = new cms_attribute_value();
		v.type = new attr_value_type(7);
		v.type__date_time_value = new Buffer(Iso8601.toIsoDate(d, TimeZone.getTimeZone("GMT")));
		return v;
	}

	/**
	 * A recurrence rule as the library writes it: "D1 #n", "W1 #n", "W2 #n",
	 * "MP1 [1- XX] #n", "MD1 #n", "YM1 #n", "D<k>/W<k>/MD<k> #n",
	 * "W1 MO TU WE TH FR #n" ..., optionally followed by an ISO end date.
	 * #0 repeats forever.  Instances follow the local time of the start.
	 */
	static class Rule
	{
		static final String DAYS = "SUMOTUWETHFRSA";
		String unit;		// D, W, MP, MD, YM
		int interval = 1;
		int times;
		int type;		// repeat type (attribute 29)
		boolean lastWeek;
		boolean[] days;		// weekly on these days (Calendar.DAY_OF_WEEK - 1)
		Date end;

		static Rule parse(String s) throws Fail
		{
			Rule r = new Rule();
			String[] tok = s.trim().split("\\s+");
			int i = 0;
			while (i < tok[0].length() && Character.isLetter(tok[0].charAt(i)))
				i++;
			r.unit = tok[0].substring(0, i);
			try {
				if (i < tok[0].length())
					r.interval = Integer.parseInt(tok[0].substring(i));
				for (int j = 1; j < tok.length; j++) {
					int d = DAYS.indexOf(tok[j]);
					if (tok[j].startsWith("#"))
						r.times = Integer.parseInt(tok[j].substring(1));
					else if (tok[j].equals("1-"))
						r.lastWeek = true;
					else if (tok[j].length() == 2 && d >= 0 && d % 2 == 0) {
						if (r.days == null)
							r.days = new boolean[7];
						r.days[d / 2] = true;
					} else if (tok[j].length() == 16)
						r.end = Iso8601.toDate(tok[j]);
				}
			} catch (Exception e) {
				throw new Fail(BAD_VALUE);
			}
			int k = r.interval;
			if (r.unit.equals("D"))
				r.type = k == 1 ? 1 : 7;
			else if (r.unit.equals("W") && r.days != null)
				r.type = r.is("MO TU WE TH FR") ? 10 : r.is("MO WE FR") ? 11 : r.is("TU TH") ? 12 : 13;
			else if (r.unit.equals("W"))
				r.type = k == 1 ? 2 : k == 2 ? 3 : 8;
			else if (r.unit.equals("MP"))
				r.type = 4;
			else if (r.unit.equals("MD"))
				r.type = k == 1 ? 5 : 9;
			else if (r.unit.equals("YM"))
				r.type = 6;
			else
				throw new Fail(BAD_VALUE);
			return r;
		}

		boolean is(String list)
		{
			for (int d = 0; d < 7; d++)
				if (days[d] != (list.indexOf(DAYS.substring(2 * d, 2 * d + 2)) >= 0))
					return false;
			return true;
		}

		/** Week of the month of the instances (-1 the last). */
		int week(long start)
		{
			GregorianCalendar c = new GregorianCalendar();
			c.setTimeInMillis(start);
			return lastWeek ? -1 : (c.get(GregorianCalendar.DAY_OF_MONTH) - 1) / 7 + 1;
		}

		List<Long> expand(long start, List<Long> exceptions, long from, long to)
		{
			return expand(start, exceptions, from, to, Integer.MAX_VALUE);
		}

		/** Instance start times in [from, to], leaving out exception days; at most max of them. */
		List<Long> expand(long start, List<Long> exceptions, long from, long to, int max)
		{
			List<Long> l = new ArrayList<Long>();
			GregorianCalendar s = new GregorianCalendar();
			s.setTimeInMillis(start);
			int week = week(start);
			int count = 0;
			for (int i = 0; i < 100000 && l.size() < max; i++) {
				GregorianCalendar c = (GregorianCalendar) s.clone();
				if (unit.equals("D")) {
					c.add(GregorianCalendar.DATE, i * interval);
				} else if (unit.equals("W") && days != null) {
					c.add(GregorianCalendar.DATE, i);
					if (!days[c.get(GregorianCalendar.DAY_OF_WEEK) - 1])
						continue;
				} else if (unit.equals("W")) {
					c.add(GregorianCalendar.DATE, 7 * i * interval);
				} else if (unit.equals("YM")) {
					c.add(GregorianCalendar.YEAR, i * interval);
					if (c.get(GregorianCalendar.DAY_OF_MONTH) != s.get(GregorianCalendar.DAY_OF_MONTH))
						continue;
				} else {
					c.set(GregorianCalendar.DAY_OF_MONTH, 1);
					c.add(GregorianCalendar.MONTH, i * interval);
					int month = c.get(GregorianCalendar.MONTH);
					if (unit.equals("MD")) {
						c.set(GregorianCalendar.DAY_OF_MONTH, s.get(GregorianCalendar.DAY_OF_MONTH));
					} else {
						c.set(GregorianCalendar.DAY_OF_WEEK, s.get(GregorianCalendar.DAY_OF_WEEK));
						c.set(GregorianCalendar.DAY_OF_WEEK_IN_MONTH, week);
					}
					if (c.get(GregorianCalendar.MONTH) != month)
						continue;
				}
				long t = c.getTimeInMillis();
				if ((times > 0 && count == times) || t > to || (end != null && t > end.getTime()))
					break;
				count++;
				if (t >= from && !onDayOf(t, exceptions))
					l.add(t);
			}
			return l;
		}

		static boolean onDayOf(long t, List<Long> days)
		{
			GregorianCalendar c = new GregorianCalendar(), d = new GregorianCalendar();
			c.setTimeInMillis(t);
			for (long e : days) {
				d.setTimeInMillis(e);
				if (c.get(GregorianCalendar.YEAR) == d.get(GregorianCalendar.YEAR)
				    && c.get(GregorianCalendar.DAY_OF_YEAR) == d.get(GregorianCalendar.DAY_OF_YEAR))
					return true;
			}
			return false;
		}
	}

	public static void main(String[] args) throws IOException
	{
		CalendarServer s = new CalendarServer();
		int port = 0;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-create") && i + 1 < args.length)
				s.create(args[++i]);
			else
				port = Integer.parseInt(args[i]);
		}
		port = s.start(port);
		System.out.println("cmsd stand-in: program " + PROG + " version " + VERS
				   + " on port " + port + " (udp, tcp)");
		try {
			s.tcpThread.join();
		} catch (InterruptedException e) {
		}
	}
}
