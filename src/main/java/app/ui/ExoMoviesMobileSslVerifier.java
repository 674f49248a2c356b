/*
 * Verifies host names for ExoMoviesMobilePlayerActivity connections by passing each check to the
 * verifier that HttpsURLConnection reports as default when this class is initialised. The
 * constructor ignores its activity argument.
 */
package app.ui;

import com.daldelor.shvilla.ExoMoviesMobilePlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks host names with the platform's default verifier.
    public class ExoMoviesMobileSslVerifier implements HostnameVerifier {
        private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

        public ExoMoviesMobileSslVerifier(ExoMoviesMobilePlayerActivity activity) {

        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_VERIFIER.verify(hostname, session);
        }
    }
