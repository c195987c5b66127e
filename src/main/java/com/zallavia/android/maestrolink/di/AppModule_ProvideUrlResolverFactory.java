/*
 * Produces a UrlResolver for Dagger by passing a NetworkConnectivityProvider, drawn from its
 * provider, to AppModule.provideUrlResolver. The static create builds the factory, and the static
 * provideUrlResolver runs the module call directly.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.common.domain.NetworkConnectivityProvider;
import com.zallavia.common.domain.UrlResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUrlResolverFactory implements Factory<UrlResolver> {
  private final AppModule module;

  /**
   * Holds a Provider wrapping the NetworkConnectivityProvider, and the object itself is resolved
   * only when get() runs.
   */
  private final Provider<NetworkConnectivityProvider> networkConnectivityProvider;

  public AppModule_ProvideUrlResolverFactory(AppModule module,
      Provider<NetworkConnectivityProvider> networkConnectivityProvider) {
    this.module = module;
    this.networkConnectivityProvider = networkConnectivityProvider;
  }

  @Override
  public UrlResolver get() {
    return provideUrlResolver(module, networkConnectivityProvider.get());
  }

  public static AppModule_ProvideUrlResolverFactory create(AppModule module,
      Provider<NetworkConnectivityProvider> networkConnectivityProvider) {
    return new AppModule_ProvideUrlResolverFactory(module, networkConnectivityProvider);
  }

  public static UrlResolver provideUrlResolver(AppModule instance,
      NetworkConnectivityProvider networkConnectivityProvider) {
    // A null from the module fails with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUrlResolver(networkConnectivityProvider));
  }
}
