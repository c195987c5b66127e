/*
 * Obtains a UserDao from an AppDatabase, taken from its provider, through
 * AppModule.provideUserDao, and serves it to Dagger as a Factory.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideUserDaoFactory(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public UserDao get() {
    // The AppDatabase provider is asked on every get(), since this factory caches nothing.
    return provideUserDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideUserDaoFactory create(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideUserDaoFactory(module, appDatabaseProvider);
  }

  public static UserDao provideUserDao(AppModule instance, AppDatabase appDatabase) {
    // A null DAO from the module is turned into a NullPointerException, so injectors never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDao(appDatabase));
  }
}
