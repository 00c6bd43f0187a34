/*
 * Custom FrameLayout that adds one transparent, red-bordered circle filling the view and starts
 * the circle_expand animation on it as soon as the view is constructed. Every constructor
 * delegates to init, so the circle appears whether the view is created in code or inflated from
 * XML.
 */
package com.zenvovan.vibiolegacy.setup.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;

import java.util.ArrayList;
import java.util.List;

public class SetupVibioFoundRippleView extends FrameLayout {
    /**
     * Circle views added by init; init adds exactly one.
     */
    private List<ImageView> circles;

    public SetupVibioFoundRippleView(@NonNull Context context) {
        super(context);
        init();
    }

    public SetupVibioFoundRippleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetupVibioFoundRippleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circles = new ArrayList<>();
        // The animation starts inside init, so it begins during construction, before the view is
        // attached or measured.
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_expand);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_transparent_red_border));
        // MATCH_PARENT in both directions sizes the circle to this view, and Gravity.CENTER is set
        // on the params to centre it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        circles.add(imageView);
        addView(imageView);
        imageView.startAnimation(animation);

    }
}
