package app.ui;

/**
 * How the portal is reached: MovieItem joins relative screenshot paths to scheme + "://" + host.
 */
public class PortalConfig {
    public static String scheme = "http";
}
