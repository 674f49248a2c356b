package com.daldelor.shvilla;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the weather answer of the given URL and hands it to the listener.
 */
public class WeatherTask extends AsyncTask<String, Void, JSONObject> {

    public interface WeatherTaskListener {
        void onWeatherResult(JSONObject weather);
    }

    public WeatherTaskListener listener;

    /** The app's hidden strings: decoding them is not part of this build, so this always throws. */
    public static String decrypt(String cipherText, byte[] key) {
        throw new UnsupportedOperationException("hidden string");
    }

    @Override
    public JSONObject doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(JSONObject weather) {
        if (weather != null && listener != null) {
            listener.onWeatherResult(weather);
        }
    }
}
