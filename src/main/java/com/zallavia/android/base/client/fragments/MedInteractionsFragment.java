/*
 * Shows drug-to-drug and drug-to-lifestyle interactions for the schedule group held by the host
 * MedDetailsActivity. When the view is created, it first checks connectivity and whether the
 * group's medicine has an ext id usable for interactions, and shows an error or not-available
 * layout if either check fails. Otherwise two AsyncTasks run side by side: one compares this
 * medicine with the user's other groups, and one fetches lifestyle interactions for this medicine
 * alone. Their results go into fields that onSaveInstanceState stores, so a recreated view can
 * redisplay finished results without asking again. Clicks and drug-load completion are forwarded
 * to the host through OnFragmentInteractionListener, which the host activity must implement.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.activities.MedDetailsActivity;
import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener;
import com.zallavia.android.base.ddi.DdiLifestyleInteraction;
import com.zallavia.android.base.ddi.DdiLifestyleInteractionsView;
import com.zallavia.android.base.ddi.DdiManager;
import com.zallavia.android.base.ddi.interactions.DdiDrugInteraction;
import com.zallavia.android.base.ddi.interactions.DdiDrugInteractionViewGroup;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dto.DdiDrugInteractionsDto;
import com.zallavia.model.dto.DdiLifestyleInteractionsDto;
import com.zallavia.network.NetworkRequestManager;
import com.zallavia.network.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both interaction views and passes every click on to mListener.
 */
public class MedInteractionsFragment extends Fragment implements DdiLifestyleInteractionsView.OnLifestyleInteractionClickListener, DdiDrugInteractionViewGroup.OnDrugInteractionViewGroupListener {

	private static final String SAVE_STATE_DRUG_INTERACTION_LIST = "SAVE_STATE_DRUG_INTERACTION_LIST";
	private static final String SAVE_STATE_NO_INTERACTION_LIST = "SAVE_STATE_NO_INTERACTION_LIST";
	private static final String SAVE_STATE_NO_ELSEVIER_LIST = "SAVE_STATE_NO_ELSEVIER_LIST";
	private static final String SAVE_STATE_IS_DRUG_TASK_FINISHED = "SAVE_STATE_IS_DRUG_TASK_FINISHED";
	private static final String SAVE_STATE_IS_LIFESTYLE_TASK_FINISHED = "SAVE_STATE_IS_LIFESTYLE_TASK_FINISHED";
	private static final String SAVE_STATE_LIFESTYLE_INTERACTION_LIST = "SAVE_STATE_LIFESTYLE_INTERACTION_LIST";

	private static final String TAG = MedInteractionsFragment.class.getSimpleName();

	/**
	 * Comes from the host activity in onViewCreated; the tasks and checks below assume it is set.
	 */
	private ScheduleGroup mGroup;

	private ArrayList<DdiDrugInteraction> mDrugInteractionList;
	/**
	 * Names of the user's other medicines whose ext id fails the policy check, so they were left
	 * out of the drug request.
	 */
	private ArrayList<String> mNonElseveirMedList;
	/**
	 * Names of the other medicines that were sent in the request but came back with no matching
	 * interaction.
	 */
	private ArrayList<String> mNoInteractionMedList;

	private DdiDrugInteractionViewGroup mDrugInteractionViewGroup;
	private DdiLifestyleInteractionsView mLifestyleInteractionsView;

	private View mErrorMsgLayout;

	/**
	 * Both flags are set only on a successful load and are saved with the state, so a restore
	 * reruns only the tasks that did not finish.
	 */
	private boolean mIsDrugTaskFinished;
	private boolean mIsLifestyleTaskFinished;

	private GetDrugInteractionsAsyncTask mDrugInteractionsAsyncTask;
	private GetLifestyleInteractionsAsyncTask mLifestyleInteractionsAsyncTask;

	private ArrayList<DdiLifestyleInteraction> mLifestyleInteractions;

	private OnFragmentInteractionListener mListener;
	/**
	 * Fetched when the fragment object is constructed, before any lifecycle callback runs.
	 */
	private ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
	private View mInteractionsLayout;
	private View mNoInteractionsLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_interactions, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDrugInteractionViewGroup = (DdiDrugInteractionViewGroup) view.findViewById(R.id.fragment_interactions_drug_view);
		mLifestyleInteractionsView = (DdiLifestyleInteractionsView) view.findViewById(R.id.fragment_interactions_lifestyle_view);

		mErrorMsgLayout = view.findViewById(R.id.fragment_interaction_problem_retrieving_data);
		mErrorMsgLayout.setVisibility(View.GONE);

		mInteractionsLayout = view.findViewById(R.id.interactions_container);
		mNoInteractionsLayout = view.findViewById(R.id.no_interactions_container);



		mLifestyleInteractionsView.setListener(this);
		mDrugInteractionViewGroup.setListener(this);

		// The cast requires the host to be a MedDetailsActivity.
		mGroup = ((MedDetailsActivity) getActivity()).getGroup();

		// Being offline replaces everything with the error layout, and no task is started, even
		// when saved state exists.
		if (!NetworkUtils.isOnline(getContext())) {
			setRetrievingDataError();
			return;
		}

		if(!isExtIdValid(mGroup)){
			setInteractionNotAvailableView();
			return;
		}

		// A fresh start runs both tasks. A restore reuses saved lists where the matching flag says
		// the task had finished, and reruns only the unfinished ones.
		if (savedInstanceState == null) {
			setDrugInteractionView();
			startLifestyleTask();
		} else {
			// If the view is restored before the drug task finished, the saved lists are ignored
			// and the request runs again.
			mIsDrugTaskFinished = savedInstanceState.getBoolean(SAVE_STATE_IS_DRUG_TASK_FINISHED, false);
			if (mIsDrugTaskFinished) {
				mDrugInteractionList = savedInstanceState.getParcelableArrayList(SAVE_STATE_DRUG_INTERACTION_LIST);
				mNoInteractionMedList = savedInstanceState.getStringArrayList(SAVE_STATE_NO_INTERACTION_LIST);
				mNonElseveirMedList = savedInstanceState.getStringArrayList(SAVE_STATE_NO_ELSEVIER_LIST);
				showDrugView(true);
			} else {
				setDrugInteractionView();
			}

			mIsLifestyleTaskFinished = savedInstanceState.getBoolean(SAVE_STATE_IS_LIFESTYLE_TASK_FINISHED);
			if (mIsLifestyleTaskFinished) {
				mLifestyleInteractions = savedInstanceState.getParcelableArrayList(SAVE_STATE_LIFESTYLE_INTERACTION_LIST);
				mLifestyleInteractionsView.addInteractions(mLifestyleInteractions);
			} else {
				startLifestyleTask();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MedDetailsActivity) getActivity()).setNameAndDosage();
	}

	private boolean isExtIdValid(ScheduleGroup group) {
		return MesPolicyManager.INSTANCE.isExtIdValidForMedInteraction(group);
	}

	private void startLifestyleTask() {
		mLifestyleInteractionsAsyncTask = new GetLifestyleInteractionsAsyncTask();
		mLifestyleInteractionsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void showDrugView(boolean isFromInstanceState) {
		mDrugInteractionViewGroup.addInteractionsViews(getActivity(), mDrugInteractionList, mNonElseveirMedList, mNoInteractionMedList, isFromInstanceState);
	}

	private void setDrugInteractionView() {
		// With no other group to compare against, the drug view is told there is no problem and no
		// request is made.
		boolean isShowView = isShowInteractionView();
		if (isShowView) {
			startDrugTask();
		} else {
			mDrugInteractionViewGroup.setInteractionProblem(false);
		}
	}

	private boolean isShowInteractionView() {

		// Runs synchronously on the calling thread. A size of two or more is needed because the
		// drug task drops the current group by id and compares against the rest.
		List<ScheduleGroup> list = scheduleGroupDao.getAllNotDeletedUserGroups(mGroup.getUser());
		return list != null && list.size() > 1;
	}

	private void startDrugTask() {
		mDrugInteractionsAsyncTask = new GetDrugInteractionsAsyncTask();
		mDrugInteractionsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}



	private void setInteractionNotAvailableView() {
		mInteractionsLayout.setVisibility(View.GONE);
		mNoInteractionsLayout.setVisibility(View.VISIBLE);
	}

	private void setRetrievingDataError() {
		mInteractionsLayout.setVisibility(View.GONE);
		mNoInteractionsLayout.setVisibility(View.GONE);
		mErrorMsgLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList(SAVE_STATE_DRUG_INTERACTION_LIST, mDrugInteractionList);
		outState.putStringArrayList(SAVE_STATE_NO_ELSEVIER_LIST, mNonElseveirMedList);
		outState.putStringArrayList(SAVE_STATE_NO_INTERACTION_LIST, mNoInteractionMedList);
		outState.putBoolean(SAVE_STATE_IS_DRUG_TASK_FINISHED, mIsDrugTaskFinished);
		outState.putBoolean(SAVE_STATE_IS_LIFESTYLE_TASK_FINISHED, mIsLifestyleTaskFinished);
		outState.putParcelableArrayList(SAVE_STATE_LIFESTYLE_INTERACTION_LIST, mLifestyleInteractions);
		super.onSaveInstanceState(outState);
	}

	/**
	 * TransitionManager.beginDelayedTransition records the current state. Making the children
	 * visible right after it lets the Slide animate them in over 300 ms.
	 */
	public void animateDrugInteractionsViews() {
		Slide slide;
		// Gravity.RIGHT is used only on API 21 exactly, and Gravity.END on every other level.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
			slide = new Slide(Gravity.RIGHT);
		} else {
			slide = new Slide(Gravity.END);
		}

		slide.setInterpolator(new DecelerateInterpolator());
		slide.setDuration(300);
		TransitionManager.beginDelayedTransition(mDrugInteractionViewGroup, slide);

		for (int i = 0; i < mDrugInteractionViewGroup.getChildCount(); i++) {
			View childAt = mDrugInteractionViewGroup.getChildAt(i);
			// Only interaction rows are revealed; ProgressBar and TextView children keep their
			// current visibility.
			if (!(childAt instanceof ProgressBar) && !(childAt instanceof TextView)) {
				childAt.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// A cancelled AsyncTask does not call onPostExecute, so neither task touches these views
		// after they are destroyed.
		if (mDrugInteractionsAsyncTask != null) {
			mDrugInteractionsAsyncTask.cancel(true);
		}
		if (mLifestyleInteractionsAsyncTask != null) {
			mLifestyleInteractionsAsyncTask.cancel(true);
		}
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast with a clearer message when the host does not implement the listener
		// interface.
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onLifestyleInteractionClick(DdiLifestyleInteraction interaction) {

		// These forwards rely on mListener, which is cleared in onDetach.
		mListener.onLifestyleInteractionClick(interaction);
	}

	@Override
	public void onDrugInteractionClick(DdiDrugInteraction interactionDrugData) {
		mListener.onDrugInteractionClick(interactionDrugData);
	}

	@Override
	public void onClickHelp() {
		mListener.onClickHelp();
	}

	private class GetDrugInteractionsAsyncTask extends AsyncTask<Void, Void, RequestResponse> {

		private boolean mParseFailed;

		@Override
		protected RequestResponse doInBackground(Void... ids) {

			// Runs on a worker thread and fills the fragment's list fields directly; onPostExecute
			// then reads them on the main thread.
			List<ScheduleGroup> groupList = scheduleGroupDao.getAllNotDeletedUserGroups(mGroup.getUser());
			if (groupList == null) {
				return null;
			}

			// Only the first group with the current group's id is removed, leaving just the other
			// medicines to compare.
			for (int i = 0; i < groupList.size(); i++) {
				if (groupList.get(i).getId() == mGroup.getId()) {
					groupList.remove(i);
					break;
				}
			}

			// This runs before the empty check, so medicines without a valid ext id are listed
			// even when none remain to request.
			initNoValidExIdMeds(groupList);
			// A null result here, or from a null DAO list, has no parse failure, so onPostExecute
			// treats it as a finished load.
			if (groupList.isEmpty()) {
				return null;
			}

			List<String> otherGroupExtIdList = new ArrayList<>();
			for (ScheduleGroup group : groupList) {
				otherGroupExtIdList.add(group.getMedicine().getExtId());
			}

			// dispatch() blocks this worker thread until the response arrives.
			RequestResponse requestResponse = NetworkRequestManager.ScheduleGroupNro.createGetDrugInteractions(getActivity(), mGroup.getMedicine().getExtId(), otherGroupExtIdList, new BaseRequestListener()).dispatch();
			// A JSON-array body makes shouldShowError false, so a normal interaction list passes
			// this check. Any other response is returned unchanged for onPostExecute to judge.
			if (requestResponse.isSuccessful() && !shouldShowError(requestResponse)) {
				// An empty body means no interactions, so every remaining medicine goes into the
				// no-interaction list.
				if (requestResponse.getResponseBody() == null || requestResponse.getResponseBody().isEmpty()) {
					createNonInteractionList(groupList);
					return null;
				}

				Gson gson = new Gson();
				Type listType = new TypeToken<List<DdiDrugInteractionsDto>>() {
				}.getType();

				List<DdiDrugInteractionsDto> interactionList = new ArrayList<>();
				// Any parse exception sets mParseFailed, which is the only way a null result is
				// shown as a problem.
				try {
					interactionList = gson.fromJson(requestResponse.getResponseBody(), listType);
				} catch (Exception e) {
					Mlog.e(TAG, "ddi response didn't succeed");
					mParseFailed = true;
					return null;
				}

				if (interactionList == null || interactionList.isEmpty()) {
					createNonInteractionList(groupList);
					return null;
				}
				// Example: the current group is A and the others are B, C and D, with D lacking a
				// valid ext id. D goes to the non-valid list, B and C are requested, and if only B
				// comes back, A–B becomes an interaction and C lands in the no-interaction list.
				matchInteractions(groupList, interactionList);

				// matchInteractions removes matched groups from groupList, so only the unmatched
				// ones are listed here.
				createNonInteractionList(groupList);
			}
			return requestResponse;
		}

		@Override
		protected void onPostExecute(RequestResponse response) {
			// Null counts as success unless the body could not be parsed. Otherwise only a real
			// response that failed or carried resultCode 0 shows the problem view.
			if (mParseFailed || (response != null && !(response.isSuccessful() && !shouldShowError(response)))) {
				mDrugInteractionViewGroup.setInteractionProblem(true);
			} else {
				// false tells the view group that this data is freshly loaded, not restored from
				// saved state.
				showDrugView(false);
				mIsDrugTaskFinished = true;
				mListener.onDrugInteractionLoadedFinish(MedInteractionsFragment.this);
			}
		}

		private void createNonInteractionList(List<ScheduleGroup> groupList) {
			mNoInteractionMedList = new ArrayList<>();
			for (ScheduleGroup group : groupList) {
				mNoInteractionMedList.add(group.getMedicine().getName());
			}
		}

		/**
		 * Iterator.remove is used so that groups can be dropped from the list while it is being
		 * walked.
		 */
		private void initNoValidExIdMeds(List<ScheduleGroup> groups) {
			mNonElseveirMedList = new ArrayList<>();
			for (Iterator<ScheduleGroup> iterator = groups.iterator(); iterator.hasNext(); ) {
				ScheduleGroup group = iterator.next();
				if(!MedInteractionsFragment.this.isExtIdValid(group)) {
					mNonElseveirMedList.add(group.getMedicine().getName());
					iterator.remove();
				}
			}
		}

		/**
		 * Each DTO is paired with the first remaining group whose ext id equals the DTO's
		 * other-participant id. That group is then removed, so it can be matched at most once.
		 */
		private void matchInteractions(List<ScheduleGroup> groupList, List<DdiDrugInteractionsDto> interactionList) {

			mDrugInteractionList = new ArrayList<>();
			for (DdiDrugInteractionsDto dto : interactionList) {
				String id = dto.otherParticipant.id;
				for (int i = 0; i < groupList.size(); i++) {
					if (groupList.get(i).getMedicine().getExtId().equals(id)) {

						DdiDrugInteraction interaction = new DdiDrugInteraction(
								mGroup.getMedicine().getExtId(),
								id,
								mGroup.getMedicine().getName(),
								groupList.get(i).getMedicine().getName(),
								DdiManager.getSeverity(dto.severity.rank),
								dto.consumerNotes);
						mDrugInteractionList.add(interaction);
						groupList.remove(i);
						break;
					}
				}
			}

			// Orders by ascending severity rank, and by other-participant name for equal ranks.
			// Example: ranks 3 "B", 1 "D", 1 "C" sort to C, D, B. The name comparison is
			// case-sensitive.
			Collections.sort(mDrugInteractionList, new Comparator<DdiDrugInteraction>() {
				@Override
				public int compare(DdiDrugInteraction sc1, DdiDrugInteraction sc2) {
					if (sc1.getSeverity().getRank() == sc2.getSeverity().getRank()) {
						return sc1.getOtherParticipantName().compareTo(sc2.getOtherParticipantName());
					}

					Integer s1 = sc1.getSeverity().getRank();
					Integer s2 = sc2.getSeverity().getRank();

					return s1.compareTo(s2);
				}
			});
		}
	}

	private class GetLifestyleInteractionsAsyncTask extends AsyncTask<Void, Void, RequestResponse> {

		@Override
		protected RequestResponse doInBackground(Void... ids) {

			// Only the current medicine's ext id is sent; this request does not depend on the
			// user's other groups.
			return NetworkRequestManager.ScheduleGroupNro.createGetDrugLifestyleInteractions(getContext(), mGroup.getMedicine().getExtId(), new BaseRequestListener()).dispatch();
		}

		@Override
		protected void onPostExecute(RequestResponse response) {

			// The error text appears if the request failed. Other responses fall through to parsing.
			if (!response.isSuccessful()) {
				mLifestyleInteractionsView.showNoConnectionText();
				return;
			}

			// A parse exception is logged and leaves dto null, which returns early without setting
			// the finished flag, so a later restore reruns the task.
			DdiLifestyleInteractionsDto dto = null;
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<DdiLifestyleInteractionsDto>() {
				}.getType();
				dto = gson.fromJson(response.getResponseBody(), type);
			} catch (Exception e) {
				Mlog.e(TAG, e.getMessage());
			}

			if (dto == null) {
				return;
			}

			List<DdiLifestyleInteractionsDto.Interaction> interactions = dto.lifestyleInteractions;
			// A fresh list is always created, so an empty result still shows an empty view and
			// marks the task finished.
			mLifestyleInteractions = new ArrayList<>();
			if (interactions != null && !interactions.isEmpty()) {
				deductSimilarSeveritiesAndAddToList(interactions);
			}

			// Sorts by ascending severity rank only; deduplication can add replacements at the
			// end, so the final order comes from this sort.
			Collections.sort(mLifestyleInteractions, (sc1, sc2) -> {
                Integer s1 = sc1.severity.getRank();
                Integer s2 = sc2.severity.getRank();
                return s1.compareTo(s2);
            });

			mLifestyleInteractionsView.addInteractions(mLifestyleInteractions);
			mIsLifestyleTaskFinished = true;
		}

		/**
		 * Keeps one entry per concept name, compared case-insensitively, and keeps the entry with
		 * the lower rank. Example: "Alcohol" at rank 3 followed by "alcohol" at rank 1 leaves only
		 * the rank-1 entry. An item whose conversion throws is logged and skipped.
		 */
		private void deductSimilarSeveritiesAndAddToList(List<DdiLifestyleInteractionsDto.Interaction> interactions) {
			for (DdiLifestyleInteractionsDto.Interaction interaction : interactions) {
				try {
					DdiLifestyleInteraction lifestyleInteraction = new DdiLifestyleInteraction(interaction.lifestyleName, interaction.conceptName, DdiManager.getLifestyleIcon(interaction.conceptName), DdiManager.getSeverity(interaction.severityRanking), interaction.consumerNotes);
					int conceptPlace = isLifestyleConceptAlreadyExist(lifestyleInteraction);
					if (conceptPlace > -1) {
						// On equal ranks the entry added first is kept.
						if (lifestyleInteraction.severity.getRank() < mLifestyleInteractions.get(conceptPlace).severity.getRank()) {
							mLifestyleInteractions.remove(conceptPlace);
							mLifestyleInteractions.add(lifestyleInteraction);
						}
					} else {
						mLifestyleInteractions.add(lifestyleInteraction);
					}
				} catch (Exception e) {
					Mlog.e(TAG, String.valueOf(e.getMessage()), e, true);
				}
			}
		}

		/**
		 * Returns the index of the first entry with the same concept name, ignoring case, or -1
		 * when there is none.
		 */
		private int isLifestyleConceptAlreadyExist(DdiLifestyleInteraction lifestyleInteraction) {
			for (int i = 0, len = mLifestyleInteractions.size(); i < len; i++) {
				DdiLifestyleInteraction ddiLifestyleInteraction = mLifestyleInteractions.get(i);
				if (lifestyleInteraction.conceptName.equalsIgnoreCase(ddiLifestyleInteraction.conceptName)) {
					return i;
				}
			}
			return -1;
		}
	}

	/**
	 * Returns true only when the body parses as a JSON object whose resultCode is 0. A null body,
	 * a JSON array, a missing resultCode or any other code returns false. Example:
	 * {"resultCode":0} gives true, while {"resultCode":1} or "[...]" gives false.
	 */
	private boolean shouldShowError(RequestResponse response) {
		int resultCode = 1;
		boolean parsed = true;
		if (response.getResponseBody() == null) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(response.getResponseBody());
			resultCode = json.getInt("resultCode");
		} catch (JSONException e) {
			e.printStackTrace();
			parsed = false;
		}

		return parsed && resultCode == 0;
	}

	/**
	 * The host activity must implement this, as enforced in onAttach.
	 * onDrugInteractionLoadedFinish fires only after a successful drug load.
	 */
	public interface OnFragmentInteractionListener {

		void onLifestyleInteractionClick(DdiLifestyleInteraction interaction);

		void onDrugInteractionClick(DdiDrugInteraction ddiDrugInteraction);

		void onDrugInteractionLoadedFinish(MedInteractionsFragment fragment);

		void onClickHelp();
	}
}
