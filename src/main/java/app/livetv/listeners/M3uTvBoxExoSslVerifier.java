/*
 * Hostname verifier that accepts a host exactly when the platform's current default HTTPS verifier
 * does. The activity argument is ignored and nothing is stored.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class M3uTvBoxExoSslVerifier implements HostnameVerifier {

    public M3uTvBoxExoSslVerifier(M3uTvBoxExoTvPlayerActivity activity) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
