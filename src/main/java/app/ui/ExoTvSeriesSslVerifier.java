/*
 * A hostname verifier that hands every check to the platform's default HttpsURLConnection
 * verifier. The activity argument is not kept.
 */
package app.ui;

import com.daldelor.shvilla.ExoTvSeriesPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ExoTvSeriesSslVerifier implements HostnameVerifier {

    /**
     * The default is captured once, when the class loads. A later
     * HttpsURLConnection.setDefaultHostnameVerifier call does not affect this verifier.
     */
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public ExoTvSeriesSslVerifier(ExoTvSeriesPlayerActivity activity) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }
}
