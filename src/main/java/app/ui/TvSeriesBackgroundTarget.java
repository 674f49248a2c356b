package app.ui;

import android.graphics.drawable.Drawable;

import com.daldelor.shvilla.TvSeriesOneActivity;

/**
 * On j, the received drawable becomes backgroundLayout's background. On d and e, the background is
 * set to colorSettingBackground. On i, nothing happens.
 */
public class TvSeriesBackgroundTarget extends g2.c_2 {

        public final TvSeriesBackgroundListener owner;

        public TvSeriesBackgroundTarget(TvSeriesBackgroundListener owner) {
            this.owner = owner;
        }

        @Override
        public void i(Drawable errorDrawable) {
        }

        @Override
        public void j(Object drawable, h2.b_2 transition) {
            // Throws if the object passed in isn't a Drawable.
            Drawable bitmap = (Drawable) drawable;
            owner.activity.backgroundLayout.setBackground(bitmap);
        }

        @Override
        public void d(Drawable errorDrawable) {
            TvSeriesOneActivity activity = owner.activity;
            // This is the same fallback color as in e, so both paths leave an identical
            // background.
            activity.backgroundLayout.setBackgroundColor(
                    z.a_2.b(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }

        @Override
        public void e(Drawable placeholder) {
            TvSeriesOneActivity activity = owner.activity;
            activity.backgroundLayout.setBackgroundColor(
                    z.a_2.b(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }
    }
