/*
 * Keeps one process-wide Core whose private nested holder creates and keeps a FeedController from
 * the context given at first creation. Callers must call newInstance before the static
 * getFeedController, which reaches the controller through the stored instance.
 */
package com.zallavia.android.base.core;

import android.content.Context;

import com.zallavia.android.base.controller.FeedController;

public class Core
{
    private static Core mInstance;

    private ConcreteCore mConcreteCommon;

    protected Core(Context context)
    {
        mConcreteCommon = new Core.ConcreteCore(context);
    }

    /**
     * Only the first call builds the instance; later calls return it unchanged and ignore their
     * context argument.
     */
    public static Core newInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new Core(context);
        }

        return mInstance;
    }

    public static FeedController getFeedController()
    {
        return mInstance.getConcreteCore().getFeedController();
    }

    /** Private **/
    private Core.ConcreteCore getConcreteCore()
    {
        return mConcreteCommon;
    }

    /**
     * if someone want to extend Core and add new controllers
     * here should be changed
     */
    private class ConcreteCore
    {
        /***************/
        /** Variables **/
        /***************/
        private FeedController mFeedController;

        /*****************/
        /** Constructor **/
        /*****************/
        protected ConcreteCore(Context context)
        {
            mFeedController = new FeedController(context);
        }

        FeedController getFeedController()
        {
            return mFeedController;
        }
    }
}
