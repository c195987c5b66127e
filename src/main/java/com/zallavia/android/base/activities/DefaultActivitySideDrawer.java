/*
 * Abstract activity base that builds a side drawer listing the default user, internal profiles and
 * med friends, and switches the app's current user when a row is tapped. Subclasses must call
 * initNavigationDrawer with their toolbar before onStart runs, because onStart rebuilds the lists
 * and paints userProfileBackground, which only that method assigns. A tap on another profile only
 * records it in mSwitchingToUser and closes the drawer. The onDrawerClosed callback then performs
 * the switch through selectUser, which posts a UserChangedEvent and calls the subclass hook
 * onUserChanged. A UserUpdatedEvent received through the Otto subscriber rebuilds the lists the
 * same way onStart does.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zallavia.android.base.client.fragments.PremiumBottomSheetDialogFragment;
import com.zallavia.android.base.eventbus.UserChangedEvent;
import com.zallavia.android.base.eventbus.UserUpdatedEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.base.managerobjects.AppShortcutManager;
import com.zallavia.android.base.managerobjects.FlowGeneratorManager;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.managerobjects.UsersManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.User;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shared code for activity with top bar and side drawer and with possibility to add new
 * dependent.
 */
public abstract class DefaultActivitySideDrawer extends DefaultAppCompatActivity implements DrawerLayout.DrawerListener {
    private static final String TAG = DefaultActivitySideDrawer.class.getSimpleName();
    /**
     * Public so subclasses can reach it; it stays null until initNavigationDrawer runs, and
     * openLeftDrawer and closeLeftDrawer check for that.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Header area of the drawer holding the avatar and name; its background comes from the current
     * user's color id, set in initNavigationDrawer and again on every refresh.
     */
    private RelativeLayout userProfileBackground;
    /**
     * Target of a pending switch: switchUser sets it, and onDrawerClosed applies and clears it, so
     * the switch waits until the drawer has finished closing.
     */
    private User mSwitchingToUser;
    /**
     * The drawer view passed to the open, close and isDrawerOpen calls on mDrawerLayout.
     */
    private ViewGroup leftDrawer;
    /**
     * Active users that are not the default user and are neither med friend nor internal-notmine
     * relations, sorted by name; refreshUserLayoutsAndReload then puts the default user at index
     * 0.
     */
    private List<User> internalProfiles;
    /**
     * Active med friend and internal-notmine users, sorted with UsersComparator;
     * hideControlsByUserType also reads its size.
     */
    private List<User> medFriends;

    /**
     * Flag that defines either "premium" badge should be shown
     */
    private boolean mShowPremiumBadge;

    /**
     * Update profile avatar with "premium" badge or not depending on current user type
     */
    protected void setAvatarBadge(){
        // The drawer badge shows only when the current user is the default user and either has
        // paid premium or the co-branding flag forces the badge, so a non-default user never gets
        // it here.
        ImageView premiumBadge =  (ImageView) findViewById(R.id.main_left_drawer_premium_badge);

        //premium badge should be displayed on user avatar only if either user is premium OR badge should be forcibly shown
        boolean shouldShowPremiumBadge = getCurrentUser().isDefaultUser() &&
                (PremiumFeaturesManager.isPaidPremium(this) || mShowPremiumBadge);

        //set view visibility
        premiumBadge.setVisibility(shouldShowPremiumBadge ? View.VISIBLE : View.GONE);

        //also set visibility for toolbar premium badge
        ImageView toolbarPremiumBadge =  (ImageView) findViewById(R.id.mainscreen_toolbar_premium_badge);
        // The toolbar badge is null-checked, so layouts without it are tolerated; for a
        // non-default user it is left as it was, while the drawer badge above is hidden.
        if(getCurrentUser().isDefaultUser() && toolbarPremiumBadge != null){
            toolbarPremiumBadge.setVisibility(shouldShowPremiumBadge ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists are created here, before onStart, because refreshUserLayoutsAndReload clears
        // and fills them on every start.
        internalProfiles = new ArrayList();
        medFriends = new ArrayList();

        // Read once per activity instance; every later badge decision uses this cached value.
        mShowPremiumBadge = ProjectCoBrandingManager.getInstance().isShowPremiumBadge();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Order matters: the refresh sets the current user, possibly falling back to the default
        // user, and fills medFriends before hideControlsByUserType reads both; setAvatarBadge then
        // uses that same current user.
        refreshUserLayoutsAndReload();
        hideControlsByUserType(getCurrentUser());

        //set premium badge on avatar
        setAvatarBadge();
    }

    public void initNavigationDrawer(final Toolbar toolbar) {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Registering this activity as the drawer listener makes onDrawerOpened and onDrawerClosed
        // fire, and onDrawerClosed is where deferred user switches complete.
        mDrawerLayout.addDrawerListener(this);

        leftDrawer = (ViewGroup) findViewById(R.id.main_left_drawer_scroll);

        // Clears any touch listener on the drawer's scroll container.
        leftDrawer.setOnTouchListener(null);

        userProfileBackground = (RelativeLayout) findViewById(R.id.main_left_drawer_profile);
        userProfileBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditProfileScreen();
                closeLeftDrawer();
            }
        });
        User currentUser = getCurrentUser();
        // With no current user, the header keeps the background from the layout until the next
        // refresh repaints it.
        if (currentUser != null) {
            int background = StyleHelper.getUserBackgroundDrawable(this, currentUser.getColorId());
            userProfileBackground.setBackgroundResource(background);
        }

        setStatusBarTransparent(toolbar);

        // The support action bar must already exist at this point, because the result is used
        // without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        setCurrentUserAvatarAndName();

        LinearLayout addProfileLayout = (LinearLayout) findViewById(R.id.add_profile_layout);
        LinearLayout addMedFriendsLayout = (LinearLayout) findViewById(R.id.add_med_friend_layout);

        addProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding dependents is gated by the premium check; when it fails, a premium upsell
                // sheet with the dependents learn-more string opens instead of the screen.
                if (PremiumFeaturesManager.isDependentsAllowed(getBaseContext())) {
                    openAddDependentScreen(true);
                    AloomaWrapper.trackUserEvent("add dependent", "side drawer");
                } else {
                    String learnMoreUrl = getString(R.string.upgrade_to_premium_dependents);
                    PremiumBottomSheetDialogFragment premiumBottomSheetDialogFragment = (PremiumBottomSheetDialogFragment) PremiumBottomSheetDialogFragment.newInstance(learnMoreUrl, "dependent screen");
                    premiumBottomSheetDialogFragment.show(getFragmentManager(), "premiumBottomSheetDialog");
                }
            }
        });

        addMedFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openAddMedFriendScreen does its own permission and premium checks; the two
                // analytics events below are sent on every tap, whatever that method decides.
                openAddMedFriendScreen();
                new LocalyticsWrapper.Builder("Medfriend - tap Invite")
                        .addParam("screen", "side drawer")
                        .send();

                new AloomaWrapper.Builder("Medfriend - tap Invite")
                        .setSource("side drawer")
                        .send();
            }
        });

        LinearLayout medfriendCodeLayout = (LinearLayout) findViewById(R.id.medfriend_code_layout);
        medfriendCodeLayout.setOnClickListener(view -> {
            closeLeftDrawer();
            // The link-code flow is posted 250 ms later on a Handler bound to the current thread's
            // looper, so it starts after the close request instead of within the same click.
            new Handler().postDelayed(() ->
                    FlowGeneratorManager.INSTANCE.executeLinkCodeFlow(DefaultActivitySideDrawer.this, true)
            , 250);
            AnalyticsHelper.sendGA("User", "Enter invite code", "side drawer");
            EventsHelper.sendMedFriendEvent("Medfriend invitee - enter Medfriend Code - tap");
        });

        ImageView premiumBadge = (ImageView) findViewById(R.id.main_left_drawer_premium_badge);
        // Unlike setAvatarBadge, this does not check for the default user; when this runs from
        // onCreate, the later setAvatarBadge call in onStart applies the stricter rule.
        premiumBadge.setVisibility((PremiumFeaturesManager.isPaidPremium(this) || mShowPremiumBadge) ? View.VISIBLE : View.GONE);

        // The debug menu row is made visible and clickable only when debugging is enabled;
        // otherwise its layout visibility is left untouched.
        if (DebugHelper.isEnabled()) {
            LinearLayout debugMenuLayout = (LinearLayout) findViewById(R.id.debug_menu_layout);
            debugMenuLayout.setVisibility(View.VISIBLE);
            debugMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent debugIntent = new Intent().setClass(v.getContext(), DebugMenuActivity.class);
                    startActivity(debugIntent);
                }
            });
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The subclass hook runs before the side-drawer screen event is sent.
        onDrawerOpened();
        LocalyticsWrapper.sendScreenEvent(this, Screen.SIDE_DRAWER.getReadableScreenName());
    }

    protected abstract void onDrawerOpened();

    @Override
    public void onDrawerClosed(View drawerView) {
        // The deferred switch happens here, after the drawer is fully closed; the field is cleared
        // so a later close with no new tap does not repeat it, and the subclass hook below already
        // sees the new user.
        if (mSwitchingToUser != null) {
            selectUser(mSwitchingToUser);
            mSwitchingToUser = null;
        }
        onDrawerClosed();
    }

    protected abstract void onDrawerClosed();

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void openEditProfileScreen() {
        // Every branch needs user actions to be allowed; otherwise only a toast appears and no
        // screen opens.
        if (!AuthHelper.isAllowUserActions(this)) {
            GeneralHelper.showUserActionNotAvailableToast(this);
            return;
        }
        User currentUser = getCurrentUser();
        // The default user opens EditProfileActivity with request code 6. An internal relation
        // opens the dependent screen in edit mode, also with code 6. Any other relation opens the
        // med friend editor with code 8.
        if (currentUser.isDefaultUser()) {

            Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
            intent.putExtra("existuser", currentUser);
            startActivityForResult(intent, 6);
        } else if (currentUser.isInternalRelation()) {
            openAddDependentScreen(false);
        } else {
            openEditMedFriendScreen();
        }


    }

    /**
     * Open add med friend screen
     */
    public void openAddMedFriendScreen() {

        if (!AuthHelper.isAllowUserActions(this)) {
            GeneralHelper.showUserActionNotAvailableToast(this);
        } else {
            // The drawer closes only before the screen starts; when med friends are not allowed,
            // the upsell sheet appears with the drawer still open.
            if (PremiumFeaturesManager.isMedFriendsAllowed(getBaseContext())) {
                closeLeftDrawer();
                Intent intentMedFriend = new Intent(this, AddMedFriendActivity.class);
                startActivityWithTransitions(intentMedFriend);
            } else {
                String learnMoreUrl = getString(R.string.upgrade_to_premium_med_friends);
                PremiumBottomSheetDialogFragment premiumBottomSheetDialogFragment = (PremiumBottomSheetDialogFragment) PremiumBottomSheetDialogFragment.newInstance(learnMoreUrl, "medfriend screen");
                premiumBottomSheetDialogFragment.show(this.getFragmentManager(), "premiumBottomSheetDialog");
            }
        }
    }

    protected final void selectUser(User newCurrentUser) {
        // The user is stored first, so the shortcuts loaded next and the UserChangedEvent
        // subscribers see the new user; the subclass hook runs last.
        setCurrentUser(newCurrentUser);
        AppShortcutManager.loadShortcuts(this);
        BusProvider.getInstance().post(new UserChangedEvent(newCurrentUser));

        // Switching to the default user sends no GA event; other users are labelled medfriend,
        // internal, or "internal not mine" for any remaining relation.
        if (!newCurrentUser.isDefaultUser()) {
            if (newCurrentUser.isMedFriendRelation()) {
                AnalyticsHelper.sendGA("App usage", "Switch User", "medfriend");
            } else if (newCurrentUser.isInternalRelation()) {
                AnalyticsHelper.sendGA("App usage", "Switch User", "internal");
            } else {
                AnalyticsHelper.sendGA("App usage", "Switch User", "internal not mine");
            }
        }

        onUserChanged(newCurrentUser);
    }

    /**
     * Refresh user list and user profile layout and reload current user data from DB.
     */
    public void refreshUserLayoutsAndReload() {
        //reload users
        List<User> users = UsersManager.getUsersSorted();

        //select default user
        User defaultUser = null;
        // Index in the sorted list where the previous current user was found active;
        // prevSelectedUser is then swapped for the freshly loaded object, so setCurrentUser gets
        // the reloaded data.
        int selectedPosition = 0;
        User prevSelectedUser = getCurrentUser();

        // Cleared because this method runs again on every onStart and every user update event.
        internalProfiles.clear();
        medFriends.clear();

        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                User u = users.get(i);
                if (u.isDefaultUser()) {
                    defaultUser = u;
                    // A default user with a null or empty first name gets the guest label and a
                    // single-space last name on the loaded object, so the header and rows show
                    // that label.
                    if ((u.getFirstName() == null) || (u.getFirstName().isEmpty())) {
                        u.setFirstName(getString(R.string.label_guest));
                        u.setLastName(" ");
                    }
                } else {
                    // Inactive non-default users appear in neither list, and the match below also
                    // requires isActive, so they cannot stay selected.
                    if (u.isActive()) {
                        GeneralHelper.setDefaultNameIfEmpty(u, DefaultActivitySideDrawer.this);
                        // Internal-notmine relations are listed with med friends; every other
                        // active non-default user becomes an internal profile.
                        if (u.isMedFriendRelation() || u.isInternalNotmineRelation()) {
                            medFriends.add(u);
                        } else {
                            internalProfiles.add(u);
                        }
                    }
                }


                //check if previously selected user exist
                if (prevSelectedUser.getId() == u.getId() && u.isActive()) {
                    // Example: sorted list [Default, Bob, Carol] and previous user Carol, still
                    // active → selectedPosition 2, and prevSelectedUser becomes the list's Carol
                    // object.
                    selectedPosition = i;
                    prevSelectedUser = u;
                }


            }

        }


        // a position of 0 falls back to the default user
        if (selectedPosition == 0) {
            // Example: the previous user was deleted or deactivated → the position stays 0 →
            // getDefaultUser(). A match at index 0 takes this same branch, so that user is
            // restored through getDefaultUser() rather than the matched object.
            setCurrentUser(getDefaultUser());
        } else {
            setCurrentUser(prevSelectedUser);
        }

        // update line color
        int currentLineColor = StyleHelper.getUserBackgroundDrawable(this, getCurrentUser().getColorId());
        // Needs userProfileBackground, so initNavigationDrawer must have run before any refresh.
        userProfileBackground.setBackgroundResource(currentLineColor);

        // Sorting happens before the insert, so the default user stays first whatever its name;
        // defaultUser is the last default user the loop found, or null if none.
        Collections.sort(internalProfiles, new UsersComparator());
        Collections.sort(medFriends, new UsersComparator());
        internalProfiles.add(0, defaultUser);
        // Rows and header are rebuilt from these lists and the current user just set.
        inflateUsers();
    }

    public void setCurrentUserAvatarAndName() {
        User user = getCurrentUser();
        // Both views are looked up inside the header, not the whole activity.
        ImageView imageAvatar = (ImageView) userProfileBackground.findViewById(R.id.main_left_drawer_avatar);
        imageAvatar.setImageDrawable(UIHelper.getAvatar(user, this));

        TextView nameText = (TextView) userProfileBackground.findViewById(R.id.main_left_drawer_name);
        // The default user shows only the first name and others the full name; with no first name
        // the guest label is shown, which refresh already filled in for the default user.
        if (user.getFirstName() != null && !user.getFirstName().isEmpty()) {
            if (user.isDefaultUser()) {
                nameText.setText(user.getFirstName());
            } else {
                nameText.setText(user.getName());
            }

        } else {
            nameText.setText(R.string.label_guest);
        }
        // A tap on the avatar acts like a tap on the header: edit the current profile and close
        // the drawer.
        imageAvatar.setOnClickListener(view -> {
            openEditProfileScreen();
            closeLeftDrawer();
        });
    }

    /**
     * Called when user is switched to another one (or the same).
     *
     * @param newUser
     */
    protected abstract void onUserChanged(User newUser);

    /**
     * Create user list in side drawer.
     */
    private void inflateUsers() {
        //clear old layout
        LinearLayout profilesLayout = (LinearLayout) findViewById(R.id.internal_profiles_container);
        // Each refresh removes the old rows, so rows are replaced, not appended.
        profilesLayout.removeAllViews();

        LinearLayout medFriendsLayout = (LinearLayout) findViewById(R.id.med_friends_container);
        medFriendsLayout.removeAllViews();

        //select active user
        User currentUser = getCurrentUser();

        //add all the users in user drawer layout
        for (User user : internalProfiles) {
            // The current user is already shown in the header, so it is skipped in both lists;
            // matching is by id, not object identity.
            if (user.getId() != currentUser.getId()) {
                inflateUserLine(profilesLayout, user);
            }
        }
        //add all the med friends in user drawer layout
        for (User user : medFriends) {
            if (user.getId() != currentUser.getId()) {
                inflateUserLine(medFriendsLayout, user);
            }
        }

        // The header is refreshed last, after the lists are rebuilt.
        setCurrentUserAvatarAndName();
    }

    /**
     * Creates avatar row in side drawer profiles list
     *
     * @param profilesLayout
     * @param user
     */
    private void inflateUserLine(LinearLayout profilesLayout, final User user) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the row can be set up first and added explicitly at
        // the end.
        View v = inflater.inflate(R.layout.profiles_line, profilesLayout, false);
        // The pending label appears only for pending med friend relations; each row is freshly
        // inflated, so no reset is needed.
        if (user.isMedFriendRelation() && user.isPendingUser()) {
            TextView tv = (TextView) v.findViewById(R.id.pending_approval);
            tv.setVisibility(View.VISIBLE);
        }
        v.setOnClickListener(view -> {

            // Any pending user, whatever its relation, opens the invitation-code-sent screen with
            // the user as an extra and closes the drawer instead of switching.
            if (!user.isPendingUser()) {
                switchUser(user);
            } else {
                Intent intent = new Intent(getApplicationContext(), InvitationCodeSentActivity.class);
                intent.putExtra(InvitationCodeSentActivity.EXTRA_USER, user);
                startActivityWithTransitions(intent);
                closeLeftDrawer();
            }
        });
        // avatar
        ImageView iv = (ImageView) v.findViewById(R.id.reminder_avatar);
        iv.setImageDrawable(UIHelper.getAvatar(user, getApplicationContext()));
        TextView tv = (TextView) v.findViewById(R.id.name);
        // name
        if (user.isDefaultUser()) {
            tv.setText(user.getFirstName());
        } else {
            tv.setText(user.getName());
        }

        ImageView premiumBadge = (ImageView) v.findViewById(R.id.profiles_line_premium_badge);
        //premium badge should be displayed on user avatar only if either user is premium OR badge should be forcibly shown
        boolean shouldShowPremiumBadge = (PremiumFeaturesManager.isPaidPremium(this) || mShowPremiumBadge);
        // Only the default user's row can carry the premium badge, under the same paid or forced
        // rule as the header.
        premiumBadge.setVisibility(user.isDefaultUser() && shouldShowPremiumBadge ? View.VISIBLE : View.GONE);

        profilesLayout.addView(v);
    }

    /**
     * Change current user.
     *
     * @param user
     */
    public void switchUser(final User user) {
        /*
         * Note that I don't change user right now, but only save new user for later sel,
         * This is done to be able to run closeLeftDrawer() logic first, each time having previous user
         * Actual user switch happens in #onDrawerClosed
         */
        mSwitchingToUser = user;
        // closeLeftDrawer does nothing while mDrawerLayout is null; the stored user is then
        // applied only when a later onDrawerClosed fires.
        closeLeftDrawer();
    }

    public void openLeftDrawer() {
        // The guard makes calls before initNavigationDrawer harmless.
        if (mDrawerLayout != null)
            mDrawerLayout.openDrawer(leftDrawer);
    }

    public void closeLeftDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(leftDrawer);
    }

    public boolean isDrawerOpen() {
        // There is no null guard, so this must only be called after initNavigationDrawer.
        return mDrawerLayout.isDrawerOpen(leftDrawer);
    }

    /**
     * Open edit med friend screen
     */
    private void openEditMedFriendScreen() {

        if (!AuthHelper.isAllowUserActions(this)) {
            GeneralHelper.showUserActionNotAvailableToast(this);
        } else {
            Intent intent = new Intent(this, EditMedFriendActivity.class);
            // Only the user id is passed, under "user", while the other editors receive the whole
            // User object under "existuser".
            intent.putExtra("user", getCurrentUser().getId());
            startActivityForResult(intent, 8);
        }

    }

    /**
     * Sorts users by name, ignoring case, except that within a pair of med friend relations a
     * pending user comes before a non-pending one.
     */
    private class UsersComparator implements Comparator<User> {

        public UsersComparator() {
            super();
        }

        @Override
        public int compare(User object1, User object2) {

            // Example: pending med friend "Zoe" against accepted "Adam" → -1, so Zoe comes first;
            // two accepted ones, "bob" and "Alice", → compareToIgnoreCase puts Alice first.
            if (object1.isMedFriendRelation() && object2.isMedFriendRelation()) {
                if (!object1.isPendingUser() && !object2.isPendingUser()) {

                    // Null names are replaced with "" on the User objects themselves; this keeps
                    // the comparison from failing, sorts nameless users first, and stays on the
                    // objects after sorting.
                    if (object1.getName() == null) {
                        object1.setName("");
                    }
                    if (object2.getName() == null) {
                        object2.setName("");
                    }
                    return object1.getName().compareToIgnoreCase(object2.getName());
                } else if (object1.isPendingUser() && object2.isPendingUser()) {
                    if (object1.getName() == null) {
                        object1.setName("");
                    }
                    if (object2.getName() == null) {
                        object2.setName("");
                    }
                    return object1.getName().compareToIgnoreCase(object2.getName());
                } else {
                    if (object1.isPendingUser()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            } else {
                // Any pair that is not both med friend relations is compared by name only, even if
                // one is pending.
                if (object1.getName() == null) {
                    object1.setName("");
                }
                if (object2.getName() == null) {
                    object2.setName("");
                }
                return object1.getName().compareToIgnoreCase(object2.getName());
            }


        }

    }

    /**
     * Opens screen for adding dependent.
     *
     * @param isAddNewMode true if we're adding new dependent, false if we're editing current one.
     */
    public void openAddDependentScreen(boolean isAddNewMode) {

        // isAddNewMode is true from the add-profile row and false from openEditProfileScreen;
        // either way the current user goes in as "existuser" with request code 6, the same code as
        // profile editing.
        if (!AuthHelper.isAllowUserActions(this)) {
            GeneralHelper.showUserActionNotAvailableToast(this);
        } else {
            Intent intent = new Intent(this, AddDependentActivity.class);
            intent.putExtra("addNewMode", isAddNewMode);
            intent.putExtra("existuser", getCurrentUser());
            startActivityForResult(intent, 6);
        }

    }

    //-------------------------------------EventBus handlers-------------------------------------------------


    /**
     * Reacts on event posted when user model is changed.
     *
     * @param ev
     */
    @Subscribe
    public void onUserUpdated(UserUpdatedEvent ev) {
        // Each update event re-runs the full refresh, so the current user may fall back to the
        // default user if the previous one is gone.
        refreshUserLayoutsAndReload();
    }

    void setStatusBarTransparent(final Toolbar toolbar) {
        // The translucent status bar lets the toolbar draw beneath it. The toolbar is made taller
        // by the status bar height and padded by that height, so its content stays below the bar.
        // Example: status bar 72 px and toolbar 168 px → height 240 px, top padding 72 px.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        toolbar.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tbHeight = getStatusBarHeight() + toolbar.getMeasuredHeight();
        // The new params are RelativeLayout params, so the toolbar's parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams paramsTb = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tbHeight);
        toolbar.setLayoutParams(paramsTb);
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform "status_bar_height" dimension; if the identifier is not found the
        // result stays 0, and the toolbar keeps its measured height with no padding.
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void startActivityWithTransitions(Intent intent) {
        startActivity(intent);
        // The fade-in and fade-out pair replaces the default transition for every caller in this
        // class.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Hide or Display main screen controls depending on user type - default or dependent.
     *
     * @param user
     */
    protected void hideControlsByUserType(User user) {
        Mlog.d(TAG, "hideControlsByUserType");
        LinearLayout addProfileLayout = (LinearLayout) findViewById(R.id.add_profile_layout);
        TextView medFriendsTitle = (TextView) findViewById(R.id.med_friends_label);
        LinearLayout addMedFriendsLayout = (LinearLayout) findViewById(R.id.add_med_friend_layout);
        View topDivider = findViewById(R.id.med_friends_top_divider);
        TextView editProfileText = (TextView) findViewById(R.id.main_left_drawer_edit_profile);
        // The default user sees both add rows, the med friends heading and its divider.
        if (user.isDefaultUser()) {
            addProfileLayout.setVisibility(View.VISIBLE);
            addMedFriendsLayout.setVisibility(View.VISIBLE);
            medFriendsTitle.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        } else {
            addProfileLayout.setVisibility(View.GONE);
            addMedFriendsLayout.setVisibility(View.GONE);
            // For other users the add rows are hidden. The heading and divider are hidden when
            // medFriends is empty, or when the current user is the only med friend. Example: one
            // med friend who is the current user → inflateUsers skips them, so the section would
            // be empty.
            if (!user.isMedFriendRelation() || medFriends.size() != 1) {
                if (medFriends.size() == 0) {
                    medFriendsTitle.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                }
            } else {
                medFriendsTitle.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
            }
        }

        // The edit label reads "edit contact info" for med friends, "create profile" when the
        // first name is empty, and "edit profile" otherwise.
        if (user.isMedFriendRelation()) {
            editProfileText.setText(R.string.label_edit_contact_info);
        } else if (TextUtils.isEmpty(user.getFirstName())) {
            editProfileText.setText(R.string.label_create_profile);
        } else {
            editProfileText.setText(R.string.label_edit_profile);
        }
    }
}
