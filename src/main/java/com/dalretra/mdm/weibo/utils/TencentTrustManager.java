/*
 * Decides whether a server's TLS certificate chain is accepted for connections made through
 * TlsSocketFactory. A chain passes only if some certificate's subject DN starts with the expected
 * common name and the platform's default X509 trust manager also accepts the whole chain. Either
 * check failing throws a CertificateException, which aborts the handshake.
 */
package com.dalretra.mdm.weibo.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks that the name on the security certificate received from the server is
 * the same as the server's name.
 */
class TencentTrustManager implements X509TrustManager {
    final TlsSocketFactory factory;

    TencentTrustManager(TlsSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
    	
        if (certificates == null) {
            throw new CertificateException("Can not receive the certificates from server");
        }

        boolean found = false;

        // The name check is a string prefix test on getSubjectDN().toString(), so it passes only
        // when CN is the first attribute and is followed by a comma; a DN with its attributes in
        // another order fails here.
        for (X509Certificate cert : certificates) {
            if (cert.getSubjectDN().toString().startsWith("CN=open.t.qq.com,")) {
                found = true;
                break;
            }
        }

        if (!found) {
            throw new CertificateException("The name on the security certificate is invalid or does not match  \"open.t.qq.com\".");
        }

        // The certificate chain must also be trusted by the system's default trust store
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted roots. The first
            // X509TrustManager it yields decides the result, and returning after its check passes
            // skips the final throw.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    ((X509TrustManager) tm).checkServerTrusted(certificates, authType);
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e.getMessage());
        } catch (KeyStoreException e) {
            throw new CertificateException(e.getMessage());
        }
        // Reached only when the default factory yields no X509TrustManager.
        throw new CertificateException("No default X509TrustManager available");
    	
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
