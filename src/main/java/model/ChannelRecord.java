package model;

public class ChannelRecord {
}
