package app.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldelor.shvilla.TvSeriesOneActivity;

/**
 * On onResourceReady, the received drawable becomes backgroundLayout's background. On
 * onLoadFailed and onLoadStarted, the background is set to colorSettingBackground. On
 * onLoadCleared, nothing happens.
 */
public class TvSeriesBackgroundTarget extends CustomTarget {

        public final TvSeriesBackgroundListener owner;

        public TvSeriesBackgroundTarget(TvSeriesBackgroundListener owner) {
            this.owner = owner;
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // Throws if the object passed in isn't a Drawable.
            Drawable drawable = (Drawable) resource;
            owner.activity.backgroundLayout.setBackground(drawable);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            TvSeriesOneActivity activity = owner.activity;
            // This is the same fallback color as in onLoadStarted, so both paths leave an
            // identical background.
            activity.backgroundLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            TvSeriesOneActivity activity = owner.activity;
            activity.backgroundLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }
    }
