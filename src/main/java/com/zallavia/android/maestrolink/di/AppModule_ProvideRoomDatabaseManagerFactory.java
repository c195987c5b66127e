/*
 * Supplies a RoomContentDao by resolving an Android Context from its provider inside get(). The
 * Context goes to the module's provideRoomDatabaseManager, which must not return null.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.room.database.RoomContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomContentDao, from AppModule.provideRoomDatabaseManager(context).
 */
public final class AppModule_ProvideRoomDatabaseManagerFactory implements Factory<RoomContentDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideRoomDatabaseManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomContentDao get() {
    // The Context is fetched per call; the factory holds no DAO of its own.
    return provideRoomDatabaseManager(module, contextProvider.get());
  }

  public static AppModule_ProvideRoomDatabaseManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideRoomDatabaseManagerFactory(module, contextProvider);
  }

  public static RoomContentDao provideRoomDatabaseManager(AppModule instance, Context context) {
    // A null DAO from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomDatabaseManager(context));
  }
}
