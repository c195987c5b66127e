/*
 * Shows schedule groups in a ListView, one row per group. Each row has a pill icon, the name,
 * optional strength text and an optional status line built from a refill warning or a suspension.
 * When the status line shows, a spacer view in the row is grown to the two-line height. The
 * spacer's inflated height is kept in its tag so it can be restored for one-line rows. setData
 * replaces the contents with the given groups and treats null as empty.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.utils.GroupUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.List;

public class MedListAdapter extends ArrayAdapter<ScheduleGroup> {

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	// convertView is reused when given; every view below is reset on each bind, so nothing
    	// from an earlier group remains.
    	if (convertView == null) {
        	convertView = LayoutInflater.from(getContext()).inflate(R.layout.med_list_line, null);
    	}
        
    	ImageView pillIconView = (ImageView) convertView.findViewById(R.id.med_list_line_pillicon);
    	TextView pillNameView = (TextView) convertView.findViewById(R.id.med_list_line_pillname);
    	TextView pillDosageView = (TextView) convertView.findViewById(R.id.med_list_line_pilldosage);
    	TextView pillStatusView = (TextView) convertView.findViewById(R.id.med_list_line_pillstatus);

        ScheduleGroup group = getItem(position);
        pillNameView.setText(group.getMedicine().getName());
        pillIconView.setImageBitmap(UIHelper.createPillBitmap(group.getMedicine().getShape(), group.getMedicine().getColor(), false, getContext()));

        String strengthText = MedHelper.createGroupStrengthText(group, getContext());
        if (!TextUtils.isEmpty(strengthText)) {
            pillDosageView.setVisibility(View.VISIBLE);
            pillDosageView.setText(strengthText);
        } else {
            pillDosageView.setVisibility(View.GONE);
        }

        // The dummy's height is raised for two lines and set back to its inflated height otherwise,
        // so a recycled row always matches its current content.
        View dummy = convertView.findViewById(R.id.med_list_line_height_dummy);
        if (dummy.getTag() == null) {
            // Stored only on the first bind of this row, before any change, so the tag keeps the
            // layout's own height.
            dummy.setTag(dummy.getLayoutParams().height);
        }
        if (setPillStatusText(pillStatusView, group)) {
            int lineHeight = (int) getContext().getResources().getDimension(R.dimen.sg_list_line_height_twolines);
            dummy.getLayoutParams().height = lineHeight;
        } else {
            dummy.getLayoutParams().height = (Integer) dummy.getTag();
        }
    	return convertView;
    }
    
    /**
     * boolean return value says: true= two lines of pillstatusview text, false= one line
     */
    private boolean setPillStatusText(TextView pillStatusView, ScheduleGroup group) {
    	String text = "";
    	boolean twoLines = false;
        Context context = getContext();

        // Starts from the refill warning, lowercased when present.
        text = GroupUtils.getRefillWarningText(context, group);

        if (!TextUtils.isEmpty(text)) {
        	text = text.toLowerCase();
        }

        //suspended
        if (group.isSuspended() && group.isScheduled()) {
            // Suspension replaces any refill warning, but only when the group is both suspended
            // and scheduled. Such a group shows only the lowercased suspended string, even if it
            // also needs a refill.
            text = getContext().getResources().getString(R.string.suspended).toLowerCase();
        }

        //show text
    	if (!TextUtils.isEmpty(text)) {
    		pillStatusView.setVisibility(View.VISIBLE);
    		pillStatusView.setText(text);
    		twoLines = true;
    	} else {
    		pillStatusView.setVisibility(View.GONE);
    	}
    	

        // True whenever any status text is shown, whatever its length.
        return twoLines;
    }
    
    public void setData(List<ScheduleGroup> data) {
        // clear and add notify the list by default, once per call; passing null leaves the adapter
        // empty.
        clear();
        if (data != null) {
            for (ScheduleGroup group : data) {
                add(group);
            }
        }
    }

    public MedListAdapter(Context context) {
        // Starts with no items; setData fills it.
        super(context, R.layout.med_list_line);
    }


}
