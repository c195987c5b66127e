/*
 * Lets the user preview an app theme color in a three-column grid and pick one, then hands that
 * pick back to the caller. The starting theme comes from the EXTRA_THEME_COLOR extra. It is
 * wrapped, along with every other offered color, in ThemeColorItem entries that the adapter draws.
 * Taps come back through onItemClick, which animates the app bar (and, in landscape, the
 * background panel) to the tapped color and remembers it. The save menu item then finishes with no
 * result, returns the pick with RESULT_OK, or shows a premium upsell. The item list and the last
 * pick survive recreation through the saved-instance Bundle.
 */
package com.zallavia.android.base.activities;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zallavia.android.base.client.adapters.ThemeColorRecyclerViewAdapter;
import com.zallavia.android.base.client.adapters.decoration.RecyclerViewItemDecoration;
import com.zallavia.android.base.client.fragments.PremiumBottomSheetDialogFragment;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.StyleHelper.ThemeColor;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.ui.Screen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeSelectionActivity extends DefaultAppCompatActivity implements ThemeColorRecyclerViewAdapter.RecyclerViewListener {

    private static String SAVED_STATE_THEME_COLOR_ITEM_LIST = "SAVED_STATE_THEME_COLOR_ITEM_LIST";
    private static String SAVED_STATE_LAST_SELECTED_THEME_COLOR = "SAVED_STATE_LAST_SELECTED_THEME_COLOR";

    private static final String TYPE_PILLBOX_CIRCLE = "circle";

    public static final String EXTRA_THEME_COLOR = "EXTRA_THEME_COLOR";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    /**
     * The most recently tapped color. It stays null until the first tap, and save() reads null as
     * "no change made". It is also the start color of the next tap's animation.
     */
    private ThemeColor mLastSelectedTheme;

    /**
     * The theme in effect when the screen opened. It is re-read from the intent on every onCreate,
     * including after recreation.
     */
    private ThemeColor mCurrentThemeColor;
    private ArrayList<ThemeColorItem> mThemeColorItems;
    private AppBarLayout mAppBarLayout;

    private View mImageViewBackground;

    /**
     * One grid entry: a color plus whether it matches the theme the screen opened with. It is
     * Serializable so the whole list can go into the saved-instance Bundle in one putSerializable
     * call.
     */
    public static class ThemeColorItem implements Serializable{
        public ThemeColor mThemeColor;
        public boolean mCurrent;

        public ThemeColorItem(ThemeColor mThemeColor, boolean mCurrent) {
            this.mThemeColor = mThemeColor;
            this.mCurrent = mCurrent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it applies to this activity is already in place
        // when the layout inflates.
        StyleHelper.applyAppTheme(this);
        setStatusBarColor(getResources().getColor(android.R.color.black));
        setContentView(R.layout.activity_theme_selection);
        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.settings_theme);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Three colors per row. The decoration below adds 8dp gaps, converted to pixels for this
        // screen's density.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        final int horizontalSpacing = UIHelper.getPxFromDp(this, 8);
        final int verticalSpacing = UIHelper.getPxFromDp(this, 8);
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(horizontalSpacing, verticalSpacing));
        mAppBarLayout = (AppBarLayout) findViewById(com.zallavia.orm.R.id.app_bar_layout);
        mImageViewBackground = findViewById(R.id.relative_layout_image_view_background);

        // The caller must supply this extra: it is dereferenced when the list is built, and again
        // in save() and onItemClick().
        mCurrentThemeColor = (ThemeColor) getIntent().getSerializableExtra(EXTRA_THEME_COLOR);

        mThemeColorItems = new ArrayList<>();
        if (savedInstanceState == null) {
            List<ThemeColor> themeColorItems = StyleHelper.getThemeColors(this);
            // The last color StyleHelper returns is dropped, so it never appears in the grid.
            themeColorItems.remove(themeColorItems.size() - 1);
            for (ThemeColor tc : themeColorItems) {
                // Matching is by color name, ignoring case, so every entry named like the opening
                // theme is flagged mCurrent.
                mThemeColorItems.add(new ThemeColorItem(tc, tc.getColorName().equalsIgnoreCase(mCurrentThemeColor.getColorName())));
            }
            // Paints the header in the opening theme's action bar color at once, without
            // animation.
            setLayoutColor(StyleHelper.getAppActionBarColor(this,mCurrentThemeColor.getColorId()));

        } else{
            // After recreation the list comes back from the Bundle, and the header is repainted
            // from the first entry flagged mCurrent. If the list is missing, the header keeps its
            // layout color.
            mThemeColorItems = (ArrayList<ThemeColorItem>)savedInstanceState.getSerializable(SAVED_STATE_THEME_COLOR_ITEM_LIST);
            mLastSelectedTheme = (ThemeColor)savedInstanceState.getSerializable(SAVED_STATE_LAST_SELECTED_THEME_COLOR);
            if (mThemeColorItems != null){
                for (ThemeColorItem item: mThemeColorItems){
                    if (item.mCurrent){
                        setLayoutColor(StyleHelper.getAppActionBarColor(this,item.mThemeColor.getColorId()));
                        break;
                    }
                }
            }
        }

        ImageView pillbox = (ImageView)findViewById(R.id.image_view_pillbox);
        setImageResource(pillbox, Config.loadPillboxType(this));

        // The adapter gets the same list instance that onSaveInstanceState stores, and it reports
        // taps back through onItemClick.
        ThemeColorRecyclerViewAdapter adapter = new ThemeColorRecyclerViewAdapter(this, mThemeColorItems, this);
        recyclerView.setAdapter(adapter);

        AloomaWrapper.trackUserEvent("theme select screen shown", getIntent().getExtras().getString(EXTRA_SOURCE));
    }

    /**
     * The app bar always gets the color. The separate background view is painted only in
     * landscape, which matches onItemClick animating it only in landscape.
     */
    private void setLayoutColor(int color){
        mAppBarLayout.setBackgroundColor(color);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mImageViewBackground.setBackgroundColor(color);
        }
    }

    private void setImageResource(final ImageView pillbox, String type) {
        // The circle preview is used only when the stored type is exactly "circle"; any other
        // value, null included, gets the square preview.
        final int pilboxIconResId = TYPE_PILLBOX_CIRCLE.equals(type) ? R.drawable.preview_pillbox_circle : R.drawable.preview_pillbox_square;
        pillbox.setImageResource(pilboxIconResId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_selection_menu, menu);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed to rebuild the screen: the list for the grid and header color,
        // and the last pick so that save() still sees a pending change.
        outState.putSerializable(SAVED_STATE_THEME_COLOR_ITEM_LIST, mThemeColorItems);
        outState.putSerializable(SAVED_STATE_LAST_SELECTED_THEME_COLOR, mLastSelectedTheme);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save:
                save();
                return true;
            default:
                return false;
        }
    }

    private void save() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED, when nothing was
        // tapped or the last tap went back to the opening color (compared by name).
        if (mLastSelectedTheme == null || mCurrentThemeColor.getColorName().equals(mLastSelectedTheme.getColorName())) {
            finish();
        } else {
            // A real change is returned only when the premium check passes. Otherwise the upsell
            // sheet appears and the screen stays open with the pick kept.
            if (PremiumFeaturesManager.isThemesAllowed(this)) {
                Intent data = new Intent();
                // The caller must read the pick from the "themeColor" key, not from
                // EXTRA_THEME_COLOR.
                data.putExtra("themeColor", mLastSelectedTheme);
                setResult(RESULT_OK, data);
                finish();
            } else {
                final PremiumBottomSheetDialogFragment newFragment = (PremiumBottomSheetDialogFragment) PremiumBottomSheetDialogFragment.newInstance(getString(R.string.upgrade_to_premium_themes), "theme color screen");
                newFragment.show(getFragmentManager(), "premiumBottomSheetDialog");
            }
        }
    }

    @Override
    public void onItemClick(final ThemeColor themeColor, int position) {
        // The first tap has no earlier pick to animate from, so its animation starts from the
        // opening theme.
        if (mLastSelectedTheme == null) {
            mLastSelectedTheme = mCurrentThemeColor;
        }
        // Example: opened with color O, tapping A then B animates O to A, then A to B. In
        // landscape both views change in step through one AnimatorSet, because setLayoutColor
        // paints both there.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            AnimationHelper.getColorAnimation(mAppBarLayout,StyleHelper.getAppActionBarColor(this,mLastSelectedTheme.getColorId()),StyleHelper.getAppActionBarColor(this, themeColor.getColorId())).start();
        }else{
            ValueAnimator mAppBarLayoutAnimator =  AnimationHelper.getColorAnimation(mAppBarLayout, StyleHelper.getAppActionBarColor(this, mLastSelectedTheme.getColorId()), StyleHelper.getAppActionBarColor(this, themeColor.getColorId()));
            ValueAnimator mImageViewLayoutAnimator =  AnimationHelper.getColorAnimation(mImageViewBackground, StyleHelper.getAppActionBarColor(this,mLastSelectedTheme.getColorId()), StyleHelper.getAppActionBarColor(this, themeColor.getColorId()));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(mAppBarLayoutAnimator,mImageViewLayoutAnimator);
            animatorSet.start();

        }

        // Stored last so the lines above still read the previous color as the animation's start.
        mLastSelectedTheme = themeColor;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.THEME_SELECTION;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
