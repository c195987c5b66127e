/*
 * Obtains the ThemeDao from the MainRoomDatabase taken from its provider, via
 * AppModule.provideThemeDao, and offers it to Dagger as a Factory.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.model.room_db.MainRoomDatabase;
import com.zallavia.model.room_db.dao.ThemeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideThemeDaoFactory implements Factory<ThemeDao> {
  private final AppModule module;

  private final Provider<MainRoomDatabase> mainRoomDatabaseProvider;

  public AppModule_ProvideThemeDaoFactory(AppModule module,
      Provider<MainRoomDatabase> mainRoomDatabaseProvider) {
    this.module = module;
    this.mainRoomDatabaseProvider = mainRoomDatabaseProvider;
  }

  @Override
  public ThemeDao get() {
    // The database provider is asked each time get() runs, because this factory stores neither the
    // database nor the DAO.
    return provideThemeDao(module, mainRoomDatabaseProvider.get());
  }

  public static AppModule_ProvideThemeDaoFactory create(AppModule module,
      Provider<MainRoomDatabase> mainRoomDatabaseProvider) {
    return new AppModule_ProvideThemeDaoFactory(module, mainRoomDatabaseProvider);
  }

  public static ThemeDao provideThemeDao(AppModule instance,
      MainRoomDatabase mainRoomDatabase) {
    // Fails fast with a NullPointerException when the module returns null, instead of passing null
    // to whatever injects a ThemeDao.
    return Preconditions.checkNotNullFromProvides(instance.provideThemeDao(mainRoomDatabase));
  }
}
