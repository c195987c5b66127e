/*
 * Bottom sheet offering two ways to change a user's avatar: choosing a built-in avatar through
 * AvatarPickerDialog, or cropping a photo into an oval with CropImage. newInstance packs the
 * title, user and source into the arguments, and onCreateDialog reads them back and builds the
 * sheet. Each option starts its next step and then dismisses the sheet. The crop is started
 * against the activity, so its result goes to the activity rather than to this fragment.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.maestrolink.R;
import com.zallavia.imagecrop.theartofdev.edmodo.cropper.CropImage;
import com.zallavia.imagecrop.theartofdev.edmodo.cropper.CropImageView;
import com.zallavia.model.dataobject.User;

public class EditAvatarBottomSheetDialogFragment extends DialogFragment {

    public final static String ARG_TEXT = "ARG_TEXT";
    /**
     * The key is named User, like the model type; where it is used as a value inside this class it
     * means this string.
     */
    public final static String User = "User";
    public final static String SOURCE_TEXT = "SOURCE_TEXT";
    public final static String TAG = EditAvatarBottomSheetDialogFragment.class.getSimpleName();

    BottomSheetDialog mBsd;
    User mUser;
    String mSource;

    /**
     * The user is stored with putSerializable, so it comes back in onCreateDialog as a
     * deserialized User.
     */
    public static DialogFragment newInstance(String text, User user, String source) {
        DialogFragment dialogFragment = new EditAvatarBottomSheetDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable(User, user);
        b.putString(ARG_TEXT, text);
        b.putString(SOURCE_TEXT, source);
        dialogFragment.setArguments(b);
        return dialogFragment;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = getArguments().getString(ARG_TEXT);
        mUser = (User) getArguments().getSerializable(User);
        mBsd = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog );
        mSource = getArguments().getString(SOURCE_TEXT);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.edit_avatar_bottom_sheet_layout, null);
        mBsd.setContentView(view);
        mBsd.setCancelable(true);
        TextView titleTV = view.findViewById(R.id.text_view_edit_avatar);
        titleTV.setText(text);

        LinearLayout chooseAvatar = view.findViewById(R.id.choose_avatar);
        chooseAvatar.setOnClickListener(v -> {
            // Passes the user's current image name and the source on to the picker, then closes
            // the sheet.
            AvatarPickerDialog.newInstance(mUser.getImageName(), AvatarPickerDialog.AVATAR_TYPE.USERS, mSource).show(getFragmentManager(), AvatarPickerDialog.class.getSimpleName());
            mBsd.dismiss();
        });

        LinearLayout chooseFromPhotos = view.findViewById(R.id.choose_from_photos);
        chooseFromPhotos.setOnClickListener(v -> {
            // Oval crop with a fixed aspect ratio and a minimum result of 80 dp on each side,
            // converted to pixels by dpToPx.
            CropImage.activity(null)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setFixAspectRatio(true)
                    .setMinCropResultSize(dpToPx(80), dpToPx(80))
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(getActivity());
            mBsd.dismiss();
        });

        mBsd.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogINterface) {
                int width = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);
                // A width dimension of 0 means full width; any other value fixes the sheet width
                // in pixels, while the height always matches the parent.
                mBsd.getWindow().setLayout((width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });

        return mBsd;
    }

    /**
     * Converts using the screen's physical horizontal dpi (xdpi / 160) rather than the logical
     * density; e.g. xdpi 320 turns 80 dp into 160 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
