/*
 * Lets the user create or edit a single Appointment. onCreate restores it from saved state, takes
 * it from the launching Intent, loads it by id, or builds a new one. It then wires the title,
 * location, notes, date, time, reminder and doctor widgets so they all write into that shared
 * appointment object and set the isDataChanged flag. Saving goes through the
 * EditAppointmentViewModel, which answers with LiveData events: a calendar permission request, a
 * Google account chooser, a permission-denied dialog, a progress indicator or a finish. Permission
 * and account results each trigger another saveAppointment call, so one save may pass through
 * several of these steps before the finish event closes the screen with the appointment as its
 * result.
 */
package com.zallavia.android.base.activities.appointments.edit;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.activities.doctors.EditDoctorActivity;
import com.zallavia.android.base.client.fragments.ConfirmationExitDialogFragment;
import com.zallavia.android.base.client.fragments.ReminderDialogFragment;
import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.dialogs.TimePickerDialogFragment;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.PhoneCalendarManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.routes.RoomModalRoute;
import com.zallavia.android.base.utils.AppointmentUtils;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.databinding.AppointmentScreenNewBinding;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.router.Route;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.events.EventParams;
import com.zallavia.network.v3.events.EventsRecorder;
import com.zallavia.network.v3.events.dt.UserEvent;
import com.zallavia.room.event.EventPayload;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;

/**
 * Acts as its own listener for the time picker, date picker, doctor spinner, reminder dialog and
 * exit confirmation dialog, so every callback reads and writes the same appointment field.
 */
public class EditAppointmentActivity extends DefaultAppCompatActivity implements TimePickerDialogFragment.OnTimePickerFragmentListener,
        DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener, ReminderDialogFragment.DialogListener,
        ConfirmationExitDialogFragment.DialogListener{
    
    /**
     * Index into the reminder arrays, used for new appointments and when saved state holds no
     * reminder option.
     */
    private static final int REMINDER_DEFAULT_CHOICE = 0;
    public static final String EXTRA_TAG = "appointment_tag";
    /**
     * Request codes: ACCOUNT_RESULT and LAUNCH_ADD_DOCTOR are matched in onActivityResult, and
     * CALENDAR_PERMISSION_REQUEST in onRequestPermissionsResult, so all three must stay distinct.
     */
    public static final int ACCOUNT_RESULT = 101;
    private static final String REMINDER_OPTION = "reminderOption";
    private static final String TAG = "AppointmentDetailsActivity";
    
    public static final String EXTRA_APPOINTMENT_ID = "appointment_id";
    public static final String EXTRA_EVENT_PAYLOAD = "event_payload";
    public static final int LAUNCH_ADD_DOCTOR = 1;
    public static final int CALENDAR_PERMISSION_REQUEST = 100;
    
    private AppointmentScreenNewBinding binding;
    private EditAppointmentViewModel viewModel;
    
    /**
     * The object every widget writes into; it is saved whole in onSaveInstanceState and returned
     * to the caller in onFinish.
     */
    private Appointment appointment;
    private boolean isNewAppointment;
    private String activityInitiator;
    private List<Doctor> doctorsList;
    private AppointmentDoctorsSpinnerAdapter doctorsAdapter;
    /**
     * Index of the trailing add-doctor placeholder in doctorsList; loadDoctorsList sets it and
     * spinner positions are compared against it.
     */
    private int addDoctorIdx;
    /**
     * Minutes before the appointment date that the reminder fires; zero or less means no reminder,
     * as setReminder shows.
     */
    private int reminderNumber;
    /**
     * Index into both reminder_options_array and reminder_options_values_array, kept so the chosen
     * row survives recreation.
     */
    private int reminderOption;
    private EventsRecorder eventsRecorder;
    /**
     * Set by every edit and checked by onBackPressed to decide whether to ask for exit
     * confirmation.
     */
    private boolean isDataChanged;
    
    /**
     * Optional payload from the launching Intent; when it is absent, dialog clicks are not
     * recorded.
     */
    private EventPayload eventPayload;
    
    /**
     * Filled by the inject call in onCreate, so neither injected field may be used before onCreate
     * runs.
     */
    @Inject
    public EditAppointmentConfig config;
    @Inject
    public PhoneCalendarManager phoneCalendarManager;
    
    /**
     * Takes the shared events recorder at construction time, before onCreate.
     */
    public EditAppointmentActivity() {
        eventsRecorder = ZallaviaResources.getInstance().eventsRecorder;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // Injection must run before anything touches config or phoneCalendarManager.
        MyApplication.sInstance.getAppComponent().inject(this);
        StyleHelper.applyAppTheme(this);
    
        // MVVM
        viewModel = new ViewModelProvider(this, new EditAppointmentViewModelFactory()).get(EditAppointmentViewModel.class);
        
        // 1: bind the layout
        this.binding = DataBindingUtil.setContentView(this, R.layout.appointment_screen_new);
        this.binding.setLifecycleOwner(this);
        this.binding.setViewModel(this.viewModel);
    
        // The view model emits the permissions to ask for; the answer arrives in
        // onRequestPermissionsResult under CALENDAR_PERMISSION_REQUEST.
        this.viewModel.getPermissionRequestEvent().observe(this, permissions -> {
            ActivityCompat.requestPermissions(this, permissions, CALENDAR_PERMISSION_REQUEST);
        });
        
        this.viewModel.getFinishEvent().observe(this, finish -> {
            onFinish();
        });
        
        this.viewModel.getShowProgress().observe(this, showProgress -> {
            if(showProgress) {
                showProgress();
            }
            else {
                hideProgress();
            }
        });
        
        // Opens the system account chooser limited to Google accounts; the chosen name comes back
        // in onActivityResult under ACCOUNT_RESULT.
        this.viewModel.getAccountNameRequestEvent().observe(this, unused -> {
            // Let the user pick a Google account
            String[] accountTypes = new String[] { "com.google" };
            Intent chooserIntent;
            // From Android M the overload without the alwaysPromptForAccount flag is used; older
            // versions take the variant that passes false for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                chooserIntent = AccountManager.newChooseAccountIntent(null, null, accountTypes, null, null, null, null);
            } else {
                chooserIntent = AccountManager.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null);
            }
            startActivityForResult(chooserIntent, ACCOUNT_RESULT);
        });
        
        // Shown when calendar permission is refused. The positive button sends the user to this
        // app's system settings page, and both buttons are recorded through
        // sendDialogClickedEvent.
        this.viewModel.getShowPermissionDeniedPopupEvent().observe(this, unused -> {
            String title = getString(R.string.appointment_no_permission_dialog_title);
            String positiveButton = getString(R.string.main_activity_go_to_settings_btn);
            String negativeButton = getString(R.string.button_cancel);
            
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(R.string.appointment_no_permission_dialog_message)
                    .setPositiveButton(positiveButton , (dialog, which) -> {
                        sendDialogClickedEvent(title, positiveButton);
                        openApplicationDetails();
                    })
                    .setNegativeButton(negativeButton, (dialog, which) -> {
                        sendDialogClickedEvent(title, negativeButton);
                    })
                    .show();
        });
        
        // 2: set toolbar
        setMaterialTransitions();
    
        Toolbar toolbar = (Toolbar)findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        
        // 3: set reminder list
        String[] reminderStrings = getResources().getStringArray(R.array.reminder_options_array);
        // The two arrays are parallel: reminderOption indexes both, taking the label from the
        // strings and the minutes from the values.
        int[] remindersValues = getResources().getIntArray(R.array.reminder_options_values_array);
        
        eventPayload = (EventPayload) getIntent().getSerializableExtra(EXTRA_EVENT_PAYLOAD);
    
        // 4: restore or create the appointment
        isNewAppointment = false;
        // Recreation path: the saved appointment, new flag and reminder option take priority over
        // anything in the Intent.
        if (savedInstanceState != null) {
            appointment = (Appointment)savedInstanceState.getSerializable("appointment");
            isNewAppointment = savedInstanceState.getBoolean("isNewAppointment", false);
            reminderOption = savedInstanceState.getInt(REMINDER_OPTION, REMINDER_DEFAULT_CHOICE);
        }
        else {
            // First launch prefers a full Appointment in the Intent, then a lookup by id, and
            // creates a new one only if both fail.
            appointment = (Appointment)getIntent().getSerializableExtra("appointment");
            if (appointment == null) {
                // no appointment object passed, try loading it by id
                String appointmentId = getIntent().getStringExtra(EXTRA_APPOINTMENT_ID);
                if (!TextUtils.isEmpty(appointmentId)) {
                    appointment = MyApplication.sInstance.getAppComponent().getAppointmentDao().getAppointmentById(appointmentId);
                }
            }
            if (getIntent().hasExtra("INITIATOR")) {
                activityInitiator = getIntent().getStringExtra("INITIATOR");
            }
            if (appointment == null) {
                isNewAppointment = true;
                // set default remindme choice
                appointment = new Appointment(true, getCurrentUser().getServerId());
                reminderOption = remindersValues[REMINDER_DEFAULT_CHOICE];
    
                // If Intent contains Doctor
                Doctor doc = (Doctor)getIntent().getSerializableExtra("doctor");
                appointment.setDoctor(doc);
    
                // If Intent contains an appointment tag
                String appointmenTag = getIntent().getStringExtra(EXTRA_TAG);
                if (appointmenTag != null) {
                    appointment.setTags(appointmenTag);
                }
            }
            else {
                // An existing appointment derives its option index from its stored reminder.
                reminderOption = AppointmentUtils.parseReminderToOption(appointment);
            }
        }

        // reminderOption must be a valid index into remindersValues or this lookup throws.
        reminderNumber = remindersValues[reminderOption];
        
        // Each text watcher trims the input into the appointment and flags a change. Programmatic
        // setText calls in refreshViews fire them too, so the flag is set until something clears
        // it.
        binding.editTextAppointmentTitle.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                String title = editable.toString().trim();
                appointment.setTitle(title);
                isDataChanged = true;
            }
        });
        binding.editTextAppointmentTitle.requestFocus();
        
        // The left text of the date/time row opens the date picker and the right text opens the
        // time picker; both work from appointment.getDate.
        binding.dateTimeLayout.getLeftTextView().setOnClickListener(view -> {
            view.requestFocus();
            showDatePicker();
        });
        
        binding.dateTimeLayout.getRightTextView().setOnClickListener(view -> {
            view.requestFocus();
            showTimePicker();
        });
        
        binding.locationLayout.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                appointment.setLocation(editable.toString().trim());
                isDataChanged = true;
            }
        });
        
        binding.notesLayout.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                appointment.setNotes(editable.toString().trim());
                isDataChanged = true;
            }
        });
        
        binding.warning.setVisibility(View.GONE);
        
        // The warning is shown only when the co-branding setting does not allow sending adverse
        // events.
        if(!ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            binding.warning.setVisibility(View.VISIBLE);
        }
        
        binding.reminderLayout.setText(reminderStrings[reminderOption]);
        binding.reminderLayout.setOnClickListener(view -> {
            view.requestFocus();
            onReminderClicked();
        });

        binding.spinnerChooseDoctor.setOnItemSelectedListener(this);

        // refreshViews fires the text watchers above, so isDataChanged is cleared afterwards to
        // start clean.
        refreshViews();
        isDataChanged = false;
    }
    
    /**
     * Opens the system app-details settings screen for this package, where the user can grant the
     * calendar permission.
     */
    private void openApplicationDetails() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    
    /**
     * Called from onCreate, onStart, after a date or time change and after a doctor is added. It
     * rebuilds the doctor adapter each time and fills a missing date with the default.
     */
    private void refreshViews() {
        // make sure we set the right view and text on create or start
        if (isNewAppointment) {
            // Only existing appointments copy title, notes and location into the fields; new ones
            // keep whatever the user has typed.
            getSupportActionBar().setTitle(R.string.appointment_add);
        }
        else {
            getSupportActionBar().setTitle(getString(R.string.appointment_edit));

            // Text
            binding.editTextAppointmentTitle.setText(appointment.getTitle());
            // Moves the cursor to the end of the restored title.
            binding.editTextAppointmentTitle.setSelection(binding.editTextAppointmentTitle.length());
    
            binding.notesLayout.setText(appointment.getNotes());
            binding.locationLayout.setText(appointment.getLocation());

            // The setText calls above trigger the watchers, so the flag is cleared again here.
            isDataChanged = false;
        }

        // put provider details
        doctorsAdapter = new AppointmentDoctorsSpinnerAdapter(this, loadDoctorsList());
        binding.spinnerChooseDoctor.setAdapter(doctorsAdapter);
        if (appointment.getDoctor() != null) {
            binding.spinnerChooseDoctor.setSelection(doctorsList.indexOf(appointment.getDoctor()));
        }

        Calendar calendar = appointment.getDate();
        // A missing date gets the default and is stored back on the appointment, so the pickers
        // and labels always have a calendar to read.
        if (calendar == null) {
            calendar = setDefaultAppointmentTime();
    
            appointment.setDate(calendar);
        }

        binding.dateTimeLayout.setTextRight(DateHelper.INSTANCE.getTimeFormat(this, calendar.getTime()));
        binding.dateTimeLayout.setTextLeft(DateHelper.INSTANCE.getRelativeDateFormat(this, calendar, true, true));
    }
    
    /**
     * Builds the default time: tomorrow at 15:00:00.000 local time, since adding one to
     * DAY_OF_WEEK moves the date forward one day. For example, if called on a Monday at 09:12 it
     * returns Tuesday at 15:00.
     */
    @NonNull
    private Calendar setDefaultAppointmentTime() {
        Calendar calendar;
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 15);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
    
    /**
     * Records a dialog click only when an event payload was passed in. The event carries the
     * payload's clicked item key and category plus the dialog title and button title.
     */
    private void sendDialogClickedEvent(String dialogTitle, String actionTitle) {
        if(eventPayload != null) {
            eventsRecorder.postEvent(UserEvent.DIALOG,
                    new Pair<>(EventParams.Key, eventPayload.getClickedItemKey()),
                    new Pair<>(EventParams.Category, eventPayload.getClickedItemCategory()),
                    new Pair<>(EventParams.ContentTitle, dialogTitle),
                    new Pair<>(EventParams.EventAction, actionTitle));
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance().startActivity(this);
        // Refreshing on every start rebuilds the doctor list, so doctors added while this screen
        // was stopped show up.
        refreshViews();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.getInstance().stopActivity(this);
    }
    
    /**
     * Seeds the time picker with the appointment's current hour and minute; the answer comes back
     * in onTimeSet.
     */
    private void showTimePicker() {
        UIHelper.hideKeyboard(this);
        Calendar calendar = appointment.getDate();
        TimePickerDialogFragment.newInstance(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                .show(getFragmentManager(), TimePickerDialogFragment.class.getName());
    }
    
    // Date picker
    private void showDatePicker() {
        // The month is passed zero-based as Calendar stores it, which is also what
        // DatePickerDialog expects; the result arrives in onDateSet.
        UIHelper.hideKeyboard(this);
        Calendar calendar = appointment.getDate();
        DatePickerDialog dlg = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dlg.show();
    }
    
    // Date picker
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day change; the hour and minute already on the appointment are
        // kept.
        Calendar calendar = appointment.getDate();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateDateAndTime(calendar);
    }
    
    /**
     * Stores the calendar, recomputes the reminder from the new date and refreshes the labels,
     * then flags the change. The flag is set last because refreshViews clears it for existing
     * appointments.
     */
    private void updateDateAndTime(Calendar c) {
        appointment.setDate(c);
        setReminder();
        refreshViews();
        isDataChanged = true;
    }
    
    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        // Only hour and minute are replaced and seconds are zeroed; the date part stays as it was.
        Calendar calendar = appointment.getDate();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        updateDateAndTime(calendar);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appointment_details_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation cancel icon goes through onBackPressed, so the exit confirmation still
        // applies.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.done:
    
                // Analytics are sent first. Then the appointment is finalized and handed to the
                // view model, which may ask for permissions or an account before it emits the
                // finish event.
                if (isNewAppointment) {
                    EventsHelper.sendAddAppointment(this,
                            (activityInitiator != null ? " (from " + activityInitiator + ")" : ""));
                }
                else {
                    EventsHelper.sendEditAppointment(this);
                }
                prepareAppointment();
                viewModel.saveAppointment(appointment, isNewAppointment);
                UIHelper.hideKeyboard(this);
            break;
        }
        return true;
    }
    
    /**
     * The chosen row comes back through onReminderOptionClick.
     */
    private void onReminderClicked() {
        UIHelper.hideKeyboard(this);

        // create the reminders dialog
        ReminderDialogFragment dialog = new ReminderDialogFragment();
        dialog.show(getFragmentManager(), "reminder_dialog");
    }
    
    /**
     * Just before saving, fills an empty title with the default string and recomputes the reminder
     * from the current date and reminderNumber.
     */
    private void prepareAppointment() {
        // check title
        if (TextUtils.isEmpty(appointment.getTitle())) {
            appointment.setTitle(getResources().getString(R.string.appointment_title_default));
        }

        setReminder();
    }
    
    /**
     * The reminder is the appointment date minus reminderNumber minutes, built on a new Calendar
     * so the appointment date itself is not shifted. For example, an appointment at 15:00 with
     * reminderNumber 30 gets a reminder at 14:30; with 0, or with no date, the reminder is
     * cleared.
     */
    private void setReminder() {
        // get date and subtract needed time for reminder
        Calendar appDate = appointment.getDate();
        if (appDate != null && reminderNumber > 0) {
            Calendar reminderAlarm = Calendar.getInstance();
            reminderAlarm.setTime(appDate.getTime());
            reminderAlarm.add(Calendar.MINUTE, -reminderNumber);

            // set reminder alarm
            appointment.setReminder(reminderAlarm);
        }
        else {
            appointment.setReminder(null);
        }
    }
    
    /**
     * Runs on the view model's finish event: marks a room modal route as successful, hides
     * progress and returns the saved appointment to the caller under the appointment extra.
     */
    private void onFinish() {
        updateRouterOnSuccess();
    
        hideProgress();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("appointment", appointment);
        setResult(Activity.RESULT_OK, returnIntent);
        supportFinishAfterTransition();
    }
    
    /**
     * Only a current route that is a RoomModalRoute is changed; any other route, or none, is left
     * alone.
     */
    private void updateRouterOnSuccess() {
        Route route = RouteNavigator.getRoute();
        if(route != null && route instanceof RoomModalRoute) {
            ((RoomModalRoute) route).setSuccess(true);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("appointment", appointment);
        outState.putBoolean("isNewAppointment", isNewAppointment);
        outState.putInt(REMINDER_OPTION, reminderOption);
        super.onSaveInstanceState(outState);
    }
    
    // Handle all Spinners actions together
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // All spinners share this callback, so it filters by view id.
        Spinner spinner = (Spinner)parent;
        Mlog.d(TAG, "spinner onItemSelected");
        if (spinner.getId() == R.id.spinnerChooseDoctor) {
            Mlog.d(TAG, "click on new doctor");
            // check if need to add new provider
    
            if (position == 0) {
                // Position 0 is the placeholder row and means no doctor.
                appointment.setDoctor(null);
            }
            else if (position == addDoctorIdx) {
                // The trailing placeholder clears the doctor and opens the add-doctor screen; the
                // new doctor is set later in onActivityResult.
                appointment.setDoctor(null);
                addNewDoctor();
            }
            else {
                // Any other position is a real doctor from the sorted list.
                Doctor d = doctorsAdapter.getItem(position);
                appointment.setDoctor(d);
            }
        }
    
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    
    }
    
    /**
     * Builds the spinner list: the user's doctors sorted by Doctor.DoctorsComparator, an empty
     * Doctor at index 0 for no choice, and another at the end for adding one. For example, with
     * three doctors the list has five entries, the doctors sit at 1 to 3, and addDoctorIdx is 4.
     */
    private List<Doctor> loadDoctorsList() {
    
        User user = getCurrentUser();
        doctorsList = MyApplication.sInstance.getAppComponent().getDoctorDao().getAllUserDoctors(user);
        Collections.sort(doctorsList, new Doctor.DoctorsComparator());
    
        Doctor nullDoctor = new Doctor();
        Doctor addDoctor = new Doctor();
        doctorsList.add(0, nullDoctor);
        // Read after the first placeholder is inserted, so it equals the index where the add
        // placeholder lands.
        addDoctorIdx = doctorsList.size();
        doctorsList.add(addDoctorIdx, addDoctor);
    
        return doctorsList;
    }
    
    /**
     * Starts the doctor editor marked as sent from an appointment; its result arrives under
     * LAUNCH_ADD_DOCTOR.
     */
    private void addNewDoctor() {
        Intent addDoctorActivity = new Intent(this, EditDoctorActivity.class);
        addDoctorActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addDoctorActivity.putExtra("sentFrom", "appointment");
        startActivityForResult(addDoctorActivity, LAUNCH_ADD_DOCTOR);
    }
    
    @Override
    public void onConfirmExitClicked() {
        setResult(Activity.RESULT_CANCELED);
        supportFinishAfterTransition();
    }
    
    @NonNull
    @Override
    public Screen getScreenName() {
        // The screen identity follows isNewAppointment.
        if (isNewAppointment) {
            return Screen.ADD_APPOINTMENT;
        }
        else {
            return Screen.EDIT_APPOINTMENT;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // add doctor case
        if (LAUNCH_ADD_DOCTOR == requestCode) {
            if (resultCode == RESULT_OK) {
                // set the new doctor in the list adapter
                UIHelper.hideKeyboard(this);
                // The new doctor is set on the appointment, and refreshViews reloads the list so
                // the spinner can select it.
                Doctor addedDoctor = (Doctor)data.getSerializableExtra("doctor");
                appointment.setDoctor(addedDoctor);
                refreshViews();
            }
        }
        // Account choose case
        else if (ACCOUNT_RESULT == requestCode) {
            // The save is retried either way: a picked account name goes to the view model, while
            // a cancelled chooser turns off saving to the phone calendar.
            if (resultCode == Activity.RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                viewModel.setAccountName(accountName);
            } else {
                viewModel.isSaveToCalendar().set(false);
            }
            viewModel.saveAppointment(appointment, isNewAppointment);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Records in config that the permission was asked, turns off calendar saving if it is
        // still not granted, and retries the save so the flow can finish.
        if(requestCode == CALENDAR_PERMISSION_REQUEST) {
            config.setPermissionWasRequested(true);
            if(!phoneCalendarManager.hasPermissions()) {
                viewModel.isSaveToCalendar().set(false);
            }
            viewModel.saveAppointment(appointment, isNewAppointment);
        }
    }
    
    @Override
    public void onBackPressed() {
        UIHelper.hideKeyboard(this);
        
        // show confirmation dialog if needed
        if (isDataChanged){
            // The flag is cleared before the dialog shows, so after the dialog is dismissed a
            // further back press exits without asking.
            isDataChanged = false;
            ConfirmationExitDialogFragment dialog = ConfirmationExitDialogFragment.newInstance();
            dialog.show(getFragmentManager(), "confirm_exit");
        }
        else{
            super.onBackPressed();
        }
    }
    
    // Reminder dialog actions
    @Override
    public void onReminderOptionClick(int arrayId) {
        // arrayId indexes the same parallel arrays used in onCreate. The label, minutes and option
        // index are updated together and the reminder is recomputed at once.
        String[] reminders = getResources().getStringArray(R.array.reminder_options_array);
        int[] remindersValues = getResources().getIntArray(R.array.reminder_options_values_array);
        binding.reminderLayout.setText(reminders[arrayId]);
        reminderNumber = remindersValues[arrayId];
        reminderOption = arrayId;

        // Mark data as changed
        isDataChanged = true;

        setReminder();
    }
    
    @Override
    public void setMaterialTransitions() {
        // Slide-from-bottom transitions are applied only when the launching Intent asks for them.
        if (getIntent().getBooleanExtra("slideFromBottom", false)) {
            setMaterialTransitions(Gravity.BOTTOM);
        }
    }
    
    @Override
    public boolean isEventShouldSend() {
        return true;
    }
    
    /**
     * Spinner adapter over doctorsList; it uses the outer addDoctorIdx to tell the add placeholder
     * apart from real doctors.
     */
    private class AppointmentDoctorsSpinnerAdapter extends ArrayAdapter<Doctor> {
        
        private int layoutId = R.layout.simple_doctor_line;
        
        public AppointmentDoctorsSpinnerAdapter(Context context, List<Doctor> doctors) {
            super(context, R.layout.simple_doctor_line, doctors);
        }
        
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new one otherwise.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(layoutId, null);
            }
            TextView text = (TextView)view.findViewById(R.id.simple_doctor_spinner_text);
            RoundedImageView imgView = (RoundedImageView)view.findViewById(R.id.simple_doctor_spinner_avatar);
            
            // first item is zero
            if (position == 0) {
                // The collapsed spinner shows a prompt for position 0, with no avatar and the text
                // centred at a fixed height scaled by screen density.
                text.setText(R.string.appointment_choose_doctor);
                int dp64 = (int)(56 * getResources().getDisplayMetrics().density);
                text.setHeight(dp64);
                text.setGravity(Gravity.CENTER);
                int dp8 = (int)(4 * getResources().getDisplayMetrics().density);
                text.setPadding(dp8, 0, dp8, 0);
                imgView.setVisibility(View.GONE);
            }
            else if (position == addDoctorIdx) {
                // The add placeholder is never shown collapsed, since choosing it opens the doctor
                // editor.
                text.setVisibility(View.INVISIBLE);
                imgView.setVisibility(View.INVISIBLE);
            }
            else {
                // other items are doctors
                Doctor doctor = getItem(position);
                text.setText(doctor.getName());
                DoctorUtils.loadImgInto(doctor, getContext(), imgView);
            }
            return view;
        }
        
        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {
            // Building a drop-down row counts as an edit, so opening the doctor list makes a later
            // back press ask for confirmation.
            isDataChanged = true;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(layoutId, null);
            }
            TextView text = (TextView)view.findViewById(R.id.simple_doctor_spinner_text);
            RoundedImageView imgView = (RoundedImageView)view.findViewById(R.id.simple_doctor_spinner_avatar);
            
            // first item is zero
            if (position == 0) {
                // In the open list, position 0 reads as none and the last row as add doctor, each
                // with its own avatar drawable.
                text.setText(R.string.appointment_spinner_none);
                Drawable d = UIHelper.getAvatarDrawable(getResources().getResourceName(R.drawable.ic_no_doctor), getContext());
                imgView.setImageDrawable(d);
            }
            else if (position == addDoctorIdx) {
                text.setText(R.string.add_doctor_title);
                Drawable d = UIHelper.getAvatarDrawable(getResources().getResourceName(R.drawable.ic_add_doctor), getContext());
                imgView.setImageDrawable(d);
            }
            else {
                // other items are doctors
                Doctor doctor = getItem(position);
                text.setText(doctor.getName());
                imgView.setVisibility(View.VISIBLE);
                DoctorUtils.loadImgInto(doctor, getContext(), imgView);
            }
            return view;
        }
    }
}
