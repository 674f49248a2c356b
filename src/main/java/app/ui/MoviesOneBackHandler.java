/*
 * Glide target that paints MoviesOneActivity's backgroundLayout, reaching the activity through its
 * owning MoviesOneBackListener. While a load runs, or after it fails, the layout shows the flat
 * settings color, so the previous image does not linger.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldelor.shvilla.MoviesOneActivity;

/**
 * On onResourceReady, the received drawable becomes backgroundLayout's background. On onLoadFailed
 * and onLoadStarted, the background is set to colorSettingBackground. On onLoadCleared, nothing happens.
 */
public class MoviesOneBackHandler extends CustomTarget {

        public final MoviesOneBackListener owner;

        public MoviesOneBackHandler(MoviesOneBackListener owner) {
            this.owner = owner;
        }

        /**
         * Left empty, so clearing the request keeps whatever background was last set.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // Glide passes an untyped resource; the cast assumes the load produced a Drawable and
            // throws ClassCastException otherwise.
            Drawable drawable = (Drawable) resource;
            owner.activity.backgroundLayout.setBackground(drawable);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            MoviesOneActivity activity = owner.activity;
            // ContextCompat resolves the color resource on older API levels too.
            activity.backgroundLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            MoviesOneActivity activity = owner.activity;
            activity.backgroundLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }
    }
