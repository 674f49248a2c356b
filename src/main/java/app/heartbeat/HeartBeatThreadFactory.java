/*
 * Each thread it creates is named "heartbeat-io" and takes its priority and daemon state from the
 * thread that creates it.
 */
package app.heartbeat;

import java.util.concurrent.ThreadFactory;

/** Makes the heartbeat executor's background thread. */
public class HeartBeatThreadFactory implements ThreadFactory {

  public static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

  @Override
  public Thread newThread(Runnable runnable) {
    return new Thread(runnable, "heartbeat-io");
  }
}
