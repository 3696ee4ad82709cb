/*
 * Builds the TLS pieces an HTTPS client needs, a socket factory, an X509 trust manager and a
 * hostname verifier, bundled in SslSettings. createSettings passes no keystore and no CA
 * certificates. The result uses the class's own trust manager, which hands each server chain to
 * the system default trust manager, and a hostname verifier that defers to the platform default.
 * The keystore and CA loading helpers log any failure and return null, which sends the builder to
 * its fallbacks.
 */
package com.velreren.android.ticket.network.env;

import android.annotation.SuppressLint;
import android.util.Log;


import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 *
 * SslConfig：网络证书验证
 *
 *
 */

public class SslConfig {

    private final static String TAG = "ssl";

    /**
     * Filled in full by buildSslSettings, where the socket factory comes from a context
     * initialised with the same trust manager.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
        public HostnameVerifier hostnameVerifier;
    }

    public static X509TrustManager trustManager = new X509TrustManager() {

        @SuppressLint("TrustAllX509TrustManager")
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {

        }

        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            // A null chain is rejected with an unchecked exception rather than a
            // CertificateException.
            if (x509Certificates == null) {
                throw new IllegalArgumentException("Check server x509Certificates is null");
            }
            if (x509Certificates.length < 0) {
                throw new IllegalArgumentException("Check server x509Certificates is empty");
            }
            // 交由系统默认的证书校验
            X509TrustManager systemTrustManager;
            try {
                // A new factory is created on every check, and a null KeyStore makes it use the
                // platform's default CA store.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                // Lookup failures become a CertificateException, so the handshake fails.
                throw new CertificateException(e);
            }
            if (systemTrustManager == null) {
                throw new CertificateException("No system X509TrustManager");
            }
            // Any rejection by the system manager propagates and fails the handshake.
            systemTrustManager.checkServerTrusted(x509Certificates, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    };


    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is fetched on each call, so a later change to the platform
            // default takes effect.
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(hostname, session);
        }
    };
    public static SslSettings createSettings() {
        // With a null keystore and an empty CA array, both loaders return null, so the settings
        // fall back to SslConfig.trustManager.
        return buildSslSettings(null, null, null, new InputStream[0]);
    }

    private static SslSettings buildSslSettings(X509TrustManager x509TrustManager, InputStream ksIn, String ksPwd, InputStream... caCertsIn) {
        SslSettings settings = new SslSettings();
        try {
            KeyManager[] keyManagers = loadKeyManagers(ksIn, ksPwd);
            TrustManager[] trustManagers = loadTrustManagers(caCertsIn);

            // A trust manager passed in wins; otherwise the first X509 one from the loaded CAs is
            // used, otherwise the class default.
            if (x509TrustManager == null) {
                if (trustManagers != null) {
                    x509TrustManager = findX509TrustManager(trustManagers);
                } else {
                    x509TrustManager = SslConfig.trustManager;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers leave the choice to the installed providers, and a null
            // SecureRandom uses the default source.
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, null);
            settings.socketFactory = sslContext.getSocketFactory();
            settings.trustManager =x509TrustManager;
            settings.hostnameVerifier = SslConfig.hostnameVerifier;
            return settings;
        } catch (NoSuchAlgorithmException e) {
            // Rethrown as AssertionError, an unchecked error, so callers need no catch.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] loadKeyManagers(InputStream ksIn, String ksPwd) {
        KeyManager[] keyManagers = null;
        // Both the stream and the password are required, and the same password opens the BKS store
        // and its keys.
        if (ksIn != null && ksPwd != null) {
            try {
                KeyStore ks = KeyStore.getInstance("BKS");
                ks.load(ksIn, ksPwd.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(ks, ksPwd.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return keyManagers;
    }

    private static TrustManager[] loadTrustManagers(InputStream... caCertsIn) {
        TrustManager[] trustManagers = null;
        if (caCertsIn != null && caCertsIn.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store, which must happen before entries can be set.
                ks.load(null);
                int index = 0;
                for (InputStream caCertIn : caCertsIn) {
                    Certificate certificate = certificateFactory.generateCertificate(caCertIn);
                    // Aliases are each stream's position as text, so 0, 1, 2 and so on; each
                    // stream is closed once parsed.
                    ks.setCertificateEntry(Integer.toString(index++), certificate);
                    if (caCertIn != null) {
                        try {
                            caCertIn.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(ks);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                // On failure the error is logged and null is returned.
                Log.e(TAG, e.getMessage());
            }
        }
        return trustManagers;
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager trustManager = null;
        // Returns the first X509TrustManager in the array, or null if it holds none.
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
                break;
            }
        }
        return trustManager;
    }
}
