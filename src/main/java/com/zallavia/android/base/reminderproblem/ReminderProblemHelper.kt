/*
 * Wraps the no-reminder check in an RxJava Single, so the check runs only when subscribed, and it
 * emits Unit on success or the thrown exception as an error.
 */
package com.zallavia.android.base.reminderproblem

import android.content.Context
import com.zallavia.android.base.reminderproblem.detection.NoReminderCheckingAction
import io.reactivex.Single
import java.util.Date

class ReminderProblemHelper {

    companion object {
        @JvmStatic
        fun detectNoReminderIssue(context: Context, endDate: Date): Single<Unit> {
            return Single.fromCallable {
                NoReminderCheckingAction().detectNoReminderIssue(context, endDate)
            }
        }
    }
}
