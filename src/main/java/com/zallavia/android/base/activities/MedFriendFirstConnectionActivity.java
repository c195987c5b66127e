/*
 * Shows a three-page introduction after the user's first connection with another user, whose id
 * arrives in the ARG_FRIEND_ID extra. onCreate loads the default user and that friend from
 * UserDao, then fills each page from both. It also clears any pending invite code and cancels
 * notification 6. Each page change recolours the toolbar, status bar and the three dots, and shows
 * the "got it" button only on the last page. The adapter stores the page's sync switch in
 * syncAllChk, and onGotItClicked reads it to start the sync-all-meds action before the activity
 * finishes.
 */
package com.zallavia.android.base.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog;
import com.zallavia.android.base.client.fragments.friendsync.Toggle;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;

import javax.inject.Inject;

public class MedFriendFirstConnectionActivity extends DefaultAppCompatActivity implements ViewPager.OnPageChangeListener {

    public static final String ARG_FRIEND_ID = "user_id";

    private View dot1, dot2, dot3;
    private User me;
    private User friend;

    private ViewPager mPager;

    private PagerAdapter mPagerAdapter;
    private SwitchCompat syncAllChk;
    private TextView gotItTv;
    private int color;
    private Toolbar toolbar;

    @Inject
    UserDao userDao;

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        getApplicationContext().getAppComponent().inject(this);
        StyleHelper.applyAppTheme(this);

        setContentView(R.layout.medfriend_invitee_screen);

        // Holds page 0's toolbar colour until the first onPageSelected call, which makes color the
        // status bar shade of the selected page.
        color = getResources().getColor(R.color.sgColorLightBlue300);
        toolbar = findViewById(R.id.whatsnew_toolbar);
        toolbar.setBackgroundColor(color);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        getSupportActionBar().setTitle("");

        setStatusBarColor(getResources().getColor(R.color.sgColorLightBlue500));

        // The button sits inside the toolbar; onPageSelected hides it on every page change and
        // shows it again only on the last page.
        gotItTv = toolbar.findViewById(R.id.whatsnew_button_got_it);

        gotItTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onGotItClicked runs before finish(), so its sync action and preference write
                // happen while the activity is still alive.
                onGotItClicked();
                setResult(RESULT_OK);
                finish();
            }
        });

        mPager = findViewById(R.id.pager);
        mPagerAdapter = new ViewAdapter();
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(this);

        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);

        me = getApplicationContext().getDefaultUser();
        // getExtras() must be non-null here; if the key is missing, getInt gives 0 and that id is
        // looked up.
        int userId = getIntent().getExtras().getInt(ARG_FRIEND_ID);
        friend = userDao.getUserById(userId);

        String pendingCode = Config.loadStringPref("pending_invite_code", this);
        Log.i("install", "MedFriendFirstConnectionActivity");
        Log.i("install", "pendingCode present: " + !TextUtils.isEmpty(pendingCode));

        // Deleting the code means a later launch no longer sees it; when it is empty, nothing is
        // removed.
        if (!TextUtils.isEmpty(pendingCode))
            Config.deletePref("pending_invite_code", this);

        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(6);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including a plain move to the background, and stores the string
        // built from -1 and false.
        Config.setShowHorrayDialogForUser(ConnectedToUserDialog.mfToString(-1, false), this);

    }

    @Override
    public void onPageSelected(int page) {
        Mlog.d("MedFriendFirstConnectionActivity", "onPageSelected");
        View activeDot, otherDot1, otherDot2;
        gotItTv.setVisibility(View.GONE);

        switch (page) {
            case 0:
                activeDot = dot1;
                otherDot1 = dot2;
                otherDot2 = dot3;

                color = getResources().getColor(R.color.sgColorLightBlue500);

                toolbar.setBackgroundColor(getResources().getColor(R.color.sgColorLightBlue300));

                break;
            case 1:
                activeDot = dot2;
                otherDot1 = dot1;
                otherDot2 = dot3;

                color = getResources().getColor(R.color.sgColorGreen600);

                toolbar.setBackgroundColor(getResources().getColor(R.color.sgColorGreen400));

                break;
            case 2:
                activeDot = dot3;
                otherDot1 = dot1;
                otherDot2 = dot2;

                color = getResources().getColor(R.color.sgColorTeal800);

                toolbar.setBackgroundColor(getResources().getColor(R.color.sgColorTeal600));

                break;
            default:
                activeDot = null;
                otherDot1 = null;
                otherDot2 = null;
        }

        setStatusBarColor(color);
        activeDot.setBackgroundResource(R.drawable.blue_dot);
        otherDot1.setBackgroundResource(R.drawable.grey_dot);
        otherDot2.setBackgroundResource(R.drawable.grey_dot);

        // With three layouts in the adapter, only page 2 shows the button.
        if (page == mPagerAdapter.getCount() - 1)
            gotItTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.MEDFRIEND_FIRST_CONNECTION;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // still receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        // Back and "got it" both record the first connection, so either way of leaving marks it as
        // seen.
        Config.saveFirstMedFriendConnection(this, true);
    }

    /**
     * The first-connection flag and the finish event are recorded even when the switch page was
     * never inflated; in that case the method returns before starting any sync action.
     */
    private void onGotItClicked() {
        Config.saveFirstMedFriendConnection(this, true);

        EventsHelper.sendMedFriendEvent("Medfriend invitee - sync all my meds - finish");
        if(syncAllChk == null){
            return;
        }
        // The Toggle pairs the friend with the switch state, so an unchecked switch still starts
        // the action, carrying false.
        ActionRunner.startActionSyncAllMedsWithMedFriend(this, new Toggle(friend, syncAllChk.isChecked()));
        if(!syncAllChk.isChecked()) {
            EventsHelper.sendMedFriendEvent("Medfriend invitee - sync all my meds - switch off");
        }
    }


    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * Serves the three fixed layouts; their order matches dot1..dot3 and the colour cases in
     * onPageSelected.
     */
    private class ViewAdapter extends PagerAdapter {

        private int[] pages = {R.layout.medfriend_invitee_page_1, R.layout.medfriend_invitee_page_2, R.layout.medfriend_invitee_page_3};

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            int res = pages[position];

            ViewGroup layout = (ViewGroup) LayoutInflater.from(collection.getContext()).inflate(res, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            setDynamicDataIfExist(layout);

            // Pages are inserted at index 0; the pager places them by position, not by child
            // order.
            collection.addView(layout, 0);

            return layout;
        }


        /**
         * Each page holds only some of these views, so every lookup is null-checked and only the
         * views found are filled.
         */
        private void setDynamicDataIfExist(ViewGroup v) {
            TextView connectMessage = v.findViewById(R.id.connect_to_user_text);
            if (connectMessage != null) {
                connectMessage.setText(v.getContext().getString(R.string.message_connected, friend.getName()));
            }

            ImageView meImg = v.findViewById(R.id.connect_to_user_img_me);
            if (meImg != null) {
                meImg.setImageDrawable(UIHelper.getAvatar(me, v.getContext()));
            }

            ImageView friendImg = v.findViewById(R.id.connect_to_user_img_friend);
            if (friendImg != null) {
                friendImg.setImageDrawable(UIHelper.getAvatar(friend, v.getContext()));
            }

            TextView howItWork = v.findViewById(R.id.connect_to_user_how_it_work);
            if (howItWork != null) {
                howItWork.setText(v.getContext().getString(R.string.message_connected_how_it_work_explanation, friend.getName()));
            }

            TextView syncYour = v.findViewById(R.id.connect_to_user_sync_your);
            if (syncYour != null) {
                syncYour.setText(
                        v.getContext().getString(R.string.message_connected_sync_your_explanation, friend.getName()));
            }

            // Set only when the inflated page holds the switch;
            // the pager may recreate pages, and each time the switch is reset to off.
            SwitchCompat syncChk = v.findViewById(R.id.connect_to_user_chck_sync);
            if (syncChk != null) {
                syncAllChk = syncChk;
                syncAllChk.setChecked(false);
            }
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the view added in instantiateItem; the pager passes that same object back
            // here.
            collection.removeView((View) view);
        }

    }
}
