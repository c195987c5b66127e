package com.zallavia.android.base.interfaces;

/**
 * Contract for views that receive their presenter, typed by T.
 */
public interface BaseView<T> {

    /**
     * Inject the presenter
     *
     * @param presenter the presenter instance that will perform actions on the view
     */
    void setPresenter(T presenter);
}
