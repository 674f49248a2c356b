package app.heartbeat;

import android.content.Context;
import android.os.Build;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import x4.j_2;

/**
 * Runs heartbeat work on at most one background thread.
 */
public class HeartBeatController implements HeartBeatService, HeartBeatProvider {

  public static final int INITIAL_STATE = 0;

  public final Set<HeartBeatInfo> heartBeatInfos;
  public final e7.b_2<HeartBeatResult> storage;
  public final Context context;
  public final e7.b_2<i7.g_2> userAgentProvider;
  public final Executor executor;

  public HeartBeatController(
    Context context,
    String persistenceKey,
    Set<HeartBeatInfo> heartBeatInfos,
    e7.b_2<i7.g_2> userAgentProvider) {
    this.storage = new c6.b_2(context, persistenceKey);
    this.heartBeatInfos = heartBeatInfos;
    // With a core size of 0, a max of 1 and an unbounded queue, tasks run one at a time in order.
    // The thread ends after 30 seconds idle.
    this.executor = new ThreadPoolExecutor(
        /* corePoolSize= */ INITIAL_STATE,
        /* maximumPoolSize= */ 1,
        /* keepAliveTime= */ 30L,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(),
        HeartBeatThreadFactory.INSTANCE);
    this.userAgentProvider = userAgentProvider;
    this.context = context;
  }

  @Override
  public x4.g_2<Void> triggerHeartBeat() {
    // With nothing registered there is nothing to report, so an already completed null task is
    // returned.
    if (heartBeatInfos.size() <= 0) {
      return j_2.b(null);
    }

    // Below API 24 this always proceeds; from 24 on it depends on the check result.
    if (!(Build.VERSION.SDK_INT >= 24 ? f0.j_2.a(context) : true)) {
      return j_2.b(null);
    }

    return j_2.a(
      this.executor,
      new HeartBeatCallable(this, 0));
  }

}
