/*
 * Runs a step-by-step add or edit medication wizard built from card views stacked in a scroll
 * view. A screenNumber counter from 0 to 3 decides which cards are shown, and
 * showCardsByScreenNumber applies the steps cumulatively, so screen 2 also runs the steps for
 * screens 0 and 1. For most names, tapping next on screen 0 runs IndicationTask and then
 * MedInfoTask on a thread pool. Their results fill the condition card and may open a brand dialog
 * before the screen advances. The hosting activity must implement AddMedFragmentListener. It
 * supplies the ScheduleGroup that every card edits and receives save, dialog and progress calls.
 * The screen number, button state, task completion and each card's own bundle are saved and
 * restored when the fragment is recreated.
 */
package com.zallavia.android.base.client.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.addmed.EditMedRequestedModule;
import com.zallavia.android.base.addmed.TemplateFlowActivity;
import com.zallavia.android.base.addmed.screenprovider.ScreenHelper;
import com.zallavia.android.base.client.views.addmed.AbstractWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedCalendarWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedConditionWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedHoursWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedInstructionsWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedNameWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedRefillWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedShapeWizardCardView;
import com.zallavia.android.base.client.views.addmed.AddMedStrengthWizardCardView;
import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.converters.IndicationResponseToIndicationListDtoConverter;
import com.zallavia.core.scheduling.SchedulingUtils;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dto.IndicationListDto;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.BrandsResponse;
import com.zallavia.network.v3.dt.IndicationResponse;
import com.zallavia.network.v3.resource.RetryPolicy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Implements the hours card's SwitchListener, so flipping that card's switch expands or collapses
 * the hours card and shrinks or unshrinks the calendar card through onSwitchChange.
 */
public class AddMedicationFragment extends Fragment implements AddMedHoursWizardCardView.SwitchListener {

    private static final String TAG = AddMedicationFragment.class.getSimpleName();
    /**
     * Argument keys read back in onCreateView and onViewCreated. Because they live in the
     * arguments Bundle, they survive recreation of the fragment.
     */
    private static final String ARG_INSTRUCTION_INFO_ON_TOP = "instruction_info";
    private static final String ARG_HOURS_MODE = "ARG_HOURS_MODE";
    private static final String ARG_EDIT_SCHEDULE = "ARG_EDIT_SCHEDULE";

    /**
     * Values allowed by the HoursMode annotation for the ARG_HOURS_MODE argument.
     */
    public static final int ARG_HOURS_MODE_DEFAULT = 0;
    public static final int ARG_HOURS_MODE_SURE_MED = 1;

    /**
     * Keys for onSaveInstanceState. The screen number is stored beside them under the literal key
     * "screenNumber".
     */
    private final String STATE_IS_TASKS_DONE = "STATE_IS_TASKS_DONE";
    private final String STATE_IS_BTN_ENABLED = "STATE_IS_BTN_ENABLED";
    private final String STATE_SHOW_CONDITION_CARD = "STATE_SHOW_CONDITION_CARD";
    
    private AddMedNameWizardCardView nameCard;
    private AddMedShapeWizardCardView appearanceCard;
    private AddMedStrengthWizardCardView dosageCard;
    private AddMedConditionWizardCardView mConditionCard;
    private AddMedCalendarWizardCardView calendarCard;
    private AddMedHoursWizardCardView hoursCard;
    private AddMedInstructionsWizardCardView instructionsCard;
    private AddMedRefillWizardCardView refillCard;
    /**
     * Order matters: validateAllCards checks cards in this order and stops at the first failure.
     * onSaveInstanceState and onDestroyView also walk this list.
     */
    private List<AbstractWizardCardView> allCards;
    /**
     * Condition, dosage, instructions and refill cards. They are collapsed by initCardsState and
     * revealed together by showMoreOptions.
     */
    private List<AbstractWizardCardView> advancedCards;

    private ScrollView scrollView;
    private View mNextBtn;
    private View moreOptionsBtn;
    private ProgressBar mProgressBar;
    private TextView mTextViewBtnText;

    /**
     * Wizard step: 0 shows the name only, 1 adds hours and calendar, 2 adds appearance, condition
     * and instructions and turns next into done, and 3 reveals the advanced cards. Edit mode
     * starts at 3.
     */
    private int screenNumber = 0;
    private int mPrimaryColor;

    /**
     * Posts the delayed scroll runnables. onDestroyView clears all pending messages so none run
     * against destroyed views.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in onCreateOptionsMenu and onPrepareOptionsMenu. It may still be null when the delayed
     * runnable in showCardsByScreenNumber runs, hence the null checks there.
     */
    private MenuItem menuItem;

    /**
     * Blocks a second save while one is in progress. Only cancelSaving clears it.
     */
    private boolean mSaving;
    /**
     * Cleared by initConditionCard when the indication data says the card must stay hidden. It is
     * saved so the card stays hidden after recreation.
     */
    private boolean showConditionCard = true;
    /**
     * True while the name field has text. It is saved so the next button's enabled look is
     * restored without animation.
     */
    private boolean mIsBtnEnable;
    private Boolean editSchedule = false;
    /**
     * Set when an indication or med-info task finishes. On restore, a false value makes
     * onViewCreated run the indication request again.
     */
    private boolean mIsTaskDone = false;

    private IndicationTask mIndicationTask;
    /**
     * Written on a background thread by IndicationTask.doInBackground and read on the UI thread in
     * initConditionCard after onPostExecute. It stays null if the request failed.
     */
    private IndicationListDto mIndicationDto;
    /**
     * The med chosen from autocomplete, set in onSelected before executeIndicationTask(false).
     * onConditionTaskFinished relies on it being non-null.
     */
    private PreDefinedMedBase mPreDefinedMedBase;
    private MedInfoTask mMedInfoTask;

    private AddMedFragmentListener addMedFragmentListener;

    /**
     * Add mode, with no instruction hint on top and the default hours mode.
     */
    public static AddMedicationFragment newInstance() {
        return newInstance(false, false, ARG_HOURS_MODE_DEFAULT);
    }

    public static AddMedicationFragment newInstance(@HoursMode int hoursMode) {
        return newInstance(false, false, hoursMode);
    }

    /**
     * Stores the flags in the arguments Bundle. The framework recreates the fragment through the
     * empty constructor, and onCreateView reads the flags back.
     */
    public static AddMedicationFragment newInstance(boolean editSchedule, boolean instructionInfoOnTop, @HoursMode int hoursMode) {
        AddMedicationFragment fragment = new AddMedicationFragment();
        Bundle b = new Bundle();
        b.putBoolean(ARG_INSTRUCTION_INFO_ON_TOP, instructionInfoOnTop);
        b.putInt(ARG_HOURS_MODE, hoursMode);
        b.putBoolean(ARG_EDIT_SCHEDULE, editSchedule);
        fragment.setArguments(b);

        return fragment;
    }

    public AddMedicationFragment(){
        // Empty constructor required for fragment subclasses
    }

    /**
     * Caches the primary color as the end color of the next button's enable animation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrimaryColor = StyleHelper.getAppPrimaryColor(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setHasOptionsMenu(true);
    }

    /**
     * Runs after a non-chained indication request outside edit mode, which follows picking an
     * autocomplete med. From screen 0 it moves to screen 1, or to screen 2 if the med already has
     * a shape and color. For example, 0 becomes 1, then 2, and the appearance card is collapsed.
     * On later screens it only syncs the switch and the group rules.
     */
    private void onConditionTaskFinished() {
        if(screenNumber == 0) {
            screenNumber++;
            if(mPreDefinedMedBase.hasShapeColor()) {
                // shape is already known, so skip the appearance step
                screenNumber++;
                appearanceCard.collapse(false);
            }
            showCardsByScreenNumber(true);
        }
        if(mPreDefinedMedBase.getSchedule() != null) {
            // Mirrors the predefined schedule's scheduled flag onto the hours switch, which fires
            // onSwitchChange.
            hoursCard.setSwitchChecked(mPreDefinedMedBase.getSchedule().scheduled);
        }
        // Re-applies the custom schedule-type rules. In the default branch this also calls
        // showCardsByScreenNumber(false) again.
        setCustomGroupBehaviour();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.new_addmed_scheduled, container, false);
        int hoursMode = getArguments().getInt(ARG_HOURS_MODE);
        editSchedule = getArguments().getBoolean(ARG_EDIT_SCHEDULE);

        scrollView = rootView.findViewById(R.id.addmed_cards);

        allCards = new ArrayList<>();
        advancedCards = new ArrayList<>();

        nameCard = rootView.findViewById(R.id.wizard_card_name);
        hoursCard = rootView.findViewById(R.id.wizard_card_hours);
        calendarCard = rootView.findViewById(R.id.wizard_card_calendar);
        appearanceCard = rootView.findViewById(R.id.wizard_card_shape);
        dosageCard =  rootView.findViewById(R.id.wizard_card_dosage);
        instructionsCard =  rootView.findViewById(R.id.wizard_card_instructions);
        refillCard =  rootView.findViewById(R.id.wizard_card_refill);
        mConditionCard = rootView.findViewById(R.id.wizard_card_condition);
        mNextBtn = rootView.findViewById(R.id.btn_next);
        moreOptionsBtn = rootView.findViewById(R.id.btn_more_options);
        mProgressBar = rootView.findViewById(R.id.new_add_med_progressBar);
        mTextViewBtnText = rootView.findViewById(R.id.new_add_med_btn_txv);
        addMedFragmentListener = (AddMedFragmentListener) getActivity();

        // Wizard order used for validation, saving and destruction.
        allCards.add(nameCard);
        allCards.add(appearanceCard);

        allCards.add(mConditionCard);
        allCards.add(hoursCard);

        // The instruction-info-on-top argument switches the calendar card into its alternate mode.
        // The same flag controls the hint box further down.
        calendarCard.enableHumanApiMode(getArguments().getBoolean(ARG_INSTRUCTION_INFO_ON_TOP));
        allCards.add(calendarCard);

        allCards.add(dosageCard);
        allCards.add(instructionsCard);
        allCards.add(refillCard);

        // Both name-card dialogs are forwarded to the host activity, which owns the dialog UI.
        nameCard.setMedNameWizardCardViewListener(new AddMedNameWizardCardView.MedNameWizardCardViewListener() {
            @Override
            public void onShowAutoConfigDialog(PreDefinedMedBase preDefinedMedBase) {
                addMedFragmentListener.showPredefinedScheduleDialog(preDefinedMedBase);
            }

            @Override
            public void onShowSelectBrandDialog(List<String> brandsList, String userTypedMedName, String includeGenericInfo) {
                addMedFragmentListener.showSelectBrandDialog(brandsList, userTypedMedName, includeGenericInfo);
            }
        });

        // Logs the tap with an "edit med" or "add med" label. The host runs the search and reports
        // the result back through onConditionSelected.
        mConditionCard.setConditionListener(() -> {
            EventsHelper.sendConditionSearchTappedEvent(addMedFragmentListener.isEditMedicineMode() ? "edit med" : "add med");
            addMedFragmentListener.searchCondition();
        });

        // Every card gets the same listener, the same mode flags and the shared ScheduleGroup. It
        // then gets its own saved bundle, stored under getCardType() in onSaveInstanceState.
        for(AbstractWizardCardView c : allCards) {
            c.setWizardViewListener(new AbstractWizardCardView.WizardCardViewListener(){

                @Override
                public void onGroupChanged() {
                    addMedFragmentListener.refreshCards();
                }

                @Override
                public void onShowSnackBar(String undoMessage) {
                    addMedFragmentListener.onShowSnackBar(undoMessage);
                }

                @Override
                public WizardActivity getActivity() {
                    return (WizardActivity) AddMedicationFragment.this.getActivity();
                }
            });

            c.setEditMode(addMedFragmentListener.isEditMedicineMode());
            c.setPredefinedMode(addMedFragmentListener.isPredefinedMode());
            c.setGroup(addMedFragmentListener.getGroup());

            // onCreateView() can be called no mater if the object previously stored or not. so we need to check

            Bundle cardStateBundle = 
                    savedInstanceState != null ? savedInstanceState.getBundle(c.getCardType()) // try get previous state
                                            : null; // parameter of onCreateView() is not null if the last onSaveInstanceState() was called

            // Receives null on a fresh creation, so the card starts from its defaults.
            c.onPostInit(cardStateBundle);
        }

        advancedCards.add(mConditionCard);
        advancedCards.add(dosageCard);
        advancedCards.add(instructionsCard);
        advancedCards.add(refillCard);

        // Hides every card and collapses the advanced cards and the calendar card.
        // showCardsByScreenNumber later reveals only what the current screen allows.
        initCardsState();

        hoursCard.setSwitchListener(this);

        // After recreation the saved counters are used instead of the defaults. The button gets
        // its enabled look without animation, since no transition is happening.
        if (savedInstanceState != null) { // will not be null if its after kill or rotation. will be null if its activity relaunch
            mIsTaskDone = savedInstanceState.getBoolean(STATE_IS_TASKS_DONE, false); // default value - for case if screen created before the tasks finished
            showConditionCard = savedInstanceState.getBoolean(STATE_SHOW_CONDITION_CARD, true);
            screenNumber = savedInstanceState.getInt("screenNumber");
            mIsBtnEnable = savedInstanceState.getBoolean(STATE_IS_BTN_ENABLED, false);
            if(mIsBtnEnable){
                enableButton(true, false);
            }
        } else if(!addMedFragmentListener.isEditMedicineMode()){
            enableButton(false, false);
        }

        // Sets the switch from the group's scheduled flag. An unscheduled group also has its
        // calendar card shrunk without animation.
        if(addMedFragmentListener.getGroup().isScheduled()) {
            hoursCard.setSwitchChecked(true);
            calendarCard.setVisibility(hoursCard.getVisibility());
        } else {
            hoursCard.setSwitchChecked(false);
            calendarCard.shrink(false);
        }

        nameCard.setMedSelectionListener(new AddMedNameWizardCardView.MedNameListener() {

            @Override
            public void onTextChanged(String text) {

                // Enables the button only on the change from empty to non-empty, so the color
                // animation runs once per change. Typing "A" enables it, "Ab" does nothing, and
                // deleting back to "" disables it.
                if (text.length() == 0) {
                    enableButton(false, true);
                } else if (text.length() > 0 && !mIsBtnEnable) {
                    enableButton(true, true);
                }

                mIsBtnEnable = text.length() > 0 ? true : false;
            }

            // Undoes predefined-med changes: the switch is shown again, the hours card returns to
            // its default, and the appearance, instructions and dosage cards become revealable
            // again. Food instructions are set to 3 and free instructions are cleared.
            @Override public void reset() {
                hoursCard.setSwitchVisibility(View.VISIBLE);
                hoursCard.setDefault();
                setCardVisibility(appearanceCard);
                setCardVisibility(instructionsCard);
                setCardVisibility(dosageCard);
                appearanceCard.setExpandable(true);
                addMedFragmentListener.getGroup().setFoodInstructions(3);
                addMedFragmentListener.getGroup().setFreeInstructions(null);
            }

            // Picking an autocomplete med stores it. Two name matches hand off to the template
            // flow. Otherwise the indication request runs without the med-info chain, so
            // onConditionTaskFinished advances the screen.
            @Override
            public void onSelected(PreDefinedMedBase preDefinedMed) {
                mPreDefinedMedBase = preDefinedMed;
                if(isOnclegenFlow(preDefinedMed.name)){
                    loadOnclegenAddMedFlow();
                } else if(isCosentyxFlow(preDefinedMed.name)) {
                    loadCosentyxAddMedFlow();
                } else {
                    executeIndicationTask(false);
                }
            }
        });

        // Jumps straight to screen 3, collapses the appearance and condition cards and reveals the
        // advanced cards with a scroll. It sends analytics events first.
        moreOptionsBtn.setOnClickListener(v -> {
            new AloomaWrapper.Builder("Add Med - More Tapped").setTypeUser().send();
            new LocalyticsWrapper.Builder("Add Med - More Tapped").send();
            screenNumber = 3;
            AloomaWrapper.trackUserEventWithDesc("addmed user action", "click more options");
            appearanceCard.collapse(true);
            mConditionCard.collapse(true);
            showMoreOptions(true);
        });

        // Screen 0 starts the lookups or template flows, screen 1 steps to 2, and screens 2 and 3
        // save. For example, from 1 the counter becomes 2, and showCardsByScreenNumber(true, true)
        // scrolls to the appearance card.
        mNextBtn.setOnClickListener(v -> {
            if (screenNumber == 0) {
                // The named-flow check reads the name field's text, while executeIndicationTask
                // sends the group's medicine name.
                if (isOnclegenFlow(nameCard.getNameTxt().getText().toString())){
                    loadOnclegenAddMedFlow();
                } else if (isCosentyxFlow(nameCard.getNameTxt().getText().toString())){
                    loadCosentyxAddMedFlow();
                } else {
                    executeIndicationTask(true);
                }
            } else if (screenNumber < 2) {
                screenNumber++;
                showCardsByScreenNumber(true, true);
            } else {
                onSaveBtnClicked(false);
            }
        });

        /* show save button right away when coming from edit medicine */
        if (addMedFragmentListener.isEditMedicineMode())
            screenNumber = 3;

        // Scrolls only on a fresh add-mode creation. Restored or edit screens keep their position.
        boolean shouldScroll = !addMedFragmentListener.isEditMedicineMode() &&
                savedInstanceState == null;

        showCardsByScreenNumber(shouldScroll);

        nameCard.setHintOnDuplicate(getString(R.string.message_duplicate_treatment_var1));

        ScheduleGroup group = addMedFragmentListener.getGroup();

        View instructions = rootView.findViewById(R.id.cardView_instructions);
        // The hint box is shown only when the argument asks for it and the group has free
        // instructions, which are formatted into the hint text.
        if (getArguments().getBoolean(ARG_INSTRUCTION_INFO_ON_TOP) && !TextUtils.isEmpty(group.getFreeInstructions())) {
                ((TextView)rootView.findViewById(R.id.cardView_instructions_hint)).setText(getString(R.string.human_api_hint,group.getFreeInstructions()));
            instructions.setVisibility(View.VISIBLE);
        } else {
            instructions.setVisibility(View.GONE);
        }

        setCustomGroupBehaviour();

        return rootView;
    }

    /**
     * Makes a card revealable and unshrinks it. It does not reveal the card; later screen steps do
     * that.
     */
    private void setCardVisibility(AbstractWizardCardView card) {
        card.setRevealable(true);
        card.unshrink();
    }

    /**
     * Case-insensitive substring match on a fixed name. It matches only while the device is
     * online, and a null name never matches.
     */
    public boolean isOnclegenFlow(String name){
        return name != null && name.toUpperCase().contains("ONCLEGEN") && NetworkUtils.isOnline(getActivity());
    }

    public boolean isCosentyxFlow(String name){
        return name != null && name.toUpperCase().contains("COSENTYX") && NetworkUtils.isOnline(getActivity());
    }


    /**
     * Loads the template flow on an io thread and opens its screen on the main thread.
     * doAfterTerminate hides the progress fragment after both success and error. Errors are only
     * logged. The subscription is not kept, so it cannot be disposed.
     */
    @SuppressLint("CheckResult")
    public void loadOnclegenAddMedFlow(){

        ((DefaultAppCompatActivity) getActivity()).showProgressFragment(true);
        ScreenHelper.loadAddMedFlowByMedNameRx(((DefaultAppCompatActivity) getActivity()).getCurrentUser(),"ONCLEGEN", EditMedRequestedModule.FIRST_SCREEN.name(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> ((DefaultAppCompatActivity) getActivity()).hideProgressFragment())
                .subscribe(unit -> {
                    TemplateFlowActivity.openAddMedScreen(getActivity());
                },throwable -> {Mlog.e(TAG,throwable.getMessage(),throwable);});
    }

    /**
     * Same sequence as loadOnclegenAddMedFlow with the other fixed name.
     */
    @SuppressLint("CheckResult")
    public void loadCosentyxAddMedFlow(){

        ((DefaultAppCompatActivity) getActivity()).showProgressFragment(true);
        ScreenHelper.loadAddMedFlowByMedNameRx(((DefaultAppCompatActivity) getActivity()).getCurrentUser(),"COSENTYX", EditMedRequestedModule.FIRST_SCREEN.name(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> ((DefaultAppCompatActivity) getActivity()).hideProgressFragment())
                .subscribe(unit -> {
                    TemplateFlowActivity.openAddMedScreen(getActivity());
                },throwable -> {Mlog.e(TAG,throwable.getMessage(),throwable);});

    }

    /**
     * After recreation, a lookup that never finished is run again, chained to med info unless in
     * edit mode. A finished lookup only re-hides a condition card that was hidden before. Fresh
     * edit mode runs the indication lookup alone and enables the button.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null) {
            if(!mIsTaskDone) {
                executeIndicationTask(!addMedFragmentListener.isEditMedicineMode());
            } else if(!showConditionCard) {
                hideConditionCard();
            }
        } else if(addMedFragmentListener.isEditMedicineMode()) {
            executeIndicationTask(false);
            mIsBtnEnable = true;
            enableButton(true, false);
        }
    }

    /**
     * Called by the host with the result of the condition search started from the condition card.
     */
    public void onConditionSelected(String id, String name) {
        mConditionCard.setSelectedIndicationFromList(id, name);
    }

    public AddMedNameWizardCardView getNameCard() {
        return nameCard;
    }

    /**
     * Runs on the thread pool executor, so it can run in parallel with other AsyncTasks. It sends
     * the text currently in the name field.
     */
    private void executeMedInfoTask() {
        mMedInfoTask = new MedInfoTask();
        mMedInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nameCard.getNameTxt().getText().toString());
    }

    /**
     * The chained add-mode path swaps the button label for an inline progress bar that fades in
     * over 300 ms and disables the button. Every other path uses the host's progress animation.
     * The keyboard is hidden first in both cases.
     */
    private void executeIndicationTask(boolean shouldExecuteMedInfoTaskAfter) {
        UIHelper.hideKeyboard(nameCard.getNameTxt());
        if (shouldExecuteMedInfoTaskAfter && !addMedFragmentListener.isEditMedicineMode()) {
            mTextViewBtnText.setVisibility(View.GONE);
            AnimationHelper.getFadeInAnim(mProgressBar,300).start();
            enableButton(false, true);
        } else {
            addMedFragmentListener.showProgressAnimation();
        }

        mIndicationTask = new IndicationTask(shouldExecuteMedInfoTaskAfter);
        mIndicationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addMedFragmentListener.getGroup().getMedicine().getName());
    }

    /**
     * Without animation the final look is applied at once. With animation the background color
     * tweens for 300 ms between the disabled color and the primary color. Enabling ends by setting
     * the ripple drawable, and disabling stays on the plain disabled color.
     */
    private void enableButton(boolean enable, boolean withAnimation) {
        mNextBtn.setEnabled(enable);
        mTextViewBtnText.setEnabled(enable);

        if (!withAnimation) {
            if (enable) {
                mNextBtn.setBackgroundResource(R.drawable.square_ripple);
            } else {
                mNextBtn.setBackgroundColor(ContextCompat.getColor(getActivity(), com.zallavia.orm.R.color.old_add_med_button_disabled_dayNight));
            }

            return;
        }

        int fromColor = ContextCompat.getColor(getActivity(), com.zallavia.orm.R.color.old_add_med_button_disabled_dayNight);
        if (enable) {
            Animator colorAnim = AnimationHelper.getColorAnimation(mNextBtn,fromColor, mPrimaryColor, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mNextBtn.setBackgroundResource(R.drawable.square_ripple);
                }
            });

            colorAnim.setDuration(300);
            colorAnim.start();
        } else {
            Animator colorAnim = AnimationHelper.getColorAnimation(mNextBtn, mPrimaryColor, fromColor);
            colorAnim.setDuration(300);
            colorAnim.start();
        }
    }

    /**
     * For the custom schedule family checked by SchedulingUtils, the hours card is locked: no
     * switch, spinner disabled and no expand icon. The calendar card is locked in edit mode and
     * expanded otherwise. Other groups get every control back and the cards re-shown for the
     * current screen without scrolling.
     */
    private void setCustomGroupBehaviour() {
        final ScheduleGroup group = addMedFragmentListener.getGroup();
        if(SchedulingUtils.isNinlaroFamily(group.getCustomScheduleType())) {
            hoursCard.setSwitchVisibility(View.GONE);
            hoursCard.setSpinnerEnabled(false);
            hoursCard.setExpandIconVisibility(View.GONE);
            if(addMedFragmentListener.isEditMedicineMode()) {
                calendarCard.setExpandable(false);
            } else {
                calendarCard.expand(true);
            }

            // Only the exact custom type, not the whole family, also locks the appearance card.
            if(SchedulingUtils.isNinlaro(group.getCustomScheduleType())) {
                appearanceCard.setExpandable(false);
            }

            if(!addMedFragmentListener.isEditMedicineMode()) {
                dosageCard.collapse(false);
                instructionsCard.collapse(true);
            }
        } else {
            hoursCard.setSwitchVisibility(View.VISIBLE);
            hoursCard.setSpinnerEnabled(true);
            hoursCard.setExpandIconVisibility(View.VISIBLE);
            calendarCard.setExpandable(true);
            dosageCard.setExpandable(true);
            refillCard.setRevealable(true);
            instructionsCard.setRevealable(true);

            showCardsByScreenNumber(false);
        }

        // Editing a schedule opens both the hours and calendar cards, whatever branch ran above.
        if (editSchedule != null && editSchedule == true) {
            hoursCard.expand(true);
            calendarCard.expand(true);
        }
    }

    /**
     * Pending delayed runnables are removed before the cards are destroyed, so none touch
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        for(AbstractWizardCardView c : allCards) {
            c.destroy();
        }

        super.onDestroyView();
    }

    private void initCardsState() {
        for(AbstractWizardCardView c : allCards) {
            c.setVisibility(View.GONE);
        }

        // The calendar card is collapsed separately because it is not part of advancedCards.
        for(AbstractWizardCardView c : advancedCards) {
            c.collapse(false);
        }

        // calendar card is not in advanced cards
        calendarCard.collapse(false);
    }

    /**
     * Adds " autocomplete" to analytics labels when the name came from the suggestion list.
     */
    private String getAloomaAutocompleteSuffix() {
        return nameCard.isSelectedFromAutoComplete() ? " autocomplete" : "";
    }

    /**
     * Hides the more-options button and reveals the advanced cards. The condition card is revealed
     * only while showConditionCard is true. The scroll to the dosage card starts 200 ms after
     * posting, plus a 100 ms start delay, and runs for 1000 ms.
     */
    public void showMoreOptions(boolean needScroll) {
        moreOptionsBtn.setVisibility(View.GONE);

        for(AbstractWizardCardView card : advancedCards) {
            if(card instanceof AddMedConditionWizardCardView) {
                if(showConditionCard) {
                    card.reveal();
                }
            } else {
                card.reveal();
            }
        }

        if(needScroll) {
            // delayed so the revealed cards are laid out before scrolling
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY", dosageCard.getTop());
                    anim.setStartDelay(100);
                    anim.setDuration(1000);
                    anim.setInterpolator(new FastOutSlowInInterpolator());
                    anim.start();
                }
            }, 200);
        }
        ApptimizeWrapper.track("done button clicked: more options");
    }

    /**
     * Each card's bundle is stored under its getCardType() value, matching the lookup in
     * onCreateView. If two cards shared a type, the later bundle would overwrite the earlier one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt("screenNumber", screenNumber);
        outState.putBoolean(STATE_IS_BTN_ENABLED, mIsBtnEnable);
        outState.putBoolean(STATE_SHOW_CONDITION_CARD, showConditionCard);
        outState.putBoolean(STATE_IS_TASKS_DONE, mIsTaskDone);

        for(AbstractWizardCardView card : allCards) {
            Bundle cardInnerState = new Bundle();
            card.onSaveInstanceState(cardInnerState);
            outState.putBundle(card.getCardType(), cardInnerState);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * The toolbar done action saves just as the done button does, apart from the analytics label.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_done) {
            onSaveBtnClicked(true);
            return true;
        }

        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menuItem = menu.findItem(R.id.action_done);
    }

    /**
     * The done item is forced visible only from screen 2 onward. Otherwise it keeps the visibility
     * from the menu resource until showCardsByScreenNumber shows it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.new_addmed_scheduled, menu);

        menuItem = menu.findItem(R.id.action_done);
        if (screenNumber >= 2) {
            menuItem.setVisible(true);
        }
    }

    /**
     * Stops at the first card that fails validation in allCards order. It scrolls to that card,
     * expands it if collapsed and shows its error as a toast when the error is non-empty. It also
     * rejects a medicine named " null " after trimming.
     */
    public boolean validateAllCards() {
        boolean isValid = true;
        AbstractWizardCardView wrongCard = null;

        for(AbstractWizardCardView card : allCards) {
            if(!card.validate()) {
                Mlog.v("", "Validation failed for: " + card.getClass().getSimpleName());
                isValid = false;
                wrongCard = card;
                break;
            }
        }

        if(wrongCard != null) {
            scrollView.smoothScrollTo(0, wrongCard.getTop());
            if(wrongCard.isCollapsed()) {
                wrongCard.expand(false);
            }
            String errorMessage = wrongCard.getValidationError();
            if(!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

        String medName = addMedFragmentListener.getGroup().getMedicine().getName().trim();
        if (medName.equals("null")) {
            ((DefaultAppCompatActivity)getActivity()).showToast("Cant adding med with name 'null'");
            isValid = false;
        }
        return isValid;
    }


    /**
     * A failed validation leaves mSaving false, so the user can retry. After a successful save
     * request, saving stays blocked until the host calls cancelSaving.
     */
    private void onSaveBtnClicked(boolean isFromActionBar) {
        if (mSaving) {
            return; // to prevent double click.
        }

        if (validateAllCards()) {
            if (addMedFragmentListener.isEditMedicineMode()) {
                sendRefillEvents();
            }

            mSaving = true;
            addMedFragmentListener.onMedicineSaved();

            AloomaWrapper.trackUserEventWithDesc("add_med_flow", isFromActionBar ? "menu done btn" + getAloomaAutocompleteSuffix() : "done btn" + getAloomaAutocompleteSuffix());
            ApptimizeWrapper.track("done button clicked");
        }
    }

    /**
     * Sends an event only when the refill switch differs from its starting value. The event name
     * reflects the new on or off state.
     */
    private void sendRefillEvents() {
        if (refillCard.isSwitchValueChanged()) {
           new LocalyticsWrapper.Builder(refillCard.isSwitchChecked() ? "Refill reminder – Turned on" : "Refill reminder – Turned off").send();
        }
    }

    /**
     * Rethrows the cast failure with a message naming the activity, so a host missing
     * AddMedFragmentListener fails as soon as the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            addMedFragmentListener = (AddMedFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddMedFragmentListener");
        }
    }

    public void refreshViews() {
        for(AbstractWizardCardView view : allCards) {
            view.refreshViews();
        }
    }

    /**
     * The calendar card listens on its bus only between onResume and onPause.
     */
    @Override
    public void onPause() {
        calendarCard.unsubscribeFromBus();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        calendarCard.subscribeToBus();
    }

    private void showCardsByScreenNumber(boolean needScroll) {
        showCardsByScreenNumber(needScroll, false);
    }

    /** Shows the cards according to current screenNumber.
     *  @param needScroll
     *  @param isNextButtonTapped <code>true</code> if called from next button click
     */
    private void showCardsByScreenNumber(boolean needScroll, final boolean isNextButtonTapped) {
        UIHelper.hideKeyboard(nameCard); 
        // The screen steps are cumulative thresholds. Screen 2 runs the blocks for 0, 1 and 2, and
        // screen 3 runs all four.
        if (screenNumber >= 0) {
            mTextViewBtnText.setText(getResources().getString(R.string.button_next));
            nameCard.setVisibility(View.VISIBLE);
        }

        if (screenNumber >= 1) {
            // The calendar card is collapsed first and revealed only for a scheduled group. The
            // hours card is always revealed.
            calendarCard.collapse(false);
            if(addMedFragmentListener.getGroup().isScheduled()) {
                calendarCard.reveal();
            }
            hoursCard.reveal();
        }

        if (screenNumber >= 2) {
            // At screen 2 the calendar card is collapsed again, with animation, as the focus moves
            // to the appearance card.
            calendarCard.collapse(true);
            appearanceCard.reveal();
            ScheduleGroup group = addMedFragmentListener.getGroup();
            // The condition card appears only if the indication data allows it and the group is
            // outside the custom schedule family.
            if(showConditionCard && !SchedulingUtils.isNinlaroFamily(group.getCustomScheduleType())) {
                mConditionCard.expand(false);
                mConditionCard.reveal();
            }
            // show the instructions card when free instructions exist, except in edit mode
            if (!addMedFragmentListener.isEditMedicineMode() && !TextUtils.isEmpty(addMedFragmentListener.getGroup().getFreeInstructions())) {
                instructionsCard.expand(false);
                instructionsCard.setExpandable(false);
                instructionsCard.reveal();
            }

            // When scrolling, the done label, menu item and more-options button change inside the
            // 200 ms delayed runnable. Without scrolling they change at once.
            if (needScroll) {
                // delayed so the revealed cards are laid out before scrolling
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTextViewBtnText.setText(getResources().getString(R.string.button_done));
                        if (menuItem != null) menuItem.setVisible(true);
                        moreOptionsBtn.setVisibility(View.VISIBLE);

                        // The target is the appearance card after a next tap. Otherwise it is the
                        // hours card if visible, else the calendar card, and the scroll stops 15
                        // dp above the target.
                        int scrollTo = isNextButtonTapped ? appearanceCard.getTop() : hoursCard.getVisibility() == View.VISIBLE ? hoursCard.getTop() : calendarCard.getTop();
                        ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY", scrollTo - UIHelper.getPxFromDp(getActivity(),15));
                        anim.setStartDelay(100);
                        anim.setDuration(1000);
                        anim.setInterpolator(new FastOutSlowInInterpolator());
                        anim.start();
                    }
                }, 200);
            } else {
                mTextViewBtnText.setText(getResources().getString(R.string.button_done));
                if (menuItem != null) menuItem.setVisible(true);
                moreOptionsBtn.setVisibility(View.VISIBLE);
            }
        }

        // Screen 3 also collapses the appearance and condition cards and reveals the advanced
        // cards, scrolling only when asked.
        if (screenNumber >= 3) {
            appearanceCard.collapse(true);
            mConditionCard.collapse(true);

            showMoreOptions(needScroll);
        }

        AloomaWrapper.trackUserEventWithDesc("add_med_flow", "screen = " + screenNumber + getAloomaAutocompleteSuffix()
        );
    }

    /**
     * Switching on expands the hours card and restores the calendar card. Switching off collapses
     * the hours card and shrinks the calendar card, both with animation.
     */
    @Override
    public void onSwitchChange(boolean isChecked) {
        if (isChecked) {

            hoursCard.expand(true);
            calendarCard.unshrink();
        } else {
            hoursCard.collapse(true);
            calendarCard.shrink(true);
        }
    }

    /**
     * Contract the host activity must implement. It owns the ScheduleGroup, the edit and
     * predefined modes, the dialogs, the progress UI and the final save.
     */
    public interface AddMedFragmentListener {
        String getProjectCodeForGroup();
        void onMedicineSaved();
        ScheduleGroup getGroup();
        boolean isEditMedicineMode();
        boolean isFirstTimeLaunched();
        boolean isPredefinedMode();
        void addNewDoctor();
        void showProgressAnimation();
        void hideProgressAnimation();
        void showSelectBrandDialog(List<String> brandsList, String userTypedMedName, String includeGenericInfo);
        void refreshCards(); // called when a card's group changed and the cards need refreshing
        void showPredefinedScheduleDialog(PreDefinedMedBase preDefinedMedBase);
        void searchCondition();
        void onShowSnackBar(String undoMessage);
    }

    /**
     * Cancels both lookups. AsyncTask then calls onCancelled instead of onPostExecute, so the
     * cancelled results never touch the views.
     */
    @Override
    public void onDestroy() {

        if(mMedInfoTask != null) {
            mMedInfoTask.cancel(true);
        }

        if(mIndicationTask != null) {
            mIndicationTask.cancel(true);
        }

        super.onDestroy();
    }

    /**
     * Called by the host when a save is aborted, so onSaveBtnClicked works again.
     */
    public void cancelSaving() {
        mSaving = false;
    }

    /**
     * Looks up brand names for the typed medicine. Its onPostExecute advances the wizard by one
     * screen and may open the brand dialog.
     */
    private class MedInfoTask extends AsyncTask<String, Void, ArrayList<String>> {

        String medName;
        String genericMed;

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            Response<BrandsResponse> response;
            // This local shadows the field and is copied into it, so onPostExecute can pass the
            // typed name to the dialog.
            String medName = params[0];
            this.medName = medName;

            try {
                ArrayList<String> list;
                String currentCountry = CountryPropertiesHelper.getUserCountry(getActivity());
                response = ZallaviaResources.getInstance().medicineResource().
                        findInfoForMedicationBrand(params[0], currentCountry, new RetryPolicy(4000,0)).execute();
                // Any non-OK response, empty body or exception returns null. onPostExecute then
                // still advances the screen but skips the brand dialog.
                if(NetworkUtils.isOk(response) && response.body() != null) {
                    list = new ArrayList<>(response.body().getBrands());
                    genericMed = response.body().getIncludeGeneric();
                    return list;
                }
            } catch (Exception e) {
                Mlog.e(TAG, "error fetching med info results", e);
            }

            return null;
        }

        /**
         * mIsTaskDone is set before the detach check, so a detached fragment still records that
         * the lookup finished.
         */
        @Override
        protected void onPostExecute(ArrayList<String> brandsList) {
            super.onPostExecute(brandsList);
            mIsTaskDone = true;

            if(getActivity() == null) {
                return;
            }

            initConditionCard();
            mTextViewBtnText.setVisibility(View.VISIBLE);
            AnimationHelper.getFadeOutAnim(mProgressBar, 300).start();
            enableButton(true, true);
            // In the chained path this moves screen 0 to 1.
            screenNumber++;
            showCardsByScreenNumber(true);
            if(brandsList != null && !brandsList.isEmpty()) {
                addMedFragmentListener.showSelectBrandDialog(brandsList, medName, genericMed);
            }

            addMedFragmentListener.hideProgressAnimation();
        }
    }

    /**
     * Fetches indication data for the medicine in the user's language and country. When created
     * with the chain flag, it starts MedInfoTask when it finishes.
     */
    private class IndicationTask extends AsyncTask<String, Void, Void> {

        private boolean isExecuteMedInfoTask;

        private IndicationTask(boolean isExecuteMedInfoTask) {
            this.isExecuteMedInfoTask = isExecuteMedInfoTask;
        }

        @Override
        protected Void doInBackground(String... params) {
            Response<IndicationResponse> response;
            String medName = params[0];

            try {
                String currentCountry = CountryPropertiesHelper.getUserCountry(getActivity());
                response = ZallaviaResources.getInstance().medicineResource().
                        findInfoForMedicationIndication(medName, Locale.getDefault().getLanguage(), currentCountry, new RetryPolicy(4000,0)).execute();

                if(NetworkUtils.isOk(response) && response.body() != null) {
                    // A failed request leaves mIndicationDto unchanged, null on first use, which
                    // makes initConditionCard hide the condition card.
                    mIndicationDto = IndicationResponseToIndicationListDtoConverter.convert(response.body());
                }
            } catch (Exception e) {
                Mlog.e(TAG, "error fetching indication results", e);
            }

            // IndicationTask starts MedInfoTask from its onPostExecute on the UI thread, so in the
            // chained path MedInfoTask.onPostExecute, not this task's own, advances the screen and
            // re-enables the button.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Without the chain, this task finishes the lookup itself: it hides the host progress,
            // fills the condition card and advances through onConditionTaskFinished outside edit
            // mode.
            if(!isExecuteMedInfoTask) {
                mIsTaskDone = true;
                addMedFragmentListener.hideProgressAnimation();
                initConditionCard();
                if(!addMedFragmentListener.isEditMedicineMode()){
                    onConditionTaskFinished();
                }
            } else {
                executeMedInfoTask();
            }
        }
    }

    /**
     * When the card may be shown, it is made revealable and filled with the indication list. Its
     * search entry stays enabled unless hideSearchCondition is set.
     */
    private void initConditionCard() {
        if (isConditionCardHidden()) {
            showConditionCard = false;
            hideConditionCard();
        } else {
            mConditionCard.setRevealable(true);
            mConditionCard.unshrink();
            mConditionCard.setIndication(mIndicationDto.indicationList, !mIndicationDto.hideSearchCondition);
        }
    }

    /**
     * The null check comes first, so the field reads after it never see a null mIndicationDto.
     */
    private boolean isConditionCardHidden() {
        /* returns true if any of these holds:
           * - no indication list was received
           * - the indication list should be hidden
           * - isShowCondition is false on project definitions */
        return mIndicationDto == null || mIndicationDto.hideIndicationList || !ProjectCoBrandingManager.getInstance().isShowCondition();
    }

    /**
     * Non-revealable and shrunk, so later reveal calls in showCardsByScreenNumber and
     * showMoreOptions leave it hidden.
     */
    private void hideConditionCard() {
        mConditionCard.setRevealable(false);
        mConditionCard.shrink(false);
    }

    /**
     * Source-only IntDef that restricts hours-mode arguments to ARG_HOURS_MODE_DEFAULT and
     * ARG_HOURS_MODE_SURE_MED.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ARG_HOURS_MODE_DEFAULT,ARG_HOURS_MODE_SURE_MED})
    public @interface HoursMode {
    }
}
