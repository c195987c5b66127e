/*
 * Base for screens that edit a User: it holds the edited user, chosen theme, gender and birth
 * date, and runs the gender and date pickers, the avatar flip and the linked terms text that
 * subclasses use. A subclass calls setGenderAndBirth after its layout is set and mEditedUser is
 * available; that binds the two fields, fills the gender lists and shows stored values. Gender
 * comes from a bottom sheet of basic options, with a dialog of further options when Other is
 * chosen, and a change can swap the default avatar with a flip. Picked dates return through
 * onDateChanged, and the user and theme survive recreation through the saved-state Bundle.
 */
package com.zallavia.android.base.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.ActionBottomSheetFragment;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GenderHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.projects.profilemodule.DatePickerBottomSheet;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.Gender;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.ui.dialogs.DateCallback;
import com.zallavia.common.ui.dialogs.OnActionBottomSheet;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AbstractUserActivity extends DefaultAppCompatActivity implements OnActionBottomSheet, DateCallback {

    protected MaterialEditText mBirthDateTextView;
    protected MaterialEditText mGenderTextView;

    /**
     * Must be non-null before setGenderAndBirth runs: either restored from saved state in onCreate
     * or supplied by the subclass.
     */
    protected User mEditedUser;
    protected Calendar mSelectedDate;
    protected StyleHelper.ThemeColor mSelectedTheme;
    /**
     * Stays UNDEFINED until a stored gender is found or the user picks one; setAvater copies its
     * value into mEditedUser.
     */
    protected Gender mSelectedGender = Gender.UNDEFINED;

    /**
     * Positions in these lists are the indexes the pickers return, so their order fixes which
     * Gender each row means.
     */
    private final List<Gender> basicGenderList = new ArrayList<>();
    private final List<Gender> otherGenderList = new ArrayList<>();

    private ImageView frontImage;
    private ImageView backImage;

    public static final String EXTRA_EDITED_USER = "EXTRA_EDITED_USER";
    public static final String GENDER_TAG = "GENDER_TAG";

    private static final String TAG = "AbstractUserActivity";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The saved theme is read before any theme is applied, so a recreated screen keeps the
        // colour chosen earlier; with none saved the default app theme is used.
        if (savedState != null && savedState.containsKey("themeColor")) {
            mSelectedTheme = (StyleHelper.ThemeColor) savedState.getSerializable("themeColor");
        }
        if (savedState != null && savedState.containsKey(EXTRA_EDITED_USER)) {
            mEditedUser = (User) savedState.getSerializable(EXTRA_EDITED_USER);
        }

        if (mSelectedTheme == null) {
            StyleHelper.applyAppTheme(this);
        } else {
            StyleHelper.applyAppTheme(this, mSelectedTheme.getColorId());
        }
    }

    private void initGender() {
        otherGenderList.add(Gender.TRANSGENDER);
        otherGenderList.add(Gender.GENDERQUEER);
        otherGenderList.add(Gender.AGENDER);
        otherGenderList.add(Gender.GENDERLESS);
        otherGenderList.add(Gender.CIS_MAN);
        otherGenderList.add(Gender.CIS_WOMAN);
        otherGenderList.add(Gender.TRANS_MAN);
        otherGenderList.add(Gender.TRAMS_WOMAN);
        otherGenderList.add(Gender.THIRD_GENDER);
        otherGenderList.add(Gender.TWO_SPIRIT);
        otherGenderList.add(Gender.BIGENDER);

        basicGenderList.add(Gender.FEMALE);
        basicGenderList.add(Gender.MALE);
        basicGenderList.add(Gender.NON_BINARY);
        basicGenderList.add(Gender.OTHER);
        basicGenderList.add(Gender.PREFER_NOT_TO_SAY);

        // A stored gender is shown only when it is not UNDEFINED and findByValue resolves it;
        // otherwise the field stays blank and mSelectedGender stays UNDEFINED.
        if (mEditedUser.getGender() != Gender.UNDEFINED.value) {
            Gender gender = Gender.findByValue(mEditedUser.getGender());
            if (gender != null) {
                mGenderTextView.setText(GenderHelper.createGenderText(this, gender, false));
                mSelectedGender = gender;
            }
        }


        // Runs even with no gender chosen, so the default avatar matches whatever mSelectedGender
        // holds.
        setAvater();
    }

    private void openGenderBottomSheet() {
        // Titles are built from basicGenderList in its own order, so the action id returned equals
        // the list index.
        List<String> titlesToDisplay = GenderHelper.createGenderTextList(this, basicGenderList);

        ActionBottomSheetFragment.newInstance(getString(R.string.gender_title), titlesToDisplay, GENDER_TAG)
                .show(getSupportFragmentManager(), GENDER_TAG);
    }

    private void setGenderText(Gender genderItem) {
        String genderString = GenderHelper.createGenderText(this, genderItem, false);
        mGenderTextView.setText(genderString);
        mSelectedGender = genderItem;
    }

    @Override
    public void onBottomSheetActionCallback(String tag, int actionId) {
        if (GENDER_TAG.equals(tag)) {
            // actionId indexes basicGenderList; with the order set in initGender, actionId 3 maps
            // to OTHER and opens the second picker.
            setGenderText(basicGenderList.get(actionId));

            if (mSelectedGender == Gender.OTHER) {
                // The dialog does not block, so setAvater below runs with OTHER; a later pick from
                // it updates only the text and mSelectedGender.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.select_your_gender)
                        .setItems(GenderHelper.createGenderTextArray(this, otherGenderList), (dialog, position) -> {
                            setGenderText(otherGenderList.get(position));
                        })
                        .show();
            }
            setAvater();
        }
    }

    private void openDateBirthBottomSheet() {

        // For the default user the latest selectable birth date is today minus 18 years; other
        // users can pick up to today.
        Calendar maxDate = Calendar.getInstance();
        if (mEditedUser.isDefaultUser()) {
            maxDate.add(Calendar.YEAR, -18);
        }

        DatePickerBottomSheet bottomSheet = DatePickerBottomSheet.show(this, maxDate.getTimeInMillis(), -1L, mSelectedDate, false, null, null, null);

        // With cancelable off, a back press or an outside tap won't close the sheet.
        bottomSheet.setCancelable(false);
    }

    @Override
    public void onDateChanged(int year, int month, int dayOfMonth) {
        // Starts from the current moment and replaces only day, month and year, so the time of day
        // stays; month goes straight into Calendar.MONTH, where January is 0.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        updateDate(calendar);
    }

    private void updateDate(Calendar calendar) {
        mSelectedDate = calendar;
        // mSelectedDate is also what the picker starts from when reopened.
        String birthDate = DateHelper.INSTANCE.getRelativeDateFormat(this, calendar, false, false);
        mBirthDateTextView.setText(birthDate);
    }

    /**
     * Call after setContentView and once mEditedUser is set; the view lookups and initGender both
     * depend on them.
     */
    protected void setGenderAndBirth() {
        mGenderTextView = findViewById(R.id.genderTv);
        mBirthDateTextView = findViewById(R.id.birthDateTv);

        frontImage = findViewById(R.id.myprofile_avatar);
        backImage = findViewById(R.id.myprofile_avatar_flipped);

        mGenderTextView.setOnClickListener(v -> openGenderBottomSheet());
        mBirthDateTextView.setOnClickListener(v -> openDateBirthBottomSheet());

        initGender();

        // The stored birth date is a string parsed as year-month-day; an empty or unparseable
        // value leaves the field blank and mSelectedDate null.
        if (!TextUtils.isEmpty(mEditedUser.getBirthDate())) {
            Calendar calendar = DateHelper.INSTANCE.parseYYYYMMDD(mEditedUser.getBirthDate());
            if (calendar != null) {
                updateDate(calendar);
            }
        }
    }

    /**
     * size serves as both intrinsic width and height, in pixels, giving a filled circle of the
     * given colour.
     */
    protected Drawable createOvalDrawable(int color, int size) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicHeight(size);
        oval.setIntrinsicWidth(size);
        oval.getPaint().setColor(color);
        return oval;
    }

    protected void onSaveInstanceState(Bundle outState) {
        // The user is always saved, while the theme key is written only when a theme was chosen,
        // matching the containsKey checks in onCreate.
        outState.putSerializable(EXTRA_EDITED_USER, mEditedUser);

        if (mSelectedTheme != null) {
            outState.putSerializable("themeColor", mSelectedTheme);
        }

        super.onSaveInstanceState(outState);
    }

    protected void colorizeActionBar() {
        if (mSelectedTheme != null) {
            int color = StyleHelper.getAppStatusBarColor(this, mSelectedTheme.getColorId());
            if (color != -1) {
                getWindow().setStatusBarColor(color);
            }

            color = StyleHelper.getAppActionBarColor(this, mSelectedTheme.getColorId());
            try {
                ColorDrawable colorDrawable = new ColorDrawable(color);

                // EditMedFriendActivity and any landscape layout colour the toolbar and each of
                // its children; otherwise user_layout_root is coloured as a whole. All of them
                // share one ColorDrawable instance.
                if (this instanceof EditMedFriendActivity || !isPortrait()) {
                    Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
                    toolbar.setBackground(colorDrawable);

                    int count = toolbar.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = toolbar.getChildAt(i);
                        view.setBackground(colorDrawable);
                        view.buildDrawingCache();
                    }

                    toolbar.buildDrawingCache();
                } else {
                    findViewById(R.id.user_layout_root).setBackground(colorDrawable);
                }
            } catch (Exception e) {
                Mlog.e(TAG, "failed to switch action bar color", e);
            }
        }
    }

    @Override
    public void onBottomSheetCanceled(String tag) {
    }

    private void setAvater() {
        // Leaves early when the avatar is not a default one and there is no custom image name;
        // with a default avatar or a custom name it continues.
        if (!UIHelper.isDefaultAvatar(mEditedUser) && TextUtils.isEmpty(mEditedUser.getCustomImageName())) {
            return;
        }

        // An empty name for the selected gender stops here without touching the user.
        String imageName = UIHelper.getDefaultAvatarName(mSelectedGender);
        if (imageName.isEmpty()) {
            return;
        }

        mEditedUser.setImageName(imageName);

        boolean shouldAnimate = true;
        // No flip when the chosen gender equals the stored one and that value is non-zero; for
        // example, a stored 0 flips for any choice, while re-choosing a stored non-zero gender
        // does not.
        if (mSelectedGender.value == mEditedUser.getGender() && mEditedUser.getGender() != 0) {
            shouldAnimate = false;
        }

        // The gender is written to the user only here, after the comparison above has read the old
        // value.
        mEditedUser.setGender(mSelectedGender.value);

        // The flip needs no custom image name and a bound back view; findViewById leaves backImage
        // null if the layout lacks that view.
        if (TextUtils.isEmpty(mEditedUser.getCustomImageName()) && shouldAnimate && backImage != null) {
            backImage.setImageDrawable(UIHelper.getAvatar(mEditedUser, this));
            flipView(frontImage, backImage);
        }
    }

    protected void flipView(final View front, final View back) {
        // Posted so the starting visibilities apply through the view's message queue: front
        // visible, back hidden.
        front.post(() -> front.setVisibility(View.VISIBLE));
        front.post(() -> back.setVisibility(View.GONE));

        // The front turns edge-on over 170 ms, accelerating; then the back turns from -90 to 0
        // over another 170 ms, decelerating, for about 340 ms in total.
        final ObjectAnimator visToInvisAnim = ObjectAnimator.ofFloat(front, "rotationY", 0, 90);
        long duration = 170;
        visToInvisAnim.setDuration(duration);
        visToInvisAnim.setInterpolator(new AccelerateInterpolator());
        final ObjectAnimator invisToVisAnim = ObjectAnimator.ofFloat(back, "rotationY", -90, 0);
        invisToVisAnim.setDuration(duration);
        invisToVisAnim.setInterpolator(new DecelerateInterpolator());
        visToInvisAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // At the halfway point the hidden front is swapped for the back; the back's
                // rotation starts at -90, edge-on, so showing it just after the start doesn't
                // appear as a jump.
                front.post(new Runnable() {
                    @Override
                    public void run() {
                        front.setVisibility(View.GONE);
                    }
                });
                invisToVisAnim.start();
                front.post(new Runnable() {
                    @Override
                    public void run() {
                        back.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        visToInvisAnim.start();

    }

    protected void setTermsAndCondition(TextView tv, boolean dependentProfile) {
        String terms = getString(R.string.label_terms);
        String privacyPolicy = getString(R.string.privacy_policy);

        int gdprRes = dependentProfile ? R.string.gdpr_dependent_text : R.string.gdpr_profile_text;
        String fullText = getString(gdprRes, terms, privacyPolicy);

        // indexOf finds the first occurrence of each label in the formatted text, and each
        // clickable span covers exactly that label's length.
        int indexTerms = fullText.indexOf(terms);
        int indexPrivacy = fullText.indexOf(privacyPolicy);

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTermsAndCondition(true);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTermsAndCondition(false);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(termsSpan, indexTerms, indexTerms + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, indexPrivacy, indexPrivacy + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showTermsAndCondition(boolean isTermsEvent) {
        // The event source is profile for EditProfileActivity and dependent for every other
        // subclass.
        EventsHelper.sendTermsAndConditionTappedEvent(isTermsEvent, AbstractUserActivity.this instanceof EditProfileActivity ?
                "profile" : "dependent");

        Intent intent = new Intent(AbstractUserActivity.this, EulaActivity.class);
        intent.putExtra("requestType", isTermsEvent ? "terms" : "privacy");
        startActivity(intent);
    }
}
