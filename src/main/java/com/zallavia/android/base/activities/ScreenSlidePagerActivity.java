/*
 * Provides a configurable paged wizard: a ViewPager fed by a state-saving fragment adapter, a dots
 * indicator, and a Next menu item in the toolbar. Subclasses shape it through the protected hooks
 * for page count, fragment per position, colours, nav icon, dots, Next visibility and per-page app
 * bar views. The activity listens to its own pager: each page change updates Next's visibility and
 * swaps the app bar view. Next advances one page or calls onLastPageNextClicked on the last one,
 * and back steps to the previous page, leaving only from the first.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zallavia.android.base.client.fragments.ScreenSlidePageFragment;
import com.zallavia.android.base.client.views.boarding.DotsPagerView;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class ScreenSlidePagerActivity extends DefaultAppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    private DotsPagerView mDotsView;
    protected AppBarLayout mAppBarLayout;

    private View mRootLayout;

    /**
     * Null until onCreateOptionsMenu runs, which is why onPageSelected checks it before use.
     */
    private MenuItem mMenuNextBtn;

    /**
     * Page whose app bar view is currently shown; starts at 0, the pager's initial page.
     */
    private int mLastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide_pager);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mRootLayout = findViewById(R.id.root_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With the default hook returning false, the base wizard shows no navigation icon.
        if (showToolbarNavIcon()) {
            toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        }
        getSupportActionBar().setTitle("");

        mAppBarLayout.setBackgroundColor(getAppBarColor());
        setStatusBarColor(getStatusBarColor());

        mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter asks getNumOfPages and getFragmentAsPosition, so subclass overrides decide
        // the pages.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        mPager.addOnPageChangeListener(this);
        // A null transformer is ignored, so the default slide is kept here; passing one such as
        // ZoomOutPageTransformer changes it.
        setPageTransformer(null);

        mDotsView = (DotsPagerView) findViewById(R.id.pager_dots);
        mDotsView.setDotColor(getDotColor());
        mDotsView.setViewPager(getNumOfPages(), mPager);
        // The dots are hidden when disabled or when there is only one page; for example, a count
        // of 1 gives 1 < 2.
        if (!showDots() || getNumOfPages() < 2) {
            mDotsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new ScreenSlidePageFragment for every position unless a subclass overrides it.
     */
    protected Fragment getFragmentAsPosition(int position) { // here will be your fragment
        return new ScreenSlidePageFragment();
    }

    protected int getDotColor() {
        return getResources().getColor(android.R.color.darker_gray);
    }

    /**
     * Runs when Next is pressed on the final page; the base version only shows a short toast.
     */
    protected void onLastPageNextClicked() {
        Toast.makeText(ScreenSlidePagerActivity.this, "onLastPageNextClicked", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a view outright; the per-page swap in onPageSelected works from
     * getAppBarLayoutViewAtPosition instead.
     */
    protected void addViewToAppBarLayout(View view) {
        mAppBarLayout.addView(view);
    }

    protected void setBackground (int color) {
        mRootLayout.setBackgroundColor(color);
    }

    protected int getStatusBarColor() {
        return getResources().getColor(android.R.color.black);
    }

    protected int getAppBarColor() {
        return getResources().getColor(android.R.color.black);
    }

    protected void setPageTransformer(ViewPager.PageTransformer tr) {
        if (tr != null ) {
            mPager.setPageTransformer(true, tr);
        }
    }

    protected boolean showToolbarNavIcon() {
        return false;
    }

    protected boolean showNextButton() {
        return true;
    }

    /**
     * With the default false, Next is hidden on the final page, so onLastPageNextClicked is
     * reached only when a subclass returns true here.
     */
    protected boolean showNextButtonOnLastPage() {
        return false;
    }

    protected boolean showDots() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.screen_slide_pages_menu, menu);

        // Kept so onPageSelected can toggle it later; the item exists only once this method has
        // run.
        mMenuNextBtn = menu.findItem(R.id.next);
        if (!showNextButton()) {
            mMenuNextBtn.setVisible(false);
        }

        // Covers a menu built while already on the last page; for example, with 3 pages and
        // current item 2, Next is hidden.
        if (!showNextButtonOnLastPage() && mPager != null && mPager.getCurrentItem() == getNumOfPages() - 1) {
            mMenuNextBtn.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.next:
                // With 3 pages, Next at index 0 or 1 advances, and at index 2 it calls
                // onLastPageNextClicked. Returning true for every item keeps menu events from
                // reaching super.
                if (mPager.getCurrentItem() < getNumOfPages() - 1) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                } else {
                    onLastPageNextClicked();
                }
                break;

            case android.R.id.home:
                // Home closes the whole wizard at once, unlike back, which steps through the
                // pages.
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Visibility changes only when Next is enabled and the menu exists. With 3 pages and the
        // default last-page hook, selecting 2 hides Next and selecting 1 shows it again.
        if (showNextButton() && mMenuNextBtn != null) {
            if (showNextButtonOnLastPage() || i != getNumOfPages() - 1) {
                mMenuNextBtn.setVisible(true);
            } else {
                mMenuNextBtn.setVisible(false);
            }
        }

        // Swaps views only when the outgoing page had one; the default hook returns null, so
        // nothing changes. The hook is called again for the removal, so it must return the same
        // instance that was added for removeView to find it.
        if (getAppBarLayoutViewAtPosition(mLastPosition) != null) {
            mAppBarLayout.removeView(getAppBarLayoutViewAtPosition(mLastPosition));
            mAppBarLayout.addView(getAppBarLayoutViewAtPosition(i));
        }
        // Recorded after the swap so the next page change removes this page's view.
        mLastPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean isEventShouldSend() {
        return false;
    }

    protected View getAppBarLayoutViewAtPosition(int pos) {return null;}

    /**
     * Default of three pages, read by the adapter, the dots view and the Next logic.
     */
    protected int getNumOfPages() {
        return 3;
    }

    /**
     * A pager adapter that supplies getNumOfPages() pages, each created by
     * getFragmentAsPosition.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAsPosition(position);
        }

        @Override
        public int getCount() {
            return getNumOfPages();
        }
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SCREEN_SLIDE_PAGER;
    }

    /**
     * Shrinks and fades pages as they slide. Position is the page's offset from centre in page
     * widths: 0 is centred, and -1 or 1 is fully beside it.
     */
    public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        /**
         * Alpha maps scale 0.85..1 linearly onto 0.5..1; at scale 0.9 it is 0.5 + (0.05 / 0.15) *
         * 0.5 ≈ 0.67. From |position| 0.15 out to 1 the scale stays at MIN_SCALE, so alpha stays
         * at 0.5.
         */
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Margins are the space freed by scaling. Example: position 0.1 gives scale 0.9,
                // so horzMargin is 5% of the width and vertMargin 5% of the height.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Shifts the shrunk page back toward the centre, reduced by half the vertical
                // margin: pages on the left move right and pages on the right move left.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
