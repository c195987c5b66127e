/*
 * Shows a grid of avatar image names in a dialog and publishes the tapped one on the event bus.
 * newInstance packs the current name, avatar type and an optional source into arguments.
 * onCreateDialog reads them, picks the doctor or user avatar list, and scrolls the grid to the
 * current avatar. A tap stores the name, calls onAvatarSelected and cancels the dialog.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zallavia.android.base.client.adapters.UserAdapter;
import com.zallavia.android.base.eventbus.AvatarImageSetEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.events.BusProvider;

public class AvatarPickerDialog extends DialogFragment {

	/**
	 * Set in onCreateDialog from the avatar type; grid positions index straight into it.
	 */
	private String[] avatarArray;
	private String selectedImageName;

	private GridView gridView;
	private UserAdapter adapter;
	/**
	 * When null, no analytics event is sent on selection.
	 */
	private String mSource;

	public enum AVATAR_TYPE {USERS, DOCTORS}

	public static AvatarPickerDialog newInstance(String currentImageName, AVATAR_TYPE avatarType, String source) {

		Bundle bundle = new Bundle();
		bundle.putString("currentImageName", currentImageName);
		bundle.putSerializable("AVATAR_TYPE", avatarType);
		bundle.putString("source", source);

		AvatarPickerDialog fragment = new AvatarPickerDialog();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_avatar);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View mainView = inflater.inflate(R.layout.avatar_picker, null);
		builder.setView(mainView);

		selectedImageName = getArguments().getString("currentImageName");
		mSource = getArguments().getString("source");

		AVATAR_TYPE avatarType = (AVATAR_TYPE) getArguments().getSerializable("AVATAR_TYPE");

		// Any type other than DOCTORS, including a missing argument, falls back to the user
		// avatars.
		if (avatarType == AVATAR_TYPE.DOCTORS) {
			avatarArray = Config.doctorAvatarResources;
		} else {
			avatarArray = Config.avatarResources;
		}

		gridView = (GridView)mainView.findViewById(R.id.user_grid_view);

		// Before Lollipop in right-to-left layouts the grid's horizontal spacing is cleared.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && UIHelper.isRTL()) {
			gridView.setHorizontalSpacing(0);
		}

		adapter = new UserAdapter(getActivity(),avatarArray);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The adapter was built from avatarArray, so the clicked position maps directly to
				// an image name.
				selectedImageName = avatarArray[position];
				onAvatarSelected();
				getDialog().cancel();
			}
		});

		// put the cursor to the current selected avatar
		if(TextUtils.isEmpty(selectedImageName))
		{
			// An empty or missing current name is replaced by the default for the type, so the
			// grid still opens on a sensible item.
			selectedImageName = avatarType == AVATAR_TYPE.DOCTORS ? "man_doctor" : "default_avatar";
		}

		// If the name is not in the array the loop finds no match and the grid keeps its initial
		// position.
		for(int i=0; i< avatarArray.length; ++i) {
			if (avatarArray[i].equals(selectedImageName))
			{
				gridView.setSelection(i);
				break;
			}
		}

		return builder.create();
	}

	private void onAvatarSelected() {

		if (mSource != null) {
			// Reports the change with the caller's source before the selection event is posted.
			EventsHelper.sendChangeUserPhoto(mSource, "change user avatar");
		}

		// Posts the chosen image name for whichever subscribers are registered on the bus.
		BusProvider.getInstance().post(new AvatarImageSetEvent(selectedImageName, false));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
}
