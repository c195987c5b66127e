/*
 * Produces a NetworkConnectivityProvider by resolving an Android Context from its provider inside
 * get(). The Context is passed to the module's provideNetworkConnectivityProvider, and the result
 * is checked for null.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.common.domain.NetworkConnectivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for NetworkConnectivityProvider, from
 * AppModule.provideNetworkConnectivityProvider(context).
 */
public final class AppModule_ProvideNetworkConnectivityProviderFactory implements Factory<NetworkConnectivityProvider> {
  private final AppModule module;

  /**
   * The binding behind this provider decides which Context arrives here; the factory only forwards
   * it.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetworkConnectivityProviderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectivityProvider get() {
    return provideNetworkConnectivityProvider(module, contextProvider.get());
  }

  public static AppModule_ProvideNetworkConnectivityProviderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideNetworkConnectivityProviderFactory(module, contextProvider);
  }

  public static NetworkConnectivityProvider provideNetworkConnectivityProvider(AppModule instance, Context context) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkConnectivityProvider(context));
  }
}
