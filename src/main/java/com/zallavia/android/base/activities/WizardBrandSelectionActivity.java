/*
 * Lets the user pick a medication brand and one of its dosages, then returns the choice to the
 * caller as a result intent. The MedDataDto and the starting brand, dose and quantity arrive as
 * intent extras. After a restart they come from the saved bundle instead. For the current brand, a
 * RadioGroup gets one button per dosage, and each button's view id equals its list position. The
 * last two entries are treated as "none" and "custom". Changing the brand through the list dialog
 * rebuilds the group, and the custom-dosage dialog feeds values back. All callbacks share
 * mSelectedDose, mSelectedQuantity and mIsUserCustomValues.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.CustomDosageDialogFragment;
import com.zallavia.android.base.client.fragments.ListOptionsSingleSelectionFragment;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dto.MedDataDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the radio group, the brand row, both dialogs and an AdapterView. Every
 * one of these callbacks changes the same selection state.
 */
public class WizardBrandSelectionActivity extends DefaultAppCompatActivity implements
		AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener,
		CustomDosageDialogFragment.OnCustomDosageListener,
		View.OnClickListener,
		ListOptionsSingleSelectionFragment.OnDialogInteraction {

	private static final String TAG = WizardBrandSelectionActivity.class.getSimpleName();

	// extras
	public static final String 	EXTRA_MED_DATA_DTO = "EXTRA_MED_DATA_DTO";
	/**
	 * The brand name is looked up by name in mMedDataDto.brands, so it must match one of the
	 * entries there.
	 */
	public static final String  EXTRA_CURRENT_BRAND_NAME = "EXTRA_CURRENT_BRAND_NAME";
	/**
	 * When the extra is absent, the dose defaults to -1, which selects the "none" button, and the
	 * quantity defaults to 1.
	 */
	public static final String  EXTRA_CURRENT_DOSAGE = "EXTRA_CURRENT_DOSAGE";
	public static final String  EXTRA_CURRENT_QUANTITY = "EXTRA_CURRENT_QUANTITY";

	// Saved instances
	public final static String 	SAVED_STATE_CUSTOM_DOSAGE = "SAVED_STATE_CUSTOM_DOSAGE";
	/**
	 * These keys hold the selected dose and quantity whether or not they are custom values.
	 */
	public final static String 	SAVED_STATE_CUSTOM_QUANTITY = "SAVED_STATE_CUSTOM_QUANTITY";
	public final static String 	SAVED_STATE_CURRENT_BRAND = "SAVED_STATE_CURRENT_BRAND";
	public final static String 	SAVED_STATE_IS_CUSTOM_VALUES = "SAVED_STATE_IS_CUSTOM_VALUES";

	//region Members

	private RadioGroup 	mRadioDoseGroup;
	private MedDataDto 	mMedDataDto;
	private TextView 	mBrandTxv;
	/**
	 * Both positions are recomputed for each brand and serve as child index and view id at once.
	 */
	private int 		mCustomPosition;
	private int 		mNonePosition;
	/**
	 * save() uses this position to find the dosage whose extId, shape and color are returned.
	 */
	private int 		mDosageSelectedPosition;
	private MedDataDto.MedBrand mCurrentBrand;

	// Selected values, either choosing an existing dosage or inserting custom values
	private float mSelectedDose;
	/**
	 * A dose of -1 stands for the "none" choice.
	 */
	private float mSelectedQuantity;
	/**
	 * Set when the user entered values in the custom dialog, or when the current dose and quantity
	 * match no listed dosage.
	 */
	private boolean mIsUserCustomValues;
	
	// Used for ignoring the first selection in drop down
	private boolean isFirstTime = true;

	//endregion Members

	//region Lifecycle methods

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StyleHelper.applyAppTheme(this);
		setContentView(R.layout.activity_wizard_brand_selection);

		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.takeda_title_edit_med);
		toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The DTO is read from the intent on every creation, because the bundle stores only the
		// brand and the selected values.
		mMedDataDto = (MedDataDto) getIntent().getSerializableExtra(EXTRA_MED_DATA_DTO);
		mRadioDoseGroup = (RadioGroup) findViewById(R.id.radio_dose_group);

		if (savedInstanceState == null) {

			String currentBrand = getIntent().getStringExtra(EXTRA_CURRENT_BRAND_NAME);
			// The brand name is turned into an index into brands.
			mCurrentBrand = mMedDataDto.brands.get(getCurrentBrandPosition(currentBrand));
			mSelectedDose = getIntent().getFloatExtra(EXTRA_CURRENT_DOSAGE, -1);
			mSelectedQuantity = getIntent().getFloatExtra(EXTRA_CURRENT_QUANTITY, 1);

		} else {

			mSelectedDose = savedInstanceState.getFloat(SAVED_STATE_CUSTOM_DOSAGE, -1);
			mSelectedQuantity = savedInstanceState.getFloat(SAVED_STATE_CUSTOM_QUANTITY, 1);
			mCurrentBrand = (MedDataDto.MedBrand) savedInstanceState.getSerializable(SAVED_STATE_CURRENT_BRAND);
			mIsUserCustomValues = savedInstanceState.getBoolean(SAVED_STATE_IS_CUSTOM_VALUES);
		}
		
		// Selected brand
		mBrandTxv = (TextView) findViewById(R.id.brand_selection_brand_txv);
		mBrandTxv.setText(mCurrentBrand.name);
		
		View brandSelectionLayout = findViewById(R.id.brand_selection_brand_layout);

		// If there is more than one option, allow the user to choose a brand
		if (mMedDataDto.brands.size() > 1) {

			// The brand row is clickable only when there is more than one brand; otherwise its
			// arrow is hidden.
			brandSelectionLayout.setOnClickListener(this);
		
		} else {

			ImageView downArrow = (ImageView) findViewById(R.id.brand_selection_brand_imv);
			downArrow.setVisibility(View.GONE);
		}

		// The listener is attached before the buttons are added, so the check() inside
		// addBrandDosagesToRadioGroup also runs onCheckedChanged.
		mRadioDoseGroup.setOnCheckedChangeListener(this);
		addBrandDosagesToRadioGroup(mCurrentBrand);
	}

	//endregion Lifecycle methods
	
	public void addBrandDosagesToRadioGroup(MedDataDto.MedBrand brand) {
		
		// Update positions of custom and none
		mCustomPosition = brand.dosages.size() - 1;
		// Assumes each brand's dosage list ends with "none" and then "custom"; for example, five
		// dosages give none = 3 and custom = 4.
		mNonePosition = brand.dosages.size() - 2;

		// Each button's id is its list position, which lets onCheckedChanged index brand.dosages
		// with checkedId.
		int index = 0;
		
		for (MedDataDto.MedDosage dosage : brand.dosages) {
			
			addRadioButtonToGroup(dosage, index);
			index++;
		}
		
		// Get the position of the radio button to check (custom list or one of the options)
		final int currentSelected = getCurrentDosageSelectedRadioButton();
		// The flag is set before check() so that the resulting onCheckedChanged keeps the user
		// values instead of overwriting them with the custom entry's own values.
		if (currentSelected == mCustomPosition) {
			mIsUserCustomValues = true;
		}
		// Because the group has no check at this point, check() calls onCheckedChanged. For a
		// listed dosage or "none", that call copies the entry's dose and quantity into the
		// selection.
		mRadioDoseGroup.check(currentSelected);
		mDosageSelectedPosition = currentSelected;
		
		if (currentSelected == mCustomPosition) {
		
			// Update custom text with user custom values
			updateCustomRadioButton(mSelectedDose, mSelectedQuantity);
		}
	}
	
	/**
	 * Builds "<dose> <unit> X <quantity> <units>". The plural count is the rounded-up quantity, so
	 * a quantity of 1.5 selects the plural form for 2.
	 */
	@NonNull
	private String getDosageString(float dosage, int dosageUnit, float quantity, String shape) {

		String units = getResources().getQuantityString(R.plurals.tablet, (int)Math.ceil(quantity));

		// Only "capsule" replaces the tablet wording. Switching on a null String throws a
		// NullPointerException, so shape must not be null.
		switch (shape) {
			case "capsule":
				units = getResources().getQuantityString(R.plurals.capsule, (int)Math.ceil(quantity));
				break;
		}

		String dose = StringHelper.prettifyNumber(dosage) + " " + StringHelperOld.getDoseString(dosageUnit, this);
		return dose + " X " + StringHelper.prettifyNumber(quantity) + " " + units;
	}
	
	/**
	 * Maps the current dose and quantity to a button position: none, an exact listed match, or
	 * custom.
	 */
	private int getCurrentDosageSelectedRadioButton() {
		
		// Current medication 'None' dose?
		if (mSelectedDose == -1) {
			
			return mNonePosition;
		}

		// Current medication has custom dose (is available if selected before)?
		int dosagePosition = MedDataDto.getDosagePositionByDosageAndQuantity(mCurrentBrand, mSelectedDose, mSelectedQuantity);
		
		// A lookup result of -1 means no listed dosage has this dose and quantity pair, so the
		// selection falls back to custom.
		if (dosagePosition > -1) {
			
			return dosagePosition;
		} else {
			
			return mCustomPosition;
		}
	}
	
	private int getCurrentBrandPosition(String brandName) {
		
		return MedDataDto.getBrandPositionByName(mMedDataDto, brandName);
	}
	
	/**
	 * The id must be the dosage's position in the brand list, because onCheckedChanged and
	 * updateCustomRadioButton both rely on that.
	 */
	public void addRadioButtonToGroup(final MedDataDto.MedDosage dose, int id) {
		
		RadioButton rdb = new RadioButton(this);
		rdb.setId(id);
		rdb.setMinHeight(UIHelper.getPxFromDp(this, 20));
		int padding = UIHelper.getPxFromDp(this, 8);
		int paddingLeft = UIHelper.getPxFromDp(this, 16);
		rdb.setPadding(paddingLeft, padding, 0, padding);

		// From API 23 on, setTextAppearance takes only the style; older versions need the context
		// overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			rdb.setTextAppearance(R.style.sgTextSubhead);
		} else {
			rdb.setTextAppearance(this, R.style.sgTextSubhead);
		}

		// Listed dosages show formatted text and "none" shows a fixed label. Every other type is
		// handled as the custom entry.
		if (dose.type == MedDataDto.MedDosageType.AVAILABLE_DOSAGE) {

			rdb.setText(getDosageString(dose.dosage, dose.dosageUnit, dose.quantity, dose.shape));
			
		} else if (dose.type == MedDataDto.MedDosageType.NONE) {
			
			rdb.setText(R.string.takeda_none);

		} else {

			// Is custom dose has selected custom values
			if (dose.dosage > 0 && mIsUserCustomValues) {
				
				updateCustomRadioButton(dose.dosage, dose.quantity);
				
			} else {
				
				updateCustomRadioButton(-1, 1);
			}
			
			// On custom dose selection, open a custom dialog
			rdb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The dialog's unit label comes from the brand's first dosage, and the values
					// entered arrive in onCustomDosageChanged. The dialog opens on every tap, even
					// when the button is already checked.
					final String dosageUnit = StringHelperOld.getDoseString(mCurrentBrand.dosages.get(0).dosageUnit, getApplicationContext());
					CustomDosageDialogFragment.newInstance(dosageUnit).show(getFragmentManager(), TAG);
				}
			});
		}

		mRadioDoseGroup.addView(rdb);
	}

	//region Options menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.wizard_brand_selection_activity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	//endregion Options menu

	//region Saved instances

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		outState.putFloat(SAVED_STATE_CUSTOM_DOSAGE, mSelectedDose);
		outState.putFloat(SAVED_STATE_CUSTOM_QUANTITY, mSelectedQuantity);
		outState.putSerializable(SAVED_STATE_CURRENT_BRAND, mCurrentBrand);
		// Stored as a boxed Boolean, which the getBoolean call in onCreate reads back.
		outState.putSerializable(SAVED_STATE_IS_CUSTOM_VALUES, mIsUserCustomValues);
	}

	//endregion Saved instances

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.save) {
			
			save();
			return true;
			
		} else if (item.getItemId() == android.R.id.home) {

			// The cancel icon finishes without setResult, so the caller receives RESULT_CANCELED.
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	private void save() {

		new LocalyticsWrapper.Builder("takeda brand dosage screen save tapped")
			.addParam("country", CountryPropertiesHelper.getUserCountry(this))
			.send();

		Intent intent = new Intent();
		// The caller must read these literal keys.
		intent.putExtra("EXTRA_MED_SELECTED_DOSAGE", mSelectedDose);
		intent.putExtra("EXTRA_MED_SELECTED_QUANTITY", mSelectedQuantity);
		intent.putExtra("EXTRA_MED_SELECTED_BRAND_NAME", mCurrentBrand.name);

		// The checked position can be "none" or "custom", and that entry's extId, shape and color
		// are returned along with the selected values.
		MedDataDto.MedDosage dosage = MedDataDto.getDosageAtPosition(mCurrentBrand, mDosageSelectedPosition);

		intent.putExtra("EXTRA_MED_EXT_ID", dosage.extId);
		intent.putExtra("EXTRA_MED_SHAPE", dosage.shape);
		intent.putExtra("EXTRA_MED_COLOR", dosage.color);

		setResult(RESULT_OK, intent);
		finish();
	}

	//region Dosage selection

	@Override
	@NonNull
	public Screen getScreenName() {

		return Screen.WIZARD_BRAND_SELECTION;
	}

	@Override
	public boolean isEventShouldSend() {

		return true;
	}

	/**
	 * The first call only clears isFirstTime. Later calls rebuild the group the same way
	 * onListSingleSelection does, but they do not update mBrandTxv.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		// First time selection update is ignored since we already initialized the adapter data
		if (!isFirstTime) {

			// clearCheck first sends -1 to onCheckedChanged, which ignores it. Removing the views
			// then lets the ids start again at 0 for the new brand.
			mRadioDoseGroup.clearCheck();
			mRadioDoseGroup.removeAllViews();
			mRadioDoseGroup.animate();

			if (mMedDataDto != null) {

				mCurrentBrand = mMedDataDto.brands.get(position);
				MedDataDto.MedDosage defaultDosage = MedDataDto.getDefaultDosage(mCurrentBrand);
				// The default dosage is stored before the rebuild so that
				// getCurrentDosageSelectedRadioButton checks its position, or custom if it matches
				// no entry.
				mSelectedDose = defaultDosage.dosage;
				mSelectedQuantity = defaultDosage.quantity;
				addBrandDosagesToRadioGroup(mCurrentBrand);
			}
		}

		isFirstTime = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// In case that check was cleared (when adding new radio buttons)
		if (checkedId == -1) {
			
			return;
		}

		// checkedId equals the position in mCurrentBrand.dosages.
		mDosageSelectedPosition = checkedId;

		// Custom size was selected
		if (checkedId == mCustomPosition && mIsUserCustomValues) {

			// Checking custom again after dialog input keeps the user's values and shows them in
			// the label.
			updateCustomRadioButton(mSelectedDose, mSelectedQuantity);

		} else {

			// Any other button, and custom without user values, resets the custom label and copies
			// that entry's own dose and quantity.
			updateCustomRadioButton(-1, 1);
			mIsUserCustomValues = false;
			mSelectedDose = mCurrentBrand.dosages.get(checkedId).dosage;
			mSelectedQuantity = mCurrentBrand.dosages.get(checkedId).quantity;
		}
	}
	
	@Override
	public void onCustomDosageChanged(float dose, float quantity) {

		// Setting the flag makes a later onCheckedChanged on the custom button keep these values.
		this.mIsUserCustomValues = true;
		this.mSelectedDose = dose;
		this.mSelectedQuantity = quantity;
		this.updateCustomRadioButton(dose, quantity);
	}
	
	private void updateCustomRadioButton(float dose, float quantity) {
		
		// This returns null while the group has fewer children than mCustomPosition + 1, and in
		// that case the label is left as is.
		RadioButton customRadioButton = (RadioButton) mRadioDoseGroup.getChildAt(mCustomPosition);

		if (customRadioButton == null) {
			
			return;
		}
		
		// A dose of -1 shows the plain custom label without details.
		if (dose == -1) {
			
			customRadioButton.setText(getString(R.string.takeda_custom_text));
			
		} else {
		
			final StringBuilder dosage = new StringBuilder();
			dosage.append("(");
			// Unit and shape come from the brand's first dosage, the same as in the custom dialog.
			dosage.append(getDosageString(dose, mCurrentBrand.dosages.get(0).dosageUnit, quantity, mCurrentBrand.dosages.get(0).shape));
			dosage.append(")");
			customRadioButton.setText(getString(R.string.takeda_custom_text_with_details, dosage.toString()));
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.brand_selection_brand_layout) {

			int brandCount = mMedDataDto.brands.size();
			int index = 0;

			List<String> brandNames = new ArrayList<>();

			for (MedDataDto.MedBrand brand : mMedDataDto.brands) {

				// Show all brands selection except 'other'
				if (index < brandCount - 1) {

					brandNames.add(brand.name);
				}

				index++;
			}

			brandNames.add(getString(R.string.takeda_other));

			// The dialog preselects the current brand, and the user's choice arrives in
			// onListSingleSelection.
			ListOptionsSingleSelectionFragment.newInstance(null, brandNames, getCurrentBrandPosition(mCurrentBrand.name)).show(getFragmentManager(), "");

			new LocalyticsWrapper.Builder("takeda brand dosage screen brand name tapped")
				.addParam("country", CountryPropertiesHelper.getUserCountry(this))
				.send();
		}
	}

	@Override
	public void onListSingleSelection(String value, int position) {

		mRadioDoseGroup.clearCheck();
		mRadioDoseGroup.removeAllViews();
		mRadioDoseGroup.animate();

		if (mMedDataDto != null) {

			// The position is valid as a brands index because the list was built in the same
			// order.
			mBrandTxv.setText(mMedDataDto.brands.get(position).name);
			mCurrentBrand = mMedDataDto.brands.get(position);
			MedDataDto.MedDosage defaultDosage = MedDataDto.getDefaultDosage(mCurrentBrand);
			mSelectedDose = defaultDosage.dosage;
			mSelectedQuantity = defaultDosage.quantity;
			addBrandDosagesToRadioGroup(mCurrentBrand);
		}
	}

	@Override
	public void onListSingleSelectionCancel() {

	}

	//endregion Dosage selection

}
