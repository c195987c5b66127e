/*
 * Hosts the main screen's pill schedule view as a child fragment and wires a presenter to it. The
 * kind of view comes from PillboxViewFactory's saved selection: "timeline" gets a TimelineFragment
 * with a TimelinePresenter, and anything else gets a factory-made view with a
 * MainActivityItemsPresenter. The child is built on first creation and again whenever the shared
 * view model posts an unconsumed refresh event. After recreation, the restored child is found by
 * its "pillbox" tag and given a new presenter. User actions arrive through
 * MainPillboxItemsContract.OnViewInteraction and are passed on to the host activity.
 */
package com.zallavia.android.base.client.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zallavia.android.base.client.views.pillbox.Quarter;
import com.zallavia.android.base.contracts.MainPillboxItemsContract;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.injection.Injection;
import com.zallavia.android.base.interfaces.pillbox.PillboxViewFactory;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.main.MainScreenViewModel;
import com.zallavia.android.base.main.timeline.TLPresenterContract;
import com.zallavia.android.base.main.timeline.TimelinePresenter;
import com.zallavia.android.base.main.timeline.views.TimelineFragment;
import com.zallavia.android.base.presenters.MainActivityItemsPresenter;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.common.ui.BaseMainFragment;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import java.util.Calendar;

import javax.inject.Inject;

public class MainPillBoxFragment extends BaseMainFragment implements MainPillboxItemsContract.OnViewInteraction {

	/**
	 * Set by the app component's inject call in onAttach and handed to TimelinePresenter.
	 */
	@Inject
	public MesItemStatusTextGenerator statusTextGenerator;

	/**
	 * Held as Object because it is either a TimelineFragment or whatever the factory returns.
	 * initPillbox casts it to Fragment, and initItemsPresenter casts it to the matching presenter
	 * view type.
	 */
	private Object pillsView;
	private MainScreenViewModel sharedViewModel;

	/**
	 * Order matters: injection and sharedViewModel must be set before onCreate, which observes the
	 * view model. The host must implement OnFragmentInteraction and must be a MainActivity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		((AppComponentProvider)context.getApplicationContext()).getAppComponent().inject(this);
		if (context instanceof OnFragmentInteraction) {
			mFragmentListener = (OnFragmentInteraction) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteraction");
		}
		sharedViewModel = ((MainActivity)getActivity()).getViewModel();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The consumed flag makes each event rebuild the child only once, even though LiveData
        // hands its last value to any newly added observer.
        sharedViewModel.getRefreshVisibleFragmentLiveData().observe(this, event -> {
            if(event != null && !event.getConsumed()) {
                initPillbox();
                event.setConsumed(true);
            }
        });
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.MAIN;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pillbox_mediator, container, false);
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On restore, the child fragment manager brings back the old child, so only a presenter is
        // created; calling initPillbox here would replace that restored instance.
        if(savedInstanceState == null) {
            initPillbox();
        } else {
            pillsView = getChildFragmentManager().findFragmentByTag("pillbox");
            initItemsPresenter();
        }

    }

	@Override
    public void onResume() {
        super.onResume();
        // Sends one analytics event for the current type each time the screen resumes; types other
        // than the three known ones send nothing.
        sendPillboxTypeEvent(PillboxViewFactory.getSelectedType(getActivity()));
    }


    /**
     * The presenter is set up before the transaction is committed, and the "pillbox" tag must
     * match the lookup in onViewCreated.
     */
    private void initPillbox() {
        String selectedType = PillboxViewFactory.getSelectedType(getActivity());
        if("timeline".equals(selectedType)) {
            pillsView = new TimelineFragment();
        } else {
            pillsView = PillboxViewFactory.createView(selectedType);
        }
        initItemsPresenter();
        getChildFragmentManager().beginTransaction().replace(R.id.pillbox_mediator_container, (Fragment) pillsView, "pillbox").commit();
    }

    private void sendPillboxTypeEvent(String selectedType) {
	    if("timeline".equals(selectedType)) {
            new LocalyticsWrapper.Builder("home screen timeline").send();
        } else if("square".equals(selectedType)) {
            new LocalyticsWrapper.Builder("home screen pillbox square").send();
        } else if("circle".equals(selectedType)) {
            new LocalyticsWrapper.Builder("home screen pillbox circle").send();
        }
    }

    /**
     * The presenter is not stored here; the only thing passed to it besides its dependencies is
     * the view.
     */
    private void initItemsPresenter() {
	    if(pillsView instanceof TimelineFragment) {
	        new TimelinePresenter(Injection.provideItemsRepository(), statusTextGenerator, (TLPresenterContract.View) pillsView);
        } else {
            new MainActivityItemsPresenter(Injection.provideItemsRepository(), (MainPillboxItemsContract.View) this.pillsView);
        }
    }

	public static MainPillBoxFragment newInstance() {
		return new MainPillBoxFragment();
	}

	public interface OnFragmentInteraction {
		void showDayPartsUi(Quarter.QUARTER hourGroup, Calendar calendar);
		void showTakeDialogUi(View view, int itemId);
		void showBulkUi(long startTime);
	}

	/**
	 * Set in onAttach; each OnViewInteraction method forwards to it.
	 */
	private OnFragmentInteraction mFragmentListener;

	@Override
	public void showDayPartsUi(Quarter.QUARTER quarter, Calendar startDayDate) {
		mFragmentListener.showDayPartsUi(quarter, startDayDate);
	}

	/**
	 * The host receives only the item's id, not the whole ScheduleItem.
	 */
	@Override
	public void showTakeDialogUi(View view, ScheduleItem scheduleItem) {
		mFragmentListener.showTakeDialogUi(view, scheduleItem.getId());
	}

	@Override
	public void showBulkUi(long startTime) {
		mFragmentListener.showBulkUi(startTime);
	}

	@Override
	public boolean shouldSendEvent() {
		return true;
	}
}
