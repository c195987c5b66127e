/*
 * Yields a RoomPhotoProvider built by the module's provideRoomPhotoProvider from a PhotoManager.
 * The PhotoManager is resolved from its provider only when get() runs, and the result is
 * null-checked before it is returned.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager;
import com.zallavia.room.domain.RoomPhotoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomPhotoProvider, from AppModule.provideRoomPhotoProvider(photoManager).
 */
public final class AppModule_ProvideRoomPhotoProviderFactory implements Factory<RoomPhotoProvider> {
  private final AppModule module;

  /**
   * Provider of the PhotoManager passed to the module; it is asked once per get() call.
   */
  private final Provider<PhotoManager> photoManagerProvider;

  public AppModule_ProvideRoomPhotoProviderFactory(AppModule module, Provider<PhotoManager> photoManagerProvider) {
    this.module = module;
    this.photoManagerProvider = photoManagerProvider;
  }

  @Override
  public RoomPhotoProvider get() {
    return provideRoomPhotoProvider(module, photoManagerProvider.get());
  }

  public static AppModule_ProvideRoomPhotoProviderFactory create(AppModule module, Provider<PhotoManager> photoManagerProvider) {
    return new AppModule_ProvideRoomPhotoProviderFactory(module, photoManagerProvider);
  }

  public static RoomPhotoProvider provideRoomPhotoProvider(AppModule instance, PhotoManager photoManager) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomPhotoProvider(photoManager));
  }
}
