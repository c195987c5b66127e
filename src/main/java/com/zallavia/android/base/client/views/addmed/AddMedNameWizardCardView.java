/*
 * A wizard card where the user enters a medicine name, either by typing or by picking from an
 * autocomplete list. As text changes, the name is written into the group's medicine, and
 * validation and summary read it back from there. Outside edit mode, an adapter's filter runs on
 * each query: it fetches matches from the web, then merges them after predefined meds whose key
 * contains the query. Picking an entry fills the group from that entry, tells the listeners, may
 * show delayed snackbars, and may ask the card listener to open the auto-configure or brand
 * dialogs.
 */
package com.zallavia.android.base.client.views.addmed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.ddi.DdiManager;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.utils.GroupUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.converters.MedAutocompleteEntryToMedGenericConverter;
import com.zallavia.lib.util.PillColors;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.MedAutocompleteDto;
import com.zallavia.network.v3.dt.MedAutocompleteEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zallavia.network.v3.queue.QueueCall;
import retrofit2.Response;

public class AddMedNameWizardCardView extends AbstractWizardCardView {

    /**
     * Bundle key for the autocomplete-selected flag, so the flag survives recreation and the hint
     * view can stay hidden afterwards.
     */
    private static final String SAVED_STATE_IS_MED_FROM_AUTOCOMPLETE_SELECTED =
            "SAVED_STATE_IS_MED_FROM_AUTOCOMPLETE_SELECTED";

    /**
     * Receives dialog requests; the dialog helpers call it without a null check, so it must be set
     * before an autocomplete item can be picked.
     */
    private MedNameWizardCardViewListener mMedNameWizardCardViewListener;
    private MedNameListener mMedNameListener;
    private AutoCompleteTextView nameTxt;
    private TextView selectFromAutoCompleteTxv;
    /**
     * Cleared on every text change; nothing shown here sets it back to true.
     */
    boolean duplicateMessageShow = false;
    /**
     * Set by isValid when it fails and cleared once a name is present again.
     */
    private boolean wasInvalid = false;
    private String mDuplicateHint;
    /**
     * Becomes true on the first autocomplete pick and is never reset here;
     * isSelectedFromAutoComplete reports it.
     */
    private boolean usedAutocomplete = false;
    /**
     * False until the first pick, so the 'defaults changed' snackbar is skipped for that pick and
     * shown for later picks that carry a schedule.
     */
    private boolean mFirstTimeAutoSchedule = false;
    private boolean mIsMedFromAutoCompleteSelected;

    public AddMedNameWizardCardView(Context context) {
        super(context);
    }

    public AddMedNameWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        setTitle(R.string.title_medicine_name);
        nameTxt = (AutoCompleteTextView) mContentView.findViewById(R.id.cardview_name_text);
        // The visible-password variation is used here together with the text class flag.
        nameTxt.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        selectFromAutoCompleteTxv = (TextView) mContentView.findViewById(R.id.cardview_select_from_autocomplete_txv);
        // The hint to pick from the list is shown only when DdiManager reports it is enabled and
        // the card is not editing an existing medicine.
        selectFromAutoCompleteTxv.setVisibility(DdiManager.isEnabled(getContext()) && !isEditMedicineMode() ? VISIBLE : GONE);
        setSummary(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(SAVED_STATE_IS_MED_FROM_AUTOCOMPLETE_SELECTED,
                mIsMedFromAutoCompleteSelected);
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        super.onPostInit(savedInstanceState);
        final String name = getGroup().getMedicine().getName();
        // A fresh start copies the stored name into the field; a restore relies on the field's own
        // saved text and only reloads the selection flag.
        if (savedInstanceState == null) {
            setMedName(name);
        } else {
            mIsMedFromAutoCompleteSelected =
                    savedInstanceState.getBoolean(SAVED_STATE_IS_MED_FROM_AUTOCOMPLETE_SELECTED);
            // Once a list pick has been made, the hint to pick from the list stays hidden after
            // recreation.
            if (selectFromAutoCompleteTxv.getVisibility() == VISIBLE && mIsMedFromAutoCompleteSelected) {
                selectFromAutoCompleteTxv.setVisibility(GONE);
            }
        }

        // Autocomplete, focus tracking and touch handling are attached only when adding a
        // medicine; in edit mode the field is a plain text box.
        if (!isEditMedicineMode()) {
            final ZallaviaAutoCompleteAdapter newAdapter = new ZallaviaAutoCompleteAdapter(getContext(), R.layout.med_autocomplete_line);
            nameTxt.setAdapter(newAdapter);
            nameTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Earlier tag and listener state is cleared before the new entry is applied,
                    // so values from a previous pick do not carry over.
                    mGroup.resetTag();
                    if (mMedNameListener != null) {
                        mMedNameListener.reset();
                    }

                    // The flag is set before the null check, so it is true even if the item at
                    // that position is null.
                    mIsMedFromAutoCompleteSelected = true;

                    PreDefinedMedBase val = newAdapter.getItem(position);
                    if (val == null){
                        return;
                    }

                    GroupUtils.setGroupFromPreDefinedMedBase(getGroup(), val, getContext());
                    // Writing the name fires afterTextChanged; if the group's name already matches
                    // it, the watcher only drops focusability and returns early.
                    nameTxt.setText(val.name);
                    mWizardCardViewListener.onGroupChanged();

                    usedAutocomplete = true;

                    if (mMedNameListener != null) {
                        mMedNameListener.onSelected(val);
                    }

                    // Because of mFirstTimeAutoSchedule, the first pick with a schedule shows no
                    // snackbar; a second pick with a schedule shows it 500 ms later.
                    if ((val.getSchedule() != null) && mFirstTimeAutoSchedule) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is checked again when the delayed task runs, since
                                // it may have been cleared during the 500 ms wait.
                                if (mWizardCardViewListener != null) {
                                    mWizardCardViewListener.onShowSnackBar(getResources()
                                            .getString(R.string.card_name_autocomplete_default_changed));
                                }
                            }
                        }, 500);
                    }

                    // A separate co-branding message is queued with the same 500 ms delay; when
                    // both apply, two snackbars are requested.
                    if ((val.getSchedule() != null) && ProjectCoBrandingManager.getInstance().isNestle()) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mWizardCardViewListener != null) {
                                    mWizardCardViewListener.onShowSnackBar(getResources()
                                            .getString(R.string.wizard_activity_namecard_nestle_msg));
                                }
                            }
                        }, 500);
                    }
                    mFirstTimeAutoSchedule = true;

                    // The auto-configure dialog is requested before the brand dialog; each one
                    // only if the entry supports it.
                    showAutoConfigureDialogIfNeeded(val);
                    if (!isEditMedicineMode()) {
                        selectFromAutoCompleteTxv.setVisibility(GONE);
                        showSelectBrandNameIfNeeded(val);
                    }
                }
            });

            //track an entered name and hide the drop down when the field loses focus
            nameTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focus is lost, a user event is recorded for a non-empty name and the
                    // suggestion list is closed.
                    if(!hasFocus) {
                        if(!TextUtils.isEmpty(nameTxt.getText().toString())){
                            AloomaWrapper.trackUserEventWithDesc("addmed user action",
                                    "enter med name");
                        }
                        nameTxt.dismissDropDown();
                    }
                }
            });

            //keep showing the filter adapter drop down on re-touch after hiding it
            nameTxt.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On press, focusability is restored (afterTextChanged may have removed it)
                    // and the list is reopened. Returning false lets the normal touch handling run
                    // too.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        nameTxt.setFocusable(true);
                        nameTxt.setFocusableInTouchMode(true);
                        nameTxt.showDropDown();
                    }
                    return false;
                }
            });
        }
        nameTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                duplicateMessageShow = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Text equal to the stored name counts as no edit: the field stops taking focus
                // and nothing is written back. This happens, for example, right after onPostInit
                // restores the name.
                if (String.valueOf(s).equals(getGroup().getMedicine().getName())) {
                    nameTxt.setFocusable(false);
                    nameTxt.setFocusableInTouchMode(false);
                    return;
                }

                String name = s.toString();
                // Clearing the field also clears the external id, so a name typed later is not
                // tied to the old entry.
                if (TextUtils.isEmpty(name)) {
                    getGroup().getMedicine().setExtId(null);
                }

                if (wasInvalid && checkNameNotEmpty()) {
                    wasInvalid = false;
                }

                // The group's medicine name follows every edit; isValid, collapse and the summary
                // all read it from there.
                getGroup().getMedicine().setName(name);
                if ((mMedNameListener != null) && (name != null)) {
                    mMedNameListener.onTextChanged(name);
                }
            }
        });
    }

    public void setMedNameWizardCardViewListener(
            MedNameWizardCardViewListener MedNameWizardCardViewListener) {
        mMedNameWizardCardViewListener = MedNameWizardCardViewListener;
    }

    @Override
    protected boolean isValid() {
        // Despite the name, empty holds true when a name is present, so the returned expression
        // needs both checks to be true.
        boolean empty = checkNameNotEmpty();
        boolean notDuplicate = checkNoDuplicateNameExist();

        // The missing-name hint takes priority; the duplicate hint, custom text first or else the
        // default string, is shown only when a name exists.
        if (!empty) {
            setHint(R.string.addmed_enter_medicine_name);
        } else if (!notDuplicate) {
            setHint(mDuplicateHint == null ? getResources().getString(R.string.message_duplicate_treatment) : mDuplicateHint);
        }

        if (!empty || !notDuplicate) {
            wasInvalid = true;
        }

        return empty && notDuplicate;
    }

    public void setMedSelectionListener(MedNameListener medSelectionListener) {
        mMedNameListener = medSelectionListener;
    }

    /**
     * An empty string is turned into null text, so the field is cleared either way.
     */
    private void setMedName(String name) {
        if (!TextUtils.isEmpty(name)) {
            nameTxt.setText(name);
        } else {
            nameTxt.setText(null);
        }
    }

    @Override
    public void refreshViews() {
        setSummaryText();
    }

    public boolean isSelectedFromAutoComplete() {
        return usedAutocomplete;
    }

    public interface MedNameListener {
        void onTextChanged(String name);

        void reset();

        void onSelected(PreDefinedMedBase med);
    }

    static class ViewHolder {
        TextView medName;
        TextView medDescr;
        ImageView icon;
        ImageView vucaIcon;
    }

    public static class MedNameDosageComparator implements Comparator<PreDefinedMedBase> {

        @Override
        public int compare(PreDefinedMedBase lhs, PreDefinedMedBase rhs) {
            // A null on either side compares as equal and keeps its place in the sort.
            if (lhs == null || rhs == null) {
                return 0;
            }
            int nameCompareResult = lhs.name.compareTo(rhs.name);
            if (nameCompareResult != 0) {
                return nameCompareResult;
            }
            // For equal names, the higher dose sorts first: lhs 5 and rhs 10 give 1000 - 500 =
            // 500, so lhs goes after rhs. Doses are scaled by 100 before the cast, so differences
            // of 0.01 or more still count.
            return (int) (rhs.doseVal * 100 - lhs.doseVal * 100);
        }
    }

    public class ZallaviaMedNamesFetcher {

        public ZallaviaMedNamesFetcher() {
        }

        /**
         * Runs a blocking network call, so it must be called off the main thread; the filter's
         * worker thread does this. Any failure is logged and gives an empty list.
         */
        public List<PreDefinedMedBase> fetchFromWeb(
                String medName) {
            List<PreDefinedMedBase> results = new ArrayList<>();

            try {
                Context context = getContext();

                String country = CountryPropertiesHelper.getUserCountry(context);
                // The query is sent with the device language and the user's country as given by
                // CountryPropertiesHelper.
                QueueCall<MedAutocompleteDto> medList = ZallaviaResources.getInstance().medicineResource().getMedList(medName, Locale.getDefault().getLanguage(), country);
                Response<MedAutocompleteDto> response = medList.execute();
                if (NetworkUtils.isOk(response) && response.body() != null && response.body().getMedsList() != null) {
                    List<MedAutocompleteEntry> entries = response.body().getMedsList();
                    for (MedAutocompleteEntry entry : entries) {
                        PreDefinedMedBase med = MedAutocompleteEntryToMedGenericConverter.convert(entry);
                        results.add(med);
                    }
                    // Entries are cleaned of unknown shape and color pairs before they reach the
                    // adapter.
                    results = getMedListWithShapesAndColors(results);
                }
            } catch (Exception e) {
                Mlog.e(WizardActivity.TAG, "error fetching autocomplete results", e);
            }

            return results;
        }

        /**
         * Predefined meds match when their map key contains the query as a case-sensitive
         * substring; every entry under a matching key is added.
         */
        public List<PreDefinedMedBase> fetchFromPredefined(String medicineName, List<PreDefinedMedBase> webResultsList) {

            List<PreDefinedMedBase> results = new ArrayList<>();

            Map<String, ArrayList<PreDefinedMedBase>> preDefinedMedBaseMap = PreDefinedMedBase.getPreDefinedMeds(getContext());

            for (Map.Entry<String, ArrayList<PreDefinedMedBase>> entry : preDefinedMedBaseMap.entrySet()) {
                if (entry != null && entry.getKey().contains(medicineName)) {
                    for (PreDefinedMedBase med : entry.getValue()) {
                        results.add(med);
                    }
                }
            }

            // sort the predefined results, web results are appended after them
            Collections.sort(results, new MedNameDosageComparator());

            if (!webResultsList.isEmpty()) {
                results.addAll(webResultsList);
            }

            return results;
        }
    }

    public class ZallaviaAutoCompleteAdapter extends ArrayAdapter<PreDefinedMedBase> implements Filterable {

        /**
         * items is read through getCount and getItem and replaced in publishResults, and all three
         * lock on this object.
         */
        private final Object ITEMS_LOCK = new Object();
        private List<PreDefinedMedBase> items = new ArrayList<>();
        private final LayoutInflater li;
        private final boolean showDebugMarks;

        public ZallaviaAutoCompleteAdapter(Context context, int autocompleteListLine) {
            super(context, autocompleteListLine);
            li = LayoutInflater.from(context);
            // The debug-mark setting is read once, when the adapter is built.
            showDebugMarks = DebugHelper.showDebugMarks();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;

            // A recycled row keeps its ViewHolder in its tag, so views are looked up only when a
            // row is first inflated.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = li.inflate(R.layout.med_autocomplete_line, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.med_autocomplete_line_icon);
                holder.medName = (TextView) view.findViewById(R.id.med_autocomplete_line_name);
                holder.medDescr = (TextView) view.findViewById(R.id.med_autocomplete_line_details);
                holder.vucaIcon = (ImageView) view.findViewById(R.id.med_autocomplete_line_video_icon);
                // The video icon starts hidden and changes only when the debug flag is on, so
                // release builds never show it.
                holder.vucaIcon.setVisibility(View.GONE);
                view.setTag(holder);
            }

            final PreDefinedMedBase med = getItem(position);

            // The pill icon is drawn only if both shape and color are set and PillColors accepts
            // them; otherwise it is INVISIBLE and keeps its space, so row text stays aligned.
            if (!TextUtils.isEmpty(med.shape) && !TextUtils.isEmpty(med.color) && PillColors.isMedHasShapeAndColor(med.notSetShapeAndColor, med.color, med.shape, AddMedNameWizardCardView.this.getContext())) {
                Bitmap bitmap = UIHelper.createPillBitmap(med.shape, med.color, getContext());
                holder.icon.setImageBitmap(bitmap);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }
            holder.medName.setText(med.name);

            // A resource description is preferred over the plain text desc; with neither, the
            // detail line is GONE.
            if (med.shortDescriptionResId > 0) {
                String shortDesc = getResources().getString(med.shortDescriptionResId);
                holder.medDescr.setText(shortDesc);
                holder.medDescr.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(med.desc)) {
                holder.medDescr.setText(med.desc);
                holder.medDescr.setVisibility(View.VISIBLE);
            } else {
                holder.medDescr.setVisibility(View.GONE);
            }

            if (Config.DEBUG_FLAG) {
                if (!TextUtils.isEmpty(med.videoThumbnailImg) && showDebugMarks) {
                    holder.vucaIcon.setVisibility(VISIBLE);
                } else {
                    holder.vucaIcon.setVisibility(View.GONE);
                }
            }

            return view;
        }

        @Override
        public int getCount() {
            synchronized (ITEMS_LOCK) {
                return items.size();
            }
        }

        @Override
        public PreDefinedMedBase getItem(int index) {
            synchronized (ITEMS_LOCK) {
                return items.get(index);
            }
        }

        @Override
        public Filter getFilter() {

            // A new Filter is built on every call.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    List<PreDefinedMedBase> val = null;

                    // Android runs performFiltering on a background thread, so the blocking web
                    // fetch is allowed here. A null query leaves the results empty, so the list is
                    // cleared.
                    if (constraint != null) {

                        ZallaviaMedNamesFetcher fetch = new ZallaviaMedNamesFetcher();
                        try {
                            val = fetch.fetchFromWeb(constraint.toString());
                            val = fetch
                                    .fetchFromPredefined(constraint.toString(), val);

                        } catch (Exception e) {
                        }

                        results.values = val;
                        results.count = val.size();
                    }

                    return results;
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // This makes the field show the entry's name, not the object's toString, when
                    // a suggestion is picked.
                    if ((resultValue != null) && (resultValue instanceof PreDefinedMedBase)) {
                        return ((PreDefinedMedBase) resultValue).name;
                    } else {
                        return super.convertResultToString(resultValue);
                    }
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    synchronized (ITEMS_LOCK) {
                        // A non-empty result replaces the list and refreshes it; zero results
                        // clear the list and invalidate it, so no stale suggestions stay visible.
                        if ((results != null) && (results.count > 0)) {
                            items.clear();
                            List<PreDefinedMedBase> positions = (List<PreDefinedMedBase>) results.values;
                            items.addAll(positions);
                            ZallaviaAutoCompleteAdapter.this.notifyDataSetChanged();
                        } else {
                            items.clear();
                            ZallaviaAutoCompleteAdapter.this.notifyDataSetInvalidated();
                        }
                    }
                }
            };
        }
    }

    public interface MedNameWizardCardViewListener {
        public void onShowSelectBrandDialog(List<String> brands, String medName, String medId);

        public void onShowAutoConfigDialog(PreDefinedMedBase med);
    }

    /**
     * Asks for the auto-configure dialog only when a config exists and the card is in add mode,
     * and closes the keyboard first so the dialog is not hidden by it.
     */
    private void showAutoConfigureDialogIfNeeded(PreDefinedMedBase val) {
        // Show AutoConfigureDialog only if Config Available
        if (val != null && val.isConfigAvailable() && !isEditMedicineMode()) {
            // Hide keyboard
            UIHelper.hideKeyboard(this);
            mMedNameWizardCardViewListener.onShowAutoConfigDialog(val);
        }
    }

    /**
     * Asks for the brand dialog only when the entry has a brand list, passing the brands, the name
     * and the value of getIncludeGeneric as the id.
     */
    private void showSelectBrandNameIfNeeded(PreDefinedMedBase selectedPreMed) {
        if (selectedPreMed != null && selectedPreMed.isBrandsListExist()) {
            // hide the keyboard if needed
            UIHelper.hideKeyboard(this);
            mMedNameWizardCardViewListener.onShowSelectBrandDialog(
                    selectedPreMed.getBrands(), selectedPreMed.getName(), selectedPreMed.getIncludeGeneric());
        }
    }

    @Override
    public String getValidationError() {
        return getResources().getString(R.string.message_validate_medname);
    }

    /**
     * The stored name is copied back into the field, so the field and summary match the group; an
     * empty name becomes a null summary.
     */
    protected void setSummaryText() {
        String name = getGroup().getMedicine().getName();
        if (TextUtils.isEmpty(name)) {
            name = null;
        } else {
            nameTxt.setText(name);
        }
        super.setSummary(name);
    }

    /**
     * @return the nameTxt
     */
    public AutoCompleteTextView getNameTxt() {
        return nameTxt;
    }

    /**
     * The card will not collapse while the stored name is empty, so a nameless card stays open.
     */
    @Override
    public void collapse(boolean animate) {
        if (TextUtils.isEmpty(getGroup().getMedicine().getName())) {
            return;
        }
        setSummaryText();
        super.collapse(animate);

    }

    private boolean checkNoDuplicateNameExist() {
        if (isEditMedicineMode()) {
            return true;
        }
        return true;
    }

    private boolean checkNameNotEmpty() {
        return !(TextUtils.isEmpty(getGroup().getMedicine().getName()));
    }

    public void setHintOnDuplicate(String message) {
        mDuplicateHint = message;
    }

    /**
     * Changes the entries in place and returns the same list: color becomes the result of
     * getFirstColor, and a pair PillColors rejects has both shape and color set to null, which
     * hides the icon in getView.
     */
    public List<PreDefinedMedBase> getMedListWithShapesAndColors(List<PreDefinedMedBase> res) {
        for (PreDefinedMedBase val : res) {

            String color = val.color = val.getFirstColor(val.color);

            if (!PillColors.isMedHasShapeAndColor(val.notSetShapeAndColor, color, val.shape, getContext())) {
                val.shape = null;
                val.color = null;
            }
        }
        return res;
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_name;
    }

}
