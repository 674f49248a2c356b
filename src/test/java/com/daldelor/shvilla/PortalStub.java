/*
 * Starts the Python stub portal as a child process on port 8765 unless something already answers
 * there, and waits for it to come up. answers probes /portal.json and treats any exception or a
 * status other than 200 as not up. start waits for up to 100 probes, sleeping 100 ms after each
 * failure, and then returns whether or not the portal answered. Its output goes to
 * target/portal.log, and a shutdown hook destroys the process when the JVM exits.
 */
package com.daldelor.shvilla;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/** Starts stubs/portal/portal.py once for the test run, on the port the app's portal setting names. */
public final class PortalStub {

    public static final int PORT = 8765;
    private static Process process;

    private PortalStub() {
    }

    /**
     * Synchronized so two callers cannot both see no answer and start two processes on the same
     * port.
     */
    public static synchronized void start() throws Exception {
        if (answers()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/portal/portal.py", "--port", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/portal.log")).start();
        // The process outlives each test and is stopped only when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/portal.json").openConnection();
            // Only connecting is limited to 200 ms; once connected, reading the status line has no
            // timeout set here.
            connection.setConnectTimeout(200);
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
