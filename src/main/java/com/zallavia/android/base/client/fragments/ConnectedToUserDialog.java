/*
 * Tells the user they are now connected to another user and, for the invited side, offers to sync
 * all medications with them. onAttach injects userDao before onCreateDialog looks the friend up by
 * the userId argument, or restores it from saved state after recreation. onCreateDialog also
 * registers on the bus, clears the pending invite code and cancels notification id 6; onStop
 * unregisters and resets the stored dialog marker. OK starts the sync action only when isInviter
 * is false.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.fragments.friendsync.Toggle;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.events.BusProvider;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class ConnectedToUserDialog extends DialogFragment {
	private static final String IS_INVITER = "isInviter";

	/**
	 * Loaded once per creation and saved in onSaveInstanceState, so a recreated dialog skips the
	 * database lookup.
	 */
	private User friend;
	private SwitchCompat syncAllChk;
	/**
	 * When true the sync switch is hidden and OK starts no sync.
	 */
	private boolean isInviter;

    @Inject UserDao userDao;

    @Override
    public void onAttach(@NotNull Activity activity) {
        // Injection must happen here, before onCreateDialog, because that method reads from
        // userDao.
        super.onAttach(activity);
        ((MyApplication) activity.getApplication()).getAppComponent().inject(this);
    }

    @NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Registered here and unregistered in onStop.
		BusProvider.getInstance().register(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialTheme_Dialog);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View mainView = inflater.inflate(R.layout.connect_to_user, null);
		builder.setView(mainView);

		User currentUser = ((MyApplication)getActivity().getApplicationContext()).getDefaultUser();
		int friendServerId = getArguments().getInt("userId");
        isInviter = getArguments().getBoolean(IS_INVITER);

        if (savedInstanceState == null) {
            friend = userDao.getUserById(friendServerId);
        } else {
            // Restores the object written under "medFriend" in onSaveInstanceState.
            friend = (User) savedInstanceState.getSerializable("medFriend");
        }

		TextView connectToUserText = (TextView) mainView.findViewById(R.id.connect_to_user_text);
		connectToUserText.setText(getString(R.string.message_connected, friend.getName()));

		// setting avatars
		ImageView img = (ImageView) mainView.findViewById(R.id.connect_to_user_img_me);
		img.setImageDrawable(UIHelper.getAvatar(currentUser, getActivity()));
		ImageView imgFriend = (ImageView) mainView.findViewById(R.id.connect_to_user_img_friend);
		imgFriend.setImageDrawable(UIHelper.getAvatar(friend, getActivity()));

		syncAllChk = (SwitchCompat) mainView.findViewById(R.id.connect_to_user_chck_sync);
		// Sync defaults to off each time the dialog is built.
		syncAllChk.setChecked(false);
		if (isInviter) {
			syncAllChk.setVisibility(View.GONE);
		}

		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onOkClicked();
			}
		});

		// A stored invite code is removed once the connection is shown, so it is not used again.
		if (!TextUtils.isEmpty(Config.loadStringPref("pending_invite_code", getActivity())))
		{
			Config.deletePref("pending_invite_code", getActivity());
		}

		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(6);

		return builder.create();
	}

	private void onOkClicked() {
		User defaultUser = ((MyApplication)getActivity().getApplicationContext()).getDefaultUser();
		if (!isInviter) {
			// Passes the friend and the switch state, so an unchecked switch still starts the
			// action, with the toggle off.
			ActionRunner.startActionSyncAllMedsWithMedFriend(getActivity(), new Toggle(friend, syncAllChk.isChecked()));
		}
	}

	public static ConnectedToUserDialog newInstance (int userId, boolean isInviter) {
		ConnectedToUserDialog connectedToUserDialog = new ConnectedToUserDialog();
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putBoolean(IS_INVITER, isInviter);
		connectedToUserDialog.setArguments(args);
		return connectedToUserDialog;
	}

	/**
	 * Serialises the id and flag with Gson, for example mfToString(-1, false) gives
	 * {"userServerId":-1,"isInviter":false}.
	 */
	public static String mfToString(int mfServerId, boolean isInviter) {
		MedFriendObject medFriendObject = new MedFriendObject(mfServerId, isInviter);
		return new Gson().toJson(medFriendObject);
	}
	@Override
	public void onStop() {
		super.onStop();
		BusProvider.getInstance().unregister(this);
        // Overwrites the stored marker with the -1/false value whenever the dialog stops.
        Config.setShowHorrayDialogForUser(mfToString(-1, false), getActivity()); // reset
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("medFriend", friend);
	}

    /**
     * Carries only the two public fields that Gson writes into the JSON string.
     */
    public static class MedFriendObject {
        public int userServerId;
        public boolean isInviter;

        public MedFriendObject(int userServerId, boolean isInviter) {
            this.userServerId = userServerId;
            this.isInviter = isInviter;
        }
    }
}
