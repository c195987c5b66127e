package com.zallavia.common.utils.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zallavia.common.utils.precondictions.Preconditions;

/**
 * Keeps one view per position in a SparseArray, guarded by mLock, and creates views on demand.
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    private SparseArray<T> mViews;
    private final Object mLock = new Object();

    public ViewPagerAdapter() {
        mViews = new SparseArray<>();
    }

    final public T forceViewCreation(int position) {
        return instantiateView(position);
    }

    /**
     * Builds a fresh view for every cached position and overwrites the old cache entry.
     */
    final public void reInstantiateCachedViews() {
        synchronized (mLock) {
            final int size = mViews.size();
            for (int i = 0; i < size; i++) {
                instantiateView(mViews.keyAt(i));
            }
        }
    }

    /**
     * Clears the cached views
     */
    final public void clearCache() {
        synchronized (mLock) {
            mViews.clear();
        }
    }

    /**
     * Does the instantiation of view
     */
    private T instantiateView(int position) {
        isValidPosition(position);
        synchronized (mLock) {
            // createView must not return null; otherwise checkNotNull fails before anything is
            // cached.
            T view = Preconditions.checkNotNull(createView(position));
            mViews.put(position, view);
            onViewCreated(view,position);
            return view;
        }
    }

    protected final void isValidPosition(int position) {
        // Valid positions are 0 to getCount() - 1; with getCount() == 0 every position throws.
        if (position < 0 || position > getCount() - 1) {
            throw new RuntimeException("position " + position + " is not valid, getCount() == " + getCount());
        }
    }

    @SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
    final public T getViewAtPosition(int position) {
        isValidPosition(position);

        synchronized (mLock) {
            T view = mViews.get(position);
            if (view == null) { // If the view is not available load it
                view = instantiateView(position);
            }
            return view;
        }
    }

    @SuppressWarnings("WeakerAccess")
    final public T getCachedViewAtPosition(int position) {
        isValidPosition(position);

        synchronized (mLock) {
            return mViews.get(position);
        }
    }

    /**
     * Is cached view for item
     *
     * @param position position of view
     * @return true if contains cached view in @position false otherwise
     */
    @SuppressWarnings("unused")
    final protected boolean isContainView(int position) {
        isValidPosition(position);

        synchronized (mLock) {
            return mViews.get(position) != null;
        }
    }

    @Override
    final public Object instantiateItem(ViewGroup container, int position) {
        // T must be a View here, or the cast fails at runtime.
        View view = (View) getViewAtPosition(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The cache entry is dropped as well, so the next instantiateItem at this position creates
        // a new view.
        removeView(position);
    }

    protected void removeView(int position) {
        isValidPosition(position);

        synchronized (mLock) {
            mViews.remove(position);
        }
    }

    /**
     * Method responsible for view creation
     *
     * @param position view position in UI element ie. position in viewpager
     * @return View to be attached at @position
     */
    @SuppressWarnings("WeakerAccess")
    public abstract T createView(int position);

    @Override
    final public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key object.
        return view == object;
    }

    /**
     * Inheriting classes can implement to be notified when view is created
     */
    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    public void onViewCreated(T view,int position) {
    }
}
