package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.client.fragments.EditAvatarBottomSheetDialogFragment;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.eventbus.AvatarImageSetEvent;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Edits the profile of the default user ("existuser" extra): name, gender, birth date and avatar.
 * Saving writes the user locally and sends it to the server in the background.
 */
public class EditProfileActivity extends AbstractUserActivity {

    @Inject
    UserDao userDao;

    private MaterialEditText firstNameText;
    private MaterialEditText lastNameText;
    private ImageView userAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getAppComponent().inject(this);

        if (savedInstanceState == null) {
            mEditedUser = (User) getIntent().getSerializableExtra("existuser");
        }
        if (mEditedUser.getImageName() == null) {
            mEditedUser.setImageName(UIHelper.getRandomAvatarName());
        }

        setContentView(R.layout.add_dependent_screen);
        setGenderAndBirth();

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle(TextUtils.isEmpty(mEditedUser.getFirstName()) ? R.string.label_create_profile : R.string.label_edit_profile);

        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        userAvatar.setImageDrawable(UIHelper.getAvatar(mEditedUser, this));
        userAvatar.setOnClickListener(v -> ((EditAvatarBottomSheetDialogFragment) EditAvatarBottomSheetDialogFragment
                .newInstance(getString(R.string.edit_avatar_title), mEditedUser, "edit profile"))
                .show(getFragmentManager(), "EditAvatarBottomSheetDialog"));

        firstNameText = (MaterialEditText) findViewById(R.id.user_first_name);
        lastNameText = (MaterialEditText) findViewById(R.id.user_last_name);
        firstNameText.setText(mEditedUser.getFirstName());
        lastNameText.setText(mEditedUser.getLastName());

        findViewById(R.id.profile_color_btn).setVisibility(View.GONE);
        findViewById(R.id.delete_layout).setVisibility(View.GONE);
        setTermsAndCondition(findViewById(R.id.create_profile_gdpr_textView), false);
    }

    @Subscribe
    public void onAvatarImageSetEvent(AvatarImageSetEvent event) {
        if (!TextUtils.isEmpty(event.getImageName())) {
            if (event.isCustom()) {
                mEditedUser.setCustomImageName(event.getImageName());
            } else {
                mEditedUser.setImageName(event.getImageName());
                mEditedUser.setCustomImageName("");
            }
            userAvatar.setImageDrawable(UIHelper.getAvatar(mEditedUser, this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_dependent_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.done) {
            onDoneClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onDoneClicked() {
        String firstName = firstNameText.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            firstNameText.setError(getString(R.string.err_first_name_not_empty));
            return;
        }
        mEditedUser.setFirstName(firstName);
        mEditedUser.setLastName(lastNameText.getText().toString().trim());
        mEditedUser.setGender(mSelectedGender.value);
        if (mSelectedDate != null) {
            mEditedUser.setBirthDate(mSelectedDate.getTime());
        }

        userDao.updateUser(mEditedUser);
        MyApplication app = (MyApplication) getApplication();
        app.setDefaultUser(mEditedUser);
        if (getCurrentUser() != null && getCurrentUser().getId() == mEditedUser.getId()) {
            setCurrentUser(mEditedUser);
        }

        Intent intent = new Intent(this, AlarmService.class);
        intent.setAction(AlarmService.ACTION_UPDATE_MY_USER);
        intent.putExtra("handledUser", mEditedUser);
        intent.putExtra("isFromProfileScreen", true);
        AlarmService.enqueueWork(this, intent);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelDatePickerBottomSheet() {
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.EDIT_PROFILE;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
