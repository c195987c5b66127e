/*
 * Builds a dialog that previews how a schedule group's reminder hours change under a time zone
 * offset. A new instance takes the group and the offset in hours and stores both in its arguments,
 * and onCreateDialog reads them back to fill the view. That view shows a header colored by the
 * medicine, the medicine's name, a pill icon, and the hours shifted by the offset beside the
 * group's own hours.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.client.views.ScheduleGroupHoursTimeZoneView;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.ArrayList;

public class TimeZoneExampleDialogFragment extends DialogFragment {

    /**
     * Argument keys written by newInstance and read in onCreateDialog.
     */
    public static final String ARG_GROUP = "ARG_GROUP";
    public static final String ARG_TIME_ZONE_OFFSET = "ARG_TIME_ZONE_OFFSET";

    /**
     * The offset, in hours, is saved into the arguments and read back to shift the shown hours.
     */
    public static TimeZoneExampleDialogFragment newInstance(ScheduleGroup group, float utcOffset){

        TimeZoneExampleDialogFragment fragment = new TimeZoneExampleDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_GROUP, group);
        // The float is autoboxed to a Float so it can be stored as a Serializable, which is why
        // onCreateDialog casts the value back to Float before unboxing it.
        args.putSerializable(ARG_TIME_ZONE_OFFSET, utcOffset);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View viewToIflate = inflater.inflate(R.layout.time_zone_example_fragment, null);

        //get args
        ScheduleGroup group = (ScheduleGroup) getArguments().getSerializable(ARG_GROUP);
        float timeZoneOffset = (Float) getArguments().getSerializable(ARG_TIME_ZONE_OFFSET);

        //set the color of the upper part of the view
        View medLayout = viewToIflate.findViewById(R.id.time_zone_example_fragment_med_layout);
        // If no theme index matches the medicine color, the exception is only recorded to
        // Crashlytics, and the header keeps the background from the layout while the rest of the
        // dialog is still built.
        try {
            int medColorIndex = StyleHelper.getMedThemeIndexByColor(getActivity(), group.getMedicine().getColor());
            int barBackgroundColor = StyleHelper.getMedHeaderColor(getActivity(), medColorIndex);
            medLayout.setBackgroundColor(barBackgroundColor);
        } catch (StyleHelper.ThemeException themeException){
            FirebaseCrashlytics.getInstance().recordException(themeException);
        }

        //set pill name
        ((TextView)viewToIflate.findViewById(R.id.time_zone_example_fragment_pill_name_txv)).setText(group.getMedicine().getName());

        //get view references
        TextView titleTxv = (TextView) viewToIflate.findViewById(R.id.time_zone_example_fragment_title_txv);
        ScheduleGroupHoursTimeZoneView hoursView = (ScheduleGroupHoursTimeZoneView) viewToIflate.findViewById(R.id.time_zone_example_fragment_hours_view);

        //set main title
        titleTxv.setText(getString(R.string.time_zone_your_reminders_times_will_be_at, group.getMedicine().getName()));

        View pillIconView = viewToIflate.findViewById(R.id.time_zone_example_fragment_pill_icon_view);

        // The icon is drawn from the medicine's shape and color, then wrapped in a drawable whose
        // bounds are a square 24 dp on each side, converted to pixels for this screen.
        Bitmap bitmap = UIHelper.createPillBitmap(group.getMedicine().getShape(), group.getMedicine().getColor(), getActivity());

        BitmapDrawable draw = new BitmapDrawable(bitmap);

        int sizePx = UIHelper.getPxFromDp(getActivity(), 24);
        Rect bounds = new Rect(0, 0, sizePx, sizePx);
        draw.setBounds(bounds);

        pillIconView.setBackgroundDrawable(draw);

        // Both hour strings come from the same hour lines with the same second argument, 6, so the
        // shifted and unshifted texts line up; only the second one passes through
        // shiftHoursLineArrayByOffset with the stored offset.
        ArrayList<HoursHelper.HourLine> hourLines = (ArrayList<HoursHelper.HourLine>) group.getHourLinesArray();
        String hoursString = HoursHelper.getHoursStringDividedByPipe(hourLines, 6);
        String shiftedHoursString = HoursHelper.getHoursStringDividedByPipe(HoursHelper.shiftHoursLineArrayByOffset(hourLines, timeZoneOffset), 6);

        // The hours shifted by the time zone offset are the displayed value, and the group's own
        // hours are the argument of the "previous hours" text.
        hoursView.init(shiftedHoursString, getString(R.string.time_zone_previous_hours, hoursString));


        ((ImageButton) viewToIflate.findViewById(R.id.time_zone_example_fragment_cancel_imv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; nothing is passed back to the caller.
                dismiss();
            }
        });


        // The builder gets the custom view and no dialog buttons, so the image button in the
        // layout is the only close control this code sets up.
        builder.setView(viewToIflate);

        return builder.create();
    }
}
