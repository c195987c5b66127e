/*
 * Dims the icons of unselected TabLayout tabs and keeps that in step with a ViewPager:
 * TabsViewAlphaListener calls selectTab whenever a page is selected.
 */
package com.zallavia.android.base.helpers;

import android.graphics.drawable.Drawable;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public class ViewsHelper {
    /**
     * The selected icon gets full alpha (255) and every other icon gets 128, about half; tabs
     * without an icon are skipped. An index outside 0..count-1 dims every icon.
     */
    public static void selectTab(TabLayout tabLayout, int index) {
        int numberOfTabs = tabLayout.getTabCount();
        for (int i = 0; i < numberOfTabs; i++) {
            Drawable d = tabLayout.getTabAt(i).getIcon();

            if (i == index) {
                if (d != null) d.setAlpha(255);
            } else {
                if (d != null) d.setAlpha(128);
            }
        }
    }

    public static class TabsViewAlphaListener implements ViewPager.OnPageChangeListener {
        /**
         * A weak reference, so the listener does not keep the TabLayout alive; once the TabLayout
         * is collected, page changes do nothing.
         */
        private WeakReference<TabLayout> mTabLayout;

        public TabsViewAlphaListener(TabLayout pageIndicator) {
            mTabLayout = new WeakReference<>(pageIndicator);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            TabLayout tabLayout = mTabLayout.get();
            if (tabLayout != null) {
                selectTab(tabLayout, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
