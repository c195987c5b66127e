/*
 * Routes to the terms or privacy-policy page and closes itself: the requestType extra picks the
 * page, and when online it opens WebViewActivity with a web URL carrying the user's country and
 * device language, then finishes. When offline it shows a non-cancelable dialog instead, and the
 * dialog callbacks finish the activity. getScreenName reads the same extra to report which of the
 * two screens was shown.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkUtils;

import java.util.Locale;

public class EulaActivity extends DefaultAppCompatActivity implements OnUserActionFragmentInteractionListener {

    public static final String REQUESTED_TYPE_TERMS = "terms";
    public static final String REQUESTED_TYPE_PRIVACY = "privacy";
    public static final String KEY_REQUESTED_TYPE = "requestType";
    TextView text;
    private static final String FRAGMENT_NO_INTERNET = "FRAGMENT_NO_INTERNET";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String requestType = getIntent().getExtras().getString(KEY_REQUESTED_TYPE);
        // Any requestType other than "terms" is treated as the privacy policy.
        boolean isTerms = requestType.equals(REQUESTED_TYPE_TERMS);
        if(!NetworkUtils.isOnline(this)){
            showNoInternetConnectionMessage(isTerms);
            // Returning here keeps the activity alive under the dialog until a dialog callback
            // finishes it.
            return;
        }
        String server = Endpoints.getServerUrl(Server.WEB, Common.isProduction());

        Intent webViewIntent = new Intent(this, WebViewActivity.class);
        // Example: for privacy the URL is the web server URL + "/privacy-policy?country=" + the
        // user's country + "&lang=" + the locale's language code such as "en".
        webViewIntent.putExtra("url", server + ( isTerms ? "/terms-conditions": "/privacy-policy")
                + "?country=" + CountryPropertiesHelper.getUserCountry(this)
                + "&lang=" + Locale.getDefault().getLanguage());
        webViewIntent.putExtra("EXTRA_TOOL_BAR_TITLE", getString(isTerms ? R.string.terms : R.string.privacy_policy));
        webViewIntent.putExtra(KEY_REQUESTED_TYPE,requestType);
        startActivity(webViewIntent);
        finish();
    }

    private void showNoInternetConnectionMessage(boolean isTerm){
        // The terms case uses label_terms for the message, unlike the toolbar title, which uses
        // terms.
        String message = getString(R.string.gdpr_no_internet_message,
                getString(isTerm ? R.string.label_terms : R.string.privacy_policy));
        // Back or an outside tap cannot dismiss the dialog, so the OK press is the expected way
        // out; both the positive and cancel callbacks finish the activity for this tag.
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_NO_INTERNET)
                .setMessage(message)
                .setPositiveButtonText(getString(R.string.button_ok))
                .setCancelable(false)
                .build()
                .show(getFragmentManager(), FRAGMENT_NO_INTERNET);
    }


    private Spanned getFromHtml(String data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return  Html.fromHtml(data);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar Up arrow, closes the screen.
        finish();
        return true;
    }


    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    @NonNull
    public Screen getScreenName() {
        // The null default makes a missing extra report the privacy screen.
        String requestType = getIntent().getExtras().getString(KEY_REQUESTED_TYPE, null);
        if (REQUESTED_TYPE_TERMS.equals(requestType)) {
            return Screen.EULA_TERM;
        }

        return Screen.EULA_PRIVACY;
    }

    @Override
    public void onUserActionPositiveClicked(String fragmentTag, boolean remind) {
        // The tag check makes callbacks from other dialogs do nothing here.
        if(FRAGMENT_NO_INTERNET.equals(fragmentTag)){
            finish();
        }
    }

    @Override
    public void onUserActionNegativeClicked(String fragmentTag, boolean remind) {

    }

    @Override
    public void onUserActionCancelDialog(String fragmentTag) {
        if(FRAGMENT_NO_INTERNET.equals(fragmentTag)){
            finish();
        }
    }

}
