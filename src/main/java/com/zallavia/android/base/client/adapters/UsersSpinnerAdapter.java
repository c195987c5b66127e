/*
 * Shows users in a spinner with an avatar and a display name, using one caller-given layout for
 * both the closed view and the drop-down rows, each with its own text color. The name falls back
 * to the guest label when the first name is null or empty, shows only the first name for the
 * default user, and shows the full name otherwise. The closed view also switches between checked
 * and unchecked icons by whether the user is in the selected set, which the second constructor or
 * setSelectedUsers supplies; without a set every user shows unchecked.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.User;

import java.util.List;
import java.util.Set;

public class UsersSpinnerAdapter extends ArrayAdapter<User> {
    private int layoutId;
    /**
     * Stays null after the first constructor until setSelectedUsers is called.
     */
    private Set<User> selectedUsers;

    private int dropdownViewNameTextColor;
    private int spinnerViewNameTextColor;

    public UsersSpinnerAdapter(Context context,  List<User> users, int layoutId, int dropdownViewNameTextColor, int spinnerViewNameTextColor) {
        super(context, layoutId, users);
        this.layoutId = layoutId;
        this.dropdownViewNameTextColor = dropdownViewNameTextColor;
        this.spinnerViewNameTextColor = spinnerViewNameTextColor;
    }

    public UsersSpinnerAdapter(Context context, List<User> users, int layoutId, Set<User> selectedUsers, int dropdownViewNameTextColor, int spinnerViewNameTextColor) {
        super(context, layoutId, users);
        this.layoutId = layoutId;
        this.selectedUsers = selectedUsers;
        this.dropdownViewNameTextColor = dropdownViewNameTextColor;
        this.spinnerViewNameTextColor = spinnerViewNameTextColor;
    }

    /**
     * The adapter is not notified here, so rows already shown change only when they are next
     * bound.
     */
    public void setSelectedUsers(Set<User> selectedUsers){
        this.selectedUsers = selectedUsers;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The layout must contain text1 and the avatar view; getView also needs both check
            // icon views.
            convertView = inflater.inflate(layoutId, null);
        }

        User user = getItem(position);
        TextView textView = convertView.findViewById(android.R.id.text1);
        if (user.getFirstName() == null || user.getFirstName().isEmpty()) {
            textView.setText(R.string.label_guest);
        } else {
            if (user.isDefaultUser()) {
                textView.setText(user.getFirstName());
            } else {
                textView.setText(user.getName());
            }
        }
        // Drop-down rows use their own color so they can differ from the closed view.
        textView.setTextColor(dropdownViewNameTextColor);
        ((ImageView) convertView.findViewById(R.id.person_spinner_avatar)).setImageDrawable(UIHelper.getAvatar(user, getContext()));

        return convertView;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutId, null);
        }

        User user = getItem(position);
        TextView textView = convertView.findViewById(android.R.id.text1);
        if (user.getFirstName() == null || user.getFirstName().isEmpty()) {
            textView.setText(R.string.label_guest);
        } else {
            if (user.isDefaultUser()) {
                textView.setText(user.getFirstName());
            } else {
                textView.setText(user.getName());
            }
        }
        textView.setTextColor(spinnerViewNameTextColor);
        ((ImageView) convertView.findViewById(R.id.person_spinner_avatar)).setImageDrawable(UIHelper.getAvatar(user, getContext()));

        // show or hide check icons
        View ic_checked =  convertView.findViewById(R.id.person_spinner_ic_checked);
        View ic_unchecked =  convertView.findViewById(R.id.person_spinner_ic_unchecked);

        // Reset to unchecked first, because a recycled view may still show the previous user's
        // checked state.
        ic_unchecked.setVisibility(View.VISIBLE);
        ic_checked.setVisibility(View.GONE);
        if(selectedUsers != null && selectedUsers.contains(user)) {
            ic_unchecked.setVisibility(View.GONE);
            ic_checked.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
