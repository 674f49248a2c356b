package app.heartbeat;

import com.google.android.gms.tasks.Task;

/** Records a heartbeat when asked. */
public interface HeartBeatService {

  Task<Void> triggerHeartBeat();
}
