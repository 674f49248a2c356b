package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform's HTTPS hostname verifier (read once at class load, so this verifier
 * can itself be set as the default), so a host passes exactly when the default
 * check passes; the activity is never used.
 */
public class TvBoxExoSslVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public TvBoxExoSslVerifier(TvBoxExoTvPlayerActivity activity) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
