package com.zallavia.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * This is a singleton holding all the Android components for the Common
 * library.
 *
 */
public class Common {

    /**
     * The class that carries all the information.
     *
     */
    private class ConcreteCommon {
        private Context mContext;
        private Executor mParallelExecutor;
        private Handler mHandler;
        private boolean mIsProduction;

        protected ConcreteCommon(Context context, boolean productionServer) {
            // The application context is kept so the singleton does not hold an activity.
            mContext = context.getApplicationContext();
            mParallelExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
            // Bound to the main looper, so posted work always runs on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
            mIsProduction = productionServer;
        }

        Context getContext() {
            return mContext;
        }

        Executor getParallelExecutor() {
            return mParallelExecutor;
        }

        Handler getHandler() {
            return mHandler;
        }

        boolean isProduction() { return mIsProduction; }
    }

    // The singleton instance.
    private static Common mInstance;

    private ConcreteCommon mConcreteCommon;

    protected Common(Context context, boolean productionServer) {
        mConcreteCommon = new ConcreteCommon(context, productionServer);
    }

    /**
     * Only the first call's arguments count; a later call with a different productionServer value
     * still returns the first instance.
     */
    public static Common newInstance(Context context, boolean productionServer) {

        // Not synchronized; the first created instance is kept afterwards.
        if (mInstance == null)
            mInstance = new Common(context, productionServer);

        return mInstance;
    }

    private ConcreteCommon getConcreteCommon() {
        return mConcreteCommon;
    }

    /**
     * Get the application context
     * @return application context
     */
    public static Context getContext() {
        // Every static getter reads mInstance, so newInstance must run first or this throws a
        // NullPointerException.
        return mInstance.getConcreteCommon().getContext();
    }


    /**
     * Get a background executor that supports parallel execution of several
     * threads at a time
     *
     * @return a background executor that supports parallel execution of several
     * threads at a time
     */
    public static Executor getParallelExecutor() {
        return mInstance.getConcreteCommon().getParallelExecutor();
    }


    public static boolean isProduction() {
        return mInstance.getConcreteCommon().isProduction();
    }

    /**
     * Check if we target the production server
     * @return true if we target the production server, otherwise false
     */
    public static boolean isProductionServer() {
        return isProduction();
    }


    /**
     * Fetch if we are in Debug Mode
     * @return true if we are in debug mode.
     */
    public static boolean isDebug() {
        // Debug is always the inverse of production; there is no separate debug flag.
        return !isProduction();
    }


    /**
     * Retrieve the default handler
     * @return default handler
     */
    public static Handler getHandler() {
        return mInstance.getConcreteCommon().getHandler();
    }

}
