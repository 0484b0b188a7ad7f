/*
 * Extends the library's standard player so that an optional image spins while playback runs.
 * RotatePlayImg stores the image, the playing callback starts an endless rotation on it, and the
 * pause and completion callbacks clear it.
 */
package com.draletia.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

/**
 * The feed's player: the image given to RotatePlayImg turns while the video plays.
 */
public class JzvdStdd extends JzvdStd {
    /**
     * Null until RotatePlayImg is called; every use checks for null, so a player without an image
     * just plays.
     */
    private ImageView playStateImage;

    public JzvdStdd(Context context) {
        super(context);
    }

    public JzvdStdd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void RotatePlayImg(ImageView imageView) {
        playStateImage = imageView;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playStateImage != null) {
            // Pivots at half the view's width and height, so the image turns about its centre: one
            // turn every 3000 ms, repeated forever at constant speed.
            RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(3000);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            playStateImage.startAnimation(rotation);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        stopRotation();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        stopRotation();
    }

    private void stopRotation() {
        if (playStateImage != null) playStateImage.clearAnimation();
    }
}
