/*
 * Collects a new med friend's name, phone, email, avatar and a medication-sync choice, then asks
 * AddMedFriendViewModel to create the invite. onCreate builds a fresh User (or keeps the inherited
 * mEditedUser after recreation), wires the fields so edits are copied into it and mark
 * dataChanged, and observes two LiveData results from the view model. Pressing invite validates
 * the name and calls onAddMedfriendClick. If the account owner has no name, that method opens
 * AddMyNameFragment; onNameInput then updates the owner, and the update observer calls
 * onAddMedfriendClick again. A created invite leads to InvitationCodeSentActivity; a null result
 * shows a connection error.
 */
package com.zallavia.android.base.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.client.fragments.AddMyNameFragment;
import com.zallavia.android.base.client.fragments.ConfirmationExitDialogFragment;
import com.zallavia.android.base.client.fragments.EditAvatarBottomSheetDialogFragment;
import com.zallavia.android.base.dialogs.GenericMessageDialog;
import com.zallavia.android.base.eventbus.AvatarImageSetEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.PickContactsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.medfriend.AddMedFriendViewModel;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.ImageHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.imagecrop.theartofdev.edmodo.cropper.CropImage;
import com.zallavia.imagecrop.theartofdev.edmodo.cropper.CropImageView;
import com.zallavia.model.dataobject.User;
import com.squareup.otto.Subscribe;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Activity for adding a new MedFriend.
 */

public class AddMedFriendActivity extends AbstractUserActivity
		implements AddMyNameFragment.OnNameInputListener, ConfirmationExitDialogFragment.DialogListener  {

	/**
	 * Prefix for custom avatar file names; a random UUID is appended in onAddMedfriendClick so
	 * each stored image gets a new name.
	 */
	private static final String CUSTOM = "custom";
    private static final String TAG = "AddMedFriendActivity";

    private EditText nameText;

	private EditText phoneText;
	private EditText emailText;

	private SwitchCompat syncMedsCheck;
	private ImageView userAvatar;
	/**
	 * Read from the "INITIATOR" extra only on a fresh create; when non-null it is appended as "
	 * (from X)" to analytics labels.
	 */
	private String activityInitiator;
    /**
     * True once the user touches any input; back or Up then asks for confirmation instead of
     * leaving.
     */
    private boolean dataChanged;
    /**
     * A cropped avatar waits here with mIsCustom set until invite is pressed; only then is it
     * written to storage under a new name.
     */
    private Bitmap mCroppedBitmap;
    private boolean mIsCustom;

	private AddMedFriendViewModel viewModel;
	/**
	 * Set by the app component's inject call in onCreate; onNameInput fetches its UserDao from the
	 * app component instead.
	 */
	@Inject
	UserDao userDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    AddMedFriendViewModelFactory viewModelFactory = new AddMedFriendViewModelFactory();

	    viewModel = new ViewModelProvider(this, viewModelFactory).get(AddMedFriendViewModel.class);


        MyApplication app = (MyApplication) getApplication();
	    // Injection must happen before any use of userDao.
	    app.getAppComponent().inject(this);

	    disableBusProvider();

        BusProvider.getInstance().register(this);

        // Only a fresh start creates the user and reads the initiator; after recreation
        // mEditedUser is kept as it was.
        if (savedInstanceState == null) {
            mEditedUser = new User();
            mEditedUser.setRelationType(RELATION_TYPE.MED_FRIEND);
            mEditedUser.setColorId(StyleHelper.getCurrentThemeColor().getColorId());

            if (getIntent().hasExtra("INITIATOR"))
                activityInitiator = getIntent().getStringExtra("INITIATOR");
        }

	    // Runs on every create, so a user without an image always gets a random preset avatar
	    // name.
	    if(mEditedUser.getImageName() == null) {
		    String name = UIHelper.getRandomAvatarName();
            mEditedUser.setImageName(name);
        }

        // A theme chosen earlier (mSelectedTheme) wins over the user's colour; this runs before
        // setContentView inflates the layout.
        if (mSelectedTheme == null)
            StyleHelper.applyAppTheme(this,mEditedUser.getColorId());
        else
            StyleHelper.applyAppTheme(this,mSelectedTheme.getColorId());

        setContentView(R.layout.add_med_friend_screen);

        RelativeLayout mainRelativeLayout = (RelativeLayout) findViewById(R.id.add_med_friend_background);
        // Set mainRelativeLayout color only in portrait mode
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int colorId = (mSelectedTheme != null) ? mSelectedTheme.getColorId() : mEditedUser.getColorId();
            mainRelativeLayout.setBackgroundColor(StyleHelper.getAppActionBarColor(this,colorId));
        }

	    // Tapping the header opens the avatar sheet and marks the data changed at once, even if no
	    // avatar is then picked.
	    mainRelativeLayout.setOnClickListener(v -> {
            EditAvatarBottomSheetDialogFragment
                    .newInstance(getString(R.string.edit_avatar_title), mEditedUser, "medfriend screen")
                    .show(getFragmentManager(), "EditAvatarBottomSheetDialog");

            dataChanged = true;
        });

        userAvatar = (ImageView) mainRelativeLayout.findViewById(R.id.user_avatar);

	    setAvatarImage();

        // Set up Action bar.
        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(R.string.invite_med_friend);

        // Switch for synchronizing medications to medfriend.
        syncMedsCheck = (SwitchCompat) findViewById(R.id.add_user_sync_switch);

	    // Keep the edited user's name in sync with the name field
	    nameText = (EditText) findViewById(R.id.med_friend_name);
	    nameText.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Check the field (name not empty), and SUPPRESS errors
                nameText.setError(null);
                // The name is trimmed, so "  Ann " is stored as "Ann" and an all-space name counts
                // as empty.
                String newName = s.toString().trim();
                onNameChanged(newName, false);
                dataChanged = true;
            }
        });
	    // setText fires the watcher above, so a restored name is stored again and dataChanged
	    // becomes true.
	    if (!TextUtils.isEmpty(mEditedUser.getName()))
            nameText.setText(mEditedUser.getName());

		// Set phone number text field.
		phoneText = (EditText) findViewById(R.id.med_friend_phone);

		if (!TextUtils.isEmpty(mEditedUser.getPhone()))
			phoneText.setText(mEditedUser.getPhone());

        // Shared by phone and email; clearing a field to empty does not mark the data changed.
        TextWatcherAdapter dataChangeWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s))
                    dataChanged = true;
            }
        };

        phoneText.addTextChangedListener(dataChangeWatcher);

		// Set email text field.
		emailText = (EditText) findViewById(R.id.med_friend_email);

		if (!TextUtils.isEmpty(mEditedUser.getMedFriendEmail()))
			emailText.setText(mEditedUser.getMedFriendEmail());
        emailText.addTextChangedListener(dataChangeWatcher);


		// Set contact selection button.
		final ImageButton btnContact = (ImageButton) findViewById(R.id.pic_contact);
		TypedArray contactImgs = getResources().obtainTypedArray(R.array.theme_contact_icons);
		// The contact icon is picked from the themed array by using the colour id as its index; -1
		// is returned if that entry has no resource.
		btnContact.setImageResource(contactImgs.getResourceId(mEditedUser.getColorId(), -1));
		contactImgs.recycle();

		btnContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LocalyticsWrapper.Builder("Medfriend - tap icon from contacts").send();

				requestPermission(Manifest.permission.READ_CONTACTS, 0,
						"permission_read_contacts",
						getString(R.string.permissions_read_contacts_explanation,
								getString(R.string.label_medfriend),
								getString(R.string.app_inapp_name)),
						getString(R.string.permission_never_show_again,
								"'" + getString(R.string.permissions_read_contacts_name) + "'"));
			}
		});

		// Extras from the launching intent fill name and phone over any earlier value; through the
		// watchers this also stores the name and sets dataChanged.
		if (savedInstanceState == null && getIntent().hasExtra("user")) {
			User iUser = (User) getIntent().getSerializableExtra("user");
			nameText.setText(iUser.getName());
			phoneText.setText(iUser.getPhone());
		}

		viewModel.getInviteCreatedLiveData().observe(this, inviteCreated -> {
			hideProgress();
			// A null result from the view model means the invite could not be created; the user
			// stays on this screen to retry.
			if (inviteCreated == null)
				GenericMessageDialog
						.newInstance(getString(R.string.connection_error),
								getString(R.string.message_pleasetryagain))
						.show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());
			else {
				onMedFriendAdded(inviteCreated);
			}
		});

		// Reached after onNameInput: a successful owner-name update resumes the invite through
		// onAddMedfriendClick.
		viewModel.getUserUpdateSuccessLiveData().observe(this, updated -> {
			hideProgressFragment();
			if (updated) {
				onAddMedfriendClick();
			} else {
				showToast(getString(R.string.toast_error_tryagain));
			}
		});

    }

    @Override
	protected void onDestroy() {
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_med_friend_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (dataChanged) {
                    // Cleared before the dialog shows, so if it is dismissed a second Up press
                    // finishes without asking, unless more edits set the flag again.
                    dataChanged = false;
                    ConfirmationExitDialogFragment dialog = ConfirmationExitDialogFragment.newInstance();
                    dialog.show(getFragmentManager(), "confirm_exit");
                } else
                    finish();
                break;

            case R.id.invite:
                // The stored name is checked with errors shown: an empty name marks the field and
                // returns false, so nothing is sent.
                if (onNameChanged(mEditedUser.getName(), true))
                    onAddMedfriendClick();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

	@Subscribe
	public void onAvatarImageSetEvent(AvatarImageSetEvent event){
		if(!TextUtils.isEmpty(event.getImageName())){
            // A custom image only sets the custom name; a preset sets the image name and clears
            // the custom name.
            if (event.isCustom()){
                mEditedUser.setCustomImageName(event.getImageName());
            } else {
                mEditedUser.setImageName(event.getImageName());
                mEditedUser.setCustomImageName("");
                mIsCustom = false;
            }
			setAvatarImage();

		}
	}

    private void setAvatarImage(){
        userAvatar.setImageDrawable(UIHelper.getAvatar(mEditedUser, this));
    }

    // Stores the new name; if showError, an empty name is flagged on the name field
    private boolean onNameChanged(String newName, boolean showError) {
        mEditedUser.setName(newName);
        boolean nameEntered = !TextUtils.isEmpty(newName);
        if (showError)
            nameText.setError(nameEntered ? null : getString(R.string.err_med_friend_not_empty));
        if (nameEntered || !showError)
            nameText.setError(null);
        return nameEntered;
    }

	/**
	 * The server's user replaces mEditedUser and is handed to the next screen; CLEAR_TOP plus
	 * finish keeps this form off the back stack.
	 */
	public void onMedFriendAdded(final User user) {


		mEditedUser = user;

		AnalyticsHelper.sendGA("User", "Add Med-Friend", "send link to MF" + (activityInitiator != null ? " (from " + activityInitiator + ")" : ""));

		// Move to sent invitation screen.
		Intent intent = new Intent(this, InvitationCodeSentActivity.class);
		intent.putExtra(InvitationCodeSentActivity.EXTRA_USER, mEditedUser);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

    @Override
    public void onNameInput(String firstName, String lastName) {
	    // The progress shown here is hidden by the user-update observer in onCreate, which then
	    // continues the invite.
	    showProgressFragment(false);
	    viewModel.updateUser(firstName, lastName, getDefaultUser(), MyApplication.sInstance.getAppComponent().getUserDao());
    }

	private void onAddMedfriendClick() {
		// A pending cropped avatar is saved only now, under "custom" plus a random UUID. Posting
		// the event also reaches this activity's own subscriber, which records the same custom
		// name.
		if(mIsCustom) {
			mIsCustom = false;
			String customImageName = CUSTOM + UUID.randomUUID().toString();
			ImageHelper.storeImage(mCroppedBitmap, customImageName);
			mEditedUser.setCustomImageName(customImageName);
			BusProvider.getInstance().post(new AvatarImageSetEvent(customImageName, true));
			setAvatarImage();
			EventsHelper.sendChangeUserPhoto("medfriend screen",
					"change user image");
		}

		// The owner's name, not the friend's, decides whether the invite can go out now.
		User defaultUser = getApplicationContext().getDefaultUser();
		if (!TextUtils.isEmpty(phoneText.getText()))
			mEditedUser.setPhone(phoneText.getText().toString());
		else
			mEditedUser.setPhone(null); // In case we earlier set a phone number and then deleted it
		// An emptied email is stored as null, like the phone above.
		if (!TextUtils.isEmpty(emailText.getText()))
			mEditedUser.setMedFriendEmail(emailText.getText().toString());
		else
			mEditedUser.setMedFriendEmail(null);
		if (!defaultUser.isNameEmpty()) {
			// Show progress.
			showProgress();
			viewModel.createMedFriend(getDefaultUser(), mEditedUser, syncMedsCheck.isChecked());

			EventsHelper.sendAddMedfriend(this, (activityInitiator != null ? " (from " + activityInitiator + ")" : ""));

		} else {
			// Display dialog to enter name.
			AddMyNameFragment frag = AddMyNameFragment.newInstance(true);
			frag.show(getFragmentManager(), AddMyNameFragment.class.getSimpleName());
		}
	}

    @Override
    public void onBackPressed() {
        // Same confirm-once rule as the Up button in onOptionsItemSelected.
        if (dataChanged) {
            dataChanged = false;
            ConfirmationExitDialogFragment dialog = ConfirmationExitDialogFragment.newInstance();
            dialog.show(getFragmentManager(), "confirm_exit");
        }

        else
            super.onBackPressed();
    }

    @Override
    public void onConfirmExitClicked() {
        // RESULT_CANCELED tells the caller no med friend was added.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code with RESULT_OK is treated as a picked contact from
        // PickContactsHelper.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    // The crop is scaled to 200 by 200 without filtering, then passed to
                    // ImageHelper.getCroppedBitmap; the scaled copy is recycled once that has
                    // returned.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                            200, 200, false);

                    mCroppedBitmap = ImageHelper.getCroppedBitmap(scaledBitmap);
                    scaledBitmap.recycle();

                    mIsCustom = true;
                    setTempAvatarImage(mCroppedBitmap);
                    dataChanged = true;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Name, phone and email are all overwritten from the contact; the watchers then store
            // the name too.
            User mContactsUser = PickContactsHelper.onPickContactResult(data, this, null);
            nameText.setText(mContactsUser.getName());
            phoneText.setText(mContactsUser.getPhone());
            emailText.setText(mContactsUser.getMedFriendEmail());
            dataChanged = true;
        }
    }

    private void setTempAvatarImage(Bitmap bitmap) {
        // Shows the bitmap only on screen; mEditedUser gets no image name until
        // onAddMedfriendClick stores it.
        ImageView userAvatar = (ImageView) findViewById(R.id.user_avatar);
        userAvatar.setImageBitmap(bitmap);
    }

	@Override
	protected void permissionDeniedNeverShowAgain(int requestCode, String gotoAppInfoReasonText) {
		super.permissionDeniedNeverShowAgain(requestCode, gotoAppInfoReasonText);
		AnalyticsHelper.sendGA("App usage", "permissions",
				"AddMedFriendActivity never show again");
	}

	@Override
	protected void permissionAllowed(int requestCode) {
		super.permissionAllowed(requestCode);
		// Both allowed and granted open the contact picker, whose result comes back through
		// onActivityResult.
		PickContactsHelper.pickContactIntent(this);
		AnalyticsHelper.sendGA("App usage", "permissions",
				"AddMedFriendActivity allowed");
	}

	@Override
	protected void permissionDenied(int requestCode) {
		super.permissionDenied(requestCode);
		AnalyticsHelper.sendGA("App usage", "permissions",
				"AddMedFriendActivity denied");
	}

	@Override
	protected void permissionGranted(int requestCode) {
		super.permissionGranted(requestCode);
		PickContactsHelper.pickContactIntent(this);
		AnalyticsHelper.sendGA("App usage", "permissions",
				"AddMedFriendActivity granted");
	}

	/**
	 * Cancelling the name dialog does nothing, so the invite is simply not sent.
	 */
	@Override
	public void onNameInputCancelled() {

	}

	@Override
	public void onPermissionExplanationContinueClicked() {
		super.onPermissionExplanationContinueClicked();
		// Request code 0 matches the one passed to requestPermission from the contact button.
		ActivityCompat.requestPermissions(
				this,
				new String[]{ Manifest.permission.READ_CONTACTS },
				0);
		AnalyticsHelper.sendGA("App usage", "permissions explanations",
				"AddMedFriendActivity continue");
	}

	@Nullable
	@Override
	public Screen getScreenName() {
		// Returns the fixed screen constant, spelled as it stands.
		return Screen.ADD_MED_FREIND;
	}

	@Override
	public boolean isEventShouldSend() {
		return true;
	}

	/**
	 * No date picker is used here, so this callback does nothing.
	 */
	@Override
	public void onCancelDatePickerBottomSheet() {

	}
}
