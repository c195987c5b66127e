/*
 * Pill icon for one ScheduleItem. setItem draws the medicine's shape and color as a bitmap and
 * adds a status badge, and updateStatus later swaps that badge using pop animations. Both methods
 * turn the status string into a drawable id through UIHelper's resource map. mItem keeps the item
 * for getItem, and PillInteractionListener lets a container react to clicks on a pill or on a
 * pillbox quarter's overflow group.
 */
package com.zallavia.android.base.client.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.client.views.pillbox.AbstractPillboxQuarter;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Locale;

public class PillView extends ConstraintLayout {

    private static final String TAG = PillView.class.getSimpleName();

    private ScheduleItem mItem;
    private ImageView mShapeImg;
    private ImageView mStatusImg;
    /**
     * Drawable id of the badge last applied by updateStatus, or 0 after an unknown or empty
     * status. It is used to skip replaying the animation for the same badge.
     */
    private int mCurrentStatus;

    public PillView(Context context) {
        super(context);
        init(context);
    }

    public PillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.pill_view, this);
        mShapeImg = (ImageView) root.findViewById(R.id.pill_view_img);
        mStatusImg = (ImageView) root.findViewById(R.id.pill_view_status);
    }

    public void setItem(ScheduleItem item) {
        mItem = item;

        // A null item empties both images and returns early, before any lookup that would
        // dereference it.
        if (mItem == null) {
            mShapeImg.setImageBitmap(null);
            mStatusImg.setImageBitmap(null);
            return;
        }

        String shape = item.getGroup().getMedicine().getShape();
        // NuvaRing insertion / removal items get their own icons
        if(item.isNuvaRingItem()) {
            // For the items matched by the check above, item types 2 and 3 replace the medicine's
            // shape with fixed keys; other types keep the medicine's shape.
            switch(item.getItemType()) {
                case 2:
                    shape = "nuvaring_insert";
                    break;
                case 3:
                    shape = "nuvaring_remove";
                    break;
            }
        }

        String color = item.getGroup().getMedicine().getColor();
        String status = item.getStatus();
        boolean isPlacebo = item.isPlacebo();

        try {
            // Uppercasing with Locale.ENGLISH keeps the map keys stable in locales with special
            // case rules. A null or empty status, or a status with no entry in the map, yields
            // null and hides the badge.
            Integer statusResId = !TextUtils.isEmpty(status) ? UIHelper.getResourceMap().get(status.toUpperCase(Locale.ENGLISH)) : null;
            if (statusResId != null) {
                mStatusImg.setImageResource(statusResId);
                mStatusImg.setVisibility(View.VISIBLE);
            } else {
                mStatusImg.setVisibility(GONE);
            }

            Bitmap bmp = UIHelper.createPillBitmap(shape, color, isPlacebo, getContext());
            mShapeImg.setImageBitmap(bmp);

        } catch (Exception e) {
            // Any failure while setting the badge or building the bitmap is reported to
            // Crashlytics with shape, color and status attached as custom keys, and is also
            // logged. Images not yet set keep their previous content, and the content description
            // below is still applied.
            FirebaseCrashlytics.getInstance().setCustomKey("pill shape", shape);
            FirebaseCrashlytics.getInstance().setCustomKey("pill color", color);
            FirebaseCrashlytics.getInstance().setCustomKey("pill status", status);
            FirebaseCrashlytics.getInstance().recordException(new Exception("Error in PillView.init()", e));
            Mlog.e(TAG, "setItem", e);
        }

        setContentDescription(ItemUtils.getItemContentDescription(item));

    }

    public ScheduleItem getItem() {
        return mItem;
    }

    public void animateItem() {
        shakeItem();
    }

    private void shakeItem() {
        AnimationHelper.shake(this).start();
    }

    public void updateStatus(String status) {
        // Same lookup as in setItem: uppercase with Locale.ENGLISH, and null when the status is
        // empty or not in the map.
        Integer currentStatusId = !TextUtils.isEmpty(status) ? UIHelper.getResourceMap().get(status.toUpperCase(Locale.ENGLISH)) : null;
        if (currentStatusId != null && mCurrentStatus == currentStatusId) {
            return;
        } else if (currentStatusId != null) {
            // If the badge is visible, it pops out over 250 ms, then the end callback sets the new
            // image and pops it up over 200 ms. If it is hidden, the image is set and popped up
            // over 250 ms. mCurrentStatus is updated right away, so repeating the same status
            // during the animation is skipped.
            if (mStatusImg.getVisibility() == VISIBLE) {
                AnimationHelper.popout(mStatusImg, 250, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mStatusImg.setImageResource(currentStatusId);
                        AnimationHelper.popup(mStatusImg, 200).start();
                    }
                }).start();
            } else {
                mStatusImg.setImageResource(currentStatusId);
                AnimationHelper.popup(mStatusImg, 250).start();
            }
            mCurrentStatus = currentStatusId;
        } else {
            // Unknown or empty status pops the icon out and resets mCurrentStatus.
            AnimationHelper.popout(mStatusImg, 150).start();
            mCurrentStatus = 0;
        }


    }

    /**
     * Implemented by containers that lay out PillViews; they receive the clicked pill, or the
     * quarter whose overflow group was clicked.
     */
    public interface PillInteractionListener {
        void onPillClicked(PillView pillView);
        void onOverflowGroupClicked(AbstractPillboxQuarter quarter);
    }
}
