/*
 * Turns a ThemeDao, taken from its provider, into a ThemeLocalRepository by calling
 * AppModule.provideThemeLocalRepository, so the repository depends directly on the DAO binding.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.common.ui.theme.ThemeLocalRepository;
import com.zallavia.model.room_db.dao.ThemeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideThemeLocalRepositoryFactory implements Factory<ThemeLocalRepository> {
  private final AppModule module;

  private final Provider<ThemeDao> themeDaoProvider;

  public AppModule_ProvideThemeLocalRepositoryFactory(AppModule module,
      Provider<ThemeDao> themeDaoProvider) {
    this.module = module;
    this.themeDaoProvider = themeDaoProvider;
  }

  @Override
  public ThemeLocalRepository get() {
    // Each get() pulls a ThemeDao from the provider before building, so building the repository
    // depends on that provider succeeding.
    return provideThemeLocalRepository(module, themeDaoProvider.get());
  }

  public static AppModule_ProvideThemeLocalRepositoryFactory create(AppModule module,
      Provider<ThemeDao> themeDaoProvider) {
    return new AppModule_ProvideThemeLocalRepositoryFactory(module, themeDaoProvider);
  }

  public static ThemeLocalRepository provideThemeLocalRepository(AppModule instance,
      ThemeDao themeDao) {
    // A null repository from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideThemeLocalRepository(themeDao));
  }
}
