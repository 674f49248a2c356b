/*
 * When run, creates a Volley request queue on the activity and queues a GET request. The URL is
 * produced at that moment by StringCipher.decrypt from a fixed ciphertext and key, and
 * MoviesOneBackListener and MoviesOneErrorListener handle the outcome.
 */
package app.ui;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daldelor.shvilla.MoviesOneActivity;
import com.daldelor.shvilla.StringCipher;

import java.util.Objects;

public class MoviesOneLoadRunnable implements Runnable {

    public final MoviesOneActivity activity;

    public MoviesOneLoadRunnable(MoviesOneActivity moviesOneActivity) {
        this.activity = moviesOneActivity;
    }

    @Override
    public void run() {
        MoviesOneActivity moviesOneActivity = this.activity;
        Objects.requireNonNull(moviesOneActivity);
        try {
            // Each run creates its own request queue. A decryption failure or any other exception
            // is printed, and no request is queued.
            Volley.newRequestQueue(moviesOneActivity).add(new StringRequest(Request.Method.GET, StringCipher.decrypt("qAze3ml5vZl_OdFS2A8qQ5ty5sucCSjlXGDBpPxLI2UyovzM8gtPwZilVHDU_DNps-QHt5x1QVFl2yVgMfpMqJmMAxeWD_pqHamIl29mZ_8=", "YOUR_16_BYTE_KEY".getBytes()), new MoviesOneBackListener(moviesOneActivity), new MoviesOneErrorListener(moviesOneActivity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
