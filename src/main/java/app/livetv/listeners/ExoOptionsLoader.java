/*
 * Runnable that, unless the Exo normal player screen has stopped, decrypts the activity's stored
 * options URL and queues a Volley GET to it. The response goes to ExoNormalOptionsSuccessListener
 * and failures go to ExoNormalNoOpErrorListener, both bound to the same activity.
 */
package app.livetv.listeners;

import android.util.Base64;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.R;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ExoOptionsLoader implements Runnable {

    public final TvBoxExoNormalTvPlayerActivity activity;

    public ExoOptionsLoader(TvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!activity.stopped) {
                activity.currentOptionText = activity.findViewById(R.id.current_option_tv);
                // Each run creates a new request queue instead of sharing one.
                RequestQueue requestQueue = Volley.newRequestQueue(activity);

                String secretKey = activity.optionsKey;
                String apiUrl = activity.encryptedOptionsUrl;

                // The request URL is stored AES-encrypted and Base64-encoded
                byte[] keyBytes = secretKey.getBytes();
                // ECB mode needs no IV; the key is the raw bytes of optionsKey, which must be 16,
                // 24 or 32 bytes long or init throws into the catch below.
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                // Flag 10 combines Base64.URL_SAFE and Base64.NO_WRAP, so the stored text must use
                // the URL-safe alphabet.
                byte[] decodedBytes = Base64.decode(apiUrl, 10);
                byte[] decryptedBytes = cipher.doFinal(decodedBytes);
                String decryptedUrl = new String(decryptedBytes, "UTF-8");

                ExoNormalOptionsSuccessListener successListener = new ExoNormalOptionsSuccessListener(activity);
                ExoNormalNoOpErrorListener errorListener = new ExoNormalNoOpErrorListener(activity);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, decryptedUrl, successListener, errorListener);
                requestQueue.add(stringRequest);
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }
}
