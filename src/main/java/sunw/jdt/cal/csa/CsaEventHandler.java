package sunw.jdt.cal.csa;

/**
 * Interface of the objects registered with ProxyClient for
 * the callbacks of a calendar.
 */
public interface CsaEventHandler {
    void handleEvent(CalEvent evt);
    String getCalendar();
    int getServerVersion();
}
