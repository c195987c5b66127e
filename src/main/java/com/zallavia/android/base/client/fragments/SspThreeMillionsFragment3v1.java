/*
 * Third page of a purchase intro for existing users. It fills the title, subtitle and support
 * button with strings formatted with the app's in-app name. Both buttons track the click through
 * the analytics wrappers, tagged "page 3", and then finish the host activity. Only the support
 * button starts IapActivity first.
 */
package com.zallavia.android.base.client.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zallavia.android.base.activities.IapActivity;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;

public class SspThreeMillionsFragment3v1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_ssp_iap_three_millions_3_v1, container, false);

        TextView textViewTitle = (TextView) root.findViewById(R.id.text_view_title);
        // Each of these three strings takes app_inapp_name as its one format argument.
        textViewTitle.setText(getString(R.string.iap_existing_v1_title_want_to_show_your_support, getString(R.string.app_inapp_name)));

        TextView textViewSubtitle = (TextView) root.findViewById(R.id.text_view_subtitle);
        textViewSubtitle.setText(getString(R.string.iap_existing_v1_subtitle_this_will_grant_you, getString(R.string.app_inapp_name)));

        Button buttonSupport = (Button) root.findViewById(R.id.button_show_me_more);
        buttonSupport.setText(getString(R.string.iap_existing_v1_button_support_zallavia, getString(R.string.app_inapp_name)));
        buttonSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(getActivity(), IapActivity.class);
                // IapActivity is started before the host finishes, so the purchase screen opens
                // and the intro then closes. getActivity() must not be null when the click
                // arrives.
                startActivity(next);
                ApptimizeWrapper.track("iap existing continue clicked");
                AloomaWrapper.trackEvent(new AloomaWrapper.Builder("premium existing intro")
                        .setDesc("ok clicked")
                        .setValue("page 3"));
                getActivity().finish();
            }
        });

        Button buttonNotNow = (Button) root.findViewById(R.id.button_not_now);
        buttonNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApptimizeWrapper.track("iap existing no thanks clicked");
                AloomaWrapper.trackEvent(new AloomaWrapper.Builder("premium existing intro")
                        .setDesc("no thanks clicked")
                        .setValue("page 3"));
                // Declining finishes the host without opening the purchase screen.
                getActivity().finish();
            }
        });

        return root;
    }
}
