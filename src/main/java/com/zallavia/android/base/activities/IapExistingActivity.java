/*
 * Builds a three-page swipeable premium screen on top of ScreenSlidePagerActivity, which calls
 * back into the page count, per-position fragment and per-position app bar view hooks defined
 * here. In portrait, onCreate inflates the app bar views once and stores them in views, so
 * getAppBarLayoutViewAtPosition only looks them up. In landscape no app bar view is produced and
 * that method returns null. Lookups return null until onCreate has filled the array.
 */
package com.zallavia.android.base.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zallavia.android.base.client.fragments.SspThreeMillionsFragment1v2;
import com.zallavia.android.base.client.fragments.SspThreeMillionsFragment2v2;
import com.zallavia.android.base.client.fragments.SspThreeMillionsFragment3v2;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class IapExistingActivity extends ScreenSlidePagerActivity {


    private static final int NUM_PAGES = 3;

    /**
     * Indexed by page position. In portrait, slots 0 and 1 hold the same inflated view, so pages 0
     * and 1 show identical app bar content. It is left all null in landscape.
     */
    private View[] views = new View[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;

        // Inflating with attachToRoot false leaves the views unattached; only the first one is
        // handed to addViewToAppBarLayout here.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // the first two pages share the same app bar view
            views[0] = views[1] = LayoutInflater.from(this).inflate(R.layout.app_bar_layout_iap_existing_3_million, mAppBarLayout, false);
            views[2] = LayoutInflater.from(this).inflate(R.layout.app_bar_layout_iap_existing_introducing_premium, mAppBarLayout, false);
            addViewToAppBarLayout(getAppBarLayoutViewAtPosition(0));
        }
    }

    @Override
    @Nullable
    public Screen getScreenName() {
        return Screen.IAP_EXISTING;
    }

    @Override
    protected int getNumOfPages() {
        return NUM_PAGES;
    }

    @Override
    protected int getAppBarColor() {
        return getResources().getColor(R.color.premiumColor);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.premiumStatusBarColor);
    }

    @Override
    protected View getAppBarLayoutViewAtPosition(int position) {

        int orientation = getResources().getConfiguration().orientation;

        // Orientation is checked on every call, so landscape returns null. A position outside 0..2
        // throws ArrayIndexOutOfBoundsException.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return views[position];
        }

        return null;
    }

    @Override
    protected Fragment getFragmentAsPosition(int position) {

        Fragment fragment = null;

        // Each call creates a new fragment instance. Any position other than 0, 1 or 2 falls
        // through and returns null.
        switch (position) {
            case 0:
                fragment =  new SspThreeMillionsFragment1v2();
                break;

            case 1:
                fragment = new SspThreeMillionsFragment2v2();
                break;

            case 2:
                fragment = new SspThreeMillionsFragment3v2();
                break;
        }

        return fragment;
    }
}
