/*
 * Shows one stored appointment, looked up by the id passed in EXTRA_APPOINTMENT_ID, and lets the
 * user open its doctor, open its location as a map search, start a status report, edit it or
 * delete it. onCreate loads the appointment from the DAO, then setViewsData fills each row and
 * hides the rows whose data is missing. When a child activity returns, onActivityResult reloads
 * the record by id and fills the views again. Delete asks for confirmation first, then removes the
 * phone calendar event and calls the network delete, finishing the screen on success. The
 * appointment field is the shared state the click handlers read.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.activities.appointments.edit.CreateOrUpdateAppointmentNetworkCaller;
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity;
import com.zallavia.android.base.activities.doctors.DoctorDetailsActivity;
import com.zallavia.android.base.client.fragments.ConfirmationDeleteDialogFragment;
import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.client.views.TextViewLayout;
import com.zallavia.android.base.eventbus.AppointmentUpdatedEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.PhoneCalendarManager;
import com.zallavia.android.base.routes.RoomModalRoute;
import com.zallavia.android.base.utils.AppointmentUtils;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.router.Route;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.AppointmentDao;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.Doctor;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import javax.inject.Inject;

import kotlin.Unit;

public class AppointmentDetailsActivity extends DefaultAppCompatActivity
        implements ConfirmationDeleteDialogFragment.OnFragmentInteractionListener {

    private static final String TAG = "AppointmentDetailsInfoActivity";

    /**
     * Intent extra key holding the appointment id; callers must put a non-empty id that exists in
     * the DAO here, or the screen finishes as soon as it opens.
     */
    public static final String EXTRA_APPOINTMENT_ID = "EXTRA_APPOINTMENT_ID";

    /**
     * Filled by injection during onCreate; here it is used only to remove the appointment's event
     * from the phone calendar once a delete is confirmed.
     */
    @Inject
    public PhoneCalendarManager phoneCalendarManager;

    /**
     * Set by getAppointment and replaced in onActivityResult, so the handlers act on the copy last
     * read from the DAO.
     */
    private Appointment appointment;
    private TextViewLayout dateLayout;
    private TextViewLayout reminderLayout;
    private TextViewLayout notesLayout;
    private TextView doctor;
    private RoundedImageView doctorImage;
    private LinearLayout doctorLayout;

    private Button sendReportButton;
    private TextViewLayout locationLayout;
    /**
     * Holds the delete subscription so onDestroy can dispose it, which drops a result that arrives
     * after the screen is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Fetched from the application component on each call rather than held in a field.
     */
    private AppointmentDao getAppointmentDao() {
        return MyApplication.sInstance.getAppComponent().getAppointmentDao();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.APPOINTMENT_DETAILS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before anything reads phoneCalendarManager.
        MyApplication.sInstance.getAppComponent().inject(this);
        StyleHelper.applyAppTheme(this);

        setContentView(R.layout.appointment_details);

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        // getAppointment has already called finish() when the id or the record is missing;
        // returning here keeps the view lookups and listeners from touching a null appointment.
        if (getAppointment() == null) {
            return;
        }

        dateLayout = findViewById(R.id.linearLayoutDateTime);
        reminderLayout = findViewById(R.id.linearLayoutReminder);
        locationLayout = findViewById(R.id.linearLayoutLocation);
        notesLayout = findViewById(R.id.linearLayoutNotes);
        doctor = findViewById(R.id.textViewDoctor);
        doctorLayout = findViewById(R.id.linearLayoutDoctor);
        doctorImage = findViewById(R.id.imageViewDoctor);
        setViewsData();


        // The row is hidden when there is no doctor, and the null check guards the click as well.
        // Request code 1 brings control back to onActivityResult, which reloads the appointment.
        doctorLayout.setOnClickListener(view -> {
            if (appointment.getDoctor() != null) {
                Intent intent = new Intent(getApplicationContext(), DoctorDetailsActivity.class);
                intent.putExtra("existDoctor", appointment.getDoctor());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
            }
        });


        // The check reads the stored location while the query uses the row's displayed text; both
        // hold the same value because setViewsData writes a non-empty location into the row.
        locationLayout.setOnClickListener(v -> {
            String locationText = locationLayout.getText().toString();
            if (!TextUtils.isEmpty(appointment.getLocation())) {
                OpenLocationOnMap(locationText);
            }
        });

        sendReportButton = findViewById(R.id.buttonSendStatusReport);
        sendReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AloomaWrapper.trackUserEvent(
                        "open send report screen",
                        "appointment screen"
                );
                AnalyticsHelper.sendGA(
                        "App usage",
                        "Status report",
                        "open report (from appointment)"
                );
                // The doctor may be null when the appointment has none; it is put into the intent
                // either way.
                Doctor doctor = appointment.getDoctor();
                Intent intent = new Intent(getApplicationContext(), SendReportActivity.class);
                intent.putExtra("doctor", doctor);
                intent.putExtra("sentFrom", "appointment");
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the id from the intent and loads the record from the DAO, storing it in the
     * appointment field as a side effect. On an empty id or an unknown record it logs an error and
     * calls finish(); the null return tells onCreate to stop setting up views.
     */
    @Nullable
    private Appointment getAppointment() {
        String appointmentId = getIntent().getStringExtra(EXTRA_APPOINTMENT_ID);
        if (TextUtils.isEmpty(appointmentId)) {
            Mlog.e(TAG,
                    "appointment id is empty",
                    new Throwable("appointment id is empty"),
                    true);
            finish();
            return null;
        }

        Appointment appointment = getAppointmentDao().getAppointmentById(appointmentId);
        // Assigned before the null check, so the field becomes null when the id matches no record.
        this.appointment = appointment;
        if (appointment == null) {
            Mlog.e(TAG,
                    "appointment is null",
                    new Throwable("appointment is null"),
                    true);
            finish();
            return null;
        }

        return appointment;
    }

    /**
     * Needs the view fields bound in onCreate. Each optional row follows one rule: with data it
     * shows the value and is made visible; without data it gets placeholder text and is set to
     * GONE, so the placeholder is stored but not seen. For example an appointment with notes but
     * no location shows the notes row and hides the location row.
     */
    private void setViewsData() {

        // Cleared first so that a reload after an edit that emptied the title does not keep the
        // old title.
        getSupportActionBar().setTitle("");
        if (!TextUtils.isEmpty(appointment.getTitle()))
            getSupportActionBar().setTitle(appointment.getTitle());

        if (appointment.getDoctor() != null) {
            doctor.setText(appointment.getDoctor().getName().toString());
            DoctorUtils.loadImgInto(appointment.getDoctor(), this, doctorImage);
            doctorLayout.setVisibility(View.VISIBLE);

        } else {
            doctor.setText(getString(R.string.appointment_spinner_none));
            doctorImage.setImageResource(R.drawable.ic_doctor);
            doctorLayout.setVisibility(View.GONE);
        }
        // Formatted relative to the current time, which is read fresh on each call.
        dateLayout.setText(DateHelper.INSTANCE.getRelativeDateTimeFormat(
                this,
                appointment.getDate(),
                Calendar.getInstance()));

        if (appointment.getReminder() != null) {
            reminderLayout.setText(AppointmentUtils.formatReminderToString(appointment, this));
            reminderLayout.setVisibility(View.VISIBLE);
        } else {
            // Falls back to the first reminder option as hidden placeholder text.
            String[] reminder_options_array = getResources().getStringArray(R.array.reminder_options_array);
            reminderLayout.setText(reminder_options_array[0]);
            reminderLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(appointment.getLocation())) {
            locationLayout.setText(appointment.getLocation());
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setText(getString(R.string.no_location));
            locationLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(appointment.getNotes())) {
            notesLayout.setText(appointment.getNotes());
            notesLayout.setVisibility(View.VISIBLE);
        } else {
            notesLayout.setText(getString(R.string.no_notes));
            notesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.appointments_details_info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The whole appointment goes to the editor; request code 1 makes onActivityResult
            // reload the record from the DAO when the editor returns.
            case R.id.edit: {
                Intent intent = new Intent(this, EditAppointmentActivity.class);
                intent.putExtra("appointment", appointment);
                startActivityForResult(intent, 1);
                break;
            }
            // Only records the event and opens the confirmation dialog; the removal itself happens
            // in onConfirmDeleteClicked.
            case R.id.delete:
                AnalyticsHelper.sendGA(
                        "App usage",
                        "Appointment",
                        "delete"
                );
                onDeleteClicked();
                break;
            case android.R.id.home: {
                super.onBackPressed();
                break;
            }
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, so cancelling the editor also triggers a reload.
        // It looks up the current appointment's id, so the field must already be non-null.
        appointment = getAppointmentDao().getAppointmentById(appointment.getId());
        setViewsData();
    }

    /**
     * Passes null as the first argument and the confirmation message as the second; the answer
     * comes back through the OnFragmentInteractionListener methods below.
     */
    private void onDeleteClicked() {
        ConfirmationDeleteDialogFragment.newInstance(
                null, getString(R.string.msg_delete_appointment_sure)

        ).show(getFragmentManager(), "confirm_delete");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reloads from the DAO by the intent's id and does not read this saved value
        // back.
        outState.putSerializable("appointment", appointment);
        super.onSaveInstanceState(outState);
    }

    /**
     * On success it returns RESULT_OK with the current appointment and closes; on failure it shows
     * a retry toast and stays open. The progress view is hidden in both cases.
     */
    @Subscribe
    public void onAppointmentUpdated(AppointmentUpdatedEvent e) {
        Mlog.v(TAG, "got AppointmentUpdatedEvent");
        hideProgress();
        if (e.successs) {
            Intent data = new Intent();
            data.putExtra("appointment", appointment);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.message_pleasetryagain, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the text on spaces, URI-encodes each word and appends it followed by '+', then hands
     * the URL to any app that handles ACTION_VIEW. For example "Main St 5" gives the query
     * q=Main+St+5+.
     */
    private void OpenLocationOnMap(String locationText) {
        String[] arrayString = locationText.split(" ");
        String query = "http://maps.google.com/maps?q=";
        for (int i = 0; i < arrayString.length; i++) {
            if (i == arrayString.length)
                query += arrayString[i];
            else
                query += Uri.encode(arrayString[i]) + "+";
        }
        // Each word is encoded, and the built text is used as it is, not as a format.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
        startActivity(intent);
    }

    /**
     * Nothing to undo on cancel, since no delete work starts before confirmation.
     */
    @Override
    public void onConfirmCancelClicked() {

    }

    /**
     * The local calendar event is removed before the server call starts, so it is gone whatever
     * the server answers. The server delete runs on an IO thread with results on the main thread;
     * doAfterTerminate hides the progress after both success and error. On success the current
     * route is marked and the screen finishes; on error it is only logged and the screen stays
     * open.
     */
    @Override
    public void onConfirmDeleteClicked() {
        showProgress();

        // delete locally from phone's calendar
        phoneCalendarManager.deleteAppointment(appointment.getPhoneCalendarEventId());

        // delete from server
        disposables.add(
                new CreateOrUpdateAppointmentNetworkCaller.Impl(MyApplication.sInstance)
                        .deleteAppointment(appointment)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(this::hideProgress)
                        .subscribe(unit -> {
                                    updateRouterOnSuccess();
                                    finish();
                                },
                                throwable -> {
                                    Mlog.e(TAG, "delete appointment error", throwable);
                                }
                        )
        );

    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposing before super ends a pending delete, so its callbacks cannot call finish() or
        // mark the route after destruction.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Marks success only when the current route is a RoomModalRoute; any other route, or none, is
     * left unchanged.
     */
    private void updateRouterOnSuccess() {
        Route route = RouteNavigator.getRoute();
        if (route != null && route instanceof RoomModalRoute) {
            ((RoomModalRoute) route).setSuccess(true);
        }
    }
}
