/*
 * Fetches a remote URL held in the inherited source field over plain HTTP or HTTPS, as chosen by
 * mode. open builds an instrumented connection, sets timeouts and headers, sends a GET and stores
 * the status code, the Location header and the response stream in fields. getContentStream and
 * getRedirectLocation read those fields, and close releases the stream and the connection. In
 * HTTPS mode, open first installs a socket factory whose trust manager is a
 * HostnameVerifyingTrustManager bound back to this object, so the connection field must stay set
 * while the handshake runs.
 */
package app.datasource;

import streaming.ChannelCallbackRegistry;

import android.net.http.X509TrustManagerExtensions;

import com.google.common.io.Closeables;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class HttpDataSource extends ChannelCallbackRegistry {
    
    // 0 = plain HTTP, anything else = HTTPS
    public final int mode;

    /**
     * Set by open and null until then; close tolerates the null.
     */
    public HttpURLConnection connection;

    public InputStream inputStream;

    public int responseCode;

    public String redirectLocation;

    public HttpDataSource(int i1) {
        super(1, false);
        this.mode = i1;
    }

    @Override
    public final void close() {
        // Both branches do the same work: the stream is closed without throwing, then the
        // connection is disconnected if open ever created it.
        int currentMode = this.mode;
        HttpURLConnection current = null;
        switch (currentMode) {
            case 0:
                Closeables.closeQuietly(this.inputStream);
                current = this.connection;
                if (current == null) return;
                current.disconnect();
                return;
            default:
                Closeables.closeQuietly(this.inputStream);
                current = (HttpsURLConnection) this.connection;
                if (current == null) return;
                current.disconnect();
        }
    }

    @Override
    public final InputStream getContentStream() {
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                return this.inputStream;
            default:
                return this.inputStream;
        }
    }

    @Override
    public final String getRedirectLocation() {
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                return this.redirectLocation;
            default:
                return this.redirectLocation;
        }
    }

    @Override
    public final boolean isSeekable() {
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void open() throws IOException {
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                // source must be a URL, or the cast throws ClassCastException; the connection is
                // wrapped for Firebase Performance monitoring.
                this.connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(((URL) this.source).openConnection());
                this.connection.setInstanceFollowRedirects(true);
                // Connecting and reading each time out after 6000 ms (six seconds) with a
                // SocketTimeoutException.
                this.connection.setConnectTimeout(6000);
                this.connection.setReadTimeout(6000);
                this.connection.setRequestMethod("GET");
                this.connection.setRequestProperty("User-Agent", "curl/7.51.0");
                this.connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
                // setRequestProperty replaces an earlier value for the same key, so the request
                // asks for identity encoding and the body arrives uncompressed.
                this.connection.setRequestProperty("Accept-Encoding", "identity");
                // getResponseCode sends the request. Redirects are followed automatically, so the
                // code and the Location header come from the final response.
                this.responseCode = this.connection.getResponseCode();
                this.redirectLocation = this.connection.getHeaderField("Location");
                // -1 means no valid status line; treat it as a success
                if (this.responseCode == -1) {
                    this.responseCode = 200;
                }
                this.connection.getContentType();
                // HttpURLConnection throws here for error statuses such as 404, so open fails
                // instead of exposing an error body.
                this.inputStream = this.connection.getInputStream();
                return;
            default:
                // In this mode source must be an https URL, or the cast to HttpsURLConnection
                // throws ClassCastException.
                this.connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(((URL) this.source).openConnection());
                this.connection.setInstanceFollowRedirects(true);
                this.connection.setConnectTimeout(6000);
                this.connection.setReadTimeout(6000);
                this.connection.setRequestMethod("GET");
                this.connection.setRequestProperty("User-Agent", "ServeStream");
                try {
                    // This must run before getResponseCode, because a replacement socket factory
                    // only applies to a connection that has not been made yet.
                    this.configureTrustManager();
                } catch (GeneralSecurityException e) {
                    throw new IOException("Could not perform HTTPS connection due to SSL exception", e);
                }
                this.responseCode = this.connection.getResponseCode();
                this.redirectLocation = this.connection.getHeaderField("Location");
                if (this.responseCode == -1) {
                    this.responseCode = 200;
                }
                this.connection.getContentType();
                this.inputStream = this.connection.getInputStream();
        }
    }

    /**
     * Builds a TLS context around the system trust store and installs its socket factory on the
     * HTTPS connection. A null KeyStore makes the factory use the platform's default trusted
     * certificates. The first X509TrustManager found is wrapped, so server checks are also bound
     * to the connection's host.
     */
    public void configureTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        int length = trustManagers.length;
        int i = 0;
        X509TrustManager x509TrustManager = null;
        while (true) {
            if (i >= length) {
                break;
            }
            TrustManager trustManager = trustManagers[i];
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
            i++;
        }
        // Without an X509 trust manager no server check is possible, so this fails with
        // NullPointerException instead of going on.
        if (x509TrustManager == null) {
            throw new NullPointerException("Could not find X509TrustManager instance in the system");
        }
        HostnameVerifyingTrustManager hostnameVerifyingTrustManager = new HostnameVerifyingTrustManager(this, x509TrustManager, new X509TrustManagerExtensions(x509TrustManager));
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{hostnameVerifyingTrustManager}, new SecureRandom());
            ((HttpsURLConnection) this.connection).setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
