package com.zallavia.android.base.interfaces;

/**
 * Contract for presenters started by their hosting view component.
 */
public interface BasePresenter {

    /**
     * Notify the presenter that the hosting component has started. You can place initialization code here.
     */
    void start();
}
