/*
 * Builds the send-report screen, where the user picks a recipient, confirms an email address,
 * picks a date range and chooses whether to add measurements, then hands everything to
 * ReportHelper. The recipient spinner lists "me", the user's doctors, "other" and an add-doctor
 * row. Picking the add-doctor row opens EditDoctorActivity, and its result reloads the list.
 * selectedSpinnerLine, fromDate and toDate are shared state: the spinner and date listeners change
 * them, refreshViews shows them, and onSaveInstanceState stores them for onCreate to restore.
 * Sending checks the email, asks for a name if the user has none, saves a changed email and then
 * builds the report.
 */
package com.zallavia.android.base.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.activities.doctors.EditDoctorActivity;
import com.zallavia.android.base.activities.report.ReportHelper;
import com.zallavia.android.base.client.fragments.AddMyNameFragment;
import com.zallavia.android.base.client.fragments.PermissionExplanationDialogFragment;
import com.zallavia.android.base.client.views.NothingSelectedSpinnerAdapter;
import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Sends PDF report
 */
public class SendReportActivity extends DefaultAppCompatActivity implements AdapterView.OnItemSelectedListener, AddMyNameFragment.OnNameInputListener, PermissionExplanationDialogFragment.DialogListener {

    /**
     * Filled by the injection call in onCreate. onNameInput uses it to save the user's new name.
     */
    @Inject
    UserDao userDao;

    public static final String APPOINTMENT = "appointment";
    public static final String MEASUREMENTS = "measurements";
    public static final String APPOINTMENT_REMINDER = "appointment reminder";
    public static final String DOCTOR = "doctor";
    public static final String CONFIRM_DOCTOR_INVITE = "confirm_doctor_invite";
    public static final String REPORT_FROM = "report_from";
    public static final String REPORT_TO = "report_to";
    public static final String INCLUDE_MEASUREMENTS = "include_measurements";
    /**
     * Has the same value as DOCTOR. It is both the intent extra for a doctor to preselect and the
     * bundle key for the saved spinner selection.
     */
    public static final String EXTRA_DOCTOR = "doctor";

    /**
     * Intent extra key. onBackPressed reads it, and addNewDoctor writes REPORT under it for
     * EditDoctorActivity.
     */
    public static final String SENT_FROM = "sentFrom";
    public static final String REPORT = "report";
    private static final String TAG = SendReportActivity.class.getSimpleName();
    /**
     * A result for this request code closes the screen whatever the result code is.
     */
    public static final int SEND_EMAIL_REQUEST_CODE = 0;
    /**
     * Request code for EditDoctorActivity, handled in onActivityResult.
     */
    private static final int LAUNCH_ADD_DOCTOR = 1;
    public static final String SENDER_NAME = "sender_name";

    private EditText recipientEmailText;
    private TextView fromText;
    private TextView toText;
    private CheckBox addMeasurementsCheckBox;

    /**
     * fromDate is kept at 00:00:00 of its day. toDate starts as the current moment and becomes
     * 23:59:59 of a day once the user picks a day.
     */
    private Calendar fromDate;
    private Calendar toDate;

    private User user;

    /**
     * These are assigned later in onCreate than the click listeners that use them, which works
     * because they are only read when a date field is tapped.
     */
    private DatePickerDialog.OnDateSetListener from_dateListener;
    private DatePickerDialog.OnDateSetListener to_dateListener;

    private DoctorsSpinnerAdapter doctorsAdapter;
    private Spinner doctorSpinner;
    /**
     * Stays null until a real row is picked. The placeholder at spinner position 0 never changes
     * it.
     */
    private DoctorSpinnerLine selectedSpinnerLine;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication)getApplication()).getAppComponent().inject(this);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.send_report_screen);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);

        getSupportActionBar().setTitle(R.string.send_report_title);

        // Must be set before loadDoctorsList, which queries this user's doctors.
        user = getApplicationContext().getCurrentUser();

        addMeasurementsCheckBox = (CheckBox) findViewById(R.id.add_measurements_to_report);

        doctorSpinner = (Spinner) findViewById(R.id.send_report_doctor_spinner);
        // Rows are ordered as "me", doctors sorted by Doctor.DoctorsComparator, "other", then
        // add-doctor.
        List<DoctorSpinnerLine> linesList = loadDoctorsList();
        doctorsAdapter = new DoctorsSpinnerAdapter(this, linesList);

        doctorSpinner.setOnItemSelectedListener(this);
        doctorSpinner.setPrompt(getString(R.string.appointment_select_recipient));
        // The wrapping adapter puts a placeholder row before doctorsAdapter's rows, so spinner
        // position = list index + 1.
        doctorSpinner.setAdapter(new NothingSelectedSpinnerAdapter(doctorsAdapter, R.layout.spinner_select_recipient_line, this));

        recipientEmailText = (EditText) findViewById(R.id.send_report_recipient_email);
        recipientEmailText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A doctor passed by the caller is preselected by matching its email.
        Doctor doctor = (Doctor)getIntent().getSerializableExtra(EXTRA_DOCTOR);
        if (doctor != null) {
            setSpinnerIndexByDoctor(linesList, doctor);
        }

        // Recovering the instance state
        if (savedInstanceState != null) {
            // A restored selection replaces any preselection from the intent.
            selectedSpinnerLine = (DoctorSpinnerLine)savedInstanceState.getSerializable(EXTRA_DOCTOR);
            setEmailTextFromSelection();

            fromDate = (Calendar) savedInstanceState.getSerializable("fromDate");
            toDate = (Calendar) savedInstanceState.getSerializable("toDate");
        } else {
            // setting default from date to "month ago"
            fromDate = Calendar.getInstance();
            // The default range starts at midnight 30 days before today. For example, on 31 March
            // this gives 1 March 00:00:00. Milliseconds are not reset.
            fromDate.set(Calendar.SECOND, 0);
            fromDate.set(Calendar.MINUTE, 0);
            fromDate.set(Calendar.HOUR_OF_DAY, 0);
            fromDate.add(Calendar.DAY_OF_MONTH, -30);
            toDate = Calendar.getInstance();
        }

        fromText = (TextView) findViewById(R.id.send_report_doctor_from_date);
        fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(from_dateListener, fromDate);
            }
        });

        toText = (TextView) findViewById(R.id.send_report_doctor_to_date);
        toText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(to_dateListener, toDate);
            }
        });

        from_dateListener = new DatePickerDialog.OnDateSetListener() {

            // when dialog box is closed, below method will be called.
            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // The chosen day is compared at midnight. Today passes because its midnight is
                // already past, and any later day is rejected with a toast.
                Calendar futureCheckDate = Calendar.getInstance();
                futureCheckDate.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
                if (futureCheckDate.before(Calendar.getInstance())) {
                    fromDate.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
                    // A start after the current end pushes the end to 23:59:59 of the new start
                    // day, so the range is never reversed.
                    if (fromDate.after(toDate)) {
                        toDate.set(selectedYear, selectedMonth, selectedDay, 23, 59, 59);
                        Toast.makeText(getApplicationContext(), R.string.send_report_toast_end_before_start, Toast.LENGTH_LONG).show();
                    }
                    refreshViews();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.send_report_toast_date_in_future, Toast.LENGTH_LONG).show();
                }
            }

        };

        to_dateListener = new DatePickerDialog.OnDateSetListener() {

            // when dialog box is closed, below method will be called.
            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // The end day must also be in the past at midnight and strictly after fromDate. If
                // it passes, toDate becomes the last second of that day.
                Calendar newDate = Calendar.getInstance();
                newDate.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
                if (newDate.before(Calendar.getInstance())) {
                    if (newDate.after(fromDate)) {
                        toDate.set(selectedYear, selectedMonth, selectedDay, 23, 59, 59);
                        refreshViews();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.send_report_toast_end_before_start, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.send_report_toast_date_in_future, Toast.LENGTH_LONG).show();
                }
            }

        };

        // Fills the email box from the selection, or clears it when the selection has no email.
        if (selectedSpinnerLine != null && !TextUtils.isEmpty(selectedSpinnerLine.getEmail())) {
            recipientEmailText.setText(selectedSpinnerLine.getEmail());
        } else {
            recipientEmailText.setText(null);
        }

        View warningView = findViewById(R.id.permissions_warning_layout);

        // Shown only on Android 6.0 (API 23) and above, where permissions are granted at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }

        // Shows the initial dates.
        refreshViews();
    }

    /**
     * Only ever overwrites the email box. It never clears it, so text the user typed stays when
     * the selected row has no email.
     */
    private void setEmailTextFromSelection() {
        if (selectedSpinnerLine != null && !TextUtils.isEmpty(selectedSpinnerLine.getEmail())) {
            recipientEmailText.setText(selectedSpinnerLine.getEmail());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send_report_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both cases still fall through to the superclass handler.
        switch (id) {
            case R.id.send:
                onSendReportClicked();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog opens on the day already held in cal. The listener decides whether the picked day
     * is kept.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener dateListener, Calendar cal) {
        DatePickerDialog dDialog = new DatePickerDialog(SendReportActivity.this, dateListener, cal
                .get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH)
                );

        dDialog.show();
    }

    /**
     * Dates are shown relative to the current moment. Re-applying the selected row's email here
     * overwrites anything typed while a row with an email is selected.
     */
    private void refreshViews() {
        fromText.setText(DateHelper.INSTANCE.getRelativeDateFormat(this, fromDate.getTime(), false, false, new Date()));
        toText.setText(DateHelper.INSTANCE.getRelativeDateFormat(this, toDate.getTime(), false, false, new Date()));

        setEmailTextFromSelection();
    }

    /**
     * If the user has no name, the name dialog is shown instead of sending. onNameInput calls this
     * method again once a name is saved.
     */
    private void onSendReportClicked() {
        UIHelper.hideKeyboard(this);
        String recipient = recipientEmailText.getText().toString().trim();
        if (validateRecipientEmail(recipient)) {
            if (TextUtils.isEmpty(user.getName())) {
                AddMyNameFragment nameDialog = AddMyNameFragment.newInstance(false);
                nameDialog.show(getFragmentManager(), AddMyNameFragment.class.getSimpleName());
            } else {
                updateMyEmailIfNeeded(recipient);
                updateDoctorEmailIfNeeded(recipient);

                generateReport(user.getName());
            }
        }
    }

    /**
     * An empty or badly formed address marks the email field with an error and returns false.
     */
    private boolean validateRecipientEmail(String email) {
        boolean res = false;
        if (!TextUtils.isEmpty(email) && StringHelper.validateEmail(email)) {
            res = true;
        } else {
            recipientEmailText.setError(getString(R.string.err_invalid_email));
        }
        return res;
    }

    /**
     * if currently selected recipient is user and recipient email is not empty - saving it
     */
    private void updateMyEmailIfNeeded(String email) {
        // Only the "me" row saves the address, so the next visit offers it again through
        // loadDoctorsList.
        if (selectedSpinnerLine != null && selectedSpinnerLine.lineType == DoctorSpinnerLine.TYPE_ME && !TextUtils.isEmpty(email)) {
            Config.saveStringPref("PREF_KEY_MY_REPORT_EMAIL", email, this);
        }
    }

    /**
     * if currently selected recipient is a Doctor and recipient email changed - saving it
     */
    private void updateDoctorEmailIfNeeded(String recipient) {
        DoctorSpinnerLine item = (DoctorSpinnerLine) doctorSpinner.getSelectedItem();
        if (item != null && item.lineType == DoctorSpinnerLine.TYPE_DOCTOR) {
            if (!recipient.equalsIgnoreCase(item.getEmail())) {
                Doctor doctor = item.getDoctor();
                doctor.setEmail(recipient);

                Intent intent = new Intent(this, AlarmService.class);
                intent.setAction("update_doctor");
                intent.putExtra(EXTRA_DOCTOR, item.getDoctor());
                AlarmService.enqueueWork(this, intent);
            }
        }
    }

    /**
     * Only a doctor row passes a Doctor to the helper. "Me" and "other" pass null, and the email
     * box text is the recipient in every case.
     */
    private void generateReport(String senderName) {
        showProgress();
        Doctor selected = null;

        String recipient = recipientEmailText.getText().toString().trim();
        if (selectedSpinnerLine != null && selectedSpinnerLine.lineType == DoctorSpinnerLine.TYPE_DOCTOR) {
            selected = selectedSpinnerLine.getDoctor();
            // The doctor sent with the report carries the address actually typed.
            selected.setEmail(recipient);
        }

        ReportHelper helper = new ReportHelper();
        // Note the argument order: toDate comes before fromDate.
        helper.generateEmailPdfReportIntent(this, recipient, selected, toDate, fromDate, senderName, addMeasurementsCheckBox.isChecked(), getCurrentUser());
    }

    @Override
    protected void showProgress() {
        // The dialog is indeterminate and cannot be cancelled by the user.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.message_pleasewait_send_report), true, false);
    }

    @Override
    public boolean hideProgress() {
        // Returns true only when a dialog was showing and has now been dismissed.
        boolean res = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            res = true;
        }

        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SEND_EMAIL_REQUEST_CODE) {
            finish();
        } else if (requestCode == LAUNCH_ADD_DOCTOR) {
            // On success the list is rebuilt, so the new doctor appears in its sorted place, and
            // then selected by its email. On cancel the spinner goes back to the placeholder;
            // otherwise it would be left on the add-doctor row.
            if (resultCode == Activity.RESULT_OK) {
                UIHelper.hideKeyboard(this);
                List<DoctorSpinnerLine> list = loadDoctorsList();

                doctorsAdapter.clear();
                doctorsAdapter.addAll(list);
                doctorsAdapter.notifyDataSetChanged();

                Doctor newDoc = (Doctor) intent.getSerializableExtra(EXTRA_DOCTOR);
                // Requires the result intent to carry the new doctor, because
                // setSpinnerIndexByDoctor reads its email.
                setSpinnerIndexByDoctor(list, newDoc);
            } else {
                doctorSpinner.setSelection(0);
                recipientEmailText.setText(null);
                selectedSpinnerLine = null;
            }

            refreshViews();
        }
    }

    /**
     * Matching is done by exact, case-sensitive email on doctor lines, and the first match wins. A
     * doctor line with a null email is skipped.
     */
    private void setSpinnerIndexByDoctor(List<DoctorSpinnerLine> linesList, Doctor newDoc) {
        // newDoc must not be null, since its email is read for each doctor row.
        for (DoctorSpinnerLine line : linesList) {
            if (line.lineType == DoctorSpinnerLine.TYPE_DOCTOR && line.getEmail() != null && line.getEmail().equals(newDoc.getEmail())) {
                // DoctorSpinnerLine does not override equals, so indexOf finds this same object
                // and returns its list position.
                int index = linesList.indexOf(line);
                selectedSpinnerLine = line;
                // the spinner shows a "nothing selected" line before the list items
                doctorSpinner.setSelection(index + 1);
                setEmailTextFromSelection();
                break;
            }
        }
    }

    private List<DoctorSpinnerLine> loadDoctorsList() {
        List<DoctorSpinnerLine> res = new ArrayList<>();

        // Doctors come from the application-wide component and are sorted before the rows are
        // built.
        List<Doctor> doctors = MyApplication.sInstance.getAppComponent().getDoctorDao().getAllUserDoctors(user);
        Collections.sort(doctors, new Doctor.DoctorsComparator());

        //"me" line
        User defaultUser = getDefaultUser();
        // The "me" row wraps an empty Doctor that only holds the user's avatar image name and
        // report email.
        DoctorSpinnerLine meLine = new DoctorSpinnerLine(new Doctor(), DoctorSpinnerLine.TYPE_ME);
        meLine.getDoctor().setImageName(defaultUser.getImageName());

        // The saved report email takes priority. If none is saved yet, a non-guest user's account
        // email is used and saved. A guest gets no email.
        String email = Config.loadStringPref("PREF_KEY_MY_REPORT_EMAIL", this);
        if (email == null) {
            if (!AuthHelper.isGuestUser(defaultUser)) {
                meLine.getDoctor().setEmail(defaultUser.getEmail());
                Config.saveStringPref("PREF_KEY_MY_REPORT_EMAIL", defaultUser.getEmail(), this);
            }
        } else {
            meLine.getDoctor().setEmail(email);

        }

        res.add(meLine);

        //list of doctors
        for (Doctor doctor : doctors) {
            res.add(new DoctorSpinnerLine(doctor, DoctorSpinnerLine.TYPE_DOCTOR));
        }

        // The "other" and add-doctor rows wrap empty Doctors, so they carry no email.
        res.add(new DoctorSpinnerLine(new Doctor(), DoctorSpinnerLine.TYPE_OTHER));

        res.add(new DoctorSpinnerLine(new Doctor(), DoctorSpinnerLine.TYPE_ADD_DOCTOR));

        return res;
    }

    /**
     * Serializable so the selected row can go into the instance-state bundle, together with the
     * Doctor it holds. lineType picks how the row is drawn and what selecting it does.
     */
    private static class DoctorSpinnerLine implements Serializable {
        public static final int TYPE_ME = 0;
        public static final int TYPE_OTHER = 1;
        public static final int TYPE_DOCTOR = 2;
        public static final int TYPE_ADD_DOCTOR = 3;

        private Doctor doc;
        private int lineType;

        public DoctorSpinnerLine(Doctor doc, int lineType) {
            this.doc = doc;
            this.lineType = lineType;
        }

        public Doctor getDoctor() {
            return doc;
        }

        /**
         * Returns null rather than failing when no Doctor is attached.
         */
        public String getEmail() {
            String res = null;
            if (doc != null) {
                res = doc.getEmail();
            }

            return res;
        }
    }

    /**
     * getView draws the closed spinner and getDropDownView draws the open list. They differ only
     * in text: "other" shows a literal "Other" when closed, and the add-doctor row shows the
     * select-recipient prompt when closed but the add-doctor title in the list.
     */
    private class DoctorsSpinnerAdapter extends ArrayAdapter<DoctorSpinnerLine> {
        private int layoutId = R.layout.send_report_line;

        public DoctorsSpinnerAdapter(Context context, List<DoctorSpinnerLine> items) {
            super(context, R.layout.send_report_line, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused, and only its text and avatar are replaced.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(layoutId, null);
            }

            TextView textView = (TextView) row.findViewById(R.id.simple_person_spinner_text);
            RoundedImageView avatarImage = (RoundedImageView) row.findViewById(R.id.simple_person_spinner_avatar);

            DoctorSpinnerLine spinnerLine = getItem(position);

            switch (spinnerLine.lineType) {
                case DoctorSpinnerLine.TYPE_ME:
                    textView.setText(R.string.label_me);
                    avatarImage.setImageDrawable(UIHelper.getAvatar(getDefaultUser(), getContext()));
                    break;
                case DoctorSpinnerLine.TYPE_OTHER:
                    textView.setText("Other");

                    // The drawable's resource name, not its id, is what UIHelper.getAvatarDrawable
                    // receives.
                    String resourceId = getResources().getResourceName(R.drawable.default_avatar);
                    Drawable roundedImageDrawable = UIHelper.getAvatarDrawable(resourceId, getContext());
                    avatarImage.setImageDrawable(roundedImageDrawable);

                    break;
                case DoctorSpinnerLine.TYPE_DOCTOR:
                    Doctor doctor = spinnerLine.getDoctor();

                    textView.setText(doctor.getName());

                    // The doctor's avatar is loaded by DoctorUtils.
                    DoctorUtils.loadImgInto(doctor, getContext(), avatarImage);
                    break;
                case DoctorSpinnerLine.TYPE_ADD_DOCTOR:
                    textView.setText(R.string.appointment_select_recipient);
                    String addDoctorIconResourceId = getResources().getResourceName(R.drawable.ic_add_doctor);
                    Drawable addDoctorIcon = UIHelper.getAvatarDrawable(addDoctorIconResourceId, getContext());
                    avatarImage.setImageDrawable(addDoctorIcon);

                    break;
            }

            return row;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled in the same way as in getView.
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(layoutId, null);
            }

            TextView textView = (TextView) row.findViewById(R.id.simple_person_spinner_text);
            RoundedImageView avatarImage = (RoundedImageView) row.findViewById(R.id.simple_person_spinner_avatar);

            DoctorSpinnerLine spinnerLine = getItem(position);

            switch (spinnerLine.lineType) {
                case DoctorSpinnerLine.TYPE_ME:
                    textView.setText(R.string.label_me);
                    avatarImage.setImageDrawable(UIHelper.getAvatar(getDefaultUser(), getContext()));
                    break;
                case DoctorSpinnerLine.TYPE_OTHER:
                    textView.setText(R.string.label_dose_other);

                    // As in getView, the resource name is passed rather than the id.
                    String resourceId = getResources().getResourceName(R.drawable.default_avatar);
                    Drawable roundedImageDrawable = UIHelper.getAvatarDrawable(resourceId, getContext());
                    avatarImage.setImageDrawable(roundedImageDrawable);

                    break;
                case DoctorSpinnerLine.TYPE_DOCTOR:
                    Doctor doctor = spinnerLine.getDoctor();

                    textView.setText(doctor.getName());

                    DoctorUtils.loadImgInto(doctor, getContext(), avatarImage);
                    break;
                case DoctorSpinnerLine.TYPE_ADD_DOCTOR:
                    textView.setText(R.string.add_doctor_title);
                    String addDoctorIconResourceId = getResources().getResourceName(R.drawable.ic_add_doctor);
                    Drawable addDoctorIcon = UIHelper.getAvatarDrawable(addDoctorIconResourceId, getContext());
                    avatarImage.setImageDrawable(addDoctorIcon);

                    break;
            }

            return row;
        }
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SEND_REPORT;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {//the "nothing selected" placeholder line
            return;
        }

        // The position is read from the spinner's own adapter, which includes the placeholder
        // offset.
        selectedSpinnerLine = (DoctorSpinnerLine) doctorSpinner.getAdapter().getItem(position);
        setEmailTextFromSelection();
        recipientEmailText.setError(null);

        // "Me" re-shows its stored email, "other" clears the box for typing, and a doctor row sets
        // its email, which may be null. The add-doctor row opens EditDoctorActivity.
        switch (selectedSpinnerLine.lineType) {
            case DoctorSpinnerLine.TYPE_ME:
                refreshViews();
                break;
            case DoctorSpinnerLine.TYPE_OTHER:
                recipientEmailText.setText(null);
                break;
            case DoctorSpinnerLine.TYPE_DOCTOR:
                recipientEmailText.setText(selectedSpinnerLine.getEmail());
                refreshViews();
                break;
            case DoctorSpinnerLine.TYPE_ADD_DOCTOR:
                addNewDoctor();
                break;
        }

    }

    /**
     * Marks the launch as coming from the report screen. The result comes back under
     * LAUNCH_ADD_DOCTOR.
     */
    private void addNewDoctor() {
        Intent intent = new Intent(this, EditDoctorActivity.class);
        intent.putExtra(SENT_FROM, REPORT);
        startActivityForResult(intent, LAUNCH_ADD_DOCTOR);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    //=====================================================//
    //        name dialog                                  //
    //=====================================================//

    @Override
    public void onNameInput(String newFirstName, String newLastName) {
        // Both names are required. If either is empty, nothing is saved and no send is retried.
        if (!TextUtils.isEmpty(newFirstName) && !TextUtils.isEmpty(newLastName)) {
            user.setFirstName(newFirstName);
            user.setLastName(newLastName);
            try {
                // The name is saved to the database and to the application's current user, then
                // queued to AlarmService as "update_my_user". A failure is only logged.
                userDao.updateUser(user);
                getApplicationContext().updateUser(user);

                Intent intent = new Intent(this, AlarmService.class);
                intent.putExtra("handledUser", user);
                intent.setAction("update_my_user");
                AlarmService.enqueueWork(this, intent);
            } catch (Exception e) {
                Mlog.e("adduser", "onNameInput", e);
            }

            // Retries sending, which checks user.getName() again.
            onSendReportClicked();
        }
    }

    @Override
    public void onNameInputCancelled() {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // These keys match the ones read back in onCreate.
        savedInstanceState.putSerializable("fromDate", fromDate);
        savedInstanceState.putSerializable("toDate", toDate);
        savedInstanceState.putSerializable(EXTRA_DOCTOR, selectedSpinnerLine);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a doctor-invite confirmation, back opens MainActivity
        // and closes this screen instead of returning to the previous one.
        boolean isFromDoctorConfirm = CONFIRM_DOCTOR_INVITE.equals(getIntent().getStringExtra(SENT_FROM));

        if (isFromDoctorConfirm) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
