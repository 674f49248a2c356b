package app.ui;

import h1.q_2;
import h1.t_2;

public class StackTraceErrorListener implements q_2.a_2 {
    public StackTraceErrorListener(AppUpdateFragment fragment) {}

    @Override
    public void a(t_2 error) {
        // Errors are printed and otherwise dropped, with no retry.
        error.printStackTrace();
    }
}
