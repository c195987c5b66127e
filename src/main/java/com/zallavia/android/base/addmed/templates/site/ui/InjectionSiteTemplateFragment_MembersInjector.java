/*
 * Fills the injected fields of an injection site fragment from Dagger providers. Each
 * injectMembers call draws a fresh value from both providers, sets the events recorder through
 * TemplateFragment_MembersInjector and then the view model factory through this class's static
 * method. create builds an injector the same way as the constructor.
 */
package com.zallavia.android.base.addmed.templates.site.ui;

import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InjectionSiteTemplateFragment_MembersInjector implements MembersInjector<InjectionSiteTemplateFragment> {
    private final Provider<EventsRecorder> eventsRecorderProvider;
    private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

    public InjectionSiteTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
        this.eventsRecorderProvider = eventsRecorderProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<InjectionSiteTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
        return new InjectionSiteTemplateFragment_MembersInjector(eventsRecorderProvider, viewModelFactoryProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(InjectionSiteTemplateFragment instance) {
        // The events recorder is written by the templates-package injector, so this class keeps no
        // setter of its own for it.
        TemplateFragment_MembersInjector.injectEventsRecorder(instance, this.eventsRecorderProvider.get());
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
    }

    @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.site.ui.InjectionSiteTemplateFragment.viewModelFactory")
    public static void injectViewModelFactory(InjectionSiteTemplateFragment instance, DaggerViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
