/*
 * A FrameLayout for an action-bar menu item that inflates a layout containing a Lottie animation
 * view and lets callers load and start an animation on it.
 */
package com.zallavia.android.base.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavia.android.maestrolink.R;

public class AnimatedActionBarMenuItem extends FrameLayout {

    private LottieAnimationView lottieView;

    public AnimatedActionBarMenuItem(@NonNull Context context) {
        super(context);
        // Every constructor goes through init, so lottieView is set whether the view is built in
        // code or inflated from XML.
        init(context);
    }

    public AnimatedActionBarMenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatedActionBarMenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        View view = LayoutInflater
                .from(ctx)
                .inflate(R.layout.animated_action_bar_menu_item, this, true);

        lottieView = (LottieAnimationView) view.findViewById(R.id.lottie_view);
    }

    public void setAnimation(String animName) {
        // Lottie's setAnimation(String) loads the named animation from the app's assets;
        // playAnimation should follow it.
        lottieView.setAnimation(animName);
    }

    public void playAnimation() {
        lottieView.playAnimation();
    }

}
