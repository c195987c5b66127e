/*
 * Records a take action for the stored schedule items at the picked time. The interactor runs on
 * an IO thread, and on success the hook result opens a deep link on the main thread.
 */
package com.zallavia.android.base.dataobjects;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.activity.ComponentActivity;

import com.zallavia.android.base.managerobjects.LocalHookManager;
import com.zallavia.android.base.modules.interactors.ActionItemInteractor;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.MesHookResult;
import com.zallavia.multiplatform.local_hooks.Source;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

@Deprecated
public class TimePickerTakeAction extends TimePickerActionBase {

    private String mSource;

    public TimePickerTakeAction(List<ScheduleItem> itemsList, String source) {
        mList = itemsList;
        mSource = source;
    }

    /**
     * The returned Disposable is not kept, so the lint check for an unused result is silenced
     * here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void start(Calendar actionTime, Context context, String description) {
        // The interactor is always built with Source.DAY_PART, whatever mSource holds; mSource is
        // passed separately to doTakeAction.
        ActionItemInteractor interactor = new ActionItemInteractor(context, Source.DAY_PART);
        // The picked Calendar's epoch milliseconds are the action time.
        interactor.doTakeAction(mList, mSource, actionTime.getTimeInMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mesHookResults -> {
                    // Results other than SUCCESS are ignored.
                    if (mesHookResults.getResult() == MesHookResult.Result.SUCCESS) {
                        // The context is cast to ComponentActivity, so it must be one, or this
                        // throws ClassCastException.
                        LocalHookManager.INSTANCE.openDeepLink(mesHookResults, (ComponentActivity) context);

                    }
                }, throwable -> {
                    // Errors are only logged; String.valueOf turns a null message into "null".
                    Mlog.e("TimePickerTakeAction", String.valueOf(throwable.getMessage()), throwable);
                });
    }
}
