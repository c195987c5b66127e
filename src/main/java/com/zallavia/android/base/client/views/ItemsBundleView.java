/*
 * Shows a card listing a bundle of schedule items under a header with the first item's original
 * time, plus Take, Skip and Reschedule buttons that act on the whole bundle. setItems builds one
 * row per item and then calls checkItemsStatus, which sets three flags. updateButtons reads those
 * flags to choose button labels, and onClick reads them to pick which listener callback to fire.
 * updateItems refreshes the existing rows in place by index rather than rebuilding them. The
 * status generator is injected in init, before any row is built, and the listener must be set
 * before any row or button is clicked.
 */
package com.zallavia.android.base.client.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.common.Common;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ItemsBundleView extends CardView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Holds the items in the same order as the child rows of mItemsLinearLayout; updateItems
     * relies on index i meaning the same item in both.
     */
    private List<ScheduleItem> mItems;
    private TextView mHeaderTxv;
    private Button mTakeBtn, mSkipBtn;
    /**
     * Set only by checkItemsStatus: each is true when at least one item is not taken, not pending
     * or not skipped, respectively.
     */
    private boolean mHasNonTaken, mHasNonPending, mHasNonSkip;
    private int mPrimaryColor, mAccentColor;
    private LayoutInflater mInflater;
    private OnTakeItemsDialogInteraction mListener;
    private View mButtonsLayout;
    private LinearLayout mItemsLinearLayout;
    private SimpleDateFormat mTimeFormat;

    /**
     * Filled by the app component during init; setItemView asks it for each row's status line.
     */
    @Inject
    public MesItemStatusTextGenerator statusTextGenerator;

    public ItemsBundleView(Context context) {
        super(context);
        // The list is created before init so that setItems can always clear and refill it.
        mItems = new ArrayList<>();
        init();
    }

    public ItemsBundleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new ArrayList<>();
        init();
    }

    public ItemsBundleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItems = new ArrayList<>();
        init();
    }

    private void init() {
        // The application object must implement AppComponentProvider or this cast throws
        // ClassCastException; injection runs here so statusTextGenerator is set before setItems
        // builds rows.
        AppComponentProvider appComponentProvider = (AppComponentProvider) getContext().getApplicationContext();
        appComponentProvider.getAppComponent().inject(this);
        setCardBackgroundColor(getContext().getResources().getColor(com.zallavia.orm.R.color.inner_background_dayNight));
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTimeFormat = DateHelper.INSTANCE.getTimeSimpleDateFormat();
        // In the layout editor preview both colors are gray; otherwise both take the app's primary
        // color.
        mPrimaryColor = isInEditMode() ? Color.GRAY : StyleHelper.getAppPrimaryColor(getContext());
        mAccentColor = !isInEditMode() ? StyleHelper.getAppPrimaryColor(getContext()) : Color.GRAY;
        initializeView();
    }

    private void initializeView() {
        // Inflates take_items_view straight into this card, so the lookups below search its
        // children.
        inflate(getContext(), R.layout.take_items_view, this);
        // Animates the rows that setItems removes and adds.
        setLayoutTransition(new LayoutTransition());
        mItemsLinearLayout = this.findViewById(R.id.layout_take_items);
        mHeaderTxv = (TextView) findViewById(R.id.text_view_header);
        mHeaderTxv.setBackgroundColor(mPrimaryColor);
        mHeaderTxv.setTextColor(Color.WHITE);
        mButtonsLayout = findViewById(R.id.layout_take_buttons);
        // Wires the button listeners once; their labels are set later, by updateButtons.
        setButtons();
    }

    /**
     * Replaces all rows with one per item. The list must hold at least one item, because its first
     * entry supplies both the header time and the user. Example: if that user is neither the
     * default user nor an internal relation, the rows appear but the button bar is hidden.
     */
    public void setItems(@NonNull List<ScheduleItem> items) {
        mItems.clear();
        mItems.addAll(items);
        // Clearing the old rows first keeps repeated calls from stacking duplicate rows.
        mItemsLinearLayout.removeAllViews();
        for (ScheduleItem item: mItems) {
            mItemsLinearLayout.addView(getItemView(item));
        }

        String timeString = DateHelper.INSTANCE.getTimeFormat(getContext(), items.get(0).getOriginalDateTime(), mTimeFormat);
        mHeaderTxv.setText(timeString);
        // The flags must be fresh before updateButtons reads them.
        checkItemsStatus();
        User user = mItems.get(0).getGroup().getUser();
        boolean displaySelfButtons = user.isDefaultUser() || user.isInternalRelation();
        if (displaySelfButtons) {
            updateButtons();
            mButtonsLayout.setVisibility(VISIBLE);
        } else {
            mButtonsLayout.setVisibility(GONE);
        }
    }


    /**
     * Refreshes the rows in place. Row i only gets its pill status updated plus new text and click
     * handler, and mItems[i] is replaced. The new list must not be longer than the current one,
     * since both getChildAt(i) and set(i) index existing entries; with a shorter list, the
     * trailing rows and items stay as they were.
     */
    public void updateItems(@NonNull List<ScheduleItem> items) {
        int numItems = items.size();
        ScheduleItem item;
        for (int i = 0; i < numItems; i++) {
            item = items.get(i);
            setItemView(mItemsLinearLayout.getChildAt(i), item, true);
            mItems.set(i, item);
        }
        checkItemsStatus();
        updateButtons();
    }

    public void setListener(OnTakeItemsDialogInteraction listener) {
        this.mListener = listener;
    }

    /**
     * Inflates the row with this view as the source of layout params but does not attach it;
     * setItems adds it to the list layout.
     */
    private View getItemView(final ScheduleItem item) {
        View view = mInflater.inflate(R.layout.med_pill_line, this, false);
        setItemView(view, item, false);
        return view;
    }

    /**
     * Fills one row. With isUpdate, the pill view keeps its item and only its status changes;
     * otherwise it receives the whole item. Name, status and notes text, and the click handler,
     * are rewritten in both cases.
     */
    private void setItemView(View view, final @NonNull ScheduleItem item, boolean isUpdate) {
        PillView pillView = (PillView) view.findViewById(R.id.medlist_pill_view);
        if (isUpdate) {
            pillView.updateStatus(item.getStatus());
        } else {
            pillView.setItem(item);
        }

        TextView pillName = (TextView) view.findViewById(R.id.medlist_pill_line_pillname);
        // Groups matched by MedHelper's special-case check show only the medicine name; other
        // groups show the name with its strength.
        final String groupName = MedHelper.isCosentyxMed(item.getGroup())
                ? item.getGroup().getMedicine().getName()
                : MedHelper.createGroupNameAndStrengthText(getContext(), item.getGroup());
        pillName.setText(StringHelper.replaceRegisteredSign(groupName));

        TextView pillStatus = (TextView) view.findViewById(R.id.medlist_pill_line_pill_taken);
        // The generator works on network DTOs, so the item and group are converted first; a
        // non-null result takes precedence over the local taken/snoozed wording below.
        ItemDto item_dto = ScheduleItemConverter.toDto(item);
        ScheduleGroupDto group_dto = ScheduleGroupConverter.toDto(item.getGroup());
        String statusText = statusTextGenerator.getStatusText(item_dto, group_dto);
        if (statusText != null) {
            pillStatus.setText(statusText);
            pillStatus.setVisibility(View.VISIBLE);
        } else {
            // Used only when the generator returns null: a taken item shows its actual time, a
            // snoozed item shows a time relative to now, and any other item hides the status line.
            if (item.isTaken()) {
                pillStatus.setVisibility(View.VISIBLE);
                pillStatus.setText(getContext().getString(R.string.label_taken_on_time,
                        DateHelper.INSTANCE.getTimeFormat(getContext(), item.getActualDateTime(), mTimeFormat).toLowerCase()));

            } else if (item.isSnoozed()) {
                pillStatus.setVisibility(View.VISIBLE);
                pillStatus.setText(getContext().getString(R.string.label_snoozed_at,
                        DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(getContext(), item.getActualDateTime(), true, new Date())).toLowerCase());
                
            } else {
                pillStatus.setVisibility(View.GONE);
            }
        }

        TextView pillNotes = (TextView) view.findViewById(R.id.medlist_pill_line_pill_notes);
        // Notes join up to three parts with line breaks: the dose and food text, the group's free
        // instructions, and the item's own note.
        StringBuilder stringBuilder = new StringBuilder();
        String doseAndFoodSection = MedHelper.createDosageAndFoodInstructionText(getContext(), item);
        if (!TextUtils.isEmpty(doseAndFoodSection)) {
            // Removes the leading ", " when the text begins with one.
            stringBuilder.append(doseAndFoodSection.startsWith(", ")
                    ? doseAndFoodSection.substring(2)
                    : doseAndFoodSection);
        }
        String instructions = item.getGroup().getFreeInstructions();
        if (!TextUtils.isEmpty(instructions)) {
            stringBuilder.append('\n').append(instructions);
        }
        String notes = item.getNotes();
        if (!TextUtils.isEmpty(notes)) {
            String linedString = Common.getContext().getString(R.string.takedialog_note, notes);
            linedString = linedString.replaceAll("<u>", "");
            linedString = linedString.replaceAll("</u>", "");
            stringBuilder.append('\n').append(linedString);
        }

        pillNotes.setText(StringHelper.replaceRegisteredSign(stringBuilder.toString()));

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row's pill view and the item bound when this handler was last set;
                // mListener must already be non-null.
                mListener.onItemClick(v.findViewById(R.id.medlist_pill_view), item);
            }
        });
    }

    /**
     * Called once, from initializeView. All three buttons report to this view's onClick, and only
     * Take also answers long presses.
     */
    private void setButtons() {
        mTakeBtn = (Button) findViewById(R.id.button_take);
        Button resheduleBtn = (Button) findViewById(R.id.button_reschedule);
        mSkipBtn = (Button) findViewById(R.id.button_skip);
        mTakeBtn.setOnClickListener(this);
        mTakeBtn.setOnLongClickListener(this);
        resheduleBtn.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);
        mTakeBtn.setTextColor(mAccentColor);
        resheduleBtn.setTextColor(mAccentColor);
        mSkipBtn.setTextColor(mAccentColor);
    }

    /**
     * Labels flip with the flags. Example: once every item is taken, mHasNonTaken is false and
     * Take shows the untake label; once every item is skipped, Skip shows the unskip label.
     */
    private void updateButtons() {
        setTakeButtonDrawable();
        mTakeBtn.setText(mHasNonTaken ? R.string.button_takepill : R.string.btn_untake);
        mSkipBtn.setText(mHasNonSkip ? R.string.button_skip : R.string.btn_unskip);
    }

    private void setTakeButtonDrawable() {
        // With no items the icon is left as is; one item gets a check icon, several get a take-all
        // icon, and both are tinted with the accent color.
        if (!hasItems())  return;
        Drawable drawable;
        if (mItems.size() == 1) {
            drawable = getContext().getResources().getDrawable(R.drawable.ic_check_white);
            drawable.setColorFilter(mAccentColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.ic_action_take_all_white);
            drawable.setColorFilter(mAccentColor, PorterDuff.Mode.SRC_ATOP);
        }
        mTakeBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onClick(View view) {
        // Example: with three items, one of them taken, mHasNonTaken is true, so Take calls
        // onTakeAll if the first item is inside its range limit and onTakeOptions otherwise. With
        // all three taken it calls onUnTakeAll. Each callback gets the full list and
        // mHasNonPending.
        switch(view.getId()) {
            case R.id.button_take:
                if (mHasNonTaken) {
                    if (mItems.get(0).isScheduledInsideRangeLimit()) {
                        mListener.onTakeAll(mItems, mHasNonPending);
                    } else {
                        mListener.onTakeOptions(mItems, mHasNonPending);
                    }
                } else {
                    mListener.onUnTakeAll(mItems, mHasNonPending);
                }
                break;
            case R.id.button_skip:
                if (mHasNonSkip)
                    mListener.onSkipAll(mItems, mHasNonPending);
                else
                    mListener.onUnSkipAll(mItems, mHasNonPending);
                break;
            case R.id.button_reschedule:
                mListener.onRescheduleAll(mItems, mHasNonPending);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press opens the take options only while some item is not taken; returning false
        // leaves the press unconsumed.
        if (v.getId() != R.id.button_take || !mHasNonTaken) return false;
        mListener.onTakeOptions(mItems, mHasNonPending);
        return true;
    }

    /**
     * Resets the three flags and recomputes them in one pass, so an empty list leaves all three
     * false. Example: an item that is taken, not skipped and not pending sets mHasNonSkip and
     * mHasNonPending but leaves mHasNonTaken alone.
     */
    private void checkItemsStatus() {
        mHasNonTaken  = false;
        mHasNonSkip = false;
        mHasNonPending = false;
        if (mItems != null) {
            for(ScheduleItem item: mItems) {
                if (!item.isTaken()) mHasNonTaken = true;
                if (!item.isSkipped()) mHasNonSkip = true;
                if (!item.isPending()) mHasNonPending = true;
            }
        }
    }

    public boolean hasItems() {
        // True only when at least one item is held.
        return (mItems != null && mItems.size() > 0);
    }

    /**
     * Each bulk callback from onClick receives the current item list plus mHasNonPending as its
     * boolean, whatever that parameter is named.
     */
    public interface OnTakeItemsDialogInteraction {
        void onTakeAll(List<ScheduleItem> items, boolean ignoreSkipped);
        void onUnTakeAll(List<ScheduleItem> items, boolean ignoreSkipped);
        void onSkipAll(List<ScheduleItem> items, boolean ignoreTaken);
        void onUnSkipAll(List<ScheduleItem> items, boolean ignoreTaken);
        void onRescheduleAll(List<ScheduleItem> items, boolean ignoreNotPending);
        void onItemClick(View pillView, ScheduleItem actionItem);
        void onTakeOptions(List<ScheduleItem> items, boolean hasNonPending);
    }
}
