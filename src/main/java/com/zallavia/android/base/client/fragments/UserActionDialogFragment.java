/*
 * Builds a confirmation dialog from values that newInstance packs into the fragment arguments, and
 * onCreateDialog reads them back to fill a custom layout with an optional image (resource or URL),
 * title, message, checkbox and up to four buttons. Each click reports the fragment tag to an
 * OnUserActionFragmentInteractionListener, then dismisses the dialog; positive and negative clicks
 * also pass the current checkbox state. The listener comes from the host activity in onAttach
 * unless setListener supplied one first, and it is cleared in onDetach. When the checkbox toggles
 * and two different negative labels exist, onCheckedChanged cross-fades between the two negative
 * buttons, which onCreateDialog must already have bound to fields.
 */
package com.zallavia.android.base.client.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.dialogs.BaseDialogFragment;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.room.helpers.ExtentionsKt;

/**
 * Provides general dialog with title and message text.
 *
 */
public class UserActionDialogFragment extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = UserActionDialogFragment.class.getSimpleName();

    /**
     * Argument keys are shared by newInstance and onCreateDialog, so a key must be renamed in both
     * places; otherwise the read returns null, 0 or false.
     */
    private static final String ARG_TAG = "TAG";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String SAVED_STATE_LISTENER = "saved_state_listener";
    private static final String ARG_IMAGE_RESOURCE_ID = "image";
    private static final String ARG_IMAGE_URL = "imageUrl";
    private static final String ARG_POSITIVE_BTN_TEXT = "positive";
    private static final String ARG_NEGATIVE_BTN_TEXT = "negative";
    private static final String ARG_ALTERNATE_NEGATIVE_BTN_TEXT = "alternateNegative";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_TEXT_GRAVITY = "gravity";
    private static final String ARG_CHECKBOX_MESSAGE = "checkbox_message";
    private static final String ARG_CHECKBOX_CHECKED = "checkbox_checked";
    private static final String ARG_SHOW_CANCEL_BUTTON = "showCancelButton";
    private static final String ARG_THEME_ID = "themeId";
    /**
     * setImageRes hides the image for this value and for anything not above zero, and the
     * cancel-button branch checks it to pick the dark icon and add padding.
     */
    public static final int NO_IMAGE = 0;

    /**
     * Set from the host activity or from setListener, and null after onDetach; the button handlers
     * check for null before calling it.
     */
    private OnUserActionFragmentInteractionListener mListener;

    /**
     * Both negative labels are kept in fields because onCheckedChanged compares them after
     * onCreateDialog has returned.
     */
    private String mNegativeBtnText;
    private String mCheckedNegativeBtnText;
    private String mFragmentTag;
    /**
     * Kept in a field so the back-key listener can read it each time a key is pressed.
     */
    private boolean mCancelable;
    /**
     * These views are stored so that onCheckedChanged and the click handlers can reach them after
     * the dialog is built.
     */
    private CheckBox mCheckBox;
    private Button mNegativeBtn;
    private Button mCheckedNegativeBtn;


    /**
     * Factory method to create a new instance of this fragment using the provided parameters.
     */
    public static UserActionDialogFragment newInstance(UserActionDialogBuilder dialogBuilder) {
        // Every builder value is copied into the arguments Bundle, so a fragment the framework
        // recreates through the empty constructor shows the same content.
        UserActionDialogFragment fragment = new UserActionDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, dialogBuilder.getTag());
        args.putString(ARG_TITLE, dialogBuilder.getTitle());
        args.putString(ARG_MESSAGE, dialogBuilder.getMessage());
        args.putInt(ARG_TEXT_GRAVITY, dialogBuilder.getTextGravity());
        args.putString(ARG_POSITIVE_BTN_TEXT, dialogBuilder.getPositiveBtnText());
        args.putString(ARG_NEGATIVE_BTN_TEXT, dialogBuilder.getNegativeBtnText());
        args.putString(ARG_ALTERNATE_NEGATIVE_BTN_TEXT, dialogBuilder.getCheckedNegativeBtnText());
        args.putInt(ARG_IMAGE_RESOURCE_ID, dialogBuilder.getImgResId());
        args.putString(ARG_IMAGE_URL, dialogBuilder.getImageUrl());
        args.putBoolean(ARG_CANCELABLE, dialogBuilder.isCancelable());
        args.putString(ARG_CHECKBOX_MESSAGE, dialogBuilder.getCheckBoxMessage());
        args.putBoolean(ARG_CHECKBOX_CHECKED, dialogBuilder.isCheckBoxChecked());
        args.putBoolean(ARG_SHOW_CANCEL_BUTTON, dialogBuilder.isCancelButton());
        args.putInt(ARG_THEME_ID, dialogBuilder.getThemeId());
        fragment.setArguments(args);
        return fragment;
    }

    public UserActionDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onUserActionCancelDialog(mFragmentTag);

    }

    private void SendEvent(String params) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes creation through newInstance; the arguments are the only source of the dialog's
        // content.
        Bundle params = getArguments();
        mFragmentTag = params.getString(ARG_TAG);
        String title = params.getString(ARG_TITLE);
        String message = params.getString(ARG_MESSAGE);
        String positive = params.getString(ARG_POSITIVE_BTN_TEXT);
        mNegativeBtnText = params.getString(ARG_NEGATIVE_BTN_TEXT);
        mCheckedNegativeBtnText = params.getString(ARG_ALTERNATE_NEGATIVE_BTN_TEXT);
        int img;
        String imgUrl;
        img = params.getInt(ARG_IMAGE_RESOURCE_ID);
        imgUrl = params.getString(ARG_IMAGE_URL);
        mCancelable = params.getBoolean(ARG_CANCELABLE);
        int gravity = params.getInt(ARG_TEXT_GRAVITY);
        String checkboxMessage = params.getString(ARG_CHECKBOX_MESSAGE);
        boolean isChecked = params.getBoolean(ARG_CHECKBOX_CHECKED);
        // Missing keys fall back to false and 0, and a theme id of 0 means the activity's own
        // theme is used.
        boolean showCancelButton = params.getBoolean(ARG_SHOW_CANCEL_BUTTON, false);
        int themeId = params.getInt(ARG_THEME_ID, 0);
        // With a non-zero theme id, the activity is wrapped so that inflation and the colour
        // lookup below resolve against that theme.
        ContextThemeWrapper activity = getActivity();
        if (themeId != 0) {
            activity = new ContextThemeWrapper(getActivity(), themeId);
        }

        // use the Builder class for convenient dialog construction
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // attachToRoot is false, so the parent only supplies layout parameters, and the builder
        // attaches the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.user_action_layout, (ViewGroup) getView(), false);

        builder.setView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        TextView titleView = (TextView) view.findViewById(R.id.title);

        TextView messageView = (TextView) view.findViewById(R.id.message);

        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        mNegativeBtn = (Button) view.findViewById(R.id.negative_button);
        mCheckedNegativeBtn = (Button) view.findViewById(R.id.checked_negative_button);
        mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
        // The listener is registered before setCheckbox applies the initial state, so an initially
        // checked box fires onCheckedChanged and can already swap in the alternate negative button
        // during creation.
        mCheckBox.setOnCheckedChangeListener(this);
        int textColor = ExtentionsKt.getColorFromAttr(activity, android.R.attr.colorPrimary, new TypedValue(), true);
        // A result of 0 is treated as an unresolved theme colour and is replaced by the app
        // primary colour.
        if (textColor == 0) {
            textColor = StyleHelper.getAppPrimaryColor(getActivity());
        }
        positiveButton.setTextColor(textColor);
        mNegativeBtn.setTextColor(textColor);
        mCheckedNegativeBtn.setTextColor(textColor);

        // Landscape clears only the resource image; a URL image still loads, but img is now
        // NO_IMAGE, so the cancel button below gets the dark icon and the extra padding.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img = NO_IMAGE;
        }
        if (imgUrl != null) {
            setImageUrl(imgUrl, imageView);
        } else {
            setImageRes(img, imageView);
        }

        setTitle(title, titleView, gravity);
        setMessage(message, messageView, gravity);
        setCheckbox(mCheckBox, checkboxMessage, isChecked);

        // The positive label is checked as required before it is set.
        Preconditions.checkNotNull(positive);
        positiveButton.setText(positive);

        // An empty negative label hides the plain negative button entirely.
        if (!TextUtils.isEmpty(mNegativeBtnText)) {
            mNegativeBtn.setText(mNegativeBtnText);
        } else {
            mNegativeBtn.setVisibility(View.GONE);
        }

        // The alternate label is only set here; onCheckedChanged decides whether it is shown.
        if (!TextUtils.isEmpty(mCheckedNegativeBtnText)) {
            mCheckedNegativeBtn.setText(mCheckedNegativeBtnText);
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the checkbox state can still be read.
                onPositiveButtonPressed(mFragmentTag);
                dismiss();
            }
        });

        // The close button stays hidden unless requested. Without an image it uses the dark icon,
        // and the container gets 24 dp of padding on the left, right and bottom; with an image it
        // uses the white icon.
        if (showCancelButton) {
            ImageButton cancelButton = (ImageButton) view.findViewById(R.id.user_action_layout_cancel_button);
            cancelButton.setVisibility(View.VISIBLE);
            if (img == NO_IMAGE) {
                cancelButton.setImageResource(R.drawable.ic_action_cancel_dark);
                View container = view.findViewById(R.id.user_action_layout_container_ll);
                int padding = UIHelper.getPxFromDp(getActivity(), 24);
                container.setPadding(padding, 0, padding, padding);
            } else {
                cancelButton.setImageResource(R.drawable.ic_action_cancel_white);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss is used instead of cancel, so onCancel does not fire and the cancel
                    // callback is reported only once.
                    onCancelButtonPressed(mFragmentTag);
                    dismiss();
                }
            });
        }

        // Both negative buttons send the same negative callback, and the listener can tell them
        // apart only by the checkbox state passed with it.
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeButtonPressed(mFragmentTag);
                dismiss();
            }
        });
        mCheckedNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeButtonPressed(mFragmentTag);
                dismiss();
            }
        });

        // Cancelability is applied to the builder, to the dialog and to outside touches, so every
        // dismissal path follows the one flag.
        builder.setCancelable(mCancelable);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is always consumed, so default handling never runs. It cancels only
                // when cancelable, and the cancel goes through onCancel to the listener's cancel
                // callback.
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

    private void setImageRes(int img, ImageView imageView) {
        // Only a value above zero is treated as a resource; 0 or a negative value hides the view.
        if (img > 0) {
            imageView.setImageResource(img);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Glide loads the URL into the view with DiskCacheStrategy.ALL, so both the source data and
     * the decoded result may be cached on disk.
     */
    private void setImageUrl(String imgUrl, ImageView imageView) {
        Glide
                .with(imageView.getContext())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    private void setTitle(String title, TextView titleTxv, int gravity) {
        if (!TextUtils.isEmpty(title)) {
            titleTxv.setText(StringHelper.replaceRegisteredSignWithoutSpacing(title));
            // A gravity of -1 or lower keeps the gravity from the layout.
            if (gravity > -1) {
                titleTxv.setGravity(gravity);
            }
        } else {
            titleTxv.setText(null);
            titleTxv.setVisibility(View.GONE);
        }
    }

    private void setMessage(String message, TextView messageTxv, int gravity) {
        if (!TextUtils.isEmpty(message)) {
            messageTxv.setText(StringHelper.replaceRegisteredSignWithoutSpacing(message));
            if (gravity > -1) {
                messageTxv.setGravity(gravity);
            }
        } else {
            messageTxv.setText(null);
            messageTxv.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty message the checkbox is hidden and isChecked is never applied, so every
     * callback reports false.
     */
    private void setCheckbox(CheckBox checkBox, String message, boolean isChecked) {
        if (!TextUtils.isEmpty(message)) {
            checkBox.setText(message);
            checkBox.setChecked(isChecked);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }


    public void onPositiveButtonPressed(String tag) {
        if (mListener != null) {
            mListener.onUserActionPositiveClicked(tag, mCheckBox.isChecked());
        }
    }

    public void onNegativeButtonPressed(String tag) {
        if (mListener != null) {
            mListener.onUserActionNegativeClicked(tag, mCheckBox.isChecked());
        }
    }

    /**
     * Reports through the same callback as a system cancel.
     */
    public void onCancelButtonPressed(String tag) {
        if (mListener != null) {
            mListener.onUserActionCancelDialog(tag);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener supplied by setListener before attach takes priority; only when none exists
        // is the activity cast, and a failed cast is rethrown with a clearer message.
        if (mListener == null) {
            try {
                mListener = (OnUserActionFragmentInteractionListener) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnUserActionFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This also clears a listener set through setListener, so a later onAttach falls back to
        // the activity.
        mListener = null;
    }

    public void setListener(OnUserActionFragmentInteractionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The swap runs only when both labels are non-empty and differ ignoring case. For example,
        // "No" and "Never" cross-fade, but "No" and "NO" do not. Checking fades from the plain to
        // the alternate button, and unchecking fades back, with 300 passed as the duration
        // argument.
        if (!TextUtils.isEmpty(mCheckedNegativeBtnText) && !TextUtils.isEmpty(mNegativeBtnText) &&
                !mNegativeBtnText.equalsIgnoreCase(mCheckedNegativeBtnText)) {
            Animator fadeOutAndInAnim;
            if (isChecked) {
                fadeOutAndInAnim = AnimationHelper.getSwitchViewFadeOutAndInAnim(mNegativeBtn, mCheckedNegativeBtn, 300);
                fadeOutAndInAnim.start();
            } else {
                fadeOutAndInAnim = AnimationHelper.getSwitchViewFadeOutAndInAnim(mCheckedNegativeBtn, mNegativeBtn, 300);
                fadeOutAndInAnim.start();
            }
        }
    }

}
