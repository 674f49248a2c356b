package app.heartbeat;

import java.util.concurrent.Callable;

/** Stores one heartbeat: the current time and the user agent of the controller's provider. */
public class HeartBeatCallable implements Callable<Void> {

  public final HeartBeatController controller;
  public final int kind;

  public HeartBeatCallable(HeartBeatController controller, int kind) {
    this.controller = controller;
    this.kind = kind;
  }

  @Override
  public Void call() {
    synchronized (controller) {
      controller.storage.get().storeHeartBeat(
          System.currentTimeMillis(), controller.userAgentProvider.get().getUserAgent());
    }
    return null;
  }
}
