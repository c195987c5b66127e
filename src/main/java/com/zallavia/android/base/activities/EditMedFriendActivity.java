/*
 * Screen for editing an existing med-friend user. onCreate loads the user named by the id extra
 * into mEditedUser, fills the name, phone, email, avatar, sync switch and theme color views, and
 * wires listeners that write edits into that object and set dataDirty. Avatar choices arrive as
 * bus events, and theme, crop and contact results arrive through onActivityResult; reading
 * contacts first goes through the permission callbacks. The Done item refuses an empty name;
 * otherwise it stores a pending cropped avatar, calls updateMedFriend only when dataDirty is set,
 * and finishes. Delete goes through a confirmation dialog to deleteMedFriend and ends in
 * onUserDeleted.
 */
package com.zallavia.android.base.activities;

import android.Manifest;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.fragments.ConfirmationDeleteDialogFragment;
import com.zallavia.android.base.client.fragments.EditAvatarBottomSheetDialogFragment;
import com.zallavia.android.base.client.fragments.friendsync.Toggle;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.eventbus.AvatarImageSetEvent;
import com.zallavia.android.base.eventbus.UserDeletedEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.PickContactsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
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

public class EditMedFriendActivity extends AbstractUserActivity
        implements
        ConfirmationDeleteDialogFragment.OnFragmentInteractionListener {

    private static final String TAG = "EditMedFriendActivity";

    /**
     * Request code for ThemeSelectionActivity; onActivityResult routes on it.
     */
    private static final int REQUEST_CODE_THEME_SELECTION = 1;
    /**
     * Values stored under ARG_OPERATION in the result intent: onUserDeleted sets the delete value,
     * and the Done path finishes without setting any result.
     */
    public static final int ARG_OPERATION_UPDATE = 0;

    public static final int ARG_OPERATION_DELETE = 1;
    public static final String ARG_OPERATION = "operation";
    /**
     * Intent extra key holding the int id of the user to edit.
     */
    public static final String ARG_USER = "user";
    /**
     * Avatar bitmap produced from a crop result; it stays in memory until onDoneClicked writes it
     * to storage.
     */
    Bitmap mCroppedBitmap;
    /**
     * True from a successful crop until Done stores mCroppedBitmap, marking an unsaved custom
     * image.
     */
    private boolean mIsCustom;
    private RelativeLayout editeUserBackground;
    private ImageView userAvatar;
    private MaterialEditText nameText;
    private MaterialEditText emailText;
    private MaterialEditText phoneText;
    /**
     * Set by any edit; while false, Done finishes without writing to the database.
     */
    private boolean dataDirty;
    /**
     * Prefix for stored custom avatar names, followed by a random UUID.
     */
    private static final String CUSTOM = "custom";
    private SwitchCompat syncMedsCheck;
    private ImageButton picContactIc;
    private TextView colorName;
    private ImageView colorIcon;

    @Inject
    UserDao userDao;

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        // Injection must run before userDao is used below.
        getApplicationContext().getAppComponent().inject(this);
        StyleHelper.applyAppTheme(this);
        // A missing extra yields id 0.
        int userId = getIntent().getIntExtra(ARG_USER, 0);
        User user = mEditedUser = userDao.getUserById(userId);
        // A theme already held in mSelectedTheme takes precedence over the stored color; otherwise
        // the user's color id seeds mSelectedTheme so later code can read the color from it.
        if(mSelectedTheme != null){
            StyleHelper.applyAppTheme(this, mSelectedTheme.getColorId());
        }else{
            StyleHelper.applyAppTheme(this, user.getColorId());
            mSelectedTheme = new StyleHelper.ThemeColor(mEditedUser.getColorId());
        }
        setContentView(R.layout.add_med_friend_screen);
        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(R.string.label_contact_info);

        editeUserBackground = (RelativeLayout)findViewById(R.id.add_med_friend_background);
        // The header is tinted with the action bar color only in portrait; colorizeViews keeps the
        // same rule.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            int colorId = mSelectedTheme != null? mSelectedTheme.getColorId():mEditedUser.getColorId();
            int color = StyleHelper.getAppActionBarColor(this,
                    colorId);
            editeUserBackground.setBackgroundColor(color);
        }
        TextView title = (TextView) findViewById(R.id.add_user_explain_text);
        title.setVisibility(View.GONE);
        findViewById(R.id.profile_color_btn).setVisibility(View.VISIBLE);
        nameText = (MaterialEditText) findViewById(R.id.med_friend_name);
        // Every name edit is written straight into mEditedUser via onNameChanged without the empty
        // check, and marks the data dirty even when the trimmed text is empty.
        nameText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                nameText.setError(null);
                String name = editable.toString().trim();
                onNameChanged(name, false);
                dataDirty = true;
            }
        });
        // The name watcher is already attached, so loading a non-empty name here runs
        // onNameChanged and sets dataDirty.
        if(!TextUtils.isEmpty(mEditedUser.getName())){
            nameText.setText(mEditedUser.getName());
        }

        //phone
        phoneText = (MaterialEditText) findViewById(R.id.med_friend_phone);
        // Phone and email are filled before their watcher is attached, so loading them does not
        // set dataDirty.
        if(!TextUtils.isEmpty(mEditedUser.getPhone())){
            phoneText.setText(mEditedUser.getPhone());
        }
        // Shared by phone and email; it marks dirty only when the field is non-empty, so clearing
        // a field by itself does not count as a change.
        TextWatcherAdapter dataNotEmptyWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)) {
                    dataDirty = true;
                }
            }
        };
        phoneText.addTextChangedListener(dataNotEmptyWatcher);

        //email
        emailText = (MaterialEditText) findViewById(R.id.med_friend_email);
        if(!TextUtils.isEmpty(mEditedUser.getMedFriendEmail())){
            emailText.setText(mEditedUser.getMedFriendEmail());
        }
        emailText.addTextChangedListener(dataNotEmptyWatcher);

        // avatar
        userAvatar = (ImageView) editeUserBackground.findViewById(R.id.user_avatar);
        setAvatarImage();
        // The bottom sheet receives mEditedUser; its choice comes back as an AvatarImageSetEvent
        // handled in onAvatarImageSetEvent.
        userAvatar.setOnClickListener(view -> {
            EditAvatarBottomSheetDialogFragment editAvatarBottomSheetDialog = (EditAvatarBottomSheetDialogFragment) EditAvatarBottomSheetDialogFragment.newInstance(
                    getString(R.string.edit_avatar_title),
                    mEditedUser,
                    "edit medfriend");
            editAvatarBottomSheetDialog.show(getFragmentManager(), "EditAvatarBottomSheetDialog");
        });

        // delete link
        Button button = (Button) findViewById(R.id.delete_user);
        findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
        button.setOnClickListener(view -> onDeleteClicked());

        //sync med friend
        syncMedsCheck = (SwitchCompat) findViewById(R.id.add_user_sync_switch);
        // The switch is hidden when the current user, not the edited one, has the internal notmine
        // relation; the edited user's default sync flag then keeps its stored value.
        boolean isInternalNotmine = getCurrentUser().isInternalNotmineRelation();
        if (isInternalNotmine){// if user is notmine (internal)
            syncMedsCheck.setVisibility(View.GONE);
        } else {
            syncMedsCheck.setChecked(mEditedUser.isDefaultSyncTo());
            // The toggle changes mEditedUser immediately, but the change is only saved if Done
            // runs updateMedFriend.
            syncMedsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mEditedUser.setDefaultSyncTo(isChecked);
                dataDirty = true;
            });
        }

        //contact pic
        picContactIc = (ImageButton) findViewById(R.id.pic_contact);
        // Contact icons are indexed by theme color id; a missing entry yields resource id -1.
        TypedArray resourseArray = this.getResources().obtainTypedArray(R.array.theme_contact_icons);
        if(mSelectedTheme == null){
            picContactIc.setImageResource(resourseArray.getResourceId(mEditedUser.getColorId(), -1));
        }else {
            picContactIc.setImageResource(resourseArray.getResourceId(mSelectedTheme.getColorId(), -1));
        }
        resourseArray.recycle();
        picContactIc.setOnClickListener(view -> {
            AnalyticsHelper.sendGA("App usage", "read contacts", "edit med-friend");
            // Request code 0 matches the one used in onPermissionExplanationContinueClicked; the
            // allowed and granted callbacks below open the contact picker.
            requestPermission(Manifest.permission.READ_CONTACTS,
                    0, "permission_read_contacts",
                    getString(R.string.permissions_read_contacts_explanation, getString(R.string.label_medfriend), getString(R.string.app_inapp_name)),
                    getString(R.string.permission_never_show_again, "'" +
                            getString(R.string.permissions_read_contacts_name) + "'"));
        });

        // colorName and colorIcon are only looked up in the allowed branch, and the theme picker
        // whose result reaches setColorView is only started from this button.
        if(!ProjectCoBrandingManager.getInstance().isThemeChangesAllowed()){
            findViewById(R.id.profile_color_btn).setVisibility(View.GONE);
        }else {
            View buttonView = findViewById(R.id.profile_color_btn);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), ThemeSelectionActivity.class);
                    // The current theme is passed in so the picker can start from it; the chosen
                    // one returns under the "themeColor" extra.
                    intent.putExtra("EXTRA_THEME_COLOR", mSelectedTheme);
                    intent.putExtra("EXTRA_SOURCE", "edit medfriend");
                    startActivityForResult(intent, REQUEST_CODE_THEME_SELECTION);
                }
            });

            colorName = (TextView)buttonView.findViewById(R.id.profile_color_text);
            colorIcon = (ImageView)buttonView.findViewById(R.id.profile_color_icon);
            setColorView();
        }
    }

    private void setAvatarImage() {
        userAvatar.setImageDrawable(UIHelper.getAvatar(mEditedUser, this));
    }

    /**
     * Writes the name into mEditedUser before any check and returns true when the name is
     * non-empty. With checkEmpty true, an empty name shows the not-empty error; with checkEmpty
     * false, as the watcher calls it, any error is cleared.
     */
    private boolean onNameChanged(String name, boolean checkEmpty) {
        mEditedUser.setName(name);
        boolean isNameEmpty = !TextUtils.isEmpty(name);
        if (checkEmpty) {
            nameText.setError(isNameEmpty ? null : getString(R.string.err_med_friend_not_empty));
        }
        if (isNameEmpty || !checkEmpty) {
            nameText.setError(null);
        }
        return isNameEmpty;
    }

    @Subscribe
    public void onAvatarImageSetEvent(AvatarImageSetEvent event) {
        // Empty image names are ignored. A custom image sets only the custom name, while a preset
        // image sets the image name and blanks the custom name so the earlier custom image does
        // not stay on the user.
        if (!TextUtils.isEmpty(event.getImageName())) {
            if (event.isCustom()) {
                mEditedUser.setCustomImageName(event.getImageName());
            } else {
                mEditedUser.setImageName(event.getImageName());
                mEditedUser.setCustomImageName("");
                mIsCustom = false;
            }
            dataDirty = true;
            setAvatarImage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here; home finishes without
        // saving anything.
        switch (item.getItemId()){
            case R.id.done:
                onDoneClicked();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void onDeleteClicked(){
        ConfirmationDeleteDialogFragment.newInstance(getString(R.string.msg_delete_med_friend_sure),
                getString(R.string.msg_delete_medfriend_sure))
                .show(getFragmentManager(), "confirm_delete");
    }

    /**
     * Reached from the bus after a server-side delete, and called directly by deleteMedFriend for
     * local-only users; it always hides the progress that deleteMedFriend showed.
     */
    @Subscribe
    public void onUserDeleted(UserDeletedEvent event) {
        hideProgress();
        if (event.success){
            Intent intent = new Intent();
            // Lets the caller tell a delete apart from other finishes by reading ARG_OPERATION.
            intent.putExtra(ARG_OPERATION, ARG_OPERATION_DELETE);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.message_error_delete_user));
            // When there is no connection, the message gets an extra line before the retry hint.
            if (event.noConnection){
                builder.setMessage(getString(R.string.no_internet_connection) + "\n\n" +
                        getString(R.string.message_pleasetryagain));
            }else{
                builder.setMessage(getString(R.string.message_pleasetryagain));
            }
            builder.setPositiveButton(getString(R.string.button_ok), null);
            builder.show();
        }
    }

    /**
     * An empty name is flagged on the name field and nothing is saved. Order matters: the custom
     * image is stored and its name set on mEditedUser before updateMedFriend writes the user.
     */
    private void onDoneClicked() {
        if (!onNameChanged(mEditedUser.getName(), true)) {
            return;
        }
        if (mIsCustom){
            mIsCustom = false;
            // The name is "custom" followed by a random UUID string, so every save gets a new
            // name.
            String custonImageName = CUSTOM + UUID.randomUUID().toString();
            ImageHelper.storeImage(mCroppedBitmap, custonImageName);
            mEditedUser.setCustomImageName(custonImageName);
            BusProvider.getInstance().post(new AvatarImageSetEvent(custonImageName, true));
            setAvatarImage();
            EventsHelper.sendChangeUserPhoto("edit medfriend", "change user image");
        }

        // updateMedFriend runs only when something was marked dirty; finish follows either way.
        if (dataDirty){
            updateMedFriend();
        }
        finish();
    }

    /**
     * Users with a server id above 0 are deleted by enqueuing AlarmService work with action
     * "delete_med_friend" and the user as an extra, and the progress stays shown until a
     * UserDeletedEvent reaches onUserDeleted. Users with id 0 or less are removed from the local
     * database only.
     */
    private void deleteMedFriend() {
        showProgress();
        if (mEditedUser.getServerId() > 0){
            AlarmService.enqueueWork(
                    EditMedFriendActivity.this,
                    new Intent(EditMedFriendActivity.this, AlarmService.class)
                            .putExtra("handledUser", mEditedUser)
                            .setAction("delete_med_friend"));
        }else{
            // A local delete failure is only logged, and success is reported anyway, so the screen
            // closes in both cases.
            try {
                userDao.delete(mEditedUser);
            } catch (Exception e) {
                Mlog.e("edit user", "error deleting user from local DB", e);
            }
            onUserDeleted(new UserDeletedEvent(true));
        }
    }

    /**
     * An empty phone or email is stored as null rather than as an empty string.
     */
    private void updateMedFriend() {
        if (!TextUtils.isEmpty(phoneText.getText())){
            mEditedUser.setPhone(phoneText.getText().toString());
        }else{
            mEditedUser.setPhone(null);
        }

        if (!TextUtils.isEmpty(emailText.getText())){
            mEditedUser.setMedFriendEmail(emailText.getText().toString());
        }else{
            mEditedUser.setMedFriendEmail(null);
        }

        // The chosen theme's color id is copied onto the user and applied through
        // updateLocalUserTheme before the database write.
        if(mSelectedTheme!=null) {
            mEditedUser.setColorId(mSelectedTheme.getColorId());
            StyleHelper.updateLocalUserTheme(getApplicationContext(), mEditedUser);
        }

        // A database error is logged and not rethrown, so the sync action below still starts.
        try {
            userDao.updateUser(mEditedUser);
        } catch (Exception e) {
            Mlog.e("edituser", "updateMedFriend", e);
        }

        // The sync action runs on every save with the user's current default sync flag, whether or
        // not the switch was touched.
        ActionRunner.startActionSyncAllMedsWithMedFriend(EditMedFriendActivity.this,
                new Toggle(mEditedUser, mEditedUser.isDefaultSyncTo()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_med_friend_menu, menu);
        return true;
    }

    @Override
    public void onConfirmCancelClicked() {

    }

    @Override
    public void onConfirmDeleteClicked() {
        deleteMedFriend();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK theme result is applied; the extra is cast to ThemeColor and handed to
        // onThemeColorClicked.
        if (requestCode == REQUEST_CODE_THEME_SELECTION){
            if (resultCode == RESULT_OK){
                onThemeColorClicked((StyleHelper.ThemeColor)data.getSerializableExtra("themeColor"));
            }
        } else if (requestCode == 203) {
            // crop image result
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // The crop result is read before this check, but it is only used on RESULT_OK.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmapSource = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    // The image is scaled to 200x200 without filtering and passed to
                    // ImageHelper.getCroppedBitmap; the scaled copy is recycled because only the
                    // returned bitmap is kept.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapSource, 200, 200, false);
                    mCroppedBitmap = ImageHelper.getCroppedBitmap(scaledBitmap);
                    scaledBitmap.recycle();
                    mIsCustom = true;
                    // Only the preview changes here, and a crop does not set dataDirty; the file
                    // is written in onDoneClicked.
                    setTempAvatarImage(mCroppedBitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other request code with RESULT_OK is treated as a contact pick started by
            // PickContactsHelper.pickContactIntent; the picked name, phone and email overwrite the
            // fields.
            if (resultCode == RESULT_OK) {
                User med = PickContactsHelper.onPickContactResult(data, this, null);
                nameText.setText(med.getName());
                phoneText.setText(med.getPhone());
                emailText.setText(med.getMedFriendEmail());
                dataDirty = true;
            }
        }
    }

    /**
     * Shows a bitmap without touching mEditedUser, unlike setAvatarImage, which renders from the
     * user.
     */
    private void setTempAvatarImage(Bitmap myBitmap) {
        ImageView avatarImage = (ImageView) findViewById(R.id.user_avatar);
        avatarImage.setImageBitmap(myBitmap);
    }

    @Override
    protected void permissionDeniedNeverShowAgain(int requestCode, String gotoAppInfoMessage) {
        super.permissionDeniedNeverShowAgain(requestCode, gotoAppInfoMessage);
        AnalyticsHelper.sendGA("App usage", "permissions", "EditMedFriendActivity never show again");
    }

    @Override
    protected void permissionAllowed(int requestCode) {
        super.permissionAllowed(requestCode);
        PickContactsHelper.pickContactIntent(this);
        AnalyticsHelper.sendGA("App usage", "permissions", "EditMedFriendActivity allowed");
    }

    @Override
    protected void permissionDenied(int requestCode) {
        super.permissionDenied(requestCode);
        AnalyticsHelper.sendGA("App usage", "permissions", "EditMedFriendActivity denied");
    }

    @Override
    protected void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        PickContactsHelper.pickContactIntent(this);
        AnalyticsHelper.sendGA("App usage", "permissions", "EditMedFriendActivity granted");
    }

    @Override
    public void onPermissionExplanationContinueClicked() {
        super.onPermissionExplanationContinueClicked();
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS},
                0);
        AnalyticsHelper.sendGA("App usage", "permissions explanations", "EditMedFriendActivity continue");
    }

    @Override
    public void onPermissionExplanationRefuseClicked() {
        super.onPermissionExplanationRefuseClicked();
        AnalyticsHelper.sendGA("App usage", "permissions explanations", "EditMedFriendActivity deny");
    }

    /**
     * ThemeColor is compared by reference, so any other instance counts as a change, even one with
     * the same color id. A change marks dirty and recolors the label, the action bar and the
     * fields.
     */
    private void onThemeColorClicked(StyleHelper.ThemeColor themeColor) {
        EventsHelper.sendChangeColorEvent("edit medfriend screen", this.getApplicationContext());
        if(themeColor != mSelectedTheme){
            dataDirty = true;
            mSelectedTheme = themeColor;
            setColorView();
            colorizeActionBar();
            colorizeViews();
        }
    }

    /**
     * The color comes from mSelectedTheme, or from the user when no theme is selected. For
     * example, colorId 0 matches entry 0 of theme_color_names, so the label shows default_color
     * instead; any id whose name equals entry 0, ignoring case, does the same. The icon is a 12dp
     * oval in the primary color.
     */
    private void setColorView(){
        int colorId = mSelectedTheme != null? mSelectedTheme.getColorId():mEditedUser.getColorId();
        String[] colorNames = getResources().getStringArray(R.array.theme_color_names);
        String colorName = colorNames[colorId].equalsIgnoreCase(colorNames[0])? getString(R.string.default_color) :colorNames[colorId];
        this.colorName.setText(colorName);
        int sizeInDp = 12;
        int pxFromDp = UIHelper.getPxFromDp(this.getApplicationContext(), sizeInDp);
        int color = StyleHelper.getAppPrimaryColor(this, colorId);
        colorIcon.setImageDrawable(createOvalDrawable(color, pxFromDp));
    }

    /**
     * Does nothing while no theme is selected. The background uses the action bar color, again
     * only in portrait, and the text fields and contact icon follow the primary color and icon of
     * the selected theme.
     */
    private void colorizeViews() {
        if(mSelectedTheme != null) {
            int color = StyleHelper.getAppActionBarColor(this, mSelectedTheme.getColorId());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                editeUserBackground.setBackgroundColor(color);
            }
            color = StyleHelper.getAppPrimaryColor(this, mSelectedTheme.getColorId());
            nameText.setPrimaryColor(color);
            emailText.setPrimaryColor(color);
            phoneText.setPrimaryColor(color);
            TypedArray resourseArray = this.getResources().obtainTypedArray(R.array.theme_contact_icons);
            if (mSelectedTheme == null) {
                picContactIc.setImageResource(resourseArray.getResourceId(mEditedUser.getColorId(), -1));
            } else {
                picContactIc.setImageResource(resourseArray.getResourceId(mSelectedTheme.getColorId(), -1));
            }
            resourseArray.recycle();
        }
    }

    @Nullable
    @Override
    public Screen getScreenName() {
        // Screen identity reported for this activity.
        return Screen.EDIT_MEDFRIEND;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onCancelDatePickerBottomSheet() {

    }
}
