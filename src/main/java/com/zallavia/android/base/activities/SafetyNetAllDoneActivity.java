/*
 * Shows the last screen of the safety net setup: a done button whose job depends on whether the
 * plugin package is present, and a terms sentence with two tappable links. onCreate decides the
 * button's text and action once. It sends a completion analytics event only on first creation,
 * then builds the terms text on every creation. The back key opens a leave confirmation, and only
 * its positive callback finishes the activity. The toolbar home item finishes at once.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class SafetyNetAllDoneActivity extends DefaultAppCompatActivity implements OnUserActionFragmentInteractionListener {

    /**
     * Used as both the dialog tag and the fragment tag; onUserActionPositiveClicked finishes only
     * when the tag it gets equals this value.
     */
    private final String FRAGMENT_LEAVE_TAG = "FRAGMENT_LEAVE_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safetynet_all_done);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.zallavia_safety_net_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);

        // PackageManager.checkSignatures returns a non-negative value only when both packages
        // exist and their signatures match. A missing package or a mismatch gives a negative code,
        // so either case leaves the plain done button.
        Button doneBtn = (Button) findViewById(R.id.button_done);

        // the plugin shares the app's signature only when it is installed
        boolean showUninstallBtn = getPackageManager()
                .checkSignatures( "com.zallavia.android.client", "com.zallavia.plugin.safetynet" ) >= 0;

        // When the plugin is absent the done button keeps its layout text and its click listener
        // finishes the screen.
        if (showUninstallBtn) {
            doneBtn.setText(R.string.safety_net_uninstall_plugin_text);
            ((TextView) findViewById(R.id.safetynet_all_done_message_txv)).setText(R.string.safety_net_uninstall_plugin_message);
        }

        // Copied into a final local so the anonymous listener can read it. The choice is made once
        // in onCreate and is not checked again on each click.
        final boolean uninstallPlugin = showUninstallBtn;
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uninstallPlugin) {
                    // The package: URI names the plugin for the system uninstall screen, which
                    // opens over this activity without finishing it.
                    Uri packageURI = Uri.parse("package:com.zallavia.plugin.safetynet");
                    Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
                    startActivity(uninstallIntent);
                } else {
                    finish();
                }
            }
        });

        // After a configuration change the saved state is non-null, so a rotation does not send
        // the completion event a second time.
        if (savedInstanceState == null) {
            sendEvents();
        }

        // Runs on every creation, including recreation, unlike sendEvents above.
        setTermsAndCondition();

    }


    /**
     * Formats the terms sentence with the privacy label and the terms label as arguments, then
     * finds the first occurrence of each label and covers it with a clickable span. If a label is
     * not in the formatted text, indexOf gives -1 and setSpan throws IndexOutOfBoundsException.
     * The format string must therefore contain both arguments verbatim.
     */
    protected void setTermsAndCondition() {
        final String termAndConditionTxt = getString(R.string.label_terms);
        final String privacyPolicyTxt = getString(R.string.privacy_policy);
        final String tacText = getString(R.string.neura_tac_text, privacyPolicyTxt, termAndConditionTxt);

        int termAndConditionStartIdx = tacText.indexOf(termAndConditionTxt);
        int privacyPolicyStartIdx = tacText.indexOf(privacyPolicyTxt);

        ClickableSpan termsAndConditionSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.theneura.com/eula/"));
                startActivity(intent);
            }

            // Overriding without calling super drops ClickableSpan's default link colour and
            // underline, so the link is drawn only in bold, in the text's normal colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.theneura.com/privacy-policy/"));
                startActivity(intent);
            }

            // Same bold-only styling as the terms link.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        SpannableString neuraTac = new SpannableString(tacText);

        // Each span ends at its start plus the label length; for example, a 5-character label
        // found at index 20 covers 20 to 25. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing
        // over text inserted at either edge.
        neuraTac.setSpan(termsAndConditionSpan, termAndConditionStartIdx, termAndConditionStartIdx + termAndConditionTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        neuraTac.setSpan(privacyPolicySpan, privacyPolicyStartIdx, privacyPolicyStartIdx + privacyPolicyTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tacTxv = (TextView) findViewById(R.id.safetynet_all_done_terms_txv);

        tacTxv.setText(neuraTac);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would respond.
        tacTxv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The toolbar's cancel icon arrives as android.R.id.home and closes the screen without the
        // leave dialog that the back key shows.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    private void sendEvents() {
        // A true legacy flag gives the UserType value legacy; any other result gives new.
        final String userType = Config.loadBooleanPref("PREF_KEY_SAFETY_NET_LEGACY_USER", this) ? "legacy" : "new";

        new LocalyticsWrapper.Builder("SafetyNet2 on boarding: done").
                addParam("UserType", userType).send();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SAFETY_NET_ALL_DONE;
    }


    @Override
    public void onBackPressed() {
        // Shows the confirmation instead of calling super, so back never closes this screen
        // directly.
        final UserActionDialogBuilder builder = new UserActionDialogBuilder();

        builder
                .setTag( FRAGMENT_LEAVE_TAG )
                .setTitle( getString( R.string.close_dialog_title ) )
                .setMessage( getString( R.string.close_dialog_desc ) )
                .setNegativeButtonText( getString(R.string.close_dialog_stay ) )
                .setPositiveButtonText( getString(R.string.close_dialog_leave ) );

        builder.build().show( getFragmentManager(), FRAGMENT_LEAVE_TAG );
    }


    @Override
    public void onUserActionPositiveClicked(String tag, boolean remember) {
        if ( FRAGMENT_LEAVE_TAG.equals( tag ) ) {
            finish();
        }
    }

    /**
     * Choosing stay needs no action here; the activity stays open.
     */
    @Override
    public void onUserActionNegativeClicked(String tag, boolean remember) {

    }

    /**
     * Dismissing the dialog also leaves the activity open.
     */
    @Override
    public void onUserActionCancelDialog(String tag) {

    }
}
