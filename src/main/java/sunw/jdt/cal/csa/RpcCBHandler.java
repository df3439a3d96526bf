package sunw.jdt.cal.csa;

/**
 * Interface of the handler that the callback servers (CBSvrV1,
 * CBSvrV2) pass the server's callbacks to.
 */
public interface RpcCBHandler {
    void handleEvent(CalEvent evt);
}
