package app.ui;

/**
 * The session the home screen checks on returning from a screen; none is kept yet.
 */
public class SessionState {
    public static SessionState current;
}
