/*
 * Creates a FileUploadManager from an EncryptionKeyManager and a NetworkConnectivityProvider, both
 * resolved from providers and passed to the module. The factory keeps only the module and the two
 * providers. Each get() resolves both dependencies again and calls the module again.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager;
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager;
import com.zallavia.common.domain.NetworkConnectivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for FileUploadManager, from
 * AppModule.provideFileUploadManager(encryptionKeyManager, connectivityProvider).
 */
public final class AppModule_ProvideFileUploadManagerFactory implements Factory<FileUploadManager> {
  private final AppModule module;

  /**
   * Held as a Provider, so the key manager is resolved only inside get(). Constructing this
   * factory does not ask for a key manager.
   */
  private final Provider<EncryptionKeyManager> encryptionKeyManagerProvider;

  private final Provider<NetworkConnectivityProvider> connectivityProvider;

  public AppModule_ProvideFileUploadManagerFactory(AppModule module, Provider<EncryptionKeyManager> encryptionKeyManagerProvider, Provider<NetworkConnectivityProvider> connectivityProvider) {
    this.module = module;
    this.encryptionKeyManagerProvider = encryptionKeyManagerProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public FileUploadManager get() {
    // Left-to-right evaluation resolves the key manager before connectivity. If the first provider
    // throws, the second is never called.
    return provideFileUploadManager(module, encryptionKeyManagerProvider.get(), connectivityProvider.get());
  }

  public static AppModule_ProvideFileUploadManagerFactory create(AppModule module, Provider<EncryptionKeyManager> encryptionKeyManagerProvider, Provider<NetworkConnectivityProvider> connectivityProvider) {
    return new AppModule_ProvideFileUploadManagerFactory(module, encryptionKeyManagerProvider, connectivityProvider);
  }

  public static FileUploadManager provideFileUploadManager(AppModule instance, EncryptionKeyManager encryptionKeyManager, NetworkConnectivityProvider connectivityProvider) {
    // A null from the module fails Dagger's check with NullPointerException rather than reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideFileUploadManager(encryptionKeyManager, connectivityProvider));
  }
}
