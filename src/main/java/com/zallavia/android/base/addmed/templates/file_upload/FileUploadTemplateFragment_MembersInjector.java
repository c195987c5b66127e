/*
 * Sets the injected fields of a FileUploadTemplateFragment. injectMembers first hands the events
 * recorder to TemplateFragment_MembersInjector, which owns that inherited field. It then stores
 * the view model factory through this class's static setter. create() builds the injector from the
 * two providers. The setter assigns the field directly, so the field must stay visible within the
 * package.
 */
package com.zallavia.android.base.addmed.templates.file_upload;

import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory;
import com.zallavia.network.v3.events.EventsRecorder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the fields of FileUploadTemplateFragment: those declared on TemplateFragment through
 * TemplateFragment_MembersInjector, then its own.
 */
public final class FileUploadTemplateFragment_MembersInjector implements MembersInjector<FileUploadTemplateFragment> {
  private final Provider<EventsRecorder> eventsRecorderProvider;

  private final Provider<DaggerViewModelFactory> viewModelFactoryProvider;

  public FileUploadTemplateFragment_MembersInjector(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    this.eventsRecorderProvider = eventsRecorderProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FileUploadTemplateFragment> create(Provider<EventsRecorder> eventsRecorderProvider, Provider<DaggerViewModelFactory> viewModelFactoryProvider) {
    return new FileUploadTemplateFragment_MembersInjector(eventsRecorderProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FileUploadTemplateFragment instance) {
    // The inherited field comes first, then the fragment's own. Every call takes new values from
    // the providers and replaces whatever the fields held.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, eventsRecorderProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, matching injectEventsRecorder, so a caller can set this one field without building the
   * injector.
   */
  @InjectedFieldSignature("com.zallavia.android.base.addmed.templates.file_upload.FileUploadTemplateFragment.viewModelFactory")
  public static void injectViewModelFactory(FileUploadTemplateFragment instance, DaggerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
