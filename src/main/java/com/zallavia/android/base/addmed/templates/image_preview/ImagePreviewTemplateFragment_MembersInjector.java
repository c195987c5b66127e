/*
 * Fills the injected fields of an image preview fragment from Dagger providers. Each injectMembers
 * call takes a fresh value from both providers, then sets the events recorder through
 * TemplateFragment_MembersInjector and the view model factory through this class's own static
 * method. The providers are fixed at construction, and create does the same as the constructor.
 */
package com.zallavia.android.base.addmed.templates.image_preview;

import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ImagePreviewTemplateFragment_MembersInjector implements MembersInjector<ImagePreviewTemplateFragment> {
    private final Provider<EventsRecorder> eventsRecorderProvider;
    private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

    public ImagePreviewTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
        this.eventsRecorderProvider = eventsRecorderProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<ImagePreviewTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
        return new ImagePreviewTemplateFragment_MembersInjector(eventsRecorderProvider, viewModelFactoryProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ImagePreviewTemplateFragment instance) {
        // Set through TemplateFragment_MembersInjector, so this class has no setter of its own for
        // the events recorder.
        TemplateFragment_MembersInjector.injectEventsRecorder(instance, this.eventsRecorderProvider.get());
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
    }

    @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewTemplateFragment.viewModelFactory")
    public static void injectViewModelFactory(ImagePreviewTemplateFragment instance, DaggerViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
