/*
 * Screen for creating a new internal (dependent) user profile, or editing an existing one, chosen
 * by the PARAM_ADD_NEW extra. onCreate builds or loads mEditedUser, applies its theme, and wires
 * up the name fields, avatar picker, theme picker and delete button. Field listeners and event-bus
 * callbacks write straight into mEditedUser and set dataChanged. On Done, the first-name check
 * gates saving: add mode enqueues an add_internal_user AlarmService job and waits for
 * InternalUserAddedEvent, while edit mode writes through userDao, enqueues an update and finishes.
 * Delete goes through a confirmation dialog, an AlarmService job and UserDeletedEvent.
 */
package com.zallavia.android.base.activities;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.client.fragments.ConfirmationDeleteDialogFragment;
import com.zallavia.android.base.client.fragments.ConfirmationExitDialogFragment;
import com.zallavia.android.base.client.fragments.EditAvatarBottomSheetDialogFragment;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.eventbus.AvatarImageSetEvent;
import com.zallavia.android.base.eventbus.InternalUserAddedEvent;
import com.zallavia.android.base.eventbus.UserDeletedEvent;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.RELATION_TYPE;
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
 * Acts as listener for both confirmation dialogs it shows, so their button presses come back to
 * onConfirmExitClicked and onConfirmDeleteClicked.
 */
public class AddDependentActivity extends AbstractUserActivity implements
        ConfirmationExitDialogFragment.DialogListener, ConfirmationDeleteDialogFragment.OnFragmentInteractionListener {

    /**
     * Boolean intent extra: absent or true means add mode, false means edit mode, which then needs
     * a serialized User under "existuser".
     */
    public static final String PARAM_ADD_NEW = "addNewMode";
    /**
     * Prefix for stored custom avatar names; onDoneClicked appends a random UUID.
     */
    private static final String CUSTOM = "custom";
    private ImageView colorIcon;
    private TextView colorName;
    private RelativeLayout addDependentBackground;

    /**
     * True while a cropped picture waits to be stored; cleared on Done or when a built-in avatar
     * is chosen.
     */
    private boolean mIsCustom;
    /**
     * Circular-cropped 200x200 bitmap from the crop result, written to storage only on Done.
     */
    private Bitmap mCroppedBitmap;
    private MaterialEditText firstNameText;
    private MaterialEditText lastNameText;

    private boolean isAddNewMode;
    /**
     * Request code that routes ThemeSelectionActivity's result in onActivityResult.
     */
    private static final int REQUEST_CODE_THEME_SELECTION = 1;


    private TextView mPrivacyTextView;


    /**
     * Filled by the app component in onCreate; used only when saving in edit mode.
     */
    @Inject
    UserDao userDao;


    private ImageView userAvatar;

    /**
     * Set by name edits and by opening the avatar sheet; it decides whether add mode asks before
     * exiting and whether edit mode saves.
     */
    private boolean dataChanged ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication app = (MyApplication) getApplication();
        // Must run before anything touches userDao.
        app.getAppComponent().inject(this);



        isAddNewMode = getIntent().getBooleanExtra(PARAM_ADD_NEW, true);
        // Only a fresh start builds the user or reads it from the intent; on recreation the
        // existing fields are used as they are.
        if (savedInstanceState == null) {
            if (isAddNewMode) {
                mEditedUser = new User();
                mEditedUser.setRelationType(RELATION_TYPE.INTERNAL);
                // A new dependent starts with the app's current theme colour.
                int colorID = StyleHelper.getCurrentThemeColor().getColorId();
                mEditedUser.setColorId(colorID);
                mSelectedTheme = new StyleHelper.ThemeColor(colorID);
            }
            else {
                mEditedUser = (User)getIntent().getSerializableExtra("existuser");
                mSelectedTheme = new StyleHelper.ThemeColor(mEditedUser.getColorId());
            }
        }

        // Applied before setContentView, using the picked theme when there is one, else the user's
        // stored colour.
        if(mSelectedTheme == null) StyleHelper.applyAppTheme(this, mEditedUser.getColorId());
        else StyleHelper.applyAppTheme(this, mSelectedTheme.getColorId());

        // A user without an image name gets a random built-in avatar name, so UIHelper.getAvatar
        // always has a name to resolve.
        if (mEditedUser.getImageName() == null)
        {
            String randomName = UIHelper.getRandomAvatarName();
            mEditedUser.setImageName(randomName);
        }

        setContentView(R.layout.add_dependent_screen);

        setGenderAndBirth();

        addDependentBackground = findViewById(R.id.user_layout_root);
        // In portrait only, the root is painted with the theme's action-bar colour and the toolbar
        // background is removed below, so both show one colour.
        if (isPortrait()) {
            int themeColor = mSelectedTheme != null ? mSelectedTheme.getColorId() : mEditedUser.getColorId();
            int color = StyleHelper.getAppActionBarColor(this, themeColor);
            addDependentBackground.setBackgroundColor(color);
        }

        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        setAvatarImage();
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditAvatarBottomSheetDialogFragment dialog = (EditAvatarBottomSheetDialogFragment) EditAvatarBottomSheetDialogFragment.newInstance(getString(R.string.edit_avatar_title), mEditedUser, "add dependent");
                dialog.show(getFragmentManager(), "EditAvatarBottomSheetDialog");

                // Opening the sheet counts as a change even if the user then picks nothing.
                dataChanged = true;

            }
        });

        // The preset name goes in through setName; setDataToFields later reads the first and last
        // name back into the fields.
        if(getIntent().hasExtra("launchFromInviteDialog")){
            mEditedUser.setName(getIntent().getStringExtra("preSetName"));
        }

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon((R.drawable.ic_action_cancel_white));

        if (isPortrait()) {
            toolbar.setBackground(null);
        }

        int title = isAddNewMode ? R.string.add_internal_profile : R.string.edit_dependent;
        getSupportActionBar().setTitle(title);


        firstNameText = (MaterialEditText) findViewById(R.id.user_first_name);
        // Each edit clears the error, trims and stores the text; isLastChance false means no error
        // is shown while typing.
        firstNameText.addTextChangedListener(new TextWatcherAdapter() {
                         @Override
                         public void afterTextChanged(Editable s) {
                             firstNameText.setError(null);
                             String str = s.toString().trim();
                             onFirstNameChanged(str, false);
                             dataChanged = true;
                         }
                     }
        );

        lastNameText = (MaterialEditText) findViewById(R.id.user_last_name);
        lastNameText.addTextChangedListener(new TextWatcherAdapter() {
                         @Override
                         public void afterTextChanged(Editable s) {
                             lastNameText.setError(null);
                             String str = s.toString().trim();
                             onLastNameChanged(str);
                             dataChanged = true;
                         }
                     }
        );


        // theme color picker, hidden when co-branding forbids theme changes
        if (ProjectCoBrandingManager.getInstance().isThemeChangesAllowed()) {
            View colorPickerBtn = findViewById(R.id.profile_color_btn);
            colorPickerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), ThemeSelectionActivity.class);
                    // The current selection is passed in; the chosen colour returns through
                    // onActivityResult with REQUEST_CODE_THEME_SELECTION.
                    intent.putExtra("EXTRA_THEME_COLOR", mSelectedTheme);
                    intent.putExtra("EXTRA_SOURCE", isAddNewMode ? "add dependent" : "edit dependent");

                    startActivityForResult(intent, REQUEST_CODE_THEME_SELECTION);
                }
            });

            colorName = (TextView) colorPickerBtn.findViewById(R.id.profile_color_text);
            colorIcon = (ImageView) colorPickerBtn.findViewById(R.id.profile_color_icon);

            setColorView();
        }else {
            findViewById(R.id.profile_color_btn).setVisibility(View.GONE);
        }


        mPrivacyTextView = findViewById(R.id.create_profile_gdpr_textView);
        // Edit mode shows the delete button and hides the privacy text; add mode shows the terms
        // text instead.
        if(!isAddNewMode){
            // delete case
            findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
            Button deleteBtn = (Button) findViewById(R.id.delete_user);
            deleteBtn.setOnClickListener((v) -> onDeleteClicked());
            mPrivacyTextView.setVisibility(View.GONE);
        }else{
            // add case
            setTermsAndCondition(mPrivacyTextView, true);
        }

        // The watchers are already attached, so a user who already has a name sets dataChanged
        // here when the fields are filled.
        setDataToFields();
    }


    private void setDataToFields(){
        // Empty names are skipped, so those fields stay blank and their watchers do not fire.
        boolean hasFirstName = TextUtils.isEmpty(mEditedUser.getFirstName()) ? false : true;
        boolean hasLastName = TextUtils.isEmpty(mEditedUser.getLastName()) ? false : true;

        if (hasFirstName) {
            firstNameText.setText(mEditedUser.getFirstName());
        }

        if (hasLastName) {
            lastNameText.setText(mEditedUser.getLastName());
        }

        setAvatarImage();
    }

    private void setColorView() {
        int themeColorId = mSelectedTheme != null ? mSelectedTheme.getColorId() : mEditedUser.getColorId();
        String[] colors = getResources().getStringArray(R.array.theme_color_names);
        // The theme colour id indexes theme_color_names; an entry equal to entry 0 is shown as the
        // default_color string instead. For example, id 0 shows default_color, and id 3 shows
        // colors[3]. The id must be below the array length.
        String color = colors[themeColorId].equalsIgnoreCase(colors[0]) ? getString(R.string.default_color) : colors[themeColorId];

        colorName.setText(color);
        // The colour swatch is an oval 12dp in size, converted to pixels.
        int px12 = UIHelper.getPxFromDp(getApplicationContext(), 12);
        int themeColor = StyleHelper.getAppPrimaryColor(this, themeColorId);
        colorIcon.setImageDrawable(createOvalDrawable(themeColor, px12));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_dependent_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // In add mode with changes, the exit prompt opens and the flag is reset, so a
                // second back or home press after cancelling leaves at once.
                if(dataChanged && isAddNewMode){
                    dataChanged = false;
                    ConfirmationExitDialogFragment.newInstance().show(getFragmentManager(), "confirm_exit");
                }else {
                    finish();
                }
                break;
            case R.id.done:
                onDoneClicked();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores any pending custom picture, validates the first name, copies the picked values into
     * mEditedUser, then either enqueues an add or saves an edit.
     */
    private void onDoneClicked() {
        if (mIsCustom) {
            mIsCustom = false;
            // For example, "custom" followed by a UUID such as 1b2e…, unique for each save.
            String avatar = CUSTOM + UUID.randomUUID().toString();
            if (isAddNewMode) {
                EventsHelper.sendChangeUserPhoto("add dependent", "change user image");
            } else {
                EventsHelper.sendChangeUserPhoto("edit dependent", "change user image");
            }

            ImageHelper.storeImage(mCroppedBitmap, avatar);

            mEditedUser.setCustomImageName(avatar);
            // The base image name follows gender next to the custom name; OTHER and
            // PREFER_NOT_TO_SAY both map to default_avatar.
            switch (mSelectedGender) {
                case MALE:
                    mEditedUser.setImageName("man");
                    break;
                case FEMALE:
                    mEditedUser.setImageName("woman");
                    break;
                case OTHER:
                case PREFER_NOT_TO_SAY:
                    mEditedUser.setImageName("default_avatar");
            }

            setAvatarImage();
        }

        // With isLastChance true an empty first name shows the error and stops here; the custom
        // image above has already been stored by then.
        if (!onFirstNameChanged(mEditedUser.getFirstName(), true)) {
            return;
        }

        // Birth date, gender and colour are copied only for a new user or after a change; a null
        // mSelectedDate leaves the birth date as it was.
        if(isAddNewMode || dataChanged) {
            if (mSelectedDate != null) {
                mEditedUser.setBirthDate(mSelectedDate.getTime());
            }

            mEditedUser.setGender(mSelectedGender.value);
            if (mSelectedTheme != null) {
                mEditedUser.setColorId(mSelectedTheme.getColorId());
                // Editing an existing user also pushes the new colour into the local theme at
                // once; in add mode that happens when InternalUserAddedEvent succeeds.
                if(!isAddNewMode)
                    StyleHelper.updateLocalUserTheme(getApplicationContext(), mEditedUser);
            }
        }

        // In add mode the screen stays open behind the progress indicator until
        // onInternalUserAdded handles the result.
        if (isAddNewMode) {
            Intent intent = new Intent(this, AlarmService.class);
            intent.putExtra("user", mEditedUser);
            intent.setAction("add_internal_user");
            AlarmService.enqueueWork(this, intent);

            showProgress();

            EventsHelper.sendAddDepenent(this);
        } else {
            // Edit mode saves only when dataChanged is set, but finishes either way.
            if(dataChanged){
                updateInternalUser();
            }
            finish();
        }
    }


    /**
     * An empty image name is ignored. A custom image only sets the custom name. A built-in one
     * replaces the image name, clears the custom name and drops any pending crop.
     */
    @Subscribe
    public void onAvatarImageSetEvent(AvatarImageSetEvent event) {
        if (!TextUtils.isEmpty(event.getImageName())) {
            if(event.isCustom()){
                mEditedUser.setCustomImageName(event.getImageName());
            }else {
                mEditedUser.setImageName(event.getImageName());
                mEditedUser.setCustomImageName("");
                mIsCustom = false;
            }
            setAvatarImage();
        }
    }


    private void setAvatarImage() {
        userAvatar.setImageDrawable(UIHelper.getAvatar(mEditedUser, this));
    }

    private void setAvatarImageAfterUserSaved(User user) {
        userAvatar.setImageDrawable(UIHelper.getAvatar(user, this));
    }

    /**
     * Stores s as the first name and returns whether it is non-empty. For example, "" with
     * isLastChance true sets the error and returns false; with false the error is always cleared.
     */
    private boolean onFirstNameChanged(String s, boolean isLastChance) {
        mEditedUser.setFirstName(s);
        boolean validate = !TextUtils.isEmpty(s);
        if(isLastChance) {
            firstNameText.setError(validate ? null : (getString(R.string.err_first_name_not_empty)));
        }
        if(validate || !isLastChance)
            firstNameText.setError(null);

        return validate;

    }

    private void onLastNameChanged(String s) {
        mEditedUser.setLastName(s);

    }

    /**
     * On failure a toast appears and the screen stays open for another try. On success the local
     * theme is updated and the saved user is returned as EXTRA_EDITED_USER with RESULT_OK.
     */
    @Subscribe
    public void onInternalUserAdded(InternalUserAddedEvent event) {
        Mlog.v(AlarmService.TAG, "got InternalUserAddedEvent");
        hideProgress();

        if (!event.successs) {
            Toast.makeText(this, R.string.toast_error_tryagain, Toast.LENGTH_LONG).show();
        } else {
            StyleHelper.updateLocalUserTheme(getApplicationContext(), event.user);

            Intent intent = new Intent();
            intent.putExtra("EXTRA_EDITED_USER", event.user);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void onDeleteClicked(){
        ConfirmationDeleteDialogFragment.newInstance(
                getString(R.string.msg_sure),
                getString(R.string.msg_delete_intenral_sure)).show(getFragmentManager(), "confirm_delete");
    }

    /**
     * On success MainActivity is started in a fresh task, clearing this one. On failure an alert
     * is shown, with a no-connection line added when event.noConnection is set.
     */
    @Subscribe
    public void onUserDeleted(UserDeletedEvent event) {
        hideProgress();
        if (event.success) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // Display error alert
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
            alertDlg.setTitle(getString(R.string.message_error_delete_user));
            if (event.noConnection) {
                alertDlg.setMessage(getString(R.string.no_internet_connection) + "\n\n" + getString(R.string.message_pleasetryagain));
            }
            else {
                alertDlg.setMessage(getString(R.string.message_pleasetryagain));
            }
            alertDlg.setPositiveButton(getString(R.string.button_ok), null);
            alertDlg.show();
        }
    }


    /**
     * Runs after the delete is confirmed; the progress indicator stays until onUserDeleted.
     */
    private void deleteInternalUser() {
        showProgress();
        Intent intent = new Intent(this, AlarmService.class);
        intent.putExtra("handledUser", mEditedUser);
        intent.setAction("delete_user");
        AlarmService.enqueueWork(this, intent);


    }


    /**
     * The local database is written first, then the background update is queued; if updateUser
     * throws, the job is skipped and only a log entry remains, while the caller still finishes.
     */
    private void updateInternalUser() {
        try {
            userDao.updateUser(mEditedUser);

            Intent intent = new Intent(this, AlarmService.class);
            intent.putExtra("handledUser", mEditedUser);
            intent.setAction("update_internal_user");
            AlarmService.enqueueWork(this, intent);
        } catch (Exception e) {
            Mlog.e("edituser", "updateMedFriend", e);
        }


    }


    /**
     * Confirming exit leaves with RESULT_CANCELED, so nothing is saved.
     */
    @Override
    public void onConfirmExitClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if(dataChanged && isAddNewMode){
            dataChanged = false;
            ConfirmationExitDialogFragment.newInstance().show(getFragmentManager(), "confirm_exit");
        }else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCancelDatePickerBottomSheet() {

    }

    @Override
    public void onConfirmCancelClicked() {

    }

    @Override
    public void onConfirmDeleteClicked() {
        deleteInternalUser();
    }

    /**
     * Three routes: a theme result, a crop result, and any other request code, whose result is
     * passed on unchanged before finishing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == REQUEST_CODE_THEME_SELECTION) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK carries a "themeColor" extra; a cancelled picker leaves the theme
                // alone.
                StyleHelper.ThemeColor themeColor = (StyleHelper.ThemeColor) result.getSerializableExtra("themeColor");
                onThemeColorClicked(themeColor);
            }
        } else if (requestCode == 203) {
            // result of the image crop screen
            CropImageView.CropResult resultCroppedPicture = CropImage.getActivityResult(result);
            if (resultCode == RESULT_OK) {
                Uri resultUri = resultCroppedPicture.getUri();
                try {
                    Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    // Scaled to 200x200 without filtering and without keeping the aspect ratio;
                    // the intermediate bitmap is recycled once cropped.
                    Bitmap roundedImage = Bitmap.createScaledBitmap(selectedImage, 200, 200, false);
                    mCroppedBitmap = ImageHelper.getCroppedBitmap(roundedImage);
                    roundedImage.recycle();
                    // On an IO error the flag stays unset and the previous avatar remains.
                    mIsCustom = true;

                    setTempAvatarImage(mCroppedBitmap);

                } catch (FileNotFoundException fnf) {
                    fnf.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        } else {
            setResult(resultCode, result);
            finish();
        }
    }


    /**
     * Shows a preview only; mEditedUser is not changed until Done.
     */
    private void setTempAvatarImage(Bitmap avatarImage) {
        ImageView imageView = (ImageView) findViewById(R.id.user_avatar);
        imageView.setImageBitmap(avatarImage);

    }

    /**
     * Only mSelectedTheme changes here; mEditedUser's colour id is set on Done.
     */
    private void onThemeColorClicked(StyleHelper.ThemeColor themeColor) {
        mSelectedTheme = themeColor;
        setColorView();
        colorizeActionBar();
        colorizeViews();

        if (isAddNewMode) EventsHelper.sendChangeColorEvent("create dependent screen", this.getApplicationContext());
        else EventsHelper.sendChangeColorEvent("edit dependent screen", this.getApplicationContext());
    }


    /**
     * Does nothing when no theme has been selected.
     */
    private void colorizeViews() {
        if (mSelectedTheme != null) {
            int color = StyleHelper.getAppActionBarColor(this, mSelectedTheme.getColorId());
            if (isPortrait()) {
                addDependentBackground.setBackgroundColor(color);
            }

            int primaryColor = StyleHelper.getAppPrimaryColor(this, mSelectedTheme.getColorId());
            firstNameText.setPrimaryColor(primaryColor);
            lastNameText.setPrimaryColor(primaryColor);
        }
    }

    @Nullable
    @Override
    public Screen getScreenName() {
        // The analytics screen name follows the mode.
        return isAddNewMode ? Screen.ADD_DEPENDENT : Screen.EDIT_DEPENDENT;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
