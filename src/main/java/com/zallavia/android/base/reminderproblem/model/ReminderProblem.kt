/*
 * Describes one reminder problem by type, resource ids, criticality and optional device support,
 * and hands the Activity to its private Action when resolve is called.
 */
package com.zallavia.android.base.reminderproblem.model

import android.app.Activity

class ReminderProblem( val type: ProblemType,
                       val title: Int,
                       val desc: Int,
                       val isCritical: Boolean,
                       val icon: Int,
                       var deviceSupport: DeviceSupport? = null,
                       private val action: Action,
                       var isDone: Boolean = false
) {
    companion object {
        const val NO_LIMIT =  -1
    }

    enum class ProblemType {
        BATTERY_OPTIMIZATION,
        ALLOW_NOTIFICATION,
        ADVANCED_BATTERY,
        INCLUDE_PROTECTED_APP,
        AUTO_START,
        NOTIFICATION_SOUND
    }

    /**
     * Delegates entirely to the Action; isDone is not changed here.
     */
    fun resolve(activity: Activity)  {
        action.doAction(activity)
    }

    interface Action {
        fun doAction(activity: Activity)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null)  {
            return false
        }

        if (other !is ReminderProblem) {
            return false
        }

        // Only type counts, so problems differing in isDone or other fields still compare equal,
        // and hashCode follows the same rule.
        return this.type == other.type

    }

    override fun hashCode(): Int {
        return this.type.hashCode()
    }
}
