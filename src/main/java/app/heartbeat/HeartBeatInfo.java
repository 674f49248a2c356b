package app.heartbeat;

/** A registered consumer of heartbeats; with none registered, no heartbeat is stored. */
public interface HeartBeatInfo {
}
