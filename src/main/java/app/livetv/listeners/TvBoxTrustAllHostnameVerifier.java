package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the default HTTPS hostname verifier, so a host passes exactly when the default
 * check passes; the activity is never used.
 */
public class TvBoxTrustAllHostnameVerifier implements HostnameVerifier {
    public TvBoxTrustAllHostnameVerifier(TvBoxExoTvPlayerActivity exoTvPlayerActivity) {
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
