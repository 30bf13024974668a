/*
 * Supplies TLS sockets from its own TLS context, whose only trust manager is a TrustManagerChain.
 * A server certificate therefore passes if either the platform's default trust store or the given
 * key store accepts it. The base class is built with the same key store, but both socket-creating
 * methods bypass the base class's context and use this one.
 */
package com.telbero.android.lib.controller.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory whose TLS context trusts the default certificates
 * and those of the given key store.*/
public final class PinnedSslSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public PinnedSslSocketFactory(KeyStore truststore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerChain trustManagerChain = new TrustManagerChain(truststore);
        // Null key managers mean no client certificate is offered, and null randomness lets the
        // provider choose its default source.
        sslContext.init(null, new TrustManager[] { trustManagerChain }, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
