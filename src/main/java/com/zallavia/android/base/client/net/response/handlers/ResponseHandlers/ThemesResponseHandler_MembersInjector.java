/*
 * Fills three fields of a ThemesResponseHandler from Dagger providers. The constructor or create
 * keeps the providers, and injectMembers takes one value from each and passes it to its static
 * setter, which assigns the field directly. No qualifier is applied, so each field receives the
 * plain binding for its type.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import com.zallavia.common.domain.ThemeAssetsLoader;
import com.zallavia.common.ui.theme.ThemeLocalRepository;
import com.zallavia.model.room_db.dao.ThemeDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ThemesResponseHandler_MembersInjector implements MembersInjector<ThemesResponseHandler> {
  /**
   * Providers, not instances, are kept, so every injectMembers call asks each provider again.
   */
  private final Provider<ThemeDao> themeDaoProvider;

  private final Provider<ThemeAssetsLoader> assetsLoaderProvider;

  private final Provider<ThemeLocalRepository> themeRepositoryProvider;

  public ThemesResponseHandler_MembersInjector(Provider<ThemeDao> themeDaoProvider,
      Provider<ThemeAssetsLoader> assetsLoaderProvider,
      Provider<ThemeLocalRepository> themeRepositoryProvider) {
    this.themeDaoProvider = themeDaoProvider;
    this.assetsLoaderProvider = assetsLoaderProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
  }

  public static MembersInjector<ThemesResponseHandler> create(Provider<ThemeDao> themeDaoProvider,
      Provider<ThemeAssetsLoader> assetsLoaderProvider,
      Provider<ThemeLocalRepository> themeRepositoryProvider) {
    return new ThemesResponseHandler_MembersInjector(themeDaoProvider, assetsLoaderProvider, themeRepositoryProvider);
  }

  @Override
  public void injectMembers(ThemesResponseHandler instance) {
    // The DAO, assets loader and repository are set in that order. If a provider throws, the
    // fields before it stay set and the rest are left as they were.
    injectThemeDao(instance, themeDaoProvider.get());
    injectAssetsLoader(instance, assetsLoaderProvider.get());
    injectThemeRepository(instance, themeRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler.themeDao")
  public static void injectThemeDao(ThemesResponseHandler instance, ThemeDao themeDao) {
    instance.themeDao = themeDao;
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler.assetsLoader")
  public static void injectAssetsLoader(ThemesResponseHandler instance,
      ThemeAssetsLoader assetsLoader) {
    instance.assetsLoader = assetsLoader;
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler.themeRepository")
  public static void injectThemeRepository(ThemesResponseHandler instance,
      ThemeLocalRepository themeRepository) {
    instance.themeRepository = themeRepository;
  }
}
