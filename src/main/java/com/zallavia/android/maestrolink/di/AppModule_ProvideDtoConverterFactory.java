/*
 * Assembles a DtoConverter from a User and a ServerLocalizationProvider, each resolved from its
 * own provider and passed to the module. The factory stores only the module and both providers and
 * caches nothing. Every get() resolves both inputs again.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.model.dataobject.User;
import com.zallavia.room.converter.DtoConverter;
import com.zallavia.room.domain.ServerLocalizationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DtoConverter, from AppModule.provideDtoConverter(user, localizationProvider).
 */
public final class AppModule_ProvideDtoConverterFactory implements Factory<DtoConverter> {
  private final AppModule module;

  private final Provider<User> userProvider;

  private final Provider<ServerLocalizationProvider> localizationProvider;

  public AppModule_ProvideDtoConverterFactory(AppModule module, Provider<User> userProvider, Provider<ServerLocalizationProvider> localizationProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public DtoConverter get() {
    // The user is resolved before the localization provider, because Java evaluates arguments left
    // to right.
    return provideDtoConverter(module, userProvider.get(), localizationProvider.get());
  }

  public static AppModule_ProvideDtoConverterFactory create(AppModule module, Provider<User> userProvider, Provider<ServerLocalizationProvider> localizationProvider) {
    return new AppModule_ProvideDtoConverterFactory(module, userProvider, localizationProvider);
  }

  public static DtoConverter provideDtoConverter(AppModule instance, User user, ServerLocalizationProvider localizationProvider) {
    // Only the converter returned by the module is null-checked. The user and localization
    // arguments are passed through as received.
    return Preconditions.checkNotNullFromProvides(instance.provideDtoConverter(user, localizationProvider));
  }
}
