/*
 * Runs a partner project's onboarding. It downloads the project info for a code, colors the screen
 * from it, shows the intro cards in a ViewPager, and shows terms and conditions either before or
 * after the cards. It then connects the user to the project and routes on to the provider,
 * Pradaxa, add-med or main flow. The fetch runs in DownloadProjectInfoAsyncTask, and the result
 * arrives through onInfoFetched, which calls setTac, setCoBrandingColors and setPager in turn. The
 * adapter then calls onResourcesReady, which chooses between showTermsAndConditions and showCards.
 * mCoBrandInfoDto, mIsTacShown, mIsTacAccepted, mProjectCode and mShownScreenSet are saved in
 * onSaveInstanceState, so a re-created activity rebuilds its screen without fetching again.
 */
package com.zallavia.android.base.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zallavia.android.base.client.adapters.BoardingIntroAdapter;
import com.zallavia.android.base.client.fragments.UserActionDialogFragment;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ConnectProjectUserResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectDeclineResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticGetCoBrandingProjectInfoHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler;
import com.zallavia.android.base.client.views.boarding.DotsPagerView;
import com.zallavia.android.base.eventbus.IntroInfoFetchedEvent;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.helpers.projects.RoomApiImpl;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.managerobjects.ProviderDoctorInviteManager;
import com.zallavia.android.base.modules.addfirstmed.AddFirstMedActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.exceptions.NetworkCallException;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ConnectProjectDto;
import com.zallavia.network.v3.dt.ProjectCodeDto;
import com.zallavia.network.v3.dt.ProjectDeclineDto;
import com.zallavia.network.v3.dt.TermsAndConditionsDto;
import com.zallavia.network.v3.dt.enumeration.ProjectDeclineType;
import com.zallavia.network.v3.dt.enumeration.ProjectTermsTemplate;
import com.zallavia.network.v3.dt.enumeration.TermsAndConditionsOrder;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Takes three listener roles: page changes from the ViewPager, callbacks from
 * BoardingIntroAdapter, and dialog button results that are told apart by the dialog's tag string.
 */
public class CoBrandingIntroActivity extends DefaultAppCompatActivity implements ViewPager.OnPageChangeListener, BoardingIntroAdapter.AdapterListener, OnUserActionFragmentInteractionListener {

    /**
     * When the launch intent has this extra, its value is the project code; otherwise executeTask
     * reads the code from a stored preference.
     */
    public static final String EXTRA_CODE = "extra_code";

    /**
     * Keys for the values written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_CO_BRANDING_INFO = "state_co_branding_info";
    private static final String STATE_IS_TAC_SHOWN = "state_is_tac_shown";
    private static final String STATE_IS_TAC_ACCEPTED = "state_is_tac_accepted";
    private static final String STATE_CODE = "state_code";
    private static final String STATE_SCREEN_SHOWN = "STATE_SCREEN_SHOWN";
    private static final String TAG = "CoBrandingIntroActivity";
    /**
     * Only whether the intent has this extra matters; it sends the finished flow to
     * AddFirstMedActivity instead of MainActivity and is passed on as a boolean to the provider
     * flow.
     */
    public static final String EXTRA_OPEN_ADD_MED = "extra_open_add_med";
    /**
     * Dialog tags; onUserActionPositiveClicked and onUserActionNegativeClicked switch on them to
     * know which dialog answered.
     */
    private static final String FRAGMENT_NO_NETWORK_TAG = "FRAGMENT_NO_NETWORK_TAG";
    private static final String FRAGMENT_DECLINE_CONFIRMATION = "FRAGMENT_DECLINE_CONFIRMATION";
    private static final String FRAGMENT_DECLINE_CONFIRMATION_COSENTYX = "FRAGMENT_DECLINE_CONFIRMATION_COSENTYX";

    private DotsPagerView mDotsView;
    private ViewPager mViewPager;
    private Button mNextBtn;
    /**
     * Number of intro cards; with mCurrentPosition, which onPageSelected updates, it decides
     * whether the next button advances or finishes.
     */
    private int mNumOfPages;
    private int mCurrentPosition;
    private ImageView mTacLogoImv;
    private ProgressBar mSpinnerPb;
    private TextView mLoadingText;
    /**
     * Labels for the next button, taken from the first card or from string resources.
     */
    private String mButtonNextText;
    private String mButtonDoneText;

    private View mPagerContainer;
    private View mLoadingContainer;
    private View mTacContainer;
    private Button mTacAcceptBtn;
    private Button mTacDeclineBtn;
    private TextView mTacTextTxv;
    private TextView mTacTitleTxv;

    private WebView mTacWebView;
    private View mContainer;

    /**
     * Null until the info is fetched or restored; hasTac treats null as having no terms.
     */
    private ProjectCodeDto mCoBrandInfoDto;

    /**
     * Passed through unchanged to MainActivity when the flow ends there.
     */
    private ScheduleGroup mScheduleGroup;
    private Boolean mShowMainActivitiesSnakBar;
    private String mProjectCode;
    /**
     * Name of the terms template, sent with every partner event; it stays null when the project
     * has no terms.
     */
    private String mTerms = null;
    /**
     * True while the terms container is the visible one, so a re-created activity opens on the
     * same container.
     */
    private boolean mIsTacShown;
    private boolean mIsTacAccepted;
    /**
     * True when the activity was re-created from saved state; onResourcesReady uses it to decide
     * whether terms that come first should still open.
     */
    private boolean mIsConfigurationChanged;
    /**
     * One-based screen numbers whose shown event was already sent; it is saved with the state, so
     * rotating does not report a screen twice.
     */
    private HashSet<Integer> mShownScreenSet = new HashSet<>();
    private Button mTryAgainButton;
    /**
     * Set only by showTryAgainButton and cleared by hideTryAgainButton; onBackPressed lets back
     * through only while it is true.
     */
    private boolean isTryAgainButtonShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views are styled by it.
        StyleHelper.applyAppThemeNoActionBarNoStatusBar(this);
        setContentView(R.layout.co_branding_intro_activity);

        mContainer = findViewById(com.zallavia.orm.R.id.container);
        mLoadingContainer = findViewById(R.id.loading_container);

        mPagerContainer = findViewById(R.id.pager_container);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mDotsView = (DotsPagerView) findViewById(R.id.dots);
        mSpinnerPb = (ProgressBar) findViewById(R.id.progressBar);
        mLoadingText = findViewById(R.id.textView_loading);

        mNextBtn = (Button) findViewById(R.id.button_next);

        mTacContainer = findViewById(R.id.terms_and_conditions_container);
        mTacAcceptBtn = findViewById(R.id.terms_and_conditions_accept);
        mTacDeclineBtn = findViewById(R.id.terms_and_conditions_decline);
        mTacWebView = findViewById(R.id.terms_and_conditions_web);
        mTacTextTxv = (TextView) findViewById(R.id.terms_and_conditions_text);
        mTacLogoImv = (ImageView) findViewById(R.id.terms_and_conditions_logo);
        mTacTitleTxv = (TextView) findViewById(R.id.terms_and_conditions_title);
        mTryAgainButton = findViewById(R.id.button_try_again);
        // Retry puts the spinner and loading text back before running executeTask again, which may
        // show the offline dialog once more.
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTryAgainButton();
                executeTask();
            }
        });

        mTacAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTacAccept();
            }
        });

        mTacDeclineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTacDecline();
            }
        });
        // These values were stored as Serializable in onSaveInstanceState, so each is cast back to
        // the type it was written with.
        if (savedInstanceState != null) {
            mCoBrandInfoDto = (ProjectCodeDto) savedInstanceState.getSerializable(STATE_CO_BRANDING_INFO);
            mIsTacShown = (Boolean) savedInstanceState.getSerializable(STATE_IS_TAC_SHOWN);
            mIsTacAccepted = (Boolean) savedInstanceState.getSerializable(STATE_IS_TAC_ACCEPTED);
            mProjectCode = (String) savedInstanceState.getSerializable(STATE_CODE);
            mShownScreenSet = (HashSet<Integer>) savedInstanceState.getSerializable(STATE_SCREEN_SHOWN);
        }

        mIsConfigurationChanged = savedInstanceState != null;

        //extract group to open when co-branding flow is done
        mScheduleGroup =  (ScheduleGroup) getIntent().getSerializableExtra("EXTRA_GROUP");
        // getBooleanExtra returns a primitive that is autoboxed here, so the field holds false
        // rather than null when the extra is absent.
        mShowMainActivitiesSnakBar = getIntent().getBooleanExtra("RESULT_SHOW_SNACK_BAR",false);

        // The WebView client is set before setTac loads any terms HTML, so link taps are already
        // caught when the page renders.
        initWebview();
        // Three cases: with nothing restored, fetch from the network; with restored info that has
        // no cards, end the flow at once; otherwise rebuild colors, terms and pager from the
        // restored info without a network call.
        if (mCoBrandInfoDto == null) {
            executeTask();
        } else if(mCoBrandInfoDto.cards == null){
            completeCoBrandingFlow(true);
        }else {
            setCoBrandingColors();
            setTac();
            if (mCoBrandInfoDto != null) {
                setPager(mCoBrandInfoDto);
                // Opens on the terms when they must come first and are not yet accepted, or when
                // they were on screen at save time. For example, with terms first and already
                // accepted while on the cards, the cards are shown.
                if ((hasTac() && isTacFirst() && !mIsTacAccepted) || mIsTacShown) {
                    showTermsAndConditions(true);
                } else {
                    showCards(false);
                }
            }
        }
    }

    /**
     * Both clients send every link tap to loadTermsAndConditionsLinks; only the callback signature
     * differs by API level. The cache mode stops the WebView from loading from its HTTP cache.
     */
    public void initWebview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTacWebView.setWebViewClient(new WebViewClientListenerApi24());
        } else {
            mTacWebView.setWebViewClient(new WebViewClientListener());
        }
        mTacWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.CO_BRANDING_INTRO;
    }

    /**
     * When offline, hides the spinner and shows a dialog that cannot be cancelled and whose OK
     * button finishes the activity. When online, picks the code, keeps it in mProjectCode for
     * events and saved state, and starts the download.
     */
    private void executeTask() {
        if(!NetworkUtils.isOnline(this)){
           mSpinnerPb.setVisibility(View.GONE);
           showNetworkErrorMsg();
        }else{
            if(getIntent().hasExtra(EXTRA_CODE)){
                mProjectCode =  getIntent().getStringExtra(EXTRA_CODE);
            }else{
                mProjectCode = Config.loadStringPref("PREF_KEY_CO_BRANDING_CODE",getBaseContext());
            }
            new DownloadProjectInfoAsyncTask().execute(mProjectCode);
        }
    }

    /**
     * Takes the background and text colors from the first card, then tints the status bar, both
     * containers and the spinner with them. The retry button swaps the pair, using the text color
     * as its background. The terms container uses its own bgColor when the terms set one and falls
     * back to the card background otherwise.
     */
    private void setCoBrandingColors() {
        final int bgColor = getBgColor(mCoBrandInfoDto);
        final int textColor = getTextColor(mCoBrandInfoDto);

        setStatusBarColor(bgColor);
        // Both containers animate from mContainer's current solid color, so the loading screen and
        // the main container reach the same color together.
        AnimationHelper.getColorAnimation(mContainer, mContainer.getSolidColor(), bgColor).start();
        AnimationHelper.getColorAnimation(mLoadingContainer, mContainer.getSolidColor(), bgColor).start();
        mSpinnerPb.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        //next button
        mNextBtn.setTextColor(getResources().getColor(android.R.color.white));

        //loading text
        mLoadingText.setTextColor(textColor);
        mLoadingText.setText(getWaitingText());

        //try again button
        mTryAgainButton.setTextColor(bgColor);
        mTryAgainButton.setBackgroundColor(textColor);
        TermsAndConditionsDto termsAndConditions = mCoBrandInfoDto.termsAndConditions;
        if(termsAndConditions != null && !TextUtils.isEmpty(termsAndConditions.bgColor)){
            mTacContainer.setBackgroundColor(Color.parseColor(mCoBrandInfoDto.termsAndConditions.bgColor));
        }else{
            mTacContainer.setBackgroundColor(bgColor);
        }

    }

    /**
     * TextUtils.isEmpty covers both a missing and an empty preference, and either one falls back
     * to the generic loading label.
     */
    private String getWaitingText() {
        String waitingText = Config.loadStringPref("PREF_KEY_CO_BRANDING_WAITING_TEXT", this);
        if(TextUtils.isEmpty(waitingText)){
            waitingText = getString(R.string.label_loading);
        }
        return waitingText;
    }

    /**
     * Only the first card is read. The method falls back to white when the info is null, when
     * there are no cards, or when the color string is empty. For example, a first card with
     * textColor "#000000" gives opaque black.
     */
    private int getTextColor(ProjectCodeDto projectCodeDto) {
        if (projectCodeDto != null
                && projectCodeDto.cards != null && projectCodeDto.cards.size() > 0
                && !TextUtils.isEmpty(projectCodeDto.cards.get(0).textColor)) {
            return Color.parseColor(projectCodeDto.cards.get(0).textColor);
        } else {
            return getResources().getColor(com.zallavia.orm.R.color.white);
        }
    }

    /**
     * Same rules as getTextColor, but the fallback is the app's primary color.
     */
    private int getBgColor(ProjectCodeDto projectCodeDto) {
        if (projectCodeDto != null
                && projectCodeDto.cards != null && projectCodeDto.cards.size() > 0
                && !TextUtils.isEmpty(projectCodeDto.cards.get(0).bgColor)) {
            return Color.parseColor(projectCodeDto.cards.get(0).bgColor);
        } else {
            return getResources().getColor(R.color.sgColorPrimary);
        }
    }

    /**
     * Returns early when there are no cards, leaving the pager empty. Otherwise it builds one
     * PageContent from each card's title and text, in order.
     */
    private void setPager(ProjectCodeDto projectCodeDto) {
        //Total number of screens
        if (projectCodeDto.cards == null) {
            return;
        }
        mNumOfPages = projectCodeDto.cards.size();
        List<BoardingIntroAdapter.PageContent> pageContentList = new ArrayList<>();

        for (ProjectCodeDto.IntroCard introCard : projectCodeDto.cards) {
            String title = introCard.title;
            String text = introCard.text;
            BoardingIntroAdapter.PageContent pageContent = new BoardingIntroAdapter.PageContent(title, text);
            pageContentList.add(pageContent);
        }

        //set pager information
        BoardingIntroAdapter adapter = new BoardingIntroAdapter(this, projectCodeDto, pageContentList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        // The offscreen limit equals the page count, so every card stays created while the user
        // swipes.
        mViewPager.setOffscreenPageLimit(mNumOfPages);

        mViewPager.setCurrentItem(0);
        // Screen 1 is reported directly here; if onPageSelected also fires for position 0,
        // mShownScreenSet keeps it from being sent twice.
        sendOnBoardingShownEvent(0);
        //set dots view
        mDotsView.setDotColor(getResources().getColor(com.zallavia.orm.R.color.white));
        mDotsView.setViewPager(mNumOfPages, mViewPager);
        // With fewer than two pages the dots are hidden, but INVISIBLE keeps the space they take
        // in the layout.
        if (mNumOfPages < 2) {
            mDotsView.setVisibility(View.INVISIBLE);
        }

        //next button & main text and color
        if (!TextUtils.isEmpty(projectCodeDto.cards.get(0).buttonNextText)) {
            mButtonNextText = projectCodeDto.cards.get(0).buttonNextText;
        } else {
            mButtonNextText = getString(R.string.button_next);
        }
        if (!TextUtils.isEmpty(projectCodeDto.cards.get(0).buttonDoneText)) {
            mButtonDoneText = projectCodeDto.cards.get(0).buttonDoneText;
        } else {
            mButtonDoneText = getString(R.string.button_done);
        }

        // One listener serves both labels: before the last page it advances by one, and on the
        // last page it hands over to onDoneBtnClicked.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!endPosition()) {
                    mViewPager.setCurrentItem(mCurrentPosition + 1);
                } else {
                    onDoneBtnClicked();
                }
            }
        });
        // With one card and terms first, the only card is also the last, so the button starts as
        // Done. For larger pagers, onPageSelected switches the label later. With one card and no
        // terms the label stays Next, but a click still finishes because endPosition is already
        // true.
        if ((mNumOfPages == 1) && hasTac() && isTacFirst()) {
            mNextBtn.setText(mButtonDoneText);
        } else {
            mNextBtn.setText(mButtonNextText);
        }
    }

    /**
     * For example, with 3 cards only position 2 is the end.
     */
    private boolean endPosition() {
        return mCurrentPosition == mNumOfPages - 1;
    }

    /**
     * When the terms come last, Done slides from the pager to the terms. In every other case the
     * cards are the last step, so the flow completes.
     */
    private void onDoneBtnClicked() {
        //check for terms and conditions
        if (hasTac() && !isTacFirst()) {
            showTermsAndConditions(false);
        } else {
            completeCoBrandingFlow(true);
        }
    }

    @SuppressLint("CheckResult")
    private void completeCoBrandingFlow(boolean hasFinishedSuccessfully) {
        // Calling equalsIgnoreCase on the literal means a null project code simply takes the
        // asynchronous branch.
        if ("ONCLE_DEMO".equalsIgnoreCase(mCoBrandInfoDto.code)) {
            Mlog.i(TAG, "connect sync");
            User user = getApplicationContext().getDefaultUser();
            if (user != null) {
                // The progress indicator shown here is hidden by doAfterTerminate in connectSync,
                // whether the call succeeds or fails.
                showProgressFragment(false);
                connectSync(user);
            }
        } else { // async
            Mlog.i(TAG, "connect async");
            //add user to co branding project
            connectUserToProjectIfNeeded();
            if (ProviderDoctorInviteManager.isProviderCodeExist(this)) {
                // A successful finish starts the provider flow; closing the terms sends the invite
                // response with true instead.
                if (hasFinishedSuccessfully) {
                    ProviderDoctorInviteManager.startProviderFlow(this,getIntent().hasExtra(EXTRA_OPEN_ADD_MED));
                } else {
                    ProviderDoctorInviteManager.sendResponseInviteRequest(this, true);
                }
            } else if ("PRADAXA_US".equalsIgnoreCase(mCoBrandInfoDto.code) && hasFinishedSuccessfully) {
                startPradaxaFlow();
            } else {
                if(getIntent().hasExtra(EXTRA_OPEN_ADD_MED)){
                    startAddMedActivity();
                }else{
                    startMainActivity();
                }
            }

            // send project related log event when the flow was not finished successfully
            if (!hasFinishedSuccessfully) {
                EventsHelper.sendPartnerEvent("Partner Onboarding", "close", mProjectCode, mTerms);
            }
        }
    }


    @SuppressLint("CheckResult")
    private void connectSync(User user) {
        ZallaviaResources.getInstance().projectResource().connectToProject(user.getServerId(),
                new ConnectProjectDto(mCoBrandInfoDto.code, mCoBrandInfoDto.code),
                CountryPropertiesHelper.getUserCountry(this))
                .executeRx()
                .doOnSuccess(response -> {
                    Mlog.i(TAG, "doOnSuccess");
                    if (!response.isSuccessful()) {
                        throw new NetworkCallException(response.message(), response.code());
                    }
                    ThemesResponseHandler themesHandler = new ThemesResponseHandler();
                    themesHandler.loadAssetsAndUpdateJsonBlocking(response.body().getThemes());
                    StaticConnectProjectUserResponseHandler.processResponse(response, this);
                })
                .flatMap(res -> new RoomApiImpl().getProjectDataRx())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideProgressFragment)
                .subscribe(projectRoomDataDto -> startMainActivity(),
                        throwable -> Mlog.e(TAG, "completeCoBrandingFlow error- onclegen", throwable));
    }

    /**
     * Opens the web view only when the terms were accepted and the device is online; the user's
     * auth token is appended to the endpoint URL. The activity finishes either way, so without the
     * web view the user just leaves the intro.
     */
    private void startPradaxaFlow() {
        if(mIsTacAccepted && NetworkUtils.isOnline(this)){
            String url = Endpoints.getPradaxaUrl(Common.isProduction());
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("EXTRA_TOOL_BAR_TITLE", getString(R.string.updates));
            intent.putExtra("url",url + getApplicationContext().getDefaultUser().getAuthToken());
            intent.putExtra("EXTRA_SUBJECT", "Using Pradaxa (dabigatran)?");
            intent.putExtra("EXTRA_SHARE_TEXT", "Using Pradaxa (dabigatran)?\n\n " + url);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Skips the connect while terms exist but are unaccepted. For example, closing the terms calls
     * completeCoBrandingFlow(false) with mIsTacAccepted false, so no connect is sent. Without
     * terms the connect is always attempted. The reply goes to ConnectProjectUserResponseHandler.
     */
    private void connectUserToProjectIfNeeded() {
        // when the user has tac, connect only after the tac has been accepted
        if (hasTac() && !mIsTacAccepted) {
            return;
        }
        User user = getApplicationContext().getDefaultUser();
        // Without a default user there is no server id to connect, so nothing is sent.
        if (user != null) {
            ZallaviaResources.getInstance().projectResource().connectToProject(user.getServerId(),
                    new ConnectProjectDto(mCoBrandInfoDto.code, mCoBrandInfoDto.code),
                    CountryPropertiesHelper.getUserCountry(this))
                    .executeAsyncWithFallback(ConnectProjectUserResponseHandler.class, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored except on the failed-load screen, so the intro cannot be skipped by
        // pressing back. The terms close button ends the flow through its own listener.
        if(isTryAgainButtonShown){
            super.onBackPressed();
        }
    }

    /**
     * Runs when the user sends the activity to the background, such as with Home. Once the terms
     * are accepted, neither the invite decline nor the reset happens.
     */
    @Override
    protected void onUserLeaveHint() {
        Mlog.d(TAG, "onUserLeaveHint");
        // decline the provider invite when leaving before the tac was accepted
        if (ProviderDoctorInviteManager.isProviderCodeExist(this)) {
            if (!mIsTacAccepted) {
                ProviderDoctorInviteManager.sendResponseInviteRequest(this, false);
            }
        }

        // only if user has tac and has not accepted them, reset the co-branding info
        if (hasTac() && !mIsTacAccepted) {
            ProjectCoBrandingManager.getInstance().resetInfo(this);
        }

        super.onUserLeaveHint();
    }

    /**
     * Does nothing when there are no terms or they were already accepted. Otherwise it clears the
     * stored co-branding info first, then posts a decline of type TAC for the project code, with
     * the reply going to ProjectDeclineResponseHandler.
     */
    private void doDecline() {
        if (hasTac() && !mIsTacAccepted) {
            // only if user has tac and if has not accepted them, do decline.
            ProjectCoBrandingManager.getInstance().resetInfo(this);

            User user = ((MyApplication) getApplication()).getDefaultUser();
            ZallaviaResources.getInstance().projectResource().declineProject(user.getServerId(),
                    new ProjectDeclineDto(mCoBrandInfoDto.code, ProjectDeclineType.TAC))
                    .executeAsyncWithFallback(ProjectDeclineResponseHandler.class, this);
        }
    }

    /**
     * Marks the add-med screen as reached from co-branding, clears the activities above it if it
     * is already in the task, and finishes this activity so back does not return to the intro.
     */
    private void startAddMedActivity() {
        Intent addMedIntent = new Intent(getApplicationContext(), AddFirstMedActivity.class);
        addMedIntent.putExtra("isCoBranding", true);
        addMedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(addMedIntent);
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long);
        finish();

    }



    /**
     * NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, dropping this intro
     * and everything under it. The group and the snack bar flag are forwarded only when a group
     * came in with the launch intent.
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if((mScheduleGroup != null) && (mShowMainActivitiesSnakBar != null)){
            mainIntent.putExtra("RESULT_SHOW_SNACK_BAR", mShowMainActivitiesSnakBar);
            mainIntent.putExtra("EXTRA_GROUP", mScheduleGroup);
        }
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long);
        finish();
    }

    /**
     * Replaces the loading indicator with the retry button and enables back, so the user can still
     * leave after a failed fetch.
     */
    private void showTryAgainButton() {
        mSpinnerPb.setVisibility(View.GONE);
        mLoadingText.setVisibility(View.GONE);
        mTryAgainButton.setVisibility(View.VISIBLE);
        isTryAgainButtonShown = true;
    }

    /**
     * Reverse of showTryAgainButton; back is ignored again while the retry runs.
     */
    private void hideTryAgainButton() {
        mSpinnerPb.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.VISIBLE);
        mTryAgainButton.setVisibility(View.GONE);
        isTryAgainButtonShown = false;
    }

    @Override
    public void onResourcesReady() {
        // show the tac first when required, or again after the activity was re-created while the tac was shown
        if((hasTac() && isTacFirst() && !mIsConfigurationChanged) || (mIsConfigurationChanged && mIsTacShown)){
            Glide.with(this).load(mCoBrandInfoDto.termsAndConditions.logoUrl).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Mlog.e(TAG, "failed to load co-branding logo");
                    showTermsAndConditions(true);
                    // Returning false lets Glide carry on with its default handling of the target
                    // after the listener runs.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    showTermsAndConditions(true);
                    return false;
                }
            }).into(mTacLogoImv);
        }else {
            if(hasTac() && mCoBrandInfoDto != null && mCoBrandInfoDto.termsAndConditions != null){
                Glide.with(this).load(mCoBrandInfoDto.termsAndConditions.logoUrl).into(mTacLogoImv);
            }
            showCards(true);
        }
    }

    @Override
    public void onCloseCobranding() {
        sendEvent("Partner Onboarding Welcome Screens Tapped", "1", "close", mCoBrandInfoDto.code);
        showCosentyxConfirmationDialog();
    }

    @Override
    public void onPageSelected(int position) {
        sendOnBoardingShownEvent(position);
        mCurrentPosition = position;
        boolean isEndPosition = position == mNumOfPages - 1;

        // isTacFirst is reached only after hasTac() is true, because of short-circuit evaluation.
        if ((!hasTac() && isEndPosition) || (hasTac() && isTacFirst() && isEndPosition)) { //done without template || done with template first
            mNextBtn.setText(mButtonDoneText);
        } else { //next with template last || next without template || next with template first before the end
            mNextBtn.setText(mButtonNextText);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Converts the zero-based page to a one-based screen number (position 0 is reported as "1")
     * and sends the event only the first time that number is seen.
     */
    private void sendOnBoardingShownEvent(int position) {
        int screenNumber = position + 1;
        if (!mShownScreenSet.contains(screenNumber)) {
            mShownScreenSet.add(screenNumber);
            sendEvent("Partner Onboarding Welcome Screens Shown", String.valueOf(screenNumber), "shown", mCoBrandInfoDto.code);
        }
    }

    /**
     * Uses the same one-based numbering as the shown event, with innerTab sent as the action.
     */
    private void sendOnBoardingTappedEvent(int position, String innerTab) {
        sendEvent("Partner Onboarding Welcome Screens Tapped", String.valueOf(position + 1), innerTab, mCoBrandInfoDto.code);
    }

    /**
     * Every call site passes the project code as partnerName; innerTab becomes the "action"
     * parameter.
     */
    private void sendEvent(String name, String screenNumber, String innerTab, String partnerName) {
        new LocalyticsWrapper.Builder(name)
                .addParam("screen number", screenNumber)
                .addParam("partnerName", partnerName)
                .addParam("action", innerTab).send();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(STATE_CO_BRANDING_INFO, mCoBrandInfoDto);
        outState.putSerializable(STATE_IS_TAC_SHOWN, mIsTacShown);
        outState.putSerializable(STATE_IS_TAC_ACCEPTED, mIsTacAccepted);
        outState.putSerializable(STATE_CODE, mProjectCode);
        outState.putSerializable(STATE_SCREEN_SHOWN, mShownScreenSet);
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onInfoFetched(IntroInfoFetchedEvent event) {
        Mlog.d(TAG, "onInfoFetched");
        mCoBrandInfoDto = event.mInfo;
        // no intro cards, so complete the flow
        if (mCoBrandInfoDto != null && mCoBrandInfoDto.cards == null) {
            completeCoBrandingFlow(true);
        }else {
            saveCoBrandInfoIfNoTac();
            setTac();
            setCoBrandingColors();
            setPager(mCoBrandInfoDto);
        }
    }

    /**
     * When the project has terms, storing waits until onTacAccept. Without terms, roomSettings is
     * cleared on this same in-memory object before it is saved, so the field is gone for the rest
     * of the flow too.
     */
    private void saveCoBrandInfoIfNoTac() {
        if(!hasTac()){ // there is no tac, don't save the room settings and save the pages
                mCoBrandInfoDto.roomSettings = null;
                ProjectCoBrandingManager.getInstance().saveInfo(this,mCoBrandInfoDto);
        }
    }

    /**
     * Does nothing without terms. The WITHOUT_TERMS template renders the HTML text into the
     * no-terms layout and swaps mTacTitleTxv and mTacTextTxv to that layout's views. Any other
     * template loads the HTML into the WebView. The title is set after the branch, so it lands in
     * whichever title view is current.
     */
    private void setTac() {
        boolean hasTac = hasTac();
        Mlog.d(TAG, "setTac = " + hasTac);
        if (!hasTac) {
            return;
        }

        mTerms = mCoBrandInfoDto.termsAndConditions.template.name();
        if(ProjectTermsTemplate.WITHOUT_TERMS == mCoBrandInfoDto.termsAndConditions.template){
            findViewById(R.id.co_branding_intro_template_with_terms).setVisibility(View.GONE);
            findViewById(R.id.co_branding_intro_template_no_terms).setVisibility(View.VISIBLE);
            mTacTitleTxv = (TextView)findViewById(R.id.template_no_terms_title);
            mTacTextTxv = (TextView)findViewById(R.id.template_no_terms_text);

            // An empty title hides only the no-terms title view; the shared setText call below
            // still runs on it.
            if(TextUtils.isEmpty(mCoBrandInfoDto.termsAndConditions.title)){
                mTacTitleTxv.setVisibility(View.GONE);
            }
            // LinkMovementMethod makes the links inside the rendered HTML clickable.
            mTacTextTxv.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned result;
            // The flags overload of Html.fromHtml exists only from API 24, so older devices use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(mCoBrandInfoDto.termsAndConditions.text, Html.FROM_HTML_MODE_COMPACT);
            } else {
                result = Html.fromHtml(mCoBrandInfoDto.termsAndConditions.text);
            }
            mTacTextTxv.setText(result);

        }else{ // WEBPAGE
            // The MIME type carries the charset so non-ASCII terms text decodes as UTF-8.
            mTacWebView.loadData(mCoBrandInfoDto.termsAndConditions.text, "text/html; charset=utf-8", "utf-8");
        }
        mTacTitleTxv.setText(mCoBrandInfoDto.termsAndConditions.title);
        if(!TextUtils.isEmpty(mCoBrandInfoDto.termsAndConditions.buttonAcceptText)) {
            mTacAcceptBtn.setText(mCoBrandInfoDto.termsAndConditions.buttonAcceptText);
        }else{
            mTacAcceptBtn.setText(R.string.button_accept);
        }
        if(!TextUtils.isEmpty(mCoBrandInfoDto.termsAndConditions.buttonDeclineText)) {
            mTacDeclineBtn.setText(mCoBrandInfoDto.termsAndConditions.buttonDeclineText);
        }else{
            mTacDeclineBtn.setText(R.string.button_decline);
        }

        // The close button appears only when the terms ask for it, and it ends the flow as
        // unsuccessful.
        if(mCoBrandInfoDto.termsAndConditions.showCloseButton){
            View closeBtn = findViewById(R.id.terms_and_conditions_cancel_btn);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   completeCoBrandingFlow(false);
                }
            });
        }
    }

    /**
     * isFirst true fades the cards in from the loading screen; false fades them in from the terms,
     * over 500 ms. Clearing mIsTacShown makes a re-created activity open on the cards.
     */
    private void showCards(boolean isFirst) {
        mIsTacShown = false;
        AnimationHelper.getSwitchViewFadeOutAndInAnim(isFirst ? mLoadingContainer : mTacContainer, mPagerContainer, 500).start();
    }

    /**
     * Mirror of showCards: isFirst true fades from the loading screen, false from the cards.
     */
    private void showTermsAndConditions(boolean isFirst) {
        mIsTacShown = true;
        AnimationHelper.getSwitchViewFadeOutAndInAnim(isFirst ? mLoadingContainer : mPagerContainer, mTacContainer, 500).start();
    }

    /**
     * Saves the info and sets mIsTacAccepted before any navigation, so
     * connectUserToProjectIfNeeded no longer skips the connect and later leave hints do not reset
     * the info. Terms that came first lead on to the cards; terms that came last end the flow.
     */
    private void onTacAccept() {
        ProjectCoBrandingManager.getInstance().saveCoBrandingInfo(this, mCoBrandInfoDto);
        mIsTacAccepted = true;
        //send accept event
        EventsHelper.sendPartnerEvent("Partner Onboarding", "accept", mProjectCode, mTerms);
        if (isTacFirst()) {
            showCards(false);
        } else {
            completeCoBrandingFlow(true);
        }
    }

    /**
     * Only logs and asks for confirmation; the actual decline is sent only if the user picks
     * Leave.
     */
    private void onTacDecline() {
        EventsHelper.sendPartnerEvent("Partner Onboarding", "decline", mProjectCode, mTerms);
        showDeclineConfirmationDialog();
    }

    /**
     * Leave and Stay texts come from the terms when set, with string resources as the fallback.
     * Leave is the positive button and Stay the negative one, and the results come back by
     * FRAGMENT_DECLINE_CONFIRMATION.
     */
    private void showDeclineConfirmationDialog() {
        String leave = !TextUtils.isEmpty(mCoBrandInfoDto.termsAndConditions.buttonLeaveText) ? mCoBrandInfoDto.termsAndConditions.buttonLeaveText : getString(R.string.close_dialog_leave);
        String stay = !TextUtils.isEmpty(mCoBrandInfoDto.termsAndConditions.buttonStayText) ? mCoBrandInfoDto.termsAndConditions.buttonStayText : getString(R.string.close_dialog_stay);
        UserActionDialogBuilder builder = new UserActionDialogBuilder()
                .setTag(FRAGMENT_DECLINE_CONFIRMATION)
                .setTitle(mCoBrandInfoDto.termsAndConditions.declineTitle)
                .setMessage(mCoBrandInfoDto.termsAndConditions.declineText)
                .setPositiveButtonText(leave).setNegativeButtonText(stay);
        UserActionDialogFragment df = builder.build();
        df.show(getFragmentManager(), UserActionDialogFragment.class.getSimpleName());
    }

    /**
     * Uses only fixed strings and a forced light theme; its Leave resets the stored info and opens
     * main without sending a decline.
     */
    private void showCosentyxConfirmationDialog() {
        // close confirmation dialog specific to the cosentyx project
        String leave = getString(R.string.close_dialog_leave);
        String stay = getString(R.string.close_dialog_stay);
        UserActionDialogBuilder builder = new UserActionDialogBuilder()
                .setTag(FRAGMENT_DECLINE_CONFIRMATION_COSENTYX)
                .setThemeId(R.style.ForceLightTheme)
                .setTitle(getString(R.string.cobranding_cancel_cosentyx_title))
                .setMessage(getString(R.string.cobranding_cancel_cosentyx_msg))
                .setPositiveButtonText(leave).setNegativeButtonText(stay);
        UserActionDialogFragment df = builder.build();
        df.show(getFragmentManager(), UserActionDialogFragment.class.getSimpleName());
    }

    private boolean hasTac() {
        return mCoBrandInfoDto != null && mCoBrandInfoDto.termsAndConditions != null;
    }

    /**
     * Dereferences termsAndConditions, so it needs hasTac() to be true. Any order other than FIRST
     * is treated as terms last.
     */
    private boolean isTacFirst() {
        return TermsAndConditionsOrder.FIRST == mCoBrandInfoDto.termsAndConditions.order;
    }

    @Override
    public void onUserActionPositiveClicked(String tag, boolean isChecked) {
        switch (tag) {
            case FRAGMENT_NO_NETWORK_TAG:
                finish();
                break;

            case FRAGMENT_DECLINE_CONFIRMATION:
                EventsHelper.sendPartnerEvent("Partner Onboarding", "opt out", mProjectCode, mTerms);
                sendEvent("Partner Onboarding Welcome Screens Tapped", "1", "leave", mCoBrandInfoDto.code);
                if (ProviderDoctorInviteManager.isProviderCodeExist(this)) {
                    ProviderDoctorInviteManager.sendResponseInviteRequest(this, false);
                }
                // doDecline checks the terms state itself, so it sends nothing when the terms were
                // already accepted.
                doDecline();
                if(getIntent().hasExtra(EXTRA_OPEN_ADD_MED)){
                     startAddMedActivity();
                }else{
                    startMainActivity();
                }
                break;

            case FRAGMENT_DECLINE_CONFIRMATION_COSENTYX:
                sendEvent("Partner Onboarding Welcome Screens Tapped", "1", "leave", mCoBrandInfoDto.code);
                ProjectCoBrandingManager.getInstance().resetInfo(this);
                startMainActivity();
                break;
        }
    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean isChecked) {
        switch (tag) {
            case FRAGMENT_DECLINE_CONFIRMATION:
                sendEvent("Partner Onboarding Welcome Screens Tapped", "1", "stay", mCoBrandInfoDto.code);
                break;
            case FRAGMENT_DECLINE_CONFIRMATION_COSENTYX:
                sendEvent("Partner Onboarding Welcome Screens Tapped", "1", "stay", mCoBrandInfoDto.code);
                break;
        }
    }

    @Override
    public void onUserActionCancelDialog(String tag) {
        sendEvent("Partner Onboarding Welcome Screens Tapped", "1", "stay", mCoBrandInfoDto.code);
    }

    @Override
    protected void showNetworkErrorMsg() {
        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        builder.setTag(FRAGMENT_NO_NETWORK_TAG).
                setPositiveButtonText(getString(R.string.button_ok)).
                setTitle(getString(R.string.title_network_error)).
                setMessage(getString(R.string.msg_network_error_no_connection)).setCancelable(false);

        UserActionDialogFragment df = builder.build();
        df.show(getFragmentManager(), UserActionDialogFragment.class.getSimpleName());
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * Opens the tapped link in WebViewActivity with an empty toolbar title and logs the tap with
     * the project code.
     */
    private void loadTermsAndConditionsLinks(String link) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_TOOL_BAR_TITLE", "");
        intent.putExtra("url", link);
        startActivity(intent);
        new LocalyticsWrapper.Builder("Join Project Screen Link Tapped").addParam("partnerName", mCoBrandInfoDto.code).send();
    }

    /**
     * Client for devices below API 24, where only the String-URL callback is available.
     */
    private class WebViewClientListener extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link in the terms opens in WebViewActivity. Returning true keeps this
            // WebView on the terms.
            loadTermsAndConditionsLinks(url);
            // Returning true stops this WebView from navigating, so the terms stay loaded.
            return true;
        }
    }

    // because shouldOverrideUrlLoading was deprecated from api 24
    @TargetApi(Build.VERSION_CODES.N)
    private class WebViewClientListenerApi24 extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Turns the request into its URL string so both clients share
            // loadTermsAndConditionsLinks.
            String url = request.getUrl().toString();
            loadTermsAndConditionsLinks(url);
            return true;
        }
    }
    /**
     * Fetches the project info for one code off the main thread and hands the response to
     * StaticGetCoBrandingProjectInfoHandler. A failure shows the retry button; a success logs the
     * shown event.
     */
    private class DownloadProjectInfoAsyncTask extends AsyncTask<String, Void, Response> {


            @Override
            protected Response doInBackground(String... params) {
                // The single parameter is the code that executeTask put in mProjectCode.
                String projectCode = params[0];
                Response response = null;
                try {
                    // The blocking execute() is allowed here because doInBackground runs on a
                    // worker thread. The request sends the platform, the lowercased device
                    // language, the stored trigger id and the user's country.
                    response = ZallaviaResources.getInstance().projectInfoResource()
                        .getProjectInfo(projectCode,
                              "android",
                              Locale.getDefault().getLanguage().toLowerCase(),
                              Config.loadIntPref("PREF_KEY_TRIGGER_ID", getBaseContext()),
                              CountryPropertiesHelper.getUserCountry(getBaseContext())).execute();
                    StaticGetCoBrandingProjectInfoHandler.onResponse(response,getBaseContext());
                } catch (Exception e) {
                    // Any exception, including a network failure, is only logged, and the response
                    // stays null.
                    Mlog.e(TAG, "unable to get project info", e);
                }
                // Placed after the try/catch, so the stored trigger id is deleted whether or not
                // the request worked and is sent with one fetch only.
                Config.deletePref("PREF_KEY_TRIGGER_ID",getBaseContext());
                return response;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Response response) {
                Mlog.d(TAG, "DownloadProjectInfoAsyncTask finished");
                // Runs on the main thread, so it can change the views directly; a response that
                // NetworkUtils.isOk rejects switches to the retry button.
                if(!NetworkUtils.isOk(response)){
                    showTryAgainButton();
                }else {
                    EventsHelper.sendPartnerEvent("Partner Onboarding", "shown", mProjectCode, mTerms);
                }

            }
        }
}
