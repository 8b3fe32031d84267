package app.conscrypt;

import okhttp3.Protocol;
import okhttp3.internal.platform.ConscryptPlatform;
import okhttp3.internal.platform.Platform;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

/**
 * Socket adapter for sockets backed by Conscrypt.
 */
public final class ConscryptSocketAdapter implements SocketAdapter {

    /**
     * Returns the factory that creates this adapter for Conscrypt sockets.
     */
    public static DelegatingSocketAdapter.AdapterFactory getFactory() {
        return ConscryptSocketAdapter.adapterFactory;
    }

    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public boolean isAvailable() {
        return ConscryptPlatform.Companion.isSupported();
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        return isSupported(sslSocket)
                ? Conscrypt.getApplicationProtocol(sslSocket)
                : null;
    }

    @Override
    public void configureSocket(
            SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        // Sockets that are not Conscrypt sockets are left unchanged.
        if (isSupported(sslSocket)) {
            // Enables session tickets, then sets the offered application protocols derived from
            // the protocol list.
            Conscrypt.setUseSessionTickets(sslSocket, true);
            Object[] array = Platform.Companion.alpnProtocolNames(protocols).toArray(new String[0]);
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) array);
        }
    }

    /**
     * The private Companion constructor makes FACTORY its only instance, and its getFactory
     * returns the same shared factory.
     */
    public static final Companion FACTORY = new Companion();

    /**
     * Accepts a socket only when both ConscryptPlatform.isSupported and Conscrypt.isConscrypt
     * hold. Each adapter it creates is a new instance with no state.
     */
    private static final DelegatingSocketAdapter.AdapterFactory adapterFactory = new DelegatingSocketAdapter.AdapterFactory() {
        @Override
        public boolean isSupported(SSLSocket sslSocket) {
            return ConscryptPlatform.Companion.isSupported() && Conscrypt.isConscrypt(sslSocket);
        }

        @Override
        public SocketAdapter createAdapter(SSLSocket sslSocket) {
            return new ConscryptSocketAdapter();
        }
    };

    /**
     * Gives access to the factory of {@link ConscryptSocketAdapter}.
     */
    public static final class Companion {

        private Companion() {}

        public final DelegatingSocketAdapter.AdapterFactory getFactory() {
            return ConscryptSocketAdapter.getFactory();
        }
    }
}
