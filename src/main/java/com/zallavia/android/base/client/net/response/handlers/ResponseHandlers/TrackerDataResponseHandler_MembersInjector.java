/*
 * Sets the trackerDataManager field of a TrackerDataResponseHandler. injectMembers asks the stored
 * provider for a value on every call and passes it to the static setter, which assigns the field
 * directly, so the field must be visible from this package.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import com.zallavia.room.domain.TrackerDataManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TrackerDataResponseHandler_MembersInjector implements MembersInjector<TrackerDataResponseHandler> {
  /**
   * Held as a provider, so each injection asks for the manager again; whether it is the same
   * instance depends on the binding's scope.
   */
  private final Provider<TrackerDataManager> trackerDataManagerProvider;

  public TrackerDataResponseHandler_MembersInjector(
      Provider<TrackerDataManager> trackerDataManagerProvider) {
    this.trackerDataManagerProvider = trackerDataManagerProvider;
  }

  public static MembersInjector<TrackerDataResponseHandler> create(
      Provider<TrackerDataManager> trackerDataManagerProvider) {
    return new TrackerDataResponseHandler_MembersInjector(trackerDataManagerProvider);
  }

  @Override
  public void injectMembers(TrackerDataResponseHandler instance) {
    injectTrackerDataManager(instance, trackerDataManagerProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.TrackerDataResponseHandler.trackerDataManager")
  public static void injectTrackerDataManager(TrackerDataResponseHandler instance,
      TrackerDataManager trackerDataManager) {
    instance.trackerDataManager = trackerDataManager;
  }
}
