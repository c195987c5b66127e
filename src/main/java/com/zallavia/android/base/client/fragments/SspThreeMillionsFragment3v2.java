/*
 * Shows the third page of a premium intro for existing users: it fills a title and a subtitle with
 * the in-app name and wires two buttons. Both buttons record the same intro event with a different
 * description and then finish the host activity, and only the continue button first opens the
 * purchase screen.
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

public class SspThreeMillionsFragment3v2 extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_ssp_iap_three_millions_3_v2, container, false);

        TextView titleView = (TextView) view.findViewById(R.id.text_view_title);
        // The in-app name string is passed as a format argument into the title resource, and the
        // subtitle below is filled the same way.
        titleView.setText(getString(R.string.iap_existing_v2_title_upgrade_and_join_zallavia_premium, getString(R.string.app_inapp_name)));

        TextView subtitleView = (TextView) view.findViewById(R.id.text_view_subtitle);
        subtitleView.setText(getString(R.string.iap_existing_v2_subtitle_support_zallavia_and_get, getString(R.string.app_inapp_name)));


        Button yesButton = view.findViewById(R.id.button_show_me_more);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase activity is started while the host is still alive, before the host
                // activity is finished at the end of this handler.
                Intent intentIapActivity = new Intent(getActivity(), IapActivity.class);
                startActivity(intentIapActivity);

                ApptimizeWrapper.track("iap existing continue clicked");

                // The value "page 3" tags which intro page produced the event, so events from the
                // other pages can be told apart.
                AloomaWrapper.trackEvent(new AloomaWrapper.Builder("premium existing intro")
                        .setDesc("ok clicked")
                        .setValue("page 3")
                );

                getActivity().finish();
            }
        });

        Button noButton = view.findViewById(R.id.button_not_now);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The decline path records its own event names but starts no activity, so the user
                // just leaves the intro.
                ApptimizeWrapper.track("iap existing no thanks clicked");

                AloomaWrapper.trackEvent(new AloomaWrapper.Builder("premium existing intro")
                        .setDesc("no thanks clicked")
                        .setValue("page 3")
                );

                // Finishing the host activity closes the whole intro, not just this page.
                getActivity().finish();
            }
        });



        return view;
    }
}
