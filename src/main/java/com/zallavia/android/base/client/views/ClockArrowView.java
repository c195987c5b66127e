/*
 * Moves an arrow image along a circle of radius 83 to match the time on a 12-hour dial. The
 * constructor seeds the last angle and position from the current time. Each refresh builds a
 * rotate and a translate animation from those stored values to the new ones, and building them
 * overwrites the stored values for the next call.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zallavia.common.Mlog;

import java.util.Date;

public class ClockArrowView extends ImageView  {

    Bitmap origArrowBitmap;
    Bitmap arrowBitmap;
    final int RADIUS = 83;
    float lastRotation;
    AnimationSet animationSet;
    int[] lastCords;
    /**
     * A duration of 0 makes each refresh jump at once, and setFillAfter keeps the arrow where it
     * lands.
     */
    private final int ANIMATION_DURATION = 0;

    public ClockArrowView(Context context) {
        super(context);
        lastRotation = getRotateDeg(new Date());
        lastCords = calculateItemCords(lastRotation);
    }

    public void refresh(Date date) {
            // Each call starts from lastRotation and lastCords as stored by the previous call, or
            // by the constructor on the first call.
            animationSet = new AnimationSet(true);
            float rotateDeg = getRotateDeg(date);
            animationSet.addAnimation(rotate(lastRotation, rotateDeg));
            animationSet.addAnimation(move(lastCords, calculateItemCords(rotateDeg)));
            animationSet.setFillAfter(true);
            startAnimation(animationSet);

    }

    private Animation move(int[] lastCords, int[] calculateItemCords) {
        Mlog.d("move", "from: " + lastCords[0] + "/" + lastCords[1] + " to: " + calculateItemCords[0] + "/" + calculateItemCords[1]);
        Animation move = new TranslateAnimation(lastCords[0], calculateItemCords[0], lastCords[1], calculateItemCords[1]);
        move.setDuration(ANIMATION_DURATION);
        // Stores the target so the next refresh translates from here.
        this.lastCords = calculateItemCords;
        return move;
    }

    private Animation rotate(float from, float to) {
        // Pivots on the view's centre, read from the current width and height, which are 0 before
        // the first layout.
        RotateAnimation rotate = new RotateAnimation(from,from, this.getWidth() / 2, this.getHeight() / 2);
        rotate.setDuration(ANIMATION_DURATION);

        lastRotation = to;
        return rotate;
    }

    public float getRotateDeg(Date d) {
        // 30 degrees per hour plus 0.5 degrees per minute on a 12 hour dial
        int hour = d.getHours()>=12 ? d.getHours()-12 : d.getHours();
        // Example: 15:20 gives hour 3, then 3 × 30 + 0.5 × 20 = 100 degrees; the Date getters use
        // the default time zone.
        float totalDegrees = (float) (hour * 30 + 0.5 * d.getMinutes());
        Mlog.d("getRotateDeg", "hour="+hour+" min="+d.getMinutes() + " deg="+totalDegrees);
        return totalDegrees;
    }


    /**
     * Returns pixel offsets with 0 degrees at the top. 0 degrees gives x = 0 + 1 = 1 and y = 5 −
     * 83 = −78. 90 degrees gives x = 83 + 1 = 84 and y = 5, since the tiny cosine truncates to 0.
     */
    private int[] calculateItemCords(float deg) {
        int xEdge, yEdge;
        xEdge = (int) (RADIUS * Math.sin(Math.toRadians(deg))) + 1;
        yEdge = 5 + (int) - (RADIUS * Math.cos(Math.toRadians(deg)));
        Mlog.d("calculateItemCords", "calculated cords: " + xEdge+" "+yEdge);
        return new int[]{xEdge, yEdge};
    }

}
