/*
 * Inflates the second page's layout and fills its title and subtitle from the page 2 format
 * strings, with app_inapp_name substituted into each. Nothing is stored and no input is handled.
 */
package com.zallavia.android.base.client.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zallavia.android.maestrolink.R;

/**
 * The second intro page shown to existing users; the pager's next button moves on from it.
 */
public class SspThreeMillionsFragment2v2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ssp_iap_three_millions_2_v2, container, false);

        TextView titleView = (TextView) view.findViewById(R.id.text_view_title);
        // Both strings take the same app_inapp_name argument, so the name appears identically in
        // the title and subtitle.
        titleView.setText(getString(R.string.iap_existing_v2_page_2_title, getString(R.string.app_inapp_name)));

        TextView subtitleView = (TextView) view.findViewById(R.id.text_view_subtitle);
        subtitleView.setText(getString(R.string.iap_existing_v2_page_2_subtitle, getString(R.string.app_inapp_name)));
        return view;
    }
}
