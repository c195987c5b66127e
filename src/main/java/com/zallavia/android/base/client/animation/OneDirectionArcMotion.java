package com.zallavia.android.base.client.animation;

import android.graphics.Path;
import android.transition.PathMotion;

/**
 * Arbitrarily curved paths between pairs of points.
 * The curves will be more dramatic for points that are further apart.
 * If the points are side-by-side or directly above each other, they will arc to one side
 * instead of creating a straight line
 */

public class OneDirectionArcMotion extends PathMotion {

    // Maximum arc angle, in degrees
    private static final float DEFAULT_MAX_ANGLE_DEGREES = 70f;

    // Tangent of half the maximum arc angle
    private static final float DEFAULT_MAX_TANGENT =
            (float) Math.tan(Math.toRadians(DEFAULT_MAX_ANGLE_DEGREES / 2f));

    /**
     * Limits how far the control point may sit from the midpoint, as a ratio of half the distance
     * between the endpoints.
     */
    private float mMaximumTangent = DEFAULT_MAX_TANGENT;

    @Override
    public Path getPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);

        // calculate squared distance between points for control point calculations
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        float px = (startX + endX) / 2;
        float py = (startY + endY) / 2;
        float dsq = deltaX * deltaX + deltaY * deltaY;


        float cx, cy;
        // In screen coordinates y grows downward, so a larger start y means the motion goes up.
        boolean isMovingUpwards = startY > endY;
        if (Math.abs(deltaX) < Math.abs(deltaY)) {
            // if delta X is smaller, bend along X
            float bulgeX = Math.abs(dsq / (2 * deltaY));
            // The control point is anchored at the start or end point depending on direction, so
            // the arc always bends to the same side.
            if (isMovingUpwards) {
                cx = endX;
                cy = endY + bulgeX;
            } else {
                cx = startX;
                cy = startY + bulgeX;
            }
        } else {
            // if delta Y is smaller, bend along Y
            float bulgeY = dsq / (2 * deltaX);
            if (isMovingUpwards) {
                cx = startX + bulgeY;
                cy = startY;
            } else {
                cx = endX - bulgeY;
                cy = endY;
            }
        }

        // keep the control point within the max tangent
        float controlDeltaX = cx - px;
        float controlDeltaY = cy - py;
        float maxDistanceSq = mMaximumTangent * mMaximumTangent * (dsq / 4);
        float maxSegmentAdjustmentAmountSq =
                (controlDeltaX * controlDeltaX + controlDeltaY * controlDeltaY);
        // maxDistanceSq is zero only when start and end coincide; that case skips clamping, which
        // avoids dividing by zero.
        if ((maxDistanceSq != 0) && (maxSegmentAdjustmentAmountSq > maxDistanceSq)) {
            // Scales the control point back toward the midpoint until it lies exactly at the
            // maximum distance.
            float multiplyFactor = (float) Math.sqrt(maxDistanceSq /
                    maxSegmentAdjustmentAmountSq);
            cx = px + multiplyFactor * (cx - px);
            cy = py + multiplyFactor * (cy - py);
        }

        // A single control point is split into two cubic control points halfway toward each
        // endpoint, which makes a smooth arc.
        path.cubicTo((startX + cx) / 2, (startY + cy) / 2, (cx + endX) / 2, (cy + endY) / 2, endX, endY);

        return path;
    }

}
