/*
 * Stand-in for com.google.android.libraries.places:places 3.x (Places SDK; only 6.x is served, which lacks Place.Field.NAME/LAT_LNG and Place.getName()/getLatLng()): AutocompleteActivity,
 * the place picker. The Places web service is not reachable here, so the search is handed to the
 * platform's android.location.Geocoder: the typed text is looked up on a background thread, the
 * matches are listed, and a tapped match is returned with the fields that were asked for.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    private static final int MAX_RESULTS = 5;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Address> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView messageView;
    private List<String> fields;
    private int searchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                    new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first.")));
            finish();
            return;
        }
        fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        messageView = new TextView(this);
        messageView.setPadding(32, 16, 32, 16);
        ListView results = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        results.setAdapter(adapter);
        results.setOnItemClickListener((parent, view, position, id) -> returnPlace(addresses.get(position)));
        root.addView(query, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(results, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (!Geocoder.isPresent()) {
            messageView.setText("Place search is not available on this device.");
        }
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String text) {
        final int search = ++searchCount;
        if (text.isEmpty() || !Geocoder.isPresent()) {
            showResults(search, new ArrayList<>(), null);
            return;
        }
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        executor.execute(() -> {
            List<Address> found;
            String error = null;
            try {
                // The search goes to the platform geocoder and returns at most five matches,
                // instead of the Places autocomplete service. A failure only shows a message in
                // the list screen and ends no result.
                found = geocoder.getFromLocationName(text, MAX_RESULTS);
            } catch (Exception e) {
                found = null;
                error = "Place search failed: " + e.getMessage();
            }
            List<Address> result = found == null ? new ArrayList<>() : found;
            String message = error;
            mainHandler.post(() -> showResults(search, result, message));
        });
    }

    private void showResults(int search, List<Address> found, String message) {
        if (search != searchCount || isFinishing()) {
            return;
        }
        addresses.clear();
        adapter.clear();
        for (Address address : found) {
            if (address.hasLatitude() && address.hasLongitude()) {
                addresses.add(address);
                adapter.add(describe(address));
            }
        }
        messageView.setText(message != null ? message : "");
    }

    private static String describe(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        return address.getFeatureName() != null ? address.getFeatureName()
                : String.format(Locale.US, "%f,%f", address.getLatitude(), address.getLongitude());
    }

    private void returnPlace(Address address) {
        Intent data = new Intent();
        if (fields == null || fields.contains(Place.Field.ID.name())) {
            // The ID is the coordinates as text with six decimals, not a Places place ID. For
            // example, 10.5 and -3.25 give "10.500000,-3.250000", so it cannot be used with other
            // Places calls.
            data.putExtra(Autocomplete.EXTRA_PLACE_ID,
                    String.format(Locale.US, "%f,%f", address.getLatitude(), address.getLongitude()));
        }
        if (fields == null || fields.contains(Place.Field.NAME.name())) {
            // The name is the geocoder's first address line, else its feature name, else the
            // coordinates, not the name the Places service would give.
            data.putExtra(Autocomplete.EXTRA_PLACE_NAME, describe(address));
        }
        if (fields == null || fields.contains(Place.Field.LAT_LNG.name())) {
            data.putExtra(Autocomplete.EXTRA_PLACE_LAT_LNG, new double[]{address.getLatitude(), address.getLongitude()});
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }
}
