/*
 * Supplies a ServerLocalizationProvider that the module derives from a ServerLocalizationManager.
 * The manager's type matches what AppModule_ProvideServerLocalizationManagerFactory produces, so a
 * request for the provider can trigger that chain. Each get() resolves the manager and calls the
 * module again.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.base.managerobjects.ServerLocalizationManager;
import com.zallavia.room.domain.ServerLocalizationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ServerLocalizationProvider, from
 * AppModule.provideServerLocalizationProvider(serverLocalizationManager).
 */
public final class AppModule_ProvideServerLocalizationProviderFactory implements Factory<ServerLocalizationProvider> {
  private final AppModule module;

  private final Provider<ServerLocalizationManager> serverLocalizationManagerProvider;

  public AppModule_ProvideServerLocalizationProviderFactory(AppModule module, Provider<ServerLocalizationManager> serverLocalizationManagerProvider) {
    this.module = module;
    this.serverLocalizationManagerProvider = serverLocalizationManagerProvider;
  }

  @Override
  public ServerLocalizationProvider get() {
    // The manager is obtained at call time, so a chain of factories can be wired before any object
    // exists.
    return provideServerLocalizationProvider(module, serverLocalizationManagerProvider.get());
  }

  public static AppModule_ProvideServerLocalizationProviderFactory create(AppModule module, Provider<ServerLocalizationManager> serverLocalizationManagerProvider) {
    return new AppModule_ProvideServerLocalizationProviderFactory(module, serverLocalizationManagerProvider);
  }

  public static ServerLocalizationProvider provideServerLocalizationProvider(AppModule instance, ServerLocalizationManager serverLocalizationManager) {
    // Fails with NullPointerException if the module returns null, so consumers never see a null
    // provider.
    return Preconditions.checkNotNullFromProvides(instance.provideServerLocalizationProvider(serverLocalizationManager));
  }
}
