/*
 * Supplies injection site view models, which need no dependencies. create always returns the same
 * shared factory, and get builds a new view model on each call.
 */
package com.zallavia.android.base.addmed.templates.site;

import dagger.internal.Factory;

public final class InjectionSiteViewModel_Factory implements Factory<InjectionSiteViewModel> {
    @Override // javax.inject.Provider
    public InjectionSiteViewModel get() {
        return newInstance();
    }

    public static InjectionSiteViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static InjectionSiteViewModel newInstance() {
        return new InjectionSiteViewModel();
    }

    private static final class InstanceHolder {
        /**
         * Created once, when the holder class is first used by create.
         */
        private static final InjectionSiteViewModel_Factory INSTANCE = new InjectionSiteViewModel_Factory();
    }
}
