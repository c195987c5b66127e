/*
 * Builds a PhotoManager from an Android Context, an EncryptionKeyManager and a
 * NetworkConnectivityProvider, each resolved from its provider when get() runs. The three are
 * fetched in that order and passed positionally to the module's providePhotoManager. A null result
 * is turned into a NullPointerException. Creating the factory resolves nothing, so none of the
 * three dependencies is requested until the first get().
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager;
import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager;
import com.zallavia.common.domain.NetworkConnectivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for PhotoManager, from AppModule.providePhotoManager(context,
 * encryptionKeyManager, networkConnectivityProvider).
 */
public final class AppModule_ProvidePhotoManagerFactory implements Factory<PhotoManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Provider of the key manager, handed to the module as the second argument.
   */
  private final Provider<EncryptionKeyManager> encryptionKeyManagerProvider;

  /**
   * Provider of the connectivity checker, resolved last in get().
   */
  private final Provider<NetworkConnectivityProvider> networkConnectivityProvider;

  public AppModule_ProvidePhotoManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<EncryptionKeyManager> encryptionKeyManagerProvider, Provider<NetworkConnectivityProvider> networkConnectivityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.encryptionKeyManagerProvider = encryptionKeyManagerProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
  }

  @Override
  public PhotoManager get() {
    return providePhotoManager(module, contextProvider.get(), encryptionKeyManagerProvider.get(), networkConnectivityProvider.get());
  }

  public static AppModule_ProvidePhotoManagerFactory create(AppModule module, Provider<Context> contextProvider, Provider<EncryptionKeyManager> encryptionKeyManagerProvider, Provider<NetworkConnectivityProvider> networkConnectivityProvider) {
    return new AppModule_ProvidePhotoManagerFactory(module, contextProvider, encryptionKeyManagerProvider, networkConnectivityProvider);
  }

  public static PhotoManager providePhotoManager(AppModule instance, Context context, EncryptionKeyManager encryptionKeyManager, NetworkConnectivityProvider networkConnectivityProvider) {
    // Lets callers that already hold all three dependencies obtain a PhotoManager without
    // providers; a null return throws.
    return Preconditions.checkNotNullFromProvides(instance.providePhotoManager(context, encryptionKeyManager, networkConnectivityProvider));
  }
}
