/*
 * Sets three fields of a ProjectPageDataResponseHandler from Dagger providers. The constructor or
 * create keeps the providers, and injectMembers takes one value from each provider and passes it
 * to the matching static setter, which assigns the field directly, so those fields must be visible
 * from this package. The content source and UI updater setters carry the PROJECT room variant
 * qualifier, so the graph must bind those two types under that qualifier.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.di.room.RoomVariant;
import com.zallavia.room.domain.ForceUiUpdater;
import com.zallavia.room.domain.RoomBadgeCounter;
import com.zallavia.room.domain.RoomContentSource;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ProjectPageDataResponseHandler_MembersInjector implements MembersInjector<ProjectPageDataResponseHandler> {
  /**
   * Providers are held rather than values, so each injectMembers call asks for a value again;
   * whether that is a new or shared instance depends on the binding's scope.
   */
  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<RoomBadgeCounter> roomBadgeCounterProvider;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  public ProjectPageDataResponseHandler_MembersInjector(
      Provider<RoomContentSource> roomContentSourceProvider,
      Provider<RoomBadgeCounter> roomBadgeCounterProvider,
      Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.roomBadgeCounterProvider = roomBadgeCounterProvider;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
  }

  public static MembersInjector<ProjectPageDataResponseHandler> create(
      Provider<RoomContentSource> roomContentSourceProvider,
      Provider<RoomBadgeCounter> roomBadgeCounterProvider,
      Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    return new ProjectPageDataResponseHandler_MembersInjector(roomContentSourceProvider, roomBadgeCounterProvider, forceUiUpdaterProvider);
  }

  @Override
  public void injectMembers(ProjectPageDataResponseHandler instance) {
    // Fields are set in this order: content source, badge counter, then UI updater. Each get()
    // runs just before its setter, so a provider that throws leaves the earlier fields already set
    // and the later ones untouched.
    injectRoomContentSource(instance, roomContentSourceProvider.get());
    injectRoomBadgeCounter(instance, roomBadgeCounterProvider.get());
    injectForceUiUpdater(instance, forceUiUpdaterProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler.roomContentSource")
  @RoomVariant(type = RoomType.PROJECT)
  public static void injectRoomContentSource(ProjectPageDataResponseHandler instance,
      RoomContentSource roomContentSource) {
    instance.roomContentSource = roomContentSource;
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler.roomBadgeCounter")
  public static void injectRoomBadgeCounter(ProjectPageDataResponseHandler instance,
      RoomBadgeCounter roomBadgeCounter) {
    instance.roomBadgeCounter = roomBadgeCounter;
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler.forceUiUpdater")
  @RoomVariant(type = RoomType.PROJECT)
  public static void injectForceUiUpdater(ProjectPageDataResponseHandler instance,
      ForceUiUpdater forceUiUpdater) {
    instance.forceUiUpdater = forceUiUpdater;
  }
}
