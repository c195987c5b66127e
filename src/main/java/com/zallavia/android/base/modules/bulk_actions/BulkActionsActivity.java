/*
 * Shows the bulk-actions panel as an overlay over a blurred image of the calling screen, and wires
 * it to a presenter. It must be started through ScreenHelper, which adds a marker extra that
 * onCreate requires. onCreate reads the bulk time from the intent or from saved state and finds
 * BulkActionsFragment in the layout. It then builds BulkActionsPresenter with that fragment as its
 * view. The activity acts as the contract's Activity side: it opens the warning dialogs, time
 * picker, skip survey and take dialog, and relays their answers and activity results back to the
 * fragment. A touch that ends outside the fragment's bounds cancels the panel.
 */
package com.zallavia.android.base.modules.bulk_actions;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.activities.TakeDialogActivity;
import com.zallavia.android.base.client.fragments.SkipSurveyBsdFragment;
import com.zallavia.android.base.client.fragments.TimePickerBsdFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.injection.Injection;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.modules.interactors.ActionItemInteractor;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.ImageHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.Source;

import java.util.ArrayList;
import java.util.Calendar;

public class BulkActionsActivity extends DefaultAppCompatActivity implements BulkActionsContract.Activity,
        TimePickerBsdFragment.OnTimePickerInteraction,
        OnUserActionFragmentInteractionListener,
        SkipSurveyBsdFragment.OnSurveyInteractionListener {

    public static final String EXTRA_BULK_TIME = "EXTRA_BULK_TIME";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    /**
     * Marker extra, set only by ScreenHelper. onCreate throws when it is missing.
     */
    private static final String EXTRA_OPENED_FROM_SCREEN_HELPER = "EXTRA_OPENED_FROM_SCREEN_HELPER";

    /**
     * Image bytes decoded in onCreate and used as the container background.
     */
    public static final String EXTRA_BITMAP_BYTE_ARRAY = "EXTRA_BITMAP_BYTE_ARRAY";

    /**
     * Each tag names its dialog and is also the switch key in the onUserAction callbacks.
     */
    public static final String TAG_FRAGMENT_TAKE_ALL_WARNING =
            "fragment_take_all";

    public static final String TAG_FRAGMENT_TAKE_ALL_OPTIONS_WARNING =
            "fragment_take_all_options";

    public static final String TAG_FRAGMENT_RESCHEDULE_ALL_WARNING =
            "fragment_reschedule_all";

    public static final String TAG_FRAGMENT_SKIP_ALL_WARNING =
            "fragment_skip_all";

    public static final String SAVED_STATE_BULK_TIME = "SAVED_STATE_BULK_TIME";

    private static final String TAG = BulkActionsActivity.class.getSimpleName();

    private BulkActionsContract.View mView;
    private String mSource;
    private BulkActionsFragment mBulkActionsFragment;
    private long mBulkTime;

    /**
     * Every activity result, whatever its request code, is forwarded to mView.onResult.
     */
    public final static int REQUEST_CODE_TAKE_DIALOG = 0;
    /**
     * Bounds of the fragment view, refreshed on each window focus change. While it is null, no
     * touch counts as outside.
     */
    private Rect mDialogRect;

    public static class ScreenHelper {
        public static void startBulkActionsActivity(Activity activity, byte[] bitmapByteArray, long bulkTime, String source) {
            Intent intent = new Intent(activity, BulkActionsActivity.class);
            intent.putExtra(EXTRA_BULK_TIME, bulkTime);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_OPENED_FROM_SCREEN_HELPER,true);
            // When no image is supplied, the caller's content view is blurred into bytes here, so
            // the overlay always has a backdrop to draw.
            if ((bitmapByteArray == null) || (bitmapByteArray.length <= 0)) {
                View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                bitmapByteArray = ImageHelper.blurImageToByteArray(content);
            }
            intent.putExtra(EXTRA_BITMAP_BYTE_ARRAY, bitmapByteArray);

            // The scene-transition bundle pairs with the content-transitions feature requested in
            // onCreate and with finishAfterTransition.
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // In order to enable Transitions in API Level >= 21
        Window window = getWindow();
        // Window features must be requested before any content is added, which is why this comes
        // before super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);

        if (!getIntent().hasExtra(EXTRA_OPENED_FROM_SCREEN_HELPER)) {
            throw new RuntimeException("You must open BulkActionsActivity from ScreenHelper!");
        }

        // A translucent status bar and a transparent window let the blurred background show behind
        // the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.bulk_actions_layout);

        byte[] bitmapByteArray = getIntent().getByteArrayExtra(EXTRA_BITMAP_BYTE_ARRAY);
        Bitmap bitmap = null;
        // A null, empty or undecodable array leaves the bitmap null, and the container keeps its
        // layout background.
        if (bitmapByteArray != null &&
                bitmapByteArray.length > 0) {
            bitmap  = BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length);
        }
        if (bitmap != null) {
            findViewById(R.id.bulk_actions_container)
                    .setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        mSource = getIntent().getStringExtra(EXTRA_SOURCE);

        // Saved state takes precedence, so a recreated activity keeps its bulk time. A missing
        // intent extra gives -1, which is then passed to the precondition check.
        if (savedInstanceState == null) {
            mBulkTime = getIntent().getLongExtra(EXTRA_BULK_TIME, -1);
        } else {
            mBulkTime = savedInstanceState.getLong(SAVED_STATE_BULK_TIME);
        }

        Preconditions.checkPositiveValue(mBulkTime);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is declared in the layout, so it exists after setContentView and can serve
        // as both the presenter's view and mView.
        mBulkActionsFragment = (BulkActionsFragment)fm.findFragmentById(R.id.bulk_actions_fragment);

        mView = mBulkActionsFragment;
        BulkActionsPresenter presenter = new BulkActionsPresenter(this,
                Injection.provideItemsRepository(),
                mBulkTime,
                getCurrentUser().getId(),
                mView,
                new ActionItemInteractor(this, Source.BULK_SCREEN),
                mSource);
        // The presenter is handed to registerActivityCallbacks rather than being kept in a field
        // here.
        registerActivityCallbacks(presenter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVED_STATE_BULK_TIME, mBulkTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the release of a touch is checked. For example, with a rect from y=400 to y=1800, a
        // release at y=200 cancels the panel and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if ((mDialogRect != null) &&
                !(mDialogRect.contains((int)event.getX(),(int)event.getY()))) {

                mView.cancel();

                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputed on every focus change so the outside-touch test uses the fragment's current
        // layout.
        mDialogRect = UIHelper.getViewRect(mBulkActionsFragment.getView());
    }

    @Override
    public void finishActivity() {
        // Finishing after the transition lets the scene transition run when the panel closes.
        finishAfterTransition();
    }

    @Override
    public void showLoadingIndicator() {
        showProgressFragment(true);
    }

    @Override
    public void hideLoadingIndicator() {
        hideProgressFragment();
    }

    @Override
    public void showSkipSurvey(ArrayList<ScheduleItem> scheduleItems) {
        // The survey is shown on the framework fragment manager, while the time picker uses the
        // support one.
        SkipSurveyBsdFragment.newInstance(scheduleItems)
                .show(getFragmentManager(), SkipSurveyBsdFragment.class.getSimpleName());
    }

    @Override
    public void showTakeDialog(View anchorView, ScheduleItem scheduleItem) {
        // Only the item id and this screen's readable name are passed on. The result returns
        // through onActivityResult with REQUEST_CODE_TAKE_DIALOG.
        TakeDialogActivity.ScreenHelper.startTakeDialogActivityForResult(this,
                null,
                scheduleItem.getId(), getScreenName().getReadableScreenName(),
                REQUEST_CODE_TAKE_DIALOG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.BULK_ACTIONS;
    }

    @Override
    public void onDatePicked(Calendar calendar) {
        // The picked calendar is converted to epoch milliseconds for the view.
        mView.onDatePicked(calendar.getTimeInMillis());
    }

    @Override
    public void onSurveyDismissed(ArrayList<ScheduleItem> scheduleItems) {
        // Closing the skip survey closes the whole panel.
        finishActivity();
    }

    @Override
    public void showTakeAllWarningMsg(String doseTime) {
        // The three warning dialogs share their message, cancel labels and don't-show-again
        // checkbox. They differ only in title, tag and positive label.
        String title = getString(R.string.bulk_actions_take_all_warning_title, doseTime);
        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        builder.setTag(TAG_FRAGMENT_TAKE_ALL_WARNING)
                .setTitle(title)
                .setMessage(getString(R.string.bulk_actions_take_all_warning_message))
                .setPositiveButtonText(getString(R.string.button_action_take))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCheckboxMessage(getString(R.string.dont_show_again))
                .setCheckedNegativeButtonText(getString(R.string.button_cancel));
        builder.build().show(getFragmentManager(), builder.getTag());
    }

    @Override
    public void showRescheduleAllWarningMsg(String doseTime){
        String title = getString(R.string.bulk_actions_reschedule_all_warning_title, String.valueOf(doseTime));
        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        builder.setTag(TAG_FRAGMENT_RESCHEDULE_ALL_WARNING)
                .setTitle(title)
                .setMessage(getString(R.string.bulk_actions_take_all_warning_message))
                .setPositiveButtonText(getString(R.string.label_reschedule))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCheckboxMessage(getString(R.string.dont_show_again))
                .setCheckedNegativeButtonText(getString(R.string.button_cancel));
        builder.build().show(getFragmentManager(), builder.getTag());
    }

    @Override
    public void showSkipAllWarningMsg(String doseTime) {
        String title = getString(R.string.day_parts_skip_all_warning_title, String.valueOf(doseTime));
        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        builder.setTag(TAG_FRAGMENT_SKIP_ALL_WARNING)
                .setTitle(title)
                .setMessage(getString(R.string.bulk_actions_take_all_warning_message))
                .setPositiveButtonText(getString(R.string.button_skip))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCheckboxMessage(getString(R.string.dont_show_again))
                .setCheckedNegativeButtonText(getString(R.string.button_cancel));
        builder.build().show(getFragmentManager(), builder.getTag());
    }

    @Override
    public void cancelActivity() {
        // Sends the closed event before finishing.
        EventsHelper.sendBulkActionV1ClosedEvent();
        finishActivity();
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onUserActionPositiveClicked(String tag, boolean isChecked) {
        // Approval goes to the view first. A checked box then silences every warning, so opting
        // out on the skip warning also hides the take and reschedule warnings.
        switch (tag) {
            case TAG_FRAGMENT_TAKE_ALL_WARNING:
                mView.takeAllWarningApproved();
                if (isChecked) {
                    disableAllWarningDialogs();
                }
                break;
            case TAG_FRAGMENT_RESCHEDULE_ALL_WARNING:
                mView.rescheduleAllWarningApproved();
                if (isChecked) {
                    disableAllWarningDialogs();
                }
                break;
            case TAG_FRAGMENT_SKIP_ALL_WARNING:
                mView.skipAllWarningApproved();
                if (isChecked) {
                    disableAllWarningDialogs();
                }
                break;
        }
    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean isChecked) {
        // A negative answer triggers no action on the view, but a checked box still silences all
        // three warnings.
        switch (tag) {
            case TAG_FRAGMENT_SKIP_ALL_WARNING:
            case TAG_FRAGMENT_RESCHEDULE_ALL_WARNING:
            case TAG_FRAGMENT_TAKE_ALL_WARNING:
                if (isChecked) {
                    disableAllWarningDialogs();
                }
                break;
        }
    }

    @Override
    public void onUserActionCancelDialog(String tag) {

    }

    /**
     * All three shown flags are written together, so a single checked box covers every warning.
     */
    private void disableAllWarningDialogs() {
        Config.saveBooleanPref("PREF_KEY_SHOWN_FRAGMENT_TAKE_ALL_WARNING", true, this);
        Config.saveBooleanPref("PREF_KEY_SHOWN_FRAGMENT_RESCHEDULE_ALL_WARNING", true, this);
        Config.saveBooleanPref("PREF_KEY_SHOWN_FRAGMENT_SKIP_ALL_WARNING", true, this);
    }

    @Override
    public void onTimePickerDismissed() {
    }

    @Override
    public void showTimePicker(long initTimeMs, int mode, int validation) {
        // Mode and validation pass straight through, tagged with the "bulk action" label. The
        // picked time returns through onDatePicked.
        TimePickerBsdFragment.newInstance(mode, validation, initTimeMs, "bulk action")
                .show(getSupportFragmentManager(), TimePickerBsdFragment.class.getSimpleName());
    }

}
