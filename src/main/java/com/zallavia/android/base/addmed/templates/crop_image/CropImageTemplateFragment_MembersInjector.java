/*
 * Fills the injected fields of a CropImageTemplateFragment from two providers. injectMembers sets
 * the events recorder through the shared TemplateFragment injector, then sets the fragment's own
 * viewModelFactory through the static setter. create() is the usual way to build the injector. The
 * setter writes the field directly, so the field cannot be private.
 */
package com.zallavia.android.base.addmed.templates.crop_image;

import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the fields of CropImageTemplateFragment: those declared on TemplateFragment through
 * TemplateFragment_MembersInjector, then its own.
 */
public final class CropImageTemplateFragment_MembersInjector implements MembersInjector<CropImageTemplateFragment> {
  private final Provider<EventsRecorder> eventsRecorderProvider;

  private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

  public CropImageTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    this.eventsRecorderProvider = eventsRecorderProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CropImageTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    return new CropImageTemplateFragment_MembersInjector(eventsRecorderProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CropImageTemplateFragment instance) {
    // The field inherited from TemplateFragment is set before the fragment's own. Each call
    // fetches fresh values from both providers and overwrites both fields.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, eventsRecorderProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, like TemplateFragment_MembersInjector.injectEventsRecorder above, so it can be called
   * without an injector instance.
   */
  @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.crop_image.CropImageTemplateFragment.viewModelFactory")
  public static void injectViewModelFactory(CropImageTemplateFragment instance, DaggerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
