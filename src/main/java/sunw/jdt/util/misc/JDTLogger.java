package sunw.jdt.util.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * This class provides logging capabilities.  Instances of this class log
 * messages to a socket stream connected to a remote logging server.
 */
public class JDTLogger {

    private String _clientHostName = null;
    private String _applName = null;
    private String _host = null;
    private String _cgiScript = null;
    private Integer _port = null;
    private Properties _props;

    /**
     * Constructs a default JDTLogger that logs messages to a remote logging
     * server.
     */
    public JDTLogger(Properties props) {
        // get local host to identify host that is logging message
        _props = props;
        // If the local host name cannot be found, the host field of each message is left empty.
        try {
            String portString = null;
            _clientHostName = InetAddress.getLocalHost().getHostName();

            if (props != null) {
				_host 			= props.getProperty("jdt.log.server.host");
				portString = props.getProperty("jdt.log.server.port");
				// A missing or non-numeric port throws here and falls back to 80. That also skips
				// reading jdt.log.cgi.proxy, so the default script is used.
				_port 			= new Integer(portString);
				_cgiScript	= props.getProperty("jdt.log.cgi.proxy");
            }
        }
        catch (UnknownHostException uhe) {
            _clientHostName = null;
        }
		catch (NumberFormatException nfe) {
			_port = new Integer(80);
		}
    }

    /**
     * Constructs a default JDTLogger that logs messages to a remote logging
     * server using an application name.
     */
    public JDTLogger(Properties props, String applName) {
        this(props);
        _applName = applName;
    }

    /**
     * Constructs a default JDTLogger that logs messages to a remote
     * logging server using the specified codeBase URL.
     */
    public JDTLogger(Properties props, URL codeBase) {
        this(props);

        if (codeBase != null) {
            // The codeBase host fills in only an empty host setting. A codeBase with no explicit
            // port (-1) means 80.
            if (_host == null || _host.equals(""))
                _host = codeBase.getHost();

            if (_port == null || _port.intValue() <= 0) {
                int n = codeBase.getPort();

                if (n < 0)
                    n = 80;

                _port = new Integer(n);
            }
        }
    }

    private void _sendMsg(String svrMsg) {
        Socket sock = null;
        PrintWriter outStream = null;
        BufferedReader inStream = null;

        // Without properties or a host, the message is dropped silently.
        if (_props == null || _host == null)
            return;

        if (_cgiScript == null)
            _cgiScript = new String("/cgi-bin/jdt/jdtlogsvc");

        try {
            // Opens a new connection for every message.
            sock = new Socket(_host, _port.intValue());

            // get I/O streams
            outStream = new PrintWriter(sock.getOutputStream(), true);
            inStream = new BufferedReader(new InputStreamReader(
                sock.getInputStream()));

            // send a post command to proxy by way of HTTP
            outStream.print("POST " +
                _cgiScript + " HTTP/1.0\r\n" +
                "Content-type: application/octet-stream\r\n" +
                "Content-length: " + svrMsg.getBytes().length + "\r\n\r\n");

            // send logging service message
            outStream.print(svrMsg);
            outStream.flush();

            // read response from server
            String response;
            // Reads and discards the reply until the server closes the connection.
            do {
                response = inStream.readLine();
            }
            while (response != null);
        }
        catch (MalformedURLException e) {
            System.out.println(e.getMessage());
        }
        catch (IOException e) {
            System.out.println(e.getMessage());
        }
        finally {
            // Closing the writer closes the socket's output stream, and with it the socket.
            if (outStream != null)
                outStream.close();
        }
    }

    /**
     * Returns the application name associated with this logger instance.
     */
    public String getApplName() {
        return _applName;
    }

    /**
     * Logs a message with the current application name and including
     * the client's host name.
     */
    public void logMessage(String msg) {
        // create message to send to server
        String svrMsg = null;

        // Format is host:appl:msg, with empty fields for nulls. For example, no application name
        // gives "host::msg".
        if (_clientHostName != null && _applName != null)
            svrMsg = _clientHostName + ":" + _applName + ":" + msg;
        else if (_clientHostName != null && _applName == null)
            svrMsg = _clientHostName + "::" + msg;
        else if (_clientHostName == null && _applName != null)
            svrMsg = ":" + _applName + ":" + msg;
        else
            svrMsg = "::" + msg;

        _sendMsg(svrMsg);
    }

    /**
     * Logs a message to an overridden logger application name and includes
     * the client's host name.
     */
    public void logMessage(String applName, String msg) {
        // create message to send to server
        String svrMsg = null;

        if (_clientHostName != null && applName != null)
            svrMsg = _clientHostName + ":" + applName + ":" + msg;
        else if (_clientHostName != null && applName == null)
            svrMsg = _clientHostName + "::" + msg;
        else if (_clientHostName == null && applName != null)
            svrMsg = ":" + applName + ":" + msg;
        else
            svrMsg = "::" + msg;

        _sendMsg(svrMsg);
    }

    /**
     * Sets the application name for the system log.  The logger
     * will use this application name wherever a message is logged.
     */
    public void setApplName(String applName) {
        _applName = applName;
    }
}
