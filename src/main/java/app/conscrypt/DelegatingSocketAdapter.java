/*
 * Wraps an AdapterFactory and passes protocol queries and socket setup to an adapter that the
 * factory creates when first needed. isSupported asks the factory directly. getSelectedProtocol
 * and configureSocket go through getDelegate, which builds the delegate once and keeps it under
 * the object's lock.
 */
package app.conscrypt;

import okhttp3.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class DelegatingSocketAdapter implements SocketAdapter {

    public DelegatingSocketAdapter(AdapterFactory socketAdapterFactory) {
        this.socketAdapterFactory = socketAdapterFactory;
    }

    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        return socketAdapterFactory.isSupported(sslSocket);
    }

    @Override
    public boolean isAvailable() {
        // Reports true whatever the factory says, so the per-socket check is left to isSupported.
        return true;
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter delegate = getDelegate(sslSocket);
        return delegate != null ? delegate.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    public void configureSocket(
            SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        SocketAdapter delegate = getDelegate(sslSocket);
        if (delegate != null) {
            delegate.configureSocket(sslSocket, hostname, protocols);
        }
    }

    private final AdapterFactory socketAdapterFactory;
    private SocketAdapter delegate;

    // Creates the delegate lazily, once a socket the factory supports is seen.
    private final synchronized SocketAdapter getDelegate(SSLSocket sslSocket) {
        // Once created, the stored delegate is returned for every later socket without asking the
        // factory again. Until then an unsupported socket yields null, which callers treat as no
        // protocol and no setup.
        if (delegate == null && socketAdapterFactory.isSupported(sslSocket)) {
            delegate = socketAdapterFactory.createAdapter(sslSocket);
        }
        return delegate;
    }

    public interface AdapterFactory {
        boolean isSupported(SSLSocket sslSocket);

        SocketAdapter createAdapter(SSLSocket sslSocket);
    }
}
