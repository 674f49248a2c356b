package app.ui;

import com.daldelor.shvilla.AdultActivity;

public class AdultResponseCallback implements h1.q_2.a_2 {

    public AdultResponseCallback(AdultActivity adultActivity) {
    }

    @Override
    public void a(h1.t_2 error) {
    }
}
