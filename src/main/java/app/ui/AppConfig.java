package app.ui;

public class AppConfig {
}
