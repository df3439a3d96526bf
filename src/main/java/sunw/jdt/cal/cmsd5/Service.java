/*
 * Client stub for calendar server procedures: each public CMS_ method sends its argument object
 * and fills its result object under a fixed procedure number over the inherited RPC connection.
 * The constructor connects at once: it asks the host's portmapper for the program's datagram and
 * stream ports, pings over datagram, and installs the stream client as the live connection. Every
 * call goes through clnt_call, which marks the connection broken on any IOException so the next
 * call rebuilds it first. The list, lookup, enumerate, get, register and unregister procedures go
 * through clnt_call_with_retry, which repeats a failed call once.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.clnt_service;
import sunw.jdt.cal.rpc.portmapper;
import sunw.jdt.cal.rpc.rpc_client;
import sunw.jdt.cal.rpc.rpc_client_dg;
import sunw.jdt.cal.rpc.rpc_client_vc;
import sunw.jdt.cal.rpc.xdrin_upcall;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

public class Service extends clnt_service
{
	static boolean trace = false;

	/**
	 * Program number and version looked up in the portmapper and passed to both RPC clients; the
	 * procedure numbers below must match the server's numbering.
	 */
	public final static long TABLEPROG = 100068;
	public final static long TABLEVERS5 = 5;

	public final static int CMS_PING_PROC = 0;
	public final static int CMS_LIST_CALENDARS_PROC = 1;
	public final static int CMS_OPEN_CALENDAR_PROC = 2;
	public final static int CMS_CREATE_CALENDAR_PROC = 3;
	public final static int CMS_REMOVE_CALENDAR_PROC = 4;
	public final static int CMS_REGISTER_PROC = 5;
	public final static int CMS_UNREGISTER_PROC = 6;
	public final static int CMS_ENUMERATE_CALENDAR_ATTR_PROC = 7;
	public final static int CMS_GET_CALENDAR_ATTR_PROC = 8;
	public final static int CMS_SET_CALENDAR_ATTR_PROC = 9;
	public final static int CMS_ARCHIVE_PROC = 10;
	public final static int CMS_RESTORE_PROC = 11;
	public final static int CMS_LOOKUP_REMINDER_PROC = 12;
	public final static int CMS_LOOKUP_ENTRIES_PROC = 13;
	public final static int CMS_ENUMERATE_SEQUENCE_PROC = 14;
	public final static int CMS_GET_ENTRY_ATTR_PROC = 15;
	public final static int CMS_INSERT_ENTRY_PROC = 16;
	public final static int CMS_UPDATE_ENTRY_PROC = 17;
	public final static int CMS_DELETE_ENTRY_PROC = 18;

	String mhost;
	AuthUser authUser;
	/**
	 * Set when a call fails with IOException; the next clnt_call tears down and rebuilds the
	 * connection before sending.
	 */
	boolean  reconnect = false;

	public Service (String server) throws IOException
	{
		this(server, null);
	}

	/**
	 * Connects during construction, so an unreachable server or a failed ping throws from here;
	 * authUser may be null through the one-argument form and is handed to both RPC clients.
	 */
	public Service (String server, AuthUser aUser) throws IOException
	{
		mhost = server;
		authUser = aUser;
		connect();
	}

	/**
	 * Single attempt: the result arrives in outs and this method returns false in every case,
	 * because no retry is made; the same holds for the other methods that call clnt_call directly.
	 */
	public boolean CMS_ARCHIVE(cms_archive_args ins, cms_archive_res outs)
		throws IOException
	{
		clnt_call(CMS_ARCHIVE_PROC, ins, outs);
		return false;
	}

	public boolean CMS_CREATE_CALENDAR(cms_create_args ins, cms_return_code outs)
		throws IOException
	{
		clnt_call(CMS_CREATE_CALENDAR_PROC, ins, outs);
		return false;
	}

	public boolean CMS_DELETE_ENTRY(cms_delete_args ins, cms_return_code outs)
		throws IOException
	{
		clnt_call(CMS_DELETE_ENTRY_PROC, ins, outs);
		return false;
	}

	public boolean CMS_ENUMERATE_CALENDAR_ATTR(Buffer ins, cms_enumerate_calendar_attr_res outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_ENUMERATE_CALENDAR_ATTR_PROC, ins, outs);
	}

	public boolean CMS_ENUMERATE_SEQUENCE(cms_enumerate_args ins, cms_entries_res outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_ENUMERATE_SEQUENCE_PROC, ins, outs);
	}

	public boolean CMS_GET_CALENDAR_ATTR(cms_get_cal_attr_args ins, cms_get_cal_attr_res outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_GET_CALENDAR_ATTR_PROC, ins, outs);
	}

	public boolean CMS_GET_ENTRY_ATTR(cms_get_entry_attr_args ins, cms_get_entry_attr_res outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_GET_ENTRY_ATTR_PROC, ins, outs);
	}

	public boolean CMS_INSERT_ENTRY(cms_insert_args ins, cms_entry_res outs)
		throws IOException
	{
		clnt_call(CMS_INSERT_ENTRY_PROC, ins, outs);
		return false;
	}

	public boolean CMS_LIST_CALENDARS(cms_list_calendars_res outs)
		throws IOException
	{
		// The procedure takes no arguments, so null is passed as the input upcall.
		return clnt_call_with_retry(CMS_LIST_CALENDARS_PROC, null, outs);
	}

	public boolean CMS_LOOKUP_ENTRIES(cms_lookup_entries_args ins, cms_entries_res outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_LOOKUP_ENTRIES_PROC, ins, outs);
	}

	public boolean CMS_LOOKUP_REMINDER(cms_reminder_args ins, cms_reminder_res outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_LOOKUP_REMINDER_PROC, ins, outs);
	}

	public boolean CMS_OPEN_CALENDAR(cms_open_args ins, cms_open_res outs)
		throws IOException
	{
		clnt_call(CMS_OPEN_CALENDAR_PROC, ins, outs);
		return false;
	}

	public void CMS_PING()
		throws IOException
	{
		clnt_call(CMS_PING_PROC, null, null);
	}

	public boolean CMS_REGISTER(cms_register_args ins, cms_return_code outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_REGISTER_PROC, ins, outs);
	}

	public boolean CMS_REMOVE_CALENDAR(cms_remove_args ins, cms_return_code outs)
		throws IOException
	{
		clnt_call(CMS_REMOVE_CALENDAR_PROC, ins, outs);
		return false;
	}

	public boolean CMS_RESTORE(cms_restore_args ins, cms_return_code outs)
		throws IOException
	{
		clnt_call(CMS_RESTORE_PROC, ins, outs);
		return false;
	}

	public boolean CMS_SET_CALENDAR_ATTR(cms_set_cal_attr_args ins, cms_return_code outs)
		throws IOException
	{
		clnt_call(CMS_SET_CALENDAR_ATTR_PROC, ins, outs);
		return false;
	}

	public boolean CMS_UNREGISTER(cms_register_args ins, cms_return_code outs)
		throws IOException
	{
		return clnt_call_with_retry(CMS_UNREGISTER_PROC, ins, outs);
	}

	public boolean CMS_UPDATE_ENTRY(cms_update_args ins, cms_entry_res outs)
		throws IOException
	{
		clnt_call(CMS_UPDATE_ENTRY_PROC, ins, outs);
		return false;
	}

	public void clnt_call(int procno, xdrout_upcall ins, xdrin_upcall outs) 
		throws IOException
	{
		try {
			// If reconnect() throws, the catch below sets the flag again, so the next call retries
			// the rebuild; the flag is cleared only after a successful rebuild.
			if (reconnect) {
				reconnect();
				reconnect = false;
			}
			conn.clnt_call(procno, ins, outs);
		} catch (IOException e) {
			reconnect = true;
			throw e;
		}
	}

	/**
	 * Returns true only when the first attempt threw and the second succeeded; for example, the
	 * first call fails with IOException, the flag is set, and the second call reconnects and then
	 * succeeds, giving true. An IOException from the second attempt propagates.
	 */
	public boolean clnt_call_with_retry(int procno, xdrout_upcall ins, xdrin_upcall outs)
		throws IOException
	{
		try {
			clnt_call(procno, ins, outs);
		} catch (IOException e) {
			clnt_call(procno, ins, outs);
			return true;
		}
		return false;
	}

	void connect() throws IOException
	{
		rpc_client dg, stream;
		int dg_port, stream_port;
		portmapper pm;

		pm = new portmapper(mhost, false);

		dg_port = pm.getport(TABLEPROG, TABLEVERS5, false);
		if (trace || Debug.on) {
			System.err.println("dg port is " + dg_port);
		}

		dg = new rpc_client_dg(mhost, dg_port, TABLEPROG, TABLEVERS5, 1, authUser);
		if (dg != null) 
			if (trace || Debug.on)
				System.err.println("dg created for "  + mhost);
		// The ping checks that the server answers over datagram before the stream connection is
		// made; an IOException here aborts connect, and with it the constructor or reconnect.
		dg.clnt_call(CMS_PING_PROC, null, null);

		stream_port = pm.getport(TABLEPROG, TABLEVERS5, true);
		if (Debug.on)
			System.err.println("Trying to get Stream");
		stream = new rpc_client_vc(mhost, stream_port, TABLEPROG, 
					   TABLEVERS5, 1, authUser);
		if (Debug.on)
			System.err.println("Got Stream");

		if (Debug.on)
			System.err.println("Trying to close portmapper");
		// The portmapper is closed only after both ports are known.
		pm.close();
		if (Debug.on)
			System.err.println("Closed portmapper");

		if (stream != null) {
			if (Debug.on)
				System.err.println("Stream is not null");
			conn = stream;
			conninit(stream, true);
		} else {
			if (Debug.on)
				System.err.println("Stream is null");
			conn = dg;
			conninit(dg, true);
		}
	}

	/**
	 * Discards the current connection via the inherited cleanup, then repeats the full connect,
	 * including fresh portmapper lookups, so changed server ports are picked up.
	 */
	public void reconnect() throws IOException
	{
		cleanup();
		connect();
	}
}
