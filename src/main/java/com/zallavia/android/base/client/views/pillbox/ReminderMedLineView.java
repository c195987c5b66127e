/*
 * Shows one dose as a row in a pillbox reminder: a pill icon, the medicine name, dose
 * instructions, optional free-text instructions and, when the dose was moved, its original time.
 * The constructors inflate the row layout, and setItem or updateItem then fills the fields from a
 * ScheduleItem. showItemConfirmation draws a "taken" message over the row and dims the content
 * beneath it, and hideItemConfirmation reverses that. setItem must run before
 * showItemConfirmation, because the confirmation text reads the medicine name from the stored
 * item.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.fragments.TakeDialogFragment;
import com.zallavia.android.base.client.views.PillView;
import com.zallavia.android.base.interfaces.MedLineInterface;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Date;

/**
 * Implements MedLineInterface so callers can handle this row like other medicine lines, reaching
 * the underlying View through getView.
 */
public class ReminderMedLineView extends LinearLayout implements MedLineInterface {

    private TextView mNameView;
    private TextView mMedConfirmationTxv;
    private TextView mInstructionsView;
    private TextView mOriginalTimeView;
    private TextView mInstructionsFreeView;
    private ViewGroup mMedLayout;
    private PillView mPillView;
    /**
     * The item last passed to setItem. It may be null, and updateItem does not replace it.
     */
    private ScheduleItem mItem;

    public ReminderMedLineView(Context context) {
        super(context);
        init(context);
    }
    public ReminderMedLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public ReminderMedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the view references below are only valid once the layout has
     * been inflated into this LinearLayout.
     */
    private void init(final Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP | Gravity.START);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Preconditions.checkNotNull(inflater);
        inflater.inflate(R.layout.view_check_reminder_med_line, this);


        mPillView = (PillView) findViewById(R.id.circle_pill);
        mNameView = (TextView) findViewById(R.id.name);
        mInstructionsView = (TextView) findViewById(R.id.instructions);
        mInstructionsFreeView = (TextView) findViewById(R.id.free_instructions);
        mOriginalTimeView = (TextView) findViewById( R.id.original_time);
        mMedLayout = (ViewGroup) findViewById(R.id.med_content);
        mMedConfirmationTxv = (TextView) findViewById(R.id.med_confirmation_text);
        // Starts in the unconfirmed state: content fully opaque and confirmation text hidden, the
        // same state hideItemConfirmation restores.
        mMedLayout.setVisibility(VISIBLE);
        mMedLayout.setAlpha(1);
        mMedConfirmationTxv.setVisibility(GONE);
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to its resource id (resolveRefs
     * true) so the row shows the theme's touch feedback.
     */
    @Override
    public void setSelectableBackground() {
        TypedValue outValue = new TypedValue();
        Context ctx = getContext();
        ctx.getTheme().resolveAttribute(com.appsflyer.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    @Override
    public void setItem(final ScheduleItem scheduleItem) {
        mItem = scheduleItem;
        mInstructionsFreeView.setVisibility(GONE);
        mPillView.setItem(scheduleItem);

        if (scheduleItem == null) {
            return;
        }

        setItemData(scheduleItem);
    }

    @Override
    public void showItemConfirmation(final ItemActionType itemActionType) {
        if (itemActionType != ItemActionType.TAKE) throw new IllegalArgumentException("Only action type TAKEN supported");
        String takenString = getContext().getString(R.string.taken);
        String confirmationString = getContext().getString(R.string.dose_action_confirmation_text, mItem.getGroup().getMedicine().getName(), takenString);
        mMedConfirmationTxv.setText(StringHelper.replaceRegisteredSign(confirmationString));
        mMedConfirmationTxv.setVisibility(VISIBLE);
        // Alpha 0.1 leaves the dose details faintly visible under the confirmation text.
        mMedLayout.setAlpha((float) 0.1);
    }

    @Override
    public void hideItemConfirmation() {
        mMedLayout.setAlpha(1);
        mMedConfirmationTxv.setVisibility(GONE);
    }

    public ScheduleItem getItem() {
        return mItem;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Refreshes the pill status and texts from the given item but leaves mItem unchanged, so
     * getItem and showItemConfirmation still use the item from setItem.
     */
    public void updateItem(ScheduleItem scheduleItem) {
        mPillView.updateStatus(scheduleItem.getStatus());
        setItemData(scheduleItem);
    }

    private void setItemData(ScheduleItem scheduleItem) {

        mNameView.setText(StringHelper.replaceRegisteredSign(scheduleItem.getGroup().getMedicine().getName()));

        final String instructions = buildInstruction(scheduleItem);
        final String instructionsFree = scheduleItem.getGroup().getFreeInstructions();

        mInstructionsView.setText(StringHelper.replaceRegisteredSign(instructions));

        // The original time is shown only when it differs from the actual time. For example, an
        // original 08:00 and an actual 08:30 compare as non-zero, so 08:00 is formatted relative
        // to the current time.
        if (scheduleItem.getOriginalDateTime().compareTo(scheduleItem.getActualDateTime()) != 0) {
            mOriginalTimeView.setVisibility(VISIBLE);
            Date currentTime = new Date();
            String relativeTime = DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(this.getContext(), scheduleItem.getOriginalDateTime(),
                    true, currentTime);
            mOriginalTimeView.setText(getContext().getString(R.string.reminder_original_time, relativeTime));
        } else {
            mOriginalTimeView.setVisibility(GONE);
        }

        // Free instructions appear only when non-empty, cut to a single line with a trailing
        // ellipsis.
        if (!TextUtils.isEmpty(instructionsFree)) {
            mInstructionsFreeView.setVisibility(VISIBLE);
            mInstructionsFreeView.setText(StringHelper.replaceRegisteredSign(instructionsFree));
            mInstructionsFreeView.setMaxLines(1);
            mInstructionsFreeView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            mInstructionsFreeView.setVisibility(GONE);
        }
    }


    /**
     * Reuses TakeDialogFragment's description builder so the row shows the same dose description
     * as the take dialog.
     */
    private String buildInstruction(ScheduleItem item) {
        return TakeDialogFragment.getMedDescriptionBuilder(item, getContext());
    }
}
