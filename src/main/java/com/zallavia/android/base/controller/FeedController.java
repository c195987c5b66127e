/*
 * Keeps the in-memory feed: a list of cards merged from several loaders and a map of per-card
 * states (shown, dismissed, liked, shared) keyed by card unique id. reloadCards queues a state
 * loader and card loaders on one serial executor, and the loaders report back through
 * onStatesLoaded and onCardsLoaded, which rebuild the cached list, sort it and notify listeners.
 * The remote callback ignores its list and instead starts a stored reload, which replaces every
 * non-calculated cached card. User actions change the state map at once, send analytics events and
 * queue a database write on the same executor, so writes keep their order. Login and
 * project-connect bus events trigger a full reload.
 */
package com.zallavia.android.base.controller;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zallavia.android.base.client.adapters.FeedCalculatedCardsLoader;
import com.zallavia.android.base.client.adapters.FeedCardStatesLoader;
import com.zallavia.android.base.client.adapters.FeedRemoteCardsLoader;
import com.zallavia.android.base.client.adapters.FeedStoredCardsLoader;
import com.zallavia.android.base.eventbus.ConnectToProjectEvent;
import com.zallavia.android.base.eventbus.LoginEvent;
import com.zallavia.android.base.feed.FeedHelper;
import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.interfaces.CardsLoaderListener;
import com.zallavia.android.base.main.MainScreenViewModel;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.events.BusProvider;
import com.zallavia.db.base.dao.FeedCardStateDao;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.FeedCardState;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class FeedController implements CardsLoaderListener {

    /**
     * Source codes handed to each loader and passed back to onCardsLoaded to pick the merge
     * branch.
     */
    public static final int STORED = 1;
    public static final int CALCULATED = 2;
    public static final int REMOTE = 3;

    public static final int MAX_STATES_HISTORY_DAYS = 90;
    private static final String TAG = "FeedController";

    /**
     * Both DAOs are fetched once, when the class is loaded, so MyApplication.sInstance must
     * already be set by then.
     */
    private static FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
    private static FeedCardStateDao feedCardStateDao = MyApplication.sInstance.getAppComponent().getFeedCardStateDao();
    private final Context mContext;
    private final Executor mSerialExecutor;
    /**
     * A card with no entry here counts as never shown, dismissed, liked or shared in every query
     * below.
     */
    private final Map<String, FeedCardState> mStates;
    /**
     * Cards from every source in one list, re-sorted with FeedTypeIndexDescSorter after each
     * calculated or stored merge; getCards hands out this same list.
     */
    private final List<BaseFeedCard> mCachedCards;
    private final List<FeedListener> mFeedListeners;

    private FeedRemoteCardsLoader mRemoteCardsLoader;
    /**
     * Each loading flag is set when its loader starts and cleared in onCardsLoaded or destroy;
     * isLoading ORs the three card flags but not the state flag.
     */
    private boolean mRemoteLoading;
    private FeedStoredCardsLoader mStoredCardsLoader;
    private boolean mLocalStoredLoading;
    private FeedCalculatedCardsLoader mCalculatedCardsLoader;
    private boolean mLocalCalculatedLoading;
    private FeedCardStatesLoader mCardStatesLoader;
    /**
     * Once onStatesLoaded sets this, loadCardStates starts no further state loader.
     */
    private boolean mStatesLoaded;

    public FeedController(Context context) {
        // The controller registers itself on the event bus and holds its context, so an Activity
        // passed here would be kept alive past its screen.
        if (context instanceof Activity) {
            throw new RuntimeException("Only Context is allowed, otherwise you get a memory leak");
        }
        mContext = context;
        // Loaders and database writes all go to this one serial executor, so their background work
        // runs one task at a time in submission order; a state loader queued first finishes before
        // card loaders queued after it start.
        mSerialExecutor = AsyncTask.SERIAL_EXECUTOR;
        mStates = new HashMap<>();

        mCachedCards = Collections.synchronizedList(new ArrayList<>());
        mFeedListeners = Collections.synchronizedList(new ArrayList<>());

        mStatesLoaded = false;

        // Lets the @Subscribe methods below receive login and project events; destroy unregisters.
        BusProvider.getInstance().register(this);
    }

    public synchronized void addListener(FeedListener feedListener) {
        // Only MainScreenViewModel instances are accepted, anything else throws; adding the same
        // listener twice keeps one entry.
        if (!(feedListener instanceof MainScreenViewModel)) {
            throw new IllegalArgumentException("FeedListener should be replaced with liveData in MainScreenViewModel");
        }
        if (!mFeedListeners.contains(feedListener)) {
            mFeedListeners.add(feedListener);
        }
    }

    public synchronized void removeListener(FeedListener feedListener) {
        mFeedListeners.remove(feedListener);
    }

    /**
     * Returns early for a card already marked shown, so the shown and SEEN events go out once per
     * card while its state is held. For example, a cached card X with no state gets a new state,
     * both events, and the badge count drops by one.
     */
    public void onShown(BaseFeedCard card, String source) {
        FeedCardState state;

        if (mStates.containsKey(card.getUniqueId())) {
            state = mStates.get(card.getUniqueId());
            if (state.isShown()) return;
            state.setUpdatedAt(new Date());
        } else {
            state = new FeedCardState(card.getUniqueId(), card.getType());
        }

        sendFeedShownEvent(card, source);

        if (!state.isShown()) {
            state.setShown(true);
            FeedHelper.sendFeedActionEvent(card, FeedHelper.FeedAction.SEEN);
        }

        mStates.put(card.getUniqueId(), state);
        // Only a badge update is sent, since being shown changes no card in the list.
        notifyAllListenersBadgeChanged();

        FeedCardState finalState = state;
        // The lambda needs an effectively final copy because state is assigned in two branches;
        // the write waits behind any loaders already queued.
        DBUpdaterTask.run(() -> feedCardStateDao.replaceFeedDbItemState(finalState), mSerialExecutor);
    }

    private void sendFeedShownEvent(BaseFeedCard item, String source) {
        EventsHelper.sendFeedCardShownEvent(item.getUniqueId(), source);
    }

    public void onDismissed(BaseFeedCard card) {
        // Calculated cards return before any state, event, cache removal or listener notification.
        if (FeedUtils.isCalculated(card.getType())) {
            // Don't save state for Calculated cards
            return;
        }
        FeedCardState state;

        if (mStates.containsKey(card.getUniqueId())) {
            state = mStates.get(card.getUniqueId());
            if (state.isDismissed()) return;
            state.setUpdatedAt(new Date());
        } else {
            state = new FeedCardState(card.getUniqueId(), card.getType());
        }

        if (!state.isDismissed()) {
            FeedHelper.sendFeedActionEvent(card, FeedHelper.FeedAction.DISMISS);
            state.setDismissed(true);
        }

        mStates.put(card.getUniqueId(), state);
        // Unlike onShown, the card leaves the cached list at once and listeners get a full update.
        clearCachedCard(card.getUniqueId());
        notifyAllListeners();

        FeedCardState finalState = state;
        DBUpdaterTask.run(() -> feedCardStateDao.replaceFeedDbItemState(finalState), mSerialExecutor);
    }

    /**
     * Marks the card liked once, sends LIKE and persists; no listener is notified.
     */
    public void onLiked(BaseFeedCard card) {

        FeedCardState state;

        if (mStates.containsKey(card.getUniqueId())) {
            state = mStates.get(card.getUniqueId());
            if (state.isLiked()) return;
            state.setUpdatedAt(new Date());
        } else {
            state = new FeedCardState(card.getUniqueId(), card.getType());
        }

        if (!state.isLiked()) {
            FeedHelper.sendFeedActionEvent(card, FeedHelper.FeedAction.LIKE);
            state.setLiked(true);
        }

        mStates.put(card.getUniqueId(), state);

        FeedCardState finalState = state;
        DBUpdaterTask.run(() -> feedCardStateDao.replaceFeedDbItemState(finalState), mSerialExecutor);
    }

    /**
     * For a card with no stored state, the new state is not liked, so no UNLIKE event is sent, yet
     * an unliked state is still stored and written.
     */
    public void onUnLiked(BaseFeedCard card) {

        FeedCardState state;

        if (mStates.containsKey(card.getUniqueId())) {
            state = mStates.get(card.getUniqueId());
            if (!state.isLiked()) return;
            state.setUpdatedAt(new Date());
        } else {
            state = new FeedCardState(card.getUniqueId(), card.getType());
        }

        if (state.isLiked()) {
            FeedHelper.sendFeedActionEvent(card, FeedHelper.FeedAction.UNLIKE);
            state.setLiked(false);
        }

        mStates.put(card.getUniqueId(), state);
        FeedCardState finalState = state;

        DBUpdaterTask.run(() -> feedCardStateDao.replaceFeedDbItemState(finalState), mSerialExecutor);
    }

    /**
     * Same pattern as onLiked: SHARED is sent and recorded once, with no listener notified.
     */
    public void onShared(BaseFeedCard card) {

        FeedCardState state;

        if (mStates.containsKey(card.getUniqueId())) {
            state = mStates.get(card.getUniqueId());
            if (state.isShared()) return;
            state.setUpdatedAt(new Date());
        } else {
            state = new FeedCardState(card.getUniqueId(), card.getType());
        }

        if (!state.isShared()) {
            FeedHelper.sendFeedActionEvent(card, FeedHelper.FeedAction.SHARED);
            state.setShared(true);
        }

        mStates.put(card.getUniqueId(), state);
        FeedCardState finalState = state;

        DBUpdaterTask.run(() -> feedCardStateDao.replaceFeedDbItemState(finalState), mSerialExecutor);
    }


    /**
     * Unregisters from the bus, cancels any loaders still referenced and clears the flags they
     * set, then empties states, cards and listeners.
     */
    public void destroy() {
        BusProvider.getInstance().unregister(this);

        if (mCardStatesLoader != null) {
            mCardStatesLoader.cancel(true);
            mStatesLoaded = false;
        }
        if (mStoredCardsLoader != null) {
            mStoredCardsLoader.cancel(true);
            mLocalStoredLoading = false;
        }
        if (mCalculatedCardsLoader != null) {
            mCalculatedCardsLoader.cancel(true);
            mLocalCalculatedLoading = false;
        }
        if (mRemoteCardsLoader != null) {
            mRemoteCardsLoader.cancel(true);
            mRemoteLoading = false;
        }

        mStates.clear();
        mCachedCards.clear();
        mFeedListeners.clear();
    }


    public List<BaseFeedCard> getCards() {
        return mCachedCards;
    }

    /**
     * Counts cached cards not marked shown; with 5 cached cards of which 2 have shown states, the
     * result is 3.
     */
    public int getBadgeCount() {
        int size = mCachedCards.size();
        for (BaseFeedCard card : mCachedCards) {
            FeedCardState state = mStates.get(card.getUniqueId());
            if (state != null && state.isShown())
                size--;
        }
        return size;
    }

    public boolean isLoading() {
        return mRemoteLoading || mLocalStoredLoading || mLocalCalculatedLoading;
    }

    /**
     * CALCULATED removes calculated cards; STORED removes every non-calculated card, remote ones
     * included; any other code removes nothing.
     */
    private void clearCachedCards(int type) {
        Iterator<BaseFeedCard> iterator = mCachedCards.iterator();
        while (iterator.hasNext()) {
            BaseFeedCard card = iterator.next();
            // Don't duplicate Calculated cards
            if (type == CALCULATED && FeedUtils.isCalculated(card.getType())) {
                iterator.remove();
            } else if (type == STORED && !FeedUtils.isCalculated(card.getType())) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes cached cards whose type is not local and whose state is dismissed; cards without a
     * state stay.
     */
    private void clearCachedDismissedRemoteCards() {
        Iterator<BaseFeedCard> iterator = mCachedCards.iterator();
        while (iterator.hasNext()) {
            BaseFeedCard card = iterator.next();
            FeedCardState state = mStates.get(card.getUniqueId());
            if (state != null &&
                    !FeedUtils.getMeta(card.getType()).isLocal &&
                    state.isDismissed()) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes only the first card with this id.
     */
    private synchronized void clearCachedCard(String uniqueId) {
        Iterator<BaseFeedCard> iterator = mCachedCards.iterator();
        while (iterator.hasNext()) {
            BaseFeedCard card = iterator.next();
            if (card.getUniqueId().equals(uniqueId)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * With no codes, loads calculated and remote cards; stored cards follow through the remote
     * callback. A call with no arguments resolves to the no-argument overload below.
     */
    public synchronized void reloadCards(int... navigationType) {
        loadCardStates();

        if (navigationType == null || navigationType.length == 0) {
            reloadCardsByType(CALCULATED);
            reloadCardsByType(REMOTE);
        } else {
            for (int navType : navigationType) {
                reloadCardsByType(navType);
            }
        }
    }

    public synchronized void reloadCards() {
        loadCardStates();
        reloadCardsByType(CALCULATED);
        reloadCardsByType(REMOTE);
    }

    /**
     * Each call cancels the running loader of that type and replaces it, so only the newest
     * loader's reference is held. Unknown codes only trigger loadCardStates.
     */
    private synchronized void reloadCardsByType(int type) {
        loadCardStates();
        if (type == STORED) {
            if (mStoredCardsLoader != null) {
                mStoredCardsLoader.cancel(true);
            }
            mLocalStoredLoading = true;
            mStoredCardsLoader = new FeedStoredCardsLoader(this, STORED);
            mStoredCardsLoader.executeOnExecutor(mSerialExecutor);
        } else if (type == CALCULATED) {
            if (mCalculatedCardsLoader != null) {
                mCalculatedCardsLoader.cancel(true);
            }
            mLocalCalculatedLoading = true;
            mCalculatedCardsLoader = new FeedCalculatedCardsLoader(this, CALCULATED);
            mCalculatedCardsLoader.executeOnExecutor(mSerialExecutor);
        } else if (type == REMOTE) {
            // Deletes the remote rows synchronously on the calling thread before the new remote
            // loader is queued.
            feedDao.deleteAllRemoteFeedCards();
            if (mRemoteCardsLoader != null) {
                mRemoteCardsLoader.cancel(true);
            }
            mRemoteLoading = true;
            mRemoteCardsLoader = new FeedRemoteCardsLoader(this, REMOTE);
            mRemoteCardsLoader.executeOnExecutor(mSerialExecutor);
        }
    }

    /**
     * Queues the state loader on the shared serial executor so that card loaders queued after it
     * run their background work later.
     */
    public void loadCardStates() {
        if (!mStatesLoaded) {
            mCardStatesLoader = new FeedCardStatesLoader(this);
            mCardStatesLoader.executeOnExecutor(mSerialExecutor);
        }
    }

    @Override
    public synchronized void onCardsLoaded(List<BaseFeedCard> cards, int navigationType) {
        switch (navigationType) {
            case CALCULATED:
                mLocalCalculatedLoading = false;
                clearCachedCards(navigationType);
                mCachedCards.addAll(cards);

                // Sorting after every merge keeps the list order independent of which loader
                // finished last.
                Collections.sort(mCachedCards, new FeedHelper.FeedTypeIndexDescSorter());

                notifyAllListeners();
                break;

            case STORED:
                mLocalStoredLoading = false;
                clearCachedCards(navigationType);
                mCachedCards.addAll(cards);
                // Delete dismissed remote cards
                clearCachedDismissedRemoteCards();

                Collections.sort(mCachedCards, new FeedHelper.FeedTypeIndexDescSorter());

                notifyAllListeners();
                break;

            case REMOTE:
                mRemoteLoading = false;
                // The remote card list passed in is not used; listeners are notified when the
                // stored load completes.
                reloadCardsByType(STORED); // Reload STORED cards from Local DB
                break;

        }

    }


    @Override
    public void onStatesLoaded(List<FeedCardState> cardStates) {
        // Replaces the whole map, so in-memory states missing from the list are dropped; a
        // repeated unique id keeps its last entry.
        mStatesLoaded = true;
        mCardStatesLoader = null;
        mStates.clear();
        for (FeedCardState state : cardStates) {
            mStates.put(state.getUniqueId(), state);
        }
    }

    /**
     * Runs a Runnable in doInBackground on the given executor; the one-argument run uses the
     * global serial executor, the same one this controller uses.
     */
    public static class DBUpdaterTask extends AsyncTask<Void, Void, Void> {
        private final Runnable mRunnable;

        DBUpdaterTask(Runnable r) {
            mRunnable = r;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mRunnable.run();
            return null;
        }

        public static void run(Runnable r, Executor executor) {
            new DBUpdaterTask(r).executeOnExecutor(executor);
        }

        public static void run(Runnable r) {
            new DBUpdaterTask(r).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * ALL means the card list changed; BADGE_ONLY means only shown states changed, as sent by
     * onShown.
     */
    public interface FeedListener {
        int ALL = 1;
        int BADGE_ONLY = 2;

        void onFeedUpdated(int updateType);
    }


    /**
     * A new login or project connection refreshes both the card list and the states.
     */
    @Subscribe
    public void onUserLoggedInEvent(LoginEvent event) {
        reloadCards();
    }

    @Subscribe
    public void onConnectToProjectEvent(ConnectToProjectEvent event) {
        reloadCards();
    }

    private synchronized void notifyAllListeners() {
        for (FeedListener listener : mFeedListeners) {
            listener.onFeedUpdated(FeedListener.ALL);
        }
    }

    private synchronized void notifyAllListenersBadgeChanged() {
        for (FeedListener listener : mFeedListeners) {
            listener.onFeedUpdated(FeedListener.BADGE_ONLY);
        }
    }

    /**
     * Lookups treat a missing state as false.
     */
    public boolean isShown(BaseFeedCard baseFeedCard) {
        FeedCardState state = mStates.get(baseFeedCard.getUniqueId());
        return state != null && state.isShown();
    }

    public boolean isLiked(BaseFeedCard baseFeedCard) {
        FeedCardState state = mStates.get(baseFeedCard.getUniqueId());
        return state != null && state.isLiked();
    }

    public boolean isShared(BaseFeedCard baseFeedCard) {
        FeedCardState state = mStates.get(baseFeedCard.getUniqueId());
        return state != null && state.isShared();
    }

    public boolean isDismissed(String uniqueId) {
        FeedCardState state = mStates.get(uniqueId);
        return state != null && state.isDismissed();
    }

    /**
     * Drops the state from memory at once and queues the database delete; no listener is notified.
     */
    public void deleteCardState(final String uniqueId) {
        mStates.remove(uniqueId);
        DBUpdaterTask.run(() -> feedCardStateDao.deleteFeedDbItemStatus(uniqueId), mSerialExecutor);
    }
}
