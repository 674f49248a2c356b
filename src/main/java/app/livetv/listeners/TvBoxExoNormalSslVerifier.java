package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host exactly when the platform's HttpsURLConnection hostname verifier does (read once
 * at class load, so this verifier can itself be set as the default).
 */
public class TvBoxExoNormalSslVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public TvBoxExoNormalSslVerifier(TvBoxExoNormalTvPlayerActivity activity) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }

}
