/*
 * Shows the details of one medication group held by the hosting MedDetailsActivity: last dose
 * taken, schedule, reminder hours, refill stock, food instructions, condition, leaflet and video
 * links, and pending-treatment state. populateUi is the single entry point that rebuilds every
 * section from the activity's current group. It runs on resume, after stock changes, and after
 * suspend or resume events. Suspend, resume, refill and start-treatment clicks open the edit-med
 * flow or dialogs. Their results come back through the listener callbacks or through bus events
 * received between onStart and onStop, and each of those refreshes the screen again.
 */
package com.zallavia.android.base.client.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zallavia.android.base.activities.MedDetailsActivity;
import com.zallavia.android.base.activities.VucaVideoActivity;
import com.zallavia.android.base.activities.leaflet.LeafletActivity;
import com.zallavia.android.base.addmed.AddMedFlowSource;
import com.zallavia.android.base.addmed.EditMedRequestedModule;
import com.zallavia.android.base.addmed.utils.EditMedHelper;
import com.zallavia.android.base.dialogs.RefillAddDialog;
import com.zallavia.android.base.dialogs.RefillSetDialog;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.eventbus.RefreshPillboxEvent;
import com.zallavia.android.base.eventbus.SuspendResumeGroupEvent;
import com.zallavia.android.base.eventbus.UpdateGroupStockEvent;
import com.zallavia.android.base.feed.FeedHelper;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.ConditionManager;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.core.scheduling.MesTextGeneratorManager;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the stock and suspend/resume callbacks so the dialogs it opens can report back, and
 * each callback ends by rebuilding the UI.
 */
public class MedDetailsFragment extends Fragment implements RefillSetDialog.StockChangedListener, SuspendDialogFragment.SuspendResumeListener, RefillAddDialog.StockChangedListener {

    public static final String TAG = "MedInfoFragment";
    /**
     * Typed reference to the host, set in onAttach; almost every section reads its group through
     * this field, so the fragment only works inside MedDetailsActivity.
     */
    private MedDetailsActivity mActivity;
    private View mRoot;
    private View mReminderHeader;
    private Button mSuspendBtn;
    private Button mResumeBtn;
    private Button mRefillBtn;
    private Button mStartTreatmentBtn;
    private TextView refillSectionTitleTextView;
    private TextView refillDetailsTextView;
    private TextView mConditionTextView;
    private TextView mPendingTreatmentDescription;

    /**
     * Same object as mActivity, seen only as the progress interface; it shows the progress
     * indicator while a suspend or resume is in flight.
     */
    private OnMedDetailsListener mListener;
    private View mConditionTitleView;
    private View imbruvicaLinksContainer;
    /**
     * Resolved when the fragment is instantiated, so the application's component must already
     * exist at that point.
     */
    private ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Unchecked cast: a host that is not a MedDetailsActivity fails here with a plain
        // ClassCastException, before the explicit listener check below runs.
        mActivity = (MedDetailsActivity) activity;
        try {
            mListener = (OnMedDetailsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMedDetailsListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus subscriptions (the @Subscribe methods) are live only while the fragment is started;
        // events posted while stopped are not delivered here, and onResume repopulates anyway.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only caches the views that are read in more than one place; section-specific views are
        // looked up again inside each setter.
        mRoot = inflater.inflate(R.layout.med_details_fragment, container, false);
        mReminderHeader = mRoot.findViewById(R.id.med_details_reminders_header);

        mSuspendBtn = (Button) mRoot.findViewById(R.id.med_details_btn_suspend);
        mStartTreatmentBtn = (Button) mRoot.findViewById(R.id.med_details_btn_start_treatment);
        mResumeBtn = (Button) mRoot.findViewById(R.id.med_details_btn_resume);
        mRefillBtn = (Button) mRoot.findViewById(R.id.med_details_btn_refill);
        mConditionTextView = (TextView) mRoot.findViewById(R.id.med_details_condition_text);
        mConditionTitleView = mRoot.findViewById(R.id.med_details_condition_title);
        imbruvicaLinksContainer = mRoot.findViewById(R.id.imbruvica_links_container);
        mPendingTreatmentDescription = (TextView) mRoot.findViewById(R.id.med_details_txt_pending_treatment);
        refillDetailsTextView = mRoot.findViewById(R.id.med_details_txt_refill_details);
        refillSectionTitleTextView = mRoot.findViewById(R.id.fragment_med_detail_no_refill_title);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opens the refill flow once, when the activity was launched with this extra; skipping it
        // when state is restored keeps a rotation from opening a second dialog. The extra's value
        // is passed on as the source-screen label.
        if (savedInstanceState == null && mActivity.getIntent().hasExtra("EXTRA_ACTION_REFILL_DIALOG")) {
            onRefillClick(mActivity.getIntent().getStringExtra("EXTRA_ACTION_REFILL_DIALOG"));
        }
    }

    /**
     * Lets the host show or hide progress while a suspend or resume request is pending.
     */
    public interface OnMedDetailsListener {
        void showProgress(boolean show);
    }

    /**
     * Rebuilds every section from scratch. The group is refreshed first if the activity has none
     * yet, because each setter dereferences it. The pending-treatment layout runs last so that it
     * can re-show the reminders header after setSuspendResumeBtn hid it for an unscheduled group.
     */
    public void populateUi() {
        if (mActivity.getGroup() == null) {
            mActivity.refreshGroup();
        }

        setLastTaken();
        setSuspendResumeBtn();
        mActivity.setNameAndDosage();
        setScheduleType();
        setReminderHours();
        mActivity.setShapeColor();
        setRefillDetails();

        setFoodInstructions();
        setLeaflet();
        setVucaThumbnail();
        setCondition();
        setPendingTreatmentLayout();
    }

    /**
     * Prefers the generated reminders text for the group and falls back to a fixed resource string
     * when the generator returns null or empty.
     */
    private void setPendingTreatmentText() {
        String pendingTreatmentText = MesTextGeneratorManager.INSTANCE.getGroupRemindersText(mActivity.getGroup());
        if (TextUtils.isEmpty(pendingTreatmentText)) {
            pendingTreatmentText = getString(R.string.medinfo_pending_threatment_description);
        }
        mPendingTreatmentDescription.setText(pendingTreatmentText);
    }

    /**
     * The start-treatment button and its description share one visibility. The click listener and
     * the header are only set while the group is pending; otherwise they keep whatever earlier
     * state they had.
     */
    private void setPendingTreatmentLayout() {
        int visibility = isPendingTreatment() ? View.VISIBLE : View.GONE;
        mStartTreatmentBtn.setVisibility(visibility);
        mPendingTreatmentDescription.setVisibility(visibility);

        if (isPendingTreatment()) {
            setPendingTreatmentText();
            mReminderHeader.setVisibility(View.VISIBLE);
            mStartTreatmentBtn.setOnClickListener(v -> {
                // Opens the edit-med flow on the start-treatment module, titled with the
                // start-treatment string, routed back to this activity.
                EditMedHelper.DataOption editMedDataOptions = new EditMedHelper.DataOption(R.string.edit_med_start_treatment, EditMedRequestedModule.START_TREATMENT);
                EditMedHelper.openNewEditMed(editMedDataOptions, mActivity.getGroup(), mActivity.createRouteToEditMed(), getActivity());
            });
        }
    }

    private boolean isPendingTreatment() {
        return mActivity.getGroup().isPending();
    }

    private void setCondition() {

        // The policy may return null, meaning no decision; that is treated as not hidden.
        Boolean aBoolean = MesPolicyManager.INSTANCE.isConditionHidden(mActivity.getGroup());
        if (aBoolean == null) {
            aBoolean = false;
        }
        boolean isHiddenByPolicy = aBoolean;

        // The condition is hidden when co-branding turns conditions off, the group has no
        // condition id, policy hides it, or treatment is still pending. Only when all four allow
        // it is the id resolved to display text.
        if (!ProjectCoBrandingManager.getInstance().isShowCondition() || TextUtils.isEmpty(mActivity.getGroup().getConditionId()) || isHiddenByPolicy || isPendingTreatment()) {
            visibleCondition(false);
        } else {
            String conditionValue = null;

            try {
                // A lookup failure is logged and leaves conditionValue null, which falls into the
                // hidden branch below rather than showing an empty row.
                conditionValue = new ConditionManager(getResources()).getConditionValueById(mActivity.getGroup().getConditionId());
            } catch (Exception e) {
                Mlog.e(TAG, e.getMessage(), e);
            }

            if (TextUtils.isEmpty(conditionValue)) {
                visibleCondition(false);
            } else {
                mConditionTextView.setText(StringHelper.replaceRegisteredSign(conditionValue));
                visibleCondition(true);
            }
        }
    }

    private void visibleCondition(boolean show) {
        mConditionTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
        mConditionTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * One handler serves suspend, resume and the suspended hint. For a suspended group with resume
     * options the edit-med resume flow opens instead. In every other case, including a suspended
     * group with no options, SuspendDialogFragment is shown.
     */
    private void onSuspendResumeButtonClick() {
        if (mActivity.getGroup().isSuspended()) {
            List<EditMedHelper.DataOption> editMedDataOptions = EditMedHelper.getResumeMedDataOptions(mActivity.getGroup());
            if (isResumeFlowOpened(editMedDataOptions)) {
                return;
            }
        }

        SuspendDialogFragment.newInstance(mActivity.getGroup()).show(mActivity.getFragmentManager(), SuspendDialogFragment.class.getSimpleName());
    }

    /**
     * Returns true only when it opened something. Exactly one option is handled directly as option
     * index 0; two or more are offered in a bottom sheet tagged as a resume from med info. An
     * empty list returns false so the caller falls back to the dialog.
     */
    private boolean isResumeFlowOpened(List<EditMedHelper.DataOption> editMedDataOptions) {
        if (editMedDataOptions.isEmpty()) {
            return false;
        }

        if (editMedDataOptions.size() == 1) {
            EditMedHelper.handleResumeMedClick(0, mActivity.getGroup(), mActivity.createRouteToEditMed(), getActivity());
        } else {
            EditMedHelper.openEditBottomSheet((MedDetailsActivity) getActivity(), editMedDataOptions, mActivity.getGroup(), AddMedFlowSource.MedInfoResume);
        }
        return true;
    }

    /**
     * When policy allows editing stock directly, the edit-med flow opens on its stock module with
     * no title resource (0). Otherwise the add-refill dialog is added through the child fragment
     * manager, tagged with its class name and carrying the source label.
     */
    private void onRefillClick(String sourceScreenResource) {
        if (MesPolicyManager.INSTANCE.allowDirectUpdateStockEdit(mActivity.getGroup())) {
            EditMedHelper.DataOption option = new EditMedHelper.DataOption(0, EditMedRequestedModule.EDIT_STOCK);
            EditMedHelper.openNewEditMed(option, mActivity.getGroup(), mActivity.createRouteToEditMed(), getActivity());
        } else {
            RefillAddDialog refillAddDialog = RefillAddDialog.newInstance(mActivity.getGroup(), sourceScreenResource);
            getChildFragmentManager().beginTransaction().add(refillAddDialog, RefillAddDialog.class.getSimpleName()).commit();
        }
    }

    /**
     * Returns the "custom_refill" object from the group's JSON metadata, only for meds that
     * MedHelper flags for this custom form. Missing metadata, a missing key, or malformed JSON
     * (which is logged) all give null.
     */
    @Nullable
    private JSONObject getCosentyxCustomRefill() {
        if (MedHelper.isCosentyxMed(mActivity.getGroup())) {
            if (mActivity.getGroup().getMetadata() != null) {
                try {
                    JSONObject metadata = new JSONObject(mActivity.getGroup().getMetadata());
                    if (metadata.has("custom_refill")) {

                        return metadata.getJSONObject("custom_refill");
                    }
                } catch (JSONException e) {
                    Mlog.e(TAG, "jsonParsingError", e);
                }
            }
        }

        return null;
    }

    /**
     * Set the text of the refill details
     */
    private void setRefillDetails() {

        String refillGeneratedText = MesTextGeneratorManager.INSTANCE.getGroupRefillText(mActivity.getGroup());

        if (!TextUtils.isEmpty(refillGeneratedText)) {
            refillDetailsTextView.setText(refillGeneratedText);
            showAllRefillViews(true);
            return;
        }

        boolean isKotlinScheduler = MesPolicyManager.INSTANCE.useKotlinScheduler(mActivity.getGroup());
        if (isKotlinScheduler) {
            showAllRefillViews(false);
            return;
        }

        JSONObject customRefill = getCosentyxCustomRefill();

        if (shouldHideRefill() && customRefill == null) {
            showAllRefillViews(false);
            return;
        } else {
            showAllRefillViews(true);
        }

        if (customRefill != null) {
            try {
                // Expects metadata like {"days": 7, "time": "09:30"}; the time is split on ":"
                // into hour 9 and minute 30 on today's calendar, then formatted in the user's time
                // style.
                int refillDays = customRefill.getInt("days");
                String refillTime = customRefill.getString("time");
                String[] timeSplit = refillTime.split(":");
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(timeSplit[1]));

                refillTime = DateHelper.INSTANCE.getTimeFormat(getActivity(), calendar);

                refillDetailsTextView.setText(getString(R.string.cosentyx_custom_refill, refillDays, refillTime));
            } catch (JSONException e) {
                Mlog.e(TAG, "jsonParsingError", e);
                // A missing or wrongly typed key hides the whole section instead of leaving the
                // default text in place.
                showAllRefillViews(false);
            }

            return;
        }


        // isRefillReminderOff records that the text ended on the no-reminder line. The policy
        // below can then hide the texts, while the refill button set by showAllRefillViews stays
        // as it is.
        StringBuilder refillDetailsStringBuilder = new StringBuilder();
        boolean isRefillReminderOff = false;
        boolean noNeededToShowRefillReminder = false;

        try {
            // add pills left
            switch (mActivity.getGroup().getRefillType()) {
                case PILLS:
                    String currentPills = StringHelper.roundFloatIfNeeded(mActivity.getGroup().getCurrentPills());
                    String pillsLeft = String.format(getString(R.string.medinfo_refill_pills_left), currentPills);
                    refillDetailsStringBuilder.append(pillsLeft);

                    // add Rx number
                    String rxNumber = mActivity.getGroup().getRxNumber();
                    if (!TextUtils.isEmpty(rxNumber)) {
                        refillDetailsStringBuilder.append("\n");
                        refillDetailsStringBuilder.append(getString(R.string.refill_details_rx_number)).append(" ").append(rxNumber);
                    }

                    // add Refill Reminder
                    int refillReminder = mActivity.getGroup().getDefaultPills();
                    if (refillReminder >= 0) {
                        refillDetailsStringBuilder.append("\n");
                        if (!TextUtils.isEmpty(mActivity.getGroup().getRxRefillPillsTime())) {
                            refillDetailsStringBuilder.append(getResources().getString(R.string.refill_details_refill_reminder)).append(" ").append(getString(R.string.refill_remaining_text, refillReminder));
                        } else {
                            refillDetailsStringBuilder.append(getResources().getString(R.string.refill_details_screen_no_reminder));
                            isRefillReminderOff = true;
                        }
                    } else {
                        refillDetailsStringBuilder.append("\n");
                        refillDetailsStringBuilder.append(getResources().getString(R.string.refill_details_screen_no_reminder));
                        isRefillReminderOff = true;
                    }
                    break;

                case NONE:

                    // show only title
                    refillDetailsStringBuilder.append(getResources().getString(R.string.refill_details_screen_no_reminder));
                    // This path forces the title visible even though it carries only the
                    // no-reminder line.
                    refillSectionTitleTextView.setVisibility(View.VISIBLE);
                    isRefillReminderOff = true;

                    // check for optional Rx number
                    String rxNumberOpt = mActivity.getGroup().getRxNumber();
                    if (!TextUtils.isEmpty(rxNumberOpt)) {
                        refillDetailsStringBuilder.append("\n");
                        refillDetailsStringBuilder.append(getResources().getString(R.string.refill_details_rx_number)).append(" ").append(rxNumberOpt);
                    }
                    break;
            }

            // With this policy a group whose reminder is off loses its refill texts but keeps the
            // refill button, because hideRefillTexts does not touch the button.
            boolean hideRefillSectionIfNoReminder = MesPolicyManager.INSTANCE.hideRefillSectionIfNoReminder(mActivity.getGroup());
            if (isRefillReminderOff && hideRefillSectionIfNoReminder) {
                noNeededToShowRefillReminder = true;
            }
            if (noNeededToShowRefillReminder) {
                hideRefillTexts();
            } else {
                refillDetailsTextView.setText(StringHelper.replaceRegisteredSign(refillDetailsStringBuilder.toString()));
            }
        } catch (Exception exception) {
            showAllRefillViews(false);
            Mlog.e(TAG, "setRefillDetails", exception, true);
        }

    }

    /**
     * The title is made INVISIBLE rather than GONE, so it keeps its layout space; the same holds
     * in showAllRefillViews.
     */
    private void hideRefillTexts() {
        refillDetailsTextView.setVisibility(View.GONE);
        refillSectionTitleTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * The refill section is hidden for groups the activity marks as not editable and for groups
     * still pending treatment.
     */
    private boolean shouldHideRefill() {
        return !mActivity.isGroupEditable() || isPendingTreatment();
    }

    /**
     * Showing the views also re-evaluates the refill button; hiding always removes the button too.
     */
    private void showAllRefillViews(boolean show) {
        if (show) {
            refillDetailsTextView.setVisibility(View.VISIBLE);
            refillSectionTitleTextView.setVisibility(View.VISIBLE);
            setRefillButton();
        } else {
            refillDetailsTextView.setVisibility(View.GONE);
            refillSectionTitleTextView.setVisibility(View.INVISIBLE);
            mRefillBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Show or hide refill button
     */
    private void setRefillButton() {
        // The button appears when either the refill policy or the direct stock edit policy allows
        // it, and never for a pending group. Clicks are labelled with the med-details source.
        boolean isRefillAllowed = MesPolicyManager.INSTANCE.isShowRefill(mActivity.getGroup());
        boolean allowEditStock = MesPolicyManager.INSTANCE.allowDirectUpdateStockEdit(mActivity.getGroup());

        if ((!isRefillAllowed && !allowEditStock) || isPendingTreatment()) {
            mRefillBtn.setVisibility(View.GONE);
        } else {
            mRefillBtn.setVisibility(View.VISIBLE);
            mRefillBtn.setOnClickListener(view -> onRefillClick("med details screen"));
        }
    }

    /**
     * Set the text of the schedule's hours
     */
    private void setReminderHours() {
        // The dosage colour is the secondary text colour and is applied to every med's dosage
        // part, not only the one named by the variable.
        TextView hoursTextView = (TextView) mRoot.findViewById(R.id.med_details_txt_schedule_hours);
        int imbruvicaDosageTextColor = getResources().getColor(com.zallavia.orm.R.color.secondary_text_dayNight);

        // The section depends on the generated texts. Reminders text replaces the hour list and
        // hides it. Instruction text, if present, overwrites that same special-text view. The hour
        // list is built only when there is no reminders text.
        if (mActivity.getGroup().isScheduled() && !isPendingTreatment()) {
            String specialText = MesTextGeneratorManager.INSTANCE.getGroupRemindersText(mActivity.getGroup());
            if (!TextUtils.isEmpty(specialText)) {
                TextView specialTextTextView = (TextView) mRoot.findViewById(R.id.med_details_txt_special_text);
                specialTextTextView.setText(StringHelper.replaceRegisteredSign(specialText));
                specialTextTextView.setVisibility(View.VISIBLE);
                hoursTextView.setVisibility(View.GONE);
            }

            String instructionText = MesTextGeneratorManager.INSTANCE.getGroupInstructionText(mActivity.getGroup());
            if (!TextUtils.isEmpty(instructionText)) {
                TextView specialTextTextView = (TextView) mRoot.findViewById(R.id.med_details_txt_special_text);
                specialTextTextView.setText(instructionText);
                specialTextTextView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(specialText)) {
                return;
            }

            hoursTextView.setVisibility(View.VISIBLE);
            List<HoursHelper.HourLine> hourLines = mActivity.getGroup().getHourLinesArray();

            if (!hourLines.isEmpty()) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                final SimpleDateFormat sdf = DateHelper.INSTANCE.getTimeSimpleDateFormat();
                int start;

                for (HoursHelper.HourLine hourLine : hourLines) {
                    // Each line starts with the formatted time and a space. With instruction text
                    // the dosage part is skipped, so the lines are just times.
                    ssb.append(DateHelper.INSTANCE.getTimeFormat(getActivity(), hourLine.getTime().getTime(), sdf)).append(" ");

                    if (!TextUtils.isEmpty(instructionText)) {
                        ssb.append("\n");
                        continue;
                    }

                    // Only the dosage part is coloured; the span runs from the end of the time
                    // prefix to the current end of the text.
                    start = ssb.length();
                    String hourLineText = extractDosageText(hourLine);
                    ssb.append(StringHelper.replaceRegisteredSign(hourLineText));
                    ssb.setSpan(new ForegroundColorSpan(imbruvicaDosageTextColor), start, ssb.length(), 0);
                    ssb.append("\n");
                }

                // Every line, including the last, ends with "\n"; this drops the final newline.
                // For two lines the text becomes "08:00 <dose>\n20:00 <dose>". An empty hour list
                // skips this block and leaves the hours view text unchanged.
                ssb.replace(ssb.length() - 1, ssb.length(), "");

                hoursTextView.setText(ssb);
            }

        } else {
            hoursTextView.setVisibility(View.GONE);
        }
    }

    @NonNull
    private String extractDosageText(HoursHelper.HourLine hourLine) {
        // Meds that MedHelper flags for custom dosage text use the group's dosage value. An
        // unparsable value is logged and becomes 0. When the generator returns null, the generic
        // text below is used.
        if (MedHelper.isCosentyxMed(mActivity.getGroup())) {
            if (!TextUtils.isEmpty(mActivity.getGroup().getDosageValue())) {
                float dosageValue = 0;
                try {
                    dosageValue = Float.parseFloat(mActivity.getGroup().getDosageValue());
                } catch (Exception exception) {
                    Mlog.e(TAG, "error dosage parsing", exception);
                }

                String cosentyxText = MedHelper.generateCosentyxMedData(getActivity(), mActivity.getGroup(), dosageValue, mActivity.getGroup().getDosageUnit());
                if (cosentyxText != null) {
                    return cosentyxText;
                }
            }
        }

        // The generic text is the take-dose string with this hour line's own dosage, lowercased in
        // the default locale. Meds matched by the second MedHelper check stop here without a unit,
        // and the others get the unit label appended when one exists.
        String hourLineText = getResources().getString(R.string.take_dose_quant, StringHelper.stringOf(hourLine.getDosageValue())).toLowerCase(Locale.getDefault());
        if (MedHelper.isImbruvicaMed(mActivity.getGroup())) {
            return hourLineText;
        }

        String dosageType = DosageUnit.getText(getActivity(), mActivity.getGroup().getDosageUnit());
        if (!TextUtils.isEmpty(dosageType)) {
            hourLineText += " " + dosageType;
        }
        return hourLineText;
    }

    /**
     * Set the schedule type
     */
    private void setScheduleType() {
        String specialText;
        TextView scheduleTypeTextView = (TextView) mRoot.findViewById(R.id.med_details_txt_schedule_type);

        specialText = MesTextGeneratorManager.INSTANCE.getGroupRemindersText(mActivity.getGroup());
        // Uses the same conditions as the hour list: scheduled, not pending, and no generated
        // reminders text, so the summary and the reminders text are never shown together.
        if (mActivity.getGroup().isScheduled() && !isPendingTreatment() && TextUtils.isEmpty(specialText)) {
            scheduleTypeTextView.setVisibility(View.VISIBLE);
            scheduleTypeTextView.setText(StringHelper.replaceRegisteredSign(StringHelperOld.getGroupScheduleSummary(mActivity.getGroup(), getActivity())));
        } else {
            scheduleTypeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Set food instructions
     */
    private void setFoodInstructions() {

        String instructionsSummary = GeneralHelper.getInstructionsSummary(mActivity.getGroup(), getActivity());
        View foodInstructionHeader = mRoot.findViewById(R.id.med_details_txt_food_instr_header);
        TextView foodInstructionValue = (TextView) mRoot.findViewById(R.id.med_details_txt_food_instr_value);

        // Hidden when there is no summary or the group is pending; otherwise the summary is shown
        // with its first letter capitalised.
        if (TextUtils.isEmpty(instructionsSummary) || isPendingTreatment()) {
            foodInstructionHeader.setVisibility(View.GONE);
            foodInstructionValue.setVisibility(View.GONE);
        } else {
            foodInstructionValue.setText(StringHelper.replaceRegisteredSign(StringHelperOld.capitalizeFirstLetter(instructionsSummary)));
            foodInstructionHeader.setVisibility(View.VISIBLE);
            foodInstructionValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set last taken date
     */
    private void setLastTaken() {
        TextView lasttkn_dateTextView = (TextView) mRoot.findViewById(R.id.med_details_lasttkn_date);
        View lastTakenContainer = mRoot.findViewById(R.id.last_taken_container);
        Date dateBefore = new Date();
        // Finds the most recent schedule item with status "taken" before now. When none exists the
        // container's visibility is left unchanged.
        ScheduleItem lastGroupItem = scheduleItemDao.getLastGroupItemBeforeDateByStatus(mActivity.getGroup(), dateBefore, "taken");
        if (lastGroupItem != null) {
            lastTakenContainer.setVisibility(View.VISIBLE);
            Calendar lastActionDate = Calendar.getInstance();
            lastActionDate.setTime(lastGroupItem.getActualDateTime());
            // Formatted relative to the current time rather than as an absolute date.
            lasttkn_dateTextView.setText(DateHelper.INSTANCE.getRelativeDateTimeFormat(getActivity(), lastActionDate, Calendar.getInstance()));
        }

    }

    /**
     * Visibility is decided in three passes that can only hide things. The first pass picks the
     * suspend button or the suspended hint from the suspended flag. The second hides both for
     * non-editable, pending or co-branding-excluded groups. The third hides them and the reminders
     * header for unscheduled groups.
     */
    private void setSuspendResumeBtn() {
        View suspendedHint = mRoot.findViewById(R.id.med_details_suspended_hint);
        suspendedHint.setVisibility(View.GONE);
        if (!mActivity.getGroup().isSuspended()) {
            suspendedHint.setVisibility(View.GONE);
            mSuspendBtn.setVisibility(View.VISIBLE);
        } else {
            suspendedHint.setVisibility(View.VISIBLE);
            mSuspendBtn.setVisibility(View.GONE);
        }

        // Don't show suspend options if it is not allowed
        if (!mActivity.isGroupEditable() || isPendingTreatment() || ProjectCoBrandingManager.getInstance().isOnclegen()) {
            mSuspendBtn.setVisibility(View.GONE);
            suspendedHint.setVisibility(View.GONE);
        }

        // Don't show suspend or resume button if there are no reminders
        if (!mActivity.getGroup().isScheduled()) {
            mReminderHeader.setVisibility(View.GONE);
            mSuspendBtn.setVisibility(View.GONE);
            suspendedHint.setVisibility(View.GONE);
        }

        // The resume button's visibility is not changed here; it only gets the shared listener.
        View.OnClickListener suspendOnClick = v -> onSuspendResumeButtonClick();

        mSuspendBtn.setOnClickListener(suspendOnClick);
        mResumeBtn.setOnClickListener(suspendOnClick);
        suspendedHint.setOnClickListener(suspendOnClick);
    }

    private void setLeaflet() {
        TextView leafletHeader = (TextView) mRoot.findViewById(R.id.med_details_leaflet_header);
        CardView leafletImage = (CardView) mRoot.findViewById(R.id.med_details_leaflet_img);
        TextView leafletDetails = (TextView) mRoot.findViewById(R.id.med_details_leaflet_details);

        // Shown only when co-branding enables leaflets for all meds, the medicine has a leaflet,
        // and treatment is not pending. The click passes the medicine's external id to the leaflet
        // screen.
        if (ProjectCoBrandingManager.getInstance().isShowLeafletsForAllMedsInMedInfo() && mActivity.getGroup().getMedicine().hasLeaflet() && !isPendingTreatment()) {
            leafletHeader.setVisibility(View.VISIBLE);
            leafletImage.setVisibility(View.VISIBLE);
            leafletDetails.setVisibility(View.VISIBLE);
            leafletImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent leafletIntent = new Intent(getActivity(), LeafletActivity.class);
                    leafletIntent.putExtra("EXTRA_EXTID", mActivity.getGroup().getMedicine().getExtId());
                    startActivity(leafletIntent);
                }
            });
        } else {
            leafletHeader.setVisibility(View.GONE);
            leafletImage.setVisibility(View.GONE);
            leafletDetails.setVisibility(View.GONE);
        }

    }

    private void setVucaThumbnail() {
        CardView vucaImage = (CardView) mRoot.findViewById(R.id.med_details_vuca_img);
        TextView vucaDetails = (TextView) mRoot.findViewById(R.id.med_details_vuca_details);

        NetworkImageView vucaThumbnail = (NetworkImageView) mRoot.findViewById(R.id.vuca_thumbnail);
        String vucaThumbnailUrl;
        // The image loader comes from the application through FeedHelper, and NetworkImageView
        // uses it to fetch and cache the thumbnail.
        ImageLoader imageLoader = FeedHelper.getImageLoader(getActivity().getApplication());

        // Same gating as the leaflet, using the video flags. The thumbnail address is a fixed base
        // path plus the medicine's video path, and the video screen receives the external id and
        // that path.
        if (ProjectCoBrandingManager.getInstance().isShowVucaForAllMedsInMedInfo() && mActivity.getGroup().getMedicine().hasVucaVideo() && !isPendingTreatment()) {
            vucaThumbnailUrl = "https://images.example/sharedimages/feed/" + mActivity.getGroup().getMedicine().getVucaVideoUrl();
            vucaThumbnail.setImageUrl(vucaThumbnailUrl, imageLoader);
            vucaImage.setVisibility(View.VISIBLE);
            vucaDetails.setVisibility(View.VISIBLE);
            vucaThumbnail.setVisibility(View.VISIBLE);
            vucaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent vucaIntent = new Intent(getActivity(), VucaVideoActivity.class);
                    vucaIntent.putExtra("EXTRA_EXTID", mActivity.getGroup().getMedicine().getExtId());
                    vucaIntent.putExtra("EXTRA_IMAGE_URL", mActivity.getGroup().getMedicine().getVucaVideoUrl());
                    startActivity(vucaIntent);
                }
            });
        } else {
            vucaImage.setVisibility(View.GONE);
            vucaDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows progress; the matching hide happens in onSuspendResumeGroupEvent when the bus
     * reports the outcome.
     */
    @Override
    public void onSuspendGroupClicked() {
        mListener.showProgress(true);
    }

    @Override
    public void onResumeGroupClicked() {
        mListener.showProgress(true);
    }

    /**
     * Progress is hidden whatever the outcome. Operation 1 (suspended) animates the hint in and
     * posts a pillbox refresh; operation 2 (resumed) animates it out; other values skip the
     * animation. On success the group is reloaded and the UI rebuilt now, and again when the
     * animation ends.
     */
    @Subscribe
    public void onSuspendResumeGroupEvent(SuspendResumeGroupEvent event) {
        mListener.showProgress(false);

        // 1 = suspended, 2 = resumed
        switch (event.operationType) {
            case 1:
                playShowResumeHintAnim();
                BusProvider.getInstance().post(new RefreshPillboxEvent());
                break;
            case 2:
                playHideResumeHintAnim();
                break;
        }

        if (event.succes) {
            mActivity.refreshGroup();
            populateUi();
        }
    }

    /**
     * Collapses the suspended hint, then fades the suspend button from 0 to 1. The button becomes
     * VISIBLE only when the fade starts, so it never flashes at full opacity first.
     */
    private void playHideResumeHintAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator collapseViewAnimator =
                AnimationHelper.getCollapseViewAnimation(
                        mRoot.findViewById(R.id.med_details_suspended_hint), new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    // Runs after the animation and may fire when the fragment can
                                    // no longer rebuild its views; any exception is swallowed so a
                                    // late callback cannot crash.
                                    populateUi();
                                } catch (Exception e) {
                                    // do nothing
                                }
                            }
                        });

        ObjectAnimator showSuspendBtnAnimator = ObjectAnimator.ofFloat(mSuspendBtn, "alpha", 0, 1);
        showSuspendBtnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSuspendBtn.setVisibility(View.VISIBLE);
            }
        });

        animatorSet.play(collapseViewAnimator);
        animatorSet.play(showSuspendBtnAnimator).after(collapseViewAnimator);

        animatorSet.start();
    }

    /**
     * Fades the suspend button out, then expands the suspended hint. The fade's end handler hides
     * the button and resets alpha to 1, so a later plain VISIBLE does not leave it transparent.
     */
    private void playShowResumeHintAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideSuspendBtnAnimator = ObjectAnimator.ofFloat(mSuspendBtn, "alpha", 1, 0);
        hideSuspendBtnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSuspendBtn.setVisibility(View.GONE);
                mSuspendBtn.setAlpha(1);
            }
        });

        ValueAnimator expandViewAnimator = AnimationHelper.getExpandViewAnimation(mRoot.findViewById(R.id.med_details_suspended_hint), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    populateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        animatorSet.play(hideSuspendBtnAnimator);
        animatorSet.play(expandViewAnimator).after(hideSuspendBtnAnimator);
        animatorSet.start();
    }

    @Override
    public void onStockChanged(float addedStock) {
        populateUi();

        mActivity.getSnackbarBuilder()
                .message(getString(R.string.refill_meds_added, StringHelper.omitFloatIfPossible(addedStock)))
                .action(R.string.button_review, view -> {
                    Intent refillListIntent = new Intent(getActivity(),
                            MainActivity.class);
                    refillListIntent.putExtra(
                            "EXTRA_DEEP_LINK_NAME",
                            "SCREEN_REFIL_LIST");
                    startActivity(refillListIntent);
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        populateUi();
    }

    @Override
    public void onStockChanged() {
        populateUi();
    }

    @Subscribe
    public void onUpdateGroupStockEvent(UpdateGroupStockEvent event) {
        populateUi();
    }

}
