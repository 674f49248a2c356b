package app.ui;

public class CachedData {
}
