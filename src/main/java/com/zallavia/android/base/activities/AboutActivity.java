package com.zallavia.android.base.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.service.BackgroundWorkerService;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;

import java.util.HashSet;
import java.util.Set;

public class AboutActivity extends DefaultAppCompatActivity {
    /**
     * Returns true so this screen is flagged as one whose events should be sent.
     */
    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so the inflated views resolve its
        // attributes.
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.about);
        setupViews();

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        // getSupportActionBar is non-null here only because setSupportActionBar ran just above;
        // the title is formatted with the in-app name.
        getSupportActionBar().setTitle(getString(R.string.title_about, getString(R.string.app_inapp_name)));

        // Tapping the logo three times opens the account chooser, which can enable debug mode for staff accounts
        ImageView logoIv = findViewById(R.id.image_view_logo);
        logoIv.setOnClickListener(new View.OnClickListener() {

            // The count lives in the listener and is not reset, so the third tap and every tap
            // after it opens the chooser again; it restarts at zero only when the activity is
            // recreated.
            int counter = 0;

            @Override
            public void onClick(View v) {
                counter++;
                if (counter >= 3) {
                    // This seven-argument newChooseAccountIntent exists from API 23, so on older
                    // devices the taps do nothing.
                    if (Build.VERSION.SDK_INT >= 23) {
                        Intent intent = AccountManager.newChooseAccountIntent(
                                null, null, new String[]{"com.google"},
                                null, null, null, null);
                        // Request code 1001 is the value onActivityResult checks before reading
                        // the chosen account.
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });

        // The premium logo shows for paid premium, or when co-branding asks for the badge and the
        // current user is the default user; for example, unpaid with the badge on and a default
        // user gives the premium logo, while the same with a non-default user gives the regular
        // one.
        boolean showPremiumImage = ProjectCoBrandingManager.getInstance().isShowPremiumBadge() &&
                getApplicationContext().getCurrentUser().isDefaultUser();

        logoIv.setImageResource((PremiumFeaturesManager.isPaidPremium(this) || showPremiumImage) ?
                R.drawable.medisafepremium_logo_color : R.drawable.logonew);

        ((TextView) findViewById(R.id.about_copyright_name_year)).setText(getString(R.string.about_copyright_name_year, getString(R.string.app_inapp_name)));

        if (!ProjectCoBrandingManager.getInstance().isTranslationCreditShown()) {
            findViewById(R.id.about_btn_translators).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a cancelled chooser or a missing result Intent all skip the
        // account check and leave debug state as it was.
        if (1001 == requestCode && resultCode == RESULT_OK && data != null) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

            // TextUtils.isEmpty also covers null, so isZallaviaUser is never handed a null name.
            if (!TextUtils.isEmpty(accountName) && isZallaviaUser(accountName)) {
                Config.saveBooleanPref("PREF_KEY_ZALLAVIA_ACCOUNT_USER", true, this);
                DebugHelper.init();
            }

            // Logged whether or not the account matched, and as null when the extra is absent.
            Mlog.i("AboutActivity", "accountName: " + accountName);
        }
    }

    /**
     * Accepts a name ending in the staff domain suffix, else looks it up in a fixed set rebuilt on
     * every call; both endsWith and the HashSet lookup are case-sensitive, so a name differing
     * only in letter case is rejected.
     */
    private boolean isZallaviaUser(String accountName) {
        if (accountName.endsWith("@staff.example")) {
            return true;
        } else {
            Set<String> allowedZallaviaUsers = new HashSet();

            allowedZallaviaUsers.add("user01@mail.example");
            allowedZallaviaUsers.add("user02@mail.example");
            allowedZallaviaUsers.add("user03@mail.example");
            allowedZallaviaUsers.add("user04@mail.example");
            allowedZallaviaUsers.add("user05@mail.example");
            allowedZallaviaUsers.add("user06@mail.example");
            allowedZallaviaUsers.add("user07@mail.example");
            allowedZallaviaUsers.add("user08@mail.example");
            allowedZallaviaUsers.add("user09@mail.example");
            allowedZallaviaUsers.add("user10@mail.example");
            allowedZallaviaUsers.add("user11@mail.example");
            allowedZallaviaUsers.add("user12@mail.example");
            allowedZallaviaUsers.add("user13@mail.example");
            allowedZallaviaUsers.add("user14@mail.example");
            allowedZallaviaUsers.add("user15@mail.example");
            allowedZallaviaUsers.add("user16@mail.example");
            allowedZallaviaUsers.add("user17@mail.example");
            allowedZallaviaUsers.add("user18@mail.example");
            allowedZallaviaUsers.add("user19@mail.example");
            allowedZallaviaUsers.add("user20@mail.example");
            allowedZallaviaUsers.add("user21@mail.example");

            return allowedZallaviaUsers.contains(accountName);
        }
    }

    @Override
    @NonNull
    public Screen getScreenName() {
        return Screen.ABOUT;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow triggers back; true is returned for every item, so none
        // reaches the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    private void setupViews() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            TextView tv = findViewById(R.id.version);
            TextView tv2 = findViewById(R.id.build);

            tv.setText("Version " + pInfo.versionName);
            tv2.setText("Build " + pInfo.versionCode);

            if (Common.isDebug()) {
                TextView tvBranch = findViewById(R.id.branch);

                tvBranch.setText("Branch: " + getString(R.string.gitBranch));
                tvBranch.setVisibility(View.VISIBLE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Mlog.e("about", "error getting version data");
        }

        // DebugHelper is checked once per onCreate, so the container's visibility is decided when
        // the screen is created.
        if (DebugHelper.isEnabled()) {
            findViewById(R.id.debug_menu_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Terms and privacy both open EulaActivity, told apart only by the requestType extra; the
     * boolean in the event is true for terms and false for privacy.
     */
    public void doOpenTerms(View v) {
        EventsHelper.sendTermsAndConditionTappedEvent(true, "about");

        Intent intent = new Intent().setClass(this, EulaActivity.class);
        intent.putExtra("requestType", "terms");
        startActivity(intent);
    }

    public void doCheckUpdate(View v) {
        // Opens the store path built by Config with ACTION_VIEW, so whichever app handles that URI
        // shows it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.createStoreRatePath(AboutActivity.this)));
        startActivity(intent);
    }

    public void doOpenPrivacy(View v) {
        EventsHelper.sendTermsAndConditionTappedEvent(false, "about");

        Intent intent = new Intent().setClass(this, EulaActivity.class);
        intent.putExtra("requestType", "privacy");
        startActivity(intent);
    }

    public void doOpenDebugMenu(View v) {
        Intent intent = new Intent().setClass(this, DebugMenuActivity.class);
        startActivity(intent);
    }

    public void onDiagnosticsClick(View view) {
        // Queues the log upload through BackgroundWorkerService with both flags false, then tells
        // the user by toast.
        BackgroundWorkerService.startActionSendUserLogs(view.getContext(), false, false);
        Toast.makeText(this, R.string.toast_diagnostincs_will_be_sent, Toast.LENGTH_LONG).show();
    }

    public void doSyncClick(View view) {
    }

    public void openTranslationCreditsScreen(View view) {
        Intent intent = new Intent(AboutActivity.this, TranslationCreditsActivity.class);
        AboutActivity.this.startActivity(intent);
    }
}
