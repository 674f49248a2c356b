package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/** The heartbeat storage of one context and persistence key: the last heartbeat's time and user agent. */
public class HeartBeatResult {

  public final SharedPreferences preferences;

  public HeartBeatResult(Context context, String persistenceKey) {
    this.preferences = context.getSharedPreferences("HeartBeatStorage" + persistenceKey, Context.MODE_PRIVATE);
  }

  public synchronized void storeHeartBeat(long millis, String userAgent) {
    preferences.edit().putLong("lastHeartBeat", millis).putString("userAgent", userAgent).commit();
  }
}
