/*
 * Shows a bottom sheet dialog with an optional title and one tappable row for each option string.
 * It reports the tapped row's index, or a cancel, to a listener along with the caller's tag.
 * newInstance packs every input into the arguments Bundle. onAttach then resolves the listener,
 * onCreateDialog builds the themed rows, onStart sizes the window, and onClick and onCancel
 * deliver the callbacks. The listener comes from a fragment id, from the host context, or from
 * setListener.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.dialogs.OnActionBottomSheet;
import com.zallavia.common.ui.theme.DynamicTheme;
import com.zallavia.common.ui.theme.ThemeValueRequest;

import java.util.ArrayList;
import java.util.List;

public class ActionBottomSheetFragment extends DialogFragment implements View.OnClickListener {

    public static final String ARG_LIST = "ARG_LIST";
    public static final String ARG_TAG = "ARG_TAG";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_LISTENER_FRAGMENT_ID = "ARG_LISTENER_FRAGMENT_ID";
    public static final String ARG_THEME_CLASS_NAME = "ARG_THEME_CLASS_NAME";


    private OnActionBottomSheet mListener;
    /**
     * Created in onCreateDialog; onStart reads its window, so it relies on the dialog already
     * existing at that point.
     */
    private BottomSheetDialog mBsd;
    /**
     * The caller's tag is echoed in every callback, so one listener can tell several sheets apart.
     */
    private String mTag;


    public static ActionBottomSheetFragment newInstance(String title, @NonNull List<String> options, @NonNull String tag) {
        return newInstance(title, options, tag, null, null);
    }


    public static ActionBottomSheetFragment newInstance(String title, @NonNull List<String> options, @NonNull String tag, String themeClassName) {
        return newInstance(title, options, tag, null, themeClassName);
    }

    /**
     * By using listener fragment id, this DialogFragment can find and save its initiator fragment
     * on the screen and generate callbacks for that fragment.
     *
     * @param listenerFragmentId The calling Fragment's Id (not host activity).
     */

    public static ActionBottomSheetFragment newInstance(String title, @NonNull List<String> options, @NonNull String tag, @Nullable Integer listenerFragmentId, @Nullable String themeClassName) {

        Bundle args = new Bundle();
        // The cast requires options to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putStringArrayList(ARG_LIST, (ArrayList<String>) options );
        args.putString(ARG_TAG, tag);
        args.putString(ARG_TITLE, title);
        // When no id is given the key is left out, so onAttach reads the default 0 and falls back
        // to the context.
        if (listenerFragmentId != null) {
            args.putInt(ARG_LISTENER_FRAGMENT_ID, listenerFragmentId);
        }
        args.putString(ARG_THEME_CLASS_NAME, themeClassName);

        ActionBottomSheetFragment fragment = new ActionBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getArguments().getString(ARG_TAG);
    }


    /**
     * The listener is the Fragment given by id if it implements the callback,
     * otherwise the host Activity.
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        int listener_fragment_id = getArguments().getInt(ARG_LISTENER_FRAGMENT_ID, 0);
        // A value of 0 means no listener fragment was requested.
        if (listener_fragment_id != 0) {
            Fragment listener_fragment = getFragmentManager().findFragmentById(listener_fragment_id);
            // A fragment that does not implement the callback is ignored, and the context is tried
            // instead.
            if (listener_fragment instanceof OnActionBottomSheet) {
                mListener = (OnActionBottomSheet) listener_fragment;
            }
        }

        if (mListener == null) {
            try {
                mListener = (OnActionBottomSheet) context;
            } catch (ClassCastException e) {
                // Inside a parent fragment, a context without the interface is tolerated and
                // mListener may stay null; clicks and cancel then only dismiss. Only a top-level
                // sheet fails here.
                if (getParentFragment() == null) {
                    throw new ClassCastException(context.toString() + " must implement OnActionBottomSheet");
                }
            }
        }

    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }


    @Override
    public void onStart() {
        super.onStart();
        int width = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);

        Window window = mBsd.getWindow();
        if (window != null) {
            // A zero dimension means there is no fixed width, so the sheet fills the screen. For
            // example, a 0dp resource gives MATCH_PARENT, while a 400dp resource gives its pixel
            // value.
            window.setLayout((width == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        String themeClassName = getArguments().getString(ARG_THEME_CLASS_NAME);
        DynamicTheme dTheme = DynamicTheme.Companion.getByName(themeClassName);

        mBsd = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);

        if (dTheme != null) {
            // The theme may swap the inflater for a dark or light variant before inflation, so the
            // inflated views take its styling.
            inflater = dTheme.getDarkOrLightInflater(inflater, R.style.ForceLightTheme);
        }

        View mContentView = inflater.inflate(R.layout.botton_sheet_action_layout, null);
        LinearLayout container = (LinearLayout) mContentView.findViewById(R.id.bottom_sheet_action_container);

        if (dTheme != null) {
            applyTheme(dTheme, mContentView);
        }

        String title = getArguments().getString(ARG_TITLE, null);

        // The title view's visibility is changed only for a non-empty title; otherwise it keeps
        // its layout default.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTV = (TextView) container.findViewById(R.id.bottom_sheet_action_title);
            titleTV.setText(StringHelper.replaceRegisteredSign(title));
            titleTV.setVisibility(View.VISIBLE);
        }

        ArrayList<String> options = getArguments().getStringArrayList(ARG_LIST);

        // Each row's loop index becomes its view tag and is read back in onClick as the reported
        // index.
        for (int i = 0, l = options.size(); i < l; i++) {
            container.addView(createTextView(options.get(i), i, dTheme));
        }

        mBsd.setContentView(mContentView);

        return mBsd;
    }

    private void applyTheme(DynamicTheme dTheme, View theme_on_view) {
        // Applies the theme's inner background color to the root content view.
        dTheme.getValue(new ThemeValueRequest("inner_background_color", null, null, null)).setToView(theme_on_view);
    }

    private TextView createTextView(String text, int i, DynamicTheme dTheme) {
        TextView tv = new TextView(getActivity(), null, 0, R.style.sgButtonBsd );
        // Each row has a fixed height of 48dp, converted to pixels.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIHelper.getPxFromDp(getActivity(), 48));

        if (dTheme != null) {
            dTheme.getValue(new ThemeValueRequest("primary_text_color", null, null, null)).setToView(tv);
        }

        tv.setLayoutParams(llp);
        tv.setText(text);
        tv.setTag(i);
        tv.setOnClickListener(this);

        return tv;
    }

    @Override
    public void onClick(View v) {
        // The tag set in createTextView is the option index, and the unboxing expects clicks to
        // come only from those rows.
        int index = (int) v.getTag();

        if (mListener != null) {
            mListener.onBottomSheetActionCallback(mTag, index);
        }

        // The sheet dismisses even when no listener is present.
        dismiss();
    }


    /**
     * A listener set before attach is kept unless the fragment id resolves to a matching fragment;
     * onDetach clears it in either case.
     */
    public void setListener(OnActionBottomSheet listener) {
        this.mListener = listener;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A cancel reports only the tag, with no index, and runs before the superclass handling.
        if (mListener != null) {
            mListener.onBottomSheetCanceled(mTag);
        }

        super.onCancel(dialogInterface);
    }


}
