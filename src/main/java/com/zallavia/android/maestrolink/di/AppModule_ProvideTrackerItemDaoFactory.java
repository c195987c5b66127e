/*
 * Supplies a TrackerItemModelDao to Dagger through AppModule.provideTrackerItemDao, feeding it a
 * MainRoomDatabase and a Cryptographer taken from separate providers. Nothing is cached, so every
 * get() resolves both providers and calls the module again. create only wraps the module and
 * providers, and the static provideTrackerItemDao runs the module call on values the caller
 * already has.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.security.cipher.Cryptographer;
import com.zallavia.model.room_db.MainRoomDatabase;
import com.zallavia.model.room_db.dao.TrackerItemModelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTrackerItemDaoFactory implements Factory<TrackerItemModelDao> {
  private final AppModule module;

  private final Provider<MainRoomDatabase> mainRoomDatabaseProvider;

  private final Provider<Cryptographer> cryptographerProvider;

  public AppModule_ProvideTrackerItemDaoFactory(AppModule module,
      Provider<MainRoomDatabase> mainRoomDatabaseProvider,
      Provider<Cryptographer> cryptographerProvider) {
    this.module = module;
    this.mainRoomDatabaseProvider = mainRoomDatabaseProvider;
    this.cryptographerProvider = cryptographerProvider;
  }

  @Override
  public TrackerItemModelDao get() {
    // Providers resolve left to right, the database and then the Cryptographer, as the module
    // method expects them.
    return provideTrackerItemDao(module, mainRoomDatabaseProvider.get(), cryptographerProvider.get());
  }

  public static AppModule_ProvideTrackerItemDaoFactory create(AppModule module,
      Provider<MainRoomDatabase> mainRoomDatabaseProvider,
      Provider<Cryptographer> cryptographerProvider) {
    return new AppModule_ProvideTrackerItemDaoFactory(module, mainRoomDatabaseProvider, cryptographerProvider);
  }

  public static TrackerItemModelDao provideTrackerItemDao(AppModule instance,
      MainRoomDatabase mainRoomDatabase, Cryptographer cryptographer) {
    // A null DAO becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerItemDao(mainRoomDatabase, cryptographer));
  }
}
