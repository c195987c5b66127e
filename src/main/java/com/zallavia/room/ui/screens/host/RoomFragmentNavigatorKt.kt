@file:JvmName("RoomFragmentNavigatorKt")

package com.zallavia.room.ui.screens.host

import androidx.fragment.app.FragmentTransaction

import com.zallavia.common.Mlog

/**
 * Returns the same transaction so it can sit in a builder chain. A null key adds nothing to the
 * back stack and logs nothing.
 */
internal fun FragmentTransaction.addToBackStackIfNeeded(key: String?): FragmentTransaction {
    key?.let {
        Mlog.i("RoomFragmentNavigator", key)
        addToBackStack(key)
    }
    return this
}
