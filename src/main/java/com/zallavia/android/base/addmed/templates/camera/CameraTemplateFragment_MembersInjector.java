/*
 * Keeps a provider for the base class's event recorder and one for the camera fragment's
 * view-model factory. injectMembers draws a value from each at injection time and assigns it. The
 * recorder goes through the static method on TemplateFragment_MembersInjector, so the base-class
 * write stays shared with the other subclass injectors. create builds an injector from the same
 * two providers.
 */
package com.zallavia.android.base.addmed.templates.camera;

import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the fields of CameraTemplateFragment: those declared on TemplateFragment through
 * TemplateFragment_MembersInjector, then its own.
 */
public final class CameraTemplateFragment_MembersInjector implements MembersInjector<CameraTemplateFragment> {
  private final Provider<EventsRecorder> eventsRecorderProvider;

  private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

  /**
   * The constructor takes the recorder provider first and the factory provider second, in the same
   * order as create.
   */
  public CameraTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    this.eventsRecorderProvider = eventsRecorderProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CameraTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    return new CameraTemplateFragment_MembersInjector(eventsRecorderProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CameraTemplateFragment instance) {
    // The base field is filled before the subclass field, and neither provider is read until this
    // call.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, eventsRecorderProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.camera.CameraTemplateFragment.viewModelFactory")
  public static void injectViewModelFactory(CameraTemplateFragment instance, DaggerViewModelFactory viewModelFactory) {
    // Assigned straight to the field, which therefore needs non-private access.
    instance.viewModelFactory = viewModelFactory;
  }
}
