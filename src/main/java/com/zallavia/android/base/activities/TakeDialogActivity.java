/*
 * Hosts the dose action dialog as a see-through activity laid over a screenshot of the screen that
 * opened it, and routes the user's choices between the dialog fragment, its presenter and a set of
 * bottom sheets and pickers. ScreenHelper builds the only accepted launch intent, carrying the
 * item id, a log source, an optional image and a reminder-mode flag. onCreate reads those extras
 * and wires the presenter to the fragment declared in the layout. The presenter calls back through
 * the contract to open sheets, pickers and other screens, and the sheets report back here, where
 * taps are logged and forwarded to the fragment. Most exits go through finishAfterTransition,
 * which returns the presenter's current item as an OK result.
 */
package com.zallavia.android.base.activities;

import android.app.Activity;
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

import com.zallavia.android.base.addmed.AddMedFlowSource;
import com.zallavia.android.base.addmed.utils.EditMedHelper;
import com.zallavia.android.base.client.fragments.AbstractConfirmDeleteMedDialogFragment;
import com.zallavia.android.base.client.fragments.ActionBottomSheetFragment;
import com.zallavia.android.base.client.fragments.ConfirmDeleteMedDialogFragment;
import com.zallavia.android.base.client.fragments.SkipSurveyBsdFragment;
import com.zallavia.android.base.client.fragments.TakeDialogFragment;
import com.zallavia.android.base.client.fragments.TimePickerBsdFragment;
import com.zallavia.android.base.contracts.TakeDialogContract;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.modules.interactors.ActionItemInteractor;
import com.zallavia.android.base.modules.interactors.DeleteItemsInteractor;
import com.zallavia.android.base.modules.reminder.ReminderActivity;
import com.zallavia.android.base.presenters.TakeDialogPresenter;
import com.zallavia.android.base.routes.RouteToEditMedFromTakeDialog;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.helpers.ImageHelper;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.common.ui.Screen;
import com.zallavia.common.ui.dialogs.OnActionBottomSheet;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.Source;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeDialogActivity extends DefaultAppCompatActivity implements TakeDialogContract.Activity, TimePickerBsdFragment.OnTimePickerInteraction, OnActionBottomSheet, AbstractConfirmDeleteMedDialogFragment.OnDeleteMedListener, SkipSurveyBsdFragment.OnSurveyInteractionListener {

    /**
     * Request code for the med details screen; onActivityResult matches on it to close this dialog
     * when that screen reports the group deleted.
     */
    public static final int REQUEST_CODE_MED_INFO = 0;

    private static final String TAG_ACTION_DELETED_MED_DELETE_BOTTOM_SHEET = "TAG_ACTION_DELETED_MED_DELETE_BOTTOM_SHEET";
    private static final String TAG_ACTION_DELETE_BOTTOM_SHEET = "TAG_ACTION_DELETE_BOTTOM_SHEET";
    private static final String TAG_ACTION_EDIT_BOTTOM_SHEET = "TAG_ACTION_EDIT_BOTTOM_SHEET";
    private static final String TAG = TakeDialogActivity.class.getSimpleName();
    /**
     * Result extra key under which finishAfterTransition returns the presenter's current item to
     * the caller.
     */
    public static final String EXTRA_DATA_TAKE_DIALOG_ITEM = "EXTRA_DATA_TAKE_DIALOG_ITEM";
    private static final String EXTRA_OPENED_FROM_SCREEN_HELPER = "EXTRA_OPENED_FROM_SCREEN_HELPER";
    private static final String EXTRA_ITEM_ID = "EXTRA_ITEM_ID";
    private static final String EXTRA_BITMAP_BYTE_ARRAY = "EXTRA_BITMAP_BYTE_ARRAY";
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    private static final String EXTRA_VIEW_MODE = "EXTRA_VIEW_MODE";
    private static final String EXTRA_DONT_ANIMATE = "EXTRA_DONT_ANIMATE";
    /**
     * Read from the med details result; true there means the group was deleted and this dialog
     * closes.
     */
    public static final String EXTRA_GROUP_IS_DELETED = "EXTRA_GROUP_IS_DELETED";
    /**
     * The fragment declared in the layout; mView holds the same object typed as the contract view.
     */
    private TakeDialogFragment mTakeDialogFragment;
    private TakeDialogContract.View mView;
    private TakeDialogPresenter mPresenter;
    /**
     * On-screen bounds of the dialog fragment's view, null until the first window focus change;
     * touches outside it close the activity.
     */
    private Rect mDialogRect;
    /**
     * True only when the launch intent came from ReminderActivity; it trims the delete sheet and
     * is passed to the presenter.
     */
    boolean mIsReminderMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);

        // The marker extra is set only by ScreenHelper.getIntent, so any other launch path fails
        // fast here.
        if (!getIntent().hasExtra(EXTRA_OPENED_FROM_SCREEN_HELPER)) {
            throw new RuntimeException("You must open TakeDialogActivity from TakeDialogActivity.ScreenHelper!");
        }
        Bitmap bitmap = null;

        Window window = getWindow();

        // The no-animation launch sets EXTRA_DONT_ANIMATE and sends no image, so only the animated
        // path tries to decode one; a null or empty array leaves bitmap null.
        if (!getIntent().hasExtra(EXTRA_DONT_ANIMATE)) {
            byte[] bitmapByteArray = getIntent().getByteArrayExtra(EXTRA_BITMAP_BYTE_ARRAY);
            if (bitmapByteArray != null && bitmapByteArray.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length);
            }
        }
        // A transparent status bar and window background let the decoded image, or the screen
        // behind, show around the dialog.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.take_dialog_activity_layout);

        // decodeByteArray returns null for bytes it cannot decode, so a bad image leaves the
        // container unstyled instead of failing.
        if (bitmap != null) {
            findViewById(R.id.take_dialog_activity_container).setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        mIsReminderMode = getIntent().getBooleanExtra(EXTRA_VIEW_MODE, false);
        // -1 is the sentinel for a missing item id, so the presenter is never built without a real
        // id.
        int itemId = getIntent().getIntExtra(EXTRA_ITEM_ID, -1);
        if (itemId == -1) {
            throw new IllegalArgumentException("no item id");
        }

        // The fragment comes from the layout, so this lookup must follow setContentView.
        mTakeDialogFragment = (TakeDialogFragment) getSupportFragmentManager().findFragmentById(R.id.take_dialog_fragment);
        mView = mTakeDialogFragment;
        mPresenter = new TakeDialogPresenter(itemId,
                mTakeDialogFragment,
                new ActionItemInteractor(this, Source.TAKE_DIALOG),
                new DeleteItemsInteractor(this),
                source, mIsReminderMode);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the close animation with a fade, matching the fade ScreenHelper uses on open.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only gets touches no view consumed; one landing outside the dialog bounds
        // closes it, while before the first focus change, with no bounds yet, touches fall
        // through.
        if (mDialogRect != null) {
            if (!mDialogRect.contains((int) event.getX(), (int) event.getY())) {
                finishAfterTransition();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputed on every focus change, so the bounds follow the fragment's laid-out size.
        mDialogRect = UIHelper.getViewRect(mTakeDialogFragment.getView());
    }

    @Override
    public void dismiss() {
        finishAfterTransition();
    }

    @Override
    public void finishAfterTransition() {
        // The current item is returned as RESULT_OK on each exit through this method, whether or
        // not a route is active.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA_TAKE_DIALOG_ITEM, mPresenter.getItem());
        setResult(Activity.RESULT_OK, intent);
        // While a RouteNavigator route is active, completion is left to the navigator instead of
        // the platform transition.
        if (RouteNavigator.getRoute() != null) {
            RouteNavigator.completeSilently(this);
        } else {
            super.finishAfterTransition();
        }
    }

    @Override
    public void markItemDeleted(int itemId) {
        finishAfterTransition();
    }

    @Override
    public void showLoadingIndicator() {
        showProgressFragment(false);
    }

    @Override
    public void blockUi() {
        showEmptyFragment();
    }

    @Override
    public void hideLoadingIndicator() {
        hideProgressFragment();
    }

    @Override
    @NonNull
    public Screen getScreenName() {
        return Screen.TAKE_DIALOG;

    }

    @Override
    public void showTakeOptionUi(long currentOccurrenceTime, int mode) {
        // Shares the picker with showRescheduleUi; the third argument, 2 here and 1 there, is the
        // only difference.
        showTimePicker(currentOccurrenceTime, mode, 2);
    }

    @Override
    public void showDeleteOptionUi(ScheduleItem scheduleItem) {

        String title = getString(R.string.label_delete) + " " + scheduleItem.getGroup().getMedicine().getName();
        final ArrayList<String> labels = new ArrayList<>();


        // A deleted group gets its own sheet tag, so its second option maps to deleting all
        // history instead of the med.
        if (scheduleItem.getGroup().isDeleted()) {
            labels.add(getString(R.string.delete_bottom_sheet_0));
            labels.add(getString(R.string.delete_all_history));

            openBottomSheet(labels, title, TAG_ACTION_DELETED_MED_DELETE_BOTTOM_SHEET);

        } else {
            labels.add(getString(R.string.delete_bottom_sheet_0));
            // In reminder mode the list holds one label, so the sheet offers no second option.
            if (!mIsReminderMode)
                labels.add(getString(R.string.delete_bottom_sheet_1));

            openBottomSheet(labels, title, TAG_ACTION_DELETE_BOTTOM_SHEET);
        }
    }

    @Override
    public void showMedInfoUi(ScheduleGroup group) {
        Intent intent = new Intent(this, MedDetailsActivity.class);

        intent.putExtra("EXTRA_GROUP", group);

        startActivityForResult(intent, REQUEST_CODE_MED_INFO);

        finishAfterTransition();

    }

    @Override
    public void showDeleteGroupUi(String name) {
        // Opens the delete confirmation dialog; the result arrives in onDeleteConfirmed or
        // onDeleteCancel.
        ConfirmDeleteMedDialogFragment.newInstance(name).show(getSupportFragmentManager(), ConfirmDeleteMedDialogFragment.class.getSimpleName());
    }

    @Override
    public void showEditOptionUi(ScheduleGroup group) {
        String title = getString(R.string.edit_label) + " " + group.getMedicine().getName();
        final ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.delete_bottom_sheet_0));
        labels.add(getString(R.string.delete_bottom_sheet_1));
        Intent intent = new Intent(this, MedDetailsActivity.class);
        intent.putExtra("EXTRA_GROUP", group);

        openBottomSheet(labels, title, TAG_ACTION_EDIT_BOTTOM_SHEET);
    }

    /**
     * The tag is used both as the fragment tag and as the key passed back to
     * onBottomSheetActionCallback and onBottomSheetCanceled, which is how a tap is matched to its
     * sheet.
     */
    private void openBottomSheet(List<String> labels, String title, String tag) {
        ActionBottomSheetFragment.newInstance(title, (ArrayList<String>) labels, tag).show(getSupportFragmentManager(), tag);
    }

    @Override
    public void showRescheduleUi(long currentOccurrenceTime, int mode) {
        showTimePicker(currentOccurrenceTime, mode, 1);
    }

    private void showTimePicker(long currentOccurrenceTime, int mode, int actionTake) {
        // The picked date comes back through onDatePicked.
        TimePickerBsdFragment.newInstance(mode, actionTake, currentOccurrenceTime, "take dialog").show(getSupportFragmentManager(), TimePickerBsdFragment.class.getSimpleName());
    }

    @Override
    public void onDatePicked(Calendar calendar) {
        // Converts the picked calendar to epoch milliseconds before handing it to the fragment.
        mView.onDatePicked(calendar.getTimeInMillis());
    }

    @Override
    public void showEditDoseUi(int itemId) {
        // a new activity is opened and gets itemId extra
        Intent intent = new Intent(this, EditDoseActivity.class);
        // Reuses this activity's own item id extra key for the edit dose screen.
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        startActivity(intent);
    }

    @Override
    public void onBottomSheetActionCallback(String tag, int position) {
        // Each sheet is recognised by its tag, and each tap is logged before or after it is
        // forwarded to the fragment; a position with no case is ignored.
        if (TAG_ACTION_EDIT_BOTTOM_SHEET.equals(tag)) {
            switch (position) {
                case 0:
                    EventsHelper.sendTakeDialogEditBsdV1("edit dose");
                    mView.onEditDoseSelected();
                    break;
                case 1:
                    mView.onEditGroupSelected();
                    EventsHelper.sendTakeDialogEditBsdV1("edit med");
                    break;
            }
        } else if (TAG_ACTION_DELETE_BOTTOM_SHEET.equals(tag)) {
            switch (position) {
                case 0:
                    EventsHelper.sendTakeDialogDeleteBsdV1("delete dose");
                    mView.onDeleteItemConfirmed();
                    break;
                case 1:
                    EventsHelper.sendTakeDialogDeleteBsdV1("delete med");
                    mView.onDeleteGroupSelected();
                    break;
            }

        } else if (TAG_ACTION_DELETED_MED_DELETE_BOTTOM_SHEET.equals(tag)) {
            switch (position) {
                case 0:
                    EventsHelper.sendTakeDialogDeletedMedDeleteBsdV1("delete dose");
                    mView.onDeleteItemConfirmed();
                    break;
                case 1:
                    EventsHelper.sendTakeDialogDeletedMedDeleteBsdV1("delete all history");
                    mView.onDeletedMedDeleteGroupSelected();
                    break;
            }

        } else if ("TAG_ACTION_EDIT_MED_BOTTOM_SHEET".equals(tag))
            EditMedHelper.handleEditMedClick(position, mPresenter.getItem().getGroup(), new RouteToEditMedFromTakeDialog(), this);
    }

    @Override
    public void onBottomSheetCanceled(String tag) {
        // Cancels are only logged; for the edit med sheet the event also carries the group and the
        // readable screen name.
        if (TAG_ACTION_DELETE_BOTTOM_SHEET.equals(tag))
            EventsHelper.sendTakeDialogDeleteBsdV1("cancel");
        else if (TAG_ACTION_EDIT_BOTTOM_SHEET.equals(tag))
            EventsHelper.sendTakeDialogEditBsdV1("cancel");
        else if (TAG_ACTION_DELETED_MED_DELETE_BOTTOM_SHEET.equals(tag))
            EventsHelper.sendTakeDialogDeletedMedDeleteBsdV1("cancel");
        else if ("TAG_ACTION_EDIT_MED_BOTTOM_SHEET".equals(tag)) {
            EventsHelper.sendEditBottomSheetEventTap("cancel",
                    mPresenter.getItem().getGroup(),
                    getScreenName().getReadableScreenName());
        }
    }

    @Override
    public void showEditMedUi(ScheduleGroup group) {
        // With no edit options for the group, the legacy wizard is opened instead of the sheet.
        final List<EditMedHelper.DataOption> options = EditMedHelper.getEditMedDataOptions(group);
        if (!options.isEmpty()) {
            EditMedHelper.openEditBottomSheet(this, options, mPresenter.getItem().getGroup(), AddMedFlowSource.TakeDialog);
        } else
            openLegacyEditMed(group);
    }

    private void openLegacyEditMed(ScheduleGroup group) {
        // The wizard is opened in edit mode with the group and its user, and the dialog then
        // closes so it is not left behind.
        Intent intent = new Intent(this, WizardActivity.class);
        intent.setAction("ACTION_EDIT_GROUP");
        intent.putExtra("EXTRA_GROUP", group);
        intent.putExtra("EXTRA_USER", group.getUser());
        startActivity(intent);

        finishAfterTransition();
    }

    @Override
    public void onDeleteConfirmed(boolean forceDelete) {
        // The forceDelete flag from the confirmation is both logged and passed to the fragment.
        EventsHelper.sendDeleteMedConfirmation("delete", "take dialog", forceDelete);
        mView.onDeleteGroupConfirmed(forceDelete);
    }

    @Override
    public void onDeleteCancel() {
        // Cancelling has no forceDelete choice, so null is logged in its place.
        EventsHelper.sendDeleteMedConfirmation("cancel", "take dialog", null);
    }

    @Override
    public void onTimePickerDismissed() {

    }

    public void showSkipSurvey(ScheduleItem item) {
        SkipSurveyBsdFragment.newInstance(item).show(getFragmentManager(), SkipSurveyBsdFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing extra defaults to false, so only an explicit deleted flag closes the dialog.
        if (requestCode == REQUEST_CODE_MED_INFO && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra(EXTRA_GROUP_IS_DELETED, false)) {
                finishAfterTransition();
            }
        }
    }

    @Override
    public void onSurveyDismissed(ArrayList<ScheduleItem> scheduleItems) {
        // Closing the skip survey also closes the dialog.
        finishAfterTransition();
    }

    /**
     * Static builders for the only intent onCreate accepts; each start method logs the open event
     * before launching.
     */
    public static class ScreenHelper {

        public static void startTakeDialogActivityNoAnimation(Activity activity, int itemId, String source) {

            sendTakeDialogActivityEvent(source);
            final Intent intent = getIntent(activity, itemId, source);
            // Sends no image, and the flag also makes onCreate skip decoding, so the dialog opens
            // over a transparent background.
            intent.putExtra(EXTRA_DONT_ANIMATE, true);
            activity.startActivity(intent);
        }

        /**
         * Starts TakeDialogActivity with a blurred bitmap sent from the caller activity.
         *
         * @param activity      - Which activity is calling us
         * @param screenshotBA  - A byte-array of a screenshot. If null or empty, a blurred screenshot of the current activity is taken
         * @param itemId        - Id of the item that was clicked
         * @param sourceForLogs - Source to write to aloomas / loccalytics
         */
        public static void startTakeDialogActivity(Activity activity, byte[] screenshotBA, int itemId, String sourceForLogs) {
            sendTakeDialogActivityEvent(sourceForLogs);
            Intent intent = getIntent(activity, screenshotBA, itemId, sourceForLogs);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        public static void startTakeDialogActivityForResult(Activity activity, byte[] screenshotBA, int itemId, String sourceForLogs, int requestCode) {
            sendTakeDialogActivityEvent(sourceForLogs);
            Intent intent = getIntent(activity, screenshotBA, itemId, sourceForLogs);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        private static Intent getIntent(Activity activity, byte[] screenshotBA, int itemId, String sourceForLogs) {
            // Without a given screenshot, a blurred image of the caller's content view is used
            Intent intent = getIntent(activity, itemId, sourceForLogs);
            // The content view is blurred only once it has a width, meaning it has been laid out;
            // otherwise the extra stays null or empty and onCreate shows no image.
            if (screenshotBA == null || screenshotBA.length <= 0) {
                View parentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if (parentLayout.getWidth() > 0) {
                    screenshotBA = ImageHelper.blurImageToByteArray(parentLayout);
                }
            }

            intent.putExtra(EXTRA_BITMAP_BYTE_ARRAY, screenshotBA);
            return intent;
        }

        /**
         * Create an intent
         *
         * @param activity      - current activity
         * @param itemId        - schedule item id
         * @param sourceForLogs - source tag
         * @return TakeDialogActivity intent
         */
        private static Intent getIntent(Activity activity, int itemId, String sourceForLogs) {
            Intent intent = new Intent(activity, TakeDialogActivity.class);
            intent.putExtra(EXTRA_ITEM_ID, itemId);
            intent.putExtra(EXTRA_SOURCE, sourceForLogs);
            intent.putExtra(EXTRA_OPENED_FROM_SCREEN_HELPER, true);

            // Launching from ReminderActivity is what turns on reminder mode in the dialog.
            if (activity instanceof ReminderActivity) {
                intent.putExtra(EXTRA_VIEW_MODE, true);
            }

            return intent;
        }

        /**
         * Sends the same open event, tagged with the source, to two separate analytics builders.
         */
        private static void sendTakeDialogActivityEvent(String source) {

            new LocalyticsWrapper.Builder("Take Dialog V1 Open")
                    .addParam("source", source)
                    .send();

            new AloomaWrapper.Builder("Take Dialog V1 Open")
                    .setSource(source)
                    .setTypeUser()
                    .send();
        }
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
