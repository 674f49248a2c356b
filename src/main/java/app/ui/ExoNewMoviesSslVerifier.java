/*
 * Forwards every verify call unchanged to one HostnameVerifier captured when the object is built.
 */
package app.ui;

import com.daldelor.shvilla.ExoNewMoviesPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks host names with the platform's default verifier.
public class ExoNewMoviesSslVerifier implements HostnameVerifier {
    private final HostnameVerifier platformVerifier;

    public ExoNewMoviesSslVerifier(ExoNewMoviesPlayerActivity activity) {
        // The default is read once here, so a later change to HttpsURLConnection's default does
        // not reach this instance; the activity argument is not stored.
        this.platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }
}
