package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

/**
 * A thread class calling the registerAgain method of ProxyClient in a
 * separate thread
 */
class RegisterThread extends Thread {

    String mhost;

    RegisterThread(String host) {
        mhost = host;
    }
    
    /**
     * Runs registerAgain for this host off the caller's thread, so the caller does not wait for
     * it.
     */
    public void run() {
        if (Debug.on) {
            System.out.println("register cb again with calendars on " 
                                   +mhost +" because of io or net expcetion");

        }
        ProxyClient.registerAgain(mhost);
    }
}
