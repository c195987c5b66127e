/*
 * Exposes the application's defaultUser through an interface. Impl reads it fresh on each call,
 * and the result may be null.
 */
package com.zallavia.android.maestrolink.di.implementaions

import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.model.dataobject.User

interface UserProvider {

    fun getDefaultUser(): User?

    class Impl(private val application: MyApplication) : UserProvider {
        override fun getDefaultUser(): User? {
            return application.defaultUser
        }
    }
}
