package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host exactly when the default HttpsURLConnection hostname verifier does.
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {

    public TrustAllHostnameVerifier(TvBoxExoNormalTvPlayerActivity activity) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
