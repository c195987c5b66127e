/*
 * Gets a HookDao from a MainRoomDatabase rather than from AppDatabase. get() resolves the main
 * database through its provider, and the module returns the DAO from it. Each call asks that
 * provider again, since this factory keeps no result.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.model.room_db.MainRoomDatabase;
import com.zallavia.model.room_db.dao.HookDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for HookDao, from AppModule.provideHookDao(mainRoomDatabase).
 */
public final class AppModule_ProvideHookDaoFactory implements Factory<HookDao> {
  private final AppModule module;

  private final Provider<MainRoomDatabase> mainRoomDatabaseProvider;

  public AppModule_ProvideHookDaoFactory(AppModule module, Provider<MainRoomDatabase> mainRoomDatabaseProvider) {
    this.module = module;
    this.mainRoomDatabaseProvider = mainRoomDatabaseProvider;
  }

  @Override
  public HookDao get() {
    // Any failure while the provider supplies the database propagates before the module is called.
    return provideHookDao(module, mainRoomDatabaseProvider.get());
  }

  public static AppModule_ProvideHookDaoFactory create(AppModule module, Provider<MainRoomDatabase> mainRoomDatabaseProvider) {
    return new AppModule_ProvideHookDaoFactory(module, mainRoomDatabaseProvider);
  }

  public static HookDao provideHookDao(AppModule instance, MainRoomDatabase mainRoomDatabase) {
    // A null DAO from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideHookDao(mainRoomDatabase));
  }
}
