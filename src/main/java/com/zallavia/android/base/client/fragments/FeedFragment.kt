/*
 * Shows the feed controller's cards in a RecyclerView, with swipe-to-refresh, a popup hint for new
 * cards and an empty or loading state. onAttach requires the host to implement
 * OnFragmentInteractionListener. onCreate subscribes to the MainActivity view model, whose
 * typeLiveData later rebinds the adapter or refreshes the hint. onViewCreated builds the list,
 * adapter and layout manager, then sets the initial state and applies any deep-link arguments.
 * Swipe and the menu item both ask the controller to reload, and the results come back through
 * typeLiveData.
 */
package com.zallavia.android.base.client.fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zallavia.android.base.client.adapters.FeedCardsAdapter
import com.zallavia.android.base.client.adapters.decoration.RecyclerViewItemDecoration
import com.zallavia.android.base.client.fragments.emptystate.BaseMainEmptyStateFragment
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.core.Core
import com.zallavia.android.base.feed.cards.BaseFeedCard
import com.zallavia.android.base.feed.cards.RemoteFeedCard
import com.zallavia.android.base.helpers.AnimationHelper
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.main.MainScreenViewModel
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.R
import com.zallavia.common.events.BusProvider
import com.zallavia.common.ui.Screen

class FeedFragment : BaseMainEmptyStateFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Snapshot taken in onViewCreated and used for deep-link lookups; the type-1 update gives the
     * adapter new data but does not reassign this field.
     */
    private var mFeedCards: List<BaseFeedCard>? = null
    private var mAdapter: FeedCardsAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mHintCards: View? = null
    /**
     * Holds the one current hint animation, so the old one can be cancelled before a new popup or
     * popout starts.
     */
    private var mBadgeAnimator: ObjectAnimator? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mFragmentListener: OnFragmentInteractionListener? = null

    /**
     * Set in onCreate from the host activity; the cast throws ClassCastException if the host is
     * not a MainActivity.
     */
    lateinit var mainScreenViewModel: MainScreenViewModel
    private var progressBar: ProgressBar? = null

    override val contentView = R.layout.feed_fragment

    override fun getScreenName() = Screen.FEED

    override fun shouldSendEvent() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the bus subscription lasts as long as
        // the fragment instance.
        BusProvider.getInstance().register(this)

        mainScreenViewModel = (activity as MainActivity).viewModel

        // Value 1 rebinds the adapter to the controller's current cards and stops the swipe
        // spinner, and 2 only re-checks the hint; null and other values are ignored. Both branches
        // rely on views set in onViewCreated.
        mainScreenViewModel.typeLiveData.observe(this
        ) { type: Int? ->
            when (type) {
                1 -> {
                    mAdapter!!.setData(Core.getFeedController().cards)
                    mAdapter!!.notifyDataSetChanged()

                    setEmptyOrLoadingView()
                    mRefreshLayout!!.isRefreshing = false
                }
                2 -> updateHintCards()
            }
        }

        // The consumed flag makes each event wrapper trigger at most one reload, even if LiveData
        // delivers the same wrapper again.
        mainScreenViewModel.refreshVisibleFragmentLiveData.observe(this) { eventUnHandledContent ->
            eventUnHandledContent?.let {
                if (!it.consumed) {
                    mainScreenViewModel.reloadCards()
                    it.consumed = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null saved state means first creation, so the consent dialog is not shown again after
        // recreation such as rotation.
        if (savedInstanceState == null) {
            if (ProjectCoBrandingManager.getInstance().isFeedConsentPopupShown) {
                mFragmentListener!!.showFeedExternalContentDialog()
            }
        }
    }

    /**
     * Linear scan over the snapshot by uniqueId; returns the first match, or -1 if there is none.
     */
    private fun getCardPositionById(id: String): Int {
        for (i in mFeedCards!!.indices) {
            if (id == mFeedCards!![i].uniqueId)
                return i
        }
        return -1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rejects hosts that do not implement the listener; the reference is cleared again in
        // onDetach.
        if (context is OnFragmentInteractionListener) {
            mFragmentListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actionButton?.visibility = View.GONE
        binding.gradientContainer?.visibility = View.GONE

        val layoutParams =
            binding.fragmentContentContainer.layoutParams as ViewGroup.MarginLayoutParams
        // A zero bottom margin lets the list reach the bottom of the container, since the action
        // button is hidden.
        layoutParams.bottomMargin = 0
        binding.fragmentContentContainer.layoutParams = layoutParams

        mRecyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView

        // This progress bar id comes from the onboarding module's resources, not this module's R.
        progressBar = view.findViewById<View>(com.zallavia.onboarding.R.id.progress) as ProgressBar

        mRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout

        mFeedCards = Core.getFeedController().cards
        val application = activity!!.application
        // The arguments!! call requires the fragment to be built through newInstance or
        // startFromDeepLink, which always set ARG_SOURCE.
        mAdapter = FeedCardsAdapter(application, mFeedCards, arguments!!.getString(ARG_SOURCE))

        val smallSpacing: Int = UIHelper.getPxFromDp(context!!, 4)
        val mediumSpacing: Int

        val staggeredLayoutManager: StaggeredGridLayoutManager
        // Landscape uses two columns with 6dp medium spacing, and portrait uses one column with
        // 0dp; the small spacing stays at 4dp either way.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            mediumSpacing = UIHelper.getPxFromDp(context!!, 6)
        } else {
            staggeredLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            mediumSpacing = UIHelper.getPxFromDp(context!!, 0)
        }

        mRecyclerView!!.layoutManager = staggeredLayoutManager
        mRecyclerView!!.addItemDecoration(
            RecyclerViewItemDecoration(
                smallSpacing,
                mediumSpacing
            )
        )

        mRecyclerView!!.adapter = mAdapter

        mHintCards = view.findViewById(R.id.new_cards_hint)
        // Scrolls to the first card that has not been shown yet
        mHintCards!!.setOnClickListener {
            if (mAdapter == null || mRecyclerView == null || mAdapter!!.feedCards == null) {
                return@setOnClickListener
            }

            // Counts the leading run of shown cards; for example, [shown, shown, unshown, shown]
            // gives 2. If every card is shown the count equals the size, and the check below skips
            // the scroll.
            var firstUnshownElementPosition = 0
            for (card in mAdapter!!.feedCards) {
                if (Core.getFeedController().isShown(card)) {
                    firstUnshownElementPosition++
                } else {
                    break
                }
            }

            if (firstUnshownElementPosition < mAdapter!!.feedCards.size && mRecyclerView != null) {
                EventsHelper.sendNewCardsClicked(context)
                mRecyclerView!!.smoothScrollToPosition(firstUnshownElementPosition)
            }
        }

        mRefreshLayout!!.setOnRefreshListener(this)
        // Runs only after the adapter and layout manager exist, because the deep link scrolls the
        // RecyclerView.
        setEmptyOrLoadingView()
        updateHintCards()
        handleFeedDeepLink()
    }

    private fun handleFeedDeepLink() {
        val bundle = arguments!!
        val feedCardId = bundle.getString(ARG_FEED_ID, null)
        if (TextUtils.isEmpty(feedCardId)) {
            return
        }
        // Removing the id makes the deep link act once, so a later view recreation with the same
        // arguments does not scroll or open again.
        bundle.remove(ARG_FEED_ID)

        val pos = getCardPositionById(feedCardId)
        // An id that matches no card is ignored without scrolling.
        if (pos < 0) {
            return
        }

        mRecyclerView!!.scrollToPosition(pos)

        // Set to -1 by startFromDeepLink when the intent lacks a mode, which gives a scroll only.
        val mode = arguments!!.getInt(ARG_FEED_MODE)

        val card = mFeedCards!![pos]
        // Only a RemoteFeedCard in OPEN_CARD_MODE is opened; every other case just scrolls.
        if (mode == OPEN_CARD_MODE && card is RemoteFeedCard) {
            card.remoteAction(context)
        }
    }

    override fun onDetach() {
        mFragmentListener = null
        super.onDetach()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_feed_fragment, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.refresh) {
            // Same reload as swipe refresh; returning true marks every menu item as handled, not
            // just refresh.
            Core.getFeedController().reloadCards(2, 3)
        }
        return true
    }

    private fun updateHintCards() {
        val newCards = Core.getFeedController().badgeCount
        // Animates only on a change of state: popup (500ms, 1s delay) when there are new cards and
        // the hint is GONE, popout (500ms, 200ms delay) when the count is 0 and it is VISIBLE.
        // Otherwise the hint is left as it is.
        if (newCards > 0 && mHintCards!!.visibility == View.GONE) {
            if (mBadgeAnimator != null) {
                mBadgeAnimator?.cancel()
            }
            mBadgeAnimator = AnimationHelper.popup(mHintCards!!, 500)
            mBadgeAnimator!!.startDelay = 1000
            mBadgeAnimator!!.start()
        } else if (newCards == 0 && mHintCards!!.visibility == View.VISIBLE) {
            if (mBadgeAnimator != null) {
                mBadgeAnimator?.cancel()
            }
            mBadgeAnimator = AnimationHelper.popout(mHintCards, 500)
            mBadgeAnimator!!.startDelay = 200
            mBadgeAnimator!!.start()
        }
    }

    private fun setEmptyOrLoadingView() {
        // Loading keeps the content visible with the progress bar on top; otherwise the state
        // depends on whether the adapter's list is empty.
        if (Core.getFeedController().isLoading) {
            showLoadingView()
        } else {
            if (mAdapter!!.feedCards.isEmpty()) {
                showEmptyView()
            } else {
                showContent()
                progressBar!!.visibility = View.GONE
            }
        }
    }

    private fun showEmptyView() {
        setEmptyState(EmptyStateConfig.Feed)
        progressBar!!.visibility = View.GONE
    }

    private fun showLoadingView() {
        showContent()
        progressBar!!.visibility = View.VISIBLE
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    override fun onRefresh() {
        // The spinner started by this gesture is stopped by the type-1 branch in onCreate's
        // observer.
        Core.getFeedController().reloadCards(2, 3)
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun showFeedExternalContentDialog()
    }

    companion object {
        private val TAG: String = FeedFragment::class.java.simpleName
        private const val ARG_FEED_ID = "ARG_FEED_ID"
        private const val ARG_FEED_MODE = "ARG_FEED_MODE"
        private const val ARG_SOURCE = "ARG_SOURCE"

        /**
         * handleFeedDeepLink compares the mode only with OPEN_CARD_MODE, so this value and any
         * other one lead to a scroll only.
         */
        val SCROLL_MODE = 1
        val OPEN_CARD_MODE = 2

        @JvmStatic
        fun newInstance(source: String): FeedFragment {
            val args = Bundle()
            args.putString(ARG_SOURCE, source)
            val fragment = FeedFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun startFromDeepLink(activity: MainActivity): FeedFragment {
            // The card id is copied only when present, but the mode is always stored, with -1 when
            // the extra is absent.
            val id = activity.intent.getStringExtra("EXTRA_FEED_CARD_ID")
            val mode = activity.intent.getIntExtra("EXTRA_FEED_MODE", -1)

            val bundle = Bundle()
            bundle.putString(ARG_SOURCE, "deepLink")

            if (id != null) {
                bundle.putString(ARG_FEED_ID, id)
            }
            bundle.putInt(ARG_FEED_MODE, mode)

            val f = FeedFragment()
            f.arguments = bundle
            return f
        }
    }
}
