/*
 * Schedules heartbeat work on a private single-thread executor, and skips it when no heartbeat
 * info is registered or the device user is still locked.
 */
package app.heartbeat;

import android.content.Context;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

public class HeartBeatController implements HeartBeatService, HeartBeatProvider {

  /**
   * Zero core threads lets the only worker exit after 30 seconds idle.
   */
  public static final int CORE_POOL_SIZE = 0;

  public final Set<HeartBeatInfo> heartBeatInfos;
  public final Provider<HeartBeatResult> storage;
  public final Context context;
  public final Provider<UserAgentPublisher> userAgentProvider;
  public final Executor executor;

  public HeartBeatController(
    Context context,
    String persistenceKey,
    Set<HeartBeatInfo> heartBeatInfos,
    Provider<UserAgentPublisher> userAgentProvider) {
    // Each get() creates a new HeartBeatResult for the same context and key.
    this.storage = () -> new HeartBeatResult(context, persistenceKey);
    this.heartBeatInfos = heartBeatInfos;
    // At most one thread plus an unbounded queue: submitted tasks run one at a time in submission
    // order, and none are rejected for capacity.
    this.executor = new ThreadPoolExecutor(
        /* corePoolSize= */ CORE_POOL_SIZE,
        /* maximumPoolSize= */ 1,
        /* keepAliveTime= */ 30L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(),
        HeartBeatThreadFactory.INSTANCE);
    this.userAgentProvider = userAgentProvider;
    this.context = context;
  }

  @Override
  public Task<Void> triggerHeartBeat() {
    // An empty set returns an already completed task with a null result.
    if (heartBeatInfos.size() <= 0) {
      return Tasks.forResult(null);
    }

    // Before API 24 the user counts as unlocked; from 24 on, a locked user also yields a completed
    // null task.
    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? UserManagerCompat.isUserUnlocked(context) : true)) {
      return Tasks.forResult(null);
    }

    return Tasks.call(
      this.executor,
      new HeartBeatCallable(this, 0));
  }

}
