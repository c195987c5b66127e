/*
 * Edits a group's food instruction and free-text instructions. A radio group stores a food code
 * from 0 to 3 when checked, and a text watcher stores the trimmed text, or null when it is blank.
 * setFoodDataOnLoad pushes the group's values into both views on post-init and on refreshViews.
 * Collapsing shows a summary built by GeneralHelper, and a warning is shown when
 * ProjectCoBrandingManager disallows sending adverse events.
 */
package com.zallavia.android.base.client.views.addmed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;

public class AddMedInstructionsWizardCardView extends AbstractWizardCardView {
    private EditText freeText;
    private TextView warning;

    @Override
    protected void init() {
        super.init();
        // In layout edit mode it returns before any view lookup, listener or manager call.
        if (isInEditMode())
            return;

        setTitle(R.string.label_food);
        // The summary stays cleared until onPostInit fills it.
        setSummary(null);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.cardview_instr_foodgroup);
        freeText = (EditText) findViewById(R.id.cardview_instr_freetext);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radio = (RadioButton) radioGroup.findViewById(i);
                // food instructions: 0 before, 1 with, 2 after, 3 none
                switch(i) {
                    case R.id.cardview_instr_radio_before:
                        getGroup().setFoodInstructions(0);
                        break;
                    case R.id.cardview_instr_radio_with:
                        getGroup().setFoodInstructions(1);
                        break;
                    case R.id.cardview_instr_radio_after:
                        getGroup().setFoodInstructions(2);
                        break;
                    case R.id.cardview_instr_radio_none:
                        getGroup().setFoodInstructions(3);
                        break;
                }
            }
        });

        freeText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // nothing to here
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // nothing to here
                        }

                        @Override
                        public void afterTextChanged(Editable text) {
                            // Whitespace-only text is stored as null, so typing only spaces clears
                            // the instruction.
                            String ins = text.toString().trim();
                            if (!TextUtils.isEmpty(ins)) {
                                getGroup().setFreeInstructions(ins);
                            } else {
                                getGroup().setFreeInstructions(null);
                            }
                        }
                    });
        warning = (TextView)findViewById(R.id.warning);
        warning.setVisibility(View.GONE);

        if (!ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            warning.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        super.onPostInit(savedInstanceState);

        // Setting the text fires the watcher and checking the radio fires its listener, so loading
        // writes the values back. A stored food code of 5, for example, selects "none" and is
        // saved back as 3.
        setFoodDataOnLoad();
        // On load the summary is the raw free text; collapse replaces it with the GeneralHelper
        // summary.
        setSummary(getGroup().getFreeInstructions());
    }

    private void setFoodDataOnLoad()
    {
        freeText.setText(getGroup().getFreeInstructions());
        int foodRadioButtonIdToSelect;
        switch (getGroup().getFoodInstructions()) {
            case 0:
                foodRadioButtonIdToSelect = R.id.cardview_instr_radio_before;
                break;
            case 1:
                foodRadioButtonIdToSelect = R.id.cardview_instr_radio_with;
                break;
            case 2:
                foodRadioButtonIdToSelect = R.id.cardview_instr_radio_after;
                break;
            default:
                foodRadioButtonIdToSelect = R.id.cardview_instr_radio_none;
                break;
        }

        RadioButton foodRadioButton = (RadioButton) findViewById(foodRadioButtonIdToSelect);
        foodRadioButton.setChecked(true);
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_instructions;
    }

    @Override
    public String getValidationError() {
        // No message is needed because isValid always passes.
        return null;
    }

    @Override
    public void refreshViews() {
        setFoodDataOnLoad();
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public void collapse(boolean animate) {
        setSummaryText();
        super.collapse(animate);
    }

    @Override
    public void expand(boolean animate)
    {
        // An event is tracked on every expand, including repeated opens.
        AloomaWrapper.trackUserEventWithDesc("addmed user action", "open instructions");
        super.expand(animate);
    }

    private void setSummaryText() {
        String fi = GeneralHelper.getInstructionsSummary(getGroup(), getContext());
        // An empty summary becomes null rather than an empty string.
        if(fi.length() > 0) {
            setSummary(fi);
        } else {
            setSummary(null);
        }
    }

    public AddMedInstructionsWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddMedInstructionsWizardCardView(Context context) {
        super(context);
    }
}
