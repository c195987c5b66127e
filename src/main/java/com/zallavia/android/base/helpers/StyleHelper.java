package com.zallavia.android.base.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zallavia.android.base.activities.initial.InitialActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's colour themes and pillbox style. A theme is chosen per user (User.colorId, the index
 * of its name in R.array.theme_color_names); a co-branding project may impose its own theme. Every
 * screen uses the AppTheme style and takes the theme's colours from here.
 */
public class StyleHelper {

    private static final String TAG = "StyleHelper";

    private static final String PREF_KEY_CO_BRANDING_STYLE = "PREF_KEY_CO_BRANDING_STYLE";

    /**
     * Theme names in the order of R.array.theme_color_names. The last one, "green_blue", is the
     * co-branding theme: it is never offered to the user.
     */
    private static final String[] THEME_NAMES = new String[]{
            "default", "blue", "red", "green", "purple", "pink", "orange", "teal", "gray", "brown", "green_blue"
    };

    // colour resources per theme: action bar / primary, status bar, tertiary (light accents)
    private static final int[] PRIMARY_COLORS = new int[]{
            com.zallavia.lib.R.color.Primary, com.zallavia.lib.R.color.blue, com.zallavia.lib.R.color.red3,
            com.zallavia.lib.R.color.green, com.zallavia.lib.R.color.purple, com.zallavia.lib.R.color.pink,
            com.zallavia.lib.R.color.orange, com.zallavia.lib.R.color.sgColorTeal600, com.zallavia.lib.R.color.gray,
            com.zallavia.lib.R.color.brown2, com.zallavia.lib.R.color.sgColorTeal600
    };
    private static final int[] STATUS_BAR_COLORS = new int[]{
            com.zallavia.lib.R.color.blue3, com.zallavia.lib.R.color.blue3, com.zallavia.lib.R.color.maroon,
            com.zallavia.lib.R.color.green3, com.zallavia.lib.R.color.purple3, com.zallavia.lib.R.color.maroon,
            com.zallavia.lib.R.color.orange3, com.zallavia.lib.R.color.sgColorTeal800, com.zallavia.lib.R.color.grey4,
            com.zallavia.lib.R.color.brown3, com.zallavia.lib.R.color.green3
    };
    private static final int[] TERTIARY_COLORS = new int[]{
            com.zallavia.lib.R.color.blue2, com.zallavia.lib.R.color.blue1, com.zallavia.lib.R.color.red2,
            com.zallavia.lib.R.color.green2, com.zallavia.lib.R.color.purple2, com.zallavia.lib.R.color.salmon2,
            com.zallavia.lib.R.color.orange2, com.zallavia.lib.R.color.sgColorGreen400, com.zallavia.lib.R.color.grey3,
            com.zallavia.lib.R.color.brown1, com.zallavia.lib.R.color.sgColorGreen400
    };

    private static ThemeColor sCurrentThemeColor;

    /**
     * One colour theme: its index (User.colorId) and its name ("blue", "green_blue" ...).
     */
    public static class ThemeColor implements Serializable {
        private final int colorId;
        private final String colorName;

        public ThemeColor(int colorId) {
            this.colorId = isValidThemeIndex(colorId) ? colorId : 0;
            this.colorName = THEME_NAMES[this.colorId];
        }

        public int getColorId() {
            return colorId;
        }

        public String getColorName() {
            return colorName;
        }
    }

    /**
     * A medication theme index that no colour has.
     */
    public static class ThemeException extends Exception {
        public ThemeException(String message) {
            super(message);
        }
    }

    private static boolean isValidThemeIndex(int colorId) {
        return colorId >= 0 && colorId < THEME_NAMES.length;
    }

    private static int themeIndex(int colorId) {
        return isValidThemeIndex(colorId) ? colorId : 0;
    }

    // ---------------------------------------------------------------- themes

    public static List<ThemeColor> getThemeColors(Context context) {
        List<ThemeColor> themeColors = new ArrayList<>();
        for (int i = 0; i < THEME_NAMES.length; i++) {
            themeColors.add(new ThemeColor(i));
        }
        return themeColors;
    }

    /**
     * The index of a theme name, as the server sends it; 0 (default) for an unknown name.
     */
    public static int getThemeColorId(Context context, String themeColorName) {
        if (TextUtils.isEmpty(themeColorName)) {
            return 0;
        }
        for (int i = 0; i < THEME_NAMES.length; i++) {
            if (THEME_NAMES[i].equalsIgnoreCase(themeColorName)) {
                return i;
            }
        }
        String[] displayNames = context.getResources().getStringArray(R.array.theme_color_names);
        for (int i = 0; i < displayNames.length && i < THEME_NAMES.length; i++) {
            if (displayNames[i].equalsIgnoreCase(themeColorName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The theme of the app now: the co-branding theme when a project set one, else the default
     * user's.
     */
    public static ThemeColor getCurrentThemeColor() {
        if (sCurrentThemeColor == null) {
            Context context = Common.getContext();
            String coBrandingStyle = Config.loadStringPref(PREF_KEY_CO_BRANDING_STYLE, context);
            if (!TextUtils.isEmpty(coBrandingStyle)) {
                sCurrentThemeColor = new ThemeColor(getThemeColorId(context, coBrandingStyle));
            } else {
                User user = MyApplication.sInstance.getDefaultUser();
                sCurrentThemeColor = new ThemeColor(user == null ? 0 : user.getColorId());
            }
        }
        return sCurrentThemeColor;
    }

    /**
     * The theme of a user, by the user's local id.
     */
    public static ThemeColor getThemeColor(int userId) {
        User user = getUserDao().getUserById(userId);
        return new ThemeColor(user == null ? 0 : user.getColorId());
    }

    public static boolean isCurrentCustom() {
        return !TextUtils.isEmpty(Config.loadStringPref(PREF_KEY_CO_BRANDING_STYLE, Common.getContext()));
    }

    /**
     * Applies a co-branding project's theme, or with an empty name returns to the user's own theme.
     */
    public static void saveCobrandingStyle(Context context, String themeColor) {
        if (TextUtils.isEmpty(themeColor)) {
            Config.deletePref(PREF_KEY_CO_BRANDING_STYLE, context);
        } else {
            Config.saveStringPref(PREF_KEY_CO_BRANDING_STYLE, themeColor, context);
        }
        sCurrentThemeColor = null;
    }

    /**
     * Stores a user's theme; the app theme follows when it is the default user's.
     */
    public static void persistUserStyle(Context context, User user, int colorId) {
        if (user == null) {
            return;
        }
        user.setColorId(themeIndex(colorId));
        getUserDao().updateUser(user);
        updateLocalUserTheme(context, user);
    }

    /**
     * Called after a user's colour was set (from the server or a profile screen): the app theme is
     * read again when it is the default user's.
     */
    public static void updateLocalUserTheme(Context context, User user) {
        if (user != null && user.isDefaultUser()) {
            sCurrentThemeColor = null;
        }
    }

    /**
     * The theme for a new med friend: the next colour after the last one given, skipping the
     * default and the co-branding themes.
     */
    public static int getNextColorIndex(Context context) {
        int last = Config.loadIntPref("PREF_KEY_LAST_GIVEN_COLOR_INDEX", context, 0);
        int userThemes = THEME_NAMES.length - 2;
        int next = (last % userThemes) + 1;
        Config.saveIntPref("PREF_KEY_LAST_GIVEN_COLOR_INDEX", next, context);
        return next;
    }

    /**
     * Restarts the app from its first screen, so every screen takes a new style.
     */
    public static void reloadApp(Context context) {
        Intent intent = new Intent(context, InitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- styles

    public static int getAppThemeStyle(Context context) {
        return R.style.AppTheme;
    }

    public static int getAppThemeStyleByUserId(Context context, int userId) {
        return R.style.AppTheme;
    }

    public static void applyAppTheme(Activity activity) {
        applyAppTheme(activity, getCurrentThemeColor().getColorId());
    }

    /**
     * Sets the app style and colours the status bar with the theme of the given colour id.
     */
    public static void applyAppTheme(Activity activity, int colorId) {
        activity.setTheme(getAppThemeStyle(activity));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getAppStatusBarColor(activity, colorId));
        }
    }

    /**
     * The app style for full-screen pages that draw under a transparent status bar.
     */
    public static void applyAppThemeNoActionBarNoStatusBar(Activity activity) {
        activity.setTheme(getAppThemeStyle(activity));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * A medication's style; the index is that of its colour in Constants.getColorsArr().
     */
    public static int getMedThemeStyle(Context context, int medThemeIndex) throws ThemeException {
        if (medThemeIndex < 0 || medThemeIndex >= Constants.getColorsArr().length) {
            throw new ThemeException("no medication theme " + medThemeIndex);
        }
        return R.style.AppTheme;
    }

    /**
     * The index of a medication colour ("green2", "orange1" ...); 0 for an unknown colour.
     */
    public static int getMedThemeIndexByColor(Context context, String color) throws ThemeException {
        String[] colors = Constants.getColorsArr();
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].equalsIgnoreCase(color)) {
                return i;
            }
        }
        throw new ThemeException("no medication theme for color " + color);
    }

    public static int getMedHeaderColor(Context context, int medThemeIndex) {
        String[] colors = Constants.getColorsArr();
        String color = medThemeIndex >= 0 && medThemeIndex < colors.length ? colors[medThemeIndex] : colors[0];
        return ContextCompat.getColor(context, Constants.getColorResource(color));
    }

    // ---------------------------------------------------------------- colours

    public static int getAppPrimaryColor(Context context) {
        return getAppPrimaryColor(context, getCurrentThemeColor().getColorId());
    }

    public static int getAppPrimaryColor(Context context, int colorId) {
        return ContextCompat.getColor(context, PRIMARY_COLORS[themeIndex(colorId)]);
    }

    public static int getAppActionBarColor(Context context) {
        return getAppActionBarColor(context, getCurrentThemeColor().getColorId());
    }

    public static int getAppActionBarColor(Context context, int colorId) {
        return ContextCompat.getColor(context, PRIMARY_COLORS[themeIndex(colorId)]);
    }

    public static int getAppStatusBarColor(Context context, int colorId) {
        return ContextCompat.getColor(context, STATUS_BAR_COLORS[themeIndex(colorId)]);
    }

    public static int getAppTertiaryColor(Context context) {
        return ContextCompat.getColor(context, TERTIARY_COLORS[themeIndex(getCurrentThemeColor().getColorId())]);
    }

    /**
     * The background resource of the side drawer's user header.
     */
    public static int getUserBackgroundDrawable(Context context, int colorId) {
        return PRIMARY_COLORS[themeIndex(colorId)];
    }

    // ---------------------------------------------------------------- pillbox

    public static void changePillbox(Context context, String pillboxType) {
        Config.saveStringPref("settings_pillbox_type", pillboxType, context);
    }

    public static boolean isTimeline() {
        return "timeline".equals(Config.loadPillboxType(Common.getContext()));
    }

    public static boolean isPillboxBoxes() {
        return "square".equals(Config.loadPillboxType(Common.getContext()));
    }

    /**
     * The pillbox takes the theme's colours unless the default theme is on.
     */
    public static boolean isPillboxColored() {
        return getCurrentThemeColor().getColorId() != 0;
    }

    private static UserDao getUserDao() {
        return MyApplication.sInstance.getAppComponent().getUserDao();
    }
}
