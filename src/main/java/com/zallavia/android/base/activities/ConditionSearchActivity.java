/*
 * Lets the user search a fixed list of conditions and returns the chosen one to the caller.
 * onCreate loads key and value pairs from ConditionManager's JSON into mConditionList once. Each
 * text change then filters that list by case-insensitive substring, sorts the hits by where the
 * match starts, and hands them to the adapter with the typed text. Tapping a result returns
 * RESULT_OK with its key and value and closes the screen.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.client.adapters.ConditionRecyclerViewAdapter;
import com.zallavia.android.base.helpers.ConditionManager;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ConditionSearchActivity extends DefaultAppCompatActivity implements ConditionRecyclerViewAdapter.RecyclerViewListener, TextWatcher {

    private static final String TAG = ConditionSearchActivity.class.getSimpleName();
    private ConditionRecyclerViewAdapter mAdapter;
    private ArrayList<Condition> mConditionList = new ArrayList<>();
    private EditText mSearchEditText;
    /**
     * Cleared on the first text change, so the typing-started event is sent once per screen
     * instance.
     */
    private boolean mIsFirstTimeTyping = true;
    /**
     * Read from the "mode" extra; it only chooses the label sent with the search events.
     */
    private boolean mIsEditMode;
    /**
     * Set in onCreateOptionsMenu; the text and clear handlers call it without a null check.
     */
    private MenuItem mClearIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_condition_serach);
        setMaterialTransitions();
        // getExtras() must return a bundle, so callers have to start this screen with extras; a
        // missing "mode" key reads as false, the add label.
        mIsEditMode = getIntent().getExtras().getBoolean("mode");
        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        RecyclerView mainList = findViewById(R.id.condition_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mainList.setLayoutManager(layoutManager);
        // Loaded once, before the adapter exists; a parse failure finishes the screen.
        parseConditionListJson();
        mSearchEditText = findViewById(R.id.search_edit_text);
        mAdapter = new ConditionRecyclerViewAdapter(this);
        mainList.setAdapter(mAdapter);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSearchEditText.addTextChangedListener(this);
    }

    /**
     * Each JSON key becomes a condition key and its string value the display text, in the
     * JSONObject's key order. Any exception is logged, sent to Crashlytics and ends the screen,
     * keeping the entries added before it.
     */
    private void parseConditionListJson() {
        try {
            JSONObject jsonConditions = new ConditionManager(getResources()).getConditionJsonV2();
            for (Iterator<String> iter = jsonConditions.keys(); iter.hasNext(); ) {

                String key = iter.next();
                String value = jsonConditions.getString(key);
                mConditionList.add(new Condition(key, value));

            }
        } catch (Exception e) {
            Mlog.e(TAG, e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        mClearIcon = menu.findItem(R.id.action_clear);
        return true;
    }

    /**
     * Empty text gives an empty list and hides the clear icon. Otherwise the lowered text is
     * searched in each lowercase value and matches are sorted by position, so prefix matches come
     * first. For example "art" matches "Arthritis" at 0 and "Heart disease" at 2, so Arthritis is
     * listed first. Collections.sort is stable, so equal positions keep the JSON order.
     */
    private List<FilteredCondition> getFilteredList(String newText) {
        List<FilteredCondition> filteredList = new ArrayList<>();
        if (TextUtils.isEmpty(newText)) {
            mClearIcon.setVisible(false);
            return filteredList;
        }
        newText = newText.toLowerCase();
        for (Condition condition : mConditionList) {
            // The lowercase copy is made once per condition in its constructor, so each keystroke
            // only lowers the query.
            int startIndexOfInputText = condition.lowerCasedValue.indexOf(newText);
            if (startIndexOfInputText != -1) {
                filteredList.add(new FilteredCondition(condition.key, condition.value, startIndexOfInputText));
            }
        }
        Collections.sort(filteredList, new Comparator<FilteredCondition>() {
            @Override
            public int compare(FilteredCondition filteredCondition, FilteredCondition t1) {
                return Integer.compare(filteredCondition.startIndexOfInputText, t1.startIndexOfInputText);
            }
        });
        return filteredList;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SEARCH_CONDITION;
    }

    @Override
    public void onItemClick(FilteredCondition condition) {
        EventsHelper.sendConditionSearchConditionSelectedEvent(getModeType());
        Intent result = new Intent();
        // These extra keys are what the starting screen reads back from the result.
        result.putExtra("EXTRA_RESULT_CONDITION_KEY", condition.getKey());
        result.putExtra("EXTRA_RESULT_CONDITION_VALUE", condition.getValue());
        setResult(RESULT_OK, result);
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (mIsFirstTimeTyping) {
            EventsHelper.sendConditionSearchTypingStartedEvent(getModeType());
            mIsFirstTimeTyping = false;
        }
        // Shown on every change, then hidden again inside getFilteredList when the text is empty,
        // as after the clear action.
        mClearIcon.setVisible(true);
        Log.i("onQueryTextChange", charSequence.toString());
        String newText = charSequence.toString();
        List<FilteredCondition> filteredList = getFilteredList(newText);
        // The query goes to the adapter in the case the user typed, not lowered.
        mAdapter.setDataSet(filteredList, newText);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_clear:
                // Setting empty text fires onTextChanged, which empties the list through
                // getFilteredList.
                mSearchEditText.setText("");
                mClearIcon.setVisible(false);
                break;

            case android.R.id.home:
                EventsHelper.sendConditionSearchBackTappedEvent(getModeType());
                onBackPressed();
                break;
        }

        return true;
    }

    private String getModeType() {
        return mIsEditMode ? "edit med" : "add med";
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * One searchable entry; lowerCasedValue is computed once here so matching does not lower the
     * value on every keystroke.
     */
    class Condition {
        private String key;
        private String value;
        private String lowerCasedValue;

        private Condition(String key, String value) {
            this.key = key;
            this.value = value;
            this.lowerCasedValue = value.toLowerCase();
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A Condition plus the match position used as the sort key; building one runs the Condition
     * constructor again, so each match makes its own lowercase copy.
     */
    public class FilteredCondition extends Condition {
        private int startIndexOfInputText;

        private FilteredCondition(String key, String value, int startIndexOfInputText) {
            super(key, value);
            this.startIndexOfInputText = startIndexOfInputText;
        }

        public int getStartIndexOfInputText() {
            return startIndexOfInputText;
        }
    }
}
