/*
 * Shows a promotional dialog with an optional image on a coloured background, an optional title, a
 * required message, one action button and a close button, all read from arguments that newInstance
 * writes. The action button reports a positive click and the close button a negative click, each
 * with a checkbox flag of false, and then the dialog dismisses. The host activity must implement
 * OnUserActionFragmentInteractionListener; it is bound in onAttach and cleared in onDetach. The
 * back key and outside taps cancel the dialog only when the cancelable flag is set.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.dialogs.BaseDialogFragment;

public class UserActionPromoDialogFragment extends BaseDialogFragment {

    private static final String TAG = UserActionPromoDialogFragment.class.getSimpleName();

    private static final String ARG_TAG = "TAG";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_IMAGE_RESOURCE_ID = "image";
    private static final String ARG_IMAGE_BACKGROUND_COLOR_ID = "color";
    private static final String ARG_ACTION_BTN_TEXT = "positive";
    private static final String ARG_CANCELABLE = "cancelable";
    /**
     * setImageAndBackground shows the image only when both the image and the colour values are
     * above these zero markers.
     */
    public static final int NO_IMAGE = 0;
    public static final int NO_COLOR = 0;

    private OnUserActionFragmentInteractionListener mListener;

    private String mFragmentTag;
    private boolean mCancelable;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * The message field is essential to be passed
     *
     * @return A new instance of fragment UserActionPromoDialogFragment.
     */
    public static UserActionPromoDialogFragment newInstance(String tag, @Nullable String title, @NonNull String message, @NonNull String actionBtnText, @ColorRes int imgBkgId, @DrawableRes int imgResId, boolean cancelable) {

        // The message is validated before any fragment exists, so a null or empty message throws
        // at creation rather than leaving a blank dialog.
        if (TextUtils.isEmpty(message)) {
            throw new RuntimeException("UserActionLargeDialogFragment with TAG = " + tag + " must pass nonnull message");
        }
        UserActionPromoDialogFragment fragment = new UserActionPromoDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        // The action label is stored without any check.
        args.putString(ARG_ACTION_BTN_TEXT, actionBtnText);
        args.putInt(ARG_IMAGE_RESOURCE_ID, imgResId);
        args.putInt(ARG_IMAGE_BACKGROUND_COLOR_ID, imgBkgId);
        args.putBoolean(ARG_CANCELABLE, cancelable);

        fragment.setArguments(args);
        return fragment;
    }

    public UserActionPromoDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onUserActionCancelDialog(mFragmentTag);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle params = getArguments();
        mFragmentTag = params.getString(ARG_TAG);
        String title = params.getString(ARG_TITLE);
        String message = params.getString(ARG_MESSAGE);
        String positive = params.getString(ARG_ACTION_BTN_TEXT);
        int img, imgBkg;
        img = params.getInt(ARG_IMAGE_RESOURCE_ID);
        imgBkg = params.getInt(ARG_IMAGE_BACKGROUND_COLOR_ID);
        mCancelable = params.getBoolean(ARG_CANCELABLE);

        // use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With a null parent, the layout parameters of the layout's root are ignored, and the
        // builder decides how the view is sized.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_action_promo_layout, null);
        builder.setView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        View imageBackgroundView = view.findViewById(R.id.imageBackgroundView);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        Button actionButton = (Button) view.findViewById(R.id.actionButton);
        // The close button is always visible and reports a negative click, not a cancel.
        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.cancelButton);

        setImageAndBackground(img, imageView, imgBkg, imageBackgroundView);
        setTitle(title, titleView);
        messageView.setText(message);
        actionButton.setText(positive);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveButtonPressed(mFragmentTag);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeButtonPressed(mFragmentTag);
                dismiss();
            }
        });

        builder.setCancelable(mCancelable);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);
        // The back key is always consumed, and it cancels through onCancel only when cancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mCancelable) {
                        dialog.cancel();
                    }
                    return true;
                }

                return false;
            }
        });

        return dialog;
    }

    private void setImageAndBackground(int img, ImageView imageView, int imgBkg, View imageBackgroundView) {
        // Both values are needed. For example, an image with a background of 0 hides both the
        // image view and the background view.
        if (img > 0 && imgBkg > 0) {
            imageView.setImageResource(img);
            imageBackgroundView.setBackgroundResource(imgBkg);
        } else {
            imageView.setVisibility(View.GONE);
            imageBackgroundView.setVisibility(View.GONE);
        }

    }

    /**
     * An empty or null title hides the view; otherwise the text is set unchanged.
     */
    private void setTitle(String title, TextView titleTxv){
        if(!TextUtils.isEmpty(title)){
            titleTxv.setText(title);
        } else{
            titleTxv.setText(null);
            titleTxv.setVisibility(View.GONE);
        }
    }


    public void onPositiveButtonPressed(String tag) {
        if (mListener != null) {
            // false is passed because this layout has no checkbox.
            mListener.onUserActionPositiveClicked(tag, false);
        }
    }

    public void onNegativeButtonPressed(String tag) {
        if (mListener != null) {
            mListener.onUserActionNegativeClicked(tag, false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity always replaces the listener here, and a cast failure is rethrown with an
        // explanatory message.
        try {
            mListener = (OnUserActionFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
