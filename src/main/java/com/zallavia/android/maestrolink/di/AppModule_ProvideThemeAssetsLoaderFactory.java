/*
 * Creates a ThemeAssetsLoader for Dagger from three dependencies, a Context, a FileHelper and an
 * Archiver, each taken from its own provider and passed to AppModule.provideThemeAssetsLoader.
 * get() resolves all three on each call. create only wraps the module and the providers. The
 * static provideThemeAssetsLoader runs the module method on values the caller already holds.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.common.domain.ThemeAssetsLoader;
import com.zallavia.common.helpers.Archiver;
import com.zallavia.common.helpers.FileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideThemeAssetsLoaderFactory implements Factory<ThemeAssetsLoader> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<Archiver> archiverProvider;

  public AppModule_ProvideThemeAssetsLoaderFactory(AppModule module,
      Provider<Context> contextProvider, Provider<FileHelper> fileHelperProvider,
      Provider<Archiver> archiverProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileHelperProvider = fileHelperProvider;
    this.archiverProvider = archiverProvider;
  }

  @Override
  public ThemeAssetsLoader get() {
    // Providers are resolved in argument order: context first, then file helper, then archiver. A
    // failure in an earlier one stops the later ones from being asked.
    return provideThemeAssetsLoader(module, contextProvider.get(), fileHelperProvider.get(), archiverProvider.get());
  }

  public static AppModule_ProvideThemeAssetsLoaderFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<FileHelper> fileHelperProvider,
      Provider<Archiver> archiverProvider) {
    return new AppModule_ProvideThemeAssetsLoaderFactory(module, contextProvider, fileHelperProvider, archiverProvider);
  }

  public static ThemeAssetsLoader provideThemeAssetsLoader(AppModule instance, Context ctx,
      FileHelper fileHelper, Archiver archiver) {
    return Preconditions.checkNotNullFromProvides(instance.provideThemeAssetsLoader(ctx, fileHelper, archiver));
  }
}
