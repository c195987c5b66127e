/*
 * A preference row that, when clicked, opens PreferenceNestedScreenActivity to show a nested
 * settings screen. It reads the title, key and a custom layout attribute from the XML attributes
 * at construction. These are passed as "layout", "title" and "key" extras when the row is clicked.
 * Without XML attributes, no click listener is installed and the row opens nothing.
 */
package com.zallavia.android.base.client.views.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.zallavia.android.base.activities.PreferenceNestedScreenActivity;

public class PreferenceScreenPreference extends Preference {

    /**
     * XML namespaces used to look up the attributes: the standard Android one for title and key,
     * the app's own for layout.
     */
    private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";
    private static final String APPLICATIONNS = "http://zallavia.com";
    private int mLayoutValue;
    private String mTitle;
    private String mKey;

    public PreferenceScreenPreference(Context context) {
        super(context);
        init(context, null);
    }

    public PreferenceScreenPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PreferenceScreenPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PreferenceScreenPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Returns early when attrs is null, as in the single-argument constructor, so mTitle, mKey and
     * mLayoutValue keep their defaults.
     */
    private void init(final Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // A title given as a resource reference is resolved to its string; 0 means no resource,
        // and mTitle stays null.
        int titleID = attrs.getAttributeResourceValue(ANDROIDNS, "title", 0);
        if (titleID != 0) mTitle = context.getResources().getString(titleID);

        mKey = attrs.getAttributeValue(ANDROIDNS, "key");
        // A layout value of 0 means the attribute is missing, which disables navigation in the
        // click listener.
        mLayoutValue = attrs.getAttributeResourceValue(APPLICATIONNS, "layout", 0);
        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                boolean screenRendered = false;

                // Navigation needs both a layout resource and an Activity context, because
                // startActivity and overridePendingTransition are called on the Activity.
                if (mLayoutValue != 0 && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, PreferenceNestedScreenActivity.class);
                    intent.putExtra("layout", mLayoutValue);
                    intent.putExtra("title", mTitle);
                    intent.putExtra("key", mKey);
                    activity.startActivity(intent);
                    // Zero enter and exit animations make the nested screen appear without a
                    // transition.
                    activity.overridePendingTransition(0, 0);
                    screenRendered = true;
                }

                // True tells the preference framework the click was handled; false lets its
                // default click handling run.
                return screenRendered;
            }

        });
    }
}
