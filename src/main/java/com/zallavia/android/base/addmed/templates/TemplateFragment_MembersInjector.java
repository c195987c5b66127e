/*
 * Holds a provider of EventsRecorder; injectMembers takes a value from it and writes it into the
 * fragment's eventsRecorder field. The static injectEventsRecorder is also called by subclass
 * injectors, so the base-class write lives in one place.
 */
package com.zallavia.android.base.addmed.templates;

import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of TemplateFragment from their providers.
 */
public final class TemplateFragment_MembersInjector implements MembersInjector<TemplateFragment> {
  private final Provider<EventsRecorder> eventsRecorderProvider;

  public TemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider) {
    this.eventsRecorderProvider = eventsRecorderProvider;
  }

  public static MembersInjector<TemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider) {
    return new TemplateFragment_MembersInjector(eventsRecorderProvider);
  }

  @Override
  public void injectMembers(TemplateFragment instance) {
    // The provider is asked at each injection rather than at construction, so its scope decides
    // whether fragments share one recorder.
    injectEventsRecorder(instance, eventsRecorderProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.TemplateFragment.eventsRecorder")
  public static void injectEventsRecorder(TemplateFragment instance, EventsRecorder eventsRecorder) {
    // The field is written directly, so it must not be private.
    instance.eventsRecorder = eventsRecorder;
  }
}
