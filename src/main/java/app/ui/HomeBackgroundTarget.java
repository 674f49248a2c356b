package app.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.daldelor.shvilla.HomeActivity;

/**
 * On onResourceReady, the received drawable becomes topLayout's background. On onLoadFailed and onLoadStarted, the
 * background is set to colorSettingBackground. On onLoadCleared, nothing happens.
 */
public class HomeBackgroundTarget extends CustomTarget<Drawable> {

        public final HomeBackgroundListener owner;

        public HomeBackgroundTarget(HomeBackgroundListener owner) {
            this.owner = owner;
        }

        @Override
        public void onLoadCleared(Drawable errorDrawable) {
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
            owner.activity.topLayout.setBackground(drawable);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            HomeActivity activity = owner.activity;
            // This is the same fallback color as in onLoadStarted, so both paths leave an identical
            // background.
            activity.topLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            HomeActivity activity = owner.activity;
            activity.topLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, com.daldelor.shvilla.R.color.colorSettingBackground));
        }
    }
