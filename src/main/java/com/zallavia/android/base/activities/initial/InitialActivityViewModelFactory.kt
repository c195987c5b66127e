/*
 * Builds InitialViewModel with its whole dependency graph. AppInteractor and UserCreator come from
 * the application context, and BranchResolverImpl holds the weak activity reference. These and
 * StartupApiImpl are passed to StartupFlowManagerImpl, which goes to the view model together with
 * a UserProvider. Whatever class is requested, an InitialViewModel is returned, cast unchecked to
 * T.
 */
package com.zallavia.android.base.activities.initial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.initial.interfaces.AppInteractor
import com.zallavia.android.base.activities.initial.interfaces.BranchResolverImpl
import com.zallavia.android.base.activities.initial.interfaces.StartupApiImpl
import com.zallavia.android.base.activities.initial.interfaces.StartupFlowManagerImpl
import com.zallavia.android.base.activities.initial.interfaces.UserCreatorImpl
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.implementaions.UserProvider
import java.lang.ref.WeakReference

class InitialActivityViewModelFactory(val activity: WeakReference<InitialActivity>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appInteractor = AppInteractor.Impl(MyApplication.sContext)
        val userCreator = UserCreatorImpl(MyApplication.sContext)
        // The resolver receives the same appInteractor instance that is later passed to the flow
        // manager.
        val branchResolver = BranchResolverImpl(activity, appInteractor)
        val startupApis = StartupApiImpl()
        val startupFlowManager = StartupFlowManagerImpl(userCreator, branchResolver, startupApis, appInteractor)
        val userProvider = UserProvider.Impl(MyApplication.sInstance)
        return InitialViewModel(startupFlowManager, userProvider) as T
    }
}
