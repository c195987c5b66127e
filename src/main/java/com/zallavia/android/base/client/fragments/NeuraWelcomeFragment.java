/*
 * onCreateView inflates the welcome layout without attaching it to the container, then sets the
 * title and subtitle from string resources. The text is set in code rather than taken from the
 * layout. The page stores nothing and handles no input.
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
 * First page of the safety net onboarding: explains what the feature does.
 */
public class NeuraWelcomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_neura_welcome, container, false);
        ((TextView) view.findViewById(R.id.text_view_title)).setText(R.string.safety_net_intro_title_legacy);
        ((TextView) view.findViewById(R.id.text_view_subtitle)).setText(R.string.safety_net_intro_message_legacy);
        return view;
    }
}
