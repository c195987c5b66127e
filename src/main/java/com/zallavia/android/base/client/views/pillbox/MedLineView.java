/*
 * Renders one scheduled medicine dose as a horizontal row with a pill icon, the medicine name,
 * built instructions, optional free instructions, notes and a coloured status line. Each
 * constructor calls init, which injects the status text generator through the application's
 * component, inflates the row layout into this view and caches the child views. setItem resets the
 * optional views and fills them through setItemData, while updateItem refreshes the pill status
 * and the same text for a changed item. showItemConfirmation and hideItemConfirmation overlay a
 * taken message by dimming the content group and toggling the confirmation text.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.fragments.TakeDialogFragment;
import com.zallavia.android.base.client.views.PillView;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.interfaces.MedLineInterface;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.enums.ItemSnoozeLocation;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.util.Date;

import javax.inject.Inject;

public class MedLineView extends LinearLayout implements MedLineInterface {
	/**
	 * Item last passed to setItem, possibly null; updateItem leaves it unchanged, and
	 * showItemConfirmation reads its medicine name.
	 */
	private ScheduleItem mItem;

	private TextView mNameView;
	private TextView mInstructionsView;
	private TextView mInstructionsFreeView;
	private TextView mNotesView;
	private TextView mStatusView;
	private TextView mMedConfirmationTxv;
	private PillView mPillView;
	/**
	 * Max-lines value from the inflated layout, saved so setItemData can restore it after a
	 * one-line limit was applied for an earlier item.
	 */
	private int mInstructionsDefaultMaxLines;

	// faded out while the dose confirmation text is shown
	private ViewGroup mMedLayout;

	/**
	 * Set in init; buildStatus asks it for status text before trying its own fallbacks.
	 */
	@Inject public MesItemStatusTextGenerator statusTextGenerator;

	public MedLineView(Context context) {
		super(context);
		init(context);
	}

	public MedLineView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public PillView getPillView() {
		return mPillView;
	}

	/**
	 * The application context must implement AppComponentProvider or this cast fails; the
	 * findViewById lookups below depend on the layout having been inflated into this view first.
	 */
	private void init(Context context) {
		((AppComponentProvider)context.getApplicationContext()).getAppComponent().inject(this);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.START | Gravity.TOP);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Preconditions.checkNotNull(inflater);
		inflater.inflate(R.layout.view_check_med_line, this);

		mPillView = (PillView) findViewById(R.id.circle_pill);
		mNameView = (TextView) findViewById(R.id.name);
		mInstructionsView = (TextView) findViewById(R.id.instructions);
		// Read before any setItem call, so it holds the layout's own value rather than one set for
		// a previous item.
		mInstructionsDefaultMaxLines = mInstructionsView.getMaxLines();
		mInstructionsFreeView = (TextView) findViewById(R.id.free_instructions);
		mNotesView = (TextView) findViewById(R.id.notes);
		mStatusView = (TextView) findViewById(R.id.status);
		mMedLayout = (ViewGroup) findViewById(R.id.med_content);
		mMedConfirmationTxv = (TextView) findViewById(R.id.med_confirmation_text);

		// Starts in the same state hideItemConfirmation restores: content fully opaque and
		// confirmation text gone.
		mMedLayout.setVisibility(View.VISIBLE);
		mMedLayout.setAlpha(1.0f);
		mMedConfirmationTxv.setVisibility(View.GONE);
	}

	@Override
	public void setSelectableBackground() {
		TypedValue value = new TypedValue();
		// Resolves the theme attribute to a drawable resource id; the final true follows
		// references so resourceId names the actual resource.
		getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, value, true);
		setBackgroundResource(value.resourceId);
	}

	@Override
	public void setItem(final ScheduleItem scheduleItem) {
		mItem = scheduleItem;

		// Optional views are hidden before the null check, so a reused row shows no stale notes,
		// status or free instructions, and a null item still reaches the pill view.
		mNotesView.setVisibility(View.GONE);
		mStatusView.setVisibility(View.GONE);
		mInstructionsFreeView.setVisibility(View.GONE);

		mPillView.setItem(scheduleItem);

		if (scheduleItem == null) {
			return;
		}

		setItemData(scheduleItem);
	}

	@Override
	public void showItemConfirmation(ItemActionType itemActionType) {
		// Any action other than TAKE throws before any view is changed.
		if (itemActionType != ItemActionType.TAKE) {
			throw new IllegalArgumentException("Only action type TAKEN supported");
		}

		String taken = getContext().getString(R.string.taken);
		// Reads mItem, so setItem must have been called with a non-null item first.
		String confirmationStr =  getContext().getString(R.string.dose_action_confirmation_text, mItem.getGroup().getMedicine().getName(), taken);
		mMedConfirmationTxv.setText(StringHelper.replaceRegisteredSign(confirmationStr));
		mMedConfirmationTxv.setVisibility(View.VISIBLE);
		// The content is dimmed to 10% opacity rather than hidden, so it stays faintly visible
		// behind the confirmation text.
		mMedLayout.setAlpha(0.1f);
	}

	@Override
	public void hideItemConfirmation() {
		mMedLayout.setAlpha(1f);
		mMedConfirmationTxv.setVisibility(View.GONE);
	}

	public ScheduleItem getItem() {
		return mItem;
	}

	/**
	 * Unlike setItem, this does not store the item in mItem or hide the optional views first;
	 * setItemData sets each view's visibility itself. The item must be non-null.
	 */
	public void updateItem(ScheduleItem item) {
		mPillView.updateStatus(item.getStatus());
		setItemData(item);
	}

	private void setItemData(ScheduleItem item) {
		mNameView.setText(StringHelper.replaceRegisteredSign(item.getGroup().getMedicine().getName()));
		String instructions = buildInstruction(item);
		String freeInstructions = item.getGroup().getFreeInstructions();
		String notes = item.getNotes();
		String status = buildStatus(item);

		if (MedHelper.isImbruvicaMed(item.getGroup())) {
			// Other medicines get the layout's original max-lines limit back when the row is reused.
			mInstructionsView.setMaxLines(1);
		} else {
			mInstructionsView.setMaxLines(mInstructionsDefaultMaxLines);
		}

		mInstructionsView.setText(StringHelper.replaceRegisteredSign(instructions));

		if (!TextUtils.isEmpty(notes)) {
			mNotesView.setText(notes);
			mNotesView.setVisibility(View.VISIBLE);
		} else {
			mNotesView.setVisibility(View.GONE);
		}

		// Status colour is applied only when there is status text to show.
		if (!TextUtils.isEmpty(status)) {
			mStatusView.setText(status);
			mStatusView.setVisibility(View.VISIBLE);
			setStatusColor(item);
		} else {
			mStatusView.setVisibility(View.GONE);
		}

		// Empty free instructions hide the view, also when called from updateItem.
		if (!TextUtils.isEmpty(freeInstructions)) {
			mInstructionsFreeView.setVisibility(View.VISIBLE);
			mInstructionsFreeView.setText(StringHelper.replaceRegisteredSign(freeInstructions));
			mInstructionsFreeView.setMaxLines(1);
			mInstructionsFreeView.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			mInstructionsFreeView.setVisibility(View.GONE);
		}
	}

	private String buildInstruction(ScheduleItem item) {
		return TakeDialogFragment.getMedDescriptionBuilder(item, getContext());
	}

	/**
	 * A non-null generator result wins; otherwise the checks run in the order taken-and-past,
	 * missed, snoozed, skipped-and-past, so an item matching several gets the first label. A taken
	 * item whose time is still in the future skips the taken label and can end with an empty
	 * string.
	 */
	private String buildStatus(ScheduleItem item) {
		Date now = new Date();
		// Past-ness is computed once here, while each relative-time format below takes its own
		// fresh Date as the reference.
		boolean isInPast = item.getActualDateTime().before(now);

		ItemDto itemDto = ScheduleItemConverter.toDto(item);
		ScheduleGroupDto groupDto = ScheduleGroupConverter.toDto(item.getGroup());
		String statusText = statusTextGenerator.getStatusText(itemDto, groupDto);
		if (statusText != null) {
			return statusText;
		}

		if (item.isTaken() && isInPast) {
			return getContext().getString(R.string.label_taken_on_time, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(getContext(), item.getActualDateTime(), true, new Date()));
		}

		if (item.isMissed()) {
			return getContext().getString(R.string.label_taken_missed);
		}

		if (item.isSnoozed()) {
			// Without a location the snooze label shows the relative time; with one it shows the
			// localized place name instead.
			if (TextUtils.isEmpty(item.getLocation())) {
				return getContext().getString(R.string.label_snoozed_at, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(getContext(), item.getActualDateTime(), true, new Date()));
			}

			// A location other than HOME or WORK leaves this empty, so the label is formatted with
			// an empty string.
			String location = "";
			if (ItemSnoozeLocation.HOME.name().equals(item.getLocation())) {
				location = getContext().getString(R.string.home);
			} else if (ItemSnoozeLocation.WORK.name().equals(item.getLocation())) {
				location = getContext().getString(R.string.work);
			}

			return getContext().getString(R.string.label_snoozed_at, location);
		}

		if (item.isSkipped() && isInPast) {
			return getContext().getString(R.string.label_skipped_at, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(getContext(), item.getActualDateTime(), true, new Date()));
		}

		// An empty result makes setItemData hide the status view.
		return "";
	}

	private void setStatusColor(ScheduleItem item) {
		// The checks are not exclusive: a later matching flag overwrites an earlier colour, so
		// skipped beats snoozed, which beats taken, which beats missed; with no flag set the
		// colour stays 0, fully transparent.
		int statusColor = 0;
		if (item.isMissed()) statusColor = getResources().getColor(R.color.take_dialog_status_missed);
		if (item.isTaken()) statusColor = getResources().getColor(R.color.take_dialog_status_take);
		if (item.isSnoozed()) statusColor = StyleHelper.getAppPrimaryColor(getContext());
		if (item.isSkipped()) statusColor = getResources().getColor(R.color.sgColorSkippedText);

		mStatusView.setTextColor(statusColor);
	}

	@Override
	public View getView() {
		return this;
	}
}
