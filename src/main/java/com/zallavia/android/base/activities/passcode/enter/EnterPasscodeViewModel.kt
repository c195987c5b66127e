/*
 * Collects passcode digits and compares them with an expected passcode once four have been typed.
 * The activity adds and removes digits. On the fourth digit a check is scheduled 200 ms later on a
 * single background thread, and its result is posted to validationEvent for the activity.
 * passcodeToValidate must be set before the fourth digit arrives. onCleared stops the scheduler,
 * which drops any check still waiting.
 */
package com.zallavia.android.base.activities.passcode.enter

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.activities.passcode.common.Failure
import com.zallavia.android.base.activities.passcode.common.Success
import com.zallavia.android.base.activities.passcode.common.ValidationEvent
import java.util.Arrays
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class EnterPasscodeViewModel() : ViewModel() {

    lateinit var passcodeToValidate: CharArray
    var successfulCheckTime: Long? = null

    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    private val passcodeLength = 4

    /**
     * Counts mismatches for the lifetime of this view model and is never reset, so the third wrong
     * entry posts Failure(3).
     */
    private var failedAttemptsCount = 0

    var passcode: LinkedList<Char> = LinkedList()
    val validationEvent = MutableLiveData<ValidationEvent>()

    var reset: ObservableBoolean = ObservableBoolean()

    fun onUserTyped(c: Char) {
        // With four digits present, more presses are ignored until a delete or a mismatch shortens
        // the list.
        if (passcode.size == passcodeLength) {
            return
        }

        passcode.add(c)

        if (passcode.size == passcodeLength) {
            reset.set(false)
            // The 200 ms delay lets the fourth digit show before the result; postValue is used
            // because this block runs off the main thread.
            scheduler.schedule({
                if (Arrays.equals(
                        passcodeToValidate,
                        passcode.toCharArray()
                    )
                ) {
                    successfulCheckTime = System.currentTimeMillis()
                    // After a match the digits are not cleared, so the list stays full and further
                    // typing is ignored.
                    validationEvent.postValue(
                        passcode.toCharArray().concatToString().let(::Success).let(::ValidationEvent)
                    )
                } else {
                    reset.set(true)
                    passcode.clear()
                    // Increments the counter first and then wraps the new total, so the first
                    // mismatch reports 1.
                    validationEvent.postValue(failedAttemptsCount.inc()
                        .also { failedAttemptsCount = it }
                        .let(::Failure)
                        .let(::ValidationEvent))
                }
            }, 200, TimeUnit.MILLISECONDS)
        }
    }


    fun onUserPressedDel() {
        passcode.pollLast()
    }

    override fun onCleared() {
        scheduler.shutdownNow()
    }
}
