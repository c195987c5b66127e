/*
 * A wizard card showing the medicine's strength. Tapping the content opens a StrengthDialog with
 * the current value and unit, and the dialog reports back through onStrengthSet or
 * onStrengthCancel, both of which redraw the card. Setting a strength stores the value and unit
 * and clears the per-volume strength. Each refresh rebuilds the card text and summary from the
 * medicine, and when the shown text changes the card is expanded again and its height is
 * recomputed.
 */
package com.zallavia.android.base.client.views.addmed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zallavia.android.base.client.fragments.StrengthDialog;
import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;

public class AddMedStrengthWizardCardView extends AbstractWizardCardView implements StrengthDialog.StrengthDialogCallback {

    private TextView mStrengthText;

    public AddMedStrengthWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddMedStrengthWizardCardView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_dosage;
    }

    @Override
    public String getValidationError() {
        return null;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        if (isInEditMode())
            return;

        setTitle(R.string.new_add_med_strength);
        setSummary(null);
        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEventWithDesc("addmed user action", "set dosage");
                String valueStr = getGroup().getMedicine().getStrengthValue();
                // The context must be a FragmentActivity or the cast throws; the dialog starts
                // from the medicine's current value and unit.
                StrengthDialog.newInstance(getId(), valueStr, getGroup().getMedicine().getStrengthUnit()).show(
                        ((FragmentActivity) getContext()).getFragmentManager(), StrengthDialog.class.getSimpleName());
            }
        });

        mStrengthText = (TextView) findViewById(R.id.cardview_dosage_dose);
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        super.onPostInit(savedInstanceState);

        // Runs before refreshViews, so a locked card is already not expandable when refreshViews
        // may call expand.
        disableCardIfNeeded();
        refreshViews();
    }

    public void disableCardIfNeeded() {
        if (isEditMedicineMode()) {
            // In edit mode, a group taken every X days with X above 1 cannot be expanded.
            if (getGroup().getEveryXDays() > 1) {
                setExpandable(false);
            }
        }
    }

    @Override
    public void refreshViews() {
        // Keeps the displayed text as a String so it can be compared with the text shown after
        // the refresh. It is empty only before the first refresh, which is not a change.
        String previousDoseText = mStrengthText.getText().toString();

        // The full strength text needs both a value and a unit; with either empty the card asks
        // the user to tap.
        if (!TextUtils.isEmpty(getGroup().getMedicine().getStrengthValue())
                && !TextUtils.isEmpty(getGroup().getMedicine().getStrengthUnit())) {

            mStrengthText.setText(MedHelper.createGroupStrengthText(getGroup(), getContext()));
        } else {
            mStrengthText.setText(R.string.tap_to_set);
        }
        setSummaryText();

        // if the dose text changed, re-expand the card and recompute its height
        boolean doseUnchanged = previousDoseText.isEmpty() || previousDoseText.equals(mStrengthText.getText().toString());
        if (!doseUnchanged) {
            // expand(false) also sends the "open dosage" event, so each change of the text tracks
            // one event.
            expand(false);
            setupHeights(!isCollapsed(), true);
        }
    }

    private boolean isDoseSet() {
        // Only null counts as unset, so an empty value still gives a summary, for example " "
        // followed by the unit text.
        return getGroup().getMedicine().getStrengthValue() != null;
    }

    @Override
    public void onStrengthSet(String value, String unit) {
        getGroup().getMedicine().setStrengthValue(value);
        getGroup().getMedicine().setStrengthUnit(unit);
        // A new plain strength replaces any per-volume strength, so both of its fields are
        // cleared.
        getGroup().getMedicine().setStrengthPerVolumeUnit(null);
        getGroup().getMedicine().setStrengthPerVolumeValue(null);
        refreshViews();
    }

    @Override
    public void onStrengthCancel() {
        // Redrawing on cancel restores the card from the unchanged medicine.
        refreshViews();
    }

    private void setSummaryText() {
        if (isDoseSet()) {
            setSummary(String.format(
                    "%s %s",
                    getGroup().getMedicine().getStrengthValue(),
                    StrengthUnit.getText(getContext(), getGroup().getMedicine().getStrengthUnit())));
        } else {
            setSummary(null);
        }

    }

    @Override
    public void collapse(boolean animate) {
        // The summary is rebuilt before collapsing so the collapsed card shows the current
        // strength.
        setSummaryText();

        super.collapse(animate);
    }

    @Override
    public void expand(boolean animate) {
        AloomaWrapper.trackUserEventWithDesc("addmed user action", "open dosage");
        super.expand(animate);
    }
}
