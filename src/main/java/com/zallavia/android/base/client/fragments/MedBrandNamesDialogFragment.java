/*
 * Shows a non-cancelable list dialog in which the user picks a medication name. The list holds an
 * optional generic entry first, then the brand names sorted case-insensitively, then a trailing
 * "other" entry. getInstance builds that list and packs it with the title, message and names into
 * the arguments, and onCreate unpacks them. A tap reports the choice to the host activity's
 * OnBrandListener, logs an analytics event and closes the dialog.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.dialogs.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedBrandNamesDialogFragment extends BaseDialogFragment {
    static public String ARG_MESSAGE = "ARG_MESSAGE";
    static public String ARG_TITLE = "ARG_TITLE";
    static public String ARG_BRAND_LIST = "ARG_BRAND_LIST";
    static public String ARG_GENERIC_NAME = "ARG_GENERIC_NAME";
    static public String ARG_IS_GENERIC = "ARG_IS_GENERIC";
    static public String ARG_PARTNER_NAME = "ARG_PARTNER_NAME";
    private String mMessage;
    private String mTitle;
    private String mGenericName;
    private ArrayList<String> mBrandList;
    private boolean mIsGeneric;
    private ListView mListView;
    private TextView mTextViewMessage;
    private TextView mTextViewTitle;
    private OnBrandListener mListener;
    private String mPartnerName;

    public static MedBrandNamesDialogFragment getInstance(Context context, @NonNull String title, @Nullable String message,
                                                          String generic, @NonNull List<String> brandList,
                                                          String genericMed, @Nullable  String partnerName) {
        // The check runs before the generic and "other" entries are added, so the final list
        // always holds at least one brand plus the "other" entry.
        if (brandList.isEmpty())
            throw new IllegalArgumentException("brand list can`t be empty!");


        // Sorts the caller's list in place and then adds to it, so the caller sees the changed
        // list too. For example, brands b and A with generic G become G, A, b, followed by the
        // "other" entry.
        Collections.sort(brandList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        if (!TextUtils.isEmpty(genericMed))
            brandList.add(0, genericMed);
        brandList.add(context.getString(R.string.legacy_pfizer_user_other));

        MedBrandNamesDialogFragment instance = new MedBrandNamesDialogFragment();
        Bundle arguments = new Bundle();
        // generic is stored only to be passed back to the listener; whether a generic row exists
        // depends on genericMed instead.
        arguments.putString(ARG_GENERIC_NAME, generic);
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_MESSAGE, message);
        // A copy goes into the arguments, so later changes to brandList do not reach the dialog.
        arguments.putStringArrayList(ARG_BRAND_LIST, new ArrayList<String>(brandList));
        boolean isGeneric = !TextUtils.isEmpty(genericMed);
        arguments.putBoolean(ARG_IS_GENERIC, isGeneric);
        arguments.putString(ARG_PARTNER_NAME, partnerName);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mMessage = arguments.getString(ARG_MESSAGE);
        mTitle = arguments.getString(ARG_TITLE);
        mGenericName = arguments.getString(ARG_GENERIC_NAME);
        mBrandList = arguments.getStringArrayList(ARG_BRAND_LIST);
        mIsGeneric = arguments.getBoolean(ARG_IS_GENERIC, false);
        mPartnerName = arguments.getString(ARG_PARTNER_NAME);
        // Back presses and outside taps do not close the dialog; in this class it closes only
        // after an entry is tapped.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.text_view_list_item, mBrandList);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.med_brands_layout, (ViewGroup) getView(), false);
        mTextViewTitle = (TextView) view.findViewById(R.id.med_brand_layout_title_tv);
        mTextViewMessage = (TextView) view.findViewById(R.id.med_brand_layout_message_tv);
        mListView = (ListView) view.findViewById(R.id.med_brand_layout_lv);
        mListView.setAdapter(arrayAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // True for a real brand row: not the last ("other") row and, when a generic row is
                // present, not row 0. The position is used as is, so in G, A, b, other, brand A
                // reports index 1.
                boolean addNewBrand = mIsGeneric && position < mBrandList.size() - 1 && position > 0 ||
                        (!mIsGeneric && position < mBrandList.size() - 1);
                int selectedBrandIndex = addNewBrand? position: -1;
                // The tapped row's text is sent whatever its kind, together with the stored
                // generic name.
                mListener.onSelectedBrandName(mGenericName, mBrandList.get(position), selectedBrandIndex);
                sendEvent(position);
                dismiss();
            }
        });
        mTextViewTitle.setText(mTitle);
        // An empty or null message hides the message view instead of leaving a blank line.
        if (!TextUtils.isEmpty(mMessage))
            mTextViewMessage.setText(mMessage);
        else
            mTextViewMessage.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    /**
     * Classifies the tapped row with the same layout rules as the click handler. For example, in
     * G, A, b, other, position 3 is "other", 0 is "generic", and 1 or 2 is "brand".
     */
    private void sendEvent(int position){
        String action;
        if (position == mBrandList.size() - 1) {
            action = "other";
        } else
            action = mIsGeneric && position == 0 ? "generic" : "brand";

        // When a partner name is present, the event goes under a separate name and carries the
        // partner name. Otherwise only the action is sent.
        if(!TextUtils.isEmpty(mPartnerName)){
            new LocalyticsWrapper.Builder("Legacy user generics and brands popup")
                    .addParam("action", action)
                    .addParam("partnerName", mPartnerName)
                    .send();
        } else {
            new LocalyticsWrapper.Builder("Generics and brands popup")
                    .addParam("action", action)
                    .send();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnBrandListener; otherwise attaching fails with a
            // ClassCastException.
            mListener = (OnBrandListener)activity;
        }catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBrandListener");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference keeps the dialog from holding on to an activity it is no longer
        // attached to.
        mListener = null;
        super.onDetach();
    }

    public interface OnBrandListener{
        /**
         * @param brandIdx index in the brand list, or -1 for the generic or "other" entry
         */
        void onSelectedBrandName(String generic, String brand, int brandIdx);
    }

}
