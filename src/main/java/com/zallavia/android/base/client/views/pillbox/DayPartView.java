/*
 * A day-part label built from a title and an icon, stacked in the order and aligned to the side
 * given by the DayPartView XML attributes. initView inflates both children, reads the attributes,
 * picks the gravity, applies box-theme sizing and adds the children. setSelected and setColor then
 * tint the icon and the title by selection state and by the pillbox theme flags from StyleHelper.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;

import java.util.Date;

public class DayPartView extends LinearLayout {
    private static final int PART_ALIGN_RIGHT = 0;
    private static final int PART_ALIGN_LEFT = 1;
    private static final int TITLE_LAYOUT_UP = 0;
    private static final int TITLE_LAYOUT_DOWN = 1;

    private ImageView mIconView;
    private TextView mTextView;
    /**
     * True for the box pillbox style. It is read once at construction and stays false in the
     * layout editor.
     */
    private boolean mBoxPillbox;


    public DayPartView(Context context) {
        super(context);
        initView(context, null);
    }

    public DayPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DayPartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // This wrapper, not the ImageView itself, is what gets aligned and added to this view
        // below.
        LinearLayout layoutContainerIcon = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pillbox_daypart_icon_view, null, false);
        mIconView = (ImageView) layoutContainerIcon.getChildAt(0); // the image is the first child

        mTextView = (TextView)LayoutInflater.from(context).inflate(R.layout.pillbox_daypart_text_view, null);
        if (!isInEditMode())
            mBoxPillbox = StyleHelper.isPillboxBoxes();

        int gravity = Gravity.LEFT;
        int align = PART_ALIGN_LEFT;
        int order = TITLE_LAYOUT_UP;
        if (attrs != null) {
            // Styleable indices used below are 0 icon, 1 text, 2 alignment and 3 title order. The
            // defaults are left alignment and title first.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DayPartView, 0, 0);

            try {
                String text = a.getString(1);
                mTextView.setText(text);
                Drawable iconDrawable = a.getDrawable(0);
                if (iconDrawable != null) {
                    mIconView.setImageDrawable(iconDrawable);
                    // Tints the icon with its unselected colour. The title gets state-based
                    // colours only when an icon is given and the view is not in the layout editor.
                    setColor(mIconView, false);

                    if (!isInEditMode())
                        mTextView.setTextColor(createColorStateList());
                }

                order = a.getInt(3, TITLE_LAYOUT_UP);
                align = a.getInt(2, PART_ALIGN_LEFT);

            } finally {
                a.recycle();
            }
        }

        // Box style uses START/END, so the side flips in right-to-left layouts, while other styles
        // keep absolute LEFT/RIGHT. Any other value gives no horizontal gravity.
        switch (align) {
            case PART_ALIGN_LEFT: {
                if (mBoxPillbox)
                    gravity = Gravity.START;
                else
                    gravity = Gravity.LEFT;

                break;
            }
            case PART_ALIGN_RIGHT: {
                if (mBoxPillbox)
                    gravity = Gravity.END;
                else
                    gravity = Gravity.RIGHT;

                break;
            }
            default: {
                gravity = Gravity.NO_GRAVITY;
                break;
            }
        }

        mTextView.setGravity(gravity);
        layoutContainerIcon.setGravity(gravity);
        // The same horizontal gravity goes to the title, the icon wrapper and this layout, which
        // also centres its children vertically.
        setGravity(gravity| Gravity.CENTER_VERTICAL);

        if (mBoxPillbox) {
            // The 8dp side padding applies only when title and icon sit side by side.
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                int padding = UIHelper.getPxFromDp(getContext(), 8);
                mTextView.setPadding(padding, 0, padding, 0);
            }

            // Box style fixes the icon to a square of the box icon size.
            int size = getResources().getDimensionPixelSize(R.dimen.pillbox_hour_icon_size_box);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            mIconView.setLayoutParams(layoutParams);
        }

        // Order 0 puts the title first and order 1 puts the icon first. Any other value adds
        // neither child.
        switch (order) {
            case TITLE_LAYOUT_UP: {
                addView(mTextView);
                addView(layoutContainerIcon);
                break;
            }
            case TITLE_LAYOUT_DOWN: {
                addView(layoutContainerIcon);
                addView(mTextView);
                break;
            }
            default:
                break;
        }
    }


    private ColorStateList createColorStateList()
    {
        // ColorStateList uses the first entry that matches. Pressed, focused or selected get the
        // primary colour, and the empty set catches every other state.
        int[][] states = {
                {android.R.attr.state_pressed},  // pressed
                {android.R.attr.state_focused},  // focused
                {android.R.attr.state_selected},  // selected

                {}              // default
        };

        int primaryColor ;
        // In the uncoloured box theme the highlight is the app primary colour, otherwise the
        // tertiary colour. The same split chooses the resting text colour.
        if (!StyleHelper.isPillboxColored()&& mBoxPillbox)
            primaryColor = StyleHelper.getAppPrimaryColor(getContext());
        else
            primaryColor = StyleHelper.getAppTertiaryColor(getContext());
        int secondaryColor;
        if (!StyleHelper.isPillboxColored() && mBoxPillbox)
            secondaryColor = getResources().getColor(com.zallavia.orm.R.color.secondary_text_night_white_dayNight);
        else
            secondaryColor = getResources().getColor(com.zallavia.orm.R.color.tertiary_text_dayNight);

        int[] colors = {
                primaryColor,
                primaryColor,
                primaryColor,
                secondaryColor
        };

        return new ColorStateList(states, colors);
    }

    @Override
    public void setSelected(boolean selected) {
        // Passes selection to both children and retints the icon, so the title's ColorStateList
        // switches too.
        mIconView.setSelected(selected);
        setColor(mIconView, selected);
        mTextView.setSelected(selected);
    }

    public void setText(String string) { mTextView.setText(string); }

    // Add a second day if the night part range is between two days
    public void addDate(Context ctx, Date currentDate, Date endDatePart){
        // Replaces the title with the night label followed by the end date in parentheses.
        String timeRange  =  "%s (%s)";
        String dateStr = DateHelper.INSTANCE.getDateOnlyFormat(getContext(), endDatePart);
        timeRange = String.format(timeRange, ctx.getString(R.string.label_night),dateStr);
        mTextView.setText(timeRange);
    }

    /**
     * SRC_ATOP colours only the icon's drawn pixels. When selected it uses the tertiary colour, or
     * the primary colour in the uncoloured box theme. Otherwise it uses the tertiary text colour,
     * or the secondary night-white colour in that theme.
     */
    public void setColor(ImageView imageView, boolean isClicked) {
            if (isClicked) {
                if (!mBoxPillbox || StyleHelper.isPillboxColored()) {
                    imageView.setColorFilter(StyleHelper.getAppTertiaryColor(getContext()), PorterDuff.Mode.SRC_ATOP);
                } else {
                    imageView.setColorFilter(StyleHelper.getAppPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                if (!mBoxPillbox||  StyleHelper.isPillboxColored())
                    imageView.setColorFilter(getResources().getColor(com.zallavia.orm.R.color.tertiary_text_dayNight), PorterDuff.Mode.SRC_ATOP);
                else
                    imageView.setColorFilter(getResources().getColor(com.zallavia.orm.R.color.secondary_text_night_white_dayNight), PorterDuff.Mode.SRC_ATOP);
            }
        }

}
