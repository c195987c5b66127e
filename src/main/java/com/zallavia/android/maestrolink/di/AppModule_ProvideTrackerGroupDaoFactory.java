/*
 * Gives Dagger a TrackerGroupModelDao made by AppModule.provideTrackerGroupDao from a
 * MainRoomDatabase and a Cryptographer, each drawn from its own provider. The factory keeps only
 * the module and the two providers, so each get() resolves both again and calls the module again.
 * The static create and provideTrackerGroupDao let callers build the factory or run the module
 * call directly.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.security.cipher.Cryptographer;
import com.zallavia.model.room_db.MainRoomDatabase;
import com.zallavia.model.room_db.dao.TrackerGroupModelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTrackerGroupDaoFactory implements Factory<TrackerGroupModelDao> {
  private final AppModule module;

  private final Provider<MainRoomDatabase> mainRoomDatabaseProvider;

  private final Provider<Cryptographer> cryptographerProvider;

  public AppModule_ProvideTrackerGroupDaoFactory(AppModule module,
      Provider<MainRoomDatabase> mainRoomDatabaseProvider,
      Provider<Cryptographer> cryptographerProvider) {
    this.module = module;
    this.mainRoomDatabaseProvider = mainRoomDatabaseProvider;
    this.cryptographerProvider = cryptographerProvider;
  }

  @Override
  public TrackerGroupModelDao get() {
    // The database is resolved before the Cryptographer, following the module method's parameter
    // order.
    return provideTrackerGroupDao(module, mainRoomDatabaseProvider.get(), cryptographerProvider.get());
  }

  public static AppModule_ProvideTrackerGroupDaoFactory create(AppModule module,
      Provider<MainRoomDatabase> mainRoomDatabaseProvider,
      Provider<Cryptographer> cryptographerProvider) {
    return new AppModule_ProvideTrackerGroupDaoFactory(module, mainRoomDatabaseProvider, cryptographerProvider);
  }

  public static TrackerGroupModelDao provideTrackerGroupDao(AppModule instance,
      MainRoomDatabase mainRoomDatabase, Cryptographer cryptographer) {
    // Rejects a null DAO with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackerGroupDao(mainRoomDatabase, cryptographer));
  }
}
