/*
 * Runs the two-step entry for a new passcode. In Set mode the first four digits become the
 * expected value, and in Verify mode a second group of four is compared with it. Each step waits
 * 200 ms on a single background thread before it changes mode or posts a ValidationEvent. The
 * typing, delete and back-press methods and the Verify check all lock this view model, because the
 * UI thread and the scheduled check both change the digit list. mode must be set before the fourth
 * digit, because a null mode leaves the full list untouched.
 */
package com.zallavia.android.base.activities.passcode.set

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.activities.passcode.common.Failure
import com.zallavia.android.base.activities.passcode.common.Success
import com.zallavia.android.base.activities.passcode.common.ValidationEvent
import com.zallavia.android.base.helpers.EventsHelper
import java.util.Arrays
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class SetPasscodeViewModel() : ViewModel() {
    enum class Mode {
        Set,
        Verify
    }

    lateinit var passcodeToValidate: CharArray
    var successfulCheckTime: Long? = null

    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    private val passcodeLength = 4

    var passcode: LinkedList<Char> = LinkedList()
    var mode: ObservableField<Mode> = ObservableField()
    val validationEvent = MutableLiveData<ValidationEvent>()

    var reset: ObservableBoolean = ObservableBoolean()

    @Synchronized
    fun onUserTyped(c: Char) {
        if (passcode.size == passcodeLength) {
            return
        }

        passcode.add(c)

        // Any key press lowers the reset flag that a mismatch, a mode switch or a back press
        // raised.
        reset.set(false)
        if (passcode.size == passcodeLength) {
            when (mode.get()) {
                Mode.Set -> {
                    // The first entry is copied and the list cleared at once, so digits typed
                    // during the 200 ms delay already count toward the second entry.
                    passcodeToValidate = passcode.toCharArray()
                    passcode.clear()
                    scheduler.schedule({
                        EventsHelper.sendPasscodeFlowEvent("Navigation: Re-enter Passcode")
                        mode.set(Mode.Verify)
                        reset.set(true)
                    }, 200, TimeUnit.MILLISECONDS)
                }

                Mode.Verify -> {
                    // Copied before scheduling, so the check uses the four digits just typed even
                    // if a delete changes the list during the delay.
                    val entered = passcode.toCharArray()
                    scheduler.schedule({ synchronized(this) {
                        if (Arrays.equals(
                                passcodeToValidate,
                                entered
                            )
                        ) {
                            successfulCheckTime = System.currentTimeMillis()
                            validationEvent.postValue(
                                entered.concatToString().let(::Success)
                                    .let(::ValidationEvent)
                            )
                        } else {
                            reset.set(true)
                            passcode.clear()
                            // A mismatch clears only the second entry and stays in Verify, so the
                            // next attempt is compared with the same first passcode; no attempt
                            // count is posted.
                            validationEvent.postValue(
                                Failure().let(::ValidationEvent)
                            )
                        }
                    } }, 200, TimeUnit.MILLISECONDS)
                }
                else -> {}
            }
        }
    }


    @Synchronized
    fun onUserPressedDel() {
        passcode.pollLast()
    }

    override fun onCleared() {
        scheduler.shutdownNow()
    }

    @Synchronized
    fun handleBackpress(): Boolean {
        // Only Verify is undone. The mode returns to Set and the list is emptied. A null event is
        // posted, which the activity's observer skips and which replaces any earlier Failure.
        // Returning true tells the activity to stay open.
        if (mode.get() == Mode.Verify) {
            mode.set(Mode.Set)
            validationEvent.postValue(null)
            passcode.clear()
            reset.set(true)
            EventsHelper.sendPasscodeFlowEvent("Navigation: Enter passcode");
            return true
        }
        return false
    }
}
