package app.ui;

import android.graphics.drawable.Drawable;

import com.daldelor.shvilla.HomeActivity;

/**
 * On j, the received drawable becomes topLayout's background. On d and e, the background is set to
 * colorSettingBackground. On i, nothing happens.
 */
public class HomeBackgroundTarget extends g2.c_2 {

        public final HomeBackgroundListener owner;

        public HomeBackgroundTarget(HomeBackgroundListener owner) {
            this.owner = owner;
        }

        @Override
        public void i(Drawable errorDrawable) {
        }

        @Override
        public void j(Object drawable, h2.b_2 transition) {
            // Throws if the object passed in isn't a Drawable.
            Drawable bitmap = (Drawable) drawable;
            owner.activity.topLayout.setBackground(bitmap);
        }

        @Override
        public void d(Drawable errorDrawable) {
            HomeActivity activity = owner.activity;
            // This is the same fallback color as in e, so both paths leave an identical
            // background.
            activity.topLayout.setBackgroundColor(
                    z.a_2.b(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }

        @Override
        public void e(Drawable placeholder) {
            HomeActivity activity = owner.activity;
            activity.topLayout.setBackgroundColor(
                    z.a_2.b(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }
    }
