/*
 * Shows one day split into four day-part pages (morning, noon, evening, night), each a
 * DayPartsFragment covering one time slice of a day that starts at the user's morning hour. The
 * ViewPager, the tab strip and the background image move together, and every page change updates
 * the toolbar title and the date and time text. Fragments report bulk actions (take, skip,
 * reschedule, take with options, undo). Each stores its list in mCurrentItems and either shows a
 * warning dialog or acts at once. Dialog buttons come back through onUserActionPositiveClicked,
 * keyed by the dialog tag, and run the matching perform method on that same stored list. The
 * fragments and mCurrentItems are saved and restored so recreation keeps this flow intact.
 */
package com.zallavia.android.base.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.fragments.DayPartsFragment;
import com.zallavia.android.base.client.fragments.OldTimePickerBsdFragment;
import com.zallavia.android.base.client.fragments.SkipSurveyBsdFragment;
import com.zallavia.android.base.client.views.PillView;
import com.zallavia.android.base.client.views.boarding.BoardingImageView;
import com.zallavia.android.base.client.views.pillbox.Quarter;
import com.zallavia.android.base.contracts.DayPartContract;
import com.zallavia.android.base.data.ItemsRepository;
import com.zallavia.android.base.dataobjects.TimePickerRescheduleAction;
import com.zallavia.android.base.dataobjects.TimePickerTakeAction;
import com.zallavia.android.base.eventbus.RescheduleItemsCompletedEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.helpers.ViewsHelper;
import com.zallavia.android.base.injection.Injection;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.managerobjects.LocalHookManager;
import com.zallavia.android.base.managerobjects.SurveyManager;
import com.zallavia.android.base.modules.interactors.ActionItemInteractor;
import com.zallavia.android.base.presenters.DayPartPresenter;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.ImageHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.MesHookResult;
import com.zallavia.multiplatform.local_hooks.Source;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as listener for the pager, the tabs, the warning dialogs and the skip survey, and as the
 * activity side of the day-part presenter contract.
 */
public class DayPartsActivity extends DefaultAppCompatActivity implements DayPartsFragment.OnDayPartsFragmentInteraction, OnUserActionFragmentInteractionListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, DayPartContract.Activity, SkipSurveyBsdFragment.OnSurveyInteractionListener {

    private static final String TAG = DayPartsActivity.class.getSimpleName();

    /**
     * These tags are used both to show each dialog and as switch keys in the dialog callbacks, so
     * each must stay distinct and match in both places.
     */
    public static final String TAG_FRAGMENT_TAKE_ALL_WARNING = "fragment_take_all";
    public static final String TAG_FRAGMENT_RESCHEDULE_ALL_WARNING = "fragment_reschedule_all";
    public static final String TAG_FRAGMENT_TAKE_ALL_OPTIONS_WARNING = "fragment_take_all_options";
    public static final String TAG_FRAGMENT_SKIP_ALL_WARNING = "fragment_skip_all";

    /**
     * EXTRA_CALENDAR must hold a Serializable Calendar; EXTRA_DAY_PART holds a string that
     * Quarter.QUARTER.fromValue turns into a page choice.
     */
    public static final String EXTRA_CALENDAR = "EXTRA_BULK_TIME";
    public static final String EXTRA_DAY_PART = "dayPart";

    /**
     * Each fragment is saved under this key plus "_" and its page index, giving
     * "saved_state_fragment_0" to "saved_state_fragment_3".
     */
    private static final String SAVED_STATE_FRAGMENT = "saved_state_fragment";
    private static final String SAVED_STATE_CURRENT_ITEMS = "saved_state_current_items";
    /**
     * Used both as the page count and as the offscreen limit, so all four pages stay alive and the
     * fragments array stays filled.
     */
    private static final int PAGES_NUM = 4;

    private ViewPager mViewPager;
    /**
     * Indexed by page position; filled by DaysPagerAdapter.getItem or from the saved bundle, and
     * read back in onSaveInstanceState.
     */
    private DayPartsFragment[] fragments = new DayPartsFragment[PAGES_NUM];

    /**
     * Hour-of-day boundaries from preferences; each part runs from its own start to the next
     * part's start, and night wraps round to the morning start.
     */
    private int mMorningStartHour;
    private int mNoonStartHour;
    private int mEveningStartHour;
    private int mNightStartHour;
    private TextView mTimeTextView;
    private TextView mDateTextView;
    /**
     * Start of the shown day after normalization against the morning hour; every page's range and
     * header is derived from it.
     */
    private Calendar mCurrentCalendar;
    private SimpleDateFormat mTimeFormat;
    /**
     * Blurred snapshot of the screen, taken after the first layout and handed to the take dialog;
     * it is null until that layout has happened.
     */
    private byte[] mBlurImageByteArray;
    private View mRoot;
    /**
     * The pill whose take dialog was opened last, so its status can be refreshed in
     * onActivityReenter.
     */
    private PillView mLastPillView;

    /**
     * Items of the most recent bulk action; set before any dialog opens, so a later button press
     * acts on the same list.
     */
    private List<ScheduleItem> mCurrentItems;
    private ItemsRepository mItemsRepository;

    //
    // Android - Lifecycle
    //

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_part_activity);

        mRoot = findViewById(R.id.body);

        // The boundaries must be loaded before the calendar is normalized and before the adapter
        // asks getQuarterDateRange for page ranges.
        mMorningStartHour = Config.loadMorningStartHourPref(this);
        mNoonStartHour = Config.loadAfternoonStartHourPref(this);
        mEveningStartHour = Config.loadEveningStartHourPref(this);
        mNightStartHour = Config.loadNightStartHourPref(this);
        // The passed calendar is normalized with the morning start hour, and the result becomes
        // the anchor for all pages.
        mCurrentCalendar = (Calendar) getIntent().getSerializableExtra(EXTRA_CALENDAR);
        mCurrentCalendar = HoursHelper.getStartDateAfterNormalization(mCurrentCalendar, mMorningStartHour);
        String selectedDayPart = getIntent().getStringExtra(EXTRA_DAY_PART);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        mDateTextView = findViewById(R.id.date);
        mTimeTextView = findViewById(R.id.time);
        mTimeFormat = DateHelper.INSTANCE.getTimeSimpleDateFormat();

        // Tabs are added in page order (morning, noon, evening, night), matching the background
        // images and pager indices 0 to 3.
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_morning_white));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_afternoon_white));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_evening_white));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_night_white));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(this);

        BoardingImageView boardingImageView = (BoardingImageView) findViewById(R.id.image);
        boardingImageView.setPageImages(new int[]{R.drawable.bg_morning, R.drawable.bg_afternoon, R.drawable.bg_evening, R.drawable.bg_night});

        DaysPagerAdapter daysPagerHelper = new DaysPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(PAGES_NUM);
        mViewPager.setAdapter(daysPagerHelper);
        // The first two listeners keep the tab selection and tab alpha in step with swipes; this
        // activity, added last, updates the titles.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        mViewPager.addOnPageChangeListener(new ViewsHelper.TabsViewAlphaListener(tabLayout));
        boardingImageView.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        int selectedPageIdx;
        // Maps the requested quarter to a page; TOP_RIGHT or any unmatched value falls to the
        // default, page 0 (morning).
        switch (Quarter.QUARTER.fromValue(selectedDayPart)) {
            case BOTTOM_RIGHT:
                selectedPageIdx = 1;
                break;
            case BOTTOM_LEFT:
                selectedPageIdx = 2;
                break;
            case TOP_LEFT:
                selectedPageIdx = 3;
                break;
            default:
                selectedPageIdx = 0;
                break;
        }
        // The titles are set directly because selecting page 0, which is already current, raises
        // no page-change event.
        mViewPager.setCurrentItem(selectedPageIdx);
        setActionBarTitle(selectedPageIdx);
        setTopTitle(selectedPageIdx, mCurrentCalendar);
        // For the same reason the tab-sync listener gets no event for page 0, so the first tab is
        // selected by hand.
        if (selectedPageIdx == 0) {
            ViewsHelper.selectTab(tabLayout, 0);
        }

        // After recreation the FragmentManager restores the pages without calling getItem, so the
        // array is refilled from the bundle and new presenters are bound.
        if (savedInstanceState != null) {
            for (int i = 0; i < PAGES_NUM; i++) {
                fragments[i] = (DayPartsFragment) getSupportFragmentManager().getFragment(savedInstanceState, SAVED_STATE_FRAGMENT + "_" + i);
                bindPresenter(fragments[i]);
            }
            // Restores the pending item list so a dialog that survived recreation still has items
            // to act on.
            mCurrentItems = (List<ScheduleItem>) savedInstanceState.getSerializable(SAVED_STATE_CURRENT_ITEMS);
        }

        // The blur needs the root's measured size, so it waits for a layout pass.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the snapshot is taken only once.
                mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mBlurImageByteArray = ImageHelper.blurImageToByteArray(mRoot);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs every slot to be filled; the offscreen limit keeps all four pages
        // created.
        for (int i = 0; i < PAGES_NUM; i++) {
            getSupportFragmentManager().putFragment(outState, SAVED_STATE_FRAGMENT + "_" + i, fragments[i]);
        }
        // The list is cast to Serializable, so the list implementation passed in by fragments must
        // support that.
        outState.putSerializable(SAVED_STATE_CURRENT_ITEMS, (Serializable) mCurrentItems);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            // The toolbar's up arrow acts as a plain back press.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance().startActivity(this);
    }

    @Override
    protected void onStop() {
        // Analytics is stopped before super.onStop, the reverse of onStart's order.
        AnalyticsHelper.getInstance().stopActivity(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //
    // Custom Methods
    //

    private void setTopTitle(int selectedPageIdx, Calendar calendar) {
        // Picks the hour range for the page. With starts 5, 12, 17 and 21, page 3 gives 21 to 5,
        // wrapping past midnight.
        int startHour = 0, endHour = 0;

        switch (selectedPageIdx) {
            case 0:
                startHour = mMorningStartHour;
                endHour = mNoonStartHour;
                break;

            case 1:
                startHour = mNoonStartHour;
                endHour = mEveningStartHour;
                break;

            case 2:
                startHour = mEveningStartHour;
                endHour = mNightStartHour;
                break;

            case 3:
                startHour = mNightStartHour;
                endHour = mMorningStartHour;
                break;
        }

        // Works on a copy so normalization and the hour changes below leave mCurrentCalendar
        // untouched.
        Calendar clone = Calendar.getInstance();
        clone.setTime(calendar.getTime());
        Calendar startCalendar = MobileHoursHelper.getStartDateAfterNormalization(this, clone, mMorningStartHour);
        Calendar endCalendar = HoursHelper.getEndDateFromStart(startCalendar);
        // Pages before the one holding midnight show only the start date, pages after it show the
        // end date, and the page holding midnight shows the range.
        int datePeriodIdx = getNextDayPosition();

        String dateString = "";
        // Example: morning 5 and night 21 give datePeriodIdx 3, so pages 0 to 2 show the start
        // date and page 3 shows start to end. A morning start of 0 gives -1, so every page shows
        // the end date.
        if (selectedPageIdx == -1) {
            dateString = DateHelper.INSTANCE.getDatesRangeFormat(this, startCalendar, startCalendar);
        } else if (selectedPageIdx < datePeriodIdx) {
            dateString = DateHelper.INSTANCE.getDatesRangeFormat(this, startCalendar, startCalendar);
        } else if (selectedPageIdx > datePeriodIdx) {
            dateString = DateHelper.INSTANCE.getDatesRangeFormat(this, endCalendar, endCalendar);
        } else {
            dateString = DateHelper.INSTANCE.getDatesRangeFormat(this, startCalendar, endCalendar);
        }

        // The time range uses the clone's date with minutes zeroed, so only the start and end
        // hours differ between the two calendars.
        clone.set(Calendar.MINUTE, 0);
        clone.set(Calendar.HOUR_OF_DAY, startHour);

        Calendar endTimeCalendar = (Calendar) clone.clone();
        endTimeCalendar.set(Calendar.HOUR_OF_DAY, endHour);

        String timeString = DateHelper.INSTANCE.getTimeRangeFormat(this, clone, endTimeCalendar);

        mTimeTextView.setText(timeString);
        mDateTextView.setText(dateString);
    }

    private void setActionBarTitle(int selectedPageIdx) {
        ActionBar actionBar = getSupportActionBar();
        // Without a support action bar nothing is set.
        if (actionBar == null) return;

        switch (selectedPageIdx) {
            case 0:
                actionBar.setTitle(R.string.label_morning);
                break;

            case 1:
                actionBar.setTitle(R.string.label_noon);
                break;

            case 2:
                actionBar.setTitle(R.string.label_evening);
                break;

            case 3:
                actionBar.setTitle(R.string.label_night);
                break;
        }
    }

    // Returns the page of the day part that contains midnight; later day parts take precedence
    private int getNextDayPosition() {
        // A morning start of 0 means no day part crosses midnight.
        if (mMorningStartHour == 0) return -1;
        if (HoursHelper.isHourBetweenHours(0, mNightStartHour, mMorningStartHour)) return 3;
        if (HoursHelper.isHourBetweenHours(0, mEveningStartHour, mNightStartHour)) return 2;
        if (HoursHelper.isHourBetweenHours(0, mNoonStartHour, mEveningStartHour)) return 1;
        if (HoursHelper.isHourBetweenHours(0, mMorningStartHour, mNoonStartHour)) return 0;

        // Reached only when no range contains hour 0.
        return -2;
    }

    //
    // DayPartsFragment.OnDayPartsFragmentInteraction - Callbacks
    //


    @Override
    public void onTakeAll(List<ScheduleItem> fragmentItems, boolean isShowDialog) {
        // Stored before branching so both the dialog path and the direct path act on this list.
        mCurrentItems = fragmentItems;
        // The warning appears only when the caller asks for it, the user hasn't turned it off, and
        // there are at least two items; its title uses the first item's original time.
        if (isShowDialog && !Config.loadBooleanPref("PREF_KEY_SHOWN_FRAGMENT_TAKE_ALL_WARNING", this) && fragmentItems.size() > 1) {
            String timeString = DateHelper.INSTANCE.getTimeFormat(this, fragmentItems.get(0).getOriginalDateTime(), mTimeFormat);
            showTakeAllWarningMsg(timeString);
        } else {
            performTakeAll();
        }
    }

    @Override
    public void onUnTakeAll(List<ScheduleItem> fragmentItems, boolean isShowDialog) {
        mCurrentItems = fragmentItems;
        // Undo needs no warning; the items go straight to ActionRunner.
        ActionRunner.startActionPendingItems(this, mCurrentItems);

    }

    @Override
    public void onTakeOptions(List<ScheduleItem> fragmentItems, boolean isShowDialog) {
        mCurrentItems = fragmentItems;
        // Same gate as take-all but with its own preference key; a single item opens the time
        // picker directly.
        if (isShowDialog && !Config.loadBooleanPref("PREF_KEY_SHOWN_FRAGMENT_TAKE_ALL_OPTIONS_WARNING", this) && fragmentItems.size() > 1) {

            String timeString = DateHelper.INSTANCE.getTimeFormat(this, fragmentItems.get(0).getOriginalDateTime(), mTimeFormat);
            showTakeAllOptionsWarningMsg(timeString);

        } else {
            performTakeAllOptions();
        }
    }

    @Override
    public void onRescheduleAll(List<ScheduleItem> fragmentItems, boolean isShowDialog) {
        mCurrentItems = fragmentItems;
        // Same gate under the reschedule preference key; otherwise the picker opens at once.
        if (isShowDialog && !Config.loadBooleanPref("PREF_KEY_SHOWN_FRAGMENT_RESCHEDULE_ALL_WARNING", this) && fragmentItems.size() > 1) {

            String timeString = DateHelper.INSTANCE.getTimeFormat(this, fragmentItems.get(0).getOriginalDateTime(), mTimeFormat);
            showRescheduleAllWarningMsg(timeString);

        } else {
            performRescheduleAll();
        }
    }

    @Override
    public void onSkipAll(List<ScheduleItem> fragmentItems, boolean isShowDialog) {
        mCurrentItems = fragmentItems;
        // Same gate under the skip preference key; otherwise the skip runs at once.
        if (isShowDialog && !Config.loadBooleanPref("PREF_KEY_SHOWN_FRAGMENT_SKIP_ALL_WARNING", this) && fragmentItems.size() > 1) {

            String timeString = DateHelper.INSTANCE.getTimeFormat(this, fragmentItems.get(0).getOriginalDateTime(), mTimeFormat);
            showSkipAllWarningMsg(timeString);

        } else {
            performSkipAll();
        }
    }

    @Override
    public void onUnSkipAll(List<ScheduleItem> fragmentItems, boolean isShowDialog) {
        mCurrentItems = fragmentItems;
        ActionRunner.startActionPendingItems(this, mCurrentItems);
        // Unlike onUnTakeAll, undoing a skip also sends the pill action event.
        EventsHelper.sendFbAndAfPillActionEvent(getBaseContext());
    }

    //
    // User Action Methods
    //

    private void showTakeAllWarningMsg(String timeString) {

        String title = getString(R.string.day_parts_take_all_warning_title, timeString);
        String message = getString(R.string.day_parts_take_all_warning_message);
        String checkMsg = getString(R.string.dont_show_again);

        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        // The builder's tag and the show tag are the same constant, so the button callbacks
        // receive it as fragmentTag.
        builder.setTag(TAG_FRAGMENT_TAKE_ALL_WARNING)
                .setTitle(title).setMessage(message)
                .setCheckboxMessage(checkMsg)
                .setCheckedNegativeButtonText(getString(R.string.button_cancel))
                .setPositiveButtonText(getString(R.string.button_action_take))
                .setNegativeButtonText(getString(R.string.button_cancel));
        builder.build()
                .show(getFragmentManager(), TAG_FRAGMENT_TAKE_ALL_WARNING);
    }

    private void showTakeAllOptionsWarningMsg(String timeString) {

        String title = getString(R.string.day_parts_take_all_warning_title, timeString);
        String message = getString(R.string.day_parts_take_all_warning_message);
        String checkMsg = getString(R.string.dont_show_again);

        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        // Uses the same title and message as the take-all warning; only the tag differs, which
        // sends the positive click to performTakeAllOptions.
        builder.setTag(TAG_FRAGMENT_TAKE_ALL_OPTIONS_WARNING)
                .setTitle(title).setMessage(message)
                .setCheckboxMessage(checkMsg)
                .setCheckedNegativeButtonText(getString(R.string.button_cancel))
                .setPositiveButtonText(getString(R.string.button_action_take))
                .setNegativeButtonText(getString(R.string.button_cancel));
        builder.build()
                .show(getFragmentManager(), TAG_FRAGMENT_TAKE_ALL_OPTIONS_WARNING);
    }

    private void openTimePickerBsd(int responseResourceNum, Calendar actionCalendar, OldTimePickerBsdFragment.OnTimePickerAction timePickerAction,
                                   int timePickerResourceNum, OldTimePickerBsdFragment.DateChangePermission datePickerInt) {

        // Passes null for one argument and "day part" as the source label; the two int arguments
        // choose the picker's response and layout resources.
        OldTimePickerBsdFragment timePickerBsdFragment =
                (OldTimePickerBsdFragment) OldTimePickerBsdFragment.newInstance(responseResourceNum, timePickerResourceNum, actionCalendar, timePickerAction, null, "day part", datePickerInt);

        timePickerBsdFragment.show(getFragmentManager(), OldTimePickerBsdFragment.class.getSimpleName());

    }

    private void showRescheduleAllWarningMsg(String timeString) {

        String title = getString(R.string.day_parts_reschedule_all_warning_title, timeString);
        String message = getString(R.string.day_parts_take_all_warning_message);
        String checkMsg = getString(R.string.dont_show_again);

        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        // This builder sets no checked-negative button text, unlike the other three warnings.
        builder.setTag(TAG_FRAGMENT_RESCHEDULE_ALL_WARNING)
                .setTitle(title).setMessage(message)
                .setCheckboxMessage(checkMsg)
                .setPositiveButtonText(getString(R.string.label_reschedule))
                .setNegativeButtonText(getString(R.string.button_cancel));
        builder.build()
                .show(getFragmentManager(), TAG_FRAGMENT_RESCHEDULE_ALL_WARNING);
    }

    private void showSkipAllWarningMsg(String timeString) {

        String title = getString(R.string.day_parts_skip_all_warning_title, timeString);
        String message = getString(R.string.day_parts_take_all_warning_message);
        String checkMsg = getString(R.string.dont_show_again);

        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        builder.setTag(TAG_FRAGMENT_SKIP_ALL_WARNING)
                .setTitle(title).setMessage(message)
                .setCheckboxMessage(checkMsg)
                .setCheckedNegativeButtonText(getString(R.string.button_cancel))
                .setPositiveButtonText(getString(R.string.button_skip))
                .setNegativeButtonText(getString(R.string.button_cancel));
        builder.build()
                .show(getFragmentManager(), TAG_FRAGMENT_SKIP_ALL_WARNING);
    }

    @Override
    public void onUserActionPositiveClicked(String fragmentTag, boolean isDialogChecked) {
        // Runs the action for the dialog that answered, then, if the box was ticked, turns off all
        // four warnings, not just this one.
        switch (fragmentTag) {
            case TAG_FRAGMENT_TAKE_ALL_WARNING:
                performTakeAll();
                if (isDialogChecked) {
                    disableAllWarningDialogs();
                }
                break;

            case TAG_FRAGMENT_RESCHEDULE_ALL_WARNING:
                performRescheduleAll();
                if (isDialogChecked) {
                    disableAllWarningDialogs();
                }
                break;

            case TAG_FRAGMENT_TAKE_ALL_OPTIONS_WARNING:
                performTakeAllOptions();
                if (isDialogChecked) {
                    disableAllWarningDialogs();
                }
                break;

            case TAG_FRAGMENT_SKIP_ALL_WARNING:
                performSkipAll();
                if (isDialogChecked) {
                    disableAllWarningDialogs();
                }
                break;
        }
    }

    @Override
    public void onUserActionNegativeClicked(String fragmentTag, boolean isDialogChecked) {
        // Cancelling does nothing to the items but still respects the "don't show again" box.
        switch (fragmentTag) {
            case TAG_FRAGMENT_TAKE_ALL_WARNING:
            case TAG_FRAGMENT_RESCHEDULE_ALL_WARNING:
            case TAG_FRAGMENT_TAKE_ALL_OPTIONS_WARNING:
            case TAG_FRAGMENT_SKIP_ALL_WARNING:
                if (isDialogChecked) {
                    disableAllWarningDialogs();
                }
                break;
        }
    }

    @Override
    public void onUserActionCancelDialog(String fragmentTag) {

    }

    /**
     * These keys must match the strings read in the on*All callbacks, or the warnings keep
     * appearing.
     */
    private void disableAllWarningDialogs() {
        Config.saveBooleanPref("PREF_KEY_SHOWN_FRAGMENT_TAKE_ALL_WARNING", true, this);
        Config.saveBooleanPref("PREF_KEY_SHOWN_FRAGMENT_TAKE_ALL_OPTIONS_WARNING", true, this);
        Config.saveBooleanPref("PREF_KEY_SHOWN_FRAGMENT_RESCHEDULE_ALL_WARNING", true, this);
        Config.saveBooleanPref("PREF_KEY_SHOWN_FRAGMENT_SKIP_ALL_WARNING", true, this);

    }

    @SuppressLint("CheckResult")
    private void performTakeAll() {
        // The event is sent before the take starts, whatever its outcome.
        EventsHelper.sendFbAndAfPillActionEvent(getBaseContext());

        ActionItemInteractor interactor = new ActionItemInteractor(this, Source.DAY_PART);
        // Marks every item taken at the current time on an io thread and handles the result on the
        // main thread; a deep link opens only on SUCCESS, and errors are only logged.
        interactor.doTakeAction(mCurrentItems, "day part", System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mesHookResult -> {
                    if (mesHookResult.getResult() == MesHookResult.Result.SUCCESS) {
                        LocalHookManager.INSTANCE.openDeepLink(mesHookResult, this);
                    }
                }, throwable -> {
                    Mlog.e(TAG, String.valueOf(throwable.getMessage()), throwable);
                });
    }

    private void performTakeAllOptions() {

        TimePickerTakeAction timePickerAction = new TimePickerTakeAction(mCurrentItems, "day part");

        // The picker starts at now unless the first item is already due. Example: if the item was
        // due at 08:00 and it is now 09:00, the picker shows 08:00 with response 0; if it is due
        // later, it shows now with response 1.
        Calendar calendar = Calendar.getInstance();
        // Needs a non-empty list; the first item alone decides the picker's starting time.
        ScheduleItem item = mCurrentItems.get(0);
        int responseResourceNum = 0;

        Date dateTimeTakeOption = new Date();
        if (dateTimeTakeOption.after(item.getOriginalDateTime())) {
            Date originalItemTime = item.getOriginalDateTime();
            calendar.setTimeInMillis(originalItemTime.getTime());
        } else {
            responseResourceNum = 1;
        }

        OldTimePickerBsdFragment.DateChangePermission datePickerInt = getDateChangePermission();

        openTimePickerBsd(responseResourceNum, calendar, timePickerAction, 2, datePickerInt);
    }

    private void performRescheduleAll() {

        TimePickerRescheduleAction timePickerAction = new TimePickerRescheduleAction(mCurrentItems, "day part", true);

        // The first item's group policy decides the start; a null policy is treated as false.
        Boolean rescheduleOnlyTime = MesPolicyManager.INSTANCE.isRescheduleOnlyTime(mCurrentItems.get(0).getGroup());
        if (rescheduleOnlyTime == null) {
            rescheduleOnlyTime = false;
        }
        // When only the time may change and the item's actual time is later than now, the picker
        // starts at that actual time; otherwise it starts at now.
        long timeInMillis = !rescheduleOnlyTime ? System.currentTimeMillis() : Math.max(System.currentTimeMillis(), mCurrentItems.get(0).getActualDateTime().getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        OldTimePickerBsdFragment.DateChangePermission datePickerInt = getDateChangePermission();

        openTimePickerBsd(2, calendar, timePickerAction, 1, datePickerInt);
    }

    @NonNull
    private OldTimePickerBsdFragment.DateChangePermission getDateChangePermission() {
        // The date picker is forbidden when any item in the list is restricted to time-only
        // changes.
        return blockDateChange(mCurrentItems) ? OldTimePickerBsdFragment.DateChangePermission.FORBIDDEN : OldTimePickerBsdFragment.DateChangePermission.ALLOWED;
    }

    private static boolean blockDateChange(List<ScheduleItem> items) {
        // Stops at the first group whose policy is true; null or false policies don't block, and
        // an empty list allows date changes.
        for (ScheduleItem item : items) {
            final Boolean isOnlyTime = MesPolicyManager.INSTANCE.isRescheduleOnlyTime(item.getGroup());
            if (isOnlyTime != null && isOnlyTime) return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void performSkipAll() {

        ActionItemInteractor interactor = new ActionItemInteractor(this, Source.DAY_PART);
        interactor.doSkipAction(mCurrentItems, "day part")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mesHookResult -> {
                    // Unlike take-all, the event is sent only after the skip result arrives.
                    EventsHelper.sendFbAndAfPillActionEvent(getBaseContext());

                    // Success opens the deep link; any other result may show the skip survey with
                    // a copy of the items.
                    if (mesHookResult.getResult() == MesHookResult.Result.SUCCESS) {
                        LocalHookManager.INSTANCE.openDeepLink(mesHookResult, this);
                    } else {
                        SurveyManager surveyManager = new SurveyManager(this);
                        if (surveyManager.getShouldShowSkipSurvey()) {
                            SkipSurveyBsdFragment.newInstance(new ArrayList<>(mCurrentItems))
                                    .show(getFragmentManager(), SkipSurveyBsdFragment.class.getSimpleName());

                        }
                    }
                }, throwable -> {
                    Mlog.e(TAG, String.valueOf(throwable.getMessage()), throwable);
                });
    }

    //
    // ViewPager.OnPageChangeListener - Interface Methods
    //

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the toolbar title and the header text in step while the user swipes.
        setActionBarTitle(position);
        setTopTitle(position, mCurrentCalendar);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //
    // TabLayout.OnTabSelectedListener - Interface Methods
    //

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab tap moves the pager, and the titles are refreshed directly as well.
        mViewPager.setCurrentItem(tab.getPosition());
        setActionBarTitle(tab.getPosition());
        setTopTitle(tab.getPosition(), mCurrentCalendar);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //
    // Otto
    //

    @Subscribe
    public void rescheduleAllItemsCompleted(RescheduleItemsCompletedEvent event) {

        // Otto event handler that shows the event's message in a snackbar.
        showSnackBar(event.message);
    }


    //
    // getter
    //
    @Override
    @NonNull
    public Screen getScreenName() {
        return Screen.DAY_PARTS;
    }

    //
    // Inner Classes
    //

    private class DaysPagerAdapter extends FragmentPagerAdapter {

        DaysPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages not already in the FragmentManager,
            // so restored pages go through onCreate's loop.
            Calendar[] rangeDates = getQuarterDateRange(mCurrentCalendar, position);
            // Each page's fragment gets its own start and end time and is recorded by position so
            // it can be saved later.
            fragments[position] = DayPartsFragment.newInstance(rangeDates[0], rangeDates[1]);
            bindPresenter(fragments[position]);
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Always four pages, matching the tabs and background images.
            return PAGES_NUM;
        }
    }

    private void bindPresenter(DayPartContract.View view) {
        // Each call replaces mItemsRepository with a fresh provided instance; this activity
        // doesn't keep the presenter it creates.
        mItemsRepository = Injection.provideItemsRepository();
        new DayPartPresenter(this, mItemsRepository, view);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Does nothing unless a pill was opened and the result Intent is present.
        if (mLastPillView == null || mLastPillView.getItem() == null || data == null) {
            return;
        }

        ScheduleItem item = (ScheduleItem) data.getSerializableExtra("EXTRA_DATA_TAKE_DIALOG_ITEM");
        // Skips the update if nothing came back or the shown pill is still pending.
        if (item == null || mLastPillView.getItem().isPending()) {
            return;
        }

        // An unchanged status needs no redraw.
        if (item.getStatus().equals(mLastPillView.getItem().getStatus())) {
            //item was not changed
            return;
        }

        mLastPillView.updateStatus(item.getStatus());
    }

    @Override
    public void showTakeDialogUi(View view, ScheduleItem item) {
        // The view is kept so its status can be updated on return; the blur array is still null if
        // this runs before the first layout.
        mLastPillView = (PillView) view;
        TakeDialogActivity.ScreenHelper.startTakeDialogActivity(this, mBlurImageByteArray, item.getId(), "day part");
    }

    @Override
    public void onSurveyDismissed(ArrayList<ScheduleItem> items) {

    }

    private Calendar[] getQuarterDateRange(Calendar startCalendar, int date) {

        // Both ends start as copies of the day's start and are shifted by hours counted from the
        // morning start.
        Calendar[] dates = new Calendar[2];

        dates[0] = (Calendar) startCalendar.clone();
        dates[1] = (Calendar) startCalendar.clone();

        switch (date) {
            case 0:
                // Example: morning 5 and noon 12 with a 05:00 start give 05:00 to 11:59:59.999 if
                // hoursBetween returns 7.
                dates[1].add(Calendar.HOUR_OF_DAY, (int) MobileHoursHelper.hoursBetween(mMorningStartHour, mNoonStartHour));
                break;

            case 1:
                dates[0].add(Calendar.HOUR_OF_DAY, (int) MobileHoursHelper.hoursBetween(mMorningStartHour, mNoonStartHour));
                dates[1].add(Calendar.HOUR_OF_DAY, (int) MobileHoursHelper.hoursBetween(mMorningStartHour, mEveningStartHour));
                break;

            case 2:
                dates[0].add(Calendar.HOUR_OF_DAY, (int) MobileHoursHelper.hoursBetween(mMorningStartHour, mEveningStartHour));
                dates[1].add(Calendar.HOUR_OF_DAY, (int) MobileHoursHelper.hoursBetween(mMorningStartHour, mNightStartHour));
                break;

            case 3:
                dates[0].add(Calendar.HOUR_OF_DAY, (int) MobileHoursHelper.hoursBetween(mMorningStartHour, mNightStartHour));
                // Night ends one day after the day's start, the next morning start, which wraps
                // past midnight.
                dates[1].add(Calendar.DATE, 1);
                break;
        }

        // Taking one millisecond off each end makes neighbouring ranges not overlap at the
        // boundary.
        dates[1].add(Calendar.MILLISECOND, -1);

        return dates;
    }

    @Override
    public boolean isEventShouldSend() {
        // Always true for this screen.
        return true;
    }
}
