/*
 * Builds the "More" menu screen, where each row of fragment_more_options is either hidden or wired
 * to a callback on the host activity. The choice depends on the current user, feature flags,
 * co-branding and premium rules. The host must implement OnFragmentInteractionListener; onAttach
 * stores it and runs injection, so viewModelFactory is set before onCreate builds the
 * MoreOptionsViewModel. onCreateView reads the current user from MyApplication and sets up the
 * rows once, while the premium banner is applied again on each onResume. The tracker row asks the
 * view model whether trackers exist and opens either the tracker room or the add-tracker flow.
 */
package com.zallavia.android.base.client.fragments.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.FeatureFlagManager;
import com.zallavia.android.base.helpers.TrackersHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.LocalizationWrapper;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager;
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.common.ui.BaseMainFragment;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.User;
import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.ui.screens.MainRoomActivity;

import javax.inject.Inject;

/**
 * A simple {@link BaseMainFragment} subclass.
 * Use the {@link MoreOptionsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MoreOptionsFragment extends BaseMainFragment {

    /**
     * Filled by the app component in onAttach; onCreate needs it to be non-null to build the view
     * model.
     */
    @Inject public ViewModelProvider.Factory viewModelFactory;
    private MoreOptionsViewModel viewModel;
    /**
     * Host activity, set in onAttach and cleared in onDetach; every click handler calls through
     * it, so taps rely on the fragment still being attached.
     */
    private OnFragmentInteractionListener mFragmentListener;

    public MoreOptionsFragment() {
        // Required empty public constructor
    }

    public static MoreOptionsFragment newInstance() {
        return new MoreOptionsFragment();
    }

    /**
     * Goes through getActivity(), so it needs the fragment to be attached; returns whatever user
     * MyApplication currently holds.
     */
    private User getCurrentUser() {
        return ((MyApplication)getActivity().getApplicationContext()).getCurrentUser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Scoped to this fragment, so a configuration change gets back the same
        // MoreOptionsViewModel instead of a new one.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(MoreOptionsViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_options, container, false);

        LinearLayout measurementsLayout = (LinearLayout) view.findViewById(R.id.more_options_measurements);
        LinearLayout appointmentsLayout = (LinearLayout) view.findViewById(R.id.more_options_appointments);
        LinearLayout statusDoctorsLayout = (LinearLayout) view.findViewById(R.id.more_options_status_doctors);
        LinearLayout refillsLayout = (LinearLayout) view.findViewById(R.id.more_options_refills);
        RelativeLayout pharmacyLayout = (RelativeLayout) view.findViewById(R.id.more_options_pharmacy);

        // The host decides whether the pharmacy row is shown at all; a click handler is added
        // further down only for the default own user.
        if (!mFragmentListener.canShowPharmacyScreen()){
            pharmacyLayout.setVisibility(View.GONE);
        }

        User currentUser = getCurrentUser();

        // Appointments, measurements, doctors, refills and diary apply to the user's own profile;
        // for any other user these rows are hidden.
        if (currentUser.isMine())
        {
            appointmentsLayout.setOnClickListener((v) -> mFragmentListener.openAppointmentScreen());

            if (FeatureFlagManager.isMeasurementEnabled()) {
                measurementsLayout.setOnClickListener((v) -> mFragmentListener.openMeasurementsScreen());
            } else {
                measurementsLayout.setVisibility(View.GONE);
            }

            statusDoctorsLayout.setOnClickListener((v) -> mFragmentListener.openDoctorsScreen());

            // Opens the pharmacy in Full mode, and only for the default user among own profiles.
            if (currentUser.isDefaultUser())
                pharmacyLayout.setOnClickListener((v) -> mFragmentListener.openPharmacyScreen(MainActivity.PharmacyMode.Full));
        }
        else
        {
            measurementsLayout.setVisibility(View.GONE);
            appointmentsLayout.setVisibility(View.GONE);
            statusDoctorsLayout.setVisibility(View.GONE);
            refillsLayout.setVisibility(View.GONE);
        }

        refillsLayout.setOnClickListener((v) -> mFragmentListener.openRefillsScreen());


        LinearLayout diaryLayout = (LinearLayout) view.findViewById(R.id.more_options_diary);
        if (currentUser.isMine())
        {
            diaryLayout.setOnClickListener((v) -> mFragmentListener.openDiaryScreen());
            TextView reportTxv = (TextView) view.findViewById(R.id.textViewReport);
            User currentUserInfo = ((MyApplication) getContext().getApplicationContext()).getCurrentUser();
            if (currentUserInfo.isInternalRelation() ||
                    currentUserInfo.isMedFriendRelation() || currentUserInfo.isInternalNotmineRelation()){
                reportTxv.setText(getString(R.string.title_report));
            }

        }
        else
            diaryLayout.setVisibility(View.GONE);



        // With an internal, med-friend or internal-not-mine relation the report row shows
        // title_report; otherwise the label from the layout stays.
        TextView reportTxv = (TextView) view.findViewById(R.id.textViewReport);
        User currentUserInfo = ((MyApplication) getContext().getApplicationContext()).getCurrentUser();
        if (currentUserInfo.isInternalRelation() ||
                currentUserInfo.isMedFriendRelation() || currentUserInfo.isInternalNotmineRelation()) {
            reportTxv.setText(getString(R.string.title_report));
        }

        LinearLayout statusReportLayout = (LinearLayout) view.findViewById(R.id.more_options_status_report);
        statusReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is read from the row's text at click time, so the report screen gets
                // whichever label was set above.
                mFragmentListener.openReportScreen((reportTxv.getText().toString()));
            }
        });

        LinearLayout settingsLayout = (LinearLayout) view.findViewById(R.id.more_options_settings);
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragmentListener.openSettingsScreen();
            }
        });

        LinearLayout feedbackLayout = (LinearLayout) view.findViewById(R.id.more_options_feedback);
        // When the co-brand hides the FAQ, the help row's label changes to the contact-support
        // text; the click still goes to onFeedbackClicked.
        if (!ProjectCoBrandingManager.getInstance().isFaqShown()) {
            TextView faqTextView = (TextView) view.findViewById(R.id.textViewHelpSupport);
            faqTextView.setText(R.string.faq_contact_support);
        }
        feedbackLayout.setOnClickListener((v) -> mFragmentListener.onFeedbackClicked());

        RelativeLayout trackerLayout = (RelativeLayout) view.findViewById(R.id.more_options_tracker);
        if (FeatureFlagManager.isTrackersEnabled()) {
            TextView trackerTextView = (TextView) view.findViewById(R.id.tv_tracker);
            // Localized text is looked up by key, with the bundled string resource as the
            // fallback.
            trackerTextView.setText(LocalizationWrapper.INSTANCE.getText("title_health_tracker", getString(R.string.title_health_tracker)));
            TextView newTrackerMenuLabel = (TextView) view.findViewById(R.id.fragment_more_new);
            newTrackerMenuLabel.setText(LocalizationWrapper.INSTANCE.getText("menu_label_new", getString(R.string.custom_ringtone_new)));
            trackerLayout.setVisibility(View.VISIBLE);
            // Each tap observes hasTrackers with the view lifecycle; true opens MainRoomActivity
            // with RoomType.TRACKER as EXTRA_ROOM_TYPE, and false starts the add-tracker screen.
            trackerLayout.setOnClickListener((v) -> viewModel.hasTrackers().observe(getViewLifecycleOwner(), hasTrackers -> {
                if (hasTrackers) {
                    Intent intent = new Intent(getActivity(), MainRoomActivity.class);
                    intent.putExtra("EXTRA_ROOM_TYPE", RoomType.TRACKER);
                    startActivity(intent);
                } else {
                    TrackersHelper trackersHelper = new TrackersHelper();
                    trackersHelper.openAddTrackerScreen(getActivity(), false);
                }
            }));
        } else {
            trackerLayout.setVisibility(View.GONE);
        }

        // This row is only made visible here; when the check fails it keeps the visibility the
        // layout gives it.
        if (DeviceProblemManager.shouldShowReminderIssueSolvingFlow()) {
            LinearLayout reminderTrLayout = (LinearLayout) view.findViewById(R.id.more_options_reminder_tr);
            reminderTrLayout.setOnClickListener($ -> {
                // The troubleshooting event is sent before navigating, so it is recorded even if
                // the host's handler leaves the screen.
                EventsHelper.sendEvent(TroubleshootingEvent.REMINDER_SETTING_TAPPED.getEventName());
                mFragmentListener.openReminderTroubleShooting();
            });

            reminderTrLayout.setVisibility(View.VISIBLE);
        }

        setPremiumBanner(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() is null when no view exists, so the banner is refreshed only when there is a
        // view to update.
        View view = getView();
        if (view != null){
            setPremiumBanner(view);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host lacks the callbacks, instead of failing later on a tap;
        // after the check, the app component injects viewModelFactory.
        if (context instanceof OnFragmentInteractionListener){
            mFragmentListener = (OnFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        ((AppComponentProvider) context.getApplicationContext()).getAppComponent()
                .inject(this);
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the fragment from holding on to the activity it has left.
        mFragmentListener = null;
        super.onDetach();
    }

    /**
     * Called from onCreateView and onResume; it adds the upgrade click handler when
     * PremiumFeaturesManager allows the banner for this activity and hides the banner otherwise.
     */
    public void setPremiumBanner(View view) {
        LinearLayout premiumBannerLayout = (LinearLayout) view.findViewById(R.id.more_options_upgrade_to_premium);

        if (PremiumFeaturesManager.isPremiumBannerShowAllowed(getActivity())){
            premiumBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFragmentListener.onUpgradeToPremium();
                }
            });
        }
        else
        {
            premiumBannerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    @NonNull
    public Screen getScreenName() {
        // Identifies this fragment to BaseMainFragment as Screen.MORE.
        return Screen.MORE;
    }

    @Override
    public boolean shouldSendEvent() {
        // Returns true unconditionally, opting this screen in wherever BaseMainFragment checks it.
        return true;
    }

    /**
     * Callbacks the host activity must provide. Every menu row except the tracker row routes
     * through one of these, and canShowPharmacyScreen is asked once per view creation.
     */
    public interface OnFragmentInteractionListener {

        void openRefillsScreen();

        void openPharmacyScreen(MainActivity.PharmacyMode pharmacyMode);

        void openDiaryScreen();

        /**
         * Receives the row's current label to use as the report screen title.
         */
        void openReportScreen(String title);

        void openSettingsScreen();

        void openAppointmentScreen();

        void openMeasurementsScreen();

        void openDoctorsScreen();

        void onFeedbackClicked();

        boolean canShowPharmacyScreen();

        void onUpgradeToPremium();

        void openReminderTroubleShooting();
    }
}
