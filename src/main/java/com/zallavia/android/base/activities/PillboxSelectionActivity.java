/*
 * Lets the user pick how the pillbox is displayed from a radio list and previews the choice before
 * saving it. onCreate builds one RadioButton per entry of the pillbox type arrays, checks the
 * stored type, and then applies any index kept across recreation. mCurrentSelection is the one
 * piece of state shared by click handling, the preview animation, onSaveInstanceState and save. A
 * click changes only that index and the preview image. The stored setting changes only when the
 * save menu item passes the premium check in save, which then finishes with RESULT_OK.
 */
package com.zallavia.android.base.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.PremiumBottomSheetDialogFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventSender;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PillboxSelectionActivity extends DefaultAppCompatActivity {

    public static final String TYPE_PILLBOX_TIMELINE = "timeline";
    public static final String TYPE_PILLBOX_CIRCLE = "circle";
    public static final String TYPE_PILLBOX_SQUARE = "square";
    public static final String SAVED_STATE_LAST_SELECTION = "SAVED_STATE_LAST_SELECTION";

    private ImageView mPillboxImgView;
    private RadioGroup mRadioGroup;
    /**
     * onCreate fills this from the settings_pillbox_type_values array. These type keys are
     * compared with the stored type and passed to setImageResource and StyleHelper.changePillbox.
     */
    private List<String> mEntries;
    /**
     * onCreate fills this from the settings_pillbox_type array, and it is used only as radio
     * button text.
     */
    private List<String> mEntriesValues;
    private String mPillboxType;
    /**
     * Index into mEntries and into mRadioGroup's children for the type currently previewed. It
     * stays 0 when the stored type matches no entry.
     */
    private int mCurrentSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_pillbox_selection);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(R.string.screen_pillbox_selection_title);

        mPillboxImgView = (ImageView) findViewById(R.id.image_view_pillbox);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_pillbox_types);

        String[] entriesValues = getResources().getStringArray(R.array.settings_pillbox_type_values);
        String[] entries = getResources().getStringArray(R.array.settings_pillbox_type);

        // The two lists are filled crosswise: mEntriesValues receives the labels and mEntries
        // receives the type keys, and every later use follows this assignment.
        mEntriesValues = new ArrayList<>(Arrays.asList(entries));
        mEntries = new ArrayList<>(Arrays.asList(entriesValues));

        mPillboxType = Config.loadPillboxType(this);
        // The 48 dp row height as UIHelper converts it to pixels, applied to every radio button.
        final int px = UIHelper.getPxFromDp(this, 48);
        final int size = mEntries.size();

        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setHeight(px);
            radioButton.setText(mEntriesValues.get(i));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioButtonClick(v);
                }
            });

            mRadioGroup.addView(radioButton);
            // Checks the button whose type key equals the stored type. If none matches,
            // mCurrentSelection keeps its default 0, so setPillboxSelection checks the first
            // button.
            if (mEntries.get(i).equals(mPillboxType)) {
               mCurrentSelection = i;
               radioButton.setChecked(true);
            }
        }

        //we need to keep selection because screen roration we will get wrong preview image.
        //onRadioButtonClick(v) call animatePillboxSelectionVertical
        //and DOES NOT change saved setting in local storage.
        if (savedInstanceState != null) {
            // A restored index overrides the stored type, so an unsaved choice stays checked and
            // previewed after recreation.
            mCurrentSelection = savedInstanceState.getInt(SAVED_STATE_LAST_SELECTION);
        }

        // Must run after the loop so a child exists at mCurrentSelection. It checks that button
        // and shows its preview at once, without animation.
        setPillboxSelection(); //Set initial selection
        EventsHelper.sendPillboxDialogShown("settings", getApplicationContext());
    }

    private void onRadioButtonClick(View view) {
        // The position within the radio group is used as the index into mEntries, which works
        // because buttons were added in entry order.
        int index = ((ViewGroup) view.getParent()).indexOfChild(view);
        // Clicking the entry already previewed does nothing, so the slide animation is not
        // replayed.
        if (index != mCurrentSelection) {
            mCurrentSelection = index;
            animatePillboxSelectionVertical(mPillboxImgView, mEntries.get(index));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_STATE_LAST_SELECTION, mCurrentSelection);
    }

    private void animatePillboxSelectionVertical(final ImageView imageView, final String type) {
        // In portrait the image slides down by its parent's full height; for example, a 600px
        // parent gives a slide of 0 to 600 and back to 0.
        int travelDistance = ((View) imageView.getParent()).getHeight();

        // In landscape the distance is the display height minus the image's top instead, for
        // example 1080 − 200 = 880px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            travelDistance = size.y - imageView.getTop();
        }

        ObjectAnimator slideDown = ObjectAnimator.ofFloat(imageView, "translationY", 0, travelDistance);

        //Need to change imageResource in the middle of animation. Animation listener gives callback on end only.
        slideDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The image is swapped while it is displaced, between the two slides, so the new
                // preview rises back into place.
                setImageResource(type);
            }
        });

        slideDown.setDuration(150L);

        ObjectAnimator slideUp = ObjectAnimator.ofFloat(imageView, "translationY", travelDistance, 0);
        slideUp.setDuration(150L);
        // The full sequence runs 150ms down, then the image swap, a 100ms pause and 150ms up,
        // about 400ms in total.
        slideUp.setStartDelay(100L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(slideDown, slideUp);
        animatorSet.start();
    }


    private void setPillboxSelection() {
        // The cast expects the child at mCurrentSelection to be one of the radio buttons added in
        // onCreate.
        RadioButton radioButton = (RadioButton)mRadioGroup.getChildAt(mCurrentSelection);
        radioButton.setChecked(true);
        setImageResource(mEntries.get(mCurrentSelection));
    }

    private void setImageResource(String type) {
        // A type that matches no case leaves the current image unchanged.
        switch (type) {
            case TYPE_PILLBOX_CIRCLE:
                mPillboxImgView.setImageResource(R.drawable.preview_pillbox_circle);
                break;

            case TYPE_PILLBOX_SQUARE:
                mPillboxImgView.setImageResource(R.drawable.preview_pillbox_square);
                break;

            case TYPE_PILLBOX_TIMELINE:
                mPillboxImgView.setImageResource(R.drawable.preview_pillbox_timeline);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pillbox_selection_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The cancel navigation icon leaves without saving. Any other unknown item returns false
        // so default handling applies.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.save) {
            save();
            return true;
        }

        return false;
    }

    private void showPremiumBottomSheet() {
        PremiumBottomSheetDialogFragment dialogFragment = (PremiumBottomSheetDialogFragment) PremiumBottomSheetDialogFragment.newInstance(getString(R.string.upgrade_to_premium_pillbox_types), "switch pillbox screen");
        dialogFragment.show(getFragmentManager(), "premiumBottomSheetDialog");
    }

    private void save() {
        String type = mEntries.get(mCurrentSelection);
        // timeline, square and the already selected type need no premium
        boolean isFreeType = TYPE_PILLBOX_TIMELINE.equals(type) ||
                TYPE_PILLBOX_SQUARE.equals(type) || type.equals(mPillboxType);

        // The premium sheet is shown only when the premium check fails and the type is outside the
        // free set, and the activity stays open with the selection intact. For example, stored
        // square and selected circle without premium shows the sheet, while stored circle and
        // selected circle saves.
        if (!PremiumFeaturesManager.isPillboxTypesAllowed(getBaseContext()) && !isFreeType) {
            showPremiumBottomSheet();
        } else {
            // This is the only place the choice is persisted; clicks never touch storage.
            StyleHelper.changePillbox(this, mEntries.get(mCurrentSelection));

            EventsHelper.sendPillboxType("settings", mEntries.get(mCurrentSelection), getApplicationContext());
            EventSender eventSender = new EventSender(this);

            eventSender.withHaloomaDescription("settings home screen view", type);
            eventSender.withLocalytics("settings home screen view", "type", type);
            eventSender.send();

            switch (type) {
                case TYPE_PILLBOX_TIMELINE:
                    LocalyticsWrapper.sendEvent("switched to timeline");
                    break;

                case TYPE_PILLBOX_SQUARE:
                    LocalyticsWrapper.sendEvent("switched to pillbox square");
                    break;

                case TYPE_PILLBOX_CIRCLE:
                    LocalyticsWrapper.sendEvent("switched to pillbox circle");
                    break;
            }



            // RESULT_OK tells the caller that a type was saved, while leaving through back
            // navigation does not set it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.PILLBOX_TYPE_SELECTION;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
