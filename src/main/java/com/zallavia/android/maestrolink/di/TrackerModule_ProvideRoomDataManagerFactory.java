/*
 * Supplies a ScreenDataManager that TrackerModule builds from the same four inputs as
 * ProjectModule_ProvideRoomDataManagerFactory plus a TrackerDataManager. The tracker manager comes
 * last and is resolved through its own factory chain, which in turn needs the tracker DAOs, server
 * API, UI updater and photo manager. All five providers are resolved on every get() and passed to
 * the module in order; nothing is cached.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.room.converter.DtoConverter;
import com.zallavia.room.domain.RoomContentSource;
import com.zallavia.room.domain.RoomRemoteStorage;
import com.zallavia.room.domain.ScreenDataManager;
import com.zallavia.room.domain.TrackerDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ScreenDataManager, from
 * TrackerModule.provideRoomDataManager(roomContentSource, remoteStorage, context, dtoConverter,
 * trackerDataManager).
 */
public final class TrackerModule_ProvideRoomDataManagerFactory implements Factory<ScreenDataManager> {
  private final TrackerModule module;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<RoomRemoteStorage> remoteStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DtoConverter> dtoConverterProvider;

  /**
   * The one input that sets this factory apart from the project module version.
   */
  private final Provider<TrackerDataManager> trackerDataManagerProvider;

  public TrackerModule_ProvideRoomDataManagerFactory(TrackerModule module, Provider<RoomContentSource> roomContentSourceProvider, Provider<RoomRemoteStorage> remoteStorageProvider, Provider<Context> contextProvider, Provider<DtoConverter> dtoConverterProvider, Provider<TrackerDataManager> trackerDataManagerProvider) {
    this.module = module;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.remoteStorageProvider = remoteStorageProvider;
    this.contextProvider = contextProvider;
    this.dtoConverterProvider = dtoConverterProvider;
    this.trackerDataManagerProvider = trackerDataManagerProvider;
  }

  @Override
  public ScreenDataManager get() {
    // Left-to-right evaluation resolves content source, remote storage, context, converter, then
    // the tracker manager; if an earlier provider throws, the tracker chain is never built.
    return provideRoomDataManager(module, roomContentSourceProvider.get(), remoteStorageProvider.get(), contextProvider.get(), dtoConverterProvider.get(), trackerDataManagerProvider.get());
  }

  public static TrackerModule_ProvideRoomDataManagerFactory create(TrackerModule module, Provider<RoomContentSource> roomContentSourceProvider, Provider<RoomRemoteStorage> remoteStorageProvider, Provider<Context> contextProvider, Provider<DtoConverter> dtoConverterProvider, Provider<TrackerDataManager> trackerDataManagerProvider) {
    return new TrackerModule_ProvideRoomDataManagerFactory(module, roomContentSourceProvider, remoteStorageProvider, contextProvider, dtoConverterProvider, trackerDataManagerProvider);
  }

  /**
   * Static form for generated code already holding all five resolved inputs.
   */
  public static ScreenDataManager provideRoomDataManager(TrackerModule instance, RoomContentSource roomContentSource, RoomRemoteStorage remoteStorage, Context context, DtoConverter dtoConverter, TrackerDataManager trackerDataManager) {
    // A null from the module becomes a NullPointerException instead of a null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomDataManager(roomContentSource, remoteStorage, context, dtoConverter, trackerDataManager));
  }
}
