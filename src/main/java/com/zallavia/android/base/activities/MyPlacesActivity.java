/*
 * Lets the user set, edit and delete a home and a work address. Each is stored in preferences as a
 * place name plus a "lat,lng" string. The mode field records which place the Places autocomplete
 * result belongs to. It is set from the launch extra, which opens the picker immediately, or from
 * a row tap. A row with no address goes straight to the picker, while a filled row offers edit or
 * delete in a bottom sheet. Every successful pick or delete sends the server whether any place is
 * still saved, and a successful pick also finishes the activity and signals success.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.client.views.TextViewTwoLinesLayout;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.modules.reminder.ReminderSingleLiveEvent;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.domain.CommonLiveEvents;
import com.zallavia.common.model.DeepLinkResult;
import com.zallavia.common.ui.Screen;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ClientInputDto;

import java.util.Arrays;
import java.util.List;

public class MyPlacesActivity extends DefaultAppCompatActivity {

    public static final String EXTRA_ADDRESS_LOCATION = "extra_address_location";
    private static final String TAG = MyPlacesActivity.class.getSimpleName();

    /**
     * Mode values: -1 from a missing extra means no pending pick; all code that tests mode treats
     * any value other than VALUE_UNTIL_HOME as work.
     */
    public static final int VALUE_UNTIL_HOME = 999991;
    public static final int VALUE_UNTIL_WORK = 999992;
    private static final int PLACE_PICKER_REQUEST_CODE = 1;
    private int mode;

    private String mHomeAddress;
    private String mWorkAddress;

    private TextViewTwoLinesLayout mHomeLayout;
    private TextViewTwoLinesLayout mWorkLayout;
    private TextView mWarningTxv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_my_places);

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        getSupportActionBar().setTitle(R.string.settings_title_my_places);
        mode = getIntent().getIntExtra(EXTRA_ADDRESS_LOCATION,-1);

        mHomeLayout = findViewById(R.id.TextViewLayout_places_home);
        mWorkLayout = findViewById(R.id.TextViewLayout_places_work);
        mWarningTxv = findViewById(R.id.TextView_places_warning);

        mHomeAddress = Config.loadStringPref("PREF_KEY_MY_PLACES_HOME",this);
        mWorkAddress = Config.loadStringPref("PREF_KEY_MY_PLACES_WORK",this);

        setHomeLayout(mHomeAddress);
        setWorkLayout(mWorkAddress);

        // Example: launched with VALUE_UNTIL_WORK, the picker opens at once and the chosen place
        // is saved as the work address.
        if (mode != -1) {
            startPlacePicker();
        }
    }

    /**
     * Null or empty addresses show the tap-to-set hint instead of text.
     */
    private void setHomeLayout(String mHomeAddress) {
        if (TextUtils.isEmpty(mHomeAddress)) {
            mHomeLayout.setSecondaryText(getString(R.string.tap_to_set));
        } else {
            mHomeLayout.setSecondaryText(mHomeAddress);
        }
    }

    private void setWorkLayout(String mWorkAddress) {
        if (TextUtils.isEmpty(mWorkAddress)) {
            mWorkLayout.setSecondaryText(getString(R.string.tap_to_set));
        } else {
            mWorkLayout.setSecondaryText(mWorkAddress);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no item reaches the superclass; only home finishes the
        // activity.
        return true;
    }

    /**
     * Ids other than the two rows leave mode as it was. Example: tapping the work row with a saved
     * work address fails both tests and opens the bottom sheet.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.TextViewLayout_places_home:
                mode = VALUE_UNTIL_HOME;
                break;
            case R.id.TextViewLayout_places_work:
                mode = VALUE_UNTIL_WORK;
                break;
        }

        if ((mode == VALUE_UNTIL_HOME && TextUtils.isEmpty(mHomeAddress)) ||
           ((mode != VALUE_UNTIL_HOME) && (TextUtils.isEmpty(mWorkAddress)))){
            startPlacePicker();
        }else{
            showBottomSheetMenu();
        }

    }

    private void startPlacePicker() {

        // Places is initialised once per process with the app's key; later calls skip this step.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_api_key));

        }
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

        // The style is applied to this activity's theme before the picker intent is built.
        getTheme().applyStyle(R.style.PlacesPicker, true);

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
            .build(this);
        startActivityForResult(intent, PLACE_PICKER_REQUEST_CODE);
    }

    /**
     * Edit reopens the picker for the current mode; delete clears that place by passing nulls,
     * then reports the new saved state.
     */
    private void showBottomSheetMenu() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.my_places_bottom_sheet_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        view.findViewById(R.id.textViewLayout_edit).setOnClickListener(v -> {
            startPlacePicker();
            dialog.dismiss();
        });

        view.findViewById(R.id.textViewLayout_delete).setOnClickListener(v -> {
            if (mode == VALUE_UNTIL_HOME) {
                setHome(null, null);
            }else{
                setWork(null, null);
            }
            sendGeoSnoozeStatus();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void setWork(String workAddress, String latLng) {
        // The warning is computed before mWorkAddress is overwritten: it shows only when an
        // existing address is replaced by a different non-empty one, ignoring case. "Main St" to
        // "main st" hides it, and so does a delete (null).
        mWarningTxv.setVisibility(!TextUtils.isEmpty(mWorkAddress) &&
                !TextUtils.isEmpty(workAddress) &&
                !mWorkAddress.equalsIgnoreCase(workAddress) ? View.VISIBLE : View.GONE);
        mWorkAddress = workAddress;
        setWorkLayout(workAddress);
        // Name and coordinates are written as a pair, and both become null when the place is
        // deleted.
        Config.saveStringPref("PREF_KEY_MY_PLACES_WORK",workAddress,getBaseContext());
        Config.saveStringPref("PREF_KEY_MY_PLACES_WORK_LATLNG",latLng,getBaseContext());
    }

    private void setHome(String homeAddress, String latLng){
        // Same rule as setWork, applied to the home address.
        mWarningTxv.setVisibility(!TextUtils.isEmpty(mHomeAddress) &&
                !TextUtils.isEmpty(homeAddress) &&
                !mHomeAddress.equalsIgnoreCase(homeAddress) ? View.VISIBLE : View.GONE);
        mHomeAddress = homeAddress;
        setHomeLayout(homeAddress);
        Config.saveStringPref("PREF_KEY_MY_PLACES_HOME",homeAddress,getBaseContext());
        Config.saveStringPref("PREF_KEY_MY_PLACES_HOME_LATLNG",latLng,getBaseContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker (any result besides OK or RESULT_ERROR) changes nothing; super still
        // runs for every request code.
        if (requestCode == PLACE_PICKER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                if (place.getLatLng() != null && place.getLatLng() != null) {
                    Mlog.i(TAG, "Place: " + place.getName());

                    // Builds "latitude,longitude", for example "32.08,34.78", from the picked
                    // place's coordinates.
                    String latlng = place.getLatLng().latitude + "," + place.getLatLng().longitude;
                    if (mode == VALUE_UNTIL_HOME) {
                        setHome(place.getName(), latlng);
                    }else{
                        setWork(place.getName(), latlng);
                    }
                    // The status is sent after the preference write, so isAnyPlaceSaved sees the
                    // new place. The success events are posted after finish() is called.
                    sendGeoSnoozeStatus();
                    finish();
                    CommonLiveEvents.INSTANCE.getDeepLinkResultEvent().onNext(new DeepLinkResult.Success<>());
                    ReminderSingleLiveEvent.INSTANCE.getMyPlaceSet().setValue(Boolean.TRUE);

                } else {
                    Mlog.e(TAG, "Place: " + place.getName());
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                if (status.getStatusMessage() != null) {
                    // Errors without a status message are dropped without logging.
                    Mlog.e(TAG, status.getStatusMessage(), new Exception(status.getStatusMessage()), true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendGeoSnoozeStatus() {
        try {
            // Reads the saved preferences, so it must run after setHome or setWork has stored or
            // cleared the place.
            boolean isAnyPlaceSaved = Config.isAnyPlaceSaved(this);
            ClientInputDto dto = ClientInputDto.Companion.createForGeoSnoozeStatus(isAnyPlaceSaved);
            // The request is only enqueued, not awaited. A failure while building or enqueuing it
            // is logged and swallowed, so the address is still saved locally.
            ZallaviaResources.getInstance()
                             .userResource()
                             .sendClientInput(MyApplication.sInstance.getDefaultUser().getServerId(), dto)
                             .enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "Failed to update geoSnoozeStatus", e);
        }
    }


    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.REMINDER_MY_PLACES;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

}
