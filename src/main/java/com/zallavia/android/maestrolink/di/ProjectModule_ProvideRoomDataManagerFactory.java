/*
 * Supplies a ScreenDataManager assembled by ProjectModule from a RoomContentSource, a
 * RoomRemoteStorage, an Android Context and a DtoConverter. The four providers are kept from
 * construction and resolved together on every get(), then passed to the module in that order.
 * Nothing is cached, so each call produces whatever the module returns for freshly resolved
 * inputs.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.room.converter.DtoConverter;
import com.zallavia.room.domain.RoomContentSource;
import com.zallavia.room.domain.RoomRemoteStorage;
import com.zallavia.room.domain.ScreenDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ScreenDataManager, from
 * ProjectModule.provideRoomDataManager(roomContentSource, remoteStorage, context, dtoConverter).
 */
public final class ProjectModule_ProvideRoomDataManagerFactory implements Factory<ScreenDataManager> {
  private final ProjectModule module;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<RoomRemoteStorage> remoteStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DtoConverter> dtoConverterProvider;

  public ProjectModule_ProvideRoomDataManagerFactory(ProjectModule module, Provider<RoomContentSource> roomContentSourceProvider, Provider<RoomRemoteStorage> remoteStorageProvider, Provider<Context> contextProvider, Provider<DtoConverter> dtoConverterProvider) {
    this.module = module;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.remoteStorageProvider = remoteStorageProvider;
    this.contextProvider = contextProvider;
    this.dtoConverterProvider = dtoConverterProvider;
  }

  @Override
  public ScreenDataManager get() {
    // Arguments are evaluated left to right, so content source, remote storage, context and
    // converter are resolved in that order; a failure in one leaves the later providers uncalled.
    return provideRoomDataManager(module, roomContentSourceProvider.get(), remoteStorageProvider.get(), contextProvider.get(), dtoConverterProvider.get());
  }

  public static ProjectModule_ProvideRoomDataManagerFactory create(ProjectModule module, Provider<RoomContentSource> roomContentSourceProvider, Provider<RoomRemoteStorage> remoteStorageProvider, Provider<Context> contextProvider, Provider<DtoConverter> dtoConverterProvider) {
    return new ProjectModule_ProvideRoomDataManagerFactory(module, roomContentSourceProvider, remoteStorageProvider, contextProvider, dtoConverterProvider);
  }

  /**
   * Static entry point for generated code that already holds the four resolved inputs and needs no
   * factory instance.
   */
  public static ScreenDataManager provideRoomDataManager(ProjectModule instance, RoomContentSource roomContentSource, RoomRemoteStorage remoteStorage, Context context, DtoConverter dtoConverter) {
    // Turns a null from the module into a NullPointerException so no caller receives a null
    // manager.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomDataManager(roomContentSource, remoteStorage, context, dtoConverter));
  }
}
