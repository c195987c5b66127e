/*
 * Static UI helpers that render tinted pill bitmaps from white shape drawables and keep them in a
 * shared LRU cache. They also resolve user avatars from stored files or drawable names, format and
 * parse take/pause cycle strings, and handle keyboard, screen-wake, unit-conversion and
 * screen-geometry chores. Pill rendering goes through getShapeDrawable, then drawableToBitmap for
 * vector shapes, then a LightingColorFilter tint and an optional placebo mark, and caches the
 * result under a key from getBitmapPillCacheKey. Avatar lookup runs getAvatar through
 * getAvatarName, isDefaultAvatar and getDefaultAvatarName, then getAvatarDrawable and
 * getAvatarResource. WakeScreen schedules ReleaseScreen to undo the window flags it sets.
 */
package com.zallavia.android.base.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.Gender;
import com.zallavia.common.helpers.ImageHelper;
import com.zallavia.common.utils.BitmapLruCache;
import com.zallavia.lib.util.PillColors;
import com.zallavia.model.dataobject.User;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class UIHelper {
    private static final String TAG = "UIHelper";
    /**
     * Any avatar name containing this text is read as an image file from app storage instead of
     * from resources.
     */
    private static final String CUSTOM = "custom";
    /**
     * Built on the first call to getResourceMap and shared by every call after that.
     */
    private static HashMap<String, Integer> resourceMap = null;

    /**
     * Maps upper-cased status words to badge drawables, so callers must look up keys in upper
     * case, e.g. "TAKEN"; note that "DISMISSED" maps to the skipped badge.
     */
    public static HashMap<String, Integer> getResourceMap() {
        if (resourceMap == null) {
            resourceMap = new HashMap<String, Integer>();
            String takenString = "taken".toUpperCase();
            String dismissedString = "dismissed".toUpperCase();
            String missedString = "missed".toUpperCase();
            String snoozeString = "snooze".toUpperCase();

            resourceMap.put(takenString, R.drawable.ic_v_badge_taken);
            resourceMap.put(missedString, R.drawable.ic_v_badge_missed);
            resourceMap.put(dismissedString, R.drawable.ic_v_badge_skipped);
            resourceMap.put(snoozeString, R.drawable.ic_v_badge_snooze);
        }
        return resourceMap;
    }

    public static Bitmap createPillBitmap(String shape, String colors, Context context) {
        return createPillBitmap(shape, colors, false, context);
    }

    /**
     * Example: shape "round", colors "red_blue" and placebo true give "round_red_blue_true", so
     * each mix of shape, colour and placebo is cached separately.
     */
    private static String getBitmapPillCacheKey(String shape, String colors, boolean isPlacebo) {
        return shape + "_" + colors + "_" + isPlacebo;
    }

    /**
     * Holder class: the JVM creates the cache only when INSTANCE is first read, and that single
     * cache then serves every call.
     */
    static class PillBitmapCache {
        final static LruCache<String, Bitmap> INSTANCE = new BitmapLruCache(16);
    }

    /**
     * Renders at the drawable's intrinsic size into an ARGB_8888 bitmap so the transparent area
     * around the shape stays transparent. setBounds is required because a drawable draws into its
     * bounds, which are empty until set.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * On a cache hit, every caller using that key gets the same Bitmap object. On a miss, the
     * white shape is drawn into a new bitmap through a LightingColorFilter whose multiplier is the
     * pill colour, so white pixels take that colour and dark outline pixels stay dark. A
     * two-colour value tints the left and right halves separately.
     */
    public static Bitmap createPillBitmap(String shape, String colors, boolean isPlacebo, Context context) {
        final LruCache<String, Bitmap> pillBitmapCache = PillBitmapCache.INSTANCE;
        String key = getBitmapPillCacheKey(shape, colors, isPlacebo);
        Bitmap pillBitmap = pillBitmapCache.get(key);
        if (pillBitmap != null) {
            return pillBitmap;
        }

        Drawable plainPill = getShapeDrawable(shape, context);
        // Vector shapes must be rasterized first; any other shape drawable is expected to be a
        // BitmapDrawable.
        Bitmap baseBitmap = (plainPill instanceof VectorDrawable) ? drawableToBitmap(plainPill) : ((BitmapDrawable) plainPill).getBitmap();

        Bitmap base = baseBitmap;
        int width = base.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, base.getHeight(), Bitmap.Config.ARGB_8888);
        String[] colorsArray;
        String color = null;
        String color2 = null;

        // No colour at all means a plain white pill.
        if (TextUtils.isEmpty(colors)) {
            colors = "white";
            color = colors;
        } else {
            // two-colored pills are given as "color1_color2"
            if (colors.indexOf('_') > 0) {
                // Limit -1 keeps trailing empty parts, so "red_" gives ["red", ""] and color2
                // becomes null, making a one-colour pill. With "red_blue_green", only red and blue
                // are used.
                colorsArray = colors.split("_", -1);
                color = colorsArray[0];
                color2 = colorsArray[1];
                if (TextUtils.isEmpty(color2) || "null".equals(color2))
                    color2 = null;
                // If the first part is "null", the whole colors string, e.g. "null_blue", is
                // passed on as the single colour.
                if (TextUtils.isEmpty(color) || "null".equals(color)) {
                    color = colors;
                }
            } else {
                color = colors;
            }
        }

        int resourceColor1;
        if (color != null) {
            // PillColors maps the colour name to a colour resource id, which is then resolved to
            // an ARGB int.
            resourceColor1 = context.getResources().getColor(PillColors.getColorResource(color, context));

            LightingColorFilter colorFilter1 = new LightingColorFilter(resourceColor1, 1);
            Paint paint1 = new Paint();
            paint1.setColorFilter(colorFilter1);
            Canvas canvas = new Canvas(bitmap); // draw on the bitmap

            if (color2 != null) {
                int resourceColor2 = context.getResources().getColor(PillColors.getColorResource(color2, context));
                LightingColorFilter colorFilter2 = new LightingColorFilter(resourceColor2, 1);
                Paint paint2 = new Paint();
                paint2.setColorFilter(colorFilter2);
                // Example: width 100 tints 0..50 with color1 and 50..100 with color2. Source and
                // destination rects are identical, so the halves are neither moved nor scaled.
                Rect src = new Rect(0, 0, width / 2, base.getHeight()); // left half
                canvas.drawBitmap(base, src, src, paint1);
                Rect dest = new Rect(base.getWidth() / 2, 0, width, base.getHeight()); // right half
                canvas.drawBitmap(base, dest, dest, paint2);
            } else {
                Rect dstRect = new Rect(0, 0, width, base.getHeight());
                canvas.drawBitmap(base, null, dstRect, paint1);

            }
        }

        // Placebo pills get a translucent "p" drawn on top of the tint. Alpha 89 is about 35% of
        // 255, and the size is 18 dp, e.g. 36 px at density 2.
        if (isPlacebo) {
            Canvas canvas = new Canvas(bitmap);
            TextPaint tp = new TextPaint();
            tp.setColor(context.getResources().getColor(com.zallavia.lib.R.color.black));
            tp.setAlpha(89);
            tp.setTextSize((context.getResources().getDisplayMetrics().density * 18));

            // x is taken from the width and y from the height.
            float x = (canvas.getWidth() * 0.41f);
            float y = (canvas.getHeight() * 0.55f);

            // For a 100 x 80 bitmap, the text starts at x 41 with its baseline at y 44.
            canvas.drawText("p", x, y, tp);
        }

        pillBitmapCache.put(getBitmapPillCacheKey(shape, colors, isPlacebo), bitmap);
        return bitmap;
    }

    /**
     * Shapes are drawables named "<shape>_white", e.g. "oval" looks up oval_white. getIdentifier
     * returns 0 when no such name exists, and default_default is used instead.
     */
    public static Drawable getShapeDrawable(String shape, Context context) {
        int imageResource = context.getResources().getIdentifier(shape + "_white", "drawable", context.getPackageName());
        if (imageResource == 0) {
            Mlog.w("constants", "shape [" + shape + "] not found, replacing with default= 'default_default'");
            imageResource = context.getResources().getIdentifier("default_default", "drawable", context.getPackageName());
        }
        return context.getResources().getDrawable(imageResource);
    }

    public static Drawable getAvatarDrawable(String name, Context context) {
        // Custom avatars are image files in the app's private "imageDir" directory, reached
        // through the context from Common. If loading yields null, the name is resolved as a
        // drawable resource instead.
        if (name.contains(CUSTOM)) {
            ContextWrapper cw = new ContextWrapper(Common.getContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            Bitmap bitmap = ImageHelper.loadImageFromStorage(directory.getAbsolutePath(), name);
            if (bitmap != null)
                return new BitmapDrawable(context.getResources(), bitmap);
        }
        return context.getResources().getDrawable((getAvatarResource(name, context)));
    }


    /**
     * An empty or null name becomes "default_avatar", and any name with no drawable of that name
     * falls back to R.drawable.man.
     */
    public static int getAvatarResource(String name, Context context) {
        int resId = 0;
        if (TextUtils.isEmpty(name))
            name = "default_avatar";
        resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) // avatar not found (bad name). Load a default image instead.
            resId = R.drawable.man;
        return resId;
    }

    public static Drawable getAvatar(User user, Context context) {
        return getAvatarDrawable(getAvatarName(user), context);
    }

    /**
     * A custom image name always wins. Otherwise, a default-looking image name is swapped for the
     * default of the user's gender, and failing that the stored image name is used. Example: a
     * female user with a null image name gets "woman", while a male user with "woman" keeps
     * "woman" because isDefaultAvatar is false for that mix.
     */
    private static String getAvatarName(User user) {
        if (!TextUtils.isEmpty(user.getCustomImageName())) {
            return user.getCustomImageName();
        }

        Gender gender = Gender.findByValue(user.getGender());
        if (gender != null && isDefaultAvatar(user)) {
            String newDefaultAvatarName = getDefaultAvatarName(gender);
            // An empty name means the gender has no default, so the stored image name is kept.
            if (!newDefaultAvatarName.isEmpty()) {
                return newDefaultAvatarName;
            }
        }

        return user.getImageName();
    }

    /**
     * "man" and "woman" count as default only when they match the user's gender. A null image name
     * counts as default.
     */
    public static boolean isDefaultAvatar(User user) {
        String userAvatarName = user.getImageName();
        if (userAvatarName == null)
            return true;
        switch (userAvatarName) {
            case "man":
                return user.getGender() == Gender.MALE.value;
            case "woman":
                return user.getGender() == Gender.FEMALE.value;
            case "default_avatar":
                return true;
            // Any other name, including custom image names, counts as chosen by the user.
            default:
                return false;
        }
    }

    /**
     * OTHER and PREFER_NOT_TO_SAY share "default_avatar". Any other gender value yields an empty
     * string, which getAvatarName treats as having no default.
     */
    public static String getDefaultAvatarName(@NotNull Gender gender) {
        switch (gender) {
            case MALE:
                return "man";
            case FEMALE:
                return "woman";
            case OTHER:
            case PREFER_NOT_TO_SAY:
                return "default_avatar";
            default:
                return "";
        }
    }

    public static String getRandomAvatarName() {
        // Seeded from the clock, so two calls within the same millisecond return the same name;
        // otherwise each entry of Config.avatarResources is equally likely.
        Random rand = new Random(System.currentTimeMillis());
        return Config.avatarResources[rand.nextInt(Config.avatarResources.length)];
    }

    /**
     * Example: "21,7" becomes "21 + 7", while input that does not split into exactly two comma
     * parts gives null.
     */
    public static String createCycleString(String pillsPerCycle) {
        // values are given as "X,Y"
        String newCycle = null;
        int[] values = parseCycleValues(pillsPerCycle);
        if (values != null) {
            newCycle = createCycleString(values[0], values[1]);
        }
        return newCycle;
    }

    public static String createCycleString(int takeDays, int pauseDays) {
        String newCycle = String.format("%d + %d", Integer.valueOf(takeDays), Integer.valueOf(pauseDays));
        return newCycle;
    }

    /**
     * Returns null unless the text splits into exactly two parts. Each part must be a plain
     * integer, because Integer.valueOf throws NumberFormatException on anything else, including
     * the space in "21, 7".
     */
    public static int[] parseCycleValues(String pillsPerCycle) {
        // split "X,Y"
        int[] ret = null;
        String[] values = pillsPerCycle.split(",");
        if (values.length == 2) {
            ret = new int[2];
            ret[0] = Integer.valueOf(values[0]);
            ret[1] = Integer.valueOf(values[1]);
        }
        return ret;
    }

    /**
     * Hides the keyboard unless it was shown explicitly (HIDE_NOT_ALWAYS). With no focused view,
     * getCurrentFocus returns null; that exception, like any other failure, is caught and only
     * logged.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            Mlog.w(TAG, "failed to hide keyboard: " + ex.getMessage());
        }
    }

    /**
     * Uses the view's application window token with no flags, so it does not depend on which view
     * has focus; failures are logged, not thrown.
     */
    public static void hideKeyboard(View v) {
        try {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        } catch (Exception ex) {
            Mlog.w(TAG, "failed to hide keyboard: " + ex.getMessage());
        }
    }

    /**
     * Maps seasonal avatar names ending in "_c" (in any case) to their plain form, e.g. "elf_c" to
     * "elf". deer_c, santa_c and santa_black_c have no plain form and become "default_avatar", as
     * does null. Names without the suffix are returned unchanged.
     */
    public static String replaceAvatarsChristmasToOrdinary(String imageName) {
        String newImageName = "default_avatar";
        if (imageName == null) {
            return newImageName;
        }

        int len = imageName.length();

        boolean isChristmasSuffix = "_c".equalsIgnoreCase(imageName.substring(len - 2, len));

        if (isChristmasSuffix) {

            boolean isDeerOnTreeOrSanta = "deer_c".equalsIgnoreCase(imageName) ||
                    "santa_c".equalsIgnoreCase(imageName) ||
                    "santa_black_c".equalsIgnoreCase(imageName);

            if (!isDeerOnTreeOrSanta) {
                newImageName = imageName.substring(0, len - 2);
            }
        } else {
            newImageName = imageName;
        }

        return newImageName;
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates, so 10 dp at density
     * 2.625 gives 26.25, returned as 26.
     */
    public static int getPxFromDp(Context context, int sizeInDp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, r.getDisplayMetrics());
    }

    /**
     * Same as getPxFromDp, but the SP unit also applies the user's font scale.
     */
    public static int getPxFromSp(Context context, int sizeInSp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInSp, r.getDisplayMetrics());
    }

    public static boolean isRTL() { // judged by the first character of the default locale's display name
        byte direction = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
        return direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Lets the window turn the screen on, show over and dismiss the lock screen, and keep the
     * screen awake, then clears those flags after duration milliseconds. new Handler() binds to
     * the calling thread's Looper, so this must run on a thread that has one, such as the main
     * thread. The posted Runnable keeps the window reachable until it runs.
     */
    public static void WakeScreen(final Window window, long duration) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReleaseScreen(window);
            }
        }, duration);
    }

    /**
     * Clears the same four flags that WakeScreen adds; clearing a flag that is not set has no
     * effect.
     */
    public static void ReleaseScreen(final Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Divides the real pixel size, including system bars, by the physical dots per inch on each
     * axis, then takes the diagonal. Example: 1080 x 2340 px at 420 dpi on both axes gives 2.57
     * and 5.57 inches, a diagonal of about 6.14.
     */
    public static double getSizeInInches(WindowManager wm) {
        Display mdisp = wm.getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getRealSize(mdispSize);
        int maxX = mdispSize.x;
        int maxY = mdispSize.y;

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return Math.sqrt(Math.pow(maxX / dm.xdpi, 2) + Math.pow(maxY / dm.ydpi, 2)); // diagonal size in inches
    }

    /**
     * Example: a 100 x 50 view at screen position (10, 200) yields Rect(10, 200, 110, 250).
     * Coordinates are absolute on screen, not relative to the parent, and width and height are 0
     * before layout.
     */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect viewRect = new Rect(location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight()
        );
        return viewRect;
    }
}
