/*
 * Builds two TLS SSLContext objects once, when first requested. Both are set up with default key
 * managers, the platform trust managers and a new SecureRandom each, so they start out identical.
 * getTrustManager separately builds the platform's default X509 trust manager on every call.
 * Creation and init errors are logged rather than thrown.
 */
package com.mm.main.app.manager;

import com.mm.main.app.storage.AppLogger;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslContextManager {

    private SSLContext defaultContext;
    private SSLContext alternateContext;

    private SslContextManager() {
        try {
            defaultContext = SSLContext.getInstance("TLS");
            alternateContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            // The failure is both logged and reported, and the constructor then goes on to init.
            AppLogger.debug(this.toString(), e.getMessage());
            AppLogger.reportException(this.toString(), e, e.getMessage());
        }

        // null key managers use the default; null trust managers use the platform default
        try {
            alternateContext.init(null, null, new SecureRandom());
            defaultContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            // An init failure is only logged at debug level.
            AppLogger.debug(this.toString(), e.getMessage());
        }
    }

    public static SslContextManager getInstance() {
        return SslContextManagerHolder.instance;
    }

    public SSLContext getDefaultContext() {
        return defaultContext;
    }

    public SSLContext getAlternateContext() {
        return alternateContext;
    }

    /**
     * The platform's default trust manager, which both contexts use (they are initialized with
     * null trust managers). OkHttp takes it beside the socket factory.
     */
    public X509TrustManager getTrustManager() {
        try {
            // A new factory is built on each call; passing a null KeyStore to init selects the
            // system's default trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Checked lookup errors become an unchecked IllegalStateException, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The holder class is loaded, and the contexts built, on the first getInstance call.
     */
    private static class SslContextManagerHolder {
        private static final SslContextManager instance = new SslContextManager();
    }

}
