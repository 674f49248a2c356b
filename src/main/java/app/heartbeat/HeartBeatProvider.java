package app.heartbeat;

/** Something that supplies heartbeats. */
public interface HeartBeatProvider {
}
