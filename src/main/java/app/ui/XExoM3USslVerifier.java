/*
 * Hostname verifier for the M3U player that passes every check to the platform's default
 * HttpsURLConnection verifier and returns its answer unchanged.
 */
package app.ui;

import com.daldelor.shvilla.XExoPlayerM3UActivity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class XExoM3USslVerifier implements HostnameVerifier {
    /**
     * Captured once when the class loads, so a default verifier set later through
     * HttpsURLConnection is not picked up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public XExoM3USslVerifier(XExoPlayerM3UActivity activity) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
