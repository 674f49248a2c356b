/*
 * Hostname verifier that hands every check to the platform default, read once when the class is
 * initialized; the activity passed to the constructor is not kept.
 */
package app.ui;

import com.daldelor.shvilla.ExoMoviesPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ExoMoviesSslVerifier implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();


    public ExoMoviesSslVerifier(ExoMoviesPlayerActivity activity) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
