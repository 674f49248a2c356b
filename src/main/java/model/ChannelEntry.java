package model;

public class ChannelEntry {
}
