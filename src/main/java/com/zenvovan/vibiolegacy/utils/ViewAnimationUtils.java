/*
 * Animations for showing and hiding views. expand and collapse animate the layout height over 300
 * ms and request a new layout each frame. The slide methods move the view by translationY and fade
 * its alpha, leaving its layout params alone.
 */
package com.zenvovan.vibiolegacy.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimationUtils {
    /**
     * The view must already have layout params, since the height is written through them. Setting
     * height 0 first means an already visible view snaps shut and then grows.
     */
    public static void expand(final View v, final int maxHeight) {
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, maxHeight 200 at interpolatedTime 0.5 gives height 100.
                if(interpolatedTime == 1f)
                    v.getLayoutParams().height = maxHeight;
                else
                    v.getLayoutParams().height = (int) (maxHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Captured once, when collapse is called; a view not yet laid out reports 0 and simply
        // ends up GONE.
        final int initialHeight = v.getHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime ==1f){
                    v.getLayoutParams().height = 0;
                    v.setVisibility(View.GONE);

                }
                else{
                    // For example, initialHeight 200 at 0.25 gives 200 - 50 = 150. The final frame
                    // sets height 0 and GONE so the view stops taking space.
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * (interpolatedTime));
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(300);
        v.startAnimation(animation);
    }

    public static void slideDownView(final View v){
        v.setVisibility(View.VISIBLE);
        // Starting from alpha 0 makes the view fade in while it moves down by its own height.
        // setListener(null) drops any listener left on the view's reused animator.
        v.setAlpha(0f);
        v.animate()
                .translationY(v.getHeight())
                .alpha(1f)
                .setListener(null);
    }

    public static void slideUpView(final View v){
        // The end listener only calls super, so the view stays VISIBLE at alpha 0 afterwards.
        if(v.getVisibility() == View.VISIBLE){
            v.animate()
                    .translationY(0f)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    });
        }

    }
    public static void slideUpHalfView(final View v){
        v.animate()
                .translationY(-(v.getHeight()/2))
                .alpha(1f)
                .setListener(null);

    }

    public static void slideDownHalfView(final View v){

        v.animate()
                .translationY(0f)
                .alpha(1f)
                .setListener(null);
    }
}
