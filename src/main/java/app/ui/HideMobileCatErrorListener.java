package app.ui;

import android.util.Log;

import com.daldelor.shvilla.HideMobileCatActivity;

/**
 * Only logs the error; the activity argument is not kept.
 */
public class HideMobileCatErrorListener implements h1.q_2.a_2 {
    public HideMobileCatErrorListener(HideMobileCatActivity activity) {
    }

    @Override
    public void a(h1.t_2 error) {
        Log.e("mylog", "Volley error : " + error);
    }
}
