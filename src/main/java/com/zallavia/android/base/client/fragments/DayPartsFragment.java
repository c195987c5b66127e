/*
 * Shows the schedule items that fall between a start and end time as a scrolling list of cards,
 * one card per group of items that share the same original date-time. On resume the presenter is
 * asked for the items. It answers through showItems, updateItem or showNoItems, which rebuild or
 * patch mItemsBundles and the adapter bound to it. Take, skip and reschedule actions from a card
 * go to the host activity, and item clicks go to the presenter. The presenter observer is added in
 * onResume and removed in onPause, and setPresenter must be called before the first of these.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.adapters.ItemsBundleCardViewAdapter;
import com.zallavia.android.base.client.adapters.decoration.RecyclerViewItemDecoration;
import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.ItemsBundleView;
import com.zallavia.android.base.contracts.DayPartContract;
import com.zallavia.android.base.dataobjects.ItemsBundle;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayPartsFragment extends Fragment implements ItemsBundleView.OnTakeItemsDialogInteraction, DayPartContract.View {

    @SuppressWarnings("unused")
    private static final String TAG = DayPartsFragment.class.getSimpleName();

    // the fragment initialization parameters
    private static final String ARG_START_DATE = "ARG_START_DATE";
    private static final String ARG_END_DATE = "ARG_END_DATE";

    /**
     * Start and end of the time window, restored from the arguments in onCreate and passed
     * unchanged to every item query in onResume.
     */
    private Calendar mStartQuarterTime;
    private Calendar mEndQuarterTime;


    /**
     * The host activity, set in onAttach and cleared in onDetach; every card action is forwarded
     * to it.
     */
    private OnDayPartsFragmentInteraction mListener;

    private RecyclerView mRecyclerView;
    private TextView mErrorMsg;
    /**
     * User taken from the application in onCreate; its id scopes the item query.
     */
    private User mUser;
    /**
     * Cards currently shown, sorted by time; the same list object is handed to the adapter, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<ItemsBundle> mItemsBundles = new ArrayList<ItemsBundle>();
    /**
     * Stays null until the first showItems call that yields at least one card; refreshAdapter
     * treats null as an empty list.
     */
    private ItemsBundleCardViewAdapter mAdapter;
    private DayPartContract.Presenter mPresenter;
    private DayPartContract.Activity mActivity;


    /* ------------- DayPartContract  ------------- START */

    @Override
    public void setPresenter(DayPartContract.Presenter presenter) {
        // A null presenter is ignored, so any presenter already set is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showItems(Calendar calStart, Calendar calEnd, List<ScheduleItem> scheduleItemList) {

        // Clearing first means null input, or input in which every item is deleted, leaves no
        // cards and ends in the empty-message state.
        mItemsBundles.clear();
        if (scheduleItemList != null) {

            List<ScheduleItem> items = getNonDeletedItems(scheduleItemList);
            if (!items.isEmpty()) {
                // Example: items at 08:00 with ids 5 and 3 and one at 12:00 with id 7 give two
                // groups, so two cards. A HashMap has no fixed order, which is why the cards are
                // sorted next.
                Map<Long, List<ScheduleItem>> map = splitByOriginalTime(items);
                for (Map.Entry<Long, List<ScheduleItem>> pairs : map.entrySet()) {
                    mItemsBundles.add(new ItemsBundle(pairs.getValue()));
                }

                if (mItemsBundles.size() > 1)
                    Collections.sort(mItemsBundles, new ItemsCardSorter());

                // Creates the adapter on the first call and hands it the refilled list on later
                // calls.
                setAdapter();
            }
        }
        // Runs on every path so the empty message and the list visibility always match the new
        // data.
        refreshAdapter();
    }

    @Override
    public void hideLoadingIndicator() {
    }

    @Override
    public void showLoadingIndicator() {
    }

    /**
     * The first call attaches the adapter to mRecyclerView, so it needs onCreateView to have run;
     * this fragment is passed as the card interaction listener.
     */
    private void setAdapter() {

        if (mAdapter == null) {
            mAdapter = new ItemsBundleCardViewAdapter(mItemsBundles, this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mItemsBundles);

        }


    }

    /**
     * Patches only the first card holding the item and does nothing when no card holds it. A card
     * exists only after setAdapter has run, so mAdapter is non-null whenever a match is found.
     */
    @Override
    public void updateItem(ScheduleItem updatedItem, ItemActionType actionType) {


        ItemsBundle itemsBundle;
        for (int i = 0, size = mItemsBundles.size(); i < size; i++) {
            itemsBundle = mItemsBundles.get(i);
            if (itemsBundle.has(updatedItem)) {

                //Find the position of the changed item bundle
                int bundlePosition = mAdapter.getPosition(itemsBundle);

                // A delete may drop the whole card, while any other action replaces the item
                // inside its card and redraws only that position.
                if (actionType == ItemActionType.DELETE) {
                    onDeleteItem(itemsBundle, updatedItem, bundlePosition);
                } else {
                    itemsBundle.update(updatedItem);
                    mAdapter.notifyItemChanged(bundlePosition);
                }

                // Needed as well as convenient: onDeleteItem can remove a card from mItemsBundles,
                // and the loop's cached size would then index past the end.
                break;
            }
        }
    }

    /**
     * When the item is the card's last one, the card is removed with a removal notification, and
     * the empty message appears if no cards remain. Otherwise only the item leaves the card and
     * the card is redrawn in place.
     */
    private void onDeleteItem(ItemsBundle itemBundle, ScheduleItem item, int pos) {
        if (itemBundle.size() == 1) {
            itemBundle.remove(item);
            mItemsBundles.remove(itemBundle);
            mAdapter.notifyItemRemoved(pos);
            if (mItemsBundles.isEmpty()) {
                refreshAdapter();
            }
        } else {
            itemBundle.remove(item);
            mAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void showTakeDialogUi(View view, ScheduleItem item) {
        mActivity.showTakeDialogUi(view, item);

    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently added to an activity.
        return isAdded();
    }

    @Override
    public void showNoItems() {
        // Drops every card, so refreshAdapter then switches to the empty message.
        mItemsBundles.clear();
        refreshAdapter();
    }



    /* ------------- DayPartContract  ------------- END */

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment itself is torn down.
        mPresenter.destroy();

        super.onDestroy();
    }

    public DayPartsFragment() {
        // Required empty public constructor

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param calendarEnd   the end quarter time of the assigned schedule items
     * @param calendarStart the start quarter time of the assigned schedule items
     * @return A new instance of fragment {@link DayPartsFragment}.
     */
    public static DayPartsFragment newInstance(Calendar calendarStart, Calendar calendarEnd) {
        // The window bounds go into the arguments as Serializable Calendars so onCreate can read
        // them back, also after the fragment is recreated.
        DayPartsFragment fragment = new DayPartsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_START_DATE, calendarStart);
        args.putSerializable(ARG_END_DATE, calendarEnd);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context must be MyApplication, because the current user is read from it.
        MyApplication myAppContext = (MyApplication) getActivity().getApplicationContext();
        mUser = myAppContext.getCurrentUser();

        // The arguments are required here, so the fragment must be created through newInstance.
        mStartQuarterTime = (Calendar) getArguments().getSerializable(ARG_START_DATE);
        mEndQuarterTime = (Calendar) getArguments().getSerializable(ARG_END_DATE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.day_part_screen, container, false);

        // The list and the empty message are shown alternately; refreshAdapter decides which one
        // is visible.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //This is to remove the default blink animation on item change
        mRecyclerView.setItemAnimator(null);

        mErrorMsg = (TextView) view.findViewById(R.id.text_view_empty);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Cards get 4dp of horizontal and 8dp of vertical spacing, converted to pixels for the
        // decoration.
        int leftRightSpace = UIHelper.getPxFromDp(getContext(), 4);
        int topBottomSpace = UIHelper.getPxFromDp(getContext(), 8);

        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(leftRightSpace, topBottomSpace));

        return view;
    }


    @Override
    public void onPause() {
        // Pairs with addObserver in onResume, so the presenter observes changes only while the
        // fragment is in the foreground.
        mPresenter.removeObserver();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The observer is registered before the query, and the query runs on every resume, so the
        // list is reloaded each time the screen returns.
        mPresenter.addObserver();
        mPresenter.start();


        mPresenter.getItems(mStartQuarterTime, mEndQuarterTime, mUser.getId(), false);

    }

    /**
     * Shows the empty message when there is no adapter or it has no items. Otherwise it hides the
     * message, redraws every row and shows the list.
     */
    private void refreshAdapter() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mErrorMsg.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mErrorMsg.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /* ------------- ItemsBundleView.OnTakeItemsDialogInteraction  ------------- START */

    @Override
    public void onTakeAll(List<ScheduleItem> list, boolean ignoreInteractionPref) {

        // Each card action is handed unchanged to the host activity, together with its list and
        // flag.
        mListener.onTakeAll(list, ignoreInteractionPref);
    }

    @Override
    public void onUnTakeAll(List<ScheduleItem> list, boolean ignoreInteractionPref) {
        mListener.onUnTakeAll(list, ignoreInteractionPref);
    }

    @Override
    public void onTakeOptions(List<ScheduleItem> list, boolean ignoreInteractionPref) {
        mListener.onTakeOptions(list, ignoreInteractionPref);
    }

    @Override
    public void onRescheduleAll(List<ScheduleItem> list, boolean ignoreInteractionPref) {
        mListener.onRescheduleAll(list, ignoreInteractionPref);
    }

    @Override
    public void onSkipAll(List<ScheduleItem> list, boolean ignoreInteractionPref) {
        mListener.onSkipAll(list, ignoreInteractionPref);
    }

    @Override
    public void onUnSkipAll(List<ScheduleItem> list, boolean ignoreInteractionPref) {
        mListener.onUnSkipAll(list, ignoreInteractionPref);
    }

    @Override
    public void onItemClick(View view, ScheduleItem item) {

        // Item clicks go to the presenter rather than to the host activity.
        mPresenter.openItemDetails(view, item);

    }


    /* ------------- ItemsBundleView.OnTakeItemsDialogInteraction  ------------- END */


    /* ------------- Lifecycle  ------------- START */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement both interfaces. A failure of either cast is rethrown with a
        // message that names both.
        try {
            mListener = (OnDayPartsFragmentInteraction) activity;
            mActivity = (DayPartContract.Activity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnDayPartsFragmentInteraction && DayPartContract.Activity");
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        mActivity = null;
        super.onDetach();
    }

    /* ------------- Lifecycle  ------------- END */


    private Map<Long, List<ScheduleItem>> splitByOriginalTime(List<ScheduleItem> items) {

        // The key is the original date-time in epoch milliseconds; items keep their input order
        // within each group.
        Map<Long, List<ScheduleItem>> aMap = new HashMap<Long, List<ScheduleItem>>();

        for (int i = 0, size = items.size(); i < size; i++) {
            ScheduleItem item = items.get(i);
            long time = item.getOriginalDateTime().getTime();

            if (aMap.containsKey(time)) {
                aMap.get(time).add(item);
            } else {
                List<ScheduleItem> theItemSet = new ArrayList<>();
                theItemSet.add(item);
                aMap.put(time, theItemSet);
            }
        }
        return aMap;
    }

    /**
     * Black listing of deleted ScheduleItems
     *
     * @param originalItems The original (full) ScheduleItems to be filtered
     * @return The original List without the deleted ones
     */
    private List<ScheduleItem> getNonDeletedItems(@NonNull List<ScheduleItem> originalItems) {

        // Builds a new list, so the caller's list is left unchanged.
        List<ScheduleItem> items = new ArrayList<ScheduleItem>();

        for (ScheduleItem item : originalItems) {
            if (!item.isDeleted())
                items.add(item);
        }
        return items;
    }


    /**
     * Orders cards by the original time of each card's first item, earliest first. Cards are built
     * only from non-empty groups, so index 0 always exists. Equal times fall back to the
     * difference between first item ids, e.g. ids 3 and 5 give -2, so id 3 comes first.
     */
    private class ItemsCardSorter implements Comparator<ItemsBundle> {

        @Override
        public int compare(ItemsBundle lhs, ItemsBundle rhs) {

            long lhsTime = lhs.getItems().get(0).getOriginalDateTime().getTime();
            long rhsTime = rhs.getItems().get(0).getOriginalDateTime().getTime();


            if (lhsTime < rhsTime) {
                return -1;
            } else if (lhsTime > rhsTime) {
                return 1;
            } else {
                //sort by id
                return lhs.getItems().get(0).getId() - rhs.getItems().get(0).getId();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnDayPartsFragmentInteraction {

        void onTakeAll(List<ScheduleItem> scheduleItemList, boolean ignoreInteractionPref);

        void onUnTakeAll(List<ScheduleItem> scheduleItemList, boolean ignoreInteractionPref);

        void onTakeOptions(List<ScheduleItem> scheduleItemList, boolean ignoreInteractionPref);

        void onRescheduleAll(List<ScheduleItem> scheduleItemList, boolean ignoreInteractionPref);

        void onSkipAll(List<ScheduleItem> scheduleItemList, boolean ignoreInteractionPref);

        void onUnSkipAll(List<ScheduleItem> scheduleItemList, boolean ignoreInteractionPref);
    }
}
