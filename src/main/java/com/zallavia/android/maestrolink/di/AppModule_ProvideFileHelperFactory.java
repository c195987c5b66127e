/*
 * Builds a FileHelper from a NetworkConnectivityProvider and a Context, each taken from its own
 * provider and handed to the module. The connectivity field is a Provider of
 * NetworkConnectivityProvider, so get() unwraps it once per call before the module sees it.
 * Nothing is cached, so every get() resolves both inputs again.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.common.domain.NetworkConnectivityProvider;
import com.zallavia.common.helpers.FileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for FileHelper, from AppModule.provideFileHelper(connectivityProvider, context).
 */
public final class AppModule_ProvideFileHelperFactory implements Factory<FileHelper> {
  private final AppModule module;

  private final Provider<NetworkConnectivityProvider> connectivityProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFileHelperFactory(AppModule module, Provider<NetworkConnectivityProvider> connectivityProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.connectivityProvider = connectivityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileHelper get() {
    // Left-to-right evaluation resolves connectivity before the context. An exception from the
    // first provider means the context provider is never asked.
    return provideFileHelper(module, connectivityProvider.get(), contextProvider.get());
  }

  public static AppModule_ProvideFileHelperFactory create(AppModule module, Provider<NetworkConnectivityProvider> connectivityProvider, Provider<Context> contextProvider) {
    return new AppModule_ProvideFileHelperFactory(module, connectivityProvider, contextProvider);
  }

  public static FileHelper provideFileHelper(AppModule instance, NetworkConnectivityProvider connectivityProvider, Context context) {
    // Only the FileHelper the module returns is null-checked.
    return Preconditions.checkNotNullFromProvides(instance.provideFileHelper(connectivityProvider, context));
  }
}
