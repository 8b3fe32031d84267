package app.conscrypt;

import okhttp3.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * One TLS provider's socket hooks, used to offer application protocols and read back the one
 * selected.
 */
public interface SocketAdapter {

    /**
     * True if this adapter can handle the given socket.
     */
    boolean isSupported(SSLSocket sslSocket);

    /**
     * True if this adapter can be used at all.
     */
    boolean isAvailable();

    /**
     * Returns the protocol agreed upon by client and server, or null if no protocol was agreed upon.
     */
    String getSelectedProtocol(SSLSocket sslSocket);

    /**
     * Configures the application protocols offered on the socket.
     */
    void configureSocket(
                    SSLSocket sslSocket,
                    String hostname,
                    List<? extends Protocol> protocols);
}
