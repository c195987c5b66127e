/*
 * A card in the add-med wizard that lists the default user's doctors, sorted by
 * Doctor.DoctorsComparator, and lets the user pick one. The pick is stored on the object returned
 * by getGroup(). init loads the user and the doctors and wires the clicks. onPostInit then reads
 * the group's current doctor and builds the adapter, so it must run after init. refreshViews,
 * which also runs on each collapse, reloads the doctors, takes the selection back from the group,
 * resizes the list and sets the summary to the chosen doctor's name.
 */
package com.zallavia.android.base.client.views.addmed;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallavia.android.base.client.adapters.DoctorsSpinnerAdapter;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;

import java.util.Collections;
import java.util.List;

/**
 * Card view for the add med wizard, holding all the doctors of the default user
 * and choosing one of them
 *
 */
public class AddMedDoctorWizardCardView extends AbstractWizardCardView 
{
	private static final String TAG = "AddMedDoctorWizardCardView";
	/**
	 * True until the first row click. That click always selects, even when the tapped doctor is
	 * already the group's doctor.
	 */
	private boolean mIsFirstTime;

	/**
	 * Both daos are static, fetched once from the application component when the class loads, and
	 * shared by every instance.
	 */
	private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
	private static DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();

	private List<Doctor> mAllDoctors;
	private Doctor mSelectedDoctor;
	private ListView listView;
	private DoctorsSpinnerAdapter mAdapter;
	private User mDefaultUser;
	/*************************************************************************************
	 * Listener!
	 ************************************************************************************/

	public interface DoctorWizardCardViewListener {
		/**
		 * Callback for when the user clicks the add doctor button
		 * 
		 */
		public void onAddDoctor();
	}
	private DoctorWizardCardViewListener mDoctorWizardCardViewListener;
	
	/*************************************************************************************
	 * Methods
	 ************************************************************************************/
	
	@Override
	protected void init()
	{
		super.init();
		mDefaultUser = userDao.getDefault();
		setTitle(R.string.doctor);
		setSummary(getContext().getString(R.string.no_doctors_chosen));
		LinearLayout btnAddDoctor = (LinearLayout)findViewById(R.id.cardview_doctors_btn_add);
		btnAddDoctor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AloomaWrapper.trackUserEvent("add doctor","add med");
				// This relies on setDoctorWizardCardViewListener having been called. destroy sets
				// the listener back to null.
				mDoctorWizardCardViewListener.onAddDoctor();
			}
		});
		mAllDoctors = doctorDao.getAllUserDoctors(mDefaultUser);
		Collections.sort(mAllDoctors, new Doctor.DoctorsComparator());
		mIsFirstTime = true;
		listView = ((ListView)findViewById(R.id.cardview_doctors_list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mAdapter exists only after onPostInit. With doctor A selected after the first
				// click, tapping A sets the selection to null and tapping B sets it to B.
				Doctor tempDoctor = mAdapter.getItem(position);
				// clicking the already selected doctor again deselects it
				if(mSelectedDoctor == null||!(tempDoctor.getId().equalsIgnoreCase(mSelectedDoctor.getId()))||mIsFirstTime){
					mSelectedDoctor = tempDoctor;
					AnalyticsHelper.sendGA("App usage", "Doctor", "sync to group");
				}else{
					mSelectedDoctor = null;
				}
				
				mAdapter.notifyDataSetChanged();
				mAdapter.setSelectedDoctor(mSelectedDoctor);
				// This writes the new selection, which may be null, to the group straight away.
				// That way refreshDoctors, which reads the group, keeps it.
				saveDataToGroup();
				mIsFirstTime = false;
			}
		});
	}

	
	//---------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------Listeners
	//---------------------------------------------------------------------------------------------
	public void setDoctorWizardCardViewListener(DoctorWizardCardViewListener listener){
		mDoctorWizardCardViewListener = listener;
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		mDoctorWizardCardViewListener = null;
	}
	
	//---------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------Logic
	//---------------------------------------------------------------------------------------------
	
	@Override
	public void onPostInit(Bundle savedInstanceState)
	{
		super.onPostInit(savedInstanceState);
		// The group may have no doctor yet. The adapter then highlights no row.
		mSelectedDoctor = getGroup().getDoctor();
		mAdapter = new DoctorsSpinnerAdapter(getContext(),mAllDoctors,R.layout.addmed_doctor_line,mSelectedDoctor);
		listView.setAdapter(mAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setListViewHeight();
		mAdapter.setSelectedDoctor(mSelectedDoctor);
		mAdapter.notifyDataSetChanged();
	}
	
	private void setListViewHeight(){
		final float scale = getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		// Each row is sized as 56 dp and converted to pixels. For example, 3 doctors at density
		// 2.0 give 3*56*2 = 336 px, truncated by the cast. With no doctors the height is 0.
		layoutParams.height = (int)(mAllDoctors.size()*56*scale);
		listView.setLayoutParams(layoutParams);
	}
		
	private void saveDataToGroup()
	{
		getGroup().setDoctor(mSelectedDoctor);
	}
	
	public AddMedDoctorWizardCardView(Context context, AttributeSet atts)
	{
		super(context, atts);
	}
	
	public AddMedDoctorWizardCardView(Context context)
	{
		super(context);
	}
	
	@Override
	public void refreshViews() {
		Mlog.i(TAG, "refreshDoctors");
		refreshDoctors();
		setSummaryText();					
	}
	
	private void refreshDoctors() {
		// Before onPostInit there is no adapter, so nothing is reloaded.
		if(mAdapter == null){
			return;
		}

		int allDoctorsPreviousSize = mAllDoctors.size();

		// A reload from the dao is sorted again, like the list loaded in init(), so rows
		// keep the same order.
		mAllDoctors = doctorDao.getAllUserDoctors(mDefaultUser);
		Collections.sort(mAllDoctors, new Doctor.DoctorsComparator());
		Mlog.i(TAG, "allDoctors=" + mAllDoctors.size());


		mAdapter.clear();
		mAdapter.addAll(mAllDoctors);

		// The selection is reset from the group. Since each click saves to the group first, a pick
		// made on this card survives the reload.
		Doctor selectedDoctor = mSelectedDoctor = getGroup().getDoctor();
		mAdapter.setSelectedDoctor(selectedDoctor);
		mAdapter.notifyDataSetChanged();

		setListViewHeight();

		// Only a change in doctor count triggers this. The card's heights are recomputed with its
		// current expanded state, then the card is expanded without animation, which also sends
		// the "open doctors" event.
		if(allDoctorsPreviousSize != mAllDoctors.size()) {
			setupHeights(!isCollapsed(), true);
			expand(false);
		}
	}
	private void setSummaryText(){
		
		// When no doctor is chosen, the summary is set to null rather than the "no doctors chosen"
		// text that init sets.
		if (mSelectedDoctor == null){
			setSummary(null);
		}
		else{
			setSummary(mSelectedDoctor.getName());
		}
	}
	
	@Override
	public void expand(boolean withAnimation) {
		AloomaWrapper.trackUserEventWithDesc("addmed user action","open doctors");
		super.expand(withAnimation);
	}
	
	@Override
	public void collapse(boolean withAnimation) {
		// The refresh runs before the collapse, so the collapsed card's summary shows the doctor
		// just picked.
		refreshViews();
		super.collapse(withAnimation);
	}
	
	@Override
	public String getValidationError() {
		// This card never reports an error, because choosing a doctor is optional.
		return null;
	}
	
	@Override
	protected boolean isValid() {
		// It is always valid, so the wizard is never blocked here.
		return true;
	}

	@Override
	public int getContentLayoutResource() {
		return R.layout.cardview_doctor;
	}
} // end of class
