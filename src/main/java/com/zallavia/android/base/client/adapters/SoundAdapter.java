/*
 * Renders a list of sounds in two row kinds: rows for user-picked sound files use a compact layout
 * with a radio button and a title, and every other row uses a layout with a radio button, an image
 * and a description. getView asks getItemViewType for the kind, has getViewByType inflate the row
 * and tag it with a ViewHolder only when no recycled view is given, and then has
 * populateDataByType fill that holder. A recycled row keeps the visibility, padding, text style
 * and gravity set for its previous item, so populateDataByType sets these again for the item it
 * now shows. Header items cannot be clicked and are styled as section titles, and theme items take
 * their description and image from SoundThemesManager.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.activities.RingtoneListActivity;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.SoundThemesManager;
import com.zallavia.android.maestrolink.R;

public class SoundAdapter extends ArrayAdapter<RingtoneListActivity.Sound> {

    private LayoutInflater inflater;
    private SoundThemesManager stManager;

    /**
     * View type id for user file sounds; every other row gets the base adapter's type 0, so the
     * two ids match the count of 2 from getViewTypeCount.
     */
    private final int CUSTOM_SOUND = 1;

    public SoundAdapter(Context context) {
        super(context, R.layout.sound_line);// overrides on getView();
        inflater = LayoutInflater.from(context);
        // One theme manager per adapter, used to look up a theme's description and image by the
        // item's name.
        stManager = new SoundThemesManager();
    }

    @Override
    public int getItemViewType(int position) {

        RingtoneListActivity.Sound item = getItem(position);

        // A null item falls through to the regular row type.
        if (item != null && item.isUserFileSound()) {
            return CUSTOM_SOUND;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;// regular and custom sound views
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows act as section titles and cannot be selected.
        return !getItem(position).isHeader();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final RingtoneListActivity.Sound soundItem = getItem(position);
        final int type = getItemViewType(position);

        // The list hands back only a view of the same type, so a recycled view already carries a
        // matching ViewHolder tag; only new rows are inflated.
        if (convertView == null) {
            convertView = getViewByType(parent, type);
        }

        populateDataByType(soundItem, (ViewHolder) convertView.getTag(), type);
        return convertView;
    }

    private View getViewByType(ViewGroup parent, int type) {

        View v;
        ViewHolder mViewHolder = new ViewHolder();

        if (type == CUSTOM_SOUND) {
            v = inflater.inflate(R.layout.custom_sound_line, parent, false);
            mViewHolder.mTextView = v.findViewById(R.id.sound_layout_sub_title_tv);
            mViewHolder.mRadioButton = v.findViewById(R.id.sound_layout_radioButton);
        } else {
            v = inflater.inflate(R.layout.sound_line, parent, false);
            mViewHolder.mRadioButton = v.findViewById(R.id.radioButtonSoundTheme);
            mViewHolder.mImageView = v.findViewById(R.id.imageViewSoundTheme);
            mViewHolder.mTextView = v.findViewById(R.id.textViewSoundThemeDescription);
            mViewHolder.mLinearLayoutMain = v.findViewById(R.id.linearLayoutSoundThemeMain);
            mViewHolder.mLinearLayoutText = v.findViewById(R.id.linearLayoutSoundThemeText);
        }

        // The holder is stored as the tag so getView can reuse it without new findViewById
        // lookups. For custom rows only the text and radio fields are set, and the custom branch
        // of populateDataByType reads only those two.
        v.setTag(mViewHolder);

        return v;
    }

    private void populateDataByType(RingtoneListActivity.Sound soundItem, ViewHolder mViewHolder, int type) {

        if (type == CUSTOM_SOUND) {
            mViewHolder.mRadioButton.setChecked(soundItem.isChecked());

            // An empty or null name falls back to the generic custom ringtone subtitle.
            String nameToShow = TextUtils.isEmpty(soundItem.name) ? getContext().getString(R.string.custom_ringtone_sub_title) : soundItem.name;

            mViewHolder.mTextView.setText(nameToShow);
        } else {
            // 16 dp in pixels; half of it (8 dp) is used for vertical padding and the whole of it
            // for horizontal text padding.
            int smallPadding = UIHelper.getPxFromDp(getContext(), 16);

            if (soundItem.isHeader()) {
                mViewHolder.mTextView.setText(soundItem.name);
                // The one-argument setTextAppearance exists only from API 23, so older devices
                // need the form that takes a context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mViewHolder.mTextView.setTextAppearance(R.style.sgTextBody2);
                } else {
                    mViewHolder.mTextView.setTextAppearance(getContext(), R.style.sgTextBody2);
                }
                mViewHolder.mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sgColorSecondaryText));
                mViewHolder.mRadioButton.setVisibility(View.GONE);
                mViewHolder.mImageView.setVisibility(View.GONE);
                mViewHolder.mLinearLayoutText.setPadding(0, smallPadding / 2, 0, smallPadding / 2);
            } else {
                mViewHolder.mRadioButton.setVisibility(View.VISIBLE);
                mViewHolder.mImageView.setVisibility(View.VISIBLE);
                // Regular and theme rows show the radio button and image again in case a recycled
                // header row hid them, and pad the text block at the sides instead of the top and
                // bottom.
                mViewHolder.mLinearLayoutText.setPadding(smallPadding, 0, smallPadding, 0);

                // A nameless non-header sound is reported to Crashlytics and the row is shown
                // with empty text, no image and its own check state.
                if (TextUtils.isEmpty(soundItem.name)) {
                    // for debug
                    FirebaseCrashlytics.getInstance().setCustomKey("uri", soundItem.URI);
                    // These keys attach the sound's URI, resource name and file flag to the
                    // non-fatal report recorded next, so the report shows which sound had no name.
                    FirebaseCrashlytics.getInstance().setCustomKey("resName", soundItem.resourceName);
                    FirebaseCrashlytics.getInstance().setCustomKey("isFile", soundItem.isUserFileSound());
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException());

                    mViewHolder.mTextView.setText(soundItem.name);
                    mViewHolder.mImageView.setVisibility(View.GONE);
                    mViewHolder.mRadioButton.setChecked(soundItem.isChecked());
                    // Returning here skips the theme lookup, which is keyed by the name.
                    return;
                }

                // Theme rows show the theme's description and image instead of the raw name, and
                // the radio button is aligned to the top of the taller row.
                if (soundItem.isTheme()) {
                    // it is theme
                    SoundThemesManager.SoundTheme theme = stManager.getTheme(getContext(), soundItem.name);
                    mViewHolder.mTextView.setText(theme.getDescription());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mViewHolder.mTextView.setTextAppearance(R.style.sgTextBody1);
                    } else {
                        mViewHolder.mTextView.setTextAppearance(getContext(), R.style.sgTextBody1);
                    }
                    mViewHolder.mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sgColorSecondaryText));
                    mViewHolder.mImageView.setImageDrawable(getContext().getResources().getDrawable(theme.getImageResource()));
                    mViewHolder.mImageView.setVisibility(View.VISIBLE);
                    mViewHolder.mLinearLayoutMain.setPadding(0, smallPadding / 2, 0, smallPadding / 2);
                    mViewHolder.mRadioButton.setGravity(Gravity.TOP);
                } else {
                    // regular sound
                    mViewHolder.mTextView.setText(soundItem.name);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mViewHolder.mTextView.setTextAppearance(R.style.sgTextSubhead);
                    } else {
                        mViewHolder.mTextView.setTextAppearance(getContext(), R.style.sgTextSubhead);
                    }
                    mViewHolder.mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sgColorPrimaryText));
                    mViewHolder.mImageView.setVisibility(View.GONE);
                    // Regular rows hide the image and center the radio button beside the single
                    // line of text.
                    mViewHolder.mLinearLayoutMain.setPadding(0, smallPadding / 2, 0, smallPadding / 2);
                    mViewHolder.mRadioButton.setGravity(Gravity.CENTER);
                }

                // The check state is set after both branches so a recycled row does not keep the
                // previous item's check mark.
                mViewHolder.mRadioButton.setChecked(soundItem.isChecked());
            }
        }
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    public static class ViewHolder {

        private RadioButton mRadioButton;
        private ImageView mImageView;
        private TextView mTextView;
        private LinearLayout mLinearLayoutMain;
        private LinearLayout mLinearLayoutText;

    }

}
