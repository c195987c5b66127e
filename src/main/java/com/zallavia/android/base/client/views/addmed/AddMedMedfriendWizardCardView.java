/*
 * A wizard card that lets the user tick medfriend contacts for the medicine being added or edited,
 * and stores the choice on the card's group. init wires the add button, which opens the
 * friend-adding screen or, when the feature is not allowed, a premium upsell sheet. It also wires
 * the list click handler and loads every medfriend from the database. onPostInit must run after
 * init: it reads the current selection from the group and builds the adapter around that same set.
 * Each click toggles the set, redraws the list and rewrites the group's sync accounts, and
 * collapsing shows the selected names as the summary.
 */
package com.zallavia.android.base.client.views.addmed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallavia.android.base.activities.AddMedFriendActivity;
import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.client.adapters.UsersSpinnerAdapter;
import com.zallavia.android.base.client.fragments.PremiumBottomSheetDialogFragment;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;

import java.util.List;
import java.util.Set;

/**
 * A card view in the new medicine wizard to set medfriends to the medicine.
 */
public class AddMedMedfriendWizardCardView extends AbstractWizardCardView {


    // the list of the MedFriend contacts
    private List<User> mAllUsers;
    /**
     * Selected users, shared with the adapter. It is null until onPostInit, which setSummaryText
     * checks for.
     */
    private Set<User> mSelectedUsers;
    private ListView mListView;
    private UsersSpinnerAdapter mAdapter;
    private int mPersonNameTextColor;

    public AddMedMedfriendWizardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddMedMedfriendWizardCardView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.cardview_medfriend;
    }

    /**
     * Any selection, including none, passes validation, so there is no error text to return.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public String getValidationError() {
        return null;
    }

    @Override
    protected void init() {
        super.init();
        // In the layout editor preview, skip wiring that needs the database and app resources.
        if (isInEditMode()) return;
        setTitle(R.string.label_medfriend);
        setSummary(null);

        LinearLayout btn = findViewById(R.id.cardview_medfriend_btn_add);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported before the premium check, so it is counted whether or not
                // the feature is allowed.
                sendEvents();
                if (PremiumFeaturesManager.isMedFriendsAllowed(getContext())) {
                    Intent intent = new Intent(getContext(), AddMedFriendActivity.class);
                    // If AddMedFriendActivity is already in the task, activities above it are
                    // cleared and that instance is reused.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    getContext().startActivity(intent);
                } else {
                    PremiumBottomSheetDialogFragment bottomSheet = (PremiumBottomSheetDialogFragment) PremiumBottomSheetDialogFragment
                            .newInstance(getContext().getString(R.string.upgrade_to_premium_med_friends),
                                    "medfriend screen");
                    // Assumes the view's context is an Activity.
                    bottomSheet.show(((Activity) getContext()).getFragmentManager(), "premiumBottomSheetDialog");
                }
            }
        });

        mAllUsers = GeneralHelper.loadAllMedFriendsFromDb(getContext());
        mPersonNameTextColor = getResources().getColor(com.zallavia.orm.R.color.secondary_text_dayNight);
        mListView = findViewById(R.id.cardview_medfriend_userlist);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mAdapter is only created in onPostInit, so clicks assume that has already run.
                // Because the adapter holds the same set, toggling here and calling
                // notifyDataSetChanged redraws the checks. The choice is written to the group at
                // once, with no separate save step.
                User clickedUser = mAdapter.getItem(position);
                if (mSelectedUsers.contains(clickedUser)) {
                    mSelectedUsers.remove(clickedUser);
                } else {
                    mSelectedUsers.add(clickedUser);
                }
                mAdapter.notifyDataSetChanged();
                saveDataToGroup();
            }
        });
    }

    private void sendEvents() {
        String source;
        // The source tells both trackers whether the card is editing an existing medicine or
        // adding a new one.
        if(isEditMedicineMode()) {
            source = "edit med";
        } else {
            source = "add med";
        }
        new LocalyticsWrapper.Builder("Medfriend - tap Invite")
                .addParam("screen", source)
                .send();

        new AloomaWrapper.Builder("Medfriend - tap Invite")
                .setSource(source).send();
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        super.onPostInit(savedInstanceState);
        mSelectedUsers = GeneralHelper.loadMedFriendsFromGroup(getGroup(), getContext());
        // The same color is passed for both text-color arguments.
        mAdapter = new UsersSpinnerAdapter(getContext(), mAllUsers, R.layout.addmed_user_line, mSelectedUsers, mPersonNameTextColor, mPersonNameTextColor);
        mListView.setAdapter(mAdapter);
        setListViewHeight();
        // The hint shows only when there are no medfriends, and nothing here hides it again.
        if (mAdapter.isEmpty()) {
            findViewById(R.id.med_friend_hint).setVisibility(View.VISIBLE);
        }
    }

    private void setListViewHeight() {
        final float scale = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Each row is 56 dp, converted to pixels so the list is tall enough for every user. For
        // example, 3 users at density 2.0 give 3 * 56 * 2 = 336 px.
        params.height = (int) (mAllUsers.size() * 56 * scale);
        mListView.setLayoutParams(params);
    }

    @Override
    public void refreshViews() {

        setSummaryText();
        refreshUsers();
    }

    /**
     * Needs mAdapter, so it is only usable after onPostInit.
     */
    public void refreshUsers() {
        if (mSelectedUsers != null) {
            mSelectedUsers.clear();
        }
        mSelectedUsers = GeneralHelper.loadMedFriendsFromGroup(getGroup(), getContext());
        // The adapter is pointed at the freshly loaded set before redrawing, so later toggles act
        // on what it shows.
        mAdapter.setSelectedUsers(mSelectedUsers);
        mAdapter.notifyDataSetChanged();
        setListViewHeight();
    }

    private void saveDataToGroup() {
        // attributes the selected users to the group
        StringBuilder sb = new StringBuilder();
        for (User u : mSelectedUsers) {
            sb.append(u.getServerId());
            sb.append(',');
        }
        // The trailing comma is dropped, so server ids 12 and 7 give "12,7," and then "12,7". An
        // empty selection stores an empty string.
        if (sb.length() > 0) {
            getGroup().setSyncAccounts(sb.substring(0, sb.length() - 1));
        } else {
            getGroup().setSyncAccounts("");
        }
        Mlog.d(WizardActivity.TAG, "updated sync accounts: " + getGroup().getSyncAccounts());

    }

    @Override
    public void collapse(boolean withAnimation) {
        // The summary is rebuilt before collapsing so the collapsed card shows the current names.
        setSummaryText();
        super.collapse(withAnimation);
    }

    @Override
    public void expand(boolean withAnimation) {

        AloomaWrapper.trackUserEventWithDesc("addmed user action", "open medfriends");
        super.expand(withAnimation);
    }

    private void setSummaryText() {

        if (mSelectedUsers == null || mSelectedUsers.isEmpty()) {
            setSummary(null);
        } else {

            StringBuilder sb = new StringBuilder();
            for (User u : mSelectedUsers) {
                sb.append(u.getName());
                sb.append(", ");
            }
            // The final ", " is cut, so names a and b give "a, b, " and then "a, b".
            setSummary(sb.substring(0, sb.length() - 2));
        }
    }


}
