/*
 * Screen that creates a new doctor record or edits an existing one, then returns it to the caller.
 * onCreate takes the Doctor from saved state, from the "existDoctor" extra, or builds a new one,
 * and fills the fields. Text watchers copy edits into that shared Doctor and set isDataChanged,
 * which the back button checks before leaving. Phone rows are inflated into phonesContainer and
 * are read back only by updateDoctorPhonesFromUI, on save and on pause. The done item validates
 * the fields and hands the doctor to the view model, whose observed result closes the screen with
 * RESULT_OK.
 */
package com.zallavia.android.base.activities.doctors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.client.adapters.SimpleSpinnerTextAdapter;
import com.zallavia.android.base.client.fragments.AvatarPickerDialog;
import com.zallavia.android.base.client.fragments.ConfirmationExitDialogFragment;
import com.zallavia.android.base.client.fragments.PermissionExplanationDialogFragment;
import com.zallavia.android.base.client.views.EditTextLayout;
import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.eventbus.AvatarImageSetEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.PickContactsHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Acts as the listener for both the exit confirmation dialog and the permission explanation
 * dialog, whose buttons call back into the methods near the end of the class.
 */
public class EditDoctorActivity extends DefaultAppCompatActivity implements ConfirmationExitDialogFragment.DialogListener, PermissionExplanationDialogFragment.DialogListener {

	private static final String TAG = EditDoctorActivity.class.getSimpleName();
	
	public static final String SENT_FROM = "sentFrom";
	
	private RoundedImageView avatarView;
	/**
	 * Set by every watcher and by avatar or contact changes. It is cleared at the end of onCreate
	 * and after the exit dialog is shown.
	 */
	private boolean isDataChanged;
	private Doctor doctor;
	private EditText nameText;
	private EditText specialityText;
	private TextView addPhoneText;
	private LinearLayout phonesContainer;
	/**
	 * Chooses the toolbar title, the analytics event, the screen name and the save mode. It is
	 * kept in saved state so a recreated screen stays in the same mode.
	 */
	private boolean isNewDoctor = false;

	private String sentFrom;
	private EditDoctorViewModel viewModel;

	/**
	 * Rejects the whole inserted chunk, not just the offending character: pasting "Dr A" plus one
	 * emoji returns "" and nothing is inserted. Returning null accepts the input unchanged.
	 */
	private class EmojiExcludeFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				int type = Character.getType(source.charAt(i));
				// Emoji outside the Basic Multilingual Plane arrive as surrogate pairs, so the
				// SURROGATE check catches them, and OTHER_SYMBOL catches most single-char symbols.
				if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
					return "";
				}
			}
			return null;
		}
	}

	private EditTextLayout emailLayout;
	private EditTextLayout addressTextLayout;

	/**
	 * Fixed height of one phone row. The container height is this value times the row count,
	 * scaled to pixels.
	 */
	private static final int PHONE_LIST_HEIGHT_DP = 48;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StyleHelper.applyAppTheme(this);

		setContentView(R.layout.edit_doctor_screen);
		Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);

		viewModel = new ViewModelProvider(this, new DoctorViewModelFactory()).get(EditDoctorViewModel.class);
		// On success the edited doctor goes back to the caller under the "doctor" extra. On
		// failure the progress view is hidden, a retry toast is shown and the screen stays open.
		viewModel.getDoctorSaved().observe(this, success -> {
			hideProgressFragment();
			if (success) {
				Intent intent = new Intent();
				intent.putExtra("doctor", doctor);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(this, R.string.message_pleasetryagain, Toast.LENGTH_LONG).show();
			}
		});

		// Saved state wins over the intent so that edits made before a recreation are not replaced
		// by the caller's original doctor.
		if (savedInstanceState != null) {
			doctor = (Doctor) savedInstanceState.getSerializable("existDoctor");
			isNewDoctor = savedInstanceState.getBoolean("isNewDoctor", false);
		} else {
			doctor = (Doctor) getIntent().getSerializableExtra("existDoctor");
			if (doctor == null) {
				isNewDoctor = true;
				doctor = new Doctor(true, getCurrentUser().getServerId());
			}
		}
			
		// Only used as the source argument of the add-doctor analytics event.
		if (getIntent().hasExtra(SENT_FROM)) {
			sentFrom = (String) getIntent().getSerializableExtra(SENT_FROM);
		}

		nameText = (EditText) findViewById(R.id.edit_doctor_name);
		emailLayout = (EditTextLayout) findViewById(R.id.edit_doctor_email_container);
		avatarView = (RoundedImageView) findViewById(R.id.edit_doctor_avatar);
		specialityText = (EditText) findViewById(R.id.edit_doctor_speciality);
		addressTextLayout = (EditTextLayout) findViewById(R.id.edit_doctor_address_container);
		addPhoneText = (TextView) findViewById(R.id.edit_doctor_add_number);
		phonesContainer = (LinearLayout) findViewById(R.id.edit_doctor_phone_line_container);

		// Only the name field gets the emoji filter. The other fields accept any input.
		nameText.setFilters(new InputFilter[] {
				new EmojiExcludeFilter()
		});

		// Must run after the doctor is resolved, because the rows are built from its stored
		// phones.
		populatePhoneList();

		addPhoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPhoneClicked();
			}
		});

		nameText.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				onNameChanged(text, false);
			}
		});
		
		emailLayout.getEditText().addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				onEmailChanged(text);
			}
		});
		
		specialityText.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				onSpecialityChanged(text);
			}
		});
		
		addressTextLayout.getEditText().addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				onAddressChanged(text);
			}
		});
		
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// Opens the avatar picker preselected on the doctor's current image. The choice
				// returns asynchronously through onAvatarImageSetEvent.
				AvatarPickerDialog
					.newInstance(doctor == null ? "man_doctor" : DoctorUtils.getImageName(doctor.getImageName()), 
							AvatarPickerDialog.AVATAR_TYPE.DOCTORS, null)
				.show(getFragmentManager(), AvatarPickerDialog.class.getSimpleName());
			}
		});
		
		if (isNewDoctor) {
			getSupportActionBar().setTitle(getString(R.string.add_doctor_title));
		} else {
			getSupportActionBar().setTitle(getString(R.string.edit_doctor_title));
		}
		
		// These setText calls fire the watchers registered above and set isDataChanged. The flag
		// is cleared right afterwards, so simply opening the screen does not trigger the exit
		// prompt.
		nameText.setText(doctor.getName());
		emailLayout.setText(doctor.getEmail());
		specialityText.setText(doctor.getSpeciality());
		addressTextLayout.setText(doctor.getAddress());
		DoctorUtils.loadImgInto(doctor, this, avatarView);
		isDataChanged = false;
		
		ImageButton picContactBtn = (ImageButton) findViewById(R.id.pic_contact);
        // The themed icon is chosen by using the current theme colour id as an index into the
        // array. -1 is the fallback when that slot has no resource.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.theme_contact_icons);
        picContactBtn.setImageResource(typedArray.getResourceId(StyleHelper.getCurrentThemeColor().getColorId(), -1));
        typedArray.recycle();

		picContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            AnalyticsHelper.sendGA("App usage", "read contacts", "doctor");
                // Request code 0 matches the one used in onPermissionExplanationContinueClicked.
                // On success the permission callbacks open the contact picker.
                requestPermission(Manifest.permission.READ_CONTACTS, 0,
                        "permission_read_contacts",
                        getString(R.string.permissions_read_contacts_explanation, getString(R.string.doctor), getString(R.string.app_inapp_name)),
                        getString(R.string.permission_never_show_again, "'" + getString(R.string.permissions_read_contacts_name) + "'"));
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Adds one empty phone row and focuses its number field. Once the third row exists, the add
	 * link is hidden, which caps manual additions at three.
	 */
	private void addPhoneClicked() {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View phoneView = layoutInflater.inflate(R.layout.doctor_phone_line, null);
			createPhoneView(phoneView, null);
			((LinearLayout) phoneView).getChildAt(0).requestFocus();
			phonesContainer.addView(phoneView);
			
			if(phonesContainer.getChildCount() == 3) {
				addPhoneText.setVisibility(View.GONE);
			}
			adjustPhoneListHeight();
	}

	/**
	 * The container's height is set explicitly rather than wrapping its content. For example, 3
	 * rows at density 2.0 gives 3 * 48 * 2.0 = 288 px.
	 */
	private void adjustPhoneListHeight() {
		float scale = getResources().getDisplayMetrics().density;

		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) phonesContainer.getLayoutParams();
		listParams.height = (int) (phonesContainer.getChildCount() * PHONE_LIST_HEIGHT_DP * scale);
		phonesContainer.setLayoutParams(listParams);
	}

	/**
	 * Rebuilds every row from the doctor's stored phones. With none stored, it adds one blank row
	 * so a number can always be entered.
	 */
	private void populatePhoneList() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		phonesContainer.removeAllViews();
		List<Doctor.Phone> doctorPhones = doctor.getDoctorPhonesArray();
		
		if(! doctorPhones.isEmpty()){
			for (Doctor.Phone phone : doctorPhones) {
				View phoneView = layoutInflater.inflate(R.layout.doctor_phone_line, null);
				View newlyAddedView = createPhoneView(phoneView, phone);
				phonesContainer.addView(newlyAddedView);
			}
		} 
		
		if (doctorPhones.isEmpty()) {
			View phoneView = layoutInflater.inflate(R.layout.doctor_phone_line, null);
			View newlyAddedView = createPhoneView(phoneView, null);
			phonesContainer.addView(newlyAddedView);
		}
		
		addPhoneText.setVisibility(View.GONE);
		// The add link stays visible while fewer than 3 phones are stored. With 3 or more it is
		// hidden, even though all stored rows are still shown.
		if(doctorPhones.isEmpty() || doctorPhones.size()< 3) {
			addPhoneText.setVisibility(View.VISIBLE);
		}

		adjustPhoneListHeight();
	}

	/**
	 * Wires one inflated row: fresh view ids, the spinner of display types, the initial number and
	 * type, a change watcher and autofill handling. It returns the same view it was given.
	 */
	private View createPhoneView(View phoneView, Doctor.Phone phone) {
		EditText editTextPhone = (EditText) phoneView.findViewById(R.id.edit_doctor_phone_number);
		// Every row is inflated from the same layout, so the ids are replaced to keep rows from
		// sharing an id, which would make restored view state collide between rows.
		editTextPhone.setId(generateViewId());

		Spinner spinner = (Spinner) phoneView.findViewById(R.id.edit_doctor_phone_type_spinner);
		spinner.setId(generateViewId());

		String [] phoneStringTypesArray = new String[] {
			getString(R.string.doctor_phone_type_mobile), getString(R.string.doctor_phone_type_office), 
			getString(R.string.doctor_phone_type_emergency), getString(R.string.doctor_phone_type_fax)
		};
		// The order of this list defines the spinner positions. An existing phone's stored type is
		// mapped to its display string and looked up by position here.
		final List<String> phoneStringTypes = new ArrayList<String>(Arrays.asList(phoneStringTypesArray));
		spinner.setAdapter(new SimpleSpinnerTextAdapter(this, phoneStringTypes));
		
		if (phone != null) {
			editTextPhone.setText(phone.getNumber());
			String typeDisplay = DoctorUtils.getDisplayType(this, phone.getType());
			int typePosition = phoneStringTypes.indexOf(typeDisplay);
			spinner.setSelection(typePosition);
		} else {
			spinner.setSelection(0);
		}

		editTextPhone.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				isDataChanged = true;
			}
		});
		// Only the focused number field is marked important for autofill, so autofill suggestions
		// target the row being edited.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			editTextPhone.setOnFocusChangeListener((v, hasFocus) -> editTextPhone.setImportantForAutofill(
					hasFocus ? View.IMPORTANT_FOR_AUTOFILL_YES : View.IMPORTANT_FOR_AUTOFILL_NO));
		}
		return phoneView;
	}

	@SuppressLint("NewApi")
	private int generateViewId() {
		if (Build.VERSION.SDK_INT >= 17) {
			return View.generateViewId();
		} else {
			return new Random().nextInt();
		}
	}

	/**
	 * Empty text leaves the previous address in place. onSaveClicked rewrites the field from the
	 * view anyway before saving.
	 */
	private void onAddressChanged(String text) {
		isDataChanged = true;
		if (!TextUtils.isEmpty(text))
			doctor.setAddress(text);
	}
	
	private void onSpecialityChanged(String text) {
		isDataChanged = true;
		if (!TextUtils.isEmpty(text))
			doctor.setSpeciality(text);
	}

	/**
	 * Always writes the name and marks the data changed. Only when isFireErrors is true, and the
	 * name is empty, does the field show an error; in every other case the error is cleared. The
	 * result is whether the name is non-empty.
	 */
	private boolean onNameChanged(String name, boolean isFireErrors) {
		isDataChanged = true;
		doctor.setName(name);
		boolean isCorrect = !TextUtils.isEmpty(name);
		if(isFireErrors)
			nameText.setError(isCorrect	? null : getString(R.string.err_first_name_not_empty));
		if(isCorrect || !isFireErrors)
			nameText.setError(null);
		return isCorrect;
	}
	
	/**
	 * All fields are reread from the views rather than trusting the watchers, because the address
	 * and speciality watchers skip empty text.
	 */
	private void onSaveClicked() {
		doctor.setName(nameText.getText().toString().trim());
		doctor.setEmail(emailLayout.getText().toString().trim());
		doctor.setAddress(addressTextLayout.getText().toString().trim());
		doctor.setSpeciality(specialityText.getText().toString().trim());
		
		updateDoctorPhonesFromUI();
		
		// Name is required. The email is checked only when it is non-empty, so a blank email is
		// accepted.
		if (!onNameChanged(doctor.getName(), true))
			return;
		
		if (!TextUtils.isEmpty(doctor.getEmail()) && !StringHelper.validateEmail(doctor.getEmail())) {
			emailLayout.getEditText().setError(getString(R.string.err_invalid_email));
			return;
		}
		viewModel.saveDoctor(doctor, isNewDoctor);
		// The progress view is hidden again by the getDoctorSaved observer, whichever way the save
		// ends.
		showProgressFragment(false);
	}

	/**
	 * Replaces the doctor's phones with the current rows. Each row must be a LinearLayout with the
	 * number EditText at child 0 and the type Spinner at child 1.
	 */
	private void updateDoctorPhonesFromUI() {
		doctor.clearAllPhones();
		for(int j=0; j < phonesContainer.getChildCount();j++){
			String phoneNumber = ((EditText)((LinearLayout) phonesContainer.getChildAt(j)).getChildAt(0)).getText().toString();
			phoneNumber = StringHelperOld.formatPhone(phoneNumber);
            String displayPhoneType  = (String) ((Spinner)((LinearLayout) phonesContainer.getChildAt(j)).getChildAt(1)).getSelectedItem();
            // Converts the localized spinner label back to the stored type value, the reverse of
            // DoctorUtils.getDisplayType in createPhoneView.
            String phoneType = DoctorUtils.getTypeFromDisplay(EditDoctorActivity.this, displayPhoneType);
			Doctor.Phone phone = new Doctor.Phone(phoneNumber, phoneType);
			// Skip rows without a number or a type
			if (!TextUtils.isEmpty(phone.getNumber()) && !TextUtils.isEmpty(phone.getType())) {
				doctor.addPhone(phone);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar cancel icon finishes immediately, without the unsaved-changes prompt used by
		// the back button.
		case android.R.id.home:
			finish();
			break;
		case R.id.done:
			// The analytics event is sent before validation, so it is recorded even when the save
			// is then rejected.
			if (isNewDoctor) {
			    EventsHelper.sendAddDoctor(this, sentFrom);
			}
			else {
				EventsHelper.sendEditDoctor(this);
			}
			onSaveClicked();
			break;
		default:
			break;
		}
		
		// Returns true for every item, including unknown ones.
		return true;
	}

	private void onEmailChanged(String email) {
		isDataChanged = true;
		doctor.setEmail(email);		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_entity_action_bar, menu);
		return true;
	}

	/**
	 * Otto subscriber for the avatar picker's result.
	 */
	@Subscribe
	public void onAvatarImageSetEvent(AvatarImageSetEvent event) {
		isDataChanged = true;
		if(!TextUtils.isEmpty(event.getImageName())) {
			// For a custom image the stored image name is left unchanged. The avatar is still
			// reloaded from the doctor.
			if(!event.isCustom()) {
				doctor.setImageName(event.getImageName());
			}
			DoctorUtils.loadImgInto(doctor, this, avatarView);
		}
	}

	@Override
	public void onBackPressed() {
		UIHelper.hideKeyboard(this);
		
		// The flag is cleared before the dialog appears, so a second back press after dismissing
		// it exits without asking again.
		if(isDataChanged) {
			isDataChanged = false;
			
			ConfirmationExitDialogFragment
				.newInstance()
			.show(getFragmentManager(), "confirm_exit");
		} else {
			super.onBackPressed();
		}		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Syncs the phone rows into the doctor so that the state saved in onSaveInstanceState
		// includes them, and populatePhoneList can rebuild them after recreation.
		updateDoctorPhonesFromUI();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("existDoctor", doctor);
		outState.putBoolean("isNewDoctor", isNewDoctor);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfirmExitClicked() {
		// Leaving through the dialog reports RESULT_CANCELED, so the caller receives no doctor.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is handled as a contact pick, whatever the request code. out1 is an
		// out-parameter that receives the contact's address.
		if (resultCode == Activity.RESULT_OK) {
			String[] out1 = new String[1];
			User user = PickContactsHelper.onPickContactResult(data, this, out1);

			nameText.setText(user.getName());
			emailLayout.setText(user.getMedFriendEmail());
			isDataChanged = true;

			// The picked contact replaces every existing phone row with a single row holding its
			// number, typed "Mobile".
			phonesContainer.removeAllViews();

			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View phoneView = layoutInflater.inflate(R.layout.doctor_phone_line, null);
			Doctor.Phone phone = new Doctor.Phone(user.getPhone(), "Mobile");
			View newlyAddedView = createPhoneView(phoneView, phone);
			phonesContainer.addView(newlyAddedView);
			addPhoneText.setVisibility(View.VISIBLE);

			adjustPhoneListHeight();
			addressTextLayout.getEditText().setText(out1[0]);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void permissionAllowed(int permissionRequestCode) {
		super.permissionAllowed(permissionRequestCode);
		PickContactsHelper.pickContactIntent(this);
		AnalyticsHelper.sendGA("App usage", "permissions", TAG + " allowed");
	}

	@Override
	protected void permissionDenied(int permissionRequestCode) {
		super.permissionDenied(permissionRequestCode);
		AnalyticsHelper.sendGA("App usage", "permissions", TAG + " denied");
	}

	@Override
	protected void permissionDeniedNeverShowAgain(int permissionRequestCode, String permissionAlertDialogMessage) {
		super.permissionDeniedNeverShowAgain(permissionRequestCode, permissionAlertDialogMessage);
		AnalyticsHelper.sendGA("App usage", "permissions", TAG + " never show again");
	}

	@Override
	protected void permissionGranted(int permissionRequestCode) {
		super.permissionGranted(permissionRequestCode);
		PickContactsHelper.pickContactIntent(this);
		AnalyticsHelper.sendGA("App usage", "permissions", TAG + " granted");
	}

	@Override
	public void onPermissionExplanationContinueClicked() {
		super.onPermissionExplanationContinueClicked();
		// Reached after the explanation dialog. It requests the permission directly, with the same
		// request code 0.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
		AnalyticsHelper.sendGA("App usage", "permissions explanations", TAG + " continue");
	}

	@Override
	public void onPermissionExplanationRefuseClicked() {
		super.onPermissionExplanationRefuseClicked();
		AnalyticsHelper.sendGA("App usage", "permissions explanations", TAG + " deny");
	}

	@NonNull
	@Override
	public Screen getScreenName() {
		// Chosen by the add or edit mode, so analytics report the two modes as separate screens.
		return isNewDoctor ? Screen.ADD_DOCTOR : Screen.EDIT_DOCTOR;
	}

	@Override
	public boolean isEventShouldSend() {
		return true;
	}

}
