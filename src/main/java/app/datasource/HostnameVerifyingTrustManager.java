/*
 * Wraps the platform's default X509 trust manager for HttpDataSource's HTTPS connections. Client
 * checks and the accepted issuer list go straight to the delegate. Server chains are checked
 * through X509TrustManagerExtensions together with the host of the data source's current
 * connection, so a chain is accepted only for the host being contacted.
 */
package app.datasource;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

public final class HostnameVerifyingTrustManager implements X509TrustManager {

    public final HttpDataSource dataSource;

    public final X509TrustManager delegate;

    public final X509TrustManagerExtensions extensions;

    public HostnameVerifyingTrustManager(HttpDataSource dataSource, X509TrustManager delegate, X509TrustManagerExtensions extensions) {
        this.dataSource = dataSource;
        this.delegate = delegate;
        this.extensions = extensions;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        this.delegate.checkClientTrusted(certificates, authType);
    }

    // Validates the chain against the host the connection is talking to
    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // This reads dataSource.connection during the handshake, so that field must already be
        // set; HttpDataSource.open assigns it before the request is sent.
        this.extensions.checkServerTrusted(certificates, authType, ((HttpsURLConnection) this.dataSource.connection).getURL().getHost());
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }
}
