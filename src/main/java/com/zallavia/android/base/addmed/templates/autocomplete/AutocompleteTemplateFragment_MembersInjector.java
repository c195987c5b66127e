/*
 * Takes one provider per injected field: the recorder declared on the base class and the
 * fragment's own view-model factory. On injectMembers it pulls a value from each and writes it
 * into the fragment. The base field goes through TemplateFragment_MembersInjector's static method,
 * as CameraTemplateFragment_MembersInjector also does, so that write is not duplicated. create is
 * the static entry that builds an injector from the two providers.
 */
package com.zallavia.android.base.addmed.templates.autocomplete;

import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the fields of AutocompleteTemplateFragment: those declared on TemplateFragment through
 * TemplateFragment_MembersInjector, then its own.
 */
public final class AutocompleteTemplateFragment_MembersInjector implements MembersInjector<AutocompleteTemplateFragment> {
  private final Provider<EventsRecorder> eventsRecorderProvider;

  private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

  /**
   * The provider order is the recorder, then the factory, matching create.
   */
  public AutocompleteTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    this.eventsRecorderProvider = eventsRecorderProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AutocompleteTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    return new AutocompleteTemplateFragment_MembersInjector(eventsRecorderProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AutocompleteTemplateFragment instance) {
    // The inherited field is written first, then the subclass's own, each from a value fetched at
    // this moment rather than at construction.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, eventsRecorderProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateFragment.viewModelFactory")
  public static void injectViewModelFactory(AutocompleteTemplateFragment instance, DaggerViewModelFactory viewModelFactory) {
    // Direct field write, so viewModelFactory must not be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
